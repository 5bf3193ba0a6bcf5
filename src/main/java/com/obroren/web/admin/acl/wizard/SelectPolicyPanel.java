package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.panel.BPanel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * A <code>JCheckBox</code> panel that provides DCC and SCC policy options to user. such as create/edit, and delete policies. Typically used with policy wizards to select the policies that user wants to
 * create, edit or delete. <br>
 * 
 */
public class SelectPolicyPanel extends BPanel {
    // checkbox to select SCC policy
    private JCheckBox sccCheckBox = null;

    // checkbox to select DCC policy
    private JCheckBox dccCheckBox = null;
    private JCheckBox fcsCheckBox = null;

    /**
     * Constructs the SelectPolicyPanel object.
     */
    public SelectPolicyPanel() {
        // Builds the child components once; each getter creates its checkbox lazily, so later
        // calls to a getter return the same instance that was added here.
        initialize();
    }

    private void initialize() {

        JLabel tbtype = new JLabel("<html><body><b>Select the policies to create/modify/delete</b></body></html>");
        add(tbtype, FILLER_CONSTRAINTS);
        add(getSccCheckBox(), FILLER_CONSTRAINTS);
        add(getDccCheckBox(), FILLER_CONSTRAINTS);
        // Components are added in display order: heading, SCC, DCC, then FCS.
        add(getFCSCheckBox(), FILLER_CONSTRAINTS);
    }

    /**
     * Returns the <code>JCheckBox</code> for SCC policy.
     * 
     * @return <code>JCheckBox</code> for SCC policy.
     */
    public JCheckBox getSccCheckBox() {
        // Lazy creation keeps a single checkbox per policy, so the wizard reads the same selection
        // state that the user sees on screen.
        if (sccCheckBox == null) {
            sccCheckBox = new JCheckBox("Switch Connection Control Policy (SCC)");
        }
        return sccCheckBox;
    }

    /**
     * Returns the <code>JCheckBox</code> for FCS policy.
     * 
     * @return <code>JCheckBox</code> for FCS policy.
     */
    public JCheckBox getFCSCheckBox() {
        if (fcsCheckBox == null) {
            fcsCheckBox = new JCheckBox("Fabric Configuration Server Policy (FCS)");
        }
        return fcsCheckBox;
    }

    /**
     * Returns the <code>JCheckBox</code> for DCC policy.
     * 
     * @return <code>JCheckBox</code> for DCC policy.
     */
    public JCheckBox getDccCheckBox() {
        if (dccCheckBox == null) {
            dccCheckBox = new JCheckBox("Device Connection Control Policies (DCC)");
        }
        return dccCheckBox;
    }
}
