/*
 * Fixes In to String, passing the given Donnue9e straight to In.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;

public final class InChaueene extends In<String>
{
	public InChaueene(Donnue9e<String> donnee) {
		super(donnee);
	}
}
