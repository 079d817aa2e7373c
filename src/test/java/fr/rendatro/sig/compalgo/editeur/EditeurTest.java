/*
 * The whole editor is started through Main.main, and the test keeps the MainFrame that is showing.
 * A user is imitated: menu items are clicked later on the Swing event thread, so a modal dialog
 * they open never blocks the test thread. The test thread then polls the open windows to find that
 * dialog and answer it. Every wait goes through Programmes.attendre, which gives up after 200
 * polls 50 ms apart. After each test, toutFermer disposes all windows and waits for the
 * interpreter's engine thread to end, so each test starts with a new editor.
 */
package fr.rendatro.sig.compalgo.editeur;

import static fr.rendatro.sig.compalgo.Programmes.attendre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.rendatro.sig.compalgo.Main;
import fr.rendatro.sig.compalgo.Programmes;
import fr.rendatro.sig.compalgo.visu.CompalgoConsole;
import fr.rendatro.sig.compalgo.visu.TableMessages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editor as Main builds it, driven through its menus and dialogs as a user would.
 */
public class EditeurTest {
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * Set by ouvrir. It stays null if no MainFrame is showing, and every helper then fails.
	 */
	MainFrame fenêtre;

	@Before
	public void ouvrir() throws Exception {
		Main.main(new String[] { "-I", "bibliotheque" });
		// Frame.getFrames also returns frames that earlier tests disposed; isShowing keeps only
		// the live one.
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame && f.isShowing())
				fenêtre = (MainFrame) f;
	}

	@After
	public void fermer() throws Exception {
		// Without this, windows and a running engine thread would still be there when the next
		// test starts its editor.
		Programmes.toutFermer();
	}

	/** Clicks the menu item as a user does; a dialog it opens does not block the caller. */
	void choisir(String menu, String article) throws Exception {
		// Menus and items are matched by their displayed text. getMenu and getItem give null for
		// entries that are not menus or items, such as separators, hence the null checks.
		for (int m = 0; m < fenêtre.getJMenuBar().getMenuCount(); m++) {
			JMenu jm = fenêtre.getJMenuBar().getMenu(m);
			if (jm != null && jm.getText().equals(menu))
				for (int i = 0; i < jm.getItemCount(); i++) {
					final JMenuItem item = jm.getItem(i);
					if (item != null && item.getText().equals(article)) {
						// A disabled item ignores doClick, so the test waits until the editor
						// enables it.
						attendre(new Callable<Boolean>() {
							public Boolean call() { return item.isEnabled(); }
						});
						// invokeLater rather than invokeAndWait: the click may open a modal dialog
						// that only returns once answered, and the test thread must stay free to
						// answer it.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() { item.doClick(); }
						});
						return;
					}
				}
		}
		throw new AssertionError("pas d'article " + menu + " > " + article);
	}

	/**
	 * A depth-first search that returns the first component of the class found, or null if there
	 * is none.
	 */
	static <T> T trouver(Container c, Class<T> classe) {
		for (Component fils : c.getComponents()) {
			if (classe.isInstance(fils)) return classe.cast(fils);
			if (fils instanceof Container) {
				T t = trouver((Container) fils, classe);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The first showing dialog holding a component of that class. */
	static <T> T dialogue(final Class<T> classe) throws Exception {
		// A one-element array lets the anonymous Callable hand its result back.
		final Object[] trouvé = new Object[1];
		// Polling covers a dialog opened by an invokeLater click that is not showing yet.
		attendre(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						trouvé[0] = trouver((JDialog) w, classe);
				return trouvé[0] != null;
			}
		});
		return classe.cast(trouvé[0]);
	}

	/** Picks the files in the chooser that the last menu click opened; none cancels it. */
	static void choisirFichier(final File... f) throws Exception {
		final JFileChooser fc = dialogue(JFileChooser.class);
		// The chooser is changed on the event thread. approveSelection or cancelSelection closes
		// it, which lets the editor code waiting on it go on.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (f.length == 0) {
					fc.cancelSelection();
					return;
				}
				fc.setSelectedFiles(f);
				fc.approveSelection();
			}
		});
	}

	/**
	 * Answers the question that the editor asks, again until its dialog closes: the dialog clears
	 * the answer once it is shown.
	 */
	static void répondre(final int réponse) throws Exception {
		final JOptionPane question = dialogue(JOptionPane.class);
		// The value is set again on each poll until the dialog is gone, because a value set before
		// the dialog shows is cleared.
		attendre(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() { question.setValue(réponse); }
				});
				return !question.isShowing();
			}
		});
	}

	/**
	 * replaceSelection inserts at the caret when nothing is selected.
	 */
	void taper(final String texte) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { fenêtre.editorsMgr.getSelectedEditor().replaceSelection(texte); }
		});
	}

	void ouvrirProgramme(String nom, final String texte) throws Exception {
		choisir("Fichier", "Ouvrir");
		choisirFichier(new File(Programmes.écrire(dossier.getRoot(), nom, texte)));
		// Equal text shows that the file written in ISO-8859-1 was read back whole, accented
		// letters included.
		attendre(new Callable<Boolean>() {
			public Boolean call() {
				EditeurAlgo éditeur = fenêtre.editorsMgr.getSelectedEditor();
				return éditeur != null && éditeur.getText().equals(texte);
			}
		});
	}

	void compiler() throws Exception {
		// The hash code of the first panelBas component is recorded, or 0 if the panel is empty.
		// Compiling counts as done once a component with another hash code stands there, since the
		// new result replaced the old one.
		final int n = fenêtre.panelBas.getComponentCount() == 0 ? 0 : fenêtre.panelBas.getComponent(0).hashCode();
		choisir("Programme", "Compiler");
		attendre(new Callable<Boolean>() {
			public Boolean call() {
				return fenêtre.panelBas.getComponentCount() > 0 && fenêtre.panelBas.getComponent(0).hashCode() != n;
			}
		});
	}

	CompalgoConsole exécuter() throws Exception {
		choisir("Programme", "Exécuter");
		attendre(new Callable<Boolean>() {
			public Boolean call() { return trouver(fenêtre.panelBas, CompalgoConsole.class) != null; }
		});
		return trouver(fenêtre.panelBas, CompalgoConsole.class);
	}

	@Test(timeout = 30000)
	public void uneErreurDeCompilationVaDansLaTableDesMessages() throws Exception {
		ouvrirProgramme("faux.algo", "importer entrue9eSortie;\nprogramme faux\ndébut\n    écrirenl(1)\n    écrirenl(2);\nfin\n");
		compiler();
		// The table shows the same message, file and position as the command line, with the
		// position written "5 : 5".
		final TableMessages table = trouver(fenêtre.panelBas, TableMessages.class);
		assertEquals(1, table.getRowCount());
		assertEquals("attendait pointvirgule", table.getValueAt(0, 1));
		assertEquals(new File(dossier.getRoot(), "faux.algo").getPath(), table.getValueAt(0, 2));
		assertEquals("5 : 5", table.getValueAt(0, 3));
		// Selecting the row must move the editor's selection to the error position, the start of
		// écrirenl(2).
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { table.setRowSelectionInterval(0, 0); }
		});
		EditeurAlgo éditeur = fenêtre.editorsMgr.getSelectedEditor();
		assertEquals(éditeur.getText().indexOf("écrirenl(2)"), éditeur.getSelectionStart());
	}

	@Test(timeout = 30000)
	public void compilerPuisExécuterAfficheDansLaConsole() throws Exception {
		ouvrirProgramme("salut.algo", "importer entrue9eSortie;\nprogramme salut\nglossaire\n    nom <Chaîne>;\n"
				+ "début\n    écrirenl(\"Nom ?\");\n    lire(nom);\n    écrirenl(\"Bonjour \" );\n    écrirenl(nom);\n"
				+ "    lire(nom);\n    écrirenl(nom);\n    écrirenl(\".\");\nfin\n");
		compiler();
		assertEquals("Compilation réussie !", trouver(fenêtre.panelBas, JLabel.class).getText());
		final CompalgoConsole console = exécuter();
		attendre(new Callable<Boolean>() {
			public Boolean call() { return console.buffer.getText().contains("Nom ?"); }
		});
		// "è" is erased by the backspace and replaced by "é", and the first Enter ends the first
		// line. The second Enter sends an empty line. The console echoes typed lines, so the
		// expected text holds the first name twice: once echoed, once printed. It then has two
		// empty lines: the echoed Enter and the printed empty name.
		for (char c : "Zoè\bé\n\n".toCharArray())
			console.buffer.dispatchEvent(new KeyEvent(console.buffer, KeyEvent.KEY_TYPED,
					System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
		attendre(new Callable<Boolean>() {
			public Boolean call() { return console.buffer.getText().contains("(Exécution terminée.)"); }
		});
		assertEquals("Nom ?\nZoé\nBonjour \nZoé\n\n\n.\n(Exécution terminée.)\n", console.buffer.getText());
	}

	@Test(timeout = 30000)
	public void enregistrerSousAjouteLExtension() throws Exception {
		choisir("Fichier", "Nouveau");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { fenêtre.editorsMgr.getSelectedEditor().replaceSelection("programme é\n"); }
		});
		// The name "essai" is typed with no extension, and the file must appear as essai.algo.
		choisir("Fichier", "Enregistrer sous...");
		choisirFichier(new File(dossier.getRoot(), "essai"));
		final File algo = new File(dossier.getRoot(), "essai.algo");
		// The file is written after the chooser closes, on the editor's side, so its length is
		// polled.
		attendre(new Callable<Boolean>() {
			public Boolean call() { return algo.length() > 0; }
		});
		// é must come back as the same single ISO-8859-1 byte that was saved.
		assertEquals("programme é\n", new String(Files.readAllBytes(algo.toPath()), Programmes.ISO));
	}

	@Test(timeout = 30000)
	public void arrêterFinitUnProgrammeQuiBoucle() throws Exception {
		ouvrirProgramme("boucle.algo", "programme boucle\nglossaire\n    i <Entier>;\ndébut\n    i <- 0;\n"
				+ "    tantque VRAI faire\n        i <- i + 1;\n    fin tantque;\nfin\n");
		compiler();
		final CompalgoConsole console = exécuter();
		// After half a second the endless loop must still be running.
		Thread.sleep(500);
		assertFalse(console.buffer.getText().contains("(Exécution terminée.)"));
		choisir("Programme", "Arrêter");
		attendre(new Callable<Boolean>() {
			public Boolean call() { return console.buffer.getText().contains("(Exécution terminée.)"); }
		});
		assertEquals(KeyEvent.VK_F10, fenêtre.stopItem.getAccelerator().getKeyCode());
	}

	@Test(timeout = 30000)
	public void fermerLaFenêtreDemandeSiLOnEnregistre() throws Exception {
		final boolean[] sortie = new boolean[1];
		// This manager allows every permission but turns System.exit into a SecurityException and
		// records the attempt. The editor's exit on close is then seen without ending the JVM
		// running the tests.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {
			}
			@Override public void checkExit(int status) {
				sortie[0] = true;
				throw new SecurityException("sortie");
			}
		});
		try {
			choisir("Fichier", "Nouveau");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() { fenêtre.editorsMgr.getSelectedEditor().replaceSelection("programme p\n"); }
			});
			// The closing event is posted later, because its handler opens a modal question.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fenêtre.dispatchEvent(new WindowEvent(fenêtre, WindowEvent.WINDOW_CLOSING));
				}
			});
			JOptionPane question = dialogue(JOptionPane.class);
			assertTrue(question.getMessage().toString().contains("n'a pas été sauvegardé"));
			// Nothing may exit before the question is answered.
			assertFalse(sortie[0]);
			// Answering with the option text "Aucun" must lead on to the exit.
			question.setValue("Aucun");
			attendre(new Callable<Boolean>() {
				public Boolean call() { return sortie[0]; }
			});
		} finally {
			// Removing the manager lets later code and the JVM exit normally.
			System.setSecurityManager(null);
		}
	}

	@Test(timeout = 30000)
	public void fermerUnProgrammeSansFichierLEnregistreOuLeGarde() throws Exception {
		choisir("Fichier", "Nouveau");
		taper("programme p\n");
		choisir("Fichier", "Fermer");
		répondre(JOptionPane.YES_OPTION);
		// Cancelling the chooser after saying yes leaves the editor open, so Fermer is asked
		// again.
		choisirFichier();
		choisir("Fichier", "Fermer");
		répondre(JOptionPane.YES_OPTION);
		final File algo = new File(dossier.getRoot(), "p.algo");
		// The second time a file is chosen, so the text is saved there and the last editor closes.
		choisirFichier(algo);
		attendre(new Callable<Boolean>() {
			public Boolean call() { return fenêtre.editorsMgr.getNbEditors() == 0; }
		});
		assertEquals("programme p\n", new String(Files.readAllBytes(algo.toPath()), Programmes.ISO));
	}

	@Test(timeout = 30000)
	public void lesAutresProgrammesGardentLeursModifications() throws Exception {
		File ailleurs = dossier.newFolder("ailleurs");
		// taper inserts at the caret, which the assertion below expects at the start of x.algo.
		ouvrirProgramme("x.algo", "programme x\n");
		taper("-- modifié\n");
		ouvrirProgramme("b.algo", "programme b\n");
		choisir("Fichier", "Enregistrer sous...");
		// b is saved under the name x.algo in another folder, so two tabs now bear that file name.
		choisirFichier(new File(ailleurs, "x.algo"));
		attendre(new Callable<Boolean>() {
			public Boolean call() { return fenêtre.editorsMgr.getNbEditors() == 3; }
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { fenêtre.editorsMgr.setSelectedIndex(1); }
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { fenêtre.editorsMgr.closeOthersItem.doClick(); }
		});
		// Cancelling the question asked while closing the other tabs must keep the modified one:
		// two tabs remain, and tab 0 still starts with the typed comment.
		répondre(JOptionPane.CANCEL_OPTION);
		attendre(new Callable<Boolean>() {
			public Boolean call() { return fenêtre.editorsMgr.getNbEditors() == 2; }
		});
		assertTrue(fenêtre.editorsMgr.getEditeur(0).getText().startsWith("-- modifié"));
	}
}
