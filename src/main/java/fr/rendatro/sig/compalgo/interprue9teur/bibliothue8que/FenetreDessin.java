package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Drawing window holding the pen state: position, direction (0 west, 1 north, 2 east, 3 south) and
 * whether the pen is down. The value -1 marks a coordinate or direction not yet set.
 */
public final class FenetreDessin extends JFrame {
	protected SurfaceDessin jpDessin = new SurfaceDessin(); // le panneau de
															// dessin
	protected int abscisse = -1; // positions en x du point
	protected int ordonnee = -1; // positions en y du point
	protected int direction = -1; // direction du point
	protected boolean styloBaisse = true; // état du stylo ; baissé ou levé ?
	graphique biblioGraphique = null;

	@Override
	public void finalize() {
		// Only while this is still the library's window; a newer window is left alone.
		if (biblioGraphique.fd == this) {
			biblioGraphique.graphEstInit = false;
			biblioGraphique.fd = null;
		}
	}

	/**
	 * Constructeur.
	 */
	public FenetreDessin(graphique graphe) {
		super("Fenêtre de dessin de CompAlgo");
		getContentPane().add(jpDessin);
		biblioGraphique = graphe;
		// Closing from the title bar warns the user, then goes through the graphics library so its
		// flag and window are reset too.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				JOptionPane
						.showMessageDialog(
								FenetreDessin.this,
								"Utilisez fermerGraph pour quitter le programme correctement.",
								"CompAlgo", JOptionPane.WARNING_MESSAGE);
				biblioGraphique.fermerGraph();
			}
		});
		setSize(SurfaceDessin.LARGEUR, SurfaceDessin.HAUTEUR);
		centrer();
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Vérification de l'initialisation de la zone de tracé (position et
	 * direction initiales).
	 */
	public void verifierInitialisationZoneDeTrace() throws DessinException {
		// A value still at -1 means the pen was never centred, placed or oriented. The window is
		// closed before the error is raised.
		if ((abscisse == -1) || (ordonnee == -1) || (direction == -1)) {
			biblioGraphique.fermerGraph();
			throw new DessinException(
					"La zone de dessin n'a pas été correctement initialisée.");
		}
	}

	/**
	 * Centrage de la fenêtre de dessin sur l'écran.
	 */
	public void centrer() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Application de l'initialisation nord demandé par l'utilisateur.
	 */
	public void nord() {
		direction = 1;
	}

	/**
	 * Fermeture de la fenêtre de dessin.
	 */
	public void fermerGraphe() {
		dispose();
	}

	/**
	 * Déplacement conditionné par un argument X et Y.
	 */
	public void allerEn(int x, int y) throws DessinException {
		verifierInitialisationZoneDeTrace();
		// Coordinates up to LARGEUR and HAUTEUR inclusive are accepted here. A rejected move
		// closes the window and keeps the old position.
		if ((x >= 0) && (x <= SurfaceDessin.LARGEUR) && (y >= 0)
				&& (y <= SurfaceDessin.HAUTEUR)) {
			abscisse = x;
			ordonnee = y;
		} else {
			biblioGraphique.fermerGraph();
			throw new DessinException(
					"Les nouvelles coordonnées du stylo sont invalides.");
		}
	}

	/**
	 * Déplacement du stylo d'un pas selon son orientation.
	 */
	public void avancerStylo() throws DessinException {
		verifierInitialisationZoneDeTrace();
		final int lgPas = 1; // on fait des pas de 1 pixel
		// Each step moves one pixel. Going past an edge closes the window and throws before the
		// position changes.
		switch (direction) {
		case 0: // ouest
			if ((abscisse - lgPas) < 0) {
				biblioGraphique.fermerGraph();
				throw new DessinException("Débordement à l'ouest.");
			}
			abscisse--;
			break;
		case 1: // nord
			if ((ordonnee - lgPas) < 0) {
				biblioGraphique.fermerGraph();
				throw new DessinException("Débordement au nord.");
			}
			ordonnee--;
			break;
		case 2: // est
			if ((abscisse + lgPas) > SurfaceDessin.LARGEUR) {
				biblioGraphique.fermerGraph();
				throw new DessinException("Débordement à l'est.");
			}
			abscisse++;
			break;
		case 3: // sud
			if ((ordonnee + lgPas) > SurfaceDessin.HAUTEUR) {
				biblioGraphique.fermerGraph();
				throw new DessinException("Débordement au sud.");
			}
			ordonnee++;
			break;
		}

		// The point is plotted after the move, so the starting position itself is never drawn.
		if (styloBaisse) {
			jpDessin.dessinerPoint(abscisse, ordonnee);
		}
	}

	/**
	 * Rotation du stylo de 90° vers la gauche.
	 */
	public void tournerGauche() throws DessinException {
		verifierInitialisationZoneDeTrace();
		// Left turn decrements modulo 4: west (0) wraps to south (3).
		direction = (direction == 0) ? 3 : direction - 1;
	}

	/**
	 * Rotation du stylo de 90° vers la droite.
	 */
	public void tournerDroite() throws DessinException {
		verifierInitialisationZoneDeTrace();
		// Right turn increments modulo 4: south (3) wraps to west (0).
		direction = (direction + 1) % 4;
	}

	/**
	 * Le stylo est levé.
	 */
	public void leverStylo() {
		styloBaisse = false;
	}

	/**
	 * Le stylo est baissé.
	 */
	public void baisserStylo() throws DessinException {
		verifierInitialisationZoneDeTrace();
		styloBaisse = true;
	}

	/**
	 * Fixe le stylo au centre de la grille de tracé.
	 */
	public void centrerStylo() {
		// With the default 640 by 480 surface the centre is (320, 240).
		abscisse = SurfaceDessin.LARGEUR / 2;
		ordonnee = SurfaceDessin.HAUTEUR / 2;
	}

	/**
	 * Remet le fond de la surface de tracé en blanc.
	 */
	public void effacerGraphique() {
		jpDessin.setBackground(Color.WHITE);
	}

	/**
	 * Renvoie la position (x,y) du stylo sur la grille de tracé.
	 */
	public String getPencilPosition() {
		return "(" + abscisse + ", " + ordonnee + ")";
	}

	/**
	 * Rafraîchit la table à dessin.
	 */
	public void refresh() {
		jpDessin.repaint();
	}
}
