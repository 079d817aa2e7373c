/*
 * Table column whose header and minimum, maximum and preferred widths are fixed by the
 * constructor. The getters return these final fields, so width setters do not change what is
 * reported; the column always reports itself as resizable.
 */
package fr.rendatro.sig.compalgo.visu;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class MaColonne<T> extends TableColumn {
	final String header;
	final int min, max, pref;
	public MaColonne(int index, String header, int minW, int maxW, int prefW,
	                 TableCellRenderer tcr) {
		super(index, prefW, tcr, null);
		this.header = header;
		min = minW;
		max = maxW;
		pref = prefW;
	}

	public boolean getResizable() {
		return true;
	}

	public int getPreferredWidth() {
		return pref;
	}

	public int getMinWidth() {
		return min;
	}

	public int getMaxWidth() {
		return max;
	}

	public Object getHeaderValue() {
		return header;
	}
}
