package fr.rendatro.sig.compalgo.parser;

/**
 * One scanned token. line and col are 1-based and give the position of its first character.
 */
public class Token {
	public int kind;    // token kind, one of Parser's constants
	public int line;    // token line (starting at 1)
	public int col;     // token column (starting at 1)
	public String val;  // token text, never null once scanned
}
