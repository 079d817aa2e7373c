/*
 * Main window of the algorithm-language editor: it builds the menus, toolbar, editor area and
 * bottom output panel, and routes file and edit actions to GestionnaireEditeurs while handling
 * compile, run, stop and debug itself. Compiling saves the selected editor, counts the attempt in
 * statistics, parses the file through Compalgo, then either shows a success label and stores the
 * compiled program through setRésultatCompil, or shows a clickable table of messages. Run and
 * debug both use that stored program, and their controls are switched on only by setRésultatCompil
 * after a clean compile. The public set*Enabled methods keep each menu item and its matching
 * toolbar button in the same state.
 */
package fr.rendatro.sig.compalgo.editeur;

import fr.rendatro.sig.compalgo.Compalgo;
import fr.rendatro.sig.compalgo.Main;
import fr.rendatro.sig.compalgo.TestVisuAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;
import fr.rendatro.sig.compalgo.interprue9teur.vm.Ecouteur;
import fr.rendatro.sig.compalgo.interprue9teur.vm.Exue9cutable;
import fr.rendatro.sig.compalgo.message.Messages;
import fr.rendatro.sig.compalgo.message.UnMessage;
import fr.rendatro.sig.compalgo.parser.ParsAlgo;
import fr.rendatro.sig.compalgo.visu.CompalgoConsole;
import fr.rendatro.sig.compalgo.visu.FenueatreDebug;
import fr.rendatro.sig.compalgo.visu.Modue8leTableMessages;
import fr.rendatro.sig.compalgo.visu.TableMessages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Fenêtre d'accueil d'EditeurAlgo, proposant une palette d'outils de gestion
 * de fichiers en son sommet. En dessous s'articulent JMenuBar, le bureau 
 * d'édition (editorsMgr) et la fenêtre console.
 */
@SuppressWarnings("serial")
public final class MainFrame extends MemoryFrame {
	
	/**
	 * Version actuelle de l'application
	 */
	public static final String VERSION_APPLI = "2.35b", NOM_APPLI = "CompAlgo v" + VERSION_APPLI;
	
	/**
	 * Per-file counters kept in statistics. compiler raises nbComp and exécuter raises nbExec;
	 * toString gives the line shown in the history window, e.g. nbComp 3 and nbExec 1 give "3
	 * compilations et 1 exécutions.".
	 */
	public class Infos {
		
		public int nbComp = 0;
		public int nbExec = 0;
		
		public String toString() {
			return nbComp+" compilations et "+nbExec+" exécutions.";
		}
	}
	
	/**
	 * History window listing statistics. As an inner class it reads the enclosing frame's map, but
	 * it copies the entries once in its constructor, so counts that change while it is open are
	 * not shown until a new window is opened from the menu.
	 */
	public class InfosFrame extends JFrame {
		
		public InfosFrame() {
			super("Historique des compilations/exécutions ("+new Date()+")" );
			this.setLayout(new BorderLayout());
			JPanel jp = new JPanel();
			jp.setLayout(new BorderLayout());
			this.add(jp, BorderLayout.CENTER);

			// Each entry becomes the text "absolute path -> counts"; Hashtable iteration order is
			// not insertion order, so the list order is not chronological.
			DefaultListModel dlm = new DefaultListModel();
			Set<Map.Entry<String, Infos>> strSet
				= statistics.entrySet();
			Iterator<Map.Entry<String, Infos>> it = strSet.iterator();
			while(it.hasNext()) {
				Map.Entry<String, Infos> map = it.next();
				dlm.addElement(map.getKey()+" -> "+map.getValue());
			}

			JList jl = new JList(dlm);
			JScrollPane scp = new JScrollPane();
			scp.setViewportView(jl);
			jp.add(scp, BorderLayout.CENTER);

			setSize(800, 600);
			setResizable(false);
			// DISPOSE_ON_CLOSE closes only this window; the main frame and the application keep
			// running.
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
	}
	
	/**
	 * Compile and run counts keyed by absolute file path, so the same file opened twice shares one
	 * entry. An entry is created lazily on the first compile or run of a file.
	 */
	public Hashtable<String, Infos> statistics
		= new Hashtable<String, Infos>();
	/**
	 * Open debug window, if any. déboguer disposes it before creating a new one, so at most one is
	 * held here.
	 */
	private FenueatreDebug debugF = null;
	
	/**
	 * Texte contenu dans la fenêtre d'information
	 */
	public static final String strAPropos =
		"<HTML>"
		+ "<H3>Compilateur de Langage Algorithmique</H3>"
		+ "<H4>CompAlgo version " + MainFrame.VERSION_APPLI + "</H4>"
		+ "<H5>Programmé en Java 1.5</H5>"
		+ "<P><I>Version de Java installée : "+System.getProperty("java.version")+"</I></P>"
		+ "<HR>"
		+ "<CENTER><H4><FONT color=olive>- Équipe de développement -</FONT></H4></CENTER>"
		+ "<UL>"
			+ "<LI>Paul MARTIN <A href=mailto:paul.martin@labo.example>paul.martin@labo.example</A>"
				+ " - IRIT, UPS Toulouse III</LI><BR>"
			+ "<LI>Luc BERNARD <A href=mailto:luc.bernard@labo.example>luc.bernard@labo.example</A>"
				+ " - IRIT, UPS Toulouse III</LI><BR>"
			+ "<LI>Marc PETIT <A href=mailto:marc.petit@mail.example>marc.petit@mail.example</A>"
				+ " - IUT Informatique 2006-2007</LI><BR>"
			+ "<LI>Henri MOREAU <A href=mailto:henri.moreau@mail.example>henri.moreau@mail.example</A>"
				+ " - M2R (promo 2004/2005), IRIT, UPS Toulouse III</LI><BR>"
		+ "</UL>"
		+ "<HR><P align=right> 10 septembre 2004 - septembre 2008</P>"
		+ "</HTML>"
	;
	
	/**
	 * Racine de l'arbre du paramétrage de l'utilisateur
	 */
	private static final Preferences prefs = Preferences.userNodeForPackage(EditeurAlgo.class);
	/**
	 * Clé contenant le dernier répertoire utilisé
	 */
	private static final String CLE_DERNIER_REPERTOIRE = "dernier_repertoire";
	
		
	/**
	 * Same object as this, set in the constructor and passed to GestionnaireEditeurs.
	 */
	protected MainFrame myMainFrame;
	protected JPanel panelBas; //console d'execution / debogage
	protected JSplitPane split;
	/**
	 * Status-bar label showing the caret position, or "Aucun fichier ouvert" at start.
	 */
	protected JLabel positionCurseurLabel;
	protected GestionnaireEditeurs editorsMgr;
	protected JMenuItem closeItem;
	protected JMenuItem closeAllItem;
	protected JMenuItem saveItem, saveAsItem, saveAllItem;
	protected JMenuItem cutItem, copyItem, pasteItem, undoItem, redoItem;
	protected JMenuItem compilItem, execItem, stopItem, debugItem,
		comItem, uncomItem;
	protected JButton newBt, openBt, closeBt, saveBt,
		cutBt, copyBt, pasteBt,
		undoBt, redoBt, comBt, uncomBt, compBt, execBt, stopBt,
		debugBt;
	/**
	 * Checked when uninitialised-variable warnings are hidden, i.e. the inverse of
	 * Variable.avertitSiNonInit.
	 */
	protected JCheckBox warnExec;
	/**
	 * Result of the last successful compilation, or null when there is none or compilation was
	 * disabled; exécuter and déboguer pass it to the interpreter and the debug window.
	 */
	private AstBuilder progCompilé;
	
	/**
	 * Renvoie le répertoire utilisé pour la dernière ouverture/sauvegarde
	 * @return le répertoire sous forme de chaîne
	 *         (null si aucun répertoire n'a été utilisé)
	 */
	protected String getDernierRepertoire() {
		// Returns null when no directory has been stored in the user preferences yet.
		return prefs.get(CLE_DERNIER_REPERTOIRE, null);
	}
	
	// met à jour le répertoire dernièrement utilisé dans les fichiers de préférences de l'utilisateur
	protected void setDernierRepertoire(String rep) {
		// Preferences.put throws NullPointerException on a null value, so rep must not be null.
		// The value persists across runs.
		prefs.put(CLE_DERNIER_REPERTOIRE, rep);
	}
	
	/**
	 * Accesseur en lecture sur le JMenuItem annuler
	 * @return le JMenuItem annuler
	 */
	public JMenuItem getUndoItem() {
		return undoItem;
	}
	
	/**
	 * Accesseur en lecture sur le JMenuItem rétablir
	 * @return le JMenuItem rétablir
	 */
	public JMenuItem getRedoItem() {
		return redoItem;
	}
	
	/**
	 * Accesseur en lecture sur le gestionnaire d'éditeurs
	 * @return le gestionnaire d'éditeurs
	 */
	public GestionnaireEditeurs getEditorsManager() {
		return editorsMgr;
	}
	
	/**
	 * Affiche la position du curseur dans la barre d'état
	 * @param str position du curseur dans l'éditeur
	 */
	protected void showCaretPosition(String str) {
		positionCurseurLabel.setText(str);
	}
	
	/**
	 * Efface l'affichage de la ligne et de la colonne du curseur dans la barre
	 * d'état
	 */
	public void eraseCaretPosition() {
		positionCurseurLabel.setText("");
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) la compilation dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setCompilationEnabled(boolean access) {
		compilItem.setEnabled(access);
		compBt.setEnabled(access);
		// Turning compilation off also drops the stored program and disables run and debug, so
		// those controls are never left active without the compile control.
		if (!access) setRésultatCompil(null);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) le commentaire dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setCommentEnabled(boolean access) {
		comItem.setEnabled(access);
		comBt.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) le décommentaire dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setUncommentEnabled(boolean access) {
		uncomItem.setEnabled(access);
		uncomBt.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) la sauvegarde dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setSaveEnabled(boolean access) {
		saveItem.setEnabled(access);
		saveBt.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) la sauvegarde sur un fichier.
	 * @param access booléen de contrôle
	 */
	public void setSaveAsEnabled(boolean access) {
		// Save As exists only as a menu item, so there is no toolbar button to update.
		saveAsItem.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) la sauvegarde de tous les fichiers.
	 * @param access booléen de contrôle
	 */
	public void setSaveAllEnabled(boolean access) {
		// Save All is only a menu item as well.
		saveAllItem.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) la fermeture dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setCloseEnabled(boolean access) {
		closeItem.setEnabled(access);
		closeBt.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) la fermeture de tous les fichiers dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setCloseAllEnabled(boolean access) {
		// Close All has no toolbar button; only the menu item is updated.
		closeAllItem.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) l'action <u>Couper</u> dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setCutEnabled(boolean access) {
		cutItem.setEnabled(access);
		cutBt.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) l'action <u>Copier</u> dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setCopyEnabled(boolean access) {
		copyItem.setEnabled(access);
		copyBt.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) l'action <u>Coller</u> dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setPasteEnabled(boolean access) {
		pasteItem.setEnabled(access);
		pasteBt.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) l'action <u>Annuler</u> dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setUndoBtEnabled(boolean access) {
		undoItem.setEnabled(access);
		undoBt.setEnabled(access);
	}
	
	/**
	 * Active (si <code>access</code> vaut <code>true</code>) ou désactive
	 * (sinon) l'action <u>Rétablir</u> dans la fenêtre.
	 * @param access booléen de contrôle
	 */
	public void setRedoBtEnabled(boolean access) {
		redoItem.setEnabled(access);
		redoBt.setEnabled(access);
	}
	
	/**
	 * Propose de sauvegarder les modifications, puis permet de quitter
	 * l'application JAVA
	 */
	private void quitter() {
		// Sauve les fichiers choisis par l'utilisateur
		editorsMgr.saveAllBeforeExit();
		// Exits once saveAllBeforeExit returns; no answer from the save step can stop the exit
		// here.
		System.exit(0);
	}
	
	/**
	 * Compile le texte du programme présent dans l'éditeur courant.
	 */
	public void compiler() {
		// Acts on the editor currently selected in the manager.
		EditeurAlgo ea = editorsMgr.getEditeur(editorsMgr.getSelectedEditorRank());
		// The program is saved first because compilerProgramme reads the file from disk by path,
		// not the editor text.
		editorsMgr.enregistrerProgramme();
		String nomF = ea.getCurrentFile().getAbsolutePath();
		Infos info = statistics.get(nomF);
		// The first compile of a file creates its counters; e.g. the first compile of a new file
		// leaves nbComp 1 and nbExec 0.
		if (info == null) {
			info = new Infos();
			statistics.put(nomF, info);
		}
		info.nbComp++;
		compilerProgramme(ea.getCurrentFile());
	}
	
	// débloque les bons boutons
	public void setRésultatCompil(Compalgo cc) {
		// null means no usable program. The run and debug controls, both menu items and buttons,
		// are disabled together and the stored program is cleared.
		if (cc == null) {
			progCompilé = null;
			debugItem.setEnabled(false);
			execItem.setEnabled(false);
			execBt.setEnabled(false);
			debugBt.setEnabled(false);
		} else {
			ParsAlgo pa = cc.pa;
			// ParsAlgo.ab is read statically in compilerProgramme, so this instance access reaches
			// the same static field.
			progCompilé = pa.ab;
			debugItem.setEnabled(true);
			execItem.setEnabled(true);
			execBt.setEnabled(true);
			debugBt.setEnabled(true);
			// The tooltips name the file of the compiled program, replacing the placeholder "-"
			// set in the constructor.
			debugBt.setToolTipText("Déboguer "+progCompilé.getAst().getFichier());
			execBt.setToolTipText("Exécuter "+progCompilé.getAst().getFichier());
		}
	}
	
	// compile le fichier et affiche le résultat dans le panneau du bas
	protected void compilerProgramme(File progAlgo) {
		String nomFic = progAlgo.getAbsolutePath();
		// The outcome is read afterwards from the static flags Messages.avertissements and
		// Messages.erreurs, not from the Compalgo object.
		new Messages();
		Compalgo cc = new Compalgo(nomFic, false);
		cc.Parse();
		
		// Clears any earlier compile output or run console before new results are added.
		panelBas.removeAll();
		
		if (Main.afficheAST) {
			// Optional AST display, controlled by the static Main.afficheAST.
			TestVisuAst.visu(ParsAlgo.ab);
		}
		
		// Warnings count as failure too: any warning or error shows the message table and keeps
		// run and debug disabled.
		if (!Messages.avertissements && !Messages.erreurs) {
			panelBas.add(new JLabel("Compilation réussie !"));
			setRésultatCompil(cc);
		} else {
			panelBas.add(new JScrollPane(
				new TableMessages() {
					// Clicking a row selects the source range of that message in the currently
					// selected editor.
					public void clic(int row) {
						UnMessage um = ((Modue8leTableMessages) getModel())
							.get(row);
						final int lf,cf;
						// With a syntax node, the selection ends where the node ends. Without one,
						// it covers one character; e.g. ligne 4, colonne 7 selects from 4:7 to
						// 4:8.
						if (um.noeud != Ast.Néant) {
							lf = um.noeud.getLigneFin();
							cf = um.noeud.getColonneFin();
						} else {
							lf = um.ligne;
							cf = um.colonne+1;
						}
						editorsMgr.getEditeur(editorsMgr.getSelectedEditorRank())
							.sélectionne(
								um.ligne, um.colonne,
								lf, cf
							);
					}
				}),
				BorderLayout.CENTER);
			setRésultatCompil(null);
		}
		// Swing does not lay out or redraw the panel after removeAll and add until revalidate and
		// repaint are called.
		panelBas.revalidate();
		panelBas.repaint();
	}
	
	// execution
	protected void exécuter() {
		EditeurAlgo ea = editorsMgr.getEditeur(editorsMgr.getSelectedEditorRank());
		// Runs are counted under the same absolute-path key as compilations, creating the entry if
		// the file was never counted.
		String nomF = ea.getCurrentFile().getAbsolutePath();
		Infos info = statistics.get(nomF);
		if (info == null) {
			info = new Infos();
			statistics.put(nomF, info);
		}
		info.nbExec++;
		// A fresh console replaces whatever the bottom panel showed, including the compile result.
		CompalgoConsole csole = new CompalgoConsole();
		// Run and debug stay disabled while the program runs; the listener's àTerminaison turns
		// them back on.
		debugBt.setEnabled(false);
		execBt.setEnabled(false);
		panelBas.removeAll();
		panelBas.add(csole, BorderLayout.CENTER);
		panelBas.revalidate();
		panelBas.repaint();
		// The listener is assigned before attaching the program. Any interpreter exception ends
		// the run, and only termination affects the frame's buttons.
		Interprue9teur.assigneÉcouteur(new Ecouteur() {
			public void exception(Interprue9teurException ie) {
				Interprue9teur.ref().terminer();
			}
			public void àDémarrage() {
			}
			public void àInterruption(int pile, Exue9cutable exe) {
			}
			public void àReprise(int pile, Exue9cutable exe) {
			}
			public void àTerminaison() {
				debugBt.setEnabled(true);
				execBt.setEnabled(true);
			}
		});
		// The previous interpreter state is disposed and the décorateur cleared before the
		// compiled program is attached; déboguer also disposes before opening its window.
		Interprue9teur.dispose();
		Interprue9teur.assigneDécorateur(null);
		// Stop is enabled before launching so the user can end the run while it executes.
		stopBt.setEnabled(true);
		stopItem.setEnabled(true);
		// Attaches the program from the last successful compile and launches it with lanceAsync.
		Interprue9teur.attache(progCompilé).lanceAsync();
	}
	
	// arret d'une execution
	protected void arrêter() {
		// Stop controls are disabled first. The interpreter is ended only if a run is in progress,
		// then disposed in either case.
		stopBt.setEnabled(false);
		stopItem.setEnabled(false);
		if (Interprue9teur.ref().exécutionEnCours())
			Interprue9teur.ref().terminer();
		Interprue9teur.dispose();
	}
	
	// lance debug
	protected void déboguer() {
		// Run and debug are disabled while a debug window is open; the overridden dispose below
		// turns them back on when that window closes.
		debugBt.setEnabled(false);
		execBt.setEnabled(false);
		Interprue9teur.dispose();
		// Any earlier debug window is hidden and disposed so that only one is tracked in debugF.
		if (debugF != null) {
			debugF.hide();
			debugF.dispose();
			debugF = null;
		}
		// The anonymous subclass calls super.dispose() first and then re-enables the buttons,
		// whichever way the window is closed.
		debugF = new FenueatreDebug(progCompilé) {
			public void dispose() {
				super.dispose();
				debugBt.setEnabled(true);
				execBt.setEnabled(true);
			}
		};
	}
	
	/**
	 * Construction de l'éditeur.
	 */
	public MainFrame() {
		super(NOM_APPLI, true, false);
		this.setIconImage(Icones.logoIUTIcon.getImage());
		this.getContentPane().setLayout(new BorderLayout());
		
		myMainFrame = this;
		
		// Closing the window goes through quitter, so saving is offered and then the process
		// exits.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				quitter();
			}
		});
		
		// panneau du bas
		panelBas   = new JPanel(new BorderLayout());
		// The editor manager receives this frame; it is built before the split pane because it is
		// the pane's top component.
		editorsMgr = new GestionnaireEditeurs(myMainFrame);
		split      = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, editorsMgr, panelBas);
		// Leaves about 200 pixels for the bottom panel, using the frame height at this point of
		// construction, before pack.
		split.setDividerLocation(getHeight()-200);
		this.getContentPane().add(split, BorderLayout.CENTER);
		
		positionCurseurLabel = new JLabel("Aucun fichier ouvert");
		positionCurseurLabel.setBorder(BorderFactory.createEmptyBorder(2, 10, 5, 5));
		// The status label sits at SOUTH, below the split pane placed in CENTER.
		this.getContentPane().add(positionCurseurLabel, BorderLayout.SOUTH);
		//****************** barre de menu ******************
		
		JMenuBar menu = new JMenuBar();
		
		//****************** menu fichier ******************
		JMenu fichierMenu = new JMenu("Fichier");
		fichierMenu.setMnemonic('f');
		
		JMenuItem newItem = new JMenuItem("Nouveau", 'n');
		// Accelerators use Ctrl with a letter: N new, O open, F close, T close all, S save, Q
		// quit.
		newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		newItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { editorsMgr.nouveau(); }
			});
		newItem.setIcon(Icones.newIcon);
		fichierMenu.add(newItem);
		
		JMenuItem openItem = new JMenuItem("Ouvrir", 'o');
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		openItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) { editorsMgr.ouvrir(); }
			});
		openItem.setIcon(Icones.openIcon);
		fichierMenu.add(openItem);
		
		fichierMenu.addSeparator();
		
		closeItem = new JMenuItem("Fermer", 'f');
		// Items tied to an open editor start disabled; the set*Enabled methods turn them on later.
		closeItem.setEnabled(false);
		closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
		closeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.fermer(); }
		});
		closeItem.setIcon(Icones.closeIcon);
		fichierMenu.add(closeItem);
		
		closeAllItem = new JMenuItem("Fermer tous", 't');
		closeAllItem.setEnabled(false);
		closeAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
		closeAllItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.fermerTous(); }
		});
		closeAllItem.setIcon(Icones.closeIcon);
		fichierMenu.add(closeAllItem);
		
		fichierMenu.addSeparator();
		
		saveItem = new JMenuItem("Enregistrer", 'e');
		saveItem.setEnabled(false);
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		saveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorsMgr.enregistrerProgramme();
			}
		});
		saveItem.setIcon(Icones.saveIcon);
		fichierMenu.add(saveItem);
		
		saveAsItem = new JMenuItem("Enregistrer sous...", 'r');
		saveAsItem.setEnabled(false);
		saveAsItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.enregistrerSous(); }
		});
		saveAsItem.setIcon(Icones.saveAsIcon);
		fichierMenu.add(saveAsItem);
		
		saveAllItem = new JMenuItem("Enregistrer tous");
		saveAllItem.setEnabled(false);
		saveAllItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorsMgr.enregistrerTous();
			}
		});
		saveAllItem.setIcon(Icones.saveAllIcon);
		fichierMenu.add(saveAllItem);
		
		JMenuItem quitterItem = new JMenuItem("Quitter", 'q');
		quitterItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
		quitterItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { 
				quitter();
			}
		});
		quitterItem.setIcon(Icones.exitIcon);
		
		fichierMenu.addSeparator();
		fichierMenu.add(quitterItem);
		//****************** fin menu fichier ******************
		
		//****************** menu edition ******************
		JMenu editionMenu = new JMenu("Édition");
		editionMenu.setMnemonic('d');
		
		cutItem = new JMenuItem("Couper", 'c');
		// Edit shortcuts are Ctrl+X, C, V for clipboard actions and Ctrl+Z, Y for undo and redo;
		// Ctrl+M and Ctrl+D comment and uncomment.
		cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		cutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.couper(); }
		});
		cutItem.setIcon(Icones.cutIcon);
		cutItem.setEnabled(false);
		editionMenu.add(cutItem);
		
		copyItem = new JMenuItem("Copier", 'p');
		copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		copyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.copier(); }
		});
		copyItem.setIcon(Icones.copyIcon);
		copyItem.setEnabled(false);
		editionMenu.add(copyItem);
		
		pasteItem = new JMenuItem("Coller", 'o');
		pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
		pasteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.coller(); }
		});
		pasteItem.setIcon(Icones.pasteIcon);
		pasteItem.setEnabled(false);
		editionMenu.add(pasteItem);
		
		editionMenu.addSeparator();
		
		undoItem = new JMenuItem("Annuler", 'a');
		undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
		undoItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.annuler(); }
		});
		
		undoItem.setEnabled(false);
		undoItem.setIcon(Icones.undoIcon);
		editionMenu.add(undoItem);
		
		redoItem = new JMenuItem("Rétablir", 'r');
		redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
		redoItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.retablir(); }
		});
		
		redoItem.setEnabled(false);
		redoItem.setIcon(Icones.redoIcon);
		editionMenu.add(redoItem);
		
		
		
		//****************** fin menu edition ******************
		
		//****************** menu programme ******************
		JMenu programMenu = new JMenu("Programme");
		programMenu.setMnemonic('p');
		
		comItem = new JMenuItem("Commenter", 'm');
		comItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
		comItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorsMgr.commenter();
			}
		});
		comItem.setEnabled(false);
		comItem.setIcon(Icones.comIcon);
		programMenu.add(comItem);
		
		uncomItem = new JMenuItem("Décommenter", 'd');
		uncomItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		uncomItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorsMgr.decommenter();
			}
		});
		uncomItem.setEnabled(false);
		uncomItem.setIcon(Icones.uncomIcon);
		programMenu.add(uncomItem);
		
		compilItem = new JMenuItem("Compiler", KeyEvent.VK_C);
		// The program menu uses function keys with no modifier: F11 compile, F7 debug, F10 stop,
		// F9 run; F1 opens the about box.
		compilItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
		compilItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { compiler(); }
		});
		compilItem.setEnabled(false);
		compilItem.setIcon(Icones.compilerIcon);
		programMenu.add(compilItem);
		
		debugItem = new JMenuItem("Déboguer", 'd');
		debugItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
		debugItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { déboguer(); }
		});
		debugItem.setEnabled(false);
		debugItem.setIcon(Icones.debugIcon);
		programMenu.add(debugItem);
		
		stopItem = new JMenuItem("Arrêter", 't');
		stopItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0));
		stopItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				arrêter();
			}
		});
		stopItem.setEnabled(false);
		programMenu.add(stopItem);
		
		execItem = new JMenuItem("Exécuter", 'e');
		execItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		execItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exécuter();
			}
		});
		execItem.setEnabled(false);
		execItem.setIcon(Icones.runIcon);
		programMenu.add(execItem);
		
		//****************** fin menu programme ******************
		
		//****************** menu aide ******************
		JMenu helpMenu = new JMenu("?");
		helpMenu.setMnemonic('?');
		
		// Keeps a reference to the frame for use as dialog parent, because inside the anonymous
		// listener this means the listener.
		final MainFrame cca = this;
		JMenuItem listMenu;
		// The history item is not put in the "?" menu; it is added straight to the menu bar after
		// the menus, so it shows as a top-level entry.
		listMenu = new JMenuItem("Historique des compilations/exécutions", KeyEvent.VK_H);
		listMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click builds a new window holding a snapshot of the current statistics.
				InfosFrame frame = new InfosFrame();
				frame.setVisible(true);
			}
		});
		
		JMenuItem aProposItem = new JMenuItem("À propos de CompAlgo...", KeyEvent.VK_C);
		aProposItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		aProposItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text starts with <HTML>, so JOptionPane renders it as HTML.
				JOptionPane.showMessageDialog(cca, strAPropos, "À propos de CompAlgo...", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		aProposItem.setIcon(Icones.aboutIcon);
		helpMenu.add(aProposItem);
		
		//****************** fin menu aide ******************
		
		//****************** finalisation de la barre de menu ******************
		
		menu.add(fichierMenu);
		menu.add(editionMenu);
		menu.add(programMenu);
		menu.add(helpMenu);
		// Menu bar order: Fichier, Édition, Programme, ?, then the history item.
		menu.add(listMenu);
		
		//****************** fin finalisation de la barre de menu ******************
		
		//****************** barre d'outils ******************
		
		JToolBar toolBar = new JToolBar("Barre d'outils");
		
		//bouton nouveau
		newBt = new JButton();
		newBt.setToolTipText("Nouveau");
		newBt.setIcon(Icones.newIcon);
		newBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.nouveau(); }
		});
		toolBar.add(newBt);
		
		//bouton ouvrir
		openBt = new JButton();
		openBt.setToolTipText("Ouvrir");
		openBt.setIcon(Icones.openIcon);
		openBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.ouvrir(); }
		});
		toolBar.add(openBt);
		
		//bouton fermer
		closeBt = new JButton();
		closeBt.setToolTipText("Fermer");
		closeBt.setIcon(Icones.closeIcon);
		closeBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.fermer(); }
		});
		closeBt.setEnabled(false);
		toolBar.add(closeBt);
		
		//bouton enregistrer
		saveBt = new JButton();
		saveBt.setToolTipText("Enregistrer");
		saveBt.setIcon(Icones.saveIcon);
		saveBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorsMgr.enregistrerProgramme();
			}
		});
		saveBt.setEnabled(false);
		toolBar.add(saveBt);
		
		toolBar.addSeparator();
		
		//bouton couper
		cutBt = new JButton();
		cutBt.setToolTipText("Couper");
		cutBt.setIcon(Icones.cutIcon);
		cutBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.couper(); }
		});
		cutBt.setEnabled(false);
		toolBar.add(cutBt);
		
		//bouton copier
		copyBt = new JButton();
		copyBt.setToolTipText("Copier");
		copyBt.setIcon(Icones.copyIcon);
		copyBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.copier(); }
		});
		copyBt.setEnabled(false);
		toolBar.add(copyBt);
		
		//bouton coller
		pasteBt = new JButton();
		pasteBt.setToolTipText("Coller");
		pasteBt.setIcon(Icones.pasteIcon);
		pasteBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.coller(); }
		});
		pasteBt.setEnabled(false);
		toolBar.add(pasteBt);
		
		toolBar.addSeparator();
		
		//bouton annuler
		undoBt = new JButton();
		undoBt.setToolTipText("Annuler");
		undoBt.setIcon(Icones.undoIcon);
		undoBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.annuler(); }
		});
		undoBt.setEnabled(false);
		toolBar.add(undoBt);
		
		//bouton rétablir
		redoBt = new JButton();
		redoBt.setToolTipText("Rétablir");
		redoBt.setIcon(Icones.redoIcon);
		redoBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.retablir(); }
		});
		redoBt.setEnabled(false);
		toolBar.add(redoBt);
		
		toolBar.addSeparator();
		
		//bouton commenter
		comBt = new JButton();
		comBt.setToolTipText("Commenter");
		comBt.setIcon(Icones.comIcon);
		comBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { editorsMgr.commenter(); }
		});
		comBt.setEnabled(false);
		toolBar.add(comBt);
		
		//bouton décommenter
		uncomBt = new JButton();
		uncomBt.setToolTipText("Décommenter");
		uncomBt.setIcon(Icones.uncomIcon);
		uncomBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorsMgr.decommenter();
			}
		});
		uncomBt.setEnabled(false);
		toolBar.add(uncomBt);
		
		toolBar.addSeparator();
		
		//bouton compiler
		compBt = new JButton();
		compBt.setToolTipText("Compiler");
		compBt.setIcon(Icones.compilerIcon);
		compBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { compiler(); }
		});
		compBt.setEnabled(false);
		toolBar.add(compBt);
		
		toolBar.addSeparator();

		// bouton exécuter
		execBt = new JButton();
		// Placeholder tooltip; setRésultatCompil replaces it with the file name after a successful
		// compile. The stop and debug buttons start the same way.
		execBt.setToolTipText("-");
		execBt.setIcon(Icones.runIcon);
		execBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { exécuter(); }
		});
		execBt.setEnabled(false);
		toolBar.add(execBt);
		
		// bouton arrêter
		stopBt = new JButton("X");
		stopBt.setToolTipText("-");
		stopBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { arrêter(); }
		});
		stopBt.setEnabled(false);
		toolBar.add(stopBt);
		
		debugBt = new JButton();
		debugBt.setToolTipText("-");
		debugBt.setIcon(Icones.debugIcon);
		debugBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { déboguer(); }
		});
		debugBt.setEnabled(false);
		toolBar.add(debugBt);
		
		toolBar.addSeparator();
		
		// avertissements en excécution
		warnExec = new JCheckBox("Masquer les avertissements", !Variable.avertitSiNonInit);
		warnExec.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Toggles the shared static flag, then syncs the box from it; e.g. flag true with
				// box unchecked becomes flag false with box checked.
				Variable.avertitSiNonInit = !Variable.avertitSiNonInit;
				warnExec.setSelected(!Variable.avertitSiNonInit);
			}
		});
		toolBar.add(warnExec);
		
		toolBar.setFloatable(true);
		toolBar.setRollover(true);
		
		//****************** fin barre d'outils ******************
		
		//************** finalisations ******************
		
		this.setJMenuBar(menu);
		// Toolbar at PAGE_START, split pane in CENTER, status label at SOUTH.
		this.getContentPane().add(toolBar, BorderLayout.PAGE_START);
		
		//************** fin des finalisations ******************
		
		pack();
		setVisible(true);
	}
	
	public static void main(String[] argv) {
		// Only exceptions thrown while building the frame reach this catch; those raised later in
		// event listeners run on the Swing event thread and are not caught here.
		try {
			new MainFrame();
		} catch(Exception e) {
			FenetreMessage fe = new FenetreMessage("Une erreur est survenue lors de l'execution, le programme va maintenant se fermer.\nTous les travaux non sauvegardés seront perdus.",
					"Erreur fatale", "erreur");
			fe.afficherMessage();
		}
	}
}
