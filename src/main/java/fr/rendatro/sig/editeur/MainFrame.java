/*
 * Builds the editor's main window: a vertical split with the editor manager above a console scroll
 * pane, a status label at the bottom, a menu bar and a floating toolbar. Every menu item and
 * toolbar button only forwards to the matching GestionnaireEditeurs method. Each item and its
 * button share one enabled state, switched later through the set...Enabled methods. Most actions
 * start disabled; only new, open, quit and about begin enabled. Quitting asks the manager to save
 * everything and then ends the process, and the last used directory is kept in user preferences.
 */
package fr.rendatro.sig.editeur;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * <B>L'interface de base de l'éditeur</B>
 * <P>
 * Une interface principale sera gérée par une instance de cette
 * classe.
 */

public final class MainFrame extends MemoryFrame
{
	/**
	 * Window title, passed to the MemoryFrame constructor.
	 */
	public final static String NOM_APPLI = "CompAlgo 1.0";
	/**
	 * HTML body of the about dialog; the Java version part is read from the system property once,
	 * when the class is loaded, so it shows the running JVM.
	 */
	public final static String strAPropos =
		"<HTML><H3>Compilateur de Langage Algorithmique</H3>" +
		"<H4>CompAlgo version 1.0</H4><H5>Programmé en Java 1.5</H5>" +
		"<P><I>Version de Java installée : " +
		System.getProperty("java.version") + "</I></P>" +
		"<HR><CENTER><H4><FONT color=olive>- Équipe de développement -" +
		"</FONT></H4></CENTER>" +
		"<UL><LI>Jean DUPONT " +
		"<A href=mailto:jdupont@mail.example>jdupont@mail.example</A>" +
		" - IRIT, UPS Toulouse III</LI><BR>" +
		"<LI>Marie MARTIN " +
		"<A href=mailto:mmartin@mail.example>mmartin@mail.example</A>" +
		" - IRIT, UPS Toulouse III</LI><BR>" +
		"<LI>Paul DURAND " +
		"<A href=mailto:pdurand@mail.example>pdurand@mail.example</A>" +
		" - M2R (promo 2004/2005), IRIT, UPS Toulouse III</LI><BR>" +
		"</UL><HR><P align=right> 10 septembre 2004 - 12 octobre 2006</P>" +
		"</HTML>";
	/**
	 * Node holding the last-directory entry; it is the user node of EditeurAlgo's package, not of
	 * this class, so code using that node reads the same key.
	 */
	private final static Preferences prefs =
		Preferences.userNodeForPackage(EditeurAlgo.class);
	private final static String CLE_DERNIER_REPERTOIRE = "dernier_repertoire";
	
	/**
	 * Alias of this frame, handed to the editor manager; inside the anonymous listeners a bare
	 * this would name the listener instead.
	 */
	protected MainFrame myMainFrame;
	
	/**
	 * Vertical split, with the editors on top and the console scroll pane below.
	 */
	protected JSplitPane split;
	/**
	 * Bottom status line, holding caret position text or a placeholder.
	 */
	protected JLabel positionCurseurLabel;
		
	protected GestionnaireEditeurs editorsMgr;
	
	/**
	 * Items kept as fields so the set...Enabled methods can toggle them later; new, open, quit and
	 * about stay locals because nothing disables them.
	 */
	protected JMenuItem closeItem, closeAllItem, saveItem, saveAsItem,
						saveAllItem,
						cutItem, copyItem, pasteItem,
						undoItem, redoItem,
						compilItem, comItem, uncomItem;
						
	/**
	 * Toolbar buttons; each mirrors a menu item and is toggled with it by the same setter.
	 */
	protected JButton newBt, openBt, closeBt, saveBt, cutBt, copyBt, pasteBt,
					undoBt, redoBt, comBt, uncomBt, compBt;

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructeur 1/1
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public MainFrame()
	{
		// Turns dynamic layout on and sets exit on close: MemoryFrame's own closing listener,
		// registered inside this call, stores the bounds and then ends the process.
		super(NOM_APPLI, true, true);
				
		setIconImage(Icones.logoIUTIcon.getImage());
		getContentPane().setLayout(new BorderLayout());
		myMainFrame = this;
		// Second closing listener, added after the one MemoryFrame registers, that routes window
		// closing through quitter.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				quitter();
			}
		});
		
		JScrollPane consSP = new JScrollPane();
		
		// Must exist before the split, which takes it as its top component; every menu and toolbar
		// listener below reaches it through this field.
		editorsMgr = new GestionnaireEditeurs(myMainFrame);
		
		// The true argument keeps the layout continuous while the divider is dragged.
		split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, editorsMgr, consSP);
		// getHeight() already holds the bounds restored by MemoryFrame, so the divider sits 200
		// pixels above the bottom; with the 640x480 fallback it lands at 280.
		split.setDividerLocation(getHeight() - 200);
		getContentPane().add(split, BorderLayout.CENTER);
		
		// Placeholder until showCaretPosition or eraseCaretPosition replaces it.
		positionCurseurLabel =
			new JLabel("Aucun fichier ouvert");
		positionCurseurLabel.setBorder(BorderFactory.createEmptyBorder(2, 10, 5, 5));
		
		getContentPane().add(positionCurseurLabel, BorderLayout.SOUTH);
		
		//----------------------------------------------------------------------
		// Menu <=> Item
		//----------------------------------------------------------------------
		JMenuBar menu = new JMenuBar();
		
		JMenu fichierMenu = new JMenu("Fichier");
		// Alt+F opens the Fichier menu.
		fichierMenu.setMnemonic('f');
		
			JMenuItem newItem = new JMenuItem("Nouveau", 'n');
			// Ctrl+N reaches the manager's nouveau, as the New toolbar button does.
			newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
									Event.CTRL_MASK));
			newItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.nouveau();
				}
			});
			newItem.setIcon(Icones.newIcon);
			fichierMenu.add(newItem);

			JMenuItem openItem = new JMenuItem("Ouvrir", 'o');
			openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
									Event.CTRL_MASK));
			openItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.ouvrir();
				}
			});
			openItem.setIcon(Icones.openIcon);
			fichierMenu.add(openItem);
			
			fichierMenu.addSeparator();
			
			closeItem = new JMenuItem("Fermer", 'f');
			// Disabled until setCloseEnabled(true) is called; every item and button created
			// disabled below waits for its own setter in the same way.
			closeItem.setEnabled(false);
			// Close uses Ctrl+F, not Ctrl+W.
			closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
									Event.CTRL_MASK));
			closeItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.fermer();
				}
			});
			closeItem.setIcon(Icones.closeIcon);
			fichierMenu.add(closeItem);
			
			closeAllItem = new JMenuItem("Fermer tous", 't');
			closeAllItem.setEnabled(false);
			// Ctrl+T closes all; this item has no toolbar counterpart.
			closeAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
									Event.CTRL_MASK));
			closeAllItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.fermerTous();
				}
			});
			closeAllItem.setIcon(Icones.closeIcon);
			fichierMenu.add(closeAllItem);
			
			
			fichierMenu.addSeparator();

			saveItem = new JMenuItem("Enregistrer", 'e');
			saveItem.setEnabled(false);
			saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
									Event.CTRL_MASK));
			saveItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.enregistrerProgramme();
				}
			});
			saveItem.setIcon(Icones.saveIcon);
			fichierMenu.add(saveItem);
			
			// No accelerator, since Ctrl+S belongs to the plain save above.
			saveAsItem = new JMenuItem("Enregistrer sous...", 'r');
			saveAsItem.setEnabled(false);
			saveAsItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.enregistrerSous();
				}
			});
			saveAsItem.setIcon(Icones.saveAsIcon);
			fichierMenu.add(saveAsItem);
			
			// Neither mnemonic nor accelerator, so it is reached by mouse or by arrow keys once
			// the menu is open.
			saveAllItem = new JMenuItem("Enregistrer tous");
			saveAllItem.setEnabled(false);
			saveAllItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.enregistrerTous();
				}
			});
			saveAllItem.setIcon(Icones.saveAllIcon);
			fichierMenu.add(saveAllItem);

			JMenuItem quitterItem = new JMenuItem("Quitter", 'q');
			quitterItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
									Event.CTRL_MASK));
			// Ctrl+Q takes the same quitter path as the second window listener.
			quitterItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					quitter();
				}
			});
			quitterItem.setIcon(Icones.exitIcon);
			// A separator sets Quit apart at the bottom of the menu.
			fichierMenu.addSeparator();
			fichierMenu.add(quitterItem);

		JMenu editionMenu = new JMenu("Édition");
		// Mnemonic d, because f is already taken by Fichier.
		editionMenu.setMnemonic('d');
			cutItem = new JMenuItem("Couper", 'c');
			cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
									Event.CTRL_MASK));
			cutItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.couper();
				}
			});
			cutItem.setIcon(Icones.cutIcon);
			// Cut, copy and paste start disabled and are switched on through setCutEnabled,
			// setCopyEnabled and setPasteEnabled.
			cutItem.setEnabled(false);
			editionMenu.add(cutItem);
			copyItem = new JMenuItem("Copier", 'p');
			copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
									Event.CTRL_MASK));
			copyItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.copier();
				}
			});
			copyItem.setIcon(Icones.copyIcon);
			copyItem.setEnabled(false);
			editionMenu.add(copyItem);
			// Mnemonic o acts only inside this menu, so it does not clash with Ouvrir in Fichier.
			pasteItem = new JMenuItem("Coller", 'o');
			pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
									Event.CTRL_MASK));
			pasteItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.coller();
				}
			});
			pasteItem.setIcon(Icones.pasteIcon);
			pasteItem.setEnabled(false);
			editionMenu.add(pasteItem);
			
			editionMenu.addSeparator();

			undoItem = new JMenuItem("Annuler", 'a');
			undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
									Event.CTRL_MASK));
			undoItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.annuler();
				}
			});
			// Undo and redo are also exposed through getUndoItem and getRedoItem, so other code
			// can reach these items directly.
			undoItem.setEnabled(false);
			undoItem.setIcon(Icones.undoIcon);
			editionMenu.add(undoItem);

			redoItem = new JMenuItem("Rétablir", 'r');
			redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
									Event.CTRL_MASK));
			redoItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.retablir();
				}
			});
			redoItem.setEnabled(false);
			redoItem.setIcon(Icones.redoIcon);
			editionMenu.add(redoItem);

		JMenu programMenu = new JMenu("Programme");
		programMenu.setMnemonic('p');
			// The mnemonic is given as a key code, VK_C, and the accelerator is F11 with no
			// modifier.
			compilItem = new JMenuItem("Compiler", KeyEvent.VK_C);
			compilItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
			compilItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.compiler();
				}
			});
			compilItem.setEnabled(false);
			compilItem.setIcon(Icones.compilerIcon);
			programMenu.add(compilItem);
				
			comItem = new JMenuItem("Commenter", 'm');
			comItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,
									Event.CTRL_MASK));
			comItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.commenter();
				}
			});
			comItem.setEnabled(false);
			comItem.setIcon(Icones.comIcon);
			programMenu.add(comItem);
			uncomItem = new JMenuItem("Décommenter", 'd');
			uncomItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
									Event.CTRL_MASK));
			uncomItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editorsMgr.decommenter();
				}
			});
			uncomItem.setEnabled(false);
			uncomItem.setIcon(Icones.uncomIcon);
			programMenu.add(uncomItem);

		JMenu helpMenu = new JMenu("?");
		helpMenu.setMnemonic('?');
			// VK_C is reused as the mnemonic here; mnemonics act only within their own menu, so it
			// does not clash with Compiler.
			JMenuItem aProposItem = new JMenuItem("À propos de CompAlgo...", KeyEvent.VK_C);
			// F1 with no modifier opens the about dialog.
			aProposItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
			aProposItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// MainFrame.this centres the dialog on this frame; JOptionPane renders the
					// string as HTML because it starts with <HTML>.
					JOptionPane.showMessageDialog(MainFrame.this, strAPropos,
													"À propos de CompAlgo...",
													JOptionPane.INFORMATION_MESSAGE);
				}
			});
			aProposItem.setIcon(Icones.aboutIcon);
			helpMenu.add(aProposItem);

		// The menus appear left to right in this order.
		menu.add(fichierMenu);
		menu.add(editionMenu);
		menu.add(programMenu);
		menu.add(helpMenu);

		//----------------------------------------------------------------------
		// Bouton <=> JButton
		//----------------------------------------------------------------------
		JToolBar toolBar = new JToolBar("Barre d'outils");

		// Buttons carry only a tooltip and an icon and call the same manager methods as the menu
		// items; there is none for close all, save as, save all or quit.
		newBt = new JButton();
		newBt.setToolTipText("Nouveau");
		newBt.setIcon(Icones.newIcon);
		newBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.nouveau();
			}
		});
		toolBar.add(newBt);
		
		openBt = new JButton();
		openBt.setToolTipText("Ouvrir");
		openBt.setIcon(Icones.openIcon);
		openBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.ouvrir();
			}
		});
		toolBar.add(openBt);

		closeBt = new JButton();
		closeBt.setToolTipText("Fermer");
		closeBt.setIcon(Icones.closeIcon);
		closeBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.fermer();
			}
		});
		// Created disabled like closeItem, so the pair starts in the same state.
		closeBt.setEnabled(false);
		toolBar.add(closeBt);

		saveBt = new JButton();
		saveBt.setToolTipText("Enregistrer");
		saveBt.setIcon(Icones.saveIcon);
		saveBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.enregistrerProgramme();
			}
		});
		saveBt.setEnabled(false);
		toolBar.add(saveBt);
		
		toolBar.addSeparator();

		cutBt = new JButton();
		cutBt.setToolTipText("Couper");
		cutBt.setIcon(Icones.cutIcon);
		cutBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.couper();
			}
		});
		cutBt.setEnabled(false);
		toolBar.add(cutBt);
		
		copyBt = new JButton();
		copyBt.setToolTipText("Copier");
		copyBt.setIcon(Icones.copyIcon);
		copyBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.copier();
			}
		});
		copyBt.setEnabled(false);
		toolBar.add(copyBt);
		pasteBt = new JButton();
		pasteBt.setToolTipText("Coller");
		pasteBt.setIcon(Icones.pasteIcon);
		pasteBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.coller();
			}
		});
		pasteBt.setEnabled(false);
		toolBar.add(pasteBt);
		
		toolBar.addSeparator();
		
		undoBt = new JButton();
		undoBt.setToolTipText("Annuler");
		undoBt.setIcon(Icones.undoIcon);
		undoBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.annuler();
			}
		});
		undoBt.setEnabled(false);
		toolBar.add(undoBt);
		
		redoBt = new JButton();
		redoBt.setToolTipText("Rétablir");
		redoBt.setIcon(Icones.redoIcon);
		redoBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.retablir();
			}
		});
		redoBt.setEnabled(false);
		toolBar.add(redoBt);
		
		toolBar.addSeparator();
		
		comBt = new JButton();
		comBt.setToolTipText("Commenter");
		comBt.setIcon(Icones.comIcon);
		comBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.commenter();
			}
		});
		comBt.setEnabled(false);
		toolBar.add(comBt);
		uncomBt = new JButton();
		uncomBt.setToolTipText("Décommenter");
		uncomBt.setIcon(Icones.uncomIcon);
		uncomBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.decommenter();
			}
		});
		uncomBt.setEnabled(false);
		toolBar.add(uncomBt);
		
		toolBar.addSeparator();
		
		compBt = new JButton();
		compBt.setToolTipText("Compiler");
		compBt.setIcon(Icones.compilerIcon);
		compBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editorsMgr.compiler();
			}
		});
		compBt.setEnabled(false);
		toolBar.add(compBt);

		// The toolbar can be dragged out of the frame, and rollover draws button borders only
		// under the mouse.
		toolBar.setFloatable(true);
		toolBar.setRollover(true);
		
		setJMenuBar(menu);

		// PAGE_START puts the toolbar above the split, between the menu bar and the editors.
		getContentPane().add(toolBar, BorderLayout.PAGE_START);
		
		// pack() sizes the frame to its preferred size, but setVisible(true) runs MemoryFrame's
		// override, which re-applies the stored bounds or the centred 640x480 fallback, so the
		// packed size does not last.
		pack();
		setVisible(true);
	}
	
	// Mémorisation du dernier répertoire
    protected String getDernierRepertoire()
    {
        // Returns null while no directory has been stored yet.
        return prefs.get(CLE_DERNIER_REPERTOIRE, null);
    }
    
    protected void setDernierRepertoire(String rep)
    {
        // Preferences.put throws NullPointerException on a null value, so rep must be a real path.
        prefs.put(CLE_DERNIER_REPERTOIRE, rep);
    }
		
	/**
	 * Gives direct access to the undo item, apart from setUndoBtEnabled.
	 */
	public JMenuItem getUndoItem()
	{
		return undoItem;
	}

	public JMenuItem getRedoItem()
	{
		return redoItem;
	}
	
	public GestionnaireEditeurs getEditorsManager()
	{
		return editorsMgr;
	}
	
	/**
	 * Replaces the whole status text with pos, which the caller formats.
	 */
	protected void showCaretPosition(String pos)
	{
		positionCurseurLabel.setText(pos);
	}
	
	public void eraseCaretPosition()
	{
		// Blanks the label instead of restoring the initial placeholder.
		positionCurseurLabel.setText("");
	}
		
	public void setCompilationEnabled(boolean access)
	{
		// Each of these setters keeps a menu item and its toolbar button in step;
		// setSaveAsEnabled, setSaveAllEnabled and setCloseAllEnabled touch only an item, as those
		// have no button.
		compilItem.setEnabled(access);
		compBt.setEnabled(access);
	}
	
	public void setCommentEnabled(boolean access)
	{
		comItem.setEnabled(access);
		comBt.setEnabled(access);
	}
	
	public void setUncommentEnabled(boolean access)
	{
		uncomItem.setEnabled(access);
		uncomBt.setEnabled(access);
	}
	
	public void setSaveEnabled(boolean access)
	{
		saveItem.setEnabled(access);
		saveBt.setEnabled(access);
	}
	
	public void setSaveAsEnabled(boolean access)
	{
		saveAsItem.setEnabled(access);
	}
	
	public void setSaveAllEnabled(boolean access)
	{
		saveAllItem.setEnabled(access);
	}
	
	public void setCloseEnabled(boolean access)
	{
		closeItem.setEnabled(access);
		closeBt.setEnabled(access);
	}
	
	public void setCloseAllEnabled(boolean access)
	{
		closeAllItem.setEnabled(access);
	}
	
	public void setCutEnabled(boolean access)
	{
		cutItem.setEnabled(access);
		cutBt.setEnabled(access);
	}
	
	public void setCopyEnabled(boolean access)
	{
		copyItem.setEnabled(access);
		copyBt.setEnabled(access);
	}
	
	public void setPasteEnabled(boolean access)
	{
		pasteItem.setEnabled(access);
		pasteBt.setEnabled(access);
	}
	
	public void setUndoBtEnabled(boolean access)
	{
		undoItem.setEnabled(access);
		undoBt.setEnabled(access);
	}
	public void setRedoBtEnabled(boolean access)
	{
		redoItem.setEnabled(access);
		redoBt.setEnabled(access);
	}
	
	//----------------------------------------------------------------------------------
	// Quitte le programme
	//----------------------------------------------------------------------------------
	private void quitter()
	{
		// The manager's save step runs first; System.exit then ends the JVM with status 0, and
		// nothing here lets the exit be cancelled.
		editorsMgr.saveAllBeforeExit();
		
		System.exit(0);
	}
	
	protected void compilerProgramme(File progAlgo)
	{
	
	}
	
	/**
	 * Cette copie de l'éditeur est remplacée par celle de fr.rendatro.sig.compalgo, plus
	 * complète : son démarrage lance celle-ci.
	 */
	public static void main(String[] argv) throws Exception
	{
		fr.rendatro.sig.compalgo.Main.main(argv);
	}
}
