/*
 * Swing panel that lists TI zones in a sortable table and lets the user create, edit, delete,
 * activate, deactivate and change failover for them, then commit or reload the zone data. Buttons
 * route their action commands into actionPerformed, which changes TIZone objects held both in the
 * table model and in the TIZoneFactory singleton and marks their object state as NEW, MODIFIED or
 * DELETED. A shared change flag drives the Apply button. The add/edit dialog calls back into
 * setModifiedTIZone, which checks name conflicts through isZoneNamePresent before recording the
 * zone. Selection changes recompute which buttons are enabled, after which permission renderers
 * may disable them again.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.zoning.ProgramResource;
import com.obroren.web.zoning.ZoneAdminApplet;
import com.obroren.web.zoning.ZoneAdminApplet_SS;
import com.obroren.web.zoning.ZoneAdminPanel;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneCommitThread;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * This class is a GUI component. This has the logic to perform
 * TI zone configurations.
 */
public class TIZoneAdminPanel extends JPanel implements ActionListener
{
    /**
     * The logger.
     */
    private static Logger logger = WTLoggerFactory.getLogger(TIZoneAdminPanel.class);
    /**
     * Instance of BFoldableActionBar.
     */
    private BFoldableActionBar actionBar;
    /**
     * Instance of javax.swing.JToolBar.
     */
    private JToolBar toolBar;
    /**
     * Instance of TIZoneTableModel.
     */
    private TIZoneTableModel tableModel;
    /**
     * Instance of BSortedTable.
     */
    private BSortedTable table;
    /**
     * Instance of JButton.
     */
    private JButton refreshButton;
    /**
     * Instance of JButton.
     */
    private JButton applyButton;
    /**
     * Instance of AddTIZoneDialog.
     */
    private AddTIZoneDialog dlg;
    /**
     * Tracks the changes to TIZone's.
     */
    private ArrayList<TIZone> tiZonesToSave;
    /**
     * It is "true" when editing and "false" when adding a new TIZone.
     */
    private boolean isEditOperation = false;
    /**
     * Stores TIZone object to be edited.
     */
    private TIZone tiForEdit;
    /**
     * Checks if any changes to TIZone's are not been applied.
     */
    private boolean isDataChanged = false;
    /**
     * This flag is true when enhance tizones are present.
     */
    private boolean hasETIZone = false;
    /**
     * Shared by the "Refresh TI Zones" menu item and the refresh drop-down button, so both show
     * the same tooltip.
     */
    private final String REFRESH_TOOL_TIP = "Refresh TI Zone database from switch";
    /**
     * Instance of UIContextRenderer for "New" button.
     */
    private UIContextRenderer newBtnRendr;
    /**
     * Instance of UIContextRenderer for "Edit" button.
     */
    private UIContextRenderer editBtnRendr;
    /**
     * Instance of UIContextRenderer for "Delete" button.
     */
    private UIContextRenderer deleteBtnRendr;
    /**
     * Instance of UIContextRenderer for "Activate" button.
     */
    private UIContextRenderer activateBtnRendr;
    /**
     * Instance of UIContextRenderer for "Deactivate" button.
     */
    private UIContextRenderer deactivateBtnRendr;
    /**
     * Instance of UIContextRenderer for "Allow failover" button.
     */
    private UIContextRenderer alwFailoverBtnRendr;
    /**
     * Instance of UIContextRenderer for "Disallow failover" button.
     */
    private UIContextRenderer disalwFailoverBtnRendr;
    /**
     * Instance of UIContextRenderer for "Apply" button.
     */
    private UIContextRenderer applyBtnRendr;
    /**
     * Instance of UIContextRenderer for "Clear All" button.
     */
    private UIContextRenderer clearAllBtnRendr;
    /**
     * Context-menu listener for the table; createGUI builds it only while this is still null, so
     * the listener is installed on the table once.
     */
    private BTableListener listener = null;

    /**
     * Constructor
     */
    public TIZoneAdminPanel() {
        super();
        // createGUI must run first: refresh sets the Apply button's enabled state, and that button
        // only exists once createGUI has built it.
        createGUI();
        // Loads the table from the cached factory data without going back to the switch, and
        // leaves the panel in the "no unsaved changes" state.
        refresh(false);
    }

    /**
     * This method is to store the edited TI zone. It returns true if name is already present.
     * @param tiZone the edited TIZone
     * @return boolean if corresponding TIZone is already present.
     */
    public boolean setModifiedTIZone(TIZone tiZone) {
        // res becomes true only when a name conflict is found; the caller gets it back, and the
        // table is refreshed only while it stays false.
        boolean res = false;
        StringBuffer errMsgTxt = new StringBuffer();
        // The list of zones to save is created lazily on the first add or edit.
        if (tiZonesToSave == null) {
            this.tiZonesToSave = new ArrayList<TIZone>();
        }
        if (isEditOperation) {
            // A name conflict is only possible when the name was changed. Otherwise the zone's own
            // entry in the factory would always match and block every edit that keeps the name.
            if (!tiZone.toString().equals(tiForEdit.toString())) {
                res = this.isZoneNamePresent(tiZone.toString(),errMsgTxt);
            }
            if (res) {
                BCloseOptionPane.showCloseOptionDialog((Component) this,
                        errMsgTxt.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                // If the dialog returned a clone with no attribute differences, nothing is
                // recorded and the change flag is left as it was.
                if (tiZone.hasAttributeChanged(tiForEdit)) {
                    // The edited zone replaces the currently selected row, which is the row
                    // actionPerformed read tiForEdit from when the edit started.
                    int selectedRow = table.getSelectedRow();
                    tiZone.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
                    tableModel.updateTIZone(tiZone, selectedRow);
                    tiZonesToSave.add(tiZone);
                    // The factory is keyed by name, so the old entry is removed before the edited
                    // clone is added. This keeps a renamed zone from leaving its old name behind.
                    TIZoneFactory.getInstance().removeTIZone(tiForEdit.toString());
                    TIZoneFactory.getInstance().addTIZone(tiZone);
                    setDataChanged(true);
                }
            }
        } else {
            // For a new zone every name check applies. On success the zone is marked NEW,
            // recorded, and added to both the table model and the factory; on conflict the message
            // built by isZoneNamePresent is shown instead.
            if (!isZoneNamePresent(tiZone.toString(),errMsgTxt)) {
                tiZone.setObjectState(TIZone.TIZONE_STATE.NEW);
                tiZonesToSave.add(tiZone);
                tableModel.addTIZone(tiZone);
                TIZoneFactory.getInstance().addTIZone(tiZone);
                setDataChanged(true);
            } else {
                BCloseOptionPane.showCloseOptionDialog((Component) this,
                        errMsgTxt.toString(), "Error", JOptionPane.ERROR_MESSAGE);
                res = true;
            }
        }
        if (!res) {
            refreshTable();
        }
        return res;
    }

    /**
     * Action handler
     */
    public void actionPerformed(ActionEvent evt) {
        // Dispatches on the action command, ignoring case. Every branch that changes zones marks
        // each affected zone's object state and sets the change flag so that Apply becomes
        // enabled.
        int selectedRow = -1;
        TIZone tiZone = null;
        String actionCommand = evt.getActionCommand();
        // The switch is only consulted by the "disallfo" branch, to check for a virtual-fabric
        // base switch.
        Switch czSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        int isVFEnabled = 0;
        if ("new".equalsIgnoreCase(actionCommand)) {
            // One AddTIZoneDialog is created lazily and reused for both adding and editing; later
            // uses just retitle it and reset its default button.
            if (dlg == null) {
                dlg = new AddTIZoneDialog(ZoneAdministration.getInstance().getTopMostFrame(), this, "Add TI Zone");
            } else {
                dlg.setTitle("Add TI Zone");
                dlg.resetDefaultButton();
            }
            // Clearing the edit flag before the modal dialog opens makes the dialog's callback to
            // setModifiedTIZone take the "add" path.
            isEditOperation = false;
            dlg.resetGUI();
            dlg.refresh();
            dlg.showModal();
        } else if ("edit".equalsIgnoreCase(actionCommand)) {
            selectedRow = table.getSelectedRow();
            // The table model is read with a column index equal to its column count; this code
            // treats the value at that index as the TIZone object for the row.
            tiZone = (TIZone) tableModel.getValueAt(selectedRow, tableModel.getColumnCount());
            tiForEdit = tiZone;
            // The dialog edits a clone, so cancelling leaves the original in the table and factory
            // untouched. setModifiedTIZone later compares the clone with tiForEdit to detect
            // changes.
            TIZone tiZoneToEdit = tiForEdit.getClone();
            if (dlg == null) {
                dlg = new AddTIZoneDialog(ZoneAdministration.getInstance().getTopMostFrame(), this, "Edit TI Zone");
            } else {
                dlg.setTitle("Edit TI Zone");
                dlg.resetDefaultButton();
            }
            isEditOperation = true;
            dlg.setTIZoneToEdit(tiZoneToEdit);
            dlg.refresh();
            dlg.showModal();
        } else if ("delete".equalsIgnoreCase(actionCommand)) {
            // The zones are resolved from all selected rows before the dialog opens, so later
            // removals from the model cannot shift which zones get deleted.
            int[] selectedRows = table.getSelectedRows();
            StringBuffer tmp = new StringBuffer("");
            ArrayList tiZoneToDelete = new ArrayList();
            for (int i = 0; i < selectedRows.length; i++) {
                tiZone = (TIZone) tableModel.getValueAt(selectedRows[i], tableModel.getColumnCount());
                tiZoneToDelete.add(tiZone);
                tmp.append(tiZone.toString()).append("\n");
            }
            JTextArea deleteTIZone = new JTextArea(5, 25);
            deleteTIZone.setText(tmp.toString());
            deleteTIZone.setEditable(false);
            deleteTIZone.setCaretPosition(0);
            JScrollPane scrollPanel = new JScrollPane(deleteTIZone);
            scrollPanel.setPreferredSize(new Dimension(200, 100));
            JPanel panel = new JPanel(new BorderLayout());
            BPanel deletePanel = new BPanel();
            GridBagConstraints c = new GridBagConstraints();
            c.weightx = 0.0;
            c.weighty = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            c.gridwidth = GridBagConstraints.REMAINDER;
            deletePanel.add(new JLabel("Delete the below listed TI Zones?"), c);
            panel.add(deletePanel, BorderLayout.NORTH);
            panel.add(scrollPanel, BorderLayout.CENTER);
            // showConfirmDialog returns 0 for YES. Only then is each zone marked DELETED, has its
            // members dropped from the factory's member map, and is removed from the factory and
            // the table model.
            if (JOptionPane.showConfirmDialog(this, panel, "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 0) {
                for (int i = 0; i < tiZoneToDelete.size(); i++) {
                    tiZone = (TIZone) tiZoneToDelete.get(i);
                    tiZone.setObjectState(TIZone.TIZONE_STATE.DELETED);
                    TIZoneFactory.getInstance().removeMembersFromMemberMap(tiZone);
                    TIZoneFactory.getInstance().removeTIZone(tiZone.toString());
                    tableModel.removeTIZone(tiZone);
                }
                tableModel.fireTableDataChanged();
                setDataChanged(true);
            }
            // The table is refreshed even when the user answers No, which leaves the data
            // unchanged.
            refreshTable();
        } else if ("details".equalsIgnoreCase(actionCommand)) {
            selectedRow = table.getSelectedRow();
            tiZone = (TIZone) tableModel.getValueAt(selectedRow, tableModel.getColumnCount());
            // The details dialog is parented on the applet's top-most frame; any exception while
            // building or showing it is only logged.
            Frame parent = ((ZoneAdminApplet) ZoneAdministration.getInstance().getCommunicationInterface()).getTopMostFrame();
            try {
                TIZoneDetailsDialog details = new TIZoneDetailsDialog(parent, tiZone);
                details.setVisible(true);
            } catch (Exception e) {
                logger.error("Error:", e);
            }
        } else if ("activate".equalsIgnoreCase(actionCommand)) {
            // Activate and Deactivate set the configured-active flag on every selected row,
            // including rows that already had that value, and mark each one MODIFIED.
            int[] selectedRows = table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                tiZone = (TIZone) tableModel.getValueAt(selectedRows[i], tableModel.getColumnCount());
                tiZone.setConfiguredActive(true);
                tiZone.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
            }
            setDataChanged(true);
            refreshTable();
        } else if ("deactivate".equalsIgnoreCase(actionCommand)) {
            int[] selectedRows = table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                tiZone = (TIZone) tableModel.getValueAt(selectedRows[i], tableModel.getColumnCount());
                tiZone.setConfiguredActive(false);
                tiZone.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
            }
            setDataChanged(true);
            refreshTable();
        } else if ("allfo".equalsIgnoreCase(actionCommand)) {
            boolean showWarning = false;
            int[] selectedRows = table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                tiZone = (TIZone) tableModel.getValueAt(selectedRows[i], tableModel.getColumnCount());
                // With enhanced TI zones supported, each row is checked separately: rows that pass
                // are switched to failover allowed, and rows that fail are left unchanged and
                // trigger one warning after the loop. Without enhanced support every selected row
                // is switched.
                if (TICommonUtility.getInstance().isEnhancedTIZoneSupported()) {
                    boolean allowFailover = isMemberPartOfOtherTIZone(selectedRows[i], "allfo");
                    // Failover can only be changed if no member is shared with
                    // another TI Zone in the same failover mode.
                    if (allowFailover) {
                        tiZone.setConfiguredFailOverAllowed(true);
                        tiZone.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
                    } else {
                        if (!showWarning) {
                            showWarning = true;
                        }
                    }
                } else {
                    tiZone.setConfiguredFailOverAllowed(true);
                    tiZone.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
                    tiZone.isConfiguredFailOverAllowed();
                }
            }
            // The warning is shown once at most, however many rows failed the member-sharing
            // check.
            if (showWarning) {
                StringBuffer msgTxt = new StringBuffer();
                msgTxt.append("Zone member existing in one TI Zone can be added to another,\n");
                msgTxt.append("only if all the switches in the fabric are running Fabric OS 6.4 or higher and\n");
                msgTxt.append("all the TI Zones which has the selected ports are in same failover mode");
                JOptionPane.showMessageDialog(null, msgTxt.toString());
            }
            setDataChanged(true);
            refreshTable();
        } else if ("disallfo".equalsIgnoreCase(actionCommand)) {
            boolean showWarning = false;
            // On a switch that reports both virtual fabrics enabled and base-switch mode,
            // isVFEnabled is still 0 at this point. The command therefore shows the error and
            // returns without changing any row or the change flag.
            if (czSwitch.isVFEnabled() && czSwitch.isBaseSwitch()) {
                if (isVFEnabled == 0) {
                    String errMsg = "Cannot create TI zone with failover flag disabled on a base switch";
                    JOptionPane.showMessageDialog(null, errMsg, "TIZone Creation", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            int[] selectedRows = table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                tiZone = (TIZone) tableModel.getValueAt(selectedRows[i], tableModel.getColumnCount());
                if (TICommonUtility.getInstance().isEnhancedTIZoneSupported()) {
                    // Mirrors the "allfo" branch with the opposite mode: only rows whose members
                    // are not shared with another zone in the same failover mode are switched to
                    // failover disallowed.
                    boolean disAllowFailover = isMemberPartOfOtherTIZone(selectedRows[i], "disallfo");
                    if (disAllowFailover) {
                        tiZone.setConfiguredFailOverAllowed(false);
                        tiZone.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
                        tiZone.isConfiguredFailOverAllowed();
                    } else {
                        if (!showWarning) {
                            showWarning = true;
                        }
                    }
                } else {
                    tiZone.setConfiguredFailOverAllowed(false);
                    tiZone.setObjectState(TIZone.TIZONE_STATE.MODIFIED);
                    tiZone.isConfiguredFailOverAllowed();
                }
            }
            if (showWarning) {
                StringBuffer msgTxt = new StringBuffer();
                msgTxt.append("Zone member existing in one TI Zone can be added to another,\n");
                msgTxt.append("only if all the switches in the fabric are running Fabric OS 6.4 or higher and\n");
                msgTxt.append("all the TI Zones which has the selected ports are in same failover mode");
                JOptionPane.showMessageDialog(null, msgTxt.toString());
            }
            setDataChanged(true);
            refreshTable();
        } else if ("clearAll".equalsIgnoreCase(actionCommand)) {
            ZoneAdminApplet app = (ZoneAdminApplet) ZoneAdministration.getInstance().getCommunicationInterface();
            // Clearing the configuration is delegated entirely to the applet; this panel does not
            // change its own table or change flag here.
            app.doClearConfigAction();
        } else if ("info".equalsIgnoreCase(actionCommand)) {
            BCloseOptionPane.showCloseOptionDialog((Component) this,
                    "<HTML>Traffic Isolation Zones are one of the types of Traffic Shaping Zones which" +
                    "<BR>control the routing of traffic between set of devices. It defines allowable" +
                    "<BR>paths for frames sent between its members.</HTML>", "TIZone Information",
                    JOptionPane.INFORMATION_MESSAGE);
        } else if ("apply".equalsIgnoreCase(actionCommand)) {
            // Apply asks for confirmation, commits, and then reloads from the switch.
            saveChanges();
        } else if ("refresh".equalsIgnoreCase(actionCommand)) {
            // A YES answer discards all local TI zone edits by reloading from the switch.
            if (JOptionPane.showConfirmDialog(this,
                    "The Refresh Zoning function would overwrite all unsaved local Zoning changes." +
                    "\nIt will replace them with the contents of the zone database from the  switch. \n Are you sure you want to proceed?",
                    "Confirmation", JOptionPane.YES_NO_OPTION) == 0) {
                refresh(true);
            }
        }
    }

    /**
     * This method checks if the parameter "name" has already used by other
     * zoning elements.
     * @param name the name of config  to be added
     * @param errMsg receives the error message if the given name is already used.
     * @return boolean Returns "true" if the provided name cannot be
     * used or "false" if it can be used for the new config
     * that is being added.
     */
    public boolean isZoneNamePresent(String name, StringBuffer errMsg) {
        // The checks run in a fixed order, and the first match appends its message and returns
        // true. For example, a name used only by an alias passes the TI zone and zone checks, then
        // appends ALIAS_ALREADY_EXSITS and returns. errMsg is appended to and never cleared, so
        // callers pass a fresh buffer.
        boolean isPresent = false;

        // Check if other TIZones present
        ResourceBundle resource = ZoneAdministration.getInstance().getResource();
        // TI zones are checked through the factory cache; the other element kinds are looked up in
        // the shared zoning document.
        isPresent = TIZoneFactory.getInstance().isTIZoneExists(name);
        if (isPresent) {
            errMsg.append(resource.getString("TIZONE_ALREADY_EXISTS"));
            return isPresent;
        }
        // Check if same Zone exists
        isPresent = (ZoneAdministration.getInstance().getDocument().findZone(name) != null);
        if (isPresent) {
            errMsg.append(resource.getString("ZONE_ALREADY_EXSITS"));
            return isPresent;
        }
        // Check if same Alias exists
        isPresent = (ZoneAdministration.getInstance().getDocument().findAlias(name) != null);
        if (isPresent) {
            errMsg.append(resource.getString("ALIAS_ALREADY_EXSITS"));
            return isPresent;
        }
        // Check if same QL exists
        isPresent = (ZoneAdministration.getInstance().getDocument().findQuickLoop(name) != null);
        if (isPresent) {
            errMsg.append(resource.getString("QL_ALREADY_EXSITS"));
            return isPresent;
        }
        // Check if same Fabric Assist Zone exists
        isPresent = (ZoneAdministration.getInstance().getDocument().findFabricAssistZone(name) != null);
        if (isPresent) {
            errMsg.append(resource.getString("FA_ALREADY_EXSITS"));
            return isPresent;
        }
        // Check if same Config exists
        isPresent = (ZoneAdministration.getInstance().getDocument().findConfig(name) != null);
        if (isPresent) {
            errMsg.append(resource.getString("CFG_ALREADY_EXSITS"));
            return isPresent;
        }
        // Check if same TIZone_Cfg exists
        isPresent = (ZoneAdministration.getInstance().getDocument().findTIZoneCfg(name) != null);
        if (isPresent) {
            errMsg.append(resource.getString("TIZONE_CFG_ALREADY_EXISTS"));
            return isPresent;
        }
        // Check if config name starts with "d__efault__". This is not allowed.
        isPresent = name.startsWith("d__efault__");
        if (isPresent) {
            errMsg.append(resource.getString("DEFAULT_CFG"));
            return isPresent;
        }

        return isPresent;
    }

    /**
     * This method checks whether the failover mode of the TIZone in the given row
     * can be changed to the mode named by the action command.
     * @param selectedRow the table row of the TIZone
     * @param actionCmd "allfo" or "disallfo"
     * @return FALSE if the TIZone is already in that mode or shares a member with
     * another TIZone in the same failover mode, TRUE otherwise
     */
    public boolean isMemberPartOfOtherTIZone(int selectedRow, String actionCmd) {
        // The selected row's zone is compared against every other row in the table. A shared
        // member blocks the change only when both zones currently have the same failover setting.
        TIZone selectedTIZone = (TIZone) tableModel.getValueAt(selectedRow, tableModel.getColumnCount());

        // If the zone is already in the mode the command asks for, false is returned without
        // scanning other zones.
        String faOper = (selectedTIZone.isConfiguredFailOverAllowed()) ? "allfo" : "disallfo";
        if (faOper.equals(actionCmd)) {
            return false;
        } else {
            // Example: zone A allows failover and the command is "disallfo". If zone B also allows
            // failover and contains a member that is in A, the method returns false. If B
            // disallows failover, the shared member does not block and the scan continues.
            for (int iFirst = 0; iFirst < table.getRowCount(); iFirst++) {
                if (selectedRow != iFirst) {
                    TIZone currentTIZone = (TIZone) tableModel.getValueAt(iFirst, tableModel.getColumnCount());
                    // The other zone's members are copied into a list so that contains() can be
                    // used for each member of the selected zone; matching depends on ZoningElement
                    // equality.
                    ArrayList currentTIZoneMembers = new ArrayList(Arrays.asList(currentTIZone.getMemberArray()));

                    for (Iterator iSecond = selectedTIZone.getMemberList(); iSecond.hasNext();) {
                        ZoningElement element = (ZoningElement) iSecond.next();
                        if (currentTIZoneMembers.contains(element)) {
                            // Check if FA is enabled on both TIZones
                            if (selectedTIZone.isConfiguredFailOverAllowed() == currentTIZone.isConfiguredFailOverAllowed()) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Checks whether any changes to TIZone's saved
     * @return boolean
     */
    public boolean isChangesApplied() {
        // Returns the change flag. It is true while edits are pending, so despite the name a true
        // result means changes have not yet been applied.
        return isDataChanged;
    }

    /**
     * Sets the status od data change
     * @param isChanged the status of data change
     */
    public void setDataChanged(boolean isChanged) {
        isDataChanged = isChanged;
        // Keeps the Apply button in step with the flag; every path that marks data as changed goes
        // through here or sets both directly.
        applyButton.setEnabled(isDataChanged);
    }

    /**
     * Refreshes the GUI TIZone table.
     */
    private void refreshTable() {
        // The table update is queued on the Swing event thread, so it runs after the current
        // event, including any model changes made just before this call.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tableModel.fireTableDataChanged();
                table.updateUI();
            }
        });
    }

    /**
     * To reset the TIZone GUI
     */
    public void reloadTableModel() {
        // avoid copying the array reference
        final ArrayList list = new ArrayList(Arrays.asList(TIZoneFactory.getInstance().getArray()));
        // The enhanced-zone flag is computed from the factory's current list on the calling
        // thread, before the table model is swapped in on the event thread.
        hasETIZone = TICommonUtility.getInstance().hasETIZonesParser(list);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tableModel.setModel(list);
                tableModel.fireTableDataChanged();
                table.updateUI();
            }
        });
    }

    /**
     * To refresh the TIZone GUI
     * @param isRefreshSwitch true if refresh is needed from switch else does refresh from current cache only
     */
    public void refresh(boolean isRefreshSwitch) {
        // With a switch refresh, the factory cache is cleared and the document reloads TI zones
        // before the table is rebuilt. In both cases the change flag is reset. Any exception is
        // only logged, so the table and flag may keep their earlier state.
        try {
            if (isRefreshSwitch) {
                // clear all the cached TIZone's from memory and refresh from switch
                TIZoneFactory.getInstance().clear(isRefreshSwitch);
                ZoneAdministration.getInstance().getDocument().loadTIZones();
            }
            reloadTableModel();
            isDataChanged = false;
            applyButton.setEnabled(isDataChanged);
        } catch (Exception e) {
            logger.error("Error:failed to refresh", e);
        }
    }

    /**
     * Thread is started to save any changes to
     * TIZones to switch
     */
    private void saveChanges() {
        // Answering anything other than YES, including closing the dialog, leaves pending changes
        // and the Apply button as they are.
        int userOption = JOptionPane.showConfirmDialog(this, "Do you want to save the changes?",
                "Confirmation", JOptionPane.YES_NO_OPTION);
        if (userOption == JOptionPane.YES_OPTION) {
            // The flag is cleared before the commit starts, so Apply is disabled while the commit
            // runs.
            isDataChanged = false;
            applyButton.setEnabled(isDataChanged);
            // The commit runs on its own thread, but join() waits here for it to finish before the
            // zones are reloaded from the switch. The reload therefore shows the committed state.
            ZoneCommitThread zct = new ZoneCommitThread((ZoneAdminApplet_SS) (ZoneAdministration.getZoneApplet()), ZoneAdministration.getInstance().getDocument(), 11);
            zct.start();
            try {
                zct.join();
            } catch (InterruptedException e) {
                logger.error("Error:Failed to save the changes", e);
            }
            refresh(true);
        }
    }

    /**
     * To render the GUI
     */
    private void createGUI() {
        // Builds the toolbar, table and Apply panel, then attaches permission renderers and
        // restores saved table preferences. Every button that panel methods later use must exist
        // before the constructor calls refresh.
        this.setLayout(new BorderLayout());

        actionBar = new BFoldableActionBar();
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setAlignmentX(0.5f);

        tableModel = new TIZoneTableModel();
        // The table subclass renders rows for unsaved new or modified zones in italics.
        table = new BSortedTable(tableModel) {

            /**
             * Overriding the prepareRenderer() method to render the row with Changed TI zones in Italic format.
             * (non-Javadoc)
             *
             * @see javax.swing.JTable#prepareRenderer(javax.swing.table.TableCellRenderer,
             *      int, int)
             */

            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
                    int vColIndex) {
                JComponent c = null;
                TIZone tiZone = null;
                try {
                    // If the base renderer throws, the error is logged and null is returned for
                    // that cell.
                    c = (JComponent) super.prepareRenderer(renderer, rowIndex, vColIndex);
                } catch (Exception e) {
                    logger.error("Error:", e);
                    return null;
                }

                // The view row is mapped through the sorter to the model row, so the right zone is
                // found while the table is sorted.
                TIZoneTableModel model = (TIZoneTableModel) getTableSorter().getTableModel();
                tiZone = (TIZone) model.getValueAt(getTableSorter().modelIndex(rowIndex), model.getColumnCount());

                if ((tiZone.getObjectState() == TIZone.TIZONE_STATE.NEW) ||
                        (tiZone.getObjectState() == TIZone.TIZONE_STATE.MODIFIED)) {
                    Font oldFont = c.getFont();
                    c.setFont(new Font(oldFont.getFontName(), Font.ITALIC, oldFont.getSize()));
                    // Painting a NEW or MODIFIED row also sets the change flag directly, so
                    // isChangesApplied reports true once such a row has been drawn.
                    isDataChanged = true;
                }

                return c;
            }
        };

        table.setAlternateRowShadingEnabled(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        if (listener == null) {
            listener = new BTableListener(table) {

                JMenu defaultMenu = null;

                // The action bar's popup is reused for each right-click. The first time a
                // separator and a "Default" submenu are appended. Later, the previous "Default"
                // submenu is removed and a new one built for this mouse event is added, so only
                // one stays in the menu.
                @Override
                protected JPopupMenu buildPopupMenu(MouseEvent e) {
                    JPopupMenu menu = actionBar.getPopup();
                    if (defaultMenu == null) {
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        menu.addSeparator();
                        menu.add(defaultMenu);
                    } else {
                        menu.remove(defaultMenu);
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        menu.add(defaultMenu);
                    }

                    return menu;
                }
            };
            table.installTableContextMenuListener(listener);
        }
        // Selection changes drive button enablement through TableListener.
        table.getSelectionModel().addListSelectionListener(new TableListener());

        // Each action-bar button sends its action command to this panel's actionPerformed; the
        // same button objects are placed on the toolbar below.
        JButton newButton = actionBar.addActionButton("New...", "Create New TI Zone", "new", 'N', this);
        actionBar.addSeparator();
        JButton editButton = actionBar.addActionButton("Edit...", "Edit TI Zone", "edit", 'E', this);
        actionBar.addSeparator();
        JButton deleteButton = actionBar.addActionButton("Delete", "Delete TI Zones", "delete", 'D', this);
        actionBar.addSeparator();
        JButton viewButton = actionBar.addActionButton("View Details", "View TIZone details", "details", 'V', this);
        actionBar.addSeparator();
        JButton activateButton = actionBar.addActionButton("Activate", "Activate TI Zones", "activate", 'A', this);
        JButton deactivateButton = actionBar.addActionButton("Deactivate", "Deactivate TI Zone", "deactivate", 'T', this);
        actionBar.addSeparator();
        JButton allowButton = actionBar.addActionButton("Allow Failover", "Allow Failover for TI Zones", "allfo", 'F', this);
        JButton disallowButton = actionBar.addActionButton("DisAllow Failover", "DisAllow Failover for TI Zones", "disallfo", 'W', this);
        actionBar.addSeparator();

        // Creating Refresh button
        JPopupMenu refreshPopUp = new JPopupMenu();
        // The drop-down combines the applet's fabric-wide refresh item with a TI-zone-only refresh
        // item.
        JMenuItem refreshItem1 = ((ZoneAdminApplet) (ZoneAdministration.getInstance().getCommunicationInterface())).getRefreshFabric();
        final JMenuItem refreshItem2 = new JMenuItem("Refresh TI Zones");
        refreshItem2.setToolTipText(REFRESH_TOOL_TIP);
        // Ctrl+T triggers the TI-zone refresh; the drop-down button's action copies this
        // accelerator.
        refreshItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK, false));
        refreshItem2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // On YES, the applet's message log and status bar are updated before the zones are
                // reloaded from the switch.
                if (JOptionPane.showConfirmDialog(TIZoneAdminPanel.this, "The Refresh TI Zones function would overwrite all unsaved local " +
                        "TI Zone changes." + "\nAre you sure you want to proceed?", "Confirmation",
                        JOptionPane.YES_NO_OPTION) == 0) {
                    ((ZoneAdminApplet) (ZoneAdministration.getInstance().getCommunicationInterface())).appendMessage(
                            "TI Zones information has been refreshed at " +
                            ((ZoneAdminApplet) (ZoneAdministration.getInstance().getCommunicationInterface())).
                            getLatestSwitchTime());
                    ((ZoneAdminApplet) (ZoneAdministration.getInstance().getCommunicationInterface())).
                            displayStatusMessage("TI Zones information refreshed");
                    refresh(true);
                }
            }
        });
        refreshPopUp.add(refreshItem2);
        refreshPopUp.add(refreshItem1);
        // The drop-down button's main action clicks refreshItem2, so pressing the button behaves
        // the same as choosing "Refresh TI Zones" from its menu.
        BDropDownButton refresh = new BDropDownButton(getActionFromMenuItem(refreshItem2, "Refresh"), refreshPopUp);
        refresh.setIcon(ZoneAdminPanel.REFRESH_ICON);
        refresh.setToolTipText(REFRESH_TOOL_TIP);

        JButton clearAllButton = actionBar.addActionButton("Clear All", ProgramResource.getBundle().getString("CLEAR_ALL_TOOLTIP"), "clearAll", 'C', this);
        actionBar.addSeparator();
        JButton infoButton = actionBar.addActionButton("Info", "Information regarding TI Zones", "info", 'I', this);

        // All row-based actions start disabled because nothing is selected yet; TableListener
        // enables them as rows are chosen.
        actionBar.setButtonEnabled("Edit...", false);
        actionBar.setButtonEnabled("Delete", false);
        actionBar.setButtonEnabled("View Details", false);
        actionBar.setButtonEnabled("Activate", false);
        actionBar.setButtonEnabled("Deactivate", false);
        actionBar.setButtonEnabled("Allow Failover", false);
        actionBar.setButtonEnabled("DisAllow Failover", false);
        // display placing of the icons on the tool bar
        toolBar.add(newButton);
        toolBar.addSeparator();
        toolBar.add(editButton);
        toolBar.addSeparator();
        toolBar.add(deleteButton);
        toolBar.addSeparator();
        toolBar.add(viewButton);
        toolBar.addSeparator();
        toolBar.add(activateButton);
        toolBar.add(deactivateButton);
        toolBar.addSeparator();
        toolBar.add(allowButton);
        toolBar.add(disallowButton);
        toolBar.addSeparator();
        refresh.addToToolBar(toolBar);
        toolBar.addSeparator();
        toolBar.add(clearAllButton);
        toolBar.addSeparator();
        toolBar.add(infoButton);
        // Apply is added outside the action bar, in its own panel at the bottom, and is enabled
        // only while the change flag is set.
        applyButton = new JButton("Apply");
        applyButton.setActionCommand("apply");
        applyButton.addActionListener(this);
        applyButton.setEnabled(isDataChanged);
        JPanel applyPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        applyPanel.add(applyButton);

        add(toolBar, BorderLayout.NORTH);
        add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
        add(applyPanel, BorderLayout.SOUTH);
        // Add UI access permission on buttons
        newBtnRendr = new TIZoneUIRenderer(newButton, "ZA_TI_New_Action");
        newBtnRendr.beforeActive();
        editBtnRendr = new TIZoneUIRenderer(editButton, "ZA_TI_Edit_Action");
        editBtnRendr.beforeActive();
        deleteBtnRendr = new TIZoneUIRenderer(deleteButton, "ZA_TI_Delete_Action");
        deleteBtnRendr.beforeActive();
        activateBtnRendr = new TIZoneUIRenderer(activateButton, "ZA_TI_Activate_Action");
        activateBtnRendr.beforeActive();
        deactivateBtnRendr = new TIZoneUIRenderer(deactivateButton,
                "ZA_TI_Deactivate_Action");
        deactivateBtnRendr.beforeActive();
        alwFailoverBtnRendr = new TIZoneUIRenderer(allowButton,
                "ZA_TI_AllowFailover_Action");
        alwFailoverBtnRendr.beforeActive();
        disalwFailoverBtnRendr = new TIZoneUIRenderer(disallowButton,
                "ZA_TI_ DisAllowFailover_Action");
        disalwFailoverBtnRendr.beforeActive();
        applyBtnRendr = new TIZoneUIRenderer(applyButton, "ZA_TI_ Apply_Action");
        applyBtnRendr.beforeActive();
        clearAllBtnRendr = new TIZoneUIRenderer(clearAllButton, "ZA_ClearCfg_Action");
        clearAllBtnRendr.beforeActive();
        // Saved column settings for this table are restored under the key "tizone.table".
        WTPreferences.getInstance().restore(table, "tizone.table");
    }

    /**
     * This flag is true when enhance tizones are present.
     */
    public boolean hasETIZone() {
        // Set by reloadTableModel from the zone list it loads.
        return hasETIZone;
    }

    /**
     * Builds an action that clicks the given menu item and copies its
     * accelerator, tooltip and icon.
     */
    private Action getActionFromMenuItem(final JMenuItem item, String name) {

        // The returned action clicks the given menu item, so the item's listeners run. Its
        // accelerator, tooltip and icon are copied once, at creation time.
        Action action = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                item.doClick();
            }
        };

        action.putValue(Action.ACCELERATOR_KEY, item.getAccelerator());
        action.putValue(Action.NAME, name);
        action.putValue(Action.SHORT_DESCRIPTION, item.getToolTipText());
        action.putValue(Action.SMALL_ICON, item.getIcon());

        return action;
    }

    /**
     * Inner class, listener for TableModel.
     */
    private class TableListener implements ListSelectionListener {

        /**
         * Value change listener. Enables buttons on selection change.
         */
        public void valueChanged(ListSelectionEvent e) {
            // Each flag turns true as soon as one selected zone could change in that direction,
            // and stays true for the rest of the loop. Example: selecting one active and one
            // inactive zone enables both Activate and Deactivate.
            boolean canAllowFailover = false;
            boolean canDisallowFailover = false;
            boolean canActivate = false;
            boolean canDeactivate = false;
            int[] rows = table.getSelectedRows();
            int n = rows.length;
            // With nothing selected every row-based action is disabled; the four flags stay false,
            // so the calls after this block keep those buttons off.
            if (n == 0) {
                actionBar.setButtonEnabled("Edit...", false);
                actionBar.setButtonEnabled("Delete", false);
                actionBar.setButtonEnabled("View Details", false);
                actionBar.setButtonEnabled("Activate", false);
                actionBar.setButtonEnabled("Deactivate", false);
                actionBar.setButtonEnabled("Allow Failover", false);
                actionBar.setButtonEnabled("DisAllow Failover", false);
            } else {
                for (int i = 0; i < n; i++) {
                    TIZone tizone = (TIZone) tableModel.getValueAt(rows[i], tableModel.getColumnCount());
                    if (!canAllowFailover)
                        canAllowFailover = !tizone.isConfiguredFailOverAllowed();
                    if (!canDisallowFailover)
                        canDisallowFailover = tizone.isConfiguredFailOverAllowed();
                    if (!canActivate)
                        canActivate = !tizone.isConfiguredActive();
                    if (!canDeactivate)
                        canDeactivate = tizone.isConfiguredActive();
                }
            }

            // Edit and View Details need exactly one row; Delete works on any non-empty selection.
            if (n == 1) {
                actionBar.setButtonEnabled("Edit...", true);
                actionBar.setButtonEnabled("Delete", true);
                actionBar.setButtonEnabled("View Details", true);
            }
            if (n > 1) {
                actionBar.setButtonEnabled("Edit...", false);
                actionBar.setButtonEnabled("Delete", true);
                actionBar.setButtonEnabled("View Details", false);
            }
            actionBar.setButtonEnabled("Activate", canActivate);
            actionBar.setButtonEnabled("Deactivate", canDeactivate);
            actionBar.setButtonEnabled("Allow Failover", canAllowFailover);
            actionBar.setButtonEnabled("DisAllow Failover", canDisallowFailover);
            // Renderers run after the selection logic, so a missing or read-only permission
            // disables a button even when the selection would allow it.
            if (editBtnRendr != null) {
                editBtnRendr.render();
            }
            if (deleteBtnRendr != null) {
                deleteBtnRendr.render();
            }
            if (activateBtnRendr != null) {
                activateBtnRendr.render();
            }
            if (deactivateBtnRendr != null) {
                deactivateBtnRendr.render();
            }
            if (alwFailoverBtnRendr != null) {
                alwFailoverBtnRendr.render();
            }
            if (disalwFailoverBtnRendr != null) {
                disalwFailoverBtnRendr.render();
            }
            if (applyBtnRendr != null) {
                applyBtnRendr.render();
            }
        }
    }

    /**
     * Inner class, for showing details of TIZone.
     */
    private class TIZoneDetailsDialog extends BCloseDialog {

        /**
         * The zone whose values the property panel displays.
         */
        private TIZone tiZone;

        TIZoneDetailsDialog(Frame frame, TIZone tiZone) throws Exception {
            super(frame);
            this.tiZone = tiZone;
            initialize();
            // The size and location are set after initialize(), on the dialog it built.
            setSize(400, 350);
            setTitle("TIZone Details");
            setResizable(true);
            setLocationRelativeTo(TIZoneAdminPanel.this);
        }

        /**
         * Builds a property list with six entries: the formatted name, configured status and
         * failover, enabled status and failover, and the member list.
         */
        protected BPanel createMainPanel() {
            DefaultPropertyModel model = new DefaultPropertyModel();

            // Add properties
            model.addProperty(new Property("Name", tiZone.toFormatedString(), String.class, "Name"));
            model.addProperty(new Property("Configured Status", ((tiZone.isConfiguredActive()) ? "Active" : "Inactive"), String.class, "Configured Status"));
            model.addProperty(new Property("Configured FailOver", ((tiZone.isConfiguredFailOverAllowed()) ? "Allowed" : "Disallowed"), String.class, "Configured FailOver"));
            model.addProperty(new Property("Enabled Status", ((tiZone.isEnabledActive()) ? "Active" : "Inactive"), String.class, "Enabled Status"));
            model.addProperty(new Property("Enabled FailOver", ((tiZone.isEnabledFailOverAllowed()) ? "Allowed" : "Disallowed"), String.class, "Enabled FailOver"));
            model.addProperty(new Property("Members", tiZone.getChildrenList(), List.class, "Members"));

            BPropertyPanel panel = new BPropertyPanel(model, "", 1, null, false);

            return panel;
        }

        /**
         * OK only closes the dialog; nothing shown in it is edited.
         */
        protected void okButtonHandler() throws Exception {
            this.dispose();
        }
    }

    /**
     * Applies access permissions to a toolbar button. No-access and read-only both disable the
     * button in the action bar and on the component, and add a matching tooltip. Full access
     * changes nothing, so the selection logic decides enablement.
     */
    private class TIZoneUIRenderer extends AbstractUIContextRenderer {

        public TIZoneUIRenderer(Component component, String operation) {
            super(component, operation);
        }

        public void renderFullAccessView() {
            renderView(PermissionType.FullAccess);
        }

        public void renderNoAccessView() {
            renderView(PermissionType.NoAccess);
        }

        public void renderReadOnlyView() {
            renderView(PermissionType.ReadOnly);
        }

        public void renderFilterNeededView() {
            //not used
        }

        public void addStateChangeListener() {
            //not used
        }

        public void removeStateChangeListener() {
            //not used
        }

        @SuppressWarnings("deprecation")
        private void renderView(PermissionType type) {
            if (type == PermissionType.NoAccess) {
                // The action-bar entry is found by the button's visible text, so it must match the
                // label used when the button was added.
                actionBar.setButtonEnabled(((JButton) (getComponent())).getText(), false);
                getComponent().setEnabled(false);
                DefaultUIContextRenderer.attachPermissionInToolTip((JButton) getComponent(),
                        DefaultUIContextRenderer.NoAccess_Tip);
            }
            if (type == PermissionType.ReadOnly) {
                // Read-only access disables the button exactly as no-access does; only the
                // attached tooltip differs.
                actionBar.setButtonEnabled(((JButton) (getComponent())).getText(), false);
                getComponent().setEnabled(false);
                DefaultUIContextRenderer.attachPermissionInToolTip((JButton) getComponent(),
                        DefaultUIContextRenderer.ReadOnly_Tip);
            }
        }

    }
}
