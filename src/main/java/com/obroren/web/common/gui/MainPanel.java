/*
 * Builds the port administration panel: a NORTH strip with the DPOD controls or an empty
 * placeholder, and a CENTER MainTabbedPane of split pane singletons (FC, ICL, VE, GigE, DCB,
 * FCoE), each with a port tree on the left and a view adapter on the right. createDefaultGUI and
 * createGUI(slot, port, type) build the tabs and trees, then choose the tab, node and right-hand
 * views. The Basic/Advanced toggle stores the mode in a static flag and pushes it to every
 * ModeAdapter view. modelChanged adds or removes tabs on switch events and resets the policy combo
 * on policy events.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.ToolBarBtnListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.CEEInterfaceSplitPane;
import com.obroren.web.port.view.CEEInterfaceTablePanel;
import com.obroren.web.port.view.CEEInterfaceTreePanel;
import com.obroren.web.port.view.FCoEMainTabPanel;
import com.obroren.web.port.view.FCoESplitPane;
import com.obroren.web.port.view.FCoETrunkTablePanel;
import com.obroren.web.port.view.FCoETrunkTreePanel;
import com.obroren.web.port.view.ICLPortSplitePane;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.PortAdminAutoRefresh;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.web.port.view.VEPortSplitPane;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the main panel for all the GUI components that gets added to the
 * common frame.
 * 
 */
@SuppressWarnings({ "unchecked", "unused", "rawtypes" })
public class MainPanel extends DocPanel
		implements
			ModelChangeListener,
			PortConstants,
			DCBConstants {

	// One logger shared by every instance and by the inner classes, which log through it.
	private static Logger logger = WTLoggerFactory
			.getLogger(MainPanel.class);

	// Last port that createGUI(int, int, String) located. The slot 0 lookup on a non-chassis
	// switch checks it before deciding how to find the port.
	private Port m_portObj;

	// Created lazily by createPortTree; createTabs treats a null value here as "tabs not built
	// yet" and builds everything only in that case.
	private TreeVAImpl m_portTreeVA = null;
	// Created by createGUI(int, int, String) or gigeTabUpdate through createGigETree; stays null
	// when no GigE tab was ever built.
	private FCIPTreeVA m_gigEPortTreeVA = null;

	// Null until createTabs runs; the tab lookups, restartRefresh and modelChanged all read it.
	private  MainTabbedPane m_tabbedPane = null;

	// Set through setLaunchedFromAdminModule; only the slot 0, non-chassis branch of
	// createGUI(int, int, String) consults it.
	private boolean m_isAdMinModuleLaunch = false;

	// Becomes true once getDPODPanel has created the button and label; until then
	// updateToolBarBtns does nothing, because both widgets are still null.
	private boolean isTBShown = false;
	
	// Row that holds the auto refresh panel, the optional policy combo and the manual refresh
	// panel with the mode button, filled in the constructor.
	private JPanel modePanel = null;
	// The button's label doubles as the mode state: showing ADV_STR means the panel is currently
	// in Basic mode.
	private JButton modeButton = null;
	
	// The button always names the mode it switches to, so these labels are the opposite of the
	// current mode.
	private static final String BASIC_STR = "Show Basic Mode";
	private static final String ADV_STR = "Show Advanced Mode";
	private static final String BASIC_STR_TIP = "Switch to Basic Mode";
	private static final String ADV_STR_TIP = "Switch to Advanced Mode";
	// Static, so every MainPanel and every view reading isCurrentModeIsBasic share one mode; the
	// constructor resets it to true.
	private static boolean currentModeIsBasic =true;

	// Set through setWindow and may be null; setActivity skips progress updates in that case.
	private BProgressWindow progressbarWindow;
	// When true, the create*Tree methods give existing trees the new switch model but skip the
	// updateGUI or getTreePanel call.
	private boolean reload = false;
	// Text built by updateToolBarBtns for the DPOD label when DPOD is dynamic.
	String licenseValue;
	JLabel stateDisplayLbl = null;
	JButton DPODStateBtn = null;
	// Switch fetched once in the constructor; the AG, DPOD and FCoE checks and the switch-level
	// right panes reuse this object, while gigeTabUpdate fetches its own.
	Switch switchObj = null;

	// Permission renderer for the DPOD button, created in getDPODPanel with the
	// "PA_DPOD_Enable_Disable_Action" id.
	private UIContextRenderer r_DPODStateBtn;
	public static boolean isCurrentModeIsBasic() {
		return currentModeIsBasic;
	}

	public static void setCurrentModeIsBasic(boolean currentModeIsBasic) {
		MainPanel.currentModeIsBasic = currentModeIsBasic;
	}

	// Only created when isAGEnabled is true, so addNotify and removeNotify check it for null.
	PolicyRefresher policyRefresher = null;
	JComboBox policyGroupCombo = null;
	// Policy last fetched by setPolicyItem; the combo listener compares the user's choice against
	// its flags to decide what to post.
	PortGroupPolicy pgPolicy = null;
	// Kept in a field so setPolicyItem can detach it while it sets the selection in code, which
	// would otherwise fire a post.
	private ActionListener policyActionListener = null;

	private FCoETrunkTreePanel fcoeTrunkTreeVA = null;
	private FCoETrunkTablePanel fcoETrunkTableVA = null;
	private CEEInterfaceTablePanel ceeInterfaceTableVA = null;
	private CEEInterfaceTreePanel ceeInterfaceTreeVA = null;
	private TreeVAImpl ve_portTreeVA = null;
	private TreeVAImpl treeVAImpl_ICL=null;
	
	// Combo text captured at the start of each combo action; while it is non-null, setPolicyItem
	// leaves the combo selection alone. The listener clears it before posting or before reverting
	// a declined change.
	private String selectedString = null;

	// Supplies both the auto refresh and manual refresh panels; other code reaches it through
	// getAutoRefreshObject.
	private PortAdminAutoRefresh autoRefresh = null;

	// Tab titles that modelChanged and gigeTabUpdate pass to indexOfTab to find tabs to remove,
	// and set on tabs they add.
	private static final String GIGEPORTS = "GigE Ports";
	
	private static final String VEPORTS = "VE / VEx Ports";
	private static final String ICLPORTS = "ICL Ports";

	/**
	 * Default constructor
	 */
	public MainPanel() {
		logger.info("Initializing the port admin main panel");
		// NORTH gets the DPOD strip or an empty panel below; CENTER is filled later by createTabs.
		setLayout(new BorderLayout());
		modePanel = new JPanel();
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// The panel starts in Basic mode, so the button offers the switch to Advanced.
		modeButton = new JButton(ADV_STR);
		modeButton.setToolTipText(ADV_STR_TIP);
		// BoxLayout ignores the BorderLayout constraints passed to add below; the children are
		// laid out left to right in the order they are added.
		modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.LINE_AXIS));
		autoRefresh = new PortAdminAutoRefresh();
		modePanel.add( autoRefresh.getAutoRefreshPanel(), BorderLayout.EAST);
		// getPortGroupPolicyPanel also creates and starts the PolicyRefresher, so with isAGEnabled
		// false no policy polling exists.
		if (switchObj.isAGEnabled()) {
			modePanel.add(getPortGroupPolicyPanel(), BorderLayout.CENTER);
		}
		
		JPanel manualRefreshPanel = autoRefresh.getManualRefreshPanel();
		// The mode button sits inside the manual refresh panel, after the controls
		// PortAdminAutoRefresh put there.
		manualRefreshPanel.add(modeButton);
		modePanel.add(manualRefreshPanel, BorderLayout.WEST);
		
		modePanel.add(Box.createHorizontalStrut(10));
		// The DPOD row is wrapped in a borderless scroll pane; horizontal glue after the DPOD
		// panel keeps the controls at the left edge.
		if(switchObj.isDPODSupported()){
			JPanel eastPanel = new JPanel();
			eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.LINE_AXIS));
			eastPanel.add(getDPODPanel());
			eastPanel.add(Box.createHorizontalGlue());
			JScrollPane scroll = new JScrollPane(eastPanel);
			scroll.setBorder(BorderFactory.createEmptyBorder());
			add(scroll, BorderLayout.NORTH);
		}else{
			add(new JPanel(), BorderLayout.NORTH);
		}
		// Resets the shared static flag so a new panel starts in Basic mode, matching the button
		// label set above.
		setCurrentModeIsBasic(true);
		addChangeModeListener();
	}
	
	public PortAdminAutoRefresh getAutoRefreshObject() {
		return autoRefresh;
	}

	private BPanel getPortGroupPolicyPanel() {
		BPanel panel = new BPanel();
		panel.add(new JLabel("Port Configuration Policy"), BPanel.LABEL_CONSTRAINTS);
		panel.add(Box.createHorizontalStrut(10));
		// Item order and text matter: the listener and setPolicyItem compare against the literal
		// strings "Automatic" and "Advanced".
		policyGroupCombo = new JComboBox();
		policyGroupCombo.addItem("Automatic");
		policyGroupCombo.addItem("Advanced");
		// The combo is disabled when FCoE is enabled or the switch type equals SwType.MACE; the
		// permission renderer below is applied after this.
		if (switchObj.isFCoEEnabled() || (switchObj.getSwitchType() == SwType.MACE.getType())) {
			policyGroupCombo.setEnabled(false);
		}
		new DefaultUIContextRenderer(policyGroupCombo,
				"PA_AG_GUI_Component_Selection").beforeActive();
		// Polls the policy every 15000 ms (15 s); removeNotify pauses this polling and addNotify
		// resumes it.
		policyRefresher = new PolicyRefresher();
		policyRefresher.setPollingPeriod(15000); // 15 secs
		policyRefresher.start();
		// The listener field is still null here, so setting the initial selection fires no policy
		// action; the listener is attached at the end of this method.
		setPolicyItem();
		panel.add(policyGroupCombo, BPanel.LABEL_CONSTRAINTS);
		policyActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectedString = policyGroupCombo.getSelectedItem().toString();
				boolean isAutoPolicyEnable = "Automatic".equals(policyGroupCombo.getSelectedItem().toString());
				// XOR is true only when the choice differs from the current policy. Example:
				// policy auto enabled and user picks Advanced gives true ^ false = true; picking
				// Automatic again gives true ^ true = false and nothing is posted.
				if (pgPolicy.isAutoEnabled() ^ isAutoPolicyEnable) {
					// Only a switch to Automatic asks for confirmation; on No, setPolicyItem puts
					// the combo back to the switch's current policy.
					if (isAutoPolicyEnable && !hasUserConfirmed()) {
						selectedString = null;
						setPolicyItem();
						return;
					}
					selectedString = null;
					StringBuffer requestData = new StringBuffer();
					// Only flags that actually change are sent. Example: auto on, PGRP off, user
					// picks Advanced, giving "isAutoEnabled=0\nisPGRPEnabled=1\n".
					if ("Advanced".equals(policyGroupCombo.getSelectedItem().toString())) {
						if (pgPolicy.isAutoEnabled()) {
							requestData.append("isAutoEnabled=0\n");
						}
						if (!pgPolicy.isPGRPEnabled()) {
							requestData.append("isPGRPEnabled=1\n");
						}
					} else if (isAutoPolicyEnable) {
						if (pgPolicy.isPGRPEnabled()) {
							requestData.append("isPGRPEnabled=0\n");
						}
						if (!pgPolicy.isAutoEnabled()) {
							requestData.append("isAutoEnabled=1");
						}
					}
					final String postingString = getPostingRequest(requestData.toString());
					// The glass pane covers the root pane while the post runs, blocking input
					// until finished hides it again.
					final BlurGlassPane gp = new BlurGlassPane(getRootPane());
					// construct shows the wait cursor and glass pane and performs the post;
					// finished restores the default cursor and hides the glass pane.
					SwingWorker sw = new SwingWorker() {
						public Object construct() {
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							getRootPane().setGlassPane(gp);
							gp.setVisible(true);
							doPost(postingString);
							return null;
						}
						public void finished() {
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							gp.setVisible(false);
						}
					};
					sw.start();
				}
			}
		};
		policyGroupCombo.addActionListener(policyActionListener);
		return panel;
	}
	
	private String getPostingRequest(String data)
	{
		// Wraps the name=value lines in BEGIN/END markers. Example: "isAutoEnabled=1" becomes
		// "--BEGIN\nisAutoEnabled=1\n--END\n".
		StringBuffer sb = new StringBuffer("--BEGIN");
		sb.append("\n");
		sb.append(data);
		sb.append("\n");
		sb.append("--END");
		sb.append("\n");
		return sb.toString();
	}

	// Returns true only if the post, the immediate policy refresh and the AG port reload all
	// finish without throwing; any exception is logged and shown in a dialog, and false is
	// returned.
	private boolean doPost(String message) {
		boolean postSucceeded = false;
		try{
			PostController.getInstance().postData("agportgroup.html", message,
					AdvSwitchFactory.getInstance().getContext());
			postSucceeded = true;
			// Synchronize the port group detail after the post
			policyRefresher.runImmediately();
			// Reloads the AG port details into the switch object from the factory so other views
			// see the new grouping.
			AdvSwitchFactory.getInstance().loadAGPortDetails(AdvSwitchFactory.getInstance().getSwitch(false));
		} catch (Exception e){
			logger.error("Error occurred when requested the page:{0}", e, "agportgroup.html");
			BCloseOptionPane.showCloseOptionDialog(this, e.getMessage(), "Error", 64);
			postSucceeded = false;
		}
		return postSucceeded;

	}

	// Only an explicit Yes returns true; No or closing the dialog returns false.
	private boolean hasUserConfirmed() {
		int result = JOptionPane.showConfirmDialog(this,
				"Existing Access Gateway configurations will be over-written. To save them,\n" +
				"please exit this dialog and perform a config upload from Switch Admin before proceeding.\n" +
				"Do you want to continue?", "Confirm",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		return result == JOptionPane.YES_OPTION;
	}

	private void setPolicyItem() {
		try {
			// Remove the action listener
			policyGroupCombo.removeActionListener(policyActionListener);
			pgPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(
					false);
			// A non-null selectedString means a user choice is being handled, so the selection is
			// not overwritten with the fetched policy.
			if (pgPolicy.isAutoEnabled() && selectedString == null) {
				policyGroupCombo.setSelectedItem("Automatic");
			}else if (selectedString == null){
				policyGroupCombo.setSelectedItem("Advanced");
			}
			//Add action listener
			policyGroupCombo.addActionListener(policyActionListener);
			// Makes policy changes call modelChanged, which routes PortGroupPolicy events straight
			// back into this method.
			pgPolicy.addModelChangeListener(this);
		} catch (Exception e) {
			// Any failure fetching the policy is only logged; the combo keeps whatever selection
			// it had.
			logger.error("Error occurred while setting the policy item:", e);
		}
	}

	public JPanel getDPODPanel(){
		// Set before updateToolBarBtns so that call fills in the button text, action command and
		// label.
		isTBShown = true;
		stateDisplayLbl = new JLabel();
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		DPODStateBtn = new JButton();
		
		updateToolBarBtns();
		btnPanel.add(DPODStateBtn);
		DPODStateBtn.setMnemonic('D');
		Font stateFont = new Font("Arial" ,	Font.BOLD ,	12) ;
		stateDisplayLbl.setFont(stateFont);
		
		stateDisplayLbl.setForeground(Color.BLUE);
		// ToolBarBtnListener receives this panel; the action command set by updateToolBarBtns
		// tells it whether enable or disable was pressed.
		DPODStateBtn.addActionListener(new ToolBarBtnListener(this));
		btnPanel.add(stateDisplayLbl);
		if(DPODStateBtn!= null){
			// Applies the permission for the DPOD action to the button before the panel is
			// returned.
			r_DPODStateBtn = new DefaultUIContextRenderer(DPODStateBtn,
					"PA_DPOD_Enable_Disable_Action");
			r_DPODStateBtn.beforeActive();
		}
		return btnPanel;
	}
	
	// Affects the next create*Tree call for an existing tree: true skips its updateGUI or
	// getTreePanel refresh.
	public void setReload(boolean reload) {
		this.reload = reload;
	}
	
	/**
	 * Handles the switch mode of Basic and Advanced
	 */
	private void addChangeModeListener() {
		modeButton.addActionListener(new ActionListener() {
			// The button label is the only mode state this listener reads: ADV_STR means the panel
			// is in Basic mode now and the press switches it to Advanced.
			public void actionPerformed(ActionEvent e) {
				// Both branches relabel the button and update the mode, the status bar and the
				// tabs; the other branch goes back to Basic through setMode(true).
				if (modeButton.getText().equals(ADV_STR)) {
					modeButton.setText(BASIC_STR);
					modeButton.setToolTipText(BASIC_STR_TIP);
					StatusBar.getPortInstance().setModeText("Advanced");
					setCurrentModeIsBasic(false);
					updateTabs(false);
				} else {
					modeButton.setText(ADV_STR);
					modeButton.setToolTipText(ADV_STR_TIP);
					setMode(true);
				}
				
			}
		});
	}
	
	// The static flag is set before updateTabs because the update*Pane methods read
	// isCurrentModeIsBasic() while rebuilding views.
	public void setMode(boolean isBasic){
		if(isBasic){
			StatusBar.getPortInstance().setModeText("Basic");
			setCurrentModeIsBasic(true);
			updateTabs(true);
		}else{
			StatusBar.getPortInstance().setModeText("Advanced");
			setCurrentModeIsBasic(false);
			updateTabs(false);
		}
	}
	
	
	private void updateTabs(boolean isBasic) {
		// Wait cursor during the rebuild; the finally block restores the default cursor even if a
		// view throws.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Component component = PortSplitPane.getInstance()
					.getRightComponent();
			// When the right side is a tabbed pane, the view for the selected tree node is rebuilt
			// first, then the mode is pushed to every ModeAdapter tab of whatever right pane is
			// now installed.
			if (component instanceof MainTabbedPane) {
				updateFCPortPane(isBasic);
				MainTabbedPane tabPane = (MainTabbedPane) PortSplitPane
						.getInstance().getRightComponent();
				for (int i = 0; i < tabPane.getComponentCount(); i++) {
					if (tabPane.getComponentAt(i) instanceof com.obroren.web.port.view.ModeAdapter) {
						((com.obroren.web.port.view.ModeAdapter) tabPane
								.getComponentAt(i)).setBasicMode(isBasic);
					}
				}
			}
			// Uses the component read before any rebuild above, so a right pane that is itself a
			// ModeAdapter also gets the new mode directly.
			if (component instanceof com.obroren.web.port.view.ModeAdapter) {
				((com.obroren.web.port.view.ModeAdapter) component)
						.setBasicMode(isBasic);
			}

			// ICL, VE, GigE and FCoE panes repeat the FC pattern; GigE and FCoE rebuild their view
			// after the tab loop rather than before it.
			component = ICLPortSplitePane.getInstance()
					.getRightComponent();
			if (component instanceof MainTabbedPane) {
				updateICLPortPane(isBasic);
				MainTabbedPane tabPane = (MainTabbedPane) ICLPortSplitePane.getInstance().getRightComponent();	
				for (int i = 0; i < tabPane.getComponentCount(); i++) {
					if (tabPane.getComponentAt(i) instanceof com.obroren.web.port.view.ModeAdapter) {
						((com.obroren.web.port.view.ModeAdapter) tabPane
								.getComponentAt(i)).setBasicMode(isBasic);
					}
				}
			}
			if (component instanceof com.obroren.web.port.view.ModeAdapter) {
				((com.obroren.web.port.view.ModeAdapter) component)
						.setBasicMode(isBasic);
			}

			component = VEPortSplitPane.getInstance().getRightComponent();
			if (component instanceof MainTabbedPane) {
				updateVEPortPane(isBasic);
				MainTabbedPane tabPane = (MainTabbedPane) VEPortSplitPane
						.getInstance().getRightComponent();
				for (int i = 0; i < tabPane.getComponentCount(); i++) {
					if (tabPane.getComponentAt(i) instanceof com.obroren.web.port.view.ModeAdapter) {
						((com.obroren.web.port.view.ModeAdapter) tabPane
								.getComponentAt(i)).setBasicMode(isBasic);
					}
				}
			}
			if (component instanceof com.obroren.web.port.view.ModeAdapter) {
				((com.obroren.web.port.view.ModeAdapter) component)
						.setBasicMode(isBasic);
			}

			component = FCIPSplitPane.getInstance()
					.getRightComponent();
			if (component instanceof MainTabbedPane) {
				MainTabbedPane tabPane = (MainTabbedPane) FCIPSplitPane
						.getInstance().getRightComponent();
				for (int i = 0; i < tabPane.getComponentCount(); i++) {
					if (tabPane.getComponentAt(i) instanceof com.obroren.web.port.view.ModeAdapter) {
						((com.obroren.web.port.view.ModeAdapter) tabPane
								.getComponentAt(i)).setBasicMode(isBasic);
					}
				}
				updateGigEPortPane(isBasic);
			}
			if (component instanceof com.obroren.web.port.view.ModeAdapter) {
				((com.obroren.web.port.view.ModeAdapter) component)
						.setBasicMode(isBasic);
			}

			component = FCoESplitPane.getInstance()
					.getRightComponent();
			if (component instanceof MainTabbedPane) {
				MainTabbedPane tabPane = (MainTabbedPane) FCoESplitPane
						.getInstance().getRightComponent();
				for (int i = 0; i < tabPane.getComponentCount(); i++) {
					if (tabPane.getComponentAt(i) instanceof com.obroren.web.port.view.ModeAdapter) {
						((com.obroren.web.port.view.ModeAdapter) tabPane
								.getComponentAt(i)).setBasicMode(isBasic);
					}
				}
				updateFCoEPortPane(isBasic);
			}
			if (component instanceof com.obroren.web.port.view.ModeAdapter) {
				((com.obroren.web.port.view.ModeAdapter) component)
						.setBasicMode(isBasic);
			}

			// The DCB pane only has the mode pushed into its tabs; no view is rebuilt and no
			// direct ModeAdapter check follows.
			component = CEEInterfaceSplitPane.getInstance()
					.getRightComponent();
			if (component instanceof MainTabbedPane) {
				MainTabbedPane tabPane = (MainTabbedPane) CEEInterfaceSplitPane
						.getInstance().getRightComponent();
				for (int i = 0; i < tabPane.getComponentCount(); i++) {
					if (tabPane.getComponentAt(i) instanceof com.obroren.web.port.view.ModeAdapter) {
						((com.obroren.web.port.view.ModeAdapter) tabPane
								.getComponentAt(i)).setBasicMode(isBasic);
					}
				}
			}
			// Restarts the refresher of the currently selected main tab so it runs under the new
			// mode.
			restartRefresh(m_tabbedPane);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void updateFCoEPortPane(boolean isBasic) {

		// Nothing is rebuilt unless an FCoETrunk node is selected in the FCoE tree.
		if (!(fcoeTrunkTreeVA.getSelectedObject() instanceof FCoETrunk)) {
			return;
		}
		FCoETrunk obj = (FCoETrunk) fcoeTrunkTreeVA.getSelectedObject();
		// The factory returns a view adapter for the "FCoEMainTabPanel" key and the selected
		// trunk; it gets the mode before its component is installed.
		FCoEMainTabPanel rightCompFCoEPort = (FCoEMainTabPanel) ViewAdapterFactory
				.getInstance().getViewAdapter(
						"FCoEMainTabPanel", obj);
		rightCompFCoEPort.setBasicMode(isBasic);
		FCoESplitPane.getInstance().setRightComponent(
				rightCompFCoEPort.getComponent());
		// Repaint and updateUI make the replaced right component show at once.
		FCoESplitPane.getInstance().getRightComponent().repaint();
		FCoESplitPane.getInstance().updateUI();
	}

	private void updateGigEPortPane(boolean isBasic) {
		// Only a selected GigEPort node causes a rebuild; any other selection leaves the GigE pane
		// as it is.
		if (!(m_gigEPortTreeVA.getSelectedObject() instanceof GigEPort)) {
			return;
		}
		GigEPort gigEPortObj = (GigEPort) m_gigEPortTreeVA.getSelectedObject();
		FCIPMain rightCompGigEPort = (FCIPMain) ViewAdapterFactory
				.getInstance().getViewAdapter("FCIPMain", gigEPortObj);
		// Reads the static flag rather than the parameter; setMode sets the flag first, so both
		// carry the same value when called from there.
		rightCompGigEPort.setBasicMode(isCurrentModeIsBasic());
		rightCompGigEPort.setModel(gigEPortObj);
		FCIPSplitPane.getInstance().setRightComponent(
				rightCompGigEPort.getComponent());
		FCIPSplitPane.getInstance().getRightComponent().repaint();
		FCIPSplitPane.getInstance().updateUI();
	}

	private void updateFCPortPane(boolean isBasic) {
		// Rebuilds the FC port view for the selected tree node, giving it the mode and installing
		// it, then giving the mode and model again and reinstalling it.
		Port portObj = (Port) m_portTreeVA.getSelectedObject();
		PortVAImpl rightCompPort = (PortVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter(
						"PortInfo", portObj);
		rightCompPort.setBasicMode(isCurrentModeIsBasic());
		PortSplitPane.getInstance().setRightComponent(
				rightCompPort.getComponent());
		rightCompPort.setBasicMode(isBasic);
		rightCompPort.setModel(portObj);
		PortSplitPane.getInstance().setRightComponent(
				rightCompPort.getComponent());
		PortSplitPane.getInstance().getRightComponent().repaint();
		PortSplitPane.getInstance().updateUI();
	}

	private void updateVEPortPane(boolean isBasic) {
		// Same sequence as updateFCPortPane, on the VE tree and pane with VE port support switched
		// on in the view.
		Port portObj = (Port) ve_portTreeVA.getSelectedObject();
		PortVAImpl rightCompPort = (PortVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter(
						"PortInfo", portObj);
		rightCompPort.setVEPortsSupport(true);
		rightCompPort.setBasicMode(isCurrentModeIsBasic());
		VEPortSplitPane.getInstance().setRightComponent(
				rightCompPort.getComponent());
		rightCompPort.setBasicMode(isBasic);
		rightCompPort.setModel(portObj);
		VEPortSplitPane.getInstance().setRightComponent(
				rightCompPort.getComponent());
		VEPortSplitPane.getInstance().getRightComponent().repaint();
		VEPortSplitPane.getInstance().updateUI();
	}
	
	private void updateICLPortPane(boolean isBasic) {
		// Same sequence as updateFCPortPane, on the ICL tree and pane with ICL port support
		// switched on in the view.
		Port portObj = (Port) treeVAImpl_ICL.getSelectedObject();
		PortVAImpl rightCompPort = (PortVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter(
						"PortInfo", portObj);
		rightCompPort.setICLPortsSupport(true);
		rightCompPort.setBasicMode(isCurrentModeIsBasic());
		ICLPortSplitePane.getInstance().setRightComponent(
				rightCompPort.getComponent());
		rightCompPort.setBasicMode(isBasic);
		rightCompPort.setModel(portObj);
		ICLPortSplitePane.getInstance().setRightComponent(
				rightCompPort.getComponent());
		ICLPortSplitePane.getInstance().getRightComponent().repaint();
		ICLPortSplitePane.getInstance().updateUI();
		
	}
	
	public void createFCRPanel(){
		
	}

	/**
	 * Creates the tabs for FC Port, Gig-E port and CEE
	 */
	public void createTabs() {
		logger.info("Creating the port admin tabs");
		// Tabs and trees are built only once; later calls return at once because createPortTree
		// leaves m_portTreeVA non-null.
		if (m_portTreeVA == null) {
			ArrayList list = new ArrayList();

			logger.debug("Creating the FC tree panel");
			setActivity("Creating FC Tree Panel", progressbarWindow);
			// List order fixes tab indexes: FC is always 0 and ICL, when present, is 1, which
			// createGUI relies on when it selects index 1 for ICL ports.
			list.add(PortSplitPane.getInstance());
			boolean isGIGEVisible = false;
			boolean isICLVisible = false;
			boolean isVEVisible = false;
			setActivity("Operating on Switch Data", progressbarWindow);
			Switch filterSwitch = AdvSwitchFactory.getInstance()
					.getADFilterSwitch(true);

			if (filterSwitch.hasICLPortsPresent()) {
				logger.debug("Adding ICL-Ports Data");
				setActivity("Adding ICL-Ports Data", progressbarWindow);
				list.add(ICLPortSplitePane.getInstance());
				isICLVisible = true;
			}			
			
			if (filterSwitch.isVEPortsPresent()) {
				logger.debug("Adding VE-Ports Data");
				setActivity("Adding VE-Ports Data", progressbarWindow);
				list.add(VEPortSplitPane.getInstance());
				isVEVisible = true;
			}
			
			// The GigE tab is added only when GigE ports exist and fast write is not enabled on
			// all slots.
			if (filterSwitch.hasGigePorts()
					&& (!filterSwitch.isFastWriteEnabledOnAllSlots())) {
				logger.debug("Adding GigE Data");
				setActivity("Adding GigE Data", progressbarWindow);
				list.add(FCIPSplitPane.getInstance());
				isGIGEVisible = true;
			}
			// DCB and FCoE tabs appear together when FCoE is enabled and either VF is off or this
			// is the default switch. Example: VF on but not default switch means neither tab.
			if (filterSwitch.isFCoEEnabled()
					&& ((!filterSwitch.isVFEnabled()) || (filterSwitch
							.isVFEnabled() && filterSwitch.isDefaultSwitch()))) {
				logger.debug("Adding the {0} data", "DCB Interface");
				setActivity("Adding DCB Interface Data", progressbarWindow);
				list.add(CEEInterfaceSplitPane.getInstance());
				logger.debug("Adding the FCoE Trnk interface data");
				setActivity("Adding FCoE Port Data", progressbarWindow);
				list.add(FCoESplitPane.getInstance());
			}

			// MainTabbedPane is built from the list; the change listener restarts refreshers
			// whenever the user picks another tab.
			m_tabbedPane = new MainTabbedPane(list);
			m_tabbedPane.addChangeListener(new MainTabPaneChangeListener());
			// Permissions are applied after m_tabbedPane is assigned, because the read-only and
			// no-access renderers look up tab indexes in it.
			updateRBAC(list);
			add(m_tabbedPane, BorderLayout.CENTER);

			// Trees are created only for tabs actually added above, and each left component is
			// installed once.
			if (m_portTreeVA == null) {
				createPortTree();
			}
			if (treeVAImpl_ICL == null && isICLVisible){
				createICLPortTree();
			}
			if (ve_portTreeVA == null && isVEVisible){
				createVEPortTree();
			}
			
			if (m_gigEPortTreeVA == null && isGIGEVisible) {
				createGigETree();
			}

			if (filterSwitch.isFCoEEnabled()
					&& ((!filterSwitch.isVFEnabled()) || (filterSwitch
							.isVFEnabled() && filterSwitch.isDefaultSwitch()))) {
				if (ceeInterfaceTreeVA == null) {
					logger.debug("Adding the {0} tree", "DCB Interface");
					createCeeTree();
				}
				if (fcoeTrunkTreeVA == null) {
					logger.debug("Adding the FCoE Ports tree");
					createFCoETrunkTree();
				}
			}
		}
	}

	private void updateRBAC(Collection components) {
		Iterator it = components.iterator();
		while (it.hasNext()) {
			Object val = it.next();
			// Each split pane kind maps to its own restriction id; the matching renderer is
			// created and beforeActive is called on it.
			if (val instanceof CEEInterfaceSplitPane) {
				applyRBAC(CEEInterfaceSplitPane.getInstance(),
						"SA_CEE_Panel").beforeActive();
			}
			if (val instanceof PortSplitPane) {
				applyRBAC(PortSplitPane.getInstance(),
						"SV_FCPort_Management").beforeActive();
			}
			if (val instanceof FCoESplitPane) {
				applyRBAC(FCoESplitPane.getInstance(),
						"SV_FCoEPort_Management").beforeActive();
			}
			if (val instanceof FCIPSplitPane) {
				applyRBAC(FCIPSplitPane.getInstance(),
						"SV_GigEPort_Management").beforeActive();
			}
			if (val instanceof VEPortSplitPane) {
				applyRBAC(VEPortSplitPane.getInstance(),
						"SV_VE_VEXPort_Management").beforeActive();
			}
			if (val instanceof ICLPortSplitePane) {
				applyRBAC(ICLPortSplitePane.getInstance(),
						"SV_ICLPort_Management").beforeActive();
			}
		}
	}

	private UIContextRenderer applyRBAC(final JSplitPane sp,
			String restrictionId) {
		// The renderer only acts on read-only and no-access states; state listeners and the other
		// views are left empty.
		return new AbstractUIContextRenderer(sp, restrictionId) {

			public void addStateChangeListener() {
			}

			public void removeStateChangeListener() {
			}

			public void renderReadOnlyView() {
				// indexOfComponent gives -1 when the pane is not a tab, and the enable call is
				// then skipped; read-only keeps the tab enabled with a read-only tooltip.
				int index = m_tabbedPane.indexOfComponent(getComponent());
				if (index != -1) {
					m_tabbedPane.setEnabledAt(index, true);
				}
				DefaultUIContextRenderer.attachPermissionInToolTip(
						(JComponent) getComponent(),
						DefaultUIContextRenderer.ReadOnly_Tip);
			}

			public void renderNoAccessView() {
				// No access disables the tab, so the user cannot open it, and adds the no-access
				// tooltip.
				int index = m_tabbedPane.indexOfComponent(getComponent());
				if (index != -1) {
					m_tabbedPane.setEnabledAt(index, false);
				}
				DefaultUIContextRenderer.attachPermissionInToolTip(
						(JComponent) getComponent(),
						DefaultUIContextRenderer.NoAccess_Tip);
			}

			public void renderInvisibleView() {

			}

			public void renderFullAccessView() {

			}

			public void renderFilterNeededView() {

			}
		};

	}

	/**
	 * Creates the FC port tree information
	 */
	private void createPortTree() {
		// The first call creates the FC tree adapter ("FCTreeInfo") and installs it on the left;
		// later calls give it the current filter switch and, unless reload is set, refresh it.
		Switch filterSwitch = AdvSwitchFactory.getInstance().getADFilterSwitch(
				false);
		setActivity("Loading FC Port Tree Information", progressbarWindow);
		if (m_portTreeVA == null) {
			m_portTreeVA = (TreeVAImpl) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCTreeInfo",
							filterSwitch);
			PortSplitPane.getInstance().setLeftComponent(
					m_portTreeVA.getComponent());
		} else {
			m_portTreeVA.setModel(filterSwitch);
			if (!reload) {
				m_portTreeVA.updateGUI(filterSwitch);
			}
		}
		setActivity("Loading FC Port Tree Done", progressbarWindow);
	}
	
	private void createVEPortTree() {
		Switch filterSwitch = AdvSwitchFactory.getInstance().getADFilterSwitch(
				false);
		setActivity("Loading VE Port Tree Information", progressbarWindow);
		// Uses the same "FCTreeInfo" adapter key as the FC tree; the VE support flag makes it a VE
		// tree.
		if (ve_portTreeVA == null) {
			ve_portTreeVA = (TreeVAImpl) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCTreeInfo",
							filterSwitch);
			ve_portTreeVA.setVEPortsSupport(true);
			VEPortSplitPane.getInstance().setLeftComponent(
					ve_portTreeVA.getComponent());
		} else {
			ve_portTreeVA.setModel(filterSwitch);
			if (!reload) {
				ve_portTreeVA.updateGUI(filterSwitch);
			}
		}
		setActivity("Loading VE Port Tree Done", progressbarWindow);
	}
	
	private void createICLPortTree() {
		Switch filterSwitch = AdvSwitchFactory.getInstance().getADFilterSwitch(
				false);
		setActivity("Loading ICL Port Tree Information", progressbarWindow);
		// Same "FCTreeInfo" key, with the ICL support flag set on the new tree.
		if (treeVAImpl_ICL == null) {
			treeVAImpl_ICL = (TreeVAImpl) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCTreeInfo",
							filterSwitch);
			treeVAImpl_ICL.setICLPortsSupport(true);
			ICLPortSplitePane.getInstance().setLeftComponent(
					treeVAImpl_ICL.getComponent());
		} else {
			treeVAImpl_ICL.setModel(filterSwitch);
			if (!reload) {
				treeVAImpl_ICL.updateGUI(filterSwitch);
			}
		}
		setActivity("Loading VE Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the GigE port tree information
	 */
	private void createGigETree() {
		setActivity("Checking for GiG Port Information", progressbarWindow);
		Switch filterSwitch = AdvSwitchFactory.getInstance().getADFilterSwitch(
				false);

		// GigE ports use the "FCIPTreeInfo" adapter in the FCIP split pane.
		if (m_gigEPortTreeVA == null) {
			m_gigEPortTreeVA = (FCIPTreeVA) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCIPTreeInfo",
							filterSwitch);
			FCIPSplitPane.getInstance().setLeftComponent(
					m_gigEPortTreeVA.getComponent());
		} else {
			m_gigEPortTreeVA.setModel(filterSwitch);
			if (!reload) {
				m_gigEPortTreeVA.updateGUI(filterSwitch);
			}
		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the CEE tree information
	 */
	private void createCeeTree() {
		setActivity("Checking forDCB InterfaceInformation", progressbarWindow);
		Switch filterSwitch = AdvSwitchFactory.getInstance().getADFilterSwitch(
				false);

		// Model is set right after creation here; with reload false, an existing tree refreshes
		// through getTreePanel rather than updateGUI.
		if (ceeInterfaceTreeVA == null) {
			ceeInterfaceTreeVA = (CEEInterfaceTreePanel) ViewAdapterFactory
					.getInstance().getViewAdapter(
							"CEETreeInfo",
							filterSwitch);
			ceeInterfaceTreeVA.setModel(filterSwitch);
			CEEInterfaceSplitPane.getInstance().setLeftComponent(
					ceeInterfaceTreeVA.getComponent());
		} else {
			ceeInterfaceTreeVA.setModel(filterSwitch);
			if (!reload) {
				ceeInterfaceTreeVA.getTreePanel();
			}
		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the FCoE Trunk tree information
	 */
	private void createFCoETrunkTree() {
		Switch filterSwitch = AdvSwitchFactory.getInstance().getADFilterSwitch(
				false);
		setActivity("Loading FCoE Trunk Tree Information", progressbarWindow);
		// Same pattern as createCeeTree, using the "FCoETreeInfo" adapter and the FCoE split pane.
		if (fcoeTrunkTreeVA == null) {
			fcoeTrunkTreeVA = (FCoETrunkTreePanel) ViewAdapterFactory
					.getInstance().getViewAdapter(
							"FCoETreeInfo",
							filterSwitch);
			fcoeTrunkTreeVA.setModel(filterSwitch);
			FCoESplitPane.getInstance().setLeftComponent(
					fcoeTrunkTreeVA.getComponent());
		} else {
			fcoeTrunkTreeVA.setModel(filterSwitch);
			if (!reload) {
				fcoeTrunkTreeVA.getTreePanel();
			}
		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}

	/**
	 * Creates the defaults GUI components for the given switch instance.
	 * 
	 * @param sw
	 *            The switch for which the GUI components needs to be created.
	 * @throws Exception
	 *             Throws Exception if the action is not successful.
	 */
	public void createDefaultGUI(Switch sw) throws Exception {
		try {
			// A null switch does nothing; any failure is logged and rethrown wrapped in a new
			// Exception.
			if (sw != null) {
				createTabs();
				createGUI(sw);
			}
		} catch (Exception ex) {
			logger.error("Error occurred while creating the default UI", ex);
			throw new Exception(ex);
		}
	}

	/**
	 * Refreshes the progress bar.
	 * 
	 * @param msg
	 *            The message to be shown in the progress bar.
	 * @param window
	 *            Instance of the progress bar.
	 */
	public void setActivity(String msg, BProgressWindow window) {
		// A null window is skipped; otherwise the message is shown and the progress advanced, so
		// each step of a build moves the bar.
		if (window != null) {
			window.setActivity(msg);
			window.increaseProgress();
		}
	}

	/**
	 * This method creates the GUI for the selected node from the tree.
	 * 
	 * @param slot
	 *            The slot number of the selected port.
	 * @param port
	 *            The port number of the selected port.
	 * @param type
	 *            The type of the selected port.
	 */
	public void createGUI(int slot, int port, String type) {
		try {
			logger.info("creating UI => slot: {0}, port={1} ,type={2}", slot,
					port, type);
			setActivity("Obtaining Switch Filtered Data", progressbarWindow);
			Switch filterSwitch = AdvSwitchFactory.getInstance()
					.getADFilterSwitch(true);
			setActivity("Adding Switch Data Listener", progressbarWindow);
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			// Registers this panel for switch events before the tabs are built or refreshed.
			filterSwitch.addModelChangeListener(this);
			Port portObj = null;
			// First call builds tabs and trees; later calls refresh every tree, and each
			// create*Tree call builds a missing tree instead of skipping it.
			if (m_tabbedPane == null) {
				createTabs();
				setActivity("Creating Split Panes", progressbarWindow);
			} else {
				setActivity("Setting Split Panes", progressbarWindow);
				createPortTree();
				createVEPortTree();
				createGigETree();
				createICLPortTree();
				if (filterSwitch.isFCoEEnabled()) {
					createCeeTree();
					createFCoETrunkTree();
				}
			}

			setActivity("Indentifying Port Type", progressbarWindow);
			// Every type except "GigE-Port" goes through this branch, including "TE-Port" and
			// "FCOE-Port", before their own blocks below run.
			if (!type.equalsIgnoreCase("GigE-Port")) {
				m_tabbedPane.setSelectedIndex(0);
				// Slot 0 on a chassis-based switch leaves portObj null, so the switch-level view
				// is shown. Example: first admin module launch with slot 0, port 0 also gives
				// null, since m_portObj is still null there.
				if (slot == 0) {
					if (!filterSwitch.isChassisBased()) {
						if (m_portObj != null) {
							portObj = filterSwitch.getSlot(slot).getPort(port);
						} else if (m_isAdMinModuleLaunch == true) {
							if (port == 0)
								portObj = m_portObj;
							else {
								portObj = filterSwitch.getSlot(slot).getPort(port);
							}
						} else {
							portObj = filterSwitch.getSlot(slot).getPort(port);
						}
					}
				} else {
					portObj = filterSwitch.getSlot(slot).getPort(port);
				}
				// No port found falls back to createGUI(Switch), which puts switch-level views in
				// every right pane.
				if (portObj == null) {
					setActivity("Selecting Guardian", progressbarWindow);
					createGUI(filterSwitch);
				}
				if (portObj != null) {
					setActivity("Located Port Object", progressbarWindow);
					m_portObj = portObj;
					// An ICL port selects tab 1 and its slot node in the ICL tree, and the FC pane
					// shows the switch view; other ports select their node in the FC tree.
					if (portObj.getPortKind().equals("ICL")) {
						m_tabbedPane.setSelectedIndex(1);
						treeVAImpl_ICL.selectNode(portObj.getSlot());
						SwitchVAImpl switchVA = (SwitchVAImpl) ViewAdapterFactory
								.getInstance()
								.getViewAdapter(
										"SwitchInfo",
										filterSwitch);
						switchVA.setModel(filterSwitch);
						PortSplitPane.getInstance().setRightComponent(
								switchVA.getComponent());
					} else {
						m_portTreeVA.selectNode(portObj);
						updateICLRightPane();
					}
					// Whatever port was chosen, the GigE, VE and DCB/FCoE right panes are reset to
					// switch-level views.
					SwitchGigEVAImpl switchGigEVA = (SwitchGigEVAImpl) ViewAdapterFactory
							.getInstance().getViewAdapter(
									"GigESwitchInfo",
									filterSwitch);
					switchGigEVA.setModel(filterSwitch);
					FCIPSplitPane.getInstance().setRightComponent(
							switchGigEVA.getComponent());
					updateeVERightPane();
					createCeeTabRightComponent();
				}
			} else if (type.equalsIgnoreCase("GigE-Port")) {
				setActivity("Located GigE Port", progressbarWindow);
				GigEPort gigEPort = filterSwitch.getSlot(slot).getGigEPort(port);
				if (gigEPort != null) {
					setActivity("Selecting Port", progressbarWindow);
					// Selects the last tab for a GigE port, then puts switch-level views in the
					// FC, VE and ICL right panes before selecting the port in the GigE tree.
					int tabIndex = m_tabbedPane.getTabCount() - 1;
					m_tabbedPane.setSelectedIndex(tabIndex);
					m_tabbedPane.revalidate();
					SwitchVAImpl switchGigE = (SwitchVAImpl) ViewAdapterFactory
							.getInstance().getViewAdapter(
									"SwitchInfo",
									filterSwitch);
					switchGigE.setModel(filterSwitch);
					PortSplitPane.getInstance().setRightComponent(
							switchGigE.getComponent());
					SwitchVAImpl switchVE = (SwitchVAImpl) ViewAdapterFactory
							.getInstance().getViewAdapter(
									"SwitchInfo",
									filterSwitch);
					switchVE.setModel(filterSwitch);
					switchVE.setVEPortsSupport(true);
					VEPortSplitPane.getInstance().setRightComponent(
							switchVE.getComponent());
					updateICLRightPane();
					m_gigEPortTreeVA.selectNode(gigEPort);
				}
			}
			if (type.compareToIgnoreCase("TE-Port") == 0) {
				setActivity("Located TE Port", progressbarWindow);
				int tabIndex;
				// Finds the tab titled "DCB Interfaces" by a case-insensitive title match, then
				// selects the TE port's node in the DCB tree.
				for (tabIndex = 0; tabIndex < m_tabbedPane.getTabCount(); tabIndex++) {
					if (m_tabbedPane.getTitleAt(tabIndex)
							.compareToIgnoreCase("DCB Interfaces") == 0) {
						break;
					}
				}
				m_tabbedPane.setSelectedIndex(tabIndex);
				m_tabbedPane.revalidate();
				ceeInterfaceTreeVA.selectTreeNode(slot, port);
				// A fresh FCoE trunk table replaces the FCoE right pane; restartRefresh later
				// reaches its refresher through this field.
				fcoETrunkTableVA = new FCoETrunkTablePanel();
				fcoETrunkTableVA.setModel(filterSwitch);
				FCoESplitPane.getInstance().setRightComponent(
						fcoETrunkTableVA.getComponent());
			}
			if (type.compareToIgnoreCase("FCOE-Port") == 0) {
				setActivity("Located Fcoe Port", progressbarWindow);
				int tabIndex;
				for (tabIndex = 0; tabIndex < m_tabbedPane.getTabCount(); tabIndex++) {
					if (m_tabbedPane.getTitleAt(tabIndex)
							.compareToIgnoreCase("FCoE Trunks") == 0) {
						break;
					}
				}
				m_tabbedPane.setSelectedIndex(tabIndex);
				m_tabbedPane.revalidate();
				// The FCoE tree node is selected by the port number as text.
				fcoeTrunkTreeVA.selectTreeNode(String.valueOf(port));
			}
		} catch (Exception e) {
			logger.error("Error occurred while creaitng port admin UI", e);
			String errorInfo = e.getMessage();
			// Null, empty or "null" messages become "Switch not reachable."; the text is then
			// formatted by ErrorInfo and shown in an error dialog.
			if (errorInfo != null) {
				if (errorInfo.equals("")||errorInfo.equalsIgnoreCase("null")) {
					errorInfo = "Switch not reachable.";
				}
			} else {
				errorInfo = "Switch not reachable.";
			}
			logger.error("Showing the error:{0}", errorInfo);
			Message.show(GUIServices.getInstance().getTopLevelParent(),
					ErrorInfo.getGUIFriendlyString(errorInfo, 40), "Error");
		}
	}

	/**
	 * Returns the instance of the main tabbed panel
	 * @return MainTabbedPane Instance of the main tabbed panel
	 */
	public MainTabbedPane getMainTabbedPane() {
		return m_tabbedPane;
	}

	/**
	 * Overrides method from the DocPanel.
	 * 
	 * @see com.obroren.web.common.DocPanel#getDisplayName()
	 */
	public String getDisplayName() {
		return "Port";
	}

	/**
	 * Returns the tip of the panel.
	 * 
	 * @return String The tip of the panel.
	 */
	public String getTip() {
		return "Port Administration";
	}

	/**
	 * Overrides method from the DocPanel.
	 */
	protected void setDocFromPanel() throws DataFormatException {
	}

	/**
	 * Overrides method from the DocPanel.
	 * 
	 * @see com.obroren.web.common.DocPanel#setPanelFromDoc()
	 */
	public void setPanelFromDoc() {
	}

	/**
	 * This method creates the GUI from scratch.
	 * 
	 * @param sw -
	 *            Instance of the switch.
	 */
	private void createGUI(Switch sw) {
		// Each right pane gets a switch-level view from the factory; VE and ICL views differ only
		// by their support flag.
		SwitchVAImpl switchFcPorts = (SwitchVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter(
						"SwitchInfo", sw);
		switchFcPorts.setModel(sw);
		PortSplitPane.getInstance()
				.setRightComponent(switchFcPorts.getComponent());
		SwitchVAImpl switchVE = (SwitchVAImpl) ViewAdapterFactory.getInstance()
				.getViewAdapter("SwitchInfo", sw);
		switchVE.setModel(sw);
		switchVE.setVEPortsSupport(true);

		VEPortSplitPane.getInstance().setRightComponent(
				switchVE.getComponent());

		SwitchVAImpl switchICL = (SwitchVAImpl) ViewAdapterFactory.getInstance()
				.getViewAdapter("SwitchInfo", sw);
		switchICL.setModel(sw);
		switchICL.setICLPortsSupport(true);

		ICLPortSplitePane.getInstance().setRightComponent(
				switchICL.getComponent());
		
		SwitchGigEVAImpl switchGigE = (SwitchGigEVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter(
						"GigESwitchInfo", sw);
		switchGigE.setModel(sw);
		FCIPSplitPane.getInstance().setRightComponent(
				switchGigE.getComponent());
		// Registers for switch events so modelChanged can add or remove tabs as the switch
		// changes.
		sw.addModelChangeListener(this);
		createCeeTabRightComponent();
	}

	private void createCeeTabRightComponent() {

		// Uses the switch fetched in the constructor and the same FCoE/VF test as createTabs; new
		// table panels are built on every call and kept in fields for restartRefresh.
		if ((switchObj.isFCoEEnabled())
				&& ((!switchObj.isVFEnabled()) || (switchObj.isVFEnabled() && switchObj
						.isDefaultSwitch()))) {
			ceeInterfaceTableVA = new CEEInterfaceTablePanel();
			ceeInterfaceTableVA.setModel(switchObj);
			CEEInterfaceSplitPane.getInstance().setRightComponent(
					ceeInterfaceTableVA.getComponent());

			fcoETrunkTableVA = new FCoETrunkTablePanel();
			fcoETrunkTableVA.setModel(switchObj);
			FCoESplitPane.getInstance().setRightComponent(
					fcoETrunkTableVA.getComponent());
		}
	}

	public void addNotify() {
		// Polling resumes each time the panel joins a displayable hierarchy.
		if (policyRefresher != null) {
			policyRefresher.startPolling();
		}
		super.addNotify();
	}

	public void removeNotify() {
		// Leaving the hierarchy pauses policy polling and destroys every FC tab refresher through
		// FCTabRefreshController.
		if (policyRefresher != null) {
			policyRefresher.stopPolling();
		}
		FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
		super.removeNotify();
	}
	
	private class PolicyRefresher extends AbstractRefresher {

		/**
		 * Each poll refetches the policy with true; failures are only logged, so polling goes on.
		 */
		public void doRefreshTask() {
			try {
				PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
			} catch (Exception e) {
				logger.error(
						"Error occurred in getting the Port group policy info", e);
			}
		}
	}
	/**
	 * Event generated by the model in case of state change. It causes this
	 * panel to be refreshed with latest information
	 */
	public void modelChanged(final ModelChangeEvent evt) {
		// Policy events reset the combo at once, without the isShowing check that switch events
		// need.
		if (evt.getModel() instanceof PortGroupPolicy) {
			setPolicyItem();
			return;
		}
		// Switch events are ignored while the panel is not showing.
		if (isShowing()) {
			final Switch sw = AdvSwitchFactory.getInstance().getADFilterSwitch(
					true);
			// Error events only update the status bar: all errors of the filter switch, or a
			// cleared bar when there are none.
			if (evt.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
				Collection errors = sw.getAllErrors();
				if (errors != null && errors.size() > 0)
					StatusBar.getInstance().setStatusBar(errors);
				else
					StatusBar.getInstance().setStatusBar(null);
				return;
			}
			// Tab changes run later on the event dispatch thread, since events may arrive from
			// other threads.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MainTabbedPane mainTabbedPane = getMainTabbedPane();
					int eventType = evt.getChangeType();
					if (eventType == ModelChangeEvent.EVENT_TYPE_ADD
							|| eventType == ModelChangeEvent.EVENT_TYPE_CHANGED) {
						// Starts at the index of the last tab and grows with each tab added here.
						// Example: three tabs give 2; adding VE makes it 3, the new tab's index.
						int insertInscratch = m_tabbedPane.getTabCount() - 1;
						if (sw.isVEPortsPresent()) {
							if (m_tabbedPane.indexOfTab(VEPortSplitPane
									.getInstance().toString()) < 0) {
								logger.info("Adding VE / VEx Ports tab");
								mainTabbedPane.add(VEPortSplitPane
										.getInstance());
								insertInscratch++;
								mainTabbedPane.setTitleAt(insertInscratch,
										VEPORTS);
								createVEPortTree();
								mainTabbedPane.revalidate();
							}
						}
						gigeTabUpdate();
						
						if (sw.isICLPresent()) {
							if (m_tabbedPane.indexOfTab(ICLPortSplitePane
									.getInstance().toString()) < 0) {
								logger.info("Adding ICL Ports tab");
								mainTabbedPane.add(ICLPortSplitePane
										.getInstance());
								insertInscratch++;
								mainTabbedPane.setTitleAt(insertInscratch,
										ICLPORTS);
								createICLPortTree();
								mainTabbedPane.revalidate();
							}
						}

						if (sw.isFCoEEnabled()
								&& ((!sw.isVFEnabled()) || (sw.isVFEnabled() && sw.isDefaultSwitch()))) {
							if (m_tabbedPane.indexOfTab(CEEInterfaceSplitPane
									.getInstance().toString()) < 0) {
								logger.info("Adding DCB Ports tab");
								mainTabbedPane.add(CEEInterfaceSplitPane
										.getInstance());
								insertInscratch++;
								mainTabbedPane
										.setTitleAt(insertInscratch,
												CEEInterfaceSplitPane
														.getInstance()
														.toString());
								createCeeTree();
							}
							if (m_tabbedPane.indexOfTab(FCoESplitPane
									.getInstance().toString()) < 0) {
								logger.info("Adding TE Ports tab");
								mainTabbedPane.add(FCoESplitPane.getInstance());
								insertInscratch++;
								mainTabbedPane.setTitleAt(insertInscratch,
										FCoESplitPane.getInstance().toString());
								createFCoETrunkTree();
							}
							mainTabbedPane.revalidate();
						}
					}
					// A CHANGED event runs both the add block above and this removal block.
					if (eventType == ModelChangeEvent.EVENT_TYPE_REMOVE
							|| eventType == ModelChangeEvent.EVENT_TYPE_CHANGED) {
						gigeTabUpdate();
						int index;
						if (!sw.isFCoEEnabled()) {
							index = m_tabbedPane.indexOfTab("DCB Interfaces");
							// index > 0 both skips a missing tab (-1) and never removes tab 0, the
							// FC tab.
							if (index > 0) {
								// The FCoE tab follows DCB, so index + 1 is removed first;
								// removing index first would shift FCoE down and the second call
								// would hit the wrong tab.
								mainTabbedPane.remove(index + 1);
								mainTabbedPane.remove(index);
								mainTabbedPane.setSelectedIndex(0);
								mainTabbedPane.revalidate();
							}
						}
						if (!sw.isVEPortsPresent()) {
							index = m_tabbedPane.indexOfTab(VEPORTS);
							if (index > 0) {
								mainTabbedPane.remove(index);
								mainTabbedPane.setSelectedIndex(0);
								mainTabbedPane.revalidate();
							}
						}
						
						if (!sw.isICLPresent()) {
							index = m_tabbedPane.indexOfTab(ICLPORTS);
							if (index > 0) {
								mainTabbedPane.remove(index);
								mainTabbedPane.setSelectedIndex(0);
								mainTabbedPane.revalidate();
							}
						}
					}
					// Refreshes the whole panel after any tab changes.
					MainPanel.this.updateUI();
				}
			});
		}
	}

	public void gigeTabUpdate() {
		// Fetches the switch again rather than using the field set in the constructor.
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
				MainTabbedPane mainTabbedPane = getMainTabbedPane();
				int tabCount = m_tabbedPane.getTabCount();
				int insertInscratch = tabCount - 1;
				// With no GigE ports the GigE tab is removed, if present at index above 0, and the
				// first tab is selected.
				if (!switchObj.hasGigePorts()) {
					int index = m_tabbedPane.indexOfTab(GIGEPORTS);
					if (index > 0) {
						mainTabbedPane.remove(index);
						mainTabbedPane.setSelectedIndex(0);
						mainTabbedPane.revalidate();
					}
				}
		// With GigE ports and no GigE tab, one is appended at the end, titled, and its tree is
		// built.
		if (switchObj.hasGigePorts()
				&& (m_tabbedPane.indexOfTab(FCIPSplitPane.getInstance()
						.toString()) < 0)) {
					logger.info("Adding GigE Ports tab");
					mainTabbedPane.add(FCIPSplitPane.getInstance());
					insertInscratch++;
					mainTabbedPane.setTitleAt(insertInscratch, GIGEPORTS);
					createGigETree();
					mainTabbedPane.revalidate();
		}
		updateUI();
	}
	
	/**
	 * This api sets the boolean variable m_isAdMinModuleLaunch which tells
	 * whether application is launched from Admin Module or not.
	 */

	public void setLaunchedFromAdminModule(boolean arm_isAdMinModuleLaunch) {
		m_isAdMinModuleLaunch = arm_isAdMinModuleLaunch;
	}

	public boolean getLaunchedFromAdminModule() {
		return m_isAdMinModuleLaunch;
	}

	public void setWindow(BProgressWindow progressbarWindow) {
		this.progressbarWindow = progressbarWindow;
	}

	public BProgressWindow getWindow() {
		return progressbarWindow;
	}
	public void updateToolBarBtns() {
		// Does nothing until getDPODPanel has created the button and label.
		if (isTBShown) {
			// When DPOD is not dynamic the button offers enabling; otherwise it offers disabling
			// and the label shows license counts. Example: available 4 and max 24 gives "Available
			// License:4            Total License:24".
			if (!switchObj.isPodDynamic()) {
				DPODStateBtn.setActionCommand("EnableDPOD");
				DPODStateBtn.setText("Enable DPOD");
				stateDisplayLbl.setText("DPOD is disabled.");
				} else {
				DPODStateBtn.setText("Disable DPOD");
				DPODStateBtn.setActionCommand("DisableDPOD");
				String maxLicense = String.valueOf(switchObj.getMaxLicensedPort());
				String usedLicense= null;
				String availableLicense = String.valueOf(switchObj.getAvailableLicense());
				licenseValue ="Available License:"
						 + availableLicense+ "            " + "Total License:" + maxLicense;
				stateDisplayLbl.setText(licenseValue);
				} 
			
		} 
	}
	
	class MainTabPaneChangeListener implements ChangeListener{

		public void stateChanged(ChangeEvent e) {
			// no user logic specified for modifying the selected
			// tab in the main tab.
			MainTabbedPane tabbedComponent = (MainTabbedPane) e
			.getSource();
			// getSelectedIndex gives -1 when no tab is selected; the title then stays empty.
			int selectedIndex = tabbedComponent.getSelectedIndex();
			String selectedTabTitle ="";
			if(selectedIndex!=-1)
			selectedTabTitle = tabbedComponent
					.getTitleAt(selectedIndex);

			if (selectedTabTitle
					.compareToIgnoreCase("DCB Interfaces") == 0) {
			}
			// Each tab switch restarts the refresher of the newly selected tab's right-hand view.
			restartRefresh(tabbedComponent);
		}
		
	}
	private void restartRefresh(MainTabbedPane tabbedComponent){
			// Restarts the refreshers of the view shown on the right of the selected tab
			int indexFCoE = 0;
			int indexCEE = 0;
			Component component = tabbedComponent
					.getSelectedComponent();
			// Only a selected JSplitPane is handled; its right component is checked as a
			// ModeAdapter, as a nested MainTabbedPane whose selected tab is a ModeAdapter, and as
			// an FCoE or CEE table panel.
			if (component instanceof JSplitPane) {
				if (((JSplitPane) component)
						.getRightComponent() instanceof com.obroren.web.port.view.ModeAdapter) {
					((ModeAdapter) (((JSplitPane) component)
							.getRightComponent())).restartRefresher();
				}
				if (((JSplitPane) component)
						.getRightComponent() instanceof MainTabbedPane) {
					MainTabbedPane tabbedPane = (MainTabbedPane) ((JSplitPane) component)
							.getRightComponent();
					Component rightCom = tabbedPane
							.getSelectedComponent();
					if (rightCom instanceof com.obroren.web.port.view.ModeAdapter) {
						((com.obroren.web.port.view.ModeAdapter) rightCom)
								.restartRefresher();
					}

				}

				if (((JSplitPane) component).getRightComponent() instanceof FCoETrunkTablePanel) {
					((FCoETrunkTablePanel) ((JSplitPane) component)
							.getRightComponent()).restartRefresher();
					indexFCoE = 1;

				}

				if (indexFCoE == 1
						&& !(((JSplitPane) component).getRightComponent() instanceof FCoETrunkTablePanel)) {
					if (fcoETrunkTableVA != null) {
						fcoETrunkTableVA.stopRefresher();
						indexFCoE = 0;
					}

				}

				if (((JSplitPane) component).getRightComponent() instanceof CEEInterfaceTablePanel) {
					((CEEInterfaceTablePanel) ((JSplitPane) component)
							.getRightComponent()).restartRefresher();
					indexCEE = 1;

				}

				if (indexCEE == 1
						&& !(((JSplitPane) component).getRightComponent() instanceof CEEInterfaceTablePanel)) {
					if (ceeInterfaceTableVA != null) {
						ceeInterfaceTableVA.stopRefresher();
						indexCEE = 0;
					}

				}

			}
		
	}
	
	private void updateICLRightPane() {
		// Puts a switch-level ICL view, built from the switch fetched in the constructor, in the
		// ICL right pane.
		SwitchVAImpl SVA_ICL = (SwitchVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter(
						"SwitchInfo",
						switchObj);
		SVA_ICL.setModel(switchObj);
		SVA_ICL.setICLPortsSupport(true);
		ICLPortSplitePane.getInstance().setRightComponent(
				SVA_ICL.getComponent());
		

	}
	
	private void updateeVERightPane() {
		// Puts a switch-level VE view, built from the switch fetched in the constructor, in the VE
		// right pane.
		SwitchVAImpl SVA_VE = (SwitchVAImpl) ViewAdapterFactory
				.getInstance().getViewAdapter(
						"SwitchInfo",
						switchObj);
		SVA_VE.setModel(switchObj);
		SVA_VE.setVEPortsSupport(true);
		VEPortSplitPane.getInstance().setRightComponent(
				SVA_VE.getComponent());
	}
}
