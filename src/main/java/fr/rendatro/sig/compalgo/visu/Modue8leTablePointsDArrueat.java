/*
 * Read-only table model with nRows rows for one file, numbered from 1. Each cell asks the
 * interpreter whether that line has a breakpoint. Listener registration and setValueAt do nothing,
 * so this model never notifies a view of changes.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class Modue8leTablePointsDArrueat extends AbstractTableModel {
	private final int nRows;
	private final String nomFic;

	public Modue8leTablePointsDArrueat(int n, String fic) {
		nRows = n;
		nomFic = fic;
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return Integer.class;
		else
			return Boolean.class;
	}

	public int getColumnCount() {
		return 1;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}

	@Override
	public String getColumnName(int columnIndex) {
		return "Marqueur de point d'arrêt";
	}

	public int getRowCount() {
		return nRows;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return new Integer(1 + rowIndex);
		} else {
			Boolean k = Interprue9teur.pAExiste(nomFic, rowIndex + 1);
			System.err.println(" ** récup valeur pour " + nomFic + ":"
			    + (rowIndex + 1) + " => " + k);
			return k;
		}
	}
}
