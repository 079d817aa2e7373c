/*
 * Runs the Scanner over fixed source text read as bytes and checks every token it yields, up to
 * and including the end token. The helper flattens each token's kind, text, line and column into
 * one string, so a single assertEquals covers splitting, token kinds and positions together.
 */
package fr.rendatro.sig.compalgo.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The lexical rules that the parser rests on.
 */
public class ScannerTest {
	/** Kinds, texts and positions of all tokens up to the end, as "kind:val@line:col". */
	private static String jetons(String source) throws Exception {
		// ISO-8859-1 makes each accented letter a single byte. The expected columns rely on this:
		// "début" starts at column 17 and "FAUX" at 23, so é counts as one column.
		Scanner s = new Scanner(new ByteArrayInputStream(source.getBytes("ISO-8859-1")));
		StringBuilder sb = new StringBuilder();
		// The loop has no exit condition. It leaves only through the return on the end token, so
		// that token is always included in the result.
		for (Token t = s.Scan(); ; t = s.Scan()) {
			sb.append(t.kind).append(':').append(t.val).append('@').append(t.line).append(':').append(t.col);
			if (t.kind == Parser._EOF) return sb.toString();
			sb.append(' ');
		}
	}

	@Test
	public void lesMotsSeDistinguentParLaCasse() throws Exception {
		// "traite-exception" scans as one token of kind 34, while "traite-x" splits into three
		// tokens. The words x_2, MAX and Point2D differ only in case form and get kinds 1, 2 and
		// 3.
		assertEquals("1:x_2@1:1 2:MAX@1:5 3:Point2D@1:9 19:début@1:17 60:FAUX@1:23 "
				+ "34:traite-exception@2:1 1:traite@2:18 45:-@2:24 1:x@2:25 0:@2:26",
				jetons("x_2 MAX Point2D début FAUX\ntraite-exception traite-x"));
	}

	@Test
	public void lesNombresEtLesSymbolesPrennentLaPlusLongueSuite() throws Exception {
		// "1..10" gives 1, .. and 10 rather than a decimal "1.". "<-<=<" gives <- at column 11, <=
		// at 13 and < at 15, each time taking the longest symbol.
		assertEquals("4:1@1:1 16:..@1:2 4:10@1:4 5:2.5@1:7 43:<-@1:11 52:<=@1:13 54:<@1:15 "
				+ "45:-@1:17 46:/=@1:19 47:/@1:21 8:.@1:22 0:@1:23",
				jetons("1..10 2.5 <-<=< - /=/."));
	}

	@Test
	public void unCommentaireVaJusquAuBoutDeLaLigne() throws Exception {
		assertEquals("1:a@1:1 12:;@2:1 0:@2:2", jetons("a -- b <- \"c\n;"));
	}

	@Test
	public void lesLittérauxGardentLeursGuillemetsEtLesNonTerminésSontRefusés() throws Exception {
		// An unclosed string keeps the rest of its line as one kind-63 token. The lone quote plus
		// space, and "#", are also kind 63.
		assertEquals("6:\"é c\"@1:1 7:'x'@1:7 63:\"abc@1:11 12:;@2:1 63:' @2:2 63:#@2:4 0:@2:5",
				jetons("\"é c\" 'x' \"abc\n;' #"));
	}
}
