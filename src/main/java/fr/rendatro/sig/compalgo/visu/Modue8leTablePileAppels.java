/*
 * Read-only table model over the call stack obtained from the engine at construction. Row 0 is the
 * bottom of the stack, and each row gives the frame index, the callee name, the line and the file.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;

import java.util.Stack;

import javax.swing.table.AbstractTableModel;

public class Modue8leTablePileAppels extends AbstractTableModel {
	Stack<Ast> pile;

	public Modue8leTablePileAppels() {
		pile = Interprue9teur.ref().pileDAppels();
	}

	public int getColumnCount() {
		return 4;
	}

	public int getRowCount() {
		return pile.size();
	}

	public Class<?> getColumnClass(int c) {
		// Frame index and line are Integer; the callee name and file are String.
		switch (c) {
		case 0:
		case 2:
			return Integer.class;
		case 1:
		case 3:
		    return String.class;
		default:
		    return Object.class;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Ast noeud = pile.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return new Integer(rowIndex);
		case 1:
			String id;
			// The main program's frame is named as such. For any other frame, the name is the op
			// of the first child of the node's first child.
			if (noeud.getOp().equals(TypeNoeud.Programme.name())) {
				id = "Programme principal";
			} else {
				id = noeud.get(0).get(0).getOp();
			}
			return id;
		case 2:
			return new Integer(noeud.getLigne());
		case 3:
			return noeud.getFichier();
		default:
		    return "This is a typical example of processing limitations of so-called intelligent agents.";
		}
	}
}
