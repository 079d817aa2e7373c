package fr.rendatro.sig.compalgo.visu;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Capture des clics sur les lignes
 * Après un clic sur une ligne, la sélection est effacée, pour permettre de renouveler un clic sur celle-ci
 */
public abstract class TableCliquable extends JTable
{
	/**
	 * row is the index reported by the selection event.
	 */
	public abstract void clic(int row);

	public TableCliquable(TableModel dm, TableColumnModel cm)
	{
		super(dm,cm);
		getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			final ListSelectionModel lsm;
			{
				lsm = TableCliquable.this.getSelectionModel();
			}
			
			public void valueChanged(ListSelectionEvent e)
			{
				// Fires only once the adjustment has finished. getLastIndex is the end of the
				// changed range.
				if(!e.getValueIsAdjusting())
				{
					clic(e.getLastIndex());
				}
				// The listener is detached while clearing, so the clearing does not trigger it
				// again. It is reattached afterwards.
				lsm.removeListSelectionListener(this);
				lsm.clearSelection();
				lsm.addListSelectionListener(this);
			}
		});
	}
}
