package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;

/**
 * Cette classe spécifique d'exception transporte une valeur de retour. Il
 * s'agit d'un cas particulier d'exception puisqu'il n'y a pas d'erreur,
 * seulement un moyen de s'échapper d'un arbre récursif.
 */
public class RetourDeValeur extends Interprue9teurException {

	public Donnue9e<?> valeur;

	/**
	 * Uses the code constructor, so returning a value does not copy the interpreter context. Only
	 * the value is carried.
	 */
	public RetourDeValeur(Donnue9e<?> d) {
		super(0);
		valeur = d;
	}
}
