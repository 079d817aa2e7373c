/*
 * Symbol table that maps string ids to entries. It is itself a Symbole with the empty TAucun type,
 * so a table can be named or stored in another table. Entries are added through ajoute and read
 * back by key, and duplicates are reported instead of replacing the earlier entry.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.message.Messages;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class Dico<T extends Symbole> extends Symbole {

    /*Verification : c'est ici qu'on pourrait donner l'id, non ?*/
    public Dico(String nom) {
        super(nom, new TypeLogique(TypeLogique.TypeBase.TAucun, null, null));
    }

    /**
     * The entry's own id is the key. A second entry with the same id is reported through
     * Messages.Erreur, and the first entry is kept.
     */
    public void ajoute(T s) {
        if (data.containsKey(s.id())) {
            Messages.Erreur("FIXME", 0, 0, "Symbole déjà défini : " + s.id());
        } else {
            data.put(s.id(), s);
        }
    }

    public void ajoute(String id, T s) {
        if (data.containsKey(id)) {
            Messages.Erreur("FIXME", 0, 0, "Symbole déjà défini : " + s.id());
        } else {
            data.put(id, s);
        }
    }

    public boolean cléExiste(String id) {
        return data.containsKey(id);
    }

    public T valeur(String id) {
        return data.get(id);
    }

    public Collection<T> valeurs() {
        return data.values();
    }

    public Set<String> clés() {
        return data.keySet();
    }

    private HashMap<String, T> data = new HashMap<String, T>();
}
