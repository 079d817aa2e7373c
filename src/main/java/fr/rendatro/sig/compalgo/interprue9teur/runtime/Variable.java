/*
 * Base for interpreter variables. Constructors store a starting value but clear estInitialisée, so
 * récupère warns until the first assigne.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;

public abstract class Variable<T> extends Donnue9e<T> {

    public Variable(String id, TypeLogique t, T init) {
        super(id, t, init);
        this.estInitialisée = false;
    }

    public Variable() {
        super("<anonyme>", new TypeLogique(TypeLogique.TypeBase.TAucun, null, null), null);
        this.estInitialisée = false;
    }

    /**
     * Static, so it switches the warning for every read.
     */
    public static boolean avertitSiNonInit = true;

}
