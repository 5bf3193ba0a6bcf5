/*
 * Shows trunk data from a TrunkDoc in a Swing panel, either as one sorted table per active slot in
 * a bottom tab pane or as a single terminator table, depending on the doc's start blade.
 * setPanelFromDoc rebuilds the view from the doc. stateChanged turns the chosen tab into a slot
 * number stored in selectedBlade, and setDocFromPanel copies that value into both the doc and the
 * backup doc. Column settings for the slot tables are kept per tab title in persisterMap and moved
 * through one shared WTPreferences key on each refresh.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTablePersister;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * Supports the display of a collection of Trunk configurations for a switch.
 */

public class TrunkPanel extends DocPanel implements ChangeListener, SwitchAdminConstantsIf {
    private static final String DISPLAY_NAME = "Trunking";
    private final String DOC_TIP = "View Trunking Information";
    /**
     * Appended to each bandwidth cell in column 5, so a stored value of 8 displays as "8 Gbps".
     */
    private static final String BANDWIDTH_UNITS = " Gbps";

    private JTabbedPane tabPane;
    private JLabel msgArea;
    /**
     * Replaced by a new list on each tabbed refresh and filled with that refresh's slot tables in
     * tab order.
     */
    private ArrayList trunkTable;
    private JPanel terminatorPanel;
    private BSortedTable terminatorTable;
    /**
     * Holds a slot number taken from the doc's active slots, not a tab index.
     */
    private int selectedBlade;
    /**
     * Keyed by tab title such as "Slot_3". Entries are overwritten on refresh but never removed,
     * so titles from earlier refreshes stay in the map.
     */
    private HashMap<String, BSortedTable> trunkTables = new HashMap<String, BSortedTable>();
    /**
     * One persister per tab title, so each slot's column settings can be restored when that slot's
     * tab is rebuilt.
     */
    private HashMap<String, BTablePersister> persisterMap = new HashMap<String, BTablePersister>();

    /**
     * Read-only table model over eight parallel lists, one per column. The row count comes from
     * trunkGroup alone, and any other list that is missing or shorter yields empty cells instead
     * of errors.
     */
    private class TrunkTableModel extends AbstractTableModel {

        /**
         * The order of these headers must match the column cases in getValueAt and setValueAt.
         */
        private String[] trunkHeaders = new String[]{"Trunk Group",
                                                     "Master Port", "Member Ports",
                                                     "Trunk Index", "Trunk Type",
                                                     "Bandwidth",
                                                     "Throughput",
                                                     "Utlization (" + "%)"};

        private ArrayList trunkGroup;
        private ArrayList masterPort;
        private ArrayList memberPort;
        private ArrayList trunkIndex;
        private ArrayList trunkType;
        private ArrayList bandWidth;
        private ArrayList throughput;
        private ArrayList utilization;

        public void setTrunkGroup(ArrayList trunkGroup) {
            this.trunkGroup = trunkGroup;
        }
        public ArrayList getTrunkGroup() {
            return trunkGroup;
        }
        public ArrayList getMemberPort() {
            return memberPort;
        }
        public void setMemberPort(ArrayList memberPort) {
            this.memberPort = memberPort;
        }
        public void setMasterPort(ArrayList masterPort) {
            this.masterPort = masterPort;
        }
        public ArrayList getMasterPort() {
            return masterPort;
        }

        public String getColumnName(int column) {
            return trunkHeaders[column];
        }

        public int getColumnCount() {
            return trunkHeaders.length;
        }

        public int getRowCount() {
            return trunkGroup != null ? trunkGroup.size() : 0;
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Returns an empty string when a column's list is null or too short. For example, with
         * three trunk groups and two throughput entries, row 2 of column 6 shows "".
         */
        public Object getValueAt(int row, int column) {
            Object value = new String("");
            switch (column) {
            case 0:
                if (trunkGroup != null && row < trunkGroup.size())
                    value = trunkGroup.get(row);
                break;
            case 1:
                if (masterPort != null && row < masterPort.size())
                    value = masterPort.get(row);
                break;
            case 2:
                if (memberPort != null && row < memberPort.size())
                    value = memberPort.get(row);
                break;
            case 3:
                if (trunkIndex != null && row < trunkIndex.size())
                    value = trunkIndex.get(row);
                break;
            case 4:
                if (trunkType != null && row < trunkType.size())
                    value = trunkType.get(row);
                break;
            case 5:
                if (bandWidth != null && row < bandWidth.size())
                    value = (Object)(bandWidth.get(row) + BANDWIDTH_UNITS);
                break;
            case 6:
                if (throughput != null && row < throughput.size())
                    value = throughput.get(row);
                break;
            case 7:
                if (utilization != null && row < utilization.size())
                    value = utilization.get(row);
                break;
            }
            return value;
        }

        /**
         * Writes straight into the backing list and silently ignores null lists or rows past their
         * end. Because isCellEditable returns false, a JTable never calls this through cell
         * editing.
         */
        public void setValueAt(Object value, int row, int column) {
            switch (column) {
            case 0:
                if (trunkGroup != null && row < trunkGroup.size())
                    trunkGroup.set(row, value);
                break;
            case 1:
                if (masterPort != null && row < masterPort.size())
                    masterPort.set(row,value);
                break;
            case 2:
                if (memberPort != null && row < memberPort.size())
                    memberPort.set(row,value);
                break;
            case 3:
                if (trunkIndex != null && row < trunkIndex.size())
                    trunkIndex.set(row,value);
                break;
            case 4:
                if (trunkType != null && row < trunkType.size())
                    trunkType.set(row,value);
                break;
            case 5:
                if (bandWidth != null && row < bandWidth.size())
                    bandWidth.set(row,value);
                break;
            case 6:
                if (throughput != null && row < throughput.size())
                    throughput.set(row, value);
                break;
            case 7:
                if (utilization != null && row < utilization.size())
                    utilization.set(row, value);
                break;
            }
        }

        public ArrayList getTrunkIndex() {
            return trunkIndex;
        }

        public void setTrunkIndex(ArrayList trunkIndex) {
            this.trunkIndex = trunkIndex;
        }

        public ArrayList getTrunkType() {
            return trunkType;
        }

        public void setTrunkType(ArrayList trunkType) {
            this.trunkType = trunkType;
        }

        public ArrayList getBandWidth() {
            return bandWidth;
        }

        public void setBandWidth(ArrayList bandWidth) {
            this.bandWidth = bandWidth;
        }

        public ArrayList getThroughput() {
            return throughput;
        }

        public void setThroughput(ArrayList throughput) {
            this.throughput = throughput;
        }

        public ArrayList getUtilization() {
            return utilization;
        }

        public void setUtilization(ArrayList utilization) {
            this.utilization = utilization;
        }

    }

    /**
     * Fills only the north message label and the south button bar. The center is filled later by
     * setPanelFromDoc with either the tab pane or the terminator panel.
     */
    public TrunkPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        msgArea = new JLabel("", SwingConstants.CENTER);
        add(msgArea,BorderLayout.NORTH);
        add(getSouthPanel(),BorderLayout.SOUTH);
    }

    /**
     * Adds itself to this panel's center and revalidates. The caller keeps the returned panel so
     * setPanelFromDoc can hide and show it.
     */
    private JPanel newTerminatorPanel(BSortedTable table) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(table.getTableWithCustomHeader(),BorderLayout.CENTER);
        add(panel,BorderLayout.CENTER);
        revalidate();
        return panel;
    }

    /**
     * Registers this panel as change listener, so stateChanged also runs when tabs are added,
     * removed or selected from code during a refresh.
     */
    private JTabbedPane newTabPane() {
        JTabbedPane pane = new JTabbedPane(SwingConstants.BOTTOM);
        pane.addChangeListener(this);
        add(pane,BorderLayout.CENTER);
        return pane;
    }

    private JPanel getTablePanel(BSortedTable table) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(getTabPanelBorder());
        panel.add(table.getTableWithCustomHeader(),BorderLayout.CENTER);
        return panel;
    }

    /**
     * Bits 2 and 4 select which common buttons are added.
     */
    public JPanel getSouthPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(getCommonButtonBorder());
        BitSet lBitSet = getEmptyCommonButtons();

        lBitSet.set(2);
        lBitSet.set(4);
        appendCommonButtons(panel, lBitSet);
        return panel;
    }

    /**
     * Maps the selected tab index to the slot at that position in the active slots. With active
     * slots [1, 3, 4], selecting tab 1 sets selectedBlade to 3. An index of -1, such as when no
     * tab exists, leaves selectedBlade unchanged. Any exception, for example while tabPane is
     * still null, is only logged.
     */
    public void stateChanged(ChangeEvent event) {
        java.lang.String slotName = null;
        JTabbedPane sourcePane = null;
        int swtSlot = 0;
        ArrayList activeSlots = null;
        try {
            TrunkDoc doc = (TrunkDoc)getDoc();
            swtSlot = tabPane.getSelectedIndex();
            activeSlots = doc.getActiveSlots();
            if (swtSlot >= 0 && swtSlot < activeSlots.size())
                selectedBlade = (Integer)activeSlots.get(swtSlot);

            Debug.print("Selected Slot: " + selectedBlade);
        } catch (Exception ex) {
            Debug.print("TrunkInfo: Exception in stateChanged method: " + selectedBlade);
        }
    }

    public int getSelectedBlade() {
        return selectedBlade;
    }

    private void showMessage(String message) {
        if (msgArea != null) {
            msgArea.setForeground(Color.red);
            msgArea.setText(message);
        }
    }

    public java.lang.String getDisplayName() {
        return DISPLAY_NAME;
    }

    public java.lang.String getTip() {
        return DOC_TIP;
    }

    /**
     * Keeps doc and backup doc agreeing on the selected blade.
     */
    public final void setDocFromPanel() {
        TrunkDoc doc = null;
        TrunkDoc backupDoc = null;
        doc = (TrunkDoc)getDoc();
        backupDoc = (TrunkDoc)getBackupDoc();
        doc.setSelectedBlade(selectedBlade);
        backupDoc.setSelectedBlade(selectedBlade);
    }

    public final void setPanelFromDoc() {
        TrunkDoc doc = null;
        TrunkDoc backupDoc = null;
        ArrayList activeSlots;
        int swtSl = -1;
        int startBlade = 0;
        int newIndex = 0;
        try {
            doc = (TrunkDoc)getDoc();
            if (doc == null) {
                Debug.print("TrunkInfo: Doc is NULL");
                return;
            }

            // Without trunk info, the doc's message is shown and all tables are cleared or hidden
            // before returning.
            if (!doc.hasTrunkInfo()) {
                showMessage(doc.getMessage());
                getContext().setQuickHelp(doc.getMessage());
                if (tabPane != null && tabPane.getTabCount() > 0)
                    tabPane.removeAll();
                if (terminatorPanel != null) {
                    terminatorPanel.setVisible(false);
                }
                return;
            }
            showMessage("");
            if (terminatorPanel != null) {
                terminatorPanel.setVisible(true);
            }
            // Saves the terminator table's settings before any rebuild, so the restore in
            // terminator mode can reapply them.
            WTPreferences.getInstance().save("switch.admin.trunk.terminator");

            trunkTable = new ArrayList();

            activeSlots = doc.getActiveSlots();
            startBlade = doc.getStartBlade();
            // A non-zero start blade means one tab per active slot. Zero means a single terminator
            // table for that blade.
            if (startBlade != 0) {
                if (tabPane == null) {
                    tabPane = newTabPane();
                } else {
                    if (tabPane != null && tabPane.getTabCount() > 0) {
                        // Remembers the previously selected tab so the same position can be
                        // reselected after the tabs are rebuilt.
                        newIndex = tabPane.getSelectedIndex();
                        tabPane.removeAll();
                    }
                }
                // A slot chosen elsewhere in the context wins over the remembered tab. Resetting
                // it to -1 makes that choice apply to only one refresh.
                int swSl = ((SwitchAdminContextIf) getContext()).getSelectedSlot();
                Debug.print("SetDocFromPanel 1, selectedSlot="+swSl);
                for (int i = 0; i < activeSlots.size(); i++) {
                    int s = (Integer)activeSlots.get(i);
                    JPanel jp;
                    BSortedTable table;
                    Debug.print("SetDocFromPanel 2, slot="+s);
                    String id = "Slot_" + s;
                    if (s == swSl) {
                        newIndex = i;
                        ((SwitchAdminContextIf) getContext()).setSelectedSlot(-1);
                    }
                    // A new table and model are built for every slot on every refresh, and each
                    // table is added under its "Slot_<n>" title.
                    table = new BSortedTable();
                    table.setRowHeight(21);
                    jp = getTablePanel(table);
                    tabPane.addTab(id, null, jp, id);
                    setTableModel(table, s);
                    trunkTable.add(table);
                    trunkTables.put(id, table);
                }

                // Selects the first enabled tab and sets both docs' selected blade to its tab
                // index plus one, so the first tab gives 1. setSelectedIndex also fires
                // stateChanged.
                for (int i = 0; i < tabPane.getTabCount(); i++) {
                    if (tabPane.isEnabledAt(i)) {
                        doc.setSelectedBlade(i+1);
                        ((TrunkDoc)getBackupDoc()).setSelectedBlade(i+1);
                        tabPane.setSelectedIndex(i);
                        break;
                    }
                }

                // Then moves to the remembered or context-chosen tab when that index still exists.
                if (tabPane != null && newIndex < tabPane.getTabCount())
                    tabPane.setSelectedIndex(newIndex);
                
                java.lang.String sl = null;
                WTPreferences lPrefer = null;
                int swtSlot = 0;
                // With no tabs, the index is -1 and getTitleAt throws, which the outer catch
                // reports.
                swtSlot = tabPane.getSelectedIndex();
                sl = tabPane.getTitleAt(swtSlot);
                if (sl != null) {
                    // All slot tables share one preferences key. Putting this tab's stored
                    // persister under that key before saving and restoring is what lets the key
                    // carry per-slot column settings.
                    BTablePersister savedPersister = persisterMap.get(sl);
                    if (savedPersister != null) {
                        WTPreferences.getInstance().getMap().put("switch.admin.trunk.slot.table", savedPersister);
                    }
                }
                WTPreferences.getInstance().save("switch.admin.trunk.slot.table");
                if (trunkTables.get(sl) != null) {
                    WTPreferences.getInstance().restore(trunkTables.get(sl), "switch.admin.trunk.slot.table");
                }
                // Makes a fresh persister for every known title, each built from the same shared
                // properties, ready for the next refresh.
                for (java.lang.String id : trunkTables.keySet()) {
                    BTablePersister newPersister = new BTablePersister(trunkTables.get(id), "switch.admin.trunk.slot.table",
                                                                       WTPreferences.getInstance().getProperties("switch.admin.trunk.slot.table"));
                    persisterMap.put(id, newPersister);
                }
            } else {
                // The terminator table and panel are created once and reused. Only the model is
                // replaced on each refresh.
                if (terminatorPanel == null) {
                    terminatorTable = new BSortedTable();
                    terminatorTable.setRowHeight(21);
                    terminatorPanel = newTerminatorPanel(terminatorTable);
                }
                setTableModel(terminatorTable, startBlade);
                // Sets the header of column 2 on the table's column model directly and repaints
                // the header so the text shows at once.
                terminatorTable.getColumnModel().getColumn(2).setHeaderValue("Member Ports");
                terminatorTable.getTableHeader().repaint();
                // In terminator mode the selected blade is the start blade itself, stored in both
                // docs.
                doc.setSelectedBlade(startBlade);
                ((TrunkDoc)getBackupDoc()).setSelectedBlade(startBlade);
                WTPreferences.getInstance().restore(terminatorTable, "switch.admin.trunk.terminator");
            }
        } catch (Exception ex) {
            Debug.print("TrunkInfo: Exception in setPanelFromDoc: " + ex.getMessage());
            getContext().showException(ex.getMessage());
        }
    }

    /**
     * Loads the doc's eight per-slot lists into a new model, which replaces the table's columns.
     * The columns are then fitted to the table width, and later resizing affects only the last
     * column.
     */
    private void setTableModel(JTable table, int slot) {
        TrunkDoc doc = (TrunkDoc)getDoc();
        TrunkTableModel trunkModel = new TrunkTableModel();
        trunkModel.setMasterPort(doc.getMasterPort(slot));
        trunkModel.setMemberPort(doc.getMemberPort(slot));
        trunkModel.setTrunkGroup(doc.getTrunkGroup(slot));
        trunkModel.setTrunkIndex(doc.getTrunkIndex(slot));
        trunkModel.setTrunkType(doc.getTrunkType(slot));
        trunkModel.setBandWidth(doc.getBandWidth(slot));
        trunkModel.setThroughput(doc.getThroughPut(slot));
        trunkModel.setUtilization(doc.getUtilization(slot));
        table.setModel(trunkModel);
        table.sizeColumnsToFit(-1);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }

}
