/*
 * Finds the declaration of the constant named `id` by walking the tree from the root, and
 * remembers each hit in `Cache` under this class and the identifier. The constructor first checks
 * the cache and only walks on a miss. During the walk, `Compalgo` is entered and each
 * `DeclConstante` is compared by name. `Programme` returns `Erreur` instead of being entered. A
 * base-type node (`Entier`, `Réel`, `Chaîne`, `Caractère`) ends the walk with a new node labelled
 * with that type name.
 */
package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.util.Cache;

/**
 * RECHERCHE LA D&Eacute;CLARATION D'UNE CONSTANTE.
 * Parcourt l'AST &agrave; partir du n&oelig;ud racine et retient
 * la d&eacute;claration de la constante portant l'identifiant recherch&eacute;,
 * ou le type de base rencontr&eacute;.
 * 
 */
public class ChercheurDeDeclConst extends ActeurAst implements
		EvaluateurAst<Ast> {

	private String id;
	private Ast decl;

	/**
	 * Construction.
	 * 
	 * @param contexte
	 *            Le contexte de l'analyse en cours.
	 */
	public ChercheurDeDeclConst(final AstBuilder contexte, final String id) {
		
        // On a cache hit no walk runs, so `id` stays unset; the handlers that read it are never
        // called in that case.
        if (Cache.cléExiste(ChercheurDeDeclConst.class, id)) {
            decl = (Ast) Cache.valeurCachée(ChercheurDeDeclConst.class, id);
        } else {
		    this.id = id;
		    // `Néant` is the "not found" marker; a walk with no match leaves it in place.
		    decl = Ast.Néant;
        
	        final ArpenteurAst aa = new ArpenteurAst(contexte);
	        aa.arpente(this);
	        // Only a real result is cached, so a lookup that found nothing walks again on every
	        // construction with the same id.
	        if (decl != null && decl != Ast.Néant) {
                Cache.cacheValeur(ChercheurDeDeclConst.class, id, decl);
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

	public Direction Entier(final Ast noeud) {
		// The result is a new node named "Entier", not the tree node, and it is cached under the
		// searched id like a real declaration.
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
	 * The program body is not entered, so constants are looked for only outside it.
	 */
	public Direction Programme(final Ast noeud) {
		return Direction.Erreur;
	}

    public Direction DeclConstante(final Ast noeud) {
        // The name is read from the first child's first child. A match ends the walk; otherwise
        // `Suivant` passes to the next sibling declaration.
        if (noeud.get(0).get(0).toString().equals(id)) {
            decl = noeud;
            return Direction.Fini;
        }
        return Direction.Suivant;
    }
}
