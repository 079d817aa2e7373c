/*
 * Read-only view of one source file, with a narrow table on its left holding one row per text
 * line. A left-button click on a row calls alternePA on the interpreter singleton for that file
 * and line, then repaints the table so its model can show the change. sélectionne highlights a
 * whole line. The panel's name is set to the file path so a tab container can find it.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

class VisuFic extends JPanel
{
	private JTextArea	src;
	private JTable		srcPA;
	private Modue8leTablePointsDArrueat	mtpa;
	private String		fichier;
	
	/**
	 * Reads ISO-8859-1, the charset of program files. Reading stops at end of stream or at a character of code
	 * 0. On failure it returns an error text, which is then displayed as the file content.
	 */
	public static String readTextFile(String fullPathFilename) 
	{ 
	   try {
	      StringBuffer sb = new StringBuffer(1024);
	      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fullPathFilename), "ISO-8859-1"));
	
	      int rd;
	      while ((rd = reader.read()) > 0) {
	        sb.append((char)rd);
	      }
	
	      reader.close();
	      return sb.toString();
	   } catch (IOException ioe) 
	   { 
	      return "ERREUR : LE FICHIER "+fullPathFilename+" N'A PU ÊTRE OUVERT. !\n"+ioe.getMessage();
	   } 
	} 

	public void sélectionne(int ligne)
	{
		int ofsDeb = 0;
		int ofsFin = 0;
		try
		{
			// The line is counted from 1. The selection runs from the start of the line to its end
			// offset, newline included. An unknown line is reported on stderr and its offset stays
			// 0.
			ofsDeb = src.getLineStartOffset(ligne-1);
		}
		catch(BadLocationException ble)
		{
			System.err.println("  BadLocationException ! [début] :(");
		}
		try
		{
			ofsFin = src.getLineEndOffset(ligne-1);
		}
		catch(BadLocationException ble)
		{
			System.err.println("  BadLocationException ! [fin] :(");
		}
		src.setSelectionStart( ofsDeb );
		src.setSelectionEnd( ofsFin );
		src.getCaret().setSelectionVisible(true);
	}
	
	public VisuFic(String nomFic)
	{
		super(new BorderLayout());
		
		fichier = nomFic;
		this.setName(fichier);
		src = new JTextArea();
		src.setFont(new Font("Courier",Font.PLAIN,12));
		src.setEditable(false);
		src.setText(readTextFile(nomFic));
		
		mtpa = new Modue8leTablePointsDArrueat(src.getLineCount(), fichier);
		srcPA = new JTable(mtpa,new Modue8leColonnePA(fichier));
		// Row height equals the font's line height so each row sits beside its text line, and a
		// row index plus 1 is the clicked text line.
		srcPA.setRowHeight(src.getFontMetrics(src.getFont()).getHeight());
		srcPA.setRowMargin(0);
		srcPA.setSize(20, src.getHeight());
		srcPA.setColumnSelectionAllowed(false);
		
		srcPA.addMouseListener(
			new MouseAdapter()
			{
                public void mouseClicked(MouseEvent e) 
                {
                	if(e.getButton()!=MouseEvent.BUTTON1) return;
                	int ligne = 1+srcPA.rowAtPoint(e.getPoint());

                    Interprue9teur.ref().alternePA(fichier,ligne);
                    srcPA.repaint();
                }				
			}
		);
		
		JPanel panSrc = new JPanel(new BorderLayout());
		panSrc.add(src,BorderLayout.CENTER);
		panSrc.add(srcPA,BorderLayout.WEST);
		add(new JScrollPane(panSrc),BorderLayout.CENTER);
	}
}
