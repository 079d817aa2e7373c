package fr.rendatro.sig.compalgo.editeur;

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

final class GestionnaireEditeurs extends JTabbedPane
		implements ActionListener, ItemListener {
	/** Frame principale */
	private MainFrame mainFrame;

	protected ArrayList<EditeurAlgo> editeurs;
	protected EditeurAlgo selectedEditor;
	protected int selectedEditorRank;
	
	/** Fenetre (popup) du menu contextuel */
	protected JPopupMenu popup;
	/** Menu Item pour fermer un programme */
	protected JMenuItem closeItem;
	/** Menu Item pour fermer les autres programmes */
	protected JMenuItem closeOthersItem;
	/** Menu Item pour enregistrer un programme */
	protected JMenuItem saveItem;
	/** Menu Item pour enregistrer un programme sous ... */
	protected JMenuItem saveAsItem;
	/** Menu Item pour compiler un programme */
	protected JMenuItem compilItem;

	/** Compteur du nombre de nouveau fichier algorithmique */
	protected int newNum = 1;
	
	
	/**
	 * Constructeur
	 * @param mf frame principale
	 */
	public GestionnaireEditeurs(MainFrame mf) {
		mainFrame = mf;
		editeurs = new ArrayList<EditeurAlgo>();
		
		// editeurs and the tabs must stay in the same order: this listener reads editeurs at the
		// selected tab index, and adding or removing a tab can fire it. Index -1 means no tab is
		// selected.
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JTabbedPane tabbedPane = (JTabbedPane)e.getSource();
				selectedEditorRank = tabbedPane.getSelectedIndex();
				
				/* Si un onglet de la barre d'onglets est selectionne */
				if(selectedEditorRank >= 0) {
					selectedEditor = editeurs.get(selectedEditorRank);
					
					/* On indique le nom du programme dans le titre de la fenetre */
					File file = selectedEditor.currentFile;
					if(file != null) {
						mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + selectedEditor.currentFile.getPath() + "]");
					} else {
						mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + selectedEditor.getName() + "]");
					}
					
					mainFrame.setCompilationEnabled(true);
					
					/* S'il y a eu une modification dans l'editeur selectionne,
					 * on active le bouton Enregistrer */
					if(selectedEditor.isModified()) {
						setSaveEnabled(true);
					} else {
						setSaveEnabled(false);
					}
				} else {
					mainFrame.setTitle(MainFrame.NOM_APPLI);
				}
				
				// Any tab change, including closing the last tab, clears the shown compilation
				// result.
				mainFrame.setRésultatCompil(null);
			}
		}
		);
		
		
		popup = new JPopupMenu();
		
		/* Elements du menu popup */
		closeItem = new JMenuItem("Fermer");
		closeItem.setEnabled(false);
		closeItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {						
						fermer();
					}
				}
		);
		closeItem.setIcon(Icones.closeIcon);
		addPopupMenuItem(closeItem);
		
		closeOthersItem = new JMenuItem("Fermer autres");
		closeOthersItem.setEnabled(false);
		closeOthersItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						fermerAutres();
					}
				}
		);
		closeOthersItem.setIcon(Icones.closeIcon);
		addPopupMenuItem(closeOthersItem);
		
		addPopupMenuSeparator();
		
		saveItem = new JMenuItem("Enregistrer");
		saveItem.setEnabled(false);
		saveItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						enregistrerProgramme();					
					}
				}
		);
		saveItem.setIcon(Icones.saveIcon);
		addPopupMenuItem(saveItem);
		
		saveAsItem = new JMenuItem("Enregistrer sous...");
		saveAsItem.setEnabled(false);
		saveAsItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						enregistrerSous();	
					}
				}
		);
		saveAsItem.setIcon(Icones.saveAsIcon);
		addPopupMenuItem(saveAsItem);
		
		addPopupMenuSeparator();
		
		compilItem = new JMenuItem("Compiler");
		compilItem.setEnabled(false);
		compilItem.addActionListener(
				   new ActionListener() {
				      public void actionPerformed(ActionEvent e) {
				    	  mainFrame.compiler();	
				      }
				   }
		);
		compilItem.setIcon(Icones.compilerIcon);
		addPopupMenuItem(compilItem);
		
		
		/* Ecouteur qui ouvre le menu contextuel (popup) dans le cas d'un clic droit */
		MouseListener popupListener = new PopupListener(popup);
		addMouseListener(popupListener);
	}
	
	
	/**
	 * Permet d'ajouter un element (menuItem) au menu contextuel
	 * @param mi menuItem
	 */
	protected void addPopupMenuItem(JMenuItem mi) {
		// this also listens to each item, but its actionPerformed is empty; the work is done by
		// the listener each item got before.
		mi.addActionListener(this);
		popup.add(mi);
	}
	
	/**
	 * Permet d'ajouter un separateur (menuItem) au menu contextuel
	 */
	protected void addPopupMenuSeparator() {
		popup.addSeparator();		
	}
	
	
	/**
	 * Ajout des icones
	 */
	private void setTabIcons() {
		// Each tab holds one scroll pane, so getComponentCount matches the tab count and every tab
		// gets the same icon.
		for(int i = 0 ; i < getComponentCount() ; i++) {
			setIconAt(i, Icones.progIcon);
		}
	}
	
	/**
	 * Creer un nouveau programme algorithmique
	 */
	protected void nouveau() {
		String newName = "Nouveau" + newNum;
		EditeurAlgo editeur = new EditeurAlgo(mainFrame);
		editeur.setName(newName);
		// The editor goes into editeurs before its tab is added, because adding the first tab
		// selects it and fires the change listener, which reads editeurs at that index.
		editeurs.add(editeur);
		
		JScrollPane newScroll = new JScrollPane(editeur);
		add(newName, newScroll);
		
		mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + newName + "]");
		// newNum is only incremented here, so untitled names stay distinct ("Nouveau1",
		// "Nouveau2", ...) even after tabs are closed.
		newNum++;
		
		/* On donne le focus a l'editeur et on le selectionne */
		setSelectedComponent(newScroll);
		editeur.requestFocus();
		editeur.setCaretHome();
		
		setSaveEnabled(true);
		setSaveAsEnabled(true);
		setCloseEnabled(true);
		mainFrame.setCommentEnabled(true);
		mainFrame.setUncommentEnabled(true);
		mainFrame.setCutEnabled(true);
		mainFrame.setCopyEnabled(true);
		mainFrame.setPasteEnabled(true);
		
		/* Si au moins 2 programmes sont ouverts */
		if(editeurs.size() > 1) {
			mainFrame.setSaveAllEnabled(true);
			mainFrame.setCloseAllEnabled(true);
			closeOthersItem.setEnabled(true);
		}
		
		setTabIcons();
	}
	
	/**
	 * Ouvre un fichier algorithmique et l'affiche dans une nouvelle barre de texte
	 */
	protected void ouvrir() {
		AlgoFileFilter aff = new AlgoFileFilter();
		
		/* Instanciation du FileChooser */
		JFileChooser fc = new JFileChooser(mainFrame.getDernierRepertoire());
		fc.setDialogTitle("Ouverture d'un programme algorithmique");
		fc.addChoosableFileFilter(aff);
		
		fc.setMultiSelectionEnabled(true);
		fc.showOpenDialog(this);

		// On cancel no file is selected, the array is empty and nothing is opened.
		File[] chosenFiles = fc.getSelectedFiles();
		
		int n = chosenFiles.length;
		for(int i = 0 ; i < n ; i++) {
			if (chosenFiles[i] != null) {
				/* Si le fichier selectionne ne correspond pas a un fichier algorithmique */
				if(!aff.accept(chosenFiles[i])) {
					FenetreMessage fe = new FenetreMessage(
						"Le fichier sélectionné ne correspond pas à un programme algorithmique.",
						"Erreur ouverture programme", "erreur");
							
					fe.afficherMessage();
				}
				/* S'il est accepte comme un fichier algorithmique */
				else {
					// Paths are compared as strings, so the same file reached through a
					// differently written path opens a second tab.
					if (!isOpened(chosenFiles[i].getPath())) {
						/* On cree un nouveau editeur */
						EditeurAlgo editeur = new EditeurAlgo(mainFrame);
						editeurs.add(editeur);
						
						mainFrame.setDernierRepertoire(chosenFiles[i].getPath());
						editeur.setCurrentFile(chosenFiles[i]);
						String fileName = chosenFiles[i].getName();
						editeur.setName(fileName);
						JScrollPane scroll = new JScrollPane(editeur);
						add(fileName, scroll);
						
						selectedEditorRank = indexOfComponent(scroll);
						setSelectedIndex(selectedEditorRank);
						selectedEditor = editeur;
						
						/* On recopie le contenu du fichier ouvert dans l'editeur */
						editeur.afficherProgramme(chosenFiles[i]);
						editeur.resetUndoManager();
						editeur.setCaretPosition(0);
						editeur.requestFocusInWindow();

					
						
						/* Fixe le menu enregistrer sous un programme et fermer a actif, des qu'un
						 * programme est ouvert, quel que soit le dernier fichier choisi */
						setCompilationEnabled(true);
						setSaveAsEnabled(true);
						setCloseEnabled(true);
						mainFrame.setCommentEnabled(true);
						mainFrame.setUncommentEnabled(true);
						mainFrame.setCutEnabled(true);
						mainFrame.setCopyEnabled(true);
						mainFrame.setPasteEnabled(true);
						
						/* Si au moins 2 programmes sont ouverts */
						if(editeurs.size() > 1) {
							mainFrame.setCloseAllEnabled(true);
							mainFrame.setSaveAllEnabled(true);
							closeOthersItem.setEnabled(true);
						}
					
					/* Si le programme selectionne est deja ouvert */
					} else {		
						FenetreMessage fconf = new FenetreMessage(
								"Le programme " + chosenFiles[i].getName()
								+ " est déjà ouvert, souhaitez-vous le recharger ?",
								"Ouverture programme", "confirm");
							
						fconf.afficherMessage();
						int supChoix = fconf.getConfirm();
						
						// Only Yes reloads; any other answer keeps the editor as it is.
						if(supChoix == JOptionPane.YES_OPTION) {
							/* On recharge l'editeur qui affiche deja ce fichier */
							for(EditeurAlgo editCrt : editeurs) {
								File crtFile = editCrt.currentFile;
								if((crtFile != null) && (crtFile.getPath().equals(chosenFiles[i].getPath()))) {
									editCrt.afficherProgramme(chosenFiles[i]);
								}
							}
						}
						
					}
				}
			}
			
			setTabIcons();
		}
	}
	
	
	
	/**
	 * Ferme l'editeur selectionne
	 */
	protected void fermer() {
		
		if (saveBeforeExit(false)) {
			// The list entry goes before the tab for the same reason as in nouveau: removing the
			// tab can fire the change listener, which reads editeurs by tab position.
			editeurs.remove(selectedEditor);
			remove(selectedEditorRank);
			// selectedEditorRank may already have been set by the change listener during remove;
			// it is only forced to -1 when no editor remains.
			selectedEditorRank = editeurs.isEmpty() ?  -1 : selectedEditorRank;
			if(selectedEditorRank == -1) {
				selectedEditor = null;
			} else {
				selectedEditor = editeurs.get(selectedEditorRank);
				setSelectedIndex(selectedEditorRank);
			}
				
			
			/* Selon le nombre d'editeurs restants */
			switch(editeurs.size()) {
				case 0 :
					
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
				case 1 :
					mainFrame.setCloseAllEnabled(false);
					mainFrame.setSaveAllEnabled(false);
					closeOthersItem.setEnabled(false);
					
					break;
				default :
					break;
			}
		
			mainFrame.eraseCaretPosition();
		}
	}
	
	/**
	 * Ferme tous les editeurs ouverts
	 */
	protected void fermerTous() {
		/* Si l'utilisateur n'a pas interrompu la fermeture des programmes */
		if (saveAllBeforeExit()) {
			
			selectedEditorRank = -1;
			selectedEditor = null;
			editeurs.clear();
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
		}
		
		else {
			FenetreMessage fe = new FenetreMessage(
					"La fermeture des programmes à étée interrompue.",
					"Opération annulée", "erreur");
				
			fe.afficherMessage();
		}
	}
	
	
	/**
	 * Enregistre le programme selectionne (actuellement ouvert dans l'editeur)
	 */
	protected void enregistrerProgramme() {
		/* Si le programme a deja ete enregistre, on l'enregistre a l'adresse suivante */
		if(selectedEditor.getCurrentFile() != null) {
			selectedEditor.saveFile();
			String fileName = selectedEditor.getName();
			setTitleAt(getSelectedIndex(), fileName);
			mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + selectedEditor.currentFile.getPath() + "]");
			setSaveEnabled(false);
		}
		
		else {
			saveNewFile(selectedEditor);
		}
	}
	
	/**
	 * Enregistre tous les programmes ouverts
	 */
	protected void enregistrerTous() {
		for(int i = 0 ; i < editeurs.size() ; i++) {
			EditeurAlgo editCrt = editeurs.get(i);
			
			if(editCrt.isModified()) {
				if(editCrt.getCurrentFile() != null) {
					editCrt.saveFile();
					setTitleAt(i, editCrt.getName());
					setSaveEnabled(false);
				}
				else {
					saveNewFile(editCrt);
				}
			}
		}
	}
	
	
	/**
	 * Coupe le texte selectionne (actions delegue a l'editeur)
	 */
	protected void couper() {
		selectedEditor.cut();
	}
	
	/**
	 * Copie le texte selectionne (actions delegue a l'editeur)
	 */
	protected void copier() {
		selectedEditor.copy();
	}
	
	/**
	 * Colle le texte selectionne (actions delegue a l'editeur)
	 */
	protected void coller() {
		selectedEditor.paste();
	}
	
	/**
	 * Annule la derniere operation effectue (actions delegue a l'editeur)
	 */
	protected void annuler() {
		selectedEditor.performUndo();
	}
	
	/**
	 * Retablit la derniere operation annule (actions delegue a l'editeur)
	 */
	protected void retablir() {
		selectedEditor.performRedo();
	}
	
	/**
	 * Retourne le numero de la ligne correspondant a un offset sur le document
	 * @param offset position de charactere sur le document
	 * @return numero de la ligne
	 */
	public int getNumLigne(int offset) {
		Element eltR = selectedEditor.getStyledDocument().getDefaultRootElement();
		int numLigne = eltR.getElementIndex(offset);
		
		Element elt = eltR.getElement(numLigne);
		
		// The root element's children are the paragraphs, so numLigne is zero-based. An offset
		// equal to the end offset of the paragraph found counts as the next line, except on the
		// first line, which stays 0.
		if(offset != elt.getEndOffset()) return numLigne;
		else if(numLigne != 0) return numLigne+1;
		else return 0;
	}
	
	/**
	 * Commente les lignes selectionnes
	 */
	protected void commenter() {
		String text = selectedEditor.getText();
		StringBuffer newText = new StringBuffer();

		int selStart = selectedEditor.getSelectionStart();
		int selEnd = selectedEditor.getSelectionEnd();

		int selStartLine = getNumLigne(selStart)+1;
		int selEndLine = getNumLigne(selEnd)+1;
		
		// Each selected line gets two "--" characters. selStartLine and selEndLine are one-based,
		// so lines 3 to 5 give (5 - 3 + 1) * 2 = 6 extra characters, used below to stretch the
		// selection.
		int nbCar = (selEndLine - selStartLine + 1) * 2;
		
		// Moves selStart back to the start of its line. With no earlier newline, lastIndexOf
		// returns -1 and the sum becomes 0.
		selStart = text.lastIndexOf('\n', selStart-1)+1;
		
		newText.append(text.substring(0, selStart) + "--");
		// The first line got its marker above; every newline inside the selection then receives
		// one, so each further line is commented too.
		newText.append(text.substring(selStart, selEnd).replaceAll("\n", "\n--"));
		newText.append(text.substring(selEnd));
		
		selectedEditor.setText(newText.toString());
		
		selectedEditor.setSelectionStart(selStart);
		selectedEditor.setSelectionEnd(selEnd + nbCar);
		
	}
	
	/**
	 * Decommente les lignes selectionnees
	 */
	protected void decommenter() {
		String text = selectedEditor.getText();
		int textLength = text.length();
		StringBuffer newText = new StringBuffer();
		
		int selStart = selectedEditor.getSelectionStart();
		int selEnd = selectedEditor.getSelectionEnd();
		
		// Unlike commenter, the preceding newline stays in the selection so the first line's
		// marker matches "\n--". On the first line of the text the start is 0 and "^--" handles
		// it.
		selStart = Math.max(text.lastIndexOf('\n', selStart-1), 0);
		// On the last line indexOf would return -1, so the end becomes the text length; otherwise
		// it is pushed to the end of its line.
		selEnd = (getNumLigne(selEnd) == getNumLigne(textLength)) ? textLength : text.indexOf('\n', selEnd);
		
		String selection = text.substring(selStart, selEnd);
		// Two characters per removed marker: for the selection "\n--a\n--b" there are 2 matches of
		// "\n--" and no leading "--", so nbCar = 4.
		int nbCar = 2 * (compterNbOccurrences(selection, "\n--") +
				(selection.startsWith("--") ? 1 : 0));
		
		newText.append(text.substring(0, selStart));
		// Without the MULTILINE flag "^" only matches at the start of the whole selection; inner
		// lines are handled by the "\n--" replacement.
		newText.append(selection.replaceAll("^--", "").replaceAll("\n--", "\n"));
		newText.append(text.substring(selEnd));

		selectedEditor.setText(newText.toString());
		selectedEditor.setSelectionStart(selStart);
		selectedEditor.setSelectionEnd(selEnd - nbCar);
	}
	
	/**
	 * Compte le nb d'occurences d'une sous chaine dans une chaine 
	 * @param s chaine de charactere
	 * @param sRecherche sous-chaine a rechercher dans s
	 * @return nombre d'occurrences de sRecherche dans s
	 */
	public int compterNbOccurrences(String s, String sRecherche) {
		// nb starts at -1 because the loop also counts the final failed search. For "\n--x\n--"
		// and "\n--", matches at 0 and 4 bring nb to 1 and the miss brings it to 2. The search
		// restarts one past each match, so overlapping matches count.
		int nb = -1;
		int i = 0;
		int n = s.length();
		
		while((i != -1) && (i < n)) {
			i = s.indexOf(sRecherche, i);
			if (i != -1) i++;
			nb++;
		}
	
		return nb;
	}

	/**
	 * Enregistre sous l'editeur selectionne
	 */
	protected void enregistrerSous() {
		File cf = selectedEditor.getCurrentFile();
		if(cf == null) {
			saveNewFile(selectedEditor);
		}
		else {
			saveFileAt(selectedEditor.getName(), selectedEditor.getText(), true);
		}
	}
	
	
	
	
	
	/**
	 * Creation d'un nouveau fichier 
	 * @param newFile Fichier a creer
	 */
	private void creationNouveauFichier(File newFile, EditeurAlgo editeur) {
		mainFrame.setDernierRepertoire(newFile.getPath());
		editeur.setText("");
		String fileName = newFile.getName();
		// ".algo" is appended to the tab name only when missing.
		if (!fileName.endsWith(".algo")) fileName = fileName + ".algo";
		
		editeur.setName(fileName);
		JScrollPane scroll = new JScrollPane(editeur);
		add(fileName, scroll);
		
		selectedEditorRank = indexOfComponent(scroll);
		setSelectedIndex(selectedEditorRank);
		// Relies on the editor having been added to editeurs at the same index as its tab.
		selectedEditor = editeurs.get(selectedEditorRank);
		// The text is cleared and then reloaded from the saved file, so the tab shows what was
		// written.
		editeur.afficherProgramme(newFile);
		editeur.requestFocusInWindow();
		
		
		setCompilationEnabled(true);
		setSaveAsEnabled(true);
		setCloseEnabled(true);
		if(editeurs.size() > 1) {
			mainFrame.setCloseAllEnabled(true);
			mainFrame.setSaveAllEnabled(true);
			closeOthersItem.setEnabled(true);
		}
	}
	
	/**
	 * Propose a l'utilisateur d'enregistrer un fichier algorithmique s'il ne l'a pas encore ete
	 * @param name nom du fichier algorithmique
	 * @param texte contenu du programme algorithmique
	 * @param open vaut true s'il s'agit d'un "enregistrer sous"
	 * @return vaut true si le programme a ete enregistre avec succes, false sinon
	 */
	private boolean saveFileAt(String name, String texte, boolean open) {
		boolean saved = true;
		
		/* Instanciation du FileChooser */
		JFileChooser fc = new JFileChooser(mainFrame.getDernierRepertoire());
		fc.setDialogTitle("Enregistrement du programme " + name);
		fc.addChoosableFileFilter(new AlgoFileFilter());
		fc.showSaveDialog(this);
		
		// A fresh editor receives the text and becomes the new tab; the editor shown so far keeps
		// its own content.
		EditeurAlgo editeur = new EditeurAlgo(mainFrame);
		
		File savedFile = fc.getSelectedFile();
		
		/* Si l'utilisateur n'a pas annule son choix d'enregistrement */
		if (savedFile != null) {
		
			// Any exception from this first write is handled as an existing file: the user is
			// asked to replace it, and only answer 0 retries with the third argument set to true.
			try {
				/* Si l'extension du fichier cree est differente de .algo on la change automatique */
				if((!savedFile.getName().toLowerCase().endsWith(".algo"))
					&& (!savedFile.getName().toLowerCase().endsWith(".spec"))) {
					savedFile = editeur.saveFileAs(savedFile, true, false, texte);
				}
				else {
					savedFile = editeur.saveFileAs(savedFile, false, false, texte);
				}
			} catch (Exception ex) {
				/* Si le programme choisi existe deja il faut confirmer son remplacement */
				FenetreMessage fe = new FenetreMessage(
					"Le programme " + savedFile.getName() + " existe déjà, souhaitez-vous le remplacer ?",
					"Programme existant", "confirm");
							
				fe.afficherMessage();
				int supChoix = fe.getConfirm();
				if (supChoix == JOptionPane.YES_OPTION) {
					
					try {
						/* Si l'extension du fichier cree est differente de .algo on la change automatique */
						if((!savedFile.getName().toLowerCase().endsWith(".algo"))
							&& (!savedFile.getName().toLowerCase().endsWith(".spec"))) {
							savedFile = editeur.saveFileAs(savedFile, true, true, texte);
						}
						else {
							savedFile = editeur.saveFileAs(savedFile, false, true, texte);
						}
					} catch (Exception ex2) {
						/* Erreur lors de la sauvegarde */
						fe = new FenetreMessage(
							"Une erreur est survenue lors de la sauvegarde du programme " + savedFile.getName() + ".",
							"Erreur sauvegarde", "erreur");
								
						fe.afficherMessage();
						saved = false;
					}
				} else {
					saved = false;
				}
				
			}
			if(saved) {
				// Added to editeurs before creationNouveauFichier adds its tab, keeping list and
				// tab indices aligned.
				editeurs.add(editeur);
				
				/* Le nouveau fichier s'ouvre automatiquement a la suite de l'enregistrement */
				creationNouveauFichier(savedFile, editeur);
				
				/* On ferme ses eventuells autres occurrences */
				closeOtherEditor(editeur);
				
				// selectedEditor is now the new editor, set by creationNouveauFichier.
				String fileName = savedFile.getName();
				selectedEditor.setName(fileName);
				
				/* On change l'intitule du titre de l'onglet */
				setTitleAt(getSelectedIndex(), fileName);
				
				mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + savedFile.getPath() + "]");
				setSaveEnabled(false);
			}
			
		}
		/* Si l'utilisateur a annule la sauvegarde */
		else {
			saved = false;
		}
		
		return saved;
	}
	
	
	/**
	 * Enregistre un programme qui n'a pas encore de fichier associe
	 * @param newEdit editeur du programme a enregistrer
	 * @return vaut true si le programme a ete enregistre avec succes, false sinon
	 */
	private boolean saveNewFile(EditeurAlgo newEdit) {
		boolean saved = true;
		
		/* Instanciation du FileChooser */
		JFileChooser fc = new JFileChooser(mainFrame.getDernierRepertoire());
		fc.setDialogTitle("Enregistrement du programme " + newEdit.getName());
		fc.addChoosableFileFilter(new AlgoFileFilter());
		fc.showSaveDialog(this);
		
		File newFile = fc.getSelectedFile();

		
		/* Si l'utilisateur n'a pas choisi l'option "annuler" pour la sauvegarde */
		if (newFile != null) {
		
			// Same flow as saveFileAt: any exception from this first write leads to the replace
			// question.
			try {
				/* Si l'extension du fichier cree est differente de .algo on la change automatique */
				if(!newFile.getName().toLowerCase().endsWith(".algo")) {
					newFile = newEdit.saveFileAs(newFile, true, false, newEdit.getText());
				}
				
				else {
					newFile = newEdit.saveFileAs(newFile, false, false, newEdit.getText());
				}
			} catch (Exception ex) {
				/* Si le fichier existe deja il faut confirmer son remplacement */
				FenetreMessage fe = new FenetreMessage(
					"Le programme " + newFile.getName() + " existe déjà, souhaitez-vous le remplacer ?",
					"Programme existant", "confirm");
							
				fe.afficherMessage();
				int supChoix = fe.getConfirm();
				if (supChoix == JOptionPane.YES_OPTION) {
					
					try {
						/* Si l'extension du fichier cree est differente de .algo on la change automatique */
						if(!newFile.getName().toLowerCase().endsWith(".algo")) {
							newFile = newEdit.saveFileAs(newFile, true, true, newEdit.getText());
						}
						else {
							newFile = newEdit.saveFileAs(newFile, false, true, newEdit.getText());
						}
						
					} catch (Exception ex2) {
						/* Erreur lors de la sauvegarde */
						fe = new FenetreMessage(
							"Une erreur est survenue lors de la sauvegarde du programme " + newFile.getName() + ".",
							"Erreur sauvegarde", "erreur");
								
						fe.afficherMessage();
						saved = false;
					}
				} else {
					saved = false;
				}
				
			}
			
			if(saved) {
				String fileName = newFile.getName();
				newEdit.setName(fileName);
				
				/* On change l'intitule du titre de l'onglet */
				setTitleAt(editeurs.indexOf(newEdit), fileName);
				
				/* On ferme ses eventuells autres occurrences */
				closeOtherEditor(newEdit);
				
				mainFrame.setTitle(MainFrame.NOM_APPLI + " [" + newFile.getPath() + "]");
				mainFrame.setSaveEnabled(false);
			}
			
		}
		/* Si l'utilisateur a annule la sauvegarde */
		else {
			saved = false;
		}
		
		return saved;
	}
	
	
	/**
	 * Ferme tous les autres editeurs du meme fichier
	 * @param edit editeur a conserver
	 */
	private void closeOtherEditor(EditeurAlgo edit) {
		String pathEdit = edit.getCurrentFile().getPath();
		EditeurAlgo editCrt = null;
		
		for(int i = 0 ; i < editeurs.size() ; i++) {
			editCrt = editeurs.get(i);
			File fileCrt = editCrt.getCurrentFile();
			
			// Editors are matched by file, so a program of the same name in another folder stays
			// open; edit itself is kept through equals.
			if((fileCrt != null) && (fileCrt.getPath().equals(pathEdit)) && (!editCrt.equals(edit))) {
				try {
					// Both removals use i, relying on list and tab order matching; the next
					// editor then moves into i, which is looked at again.
					editeurs.remove(i);
					remove(i);
					i--;
				} catch (Exception e) {
					FenetreMessage fe = new FenetreMessage(
						"Erreur lors de la fermeture de " + editCrt.getName(),
						"Erreur fermeture programme", "erreur");
							
					fe.afficherMessage();
					
				}
			}
		}
	}
	
	
	/**
	 * Ferme tous les editeurs sauf celui en cours d'utilisation
	 */
	private void fermerAutres() {
		String nameSelected = selectedEditor.getName();		
		EditeurAlgo editCrt = null;
		int i = 0;
		// Requires at least one open editor, since the first pass reads index 0. i only advances
		// past kept editors, because a removal shifts the next one into position i. Every editor
		// sharing the selected name is kept, not just the selected one.
		do {
			editCrt = editeurs.get(i);
			String nameCrt = editCrt.getName();
			
			// A modified program is closed only once the user has saved it or let its changes go.
			if(!nameCrt.equals(nameSelected) && saveBeforeExit(editCrt)) {
				try {
					editeurs.remove(i);
					remove(i);
				} catch (Exception e) {
					FenetreMessage fe = new FenetreMessage(
						"Erreur lors de la fermeture de " + editCrt.getName(),
						"Erreur fermeture programme", "erreur");
							
					fe.afficherMessage();
					
				}
			}
			else {
				i++;
			}
			
		} while(i < editeurs.size());
		
		try {
			// Falls back to rank 0 when no editor carries the name.
			selectedEditorRank = getEditorRank(selectedEditor.getName());
		} catch(Exception e) {
			selectedEditorRank = 0;
		}
		
		mainFrame.setSaveAllEnabled(false);
		mainFrame.setCloseAllEnabled(false);
		closeOthersItem.setEnabled(false);
	}
	
	/**
	 * Propose a l'utilisateur d'enregistrer le document donne, comme saveBeforeExit(boolean) le
	 * fait pour le document selectionne, qui le reste
	 * @param edit editeur du document
	 * @return vaut true si le document peut etre ferme, false sinon
	 */
	private boolean saveBeforeExit(EditeurAlgo edit) {
		EditeurAlgo selection = selectedEditor;
		selectedEditor = edit;
		boolean saved = saveBeforeExit(false);
		selectedEditor = selection;
		return saved;
	}

	/**
	 * Propose a l'utilisateur d'enregistrer le document actuellement selectionne, si ce dernier a ete modifie
	 * @param open sans effet : un document sans fichier est enregistre en place, comme par
	 *        enregistrerSous
	 * @return vaut true si le document a ete enregistre ou n'a pas ete modifie, false sinon
	 */
	private boolean saveBeforeExit(boolean open) {
		boolean saved = true;
		
		if (selectedEditor.isModified()) {
			FenetreMessage fq = new FenetreMessage(
				"Le programme " + selectedEditor.getName() + " n'a pas été sauvegardé, toutes les "
				+ "modifications seront perdues !\n"
				+ "Souhaitez-vous le sauvegarder maintenant ?",
				"Fichier modifié", "confirm");
							
			fq.afficherMessage();
			// Yes saves, and a save that did not happen cancels the close; Cancel cancels it, and
			// any other answer closes without saving.
			int confirm = fq.getConfirm();
			
			/* Si l'utilisateur choisi de sauvegarder le fichier */
			if (confirm == JOptionPane.YES_OPTION) {
				
				File cf = selectedEditor.getCurrentFile();
				
				if(cf != null) {
					selectedEditor.saveFile();
				}
				else {
					// The document itself takes the file, so fermer closes it, and a cancelled
					// choice keeps it open.
					saved = saveNewFile(selectedEditor);
				}
			}
			
			/* Si l'utilisateur a choisi "annuler" pour l'enregistrement du fichier */
			if(confirm == JOptionPane.CANCEL_OPTION) {
				saved = false;
			}
		}
		
		return saved;
	}
	
	
	/**
	 * Propose a l'utilisateur d'enregistrer les documents ouverts en ayant eu des modifications
	 * @return vaut true si tous les fichiers ont ete enregistres avec succes false sinon
	 */
	protected boolean saveAllBeforeExit() {		
		boolean allSaved = true;
		int confirm;
		
		// The loop stops as soon as allSaved turns false.
		for (int i = 0 ; (i < editeurs.size()) && (allSaved) ; i++) {
			EditeurAlgo editCrt = editeurs.get(i);
			
			if(editCrt.isModified()) {
				
				// showOptionDialog returns the index in options (0 Oui, 1 Non, 2 Tous, 3 Aucun),
				// or -1 when the dialog is closed; 1 and -1 match no case and leave this program
				// unsaved.
				Object[] options = {"Oui", "Non", "Tous", "Aucun"};
				confirm = JOptionPane.showOptionDialog(null, 
						"Le programme " + editCrt.getName() + " n'a pas été sauvegardé, toutes les "
						+ "modifications seront perdues !\n"
						+ "Souhaitez-vous le sauvegarder maintenant ?",
						"Fichier modifié",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE,
						null,
						options,
						options[0]);
				
				/* Si l'utilisateur choisi de sauvegarder le fichier courant */
				switch(confirm) {
				
					case 0 :
							if(editCrt.getCurrentFile() != null) {
								editCrt.saveFile();
							}
							else {
								allSaved = saveFileAt(editCrt.getName(), editCrt.getText(), false);
							}
						
						break;
						
					/* Si l'utilisateur choisi de sauvegarder tous les fichiers ouverts */
					case 2 :
						// "Tous" saves this and every later modified program without asking again.
						// i ends at editeurs.size(), so the outer loop stops too; a failed or
						// cancelled save of an untitled program stops both loops.
						while((i < editeurs.size()) && (allSaved)) {
							editCrt = editeurs.get(i);
							if(editCrt.isModified()) {
								if(editCrt.getCurrentFile() != null) {
									editCrt.saveFile();
								}	
								else {
									allSaved = saveFileAt(editCrt.getName(), editCrt.getText(), false);
								}
							}
							
							i++;
						}
						
						break;
						
					/* Si l'utilisateur choisi de sauvegarder aucun de ces fichiers */
					case 3 :
						// "Aucun" skips the remaining programs and still reports success.
						i = editeurs.size();
						allSaved = true;
						break;
				}
			}
		}
		
		return allSaved;
	}
	
	public int getNbEditors() {
		return editeurs.size();
	}
	
	/**
	 * Retourne le nombre d'editeurs portant le nom de l'editeur selectionne
	 * dans la barre d'onglets 
	 * @return nbOcc nombre d'occurences
	 */
	private int getNbOccurenceEditeur() {
		int nbOcc = 0;
		
		for(int i = 0 ; i < editeurs.size() ; i++) {
			if(editeurs.get(i).getName().equals(selectedEditor.getName()))
				nbOcc++;
		}
		
		return nbOcc;
	}
	
	/**
	 * Retourne l'editeur disposant du rang donne 
	 * @param rg rang de l'editeur
	 * @return editeurs.get(rg) l'editeur
	 */
	public EditeurAlgo getEditeur(int rg) {
		return editeurs.get(rg);
	}
	
	/**
	 * Retourne le rang de l'onglet dont l'intitule correspond a name
	 * @param name nom de l'onglet
	 * @return i rang de l'onglet
	 * @exception Exception Levee quand aucun editeur ne correspond a name
	 */
	public int getEditorRank(String name) throws Exception {
		for(int i = 0 ; i < editeurs.size() ; i++) {
			EditeurAlgo editCrt = editeurs.get(i);
			if(editCrt.getName().equals(name))
				return i;
		}
		
		// Thrown when no editor matches; fermerAutres falls back to rank 0 in that case.
		throw new Exception("L'éditeur " + name + " n'est pas ouvert.");
	}
	
	/**
	 * Retourne l'editeur actuellement selectionne
	 * @return selectedEditor editeur actif 
	 */
	public EditeurAlgo getSelectedEditor() {
		return selectedEditor;
	}
	
	/**
	 * Retourne l'index dans la barre d'onglets de l'editeur dont le nom est name
	 * Note : s'il y a la un editeur ayant 2 instances, la fonction ne retourne 
	 * 		  que la premiere instance qu'elle trouve
	 * @return i indice de l'editeur dans la barre d'onglets
	 * @exception Exception Levee quand aucun editeur ne correspond a name
	 */
	public int getFirstEditorIndexOf(String name) throws Exception {
		for(int i = 0 ; i < editeurs.size() ; i++) {
			if(editeurs.get(i).getName().equals(name))
				return i;
		}
		
		throw new Exception("Aucun éditeur de nom " + name + " n'est ouvert.");
	}
	
	/**
	 * Retourne le rang de l'onglet selectionne 
	 * @return selectedEditorRank rang de l'onglet selectionne 
	 */
	public int getSelectedEditorRank() {
		return selectedEditorRank;
	}
	
	/**
	 * Retourne la barre d'onglets
	 * @return La barre d'onglets
	 */
	public GestionnaireEditeurs getTabbedPane() {
		return this;
	}
	
	/**
	 * Retourne l'index de l'onglet (tab) dont le nom est name
	 * Note : s'il y a la un editeur ayant 2 instances, la fonction ne retourne 
	 * 		  que la premiere instance qu'elle trouve
	 * @param name nom de l'éditeur
	 * @return rank l'index de l'onglet dans la barre d'onglets
	 */
	public int getFirstTabIndexOf(String name) {
		// indexOfTab returns -1 when no tab has this title.
		return indexOfTab(name);
	}
	
	/**
	 * Renvoit vrai ssi le fichier, dont le chemin est passe en parametre, est deja ouvert
	 * @param filePath chemin d'acces du fichier
	 * @return vrai ssi le chemin est deja ouvert sous un onglet
	 */
	private boolean isOpened(String filePath) {
		// False when no editor is open; untitled editors have no file and never match.
		if(editeurs == null || editeurs.size() == 0) return false;
		
		for(int i = 0 ; i < editeurs.size() ; i++) {
			EditeurAlgo editCrt = editeurs.get(i);
			File crtFile = editCrt.currentFile;
			
			if((crtFile != null) && (crtFile.getPath().equals(filePath))) {
				return true;
			}
		}
		
		return false;
	}

	
	/**
	 * Classe interne ecouteur de menu contextuel
	 *
	 */
	class PopupListener extends MouseAdapter {
		JPopupMenu popup;
		
		/**
		 * Constructeur
		 * @param popupMenu Fenetre de menu contextuel
		 */
		public PopupListener(JPopupMenu popupMenu) {
			popup = popupMenu;
		}
		
		/**
		 * The check runs on both press and release because isPopupTrigger is true on press on some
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


	public void actionPerformed(ActionEvent e) {
		
	}


	public void itemStateChanged(ItemEvent e) {
		
	}
	
	/**
	 * Modifie la possibilite d'utiliser l'option Fermer le .algo selectionne
	 * 
	 * @param access
	 */
	public void setCloseEnabled(boolean access) {
		mainFrame.setCloseEnabled(access);
		closeItem.setEnabled(access);
	}
	
	/**
	 * Modifie la possibilite d'utiliser l'option Fermer autres .algo
	 * 
	 * @param access
	 */
	public void setCloseOthersEnabled(boolean access) {
		closeOthersItem.setEnabled(access);
	}
	
	/**
	 * Modifie la possibilite d'utiliser l'option Enregistrer le .algo selectionne
	 * 
	 * @param access
	 */
	public void setSaveEnabled(boolean access) {
		mainFrame.setSaveEnabled(access);
		saveItem.setEnabled(access);
	}
	
	/**
	 * Modifie la possibilite d'utiliser l'option Enregistrer le selectionne sous...
	 * 
	 * @param access
	 */
	public void setSaveAsEnabled(boolean access) {
		mainFrame.setSaveAsEnabled(access);
		saveAsItem.setEnabled(access);
	}
	
	/**
	 * Modifie la possibilite de compiler le .algo selectionne
	 * 
	 * @param access
	 */
	public void setCompilationEnabled(boolean access) {
		mainFrame.setCompilationEnabled(access);
		compilItem.setEnabled(access);
	}
}
