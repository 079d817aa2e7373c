/*
 * Integer variable seeded with any random int, negatives included. It is flagged as uninitialised,
 * so a read before assignment warns and returns that arbitrary number.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;

import java.util.Random;

public class VariableEntier extends Variable<Integer> {

    public VariableEntier(String id, TypeLogique t) {
        super(id, t, new Integer(new Random().nextInt()));
        this.estInitialisée = false;
    }

    public VariableEntier() {
        super("<anonyme>", TypeLogique.tEntier, new Integer(new Random().nextInt()));
        this.estInitialisée = false;
    }
}
