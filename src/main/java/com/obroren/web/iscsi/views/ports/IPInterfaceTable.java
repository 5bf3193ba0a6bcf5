package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Creates IPInterface table with all the data models for rendering the data in the cells of the table
 */
public class IPInterfaceTable extends BSortedTable {

    private static Logger logger = WTLoggerFactory
            .getLogger(IPInterfaceTable.class);

    public IPInterfaceTable(TableModel model) {
        // The arguments are passed through to BSortedTable as they stand.
        super(model, 0, 1, true,
                true);
        setAlternateRowShadingEnabled(true);
    }

    /**
     * Method Specified by: prepareRenderer (javax.swing.table.TableCellRenderer,
     * int, int) <blockquote>
     * 
     * <pre>
     *                      This adds/customizes the renderer functionality.
     * </pre>
     * 
     * </blockquote>
     * 
     * @param renderer
     * @param rowIndex
     * @param vColIndex
     * @return the prepared component for rendering
     */
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
            int vColIndex) {
        JComponent c = null;
        Object o = null;
        try {
            c = (JComponent) super.prepareRenderer(renderer, rowIndex,
                    vColIndex);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            // Returning null hands the table no component for this cell.
            return null;
        }

        if (isCellSelected(rowIndex, vColIndex)) {
            c.setBackground(UIManager.getColor("Table.selectionBackground"));
            c.setForeground(UIManager.getColor("Table.selectionForeground"));
        } else {
            // Even rows use the normal background and odd rows the alternate one, falling back to
            // a fixed light grey when the look and feel defines none.
            if ((rowIndex % 2 == 0) && !isCellSelected(rowIndex, vColIndex)) {
                if (c != null)
                    c.setBackground(UIManager.getColor("Table.background"));
            } else {
                if (UIManager.getColor("Table.alternateBackground") != null)
                    c.setBackground(UIManager
                            .getColor("Table.alternateBackground"));
                else if (c != null)
                    c.setBackground(new Color(0xf2f2f2));
            }
            // Rows of online ports are highlighted based on the status column
            IPInterfaceTableModel tm = (IPInterfaceTableModel) getTableSorter()
                    .getTableModel();
            // The view row must be converted to a model row before reading the model directly, or
            // a sorted table would colour the wrong rows.
            int modelRow = getTableSorter().modelIndex(rowIndex);
            // Column 0 of the model is the status string, "Online" or "Offline", whatever the
            // visible column order.
            o = (String) tm.getValueAt(modelRow, 0);
            String status = (String) o;
            if (status != null && status.equalsIgnoreCase("Online")) {
                // Unselected rows of online ports override the alternating shading; selected rows
                // keep the selection colours.
                c.setBackground(Color.lightGray);
                c.setToolTipText("Online Port");
            }

        }
        return c;
    }
}
