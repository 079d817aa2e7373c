/*
 * Fixes In to Boolean, adding nothing beyond the typed constructor.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;

public final class InBoolue9en extends In<Boolean>
{
	public InBoolue9en(Donnue9e<Boolean> donnee) {
		super(donnee);
	}
}
