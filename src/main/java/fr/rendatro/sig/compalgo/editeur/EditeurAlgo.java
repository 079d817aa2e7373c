package fr.rendatro.sig.compalgo.editeur;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * L'éditeur de code proprement dit.
 */

final class EditeurAlgo extends JTextPane implements UndoableEditListener {
	/** Manager des actions "annuler" et "répèter". */
	protected UndoManager undoMngr = new UndoManager();

	/** Action "annuler". */
	private MyUndoAction undoAction;
	/** Action "répèter". */
	private MyRedoAction redoAction;
	/** Vrai si le document a été modifié. */
	protected boolean textModified;
	/** Fenêtre. */
	MainFrame mainFrame;
	/** Le fichier courant. */
	protected File currentFile;
	/** Le doc. */
	private final AlgoStyledDocument doc = new AlgoStyledDocument();

	/**
	 * Constructeur.
	 * 
	 * @param mf
	 *            la fenetre principale
	 */

	public EditeurAlgo(MainFrame mf) {
		// The undo and redo actions must exist before the document listener is added, because
		// undoableEditHappened and resetUndoManager call their update methods.
		undoAction = new MyUndoAction();
		redoAction = new MyRedoAction();
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		mainFrame = mf;
		setStyledDocument(doc);
		// Every edit of the document now reaches undoableEditHappened, including the edits made by
		// setText when a file is loaded.
		doc.addUndoableEditListener(this);
		addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				mainFrame.showCaretPosition(getCaretPos());
			}
		});
		textModified = false;
	}

	/**
	 * Renvoie le fichier courant
	 * 
	 * @return le fichier courant
	 */
	protected File getCurrentFile() {
		return currentFile;
	}

	/**
	 * Fixe le fichier courant
	 * 
	 * @param file
	 *            Le fichier courant
	 */
	protected void setCurrentFile(File file) {
		currentFile = file;
	}

	/**
	 * Vrai si le texte a été modifié.
	 * 
	 * @return le statut de modification
	 */
	protected boolean isModified() {
		return textModified;
	}

	/**
	 * Fixe le statut de modification.
	 * 
	 * @param modified
	 *            indique si on modifie le texte
	 */
	protected void setModified(boolean modified) {
		textModified = modified;
		// Marking the text as modified also clears the shown compilation result, since it no
		// longer matches the source.
		if (textModified)
			mainFrame.setRésultatCompil(null);
	}

	/**
	 * Lecture de l'InputStream et renvoie une chaine de caractères.
	 * 
	 * @param is
	 *            Le flux en entrée
	 * @return le flux en chaîne de caractères
	 * @exception IOException
	 *                Si problème de lecture
	 */
	public static String lire(InputStream is) throws IOException {
		// Files are read and written as ISO-8859-1. Characters outside that set are replaced when
		// saving and do not come back on reload.
		BufferedReader in = new BufferedReader(new InputStreamReader(is,
				"ISO-8859-1"));
		StringBuffer res = new StringBuffer();
		try {
			String line = in.readLine();
			while (line != null) {
				// Every line gets "\n", so CRLF line ends become LF and a last line without an
				// end gains one. An empty stream gives "".
				res.append(line + "\n");
				line = in.readLine();
			}
		} finally {
			// Closed on a read error too.
			in.close();
		}
		return res.toString();
	}

	/**
	 * Affiche le programme dans l'éditeur.
	 * 
	 * @param f
	 *            Le fichier
	 */
	protected void afficherProgramme(File f) {
		try {
			setText(lire(new FileInputStream(f)));
			setCaretPosition(0);
			mainFrame.setRésultatCompil(null);
			mainFrame.setCompilationEnabled(true);
			// This must follow setText. The load itself produced undoable edits and enabled
			// saving, and resetting discards both.
			resetUndoManager();
			requestFocus();
		} catch (IOException ioe) {
			FenetreMessage fe = new FenetreMessage(
					"Erreur lors du chargement du programme.\n"
							+ ioe.getMessage(), "Erreur chargement programmes",
					"erreur");
			fe.afficherMessage();
			ioe.printStackTrace();
		}
	}

	// Sauvegarde de la source dans un fichier
	protected void saveFile() {
		try {
			FileOutputStream fos = new FileOutputStream(currentFile);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "ISO-8859-1");
			// Closed on a write error too.
			try {
				osw.write(getText());
			} finally {
				osw.close();
			}
			fos.close();
			resetUndoManager();
			if (!isEnabled())
				setEnabled(true);
			if (textModified)
				textModified = false;
		} catch (IOException ioe) {
			FenetreMessage fe = new FenetreMessage(
					"Erreur lors de la sauvegarde du programme.\nOpération annulée",
					"Erreur sauvegarde programme", "erreur");
			fe.afficherMessage();
		}
	}

	/**
	 * Sauve la source dans un nouveau fichier.
	 * 
	 * @param file
	 *            le nouveau fichier, et par la même occasion le répertoire de
	 *            travail
	 * @param ext
	 *            si vrai, ajoute l'extension .algo au nom du fichier
	 * @param force
	 *            Si vrai, sauvegarde forcée.
	 * @param texte
	 *            le texte à sauvegarder
	 * @return File Le fichier créé
	 * @exception Exception
	 *                En cas d'erreur
	 */

	protected File saveFileAs(File file, boolean ext, boolean force,
			String texte) throws Exception {
		try {
			String newFileName = (ext ? file.getPath() + ".algo" : file.getPath());
			File newFile = new File(newFileName);
			// Without force, an existing file stops the save before anything is written. This
			// Exception is not an IOException, so it reaches the caller without a dialog.
			if (!force && newFile.exists()) {
				throw new Exception("Le fichier " + newFileName
						+ " existe déjà");
			}
			FileOutputStream fos = new FileOutputStream(newFile);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "ISO-8859-1");
			// Closed on a write error too.
			try {
				osw.write(texte);
			} finally {
				osw.close();
			}
			fos.close();
			newFile.createNewFile();
			currentFile = newFile;
			// Reloading from disk shows exactly the saved text and resets undo again.
			afficherProgramme(currentFile);
			resetUndoManager();
			if (!isEnabled()) {
				setEnabled(true);
			}
			if (textModified) {
				textModified = false;
			}

			return newFile;

		} catch (IOException ioe) {
			FenetreMessage fe = new FenetreMessage(
					"Erreur lors de la sauvegarde du programme.\nOpération annulée",
					"Erreur sauvegarde programme", "erreur");
			fe.afficherMessage();
			ioe.printStackTrace();
			throw new Exception(
					"Erreur lors de la sauvegarde du fichier "
							+ file.getName());
		}
	}

	/**
	 * Positionne le curseur au début du texte
	 */
	protected void setCaretHome() {
		setCaretPosition(0);
	}

	/**
	 * Renvoie le numero de ligne et colonne du curseur.
	 * 
	 * @return Le numero de ligne et de colonne
	 */
	protected String getCaretPos() {
		String res;
		int pos = getCaretPosition();
		// Line and column get 1 added. The character offset is shown as the raw 0-based caret
		// position.
		int row = 1 + doc.getNumLigne(pos);
		int col = 1 + doc.getNumColonne(pos);
		res = "ligne " + row + ", colonne " + col + ", caractère " + pos;
		return res;
	}

	/**
	 * Renvoie l'état de cet éditeur.
	 * 
	 * @return L'état de l'éditeur
	 */
	public String toString() {
		return "[EditeurAlgo '"
				+ getName()
				+ "' : file='"
				+ (currentFile == null ? null : currentFile.getName())
				+ "' ; modified='" + isModified() + "']";
	}

	/**
	 * Sélectionne du texte.
	 * 
	 * @param ligneDeb
	 *            Début de la ligne
	 * @param colDeb
	 *            Début de la colonne
	 * @param ligneFin
	 *            Fin de ligne
	 * @param colFin
	 *            Fin de colonne
	 */

	public void sélectionne(int ligneDeb, int colDeb, int ligneFin, int colFin) {
		int ofsDeb = 0, ofsFin = 0;
		JTextArea jta = null;
		try {
			// The JTextArea is a copy of the text, used only to turn line numbers into offsets.
			jta = new JTextArea(doc.getText(0, doc.getLength()));
		} catch (BadLocationException e) {
		}
		try {
			// Lines and columns are 1-based. If line 1 is "abc", line 2 starts at offset 4, so
			// line 2, column 3 gives 4 + 3 - 1 = 6. A line out of range leaves the offset at 0.
			ofsDeb = jta.getLineStartOffset(ligneDeb - 1) + colDeb - 1;
		} catch (BadLocationException e) {
		}
		try {
			ofsFin = jta.getLineStartOffset(ligneFin - 1) + colFin - 1;
		} catch (BadLocationException e) {
		}
		setSelectionStart(ofsDeb);
		setSelectionEnd(ofsFin);
		getCaret().setSelectionVisible(true);
		revalidate();
		repaint();
	}

	/**
	 * Fixe l'état 'initial' de la gestion des Undo.<br>
	 * Concrètement utilisé après un chargement/sauvegarde.
	 */
	protected void resetUndoManager() {
		// With no edits left, the update calls clear textModified and remove the "*" from the tab
		// title.
		undoMngr.discardAllEdits();
		undoAction.update();
		redoAction.update();
		// La sauvegarde n'est plus possible depuis le menu...
		mainFrame.setSaveEnabled(false);
		// ... ni, bien sûr, depuis l'interface JTabbedPane
		mainFrame.getEditorsManager().setSaveEnabled(false);
	}

	/**
	 * Gestion des évènements 'undo'
	 * 
	 * @param e
	 *            Evènements que l'on peut 'undoter
	 */

	public void undoableEditHappened(UndoableEditEvent e) {
		// Compilation possible
		mainFrame.setCompilationEnabled(true);
		// Sauvegarde possible depuis le menu...
		mainFrame.setSaveEnabled(true);
		// ... et depuis l'interface JTabbedPane
		mainFrame.getEditorsManager().setCompilationEnabled(true);
		mainFrame.getEditorsManager().setSaveEnabled(true);

		// Save-all is enabled only when more than two editors are open.
		if (mainFrame.getEditorsManager().getNbEditors() > 2)
			mainFrame.setSaveAllEnabled(true);

		// On n'enregistre que les insertions et suppressions :
		// les changements de styles (coloration du texte...)
		// ne sont pas annulables.

		String str = e.getEdit().getPresentationName();
		// Edits are kept or dropped by the name the document gives them; since Java 9 their
		// toString no longer shows their class.
		if (str.equals(UIManager.getString("AbstractDocument.additionText"))
				|| str.equals(UIManager.getString("AbstractDocument.deletionText")))
			undoMngr.addEdit(e.getEdit());

		undoAction.update();
		redoAction.update();
	}

	/**
	 * Action 'annuler'.
	 */
	class MyUndoAction extends AbstractAction {
		public MyUndoAction() {
			super("Annuler");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				undoMngr.undo();
			} catch (CannotUndoException ex) {
				System.out.println("Annulation impossible : "
						+ ex.getMessage());
				ex.printStackTrace();
			}
			update();
			redoAction.update();
		}

		/**
		 * This keeps an invariant: the text counts as modified, and the tab shows "*", exactly
		 * when an undo is possible. Undoing back to the last load or save clears both.
		 */
		protected void update() {
			if (undoMngr.canUndo()) {
				setEnabled(true);
				mainFrame.setUndoBtEnabled(true);
				mainFrame.getUndoItem().setEnabled(true);
				if (!textModified) {
					textModified = true;
					// The tab is found by the editor's component name. If it is not found, the
					// title is left unchanged.
					String fileName = EditeurAlgo.this.getName();
					try {
						mainFrame.getEditorsManager().setTitleAt(
								mainFrame.getEditorsManager().getEditorRank(
										fileName), fileName + "*");
					} catch (Exception exP) {
					}
				}
			} else {
				setEnabled(false);
				mainFrame.setUndoBtEnabled(false);
				mainFrame.getUndoItem().setEnabled(false);
				if (textModified) {
					textModified = false;
					String fileName = EditeurAlgo.this.getName();
					try {
						mainFrame.getEditorsManager().setTitleAt(
								mainFrame.getEditorsManager().getEditorRank(
										fileName), fileName);
					} catch (Exception exP) {
					}
				}
			}
		}
	}

	protected void performUndo() {
		try {
			undoMngr.undo();
			// Unlike the undo action, this path recolours the text at the caret after undoing.
			doc.colorier(this.getCaretPosition());
		} catch (Exception ex) {
			System.out.println("Annulation impossible : " + ex.getMessage());
			ex.printStackTrace();
		}
		undoAction.update();
		redoAction.update();
	}

	/**
	 * Action 'rétablir'.
	 */
	class MyRedoAction extends AbstractAction {
		public MyRedoAction() {
			super("Rétablir");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				undoMngr.redo();
			} catch (CannotRedoException ex) {
				System.out.println("Rétablissement impossible : "
						+ ex.getMessage());
				ex.printStackTrace();
			}
			update();
			undoAction.update();
		}

		protected void update() {
			if (undoMngr.canRedo()) {
				setEnabled(true);
				mainFrame.setRedoBtEnabled(true);
				mainFrame.getRedoItem().setEnabled(true);
			} else {
				setEnabled(false);
				mainFrame.setRedoBtEnabled(false);
				mainFrame.getRedoItem().setEnabled(false);
			}
		}
	}

	protected void performRedo() {
		try {
			undoMngr.redo();
			// The text is recoloured after redo, as in performUndo.
			doc.colorier(this.getCaretPosition());
		} catch (Exception ex) {
			System.out.println("Rétablissement impossible : " + ex.getMessage());
			ex.printStackTrace();
		}
		undoAction.update();
		redoAction.update();
	}
}
