/*
 * Column model with one 40-pixel column that labels each row with its line number. When the
 * interpreter reports a breakpoint at that line of the given file, it adds a breakpoint icon and
 * turns the number red.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class Modue8leColonnePA extends DefaultTableColumnModel {
	final ImageIcon icon = new ImageIcon(Modue8leColonnePA.class
	    .getResource("dbg_breakpoint.gif"));

	public Modue8leColonnePA(final String fic) {
		addColumn(new TableColumn(0, 40, new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
			                                               Object value,
			                                               boolean isSelected,
			                                               boolean hasFocus,
			                                               int row, int column) {
				JLabel jl = new JLabel(String.valueOf(row + 1));
				boolean pa = Interprue9teur.pAExiste(fic, row + 1);
				if (pa) {
					jl.setIcon(icon);
					jl.setForeground(Color.RED);
				}
				return jl;
			}
		}, null));
	}
}
