package fr.rendatro.sig.editeur;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Element;

/**
* Cette classe est utilisée comme conteneur de tous les éditeurs de
* programmes algorithmiques. Elle possède aussi un menu contextuel
* contenant les fonctions sur les éditeurs (ouvrir, enregistrer, etc...).
*/
final class GestionnaireEditeurs extends JTabbedPane implements ActionListener, ItemListener {
	
	/**
	 * La fenêtre principale de l'application,
	 * possédant la barre des menus.
	 */
	private MainFrame mainFrame;
	
	/** Liste des éditeurs ouverts. */
	protected ArrayList editeurs;
	
	/** Editeur sélectionné dans l'affichage. */
	protected EditeurAlgo selectedEditor;
	
	/** Rang de l'onglet sélectionné dans l'affichage. */
	protected int selectedEditorRank;
	
	/** Menu contextuel. */
	protected JPopupMenu popup;
	
	/** Entrée du menu contextuel concernant l'item "Fermer". */
	protected JMenuItem closeItem;
	
	/** Entrée du menu contextuel concernant l'item "Fermer autres". */
	protected JMenuItem closeOthersItem;
	
	/** Entrée du menu contextuel concernant l'item "Enregistrer". */
	protected JMenuItem saveItem;
	
	/** Entrée du menu contextuel concernant l'item "Enregistrer sous". */
	protected JMenuItem saveAsItem;
	
	/** Entrée du menu contextuel concernant l'item "Compiler". */
	protected JMenuItem compilItem;
	
	/**
	 * Numéro d'un nouveau programme. Utilisée dans
	 * le cas où un nouveau programme est crée.
	 */
	protected int newNum = 1;
	
	/**
	* Constructeur initialisant l'interface
	* qui est propre à cette classe.
	*/
	public GestionnaireEditeurs(MainFrame mf) {
		
		mainFrame = mf;
		
		// Création de la liste qui contiendra les éditeurs.
		editeurs = new ArrayList();
		
		// Un changement d'onglet entraîne un appel à cette fonction.
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// changement d'onglet
				
				JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
				// getSelectedIndex returns -1 when no tab is left. In that case only the window
				// title is reset and selectedEditor is not touched here.
				selectedEditorRank = tabbedPane.getSelectedIndex();
				
				if (selectedEditorRank >= 0) {
					// The editors list must stay in the same order as the tabs, because the
					// selected tab index is used directly as a list index here. Every add and
					// remove in this class changes both together.
					selectedEditor = (EditeurAlgo) editeurs.get(selectedEditorRank);
					
					// On réaffiche le titre de la fenêtre
					// avec le nom du programme.
					File file = selectedEditor.currentFile;
					
					if (file != null) {
						mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + selectedEditor.currentFile.getPath() + "]");
					} else {
						mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + selectedEditor.getName() + "]");
					}
					mainFrame.setCompilationEnabled(true);
					
					if (selectedEditor.isModified()) {
						setSaveEnabled(true);
					} else {
						setSaveEnabled(false);
					}
				} else {
					mainFrame.setTitle(MainFrame.NOM_APPLI);
				}
			}
		});
		
		// Création du menu contextuel.
		popup = new JPopupMenu();
		
		// Ajout du sous-menu "Fermer".
		closeItem = new JMenuItem("Fermer");
		closeItem.setEnabled(false);
		closeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fermer();
			}
		});
		closeItem.setIcon(Icones.closeIcon);
		addPopupMenuItem(closeItem);
		
		// Ajout du sous-menu "Fermer autres".
		closeOthersItem = new JMenuItem("Fermer autres");
		closeOthersItem.setEnabled(false);
		closeOthersItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fermerAutres();
			}
		});
		closeOthersItem.setIcon(Icones.closeIcon);
		addPopupMenuItem(closeOthersItem);
		
		// Séparateur.
		addPopupMenuSeparator();
		
		// Ajout du sous-menu "Enregistrer".
		saveItem = new JMenuItem("Enregistrer");
		saveItem.setEnabled(false);
		saveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enregistrerProgramme();
			}
		});
		saveItem.setIcon(Icones.saveIcon);
		addPopupMenuItem(saveItem);
		
		
		// Ajout du sous-menu "Enregistrer sous".
		saveAsItem = new JMenuItem("Enregistrer sous...");
		saveAsItem.setEnabled(false);
		saveAsItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enregistrerSous();
			}
		});
		saveAsItem.setIcon(Icones.saveAsIcon);
		addPopupMenuItem(saveAsItem);
		
		// Séparateur.
		addPopupMenuSeparator();
		
		// Ajout du sous-menu "Compiler".
		compilItem = new JMenuItem("Compiler");
		compilItem.setEnabled(false);
		compilItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compiler();
			}
		});
		compilItem.setIcon(Icones.compilerIcon);
		addPopupMenuItem(compilItem);
		
		// Ajout de l'écouteur de souris pour faire apparaître le menu contextuel.
		MouseListener popupListener = new PopupListener(popup);
		addMouseListener(popupListener);
	}
	
	/**
	 * Ajout d'une entrée au menu contextuel.
	 */
	protected void addPopupMenuItem(JMenuItem item) {
		// Each item thus gets two listeners: its own, set by the caller, and this class, whose
		// actionPerformed does nothing.
		item.addActionListener(this);
		popup.add(item);
	}
	
	/**
	 * Ajout d'un séparateur.
	 */
	protected void addPopupMenuSeparator() {
		popup.addSeparator();
	}
	
	/**
	 * Ajout des icones des éditeurs dans les onglets.
	 */
	private void setTabIcons() {
		// Icons are reset for every tab each time, because this container holds only tabs, so the
		// component count equals the tab count.
		for (int i = 0; i < getComponentCount(); i++) {
			setIconAt(i, Icones.progIcon);
		}
	}
	
	/**
	 * Méthode qui ajoute un nouveau programme algorithmique
	 * dans le gestionnaire d'éditeurs.
	 */
	protected void nouveau() {
		// On réserve d'abord le nom du nouveau programme.
		String newName = "Nouveau" + newNum;
		
		// On initialise ensuite l'éditeur contenant
		// le nouveau programme.
		EditeurAlgo editeur = new EditeurAlgo(mainFrame);
		editeur.setName(newName);
		
		// On l'ajoute dans la liste.
		editeurs.add(editeur);
		
		// On ajoute un scroll sur l'éditeur.
		JScrollPane newScroll = new JScrollPane(editeur);
		
		// Cet éditeur est ajouté dans le
		// gestionnaire d'éditeurs.
		add(newName, newScroll);
		
		// Le titre de la fenêtre principale
		// change en fonction du nom du nouveau
		// programme.
		mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + newName + "]");
		
		// Le numéro du nouveau programme suivant
		// est incrémenté.
		newNum++;
		
		// L'onglet courant est maintenant le nouvel
		// éditeur.
		setSelectedComponent(newScroll);
		
		// Le curseur est maintenant placé
		// dans le nouveau programme.
		editeur.requestFocus();
		
		// Le curseur se met au début
		// du document.
		editeur.setCaretHome();
		
		// A new program has no file yet, so Save starts out enabled.
		setSaveEnabled(true);
		setSaveAsEnabled(true);
		setCloseEnabled(true);
		mainFrame.setCommentEnabled(true);
		mainFrame.setUncommentEnabled(true);
		mainFrame.setCutEnabled(true);
		mainFrame.setCopyEnabled(true);
		mainFrame.setPasteEnabled(true);
		
		// The multi-editor actions only make sense once a second editor exists.
		if (editeurs.size() > 1) {
			mainFrame.setSaveAllEnabled(true);
			mainFrame.setCloseAllEnabled(true);
			closeOthersItem.setEnabled(true);
		}
		
		setTabIcons();
	}
	
	/**
	 * Méthode qui ouvre un programme déjà existant sur le disque dur.
	 */
	protected void ouvrir() {
		// On commence par instancier une fenêtre d'ouverture de programme,
		// contenant les répertoires de l'utilisateur.
		JFileChooser fc = new JFileChooser(mainFrame.getDernierRepertoire());
		fc.setDialogTitle("Ouverture d'un programme algorithmique");
		fc.addChoosableFileFilter(new AlgoFileFilter());
		fc.setMultiSelectionEnabled(true);
		
		// On affiche cette fenêtre à l'écran.
		fc.showOpenDialog(this);
		File[] chosenFiles = fc.getSelectedFiles();
		
		// Maintenant qu'on connaît les fichiers ouverts par l'utilisateur,
		// on parcourt le tableau qui les contient à la recherche de
		// fichiers concernant les programmes algorithmiques.
		int n = chosenFiles.length;
		for (int i = 0; i < n; i++) {
			// Null entries in the chosen array are skipped. A name not ending in ".algo" (any
			// case) gives an error message and is not opened.
			if (chosenFiles[i] != null) {
				// Si on a choisi un fichier ne correspondant pas à un programme
				// algorithmique.
				if (!chosenFiles[i].getName().toLowerCase().endsWith(".algo")) {
					FenetreMessage fe = new FenetreMessage("Le fichier sélectionné ne correspond pas à un programme algorithmique.", "Erreur ouverture programme", "erreur");
					fe.afficherMessage();
				}
				// Sinon on ouvre le fichier normalement, en regardant s'il n'a
				// pas été déjà ouvert.
				else if (!isOpened(chosenFiles[i].getPath())) {
					// Création d'un nouvel éditeur, et ajout de ce dernier dans
					// la liste.
					EditeurAlgo editeur = new EditeurAlgo(mainFrame);
					// The editor joins the list before its tab is added, so the change listener
					// fired by add can find it by index.
					editeurs.add(editeur);
					
					// Le répertoire courant est l'emplacement où se trouve
					// le programme qu'on ouvre.
					mainFrame.setDernierRepertoire(chosenFiles[i].getPath());
					
					// Le fichier courant associé à l'éditeur est le fichier
					// qu'on a choisi d'ouvrir.
					editeur.setCurrentFile(chosenFiles[i]);
					
					// Le nom de l'éditeur est le nom du fichier.
					String fileName = chosenFiles[i].getName();
					editeur.setName(fileName);
					
					// L'éditeur est ajouté à la fenêtre des programmes avec un scroll.
					JScrollPane scroll = new JScrollPane(editeur);
					add(fileName, scroll);
					
					// Modification de rang de l'éditeur sélectionné.
					selectedEditorRank = indexOfComponent(scroll);
					setSelectedIndex(selectedEditorRank);
					selectedEditor = editeur;
					
					// Affichage du fichier algorithmique.
					editeur.afficherProgramme(chosenFiles[i]);
					
					// On réinitialise éventuellement les fonctions
					// "défaire" et "refaire".
					editeur.resetUndoManager();
					
					// Le curseur se met au début
					// du document.
					editeur.setCaretPosition(0);
					editeur.requestFocusInWindow();
					
					//On active les modes de compilation et de sauvegarde.
					// The shared menu state is set for each entry opened, whatever the last entry
					// of the selection.
					setCompilationEnabled(true);
					setSaveAsEnabled(true);
					setCloseEnabled(true);
					mainFrame.setCommentEnabled(true);
					mainFrame.setUncommentEnabled(true);
					mainFrame.setCutEnabled(true);
					mainFrame.setCopyEnabled(true);
					mainFrame.setPasteEnabled(true);
					
					if (editeurs.size() > 1) {
						mainFrame.setCloseAllEnabled(true);
						mainFrame.setSaveAllEnabled(true);
						closeOthersItem.setEnabled(true);
					}
				}
				// Sinon le programme choisi à déjà été ouvert, on
				// affiche une fenêtre de confirmation pour le
				// recharger ou non.
				else {
					FenetreMessage fconf = new FenetreMessage("Le programme " + chosenFiles[i].getName() + " est déjà ouvert, " + "souhaitez-vous le recharger ?", "Ouverture programme", "confirm");
					fconf.afficherMessage();
					
					if (fconf.getConfirm() == JOptionPane.YES_OPTION) {
						// On recharge le fichier dans l'éditeur qui l'a ouvert.
						for (int j = 0; j < editeurs.size(); j++) {
							EditeurAlgo editOuvert = (EditeurAlgo) editeurs.get(j);
							File fichierOuvert = editOuvert.currentFile;
							// Every open editor whose path string equals the chosen path is
							// reloaded from its own file.
							if (fichierOuvert != null && fichierOuvert.getPath().equals(chosenFiles[i].getPath())) {
								editOuvert.afficherProgramme(editOuvert.getCurrentFile());
							}
						}
					}
				}
			}
			setTabIcons();
		}
	}
	
	/**
	 * Méthode qui ferme l'éditeur sélectionné.
	 */
	protected void fermer() {
		
		// On commence par signaler à l'utilisateur qu'il n'a
		// pas sauvegardé son programme avant de fermer l'éditeur.
		if (saveBeforeExit(false)) {
			// On retire la référence sur l'éditeur dans la liste,
			// puis on le vire de la fenêtre des programmes.
			editeurs.remove(selectedEditor);
			// The list entry is removed before the tab. Removing a tab can fire the change
			// listener, which reads editeurs by the new tab index, so the list must already be
			// shorter. After removal the same rank points at the tab that followed the closed one.
			remove(selectedEditorRank);
			
			// Le rang de l'éditeur est mis à -1 s'il n'y en
			// a plus d'autres.
			selectedEditorRank = (editeurs.isEmpty()) ? -1 : selectedEditorRank;
			if (selectedEditorRank == -1) {
				selectedEditor = null;
			}
			// Sinon s'il y a encore plusieurs éditeurs
			// ouverts, le nouveau rang est le rang courant.
			else {
				selectedEditor = (EditeurAlgo) editeurs.get(selectedEditorRank);
				setSelectedIndex(selectedEditorRank);
			}
			
			// Zero editors disables every editor action, and one editor disables only the
			// multi-editor actions. With two or more, the current state is kept.
			switch (editeurs.size()) {
			case 0:
				setCompilationEnabled(false);
				setSaveEnabled(false);
				setSaveAsEnabled(false);
				setCloseEnabled(false);
				mainFrame.setCommentEnabled(false);
				mainFrame.setUncommentEnabled(false);
				mainFrame.setSaveAllEnabled(false);
				mainFrame.setCloseAllEnabled(false);
				mainFrame.setCutEnabled(false);
				mainFrame.setCopyEnabled(false);
				mainFrame.setPasteEnabled(false);
				closeOthersItem.setEnabled(false);
				break;
			case 1:
				mainFrame.setCloseAllEnabled(false);
				mainFrame.setSaveAllEnabled(false);
				closeOthersItem.setEnabled(false);
				break;
			}
			
			// This clears the caret position shown by the main frame after a close.
			mainFrame.eraseCaretPosition();
		}
	}
	
	/**
	 * Méthode qui ferme tous les éditeurs ouverts.
	 */
	protected void fermerTous() {
		// On commence par signaler à l'utilisateur qu'il n'a
		// pas sauvegardé ses programmes avant de fermer les éditeurs.
		if (saveAllBeforeExit()) {
			// On retire la référence sur tous les éditeurs dans la liste,
			// puis on les vire de la fenêtre des programmes.
			selectedEditorRank = -1;
			selectedEditor = null;
			editeurs.clear();
			// The list is cleared and the rank set to -1 before removeAll, so any change event
			// fired meets an empty list and falls into the no-tab branch.
			removeAll();
			setCompilationEnabled(false);
			setSaveEnabled(false);
			setSaveAsEnabled(false);
			setCloseEnabled(false);
			mainFrame.setCommentEnabled(false);
			mainFrame.setUncommentEnabled(false);
			mainFrame.setSaveAllEnabled(false);
			mainFrame.setCloseAllEnabled(false);
			mainFrame.setCutEnabled(false);
			mainFrame.setCopyEnabled(false);
			mainFrame.setPasteEnabled(false);
			closeOthersItem.setEnabled(false);
		} else {
			FenetreMessage fe = new FenetreMessage("La fermeture des programmes à étée interrompue.", "Opération annulée", "erreur");
			fe.afficherMessage();
		}
	}
	
	/** Méthode qui enregistre le programme dans son fichier d'origine. */
	protected void enregistrerProgramme() {
		// This needs a selected editor, and selectedEditor is null once every tab is closed.
		if (selectedEditor.getCurrentFile() != null) {
			// On commence par marquer le programme comme "enregistré".
			selectedEditor.saveFile();
			//On modifie le nom de l'onglet pour annuler l'indicateur "*".
			String fileName = selectedEditor.getName();
			setTitleAt(getSelectedIndex(), fileName);
			// On change le nom du fichier dans le titre de la fenêtre.
			mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + selectedEditor.currentFile.getPath() + "]");
			// On désactive le sous-menu "enregistrer" maintenant que le programme est enregistré.
			setSaveEnabled(false);
		} else {
			saveNewFile(selectedEditor);
		}
	}
	
	/** Méthode qui enregistre tous les programmes non enregistrés. */
	protected void enregistrerTous() {
		// On passe en revue tous les éditeurs ouverts.
		for (int i = 0; i < editeurs.size(); i++) {
			// A chaque étape on récupère un nouvel éditeur.
			EditeurAlgo editCrt = (EditeurAlgo) editeurs.get(i);
			
			if (editCrt.isModified()) {
				// On marque le programme comme "enregistré".
				if (editCrt.getCurrentFile() != null) {
					editCrt.saveFile();
					// On enlève "*" de l'onglet.
					setTitleAt(i, editCrt.getName());
					// On désactive le sous-menu "enregistrer".
					setSaveEnabled(false);
				} else {
					// A program that was never saved opens a save dialog for itself, one dialog
					// per such editor.
					saveNewFile(editCrt);
				}
			}
		}
	}
	
	/**
	 * Méthode qui coupe le paragraphe sélectionné.
	 */
	protected void couper() {
		selectedEditor.cut();
	}
	
	/**
	 * Méthode qui copie dans le presse-papiers le paragraphe sélectionné.
	 */
	protected void copier() {
		selectedEditor.copy();
	}
	
	/**
	 * Méthode qui colle le paragraphe copié dans le presse-papiers.
	 */
	protected void coller() {
		selectedEditor.paste();
	}
	
	/**
	 * Appel à la méthode "Défaire" sur l'éditeur sélectionné.
	 */
	protected void annuler() {
		selectedEditor.performUndo();
	}
	
	/**
	 * Appel à la méthode "Refaire" sur l'éditeur sélectionné.
	 */
	protected void retablir() {
		selectedEditor.performRedo();
	}
	
	/**
	 * Méthode principale de la compilation du programme algorithmique
	 * dans l'éditeur sélectionné. La compilation s'effectue dans un processus
	 * distinct.
	 */
	protected void compiler()
	{		
		// A program without a file is not compiled. The user is sent to Save As instead, and
		// compilation must then be started again.
		if (selectedEditor.getCurrentFile() == null)
		{
			enregistrerSous();
		}
		else
		{
			// On sauvegarde le programme avant de lancer la compilation.
			if (selectedEditor.isModified())
				selectedEditor.saveFile();
			
			// Démarrage de la compilation dans un processus distinct.
			CompilationThread ct = new CompilationThread(mainFrame);
			// Compilation runs on its own thread. The compile actions are disabled right after
			// start and are not re-enabled in this method.
			ct.start();
			
			// On désactive le sous-menu "compiler" pendant la compilation.
			setCompilationEnabled(false);
		}
	}
	
	/**
	 * Méthode qui donne le numéro de la ligne de l'offset de la position du curseur
	 * dans le texte, en fonction de la position associée à un éditeur de texte.
	 */
	public int getNumLigne(int offset){
		Element eltR = selectedEditor.getStyledDocument().getDefaultRootElement();
		// This is the 0-based paragraph index of the offset. For example, in "ab\ncd" offset 4 is
		// line 1.
		int numLigne = eltR.getElementIndex(offset);
		Element elt = eltR.getElement(numLigne);
		if (offset == elt.getEndOffset())
			return (numLigne == 0) ? 0 : numLigne + 1;
		return numLigne;
	}
	
	/**
	 * Méthode qui commente le texte sélectionné.
	 */
	protected void commenter(){
		// A chaque ligne sélectionnée, on ajoute deux '-' au début.
		// Chaque retour à la ligne nécessitera ensuite
		// l'ajout de '--'.
		String text = selectedEditor.getText();
		StringBuffer newText = new StringBuffer();
		int selStart = selectedEditor.getSelectionStart();
		int selEnd = selectedEditor.getSelectionEnd();
		int selStartLine = getNumLigne(selStart) + 1;
		int selEndLine = getNumLigne(selEnd) + 1;
		// Two characters are added per selected line. For example, a selection on lines 2 to 4
		// covers 3 lines, so 6 characters are inserted.
		int nbCar = (selEndLine - selStartLine + 1) * 2;
		// This moves the start back to the beginning of its line. If no newline comes before it,
		// lastIndexOf gives -1, so the start becomes 0. A selection starting at 0 also gives 0.
		selStart = text.lastIndexOf('\n', selStart - 1) + 1;
		
		// On reconstruit la chaîne de caractères pour appliquer
		// la méthode "setText" directement.
		newText.append(text.substring(0, selStart) + "--");
		// replaceAll takes a regular expression. A bare newline matches itself, so every line
		// break inside the selection gets "--" after it.
		newText.append(text.substring(selStart, selEnd).replaceAll("\n", "\n--"));
		newText.append(text.substring(selEnd));
		
		// Affectation du nouveau texte.
		selectedEditor.setText(newText.toString());
		// On sélectionne après cela le texte.
		selectedEditor.setSelectionStart(selStart);
		// On doit rajouter à la fin de la sélection le nombre
		// de caractères ajoutés, soit deux par ligne sélectionnée.
		selectedEditor.setSelectionEnd(selEnd + nbCar);
	}
	
	/**
	 * Méthode qui décommente le texte sélectionné.
	 */
	protected void decommenter(){
		// On commence par enlever les '-' au début du texte.
		// Pour chaque '\n--' trouvé au début d'une ligne,
		// on remplace par '\n' (enlève les deux '-').
		
		String text = selectedEditor.getText();
		int textLength = text.length();
		StringBuffer newText = new StringBuffer();
		int selStart = selectedEditor.getSelectionStart();
		int selEnd = selectedEditor.getSelectionEnd();
		// Unlike commenter, the start is kept on the newline itself rather than after it, so a
		// "--" at the start of the first line is matched as "\n--". Only at offset 0 is there no
		// newline, and "^--" handles that case.
		selStart = Math.max(text.lastIndexOf('\n', selStart - 1), 0);
		// When the selection ends on the last line the end is the text length, because indexOf
		// would find no newline there. Otherwise the end is extended to the next newline.
		selEnd = getNumLigne(selEnd) == getNumLigne(textLength) ? textLength : text.indexOf('\n', selEnd);
		String selection = text.substring(selStart, selEnd);
		// For example, the selection "\n--a\n--b" holds two "\n--", so 4 characters are removed. A
		// selection starting with "--" counts 2 more.
		int nbCar = 2 * (compterNbOccurrences(selection, "\n--") + (selection.startsWith("--") ? 1 : 0));
		newText.append(text.substring(0, selStart));
		// Without MULTILINE, "^" matches only at the start of the selection, so interior lines are
		// handled by the "\n--" replacement alone.
		newText.append(selection.replaceAll("^--", "").replaceAll("\n--", "\n"));
		newText.append(text.substring(selEnd));
		
		// Affectation du nouveau texte.
		selectedEditor.setText(newText.toString());
		// On sélectionne après cela le texte.
		selectedEditor.setSelectionStart(selStart);
		// On doit enlever à la fin de la sélection le nombre
		// de caractères supprimés : deux par '\n--' trouvé,
		// plus deux si la sélection débute par '--'.
		selectedEditor.setSelectionEnd(selEnd - nbCar);
	}
	
	/**
	 * Méthode qui compte le nombre d'occurrences de la chaîne
	 * de caractères "sRecherche" dans la chaîne de caractères "s".
	 */
	public int compterNbOccurrences(String s, String sRecherche){
		// The counter starts at -1 because the final failing search also increments it. For
		// example, "a\n--b\n--c" with "\n--" gives 2, and no match gives 0. An empty s skips the
		// loop and returns -1.
		int nb = -1;
		int i = 0;
		int n = s.length();
		while(i != -1 && i < n){
			i = s.indexOf(sRecherche, i);
			if(i != -1){
				i++; // On ajoute 1 afin de se décaler dans la chaîne.
			}
			nb++;
		}
		return nb;
	}
	
	/**
	 * Méthode qui enregistre dans un nouveau fichier le programme
	 * sélectionné.
	 */
	protected void enregistrerSous() {
		if (selectedEditor.getCurrentFile() == null) {
			saveNewFile(selectedEditor);
		} else {
			// On sauvegarde les modifications sous un autre nom.
			// Fonctionne aussi que le programme sélectionné ait ou
			// non été modifié.
			saveFileAt(selectedEditor.getName(), selectedEditor.getText(), true);
		}
	}
	
	/**
	 * Méthode de création d'un nouveau fichier contenant un programme
	 * algorithmique et d'insertion de ce même programme dans
	 * un éditeur.
	 */
	private void creationNouveauFichier(File newFile, EditeurAlgo editeur) {
		// On garde le répertoire de sauvegarde en mémoire.
		mainFrame.setDernierRepertoire(newFile.getPath());
		// Le programme est en texte vide.
		editeur.setText("");
		// On ajoute dans ce cas ".algo" à la fin du nom du fichier si cela
		// n'a pas été entré par l'utilisateur.
		String fileName = newFile.getName();
		// Unlike the checks elsewhere, this extension check is case-sensitive.
		if (!fileName.endsWith(".algo")) {
			fileName += ".algo";
		}
		editeur.setName(fileName);
		// L'éditeur est ajouté à la fenêtre des programmes avec un scroll.
		JScrollPane scroll = new JScrollPane(editeur);
		add(fileName, scroll);
		// Modification du rang de l'éditeur sélectionné.
		selectedEditorRank = indexOfComponent(scroll);
		setSelectedIndex(selectedEditorRank);
		// This relies on the caller having appended the editor to editeurs before its tab was
		// added, so the tab index and list index agree.
		selectedEditor = (EditeurAlgo) editeurs.get(selectedEditorRank);
		// Affichage du fichier algorithmique.
		editeur.afficherProgramme(newFile);
		// L'éditeur prend le focus.
		editeur.requestFocusInWindow();
		setCompilationEnabled(true);
		setSaveAsEnabled(true);
		setCloseEnabled(true);
		if (editeurs.size() > 1) {
			mainFrame.setCloseAllEnabled(true);
			mainFrame.setSaveAllEnabled(true);
			closeOthersItem.setEnabled(true);
		}
	}
	
	/**
	 * Permet de sauvegarder un fichier avec un nom donné et de
	 * l'ouvrir dans un nouvel éditeur.
	 */
	private boolean saveFileAt(String name, String texte, boolean open) {
		
		// This returns false when the dialog gives no file, when the user refuses to replace, or
		// when the retry throws.
		boolean saved = true;
		JFileChooser fc = new JFileChooser(mainFrame.getDernierRepertoire());
		
		fc.setDialogTitle("Enregistrement du programme " + name);
		fc.addChoosableFileFilter(new AlgoFileFilter());
		fc.showSaveDialog(this);
		
		EditeurAlgo editeur = new EditeurAlgo(mainFrame);
		File savedFile = fc.getSelectedFile();
		if (savedFile != null) {
			try {
				
				// On vérifie s'il y a l'extension ".algo" dans le nom du
				// fichier.
				if (!savedFile.getName().toLowerCase().endsWith(".algo")) {
					// The second argument is true exactly when the chosen name lacks ".algo"
					// (case-insensitive). The third argument is true only on the retry after the
					// user agrees to replace.
					savedFile = editeur.saveFileAs(savedFile, true, false, texte);
				} else {
					savedFile = editeur.saveFileAs(savedFile, false, false, texte);
				}
			}
			// Si le fichier existe déjà, on affiche une fenêtre de confirmation
			// pour le remplacer ou non.
			catch (Exception ex1) {
				// Any exception from the first save attempt is treated as an existing file, and
				// the user is asked whether to replace it.
				FenetreMessage fe = new FenetreMessage("Le programme " + savedFile.getName() + " existe déjà, " + "souhaitez-vous le remplacer ?", "Programme existant", "confirm");
				fe.afficherMessage();
				if (fe.getConfirm() == JOptionPane.YES_OPTION) {
					try {
						
						// On vérifie s'il y a l'extension ".algo" dans le nom
						// du fichier.
						if (!savedFile.getName().toLowerCase().endsWith(".algo")) {
							savedFile = editeur.saveFileAs(savedFile, true, true, texte);
						} else {
							savedFile = editeur.saveFileAs(savedFile, false, true, texte);
						}
					} catch (Exception ex2) {
						fe = new FenetreMessage("Une erreur est survenue lors de la sauvegarde " + "du programme " + savedFile.getName() + ".", "Erreur sauvegarde", "erreur");
						fe.afficherMessage();
						saved = false;
					}
				} else {
					saved = false;
				}
			}
			
			if (saved) {
				// Ajout du nouvel éditeur dans la liste, puis
				// création de son onglet.
				editeurs.add(editeur);
				// The editor is added to the list before its tab is created. Adding the tab can
				// select it, and both the change listener and creationNouveauFichier read editeurs
				// by tab index.
				creationNouveauFichier(savedFile, editeur);
				// Les autres éditeurs ouverts de même nom se ferment.
				closeOtherEditor(editeur);
				// On marque le programme comme "enregistré".
				String fileName = savedFile.getName();
				selectedEditor.setName(fileName);
				// On enlève "*" à sa position d'onglet.
				setTitleAt(getSelectedIndex(), fileName);
				// On change le nom du fichier dans le titre de la fenêtre.
				mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + savedFile.getPath() + "]");
				// On désactive le sous-menu "enregistrer" maintenant que le
				// programme est enregistré.
				setSaveEnabled(false);
			}
		} else {
			saved = false;
		}
		
		return saved;
	}
	
	/**
	 * Permet de créer un nouveau fichier à partir d'un éditeur
	 * dont le texte est à sauvegarder.
	 */
	private boolean saveNewFile(EditeurAlgo newEdit) {
		boolean saved = true;
		JFileChooser fc = new JFileChooser(mainFrame.getDernierRepertoire());
		fc.setDialogTitle("Enregistrement du programme " + newEdit.getName());
		fc.addChoosableFileFilter(new AlgoFileFilter());
		fc.showSaveDialog(this);
		File newFile = fc.getSelectedFile();
		if (newFile != null) {
			try {
				// On vérifie s'il y a l'extension ".algo" dans le nom du
				// fichier.
				if (!newFile.getName().toLowerCase().endsWith(".algo")) {
					newFile = newEdit.saveFileAs(newFile, true, false, newEdit.getText());
				} else {
					newFile = newEdit.saveFileAs(newFile, false, false, newEdit.getText());
				}
			}
			// Si le fichier existe déjà, on affiche une fenêtre de confirmation
			// pour le remplacer ou non.
			catch (Exception ex1) {
				FenetreMessage fe = new FenetreMessage("Le programme " + newFile.getName() + " existe déjà, " + "souhaitez-vous le remplacer ?", "Programme existant", "confirm");
				fe.afficherMessage();
				if (fe.getConfirm() == JOptionPane.YES_OPTION) {
					try {
						// On vérifie s'il y a l'extension ".algo" dans le nom
						// du fichier.
						if (!newFile.getName().toLowerCase().endsWith(".algo")) {
							newFile = newEdit.saveFileAs(newFile, true, true, newEdit.getText());
						} else {
							newFile = newEdit.saveFileAs(newFile, false, true, newEdit.getText());
						}
					} catch (Exception ex2) {
						fe = new FenetreMessage("Une erreur est survenue lors de la sauvegarde " + "du programme " + newFile.getName() + ".", "Erreur sauvegarde", "erreur");
						fe.afficherMessage();
						saved = false;
					}
				} else {
					saved = false;
				}
			}
			
			if (saved) {
				// On marque le programme comme "enregistré".
				String fileName = newFile.getName();
				// The tab is found with editeurs.indexOf, which again relies on list order
				// matching tab order.
				newEdit.setName(fileName);
				// On enlève "*" à sa position d'onglet.
				setTitleAt(editeurs.indexOf(newEdit), fileName);
				// Les autres éditeurs ouverts de même nom se ferment.
				closeOtherEditor(newEdit);
				// On change le nom du fichier dans le titre de la fenêtre.
				mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + newFile.getPath() + "]");
				// On désactive le sous-menu "enregistrer", et son article du menu
				// contextuel, maintenant que le programme est enregistré.
				setSaveEnabled(false);
			}
		} else {
			saved = false;
		}
		
		return saved;
	}
	
	/**
	 * Permet de fermer tous les éditeurs de même nom hormis celui qui
	 * vient d'être enregistré.
	 */
	private void closeOtherEditor(EditeurAlgo edit) {
		String nameEdit = edit.getName();
		EditeurAlgo editCrt = null;
		String nameEditCrt;
		// On parcourt tous les éditeurs ouverts à la recherche d'éditeurs de
		// même nom.
		for (int i = 0; i < editeurs.size(); i++) {
			// A chaque étape on récupère un nouvel éditeur.
			editCrt = (EditeurAlgo) editeurs.get(i);
			// Si les éditeurs possèdent le même nom, on vire l'éditeur
			// du conteneur.
			nameEditCrt = editCrt.getName();
			// Editors are matched by name, not by file path. The editor just saved is excluded by
			// equals.
			if (nameEditCrt.equals(nameEdit) && !(editCrt.equals(edit))) {
				try {
					// On retire la référence sur l'éditeur dans la liste,
					// puis on le vire de la fenêtre des programmes.
					editeurs.remove(i);
					// The tab index and list index are the same i, so both removals refer to the
					// same editor. The next editor then moves into i, which is looked at again.
					remove(i);
					i--;
				} catch (Exception e) {
					FenetreMessage fe = new FenetreMessage("Erreur lors de la fermeture de " + editCrt.getName(), "Erreur fermeture programme", "erreur");
					fe.afficherMessage();
				}
			}
		}
	}
	
	/**
	 * Réalisation d'une fermeture d'éditeurs pour tous ceux
	 * dont le nom n'est pas identique à l'éditeur sélectionné.
	 */
	private void fermerAutres() {
		String nameSelected = selectedEditor.getName();
		EditeurAlgo editCrt = null;
		String nameCrt;
		int i = 0;
		// A do-while reads index 0 before any size check, so at least one editor must be open.
		// That holds whenever selectedEditor is set.
		do {
			editCrt = (EditeurAlgo) editeurs.get(i);
			nameCrt = editCrt.getName();
			// Si les éditeurs ne possèdent pas le même nom, on les retire
			// du conteneur, une fois enregistrés ou leurs modifications abandonnées.
			if (!nameCrt.equals(nameSelected) && saveBeforeExit(editCrt)) {
				try {
					// On retire la référence sur l'éditeur dans la liste,
					// puis on le vire de la fenêtre des programmes.
					editeurs.remove(i);
					// After a removal, i is not advanced, because the next editor has shifted into
					// slot i.
					remove(i);
				} catch (Exception e) {
					FenetreMessage fe = new FenetreMessage("Erreur lors de la fermeture de " + editCrt.getName(), "Erreur fermeture programme", "erreur");
					fe.afficherMessage();
				}
			} else {
				i++;
			}
		} while (i < editeurs.size());
		
		try {
			// If no editor with the selected name is found, the rank falls back to 0.
			selectedEditorRank = getEditorRank(selectedEditor.getName());
		} catch (Exception e) {
			selectedEditorRank = 0;
		}
		
		mainFrame.setSaveAllEnabled(false);
		mainFrame.setCloseAllEnabled(false);
		closeOthersItem.setEnabled(false);
	}
	
	/**
	 * Comme saveBeforeExit(boolean), pour l'éditeur donné ; l'éditeur sélectionné le reste.
	 */
	private boolean saveBeforeExit(EditeurAlgo edit) {
		EditeurAlgo selection = selectedEditor;
		selectedEditor = edit;
		boolean saved = saveBeforeExit(false);
		selectedEditor = selection;
		return saved;
	}

	/**
	 * Méthode qui signale à l'utilisateur d'enregistrer son fichier avant d'avoir
	 * été fermé (ou qu'un nouveau soit ouvert),
	 * dans le cas où il a été modifié. Un programme sans fichier est enregistré en place,
	 * quel que soit open.
	 */
	private boolean saveBeforeExit(boolean open) {
		
		boolean saved = true;
		
		if (selectedEditor.isModified()) {
			FenetreMessage fq = new FenetreMessage("Le programme " + selectedEditor.getName() + " n'a pas été sauvegardé, toutes les " + "modifications seront perdues !" + "\nSouhaitez-vous le sauvegarder maintenant ?", "Fichier modifié", "confirm");
			fq.afficherMessage();
			int confirm = fq.getConfirm();
			
			if (confirm == JOptionPane.YES_OPTION){
				if (selectedEditor.getCurrentFile() != null) {
					selectedEditor.saveFile();
				} else {
					// The editor itself takes the file, so fermer closes it, and a cancelled
					// choice keeps it open.
					saved = saveNewFile(selectedEditor);
				}
			}
			
			// Cancel stops the close, as a save that did not happen does. No discards the changes
			// and returns true.
			if (confirm == JOptionPane.CANCEL_OPTION) {
				saved = false;
			}
		}
		
		return saved;
	}
	
	
	protected boolean saveAllBeforeExit() {
		// The loop stops as soon as allSaved turns false. Only a save-as dialog (saveFileAt) can
		// make it false.
		boolean allSaved = true;
		Object[] options = {"Oui", "Non", "Tous", "Aucun"};
		
		// On parcourt tous les éditeurs ouverts.
		for (int i = 0; i < editeurs.size() && allSaved; i++) {
			// A chaque étape on récupère un nouvel éditeur.
			EditeurAlgo editCrt = (EditeurAlgo) editeurs.get(i);
			
			// Si on détecte bien des modifications.
			if (editCrt.isModified()) {
				// The result is the index in options: 0 Oui, 1 Non, 2 Tous, 3 Aucun. A closed
				// dialog gives -1. Like Non, it saves nothing and moves on to the next editor.
				int confirm = JOptionPane.showOptionDialog(null, "Le programme " + editCrt.getName() + " n'a pas été sauvegardé, toutes les modifications seront perdues !\nSouhaitez-vous le sauvegarder maintenant ?", "Fichier modifié", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
				
				// Le résultat est l'indice de l'option choisie.
				switch (confirm) {
				case 0:
					// "Oui" : on enregistre juste l'éditeur.
					if (editCrt.getCurrentFile() != null) {
						editCrt.saveFile();
					} else {
						allSaved = saveFileAt(editCrt.getName(), editCrt.getText(), false);
					}
					break;
					
				case 2:
					// "Tous" : on enregistre tous les éditeurs suivants inclus.
					for (; i < editeurs.size() && allSaved; i++) {
						editCrt = (EditeurAlgo) editeurs.get(i);
						if (editCrt.isModified()) {
							if (editCrt.getCurrentFile() != null) {
								editCrt.saveFile();
							} else {
								allSaved = saveFileAt(editCrt.getName(), editCrt.getText(), false);
							}
						}
					}
					break;
					
				case 3:
					// Dans le cas d'un "Aucun" relatif à la demande de
					// sauvegarde actuelle, on sort directement de la boucle.
					i = editeurs.size();
					allSaved = true;
					break;
				}
			}
		}
		
		return allSaved;
	}
	
	/** Accesseur sur le nombre d'éditeurs. */
	public int getNbEditors() {
		return editeurs.size();
	}
	
	/** Nombre d'éditeurs portant le même nom que l'éditeur sélectionné. */
	private int getNbOccurenceEditeur() {
		int nbOcc = 0;
		for (int i = 0; i < editeurs.size(); i++) {
			// The selected editor is counted too, so the result is at least 1 while an editor is
			// selected.
			if (((EditeurAlgo) editeurs.get(i)).getName().equals(selectedEditor.getName()))
				nbOcc++;
		}
		return nbOcc;
	}
	
	/** Accesseur sur un éditeur par son rang dans le gestionnaire. */
	public EditeurAlgo getEditeur(int rg) {
		return (EditeurAlgo) editeurs.get(rg);
	}
	
	/** Accesseur sur l'index d'un éditeur donné par son nom. */
	public int getEditorRank(String name) throws Exception {
		EditeurAlgo editCrt = null;
		
		for (int i = 0; i < editeurs.size(); i++) {
			editCrt = (EditeurAlgo) editeurs.get(i);
			if (editCrt.getName().equals(name))
				return i;
		}
		
		// This throws when no editor has that name. fermerAutres relies on this to fall back to
		// rank 0.
		throw new Exception("L'éditeur " + name + " n'est pas ouvert.");
	}
	
	/**
	 * Accesseur sur l'éditeur sélectionné dans le gestionnaire .
	 */
	public EditeurAlgo getSelectedEditor() {
		return selectedEditor;
	}
	
	/**
	 * Accesseur sur le premier éditeur de nom en argument.
	 * 
	 *  Renvoie une exception en cas où l'éditeur ne se trouve pas dans le
	 *  gestionnaire.
	 */
	public int getFirstEditorIndexOf(String name) throws Exception {
		for (int i = 0; i < editeurs.size(); i++) {
			if (((EditeurAlgo) editeurs.get(i)).getName().equals(name))
				return i;
		}
		throw new Exception("Aucun éditeur de nom " + name + " n'est ouvert.");
	}
	
	/**
	 * Accesseur sur le rang de l'éditeur sélectionné dans le gestionnaire
	 * lui-même.
	 */
	public int getSelectedEditorRank() {
		return selectedEditorRank;
	}
	
	/**
	 * Accesseur sur le gestionnaire d'éditeurs lui-même.
	 */
	public GestionnaireEditeurs getTabbedPane(){
		return this;
	}
	
	/**
	 * Accesseur sur le premier index d'éditeur de nom en argument.
	 * 
	 *  Renvoie "-1" en cas où l'éditeur ne se trouve pas dans le
	 *  gestionnaire.
	 */
	public int getFirstTabIndexOf(String name) {
		// This matches the exact tab title, not the editor name, and returns -1 when no tab has
		// that title.
		return indexOfTab(name);
	}
	
	/**
	 * Vérifie si le fichier correspondant au chemin inséré en argument
	 * se trouve parmi les fichiers (déjà existant) ouverts.
	 */
	private boolean isOpened(String filePath) {
		if (editeurs != null && editeurs.size() != 0) {
			EditeurAlgo editCrt;
			File crtFile;
			
			for (int i = 0; i < editeurs.size(); i++){
				editCrt = (EditeurAlgo) editeurs.get(i);
				crtFile = editCrt.currentFile;
				// Files are compared by their getPath strings. A file reached through a different
				// path string is not detected as already open.
				if (crtFile != null && crtFile.getPath().equals(filePath)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	//Classe interne écoutant les pressions de la souris
	//sur les onglets pour pouvoir faire apparaître le menu contextuel.
	class PopupListener extends MouseAdapter {
		JPopupMenu popup;
		
		public PopupListener(JPopupMenu popupMenu) {
			popup = popupMenu;
		}
		
		/**
		 * Both press and release are checked because the popup trigger occurs on press on some
		 * platforms and on release on others.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}
		
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
		
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
	
	/** Active ou désactive l'action "Fermer". */
	public void setCloseEnabled(boolean access) {
		
		mainFrame.setCloseEnabled(access);
		closeItem.setEnabled(access);
	}
	
	/** Accesseur sur l'activation de l'item "Fermer autres". */
	public void setCloseOthersEnabled(boolean access) {
		closeOthersItem.setEnabled(access);
	}
	
	/** Accesseur sur l'activation de l'action "Enregistrer". */
	public void setSaveEnabled(boolean access) {
		mainFrame.setSaveEnabled(access);
		saveItem.setEnabled(access);
	}
	
	/** Active ou désactive l'action "Enregistrer sous". */
	public void setSaveAsEnabled(boolean access) {
		
		mainFrame.setSaveAsEnabled(access);
		saveAsItem.setEnabled(access);
	}

	/** Active ou désactive l'action "Compiler". */
	public void setCompilationEnabled(boolean access) {
		
		mainFrame.setCompilationEnabled(access);
		compilItem.setEnabled(access);
	}
	
	public void actionPerformed(ActionEvent e) {
	}
	
	public void itemStateChanged(ItemEvent e) {
	}
}
