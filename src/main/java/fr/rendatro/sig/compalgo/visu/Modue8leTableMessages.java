/*
 * Table model over a copy of the message list taken at construction, so messages added later
 * appear only in a new model. Its columns are type, text, file and position. The type column shows
 * an error icon for the category Erreur, a warning icon for Avertissement and an empty icon for
 * any other category.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.message.Messages;
import fr.rendatro.sig.compalgo.message.UnMessage;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class Modue8leTableMessages extends AbstractTableModel {
	ArrayList<UnMessage> liste;

	public Modue8leTableMessages() {
		liste = new ArrayList<UnMessage>(Messages.liste());
	}

	final String[] nomsColonnes = { "Type", "Message", "Fichier", "Position" };

	public String getColumnName(int c) {
		return nomsColonnes[c];
	}

	public int getColumnCount() {
		return nomsColonnes.length;
	}

	public int getRowCount() {
		return liste.size();
	}

	public Object getValueAt(int l, int c) {
		UnMessage m = liste.get(l);
		switch (c) {
			case 0:
				if (m.catégorie.equals("Erreur")) {
					return new ImageIcon(Modue8leTableMessages.class
					    .getResource("error.gif"));
				} else if (m.catégorie.equals("Avertissement")) {
					return new ImageIcon(Modue8leTableMessages.class
					    .getResource("warning.gif"));
				} else {
					return new ImageIcon();
				}
			case 1:
				return m.message;
			case 2:
				return m.fichier;
			case 3:
				// Position is shown as line, then column, e.g. 12 : 5.
				return m.ligne + " : " + m.colonne;
			default:
				return "";
		}
	}

	public Class<?> getColumnClass(int c) {
		// The column class is taken from the value in row 0, so column 0 reports ImageIcon and the
		// table draws it as an icon.
		return getValueAt(0, c).getClass();
	}

	public UnMessage get(int n) {
		return liste.get(n);
	}
}
