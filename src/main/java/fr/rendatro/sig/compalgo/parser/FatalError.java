/*
 * Unchecked exception that only carries a message text.
 */
package fr.rendatro.sig.compalgo.parser;

class FatalError extends RuntimeException {
	public FatalError(String s) {
		super(s);
	}
}
