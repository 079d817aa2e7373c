package fr.rendatro.sig.compalgo.editeur;

import java.awt.Color;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/** Une spécialisation d'un DefaultStyledDocument pour colorier conditionnellement le
 * texte et remplacer les tabulations par des espaces
 * */
final class AlgoStyledDocument extends DefaultStyledDocument {

	// Liste des mots clé
	private static final String[] keywords = { "à", "alors", "constante", "de", "début", "enregistrement", "entrée",
			"et", "faire", "FAUX", "fin", "fonction", "glossaire", "importer", "lever", "lorsque", "màj", "non", "ou",
			"procédure", "programme", "retourne", "retourner", "si", "sinon", "sortie", "tableau", "tantque",
			"traite-exception", "type", "VRAI" };
	// Liste des types prédéfinis <...>
	private static final String[] types = { "<Booléen>", "<Caractère>", "<Chaîne>", "<Entier>", "<Réel>" };

	// Liste des fonctions prédéfinies
	private static final String[] fonctionsPredefinies = { "*", "/", "+", "-", "mod", "=", ">", "<", ">=", "<=", "/=",
			"div" };

	static {
		// on trie les listes (nécessaire pour la recherche dichotomique)
		Arrays.sort(keywords);
		// Binary search in the isKeyword, isType and isFonctionPredefinie checks needs these arrays
		// sorted, so entries can be added to the lists in any order.
		Arrays.sort(types);
		Arrays.sort(fonctionsPredefinies);
	}

	/* Les styles typés associés */

	private static final Color clrMotCle = Color.blue;
	private static final Color clrType = new Color(150, 20, 135);
	private static final Color clrCommentaire = new Color(0, 128, 128);
	private static final Color clrFonctionPredefinie = Color.red;
	private static final Color clrChaine = Color.gray;
	
	private static Style STYLE_NORMAL;
	private static Style STYLE_COMMENT;
	private static Style STYLE_KEYWORD;
	private static Style STYLE_TYPE;
	private static Style STYLE_FONCTION_PREDEFINIE;
	private static Style STYLE_CHAINE;

	/** Constructeur */
	public AlgoStyledDocument() {
		this(new StyleContext());
	}

	private AlgoStyledDocument(StyleContext styles) {
		super(styles);
		// initialisation des styles
		initStyle(styles);
	}

	/** Insertion d'une chaîne
	 * <p>On colorie même en insertion de plusieurs caractères - par ex. par copier-coller
	 * <p>On transcrit aussi les tabulations par 4 espaces 
	 */

	@Override
	public void insertString(int offs, String texte, AttributeSet attributs) throws BadLocationException {
		// The length is measured after tabs are expanded to spaces, as they are inserted.
		int longueur = texte.replaceAll("\t", "    ").length();

		if (longueur == 1)
		{
			// A single tab becomes four spaces. Any other single character is inserted unchanged.
			super.insertString(offs, texte.charAt(0) == '\t' ? "    " : texte, attributs);
		} else
			super.insertString(offs, texte.replaceAll("\t", "    "), attributs);
		colorier(offs, longueur + offs);
	}

	/** Suppression de texte */
	@Override
	public void remove(int offs, int len) throws BadLocationException {

		super.remove(offs, len);
		// Only the line around the removal point is recoloured.
		colorier(offs);
	}

	/** Coloration dans le cadre de la modification du texte à une certaine position
	 * <p>La ligne contenant cette position est recolorée
	 */
	public void colorier(int pos) throws BadLocationException {
		colorier(pos, pos);
	}

	/** Coloration de la portion de texte comprise entre les indices posDeb et posFin
	 * <p>On ajuste les indices pour colorier la portion de texte comprise entre les deux retour-ligne qui encadrent
	 */
	public void colorier(int posDeb, int posFin) throws BadLocationException {
		String txtIntegral = getText(0, getLength());

		// Moves back to the newline at or before posDeb, or to 0 when there is none.
		posDeb = Math.max(0, txtIntegral.lastIndexOf('\n', posDeb));
		// With "ab\ncd\nef" and pos 4, the range becomes 2..5, which is "\ncd". When no newline
		// follows, the range runs to the end of the text.
		posFin = txtIntegral.indexOf('\n', posFin);
		if (posFin == -1)
			posFin = txtIntegral.length();

		String txtAColorier = txtIntegral.substring(posDeb, posFin);
		// Delimiters are returned as tokens so that posDeb advances over every character and stays
		// aligned with the text.
		StringTokenizer st = new StringTokenizer(txtAColorier, " \t\n\r(),;\"", true);
		boolean lineComment = false;
		boolean chaine = false;
		
		while (st.hasMoreTokens()) {
			String mot = st.nextToken();
			// Comments and strings never extend past the end of a line.
			if (mot.equals("\n") || mot.equals("\r")) {
				chaine = false;
				lineComment = false;
			} else if (mot.startsWith("--")) {
				lineComment = true;
			} else if (mot.equals("\"")) {
				// The closing quote flips chaine back to false, so the extra mot.equals("\"") test
				// below still styles it as a string.
				chaine = ! chaine;
			}
			// Priority is comment, then string, keyword, type, predefined function, and finally
			// normal. Passing true replaces any earlier attributes.
			super.setCharacterAttributes(posDeb, mot.length(), lineComment
					? STYLE_COMMENT
					: (chaine || mot.equals("\""))
					  ? STYLE_CHAINE
					  : isKeyword(mot)
					    ? STYLE_KEYWORD
						: isType(mot)
					      ? STYLE_TYPE
					      : isFonctionPredefinie(mot)
					        ? STYLE_FONCTION_PREDEFINIE
					        : STYLE_NORMAL,
					true);
			posDeb += mot.length();
		}
	}
	
	/* Retourne l'élément racine */
	private  Element getRootElement() {
		return getDefaultRootElement();
	}
	
	
	/** Retourne le numéro de la ligne dans laquelle commence l'élément correspondant à l'offset
     * @param offset pour lequel on recherche la ligne à laquelle il se rapporte
     */
    public int getNumLigne(int offset) {
        Element eltR = getRootElement();
        int numLigne = eltR.getElementIndex(offset);
        Element elt = eltR.getElement(numLigne);
        // An offset at the very end of a line element is counted as the next line, except on line
        // 0.
        if (offset == elt.getEndOffset())
        {
            // Offset en fin d'élément : on passe à la ligne suivante, sauf pour la ligne 0
            return numLigne != 0 ? numLigne + 1 : 0;

        }
        else
        {
            return numLigne;
        }
    }

    /** Retourne le numéro de la colonne correspondant à cet offset
     * @param offset pour lequel on recherche le numéro de la colonne
     */
    public int getNumColonne(int offset) {
        Element eltR = getRootElement();
        Element elt = eltR.getElement(eltR.getElementIndex(offset));
        // Columns are 0-based from the start of the line.
        int numColonne = offset - elt.getStartOffset();
        return numColonne;
    }

	/* Initialisation des styles */
	private static void initStyle(StyleContext styles) {
		/* Pour les tabulations */
		TabStop[] tabs = new TabStop[1];
		/* 72 points entre chaque tab */
		tabs[0] = new TabStop(72f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
		TabSet tabSet = new TabSet(tabs);
		Style defaut = styles.getStyle(StyleContext.DEFAULT_STYLE);
		StyleConstants.setTabSet(defaut, tabSet);
		
		// The other styles derive from STYLE_NORMAL and inherit its Monospaced 12-point font.
		STYLE_NORMAL = styles.addStyle("STYLE_NORMAL", defaut);
		StyleConstants.setFontFamily(STYLE_NORMAL, "Monospaced");
		StyleConstants.setFontSize(STYLE_NORMAL, 12);
		StyleConstants.setForeground(STYLE_NORMAL, Color.black);

		STYLE_KEYWORD = styles.addStyle("STYLE_KEYWORD", STYLE_NORMAL);
		StyleConstants.setForeground(STYLE_KEYWORD, clrMotCle);
		StyleConstants.setBold(STYLE_KEYWORD, true);

		STYLE_TYPE = styles.addStyle("STYLE_TYPE", STYLE_NORMAL);
		StyleConstants.setForeground(STYLE_TYPE, clrType);
		
		STYLE_COMMENT = styles.addStyle("STYLE_COMMENT", STYLE_NORMAL);
		StyleConstants.setForeground(STYLE_COMMENT, clrCommentaire);
		StyleConstants.setItalic(STYLE_COMMENT, true);

		STYLE_FONCTION_PREDEFINIE = styles.addStyle("STYLE_FONCTION_PREDEFINIE", STYLE_NORMAL);
		StyleConstants.setForeground(STYLE_FONCTION_PREDEFINIE, clrFonctionPredefinie);

		STYLE_CHAINE = styles.addStyle("STYLE_CHAINE", STYLE_NORMAL);
		StyleConstants.setForeground(STYLE_CHAINE, clrChaine);
	}

	/** Teste si le mot est un mot clé */
	private boolean isKeyword(String word) {
		// Matching is exact and case-sensitive: "VRAI" is a keyword but "Vrai" is not.
		if (Arrays.binarySearch(keywords, word) >= 0)
			return true;
		return false;
	}
	
	/** Teste si le mot est un type (prédéfini) */
	private boolean isType(String word) {
		// Types are stored with their angle brackets. Since < and > are not delimiters, the token
		// must include them, as in "<Entier>".
		if (Arrays.binarySearch(types, word) >= 0)
			return true;
		return false;
	}


	/** Teste si le mot est une fonction prédéfinie (par ex., +, -, < ...) */
	private boolean isFonctionPredefinie(String word) {
		if (Arrays.binarySearch(fonctionsPredefinies, word) >= 0)
			return true;
		return false;
	}
}
