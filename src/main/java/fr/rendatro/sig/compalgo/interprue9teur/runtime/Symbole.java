/*
 * Base named entry with a logical type. The type is fixed at construction, and the id can be
 * replaced later through id(String), which returns the new id.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;

public class Symbole {

    public Symbole(String id, TypeLogique t) {
        this.id = id;
        this.type = t;
    }

    public String id() {
        return id;
    }

    public String id(String nid) {
        this.id = nid;
        return this.id;
    }

    public TypeLogique type() {
        return type;
    }

    private String id;
    private TypeLogique type;
}
