/*
 * Finds the variable or parameter declaration named by a node's first child, searching outward
 * from the node's parent, or from the top for a top-level node. Unhandled nodes climb to their
 * parent. `Programme`, subprogram and record declarations are entered so their declarations are
 * compared. `Compalgo` returns `Erreur`. Hits are cached by node, and a miss gives a message only
 * when `doitExister` is true.
 */
package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.message.Messages;
import fr.rendatro.sig.compalgo.util.Cache;

/**
 * RECHERCHE LA D&Eacute;CLARATION D'UNE VARIABLE OU D'UN PARAM&Egrave;TRE.
 * 
 * Parcourt l'AST en remontant depuis le p&egrave;re du n&oelig;ud donn&eacute;
 * (ou depuis le sommet) et retient la d&eacute;claration de variable ou de
 * param&egrave;tre portant l'identifiant recherch&eacute;.
 * 
 */
public final class ChercheurDeDeclVar extends ActeurAst implements EvaluateurAst<Ast> {

    private Ast    decl;
    private String id;
    /**
     * Set per construction because the starting point depends on where the node sits; `début()`
     * returns it.
     */
    private Origine début;

    /**
     * Construction.
     * 
     * @param contexte (AstBuilder)
     *            R&eacute;f&eacute;rence &agrave; l'objet regroupant le
     *            contexte du parsing.
     * @param noeud (Ast)
     *            R&eacute;f&eacute;rence au n&oelig;ud d'o&ugrave; lancer la
     *            recherche.
     * @param doitExister (boolean)
     *            Si vrai, la d&eacute;claration doit exister.
     */
    public ChercheurDeDeclVar(
            final AstBuilder contexte, final Ast noeud, final boolean doitExister) {

        // A `Néant` node yields `Néant` with no walk, no message and no caching.
        if (noeud == Ast.Néant) {
            decl = Ast.Néant;
        } else if (Cache.cléExiste(ChercheurDeDeclVar.class, noeud)) {
            decl = (Ast) Cache.valeurCachée(ChercheurDeDeclVar.class, noeud);
        } else {
            decl = Ast.Néant;
            // The searched name is the op of the node's first child.
            id = noeud.get(0).getOp();
            final ArpenteurAst aa = new ArpenteurAst(contexte);
            // With no parent, or a parent that is the tree root from `contexte`, the walk starts
            // at `Sommet`; otherwise it starts at the parent node.
            if (noeud.getPere() == null || noeud.getPere() == contexte.getAst()) {
                début = Origine.Sommet;
                aa.arpente(this);
            } else {
                début = Origine.Noeud;
                aa.arpente(this, noeud.getPere());
            }
            // Misses are never cached, so each later lookup for that node walks again.
            if (decl == Ast.Néant && doitExister) {
                Messages.Erreur(noeud, "La variable " + id + " n'est pas déclarée.");
            } else if (decl != Ast.Néant) {
                Cache.cacheValeur(ChercheurDeDeclVar.class, noeud, decl);
            }
        }
    }

    public Ast valeur() {
        return decl;
    }

    public Origine début() {
        return début;
    }

    public Direction parDéfaut(final Ast noeud) {
        return Direction.VersPère;
    }

    public Direction Compalgo(final Ast noeud) {
        // Climbing reaches `Compalgo` only after the enclosing scopes have been scanned; it is not
        // entered.
        return Direction.Erreur;
    }

    public Direction Programme(final Ast noeud) {
        return Direction.Dedans;
    }

    public Direction DeclProcédure(final Ast noeud) {
        return Direction.Dedans;
    }

    public Direction DeclFonction(final Ast noeud) {
        return Direction.Dedans;
    }

    public Direction DeclVariable(final Ast noeud) {
        // The variable's name sits under child 0.
        if (noeud.get(0).get(0).toString().equals(id)) {
            decl = noeud;
            return Direction.Fini;
        }
        return Direction.Suivant;
    }

    public Direction DeclParamètre(final Ast noeud) {
        // Unlike `DeclVariable`, the parameter's name is read from child 1.
        if (noeud.get(1).get(0).toString().equals(id)) {
            decl = noeud;
            return Direction.Fini;
        }
        return Direction.Suivant;
    }
    
    /**
     * Exceptions, identifiers and type uses are passed as siblings instead of triggering the climb
     * of `parDéfaut`.
     */
    public Direction Exception(final Ast noeud) {
        return Direction.Suivant;
    }

    public Direction Id(final Ast noeud) {
        return Direction.Suivant;
    }

    public Direction UtilType(final Ast noeud) {
        return Direction.Suivant;
    }
    
    public Direction DeclTypeEnregistrement(Ast noeud) {
        // Entering a record declaration lets its field declarations be compared as `DeclVariable`
        // nodes.
        return Direction.Dedans;
    }
}
