package fr.rendatro.sig.compalgo;

import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Writes programs beside the library .spec files, as a user saves them, and runs the programs'
 * main methods with a given standard input, giving back what they print.
 */
public class Programmes {
	public static final Charset ISO = Charset.forName("ISO-8859-1");

	public static final String EXEMPLE = String.join("\n",
			"importer entrue9eSortie;",
			"constante N <Entier> = 3;",
			"type Vecteur : tableau [1..N] de <Entier>;",
			"type Point : enregistrement x <Réel>, y <Réel>;",
			"procédure remplir(sortie v <Vecteur>)",
			"glossaire",
			"    i <Entier>;",
			"début",
			"    i <- 1;",
			"    tantque i <= N faire",
			"        v[i] <- i * 10;",
			"        i <- i + 1;",
			"    fin tantque;",
			"fin",
			"fonction diviser(entrée a <Entier>, entrée b <Entier>) retourne <Entier> déclenche DIVZERO",
			"début",
			"    si b = 0 alors",
			"        déclencher(DIVZERO);",
			"    fin si;",
			"    retourner a div b;",
			"fin",
			"programme essai",
			"glossaire",
			"    v <Vecteur>;",
			"    p <Point>;",
			"    r <Entier>;",
			"début",
			"    remplir(v);",
			"    écrirenl(v[2]);",
			"    p.x <- 1.5;",
			"    écrirenl(p.x * 2.0);",
			"    r <- diviser(1, 0);",
			"traite-exception",
			"    lorsque DIVZERO faire",
			"        écrirenl(\"division par zéro\");",
			"    fin lorsque;",
			"fin", "");

	/** Writes the text as ISO-8859-1 into dossier/nom, with the library .spec files beside it. */
	public static String écrire(File dossier, String nom, String texte) throws Exception {
		for (File spec : new File("bibliotheque").listFiles())
			Files.copy(spec.toPath(), new File(dossier, spec.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		File f = new File(dossier, nom);
		Files.write(f.toPath(), texte.getBytes(ISO));
		return f.getPath();
	}

	public static void attendre(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (condition.call()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("attente dépassée");
	}

	/** Closes every window and ends the run, waiting for its engine thread to be gone. */
	public static void toutFermer() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
		Interprue9teur.dispose();
		attendre(new Callable<Boolean>() {
			public Boolean call() { return !moteurEnVie(); }
		});
		Interprue9teur.assigneÉcouteur(null);
		Interprue9teur.assigneDécorateur(null);
	}

	/** Whether an engine thread of the interpreter is still alive. */
	public static boolean moteurEnVie() {
		for (StackTraceElement[] pile : Thread.getAllStackTraces().values())
			for (StackTraceElement e : pile)
				if (e.getClassName().endsWith("vm.Moteur")) return true;
		return false;
	}

	public interface Main {
		void main(String[] args) throws Exception;
	}

	/** Runs main with args, entrée as standard input, and returns what it printed. */
	public static String lancer(Main main, String entrée, String... args) throws Exception {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		System.setOut(new PrintStream(capture, true, "UTF-8"));
		System.setIn(new ByteArrayInputStream(entrée.getBytes("UTF-8")));
		try {
			main.main(args);
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		return capture.toString("UTF-8");
	}
}
