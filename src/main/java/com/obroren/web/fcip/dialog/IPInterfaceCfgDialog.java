/*
 * A Swing dialog for adding or editing one IP interface and for testing connectivity from it to a
 * destination address. initComponents builds the destination field, the three verification buttons
 * and the output area, and the panel builders place those components into the config and verify
 * panels. When the user applies, addActionHandler or updateActionHandler validates the text fields
 * with inputValidation, builds an IPInterface with getIPInterface and passes it to the controller.
 * IPv6 values are held as one "addr/prefix" string, while IPv4 values are parsed into IpAddress
 * objects; hasChange compares the fields against the selected interface in the same two ways.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.IPInterfaceActionHandler;
import com.obroren.web.fcip.controller.VerificationHandler;
import com.obroren.web.fcip.view.IPTextField;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.fcip.view.RangeField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog for one IP interface. The config fields and the verification widgets are fields, so the
 * builder methods, getters and enable/disable helpers all work on the same component instances.
 */
@SuppressWarnings("serial")
public class IPInterfaceCfgDialog extends BaseFCIPDialog {
    public static final String IPInterface_Title_Name = "IP Interface";

    /**
     * Action commands set on the Verify IP, Clear IP Perf and Sink IP Perf buttons in
     * initComponents; each button also gets its own VerificationHandler.
     */
    public static final String VerifyIPCmd = "VerifyIP";
    public static final String ClearIPPerfCmd = "ClearIPPerf";
    public static final String SinkIPPerfCmd = "SinkIPPerf";

    @SuppressWarnings("unused")
    private int prefWidth = 600;

    /**
     * Set only through setSelectedIPInterface. When it is null, hasChange reports a change because
     * there is nothing to compare against.
     */
    private IPInterface selectedInterface;

    private BPanel cfgPanel;
    private JTextField ipAddrField;
    private JTextField submaskField;
    /**
     * Built in createConfigPanel with default 1500 and bounds 1260 to 2348; cleanConfigPanel
     * resets it to 1500.
     */
    private RangeField mtuField;

    private BPanel verifyPanel;
    private IPTextField destIPField;
    private JButton verifyIPBtn;
    private JButton sinkIPPerfBtn;
    private JButton clearIPPerfBtn;
    private OutputArea outArea;
    @SuppressWarnings("unused")
    private IPInterfaceActionHandler actionListener;
    private boolean extendVerify = false;
    public final String IPText_Help_Msg = "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].";

    public IPInterfaceCfgDialog(final Frame frame, final String title,
            final FCIPController controller) {
        // This constructor fixes the option to Add and selects no interface, so the fields keep
        // their defaults.
        super(frame, true, title, Option.Add, controller);
    }

    public IPInterfaceCfgDialog(final Frame frame, final String title,
            final Option option, final FCIPController controller,
            final IPInterface ipi) {
        // Fills the config fields from ipi. This needs ipAddrField, submaskField and mtuField to
        // exist already, and createConfigPanel is where they are created; a null ipi throws.
        super(frame, true, title, option, controller);
        setSelectedIPInterface(ipi);
    }

    public IPInterfaceCfgDialog(final JFrame frame,
            final boolean model, final String title,
            final Option option, final FCIPController controller,
            final IPInterface ipi) {
        super(frame, model, title, option, controller);
        setSelectedIPInterface(ipi);
    }

    public OutputArea getOutputArea() {
        return outArea;
    }

    @Override
    public void addVerifyActionListener(final ActionListener l) {
        // The listener goes onto the output area's stop button. If the area or the button does not
        // exist yet, the call does nothing, and the remove method below behaves the same way.
        if (outArea != null) {
            BButton showXMLBtn = outArea.getStopButton();
            if (showXMLBtn != null) {
                showXMLBtn.addActionListener(l);
            }
        }
    }

    @Override
    public void removeVerifyActionListener(final ActionListener l) {
        if (outArea != null) {
            BButton showXMLBtn = outArea.getStopButton();
            if (showXMLBtn != null) {
                showXMLBtn.removeActionListener(l);
            }
        }
    }

    @Override
    public void cleanConfigPanel() {
        // Empties the address and mask, restores the MTU default of 1500, and clears the markers
        // made by createTag.
        ipAddrField.setText("");
        submaskField.setText("");
        mtuField.setValue(1500);
        cleanTags();
    }

    @Override
    public void cleanVerifyPanel() {
        destIPField.setText("0.0.0.0");
        outArea.setResultMessage("");
        outArea.setOutput("");
    }

    @Override
    public void setConfigPanelEditable(final boolean editable) {
        ipAddrField.setEditable(editable);
        submaskField.setEditable(editable);
        mtuField.setEditable(editable);
    }

    @Override
    public void setVerfiyPanelVisibled(final boolean visible) {
        verifyPanel.setVisible(visible);
    }

    @Override
    public void setVerifyPanelEditable(final boolean editable) {
        verifyIPBtn.setEnabled(editable);
        destIPField.setEditable(editable);
        sinkIPPerfBtn.setEnabled(editable);
        clearIPPerfBtn.setEnabled(editable);
    }

    @Override
    public void setVerifyOutputVisibled(final boolean visible) {
        outArea.setVisible(visible);

        // pack() runs only when the output area is shown below a minimum size. For example, a
        // 380x500 area fails the 400 width test and the dialog is repacked; a 600x300 area passes
        // both tests and is left alone.
        if (visible) {
            // Check if the output area is too small to show all the informaton
            Dimension d = outArea.getSize();
            if ((d.width < 400) || (d.height < 300)) {
                pack();
                repaint();
            }
        }
    }

    @Override
    public void setVerifyMessage(final boolean success,
            final String message) {
        OutputArea out = getOutputArea();

        if (!success) {
            out.setResultErrorMessage(message);
        } else {
            out.setResultSuccessMessage(message);
        }
    }

    @Override
    public void preCheckVerification() throws FCIPException {
        // Refuses to verify against the interface's own address. IpAddress.equals compares the
        // value parsed from the destination field with the value parsed from ipAddrField; if
        // either parse fails, that getter's FCIPException propagates instead.
        if (getDestinationIP().equals(getIPAddress())) {
            throw new FCIPException("Destination IP is not reachable");
        }
    }

    public void setSelectedIPInterface(final IPInterface ipi) {
        if (ipi == null) {
            throw new IllegalArgumentException("IP interface is null");
        }

        selectedInterface = ipi;
        String ipaddr = "",submask="";
        
        // An IPv6 interface stores "addr/prefix" as one string, and the two parts are split back
        // into the two fields; for example, "fe80::1/64" gives "fe80::1" and "64". Only the first
        // two pieces are used.
        if (ipi.getIPv6Address() != null) {
            String tmp[] = ipi.getIPv6Address().split("/");
            ipaddr = tmp[0];
            submask = tmp[1];
        } else {
            ipaddr = String.valueOf(ipi.getIpAddress());
            submask = String.valueOf(ipi.getNetmask());
        }

        ipAddrField.setText(ipaddr);
        submaskField.setText(submask);
        mtuField.setValue(ipi.getMtuSize());
    }

    public IPInterface getSelectedIPInterface() {
        return selectedInterface;
    }

    public IPInterface getIPInterface() throws FCIPException {
        try {
            IpAddress ipa = null;
            IpAddress mask = null;
            final int mtu = mtuField.getValue();
            IPInterface ipi = null;

            // A colon in the address text marks IPv6. The address and prefix are then joined back
            // into one "addr/prefix" string for the controller, as setSelectedIPInterface splits
            // them.
            if (ipAddrField.getText().contains(":")) {
                /** IPv6: address and prefix are passed as one "addr/prefix" string */
                ipi = controller.createIPInterface(ipAddrField.getText() + "/" + submaskField.getText(), "0.0.0.0", mtu);
            } else {
                ipa = getIPAddress();
                mask = getNetmask();
                ipi = controller.createIPInterface(ipa, mask,
                                mtu);
            }

            return ipi;
        } catch (Exception e) {
            FCIPController.debug("Invalid MTU", e);
            throw new FCIPException(mtuField, "Invalid MTU value entered.",
                    e.getMessage(), mtuField.getHelpText(), null);
        }
    }

    public IpAddress getDestinationIP() throws FCIPException {
        try {
            // Wraps any parse failure from the destination field in an FCIPException that points
            // at that field and carries its help text.
            return destIPField.getIPAddress();
        } catch (Exception e) {
            FCIPController.debug("Invalid destination IP:", e);
            throw new FCIPException(destIPField,
                    "Invalid destination IP entered.", e.getMessage(),
                    destIPField.getHelpText(), null);
        }
    }

    public IpAddress getIPAddress() throws FCIPException {
        try {
                // Parses the address text as it stands, with no trimming; a failure becomes an
                // FCIPException on ipAddrField with the IPv4 format hint.
                return IpAddress.fromString(ipAddrField.getText());
        } catch (Exception e) {
            FCIPController.debug("Invalid IP address:", e);
            throw new FCIPException(
                    ipAddrField,
                    "Invalid IP address entered.",
                    e.getMessage(),
                    "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].",
                    null);
        }
    }

    public IpAddress getNetmask() throws FCIPException {
        try {
            // Same pattern as getIPAddress, applied to the mask field.
            return IpAddress.fromString(submaskField.getText());
        } catch (Exception e) {
            FCIPController.debug("Invalid subnet mask:", e);
            throw new FCIPException(submaskField,
                    "Invalid Subnet Mask(IPv4) or Prefix(IPv6) entered.", e.getMessage(),
                    "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].",
                    null);
        }
    }

    public int getMTU() throws FCIPException {
        try {
            // mtuField.getValue() can throw for bad input, so the exception is wrapped in an
            // FCIPException pointing at the MTU field.
            return mtuField.getValue();
        } catch (Exception e) {
            FCIPController.debug("Invalid mtu value:", e);
            throw new FCIPException(mtuField, "Invalid MTU value entered.",
                    e.getMessage(), mtuField.getHelpText(), null);
        }
    }

    public void tagIPInterface(final boolean isError, final String title,
            final String message) {
        // The tag is the MessageLinkButton made for ipAddrField by createTag in createConfigPanel.
        // If that panel has not been built, getTag returns null here and the method throws rather
        // than mark nothing.
        MessageLinkButton tag = getTag(ipAddrField);
        if (tag == null) {
            throw new IllegalArgumentException("IP Interface Tag is null");
        }

        if (isError) {
            tag.setErrorMessage(title, message);
        } else {
            tag.setWarnMessage(title, message);
        }
    }

    public void tagMTU(final boolean isError, final String title,
            final String message) {
        // Same as tagIPInterface but marks the tag created for mtuField; the exception text names
        // the IP interface tag as well.
        MessageLinkButton tag = getTag(mtuField);
        if (tag == null) {
            throw new IllegalArgumentException("IP Interface Tag is null");
        }

        if (isError) {
            tag.setErrorMessage(title, message);
        } else {
            tag.setWarnMessage(title, message);
        }
    }

    @Override
    public void runVerification(final boolean verify) {
        // Records the verifying state in the inherited field and shows or hides the output area's
        // progress indicator.
        verifying = verify;
        outArea.showProgressVisible(verifying);
    }

    @Override
    public void updateButtonsFromOption() {
        super.updateButtonsFromOption();
        // Only Add mode limits the count. Without a wizard, the count comes from the interfaces
        // already on the selected GigE port; inside a wizard, it comes from the rows in its IP
        // interface step. At 7 or more the Apply button is hidden; for example, a port that
        // already has 7 interfaces opens with Apply hidden.
        if (option == Option.Add) {
            int ipCount = 0;
            if (controller.getWizard() == null) {
                ipCount = controller.getSelectedGigEPort().getIPInterfaces(true).size();
            } else {
                ipCount = controller.getWizard().getIPInterfaceStep().getRowCount();
            }
            if (ipCount >= 7) {
                setApplyButtonVisible(false);
            }
        }
    }

    @Override
    public BPanel createConfigPanel() {
        // Uses GridBagLayout with RELATIVE positions, so each add puts the next cell to the right
        // of the last one and a REMAINDER width ends the row. GridBagLayout copies the constraints
        // on each add, so changing the shared gbc afterwards affects only later components.
        BPanel configPanel = new BPanel(new GridBagLayout());
        configPanel.setBorder(new TitledBorder(new EtchedBorder(),
                " IP Interface (All Fields Required)"));

        JLabel ipText = new JLabel("IP Address", SwingConstants.LEFT);
        ipAddrField = new JTextField(15);

        JLabel maskText = new JLabel("Subnet Mask(IPv4) or Prefix(IPv6)", SwingConstants.LEFT);
        submaskField = new JTextField();

        JLabel mtuText = new JLabel("MTU");
        MessageLinkButton mtuBtn = new MessageLinkButton("Info",
                "MTU is the maximum transfer unit. Mostly the value is 1500 bytes, which is the maximum TCP datagram size. Users can set the value greater than 1500 to support FC frame (Jumbo frame) without fragment. The range of MTU is 1260 to 2348.\n\nSetting MTU larger than 1500 requires all devices in the IP network can support Max Ethernet Size frames. So MTU must be supported along with the path (PMTU). Users could set MTU with high value.");

        // The field's width argument is the digit count of the maximum, so "2348" gives 4.
        mtuField = new RangeField(1500,
                1260, 2348,
                String.valueOf(2348).length(), "MTU", true);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 1;
        // Cells weighted 0.1 stay narrow, while the trailing glue weighted 1 takes most of the
        // spare width and keeps the fields left-aligned.
        gbc.weightx = 0.1; // The key for improve the layout
        gbc.weighty = 0;   // The key for improve the layout
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 5, 5, 5);

        // Add IPText
        gbc.gridwidth = 2;
        configPanel.add(ipText, gbc);
        configPanel.add(ipAddrField, gbc);
        configPanel.add(createTag(ipAddrField, "", ""), gbc);
        // The REMAINDER glue closes the address row, so the mask label starts a new row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1; // The key for improve the layout
        configPanel.add(Box.createHorizontalGlue(), gbc);

        // add SubnetMask
        gbc.gridwidth = 2;
        // weightx must drop back to 0.1 here, because the glue on the row above left it at 1 in
        // the shared constraints.
        gbc.weightx = 0.1; // The key for improve the layout
        configPanel.add(maskText, gbc);
        configPanel.add(submaskField, gbc);
        configPanel.add(createTag(submaskField, "", ""), gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1; // The key for improve the layout
        configPanel.add(Box.createHorizontalGlue(), gbc);

        // Add MTU
        gbc.gridwidth = 1;
        gbc.weightx = 0.1; // The key for improve the layout
        configPanel.add(mtuText, gbc);
        configPanel.add(new MessageLinkButton("Info",
                "MTU is the maximum transfer unit. Mostly the value is 1500 bytes, which is the maximum TCP datagram size. Users can set the value greater than 1500 to support FC frame (Jumbo frame) without fragment. The range of MTU is 1260 to 2348.\n\nSetting MTU larger than 1500 requires all devices in the IP network can support Max Ethernet Size frames. So MTU must be supported along with the path (PMTU). Users could set MTU with high value."), gbc);
        gbc.gridwidth = 1;
        configPanel.add(mtuField, gbc);
        configPanel.add(Box.createHorizontalGlue(), gbc);
        configPanel.add(createTag(mtuField, "", ""), gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1; // The key for improve the layout
        configPanel.add(Box.createHorizontalGlue(), gbc);

        // Kept so the dialog holds a reference to the built config panel.
        cfgPanel = configPanel;

        return configPanel;
    }

    @Override
    public BPanel createVerifyPanel() {
        // Adds destIPField, the three buttons and outArea, all created in initComponents. That
        // method must run first, or these add calls receive null components.
        BPanel panel = new BPanel(new BorderLayout());
        // gridx and gridy keep their RELATIVE defaults, so this panel also fills rows left to
        // right.
        GridBagConstraints gbcText = new GridBagConstraints();
        gbcText.anchor = GridBagConstraints.WEST;
        gbcText.fill = GridBagConstraints.BOTH;
        gbcText.weightx = 0.2;
        gbcText.weighty = 0;
        gbcText.insets = new Insets(5, 5, 5, 5);
        JLabel label = new JLabel(
                "Verify connectivity to the destination IP address",
                SwingConstants.LEFT);
        Font f = label.getFont();
        // The title keeps the label's font family and is drawn bold, one point larger.
        label.setFont(new Font(f.getFamily(), Font.BOLD, f.getSize() + 1));

        BPanel labelPanel = new BPanel(new GridBagLayout());
        labelPanel.add(Box.createHorizontalGlue(), gbcText);
        labelPanel.add(label, gbcText);
        labelPanel.add(Box.createHorizontalGlue(), gbcText);

        BPanel topPanel = new BPanel(new GridBagLayout());
        // top panel 'Destination IP' and Verify button
        gbcText.gridwidth = 2;
        topPanel.add(new JLabel("Destination IP Address", SwingConstants.LEFT), gbcText);
        gbcText.gridwidth = 2;
        topPanel.add(destIPField, gbcText);
        gbcText.gridwidth = GridBagConstraints.REMAINDER;
        topPanel.add(Box.createHorizontalGlue(), gbcText);
        gbcText.gridwidth = 1;
        topPanel.add(verifyIPBtn, gbcText);
        topPanel.add(new MessageLinkButton("Info",
                "Before running verification, set the remote IP address / IP Interface to sink IP Perf.\n\nVerifying the new IP Interface has following steps:\n1.\tCheck duplication of new/changed IP Interface across all GigE ports on the switch.\n2.\tTemporarily set changed IP Interface to GigE port for continuous verification.\n\n   Verifying IP connectivity from the IP Interface to the destination IP has following steps:\n3.\tPing destination IP address from the current Interface through selected GigE port.\n4.\tVerify MTU size through discovering the path MTU\n5. Reverse the temporary setting if there is any."), gbcText);

        topPanel.add(sinkIPPerfBtn, gbcText);
        topPanel.add(new MessageLinkButton("Info",
                "IP Perf runs between two IP Interfaces. Running IP Perf needs to set one end as Receiver (Sink) and the other end as Sender (Source).\nTo set Sink, users need to login to the switch, navigate to the IP Interface, launch the verification dialog and set sink IP Perf by clicking button of Sink IP Perf.\nThen run the other end to verify/execute IP Perf.\nAfter done IP Perf, users need to clear IP Perf if the program cannot automatically clear it."),
                gbcText);

        topPanel.add(clearIPPerfBtn, gbcText);
        topPanel.add(new MessageLinkButton("Info",
                "If there is IP Perf running on the GigE Port or sink IP Perf is set, user needs to manually clear it by clicking Clear IP Perf button before executing next verification/IP Perf."),
                gbcText);
        gbcText.gridwidth = GridBagConstraints.REMAINDER;
        topPanel.add(Box.createHorizontalGlue(), gbcText);

        // add top panel
        BPanel container = new BPanel(new GridLayout(2, 1));
        container.add(labelPanel);
        container.add(topPanel);
        panel.add(container, BorderLayout.NORTH);

        // add outArea
        panel.add(outArea, BorderLayout.CENTER);

        verifyPanel = panel;

        return panel;
    }

    @Override
    protected void initComponents() {
        destIPField = new IPTextField("0.0.0.0", "Destination IP Address",
                true);

        verifyIPBtn = new JButton("Verify IP");
        Font f = verifyIPBtn.getFont();
        f = new Font(f.getFamily(), Font.PLAIN, f.getSize() - 1);
        verifyIPBtn.setMnemonic('v');
        verifyIPBtn.setActionCommand(VerifyIPCmd);
        // Each button gets its own VerificationHandler bound to this controller and dialog, and
        // carries a distinct action command.
        verifyIPBtn.addActionListener(new VerificationHandler(controller, this));
        sinkIPPerfBtn = new JButton("Sink IP Perf");
        sinkIPPerfBtn.setMnemonic('k');
        sinkIPPerfBtn.setActionCommand(SinkIPPerfCmd);
        sinkIPPerfBtn.addActionListener(new VerificationHandler(controller,
                this));

        clearIPPerfBtn = new JButton("Clear IP Perf");
        clearIPPerfBtn.setMnemonic('f');
        clearIPPerfBtn.setActionCommand(ClearIPPerfCmd);
        clearIPPerfBtn.addActionListener(new VerificationHandler(controller,
                this));

        // While progress is shown, the override locks the verify controls and the config fields.
        // When progress is hidden, the config fields become editable again only if the dialog
        // itself is editable, and pack() resizes the dialog to fit.
        outArea = new OutputArea() {
            @Override
            public void afterShowProgressVisible(boolean visible) {
                IPInterfaceCfgDialog.this.setConfigPanelEditable(!visible
                        && IPInterfaceCfgDialog.this.isEditable());
                IPInterfaceCfgDialog.this.setVerifyPanelEditable(!visible);
                IPInterfaceCfgDialog.this.pack();
            }
        };

        outArea.setOutputLabel("Output of Verification Tests");
        outArea.setTextSize(10, 60);
        outArea.setOutput("");
    }

    // user changed any value after select a interface
    public boolean hasChange() throws FCIPException {
        // With no selected interface, the dialog is treated as creating a new one, which always
        // counts as a change.
        if (selectedInterface == null) {
            return true;
        }

        // IPv6: address and prefix are held as one "addr/prefix" string
        if (selectedInterface.getIPv6Address() != null) {
            // For IPv6, the stored "addr/prefix" string is compared with the two field texts
            // joined by "/", without trimming. For example, "fe80::1/64" matches the fields
            // "fe80::1" and "64", so the result then depends on the MTU alone.
            return !selectedInterface.getIPv6Address().equals(
                    ipAddrField.getText() + "/" + submaskField.getText())
                    || (selectedInterface.getMtuSize() != getMTU());
        }

        // user changed
        if (!selectedInterface.getIpAddress().equals(getIPAddress())) {
            return true;
        }

        // user changed
        if (!selectedInterface.getNetmask().equals(getNetmask())) {
            return true;
        }

        // user changed
        if (selectedInterface.getMtuSize() != getMTU()) {
            return true;
        }

        return false;
    }

    @Override
    protected void addActionHandler() throws Exception {
        try {
            // Input Validation
            if (inputValidation()) {
                IPInterface ipi = getIPInterface();

                // Without a wizard, the interface goes straight to the switch, with this dialog
                // passed along; inside a wizard it is added to the wizard's step.
                if (controller.getWizard() == null) {
                    controller.addIPInterfaceToSwitch(this, ipi);
                } else {
                    controller.addIPInterfaceToStep(ipi);
                }

                cleanup();

                // disable apply button if user added IP interface >= MAX
                int ipCount = 0;
                if (controller.getWizard() == null) {
                    ipCount = controller.getSelectedGigEPort().getIPInterfaces(true).size();
                } else {
                    ipCount = controller.getWizard().getIPInterfaceStep().getRowCount();
                }
                if (ipCount >= 7) {
                    setApplyButtonVisible(false);
                }
            }
        } catch (Exception e) {
            // Logs the failure and rethrows it, so the caller still receives the exception.
            FCIPController.debug("Add IP Interface Action", e);
            throw e;
        }
    }

    @Override
    protected void updateActionHandler() throws Exception {
        try {
            // Input Validation
            if (inputValidation()) {
                IPInterface ipi = getIPInterface();
                // Updates are always sent to updateIPInterfaceToStep, whether or not a wizard is
                // present.
                controller.updateIPInterfaceToStep(ipi);
                cleanup();
            }
        } catch (Exception e) {
            FCIPController.debug("Update IP Interface Action", e);
            throw e;
        }
    }

    @Override
    public void initialize() throws Exception {
        super.initialize();
        // Focus starts on the address field when the configuration can be edited, and otherwise on
        // the destination field used for verification.
        if (isEditable()) {
            setFocusTraversalPolicy(new TraversalPolicy(ipAddrField));
        } else {
            setFocusTraversalPolicy(new TraversalPolicy(destIPField));
        }
    }

    /**
     * Gathers every problem into one HTML table and throws an Exception whose message is that
     * HTML. It never returns false, and it checks the trimmed field texts.
     */
    private boolean inputValidation() throws Exception {

        String ipaddr = ipAddrField.getText().trim();
        String submask = submaskField.getText().trim();

        String rangeSummary = "";
        StringBuffer sb = new StringBuffer();
        sb.append("<html><font color=blue><TABLE>");

        boolean isValid = true;
        try {
            // An MTU above 1500 only shows a warning and stays valid, for example 2000. If reading
            // the MTU throws, its help text and the exception message are added, and focus moves
            // to the MTU field.
            if (mtuField.getValue() > 1500) {
                Message.show(this, FCIPStringConstants.mtuWarningMsg,
                       "Warning");
            }
        } catch (Exception e) {
            rangeSummary = mtuField.getHelpText();
            sb.append("<tr><td><b>" + rangeSummary + ". " + e.getMessage()
                    + ".</b></td></tr>");

            isValid = false;
            mtuField.grabFocus();
        }

        // For IPv6, only the prefix is checked here: it must be 1 to 3 digits with a value from 0
        // to 128. The || order means parseInt runs only after the length and digit tests pass, so
        // it cannot throw. For example, "64" passes, while "129" and "6a" fail.
        if (ipaddr.contains(":")) {
            if (submask.length() < 1) {
                sb.append("<tr><td><b> Enter Prefix(IPv6)</b></td></tr>");
                isValid = false;
            } else if ((submask.length() > 3) || !submask.matches("\\d+")
                    || ((Integer.parseInt(submask) > 128) || (Integer
                            .parseInt(submask) < 0))) {
                sb.append("<tr><td><b> Invalid Prefix(IPv6): </b>" + submask
                        + "</td></tr>");
                isValid = false;
            }
        } else {
            // For IPv4, the mask format is checked only when the address is valid. The contiguity
            // check always runs, so a malformed mask can add two lines. A well-formed mask that
            // isValidSubnetString rejects adds only the contiguity message.
            if (!InetAddressConverter.isValidIpString(ipaddr)) {
                sb.append("<tr><td><b> Invalid IP Address: </b>" + ipaddr
                        + "</td></tr>");
                isValid = false;
            } else if (!InetAddressConverter.isValidIpString(submask)) {
                sb.append("<tr><td><b> Invalid Subnet Mask: </b>" + submask
                        + "</td></tr>");
                isValid = false;
            }

            if (!InetAddressConverter.isValidSubnetString(submask)) {
                sb.append("<tr><td><b> Invalid Subnet Mask: </b>" + submask
                        + ", Subnet has to be contiguous" + "</td></tr>");
                isValid = false;
            }
        }

        // The closing tags are appended even when every check passed, but the string is used only
        // when the message is thrown.
        sb.append("</TABLE></font></html>");

        if (!isValid) {
            throw new Exception(sb.toString());
        }

        return isValid;
    }
}
