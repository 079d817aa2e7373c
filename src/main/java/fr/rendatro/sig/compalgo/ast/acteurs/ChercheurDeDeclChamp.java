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
 * RECHERCHE LA D&Eacute;CLARATION D'UN CHAMP.
 * Parcourt une d&eacute;claration de type enregistrement et retient
 * la d&eacute;claration du champ portant l'identifiant recherch&eacute;.
 * 
 */
public class ChercheurDeDeclChamp extends ActeurAst implements
		EvaluateurAst<Ast> {

	private Ast decl;
	private String id;
	
	/**
	 * Construction.
	 * 
	 * @param contexte
	 *            Le contexte de l'analyse en cours.
	 * @param decl
	 *            La d&eacute;claration de type enregistrement
	 * @param id
	 *            La donn&eacute;e &agrave; rechercher dans la d&eacute;claration
	 */
	public ChercheurDeDeclChamp(final AstBuilder contexte, final Ast decl, final Ast id) {
		// Results are cached per id node. On a hit the walk is skipped and the id field stays
		// null, which is harmless because no visit method runs.
		if (Cache.cléExiste(ChercheurDeDeclChamp.class, id)) {
            this.decl = (Ast) Cache.valeurCachée(ChercheurDeDeclChamp.class, id);
		} else {
		    this.id = id.get(0).toString();
	        final ArpenteurAst aa = new ArpenteurAst(contexte);
	        final Direction statut = aa.arpente(this, decl);
	        if(statut == Direction.Fini) {
	            // Only a completed search (Fini) is stored, so a field that is not found is
	            // searched again on every call.
	            Cache.cacheValeur(ChercheurDeDeclChamp.class, id, this.decl);
	        }
		}
	}

	public Ast valeur() {
		return decl;
	}

	@Override
	public Origine début() {
		return Origine.Noeud;
	}

	@Override
	public Direction parDéfaut(final Ast noeud) {
		// Any node without its own rule stops the walk with Erreur. Only the record declaration
		// and its DeclVariable children are expected here.
		return Direction.Erreur;
	}

	public Direction DeclTypeEnregistrement(final Ast n) {
		return Direction.Dedans;
	}
	
	public Direction DeclVariable(final Ast n) {
		if (n.get(0).get(0).toString().equals(id)) {
	        decl = n;
            return Direction.Fini;
		} else {
			return Direction.Suivant;
		}
	}
}
