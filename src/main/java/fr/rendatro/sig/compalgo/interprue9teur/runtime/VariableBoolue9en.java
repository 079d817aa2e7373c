/*
 * Boolean variable seeded with a random true or false. It stays flagged as uninitialised, so a
 * read before assignment warns and returns an arbitrary value.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;

import java.util.Random;

public class VariableBoolue9en extends Variable<Boolean> {

    public VariableBoolue9en(String id, TypeLogique t) {
        super(id, t, new Boolean(new Random().nextBoolean()));
        this.estInitialisée = false;
    }
    public VariableBoolue9en() {
        super("<anonyme>", TypeLogique.tBooléen, new Boolean(new Random().nextBoolean()));
        this.estInitialisée = false;
    }
}
