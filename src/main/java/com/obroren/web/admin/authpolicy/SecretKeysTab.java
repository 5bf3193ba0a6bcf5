/*
 * Shows the shared secret key pairs from AuthPolicyConfig in a sortable table, with Add, Edit,
 * Delete and Delete All buttons and a context menu built on the button bar's popup. refreshTab
 * loads the pairs, lets the applet main panel scan them for errors and swaps them into
 * SecretKeyTableModel. It then repaints on the event thread and sets the Delete All state there.
 * ButtonActionHandler opens AddSecretKeysDialog, or asks for confirmation and calls
 * AuthPolicyConfig, then refreshes; TableSelectionListener enables Delete and Edit from the
 * selection count. The table stays empty until refreshTab is first called.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.dm.authpolicy.SecretKeyPair;
import com.obroren.dm.authpolicy.SecretKeyPairContainer;
import com.obroren.web.admin.AuthPolicyPanel;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * 
 * Panel to handle the Secret key pair management
 * 
 * 
 */
public class SecretKeysTab extends JPanel {

    private AuthPolicyPanel parentPnl;
    private BPanel secretButtonPnl;
    /**
     * Buttons are enabled and disabled through this bar by name strings such as 'Delete' and
     * 'Edit...', which must match the names given when the buttons are added.
     */
    private BFoldableActionBar buttonBar;
    private JButton addBtn;
    private JButton deleteBtn;
    private JButton deleteAllBtn;
    private JButton editBtn;
    private BSortedTable keysTable;
    private SecretKeyTableModel keysTableModel;
    /**
     * Last container loaded by refreshTab; null until the first refresh.
     */
    private SecretKeyPairContainer keysContainer;

    /**
     * Each binds one button to a UI context key; the delete and delete-all buttons share the same
     * key.
     */
    private UIContextRenderer r_addSecretKeyBtn, r_editSecretKeyBtn, 
        r_deleteKeyBtn, r_deleteAllKeysBtn;
    
    public SecretKeysTab(AuthPolicyPanel parentPnl) {
        this.parentPnl = parentPnl;
        setLayout(new BorderLayout());
        add(getSecretTabActionPanel(), BorderLayout.EAST);
        keysTableModel = new SecretKeyTableModel();
        keysTable = new BSortedTable(keysTableModel);
        keysTable.getSelectionModel().addListSelectionListener(
                        new TableSelectionListener(keysTable));
        // Field initializers run before this body, so listener is still null here and the context
        // menu listener is installed once per tab.
        if (listener == null) {
            listener = new BTableListener(keysTable) {
                JMenu defaultMenu = null;

                // The bar's popup is reused on every right click. The first time, a separator and
                // a Default menu are appended. Later, the previous Default menu is removed and a
                // fresh one from getDefaultMenu(e) is added, so the popup keeps one separator and
                // one Default menu.
                protected JPopupMenu buildPopupMenu(MouseEvent e) {
                    JPopupMenu popup = buttonBar.getPopup();
                    if (defaultMenu == null) {
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        popup.addSeparator();
                        popup.add(defaultMenu);
                    } else {
                        popup.remove(defaultMenu);
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        popup.add(defaultMenu);
                    }
                    return popup;
                }
            };
            keysTable.installTableContextMenuListener(listener);
        }
        // Restores saved table settings stored under this key; the key must stay the same for
        // saved preferences to apply.
        WTPreferences.getInstance().restore(keysTable,
                        "switch.admin.secretkeys.table");
        add(keysTable.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    /**
     * Called after every handled button action. The data swap happens on the calling thread; the
     * table change event, repaint and button states are queued to the event thread.
     */
    public void refreshTab() {
        keysContainer = AuthPolicyConfig.getInstance().getAllSecretKeyPairs(true);
        parentPnl.getAppletMainPanel().scanErrorsInDataModel(keysContainer);
        keysTableModel.setDataModel(keysContainer.getKeyPairs());

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                keysTableModel.fireTableDataChanged();
                keysTable.updateUI();
                // Delete All follows whether any rows exist; with no rows Delete is turned off
                // too, since nothing can be selected. Edit is left to the selection listener.
                if (keysTable.getRowCount() > 0) {
                    buttonBar.setButtonEnabled("Delete All", true);
                } else {
                    buttonBar.setButtonEnabled("Delete All", false);
                    buttonBar.setButtonEnabled("Delete", false);
                }
            }
        });
    }

    private BPanel getSecretTabActionPanel() {
        secretButtonPnl = new BPanel();
        buttonBar = new BFoldableActionBar();
        ButtonActionHandler handler = new ButtonActionHandler();

        addBtn = buttonBar.addActionButton(
                        "Add...", "Add key pairs", "Add", 'A',
                        handler);

        editBtn = buttonBar.addActionButton(
                        "Edit...", "Edit key pair", "Edit...", 'E',
                        handler);

        deleteBtn = buttonBar.addActionButton(
                        "Delete", "Delete key pairs", "Delete", 'D',
                        handler);

        deleteAllBtn = buttonBar.addActionButton(
                        "Delete All", "Delete All key pairs", "Delete All",
                        'L', handler);

        // Buttons stack in column 0, rows 0 to 3, with no weight; the glue in row 4 takes all the
        // spare weight, so the buttons stay at the top.
        GridBagConstraints gBagCons = new GridBagConstraints();
        gBagCons.gridwidth = 1;
        gBagCons.gridheight = 1;
        gBagCons.weightx = 0;
        gBagCons.weighty = 0;
        gBagCons.insets = new Insets(5, 10, 5, 10);
        gBagCons.ipadx = 20;
        gBagCons.anchor = GridBagConstraints.NORTH;
        gBagCons.fill = GridBagConstraints.HORIZONTAL;
        gBagCons.gridx = 0;
        gBagCons.gridy = 0;
        secretButtonPnl.add(addBtn, gBagCons);
        gBagCons.gridy = 1;
        secretButtonPnl.add(editBtn, gBagCons);
        gBagCons.gridy = 2;
        secretButtonPnl.add(deleteBtn, gBagCons);
        gBagCons.gridy = 3;
        secretButtonPnl.add(deleteAllBtn, gBagCons);
        gBagCons.fill = GridBagConstraints.BOTH;
        gBagCons.weightx = 1;
        gBagCons.weighty = 1;
        gBagCons.gridwidth = GridBagConstraints.REMAINDER;
        gBagCons.gridy = 4;
        secretButtonPnl.add(Box.createGlue(), gBagCons);
        // Nothing is loaded or selected yet, so only Add starts enabled.
        buttonBar.setButtonEnabled("Delete", false);
        buttonBar.setButtonEnabled("Delete All", false);
        buttonBar.setButtonEnabled("Edit...", false);
        
        r_addSecretKeyBtn = new DefaultUIContextRenderer(
                this.addBtn,  "SA_SECRET_Add_Secret_Btn");
        r_addSecretKeyBtn.beforeActive();
        
        r_editSecretKeyBtn = new DefaultUIContextRenderer(
                this.editBtn,  "SA_SECRET_Edit_Secret_Btn");
        r_editSecretKeyBtn.beforeActive();
        
        r_deleteKeyBtn = new DefaultUIContextRenderer(
                this.deleteBtn,  "SA_SECRET_Delete_Secret_Btn");
        r_deleteKeyBtn.beforeActive();
        
        r_deleteAllKeysBtn = new DefaultUIContextRenderer(
                this.deleteAllBtn,  "SA_SECRET_Delete_Secret_Btn");
        r_deleteAllKeysBtn.beforeActive();
        return secretButtonPnl;
    }

    /**
     * keyDialog is created once and reused for both add and edit, so its title is the one from
     * whichever action created it first.
     */
    private class ButtonActionHandler implements ActionListener {
        private AddSecretKeysDialog keyDialog;

        public void actionPerformed(ActionEvent e) {
            String actionCmd = e.getActionCommand();
            // Commands are compared ignoring case; a command matching no branch still reaches
            // refreshTab.
            if ("Add".equalsIgnoreCase(actionCmd)) {
                if (keyDialog == null) {
                    keyDialog = new AddSecretKeysDialog(
                                    parentPnl.getParentFrame(),
                                    "Add Shared Secret Keys");
                }
                keyDialog.setMode(AddSecretKeysDialog.DIALOG_MODE.ADD);
                keyDialog.cleanGUI();
                keyDialog.showModal();

            } else if ("Delete".equalsIgnoreCase(actionCmd)) {
                int rows[] = keysTable.getSelectedRows();
                int option = JOptionPane
                                .showConfirmDialog(
                                                SecretKeysTab.this,
                                                "Are you sure that you want to delete the selected secret key(s)?",
                                                "Confirmation",
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.QUESTION_MESSAGE);
                // Only YES_OPTION (0) goes on; No, or closing the prompt, returns without a
                // refresh.
                if (0 != option) // for yes option..
                    return;
                ArrayList keypairsToRemove = new ArrayList();
                // Asking for column getColumnCount(), which is 3, goes past the three real
                // columns, so getValueAt's default branch returns the whole SecretKeyPair.
                for (int i = 0; i < rows.length; i++) {
                    SecretKeyPair pair = (SecretKeyPair) keysTableModel
                                    .getValueAt(rows[i],
                                                    keysTableModel
                                                                    .getColumnCount());
                    keypairsToRemove.add(pair);
                }

                try {
                    AuthPolicyConfig.getInstance().removeSharedKeyPairs(
                                    keypairsToRemove);
                } catch (Exception ex) {
                    // On failure the error goes to the main panel and an error dialog; the tab is
                    // still refreshed below.
                    parentPnl.getAppletMainPanel().handleError(ex);
                    BCloseOptionPane.showCloseOptionDialog(SecretKeysTab.this,
                                    "Failed to delete Secret key(s)",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
                }

            } else if ("Delete All".equalsIgnoreCase(actionCmd)) {
                // Pop-up a confirmation dialog...
                int option = JOptionPane
                                .showConfirmDialog(
                                                SecretKeysTab.this,
                                                "Are you sure that you want to delete all the secret keys?",
                                                "Confirmation",
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.QUESTION_MESSAGE);

                if (0 != option) // for yes option.
                    return;

                try {
                    AuthPolicyConfig.getInstance().removeAllKeyPairs();
                } catch (Exception ex) {
                    parentPnl.getAppletMainPanel().handleError(ex);
                    BCloseOptionPane.showCloseOptionDialog(SecretKeysTab.this,
                                    "Failed to delete all Secret keys",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
                }

            } else if ("Edit...".equalsIgnoreCase(actionCmd)) {
                // Edit is only enabled with exactly one row selected, so getSelectedRow names that
                // row.
                SecretKeyPair pair = (SecretKeyPair) keysTableModel
                                .getValueAt(keysTable.getSelectedRow(),
                                                keysTableModel.getColumnCount());

                if (keyDialog == null) {
                    keyDialog = new AddSecretKeysDialog(
                                    parentPnl.getParentFrame(),
                                    "Edit Shared Secret Key");
                }
                keyDialog.setMode(AddSecretKeysDialog.DIALOG_MODE.EDIT);
                keyDialog.setSecretKeyToEdit(pair);
                keyDialog.cleanGUI();
                keyDialog.showModal();
            }
            // Reached by every branch that does not return early, so the table shows the state
            // after the change or the failure.
            refreshTab();
        }
    }

    /**
     * keyList holds SecretKeyPair objects. Columns 0 to 2 show WWN, domain ID and switch name, and
     * any other index returns the pair itself.
     */
    private class SecretKeyTableModel extends AbstractTableModel {
        private final String colNames[] = { "Switch WWN", "Domain ID",
                        "Switch Name" };
        private ArrayList keyList = new ArrayList();

        /**
         * Copies the collection into a new list, so later adds or removes on the collection leave
         * the rows unchanged; the caller must fire a table change to show the new rows.
         */
        public void setDataModel(Collection keys) {
            keyList = new ArrayList(keys);
        }

        public int getColumnCount() {
            return colNames.length;
        }

        public int getRowCount() {
            return keyList.size();
        }

        public String getColumnName(int columnIndex) {
            return colNames[columnIndex];
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Object value = null;
            SecretKeyPair pair = (SecretKeyPair) keyList.get(rowIndex);
            switch (columnIndex) {
            case 0:
                value = pair.getSwitchWWN();
                break;
            case 1:
                value = pair.getDomainID();
                break;
            case 2:
                value = pair.getSwitchName();
                break;
            default:
                value = pair;
                break;
            }
            return value;
        }
    }

    private class TableSelectionListener implements ListSelectionListener {
        private BSortedTable table;

        public TableSelectionListener(BSortedTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
            // E.g. two selected rows turn Delete on and Edit off; zero rows turn both off; one row
            // turns both on.
            int rowCount = table.getSelectedRowCount();
            if (rowCount > 0) {
                buttonBar.setButtonEnabled("Delete", true);
            } else {
                buttonBar.setButtonEnabled("Delete", false);
            }
            if (rowCount == 1) {
                buttonBar.setButtonEnabled("Edit...", true);
            } else {
                buttonBar.setButtonEnabled("Edit...", false);
            }
        }
    }

    private BTableListener listener = null;
}
