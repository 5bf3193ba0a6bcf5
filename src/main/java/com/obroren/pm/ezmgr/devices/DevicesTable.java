/*
 * Shows device rows from DevicesTableModel in a table whose header groups the switch and port
 * columns under one shared "connected to" heading, and whose columns can't be dragged into another
 * order. hideColumn takes a column out of the view by its model index and stores the removed
 * TableColumn in a map keyed by that index.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.web.common.gui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DevicesTable extends BGroupableHeaderTable implements NameAliasWizardConstants {

    private Hashtable<Integer, TableColumn> m_hiddenTableColumns;

    public DevicesTable(DevicesTableModel x_model, boolean x_showGrid) {
        super(x_model);
        // The grid flag is set through the superclass right after the model is installed, so the
        // caller picks it once per table.
        super.setShowGrid(x_showGrid);

        //dis-allow reordered columns
        getTableHeader().setReorderingAllowed(false);

        TableColumnModel tcm = this.getColumnModel();
        // getColumn takes a view index, but right after construction every column sits at its
        // model index, so COL_SWITCH and COL_PORT pick the switch and port columns here; building
        // the group later, after a hide, could pick the wrong ones.
        ColumnGroup cg  = new ColumnGroup(ResManager.getString("DeviceTable.columnHeader.ConnectedTo"));
        cg.add(tcm.getColumn(DevicesTableModel.COL_SWITCH));
        cg.add(tcm.getColumn(DevicesTableModel.COL_PORT));
        ((GroupableTableHeader)getTableHeader()).addColumnGroup(cg);

        // Hidden columns are kept here, keyed by model index; a second put for the same index
        // replaces the earlier entry.
        m_hiddenTableColumns = new Hashtable<Integer, TableColumn>();
    }

    ///////////////////////////////////////////////////////////////
    // hideColumn
    ///////////////////////////////////////////////////////////////
    public void hideColumn(int x_columnModelId) {
        TableColumnModel tcm;
        TableColumn tc;
        Enumeration tce;

        tcm = getColumnModel();
        // The scan walks only the columns still shown, so hiding an index that is already hidden
        // or out of range finds nothing and changes nothing.
        tce = tcm.getColumns();

        while (tce.hasMoreElements()) {
            tc = (TableColumn) tce.nextElement();
            // Matching on the model index rather than on the view position lets
            // hideColumn(COL_PORT) find the port column even after earlier columns have been
            // removed and the positions have shifted.
            if (tc.getModelIndex() == x_columnModelId) {
                m_hiddenTableColumns.put(new Integer(x_columnModelId), tc);
                removeColumn(tc);
                // Only the first match is removed; stopping here also avoids walking the
                // enumeration after the column model has changed.
                break;
            }
        }
    }

}
