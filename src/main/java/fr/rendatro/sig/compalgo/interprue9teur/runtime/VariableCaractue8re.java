/*
 * Character variable with the placeholder value '?'. It is flagged as uninitialised, so reading it
 * before an assignment triggers the warning in récupère.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;

public class VariableCaractue8re extends Variable<Character> {

    public VariableCaractue8re(String id, TypeLogique t) {
        super(id, t, new Character('?'));
        this.estInitialisée = false;
    }
    public VariableCaractue8re() {
        super("<anonyme>", TypeLogique.tCaractère, new Character('?'));
        this.estInitialisée = false;
    }

}
