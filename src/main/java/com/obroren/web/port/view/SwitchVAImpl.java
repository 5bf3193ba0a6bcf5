/*
 * Shows a switch's ports in a sortable table, with a foldable action bar and menu of port
 * operations above it, and keeps both in step with the switch model. setModel must come first: it
 * stores the switch and listens on its slots. getComponent then builds or reloads the table,
 * listens for switch and port-group-policy changes, and starts the tab refresher. modelChanged
 * either repaints the table, or re-syncs slot listeners and rebuilds the table on the event
 * thread. Basic/advanced mode decides which action buttons show, and restores a saved column
 * layout keyed by the VE/ICL support flags. A FastWrite panel posts a switch setting, reboots the
 * switch and shuts down the hosting applet.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTableHeaderListener;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Is the view for the "Switch" tab and receives callbacks as a view adapter, mode adapter, model
 * listener and VE/ICL port adapter; its fields m_switchObj, tabelPanel and m_portTable are shared
 * by all of these paths.
 */
public class SwitchVAImpl extends JPanel implements ViewAdapter,
        ModeAdapter, ModelChangeListener, PortConstants, VEPortAdapter {
    private static Logger logger = WTLoggerFactory
            .getLogger(SwitchVAImpl.class);
    /**
     * Assigned only by setModel and null until then; getComponent, modelChanged's rebuild and
     * setAGActionButtonStatus dereference it, so setModel must run before the tab is shown.
     */
    Switch m_switchObj = null;
    /**
     * Created on the first updateGUI call and reused afterwards; a null value is how updateGUI
     * tells a first build from a reload.
     */
    PortTablePanel tabelPanel = null;
    /**
     * Taken from tabelPanel in updateGUI and updateTableUI; the mode-change branches of
     * setBasicMode use it directly, so they expect the table to have been built.
     */
    private PortTable m_portTable;
    /**
     * Starts as true, so the constructor's setBasicMode(true) finds no mode transition and only
     * re-checks the FastWrite panel.
     */
    private boolean basicMode = true;
    /**
     * Holds the menu panel at NORTH and, once updateGUI has run, the port table with its custom
     * header at CENTER.
     */
    JPanel brcdPanel = null;
    /**
     * Built from the "Switch" button list; every button, group and popup entry in this class is
     * addressed through it by its label string, so label text must match exactly.
     */
    MenuItemPanel mpanel = null;
    /**
     * Created lazily by getFCFastWritePanel together with featureText and featureToggleButton;
     * setFCFastWriteButtonStatus uses those two fields, so the panel getter must have run first.
     */
    private JPanel featurePanel;
    private JButton featureToggleButton;
    private JLabel featureText;
    /**
     * Shown by fastWriteFeatureAction in the yes/no dialog before the enable path posts the
     * setting and reboots the switch.
     */
    private static final String ENABLING_FC_FAST_WRITE_FEATURE = "Enabling FC FastWrite Feature will require a reboot of the switch\r\nand it may take upto 5 minutes.Data traffic will be distrupted.\r\nFCIP Features cannot be used anymore.\r\n\r\nPort Administration module would be closed and session will be invalidated.\r\nPlease close Webtools and its associated windows\r\nDo you wish to Continue?";
    /**
     * Shown by fastWriteFeatureAction in the yes/no dialog before the disable path posts the
     * setting and reboots the switch.
     */
    private static final String DISABLING_FC_FAST_WRITE_FEATURE = "Disabling FC FastWrite Feature will require a reboot of the switch\r\nand it may take upto 5 minutes.Data traffic will be distrupted\r\nFCIP Features will be allowed after the operation\r\n\r\nPort Administration module would be closed and session will be invalidated.\r\nPlease close Webtools and its associated windows\r\nDo you wish to Continue?";
    /**
     * Button creation list for the "Switch" toolbar, passed unchanged to the MenuItemPanel
     * constructor.
     */
    private Map<String, List<String[]>> buttonList = null;
    /**
     * Each renderer below wraps one menu button with a permission action name; applyRBAC assigns
     * it only when that button label exists in the button map, so absent buttons leave their field
     * null.
     */
    private UIContextRenderer r_viewDetailsBtn;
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
    private UIContextRenderer r_reservePortBtn;
    private UIContextRenderer r_releasePorBtn;
    private UIContextRenderer r_qosEnableBtn;
    private UIContextRenderer r_qosDisableBtn;

    private UIContextRenderer r_reAuthenticateBtn;
    private UIContextRenderer r_portGroupConfigBtn;
    private UIContextRenderer r_PortMappingConfigBtn;
    private UIContextRenderer r_WWNNPortMappingConfigBtn;
    private UIContextRenderer r_FPortTrunkingBtn;
    /**
     * Shared by the "PID Bind" and "PID Un-Bind" buttons; when both exist it ends up holding the
     * Un-Bind renderer, though each one is registered separately with mpanel.
     */
    private UIContextRenderer r_PortAddressBindingBtn;
    private UIContextRenderer r_FPortBBCreditBtn;

    private UIContextRenderer r_enablePortBeaconBtn;
    private UIContextRenderer r_disablePortBeaconBtn;
    private UIContextRenderer r_csctlEnableBtn;
    private UIContextRenderer r_csctlDisableBtn;
    private UIContextRenderer r_persistenAlpaMapBtn;
    private UIContextRenderer r_persistenAlpaDeleteBtn;
    private UIContextRenderer r_speedCombintaionBtn;
    private UIContextRenderer r_compressionEnable;
    private UIContextRenderer r_compressionDisable;
    private UIContextRenderer r_encryptionEnable;
    private UIContextRenderer r_encryptionDisable;
    private UIContextRenderer r_fecEnable;
    private UIContextRenderer r_fecDisable;

    private BTableListener listener = null;
    /**
     * Non-null once removeCustomizeInHeader has installed the header popup, which keeps that
     * install to one time.
     */
    private BSortedTableHeaderListener headerListener = null;
    /**
     * Both flags are set from outside through VEPortAdapter; VE takes precedence over ICL when
     * choosing the saved layout key, and each flag removes its own set of unsupported actions
     * after every GUI update.
     */
    private boolean isVePortSupport;
    private boolean isICLPortSupport;
    /**
     * Built once on the first addTableMenuListener call and reused on later updates.
     */
    private BTableSelectionListener btsl = null;

    /**
     * Constructor
     */
    public SwitchVAImpl() {
        // The preferred size is only a hint; getComponent later sets a smaller minimum size of 200
        // by 100.
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(350, 350));
        brcdPanel = new JPanel();
        brcdPanel.setLayout(new BorderLayout());
        buttonList = GeneralVAImpl
                .getToolBarButtonCreationList("Switch");
        mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
        // Every action starts disabled; TableSelectionListener enables them once rows are
        // selected.
        mpanel.disableAllMenus();
        brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        brcdPanel.add(mpanel, BorderLayout.NORTH);
        // The foldable action bar goes at the top of this panel, while mpanel itself sits at the
        // top of brcdPanel.
        add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
        add(brcdPanel, BorderLayout.CENTER);
        // No table exists yet, so this call skips both transition branches and the table null
        // check; it only evaluates the FastWrite panel visibility.
        setBasicMode(true);
        // Passing true means basic mode, so the advanced-only buttons start hidden.
        toggleMenuItemButtons(true);

        // apply RBAC to menu item rendering
        try {
            // A failure while wrapping buttons is logged and construction continues; renderers not
            // yet assigned when the failure happens stay null.
            Map bMap = mpanel.getButtonMap();
            applyRBAC(bMap);
        } catch (Exception e) {
            logger.error("Failed to apply RBAC");
        }
    }

    /**
     * 
     * @see com.obroren.web.port.view.VEPortAdapter#setVEPortsSupport(boolean isVePortSupport)
     */
    @Override
    public void setVEPortsSupport(boolean isVePortSupport) {
        this.isVePortSupport = isVePortSupport;
    }

    @Override
    public void setICLPortsSupport(boolean isICLPortSupport) {
        this.isICLPortSupport = isICLPortSupport;
    }

    /**
     * This method is used to set Basic mode.
     */
    @Override
    public void setBasicMode(boolean basicMode) {
        // The previous value is kept so that only a real change rebuilds the table; calling with
        // the current mode skips both branches below.
        boolean previousBasicMode = this.basicMode;
        this.basicMode = basicMode;
        
        if (previousBasicMode && !basicMode) { // for basic to advanced mode change.
            // Advanced mode switches the table out of basic mode before the buttons are re-shown
            // and the saved column layout is restored.
            m_portTable.setBasicMode(false);
            // Auto-resize is turned off while the buttons change and is set to all-columns again
            // before the saved layout is restored, so the restore runs with all-columns resizing.
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            toggleMenuItemButtons(this.basicMode);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // The layout key is chosen in the same order as in updateGUI: VE first, then ICL, then
            // plain FC. For example, a switch with both flags set always uses "veport.table".
            if (isVePortSupport) {
                WTPreferences.getInstance()
                .restore(m_portTable, "veport.table");
            } else if(isICLPortSupport) {
                WTPreferences.getInstance()
                .restore(m_portTable, "iclport.table");
            } else {
                WTPreferences.getInstance()
                .restore(m_portTable, "fcport.table");
            }
            // Re-renders the panel so that the restored column layout and the changed button
            // visibility appear.
            updateUI();
        }
        if (!previousBasicMode && basicMode) { // for advanced to basic mode change.
            // Basic mode is set on the table and all-columns resizing is applied before the
            // advanced buttons are hidden and the layout is restored.
            m_portTable.setBasicMode(true);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            toggleMenuItemButtons(this.basicMode);
            if (isVePortSupport) {
                WTPreferences.getInstance()
                .restore(m_portTable, "veport.table");
            } else if(isICLPortSupport) {
                WTPreferences.getInstance()
                .restore(m_portTable, "iclport.table");
            } else {
                WTPreferences.getInstance()
                .restore(m_portTable, "fcport.table");
            }
            updateUI();
        }
        // Runs on every call, including calls that repeat the current mode, so the FastWrite panel
        // follows basicMode each time.
        checkIFSwitchFCIPFeatureCapable();
        // Re-asserts basic mode on the table even when no transition happened; the null check
        // covers calls made before updateGUI has built the table, such as the constructor's.
        if (m_portTable != null && basicMode)
            m_portTable.setBasicMode(true);
    }

    /**
     * Checks if a switch is VE Port Supported.
     */
    public boolean isVePortSupported() {
        return isVePortSupport;
    }

    /**
     * Checks if a switch is ICL Port Supported.
     */
    public boolean isICLPortSupported() {
        return isICLPortSupport;
    }

    /**
     * Builds the panel hidden on the first call and returns the same instance afterwards. Its
     * initial text always reads "On"/"Disable" until setFCFastWriteButtonStatus matches it to the
     * switch.
     */
    public JPanel getFCFastWritePanel() {
        if (featurePanel == null) {
            featurePanel = new JPanel();
            featurePanel.setVisible(false);
            FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING);
            featurePanel.setLayout(flowLayout);
            featureText = new JLabel();
            featureText.setText("FC FastWrite Feature On");
            // No action command is set here, so the button reports its text "Disable FCFastWrite
            // Feature" as the command, which fastWriteFeatureAction treats as a disable request.
            featureToggleButton = new JButton("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
            featureToggleButton.setMnemonic('f');

            ActionListener actionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // Delegates to fastWriteFeatureAction, which moves the work off the event
                    // thread.
                    fastWriteFeatureAction(actionEvent);
                }

            };
            featureToggleButton.addActionListener(actionListener);
            featurePanel.add(featureText);
            featurePanel.add(featureToggleButton);
        }
        return featurePanel;
    }

    /**
     * Runs the whole confirm-post-reboot sequence on a new thread, so the dialogs are opened from
     * that thread rather than the event thread.
     */
    private void fastWriteFeatureAction(final ActionEvent e) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only an exact match on the disable command selects disabling; any other
                    // command string takes the enable path.
                    if (e.getActionCommand().equals(
                            "Disable FCFastWrite Feature")) {
                        // Throws if any port still has FastWrite on; the exception goes to the
                        // catch below, so neither the confirmation nor the post happens.
                        checkIfAllPortsFCFastWriteDisabled();
                        if (showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE) == JOptionPane.YES_OPTION) {
                            // The setting is posted before the reboot request; if the post throws,
                            // rebootSwitch is never reached and the error is shown instead.
                            setFeatureEnable(false);
                            rebootSwitch();
                        }
                    } else {
                        if (showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE) == JOptionPane.YES_OPTION) {
                            setFeatureEnable(true);
                            rebootSwitch();
                        }
                    }
                } catch (Exception ex) {
                    // Any exception from the checks, the post or the reboot is reported by its
                    // localized message in an error dialog parented to this panel.
                    JOptionPane.showMessageDialog(SwitchVAImpl.this,
                            ex.getLocalizedMessage(), "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * 
     * This method is to show a confirmation message.
     * 
     * @param message
     *            message for confirmation.
     */
    public int showConfirmationMessage(String message) {
        // Returns the JOptionPane choice; callers act only on YES_OPTION, so choosing No or
        // closing the dialog cancels the action.
        return JOptionPane.showConfirmDialog(this, message, "Confirm Action",
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the FC FastWrite panel in advanced mode if the switch supports the feature.
     */
    private void checkIFSwitchFCIPFeatureCapable() {
        // Reads the switch from the factory, not from m_switchObj. A switch that fails the type
        // and license test leaves the panel's visibility as it was, which is hidden when newly
        // created.
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (sw.getSwitchType() == 46
                && sw.hasFCFastWriteLicense()) {
            // For a capable switch the panel is visible only in advanced mode and hidden in basic
            // mode.
            if (!basicMode) {
                // featurePanel is created lazily by getFCFastWritePanel on first use.
                getFCFastWritePanel().setVisible(true);
            } else {
                getFCFastWritePanel().setVisible(false);
            }
        }
    }

    /**
     * Matches the label, button text, tooltip and action command to the switch's current FastWrite
     * mode. The action command is set explicitly so fastWriteFeatureAction chooses the opposite
     * operation, e.g. an "Off" switch gets the enable command.
     */
    public void setFCFastWriteButtonStatus() {
        if (isSwitchFCIPFeatureEnabled()) {
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton.setText("Disable FCFastWrite Feature");
            featureToggleButton
                    .setActionCommand("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
        } else {
            featureText.setText("FC FastWrite Feature Off");
            featureToggleButton.setText("Enable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
        }
    }

    /**
     * Throws an exception if FC FastWrite is still configured on any port.
     */
    private void checkIfAllPortsFCFastWriteDisabled() throws Exception {
        // Only a capable switch is checked; any other switch passes silently. Only the ports of
        // slot 0 are scanned, and null port entries are skipped.
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (sw.getSwitchType() == 46
                && sw.hasFCFastWriteLicense()) {
            Slot slot = sw.getSlot(0);
            Port port = null;
            for (int i = 0; i < slot.getPortCount(); i++) {
                port = slot.getPort(i);
                // Stops at the first port with FastWrite configured and throws; the message
                // becomes the error dialog text in fastWriteFeatureAction.
                if (port != null && port.isFCFastWriteEnabled()) {
                    throw new Exception(
                            "FC FastWrite configured on few ports.\r\n"
                                    + "Please clear the FC FastWrite on these ports before disabling the feature");
                }
            }
        }
    }

    /**
     * Checks if the FC FastWrite mode is enabled on the switch.
     */
    private boolean isSwitchFCIPFeatureEnabled() {
        // Reports false for a switch that lacks the required type or license, so a non-capable
        // switch always shows the feature as off.
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (sw.getSwitchType() == 46
                && sw.hasFCFastWriteLicense()) {
            return sw.isFcFastWriteModeEnabled();
        } else {
            return false;
        }
    }

    /**
     * This method is used for showing visible/Invisible option menu.
     */
    private void toggleMenuItemButtons(boolean visible) {
        // The flag is inverted: true means basic mode, so each advanced button gets visibility
        // false. For example, basic mode passes true, hidden becomes false, and "Port Swap"
        // through the Forward Error Correction buttons are hidden.
        boolean hidden = !visible;
        // All menus are disabled first; they are re-enabled only by setMenuItemsBasedOnPorts after
        // a selection change or a table UI update.
        mpanel.disableAllMenus();
        mpanel.setButtonVisible("Port Swap", hidden);
        mpanel.setButtonVisible("Reserve License",
                hidden);
        mpanel.setButtonVisible("Release License",
                hidden);
        mpanel.setButtonVisible("Trunking Enable", hidden);
        mpanel.setButtonVisible("Trunking Disable", hidden);
        mpanel.setButtonVisible("QoS Enable", hidden);
        mpanel.setButtonVisible("QoS Disable", hidden);
        mpanel.setButtonVisible("CSCTL Enable", hidden);
        mpanel.setButtonVisible("CSCTL Disable", hidden);
        mpanel.setButtonVisible("NPIV Enable", hidden);
        mpanel.setButtonVisible("NPIV Disable", hidden);
        mpanel
                .setButtonVisible("NPIV Max Login",
                        hidden);
        mpanel.setButtonVisible("Re-Authenticate",
                hidden);
        mpanel.setButtonVisible("F-Port Trunking", hidden);
        mpanel.setButtonVisible("PID Bind",
                hidden);
        mpanel.setButtonVisible("PID Un-Bind",
                hidden);
        mpanel.setButtonVisible("F-Port BB Credit",
                hidden);
        // Separators follow the same flag as the advanced buttons, so basic mode hides them too.
        mpanel.setSeparatorVisible(hidden);
        mpanel.setButtonVisible("Beacon Enable", hidden);
        mpanel
                .setButtonVisible("Beacon Disable",
                        hidden);
        mpanel.setButtonVisible("Speed Combination",
                hidden);
        mpanel.setButtonVisible("Compression Enable",
                hidden);
        mpanel.setButtonVisible("Compression Disable",
                hidden);
        mpanel.setButtonVisible("Encryption Enable",
                hidden);
        mpanel.setButtonVisible("Encryption Disable",
                hidden);
        mpanel.setButtonVisible("Forward Error Correction Enable", hidden);
        mpanel.setButtonVisible("Forward Error Correction Disable", hidden);
        
        // After the visibility changes, separators that are left without neighbours are tidied by
        // the menu panel.
        mpanel.removeExtraSeperator();
    }

    /**
     * For each known label found in the map, wraps the button in a DefaultUIContextRenderer with
     * its action name, activates it, and registers it with mpanel under the same label. Labels
     * missing from the map give a null lookup, which fails the instanceof test and is skipped.
     */
    private void applyRBAC(Map bMap) throws Exception {
        {
            MenuItemButton btn = null;
            // Used only to pick the Edit Configuration action name according to whether AG mode is
            // enabled.
            Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

            if (bMap != null) {
                if ((btn = (MenuItemButton) bMap
                        .get("View Details")) instanceof MenuItemButton) {
                    r_viewDetailsBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_ViewDetails_Action");
                    r_viewDetailsBtn.beforeActive();
                    mpanel.addMenuRenderer("View Details",
                            r_viewDetailsBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("Rename")) instanceof MenuItemButton) {
                    r_renameBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_Rename_Action");
                    r_renameBtn.beforeActive();
                    mpanel.addMenuRenderer("Rename", r_renameBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("Edit Configuration")) instanceof MenuItemButton) {
                    // AG-enabled switches check the AG-mode edit permission; all others check the
                    // standard edit permission.
                    if (sw.isAGEnabled()) {
                        r_editConfigurationBtn = new DefaultUIContextRenderer(
                                btn, "PA_FCPort_AG_Mode_Edit_Action");
                    } else {
                        r_editConfigurationBtn = new DefaultUIContextRenderer(
                                btn, "PA_FCPort_Edit_Action");
                    }
                    r_editConfigurationBtn.beforeActive();
                    mpanel.addMenuRenderer("Edit Configuration",
                            r_editConfigurationBtn);
                }
                // Enable and Disable share one action name, as do several other enable/disable
                // pairs below, so one permission governs both buttons of the pair.
                if ((btn = (MenuItemButton) bMap
                        .get("Enable")) instanceof MenuItemButton) {
                    r_portEnableBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_EnableDisable_Action");
                    r_portEnableBtn.beforeActive();
                    mpanel.addMenuRenderer("Enable", r_portEnableBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("Disable")) instanceof MenuItemButton) {
                    r_portDisableBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_EnableDisable_Action");
                    r_portDisableBtn.beforeActive();
                    mpanel.addMenuRenderer("Disable", r_portDisableBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("Persistent Enable")) instanceof MenuItemButton) {
                    r_persistEnableBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_PersisEnableDisable_Action");
                    r_persistEnableBtn.beforeActive();
                    mpanel.addMenuRenderer("Persistent Enable",
                            r_persistEnableBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("Persistent Disable")) instanceof MenuItemButton) {
                    r_persistDisableBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_PersisEnableDisable_Action");
                    r_persistDisableBtn.beforeActive();
                    mpanel.addMenuRenderer("Persistent Disable",
                            r_persistDisableBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("Trunking Enable")) instanceof MenuItemButton) {
                    r_enableTrunkBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_EnableDisableTrunk_Action");
                    r_enableTrunkBtn.beforeActive();
                    mpanel.addMenuRenderer("Trunking Enable",
                            r_enableTrunkBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("Trunking Disable")) instanceof MenuItemButton) {
                    r_disableTrunkBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_EnableDisableTrunk_Action");
                    r_disableTrunkBtn.beforeActive();
                    mpanel.addMenuRenderer("Trunking Disable",
                            r_disableTrunkBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("NPIV Enable")) instanceof MenuItemButton) {
                    r_enableNPIVBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_EnableDisableNPIV_Action");
                    r_enableNPIVBtn.beforeActive();
                    mpanel.addMenuRenderer("NPIV Enable",
                            r_enableNPIVBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("NPIV Disable")) instanceof MenuItemButton) {
                    r_disableNPIVBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_EnableDisableNPIV_Action");
                    r_disableNPIVBtn.beforeActive();
                    mpanel.addMenuRenderer("NPIV Disable",
                            r_disableNPIVBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("NPIV Max Login")) instanceof MenuItemButton) {
                    r_loginNPIVBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_NPIVLogin_Action");
                    r_loginNPIVBtn.beforeActive();
                    mpanel.addMenuRenderer("NPIV Max Login",
                            r_loginNPIVBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Port Swap")) instanceof MenuItemButton) {
                    r_portSwapBtn = new DefaultUIContextRenderer(btn,
                            "PA_Port_PortSwap_Action");
                    r_portSwapBtn.beforeActive();
                    mpanel.addMenuRenderer("Port Swap", r_portSwapBtn);
                }
                // Both PID buttons map to the same address-binding action and are stored in one
                // field, so the later Un-Bind block overwrites the Bind renderer reference.
                if ((btn = (MenuItemButton) bMap
                        .get("PID Bind")) instanceof MenuItemButton) {
                    r_PortAddressBindingBtn = new DefaultUIContextRenderer(btn,
                            "PA_Port_PortAddressBinding_Action");
                    r_PortAddressBindingBtn.beforeActive();
                    mpanel.addMenuRenderer("PID Bind",
                            r_PortAddressBindingBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("PID Un-Bind")) instanceof MenuItemButton) {
                    r_PortAddressBindingBtn = new DefaultUIContextRenderer(btn,
                            "PA_Port_PortAddressBinding_Action");
                    r_PortAddressBindingBtn.beforeActive();
                    mpanel.addMenuRenderer("PID Un-Bind",
                            r_PortAddressBindingBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Reserve License")) instanceof MenuItemButton) {
                    r_reservePortBtn = new DefaultUIContextRenderer(btn,
                            "PA_Port_Reserve_Action");
                    r_reservePortBtn.beforeActive();
                    mpanel.addMenuRenderer("Reserve License",
                            r_reservePortBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Release License")) instanceof MenuItemButton) {
                    r_releasePorBtn = new DefaultUIContextRenderer(btn,
                            "PA_Port_Release_Action");
                    r_releasePorBtn.beforeActive();
                    mpanel.addMenuRenderer("Release License",
                            r_releasePorBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("QoS Enable")) instanceof MenuItemButton) {
                    r_qosEnableBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_QOS_EnableDisable_Action");
                    r_qosEnableBtn.beforeActive();
                    mpanel.addMenuRenderer("QoS Enable",
                            r_qosEnableBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("QoS Disable")) instanceof MenuItemButton) {
                    r_qosDisableBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_QOS_EnableDisable_Action");
                    r_qosDisableBtn.beforeActive();
                    mpanel.addMenuRenderer("QoS Disable",
                            r_qosDisableBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Re-Authenticate")) instanceof MenuItemButton) {
                    r_reAuthenticateBtn = new DefaultUIContextRenderer(btn,
                            "PA_ReAuthenticate_Action");
                    r_reAuthenticateBtn.beforeActive();
                    mpanel.addMenuRenderer("Re-Authenticate",
                            r_reAuthenticateBtn);
                }
                // The three AG mapping buttons below are also enabled or disabled at runtime by
                // setAGActionButtonStatus according to the auto policy.
                if ((btn = (MenuItemButton) bMap
                        .get("Configure N-Port Groups")) instanceof MenuItemButton) {
                    r_portGroupConfigBtn = new DefaultUIContextRenderer(btn,
                            "PA_Port_Group_Config_Action");
                    r_portGroupConfigBtn.beforeActive();
                    mpanel.addMenuRenderer(
                            "Configure N-Port Groups",
                            r_portGroupConfigBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Configure F-N Port Mappings")) instanceof MenuItemButton) {
                    r_PortMappingConfigBtn = new DefaultUIContextRenderer(btn,
                            "PA_Port_Mapping_Config_Action");
                    r_PortMappingConfigBtn.beforeActive();
                    mpanel.addMenuRenderer(
                            "Configure F-N Port Mappings",
                            r_PortMappingConfigBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Configure WWN-N Port Mappings")) instanceof MenuItemButton) {
                    r_WWNNPortMappingConfigBtn = new DefaultUIContextRenderer(
                            btn, "PA_Port_Mapping_Config_Action");
                    r_WWNNPortMappingConfigBtn.beforeActive();
                    mpanel
                            .addMenuRenderer(
                                    "Configure WWN-N Port Mappings",
                                    r_WWNNPortMappingConfigBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("F-Port Trunking")) instanceof MenuItemButton) {
                    r_FPortTrunkingBtn = new DefaultUIContextRenderer(btn,
                            "PA_FPort_Trunking_Action");
                    r_FPortTrunkingBtn.beforeActive();
                    mpanel.addMenuRenderer("F-Port Trunking",
                            r_FPortTrunkingBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("F-Port BB Credit")) instanceof MenuItemButton) {
                    r_FPortBBCreditBtn = new DefaultUIContextRenderer(btn,
                            "PA_FPort_BBCredit_Action");
                    r_FPortBBCreditBtn.beforeActive();
                    mpanel.addMenuRenderer("F-Port BB Credit",
                            r_FPortBBCreditBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Beacon Enable")) instanceof MenuItemButton) {
                    r_enablePortBeaconBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_PortBeacon_EnableDisable_Action");
                    r_enablePortBeaconBtn.beforeActive();
                    mpanel.addMenuRenderer(
                            "Beacon Enable",
                            r_enablePortBeaconBtn);
                }

                if ((btn = (MenuItemButton) bMap
                        .get("Beacon Disable")) instanceof MenuItemButton) {
                    r_disablePortBeaconBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_PortBeacon_EnableDisable_Action");
                    r_disablePortBeaconBtn.beforeActive();
                    mpanel.addMenuRenderer(
                            "Beacon Disable",
                            r_disablePortBeaconBtn);
                }
                
                if ((btn = (MenuItemButton) bMap
                        .get("CSCTL Enable")) instanceof MenuItemButton) {
                    r_csctlEnableBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_CSCTL_EnableDisable_Action");
                    r_csctlEnableBtn.beforeActive();
                    mpanel.addMenuRenderer(
                            "CSCTL Enable",
                            r_csctlEnableBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("CSCTL Disable")) instanceof MenuItemButton) {
                    r_csctlDisableBtn = new DefaultUIContextRenderer(btn,
                            "PA_FCPort_CSCTL_EnableDisable_Action");
                    r_csctlDisableBtn.beforeActive();
                    mpanel.addMenuRenderer("CSCTL Disable",
                            r_csctlDisableBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("ALPA Map")) instanceof MenuItemButton) {
                    r_persistenAlpaMapBtn = new DefaultUIContextRenderer(btn,
                            "Persistent_Alpha_Map");
                    r_persistenAlpaMapBtn.beforeActive();
                    mpanel.addMenuRenderer("ALPA Map",
                            r_persistenAlpaMapBtn); 
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Delete Port WWN")) instanceof MenuItemButton) {
                    r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer(btn,
                            "Persistent_Alpha_Delete_Port_WWN");
                    r_persistenAlpaDeleteBtn.beforeActive();
                    mpanel.addMenuRenderer("Delete Port WWN",
                            r_persistenAlpaDeleteBtn); 
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Speed Combination")) instanceof MenuItemButton) {
                    r_speedCombintaionBtn = new DefaultUIContextRenderer(btn,
                            "PA_OCTET_Btn");
                    r_speedCombintaionBtn.beforeActive();
                    mpanel.addMenuRenderer(
                            "Speed Combination",
                            r_speedCombintaionBtn);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Compression Enable")) instanceof MenuItemButton) {
                    r_compressionEnable = new DefaultUIContextRenderer(btn,
                            "PA_Compression_Enable_Btn");
                    r_compressionEnable.beforeActive();
                    mpanel.addMenuRenderer(
                            "Compression Enable",
                            r_compressionEnable);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Compression Disable")) instanceof MenuItemButton) {
                    r_compressionDisable = new DefaultUIContextRenderer(btn,
                            "PA_Compression_Disable_Btn");
                    r_compressionDisable.beforeActive();
                    mpanel.addMenuRenderer(
                            "Compression Disable",
                            r_compressionDisable);
                }
                
                if ((btn = (MenuItemButton) bMap
                        .get("Encryption Enable")) instanceof MenuItemButton) {
                    r_encryptionEnable = new DefaultUIContextRenderer(btn,
                            "PA_Encryption_Enable_Btn");
                    r_encryptionEnable.beforeActive();
                    mpanel.addMenuRenderer(
                            "Encryption Enable",
                            r_encryptionEnable);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Encryption Disable")) instanceof MenuItemButton) {
                    r_encryptionDisable = new DefaultUIContextRenderer(btn,
                            "PA_Encryption_Disable_Btn");
                    r_encryptionDisable.beforeActive();
                    mpanel.addMenuRenderer(
                            "Encryption Disable",
                            r_encryptionDisable);
                }
                
                if ((btn = (MenuItemButton) bMap
                        .get("Forward Error Correction Enable")) instanceof MenuItemButton) {
                    r_fecEnable = new DefaultUIContextRenderer(btn,
                            "PA_FEC_Enable_Btn");
                    r_fecEnable.beforeActive();
                    mpanel.addMenuRenderer(
                            "Forward Error Correction Enable",
                            r_fecEnable);
                }
                if ((btn = (MenuItemButton) bMap
                        .get("Forward Error Correction Disable")) instanceof MenuItemButton) {
                    r_fecDisable = new DefaultUIContextRenderer(btn,
                            "PA_FEC_Disable_Btn");
                    r_fecDisable.beforeActive();
                    mpanel.addMenuRenderer(
                            "Forward Error Correction Disable",
                            r_fecDisable);
                }
                
            }
        }
    }

    /**
     * Only the N-Port group renderer is deactivated here, before the superclass finalizer runs.
     */
    @Override
    protected void finalize() throws Throwable {
        // revoke RBAC specific menu item rendering
        r_portGroupConfigBtn.afterDeactive();
        super.finalize();
    }

    /**
     * Called at the end of every updateGUI and every selection change; it does nothing here, and
     * subclasses can override it to re-render the RBAC state for the current selection.
     */
    protected void renderRBAC() {
        // no RBAC rendering by default
    }

    /**
     * This method is used to return the port table component
     */
    public PortTable getTable() {
        return m_portTable;
    }

    /**
     * This method is used to update the "Port Table".
     * 
     * @param s -
     *            Selected Switch Object
     */
    private void updateGUI(Switch s) {
        // The first call builds the table panel, registers the selection listener and restores the
        // saved layout; later calls reload the existing model and restore the previous selection.
        if (tabelPanel == null) {
            tabelPanel = new PortTablePanel(s, isVePortSupport, isICLPortSupport);
            // The table is wrapped in its custom header component before being placed in the
            // centre of brcdPanel.
            brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(),
                    BorderLayout.CENTER);
            m_portTable = tabelPanel.getTable();
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            logger.debug("Column name here is :::::: {0}", m_portTable.getColumnName(0));
            // The selection listener is added only in this first-build branch, so reloads do not
            // stack duplicate listeners.
            m_portTable.getSelectionModel().addListSelectionListener(
                    new TableSelectionListener(mpanel, m_portTable));
            // Same key order as setBasicMode (VE, then ICL, then FC), so both restore the same
            // saved column layout for a switch.
            if (isVePortSupport) {
                WTPreferences.getInstance().restore(m_portTable, "veport.table");
            } else if(isICLPortSupport) {
                WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            } else {
                WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            }
            logger.debug("Column name :{0}", m_portTable.getColumnName(0));
            updateUI();
        } else {
            m_portTable = tabelPanel.getTable();
            // Reloading goes through the original model, so the table object and its listeners are
            // kept while the rows are replaced.
            PortTableModel model = (PortTableModel)m_portTable.getOriginalModel();
            model.loadTableModel(s);
            // Holds the Port objects stored by TableSelectionListener before the reload; ports are
            // matched by port number, not by row index, because the reloaded rows are new objects.
            Vector prev = m_portTable.getPreviousSelectedRows();
            int cols = model.getColumnCount();
            int rows = model.getRowCount();
            int rowCount = prev.size();
            // restore the previous row selection after the model reload
            for (int i = 0; i < rows; i++) {
                Port portRow = (Port) ((PortTableModel)m_portTable.getOriginalModel())
                        .getRowObject(i);
                // Example: previous ports 3 and 7, where the reloaded row at index 2 is port 3;
                // row 2 is added to the selection, and the inner loop then stops for that row.
                for (int j = 0; j < rowCount; j++) {
                    Port portPrev = (Port) prev.get(j);
                    if (portRow.getPortNumber() == portPrev.getPortNumber()) {
                        // When the table already has as many selected rows as before, no more rows
                        // are added; the loop keeps using the local prev vector, although each add
                        // fires the selection listener, which replaces the stored list.
                        if (rowCount == m_portTable.getSelectedRowCount()) {
                            break;
                        } else
                            m_portTable.addRowSelectionInterval(i, i);
                        break;
                    }
                }
            }
            if (m_portTable != null)                
                m_portTable.updateUI();
        }
        
        // These steps run after both the build and the reload paths, so AG button states, VE/ICL
        // removals, the table menu listener, the header popup and RBAC rendering are reapplied on
        // every update.
        setAGActionButtonStatus();
        setVEPortsButtonStatus();
        removeICLPortUnSupportedComponent();
        addTableMenuListener(mpanel);
        removeCustomizeInHeader();
        renderRBAC();
    }
    
    /**
     * Only AG-enabled switches are touched: when the port group policy has auto mode on, the three
     * mapping configuration buttons are disabled, and otherwise they are enabled. Any exception
     * leaves the buttons unchanged.
     */
    private void setAGActionButtonStatus() {
        try {
            if (m_switchObj.isAGEnabled()) { // Checks if AG is enabled or not
                PortGroupFactory factory = PortGroupFactory.getInstance();
                PortGroupPolicy pgp = factory
                        .getPortGroupPolicyInfo(false);
                
                final boolean autoState = pgp.isAutoEnabled();
                
                mpanel.setButtonEnabled("Configure F-N Port Mappings",
                        !autoState);
                mpanel.setButtonEnabled("Configure N-Port Groups",
                        !autoState);
                mpanel.setButtonEnabled("Configure WWN-N Port Mappings",
                        !autoState);   
            } 
        } catch(Exception e) {
            //do nothing
        }
    }

    /**
     * For VE-capable switches, removes Speed Combination, whole action groups from the foldable
     * bar, and their popup entries, then tidies separators; it does nothing otherwise.
     */
    private void setVEPortsButtonStatus() {
        if (isVePortSupport) {
            mpanel.removeButton("Speed Combination");
        
            Component currentButton;
            CustomFoldableActionBar fa = mpanel.getBFoldableActionBar();
            int comCount = fa.getComponentCount();
            // The component array is a snapshot taken before removal, so removing groups inside
            // the loop does not shift the indexes still to be visited.
            Component[] componentArr = fa.getComponents();
            for (int i = 0; i < comCount; i++) {
                currentButton = componentArr[i];
                // Only BPanel children are matched; their names are compared without case against
                // the group labels to drop.
                if (currentButton instanceof BPanel) {
                    if (currentButton.getName().equalsIgnoreCase(
                            "QoS")
                            || currentButton.getName().equalsIgnoreCase(
                                    "CSCTL")
                            || currentButton.getName().equalsIgnoreCase(
                                    "Compression")
                            || currentButton.getName().equalsIgnoreCase(
                                    "Encryption")
                            || currentButton.getName().equalsIgnoreCase(
                                    "Forward Error Correction")
                            || currentButton.getName().equalsIgnoreCase(
                                    "Trunking")
                            || currentButton.getName().equalsIgnoreCase(
                                    "F-Port")
                            || currentButton.getName().equalsIgnoreCase(
                                    "NPIV")
                            || currentButton.getName().equalsIgnoreCase(
                                    "Beacon")) {

                        fa.remove(currentButton);
                    }
                }
            }

            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel
                    .removeMenuFromPopup("QoS Disable");
            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");
            mpanel.removeMenuFromPopup("Compression Enable");
            mpanel.removeMenuFromPopup("Compression Disable");
            mpanel.removeMenuFromPopup("Forward Error Correcton Enable");
            mpanel.removeMenuFromPopup("Forward Error Correcton Disable");


            mpanel
                    .removeMenuFromPopup("Encryption Enable");
            mpanel
                    .removeMenuFromPopup("Encryption Disable");
            mpanel
                    .removeMenuFromPopup("Trunking Enable");
            mpanel
                    .removeMenuFromPopup("Trunking Disable");
            mpanel
                    .removeMenuFromPopup("F-Port BB Credit");
            mpanel
                    .removeMenuFromPopup("F-Port Trunking");
            mpanel
                    .removeMenuFromPopup("NPIV Enable");
            mpanel
                    .removeMenuFromPopup("NPIV Disable");
            mpanel
                    .removeMenuFromPopup("NPIV Max Login");
            mpanel
                    .removeMenuFromPopup("Beacon Enable");
            mpanel
            .removeMenuFromPopup("Beacon Disable");

            // Separator cleanup depends on the current mode because basic mode already hides some
            // entries.
            mpanel.removeExtraSeperator(fa.getPopup(),basicMode);
        }
    }
    /**
     * For ICL-capable switches, removes the bind, edit and speed buttons, hides Port Swap, takes
     * the FastWrite panel out of brcdPanel and drops the listed action groups and popup entries;
     * it does nothing otherwise.
     */
    private void removeICLPortUnSupportedComponent() {
        if (isICLPortSupport) {
            mpanel.removeButton("PID Bind");
            mpanel.removeButton("PID Un-Bind");
            mpanel.removeButton("Edit Configuration");
            mpanel.removeButton("Speed Combination");
            mpanel.setButtonVisible("Port Swap", false);
            
            // getFCFastWritePanel creates the panel if it does not exist yet, so this removal
            // always has a concrete component to remove.
            brcdPanel.remove(getFCFastWritePanel());
        
            Component currentButton;
            CustomFoldableActionBar fa = mpanel.getBFoldableActionBar();
            int comCount = fa.getComponentCount();
            // As in setVEPortsButtonStatus, iterating a snapshot array keeps the loop valid while
            // groups are removed from the bar.
            Component[] componentArr = fa.getComponents();
            for (int i = 0; i < comCount; i++) {
                currentButton = componentArr[i];
                if (currentButton instanceof BPanel) {
                    if (currentButton.getName().equalsIgnoreCase(
                            "QoS")
                            || currentButton.getName().equalsIgnoreCase(
                                    "CSCTL")
                            || currentButton.getName().equalsIgnoreCase(
                                    "Compression")
                            || currentButton.getName().equalsIgnoreCase(
                                    "Encryption")
                            || currentButton.getName().equalsIgnoreCase(
                                    "Trunking")
                            || currentButton.getName().equalsIgnoreCase(
                                    "F-Port")
                            || currentButton.getName().equalsIgnoreCase(
                                    "NPIV")
                            || currentButton.getName().equalsIgnoreCase(
                                    "Beacon")) {

                        fa.remove(currentButton);
                    }
                }
            }

            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel
                    .removeMenuFromPopup("QoS Disable");
            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");
            mpanel.removeMenuFromPopup("Compression Enable");
            mpanel.removeMenuFromPopup("Compression Disable");

            mpanel.removeMenuFromPopup("Forward Error Correcton Enable");
            mpanel.removeMenuFromPopup("Forward Error Correcton Disable");



            mpanel
                    .removeMenuFromPopup("Encryption Enable");
            mpanel
                    .removeMenuFromPopup("Encryption Disable");
            mpanel
                    .removeMenuFromPopup("Trunking Enable");
            mpanel
                    .removeMenuFromPopup("Trunking Disable");
            mpanel
                    .removeMenuFromPopup("F-Port BB Credit");
            mpanel
                    .removeMenuFromPopup("F-Port Trunking");
            mpanel
                    .removeMenuFromPopup("NPIV Enable");
            mpanel
                    .removeMenuFromPopup("NPIV Disable");
            mpanel
                    .removeMenuFromPopup("NPIV Max Login");
            mpanel
                    .removeMenuFromPopup("Beacon Enable");
            mpanel
            .removeMenuFromPopup("Beacon Disable");

            // Separator cleanup runs once the entries are gone, using the current mode.
            mpanel.removeExtraSeperator(fa.getPopup(),basicMode);
        }
    }

    /**
     *  Adds the table context menu listener.
     */
    private void addTableMenuListener(MenuItemPanel panel) {
        // The listener object is created once, but its addTableMenuListener call runs on every
        // updateGUI.
        if(btsl == null) {
            btsl = new BTableSelectionListener(listener, m_portTable, panel);
        }
       btsl.addTableMenuListener();
    }

    /**
     * Removes the last menu item whose text equals actionName, and also the separator just before
     * it. Example: items [Sort, separator, Customize] give index 2, so Customize is removed and
     * then the separator at index 1. A menu without the item is left unchanged.
     */
    protected static void removeCustomizeOption(JMenu menu, String actionName) {
        int index = 0;
        
        boolean isExists = false;
        for (int i = 0; i < menu.getItemCount(); i++) {
            // Null entries, such as separators reported as null items, are skipped before their
            // text is compared.
            if ((menu.getItem(i) != null)
                    && menu.getItem(i).getText().equals(actionName)) {
                index = i;
                isExists = true;
            }
        }
        if (isExists) {
            menu.remove(index);
            if (menu.getPopupMenu().getComponent(index - 1) instanceof JSeparator) {
                menu.remove(index - 1);
            }
        }
    }
    
    /**
     * Installs the header context menu once; each time the popup is built, the default header menu
     * is fetched again and its Customize entry removed before it is shown.
     */
    private void removeCustomizeInHeader() {
        if (headerListener == null) {
            headerListener = new BSortedTableHeaderListener(m_portTable, m_portTable.getTableMenuOptions()) {
                JMenu defaultHeaderMenu = null;
                protected JPopupMenu buildPopupMenu(MouseEvent e) {
                    defaultHeaderMenu = getDefaultMenu(e);
                    SwitchVAImpl.removeCustomizeOption(defaultHeaderMenu,
                            BSortedTableHeaderListener.STR_CUSTOMIZE_MENU);
                    return defaultHeaderMenu.getPopupMenu();
                }
            };

            m_portTable.installTableHeaderContextMenuListener(headerListener);
        }
    }


    /**
     * This method will return the component associated with current Tab
     * @return Component
     */
    @Override
    public JComponent getComponent() {
        // Builds or reloads the table and then listens to the switch; it depends on setModel
        // having supplied m_switchObj.
        updateGUI(m_switchObj);
        m_switchObj.addModelChangeListener(this);
        try {
            // On AG switches this panel also listens to the port group policy, so policy changes
            // reach the first branch of modelChanged. A failure is logged and the panel is still
            // returned.
            if (m_switchObj.isAGEnabled()) {
                PortGroupFactory factory = PortGroupFactory.getInstance();
                PortGroupPolicy pgp = factory
                        .getPortGroupPolicyInfo(false);
                pgp.addModelChangeListener(this);
            }
        } catch (Exception e) {
            logger.error("Error:", e);
        }
        // enable auto refresh on General tab
        FCTabRefreshController.getInstance().generalTab(m_switchObj);
        // Allows the surrounding layout to shrink this tab below its preferred size of 350 by 350.
        setMinimumSize(new Dimension(200, 100));
        return this;
    }
    
    /**
     * Returns the Switch Object within this Panel
     * @return Switch
     */
    public Switch getSwitch() {
        return m_switchObj;
    }

    /**
     *  Return the MenuItems Panel
     * @return MenuItemPanel
     */
    public MenuItemPanel getMenuItemPanel() {
        return mpanel;
    }

    /**
     * Returns the name of this tab.
     * @return String
     */
    @Override
    public String toString() {
        // The string serves as the tab's display name.
        return "Switch";
    }

    /*
     * This method is implemented for ModelChangeListener
     * 
     * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
     */
    @Override
    public void modelChanged(ModelChangeEvent evt) {
        // Dispatch order matters: policy events only refresh the AG buttons, and any CHANGED event
        // only repaints the table; both return early and never trigger a rebuild.
        ModelChangeEventSource source = evt.getModel();
        if (source instanceof PortGroupPolicy) {
            setAGActionButtonStatus();
            return;
            
        }
        if(evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            updateTableUI();
            return;
        }
        // For slots added to the switch, each new slot is looked up in the switch's slot map by
        // its key and gets this panel as a listener, so its later changes arrive here.
        if (source instanceof Switch
               && evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
           Collection keys = evt.getChildModelKeys();
           Object slotkey;
           for (Iterator it = keys.iterator(); it.hasNext(); ) {
               slotkey = it.next();
               Slot slot = ((Slot)m_switchObj.getSlotsMap().get(slotkey));
               slot.addModelChangeListener(this);
           }
        }
        if (source instanceof Switch
                && evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
            Collection keys = evt.getChildModelKeys();
            Object slotkey;
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                slotkey = it.next();
                Slot slot = ((Slot)m_switchObj.getSlotsMap().get(slotkey));
                // A removed slot may already be missing from the switch's map, so a null lookup is
                // skipped.
                if (slot != null) {
                    slot.removeModelChangeListener(this);
                }
            }
        }
         // Every event that reaches this point, including ADD and REMOVE, rebuilds the table on
         // the event thread and then asks the main panel to update its GigE tab.
         SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateGUI(m_switchObj);
                    PortController.getInstance() .getMainPanel().gigeTabUpdate();
                }
            });
        }
    
    /**
     * Refreshes menu enablement from the stored selection and repaints the table without reloading
     * any model data.
     */
    public void updateTableUI() {
        if (m_switchObj != null) {
            m_portTable = tabelPanel.getTable();
            if (m_portTable != null) {
                mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());
                m_portTable.updateUI();
            }
        }
    }

    /*
     * Unregisters the model listeners before the panel is removed.
     */
    @Override
    public void removeNotify() {
        // Detaches this panel from the switch and from its current slots when the panel leaves the
        // component hierarchy; the superclass call still runs afterwards.
        if (m_switchObj != null) {
            m_switchObj.removeModelChangeListener(this);
            registerAllSlots(m_switchObj, false);
        }
        super.removeNotify();
    }
    
    /*
     * Sets the switch model and registers for slot changes.
     */
    @Override
    public void setModel(Object m) {
        // Null values and non-Switch objects are ignored, which leaves the previous switch and its
        // slot listeners in place.
        if (m != null && m instanceof Switch) {
            m_switchObj = (Switch) m;
            registerAllSlots(m_switchObj, true);
        }
    }

    
    /**
     * Adds or removes this panel as a listener on each current slot of the switch. Any exception
     * ends the loop silently, so the slots after the failing one are left unchanged.
     */
    private void registerAllSlots(Switch switchObj, boolean isRegister) {
        try {
            if (switchObj != null) {
                Slot[] slots = switchObj.getSlots();
                for (int i = 0; i < slots.length; i++) {
                    if (isRegister) {
                        slots[i].addModelChangeListener(this);
                    } else {
                        slots[i].removeModelChangeListener(this);
                    }

                }
            }
        } catch (Exception ex) {
            
        }
    }

    
    /**
     * This class implements the table selection listener. It will set menu item
     * depending on the row selection based on the status to the port.
     * 
     */
    class TableSelectionListener implements ListSelectionListener {
        /**
         * Both references are supplied by updateGUI when the listener is registered on the first
         * build.
         */
        private MenuItemPanel m_menuItemPanel;
        private PortTable m_table;

        /**
         * Constructor
         */
        public TableSelectionListener(MenuItemPanel menuItemPanel,
                PortTable table) {
            m_menuItemPanel = menuItemPanel;
            m_table = table;
        }

        /**
         * Updates the status of the menu items based on the ports
         * selected in the PortTable.
         */
        @Override
        public void valueChanged(ListSelectionEvent event) {
            // Collects the Port objects behind the selected rows by passing each selected row
            // index to the original model's getRowObject.
            Vector portObjKeys = new Vector(); /* Used to store the selected Ports*/
            int[] rows = m_table.getSelectedRows();
            PortTableModel model = (PortTableModel) m_table.getOriginalModel();
            int cols = model.getColumnCount();
            
            for (int i = 0; i < rows.length; i++) {
                portObjKeys.add((Port) model.getRowObject(rows[i]));
            }
            // The selection is stored on every event, even while the user is still adjusting it;
            // updateGUI and updateTableUI read it back later.
            m_table.setPreviousSelectedRows(portObjKeys);
            if (portObjKeys.size() > 0) {
                // Menu enablement is recomputed only when the selection has settled, while an
                // empty selection disables all menus at once.
                if (!event.getValueIsAdjusting()) {
                    m_menuItemPanel.setMenuItemsBasedOnPorts(portObjKeys);
                }
            } else {
                m_menuItemPanel.disableAllMenus();
            }

            // Selected Ports Information is used for menu item rendering.
            renderRBAC();
        }
    }
    
    /**
     * This method will gets invoked on restarting the refreshController
     * 
     */
    @Override
    public void restartRefresher() {
        // Restarts the general-tab refresh only when a switch model has been set; before that it
        // does nothing.
        if (m_switchObj != null) {
            FCTabRefreshController.getInstance().generalTab(m_switchObj);
       
        }
    }
    
    /**
     * Posts the reboot request with the title as its data and ignores any failure, so the applet
     * is shut down even if the post fails.
     */
    private void rebootSwitch() throws BrcdException {
        String url = "rebootAdmin.html";
        String title = "RebootSwitch";
        String data = title;
        try {
            PostController.getInstance().postData(title, url, data,
                    AdvSwitchFactory.getInstance().getContext());
        }catch(Exception ex) {
            //do nothing.
        }
        // Stops the switch time service before the applet is torn down.
        SwitchTimeInfoHandler.getInstance().stopService();
        // The Thread object is used only as a Runnable; invokeLater runs its run method on the
        // event thread and never starts it as a thread.
        SwingUtilities.invokeLater(new Thread() {
            @Override
            public void run() {
                WTApplet parentWebToolApplet = WTApplet
                        .getParentWTApplet(SwitchVAImpl.this);
                parentWebToolApplet.stop();
                parentWebToolApplet.destroy();
                // Only a PortAdminApplet gets the extra close call after stop and destroy.
                if (parentWebToolApplet instanceof PortAdminApplet) {
                    ((PortAdminApplet)parentWebToolApplet).close();
                }
            }
        });
    }
    
    /**
     * Builds a SWITCH_SETTING block and posts it. For isEnable false the body is "\n--BEGIN
     * SWITCH_SETTING\nFCFastwriteFeature=No\n--END SWITCH_SETTING\n". A failed post throws
     * BrcdException to the caller, which then skips the reboot.
     */
    private void setFeatureEnable(boolean isEnable) throws BrcdException {
        String apply = "FCFastwriteFeature=Yes";
        if (!isEnable) {
            apply = "FCFastwriteFeature=No";
        }
        StringBuffer sbuff = new StringBuffer();
        sbuff.append("\n--BEGIN SWITCH_SETTING\n");
        sbuff.append(apply + "\n");
        sbuff.append("--END SWITCH_SETTING\n");

        PostController.getInstance().postData("SwitchSetting",
                "SwitchSetting.html", sbuff.toString(), AdvSwitchFactory.getInstance().getContext());
        
    }
}
