/*
 * Shows the ports of one slot in a table, under a foldable action bar of port operations whose
 * buttons are enabled from the current row selection. A caller hands in the slot through setModel,
 * then getComponent builds the table (or reloads it in place), registers this panel for model
 * change events and restarts the shared refresh controller. Later Slot events either just repaint
 * the table or rerun the full reload. A basic/advanced switch sets which buttons are visible and
 * which saved column layout (VE, ICL or FC) is restored, and the VE and ICL flags also strip
 * unsupported action groups. A separate FC FastWrite panel toggles a blade feature on a background
 * thread: it posts blade records to the switch, cycles blade power and closes the applet.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTableHeaderListener;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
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
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Callers must call setModel with a Slot before getComponent, because getComponent and everything
 * under it dereference m_slotObj. The VE and ICL flags should also be set first, since the first
 * table build reads them.
 */
public class SlotVAImpl extends javax.swing.JPanel
		implements ViewAdapter, ModeAdapter, ModelChangeListener, PortConstants, VEPortAdapter {
	private static Logger logger = WTLoggerFactory.getLogger(SlotVAImpl.class);

	/**
	 * Text of the confirmation dialog shown before enabling; the \r\n pairs become line breaks in
	 * the dialog.
	 */
	private static final String ENABLING_FC_FAST_WRITE_FEATURE = "Enabling FC FastWrite Feature will require a power off and back on the blade\r\n"
			+ "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n" + "FCIP Features cannot be used anymore.\r\n\r\n"
			+ "Port Administration module would be closed.\r\n" + "Please open Port Administration module after few minutes\r\n"
			+ "Do you wish to Continue?";

	private static final String DISABLING_FC_FAST_WRITE_FEATURE = "Disabling FC FastWrite Feature will require a power off and back on the blade\r\n"
			+ "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n" + "FCIP Features will be allowed after the operation.\r\n\r\n"
			+ "Port Administration module would be closed.\r\n" + "Please open Port Administration module after few minutes\r\n"
			+ "Do you wish to Continue?";

	/**
	 * Row context-menu listener, created and installed on the table only during the first
	 * updateGUI.
	 */
	private BTableListener listener = null;
	private BSortedTableHeaderListener headerListener = null;
	/**
	 * The slot being shown. Only setModel assigns it, and only when given a Slot. getComponent,
	 * modelChanged, the FastWrite checks and the blade posts all read it.
	 */
	Slot m_slotObj = null;
	/**
	 * Null until the first updateGUI. Whether it is null decides between building the table and
	 * reloading the existing one.
	 */
	PortTablePanel tablePanel = null;
	/**
	 * Center container of this panel; tablePanel is added to it once.
	 */
	JPanel Panel = null;
	private PortTable m_portTable;
	/**
	 * Static, so it is shared by every instance and replaced by each constructor; getMenuItemPanel
	 * returns the one built most recently.
	 */
	static MenuItemPanel mpanel = null;
	private javax.swing.JPanel featurePanel;
	private javax.swing.JButton featureToggleButton;
	private javax.swing.JLabel featureText;
	/**
	 * Starts true, so the constructor's setBasicMode(true) is not a transition and never touches
	 * m_portTable, which is still null at that point.
	 */
	private boolean basicMode = true;
	/**
	 * Button groups for the "Slot" view; MenuItemPanel builds the action bar from this map.
	 */
	private Map<String, List<String[]>> buttonList = null;
	private boolean isVePortSupport;
	private boolean isICLPortSupport;

	/**
	 * The action bar is built with every menu disabled and placed north, the table area goes in
	 * the center, advanced-only buttons are hidden, and permission renderers are attached last. An
	 * RBAC failure is only logged, so the panel is still built.
	 */
	public SlotVAImpl() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));
		Panel = new JPanel();
		Panel.setLayout(new BorderLayout());

		buttonList = GeneralVAImpl.getToolBarButtonCreationList("Slot");
		mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
		// Buttons stay disabled until a row selection reaches TableSelectionListener, which
		// enables them for the selected ports.
		mpanel.disableAllMenus();

		Panel.setBackground(ColorAndFont.LABEL_BAR_BG);

		add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		add(Panel, BorderLayout.CENTER);
		// This call changes nothing, because basicMode is already true. The explicit
		// toggleMenuItemButtons call that follows is what hides the advanced buttons on first
		// display.
		setBasicMode(true);
		this.toggleMenuItemButtons(true);

		try {
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

	public boolean isVePortSupported() {
		return isVePortSupport;
	}

	public boolean isICLPortSupported() {
		return isICLPortSupport;
	}

	/**
	 * updateGUI and setBasicMode read this flag to choose the saved layout key and to strip
	 * unsupported groups. It should be set before getComponent, because the table panel takes the
	 * flags only when it is created.
	 */
	public void setVEPortsSupport(boolean support) {
		isVePortSupport = support;
	}

	public void setICLPortsSupport(boolean support) {
		isICLPortSupport = support;
	}

	/**
	 * Acts only on a real change of mode; a call with the current value does nothing. Either
	 * transition reapplies the table's mode, sets button visibility and restores the saved column
	 * layout, so m_portTable must already exist, which means getComponent has run.
	 */
	public void setBasicMode(boolean enableBasic) {
		boolean wasBasicMode = basicMode;
		basicMode = enableBasic;
		if (wasBasicMode && basicMode == false) {
			// changing to advanced mode
			m_portTable.setBasicMode(false);
			toggleMenuItemButtons(basicMode);
			// The table ends in AUTO_RESIZE_ALL_COLUMNS. Passing through OFF first guarantees a
			// real mode change, so the property change event fires and the columns are laid out
			// again.
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

			// Layout key priority here is VE, then ICL, then FC. With both flags set, the veport
			// layout wins.
			if (isVePortSupport) {
				WTPreferences.getInstance().restore(m_portTable, "veport.table");
			} else if (isICLPortSupport) {
				WTPreferences.getInstance().restore(m_portTable, "iclport.table");
			} else {
				WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			}

			// Refreshes the look and feel of this whole panel, so the restored columns and the
			// changed button visibility are drawn.
			updateUI();
		}
		// changing to basic
		if (!wasBasicMode && basicMode) {
			m_portTable.setBasicMode(true);
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			toggleMenuItemButtons(basicMode);

			if (isVePortSupport) {
				WTPreferences.getInstance().restore(m_portTable, "veport.table");
			} else if (isICLPortSupport) {
				WTPreferences.getInstance().restore(m_portTable, "iclport.table");
			} else {
				WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			}
			updateUI();
		}
	}

	/**
	 * Disables all menus first, so after any mode switch nothing stays enabled until the next
	 * selection event. Then it shows the advanced-only buttons and separator when not in basic
	 * mode, hides them otherwise, and tidies leftover separators. The parameter shadows the field
	 * of the same name.
	 */
	private void toggleMenuItemButtons(boolean basicMode) {
		boolean visible = !basicMode;

		mpanel.disableAllMenus();
		mpanel.setButtonVisible("Port Swap", visible);
		mpanel.setButtonVisible("Reserve License", visible);
		mpanel.setButtonVisible("Release License", visible);
		mpanel.setButtonVisible("Trunking Enable", visible);
		mpanel.setButtonVisible("Trunking Disable", visible);
		mpanel.setButtonVisible("NPIV Enable", visible);
		mpanel.setButtonVisible("NPIV Disable", visible);
		mpanel.setButtonVisible("NPIV Max Login", visible);
		mpanel.setButtonVisible("QoS Enable", visible);
		mpanel.setButtonVisible("QoS Disable", visible);
		mpanel.setButtonVisible("Re-Authenticate", visible);
		mpanel.setButtonVisible("F-Port Trunking", visible);
		mpanel.setButtonVisible("PID Bind", visible);
		mpanel.setButtonVisible("PID Un-Bind", visible);
		mpanel.setButtonVisible("F-Port BB Credit", visible);
		mpanel.setSeparatorVisible(visible);
		mpanel.setButtonVisible("Beacon Enable", visible);
		mpanel.setButtonVisible("Beacon Disable", visible);
		mpanel.setButtonVisible("QoS", visible);
		mpanel.setButtonVisible("CSCTL Enable", visible);
		mpanel.setButtonVisible("CSCTL Disable", visible);
		mpanel.setButtonVisible("CSCTL", visible);
		mpanel.setButtonVisible("Speed Combination", visible);
		mpanel.setButtonVisible("Compression Enable", visible);
		mpanel.setButtonVisible("Compression Disable", visible);
		mpanel.setButtonVisible("Encryption Enable", visible);
		mpanel.setButtonVisible("Encryption Disable", visible);
		mpanel.setButtonVisible("Forward Error Correction Enable", visible);
		mpanel.setButtonVisible("Forward Error Correction Disable", visible);
		mpanel.removeExtraSeperator();
	}

	/**
	 * Built lazily on the first call and returned as the same instance afterwards. It starts
	 * hidden and labeled as if the feature were on. featureText and featureToggleButton stay null
	 * until this runs, so setFCFastWriteButtonStatus and setFCFastWriteOn depend on it being
	 * called first.
	 */
	public JPanel getFCFastWritePanel() {
		if (featurePanel == null) {
			featurePanel = new javax.swing.JPanel();
			featurePanel.setVisible(false);
			featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
			featureText = new JLabel();
			featureText.setText("FC FastWrite Feature On");

			featureToggleButton = new javax.swing.JButton("Disable FCFastWrite Feature");
			// fastWriteFeatureAction compares this exact action command string; any other command
			// is treated as a request to enable.
			featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
			featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
			featureToggleButton.setMnemonic('f');
			featureToggleButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					fastWriteFeatureAction(evt);
				}
			});
			featurePanel.add(featureText);
			featurePanel.add(featureToggleButton);
		}
		return featurePanel;
	}

	/**
	 * Runs on a new thread so the confirmation dialog, the posts and the three-second sleep do not
	 * block the event thread. The disable path checks every port before asking the user. On YES,
	 * both paths post the feature flag, power the blade off, wait, power it on and close the
	 * applet. Any exception goes to an error dialog, and steps already posted are not undone.
	 */
	private void fastWriteFeatureAction(final java.awt.event.ActionEvent evt) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (evt.getActionCommand().equals("Disable FCFastWrite Feature")) {
						// Throws before the dialog appears if any port still has FastWrite
						// enabled, so the user is never asked to confirm a disable that would be
						// refused.
						checkIfAllPortsFCFastWriteDisabled();
						int value = showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE);
						if (value == JOptionPane.YES_OPTION) {
							setFeatureEnable(false);
							setBladePowerOn(false);
							Thread.currentThread();
							// Pauses 3000 ms between the power-off post and the power-on post.
							Thread.sleep(3000);
							setBladePowerOn(true);

							// Closes the module, as the confirmation text tells the user will
							// happen.
							close();
						}
					} else {
						int value = showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE);
						if (value == JOptionPane.YES_OPTION) {
							setFeatureEnable(true);
							setBladePowerOn(false);
							Thread.currentThread();
							Thread.sleep(3000);
							setBladePowerOn(true);

							close();

						}
					}
				} catch (Exception ex) {
					// Shows the exception message, such as the port check's instruction to clear
					// FastWrite first, in an error dialog parented to this panel.
					JOptionPane.showMessageDialog(SlotVAImpl.this, ex.getLocalizedMessage(), "Error Message", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		thread.start();
	}

	/**
	 * Stops the enclosing applet, then destroys it. When that applet is a PortAdminApplet, its own
	 * close runs as well.
	 */
	public void close() {
		WTApplet parentWTApplet = WTApplet.getParentWTApplet(this);
		parentWTApplet.stop();
		parentWTApplet.destroy();
		if (parentWTApplet instanceof PortAdminApplet) {
			((PortAdminApplet) parentWTApplet).close();
		}
	}

	/**
	 * Returns a JOptionPane result code; callers proceed only on YES_OPTION, so NO and closing the
	 * dialog both cancel.
	 */
	public int showConfirmationMessage(String message) {
		return JOptionPane.showConfirmDialog(this, message, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

	private void checkIFSwitchFCIPFeatureCapable(Slot obj) {
		Switch tempSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		if (obj.getBladeId() == 24 && tempSwitch.hasFCFastWriteLicense()) {
			if (!basicMode) {
				featurePanel.setVisible(true);
			} else {
				featurePanel.setVisible(false);
			}
		}
	}

	/**
	 * Walks ports 0 to getPortCount()-1 of the current slot and stops at the first one with
	 * FastWrite enabled. A slot with no ports passes.
	 */
	private void checkIfAllPortsFCFastWriteDisabled() throws Exception {
		Slot slotObj = m_slotObj;
		for (int i = 0; i < slotObj.getPortCount(); i++) {
			final Port port = slotObj.getPort(i);
			if (port.isFCFastWriteEnabled()) {
				throw new Exception(
						"FC FastWrite configured on few ports.\r\n" + "Please clear the FC FastWrite on these ports before disabling the feature");
			}
		}
	}

	/**
	 * Relabels the text, the button and its tooltip from the slot's current feature state. The
	 * action command is updated together with them, so the next click takes the opposite branch in
	 * fastWriteFeatureAction.
	 */
	public void setFCFastWriteButtonStatus() {
		if (isFCFastWriteFeatureEnabled(m_slotObj)) {
			featureText.setText("FC FastWrite Feature On");
			featureToggleButton.setText("Disable FCFastWrite Feature");
			featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
			featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
		} else {
			featureText.setText("FC FastWrite Feature Off");
			featureToggleButton.setText("Enable FCFastWrite Feature");
			featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
			featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
		}
	}

	/**
	 * Returns the slot's FastWrite mode flag only when the blade id equals 24 and the switch
	 * reports a FastWrite license; otherwise it returns false.
	 */
	private boolean isFCFastWriteFeatureEnabled(Slot slotObj) {
		Switch tempSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		if (slotObj.getBladeId() == 24 && tempSwitch.hasFCFastWriteLicense()) {
			return slotObj.isFcFastWriteModeEnabled();
		} else {
			return false;
		}
	}

	/**
	 * Changes only the label and button text; the action command is left alone, so the click
	 * handler still branches on whatever command was last set.
	 */
	public void setFCFastWriteOn(boolean status) {
		if (status) {
			featureText.setText("FC FastWrite Feature On");
			featureToggleButton.setText("Enable FCIP Feature");
		} else {
			featureText.setText("FCIP Feature On");
			featureToggleButton.setText("Enable FC FastWrite Feature");
		}
	}

	/**
	 * Each of these fields holds the renderer that applyRBAC attaches to one action button.
	 * r_portGroupConfigBtn is the only one read again, in finalize.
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
	private UIContextRenderer r_csctlEnableBtn;
	private UIContextRenderer r_csctlDisableBtn;
	private UIContextRenderer r_reAuthenticateBtn;
	private UIContextRenderer r_portGroupConfigBtn;
	private UIContextRenderer r_FPortTrunkingBtn;
	private UIContextRenderer r_PortAddressBindingBtn;
	private UIContextRenderer r_FPortBBCreditBtn;
	private UIContextRenderer r_enablePortBeaconBtn;
	private UIContextRenderer r_disablePortBeaconBtn;
	private UIContextRenderer r_persistenAlpaMapBtn;
	private UIContextRenderer r_persistenAlpaDeleteBtn;
	private UIContextRenderer r_speedCombintaionBtn;
	private UIContextRenderer r_compressionEnable;
	private UIContextRenderer r_compressionDisable;
	private UIContextRenderer r_encryptionEnable;
	private UIContextRenderer r_encryptionDisable;
	private UIContextRenderer r_fecEnable;
	private UIContextRenderer r_fecDisable;

	/**
	 * For each known button label found in the map, wraps the button in a DefaultUIContextRenderer
	 * with its action key, calls beforeActive and registers it with mpanel under the same label.
	 * Labels missing from the map are skipped, and a null map does nothing. Enable/disable pairs
	 * share one key.
	 */
	private void applyRBAC(Map buttons) throws Exception {
		MenuItemButton btn = null;
		// Read once and used only to choose the Edit Configuration key, so a later change of AG
		// mode does not rebind it.
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

		if (buttons != null) {
			btn = (MenuItemButton) buttons.get("View Details");
			// The instanceof test is also false for null, which is how a label missing from the
			// map is skipped.
			if (btn instanceof MenuItemButton) {
				r_viewDetailsBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_ViewDetails_Action");
				r_viewDetailsBtn.beforeActive();
				mpanel.addMenuRenderer("View Details", r_viewDetailsBtn);
			}

			btn = (MenuItemButton) buttons.get("Rename");
			if (btn instanceof MenuItemButton) {
				r_renameBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				mpanel.addMenuRenderer("Rename", r_renameBtn);
			}

			btn = (MenuItemButton) buttons.get("Edit Configuration");
			if (btn instanceof MenuItemButton) {
				// With AG mode on, Edit Configuration is bound to the AG-specific action key
				// instead of the normal one.
				if (sw.isAGEnabled()) {
					r_editConfigurationBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_AG_Mode_Edit_Action");
				} else {
					r_editConfigurationBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_Edit_Action");
				}
				r_editConfigurationBtn.beforeActive();
				mpanel.addMenuRenderer("Edit Configuration", r_editConfigurationBtn);
			}

			btn = (MenuItemButton) buttons.get("Enable");
			if (btn instanceof MenuItemButton) {
				r_portEnableBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Enable", r_portEnableBtn);
			}

			btn = (MenuItemButton) buttons.get("Disable");
			if (btn instanceof MenuItemButton) {
				r_portDisableBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Disable", r_portDisableBtn);
			}

			btn = (MenuItemButton) buttons.get("Persistent Enable");
			if (btn instanceof MenuItemButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
			}

			btn = (MenuItemButton) buttons.get("Persistent Disable");
			if (btn instanceof MenuItemButton) {
				r_persistDisableBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
			}

			btn = (MenuItemButton) buttons.get("Trunking Enable");
			if (btn instanceof MenuItemButton) {
				r_enableTrunkBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_EnableDisableTrunk_Action");
				r_enableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn);
			}

			btn = (MenuItemButton) buttons.get("Trunking Disable");
			if (btn instanceof MenuItemButton) {
				r_disableTrunkBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_EnableDisableTrunk_Action");
				r_disableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn);
			}

			btn = (MenuItemButton) buttons.get("NPIV Enable");
			if (btn instanceof MenuItemButton) {
				r_enableNPIVBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_EnableDisableNPIV_Action");
				r_enableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Enable", r_enableNPIVBtn);
			}

			btn = (MenuItemButton) buttons.get("NPIV Disable");
			if (btn instanceof MenuItemButton) {
				r_disableNPIVBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_EnableDisableNPIV_Action");
				r_disableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Disable", r_disableNPIVBtn);
			}

			btn = (MenuItemButton) buttons.get("NPIV Max Login");
			if (btn instanceof MenuItemButton) {
				r_loginNPIVBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_NPIVLogin_Action");
				r_loginNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Max Login", r_loginNPIVBtn);
			}

			btn = (MenuItemButton) buttons.get("Port Swap");
			if (btn instanceof MenuItemButton) {
				r_portSwapBtn = new DefaultUIContextRenderer(btn, "PA_Port_PortSwap_Action");
				r_portSwapBtn.beforeActive();
				mpanel.addMenuRenderer("Port Swap", r_portSwapBtn);
			}

			btn = (MenuItemButton) buttons.get("PID Bind");
			if (btn instanceof MenuItemButton) {
				r_PortAddressBindingBtn = new DefaultUIContextRenderer(btn, "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("PID Bind", r_PortAddressBindingBtn);
			}

			btn = (MenuItemButton) buttons.get("PID Un-Bind");
			if (btn instanceof MenuItemButton) {
				r_PortAddressBindingBtn = new DefaultUIContextRenderer(btn, "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("PID Un-Bind", r_PortAddressBindingBtn);
			}

			btn = (MenuItemButton) buttons.get("Reserve License");
			if (btn instanceof MenuItemButton) {
				r_reservePortBtn = new DefaultUIContextRenderer(btn, "PA_Port_Reserve_Action");
				r_reservePortBtn.beforeActive();
				mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
			}

			btn = (MenuItemButton) buttons.get("Release License");
			if (btn instanceof MenuItemButton) {
				r_releasePorBtn = new DefaultUIContextRenderer(btn, "PA_Port_Release_Action");
				r_releasePorBtn.beforeActive();
				mpanel.addMenuRenderer("Release License", r_releasePorBtn);
			}

			btn = (MenuItemButton) buttons.get("QoS Enable");
			if (btn instanceof MenuItemButton) {
				r_qosEnableBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_QOS_EnableDisable_Action");
				r_qosEnableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
			}
			btn = (MenuItemButton) buttons.get("QoS Disable");
			if (btn instanceof MenuItemButton) {
				r_qosDisableBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_QOS_EnableDisable_Action");
				r_qosDisableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
			}

			btn = (MenuItemButton) buttons.get("CSCTL Enable");
			if (btn instanceof MenuItemButton) {
				r_csctlEnableBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_CSCTL_EnableDisable_Action");
				r_csctlEnableBtn.beforeActive();
				mpanel.addMenuRenderer("CSCTL Enable", r_csctlEnableBtn);
			}
			btn = (MenuItemButton) buttons.get("CSCTL Disable");
			if (btn instanceof MenuItemButton) {
				r_csctlDisableBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_CSCTL_EnableDisable_Action");
				r_csctlDisableBtn.beforeActive();
				mpanel.addMenuRenderer("CSCTL Disable", r_csctlDisableBtn);
			}

			btn = (MenuItemButton) buttons.get("Re-Authenticate");
			if (btn instanceof MenuItemButton) {
				r_reAuthenticateBtn = new DefaultUIContextRenderer(btn, "PA_ReAuthenticate_Action");
				r_reAuthenticateBtn.beforeActive();
				mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
			}

			btn = (MenuItemButton) buttons.get("Configure N-Port Groups");
			if (btn instanceof MenuItemButton) {
				r_portGroupConfigBtn = new DefaultUIContextRenderer(btn, "PA_Port_Group_Config_Action");
				r_portGroupConfigBtn.beforeActive();
				mpanel.addMenuRenderer("Configure N-Port Groups", r_portGroupConfigBtn);
			}

			btn = (MenuItemButton) buttons.get("F-Port Trunking");
			if (btn instanceof MenuItemButton) {
				r_FPortTrunkingBtn = new DefaultUIContextRenderer(btn, "PA_FPort_Trunking_Action");
				r_FPortTrunkingBtn.beforeActive();
				mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
			}
			btn = (MenuItemButton) buttons.get("F-Port BB Credit");
			if (btn instanceof MenuItemButton) {
				r_FPortBBCreditBtn = new DefaultUIContextRenderer(btn, "PA_FPort_BBCredit_Action");
				r_FPortBBCreditBtn.beforeActive();
				mpanel.addMenuRenderer("F-Port BB Credit", r_FPortBBCreditBtn);
			}
			btn = (MenuItemButton) buttons.get("Beacon Enable");
			if (btn instanceof MenuItemButton) {
				r_enablePortBeaconBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_PortBeacon_EnableDisable_Action");
				r_enablePortBeaconBtn.beforeActive();
				mpanel.addMenuRenderer("Beacon Enable", r_enablePortBeaconBtn);
			}

			btn = (MenuItemButton) buttons.get("Beacon Disable");
			if (btn instanceof MenuItemButton) {
				r_disablePortBeaconBtn = new DefaultUIContextRenderer(btn, "PA_FCPort_PortBeacon_EnableDisable_Action");
				r_disablePortBeaconBtn.beforeActive();
				mpanel.addMenuRenderer("Beacon Disable", r_disablePortBeaconBtn);
			}

			btn = (MenuItemButton) buttons.get("ALPA Map");
			if (btn instanceof MenuItemButton) {
				r_persistenAlpaMapBtn = new DefaultUIContextRenderer(btn, "Persistent_Alpha_Map");
				r_persistenAlpaMapBtn.beforeActive();
				mpanel.addMenuRenderer("ALPA Map", r_persistenAlpaMapBtn);
			}

			btn = (MenuItemButton) buttons.get("Delete Port WWN");
			if (btn instanceof MenuItemButton) {
				r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer(btn, "Persistent_Alpha_Delete_Port_WWN");
				r_persistenAlpaDeleteBtn.beforeActive();
				mpanel.addMenuRenderer("Delete Port WWN", r_persistenAlpaDeleteBtn);
			}

			btn = (MenuItemButton) buttons.get("Speed Combination");
			if (btn instanceof MenuItemButton) {
				r_speedCombintaionBtn = new DefaultUIContextRenderer(btn, "PA_OCTET_Btn");
				r_speedCombintaionBtn.beforeActive();
				mpanel.addMenuRenderer("Speed Combination", r_speedCombintaionBtn);
			}

			btn = (MenuItemButton) buttons.get("Compression Enable");
			if (btn instanceof MenuItemButton) {
				r_compressionEnable = new DefaultUIContextRenderer(btn, "PA_Compression_Enable_Btn");
				r_compressionEnable.beforeActive();
				mpanel.addMenuRenderer("Compression Enable", r_compressionEnable);
			}

			btn = (MenuItemButton) buttons.get("Compression Disable");
			if (btn instanceof MenuItemButton) {
				r_compressionDisable = new DefaultUIContextRenderer(btn, "PA_Compression_Disable_Btn");
				r_compressionDisable.beforeActive();
				mpanel.addMenuRenderer("Compression Disable", r_compressionDisable);
			}

			btn = (MenuItemButton) buttons.get("Encryption Enable");
			if (btn instanceof MenuItemButton) {
				r_encryptionEnable = new DefaultUIContextRenderer(btn, "PA_Encryption_Enable_Btn");
				r_encryptionEnable.beforeActive();
				mpanel.addMenuRenderer("Encryption Enable", r_encryptionEnable);
			}

			btn = (MenuItemButton) buttons.get("Encryption Disable");
			if (btn instanceof MenuItemButton) {
				r_encryptionDisable = new DefaultUIContextRenderer(btn, "PA_Encryption_Disable_Btn");
				r_encryptionDisable.beforeActive();
				mpanel.addMenuRenderer("Encryption Disable", r_encryptionDisable);
			}

			btn = (MenuItemButton) buttons.get("Forward Error Correction Enable");
			if (btn instanceof MenuItemButton) {
				r_fecEnable = new DefaultUIContextRenderer(btn, "PA_FEC_Enable_Btn");
				r_fecEnable.beforeActive();
				mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable);
			}

			btn = (MenuItemButton) buttons.get("Forward Error Correction Disable");
			if (btn instanceof MenuItemButton) {
				r_fecDisable = new DefaultUIContextRenderer(btn, "PA_FEC_Disable_Btn");
				r_fecDisable.beforeActive();
				mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable);
			}
		}
	}

	/**
	 * Releases the N-Port group renderer registered in applyRBAC before normal finalization.
	 */
	protected void finalize() throws Throwable {
		r_portGroupConfigBtn.afterDeactive();
		super.finalize();
	}

	public PortTable getTable() {
		return m_portTable;
	}

	/**
	 * On the first call, creates the table panel for the slot, installs the row and header context
	 * menus and the selection listener. On later calls, reloads the existing model in place,
	 * restores the layout, reselects previously selected ports and syncs the tree. Both paths then
	 * schedule a deferred layout restore, apply the Xenon trunking rule and strip unsupported
	 * VE/ICL groups.
	 */
	private void updateGUI(Slot slotObj) {
		if (tablePanel == null) {
			// The VE and ICL flags are handed over only here, when the panel is created; reloads
			// reuse this panel.
			tablePanel = new PortTablePanel(slotObj, isVePortSupport, isICLPortSupport);
			Panel.add(tablePanel, BorderLayout.CENTER);

			// GUI Updated with Slot Information

			m_portTable = tablePanel.getTable();

			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

			// FC layout unless VE is set. The ICL layout is used only when both VE and ICL are
			// set, unlike setBasicMode, where VE wins. The deferred restore below runs later in
			// VE-first order and has the final say.
			if (!isVePortSupport) {
				WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			} else {
				if (isICLPortSupport) {
					WTPreferences.getInstance().restore(m_portTable, "iclport.table");
				} else {
					WTPreferences.getInstance().restore(m_portTable, "veport.table");
				}
			}
			if (listener == null) {
				listener = new BTableListener(m_portTable) {

					JMenu defaultMenu = null;

					// Reuses the action bar's popup, so the row context menu offers the same
					// actions as the bar. The "Default" submenu is removed and rebuilt on every
					// click, so the shared popup never holds two copies.
					protected JPopupMenu buildPopupMenu(MouseEvent event) {
						JPopupMenu popup = null;
						CustomFoldableActionBar topBar = mpanel.getBFoldableActionBar();
						popup = topBar.getPopup();

						if (defaultMenu == null) {
							defaultMenu = this.getDefaultMenu(event);
							defaultMenu.setText("Default");
							popup.add(defaultMenu);
						} else {
							popup.remove(defaultMenu);
							defaultMenu = this.getDefaultMenu(event);
							defaultMenu.setText("Default");
							popup.add(defaultMenu);
						}
						// Removes the customize entry from the default submenu before the popup is
						// shown.
						SwitchVAImpl.removeCustomizeOption(defaultMenu, STR_CUSTOMIZE_MENU);
						return popup;
					}
				};
				m_portTable.installTableContextMenuListener(listener);
			}
			if (headerListener == null) {
				headerListener = new BSortedTableHeaderListener(m_portTable, m_portTable.getTableMenuOptions()) {

					JMenu defaultHeaderMenu = null;

					// Builds a fresh default header menu on every click, strips its customize
					// entry and shows that menu's popup.
					protected javax.swing.JPopupMenu buildPopupMenu(java.awt.event.MouseEvent event) {
						defaultHeaderMenu = getDefaultMenu(event);
						SwitchVAImpl.removeCustomizeOption(defaultHeaderMenu, STR_CUSTOMIZE_MENU);
						return defaultHeaderMenu.getPopupMenu();
					}
				};
				m_portTable.installTableHeaderContextMenuListener(headerListener);
			}

			// Keeps the table's saved selection and the action bar's enabled buttons in step with
			// every selection change.
			m_portTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(mpanel, m_portTable));
		} else {
			m_portTable = tablePanel.getTable();
			// Works on the underlying model, not the sorted view, so the reload goes straight to
			// the slot's data.
			PortTableModel tModel = (PortTableModel) m_portTable.getOriginalModel();
			tModel.loadTableModel(slotObj);
			if (!isVePortSupport) {
				WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			} else {
				if (isICLPortSupport) {
					WTPreferences.getInstance().restore(m_portTable, "iclport.table");
				} else {
					WTPreferences.getInstance().restore(m_portTable, "veport.table");
				}
			}

			// reselect the ports that were selected before the reload
			Vector previousSelectedPorts = m_portTable.getPreviousSelectedRows();

			Port Port_obj = null;

			int colCount = tModel.getColumnCount();
			int rowCount = tModel.getRowCount();
			int selectedPortCount = previousSelectedPorts.size();

			int row = 0;
			Port currentPort;
			boolean selectThisRow = false;

			// Compares every row's port with each previously selected port using equals, and stops
			// at the first match so a row is added only once. Example: with a saved selection {p3,
			// p7} and ten rows, only the rows holding p3 and p7 become selected.
			for (row = 0; row < rowCount; row++) {
				Port_obj = ((Port) ((PortTableModel) m_portTable.getOriginalModel()).getRowObject(row));

				for (int sPort = 0; sPort < selectedPortCount; sPort++) {
					currentPort = (Port) previousSelectedPorts.get(sPort);
					selectThisRow = Port_obj.equals(currentPort);
					if (selectThisRow) {
						m_portTable.addRowSelectionInterval(row, row);
						break;
					}
				} // for each selected Port
			} // for each row in table

			// Menus are enabled from the saved list, even when some of those ports no longer
			// appear in the reloaded table.
			mpanel.setMenuItemsBasedOnPorts(previousSelectedPorts);

			// When the left side of the split pane is the tree view, its node for this slot is
			// selected so the tree matches the table.
			if (slotObj != null) {
				PortSplitPane portSplitPane = PortSplitPane.getInstance();
				JComponent comp = (JComponent) portSplitPane.getLeftComponent();

				if (comp instanceof TreeVAImpl) {
					((TreeVAImpl) comp).selectNode(slotObj);
				}
			}

		}

		// Runs after pending events, including the reload above, so this layout restore and
		// repaint are the last to apply. Its key order is VE, then ICL, then FC.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (m_portTable != null) {
					if ((isVePortSupport)) {
						WTPreferences.getInstance().restore(m_portTable, "veport.table");
					} else {
						if (isICLPortSupport) {
							WTPreferences.getInstance().restore(m_portTable, "iclport.table");
						} else {
							WTPreferences.getInstance().restore(m_portTable, "fcport.table");
						}

					}

					m_portTable.updateUI();
				}
			}
		});

		// On a slot that reports Xenon support, both trunking buttons are disabled after each
		// update.
		if (slotObj.isXenonSupported()) {
			mpanel.setButtonEnabled("Trunking Enable", false);
			mpanel.setButtonEnabled("Trunking Disable", false);
		}

		setVEPortsButtonStatus();
		removeICLPortUnSupportedComponent();
	}

	/**
	 * Only for VE ports: removes the Speed Combination button, drops whole button groups from the
	 * bar by case-insensitive name, removes the matching entries from the bar's popup and then
	 * tidies separators for the current mode.
	 */
	private void setVEPortsButtonStatus() {

		if (isVePortSupport) {
			mpanel.removeButton("Speed Combination");

			CustomFoldableActionBar topBar = mpanel.getBFoldableActionBar();
			int comps = topBar.getComponentCount();
			// getComponents returns a copy of the component array, so removing groups inside the
			// loop does not shift the entries still to be visited.
			Component[] topBarList = topBar.getComponents();

			for (int i = 0; i < comps; i++) {

				if (topBarList[i] instanceof BPanel) {
					if (topBarList[i].getName().equalsIgnoreCase("QoS") || topBarList[i].getName().equalsIgnoreCase("CSCTL")
							|| topBarList[i].getName().equalsIgnoreCase("Compression") || topBarList[i].getName().equalsIgnoreCase("Encryption")
							|| topBarList[i].getName().equalsIgnoreCase("Forward Error Correction") || topBarList[i].getName().equalsIgnoreCase("Trunking")
							|| topBarList[i].getName().equalsIgnoreCase("F-Port") || topBarList[i].getName().equalsIgnoreCase("NPIV")
							|| topBarList[i].getName().equalsIgnoreCase("Beacon")) {

						topBar.remove(topBarList[i]);

					}
				}
			}

			mpanel.removeMenuFromPopup("QoS Enable");
			mpanel.removeMenuFromPopup("QoS Disable");
			mpanel.removeMenuFromPopup("CSCTL Enable");
			mpanel.removeMenuFromPopup("CSCTL Disable");
			mpanel.removeMenuFromPopup("Compression Enable");
			mpanel.removeMenuFromPopup("Compression Disable");
			mpanel.removeMenuFromPopup("Forward Error Correction Enable");
			mpanel.removeMenuFromPopup("Forward Error Correction Disable");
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

			JPopupMenu topBarPopup = topBar.getPopup();
			mpanel.removeExtraSeperator(topBarPopup, basicMode);

		}
	}

	/**
	 * Only for ICL ports: removes the PID bind, Edit Configuration and Speed Combination buttons
	 * and hides Port Swap, then removes the same kind of group panels and popup entries as the VE
	 * path and tidies separators.
	 */
	private void removeICLPortUnSupportedComponent() {
		if (isICLPortSupport) {

			mpanel.removeButton("PID Bind");
			mpanel.removeButton("PID Un-Bind");
			mpanel.removeButton("Edit Configuration");
			mpanel.removeButton("Speed Combination");
			mpanel.setButtonVisible("Port Swap", false);
			CustomFoldableActionBar topBar = mpanel.getBFoldableActionBar();
			int comps = topBar.getComponentCount();
			Component[] topBarList = topBar.getComponents();
			for (int i = 0; i < comps; i++) {

				if (topBarList[i] instanceof BPanel) {
					if (topBarList[i].getName().equalsIgnoreCase("QoS") || topBarList[i].getName().equalsIgnoreCase("CSCTL")
							|| topBarList[i].getName().equalsIgnoreCase("Compression") || topBarList[i].getName().equalsIgnoreCase("Encryption")
							|| topBarList[i].getName().equalsIgnoreCase("Trunking") || topBarList[i].getName().equalsIgnoreCase("F-Port")
							|| topBarList[i].getName().equalsIgnoreCase("NPIV") || topBarList[i].getName().equalsIgnoreCase("Beacon")) {

						topBar.remove(topBarList[i]);

					}
				}
			}
			mpanel.removeMenuFromPopup("QoS Enable");
			mpanel.removeMenuFromPopup("QoS Disable");
			mpanel.removeMenuFromPopup("CSCTL Enable");
			mpanel.removeMenuFromPopup("CSCTL Disable");
			mpanel.removeMenuFromPopup("Compression Enable");
			mpanel.removeMenuFromPopup("Compression Disable");
			mpanel.removeMenuFromPopup("Forward Error Correction Enable");
			mpanel.removeMenuFromPopup("Forward Error Correction Disable");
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
			JPopupMenu topBarPopup = topBar.getPopup();
			mpanel.removeExtraSeperator(topBarPopup, basicMode);

		}
	}

	/**
	 * returns the visual representation of this View.
	 */
	public JComponent getComponent() {
		// Requires m_slotObj to be set by setModel. Builds or reloads the table, subscribes to the
		// slot's changes (removeNotify undoes this), restarts the shared refresh controller and
		// sets a 200 by 100 minimum size.
		updateGUI(m_slotObj);
		m_slotObj.addModelChangeListener(this);
		// Same refresh call as restartRefresher.
		FCTabRefreshController.getInstance().generalTab(null);
		setMinimumSize(new Dimension(200, 100));
		return this;
	}

	/**
	 * Set the model instance for this View.
	 * 
	 * @param model The model object can be of any type. For example the tree
	 *              nodes can give the associated model to the view as an
	 *              Object, which is then interrogated by the view (with
	 *              instanceof operators etc) to determine what view state
	 *              to set up for that model object.
	 */
	public void setModel(Object model) {
		// A null or non-Slot argument is ignored, and the previous slot is kept.
		if (model != null && model instanceof Slot) {
			m_slotObj = (Slot) model;
		}

	}

	public Slot getSlot() {
		return m_slotObj;
	}

	/**
	 * Gives other classes the action bar panel held in the static field.
	 */
	public static MenuItemPanel getMenuItemPanel() {
		return mpanel;
	}

	public String toString() {
		return "Slot";
	}

	/**
	 * Turns each selection change into a list of Port objects. The list is saved on the table so
	 * updateGUI can reselect those ports after a reload, and it drives which buttons are enabled.
	 */
	class TableSelectionListener implements ListSelectionListener {

		private MenuItemPanel m_menuItemPanel;
		private PortTable m_table;

		public TableSelectionListener(MenuItemPanel menuItemPanel, PortTable table) {

			this.m_menuItemPanel = menuItemPanel;
			this.m_table = table;
		}

		/**
		 * The port list is saved on every event, but menus are updated only once adjusting ends.
		 * Example: dragging across rows 2 to 4 fires several adjusting events and only the last
		 * one updates the buttons. An empty selection disables every menu at once, even while
		 * adjusting.
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) {
			Vector selectedPorts = new Vector();

			int[] selRows = m_table.getSelectedRows();

			PortTableModel pModel = (PortTableModel) m_table.getOriginalModel();

			Port portObj = null;

			for (int i = 0; i < selRows.length; i++) {
				portObj = (Port) pModel.getRowObject(selRows[i]);
				selectedPorts.add(portObj);
			}

			m_table.setPreviousSelectedRows(selectedPorts);

			if (selectedPorts.size() > 0) {
				if (!e.getValueIsAdjusting()) {
					m_menuItemPanel.setMenuItemsBasedOnPorts(selectedPorts);
				}

			} else {
				// no ports are selected
				m_menuItemPanel.disableAllMenus();
			}

		}
	}

	/**
	 * A Slot event with a non-blank child class name and type CHANGED only repaints the table
	 * through updateTableUI. Any other event, including one about a model that is not a Slot,
	 * reruns the full updateGUI for the current slot.
	 */
	@Override
	public void modelChanged(ModelChangeEvent event) {

		if (event.getModel() instanceof Slot) {
			// -1 is only a starting value; the event's change type replaces it on the next lines.
			int nChangeType = -1;
			String childClassName = event.getChildClassName();
			nChangeType = event.getChangeType();
			if ((childClassName != null) && (!childClassName.trim().equals("")) && (nChangeType == ModelChangeEvent.EVENT_TYPE_CHANGED)) {
				updateTableUI();
				return;
			}
		}

		updateGUI(m_slotObj);
	}

	/**
	 * Does not reload the model. It rebinds m_portTable, then on the event thread re-enables
	 * buttons from the saved selection and repaints. Requires tablePanel, which exists once
	 * getComponent has run.
	 */
	public void updateTableUI() {
		if (m_slotObj != null) {
			m_portTable = tablePanel.getTable();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (m_portTable != null) {
						mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());
						m_portTable.updateUI();
					}
				}
			});
		}
	}

	/**
	 * Unsubscribes from the slot when the panel leaves its container, matching the subscription
	 * made in getComponent. The super call keeps Swing's normal teardown.
	 */
	public void removeNotify() {
		if (m_slotObj != null) {
			m_slotObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	public void restartRefresher() {
		FCTabRefreshController.getInstance().generalTab(null);
	}

	/**
	 * Posts one blade record to the switch. Example: for slot 3 powering off, the body is
	 * "\n--BEGIN BLADE\nblSlotNum=3\nblBladePower=Off\n--END BLADE". A BrcdException from the post
	 * reaches the error dialog in fastWriteFeatureAction.
	 */
	private void setBladePowerOn(boolean shouldBePowerOn) throws BrcdException {
		String stateS = "blBladePower=On";

		if (!shouldBePowerOn)
			stateS = "blBladePower=Off";

		StringBuffer buff = new StringBuffer();
		int slotNumber = m_slotObj.getSlotNumber();
		buff.append("\n--BEGIN BLADE\n");
		buff.append("blSlotNum=" + slotNumber + "\n");
		buff.append(stateS + "\n");
		buff.append("--END BLADE");
		PostController.getInstance().postData("BladeAdmin", "blade.html", buff.toString(), AdvSwitchFactory.getInstance().getContext());
	}

	/**
	 * Same record format as setBladePowerOn, carrying FCFastwriteFeature=Yes or No for the current
	 * slot number. fastWriteFeatureAction sends it before the power cycle.
	 */
	private void setFeatureEnable(boolean shouldBeOn) throws BrcdException {
		String stateS = "FCFastwriteFeature=Yes";

		if (!shouldBeOn)
			stateS = "FCFastwriteFeature=No";

		StringBuffer buff = new StringBuffer();
		int slotNumber = m_slotObj.getSlotNumber();
		buff.append("\n--BEGIN BLADE\n");
		buff.append("blSlotNum=" + slotNumber + "\n");
		buff.append(stateS + "\n");
		buff.append("--END BLADE");
		PostController.getInstance().postData("BladeAdmin", "blade.html", buff.toString(), AdvSwitchFactory.getInstance().getContext());
	}

}
