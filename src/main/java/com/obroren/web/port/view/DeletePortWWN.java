/*
 * A dialog that lists the current switch's port WWN to ALPA mappings in a sortable table and
 * deletes the rows the user selects. The table model's constructor loads the per-port mapping
 * collection from SwitchFCPortFactory, and reArrangeData flattens it into finalWWNMapList, which
 * the model reads row by row. The Delete button checks the ALPA mode and asks for confirmation,
 * then passes the selected WWNs to removeAll. removeAll deletes them through AGCfgImpl, reloads
 * and reflattens the shared list, then fires a full table refresh. Column layout is restored when
 * the panel is built and saved under the same key on dispose.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ag.dao.AGCfgImpl;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DeletePortWWN extends BCloseDialog {

    private Component m_parent;
    private static Logger logger       = WTLoggerFactory.getLogger(DeletePortWWN.class);
    /**
     * Replaced with a freshly loaded collection on every load, and read only by reArrangeData.
     */
    private Collection                   collectionOfWWNMap = new ArrayList();
    /**
     * The same list object is cleared and refilled on each load, so the table model always reads
     * the current rows through this field.
     */
    private ArrayList<ArrayList>     finalWWNMapList    = new ArrayList<ArrayList>();
    private BSortedTable            portWWNMapTable;
    private BButton                      deleteButton;

    public DeletePortWWN(Component parent) {
        // The cast happens before the try block, so a parent that is not a Frame throws
        // ClassCastException out of the constructor.
        super((Frame) parent,true,"Delete ALPA Mapping",false);
        this.m_parent = parent;
        this.setMinimumSize(new Dimension(420, 250));
        Debug.setDebug(false);
        try {
            // The dialog is made visible from inside the constructor, so any setup exception is
            // only logged and the constructor still returns normally.
            initializeAndLaunch();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    private void initializeAndLaunch() throws Exception {
        initialize();
        okButton.setText("  Close  ");
        setVisible(true);
    }

    /**
     * Returns the ALPA mode of the switch reported by AdvSwitchFactory. If the lookup fails it
     * returns the default 0, which the delete handler treats as disabled, so a failed lookup also
     * blocks deletion.
     */
    public static int isPersistantALPAEnabled() {
        int ret = 0;
        AGCfgImpl imp = AGCfgImpl.getAGCfgImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
        try {
            ret = imp.getALPAMode(AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same lookup for a given switch WWN, except that failures are logged instead of printed.
     */
    public static int isPersistantALPAEnabled(String wwn) {
        int ret = 0;
        AGCfgImpl imp = AGCfgImpl.getAGCfgImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
        try {
            ret = imp.getALPAMode(wwn);
        } catch (DaoException e) {
            logger.error("Error Occurred:", e);
        }
        return ret;
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel mainPanel = super.createMainPanel();
        mainPanel.setBorderTitle("ALPA Mappings");
        mainPanel.setLayout(new BorderLayout());

        JPanel displayPanel = new JPanel(new BorderLayout());
        TitledPanel portWWNMapPane = new TitledPanel(displayPanel, "Delete ALPA Mappings");
        portWWNMapTable = new BSortedTable(new DeleteALAPAMapModel());

        // Column indices follow the model's header order: 0 is port number, 1 is Port WWN, 2 is
        // ALPA.
        portWWNMapTable.getColumnModel().getColumn(0).setMinWidth(30);
        portWWNMapTable.getColumnModel().getColumn(1).setMinWidth(150);
        portWWNMapTable.getColumnModel().getColumn(2).setMinWidth(70);

        portWWNMapTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane scrollPane = new JScrollPane(portWWNMapTable);

        portWWNMapTable.setFillsViewportHeight(true);
        deleteButton = new BButton("Delete");
        deleteButton.setMnemonic(KeyEvent.VK_D);
        deleteButton.setEnabled(false);
        deleteButton.setMaximumSize(new Dimension(30, 10));

        // Keeps Delete enabled only while at least one row is selected, matching its initial
        // disabled state on an empty selection.
        portWWNMapTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent e) {
                        if (portWWNMapTable.getSelectedRowCount() > 0) {
                            deleteButton.setEnabled(true);
                        } else {
                            deleteButton.setEnabled(false);
                        }

                    }

                });

        deleteButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent arg0) {
                        int isPersistantALPA=isPersistantALPAEnabled();
                        if(isPersistantALPA==0){
                            JOptionPane.showMessageDialog(DeletePortWWN.this, "Persistent ALPA has to be enabled to delete a mapping.","Warning",
                                    JOptionPane.WARNING_MESSAGE);
                        }else{
                            // Option type 0 is JOptionPane.YES_NO_OPTION. Any answer other than
                            // Yes, including closing the dialog, leaves the mappings untouched.
                            if (JOptionPane.showConfirmDialog(DeletePortWWN.this, "Selected Port WWN will be permanently deleted from Port WWN-ALPA Map.\nLogged in Port WWNs will not be deleted from the selected list", "Confirmation", 0) != JOptionPane.YES_OPTION) {

                            } else {

                                int[] selectedRows = portWWNMapTable.getSelectedRows();
                                ArrayList selected_list = new ArrayList(selectedRows.length);
                                TableModel tableModel = portWWNMapTable.getOriginalModel();
                                for (int i = 0; i < selectedRows.length; i++) {
                                    // Column 1 holds the Port WWN, so the list sent for deletion
                                    // contains WWN values only.
                                    selected_list.add(tableModel.getValueAt(selectedRows[i], 1));
                                }
                                logger.info("selected PortWWN for delete action" + selected_list);
                                removeAll(selected_list);
                            }
                        }

                    }

                });

        displayPanel.add(scrollPane, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 20));
        buttonPanel.add(deleteButton);
        displayPanel.add(buttonPanel, BorderLayout.EAST);
        mainPanel.add(portWWNMapPane, BorderLayout.CENTER);

        WTPreferences pref = WTPreferences.getInstance();
        pref.restore(portWWNMapTable, "port.deletePortwwn.table");
        return mainPanel;
    }

    /**
     * Deletes the given WWNs from the current switch's map, then reloads and rebuilds the rows. If
     * the reload throws, reArrangeData is skipped and the old rows stay in place, but the table is
     * still refreshed.
     */
    public void removeAll(ArrayList list) {
        AGCfgImpl cfgImpl = AGCfgImpl.getAGCfgImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
        cfgImpl.deletePortWWN(AdvSwitchFactory.getInstance().getSwitch(false).getWwn(), list);
        try {
            SwitchFCPortFactory.getInstance();
            collectionOfWWNMap = SwitchFCPortFactory.getAllWWNHashMap();
            reArrangeData();
        } catch (com.obroren.da.DaoException e) {
            e.printStackTrace();
        }
        // fireTableDataChanged makes the table re-query row count and cell values after
        // finalWWNMapList has been rebuilt.
        AbstractTableModel tableModel = (AbstractTableModel) portWWNMapTable.getOriginalModel();
        tableModel.fireTableDataChanged();
    }

    /**
     * Holds no rows of its own. It reads the outer dialog's finalWWNMapList, and its constructor
     * performs the first load.
     */
    protected class DeleteALAPAMapModel extends AbstractTableModel {

        String[]                    columnHeader = { "Port Number", "Port WWN", "ALPA" };

        public DeleteALAPAMapModel() {
            try {
                SwitchFCPortFactory.getInstance();
                collectionOfWWNMap = SwitchFCPortFactory.getAllWWNHashMap();
                reArrangeData();
            } catch (com.obroren.da.DaoException e) {
                e.printStackTrace();
            }
        }

        public int getColumnCount() {
            return columnHeader.length;
        }

        public int getRowCount() {
            return finalWWNMapList.size();
        }

        public String getColumnName(int column) {
            return columnHeader[column];
        }

        /**
         * Each row list holds the WWN at index 0, the ALPA at index 1 and the port number appended
         * at index 2. The switch reorders these so port number is shown first.
         */
        public Object getValueAt(int row, int column) {
            ArrayList mapList  = finalWWNMapList.get(row);
            switch (column) {
            case 0:
                return mapList.get(2);
            case 1:
                return mapList.get(0);
            case 2:
                return mapList.get(1);
            default:
                return null;
            }
        }
    }

    // Flattens the per-port WWN lists into table rows, appending the port number to each row.
    private void reArrangeData() {
        // Clearing first matters because this runs again after every delete. Without it, reloaded
        // rows would be appended after stale ones.
        finalWWNMapList.clear();
        for (int i = 0; i < collectionOfWWNMap.size(); i++) {
            // Assumes the collection is an ArrayList whose elements are HashMaps from Integer port
            // number to a list of per-WWN lists.
            HashMap map = (HashMap) ((ArrayList) collectionOfWWNMap).get(i);
            for (Integer portNo : (Set<Integer>) map.keySet()) {
                ArrayList portWWNList = (ArrayList) map.get(portNo);
                // Ports with no mappings produce no rows.
                if (!portWWNList.isEmpty()) {
                    for (ArrayList wwnList : (ArrayList<ArrayList>) portWWNList) {
                        // The port number is appended to the loaded list in place, and that same
                        // list becomes the row. For example, a WWN entry with its ALPA on port 5
                        // becomes a three-element row ending in 5.
                        wwnList.add(portNo);
                        finalWWNMapList.add(wwnList);
                    }
                }
            }
        }
    }

    public void dispose() {
        WTPreferences pref = WTPreferences.getInstance();
        // Saves under the key that createMainPanel restored from, so column layout persists
        // between openings.
        pref.save("port.deletePortwwn.table");
        super.dispose();
    }

    protected void okButtonHandler() throws Exception {
        // The okButton, relabelled Close, only disposes, which also saves the table preferences.
        dispose();
    }

}
