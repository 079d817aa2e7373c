/*
 * Interpreter error thrown by the file library when opening, writing or closing a file fails.
 */
package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

/**
 * Exceptions spécifiques aux fichiers
 * 
 */
@SuppressWarnings("serial")
public final class FichierException extends Interprue9teurException {

	public FichierException(String msg) {
		super(msg);
	}
}
