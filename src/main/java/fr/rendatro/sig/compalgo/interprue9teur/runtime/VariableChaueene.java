/*
 * String variable seeded with a random string of random length, flagged as uninitialised until it
 * is assigned.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;

import java.util.Random;

public class VariableChaueene extends Variable<String> {

    static String chaîneRandom() {
        Random r = new Random();
        int lrand = r.nextInt();
        if (lrand < 0) {
            lrand = -lrand;
        }
        // For a non-negative lrand this gives 5 to 34 bytes. For example, 47 gives 17, so the
        // length is 22.
        int lg = 5 + (lrand % 30); // vecteurs de longueur de 5 à 34
        byte[] b = new byte[lg];
        r.nextBytes(b);
        for (int i = 0; i < b.length; i++) {
            // resserre et décale les octets aléatoires
            b[i] = (byte) (32 + ((b[i] * 3) / 8));
        }
        return new String(b);
    }

    public VariableChaueene(String id, TypeLogique t) {
        super(id, t, chaîneRandom());
        this.estInitialisée = false;

    }

    public VariableChaueene() {
        super("<anonyme>", TypeLogique.tChaîne, chaîneRandom());
        this.estInitialisée = false;
    }
}
