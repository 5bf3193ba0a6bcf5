/*
 * Builds the DCB administration panel: a bottom tab pane holding Link Aggregation, VLAN, FCoE
 * Login Group, QoS and LLDP-DCBX tabs, each created behind an access check. The LLDP-DCBX tab
 * holds a left-side tab pane with a Global form and an LLDP Profile table. The Global form flows
 * in a cycle: it is loaded from LLDPFactory into the lldp field and the profiles list, shown by
 * populateGlobalPanel, read back by getGlobalConfiguration, compared by verify, and sent through
 * CEEController by apply, which also logs a change summary. stateChanged listens to both tab
 * panes; it moves the Apply and Save buttons, remembers tab choices in WTPreferences, and checks
 * for unapplied edits when the user leaves a tab. Static saveConfig flags on the table panel
 * classes are shared state that closeAll reads to decide whether to prompt the user to save.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPFactory;
import com.obroren.dm.cee.LLDPImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.admin.cee.CEEMenuButtonListener;
import com.obroren.web.admin.cee.FCoELoginTablePanel;
import com.obroren.web.admin.cee.LAGTablePanel;
import com.obroren.web.admin.cee.LLDPOptionalTlvs;
import com.obroren.web.admin.cee.LLDPTablePanel;
import com.obroren.web.admin.cee.QoSMainPanel;
import com.obroren.web.admin.cee.QosCEEMapTablePanel;
import com.obroren.web.admin.cee.TrafficClassMapTablePanel;
import com.obroren.web.admin.cee.VLANTablePanel;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.FCoEUtil;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.web.common.gui.StringDocument;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.view.CEEButtonPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.Context;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class CEEPanel extends DocPanel implements SwitchAdminConstantsIf, ChangeListener, DCBConstants {
   private static Logger logger = WTLoggerFactory.getLogger(CEEPanel.class);
   private JPanel btnPanel;
   private JProgressBar pBar;
   private int actionType;
   private boolean isReset;
   private javax.swing.Timer progressMonitor;
   private final int updatePollInterval = 2000;
   private final int MAX_POLLING_TIMES = 300;
   /**
    * Transfer type codes used by getOpString; each value minus one indexes its tranTypes array, so
    * 1 selects "download" and 2 selects "upload".
    */
   private static final int CFGDOWNLOAD = 1;
   private static final int CFGUPLOAD = 2;
   /**
    * Stage codes that pick the message branch in getOpString's switch.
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
   private static final int TIMEOUT = 120;
   private static final int MAX_BAR_VALUE_CFUP = 3;
   private static final int MAX_BAR_VALUE_CFDW = 16;
   private static final int MAX_BAR_VALUE_CFDF = 16;
   private static final int UPDATE_PBAR_INTERVAL = 5000;
   private int max_bar_value = 3;
   private final static String FMSMODE_ENABLE = "1";
   private final String dateFormat = "EEE MMM d  yyyy, hh:mm:ss a zzz";
   private final int INTEROP_OFF = 0;
   private final int OPEN_FABRIC = 3;
   private final int MCDATA_NATIVE = 2;
   /**
    * Index of the tab the panel code treats as current. apply and refresh read it instead of the
    * live selection, and stateChanged points it at the previous tab for a short time so that
    * checks and refreshes run against the tab being left.
    */
   private int selectedTab;
   /**
    * Tab index before the latest change, recorded at the start of stateChanged.
    */
   private int oldIndex;
   private JTabbedPane tabPane;
   private java.util.BitSet membership;
   private final String NA = "NA";
   private final static int PID_FORMAT_COUNT = 2;
   private final static int PID_FORMAT_INDEX_CORE = 0;
   private final static int PID_FORMAT_INDEX_DISPLACED = 1;
   private final String NETWORK_IN_CAPS = "Network";
   private final String NETWORK_IN_SMALL = "network";
   private final String USB_IN_CAPS = "USB";
   private final String USB_IN_SMALL = "usb";
   /**
    * Renderer for the shared Apply button; its checkAccess picks the FCoE or DCB apply permission
    * based on the selected tab.
    */
   private UIContextRenderer applyBtn;
   private UIContextRenderer r_applyFCoEBtn;
   private UIContextRenderer r_applyDCBBtn;
   private UIContextRenderer saveConfigBtn;
   /**
    * Reused holder for the renderer of the most recently built tab. Each getXPanel builder
    * overwrites it, and getCenterPanel calls beforeActive on it right after adding that tab, so
    * building and adding must alternate one tab at a time.
    */
   private UIContextRenderer r_tab;

   /**
    * The center panel is built before the south panel, so tabPane already exists when the buttons
    * are wired, and okButton exists before the setSelectedIndex calls below can fire stateChanged.
    */
   public CEEPanel(MainPanel mainPanel) {
      this.mainPanel = mainPanel;
      setLayout(new BorderLayout());
      setBorder(getTabPanelBorder());
      JPanel centerPanel = getCenterPanel();
      add(centerPanel, BorderLayout.CENTER);
      btnPanel = getSouthPanel();
      add(btnPanel, BorderLayout.SOUTH);
      // Restores the last stored tab, with "Link Aggregation" as the fallback title.
      // restoreSubTabIndex repeats this with the first enabled tab as the fallback and also
      // restores the LLDP sub-tab.
      int activeTabIndex = WTPreferences.getInstance().getTabPreferenceIndex(tabPane, "switch.admin.cee.sub.tab.index", "Link Aggregation");
      tabPane.setSelectedIndex(activeTabIndex);
      buttonVisibility();
      restoreSubTabIndex();
   }

   /**
    * Sets initial button visibility from the title of the tab at selectedTab. On FCoE Login Group
    * only Apply shows, on LLDP-DCBX both show, and on other tabs only Save shows. Unlike
    * stateChanged, it does not look at which LLDP sub-tab is selected.
    */
   private void buttonVisibility() {
      String selectedTab;
      selectedTab = tabPane.getTitleAt(this.selectedTab);
      if (selectedTab.compareToIgnoreCase("FCoE Login Group") == 0) {
         getApplyButton().setVisible(Boolean.TRUE);
         okButton.setVisible(Boolean.FALSE);
      } else {
         okButton.setVisible(Boolean.TRUE);
         if (selectedTab.compareToIgnoreCase("LLDP-DCBX") == 0) {
            getApplyButton().setVisible(Boolean.TRUE);
         } else {
            getApplyButton().setVisible(Boolean.FALSE);
         }
      }
   }


   /**
    * Returns a blank placeholder unless the current context has some access to SA_CEE_Panel. The
    * renderer stays bound to the placeholder, so its tab-level effects can find the tab only while
    * the placeholder itself is what gets added. Any exception is logged and the placeholder is
    * returned.
    */
   private JPanel getVLANPanel() {
      CEEMenuButtonListener listener = new CEEMenuButtonListener();
      JPanel vlanPanel = new JPanel();
      try {
         r_tab = applyRBAC(vlanPanel, "SA_CEE_Panel");
         if (!(((UIPermission) r_tab.checkAccess(AccessController.getContext())).isNoAccess())) {
            vlanPanel = new VLANTablePanel(listener, mainPanel);
         }
      } catch (Exception e) {
         logger.error("Create VLAN Panel");
      }
      return vlanPanel;
   }

   /**
    * Same access-gated pattern as the VLAN builder, producing the Link Aggregation table panel.
    */
   private JPanel getLinkIntegrationPanel() {
      CEEMenuButtonListener listener = new CEEMenuButtonListener();
      JPanel panelLag = new JPanel();
      try {
         r_tab = applyRBAC(panelLag, "SA_CEE_Panel");
         if (!(((UIPermission) r_tab.checkAccess(AccessController.getContext())).isNoAccess())) {
            panelLag = new LAGTablePanel(listener, mainPanel);
         }
      } catch (Exception e) {
         logger.error("Create LAG Panel");
      }
      return panelLag;
   }

   /**
    * Same pattern, but checked against the SA_FCoE_Panel permission.
    */
   private JPanel getFCoELoginPanel() {
      JPanel panelFCoE = new JPanel();
      CEEMenuButtonListener listener = new CEEMenuButtonListener();
      try {
         r_tab = applyRBAC(panelFCoE, "SA_FCoE_Panel");
         if (!(((UIPermission) r_tab.checkAccess(AccessController.getContext())).isNoAccess())) {
            panelFCoE = new FCoELoginTablePanel(listener, mainPanel);
         }
      } catch (Exception e) {
         logger.error("Create FCoE Panel");
      }
      return panelFCoE;
   }

   /**
    * Used when the switch needs an FCoE base license and none is installed. It shows a license
    * notice instead of the table if access is not NoAccess; with no access the blank placeholder
    * is kept. handleFCoEBaseLicense also calls it to swap the tab content at run time.
    */
   public JPanel getEmptyFCoELoginPanel() {
      JPanel panelFCoE = new JPanel();
      try {
         r_tab = applyRBAC(panelFCoE, "SA_FCoE_Panel");
         if (!(((UIPermission) r_tab.checkAccess(AccessController.getContext())).isNoAccess())) {
            panelFCoE = new EmptyPanel("<HTML><font color=red size=3>Access to this feature requires FCoE Base License</font></HTML>");
         }
      } catch (Exception e) {
         logger.error("Error Occurred:", e);
      }
      return panelFCoE;
   }

   /**
    * Notice panel shown in place of the FCoE table. refresh and handleFCoEBaseLicense recognise
    * this type so they can swap it for the real table once a license appears.
    */
   class EmptyPanel extends JPanel {
      public EmptyPanel(String msg) {
         JLabel topPanelLbl;
         setLayout(new BorderLayout());
         // The 50-pixel vertical gap in the centered flow layout pushes the label down from the
         // top edge.
         JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 50));
         topPanelLbl = new JLabel();
         topPanelLbl.setText(msg);
         topPanelLbl.setFont(new Font(topPanelLbl.getFont().getFontName(), Font.BOLD, 12));
         topPanelLbl.setForeground(Color.BLUE);
         topPanel.add(topPanelLbl);
         add(topPanel, BorderLayout.CENTER);
      }
   }

   /**
    * Same access-gated pattern as the other builders, producing the QoS panel.
    */
   private JPanel getQOSPanel() {
      JPanel panelQos = new JPanel();
      try {
         r_tab = applyRBAC(panelQos, "SA_CEE_Panel");
         if (!(((UIPermission) r_tab.checkAccess(AccessController.getContext())).isNoAccess())) {
            panelQos = new QoSMainPanel(mainPanel);
         }
      } catch (Exception e) {
         logger.error("Create QOS Panel");
      }
      return panelQos;
   }


   /**
    * Builds the LLDP-DCBX tab. The permission is stored in lldpPerm because, when access is
    * denied, blank panels are added and the Global form fields are never created;
    * refreshGlobalPanel and verifyApplied check lldpPerm first so they never touch those null
    * fields. Unlike the other builders, this one has no try block.
    */
   private JPanel getLLDPPanel() {
      JPanel panelLldp = new JPanel(new BorderLayout());
      lldpTabPane = new JTabbedPane(JTabbedPane.LEFT);

      r_tab = applyRBAC(panelLldp, "SA_CEE_Panel");

      lldpPerm = (UIPermission) r_tab.checkAccess(AccessController.getContext());
      if (!lldpPerm.isNoAccess()) {
         lldpTabPane.addTab("Global", getGlobalPanel());
         lldpTabPane.addTab("LLDP Profile", getLLDPProfilePanel());
      } else {
         lldpTabPane.addTab("Global", new JPanel());
         lldpTabPane.addTab("LLDP Profile", new JPanel());
      }
      // Sub-tab switches also reach stateChanged, so moving to Global reloads profiles and shows
      // Apply.
      lldpTabPane.addChangeListener(this);

      panelLldp.add(lldpTabPane);
      return panelLldp;
   }

   /**
    * Renders the Global form by permission: full access enables every input, while read-only and
    * no access disable them. Each field also gets the matching permission tooltip. This touches
    * every form field, so it can run only after getGlobalPanel has created them all.
    */
   private UIContextRenderer applyRBACForCEEGlobalPanel(JPanel p) {
      return new AbstractUIContextRenderer(p, "SA_CEEGlobal_Panel") {

         public void addStateChangeListener() {
         }

         public void removeStateChangeListener() {
         }

         public void renderReadOnlyView() {
            renderView(PermissionType.ReadOnly);
         }

         public void renderNoAccessView() {
            renderView(PermissionType.NoAccess);
         }

         public void renderFullAccessView() {
            renderView(PermissionType.FullAccess);
         }

         public void renderFilterNeededView() {
         }

         // A permission other than the three checked keeps enabled false with an empty tip. The
         // filter-needed view is a no-op and leaves the fields as they are.
         private void renderView(PermissionType perm) {
            boolean enabled = false;
            String tip = "";
            if (perm == PermissionType.FullAccess) {
               enabled = true;
               tip = DefaultUIContextRenderer.FullAccess_Tip;
            } else if (perm == PermissionType.NoAccess) {
               enabled = false;
               tip = DefaultUIContextRenderer.NoAccess_Tip;
            } else if (perm == PermissionType.ReadOnly) {
               enabled = false;
               tip = DefaultUIContextRenderer.ReadOnly_Tip;
            }
            // Text fields get both setEnabled and setEditable, while check boxes, combos and the
            // list only get setEnabled.
            lldpCheckBox.setEnabled(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(lldpCheckBox, tip);
            nameTextField.setEnabled(enabled);
            nameTextField.setEditable(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(nameTextField, tip);
            descriptionTextField.setEnabled(enabled);
            descriptionTextField.setEditable(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(descriptionTextField, tip);
            profileComboBox.setEnabled(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(profileComboBox, tip);
            descTextField.setEnabled(enabled);
            descTextField.setEditable(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(descTextField, tip);
            modeComboBox.setEnabled(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(modeComboBox, tip);
            helloTextField.setEnabled(enabled);
            helloTextField.setEditable(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(helloTextField, tip);
            multiplierTextField.setEnabled(enabled);
            multiplierTextField.setEditable(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(multiplierTextField, tip);
            priorityTextField.setEnabled(enabled);
            priorityTextField.setEditable(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(priorityTextField, tip);
            advertiseList.setEnabled(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(advertiseList, tip);
            dot1CheckBox.setEnabled(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(dot1CheckBox, tip);
            fcoeLogLinkCheckBox.setEnabled(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(fcoeLogLinkCheckBox, tip);
            dot3CheckBox.setEnabled(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(dot3CheckBox, tip);
            fcoeAppCheckBox.setEnabled(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(fcoeAppCheckBox, tip);
            dcbxCheckBox.setEnabled(enabled);
            DefaultUIContextRenderer.attachPermissionInToolTip(dcbxCheckBox, tip);
         }
      };
   }

   /**
    * Tab-level renderer. Read-only re-enables the tab, no access disables it, and invisible
    * removes it, with a permission tooltip attached in the first two cases. Full access changes
    * nothing. Each view finds the tab by component identity; indexOfComponent returns -1 when the
    * component is not in tabPane, and the guard then skips the tab change.
    */
   private UIContextRenderer applyRBAC(JPanel jp, String id) {
      return new AbstractUIContextRenderer(jp, id) {
         public void addStateChangeListener() {
         }

         public void removeStateChangeListener() {
         }

         public void renderReadOnlyView() {
            int indexOf = tabPane.indexOfComponent(getComponent());

            if (indexOf != -1) {
               tabPane.setEnabledAt(indexOf, true);
            }
            DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), DefaultUIContextRenderer.ReadOnly_Tip);
         }

         public void renderNoAccessView() {
            int indexOf = tabPane.indexOfComponent(getComponent());
            if (indexOf != -1) {
               tabPane.setEnabledAt(indexOf, false);
            }
            DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), DefaultUIContextRenderer.NoAccess_Tip);

         }

         public void renderFullAccessView() {
         }

         public void renderFilterNeededView() {
         }

         // Removing a tab shifts the indexes of all later tabs, which is why most other code finds
         // tabs by title with indexOfTab.
         public void renderInvisibleView() {
            int indexOf = tabPane.indexOfComponent(getComponent());

            if (indexOf != -1) {
               tabPane.remove(indexOf);
            }
         }
      };
   }

   /**
    * Any construction failure is logged and null is returned, so the LLDP Profile tab would get a
    * null component.
    */
   private JPanel getLLDPProfilePanel() {
      CEEMenuButtonListener listener = new CEEMenuButtonListener();
      try {
         return new LLDPTablePanel(listener, mainPanel);
      } catch (Exception e) {
         logger.error("Create LLDPProfile Panel");
      }
      return null;
   }

   /**
    * Reloads the global configuration and profiles, then redisplays the global record. It returns
    * early without access because the form fields were never built.
    */
   private void refreshGlobalPanel() {
      if (lldpPerm.isNoAccess()) {
         return;
      }
      getDataForGlobalProfile();
      populateGlobalPanel(lldp);
   }

   /**
    * Copies an LLDP record into the form. Type 0 marks the global record, built by
    * getGlobalConfiguration and fetched from the factory. Only that type updates admin status,
    * system name, system description and priority bits, which are read from this.lldp. A profile
    * picked in the combo, or the type-1 NA copy, leaves those four fields as they were and updates
    * only the shared settings.
    */
   public void populateGlobalPanel(LLDP lldp) {
      try {
         if (lldp.getType() == 0) {

            lldpCheckBox.setSelected(isSelected(this.lldp.getAdminStatus()));

            nameTextField.setText(this.lldp.getSystemName());
            descriptionTextField.setText(this.lldp.getSystemDescription());
            priorityTextField.setText(String.valueOf(this.lldp.getFCoEPriorityBits()));
         }

         descTextField.setText(lldp.getDescription());
         // Mode index is the stored mode divided by 4: 2/4=0 (Rx), 4/4=1 (Tx), 8/4=2 (Both). A
         // quotient past the last combo entry makes setSelectedIndex throw
         // IllegalArgumentException, which the catch below logs, leaving the rest of the form
         // unchanged.
         int m = lldp.getMode() / 4;
         modeComboBox.setSelectedIndex(m);
         helloTextField.setText(String.valueOf(lldp.getHello()));
         multiplierTextField.setText(String.valueOf(lldp.getMultiplier()));
         dot1CheckBox.setSelected(isSelected(lldp.getDot1()));
         dot3CheckBox.setSelected(isSelected(lldp.getDot3()));
         dcbxCheckBox.setSelected(isSelected(lldp.getDcbx()));
         fcoeAppCheckBox.setSelected(isSelected(lldp.getFcoeApp()));
         fcoeLogLinkCheckBox.setSelected(isSelected(lldp.getFcoeLogLink()));

         javax.swing.ListSelectionModel lsm = advertiseList.getSelectionModel();

         // Collects the list rows whose TLV flag is 1, then selects them in one setSelectedIndices
         // call. That call replaces any earlier selection, and an empty array clears it, so a
         // record advertising nothing deselects every row.
         int index = 0;
         ArrayList al = new ArrayList();
         if (isSelected(lldp.getAdvPortDesc())) {
            al.add(LLDPOptionalTlvs.getPortDescriptionIndex());
         }
         if (isSelected(lldp.getAdvSysName())) {
            al.add(LLDPOptionalTlvs.getSystemNameIndex());
         }
         if (isSelected(lldp.getAdvSysCap())) {
            al.add(LLDPOptionalTlvs.getSystemCapabiliesIndex());
         }
         if (isSelected(lldp.getAdvSysDesc())) {
            al.add(LLDPOptionalTlvs.getSystemDescriptionIndex());
         }
         if (isSelected(lldp.getAdvMgmtIP())) {
            al.add(LLDPOptionalTlvs.getManagementAddressIndex());
         }
         int[] selected = new int[al.size()];
         for (index = 0; index < al.size(); index++) {
            selected[index] = (Integer) al.get(index);
         }
         advertiseList.setSelectedIndices(selected);
      } catch (Exception e) {
         logger.error("Create LLDP Global Panel");
      }
   }

   /**
    * Only the exact value 1 counts as set; 0, 2 or any other value gives false.
    */
   public boolean isSelected(int enableTlv) {
      return (enableTlv == 1);
   }

   /**
    * Builds the "NA" entry at the head of the profile combo. It is a copy of the global record
    * marked type 1, so choosing it restores the shared settings from the global record without
    * populateGlobalPanel touching the global-only fields.
    */
   private LLDP getNALLDPProfile() {
      LLDP none = copyLLDP(lldp);
      none.setType(1);
      none.setProfileName(NA);
      return none;
   }

   /**
    * Field-by-field copy into a new LLDPImpl. Type is not copied, so each caller sets it
    * afterwards.
    */
   private LLDP copyLLDP(LLDP ldp) {
      LLDP lldp = new LLDPImpl();
      lldp.setAdminStatus(ldp.getAdminStatus());
      lldp.setSystemName(ldp.getSystemName());
      lldp.setSystemDescription(ldp.getSystemDescription());
      lldp.setProfileName(ldp.getProfileName());
      lldp.setDescription(ldp.getDescription());
      lldp.setMode(ldp.getMode());
      lldp.setHello(ldp.getHello());
      lldp.setMultiplier(ldp.getMultiplier());
      lldp.setFCoEPriorityBits(ldp.getFCoEPriorityBits());
      lldp.setAdvMgmtIP(ldp.getAdvMgmtIP());
      lldp.setAdvPortDesc(ldp.getAdvPortDesc());
      lldp.setAdvSysCap(ldp.getAdvSysCap());
      lldp.setAdvSysDesc(ldp.getAdvSysDesc());
      lldp.setAdvSysName(ldp.getAdvSysName());
      lldp.setDcbx(ldp.getDcbx());
      lldp.setDot1(ldp.getDot1());
      lldp.setDot3(ldp.getDot3());
      lldp.setFcoeApp(ldp.getFcoeApp());
      lldp.setFcoeLogLink(ldp.getFcoeLogLink());
      return lldp;
   }

   /**
    * Refreshes the lldp baseline and rebuilds profiles as [NA, sorted profiles...]. The combo
    * listener reads profiles by selected index, so callers must rebuild the combo model from
    * profiles after this runs, as stateChanged does. If the global fetch fails, profiles stays
    * untouched; if only the profile fetch fails, profiles holds just the NA entry.
    */
   private void getDataForGlobalProfile() {
      try {
         lldp = LLDPFactory.getInstance().getGlobalConfiguration();
         profiles.clear();
         profiles.add(0, getNALLDPProfile());

         java.util.List<LLDP> ldplist = LLDPFactory.getInstance().getAllProfileConfigurations();
         Object[] ls = ldplist.toArray();

         // The list goes through an Object array so it can be sorted with AlphaNumericSorter
         // before being copied into profiles.
         java.util.Arrays.sort(ls, new AlphaNumericSorter());
         for (Object lp : ls) {
            profiles.add((LLDP) lp);
         }
      } catch (DaoException e) {
         JOptionPane.showMessageDialog(this, "Failed to retrieve Global/Profile configuration.\nReason: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
         logger.error("Failed to retrieve Global/Profile configuration.\nReason: ", e.getMessage());
      }
   }

   /**
    * Builds the Global form. Data is fetched first because the profile combo model and the final
    * populateGlobalPanel call both need lldp and profiles. Permission rendering comes last so it
    * can reach every field. Each row is a label, a control and horizontal glue added to a BPanel
    * with its constraint constants.
    */
   private JScrollPane getGlobalPanel() {
      getDataForGlobalProfile();
      BPanel panelGlobalProfile = new BPanel();
      JLabel labelLLDP = new JLabel("LLDP");
      panelGlobalProfile.add(labelLLDP, BPanel.TEXT_FILED_CONSTRAINTS);
      lldpCheckBox = new JCheckBox();
      panelGlobalProfile.add(lldpCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

      JLabel labelName = new JLabel("System Name");
      panelGlobalProfile.add(labelName, BPanel.TEXT_FILED_CONSTRAINTS);
      nameTextField = new JTextField();
      // The system name field uses a StringDocument built with 32; the input rules live in that
      // class.
      StringDocument fm = new StringDocument(32);
      nameTextField.setDocument(fm);
      panelGlobalProfile.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

      JLabel labelDescription = new JLabel("System Description");
      panelGlobalProfile.add(labelDescription, BPanel.TEXT_FILED_CONSTRAINTS);
      descriptionTextField = new JTextField();
      panelGlobalProfile.add(descriptionTextField, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

      JLabel lbllldpProfile = new JLabel("LLDP Profile");
      panelGlobalProfile.add(lbllldpProfile, BPanel.LABEL_CONSTRAINTS);
      profileComboModel = new DefaultComboBoxModel<>(profiles.toArray());
      profileComboBox = new JComboBox<>(profileComboModel);
      panelGlobalProfile.add(profileComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      // Choosing a profile copies it into the form using profiles.get on the combo index. This
      // depends on the model holding the same entries in the same order as profiles.
      profileComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            LLDP l = profiles.get(profileComboBox.getSelectedIndex());
            populateGlobalPanel(l);
         }
      });
      JLabel labelLLDPDesc = new JLabel("Description");
      panelGlobalProfile.add(labelLLDPDesc, BPanel.TEXT_FILED_CONSTRAINTS);
      descTextField = new BTextField();
      panelGlobalProfile.add(descTextField, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

      JLabel labelMode = new JLabel("Mode");
      panelGlobalProfile.add(labelMode, BPanel.LABEL_CONSTRAINTS);
      String[] mode = {"Rx", "Tx", "Both"};
      modeComboBox = new JComboBox<>(mode);
      panelGlobalProfile.add(modeComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);


      JLabel labelHello = new JLabel("Hello");
      panelGlobalProfile.add(labelHello, BPanel.TEXT_FILED_CONSTRAINTS);
      helloTextField = new BTextField();
      panelGlobalProfile.add(helloTextField, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      String helloHelp = "Invalid Hello, Enter values ranging from 4..180";
      // Hello input filter. Inserted text is lowercased first. isValid rejects non-numeric text
      // (including the empty string, where parseInt throws), a single digit that parses to 0 or
      // less, anything above 180, and signed input such as "-5", which parses but fails the digit
      // pattern. Values 1 to 3 pass here; inputValidation rejects them when the user clicks Apply.
      BBasicDocument doc = new BBasicDocument(helloTextField) {
         public void insertString(int offs, String str, javax.swing.text.AttributeSet a) throws javax.swing.text.BadLocationException {
            super.insertString(offs, str == null ? str : str.toLowerCase(), a);
         }

         public boolean isValid(String input) {
            try {
               if (input.length() == 1) {
                  if (Integer.parseInt(input) <= 0) {
                     return false;
                  }
               }
               if (Integer.parseInt(input) > 180) {
                  return false;
               }
            } catch (NumberFormatException e) {
               return false;
            }
            String regEx = "[0-9]*";
            return Pattern.matches(regEx, input);
         }

      };
      helloTextField.setDocument(doc);
      helloTextField.setHelpText(helloHelp);

      JLabel labelMult = new JLabel("Multiplier");
      panelGlobalProfile.add(labelMult, BPanel.TEXT_FILED_CONSTRAINTS);
      multiplierTextField = new BTextField();
      panelGlobalProfile.add(multiplierTextField, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      String multHelp = "Invalid Multiplier, Enter values ranging from 2..10";
      // Multiplier filter with the same rules and an upper bound of 10. A value of "1" passes here
      // and is rejected by inputValidation as below 2.
      BBasicDocument mdoc = new BBasicDocument(multiplierTextField) {
         public void insertString(int offs, String str, javax.swing.text.AttributeSet a) throws javax.swing.text.BadLocationException {
            super.insertString(offs, str == null ? str : str.toLowerCase(), a);
         }

         public boolean isValid(String input) {
            try {
               if (input.length() == 1) {
                  if (Integer.parseInt(input) <= 0) {
                     return false;
                  }
               }
               if (Integer.parseInt(input) > 10) {
                  return false;
               }
            } catch (NumberFormatException e) {
               return false;
            }
            String regEx = "[0-9]*";
            return Pattern.matches(regEx, input);
         }

      };
      multiplierTextField.setDocument(mdoc);
      multiplierTextField.setHelpText(multHelp);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);


      JLabel labelPrio = new JLabel("FCoE Priority Bits");
      panelGlobalProfile.add(labelPrio, BPanel.TEXT_FILED_CONSTRAINTS);
      priorityTextField = new BTextField();
      panelGlobalProfile.add(priorityTextField, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      String prioHelp = "Invalid FCoE Priority Bits, Enter values ranging from 0..255";
      // Priority filter: digits only with an upper bound of 255. It has no single-digit check, so
      // "0" is accepted; an empty field is caught by inputValidation.
      BBasicDocument pdoc = new BBasicDocument(priorityTextField) {
         public void insertString(int offs, String str, javax.swing.text.AttributeSet a) throws javax.swing.text.BadLocationException {
            super.insertString(offs, str == null ? str : str.toLowerCase(), a);
         }

         public boolean isValid(String input) {
            try {
               if (Integer.parseInt(input) > 255) {
                  return false;
               }
            } catch (NumberFormatException e) {
               return false;
            }
            String regEx = "[0-9]*";
            return Pattern.matches(regEx, input);
         }

      };
      priorityTextField.setDocument(pdoc);
      priorityTextField.setHelpText(prioHelp);

      JLabel labelOpttlv = new JLabel("Advertise Optional-tlv");
      panelGlobalProfile.add(labelOpttlv, BPanel.LABEL_CONSTRAINTS);

      listModel = new DefaultListModel<>();
      // The tooltip shows the text of the hovered row, because entries may be cut off by the
      // 100-pixel scroll pane. locationToIndex returns the nearest row, and -1 only when the list
      // is empty.
      advertiseList = new JList(listModel) {

         public String getToolTipText(MouseEvent me) {
            int i = locationToIndex(me.getPoint());
            if (i != -1) {
               return getModel().getElementAt(i).toString();
            }
            return null;
         }
      };
      // Row order comes from LLDPOptionalTlvs.getTlvs. The LLDPOptionalTlvs index getters must
      // match these positions, because populateGlobalPanel and getGlobalConfiguration address rows
      // only through them.
      String[] lables = LLDPOptionalTlvs.getTlvs();
      for (int i = 0; i < lables.length; i++) {
         listModel.addElement(lables[i]);
      }
      javax.swing.JScrollPane sPane2 = new javax.swing.JScrollPane(advertiseList);
      sPane2.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      sPane2.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      panelGlobalProfile.add(sPane2, BPanel.LABEL_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

      dot1CheckBox = new JCheckBox("Advertise dot1-tlv");
      panelGlobalProfile.add(dot1CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
      fcoeLogLinkCheckBox = new JCheckBox("Advertise dcbx-fcoe-logical-link");
      panelGlobalProfile.add(fcoeLogLinkCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

      dot3CheckBox = new JCheckBox("Advertise dot3-tlv");
      panelGlobalProfile.add(dot3CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
      fcoeAppCheckBox = new JCheckBox("Advertise dcbx-fcoe-app");
      panelGlobalProfile.add(fcoeAppCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

      dcbxCheckBox = new JCheckBox("Advertise dcbx-tlv");
      panelGlobalProfile.add(dcbxCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

      sPane2.setPreferredSize(new Dimension(100, 100));
      sPane2.setMaximumSize(new Dimension(100, 100));
      panelGlobalProfile.add(javax.swing.Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      populateGlobalPanel(lldp);
      applyRBACForCEEGlobalPanel(panelGlobalProfile).render();
      return new JScrollPane(panelGlobalProfile);
   }


   /**
    * Adds the five tabs in fixed order and runs each tab's renderer right after its addTab, while
    * that tab is still present. It then selects the first enabled tab and records it in
    * selectedTab. The change listener is attached only after that, so this first selection never
    * reaches stateChanged, which needs buttons that do not exist yet.
    */
   private JPanel getCenterPanel() {
      JPanel panel = new JPanel(new BorderLayout());
      tabPane = new JTabbedPane(JTabbedPane.BOTTOM);

      JPanel panelLag = getLinkIntegrationPanel();
      tabPane.addTab("Link Aggregation", panelLag);
      r_tab.beforeActive();

      JPanel panelVLAN = getVLANPanel();
      tabPane.addTab("VLAN", panelVLAN);
      r_tab.beforeActive();
      JPanel panelFcoeLogin = null;
      // On switch types that need an FCoE base license, a missing license puts the notice panel in
      // the tab; otherwise, and on all other switch types, the real table is used.
      if (FCoEUtil.isFCoEBaseLicenseSupported(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType())) {
         if (!FCoEUtil.isFCoELicenseExist(false)) {
            panelFcoeLogin = getEmptyFCoELoginPanel();
         } else {
            panelFcoeLogin = getFCoELoginPanel();
         }
      } else {
         panelFcoeLogin = getFCoELoginPanel();
      }
      tabPane.addTab("FCoE Login Group", panelFcoeLogin);
      r_tab.beforeActive();

      JPanel panelQos = getQOSPanel();
      tabPane.addTab("QoS", panelQos);
      r_tab.beforeActive();
      JPanel panelLldp = getLLDPPanel();
      tabPane.addTab("LLDP-DCBX", panelLldp);
      r_tab.beforeActive();
      for (int i = 0; i < tabPane.getTabCount(); i++) {
         if (tabPane.isEnabledAt(i)) {
            tabPane.setSelectedIndex(i);
            selectedTab = i;
            break;
         }
      }
      tabPane.addChangeListener(this);

      panel.add(tabPane);
      return panel;
   }

   protected JTabbedPane getCEETabbedPane() {
      return tabPane;
   }

   /**
    * Builds the right-aligned button row: Save Configuration (which calls ok) plus inherited
    * common buttons chosen by bits 1, 2 and 4 of the membership set. The Apply button starts
    * hidden.
    */
   private JPanel getSouthPanel() {
      JPanel panelSouth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      okButton = new JButton("Save Configuration");
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ok();
         }
      });
      okButton.setText("Save Configuration");
      okButton.setToolTipText("Save running configuration to startup configuration");
      okButton.setVisible(true);
      panelSouth.add(okButton);

      panelSouth.setBorder(getCommonButtonBorder());
      membership = getEmptyCommonButtons();
      membership.set(2);
      membership.set(4);
      membership.set(1);

      appendCommonButtons(panelSouth, membership);
      getApplyButton().setVisible(false);
      saveConfigBtn = new DefaultUIContextRenderer(okButton, "SA_CEE_Save_Btn");
      saveConfigBtn.beforeActive();
      // These two renderers are bound to the whole panel and serve only as sources of permission
      // for the Apply button's checkAccess override.
      r_applyFCoEBtn = new DefaultUIContextRenderer(this, "SA_FCoE_Apply_Btn");
      r_applyFCoEBtn.beforeActive();
      r_applyDCBBtn = new DefaultUIContextRenderer(this, "SA_CEE_Apply_Btn");
      r_applyDCBBtn.beforeActive();
      // The Apply button's permission depends on the selected tab: FCoE Login Group uses the FCoE
      // apply permission, and every other tab uses the DCB one. The swap happens only for an
      // AccessContext; other contexts keep the default result. stateChanged re-renders this
      // renderer on every tab change so the button follows the tab.
      applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_CEE_Apply_Btn") {
         public Object checkAccess(Context context) {
            UIPermission p = (UIPermission) super.checkAccess(context);
            if (((tabPane != null) &&
                    (tabPane.getSelectedIndex() == tabPane.indexOfTab("FCoE Login Group")))) {
               if (context instanceof AccessContext) {
                  p = r_applyFCoEBtn.getPermission();
               }
            } else {
               if (context instanceof AccessContext) {
                  p = r_applyDCBBtn.getPermission();
               }
            }
            return p;
         }

      };
      applyBtn.beforeActive();
      return panelSouth;
   }

   /**
    * Handles changes from both the main and LLDP tab panes. It saves tab choices, sets Apply and
    * Save visibility, and re-renders the Apply permission. When the main tab really changed, it
    * checks the tab being left for unapplied edits and may apply, discard or reverse the switch.
    * Finally it starts a worker that may show the FCoE login-management notice. Any exception is
    * logged and swallowed.
    */
   public void stateChanged(javax.swing.event.ChangeEvent e) {
      int tab = 0;
      try {
         oldIndex = selectedTab;
         selectedTab = tabPane.getSelectedIndex();
         WTPreferences.getInstance().saveTabPreferences(tabPane, "switch.admin.cee.sub.tab.index", selectedTab);
         // oldIndex still holds the tab being left, so the LLDP sub-tab choice is saved only when
         // leaving LLDP-DCBX.
         if (tabPane.getTitleAt(oldIndex).compareToIgnoreCase("LLDP-DCBX") == 0) {
            WTPreferences.getInstance().saveTabPreferences(lldpTabPane, "switch.admin.cee.lldp.sub.tab.index", lldpTabPane.getSelectedIndex());
         }
         String selectedTabName = tabPane.getTitleAt(selectedTab);
         if (tabPane.getTitleAt(selectedTab).compareToIgnoreCase("FCoE Login Group") == 0) {

            getApplyButton().setVisible(true);
         } else if ((tabPane.getTitleAt(selectedTab).compareToIgnoreCase("LLDP-DCBX") == 0) &&
                 lldpTabPane.getTitleAt(lldpTabPane.getSelectedIndex()).compareToIgnoreCase(GLOBAL) == 0) {
            getDataForGlobalProfile();
            setProfileComboModel(new DefaultComboBoxModel<>(profiles.toArray()));
            getApplyButton().setVisible(true);
         } else {
            getApplyButton().setVisible(false);
         }

         if (tabPane.getTitleAt(selectedTab).compareToIgnoreCase("FCoE Login Group") == 0) {
            okButton.setVisible(false);
         } else {
            okButton.setVisible(true);
         }

         if (applyBtn != null) {
            applyBtn.render();
         }

         int temp = selectedTab;
         // Runs only on a main tab change. A sub-tab switch leaves tabPane's index unchanged, so
         // oldIndex equals selectedTab and this block is skipped.
         if (oldIndex != selectedTab) {
            try {
               if (oldIndex < 0 || oldIndex > tabPane.getTabCount()) {
                  return;
               }
               // selectedTab is pointed at the tab being left so that verifyApplied, refresh and
               // apply all act on it. It is set back to the new tab only after the checks pass.
               selectedTab = oldIndex;

               // The FCoE flag is static and shared, so the previous tab is checked to be the
               // FCoE panel before the cast.
               if (FCoELoginTablePanel.saveConfig && tabPane.getComponent(selectedTab) instanceof FCoELoginTablePanel) {
                  ((FCoELoginTablePanel) tabPane.getComponent(selectedTab)).verifyApplied();
               }
               if ((tabPane.getTitleAt(selectedTab).compareToIgnoreCase("LLDP-DCBX") == 0) &&
                       lldpTabPane.getTitleAt(lldpTabPane.getSelectedIndex()).compareToIgnoreCase(GLOBAL) == 0) {
                  verifyApplied();
               }
               selectedTab = temp;
               oldIndex = selectedTab;

            } catch (ChangesNotAppliedException cne) {
               String title = tabPane.getTitleAt(oldIndex);
               String message = title + ":Changes not applied";
               int dlgval = showDialog(message, null);
               if (dlgval == JOptionPane.YES_OPTION) {
                  int rval = apply(null, null, false);
                  if (rval != 0) {
                     selectedTab = oldIndex;
                     // This nested setSelectedIndex fires stateChanged again. There oldIndex and
                     // the selection both equal the restored tab, so the check block is skipped.
                     // Example: leaving tab 4 for tab 0 and cancelling sets selectedTab to 4, and
                     // the nested call sees 4 to 4.
                     tabPane.setSelectedIndex(selectedTab);
                  } else {
                     selectedTab = temp;
                  }
               } else if (dlgval == JOptionPane.NO_OPTION) {
                  FCoELoginTablePanel.isApplyClicked = true;
                  refresh();
                  selectedTab = temp;
               } else {
                  selectedTab = oldIndex;
                  tabPane.setSelectedIndex(selectedTab);
               }
            } catch (com.obroren.web.common.DataFormatException dfe) {
               String message = dfe.getMessage() + "\nThe changes can not be saved.";
               message += "\nDo you want to go back?";
               int userResponse = showDialog("Changes Not Applied", message, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
               if (userResponse != JOptionPane.NO_OPTION) {
                  tabPane.setSelectedIndex(oldIndex);
               } else {
                  selectedTab = temp;
               }
               logger.error("Data Format Exception: ", dfe.getMessage());
               refresh();
            }
         }
         // construct returns true only when the tab at selectedTab is FCoE Login Group and the
         // static isFCoELoginMgmtEnabled flag is false. finished shows the CLI hint dialog for
         // that case.
         final SwingWorker worker = new SwingWorker() {
            public Object construct() {

               boolean msg = false;

               if (tabPane.getTitleAt(selectedTab).compareToIgnoreCase("FCoE Login Group") == 0 && (!FCoELoginTablePanel.isFCoELoginMgmtEnabled)) {
                  msg = true;
               }


               return msg;
            }

            public void finished() {
               Object pVal = get();
               if ((boolean) pVal) {
                  JOptionPane.showMessageDialog(CEEPanel.this,
                          "FCoE Login Management is disabled in the switch. Make sure you enable it\n" +
                                  "through the CLI command \"fcoelogincfg --enable\" to view the details.", "DCB:Information", JOptionPane.INFORMATION_MESSAGE);
               }
            }
         };
         worker.start();
         setActionPanel(true);
      } catch (Exception npe) {
         logger.error("{0}:Exception in stateChanged method: ", new Object[]{"DCB Panel", npe});
      }
   }

   public String getDisplayName() {
      return "DCB";
   }

   /**
    * Applies the tab at selectedTab. For the FCoE table it applies, logs and rechecks the license.
    * For LLDP-DCBX it reads the form, validates it, asks for confirmation, sends the record
    * through CEEController, logs the difference and reloads. It returns -1 only when validation
    * fails. Declining the confirmation returns 0, and so does a DaoException, which is reported
    * and followed by a reload without touching applySuccess.
    */
   @Override
   protected int apply() {
      int ret = -1;
      JPanel selectedTabPanel = (JPanel) tabPane.getComponentAt(selectedTab);
      boolean applySuccess = true;

      if ((selectedTabPanel instanceof FCoELoginTablePanel)) {
         ((FCoELoginTablePanel) selectedTabPanel).apply();
         showLogMsg(((FCoELoginTablePanel) selectedTabPanel).getFCoELogMessage(), "FCoE Login Group\n");
         handleFCoEBaseLicense();
      }
      if (tabPane.getTitleAt(selectedTab).compareToIgnoreCase("LLDP-DCBX") == 0) {
         try {
            // The form is read before validation, so a non-numeric field throws
            // NumberFormatException from getGlobalConfiguration.
            LLDP lldp = getGlobalConfiguration();
            if (!inputValidation()) {
               applySuccess = false;
            } else {
               int n = JOptionPane.showConfirmDialog(this, "Are you sure that you want to Apply all the changes?",
                       "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
               if (n != JOptionPane.OK_OPTION)
                  return 0;

               CEEController ceeController =
                       CEEController.getCEEController();
               ceeController.updateLLDP(lldp);
               // The change log is built before refresh, because getLLDPLogMessage compares
               // against the stored lldp record that refresh replaces.
               showLogMsg(getLLDPLogMessage(lldp), "Global\n");
               refresh();
            }
         } catch (DaoException e) {
            JOptionPane.showMessageDialog(this, "Failed to update Global configuration.\nReason: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            this.mainPanel.showError("Failed to update Global configuration.\nReason: " + e.getMessage());
            logger.error("Failed to update Global configuration.\nReason: ", e.getMessage());
            refresh();
         }
      }

      if (!applySuccess) {
         return -1;
      }

      return 0;
   }


   /**
    * These three helpers cast the context to SwitchAdminContextIf, which throws ClassCastException
    * for any other context type.
    */
   public void showWarningMsg(String msg) {
      ((SwitchAdminContextIf) getContext()).showWarning(msg);
   }

   public void showLogMsg(String msg) {
      ((SwitchAdminContextIf) getContext()).showLog(msg);
   }

   public void showErrorMsg(String msg) {
      ((SwitchAdminContextIf) getContext()).showError(msg);
   }

   /**
    * Null or empty text adds nothing, so applies without changes leave no empty log block.
    * Otherwise the text is wrapped as separator, "Changes to <section>", the message, separator.
    */
   public void showLogMsg(String msg, String section) {

      if (msg != null && msg.length() > 0) {
         StringBuffer msgBuf = new StringBuffer();
         msgBuf.append(separator);
         msgBuf.append("Changes to " + section).append('\n');
         msgBuf.append(msg);
         msgBuf.append(separator);
         this.mainPanel.addLog(msgBuf.toString());
      }
   }

   /**
    * Example: "Saved to Switch\n" is logged as the separator, then "Changes Saved to Switch", then
    * the separator.
    */
   public void showSavedLogMsg(String msg) {
      if (msg != null && msg.length() > 0) {
         StringBuffer msgBuf = new StringBuffer();
         msgBuf.append(separator);
         msgBuf.append("Changes " + msg);
         msgBuf.append(separator);
         this.mainPanel.addLog(msgBuf.toString());
      }
   }

   /**
    * Builds one "Changed <label> From <old> To <new>" line for each field that differs between the
    * form record and the stored lldp baseline. Example: hello 30 to 40 gives "Changed Hello From
    * 30 To 40". Strings are compared after trimming, so whitespace-only edits produce no line. An
    * empty result makes showLogMsg skip logging.
    */
   private String getLLDPLogMessage(LLDP nlldp) {
      StringBuffer sbuf = new StringBuffer();
      if (!nlldp.getSystemName().trim().equals(lldp.getSystemName().trim())) {
         sbuf.append("Changed").append(' ');
         sbuf.append("System Name").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(lldp.getSystemName()).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(nlldp.getSystemName()).append('\n');
      }

      if (!nlldp.getSystemDescription().trim().equals(lldp.getSystemDescription().trim())) {
         sbuf.append("Changed").append(' ');
         sbuf.append("System Description").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(lldp.getSystemDescription()).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(nlldp.getSystemDescription()).append('\n');
      }

      if (lldp.getAdminStatus() != nlldp.getAdminStatus()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("LLDP").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(lldp.getAdminStatus() == 1 ? "Enabled" : "Disabled").append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(nlldp.getAdminStatus() == 1 ? "Enabled" : "Disabled").append('\n');
      }

      if (lldp.getFCoEPriorityBits() != nlldp.getFCoEPriorityBits()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("FCoE Priority Bits").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(lldp.getFCoEPriorityBits()).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(nlldp.getFCoEPriorityBits()).append('\n');
      }

      if (!nlldp.getDescription().trim().equals(lldp.getDescription().trim())) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Description").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(lldp.getDescription()).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(nlldp.getDescription()).append('\n');
      }

      if (lldp.getHello() != nlldp.getHello()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Hello").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(lldp.getHello()).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(nlldp.getHello()).append('\n');
      }

      if (lldp.getMultiplier() != nlldp.getMultiplier()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Multiplier").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(lldp.getMultiplier()).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(nlldp.getMultiplier()).append('\n');
      }

      // Modes are compared after dividing by 2, which keeps 2, 4 and 8 distinct (1, 2, 4). Labels
      // map 2 to Rx, 4 to Tx and every other value to Both.
      if ((nlldp.getMode() / 2) != (lldp.getMode() / 2)) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Mode").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append((lldp.getMode() == 2) ? "Rx" : (lldp.getMode() == 4) ? "Tx" : "Both").append(' ');
         sbuf.append("To").append(' ');
         sbuf.append((nlldp.getMode() == 2) ? "Rx" : (nlldp.getMode() == 4) ? "Tx" : "Both").append('\n');
      }

      // If any of the five optional TLV flags differs, the whole advertised set is logged before
      // and after, instead of one line per flag.
      if (lldp.getAdvMgmtIP() != nlldp.getAdvMgmtIP() ||
              lldp.getAdvPortDesc() != nlldp.getAdvPortDesc() ||
              lldp.getAdvSysCap() != nlldp.getAdvSysCap() ||
              lldp.getAdvSysDesc() != nlldp.getAdvSysDesc() ||
              lldp.getAdvSysName() != nlldp.getAdvSysName()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Advertise Optional-tlv").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(getOptionalTlvValue(lldp)).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(getOptionalTlvValue(nlldp)).append('\n');
      }

      if (lldp.getDcbx() != nlldp.getDcbx()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Advertise dcbx-tlv").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(getValue(lldp.getDcbx())).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(getValue(nlldp.getDcbx())).append('\n');
      }
      if (lldp.getDot1() != nlldp.getDot1()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Advertise dot1-tlv").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(getValue(lldp.getDot1())).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(getValue(nlldp.getDot1())).append('\n');
      }
      if (lldp.getDot3() != nlldp.getDot3()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Advertise dot3-tlv").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(getValue(lldp.getDot3())).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(getValue(nlldp.getDot3())).append('\n');
      }
      if (lldp.getFcoeApp() != nlldp.getFcoeApp()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Advertise dcbx-fcoe-app").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(getValue(lldp.getFcoeApp())).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(getValue(nlldp.getFcoeApp())).append('\n');
      }
      if (lldp.getFcoeLogLink() != nlldp.getFcoeLogLink()) {
         sbuf.append("Changed").append(' ');
         sbuf.append("Advertise dcbx-fcoe-logical-link").append(' ');
         sbuf.append("From").append(' ');
         sbuf.append(getValue(lldp.getFcoeLogLink())).append(' ');
         sbuf.append("To").append(' ');
         sbuf.append(getValue(nlldp.getFcoeLogLink())).append('\n');
      }
      return sbuf.toString();
   }

   /**
    * Only 0 reads as "Not Advertised"; any other value reads as "Advertised". This differs from
    * isSelected, which requires exactly 1.
    */
   String getValue(int yOrn) {
      if (yOrn == 0)
         return "Not Advertised";
      return "Advertised";
   }

   /**
    * Joins the names of enabled optional TLVs with commas in a fixed order: port description,
    * system name, capabilities, system description, management address. The trailing comma is
    * removed. Example: port description and management address give "<first>,<last>", and nothing
    * enabled gives "".
    */
   String getOptionalTlvValue(LLDP lldp) {
      StringBuffer sb = new StringBuffer();
      if (lldp.getAdvPortDesc() == 1) {
         sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getPortDescriptionIndex())).append(",");
      }

      if (lldp.getAdvSysName() == 1) {
         sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemNameIndex())).append(",");
      }
      if (lldp.getAdvSysCap() == 1) {
         sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemCapabiliesIndex())).append(",");
      }
      if (lldp.getAdvSysDesc() == 1) {
         sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemDescriptionIndex())).append(",");
      }
      if (lldp.getAdvMgmtIP() == 1) {
         sb.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getManagementAddressIndex())).append(",");
      }
      if (sb.toString().length() > 0)
         sb.deleteCharAt(sb.length() - 1);
      return sb.toString();
   }

   /**
    * Reads the Global form into a new type-0 LLDPImpl. Check boxes and list rows become 1 or 0,
    * and strings are trimmed. Empty numeric fields become 0, and non-empty ones go through
    * Integer.parseInt, which throws on non-numeric text. The profile name is left unset. apply
    * sends this record, and verifyApplied compares it with the stored one.
    */
   public LLDP getGlobalConfiguration() {
      LLDP nlldp = new LLDPImpl();
      int status = 0;
      int dot1 = 0;
      int dot3 = 0;
      int dcbx = 0;
      int fcoeapp = 0;
      int fcoeloglink = 0;
      int advPortDesc, advSysName, advSysCap, advSysDesc, advMgmtIP;

      if (lldpCheckBox.isSelected())
         status = 1;

      if (dot1CheckBox.isSelected())
         dot1 = 1;
      if (dot3CheckBox.isSelected())
         dot3 = 1;
      if (dcbxCheckBox.isSelected())
         dcbx = 1;
      if (fcoeAppCheckBox.isSelected())
         fcoeapp = 1;
      if (fcoeLogLinkCheckBox.isSelected())
         fcoeloglink = 1;

      nlldp.setAdminStatus(status);
      nlldp.setDot1(dot1);
      nlldp.setDot3(dot3);
      nlldp.setDcbx(dcbx);
      nlldp.setFcoeApp(fcoeapp);
      nlldp.setFcoeLogLink(fcoeloglink);
      nlldp.setType(0);
      nlldp.setSystemName(nameTextField.getText().trim());
      nlldp.setSystemDescription(descriptionTextField.getText().trim());
      nlldp.setDescription(descTextField.getText().trim());
      int mode = modeComboBox.getSelectedIndex();
      // Reverses populateGlobalPanel's divide-by-4: index 0 maps to 2, 1 to 4 (1*4) and 2 to 8
      // (2*4), so 2/4, 4/4 and 8/4 lead back to 0, 1 and 2.
      nlldp.setMode(mode == 0 ? 2 : (mode * 4));
      nlldp.setHello(helloTextField.getText().length() == 0 ? 0 : Integer.parseInt(helloTextField.getText()));
      nlldp.setMultiplier(multiplierTextField.getText().length() == 0 ? 0 : Integer.parseInt(multiplierTextField.getText()));
      nlldp.setFCoEPriorityBits(priorityTextField.getText().length() == 0 ? 0 : Integer.parseInt(priorityTextField.getText()));

      advPortDesc = 0;
      if (advertiseList.isSelectedIndex(LLDPOptionalTlvs.getPortDescriptionIndex())) {
         advPortDesc = 1;
      }
      nlldp.setAdvPortDesc(advPortDesc);
      advSysName = 0;
      if (advertiseList.isSelectedIndex(LLDPOptionalTlvs.getSystemNameIndex())) {
         advSysName = 1;
      }
      nlldp.setAdvSysName(advSysName);
      advSysCap = 0;
      if (advertiseList.isSelectedIndex(LLDPOptionalTlvs.getSystemCapabiliesIndex())) {
         advSysCap = 1;
      }
      nlldp.setAdvSysCap(advSysCap);
      advSysDesc = 0;
      if (advertiseList.isSelectedIndex(LLDPOptionalTlvs.getSystemDescriptionIndex())) {
         advSysDesc = 1;
      }
      nlldp.setAdvSysDesc(advSysDesc);
      advMgmtIP = 0;
      if (advertiseList.isSelectedIndex(LLDPOptionalTlvs.getManagementAddressIndex())) {
         advMgmtIP = 1;
      }
      nlldp.setAdvMgmtIP(advMgmtIP);

      return nlldp;
   }

   /**
    * Builds the text for one configuration-transfer stage. tranType indexes tranTypes as
    * tranType-1, so any value other than 1 or 2 throws ArrayIndexOutOfBoundsException; an unknown
    * stage gives "". Example: ACTION_COMPLETED with CFGUPLOAD gives "upload completed". The
    * document cast to ConfigureDoc happens for every stage, not only ACTION_START.
    */
   private String getOpString(int stage, int tranType) {
      StringBuffer mString = new StringBuffer();
      ConfigureDoc doc = (ConfigureDoc) getDoc();

      String[] tranTypes = {"download", "upload"};

      switch (stage) {
         case ACTION_TITLE:
            mString.append("Configuration ");
            mString.append(tranTypes[tranType - 1]);
            break;
         case ACTION_CONFIRM:
            mString.append("Confirm configuration ");
            mString.append(tranTypes[tranType - 1]);
            break;
         case ACTION_WARNING:
            if (tranType == CFGDOWNLOAD) {
               mString.append("Configuration download is used to download a backed-up\n");
               mString.append("configuration for a specific switch.  If using a file from\n");
               mString.append("a different switch, this file's configuration settings will\n");
               mString.append("override any current switch settings.  Downloading a \n");
               mString.append("configuration file, which was uploaded from a different\n");
               mString.append("type of switch, may cause this switch to fail. \n");
               mString.append("Switch reboot might be required for some parameter \n");
               mString.append("changes to take effect.\n");
            }

            mString.append("Configuration file transfer may take a while ...\n\n");
            mString.append("Do you want to proceed?");
            break;
         case ACTION_START:
            String hostIP = null;
            // Upload names the destination as the host IP when the source is "network" (ignoring
            // case), or as the source name otherwise. Download always names "Switch".
            if (tranType == CFGUPLOAD) {
               String choice = doc.getFileSource();
               if (NETWORK_IN_SMALL.equalsIgnoreCase(choice)) {
                  hostIP = doc.getHostIP();
               } else {
                  hostIP = choice;
               }
            } else {
               hostIP = "Switch";
            }
            mString.append("[" + tranTypes[tranType - 1] + " started]: "
                    + getDateTime(dateFormat) + "\n");
            mString.append("Initiating configuration file ["
                    + doc.getFileName() + "] " + tranTypes[tranType - 1]
                    + " to " + hostIP);

            break;
         case ACTION_FAILED:
            mString.append(tranTypes[tranType - 1]);
            mString.append(" failed");
            break;
         case ACTION_COMPLETED:
            mString.append(tranTypes[tranType - 1]);
            mString.append(" completed");
            break;
         case ACTION_LOST:
            mString.append("Failed to monitor configuration ");
            mString.append(tranTypes[tranType - 1]);
            mString.append(" progress.\nPlease verify configuration "
                    + ((tranType == CFGUPLOAD) ? "file on host." : "changes on switch."));
            mString.append("\nIf necessary please redo this operation.");
            break;
         case ACTION_INPROGRESS:
            mString.append("Configuration ");
            mString.append(tranTypes[tranType - 1]);
            mString.append(" is in progress...");
            break;
         case ACTION_TIMEOUT:
            mString.append("No response from switch for ");
            mString.append("10 minutes. Configuration ");
            mString.append(tranTypes[tranType - 1]);
            mString.append(" process timeout.");
            break;
         default:
      }

      return mString.toString();
   }

   private String getDateTime(String theDateFormat) {
      return ((SwitchAdminContextIf) getContext()).getDateTime(theDateFormat);
   }

   /**
    * Refreshes the panel at selectedTab, which during stateChanged can be the tab being left
    * rather than the visible one. The FCoE table and the license notice both recheck the license,
    * so a panel swap can follow. Any other JPanel that is not QoS is treated as the LLDP-DCBX tab,
    * refreshing either the Global form or the selected profile table.
    */
   protected void refresh() {
      if (selectedTab == tabPane.indexOfTab("Upload/Download")) {
         isReset = false;
      }
      JPanel selectedTabPanel = null;
      if (selectedTab == tabPane.getSelectedIndex()) {
         selectedTabPanel = (JPanel) tabPane.getSelectedComponent();
      } else {
         selectedTabPanel = (JPanel) tabPane.getComponentAt(selectedTab);
      }
      if (selectedTabPanel instanceof LAGTablePanel) {
         ((LAGTablePanel) selectedTabPanel).refresh();
      } else if (selectedTabPanel instanceof VLANTablePanel) {
         ((VLANTablePanel) selectedTabPanel).refresh();
      } else if ((selectedTabPanel instanceof FCoELoginTablePanel) || (selectedTabPanel instanceof EmptyPanel)) {
         if (selectedTabPanel instanceof FCoELoginTablePanel) {
            ((FCoELoginTablePanel) selectedTabPanel).refresh();
         }
         //to change old panel to new one after license added without restart.
         handleFCoEBaseLicense();

      } else if (selectedTabPanel instanceof JPanel) {
         if (selectedTabPanel instanceof QoSMainPanel) {
            ((QoSMainPanel) selectedTabPanel).refresh();
         } else {
            if (lldpTabPane.getTitleAt(lldpTabPane.getSelectedIndex()).compareToIgnoreCase(GLOBAL) == 0) {
               refreshGlobalPanel();
            } else {
               ((LLDPTablePanel) lldpTabPane.getSelectedComponent()).refresh();
            }
         }
      }
   }

   /**
    * Asks before saving the running configuration to startup; the prompt is centered on the screen
    * because its parent is null. YES_OPTION and OK_OPTION share the value 0, so the OK_OPTION test
    * accepts Yes. Failures are shown in a dialog, sent to the main panel and logged.
    */
   protected void ok() {
      try {
         int n = JOptionPane.showConfirmDialog(null,
                 "You have made changes that may change the running configuration." +
                         "\n Do you want to save those changes to startup Configuraiton?",
                 "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
         if (n != JOptionPane.OK_OPTION)
            return;
         CEEController ceeController =
                 CEEController.getCEEController();
         ceeController.updateSaveConfig();
         showSavedLogMsg("Saved to Switch\n");
      } catch (DaoException e) {
         JOptionPane.showMessageDialog(this, "Failed to save configuration.\nReason: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
         this.mainPanel.showErrorMsg("Failed to save configuration.\nReason: " + e.getMessage());
         logger.error("Failed to save configuration.\nReason: ", e.getMessage());
      }

   }

   /**
    * A pending FCoE change is checked first; any answer but Yes cancels the close before any other
    * prompt. Pending changes on the other CEE tables then trigger a save-to-startup prompt, where
    * a failed save is reported but does not stop the close. All the static flags are cleared
    * whatever the answer, so the next session starts clean, and the parent closeAll runs last.
    */
   public void closeAll() {
      if (FCoELoginTablePanel.saveConfig) {
         int userResponse = showDialog("Close Switch Admin", "Do you want to exit without saving changes to [" + getDisplayName() + "] ?",
                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
         if (userResponse != JOptionPane.YES_OPTION) {
            return;
         }
         FCoELoginTablePanel.saveConfig = false;
      }
      FCoELoginTablePanel.saveConfig = false;

      if (CEEButtonPanel.saveconfig || LAGTablePanel.saveConfig || VLANTablePanel.saveConfig ||
              QosCEEMapTablePanel.saveConfig || TrafficClassMapTablePanel.saveConfig ||
              LLDPTablePanel.saveConfig) {
         int n = JOptionPane.showConfirmDialog(null,
                 "You have made changes that may change the running configuration." +
                         "\n Do you want to save those changes to startup Configuraiton?",
                 "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
         if (n != JOptionPane.OK_OPTION) {
            CEEButtonPanel.saveconfig = false;
         } else {
            try {
               CEEController ceeController =
                       CEEController.getCEEController();
               ceeController.updateSaveConfig();
            } catch (Exception e) {
               JOptionPane.showMessageDialog(this, "Failed to save configuration.\nReason: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
               this.mainPanel.showError("Failed to save configuration.\nReason: " + e.getMessage());
               logger.error("Failed to save configuration.\nReason: ", e.getMessage());
            }
         }
         CEEButtonPanel.saveconfig = false;
         LAGTablePanel.saveConfig = false;
         VLANTablePanel.saveConfig = false;
         QosCEEMapTablePanel.saveConfig = false;
         TrafficClassMapTablePanel.saveConfig = false;
         LLDPTablePanel.saveConfig = false;
      }
      super.closeAll();
   }


   /**
    * actionStr reads "Changed " for a confirmed difference and "Change " otherwise. Attributes
    * other than 1 use the parent's formatting.
    */
   protected String logChange(int attr, Object preVal, Object newVal,
                              boolean isDiff) {
      String logMsg = "";
      String originalValue = "";
      String newValue = "";
      String actionStr = "Change ";
      if (isDiff) {
         actionStr = "Changed ";
      }

      switch (attr) {
         case 1:
            int origValue = (Integer) getBackupDoc().getAttributeLogValue(attr, preVal);
            int modValue = (Integer) getDoc().getAttributeLogValue(attr, newVal);

            return actionStr + ((ChangeLoggableIf) getDoc()).getAttributeLabel(attr) +
                    " from \"" + originalValue + "\" to \"" + newValue + "\"\n";
         default:
            return super.logChange(attr, preVal, newVal, isDiff);
      }
   }

   protected void finalize() throws Throwable {

      super.finalize();
   }

   /**
    * Returns the same "DCB" text as getDisplayName.
    */
   public String getTip() {
      return "DCB";
   }

   /**
    * Reselects the stored main tab and LLDP sub-tab, falling back to the title of the first
    * enabled tab in each pane. Setting the LLDP sub-tab fires stateChanged, because this panel
    * listens to that pane too.
    */
   public void restoreSubTabIndex() {
      String fcoeTitle = getEnabledFirstSubTab(tabPane);
      String lldpTitle = getEnabledFirstSubTab(lldpTabPane);
      int activeTabIndex = WTPreferences.getInstance().getTabPreferenceIndex(tabPane, "switch.admin.cee.sub.tab.index", fcoeTitle);
      tabPane.setSelectedIndex(activeTabIndex);
      int lldpIndex = WTPreferences.getInstance().getTabPreferenceIndex(lldpTabPane, "switch.admin.cee.lldp.sub.tab.index", lldpTitle);
      lldpTabPane.setSelectedIndex(lldpIndex);
   }

   protected void setDocFromPanel() throws com.obroren.web.common.DataFormatException {
      ConfigureDoc doc = (ConfigureDoc) getDoc();

   }

   /**
    * Refreshes only when index 0 is selected, casting it to LAGTablePanel. This relies on Link
    * Aggregation staying the first tab.
    */
   public void setPanelFromDoc() {
      if (tabPane.getSelectedIndex() == 0) {
         Component component = tabPane.getSelectedComponent();
         ((LAGTablePanel) component).refresh();
      }
   }

   /**
    * Only a Link Aggregation panel is refreshed; any other panel passed in is ignored.
    */
   private void refreshPanel(JPanel selectedTabPanel) {
      if (selectedTabPanel instanceof LAGTablePanel) {
         ((LAGTablePanel) selectedTabPanel).refresh();
      }
   }

   /**
    * The new model must list the same LLDP objects in the same order as profiles, or the combo
    * listener will read the wrong profile.
    */
   private void setProfileComboModel(DefaultComboBoxModel cm) {
      profileComboBox.setModel(cm);
   }

   /**
    * Throws when the FCoE table or the Global form has unapplied edits. The FCoE tab is found by
    * title and checked only while its static saveConfig flag is set; its own exception propagates.
    * The Global form is compared with the stored baseline only when LLDP access exists, since the
    * form fields exist only then.
    */
   public void verifyApplied() throws ChangesNotAppliedException, com.obroren.web.common.DataFormatException {
      if (FCoELoginTablePanel.saveConfig) {
         ((FCoELoginTablePanel) tabPane.getComponent(tabPane.indexOfTab("FCoE Login Group"))).verifyApplied();
      }
      if (!lldpPerm.isNoAccess() && !verify(getGlobalConfiguration())) {
         throw new ChangesNotAppliedException();
      }
   }

   /**
    * Returns true only if every compared field matches the stored lldp. Strings are trimmed, and
    * mode is compared after dividing by 2, the same rule getLLDPLogMessage uses. Type and profile
    * name are not compared. Example: equal everything but multiplier 3 in the form against 4
    * stored gives false.
    */
   public boolean verify(LLDP nlldp) { //method to check changes
      boolean ret = true;
      if (!(((nlldp.getSystemName().trim()).equals(lldp.getSystemName().trim())) &&
              (nlldp.getSystemDescription().trim().equals(lldp.getSystemDescription().trim())) &&
              (nlldp.getDescription().trim().equals(lldp.getDescription().trim())) &&
              (lldp.getAdminStatus() == nlldp.getAdminStatus()) &&
              nlldp.getFCoEPriorityBits() == lldp.getFCoEPriorityBits() &&
              (nlldp.getHello() == lldp.getHello()) &&
              (nlldp.getMultiplier() == lldp.getMultiplier()) &&
              (nlldp.getMode() / 2) == (lldp.getMode() / 2) &&
              nlldp.getAdvMgmtIP() == lldp.getAdvMgmtIP() &&
              nlldp.getAdvPortDesc() == lldp.getAdvPortDesc() &&
              nlldp.getAdvSysCap() == lldp.getAdvSysCap() &&
              nlldp.getAdvSysDesc() == lldp.getAdvSysDesc() &&
              nlldp.getAdvSysName() == lldp.getAdvSysName() &&
              nlldp.getDcbx() == lldp.getDcbx() &&
              nlldp.getDot1() == lldp.getDot1() &&
              nlldp.getDot3() == lldp.getDot3() &&
              nlldp.getFcoeApp() == lldp.getFcoeApp() &&
              nlldp.getFcoeLogLink() == lldp.getFcoeLogLink())) {
         ret = false;
      }
      return ret;
   }

   /**
    * Checks the lower bounds the input filters leave open, in order, and reports only the first
    * failure. An empty hello or multiplier counts as 0 and fails. Example: hello "2" with
    * multiplier "1" shows only the hello message. Priority fails only when empty, since its filter
    * already limits the range.
    */
   private boolean inputValidation() {
      boolean valid = true;
      StringBuffer sbuf = new StringBuffer();

      int hello = helloTextField.getText().length() == 0 ? 0 : Integer.parseInt(helloTextField.getText());
      int mutliplier = multiplierTextField.getText().length() == 0 ? 0 : Integer.parseInt(multiplierTextField.getText());

      if (hello < 4) {
         valid = false;
         sbuf.append("Invalid Hello, Enter values ranging from 4..180");
      }
      if (valid && mutliplier < 2) {
         sbuf.append("Invalid Multiplier, Enter values ranging from 2..10");
         valid = false;
      }
      if (valid && priorityTextField.getText().length() == 0) {
         sbuf.append("Invalid FCoE Priority Bits, Enter values ranging from 0..255");
         valid = false;
      }
      if (!valid) {
         JOptionPane.showMessageDialog(this, sbuf.toString(), "Error", JOptionPane.ERROR_MESSAGE);
         return false;
      }
      return valid;
   }

   /**
    * Swaps the FCoE tab content when the license state no longer matches it: the table becomes the
    * notice when no license exists, and the notice becomes the table once one appears. It does
    * nothing when the switch type does not need the base license, when the state already matches,
    * or when the tab holds another component such as a plain placeholder. Building a replacement
    * also overwrites r_tab.
    */
   public void handleFCoEBaseLicense() {
      int indexComponet = tabPane.indexOfTab("FCoE Login Group");
      java.awt.Component c = tabPane.getComponentAt(indexComponet);
      JPanel component = null;
      if (FCoEUtil.isFCoEBaseLicenseSupported(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType())) {
         if ((c instanceof FCoELoginTablePanel)) {
            if (!FCoEUtil.isFCoELicenseExist(false)) {
               component = getEmptyFCoELoginPanel();
            }
         } else if ((c instanceof EmptyPanel)) {
            if (FCoEUtil.isFCoELicenseExist(true)) {
               component = getFCoELoginPanel();
            }
         }
      }
      if (component != null) {
         tabPane.setComponentAt(indexComponet, component);
         tabPane.repaint();
      }
   }

   /**
    * Global form controls. They are created only by getGlobalPanel, so all of them stay null when
    * LLDP access is denied.
    */
   JCheckBox lldpCheckBox;
   JCheckBox dot1CheckBox;
   JCheckBox dot3CheckBox;
   JCheckBox dcbxCheckBox;
   JCheckBox fcoeLogLinkCheckBox;
   JCheckBox fcoeAppCheckBox;
   JTextField nameTextField;
   JTextField descriptionTextField;
   javax.swing.JComboBox profileComboBox;
   BTextField descTextField;
   javax.swing.JComboBox modeComboBox;
   BTextField helloTextField;
   BTextField multiplierTextField;
   BTextField priorityTextField;
   javax.swing.DefaultListModel listModel;
   javax.swing.JList advertiseList;
   /**
    * Last global configuration fetched from the switch. verify and getLLDPLogMessage use it as the
    * baseline, and getDataForGlobalProfile replaces it on every reload.
    */
   LLDP lldp = null;
   javax.swing.JTabbedPane lldpTabPane;
   DefaultComboBoxModel profileComboModel = null;
   private final String GLOBAL = "Global";
   private final String LLDP_PROFILE = "LLDP Profile";
   /**
    * The NA entry at index 0, then profiles sorted by AlphaNumericSorter, kept index-aligned with
    * the profile combo. As a field initializer it runs before the constructor body, so the list
    * already exists when getGlobalPanel fills it during construction.
    */
   java.util.List<LLDP> profiles = new ArrayList<LLDP>();
   private JButton okButton;
   private JButton saveConfigurationButton;
   /**
    * Access level for the LLDP-DCBX tab, set once in getLLDPPanel. It guards every use of the
    * Global form fields.
    */
   UIPermission lldpPerm = null;
   private MainPanel mainPanel = null;

}
