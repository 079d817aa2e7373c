/*
 * Builds each icon the editor displays, once, when the class is first initialised. Every public
 * static final field wraps an image found by Icones.class.getResource under the images folder of
 * this package, with a French text that ImageIcon keeps as its description. Every caller that
 * reads a field gets the same shared instance.
 */
package fr.rendatro.sig.compalgo.editeur;

import javax.swing.ImageIcon;

/**
 * Une classe contenant les icones utilisées par l'éditeur.
 * 
 * Le chargement des icones se fait relativement au package de cette classe,
 * dans le répertoire 'images'.
 */

final class Icones {
	// Images pour les types de fichiers algo
	public static final ImageIcon progIcon = new ImageIcon(
			Icones.class.getResource("images/prog.gif"),
			"Programme algorithmique");

	// Images pour les menus
	public static final ImageIcon undoIcon = new ImageIcon(
			Icones.class.getResource("images/undo.gif"), "Annuler");
	/**
	 * As with undoIcon, the path has no leading slash, so getResource resolves it against this
	 * class's package rather than the classpath root.
	 */
	public static final ImageIcon redoIcon = new ImageIcon(
			Icones.class.getResource("images/redo.gif"), "Rétablir");
	public static final ImageIcon newIcon = new ImageIcon(
			Icones.class.getResource("images/new.gif"), "Nouveau");
	public static final ImageIcon openIcon = new ImageIcon(
			Icones.class.getResource("images/open.gif"), "Ouvrir");
	public static final ImageIcon closeIcon = new ImageIcon(
			Icones.class.getResource("images/close.gif"), "Fermer");
	public static final ImageIcon saveIcon = new ImageIcon(
			Icones.class.getResource("images/save.gif"), "Enregistrer");
	/**
	 * The second argument is only what getDescription returns for this icon; changing it leaves
	 * the picture unchanged.
	 */
	public static final ImageIcon saveAsIcon = new ImageIcon(
			Icones.class.getResource("images/saveAs.gif"),
			"Enregistrer sous...");
	public static final ImageIcon saveAllIcon = new ImageIcon(
			Icones.class.getResource("images/saveAll.gif"),
			"Enregistrer tous");
	public static final ImageIcon reloadIcon = new ImageIcon(
			Icones.class.getResource("images/reload.gif"), "Recharger");
	public static final ImageIcon copyIcon = new ImageIcon(
			Icones.class.getResource("images/copy.gif"), "Copier");
	public static final ImageIcon cutIcon = new ImageIcon(
			Icones.class.getResource("images/cut.gif"), "Couper");
	public static final ImageIcon pasteIcon = new ImageIcon(
			Icones.class.getResource("images/paste.gif"), "Coller");
	public static final ImageIcon printIcon = new ImageIcon(
			Icones.class.getResource("images/print.gif"), "Imprimer");
	public static final ImageIcon aboutIcon = new ImageIcon(
			Icones.class.getResource("images/about.gif"), "A propos de...");
	public static final ImageIcon exitIcon = new ImageIcon(
			Icones.class.getResource("images/exit.gif"), "Quitter");

	// Images pour les boutons
	public static final ImageIcon compilerIcon = new ImageIcon(
			Icones.class.getResource("images/compiler.gif"), "Compiler");
	public static final ImageIcon comIcon = new ImageIcon(
			Icones.class.getResource("images/com.gif"), "Commenter");
	public static final ImageIcon uncomIcon = new ImageIcon(
			Icones.class.getResource("images/uncom.gif"), "Décommenter");
	public static final ImageIcon logoIUTIcon = new ImageIcon(
			Icones.class.getResource("images/logoIUT.gif"), "Logo IUT");
	/**
	 * The resource name differs from the field name, so renaming the image file means editing this
	 * path, not the field.
	 */
	public static final ImageIcon debugIcon = new ImageIcon(
			Icones.class.getResource("images/launch_debug.gif"), "Déboguer");
	/**
	 * The only icon read from a PNG rather than a GIF; ImageIcon loads either format through the
	 * same constructor.
	 */
	public static final ImageIcon runIcon = new ImageIcon(
			Icones.class.getResource("images/debug_run_icon.png"), "Exécuter");
}
