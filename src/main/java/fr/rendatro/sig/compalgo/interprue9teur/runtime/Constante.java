/*
 * Named value that ignores assignment from another Donnée, because that overload of assigne is
 * overridden to do nothing.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;

public class Constante<T> extends Donnue9e<T> {

    public Constante(String id, TypeLogique type, T valeur) {
        super(id, type, valeur);
    }

    boolean estAssignableDepuis(Class<?> c) {
        return false;
    }

    @Override
    public void assigne(Donnue9e<?> valeur) {
        // no-op
    }

}
