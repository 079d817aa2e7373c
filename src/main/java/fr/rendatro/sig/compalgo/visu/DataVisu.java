/*
 * Pairs an identifier with a Donnue9e so one tree node can hold both.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;

final class DataVisu {

	final String id;
	final Donnue9e<?> d;
	
	public DataVisu(String id, Donnue9e<?> d){
		this.id=id;
		this.d=d;
	}
}
