/*
 * Matches the first declaration of any kind — type, variable, exception, parameter, function,
 * procedure or constant — whose name equals the given id. The constructor only stores the id, so
 * the walk must be run by a caller. Unhandled nodes return `Dehors`. `Compalgo` is entered, and
 * non-matching functions and procedures are entered too, so declarations nested in them are
 * checked. Other non-matching declarations pass to their next sibling.
 */
package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;

public class FiltreDecl extends ActeurAst implements EvaluateurAst<Ast> {

    /**
     * Stays null, not `Néant`, when nothing matched, so callers must test for null.
     */
    private Ast    decl = null;
    private String id;

    @Override
    public Direction parDéfaut(final Ast noeud) {
        // Node kinds without a handler return `Dehors`, unlike the `Suivant` used for non-matching
        // declarations.
        return Direction.Dehors;
    }

    @Override
    public Origine début() {
        return Origine.Noeud;
    }

    public Ast valeur() {
        return decl;
    }

    /**
     * No walk here: the instance must be handed to `ArpenteurAst` before `valeur()` means
     * anything.
     */
    public FiltreDecl(final String id) {
        this.id = id;
    }

    public Direction Compalgo(final Ast noeud) {
        return Direction.Dedans;
    }

    public Direction DeclType(final Ast noeud) {
        // For types, variables, exceptions, functions, procedures and constants, the name is read
        // from the first child's first child.
        final String nid = noeud.get(0).get(0).toString();
        if (nid.equals(id)) {
            decl = noeud;
            return Direction.Fini;
        }
        return Direction.Suivant;
    }

    public Direction DeclVariable(final Ast noeud) {
        final String nid = noeud.get(0).get(0).toString();
        if (nid.equals(id)) {
            decl = noeud;
            return Direction.Fini;
        } else {
            return Direction.Suivant;
        }
    }

    public Direction DeclException(final Ast noeud) {
        final String nid = noeud.get(0).get(0).toString();
        if (nid.equals(id)) {
            decl = noeud;
            return Direction.Fini;
        }
        return Direction.Suivant;
    }

    public Direction DeclParamètre(final Ast noeud) {
        // Parameters carry their name under child 1 instead.
        final String nid = noeud.get(1).get(0).toString();
        if (nid.equals(id)) {
            decl = noeud;
            return Direction.Fini;
        } else {
            return Direction.Suivant;
        }
    }

    public Direction DeclFonction(final Ast noeud) {
        final String nid = noeud.get(0).get(0).toString();
        if (nid.equals(id)) {
            decl = noeud;
            return Direction.Fini;
        } else {
            // A non-matching function is entered rather than skipped, so its parameters and local
            // declarations are also compared.
            return Direction.Dedans;
        }
    }

    public Direction DeclProcédure(final Ast noeud) {
        final String nid = noeud.get(0).get(0).toString();
        if (nid.equals(id)) {
            decl = noeud;
            return Direction.Fini;
        } else {
            return Direction.Dedans;
        }
    }
    
    public Direction DeclConstante(final Ast noeud) {
        final String nid = noeud.get(0).get(0).toString();
        if (nid.equals(id)) {
            decl = noeud;
            return Direction.Fini;
        } else {
            return Direction.Suivant;
        }
    }

    public Direction Id(final Ast noeud) {
        // Identifiers and imports are passed over as siblings rather than falling to `Dehors`.
        return Direction.Suivant;
    }

    public Direction Import(final Ast noeud) {
        return Direction.Suivant;
    }

}
