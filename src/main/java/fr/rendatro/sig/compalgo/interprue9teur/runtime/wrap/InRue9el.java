/*
 * Fixes In to Float, passing the given Donnue9e straight to In.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;

public final class InRue9el extends In<Float>
{
	public InRue9el(Donnue9e<Float> donnee) {
		super(donnee);
	}
}
