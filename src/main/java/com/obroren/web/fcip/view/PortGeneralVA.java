/*
 * Builds a Swing panel that shows one GigE port's general properties in a table, with a foldable
 * action bar and popup of port commands. getComponent calls createGUI, which rebuilds everything
 * from the current port. It creates the menu panel from getToolBarButtonCreationList and enables
 * each command through isAllowed. It then fills the table from getGigEPortValues, applies
 * basic/advanced visibility in toggleMenuItemButtons, and attaches access renderers in applyRBAC
 * and applyRBACMenuItem. Model change events rebuild or update the view, and removeNotify detaches
 * the listener. menuItemPanel and isISCSISupported are static, so every instance sees the values
 * written by the most recent createGUI.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class PortGeneralVA extends JPanel implements ModelChangeListener,
		ViewAdapter, ModeAdapter {

	/**
	 * Port being displayed; stays null until setModel or createGUI supplies one, and most methods
	 * below dereference it without a null check.
	 */
	private GigEPort m_portObj;

	/**
	 * Overwritten from the port's slot on every createGUI; nothing in this class reads it back.
	 */
	public static boolean isISCSISupported = false;
	/**
	 * Renderers created in applyRBAC and applyRBACMenuItem, each pairing one button or menu item
	 * with an action key string.
	 */
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_portEnableBtn;

	private UIContextRenderer r_portDisableBtn;

	private UIContextRenderer r_persistEnableBtn;

	private UIContextRenderer r_gigeModeOneBtn;
	private UIContextRenderer r_gigeModeTenBtn;
	private UIContextRenderer r_gigeModeDualBtn;

	private UIContextRenderer r_persistDisableBtn;

	private UIContextRenderer r_copperBtn;

	private UIContextRenderer r_opticalBtn;

	private UIContextRenderer inbandEnableBtn;

	private UIContextRenderer inbandDisableBtn;

	/**
	 * Static, so a later createGUI in any instance replaces the panel that toggleMenuItemButtons
	 * and the table's mouse listener of every instance read.
	 */
	private static MenuItemPanel menuItemPanel;

	/**
	 * Starts true; it decides which items toggleMenuItemButtons shows and which row set
	 * getGigEPortValues builds.
	 */
	private boolean basicMode = true;

	private static Logger logger = WTLoggerFactory
			.getLogger(PortGeneralVA.class);

	/**
	 * No port is known yet, so only the layout and size are set here; createGUI builds the content
	 * later.
	 */
	public PortGeneralVA() {
		m_portObj = null;
		setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(350, 350));
	}

	public GigEPort getGigEPortObj() {
		return m_portObj;
	}

	/**
	 * Acts only on a real transition: calling it with the current value does nothing. It needs
	 * menuItemPanel already built by createGUI. The table rows are not rebuilt here, because
	 * getGigEPortValues reads basicMode only during createGUI.
	 */
	public void setBasicMode(boolean mode) {
		boolean old_basicMode = basicMode;
		basicMode = mode;

		if (old_basicMode && !mode) {
			toggleMenuItemButtons(false);
			this.updateUI();
		}

		if (!old_basicMode && mode) {
			toggleMenuItemButtons(true);
			this.updateUI();
		}
	}

	/**
	 * The argument is the basic-mode flag. In basic mode every item below is hidden, and in
	 * advanced mode each group has its own condition. Edit Configuration and Media Type need
	 * switch type 83, the inband group needs GigEUtil.isInbandMgmtSupported for this blade and
	 * switch type, and the Mode group needs blade id 75.
	 */
	private void toggleMenuItemButtons(boolean mode) {
		// This local shadows the field, so the method works only from the argument, which may
		// differ from the field's current value.
		boolean basicMode = mode;
		boolean editConfflag = false;
		if ((!basicMode)
				&& (AdvSwitchFactory.getInstance().getSwitch(false)
						.getSwitchType() == 83)) {
			editConfflag = true;

		} else {
			editConfflag = false;
		}
		// These string keys must equal the titles used in getToolBarButtonCreationList, or
		// setButtonVisible finds no matching button.
		menuItemPanel.setButtonVisible("Edit Configuration", editConfflag);
		menuItemPanel.setButtonVisible("Media Type", editConfflag);
		boolean inbandflag = false;
		// Reads m_portObj.getSlot(), so a port must already be set before this runs.
		if (((!basicMode)
				&& GigEUtil.isInbandMgmtSupported(
						m_portObj.getSlot().getBladeId(),
						AdvSwitchFactory.getInstance().getSwitch(false)
								.getSwitchType()))) {
			inbandflag = true;
		} else {
			inbandflag = false;
		}
		menuItemPanel.setButtonVisible(FCIPStringConstants.INBAND_BUTTON_TITLE,
				inbandflag);
		menuItemPanel
				.setButtonVisible(FCIPStringConstants.ENABLE_BUTTON_TITLE,
						inbandflag);
		menuItemPanel.setButtonVisible(
				FCIPStringConstants.DISABLE_BUTTON_TITLE, inbandflag);

		/**
		 * Striker requirements
		 * */

		boolean enable = false;

		if (!basicMode) {

			if (m_portObj.getSlot().getBladeId() == 75) {
				enable = true;

			} else {
				enable = false;
			}

		}
		menuItemPanel.setButtonVisible("Mode", enable);
		menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_ONE_G_MODE,
				enable);
		menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_TEN_G_MODE,
				enable);
		menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_DUAL_MODE,
				enable);
		/**
		 * End of code for Striker Requirement
		 * */
		menuItemPanel.setButtonEnabled("Mode", false);
		menuItemPanel.setButtonEnabled(FCIPStringConstants.GIGE_ONE_G_MODE,
				false);
		menuItemPanel.setButtonEnabled(FCIPStringConstants.GIGE_DUAL_MODE,
				false);
		menuItemPanel.setButtonEnabled(FCIPStringConstants.GIGE_TEN_G_MODE,
				false);
	}

	/**
	 * Rebuilds the whole panel for the given port. removeAll runs first so that repeated calls
	 * from modelChanged or getComponent do not stack components.
	 */
	public void createGUI(GigEPort ptObj) {
		removeAll();

		m_portObj = ptObj;

		setLayout(new BorderLayout());

		JPanel actionBarPanel = new JPanel();

		actionBarPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		actionBarPanel.setLayout(new BorderLayout());

		isISCSISupported = m_portObj.getSlot().isISCSISupported();

		// Passing an empty pick list leaves the "Button" entry empty, so View Details is not
		// offered here.
		menuItemPanel = new SwitchSlotVAMenuItemPanel(
				getToolBarButtonCreationList(""), 	new GeneralActionListener(this));
		actionBarPanel.add(menuItemPanel, BorderLayout.NORTH);

		add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);

		// isAllowed takes a list of ports, so the single displayed port is wrapped in a
		// one-element list.
		ArrayList<GigEPort> gigePortObjects = new ArrayList<GigEPort>();
		gigePortObjects.add(m_portObj);

		menuItemPanel.setButtonEnabled("Enable Port", menuItemPanel
				.isAllowed("Enable Port", gigePortObjects));

		menuItemPanel.setButtonEnabled("Disable Port", menuItemPanel
				.isAllowed("Disable Port", gigePortObjects));

		menuItemPanel.setButtonEnabled("Persistent Enable", menuItemPanel
				.isAllowed("Persistent Enable", gigePortObjects));

		menuItemPanel.setButtonEnabled("Persistent Disable", menuItemPanel
				.isAllowed("Persistent Disable", gigePortObjects));

		// Runs after the four port and persistent buttons get their states, and before the media
		// and inband items get theirs.
		menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();

		menuItemPanel.setButtonEnabled("Media Type Copper", menuItemPanel
				.isAllowed("Media Type Copper", gigePortObjects));

		menuItemPanel.setButtonEnabled("Media Type Optical", menuItemPanel
				.isAllowed("Media Type Optical", gigePortObjects));

		menuItemPanel.setButtonEnabled(FCIPStringConstants.ENABLE_BUTTON_TITLE,
				menuItemPanel.isAllowed(FCIPStringConstants.ENABLE_BUTTON_TITLE,
						gigePortObjects));

		menuItemPanel.setButtonEnabled(
				FCIPStringConstants.DISABLE_BUTTON_TITLE, menuItemPanel
						.isAllowed(FCIPStringConstants.DISABLE_BUTTON_TITLE,
								gigePortObjects));

		JPanel tablePanel = new JPanel();

		tablePanel.setLayout(new BorderLayout());

		// The table starts with no row names; its rows come from updateData, which gets one
		// Object[][] of label/value pairs.
		String[][] rowNames = {};
		BPropertyTable gigeTable = new BPropertyTable("General", rowNames);

		tablePanel.add(gigeTable, BorderLayout.CENTER);

		Vector<Object[][]> testData = new Vector<Object[][]>();
		testData.add(getGigEPortValues());
		gigeTable.updateData(testData);

		// The popup check runs on both press and release because Swing reports isPopupTrigger on
		// press on some platforms and on release on others.
		gigeTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				if (me.isPopupTrigger()) {
					JPopupMenu jpop = menuItemPanel.getBFoldableActionBar()
							.getPopup();
					// The action bar may have no popup, in which case nothing is shown.
					if (jpop != null)
						jpop.show(((JComponent) me.getSource()), me.getX(), me
								.getY());
				}
			}

			public void mousePressed(MouseEvent me) {
				if (me.isPopupTrigger()) {
					JPopupMenu jpop = menuItemPanel.getBFoldableActionBar()
							.getPopup();
					if (jpop != null)
						jpop.show(((JComponent) me.getSource()), me.getX(), me
								.getY());
				}
			}
		});
		add(tablePanel, BorderLayout.CENTER);
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		// Visibility is applied with the field's current value; getComponent then calls
		// setBasicMode to sync with the main panel's mode.
		toggleMenuItemButtons(basicMode);
		this.updateUI();
		// Any exception from the renderer setup is only logged, so the panel built above stays in
		// place.
		try {
			applyRBAC(menuItemPanel.getButtonMap());
			applyRBACMenuItem(menuItemPanel.getMenuitemMap());
		} catch (Exception e) {

			logger.error("createGUI", new Object[] { e.getMessage() });

		}

	}

	/**
	 * For each known title present in the map, the button is wrapped in a DefaultUIContextRenderer
	 * with an action key, beforeActive is called, and the renderer is registered under the same
	 * title. A missing title gives null, which fails instanceof and is skipped. A value of another
	 * type makes the cast throw ClassCastException, which createGUI logs.
	 */
	private void applyRBAC(Map buttonMap) throws Exception {
		MenuItemButton um_item = null;

		if (buttonMap != null) {
			um_item = (MenuItemButton) buttonMap.get("Enable Port");

			if (um_item instanceof MenuItemButton) {

				// Enable Port and Disable Port share one action key; the persistent pair and the
				// three mode buttons each share their own key.
				r_portEnableBtn = new DefaultUIContextRenderer(um_item, "PA_GigE_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Enable Port", r_portEnableBtn);
			}

			um_item = (MenuItemButton) buttonMap.get("Disable Port");

			if (um_item instanceof MenuItemButton) {

				r_portDisableBtn = new DefaultUIContextRenderer(
						um_item, "PA_GigE_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Disable Port", r_portDisableBtn);
			}

			um_item = (MenuItemButton) buttonMap.get("Persistent Enable");

			if (um_item instanceof MenuItemButton) {

				r_persistEnableBtn = new DefaultUIContextRenderer(
						um_item, "PA_GigE_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Persistent Enable",
						r_persistEnableBtn);
			}

			um_item = (MenuItemButton) buttonMap.get("Persistent Disable");

			if (um_item instanceof MenuItemButton) {

				r_persistDisableBtn = new DefaultUIContextRenderer(
						um_item, "PA_GigE_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Persistent Disable",
						r_persistDisableBtn);
			}

			um_item = (MenuItemButton) buttonMap.get("Persistent Enable");

			if (um_item instanceof MenuItemButton) {

				r_persistEnableBtn = new DefaultUIContextRenderer(
						um_item, "PA_GigE_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Persistent Enable",
						r_persistEnableBtn);
			}

			um_item = (MenuItemButton) buttonMap
					.get(FCIPStringConstants.GIGE_ONE_G_MODE);

			if (um_item instanceof MenuItemButton) {

				r_gigeModeOneBtn = new DefaultUIContextRenderer(um_item, "PA_Gige_GigePortMode_Action");
				r_gigeModeOneBtn.beforeActive();
				menuItemPanel.addMenuRenderer(
						FCIPStringConstants.GIGE_ONE_G_MODE, r_gigeModeOneBtn);
			}
			um_item = (MenuItemButton) buttonMap
			.get(FCIPStringConstants.GIGE_TEN_G_MODE);

	         if (um_item instanceof MenuItemButton) {

				r_gigeModeTenBtn = new DefaultUIContextRenderer(um_item, "PA_Gige_GigePortMode_Action");
				r_gigeModeTenBtn.beforeActive();
				menuItemPanel.addMenuRenderer(
						FCIPStringConstants.GIGE_TEN_G_MODE, r_gigeModeTenBtn);
	         }
			um_item = (MenuItemButton) buttonMap
			.get(FCIPStringConstants.GIGE_DUAL_MODE);

	         if (um_item instanceof MenuItemButton) {

				r_gigeModeDualBtn = new DefaultUIContextRenderer(um_item, "PA_Gige_GigePortMode_Action");
				r_gigeModeDualBtn.beforeActive();
				menuItemPanel.addMenuRenderer(
						FCIPStringConstants.GIGE_DUAL_MODE, r_gigeModeDualBtn);
	         }


		}
	}

	/**
	 * Same pattern as applyRBAC, but for dropdown JMenuItems: the two media type items and the two
	 * inband items, each pair sharing one action key.
	 */
	private void applyRBACMenuItem(Map menuItemMap) throws Exception {
		JMenuItem um_item = null;

		if (menuItemMap != null) {

			um_item = (JMenuItem) menuItemMap.get("Media Type Copper");

			if (um_item instanceof JMenuItem) {

				r_copperBtn = new DefaultUIContextRenderer(um_item,
						"PA_GigE_MediaCopperOptical_Action");
				r_copperBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Media Type Copper", r_copperBtn);
			}

			um_item = (JMenuItem) menuItemMap.get("Media Type Optical");

			if (um_item instanceof JMenuItem) {

				r_opticalBtn = new DefaultUIContextRenderer(um_item,
						"PA_GigE_MediaCopperOptical_Action");
				r_opticalBtn.beforeActive();
				menuItemPanel.addMenuRenderer("Media Type Optical", r_opticalBtn);
			}
			um_item = (JMenuItem) menuItemMap
					.get(FCIPStringConstants.ENABLE_BUTTON_TITLE);

			if (um_item instanceof JMenuItem) {

				inbandEnableBtn = new DefaultUIContextRenderer(
						um_item, "PA_GigE_InbandMgmtStatus_Action");
				inbandEnableBtn.beforeActive();
				menuItemPanel.addMenuRenderer(FCIPStringConstants.ENABLE_BUTTON_TITLE,
						inbandEnableBtn);
			}
			um_item = (JMenuItem) menuItemMap
					.get(FCIPStringConstants.DISABLE_BUTTON_TITLE);

			if (um_item instanceof JMenuItem) {

				inbandDisableBtn = new DefaultUIContextRenderer(
						um_item, "PA_GigE_InbandMgmtStatus_Action");
				inbandDisableBtn.beforeActive();
				menuItemPanel.addMenuRenderer(
						FCIPStringConstants.DISABLE_BUTTON_TITLE, inbandDisableBtn);
			}

		}
	}

	/**
	 * Returns dropdown title to item rows of five strings each, with the first string being the
	 * title used by the visibility, isAllowed and map lookups. LinkedHashMap keeps insertion
	 * order: Button, port, persistent, optional Media Type, inband, optional Mode. pickList must
	 * be non-null, since equals is called on it.
	 */
	public static Map<String, List<String[]>> getToolBarButtonCreationList(
			String pickList) {
		// ====================================================
		// Showing the ToolBar Buttons and Below Menus
		// ====================================================

		ArrayList<String[]> atlb = new ArrayList<String[]>();

		Map<String, List<String[]>> dropdownMenus = new LinkedHashMap<String, List<String[]>>();
		// Only a non-empty pick list adds View Details; an empty one leaves "Button" mapped to an
		// empty list.
		if (!pickList.equals("")) {
			atlb.add(new String[] { "View Details",
					"View Details for the selected GigE Port", "V",
					"viewDetails", "true" });
		}

		String[] enablePort = { "Enable Port", "Enable Port", "E",
				"enablePort", "true" };

		// The fifth value is "false" only for Disable Port; every other row uses "true".
		String[] disablePort = { "Disable Port", "Disable Port", "D",
				"disablePort", "false" };

		String[] persistnetEnable = { "Persistent Enable",
				"Persistent Enable Port", "P", "persistentEnablePort", "true" };

		String[] persistnetDisable = { "Persistent Disable",
				"Persistent Disable Port", "I", "persistentDisablePort", "true" };

		String[] copperType = { "Media Type Copper", "Copper Port", "C", "Copper", "true" };
		String[] opticalType = { "Media Type Optical", "Optical Port", "O", "Optical", "true" };

		String[] inbandEnable = { FCIPStringConstants.ENABLE_BUTTON_TITLE,
				FCIPStringConstants.ENABLE_BUTTON_TITLE, "E",
				FCIPStringConstants.ENABLE_BUTTON_TITLE, "true" };

		String[] inbandDisable = { FCIPStringConstants.DISABLE_BUTTON_TITLE,
				FCIPStringConstants.DISABLE_BUTTON_TITLE, "D",
				FCIPStringConstants.DISABLE_BUTTON_TITLE, "true" };
		
		String[] onegMode = { FCIPStringConstants.GIGE_ONE_G_MODE,
				FCIPStringConstants.GIGE_ONE_G_MODE, "G",
				FCIPStringConstants.GIGE_ONE_G_MODE, "true" };

		String[] tengMode = { FCIPStringConstants.GIGE_TEN_G_MODE,
				FCIPStringConstants.GIGE_TEN_G_MODE, "1",
				FCIPStringConstants.GIGE_TEN_G_MODE, "true" };

		String[] dualMode = { FCIPStringConstants.GIGE_DUAL_MODE,
				FCIPStringConstants.GIGE_DUAL_MODE, "U",
				FCIPStringConstants.GIGE_DUAL_MODE, "true" };

		dropdownMenus.put("Button", atlb);

		ArrayList<String[]> porttogDropdown = new ArrayList<String[]>();
		porttogDropdown.add(enablePort);
		porttogDropdown.add(disablePort);
		dropdownMenus.put(FCIPStringConstants.DROP_BTN_PORT, porttogDropdown);

		ArrayList<String[]> dsRsDropdown = new ArrayList<String[]>();
		dsRsDropdown.add(persistnetEnable);
		dsRsDropdown.add(persistnetDisable);
		dropdownMenus.put(FCIPStringConstants.DROP_BTN_PERSISTENT, dsRsDropdown);

		// Media Type is added only for switch type 83, the same condition toggleMenuItemButtons
		// uses to show it.
		if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83) {

			ArrayList<String[]> mediaDropdown = new ArrayList<String[]>();
			mediaDropdown.add(copperType);
			mediaDropdown.add(opticalType);
			dropdownMenus.put("Media Type", mediaDropdown);
		}

		ArrayList<String[]> inbandStatus = new ArrayList<String[]>();
		inbandStatus.add(inbandEnable);
		inbandStatus.add(inbandDisable);
		dropdownMenus.put(FCIPStringConstants.INBAND_BUTTON_TITLE, inbandStatus);
		
		// The Mode dropdown exists only when GigEUtil.isStrikerBlade is set; otherwise the Mode
		// visibility calls in toggleMenuItemButtons have no such button to act on.
		if (GigEUtil.isStrikerBlade) {
			ArrayList<String[]> gigeModeMenuItems = new ArrayList<String[]>();
			gigeModeMenuItems.add(onegMode);
			gigeModeMenuItems.add(tengMode);
			gigeModeMenuItems.add(dualMode);
			dropdownMenus.put("Mode", gigeModeMenuItems);
		}
		return dropdownMenus;
	}

	/**
	 * Returns a new list of the two media item titles, matching the first strings of the Media
	 * Type rows.
	 */
	public static ArrayList getDropDownButtonCreationList() {

		ArrayList<String> atlb = new ArrayList<String>();

		atlb.add("Media Type Copper");
		atlb.add("Media Type Optical");

		return atlb;
	}

	/**
	 * Builds the label/value rows shown in the table. Switch type 46 gets eight rows, with inband
	 * status and a speed carrying a " Gb/s" suffix. Basic mode, or a blade without inband support,
	 * gets seven rows. Otherwise Media Type and inband status are added, plus Mode when
	 * isStrikerBlade is set.
	 */
	private Object[][] getGigEPortValues() {
		boolean isLicensed = false;
		String license = "No";
		isLicensed = m_portObj.isLicensed();
		if (isLicensed == true) {
			license = "Yes";
		}

		// On a chassis-based switch the slot is prefixed: slot 3 with display port 5 gives "3/5";
		// otherwise just "5".
		String portNumber = GigEUtil.getGigEPortDisplayNumber(m_portObj);
		if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
			portNumber = String.valueOf(m_portObj.getSlotNumber()) + "/"
					+ GigEUtil.getGigEPortDisplayNumber(m_portObj);

		}

		// determine inband status
		String inbandStatusPrompt = null;
		Object[][] gigeport = null;
		if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 46) {
			// Status "1" gives Enabled and "0" gives Disabled; anything else, including null,
			// gives N/A. Calling equals on the literal avoids a NullPointerException on a null
			// status.
			if ("1".equals(m_portObj.getINBANDMgmtPortStatus())) {
				inbandStatusPrompt = "Enabled";
			} else if ("0".equals(m_portObj.getINBANDMgmtPortStatus())) {
				inbandStatusPrompt = "Disabled";
			} else {
				inbandStatusPrompt = "N/A";
			}
			// Example: speed 10 shows as "10 Gb/s" in this branch but as "10" in the others.
			gigeport = new Object[][] { { "Port Number", portNumber },
					{ "MAC Address", m_portObj.getMACAddress() },
					{ "Port Type", m_portObj.getPortType() },
					{ "Port Status", m_portObj.getStatus() },
					{ "Port State", m_portObj.getState() },
					{ "Licensed", license },
					{ "Speed(Gb/s)", String.valueOf(m_portObj.getSpeed())+" Gb/s" },
					{ "Inband Management Status", inbandStatusPrompt },

			};

		} else if (basicMode
				|| !GigEUtil.isInbandMgmtSupported(m_portObj.getSlot()
						.getBladeId(), AdvSwitchFactory.getInstance()
						.getSwitch(false).getSwitchType())) {
			gigeport = new Object[][] { { "Port Number", portNumber },
					{ "MAC Address", m_portObj.getMACAddress() },
					{ "Port Type", m_portObj.getPortType() },
					{ "Port Status", m_portObj.getStatus() },
					{ "Port State", m_portObj.getState() },
					{ "Licensed", license },
					{ "Speed(Gb/s)", String.valueOf(m_portObj.getSpeed()) },
			};

		} else {
			if ("1".equals(m_portObj.getINBANDMgmtPortStatus())) {
				inbandStatusPrompt = "Enabled";
			} else if ("0".equals(m_portObj.getINBANDMgmtPortStatus())) {
				inbandStatusPrompt = "Disabled";
			} else {
				inbandStatusPrompt = "N/A";
			}
			if (GigEUtil.isStrikerBlade) {
				gigeport = new Object[][] { { "Port Number", portNumber },
						{ "MAC Address", m_portObj.getMACAddress() },
						{ "Port Type", m_portObj.getPortType() },
						{ "Port Status", m_portObj.getStatus() },
						{ "Port State", m_portObj.getState() },
						{ "Licensed", license },
						{ "Speed(Gb/s)", String.valueOf(m_portObj.getSpeed()) },
						{ "Media Type", m_portObj.getMediaType() },
						{ "Inband Management Status", inbandStatusPrompt },
						{ "Mode", m_portObj.getSlot().getGigeMode() },

				};
			} else {
				gigeport = new Object[][] {
						{ "Port Number", portNumber },
						{ "MAC Address", m_portObj.getMACAddress() },
						{ "Port Type", m_portObj.getPortType() },
						{ "Port Status", m_portObj.getStatus() },
						{ "Port State", m_portObj.getState() },
						{ "Licensed", license },
						{ "Speed(Gb/s)", String.valueOf(m_portObj.getSpeed()) },
						{ "Media Type", m_portObj.getMediaType() },
						{ "Inband Management Status", inbandStatusPrompt }

				};
			}

		}
		return gigeport;
	}

	/**
	 * Returns the fixed label "General" whatever port is shown.
	 */
	public String toString() {
		return "General";
	}

	/**
	 * Rebuilds the GUI for the current port, so setModel must have supplied one first. It then
	 * registers for model events, starts the periodic refresh for this port, and syncs basic mode
	 * with the main panel.
	 */
	public JComponent getComponent() {
		removeAll();
		createGUI(m_portObj);

		m_portObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalGigETab(m_portObj);
		// Runs after createGUI, whose toggle used the field's old value; setBasicMode re-toggles
		// only if the main panel's mode differs.
		setBasicMode(MainPanel.isCurrentModeIsBasic());

		return this;
	}

	/**
	 * Unregisters from the port when the panel leaves its container, so model events stop reaching
	 * a detached view; super.removeNotify is still required for Swing's own cleanup.
	 */
	public void removeNotify() {
		if (m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * Anything that is not a GigEPort, including null, is ignored and the previous port is kept.
	 */
	public void setModel(Object model) {
		if (model instanceof GigEPort) {
			m_portObj = (GigEPort) model;
		}
	}

	/**
	 * Events are dropped unless the panel is showing at the time the event arrives. The work runs
	 * on the event dispatch thread through invokeLater. Error events update the status bar,
	 * changed events rebuild the GUI, and other types do nothing.
	 */
	public void modelChanged(ModelChangeEvent event) {
		// Copied into a final local so the anonymous Runnable can capture it.
		final ModelChangeEvent eventCopy = event;

		if (isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (eventCopy.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {

						// show the port's own error if it has one
						ErrorInfo ei = m_portObj.getSelfError();
						// The port's own error wins; without one, the switch-wide error check
						// decides the status bar text.
						if (ei != null) {
							ArrayList<String> arr = new ArrayList<String>();
							arr.add(ei.getErrorMessage());
							StatusBar.getInstance().setStatusBar(arr);
						} else {
							GUIServices.getInstance()
									.checkSwitchErrorAndSetStatusBar();
						}
					} else {
						if (eventCopy.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
							createGUI(m_portObj);
						}
					}
				}
			});
		}
	}

	/**
	 * Restarts the refresh for the current port; does nothing if no port has been set yet.
	 */
	public void restartRefresher() {
		if (m_portObj != null) {
			FCTabRefreshController.getInstance().generalGigETab(m_portObj);
		}
	}

	/**
	 * Returns a new list of the two inband item titles, matching the rows of the inband dropdown.
	 */
	public static ArrayList getInbandDropDownButtonCreationList() {

		ArrayList<String> atlb = new ArrayList<String>();

		atlb.add(FCIPStringConstants.ENABLE_BUTTON_TITLE);
		atlb.add(FCIPStringConstants.DISABLE_BUTTON_TITLE);

		return atlb;
	}
}
