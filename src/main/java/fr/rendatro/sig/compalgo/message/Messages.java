package fr.rendatro.sig.compalgo.message;

import fr.rendatro.sig.compalgo.ast.Ast;

import java.util.TreeSet;

public class Messages {

	/**
	 * Shared by every caller; a TreeSet keyed by UnMessage.compareTo, so a message identical to
	 * one already held is kept once.
	 */
	private static TreeSet<UnMessage> rayons = new TreeSet<UnMessage>();
	public static boolean erreurs, avertissements;

	/**
	 * Constructing an instance clears the shared list and both flags for everyone, since they are
	 * static.
	 */
	public Messages() {
		rayons = new TreeSet<UnMessage>();
		avertissements = erreurs = false;
	}

	public static void ajoute(UnMessage m) {
		rayons.add(m);
		// Categories are matched as exact strings; any other category is stored without raising a
		// flag.
		if (m.catégorie.equals("Erreur")) {
			erreurs = true;
		} else if (m.catégorie.equals("Avertissement")) {
			avertissements = true;
		}
	}
	public static TreeSet<UnMessage> liste() {
		return rayons;
	}

	// Interface pour Coco
	public static void Erreur(String fic, int li, int co, String msg) {
		if (li != -1) // afin d'éviter de beugguer, ne pas entrer le -1 (techniquement OK)
			ajoute(new UnMessage("Erreur", fic, li, co, msg));
	}

	// Interface pour Coco
	public static void Avertissement(String fic, int li, int co, String msg) {
		if (li != -1) // afin d'éviter de beugguer, ne pas entrer le -1 (techniquement OK)
			ajoute(new UnMessage("Avertissement", fic, li, co, msg));
	}

	// Interface pour le visiteur du validateur (contient un Ast) 
	public static void Erreur(Ast noeud, String msg) {
		// Messages on Ast.Néant are dropped without being recorded.
		if (noeud != Ast.Néant) {
			ajoute(new UnMessage("Erreur", noeud, msg));
		}
	}

	// Interface pour le visiteur du validateur (contient un Ast) 
	public static void Avertissement(Ast noeud, String msg) {
		if (noeud != Ast.Néant) {
			ajoute(new UnMessage("Avertissement", noeud, msg));
		}
	}


}
