/*
 * Fixes In to Integer, passing the given Donnue9e straight to In.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;

public final class InEntier extends In<Integer>
{
	public InEntier(Donnue9e<Integer> donnee) {
		super(donnee);
	}
}
