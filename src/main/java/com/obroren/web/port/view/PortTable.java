/*
 * Shows the switch ports in a sortable table whose visible columns depend on a basic or advanced
 * mode. Switching mode updates the model, then either strips the view columns missing from the
 * model's basic list and keeps them in removedAdvColumns, or puts the kept columns back, matched
 * by header text; on one switch type the N-Port mapping columns are then dropped. Tooltips map a
 * view row through the sorter to its Port row object and, for FCIP ports, describe the logical
 * port. The renderer hook sets the background on every cell, and a Vector of earlier selected rows
 * is kept for callers to store and read back.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Sortable table listing the ports of the switch.
 */

public class PortTable extends BSortedTable implements PortConstants {
    
    /**
     * Used by prepareRenderer to log cells whose renderer setup throws.
     */
    public static Logger logger = WTLoggerFactory.getLogger(PortTable.class);
    
    /** The table width. */
    private int m_tableWidth;
    
    /**
     * Columns taken out by setBasicMode(true); setBasicMode(false) drops duplicates by header
     * text, re-adds the ones absent from the view and then empties the set.
     */
    private Set removedAdvColumns = new HashSet();
    
    /**
     * Created empty in the constructor; setPreviousSelectedRows replaces its contents and
     * getPreviousSelectedRows hands out this same Vector, so callers share it.
     */
    Vector previousRowsSelected = null;
    
  
    private static int[][] m_colsWidths = { { 0, 45, 2 },
                                            { 1, 50, 2 },
                                            { 2, 90, 2 },
                                            { 3, 80, 2 },
                                            { 4, 60, 2 },
                                            { 5, 80, 2 },
                                            { 6, 70, 2 },
                                            { 9, 70, 2 },
                                            { 10, 50, 2 },
                                            { 11, 80, 2 },
                                            { 12, 100, 2 }
                                           };
    
    /**
     * Constructor.
     * 
     * @param model
     */
    public PortTable(PortTableModel model) {
        super(model);
        
        // With auto resize off, columns keep their own widths and the table grows sideways in its
        // scroll pane instead of squeezing the columns to fit.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        previousRowsSelected = new Vector();
    }
    
    /**
     * setBasicMode
     * 
     * @param basicMode
     */
    public void setBasicMode(boolean basicMode) {
        // The mode is set on the PortTableModel itself, which then reports the structure change
        // before the view columns are adjusted below.
        PortTableModel model = (PortTableModel) getOriginalModel();
        
        model.setBasicMode(basicMode);
        
        // update table
        model.fireTableStructureChanged();
        List removeCol= new ArrayList();
        if (basicMode == true) {
            int coloum = getColumnCount();
            ArrayList columnList = model.getBasicColumns();
            int i = 0;
            // The bound is re-read each pass and i is stepped back after a removal, so the column
            // that slides into index i is checked too; e.g. with A, B, C and only B not basic, B
            // goes at i=1, i returns to 1 and finds C.
            for (i = 0; i < getColumnCount(); i++) {
                String col = getColumnName(i);
                if (columnList.contains(col)) {
                    continue;
                }
                
                // Remember the removed columns so that they can be restored when leaving basic mode.
                removedAdvColumns.add(getColumnModel().getColumn(i));
                
                removeColumn(i);
                i--;
            }
            
            if (getColumnCount() == 0) {
                // Runs only when every view column was removed; it appends new TableColumns bound
                // to model indices 0 through columnList.size().
                for (i = 0; i <= columnList.size(); i++) {
                    TableColumn col = new TableColumn(i);
                    addColumn(col);
                }
            }
        } else {
            // Duplicates by header text are dropped first, keeping whichever copy the HashSet
            // iterates to first, so a column removed in two basic-mode passes is restored once.
            removedAdvColumns = containsColumn(removedAdvColumns);
            if(!removedAdvColumns.isEmpty()){
                // Snapshot of the current view columns; restored columns are matched against it by
                // header value, not identity, so a column already visible is not added a second
                // time.
                removeCol.addAll(tableColumnList(getColumnModel()));
                Iterator iterator = removedAdvColumns.iterator();
                while (iterator.hasNext()) {
                    TableColumn temp = (TableColumn) iterator.next();
                    if (!listConstain(removeCol, temp)) {
                        addColumn(temp);
                    }
                }
            }
            // Cleared whether or not anything was restored, so the next basic-mode switch starts
            // with an empty record.
            removedAdvColumns.clear();
        }
        // Sorting is reset on column 0 after every mode switch, whatever order the user had chosen
        // before.
        getTableSorter().setSortingStatus(0, 1);

        TableColumnModel tColumnModel1 = getColumnModel();
        int colCount = tColumnModel1.getColumnCount();
        for (int i = 0; i < tColumnModel1.getColumnCount(); i++) {
        	  // The switch type is looked up on every pass; on other switch types nothing in this
        	  // loop is removed.
        	  if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType()) {
                 if ("Primary N-Port Mapping".equals(tColumnModel1.getColumn(i).getIdentifier())) {
                     removeColumn(tColumnModel1.getColumn(i));
                 }
                 if (i < tColumnModel1.getColumnCount() && "Static N-Port Mapping".equals(tColumnModel1.getColumn(i).getIdentifier())) {
                     removeColumn(tColumnModel1.getColumn(i));
                 }
                 if (i < tColumnModel1.getColumnCount() && "Secondary N-Port Mapping".equals(tColumnModel1.getColumn(i).getIdentifier())) {
                     removeColumn(tColumnModel1.getColumn(i));
                     // The loop stops after the secondary mapping column. The bound is read
                     // from the model on each pass, as removals shrink it.
                     break;
                 }
            }
        }
    }
    
    /**
     * Returns the columns of the given column model as a list.
     * 
     * @param tColumnModel1
     * @return
     */
    
    public ArrayList tableColumnList(TableColumnModel tColumnModel1){
        // Columns are listed in view order, as the column model enumerates them.
        ArrayList list = new ArrayList();
        Enumeration tcms = tColumnModel1.getColumns();
        while (tcms.hasMoreElements()) {
            list.add((TableColumn) tcms.nextElement());
        }
        return list;
    }
    
    /**
     * Remove the duplicate columns
     * 
     * @param set
     * @return
     */
    
    private HashSet containsColumn(Set set){
        // list holds the header texts seen so far; only the first column met for each text enters
        // the result.
        ArrayList list = new ArrayList();
        String headername = null;
        HashSet hashSet = new HashSet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            TableColumn temp = (TableColumn) iterator.next();
            headername = temp.getHeaderValue().toString();
            if (!list.contains(headername)) {
                list.add(headername);
                hashSet.add(temp);
            }
        }
        return hashSet;
    }
    
    /**
     * Checks whether the header is contained in the 
     * list or not
     * 
     * @param list
     * @param temp
     * @return
     */
    private boolean listConstain(List list, TableColumn temp) {
        // Header values are compared with equals and the first match returns; an empty list gives
        // false.
        Iterator listiter = list.iterator();
        while (listiter.hasNext()) {
                TableColumn tableColumn = (TableColumn) listiter.next();
            if (tableColumn.getHeaderValue().equals(temp.getHeaderValue()))
                return true;
        }
        return false;
    }
    
    
    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = "";
        final Point p = e.getPoint();
        final int rindex = rowAtPoint(p);
        int colindex = columnAtPoint(p);
        BTableSorter sorter = getTableSorter();
        // Points outside any row give an empty tip rather than the inherited one.
        if (rindex == -1)
            return "";

        // rowAtPoint gives a view row; the sorter maps it to the model row so the tip describes
        // the port under the pointer after sorting.
        int realRow = sorter == null ? rindex : sorter.modelIndex(rindex);
        PortTableModel model = (PortTableModel) getOriginalModel();
        if (model != null) {
            Object obj = model.getRowObject(realRow);
            if (obj != null && obj instanceof Port) {
                Port port = (Port) obj;
                String portProtocol = port.getProtocol();
                boolean status = false;
                int portNum = port.getPortNumber();
                boolean isSpike = AdvSwitchFactory.getInstance().getSwitch(status).isSpike();
                boolean isStriker = AdvSwitchFactory.getInstance().getSwitch(status).isStriker();
                // Branch order matters: the Spike test runs first, then Striker, then the plain
                // GigE ranges. E.g. port 26 on neither switch fails 16..23, so it is GigE 1 with
                // logical port 26 - 24 = 2; on a Striker the same port gives 26 - 12 = 14. FCIP
                // ports outside every range keep the empty tip.
                if ("FCIP".equalsIgnoreCase(portProtocol)) {
                    if (isSpike && portNum > 15 && portNum <= 23) {
                        tip = "Logical Port: " + (portNum - 16) + ", " + port.getPortIndex(); 
                    } else if (isStriker && portNum > 11 && portNum <= 31) {
                        tip = "Logical Port: " + (portNum - 12) + ", " + port.getPortIndex(); 
                    } else if (portNum > 15 && portNum <= 23) {
                        tip = "GigE 0, Logical Port: " + (portNum - 16) + ", " + port.getPortIndex();
                    } else if (portNum >= 24 && portNum < 32) {
                        tip = "GigE 1, Logical Port: " + (portNum - 24) + ", " + port.getPortIndex();

                    }
                } else {
                    // Only non-FCIP ports use the inherited tooltip; rows whose object is not a
                    // Port get an empty string.
                    tip = super.getToolTipText(e);

                }
            }
        }
        return tip;
    }
    
    @Override
    public Class getColumnClass(int column) {
        String colNm = getColumnName(column);
        // Matched case-insensitively by header text; reporting Long routes this column to the Long
        // renderer that PortTablePanel installs.
        if (colNm.equalsIgnoreCase("Port Id")) {
            return Long.class;
        } else {
            return super.getColumnClass(column);
        }
    }
    
    /**
     * idx must not be null; its elements are copied into the kept Vector, so later changes to idx
     * are not seen here.
     */
    public void setPreviousSelectedRows(Vector idx) {
        previousRowsSelected.clear();
        if (idx.size() > 0)
            previousRowsSelected.addAll(idx);
    }
    
    public Vector getPreviousSelectedRows() {
        return previousRowsSelected;
    }
    
    @Override
    public Component prepareRenderer(TableCellRenderer renderer,
                                     int rowIndex, int vColIndex) {
        JComponent c = null;
        try {
            // On any exception the failure is logged with the row and column, and null is returned
            // instead of a component.
            c = (JComponent) super.prepareRenderer(renderer, rowIndex,
                                                   vColIndex);
        } catch (Exception e) {
            logger.error(" Failed to prepare renderer for row ={0} and colum={1}",
                    new Object[] { Integer.valueOf(rowIndex), Integer.valueOf(vColIndex) });
            return null;
        }
        
        // Needed for cell colouring on selected and Background
        if (c != null && isCellSelected(rowIndex, vColIndex)) {
            c.setBackground(UIManager.getColor("Table.selectionBackground"));
            c.setForeground(UIManager.getColor("Table.selectionForeground"));
        } else if (c != null) {
            c.setBackground(UIManager.getColor("Table.background"));
        }
        return c;
    }
}
