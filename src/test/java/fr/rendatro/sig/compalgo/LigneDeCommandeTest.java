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
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test(timeout = 20000)
	public void exécuteLExempleEtSeTermine() throws Exception {
		String fic = Programmes.écrire(dossier.getRoot(), "essai.algo", Programmes.EXEMPLE);
		String sortie = Programmes.lancer(Exue9cute::main, "", fic);
		assertEquals("20\n3.0\ndivision par zéro\n(Exécution terminée.)\n", sortie);
	}

	@Test(timeout = 20000)
	public void uneErreurDeSyntaxeEmpêcheLExécution() throws Exception {
		String fic = Programmes.écrire(dossier.getRoot(), "faux.algo", String.join("\n",
				"importer entrue9eSortie;", "programme faux", "début", "    écrirenl(1)", "    écrirenl(2);", "fin"));
		String attendu = "Erreur\t" + fic + ":5:5: attendait pointvirgule\n";
		assertEquals(attendu, Programmes.lancer(Exue9cute::main, "", fic));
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
	public void litDesLignesTapéesLUneAprèsLAutre() throws Exception {
		String fic = Programmes.écrire(dossier.getRoot(), "lecture.algo", String.join("\n",
				"importer entrue9eSortie;", "programme lecture", "glossaire", "    nom <Chaîne>;",
				"    n <Entier>;", "début", "    lire(nom);", "    lire(n);", "    écrirenl(nom);",
				"    écrirenl(n + 1);", "fin"));
		assertEquals("Zoé\n42\n(Exécution terminée.)\n",
				Programmes.lancer(Exue9cute::main, "Zoé\n41\n", fic));
	}

	@Test(timeout = 20000)
	public void uneSaisieInvalideTermineLExécutionAvecSonMessage() throws Exception {
		String fic = Programmes.écrire(dossier.getRoot(), "lecture.algo", String.join("\n",
				"importer entrue9eSortie;", "programme lecture", "glossaire", "    n <Entier>;",
				"début", "    lire(n);", "    écrirenl(n);", "fin"));
		String sortie = Programmes.lancer(Exue9cute::main, "douze\n", fic);
		assertTrue(sortie, sortie.contains("Format demandé <Entier>"));
		assertTrue(sortie, sortie.endsWith("(Exécution terminée.)\n"));
	}
}
