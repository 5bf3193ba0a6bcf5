package com.obroren.web.iscsi.views.dd;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the DDSets a DD belongs to, with their status.
 */
@SuppressWarnings({"serial", "PMD.TooManyMethods"})
public class DDMemberSetsTableModel extends AbstractTableModel {
    private Vector ddSets = null;
    // The column count is fixed at 2, matching the two names in getColumnName.
    private int numCol = 2;

    /**
     * Constructor
     */
     public  DDMemberSetsTableModel(Object dd) {
         setModel(dd);
    }
    
    private static Logger logger = WTLoggerFactory.getLogger(
        DDMemberSetsTableModel.class);

    //set the model: collects the DDSets the given DD belongs to
    public void setModel(Object object) {
        // A null or non-DDImpl argument throws here, outside the try block. The list is then left
        // as it was.
        DDImpl dd = (DDImpl) object;
        // A new list is created before the lookup, so if the lookup fails the table shows no rows
        // instead of stale data.
        ddSets = new Vector();
        try {
            Iterator iter = DiscoveryDomainFactory.
                    getInstance().getAllDDs(false).getAllDDSetsForDD(dd.
                    getName()).iterator();
            
            // Each element is cast to DDSetImpl, so an element of another type throws and is
            // handled by the catch, leaving the rows added so far.
            while (iter.hasNext()) {
                ddSets.add((DDSetImpl) iter.next());
            }
        } catch (Exception ex) {
            logger.error("Error Occurred:",ex);
        }
    }

    /**
     * Returns default column names.
     *
     * @param column
     *		integer index of column
     *
     * @return String
     *		Column Name.
     */
    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "DDSet Name";
            case 1:
                return "Status";
            default:
                return "";
        }
    }

    /**
     * <p>
     * Returns the number of columns.
     * </p>
     */
    @Override
    public int getColumnCount() {
        return numCol;
    }

    /**
     * <p>
     * Returns the number of rows.
     * </p>
     */
    @Override
    public int getRowCount() {
        // This throws if setModel failed before ddSets was assigned.
        return ddSets.size();
    }

    /**
     * <p>
     * Returns the object at a specified row and column index.
     * </p>
     * @param row
     *     The row index.
     * @param column
     *     The column index.
     * @return
     *     The object value at (row , column).
     */
    @Override
    public Object getValueAt(int row, int column) {
        Object obj = null;
        DDSetImpl ddSet = (DDSetImpl) ddSets.get(row);

        switch (column) {
            case 0:
                obj = ddSet.getName();
                break;
            case 1:
                obj = ddSet.getFormattedConfigStatus();
                break;
            default:
                // Any other column index returns the DDSetImpl itself, which gives callers a way
                // to get at the row's object.
                obj = ddSet;
                break;
        }
        return obj;
    }

    /**
     * Return the cell is editable (true) or not (false).
     *
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
