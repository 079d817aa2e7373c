package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InBoolue9en;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InCaractue8re;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InChaueene;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InEntier;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InRue9el;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutBoolue9en;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutCaractue8re;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutChaueene;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutEntier;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutRue9el;

import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Console input and output library. Booleans are written and read as VRAI and FAUX.
 */
public final class entrue9eSortie {

	Scanner sc = new Scanner(System.in);
	/** The stream that sc reads, so that a new System.in gets a new scanner. */
	private InputStream source = System.in;

	/**
	 * Écrire en sortie standard un retour à la ligne.
	 */
	public void écrirenl() {
		System.out.println();
	}

	public void écrire(InChaueene s) {
		System.out.print(s.valeur());
	}

	public void écrire(InEntier i) {
		System.out.print(i.valeur().toString());
	}

	public void écrire(InRue9el i) {
		System.out.print(i.valeur().toString());
	}

	public void écrire(InBoolue9en i) {
		if(i.valeur()) System.out.print("VRAI");
		else System.out.print("FAUX");
	}

	public void écrire(InCaractue8re i) {
		System.out.print(i.valeur().toString());
	}

	/**
	 * Écrire en sortie standard une chaîne de caractères et un retour à la
	 * ligne.
	 */
	public void écrirenl(InChaueene s) {
		System.out.println(s.valeur());
	}

	public void écrirenl(InEntier i) {
		System.out.println(i.valeur().toString());
	}

	public void écrirenl(InRue9el i) {
		System.out.println(i.valeur().toString());
	}

	public void écrirenl(InCaractue8re i) {
		System.out.println(i.valeur().toString());
	}

	public void écrirenl(InBoolue9en i) {
		if(i.valeur()) System.out.println("VRAI");
		else System.out.println("FAUX");
	}

	/**
	 * Each read consumes one whole line from standard input. The scanner is kept while it holds
	 * another line, so lines that arrive together are not lost; a new System.in, or the end of a
	 * stream, gets a new scanner.
	 */
	private String lire() {
		if (source != System.in || !sc.hasNextLine()) {
			source = System.in;
			sc = new Scanner(source);
		}
		return sc.nextLine();
	}

	public void lire(OutBoolue9en i) {
		boolean notOK = true;
// Only the exact texts VRAI and FAUX are accepted. Any other line, including lower case or added
// spaces, raises an error.
String s = lire();
if(s.equals("VRAI")){i.assigne(Boolean.TRUE);notOK=false;}
else if(s.equals("FAUX")){i.assigne(Boolean.FALSE);notOK=false;}
if(notOK) throw new Interprue9teurException("Type de la valeur lue non valide. Format demandé <Booléen> (VRAI, FAUX)");
	}
	
	/**
	 * Any parse failure, including an empty line or a value beyond the int range, is reported as a
	 * format error.
	 */
	public void lire(OutEntier i) {
		try {
			String s = lire();
			i.assigne(Integer.parseInt(s));
		} catch (Exception ee) {
			throw new Interprue9teurException(
					"Type de la valeur lue non valide. Format demandé <Entier>");
		}
	}

	/**
	 * Parsed as a float. Any parse failure, including an empty line, is reported as a format
	 * error.
	 */
	public void lire(OutRue9el i) {
		try {
			String s = lire();
			i.assigne(Float.parseFloat(s));
		} catch (Exception ee) {
			throw new Interprue9teurException(
					"Type de la valeur lue non valide. Format demandé <Réel>");
		}
	}

	public void lire(OutChaueene i) {
		i.assigne(lire());
	}

	/**
	 * Exactly one character must be typed. An empty line or a longer one is rejected.
	 */
	public void lire(OutCaractue8re i) {
		String s = lire();
		if (s.length() != 1)
			throw new Interprue9teurException(
					"Type de la valeur lue non valide. Format demandé <Caractère>");
		i.assigne(s.charAt(0));
	}

	public void pause() {
		System.out.println();
		System.out.print("[PAUSE] - Appuyez sur [ENTREE] pour continuer...");
		// Reads up to the end of the line; at the end of the input there is none to wait for.
		try {
			lire();
		} catch (NoSuchElementException e) {
		}
	}

}
