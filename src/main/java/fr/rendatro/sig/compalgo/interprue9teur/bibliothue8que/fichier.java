package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InChaueene;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InEntier;

import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;

/**
 * Writes text to one file at a time, chosen in a dialog. ouvert tells whether writes are allowed.
 */
public final class fichier {
	private PrintWriter file = null;
	private boolean ouvert = false;

	public fichier() {
		file = null;
		ouvert = false;
	}
	/**
	 * Appel la boîte de dialogue pour choisir le fichier; puis ouvre le fichier
	 * pour écrire dedans.
	 */
	public void ouvrirFichier() {
		// Opening another file first closes the current one.
		if(file!=null){
			fermerFichier();
			file=null;
		}
		JFileChooser chooser = new JFileChooser();

		int returnVal = chooser.showOpenDialog(null);
		// Cancelling the dialog raises an error, leaving no file open.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String nom = chooser.getSelectedFile().getAbsolutePath();

			try {
				// Opening by path truncates an existing file to zero length.
				file = new PrintWriter(nom);
				ouvert = true;
			} catch (IOException ee) {
				throw new FichierException(
						"Erreur fatale liée au fichier " + nom);
			}
		} else {
			throw new FichierException("Erreur aucun fichier sélectionné");
		}
	}

	/**
	 * Lorsqu'un fichier est ouvert, écrit en fin de fichier une donnée stockée
	 * dans la variable passée en paramètre.
	 * 
	 * @param c
	 *            élément InChaueene contenant la donnée à écrire.
	 * */
	public void écrireFichier(InChaueene c) throws FichierException {
		if (!ouvert) {
			throw new FichierException("Erreur fichier fermé");
		}
		// Every write is flushed at once, so the data reaches the file even if it is never closed.
		file.print(c.valeur());
		file.flush();
	}

	/** Même fonction que écrireFichier avec une donnée entière. */
	public void écrireFichier(InEntier i) {
		if (!ouvert) {
			throw new FichierException("Erreur - Pas de fichier ouvert.");
		}
		file.print(i.valeur());
		file.flush();
	}

	/**
	 * Écriture en fin de fichier d'une chaîne de caractères suivie d'un retour
	 * à la ligne. S'il n'y a pas de fichier ouvert, déclenche une exception.
	 * 
	 * @param c
	 *            variable passée en paramètre stockant la donnée à écrire.
	 * */
	public void écrireFichierNL(InChaueene c) {
		if (!ouvert) {
			throw new FichierException("Erreur - Pas de fichier ouvert.");
		}
		file.println(c.valeur());
		file.flush();
	}

	/** Même fonction que écrireFichierNL avec une donnée entière. */
	public void écrireFichierNL(InEntier i) {
		if (!ouvert) {
			throw new FichierException("Erreur - Pas de fichier ouvert.");
		}
		file.println(i.valeur());
		file.flush();
	}

	@Override
	public void finalize() {
		fermerFichier();
		file=null;
	}
	/** Ferme un fichier préalablement ouvert. */
	public void fermerFichier() throws FichierException {
		// Closing with no open file raises an error. After closing, writes fail until
		// ouvrirFichier is called again.
		if (!ouvert) {
			throw new FichierException("Erreur - Pas de fichier ouvert."); // déclenche une exception
		}
		file.flush();
		file.close();
		ouvert = false;
		file=null;
	}
}
