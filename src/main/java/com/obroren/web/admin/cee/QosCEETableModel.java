package com.obroren.web.admin.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.QosCEEMapFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class QosCEETableModel extends AbstractTableModel {

    private static Logger logger = WTLoggerFactory
            .getLogger(QosCEETableModel.class);

    /**
     * The list is replaced on each reload by the list the factory returns, so any reference held
     * elsewhere goes stale.
     */
    private List<QosCEEMap> dataModel = null;

    private List<String> colHeaders = new ArrayList<String>();

    private final String Name = "Name";

    private final String Precedence = "Precedence";

    /**
     * 
     * Constructor to initialize table model for DCB maps
     * 
     * @param pDomain
     * @throws Exception
     */
    public QosCEETableModel(Object pDomain) throws Exception {
        super();
        setColHeaders();
        setModel();
    }

    /**
     * Collects all Column headers.
     */
    private void setColHeaders() {
        colHeaders.add(Name);
        colHeaders.add(Precedence);

    }

    /**
     * Initializes data model when table model is initialized first time.
     * 
     * @throws Exception
     */
    public void setModel()
            throws Exception {

        if (dataModel == null) {
            dataModel = new ArrayList<QosCEEMap>();
        }
        setTableModel();
    }

    private void setTableModel()
            throws Exception {

        // The old list is cleared before it is swapped for the factory's list. If the factory
        // returns null, the next call to getRowCount throws.
        dataModel.clear();
        dataModel = QosCEEMapFactory.getInstance().getAllQosCEEMap();
        fireTableDataChanged();
    }

    /**
     * Updates data model when data is changed in back-end.
     * 
     * @throws Exception
     */
    public void fireModelchanged()
            throws Exception {
        setModel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnName(int) Returns column name
     * for given colIndex.
     */
    public String getColumnName(int colIndex) {
        return colHeaders.get(colIndex);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount() Returns total columns
     * in table.
     */
    public int getColumnCount() {
        return colHeaders.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount() Returns total rows in
     * table.
     */
    public int getRowCount() {
        return dataModel.size();
    }

    /**
     * 
     * @param pRowIndex
     * @return
     */
    public QosCEEMap getRowObject(
            int pRowIndex) {
        return dataModel.get(pRowIndex);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int) Returns actual
     * value in a given cell.
     */
    public Object getValueAt(int row, int col) {
        Object value = null;
        try {
            // Rows past the end return null instead of throwing. A negative row is caught and
            // logged below.
            if (row < getRowCount()) {
                QosCEEMap cee = dataModel.get(row);
                value = getValueForColumn(cee, col);
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
        }
        return value;
    }

    private Object getValueForColumn(
            QosCEEMap pLogicalIsl,
            int pColumnIndex) {
        Object value = null;
        switch (pColumnIndex) {
            case 0:
                value = pLogicalIsl.getMapName();
                break;

            case 1:
                value = pLogicalIsl.getPrecedence();
                break;
            // Any column index outside 0 and 1 returns the whole QosCEEMap object. getSelectedMap
            // relies on this by passing getColumnCount().
            default:
                value = pLogicalIsl;
                break;
        }
        return value;
    }

}
