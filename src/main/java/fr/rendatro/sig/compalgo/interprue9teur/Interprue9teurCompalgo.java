/*
 * Runs a Compalgo program by walking its tree from the root, using the interpreter singleton's
 * state. The root node first resets the constants, data stack, call stack and glossaries. Import,
 * function, procedure, exception and type declarations are skipped, constant declarations are
 * evaluated and stored, and the Programme node starts the main program through appel. An
 * Interprue9teurException that escapes the walk is passed to the singleton's exception handler.
 */
package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.ast.acteurs.SolveurDeType;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Constante;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Dico;

import java.util.Stack;

public class Interprue9teurCompalgo extends ActeurAst {
	
	public Interprue9teurCompalgo(AstBuilder contexte) {
		ArpenteurAst aa = new ArpenteurAst(contexte);
		try {
			aa.arpente(this);
		} catch (Interprue9teurException ie) {
			Interprue9teur.ref().exception(ie);
		}
	}

	@Override
	public Origine début() {
		return Origine.Racine;
	}
	
	@Override
	public Direction parDéfaut(Ast noeud) {
		System.out.println("Noeud non traité ! " + noeud);
		return Direction.Erreur;
	}

	public Direction Compalgo(Ast noeud) {
		// Reset here because ref() can hand back an instance used by an earlier run, and each
		// constant declaration visited later adds to this table.
		Interprue9teur.ref().constantes = new Dico<>("Constantes");
		Interprue9teur.ref().pile = new Stack<>();
		Interprue9teur.ref().pileAppel = new Stack<>();
		Interprue9teur.ref().glossaires = new Stack<>();
		return Direction.Dedans;
	}
	
	public Direction Import(Ast noeud) {
		return Direction.Suivant;
	}
	
	public Direction DeclFonction(Ast noeud) {
		return Direction.Suivant;
	}
	
	public Direction DeclProcédure(Ast noeud) {
		return Direction.Suivant;
	}
	
	public Direction DeclException(Ast noeud) {
		return Direction.Suivant;
	}
	
	public Direction DeclType(Ast noeud) {
		return Direction.Suivant;
	}

	public Direction DeclConstante(Ast noeud) {
		TypeLogique tC = new SolveurDeType(Interprue9teur.contexte, noeud).valeur();
		String id = noeud.get(0).get(0).toString();

		// The expression's value is expected on top of the data stack; the pop below casts it to
		// the constant's type, so a value of another class ends in a ClassCastException.
		new Interprue9teurExpression(noeud.get(2));
		Constante<?> c;
		switch(tC.type) {
		case TBooléen:
			c = new Constante<Boolean>(id, tC, (Boolean) Interprue9teur.ref().pile.pop().récupère());
			break;
		case TEntier:
			c = new Constante<Integer>(id, tC, (Integer) Interprue9teur.ref().pile.pop().récupère());
			break;
		case TRéel:
			c = new Constante<Float>(id, tC, (Float) Interprue9teur.ref().pile.pop().récupère());
			break;
		case TChaîne:
			c = new Constante<String>(id, tC, (String) Interprue9teur.ref().pile.pop().récupère());
			break;
		case TCaractère:
			c = new Constante<Character>(id, tC, (Character) Interprue9teur.ref().pile.pop().récupère());
			break;
		// Record and array types cannot be constants.
		default: throw new RuntimeException("Type non autorisé pour une constante : " + tC.type.name());
		}
		Interprue9teur.ref().constantes.ajoute(c);
		return Direction.Suivant;
	}
	
	public Direction Programme(Ast noeud) {
		try {
			Interprue9teur.ref().appel(noeud);
		} catch (Interprue9teurException ie) {
			Interprue9teur.ref().notifieException(ie);
			return Direction.Erreur;
		}
		// Fini ends the walk once the main program has returned.
		return Direction.Fini;
	}
}
