/*
 * Real variable seeded with a random float from 0 inclusive to 1 exclusive and flagged as
 * uninitialised. Donnée widens an Integer assigned to it into a Float.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;

import java.util.Random;

public class VariableRue9el extends Variable<Float> {

    public VariableRue9el(String id, TypeLogique t) {
        super(id, t, new Float(new Random().nextFloat()));
        this.estInitialisée = false;
    }

    public VariableRue9el() {
        super("<anonyme>", TypeLogique.tRéel, new Float(new Random().nextFloat()));
        this.estInitialisée = false;
    }
}
