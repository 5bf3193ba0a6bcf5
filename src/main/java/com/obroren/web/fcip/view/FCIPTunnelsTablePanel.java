/*
 * Shows the FCIP tunnels of one GigE port in a table and keeps it in step with the port's model.
 * The constructor sets the isSpike and isStriker flags first, because createTableModel,
 * createTable, the layout and modelChanged all branch on them: plain ports get a single tunnel
 * table, while Spike or Striker ports get an extended table above a "Circuit Details" area. In the
 * extended form, selecting a tunnel row looks up the tunnel in FCIPTunnelFactory.FCIPTunnelMap
 * under the key "slot:tunnelIndex" and rebuilds the details area. Model change events refresh the
 * table and, in the extended form, try to keep the same tunnel selected.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Listens to its GigEPort for tunnel changes and errors, and calls back into its FCIPTunnelsVA to
 * update the Edit Configuration button.
 */
public class FCIPTunnelsTablePanel extends JPanel implements ModelChangeListener {

    private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelsTablePanel.class);

    private final static boolean DEBUG = true;

    /**
     * Only one of m_tableModel and extendedTableModel is created, chosen by isSpike and isStriker;
     * the other stays null.
     */
    private FCIPTunnelsTableModel m_tableModel = null;
    private ExtendedFCIPTunnelTableModel extendedTableModel = null;

    private FCIPTunnelsTable m_tableFCIPTunnels;
    /**
     * Holds the Circuit Details container and is set only in the Spike or Striker layout;
     * circuitTable and addCircuitPanel rely on it being non-null.
     */
    private JTable circuitTable = null;

    private FCIPTunnelsVA m_FCIPTunnelsVA;
    private JPanel jmainpanel = null;

    private boolean isSpike = false;
    private boolean isStriker = false;
    GigEPort m_portObj = null;

    /**
     * Constructor
     *
     * @param portObject Port which owns the tunnels
     * @param fcipTunnelsVA View adapter showing this panel
     */
    public FCIPTunnelsTablePanel(GigEPort portObject, FCIPTunnelsVA fcipTunnelsVA) {

        // isSpike must be set before createTableModel and createTable run, because both choose
        // their model from it.
        isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();

        // m_portObj has to be assigned before isStriker() is called, since that method reads the
        // port's slot.
        m_portObj = portObject;
        m_FCIPTunnelsVA = fcipTunnelsVA;

        isStriker = isStriker();

        createTableModel(m_portObj);
        FCIPTunnelsTable table = createTable();

        // removeNotify removes this listener again when the panel leaves the component tree.
        m_portObj.addModelChangeListener(this);

        setLayout(new BorderLayout());

        // Splits the panel into two equal rows: the tunnel table on top and a scrollable Circuit
        // Details area below.
        if (isSpike || isStriker) {
            JPanel jMainPanel = new JPanel(new GridLayout(2, 1));
            ListSelectionModel listSelectionModel = table.getSelectionModel();
            // The listener is attached and jmainpanel is created before addCircuitPanel runs. That
            // call may select row 0, which fires the listener and calls circuitTable, and
            // circuitTable writes into jmainpanel.
            listSelectionModel.addListSelectionListener(new CircuitListSelectionListener(table));
            JPanel jtablepanel = new JPanel();
            jtablepanel.setLayout(new BorderLayout());
            jmainpanel = new JPanel();
            jmainpanel.setBorder(BorderFactory.createTitledBorder("Circuit Details"));
            GridBagLayout gbl = new GridBagLayout();
            jmainpanel.setLayout(new BorderLayout());
            //static Table Circuit Details
            addCircuitPanel(createRowData(), true);
            JScrollPane jPanel = new JScrollPane(jmainpanel);
            jMainPanel.add(m_tableFCIPTunnels.getTableWithCustomHeader());
            jMainPanel.add(jPanel);
            add(jMainPanel);
        } else {
            add(m_tableFCIPTunnels.getTableWithCustomHeader());
        }

    }

    /**
     * Returns true only when the blade id of the port's slot equals 75.
     */
    public boolean isStriker() {
        if (m_portObj.getSlot().getBladeId() == 75) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Creates table model for tunnel list table
     *
     * @param portObject
     */
    public void createTableModel(Object portObject) {


        if (portObject instanceof GigEPort) {
            m_portObj = (GigEPort) portObject;
        }

        if (!isSpike && !isStriker) {
            m_tableModel = new FCIPTunnelsTableModel(m_portObj);
        } else {
            extendedTableModel = new ExtendedFCIPTunnelTableModel(m_portObj);
        }

    }

    /**
     * Create table showing tunnel list
     *
     * @return Tunnel list table
     */
    public FCIPTunnelsTable createTable() {

        if (!isSpike && !isStriker) {
            m_tableFCIPTunnels = new FCIPTunnelsTable(m_tableModel);
        } else {
            m_tableFCIPTunnels = new FCIPTunnelsTable(extendedTableModel);
            ListSelectionModel listSelectionModel = m_tableFCIPTunnels.getSelectionModel();
            m_tableFCIPTunnels.setSelectionModel(listSelectionModel);
        }

        WTPreferences.getInstance().restore(m_tableFCIPTunnels, "port.tunneltable");
        return m_tableFCIPTunnels;
    }

    /**
     * Returns table with list of tunnels for this Object
     *
     * @return Tunnel list table
     */
    public FCIPTunnelsTable getTable() {
        return m_tableFCIPTunnels;
    }

    /**
     * Just dummy method, nothing to update
     */
    public void updateDisplay() {
    }

    /**
     * Add table selection listener
     *
     * @param l Listener
     */
    public void addTableSelectionListener(ListSelectionListener l) {
        m_tableFCIPTunnels.getSelectionModel().addListSelectionListener(l);
    }

    /**
     * Remove table selection listener
     *
     * @param l Listener
     */
    public void removeTableSelectionListener(ListSelectionListener l) {
        m_tableFCIPTunnels.getSelectionModel().removeListSelectionListener(l);
    }

    /**
     * Called when model has been changed
     *
     * @param evt Reference to event; provided by model
     */
    public void modelChanged(final ModelChangeEvent evt) {
        int slot = 0;
        int row=0;
        int tunnelIndex = 0;
        // Captures the selected tunnel's slot (column 0) and tunnel index (column 2) before the
        // refresh, so the same tunnel can be selected again afterwards. For example, a row with
        // slot 3 and index 1 gives the key "3:1".
        if(isSpike || isStriker)
        {
            if(m_tableFCIPTunnels.getSelectedRowCount() != 0)
            {
                row = m_tableFCIPTunnels.getSelectedRow();
                slot=(Integer)m_tableFCIPTunnels.getModel().getValueAt(row,0);
                tunnelIndex=(Integer)m_tableFCIPTunnels.getModel().getValueAt(row,2);

            }
        }
        if (this.isShowing()) {
            if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
                // Looks up errors first under the interface name and then under the FCIPTunnelImpl
                // name. A null or empty result falls back to the general switch error check
                // instead of showing tunnel errors.
                HashMap errors = m_portObj.getErrorsFor(FCIPTunnel.class.getName());
                if (errors == null) {
                    errors = m_portObj.getErrorsFor(FCIPTunnelImpl.class.getName());
                }

                if (errors == null || errors.size() <= 0) {
                    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                } else {
                    StatusBar.getInstance().setStatusBar(errors.values());
                    Debug.print("FCIPTunnelsTableModel.modelChanged() - error: " + errors.values());
                }
            } else if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED ||
                    evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE ||
                    evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {

                if (!isSpike && !isStriker) {
                    m_tableModel.fireTableModelChanged();

                } else {
                    extendedTableModel.fireTableModelChanged();

                    // If the remembered tunnel still exists in the factory map, its row is found
                    // again by tunnel index. Otherwise the selection falls back to row 0.
                    if (row != -1 && m_tableFCIPTunnels.getRowCount() != 0) {

                        if (FCIPTunnelFactory.FCIPTunnelMap.containsKey(slot+":"+tunnelIndex)) {

                            int indexRowToBeSelected = getRowToBeSelected(m_tableFCIPTunnels.getModel(), tunnelIndex);
                            m_tableFCIPTunnels.setRowSelectionInterval(indexRowToBeSelected, indexRowToBeSelected);

                        } else {
                            m_tableFCIPTunnels.setRowSelectionInterval(0, 0);

                        }
                    }
                }
                m_tableFCIPTunnels.updateUI();
            } else if (evt.getChildClassName() != null && evt.getChildClassName().equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl")) {
                try {
                    // invokeAndWait blocks this thread until the refresh has run on the event
                    // dispatch thread, so this branch must not run on that thread, where
                    // invokeAndWait refuses the call.
                    SwingUtilities.invokeAndWait(
                            new Runnable() {
                                public void run() {
                                    if (!isSpike && !isStriker) {
                                        m_tableModel.fireTableModelChanged();
                                    } else {
                                        extendedTableModel.fireTableModelChanged();
                                    }
                                    m_tableFCIPTunnels.updateUI();
                                }
                            });
                } catch (Exception ex) {
                    logger.error("Error Occurred:", ex);
                }

                // Enables Edit Configuration only when the table still has rows after the refresh.
                m_FCIPTunnelsVA.setEditButtonEnabled(this);
            }
        }
    }

    /**
     * Scans column 2 from the top and returns the first row whose tunnel index matches. It
     * compares only the index, not the slot, and returns 0 when nothing matches.
     */
    private int getRowToBeSelected(TableModel tableModel, int index) {
        int row = tableModel.getRowCount();
        for (int i = 0; i < row; i++) {
            if (((Integer) tableModel.getValueAt(i, 2)).intValue() == index) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Unregister listener
     */
    public void removeNotify() {
        // Unregistering stops the port from notifying a panel that is no longer displayed.
        // super.removeNotify must still run for normal Swing teardown.
        if (m_portObj != null) {
            m_portObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * Refreshes the Circuit Details area whenever a single tunnel row becomes selected in the
     * extended layout.
     */
    class CircuitListSelectionListener implements ListSelectionListener {

        private FCIPTunnelsTable tunnelTable = null;

        public CircuitListSelectionListener(FCIPTunnelsTable tunnelTables) {
            tunnelTable = tunnelTables;
        }

        /**
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent e) {

            // ignore move and display the new selection.
            if (!e.getValueIsAdjusting()) {
                int rowMappedToModel = tunnelTable.getSelectedRow();
                if (rowMappedToModel != -1) {
                    int slot = (Integer) tunnelTable.getModel().getValueAt(rowMappedToModel, 0);
                    int tunnelIndex = (Integer) tunnelTable.getModel().getValueAt(rowMappedToModel, 2);
                    circuitTable(slot, tunnelIndex);
                }
            }
        }
    }

    //method for circuit table
    private void circuitTable(int slot, int id) {
        // The tunnel is looked up with the same "slot:id" key format that modelChanged uses.
        FCIPTunnel tun = (FCIPTunnel) FCIPTunnelFactory.FCIPTunnelMap.get(slot + ":" + id);

        CircuitTable circuitObj = new CircuitTable();
        ArrayList arrayInfo = new ArrayList();
        // Clears jmainpanel and re-adds the static label table on the west side before the
        // tunnel's detail table goes in the center.
        jmainpanel.removeAll();
        arrayInfo.add(circuitObj.circuitDtails(tun));
        addCircuitPanel(createRowData(), true);
        if (arrayInfo != null) {
            addCircuitPanel(arrayInfo, false);
        } else {
            jmainpanel.updateUI();
        }
    }

    /**
     * Builds a gray, single-selection sorted table with 18-pixel rows.
     */
    private BSortedTable addHeader() {
        BSortedTable bTable = new BSortedTable(new DefaultTable());
        bTable.setRowHeight(18);
        bTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        bTable.setBackground(Color.GRAY);

        return bTable;
    }

    //creates new Panel for Circuit Details on demand
    public void addCircuitPanel(ArrayList table, boolean header) {
        // Each element must be a JTable. Its header is placed above it inside its own panel. A
        // true header flag puts the panel in the WEST region and false puts it in CENTER;
        // circuitTable clears jmainpanel first, so earlier panels do not pile up.
        for (int i = 0; i < table.size(); i++) {
            JPanel pInfo = new JPanel();
            pInfo.setLayout(new BorderLayout());
            pInfo.add(((JTable) table.get(i)).getTableHeader(), BorderLayout.PAGE_START);
            pInfo.add((JTable) table.get(i), BorderLayout.CENTER);
            if (header) {
                jmainpanel.add(pInfo, BorderLayout.WEST);
            } else {
                jmainpanel.add(pInfo, BorderLayout.CENTER);
            }
            // Selects the first tunnel when rows exist but none is selected. In the extended
            // layout this fires the selection listener and fills in the details.
            if (m_tableFCIPTunnels.getSelectedRow() == -1 && m_tableFCIPTunnels.getRowCount() != 0) {
                m_tableFCIPTunnels.setRowSelectionInterval(0, 0);
            }
            jmainpanel.updateUI();
        }

    }

    //creates the static header table for circuit details
    public ArrayList createRowData() {
        // Returns a one-element list holding the static label table. Its first column is fixed at
        // 180 pixels, and its rows can be neither selected nor reordered.
        ArrayList circuitInfoHeader = new ArrayList();
        BSortedTable bsrtTable = new BSortedTable(new DefaultTable());
        bsrtTable.setRowHeight(18);
        bsrtTable.getTableHeader().setReorderingAllowed(false);
        bsrtTable.setRowSelectionAllowed(false);
        bsrtTable.getColumnModel().getColumn(0).setMinWidth(180);
        bsrtTable.getColumnModel().getColumn(0).setMaxWidth(180);

        bsrtTable.setBackground(Color.LIGHT_GRAY);
        // Removing the sorter's header stops clicks on the header from sorting this static table;
        // the next line sets the sorting status of column 0.
        bsrtTable.getTableSorter().setTableHeader(null);
        bsrtTable.getTableSorter().setSortingStatus(0, 0);
        circuitInfoHeader.add(bsrtTable);
        return circuitInfoHeader;
    }


}
