package fr.rendatro.sig.compalgo.editeur;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Affiche un message dans une fenêtre modale.
 * 
 * <p>
 * Autorise la saisie.
 * </p>
 */

public final class FenetreMessage extends JDialog {
	// Message à afficher
	private String msg;
	// Titre du message
	private String titre;
	// Type de message
	private String type;
	// réponse éventuelle
	private String reponse = null;
	/**
	 * Stays 0 until a confirm dialog is shown, and 0 equals JOptionPane.YES_OPTION.
	 */
	private int confirm;

	/**
	 * Constructeur.
	 * 
	 * @param msg
	 *            Le message à afficher
	 * @param titre
	 *            Le titre du message
	 * @param type
	 *            Le type du message
	 */
	public FenetreMessage(String msg, String titre, String type) {
		this.msg = msg;
		this.titre = titre;
		this.type = type;
	}

	/**
	 * Affiche le message.
	 */
	public void afficherMessage() {
		// Types are compared by exact string. Any other non-null type, whatever its spelling,
		// opens a yes/no/cancel confirmation.
		if (type.equals("erreur")) {
			JOptionPane.showMessageDialog(this, msg, titre,
					JOptionPane.ERROR_MESSAGE);
		} else if (type.equals("warning")) {
			JOptionPane.showMessageDialog(this, msg, titre,
					JOptionPane.WARNING_MESSAGE);
		} else if (type.equals("info")) {
			JOptionPane.showMessageDialog(this, msg, titre,
					JOptionPane.INFORMATION_MESSAGE);
		} else if (type.equals("saisie")) {
			// The answer is null if the user cancels.
			reponse = JOptionPane.showInputDialog(msg);
		} else {
			// The confirmation has no parent window, unlike the other dialogs, which use this
			// dialog as parent.
			confirm = JOptionPane.showConfirmDialog(null, msg, titre,
					JOptionPane.YES_NO_CANCEL_OPTION);
		}
	}

	/**
	 * Retourne la réponse suite à une saisie.
	 * 
	 * @return la réponse
	 */
	public String getReponse() {
		return reponse;
	}

	/**
	 * Retourne l'action de confirmation
	 * 
	 * @return la confirmation
	 */
	public int getConfirm() {
		return confirm;
	}
}
