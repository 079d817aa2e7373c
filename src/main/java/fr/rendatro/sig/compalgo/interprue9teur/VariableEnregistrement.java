package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Dico;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

/** Variable enregistrement (c'est à dire que son type de base est enregistrement) */
public class VariableEnregistrement extends Variable <Dico<Variable<?>>>
{
    public VariableEnregistrement (String id, TypeLogique t) {
        // The record starts with an empty field dictionary, which màjType fills from the record
        // type's declaration.
        super(id, t, new Dico<Variable<?>>(""));
        màjType(t);
    }

    /** constructeur de variable anonyme */
    public VariableEnregistrement() {
        // An anonymous record has no declaration. Its fields are added later through ajoute, and
        // it counts as initialised at once.
        super("<anonyme>", new TypeLogique(TypeLogique.TypeBase.TEnregistrement, null, null),
              new Dico<Variable<?>>(""));
        estInitialisée= true;
    }

    public void màjType (TypeLogique tl)
    {   type().type= tl.type;
        type().decl= tl.decl;
        Ast declChamps= type().decl;
        // Each child of the declaration gives one field variable, created the same way as a local.
        for (int i= 0; i < declChamps.arité(); i++) {
            récupèreSansVérif().ajoute(Interprue9teur.ref().crée(declChamps.get(i)));
        }
        // The record counts as initialised once its fields exist, whatever the state of each
        // field.
        estInitialisée= true;
    }

    /** ajoute un champ à la structure */
    public void ajoute(Variable<?> v) {
        récupèreSansVérif().ajoute(v);
    }

    /** le champ id existe t-il */
    public boolean cléExiste(String id) {
        return récupèreSansVérif().cléExiste(id);
    }

    /** retourne le champ selon id */
    public Variable<?> accèsChamp(String id) {
        return récupèreSansVérif().valeur(id);
    }
}
