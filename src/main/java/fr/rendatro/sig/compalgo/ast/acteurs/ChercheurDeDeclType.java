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
 * RECHERCHE LA D&Eacute;CLARATION D'UN TYPE.
 * Parcourt l'AST &agrave; partir du n&oelig;ud racine et retient
 * la d&eacute;claration du type portant l'identifiant recherch&eacute;,
 * ou le type de base rencontr&eacute;.
 * 
 */
public class ChercheurDeDeclType extends ActeurAst implements
		EvaluateurAst<Ast> {

	private String id;
	private Ast decl;

	/**
	 * Construction.
	 * 
	 * @param contexte
	 *            Le contexte de l'analyse en cours.
	 * @param noeud
	 *            Le n&oelig;ud portant l'identifiant du type &agrave; rechercher.
	 * @param doitExister
	 *            Si vrai, le type recherch&eacute; doit exister.
	 */
	public ChercheurDeDeclType(final AstBuilder contexte, final Ast noeud, final boolean doitExister) {
		
        // Cached per node. Only found declarations are stored, so a missing type is searched again
        // and reported again on each lookup.
        if (Cache.cléExiste(ChercheurDeDeclType.class, noeud)) {
            decl = (Ast) Cache.valeurCachée(ChercheurDeDeclType.class, noeud);
        } else {
		    // The identifier is the node's own op text, not a child's.
		    id = noeud.getOp();
		    decl = Ast.Néant;
	        final ArpenteurAst aa = new ArpenteurAst(contexte);
	        aa.arpente(this);
	        // A walk that ends without a match leaves decl as Néant. When doitExister is false, a
	        // miss gives no message.
	        if (decl == Ast.Néant && doitExister) {
	            Messages.Erreur(noeud, "Le type "+id+" n'a pas été déclaré."); //$NON-NLS-1$ //$NON-NLS-2$
	        } else if (decl != Ast.Néant) {
                Cache.cacheValeur(ChercheurDeDeclType.class, noeud, decl);
	        }
		}
	}

	public Ast valeur() {
		return decl;
	}

	@Override
	public Origine début() {
		return Origine.Racine;
	}

	@Override
	public Direction parDéfaut(final Ast noeud) {
		return Direction.Suivant;
	}

	/**
	 * A base type node met before a matching DeclType ends the search with a synthetic node named
	 * after that type.
	 */
	public Direction Entier(final Ast noeud) {
		decl = new Ast("Entier"); //$NON-NLS-1$
		return Direction.Fini;
	}

	public Direction Réel(final Ast noeud) {
		decl = new Ast("Réel"); //$NON-NLS-1$
		return Direction.Fini;
	}

	public Direction Chaîne(final Ast noeud) {
		decl = new Ast("Chaîne"); //$NON-NLS-1$
		return Direction.Fini;
	}

	public Direction Caractère(final Ast noeud) {
		decl = new Ast("Caractère"); //$NON-NLS-1$
		return Direction.Fini;
	}

	public Direction Compalgo(final Ast noeud) {
		return Direction.Dedans;
	}

	/**
	 * Reaching Programme stops the walk with Erreur, so types declared inside the program body are
	 * not visited.
	 */
	public Direction Programme(final Ast noeud) {
		return Direction.Erreur;
	}

	public Direction DeclType(final Ast noeud) {
		// The declared type name is the text of the first child's first child.
		if (noeud.get(0).get(0).toString().equals(id)) {
			decl = noeud;
			return Direction.Fini;
		}
		return Direction.Suivant;
    }
}
