package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Creates a table.
 */

public class OneToOneTablePanel extends JPanel {
    
    /**
     * Single-column table panel listing virtual targets by key.
     */
    private OneToOneTable table;
    private OneToOneTableModel tableModel;
    
    private boolean isLoaded = false;

    public OneToOneTablePanel() {
        super();
        // isLoaded is always false at this point, so the GUI is always built in the constructor.
        if(!isLoaded){
            createGUI();    
        }        
    }

    public OneToOneTable getTable(){
        return table;
    }

    public OneToOneTableModel getTableModel(){
        return tableModel;
    }

    /**
     * Creates the panel containing the virtual target table.
     */    
    private void createGUI() {        
        isLoaded = true;
        /*
         * Create the table models
         */
        tableModel = new OneToOneTableModel();
                
        /*
         * Create the tables
         */
        table = new OneToOneTable(tableModel);      
        
        /*
         * Lay everything out
         */                
        this.setLayout(new BorderLayout());
        this.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
        
    }
    
    public class OneToOneTable extends BSortedTable {

        public OneToOneTable(TableModel model) {
            // Passes (model, 0, 1, true, true) to BSortedTable, then turns on alternate row
            // shading.
            super(model, 0, 1, true, true);
            setAlternateRowShadingEnabled(true);            
        }
        
    }
    
    /*
     * Add list selection listener to the table
     */
    public void addTableSelectionListener(ListSelectionListener listener){
        // Valid only after createGUI, which the constructor always runs.
        table.getSelectionModel().addListSelectionListener(listener);
    }
    
    /*
     * The table model for the virtual target table
     * 
     */
    public class OneToOneTableModel extends AbstractTableModel {
        
        private static final int VT_NAME_COLUMN = 0;

        /**
         * Only one column, VT_NAME_COLUMN, is shown. getColumnName returns empty text for any
         * other index.
         */
        private int numCol = 1; 
        
        /** The collection of virtual target data */
        private Vector vtCollection = null;            
        
        /** Reference to the virtual target container */
        private VTContainer vtContainer = null;
        
        
        public OneToOneTableModel() {
            super();
            this.vtCollection = new Vector();

          
        }
        
        /**
         * Sets the data into the model
         * 
         * @param data  the data object
         */
        public void setModel(Object data) {
            // The old rows are always cleared. Any argument that is not a VTContainer, including
            // null, leaves the table empty and keeps the previous vtContainer reference.
            vtCollection.clear();
            if (data instanceof VTContainer ) {
                vtContainer = (VTContainer ) data;

                Iterator keys = vtContainer.getVTKeys();

                while (keys.hasNext()) {
                    String vtKey = (String) keys.next();
                    VirtualTarget vt = vtContainer.getVT(vtKey);
                    // Rows follow the order of getVTKeys. A key whose getVT returns null adds a
                    // null row, which getValueAt then dereferences.
                    vtCollection.add(vt);
                }
                
            }
        }
        
        /**
         * The virtual target represented by this row in the table.
         * 
         * @param row
         *            the row number
         * @return the VirtualTarget
         */
        public VirtualTarget getRowObject(int row) {
            // Indexes the model's own rows. Callers must convert view indices from the sorted
            // table first.
            VirtualTarget rowData = (VirtualTarget) vtCollection.get(row);
            
            return rowData;
        }
        
        /**
         * Return the name of the column
         * 
         * @param columnIndex
         *            The index for the column.
         * @return String
         */
        public String getColumnName(int columnIndex) {
            
            String colname = "";
            switch (columnIndex) {
                case VT_NAME_COLUMN:
                    colname = "VT NAME";
                    break;
                default:
                    colname = "";
                    break;
            }

            return colname;
        }
        
        /**
         * Return the number of columns in this table
         * 
         * @return int
         */
        public int getColumnCount() {
            return numCol;
        }
        
        /**
         * Return the number of rows in this table
         * 
         * @return int
         */
        public int getRowCount() {
            return vtCollection.size();
        }
        
        /**
         * Return the value at a given row and column
         * 
         * @param rowIndex
         *            the row
         * @param columnIndex
         *            the column
         * @return Object
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object value = null;
            VirtualTarget vt = (VirtualTarget) vtCollection.get(rowIndex);
            
            switch (columnIndex) {
                case VT_NAME_COLUMN:
                	value = vt.getKey(); 
                    break;
                default:
                    // Other column indices return the VirtualTarget itself.
                    value = vt;
                    break;
            }
            return value;
        }
                
    } 
    /**
     * Tells the table to refresh itself
     */
    public void fireTableModelChanged(){
        // The model event alone updates the data. updateUI also reapplies the look and feel, and
        // the null check allows calls made before the table exists.
        tableModel.fireTableDataChanged();
        if(table != null){
            table.updateUI();
        }
    }
}
