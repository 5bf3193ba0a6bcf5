/*
 * Handles the rule commands of a policy dialog. Add and copy open an IPFilterRuleDialog for the
 * parent policy and differ only in the final flag. Delete removes the selected rows from the
 * table's original model, but only when the parent dialog reports that the last rule of the active
 * policy is not being deleted; otherwise an error is shown instead.
 */
package com.obroren.web.admin.ipfilter.events;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.admin.ipfilter.IPFilterPolicyDialog;
import com.obroren.web.admin.ipfilter.IPFilterRuleDialog;
import com.obroren.web.admin.ipfilter.model.IPFilterRuleTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class IPFilterRuleEvents implements ActionListener {

    /**
     * The policy dialog that supplies the policy type, the rule count, the rules table and the
     * active-policy check.
     */
    private IPFilterPolicyDialog parent;
    private static Logger logger = WTLoggerFactory
            .getLogger(IPFilterRuleEvents.class);

    public IPFilterRuleEvents(IPFilterPolicyDialog parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        // Commands must match these strings exactly, spacing included; any other command is
        // ignored.
        if (e.getActionCommand().equals("Add Rule ...")) {
            doAddRule();
        } else if (e.getActionCommand().equals("Delete Rule...")) {
            // The parent decides whether this deletion would empty the active policy; if so, no
            // rows are removed.
            if (!parent.lastRuleInActivePolicyDeleted()) {
                doDeleteRule();
            } else {
                JOptionPane
                        .showMessageDialog(
                                parent,
                                "Active IPFilter Policy cannot be empty.",
                                "Error Message", JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (e.getActionCommand().equals("Copy To New Rule")) {
            doCopyRule();
        }

    }

    private void doAddRule() {
        IPFilterRuleDialog policyDialog = new IPFilterRuleDialog(parent, parent
                .getIPPolicyType(), parent.getRuleCount(), false);
        displayPolicyDialog(policyDialog);
    }

    private void doDeleteRule() {

        BSortedTable table = parent.getRulesTable();
        int[] selectedRow = table.getSelectedRows();
        // Rows are resolved through the unsorted original model; the sorted table's
        // getSelectedRows gives its indices.
        IPFilterRuleTableModel model = ((IPFilterRuleTableModel) table
                .getOriginalModel());

        // Walking from the last selected index to the first removes later rows first, so the
        // indices not yet visited still point at the same rows, given ascending selection order.
        for (int row = selectedRow.length - 1; row >= 0; row--) {
            model.deleteRule(model.getRowObject(selectedRow[row]));
        }

        // A single change event after all deletions lets the table redraw once; it is fired even
        // when nothing was selected.
        model.fireTableDataChanged();

    }

    private void doCopyRule() {
        // clone
        IPFilterRuleDialog policyDialog = new IPFilterRuleDialog(parent, parent.getIPPolicyType(), parent.getRuleCount(), true);
        displayPolicyDialog(policyDialog);
    }

    /**
     * display policy dialog window
     *
     * @param policyDialog
     */
    private void displayPolicyDialog(IPFilterRuleDialog policyDialog) {
        // display the policy dialog
        try {
            // Failures in initialize or while showing the dialog are logged only, without a
            // message to the user.
            policyDialog.initialize();
            policyDialog.setVisible(true);

        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }
}
