/*
 * Loads every toolbar and menu icon once, as static ImageIcon constants shared by the whole
 * editor, when the Icones class is first used. Each icon is read from a GIF file beside the class
 * and carries a French description of its action. Other classes read these fields directly and
 * never change them.
 */
package fr.rendatro.sig.editeur;

import javax.swing.ImageIcon;

/**
 * Les icones du mainFrame
 */
final class Icones {
  
    /**
     * Relative resource names are resolved by Class.getResource against this class's package, so
     * each file is looked up under fr/rendatro/sig/editeur/images/ on the classpath. The second
     * argument becomes the icon's description, which ImageIcon exposes through getDescription and
     * accessibility.
     */
    public static final ImageIcon progIcon    = new ImageIcon(Icones.class.getResource("images/prog.gif"), "Programme algorithmique");
    public static final ImageIcon undoIcon    = new ImageIcon(Icones.class.getResource("images/undo.gif"), "Annuler");
    public static final ImageIcon redoIcon    = new ImageIcon(Icones.class.getResource("images/redo.gif"), "Rétablir");
    public static final ImageIcon newIcon     = new ImageIcon(Icones.class.getResource("images/new.gif"), "Nouveau");
    public static final ImageIcon openIcon    = new ImageIcon(Icones.class.getResource("images/open.gif"), "Ouvrir");
    public static final ImageIcon closeIcon   = new ImageIcon(Icones.class.getResource("images/close.gif"), "Fermer");
    public static final ImageIcon saveIcon    = new ImageIcon(Icones.class.getResource("images/save.gif"), "Enregistrer");
    public static final ImageIcon saveAsIcon  = new ImageIcon(Icones.class.getResource("images/saveAs.gif"), "Enregistrer sous...");
    public static final ImageIcon saveAllIcon = new ImageIcon(Icones.class.getResource("images/saveAll.gif"), "Enregistrer tous");
    public static final ImageIcon reloadIcon  = new ImageIcon(Icones.class.getResource("images/reload.gif"), "Recharger");
    public static final ImageIcon copyIcon    = new ImageIcon(Icones.class.getResource("images/copy.gif"), "Copier");
    public static final ImageIcon cutIcon     = new ImageIcon(Icones.class.getResource("images/cut.gif"), "Couper");
    public static final ImageIcon pasteIcon   = new ImageIcon(Icones.class.getResource("images/paste.gif"), "Coller");
    public static final ImageIcon printIcon   = new ImageIcon(Icones.class.getResource("images/print.gif"), "Imprimer");
    public static final ImageIcon aboutIcon   = new ImageIcon(Icones.class.getResource("images/about.gif"), "A propos de...");
    public static final ImageIcon exitIcon    = new ImageIcon(Icones.class.getResource("images/exit.gif"), "Quitter");
    /**
     * Compile icon, the one tied to the editor's compile action.
     */
    public static final ImageIcon compilerIcon= new ImageIcon(Icones.class.getResource("images/compiler.gif"), "Compiler");
    public static final ImageIcon comIcon     = new ImageIcon(Icones.class.getResource("images/com.gif"), "Commenter");
    public static final ImageIcon uncomIcon   = new ImageIcon(Icones.class.getResource("images/uncom.gif"), "Décommenter");
    /**
     * Logo image with the same loading pattern as the action icons above, with a description
     * rather than an action name.
     */
    public static final ImageIcon logoIUTIcon = new ImageIcon(Icones.class.getResource("images/logoIUT.gif"), "Logo IUT");
 
}
