/*
 * Writes a program to a temporary folder and launches Due9bogue.main on it. It then finds the
 * newly shown FenueatreDebug and waits until the run is paused at its start. Tests drive the
 * window by clicking its buttons or dispatching mouse and window events on the Swing event thread.
 * Each check polls through Programmes.attendre until it holds. Programmes.toutFermer runs after
 * every test; tests that load another program call it themselves first.
 */
package fr.rendatro.sig.compalgo.visu;

import static fr.rendatro.sig.compalgo.Programmes.attendre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.rendatro.sig.compalgo.Due9bogue;
import fr.rendatro.sig.compalgo.Programmes;
import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The debug window as Due9bogue opens it on the example program, driven by its buttons.
 */
public class DebogueurTest {
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	FenueatreDebug fenêtre;
	String fichier;

	@Before
	public void ouvrir() throws Exception {
		ouvrir("essai.algo", Programmes.EXEMPLE);
	}

	void ouvrir(String nom, String texte) throws Exception {
		fichier = Programmes.écrire(dossier.getRoot(), nom, texte);
		Due9bogue.main(new String[] { fichier });
		// A test that reopens still holds the previous window, so this picks a showing window
		// other than that one.
		for (Frame f : Frame.getFrames())
			if (f instanceof FenueatreDebug && f.isShowing() && f != fenêtre)
				fenêtre = (FenueatreDebug) f;
		// The run is paused on its start once the interpreter says it is stepping.
		attendre(new Callable<Boolean>() {
			public Boolean call() { return Interprue9teur.ref().stepping; }
		});
		// Stepping alone is not enough: the buttons may not yet reflect the pause.
		attendreÉtat(true);
	}

	@After
	public void fermer() throws Exception {
		Programmes.toutFermer();
	}

	/**
	 * Depth-first search that also descends into matches, since every Swing component is a
	 * Container.
	 */
	static <T> List<T> trouver(Container c, Class<T> classe, List<T> liste) {
		for (Component fils : c.getComponents()) {
			if (classe.isInstance(fils)) liste.add(classe.cast(fils));
			if (fils instanceof Container) trouver((Container) fils, classe, liste);
		}
		return liste;
	}

	JButton bouton(String texte) {
		for (JButton b : trouver(fenêtre, JButton.class, new ArrayList<JButton>()))
			if (b.getText().equals(texte)) return b;
		throw new AssertionError("pas de bouton " + texte);
	}

	/** Waits for the window to show a paused run (step buttons on) or a running one. */
	void attendreÉtat(final boolean enPause) throws Exception {
		attendre(new Callable<Boolean>() {
			// The enabled state of ">|" must match the wanted state, and "X" must be enabled in
			// both cases.
			public Boolean call() { return bouton(">|").isEnabled() == enPause && bouton("X").isEnabled(); }
		});
	}

	void appuyer(String texte) throws Exception {
		final JButton b = bouton(texte);
		// doClick on a disabled button fires no action, so this waits for the button to be enabled
		// first.
		attendre(new Callable<Boolean>() {
			public Boolean call() { return b.isEnabled(); }
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { b.doClick(); }
		});
	}

	VisuFichiers source() {
		return trouver(fenêtre, VisuFichiers.class, new ArrayList<VisuFichiers>()).get(0);
	}

	JTable pileDAppels() {
		for (JTable t : trouver(fenêtre, JTable.class, new ArrayList<JTable>()))
			if (t.getModel() instanceof Modue8leTablePileAppels) return t;
		return null;
	}

	/** The number of the source line that the window highlights. */
	int ligneSurlignée() throws Exception {
		JTextArea src = trouver(source(), JTextArea.class, new ArrayList<JTextArea>()).get(0);
		// With no selection the result is 0. Otherwise getLineOfOffset is zero-based, so a
		// selection on the eleventh line gives 10 + 1 = 11.
		return src.getSelectedText() == null ? 0 : src.getLineOfOffset(src.getSelectionStart()) + 1;
	}

	/** Clicks the breakpoint column on the given line, runs, and waits for the pause on arrêt. */
	void arrêtSur(final int ligne, final int arrêt) throws Exception {
		final JTable gouttière = trouver(source(), JTable.class, new ArrayList<JTable>()).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				int y = gouttière.getCellRect(ligne - 1, 0, true).y + 2;
				gouttière.dispatchEvent(new MouseEvent(gouttière, MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 5, y, 1, false, MouseEvent.BUTTON1));
			}
		});
		// Checks that the interpreter registered the breakpoint before the run starts.
		assertTrue(Interprue9teur.pAExiste(fichier, ligne));
		appuyer(">>");
		attendre(new Callable<Boolean>() {
			public Boolean call() throws Exception { return ligneSurlignée() == arrêt; }
		});
		attendreÉtat(true);
	}

	@Test(timeout = 30000)
	public void unPointDArrêtPoséDèsLOuvertureArrêteLExécution() throws Exception {
		arrêtSur(11, 11);
		// The pause comes before the program prints "20".
		assertFalse(fenêtre.console.buffer.getText().contains("20"));
	}

	@Test(timeout = 30000)
	public void unPointDArrêtSurLaSuiteDUneInstructionArrêteSurElle() throws Exception {
		// Closes the example window and its engine before loading another program.
		fermer();
		ouvrir("deux.algo", "importer entrue9eSortie;\nprogramme deux\ndébut\n    écrirenl(1);\n"
				+ "    écrirenl(\n        2);\nfin\n");
		arrêtSur(6, 5);
		assertFalse(fenêtre.console.buffer.getText().contains("2"));
	}

	void pas(String bouton, final int ligne) throws Exception {
		appuyer(bouton);
		attendre(new Callable<Boolean>() {
			public Boolean call() throws Exception { return ligneSurlignée() == ligne; }
		});
		attendreÉtat(true);
	}

	@Test(timeout = 30000)
	public void lePasÀPasSurligneLInstructionEtMontreLaPileDAppels() throws Exception {
		pas(">|", 28);
		assertEquals(1, pileDAppels().getRowCount());
		assertEquals("Programme principal", pileDAppels().getValueAt(0, 1));
		pas(">|", 9);
		assertEquals(2, pileDAppels().getRowCount());
		assertEquals("remplir", pileDAppels().getValueAt(1, 1));
		pas(">|", 10);
	}

	@Test(timeout = 30000)
	public void laPauseArrêteUneBoucleEnCours() throws Exception {
		fermer();
		ouvrir("boucle.algo", "programme boucle\nglossaire\n    i <Entier>;\ndébut\n    i <- 0;\n"
				+ "    tantque VRAI faire\n        i <- i + 1;\n    fin tantque;\nfin\n");
		appuyer(">>");
		attendreÉtat(false);
		appuyer("||");
		attendreÉtat(true);
		attendre(new Callable<Boolean>() {
			// The pause can land on either the loop header or its body.
			public Boolean call() throws Exception { return ligneSurlignée() == 6 || ligneSurlignée() == 7; }
		});
	}

	@Test(timeout = 30000)
	public void arrêterFinitLExécutionEtSonMoteur() throws Exception {
		pas(">|", 28);
		assertTrue(Programmes.moteurEnVie());
		appuyer("X");
		attendre(new Callable<Boolean>() {
			public Boolean call() { return !Programmes.moteurEnVie(); }
		});
		// After "X", the console shows the end message and ">>" is enabled again.
		assertTrue(fenêtre.console.buffer.getText().contains("(Exécution terminée.)"));
		assertTrue(bouton(">>").isEnabled());
	}

	@Test(timeout = 30000)
	public void fermerLaFenêtreFinitLExécution() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fenêtre.dispatchEvent(new WindowEvent(fenêtre, WindowEvent.WINDOW_CLOSING));
			}
		});
		// The window is already disposed once invokeAndWait returns. The engine stops later, so
		// its end is polled.
		assertFalse(fenêtre.isDisplayable());
		attendre(new Callable<Boolean>() {
			public Boolean call() { return !Programmes.moteurEnVie(); }
		});
	}
}
