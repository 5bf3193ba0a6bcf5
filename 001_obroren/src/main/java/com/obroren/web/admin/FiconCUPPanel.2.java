package com.obroren.web.admin;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class FiconCUPPanel extends DocPanel
        implements SwitchAdminConstantsIf, ChangeListener {

    private static Logger logger = WTLoggerFactory.getLogger(FiconCUPPanel.class);

    public static final String[][] PDCM_ACTIONS = {
        {"Activate", "activate", "Activate the configuration"},
        {"Save", "save", "Save the configuration"},
        {"Save As...", "save as", "Save as a new configuration"},
        {"Cancel", "cancel", "Cancel editting and close window"},
        {"Refresh", "refresh", "Update view with new date from switch"}};

    /**
     * Keep map between codepage id and sting description
     */
    private HashMap codePageMap = new HashMap();

    private UIContextRenderer r_fmsPanel;
    private UIContextRenderer r_cfgPanel;
    private UIContextRenderer r_applyBtn;

    Component parent;

    /**
     * Post the allow / prohibit matrix to the switch
     *
     * @param matrix object containing the data to save
     * @param action the action to take
     * @param fileName the current file
     * @param altFileName the new file name
     * @param fileDesc the description of the file
     */
    public Object pdcmPost(HashMap matrix, String action, String fileName, String altFileName, String fileDesc, boolean enableMode) {

        try {

            StringBuffer buf = new StringBuffer();
            ArrayList ports = (ArrayList) matrix.get("ports");
            String codePageId = (String) matrix.get("currentCodePage");
            String switchName = (String) matrix.get("switchName");

            // Add the CUP ports if we have the max number ports on the switch (hardcoded to 254)
            if (ports.size() == 254) {
                // When exactly 254 ports are listed, two extra rows for areas 254 and 255 are
                // appended before serialization; this mutates the caller's "ports" list, so
                // posting the same matrix twice adds them again and the size check no longer
                // matches.
                Object cupport1[] = new Object[]{Integer.valueOf(-1), Integer.valueOf(254), "", Integer.valueOf(254), Boolean.valueOf(false), new BitSet(0), Boolean.valueOf(false), Boolean.valueOf(false)};
                Object cupport2[] = new Object[]{Integer.valueOf(-1), Integer.valueOf(255), "", Integer.valueOf(255), Boolean.valueOf(false), new BitSet(0), Boolean.valueOf(false), Boolean.valueOf(false)};
                ports.add(cupport1);
                ports.add(cupport2);
            }

            // Create the FICON_CUP section
            buf.append("--BEGIN FICON_CUP\n");
            buf.append("EFC_Server=" + String.valueOf(1) + "\n");

            // Mode register fields are only sent on Activate and only when the requested state
            // differs from the backup document, so an unchanged mode leaves the FICON_CUP section
            // with just EFC_Server.
            if (action.equals(PDCM_ACTIONS[0][1]) && enableMode != ((FiconCUPDoc) getBackupDoc()).getModeRegField(2)) {
                // The mask is the single bit for mode register 2 counted from the most significant
                // end of a 32-bit word: if MODE_REGS[2][1] were 1 the mask would be 2^30 =
                // 1073741824. The cast to long keeps 2^31 from overflowing an int.
                long mask = (long) (Math.pow(2, 31 - ((Integer) MODE_REGS[2][1]).intValue()));
                buf.append("modeRegister=" + (enableMode ? String.valueOf(mask) : "0") + "\n");
                buf.append("changeMask=" + String.valueOf(mask) + "\n");
            }

            buf.append("--END FICON_CUP\n");

            // Create the File section
            buf.append("--BEGIN FILE\n");
            buf.append("action=" + action + "\n");
            if (fileName != null) {
                buf.append("fileName=" + fileName + "\n");
            }
            if (altFileName != null) {
                // Both the current and the alternate name are written under the same key
                // "fileName"; when both are given the alternate follows the current one in the
                // request.
                buf.append("fileName=" + altFileName + "\n");
            }
            if (fileDesc != null) {
                buf.append("fileDesc=" + fileDesc + "\n");
            }
            buf.append("codePageId=" + codePageId + "\n");
            buf.append("switchName=" + switchName + "\n");
            buf.append("--END FILE\n");

            for (int i = 0; i < ports.size(); i++) {
                // Get the port information
                Object portInfo[] = (Object[]) ports.get(i);

                String port = "PORT " + portInfo[0] + " " + portInfo[1] + "\n";
                buf.append("--BEGIN " + port);

                if (((Boolean) portInfo[4]).booleanValue()) {
                    buf.append("isBlocked=" + String.valueOf(1) + "\n");
                } else {
                    buf.append("isBlocked=" + String.valueOf(0) + "\n");
                }

                // The guard tests the loop index, not the area id, so rows at positions 254 and
                // 255 (the appended CUP rows when the list held 254 entries) are written without a
                // portName line.
                if ((i != 255) && (i != 254)) {
                    if (String.valueOf(portInfo[2]).length() > 0) {
                        buf.append("portName=" + String.valueOf(portInfo[2]) + "\n");
                    } else {
                        buf.append("portName= \n");
                    }
                }

                buf.append("areaId=" + String.valueOf(portInfo[3]) + "\n");

                StringBuffer prohibs = new StringBuffer();
                BitSet prohibList = ((BitSet) portInfo[5]);
                // BitSet.length() is one past the highest set bit, so an empty set skips the loop
                // and yields "prohibitPorts=" with no value; for bits 3 and 7 the text becomes
                // "3,7" once the trailing comma is cut.
                for (int j = 0; j < prohibList.length(); j++) {
                    if (prohibList.get(j)) {
                        prohibs.append(String.valueOf(j) + ",");
                    }
                }
                if (prohibs.length() > 0) {
                    buf.append("prohibitPorts=" + prohibs.substring(0, prohibs.length() - 1) + "\n");
                } else {
                    buf.append("prohibitPorts=\n");
                }

                buf.append("--END " + port);
            }

            // Save the file
            DocClient sc = getSwitchClient();

            HashMap hm = null;
            Iterator results = sc.doSet("cupPdcm", buf.toString(), "cupPdcm.html");
            // Only the last result map from the iterator is kept and returned; with no results the
            // method returns null.
            while (results != null && results.hasNext()) {
                hm = (HashMap) results.next();
            }
            return hm;
        } catch (Exception ex) {
            logger.error("FiconCUPPanel: Exception in Allow / Prohibit matrix Post", ex);
            // Failures are returned as the exception object rather than thrown, so callers must
            // check the type of the result, as isPostDone does.
            return ex;
        }
    }

    /**
     * Post the ficon configuration file information to the switch
     */
    public Object cfgActionPost(String action, String fileName, String newFileName, String newFileDesc, boolean enableMode, boolean isEnableMode) {

        try {
            StringBuffer setBuf = new StringBuffer();
            StringBuffer fileBuf = new StringBuffer();
            StringBuffer buf = new StringBuffer();

            if (isEnableMode) {
                setBuf.append("--BEGIN FICON_CUP\n");

                // Create the FICON_CUP section
                setBuf.append("EFC_Server=" + String.valueOf(1) + "\n");

                if (action.equals(PDCM_ACTIONS[0][1]) && enableMode != ((FiconCUPDoc) getBackupDoc()).getModeRegField(2)) {
                    long mask = (long) (Math.pow(2, 31 - ((Integer) MODE_REGS[2][1]).intValue()));
                    setBuf.append("modeRegister=" + (enableMode ? String.valueOf(mask) : "0") + "\n");
                    setBuf.append("changeMask=" + String.valueOf(mask) + "\n");
                }

                setBuf.append("--END FICON_CUP\n");
            }

            // Create the FILE section
            fileBuf.append("--BEGIN FILE\n");
            fileBuf.append("action=" + action + "\n");
            if (fileName != null) {
                fileBuf.append("fileName=" + fileName + "\n");
            }
            if (newFileName != null) {
                fileBuf.append("newFileName=" + newFileName + "\n");
            }
            if (newFileDesc != null) {
                fileBuf.append("newFileDesc=" + newFileDesc + "\n");
            }
            fileBuf.append("--END FILE\n");

            // Send the requests
            HashMap hm = null;

            // Without enable-mode handling only the FILE section is sent in one request.
            if (!isEnableMode) {
                buf.append(fileBuf);
                return requestSent(buf);
            } else if (enableMode) {
                // Send the FILE section first, then the FICON_CUP section
                buf.append(fileBuf);
                // When enabling, the FILE request goes first and the FICON_CUP section follows
                // only if the first reply reports ErrorMessage "None"; a null reply or missing key
                // throws here and ends up returned as the exception.
                hm = (HashMap) requestSent(buf);

                // Reset the StringBuffer
                buf.delete(0, buf.length());

                if (hm.get("ErrorMessage").equals("None")) {
                    return requestSent(buf.append(setBuf));
                } else {
                    return hm;
                }
            } else {
                // Disable FICON
                buf.append(setBuf);

                hm = (HashMap) requestSent(buf);

                // Reset the StringBuffer
                buf.delete(0, buf.length());

                if (hm.get("ErrorMessage").equals("None")) {
                    return requestSent(buf.append(fileBuf));
                } else {
                    return hm;
                }
            }
        } catch (Exception ex) {
            logger.error("FiconCUPPanel: Exception in cfgActionPost", ex);
            return ex;
        }
    }

    /**
     * Sends one request to the ficonCup page and returns the last result map, or null when there
     * are no results or a SwitchException occurs, since that exception is printed rather than
     * propagated.
     */
    private Object requestSent(StringBuffer buf) {
        DocClient sc = getSwitchClient();
        HashMap hm = null;
        try {
            Iterator results = sc.doSet("ficonCup", buf.toString(), "ficonCup.html");
            while (results != null && results.hasNext()) {
                hm = (HashMap) results.next();
            }
        } catch (SwitchException switchEx) {
            switchEx.printStackTrace();
        }
        return hm;
    }

    /**
     * Does the post or ipl return an operation success
     * @param obj posted object
     * @return true for successful post
     */
    private boolean isPostDone(Object obj, String msg) {
        // An exception result or a map with a negative error code counts as failure; any other
        // object type also falls through to failure with the generic message.
        String errMessage = null;
        if (obj instanceof Exception) {
            errMessage = ((Exception) obj).getMessage();
        } else if (obj instanceof HashMap) {
            HashMap hm = (HashMap) obj;
            DocClient sc = getSwitchClient();
            int errCode = sc.getErrorCode(hm);
            errMessage = sc.getErrorMessage(hm);
            if (errCode >= 0) {
                getContext().addLog(new StringBuilder().append("-----------------------------------------\n").append(msg).append(" configuration is successful.\n").append("-----------------------------------------").toString());
                return true;
            }
        }
        // A null or empty message is replaced so the error dialog never shows blank text.
        if (errMessage == null || errMessage.length() == 0) {
            errMessage = "Failed to " + msg + " configuration with unknown reason";
        }
        getContext().showError(errMessage);
        getContext().showException(new SwitchException(errMessage));
        getContext().addLog(new StringBuilder().append("-----------------------------------------\n").append(msg).append(" configuration is failed.\n").append("-----------------------------------------").toString());
        return false;
    }

    /**
     * Checks if the post file action parameter and mode register(fms mode) are consistent to each other.
     * @param action post fileaction
     * @return whether the file is saveable or not.
     */
    private boolean isFileSaveable(String action) {
        // Any action other than IPL, including null, is saveable without further checks.
        if (action != null && !action.equals("IPL")) {
            return true;
        }

        FiconCUPDoc cupDoc = (FiconCUPDoc) getBackupDoc();
        // An IPL save is allowed only while FMS mode is on and mode register 2 is clear in the
        // backup document.
        if (cupDoc.getFmsMode() && !cupDoc.getModeRegField(2)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The three renderers are assigned elsewhere; if any is still null when this runs, the
        // later ones and super.finalize are skipped.
        r_fmsPanel.afterDeactive();
        r_cfgPanel.afterDeactive();
        r_applyBtn.afterDeactive();
        super.finalize();
    }

    /**
     * A panel to modify the ficonCup.html config file information
     */
    class FMSPanel extends JPanel {

        public JRadioButton enableButton;
        public JRadioButton disableButton;
        public JCheckBox[] modeRegs;
        public JCheckBox devRoutChb;
        public JLabel codePage;
        public JLabel deviceState;
        public FmsModeActionListener actionListener;

        public FMSPanel() {
            initComponents();
        }

        private void initComponents() {

            EmptyBorder dataBorder = new EmptyBorder(5, 5, 5, 5);

            // The mode panel
            JPanel mPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            TitledPanel modePanel = new TitledPanel(mPanel, "FICON Management Server Mode");

            actionListener = new FmsModeActionListener();
            enableButton = new JRadioButton("Enable");
            enableButton.setToolTipText("Enable FICON Management Server Mode");
            enableButton.setActionCommand("Enable");
            enableButton.addActionListener(actionListener);
            enableButton.setBorder(dataBorder);

            disableButton = new JRadioButton("Disable");
            disableButton.setToolTipText("Disable FICON Management Server Mode");
            disableButton.setBorder(dataBorder);

            ButtonGroup bg = new ButtonGroup();
            bg.add(enableButton);
            bg.add(disableButton);

            mPanel.add(enableButton);
            mPanel.add(disableButton);

            // Mode register panel
            JPanel behaviorPanel = new JPanel(new BorderLayout());

            JPanel mregPanel = new JPanel(new GridBagLayout());
            GridBagConstraints smGBC = new GridBagConstraints();

            smGBC.gridheight = 1;
            smGBC.gridwidth = 1;
            smGBC.gridx = 0;
            smGBC.gridy = 1;
            smGBC.weightx = 0;
            smGBC.weighty = .5;
            smGBC.fill = GridBagConstraints.VERTICAL;
            smGBC.anchor = GridBagConstraints.NORTHWEST;

            // Check boxes fill columns of three: every index divisible by 3 moves to the next
            // column and restarts at row 1, so indexes 0-2 sit in column 1 and 3-5 in column 2.
            modeRegs = new JCheckBox[MODE_REGS.length];
            for (int i = 0; i < MODE_REGS.length; i++) {
                modeRegs[i] = new JCheckBox((String) MODE_REGS[i][0]);
                modeRegs[i].setToolTipText(MODE_REG_TIPS[i]);
                if ((i % 3) == 0) {
                    smGBC.gridx++;
                    smGBC.gridy = 1;
                }
                mregPanel.add(modeRegs[i], smGBC);
                smGBC.gridy++;
                modeRegs[i].setBorder(dataBorder);
            }
            // Mode register 1 is always shown read-only; setCfgEnabled disables it again after
            // enabling the others.
            modeRegs[1].setEnabled(false);

            behaviorPanel.add(mregPanel, BorderLayout.WEST);
            TitledPanel regPanel = new TitledPanel(behaviorPanel,
                    "FICON Management Server Behavior Control (Mode Register)");

            // The code page panel
            JPanel cpPanel = new JPanel(new BorderLayout());
            codePage = new JLabel("United States/Canada - 00037", SwingConstants.LEFT);
            codePage.setBorder(dataBorder);

            cpPanel.add(codePage, BorderLayout.CENTER);
            TitledPanel codePagePanel = new TitledPanel(cpPanel, "Code Page");

            // The device state panel
            JPanel stPanel = new JPanel(new BorderLayout());
            deviceState = new JLabel("Device State is unavaliable since time", SwingConstants.LEFT);
            deviceState.setBorder(dataBorder);

            stPanel.add(deviceState, BorderLayout.CENTER);
            TitledPanel statePanel = new TitledPanel(stPanel, "Control Device Allegiance");

            //The port based routing selection
            JPanel prPanel = new JPanel(new BorderLayout());
            devRoutChb = new JCheckBox("Enable (Making change requires disabling switch)");
            devRoutChb.setToolTipText("Check to enable the port based routing on switch.");
            devRoutChb.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // While the switch is enabled the click is undone by restoring the document's
                    // routing value, then the user is warned.
                    if (getContext().isSwitchEnabled()) {
                        FiconCUPDoc doc = (FiconCUPDoc) getDoc();
                        if (doc != null) {
                            devRoutChb.setSelected(doc.getDeviceRouting());
                        }
                        JOptionPane.showMessageDialog(devRoutChb, "Please disable the switch prior to making change.", "Warning", JOptionPane.WARNING_MESSAGE);
                    }
                }
            });

            prPanel.add(devRoutChb, BorderLayout.CENTER);
            TitledPanel routPanel = new TitledPanel(prPanel, "Port Based Routing");

            // Add the panel parts
            this.setLayout(new GridBagLayout());
            GridBagConstraints fmsGBC = new GridBagConstraints();

            fmsGBC.fill = GridBagConstraints.BOTH;
            fmsGBC.anchor = GridBagConstraints.WEST;
            fmsGBC.insets = new Insets(2, 10, 2, 10);
            fmsGBC.weightx = 1.0;
            fmsGBC.weighty = 1.0;
            fmsGBC.gridwidth = 2;
            fmsGBC.gridheight = 1;
            fmsGBC.gridx = 0;
            fmsGBC.gridy = 0;

            this.add(modePanel, fmsGBC);
            fmsGBC.gridy++;

            this.add(regPanel, fmsGBC);
            fmsGBC.gridy++;

            this.add(codePagePanel, fmsGBC);
            fmsGBC.gridy++;

            fmsGBC.gridwidth = 1;
            this.add(statePanel, fmsGBC);
            fmsGBC.gridx++;

            this.add(routPanel, fmsGBC);

            r_fmsPanel = new AbstractUIContextRenderer(this,
                    "SA_FiconCUP_FMS_Panel") {
                @Override
                public void addStateChangeListener() {
                }

                @Override
                public void removeStateChangeListener() {
                }

                @Override
                public void renderFullAccessView() {
                    renderView(PermissionType.FullAccess);
                }

                @Override
                public void renderReadOnlyView() {
                    renderView(PermissionType.ReadOnly);
                }

                @Override
                public void renderNoAccessView() {
                    renderView(PermissionType.NoAccess);
                }

                @Override
                public void renderFilterNeededView() {
                }

                private void renderView(PermissionType perm) {
                    boolean bEnabled = false;
                    String tip = "";

                    if (perm == PermissionType.FullAccess) {
                        bEnabled = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (perm == PermissionType.NoAccess) {
                        bEnabled = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (perm == PermissionType.ReadOnly) {
                        bEnabled = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    // Full access changes no enabled states here, leaving them as other code set
                    // them; read-only and no-access disable every input.
                    if (perm != PermissionType.FullAccess) {
                        enableButton.setEnabled(bEnabled);
                        disableButton.setEnabled(bEnabled);
                        for (int i = 0; i < modeRegs.length; i++) {
                            modeRegs[i].setEnabled(bEnabled);
                        }
                        devRoutChb.setEnabled(bEnabled);
                    }

                    // No access also clears every selection and text so no switch values stay
                    // visible.
                    if (perm == PermissionType.NoAccess) {
                        enableButton.setSelected(false);
                        disableButton.setSelected(false);
                        for (int i = 0; i < modeRegs.length; i++) {
                            modeRegs[i].setSelected(false);
                        }
                        devRoutChb.setSelected(false);
                        codePage.setText("");
                        deviceState.setText("");
                    }

                    DefaultUIContextRenderer.attachPermissionInToolTip(enableButton,
                            tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(disableButton,
                            tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(devRoutChb,
                            tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(codePage, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(deviceState,
                            tip);
                    for (int i = 0; i < modeRegs.length; i++) {
                        DefaultUIContextRenderer.attachPermissionInToolTip(modeRegs[i],
                                tip);
                    }
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                            (JComponent) getComponent(), tip);
                }
            };
            r_fmsPanel.beforeActive();
        }

        /**
         * Set the fms mode
         */
        public void setFmsMode(boolean mode) {
            enableButton.setSelected(mode);
            disableButton.setSelected(!mode);

            // Enable/Disable the Config panel
            setFiconCUPEnabled(mode);
        }

        /**
         * Get the fms mode
         */
        public boolean getFmsMode() {
            return enableButton.isSelected();
        }

        /**
         * Set the value for a mode register
         */
        public void setModeRegister(int index, boolean state) {
            modeRegs[index].setSelected(state);
        }

        /**
         * Get the state of a mode register
         */
        public boolean getModeRegister(int index) {
            return modeRegs[index].isSelected();
        }

        /**
         * Set the code page id
         */
        public void setCodePage(String codePageId) {
            // Pad the codePageId with 00's
            while (codePageId.length() < 5) {
                codePageId = "0" + codePageId;
            }
            // Find the string cooresponding to the code page id
            String codePageName = (String) codePageMap.get(codePageId);

            // An unknown id is shown as the padded number itself.
            if (codePageName != null) {
                codePage.setText("<html>Language used to exchange information with Host Programming: <br>"
                        + codePageName + "</html>");
            } else {
                codePage.setText("Language used to exchange information with Host Programming: "
                        + codePageId);
            }
        }

        /**
         * Set the device state
         *
         * Msec are calculated
         */
        public void setDeviceState(int state, long lTime) {
            // State 1 has no duration; states 2 and 3 show elapsed time; any other value, even one
            // out of range, is shown as CDEVICE_STATES[0].
            if (state == 1) {
                deviceState.setText("Control Device is in "
                        + CDEVICE_STATES[state] + " state.");
            } else if (state == 2 || state == 3) {
                // lTime is in milliseconds: 3725500 gives 1 hour, 2 minutes and 5.5 seconds.
                long lh = lTime / 3600000L;
                long lm = (lTime - lh * 3600000L) / 60000L;

                deviceState.setText("Control Device is in " + CDEVICE_STATES[state]
                        + " state for " + lh + " hours " + lm + " minutes "
                        + (lTime - lh * 3600000L - lm * 60000L)
                        / 1000.0 + " seconds.");
            } else {
                deviceState.setText("Control Device is in " + CDEVICE_STATES[0]
                        + " state.");
            }
        }

        /**
         * Set Device based routing flag.
         * @param routing
         */
        public void setDeviceRouting(boolean routing) {
            devRoutChb.setSelected(routing);
        }

        /**
         * Get the device based routing flag.
         * @return
         */
        public boolean getDeviceRouting() {
            return devRoutChb.isSelected();
        }

        /**
         * Allow/disable routing change option.
         * @param rChangeable
         */
        public void setRoutingChangeabled(boolean rChangeable) {
            devRoutChb.setEnabled(rChangeable);
        }

        /**
         * Enables or disables this panel
         *
         * @param enabled true will enable this panel
         */
        public void setCfgEnabled(boolean enabled) {
            for (int i = 0; i < MODE_REGS.length; i++) {
                modeRegs[i].setEnabled(enabled);
            }
            modeRegs[1].setEnabled(false);

            // Disabling reverts every mode register box to the backup document's values,
            // discarding unsaved edits; if the document or its register is missing the boxes keep
            // their state.
            if (!enabled) {
                FiconCUPDoc doc = (FiconCUPDoc) getBackupDoc();
                if (doc != null && doc.getModeReg() != null) {
                    for (int i = 0; i < MODE_REGS.length; i++) {
                        modeRegs[i].setSelected(doc.getModeRegField(i));
                    }
                }
            }
        }

        public String getDisplayName() {
            return "FICON Management Server";
        }

        public String getTip() {
            return "Configure FICON management server";
        }

        /**
         * Enabling FMS mode requires the FICON CUP license installed on the switch.<br>
         * If the user selects enabling FMS mode without the license, an error dialog<br>
         * notifies the user and Disable is selected again.
         */
        class FmsModeActionListener implements ActionListener {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // The license is checked on every action; only the Enable button carries this
                // listener, so only it is reverted when no license is installed.
                boolean flag = AdvSwitchFactory.getInstance().getSwitch(false).hasFiconCupLicense();

                StringBuffer lsb = new StringBuffer();
                lsb.append("Enabling FMS mode requires FICON CUP license installed on the switch.\n");
                lsb.append("Contact your preferred storage vendor for more details.");
                String action = ev.getActionCommand();
                ev.getSource();
                if (action.equals("Enable") && (!flag)) {
                    JOptionPane.showMessageDialog(parent, lsb, "Error", JOptionPane.ERROR_MESSAGE);
                    enableButton.setSelected(false);
                    disableButton.setSelected(true);
                    disableButton.requestFocus();
                }
            }
        }
    }
}
