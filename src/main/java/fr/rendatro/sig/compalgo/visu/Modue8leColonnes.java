package fr.rendatro.sig.compalgo.visu;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;

/**
 * Message table columns in the order of the values in Modue8leTableMessages: type, message, file
 * and position. The type column has no renderer of its own, so the table renders its icon with the
 * default renderer for the column class.
 */
class Modue8leColonnes extends DefaultTableColumnModel {
	public Modue8leColonnes() {
		int i = 0;
		addColumn(new MaColonne<Object>(i++, "Type", 20, 40, 40, null));

		addColumn(new MaColonne<String>(i++, "Message", 20, 1000, 500, new DefaultTableCellRenderer()));

		addColumn(new MaColonne<String>(i++, "Fichier", 20, 1000, 200, new DefaultTableCellRenderer()));

		addColumn(new MaColonne<String>(i++, "Position", 20, 100, 80, new DefaultTableCellRenderer()));
	}
}
