package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

/**
 * Bibliothèque graphique : commandes de tracé dans une fenêtre de dessin.
 */
public final class graphique {
	/**
	 * graphEstInit tells whether fd may be used. Every command except ouvrirGraph checks it first.
	 */
	boolean trace = false;
	FenetreDessin fd = null;
	public boolean graphEstInit = false;

	/**
	 * When not initialised, any leftover window is closed before the error is raised.
	 */
	private void assert_graphIsInit(String nomRoutine) {
		if (!graphEstInit) {
			if (fd != null)
				fd.fermerGraphe();
			throw new DessinException(
					"La zone graphique doit être initialisée avant d'utiliser "
							+ nomRoutine + ".");
		}
	}

	/**
	 * Oriente la direction du stylo au nord.
	 */
	public void orienterNord() {
		assert_graphIsInit("orienterNord");
		fd.nord();
	}

	/**
	 * Centre le stylo sur la grille de tracé.
	 */
	public void centrerStylet() {
		assert_graphIsInit("centrerStylet");
		fd.centrerStylo();
	}

	/**
	 * Ouvre la fenêtre de tracé.
	 */
	public void ouvrirGraph() {
		// An open window is closed and replaced by a new one, whose pen position and direction
		// start unset at -1.
		if (fd != null) {
			fd.fermerGraphe();
			graphEstInit = false;
		}
		if (!graphEstInit) {
			fd = new FenetreDessin(this);
			fd.setVisible(true);
			fd.setEnabled(true);
			graphEstInit = true;
		} else {
			fd.fermerGraphe();
			throw new DessinException("Le graphique a déjà été initialisé !");
		}
	}

	/**
	 * Ferme la fenêtre de tracé.
	 */
	public void fermerGraph() {
		// Requires an open window. Afterwards every drawing command fails until ouvrirGraph is
		// called.
		assert_graphIsInit("fermerGraph");
		graphEstInit = false;
		fd.fermerGraphe();
	}

	/**
	 * Lève le stylo.
	 */
	public void leverStylet() {
		assert_graphIsInit("leverStylet");
		fd.leverStylo();
	}

	/**
	 * Baisse le stylo.
	 */
	public void baisserStylet() {
		assert_graphIsInit("baisserStylet");
		fd.baisserStylo();
	}

	/**
	 * Déplace le stylo d'un pas orienté.
	 */
	public void déplacerStylet() {
		assert_graphIsInit("déplacerStylet");
		fd.avancerStylo();
	}

	/**
	 * Oriente le stylo vers la gauche.
	 */
	public void pivoterGauche() {
		assert_graphIsInit("pivoterGauche");
		fd.tournerGauche();
	}

	/**
	 * Oriente le stylo vers la droite.
	 */
	public void pivoterDroite() {
		assert_graphIsInit("pivoterDroite");
		fd.tournerDroite();
	}
}
