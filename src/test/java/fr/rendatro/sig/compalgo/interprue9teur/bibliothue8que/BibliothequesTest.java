/*
 * Programs that import libraries are run and checked by their printed output or by what they leave
 * behind: the pixels drawn, or the file written. exécuter wraps the given body lines in a program
 * named essai that declares an Entier i. It writes the program beside the library .spec files and
 * runs it with Exue9cute. The last two tests add a library written in the language, an outils.spec
 * with its outils.algo, and check that such an .algo may not hold a main program.
 */
package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.rendatro.sig.compalgo.Compalgo;
import fr.rendatro.sig.compalgo.Exue9cute;
import fr.rendatro.sig.compalgo.Programmes;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Programs that import the libraries of the bibliotheque folder, or one written in the language.
 */
public class BibliothequesTest {
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private String exécuter(String entrée, String importer, String... corps) throws Exception {
		// Body lines are joined with line ends and placed between début and fin.
		String texte = "importer " + importer + ";\nprogramme essai\nglossaire\n    i <Entier>;\ndébut\n"
				+ String.join("\n", corps) + "\nfin\n";
		return Programmes.lancer(Exue9cute::main, entrée,
				Programmes.écrire(dossier.getRoot(), "essai.algo", texte));
	}

	@Test(timeout = 20000)
	public void alue9atoireTireDansLesBornes() throws Exception {
		// 50 draws of générerEntier(6) must each fall in 0..5. Then générerEntier, with no
		// argument, must not be negative.
		String sortie = exécuter("", "entrue9eSortie, alue9atoire",
				"    i <- 0;", "    tantque i < 50 faire", "        écrirenl(générerEntier(6));",
				"        i <- i + 1;", "    fin tantque;", "    écrirenl(générerEntier);");
		String[] lignes = sortie.split("\n");
		// 52 lines are the 51 numbers plus the end line.
		assertEquals(sortie, 52, lignes.length);
		for (int l = 0; l < 50; l++)
			assertTrue(sortie, Integer.parseInt(lignes[l]) >= 0 && Integer.parseInt(lignes[l]) <= 5);
		assertTrue(sortie, Integer.parseInt(lignes[50]) >= 0);
	}

	@Test(timeout = 20000)
	public void graphiqueTraceUnCarré() throws Exception {
		// The pen moves 400 steps and turns right every 100, so it draws a square.
		exécuter("", "graphique", "    ouvrirGraph;", "    centrerStylet;", "    orienterNord;",
				"    baisserStylet;", "    i <- 0;", "    tantque i < 400 faire", "        déplacerStylet;",
				"        i <- i + 1;", "        si i mod 100 = 0 alors", "            pivoterDroite;",
				"        fin si;", "    fin tantque;");
		FenetreDessin fd = null;
		for (Window w : Window.getWindows())
			if (w instanceof FenetreDessin && w.isShowing())
				fd = (FenetreDessin) w;
		Rectangle noirs = null;
		int n = 0;
		for (int x = 0; x < SurfaceDessin.LARGEUR; x++)
			for (int y = 0; y < SurfaceDessin.HAUTEUR; y++)
				if ((fd.jpDessin.img.getRGB(x, y) & 0xffffff) == 0) {
					n++;
					if (noirs == null) noirs = new Rectangle(x, y, 1, 1);
					else noirs.add(new Rectangle(x, y, 1, 1));
				}
		fd.dispose();
		// Each side is 100 steps and covers 101 pixels, and the sides share their corners, so 4 *
		// 100 = 400 pixels in a 101 by 101 box.
		assertEquals(400, n);
		assertEquals(101, noirs.width);
		assertEquals(101, noirs.height);
	}

	@Test(timeout = 20000)
	public void fichierÉcritDansLeFichierChoisi() throws Exception {
		final File choisi = dossier.newFile("sortie.txt");
		// ouvrirFichier opens a modal chooser while exécuter holds this thread, so a second thread
		// polls for the dialog and approves the file. It takes the chooser to be the first
		// component of the dialog's content pane.
		Thread choix = new Thread() {
			@Override public void run() {
				try {
					for (;;) {
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing()) {
								final JFileChooser fc = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										fc.setSelectedFile(choisi);
										fc.approveSelection();
									}
								});
								return;
							}
						Thread.sleep(50);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		choix.start();
		exécuter("", "fichier", "    ouvrirFichier;", "    écrireFichierNL(\"première ligne\");",
				"    écrireFichierNL(2);", "    fermerFichier;");
		// join ensures the chooser thread has finished before the file is read.
		choix.join();
		// The library writes with the platform's default charset, and the number 2 comes out as
		// the text "2".
		assertEquals(Arrays.asList("première ligne", "2"), Files.readAllLines(choisi.toPath(),
				java.nio.charset.Charset.defaultCharset()));

		// Writing with no file open prints an error instead of writing anything.
		String sortie = exécuter("", "fichier", "    écrireFichierNL(\"perdue\");");
		assertTrue(sortie, sortie.contains("Erreur - Pas de fichier ouvert."));
	}

	@Test(timeout = 20000)
	public void pauseReprendSurEntrée() throws Exception {
		// pause prints a prompt ending in "continuer..." with no line end and waits for one line.
		// The typed "\n" lets it go on, so "suite" follows on the same line.
		assertTrue(exécuter("\n", "entrue9eSortie", "    pause;", "    écrirenl(\"suite\");")
				.endsWith("continuer...suite\n(Exécution terminée.)\n"));
	}

	@Test(timeout = 20000)
	public void uneBibliothèqueÉcriteDansLeLangageEstExécutée() throws Exception {
		// outils.spec declares carré and outils.algo defines it, so importing outils runs the body
		// written in the language: 7 * 7 = 49.
		Programmes.écrire(dossier.getRoot(), "outils.spec",
				"fonction carré(entrée n <Entier>) retourne <Entier>;\n");
		Programmes.écrire(dossier.getRoot(), "outils.algo",
				"fonction carré(entrée n <Entier>) retourne <Entier>\ndébut\n    retourner n * n;\nfin\n");
		assertEquals("49\n(Exécution terminée.)\n",
				exécuter("", "entrue9eSortie, outils", "    écrirenl(carré(7));"));
	}

	@Test(timeout = 20000)
	public void unProgrammeDansUnFichierImportéEstRefusé() throws Exception {
		// A main program inside the imported outils.algo is reported at 1:1 of that file, where
		// its programme keyword starts.
		Programmes.écrire(dossier.getRoot(), "outils.spec", "procédure rien;\n");
		Programmes.écrire(dossier.getRoot(), "outils.algo",
				"programme intrus\nglossaire\n    i <Entier>;\ndébut\n    i <- 1;\nfin\n");
		String fic = Programmes.écrire(dossier.getRoot(), "essai.algo",
				"importer outils;\nprogramme essai\nglossaire\n    i <Entier>;\ndébut\n    i <- 1;\nfin\n");
		String sortie = Programmes.lancer(Compalgo::main, "", fic);
		assertTrue(sortie, sortie.startsWith("Erreur\t" + new File(dossier.getRoot(), "outils.algo")
				+ ":1:1: La déclaration du programme principal doit apparaître uniquement dans le "
				+ "fichier directement compilé.\n"));
	}
}
