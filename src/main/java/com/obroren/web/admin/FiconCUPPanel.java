package com.obroren.web.admin;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BDialog;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.access.PermissionType;
import com.obroren.util.TableHdRenderer;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.gui.table.BevelArrowIcon;
import com.obroren.web.eventview.SortableTableModel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import com.obroren.wtcommon.gui.AwtUtil;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A class which display the panel for Ficon CUP
 */
public class FiconCUPPanel extends DocPanel
                           implements SwitchAdminConstantsIf, ChangeListener{
    /**
     * Returned by getDisplayName and getTip, which supply the label and tooltip of this panel's
     * own tab in its parent.
     */
    private final static String DISPLAY_NAME = "FICON CUP";
    private final static String DOC_TIP = "Configure FICON CUP";

    /**
     * One logger shared by the outer panel and every nested class below; the nested classes call
     * it as logger or FiconCUPPanel.logger.
     */
    private static Logger logger = WTLoggerFactory.getLogger(FiconCUPPanel.class);

    /**
     * Pattern behind the dateFormat field, giving weekday, month, day, year, 12-hour time with
     * AM/PM marker and time zone.
     */
    private final static String DATE_FORMAT = "EEE MMM d  yyyy, hh:mm:ss a zzz";

    /**
     * Operation codes handed to PdcmDialog; its initComponents switches on them to choose
     * NEW_OP_OPTIONS, EDIT_OP_OPTIONS or EDITACTIVE_OP_OPTIONS, or VIEW_OP_OPTIONS, and so which
     * PDCM_ACTIONS buttons appear.
     */
    private final static int NEW_OP = 0;
    private final static int EDIT_OP = 1;
    private final static int VIEW_OP = 2;

    /**
     * validateCUPFile accepts a name character when it appears in this set or in the lower-case
     * set below; for example "CFG_1" passes, while "CFG.1" fails at the dot.
     */
    private final static String FILENAME_CHAR_SET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-";
    /**
     * Lower-case letters are accepted by validateCUPFile, but CUPFilePanel runs changeToUpperCase
     * on the name before validating it, so saved names reach the switch upper-cased.
     */
    private final static String FILENAME_ALT_CHAR_SET =
        "abcdefghijklmnopqrstuvwxyz";

    /**
     * Display strings for the sub-panels; the panels below build their labels, titles and tooltips
     * from string literals with the same wording.
     */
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

    /**
     * Prefix for the LinkIncident label; the port number follows in decimal and then in hex, for
     * example "...: 20(0x14)".
     */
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

    /**
     * Column headers of the configuration file table in CUPCfgPanel; getCfgName reads the selected
     * file name from column 0.
     */
    private final static String[] FILE_TABLE_COLUMNS = {"Name", "Description" };
    /**
     * Reserved file name; validateCUPFile rejects an exact, case-sensitive match, and the file
     * table lists this entry second, right after the active configuration row.
     */
    private final static String IPL_FILE = "IPL";

    /**
     * Row {name, description} always placed first in the file table; its name acts as a pseudo
     * file name that pdcmGet treats like null (no file parameter) and that copyCfg turns into
     * null.
     */
    public final static String[] ACTIVE_CUPCFG =
        {"Active Configuration*", "Current active configuration on switch"};

    /**
     * Same value that LinkIncident compares lirrPortNumber against and that its Reset action
     * writes as the string "-1".
     */
    public final static int LIRR_DEVICE_NOT_CONFIGURED = -1;

    // actions for CUP config panel
    public final static int CUPCFG_ACTION_ACTIVATE= 0;
    /**
     * Indices of the CUP configuration actions; each one selects both a row of CUPCFG_ACTIONS and
     * the matching entry of CUPCFG panel's buttons array.
     */
    public final static int CUPCFG_ACTION_EDIT = 1;
    public final static int CUPCFG_ACTION_DELETE = 2;
    public final static int CUPCFG_ACTION_COPY = 3;
    public final static int CUPCFG_ACTION_NEW = 4;

    /**
     * Each row is {button label, action string written into the FILE section, tooltip}; the row
     * order must follow the CUPCFG_ACTION_* indices, because CUPCfgPanel pairs buttons[i] with
     * CUPCFG_ACTIONS[i] and actionPerformed dispatches on buttons[index].
     */
    public final static String[][] CUPCFG_ACTIONS = {
        {"Activate", "activate", "Activate selected configuration"},
        {"Edit...", "edit", "Edit selected configuration"},
        {"Delete", "delete", "Delete selected configuration"},
        {"Copy", "copy", "Copy selected configuration"},
        {"New...", "new", "Create a new configuration"},
    };
    // actions for PDCM port table panel
    public final static int PDCM_ACTION_ACTIVATE = 0;
    /**
     * Indices into PDCM_ACTIONS; the option arrays in PdcmDialog list these numbers to say which
     * buttons a dialog gets.
     */
    public final static int PDCM_ACTION_SAVE = 1;
    public final static int PDCM_ACTION_SAVEAS = 2;
    public final static int PDCM_ACTION_CANCEL = 3;
    public final static int PDCM_ACTION_REFRESH = 4;

    /**
     * Column 0 is both the button label and the action command that PdcmDialog.actionPerformed
     * compares; column 1 is the action value posted in the FILE section, so Save As posts
     * "action=save as".
     */
    public final static String[][] PDCM_ACTIONS = {
        {"Activate", "activate", "Activate the configuration"},
        {"Save", "save", "Save the configuration"},
        {"Save As...", "save as", "Save as a new configuration"},
        {"Cancel", "cancel", "Cancel editting and close window"},
        {"Refresh", "refresh", "Update view with new date from switch"}
    };

    public final static String CUPCHANGE_MSG =
        "The change will modify FICON parameters.";

    /**
     * The four sub-panels, created in getCenterPanel; setFiconCUPEnabled reaches all of them, so
     * they must exist before the constructor calls it.
     */
    private  FMSPanel fmsPanel;
    private  CUPCfgPanel cfgPanel;
    private  CUPLogicalPath logicalPath;
    private  LinkIncident linkIncident;

    /**
     * Right-aligned bar of common buttons built by getSouthPanel; stateChanged and refresh
     * validate and repaint it after toggling the apply button.
     */
    private JPanel buttonPanel;

    private JTabbedPane tabPane;
    /**
     * Taken from component 0 of buttonPanel after appendCommonButtons; stateChanged hides it while
     * the matrix, logical path or link incident tab is shown.
     */
    private JButton applyButton = null;

    /**
     * Tab indices kept across stateChanged calls: preTab is the tab being left and newTab the tab
     * chosen; setDocFromPanel and the apply-button logic read preTab.
     */
    private int preTab;
    private int newTab;

    private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
    /**
     * Maps a five-digit code page id to "description -- id"; filled from FULL_CODEPAGES in the
     * constructor and read by FMSPanel.setCodePage and PdcmDialog.setCodePage.
     */
    private HashMap codePageMap = new HashMap();

    /**
     * Image drawn in checked prohibit cells; setTotalPorts hands it to the prohibit table renderer
     * and editor.
     */
    private ImageIcon prohibitIcon;
    /**
     * Permission renderers: r_fmsPanel is created in FMSPanel.initComponents, r_cfgPanel and the
     * five button renderers in CUPCfgPanel.initComponents, and r_applyBtn in getSouthPanel.
     */
    private UIContextRenderer r_fmsPanel;
    private UIContextRenderer r_cfgPanel;
    private UIContextRenderer r_applyBtn;
    private UIContextRenderer r_activateBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_copyBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_newBtn;

    /**
     * CUP port numbers copied from the document by setPanelFromDoc; they are prohibit-table
     * columns that shouldEnableCell locks. Null until that first call, yet pdcmGet and PdcmDialog
     * read its length.
     */
    public int[] NOT_EDITABLE_COL;
    /**
     * The same CUP port numbers as upper-case hex strings, for example 200 gives "C8";
     * isRowEditable compares them with a row's Port Area text to lock whole rows.
     */
    public String[] NOT_EDITABLE_ROW;
    /**
     * Owner component for the licence error dialog shown by FmsModeActionListener.
     */
    Component parent;

    IImageManager imageManager = CommonImageManager.getInstance();

    /**
     * Builds the tab pane and the button bar, then the code page map and the prohibit icon, and
     * finally disables all sub-panels; setPanelFromDoc later enables them when the document's FMS
     * mode is on.
     */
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
        // The cast assumes getIcon returns an ImageIcon; IconCheckBox and ColorIcon later read its
        // width and height.
        prohibitIcon = (ImageIcon) imageManager.getIcon(
            "devices/small/prohibit.gif");

        // Runs after getCenterPanel has created the four sub-panels, which this call needs.
        setFiconCUPEnabled(false);
    }

    /**
     * Tab positions follow the addTab order: 0 management server, 1 matrix, 2 logical paths, 3
     * link incident. stateChanged and refresh find panels by instanceof on getComponentAt, not by
     * position.
     */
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

        // The listener is attached after all tabs are added, so the selection change caused by
        // adding the first tab does not reach stateChanged; newTab keeps its initial 0, which
        // matches that first selection.
        tabPane.addChangeListener(this);
        return tabPane;
    }

    /**
     * Bits 1, 2 and 4 of the mask choose which common buttons appendCommonButtons adds; the code
     * relies on the first component it adds being the apply button.
     */
    private JPanel getSouthPanel() {
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(getCommonButtonBorder());
        BitSet mask = getEmptyCommonButtons();
        mask.set(1);
        mask.set(2);
        mask.set(4);
        appendCommonButtons(buttonPanel, mask);
        applyButton = (JButton)buttonPanel.getComponent(0);
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(),
            "SA_FiconCUP_FMS_Apply_Btn");
        // The apply button is tied to the "SA_FiconCUP_FMS_Apply_Btn" permission key; finalize
        // calls afterDeactive on the same renderer.
        r_applyBtn.beforeActive();
        return buttonPanel;
    }

  /**
   * Handles a sub tab change: verifies pending changes of the previous tab,
   * saves the selected tab and updates the apply button visibility.
   */
    public void stateChanged(ChangeEvent ce){
        int index = 0;
        // preTab takes the tab that was selected before this event and newTab the tab now
        // selected; when they match, only the apply-button and refresh logic below runs.
        preTab = newTab;
        newTab = tabPane.getSelectedIndex();
        int curTab = newTab;
        if(preTab != newTab) {
            // check if the changes has been applied
            try {
                // An out-of-range previous index stops the handler here, skipping the apply-button
                // update as well.
                if (preTab < 0 || preTab > tabPane.getTabCount()) {
                   return ;
                }
                // force to set doc from Panel
                newTab = preTab;
                // newTab is set back to the tab being left while verifyApplied runs, then
                // restored, and preTab is made equal to the new tab. After a clean check preTab
                // therefore names the newly selected tab, which the apply-button test below relies
                // on.
                verifyApplied();
                newTab = curTab;
                preTab = newTab;

                // The chosen sub-tab index is saved under the key that restoreSubTabIndex later
                // reads.
                WTPreferences.getInstance().saveTabPreferences(
                    tabPane, "switch.admin.ficoncup.sub.tab.index", newTab);
                // Entering the management server tab reloads the document from the switch and
                // copies mode register fields 0 through MAX_AID_MREG, inclusive, into the
                // checkboxes.
                if (tabPane.getComponentAt(newTab) instanceof FMSPanel) {
                    setDocFromServer();
                    for (int i = 0; i <= MAX_AID_MREG; ++i) {
                        FiconCUPDoc ficonCUPDoc = (FiconCUPDoc) getDoc();
                        fmsPanel.setModeRegister(i, ficonCUPDoc.getModeRegField(i));
                    }
                }
            } catch (ChangesNotAppliedException cnae) {
                // Reached when verifyApplied finds unapplied edits. newTab still holds the tab
                // being left at this point, because the exception skipped the lines that restore
                // it, so setSelectedIndex(newTab) selects that tab again.
                String testStr = "Changes not applied";
                int option = showDialog(testStr, null);
                // Yes applies the edits and stays on the old tab unless apply returns YES_OPTION;
                // No discards them with reset; any other answer returns to the old tab.
                // setSelectedIndex fires stateChanged again, and that nested call finds preTab
                // equal to newTab.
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
                // Reached when the panel content cannot be turned into document data; the dialog
                // asks whether to go back.
                String testStr = "Changes Not Applied";
                String msg = dfe.getMessage() +
                "\nThe changes can not be saved." +
                "\nDo you want to go back?";
                int option = showDialog(testStr, msg,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE);
                // Any answer other than No, closing the dialog included, selects the old tab
                // again; No discards the edits with reset and lets the new selection stand.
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
            // preTab names the new tab after a clean check, or the old tab when an exception path
            // ran, so the button follows whichever tab preTab points at.
            applyButton.setVisible(false);
        } else {
            applyButton.setVisible(true);
        }
        // Logical path and link incident data is reloaded each time those tabs become current,
        // since neither comes from the document.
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
        // Every failure, including the missing-document case just below, is caught at the end of
        // this method and rethrown as a DataFormatException carrying the original message.
        try {
            FiconCUPDoc doc = (FiconCUPDoc) this.getDoc();
            if ( doc == null) {
                throw new SwitchException("FICON Allow / Prohibit Matrix Configuration has no data");
            }

            // Without write permission on the management server panel nothing is copied, so
            // read-only users never change the document.
            if (!r_fmsPanel.getPermission().isWritable()) {
                return ;
            }

            // Only the management server tab feeds the document; mode register fields are copied
            // for indices 0 through MAX_AID_MREG inclusive, matching the loops in stateChanged and
            // setPanelFromDoc.
            if (tabPane.getComponentAt(preTab) instanceof FMSPanel) {
                doc.setFmsMode(fmsPanel.getFmsMode());
                for (int i = 0; i <= MAX_AID_MREG; ++i) {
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
        // ret starts at 0 so that, if super.apply throws, the finally block still rebuilds the
        // panels before the exception leaves; an OK result also runs refresh. Only a return value
        // of -7 skips setPanelFromDoc.
        int ret = 0;
        try {
            ret = super.apply();
            if(ret == JOptionPane.OK_OPTION) {
                refresh();
            }
            return ret;
        } finally {
            if (ret != -7) {
                setPanelFromDoc();
            }
        }
     }

     /**
      * After the inherited refresh, the selected sub-tab is reloaded when it is the logical path
      * or link incident panel, because their tables read their own factories rather than the
      * document.
      */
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
        // restoreSubTabIndex runs first, and a change of selected tab here fires stateChanged. A
        // missing document raises a SwitchException that is only logged, so the panels keep their
        // previous content and NOT_EDITABLE_COL keeps its earlier value.
        try {
            restoreSubTabIndex();
            FiconCUPDoc doc = (FiconCUPDoc) this.getDoc();
            if ( doc == null) {
                throw new SwitchException("FICON Allow / Prohibit Matrix Configuration has no data");
            }
            int maxCupPorts = doc.getMaxCupPorts();
            // Both arrays are replaced on every call and sized by the document's CUP port count; a
            // count of zero leaves them empty, which the matrix code checks through their length.
            NOT_EDITABLE_COL = new int[maxCupPorts];
            NOT_EDITABLE_ROW = new String[maxCupPorts];
            // setFmsMode also calls setFiconCUPEnabled with the same flag, so the document's FMS
            // mode decides whether all four sub-panels are enabled.
            fmsPanel.setFmsMode(doc.getFmsMode());
            for (int i = 0; i <= MAX_AID_MREG; ++i) {
                fmsPanel.setModeRegister(i, doc.getModeRegField(i));
            }
            fmsPanel.setCodePage(doc.getCodePage());
            // device state
            fmsPanel.setDeviceState(doc.getDeviceState(),
                    doc.getDeviceStateTime());
            fmsPanel.setDeviceRouting(doc.getDeviceRouting());
            fmsPanel.setRoutingChangeabled(doc.getRoutingChangeable());
            // setCfgFiles rebuilds the file table and removes the IPL entry from the list it
            // receives.
            cfgPanel.setCfgFiles(doc.getCfgFiles());
            for (int i = 0; i < maxCupPorts; ++i) {
                // For example a CUP port number 200 is stored as 200 here and as "C8" in
                // NOT_EDITABLE_ROW.
                NOT_EDITABLE_COL[i] = doc.getCupPort(i);
                NOT_EDITABLE_ROW[i] = Integer.toHexString(NOT_EDITABLE_COL[i]).toUpperCase();
            }
            cfgPanel.setMaxFileNum(doc.getMaxFileNum());

            // Permission renderers run last, so they can override the enabled states and values
            // just set.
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
        // Disabling the management server panel also reloads its mode register checkboxes from the
        // backup document, discarding edits in the view.
        fmsPanel.setCfgEnabled(enabled);
        cfgPanel.setCfgEnabled(enabled);
        logicalPath.setCfgEnabled(enabled);
        linkIncident.setCfgEnabled(enabled);
    }

    /**
     * Name checks assign msg while description checks append to it, so the thrown text holds at
     * most one name message followed by any description messages. For example an empty name and an
     * empty description give "name cannot be empty" then "description cannot be empty".
     */
    private void validateCUPFile(String name, String desc) throws Exception {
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

        // When the backup document already holds its maximum number of files, only a name already
        // in its file list is allowed. For example with a maximum of 15 and 15 files present, an
        // existing name passes and "NEW" is rejected; this message replaces all earlier ones.
        FiconCUPDoc doc =  (FiconCUPDoc) getBackupDoc();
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

        // Any collected message makes the method throw, and CUPFilePanel shows that message and
        // keeps its dialog open.
        if (msg != null && msg.length() > 0) {
            logger.error("FiconCUPPanel: Exception in validateCUPFile", msg);
            throw new Exception(msg);
        }
    }

    /**
     * Get Ficon CUP info from PDCM
     */
    private Object pdcmGet(String fileName) {
        // Never throws: the result is either a HashMap with keys totalNumPdcmPorts,
        // currentCodePage, switchName and ports, or the Exception that stopped the fetch. It
        // performs network I/O, so callers run it inside SwingWorker.construct.
        try {
            DocClient client = getSwitchClient();
            Iterator iter = null;
            int totalPorts = 0;

            HashMap map = null;
            ArrayList cupPortList = new ArrayList();


            // A null name and the active-configuration pseudo name both request the switch's
            // current matrix, without a file parameter; any other name is URL-encoded into the
            // query.
            if (fileName != null && !fileName.equals(ACTIVE_CUPCFG[0])) {
                iter = client.doGet("cupPdcm.html?file=" + URLEncoder.encode(fileName, "UTF-8"));
            } else {
                iter = client.doGet("cupPdcm.html");
            }
            // An empty or null reply becomes a SwitchException, which the outer catch returns to
            // the caller.
            if (iter == null || !iter.hasNext()) {
                throw new SwitchException("No Allow / Prohibit Matrix" +
                "configuration from switch\n");
            }

            String codePage = null;
            String switchName = null;
            // First pass over the reply: a negative error code in any map aborts the whole fetch,
            // with the message naming create when fileName is null and edit otherwise.
            while (iter.hasNext()) {
                map = (HashMap) iter.next();
                int code = client.getErrorCode(map);
                String msg = client.getErrorMessage(map);
                if (code < 0) {
                    msg = msg + "Cannot " +
                    (fileName == null ? "create" : "edit") +
                        " Allow/Prohibit Matrix file configuration";
                    throw new SwitchException(msg);
                }

                ArrayList argv = (ArrayList)map.get("argv");
                try {
                    // The map whose argv starts with "PDCM" carries the header values; a reported
                    // count of 256 is stored as 254, and missing code page and switch name values
                    // fall back to the backup document's code page and then to empty strings.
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
            // Second pass: only queued maps whose argv starts with "PORT" become rows; argv[1] is
            // the slot and argv[2] the port number, while the area id, name, FICON support and
            // block flag come from named keys.
            for (int i = 0; i < cupPortList.size(); i++) {
                map = (HashMap) cupPortList.get(i);
                ArrayList argv = (ArrayList)map.get("argv");

                try {
                    if ("PORT".equals(argv.get(0))) {
                        Integer uPort = new Integer(((String)argv.get(1)).trim());
                        Integer port =  new Integer(((String)argv.get(2)).trim());
                        Integer logicalAddress =  new Integer(((String)map.get("areaId")).trim());
                        String portLabel = ((String)map.get("portName")).trim();
                        Boolean ficonSupported = new Boolean((String)map.get("ficonSupported"));
                        Boolean blocked = new Boolean(Integer.parseInt(((String)map.get("isBlocked")).trim()) == CUPPORT_BLOCKED);
                        BitSet prohibitBmp = new BitSet(totalPorts);

                        // Each row is an Object[8] addressed through the PORTFIELD_* and PORT_*
                        // constants. Elsewhere this class also reads rows by literal index: 2 the
                        // name, 3 the area id, 4 the block flag, 5 the prohibit BitSet and 6 the
                        // prohibit-all flag.
                        Object[] portInfo = new Object[8];
                        portInfo[PORTFIELD_SLOT] = uPort;
                        portInfo[PORTFIELD_PORTNUM] = port;
                        portInfo[PORTFIELD_NAME] = portLabel;
                        portInfo[PORTFIELD_AREAID] = logicalAddress;
                        portInfo[PORT_FICON_SUPPORTED] = ficonSupported;

                        // Prohibit lists are parsed only when editing a named or active
                        // configuration; a new configuration starts with every row unblocked,
                        // unprohibited and with an empty BitSet.
                        if(fileName != null) {
                            StringTokenizer prohibitPorts =
                            new StringTokenizer((String)map.get("prohibitPorts"), ",");

                            int prohibitPort;
                            // Negative numbers are skipped and the first number at or above
                            // totalPorts ends the parse. For example "3,10,300" with totalPorts
                            // 254 sets bits 3 and 10 and never reads further; an unparsable token
                            // is logged and skipped.
                            while (prohibitPorts.hasMoreTokens()) {
                                try {
                                    prohibitPort =
                                    Integer.parseInt(prohibitPorts.nextToken().trim());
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
                            portInfo[PORTFIELD_BLOCK] = blocked;
                            portInfo[PORTFIELD_PROHIBITS] = prohibitBmp;
                            // The row's prohibit-all flag is true when its BitSet is not empty and
                            // either every column is set or exactly one is missing, that one being
                            // NOT_EDITABLE_COL[0]. For example totalPorts 4, CUP column 2 and bits
                            // {0,1,3}: cardinality 3, 4 - 3 = 1, length 4 > 2 and bit 2 clear, so
                            // true.
                            if (NOT_EDITABLE_COL.length > 0) {
                                portInfo[PORT_PROHIBIT] =
                                new Boolean(prohibitBmp.cardinality() != 0 &&
                                    (prohibitBmp.cardinality() == totalPorts ||
                                        ((prohibitBmp.length() > NOT_EDITABLE_COL[0]) &&
                                        (totalPorts - prohibitBmp.cardinality() == 1) &&
                                        !prohibitBmp.get(NOT_EDITABLE_COL[0]))));
                            } else {
                                // With no CUP ports recorded, the same rule applies with the fixed
                                // column 0x7e in place of NOT_EDITABLE_COL[0].
                                portInfo[PORT_PROHIBIT] =
                                new Boolean(prohibitBmp.cardinality() != 0 &&
                                    (prohibitBmp.cardinality() == totalPorts ||
                                        ((prohibitBmp.length() > 0x7e) &&
                                            (totalPorts - prohibitBmp.cardinality() == 1) &&
                                                !prohibitBmp.get(0x7e))));
                            }
                        } else {
                            portInfo[PORTFIELD_BLOCK] = new Boolean(false);
                            portInfo[PORT_PROHIBIT] = new Boolean(false);
                            portInfo[PORTFIELD_PROHIBITS] = prohibitBmp;
                        }
                        ports.add(portInfo);
                    }
                } catch (Exception e) {
                    logger.error("FiconCUPPanel: Exception in " +
                    "Allow / Prohibit matrix Get", e);
                }
            }
            // totalNumPdcmPorts is boxed as an Integer; editCfg, newCfg and refreshPdcm unbox it
            // and pass it to setTotalPorts, where it becomes the prohibit table's column count.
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
        // Scans for any lower-case character; only then is the whole name upper-cased and an
        // information dialog shown, so "cfg1" becomes "CFG1" while "CFG1" is returned unchanged
        // without a dialog. It opens a dialog, so it must run on the event thread, as
        // CUPFilePanel's Ok handler does.
        String result = name;
        int hasLowerCase = 0;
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

        // Never throws: returns the last reply map from the switch, null when the reply is empty,
        // or the caught Exception. The body is plain text in three parts: a FICON_CUP section, a
        // FILE section and one PORT section per row.
        try {

            StringBuffer buf = new StringBuffer();
            ArrayList ports = (ArrayList) matrix.get("ports");
            String codePageId = (String) matrix.get("currentCodePage");
            String switchName = (String) matrix.get("switchName");

            // Add the CUP ports if we have the max number ports on the switch (hardcoded to 254)
            if (ports.size() == 254) {
                // When exactly 254 ports are listed, two extra rows for areas 254 and 255 are
                // appended to a copy before serialization, so the caller's "ports" list keeps its
                // rows.
                ports = new ArrayList(ports);
                // The appended rows follow the same field order as pdcmGet's rows: slot -1, port
                // and area 254 or 255, an empty name, unblocked, an empty BitSet and both flags
                // false.
                Object cupport1[] = new Object[]{Integer.valueOf(-1), Integer.valueOf(254), "", Integer.valueOf(254), Boolean.valueOf(false), new BitSet(0), Boolean.valueOf(false), Boolean.valueOf(false)};
                Object cupport2[] = new Object[]{Integer.valueOf(-1), Integer.valueOf(255), "", Integer.valueOf(255), Boolean.valueOf(false), new BitSet(0), Boolean.valueOf(false), Boolean.valueOf(false)};
                ports.add(cupport1);
                ports.add(cupport2);
            }

            // Create the FICON_CUP section
            buf.append("--BEGIN FICON_CUP\n");
            // EFC_Server=1 is written on every post, whatever the action.
            buf.append("EFC_Server=" + String.valueOf(1) + "\n");

            // Mode register fields are sent only for the activate action and only when the chosen
            // value differs from the backup document's AID_MREG_ASM field. The mask has the single
            // bit 31 - n, where n is MODE_REGS[AID_MREG_ASM][1]; for n = 5 it is 2^26 = 67108864,
            // sent as modeRegister when enabling or as 0 when disabling.
            if (action.equals(PDCM_ACTIONS[PDCM_ACTION_ACTIVATE][1]) && enableMode != ((FiconCUPDoc) getBackupDoc()).getModeRegField(AID_MREG_ASM)) {
                long mask = (long) (Math.pow(2, 31 - ((Integer) MODE_REGS[AID_MREG_ASM][1]).intValue()));
                buf.append("modeRegister=" + (enableMode ? String.valueOf(mask) : "0") + "\n");
                // changeMask carries that same single bit in both cases.
                buf.append("changeMask=" + String.valueOf(mask) + "\n");
            }

            buf.append("--END FICON_CUP\n");

            // Create the File section
            buf.append("--BEGIN FILE\n");
            buf.append("action=" + action + "\n");
            // fileName and altFileName are both written under the key "fileName"; Save passes only
            // fileName, Save As only altFileName, and activate neither.
            if (fileName != null) {
                buf.append("fileName=" + fileName + "\n");
            }
            if (altFileName != null) {
                buf.append("fileName=" + altFileName + "\n");
            }
            if (fileDesc != null) {
                buf.append("fileDesc=" + fileDesc + "\n");
            }
            buf.append("codePageId=" + codePageId + "\n");
            buf.append("switchName=" + switchName + "\n");
            buf.append("--END FILE\n");

            // Rows are serialized in list order; PdcmDialog sorts the same list in place, so the
            // port sections follow the table's current sort.
            for (int i = 0; i < ports.size(); i++) {
                // Get the port information
                Object portInfo[] = (Object[]) ports.get(i);

                String port = "PORT " + portInfo[PORTFIELD_SLOT] + " " + portInfo[PORTFIELD_PORTNUM] + "\n";
                buf.append("--BEGIN " + port);

                if (((Boolean) portInfo[PORTFIELD_BLOCK]).booleanValue()) {
                    buf.append("isBlocked=" + String.valueOf(CUPPORT_BLOCKED) + "\n");
                } else {
                    buf.append("isBlocked=" + String.valueOf(CUPPORT_UNBLOCKED) + "\n");
                }

                // The test is on the row position i; with a 254-row input the two appended rows
                // sit at positions 254 and 255 and get no portName line.
                if ((i != 255) && (i != 254)) {
                    if (String.valueOf(portInfo[PORTFIELD_NAME]).length() > 0) {
                        buf.append("portName=" + String.valueOf(portInfo[PORTFIELD_NAME]) + "\n");
                    } else {
                        // An empty name is sent as a single space after the equals sign.
                        buf.append("portName= \n");
                    }
                }

                buf.append("areaId=" + String.valueOf(portInfo[PORTFIELD_AREAID]) + "\n");

                StringBuffer prohibs = new StringBuffer();
                BitSet prohibList = ((BitSet) portInfo[PORTFIELD_PROHIBITS]);
                // Set bits become a comma list with the trailing comma removed; for example bits
                // {1,5} give "prohibitPorts=1,5" and an empty BitSet gives "prohibitPorts=".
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
            // Matrix posts go to the cupPdcm target, while cfgActionPost goes through requestSent
            // to the ficonCup target.
            Iterator results = sc.doSet("cupPdcm", buf.toString(), "cupPdcm.html");
            while (results != null && results.hasNext()) {
                hm = (HashMap) results.next();
            }
            return hm;
        } catch (Exception ex) {
            logger.error("FiconCUPPanel: Exception in Allow / Prohibit matrix Post", ex);
            return ex;
        }
    }

    /**
     * Post the ficon configuration file information to the switch
     */
    public Object cfgActionPost(String action, String fileName, String newFileName, String newFileDesc, boolean enableMode, boolean isEnableMode) {

        // Never throws: returns a reply map or the caught Exception. isEnableMode tells whether a
        // FICON_CUP section is sent at all, and enableMode is the value requested for the
        // AID_MREG_ASM mode register field.
        try {
            StringBuffer setBuf = new StringBuffer();
            StringBuffer fileBuf = new StringBuffer();
            StringBuffer buf = new StringBuffer();

            if (isEnableMode) {
                // The FICON_CUP section is built the same way as in pdcmPost, including the
                // single-bit mask sent only for the activate action when the requested value
                // differs from the backup document.
                setBuf.append("--BEGIN FICON_CUP\n");

                // Create the FICON_CUP section
                setBuf.append("EFC_Server=" + String.valueOf(1) + "\n");

                if (action.equals(PDCM_ACTIONS[PDCM_ACTION_ACTIVATE][1]) && enableMode != ((FiconCUPDoc) getBackupDoc()).getModeRegField(AID_MREG_ASM)) {
                    long mask = (long) (Math.pow(2, 31 - ((Integer) MODE_REGS[AID_MREG_ASM][1]).intValue()));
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

            // Without a mode change only the FILE section is sent, in one request.
            if (!isEnableMode) {
                buf.append(fileBuf);
                return requestSent(buf);
            } else if (enableMode) {
                // Send the FILE section first, then the FICON_CUP section
                buf.append(fileBuf);
                hm = (HashMap) requestSent(buf);

                // Reset the StringBuffer
                buf.delete(0, buf.length());

                // A null reply from requestSent makes hm.get throw here, and the outer catch
                // returns that exception.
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
     * Posts one body to the ficonCup target and returns the last reply map; a SwitchException is
     * printed and turns into a null result, while other exceptions reach the caller.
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
        // Accepts what the post helpers return: an Exception fails with its message, a HashMap
        // succeeds when its error code is zero or more, and anything else, null included, fails
        // with a generic message. For example msg "activate" logs "activate configuration is
        // successful." between dashed lines.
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
        // An empty or missing error text is replaced so the error display and the log never show a
        // blank reason.
        if (errMessage == null || errMessage.length() == 0) {
            errMessage = "Failed to " + msg + " configuration with unknown reason";
        }
        // A failure is reported three ways, as an error display, an exception display and a log
        // entry, and the method returns false so callers skip their refresh.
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
        // PdcmDialog passes the file name here, so any name other than "IPL" makes Save available.
        // For a null name or "IPL", Save is allowed only when the backup document has FMS mode on
        // and its AID_MREG_ASM field off; for example "IPL" with both on disables Save.
        if (action != null && !action.equals("IPL")) {
            return true;
        }

        FiconCUPDoc cupDoc = (FiconCUPDoc) getBackupDoc();
        if (cupDoc.getFmsMode() && !cupDoc.getModeRegField(AID_MREG_ASM)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases the three renderers that were activated when the panel was built before the
     * inherited finalizer runs.
     */
    @Override
    protected void finalize() throws Throwable {
        r_fmsPanel.afterDeactive();
        r_cfgPanel.afterDeactive();
        r_applyBtn.afterDeactive();
        super.finalize();
    }

    /**
     * A panel to modify the ficonCup.html config file information
     */
    class FMSPanel extends JPanel {

        /**
         * Kept in one ButtonGroup so only one is selected; getFmsMode reads only enableButton, and
         * only enableButton has the licence listener.
         */
        public JRadioButton enableButton;
        public JRadioButton disableButton;
        /**
         * One checkbox per MODE_REGS row, with the same index as the document's mode register
         * fields; index 1 is always kept disabled.
         */
        public JCheckBox[] modeRegs;
        public JCheckBox devRoutChb;
        public JLabel codePage;
        public JLabel deviceState;
        public FmsModeActionListener actionListener;

        public FMSPanel() {
            initComponents();
        }

        /**
         * Builds five titled groups: mode, mode register checkboxes, code page, device state and
         * port based routing, and registers r_fmsPanel for permission rendering.
         */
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

            // smGBC starts at column 0 and row 1, and the loop below moves it one column right
            // before each group of three checkboxes.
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

            modeRegs = new JCheckBox[MODE_REGS.length];
            for (int i = 0; i < MODE_REGS.length; i++) {
                modeRegs[i] = new JCheckBox((String) MODE_REGS[i][0]);
                modeRegs[i].setToolTipText(MODE_REG_TIPS[i]);
                // Every third checkbox starts a new column at row 1; for example seven registers
                // land at columns 1,1,1,2,2,2,3 and rows 1,2,3,1,2,3,1.
                if ((i % 3) == 0) {
                    smGBC.gridx++;
                    smGBC.gridy = 1;
                }
                mregPanel.add(modeRegs[i], smGBC);
                smGBC.gridy++;
                modeRegs[i].setBorder(dataBorder);
            }
            // Index 1 is disabled at build time, and setCfgEnabled disables it again after
            // enabling the others.
            modeRegs[1].setEnabled(false);

            behaviorPanel.add(mregPanel, BorderLayout.WEST);
            TitledPanel regPanel = new TitledPanel(behaviorPanel,
                    "FICON Management Server Behavior Control (Mode Register)");

            // The code page panel
            JPanel cpPanel = new JPanel(new BorderLayout());
            // Placeholder text until setCodePage replaces it from the document.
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
            // While the switch is enabled a click is undone, the box going back to the document's
            // routing value, and a warning explains why; while disabled the change stays and
            // setDocFromPanel copies it into the document.
            devRoutChb.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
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

            // Permission renderer for the whole management server panel; its state change hooks
            // are empty, and setPanelFromDoc calls render after filling the panel.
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

                // Full access sets no enabled flags and leaves them to setCfgEnabled and
                // setRoutingChangeabled; read-only and no-access disable every control, and
                // no-access also clears all selections and both labels. The permission tip is
                // attached to every control in all three cases.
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

                    if (perm != PermissionType.FullAccess) {
                        enableButton.setEnabled(bEnabled);
                        disableButton.setEnabled(bEnabled);
                        for (int i = 0; i < modeRegs.length; i++) {
                            modeRegs[i].setEnabled(bEnabled);
                        }
                        devRoutChb.setEnabled(bEnabled);
                    }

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
            // Setting the radio buttons also enables or disables all four sub-panels through
            // setFiconCUPEnabled, so FMS mode gates the other tabs.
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
            // index runs from 0 to MODE_REGS.length - 1; callers loop up to MAX_AID_MREG
            // inclusive.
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
                // Ids shorter than five characters are left-padded with zeros to match the
                // FULL_CODEPAGES keys; for example "37" becomes "00037".
                codePageId = "0" + codePageId;
            }
            // Find the string cooresponding to the code page id
            String codePageName = (String) codePageMap.get(codePageId);

            // A known id shows its description on a second HTML line; an unknown id shows only the
            // padded number.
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
            // Neutral shows the state name alone; the two switched states add a duration and any
            // other state shows the CDEVICE_STATE_UNAVAIL name.
            if (state == CDEVICE_STATE_NEUTRAL) {
                deviceState.setText("Control Device is in "
                        + CDEVICE_STATES[state] + " state.");
            } else if (state == CDEVICE_STATE_SWITCHED_IMPLICIT || state == CDEVICE_STATE_SWITCHED_CONTINGENT) {
                // lTime is split in milliseconds; for example 3,723,500 gives 1 hour, (3,723,500 -
                // 3,600,000) / 60,000 = 2 minutes, and (123,500 - 120,000) / 1000.0 = 3.5 seconds.
                long lh = lTime / 3600000L;
                long lm = (lTime - lh * 3600000L) / 60000L;

                deviceState.setText("Control Device is in " + CDEVICE_STATES[state]
                        + " state for " + lh + " hours " + lm + " minutes "
                        + (lTime - lh * 3600000L - lm * 60000L)
                        / 1000.0 + " seconds.");
            } else {
                deviceState.setText("Control Device is in " + CDEVICE_STATES[CDEVICE_STATE_UNAVAIL]
                        + " state.");
            }
        }

        /**
         * Set Device based routing flag.
         * @param routing
         */
        public void setDeviceRouting(boolean routing) {
            // Only the checkbox changes here; setDocFromPanel copies the value into the document
            // while the management server tab is being left.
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
            // setPanelFromDoc calls this with the document's routing-changeable flag, after
            // setDeviceRouting.
            devRoutChb.setEnabled(rChangeable);
        }

        /**
         * Enables or disables this panel
         *
         * @param enabled true will enable this panel
         */
        public void setCfgEnabled(boolean enabled) {
            // Enables or disables all mode register checkboxes, then forces index 1 back to
            // disabled.
            for (int i = 0; i < MODE_REGS.length; i++) {
                modeRegs[i].setEnabled(enabled);
            }
            modeRegs[1].setEnabled(false);

            // On disable the checkboxes are reloaded from the backup document, provided it and its
            // mode register exist, so unapplied edits disappear from view.
            if (!enabled) {
                FiconCUPDoc doc = (FiconCUPDoc) getBackupDoc();
                if (doc != null && doc.getModeReg() != null) {
                    for (int i = 0; i < MODE_REGS.length; i++) {
                        modeRegs[i].setSelected(doc.getModeRegField(i));
                    }
                }
            }
        }

        /**
         * Tab label used by getCenterPanel; getTip below supplies the tooltip.
         */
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
                // The licence is checked on every Enable click; without it the selection returns
                // to Disable and focus moves there.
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




    /**
     * Lists the switch's Allow / Prohibit Matrix configuration files and runs the activate, edit,
     * delete, copy and new actions on the selected file; each action goes to the switch in a
     * SwingWorker and refreshes the panel on success.
     */
    class CUPCfgPanel extends JPanel implements ActionListener {
        public BSortedTable fileTable;
        public DefaultTableModel fileTableModel;
        public JButton[] buttons;

        public CUPCfgPanel() {
            initComponents();
        }

        public void initComponents(){
            JPanel btnPanel = new JPanel(new BorderLayout());
            JPanel btn2Panel = new JPanel();
            btn2Panel.setLayout(new BoxLayout(btn2Panel, BoxLayout.Y_AXIS));
            BFoldableActionBar actionBar = new BFoldableActionBar();
            // buttons[i] holds the button created from CUPCFG_ACTIONS[i], so the CUPCFG_ACTION_*
            // constants address both.
            buttons = new JButton[CUPCFG_ACTIONS.length];
            for (int i=0; i<CUPCFG_ACTIONS.length; i++) {
                actionBar.addActionButton(CUPCFG_ACTIONS[i][0],
                                          CUPCFG_ACTIONS[i][2],
                                          CUPCFG_ACTIONS[i][1],
                                          'R',
                                          this);
                actionBar.setButtonEnabled(CUPCFG_ACTIONS[i][0], false);
                buttons[i] = actionBar.getButton(CUPCFG_ACTIONS[i][0]);
            }
            // Only New starts enabled; the others wait for a row selection.
            actionBar.setButtonEnabled(CUPCFG_ACTIONS[CUPCFG_ACTION_NEW][0], true);
            // Cells are never editable, so the table is used only for selecting a file.
            fileTableModel = new DefaultTableModel(FILE_TABLE_COLUMNS, 0) {
                                     public boolean isCellEditable(int row, int column){return false;}
                             };
            // BSortedTable is built with model columns 0 and 1 and two true flags; getCfgName
            // reads the selection through fileTableModel.
            fileTable = new BSortedTable(fileTableModel, 0, 1, true, true);
            fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            fileTable.setCellSelectionEnabled(false);
            fileTable.setColumnSelectionAllowed(false);
            fileTable.setRowSelectionAllowed(true);
            fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Adjusting events are skipped so buttons update once per selection.
                    if (e.getValueIsAdjusting())
                        return;
                    int row = fileTable.getSelectedRow();
                    if (row < 0) {
                        buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(false);
                        buttons[CUPCFG_ACTION_EDIT].setEnabled(false);
                        buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                        buttons[CUPCFG_ACTION_COPY].setEnabled(false);
                    } else {
                        // The active configuration row allows only Edit and Copy; the IPL row
                        // allows everything but Delete; any other file allows all four.
                        // setCfgEnabled repeats the same rules.
                        String name = String.valueOf(fileTableModel.getValueAt(row, 0));
                        if (name.equals(ACTIVE_CUPCFG[0])) {
                            buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(false);
                            buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                            buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                            buttons[CUPCFG_ACTION_COPY].setEnabled(true);
                        } else if (name.equals("IPL")) {
                            buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(true);
                            buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                            buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                            buttons[CUPCFG_ACTION_COPY].setEnabled(true);
                        } else {
                            buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(true);
                            buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                            buttons[CUPCFG_ACTION_DELETE].setEnabled(true);
                            buttons[CUPCFG_ACTION_COPY].setEnabled(true);
                        }
                    }
                    // The permission renderers run after the enable rules, so access rights can
                    // still disable buttons the selection allowed.
                    r_activateBtn.render();
                    r_editBtn.render();
                    r_deleteBtn.render();
                    r_copyBtn.render();
                    r_newBtn.render();
                }
           });
            // The name column uses CfgCellRenderer and a fixed 150-pixel width.
            TableColumn column = fileTable.getColumnModel().getColumn(0);
            column.setCellRenderer(new CfgCellRenderer());
            column.setMaxWidth(150);
            column.setMinWidth(150);
            JPanel btn3Panel = new JPanel(new BorderLayout());
            btn3Panel.add(actionBar, BorderLayout.NORTH);
            btnPanel.add(btn3Panel, BorderLayout.NORTH);
            btnPanel.add(fileTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            TitledPanel panel = new TitledPanel(btnPanel, "Allow / Prohibit Matrix Configuration");
            // Height for 12 rows plus the header, with 20 pixels added; for example a row height
            // of 16 and a header of 20 give 12*16 + 20 + 20 = 232.
            int pHeight = 12*(fileTable.getRowHeight()) + fileTable.getTableHeader().getPreferredSize().height;
            btnPanel.setPreferredSize(new Dimension(btnPanel.getPreferredSize().width, pHeight + 20));

            setLayout(new BorderLayout());
            setBorder(new EmptyBorder(6, 6, 6, 6));
            add(panel, BorderLayout.CENTER);

            // Column layout is restored from the preferences key
            // "switch.admin.ficoncup.portconnectivity.table".
            WTPreferences.getInstance().restore(fileTable, "switch.admin.ficoncup.portconnectivity.table");

            // All five button renderers and r_cfgPanel share the "SA_FiconCUP_CupPort_Panel"
            // permission key.
            r_activateBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_ACTIVATE], "SA_FiconCUP_CupPort_Panel");
            r_activateBtn.beforeActive();
            r_editBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_EDIT], "SA_FiconCUP_CupPort_Panel");
            r_editBtn.beforeActive();
            r_deleteBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_DELETE], "SA_FiconCUP_CupPort_Panel");
            r_deleteBtn.beforeActive();
            r_copyBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_COPY], "SA_FiconCUP_CupPort_Panel");
            r_copyBtn.beforeActive();
            r_newBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_NEW], "SA_FiconCUP_CupPort_Panel");
            r_newBtn.beforeActive();
            r_cfgPanel = new DefaultUIContextRenderer(this, "SA_FiconCUP_CupPort_Panel");
            r_cfgPanel.beforeActive();
        }

        /**
         * Disabling turns off every button and the table; enabling re-applies the same selection
         * rules as the selection listener but does not run the permission renderers.
         */
        public void setCfgEnabled(boolean enabled){
            if (!enabled) {
                for (int i=0; i <buttons.length; i++) {
                    buttons[i].setEnabled(false);
                    }
                fileTable.setEnabled(false);
            } else {
                fileTable.setEnabled(true);
                buttons[CUPCFG_ACTION_NEW].setEnabled(true);
                TableModel model = fileTable.getModel();
                int row = fileTable.getSelectedRow();
                    if (row < 0) {
                        buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(false);
                        buttons[CUPCFG_ACTION_EDIT].setEnabled(false);
                        buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                        buttons[CUPCFG_ACTION_COPY].setEnabled(false);
                    } else {
                        String name = String.valueOf(model.getValueAt(row, 0));
                        if (name.equals(ACTIVE_CUPCFG[0])) {
                            buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(false);
                            buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                            buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                            buttons[CUPCFG_ACTION_COPY].setEnabled(true);
                        } else if (name.equals("IPL")) {
                            buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(true);
                            buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                            buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                           buttons[CUPCFG_ACTION_COPY].setEnabled(true);
                        } else {
                            buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(true);
                            buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                            buttons[CUPCFG_ACTION_DELETE].setEnabled(true);
                            buttons[CUPCFG_ACTION_COPY].setEnabled(true);
                        }
                    }

            }
        }

        /**
         * Dispatch compares the event source against buttons[] by identity.
         */
        public void actionPerformed(ActionEvent e) {
            JButton btn = (JButton)e.getSource();
            if (btn == buttons[CUPCFG_ACTION_ACTIVATE]) {
                activateCfg();
            } else if (btn == buttons[CUPCFG_ACTION_EDIT]) {
                editCfg();
            } else if (btn == buttons[CUPCFG_ACTION_DELETE]) {
                deleteCfg();
            } else if (btn == buttons[CUPCFG_ACTION_COPY]) {
                copyCfg();
            } else if (btn == buttons[CUPCFG_ACTION_NEW]) {
                newCfg();
            }
        }
        /**
         * Set from the document by setPanelFromDoc; validateCUPFile reads its limit from the
         * backup document instead.
         */
        private int maxFileNum;

        public void setMaxFileNum(int i) {
            maxFileNum = i;
        }

        /**
         * Rows are removed from the bottom until the table is empty; the active configuration row
         * goes first, then IPL if present, then the remaining files in list order. For example [A,
         * IPL, B] gives Active, IPL, A, B.
         */
        public void setCfgFiles(ArrayList cfgvec ) {
            int listSize = fileTableModel.getRowCount();
            for (int i = 0; i < listSize; i++) {
                fileTableModel.removeRow(fileTableModel.getRowCount()-1);
            }
            fileTableModel.addRow(ACTIVE_CUPCFG);
            for (int i=0; i<cfgvec.size(); i++) {
                 String[] value = (String[]) cfgvec.get(i);
                 if (value[0].equals("IPL")) {
                     fileTableModel.addRow(value);
                     // remove(i) modifies the list that was passed in, and the following loop then
                     // adds the remaining entries.
                     cfgvec.remove(i);
                     break;
                 }
            }
            for (int i=0; i<cfgvec.size(); i++) {
                fileTableModel.addRow((String[]) cfgvec.get(i));
            }
        }


        public String getDisplayName() {
            return "Allow / Prohibit Matrix";
        }

        public String getTip() {
            return "Configure Allow / Prohibit Matrix";
        }
        /**
         * Requires a selected row; every button that calls it is enabled only while a row is
         * selected.
         */
        public String getCfgName(){

            int idx = fileTable.getSelectedRow();
            return String.valueOf(fileTableModel.getValueAt(idx, 0));
        }
        private void activateCfg(){

            // The document is reloaded from the switch first, so NoticePanel shows the switch's
            // current AID_MREG_ASM value.
            setDocFromServer();
            FiconCUPDoc doc = (FiconCUPDoc) getDoc();
            final String cfgName = getCfgName();
            final String action = CUPCFG_ACTIONS[CUPCFG_ACTION_ACTIVATE][1];
            // The checkbox starts at the current mode register value, so a mode change is
            // requested only when the user toggles it; the comparison below records that as
            // isZoneActivate.
            final NoticePanel noticePanel = new NoticePanel(cfgName, doc.getModeRegField(AID_MREG_ASM));
            boolean saveActiveSaveInitialState = noticePanel.isSaveActive();
            String title = "Activate Allow / Prohibit Matrix Configuration - " + cfgName;
            if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this, (JPanel)noticePanel, title, JOptionPane.YES_NO_OPTION))
                return;

            final boolean isZoneActivate;
            if (saveActiveSaveInitialState != noticePanel.isSaveActive()) {
                isZoneActivate = true;
            } else
                isZoneActivate = false;

            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
            // construct runs cfgActionPost off the event thread; finished runs on the event
            // thread, refreshes on success and always lowers the glass pane.
            new SwingWorker() {
                public Object construct() {
                    return
                        cfgActionPost(action, cfgName, null, null, noticePanel.isSaveActive(), isZoneActivate);
                }

                public void finished() {
                    try{
                        if(isPostDone(getValue(), action)){
                                refresh();
                            }
                    }finally{
                        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                    }
                }
            }.start();
        }

        private void deleteCfg() {
            FiconCUPDoc doc = (FiconCUPDoc)getBackupDoc();
            final String cfgName = getCfgName();
            // Delete is posted with isEnableMode false, so only the FILE section naming the file
            // is sent.
            final String action = CUPCFG_ACTIONS[CUPCFG_ACTION_DELETE][1];
            String msg = "Do you want to delete Allow / Prohibit Matrix connectivity configuration \"" + cfgName + "\" from switch?";
            String title = "Delete Allow / Prohibit Matrix Configuration - " + cfgName;
            if(JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog(this,
                                                                      msg,
                                                                      title,
                                                                      JOptionPane.YES_NO_OPTION))
                return;
            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
            new SwingWorker() {
                public Object construct() {
                    return
                        cfgActionPost(action, cfgName, null, null, false, false);
                }

                public void finished() {
                    try{
                        if(isPostDone(getValue(), action)){
                                refresh();
                            }
                    }finally{
                        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                    }

                }
            }.start();
        }

        private void copyCfg() {
            FiconCUPDoc doc = (FiconCUPDoc)getBackupDoc();
            String name = getCfgName();
            // The active configuration row becomes a null file name, so the FILE section carries
            // only the new name and description.
            final String cfgName = ACTIVE_CUPCFG[0].equals(name)?null:name;
            final String action = CUPCFG_ACTIONS[CUPCFG_ACTION_COPY][1];
            // CUPFilePanel is modal and shows itself in its constructor, so the name and
            // description below are read after the dialog closes; flag is true only when Ok passed
            // validation.
            final CUPFilePanel edialog = new CUPFilePanel(getContext().getAppletParentFrame(),
                                                            "Copy Allow / Prohibit Matrix Configuration - " + cfgName);
            final String newFileName = edialog.getFileName();
            final String newFileDesp = edialog.getFileDesp();
            if(edialog.flag) {
                ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
                new SwingWorker() {
                    public Object construct() {
                        return
                            cfgActionPost(action, cfgName, newFileName, newFileDesp, false, false);
                    }

                    public void finished() {
                        try{
                            if(isPostDone(getValue(), action)){
                                    refresh();
                                }
                        }finally{
                            ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                        }
                    }
                }.start();
            }

        }

        private void editCfg() {
            final String cfgName = getCfgName();
            // The dialog is built on the event thread before the fetch, then filled in finished
            // with the data that pdcmGet returned.
            final PdcmDialog dialog = new PdcmDialog(getContext().getAppletParentFrame(),
                                                      "Edit Allow / Prohibit Matrix Configuration - " + cfgName + " for switch " + ((SwitchAdminContextIf)getContext()).getSwitchName(),
                                                      EDIT_OP,
                                                      cfgName,
                                                      fileTable);
            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
                new SwingWorker() {
                    public Object construct() {
                        return
                            pdcmGet(cfgName);
                    }

                    public void finished() {
                        try{
                            // A failed fetch is shown as an error and logged and the dialog never
                            // opens; a successful one fills and shows it.
                            Object cfgInfo = getValue();
                            if (cfgInfo instanceof Exception) {
                                getContext().showException(new SwitchException(((Exception)cfgInfo).getMessage()));
                                getContext().showError(((Exception)cfgInfo).getMessage());
                                getContext().addLog("-----------------------------------------\nEdit configuration is failed.\n-----------------------------------------");
                           } else if (cfgInfo instanceof HashMap) {
                                HashMap map = (HashMap)cfgInfo;
                                int disUsedCompNum = ((Integer)map.get("totalNumPdcmPorts")).intValue();
                                ArrayList aasCfgInfo = (ArrayList)map.get("ports");
                                // setTotalPorts must come before setPorts, because it creates a
                                // new prohibit table model that setPorts then fills.
                                dialog.setTotalPorts(disUsedCompNum);
                                dialog.setPorts(aasCfgInfo);
                                dialog.setCodePage((String)map.get("currentCodePage"));
                                dialog.setSwitchName((String)map.get("switchName"));
                                // show blocks until the modal dialog closes, so the finally that
                                // lowers the glass pane runs only after the user has finished
                                // editing.
                                dialog.show();
                           }
                        }finally{
                            ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                        }

                    }
                }.start();

        }

        private void newCfg() {
            final PdcmDialog dialog = new PdcmDialog(getContext().getAppletParentFrame(),
                                                        "Create Allow / Prohibit Matrix Configuration for switch " + ((SwitchAdminContextIf)getContext()).getSwitchName(),
                                                        NEW_OP,
                                                        null,
                                                        fileTable);
            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
                // pdcmGet(null) fetches the current port set with no prohibit data, so the new
                // matrix starts with nothing blocked or prohibited.
                new SwingWorker() {
                    public Object construct() {
                        return
                            pdcmGet(null);
                    }

                    public void finished() {
                        try{
                            Object cfgInfo = getValue();
                           if (cfgInfo instanceof Exception) {
                                getContext().showException(new SwitchException(((Exception)cfgInfo).getMessage()));
                                getContext().showError(((Exception)cfgInfo).getMessage());
                                getContext().addLog("-----------------------------------------\nCreate configuration is failed.\n-----------------------------------------");
                          } else if (cfgInfo instanceof HashMap) {
                                HashMap map = (HashMap)cfgInfo;
                                int disUsedCompNum = ((Integer)map.get("totalNumPdcmPorts")).intValue();
                                ArrayList aasCfgInfo = (ArrayList)map.get("ports");
                                dialog.setCodePage((String)map.get("currentCodePage"));
                                dialog.setSwitchName((String)map.get("switchName"));
                                dialog.setTotalPorts(disUsedCompNum);
                                dialog.setPorts(aasCfgInfo);
                                dialog.show();
                            }
                        }finally{
                            ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                        }

                    }
                }.start();
        }


        /**
         * Draws the active configuration and IPL names in italics; the file table's cells are
         * never editable, so a focused cell gets only the focus border.
         */
        class CfgCellRenderer extends DefaultTableCellRenderer {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                if (isSelected) {
                    super.setForeground(table.getSelectionForeground());
                    super.setBackground(table.getSelectionBackground());
                } else {
                    super.setForeground(table.getForeground());
                    super.setBackground(table.getBackground());
                }
                String name = String.valueOf(value);
                // Only the name column uses this renderer, so value is the file name shown in that
                // row.
                if (name.equals(ACTIVE_CUPCFG[0]) || name.equals("IPL")) {
                    setFont(new Font(table.getFont().getFontName(), Font.ITALIC, table.getFont().getSize()));
                } else {
                    setFont(table.getFont());
                }

                // Since the renderer is a component, we also need to have
                // it render the focused look when it has the focus.
                if (hasFocus) {
                    setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
                    if (table.isCellEditable(row, column)) {
                        super.setForeground( UIManager.getColor("Table.focusCellForeground") );
                        super.setBackground( UIManager.getColor("Table.focusCellBackground") );
                    }
                } else {
                    setBorder(noFocusBorder);
                }

                setValue(value);
                return this;
            }
        }
    }

	/**
	 * LinkIncident.
	 * Link Incident Registered Recipient panel in CUP panel.
	 */
    class LinkIncident extends JPanel implements ActionListener {
        /**
         * Shows the configured LIRR port and a table of LIRR entries; Set Current writes the
         * selected entry's port and Reset writes "-1".
         */
        private JLabel currentLIRRLabel;
        private JButton lirrPortButton;
        private JButton resetButton;
        private LIRRTableModel lirrTableModel;
        private BSortedTable lirrTable;
        /**
         * -1 means not configured; if the first load fails the initial 0 stays.
         */
        private int lirrPortNumber = 0;
        private UIContextRenderer r_lirrPortButton;
        private UIContextRenderer r_resetButton;
        /**
         * Set through setCfgEnabled from the FMS mode; Set Current is enabled only while it is
         * true.
         */
        private boolean isFmsModeEnable;

        /**
         * The port number is loaded first because initComponents builds the label text from it.
         */
        public LinkIncident() {
            loadLIRRPortNumber();
            initComponents();
        }

        private void initComponents() {
            JPanel topPanel = new JPanel(new BorderLayout());
            JPanel topFlowPanel = new JPanel(new GridBagLayout());
            currentLIRRLabel = new JLabel();

            // For example port 20 shows "20(0x14)"; -1 shows the not-configured text instead.
            if (-1 != this.lirrPortNumber) {
                currentLIRRLabel.setText("Current LIRR device port number: " + this.lirrPortNumber + "(0x"
                    + Integer.toHexString(this.lirrPortNumber).toUpperCase() + ")");
            } else {
                currentLIRRLabel.setText("Current LIRR device port is not configured");
            }

            lirrPortButton = new JButton("Set Current");
            lirrPortButton.setActionCommand("Set Current");
            lirrPortButton.addActionListener(this);

            resetButton = new JButton("Reset");
            resetButton.setActionCommand("Reset");
            resetButton.addActionListener(this);

            Insets inset = new Insets(4, 4, 10, 4);
            int i = 0;
            int j = 0;
            // The label spans three grid columns in row 0; the two buttons sit in row 1 at columns
            // 0 and 1.
            topFlowPanel.add(currentLIRRLabel, AwtUtil.getGBConstraints(i, j,
                1.1, 0.1, 3, 1, inset,
                true, false));

            topFlowPanel.add(lirrPortButton, AwtUtil.getGBConstraints(i, j + 1,
                0.0, 1.0, 1, 1, inset, GridBagConstraints.WEST,
                true, false));
            topFlowPanel.add(resetButton, AwtUtil.getGBConstraints(i + 1, j + 1,
                0.0, 1.0, 1, 1, inset, GridBagConstraints.WEST,
                true, false));

            topPanel.add(getLIRRTablePanel(), BorderLayout.CENTER);
            topPanel.add(topFlowPanel, BorderLayout.NORTH);

            // LIRR panel
            TitledPanel lirrPanel = new TitledPanel(topPanel, "Link Incident Registered Recipient");
            // The LIRR table's column layout is restored from the preferences key
            // "switch.admin.ficon.lirr.table".
            WTPreferences.getInstance().restore((JTable)lirrTable, "switch.admin.ficon.lirr.table");
            // End LIRR panel

            setLayout(new BorderLayout());
            setBorder(new javax.swing.border.EmptyBorder(6, 6, 6, 6));
            add(lirrPanel, BorderLayout.CENTER);

            r_lirrPortButton = new DefaultUIContextRenderer(lirrPortButton, "SA_FiconCUP_CupPort_Panel");
            r_lirrPortButton.beforeActive();

            r_resetButton = new DefaultUIContextRenderer(resetButton, "SA_FiconCUP_CupPort_Panel");
            r_resetButton.beforeActive();
        }

        /**
         * Load current LIRR port number.
         *
         */
        private void loadLIRRPortNumber() {
            // Any failure is ignored and the previous lirrPortNumber is kept.
            try {
                LIRRFactory lirrFactory = LIRRFactory.getInstance();
                this.lirrPortNumber = lirrFactory.getLIRRPortNumber();
            } catch (Exception e) {
                // do nothing
            }
        }

        /**
         * Overriding method setCfgEnabled.
         * @param isFmsModeEnable boolean, whether the advance CUP or not.
         *
         */
        public void setCfgEnabled(boolean isFmsModeEnable) {
            // Reset follows FMS mode directly; Set Current is decided per selection in
            // TableSelectionListener.
            this.isFmsModeEnable = isFmsModeEnable;
            resetButton.setEnabled(isFmsModeEnable);
        }

        /**
         * Load LIRR table.
         *
         * @return JPanel the panel to display the LIRR table.
         */
        private JPanel getLIRRTablePanel() {
            // Builds the table once; later calls reuse it. Its model starts empty and is filled by
            // refresh through fireModelchanged.
            try {
                if (lirrTable == null) {
                    lirrTableModel = new LIRRTableModel();
                    lirrTable = new BSortedTable() {
                        // The PID column reports Long.class so the FCAddressRenderer registered
                        // for Long draws it.
                        public Class<?> getColumnClass(final int col) {
                            String fttColName = this.getColumnName(col);

                            if (fttColName.equalsIgnoreCase("PID")) {
                                return Long.class;
                            } else {
                                return super.getColumnClass(col);
                            }
                        }

                        // A failing super call yields a null renderer component; selected cells
                        // get the look-and-feel selection colours and other cells the table
                        // background.
                        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                            JComponent comp = null;

                            try {
                                comp = (JComponent) super.prepareRenderer(renderer, row, column);
                            } catch (Exception e) {
                                return null;
                            }

                            if (isCellSelected(row, column)) {
                                comp.setBackground(UIManager.getColor("Table.selectionBackground"));
                                comp.setForeground(UIManager.getColor("Table.selectionForeground"));
                            } else {
                                if (null != comp) {
                                    comp.setBackground(UIManager.getColor("Table.background"));
                                }
                            }
                            return comp;
                        }
                    };

                    lirrTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    lirrTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
                    lirrTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                    lirrTable.setModel(lirrTableModel);
                    lirrTable.setDefaultRenderer(Long.class, new FCAddressRenderer());
                }
            } catch (Exception e) {
                // do nothing
            }
            return lirrTable.getTableWithCustomHeader();
        }

        /**
         * Overriding method getDisplayName.
         * It returns name: Link Incident Registered Recipient.
         *
         * @return String the name for this panel.
         *
         */
        public String getDisplayName() {
            return "Link Incident Registered Recipient";
        }

        /**
         * Overriding method getTip.
         *
         * @return String gives information regarding this panel.
         *
         */
        public String getTip() {
            return "Configure Link Incident Registered Recipient";
        }

        /**
         * inner class ListSelectionListener.
         *
         */
        class TableSelectionListener implements ListSelectionListener {
            public TableSelectionListener() {
            }

            /**
             * Overriding method valueChanged.
             * @param evt an object of ListSelectionEvent
             *
             */
            public void valueChanged(final ListSelectionEvent evt) {
                // Set Current is enabled only when FMS mode is on and the selected entry's PID
                // resolves to a port on the switch; clearing the selection leaves the button as it
                // was.
                if (lirrTable != null) {
                    int rowNumber = lirrTable.getSelectedRow();
                    Port portIntf = null;

                    if (rowNumber != -1) {
                        LIRRMap lirrMap = lirrTableModel.getRowObject(rowNumber);
                        if (null != lirrMap) {
                            portIntf = AdvSwitchFactory.getInstance().getSwitch(false)
                                .getPortBasedOnPortId(lirrMap.getPID());
                        }
                        if (isFmsModeEnable && null != portIntf) {
                            lirrPortButton.setEnabled(true);
                        } else {
                            lirrPortButton.setEnabled(false);
                        }
                    }
                }
            }
        }

        /**
         * Overriding method actionPerformed.
         * @param evt an object of ActionEvent
         *
         */
        public void actionPerformed(final ActionEvent evt) {
            // Dispatches on the action command, which equals each button's label.
            String buttonLabel = evt.getActionCommand();

            if (buttonLabel.equals("Set Current")) {
                if (lirrTable != null) {
                    int rowNumber = lirrTable.getSelectedRow();

                    if (rowNumber != -1) {
                        LIRRMap lirrMap = lirrTableModel.getRowObject(rowNumber);

                        if (null != lirrMap) {
                            try {
                                // Only an explicit Yes proceeds; the selected PID is resolved to a
                                // switch port and its port index is written as a decimal string.
                                if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
                                        "Do you want to set the current Link Incident Registered Recipient on the selected port?",
                                        "Confirmation",
                                        JOptionPane.YES_NO_OPTION)) {
                                    return;
                                }

                                String lirrPort = Integer.toString(AdvSwitchFactory.getInstance().getSwitch(false)
                                    .getPortBasedOnPortId(lirrMap.getPID()).getPortIndex());

                                LIRRFactory lirrFactory = LIRRFactory.getInstance();
                                lirrFactory.setLIRRPortNumber(lirrPort);

                                refresh();
                            } catch (Exception e) {
                                // DaoException messages get a "Reason: " prefix; every message is
                                // passed through getGUIFriendlyString with width 40.
                                if (e instanceof DaoException) {
                                    StringBuffer msgStr = new StringBuffer("");
                                    msgStr.append("Reason: ");
                                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                                        "Error", JOptionPane.ERROR_MESSAGE);
                                } else {
                                    JOptionPane.showMessageDialog(this,
                                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                                        "Error", JOptionPane.ERROR_MESSAGE);
                                }
                                logger.debug("set current LIRR Port", evt);
                            }
                        }
                    }
                }
            } else if (buttonLabel.equals("Reset")) {
                if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
                        "Do you want to reset the Link Incident Registered Recipient?", "Confirmation",
                        JOptionPane.YES_NO_OPTION)) {
                    return;
                }
                // Reset asks first, then writes "-1" through updateDomainObject.
                updateDomainObject();
            }
        }

        /**
         * Overriding method refresh.
         *
         */
        public void refresh() {
            // Reloads the port number, the label and the table rows, then disables Set Current
            // until a new selection.
            try {
                if (lirrTable != null) {
                    LIRRTableModel tableModel = (LIRRTableModel) lirrTable.getOriginalModel();

                    loadLIRRPortNumber();
                    if (-1 != lirrPortNumber) {
                        currentLIRRLabel.setText("Current LIRR device port number: " + lirrPortNumber + "(0x"
                            + Integer.toHexString(lirrPortNumber).toUpperCase() + ")");
                    } else {
                        currentLIRRLabel.setText("Current LIRR device port is not configured");
                    }

                    tableModel.fireModelchanged();
                    lirrPortButton.setEnabled(false);
                }
            } catch (Exception e) {
                if (e instanceof DaoException) {
                    StringBuffer msgStr = new StringBuffer("");
                    msgStr.append("Reason: ");
                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    // This specific message is shown as information, not as an error, and Set
                    // Current is disabled.
                    if (e.getMessage().contains("No entries for LIRR database")) {
                        lirrPortButton.setEnabled(false);
                        JOptionPane.showMessageDialog(this, e.getMessage(),
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    JOptionPane.showMessageDialog(this,
                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                logger.debug("LinkIncident", e);
            }
        }

        /**
         * Writes "-1", the value that LIRR_DEVICE_NOT_CONFIGURED names, then refresh shows the
         * not-configured label.
         */
        public void updateDomainObject() {
            String newLIRRPortNumber = null;

            try {
                newLIRRPortNumber = "-1";
                LIRRFactory lirrFactory = LIRRFactory.getInstance();
                lirrFactory.setLIRRPortNumber(newLIRRPortNumber);
                refresh();
            } catch (Exception e) {
                if (e instanceof DaoException) {
                    StringBuffer msgStr = new StringBuffer("");
                    msgStr.append("Reason: ");
                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this,
                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                logger.debug("updateDomainObject", e);
            }
        }
    }

    /**
     * CUPLogicalPaths.
     * Logical paths panel in CUP panel.
     */
    class CUPLogicalPath extends JPanel implements ActionListener {
        /**
         * Shows the CUP logical paths and lets a selected path be set as primary or current
         * through LogicalPathFactory.
         */
        private JButton primaryButton;
        private JButton currentButton;
        private LogicalPathTableModel logicalPathTableModel;
        private BSortedTable logicalPathTable;
        /**
         * Values passed to setLogicalPathObjects; TableSelectionListener reads the same numbers 1
         * and 2 as a path's reporting path.
         */
        private int PRIMARY_PATH = 1;
        private int CURRENT_PATH = 2;
        /**
         * Set through setCfgEnabled; while false the selection listener changes no button.
         */
        private boolean isFmsModeEnable = false;
        private UIContextRenderer r_primaryButton;
        private UIContextRenderer r_currentButton;

        /**
         * Logical Paths panel initialization.
         *
         */
        public CUPLogicalPath() {
            initComponents();
        }

        /**
         * Initilizes all the UI componets is Logical Paths panel in CUPs panel.
         */
        private void initComponents() {
            JPanel topPanel = new JPanel(new BorderLayout());
            JPanel topFlowPanel = new JPanel();

            primaryButton = new JButton("Set Primary");
            primaryButton.setActionCommand("Set Primary");
            primaryButton.addActionListener(this);

            currentButton = new JButton("Set Current");
            currentButton.addActionListener(this);
            currentButton.setActionCommand("Set Current");
            topFlowPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            // The top bar holds only currentButton; primaryButton is built, listened to and
            // tracked by its renderer.
            topFlowPanel.add(currentButton);

            topPanel.add(getLogicalPathTablePanel(), BorderLayout.CENTER);
            topPanel.add(topFlowPanel, BorderLayout.NORTH);

            // Logical paths panel
            TitledPanel logicalPathPanel = new TitledPanel(topPanel,
                "CUP Logical Paths");
            // End Logical paths panel
            // disable both buttons until a row is selected
            disableButtons();

            setLayout(new BorderLayout());
            setBorder(new javax.swing.border.EmptyBorder(6, 6, 6, 6));
            add(logicalPathPanel, BorderLayout.CENTER);

            // Both buttons share the "SA_FiconCUP_CupPort_Panel" permission key used by the matrix
            // panel.
            r_primaryButton = new DefaultUIContextRenderer(primaryButton, "SA_FiconCUP_CupPort_Panel");
            r_primaryButton.beforeActive();

            r_currentButton = new DefaultUIContextRenderer(currentButton, "SA_FiconCUP_CupPort_Panel");
            r_currentButton.beforeActive();
        }

        /**
         * Load Logical Path table.
         *
         * @return JPanel the panel to display the logical path table.
         */
        private JPanel getLogicalPathTablePanel() {
            // Same pattern as the LIRR table: built once, starts empty, and is filled by refresh.
            try {
                if (logicalPathTable == null) {
                    logicalPathTableModel = new LogicalPathTableModel();
                    logicalPathTable = new BSortedTable() {
                        public Class<?> getColumnClass(final int col) {
                            String fttColName = this.getColumnName(col);

                            if (fttColName.equalsIgnoreCase("PID")) {
                                return Long.class;
                            } else {
                                return super.getColumnClass(col);
                            }
                        }

                        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                            JComponent comp = null;

                            try {
                                comp = (JComponent) super.prepareRenderer(renderer, row, column);
                            } catch (Exception e) {
                                return null;
                            }

                            if (isCellSelected(row, column)) {
                                comp.setBackground(UIManager.getColor("Table.selectionBackground"));
                                comp.setForeground(UIManager.getColor("Table.selectionForeground"));
                            } else {
                                if (null != comp) {
                                    comp.setBackground(UIManager.getColor("Table.background"));
                                }
                            }
                            return comp;
                        }
                    };

                    logicalPathTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                    logicalPathTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    logicalPathTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
                    logicalPathTable.setModel(logicalPathTableModel);
                    logicalPathTable.setDefaultRenderer(Long.class, new FCAddressRenderer());
                }
            } catch (Exception e) {
                // do nothing
            }
            return logicalPathTable.getTableWithCustomHeader();
        }

        /**
         * Overriding method getDisplayName.
         * It returns name: CUP Logical Paths
         *
         * @return String the name for this panel.
         *
         */
        public String getDisplayName() {
            return "CUP Logical Paths";
        }

        /**
         * Overriding method getTip.
         *
         * @return String gives information regarding this panel.
         *
         */
        public String getTip() {
            return "Configure CUP Logical Paths";
        }

        /**
         * Overriding method actionPerformed.
         * @param event an object of ActionEvent
         *
         */
        public void actionPerformed(ActionEvent event) {
            // Both buttons lead to updateDomainObject; only the path value differs.
            String buttonLabel = event.getActionCommand();

            if (buttonLabel.equals("Set Primary")) {
                updateDomainObject(PRIMARY_PATH);
            } else if (buttonLabel.equals("Set Current")) {
                updateDomainObject(CURRENT_PATH);
            }
        }

        public void setCfgEnabled(boolean isFmsModeEnable) {
            this.isFmsModeEnable = isFmsModeEnable;
        }

        /**
         * Disable Primary and Current Button.
         *
         */
        private void disableButtons() {
            primaryButton.setEnabled(false);
            currentButton.setEnabled(false);
        }

        /**
         * inner class ListSelectionListener.
         *
         */
        class TableSelectionListener implements ListSelectionListener {
            public TableSelectionListener() {
            }

            /**
             * Overriding method valueChanged.
             * @param e an object of ListSelectionEvent
             *
             */
            public void valueChanged(ListSelectionEvent e) {
                // Reporting path 1 enables only Set Current, 2 only Set Primary, and any other
                // value both; with FMS mode off the buttons keep their state. Adjusting events are
                // not filtered, so this runs on every change.
                int rowNumber = logicalPathTable.getSelectedRow();
                LogicalPathTableModel tableModel = (LogicalPathTableModel) logicalPathTable
                    .getOriginalModel();

                if (rowNumber != -1) {
                    LogicalPathMap logicalPathMap = tableModel.getRowObject(rowNumber);
                    // reporting path 1 is primary, 2 is current
                    if (isFmsModeEnable
                            && 1 == logicalPathMap.getReportingPath()) {
                        currentButton.setEnabled(true);
                        primaryButton.setEnabled(false);
                    } else if (isFmsModeEnable
                            && 2 == logicalPathMap.getReportingPath()) {
                        primaryButton.setEnabled(true);
                        currentButton.setEnabled(false);
                    } else if (isFmsModeEnable) {
                        primaryButton.setEnabled(true);
                        currentButton.setEnabled(true);
                    }
                }
            }
        }

        /**
         * Overriding method refresh.
         *
         */
        public void refresh() {
            // Reloads all paths through fireModelchanged and disables both buttons until the next
            // selection.
            try {
                if (logicalPathTable != null) {
                    LogicalPathTableModel tableModel = (LogicalPathTableModel) logicalPathTable
                        .getOriginalModel();
                    tableModel.fireModelchanged();
                    disableButtons();
                }
            } catch (Exception e) {
                if (e instanceof DaoException) {
                    StringBuffer msgStr = new StringBuffer("");
                    msgStr.append("Reason: ");
                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    // This message means there is nothing to list and is shown as information; no
                    // log entry is written.
                    if (e.getMessage().contains("There are no Logical Paths for LS")) {
                        JOptionPane.showMessageDialog(this, e.getMessage(),
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    JOptionPane.showMessageDialog(this,
                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                logger.error("CUPLogicalPath", e);
            }
        }

        /**
         * Overriding method updateDomainObject.
         *
         * @param selectedPath path of a Port i.e primary or Current.
         *
         */
        public void updateDomainObject(int selectedPath) {
            // Returns quietly without a table or a selection; after a Yes the row's path is
            // written, the table is reloaded and both buttons are disabled.
            try {
                if (logicalPathTable == null) {
                    return;
                }
                int rowNumber = logicalPathTable.getSelectedRow();

                if (rowNumber == -1) {
                    return;
                }
                if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
                        "Do you want to set the current Logical Path on the selected port?", "Confirmation",
                        JOptionPane.YES_NO_OPTION)) {
                    return;
                }

                LogicalPathTableModel tableModel = (LogicalPathTableModel) logicalPathTable
                    .getOriginalModel();
                LogicalPathMap logicalPath = tableModel.getRowObject(rowNumber);

                LogicalPathFactory logicalPathFactory = LogicalPathFactory
                    .getInstance();
                logicalPathFactory.setLogicalPathObjects(logicalPath, selectedPath);
                tableModel.fireModelchanged();
                disableButtons();
            } catch (Exception e) {
                if (e instanceof DaoException) {
                    StringBuffer msgStr = new StringBuffer("");
                    msgStr.append("Reason: ");
                    msgStr.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    JOptionPane.showMessageDialog(this, msgStr.toString(),
                        "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this,
                        ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
                logger.debug("loadLogicalPathTablePanel", e);
            }
        }
    }

    /**
     * Logical Path table model class.
     *
     */
    class LogicalPathTableModel extends AbstractTableModel {
        /**
         * Column headers; getColumnClass matches PID ignoring case to report Long.class.
         */
        private static final String PID = "PID";
        private static final String CHID = "CHID";
        private static final String LP_STATE = "Operational State";
        private static final String REPORTING_PATH = "Reporting Path";
        private static final String REPORTING_PATH_NONE = "None";
        private static final String REPORTING_PATH_PRIMARY = "Primary";
        private static final String REPORTING_PATH_CURRENT = "Current";
        private static final String REPORTING_PATH_BOTH = "Current,Primary";
        private static final String REPORTING_PATH_ALTERNATE = "Alternate";
        private static final String LP_STATE_RESET = "Reset";
        private static final String LP_STATE_OPERATIONAL = "Operational";

        private ArrayList<String> columnHeaders;
        /**
         * Starts as an empty list so getRowCount works before the first load.
         */
        private List<LogicalPathMap> dataModel = null;

        /**
         * Sets the column headers and an empty data model.
         *
         */
        public LogicalPathTableModel() throws Exception {
            columnHeaders = new ArrayList<String>();
            setColHeaders();
            setModel();
        }

        /**
         * set Model.
         *
         * @throws Exception
         *             the customized exception when something wrong happens.
         *
         */
        public void setModel() throws Exception {
            if (dataModel == null) {
                dataModel = new ArrayList<LogicalPathMap>();
            }
        }

        /**
         * set Table Model, gets all logical paths and stores them in data model.
         *
         * @throws Exception
         *             the customized exception when something wrong happens.
         */
        private void setTableModel() throws Exception {
            // The old list is cleared before the factory call, so if that call throws the table
            // keeps an empty list and no change event is fired.
            dataModel.clear();
            dataModel = LogicalPathFactory.getInstance().getAllAllLogicalPath();
            fireTableDataChanged();
        }

        /**
         * set column headers as per column request
         *
         *
         */
        private void setColHeaders() {
            columnHeaders.add(PID);
            columnHeaders.add(CHID);
            columnHeaders.add(LP_STATE);
            columnHeaders.add(REPORTING_PATH);
        }

        /**
         * get Table column class for Given column number.
         *
         * @param columnNumber
         *            number of a column.
         * @return Class Long for the PID column, otherwise the default class.
         *
         */
        public Class<?> getColumnClass(final int columnNumber) {
            String columnName = getColumnName(columnNumber);

            if (columnName.equalsIgnoreCase(PID)) {
                return Long.class;
            } else {
                return super.getColumnClass(columnNumber);
            }
        }

        /**
         * get number of Columns in table.
         *
         * @return int columnHeaders.size(), the number of Columns in table.
         *
         */
        public int getColumnCount() {
            return columnHeaders.size();
        }

        /**
         * get column name for given column number.
         *
         * @param columnNumber
         *            number of a column.
         * @return String header name for the given column number.
         *
         */
        public String getColumnName(final int columnNumber) {
            return columnHeaders.get(columnNumber);
        }

        /**
         * get Logical Path Map for given row number.
         *
         * @param rowNumber
         *            number of a row.
         * @return Logical Path Map for given row number.
         *
         */
        public LogicalPathMap getRowObject(final int rowNumber) {
            return dataModel.get(rowNumber);
        }

        /**
         * get cell value for given row and column number.
         *
         * @param rowNumber
         *            number of a row.
         * @param colNumber
         *            number of a column.
         * @return Object the value shown in the cell, or null if unknown.
         *
         */
        public Object getValueAt(int rowNumber, int colNumber) {
            LogicalPathMap logicalPathMap = dataModel.get(rowNumber);

            switch (colNumber) {
                case 0:
                    return logicalPathMap.getPID();

                case 1:
                    // The channel id is shown as lower-case hex without padding; for example 26
                    // gives "1a".
                    return Integer.toHexString(logicalPathMap.getCHID());

                case 2:
                    // State 0 shows Reset and every other value Operational.
                    if (0 == logicalPathMap.getState()) {
                        return LP_STATE_RESET;
                    } else {
                        return LP_STATE_OPERATIONAL;
                    }

                case 3:
                    // 0 None, 1 Primary, 2 Current, 3 Current,Primary and 4 Alternate; any other
                    // value, and any other column, shows null.
                    int reportingPath = logicalPathMap.getReportingPath();

                    if (reportingPath == 3) {
                        return REPORTING_PATH_BOTH;
                    } else if (reportingPath == 2) {
                        return REPORTING_PATH_CURRENT;
                    } else if (reportingPath == 1) {
                        return REPORTING_PATH_PRIMARY;
                    } else if (reportingPath == 4) {
                        return REPORTING_PATH_ALTERNATE;
                    } else if (reportingPath == 0) {
                        return REPORTING_PATH_NONE;
                    }
                    break;

                default:
                    break;
            }
            return null;
        }

        /**
         * Overriding method fireModelchanged.
         *
         *
         */
        public void fireModelchanged() throws Exception {
            setTableModel();
        }

        /**
         * get Row Count.
         *
         * @return int number of rows.
         *
         */
        public int getRowCount() {
            return dataModel.size();
        }
    }

    /**
     * FC address renderer.
     *
     */
    private class FCAddressRenderer extends DefaultTableCellRenderer {
        /**
         * Constructor for FCAddressRenderer.
         *
         *
         */
        public FCAddressRenderer() {
            // Registered for Long.class on both tables, but only Integer values are reformatted;
            // any other value keeps the default text.
            super();
        }

    	/**
         * Overriding method getTableCellRendererComponent.
         * Integer values are shown as six-digit upper-case hex.
         *
         * @param table
         *            the JTable that is asking the renderer to draw; can be
         *            null.
         * @param value
         *            the value of the cell to be rendered. It is up to the
         *            specific renderer to interpret and draw the value. For
         *            example, if value is the string "true", it could be
         *            rendered as a string or it could be rendered as a check
         *            box that is checked. null is a valid value.
         * @param isSelected
         *            true if the cell is to be rendered with the selection
         *            highlighted; otherwise false.
         * @param hasFocus
         *            if true, render cell appropriately. For example, put a
         *            special border on the cell, if the cell can be edited,
         *            render in the color used to indicate editing.
         * @param row
         *            the row index of the cell being drawn. When drawing the
         *            header, the value of row is -1.
         * @param column
         *            the column index of the cell being drawn.
         * @return Component the Component that the renderer uses to draw the
         *         value.
         *
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

            // For example 68096 (0x10A00) is padded to "010A00"; values wider than six hex digits
            // are neither padded nor cut.
            if (null != value && value instanceof Integer) {
                try {
                    StringBuilder tmpValue = new StringBuilder(Integer.toHexString((Integer)value));

                    while (tmpValue.length() < 6) {
                        tmpValue.insert(0, '0');
                    }
                    setValue(("" + tmpValue).toUpperCase());
                } catch (Exception e) {
                    // do nothing
                }
            }

            return c;
        }
    }

    /// LIRR Table Model
    class LIRRTableModel extends AbstractTableModel {
	/**
	 * Six fixed columns, in the order of setColHeaders.
	 */
	private static final String FMT = "Payload Format";
	private static final String TYPE = "Port Type";
	private static final String PID = "PID";
	private static final String LISTENER_PORT = "Listener Port WWN";
	private static final String SWITCH_PORT = "Switch Port WWN";
	private static final String LISTENER_TYPE = "Listener Type";

	private ArrayList<String> columnHeaders;
	/**
	 * Null until the constructor's setModel replaces it with an empty list.
	 */
	private List<LIRRMap> dataModel;

	public LIRRTableModel() throws Exception {
	    columnHeaders = new ArrayList<String>();
	    dataModel = null;
	    setColHeaders();
	    setModel();
	}
	public void setModel() throws Exception {
	    if (dataModel == null) {
		dataModel = new ArrayList<LIRRMap>();
	    }
	}
	public Class getColumnClass(int column) {
	    if (getColumnName(column).equalsIgnoreCase(PID)) {
		return Long.class;
	    } else {
		return super.getColumnClass(column);
	    }
	}
	/**
	 * Clears the old list before asking the factory, so a failed load leaves an empty table.
	 */
	private void setTableModel() throws Exception {
	    dataModel.clear();
	    dataModel = LIRRFactory.getInstance().getAllLIRR();
	    fireTableDataChanged();
	}
	private void setColHeaders() {
	    columnHeaders.add(FMT);
	    columnHeaders.add(TYPE);
	    columnHeaders.add(PID);
	    columnHeaders.add(LISTENER_PORT);
	    columnHeaders.add(SWITCH_PORT);
	    columnHeaders.add(LISTENER_TYPE);
	}
	public int getColumnCount() {
	    return columnHeaders.size();
	}
	public int getRowCount() {
	    return dataModel.size();
	}
	public String getColumnName(int index) {
	    return columnHeaders.get(index);
	}
	public Object getValueAt(int rowIndex, int colIndex) {
	    Object val = null;
	    LIRRMap map = dataModel.get(rowIndex);
	    switch (colIndex) {
	    case 0 : 
		// The payload format is shown as "0x" plus lower-case hex; for example 17 shows "0x11".
		val = "0x" + Integer.toHexString(map.getFormat());
		break;
	    case 1 : 
		val = map.getType();
		break;
	    case 2 : 
		val = map.getPID();
		break;
	    case 3 : 
		val = map.getListenerPortWWN();
		break;
	    case 4 : 
		val = map.getSwitchPortWWN();
		break;
	    case 5 : 
		val = map.getListenerType();
		break;
	    }
	    return val;
	}
	public LIRRMap getRowObject(int row) {
	    return dataModel.get(row);
	}
	public void fireModelchanged() throws Exception {
	    setTableModel();
	}
    }

    /**
     * Asks for an LIRR port number and writes it through LIRRFactory; the dialog shows itself from
     * its constructor.
     */
    public class LIRRPortNumberDlg extends BOkCancelDialog { 

        JPanel m_panelLIRR = new BPanel();
        JLabel m_labelLIRR;
        BTextField m_textFieldLIRR;
	JButton m_btnOk;
	JButton m_btnCancel;
        Component m_parent;
	/**
	 * Set only after a successful write; the finally in okActionPerformed closes the dialog only
	 * when it is true.
	 */
	boolean m_postSuccess = false; // post was successful?

        public LIRRPortNumberDlg(Component parent) {
            // The parent is cast to Frame before the try, so a non-Frame parent throws from the
            // constructor; failures while building the content are only logged.
            super((Frame)parent,true,"Set LIRR Port",false);
            m_parent = parent;
            try {
		initializeAndLaunch();
            }catch (Exception e) { 
                logger.error("Exception Occured: ",e);
            }
        }

        private void initializeAndLaunch() throws Exception {
            initialize();
	    setOkButtonText("Ok");
            setSize(200, 150);
            setVisible(true);
        }

	protected BPanel createMainPanel() throws Exception {
	    BPanel p = super.createMainPanel();
	    p.setLayout(new BorderLayout());

            p.add(m_panelLIRR,BorderLayout.CENTER);

	    m_labelLIRR = new JLabel("LIRR Device Port # ");
            m_panelLIRR.add(m_labelLIRR,BPanel.LABEL_CONSTRAINTS);

            m_textFieldLIRR = new BTextField(10);
            String helpStr = "Enter only Numeric Values";
            // Typed text is lower-cased before insertion; isValid accepts only strings made of
            // digits.
            BBasicDocument doc = new BBasicDocument(m_textFieldLIRR) {
                    public void insertString(int offset, String str,
                                                AttributeSet a) throws BadLocationException {
                        super.insertString(offset, str == null ? str : str.toLowerCase(), a);
                    }
                    public boolean isValid(String data) {
                        try {
                            // A four-character value is parsed first, so one with a non-digit
                            // fails through NumberFormatException; every value must then match
                            // [0-9]*, which also accepts the empty string.
                            if(data.length() == 4 && Integer.parseInt(data) < 0)
                              return false;
                        } catch(NumberFormatException ne) {
                            return false;
                        }
                        
                        if (!Pattern.matches("[0-9]*", data)) {
                            return false;
                        }
                        return true;
                    }
                };
            m_textFieldLIRR.setDocument(doc);
            m_textFieldLIRR.setHelpText(helpStr);
            m_panelLIRR.add(m_textFieldLIRR, BPanel.TEXT_FILED_CONSTRAINTS);

            // Enter acts as Ok and Escape as Cancel, and both keys are consumed so they are not
            // handled again.
            m_textFieldLIRR.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent ke) {
                        char ch = ke.getKeyChar();
                        if (ch == KeyEvent.VK_ENTER) {
                            ke.consume();
                            okActionPerformed();
                        } else if (ch == KeyEvent.VK_ESCAPE) {
                            ke.consume();
                            cancelActionPerformed();
                        }
                    }
                });
	return p;
	}

	protected void okButtonHandler() throws Exception {
	    okActionPerformed();
	}

	protected void cancelButtonHandler() throws Exception {
	    cancelActionPerformed();
	}

        /**
         * Writes the raw text as the port number; a DaoException shows its reason and returns, any
         * other error is shown as well, and in both cases the dialog stays open for another try.
         */
        public void okActionPerformed() {
            try {
		LIRRFactory.getInstance().setLIRRPortNumber(m_textFieldLIRR.getText());
		m_postSuccess = true;
            } catch(Exception ex) {
		if(ex instanceof DaoException) {
		    StringBuffer errStr =  new StringBuffer("");
		    errStr.append("Reason: ");                    
		    errStr.append(ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40));
		    JOptionPane.showMessageDialog(LIRRPortNumberDlg.this, errStr.toString(),
						  "Error",JOptionPane.ERROR_MESSAGE);
		    return;
		}
		JOptionPane.showMessageDialog(LIRRPortNumberDlg.this, ErrorInfo.getGUIFriendlyString(ex.getMessage(),40),
					      "Error",JOptionPane.ERROR_MESSAGE);
            } finally {
		if(m_postSuccess) {
		    setVisible(false);
		    dispose();
		}
	    }
        }

        /**
         * Closes without writing anything.
         */
        public void cancelActionPerformed() {
	    setVisible(false);
	    dispose();
        }
    }

	/**
	 * Dialog for editing the Allow / Prohibit Matrix configuration
	 * 
	 */
    class PdcmDialog extends BDialog implements ActionListener {

	/**
	 * Raised during posts; the empty key and mouse adapters make the pane take the input events,
	 * so the dialog underneath cannot be clicked while it is visible.
	 */
	class PdcmGlassPane extends JPanel {
	    public PdcmGlassPane() {
		setOpaque(false);
		setVisible(false);
		super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    
		super.addKeyListener(new KeyAdapter() {});
		super.addMouseListener(new MouseAdapter() {});
		super.addMouseMotionListener(new MouseMotionAdapter() {});
	    }
	}

	/**
	 * Used by the Port Name column: non-editable cells are light grey, changed cells use
	 * CHANGED_COLOR and others the table colours.
	 */
	class ChangeTableCellRenderer extends DefaultTableCellRenderer {
	    public ChangeTableCellRenderer() {}
	    public Component getTableCellRendererComponent(JTable table, Object value,
							   boolean isSelected, boolean hasFocus, int row, int col) {
		if (value != null)
		    this.setText(value.toString());
        
		// isCellEditable gets the view column and isCellChanged the model column.
		int nextCol = table.convertColumnIndexToModel(col);
		if (!table.isCellEditable(row, col)) { // not editable
		    super.setBackground(NOT_EDITABLE_COLOR);
		} else if (isCellChanged(table, row, nextCol)) {
		    super.setBackground(CHANGED_COLOR);
		} else {
		    super.setBackground(table.getBackground());
		    super.setForeground(table.getForeground());
		}
        
		// The label stays transparent when its background equals the opaque table's, and paints
		// itself only when the colour differs.
		Color backgroundColor = getBackground();
		boolean colorMatch = (backgroundColor != null && backgroundColor.equals(table.getBackground())
				      && table.isOpaque());
		setOpaque(!colorMatch);
		return this;
	    }
        
	}

	/**
	 * Sorts the port table when its header is clicked; the constructor attaches the listener
	 * itself, so creating the object is enough.
	 */
	class PortTableHeaderMouseListener extends MouseAdapter {
	    private JTable table;
	    private SortableTableModel model;
	    public PortTableHeaderMouseListener(JTable table, SortableTableModel model) {
		this.table = table;
		this.model = model;
		table.getTableHeader().addMouseListener(this);
	    }
	    public void mouseClicked(MouseEvent e) {
		int col = table.getColumnModel().getColumnIndexAtX(e.getX());
		int nextCol = table.convertColumnIndexToModel(col);
            
		// Clicking the current sort column flips the direction; any other column starts ascending.
		// Unsortable columns are ignored inside sortOnColumn.
		if (model.getKeyColumn() == nextCol) {
		    boolean nextSort = !model.getSortType();
		    model.sortOnColumn(nextCol, nextSort);
		} else {
		    model.sortOnColumn(nextCol, true);
		}
            
		table.getTableHeader().repaint();
	    }
	}
    	
	/**
	 * Matrix of prohibit checkboxes; its tooltip names the row's Port Area and the column's area
	 * header, and only enabled cells get one.
	 */
	class ProhibitTable extends JTable
	{
	    private int col;
	    private int mcol;
	    private int row;
		
	    public String getToolTipText(MouseEvent e) {
		col = columnAtPoint(e.getPoint());
		row = rowAtPoint(e.getPoint());
		mcol = convertColumnIndexToModel(col);
		String fPortName = (String)portTable.getModel().getValueAt(row, CUPPortTableModel.PORT_AREAID_COL);
		String fPortName2 = prohibitTable.getModel().getColumnName(mcol);
		// Column reordering is turned off for this table, so the view column given to
		// shouldEnableCell equals the model column.
		boolean enabledStatus = shouldEnableCell(row, col);
		if (enabledStatus) {
		    return  "Click to enable/disable prohibit of ports (" + fPortName +", " + fPortName2 + ")";
		} else {
		    return null;
		}
	    }
	}
    	
	/**
	 * Indices into PDCM_ACTIONS: new gives Activate, Save As and Cancel; the active configuration
	 * adds Refresh; a named file gets Activate, Save, Save As, Refresh and Cancel; view only
	 * Cancel.
	 */
	public final int[] NEW_OP_OPTIONS = {0, 2, 3};
	public final int[] EDITACTIVE_OP_OPTIONS = {0, 2, 4, 3};
	public final int[] EDIT_OP_OPTIONS = {0, 1, 2, 4, 3};
	public final int[] VIEW_OP_OPTIONS = {3};

	/**
	 * Background for cells that shouldEnableCell or isCellEditable reject.
	 */
	public Color NOT_EDITABLE_COLOR = Color.lightGray;
	private int options = -1;
	private int op = -1;
	private String fileName;
	private String newFile;
	private String newDesp;
	private JTable fileTable;
	/**
	 * Installed as this dialog's glass pane and shown while pdcmPost runs.
	 */
	private PdcmGlassPane gpane = new PdcmGlassPane();
	private JLabel codePage;
	private JTextField swnameField;
    	
	private JCheckBox prohibitAll = null;
	private ItemListener blockAllItemListener = null;
	private JCheckBox blockAll = null;
	private JTable portTable = null;
	private JTable prohibitTable = null;
	private CUPPortTableModel portTableModel;
	private CUPProhibitTableModel prohibitTableModel;
	/**
	 * Column count given by setTotalPorts; it also sizes the new prohibit model.
	 */
	private int totalPorts;
	/**
	 * The list from pdcmGet, shared by reference with both table models; sorting and every edit
	 * change it in place, and pdcmPost sends it as the ports entry.
	 */
	private ArrayList ports;
	private String codepage;
	private String swname;

	/**
	 * Highlight for cells whose value differs from when the ports were loaded.
	 */
	public Color CHANGED_COLOR = new Color(168, 206, 253);
    	
	/**
	 * Maps a row's Port Area text to a boolean[] with one slot per prohibit column; updateChanges
	 * flips a slot on each change, so a cell changed twice is no longer highlighted.
	 */
	HashMap changes = new HashMap();
    	
	/**
	 * Modal; the data arrives later through setTotalPorts, setPorts, setCodePage and setSwitchName
	 * before show.
	 */
	public PdcmDialog(Frame pframe, String name, int op, String fileName, JTable fileTable) {
	    super(pframe);
	    this.setTitle(name);
	    this.setModal(true);
	    this.op = op;
	    this.fileTable = fileTable;
	    this.fileName = fileName;
        
	    setGlassPane(gpane);
        
	    initComponents();
	    this.pack();
	    this.setLocationRelativeTo(pframe);
	}
    	
	/**
	 * Builds the code page and Settings groups, the port table used as row header, the prohibit
	 * matrix in the scroll pane centre, and the action buttons chosen by op.
	 */
	private void initComponents() {
	    JPanel codePagePanelContent = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    codePage = new JLabel("United States/Canada - 00037", SwingConstants.LEFT);
	    codePage.setBorder(new EmptyBorder(4, 4, 4, 4));
	    codePagePanelContent.add(codePage);
	    TitledPanel codePagePanel = new TitledPanel(codePagePanelContent,  "Code Page");
    	
	    JPanel settingsContent = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    prohibitAll = new JCheckBox("Prohibit All");
	    prohibitAll.setBorder(new EmptyBorder(4, 4, 4, 4));
	    prohibitAll.addActionListener(new ActionListener() {
		    boolean showWarning = false;

		    public void actionPerformed(ActionEvent e) {
			// Scans switch ports by index, from 0 up to the port-table row count, for an E-Port;
			// the information message appears only when the box is being checked.
			int count = portTable.getModel().getRowCount();
			for (int i = 0; i <= count; i++) {
			    Port port = 
				AdvSwitchFactory.getInstance().getSwitch(false).getPort(i);
			    if (port != null && port.getPortType().trim().equals("E-Port")) {
                        
				showWarning = true;
				port = null;
				break;
			    }
			    port = null;
			}
		    	
			if (((JCheckBox)e.getSource()).isSelected() && (showWarning == true)) {
			    JOptionPane.showMessageDialog(FiconCUPPanel.this, 
							  "You have placed a prohibit on an E-Port. This has no effect for Fabric OS based fabrics", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
			// Sets or clears every editable prohibit cell and every row's prohibit flag.
			prohibitTableModel.prohibitAllCells(((JCheckBox)e.getSource()).isSelected());
		    }
		});
	    settingsContent.add(prohibitAll);
	    TitledPanel settingsPanel = new TitledPanel(settingsContent,  "Settings");
	    // An ItemListener fires on setSelected as well as on clicks, so any code that changes
	    // blockAll outside a click reaches this listener.
	    blockAllItemListener = new ItemListener() {
		    public void itemStateChanged(java.awt.event.ItemEvent e)
		    {
			TableModel portdata = portTable.getModel();
			for (int i = 0; i<portTable.getRowCount(); i++) {
			    // Writes column 2, the Block column, for every row through setValueAt, which
			    // resyncs blockAll with this listener removed to avoid re-entering it.
			    portdata.setValueAt(new Boolean(e.getStateChange() == ItemEvent.SELECTED), i, 2);
			}
			portTableModel.fireTableDataChanged();
		    }
		};
	    blockAll = new JCheckBox("Block All");
	    blockAll.setBorder(new EmptyBorder(4, 4, 4, 4));
	    blockAll.addItemListener(blockAllItemListener);
	    settingsContent.add(blockAll);
    	
	    JPanel topPanels = new JPanel(new GridLayout(1, 2, 4, 6));
	    topPanels.add(codePagePanel);
	    topPanels.add(settingsPanel);
    	
	    JPanel tablesPanel = new JPanel(new BorderLayout());
	    tablesPanel.setPreferredSize(new Dimension(750, 450));
    	
	    // Non-checkbox cells get their text as tooltip; the cast to String holds for the Port,
	    // Port Name and Port Area columns, while the Block and Prohibit renderers are checkboxes
	    // and are skipped.
	    portTable = new JTable() {
		    public Component prepareRenderer(TableCellRenderer renderer,
						     int row, int column) {
			Component comp = super.prepareRenderer(renderer, row, column);
			if (comp instanceof JComponent) {
			    JComponent jc = (JComponent)comp;
			    if (!(jc instanceof JCheckBox)) {
				String value = (String)getValueAt(row, column);
				if (! "".equalsIgnoreCase(value)) {
				    jc.setToolTipText(value);
				} else {
				    jc.setToolTipText(null);
				}
			    }
			}
			return comp;
		    } 
		};
	    // Columns are built by hand below, each with its own renderer, editor and width.
	    portTable.setAutoCreateColumnsFromModel(false);
	    portTable.setRowSelectionAllowed(false);
	    portTable.setCellSelectionEnabled(true);
	    portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	    portTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	
	    portTableModel = new CUPPortTableModel();
	    portTable.setModel(portTableModel);
    	
	    SortedHeaderRenderer headerRenderer = new SortedHeaderRenderer();
	    TableColumn column;
	    TableColumnModel headerModel = portTable.getColumnModel();
	    ChangeTableCellRenderer changeRenderer = new ChangeTableCellRenderer();
	    JPrtAsciiTextField field;
	    PortNameTextFieldEditor editor;
	    DefaultTableCellRenderer fcAddrRenderer = new DefaultTableCellRenderer();
	    for (int i = 0; i < portTableModel.getColumnCount(); i++) {
		column = null;
		switch (i) {
		case CUPPortTableModel.PORT_NUM_COL:
		    column = new TableColumn(i, 110, fcAddrRenderer, null);
		    column.setMaxWidth(110);
		    break;
		case CUPPortTableModel.PORT_NAME_COL:
		    // Port names are limited to 24 characters, and '@', ',' and ';' are rejected; '@' is
		    // also the duplicate marker PortNameTextFieldEditor returns.
		    field = new JPrtAsciiTextField(24, "Port name") {
			    public boolean isValidChar(char c) {
				if (!super.isValidChar(c)) {
				    return false;
				} else {
				    if (c == '@'  ||
					c == ','  ||
					c == ';') {
					handleException("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
					return false;
				    } else {
					return true;
				    }
				}
			    }
			};
		    editor = new PortNameTextFieldEditor(field);
		    column = new TableColumn(i, 120, changeRenderer, editor);
		    column.setMaxWidth(120);
		    break;
		case CUPPortTableModel.PORT_BLOCK_COL:
		    CheckBoxCellRenderer renderer = new CheckBoxCellRenderer();
		    renderer.setHorizontalAlignment( SwingConstants.CENTER );
		    JCheckBox checkbox = new JCheckBox();
		    checkbox.setHorizontalAlignment( SwingConstants.CENTER );
		    DefaultCellEditor defCellEditor = new DefaultCellEditor(checkbox);
	    	    	    
		    column = new TableColumn(i, 70, renderer, defCellEditor);
		    column.setMaxWidth(70);
		    break;
		case CUPPortTableModel.PORT_PROHIBIT_COL:
		    CheckBoxCellRenderer renderer2 = new CheckBoxCellRenderer();
		    renderer2.setHorizontalAlignment( SwingConstants.CENTER );
		    JCheckBox checkbox2 = new JCheckBox();
		    checkbox2.setHorizontalAlignment( SwingConstants.CENTER );
		    DefaultCellEditor defCellEditor2 = new DefaultCellEditor(checkbox2);
		    column = new TableColumn(i, 70, renderer2, defCellEditor2);
		    column.setMaxWidth(70);
		    break;
		case CUPPortTableModel.PORT_AREAID_COL:
		    // Port Area cells gain a " (Swapped)" suffix through FCSwappedPortIndexRenderer.
		    column = new TableColumn(i, 100, new FCSwappedPortIndexRenderer(), null);
		    column.setMaxWidth(100);
		    break;
		}
		column.setHeaderValue(portTableModel.getColumnName(i));
		// Sortability is judged on the field that getPortField maps each column to: Port, Block,
		// Prohibit and Port Area get the arrow renderer, while Port Name maps to field 2 and gets
		// none.
		boolean sortable = isPortFieldSortable(portTableModel.getPortField(i));
		if(sortable) {
		    column.setHeaderRenderer(headerRenderer);
		}
		headerModel.addColumn(column);
	    }
    	    
	    new PortTableHeaderMouseListener(portTable, portTableModel);
    	
	    // Its columns are created later, in setTotalPorts, once the port count is known.
	    prohibitTable = new ProhibitTable();    	
    	
	    prohibitTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    prohibitTable.setAutoCreateColumnsFromModel(false);
	    prohibitTable.setRowSelectionAllowed(false);
	    prohibitTable.setCellSelectionEnabled(true);
	    prohibitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    prohibitTable.getTableHeader().setReorderingAllowed(false);
    	
	    // The port table is the row header, so it scrolls vertically with the matrix but stays in
	    // place horizontally; its header fills the upper-left corner.
	    JScrollPane sp = new JScrollPane(prohibitTable);
	    JLabel ports = new JLabel("Porhibit Ports", SwingConstants.CENTER);
    	
	    sp.setColumnHeaderView(ports);
	    sp.setRowHeaderView(portTable);
	    sp.getRowHeader().setPreferredSize(portTable.getPreferredSize());
    	
	    // set corner
	    sp.setCorner(JScrollPane.UPPER_LEFT_CORNER, portTable.getTableHeader());
    	
	    tablesPanel.add(sp, BorderLayout.CENTER);
    	
	    // The option list picks which PDCM_ACTIONS buttons exist; editing with a null file name is
	    // treated like the active configuration.
	    int[] op_options = null;
	    switch (op) {
	    case NEW_OP:
		op_options = NEW_OP_OPTIONS;
		break;
	    case EDIT_OP:
		if (fileName == null ||
		    fileName.equals(ACTIVE_CUPCFG[0])) {
		    op_options = EDITACTIVE_OP_OPTIONS;
		} else {
		    op_options = EDIT_OP_OPTIONS;
		}
		break;
	    case VIEW_OP:
		op_options = VIEW_OP_OPTIONS;
		break;
	    }
    	
	    JButton[] buttons = new JButton[op_options.length];
    	
	    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    for (int i = 0; i < op_options.length; i++) {
		int iter = op_options[i];
		buttons[i] = new JButton(PDCM_ACTIONS[iter][0]);
		buttons[i].setActionCommand(PDCM_ACTIONS[iter][0]);
		buttons[i].addActionListener(this);
		buttons[i].setToolTipText(PDCM_ACTIONS[iter][2]);
		
		// Save is enabled from isFileSaveable with the file name.
		if (iter == PDCM_ACTION_SAVE) { // Save
		    buttons[i].setEnabled(isFileSaveable(fileName));
		}
		buttonPanel.add(buttons[i]);
	    }
    	
	    getContentPane().add(topPanels, BorderLayout.NORTH);
	    getContentPane().add(tablesPanel, BorderLayout.CENTER);
	    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

		/**
		 * Method to handle action performed on this frame
		 * 
		 * @param e
		 *            ActionEvent object
		 */
		public void actionPerformed(ActionEvent e) {
			// Commits a cell edit still in progress before any action, so a typed port name
			// reaches the row data before Save or Activate reads it.
			try {
				int row = portTable.getEditingRow();
				int col = portTable.getEditingColumn();
				if (row >= 0 && col >= 0) {
					portTable.getCellEditor(row, col).stopCellEditing();
				}
			} catch (Exception e1) {
				logger.error(
						"FiconCUPPanel: Exception in Allow / Prohibit Matrix Dialog.actionPerformed",
						e1);
			}

			// Commands are matched against column 0 of PDCM_ACTIONS, the button labels.
			String command = ((JButton) e.getSource()).getActionCommand();
			if (command.equals(PDCM_ACTIONS[PDCM_ACTION_ACTIVATE][0])) {
				activatePdcm();
			}
			else if (command.equals(PDCM_ACTIONS[PDCM_ACTION_SAVE][0])) {
				savePdcm();
			}
			else if (command.equals(PDCM_ACTIONS[PDCM_ACTION_SAVEAS][0])) {
				saveasPdcm();
			}
			else if (command.equals(PDCM_ACTIONS[PDCM_ACTION_CANCEL][0])) {
				setVisible(false);
				dispose();
			}
			else if (command.equals(PDCM_ACTIONS[PDCM_ACTION_REFRESH][0])) {
				refreshPdcm();
			}

		} // actionPerformed

		public void setSwitchName(String swname) {
			this.swname = swname;
		}

		public String getSwitchName() {
			return swname;
		}

		/**
		 * The raw value is kept for posting; only the displayed copy is padded to five digits for
		 * the lookup, as in FMSPanel.setCodePage.
		 */
		public void setCodePage(String codepage) {
			this.codepage = codepage;
			String tempcod = codepage;
			while (tempcod.length() < 5) {
				tempcod = "0" + tempcod;
			}
			String content = (String) FiconCUPPanel.this.codePageMap
					.get(tempcod);
			if (content != null) {
				codePage
						.setText("<html>Language used to exchange information with Host Programming: <br>"
								+ content + "</html>");
			}
			else {
				codePage
						.setText("Language used to exchange information with Host Programming: "
								+ tempcod);
			}

		}

		/**
		 * set the total ports of this PIS panel
		 * 
		 * @param totalPorts
		 *            int
		 */
		public void setTotalPorts(int totalPorts) {
			prohibitAll.setSelected(false);
			TableColumnModel colModel = prohibitTable.getColumnModel();
			ArrayList list = new ArrayList();
			// Columns are collected into a list first and then removed, so the column model is not
			// changed while it is being read.
			for (int j = 0; j < colModel.getColumnCount(); j++) {
				list.add(colModel.getColumn(j));
			}
			for (int i = 0; i < list.size(); i++) {
				colModel.removeColumn((TableColumn) list.get(i));
			}
			list.clear();
			blockAll.setSelected(false);
			this.totalPorts = totalPorts;
			prohibitTableModel = new CUPProhibitTableModel();
			prohibitTableModel.setTotalPorts(totalPorts);
			prohibitTable.setModel(prohibitTableModel);
			// One renderer and one editor are shared by every prohibit column.
			CheckBoxCellRenderer renderer = new CheckBoxCellRenderer(
					prohibitTable.getBackground(), prohibitIcon);
			IconCheckBox curcheckbox = new IconCheckBox(prohibitTable
					.getBackground(), prohibitIcon);
			DefaultCellEditor curEditor = new DefaultCellEditor(curcheckbox);
			for (int i = 0; i < prohibitTableModel.getColumnCount(); i++) {
				TableColumn column = new TableColumn(i, 30, renderer, curEditor);
				column.setHeaderValue(prohibitTableModel.getColumnName(i));
				column.setResizable(false);
				colModel.addColumn(column);
			}
			prohibitTable.doLayout();
		}

		/**
		 * set the ports of this PIS panel
		 * 
		 * @param ports
		 *            ArrayList
		 */
		public void setPorts(ArrayList ports) {
			// Both models receive the same list, so a change made through either table is seen by
			// the other.
			this.ports = ports;
			portTableModel.setPorts(ports);
			prohibitTableModel.setPorts(ports);

			// Sorts by field 3, the area id, ascending; the list is sorted in place, so the loop
			// below reads row i from the same order the table shows.
			sortPorts(3, true);
			for (int i = 0; i < ports.size(); i++) {
				BitSet bs = (BitSet) ((Object[]) ports.get(i))[5];
				// BitSet.size() is the allocated capacity in whole 64-bit words, not totalPorts;
				// for example a BitSet created for 254 ports reports 256, so the arrays get 256
				// slots.
				boolean[] temps = new boolean[bs.size()];
				for (int j = 0; j < bs.size(); j++)
					temps[j] = false;
				changes.put(portTable.getModel().getValueAt(i, CUPPortTableModel.PORT_AREAID_COL), temps);
			}
			// The header boxes follow the loaded rows, and only editable rows are considered.
			prohibitAll.setSelected(portTableModel.areAllPortsProhibitChecked());
			blockAll.setSelected(portTableModel.areAllPortsBlockChecked());
		}

		/**
		 * get the ports in PIS
		 * 
		 * @return ArrayList
		 */
		public ArrayList getPorts() {
			return ports;
		}

		/**
		 * sort ports
		 * 
		 * @param col
		 *            int
		 * @param toggle
		 *            boolean
		 */
		private void sortPorts(int col, boolean toggle) {
			// Sort Ports
			Collections.sort(ports, new PortComparator(col, toggle));

			// Notify listeners that data changed
			portTableModel.fireTableDataChanged();
			// Both models read the same sorted list and are notified; changes is keyed by area id,
			// not by row, so highlights survive the reorder.
			prohibitTableModel.fireTableDataChanged();
		}

		/**
		 * check if port field is sortable or not
		 * 
		 * @param col
		 *            int
		 * @return boolean
		 */
		private boolean isPortFieldSortable(int col) {
			boolean sortable;
			switch (col) {
			case 0:
				sortable = true;
				break;
			case 1:
				sortable = true;
				break;
			case 3:
				sortable = true;
				break;
			case 4:
				sortable = true;
				break;
			case 6:
				sortable = true;
				break;
			default:
				sortable = false;
				break;
			}
			return sortable;
		} // isPortFieldSortable

		/**
		 * Raises the outer panel's glass pane, not this dialog's, while the same file is fetched
		 * again.
		 */
		private void refreshPdcm() {
			// show glasspane protector
			((SwitchAdminContextIf) FiconCUPPanel.this.getContext())
					.enableGlassPane(true);
			new SwingWorker() {
				public Object construct() {
					return pdcmGet(fileName);
				}

				public void finished() {
					try {
						Object results = getValue();
						if (results instanceof Exception) {
							FiconCUPPanel.this.getContext().showError(
									((Exception) results).getMessage());
						}
						else if (results instanceof HashMap) {
							// set CUP, display codepage info with codepage table
							HashMap currentCUPMap = (HashMap) results;
							int currentTotalPorts = ((Integer) currentCUPMap
									.get("totalNumPdcmPorts")).intValue();
							ArrayList currentPorts = (ArrayList) currentCUPMap
									.get("ports");
							// Rebuilds the columns, then the rows; setPorts takes a fresh
							// snapshot, so all change highlights disappear.
							setTotalPorts(currentTotalPorts);
							setPorts(currentPorts);
							setCodePage((String) currentCUPMap
									.get("currentCodePage"));
							setSwitchName((String) currentCUPMap
									.get("switchName"));
							PdcmDialog.this.validate();
							PdcmDialog.this.repaint();
						}
					} finally {
						((SwitchAdminContextIf) FiconCUPPanel.this.getContext())
								.enableGlassPane(false);
					}
				}
			}.start();
		}

		private void activatePdcm() {
			// The document is reloaded so the notice shows the switch's current AID_MREG_ASM
			// value.
			FiconCUPPanel.this.setDocFromServer();
			FiconCUPDoc tempDoc = (FiconCUPDoc) FiconCUPPanel.this.getDoc();
			final String action = PDCM_ACTIONS[PDCM_ACTION_ACTIVATE][1];
			boolean warning = tempDoc.getModeRegField(AID_MREG_ASM);
			// An empty name makes NoticePanel say "the editing configuration".
			NoticePanel panel = new NoticePanel("", warning);
			int reply = JOptionPane.showConfirmDialog(this, panel,
					"Activate Allow / Prohibit Matrix Configuration",
					JOptionPane.YES_NO_OPTION);

			// 0 is YES_OPTION; any other answer, closing the dialog included, cancels.
			if (0 != reply) {
				return;
			}

			HashMap dataMap = new HashMap();
			try {
				dataMap.put("currentCodePage", codepage);
				dataMap.put("ports", getPorts());
				dataMap.put("switchName", getSwitchName());
			} catch (Exception pe) {
				JOptionPane.showMessageDialog(this, "Invalid Input:\n"
						+ pe.getMessage() + "\nPlease try again.", "Error",
						JOptionPane.ERROR_MESSAGE);
				logger.error(
						"FiconCUPPanel: Exception in activate Allow / Prohibit Matrix",
						pe);
				return;
			}

			gpane.setVisible(true);
			new SwingWorker() {
				public Object construct() {
					// Activate posts with no file name, so the matrix applies to the switch
					// directly; the checkbox value decides whether a mode register change is
					// added.
					return pdcmPost(dataMap, action, null, null, null, panel
							.isSaveActive());
				}

				public void finished() {
					try {
						// On success the dialog closes and the tab refreshes; the dialog's glass
						// pane is always lowered.
						if (isPostDone(getValue(), action)) {
							setVisible(false);
							dispose();
							refresh();
						}
					} finally {
						gpane.setVisible(false);
					}
				}
			}.start();

		}

		private void savePdcm() {
			FiconCUPDoc tempDoc = (FiconCUPDoc) FiconCUPPanel.this
					.getBackupDoc();
			final String action = PDCM_ACTIONS[PDCM_ACTION_SAVE][1];
			// Confirms overwriting the named file; 0, YES_OPTION, proceeds.
			int reply = JOptionPane.showConfirmDialog(this,
					"Do you want to save the editing configuration to file \""
							+ fileName + "\"?\n"
							+ "It will overwrite the existing one.",
					"Save Configuration", JOptionPane.YES_NO_OPTION);
			if (0 != reply) {
				return;
			}

			HashMap dataMap = new HashMap();
			try {
				dataMap.put("currentCodePage", codepage);
				dataMap.put("ports", getPorts());
				dataMap.put("switchName", getSwitchName());
			} catch (Exception pe) {
				logger.error(
						"FiconCUPPanel: Exception in save Allow / Prohibit Matrix",
						pe);
				JOptionPane.showMessageDialog(this, "Invalid Input:\n"
						+ pe.getMessage() + "\nPlease try again.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			gpane.setVisible(true);
			new SwingWorker() {
				public Object construct() {
					// Save posts the matrix under fileName without a mode change.
					return pdcmPost(dataMap, action, fileName, null, null, false);
				}

				public void finished() {
					try {
						if (isPostDone(getValue(), action)) {
							setVisible(false);
							dispose();
							refresh();
						}
					} finally {
						gpane.setVisible(false);
					}
				}
			}.start();

		}

		private void saveasPdcm() {
			FiconCUPDoc tempDoc = (FiconCUPDoc) FiconCUPPanel.this
					.getBackupDoc();

			ArrayList ports = getPorts();
			StringBuffer buffer = new StringBuffer();

			final String action = PDCM_ACTIONS[PDCM_ACTION_SAVEAS][1];

			// The name dialog is modal and returns after closing; nothing is posted unless its
			// flag says Ok passed validation.
			CUPFilePanel panel = new CUPFilePanel(FiconCUPPanel.this
					.getContext().getAppletParentFrame(),
					"Save As Configuration");
			final String newFileName = panel.getFileName();
			final String newFileDesp = panel.getFileDesp();
			final HashMap dataMap = new HashMap();

			if (panel.flag == true) {
				dataMap.put("currentCodePage", codepage);
				dataMap.put("ports", getPorts());
				dataMap.put("switchName", getSwitchName());

				gpane.setVisible(true);
				new SwingWorker() {
					public Object construct() {
						// The new name goes in the altFileName argument, which pdcmPost writes
						// under the key "fileName".
						return pdcmPost(dataMap, action, null, newFileName,
								newFileDesp, false);
					}

					public void finished() {
						try {
							if (isPostDone(getValue(), action)) {
								setVisible(false);
								dispose();
								refresh();
							}
						} finally {
							gpane.setVisible(false);
						}
					}

				}.start();
			}
		}

		/**
		 * A row is locked when its Port Area text, read from portTable column 4, equals any
		 * NOT_EDITABLE_ROW entry ignoring case; for example "C8" locks the row with area C8. With
		 * no CUP ports every row is editable.
		 */
		public boolean isRowEditable(int rowIndex) {
			boolean ret = true;
			if (NOT_EDITABLE_COL.length > 0) {
				for (int i = 0; i < NOT_EDITABLE_COL.length; ++i) {
					if (portTable.getValueAt(rowIndex, 4).toString().trim()
							.equalsIgnoreCase(NOT_EDITABLE_ROW[i].trim())) {
						ret = false;
						break;
					}
				}
			}
			return ret;
		} // isRowEditable

		/**
		 * A cell is disabled when its row is locked or its column equals any NOT_EDITABLE_COL
		 * entry; for example CUP column 200 is disabled in every row. With no CUP ports every cell
		 * is enabled.
		 */
		public boolean shouldEnableCell(int rowIndex, int columnIndex) {
			boolean ret = true;

			if (NOT_EDITABLE_COL.length > 0) {
				for (int i = 0; i < NOT_EDITABLE_COL.length; ++i) {
					if (isRowEditable(rowIndex)) {
						if (columnIndex == NOT_EDITABLE_COL[i]) {
							ret = false;
							break;
						}
					}
					else {
						ret = false;
						break;
					}
				}
			}
			return ret;
		} // shouldEnableCell

		/**
		 * Prohibit cells read the changes slot for their row's area id and column; port-table
		 * cells compare against the snapshot in CUPPortTableModel.
		 */
		public boolean isCellChanged(JTable table, int row, int column) {
			boolean ret = false;
			String value = (String) portTable.getModel().getValueAt(row, CUPPortTableModel.PORT_AREAID_COL);
			TableModel model = table.getModel();
			if (model instanceof CUPProhibitTableModel) {
				boolean[] temps = (boolean[]) changes.get(value);
				ret = temps[column];
			}
			else {
				ret = ((CUPPortTableModel) model).isCellChanged(row, column);
			}
			return ret;
		} // isCellChanged

		/**
		 * Rejects a port name equal, ignoring case, to another row's name; on a duplicate it shows
		 * a warning and reopens the editor.
		 */
		public class PortNameTextFieldEditor extends DefaultCellEditor {

			private JPrtAsciiTextField item;

			public PortNameTextFieldEditor(JPrtAsciiTextField field) {
				super(field);
				item = field;
			}

			public Object getCellEditorValue() {
				String val = item.getText().trim();
				// An empty name returns "" without the duplicate check.
				if (val.length() > 0) {
					Object[] pos;
					try {
						for (int i = 0; i < getPorts().size(); i++) {
							pos = (Object[]) ports.get(i);
							// The loop index is compared with the selected table row; both follow
							// the shared list's order, so the edited row skips itself.
							if ((i != portTable.getSelectedRow())
									&& (((String) pos[2])
											.equalsIgnoreCase(val))) {
								JOptionPane
										.showMessageDialog(
												FiconCUPPanel.this,
												"Invalid Input:\nInvalid port name, Duplicate",
												"Input Error",
												JOptionPane.WARNING_MESSAGE);
								// "@" works as a marker because the name field never lets '@' be
								// typed.
								return "@";
							}
						}
					} catch (Exception e) {
						logger
								.error(
										"FiconCUPPanel: Exception in PortNameTextFieldEditor.getCellEditorValue",
										e);
						JOptionPane.showMessageDialog(FiconCUPPanel.this,
								"Invalid Input:\nInvalid port name, Duplicate",
								"Input Error", JOptionPane.WARNING_MESSAGE);
						return "@";
					}

				}
				return val;
			}

			public boolean stopCellEditing() {
				// The marker is a string literal, so == matches the value returned above; the edit
				// is cancelled and the editor reopens on the same cell, and false tells JTable the
				// edit has not ended.
				if ((String) getCellEditorValue() == "@") {
					// Duplicate name: cancel the edit and reopen the editor on the same cell
					fireEditingCanceled();
					int row = portTable.getSelectedRow();
					int col = portTable.getSelectedColumn();
					if (row != -1 && col != -1) {
						portTable.editCellAt(row, col);
						portTable.requestFocus();
					}
					return false;
				}
				return super.stopCellEditing();
			}

		} // PortNameTextFieldEditor


        /**
         * Port table model over the shared row list; it also keeps a snapshot for change
         * highlighting and the sort state shown by SortedHeaderRenderer.
         */
        class CUPPortTableModel extends AbstractTableModel implements
                SortableTableModel {

            public final String[] PORT_COLUMN_NAMES = { "Port", "Port Name",
                    "Block", "Prohibit", "Port Area" };

            /**
             * Snapshot from setPorts, keyed by area id; isCellChanged compares current rows
             * against it.
             */
            private HashMap originalPorts = null;

            public static final int PORT_NUM_COL = 0;

            public static final int PORT_NAME_COL = 1;

            public static final int PORT_BLOCK_COL = 2;

            public static final int PORT_PROHIBIT_COL = 3;

            public static final int PORT_AREAID_COL = 4;

            // initially sort column should be PORT_AREAID_COL == 4.
            private boolean sortAscending = true;

            /**
             * Starts on Port Area, matching the initial sort done by setPorts.
             */
            private int sortColumn = PORT_AREAID_COL;

            private ArrayList ports = null;

            /**
             * Rows are copied element by element, so Boolean and String values replaced later show
             * as changes. The BitSet is shared with the live row, so this snapshot cannot reveal
             * prohibit-cell edits; those are tracked in the dialog's changes map.
             */
            public void setPorts(ArrayList ports) {
                // keep a copy of each row, keyed by its area id
                originalPorts = new HashMap();
                for (int i = 0; i < ports.size(); i++) {
                    Object[] lineItems = (Object[]) ports.get(i);
                    Object[] copiedItems = new Object[lineItems.length];
                    for (int j = 0; j < lineItems.length; j++) {
                        copiedItems[j] = lineItems[j];
                    }
                    originalPorts.put(copiedItems[3], copiedItems);
                }
                this.ports = ports;
            }

            // converts a table column id into the corresponding field id
            private int getPortField(int column) {
                // Maps a column to a row field: Port 1, Port Name 2, Block 4, Prohibit 6, Port
                // Area 3; PortComparator and isPortFieldSortable work on these field numbers.
                switch (column) {
                  case PORT_NUM_COL:
                      return 1;
  
                  case PORT_NAME_COL:
                      return 2;
  
                  case PORT_BLOCK_COL:
                      return 4;
  
                  case PORT_PROHIBIT_COL:
                      return 6;
  
                  case PORT_AREAID_COL:
                      return 3;
  
                  default:
                      return 0;
                }

            }

            /**
             * Unsortable columns leave the stored sort state unchanged; the method returns true
             * either way.
             */
            public boolean sortOnColumn(int c, boolean ascending) {

                int logicalPortField = getPortField(c);

                if (isPortFieldSortable(logicalPortField)) {

                    this.sortColumn = c;
                    this.sortAscending = ascending;
                    PdcmDialog.this.sortPorts(logicalPortField,
                            this.sortAscending);
                }

                return true;

            }

            public int getKeyColumn() {
                return sortColumn;
            }

            public boolean getSortType() {
                return sortAscending;
            }

            public int getColumnCount() {
                return PORT_COLUMN_NAMES.length;
            }

            public int getRowCount() {
                return (ports == null ? 0 : ports.size());
            }

            public String getColumnName(int column) {
                return PORT_COLUMN_NAMES[column];
            }

            /**
             * Port Name is always editable, Block and Prohibit only on rows not locked by
             * isRowEditable, and Port and Port Area never.
             */
            public boolean isCellEditable(int row, int column) {
                return ((column == PORT_BLOCK_COL && isRowEditable(row))
                        || column == PORT_NAME_COL
                        || (column == PORT_PROHIBIT_COL && isRowEditable(row))
                );
            }

            /**
             * Rows are matched by area id, so sorting does not affect the comparison.
             */
            public boolean isCellChanged(int row, int column) {
                Object[] currentCellData = (Object[]) ports.get(row);
                Object portKey = currentCellData[PORTFIELD_AREAID];
                Object[] originalCellData = (Object[]) originalPorts
                        .get(portKey);
                Object originalValue = null;
                Object currentValue = null;
                if (originalCellData != null) {
                    originalValue = getValueFromStruct(originalCellData, column);
                }
                if (currentCellData != null) {
                    currentValue = getValueFromStruct(currentCellData, column);
                }

                // Two nulls count as unchanged; a single null counts as changed.
                if (originalValue == null && currentValue == null) { return false; // both
                                                                                    // pointers
                                                                                    // null
                                                                                    // ->
                                                                                    // assume
                                                                                    // no
                                                                                    // change
                }
                if (originalValue == null || currentValue == null) { return true; // one
                                                                                   // pointer
                                                                                   // null,
                                                                                   // the
                                                                                   // other
                                                                                   // non-null
                                                                                   // ->
                                                                                   // assume
                                                                                   // changed
                }
                return !originalValue.equals(currentValue); // both non-null ->
                                                            // compare values
            }

            /**
             * Maps a table column to the row index holding its value; any other column throws.
             */
            private Object getValueFromStruct(Object[] values, int column) {
                switch (column) {
                  case PORT_NUM_COL: {
                      return values[0];
                  }

                  case PORT_NAME_COL: {
                      return values[2]; // Port Name

                  }

                  case PORT_BLOCK_COL: {
                      return values[4]; // Port Block

                  }

                  case PORT_PROHIBIT_COL: {
                      return values[6]; // Port Prohibit

                  }

                  case PORT_AREAID_COL: {
                      return values[3]; // Port area id

                  }

                }
                throw new IllegalArgumentException();
            }

            /**
             * Returns true if every editable row has its block box checked.
             */
            protected boolean areAllPortsBlockChecked() {
                // Locked rows are ignored, so true means every editable row is blocked; an empty
                // list also gives true.
                boolean result = true;
                for (int i = 0; i < ports.size(); i++) {
                    Object currentRowData[] = (Object[]) ports.get(i);

                    Boolean blocked = (Boolean) (currentRowData[PORTFIELD_BLOCK]);
                    if ((PdcmDialog.this.isRowEditable(i) && !blocked)) {
                        result = false;
                        break;
                    }

                }

                return result;
            }

            /**
             * Returns true if every editable row has its prohibit box checked.
             */
            protected boolean areAllPortsProhibitChecked() {
                // Same rule for the prohibit flag at PORT_PROHIBIT; locked rows are ignored.
                boolean result = true;
                for (int i = 0; i < ports.size(); i++) {
                    Object currentRowData[] = (Object[]) ports.get(i);

                    Boolean prohibited = (Boolean) (currentRowData[PORT_PROHIBIT]);
                    if ((PdcmDialog.this.isRowEditable(i)) && !prohibited) {
                        result = false;
                        break;
                    }
                }
                return result;
            }

            /*
             * Checks the prohibit column of the given row without updating the
             * prohibit table, then refreshes the "prohibit all" checkbox.
             */
            protected void checkProhibitColumnNoProhibitTableUpdate(int row) {
                // Index 6 holds the row's prohibit flag; Prohibit All is then resynced, and
                // setSelected fires no ActionEvent, so its listener does not run.
                Object[] currRow = (Object[]) ports.get(row);
                currRow[6] = new Boolean(true);
                PdcmDialog.this.prohibitAll
                        .setSelected(areAllPortsProhibitChecked());

            }

            /*
             * Unchecks the prohibit column of the given row without updating
             * the prohibit table.
             */
            protected void uncheckProhibitColumnNoProhibitTableUpdate(int row) {
                // Leaves Prohibit All alone; callers that uncheck clear that box themselves.
                Object[] currRow = (Object[]) ports.get(row);
                currRow[6] = new Boolean(false);
            }

            public Object getValueAt(int row, int column) {
                Object dataRow[] = (Object[]) ports.get(row);
  
                if (dataRow == null) { throw new IllegalArgumentException(); }
  
                switch (column) {
                  case PORT_NUM_COL: {
                      // Negative slot or port numbers and rows without FICON support show
                      // "Unavailable"; slot 0 shows only the port, for example 7, and other slots
                      // show slot/port, for example 3/12.
                      if (((Integer) dataRow[PORTFIELD_SLOT]).intValue() >= 0
                              && ((Integer) dataRow[PORTFIELD_PORTNUM]).intValue() >= 0) {
                          if (!((Boolean) dataRow[PORT_FICON_SUPPORTED]).booleanValue()) {
                              return "Unavailable";
                          }
                          return ((0 == ((Integer) dataRow[PORTFIELD_SLOT]).intValue()) ? ""
                                  + ((Integer) dataRow[PORTFIELD_PORTNUM])
                                  : "" + ((Integer) dataRow[PORTFIELD_SLOT]) + "/"
                                          + ((Integer) dataRow[PORTFIELD_PORTNUM]));
  
                      }
                      else {
                          return "Unavailable";
                      }
  
                  }
  
                  case PORT_NAME_COL:
                      return dataRow[PORTFIELD_NAME];
  
                  case PORT_BLOCK_COL:
                      return dataRow[PORTFIELD_BLOCK];
  
                  case PORT_PROHIBIT_COL:
                      return dataRow[PORT_PROHIBIT];
  
                  case PORT_AREAID_COL: {
                      // area ids like 'A' and 'B' are shown as '0A' and '0B'
                      String area = Integer.toHexString(((Integer) dataRow[PORTFIELD_AREAID])
                              .intValue());
                      // For example 10 shows "0A" and 200 shows "C8"; getColumnIndex and the
                      // changes map depend on this exact text.
                      if (area.length() == 1) {
                          // the format for area ids is: '01', '0A', etc
                          area = "0" + area;
                      }
                      return area.toUpperCase();
                  }
  
                }

                throw new IllegalArgumentException();

            }

            /**
             * Errors are caught and shown in a dialog instead of reaching JTable, so a rejected
             * edit leaves the row unchanged.
             */
            public void setValueAt(Object value, int row, int column) {
                try {
                    Object dataRow[] = (Object[]) ports.get(row);
  
                    if (dataRow == null) { throw new IllegalArgumentException(); }
  
                    switch (column) {
                      case PORT_NAME_COL: {
                          String portNameField = (String) value;
                          // A name over 24 characters, or null, is rejected with the message shown
                          // below.
                          if (portNameField == null || portNameField.length() > 24) { throw new IllegalArgumentException(
                                  "Invalid Input:\nPort name cannot exceed 24 characters."); }
                          dataRow[PORTFIELD_NAME] = (String) value;
                          break;
                      }
      
                      case PORT_BLOCK_COL:
                          dataRow[PORTFIELD_BLOCK] = (Boolean) value;
                          // The listener is detached while Block All is resynced, because its
                          // ItemListener would otherwise rewrite the Block column of every row.
                          blockAll.removeItemListener(blockAllItemListener);
                          blockAll.setSelected(areAllPortsBlockChecked());
                          blockAll.addItemListener(blockAllItemListener);
                          break;
      
                      case PORT_PROHIBIT_COL:
                          // prohibitRow updates the whole matrix row and its mirrored cells before
                          // the two tables are repainted.
                          prohibitRow(value, row);
                          // The port table's own refresh is queued on the event thread, while the
                          // prohibit table is notified at once.
                          SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                  // fireTableDataChanged() must be
                                  // run on Event Dispatch Thread
                                  fireTableDataChanged();
                              }
                          });
                          prohibitTableModel.fireTableDataChanged();
                          prohibitAll.setSelected(areAllPortsProhibitChecked());
                          break;
      
                      case PORT_AREAID_COL:
                      case PORT_NUM_COL:
                          // currently not editable
                      default:
                          throw new IllegalArgumentException(
                                  "Invalid Input:\nIncorrect editing field.");

                    }
                }
                catch (Exception e) {
                    FiconCUPPanel.logger.error(
                            "FiconCUPPanel: Exception in CUPPortTableModel.setValueAt",
                            e);
                    JOptionPane.showMessageDialog(FiconCUPPanel.this,
                            e.getMessage(), "Error",
                            JOptionPane.ERROR_MESSAGE);

                }
            }

            /* This function prohibits a row of cells. */
            private void prohibitRow(Object value, int row) {
                // Sets the row flag, shows an information message when prohibiting an E-Port, then
                // sets every column except CUP columns through prohibitCellValueForRow.
                Object dataRow[] = (Object[]) ports.get(row);

                dataRow[PORT_PROHIBIT] = (Boolean) value;
                boolean editable = true;
                // The Port Area text is parsed back from hex and used as the switch port index for
                // the type check.
                int areaId = Integer.parseInt((String) PdcmDialog.this.portTable
                        .getModel().getValueAt(row, PORT_AREAID_COL), 16);
                Port thisPort = AdvSwitchFactory.getInstance().getSwitch(false)
                        .getPort(areaId);
      
                if (thisPort != null) {
                    String portType = thisPort.getPortType();
                    if (((Boolean) value).booleanValue()) {
                        if (portType.trim().equals("E-Port")) {
                            JOptionPane
                                    .showMessageDialog(
                                            FiconCUPPanel.this,
                                            "You have placed a prohibit on an E-Port. "
                                                    + "This has no effect for Fabric OS based fabrics",
                                            "Information",
                                            JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
      
                for (int i = 0; i < PdcmDialog.this.prohibitTableModel
                        .getColumnCount(); i++) {
                    editable = true;
                    // Columns listed in NOT_EDITABLE_COL are skipped, so CUP columns keep their
                    // bits.
                    if (FiconCUPPanel.this.NOT_EDITABLE_COL.length > 0) {
                        for (int a = 0; a < FiconCUPPanel.this.NOT_EDITABLE_COL.length; a++) {
                            if (i == FiconCUPPanel.this.NOT_EDITABLE_COL[a]) {
                                editable = false;
                                break;
                            }
                        }
                        
                    }
                    if (editable) {
                        prohibitTableModel.prohibitCellValueForRow(value, row,
                                i);
                    }
                    else
                        editable = true;
                }

            }

        }


        /**
         * Square matrix model: row r, column c is bit c of row r's BitSet, and its edits are
         * mirrored to the partner cell so both directions of a port pair stay equal.
         */
        class CUPProhibitTableModel extends AbstractTableModel {
            public final String PROHIBIT_COLUMN_NAME = "Prohibit Port Connectivity by Area ID";

            // number of ports, used as the number of columns
            private int totalPorts = 0;

            // rows of port data; the prohibit bits of a row are at index 5
            private ArrayList ports = null;

            /**
             * Used as the column count, so it must be set before the model is given to the table.
             */
            public void setTotalPorts(int totalPorts) {
                this.totalPorts = totalPorts;
            }

            public void setPorts(ArrayList ports) {
                this.ports = ports;
            }

            public int getColumnCount() {
                return (totalPorts);
            }

            public int getRowCount() {
                return (ports == null ? 0 : ports.size());
            }

            /**
             * Column headers are area ids as two-digit upper-case hex; for example column 5 gives
             * "05" and 171 gives "AB".
             */
            public String getColumnName(int column) {
  
                String area = Integer.toHexString(column);
                if (area.length() == 1) {
                    // the format for area ids is: '01', '0A', etc
                    area = "0" + area;
                }
                return area.toUpperCase();

            }

            /**
             * Editability follows the dialog's CUP-port lock rules.
             */
            public boolean isCellEditable(int row, int column) {
                return (shouldEnableCell(row, column));
            }

            public Object getValueAt(int row, int column) {
                Object dataRow[] = (Object[]) ports.get(row);
  
                if (dataRow == null) { throw new IllegalArgumentException(); }
  
                BitSet cup_areas = (BitSet) dataRow[PORTFIELD_PROHIBITS];
                // Columns past the BitSet's allocated size throw.
                if (column >= cup_areas.size()) { throw new IllegalArgumentException(); }
                return (new Boolean(cup_areas.get(column)));
  
            }

            /**
             * Returns true if every editable cell of the given row is
             * prohibited.
             */
            public boolean areAllPortsProhibited(int row) {
                // Checks editable cells from column 0 up to the smaller of the BitSet size and the
                // row count; for example 254 rows and a size of 256 check columns 0 to 253.
                Object dataRow[] = (Object[]) ports.get(row);
                if (dataRow == null) { throw new IllegalArgumentException(); }

                BitSet cup_areas = (BitSet) dataRow[PORTFIELD_PROHIBITS];
  
                boolean result = true;
                // just check the indices that hold ports.
                int max = cup_areas.size();
                if (max > ports.size()) {
                    max = ports.size();
                }
                for (int i = 0; i < max; i++) {
                    if (isCellEditable(row, i) && !(new Boolean(cup_areas.get(i)))) {
                        result = false;
                        break;
                    }
                }
                return result;
  
            }

            /**
             * Sets cell (row, column) and mirrors it at the partner row; used for one row's worth
             * of cells from prohibitRow. The column index is also used as a row position when
             * reading and mirroring.
             */
            public void prohibitCellValueForRow(Object value, int row, int column) {
  
                // set the value in our list and update the table
                Object dataRow[] = (Object[]) ports.get(row);
      
                if (dataRow == null) { throw new IllegalArgumentException(); }
      
                BitSet cup_areas = (BitSet) dataRow[PORTFIELD_PROHIBITS];
                if (column >= cup_areas.size()) { throw new IllegalArgumentException(); }
      
                // Checking a cell records the change if the bit differs, sets it, and marks the
                // row's prohibit flag once every editable cell of the row is set.
                if (((Boolean) value).booleanValue()) {
                    if (cup_areas.get(column) != (((Boolean) value).booleanValue())) {
                        // add this change to the changes list
                        updateChanges(row, column);
                    }
                    cup_areas.set(column); // 0 <= column < cup_areas.size()

                    if (areAllPortsProhibited(row)) {
                        portTableModel
                                .checkProhibitColumnNoProhibitTableUpdate(row);
                    }
                }
                else {
                    // Unchecking is applied only when areAllPortsProhibited(column) is false, that
                    // call reading the row at list position column, or when the cell is on the
                    // diagonal.
                    if (!areAllPortsProhibited(column) || (row == column)) {
                        if (cup_areas.get(column) != (((Boolean) value)
                                .booleanValue())) {
                            // add this change to the changes list
                            updateChanges(row, column);
                        }
                        cup_areas.clear(column);

                    }

                }

                // The mirror step is skipped when the row at position column is fully prohibited.
                if (areAllPortsProhibited(column)) { return; }

                Object dataRow1[] = (Object[]) ports.get(column);

                if (dataRow1 == null) { throw new IllegalArgumentException(); }

                BitSet cup_areas1 = (BitSet) dataRow1[PORTFIELD_PROHIBITS];
                if (row >= cup_areas1.size()) { throw new IllegalArgumentException(); }
                // Now we should deal with setValueAt with the corresponding
                // value...
                Object switchPortAreaId = PdcmDialog.this.portTable.getModel()
                        .getValueAt(row, CUPPortTableModel.PORT_AREAID_COL);
                // The partner cell is the row at position column and the column whose header
                // equals this row's Port Area text. For example row 1 (area "01") and column 3 set
                // bit 3 of row 1, then bit 1 of row 3.
                int columnNew = row;
                int rowNew = column;

                columnNew = (getColumnIndex(switchPortAreaId));

                // The partner is written only when editable; clearing it also clears Prohibit All
                // and the prohibit flag of the row at position columnNew.
                if (isCellEditable(rowNew, columnNew)) {
                    if (cup_areas1.get(columnNew) != (((Boolean) value)
                            .booleanValue())) {
                        // add this change to the changes list
                        updateChanges(rowNew, columnNew);
                    }
                    if (((Boolean) value).booleanValue()) {
                        cup_areas1.set(columnNew);

                        if (areAllPortsProhibited(rowNew)) {
                            portTableModel
                                    .checkProhibitColumnNoProhibitTableUpdate(rowNew);
                        }

                    }
                    else {
                        cup_areas1.clear(columnNew);
                        if (prohibitAll.isSelected())
                            prohibitAll.setSelected(false);
                        portTableModel
                                .uncheckProhibitColumnNoProhibitTableUpdate(columnNew);

                    }

                    // Only the partner cell is announced; callers fire full table refreshes after
                    // this.
                    fireTableCellUpdated(rowNew, columnNew);
                }

            }

            /**
             * Same mirroring as prohibitCellValueForRow but without its guards: the direct edit is
             * always applied, and unchecking always clears the prohibit flag of the row at
             * position column. setValueAt, for single clicks, uses this path.
             */
            public void prohibitCellValue(Object value, int row, int column) {
                // set the value in our list and update the table
                Object dataRow[] = (Object[]) ports.get(row);
      
                if (dataRow == null) { throw new IllegalArgumentException(); }
      
                BitSet cup_areas = (BitSet) dataRow[PORTFIELD_PROHIBITS];
                if (column >= cup_areas.size()) { throw new IllegalArgumentException(); }
                if (cup_areas.get(column) != (((Boolean) value).booleanValue())) {
                    // add this change to the changes list
                    updateChanges(row, column);
                }
                if (((Boolean) value).booleanValue()) {
                    cup_areas.set(column); // 0 <= column < cup_areas.size()

                    if (areAllPortsProhibited(row)) {
                        portTableModel
                                .checkProhibitColumnNoProhibitTableUpdate(row);
                    }
                }
                else {
                    cup_areas.clear(column);
                    portTableModel
                            .uncheckProhibitColumnNoProhibitTableUpdate(column);
                }
                Object dataRow1[] = (Object[]) ports.get(column);

                if (dataRow1 == null) { throw new IllegalArgumentException(); }

                BitSet cup_areas1 = (BitSet) dataRow1[PORTFIELD_PROHIBITS];
                if (row >= cup_areas1.size()) { throw new IllegalArgumentException(); }
                // Now we should deal with setValueAt with the corresponding
                // value...

                Object switchPortAreaId = PdcmDialog.this.portTable.getModel()
                        .getValueAt(row, CUPPortTableModel.PORT_AREAID_COL);
                int columnNew = row;
                int rowNew = column;

                columnNew = (getColumnIndex(switchPortAreaId));

                if (isCellEditable(rowNew, columnNew)) {
                    if (cup_areas1.get(columnNew) != (((Boolean) value)
                            .booleanValue())) {
                        // add this change to the changes list
                        updateChanges(rowNew, columnNew);
                    }
                    if (((Boolean) value).booleanValue()) {
                        cup_areas1.set(columnNew);

                        if (areAllPortsProhibited(rowNew)) {
                            portTableModel
                                    .checkProhibitColumnNoProhibitTableUpdate(rowNew);
                        }

                    }
                    else {
                        cup_areas1.clear(columnNew);
                        if (prohibitAll.isSelected())
                            prohibitAll.setSelected(false);
                        portTableModel
                                .uncheckProhibitColumnNoProhibitTableUpdate(columnNew);

                    }

                    fireTableCellUpdated(rowNew, columnNew);
                }

            }

            /**
             * Every cell whose bit differs from flag toggles its entry in changes;
             * updateProhibitBits then writes the bit only for editable cells, and each row's
             * prohibit flag follows flag.
             */
            public void prohibitAllCells(boolean flag) {

                // iterate through each column of each row, setting its value to
                // flag passed in.

                for (int i = 0; i < getRowCount(); i++) {
  
                    for (int j = 0; j < getColumnCount(); j++) {
                        Object dataRow[] = (Object[]) ports.get(i);
                        if (dataRow == null) { throw new IllegalArgumentException(); }
                        BitSet cup_areas = (BitSet) dataRow[PORTFIELD_PROHIBITS];
                        if (j >= cup_areas.size()) { throw new IllegalArgumentException(); }

                        if (cup_areas.get(j) != (flag)) {
                            // add this change to the changes list
                            updateChanges(i, j);
                        }

                        // update the bit if the cell is editable
                        updateProhibitBits(flag, i, j, cup_areas);
                    }

                    updateCheckProhibitColumn(flag, i);

                }

                // Both models are notified once at the end rather than per cell.
                fireTableDataChanged();
                portTableModel.fireTableDataChanged();

            }

            private void updateProhibitBits(boolean flag, int i, int j,
                    BitSet cup_areas) {
                if (isCellEditable(i, j)) {
                    if (flag) {
                        cup_areas.set(j);
                    }
                    else {
                        cup_areas.clear(j);
                    }
                }
            }

            /**
             * Sets or clears the row's prohibit flag to match flag.
             */
            private void updateCheckProhibitColumn(boolean flag, int i) {
                if (flag) {
                    portTableModel
                            .checkProhibitColumnNoProhibitTableUpdate(i);
                }
                else {
                    portTableModel
                            .uncheckProhibitColumnNoProhibitTableUpdate(i);
                }
            }

            /**
             * Sets the prohibit between two port areas and warns when it is
             * placed between E-Ports or an E-Port and an F-Port.
             */
            public void setValueAt(Object value, int row, int column) {
                // Row and column numbers are used as switch port indices for the type check.
                Port componentA = AdvSwitchFactory.getInstance().getSwitch(
                        false).getPort(row);
                Port componentB = AdvSwitchFactory.getInstance().getSwitch(
                        false).getPort(column);

                String typeA = "";
                String typeB = "";
                if (componentA != null && componentB != null) {
                    typeA = componentA.getPortType();
                    typeB = componentB.getPortType();
                }

                // Prohibiting between E-Port and E-Port, or E-Port and F-Port, shows the
                // information message; F-Port to F-Port, or any pair where a port is missing, does
                // not.
                if (((Boolean) value).booleanValue()
                        && (typeA.equals("E-Port") || typeA.equals("F-Port"))
                        && (typeB.equals("E-Port") || (typeB.equals("F-Port")))
                        && !(typeA.equals("F-Port") && typeB.equals("F-Port"))) {
                    JOptionPane
                            .showMessageDialog(
                                    FiconCUPPanel.this,
                                    "You have placed a prohibit on an E-Port. "
                                            + "This has no effect for Fabric OS based fabrics",
                                    "Information",
                                    JOptionPane.INFORMATION_MESSAGE);

                }

                if (componentA != null) {
                }

                if (componentB != null) {
                }

                // Applies the edit and its mirror, then refreshes the port table, whose Prohibit
                // flags may have changed.
                prohibitCellValue(value, row, column);

                // the port table mirrors this table, so refresh it too
                portTableModel.fireTableDataChanged();
            }

            /**
             * Linear search over the current column headers; -1 when no header equals the given
             * text.
             */
            private int getColumnIndex(Object value) {
                // given the port area value, find the corresponding column
                // by a linear search over the column headers.
                int counter = -1; // sentinel

                for (int i = 0; i < PdcmDialog.this.prohibitTable
                        .getColumnCount(); i++) {
                    String column = PdcmDialog.this.prohibitTable
                            .getColumnName(i);
                    if (column.equals(value)) {
                        counter = i;
                        break;

                    }
                }
                return counter;
            }

            /**
             * Keys by the row's Port Area text, so setPorts must already have created the array
             * for that area.
             */
            private void updateChanges(int row, int column) {
                String portIndex = (String) PdcmDialog.this.portTable.getModel()
                        .getValueAt(row, CUPPortTableModel.PORT_AREAID_COL);
                // now get the array out of changes hashmap
                boolean[] changedColumns = (boolean[]) changes.get(portIndex);
                // now negate the change at found column position
                changedColumns[column] = !changedColumns[column];
                // The array is changed in place; putting it back under the same key leaves the
                // map's contents as they already were.
                changes.put(portIndex, changedColumns);

            }

        }


		/**
		 * A checkbox whose unchecked icon is a solid square the size of the given icon and whose
		 * checked icon is that icon.
		 */
		class IconCheckBox extends JCheckBox{

			/**
			 * The unchecked look is a ColorIcon in the given colour, and the checked look is the
			 * image itself.
			 */
			public IconCheckBox(Color color,ImageIcon icon)
			{	setIcon(new ColorIcon(color, icon));
				setSelectedIcon(icon);
				this.setHorizontalAlignment(CENTER);
				this.setVerticalAlignment(CENTER);
			}
			
			/**
			 * Plain checkbox with the default look; CheckBoxCellRenderer's no-argument constructor
			 * uses it for the Block and Prohibit columns.
			 */
			public IconCheckBox(){

			}

			/**
			 * An icon of the given size filled with a single color.
			 */
			class ColorIcon
			extends ImageIcon
			{
				/**
				 * Image the same size as the source icon, filled with one colour; a null colour
				 * leaves it transparent.
				 */
				private BufferedImage img;

				private int iconWidth;

				private int iconHeight;

				public ColorIcon(Color color,ImageIcon icon)
				{
					iconWidth = icon.getIconWidth();
					iconHeight = icon.getIconHeight();

					img = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g2 = img.createGraphics();
					if (color != null)
					{
						g2.setColor(color);
						g2.fillRect(0, 0, iconWidth, iconHeight);
					}
				}

				/**
				 * Draws the prepared image; the source icon's pixels are never painted here.
				 */
				public void paintIcon(Component c, Graphics g, int x, int y)
				{
					g.drawImage(img, x, y, null);
				}

				public int getIconWidth()
				{
					return iconWidth;
				}

				public int getIconHeight()
				{
					return iconHeight;
				}
			}
		}  //  END class ProhibitTable


		/**
		 * Renders Boolean cells as check boxes colored by the cell's state.
		 *
		 */
		class CheckBoxCellRenderer extends IconCheckBox implements TableCellRenderer{
			/**
			 * Colour for unchanged enabled prohibit cells; the two-argument constructor replaces
			 * it with the table background.
			 */
			Color defColor = Color.white;
			ImageIcon m_icon;

			/**
			 * For the port table's Block and Prohibit columns; m_icon stays null, which is safe
			 * because ColorIcon is built only for ProhibitTable.
			 */
			public CheckBoxCellRenderer() {
				super();
			}
			public CheckBoxCellRenderer(Color defColor, ImageIcon icon) {
				super(defColor, icon);
				this.defColor = defColor;
				this.m_icon = icon;
			}

			/**
			 * Every value must be a Boolean; anything else throws IllegalArgumentException.
			 */
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int
					row, int column) {
				if (value instanceof Boolean) {
					setSelected(((Boolean) value).booleanValue());
					int mcol = table.convertColumnIndexToModel(column);
					if(table instanceof ProhibitTable) {
						// In the prohibit matrix the unchecked icon is tinted: grey for disabled
						// cells, CHANGED_COLOR for changed cells and defColor otherwise.
						if(!shouldEnableCell(row, column)) {
							this.setIcon(new ColorIcon(NOT_EDITABLE_COLOR, m_icon));
							super.setBackground(NOT_EDITABLE_COLOR);
							super.setForeground(NOT_EDITABLE_COLOR);
						} else if(isCellChanged(table, row, mcol)) {
							this.setIcon(new ColorIcon(CHANGED_COLOR, m_icon));
							super.setBackground(CHANGED_COLOR);
							super.setForeground(CHANGED_COLOR);
						} else {
							this.setIcon(new ColorIcon(defColor, m_icon));
							super.setBackground(table.getBackground());
							super.setForeground(table.getBackground());
						}
						// The background is then chosen by the same three cases, and the
						// foreground gets the same colour as the background.
						if (!table.isCellEditable(row, column)){
							super.setBackground(NOT_EDITABLE_COLOR);
							super.setForeground(NOT_EDITABLE_COLOR);
						}
						else if (isCellChanged(table, row, mcol)){
							super.setBackground(CHANGED_COLOR);
							super.setForeground(CHANGED_COLOR);
						}
						else{
							super.setBackground(table.getBackground());
							super.setForeground(table.getBackground());
						}
						// A focused editable cell keeps CHANGED_COLOR when changed and otherwise
						// takes the look-and-feel focus colours.
						if (hasFocus){
							setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
							if (table.isCellEditable(row, column)){
								if (isCellChanged(table, row, mcol)){
									super.setBackground(CHANGED_COLOR);
									super.setForeground(CHANGED_COLOR);
								}
								else{
									super.setForeground(UIManager.getColor("Table.focusCellForeground"));
									super.setBackground(UIManager.getColor("Table.focusCellBackground"));
								}
							}
						}

					}
					// Transparent when the background equals the opaque table's, so only tinted
					// cells paint themselves.
					Color back = getBackground();
					boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
					setOpaque(!colorMatch);

					return this;
				} else {
					throw new IllegalArgumentException("Value=" + value);
				}
			}
		}


		/**
		 * Shows the sort arrow in the header of the model's current sort column.
		 */
		class SortedHeaderRenderer extends TableHdRenderer {
			/**
			 * Direction arrows; ascendingIcon is used when getSortType returns true.
			 */
			private final Icon ascendingIcon = new BevelArrowIcon(0, false, false);
			private final Icon descendingIcon = new BevelArrowIcon(1, false, false);

			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int
					row,int column) {
				JLabel c=(JLabel)super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
				Icon icon = null;
				// Assumes the table model is a SortableTableModel; only the port table, backed by
				// CUPPortTableModel, uses this renderer.
				SortableTableModel m=(SortableTableModel)table.getModel();
				int mColumn=table.convertColumnIndexToModel(column);
				if (m.getKeyColumn() == mColumn) {
					if (m.getSortType()) {
						icon = ascendingIcon;
					} else {
						icon = descendingIcon;
					}
					c.setIcon(icon);
					c.setHorizontalTextPosition(JLabel.LEADING);
				} else if (c.getIcon() != null) {
					// Headers of other columns lose any arrow left over from an earlier sort.
					c.setIcon(null);
				}
				c.setHorizontalAlignment(JLabel.LEFT);
				return c;
			}
		}


		/**
		 * A table sorter for the FC port list.
		 *
		 */
		class PortComparator implements Comparator {
			  private int sortField;
			  private boolean sortAscend;

			  /**
			   * field is a row field number from getPortField, not a table column.
			   */
			  public PortComparator(int field,
			    boolean sortAscend) {
			    sortField = field;
			    this.sortAscend = sortAscend;
			  }


			  /**
			   * Fields 0 and 1 order by slot then port number, field 3 by area id, and fields 4
			   * and 6 share one branch that compares PORTFIELD_BLOCK, false before true; any other
			   * field leaves rows equal.
			   */
			  public int compare(Object obj1, Object obj2) {
			    Object o1[] = (Object[]) obj1;
			    Object o2[] = (Object[]) obj2;
			    int result = 0;

			    switch (sortField) {
			      case  0 :
			      case  1 : {
					int mod1 = ((Integer)o1[PORTFIELD_SLOT]).intValue();
					int mod2 = ((Integer)o2[PORTFIELD_SLOT]).intValue();
					int port1 = ((Integer)o1[PORTFIELD_PORTNUM]).intValue();
					int port2 = ((Integer)o2[PORTFIELD_PORTNUM]).intValue();
					if(mod1 < mod2) {
						result = -1;
					} else if(mod1 > mod2) {
						result = 1;
					} else {
						if(port1 < port2) {
							result = -1;
						} else if(port1 > port2) {
							result = 1;
						} else {
							result = 0;
						}
					}
			        break;
			      }
			       case  3: {
					int id1 = ((Integer)o1[PORTFIELD_AREAID]).intValue();
					int id2 = ((Integer)o2[PORTFIELD_AREAID]).intValue();
					if(id1 < id2) {
						result = -1;
					} else if(id1 > id2) {
						result = 1;
					} else {
						result = 0;
					}
			        break;
			      }
			      case  4:
			      case  6 : {
			        boolean st1=((Boolean)o1[PORTFIELD_BLOCK]).booleanValue();
			        boolean st2=((Boolean)o2[PORTFIELD_BLOCK]).booleanValue();
			        if(st1==st2){
			        	result=0;
			        }
			        else if (st1) result=1;
			        else result=-1;
			        break;
			      }
			    }

			    // Descending order negates the ascending result.
			    if (!sortAscend) result = - result;
			      return result;
			    }
			}


	//End class PdcmDialog
	}

    public void restoreSubTabIndex() {
        // Falls back to the first enabled sub-tab when no index is stored; stateChanged saves
        // under the same key, and setSelectedIndex fires stateChanged when the index changes.
        String firstSubTab = getEnabledFirstSubTab(tabPane);
        int tabIndex = WTPreferences.getInstance()
                .getTabPreferenceIndex(tabPane, "switch.admin.ficoncup.sub.tab.index", firstSubTab);
        tabPane.setSelectedIndex(tabIndex);
    }

    /**
     * Modal dialog asking for a configuration file name and description; it shows itself at the
     * end of its constructor, so callers read the results right after construction.
     */
    class CUPFilePanel
    extends BDialog
    implements ActionListener
    {
        JTextField nameField;
        JTextField despField;
        /**
         * Becomes true only when Ok passed validateCUPFile; Cancel, closing or failed validation
         * leave it false.
         */
        boolean flag=false;

        String newFileName;
        String newFileDesp;



        public CUPFilePanel(Frame myFrame,  String title){
            super(myFrame);

            super.setSize(400,170);
            super.setTitle(title);

            this.setModal(true);
            this.setLayout(new BorderLayout());

            JPanel contentPan = new JPanel(new GridBagLayout());

            GridBagConstraints gridConst = new GridBagConstraints();
            gridConst.fill = GridBagConstraints.BOTH;
            gridConst.insets = new Insets(12, 12, 12, 12);
            gridConst.weightx = 1.0;
            gridConst.weighty = 0.5;
            gridConst.gridwidth = 1;
            gridConst.gridheight = 1;
            gridConst.gridx = 0;
            gridConst.gridy = 0;

            JLabel nameLab = new JLabel("Name", JLabel.LEFT);
            contentPan.add(nameLab, gridConst);

            // Accepts the same characters as the FILENAME_CHAR_SET and FILENAME_ALT_CHAR_SET
            // constants and reports others through handleException.
            nameField = new JPrtAsciiTextField(8,"Allow / Prohibit Matrix configuration file name"){
                public boolean isValidChar(char ch) {

                    if(("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-".indexOf(java.lang.String.valueOf(ch))<0) &&
                        ("abcdefghijklmnopqrstuvwxyz".indexOf(java.lang.String.valueOf(ch)) < 0) ){
                            handleException("Invalid Input:\nAllow / Prohibit Matrix configuration file name only accepts characters in [(A-Z)(0-9)(a-z)_-].");
                            return false;
                    }

                    return true;
                }
            };

            gridConst.gridx = 1;

            contentPan.add(nameField, gridConst);

            gridConst.gridy ++;
            gridConst.gridx = 0;
            JLabel despLab = new JLabel("Description", JLabel.LEFT);
            contentPan.add(despLab, gridConst);

            gridConst.gridx = 1;
            despField = new JPrtAsciiTextField(24,"Allow / Prohibit Matrix configuration file description");

            contentPan.add(despField, gridConst);

            nameField.requestFocus();

            gridConst.gridwidth  = 2;
            gridConst.gridheight = 1;
            gridConst.insets = new Insets(0, 0, 0, 0);
            gridConst.gridx = 0;
            gridConst.gridy ++;
            gridConst.fill = GridBagConstraints.HORIZONTAL;
            gridConst.anchor  = GridBagConstraints.SOUTH;
            contentPan.add(new JSeparator(JSeparator.HORIZONTAL), gridConst);

            JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton button = new JButton("Ok");
            button.setActionCommand("Ok");
            button.addActionListener(this);
            button.setPreferredSize(new Dimension(75, 25));
            buttonPan.add(button);

            button = new JButton("Cancel");
            button.setActionCommand("Cancel");
            button.addActionListener(this);
            button.setPreferredSize(new Dimension(75, 25));
            buttonPan.add(button);

            this.add(contentPan, BorderLayout.CENTER);
            this.add(buttonPan, BorderLayout.SOUTH);
            this.setLocationRelativeTo(myFrame);

            // Blocks here until the dialog is hidden, because it is modal.
            super.setVisible(true);

        }

        public String getFileName(){
            return newFileName;
        }

        public String getFileDesp(){
            return newFileDesp;
        }

        public void actionPerformed(ActionEvent evt){
            if(evt.getActionCommand().equalsIgnoreCase("Ok")){
                // The name is trimmed and upper-cased first, possibly with an information dialog,
                // and is then validated in that form.
                newFileName = changeToUpperCase(nameField.getText().trim());
                newFileDesp = despField.getText().trim();

                flag = false;
                try{
                    // On failure the error is shown and the dialog stays open; newFileName keeps
                    // the rejected value, so callers must check flag.
                    validateCUPFile(newFileName, newFileDesp);
                    flag = true;
                    this.setVisible(false);
                }catch(Exception e){
                    logger.error("FiconCUPPanel: Exception in CUPFilePanel.actionPerformed",e);
                    JOptionPane.showMessageDialog(this,"Invalid Input:\n"+e.getMessage()+"\nPlease try again.",
                            "Error",JOptionPane.ERROR_MESSAGE);
                    flag= false;
                }

            }
            else{
                // Any command other than Ok hides the dialog without touching flag.
                this.setVisible(false);
            }
        }
    }


    /**
     * Adds " (Swapped)" to a Port Area cell when the row's port is swapped on the switch.
     */
    private class FCSwappedPortIndexRenderer extends DefaultTableCellRenderer {
        public FCSwappedPortIndexRenderer(){
            super();
        }

		public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
        int column){

            String portStr = null;
            int slot = 0;
            int port = 0;

            Component comp = super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

            // Only String values are processed; other values keep the default rendering.
            if (value == null || !(value instanceof String)){
                return comp;
            }

            // get the port str
            for(int i = 0; i < table.getModel().getColumnCount(); i++){
                    // The Port column is found by its header text, and the loop stops at the first
                    // match.
                    if(table.getColumnName(i).equals("Port")){
                        portStr = (String)table.getValueAt(row, i);
                    }
                    else continue;
                    break;
            }


            // "slot/port" is split at the slash, while a bare number means slot 0; for example
            // "3/12" gives slot 3 and port 12, and "Unavailable" gives port -1.
            int slash = portStr.indexOf("/");

            slot = slash != -1 ? Integer.parseInt(portStr.substring(0, slash)): 0;
            port = slash != -1 ? Integer.parseInt(portStr.substring(slash+1, portStr.length())) :
                        portStr.trim().equals("Unavailable") ? -1:Integer.parseInt(portStr);

            // A port that is not found, or is not swapped, leaves the text unchanged.
            Port myPort = AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnSlot(slot, port);
            // display Swapped if needed.
            if(myPort != null && myPort.isSwapped()) {
                    setValue(value+" (Swapped)");
            }
            return comp;
        }
    }

    /**
     * Confirmation content for activation: the message and a checkbox for the AID_MREG_ASM mode
     * register field, whose final state is read through isSaveActive.
     */
    class NoticePanel extends JPanel{
        String emsg = "\nas current Allow / Prohibit Matrix Configuration?               \n"+
        "It will overwrite the existing one on switch.";
        /**
         * Labelled with MODE_REGS[AID_MREG_ASM][0]; callers preset it from the document and
         * compare its final value to detect a change.
         */
        JCheckBox saChk = new JCheckBox((String) MODE_REGS[AID_MREG_ASM][0]);
        JTextArea msgArea = new JTextArea();

        public NoticePanel(String fname, boolean active) {
            super();
            this.setLayout(new GridLayout(2,1,5,5));
            msgArea.setEditable(false);
            msgArea.setBackground(saChk.getBackground());
            saChk.setSelected(active);
            StringBuffer buf = new StringBuffer();
            // Reads the current document, so getDoc must be non-null when this panel is built;
            // when the AID_MREG_UAM field is set, a User Alert Mode line comes first.
            if(((FiconCUPDoc)getDoc()).getModeRegField(AID_MREG_UAM)){
                buf.append("User Alert Mode is enabled.");
            }
            String postFix = null;
            // A null or empty name becomes "the editing configuration"; otherwise the name is
            // shown in quotes.
            if (fname == null || fname.length()<=0){
                postFix = "the editing configuration";
            } else {
                postFix = "\""+fname+"\"";
            }
            buf.append("\nDo you want to activate "+postFix+emsg);
            msgArea.setText(buf.toString());
            this.add(msgArea);
            this.add(saChk);
        }

        /**
         * Read after the dialog closes; activateCfg compares it with its initial value, and
         * activatePdcm passes it to pdcmPost directly.
         */
        public boolean isSaveActive() {
            return saChk.isSelected();
        }
    }

	/**
	 * Rows of {five-digit id, description}; ids are zero-padded to five characters, the form
	 * setCodePage pads to before the lookup.
	 */
	final public static String[][] FULL_CODEPAGES =
	{
			{"00037", "(EBCDIC) USA/Canada"},
			{"00256", "(EBCDIC) International #1"},
			{"00260", "(EBCDIC) Canadian French"},
			{"00273", "(EBCDIC) Germany F.R./Austria"},
			{"00277", "(EBCDIC) Denmark, Norway"},
			{"00278", "(EBCDIC) Finland, Sweden"},
			{"00280", "(EBCDIC) Italy"},
			{"00281", "(EBCDIC) Japan (Latin)"},
			{"00284", "(EBCDIC) Spain/Latin America"},
			{"00285", "(EBCDIC) United Kingdom"},
			{"00290", "(EBCDIC) Japanese (Katakana) Non-extended"},
			{"00290", "(EBCDIC) Japanese (Katakana) Extended"},
			{"00297", "(EBCDIC) France"},
			{"00367", "7-Bit ASCII"},
			{"00420", "(EBCDIC) Arabic Bilingual"},
			{"00423", "(EBCDIC) Greece"},
			{"00424", "(EBCDIC) Israel (Hebrew)"},
			{"00435", "(EBCDIC) Teletext Isomorphic"},
			{"00437", "(IBM Personal Computer) USA"},
			{"00500", "(EBCDIC) Multilingual #5"},
			{"00813", "(ISO 8859, Part 7) Greece"},
			{"00819", "(ISO 8859, Part 1) Latin Alphabet No. 1"},
			{"00833", "(EBCDIC) Korea Extended"},
			{"00836", "(EBCDIC) Simplified Chinese Extended"},
			{"00838", "(EBCDIC) Thai Extended"},
			{"00850", "(IBM Personal Computer) Multilingual"},
			{"00851", "(IBM Personal Computer) Greece"},
			{"00852", "Latin-2 Personal Computer"},
			{"00855", "(IBM Personal Computer) Cyrillic"},
			{"00856", "(IBM Personal Computer) Hebrew"},
			{"00857", "(IBM Personal Computer) Turkey"},
			{"00860", "(IBM Personal Computer) Portugal"},
			{"00861", "(IBM Personal Computer) Iceland"},
			{"00862", "(IBM Personal Computer) Israel"},
			{"00863", "(IBM Personal Computer) Canadian French"},
			{"00864", "(IBM Personal Computer) Arabic"},
			{"00865", "(IBM Personal Computer) Nordic"},
			{"00866", "(IBM Personal Computer) Cyrillic #2"},
			{"00869", "(IBM Personal Computer) Greece"},
			{"00870", "Latin-2 Multilingual"},
			{"00871", "(EBCDIC) Iceland"},
			{"00874", "(IBM Personal Computer) Thai Extended"},
			{"00875", "(EBCDIC) Greece"},
			{"00880", "(EBCDIC) Cyrillic, Multilingual"},
			{"00891", "(IBM Personal Computer) Korea"},
			{"00895", "Japan 7-Bit"},
			{"00897", "(IBM Personal Computer) Japan PC #1"},
			{"00903", "(IBM Personal Computer) People's Republic of China (PRC)"},
			{"00904", "(IBM Personal Computer) Republic of China (ROC)"},
			{"00905", "(EBCDIC) Turkey Extended Code Page"},
			{"00912", "Latin-2"},
			{"00915", "8-Bit ASCII/ISO Cyrillic"},
			{"00916", "(ISO 8859-8) Hebrew"},
			{"00920", "(ISO 8859-9) Turkey"},
			{"00921", "Baltic 8-Bit"},
			{"00922", "Estonian 8-Bit"},
			{"01008", "Arabic 8-Bit"},
			{"01009", "(7-Bit ISO) International Alphabet 5 (IA5)"},
			{"01010", "French 7-Bit "},
			{"01011", "German 7-Bit"},
			{"01012", "Italian 7-Bit"},
			{"01013", "United Kingdom 7-Bit"},
			{"01014", "Spanish 7-Bit"},
			{"01015", "Portuguese 7-Bit"},
			{"01016", "Norwegian 7-Bit"},
			{"01017", "Danish 7-Bit"},
			{"01018", "Finnish/Swedish 7-Bit"},
			{"01019", "Netherlands 7-Bit"},
			{"01024", "(EBCDIC) Encoding of T.61 BTTX Characters"},
			{"01025", "(EBCDIC) Cyrillic, Multilingual"},
			{"01026", "(EBCDIC) Turkey"},
			{"01027", "(EBCDIC) Japanese (Latin) Extended"},
			{"01036", "(8-Bit ISO/ASCII) CCITT T.61 (BTTX)"},
			{"01040", "(IBM Personal Computer) Korean Extended"},
			{"01041", "(IBM Personal Computer) Japanese Extended"},
			{"01042", "(IBM Personal Computer) Simplified Chinese Extended"},
			{"01043", "(IBM Personal Computer) Traditional Chinese"},
			{"01046", "Arabic Extended PC Data"},
			{"01051", "(8-Bit) H-P Emulation, Roman 8"},
			{"01088", "(IBM Personal Computer) Korean"},
			{"01097", "(EBCDIC) Farsi"},
			{"01098", "(IBM Personal Computer) Farsi"},
			{"01112", "(EBCDIC) Baltic, Multilingual"},
			{"01122", "(EBCDIC) Estonian"},
			{"01123", "(EBCDIC) Cyrillic Ukraine"},
			{"01114", "Traditional Chinese (Big5)"},
			{"01115", "Simplified Chinese (GB)"},
			{"01250", "(Windows) Latin 2"},
			{"01252", "(Windows) Latin 1"},
			{"01253", "(Windows) Greek"},
			{"01254", "(Windows) Turkish"},
			{"01255", "(Windows) Hebrew"},
			{"01256", "(Windows) Arabic"},
			{"01257", "(Windows) Baltic Rim"}
	};

}
