/*
 * Window that loads a source file as text and shows it with an Ast in a Panneau, whose node action
 * is delegated to actionNoeud so subclasses can override it.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.ast.Ast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;

import javax.swing.JFrame;

public class FenetreVisu extends JFrame {

	/**
	 * Decodes ISO-8859-1, one byte per char, and stops when read returns zero or less.
	 */
	public static String readTextFile(String fullPathFilename) throws IOException {
        StringBuffer sb = new StringBuffer(1024);
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fullPathFilename), "ISO-8859-1"));
        int rd;
        while ((rd = reader.read()) > 0) {
            sb.append((char) rd);
        }
        reader.close();
        return sb.toString();
    }
	
	public FenetreVisu(String source, Ast ast){
		super();
		
		// Shown when the file cannot be read.
		String src = "(Néant)";
		try {
			src=readTextFile(source);
		} catch (IOException e) {
			
		}
		Panneau p=new Panneau(src, ast) {
			@Override
			public String actionNoeud(Ast noeud) {
				return FenetreVisu.this.actionNoeud(noeud);
			}
		};
		setContentPane(p);
		pack();
	}
	
	public String actionNoeud(Ast noeud) {
		return noeud.toString();
	}
}
