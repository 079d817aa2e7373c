/*
 * Resolves a call instruction to the subprogram declaration it calls, matching name, argument
 * count and argument types. The walk starts at the call node, and by default climbs toward the
 * parent. Once `Compalgo` is reached, it is entered and its declarations are scanned sibling by
 * sibling. When no declaration matches and `doitExister` is true, an error message lists the
 * argument types found by `SolveurDeType`. A match is cached under the call node only when
 * `doitExister` is true.
 */
package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.message.Messages;
import fr.rendatro.sig.compalgo.util.Cache;

/**
 * RETOURNE LA D&Eacute;CLARATION DU SOUS-PROGRAMME APPEL&Eacute; PAR UNE
 * INSTRUCTION D'APPEL D'UN SOUS-PROGRAMME.
 */
public class ChercheurDeDeclSP extends ActeurAst implements EvaluateurAst<Ast> {

    /**
     * `insAppel` and `contexte` are kept as fields because `DeclSP` needs them during the walk.
     * `retourDeclSP` is what a non-matching subprogram declaration returns: `VersPère` until
     * `Compalgo` is met, then `Suivant`.
     */
    Ast            decl;
    Ast            insAppel;
    AstBuilder     contexte;
    Direction      retourDeclSP;

    /**
     * Construction.
     * 
     * @param contexte
     *            R&eacute;f&eacute;rence &agrave; l'objet regroupant le
     *            contexte du parsing.
     * @param insAppel
     *            R&eacute;f&eacute;rence &agrave; la r&egrave;gle de grammaire
     *            d'ultime instruction.
     * @param doitExister
     *            La d&eacute;claration du SP doit, elle, exister.
     */
    public ChercheurDeDeclSP(final AstBuilder contexte, final Ast insAppel, final boolean doitExister) {

        // A cache hit sets only `decl`; the other fields stay unset because no handler runs.
        if (Cache.cléExiste(ChercheurDeDeclSP.class, insAppel)) {
            decl = (Ast) Cache.valeurCachée(ChercheurDeDeclSP.class, insAppel);
        } else {
	        this.insAppel = insAppel;
	        this.contexte = contexte;
	
	        decl = Ast.Néant;
	        final ArpenteurAst aa = new ArpenteurAst(contexte);
	        // Subprogram declarations met while still climbing do not stop the climb when they
	        // don't match.
	        retourDeclSP = Direction.VersPère;
	
	        aa.arpente(this, insAppel);
	
	        boolean argErreur = false;
	        // Example message for a call f(1, 2.5): "Le sous-programme f( Entier, Réel ) n'a pas
	        // été déclaré.". `substring(1)` drops the leading letter of enum names such as
	        // `TEntier`.
	        if (decl == Ast.Néant && doitExister) {
	            final StringBuffer sb = new StringBuffer("Le sous-programme "); //$NON-NLS-1$
	            sb.append(insAppel.get(0).get(0).getOp());
	            // Child 0 holds the called name, so an arity above 1 means the call has arguments.
	            if (insAppel.arité() > 1) {
	                sb.append("( ");
	                TypeLogique t = new SolveurDeType(contexte, insAppel.get(1)).valeur();
	                // Any argument that resolves to `TErreur` gets its own message and suppresses
	                // the summary message. Argument numbers equal child indexes, starting at 1.
	                if (t.type == TypeLogique.TypeBase.TErreur) {
	                    argErreur = true;
	                    Messages.Erreur(insAppel.get(1), "Erreur dans l'argument #1");
	                }
	                sb.append(t.type.name().substring(1));
	                if (insAppel.arité() > 2) {
	                    for (int i = 2; i < insAppel.arité(); i++) {
	                        TypeLogique tArg = new SolveurDeType(contexte, insAppel.get(i)).valeur();
	                        if (tArg.type == TypeLogique.TypeBase.TErreur) {
	                            argErreur = true;
	                            Messages.Erreur(insAppel.get(i), "Erreur dans l'argument #" + i);
	                        } else {
	                            sb.append(", ").append(tArg.type.name().substring(1));
	                        }
	                    }
	                }
	                sb.append(" )");
	            }
	            if (!argErreur) {
	                sb.append(" n'a pas été déclaré."); //$NON-NLS-1$
	                Messages.Erreur(insAppel, sb.toString());
	            }
	        } else if (decl != Ast.Néant && doitExister) {
                // Nothing is cached on a miss or when `doitExister` is false.
                Cache.cacheValeur(ChercheurDeDeclSP.class, insAppel, decl);
	        }
        }
    }

    public Ast valeur() {
        return decl;
    }

    public Origine début() {
        return Origine.Noeud;
    }

    public Direction parDéfaut(final Ast noeud) {
        // Any node without a handler sends the walk up to its parent.
        return Direction.VersPère;
    }

    public Direction Compalgo(final Ast n) {
        // From here on, non-matching subprogram declarations pass to their next sibling instead of
        // climbing.
        retourDeclSP = Direction.Suivant;
        return Direction.Dedans;
    }

    /**
     * Imports, exceptions, types and constants are skipped as siblings rather than climbed
     * through.
     */
    public Direction Import(final Ast n) {
        return Direction.Suivant;
    }

    public Direction DeclException(final Ast n) {
        return Direction.Suivant;
    }

    public Direction DeclType(final Ast n) {
        return Direction.Suivant;
    }

    public Direction DeclConstante(final Ast n) {
        return Direction.Suivant;
    }

    public Direction DeclSP(final Ast n) {
        // Si le nom concorde, ...
        if (insAppel.get(0).get(0).getOp().equals(n.get(0).get(0).getOp())) {
            // Arguments are the children after the name, e.g. f(a, b) has arity 3, so `nA` = 2.
            final int nA = insAppel.arité() - 1;
            int nD;
            // Compte les paramètres déclarés en tête du sous-programme.
            for (nD = 0; nD < n.arité()-1 && TypeNoeud.valueOf(n.get(1 + nD).getOp()) == TypeNoeud.DeclParamètre; ++nD) {
            }
            // Si l'arité concorde, ...
            if (nD == nA) {
                // Si les types des arguments de l'appel et les types des paramètres concordent, ...
                for (int i = 1; i < nD + 1; ++i) {
                    // Argument i is compared with declaration child i, which the count above
                    // proved to be a parameter.
                    TypeLogique tA = new SolveurDeType(contexte, insAppel.get(i)).valeur();
                    TypeLogique tD = new SolveurDeType(contexte, n.get(i)).valeur();
                    if (tA.type != tD.type) {
                        // The only mismatch accepted is an `Entier` argument for a `Réel`
                        // parameter; a `Réel` argument for an `Entier` parameter is rejected.
                        if (tA.type != TypeLogique.TypeBase.TEntier || tD.type != TypeLogique.TypeBase.TRéel) {
                            // A type mismatch keeps searching, so several subprograms sharing a
                            // name can be told apart by their types.
                            return retourDeclSP;
                        }
                    }
                }
                // ... la déclaration est retenue.
                decl = n;
                // The first declaration in walk order that matches name, count and types wins.
                return Direction.Fini;
            }
        }
        return retourDeclSP;
    }

    public Direction DeclFonction(final Ast n) {
        // Functions and procedures go through the same matching.
        return DeclSP(n);
    }

    public Direction DeclProcédure(final Ast n) {
        return DeclSP(n);
    }
}
