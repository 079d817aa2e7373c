package fr.rendatro.sig.compalgo.editeur;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * Une fenêtre qui se souvient de ses coordonnées.
 *
 * <p>
 * Les coordonnées de chaque fenêtre sont sauvegardées dans les
 * préférences.
 * </p>
 */

public abstract class MemoryFrame extends JFrame {

	// Constantes de préférence
	/**
	 * Each MemoryFrame subclass has its own node, so each kind of window keeps its own bounds.
	 */
	private final Preferences prefs = Preferences.userNodeForPackage(MemoryFrame.class).node(getClass().getSimpleName());
	private final static String CLE_BOUNDS_X = "bounds_x";
	private final static String CLE_BOUNDS_Y = "bounds_y";
	private final static String CLE_BOUNDS_W = "bounds_w";
	private final static String CLE_BOUNDS_H = "bounds_h";

	/**
	 * Construction d'une frame dynamique exploitant les préférences pour se 
	 * souvenir de son état.
	 * 
	 * @param titre titre de la fenetre
	 * @param dynamicLayout vrai pour activer le réarrangement
	 * @param exitOnClose si vrai, on stoppe la JVM lorsque la fenêtre est fermée
	 */
	public MemoryFrame(String titre, boolean dynamicLayout, final boolean exitOnClose) {
		super(titre);
		
		// This setting applies to the whole toolkit, not only this window.
		getToolkit().setDynamicLayout(dynamicLayout);
			
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				storeBounds();
				if (exitOnClose) {
					// Bounds are saved before the JVM stops. A window closed any other way does
					// not save them.
					System.exit(0);
				} else {
					dispose();
				}
			}
		});
		
		restoreBounds();

	}

	/**
	 * Sauve les coordonnées de la fenêtre dans les préférences.
	 *
	 */

	private void storeBounds() {
		Rectangle bounds = getBounds();
		prefs.put(CLE_BOUNDS_X, String.valueOf(bounds.x));
		prefs.put(CLE_BOUNDS_Y, String.valueOf(bounds.y));
		prefs.put(CLE_BOUNDS_W, String.valueOf(bounds.width));
		prefs.put(CLE_BOUNDS_H, String.valueOf(bounds.height));
		
	}

	/**
	 * Restaure les coordonnées de la fenêtre depuis les préférences, ou
	 * centre une fenêtre de taille par défaut si elles sont absentes.
	 *
	 */

	private void restoreBounds() {
		try  {
			// A missing key gives null, and parsing null throws NumberFormatException. So any
			// absent value falls back to 640x480, centred.
			int x = Integer.parseInt(prefs.get(CLE_BOUNDS_X, null));
			int y = Integer.parseInt(prefs.get(CLE_BOUNDS_Y, null));
			int w = Integer.parseInt(prefs.get(CLE_BOUNDS_W, null));
			int h = Integer.parseInt(prefs.get(CLE_BOUNDS_H, null));
			setBounds(new Rectangle(x,y,w,h));
		} catch (NumberFormatException nfe) {
			setSize(640,480);
			centrer();
		}
	}

	/**
	 * Montre ou cache la fenêtre.
	 *
	 * @param b show or hide 
	 */

	public void setVisible(boolean b) {
		// Bounds are kept when the window hides and restored when it shows from hidden, so moves
		// made since are not lost.
		if (b && !isVisible()) restoreBounds();
		if (!b && isVisible()) storeBounds();
		super.setVisible(b);
	}
	
	/**
	 * Centre la fenêtre sur l'écran
	 *
	 */

	public void centrer() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// A window larger than the screen gets a negative position.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
	}

}
