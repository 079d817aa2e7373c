/*
 * Holds one diagnostic: its category, file, line, column and text, plus the Ast node when it comes
 * from the validator. The ordering lets a sorted set drop exact duplicates and keep every other
 * message in creation order. Each instance takes a unique id from a static counter when it is
 * built.
 */
package fr.rendatro.sig.compalgo.message;

import fr.rendatro.sig.compalgo.ast.Ast;

public class UnMessage implements Comparable<UnMessage> {

	private static long _glob_id = 0;

	private long id = _glob_id++;

	public int ligne;
	public int colonne;
	public String message;
	public String fichier;
	public String catégorie;				// de l'erreur (Erreur ou Avertissement)
	public Ast noeud;				// si le message vient du validateur

	protected UnMessage(String cat, String fic, int l, int c, String msg) {
		ligne = l;
		colonne = c;
		message = msg;
		fichier = fic;
		catégorie = cat;
		noeud = Ast.Néant;
	}

	/**
	 * File, line and column are copied from the node, then the Ast.Néant set by the other
	 * constructor is replaced by the real node.
	 */
	protected UnMessage(String cat, Ast noeud, String msg) {
		this(cat,noeud.getFichier(), noeud.getLigne(), noeud.getColonne(), msg);
		this.noeud = noeud;
	}

	public static UnMessage Erreur(String fic, int li, int co, String msg) {
		return new UnMessage("Erreur", fic, li, co, msg);
	}

	public static UnMessage Avertissement(String fic, int li, int co, String msg) {
		return new UnMessage("Avertissement", fic, li, co, msg);
	}

	public static UnMessage Erreur(Ast noeud, String msg) {
		return new UnMessage("Erreur", noeud, msg);
	}

	public static UnMessage Avertissement(Ast noeud, String msg) {
		return new UnMessage("Avertissement", noeud, msg);
	}

	public boolean equals(UnMessage x) {
		if(compareTo(x) == 0) return true;
		else return false;
	}

	/**
	 * The field comparisons only decide whether two messages are identical. When any field
	 * differs, the result is replaced by the id difference: ids 3 and 7 give -4, so the earlier
	 * message sorts first whatever its line or file.
	 */
	public int compareTo(UnMessage o) {
		int ret = catégorie.compareTo(o.catégorie);
		if (ret == 0) {
			ret = fichier.compareTo(o.fichier);
			if (ret == 0) {
				ret = ligne - o.ligne;
				if (ret == 0) {
					ret = colonne - o.colonne;
					if (ret == 0) {
						ret = message.compareTo(o.message);
					}
				}

			}
		}
		if (ret != 0)
			// messages identiques : égaux ; sinon ordre de création
			ret = (int) (id - o.id);
		return ret;
	}

	public int ligne() {
		return ligne;
	}

	public int colonne() {
		return colonne;
	}

	public String fichier() {
		return fichier;
	}

	public String message() {
		return message;
	}

	public String catégorie() {
		return catégorie;
	}

}
