package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar of the web tools windows: the message, components on its left and right and,
 * as its default fields, the mode of the window and the admin domain or the virtual fabric the
 * session works in.
 */
public class WTStatusBar extends BStatusBar {

    /**
     * Filled in by the constructor only when the default fields are added; otherwise the text is
     * still set but the label is never placed on the bar.
     */
    private JLabel modeLabel = new JLabel();

    private JLabel adLabel = new JLabel();

    public WTStatusBar() {
        this(true);
    }

    public WTStatusBar(JComponent[] left, JComponent[] right) {
        // The default fields are added before init runs, so they come ahead of the caller's right
        // components.
        this(true);
        init(left, right);
    }

    /**
     * @param addDefaultFields whether the bar shows the mode and the admin domain or virtual
     *        fabric labels
     */
    protected WTStatusBar(boolean addDefaultFields) {
        // With false, the mode and domain labels still exist and their setters still work, but
        // neither label is on the bar.
        if (addDefaultFields) {
            addRightComponent(modeLabel);
            addRightComponent(adLabel);
            // Reads the access context as it is now; with no context yet, the label stays empty
            // until setADorVFLabel is called again.
            setADorVFLabel();
        }
    }

    /**
     * Adds the components on the left of the message and on its right.
     */
    protected void init(JComponent[] left, JComponent[] right) {
        if (left != null) {
            // Gaps are 5 pixels between components and none above or below them.
            JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            leftPanel.setOpaque(false);
            for (int i = 0; i < left.length; i++) {
                leftPanel.add(left[i]);
            }
            add(leftPanel, BorderLayout.WEST);
        }
        if (right != null) {
            for (int i = 0; i < right.length; i++) {
                addRightComponent(right[i]);
            }
        }
    }

    /**
     * Shows the virtual fabric of the session when the switch has virtual fabrics enabled, else
     * its admin domain.
     */
    public void setADorVFLabel() {
        AccessContext context = AccessController.getContext();
        // With no context, this falls to updateADLabel, which also does nothing without one, so
        // the old text stays.
        if (context != null && context.getVFContext().isVFEnabled()) {
            updateVFLabel();
        } else {
            updateADLabel();
        }
    }

    /**
     * Shows the virtual fabric of the session.
     */
    public void updateVFLabel() {
        AccessContext context = AccessController.getContext();
        if (context != null) {
            adLabel.setText("VF: " + context.getVFContext().getVFId());
        }
    }

    /**
     * Shows the admin domain selected in the session.
     */
    public void updateADLabel() {
        AccessContext context = AccessController.getContext();
        if (context != null) {
            adLabel.setText("AD: " + context.getSessionContext().getSelectedADName());
        }
    }

    public void makeADLabelInvisible() {
        adLabel.setVisible(false);
    }

    public void setModeText(String value) {
        // There is no space after the colon, so "Edit" shows as "Mode:Edit" and null as
        // "Mode:null".
        modeLabel.setText("Mode:" + value);
    }

    public void setModeLabelVisible(boolean flag) {
        modeLabel.setVisible(flag);
    }
}
