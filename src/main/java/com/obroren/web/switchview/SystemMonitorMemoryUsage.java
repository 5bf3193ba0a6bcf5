/*
 * Shows the memory figures of the system monitor as read-only text fields in a GridBag grid with
 * rows of label, value and unit. It holds no data logic: SystemMonitorDialog adds it as a tab,
 * using getDisplayName and getTip as the tab label and tooltip. Its updateSystemMonitorData writes
 * each value into the fields through the public getters when the monitor reports area 2. The
 * fields exist after construction, so the dialog can call the getters at any time afterwards.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.newfw.FabricWatchConstants;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is used to display current Memory Usage status.
 * 
 */

public class SystemMonitorMemoryUsage extends JPanel implements
        FabricWatchConstants {

    /**
     * Receives the monitor's current usage string exactly as reported, shown beside a "KB" unit.
     */
    private JTextField usedMemoryField = null;

    /**
     * Receives the total available memory string; the dialog also parses it as the divisor for the
     * percentage.
     */
    private JTextField totalMemoryField = null;

    /**
     * Shows total minus used, computed by the dialog with Integer.parseInt, e.g. total 1000 and
     * used 250 give "750".
     */
    private JTextField freeMemoryField = null;

    /**
     * Shows the limit integer, next to a "%" unit label.
     */
    private JTextField usedMemoryLimitField = null;

    /**
     * Shows the polling interval in seconds; the dialog multiplies this same value by 1000 for its
     * refresher.
     */
    private JTextField pollingIntervalField = null;

    /**
     * Shows the retry count as a plain integer with no unit label.
     */
    private JTextField noOfRetriesField = null;

    /**
     * Shows the action text the dialog maps from the action code: "None", "raslog", "snmp" or
     * "raslog, snmp".
     */
    private JTextField usedActionField = null;

    /**
     * Shows the rounded used percentage, e.g. 250 of 1000 gives 25.0 and Math.round gives 25,
     * which Double.toString renders as "25.0".
     */
    private JTextField usedMemoryPercentageField = null;

    /** Creates the memory usage panel */
    public SystemMonitorMemoryUsage() {
        // Builds the whole layout eagerly, so every field exists before the dialog can set any
        // text.
        initComponents();
    }

    /**
     * Builds a labelled grid with a label column and value column, and a unit column at x = 2. The
     * used-memory row nests the field, "KB" and the percentage field in a sub-panel so they share
     * one cell.
     */
    private void initComponents() {

        // jLabel1 is reused for the unit labels below; each reassignment adds a new label, so the
        // earlier ones stay in the panel.
        JLabel jLabel1, jLabel2, jLabel3, jLabel4, jLabel5, jLabel6, jLabel7;
        JPanel jPanel1 = new JPanel();
        jPanel1.setLayout(new GridBagLayout());
        // Shared by every cell of the main grid; the nested panel pp uses its own tighter insets
        // instead.
        Insets cellInsets = new Insets(4, 6, 2, 2);
        int cellX = 0;
        int cellY = 0;

        // pp holds the used-memory field, its "KB" unit and the percentage field so they sit in
        // one cell of column 1.
        JPanel pp = new JPanel();
        pp.setLayout(new GridBagLayout());
        jLabel1 = new JLabel("Used Memory");
        // Spans three columns with weights 1.1 and 0.1, unlike the other labels, which each take
        // one cell.
        jPanel1.add(jLabel1, AwtUtil.getGBConstraints(cellX, cellY, 1.1, .1, 3, 1,
                cellInsets, true, true));
        jLabel2 = new JLabel("Total Memory");
        jPanel1.add(jLabel2, AwtUtil.getGBConstraints(cellX, cellY + 1, 0.0, 0.0,
                1, 1, cellInsets, GridBagConstraints.WEST, true, true));
        jLabel3 = new JLabel("Free Memory");
        jPanel1.add(jLabel3, AwtUtil.getGBConstraints(cellX, cellY + 2, 0.0, 1.0,
                1, 1, cellInsets, GridBagConstraints.WEST, true, false));
        jLabel4 = new JLabel("Used Memory Limit");
        jPanel1.add(jLabel4, AwtUtil.getGBConstraints(cellX, cellY + 3, 0.0, 0.0,
                1, 1, cellInsets, GridBagConstraints.WEST, true, true));
        jLabel5 = new JLabel("Polling Interval");
        jPanel1.add(jLabel5, AwtUtil.getGBConstraints(cellX, cellY + 4, 0.0, 1.0,
                1, 1, cellInsets, GridBagConstraints.WEST, true, false));
        jLabel6 = new JLabel("No of Retries");
        jPanel1.add(jLabel6, AwtUtil.getGBConstraints(cellX, cellY + 5, 0.0, 0.0,
                1, 1, cellInsets, GridBagConstraints.WEST, true, true));

        jLabel7 = new JLabel("Actions");
        jPanel1.add(jLabel7, AwtUtil.getGBConstraints(cellX, cellY + 6, 0.0, 0.0,
                1, 1, cellInsets, GridBagConstraints.WEST, true, true));

        // The getters create the fields lazily, so the fields must be obtained through these calls
        // before the setEditable calls below dereference them directly.
        pp.add(getUsedMemoryField(), AwtUtil.getGBConstraints(cellX, cellY, 0.0,
                1.0, 1, 1, new Insets(2, 0, 2, 2), GridBagConstraints.WEST, true,
                false));
        // The right inset of 6 separates this unit from the percentage field that follows it in
        // pp.
        jLabel1 = new JLabel("KB");
        pp.add(jLabel1, AwtUtil.getGBConstraints(cellX + 1, cellY, 0.0, 1.0, 1,
                1, new Insets(2, 4, 2, 6), GridBagConstraints.WEST, true, false));
        pp.add(getUsedMemoryPercentageField(), AwtUtil.getGBConstraints(cellX + 2,
                cellY, 0.0, 1.0, 1, 1, new Insets(2, 0, 2, 2),
                GridBagConstraints.WEST, true, false));
        // pp goes in the value column of the first row, so the used-memory values line up with the
        // fields below.
        jPanel1.add(pp, AwtUtil.getGBConstraints(cellX + 1, cellY, 0.0, 1.0, 1, 1,
                cellInsets, GridBagConstraints.WEST, true, false));

        jPanel1.add(getTotalMemoryField(), AwtUtil.getGBConstraints(cellX + 1,
                cellY + 1, 0.0, 0.0, 1, 1, cellInsets, GridBagConstraints.WEST,
                true, true));

        jPanel1.add(getFreeMemoryField(), AwtUtil.getGBConstraints(cellX + 1,
                cellY + 2, 0.0, 1.0, 1, 1, cellInsets, GridBagConstraints.WEST,
                true, false));

        jPanel1.add(getUsedMemoryLimitField(), AwtUtil.getGBConstraints(cellX + 1,
                cellY + 3, 0.0, 0.0, 1, 1, cellInsets, GridBagConstraints.WEST,
                true, true));

        jPanel1.add(getPollingIntervalField(), AwtUtil.getGBConstraints(cellX + 1,
                cellY + 4, 0.0, 1.0, 1, 1, cellInsets, GridBagConstraints.WEST,
                true, false));

        jPanel1.add(getNoOfRetriesField(), AwtUtil.getGBConstraints(cellX + 1,
                cellY + 5, 0.0, 0.0, 1, 1, cellInsets, GridBagConstraints.WEST,
                true, true));

        jPanel1.add(getUsedActionField(), AwtUtil.getGBConstraints(cellX + 1,
                cellY + 6, 0.0, 0.0, 1, 1, cellInsets, GridBagConstraints.WEST,
                true, true));

        // This "%" sits beside the used-memory row and labels the percentage field inside the
        // nested panel.
        jLabel1 = new JLabel("%");
        jPanel1.add(jLabel1, AwtUtil.getGBConstraints(cellX + 2, cellY, 0.0, 1.0,
                1, 1, cellInsets, GridBagConstraints.WEST, true, false));

        jLabel1 = new JLabel("KB");
        jPanel1.add(jLabel1, AwtUtil.getGBConstraints(cellX + 2, cellY + 1, 0.0,
                0.0, 1, 1, cellInsets, GridBagConstraints.WEST, true, true));

        jLabel1 = new JLabel("KB");
        jPanel1.add(jLabel1, AwtUtil.getGBConstraints(cellX + 2, cellY + 2, 0.0,
                1.0, 1, 1, cellInsets, GridBagConstraints.WEST, true, false));
        // The used-memory limit is shown as a percentage, unlike the KB rows above it.
        jLabel1 = new JLabel("%");
        jPanel1.add(jLabel1, AwtUtil.getGBConstraints(cellX + 2, cellY + 3, 0.0,
                0.0, 1, 1, cellInsets, GridBagConstraints.WEST, true, true));

        jLabel1 = new JLabel("sec");
        jPanel1.add(jLabel1, AwtUtil.getGBConstraints(cellX + 2, cellY + 4, 0.0,
                1.0, 1, 1, cellInsets, GridBagConstraints.WEST, true, false));

        // Read-only so the user cannot edit what the dialog shows; setText still works from code.
        usedMemoryField.setEditable(false);
        totalMemoryField.setEditable(false);
        freeMemoryField.setEditable(false);
        usedMemoryLimitField.setEditable(false);
        pollingIntervalField.setEditable(false);
        noOfRetriesField.setEditable(false);
        usedActionField.setEditable(false);
        usedMemoryPercentageField.setEditable(false);

        // The TitledPanel result is not kept, and jPanel1 itself is added below, so whether the
        // title shows depends on what that constructor does to jPanel1.
        new TitledPanel(jPanel1, getTitleName());
        this.setLayout(new BorderLayout());
        this.add(jPanel1, BorderLayout.CENTER);

    }// end of initComponents()

    // getters
    public JTextField getUsedMemoryField() {
        // Each getter creates its field on the first call and returns that same instance
        // afterwards; the number is the preferred width in columns.
        if (usedMemoryField == null)
            usedMemoryField = new JTextField(7);
        return usedMemoryField;
    }

    public JTextField getTotalMemoryField() {
        if (totalMemoryField == null)
            totalMemoryField = new JTextField(10);
        return totalMemoryField;
    }

    public JTextField getFreeMemoryField() {
        if (freeMemoryField == null)
            freeMemoryField = new JTextField(10);
        return freeMemoryField;
    }

    public JTextField getUsedMemoryLimitField() {
        if (usedMemoryLimitField == null)
            usedMemoryLimitField = new JTextField(10);
        return usedMemoryLimitField;
    }

    public JTextField getPollingIntervalField() {
        if (pollingIntervalField == null)
            pollingIntervalField = new JTextField(10);
        return pollingIntervalField;
    }

    public JTextField getNoOfRetriesField() {
        if (noOfRetriesField == null)
            noOfRetriesField = new JTextField(10);
        return noOfRetriesField;
    }

    public JTextField getUsedActionField() {
        if (usedActionField == null)
            usedActionField = new JTextField(10);
        return usedActionField;
    }

    public JTextField getUsedMemoryPercentageField() {
        if (usedMemoryPercentageField == null)
            usedMemoryPercentageField = new JTextField(3);
        return usedMemoryPercentageField;
    }

    /**
     * Used by the dialog as the tab label when it adds this panel.
     */
    public String getDisplayName() {
        return "Memory Usage";
    }

    /**
     * Used by the dialog as the tooltip of this panel's tab.
     */
    public String getTip() {
        return "Memory Usage";
    }

    /**
     * Passed to TitledPanel in initComponents as the title for jPanel1.
     */
    public String getTitleName() {
        return "Showing Memory Usage";
    }
}// end of SystemMonitorMemoryUsage class
