package fr.rendatro.sig.compalgo.editeur;

import javax.swing.UIManager;

/**
 * Choix de l'apparence des fenêtres. À appeler avant d'ouvrir la première fenêtre.
 */
public final class PLAF {
	/**
	 * @param natif <code>true</code> installe l'apparence du système ; sinon l'apparence
	 *        courante est gardée. Une apparence qui ne peut être installée est ignorée.
	 */
	public static void setNativeLookAndFeel(boolean natif) {
		if (!natif)
			return;
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.err.println("Apparence du système indisponible : " + e.getMessage());
		}
	}
}
