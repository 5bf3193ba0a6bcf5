/*
 * Shows the General tab for one switch port: a foldable action bar of port operations above a
 * two-column property table. The constructor lays out the bar from getToolBarButtonCreationList,
 * hides the advanced buttons for the starting basic mode and binds each known button to a
 * role-based renderer in applyRBAC. A caller supplies the port with setModel and then calls
 * getComponent, which runs updateGUI. updateGUI builds rows in getFCPortValues (with loadAGDetails
 * and, for EX/VEX ports, getEXPortValues), pushes them into the table, and adjusts button
 * visibility, enabling and the VE or ICL menu removals. getComponent also registers the panel as
 * the port's listener and starts the tab refresher; later changes redraw on the Swing event thread
 * while the panel is showing, and removeNotify unregisters it.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.fcr.views.FCRAdminApplet;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortAdminPanel;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Holds the mode flags, the current port and the menu panel that every method shares. One instance
 * serves whichever port setModel last supplied, and updateGUI rebuilds the table contents
 * wholesale rather than patching single rows.
 */
public class GeneralVAImpl extends JPanel implements ModelChangeListener, ModeAdapter, ViewAdapter, PortConstants,
        VEPortAdapter {
    /**
     * Port currently shown; null until setModel receives a Port. updateGUI, getFCPortValues,
     * getEXPortValues and loadAGDetails dereference it without checks, so they must not run before
     * a port is set.
     */
    Port m_portObj = null;

    /**
     * Menu panel built once in the constructor; its buttons, popup entries and foldable groups are
     * later hidden, disabled or removed by the mode and port-kind methods.
     */
    MenuItemPanel mpanel = null;

    /**
     * Two-column property table whose rows are replaced on each updateGUI by the String pairs from
     * getFCPortValues and, for EX/VEX ports, getEXPortValues.
     */
    BPropertyTable m_tblModule = null;

    /**
     * Selection handed to the menu panel; updateGUI clears it and adds only the current port, so
     * it holds exactly one element after any refresh.
     */
    Vector portSelected = null;

    private static Logger logger = WTLoggerFactory.getLogger(GeneralVAImpl.class);
    /**
     * Role-based renderers, one per guarded action, filled in by applyRBAC only when the matching
     * button exists; a field stays null when its button is absent from the button map.
     */
    private UIContextRenderer r_renameBtn;
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;
    private UIContextRenderer r_enableTrunkBtn;
    private UIContextRenderer r_disableTrunkBtn;
    private UIContextRenderer r_enableNPIVBtn;
    private UIContextRenderer r_disableNPIVBtn;
    private UIContextRenderer r_loginNPIVBtn;
    private UIContextRenderer r_portSwapBtn;
    private UIContextRenderer r_fcrRouterPortCostBtn;
    private UIContextRenderer r_reservePortBtn;
    private UIContextRenderer r_releasePorBtn;
    private UIContextRenderer r_qosEnableBtn;
    private UIContextRenderer r_qosDisableBtn;
    private UIContextRenderer r_reAuthenticateBtn;
    private UIContextRenderer r_FPortTrunkingBtn;
    private UIContextRenderer r_speedCombintaionBtn;
    private UIContextRenderer r_PortAddressBindingBtn;
    private UIContextRenderer r_FPortBBCreditBtn;
    private UIContextRenderer r_enablePortBeaconBtn;
    private UIContextRenderer r_disablePortBeaconBtn;
    private UIContextRenderer r_enableCSCTLBtn;
    private UIContextRenderer r_disableCSCTLBtn;
    private UIContextRenderer r_persistenAlpaMapBtn;
    private UIContextRenderer r_persistenAlpaDeleteBtn;
    private UIContextRenderer r_compressionEnable;
    private UIContextRenderer r_compressionDisable;
    private UIContextRenderer r_encryptionEnable;
    private UIContextRenderer r_encryptionDisable;
    private UIContextRenderer r_fecEnable;
    private UIContextRenderer r_fecDisable;

    /**
     * Starts in basic mode, so the constructor hides the advanced buttons and getFCPortValues
     * builds the short row set until setBasicMode(false) is called.
     */
    private boolean basicMode = true;
    /**
     * Set from outside through setVEPortsSupport. When true, getFCPortValues leaves out the
     * rate-limit, QoS, distance, licensing, trunking, NPIV, beaconing and compression rows, and
     * updateGUI strips the matching menu groups.
     */
    private boolean isVePortSupport;
    /**
     * Set through setICLPortsSupport. Besides hiding the same rows as the VE flag, it drops the
     * Speed Combination and Port Id rows and makes removeICLPortUnSupportedComponent strip further
     * buttons.
     */
    private boolean isICLPortSupport;

    /**
     * Builds the panel once. The menu layout comes from the static button list, so a switch must
     * already be available from AdvSwitchFactory. No port is set yet, so nothing here reads port
     * data.
     */
    public GeneralVAImpl() {

        portSelected = new Vector();
        setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        // Passing Port as invokedFrom leaves View Details and Delete Port WWN out of the layout
        // and adds the Router Port Cost and Device Details buttons.
        mpanel = new MenuItemPanel(getToolBarButtonCreationList("Port"), new GeneralActionListener(this));

        // The table starts with zero rows; real rows only arrive when updateGUI runs for a port.
        String[][] data = new String[0][0];
        new PropertyTable("General", data);
        m_tblModule = new BPropertyTable("General", data);
        panel.setLayout(new BorderLayout());
        panel.add(m_tblModule, BorderLayout.CENTER);

        panel.add(mpanel, BorderLayout.NORTH);

        // The foldable action bar, not the menu panel itself, sits at the top of this panel; the
        // VE and ICL cleanup later removes groups from this same bar.
        add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);

        // With basicMode still true, the previous and new modes are both true, so neither branch
        // runs. Because m_portObj is null, no listener is added either; the call only records the
        // mode.
        setBasicMode(basicMode);
        // Hides the advanced-only buttons explicitly, since setBasicMode above does not toggle
        // anything when the mode does not change.
        toggleMenuItemButtons(true);

        add(panel, BorderLayout.CENTER);

        // Any failure while wiring the access renderers is logged and swallowed. The panel is
        // still built, just without renderers for the buttons not yet reached when the failure
        // happened.
        try {
            applyRBAC(mpanel.getButtonMap());
        } catch (Exception exception) {
            logger.error("Error occured ", exception);
        }
    }

    /**
     * Only stores the flag; it takes effect at the next updateGUI, so callers set it before
     * getComponent or before a model change triggers a refresh.
     */
    public void setVEPortsSupport(boolean veportSupport) {
        this.isVePortSupport = veportSupport;
    }

    public boolean isVePortSupported() {
        return this.isVePortSupport;
    }

    /**
     * Stored only; getFCPortValues and removeICLPortUnSupportedComponent read it on the next
     * refresh.
     */
    public void setICLPortsSupport(boolean iclPortSupport) {
        this.isICLPortSupport = iclPortSupport;
    }

    /**
     * A real change between basic and advanced mode flips the advanced buttons and rebuilds the
     * table, so a port must already be set when the mode actually changes. Calling with the
     * current mode skips the rebuild.
     */
    public void setBasicMode(boolean mode) {
        boolean previousMode = basicMode;
        basicMode = mode;

        // Traced from basic to advanced: toggleMenuItemButtons(false) makes the advanced buttons
        // visible, updateGUI rebuilds the rows with the long advanced set, and updateUI refreshes
        // the look. The opposite direction does the same with the short set.
        if (previousMode == true && basicMode == false) {
            toggleMenuItemButtons(basicMode);
            updateGUI(m_portObj);
            updateUI();
        }
        if (previousMode == false && basicMode == true) {
            toggleMenuItemButtons(basicMode);
            updateGUI(m_portObj);
            updateUI();
        }
        // Runs on every call that has a port, even when the mode is unchanged, registering the
        // listener again and restarting the General tab refresher for that port.
        if (m_portObj != null) {
            m_portObj.addModelChangeListener(this);
            FCTabRefreshController.getInstance().generalTab(m_portObj);
        }
    }

    /**
     * Takes the basic-mode flag: true hides and false shows the advanced-only buttons. For
     * example, mode=true gives toggle=false, so Port Swap, the NPIV and QoS buttons and the others
     * listed become invisible. Buttons not listed, such as Rename or Enable, keep their
     * visibility.
     */
    private void toggleMenuItemButtons(boolean mode) {
        boolean toggle = !mode;
        mpanel.disableAllMenus(); // buttons to remove in Basic mode only
        mpanel.setButtonVisible("Port Swap", toggle);
        mpanel.setButtonVisible("Reserve License", toggle);
        mpanel.setButtonVisible("Release License", toggle);
        mpanel.setButtonVisible("Trunking Enable", toggle);
        mpanel.setButtonVisible("Trunking Disable", toggle);
        mpanel.setButtonVisible("NPIV Enable", toggle);
        mpanel.setButtonVisible("NPIV Disable", toggle);
        mpanel.setButtonVisible("NPIV Max Login", toggle);

        mpanel.setButtonVisible("QoS Enable", toggle);
        mpanel.setButtonVisible("QoS Disable", toggle);

        mpanel.setButtonVisible("Re-Authenticate", toggle);
        mpanel.setButtonVisible("F-Port Trunking", toggle);

        mpanel.setButtonVisible("PID Bind", toggle);
        mpanel.setButtonVisible("PID Un-Bind", toggle);

        mpanel.setButtonVisible("F-Port BB Credit", toggle);

        mpanel.setButtonVisible("Beacon Enable", toggle);
        mpanel.setButtonVisible("Beacon Disable", toggle);

        mpanel.setButtonVisible("QoS", toggle);
        mpanel.setButtonVisible("CSCTL", toggle);
        mpanel.setButtonVisible("Speed Combination", toggle);
        mpanel.setButtonVisible("Compression Enable", toggle);
        mpanel.setButtonVisible("Compression Disable", toggle);
        mpanel.setButtonVisible("Encryption Enable", toggle);
        mpanel.setButtonVisible("Encryption Disable", toggle);
        mpanel.setButtonVisible("Forward Error Correction Enable", toggle);
        mpanel.setButtonVisible("Forward Error Correction Disable", toggle);
    }

    // adding single click role based access
    private void applyRBAC(Map hashMap) throws Exception {
        // Each block below looks up one button by its key in the map from getButtonMap, wraps it
        // in a DefaultUIContextRenderer tied to an action name, calls beforeActive and registers
        // the renderer with the menu panel under the same key. A missing key yields null, which
        // fails the instanceof test, so buttons left out of the layout are skipped.
        String key = null;
        // The switch is fetched only to choose between the AG and normal edit action for Edit
        // Configuration.
        Switch toggleSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        // A null map leaves every renderer field unset.
        if (hashMap != null) {

            key = "Rename";
            Object obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_renameBtn = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_FCPort_Rename_Action");
                r_renameBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_renameBtn);
            }

            key = "Edit Configuration";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                // In AG mode, Edit Configuration is bound to its own AG action name instead of the
                // normal edit action.
                if (toggleSwitch.isAGEnabled()) {
                    r_editConfigurationBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                            "PA_FCPort_AG_Mode_Edit_Action");
                } else {
                    r_editConfigurationBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                            "PA_FCPort_Edit_Action");
                }
                r_editConfigurationBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_editConfigurationBtn);
            }

            // Enable and Disable share one action name, as do the other enable/disable pairs
            // below, so the same action decides access to both buttons of a pair.
            key = "Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_portEnableBtn = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_FCPort_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_portEnableBtn);
            }

            key = "Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_portDisableBtn = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_FCPort_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_portDisableBtn);
            }

            key = "Persistent Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_persistEnableBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_persistEnableBtn);
            }

            key = "Persistent Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_persistDisableBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_persistDisableBtn);
            }

            key = "Trunking Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_enableTrunkBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_EnableDisableTrunk_Action");
                r_enableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_enableTrunkBtn);
            }

            key = "Trunking Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_disableTrunkBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_EnableDisableTrunk_Action");
                r_disableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_disableTrunkBtn);
            }

            key = "NPIV Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_enableNPIVBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_EnableDisableNPIV_Action");
                r_enableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_enableNPIVBtn);
            }

            key = "NPIV Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_disableNPIVBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_EnableDisableNPIV_Action");
                r_disableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_disableNPIVBtn);
            }

            key = "NPIV Max Login";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_loginNPIVBtn = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_FCPort_NPIVLogin_Action");
                r_loginNPIVBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_loginNPIVBtn);
            }

            key = "Port Swap";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_portSwapBtn = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_Port_PortSwap_Action");
                r_portSwapBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_portSwapBtn);
            }

            // PID Bind and PID Un-Bind also share one action name.
            key = "PID Bind";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_PortAddressBindingBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_PortAddressBindingBtn);
            }

            key = "PID Un-Bind";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_PortAddressBindingBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_PortAddressBindingBtn);
            }

            // Router Port Cost is in the layout only for the Port context; updateGUI later shows
            // it just for EX/VEX ports.
            key = "Router Port Cost";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_fcrRouterPortCostBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)),
                        "RA_RouterPortCost_Btn");
                r_fcrRouterPortCostBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_fcrRouterPortCostBtn);
            }

            key = "Reserve License";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_reservePortBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)), "PA_Port_Reserve_Action");
                r_reservePortBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_reservePortBtn);
            }

            key = "Release License";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_releasePorBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)), "PA_Port_Release_Action");
                r_releasePorBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_releasePorBtn);
            }

            key = "QoS Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_qosEnableBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)), "PA_FCPort_QOS_EnableDisable_Action");
                r_qosEnableBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_qosEnableBtn);
            }

            key = "QoS Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_qosDisableBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)),
                        "PA_FCPort_QOS_EnableDisable_Action");
                r_qosDisableBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_qosDisableBtn);
            }

            key = "Re-Authenticate";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_reAuthenticateBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)), "PA_ReAuthenticate_Action");
                r_reAuthenticateBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_reAuthenticateBtn);
            }

            key = "F-Port Trunking";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_FPortTrunkingBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)), "PA_FPort_Trunking_Action");
                r_FPortTrunkingBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_FPortTrunkingBtn);
            }

            key = "F-Port BB Credit";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_FPortBBCreditBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)), "PA_FPort_BBCredit_Action");
                r_FPortBBCreditBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_FPortBBCreditBtn);
            }

            key = "Beacon Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_enablePortBeaconBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_enablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_enablePortBeaconBtn);
            }

            key = "Beacon Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_disablePortBeaconBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_disablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_disablePortBeaconBtn);
            }

            key = "CSCTL Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_enableCSCTLBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_CSCTL_EnableDisable_Action");
                r_enableCSCTLBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_enableCSCTLBtn);
            }

            key = "CSCTL Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_disableCSCTLBtn = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_FCPort_CSCTL_EnableDisable_Action");
                r_disableCSCTLBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_disableCSCTLBtn);
            }

            // ALPA Map is added to the layout only on AG switches other than the ELARA type, so on
            // other switches this block finds nothing.
            key = "ALPA Map";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_persistenAlpaMapBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)), "Persistent_Alpha_Map");
                r_persistenAlpaMapBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_persistenAlpaMapBtn);
            }

            key = "Delete Port WWN";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer((((MenuItemButton) obj)),
                        "Persistent_Alpha_Delete_Port_WWN");
                r_persistenAlpaDeleteBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_persistenAlpaDeleteBtn);
            }

            key = "Speed Combination";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_speedCombintaionBtn = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_OCTET_Btn");
                r_speedCombintaionBtn.beforeActive();
                mpanel.addMenuRenderer(key, r_speedCombintaionBtn);
            }

            key = "Compression Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_compressionEnable = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_Compression_Enable_Btn");
                r_compressionEnable.beforeActive();
                mpanel.addMenuRenderer(key, r_compressionEnable);
            }

            key = "Compression Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_compressionDisable = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_Compression_Disable_Btn");
                r_compressionDisable.beforeActive();
                mpanel.addMenuRenderer(key, r_compressionDisable);
            }

            key = "Encryption Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_encryptionEnable = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_Encryption_Enable_Btn");
                r_encryptionEnable.beforeActive();
                mpanel.addMenuRenderer(key, r_encryptionEnable);
            }

            key = "Encryption Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_encryptionDisable = new DefaultUIContextRenderer(((MenuItemButton) obj),
                        "PA_Encryption_Disable_Btn");
                r_encryptionDisable.beforeActive();
                mpanel.addMenuRenderer(key, r_encryptionDisable);
            }

            key = "Forward Error Correction Enable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_fecEnable = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_FEC_Enable_Btn");
                r_fecEnable.beforeActive();
                mpanel.addMenuRenderer(key, r_fecEnable);
            }

            key = "Forward Error Correction Disable";
            obj = hashMap.get(key);
            if (obj instanceof MenuItemButton) {
                r_fecDisable = new DefaultUIContextRenderer(((MenuItemButton) obj), "PA_FEC_Disable_Btn");
                r_fecDisable.beforeActive();
                mpanel.addMenuRenderer(key, r_fecDisable);
            }
        }
    }

    /**
     * Builds the extra rows for EX/VEX ports: fabric id, interop mode, an optional domain id mode,
     * router port cost and, for an online enabled port, a neighbour block. It returns an empty
     * list when no EX-port properties are found, so updateGUI can append the result
     * unconditionally.
     */
    private ArrayList<String[]> getEXPortValues() {
        ArrayList<String[]> portPropList = new ArrayList<String[]>();
        ExPortProperties obj = null;
        String routerPortCost = null;
        String portId = m_portObj.getTrunkMasterPortId();
        String str = "";
        // A trunk member reads its fabric and neighbour data from the trunk master port in the
        // same slot. A trunk member here means trunking is on, the state is Online, the port is
        // not the trunk master, and the master id is not the literal fffffffe. The router port
        // cost still comes from the port's own properties.
        if (m_portObj.isTrunkEnabled() && m_portObj.getPortState().equalsIgnoreCase("Online") && !m_portObj.isTrunkMaster() && !portId.equalsIgnoreCase("fffffffe")) {
            // Uses the port that getPort returns for the master id on this slot directly, so that
            // id must name a port in the slot.
            obj = m_portObj.getSlot().getPort(portId).getExPortProperties(false);
            ExPortProperties ownProps = m_portObj.getExPortProperties(false);
            if (ownProps != null) {
                routerPortCost = String.valueOf(ownProps.getFCRRouterPortCost());
            }
        } else {
            obj = m_portObj.getExPortProperties(false);
            if (obj != null) {
                routerPortCost = String.valueOf(obj.getFCRRouterPortCost());
            }
        }

        // With no properties found, no rows are added and the empty list is returned.
        if (obj != null) {

            portPropList.add(new String[] { "Fabric Id", String.valueOf(obj.getFabricID()) });
            portPropList.add(new String[] { "Interopmode", getInteropModeString(obj.getInteropMode()) });
            // Domain Id Mode is listed only when positive; 0 or a negative value adds no row.
            if (obj.getInteropModeDomainIdMode() > 0) {
                portPropList.add(new String[] { "Domain Id Mode", String.valueOf(obj.getInteropModeDomainIdMode()) });
            }
            portPropList.add(new String[] { "FCR Router Port Cost", String.valueOf(routerPortCost) });
            if (m_portObj.isOnline() && m_portObj.isPortEnabled()) {
                // Adds a heading row with an empty value. The rows after it are indented with
                // spaces so they read as sub-items of the neighbour domain, and each appears only
                // when its value is not null.
                portPropList.add(new String[] { "Neighbor Domain", str });

                if (obj.getNeighborSwitchWWN() != null) {
                    portPropList.add(new String[] { "         WWN", obj.getNeighborSwitchWWN().toString() });
                }

                String nbrSwitchName = obj.getNeighborSwitchName();
                if (nbrSwitchName != null) {
                    portPropList.add(new String[] { "         Name", nbrSwitchName });
                }

                if (obj.getNeighborSwitchIP() != null) {
                    portPropList.add(new String[] { "         IPv4 Address", obj.getNeighborSwitchIP().toString() });
                }

                if (obj.getNeighborSwitchIPv6() != null) {
                    portPropList.add(new String[] { "         IPv6 Address", obj.getNeighborSwitchIPv6().toString() });
                }
            }
        }
        return portPropList;
    }

    /**
     * Code 4 and any code outside the listed cases display as "Obroren Native", the same as 0.
     */
    private String getInteropModeString(int imode) {
        String interopModeStr = null;

        switch (imode) {
            case 0:
                interopModeStr = "Obroren Native";
                break;
            case 1:
                interopModeStr = "Open";
                break;
            case 2:
                interopModeStr = "McDATA Fabric";
                break;
            case 3:
                interopModeStr = "McDATA Fabric Legacy";
                break;
            case 5:
                interopModeStr = "Obroren NOS Fabric";
                break;
            default:
                interopModeStr = "Obroren Native";
        }

        return interopModeStr;
    }

    /**
     * Builds the property rows for the current port. It first derives display strings for speed,
     * port number and allowed port type. It then adds either the advanced row set or the shorter
     * basic set, depending on basicMode. Finally it appends the remote port and node for ICL
     * ports; the VE and ICL flags drop rows that do not apply to those views.
     */
    private ArrayList<String[]> getFCPortValues() {
        Switch mySwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        String speed = m_portObj.getSpeed();
        // getSpeed must return a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException and the whole refresh fails.
        int speedInt = Integer.valueOf(speed.toString()).intValue();
        if (speedInt == 0) {
            speed = "AN";
        }

        // Speed display cases, traced: speed 0 not negotiated gives "--"; speed 0 negotiated keeps
        // "AN" from above; speed 8 negotiated gives "N8"; speed 8 not negotiated stays "8".
        if (speedInt == 0 && m_portObj.isSpeedNegotiated() == false) {
            speed = "--";
        } else if (m_portObj.isSpeedNegotiated() && speedInt != 0) {
            speed = "N" + speed;
        }

        String temp_speed = speed;

        // The Speed Configured row shows Auto-Negotiate for any negotiated port; otherwise it
        // shows the same text as the Speed row, such as "--" or "8".
        if (m_portObj.isSpeedNegotiated()) {
            temp_speed = "Auto-Negotiate";
        }

        String portstr = String.valueOf(m_portObj.getPortNumber());
        portstr = m_portObj.setPortIDPortNumberDisplayFormat(m_portObj.getPortNumber(), 2);
        // Ports on a non-zero slot get a slot prefix: slot 3 gives "3/" followed by the formatted
        // port number, while slot 0 shows the number alone.
        if (m_portObj.getSlotNumber() != 0) {
            portstr = String.valueOf(m_portObj.getSlotNumber()) + "/" + portstr;
        }

        // The allowed port type starts as the port's own value and passes through the rules below
        // in order. A later rule overwrites an earlier one, so the Xenon rule always wins and the
        // AG rule overrides the U-Port expansion.
        String av_porttype = m_portObj.getAllowPortType();
        // On copper media of an 8G embedded switch, a non-ICL FC port that lists E-Port plus one
        // other type is narrowed to that other type; for example, "E-Port,L-Port" becomes
        // "L-Port".
        if ("FC".equalsIgnoreCase(m_portObj.getProtocol()) && !"ICL".equals(m_portObj.getPortKind()) && "cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType()) && SwitchUtil.is8GEmbeddedSwitch(mySwitch.getSwitchType())) {
            if ("E-Port,L-Port".equalsIgnoreCase(av_porttype)) {
                av_porttype = "L-Port";
            } else if ("E-Port,F-Port".equalsIgnoreCase(av_porttype)) {
                av_porttype = "F-Port";
            }
        }

        // A generic U-Port on FC is expanded to a concrete list: F-Port in AG mode, N/A for ICL,
        // and F-Port or F-Port,L-Port on copper 8G embedded switches. Otherwise it becomes
        // E-Port,F-Port, with L-Port added unless isCondor3Supported is true.
        if ("FC".equalsIgnoreCase(m_portObj.getProtocol()) && ("U-Port".equalsIgnoreCase(av_porttype))) {
            if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
                av_porttype = "F-Port";
            } else if ("ICL".equals(m_portObj.getPortKind())) {
                av_porttype = "N/A";
            } else if (!"ICL".equals(m_portObj.getPortKind()) && "cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType()) && SwitchUtil.is8GEmbeddedSwitch(mySwitch.getSwitchType())) {
                if (m_portObj.isCondor3Supported()) {
                    av_porttype = "F-Port";
                } else {
                    av_porttype = "F-Port,L-Port";
                }
            } else if (m_portObj.isCondor3Supported()) {
                av_porttype = "E-Port,F-Port";
            } else {
                av_porttype = "E-Port,F-Port,L-Port";
            }
        }

        // In AG mode the result depends only on the current port type: N-Port stays N-Port, U-Port
        // becomes F-Port,N-Port, and anything else becomes F-Port.
        if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
            if (m_portObj.getPortType().equalsIgnoreCase("N-Port"))
                av_porttype = "N-Port";
            else if (m_portObj.getPortType().equalsIgnoreCase("U-Port"))
                av_porttype = "F-Port,N-Port";
            else
                av_porttype = "F-Port";
        }

        // An FCIP port whose allowed type is still U-Port at this point is shown as VE-Port; after
        // the AG rule this can no longer match in AG mode.
        if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol()) && ("U-Port".equalsIgnoreCase(av_porttype))) {
            av_porttype = "VE-Port";
        }

        // On Positron or Triton, the locked port type decides. With E-Port disabled, a G-Port lock
        // gives F-Port; otherwise a G-Port or U-Port lock gives E-Port,F-Port. Other lock values
        // keep the earlier result.
        if (m_portObj.isOnPositron() || m_portObj.isOnTriton()) {
            if (m_portObj.isEPortDisabled()) {
                if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
                    av_porttype = "F-Port";
                }
            } else {
                if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
                    av_porttype = "E-Port,F-Port";
                } else if ("U-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
                    av_porttype = "E-Port,F-Port";
                }
            }
        }

        // Applied last, so on Xenon every earlier rule is overridden.
        if (m_portObj.isOnXenon()) {
            av_porttype = "E-Port";
        }

        // Label of the row that shows the port index.
        String portvcast = "Port Index";

        ArrayList<String[]> portPropList = new ArrayList<String[]>();
        // Advanced mode builds the long row set; the order of the adds here is the order of rows
        // in the table.
        if (false == basicMode) {
            // Physical ports show the slot-qualified number from above; logical ports show the raw
            // port number and get no Port Name row.
            if (!m_portObj.isLogicalPort()) {
                portPropList.add(new String[] { "Port Number", portstr });
            } else {
                portPropList.add(new String[] { "Port Number", String.valueOf(m_portObj.getPortNumber()) });
            }
            if (!m_portObj.isLogicalPort()) {
                portPropList.add(new String[] { "Port Name", m_portObj.getPortName() });
            }
            portPropList.add(new String[] { "Port WWN", m_portObj.getWwn() });
            portPropList.add(new String[] { "Port Media", String.valueOf(m_portObj.getPortStatusModel().getGbicType()) });
            portPropList.add(new String[] { "Port Type", m_portObj.getPortType() });
            portPropList.add(new String[] { "Port protocol", m_portObj.getProtocol() });
            portPropList.add(new String[] { "Allowed Port Type", av_porttype });
            // FCIP ports show allocated bandwidth in place of the speed rows.
            if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
                portPropList.add(new String[] { "Bandwidth Allocated", m_portObj.getBandwidth() });
            } else {
                if (!m_portObj.isLogicalPort()) {
                    portPropList.add(new String[] { "Speed (Gb/s)", speed });
                }

                // Speed Combination is listed only outside ICL views, and only when the port's
                // switch supports speed combinations.
                if (!isICLPortSupport) {
                    if (PortViewUtil.isSpeedComboSupported(m_portObj.getSlot().getSwitch()))
                        portPropList.add(new String[] { "Speed Combination",
                                m_portObj.getOctetSpeedInString() });
                }
                portPropList.add(new String[] { "Speed Configured", temp_speed });
            }
            if (m_portObj.isLogicalPort()) {
                portPropList.add(new String[] { "Physical Port", m_portObj.getXislList() });
            }
            // Rate limit, QoS and CSCTL rows are left out for VE and ICL views; CSCTL is also left
            // out in AG mode.
            if (!isVePortSupport && !isICLPortSupport) {
                if (m_portObj.isRateLimitCapable()) {
                    // A rate limit of 0 is shown as Not Initialized rather than 0, and ports that
                    // cannot rate limit show Not Available.
                    if (m_portObj.getRateLimit() == 0) {
                        portPropList.add(new String[] { "Ingress Rate Limit (Gb/s)",
                                String.valueOf("Not Initialized") });
                    } else {
                        portPropList.add(new String[] { "Ingress Rate Limit (Gb/s)",
                                String.valueOf(m_portObj.getRateLimitInGbps()) });
                    }
                } else {
                    portPropList.add(new String[] { "Ingress Rate Limit (Gb/s)", String.valueOf("Not Available") });
                }

                if (m_portObj.isQOSEnabled()) {
                    portPropList.add(new String[] { "QoS Status", "Enabled" });
                } else {
                    portPropList.add(new String[] { "QoS Status", "Disabled" });
                }
                if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
                    if (m_portObj.getCSCTLEnabled()) {
                        portPropList.add(new String[] { "CSCTL Mode", "Enabled" });
                    } else {
                        portPropList.add(new String[] { "CSCTL Mode", "Disabled" });
                    }
                }
            }

            // convertLinkDistanceToMaxDistance turns the raw link distance code into a label; for
            // example, "3" shows as LE:<=10 Km.
            if (!isVePortSupport && !isICLPortSupport) {
                portPropList.add(new String[] { "Long Distance Mode",
                        convertLinkDistanceToMaxDistance(m_portObj.getLinkDistance()) });
            }

            if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
                if (!isVePortSupport && !isICLPortSupport) {
                    portPropList.add(new String[] { "Desired Distance (km)", m_portObj.getEstimatedDistance() });
                }
            }
            // The UNKNOWN status, in any letter case, is shown as N/A.
            if (m_portObj.getStatus().equalsIgnoreCase("UNKNOWN")) {
                portPropList.add(new String[] { "Port Status", "N/A" });
            } else {
                portPropList.add(new String[] { "Port Status", m_portObj.getStatus() });
            }
            portPropList.add(new String[] { "Health", m_portObj.getHealth() });

            // SFP type 0 prefixes the info with "(10G SFP+) " and, when there is extra text, a
            // dash. Info "abc" gives "(10G SFP+) - abc", and empty info gives just the prefix.
            if (m_portObj.getSFPType() == 0) {
                portPropList.add(new String[] { "Additional Port Info",
                    String.valueOf("(10G SFP+) "
                            + (m_portObj.getAdditionalPortInfo().length() == 0 ? m_portObj
                                    .getAdditionalPortInfo() : "- "
                                    + m_portObj.getAdditionalPortInfo())) });
            } else {
                portPropList.add(new String[] { "Additional Port Info",
                    String.valueOf(m_portObj.getAdditionalPortInfo()) });
            }
            portPropList.add(new String[] { "Controllable ", m_portObj.getControllable() });

            // Licensing is read for physical ports only; logical ports show N/A.
            if (!isVePortSupport && !isICLPortSupport) {
                if (!m_portObj.isLogicalPort()) {
                    portPropList.add(new String[] { "Licensed", m_portObj.isLicensable() });
                } else {
                    portPropList.add(new String[] { "Licensed", "N/A" });
                }
            }

            // The port index is formatted like the port number and gets the " (Swapped)" suffix
            // when isSwapped is true.
            String portidport = m_portObj.setPortIDPortNumberDisplayFormat(m_portObj.getPortIndex(), 2);
            if (m_portObj.isSwapped()) {
                portPropList.add(new String[] { portvcast, portidport + " (Swapped)" });
            } else {
                portPropList.add(new String[] { portvcast, portidport });
            }

            // Trunking Enabled shows true or false for physical ports and N/A otherwise. The row
            // is absent in AG mode and in VE or ICL views.
            if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
                if (!isVePortSupport && !isICLPortSupport) {
                    String strTrunkEnabled = "N/A";
                    if( m_portObj.isPhysical() ) {
                        strTrunkEnabled = String.valueOf(m_portObj.isTrunkEnabled());
                    }
                    portPropList.add(new String[] { "Trunking Enabled", strTrunkEnabled });
                }
            }

            // Trunk Port State is blank when the port has no master port value, Master when the
            // port is the master itself, and Slave for any other member.
            if (!isVePortSupport && !isICLPortSupport) {
                String strTrunkSlave = "";
                if (m_portObj.getMasterPort() == null || m_portObj.getMasterPort().length() <= 0)
                    strTrunkSlave = "";
                else if (m_portObj.isMasterPort())
                    strTrunkSlave = "Master";
                else
                    strTrunkSlave = "Slave";
                portPropList.add(new String[] { "Trunk Port State", strTrunkSlave });

                strTrunkSlave = "";
                if (m_portObj.getMasterPort() == null || m_portObj.getMasterPort() == "")
                    strTrunkSlave = "";
                else
                    strTrunkSlave = m_portObj.getMasterPort();
                portPropList.add(new String[] { "Master Port", strTrunkSlave });
                if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
                    strTrunkSlave = "";
                    // A trunk area id of -1 is shown as a blank Trunk Index; any other value is
                    // shown as its number.
                    if( m_portObj.getTrunkAreaId() == -1 )
                        strTrunkSlave = "";
                    else
                        strTrunkSlave = String.valueOf(m_portObj.getTrunkAreaId());
                    portPropList.add(new String[] { "Trunk Index", strTrunkSlave });

                    strTrunkSlave = "";
                    if (m_portObj.getLogicalPortWWN() == null || m_portObj.getLogicalPortWWN() == "")
                        strTrunkSlave = "";
                    else
                        strTrunkSlave = m_portObj.getLogicalPortWWN();
                }
                portPropList.add(new String[] { "Logical Port WWN", strTrunkSlave });
            }

            // NPIV Max Login shows the port's own limit when it is NPIV capable, and the fixed
            // text 126 otherwise.
            if (!isVePortSupport && !isICLPortSupport) {
                portPropList.add(new String[] { "NPIV Enabled", String.valueOf(m_portObj.isNPIVEnabled()) });
                if (m_portObj.isNPIVCapable()) {
                    portPropList.add(new String[] { "NPIV Max Login", String.valueOf(m_portObj.getPortNpivLimit()) });
                } else {
                    portPropList.add(new String[] { "NPIV Max Login", "126" });
                }

                portPropList.add(new String[] { "Authentication", m_portObj.getAuthenticationType() });
            }
            // AG mapping rows are appended here in advanced mode and at the end of the basic set
            // too, so both modes show them.
            loadAGDetails(portPropList);
            if (!isICLPortSupport) {
                // Port Id is skipped in ICL views. An ICL port on the default switch, or when
                // isVFEnabled is false, shows dashes; a logical port gets no row; other ports show
                // the id upper-cased with a 0x prefix.
                if (m_portObj.getPortKind().equalsIgnoreCase("ICL") && (mySwitch.isDefaultSwitch() || !mySwitch.isVFEnabled())) {
                    portPropList.add(new String[] { "Port Id", "------" });
                } else if( !m_portObj.isLogicalPort() ) {
                    portPropList.add(new String[] { "Port Id", "0x" + m_portObj.getPortId().toUpperCase() });
                }
            }
            if (!isVePortSupport && !isICLPortSupport) {
                portPropList.add(new String[] { "Port Beaconing",
                        m_portObj.isPortBeaconingSupported() ? (m_portObj.isPortBeaconEnabled() ? "Enabled":"Disabled") : "N/A" });
            }
            // Real compression and encryption states are shown only when the port supports them,
            // the switch is not in AG mode and this is not a VE view. Otherwise placeholder rows
            // appear, unless this is a VE or ICL view.
            if (m_portObj.isPortEncAndCompressionSupported() && !mySwitch.isAGEnabled() && !isVePortSupport) {
                String temp_param = PortViewUtil.getEncAndCompressionState(m_portObj.getCompression());
                portPropList.add(new String[] { "Compression", temp_param });
                temp_param = PortViewUtil.getEncAndCompressionState(m_portObj.getEncryption());
                portPropList.add(new String[] { "Encryption", temp_param });
                temp_param = PortViewUtil.getEncAndCompressionState(m_portObj.getCompression());
                // The ratio is derived from the compression state text, so the state is computed
                // again before getCompressionRatioValue uses it.
                temp_param = PortViewUtil.getCompressionRatioValue(temp_param, m_portObj);
                portPropList.add(new String[] { "Compression Ratio", temp_param });
            } else if (!isVePortSupport && !isICLPortSupport) {
                portPropList.add(new String[] { "Compression", "NA" });
                portPropList.add(new String[] { "Encryption", "NA" });
                portPropList.add(new String[] { "Compression Ratio", "N/A" });
            }
            // A port that supports FEC shows its FEC value, and Enabled is followed by the FEC
            // state in parentheses: if getFECState returns X, the row reads "Enabled (X)".
            // Unsupported ports show NA, except in VE views, where the row is left out.
            if (m_portObj.isPortFECSupported()) {
                String temp_param = m_portObj.getFEC();
                if (temp_param.equals("Enabled")) {
                    temp_param = temp_param + " (" + m_portObj.getFECState() + ")";
                }

                portPropList.add(new String[] { "Forward Error Correction", temp_param });
            } else if (!isVePortSupport) {
                portPropList.add(new String[] { "Forward Error Correction", "NA" });
            }

        } else {
            // Basic mode builds a short set: identity, type, speed or bandwidth, status, health
            // and extra info, plus the F-Port BB credit row outside VE and ICL views.
            if (!m_portObj.isLogicalPort()) {
                portPropList.add(new String[] { "Port Number", portstr });
            } else {
                portPropList.add(new String[] { "Port Number", String.valueOf(m_portObj.getPortNumber()) });
            }
            if (!m_portObj.isLogicalPort()) {
                portPropList.add(new String[] { "Port Name", m_portObj.getPortName() });
            }
            portPropList.add(new String[] { "Port protocol", m_portObj.getProtocol() });
            portPropList.add(new String[] { "Port WWN", m_portObj.getWwn() });
            portPropList.add(new String[] { "Port Media", String.valueOf(m_portObj.getPortStatusModel().getGbicType()) });
            portPropList.add(new String[] { "Port Type", m_portObj.getPortType() });
            portPropList.add(new String[] { "Allowed Port Type", av_porttype });
            if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
                portPropList.add(new String[] { "Bandwidth Allocated", m_portObj.getBandwidth() });
            } else if (!m_portObj.isLogicalPort()) {
                portPropList.add(new String[] { "Speed (Gb/s)", speed });
            }
            if (m_portObj.getStatus().equalsIgnoreCase("UNKNOWN")) {
                portPropList.add(new String[] { "Port Status", "N/A" });
            } else {
                portPropList.add(new String[] { "Port Status", m_portObj.getStatus() });
            }
            portPropList.add(new String[] { "Health", m_portObj.getHealth() });
            if (m_portObj.getSFPType() == 0) {
                portPropList.add(new String[] { "Additional Port Info",
                    String.valueOf("(10G SFP+) "
                            + (m_portObj.getAdditionalPortInfo().length() == 0 ? m_portObj
                                    .getAdditionalPortInfo() : "- "
                                    + m_portObj.getAdditionalPortInfo())) });
            } else {
                portPropList.add(new String[] { "Additional Port Info",
                    String.valueOf(m_portObj.getAdditionalPortInfo()) });
            }

            // The buffer count is printed with Integer.toString, so 0 shows as "0" rather than
            // being blanked.
            if (!isVePortSupport && !isICLPortSupport) {
                portPropList.add(new String[] { "F-Port BB Credit", Integer.toString(m_portObj.getBufferReserved()) });
            }
            loadAGDetails(portPropList);
        }

        // Remote port and node rows are added as the last rows for any ICL port, in either mode
        // and whatever the flags.
        if ("ICL".equals(m_portObj.getPortKind())) {
            portPropList.add(new String[] { "Remote Port", m_portObj.getRemotePort() });
            portPropList.add(new String[] { "Remote Node", m_portObj.getRemoteNode() });
        }
        return portPropList;
    }

    /**
     * Appends AG mapping rows to the given list; on a switch that is not in AG mode it adds
     * nothing.
     */
    private void loadAGDetails(ArrayList<String[]> portPropList) {
        Switch mySwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
            // N-Ports list the F-ports mapped to them, plus their failover and failback policies,
            // each shown as Enabled or Disabled.
            if ("N-Port".equalsIgnoreCase(m_portObj.getPortType())) {
                // Logic for AG N-Port
                String failOverString = "Disabled";
                String failBackString = "Disabled";
                if (m_portObj.isFailOver()) {
                    failOverString = "Enabled";
                }
                if (m_portObj.isFailBack()) {
                    failBackString = "Enabled";
                }
                String onlinefportnums = m_portObj.getOnlineFportNums();

                String primaryportnums = m_portObj.getPrimaryPortNums();

                portPropList.add(new String[] { "Online F-Port Mapping", onlinefportnums });
                portPropList.add(new String[] { "Primary F-Port Mapping", primaryportnums });
                // On an ELARA-type switch the static mapping is not read, and N/A is shown
                // instead.
                if (mySwitch.getSwitchType() != SwType.ELARA.getType()) {
                    portPropList.add(new String[] { "Static F-Port Mapping", m_portObj.getStaticPortNums() });
                } else {
                    portPropList.add(new String[] { "Static F-Port Mapping", "N/A" });
                }
                portPropList.add(new String[] { "Secondary F-Port Mapping", m_portObj.getSecondaryPortNums() });
                portPropList.add(new String[] { "Failover Policy", failOverString });
                portPropList.add(new String[] { "Failback Policy", failBackString });
            }// N-Port
            else {
                // if map a Primary N-port then show primary N port note
                if (m_portObj.isMapedToPrimaryNPort()) {
                    // Other ports show their N-port mapping under either a primary or a static
                    // label; both labels take their value from getPrimaryNPort.
                    portPropList.add(new String[] { "Primary N-Port Mapping", m_portObj.getPrimaryNPort() });
                } else{// if static mapped to a N-port then show the Static N-port
                    portPropList.add(new String[] { "Static N-Port Mapping", m_portObj.getPrimaryNPort() });
                }
                portPropList.add(new String[] { "Secondary Failover N-Port Mapping", m_portObj.getSecondaryNPort() });
            }

        }
    }

    /**
     * Maps a link distance code to its display label. Only 0, 3, 5 and 6 have labels here: codes
     * 1, 2 and 4 and any other unmatched text fall back to L0:Normal, and text starting with a
     * minus sign gives N/A. The argument must not be null, because the last test calls startsWith
     * on it.
     */
    public static String convertLinkDistanceToMaxDistance(String linkedDistance) {
        String maxDistance = "L0:Normal";
        if ("0".equalsIgnoreCase(linkedDistance)) {
            maxDistance = "L0:Normal";// 0 – normal
        } else if ("3".equalsIgnoreCase(linkedDistance)) {
            maxDistance = "LE:<=10 Km";// 3 – less than 10 KM
        } else if ("5".equalsIgnoreCase(linkedDistance)) {
            maxDistance = "LD:Auto";// 5 – auto with distance
            // negotiated
        } else if ("6".equalsIgnoreCase(linkedDistance)) {
            maxDistance = "LS:Static";// 6 – static
        } else if (linkedDistance.startsWith("-")) {
            // valid for disable port
            maxDistance = "N/A";
        }

        return maxDistance;
    }

    /**
     * Reverse of the label mapping, covering codes 0 through 6. Labels are compared ignoring case,
     * and an unknown label yields "0"; for example, "L2:<=100 Km" gives "2". A null argument
     * throws NullPointerException on the first comparison.
     */
    public static String convertLDModeToLinkedDistance(String linkedDistanceMode) {
        String linkedDistance = "0";
        if (linkedDistanceMode.equalsIgnoreCase("L0:Normal")) {
            linkedDistance = "0";
        } else if (linkedDistanceMode.equalsIgnoreCase("L1:<=50 Km")) {
            linkedDistance = "1";
        } else if (linkedDistanceMode.equalsIgnoreCase("L2:<=100 Km")) {
            linkedDistance = "2";
        } else if (linkedDistanceMode.equalsIgnoreCase("LE:<=10 Km")) {
            linkedDistance = "3";
        } else if (linkedDistanceMode.equalsIgnoreCase("L0.5:<=25 Km")) {
            linkedDistance = "4";
        } else if (linkedDistanceMode.equalsIgnoreCase("LD:Auto")) {
            linkedDistance = "5";
        } else if (linkedDistanceMode.equalsIgnoreCase("LS:Static")) {
            linkedDistance = "6";
        }

        return linkedDistance;
    }

    /**
     * Describes the action bar layout as an ordered map. The "Button" key holds the top-level
     * buttons, and each other key names a foldable group with its menu items. LinkedHashMap keeps
     * insertion order, so groups appear in the order they are put. Which entries appear depends on
     * the switch (AG mode, type and feature checks) and on invokedFrom.
     */
    public static Map<String, List<String[]>> getToolBarButtonCreationList(String invokedFrom) {
        Switch switchObject=AdvSwitchFactory.getInstance().getSwitch(false);
        List<String[]> buttonItemList = new ArrayList<String[]>();
        Map<String, List<String[]>> map = new LinkedHashMap<String, List<String[]>>();
        // The comparison ignores case, so any capitalisation of Port selects the Port-context
        // layout.
        if (!"Port".equalsIgnoreCase(invokedFrom)) {// for Port no need to show View Details menu
            buttonItemList.add(new String[] { "View Details", "View Details", "V", "ViewDetails" });
        }

        // Each item is a four-string array. The first string matches the names that
        // setButtonVisible, setButtonEnabled and applyRBAC use to find the button, so renaming it
        // here needs the same change in those calls.
        String[] npivEnableNameLabel = { "NPIV Enable", "Enable NPIV", "P", "Enable NPIV" };
        String[] npivDisableNameLabel = { "NPIV Disable", "Disable NPIV", "L", "Disable NPIV" };
        String[] npivMaxLoginNameLabel = { "NPIV Max Login", "NPIV Max Login", "X", "NPIV Max Login" };
        String[] portSwapNameLabel = { "Port Swap", "PortSwap", "W", "PortSwap" };
        String[] renameNameLabel = { "Rename", "Rename", "R", "Rename" };
        String[] editConfigurationNameLabel = { "Edit Configuration", "Edit Configuration", "E", "EditConfiguration" };
        String[] enableNameLabel = { "Enable", "Enable", "N", "Enable" };
        String[] disableNameLabel = { "Disable", "Disable", "D", "Disable" };
        String[] QoSEnableNameLabel = { "QoS Enable", "QoS Enable", "Q", "QoS Enable" };
        String[] QoSDisableNameLabel = { "QoS Disable", "QoS Disable", "O", "QoS Disable" };
        String[] persistentEnableNameLabel = { "Persistent Enable", "Persistent Enable", "S", "PersistentEnable" };
        String[] persistentDisableNameLabel = { "Persistent Disable", "Persistent Disable", "I", "PersistentDisable" };
        String[] portAlpaMapNameLabel = { "ALPA Map", "ALPA Map", "A", "ALPA Map" };
        String[] trunkEnableNameLabel = { "Trunking Enable", "Enable Trunk", "U", "EnableTrunk" };
        String[] trunkDisableNameLabel = { "Trunking Disable", "Disable Trunk", "G", "DisableTrunk" };
        String[] ReAuthenticateNameLabel = { "Re-Authenticate", "Initialize Authentication", "H", "Re-Authenticate" };
        String[] reserveLicNameLabel = { "Reserve License", "Reserve Port", "S", "Reserve Port" };
        String[] releaseLicNameLabel = { "Release License", "Release Port", "C", "Release Port" };
        String[] deviceDetailsLabel = { "Device Details", "DeviceDetails", "T", "DeviceDetails" };
        String[] configureFnPortMappingsLabel = { "Configure F-N Port Mappings", "Configure F-N Port Mappings", "M",
        "Configure F-N Port Mappings" };
        String[] configureWwnNPortMappingsLabel = { "Configure WWN-N Port Mappings", "Configure WWN-NPort Mappings",
        "W", "Configure WWN-N Port Mappings" };
        String[] configureNPortGroupsLabel = { "Configure N-Port Groups", "Configure N-Port Groups and Port Group Policy", "F",
        "Configure N-Port Groups" };
        String[] deletePortWwnLabel = { "Delete Port WWN", "Delete Port WWN", "T", "Delete Port WWN" };
        String[] fPortTrunkingNameLabel = { "F-Port Trunking", "F-Port Trunking", "K", "F-Port Trunking" };
        String[] appConfigurationNameLabel = { "PID Bind", "PID Bind(Alt+Y)", "Y", "PID Bind(Alt+Y)" };
        String[] botConfigurationNameLabel = { "PID Un-Bind", "PID Un-Bind(Alt+Z)", "Z", "PID Un-Bind(Alt+Z)" };
        String[] fPortBBCreditNameLabel = { "F-Port BB Credit", "Configure F-Port BB Credit", "B", "F-Port BB Credit" };
        String[] enableBeaconLabel = { "Beacon Enable", "Beacon Enable", "P", "Beacon Enable" };
        String[] disableBeaconLabel = { "Beacon Disable", "Beacon Disable", "O", "Beacon Disable" };

        String[] CSCTLEnableNameLabel = { "CSCTL Enable", "CSCTL Enable", "Q", "CSCTL Enable" };
        String[] CSCTLDisableNameLabel = { "CSCTL Disable", "CSCTL Disable", "O", "CSCTL Disable" };

        String[] speedCombinationLabel = { "Speed Combination", "Speed Combination", "C", "Speed Combination" };

        String[] enableCompression = { "Compression Enable", "Compression Enable", "C", "Compression Enable" };
        String[] disableCompression = { "Compression Disable", "Compression Disable", "D", "Compression Disable" };

        String[] enableEncryption = { "Encryption Enable", "Encryption Enable", "E", "Encryption Enable" };
        String[] disableEncryption = { "Encryption Disable", "Encryption Disable", "D", "Encryption Disable" };

        String[] enableFEC = { "Forward Error Correction Enable",
                "Forward Error Correcton Enable", "F", "Forward Error Correcton Enable" };
        String[] disableFEC = { "Forward Error Correction Disable", "Forward Error Correcton Disable", "E",
        "Forward Error Correcton Disable" };

        // Rename, Edit Configuration and Re-Authenticate are always top-level buttons.
        buttonItemList.add(renameNameLabel);
        buttonItemList.add(editConfigurationNameLabel);
        buttonItemList.add(ReAuthenticateNameLabel);

        // License reserve and release buttons exist only when isDPODSupported is true.
        if (switchObject.isDPODSupported()) {
            buttonItemList.add(reserveLicNameLabel);
            buttonItemList.add(releaseLicNameLabel);
        }

        // Outside the Port context, an AG switch gets the N-Port group and mapping buttons; the
        // WWN mapping button is left out on MACE and ELARA types.
        if (!"Port".equalsIgnoreCase(invokedFrom)) {
            if (switchObject.isAGEnabled()) {
                buttonItemList.add(configureNPortGroupsLabel);
                buttonItemList.add(configureFnPortMappingsLabel);

                if(switchObject.getSwitchType() != SwType.MACE.getType() && switchObject.getSwitchType() != SwType.ELARA.getType())
                {
                    buttonItemList.add(configureWwnNPortMappingsLabel);
                }
            }
        }
        // In the Port context only, the router port cost and device details buttons are added;
        // updateGUI sets their visibility per port.
        if ("Port".equalsIgnoreCase(invokedFrom)) {
            buttonItemList.add(new String[] { "Router Port Cost", "Set FCR Router Port Cost", "C", "RouterPortCost" });
            buttonItemList.add(deviceDetailsLabel);
        }
        // The list is stored by reference, so items added to buttonItemList after this put still
        // appear in the Button entry. These are ALPA Map, Delete Port WWN and Speed Combination.
        map.put("Button", buttonItemList);

        // The Port group with enable, disable and port swap is always present.
        List<String[]> menuItemList = new ArrayList<String[]>();
        menuItemList.add(enableNameLabel);
        menuItemList.add(disableNameLabel);
        menuItemList.add(portSwapNameLabel);
        map.put("Port",
                menuItemList);

        // The PID bind group is added only outside AG mode, and only when enableBindUnbindButton
        // allows it.
        if (!switchObject.isAGEnabled()) {
            if (enableBindUnbindButton()) {
                menuItemList = new ArrayList<String[]>();
                menuItemList.add(appConfigurationNameLabel);
                menuItemList.add(botConfigurationNameLabel);
                map.put("PID",
                        menuItemList);
            }
        }

        menuItemList = new ArrayList<String[]>();
        menuItemList.add(persistentEnableNameLabel);
        menuItemList.add(persistentDisableNameLabel);
        map.put("Persistent", menuItemList);

        // ALPA Map is a top-level button on AG switches other than ELARA; Delete Port WWN
        // additionally needs a non-Port context.
        if(switchObject.isAGEnabled() && switchObject.getSwitchType() != SwType.ELARA.getType()) {
            buttonItemList.add(portAlpaMapNameLabel);
        }
        if (!"Port".equalsIgnoreCase(invokedFrom) && switchObject.isAGEnabled() && switchObject.getSwitchType() != SwType.ELARA.getType()) {
            buttonItemList.add(deletePortWwnLabel);
        }

        // The F-Port, Trunking, NPIV, QoS and Beacon groups are always added; CSCTL, compression,
        // encryption and FEC depend on the checks that follow.
        menuItemList = new ArrayList<String[]>();
        menuItemList.add(fPortBBCreditNameLabel);
        menuItemList.add(fPortTrunkingNameLabel);
        map.put("F-Port",
                menuItemList);

        menuItemList = new ArrayList<String[]>();
        menuItemList.add(trunkEnableNameLabel);
        menuItemList.add(trunkDisableNameLabel);
        map.put("Trunking", menuItemList);

        menuItemList = new ArrayList<String[]>();
        menuItemList.add(npivEnableNameLabel);
        menuItemList.add(npivDisableNameLabel);
        menuItemList.add(npivMaxLoginNameLabel);
        map.put("NPIV", menuItemList);

        menuItemList = new ArrayList<String[]>();
        menuItemList.add(QoSEnableNameLabel);
        menuItemList.add(QoSDisableNameLabel);
        map.put("QoS", menuItemList);

        // CSCTL group only outside AG mode.
        if (!switchObject.isAGEnabled()) {
            menuItemList = new ArrayList<String[]>();
            menuItemList.add(CSCTLEnableNameLabel);
            menuItemList.add(CSCTLDisableNameLabel);
            map.put("CSCTL", menuItemList);
        }

        menuItemList = new ArrayList<String[]>();
        menuItemList.add(enableBeaconLabel);
        menuItemList.add(disableBeaconLabel);
        map.put("Beacon", menuItemList);

        // The compression and encryption groups need isC3Supported and a switch that is not in AG
        // mode.
        if (PortViewUtil.isC3Supported(switchObject) && !switchObject.isAGEnabled()) {
            menuItemList = new ArrayList<String[]>();
            menuItemList.add(enableCompression);
            menuItemList.add(disableCompression);
            map.put("Compression", menuItemList);

            menuItemList = new ArrayList<String[]>();
            menuItemList.add(enableEncryption);
            menuItemList.add(disableEncryption);
            map.put("Encryption", menuItemList);
        }
        // The FEC group needs isFECSupported. The Speed Combination button is then appended to the
        // top-level list when speed combinations are supported.
        if (PortViewUtil.isFECSupported(switchObject)) {
            menuItemList = new ArrayList<String[]>();
            menuItemList.add(enableFEC);
            menuItemList.add(disableFEC);
            map.put("Forward Error Correction", menuItemList);
        }
        // Allow Speed combination option
        if(PortViewUtil.isSpeedComboSupported(switchObject))
            buttonItemList.add(speedCombinationLabel);
        return map;
    }

    /**
     * Redraws the tab for port p: it stores p as the current port, rebuilds the rows, sets
     * per-port button visibility and enabling, and refreshes the admin panel toolbar. Last, it
     * removes the menus that VE and ICL ports do not support. p must not be null, because its slot
     * is read at once.
     */
    private void updateGUI(Port p) {
        m_portObj = p;

        // Ports on a Xenon-capable slot have both trunking buttons disabled.
        if (m_portObj.getSlot().isXenonSupported()) {
            mpanel.setButtonEnabled("Trunking Enable", false);
            mpanel.setButtonEnabled("Trunking Disable", false);
        }

        // Rows are built before any button changes; EX rows may be appended further down.
        ArrayList<String[]> data = getFCPortValues();
        // Router Port Cost is hidden by default and shown again below only for EX/VEX ports, so a
        // previous port's setting never carries over.
        mpanel.setButtonVisible("Router Port Cost", false);
        // Device Details only for online F-Ports and L-Ports
        if( ("F-Port".equals(m_portObj.getPortType()) || "L-Port".equals(m_portObj.getPortType())) && "Online".equalsIgnoreCase(m_portObj.getPortState())) {
            mpanel.setButtonVisible("Device Details", true);
        } else {
            mpanel.setButtonVisible("Device Details", false);
        }
        // Disable "Device Details" if it is not the master port
        if (m_portObj.isTrunkAreaPresent() && (!m_portObj.isIndexSameAsTrunkGroupIndex())) {
            // Applied after the online check, so a trunk member whose index differs from its trunk
            // group index stays hidden even when it is an online F-Port or L-Port.
            mpanel.setButtonVisible("Device Details", false);
        }

        // The port counts as EX if either the allowed type or the current type matches EX-Port or
        // VEX-Port, ignoring case. For example, an allowed type of EX-Port with a current type of
        // F-Port still qualifies.
        boolean addProp = ("EX-Port".equalsIgnoreCase(m_portObj.getAllowPortType()) || "VEX-Port".equalsIgnoreCase(m_portObj.getAllowPortType())
                || "EX-Port".equalsIgnoreCase(m_portObj.getPortType()) || "VEX-Port".equalsIgnoreCase(m_portObj.getPortType())) ? true : false;
        if (addProp == true) {
            mpanel.setButtonVisible("Router Port Cost", true);
            data.addAll(getEXPortValues());
        }
        // The selection is reset to just this port before the menu panel is asked to adjust to it.
        portSelected.clear();
        portSelected.add(m_portObj);
        // refreshes menu
        PortAdminPanel portadminpanel = ((SwitchExplorerApplet) (GUIServices.getInstance().getTopLevelParent("SwitchExplorer"))).getMainPanelObj()
                .getPortAdminPanelObj();
        // The lookup above casts the SwitchExplorer top-level parent to SwitchExplorerApplet and
        // dereferences it, so that parent must exist and be of that type. Only the admin panel and
        // its main panel are null-checked.
        if (portadminpanel != null)
            if (portadminpanel.getMainPanel() != null)
                portadminpanel.getMainPanel().updateToolBarBtns();
        // When the FCR top-level parent is an FCRAdminApplet, the license reserve and release
        // buttons are hidden; a missing parent leaves them as they are.
        Container container = GUIServices.getInstance().getTopLevelParent("FCR");
        // If FCR ports then hide the Reserve and Release port License
        if (container != null) {
            if (container instanceof FCRAdminApplet) {
                mpanel.setButtonVisible("Reserve License", false);
                mpanel.setButtonVisible("Release License", false);
            }
        }
        // Called after the FCR hiding and before the AG disabling below.
        mpanel.setMenuItemsBasedOnPorts(portSelected);

        // The whole row list replaces the table's data in one call.
        m_tblModule.updateData(data.toArray());
        m_tblModule.updateUI();
        // These AG-mode disables come after the per-port menu update above, so within this method
        // they are the last change made to these buttons.
        if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
            mpanel.setButtonEnabled("Port Swap", false);
            mpanel.setButtonEnabled("NPIV Disable", false);
            mpanel.setButtonEnabled("NPIV Enable", false);
            mpanel.setButtonEnabled("F-Port BB Credit", false);
            mpanel.setButtonEnabled("Re-Authenticate", false);
            mpanel.setButtonEnabled("CSCTL Enable", false);
            mpanel.setButtonEnabled("CSCTL Disable", false);
        }

        // The VE and ICL cleanups run last, and each does nothing unless its flag is set.
        setVEPortsButtonStatus();

        removeICLPortUnSupportedComponent();
    }

    /**
     * Removes the menu items not supported on VE ports.
     */
    private void setVEPortsButtonStatus() {
        // Runs on every updateGUI while the VE flag is set, so the removal calls repeat on later
        // refreshes even after the items are gone.
        if (isVePortSupport) {
            mpanel.removeButton("Speed Combination");
            CustomFoldableActionBar component = mpanel.getBFoldableActionBar();
            // The count and the component array are taken before the loop, so removing a group
            // does not shift the indices being walked.
            int count = component.getComponentCount();
            Component[] components = component.getComponents();
            for (int i = 0; i < count; i++) {
                if (components[i] instanceof BPanel) {
                    // Group panels are matched by name, which is the group key from
                    // getToolBarButtonCreationList. Each BPanel in the bar must have a name,
                    // because getName is dereferenced.
                    if (components[i].getName().equalsIgnoreCase("QoS")
                            || components[i].getName().equalsIgnoreCase("CSCTL")
                            || components[i].getName().equalsIgnoreCase("Compression")
                            || components[i].getName().equalsIgnoreCase("Encryption")
                            || components[i].getName().equalsIgnoreCase("Forward Error Correction")
                            || components[i].getName().equalsIgnoreCase("Trunking")
                            || components[i].getName().equalsIgnoreCase("F-Port")
                            || components[i].getName().equalsIgnoreCase("NPIV")
                            || components[i].getName().equalsIgnoreCase("Beacon"))
                        component.remove(components[i]);
                }
            }

            // The same actions are also taken out of the popup menu, which is separate from the
            // bar's group panels.
            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel.removeMenuFromPopup("QoS Disable");

            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");

            mpanel.removeMenuFromPopup("Compression Enable");
            mpanel.removeMenuFromPopup("Compression Disable");

            mpanel.removeMenuFromPopup("Encryption Enable");
            mpanel.removeMenuFromPopup("Encryption Disable");

            mpanel.removeMenuFromPopup("Trunking Enable");
            mpanel.removeMenuFromPopup("Trunking Disable");
            
            mpanel.removeMenuFromPopup("F-Port BB Credit");
            mpanel.removeMenuFromPopup("F-Port Trunking");
            mpanel.removeMenuFromPopup("NPIV Enable");
            mpanel.removeMenuFromPopup("NPIV Disable");
            mpanel.removeMenuFromPopup("NPIV Max Login");
            
            mpanel.removeMenuFromPopup("Beacon Enable");
            mpanel.removeMenuFromPopup("Beacon Disable");

            // Cleans up the separators left next to removed popup entries, passing basicMode
            // along.
            mpanel.removeExtraSeperator(component.getPopup(), basicMode);
        }
    }

    /**
     * ICL counterpart of setVEPortsButtonStatus. It removes the PID bind, Edit Configuration and
     * Speed Combination buttons and the groups that do not apply, and it hides Port Swap.
     */
    private void removeICLPortUnSupportedComponent() {

        if (isICLPortSupport) {

            mpanel.removeButton("PID Bind");
            mpanel.removeButton("PID Un-Bind");
            mpanel.removeButton("Edit Configuration");
            mpanel.removeButton("Speed Combination");
            // Port Swap is only hidden, not removed; a later setButtonVisible(true), as in
            // toggleMenuItemButtons(false), can show it until the next updateGUI hides it again.
            mpanel.setButtonVisible("Port Swap", false);
            CustomFoldableActionBar component = mpanel.getBFoldableActionBar();
            int count = component.getComponentCount();
            Component[] components = component.getComponents();
            for (int i = 0; i < count; i++) {
                if (components[i] instanceof BPanel) {
                    // Unlike the VE list, this one keeps the Forward Error Correction group for
                    // ICL ports.
                    if (components[i].getName().equalsIgnoreCase("QoS")
                            || components[i].getName().equalsIgnoreCase("CSCTL")
                            || components[i].getName().equalsIgnoreCase("Compression")
                            || components[i].getName().equalsIgnoreCase("Encryption")
                            || components[i].getName().equalsIgnoreCase("Trunking")
                            || components[i].getName().equalsIgnoreCase("F-Port")
                            || components[i].getName().equalsIgnoreCase("NPIV")
                            || components[i].getName().equalsIgnoreCase("Beacon"))
                        component.remove(components[i]);
                }
            }

            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel.removeMenuFromPopup("QoS Disable");

            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");

            mpanel.removeMenuFromPopup("Compression Enable");
            mpanel.removeMenuFromPopup("Compression Disable");

            mpanel.removeMenuFromPopup("Encryption Enable");
            mpanel.removeMenuFromPopup("Encryption Disable");

            mpanel.removeMenuFromPopup("Trunking Enable");
            mpanel.removeMenuFromPopup("Trunking Disable");

            mpanel.removeMenuFromPopup("F-Port BB Credit");
            mpanel.removeMenuFromPopup("F-Port Trunking");
            mpanel.removeMenuFromPopup("NPIV Enable");
            mpanel.removeMenuFromPopup("NPIV Disable");
            mpanel.removeMenuFromPopup("NPIV Max Login");

            mpanel.removeMenuFromPopup("Beacon Enable");
            mpanel.removeMenuFromPopup("Beacon Disable");

            mpanel.removeExtraSeperator(component.getPopup(), basicMode);
        }
    }

    /**
     * Tab title text.
     */
    public String toString() {
        return "General";
    }

    /**
     * Refreshes the tab for the current port, registers this panel for the port's model changes
     * and starts the General tab refresher. setModel must have supplied a Port first, because
     * updateGUI dereferences it.
     */
    public JComponent getComponent() {
        updateGUI(m_portObj);
        m_portObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalTab(m_portObj);
        return this;
    }

    /**
     * Objects other than Port are ignored and leave the previous port in place. Nothing is redrawn
     * until getComponent runs or a model change arrives.
     */
    public void setModel(Object modelObject) {
        if (modelObject instanceof Port) {
            m_portObj = (Port) modelObject;
        }
    }

    public Port getPort() {
        return m_portObj;
    }

    public MenuItemPanel getMenuItemPanel() {
        return mpanel;
    }

    /**
     * Model changes are ignored while the panel is not on screen; the next getComponent redraws it
     * anyway.
     */
    public void modelChanged(final ModelChangeEvent event) {
        if (isShowing()) {
            // The redraw is posted to the Swing event thread and reads m_portObj when it runs. It
            // therefore shows whatever port is current at that moment, not necessarily the one
            // that fired the event.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateGUI(m_portObj);
                }
            });
        }
    }

    /**
     * Undoes the listener registration when the panel leaves the component hierarchy; getComponent
     * registers it again when the tab is shown.
     */
    public void removeNotify() {
        if (m_portObj != null) {
            m_portObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    // Restarts the refresher for the Port >> General tab
    public void restartRefresher() {
        // Does nothing before a port is set.
        if (m_portObj != null) {
            FCTabRefreshController.getInstance().generalTab(m_portObj);
        }
    }

    /**
     * Decides whether the PID bind group is offered. It returns true for the listed switch types;
     * otherwise it returns true only when isVFEnabled is true, except for a default switch whose
     * addressing mode is 0.
     */
    private static boolean enableBindUnbindButton() {
        boolean isPAUnbound = false;
        Switch aswitch = AdvSwitchFactory.getInstance().getSwitch(false);
        int switchType = aswitch.getSwitchType();
        if (switchType == 64
                || switchType == 66
                || switchType == 71
                || switchType == 92
                || switchType == 83
                || switchType == 109
                || switchType == 118
                || switchType == 133)
            isPAUnbound = true;
        else if (aswitch.isVFEnabled()) {
            // A switch with isVFEnabled true starts out allowed.
            isPAUnbound = true;
            // A default switch with addressing mode 0 is the one case where a switch with
            // isVFEnabled true is refused.
            if (aswitch.isDefaultSwitch()) {
                if (aswitch.getPortAddressingMode() == 0)
                    isPAUnbound = false;
            }
        }
        return isPAUnbound;
    }
}
