package fr.rendatro.sig.editeur;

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

/**
 * AlgoStyledDocument
 * <p>
 * Structure de données sous-jacente de l'éditeur
 * gérant les différents styles de caractères.
 * L'utilisation d'un StyledDocument est nécessaire
 * pour pouvoir faire du multi-style c'est à dire différer
 * les couleurs ( couleurs propres à chaque type de caractères ).
 */
final class AlgoStyledDocument extends DefaultStyledDocument {

/* ***************************************************************************
 *                                                                           *
 *                  Attributs de la classe AlgoStyledDocument                *
 *                                                                           *
 *****************************************************************************/

    // les mots clefs
    private static final String[] keywords = {"à","alors","constante","de","début","enregistrement","entrée","et","faire","FAUX","fin","fonction","glossaire","importer","lever","màj","non","ou","procédure","programme","retourne","retourner","si","sinon","sortie","tableau","tantque","type","VRAI"};

    // les types de données
    private static final String[] types = {"<Booléen>","<Caractère>","<Chaîne>","<Entier>","<Réel>"};

    // les fonction pré-définies
    private static final String[] fonctionsPredefinies = {"*", "/", "+", "-", "mod", "=", ">", "<", ">=", "<=", "/=", "div"};

    // les couleurs
    private static final Color clrMotCle                  = Color.blue;
    private static final Color clrType                    = new Color(150,20,135);
    private static final Color clrCommentaire             = new Color(0,128,128);
    private static final Color clrFonctionPredefinie      = Color.red;
    private static final Color clrChaine                  = Color.gray;

    // les styles de l'éditeur de texte
    private static Style STYLE_NORMAL;
    /**
     * These styles are static and reassigned by every constructor call. All documents therefore
     * share the styles of the StyleContext built last.
     */
    private static Style STYLE_COMMENT;
    private static Style STYLE_KEYWORD;
    private static Style STYLE_TYPE;
    private static Style STYLE_FONCTION_PREDEFINIE;
    private static Style STYLE_CHAINE;

    static {
        // The three lookups use Arrays.binarySearch, so these arrays must be sorted before the
        // first lookup. The order is by character code, so "FAUX" and "VRAI" sort before the
        // lower-case words.
        Arrays.sort(keywords);
        Arrays.sort(types);
        Arrays.sort(fonctionsPredefinies);
    }

/* ***************************************************************************
 *                                                                           *
 *                  Méthodes de la classe AlgoStyledDocument                 *
 *                                                                           *
 *****************************************************************************/

    /**
     * Création d'un nouveau document de style.
     */
    public AlgoStyledDocument(){
        // Each document gets its own StyleContext, which initStyle then fills.
        this(new StyleContext());
    }

    /**
     * Création d'un nouveau document de style.
     * @param styles
     */
    private AlgoStyledDocument(StyleContext styles){
        super(styles);
        initStyle(styles);
    }

    /**
     * Insertion d'une chaine dans l'éditeur.
     * On utilise le identation de taille 4
     * ( d'ou le remplacement du \t par 4 espaces).
     * @param offs        position du caret de la chaine dans le document.
     * @param text        chaine à insérer.
     * @param a           attributs de la chaine.
     * @throws BadLocationException lorsque le vecteur contenant le document ne le contient pas.
     */
    public void insertString(int offs, String text, AttributeSet a) throws BadLocationException {
        // The length is measured after tabs are expanded, as they are inserted.
        int len = text.replaceAll("\t","    ").length();
        // indentation de longueur 4
        if( len == 1 ){
            // A single typed tab becomes 4 spaces; any other single character is inserted
            // unchanged.
            super.insertString(offs, (text.charAt(0) == '\t') ? "    " : text, a);
        } else{
            // For longer text such as a paste, every tab is expanded: "a\tb" is stored as "a
            // b".
            super.insertString(offs, text.replaceAll("\t","    "), a);
        }
        // colorier widens this range to whole lines, so the line around the insertion is fully
        // re-tokenised.
        colorier(offs, len + offs);
    }

    /**
     * Suppression d'éléments.
     * @param offs        offset de début de suppression.
     * @param len         nombre d'éléments à supprimer.
     * @throws BadLocationException lorsque le vecteur contenant le document ne le contient pas.
     */
    public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs, len);
        // After a removal there is nothing left to colour in the range, so only the line around
        // offs is recoloured.
        colorier(offs);
    }

    /**
     * Col-orisation d'un mot.
     * @param pos         position du mot à col-orier.
     * @throws BadLocationException lorsque le vecteur contenant le document ne le contient pas.
     */
    public void colorier(int pos) throws BadLocationException {
        // This is an empty range; colorier widens it to the line containing pos.
        colorier(pos, pos);
    }

    /**
     * Col-orisation d'un ensemble de mot compris entre deux positions.
     * @param posDeb      offset de debut.
     * @param posFin      offset de fin.
     * @throws BadLocationException
     */
    public void colorier(int posDeb, int posFin) throws BadLocationException {

        // The whole text is read so that line boundaries outside the requested range can be found.
        String txtIntegral = getText(0, getLength());
        // The start moves back to the nearest '\n' at or before posDeb, or to 0 if there is none.
        // Example: in "ab\ncd", posDeb 4 becomes 2. The newline itself is then the first token and
        // resets the states.
        posDeb = Math.max(0, txtIntegral.lastIndexOf('\n', posDeb));
        // The end moves forward to the next '\n' at or after posFin, or to the end of the text if
        // there is none. Example: in "ab\ncd", posFin 1 becomes 2.
        posFin = txtIntegral.indexOf('\n', posFin);
        if (posFin == -1)
            posFin = txtIntegral.length();
        String txtAColorier = txtIntegral.substring(posDeb, posFin);
        // With returnDelims true, delimiters come back as tokens. Every character is therefore
        // styled, and posDeb advances by exactly the text consumed. Operators are not delimiters,
        // so "a+b" is a single token and is not coloured as an operator.
        StringTokenizer st = new StringTokenizer(txtAColorier," \t\n\r(),;\"",true);
        // Colouring always starts at a line boundary, so comment and string state never carry over
        // from one line to the next.
        boolean lineComment = false;
        boolean chaine = false;
        while( st.hasMoreTokens() ){
            String mot = st.nextToken();
            if( mot.equals("\n") || mot.equals("\r") ){
                chaine = false;
                lineComment = false;
            } else if( mot.startsWith("--") ){
                // A token starting with "--" makes the rest of the line a comment, even inside a
                // string.
                lineComment = true;
            } else if( mot.equals("\"") ){
                // Each quote toggles string mode. The closing quote is still styled as a string
                // through the mot.equals("\"") test below.
                chaine = !chaine;
            }
            // The priority is comment, then string, keyword, type, predefined operator, then
            // normal. With replace set to true, earlier attributes are dropped. Each call also
            // fires an undoable attribute edit, which EditeurAlgo leaves out of its undo history.
            super.setCharacterAttributes(posDeb, mot.length(),
                    lineComment ? STYLE_COMMENT :
                            chaine || mot.equals("\"") ? STYLE_CHAINE :
                                    isKeyword(mot) ? STYLE_KEYWORD :
                                            isType(mot) ? STYLE_TYPE :
                                                    isFonctionPredefinie(mot) ? STYLE_FONCTION_PREDEFINIE : STYLE_NORMAL, true);
            // posDeb now tracks the document offset of the next token.
            posDeb += mot.length();
        }
    }

    /**
     * Accès à l'élément  racine.
     */
    private Element getRootElement() {
        return this.getDefaultRootElement();
    }

    /**
     * Retourne le numéro de ligne pour une position donnée dans le document.
     * @param offset la position dans le document.
     * @return numéro de la ligne correspondant à la position dans le document.
     */
    public int getNumLigne(int offset) {
        Element eltR = getRootElement();
        // The index is 0-based; EditeurAlgo adds 1 for display.
        int numLigne = eltR.getElementIndex(offset);
        Element elt = eltR.getElement(numLigne);
        // When offset equals the end offset of the found line, the next index is returned, except
        // on the first line.
        if (offset != elt.getEndOffset()) {
            return numLigne;
        } else if (numLigne != 0) {
            return (numLigne+1);
        } else {
            return 0;
        }
    }

    /**
     * Retourne le numéro de colonne pour une position donnée dans le document.
     * @param offset la position dans le document.
     * @return la colonne correspondant à la position dans le document.
     */
    public int getNumColonne(int offset) {
        Element eltR = getRootElement();
        Element elt = eltR.getElement(eltR.getElementIndex(offset));
        // The column is 0-based. Example: a line starting at offset 10 and an offset of 13 give 3.
        int numColonne = offset-elt.getStartOffset();
        return numColonne;
    }

    /**
     * Initialisation des styles.
     * @param styles   le contexte du document.
     */
    private static void initStyle(StyleContext styles){

        // initialisation de la taille de l'indent
        TabStop[] tabs = new TabStop[1];
        // There is a single tab stop at 72 points (6 * 12). Tabs rarely reach the text, since
        // insertString expands them to spaces.
        tabs[0] = new TabStop(6*12f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
        TabSet tabSet = new TabSet(tabs);
        Style defaut  = styles.getStyle(StyleContext.DEFAULT_STYLE);
        // The tab set is placed on the default style, which every style below inherits through
        // STYLE_NORMAL.
        StyleConstants.setTabSet(defaut, tabSet);

        // style de base
        STYLE_NORMAL = styles.addStyle("STYLE_NORMAL", defaut);
        // All other styles derive from STYLE_NORMAL. They inherit this Monospaced 12 font and
        // override only colour, bold or italic.
        StyleConstants.setFontFamily(STYLE_NORMAL, "Monospaced");
        StyleConstants.setFontSize(STYLE_NORMAL, 12);
        StyleConstants.setForeground(STYLE_NORMAL, Color.black);

        // style pour mots clefs
        STYLE_KEYWORD = styles.addStyle("STYLE_KEYWORD", STYLE_NORMAL);
        StyleConstants.setForeground(STYLE_KEYWORD, clrMotCle);
        StyleConstants.setBold(STYLE_KEYWORD, true);

        // style pour types
        STYLE_TYPE = styles.addStyle("STYLE_TYPE", STYLE_NORMAL);
        StyleConstants.setForeground(STYLE_TYPE, clrType);

        // style pour commentaire
        STYLE_COMMENT = styles.addStyle("STYLE_COMMENT", STYLE_NORMAL);
        StyleConstants.setForeground(STYLE_COMMENT, clrCommentaire);
        StyleConstants.setItalic(STYLE_COMMENT, true);

        // style pour fonctions
        STYLE_FONCTION_PREDEFINIE = styles.addStyle("STYLE_FONCTION_PREDEFINIE", STYLE_NORMAL);
        StyleConstants.setForeground(STYLE_FONCTION_PREDEFINIE, clrFonctionPredefinie);

        // style pour chaines
        STYLE_CHAINE = styles.addStyle("STYLE_CHAINE", STYLE_NORMAL);
        StyleConstants.setForeground(STYLE_CHAINE, clrChaine);
    }

    /**
     * Renvoie TRUE si la chaine est un mot clef.
     * Dans le cas du sae, les mots clefs sont des mots réservés.
     * @param word  le mot pouvant être un mot clef.
     * @return le booléen avec TRUE si le mot passé est un mot clef, FALSE sinon.
     */
    private boolean isKeyword(String word){
        // The match is exact and case-sensitive: "Si" is not a keyword, while "VRAI" must be upper
        // case. Types include their angle brackets, so "<Entier>" matches only as a single token.
        if( Arrays.binarySearch(keywords, word) >= 0 ){
            return true;
        }
        return false;
    }

    /**
     * Renvoi TRUE si le type existe.
     * @param word  le mot pouvant être le type recherché.
     * @return le boolean avec TRUE si le type est trouvé, FALSE sinon.
     */
    private boolean isType(String word){
        if (Arrays.binarySearch(types, word) >= 0){
            return true;
        }
        return false;
    }

    /**
     * Renvoi TRUE si la fonction existe.
     * @param word  le mot pouvant être dans le code une fonction prédéfinie.
     * @return le booléen avec TRUE si la fonction est prédéfinie, FALSE sinon.
     */
    private boolean isFonctionPredefinie(String word){
        if( Arrays.binarySearch(fonctionsPredefinies, word) >= 0 ){
            return true;
        }
        return false;
    }
}
