/*
 * Builds a tabbed Swing panel for editing a switch's configuration attributes and for running
 * configuration upload or download, moving values between on-screen fields and a ConfigureDoc.
 * setPanelFromDoc copies the document into every field, adjusts enabling and visibility for the
 * switch state and AG mode, and renders the permission renderers. setDocFromPanel reads back only
 * the tab that selectedTab names, collects bad fields in BitSets and throws DataFormatException.
 * Ordinary tabs are saved through the inherited apply path, while Upload/Download sends the
 * document with putDoc and starts a thread that polls the transfer status and drives a progress
 * bar. Tab switches pass through stateChanged, which checks the tab being left for unapplied edits
 * before saving the new index as a preference.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.Context;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is used to display the selected configuration attributes for the desired fabric and
 * also updates the user modified attributes.
 *
 * @see ConfigureGradeNetworkOptionalPanel
 * @see ConfigureGradeUSBOptionalPanel
 */
public class ConfigurePanel extends DocPanel implements
        SwitchAdminConstantsIf,
        ChangeListener {

    /* logging */
    private static Logger logger = WTLoggerFactory
        .getLogger(ConfigurePanel.class);

    /* panels */

    private JPanel fpPanel;
    /**
     * Inner grid of the Virtual Channel tab. Like fpPanel, it is placed in the NORTH slot of a
     * BorderLayout wrapper, and that wrapper is what the tab and r_vcpPanel use as their
     * component.
     */
    private JPanel vcpPanel;
    /**
     * Arbitrated Loop tab component. Unlike fpPanel and vcpPanel, it is registered directly with
     * the tab and with r_alPanel, and its check boxes sit in a BPanel inside it.
     */
    private JPanel alPanel;
    private JPanel ssPanel;
    private JPanel udPanel;
    /**
     * Firmware tab component. setPanelFromDoc sets its tooltip whenever it is non-null.
     */
    private JPanel fwPanel;
    /**
     * Holds the common action buttons. setActionPanel walks its children and enables or disables
     * the ones that membership selects.
     */
    private JPanel btnPanel;

    /* labels */
    private JLabel domainLabel;
    private JLabel bbCreditLabel;
    private JLabel r_a_tovLabel;
    private JLabel e_d_tovLabel;
    private JLabel datafieldSizeLabel;
    private JLabel pidFormatLabel;
    private JLabel vcPriority2Label;
    private JLabel vcPriority3Label;
    private JLabel vcPriority4Label;
    private JLabel vcPriority5Label;
    private JLabel vcPriority6Label;
    private JLabel vcPriority7Label;
    /**
     * Fabric ID and template labels for the network and USB input panels exist only if
     * isVFEnabled() was true when those panels were built. networkSetTemplateIDFields and
     * usbSetTemplateIDFields show or hide them together with their fields.
     */
    private JLabel networkFabricIDLbl;
    private JLabel networkTemplateLbl;
    private JLabel usbFabricIDLbl;
    private JLabel usbTemplateLbl;

    private JLabel portAddressingModeLabel;

    /* radio buttons */

    private JRadioButton configUploadButton;
    /**
     * Shares functionGroup with configUploadButton, so at most one of the two is selected.
     * setPanelFromDoc selects upload when neither is, and checkFCSStatus may disable this button
     * after setPanelFromDoc has enabled it.
     */
    private JRadioButton configDownloadButton;
    // Create a button group
    private ButtonGroup functionGroup;

    /* check boxes */
    private JCheckBox nonSCSITachyonModeCheckBox;

    private JCheckBox disableDeviceProbingCheckBox;

    private JCheckBox perFrameRoutingPriorityCheckBox;

    private JCheckBox suppressClassFTrafficCheckBox;

    private JCheckBox sendFanFramesCheckBox;

    private JCheckBox alwaysSendRSCNCheckBox;

    private JCheckBox rstatdCheckBox;

    private JCheckBox rapidCheckBox;

    private JCheckBox rusersdCheckBox;

    private JCheckBox rlsProbingCheckBox;

    private JCheckBox insistentDomainCheckBox;

    private JCheckBox persistentPIDCheckBox;

    /**
     * Created by getFirmwarePanel rather than by a lazy getter. setPanelFromDoc and
     * setDocFromPanel use it directly, so getFirmwarePanel must have run before any document is
     * loaded or saved.
     */
    private JCheckBox signFWDL;

    /* text fields */
    private JNumericTextField domainIdTextField;

    private BTextField bbCreditTextField;

    private BTextField r_a_tovTextField;

    private BTextField e_d_tovTextField;

    private BTextField datafieldSizeTextField;

    /**
     * Display-only. setPanelFromDoc fills it from the switch's port addressing mode, and
     * setDocFromPanel never reads it back.
     */
    private BTextField portAddrModeSizeTextField;

    private BTextField vcPriority2TextField;

    private BTextField vcPriority3TextField;

    private BTextField vcPriority4TextField;

    private BTextField vcPriority5TextField;

    private BTextField vcPriority6TextField;

    private BTextField vcPriority7TextField;

    /**
     * Built only if isVFEnabled() is true while the network panel is laid out. Its items come from
     * getFIDListForConfigUploadDownload, and setDocFromPanel turns the ALL_SWITCHES and
     * ONLY_CHASSIS entries into -1 and -2.
     */
    private JComboBox networkFabricIDComboBox;

    private BTextField networkTemplateTextField;

    private JComboBox usbFabricIDComboBox;

    private BTextField usbTemplateTextField;

    /**
     * Permission renderers, one per tab plus the Apply button. Each is created inside the getter
     * of the panel it guards, so the constructor can call beforeActive on them only after
     * getCenterPanel and getSouthPanel have run.
     */
    private UIContextRenderer r_fpPanel;

    private UIContextRenderer r_vcpPanel;

    private UIContextRenderer r_alPanel;

    private UIContextRenderer r_ssPanel;

    private UIContextRenderer r_udPanel;

    private UIContextRenderer r_fwPanel;

    private UIContextRenderer r_applyBtn;

    /**
     * Its component is a throwaway JButton, and the renderer is used only for its permission.
     * getFIDListForConfigUploadDownload reads that permission to decide whether the chassis-only
     * and all-switch entries are offered in the fabric ID combos.
     */
    private UIContextRenderer r_fabricComboBox;

    /* progress bar variable */

    private JProgressBar pBar;

    /**
     * Set to CFGDOWNLOAD or CFGUPLOAD when the Upload/Download fields are read. getOpString uses
     * it as a one-based index into its download/upload words, so it must be 1 or 2 before any
     * transfer message is built.
     */
    private int actionType;

    /* flag use for set panel from doc when set reset button */
    private boolean isReset;

    private Timer progressMonitor;

    private final int updatePollInterval = 2000;

    private final int MAX_POLLING_TIMES = 300;

    /**
     * Values 1 and 2 are chosen so that action - 1 indexes {"download", "upload"} in getOpString:
     * 1 gives "download" and 2 gives "upload".
     */
    private static final int CFGDOWNLOAD = 1;

    private static final int CFGUPLOAD = 2;

    /**
     * Message kinds for getOpString. Each value selects one case of its switch, and ACTION_TITLE
     * through ACTION_ACTIVATE cover 0 to 9 without gaps.
     */
    private static final int ACTION_TITLE = 0;

    private static final int ACTION_CONFIRM = 1;

    private static final int ACTION_WARNING = 2;

    private static final int ACTION_START = 3;

    private static final int ACTION_COMPLETED = 4;

    private static final int ACTION_FAILED = 5;

    private static final int ACTION_LOST = 6;

    private static final int ACTION_INPROGRESS = 7;

	private static final int ACTION_TIMEOUT = 8;

	private static final int ACTION_ACTIVATE = 9;

    /**
     * With UPDATE_PBAR_INTERVAL of 5 seconds between polls, 120 polls take 600 seconds, which is
     * the 10 minutes quoted in the ACTION_TIMEOUT message.
     */
    private static final int TIMEOUT = 120; /* number of status polls */

    /**
     * Progress bar maxima: 3 steps for upload and 16 for download. updatePBar advances one step
     * per poll but only while the value stays below the maximum. For upload the bar therefore
     * shows 1 and 2 while polling and reaches 3 only on success.
     */
    private static final int MAX_BAR_VALUE_CFUP = 3;

    private static final int MAX_BAR_VALUE_CFDW = 16;

    private static final int MAX_BAR_VALUE_CFDF = 16;

    /**
     * Milliseconds slept before each status poll in updatePBar, and therefore the spacing between
     * progress bar steps.
     */
    private static final int UPDATE_PBAR_INTERVAL = 5 * 1000;

	/* progress bar max value is determined by the operation */
    private int max_bar_value = 3; /*default*/

    private static final String FMSMODE_ENABLE = "1";

    /**
     * Date pattern passed to the context's getDateTime for the timestamps in transfer log lines.
     */
    private final String dateFormat = "EEE MMM d  yyyy, hh:mm:ss a zzz";

    /**
     * Refreshed from the switch on every setPanelFromDoc call.
     */
    int domainId;

    /* state management variables */
    private int selectedTab;

    /**
     * Tab index before the latest change. stateChanged compares it with selectedTab and runs the
     * unapplied-changes check only when they differ. Assigning selectedTab before calling
     * setSelectedIndex therefore keeps the resulting change event from checking a second time.
     */
    private int oldIndex;

    // to Bypass the setDocFromPanel used when other tabs are selected.
    private boolean byPassSetDocFromPanel = true;

    /**
     * Created at the start of getCenterPanel, before any tab getter runs, because each
     * TabUIContextRenderer receives it in its constructor.
     */
    private JTabbedPane tabPane;

    /**
     * Bits 1, 2 and 4 are set in getSouthPanel. The same bits are passed to appendCommonButtons
     * and are later used by setActionPanel to pick which buttons to toggle.
     */
    private BitSet membership;

    /**
     * Returned by getDisplayName and getTip respectively.
     */
    private final String DISPLAY_NAME = "Configure";

    private final String DOC_TIP = "Configure Switch Parameters";

    /**
     * Length of the parallel pidFormatStr and pidFormatValue arrays that logChange scans.
     */
    private static final int PID_FORMAT_COUNT = 2;

    private static final int PID_FORMAT_INDEX_CORE = 0;

    private static final int PID_FORMAT_INDEX_DISPLACED = 1;

    private final String NETWORK_IN_CAPS = "Network";

    private final String NETWORK_IN_SMALL = "network";

    private final String USB_IN_CAPS = "USB";

    private final String USB_IN_SMALL = "usb";

    private final String IMAGE_SOURCE_SELECTION_TXT = "Select source of configuration file: ";

    /* Source panels */
    private ConfigureGradeNetworkOptionalPanel configureGradeNetworkOptionalPanel;

    private ConfigureGradeUSBOptionalPanel configureGradeUSBOptionalPanel;

    private JPasswordField pswdTextField;

    private JTextField hostipTextField;

    private JTextField userTextField;

    private JComboBox networkConfigFileList;

    private JComboBox usbConfigFileList;

    private JComboBox protocolComboBox;

    private final String FTP_IN_CAPS = "FTP";

    private final String FTP_IN_SMALL = "ftp";

    private final String SCP_IN_SMALL = "scp";

    private final String CONFIG_SELECTION_TOOLTIP_TXT = "Enter or Select Filename";

    private final String SELECT_CONFIGURE_PATH_TXT = "Configuration File Name";

    /* Info button */
    private BButton infoButton;

    /**
     * Shown by the Info link while USB is the selected source.
     */
    private final String INFO_LINK_MESSAGE_2 = "Plug-in USB device to the USB port and mount it before proceeding with any operations.\n USB can be mounted using USB admin dialog by clicking on the USB in the switch view.";

    private final String INFO = "Info";

    private final String INFORMATION = "Information";

    /**
     * Cap on remembered file names per source. Once the stored count equals 15,
     * storeCurrentConfigPathForNetwork and storeCurrentConfigPathForUSB add nothing more.
     */
    private static final int MAX_ENTRIES = 15;

    private final String COUNT = "Count";

    private final String USERNAME = "username";

    private final String PASSWORD = "password";

    private final String HOST = "host";

    /**
     * Display text of an extra fabric ID combo entry. setDocFromPanel maps it to fabric ID -1,
     * shouldDisplayTemplateIdField hides the template row for it, and getOpString treats it as the
     * list's last entry.
     */
    private final String ALL_SWITCHES = "All of Configurations including Chassis and switches";

    /**
     * Display text of the other extra fabric ID entry. setDocFromPanel maps it to fabric ID -2,
     * and getOpString expects it second to last in the fabric list.
     */
    private final String ONLY_CHASSIS = "Chassis Level Configuration Only";

    private boolean inProgress = false;

    /**
     * Its null check makes getFunctionPanel build the function buttons, source options and info
     * button only once.
     */
    private BPanel configGradeOptionPanel;

    /**
     * Groups the Network and USB source options. getUploadDownloadPanel reads its selected action
     * command to build the first input panel, which is always Network because that option starts
     * selected.
     */
    private ButtonGroup sourcefunctionGroup;

    private JPanel inputPanel;

    private JRadioButton networkSourceOption;

    private JRadioButton usbSourceOption;

    /**
     * Written by the E_D_TOV verifier. It is true when the value passed only through the
     * rounded-up band above R_A_TOV / 2, and false when the value exceeded that band.
     */
    private boolean isEDTOVHighLimitVerified = false;

    /* Tooltips and help messages */
    private final String FABRIC_ID_TOOLTIP = "Select Logical Switch Id(1-128) to which upload/download is to be done";

    /**
     * Concatenated with TEMPLATE_ID_HELP_MSG as the help text of both template fields, and used
     * alone as their tooltip.
     */
    private final String TEMPLATE_ID_TOOLTIP = "Enter Logical Switch Id(1-128) whose configuration is to be downloaded to the specified fabric ID. ";

    private final String TEMPLATE_ID_HELP_MSG = "Configuration file must have section for entered template id. Left blank to ignore this field.";

    /**
     * Created anew in getInputPanel whenever isVFEnabled() is true, before the source panel builds
     * its fabric combo and registers this listener. networkSetTemplateIDFields and
     * usbSetTemplateIDFields also call its shouldDisplayTemplateIdField.
     */
    private FIDComboSelectionListner fidComboItemListener;

    /**
     * Shared between the R_A_TOV verifier's verify and shouldYieldFocus. True means E_D_TOV was
     * empty when R_A_TOV was checked, so the fixed range message is shown; shouldYieldFocus resets
     * it after using it.
     */
    private boolean flag = false;

    /**
     * Display names for the PID formats, matched by index with pidFormatValue in logChange.
     */
    private static final String[] pidFormatStr = {
        "Format 1 (0-base, 256 port Encoding)",
        "Format 2 (16-base, 256 port Encoding)"
    };
    private static final int[] pidFormatValue = {
        PID_FORMAT_CORE,
        PID_FORMAT_DISPLACED
    };

    /**
     * ConfigurePanel Constructor
     */
    public ConfigurePanel() {

        // The panel fills its area with the tab pane in CENTER and the common button row in SOUTH.
        setLayout(new BorderLayout());

        // Created and activated before the panels are built. Building the Upload/Download tab
        // inside getCenterPanel can reach getFIDListForConfigUploadDownload, which reads this
        // renderer's permission.
        r_fabricComboBox =
            new DefaultUIContextRenderer(new JButton(),
                "SA_Config_UPDownload_Fabric_ID");
        r_fabricComboBox.beforeActive();

        setBorder(getTabPanelBorder());

        // getCenterPanel creates tabPane and every tab renderer. getSouthPanel, called next,
        // creates r_applyBtn.
        add(getCenterPanel(), BorderLayout.CENTER);

        btnPanel = getSouthPanel();
        add(btnPanel, BorderLayout.SOUTH);

        // The Virtual Channel, Arbitrated Loop and System renderers exist only when AG is not
        // enabled on the switch, because getCenterPanel skips those tabs otherwise. The same test
        // guards their activation here.
        r_fpPanel.beforeActive();
        if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            r_vcpPanel.beforeActive();
            r_alPanel.beforeActive();
            r_ssPanel.beforeActive();
        }

        r_fwPanel.beforeActive();
        r_udPanel.beforeActive();
        // r_applyBtn was already activated in getSouthPanel right after creation, so this call
        // activates it a second time.
        r_applyBtn.beforeActive();

    }

	/**
	 * Gets the domain label.
	 *
	 * @return the domain label
	 */
	private JLabel getDomainLabel() {
        // Each label getter creates its label on the first call and returns the same instance
        // afterwards, so layout code and renderers share one object.
        if (domainLabel == null) {
            domainLabel = new JLabel("Domain", JLabel.RIGHT);
        }
        return domainLabel;
    }

    /**
     * Gets the bB credit label.
     *
     * @return the bB credit label
     */
    private JLabel getBBCreditLabel() {
        if (bbCreditLabel == null) {
            bbCreditLabel = new JLabel("BB Credit", JLabel.LEFT);
        }
        return bbCreditLabel;
    }

    /**
     * Gets the r_a_ tov label.
     *
     * @return the r_a_ tov label
     */
    private JLabel getR_A_TOVLabel() {
        if (r_a_tovLabel == null) {
            r_a_tovLabel = new JLabel("R_A_TOV", JLabel.LEFT);
        }
        return r_a_tovLabel;
    }

    /**
     * Gets the e_d_ tov label.
     *
     * @return the e_d_ tov label
     */
    private JLabel getE_D_TOVLabel() {
        if (e_d_tovLabel == null) {
            e_d_tovLabel = new JLabel("E_D_TOV", JLabel.LEFT);
        }
        return e_d_tovLabel;
    }

    /**
     * Gets the data field size label.
     *
     * @return the data field size label
     */
    private JLabel getDataFieldSizeLabel() {
        if (datafieldSizeLabel == null) {
            datafieldSizeLabel = new JLabel("Datafield Size", JLabel.LEFT);
        }
        return datafieldSizeLabel;
    }

    /**
     * Gets the Port Addr Mode label.
     *
     * @return the Port Addr Mode label
     */
    private JLabel getPortAddrModeLabel() {
        if (portAddressingModeLabel == null) {
            portAddressingModeLabel = new JLabel("Address Mode", JLabel.LEFT);
        }
        return portAddressingModeLabel;
    }

    /**
     * Gets the vC priority2 label.
     *
     * @return the vC priority2 label
     */
    private JLabel getVCPriority2Label() {
        if (vcPriority2Label == null) {
            vcPriority2Label = new JLabel("VC Priority 2", JLabel.RIGHT);
        }
        return vcPriority2Label;
    }

    /**
     * Gets the vC priority3 label.
     *
     * @return the vC priority3 label
     */
    private JLabel getVCPriority3Label() {
        if (vcPriority3Label == null) {
            vcPriority3Label = new JLabel("VC Priority 3", JLabel.RIGHT);
        }
        return vcPriority3Label;
    }

    /**
     * Gets the vC priority4 label.
     *
     * @return the vC priority4 label
     */
    private JLabel getVCPriority4Label() {
        if (vcPriority4Label == null) {
            vcPriority4Label = new JLabel("VC Priority 4", JLabel.RIGHT);
        }
        return vcPriority4Label;
    }

    /**
     * Gets the vC priority5 label.
     *
     * @return the vC priority5 label
     */
    private JLabel getVCPriority5Label() {
        if (vcPriority5Label == null) {
            vcPriority5Label = new JLabel("VC Priority 5", JLabel.RIGHT);
        }
        return vcPriority5Label;
    }

    /**
     * Gets the vC priority6 label.
     *
     * @return the vC priority6 label
     */
    private JLabel getVCPriority6Label() {
        if (vcPriority6Label == null) {
            vcPriority6Label = new JLabel("VC Priority 6", JLabel.RIGHT);
        }
        return vcPriority6Label;
    }

    /**
     * Gets the vC priority7 label.
     *
     * @return the vC priority7 label
     */
    private JLabel getVCPriority7Label() {
        if (vcPriority7Label == null) {
            vcPriority7Label = new JLabel("VC Priority 7", JLabel.RIGHT);
        }
        return vcPriority7Label;
    }

    /**
     * Gets the PID Format label.
     *
     * @return the PID Format label
     */
    private JLabel getPidFormatLabel() {
        if (pidFormatLabel == null) {
            pidFormatLabel = new JLabel("Switch PID Format", JLabel.LEFT);
        }
        return pidFormatLabel;
    }

   	/**
   	 * Gets the domain id text field.
   	 *
   	 * @return the domain id text field
   	 */
   	private JNumericTextField getDomainIdTextField() {
   		// Bounds come from MIN_DOMAIN_ID and MAX_DOMAIN_ID of the implemented constants interface.
   		// The tooltip states the range as 1 to 239.
   		if (domainIdTextField == null) {
		    domainIdTextField = new JNumericTextField(MIN_DOMAIN_ID, MAX_DOMAIN_ID);
	        domainIdTextField.setToolTipText("Please enter an integer number in the range [1 - 239]");
   		}
   		return domainIdTextField;
   	}

    /**
     * Gets the bB credit text field.
     *
     * @return the bB credit text field
     */
    private BTextField getBBCreditTextField() {
        if (bbCreditTextField == null) {
            bbCreditTextField = new BTextField();
            // Empty text is accepted, so a blank field never counts as invalid. Otherwise the text
            // must parse as an int within MIN_BB_CREDIT and MAX_BB_CREDIT, and text that is not a
            // number also beeps.
            bbCreditTextField.setInputVerifier(new InputVerifier() {
                public boolean verify(JComponent jc) {
                    boolean status = true;
                    BTextField t = (BTextField)jc;
                    String s = t.getText();
                    if (s.length() == 0) {
                        return status;
                    }
                    try {
                        int k = Integer.parseInt(s);
                        if ((k < MIN_BB_CREDIT) || (k > MAX_BB_CREDIT))
                            status = false;
                    } catch (NumberFormatException nfe) {
                        (getToolkit()).beep();
                        status = false;
                    }

                    return status;
                }

                public boolean shouldYieldFocus(JComponent jc) {
                    // InputVerifier's default shouldYieldFocus returns verify(jc), so
                    // userMovedOnAnyway is false exactly when the value is invalid. In that case
                    // the dialog explains the range. Returning true lets focus leave anyway, which
                    // leaves final rejection to setDocFromPanel.
                    boolean userMovedOnAnyway = super.shouldYieldFocus(jc);
                    if (!userMovedOnAnyway) {
                        (getToolkit()).beep();
                        BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this,
                            "Please enter an integer between 1 and 27.",
                            "Invalid input for BB_Credit field",
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true; // User is always allowed to move on
                }
            });
            bbCreditTextField.setToolTipText("Please enter an integer between 1 and 27.");
        }
        return bbCreditTextField;
    }

    /**
     * Gets the r_a_ tov text field.
     *
     * @return the r_a_ tov text field
     */
    private BTextField getR_A_TOVTextField() {
        if (r_a_tovTextField == null) {
            r_a_tovTextField = new BTextField();
            // Checks R_A_TOV against the current E_D_TOV text. edtov is kept in a field so that
            // shouldYieldFocus can build a message with the lower bound that failed.
            r_a_tovTextField.setInputVerifier(new InputVerifier() {
                private int edtov;
                
                public boolean verify(JComponent jc) {
                    boolean status = true;
                    BTextField t = (BTextField)jc;
                    String mrat = t.getText().trim();
                    if (mrat.length() == 0) {
                        return status; // Do not check if not entered anything
                    }

                    try {
                        int ratov = Integer.parseInt(mrat);
                        String edtovs = getE_D_TOVTextField().getText().trim();
                        if (edtovs.length() != 0) {
                            edtov = Integer.parseInt(edtovs);

                            // With E_D_TOV present, R_A_TOV must be at least twice E_D_TOV and lie
                            // within MIN_R_A_TOV and MAX_R_A_TOV. For example, E_D_TOV 2000 with
                            // R_A_TOV 3000 fails because 3000 < 4000, and flag is cleared so the
                            // message names that bound.
                            if ((ratov < 2 * edtov) || (ratov < MIN_R_A_TOV)
                                    || (ratov > MAX_R_A_TOV)) {
                                status = false;
                                flag = false;
                            } else if (!SwitchAdminUtil.isMultipleOf(mrat,
                                    MULTIPLE_TOV))
                                status = false;
                        } else {
                            // Without an E_D_TOV value, only the range is checked in this branch
                            // and no multiple test is made. flag is set whether or not the range
                            // passes.
                            if ((ratov < MIN_R_A_TOV) || (ratov > MAX_R_A_TOV)) {
                                status = false;
                            }
                            flag = true;
                        }
                    } catch (NumberFormatException nfe) {
                        (getToolkit()).beep();
                        status = false;
                    }

                    return status;
                }

                public boolean shouldYieldFocus(JComponent jc) {
                    boolean userMovedOnAnyway = super.shouldYieldFocus(jc);
                    String mesg = null;
                    if (!userMovedOnAnyway) {
                        (getToolkit()).beep();
                        if (flag) {
                            mesg = "Please enter an integer value between 2000 and 120000 which is a multiple of 1000.";
                            flag = false;
                        } else {
                            // The lower bound shown is the larger of 2 × E_D_TOV and 2000. For
                            // E_D_TOV 3000 the message reads between 6000 and 120000, and for
                            // E_D_TOV 500 it reads between 2000 and 120000.
                            mesg = "Please enter an integer value between "
                                    + (2 * edtov > 2000 ? 2 * edtov : 2000)
                                    + " and " + 120000
                                    + " which is a multiple of "
                                    + 1000 + ".";
                        }
                        BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this,
                            mesg,
                            "Invalid input for R_A_TOV field",
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true;
                }
            });
            r_a_tovTextField.setToolTipText("Please enter an integer between (2 * E_D_TOV) and 120000 which is a multiple of 1000.");
        }
        return r_a_tovTextField;
    }

    /**
     * Gets the e_d_ tov text field.
     *
     * @return the e_d_ tov text field
     */
    private BTextField getE_D_TOVTextField() {
        if (e_d_tovTextField == null) {
            e_d_tovTextField = new BTextField();
            // Checks E_D_TOV against the current R_A_TOV text. ratov is kept in a field for the
            // upper bound that shouldYieldFocus reports.
            e_d_tovTextField.setInputVerifier(new InputVerifier() {
                private int ratov;
                
                public boolean verify(JComponent jc) {
                    boolean status = true;
                    JTextField t = (JTextField)jc;
                    String medtov = t.getText().trim();
                    if (medtov.length() == 0) {
                        return status; // Do not check if not entered anything
                    }

                    try {
                        int edtov = Integer.parseInt(medtov);
                        String rats = getR_A_TOVTextField().getText().trim();
                        // With R_A_TOV empty, the value is accepted without any range or multiple
                        // check.
                        if(rats.length() == 0) {
                        	return status;	
                        }
                        ratov = Integer.parseInt(rats);
                        if ((edtov < MIN_E_D_TOV) || (edtov > MAX_E_D_TOV)) {
                            status = false;
                        } else if (!SwitchAdminUtil.isMultipleOf(medtov, MULTIPLE_TOV))
                            status = false;
                        else if (edtov <= ratov / 2) {
                            // Values up to R_A_TOV / 2 in integer division pass directly. R_A_TOV
                            // 5000 gives 2500, so E_D_TOV 2000 passes here.
                            status = true;
                        } else if (edtov > (Math.ceil((ratov / 2) / 1000.0) * 1000)) {
                        	// Above the half, a value still passes if it does not exceed the half
                        	// rounded up to the next 1000. R_A_TOV 5000 gives ceil(2.5) × 1000 =
                        	// 3000, so 3000 passes and 4000 fails; the field records which of the
                        	// two happened.
                        	isEDTOVHighLimitVerified = false;
                            status = false;
                        } else {
                            isEDTOVHighLimitVerified = true;
                            status = true;
                        }

                    } catch (NumberFormatException nfe) {
                        (getToolkit()).beep();
                        status = false;
                    }

                    return status;
                }

                public boolean shouldYieldFocus(JComponent jc) {
                    boolean userMovedOnAnyway = super.shouldYieldFocus(jc);
                    String mesg = "";
                    if (!userMovedOnAnyway) {
                        (getToolkit()).beep();
                        // The message's upper bound is R_A_TOV / 2 rounded up to a multiple of
                        // 1000 and capped at 60000. R_A_TOV 9000 gives 5000 (from 4500). R_A_TOV
                        // 2000 gives 1000, and in that case the message names 1000 as the only
                        // value.
                        int eff_ratov = (int)Math.ceil(ratov/2/1000.0) * 1000;
                        if (eff_ratov == 1000) {
                            mesg = "Since R_A_TOV is " + ratov + 
                                    " you have to enter E_D_TOV as " + 1000;
                        } else
                            mesg = "Please enter an integer value between 1000 and "
                                    + (eff_ratov > 60000 ? 60000 : eff_ratov)
                                    + " which is a multiple of "
                                    + 1000 + ".";
                        BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this,
                            mesg,
                            "Invalid input for E_D_TOV field",
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true;
                }
            });
            e_d_tovTextField.setToolTipText("Please enter an integer between 1000 and (R_A_TOV / 2) which is a multiple of 1000.");
        }
        return e_d_tovTextField;
    }

    /**
     * Gets the data field size text field.
     *
     * @return the data field size text field
     */
    private BTextField getDataFieldSizeTextField() {
        if (datafieldSizeTextField == null) {
            datafieldSizeTextField = new BTextField();
            // Empty text passes. Otherwise the value must lie within MIN_DATA_FIELD_SIZE and
            // MAX_DATA_FIELD_SIZE and be a multiple of MULTIPLE_DATA_FIELD, both tested through
            // SwitchAdminUtil.
            datafieldSizeTextField.setInputVerifier(new InputVerifier() {
                public boolean verify(JComponent jc) {
                    boolean status = true;
                    BTextField t = (BTextField)jc;
                    String mrat = t.getText().trim();
                    if (mrat.length() == 0) {
                        return status; // Do not check if not entered anything
                    }
                    try {
                        int dfs = Integer.parseInt(mrat);
                        if ((dfs < MIN_DATA_FIELD_SIZE) || (dfs > MAX_DATA_FIELD_SIZE))
                            status = false;
                        else if (!SwitchAdminUtil.isMultipleOf(mrat, MULTIPLE_DATA_FIELD))
                            status = false;
                    } catch (NumberFormatException nfe) {
                        (getToolkit()).beep();
                        status = false;
                    }
                    return status;
                }

                public boolean shouldYieldFocus(JComponent jc) {
                    boolean userMovedOnAnyway = super.shouldYieldFocus(jc);
                    if (!userMovedOnAnyway) {
                        (getToolkit()).beep();
                        BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this,
                                "Please enter an integer between 256 and 2112 which is a multiple of 4.",
                                "Invalid input for DataFieldSize",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true;
                }
            });
            datafieldSizeTextField.setToolTipText("Please enter an integer between 256 and 2112 which is a multiple of 4.");
        }

        return datafieldSizeTextField;
    }

    /**
     * Gets the Addressing Mode text field.
     *
     * @return the addressing mode text field
     */
    private BTextField getPortAddrModeSizeTextField() {
        if (portAddrModeSizeTextField == null) {
            // Only setPanelFromDoc writes this field, from the switch's port addressing mode.
            // getFabricParametersPanel adds it to the Fabric tab only when VF or FCR is supported.
            portAddrModeSizeTextField = new BTextField(20);
            portAddrModeSizeTextField.setName("Port_Addressing_Mode");
            portAddrModeSizeTextField.setToolTipText("Address Mode");
        }
        return portAddrModeSizeTextField;
    }

    /**
     * Shared help and tooltip text for all six virtual channel priority fields.
     */
    private final String VCTIP=
    "Please enter an integer number in the range [2 - 3 ]";
    /**
     * Gets the virtual channel priority2 text field.
     *
     * @return the virtual channel priority2 text field
     */
    private BTextField getVCPriority2TextField() {
        if (vcPriority2TextField == null) {
            vcPriority2TextField = new BTextField(20);
            // The document's isValid accepts only a single character 2 or 3 and rejects null and
            // empty strings. setDocFromPanel checks the same 2..3 range again before writing the
            // value.
            BBasicDocument doc = new BBasicDocument(vcPriority2TextField) {
                public boolean isValid(String s) {
                    if (s == null || s.length() == 0) {
                        return false; // only digits are allowed, can't be null

                    }
                    return Pattern.matches("[2-3]", s);
                }
            };
            vcPriority2TextField.setDocument(doc);
            vcPriority2TextField.setHelpText(VCTIP);
            vcPriority2TextField.setToolTipText(VCTIP);
        }
        return vcPriority2TextField;
    }

    /**
     * Gets the virtual channel priority3 text field.
     *
     * @return the virtual channel priority3 text field
     */
    private BTextField getVCPriority3TextField() {
        if (vcPriority3TextField == null) {
            vcPriority3TextField = new BTextField(20);
            BBasicDocument doc = new BBasicDocument(vcPriority3TextField) {
                public boolean isValid(String s) {
                    if (s == null || s.length() == 0) {
                        return false; // only digits are allowed, can't be null

                    }
                    return Pattern.matches("[2-3]", s);
                }
            };
            vcPriority3TextField.setDocument(doc);
            vcPriority3TextField.setHelpText(VCTIP);
            vcPriority3TextField.setToolTipText(VCTIP);
        }
        return vcPriority3TextField;
    }

    /**
     * Gets the virtual channel priority4 text field.
     *
     * @return the virtual channel priority4 text field
     */
    private BTextField getVCPriority4TextField() {
        if (vcPriority4TextField == null) {
            vcPriority4TextField = new BTextField(20);
            BBasicDocument doc = new BBasicDocument(vcPriority4TextField) {
                public boolean isValid(String s) {
                    if (s == null || s.length() == 0) {
                        return false; // only digits are allowed, can't be null

                    }
                    return Pattern.matches("[2-3]", s);
                }

            };
            vcPriority4TextField.setDocument(doc);
            vcPriority4TextField.setHelpText(VCTIP);
            vcPriority4TextField.setToolTipText(VCTIP);
        }
        return vcPriority4TextField;
    }

    /**
     * Gets the virtual channel priority5 text field.
     *
     * @return the virtual channel priority5 text field
     */
    private BTextField getVCPriority5TextField() {
        if (vcPriority5TextField == null) {
            vcPriority5TextField = new BTextField(20);
            BBasicDocument doc = new BBasicDocument(vcPriority5TextField) {
                public boolean isValid(String s) {
                    if (s == null || s.length() == 0) {
                        return false; // only digits are allowed, can't be null

                    }
                    return Pattern.matches("[2-3]", s);
                }
            };
            vcPriority5TextField.setDocument(doc);
            vcPriority5TextField.setHelpText(VCTIP);
            vcPriority5TextField.setToolTipText(VCTIP);
        }
        return vcPriority5TextField;
    }

    /**
     * Gets the virtual channel priority6 text field.
     *
     * @return the virtual channel priority6 text field
     */
    private BTextField getVCPriority6TextField() {
        if (vcPriority6TextField == null) {
            vcPriority6TextField = new BTextField(20);
            BBasicDocument doc = new BBasicDocument(vcPriority6TextField) {
                public boolean isValid(String s) {
                    if (s == null || s.length() == 0) {
                        return false; // only digits are allowed, can't be null

                    }
                    return Pattern.matches("[2-3]", s);
                }
            };
            vcPriority6TextField.setDocument(doc);
            vcPriority6TextField.setHelpText(VCTIP);
            vcPriority6TextField.setToolTipText(VCTIP);
        }
        return vcPriority6TextField;
    }

    /**
     * Gets the virtual channel priority7 text field.
     *
     * @return the virtual channel priority7 text field
     */
    private BTextField getVCPriority7TextField() {
        if (vcPriority7TextField == null) {
            vcPriority7TextField = new BTextField(20);
            BBasicDocument doc = new BBasicDocument(vcPriority7TextField) {
                public boolean isValid(String s) {
                    if (s == null || s.length() == 0) {
                        return false; // only digits are allowed, can't be null

                    }
                    return Pattern.matches("[2-3]", s);
                }
            };
            vcPriority7TextField.setDocument(doc);
            vcPriority7TextField.setHelpText(VCTIP);
            vcPriority7TextField.setToolTipText(VCTIP);
        }
        return vcPriority7TextField;
    }

    /**
     * Gets the non scsi tachyon mode check box.
     *
     * @return the non scsi tachyon mode check box
     */
    private JCheckBox getNonSCSITachyonModeCheckBox() {
        if (nonSCSITachyonModeCheckBox == null) {
            nonSCSITachyonModeCheckBox =
                    new JCheckBox("Sequence Level Switching", false);
        }
        return nonSCSITachyonModeCheckBox;
    }

    /**
     * Gets the disable device probing check box.
     *
     * @return the disable device probing check box
     */
    private JCheckBox getDisableDeviceProbingCheckBox() {
        if (disableDeviceProbingCheckBox == null) {
            disableDeviceProbingCheckBox =
                    new JCheckBox("Disable Device Probing", false);
        }
        return disableDeviceProbingCheckBox;
    }

    /**
     * Gets the per frame routing priority check box.
     *
     * @return the per frame routing priority check box
     */
    private JCheckBox getPerFrameRoutingPriorityCheckBox() {
        if (perFrameRoutingPriorityCheckBox == null) {
            perFrameRoutingPriorityCheckBox =
                    new JCheckBox("Per-Frame Routing Priority", false);
        }
        return perFrameRoutingPriorityCheckBox;
    }

    /**
     * Gets the supress class f traffic check box.
     *
     * @return the supress class f traffic check box
     */
    private JCheckBox getSupressClassFTrafficCheckBox() {
        if (suppressClassFTrafficCheckBox == null) {
            suppressClassFTrafficCheckBox =
                    new JCheckBox("Suppress Class F Traffic", false);
        }
        return suppressClassFTrafficCheckBox;
    }

    /**
     * Gets the insistent domain check box.
     *
     * @return the insistent domain check box
     */
    private JCheckBox getInsistentDomainCheckBox() {
        if (insistentDomainCheckBox == null) {
            insistentDomainCheckBox =
                    new JCheckBox("Insistent Domain ID Mode", false);
        }
        return insistentDomainCheckBox;
    }

    /**
     * Lazily creates the persistent PID box. getFabricParametersPanel and setPanelFromDoc decide
     * its visibility from isPersistentPIDSupported, and AG mode hides it.
     */
    private JCheckBox getWWNBasedPersistentPIDCheckBox() {
        if (persistentPIDCheckBox == null) {
            persistentPIDCheckBox =
                    new JCheckBox("WWN Based Persistent PID", false);
        }
        return persistentPIDCheckBox;
    }

    /**
     * Gets the send fan frames check box.
     *
     * @return the send fan frames check box
     */
    private JCheckBox getSendFanFramesCheckBox() {
        if (sendFanFramesCheckBox == null) {
            // The only check box created already selected. setPanelFromDoc overwrites it with the
            // document's value.
            sendFanFramesCheckBox = new JCheckBox("Send Fan Frames", true);
        }
        return sendFanFramesCheckBox;
    }

    /**
     * Gets the always send rscn check box.
     *
     * @return the always send rscn check box
     */
    private JCheckBox getAlwaysSendRSCNCheckBox() {
        if (alwaysSendRSCNCheckBox == null) {
            alwaysSendRSCNCheckBox = new JCheckBox("Always Send RSCN", false);
        }
        return alwaysSendRSCNCheckBox;
    }

    /**
     * Gets the rstatd check box.
     *
     * @return the rstatd check box
     */
    private JCheckBox getRstatdCheckBox() {
        if (rstatdCheckBox == null) {
            rstatdCheckBox = new JCheckBox("rstatd", false);
        }
        return rstatdCheckBox;
    }

    /**
     * Gets the rapid check box.
     *
     * @return the rapid check box
     */
    private JCheckBox getRapidCheckBox() {
        if (rapidCheckBox == null) {
            rapidCheckBox = new JCheckBox("rapid", false);
        }
        return rapidCheckBox;
    }

    /**
     * Gets the rusersd check box.
     *
     * @return the rusersd check box
     */
    private JCheckBox getRusersdCheckBox() {
        if (rusersdCheckBox == null) {
            rusersdCheckBox = new JCheckBox("rusersd", false);
        }
        return rusersdCheckBox;
    }

    /**
     * Gets the RLS Probing check box.
     *
     * @return the RLS Probing check box
     */
    private JCheckBox getRLSProbingCheckBox() {
        if (rlsProbingCheckBox == null) {
            rlsProbingCheckBox = new JCheckBox("Disable RLS Probing", false);
        }
        return rlsProbingCheckBox;
    }

    /**
     * Gets the fabric parameters panel.
     *
     * @return the fabric parameters panel
     */
    private JPanel getFabricParametersPanel() {
        // Each row adds a label, a text field, a 20-pixel strut and a check box, followed by
        // horizontal glue with H_FILLER_CONSTRAINTS. The same cell pattern repeats for every row
        // of this grid.
        if (fpPanel == null) {
            fpPanel = new BPanel();

            // add BB Credit
            fpPanel.add(getBBCreditLabel(), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getBBCreditTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20),
                    BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getNonSCSITachyonModeCheckBox(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            // add RA_TOV
            fpPanel.add(getR_A_TOVLabel(), BPanel.LABEL_CONSTRAINTS);
            fpPanel
                    .add(getR_A_TOVTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20),
                    BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getDisableDeviceProbingCheckBox(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            // add ED_TOV
            fpPanel.add(getE_D_TOVLabel(), BPanel.LABEL_CONSTRAINTS);
            fpPanel
                    .add(getE_D_TOVTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20),
                    BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getPerFrameRoutingPriorityCheckBox(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            // add Datafield size
            fpPanel.add(getDataFieldSizeLabel(), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getDataFieldSizeTextField(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20),
                    BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getSupressClassFTrafficCheckBox(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            // The address mode row appears only when VF or FCR is supported. Otherwise glue and
            // two empty labels take the label and field cells, keeping the cell pattern of the row
            // for the insistent domain check box.
            if (isVFSupported() || isFCRSupported()) {
                // add Addressing Mode
                fpPanel.add(getPortAddrModeLabel(), BPanel.LABEL_CONSTRAINTS);
                fpPanel.add(getPortAddrModeSizeTextField(),
                        BPanel.TEXT_FILED_CONSTRAINTS);
            } else {
                fpPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                fpPanel.add(new JLabel(""), BPanel.LABEL_CONSTRAINTS);
                fpPanel.add(new JLabel(""), BPanel.TEXT_FILED_CONSTRAINTS);
            }
            fpPanel.add(Box.createHorizontalStrut(20),
                    BPanel.LABEL_CONSTRAINTS);
            fpPanel
                    .add(getInsistentDomainCheckBox(),
                            BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            // Empty label and field cells start a row that carries only the WWN based persistent
            // PID check box.
            fpPanel.add(new JLabel(""), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(new JLabel(""), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20),
                    BPanel.LABEL_CONSTRAINTS);

            fpPanel.add(getWWNBasedPersistentPIDCheckBox(),
                    BPanel.TEXT_FILED_CONSTRAINTS);

            // The box is hidden rather than omitted when the switch does not qualify.
            // setPanelFromDoc evaluates isPersistentPIDSupported again and can show it.
            if (!isPersistentPIDSupported()) {
                persistentPIDCheckBox.setVisible(false);
            }

            // Placing fpPanel in the NORTH slot of a BorderLayout wrapper keeps the grid at its
            // preferred height. The wrapper becomes the tab component and the renderer's
            // component, and the getter returns it through getParent.
            JPanel containingPanel = new JPanel(new BorderLayout());
            containingPanel.add(fpPanel, BorderLayout.NORTH);

            // Switches on firmware 6.2.0 or later use a separate access id, so permission lookups
            // for this tab use a different key on those switches. The other tab and button getters
            // repeat this choice.
            String accessId = "SA_Config_Fabric_Panel";
            if (FirmwareVersion.getSwitchFirmwareVersion().
                    greaterThanorEquals(
                            new FirmwareVersion("6.2.0"))) {
                accessId = "SA_Config_Fabric_Panel_6_2_0";
            }

            // The renderer is registered under the tab title Fabric with the wrapper as its
            // component, so TabUIContextRenderer finds the tab by indexOfComponent.
            r_fpPanel = new TabUIContextRenderer(tabPane, "Fabric",
                    containingPanel, accessId) {
                // Full access changes nothing here except tooltips, so fields keep the enabled
                // state that setPanelFromDoc gave them. ReadOnly and NoAccess disable every input,
                // and NoAccess also clears text and unchecks boxes so that no switch values stay
                // visible.
                protected void renderView(PermissionType pType) {

                    boolean enabled = false;
                    String tip = "";

                    if (pType == PermissionType.FullAccess) {
                        enabled = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (pType == PermissionType.NoAccess) {
                        enabled = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (pType == PermissionType.ReadOnly) {
                        enabled = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (pType != PermissionType.FullAccess) {
                        /* Only ReadOnly and NoAccess need handle code here */

                        /* handle enabled and editable state */
                        bbCreditTextField.setEnabled(enabled);
                        bbCreditTextField.setEditable(enabled);

                        nonSCSITachyonModeCheckBox.setEnabled(enabled);

                        r_a_tovTextField.setEnabled(enabled);
                        r_a_tovTextField.setEditable(enabled);
                        disableDeviceProbingCheckBox.setEnabled(enabled);

                        e_d_tovTextField.setEnabled(enabled);
                        e_d_tovTextField.setEditable(enabled);
                        perFrameRoutingPriorityCheckBox.setEnabled(enabled);

                        datafieldSizeTextField.setEnabled(enabled);
                        datafieldSizeTextField.setEditable(enabled);
                        suppressClassFTrafficCheckBox.setEnabled(enabled);

                        insistentDomainCheckBox.setEnabled(enabled);

                        persistentPIDCheckBox.setEnabled(enabled);
                    }

                    if (pType == PermissionType.NoAccess) {
                        /* Only NoAccess need handle code here */

                        /* clear the value */
                        bbCreditTextField.setText("");
                        nonSCSITachyonModeCheckBox.setSelected(false);

                        r_a_tovTextField.setText("");
                        disableDeviceProbingCheckBox.setSelected(false);

                        e_d_tovTextField.setText("");
                        perFrameRoutingPriorityCheckBox.setSelected(false);

                        datafieldSizeTextField.setText("");
                        suppressClassFTrafficCheckBox.setSelected(false);

                        insistentDomainCheckBox.setSelected(false);
                        persistentPIDCheckBox.setSelected(false);
                    }

                    /* Update tool tip with any state */

                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                bbCreditTextField, tip);
                    DefaultUIContextRenderer
                            .attachPermissionInToolTip(
                                    nonSCSITachyonModeCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                r_a_tovTextField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                    disableDeviceProbingCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                e_d_tovTextField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                    perFrameRoutingPriorityCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                    datafieldSizeTextField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                    suppressClassFTrafficCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                    insistentDomainCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                    persistentPIDCheckBox, tip);
                    // The tab component's tooltip is set last. It replaces the ReadOnly tip that
                    // renderFullAccessView attaches before calling renderView.
                    DefaultUIContextRenderer
                            .attachPermissionInToolTip(
                               (JComponent)getComponent(), tip);

                }
            };
        }
        // Returns the wrapper created above, which is what the tab holds. fpPanel itself is the
        // inner grid.
        return (JPanel)fpPanel.getParent();
    }

    /**
     * Gets the virtual channel parameters panel.
     *
     * @return the virtual channel parameters panel
     */
    private JPanel getVirtualChannelParametersPanel() {
        if (vcpPanel == null) {
            vcpPanel = new BPanel();

            // add VCP_2
            vcpPanel.add(getVCPriority2Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority2TextField(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createHorizontalStrut(20),
                    BPanel.LABEL_CONSTRAINTS);

            // add VCP_3
            vcpPanel.add(getVCPriority3Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority3TextField(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createVerticalStrut(25),
                    BPanel.LABEL_CONSTRAINTS);

            vcpPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            // add VCP_4
            vcpPanel.add(getVCPriority4Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority4TextField(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createHorizontalStrut(20),
                    BPanel.LABEL_CONSTRAINTS);

            // add VCP_5
            vcpPanel.add(getVCPriority5Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority5TextField(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createVerticalStrut(25),
                    BPanel.LABEL_CONSTRAINTS);

            vcpPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            // add VCP_6
            vcpPanel.add(getVCPriority6Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority6TextField(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createHorizontalStrut(20),
                    BPanel.LABEL_CONSTRAINTS);

            // add VCP_7
            vcpPanel.add(getVCPriority7Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority7TextField(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createVerticalStrut(25),
                    BPanel.LABEL_CONSTRAINTS);

            JPanel containingPanel = new JPanel(new BorderLayout());
            containingPanel.add(vcpPanel, BorderLayout.NORTH);

            String accessId = "SA_Config_VC_Panel";
            if (FirmwareVersion.getSwitchFirmwareVersion().
                    greaterThanorEquals(
                            new FirmwareVersion("6.2.0"))) {
                accessId = "SA_Config_VC_Panel_6_2_0";
            }
            r_vcpPanel = new TabUIContextRenderer(tabPane, "Virtual Channel",
                    containingPanel, accessId) {

                // The array initializer runs when the renderer is created, after all six priority
                // getters above have built their fields, so none of the entries is null.
                private JTextField[] textFields = {
                                                    vcPriority2TextField,
                                                    vcPriority3TextField,
                                                    vcPriority4TextField,
                                                    vcPriority5TextField,
                                                    vcPriority6TextField,
                                                    vcPriority7TextField
                                                };

                protected void renderView(PermissionType pType) {

                    boolean enabled = false;
                    String tip = "";

                    if (pType == PermissionType.FullAccess) {
                        enabled = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (pType == PermissionType.NoAccess) {
                        enabled = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (pType == PermissionType.ReadOnly) {
                        enabled = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (pType != PermissionType.FullAccess) {
                        // For ReadOnly and NoAccess, the loop disables each field and sets its
                        // tooltip, and NoAccess also empties it. Under full access the fields keep
                        // both their state and their tooltip.
                        for (int i = 0; i < textFields.length ; i ++) {
                            /* handle enabled and editable state */
                            textFields[i].setEnabled(enabled);
                            textFields[i].setEditable(enabled);
                            if (pType == PermissionType.NoAccess) {
                                textFields[i].setText("");
                            }
                            DefaultUIContextRenderer
                                    .attachPermissionInToolTip(textFields[i], tip);
                        }
                    }

                    DefaultUIContextRenderer
                            .attachPermissionInToolTip(
                                    (JComponent)getComponent(), tip);
                }
            };
        }
        return (JPanel)vcpPanel.getParent();
    }

    /**
     * Gets the arbitrated loop parameters panel.
     *
     * @return the arbitrated loop parameters panel
     */
    private JPanel getArbitratedLoopParametersPanel() {
        if (alPanel == null) {
            // The check boxes sit in a BPanel inside a left-aligned FlowLayout panel, which keeps
            // them at their preferred size at the top left of the tab.
            alPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            BPanel containingPanel = new BPanel();

            containingPanel.add(getSendFanFramesCheckBox(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            containingPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            containingPanel.add(getAlwaysSendRSCNCheckBox(),
                    BPanel.TEXT_FILED_CONSTRAINTS);
            containingPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            alPanel.add(containingPanel);

            String accessId = "SA_Config_Loop_Panel";
            if (FirmwareVersion.getSwitchFirmwareVersion().
                    greaterThanorEquals(
                            new FirmwareVersion("6.2.0"))) {
                accessId = "SA_Config_Loop_Panel_6_2_0";
            }
            r_alPanel = new TabUIContextRenderer(tabPane, "Arbitrated Loop",
                    alPanel, accessId) {
                protected void renderView(PermissionType pType) {

                    boolean enabled = false;
                    String tip = "";

                    if (pType == PermissionType.FullAccess) {
                        enabled = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (pType == PermissionType.NoAccess) {
                        enabled = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (pType == PermissionType.ReadOnly) {
                        enabled = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (pType != PermissionType.FullAccess) {
                        /* handle enabled and editable state */
                        sendFanFramesCheckBox.setEnabled(enabled);
                        alwaysSendRSCNCheckBox.setEnabled(enabled);
                    }

                    // NoAccess unchecks both boxes so the document's values are not shown.
                    if (pType == PermissionType.NoAccess) {
                        sendFanFramesCheckBox.setSelected(false);
                        alwaysSendRSCNCheckBox.setSelected(false);
                    }

                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                    sendFanFramesCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                    alwaysSendRSCNCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                   (JComponent)getComponent(), tip);
                }
            };
        }
        return alPanel;
    }

    /**
     * Gets the system services panel.
     *
     * @return the system services panel
     */
    private JPanel getSystemServicesPanel() {
        if (ssPanel == null) {
            ssPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            BPanel containingPanel = new BPanel();

            containingPanel.add(getRLSProbingCheckBox(),
                    BPanel.TEXT_FILED_CONSTRAINTS);

            ssPanel.add(containingPanel);

            String accessId = "SA_Config_System_Panel";
            if (FirmwareVersion.getSwitchFirmwareVersion().
                    greaterThanorEquals(
                            new FirmwareVersion("6.2.0"))) {
                accessId = "SA_Config_System_Panel_6_2_0";
            }
            r_ssPanel = new TabUIContextRenderer(tabPane, "System", ssPanel,
                    accessId) {
                protected void renderView(PermissionType pType) {

                    boolean enabled = false;
                    String tip = "";

                    if (pType == PermissionType.FullAccess) {
                        enabled = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (pType == PermissionType.NoAccess) {
                        enabled = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (pType == PermissionType.ReadOnly) {
                        enabled = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (pType != PermissionType.FullAccess) {
                        /* handle enabled and editable state */
                        rlsProbingCheckBox.setEnabled(enabled);
                    }

                    if (pType == PermissionType.NoAccess) {
                        rlsProbingCheckBox.setSelected(false);
                    }

                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                    rlsProbingCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                                   (JComponent)getComponent(), tip);
                }
            };
        }
        return ssPanel;
    }

    /**
     * Gets the firmwarepanel
     *
     * @return the firmware panel
     */
    private JPanel getFirmwarePanel() {
        // Only the outer panel is created lazily. The check box, its wrapper and r_fwPanel are
        // built on every call, and the shown code calls this getter once, from getCenterPanel.
        if (fwPanel == null) {
            fwPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        }
        BPanel containingPanel = new BPanel();

        signFWDL = new JCheckBox("Enable Signed Firmware Download");

        /* Add signed FW DL checkbox into the panel */
        containingPanel.add(signFWDL, BPanel.TEXT_FILED_CONSTRAINTS);

        fwPanel.add(containingPanel);

        String accessId = "SA_Config_FWDL_Panel";
        if (FirmwareVersion.getSwitchFirmwareVersion().
                greaterThanorEquals(
                        new FirmwareVersion("6.2.0"))) {
            accessId = "SA_Config_FWDL_Panel_6_2_0";
        }

        r_fwPanel = new TabUIContextRenderer(tabPane, "Firmware", fwPanel,
                accessId) {
            protected void renderView(PermissionType pType) {

                boolean enabled = false;
                String tip = "";

                if (pType == PermissionType.FullAccess) {
                    enabled = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (pType == PermissionType.NoAccess) {
                    enabled = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (pType == PermissionType.ReadOnly) {
                    enabled = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                if (pType != PermissionType.FullAccess) {
                    /* handle enabled and editable state */
                    signFWDL.setEnabled(enabled);
                }

                if (pType == PermissionType.NoAccess) {
                    signFWDL.setSelected(false);
                }

                DefaultUIContextRenderer.attachPermissionInToolTip(signFWDL,
                        tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(
                               (JComponent)getComponent(), tip);

            }
        };

        return fwPanel;
    }

    /**
     * Gets the upload download panel.
     *
     * @return the upload download panel
     */
    private JPanel getUploadDownloadPanel() {
        if (udPanel == null) {
            udPanel = new JPanel(new BorderLayout());
            // getFunctionPanel must run first, because it creates sourcefunctionGroup and
            // infoButton, which getInputPanel reads.
            udPanel.add(getFunctionPanel(), BorderLayout.NORTH);
            // Network is selected initially, so this call builds the network input panel and
            // returns it for the CENTER slot.
            udPanel.add(getInputPanel(sourcefunctionGroup.getSelection()
                .getActionCommand()), BorderLayout.CENTER);

            // Upload/Download uses one access id for all firmware, unlike the other tabs.
            r_udPanel = new TabUIContextRenderer(tabPane, "Upload/Download",
                    udPanel, "SA_Config_UpDownload_Panel") {
                // ReadOnly keeps enabled true, so a read-only user can still fill in host, user
                // and password and run an upload. Upload is forced on and download is disabled in
                // that case. NoAccess disables the inputs and clears the selection and
                // credentials.
                protected void renderView(PermissionType pType) {

                    boolean enabled = false;
                    String tip = "";

                    if (pType == PermissionType.FullAccess) {
                        enabled = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (pType == PermissionType.NoAccess) {
                        enabled = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (pType == PermissionType.ReadOnly) {
                        enabled = true;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (pType != PermissionType.FullAccess) {
                        /* handle enabled and editable state */

                        /* in read only only upload is enabled, hence select
                           upload and disable download */
                        configUploadButton.setSelected(true);
                        configUploadButton.setEnabled(enabled);
                        configDownloadButton.setEnabled(false);

                        protocolComboBox.setEnabled(enabled);
                        hostipTextField.setEnabled(enabled);
                        hostipTextField.setEditable(enabled);

                        userTextField.setEnabled(enabled);
                        userTextField.setEditable(enabled);

                        pswdTextField.setEnabled(enabled);
                        pswdTextField.setEditable(enabled);

                        networkConfigFileList.setEnabled(enabled);
                        networkConfigFileList.setEditable(enabled);

                        // usbConfigFileList exists only after the USB source has been chosen once,
                        // because getInputPanel builds the USB panel lazily.
                        if (usbConfigFileList != null) {
                            usbConfigFileList.setEnabled(enabled);
                            usbConfigFileList.setEditable(enabled);
                        }
                    }

                    if (pType == PermissionType.NoAccess) {
                        configUploadButton.setSelected(false);
                        configDownloadButton.setSelected(false);

                        protocolComboBox.setEnabled(false);
                        hostipTextField.setText("");
                        userTextField.setText("");
                        pswdTextField.setText("");
                    }

                    DefaultUIContextRenderer
                            .attachPermissionInToolTip(configUploadButton, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(
                            configDownloadButton, tip);
                    DefaultUIContextRenderer
                            .attachPermissionInToolTip((JComponent)getComponent(),
                                    tip);

                }
            };
        }
        return udPanel;
    }

    /**
     * Gets the function panel.
     *
     * @return the function panel
     */
    private JPanel getFunctionPanel() {

        if (configGradeOptionPanel == null) {
            BPanel functionPanel = new BPanel();

            TitledBorder functionPnlBorder = BorderFactory
                    .createTitledBorder("Function");

            configUploadButton = new JRadioButton("Config Upload ");
            configUploadButton
                    .setToolTipText("Upload switch configuration to specified host.");
            configDownloadButton = new JRadioButton(
                    "Config Download to Switch");
            configDownloadButton.setToolTipText("Download configuration file from specified host to Switch.");
            // Toggling download re-evaluates the template ID row for whichever source is selected,
            // since that row is shown only for downloads.
            configDownloadButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    JRadioButton sourceRadioButton = (JRadioButton)ie.getSource();
                    if (networkSourceOption.isSelected()) {
                        networkSetTemplateIDFields();
                    } else
                        usbSetTemplateIDFields();
                }
            });

            functionGroup = new ButtonGroup();
            functionGroup.add(configUploadButton);
            functionGroup.add(configDownloadButton);

            functionPanel.add(configUploadButton);
            functionPanel.add(configDownloadButton);
            functionPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            functionPanel.setBorder(functionPnlBorder);

            JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));

            sourcePanel.add(new JLabel(IMAGE_SOURCE_SELECTION_TXT));

            // Network starts selected. Its action command is the string that getInputPanel and
            // ImageSourceSelectionListener compare against.
            networkSourceOption = new JRadioButton(NETWORK_IN_CAPS, true);
            networkSourceOption.setActionCommand(NETWORK_IN_CAPS);
            networkSourceOption.addActionListener(new ImageSourceSelectionListener());

            usbSourceOption = new JRadioButton(USB_IN_CAPS);
            usbSourceOption.setActionCommand(USB_IN_CAPS);
            usbSourceOption.addActionListener(new ImageSourceSelectionListener());

            // When the switch factory reports no USB support, the USB option is disabled with an
            // explanatory tooltip, leaving Network as the only source.
            if (!AdvSwitchFactory.getInstance().isUSBSupported()) {
                usbSourceOption.setEnabled(false);
                usbSourceOption.setToolTipText("USB is not supported");
            } else {
                usbSourceOption.setEnabled(true);
                usbSourceOption.setToolTipText(null);
            }

            sourcefunctionGroup = new ButtonGroup();
            sourcefunctionGroup.add(networkSourceOption);
            sourcefunctionGroup.add(usbSourceOption);

            sourcePanel.add(networkSourceOption, BPanel.LABEL_CONSTRAINTS);
            sourcePanel.add(usbSourceOption, BPanel.LABEL_CONSTRAINTS);

            // The Info link starts hidden. getInputPanel shows it only while USB is the source.
            infoButton = new BButton(INFO);
            infoButton.setActionCommand(INFORMATION);

            infoButton.makeLinkable();
            infoButton.setVisible(false);

            infoButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    Component parent = null;
                    String message = null;
                    if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
                        message = INFO_LINK_MESSAGE_2;
                    } else
                        message = INFO_LINK_MESSAGE_2;
                    BCloseOptionPane.showCloseOptionDialog(parent, message, INFORMATION, JOptionPane.INFORMATION_MESSAGE);
                }
             });

            sourcePanel.add(infoButton, BPanel.LABEL_CONSTRAINTS);

            // Function choices and source choices sit side by side in one GridBagLayout panel,
            // separated by horizontal glue.
            configGradeOptionPanel = new BPanel(new GridBagLayout());

            configGradeOptionPanel.add(functionPanel, BPanel.LABEL_CONSTRAINTS);
            configGradeOptionPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            configGradeOptionPanel.add(sourcePanel, BPanel.LABEL_CONSTRAINTS);
        }

        return configGradeOptionPanel;
    }


    /**
     * Shows the input panel for the given source and hides the other one, creating each on first
     * use. loadComponents builds the widgets once and afterwards only refreshes the template ID
     * row. The return value is used only on the first network call from getUploadDownloadPanel,
     * while the USB panel adds itself to udPanel. Any other source text returns null.
     */
    private JPanel getInputPanel(String sourceType) {

        BPanel configImageOptionalPanel = null;

        // A fresh listener is created before the panel is built, because setInputEntryPanel
        // registers fidComboItemListener on the fabric combo it creates.
        if (isVFEnabled())
            fidComboItemListener = new FIDComboSelectionListner();

        if (NETWORK_IN_CAPS.equalsIgnoreCase(sourceType)) {
            infoButton.setVisible(false);
            if (configureGradeUSBOptionalPanel != null)
                configureGradeUSBOptionalPanel.setVisible(false);
            if (configureGradeNetworkOptionalPanel == null) {
                configureGradeNetworkOptionalPanel = new ConfigureGradeNetworkOptionalPanel();
            }
            configureGradeNetworkOptionalPanel.loadComponents();
            configureGradeNetworkOptionalPanel.setVisible(true);
            configImageOptionalPanel = configureGradeNetworkOptionalPanel;
        } else if (USB_IN_CAPS.equalsIgnoreCase(sourceType)) {
            infoButton.setVisible(true);
            if (configureGradeNetworkOptionalPanel != null)
                configureGradeNetworkOptionalPanel.setVisible(false);
            if(configureGradeUSBOptionalPanel == null) {
                configureGradeUSBOptionalPanel = new ConfigureGradeUSBOptionalPanel();
                // On first USB use the new panel is placed in udPanel's CENTER slot. Later calls
                // only toggle visibility.
                udPanel.add(configureGradeUSBOptionalPanel, BorderLayout.CENTER);
            }
            configureGradeUSBOptionalPanel.loadComponents();
            configureGradeUSBOptionalPanel.setVisible(true);
            configImageOptionalPanel = configureGradeUSBOptionalPanel;
        }

        return configImageOptionalPanel;
    }


    /**
     * Gets the center panel.
     *
     * @return the center panel
     */
    private JPanel getCenterPanel() {
        JPanel cPanel = new JPanel(new BorderLayout());

        // Tabs sit at the bottom. The tab pane must exist before the panel getters below, which
        // hand it to their renderers.
        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);

        tabPane.addTab("Fabric", getFabricParametersPanel());

        // Switches with AG enabled get only the Fabric, Firmware and Upload/Download tabs. In that
        // case the Virtual Channel, Arbitrated Loop and System panels and their renderers are
        // never created.
        if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {

            tabPane.addTab("Virtual Channel", getVirtualChannelParametersPanel());
            tabPane.addTab("Arbitrated Loop", getArbitratedLoopParametersPanel());
            tabPane.addTab("System", getSystemServicesPanel());
        }

        tabPane.addTab("Firmware", getFirmwarePanel());
        tabPane.addTab("Upload/Download", getUploadDownloadPanel());

        // The listener is added after all tabs exist, so the selection change caused by adding the
        // first tab does not reach stateChanged.
        tabPane.addChangeListener(this);
        cPanel.add(tabPane);

        return cPanel;
    }

    /**
     * Gets the south panel.
     *
     * @return the south panel
     */
    private JPanel getSouthPanel() {

        JPanel sPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        sPanel.setBorder(getCommonButtonBorder());

        // Bits 1, 2 and 4 select which common buttons are appended here and which ones
        // setActionPanel toggles later.
        membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);

        appendCommonButtons(sPanel, membership);

        String accessId = "SA_Config_Apply_Btn";
        if (FirmwareVersion.getSwitchFirmwareVersion().
                greaterThanorEquals(
                        new FirmwareVersion("6.2.0"))) {
            accessId = "SA_Config_Apply_Btn_6_2_0";
        }

        // Wraps the inherited Apply button under the access id chosen above for the switch's
        // firmware level.
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(),
                accessId) {

            // On tabs other than Upload/Download, the base permission is returned unchanged.
            // stateChanged calls render after every tab switch, so the answer follows the current
            // tab.
            public Object checkAccess(Context context) {

                UIPermission pObj =
                    (UIPermission)super.checkAccess(context);

                if (tabPane == null) {
                    return pObj;
                }

                if (tabPane.getSelectedIndex() ==
                        tabPane.indexOfTab("Upload/Download")) {
                    /*
                     * With the Upload/Download tab selected, the apply
                     * button always gets full access for an access context.
                     */
                    if ((context instanceof AccessContext)) {
                        pObj = new UIPermission(PermissionType.FullAccess);
                    }

                }
                return pObj;
            }

        };
        // Activated here, right after creation, and again at the end of the constructor.
        r_applyBtn.beforeActive();

        return sPanel;
    }

    /**
     * Handle state change of tabPane Tabs.
     *
     * @param ce
     *            the change event
     */
    public void stateChanged(ChangeEvent ce) {

        // Compares the newly selected tab with the previous one. When they differ, it checks the
        // tab being left for unapplied edits, lets the user apply, discard or stay, and records
        // the new index in preferences.
        int newTab = 0;

        try {

        oldIndex = selectedTab;
        selectedTab = tabPane.getSelectedIndex();
        newTab = selectedTab;

        if (oldIndex != selectedTab) {

            try {

                // An out-of-range previous index returns immediately. That also skips
                // setActionPanel and the Apply re-render at the end of the method.
                if ((oldIndex < 0) || (oldIndex > tabPane.getTabCount())) {
                    return;
                }

                // selectedTab is rolled back to the tab being left during the check, because
                // setDocFromPanel picks the fields to read by selectedTab. It moves forward again
                // only if the check passes.
                selectedTab = oldIndex;
                verifyApplied();
                selectedTab = newTab;
                oldIndex = selectedTab;

                WTPreferences wtPref = WTPreferences.getInstance();
                // The new index is saved under a fixed preference key, which restoreSubTabIndex
                // reads back after setPanelFromDoc.
                wtPref.saveTabPreferences(tabPane,
                        "switch.admin.config.sub.tab.index",
                        selectedTab);

            } catch (ChangesNotAppliedException e) {

                // Button 0 applies the edits and returns to the old tab if apply gives a nonzero
                // result. Button 1 discards the edits with reset and keeps the new tab. Any other
                // answer returns to the old tab.
                int clickedButton = showDialog("Changes not applied",
                        null);

                if (clickedButton == 0) {
                    if (apply(null, null, false) != 0)  {
                        // selectedTab is set before setSelectedIndex, so the change event fired by
                        // setSelectedIndex sees equal indices and does not check again.
                        selectedTab = oldIndex;
                        tabPane.setSelectedIndex(selectedTab);
                    } else {
                        selectedTab = newTab;
                    }
                } else if (clickedButton == 1)  {
                    selectedTab = newTab;
                    reset();
                } else {
                    selectedTab = oldIndex;
                    tabPane.setSelectedIndex(selectedTab);
                }
            } catch (DataFormatException e1) {
                String message1 = e1.getMessage()
                        + "\nThe changes can not be saved."
                        + "\nDo you want to go back?";

                // In the yes/no dialog, 1 means No: No keeps the new tab and resets the edits. Any
                // other answer goes back to the old tab, whose index selectedTab still holds from
                // the rollback above.
                int ftype = showDialog("Changes Not Applied", message1,
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.ERROR_MESSAGE);

                if (ftype != 1) {
                    tabPane.setSelectedIndex(oldIndex);
                } else {
                    selectedTab = newTab;
                    reset();
                }

            }
        }

        // Buttons are re-enabled at the end of every handled change event, whether the tab moved
        // forward or was sent back.
        setActionPanel(true);

        } catch (Exception e) {
            logger.error("ConfigurePanel: Exception in stateChanged method: " + e.getMessage());
        }

        // Placed outside the try, so the Apply permission is recomputed for the current tab even
        // when the handling above failed.
        r_applyBtn.render();

    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Copies the selected tab's fields into the document from getDoc, and records the tab in both
     * that document and the backup. Field errors go into BitSets. Any exception inside the main
     * try, including those the Upload/Download branch throws with its own message, is rethrown as
     * a new DataFormatException made from its message. The final throw passes the invalid set
     * along.
     */
    protected void setDocFromPanel() throws DataFormatException {
        ConfigureDoc doc = null;
        ConfigureDoc bkDoc = null;
        BitSet invalid = null;
        String value = "";
        try {
            doc = (ConfigureDoc)getDoc();
            bkDoc = (ConfigureDoc)getBackupDoc();
            if (doc == null) {
                getContext()
                        .showException(
                                "ConfigurePanel: doc object is NULL\n"
                                        + "Possible communication failure with Server\n");
                // Returns without writing anything when there is no document.
                return;
            } else if (getContext().isSwitchEnabled() &&
                       selectedTab != tabPane.indexOfTab("Upload/Download") &&
                       selectedTab != tabPane.indexOfTab("Firmware") &&
                       selectedTab != tabPane.indexOfTab("Fabric")) {
                // While the switch is enabled, only the Upload/Download, Firmware and Fabric tabs
                // write into the document. Virtual Channel, Arbitrated Loop and System edits are
                // left out.
                return;
            }

            // set selected tab name explicitly to the doc
            doc.setSelectedTab(selectedTab);
            doc.setSelectedTabName(tabPane.getTitleAt(selectedTab));
            bkDoc.setSelectedTab(selectedTab);
            bkDoc.setSelectedTabName(tabPane.getTitleAt(selectedTab));

            // Sized by the document's attribute count. On the Fabric tab the bits are ConfigureDoc
            // FIELD_ constants; on the Virtual Channel tab they are positions 0 to 5.
            invalid = new BitSet(doc.getAttributeCount());

            if (tabPane.indexOfTab("Fabric") == selectedTab) {

                // Fields are taken only when the tab's renderer reports a writable permission, so
                // read-only views never overwrite the document.
                if (r_fpPanel.getPermission().isWritable()) {

                    value = getBBCreditTextField().getText();
                    // BB credit is checked against the document's own minimum and maximum here,
                    // not the constants used by the field verifier.
                    if (value != null
                            && SwitchAdminUtil.isValidRange(value, doc
                                    .getMinBBCredit(), doc.getMaxBBCredit())) {
                        doc.setBBCredit(value);
                    } else {
                        invalid.set(ConfigureDoc.FIELD_BBCREDIT); // BB_Credit is at position 0
                    }

                String raTOV = getR_A_TOVTextField().getText();

                // Both values start at -1 and keep it for any text that fails to parse, because
                // the exception is only logged. If R_A_TOV fails, E_D_TOV is not parsed at all.
                // The string checks below then decide validity.
                int iraTOV = -1;
                int iedTOV = -1;
                try {
                    iraTOV = Integer.parseInt(raTOV.trim());
                    iedTOV =
                        Integer.parseInt(getE_D_TOVTextField().
                                getText().trim());
                } catch(Exception ex) {
                    logger.error("ConfigurePanel: Exception in setDocFromPanel: ",
                                 ex.getMessage());
                }

                // Example: R_A_TOV 7000 with E_D_TOV 4000 gives 7000 / 2 = 3500, rounded up to
                // 4000. The band test is true, so both values are accepted although 7000 is less
                // than 2 × 4000.
                boolean edTOVInHighBand =
                    iedTOV <= Math.ceil((iraTOV / 2) / 1000.0) * 1000;

                // R_A_TOV must be 2000–120000, a multiple of 1000, and at least 2 × E_D_TOV. The
                // last rule is waived when E_D_TOV lies in the rounded-up band that the E_D_TOV
                // verifier accepts, computed from the current values.
                if (raTOV != null && SwitchAdminUtil.isValidRange(raTOV,
                        MIN_R_A_TOV, MAX_R_A_TOV)
                        && SwitchAdminUtil.isMultipleOf(raTOV, MULTIPLE_TOV)
                        && (iraTOV >= 2*iedTOV || edTOVInHighBand )) {
                    doc.setRATov(raTOV);
                } else {
                    invalid.set(ConfigureDoc.FIELD_RATOV); // RA_TOV is at position 1
                }

                String edTOV = getE_D_TOVTextField().getText();

                // E_D_TOV must be 1000–60000, a multiple of 1000, and no more than R_A_TOV / 2 in
                // integer division. The same rounded-band waiver applies. Example: R_A_TOV 5000
                // allows up to 2500, or 3000 in the rounded-up band.
                if (edTOV != null
                        && SwitchAdminUtil.isValidRange(edTOV, MIN_E_D_TOV, MAX_E_D_TOV)
                        && SwitchAdminUtil.isMultipleOf(edTOV, MULTIPLE_TOV)
                        && (iedTOV <= iraTOV/2 || edTOVInHighBand )) {
                    doc.setEDTov(edTOV);
                } else {
                    invalid.set(ConfigureDoc.FIELD_EDTOV); // ED_TOV is at position 2
                }

                // The trimmed text must lie within the document's data field limits and also be a
                // positive multiple of 4.
                value = getDataFieldSizeTextField().getText().trim();
                if (value != null
                        && SwitchAdminUtil.isValidRange(value, doc
                                .getMinDFSize(), doc.getMaxDFSize())
                        && isIntegralMultipleOf4(value)) {
                    doc.setDataFieldSize(value);
                } else {
                    invalid.set(ConfigureDoc.FIELD_DATAFIELDSIZE); // DataField Size is at position 3
                }

                // Check boxes are copied unconditionally once the tab is writable, since they
                // cannot hold invalid values.
                doc.setNonSCSITachyon(new Boolean(getNonSCSITachyonModeCheckBox().isSelected()));
                doc.setDisableDeviceProbing(new Boolean(getDisableDeviceProbingCheckBox().isSelected()));
                doc.setPerFrameRouting(new Boolean(getPerFrameRoutingPriorityCheckBox().isSelected()));
                doc.setSuppressClassFTraffic(new Boolean(getSupressClassFTrafficCheckBox().isSelected()));
                doc.setInsistentDomainIdMode(new Boolean(getInsistentDomainCheckBox().isSelected()));
                doc.setPersistentPID(new Boolean(getWWNBasedPersistentPIDCheckBox().isSelected()));

                /*
                 * textField for address mode is not editable, then we are not
                 * saving the value during setDocfromPanel
                 */
                }
            } else if (tabPane.indexOfTab("Virtual Channel") == selectedTab) {

                // Each priority must be 2 or 3. Invalid bits 0 to 5 follow the order priority 2 to
                // priority 7.
                if (r_vcpPanel.getPermission().isWritable()) {

                    value = getVCPriority2TextField().getText();
                    if (value != null
                            && SwitchAdminUtil.isValidRange(value, 2,
                                    3)) {
                        doc.setVCPriority2(value);
                    } else {
                        invalid.set(0);
                    }

                    value = getVCPriority3TextField().getText();

                    if ((value != null)
                            && SwitchAdminUtil.isValidRange(value, 2,
                                    3)) {
                        doc.setVCPriority3(value);
                    } else {
                        invalid.set(1);
                    }

                    value = getVCPriority4TextField().getText();
                    if ((value != null)
                            && SwitchAdminUtil.isValidRange(value, 2,
                                    3)) {
                        doc.setVCPriority4(value);
                    } else {
                        invalid.set(2);
                    }

                    value = getVCPriority5TextField().getText();
                    if ((value != null)
                            && SwitchAdminUtil.isValidRange(value, 2,
                                    3)) {
                        doc.setVCPriority5(value);
                    } else {
                        invalid.set(3);
                    }

                    value = getVCPriority6TextField().getText();
                    if ((value != null)
                            && SwitchAdminUtil.isValidRange(value, 2,
                                    3)) {
                        doc.setVCPriority6(value);
                    } else {
                        invalid.set(4);
                    }

                    value = getVCPriority7TextField().getText();
                    if ((value != null)
                            && SwitchAdminUtil.isValidRange(value, 2,
                                    3)) {
                        doc.setVCPriority7(value);
                    } else {
                        invalid.set(5);
                    }

                }
            } else if (tabPane.indexOfTab("Arbitrated Loop") == selectedTab) {
                if (r_alPanel.getPermission().isWritable()) {

                    doc
                            .setSendFanFrames(new Boolean(
                                    getSendFanFramesCheckBox().isSelected()));
                    doc.setAlwaysSendRSCN(new Boolean(
                                    getAlwaysSendRSCNCheckBox().isSelected()));
                }
            } else if (tabPane.indexOfTab("System") == selectedTab) {
                if (r_ssPanel.getPermission().isWritable()) {
                    doc.setRstatd(new Boolean(getRstatdCheckBox().isSelected()));
                    doc.setRapid(new Boolean(getRapidCheckBox().isSelected()));
                    doc.setRusersd(new Boolean(getRusersdCheckBox().isSelected()));
                    doc.setRLSProbing(new Boolean(getRLSProbingCheckBox().isSelected()));
                }
            } else if (tabPane.indexOfTab("Firmware") == selectedTab) {
                // The Firmware tab copies its one check box without a permission test.
                doc.setSignFWEnabled(signFWDL.isSelected());

            } else if (tabPane.indexOfTab("Upload/Download") == selectedTab) {

                /*
                 * The Upload/Download values are only taken over when
                 * apply() clears byPassSetDocFromPanel.
                 */
                if (byPassSetDocFromPanel) {
                    return;
                }

                boolean isAcceptable = false;

                // Upload is accepted at any permission that reaches this point, while download
                // also needs a writable Upload/Download renderer. With neither, nothing is read
                // and no error is raised.
                if (configUploadButton.isSelected()) {
                    isAcceptable = true;
                } else if (r_udPanel.getPermission().isWritable()) {
                    isAcceptable = true;
                }

                if (isAcceptable) {

                    if (networkSourceOption.isSelected()) {

                        // This branch replaces invalid with its own set. Its positions are 0 user,
                        // 1 host, 2 password, 3 file name, 5 fabric ID and 6 template ID, and
                        // these positions are passed to getLabelList for the message.
                        invalid = new BitSet(5);
                        BitSet missing = new BitSet(5);

                        try {

                            doc.setFileSource(NETWORK_IN_SMALL);

                            value = userTextField.getText().trim();
                            if (!value.equals("")) {
                                // A space anywhere in the user name marks it invalid, and an empty
                                // user name marks it missing.
                                if (value.indexOf(' ') != -1) {
                                    invalid.set(0); // User Name is at position 0
                                } else {
                                    doc.setUserName(value);
                                }
                            } else {
                                missing.set(0);
                            }

                            value = new String(pswdTextField.getPassword()).trim();

                            String username = userTextField.getText().trim();

                            // An empty password counts as missing unless the user name is
                            // anonymous, in any letter case. For anonymous, an empty password is
                            // replaced by two apostrophes, URL-encoded, before it is stored.
                            if (value.equals("") &&
                                  !(username.toLowerCase().equals("anonymous"))) {
                                missing.set(2); // Password is at position 2
                            } else {
                                if (value.indexOf(' ') != -1) {
                                    invalid.set(2); // Password is at position 2
                                } else {

                                    if (value.equals("")) {
                                        value = URLEncoder.encode("''");
                                    }
                                    doc.setPassword(value);
                                }
                            }

                            value = hostipTextField.getText().trim();
                            if (!value.equals("")) {
                                doc.setHostIP(value);
                            } else {
                                missing.set(1);
                            }

                            value = "";
                            if (networkConfigFileList.getSelectedItem() !=
                                    null) {
                                value =
                                    ((String)networkConfigFileList.
                                        getSelectedItem()).trim();
                            }

                            // A file name without spaces is stored in the document and also
                            // remembered in the network panel's preferences for later sessions.
                            if (!value.equals("")) {
                                if (value.indexOf(' ') != -1) {
                                    invalid.set(3); // File path & Name is at position 3
                                } else {
                                    doc.setFileName(value);
                                    configureGradeNetworkOptionalPanel.storeCurrentConfigPathForNetwork(value);
                                }
                            } else {
                                missing.set(3);
                            }

                            // Any protocol entry containing FTP selects ftp. Every other entry,
                            // including the single SCP entry of the secured list, selects scp.
                            if (((String)protocolComboBox.getSelectedItem()).
                                    indexOf(FTP_IN_CAPS) != -1) {
                                doc.setProtocol(FTP_IN_SMALL);
                            } else {
                                doc.setProtocol(SCP_IN_SMALL);
                            }

                            if (isVFEnabled()) {

                                // The fabric selection is read only when isVFEnabled(). The
                                // ALL_SWITCHES and ONLY_CHASSIS labels become -1 and -2, and a
                                // numeric entry must lie in 1..128. Any other value, including one
                                // that fails to parse, sets bit 5.
                                value = networkFabricIDComboBox.getSelectedItem().toString();

                                if (ONLY_CHASSIS.equals(value)) {

                                    value = "-2";

                                } else if (ALL_SWITCHES.equals(value)) {

                                    value = "-1";
                                }
                                int fID = 0;
                                try {
                                    fID = Integer.parseInt(value);
                                    if (fID == -1 || fID == -2 || (fID >= 1 && fID <= 128)) {
                                        doc.setFabricID(value);
                                    } else {
                                        invalid.set(5);
                                    }
                                } catch (Exception e) {
                                    invalid.set(5);
                                }

                                if (configDownloadButton.isSelected()) {

                                    value = networkTemplateTextField.getText();

                                    try {
                                        // A template ID is read only for downloads to a single
                                        // fabric ID in 1..128, and only when text is present. An
                                        // empty template field is simply skipped.
                                        if (fID >= 1 && fID <= 128 && value != null && value.length() > 0) {
                                            int templateId = Integer.parseInt(value);
                                            if (templateId < 1 || templateId > 128) {
								                invalid.set(6);
									        } else {
                                                doc.setTemplateID(value);
                                            }
                                        }
                                    } catch (NumberFormatException ne) {
                                        invalid.set(6);
                                    }
							    }
                            }

                            // If neither button qualifies, actionType and max_bar_value keep their
                            // previous values.
                            if (configUploadButton.isSelected()) {
                                actionType = CFGUPLOAD;
                                max_bar_value = MAX_BAR_VALUE_CFUP;
                            } else if (configDownloadButton.isEnabled()
                                    && configDownloadButton.isSelected()) {
                                actionType = CFGDOWNLOAD;
                                max_bar_value = MAX_BAR_VALUE_CFDW;
                            }

                            doc.setActionType(actionType);

                        }catch (Exception ne) {
                            logger.error("ConfigurePanel: Exception in setDocFromPanel: ", ne.getMessage());
                            // Any unexpected error while reading the fields, for example a null
                            // from getSelectedItem on a combo, is reported only as a generic data
                            // format error.
                            throw new DataFormatException ("Data Format Error");
                        }

                        // Missing fields are listed before invalid ones, and each list comes from
                        // the document's getLabelList for the matching set.
                        if (missing.length() > 0 || invalid.length() > 0) {
                            StringBuffer msg = new StringBuffer();
                            if (missing.length() > 0) {
                                msg.append("Missing the following required field(s):");
                                msg.append(doc.getLabelList(missing));
                                msg.append('\n');
                            }
                            if (invalid.length() > 0) {
                                msg.append("Invalid value for the following field(s):");
                                msg.append(doc.getLabelList(invalid));
                            }
                            throw new DataFormatException(msg.toString());
                        }
                    } else if (usbSourceOption.isSelected()) {

                        // The USB source uses its own positions: 0 for the file name, 1 for the
                        // fabric ID, and bits 6 or 2 for template errors, depending on whether the
                        // value is out of range or not a number.
                        invalid = new BitSet(5);
                        BitSet missing = new BitSet(5);

                        try {
                            doc.setFileSource(USB_IN_SMALL);

                            value = "";
                            if (usbConfigFileList.getSelectedItem() !=
                                    null) {
                                value =
                                    ((String)usbConfigFileList.
                                        getSelectedItem()).trim();
                            }

                            if (!value.equals("")) {
                                if (value.indexOf(' ') != -1) {
                                    invalid.set(0); // File path & Name is at position 0
                                } else {
                                    doc.setFileName(value);
                                    // File names are remembered in the USB panel's preferences,
                                    // under a key family separate from the network one.
                                    configureGradeUSBOptionalPanel.storeCurrentConfigPathForUSB(value);
                                }
                            } else {
                                missing.set(0);
                            }

                            // Same fabric ID mapping and 1..128 range as the network branch,
                            // reported at bit 1.
                            if (isVFEnabled()) {

                                value = usbFabricIDComboBox.getSelectedItem().toString();

                                if (ONLY_CHASSIS.equals(value)) {

                                    value = "-2";

                                } else if (ALL_SWITCHES.equals(value)) {

                                    value = "-1";
                                }
                                int fID = 0;
                                try {
                                    fID = Integer.parseInt(value);
                                    if (fID == -1 || fID == -2 || (fID <= 128 && fID >= 1)) {
                                        doc.setFabricID(value);
                                    } else {
                                        invalid.set(1);
                                    }
                                } catch (NumberFormatException e) {
                                    invalid.set(1);
                                }

                                if (configDownloadButton.isSelected()) {

                                    value = usbTemplateTextField.getText();

                                    try {
                                        if (fID >= 1 && fID <= 128 && value != null && value.length() > 0) {
                                            int templateId = Integer.parseInt(value);
                                            if (templateId < 1 || templateId > 128) {
								                invalid.set(6);
									        } else {
                                                doc.setTemplateID(value);
                                            }
                                        }
                                    } catch (NumberFormatException ne) {
                                        invalid.set(2);
                                    }
								}
                            }

                            if (configUploadButton.isSelected()) {
                                actionType = CFGUPLOAD;
                                max_bar_value = MAX_BAR_VALUE_CFUP;
                            } else if (configDownloadButton.isEnabled()
                                       && configDownloadButton.isSelected()) {
                                actionType = CFGDOWNLOAD;
                                max_bar_value = MAX_BAR_VALUE_CFDW;
                            }

                            doc.setActionType(actionType);

                        }catch (Exception ne) {
                            logger.error("ConfigurePanel: Exception in setDocFromPanel: ", ne.getMessage());
                            throw new DataFormatException ("Data Format Error");
                        }

                        if (missing.length() > 0 || invalid.length() > 0) {
                            StringBuffer msg = new StringBuffer();
                            if (missing.length() > 0) {
                                msg.append("Missing the following required field(s):");
                                msg.append(doc.getLabelList(missing));
                                msg.append('\n');
                            }
                            if (invalid.length() > 0) {
                                msg.append("Invalid value for the following field(s):");
                                msg.append(doc.getLabelList(invalid));
                            }
                            throw new DataFormatException(msg.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new DataFormatException(e.getMessage());
        }

        // Upload/Download errors have already left through the catch above, so this throw serves
        // the other tabs and carries their invalid bit set to the caller.
        if (invalid.length() > 0) {
            throw new DataFormatException(
                    "The following fields have invalid values:", invalid);
        }
    }

    /**
     * Selects the tab saved in preferences under the same key that stateChanged writes, passing
     * the title of the first enabled sub-tab as the default.
     */
    public void restoreSubTabIndex() {

        String selectTabTitle = getEnabledFirstSubTab(tabPane);
        String key = "switch.admin.config.sub.tab.index";
        WTPreferences preferences = WTPreferences.getInstance();
        int selectedIndex = preferences.getTabPreferenceIndex(tabPane, key,
                selectTabTitle);

        tabPane.setSelectedIndex(selectedIndex);
    }
    
    /**
     * Loads every field from the document in one pass, whatever tab is selected. It then sets
     * enabling, visibility and tooltips for the switch state and AG mode, renders each permission
     * renderer, and finally restores the saved tab. Any exception is caught and shown through the
     * context rather than thrown.
     */
    public void setPanelFromDoc() {

        ConfigureDoc doc = null;
        try {
            doc = (ConfigureDoc)getDoc();
            if (doc == null) {
                getContext()
                        .showException(
                                "ConfigurePanel: doc object is NULL\n"
                                        + "Possible communication failure with Server\n");
                return;
            }

            Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

            domainId = sw.getDomainIdForConfigure();
            getBBCreditTextField().setText(doc.getBBCredit());

            getR_A_TOVTextField().setText(doc.getRATov());

            getE_D_TOVTextField().setText(doc.getEDTov());

            getDataFieldSizeTextField().setText(doc.getDataFieldSize());

            // The getter always returns a field, so this line always writes the switch's port
            // addressing mode into it.
            if (getPortAddrModeSizeTextField() != null) {
                getPortAddrModeSizeTextField().setText(Integer.toString(
                    AdvSwitchFactory.getInstance()
                        .getSwitch(false).getPortAddressingMode()));
            }

            getVCPriority2TextField().setText(doc.getVCPriority2());
            getVCPriority3TextField().setText(doc.getVCPriority3());
            getVCPriority4TextField().setText(doc.getVCPriority4());
            getVCPriority5TextField().setText(doc.getVCPriority5());
            getVCPriority6TextField().setText(doc.getVCPriority6());
            getVCPriority7TextField().setText(doc.getVCPriority7());

            getNonSCSITachyonModeCheckBox().setSelected(doc.getNonSCSITachyon());
            getDisableDeviceProbingCheckBox().setSelected(doc.getDisableDeviceProbing());
            getPerFrameRoutingPriorityCheckBox().setSelected(doc.getPerFrameRouting());

            getSupressClassFTrafficCheckBox().setSelected(doc.getSuppressClassFTraffic());
            getInsistentDomainCheckBox().setSelected(doc.getInsistentDomainIdMode());

            getSendFanFramesCheckBox().setSelected(doc.getSendFanFrames());
            getAlwaysSendRSCNCheckBox().setSelected(doc.getAlwaysSendRSCN());

            getWWNBasedPersistentPIDCheckBox().setSelected(doc.getPersistentPID());

            getRstatdCheckBox().setSelected(doc.getRstatd());
            getRapidCheckBox().setSelected(doc.getRapid());
            getRusersdCheckBox().setSelected(doc.getRusersd());
            getRLSProbingCheckBox().setSelected(doc.getRLSProbing());

            // signFWDL is used directly, without a lazy getter, so getFirmwarePanel must already
            // have created it.
            signFWDL.setSelected(doc.isSignFWEnabled());

            // selectedTab is applied again and oldIndex reset to 0. setSelectedIndex fires
            // stateChanged only if the index actually changes.
            if (tabPane != null) {
                tabPane.setSelectedIndex(selectedTab);
                oldIndex = 0;
            }

            // Every tab except Upload/Download is passed !isSwitchEnabled() through enableAll, so
            // their contents follow the switch's enabled state. Upload/Download is left to its
            // renderer.
            for (int i = 0; i < tabPane.getTabCount(); i++) {
                if (tabPane.indexOfTab("Upload/Download") != i) {
                    ((SwitchAdminContextIf) getContext()).enableAll(!getContext().isSwitchEnabled(), tabPane
                            .getComponentAt(i));
                }
            }

            // Outside AG mode the Firmware tab component is re-enabled right after enableAll.
            // signFWDL and the download button are turned back on below, so these stay usable
            // while the switch is enabled.
            if (!(( SwitchAdminContextIf) getContext()).isAGModeEnabled()) {

                int fw_index = tabPane.indexOfTab("Firmware");

                tabPane.getComponentAt(fw_index).setEnabled(true);

            }

            signFWDL.setEnabled(true);
            configDownloadButton.setEnabled(true);

            // Runs after the download button is enabled, so the FCS rule can turn it off again.
            checkFCSStatus();

            // Only the network panel carries a protocol list. A secured configuration limits it to
            // the SCP entry.
            if (configureGradeNetworkOptionalPanel != null)
                configureGradeNetworkOptionalPanel.updateProtocolBox(doc.isConfigSecured());

            // Keeps one function selected, so the Upload/Download branch of setDocFromPanel can
            // derive actionType.
            if (!configUploadButton.isSelected() && !configDownloadButton.isSelected()) {
                configUploadButton.setSelected(true);
            }

            // After a reset, the function returns to upload and the host, user and password fields
            // are cleared. The flag is consumed so this happens only once per reset.
            if (isReset == true) {
                configUploadButton.setSelected(true);
                userTextField.setText("");
                hostipTextField.setText("");
                pswdTextField.setText("");
                actionType = CFGUPLOAD;
                // Setting actionType to CFGUPLOAD as default
                // for operation if reset button is pressed web
                // attributes will be reset to default.
                isReset= false;
            }

            if (!isPersistentPIDSupported()) {
                getWWNBasedPersistentPIDCheckBox().setVisible(false);
            } else {
                getWWNBasedPersistentPIDCheckBox().setVisible(true);
            }

            // In AG mode the Virtual Channel, Arbitrated Loop and System tabs are removed if
            // present, and the Fabric check boxes are hidden. Each removal looks up the index
            // again, because removing a tab shifts the ones after it.
            if (((SwitchAdminContextIf)getContext()).isAGModeEnabled()
                    && (tabPane != null)) {

                if (tabPane.indexOfTab("Virtual Channel") > -1) {
                    tabPane.remove(tabPane.indexOfTab("Virtual Channel"));
                }

                if (tabPane.indexOfTab("Arbitrated Loop") > -1) {
                    tabPane.remove(tabPane.indexOfTab("Arbitrated Loop"));
                }

                if (tabPane.indexOfTab("System") > -1) {
                    tabPane.remove(tabPane.indexOfTab("System"));
                }

                nonSCSITachyonModeCheckBox.setVisible(false);
                disableDeviceProbingCheckBox.setVisible(false);
                perFrameRoutingPriorityCheckBox.setVisible(false);
                suppressClassFTrafficCheckBox.setVisible(false);
                insistentDomainCheckBox.setVisible(false);
                persistentPIDCheckBox.setVisible(false);
            }

            if (fwPanel != null) {
                fwPanel.setToolTipText("Signed Firmware Configuration");
            }

            // Panel tooltips depend on the switch state. A disabled switch gets descriptive tips.
            // For an enabled switch, each panel with full access gets a warning to disable the
            // switch first. The null checks cover renderers that AG mode never created.
            if (!getContext().isSwitchEnabled()) {
                fpPanel.setToolTipText("Fabric Parameters Configuration");
                if (!((SwitchAdminContextIf)getContext()).isAGModeEnabled()) {
                    vcpPanel.setToolTipText("Virtual Channel Parameters Configuration");
                    alPanel.setToolTipText("Arbitrated Loop Parameters Configuration");
                    ssPanel.setToolTipText("System Services Configuration");
                }
            } else {

                if (r_fpPanel.getPermission().isFullAccess()) {
                    fpPanel.setToolTipText("Please disable the switch before make changes");
                    setSWEnabledWarning(fpPanel);
                }
                if (r_vcpPanel != null && r_vcpPanel.getPermission().isFullAccess()) {
                    vcpPanel.setToolTipText("Please disable the switch before make changes");
                    setSWEnabledWarning(vcpPanel);
                }
                if (r_alPanel != null && r_alPanel.getPermission().isFullAccess()) {
                    alPanel.setToolTipText("Please disable the switch before make changes");
                    setSWEnabledWarning(alPanel);
                }
                if (r_ssPanel != null && r_ssPanel.getPermission().isFullAccess()) {
                    ssPanel.setToolTipText("Please disable the switch before make changes");
                    setSWEnabledWarning(ssPanel);
                }
            }
            
            // Rendering comes after the state changes above, so permissions decide last which
            // fields end up enabled or cleared. The three AG-dependent renderers are skipped in AG
            // mode.
            r_fpPanel.render();

            if (!((SwitchAdminContextIf)getContext()).isAGModeEnabled()) {
                r_vcpPanel.render();
                r_alPanel.render();
                r_ssPanel.render();
            }

            r_fwPanel.render();
            r_udPanel.render();
            r_applyBtn.render();
            
            // Runs last, after AG mode may have removed tabs, so the saved index is applied to the
            // final tab list.
            restoreSubTabIndex();

        } catch (Exception e) {
            getContext().showException(
                    "ConfigurePanel: Error in setPaneFromDoc\n"
                            + e.getMessage());
        }
    }

    /**
     * When FCS is enabled but this switch is not an FCS member, it disables config download, sets
     * an explaining tooltip and writes a log entry. It never re-enables the button;
     * setPanelFromDoc does that just before calling it.
     */
    private void checkFCSStatus() {
        boolean fcsEnabled = false;
        boolean amIFCS     = false;

        Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);

        fcsEnabled = sw.isFCSEnabled();
        amIFCS     = sw.isAmIFCS();

        if ((fcsEnabled) && (!amIFCS)) {
            configDownloadButton.setEnabled(false);
            configDownloadButton.setToolTipText("FCS is Enabled and Switch is not part of FCS List");
            ((SwitchAdminContextIf) getContext()).addLog("Config Download Disabled: FCS is Enabled and Switch is not part of FCS List");
        }
    }

    /**
     * Decides from the switch type code and its VF, base and default roles whether the WWN based
     * persistent PID box is shown. Three groups of type codes qualify under different conditions.
     * In the second group both VF alternatives require a non-base switch, so that condition
     * reduces to !isBaseSwitch().
     */
    private boolean isPersistentPIDSupported() {

        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

        if (((sw.getSwitchType() == 62
                || sw.getSwitchType() == 77)
                        && sw.isVFEnabled() && !sw.isBaseSwitch() && !sw.isDefaultSwitch())
                        || (sw.isDefaultSwitch() && sw.getPortAddressingMode() != 0)) {
            return true;
        } else if ((sw.getSwitchType() == 64 || sw.getSwitchType() == 66
                || sw.getSwitchType() == 109 || sw.getSwitchType() == 92)
                && ((sw.isVFEnabled() && !sw.isBaseSwitch()) || (!sw.isVFEnabled() && !sw.isBaseSwitch()))) {
            return true;
        } else if ((sw.getSwitchType() == 71)
                || (sw.getSwitchType() == 83)
                || (sw.getSwitchType() == 118)
                || (sw.getSwitchType() == 133)) {
            return true;
        }
        return false;
    }

    /**
     * Apply.
     *
     * @return the int
     */
    public int apply() {
        // Ordinary tabs return the result of super.apply. Upload/Download returns 0 when a
        // transfer was started, -1 when the switch reported an error, -3 when its fields failed
        // validation, and -6 when the user declined the confirmation.
        int ret = -1;

        // Every tab added before Upload/Download has a lower index, so this test sends all
        // ordinary tabs through the inherited apply.
        if (selectedTab < tabPane.indexOfTab("Upload/Download")) {
            try {
                ret = super.apply();
                if (ret == 0) {
                    /* update the modes before refreshing */
                    AccessController.getContext().getModeContext()
                            .updateContext();
                    refresh();
                }
            } catch (Exception e) {
                logger.error("ConfigurePanel: Exception in setDocFromPanel: ", e.getMessage());
                DataFormatException exp = new DataFormatException(e.getMessage());
                exp.setTitle("Error");
                showException(exp);
            }
            return ret;
        } else {

            try {
            // Clearing the flag lets setDocFromPanel read the Upload/Download fields for this call
            // only. The finally block sets it again on every exit, including the early returns.
            byPassSetDocFromPanel = false;
            try {
                setDocFromPanel();
            } catch (DataFormatException dfe) {
                // When the exception carries a bit set, its labels are appended to the message;
                // otherwise the exception is shown as it is. Either way the panel takes focus back
                // and -3 reports a handled error.
                BitSet invalid = dfe.getFields();
                if (invalid == null) {
                    showException(dfe);
                } else {
                    DataFormatException e = new
                    DataFormatException(dfe.getMessage()+ getDoc().getLabelList(invalid));
                    e.setTitle(dfe.getTitle());
                    showException(e);
                }
                grabFocus();
                return -3; // error handled;
            } catch (Exception e) {
            }
            byPassSetDocFromPanel = true;

			// When the document's interop mode is 2 and the action is upload, the confirmation
			// carries an extra check box whose state becomes uploadZoneInfo 1 or 0. Otherwise a
			// plain yes/no confirmation is shown. Either refusal returns -6.
			if ((((ConfigureDoc)getDoc()).getInteropMode() == 2) &&
					(((ConfigureDoc)getDoc()).getActionType() == CFGUPLOAD)) {

                JCheckBox cb = new JCheckBox(
                    "Save the effective zoning configuration to the defined zoning configuration.");

                Object[] params = new Object[]{
                                        getOpString(ACTION_WARNING, actionType),
                                        cb
                                    };

				int retVal = JOptionPane.showConfirmDialog(getContext().getAppletParentFrame(),
                            params, getOpString(ACTION_CONFIRM, actionType),
                            JOptionPane.YES_NO_OPTION);

                boolean saveConfiguration = cb.isSelected();

                ((ConfigureDoc)getDoc()).setUploadZoneInfo(saveConfiguration == true ? 1 : 0);

				if (retVal != JOptionPane.YES_OPTION) {
                    return -6;
				}
			} else {

				if (showDialog(getOpString(ACTION_CONFIRM, actionType),
						getOpString(ACTION_WARNING, actionType),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return -6;
                }
            }


            // Start and activation messages are logged before the document is sent.
            // ACTION_ACTIVATE adds text only for downloads.
            getContext().showLog(getOpString(ACTION_START, actionType));
			getContext().showLog(getOpString(ACTION_ACTIVATE, actionType));


            // putDoc returns a status map. A negative errorCode is reported as an error, a log
            // line, quick help and an exception dialog, and returns -1. Any other code disables
            // the action buttons and starts the polling thread.
            HashMap statusMap =
               (HashMap)getSwitchClient().putDoc(getDoc());

            int errCode = Integer.parseInt(statusMap.get("errorCode").toString());
            String errMesg = null;

            if (errCode < 0) {
                errMesg = (String)statusMap.get("errorMsg");
                getContext().showError(errMesg);
                getContext().showLog("[" + getOpString(ACTION_FAILED, actionType) + "]: "
                                     + getDateTime(dateFormat));
                getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));
                showException(errMesg);

                return -1;
            } else {
                getContext().setQuickHelp(getOpString(ACTION_INPROGRESS, actionType));
                setActionPanel(false);
                // Progress is then handled asynchronously by updatePBar, so a return of 0 means
                // the transfer started, not that it finished.
                updatePBar(true);
            }
            return 0;

        } catch (Exception e) {
            showException(e);
            return 0;
        } finally {
            byPassSetDocFromPanel = true;
        }
        }

    }

    /* update progress bar */
    private void updatePBar(final boolean showIncrement) {
        // The polling thread keeps the glass pane on while it runs. Each round advances the bar,
        // sleeps 5 seconds and fetches the transfer status, keeping the last map the iterator
        // yields. A nonzero errorCode, a done status or an error status ends the loop; a progress
        // status polls again.
        Runnable runnable = new Runnable() {
            public void run() {
                int value = 0;
                int retryCount = TIMEOUT;
                int errCode = 0;
                String errMesg = "";
                String status = "";
                HashMap statusMap = null;
				String url = "FileXfer.html?type=2";

                try {
                    ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
                    do {
                        if (showIncrement) {
                            value++;
                            if (value < max_bar_value) {
                                pBar.setValue(value);
							}
						}
                        Thread.currentThread().sleep(UPDATE_PBAR_INTERVAL);

						Iterator it =
								getSwitchClient().doGet(url);

                        while (it != null && it.hasNext()) {
                            statusMap = (HashMap)it.next();
                        }

                        if (statusMap != null) {
                            status = (String)statusMap.get("status");
                            errMesg = (String)statusMap.get("errorMsg");
                            errCode =
                                    SwitchAdminUtil.
                                    getInt((String) statusMap.get("errorCode"));

                            // A nonzero errorCode from the switch ends polling with that code
                            // kept, before the status text is looked at.
                            if (errCode != 0) {
                                break;
                            }
                            if (status.equalsIgnoreCase("progress")) {
                                // still running, keep polling
                            } else if (status.equalsIgnoreCase("done")) {
                                // Operation Success, Report Back to the User.
                                errCode = 0;
                                break;
                            }
                            else if (status.equalsIgnoreCase("error")) {
                                // Operation Failed, Report Back to the User.
                                errCode = -1;
                                break;
                            }
                        }
                    } while (--retryCount != 0);

                    // retryCount reaches 0 only when all 120 polls ran without a break, because
                    // break skips the decrement. That case is marked -99 and reported as a
                    // timeout.
                    if (retryCount == 0) {
                        errCode = -99;
					}
                } catch (Exception e) {
                    logger.error("ConfigurePanel: Exception in updatePBar: ", e.getMessage());
                    errCode = -5;
                } finally {
                    // Success is judged only by errCode == 0. An exception thrown inside the loop
                    // sets errCode to -5, which is reported as a failure to monitor.
                    if (errCode == 0) {
                        getContext().showLog(errMesg);
                        getContext().showLog("[" + getOpString(ACTION_COMPLETED, actionType) + "]: "
                                + getDateTime(dateFormat));
                        getContext().setQuickHelp(getOpString(ACTION_COMPLETED, actionType)
                                    + " successfully.");
                        if (showIncrement) {
                            pBar.setValue(max_bar_value);
                        }
                    } else {

                        // Failure messages: -99 gives the timeout text and -5 the lost-monitoring
                        // text. Any other code with an empty switch message gets the generic
                        // failure plus the code, for example "download failed with error code:
                        // (-1)".
                        if (errCode == -99) {
                             errMesg = getOpString(ACTION_TIMEOUT, actionType);
                        } else if (errCode == -5) {
                            errMesg = getOpString(ACTION_LOST, actionType);
                        } else if (errMesg != null && errMesg.length() == 0) {
                             errMesg = getOpString(ACTION_FAILED, actionType) + " with error code: (" + errCode + ")";
                        }

						// A switch message mentioning a missing FCoE license is replaced by a
						// fixed text before SwitchUtil formats it.
						if (errMesg != null && errMesg.indexOf("No FCoE license present") != -1) {
							errMesg = "Config Download Failed.No FCoE license present.";
						}
						errMesg = SwitchUtil.getErrorMessage(errMesg);

                        getContext().showError(errMesg);
                        getContext().showLog("[" + getOpString(ACTION_FAILED, actionType) + "]: "
                                            + getDateTime(dateFormat));
                        getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));

                        if (errMesg != null && errMesg.length() > 0)
                            showException(errMesg);
                        else
                            showException(getOpString(ACTION_FAILED, actionType));

                    }
                    // To clear the progress bar after it finished.
                    try {
                        // A short pause lets the final bar value show before the bar is reset to
                        // 0.
                        Thread.currentThread().sleep(500);
                    } catch (Exception ex) {}

                    pBar.setValue(0);
                    setActionPanel(true);
                    ((SwitchAdminContextIf) getContext()).enableGlassPane(false);
                    grabFocus();
                    // Only a successful download reloads the view, updating modes first.
                    // ConfigurePanel.super.refresh calls DocPanel's refresh directly and bypasses
                    // this class's override.
                    if (errCode == 0 && actionType == CFGDOWNLOAD) {
                        AccessController.getContext().getModeContext().updateContext();
                        ConfigurePanel.super.refresh();
                    }
                }
            }
        };

        // The maximum comes from the choice setDocFromPanel made for the current action, and it is
        // set before the thread starts.
        pBar.setMaximum(max_bar_value);
        new Thread(runnable).start();
    }

    /**
     * Builds the text for one message kind and action. The action selects str[action - 1], so 1
     * yields download and 2 yields upload; kinds that use the word need one of those two values.
     */
    private String getOpString(int optype, int action) {
        StringBuffer cfop = new StringBuffer();
        ConfigureDoc doc = (ConfigureDoc)getDoc();
        String[] str = { "download", "upload" };

        switch (optype) {
        case ACTION_TITLE:
            cfop.append("Configuration ");
            cfop.append(str[action - 1]);
            break;
        case ACTION_CONFIRM:
            cfop.append("Confirm configuration ");
            cfop.append(str[action - 1]);
            break;
        case ACTION_WARNING:
            if (action == CFGDOWNLOAD) {
                cfop.append("Configuration download is used to download a backed-up\n");
                cfop.append("configuration for a specific switch.  If using a file from\n");
                cfop.append("a different switch, this file's configuration settings will\n");
                cfop.append("override any current switch settings.  Downloading a \n");
                cfop.append("configuration file, which was uploaded from a different\n");
                cfop.append("type of switch, may cause this switch to fail. \n");
                cfop.append("Switch reboot might be required for some parameter \n");
                cfop.append("changes to take effect.\n");
            }
            cfop.append("Configuration file transfer may take a while ...\n\n");
            cfop.append("Do you want to proceed?");
            break;
        case ACTION_START:
            String hostIP = null;
            // For uploads the destination is the host IP for a network source, or otherwise the
            // source name itself. Downloads always name the switch.
            if (action == CFGUPLOAD) {
                String source = doc.getFileSource();
                if (NETWORK_IN_SMALL.equalsIgnoreCase(source)) {
                    hostIP = doc.getHostIP();
                } else {
                    hostIP = source;
                }
            } else {
                hostIP = "Switch";
            }
            cfop.append("[" + str[action - 1] + " started]: " + getDateTime(dateFormat) + "\n");
            cfop.append("Initiating configuration file [" + doc.getFileName() + "] "
                                + str[action - 1] + " to " + hostIP);
            break;

        case ACTION_COMPLETED:
            cfop.append(str[action - 1]);
            cfop.append(" completed");
            break;
        case ACTION_TIMEOUT:
            cfop.append("No response from switch for ");
            cfop.append("10 minutes. Configuration ");
            cfop.append(str[action - 1]);
            cfop.append(" process timeout.");
            break;
        case ACTION_FAILED:
            cfop.append(str[action - 1]);
            cfop.append(" failed");
            break;
        case ACTION_LOST:
            cfop.append("Failed to monitor configuration ");
            cfop.append(str[action - 1]);
            cfop.append(" progress.\n" +
                       "Please verify configuration " +
                       (action == CFGUPLOAD ? "file on host." : "changes on switch."));
            cfop.append("\nIf necessary please redo this operation.");
            break;

        case ACTION_INPROGRESS:
            cfop.append("Configuration ");
            cfop.append(str[action - 1]);
            cfop.append(" is in progress...");
            break;
        case ACTION_ACTIVATE :
            // Activation text is produced only for downloads. With VF enabled it depends on the
            // selected fabric entry: the list's last entry, ALL_SWITCHES, lists every defined
            // fabric ID; the second to last, ONLY_CHASSIS, reports completion; any other entry
            // names that single fabric ID. The switch's enabled state adds a note about partial
            // download.
            if (action == CFGDOWNLOAD) {
                if (isVFEnabled()) {
                    String[] fidsAndDateInfoList = getFIDListForConfigUploadDownload();
                    Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
                    if (fidsAndDateInfoList != null && fidsAndDateInfoList.length != 0
                            && (networkSourceOption.isSelected() &&
                                networkFabricIDComboBox.getSelectedItem().toString().trim().equalsIgnoreCase(fidsAndDateInfoList[fidsAndDateInfoList.length - 1]) ||
                                usbSourceOption.isSelected() &&
                                usbFabricIDComboBox.getSelectedItem().toString().trim().equalsIgnoreCase(fidsAndDateInfoList[fidsAndDateInfoList.length - 1]))) {
                        // Example: defined IDs 1 and 128 give a four-entry list, so this loop
                        // writes lines for 1 and 128 and skips the two labels at the end.
                        for (int i = 0; i < fidsAndDateInfoList.length - 2; i++) {
                            cfop.append("Doing configDownload on switch ");
                            cfop.append(fidsAndDateInfoList[i].toString());
                            cfop.append("...\n");
                            if (getContext().isSwitchEnabled()) {
                                cfop.append("Activating configDownload without disabling switch" );
                                cfop.append("\n");
                                cfop.append("NOTE: Not all configuration parameters will be downloaded with switch online\n");
                            } else {
                                cfop.append("Activating configDownload: Switch is disabled\n");
                            }
                        }
                    } else if (fidsAndDateInfoList != null && fidsAndDateInfoList.length != 0
                            && (networkSourceOption.isSelected() && networkFabricIDComboBox.getSelectedItem().toString().trim().equalsIgnoreCase(fidsAndDateInfoList[fidsAndDateInfoList.length - 2]) ||
                                usbSourceOption.isSelected() && usbFabricIDComboBox.getSelectedItem().toString().trim().equalsIgnoreCase(fidsAndDateInfoList[fidsAndDateInfoList.length - 2]))) {
                        cfop.append("configDownload complete:All selected config parameters are downloaded") ;
                    } else if (networkSourceOption.isSelected()
                            || usbSourceOption.isSelected()) {
                        cfop.append("Doing configDownload on switch ");
                        String fabricId = networkSourceOption.isSelected() ?
                                networkFabricIDComboBox.getSelectedItem().toString() :
                                usbFabricIDComboBox.getSelectedItem().toString();
                        cfop.append(fabricId);
                        cfop.append("...\n");
                        if (getContext().isSwitchEnabled()) {
                            cfop.append("Activating configDownload without disabling switch" );
                            cfop.append("\n");
                            cfop.append("NOTE: Not all configuration parameters will be downloaded with switch online\n");
                        } else {
                            cfop.append("Activating configDownload: Switch is disabled\n");
                        }
                    }
                } else {
                    if (getContext().isSwitchEnabled()) {
                        cfop.append("Doing configDownload on switch...");
                        cfop.append("\n");
                        cfop.append("Activating configDownload without disabling switch" );
                        cfop.append("\n");
                        cfop.append("NOTE: Not all configuration parameters will be downloaded with switch online");
                    } else {
                        cfop.append("Doing configDownload on switch...");
                        cfop.append("\n");
                        cfop.append("Activating configDownload: Switch is disabled");
                    }
                }
            }
            break;
        default:
            break;
        }
        return cfop.toString();
    }

    private String getDateTime(String format) {
        return ((SwitchAdminContextIf) getContext()).getDateTime(format);
    }

    /**
     * On the Upload/Download tab the reset flag is cleared before reloading, so a following
     * setPanelFromDoc does not clear the host, user and password fields.
     */
    protected void refresh() {

        if (selectedTab == tabPane.indexOfTab("Upload/Download")) {
            isReset = false;
        }

        super.refresh();
    }

    /**
     * Each JButton's action command is read as an integer and used as a bit index into membership.
     * Only buttons whose bit is set change state, and every button does when membership is null.
     * Any exception is logged and ends the walk.
     */
    public void setActionPanel(boolean enable) {
        if (btnPanel != null) {
            Component[] comp = btnPanel.getComponents();

            try {
                for (int i = 0; i < comp.length; i++) {

                    if (comp[i] instanceof JButton) {
                        JButton button = (JButton) comp[i];
                        int actionCommand = SwitchUtil.getInt(button
                                .getActionCommand());
                        if (membership != null) {

                            if (membership.get(actionCommand)) {
                                button.setEnabled(enable);
                            }
                        } else {
                            button.setEnabled(enable);
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("ConfigurePanel: Exception in setActionPanel: ", e.getMessage());
            }
        }
    }

    /**
     * Only the PID format attribute gets special text. Its old and new raw values are converted
     * through the backup and current documents, then matched against pidFormatValue to pick
     * display names. Example: a change from PID_FORMAT_CORE to PID_FORMAT_DISPLACED logs from
     * "Format 1 ..." to "Format 2 ...". An unmatched value logs an empty string.
     */
    protected String logChange(int index,
                               Object oldValue,
                               Object newValue,
                               boolean oldValExchange) {
        String detail = "";
        String oldValueStr = "";
        String newValueStr = "";
        String changeString = "Change ";

        // oldValExchange switches the wording from "Change" to "Changed".
        if (oldValExchange) {
            changeString = "Changed ";
        }

        // Handle the PID format explicitly, because displaying the raw
        // value for this field would be confusing.
        if (index == ConfigureDoc.FIELD_PIDFORMAT) {
            // Get the value from the doc.
            int oldFmt = ((Integer)getBackupDoc().getAttributeLogValue(index, oldValue)).
                                    intValue();
            int newFmt = ((Integer)getDoc().getAttributeLogValue(index, newValue)).
                                    intValue();

            // Find out the string values for these formats.
            for (int i = 0; i < PID_FORMAT_COUNT; i ++) {
                if (oldFmt == pidFormatValue[i])
                    oldValueStr = pidFormatStr[i];
                if (newFmt == pidFormatValue[i])
                    newValueStr = pidFormatStr[i];
            }

            detail = changeString + ((ChangeLoggableIf)getDoc()).
                                        getAttributeLabel(index) +
                                   " from \"" + oldValueStr +
                                   "\" to \"" + newValueStr + "\"\n";
        } else {
            detail = super.logChange(index, oldValue, newValue, oldValExchange);
        }
        return detail;
    }


    /**
     * Fetches the switch settings page through SecureRequest from the code base, keeps the last
     * map parsed from the response, and returns its fmsMode entry. Any failure is logged and the
     * default "0" is returned. A map without that key yields null.
     */
    public String getFmsMode() {
        URL codeBase = getContext().getCodeBase();
        HashMap returnMap = null;
        String fmsMode = "0";

        try {
            Iterator it = SwitchUtil.parseInputStream(
                    new SecureRequest("SwitchSetting.html", null).send(codeBase).getData());

            while (it != null && it.hasNext()) {
                returnMap = (HashMap) it.next();
            }

            if (returnMap != null) {
                fmsMode = (String) returnMap.get("fmsMode");
            }

        } catch (Exception e) {
            logger.error( "ConfigurePanel: Exception in getFmsMode: ",e.getMessage());
        }

        return fmsMode;
    }

	/**
	 * Deactivates the permission renderers when the panel is collected. The group inside the AG
	 * check is skipped in AG mode.
	 */
	@Override
	protected void finalize() throws Throwable {

		r_fpPanel.afterDeactive();
		if (!((SwitchAdminContextIf)getContext()).isAGModeEnabled()) {
			r_vcpPanel.afterDeactive();
			r_alPanel.afterDeactive();
			r_ssPanel.afterDeactive();
			r_fwPanel.afterDeactive();
		}
		r_udPanel.afterDeactive();

		super.finalize();
	}
    
    /**
     * Checks that the data field size is a positive multiple of 4.
     */
    private boolean isIntegralMultipleOf4(String dataFieldSize) {
        // Examples: 2112 gives true, 2110 gives false because of remainder 2, 0 and negative
        // values give false, and non-numeric text is caught and gives false.
        boolean status = false;
        int  ivalue = 0;
        try {
            ivalue = Integer.parseInt(dataFieldSize);
            if (ivalue > 0 && ((ivalue % 4) == 0)) {
                status = true;
            } else {
                status = false;
            }
        }catch(NumberFormatException exc) {
            status = false;
        }
        return status;
    }

    /**
     * Returns null when VF is disabled. With full access on r_fabricComboBox, the list is the
     * defined fabric IDs followed by ONLY_CHASSIS and ALL_SWITCHES, so its length is the number of
     * IDs plus 2. Otherwise it holds only the session's selected fabric ID. getOpString relies on
     * the last two positions holding the two labels.
     */
    private String[] getFIDListForConfigUploadDownload() {
        String[] fidsArray = null;
        if (isVFEnabled()) {
            String[] vfss =
                AccessController.getContext().getSessionContext()
                .getDefinedVFList();
            int selectedVfId =
                AccessController.getContext().getSessionContext().getSelectedVFId();
            if (r_fabricComboBox.getPermission().isFullAccess()) {
                fidsArray = new String[vfss.length + 2];
                int k =0;
                for (int i = 0; i < vfss.length; i++) {
                    fidsArray[i] = vfss[i];
                    k++;
                }
                fidsArray[k] = ONLY_CHASSIS;
                fidsArray[k+1] = ALL_SWITCHES;
            } else {
                fidsArray = new String[1];
                    fidsArray[0] = Integer.toString(selectedVfId);
            }
        }
        return fidsArray;

    }

    /**
     * Network source input panel: host, user, password, protocol and file name fields, plus fabric
     * and template fields when VF is enabled, and a progress bar. Its widgets are stored in the
     * outer class's fields, so setDocFromPanel and the renderers read them directly. It keeps
     * previously used file names in Java preferences.
     */
    private class ConfigureGradeNetworkOptionalPanel extends BPanel {

        private BPanel networkImageInfoPanel;

        private boolean isLoaded;

        private Preferences preferences;

        private final String HOSTIP = "Host Name or IP";

        private final String USER_NAME = "User Name";
        private final String PROTOCOL_TYPE = "Protocol Type";

        private final String PASSWORD_TXT = "Password";

        private final String HOSTIP_TXT_FIELD_TOOLTIP = "Enter Host IP Address or Server Name";

        private final String USER_TXT_FIELD_TOOLTIP = "Enter the User Name";

        private final String PASSWORD_FIELD_TOOLTIP = "Enter the Password";

        private final String PROTOCOL_FIELD_TOOLTIP = "Select Protocol";

        private final String INPUT_HELP_TXT = "<html><body>" +
                    "<b>Provide Host details, Transfer Protocol and Path for Configuration file</b>" +
                    "<br><font color=\"red\">*Password is optional, if user name is \"anonymous\"</font>" +
                    "<br></body></html>";

        private final String[] protocols = {"File Transfer Protocol (FTP)", "Secure Copy Protocol (SCP)"};

        private final String PROGRESSBAR_TXT = "Upload/Download Progress: ";
        
        private static final String PREFERENCE_COUNT_CONFIGURE_NETWORK = "CountOfNetworkConfigureFileName";

        private static final String PREFERENCE_FOR_FILENAME = ".NetworkConfigureFileName";

        private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_FOR_FILENAME);

        private final String[] secCfgProtocols = {"Secure Copy Protocol (SCP)"};

        public ConfigureGradeNetworkOptionalPanel() {
            // userNodeForPackage uses the class's package, so this panel and the USB panel share
            // one preferences node and keep their entries apart by key suffix and count key.
            preferences = Preferences.userNodeForPackage(getClass());
        }

        /**
         * Refills the protocol combo. A secured configuration allows only the SCP entry; otherwise
         * both FTP and SCP are offered. The combo then selects the first item added.
         */
        public void updateProtocolBox(boolean secCfg) {

            protocolComboBox.removeAllItems();
            if (secCfg) {

                for (int i = 0; i < secCfgProtocols.length; i ++) {
                    protocolComboBox.addItem(secCfgProtocols[i]);
                }

            } else {

                for (int i = 0; i < protocols.length; i ++) {
                    protocolComboBox.addItem(protocols[i]);
                }
            }
        }

        /**
         * isLoaded is set after the first build, so later calls only refresh the template row.
         */
        private void loadComponents() {
            setInputEntryPanel();
            isLoaded = true;
        }

        private void setInputEntryPanel() {

            // Once the panel is built, only the template ID row's visibility is re-evaluated.
            if (isLoaded) {
                networkSetTemplateIDFields();
                return;
            }

            setLayout(new BorderLayout());
            networkImageInfoPanel = new BPanel();

            JLabel tempLabel = new JLabel(INPUT_HELP_TXT, JLabel.RIGHT);
            tempLabel.setHorizontalAlignment(JLabel.LEFT);

            JLabel hostIPLabel = new JLabel(HOSTIP, JLabel.RIGHT);
            hostIPLabel.setHorizontalAlignment(JLabel.LEFT);

            JLabel userNameLabel = new JLabel(USER_NAME, JLabel.RIGHT);
            userNameLabel.setHorizontalAlignment(JLabel.LEFT);

            JLabel pwdLabel = new JLabel(PASSWORD_TXT, JLabel.RIGHT);
            pwdLabel.setHorizontalAlignment(JLabel.LEFT);

            JLabel protocolLabel = new JLabel(PROTOCOL_TYPE, JLabel.RIGHT);
            protocolLabel.setHorizontalAlignment(JLabel.LEFT);

            hostipTextField = new JTextField(25);
            hostipTextField.setToolTipText(HOSTIP_TXT_FIELD_TOOLTIP);

            userTextField = new JTextField(25);
            userTextField.setToolTipText(USER_TXT_FIELD_TOOLTIP);

            pswdTextField = new JPasswordField();
            pswdTextField.setColumns(20);
            pswdTextField.setToolTipText(PASSWORD_FIELD_TOOLTIP);

            // Starts with both protocols. updateProtocolBox can narrow the list once a document is
            // loaded.
            protocolComboBox = new JComboBox(protocols);
            protocolComboBox.setToolTipText(PROTOCOL_FIELD_TOOLTIP);

            // Editable combo seeded with names remembered from earlier transfers, so the user can
            // pick one or type a new name.
            networkConfigFileList = new JComboBox(getPreviousConfigValuesForNetwork(entryKeySuffix.toString()));
            networkConfigFileList.setEditable(true);
            networkConfigFileList.setToolTipText(CONFIG_SELECTION_TOOLTIP_TXT);

            networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
            networkImageInfoPanel.add(tempLabel, BPanel.LABEL_CONSTRAINTS);
            networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            networkImageInfoPanel.add(hostIPLabel, BPanel.LABEL_CONSTRAINTS);
            networkImageInfoPanel.add(hostipTextField, BPanel.TEXT_FILED_CONSTRAINTS);
            networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            networkImageInfoPanel.add(userNameLabel, BPanel.LABEL_CONSTRAINTS);
            networkImageInfoPanel.add(userTextField, BPanel.TEXT_FILED_CONSTRAINTS);
            networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            networkImageInfoPanel.add(pwdLabel, BPanel.LABEL_CONSTRAINTS);
            networkImageInfoPanel.add(pswdTextField, BPanel.TEXT_FILED_CONSTRAINTS);
            networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            networkImageInfoPanel.add(protocolLabel, BPanel.LABEL_CONSTRAINTS);
            networkImageInfoPanel.add(protocolComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
            networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            JLabel selectFirmwareLbl = new JLabel(SELECT_CONFIGURE_PATH_TXT);
            selectFirmwareLbl.setHorizontalAlignment(JLabel.LEFT);
            networkImageInfoPanel.add(selectFirmwareLbl, BPanel.LABEL_CONSTRAINTS);
            networkImageInfoPanel.add(networkConfigFileList, BPanel.TEXT_FILED_CONSTRAINTS);
            networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            //Progress Monitoring Bar for network configure download/upload
            JPanel progressPanel = new JPanel();

            JLabel progressLabel =
                new JLabel(PROGRESSBAR_TXT, JLabel.RIGHT);
            // pBar is an outer field. Building the USB panel later replaces it, and progress then
            // goes to the USB panel's bar.
            pBar = new JProgressBar(0, 100);
            progressPanel.add(progressLabel);
            progressPanel.add(pBar);

            // Fabric and template widgets exist only if VF was enabled at build time. Code that
            // reaches them checks isVFEnabled() first.
            if (isVFEnabled()) {
                networkFabricIDLbl        = new JLabel("Fabric ID");
                networkTemplateLbl        = new JLabel("Template Fabric ID");
                networkFabricIDComboBox   = new JComboBox(getFIDListForConfigUploadDownload());
                // Registers whichever listener getInputPanel created just before this build.
                networkFabricIDComboBox.addItemListener(fidComboItemListener);
                networkTemplateTextField  = new BTextField();
                networkTemplateTextField.setDocument(new TemplateIdFieldsDocument(networkTemplateTextField));
                networkTemplateTextField.setHelpText(TEMPLATE_ID_TOOLTIP + TEMPLATE_ID_HELP_MSG);

                networkFabricIDComboBox.setToolTipText(FABRIC_ID_TOOLTIP);
                networkTemplateTextField.setToolTipText(TEMPLATE_ID_TOOLTIP);

                networkImageInfoPanel.add(networkFabricIDLbl, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(networkFabricIDComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

                networkImageInfoPanel.add(networkTemplateLbl, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(networkTemplateTextField, BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            }

            add(networkImageInfoPanel, BorderLayout.CENTER);
            add(progressPanel, BorderLayout.SOUTH);

            networkSetTemplateIDFields();
        }

        /**
         * Collects every non-blank preference value whose key ends with the given suffix, in the
         * order preferences.keys() returns. A backing store failure is logged and returns whatever
         * was collected.
         */
        private Vector<String> getPreviousConfigValuesForNetwork(String entryKeySuffix) {
            Vector<String> configVector = new Vector<String>();
            try {
                String[] keys = preferences.keys();
                if (keys != null && keys.length > 0) {
                    for (int i = 0; i < keys.length; i++) {
                        String config = preferences.get(keys[i], "");
                        if (config == null || config.trim().equals(""))
                            continue;
                        if (keys[i].endsWith(entryKeySuffix))
                            configVector.add(preferences.get(keys[i], ""));
                    }
                }
            } catch (BackingStoreException exception) {
                logger.error("ConfigurePanel: Exception in getPreviousConfigValuesForNetwork: ", exception.getMessage());
            }

            return configVector;
        }

        /**
         * Appends a new file name to the preferences unless it is already stored. The count key is
         * read with 1000 as the absent marker. On the first save the count becomes 1 and the path
         * goes under 1.NetworkConfigureFileName. Later saves raise the count, for example from 3
         * to 4 under 4.NetworkConfigureFileName, until it equals MAX_ENTRIES.
         */
        private void storeCurrentConfigPathForNetwork(String filePath) {

            if (getPreviousConfigValuesForNetwork(entryKeySuffix.toString()).contains(filePath))
                return;

            int entryCount = 0;

            if (preferences.getInt(PREFERENCE_COUNT_CONFIGURE_NETWORK, 1000) == 1000) {
                // Entry not present, adding first time!
                preferences.put(PREFERENCE_COUNT_CONFIGURE_NETWORK, String.valueOf(++entryCount));
                StringBuffer sb = new StringBuffer(String.valueOf(entryCount));
                sb.append(entryKeySuffix);
                preferences.put(sb.toString(), filePath);
            } else {
                entryCount = preferences.getInt(PREFERENCE_COUNT_CONFIGURE_NETWORK, -1);
                if (entryCount == MAX_ENTRIES)
                    return;
                if (entryCount != -1) {
                    preferences.remove(PREFERENCE_COUNT_CONFIGURE_NETWORK);
                    preferences.put(PREFERENCE_COUNT_CONFIGURE_NETWORK, String.valueOf(++entryCount));
                    StringBuffer sb = new StringBuffer(String.valueOf(entryCount));
                    sb.append(entryKeySuffix);
                    preferences.put(sb.toString(), filePath);
                 }
            }
        }

        private String getSelectedProtocol() {
            return (String)protocolComboBox.getSelectedItem();
        }

        private JTextField getUserTextField() {
            return userTextField;
        }

        private JPasswordField getPswdTextField() {
            return pswdTextField;
        }

        private JTextField getHostipTextField() {
            return hostipTextField;
        }
    }

    /**
     * Renderer for one tab. Its permission views enable, disable, add or remove the tab in tabPane
     * by locating its component, and then call renderView, which the anonymous subclasses
     * implement for the tab's own fields.
     */
    abstract class TabUIContextRenderer
            extends AbstractUIContextRenderer {

        JTabbedPane tab;
        String tabName;
        public TabUIContextRenderer(
                JTabbedPane tab,
                String tabName,
                JComponent component,
                String accessId) {
            super(component, accessId);
            this.tab = tab;
            this.tabName = tabName;
        }

        /**
         * Both listener hooks do nothing.
         */
        public void addStateChangeListener() {
        }

        public void removeStateChangeListener() {
        }

        public void renderReadOnlyView() {

            if (tab != null) {
                int idx = tab.indexOfComponent(getComponent());

                if (idx != -1) {
                    tab.setEnabledAt(idx, true);
                }
                DefaultUIContextRenderer
                .attachPermissionInToolTip((JComponent)getComponent(),
                                           DefaultUIContextRenderer.ReadOnly_Tip);

            }
            renderView(PermissionType.ReadOnly);
        }

        /**
         * NoAccess leaves the tab in place but disabled, so its title stays visible.
         */
        public void renderNoAccessView() {

            if (tab != null) {
                int idx = tab.indexOfComponent(getComponent());

                if (idx != -1) {
                    tab.setEnabledAt(idx, false);
                }

                DefaultUIContextRenderer
                .attachPermissionInToolTip((JComponent)getComponent(),
                                           DefaultUIContextRenderer.NoAccess_Tip);
            }

            renderView(PermissionType.NoAccess);
        }

        /**
         * A tab that renderInvisibleView removed is added back here under its stored name, at the
         * end of the tab list.
         */
        public void renderFullAccessView() {

            if (tab != null) {
                int idx = tab.indexOfComponent(getComponent());

                if (idx != -1) {
                    tab.setEnabledAt(idx, true);
                } else {
                    tab.addTab(tabName, getComponent());
                }

                DefaultUIContextRenderer
                .attachPermissionInToolTip((JComponent)getComponent(),
                                           DefaultUIContextRenderer.ReadOnly_Tip);
            }

            renderView(PermissionType.FullAccess);
        }

        public void renderFilterNeededView() {
        }

        /**
         * Removes the tab entirely and does not call renderView, so field states are left as they
         * were.
         */
        public void renderInvisibleView() {

            if (tab != null) {
                int idx = tab.indexOfComponent(getComponent());

                if (idx != -1) {
                    tab.removeTabAt(idx);
                }
            }
        }

        protected abstract void renderView(PermissionType pType);

    }

    /**
     * USB source input panel: a remembered file name combo, fabric and template fields when VF is
     * enabled, and its own progress bar. It mirrors the network panel's preference handling under
     * the USBFileName suffix and its own count key.
     */
    private class ConfigureGradeUSBOptionalPanel extends BPanel {

        private BPanel usbImageInfoPanel;

        private boolean isLoaded;

        private Preferences preferences;

        private UIContextRenderer configurePanelForRBAC;

        private static final String PREFERENCE_COUNT_CONFIGURE_USB = "CountOfConfigureUSBFileName";

        private static final String PREFERENCE_FOR_FILENAME = ".USBFileName";

        private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_FOR_FILENAME);

        private final String PROGRESSBAR_TXT = "Upload/Download Progress: ";

        public ConfigureGradeUSBOptionalPanel() {
            preferences = Preferences.userNodeForPackage(getClass());
        }

        private void loadComponents() {
            setInputEntryPanel();
            isLoaded = true;
        }

        private void setInputEntryPanel() {

            if (isLoaded) {
                usbSetTemplateIDFields();
                return;
            }

            setLayout(new BorderLayout());
            usbImageInfoPanel = new BPanel();

            final JLabel selectFirmwareLbl = new JLabel(SELECT_CONFIGURE_PATH_TXT);
            selectFirmwareLbl.setHorizontalAlignment(JLabel.LEFT);

            usbConfigFileList = new JComboBox(getPreviousConfigValuesForUSB(entryKeySuffix.toString()));
            usbConfigFileList.setEditable(true);
            usbConfigFileList.setToolTipText(CONFIG_SELECTION_TOOLTIP_TXT);

            usbImageInfoPanel.add(selectFirmwareLbl, BPanel.LABEL_CONSTRAINTS);
            usbImageInfoPanel.add(usbConfigFileList, BPanel.TEXT_FILED_CONSTRAINTS);
            usbImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            //Progress Monitoring Bar for usb configure download/upload
            JPanel progressPanel = new JPanel();

            JLabel progressLabel = new JLabel(PROGRESSBAR_TXT, JLabel.RIGHT);
            // Replaces the outer pBar, so once the USB panel is built, the progress of either
            // source is shown on this bar.
            pBar = new JProgressBar(0, 100);
            progressPanel.add(progressLabel);
            progressPanel.add(pBar);

            if (isVFEnabled()) {
                usbFabricIDLbl = new JLabel("Fabric ID");
                usbTemplateLbl = new JLabel("Template Fabric ID");
                usbFabricIDComboBox = new JComboBox(getFIDListForConfigUploadDownload());
                usbFabricIDComboBox.addItemListener(fidComboItemListener);
                usbTemplateTextField = new BTextField();
                usbTemplateTextField.setDocument(new TemplateIdFieldsDocument(usbTemplateTextField));
                usbTemplateTextField.setHelpText(TEMPLATE_ID_TOOLTIP + TEMPLATE_ID_HELP_MSG);

                usbFabricIDComboBox.setToolTipText(FABRIC_ID_TOOLTIP);
                usbTemplateTextField.setToolTipText(TEMPLATE_ID_TOOLTIP);

                usbImageInfoPanel.add(usbFabricIDLbl, BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(usbFabricIDComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

                usbImageInfoPanel.add(usbTemplateLbl, BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(usbTemplateTextField, BPanel.TEXT_FILED_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            }

            add(usbImageInfoPanel, BorderLayout.CENTER);
            add(progressPanel, BorderLayout.SOUTH);

            usbSetTemplateIDFields();
        }

        private Vector<String> getPreviousConfigValuesForUSB(String entryKeySuffix) {
            Vector<String> configVector = new Vector<String>();
            try {
                String[] keys = preferences.keys();
                if (keys != null && keys.length > 0) {
                    for (int i = 0; i < keys.length; i++) {
                        String config = preferences.get(keys[i], "");
                        if (config == null || config.trim().equals(""))
                            continue;
                        if (keys[i].endsWith(entryKeySuffix))
                            configVector.add(preferences.get(keys[i], ""));
                    }
                }
            } catch (BackingStoreException exception) {
                logger.error("ConfigurePanel: Exception in getPreviousConfigValuesForUSB: ", exception.getMessage());
            }

            return configVector;
        }

        /**
         * Uses the same counting scheme as the network store, with keys like 1.USBFileName and the
         * CountOfConfigureUSBFileName counter, also capped at MAX_ENTRIES.
         */
        private void storeCurrentConfigPathForUSB(String filePath) {

            if (getPreviousConfigValuesForUSB(entryKeySuffix.toString()).contains(filePath))
                return;

            int entryCount = 0;

            if (preferences.getInt(PREFERENCE_COUNT_CONFIGURE_USB, 1000) == 1000) {
                // Entry not present, adding first time!
                preferences.put(PREFERENCE_COUNT_CONFIGURE_USB, String.valueOf(++entryCount));
                StringBuffer sb = new StringBuffer(String.valueOf(entryCount));
                sb.append(entryKeySuffix);
                preferences.put(sb.toString(), filePath);
            } else {
                entryCount = preferences.getInt(PREFERENCE_COUNT_CONFIGURE_USB, -1);
                if (entryCount == MAX_ENTRIES)
                    return;
                if (entryCount != -1) {
                    preferences.remove(PREFERENCE_COUNT_CONFIGURE_USB);
                    preferences.put(PREFERENCE_COUNT_CONFIGURE_USB, String.valueOf(++entryCount));
                    StringBuffer sb = new StringBuffer(String.valueOf(entryCount));
                    sb.append(entryKeySuffix);
                    preferences.put(sb.toString(), filePath);
                 }
            }
        }

        private Preferences getPreferences() {
            return preferences;
        }
    }

    /**
     * Reacts to the Network and USB radio buttons by showing the matching input panel. The
     * returned panel is not needed, because getInputPanel handles placement and visibility.
     */
    private class ImageSourceSelectionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            String command = ae.getActionCommand();
            if (command == null)
                return;
            if (command.equals(NETWORK_IN_CAPS)) {
                getInputPanel(NETWORK_IN_CAPS);
            } else if (command.equals(USB_IN_CAPS)) {
                getInputPanel(USB_IN_CAPS); }
        }
    }

    /**
     * VF state is read from the session context on every call, so it reflects the current session
     * rather than the state when the panels were built.
     */
    public boolean isVFEnabled() {
        return  AccessController
                .getContext().getSessionContext().isVFEnabled();

    }

    public boolean isVFSupported() {
        return  AccessController
                .getContext().getSessionContext().isVFSupported();

    }

    public boolean isFCRSupported() {
        return AdvSwitchFactory.getInstance().getSwitch(false)
            .isFCRFeatureSupported();
    }

    /**
     * Shows the template row only for a download to a single fabric ID and hides it when upload is
     * selected. Nothing happens when VF is disabled, so widgets that were never built are not
     * touched.
     */
    private void networkSetTemplateIDFields() {

        if (isVFEnabled()) {
            boolean showTemplateIDFields = fidComboItemListener.shouldDisplayTemplateIdField(networkFabricIDComboBox.getSelectedItem().toString());
            if (configDownloadButton.isSelected()) {
                networkTemplateLbl.setVisible(showTemplateIDFields);
                networkTemplateTextField.setVisible(showTemplateIDFields);
            } else {
                networkTemplateLbl.setVisible(false);
                networkTemplateTextField.setVisible(false);
            }
        }
    }

    /**
     * Same rule as networkSetTemplateIDFields, applied to the USB fabric combo and template row.
     */
    private void usbSetTemplateIDFields() {

        if (isVFEnabled()) {
            boolean showTemplateIDFields = fidComboItemListener.shouldDisplayTemplateIdField(usbFabricIDComboBox.getSelectedItem().toString());
            if (configDownloadButton.isSelected()) {
                usbTemplateLbl.setVisible(showTemplateIDFields);
                usbTemplateTextField.setVisible(showTemplateIDFields);
            } else {
                usbTemplateLbl.setVisible(false);
                usbTemplateTextField.setVisible(false);
            }
        }
    }

    /**
     * Updates the matching template row when a fabric ID entry becomes selected, and ignores
     * deselection events. The upload check is left to shouldDisplayTemplateIdField.
     */
    private class FIDComboSelectionListner implements ItemListener {

        public FIDComboSelectionListner() { }

        public void itemStateChanged(ItemEvent ie) {

            Object source = ie.getSource();

            if (source == networkFabricIDComboBox && ie.getStateChange() == ItemEvent.SELECTED) {
                boolean showTemplateIDField = shouldDisplayTemplateIdField(networkFabricIDComboBox.getSelectedItem().toString());
                networkTemplateTextField.setVisible(showTemplateIDField);
                networkTemplateLbl.setVisible(showTemplateIDField);
            }

            if (source == usbFabricIDComboBox && ie.getStateChange() == ItemEvent.SELECTED) {
                boolean showTemplateField = shouldDisplayTemplateIdField(usbFabricIDComboBox.getSelectedItem().toString());
                usbTemplateTextField.setVisible(showTemplateField);
                usbTemplateLbl.setVisible(showTemplateField);
            }
        }
        /**
         * True only for a concrete fabric ID while upload is not selected. ALL_SWITCHES and
         * ONLY_CHASSIS never show the template field.
         */
        private boolean shouldDisplayTemplateIdField(String comboSelection) {
            boolean shouldDisplay = false;
            if(!(ALL_SWITCHES.equals(comboSelection)) && !(ONLY_CHASSIS.equals(comboSelection))) {
                if (!configUploadButton.isSelected()) {
                    shouldDisplay = true;
                }
            }
            return shouldDisplay;
        }
    }

    /**
     * Limits template IDs to at most three characters and checks every prefix: each must be digits
     * and parse to 1..128. Examples: 12 passes, 129 fails at its full length, and 05 fails because
     * its first prefix, 0, is rejected. Null or empty text is accepted.
     */
    private class TemplateIdFieldsDocument extends BBasicDocument {

		public TemplateIdFieldsDocument(BTextField param) {
			super(param);
			// A limit of three characters covers the largest ID, 128.
			setLimit(3);
		}

		@Override
		public boolean isValid(String toTest) {
			boolean retVal = true;
			if (toTest != null && toTest.length() != 0) {
				String pattern = new String("[0-9]+");
				int length = toTest.length();
				String tempString = "";
				for (int i = 0; i < length; i++) {
					tempString = tempString + toTest.charAt(i);
					if (!Pattern.matches(pattern, tempString)) {
						retVal = false;
						break;
					} else {
						// Because every prefix is parsed, a leading zero and any prefix above 128
						// are rejected at the character where they appear.
						int tempInt = Integer.parseInt(tempString);
						if (tempInt == 0 || tempInt > 128) {
							retVal = false;
							break;
						}
					}
				}
			}
			return retVal;
		}
	}
}
