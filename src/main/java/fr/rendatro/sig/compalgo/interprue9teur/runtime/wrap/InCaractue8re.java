/*
 * Fixes In to Character; the constructor only hands the Donnue9e to In.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;

public final class InCaractue8re extends In<Character>
{
	public InCaractue8re(Donnue9e<Character> donnee) {
		super(donnee);
	}
}
