package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;

/**
 * RETOURNE LA D&Eacute;CLARATION DE LA FONCTION APPEL&Eacute;E PAR UN N&oelig;UD
 * =InsAppel=.
 */
public class ChercheurDeDeclFonction extends ActeurAst implements EvaluateurAst<Ast> {

    private String    id;
    private Ast       decl;

    /**
     * Construction.
     * 
     * @param contexte (AstBuilder)
     *            R&eacute;f&eacute;rence &agrave; l'objet regroupant le
     *            contexte du parsing.
     * @param insAppel (Ast)
     *            R&eacute;f&eacute;rence &agrave; la r&egrave;gle de grammaire
     *            d'ultime instruction.
     */
    public ChercheurDeDeclFonction(final AstBuilder contexte, final Ast insAppel) {
        this.id = insAppel.get(0).get(0).getOp();
        // Néant remains the result when no declaration matches.
        decl = Ast.Néant;
        final ArpenteurAst aa = new ArpenteurAst(contexte);
        aa.arpente(this);
    }

    public Ast valeur() {
        return decl;
    }

    /**
     * The search starts from the root of the tree, not from the call node.
     */
    public Origine début() {
        return Origine.Racine;
    }

    public Direction parDéfaut(final Ast noeud) {
        return Direction.Suivant;
    }

    public Direction Compalgo(final Ast noeud) {
        return Direction.Dedans;
    }

    /**
     * A function declared under the called name ends the walk. Other function and procedure
     * declarations are entered, so declarations nested inside them are visited too.
     */
    public Direction DeclFonction(final Ast noeud) {
        if (noeud.get(0).get(0).getOp().equals(id)) {
            decl = noeud;
            return Direction.Fini;
        }
        return Direction.Dedans;
    }

    public Direction DeclProcédure(final Ast noeud) {
        return Direction.Dedans;
    }

    /**
     * Reaching Programme stops the walk with Erreur, so the program body is never searched.
     */
    public Direction Programme(final Ast noeud) {
	    return Direction.Erreur;
    }

    public Direction DeclType(final Ast noeud) {
        // A match compares the first child's first child text with id and ends the walk.
        if (noeud.get(0).get(0).toString().equals(id)) {
            decl = noeud;
            return Direction.Fini;
        } else {
            return Direction.Suivant;
        }
    }

}
