/*
 * Builds a Swing tab for viewing and changing one switch's settings (name, domain ID, enable and
 * persistent state, principal-switch priority, DNS, Access Gateway rebalancing and persistent ALPA
 * mode), with buttons for reboot, fastboot and a report page. The constructor builds every widget
 * and its permission renderer in getNorthPanel before getSouthPanel, which reads two of those
 * renderers. setPanelFromDoc copies a SwitchSettingsDoc into the widgets and the shared context,
 * and setDocFromPanel copies writable widgets back and collects invalid fields. apply builds a
 * confirmation text from differences against the backup doc, delegates to the base class, then
 * writes ALPA mode directly through an AGCfgImpl keyed by the switch WWN.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.ag.dao.AGCfgImpl;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Serves as the ActionListener for the Remove All and View Report buttons and as a
 * SwitchTimeInfoListener, so the switch time it stores under "LastSwitchEnable" after a status
 * change stays current; the other widgets get anonymous listeners or the shared
 * BootActionListener.
 */
public class SwitchSettingsPanel
        extends DocPanel
        implements SwitchAdminConstantsIf, ActionListener, SwitchTimeInfoListener {

    private static Logger logger = WTLoggerFactory.getLogger(SwitchSettingsPanel.class);
    /**
     * Constructed with 30 as its argument; setPanelFromDoc also calls setMaxLength(30) on it for
     * the switch type codes listed there.
     */
    private JAlphaNumericTextField swNameTf;
    private JNumericTextField domainIdTf;
    /**
     * Label in front of the domain ID cell; setPanelFromDoc clears its text when the doc reports
     * AG mode enabled, matching the filler that replaces the field in AG mode.
     */
    private JLabel dil;
    private JTextField swSsnTf;
    private JTextField suppSsnTf;
    private JTextField domainNameTf;
    private JTextField dnsServer1Tf;
    private JTextField dnsServer2Tf;
    private JButton reportButton;
    /**
     * Selecting this box enables fabricRebuild and the priority spinner through its listener;
     * clearing it disables both and also clears fabricRebuild.
     */
    private JCheckBox principalSwitchSelection;
    private JCheckBox fabricRebuild;
    private JButton removeAllButton;
    private JRadioButton enableRb;
    private JRadioButton disableRb;
    private JRadioButton enableAGModeRb;
    private JRadioButton disableAGModeRb;
    private JRadioButton persistEnableRb; //Persistent Enable
    private JRadioButton persistDisableImRb; //Disable immediate
    private JRadioButton persistDisableLateRb; //disable when the switch reboots
    /**
     * Enable/Disable decide whether persistent ALPA is on; the Stringent/Flexible pair below is
     * switched on or off together with them by the listeners, by setPersistentALPAState and by
     * setPanelFromDoc.
     */
    private JRadioButton ALPAEnable, ALPADisable;
    private JRadioButton StringentMode, flexibleMode;
    private ButtonGroup efmGroup, statusGroup, agModeGroup, persistentGroup;
    /**
     * Unchecking either rebalancing box asks for confirmation first; setDocFromPanel writes both
     * states under the F-port renderer's permission, and apply sends them to the switch through
     * setFNAutoBalancing.
     */
    private JCheckBox nPortRebalancing;
    private JCheckBox fPortRebalancing;

    boolean isFPortRBEnabled = false;
    boolean isNPortRBEnabled = false;
    
    /**
     * Set by the spinner's change listener; setDocFromPanel writes the priority into the doc only
     * when this is true and the spinner is enabled.
     */
    boolean priorityChange = false;
    private JButton manualRefreshAG;
    /**
     * Read from the port-group policy at construction when the switch is in AG mode, then
     * overwritten by setPanelFromDoc from the doc's auto-mode flag; apply calls setFNAutoBalancing
     * only when this and isAGEnabled are both true.
     */
    boolean isAutoPolicyEnabled = false;

    /**
     * Looked up in getNorthPanel; apply uses it to retitle the applet frame in proxy mode after a
     * successful apply.
     */
    private SwitchAdminApplet parentApplet;
    private JPanel agFeatures;
    private TitledPanel ALPA_TP;
    /**
     * Each renderer pairs one widget with a permission key; setDocFromPanel consults a renderer's
     * permission before copying its widget into the doc, and setPanelFromDoc calls render() on
     * most of them after filling in the values.
     */
    private UIContextRenderer r_swNameTf;
    private UIContextRenderer r_domainIdTf;
    private UIContextRenderer r_swSsnTf;
    private UIContextRenderer r_suppSsnTf;
    private UIContextRenderer r_domainNameTf;
    private UIContextRenderer r_dnsServer1Tf;
    private UIContextRenderer r_dnsServer2Tf;
    private UIContextRenderer r_reportButton;
    private UIContextRenderer r_removeAllButton;
    private UIContextRenderer r_enableRb;
    private UIContextRenderer r_disableRb;
    private UIContextRenderer r_persistantenableRb;
    private UIContextRenderer r_persistantdisableImRb;
    private UIContextRenderer r_persistantdisablelaterRb;
    private UIContextRenderer r_principalSwitchSelection;
    private UIContextRenderer r_forceFabricRebuild;
    private UIContextRenderer r_priority;
    private UIContextRenderer r_priorityText;

    private UIContextRenderer r_priorityRangeText;
    private UIContextRenderer r_agEnableRb;
    private UIContextRenderer r_persistentALPAEnableRb;

    private UIContextRenderer r_persistentALPADisableRb;
    private UIContextRenderer r_stringentRb;
    private UIContextRenderer r_flexibleRb;
    private UIContextRenderer r_FPortRebalanceCb;
    private UIContextRenderer r_NPortRebalanceCb;
    private UIContextRenderer r_agManaulButton;
    private UIContextRenderer r_agDisableRb;

    private UIContextRenderer r_applyButton;
    /**
     * Set from the status radio buttons when setDocFromPanel detects a status change, cleared when
     * setDocFromPanel catches an exception, and reassigned from enableRb in apply before it
     * updates the context.
     */
    private boolean switchEnabled;

    /**
     * Mirrors the doc's AG mode as loaded by setPanelFromDoc; the AG radio listeners return early
     * based on it, and apply uses it to skip the domain ID warning and to gate auto-balancing.
     */
    private boolean isAGEnabled = false;
    /**
     * Raised by setDocFromPanel when the enable state differs from the backup and by apply when
     * either rebalancing box differs; apply acts on it after a successful save and then resets it
     * to false.
     */
    private boolean swStatusChange = false;
    private boolean principalSwitchSelectionStatus = false;
    public static final String DISPLAY_NAME = "Switch";
    public static final String DOC_TIP = "Change current switch settings";
    /**
     * Relabelled to "Switch Service Tag" by setPanelFromDoc for switch type codes 33 and 45.
     */
    private JLabel spl = null;
    private JPanel agModePnl, ALPAStatePnl, ALPAModePnl, ALPAPnl;
    private ButtonGroup ALPAModeGroup;

    /**
     * Holds the name, serial and domain ID fields; setPanelFromDoc sets its tooltip from the AG
     * mode and the switch's enabled state.
     */
    private BPanel swNamePnl;
    private JButton rebootButton = null;
    private JButton fastbootButton = null;

    private UIContextRenderer r_RebootButton;
    private UIContextRenderer r_FastbootButton;

    /**
     * Page name passed with every reboot or fastboot request in doRebootOperation.
     */
    private final String swHtml_SWSetting = "rebootAdmin.html";
    private final String setKey_SWSetting = "rebootAdmin";
    /**
     * Used both as the reboot button's action command and as the value hasUserConfirmed compares
     * against to choose the reboot wording; any other command gets the fastboot wording.
     */
    private final String REBOOTSWITCH = "RebootSwitch";
    private final String FASTBOOTSWITCH = "FastbootSwitch";

    /**
     * Created in getNorthPanel from the session context and URL; getNorthPanel and apply use it to
     * read and write the persistent ALPA mode, bypassing the doc.
     */
    private AGCfgImpl agCfgImpl = null;
    /**
     * Captured once when the panel is created and used as the key for every ALPA mode read and
     * write.
     */
    private String switchWWN = AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
    /**
     * ALPA mode codes passed to setALPAMode: 0 disabled, 1 stringent, 2 flexible, the same values
     * setPersistentALPAState and apply's comparisons use for the switch's current mode.
     */
    private int persistentDisabled = 0;
    private int stringent = 1;
    private int flexible = 2;
    /**
     * Set to false by apply when the ALPA selection matches the switch's current mode, so the
     * "changes is set to switch" response after saving is shown only when a mode was actually
     * changed.
     */
    private boolean isChanged = true;
    /**
     * Priority baseline; setPanelFromDoc loads it from the doc, and apply reloads it from the
     * backup doc to decide whether the spinner value changed.
     */
    private int oldValue = 1;

    /**
     * Range 1 to 255; enabled only while principal switch selection is checked and, on load, only
     * if the priority renderer is writable.
     */
    private JSpinner spinner;

    /**
     * Initialized from the time handler at construction and replaced by each switchTimeInfoChanged
     * callback; apply stores it as the "LastSwitchEnable" attribute after a status change.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

    /**
     * Keeps only the timestamp string; the offset and time zone passed with it are not stored.
     */
    public void switchTimeInfoChanged(String timeStamp, long offset, TimeZone zone) {
        switchTime = timeStamp;
    }

    /* ------------------------------------------------------------ */
    public SwitchSettingsPanel()
            throws DaoException {
        // Set layout
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        // Create content
        JPanel content = new JPanel(new BorderLayout());
        // getNorthPanel must run before getSouthPanel, because it creates r_domainIdTf and
        // r_dnsServer1Tf, whose permissions getSouthPanel reads to decide the Apply button's
        // access.
        content.add(getNorthPanel(), BorderLayout.NORTH);
        content.add(getSouthPanel(), BorderLayout.SOUTH);
        // The scroll pane wraps the combined content, so the whole form scrolls when the tab is
        // smaller than the stacked panels.
        JScrollPane sp = new JScrollPane(content);
        add(sp, BorderLayout.CENTER);

        // Register for switch time updates
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener((SwitchTimeInfoListener) this);
    }
    //--------------------------------------------------------------------------

    public JPanel getNorthPanel()
            throws DaoException {
        // Create principal panel (dialog) with two panes, name and options
        JPanel mainPanel = new JPanel(new BorderLayout(0, 3));

        // Set up name panel
        swNamePnl = new BPanel();
        // Any failure creating this propagates as DaoException out of the constructor; the
        // instance is needed later in this method when the ALPA state is loaded from the switch.
        agCfgImpl = AGCfgImpl.getAGCfgImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
        JLabel swNamL = new JLabel("Name", SwingConstants.LEFT);
        dil = new JLabel("Domain ID", SwingConstants.LEFT);
        JLabel swSsnL = new JLabel("Manufacturer Serial #", SwingConstants.LEFT);
        spl = new JLabel("Supplier Serial #", SwingConstants.LEFT);

        swNameTf = new JAlphaNumericTextField(30);
        // smaller preferred size
        swNameTf.setPreferredSize(new Dimension(180, 22));
        swNameTf.setToolTipText("Enter up to 30 alpha numeric characters or \"_\" or \"-\", start with alpha.");

        domainIdTf = new JNumericTextField();
        domainIdTf.setToolTipText("Enter a numeric value in the range [1 - 239]");
        setSWEnabledWarning(domainIdTf);

        swSsnTf = new JTextField(15);
        swSsnTf.setToolTipText("Manufacturer Switch Serial Number (display only)");
        // The two serial number fields are read-only and are filled from the doc in
        // setPanelFromDoc.
        swSsnTf.setEditable(false);

        suppSsnTf = new JTextField(15);
        suppSsnTf.setToolTipText("Supplier Switch Serial Number (display only)");
        suppSsnTf.setEditable(false);

        swNamePnl.add(swNamL, BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(swNameTf, BPanel.TEXT_FILED_CONSTRAINTS);
        swNamePnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(swSsnL, BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(swSsnTf, BPanel.TEXT_FILED_CONSTRAINTS);
        swNamePnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        // BPanel places components in the order added, so the domain ID cell after this label must
        // always receive a component to keep the supplier serial label and field in their
        // positions.
        swNamePnl.add(dil, BPanel.LABEL_CONSTRAINTS);

        // The Domain ID field is not shown in AG mode, a blank filler takes its place
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            // A glue filler takes the field's place in AG mode, so domainIdTf is never added to
            // the panel there, although setPanelFromDoc still fills it.
            swNamePnl.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        } else {
            swNamePnl.add(domainIdTf, BPanel.TEXT_FILED_CONSTRAINTS);
        }

        swNamePnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(spl, BPanel.LABEL_CONSTRAINTS);
        swNamePnl.add(suppSsnTf, BPanel.TEXT_FILED_CONSTRAINTS);

        TitledPanel swNameTitl = null;

        // The title drops "Domain ID" in AG mode, in step with the hidden field above.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            swNameTitl = new TitledPanel(swNamePnl, "Switch Name");
        } else {
            swNameTitl = new TitledPanel(swNamePnl, "Switch Name and Domain ID");
        }
        //Set up options panel
        //Status Titled panel
        JPanel statusPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));

        TitledPanel statusTp = new TitledPanel(statusPnl, "Switch Status");
        statusGroup = new ButtonGroup();

        enableRb = new JRadioButton("Enable", false);
        enableRb.setActionCommand("Enabled");
        enableRb.setToolTipText("Enable Switch");
        statusGroup.add(enableRb);

        disableRb = new JRadioButton("Disable", false);
        disableRb.setActionCommand("Disabled");
        disableRb.setToolTipText("Disable Switch");
        statusGroup.add(disableRb);

        statusPnl.add(enableRb);
        statusPnl.add(disableRb);

        //Persistent enable Titled panel
        JPanel persistantPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        TitledPanel persistantTp = new TitledPanel(persistantPnl, "Switch Persistent");
        persistentGroup = new ButtonGroup();

        persistEnableRb = new JRadioButton("Enable", false);
        persistEnableRb.setActionCommand("Enabled");
        persistEnableRb.setToolTipText("Persistently enable switch");
        persistentGroup.add(persistEnableRb);

        persistDisableImRb = new JRadioButton("Disable switch immediately", false);
        persistDisableImRb.setActionCommand("Disable immediately");
        persistDisableImRb.setToolTipText("Persistently disable switch immediately");
        persistentGroup.add(persistDisableImRb);

        persistDisableLateRb = new JRadioButton("Disable when the switch reboots", false);
        persistDisableLateRb.setActionCommand("Disable later");
        persistDisableLateRb.setToolTipText("Persistently disable switch after reboot");
        persistentGroup.add(persistDisableLateRb);

        persistantPnl.add(persistEnableRb);
        persistantPnl.add(persistDisableImRb);
        persistantPnl.add(persistDisableLateRb);

        //Principal Switch selection Titled panel
        JPanel preferredpswitchPnl = new JPanel(new GridBagLayout());

        principalSwitchSelection = new JCheckBox();
        principalSwitchSelection.setToolTipText("Set as preferred Principal Switch");
        principalSwitchSelection.setText("Set as preferred Principal Switch");
        // Enables Force Fabric Rebuild and the priority as soon as the Principal Switch checkbox is selected
        principalSwitchSelection.addActionListener(new ActionListener() {
            // Clearing the box also clears fabricRebuild, so a rebuild cannot stay requested
            // without principal selection; apply's "Forces fabric rebuild" warning likewise
            // requires both boxes ticked.
            public void actionPerformed(ActionEvent ae) {
                if (principalSwitchSelection.isSelected()) {
                    fabricRebuild.setEnabled(true);
                    spinner.setEnabled(true);
                } else {
                    fabricRebuild.setEnabled(false);
                    fabricRebuild.setSelected(false);
                    spinner.setEnabled(false);
                }
            }
        });

        fabricRebuild = new JCheckBox();
        fabricRebuild.setToolTipText("Rebuild Fabric after setting preferred Principal Switch");
        fabricRebuild.setText("Rebuild Fabric after setting preferred Principal Switch");

        JPanel psPriority = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JLabel psLabel = new JLabel();
        psLabel.setText("Priority");
        psLabel.setToolTipText("Only Hexa decimal values are allowed");
        // Value 1, minimum 1, maximum 255, step 1; the "(1 - FF)" label gives the same upper bound
        // in hexadecimal, since FF is 255.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(1, 1, 255, 1);
        spinner = new JSpinner(spinnerModel);

        // The default editor is kept and only its text field's formatter factory is replaced by
        // MyFormatterFactory, which controls how the number is displayed and parsed.
        JSpinner.DefaultEditor spinnEditor = (JSpinner.DefaultEditor) spinner.getEditor();
        oldValue = 1;
        spinner.setValue(oldValue);
        spinner.setEditor(spinnEditor);
        JFormattedTextField jtf = spinnEditor.getTextField();
        jtf.setFormatterFactory(new MyFormatterFactory());
        jtf.getFormatter();

        // Any model change marks priorityChange, including setValue calls from setPanelFromDoc
        // when the loaded priority differs from the spinner's current value.
        spinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                JSpinner spinnerObj = (JSpinner) ce.getSource();
                priorityChange = true;

            }


        });
        JLabel psRangeLabel = new JLabel("(1 - FF)");
        psPriority.add(psLabel);
        psPriority.add(spinner);
        psPriority.add(psRangeLabel);

        Insets insrt = new Insets(0, 0, 0, 0);
        int x = 0;
        int y = 0;

        preferredpswitchPnl.add(principalSwitchSelection, AwtUtil.getGBConstraints(x, y, 0d, 1d, 1, 1,
                true, false));

        preferredpswitchPnl.add(fabricRebuild, AwtUtil.getGBConstraints(x + 1, y, 0.5d, 1d, 2, 1,
                true, false));

        preferredpswitchPnl.add(psPriority, AwtUtil.getGBConstraints(x, y + 1, 0d, 1d, 1, 1,
                true, false));

        TitledPanel psTp = new TitledPanel(preferredpswitchPnl, "Principal Switch");

        //Dns Titled panel
        BPanel dnsPnl = new BPanel();

        JLabel dnsL1 = new JLabel("DNS Server 1", SwingConstants.LEFT);
        JLabel dnsL2 = new JLabel("DNS Server 2", SwingConstants.LEFT);
        JLabel dnsL3 = new JLabel("Domain Name", SwingConstants.LEFT);
        dnsServer1Tf = new JTextField();
        dnsServer1Tf.setToolTipText("Enter valid IP address for DNS Server 1");
        dnsServer2Tf = new JTextField();
        dnsServer2Tf.setToolTipText("Enter valid IP address for DNS Server 2");
        domainNameTf = new JTextField();
        domainNameTf.setToolTipText("Enter Domain Name between 4 and 63 characters");

        // actionPerformed recognizes this button by its "Remove All" command; any other command
        // reaching that method opens the report page.
        removeAllButton = new JButton("Remove All");
        removeAllButton.setActionCommand("Remove All");
        removeAllButton.addActionListener(this);
        removeAllButton.setToolTipText("Remove all DNS configuration");

        dnsPnl.add(dnsL1, BPanel.LABEL_CONSTRAINTS);
        dnsPnl.add(dnsServer1Tf, BPanel.TEXT_FILED_CONSTRAINTS);
        dnsPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        dnsPnl.add(dnsL2, BPanel.LABEL_CONSTRAINTS);
        dnsPnl.add(dnsServer2Tf, BPanel.TEXT_FILED_CONSTRAINTS);
        dnsPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        dnsPnl.add(dnsL3, BPanel.LABEL_CONSTRAINTS);
        dnsPnl.add(domainNameTf, BPanel.TEXT_FILED_CONSTRAINTS);
        dnsPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        dnsPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        dnsPnl.add(removeAllButton, BPanel.LABEL_CONSTRAINTS);

        TitledPanel dnsTp = new TitledPanel(dnsPnl, "DNS Configuration");

        // Set up access gateway mode
        agModePnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        agModeGroup = new ButtonGroup();

        enableAGModeRb = new JRadioButton("Enable", false);
        enableAGModeRb.setActionCommand("EnabledAG");
        // Reverts the selection when the switch has not been disabled first
        enableAGModeRb.addActionListener(new ActionListener() {
            // Returns at once when the switch is already in AG mode; otherwise it asks
            // isSwitchDisableSelected and reselects the Disable button when that check fails.
            public void actionPerformed(ActionEvent ae) {
                if (isAGEnabled)
                    return;

                else if (!isSwitchDisableSelected(ae)) {
                    disableAGModeRb.setSelected(!isAGEnabled);
                }
            }
        });

        enableAGModeRb.setToolTipText("Enable Access Gateway");
        agModeGroup.add(enableAGModeRb);

        disableAGModeRb = new JRadioButton("Disable", false);
        disableAGModeRb.setActionCommand("DisabledAG");
        // Reverts the selection when the switch has not been disabled first
        disableAGModeRb.addActionListener(new ActionListener() {
            // Mirror of the enable listener: returns when AG mode is already off, otherwise
            // restores the Enable selection if the switch-disable check fails.
            public void actionPerformed(ActionEvent ae) {
                if (!isAGEnabled)
                    return;
                else if (!isSwitchDisableSelected(ae)) {
                    enableAGModeRb.setSelected(isAGEnabled);
                }

            }
        });

        disableAGModeRb.setToolTipText("Disable Access Gateway");
        agModeGroup.add(disableAGModeRb);

        nPortRebalancing = new JCheckBox();

        nPortRebalancing.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // Only unchecking needs confirmation; any answer other than Yes (0) re-checks the
                // box, including closing the dialog, which returns -1.
                if (!nPortRebalancing.isSelected()) {
                    if (0 != JOptionPane.showConfirmDialog
                            (fPortRebalancing.getParent(), "N_Port mapping is freezed." +
                                    "No more balancing will take place", "F-N Ports Mapping Confirmation",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.INFORMATION_MESSAGE
                            )) {
                        nPortRebalancing.setSelected(true);
                        return;
                    } else {
                        nPortRebalancing.setSelected(false);

                    }
                }
            }
        });

        nPortRebalancing.setText("N Port Auto Rebalancing");
        fPortRebalancing = new JCheckBox();

        fPortRebalancing.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {

                if (!fPortRebalancing.isSelected()) {

                    // Same pattern as the N-port box: Yes (0) keeps the box cleared, and No or
                    // closing the dialog ticks it again.
                    int i = JOptionPane.showConfirmDialog
                            (fPortRebalancing.getParent(), "F_Port mapping is freezed." +
                                    "No more balancing will take place", "F-N Ports Mapping Confirmation",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.INFORMATION_MESSAGE
                            );
                    if (0 == i) {
                        fPortRebalancing.setSelected(false);

                    } else {

                        fPortRebalancing.setSelected(true);

                        return;
                    }
                }
            }
        });
        fPortRebalancing.setText("F Port Auto Rebalancing");
        manualRefreshAG = new JButton("Manual Balancing");

        manualRefreshAG.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The mapping changes on the switch immediately through doManualBalance,
                // independent of Apply and the doc.
                int i = JOptionPane.showConfirmDialog
                        (manualRefreshAG.getParent(), "Manual Balance will change the F Port - N Port Mapping. Do you want to continue?",
                                "F-N Ports Mapping Confirmation",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.INFORMATION_MESSAGE
                        );
                if (0 == i) {


                    try {
                        getSwitchClient().doManualBalance(true);
                    } catch (DaoException ds) {
                        // An error without a message produces no dialog, so the failure passes
                        // silently.
                        if (null != ds.getMessage()) {
                            BCloseOptionPane.showCloseOptionDialog(manualRefreshAG.getParent(),
                                    ds.getMessage(), "Error", 64);
                            return;
                        }
                    }

                } else {

                    return;
                }
            }
        });

        agModePnl.add(enableAGModeRb);
        agModePnl.add(disableAGModeRb);
        TitledPanel agModeTp = null;

        // Only AG-mode switches read the port-group policy; a SwitchException or a missing license
        // is logged and leaves isAutoPolicyEnabled false.
        try {
            if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
                isAutoPolicyEnabled = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false).isAutoEnabled();
            }
        } catch (SwitchException e1) {
            logger.error("Error Occurred:", e1);

        } catch (WebLicenseMissingException e2) {
            logger.error("Error Occurred:", e2);

        }
        // The rebalancing controls exist only on AG-mode switches; setPanelFromDoc then shows or
        // hides them according to the doc's auto-mode status.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            agModePnl.add(nPortRebalancing);
            agModePnl.add(fPortRebalancing);
            agModePnl.add(manualRefreshAG);

        }

        agModeTp = new TitledPanel(agModePnl, "Access Gateway Mode");

        // Persistent ALPA mode
        ALPAStatePnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ALPAModePnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ALPAPnl = new JPanel(new BorderLayout());

        ButtonGroup ALPAGroup = new ButtonGroup();
        ALPAModeGroup = new ButtonGroup();

        ALPAEnable = new JRadioButton("Enable");
        ALPADisable = new JRadioButton("Disable");
        ALPAGroup.add(ALPAEnable);
        ALPAGroup.add(ALPADisable);

        StringentMode = new JRadioButton("Stringent ALPA");
        flexibleMode = new JRadioButton("Flexible ALPA");
        ALPAModeGroup.add(StringentMode);
        ALPAModeGroup.add(flexibleMode);

        ALPAStatePnl.add(ALPAEnable);
        ALPAStatePnl.add(ALPADisable);
        ALPAModePnl.add(StringentMode);
        ALPAModePnl.add(flexibleMode);
        ALPAPnl.add(ALPAStatePnl, BorderLayout.NORTH);
        ALPAPnl.add(ALPAModePnl, BorderLayout.SOUTH);
        ALPA_TP = new TitledPanel(ALPAPnl, "Persistent ALPA Mode");

        // The mode buttons start disabled and are enabled only once ALPA Enable is chosen or
        // loaded.
        StringentMode.setEnabled(false);
        flexibleMode.setEnabled(false);
        ALPAEnable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                if (ALPAEnable.isSelected()) {
                    StringentMode.setEnabled(true);
                    flexibleMode.setEnabled(true);

                }
            }
        });

        ALPADisable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                if (ALPADisable.isSelected()) {
                    StringentMode.setEnabled(false);
                    flexibleMode.setEnabled(false);
                }
            }
        });

        // One row of two cells: the left stack of status, persistent and principal panels, and the
        // DNS panel.
        JPanel topPanel = new JPanel(new GridLayout(1, 2, 3, 0));
        JPanel left = new JPanel(new GridLayout(2, 2, 0, 0));

        // Set up the status and persistent enable panels options
        JPanel enablePanel = new JPanel(new GridBagLayout());
        //Sets the status panel layout
        GridBagConstraints gbcTp1 = new GridBagConstraints();
        gbcTp1.gridx = 0;
        gbcTp1.gridy = 0;
        gbcTp1.fill = GridBagConstraints.BOTH;
        gbcTp1.weighty = 0.2;

        enablePanel.add(statusTp, gbcTp1);
        // Sets the persistent enable panel layout
        GridBagConstraints gbcTp2 = new GridBagConstraints();
        gbcTp2.gridx = 1;
        gbcTp2.gridy = 0;
        gbcTp2.fill = GridBagConstraints.BOTH;
        gbcTp2.weightx = 0.5;
        gbcTp2.weighty = 0.2;
        enablePanel.add(persistantTp, gbcTp2);

        left.add(enablePanel);
        //if switch is not in access gateway mode
        if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            //Adds the principal switch panel
            left.add(psTp, BorderLayout.SOUTH);
            topPanel.add(left);
        } else {
            // In AG mode the grid is replaced by a flow panel holding only the status panels and
            // DNS, so the principal switch panel is never shown there.
            topPanel = new JPanel(new FlowLayout());
            topPanel.add(enablePanel);
        }
        topPanel.add(dnsTp);
        // One listener instance serves both boot buttons and tells them apart by their action
        // commands.
        BootActionListener bootListener = new BootActionListener();

        // Create reboot panel and its components
        JPanel rebootPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        rebootButton = new JButton("Reboot");
        rebootButton.setActionCommand(REBOOTSWITCH);
        rebootButton.setToolTipText("Reboot the Switch.");
        rebootButton.addActionListener(bootListener);

        fastbootButton = new JButton("Fastboot");
        fastbootButton.setToolTipText("Fastboot the Switch");
        fastbootButton.addActionListener(bootListener);
        fastbootButton.setActionCommand(FASTBOOTSWITCH);

        rebootPanel.add(rebootButton);
        rebootPanel.add(fastbootButton);

        //Centeral Panel
        JPanel centralPnl = new JPanel();
        BoxLayout centralPnlLayout = new javax.swing.BoxLayout(centralPnl, BoxLayout.PAGE_AXIS);
        centralPnl.setLayout(centralPnlLayout);
        TitledPanel rebootTp = new TitledPanel(rebootPanel, "Reboot/Fastboot");

        centralPnl.add(topPanel);
        centralPnl.add(rebootTp);

        // Report panel
        JPanel reportPnl = new JPanel(new FlowLayout(FlowLayout.LEADING));
        reportButton = new JButton("View Report");
        reportButton.addActionListener(this);
        parentApplet = (SwitchAdminApplet) GUIServices.getInstance().getTopLevelParent(WTModule.SwitchAdmin.getName());
        // In proxy mode the report button is disabled; in either mode its renderer is still
        // attached and rendered later.
        if (WTApplet.isProxyModeEnabled()) {
            reportButton.setToolTipText("View report not supported in proxy mode");
            reportButton.setEnabled(false);
        } else {
            reportButton.setToolTipText("View detailed switch report");
        }
        reportPnl.add(reportButton);
        TitledPanel reportTp = new TitledPanel(reportPnl, "Report");
        centralPnl.add(reportTp);

        //agFeatures panel for merging the access gateway mode panel and its related features
        agFeatures = new JPanel(new BorderLayout());
        agFeatures.add(agModeTp, BorderLayout.NORTH);
        Switch tempSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        // The ALPA panel is attached only for AG-mode switches that are not of the ELARA type.
        if (tempSwitch.isAGEnabled() &&
                (tempSwitch.getSwitchType() != SwType.ELARA.getType()))
            agFeatures.add(ALPA_TP, BorderLayout.SOUTH);

        mainPanel.add(swNameTitl, BorderLayout.NORTH);
        mainPanel.add(centralPnl, BorderLayout.CENTER);


        // For AG-capable non-ELARA switches the ALPA radio buttons are set from the switch's live
        // mode here; a DaoException from that read propagates out of the constructor.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGSupported()) {
            if (tempSwitch.getSwitchType() != SwType.ELARA.getType())
                setPersistentALPAState(agCfgImpl.getALPAMode(switchWWN));

            mainPanel.add(agFeatures, BorderLayout.PAGE_END);

        }
        // With VF enabled both AG mode buttons are disabled and their tooltips extended, whatever
        // the AG state.
        if (SecureSANManager.getInstance().isVFEnabled()) {
            agModeTp.setToolTipText("AG mode not allowed while VF is enabled");
            enableAGModeRb.setEnabled(false);
            enableAGModeRb.setToolTipText(enableAGModeRb.getToolTipText() + " (AG mode not allowed while VF is enabled)");
            disableAGModeRb.setEnabled(false);
            disableAGModeRb.setToolTipText(disableAGModeRb.getToolTipText() + " (AG mode not allowed while VF is enabled)");
        }
        // Each renderer gets a permission key and beforeActive is called at once; several widgets
        // share one key, so they follow the same permission.
        r_swNameTf = new DefaultUIContextRenderer(swNameTf, "SA_SwSet_SwName_Field");
        r_swNameTf.beforeActive();
        // Switches at firmware 6.2.0 or later use a separate permission key for the domain ID
        // field.
        if (FirmwareVersion.getSwitchFirmwareVersion().greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
            r_domainIdTf = new DefaultUIContextRenderer(domainIdTf, "SA_SwSet_DomainID_Field_6_2_0");
        } else {
            r_domainIdTf = new DefaultUIContextRenderer(domainIdTf, "SA_SwSet_DomainID_Field");
        }
        r_domainIdTf.beforeActive();
        r_swSsnTf = new DefaultUIContextRenderer(swSsnTf, "SA_SwSet_SerialNum_Field");
        r_swSsnTf.beforeActive();
        r_suppSsnTf = new DefaultUIContextRenderer(suppSsnTf, "SA_SwSet_SerialNum_Field");
        r_suppSsnTf.beforeActive();
        r_domainNameTf = new DefaultUIContextRenderer(domainNameTf, "SA_SwSet_DNS_Panel");
        r_domainNameTf.beforeActive();
        r_dnsServer1Tf = new DefaultUIContextRenderer(dnsServer1Tf, "SA_SwSet_DNS_Panel");
        r_dnsServer1Tf.beforeActive();
        r_dnsServer2Tf = new DefaultUIContextRenderer(dnsServer2Tf, "SA_SwSet_DNS_Panel");
        r_dnsServer2Tf.beforeActive();
        r_removeAllButton = new DefaultUIContextRenderer(removeAllButton, "SA_SwSet_DNS_Panel");
        r_removeAllButton.beforeActive();
        r_reportButton = new DefaultUIContextRenderer(reportButton, "SA_SwSet_Report_Btn");
        r_reportButton.beforeActive();
        r_enableRb = new DefaultUIContextRenderer(enableRb, "SA_SwSet_SwitchStatus_Field");
        r_enableRb.beforeActive();
        r_disableRb = new DefaultUIContextRenderer(disableRb, "SA_SwSet_SwitchStatus_Field");
        r_disableRb.beforeActive();
        r_principalSwitchSelection = new DefaultUIContextRenderer(principalSwitchSelection, "SA_SwSet_PrincipalSwitch_Field");
        r_principalSwitchSelection.beforeActive();
        r_forceFabricRebuild = new DefaultUIContextRenderer(fabricRebuild, "SA_SwSet_PrincipalSwitch_Field");
        r_forceFabricRebuild.beforeActive();
        r_priority = new DefaultUIContextRenderer(psPriority, "SA_SwSet_PrincipalSwitch_Field");
        r_priority.beforeActive();
        r_priorityText = new DefaultUIContextRenderer(psLabel, "SA_SwSet_PrincipalSwitch_Field");
        r_priorityText.beforeActive();
        r_priorityRangeText = new DefaultUIContextRenderer(psRangeLabel, "SA_SwSet_PrincipalSwitch_Field");
        r_priorityRangeText.beforeActive();
        r_persistantenableRb = new DefaultUIContextRenderer(persistEnableRb, "SA_SwSet_SwitchPersistantStatus_Field");
        r_persistantenableRb.beforeActive();
        r_persistantdisablelaterRb = new DefaultUIContextRenderer(persistDisableLateRb, "SA_SwSet_SwitchPersistantStatus_Field");
        r_persistantdisablelaterRb.beforeActive();
        r_persistantdisableImRb = new DefaultUIContextRenderer(persistDisableImRb, "SA_SwSet_SwitchPersistantStatus_Field");
        r_persistantdisableImRb.beforeActive();
        r_agEnableRb = new DefaultUIContextRenderer(enableAGModeRb, "SA_SwSet_AGStatus_Field");
        r_agEnableRb.beforeActive();
        r_persistentALPAEnableRb = new DefaultUIContextRenderer(ALPAEnable, "SA_SwSet_AGStatus_Field");
        r_persistentALPAEnableRb.beforeActive();
        r_persistentALPADisableRb = new DefaultUIContextRenderer(ALPADisable, "SA_SwSet_AGStatus_Field");
        r_persistentALPADisableRb.beforeActive();
        r_stringentRb = new DefaultUIContextRenderer(StringentMode, "SA_SwSet_AGStatus_Field");
        r_stringentRb.beforeActive();
        r_flexibleRb = new DefaultUIContextRenderer(flexibleMode, "SA_SwSet_AGStatus_Field");
        r_flexibleRb.beforeActive();
        r_agDisableRb = new DefaultUIContextRenderer(disableAGModeRb, "SA_SwSet_AGStatus_Field");
        r_agDisableRb.beforeActive();
        r_FPortRebalanceCb = new DefaultUIContextRenderer(fPortRebalancing, "SA_SwSet_AGStatus_Field");
        r_FPortRebalanceCb.beforeActive();
        r_NPortRebalanceCb = new DefaultUIContextRenderer(nPortRebalancing, "SA_SwSet_AGStatus_Field");
        r_NPortRebalanceCb.beforeActive();
        r_agManaulButton = new DefaultUIContextRenderer(manualRefreshAG, "SA_SwSet_AGStatus_Field");
        r_agManaulButton.beforeActive();

        r_RebootButton = new DefaultUIContextRenderer(rebootButton, "SA_FWDL_Reboot_Field");
        r_RebootButton.beforeActive();
        r_FastbootButton = new DefaultUIContextRenderer(fastbootButton, "SA_FWDL_Fastboot_Field");
        r_FastbootButton.beforeActive();

        return mainPanel;
    }

    /* ------------------------------------------------------------ */
    public void setPersistentALPAState(int state) {

        // State codes: 0 selects Disable and greys out both modes, 1 selects Stringent, and any
        // other value, for example 2, selects Flexible; both mode buttons are enabled whenever
        // ALPA is enabled.
        if (state == 0) {
            ALPADisable.setSelected(true);
            ALPAModeGroup.getSelection();
            StringentMode.setEnabled(false);
            flexibleMode.setEnabled(false);

        } else
            if (state == 1) {
                ALPAEnable.setSelected(true);

                StringentMode.setSelected(true);
                StringentMode.setEnabled(true);
                flexibleMode.setEnabled(true);
            } else {
                ALPAEnable.setSelected(true);
                flexibleMode.setSelected(true);
                StringentMode.setEnabled(true);
                flexibleMode.setEnabled(true);
            }
    }

    /* ------------------------------------------------------------ */
    public JPanel getSouthPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(getCommonButtonBorder());

        // Bits 1, 2 and 4 of the common button set are turned on, and appendCommonButtons adds the
        // matching buttons to the right-aligned panel.
        BitSet flags = getEmptyCommonButtons();
        flags.set(1);
        flags.set(2);
        flags.set(4);

        appendCommonButtons(buttonPanel, flags);
        r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_SwSet_Apply_Btn");
        // On chassis-based switches the Apply button gets full access whenever either the domain
        // ID or the DNS field has full access; otherwise it takes its own permission key.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased() &&
                (r_domainIdTf.getPermission().isFullAccess() || r_dnsServer1Tf.getPermission().isFullAccess())) {
            r_applyButton.render(getApplyButton(), new UIPermission(PermissionType.FullAccess));
        } else {
            r_applyButton.beforeActive();
        }
        return buttonPanel;
    }

    /* ------------------------------------------------------------ */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /* ------------------------------------------------------------ */
    public String getTip() {
        return DOC_TIP;
    }

    /* ------------------------------------------------------------ */
    public void showAGModePanel(boolean show) {
        agModePnl.setVisible(show);
    }

    /* ------------------------------------------------------------ */
    protected void setDocFromPanel()
            throws DataFormatException {

        Doc d = null;
        BitSet invalidField = null;
        StringBuffer invalidFieldTxt = new StringBuffer();

        try {

            d = getDoc();
            if (d == null) {
                showException("SwitchSettingsPanel: Doc is NULL");
                return;
            }

            SwitchSettingsDoc switchDoc = (SwitchSettingsDoc) d;
            SwitchSettingsDoc backupDoc = (SwitchSettingsDoc) getBackupDoc();
            // One bit per doc attribute; this method uses bit 0 for the switch name and bit 7 for
            // the DNS domain name.
            invalidField = new BitSet(switchDoc.getAttributeCount());

            //Update switch name
            if (r_swNameTf.getPermission().isWritable()) {
                String switchName = swNameTf.getText().trim();
                // An unchanged name is written back without validation; only a changed name is
                // checked against the switch type rules and, in FMS mode, the 30-character limit.
                if (!switchName.equals(backupDoc.getName())) {
                    if (!SwitchAdminUtil.isValidSwitchName(switchName, switchDoc.getSwitchType())) {
                        invalidField.set(0);
                    }
                    //For FMS mode Switch name is restricted to 30 characters.
                    else if (((SwitchAdminContextIf) getContext()).getFmsMode() && switchName.length() > 30) {
                        invalidField.set(0);
                    } else {
                        switchDoc.setName(switchName);
                    }
                } else
                    switchDoc.setName(switchName);
            }
            //Update the domain id
            if (r_domainIdTf.getPermission().isWritable()) {
                String domainID = domainIdTf.getText().trim();
                // An out-of-range value is not written here and no invalid bit is set; apply
                // checks the same range first and stops with a dialog.
                if (SwitchAdminUtil.isValidRange(domainID, switchDoc.getMinDomain(),
                        switchDoc.getMaxDomain())) {
                    // Add the domain ID offset in interop mode 2
                    int domainIdOffset = AdvSwitchFactory.getInstance().getSwitch(false).getDomainIdOffset();
                    int tempVal = Integer.parseInt(domainID);
                    // Outside interop mode 2, or when the offset is 0x60, the typed value is
                    // stored as is; otherwise the offset is added, so with an offset of 32 a typed
                    // 5 is stored as "37".
                    if (switchDoc.getInteropMode() != 2 || domainIdOffset == 0x60)
                        switchDoc.setDomainID(domainID);
                    else
                        switchDoc.setDomainID(Integer.toString(tempVal + domainIdOffset));
                }
            }

            //Update the enable
            if (r_enableRb.getPermission().isWritable()) {
                // setStatus is written whenever a button is selected, but the change flags are
                // raised only when the value differs from the backup doc.
                if (enableRb.isSelected()) {
                    switchDoc.setStatus(SwitchSettingsDoc.ENABLE);
                    if (!switchDoc.getStatus().equals(backupDoc.getStatus())) {
                        swStatusChange = true;
                        switchEnabled = true;
                    }
                } else if (disableRb.isSelected()) {
                    switchDoc.setStatus(SwitchSettingsDoc.DISABLE);
                    if (!switchDoc.getStatus().equals(backupDoc.getStatus())) {
                        swStatusChange = true;
                        switchEnabled = false;
                    }
                }
            }

            //Update the persistent enable
            if (r_persistantenableRb.getPermission().isWritable()) {
                // Persistent state codes: 1 enabled, 0 disabled immediately, 2 disabled after
                // reboot, matching the codes setPanelFromDoc maps back to the buttons.
                if (persistEnableRb.isSelected())
                    switchDoc.setPersistantState(1);

                else if (persistDisableImRb.isSelected())
                    switchDoc.setPersistantState(0);
                else if (persistDisableLateRb.isSelected())
                    switchDoc.setPersistantState(2);
            }

            //Update the principal switch selection
            if (r_principalSwitchSelection.getPermission().isWritable()) {
                if (principalSwitchSelection.isSelected())
                    switchDoc.setPrincipalSwitchStatus(SwitchSettingsDoc.ENABLE);
                else
                    switchDoc.setPrincipalSwitchStatus(SwitchSettingsDoc.DISABLE);
            }

            //Update the fabric rebuild
            if (r_forceFabricRebuild.getPermission().isWritable()) {
                if (fabricRebuild.isSelected())
                    switchDoc.setFabricRebuildStatus(SwitchSettingsDoc.ENABLE);
                else
                    switchDoc.setFabricRebuildStatus(SwitchSettingsDoc.DISABLE);
            }

            if (r_priority.getPermission().isWritable()) {
                // Unchanged priorities and priorities with principal selection turned off are not
                // written, leaving the doc's priority as loaded.
                if (priorityChange && spinner.isEnabled()) {
                    switchDoc.setPrincipalSelectionPriority(spinner.getValue().toString());
                }
            }

            //Update the access gateway mode
            if (r_agEnableRb.getPermission().isWritable()) {
                if (enableAGModeRb.isSelected())
                    switchDoc.setAGModeStatus(SwitchSettingsDoc.ENABLE);
                else if (disableAGModeRb.isSelected())
                    switchDoc.setAGModeStatus(SwitchSettingsDoc.DISABLE);
            }

            //Update the persistent ALPA mode state
            if (r_persistentALPAEnableRb.getPermission().isWritable()) {
                // Choosing Disable also clears both mode flags, so the doc never carries a mode
                // for a disabled ALPA state.
                if (ALPAEnable.isSelected())
                    switchDoc.setALPAStatus(SwitchSettingsDoc.ENABLE);
                else if (ALPADisable.isSelected()) {
                    switchDoc.setALPAStatus(SwitchSettingsDoc.DISABLE);
                    switchDoc.setALPAFlexible(SwitchSettingsDoc.DISABLE);
                    switchDoc.setALPAStringent(SwitchSettingsDoc.DISABLE);
                }
            }

            if (r_stringentRb.getPermission().isWritable()) {
                // The mode flags are written as an exclusive pair, and only while Disable is not
                // selected, so they never overwrite the cleared flags set above.
                if (!ALPADisable.isSelected()) {

                    if (StringentMode.isSelected()) {
                        switchDoc.setALPAStringent(SwitchSettingsDoc.ENABLE);
                        switchDoc.setALPAFlexible(SwitchSettingsDoc.DISABLE);
                    } else if (flexibleMode.isSelected()) {
                        switchDoc.setALPAFlexible(SwitchSettingsDoc.ENABLE);
                        switchDoc.setALPAStringent(SwitchSettingsDoc.DISABLE);
                    }
                }
            }

            // Both rebalancing states are written under the F-port renderer's permission; the
            // N-port renderer is not consulted here.
            if (r_FPortRebalanceCb.getPermission().isWritable()) {
                if (fPortRebalancing.isSelected())
                    switchDoc.setFPortRebalacingState(SwitchSettingsDoc.ENABLE);
                else
                    switchDoc.setFPortRebalacingState(SwitchSettingsDoc.DISABLE);

                if (nPortRebalancing.isSelected())
                    switchDoc.setNPortRebalacingState(SwitchSettingsDoc.ENABLE);
                else
                    switchDoc.setNPortRebalacingState(SwitchSettingsDoc.DISABLE);

            }

            //Update the dns panel
            if (r_domainNameTf.getPermission().isWritable()) {

                String server1 = dnsServer1Tf.getText().trim();
                String server2 = dnsServer2Tf.getText().trim();
                String dnsName = domainNameTf.getText().trim();
                // if before and after values are same, no need to validate them again
                if (server1.equals(backupDoc.getDnsServer1()) &&
                        server2.equals(backupDoc.getDnsServer2()) &&
                        dnsName.equals(backupDoc.getDomainName())) {
                    switchDoc.setDnsServer1(server1);
                    switchDoc.setDnsServer2(server2);
                    switchDoc.setDomainName(dnsName);
                } else {
                    // Clearing all three fields, for example with Remove All, is accepted and
                    // removes the DNS configuration.
                    if (server1.equals("") && server2.equals("") && dnsName.equals("")) {
                        switchDoc.setDnsServer1("");
                        switchDoc.setDnsServer2("");
                        switchDoc.setDomainName("");
                    } else {
                        // Missing servers are reported as text rather than as a field bit; given
                        // servers are still written, and an empty one leaves the doc's previous
                        // value.
                        if (server1.equals("") && server2.equals(""))
                            invalidFieldTxt.append("At least one DNS server must be specified.\n");
                        if (!server1.equals("")) {
                            switchDoc.setDnsServer1(server1);
                        }
                        if (!server2.equals("")) {
                            switchDoc.setDnsServer2(server2);
                        }
                        // Example: servers entered with domain name "abc" (3 characters) sets bit
                        // 7, while an empty name with a server present also fails, since length 0
                        // is below 4.
                        if (dnsName.length() >= 4 &&
                                dnsName.length() <= 63) {
                            switchDoc.setDomainName(dnsName);
                        } else {
                            invalidField.set(7);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Errors are logged and shown, and switchEnabled is reset; validation results gathered
            // before the failure are still reported below.
            logger.error("Error Occurred:", ex);
            showException(ex.getMessage());
            switchEnabled = false;
        }

        // Throw exception if invalid data entered
        if ((invalidField.length() > 0) || (invalidFieldTxt.length() > 0)) {
            if (invalidField.length() > 0)
                invalidFieldTxt.
                        append("Invalid value for the following field(s):");

            throw new DataFormatException(invalidFieldTxt.toString(),
                    invalidField);
        }

    }

    /* ------------------------------------------------------------ */
    public void setPanelFromDoc() {
        Doc d = null;
        try {
            //Get doc object from base class
            d = getDoc();
            if (d == null) {
                showException("SwitchSettingsPanel: Doc is NULL");
                return;
            }
            //Cast doc to SwitchSettingsDoc
            SwitchSettingsDoc switchDoc = (SwitchSettingsDoc) d;
            //Pass the switch values to the context
            ((SwitchAdminContextIf) getContext()).setSwitchName(switchDoc.getName());
            ((SwitchAdminContextIf) getContext()).setDomainOffset(switchDoc.getDomainOffset());
            ((SwitchAdminContextIf) getContext()).setInteropMode(switchDoc.getInteropMode());
            ((MainPanel) (SwitchAdminContextIf) getContext()).setDomainIDDisplayFormat(switchDoc.getDomainID(), 2);
            ((SwitchAdminContextIf) getContext()).setWorldWideName(switchDoc.getWwn());
            ((SwitchAdminContextIf) getContext()).setSwitchType(switchDoc.getSwitchType());
            // Restrict the switch name to 30 chars for these switch types
            if (switchDoc.getSwitchType() == 66 || switchDoc.getSwitchType() == 64 ||
                    switchDoc.getSwitchType() == 71 || switchDoc.getSwitchType() == 70 ||
                    switchDoc.getSwitchType() == 73 || switchDoc.getSwitchType() == 72 ||
                    switchDoc.getSwitchType() == 75 || switchDoc.getSwitchType() == 86 ||
                    switchDoc.getSwitchType() == 87 || switchDoc.getSwitchType() == 92
                     ) {
                // For the switch type codes in the condition, the field is capped at 30 characters
                // and gets an HTML-wrapped tooltip.
                swNameTf.setMaxLength(30);
                swNameTf.setToolTipText("<html>Enter up to 30 alpha numeric characters or \"_\" or \"-\", start with alpha.</html>");
            }
            ((SwitchAdminContextIf) getContext()).setHttpsSupported(switchDoc.isHttpsSupported());
            ((SwitchAdminContextIf) getContext()).setSecuredFabric(switchDoc.isFabricSecured());
            ((SwitchAdminContextIf) getContext()).setPrimaryFCS(switchDoc.isPrimaryFCS());
            //Modify context tool tip
            domainIdTf.setToolTipText("Enter a numeric value in the range [" +
                    switchDoc.getMinDomain() + " - " +
                    switchDoc.getMaxDomain() + "]");
            //Update the values in the panel

            swNameTf.setText(switchDoc.getName());
            int offset = AdvSwitchFactory.getInstance().getSwitch(false).getDomainIdOffset();
            // In interop mode 2 only the low five bits are shown: a stored 97 (0x61) displays as
            // 97 & 0x1F = 1, and setDocFromPanel adds the offset back on save.
            if (switchDoc.getInteropMode() == 2) {
                int tempVal = Integer.parseInt(switchDoc.getDomainID()) & 0x1F;
                domainIdTf.setText(Integer.toString(tempVal));
            } else
                domainIdTf.setText(switchDoc.getDomainID());
            swSsnTf.setText(switchDoc.getSerialNumber());
            suppSsnTf.setText(switchDoc.getSuppSN());

            //Enable radio button

            if (switchDoc.getStatus().equals(SwitchSettingsDoc.ENABLE)) {
                // The switch-alive flag in the context follows the enable state loaded from the
                // doc.
                enableRb.setSelected(true);
                ((SwitchAdminContextIf) getContext()).setSwitchIsAlive(true);
            } else if (switchDoc.getStatus().equals(SwitchSettingsDoc.DISABLE)) {
                disableRb.setSelected(true);
                ((SwitchAdminContextIf) getContext()).setSwitchIsAlive(false);
            }

            // The spinner's enabled state also depends on the priority renderer, since
            // setDocFromPanel writes the priority only while the spinner is enabled.
            if (switchDoc.getPrincipalSwitchStatus().equals(SwitchSettingsDoc.ENABLE)) {
                principalSwitchSelection.setSelected(true);
                fabricRebuild.setEnabled(true);
                if (r_priority.getPermission().isWritable())
                    spinner.setEnabled(true);
                else
                    spinner.setEnabled(false);
            } else {
                principalSwitchSelection.setSelected(false);
                fabricRebuild.setEnabled(false);
                spinner.setEnabled(false);
            }

            // A second mapping further down runs afterwards and sets the final selection; for
            // state 0 that later block selects the immediate-disable button.
            if (switchDoc.getPersistantState() == 0) {
                persistDisableLateRb.setSelected(true);
            } else if (switchDoc.getPersistantState() == 1) {
                persistEnableRb.setSelected(true);
            } else if (switchDoc.getPersistantState() == 2)
                persistDisableLateRb.setSelected(true);

            // Clearing the backup's rebuild flag keeps apply's "Forces fabric rebuild" warning
            // possible on the next apply, since that warning fires only when the backup value is
            // false.
            if (fabricRebuild.isSelected()) {
                // Don't show the previously selected fabric rebuild value again
                fabricRebuild.setSelected(false);
                // Reset the backup value as well
                ((SwitchSettingsDoc) getBackupDoc()).setFabricRebuildStatus(SwitchSettingsDoc.DISABLE);
            }

            // The priority string must parse as a decimal integer; a parse failure goes to the
            // catch at the end and skips the remaining updates and renders.
            oldValue = Integer.parseInt(switchDoc.getPrincipalSelectionPriority());
            spinner.setValue(oldValue);

            // isAGEnabled is updated here, and both the AG radio listeners and apply use it.
            if (switchDoc.getAGModeStatus().equals(SwitchSettingsDoc.ENABLE)) {
                isAGEnabled = true;
                enableAGModeRb.setSelected(true);
                dil.setText("");
            } else if (switchDoc.getAGModeStatus().equals(SwitchSettingsDoc.DISABLE)) {
                isAGEnabled = false;
                disableAGModeRb.setSelected(true);
            }

            // Persistent ALPA mode
            if (switchDoc.getALPAStatus().equals(SwitchSettingsDoc.ENABLE)) {
                // With ALPA enabled both mode buttons are enabled and each is set from its own doc
                // flag.
                ALPAEnable.setSelected(true);
                StringentMode.setEnabled(true);
                flexibleMode.setEnabled(true);
                if (switchDoc.getALPAStringent().equals(SwitchSettingsDoc.ENABLE)) {
                    StringentMode.setSelected(true);
                } else {
                    StringentMode.setSelected(false);
                }
                if (switchDoc.getALPAFlexible().equals(SwitchSettingsDoc.ENABLE)) {
                    flexibleMode.setSelected(true);
                } else {
                    flexibleMode.setSelected(false);
                }
            } else {
                ALPADisable.setSelected(true);
                ALPAModeGroup.getSelection();
                StringentMode.setEnabled(false);
                flexibleMode.setEnabled(false);
            }

            // Without auto mode the rebalancing controls and the manual balance button are hidden
            // and apply skips setFNAutoBalancing.
            if (!switchDoc.isAgAutoModeStatus()) {
                fPortRebalancing.setVisible(false);
                nPortRebalancing.setVisible(false);
                manualRefreshAG.setVisible(false);
                isAutoPolicyEnabled = false;
            } else {
                isAutoPolicyEnabled = true;
                fPortRebalancing.setVisible(true);
                nPortRebalancing.setVisible(true);
                manualRefreshAG.setVisible(true);

                if (switchDoc.getFPortRebalacingState().equals(SwitchSettingsDoc.ENABLE)) {
                    fPortRebalancing.setSelected(true);

                } else {
                    fPortRebalancing.setSelected(false);
                }
                if (switchDoc.getNPortRebalacingState().equals(SwitchSettingsDoc.ENABLE)) {
                    nPortRebalancing.setSelected(true);


                } else {
                    nPortRebalancing.setSelected(false);
                }
            }

            // For switch type codes 33 and 45 the supplier serial field is relabelled as a service
            // tag.
            if (switchDoc.getSwitchType() == 33 || switchDoc.getSwitchType() == 45) {
                suppSsnTf.setToolTipText("Switch Service Tag (display only)");
                spl.setText("Switch Service Tag");
            }

            // Final persistent-state mapping: 0 immediate disable, 1 enable, 2 disable after
            // reboot; any other value leaves the group as the earlier block set it.
            if (switchDoc.getPersistantState() == 0) {
                persistDisableImRb.setSelected(true);
            } else if (switchDoc.getPersistantState() == 1) {
                persistEnableRb.setSelected(true);
            } else if (switchDoc.getPersistantState() == 2)
                persistDisableLateRb.setSelected(true);

            //Enable/disable components based on state of switch
            domainIdTf.setEnabled(getContext().isSwitchEnabled() == false);
            // DNS values are loaded as given, including empty strings.
            dnsServer1Tf.setText(switchDoc.getDnsServer1());
            dnsServer2Tf.setText(switchDoc.getDnsServer2());
            domainNameTf.setText(switchDoc.getDomainName());
            // Because && binds tighter than ||, this branch runs whenever the switch is in AG
            // mode, enabled or not; otherwise the tooltip depends only on whether the switch is
            // enabled.
            if (!(getContext().isSwitchEnabled())
                    && AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled() ||
                    AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
                swNamePnl.setToolTipText("Switch Name Configuration");
            } else
                if (!(getContext().isSwitchEnabled())
                        && !AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
                    swNamePnl.setToolTipText("Switch Name and Domain ID Configuration");
                } else {
                    swNamePnl.setToolTipText("Please disable switch before changing domain ID");

                }


            // Rendering runs after values and enable states are set, so each renderer applies its
            // permission to the widget's loaded state.
            r_swNameTf.render();
            r_domainIdTf.render();
            r_swSsnTf.render();
            r_suppSsnTf.render();
            r_domainNameTf.render();
            r_dnsServer1Tf.render();
            r_dnsServer2Tf.render();
            r_removeAllButton.render();
            r_reportButton.render();
            r_enableRb.render();
            r_disableRb.render();
            r_persistantenableRb.render();
            r_persistantdisablelaterRb.render();
            r_persistantdisableImRb.render();
            r_principalSwitchSelection.render();
            r_forceFabricRebuild.render();
            r_priority.render();
            r_priorityText.render();
            r_priorityRangeText.render();
            r_agEnableRb.render();
            r_agDisableRb.render();

            r_RebootButton.render();
            r_FastbootButton.render();

            r_FPortRebalanceCb.render();
            r_NPortRebalanceCb.render();
            r_agManaulButton.render();
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);

            showException(ex.getMessage());
        }

    }

    /* ------------------------------------------------------------ */
    public int apply() {

        // -8 is also returned early when the domain ID is out of range, without calling the base
        // apply.
        int retVal = -8;

        //Get doc object from base class
        SwitchSettingsDoc backupDoc = (SwitchSettingsDoc) getBackupDoc();

        StringBuffer statusMsg = new StringBuffer();
        // In interop mode 2 the backup ID is masked the same way setPanelFromDoc masks it, so an
        // unchanged entry compares equal; for example, a stored "97" becomes "1".
        String backupDomainId = backupDoc.getDomainID();
        SwitchSettingsDoc switchDoc = (SwitchSettingsDoc) getDoc();

        // Compare against the domain ID without offset in interop mode 2
        if (switchDoc.getInteropMode() == 2)
            backupDomainId = Integer.toString(Integer.parseInt(backupDomainId) & 0x1F);
        // Only the first warning is written without the shared "WARNING: " prefix check, because
        // statusMsg is empty at this point.
        if (!isAGEnabled && !backupDomainId.equals(domainIdTf.getText().trim())) {

            statusMsg.append("WARNING: Changing the domain ID may affect port level zoning.\n");
            if (backupDoc.getInsistentDomainIdMode() == true) {
                statusMsg.
                        append("Since Insistent Domain ID Mode is enabled, please ensure that\n" +
                                "switches in fabric do not have duplicate domain IDs configured,\n" +
                                "otherwise this may cause switch to segment, if Insistent \n" +
                                "domain ID is not obtained when fabric re-configures.\n");
            }
        }
        //check whether the attribute value passed is correct or not
        if (r_domainIdTf.getPermission().isWritable()) {
            // The range check runs here before anything is saved; on failure an error dialog is
            // shown and -8 is returned, so the doc is not touched.
            String domainID = domainIdTf.getText().trim();
            if (!SwitchAdminUtil.isValidRange(domainID, switchDoc.getMinDomain(),
                    switchDoc.getMaxDomain())) {
                JOptionPane.showMessageDialog(SwitchSettingsPanel.this, "Please enter a Domain Id value within the range [" + switchDoc.getMinDomain() + " - " + switchDoc.getMaxDomain() + "]", switchDoc.getName() + ":SwitchAdmin Error", JOptionPane.ERROR_MESSAGE);
                return -8;
            } else {
                // Add the domain ID offset in interop mode 2
                int domainIdOffset = AdvSwitchFactory.getInstance().getSwitch(false).getDomainIdOffset();
                int tempVal = Integer.parseInt(domainID);
                if (switchDoc.getInteropMode() != 2 || domainIdOffset == 0x60)
                    switchDoc.setDomainID(domainID);
                else
                    switchDoc.setDomainID(Integer.toString(tempVal + domainIdOffset));
            }
        }

        // Records an AG mode change in either direction; it suppresses the plain disable warning
        // below and triggers the reboot message after a successful save.
        boolean agModeStatus = false;
        if ((backupDoc.getAGModeStatus() == true) &&
                disableAGModeRb.isSelected()) {
            if (statusMsg.length() == 0)
                statusMsg.append("WARNING: ");
            statusMsg.
                    append("Disabling AG mode will remove all configuration data on the \nswitch " +
                            "including N_Port configuration and F_Port to N_Port \nmapping. Please backup your configuration using configupload.\nDisabling AG mode will reboot the switch.\n\n");
            agModeStatus = true;
        }

        if ((backupDoc.getAGModeStatus() == false) &&
                enableAGModeRb.isSelected()) {
            if (statusMsg.length() == 0)
                statusMsg.append("WARNING: ");
            statusMsg.
                    append("Enabling AG mode will remove all configuration data on the \nswitch " +
                            "including zoning configuration and security database.\nPlease backup your configuration using configupload.\nEnabling AG mode will reboot the switch.\n\n");
            agModeStatus = true;
        }
        // A change in either rebalancing box marks swStatusChange, so a successful save sends the
        // new states with setFNAutoBalancing.
        boolean oldFPBState = backupDoc.getFPortRebalacingState();
        boolean oldNPBState = backupDoc.getNPortRebalacingState();
        if (oldFPBState != fPortRebalancing.isSelected()) {
            swStatusChange = true;
        }
        if (oldNPBState != nPortRebalancing.isSelected()) {
            swStatusChange = true;
        }

        //check whether the switch is enabled
        if ((backupDoc.getStatus() == true) &&
                disableRb.isSelected()) {
            // The fabric reconfiguration warning for disabling is left out when an AG mode change
            // already explains the reboot.
            if (statusMsg.length() == 0)
                statusMsg.append("WARNING: ");
            if (agModeStatus == false)
                statusMsg.
                        append("Disabling the switch may reconfigure the fabric.\n");
        }
        if ((backupDoc.getStatus() == false) &&
                enableRb.isSelected()) {
            if (statusMsg.length() == 0)
                statusMsg.append("WARNING: ");
            statusMsg.
                    append("Enabling the switch may reconfigure the fabric.\n");
        }
        // Warns only when the selected persistent state differs from the backup's code: 1 enable,
        // 0 immediate disable, 2 disable after reboot.
        int retValue = backupDoc.getPersistantState();
        if (persistEnableRb.isSelected()) {
            if (retValue != 1) {
                if (statusMsg.length() == 0)
                    statusMsg.append("WARNING: ");
                statusMsg.append("Switch will be persistently enabled.\n");
            }
        } else if (persistDisableImRb.isSelected()) {
            if (retValue != 0) {
                if (statusMsg.length() == 0)
                    statusMsg.append("WARNING: ");
                statusMsg.append("Switch will be persistently disabled immideately.\n");
            }
        } else {
            if (persistDisableLateRb.isSelected()) {
                if (retValue != 2) {
                    if (statusMsg.length() == 0)
                        statusMsg.append("WARNING: ");
                    statusMsg.append("Switch will be persistently disabled after reboot.\n");

                }
            }
        }
        //Check for change in principal switch status
        boolean inPrincipalStatus = backupDoc.getPrincipalSwitchStatus();
        // Principal selection warnings compare the backup's boolean with the current checkbox in
        // both directions.
        if (inPrincipalStatus == true && principalSwitchSelection.isSelected() == false) {
            if (statusMsg.length() == 0)
                statusMsg.append("WARNING: ");
            statusMsg.append("Disabling the principal switch selection mode.\n");
        }
        if (inPrincipalStatus == false && principalSwitchSelection.isSelected()) {
            if (statusMsg.length() == 0)
                statusMsg.append("WARNING: ");
            statusMsg.append("Principal Switch Selection mode will be enabled.\n");
        }

        //Check for change in fabric rebuild status
        boolean inFabricBuildStatus = backupDoc.getFabricRebuildStatus();
        // Warns only when the backup had no rebuild requested and both boxes are ticked;
        // setPanelFromDoc resets the backup flag to false after each load.
        if (inFabricBuildStatus == false) {
            if (fabricRebuild.isSelected() && principalSwitchSelection.isSelected()) {
                if (statusMsg.length() == 0)
                    statusMsg.append("WARNING: ");
                statusMsg.append("Forces fabric rebuild.\n");
            }
        }

        // The spinner value is compared as a decimal integer; a value of 0 or above 0xFF (255)
        // returns -6 before anything is saved.
        oldValue = Integer.parseInt(backupDoc.getPrincipalSelectionPriority());
        if (spinner.isEnabled()) {
            int numValue = Integer.parseInt(spinner.getValue().toString());
            if (numValue != oldValue) {

                if (numValue == 0 || numValue > 0xFF) {
                    JOptionPane.showMessageDialog(null, "Priority Range should be between 1 and FF", "Warning", JOptionPane.WARNING_MESSAGE);
                    return -6;

                }
                if (statusMsg.length() == 0)
                    statusMsg.append("WARNING: ");
                statusMsg.append("Higher Value indicates lower priority.\n");
            }
        }

        // On AG-mode switches, enabling ALPA without either mode selected returns -6 with a
        // warning before the base apply.
        if (backupDoc.getAGModeStatus() == true && ALPAEnable.isSelected()) {
            if (StringentMode.isSelected() == false && flexibleMode.isSelected() == false) {
                showWarningMessage("Switch Admin: Persistent ALPA Mode", "Either Stringent or Flexible ALPA should be selected.");
                return -6;
            }
        }


        // The prefix is appended before the comparison, so on AG-mode switches statusMsg is never
        // empty here and the confirmation dialog is always requested.
        if (backupDoc.getAGModeStatus() == true) {
            try {
                isChanged = true;
                int alpaMode = agCfgImpl.getALPAMode(switchWWN);
                if (statusMsg.length() == 0)
                    statusMsg.append("WARNING: ");
                if (ALPADisable.isSelected() && alpaMode != 0) {
                    statusMsg.append("Persistent ALPA will be disabled.");
                } else
                    if (StringentMode.isSelected() && alpaMode != 1) {
                        statusMsg.append("Stringent Mode will be enabled. ");
                    } else
                        if (flexibleMode.isSelected() && alpaMode != 2) {
                            statusMsg.append("Flexible Mode will be enabled. ");
                        } else {
                            // When nothing differs, the buttons are reset to the switch's actual
                            // mode and isChanged is cleared, which suppresses the success response
                            // after saving.
                            setPersistentALPAState(alpaMode);
                            ((MainPanel) (SwitchAdminContextIf) getContext()).setQuickHelp("[Persistent ALPA]: No changes are done to switch");
                            isChanged = false;
                        }
            } catch (DaoException e) {
                ((SwitchAdminContextIf) getContext()).showWarning("Error: Persistent ALPA changes are not set to switch");
                e.printStackTrace();
            }

        }
        // The question is appended once, after all warnings, and the dialog text and flag are
        // handed to the base class before super.apply runs.
        if (statusMsg.length() > 0) {
            statusMsg.append("Would you like to continue?");
            setDialogMessage(null, statusMsg.toString());
            setShowDialog(true);
        }
        // All post-save actions below run only when the base apply returns 0.
        retVal = super.apply();
        if (retVal == 0) {
            ((SwitchAdminContextIf) getContext()).setSwitchName(swNameTf.getText().trim());
            // Update the applet frame title in proxy mode
            if (WTApplet.isProxyModeEnabled()) {
                // In proxy mode the frame title is rebuilt from the Ethernet IP, the new name and
                // the module description.
                parentApplet.getFrame().setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP() + " - " + swNameTf.getText().trim() + " - " + WTModule.SwitchAdmin.getDescription());
            }
            ((MainPanel) (SwitchAdminContextIf) getContext()).setDomainIDDisplayFormat(switchDoc.getDomainID(), 2);
            // Domain ID editing follows the new state, enabled only while the switch is disabled,
            // and the context receives the state before the refresh warning is shown.
            if (swStatusChange == true) {
                switchEnabled = enableRb.isSelected();

                if (switchEnabled) {
                    domainIdTf.setEnabled(false);
                } else
                    domainIdTf.setEnabled(true);
                ((SwitchAdminContextIf) getContext()).setSwitchState(switchEnabled);
                ((SwitchAdminContextIf) getContext()).setSwitchIsAlive(switchEnabled);
                swStatusChange = false;
                ((SwitchAdminContextIf) getContext()).showWarning
                        ("Fabric will reconfigure, use \"Refresh\" button to update views.\n");
               
                ((SwitchAdminContextIf) getContext()).setAttribute("LastSwitchEnable", switchTime);
                // Auto-balancing settings are sent and the mapping refreshed only for AG switches
                // with the auto policy on; a DaoException is logged and the apply still counts as
                // done.
                if (isAGEnabled && isAutoPolicyEnabled) {
                    try {
                        getSwitchClient().setFNAutoBalancing(fPortRebalancing.isSelected(), nPortRebalancing.isSelected());
                        refreshAutoRebalance();
                    } catch (DaoException e) {
                        logger.error("Error Occurred:", e);
                    }
                }
            }
            // The AG success message depends on which AG button is selected when the save
            // completes.
            if (agModeStatus) {
                if (enableAGModeRb.isSelected()) {
                    ((SwitchAdminContextIf) getContext()).showWarning
                            ("Enable Access Gateway Mode operation is successful. This will reboot the switch.");
                } else if (disableAGModeRb.isSelected()) {
                    ((SwitchAdminContextIf) getContext()).showWarning
                            ("Disable Access Gateway Mode operation is successful. This will reboot the switch.");
                }
            }

            // ALPA mode is written directly with the mode codes after the doc is saved, and only
            // for switches whose backup doc was in AG mode; failures are printed, not reported to
            // the user.
            try {
                if (backupDoc.getAGModeStatus() == true) {
                    int alpaMode = agCfgImpl.getALPAMode(switchWWN);
                    if (ALPADisable.isSelected() && alpaMode != 0) {

                        agCfgImpl.setALPAMode(switchWWN, persistentDisabled);

                        StringentMode.setSelected(false);
                        flexibleMode.setSelected(false);
                        ALPAModeGroup.getSelection();

                    } else
                        if (StringentMode.isSelected() && alpaMode != 1) {
                            agCfgImpl.setALPAMode(switchWWN, stringent);
                        } else
                            if (flexibleMode.isSelected() && alpaMode != 2) {
                                agCfgImpl.setALPAMode(switchWWN, flexible);
                            }

                    // isChanged was set during the confirmation phase, so the response appears
                    // only when a mode difference was found there.
                    if (isChanged == true) {
                        ((SwitchAdminContextIf) getContext()).showResponse("Persistent ALPA changes is set to switch");
                        ((MainPanel) (SwitchAdminContextIf) getContext()).setQuickHelp("Persistent ALPA changes is set to switch");
                    }
                }

            } catch (DaoException e1) {
                e1.printStackTrace();
            }
            // This reminder shows after any successful save, including on switches that are not in
            // AG mode.
            if (ALPAEnable.isSelected()) {
                if (StringentMode.isSelected() == false && flexibleMode.isSelected() == false) {

                    ((SwitchAdminContextIf) getContext()).showResponse("Either Stringent or Flexible ALPA should be selected.");
                }
            }
        }

        // The refresh runs whatever the base apply returned, so the panel is reloaded even after a
        // failure.
        refresh();
        this.grabFocus();
        return retVal;
    }

    /* ------------------------------------------------------------ */
    private void refreshAutoRebalance() {
        // Called after setFNAutoBalancing so the port mapping reflects the new rebalancing states.
        getSwitchClient().doRefreshAutoRebalance();
    }

    /* ------------------------------------------------------------ */
    public void actionPerformed(ActionEvent ae) {
        try {
            // The report button sets no action command, so Swing reports its text "View Report",
            // which falls through to the report branch.
            if (ae.getActionCommand().equals("Remove All")) {
                dnsServer1Tf.setText("");
                dnsServer2Tf.setText("");
                domainNameTf.setText("");
            } else { // Open Switch Info Page
                // The report page URL is resolved against the applet's document base, and the
                // domain ID from the doc is passed along with it.
                URL url = null;

                String domainID = ((SwitchSettingsDoc) getDoc()).getDomainID();
                String target = "SwitchInfo.html";
                SecureSANManager instance = SecureSANManager.getInstance();
                // With upfront login, the authorization header name and the encoded token data are
                // appended as a query parameter; URL encoding keeps characters such as '&' or '='
                // from splitting the parameter.
                if (instance.isUpfrontLogin()) {
                    String authHeader = instance.getAuthorizationHeader();
                    String authData = instance.getAuthorizationData(instance.getAuthenToken());
                    target = target + "?" + authHeader + "=" + URLEncoder.encode(authData);
                }
                URL base = getContext().getDocumentBase();
                url = new URL(base, target);

                // Any failure while building the URL or opening the page is shown through
                // showException.
                getContext().showDocument(url, domainID);
            }
        } catch (Exception ex) {
            showException(ex);
        }
    }

    /**
     * Forwards the clicked button's action command, either RebootSwitch or FastbootSwitch, to
     * doRebootOperation; events from anything other than a JButton are ignored.
     */
    public class BootActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() instanceof JButton) {
                JButton actionBt = (JButton) ae.getSource();
                doRebootOperation(actionBt.getActionCommand());
            }
        }
    }

    /*
      * Does the Reboot or Fastboot operation for this switch.
      *
      */
    private void doRebootOperation(String action) {
        // The request is sent only after confirmation; JOptionPane.YES_OPTION and OK_OPTION are
        // both 0, so Yes passes and No (1) or closing the dialog (-1) returns.
        int response = 0;
        response = hasUserConfirmed(action);
        if (response != JOptionPane.OK_OPTION)
            return;

        StringBuffer cmd = new StringBuffer();
        cmd.append(action);

        try {
            // The action string is passed as both command arguments together with the reboot admin
            // page; errors are only logged, and the user sees no message.
            getSwitchClient().doIgnoreResponseSet(cmd.toString(), cmd.toString(), swHtml_SWSetting);
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);

        }
    }

    /**
     * Handles the confirmation of Reboot/Fastboot operation
     */
    private int hasUserConfirmed(String action) {
        StringBuffer message = new StringBuffer();
        int response = 0;
        String title = "";
        // The comparison ignores case, and any other action is worded as a fastboot.
        if (action.equalsIgnoreCase(REBOOTSWITCH)) {
            message.append("When reboot operation");
            title = "Reboot Confirmation";
        } else {
            message.append("When fastboot operation");
            title = "Fastboot Confirmation";
        }
        message.
                append(" is complete, your current \nSwitch Admin session will be invalidated.");
        message.append(" Do you want to proceed?");
        // Returns the raw dialog result, which the caller compares with OK_OPTION.
        response = JOptionPane.showConfirmDialog(this, message,
                title, JOptionPane.YES_NO_OPTION);

        return response;
    }

    /**
     * Checks whether the switch has to be disabled before changing the AG mode.
     * The check is currently always satisfied.
     */
    private boolean isSwitchDisableSelected(ActionEvent ae) {
        String actionCommand = "";

        // Only the word used in the warning text depends on the command: "DisabledAG" gives
        // "Disable", and anything else gives "Enable".
        if (ae.getActionCommand().equalsIgnoreCase("DisabledAG")) {
            actionCommand = "Disable";
        } else {
            actionCommand = "Enable";
        }
        disableRb.isSelected();
        boolean retValue = true;
        if (!retValue) {
            JOptionPane.showMessageDialog(this, "Select Disable Switch option before " +
                    actionCommand + " Access Gateway Mode", "Warning", JOptionPane.WARNING_MESSAGE);
        }

        return retValue;
    }
    /* ------------------------------------------------------------ */
}
