/*
 * Table model that lists virtual targets one per row with four columns: IQN name, state, config
 * state and auth mode. setModel copies the targets out of a container or a collection into an
 * internal vector, which backs the row count and every cell. Callers fire table change events
 * themselves after calling setModel.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class VTTableModel extends AbstractTableModel {

    public static final int VT_NAME_COLUMN = 0;

    public static final int VT_STATE_COLUMN = 1;

    public static final int VT_STATUS_COLUMN = 2;

    public static final int VT_AUTHMODE_COLUMN = 3;


    public static final int NUMBER_OF_COLUMNS = 4;

    /**
     * Snapshot of the targets in row order; rebuilt by each setModel call rather than tracking the
     * source.
     */
    Vector vtCollection = null;

    /**
     * Constructor
     *
     * @param model the data model, in this case a container or collection of Virtual Targets
     */
    public VTTableModel(Object model) {
        super();
        setModel(model);

    }

    /**
     * Clears and refills the vector. A container is read key by key through getVT, a plain
     * collection element by element; any other object, including null, leaves the table empty.
     */
    public void setModel(Object model) {
        if (vtCollection == null) {
            vtCollection = new Vector();
        }

        vtCollection.clear();

        if (model instanceof VTContainer) {
            VTContainer vtContainer = (VTContainer) model;
            Iterator vts = vtContainer.getVTKeys();
            String vtKey = null;
            while (vts.hasNext()) {
                vtKey = (String) vts.next();
                vtCollection.add(vtContainer.getVT(vtKey));
            }
        }
        if (model instanceof Collection) {
            Iterator vtsItr = ((Collection) model).iterator();
            while (vtsItr.hasNext()) {
                vtCollection.add(vtsItr.next());
            }
        }
    }

    /**
     * The row index is used directly as an index into the vector, so it must lie within 0 to
     * getRowCount() minus one.
     */
    public VirtualTarget getSelectedVT(int row) {
        return (VirtualTarget) vtCollection.get(row);
    }

    /**
     * Column indexes outside the four defined ones get an empty header name.
     */
    public String getColumnName(int columnIndex) {
        String colName = "";
        switch (columnIndex) {
            case VT_NAME_COLUMN:
                colName = "Virtual Target";
                break;
            case VT_STATE_COLUMN:
                colName = "State";
                break;
            case VT_STATUS_COLUMN:
                colName = "Status";
                break;
            case VT_AUTHMODE_COLUMN:
                colName = "AuthMode";
                break;
        }

        return colName;
    }

    public int getColumnCount() {
        return NUMBER_OF_COLUMNS;
    }

    public int getRowCount() {
        return vtCollection.size();
    }

    /**
     * A column index outside 0 to 3 returns the whole VirtualTarget object instead of one of its
     * fields.
     */
    public Object getValueAt(int rowIndex, int colIndex) {
        Object data = (Object) null;
        VirtualTarget vt = (VirtualTarget) vtCollection.get(rowIndex);

        switch (colIndex) {
            case VT_NAME_COLUMN:
                data = vt.getIqnName();
                break;
            case VT_STATE_COLUMN:
                data = vt.getState();
                break;
            case VT_STATUS_COLUMN:
                data = vt.getConfigState();
                break;
            case VT_AUTHMODE_COLUMN:
                data = vt.getAuthMode();
                break;
            default:
                data = vt;
        }

        return data;

    }
}
