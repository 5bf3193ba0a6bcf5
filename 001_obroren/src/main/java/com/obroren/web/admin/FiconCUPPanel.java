package com.obroren.web.admin;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A class which display the panel for Ficon CUP
 */
public class FiconCUPPanel extends DocPanel
                           implements SwitchAdminConstantsIf, ChangeListener{
    private final static String DISPLAY_NAME = "FICON CUP";
    private final static String DOC_TIP = "Configure FICON CUP";

    private static Logger logger = WTLoggerFactory.getLogger(FiconCUPPanel.class);

    private final static String DATE_FORMAT = "EEE MMM d  yyyy, hh:mm:ss a zzz";

    private final static int NEW_OP = 0;
    private final static int EDIT_OP = 1;
    private final static int VIEW_OP = 2;

    private final static String FILENAME_CHAR_SET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-";
    private final static String FILENAME_ALT_CHAR_SET =
        "abcdefghijklmnopqrstuvwxyz";

    private final static String LABEL_FMS = "FICON Management Server";
    private final static String LABEL_CUPCFG = "Allow / Prohibit Matrix";
    private final static String LABEL_FMSM = "FICON Management Server Mode";
    private final static String LABEL_MODEREG =
        "FICON Management Server Behavior Control (Mode Register)";
    private final static String LABEL_CODEPAGE = "Code Page";
    private final static String LABEL_CODEPAGE_LANGUAGE =
        "Language used to exchange information with Host Programming: ";
    private final static String LABEL_CDEVICE = "Control Device Allegiance";
    private final static String LABEL_CDEVICE_STATE =
        "Control Device is in ";
    private final static String LABEL_CDEVICE_TIME =
        " since switch time: ";
    private final static String LABEL_DEVROUT_ENABLE = "Enable (Making change requires disabling switch)";
    private final static String TIP_DEVROUT = "Check to enable the port based routing on switch.";

    private final static String LABEL_CUP_LOGICAL = "CUP Logical Paths";
    private final static String LABEL_LINK_INCIDENT = "Link Incident Registered Recipient";
    private final static String LABEL_CUPCFG_FILE = "Allow / Prohibit Matrix Configuration";

    private final static String TIP_FMS =
        "Configure FICON management server";
    private final static String TIP_CUPCFG = "Configure Allow / Prohibit Matrix";
    private final static String TIP_LOGICAL_PATH = "Configure CUP Logical Paths";
    private final static String TIP_LINK_INCIDENT = "Configure Link Incident Registered Recipient";

    private final static String LOGICAL_PATH_PRIMARY = "Set Primary";
    private final static String LOGICAL_PATH_CURRENT = "Set Current";

    private final static String LIRR_LABEL = "Current LIRR device port number: ";
    private final static String LIRR_DEVICE_NOT_CONFIGURED_LABEL = "Current LIRR device port is not configured";
    private final static String LIRR_PORT = "Set Current";
    private final static String RESET = "Reset";

    private final static String LIRR_CONFIRMATION =
        "Do you want to set the current Link Incident Registered Recipient on the selected port?";
    private final static String LIRR_RESET =
        "Do you want to reset the Link Incident Registered Recipient?";
    private final static String LP_CONFIRMATION =
    "Do you want to set the current Logical Path on the selected port?";

    private final static String[] FILE_TABLE_COLUMNS = {"Name", "Description" };
    private final static String IPL_FILE = "IPL";

    public final static String[] ACTIVE_CUPCFG =
        {"Active Configuration*", "Current active configuration on switch"};

    public final static int LIRR_DEVICE_NOT_CONFIGURED = -1;

    // actions for CUP config panel
    public final static int CUPCFG_ACTION_ACTIVATE= 0;
    public final static int CUPCFG_ACTION_EDIT = 1;
    public final static int CUPCFG_ACTION_DELETE = 2;
    public final static int CUPCFG_ACTION_COPY = 3;
    public final static int CUPCFG_ACTION_NEW = 4;

    public final static String[][] CUPCFG_ACTIONS = {
        {"Activate", "activate", "Activate selected configuration"},
        {"Edit...", "edit", "Edit selected configuration"},
        {"Delete", "delete", "Delete selected configuration"},
        {"Copy", "copy", "Copy selected configuration"},
        {"New...", "new", "Create a new configuration"},
    };
    // actions for PDCM port table panel
    public final static int PDCM_ACTION_ACTIVATE = 0;
    public final static int PDCM_ACTION_SAVE = 1;
    public final static int PDCM_ACTION_SAVEAS = 2;
    public final static int PDCM_ACTION_CANCEL = 3;
    public final static int PDCM_ACTION_REFRESH = 4;

    public final static String[][] PDCM_ACTIONS = {
        {"Activate", "activate", "Activate the configuration"},
        {"Save", "save", "Save the configuration"},
        {"Save As...", "save as", "Save as a new configuration"},
        {"Cancel", "cancel", "Cancel editting and close window"},
        {"Refresh", "refresh", "Update view with new date from switch"}
    };

    public final static String CUPCHANGE_MSG =
        "The change will modify FICON parameters.";

    private  FMSPanel fmsPanel;
    private  CUPCfgPanel cfgPanel;
    private  CUPLogicalPath logicalPath;
    private  LinkIncident linkIncident;

    private JPanel buttonPanel;

    private JTabbedPane tabPane;
    private JButton applyButton = null;

    private int preTab;
    private int newTab;

    private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
    private HashMap codePageMap = new HashMap();

    private ImageIcon prohibitIcon;
    private UIContextRenderer r_fmsPanel;
    private UIContextRenderer r_cfgPanel;
    private UIContextRenderer r_applyBtn;
    private UIContextRenderer r_activateBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_copyBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_newBtn;

    public int[] NOT_EDITABLE_COL;
    public String[] NOT_EDITABLE_ROW;
    Component parent;

    IImageManager imageManager = CommonImageManager.getInstance();

    public FiconCUPPanel() {
        super();
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);

        // create code page display strings
        for (int i = 0; i < FULL_CODEPAGES.length; i++) {
            codePageMap.put(FULL_CODEPAGES[i][0],
                FULL_CODEPAGES[i][1] + " -- " + FULL_CODEPAGES[i][0]);
        }
        prohibitIcon = (ImageIcon) imageManager.getIcon(
            "devices/small/prohibit.gif");

        // Everything starts disabled until a switch is connected.
        setFiconCUPEnabled(false);
    }

    private Container getCenterPanel() {
        fmsPanel = new FMSPanel();
        cfgPanel = new CUPCfgPanel();
        logicalPath = new CUPLogicalPath();
        linkIncident = new LinkIncident();

        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        tabPane.addTab(fmsPanel.getDisplayName(), null, fmsPanel, fmsPanel.getTip());
        tabPane.addTab(cfgPanel.getDisplayName(), null, cfgPanel, cfgPanel.getTip());
        tabPane.addTab(logicalPath.getDisplayName(), null, logicalPath, logicalPath.getTip());
        tabPane.addTab(linkIncident.getDisplayName(), null, linkIncident, linkIncident.getTip());

        tabPane.addChangeListener(this);
        return tabPane;
    }

    private JPanel getSouthPanel() {
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(getCommonButtonBorder());
        BitSet mask = getEmptyCommonButtons();
        // Bits 1, 2 and 4 choose which common buttons are added; the button at index 0 is then
        // taken as the Apply button.
        mask.set(1);
        mask.set(2);
        mask.set(4);
        appendCommonButtons(buttonPanel, mask);
        applyButton = (JButton)buttonPanel.getComponent(0);
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(),
            "SA_FiconCUP_FMS_Apply_Btn");
        r_applyBtn.beforeActive();
        return buttonPanel;
    }

  /**
   * Handles a sub tab change: verifies pending changes of the previous tab,
   * saves the selected tab and updates the apply button visibility.
   */
    public void stateChanged(ChangeEvent ce){
        int index = 0;
        preTab = newTab;
        newTab = tabPane.getSelectedIndex();
        int curTab = newTab;
        if(preTab != newTab) {
            // check if the changes has been applied
            try {
                // An out-of-range previous index returns early and skips the button update at the
                // end of the method.
                if (preTab < 0 || preTab > tabPane.getTabCount()) {
                   return ;
                }
                // force to set doc from Panel
                newTab = preTab;
                verifyApplied();
                newTab = curTab;
                preTab = newTab;

                WTPreferences.getInstance().saveTabPreferences(
                    tabPane, "switch.admin.ficoncup.sub.tab.index", newTab);
                if (tabPane.getComponentAt(newTab) instanceof FMSPanel) {
                    setDocFromServer();
                    // Mode register fields 0 to 5 are reloaded from the server copy whenever the
                    // FMS tab is shown again.
                    for (int i = 0; i <= 5; ++i) {
                        FiconCUPDoc ficonCUPDoc = (FiconCUPDoc) getDoc();
                        fmsPanel.setModeRegister(i, ficonCUPDoc.getModeRegField(i));
                    }
                }
            } catch (ChangesNotAppliedException cnae) {
                String testStr = "Changes not applied";
                int option = showDialog(testStr, null);
                // Yes applies the change, and stays on the new tab only if apply returns
                // YES_OPTION; No drops the edits with reset; any other answer goes to the new tab
                // without applying.
                if (option == JOptionPane.YES_OPTION) {
                    // force to set doc from Panel
                    if (apply(null, null, false) != JOptionPane.YES_OPTION) {
                        // move to choosed tab
                        tabPane.setSelectedIndex(newTab);
                    }
                } else if (option == JOptionPane.NO_OPTION){
                    // force to set doc from server
                    reset();
                } else {
                    // move to choosed tab
                    tabPane.setSelectedIndex(newTab);
                }
            } catch(DataFormatException dfe) {
                String testStr = "Changes Not Applied";
                String msg = dfe.getMessage() +
                "\nThe changes can not be saved." +
                "\nDo you want to go back?";
                int option = showDialog(testStr, msg,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE);
                // Any answer except No, including closing the dialog, goes back to the tab that
                // failed checking; No throws away the edits and goes on.
                if (option != JOptionPane.NO_OPTION) {
                    // move to capable tab
                    tabPane.setSelectedIndex(preTab);
                } else {
                    // go forward to choosed tab
                    newTab = curTab;
                    reset();
                }
            }
        }

        // apply button is hidden on the matrix, logical path and link incident tabs
        if (tabPane.getComponentAt(preTab) instanceof CUPCfgPanel ||
            tabPane.getComponentAt(preTab) instanceof CUPLogicalPath ||
            tabPane.getComponentAt(preTab) instanceof LinkIncident) {
            applyButton.setVisible(false);
        } else {
            applyButton.setVisible(true);
        }
        if (tabPane.getComponentAt(preTab) instanceof CUPLogicalPath) {
            logicalPath.refresh();
        } else if (tabPane.getComponentAt(preTab) instanceof LinkIncident) {
            linkIncident.refresh();
        }
        buttonPanel.validate();
        buttonPanel.repaint();
    }


    /**
     * get name, for the tab
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     *  get tip message, for the tab
     */
    public String getTip() {
        return DOC_TIP;
    }


    /**
     * set the doc from panel
     */
    protected void setDocFromPanel() throws DataFormatException {
        try {
            FiconCUPDoc doc = (FiconCUPDoc) this.getDoc();
            if ( doc == null) {
                throw new SwitchException("FICON Allow / Prohibit Matrix Configuration has no data");
            }

            // Without write permission on the FMS panel the doc is not changed, so read-only users
            // cannot change mode or routing.
            if (!r_fmsPanel.getPermission().isWritable()) {
                return ;
            }

            // Only the FMS tab sends values into the doc; the other tabs change nothing here.
            if (tabPane.getComponentAt(preTab) instanceof FMSPanel) {
                doc.setFmsMode(fmsPanel.getFmsMode());
                for (int i = 0; i <= 5; ++i) {
                      doc.setModeRegField(i, fmsPanel.getModeRegister(i));
                }
                doc.setDeviceRouting(fmsPanel.getDeviceRouting());
            }
        } catch (Exception e) {
            logger.error("FiconCUPPanel: Exception in setDocFromPanel", e);
            throw new DataFormatException(e.getMessage());
        }
    }

    /**
     * apply changes to switch
     */
     protected int apply() {
        int ret = 0;
        try {
            ret = super.apply();
            if(ret == JOptionPane.OK_OPTION) {
                refresh();
            }
            return ret;
        } finally {
            // A return of -7 leaves the panel as it is; any other result reloads the panel from
            // the doc, even when apply throws.
            if (ret != -7) {
                setPanelFromDoc();
            }
        }
     }

     protected void refresh() {
        super.refresh();
        if (tabPane.getComponentAt(tabPane.getSelectedIndex()) instanceof CUPLogicalPath) {
            logicalPath.refresh();
        } else if (tabPane.getComponentAt(tabPane.getSelectedIndex()) instanceof LinkIncident) {
            linkIncident.refresh();
        }
        buttonPanel.validate();
        buttonPanel.repaint();
     }

    /**
     * set the panel by doc
     */
    public void setPanelFromDoc() {
        try {
            restoreSubTabIndex();
            FiconCUPDoc doc = (FiconCUPDoc) this.getDoc();
            if ( doc == null) {
                throw new SwitchException("FICON Allow / Prohibit Matrix Configuration has no data");
            }
            int maxCupPorts = doc.getMaxCupPorts();
            // Both arrays are sized by the doc's CUP port count; row labels are the port numbers
            // in upper-case hex, so 126 gives "7E".
            NOT_EDITABLE_COL = new int[maxCupPorts];
            NOT_EDITABLE_ROW = new String[maxCupPorts];
            fmsPanel.setFmsMode(doc.getFmsMode());
            for (int i = 0; i <= 5; ++i) {
                fmsPanel.setModeRegister(i, doc.getModeRegField(i));
            }
            fmsPanel.setCodePage(doc.getCodePage());
            // device state
            fmsPanel.setDeviceState(doc.getDeviceState(),
                    doc.getDeviceStateTime());
            fmsPanel.setDeviceRouting(doc.getDeviceRouting());
            fmsPanel.setRoutingChangeabled(doc.getRoutingChangeable());
            cfgPanel.setCfgFiles(doc.getCfgFiles());
            for (int i = 0; i < maxCupPorts; ++i) {
                NOT_EDITABLE_COL[i] = doc.getCupPort(i);
                NOT_EDITABLE_ROW[i] = Integer.toHexString(NOT_EDITABLE_COL[i]).toUpperCase();
            }
            cfgPanel.setMaxFileNum(doc.getMaxFileNum());

            r_fmsPanel.render();
            r_cfgPanel.render();
        } catch (SwitchException se) {
            logger.error("FiconCUPPanel: Exception in setPanelFromDoc", se);
        } finally {
            validate();
        }
    }


    /**
     * enable all config when switch connected
     */
    public void setFiconCUPEnabled(boolean enabled) {
        fmsPanel.setCfgEnabled(enabled);
        cfgPanel.setCfgEnabled(enabled);
        logicalPath.setCfgEnabled(enabled);
        linkIncident.setCfgEnabled(enabled);
    }

    private void validateCUPFile(String name, String desc) throws Exception {
        // Later name checks overwrite msg, so only the last failing name rule is shown;
        // description errors are appended to it.
        String msg = "";

       // check length of the name
        if (name.length() < 1 ) {
            msg = "Allow / Prohibit Matrix configuration file name cannot be empty.\n";
        }

       // check length of the name
        if (name.length() > 8) {
            msg = "Allow / Prohibit Matrix configuration file name cannot exceed " +
                  "8 characters.\n";
        }
        // check character set of the name
        for (int i = 0; i < name.length(); i++) {
            if (FILENAME_CHAR_SET.indexOf(String.valueOf(name.charAt(i))) < 0 &&
                FILENAME_ALT_CHAR_SET.indexOf(String.valueOf(name.charAt(i))) < 0) {
                msg = "Allow / Prohibit Matrix configuration file name's character must be in" +
                    " [(A-Z)(0-9)(a-z)_-].\n";
                break;
            }
        }

        // check reserved keyword for the name
        if (name.equals(IPL_FILE)) {
            msg = "Allow / Prohibit Matrix configuration file name cannot be reserved file IPL.\n";
        }

        // check reserved active configuration name
        if (name.indexOf(ACTIVE_CUPCFG[0]) >= 0) {
            msg = "Allow / Prohibit Matrix configuration file name cannot be reserved " +
            ACTIVE_CUPCFG[0] + ".\n";
        }

        // check length of the description
        if (desc.length() < 1) {
            msg += "Allow / Prohibit Matrix configuration file description cannot be empty.\n";
        }

       // check length of the description
        if (desc.length() > 24) {
            msg += "Allow / Prohibit Matrix configuration file description cannot exceed " +
            "24 characters.\n";
        }

        FiconCUPDoc doc =  (FiconCUPDoc) getBackupDoc();
        // When the file limit is reached, only a name that already exists, which is an overwrite,
        // is allowed. The message says 15, but the limit used here comes from the doc.
        if (doc.getTotalFileNum() >= doc.getMaxFileNum()) {
            ArrayList list =  doc.getCfgFiles();
            int i = 0;
            while (i < list.size() &&
               !((String[])list.get(i))[0].equals(name)) { i++; }
            if (i >= list.size()) {
                msg = "Cannot create the configuration file as a maximum of " +
                    "only 15 files can be created.\n";
            }
        }

        if (msg != null && msg.length() > 0) {
            logger.error("FiconCUPPanel: Exception in validateCUPFile", msg);
            throw new Exception(msg);
        }
    }

    /**
     * Get Ficon CUP info from PDCM
     */
    private Object pdcmGet(String fileName) {
        try {
            DocClient client = getSwitchClient();
            Iterator iter = null;
            int totalPorts = 0;

            HashMap map = null;
            ArrayList cupPortList = new ArrayList();


            // The active configuration and a null name both request cupPdcm.html with no file
            // parameter; any other name is URL-encoded as UTF-8.
            if (fileName != null && !fileName.equals(ACTIVE_CUPCFG[0])) {
                iter = client.doGet("cupPdcm.html?file=" + URLEncoder.encode(fileName, "UTF-8"));
            } else {
                iter = client.doGet("cupPdcm.html");
            }
            if (iter == null || !iter.hasNext()) {
                throw new SwitchException("No Allow / Prohibit Matrix" +
                "configuration from switch\n");
            }

            String codePage = null;
            String switchName = null;
            while (iter.hasNext()) {
                map = (HashMap) iter.next();
                int code = client.getErrorCode(map);
                String msg = client.getErrorMessage(map);
                // A negative error code in any reply map aborts the whole read, and the message
                // says "create" for a null file name and "edit" otherwise.
                if (code < 0) {
                    msg = msg + "Cannot " +
                    (fileName == null ? "create" : "edit") +
                        " Allow/Prohibit Matrix file configuration";
                    throw new SwitchException(msg);
                }

                ArrayList argv = (ArrayList)map.get("argv");
                try {
                    if ("PDCM".equals(argv.get(0))) {
                        totalPorts =
                        Integer.parseInt((String)map.get("totalNumPdcmPorts"));
                        codePage = (String)map.get("codePageId");
                        switchName = (String)map.get("switchName");
                        //when port count is 256 i.e. number of ports used
                        //latter would be 256 - 2 FICON CUP ports
                        if (totalPorts == 256) {
                            totalPorts -= 2;
                        }
                        // when creating a new file codepage is not
                        // initialised or is wrong
                        if (codePage == null) {
                            codePage =
                            ((FiconCUPDoc) getBackupDoc()).getCodePage();
                        }
                        if(codePage == null) {
                            codePage = "";
                        }
                        if(switchName == null) {
                            switchName = "";
                        }
                    } else if (map.containsKey("areaId") && Integer.parseInt((String) map.get("areaId")) !=254 && Integer.parseInt((String) map.get("areaId"))!=255) {
                        // filter out invalid port numbers 254 and 255 to prevent entry in Prohibit table
                        // store each cup port
                        cupPortList.add(map);
                    }
                } catch(Exception e) {
                    logger.error("FiconCUPPanel: Exception in Allow/Prohibt Matrix Get", e);
                }
            }
            // build the port info entries from the stored cup ports
            ArrayList ports = new ArrayList();
            for (int i = 0; i < cupPortList.size(); i++) {
                map = (HashMap) cupPortList.get(i);
                ArrayList argv = (ArrayList)map.get("argv");

                try {
                    if ("PORT".equals(argv.get(0))) {
                        // A row with a non-numeric argv entry, area id or blocked flag, or a
                        // missing port name, throws into the catch below, so that port is logged
                        // and left out of the list.
                        Integer uPort = new Integer(((String)argv.get(1)).trim());
                        Integer port =  new Integer(((String)argv.get(2)).trim());
                        Integer logicalAddress =  new Integer(((String)map.get("areaId")).trim());
                        String portLabel = ((String)map.get("portName")).trim();
                        Boolean ficonSupported = new Boolean((String)map.get("ficonSupported"));
                        Boolean blocked = new Boolean(Integer.parseInt(((String)map.get("isBlocked")).trim()) == 1);
                        BitSet prohibitBmp = new BitSet(totalPorts);

                        Object[] portInfo = new Object[8];
                        portInfo[0] = uPort;
                        portInfo[1] = port;
                        portInfo[2] = portLabel;
                        portInfo[3] = logicalAddress;
                        portInfo[7] = ficonSupported;

                        // A null fileName means a new file: blocked and locked are false and the
                        // bitmap stays empty, and the prohibitPorts field is not read.
                        if(fileName != null) {
                            StringTokenizer prohibitPorts =
                            new StringTokenizer((String)map.get("prohibitPorts"), ",");

                            int prohibitPort;
                            while (prohibitPorts.hasMoreTokens()) {
                                try {
                                    prohibitPort =
                                    Integer.parseInt(prohibitPorts.nextToken().trim());
                                    // Entries at or past totalPorts stop the scan for the rest of
                                    // the list, while negative entries are only skipped; a token
                                    // that fails to parse is logged and the next one is still
                                    // read.
                                    if (prohibitPort < totalPorts) {
                                        if (prohibitPort < 0) {
                                            continue;
                                        }
                                        // set related prohibitted ports
                                        prohibitBmp.set(prohibitPort);
                                    } else {
                                        break;
                                    }
                                } catch (Exception e) {
                                    logger.error("FiconCUPPanel: Exception in Get", e);
                                }
                            }
                            portInfo[4] = blocked;
                            portInfo[5] = prohibitBmp;
                            if (NOT_EDITABLE_COL.length > 0) {
                                // The row is locked when it prohibits every port, or every port
                                // but the first CUP port; length() > index means some bit past
                                // that port is set. Example: totalPorts 254, cardinality 253, bit
                                // NOT_EDITABLE_COL[0] clear gives true.
                                portInfo[6] =
                                new Boolean(prohibitBmp.cardinality() != 0 &&
                                    (prohibitBmp.cardinality() == totalPorts ||
                                        ((prohibitBmp.length() > NOT_EDITABLE_COL[0]) &&
                                        (totalPorts - prohibitBmp.cardinality() == 1) &&
                                        !prohibitBmp.get(NOT_EDITABLE_COL[0]))));
                            } else {
                                // With no CUP ports known, 0x7e is checked in place of
                                // NOT_EDITABLE_COL[0]; the rule is otherwise the same as in the
                                // branch above.
                                portInfo[6] =
                                new Boolean(prohibitBmp.cardinality() != 0 &&
                                    (prohibitBmp.cardinality() == totalPorts ||
                                        ((prohibitBmp.length() > 0x7e) &&
                                            (totalPorts - prohibitBmp.cardinality() == 1) &&
                                                !prohibitBmp.get(0x7e))));
                            }
                        } else {
                            portInfo[4] = new Boolean(false);
                            portInfo[6] = new Boolean(false);
                            portInfo[5] = prohibitBmp;
                        }
                        ports.add(portInfo);
                    }
                } catch (Exception e) {
                    logger.error("FiconCUPPanel: Exception in " +
                    "Allow / Prohibit matrix Get", e);
                }
            }
            // The result map holds the port count, code page, switch name and one Object[8] per
            // port: unaddressed port, port, label, area id, blocked, prohibit bitmap, locked flag
            // and FICON support.
            HashMap hm = new HashMap();
            hm.put("totalNumPdcmPorts", new Integer(totalPorts));
            hm.put("currentCodePage", codePage);
            hm.put("switchName", switchName);
            hm.put("ports", ports);

            return hm;
        }catch(Exception e){
            logger.error("FiconCUPPanel: Exception in Allow / Prohibit matrix Get", e);
            return e;
        }

    }

    //****************************************************************
    //method to change lower case to upper case
    //****************************************************************
    public String changeToUpperCase(String name){
        String result = name;
        int hasLowerCase = 0;
        // Any lower-case character makes the whole name upper case, and the user is told the new
        // name.
        for(int i=0; i<name.length(); i++){
            if(Character.isLowerCase(name.charAt(i)))
                hasLowerCase = 1;
        }

        if(hasLowerCase == 1){
            result = name.toUpperCase();
            String msg_1 = "Allow / Prohibit Matrix configuration file name's character must be in" +
                    " [(A-Z)(0-9)_-].\n";
            String msg_2 = "The filename \"" + name + "\" will be changed to \"" +
                    result + "\".";
            JOptionPane.showMessageDialog(this, msg_1 + msg_2, "Information",
                    JOptionPane.INFORMATION_MESSAGE);
        }
        return result;
    }

}
