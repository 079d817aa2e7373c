/*
 * Column model for the call-stack table: frame number, callee, line and file, with minimum,
 * maximum and preferred widths in pixels. The counter i ties each column to the model column at
 * the same position.
 */
package fr.rendatro.sig.compalgo.visu;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;

class Modue8leColonnesPA extends DefaultTableColumnModel {
	public Modue8leColonnesPA() {
		int i = 0;
		addColumn(new MaColonne<Integer>(i++, "#", 20, 20, 20, new DefaultTableCellRenderer()));

		addColumn(new MaColonne<String>(i++, "Appelé", 20, 300, 300, new DefaultTableCellRenderer()));

		addColumn(new MaColonne<Integer>(i++, "Ligne", 20, 50, 50, new DefaultTableCellRenderer()));

		addColumn(new MaColonne<String>(i++, "Fichier", 20, 300, 300, new DefaultTableCellRenderer()));
	}
}
