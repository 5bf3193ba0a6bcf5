/*
 * Builds a panel around a PortTable: the constructor stores the VE and ICL support flags, creates
 * the PortTableModel from them and the connection, then the table, and finally registers a hex
 * renderer for Long columns. When the switch reports AG enabled, some columns are dropped right
 * after the table is built. Selection listeners and the selected value are reached through the
 * panel's table.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortTableModel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * PortTablePanel displays list of the ports in the table.
 * 
 */

public class PortTablePanel extends JPanel {
	
    /** The port table. */
    private PortTable m_portTable;
    
    /** The table model. */
    private PortTableModel m_tableModel;

    private boolean isVePortSupport;
    
    private boolean isICLPortSupport;
    
    
    /**
     * Constructor.
     * 
     * @param connection - passed on to the table model.
     */
    public PortTablePanel(Object connection, boolean isVePortSupport, boolean isICLPortSupport) {
        // The flags must be set before createTableModel, which passes them to the model; the table
        // in turn needs the model, so the three steps keep this order.
        this.isVePortSupport = isVePortSupport;
        this.isICLPortSupport = isICLPortSupport;
        //  Create layout for the panel.
        setLayout(new BorderLayout());
        
        // create table model
        createTableModel(connection);
        
        // create table
        createTable();
        
        // Columns that PortTable reports as Long, such as Port Id, are drawn by this renderer.
        getTable().setDefaultRenderer(Long.class,
                                        new FCAddressRenderer());
    }

    /**
     * createTableModel.
     * 
     * @param connection - passed on to the table model
     */
    public void createTableModel(Object connection) {
        m_tableModel = new PortTableModel(connection, isVePortSupport,isICLPortSupport);
    }

    /**
     * Create port table.
     * 
     * @return the created table
     */
    public BSortedTable createTable() {
        m_portTable = new PortTable(m_tableModel);
        
        // set up selection mode
        ListSelectionModel lsm = m_portTable.getSelectionModel();
        // Several separate row ranges may be selected at once.
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_portTable.setSelectionModel(lsm);

        // The table goes into the panel through its custom-header wrapper rather than directly.
        add(m_portTable.getTableWithCustomHeader(), BorderLayout.CENTER);
        
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            TableColumnModel tColumnModel1 = m_portTable.getColumnModel();
            int colCount = tColumnModel1.getColumnCount();
            // The loop ends at the first Trunking Enabled column, so columns at or after that
            // index are not examined in this pass; before it, on ELARA switches, the N-Port
            // mapping columns are removed and the loop stops at the secondary one.
            for (int i = 0; i < colCount; i++) {
                if ("Trunking Enabled".equals(tColumnModel1.getColumn(i)
                        .getIdentifier())) {
                    m_portTable.removeColumn(tColumnModel1.getColumn(i));
                    break;
                }
                if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType()) {
                    if ("Primary N-Port Mapping".equals(tColumnModel1.getColumn(i).getIdentifier())) {
                        m_portTable.removeColumn(tColumnModel1.getColumn(i));
                    }
                    if ("Static N-Port Mapping".equals(tColumnModel1.getColumn(i).getIdentifier())){
                        m_portTable.removeColumn(tColumnModel1.getColumn(i));
                    }
                    if ("Secondary N-Port Mapping".equals(tColumnModel1.getColumn(i).getIdentifier())){
                        m_portTable.removeColumn(tColumnModel1.getColumn(i));
                        break;
                    }
                }
                
            }
        }

        return m_portTable;
    }
    /**
     * Returns the table contained by the panel.
     * 
     * @return the table
     */
    public PortTable getTable() {
        return m_portTable;
    }
    
    /**
     * Add listener for table selection.
     * 
     * @param listener
     */
    public void addTableSelectionListener(ListSelectionListener listener) {
        m_portTable.getSelectionModel().addListSelectionListener(listener);
    }
    
    /**
     * Removes the table selection listener.
     * 
     * @param listener the listener
     */
    public void removeTableSelectionListener(ListSelectionListener listener) {
        m_portTable.getSelectionModel().removeListSelectionListener(listener);
    }

    /**
     * Returns value of column in selected row.
     * 
     * @param column
     *            index
     * @return Object value
     */
    public Object getSelectedValue(int column) {
        // getSelectedRow returns a view index and getValueAt reads by view row and column, so the
        // value is as displayed under the current sort; with no selection the row is -1.
        int row = m_portTable.getSelectedRow();
        return m_portTable.getValueAt(row, column);
    }
    
    /**
     * FCAddressRenderer The class will show FCAddress value in hex value.
     */
    private class FCAddressRenderer extends DefaultTableCellRenderer {
        public FCAddressRenderer() {
            super();
        }
        
        /*
         * (non-Javadoc)
         *
         * @see javax.swing.table.DefaultTableCellRenderer#
         *      getTableCellRendererComponent (javax.swing.JTable, java.lang.Object, boolean,
         *      boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table,
                                                       final Object value, final boolean isSelected,
                                                       final boolean hasFocus, final int row,
                                                       final int column) {
            Component c = super.getTableCellRendererComponent(table, value,
                                                              isSelected, hasFocus, row, column);
            
            // Only Integer values are reformatted; other values keep the text the superclass set.
            if (value != null && value instanceof Integer) {
                Integer tempPort = (Integer) value;
                try {
                    int i = tempPort.intValue();
                    
                    // Hex digits are left-padded with zeros to six and upper-cased: 66048 gives
                    // 10200, padded to 010200, shown as 0x010200. Longer strings, such as the
                    // eight digits of a negative number, are not padded.
                    String portString = Integer.toHexString(i);
                    String oStr = "";
                    StringBuilder ostr = new StringBuilder(portString);
                    int diff = 6 - ostr.length();
                    
                    while (diff > 0) {
                        ostr = new StringBuilder("0").append(ostr);
                        diff--;
                    }

                    // setValue sets the text on this renderer, which is the same component c the
                    // superclass returned.
                    setValue("0x" + (oStr + ostr).toUpperCase());
                } catch (Exception e) {
                }
            }
           
            return c;
        }
    }
}
