/*
 * Builds a Swing form for entering one IP filter rule and checks the entries before they are used.
 * The form has rows for rule order, rule type, source and destination address, service or port,
 * protocol and action. The constructor stores the IPv4/IPv6 type and the existing rule count,
 * builds the components through lazy getters laid out on a GridBagLayout grid, then disables the
 * destination address. Listeners tie the fields together: choosing Forward enables the destination
 * address, picking a listed service presets the protocol, and typing in the service editor clears
 * it. validateData runs every check in a fixed order and reports the first failure in an error
 * dialog.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import sun.net.util.IPAddressUtil;

/**
 * Each component lives in a field that its public getter creates on first request, so initialize
 * and outside callers always share the same instances.
 */
public final class IPFilterRulePanel extends BPanel {

    /**
     * Shared by every port and port-range failure in isValidService and validateRange, so the user
     * sees one message for all of them.
     */
    private final static String SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151 =
            "Select a numerical value in the range 0 to 49151";

    private JLabel ruleLabel = null;

    private JLabel sourceIPLabel = null;

    private JLabel destinationIPLabel = null;

    private JLabel destPortLabel = null;

    private JLabel protocolLabel = null;

    private JLabel actionLabel = null;

    private JLabel typeLabel = null;

    private JTextField ruleTextFld = null;

    private JTextField sourceIPTxtFld = null;

    private JTextField destinationIPTxtFld = null;

    private JComboBox destPortCombo = null;

    private JComboBox protocolCombo = null;

    private JComboBox actionCombo = null;

    private JComboBox ruleTypeCombo = null;

    private BButton sourceIPinfoButton = null;

    private BButton destinationIPinfoButton = null;

    /**
     * Chooses both the help text the Info buttons show and whether addresses go through
     * validateIPV4Address or validateIPV6Address.
     */
    private IPFilterPolicy.IP_TYPE type;

    /**
     * Count of rules that already exist; isRuleOrderValid accepts orders from 1 to ruleCount + 1,
     * capped at 256.
     */
    private int ruleCount;

    /**
     * The help texts start with <html>, so JOptionPane renders their <BR> tags as line breaks.
     */
    String sourceIPV4Text =
            "<html> <BODY>\t" +
            "For an IPv4 filter policy, the source address should be a 32 bit IPv4 address in dot notation." +
            "\t<BR> " +
            "\tThe group prefix should be a CIDR style prefix representation. For example, 208.130.32.0/24" +
            "\t<BR>" +
            "\trepresents a 24 bit IPv4 prefix starting from the most significant bit." +
            "\t<BR>" +
            "\tThe special prefix 0.0.0.0/0 matches any IPv4 address." +
            "\t<BR>" +
            "\tIn addition, the keyword any is supported to represent any IPv4 address." +
            "\t\t" +
            "</BODY>" +
            "\t</html>";

    String sourceIPV6Text =
            "<html> <BODY>\t" +
            "For an IPv6 filter policy, the source address should be a 128 bit IPv6 address," +
            "\t<BR>" +
            "\tin a format acceptable in RFC 3513. The group prefix should also be a CIDR style prefix representation." +
            "\t<BR>" +
            "\t For example, 12AB:0:0:CD30::/60 represents a 60 bit IPv6 prefix starting from the most significant bit." +
            "\t<BR>" +
            "\t In addition, the keyword any is supported to represent any IPv6 address." +
            "\t<BR>" +
            "\t</BODY>" +
            "\t</html>";

    String destinationIPV4Text =
            "<html> <BODY>\t" +
            "For an IPv4 filter policy, the destination address should be a 32 bit IPv4 address in dot notation." +
            "\t<BR> " +
            "\tThe group prefix should be a CIDR style prefix representation. For example, 208.130.32.0/24" +
            "\t<BR>" +
            "\trepresents a 24 bit IPv4 prefix starting from the most significant bit." +
            "\t<BR>" +
            "\tThe special prefix 0.0.0.0/0 matches any IPv4 address." +
            "\t<BR>" +
            "\tIn addition, the keyword any is supported to represent any IPv4 address." +
            "<BR>   You can configure Destination IP Address only when the Rule Type is Forward. " +
            "<BR>" +
            "\t\t" +
            "</BODY>" +
            "\t</html>";

    String destinationIPV6Text = "<html> <BODY>\t" +
            "For an IPv6 filter policy, the destination address should be a 128 bit IPv6 address," +
            "\t<BR>" +
            "\tin a format acceptable in RFC 3513. The group prefix should also be a CIDR style prefix representation." +
            "\t<BR>" +
            "\t For example, 12AB:0:0:CD30::/60 represents a 60 bit IPv6 prefix starting from the most significant bit." +
            "\t<BR>" +
            "\t In addition, the keyword any is supported to represent any IPv6 address. " +
            "  <BR>" +
            "\tYou can configure Destination IP Address only when the Rule Type is Forward" +
            "\t<BR>" +
            "\t</BODY>" +
            "\t</html>";

	/**
	 * Constructor for IPFilterRulePanel
	 * 
	 * @param type -
	 *            IP_TYPE Ipv4 or Ipv6
	 * @param ruleCount -
	 *            total Rule Count
	 */
    public IPFilterRulePanel(IPFilterPolicy.IP_TYPE type, int ruleCount) {
        this.type = type;
        this.ruleCount = ruleCount;
        initialize();
        // The destination starts disabled to match Input, the first rule type added and so the
        // default selection; only choosing Forward enables it.
        setDestinationIPEnabled(false);
    }

	/**
	 * To initialize components for panel
	 */
    private void initialize() {
        // Grid rows are 0 rule order, 1 rule type, 2 source, 3 destination, 4 port, 5 protocol, 6
        // action; column 0 holds labels, column 1 fields and column 2 the Info buttons.
        actionLabel = new JLabel();
        actionLabel.setText("Action");
        protocolLabel = new JLabel();
        protocolLabel.setText("Protocol");
        destPortLabel = new JLabel();
        destPortLabel.setText("Service/Destination Port");
        sourceIPLabel = new JLabel();
        sourceIPLabel.setText("Source IP Address");
        destinationIPLabel = new JLabel();
        destinationIPLabel.setText("Destination IP Address");
        ruleLabel = new JLabel();
        ruleLabel.setText("Rule Order");
        this.setLayout(new GridBagLayout());
        this.setMinimumSize(new Dimension(280, 170));
        this.setPreferredSize(new Dimension(280, 170));
        // Labels get weightx 0 and no fill, while fields get weightx 1.0 with horizontal fill, so
        // any extra width goes to the fields.
        this.add(ruleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                0, 0, 3, 3), 0, 0));
        getRuleTextFld().setMinimumSize(new Dimension(110, 20));
        this.add(getRuleTextFld(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        typeLabel = new JLabel();
        typeLabel.setText("Rule Type");
        this.add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 3, 3), 0, 0));
        this.add(getRuleTypeCombo(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 0), 0, 0));

        // Runs on every selection in the rule type combo: Forward enables the destination address,
        // and any other type disables it again.
        getRuleTypeCombo().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() instanceof JComboBox) {
                    if (getRuleTypeCombo().getSelectedItem().equals("Forward")) {
                        setDestinationIPEnabled(true);
                    } else {
                        setDestinationIPEnabled(false);
                    }
                }
            }
        });

        this.add(sourceIPLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new
                Insets(0, 0, 3, 3), 0, 0));
        getSourceIPTxtFld().setMinimumSize(new Dimension(110, 20));
        this.add(getSourceIPTxtFld(), new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 0), 0, 0));
        this.add(getSourceInfoButton(), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 3, 3, 0), 0, 0));
        this.add(destinationIPLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new
                Insets(0, 0, 3, 3), 0, 0));
        getDestinationIPTxtFld().setMinimumSize(new Dimension(110, 20));
        this.add(getDestinationIPTxtFld(), new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        getDestinationIPTxtFld().setEnabled(false);
        this.add(getDestinationInfoButton(), new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 3, 3, 0), 0, 0));
        this.add(destPortLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new
                Insets(0, 0, 3, 3), 0, 0));
        this.add(getDestPortCombo(), new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 0), 0, 0));
        this.add(protocolLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new
                Insets(0, 0, 3, 3), 0, 0));
        this.add(getProtocolCombo(), new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 3, 0), 0, 0));
        // Bottom inset is 0 here because the action row is the last row and needs no gap below it.
        this.add(actionLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 3), 0, 0));
        this.add(getActionCombo(), new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
    }

	/**
	 * To get getRuleTextFld
	 * 
	 * @return JTextField
	 */
    public JTextField getRuleTextFld() {
        // Created once and reused, because initialize calls this getter twice and expects the same
        // field both times.
        if (ruleTextFld == null) {
            ruleTextFld = new JTextField(20);
        }
        return ruleTextFld;
    }

	/**
	 * To get getSourceInfoButton
	 * 
	 * @return BButton
	 */
    public BButton getSourceInfoButton() {
        if (sourceIPinfoButton == null) {
            sourceIPinfoButton = new BButton("Info");
            sourceIPinfoButton.makeLinkable();
            // The help text is picked when the button is clicked, based on the panel's IP type.
            sourceIPinfoButton.addActionListener(new ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    String sourceIPText = "";
                    if (type == IPFilterPolicy.IP_TYPE.IPV4) {
                        sourceIPText = sourceIPV4Text;
                    } else {
                        sourceIPText = sourceIPV6Text;
                    }
                    JOptionPane.showMessageDialog(IPFilterRulePanel.this, sourceIPText);
                }
            });
        }
        return sourceIPinfoButton;
    }

	/**
	 * To get getDestinationInfoButton
	 * 
	 * @return BButton
	 */
    public BButton getDestinationInfoButton() {
        if (destinationIPinfoButton == null) {
            destinationIPinfoButton = new BButton("Info");
            destinationIPinfoButton.makeLinkable();
            destinationIPinfoButton.addActionListener(new ActionListener() {
                // Same pattern as the source button, but it shows the destination help, which also
                // notes the Forward-only rule.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    String sourceIPText = "";
                    if (type == IPFilterPolicy.IP_TYPE.IPV4) {
                        sourceIPText = destinationIPV4Text;
                    } else {
                        sourceIPText = destinationIPV6Text;
                    }
                    JOptionPane.showMessageDialog(IPFilterRulePanel.this, sourceIPText);
                }
            });
        }
        return destinationIPinfoButton;
    }

	/**
	 * To get sourceIPTxtFld
	 * 
	 * @return JTextField
	 */
    public JTextField getSourceIPTxtFld() {
        if (sourceIPTxtFld == null) {
            sourceIPTxtFld = new JTextField(15);
        }
        return sourceIPTxtFld;
    }

	/**
	 * To get destinationIPTxtFld
	 * 
	 * @return JTextField
	 */
    public JTextField getDestinationIPTxtFld() {
        if (destinationIPTxtFld == null) {
            destinationIPTxtFld = new JTextField(15);
        }
        return destinationIPTxtFld;
    }

	/**
	 * To get DestPortCombo, filled with the sorted Services
	 * @return JComboBox
	 */
    public JComboBox getDestPortCombo() {
        if (destPortCombo == null) {
            // Sorts the shared Services array in place; isValidService relies on this order for
            // its binarySearch, so the combo must be built before validation runs.
            Arrays.sort(IPFilterConstants.Services);
            destPortCombo = new EditableComboBox(IPFilterConstants.Services);
            // Editable so the user can type a port number or a range such as 100-200 instead of
            // picking a listed service.
            destPortCombo.setEditable(true);
            // The action listener is added before the initial selection, so that selection can
            // already preset the protocol through selectProtocol.
            destPortCombo.addActionListener(new MyActionListener());
            destPortCombo.setSelectedIndex(0);
            // Goes through EditableComboBox.addKeyListener, which also attaches the listener to
            // the editor component where the typing happens.
            destPortCombo.addKeyListener(new MyKeyListener());
        }
        return destPortCombo;
    }

	/**
	 * To get ProtocolCombo
	 * 
	 * @return JComboBox
	 */
    public JComboBox getProtocolCombo() {
        if (protocolCombo == null) {
            protocolCombo = new JComboBox();
            protocolCombo.addItem("tcp");
            protocolCombo.addItem("udp");
            // The empty item means that no protocol is chosen; isProtocolValid rejects it, so a
            // cleared protocol forces the user to pick tcp or udp.
            protocolCombo.addItem("");
        }
        return protocolCombo;
    }

	/**
	 * To get RuleTypeCombo
	 * 
	 * @return JComboBox
	 */
    public JComboBox getRuleTypeCombo() {
        if (ruleTypeCombo == null) {
            ruleTypeCombo = new JComboBox();
            // Input is added first and so becomes the default selection. The literal Forward is
            // compared in the listener and in isDestinationIPValid, so renaming an item means
            // changing those comparisons too.
            ruleTypeCombo.addItem("Input");
            ruleTypeCombo.addItem("Forward");
        }
        return ruleTypeCombo;
    }

	/**
	 * To get getActionCombo
	 * 
	 * @return JComboBox
	 */
    public JComboBox getActionCombo() {
        if (actionCombo == null) {
            actionCombo = new JComboBox();
            // The items are the Permit and Deny permission values themselves, not strings, so
            // getSelectedItem returns one of those values.
            actionCombo.addItem(IPFilterRule.IPFilterRule_PERMISSION.Permit);
            actionCombo.addItem(IPFilterRule.IPFilterRule_PERMISSION.Deny);
        }
        return actionCombo;
    }

    /**
     * Any key event in the port field resets the protocol to the empty item, so a typed port needs
     * an explicit protocol choice. It uses the protocolCombo field directly, which initialize
     * creates.
     */
    public class MyKeyListener implements KeyListener {
        public void keyTyped(KeyEvent evt) {
            protocolCombo.setSelectedItem("");
        }

        public void keyPressed(KeyEvent evt) {
            protocolCombo.setSelectedItem("");
        }

        public void keyReleased(KeyEvent evt) {
            protocolCombo.setSelectedItem("");
        }
    }

    class MyActionListener implements ActionListener {
        /**
         * Holds the selection from the previous event; it is overwritten on every event.
         */
        Object oldItem;

        public void actionPerformed(ActionEvent ae) {
            JComboBox destPort = (JComboBox) ae.getSource();
            Object newItem = destPort.getSelectedItem();

            if (newItem.equals(oldItem)) {
            }

            oldItem = newItem;

            // Only comboBoxChanged events update the protocol; events with other action commands
            // are ignored.
            if ("comboBoxChanged".equals(ae.getActionCommand())) {
                selectProtocol(newItem.toString());
            }
        }
    }

    /**
     * Case-insensitive mapping from service name to protocol: HTTPS, WWW, SSH and TELNET give tcp,
     * and anything else gives the empty item. For example, picking ssh selects tcp, and picking
     * 8080 clears the protocol.
     */
    private void selectProtocol(String str) {
        String protString = "";

        if (str.equalsIgnoreCase("HTTPS")) {
            protString = "tcp";
        } else if (str.equalsIgnoreCase("WWW")) {
            protString = "tcp";
        } else if (str.equalsIgnoreCase("SSH")) {
            protString = "tcp";
        } else if (str.equalsIgnoreCase("TELNET")) {
            protString = "tcp";
        }

        // Goes through the getter because the first port selection fires while initialize is still
        // building the port combo, before the protocol combo has been added.
        getProtocolCombo().setSelectedItem(protString);
    }

	/**
	 * To validate panel
	 * 
	 * @return boolean
	 */
    public boolean validateData() {
        // Each check throws on failure, so only the first failing check's message is shown and the
        // later checks do not run.
        try {
            isRuleOrderValid();
            isSourceIPValid();
            isDestinationIPValid();
            isValidService();
            isProtocolValid();
            return true;
        } catch (RuleValidationException rve) {
            javax.swing.JOptionPane.showMessageDialog(IPFilterRulePanel.this, rve.getMessageString(), "Error Message",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }

    }

    private void isValidService() throws
            RuleValidationException {

        // Accepts a range, a single port from 0 to 49151, or an exact name from Services.
        // Examples: 100-200 passes through validateRange, 50000 fails the range check, and a name
        // passes only if binarySearch finds it.
        String service = destPortCombo.getSelectedItem().toString();

        if (service.indexOf('-') != -1) {
            // validateRange either returns true or throws, so any value containing '-' ends here
            // and never reaches the parseInt below.
            if (validateRange(service)) {
                return;
            }
        }

        int destPort;
        try {
            destPort = Integer.parseInt(service);
            if (destPort < 0 || destPort > 49151) {
                throw new RuleValidationException(SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151);
            }
        } catch (NumberFormatException e) {
            // An exact, case-sensitive match against the array sorted in getDestPortCombo; a
            // negative index means the name is not listed.
            int index = Arrays.binarySearch(IPFilterConstants.Services, service);
            if (index < 0) {
                throw new RuleValidationException("Select a Valid Service");
            }
        }
    }

    /**
     * Splits on '-'. StringTokenizer drops empty tokens, so -80 yields one token and throws. The
     * start must be strictly below the end and both must lie in 0 to 49151. Example: 100-200
     * returns true, while 200-100 and 100-100 throw.
     */
    private boolean validateRange(String destPort) throws RuleValidationException {
        if (destPort.indexOf('-') != -1) {
            StringTokenizer st = new StringTokenizer(destPort, "-");
            if (st.countTokens() != 2) {
                throw new RuleValidationException(SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151);
            }

            String valueStart = st.nextToken();

            String valueEnd = st.nextToken();
            int startValue, endValue;
            try {
                startValue = Integer.parseInt(valueStart);
                endValue = Integer.parseInt(valueEnd);

                if (startValue < endValue) {
                    if ((startValue >= 0 && startValue <= 49151) && (endValue >= 0 && endValue <= 49151)) {
                        return true;
                    }

                } else {
                    throw new RuleValidationException(SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151);

                }
            } catch (NumberFormatException e) {
                throw new RuleValidationException(SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151);
            }
        }
        // Reached when the value has no '-', or when a start-below-end pair falls outside 0 to
        // 49151, such as 100-60000.
        throw new RuleValidationException(SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151);
    }

    private void isSourceIPValid() throws RuleValidationException {

        // The value is trimmed, then a blank one is rejected. The exact lowercase keyword any is
        // accepted with no further check, and anything else is validated according to the panel's
        // IP type.
        String sourceIP = getSourceIPTxtFld().getText().trim();
        if (sourceIP.equals("")) {
            throw new RuleValidationException("Source IP Address cannot be empty");
        }
        if (sourceIP.equals("any")) {
            return;
        }
        if (type == IPFilterPolicy.IP_TYPE.IPV4) {
            validateIPV4Address(sourceIP);
        } else {
            validateIPV6Address(sourceIP);
        }
    }

    private void isDestinationIPValid() throws RuleValidationException {

        String destinationIP = getDestinationIPTxtFld().getText().trim();
        // A destination is required only when the rule type is Forward. For other types the text
        // is never checked, because both validator branches below also test for Forward.
        if (destinationIP.equals("") && getRuleTypeCombo().getSelectedItem().equals("Forward")) {
            throw new RuleValidationException("Destination IP Address cannot be empty");
        }

        if (destinationIP.equals("any")) {
            return;
        }
        if (type == IPFilterPolicy.IP_TYPE.IPV4 && getRuleTypeCombo().getSelectedItem().equals("Forward")) {
            validateIPV4Address(destinationIP);
        } else if (getRuleTypeCombo().getSelectedItem().equals("Forward")) {
            validateIPV6Address(destinationIP);
        }
    }

    private void isProtocolValid() throws RuleValidationException {
        // The empty protocol appears after selectProtocol maps an unlisted service, or after a key
        // is typed in the port field.
        if (getProtocolCombo().getSelectedItem().equals("")) {
            throw new RuleValidationException("Protocol cannot be empty");
        }
    }

    private void isRuleOrderValid() throws
            RuleValidationException {
        int rule;
        // Example: ruleCount 3 gives totalRules 4, so orders 1 to 4 pass and the message reads
        // between 1 and 4. ruleCount 0 allows only 1 and uses oneMessage instead.
        int totalRules = ruleCount + 1;
        String message = "Rule Order Field should be a number between 1 and " + totalRules;
        String oneMessage = "Rule Order Field should have a value of 1";
        if (totalRules == 1) {
            message = oneMessage;
        }
        try {
            // The text is parsed untrimmed, so input with surrounding spaces, such as " 2", fails
            // with the range message.
            rule = Integer.parseInt(ruleTextFld.getText());
            if (rule <= 0) {
                throw new RuleValidationException(message);
            }
            // Passes when rule is at most ruleCount + 1 and at most 256; the empty branch means
            // the order is accepted.
            if (rule - 1 <= ruleCount && rule - 1 <= 255) {

            } else {
                throw new RuleValidationException(message);
            }
        } catch (NumberFormatException e) {
            throw new RuleValidationException(message);
        }
    }

    /**
     * Carries the user-facing text that validateData shows; getMessageString returns the same
     * string passed to super.
     */
    class RuleValidationException extends Exception {
        String msg;

        RuleValidationException(String msg) {
            super(msg);
            this.msg = msg;
        }

        String getMessageString() {
            return msg;
        }
    }

    /**
     * Forwards key listeners to the editor component, because typing into an editable combo goes
     * to its editor rather than to the combo itself.
     */
    class EditableComboBox extends JComboBox {

        EditableComboBox(Object[] theServices) {
            super(theServices);
        }

        public void addKeyListener(KeyListener keyListener) {
            super.addKeyListener(keyListener);
            if (getEditor().getEditorComponent() != null) {
                getEditor().getEditorComponent().addKeyListener(keyListener);
            }
        }

    }

    public void validateIPV4Address(String policyAddress) throws RuleValidationException {

        if (!validateIpValue(extractAddress(policyAddress))) {
            throw new RuleValidationException("Invalid IP Address");
        }
        String address = extractPrefix(policyAddress);

        if (address != null) {
            try {
                int value = Integer.parseInt(address);
                if (value < 0) {
                    throw new RuleValidationException("Invalid IP Prefix");
                } else if (value > 32) {
                    throw new RuleValidationException("Invalid IP Prefix");
                }
            } catch (NumberFormatException e) {
                throw new RuleValidationException("Invalid IP Prefix");
            }
        }
    }

    public void validateIPV6Address(String policyAddress) throws RuleValidationException {
        // The address part must satisfy IPAddressUtil.isIPv6LiteralAddress, and an optional prefix
        // must lie in 8 to 128. Example: 12AB:0:0:CD30::/60 passes, and a prefix of /4 fails.
        if (!IPAddressUtil.isIPv6LiteralAddress(extractAddress(policyAddress))) {
            throw new RuleValidationException("Invalid IP Address");
        }

        String address = extractPrefix(policyAddress);
        if (address != null) {
            try {
                int value = Integer.parseInt(address);
                if (value < 8) {
                    throw new RuleValidationException("Invalid IP Prefix");
                } else if (value > 128) {
                    throw new RuleValidationException("Invalid IP Prefix");
                }
            } catch (NumberFormatException e) {
                throw new RuleValidationException("Invalid IP Prefix");
            }
        }

    }

    /**
     * Extracts the prefix in the given address
     * 
     * @param prefix
     *            The input string in form 1.1.1.1/24
     * @return The prefix part of the string
     */
    public String extractPrefix(String prefix) {
        String temp1 = null;
        if (prefix.contains("/")) {
            temp1 = prefix.substring(prefix.indexOf('/') + 1, prefix.length());
        }
        return temp1;
    }

    /**
     * Extracts the ip address in the given address
     * 
     * @param address
     *            The input string in form 1.1.1.1/24
     * @return The ip address part of the string
     */
    public String extractAddress(String address) {
        String temp1 = address;
        if (address.contains("/")) {
            temp1 = address.substring(0, address.indexOf('/') + 1 - 1);
        }
        return temp1;
    }

    public boolean validateIpValue(String ip) {
        if (ip == null) {
            return false;
        }

        ip = ip.trim();
        // The trimmed value must split into exactly four dot-separated parts, each parsing as an
        // int from 0 to 255.
        String[] ipArray = split(ip, ".");
        if (ipArray.length != 4) {
            return false;
        }
        for (int loop = 0; loop < ipArray.length; loop++) {
            String value = ipArray[loop];
            int number = 0;
            try {
                int i = Integer.parseInt(value);
                if (i < 0 || i > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every character of delim acts as a separator and empty tokens are never produced; a null
     * argument throws IllegalArgumentException.
     */
    public String[] split(String val, String delim) {
        if (val == null || delim == null) {
            throw new IllegalArgumentException();
        }

        StringTokenizer stringTokenizer = new StringTokenizer(val, delim);
        ArrayList list = new ArrayList();
        int count = 0;
        int index = 0;
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            list.add(token);
            count++;
        }

        String[] words = new String[list.size()];
        for (Iterator iterator = list.iterator(); iterator.hasNext(); index++) {
            String word = (String) iterator.next();
            words[index] = word;
        }
        return words;
    }

    private void setDestinationIPEnabled(boolean isEnabled) {
        // Editable and enabled are switched together. Text stays in the field while it is
        // disabled, but validation ignores it unless the rule type is Forward.
        getDestinationIPTxtFld().setEditable(isEnabled);
        getDestinationIPTxtFld().setEnabled(isEnabled);
    }
}
