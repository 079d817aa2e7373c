package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InEntier;

import java.util.Random;

/**
 * Classe 'alue9atoire' permettant de générer des nombres aléatoires depuis un
 * programme.
 */
public final class alue9atoire {
	/**
	 * Created on first use, then reused for every later draw.
	 */
	private Random rnd = null;

	/**
	 * Méthode générant un entier aléatoire ; les valeurs négatives tirées sont
	 * rendues positives.
	 */
	public Integer générerEntier() {
		if (rnd == null)
			rnd = new Random();
		int nombre = rnd.nextInt();
		// -(nombre + 1) stays positive even for the least int, whose negation overflows.
		if (nombre < 0)
			nombre = -(nombre + 1);
		return nombre;
	}

	/**
	 * Méthode générant un entier aléatoire compris entre 0 et 'borne' exclue.
	 * Si la borne est négative ou nulle, on utilise 100.
	 */
	public Integer générerEntier(InEntier borne) {
		// A negative or zero bound falls back to 100. Results run from 0 to maximum - 1, e.g.
		// bound 6 gives 0 to 5.
		int maximum;

		// précaution ...
		if (borne.valeur() <= 0) {
			maximum = 100;
		} else {
			maximum = borne.valeur();
		}

		if (rnd == null)
			rnd = new Random();
		return rnd.nextInt(maximum); // de 0 à max-1
	}
}
