/*
 * Builds a read-only panel of labelled text fields for CPU usage figures. The constructor calls
 * initComponents, which places five labels, their fields and unit labels in one grid and puts that
 * grid at the top of this panel. Each field is created by its getter on first call, and
 * initComponents must call every getter before it makes the fields non-editable. Nothing here
 * fills the fields; other code reaches them through the public getters and sets their text.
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
 * This class describes the CPU Usage Details
 * of System Monitor table
 */
public class SystemMonitorCPUUsage extends JPanel implements
        FabricWatchConstants {
    /**
     * Each field stays null until its getter runs; after construction all five exist, because
     * initComponents calls every getter.
     */
    private JTextField cpuUsageField = null;

    private JTextField cpuUsageLimitField = null;

    private JTextField pollingIntervalField = null;

    private JTextField noOfRetriesField = null;

    private JTextField usedActionField = null;

    /**
     * getTitleName is called from here through initComponents, so an override in a subclass runs
     * before that subclass's own fields are initialised.
     */
    public SystemMonitorCPUUsage() {
        super();
        initComponents();
    }

    private void initComponents() {
        JPanel contPanel = new JPanel(new GridBagLayout());
        // Insets of 10 top, 6 left, and 2 bottom and right, with one object shared by every
        // component in the grid.
        Insets labinsets = new Insets(10, 6, 2, 2);

        // Never changed; every position below is written as an offset from these two starts.
        int cols = 0;
        int rows = 0;

        // Labels sit at column offset 0 on row offsets 0 to 4, with fields at column offset 1 and
        // units at offset 2 on the same rows. Only this first call uses the shorter AwtUtil
        // overload that takes no GridBagConstraints anchor.
        contPanel.add(new JLabel("CPU Usage"), AwtUtil.getGBConstraints(cols,
                rows, 1.1, 0.1, 3, 1, labinsets, true, true));

        contPanel.add(new JLabel("CPU Usage Limit"), AwtUtil.getGBConstraints(
                cols, rows + 1, 0.0, 0.0, 1, 1, labinsets,
                GridBagConstraints.WEST, true, true));

        contPanel.add(new JLabel("Polling Interval"), AwtUtil.getGBConstraints(
                cols, rows + 2, 0.0, 1.0, 1, 1, labinsets,
                GridBagConstraints.WEST, true, false));

        contPanel.add(new JLabel("No of Retries"), AwtUtil.getGBConstraints(
                cols, rows + 3, 0.0, 0.0, 1, 1, labinsets,
                GridBagConstraints.WEST, true, true));

        contPanel.add(new JLabel("Actions"), AwtUtil.getGBConstraints(cols,
                rows + 4, 0.0, 0.0, 1, 1, labinsets,
                GridBagConstraints.WEST, true, false));

        contPanel.add(this.getCpuUsageField(), AwtUtil.getGBConstraints(
                cols + 1, rows, 0.0, 1.0, 1, 1, labinsets,
                GridBagConstraints.WEST, true, false));

        contPanel.add(this.getCpuUsageLimitField(), AwtUtil.getGBConstraints(
                cols + 1, rows + 1, 0.0,
                0.0, 1, 1, labinsets, GridBagConstraints.WEST, true, true));

        contPanel.add(this.getPollingIntervalField(), AwtUtil.getGBConstraints(
                cols + 1, rows + 2, 0.0, 1.0, 1, 1, labinsets,
                GridBagConstraints.WEST, true, false));

        contPanel.add(this.getNoOfRetriesField(), AwtUtil.getGBConstraints(
                cols + 1, rows + 3, 0.0,
                0.0, 1, 1, labinsets, GridBagConstraints.WEST, true, true));

        contPanel.add(this.getUsedActionField(), AwtUtil.getGBConstraints(
                cols + 1, rows + 4, 0.0,
                0.0, 1, 1, labinsets, GridBagConstraints.WEST, true, false));

        // Only the first three rows carry a unit: % for usage and its limit, and sec for the
        // polling interval; retries and actions have none.
        contPanel.add(new JLabel("%"), AwtUtil.getGBConstraints(cols + 2, rows,
                0.0, 1.0, 1, 1, labinsets, GridBagConstraints.WEST, true, false));

        contPanel.add(new JLabel("%"), AwtUtil.getGBConstraints(cols + 2,
                rows + 1, 0.0, 0.0, 1, 1, labinsets,
                GridBagConstraints.WEST, true, true));

        contPanel.add(new JLabel("sec"), AwtUtil.getGBConstraints(cols + 2,
                rows + 2, 0.0, 1.0, 1, 1, labinsets,
                GridBagConstraints.WEST, true, false));
        
        // These lines use the fields directly, so they must stay after the getter calls above that
        // create them; moved earlier, they would throw NullPointerException.
        this.cpuUsageField.setEditable(false);
        this.cpuUsageLimitField.setEditable(false);
        this.pollingIntervalField.setEditable(false);
        this.noOfRetriesField.setEditable(false);
        this.usedActionField.setEditable(false);
        
        new TitledPanel(contPanel, getTitleName());

        // In the NORTH slot contPanel keeps its preferred height, so extra vertical space in this
        // panel is left empty.
        this.setLayout(new BorderLayout());
        this.add(contPanel, BorderLayout.NORTH);
    }

    /**
     * This method returns the CPU Usage Field
     * @return cpuUsageField
     */
    public JTextField getCpuUsageField() {
        // Created with 10 columns, which sets the preferred width; later calls return the same
        // field, and the four getters below follow the same pattern.
        if (this.cpuUsageField == null) {
            this.cpuUsageField = new JTextField(10);
        }
        return this.cpuUsageField;
    }

    /**
     * This method returns the CPU Usage Limit Field
     * @return cpuUsageLimitField
     */
    public JTextField getCpuUsageLimitField() {
        if (this.cpuUsageLimitField == null) {
            this.cpuUsageLimitField = new JTextField(10);
        }
        return this.cpuUsageLimitField;
    }

    /**
     * This method returns the Polling Interval Field
     * @return pollingIntervalField
     */
    public JTextField getPollingIntervalField() {
        if (this.pollingIntervalField == null) {
            this.pollingIntervalField = new JTextField(10);
        }
        return this.pollingIntervalField;
    }

    /**
     * This method returns the No Of Retries Field
     * @return noOfRetriesField
     */
    public JTextField getNoOfRetriesField() {
        if (this.noOfRetriesField == null) {
            this.noOfRetriesField = new JTextField(10);
        }
        return this.noOfRetriesField;
    }

    /**
     * This method returns the Used Action Field
     * @return usedActionField
     */
    public JTextField getUsedActionField() {
        if (this.usedActionField == null) {
            this.usedActionField = new JTextField(10);
        }
        return this.usedActionField;
    }

    /**
     * This method returns the display name of CPU Usage
     * @return String - display name of CPU Usage
     */
    public String getDisplayName() {
        // Returns the same text as getTip, while getTitleName adds a prefix.
        return "CPU Usage";
    }

    /**
     * This method returns the tip name of CPU Usage
     * @return String - name of the tip
     */
    public String getTip() {
        return "CPU Usage";
    }

    /**
     * Read once during construction as the title passed to TitledPanel; a built panel does not
     * call it again.
     */
    public String getTitleName() {
        return "Showing CPU Usage";
    }

}
