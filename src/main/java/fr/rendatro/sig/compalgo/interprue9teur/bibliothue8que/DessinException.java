/*
 * Interpreter error raised by the drawing window when a drawing command fails.
 */
package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

/**
 * Exceptions spécifiques au dessin.
 */
public final class DessinException extends Interprue9teurException {

	public DessinException(String msg) {
		super(msg);
	}
}
