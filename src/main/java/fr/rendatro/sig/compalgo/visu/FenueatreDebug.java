/*
 * Builds a Swing debugging window for a parsed program and drives the Interprue9teur engine from
 * it. The constructor attaches the program and registers two hooks. A decorator moves the source
 * view to each stepped instruction. A listener turns the engine's start, pause, resume, end and
 * exception callbacks into gestÉtats calls, which enable the five control buttons for that state.
 * Each button except kill first calls assuranceInterpréteur, so a new run is set up after Init. On
 * a stepped instruction or an exception, miseEnPlacePanneauDroit rebuilds the call-stack table and
 * the tree of constants and variables for the top frame.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.Compalgo;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.editeur.MemoryFrame;
import fr.rendatro.sig.compalgo.interprue9teur.ActeurAstExue9cutable;
import fr.rendatro.sig.compalgo.interprue9teur.Due9corateurInstructionCourante;
import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Constante;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Dico;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;
import fr.rendatro.sig.compalgo.interprue9teur.vm.Ecouteur;
import fr.rendatro.sig.compalgo.interprue9teur.vm.Exue9cutable;
import fr.rendatro.sig.compalgo.parser.ParsAlgo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FenueatreDebug extends MemoryFrame {

	/**
	 * Init means no run is set up, and the next button press starts one. Running and Paused follow
	 * the engine callbacks. Exception blocks every state but Init. Aucun is only the value before
	 * the first gestÉtats call, so that call's Init is not dropped as a repeat.
	 */
	private enum Etats {
		Init, Running, Paused, Exception, Aucun
	}

	final private AstBuilder programme;
	private JButton bPlay;
	private JButton bPause;
	private JButton bKill;
	private JButton bStepIn;
	private JButton bStepOver;
	private JTable pileAppels;
	private JTree contexte;
	private JSplitPane splitLU;
	private JPanel conteneurPile;
	private JPanel conteneurGlossaire;
	private JPanel panSrc;
	private VisuFichiers src;
	/**
	 * True once a run has been started with pasEnDedansAsync. It is false after Init or a kill,
	 * which makes assuranceInterpréteur dispose the old engine and start a new run.
	 */
	private boolean interpréteurLancé;
	public CompalgoConsole console;
	private String fichierAffiché;
	private Etats étatCourant = Etats.Aucun;

	public FenueatreDebug(AstBuilder ab) {
		super("Compalgo 2.0 - Débogage de " + ab.getAst().getFichier(), true,
		      false);
		src = new VisuFichiers(ab.getAst());
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The run ends with the window, so that no engine thread outlives it.
				Interprue9teur.dispose();
				dispose();
			}
		});
		programme = ab;
		// The engine calls this with the current executable. Only while stepping, and only for
		// AST-backed executables, does it move the source selection and rebuild the right panel,
		// so a free run does not redraw the views on each instruction.
		Interprue9teur.assigneDécorateur(new Due9corateurInstructionCourante() {
			public void décoreInstructionCourante(Exue9cutable e) {
				if (Interprue9teur.ref().stepping
				    && (e instanceof ActeurAstExue9cutable)) {
					ActeurAstExue9cutable aae = (ActeurAstExue9cutable) e;
					src.sélectionne(aae.contexte.getFichier(), aae.contexte.getLigne());
					miseEnPlacePanneauDroit();
				}
			}
		});
		Interprue9teur.attache(programme);
		setExtendedState(MAXIMIZED_BOTH | getExtendedState());
		miseEnPlace();
		Interprue9teur.assigneÉcouteur(new Ecouteur() {
			public void àDémarrage() {
				gestÉtats(Etats.Running);
			}

			public void àInterruption(int N, Exue9cutable I) {
				gestÉtats(Etats.Paused);
			}

			public void àReprise(int N, Exue9cutable I) {
				gestÉtats(Etats.Running);
			}

			// An exception has already set the Exception state, and the termination that follows
			// must not reset the buttons. gestÉtats would accept Init here, so this check is what
			// keeps the Exception state until kill.
			public void àTerminaison() {
				if (étatCourant != Etats.Exception) {
					gestÉtats(Etats.Init);
				}
			}

			public void exception(Interprue9teurException ie) {
				// The engine is halted before the source line is marked and the stack and glossary
				// views are rebuilt.
				Interprue9teur.ref().halte();
				if (ie.source instanceof ActeurAstExue9cutable) {
					ActeurAstExue9cutable aae = (ActeurAstExue9cutable) ie.source;
					sélectionne(aae.contexte.getFichier(), aae.contexte.getLigne());
				} else {
					System.out
					    .println("Impossible de marquer l'instruction courante.");
				}
				miseEnPlacePanneauDroit();
				gestÉtats(Etats.Exception);
			}
		});
		installeActions();
		gestÉtats(Etats.Init);
		// After Init, which clears interpréteurLancé: the interpreter attached above starts paused
		// on its first step, and the first button press goes on with it.
		interpréteurLancé = true;
		Interprue9teur.ref().pasEnDedansAsync();
	}

	public void sélectionne(String fic, int ligne) {
		src.sélectionne(fic, ligne);
	}

	/**
	 * Starts a new run only when none is set up: it disposes the previous engine, clears the
	 * console and steps into the first instruction. The calling button then sends its own command
	 * to the new engine; for example, Play after a finished run first steps in, then calls
	 * lanceAsync.
	 */
	public void assuranceInterpréteur() {
		if (!interpréteurLancé) {
			Interprue9teur.dispose();
			interpréteurLancé = true;
			console.efface();
			Interprue9teur.ref().pasEnDedansAsync();
		}
	}

	public void miseEnPlacePanneauDroit() {
		// The divider position is read before the contents are replaced and set again afterwards,
		// keeping the user's split between the stack and the glossary.
		int split = splitLU.getDividerLocation();
		affichePileAppels();
		// -1 selects the top frame, which is the last row of the table just rebuilt.
		contexte = afficheGlossaire(-1);
		conteneurPile.removeAll();
		conteneurPile.add(pileAppels);
		conteneurGlossaire.removeAll();
		conteneurGlossaire.add(contexte);
		conteneurPile.invalidate();
		conteneurGlossaire.invalidate();
		conteneurPile.getParent().invalidate();
		conteneurGlossaire.getParent().invalidate();
		splitLU.setDividerLocation(split);
		splitLU.revalidate();
		splitLU.repaint();
	}

	/**
	 * Replaces pileAppels with a new table over the engine's current stack. Clicking a row
	 * replaces the lower pane with that frame's tree.
	 */
	public void affichePileAppels() {
		pileAppels = new TableCliquable(new Modue8leTablePileAppels(),
		                                new Modue8leColonnesPA()) {
			public void clic(int row) {
				conteneurGlossaire.removeAll();
				conteneurGlossaire.add(afficheGlossaire(row),BorderLayout.CENTER);
				conteneurGlossaire.invalidate();
				conteneurGlossaire.getParent().invalidate();
				splitLU.revalidate();
				splitLU.repaint();
			}
		};
	}

	/**
	 * Builds a tree whose root names frame n by its column-1 value. It has a Constantes branch
	 * with every engine constant and a Glossaire branch with frame n's variables, and each branch
	 * is added only when it is not empty. n must be a row of pileAppels; -1 maps to the last row,
	 * e.g. with 3 frames to row 2.
	 */
	private JTree afficheGlossaire(int n) {
		if (n == -1)
			n = pileAppels.getRowCount() - 1;
		DefaultMutableTreeNode racine = new DefaultMutableTreeNode("#" + n + ": "
		    + pileAppels.getValueAt(n, 1));
		DefaultMutableTreeNode constantes = new DefaultMutableTreeNode(
		    "Constantes", true);
		DefaultMutableTreeNode glossaire = new DefaultMutableTreeNode("Glossaire",
		    true);
		if (!Interprue9teur.ref().constantes().valeurs().isEmpty()) {
			for (Constante<?> c : Interprue9teur.ref().constantes().valeurs()) {
				constantes.add(new Elue9mentDeVisuGlossaire(c));
			}
			racine.add(constantes);
		}
		Dico<Variable<?>> g;
		// If the engine cannot supply frame n's glossary, an empty dictionary is used, so the tree
		// shows only the constants.
		try {
			g = Interprue9teur.ref().glossaire(n);
		} catch (Exception e) {
			g = new Dico<Variable<?>>("");
		}
		if (!g.valeurs().isEmpty()) {
			for (String id : g.clés()) {
				glossaire.add(new Elue9mentDeVisuGlossaire(id, g.valeur(id)));
			}
			racine.add(glossaire);
		}
		JTree ret = new JTree(racine);
		// Runtime data and DataVisu entries are drawn by RendererElue9ment, any other user object
		// as a plain label, and a null user object as an empty label.
		ret.setCellRenderer(new TreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree,Object value,boolean selected,boolean expanded,boolean leaf,int row,boolean hasFocus){
				DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) value;
				value=dmtn.getUserObject();
				if (value instanceof Donnue9e) {
					return new RendererElue9ment((Donnue9e<?>) value);
				} else if (value != null && value instanceof DataVisu) {
					return new RendererElue9ment((DataVisu) value);
				} else if (value != null) {
					return new JLabel(value.toString());
				} else {
					return new JLabel();
				}
			}
		});
		// The tree is fully expanded so every constant and variable shows without clicks.
		expandAll(ret, true);
		return ret;
	}

	/**
	 * Puts the buttons above the source view on the left, the stack and glossary split on the
	 * right, and the console below across the full width. Proportional divider positions are set
	 * after pack, once the panes have sizes: 70% of the height goes to the top part, and stack and
	 * glossary share theirs evenly.
	 */
	private void miseEnPlace() {
		bPlay = new JButton(">>");
		bPlay.setToolTipText("Lancer l'exécution du programme");
		bPause = new JButton("||");
		bPause.setToolTipText("Interrompre l'exécution");
		bKill = new JButton("X");
		bKill.setToolTipText("Terminer l'exécution");
		bStepIn = new JButton(">|");
		bStepIn
		    .setToolTipText("Pas à pas, entrer dans les appels de sous-programme et les boucles");
		bStepOver = new JButton(">");
		bStepOver
		    .setToolTipText("Pas à pas, passer par-dessus les appels de sous-programme et les boucles");
		JPanel panB = new JPanel(new GridLayout(1, 5));
		panB.add(bPlay);
		panB.add(bPause);
		panB.add(bStepOver);
		panB.add(bStepIn);
		panB.add(bKill);
		JPanel panG = new JPanel(new BorderLayout());
		panG.add(src, BorderLayout.CENTER);
		panG.add(panB, BorderLayout.NORTH);
		console = new CompalgoConsole();
		// Key presses that reach the frame are passed to the console's input listener.
		addKeyListener(console.in);
		console.requestFocusInWindow();
		conteneurPile = new JPanel(new BorderLayout());
		conteneurGlossaire = new JPanel(new BorderLayout());
		splitLU = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
		                         new JScrollPane(conteneurPile),
		                         new JScrollPane(conteneurGlossaire));
		JSplitPane jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
		                                new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
		                                               panG, splitLU), console);
		setContentPane(jsp);
		splitLU.setDividerSize(3);
		pack();
		jsp.setDividerLocation(.7);
		splitLU.setDividerLocation(.5);
		setVisible(true);
	}

	/**
	 * A request for the current state is ignored. Otherwise the state is recorded and the buttons
	 * enabled: Init allows play and both steps, Running allows pause and kill, Paused allows
	 * everything but pause, and Exception allows only kill.
	 */
	private void gestÉtats(Etats nouvelÉtat) {
		if (étatCourant == nouvelÉtat)
			return;
		// après une exception, seul un retour à l'état initial est accepté
		if (étatCourant == Etats.Exception && nouvelÉtat != Etats.Init)
			return;
		étatCourant = nouvelÉtat;
		switch (nouvelÉtat) {
			case Init:
				// Clearing this makes the next button press start a new run through
				// assuranceInterpréteur.
				interpréteurLancé = false;
				bPlay.setEnabled(true);
				bPause.setEnabled(false);
				bStepIn.setEnabled(true);
				bStepOver.setEnabled(true);
				bKill.setEnabled(false);
				break;
			case Running:
				bPlay.setEnabled(false);
				bPause.setEnabled(true);
				bStepIn.setEnabled(false);
				bStepOver.setEnabled(false);
				bKill.setEnabled(true);
				break;
			case Paused:
				bPlay.setEnabled(true);
				bPause.setEnabled(false);
				bStepIn.setEnabled(true);
				bStepOver.setEnabled(true);
				bKill.setEnabled(true);
				break;
			case Exception:
				bPlay.setEnabled(false);
				bPause.setEnabled(false);
				bStepIn.setEnabled(false);
				bStepOver.setEnabled(false);
				bKill.setEnabled(true);
				break;
		}
	}

	/**
	 * Play and both step buttons make sure a run exists, move focus to the console and send the
	 * engine an asynchronous command. Pause makes sure a run exists and halts it.
	 */
	public void installeActions() {
		bPlay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				assuranceInterpréteur();
				console.requestFocus();
				Interprue9teur.ref().lanceAsync();
			}
		});
		bPause.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				assuranceInterpréteur();
				Interprue9teur.ref().halte();
			}
		});
		bStepIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				assuranceInterpréteur();
				console.requestFocus();
				Interprue9teur.ref().pasEnDedansAsync();
			}
		});
		bStepOver.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				assuranceInterpréteur();
				console.requestFocus();
				Interprue9teur.ref().pasParDessusAsync();
			}
		});
		bKill.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The engine is terminated only if it is still executing. It is then disposed in
				// every case and the window returns to Init, which is also the only way out of the
				// Exception state.
				if (Interprue9teur.ref().exécutionEnCours())
					Interprue9teur.ref().terminer();
				Interprue9teur.dispose();
				interpréteurLancé = false;
				gestÉtats(Etats.Init);
			}
		});
	}

	/**
	 * Opens one debug window for each file argument; each parse leaves its builder in ParsAlgo.ab,
	 * which is read right after.
	 */
	public static void main(String[] args) {
		for (String fic : args) {
			Compalgo cc = new Compalgo(fic, false);
			cc.Parse();
			new FenueatreDebug(ParsAlgo.ab);
		}
	}

	/** Expand or collapse a JTree. */
	public void expandAll(JTree tree, boolean expand) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		// Traverse tree from root
		expandAll(tree, new TreePath(root), expand);
	}

	@SuppressWarnings("unchecked")
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration<TreeNode> e = node.children(); e.hasMoreElements();) {
				TreeNode n = e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);
			}
		}
		// Expansion or collapse must be done bottom-up
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}
}
