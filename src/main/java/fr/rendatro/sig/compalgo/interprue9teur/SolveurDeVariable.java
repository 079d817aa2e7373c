/*
 * Turns a variable designation into the runtime Variable it names, so that callers such as
 * assignment can write to it. The walk enters UtilVariable, and a plain name is then looked up in
 * the current glossary. Array and field accesses resolve their base with a nested resolver, then
 * select the element or the field. For example, t[i].x resolves t, then element i, then field x.
 * If a name is not found, the result stays null.
 */
package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

/** Evaluateur du nom d'une variable à adresser */
public final class SolveurDeVariable extends ActeurAst
                                  implements EvaluateurAst<Variable<?>>
{
    /** variable cible de la désignation */
    Variable<?> variable;
    
    public SolveurDeVariable (Ast noeud)
    {   ArpenteurAst aa= new ArpenteurAst(Interprue9teur.contexte);
        aa.arpente(this, noeud);
    }
    
    public  Variable<?> valeur()  {
        return variable;
    }

    public Origine début() {
        return Origine.Noeud;
    }

    public Direction parDéfaut(Ast noeud) {
        return Direction.Erreur;
    }

    public Direction UtilVariable(Ast noeud) {
        return Direction.Dedans;
    }

    /** Identifiant de variable, recherché dans le glossaire courant */
    public Direction Id(Ast noeud) {
        // Only the glossary that is current at call time is searched.
        variable= Interprue9teur.ref().glossaire().valeur(noeud.get(0).toString());
        if (variable == null)
            return Direction.Erreur;
        else
            return Direction.Fini;
    }

    /** Elément de tableau x[i] */
    public Direction AccèsTableau(Ast noeud)
    {   Variable<?> tmp= new SolveurDeVariable(noeud.get(0)).valeur();
        // The base is resolved before the index expression is evaluated.
        Donnue9e<?> cast= new Interprue9teurExpression(noeud.get(1)).valeur();
        
        // The index is copied into an integer datum so that it can be read as an Integer for the
        // element lookup.
        Donnue9e<Integer> indice= 
                new Donnue9e<Integer>(noeud.propsToString(), TypeLogique.tEntier, 0);
        // Vérifie que noeud désigne bien un tableau
        if (tmp.type().type != TypeLogique.TypeBase.TTableau)
            throw new Interprue9teurException(
                "Accès à un élément dans autre chose qu'un tableau ("+tmp.type().type.name()+")");
        else
        {
            // This unchecked cast holds because the type test above has already confirmed a
            // TTableau.
            VariableTableau<Variable<?>> vTab= (VariableTableau<Variable<?>>)tmp;
            indice.assigne(cast);
            variable= vTab.accèsTableau(indice.récupèreSansVérif());
        }
        return Direction.Fini;
    }

    /** Champ de structure x.ch */
    public Direction AccèsChamp(Ast noeud)
    {   Variable<?> tmp= new SolveurDeVariable(noeud.get(0)).valeur();
        // Vérifie que noeud est bien une structure
        if (tmp.type().type != TypeLogique.TypeBase.TEnregistrement)
            throw new Interprue9teurException(
                "Accès à un champ dans autre chose qu'un enregistrement ("+tmp.type().type.name()+")");
        else
        {   VariableEnregistrement vEnr= (VariableEnregistrement)tmp;
            // The field name is taken from the op of the second child's first child.
            variable= vEnr.accèsChamp(noeud.get(1).get(0).getOp());
        }
        return Direction.Fini;
    }
}
