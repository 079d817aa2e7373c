/*
 * Shows a source text beside a tree built from an Ast, and highlights in the text the span of
 * whatever tree node or message row the user picks. The constructor lays out a horizontal split
 * whose right side stacks the source area over a message table. showResult then builds the tree
 * and the text area under it and puts them on the left side, so it needs splitPane to exist first.
 * Both selection paths end in selectionne, which turns line and column pairs into text offsets.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.message.UnMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class Panneau extends JPanel {
	private JPanel sourcePanel;
	private JTextArea texteSource;
	private JTree resultAST;
	private JTextArea result;
	private DefaultMutableTreeNode astRoot;
	private JPanel resultPanel;
	private JSplitPane splitPane;
	
	private Font font = new Font("courier",Font.PLAIN,12);
	/**
	 * Tree user object: keeps the Ast for the selection listener and gives the node its label,
	 * since the tree displays the toString of each node's user object.
	 */
	class JoliNoeud
	{
		private Ast noeud;
		private String label;
		JoliNoeud(Ast n)
		{
			label = n.getOp()+"        "+n.propsToString();
			noeud = n;
		}
		public String toString()
		{
			return label;
		}
	}

	public void selectionne(int ligneDeb, int colDeb, int ligneFin, int colFin)
	{
		int ofsDeb = 0;
		int ofsFin = 0;
		try {
			ofsDeb = texteSource.getLineStartOffset(ligneDeb-1)+colDeb-1;
		} catch (BadLocationException e) {}
		try {
			ofsFin = texteSource.getLineStartOffset(ligneFin-1)+colFin-1;
		} catch (BadLocationException e) {}
		texteSource.setSelectionStart( ofsDeb );
		texteSource.setSelectionEnd( ofsFin );
		texteSource.getCaret().setSelectionVisible(true);
		texteSource.repaint();
	}


	public Panneau(String texte, Ast ast)
	{
		JPanel inputPanel = new JPanel();
		this.setLayout(new BorderLayout());
		texteSource = new JTextArea();
		texteSource.setFont(font);
		texteSource.setText(texte);

		sourcePanel = new JPanel(new BorderLayout());
		
		sourcePanel.add(new JSplitPane(
				JSplitPane.VERTICAL_SPLIT,
				new JScrollPane(texteSource),
				new JScrollPane(new TableMessages()
				{
					public void clic(int row) {
						UnMessage um = ((Modue8leTableMessages)getModel()).get(row);
						selectionne(um.noeud.getLigne(),um.noeud.getColonne(),um.noeud.getLigneFin(),um.noeud.getColonneFin());
					}					
				}
				)
			),BorderLayout.CENTER);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,new JPanel(), sourcePanel);
		this.add(splitPane,BorderLayout.CENTER);
		this.add(inputPanel,BorderLayout.SOUTH);
		this.setVisible(true);
		showResult(ast,"");
		this.setPreferredSize(new Dimension(800, 600));
	}

	/**
	 * Adds a tree node for n under p, recursing into each child of a non-leaf so the tree mirrors
	 * the Ast, and expands p after the add, which opens every interior node. Uses resultAST, so
	 * that tree must be built before the first call.
	 */
	private void showRes_rec(DefaultMutableTreeNode p, Ast n)
	{
		if(!n.estUneFeuille())
		{
			DefaultMutableTreeNode op = new DefaultMutableTreeNode();
			op.setUserObject(new JoliNoeud(n));
			for(int i=0;i<n.arité();i++) {
				showRes_rec(op,n.get(i));
			}
			p.add(op);
		}
		else
		{
			DefaultMutableTreeNode feuille = new DefaultMutableTreeNode();
			feuille.setUserObject(new JoliNoeud(n));
			p.add(feuille);
		}
		resultAST.expandPath(new TreePath(p.getPath()));
	}

	public String actionNoeud(Ast noeud)
	{
		return noeud.toString();
	}

	public void showResult(Ast n, String res)
	{

		astRoot = new DefaultMutableTreeNode("Result");
		resultAST = new JTree(astRoot);
		resultAST.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode leNoeud =
					// "le noeud" est un DefaultMutableTreeNode
					(DefaultMutableTreeNode) resultAST.getLastSelectedPathComponent();
				
				if(leNoeud!=null)
				{
					try
					{
						// The root holds a String, so selecting it throws ClassCastException,
						// caught below, and nothing changes.
						JoliNoeud jn=(JoliNoeud) leNoeud.getUserObject();
						// With a null user object, selectionne(0,0,0,0) asks for line -1, both
						// offsets stay 0 and the selection collapses to the start.
						if(jn!=null)
						{
							Ast uO = jn.noeud;
							if (uO!=null)
							{
								selectionne(uO.getLigne(),uO.getColonne(),uO.getLigneFin(),uO.getColonneFin());
								result.setText(actionNoeud(uO));
							}
						}
						else
							selectionne(0,0,0,0);
					}
					catch(ClassCastException e1)
					{
					}
				}
			}	
		});
		
		result = new JTextArea();
		result.setEditable(false);
		result.setFont(font);
		showRes_rec(astRoot,n);
		result.setText(res);
		result.repaint();
		resultPanel = new JPanel();
		resultPanel.setLayout(new BorderLayout());
		resultPanel.add(new JScrollPane(resultAST),BorderLayout.CENTER);
		resultPanel.add(result,BorderLayout.SOUTH);

		splitPane.setLeftComponent(resultPanel);
		resultPanel.repaint();

	}

	public void showError(int l, int c, String err)
	{
		showResult(new Ast(),"Parser : error at line "+l+", column "+c+" :\n"+err);
	}
}
