/*
 * Shows the Ethernet management-interface IPSec policies held by an EthernetIPSecPolicyPanel, with
 * one Enable/Disable button in the south row beside the common buttons. The cached
 * isEthernetIPSecEnabled flag is read again from the policy panel by setPanelFromDoc and by
 * refresh. That flag sets the button label and decides whether the tables are cleared or reloaded.
 * A click flips the state in a SwingWorker and then calls refresh, so the label and tables follow
 * whatever state the policy panel reports afterwards.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.admin.ipsec.EthernetIPSecPolicyPanel;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EthernetIPSecAdminPanel extends DocPanel implements ActionListener {
    /**
     * May be null; every use checks for that. Without it the policy panel is built with no parent
     * frame and no progress bar is shown.
     */
    private MainPanel mainPanel;
    private JButton enableButton, flushButton;
    private UIContextRenderer r_enableBtn;
    private UIContextRenderer r_flushBtn;

    private final String enableBut_tootip = "Enable IPSec feature";
    private final String disableBut_tootip = "Disable IPSec feature";
    private final String flushBut_tootip = "Flush policies";

    private EthernetIPSecPolicyPanel policyPnl;
    /**
     * Cached copy of the policy panel's enabled state; updateButtons and the toggle in
     * actionPerformed read this copy, so it must be read again before either runs.
     */
    private boolean isEthernetIPSecEnabled;

    public EthernetIPSecAdminPanel(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
        setLayout(new BorderLayout());
        //use the applet parent frame only when a main panel is available
        if(mainPanel !=null) {
            policyPnl = new EthernetIPSecPolicyPanel(mainPanel.getAppletParentFrame(), this, "0");
        }
        else
            policyPnl = new EthernetIPSecPolicyPanel(this, "0");
        setType(22);
        add(policyPnl, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public String getDisplayName() {
        return "Ethernet IPSec";
    }

    public String getTip() {
        return "View and manage IPSec policies for Ethernet Management Interface";
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    public void setPanelFromDoc()
    {
        // Reads the state each time the panel is filled from the doc; unlike refresh, the disabled
        // case also warns with a dialog and returns before the three tabs are updated.
        isEthernetIPSecEnabled = policyPnl.isEthernetIPSecEnabled();
        // While IPSec is disabled, the tables are cleared and the buttons are updated, so the
        // label matches the current state.
        if(isEthernetIPSecEnabled == false) {
            JOptionPane.showMessageDialog(getParentFrame(), "IPSec is currently disabled", "IPSec Disabled", JOptionPane.WARNING_MESSAGE);
            updateButtons();
            clearAllTables();
            return;
        }
        updateButtons();
        policyPnl.updateIPSecTab();
        policyPnl.updateIKEPolicyTab();
        policyPnl.updateSAManualTab();
    }

    public void actionPerformed(ActionEvent e) {
        // The action command is matched rather than the label, so a button reading "Disable" still
        // lands here because its command stays "Enable".
        if("Enable".equalsIgnoreCase(e.getActionCommand())) {
            SwingWorker sw = new SwingWorker() {
                public Object construct() {
                    // The button stays disabled until finished runs, so a second click cannot
                    // start another toggle meanwhile.
                    enableButton.setEnabled(false);
                    if(mainPanel != null) mainPanel.showProgressBar(true);
                    // Asks for the opposite of the cached flag; the state actually reached is read
                    // back by refresh in finished.
                    policyPnl.setEthernetIPSecEnabled(!isEthernetIPSecEnabled);
                    return null;
                }

                public void finished() {
                    refresh();
                    if(mainPanel != null) mainPanel.showProgressBar(false);
                    enableButton.setEnabled(true);
                }
            };
            sw.start();
        }
    }

    public void showErrorMsg(final String str) {
        ((SwitchAdminContextIf)getContext()).showError(str);
    }

    public void showLogMsg(final String str) {
        ((SwitchAdminContextIf)getContext()).showLog(str);
    }

    /**
     * Same state read as setPanelFromDoc but without a dialog; an enabled panel reloads through
     * refreshAction, then the switch info in the shared context is updated.
     */
    public void refresh() {
        isEthernetIPSecEnabled = policyPnl.isEthernetIPSecEnabled();
        updateButtons();

        if(isEthernetIPSecEnabled == false) {
            clearAllTables();
        }
        else {
            policyPnl.refreshAction();
        }
        super.getContext().setSwitchInfo();

    }

    /**
     * The label names the action a click will take: "Enable" while IPSec is off, "Disable" while
     * it is on.
     */
    private void updateButtons() {
        if(isEthernetIPSecEnabled == false) {
            enableButton.setText("Enable");
            enableButton.setToolTipText(enableBut_tootip);
        }
        else {
            enableButton.setText("Disable");
            enableButton.setToolTipText(disableBut_tootip);
        }
    }

    private void clearAllTables() {
        policyPnl.clearAllTables();
    }

    private JPanel getSouthPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        enableButton = new JButton("Enable");
        enableButton.setToolTipText(enableBut_tootip);
        enableButton.setActionCommand("Enable");
        enableButton.addActionListener(this);
        r_enableBtn = new DefaultUIContextRenderer(enableButton, "SA_EthernetIPSec_Enable_Btn");
        r_enableBtn.beforeActive();
        r_enableBtn.render();

        flushButton = new JButton("Flush");
        flushButton.setToolTipText(flushBut_tootip);
        flushButton.setActionCommand("Flush");
        flushButton.setEnabled(false);
        flushButton.addActionListener(this);

        // Buttons to show at the southern portion
        BitSet buttonSet = getEmptyCommonButtons();
        p.add(enableButton);
        buttonSet.set(2);
        buttonSet.set(4);

        //Appending to the south panel
        appendCommonButtons(p, buttonSet);
        return p;
    }


    /*
     * Return applet parent frame of the main panel, or null if there is none
     */
    private Frame getParentFrame() {
        // Returns null without a main panel, and JOptionPane then places its dialog on a default
        // frame.
        if(mainPanel == null) return null;
        return mainPanel.getAppletParentFrame();
    }

    public void restoreSubTabIndex() {
        policyPnl.restoreSubTabIndex();
    }

    /*
     * Return applet parent frame by recursively getting parent of the panel
     */
    private Frame getParentFrame(Component c)
    {
        // Walks up the container chain until a Frame is found; the component must sit inside a
        // Frame, since reaching the top would pass a null parent back into this method.
        Container parent = (c).getParent();
        if(parent instanceof Frame) {
            return (Frame)parent;
        }
        return getParentFrame(parent);
    }
}
