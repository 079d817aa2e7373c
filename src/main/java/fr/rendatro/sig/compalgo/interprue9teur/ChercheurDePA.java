/*
 * Finds the instruction node that can hold a breakpoint asked at a file and line, by walking the
 * program tree from its root as soon as it is built. Each visit method compares the node's file
 * and line span with the target and steers the walk: skip to the next node, go inside, jump to a
 * chosen child, or stop. Blocks, loops and conditionals match only on their first line, while
 * simple instructions match on any line they span. The match is kept in ret and read through
 * valeur().
 */
package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;

/**
 * Recherche l'instruction pouvant recevoir un point d'arrêt
 * à une position (fichier, ligne) donnée.
 */
public class ChercheurDePA extends ActeurAst  implements EvaluateurAst<Ast> {
	String fPA;
	int lPA;
	/**
	 * Stays Ast.Néant when no node matches, and alternePA then places no breakpoint.
	 */
	Ast ret;

	/**
	 * Construit le chercheur de point d'arrêt et lance l'opération
	 * @param contexte
	 * @param fichier
	 * @param ligne
	 */
	public ChercheurDePA(AstBuilder contexte, String fichier, int ligne) {
		fPA = fichier;
		lPA = ligne;
		ret = Ast.Néant;
		ArpenteurAst aa = new ArpenteurAst(contexte);
		aa.arpente(this);
	}

	@Override
	public Origine début() {
		return Origine.Racine;
	}
	
	@Override
	public Direction parDéfaut(Ast noeud) {
		if (!noeud.getFichier().equals(fPA))
			return Direction.Suivant;
		
		// A node of the target file that spans the line is entered; one that starts after the line
		// means no instruction can be found there, so Erreur is answered.
		if (noeud.getLigne() <= lPA && noeud.getLigneFin() >= lPA)
			return Direction.Dedans;
		if (noeud.getLigneFin() < lPA)
			return Direction.Suivant;
		return Direction.Erreur;
	}

	public Ast valeur() {
		return ret;
	}

	public Direction Compalgo(Ast noeud) {
		return Direction.Dedans;
	}
	
	public Direction génériqueBloc(Ast noeud) {
		if (!noeud.getFichier().equals(fPA))
			return Direction.Suivant;
		if (lPA == noeud.getLigne()) {
			ret = noeud;
			return Direction.Fini;
		}
		if (noeud.getLigne() < lPA && noeud.getLigneFin() >= lPA)
			return Direction.Dedans;
		return Direction.Erreur;
	}

	public Direction génériqueIns(Ast noeud) {
		if (!noeud.getFichier().equals(fPA))
			return Direction.Suivant;
		if (lPA >= noeud.getLigne() && lPA <= noeud.getLigneFin()) {
			ret = noeud;
			return Direction.Fini;
		}
		if (lPA > noeud.getLigneFin())
			return Direction.Suivant;
		return Direction.Erreur;
	}
	
	public Direction BlocDInstructions(Ast noeud) {
		return génériqueBloc(noeud);
	}
	
	public Direction TraitementException(Ast noeud) {
		return génériqueBloc(noeud);
	}
	
	public Direction LorsqueException(Ast noeud) {
		return génériqueBloc(noeud);
	}

	public Direction InsTantque(Ast noeud) {
		if (!noeud.getFichier().equals(fPA))
			return Direction.Suivant;
		if (lPA == noeud.getLigne()) {
			ret = noeud;
			return Direction.Fini;
		}
		if (lPA > noeud.getLigneFin())
			return Direction.Suivant;
		// A line inside the loop body, past the body's first line, jumps straight to child 1, and
		// the target travels through the shared Saut constant.
		if (lPA > noeud.get(1).getLigne() && lPA <= noeud.get(1).getLigneFin()) {
			Direction.Saut.destination = noeud.get(1);
			return Direction.Saut;
		}
		return Direction.Erreur;
	}
	
	public Direction InsSi(Ast noeud) {
		if (!noeud.getFichier().equals(fPA))
			return Direction.Suivant;
		if (lPA == noeud.getLigne()) {
			ret = noeud;
			return Direction.Fini;
		}
		if (lPA > noeud.getLigneFin())
			return Direction.Suivant;
		if (lPA > noeud.get(1).getLigne() && lPA <= noeud.get(1).getLigneFin()) {
			Direction.Saut.destination = noeud.get(1);
			return Direction.Saut;
		}
		// The third child, an else branch, exists only when the arity is 3.
		if (noeud.arité() == 3 && lPA > noeud.get(2).getLigne() && lPA <= noeud.get(2).getLigneFin()) {
			Direction.Saut.destination = noeud.get(2);
			return Direction.Saut;
		}
		return Direction.Erreur;
	}

	public Direction InsDéclencher(Ast noeud) {
		return génériqueIns(noeud);
	}

	public Direction InsRetourner(Ast noeud) {
		return génériqueIns(noeud);
	}
	
	public Direction InsAffectation(Ast noeud) {
		return génériqueIns(noeud);
	}

	public Direction InsAppel(Ast noeud) {
		return génériqueIns(noeud);
	}

}
