package fr.rendatro.sig.compalgo.parser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Cuts the source into tokens for Parser. The whole source is read at once as ISO-8859-1, the
 * charset in which the editor writes program files. At the end Scan keeps giving a token of kind
 * 0 whose val is "".
 */
public class Scanner {
	/** Kind of any other character, one past the grammar's terminals. */
	static final int noSym = Parser.maxT;
	static final HashMap<String, Integer> motsClés = new HashMap<String, Integer>();
	static {
		String[] mots = { "programme", "glossaire", "d\u00e9but", "fin", "sinon", "si", "alors",
				"tantque", "faire", "type", "constante", "retourner", "retourne", "importer",
				"tableau", "de", "enregistrement", "traite-exception", "lorsque",
				"d\u00e9clencher", "d\u00e9clenche", "fonction", "proc\u00e9dure",
				"entr\u00e9e", "sortie", "m\u00e0j" };
		for (int i = 0; i < mots.length; i++)
			motsClés.put(mots[i], Parser._programme + i);
		motsClés.put("div", Parser._divent);
		motsClés.put("mod", Parser._modulo);
		motsClés.put("non", Parser._non);
		motsClés.put("et", Parser._et);
		motsClés.put("ou", Parser._ou);
		motsClés.put("VRAI", Parser._vrai);
		motsClés.put("FAUX", Parser._faux);
	}

	String src;
	int pos;
	int line = 1;
	int col = 1;

	public Scanner(String fichier) {
		try {
			FileInputStream s = new FileInputStream(fichier);
			try {
				src = lire(s);
			} finally {
				s.close();
			}
		} catch (IOException e) {
			throw new FatalError("Impossible de lire le fichier " + fichier);
		}
	}

	public Scanner(InputStream s) {
		try {
			src = lire(s);
		} catch (IOException e) {
			throw new FatalError("Impossible de lire le flux d'entr\u00e9e");
		}
	}

	private static String lire(InputStream s) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = s.read(buf)) > 0;)
			out.write(buf, 0, n);
		return new String(out.toByteArray(), "ISO-8859-1");
	}

	/** The character n places ahead, or 0 past the end. */
	char car(int n) {
		return pos + n < src.length() ? src.charAt(pos + n) : 0;
	}

	/** Moves one character ahead, keeping line and col up to date. */
	void avance() {
		if (car(0) == '\n') { line++; col = 1; }
		else col++;
		pos++;
	}

	static boolean dansMot(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	/** Blanks and line ends are skipped, and so is a comment, from -- to the end of the line. */
	void ignorer() {
		for (;;) {
			char c = car(0);
			if (pos < src.length() && Character.isWhitespace(c)) avance();
			else if (c == '-' && car(1) == '-')
				while (pos < src.length() && car(0) != '\n') avance();
			else return;
		}
	}

	public Token Scan() {
		ignorer();
		Token t = new Token();
		t.line = line;
		t.col = col;
		int début = pos;
		char c = car(0);
		if (pos >= src.length()) {
			t.kind = Parser._EOF;
		} else if (Character.isLetter(c)) {
			while (dansMot(car(0))) avance();
			if (src.startsWith("traite", début) && pos - début == 6
					&& src.startsWith("-exception", pos) && !dansMot(car(10)))
				for (int i = 0; i < 10; i++) avance();
			String mot = src.substring(début, pos);
			if (motsClés.containsKey(mot)) t.kind = motsClés.get(mot);
			else if (!Character.isUpperCase(c)) t.kind = Parser._id;
			else if (mot.equals(mot.toUpperCase())) t.kind = Parser._idconstante;
			else t.kind = Parser._idtype;
		} else if (Character.isDigit(c)) {
			while (Character.isDigit(car(0))) avance();
			t.kind = Parser._entier;
			// A point ends the number unless a digit follows, so 1..10 stays entier, intervalle.
			if (car(0) == '.' && Character.isDigit(car(1))) {
				avance();
				while (Character.isDigit(car(0))) avance();
				t.kind = Parser._reel;
			}
		} else if (c == '"') {
			avance();
			while (pos < src.length() && car(0) != '"' && car(0) != '\n') avance();
			if (car(0) == '"') { avance(); t.kind = Parser._chaine; }
			else t.kind = noSym;
		} else if (c == '\'') {
			avance();
			if (pos < src.length() && car(0) != '\n') avance();
			if (car(0) == '\'') { avance(); t.kind = Parser._caractere; }
			else t.kind = noSym;
		} else {
			t.kind = symbole(c, car(1));
			avance();
			if (t.kind == Parser._intervalle || t.kind == Parser._affectation
					|| t.kind == Parser._neq || t.kind == Parser._supeq || t.kind == Parser._infeq)
				avance();
		}
		t.val = src.substring(début, pos);
		return t;
	}

	/** The kind of the symbol that starts with c, taking the longest match with the next one. */
	static int symbole(char c, char suivant) {
		switch (c) {
		case '.': return suivant == '.' ? Parser._intervalle : Parser._point;
		case ':': return Parser._deuxpoints;
		case '(': return Parser._parg;
		case ')': return Parser._pard;
		case ';': return Parser._pointvirgule;
		case ',': return Parser._virgule;
		case '[': return Parser._croco;
		case ']': return Parser._crocf;
		case '+': return Parser._plus;
		case '-': return Parser._moins;
		case '*': return Parser._mult;
		case '=': return Parser._eq;
		case '/': return suivant == '=' ? Parser._neq : Parser._div;
		case '>': return suivant == '=' ? Parser._supeq : Parser._sup;
		case '<': return suivant == '-' ? Parser._affectation : suivant == '=' ? Parser._infeq : Parser._inf;
		default: return noSym;
		}
	}
}
