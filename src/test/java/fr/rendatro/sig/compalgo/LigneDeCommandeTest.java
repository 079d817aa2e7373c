/*
 * Each test writes a program into a fresh temporary folder with Programmes.écrire, which also
 * copies the library .spec files there. It then runs Exue9cute.main or Compalgo.main on it through
 * Programmes.lancer, with a given standard input, and compares what was printed. A finished
 * Exue9cute run always ends its output with "(Exécution terminée.)". A syntax or declaration error
 * is printed as "Erreur", a tab and file:line:col, and no program output follows. The 20 second
 * timeouts end a test whose run never stops.
 */
package fr.rendatro.sig.compalgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exue9cute and Compalgo as a user runs them on a file.
 */
public class LigneDeCommandeTest {
	/**
	 * A new folder for each test, so program files and copied .spec files from one test never
	 * reach another.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test(timeout = 20000)
	public void exécuteLExempleEtSeTermine() throws Exception {
		String fic = Programmes.écrire(dossier.getRoot(), "essai.algo", Programmes.EXEMPLE);
		// EXEMPLE prints v[2] as 20, since remplir stores i * 10. It prints p.x * 2.0 as 3.0, with
		// p.x = 1.5. Then diviser(1, 0) raises DIVZERO, and the program's own handler prints the
		// message.
		String sortie = Programmes.lancer(Exue9cute::main, "", fic);
		assertEquals("20\n3.0\ndivision par zéro\n(Exécution terminée.)\n", sortie);
	}

	@Test(timeout = 20000)
	public void uneErreurDeSyntaxeEmpêcheLExécution() throws Exception {
		String fic = Programmes.écrire(dossier.getRoot(), "faux.algo", String.join("\n",
				"importer entrue9eSortie;", "programme faux", "début", "    écrirenl(1)", "    écrirenl(2);", "fin"));
		String attendu = "Erreur\t" + fic + ":5:5: attendait pointvirgule\n";
		assertEquals(attendu, Programmes.lancer(Exue9cute::main, "", fic));
		// Both commands print the same single line, so Exue9cute stops before running anything.
		assertEquals(attendu, Programmes.lancer(Compalgo::main, "", fic));
	}

	@Test(timeout = 20000)
	public void compalgoNAfficheRienPourUnProgrammeJuste() throws Exception {
		String juste = Programmes.écrire(dossier.getRoot(), "essai.algo", Programmes.EXEMPLE);
		String faux = Programmes.écrire(dossier.getRoot(), "faux.algo", String.join("\n",
				"programme faux", "début", "    x <- 1;", "fin"));
		assertEquals("Erreur\t" + faux + ":3:5: La variable x n'est pas déclarée.\n",
				Programmes.lancer(Compalgo::main, "", juste, faux));
	}

	@Test(timeout = 20000)
	public void unTypeSynonymeSExécuteEtUnTypeInconnuEstSignalé() throws Exception {
		// Mesure stands for <Entier>, so x accepts the constant N and prints 3.
		String synonyme = Programmes.écrire(dossier.getRoot(), "synonyme.algo", String.join("\n",
				"importer entrue9eSortie;", "type Mesure : <Entier>;", "constante N <Entier> = 3;",
				"programme synonyme", "glossaire", "    x <Mesure>;", "début", "    x <- N;",
				"    écrirenl(x);", "fin"));
		assertEquals("3\n(Exécution terminée.)\n", Programmes.lancer(Exue9cute::main, "", synonyme));
		String inconnu = Programmes.écrire(dossier.getRoot(), "inconnu.algo", String.join("\n",
				"programme inconnu", "glossaire", "    x <Inconnu>;", "    n <Entier>;", "début",
				"    n <- 1;", "fin"));
		// Column 8 is where the name Inconnu starts in "    x <Inconnu>", one past the '<'. The
		// unused n does not change the result.
		assertEquals("Erreur\t" + inconnu + ":3:8: Le type Inconnu n'a pas été déclaré.\n",
				Programmes.lancer(Compalgo::main, "", inconnu));
	}

	@Test(timeout = 20000)
	public void litDesLignesTapéesLUneAprèsLAutre() throws Exception {
		// Each lire takes one typed line. The first is kept as the text, and "41" is read as an
		// Entier, so n + 1 prints 42.
		String fic = Programmes.écrire(dossier.getRoot(), "lecture.algo", String.join("\n",
				"importer entrue9eSortie;", "programme lecture", "glossaire", "    nom <Chaîne>;",
				"    n <Entier>;", "début", "    lire(nom);", "    lire(n);", "    écrirenl(nom);",
				"    écrirenl(n + 1);", "fin"));
		assertEquals("Zoé\n42\n(Exécution terminée.)\n",
				Programmes.lancer(Exue9cute::main, "Zoé\n41\n", fic));
	}

	@Test(timeout = 20000)
	public void uneErreurDExécutionTermineLExécutionAvecSonMessage() throws Exception {
		String fic = Programmes.écrire(dossier.getRoot(), "lecture.algo", String.join("\n",
				"importer entrue9eSortie;", "programme lecture", "glossaire", "    n <Entier>;",
				"début", "    lire(n);", "    écrirenl(n);", "fin"));
		// "douze" is not an Entier. The run stops with a message naming the format it wanted, and
		// the end line is still printed.
		String sortie = Programmes.lancer(Exue9cute::main, "douze\n", fic);
		assertTrue(sortie, sortie.contains("Format demandé <Entier>"));
		assertTrue(sortie, sortie.endsWith("(Exécution terminée.)\n"));
		fic = Programmes.écrire(dossier.getRoot(), "lecture.algo", String.join("\n",
				"importer entrue9eSortie;", "programme lecture", "glossaire", "    s <Chaîne>;",
				"début", "    lire(s);", "    écrirenl(\"suite\");", "fin"));
		// With no input at all, lire fails with NoSuchElementException, and the écrirenl after it
		// never runs.
		sortie = Programmes.lancer(Exue9cute::main, "", fic);
		assertTrue(sortie, sortie.contains("NoSuchElementException"));
		assertTrue(sortie, !sortie.contains("suite"));
		// f has no base case, so the Java stack overflows. The error name is printed just before
		// the end line.
		fic = Programmes.écrire(dossier.getRoot(), "recursion.algo", String.join("\n",
				"importer entrue9eSortie;", "fonction f(entrée n <Entier>) retourne <Entier>", "début",
				"    retourner f(n + 1);", "fin", "programme recursion", "début", "    écrirenl(f(1));",
				"fin"));
		assertTrue(Programmes.lancer(Exue9cute::main, "", fic).endsWith(
				"StackOverflowError\n(Exécution terminée.)\n"));
	}

	@Test(timeout = 20000)
	public void uneExceptionVaAuTraitementQuiLaNomme() throws Exception {
		// p(2) raises BB, which p handles itself, printing BB; a is still 3. In f, BB is raised
		// after z <- 7, and the handler returns z, so 7 is printed and locals stay visible in the
		// handler. p(1) raises AA, which p does not handle. AA goes up to the program's handler,
		// which skips écrirenl(0) and prints AA, then a as 3.
		String fic = Programmes.écrire(dossier.getRoot(), "exceptions.algo", String.join("\n",
				"importer entrue9eSortie;",
				"procédure p(entrée x <Entier>) déclenche AA",
				"glossaire", "    y <Entier>;", "début", "    y <- 5;",
				"    si x = 1 alors", "        déclencher(AA);", "    fin si;",
				"    si x = 2 alors", "        déclencher(BB);", "    fin si;",
				"traite-exception", "    lorsque BB faire", "        écrirenl(\"BB\");", "    fin lorsque;",
				"fin",
				"fonction f retourne <Entier>",
				"glossaire", "    z <Entier>;", "début", "    z <- 7;", "    déclencher(BB);",
				"    retourner 1;",
				"traite-exception", "    lorsque BB faire", "        retourner z;", "    fin lorsque;",
				"fin",
				"programme exceptions", "glossaire", "    a <Entier>;", "début", "    a <- 3;",
				"    p(2);", "    écrirenl(a);", "    écrirenl(f);", "    écrirenl(a);", "    p(1);",
				"    écrirenl(0);",
				"traite-exception", "    lorsque AA faire", "        écrirenl(\"AA\");",
				"        écrirenl(a);", "    fin lorsque;", "fin"));
		assertEquals("BB\n3\n7\n3\nAA\n3\n(Exécution terminée.)\n",
				Programmes.lancer(Exue9cute::main, "", fic));
	}
}
