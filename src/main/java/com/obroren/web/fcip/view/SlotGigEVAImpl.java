/*
 * Shows the GigE ports of one slot in a table with an action bar above it. It keeps that table in
 * step with the slot model and controls which actions are visible, enabled and permission-checked.
 * setModel stores the slot, and getComponent then builds the panels through updateGUI, registers
 * this view as a model listener, starts the tab refresher and applies the current basic or
 * advanced mode. modelChanged reloads the table on the event thread and restores the previous row
 * selection. removeNotify unregisters the listener. setModel must run before getComponent, because
 * getComponent and the later button and refresh code dereference the stored slot.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SlotGigEVAImpl extends JPanel implements ViewAdapter, ModeAdapter,
		ModelChangeListener {

	/**
	 * Used only to log exceptions thrown while applying RBAC renderers in updateGUI.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(SlotGigEVAImpl.class);
	/**
	 * Stays null until setModel receives a Slot; getComponent, toggleMenuItemButtons and
	 * modelChanged dereference it without a null check.
	 */
	private Slot m_slotObj = null;
	/**
	 * Table panel created on the first updateGUI call and reused afterwards, so the table, its
	 * model and its installed listeners survive later rebuilds.
	 */
	private GigEPortTablePanel panel = null;
	private GigEPortTable m_gigePortTable;
	/**
	 * Replaced with a new toolbar on every updateGUI call; the popup listener and
	 * toggleMenuItemButtons read whichever instance is current when they run.
	 */
	private MenuItemPanel m_menuItemPanel;
	/**
	 * Kept so the previous listener can be detached from the table's selection model before a new
	 * one is attached for the new toolbar.
	 */
	private TableSelectionListener m_selectionListener;
	/**
	 * Starts as basic; setBasicMode compares the new value against this field and reacts only to a
	 * real change.
	 */
	private boolean basicMode = true;
	private BTableListener listener = null;

	/**
	 * Each renderer field holds the RBAC renderer that applyRBAC attaches to one action button,
	 * and stays null if that button is absent from the toolbar's button map.
	 */
	private UIContextRenderer r_viewDetailsBtn;
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_persistDisableBtn;
	private UIContextRenderer r_copperBtn;
	private UIContextRenderer r_opticalBtn;
	// RBac for Inband Mgmt Port...
	private UIContextRenderer inbandEnableBtn;
	private UIContextRenderer inbandDisableBtn;
	private UIContextRenderer r_gigeModeOneBtn;
	private UIContextRenderer r_gigeModeTenBtn;
	private UIContextRenderer r_gigeModeDualBtn;
	private TitledPanel titledPanel;
	private JPanel contentPanel;

	/**
	 * Only the outer layout and the content panel are built here; the table, toolbar and titled
	 * border are added later by updateGUI.
	 */
	public SlotGigEVAImpl() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

	}

	public GigEPortTable getTable() {
		return m_gigePortTable;
	}

	/**
	 * On the first call this builds the table panel; on later calls it reloads the existing model
	 * from the slot and repaints on the event thread. Each call then builds a fresh toolbar, swaps
	 * the selection listener, wraps the content in a titled panel, applies the mode, restores
	 * saved table settings and attaches RBAC renderers.
	 */
	private void updateGUI(Slot slot) {
		// create gigeport table only once
		if (panel == null) {
			panel = new GigEPortTablePanel(slot);
			m_gigePortTable = panel.getTable();
			contentPanel.add(m_gigePortTable.getTableWithCustomHeader(),
					BorderLayout.CENTER);
			updateUI();
		} else {
			// other wise set the data for the table
			m_gigePortTable = panel.getTable();
			((GigEPortTableModel) m_gigePortTable.getOriginalModel()).loadTableModel(slot);

			// The model reload above runs on the caller's thread, so the repaint is posted to the
			// Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_gigePortTable.updateUI();
				}
			});

		}
		if (listener == null) {
			// Installed once per view. The right-click menu reuses the toolbar's popup and appends
			// a "Default" submenu built for the clicked cell.
			listener = new BTableListener(m_gigePortTable) {

				JMenu defaultMenu = null;

				protected JPopupMenu buildPopupMenu(MouseEvent e) {
					JPopupMenu popup = m_menuItemPanel.getBFoldableActionBar()
							.getPopup();
					// The first build adds a separator and the submenu. Later builds remove the
					// previous submenu before adding a new one, so the popup holds only one
					// "Default" entry and one separator.
					if (defaultMenu == null) {
						defaultMenu = getDefaultMenu(e);
						defaultMenu.setText("Default");
						popup.addSeparator();
						popup.add(defaultMenu);
					} else {
						popup.remove(defaultMenu);
						defaultMenu = getDefaultMenu(e);
						defaultMenu.setText("Default");
						popup.add(defaultMenu);
					}
					return popup;
				}
			};
			m_gigePortTable.installTableContextMenuListener(listener);
		}

		// Button names the selection listener may enable once rows are selected. They must match
		// the button-map keys that applyRBAC and toggleMenuItemButtons use.
		ArrayList enabledStr = new ArrayList();
		enabledStr.add("View Details");
		enabledStr.add("Edit Configuration");
		enabledStr.add("Enable Port");
		enabledStr.add("Disable Port");
		enabledStr.add("Persistent Enable");
		enabledStr.add("Persistent Disable");
		enabledStr.add("Media Type Copper");
		enabledStr.add("Media Type Optical");
		enabledStr.add(FCIPStringConstants.ENABLE_BUTTON_TITLE);
		enabledStr.add(FCIPStringConstants.DISABLE_BUTTON_TITLE);
		// This local panel shadows the field of the same name, which is why the table panel is
		// reached through this.panel below.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		// Stored in a static field of PortGeneralVA before the toolbar button list is requested
		// for this slot.
		PortGeneralVA.isISCSISupported = slot.isISCSISupported();
		m_menuItemPanel = new SwitchSlotVAMenuItemPanel(
				PortGeneralVA.getToolBarButtonCreationList("Slot"),
				new GeneralActionListener(this));
		panel.add(m_menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		panel.setBackground(ColorAndFont.LABEL_BAR_BG);
		contentPanel.add(panel, BorderLayout.NORTH);
		// Every toolbar button starts disabled, and only the selection listener enables them as
		// rows are selected.
		m_menuItemPanel.disableAllMenuItemButtonInMap();
		if (m_selectionListener != null) {
			this.panel.getTable().getSelectionModel().removeListSelectionListener(
					m_selectionListener);
		}
		m_selectionListener = new TableSelectionListener(m_menuItemPanel, enabledStr, this.panel
				.getTable(), this.panel.m_tableModel);
		this.panel.getTable().getSelectionModel().addListSelectionListener(
				m_selectionListener);
		
		titledPanel = new TitledPanel(contentPanel,
				"GigE Ports Configuration and Management");
		this.add(titledPanel, BorderLayout.CENTER);
		
		// Visibility changes are posted to the event thread, so they take effect after this method
		// returns.
		toggleMenuItemButtons(basicMode);
		// Restores the saved table settings under the key "gigeport.table", the same key
		// setBasicMode uses after a mode switch.
		WTPreferences.getInstance().restore(m_gigePortTable,
				"gigeport.table");
		
		// An RBAC failure is only logged; the view is still shown, with the buttons as set by the
		// steps above.
		try{
			applyRBAC(m_menuItemPanel.getButtonMap());
		    }catch(Exception e){
		    	logger.error("Error Occurred:", e);
		    }
	}

	/**
	 * Acts only on a transition, so passing the current value does nothing. Switching to advanced
	 * restores table settings before toggling the buttons, while switching to basic toggles first.
	 * On any change, m_gigePortTable must already exist, so updateGUI has to have run.
	 */
	public void setBasicMode(boolean newBasicMode) {
		boolean oldBasicMode = this.basicMode;
		this.basicMode = newBasicMode;
		if (oldBasicMode && !newBasicMode) {
			m_gigePortTable.setBasicMode(false);
			WTPreferences.getInstance().restore(m_gigePortTable,
					"gigeport.table");
			toggleMenuItemButtons(basicMode);
			this.updateUI();
		}
		if (!oldBasicMode && newBasicMode) {
			m_gigePortTable.setBasicMode(true);
			toggleMenuItemButtons(basicMode);
			WTPreferences.getInstance().restore(m_gigePortTable,
					"gigeport.table");
			this.updateUI();
		}

	}

	/**
	 * Runs on the event thread and sets three groups of buttons: the FCIP edit and media buttons,
	 * the inband management buttons and the port-mode buttons. Each group is shown only in
	 * advanced mode and only when its own switch or blade check passes.
	 */
	private void toggleMenuItemButtons(final boolean basicmode) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				// FCIP edit menus are shown only in advanced mode on
				// switch type 83 with FCIP enabled
				boolean isVisiable = ((!basicmode)
						&& FCIPMain.isFCIPFunctionEnabled() && AdvSwitchFactory
						.getInstance().getSwitch(false).getSwitchType() == 83) ? true
						: false;
				m_menuItemPanel.setButtonVisible("Edit Configuration",
						isVisiable);
				m_menuItemPanel.setButtonVisible("Media Type Copper", isVisiable);
				m_menuItemPanel
						.setButtonVisible("Media Type Optical", isVisiable);
				m_menuItemPanel.setButtonVisible("Media Type", isVisiable);

				// For Inband Mgmt Port
		        if ((!basicmode)
						&& GigEUtil.isInbandMgmtSupported(
								m_slotObj.getBladeId(), AdvSwitchFactory
										.getInstance().getSwitch(false)
										.getSwitchType())){
		    	   
		    	   m_menuItemPanel.setButtonVisible(FCIPStringConstants.ENABLE_BUTTON_TITLE, true);
		    	   m_menuItemPanel.setButtonVisible(FCIPStringConstants.DISABLE_BUTTON_TITLE, true);
		    	   m_menuItemPanel.setButtonVisible(FCIPStringConstants.INBAND_BUTTON_TITLE, true);
		           }
		        // Inband menus are visible only in advanced mode when supported
		        isVisiable = ((!basicmode)
						&& GigEUtil.isInbandMgmtSupported(
								m_slotObj.getBladeId(), AdvSwitchFactory
										.getInstance().getSwitch(false)
										.getSwitchType())) ? true : false;
		    	m_menuItemPanel.setButtonVisible(FCIPStringConstants.INBAND_BUTTON_TITLE, isVisiable);
		    	m_menuItemPanel.setButtonVisible(FCIPStringConstants.ENABLE_BUTTON_TITLE, isVisiable);
		        m_menuItemPanel.setButtonVisible(FCIPStringConstants.DISABLE_BUTTON_TITLE, isVisiable);

				// GigE Port Mode Change, only for blade id 75
				isVisiable = ((!basicmode) && (m_slotObj.getBladeId() == 75)) ? true
						: false;
				m_menuItemPanel.setButtonVisible("Mode", isVisiable);
				m_menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_ONE_G_MODE, isVisiable);
				m_menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_TEN_G_MODE, isVisiable);
				m_menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_DUAL_MODE, isVisiable);
				m_menuItemPanel.setButtonEnabled("Mode",isVisiable);
				String[] menuNames = new String[] {FCIPStringConstants.GIGE_ONE_G_MODE,FCIPStringConstants.GIGE_TEN_G_MODE,FCIPStringConstants.GIGE_DUAL_MODE};
				// In basic mode the mode buttons stay hidden, so their enabled state is left
				// unchanged. Example: for a slot in mode "10G", the 1G and dual buttons are
				// enabled and the 10G button is disabled.
				if(!basicmode){
					for(int i=0; i<menuNames.length;i++){
					m_menuItemPanel.setButtonEnabled(menuNames[i], enableDisableGigePortMode(menuNames[i],
							m_slotObj));
					}
				}
			}
		});
	}
	
	/*  Attaches RBAC renderers to the menu item buttons.
	 */
	private void applyRBAC(Map buttonMap) throws Exception {
		// Each lookup below follows the same pattern. A missing key yields null, which fails
		// instanceof, so that button gets no renderer. Buttons that share an action name, such as
		// Enable and Disable Port, are checked against the same permission.
		MenuItemButton menuItemBtn;
		// With a null map no renderer is created and every renderer field stays null.
		if(buttonMap != null){
			menuItemBtn = (MenuItemButton) buttonMap.get("View Details");
			if(menuItemBtn instanceof MenuItemButton){
				r_viewDetailsBtn = new DefaultUIContextRenderer(menuItemBtn,
						"PA_GigE_ViewDetails_Action");
				r_viewDetailsBtn.beforeActive();
				m_menuItemPanel.addMenuRenderer("View Details",
						r_viewDetailsBtn);
			}
			
				
			menuItemBtn = (MenuItemButton) buttonMap
					.get("Edit Configuration");
			if(menuItemBtn instanceof MenuItemButton){
				r_editConfigurationBtn = new DefaultUIContextRenderer(menuItemBtn,
						"PA_GigE_Edit_Action");
				r_editConfigurationBtn.beforeActive();
				m_menuItemPanel.addMenuRenderer("Edit Configuration",
						r_editConfigurationBtn);	
			}
			
			menuItemBtn = (MenuItemButton) buttonMap
					.get("Enable Port");		
			if(menuItemBtn instanceof MenuItemButton){
				r_portEnableBtn = new DefaultUIContextRenderer(menuItemBtn,
						"PA_GigE_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				m_menuItemPanel.addMenuRenderer("Enable Port", r_portEnableBtn);
			}
			menuItemBtn = (MenuItemButton) buttonMap
					.get("Disable Port");
			if(menuItemBtn instanceof MenuItemButton){
				r_portDisableBtn = new DefaultUIContextRenderer(menuItemBtn,
						"PA_GigE_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				m_menuItemPanel.addMenuRenderer("Disable Port",
						r_portDisableBtn);
			}
			menuItemBtn = (MenuItemButton) buttonMap
					.get("Persistent Enable");
			if(menuItemBtn instanceof MenuItemButton){
				r_persistEnableBtn = new DefaultUIContextRenderer(menuItemBtn,
						"PA_GigE_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				m_menuItemPanel.addMenuRenderer("Persistent Enable",
						r_persistEnableBtn);
			}
			menuItemBtn = (MenuItemButton) buttonMap
					.get("Persistent Disable");
			if(menuItemBtn instanceof MenuItemButton){
				r_persistDisableBtn = new DefaultUIContextRenderer(menuItemBtn,
						"PA_GigE_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				m_menuItemPanel.addMenuRenderer("Persistent Disable",
						r_persistDisableBtn);
			}	
			menuItemBtn = (MenuItemButton) buttonMap
					.get("Media Type Copper");
			if(menuItemBtn instanceof MenuItemButton){
				r_copperBtn = new DefaultUIContextRenderer(menuItemBtn,
						"PA_GigE_MediaCopperOptical_Action");
				r_copperBtn.beforeActive();
				m_menuItemPanel.addMenuRenderer("Media Type Copper",
						r_copperBtn);
			}
			menuItemBtn = (MenuItemButton) buttonMap
					.get("Media Type Optical");
			if(menuItemBtn instanceof MenuItemButton){
				r_opticalBtn = new DefaultUIContextRenderer(menuItemBtn,
						"PA_GigE_MediaCopperOptical_Action");
				r_opticalBtn.beforeActive();
				m_menuItemPanel.addMenuRenderer("Media Type Optical",
						r_opticalBtn);
			}

			// RBAC for Inband Mgmt Port
						menuItemBtn = (MenuItemButton) buttonMap.get(FCIPStringConstants.ENABLE_BUTTON_TITLE);
						if(menuItemBtn instanceof MenuItemButton){
							inbandEnableBtn = new DefaultUIContextRenderer(menuItemBtn,
									"PA_GigE_InbandMgmtStatus_Action");
							inbandEnableBtn.beforeActive();
							m_menuItemPanel.addMenuRenderer(FCIPStringConstants.ENABLE_BUTTON_TITLE,
									inbandEnableBtn);
						}
						menuItemBtn = (MenuItemButton) buttonMap.get(FCIPStringConstants.DISABLE_BUTTON_TITLE);
						if(menuItemBtn instanceof MenuItemButton){
							inbandDisableBtn = new DefaultUIContextRenderer(menuItemBtn,
									"PA_GigE_InbandMgmtStatus_Action");
							inbandDisableBtn.beforeActive();
							m_menuItemPanel.addMenuRenderer(FCIPStringConstants.DISABLE_BUTTON_TITLE,
									inbandDisableBtn);
						}
						
						// RBAC for GigE Port mode change
						menuItemBtn = (MenuItemButton) buttonMap.get(FCIPStringConstants.GIGE_ONE_G_MODE);
						if(menuItemBtn instanceof MenuItemButton){
							r_gigeModeOneBtn = new DefaultUIContextRenderer(menuItemBtn,
									"PA_Gige_GigePortMode_Action");
							r_gigeModeOneBtn.beforeActive();
							m_menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_ONE_G_MODE,
									r_gigeModeOneBtn);
						}
						menuItemBtn = (MenuItemButton) buttonMap.get(FCIPStringConstants.GIGE_TEN_G_MODE);
						if(menuItemBtn instanceof MenuItemButton){
							r_gigeModeTenBtn = new DefaultUIContextRenderer(menuItemBtn,
									"PA_Gige_GigePortMode_Action");
							r_gigeModeTenBtn.beforeActive();
							m_menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_TEN_G_MODE,
									r_gigeModeTenBtn);
						}
						menuItemBtn = (MenuItemButton) buttonMap.get(FCIPStringConstants.GIGE_DUAL_MODE);
						if(menuItemBtn instanceof MenuItemButton){
							r_gigeModeDualBtn = new DefaultUIContextRenderer(menuItemBtn,
									"PA_Gige_GigePortMode_Action");
							r_gigeModeDualBtn.beforeActive();
							m_menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_DUAL_MODE,
									r_gigeModeDualBtn);
						}
		}
	}
	

	/**
	 * Order matters here: the table must exist before the mode is applied, and the slot must be
	 * set before any of these calls. Each call registers this view as a listener again.
	 */
	public JComponent getComponent() {
		updateGUI(m_slotObj);
		m_slotObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalTab(m_slotObj);
		boolean isBasic = MainPanel.isCurrentModeIsBasic();
		setBasicMode(isBasic);
		this.setMinimumSize(new Dimension(200, 100));		
		return this;
	}

	/**
	 * Any other model type is ignored, and the previously stored slot is kept.
	 */
	public void setModel(Object model) {
		if (model instanceof Slot) { // supports Blade Model
			m_slotObj = (Slot) model;
		}
	}

	public Slot getSlot() {
		return m_slotObj;
	}

	public String toString() {
		return "Slot";
	}

	/**
	 * Runs on the event thread. Selected ports are captured as row objects, mapping each model
	 * index to its view index so sorting is respected. The model is then reloaded from the slot,
	 * and if the view is showing, the previous selection is restored by equality. Example: if port
	 * B was selected and the reloaded list is [B, C, A], then domain index 0 is mapped to its view
	 * row and that row is selected.
	 */
	public void modelChanged(final ModelChangeEvent mce) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mce.getModel();
				m_gigePortTable.getSelectionModel();
				int[] newRows = m_gigePortTable.getSelectedRows();
				GigEPortTableModel m_tableModel = panel.m_tableModel;
				Vector oldSelected = new Vector();
				ArrayList oldPortsList = m_tableModel.getDomainModel();
				for (int i = 0; i < oldPortsList.size(); i++) {
					if (m_gigePortTable.isRowSelected(m_gigePortTable.getViewIndex(i))) {
						Object port = m_tableModel
								.getRowObject(i);
						oldSelected.add(port);
					}
				}
				// The model is reloaded even when the view is hidden; only the table notification
				// and reselection depend on isShowing.
				m_tableModel.loadTableModel(m_slotObj);
				ArrayList newPortsList = m_tableModel.getDomainModel();
				if (isShowing()) {
					// Update the Visible Table with New updated Table Data.
					((GigEPortTableModel) m_gigePortTable.getOriginalModel()).fireTableDataChanged();

					// For an error event the selection is not restored; the switch's errors go to
					// the status bar instead.
					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
					{
						// If the switch reports no errors, GUIServices performs its own error
						// check and sets the status bar.
						Collection allErrors = m_slotObj.getSwitch().getAllErrors();
						if (allErrors != null && allErrors.size() > 0){
							StatusBar.getInstance().setStatusBar(allErrors);	
						}
						else{
							GUIServices.getInstance()
							.checkSwitchErrorAndSetStatusBar();
						}
						
					} else {
						// Select the rows which were already selected.
						Vector visible = (Vector) oldSelected.clone();

						for (int i = 0; i < visible.size(); i++) {
							boolean f = false;
							for (int j = 0; j < newPortsList.size(); j++) {
								// match by domain index and select the
								// corresponding view row
								if (visible.get(i).equals(
										newPortsList.get(j))) {
									int domainIndex = j;
									int viewIndex = m_gigePortTable
											.getViewIndex(domainIndex);

									m_gigePortTable.addRowSelectionInterval(
											viewIndex, viewIndex);
									updateUI();
									f = true;
								}
							}
							// A port with no match in the reloaded list is dropped from
							// oldSelected. The loop walks the clone, so this removal does not
							// shift its index.
							if (!f) {

								oldSelected.remove(visible.get(i));
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Unregisters the slot listener when the view leaves the component tree; a view whose slot was
	 * never set skips this step.
	 */
	public void removeNotify() {
		if (m_slotObj != null) {
			m_slotObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * Restarts the general-tab refresh for the current slot, and does nothing before setModel has
	 * supplied one.
	 */
	public void restartRefresher() {
		if (m_slotObj != null) {
			FCTabRefreshController.getInstance().generalTab(m_slotObj);
		}
	}

	// Returns false when the slot is already in the mode of the given button
	public boolean enableDisableGigePortMode(String btnName, Slot slot) {
		// Mode strings are compared case-insensitively. A button name matching none of the three
		// constants returns true, and so does a null mode from the slot.
		if (FCIPStringConstants.GIGE_ONE_G_MODE.equals(btnName)) {
			if ("1G".equalsIgnoreCase(slot.getGigeMode()))
				return false;
		} else if (FCIPStringConstants.GIGE_TEN_G_MODE.equals(btnName)) {
			if ("10G".equalsIgnoreCase(slot.getGigeMode()))
				return false;
		} else if (FCIPStringConstants.GIGE_DUAL_MODE.equals(btnName)) {
			if ("Dual".equalsIgnoreCase(slot.getGigeMode()))
				return false;
		}
		return true;
	}
}
