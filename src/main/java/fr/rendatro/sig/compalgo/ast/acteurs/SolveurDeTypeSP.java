package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.message.Messages;

/**
 * Détermine, en remontant l'arbre, le type du contexte local d'un noeud
 * (procédure, fonction, programme). Si ce contexte n'est ni une procédure, ni une fonction, ni un programme, ça provoque une erreur.
 */
public class SolveurDeTypeSP extends ActeurAst implements EvaluateurAst<TypeNoeud> {
	
	TypeNoeud t;
    
	public SolveurDeTypeSP(AstBuilder contexte, Ast noeud) {
		ArpenteurAst arpenteur = new ArpenteurAst(contexte);
	    Direction statut = arpenteur.arpente(this, noeud);
		if (statut == Direction.Erreur) {
    		Messages.Erreur(noeud, "Aucun contexte local disponible (ni procédure, ni fonction, ni programme).");
    	}
	}
    
	public TypeNoeud valeur() {
		return t;
	}
	
	@Override
	public Origine début() {
		return Origine.Noeud;
	}

	@Override
	public Direction parDéfaut(Ast noeud) { return Direction.VersPère;};
		
	public Direction DeclProcédure(Ast noeud) { t = TypeNoeud.DeclProcédure; return Direction.Fini; }
	
	public Direction Programme(Ast noeud) { t = TypeNoeud.Programme; return Direction.Fini; }
	
	public Direction DeclFonction(Ast noeud) { t = TypeNoeud.DeclFonction; return Direction.Fini; }
	
	/**
	 * Reaching the Compalgo node means no local context was found. The Erreur result makes the
	 * constructor report it.
	 */
	public Direction Compalgo(Ast noeud) { t = TypeNoeud.Néant; return Direction.Erreur; }
}
