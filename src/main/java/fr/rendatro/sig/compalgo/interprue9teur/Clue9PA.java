package fr.rendatro.sig.compalgo.interprue9teur;

/**
 * Clé des points d'arrêt :<br>
 * Un point d'arrêt contient le nom du fichier et le numéro de ligne
 * On les ordonne lexicographiquement.
 */
public class Clue9PA implements Comparable<Clue9PA>{
	public String fichier;
	public int ligne;
	public Clue9PA(String f, int l) {
		fichier = f;
		ligne = l;
	}
	@Override
	public int compareTo(Clue9PA p) {
		// Ordered by file name, then by line; same file and line compare as 0, so a TreeMap keeps
		// a single entry.
		int ret = fichier.compareTo(p.fichier);
		if (ret == 0)
			ret = ligne - p.ligne;
		return ret;
	}
	public boolean equals(Clue9PA p) {
		if (this.compareTo(p) == 0)
			return true;
		return false;
	}
}
