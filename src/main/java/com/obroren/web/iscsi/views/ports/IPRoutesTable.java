/*
 * Renders the IP routes table with striped row backgrounds. Rows whose port status reads Online
 * get a light grey background and a tooltip. The row status comes from IPRoutesTableModel through
 * the sorter, with the view row mapped to its model row.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class IPRoutesTable extends BSortedTable {
	private static Logger logger = WTLoggerFactory
            .getLogger(IPRoutesTable.class);
    
	/**
	 * Uses single-row selection and the AUTO_RESIZE_NEXT_COLUMN resize mode; the meaning of the
	 * two true flags is set by BSortedTable.
	 */
	public IPRoutesTable(TableModel tm){
        super(tm, ListSelectionModel.SINGLE_SELECTION,
              JTable.AUTO_RESIZE_NEXT_COLUMN , true, true);
    }

	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
			int vColIndex) {
		JComponent c;
		// If the superclass renderer throws, the error is logged and null is returned for that
		// cell.
		try {
			c = (JComponent) super.prepareRenderer(renderer, rowIndex,
					vColIndex);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			return null;
		}

		// Selected cells take the look-and-feel selection colours and skip both striping and the
		// Online highlight.
		if (isCellSelected(rowIndex, vColIndex)) {
			c.setBackground(UIManager.getColor("Table.selectionBackground"));
			c.setForeground(UIManager.getColor("Table.selectionForeground"));
		} else {
			// Even rows use the plain table background. Odd rows use Table.alternateBackground, or
			// a fixed light grey when the look-and-feel has no such colour.
			boolean alternate = (rowIndex % 2 == 0);
			if (alternate && !isCellSelected(rowIndex, vColIndex)) {
				if (c != null) {
					c.setBackground(UIManager.getColor("Table.background"));
				}
			} else if ((UIManager.getColor("Table.alternateBackground")) != null) {
				c.setBackground(UIManager
						.getColor("Table.alternateBackground"));
			} else {
				c.setBackground(new Color(0xf2f2f2));
			}

			// rowIndex is a view index, so modelIndex converts it before the model is asked for
			// its STATUS value.
			String  status =   (String)((IPRoutesTableModel)this.getTableSorter().
					getTableModel()).getValueAt(getTableSorter().modelIndex(rowIndex),
							IPRoutesTableModel.STATUS);

			// An Online status replaces the stripe colour with light grey.
			if (status != null) {
				if (status.equalsIgnoreCase("Online")) {
					c.setBackground(Color.lightGray);
					c.setToolTipText( "Online Port" );
				}
			}
		}
		return c;
	}
}
