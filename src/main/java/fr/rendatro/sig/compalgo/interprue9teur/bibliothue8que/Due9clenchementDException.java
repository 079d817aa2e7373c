package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

/**
 * Exception de déclenchement d'anomalie, levée au cours de l'exécution normale
 * du programme. Elle ne copie pas le contexte d'exécution.
 */
public class Due9clenchementDException extends Interprue9teurException {
	public String anom;

	public Due9clenchementDException(String anomalie) {
		// Uses the code constructor, so no context is copied. The anomaly name is kept in anom.
		super(0);
		anom = anomalie;
	}
}
