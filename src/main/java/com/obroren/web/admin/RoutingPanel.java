/*
 * Builds the switch-admin Routing tab: radio groups for the APT routing policy, Dynamic Load
 * Sharing, In Order Delivery and Loss Less, a tree of per-blade FSPF route and link cost tables
 * beside the selected table, and the shared apply buttons. setPanelFromDoc copies a RoutingDoc
 * into the buttons, rebuilds the tree and a pair of tables for each blade with a positive port
 * count, restores saved column preferences and applies access permissions. setDocFromPanel writes
 * the settings back only where the user has full access, and reset copies values from the backup
 * doc into the working doc and the controls. Each control area is wrapped by a UIContextRenderer
 * whose render call hides, disables or marks it read-only, and a hidden member in each button
 * group lets the no-access views leave every visible choice unselected. RouteActionListener
 * reverts an APT change and warns while the switch is still enabled.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTablePersister;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Implements TreeSelectionListener itself: TreePanel registers this panel on its tree, so
 * valueChanged runs on every tree selection change, including those the panel triggers through
 * setTreeSelection and setDefaultSelection.
 */
public class RoutingPanel extends DocPanel implements SwitchAdminConstantsIf,
		TreeSelectionListener 
{

	private static Logger logger = WTLoggerFactory
			.getLogger(RoutingPanel.class);

	private static final String DISPLAY_NAME = "Routing";

	private static final String DOC_TIP = "Configure Routing Information";

	private static final String ROOT_NAME = "Routing";

	/**
	 * Indexed by table id: Selection constructors without a name take their label from here, so id
	 * 1 shows "FSPF Route" and id 3 "Link Cost"; the code here creates table ids 0, 1 and 3 only.
	 */
	private static final String[] TABLE_NAMES = { "", "FSPF Route",
			"Static Route", "Link Cost" };

	private static final String PortRoute_Msg = "Port Based Routing Policy has the choice of routing path based only on the "
			+ "incoming port and the destination domain. To optimize port-based "
			+ "routing, the Dynamic Load Sharing feature (DLS) can be enabled to "
			+ "balance the load across the available output ports within a domain. "
			+ "All frames received on an ingress port destined for a destination "
			+ "domain are guaranteed to exit the switch in the same order in which "
			+ "they were received.\n\n"
			+ "Note: Require to disable switch first before making change.";

	private static final String ExchangeRoute_Msg = "Exchange Based Routing Policy has the choice of routing path based on the "
			+ "SID, DID and Fibre Channel originator exchange ID (OXID), "
			+ "optimizing path utilization for the best performance. Thus every "
			+ "exchange can take a different path through the fabric. All frames "
			+ "received on an ingress port for a given exchange are guaranteed to "
			+ "exit the switch in the same order in which they were received. "
			+ "Because different paths are chosen for different exchanges, this "
			+ "policy does not maintain the order of frames across exchanges. \n\n"
			+ "Note: Require to disable switch first before making change.\n"
			+ "Note: Exchange-based routing requires the use of DLS; when these "
			+ "policies are in effect, you cannot disable the DLS feature.";
	
	private static final String DeviceRoutr_Msg = "Device Based Routing uses the address of the source and destination devices " +
			"(SID, DID)" +
			"to determine the path inside a switch. Therefore, traffic between different (SID, DID) " +
			"pair will use different path to better utilize the available paths in the system. " +
			"But for the same (SID,DID) pair, traffic will use a single path regardless of the" +
			"exchange ID (OXID). This will eliminate the out of order problem.";
	

	private static final String DLS_Warning_Msg = "Exchange Based Routing requires Dynamic Load Sharing is enabled.";
	
	/**
	 * Action commands set on the APT radio buttons; RouteActionListener dispatches on them and
	 * prevAPTSelection holds one of them or null.
	 */
	private final static String Cmd_PortBasedRouting = "PortBasedRouting";
	
	private final static String Cmd_ExchangeBasedRouting = "ExchangeBasedRouting";
	
	private final static String Cmd_DeviceBasedRouting = "DeviceBasedRouting";

	/**
	 * Action commands of the DLS On and Off buttons, which RouteActionListener routes to
	 * changeDLSAction.
	 */
	private final static String Cmd_DLSOn = "DLSOn";
	
	private final static String Cmd_DLSOff = "DLSOff";

	private ButtonGroup dlsGroup;

	private ButtonGroup iodGroup;

	private ButtonGroup aptPolicyGroup;

	private ButtonGroup lossLessGroup;

	/**
	 * Invisible extra members of the four button groups. A grouped radio button that is the
	 * group's selection cannot be cleared with setSelected(false), so the no-access views select
	 * the hidden member instead to leave all visible choices unselected.
	 */
	private JToggleButton aptHiddenBtn;
	
	private JToggleButton dlsHiddenBtn;

	private JToggleButton iodHiddenBtn;

	private JToggleButton lossLessHiddenBtn;

	private JRadioButton portRoutePolicyBtn;
	
	private JRadioButton exchangeRoutePolicyBtn;
	
	private JRadioButton deviceRoutePolicyBtn;

	private JRadioButton dlsOnBtn;

	private JRadioButton dlsOffBtn;

	private JRadioButton iodOnBtn;

	private JRadioButton iodOffBtn;

	private JRadioButton lossLessOnBtn;

	private JRadioButton lossLessOffBtn;

	private JPanel dlsPanel;

	private JPanel iodPanel;

	private JPanel aptPolicyPanel;

	private JPanel lossLessPanel;

	private JSplitPane splitPane;

	private TreePanel treePanel;

	/**
	 * Tree entry whose table is shown on the right; set by valueChanged after a successful switch,
	 * kept across reloads so setPanelFromDoc can reselect the same table and blade, and null until
	 * a table is shown or after reselection fails.
	 */
	private Selection currentSelection = null;

	/**
	 * True when no blade had a positive port count at the last setPanelFromDoc; the right side
	 * then shows a message, the context gets enableAll(false) and setDocFromPanel records only the
	 * start blade.
	 */
	private boolean noBladeFound = true;

	private JPanel northPanel;

	private JTable[] fspfTables;

	private JTable[] linkCostTables;

	/**
	 * Tables keyed "Slot_" plus the blade id, e.g. "Slot_2" or "Slot_-1"; each load replaces the
	 * entry per key, and the keys pick the persister and the table whose preferences are restored.
	 */
	private HashMap<String, BSortedTable> fspf_tableMap = new HashMap<String, BSortedTable>();

	private HashMap<String, BSortedTable> lc_tableMap = new HashMap<String, BSortedTable>();

	/**
	 * Persisters made at the end of one setPanelFromDoc, with the same keys as the table maps; the
	 * next load puts the one for the selected slot into WTPreferences and saves it before
	 * replacing them with persisters for the new tables.
	 */
	private HashMap<String, BTablePersister> fcpfPersister = new HashMap<String, BTablePersister>();

	private HashMap<String, BTablePersister> lcPersister = new HashMap<String, BTablePersister>();

	private RouteActionListener actionListener;

	private boolean prevIsPortRouteSelected;
	
	/**
	 * Last accepted DLS state: RouteActionListener calls changeDLSAction only when the On button
	 * differs from it, and changeDLSAction puts the pair back to it when a change is refused.
	 */
	private boolean prevIsDLSOnSelected;
	
	/**
	 * Action command of the APT button selected at the last load, or null when none was;
	 * changeAPTAction reselects the button it names when it refuses a change.
	 */
	private String  prevAPTSelection = null;

	/**
	 * Access-control renderers, one per guarded area, each bound to a permission name; render()
	 * applies the current permission, and getPermission() is consulted before writing to the doc
	 * or allowing a link cost edit.
	 */
	private UIContextRenderer r_linkCostTable;
	
	private UIContextRenderer r_fspfTable;

	private UIContextRenderer r_applyButton;

	private UIContextRenderer r_aptPolicyPanel;

	private UIContextRenderer r_dlsPanel;

	private UIContextRenderer r_iodPanel;

	private UIContextRenderer r_lossLessPanel;

	/**
	 * The north panel is built first because it creates the shared action listener and the four
	 * settings renderers; the center panel creates the tree and the two table renderers that
	 * setPanelFromDoc later attaches to each table.
	 */
	public RoutingPanel() {
		setLayout(new BorderLayout(0, 5));
		setBorder(getTabPanelBorder());
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getCenterPanel(), BorderLayout.CENTER);
		add(getSouthPanel(), BorderLayout.SOUTH);
	}

	private JPanel getNorthPanel() {
		// One constraints object is reused for every add with only gridwidth changed; REMAINDER
		// ends a row, so the six APT controls sit in one row, and the four titled sub-panels share
		// one row with the APT panel two cells wide.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridheight = 1;
		c.weightx = 1.0f;
		c.weighty = 1.0f;
		c.insets = new Insets(5, 5, 5, 5);

		actionListener = new RouteActionListener();

		this.aptHiddenBtn = new JToggleButton();
		this.aptHiddenBtn.setVisible(false);

        this.dlsHiddenBtn = new JToggleButton();
        this.dlsHiddenBtn.setVisible(false);

		this.iodHiddenBtn = new JToggleButton();
		this.iodHiddenBtn.setVisible(false);

		this.lossLessHiddenBtn = new JToggleButton();
		this.lossLessHiddenBtn.setVisible(false);

		this.portRoutePolicyBtn = new JRadioButton("Port-Based-Routing", false);
		this.portRoutePolicyBtn.setActionCommand(Cmd_PortBasedRouting);
		this.portRoutePolicyBtn.addActionListener(actionListener);
		
		this.exchangeRoutePolicyBtn = new JRadioButton("Exchange-Based-Routing", false);
		this.exchangeRoutePolicyBtn.setActionCommand(Cmd_ExchangeBasedRouting);
		this.exchangeRoutePolicyBtn.addActionListener(actionListener);

		this.deviceRoutePolicyBtn = new JRadioButton("Device-Based-Routing", false);
		this.deviceRoutePolicyBtn.setActionCommand(Cmd_DeviceBasedRouting);
		this.deviceRoutePolicyBtn.addActionListener(actionListener);
		// Device-based routing starts disabled and nothing in this class enables it; it can still
		// show as selected when the doc reports that policy.
		this.deviceRoutePolicyBtn.setEnabled(false);
		
		this.aptPolicyGroup = new ButtonGroup();
		this.aptPolicyGroup.add(portRoutePolicyBtn);
		this.aptPolicyGroup.add(exchangeRoutePolicyBtn);
		this.aptPolicyGroup.add(deviceRoutePolicyBtn);
		this.aptPolicyGroup.add(aptHiddenBtn);

		MessageLinkButton aptPortInfo = new MessageLinkButton("Info",
				PortRoute_Msg, 1);

		MessageLinkButton aptExchangeInfo = new MessageLinkButton("Info",
				ExchangeRoute_Msg, 1);

		MessageLinkButton aptDeviceInfo = new MessageLinkButton("Info",
				DeviceRoutr_Msg, 1);
		
		BPanel aptPanelContent = new BPanel(new GridBagLayout());
		c.gridwidth = 1;
		aptPanelContent.add(portRoutePolicyBtn, c);
		aptPanelContent.add(aptPortInfo, c);
		aptPanelContent.add(exchangeRoutePolicyBtn, c);
		aptPanelContent.add(aptExchangeInfo, c);
		aptPanelContent.add(deviceRoutePolicyBtn, c);
		aptPanelContent.add(aptDeviceInfo, c);
		aptPolicyPanel = new TitledPanel(aptPanelContent,
				"Advanced Performance Tuning (APT) Policy");

		this.dlsOnBtn = new JRadioButton("On", false);
		this.dlsOnBtn.setActionCommand(Cmd_DLSOn);
		this.dlsOnBtn.addActionListener(actionListener);
		
		this.dlsOffBtn = new JRadioButton("Off", false);
		this.dlsOffBtn.setActionCommand(Cmd_DLSOff);
		this.dlsOffBtn.addActionListener(actionListener);
		
		this.dlsGroup = new ButtonGroup();
		this.dlsGroup.add(dlsOnBtn);
		this.dlsGroup.add(dlsOffBtn);
		this.dlsGroup.add(dlsHiddenBtn);

		BPanel dlsPanelContent = new BPanel(new GridBagLayout());
		c.gridwidth = 1;
		dlsPanelContent.add(dlsOnBtn, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		dlsPanelContent.add(dlsOffBtn, c);
		dlsPanel = new TitledPanel(dlsPanelContent, "Dynamic Load Sharing ");

		// IOD and Loss Less buttons get no action listener; their state is only read when
		// setDocFromPanel writes it to the doc.
		this.iodOnBtn = new JRadioButton("On", false);
		this.iodOffBtn = new JRadioButton("Off", false);

		this.iodGroup = new ButtonGroup();
		this.iodGroup.add(iodOnBtn);
		this.iodGroup.add(iodOffBtn);
		this.iodGroup.add(iodHiddenBtn);

		BPanel iodPanelContent = new BPanel(new GridBagLayout());
		c.gridwidth = 1;
		iodPanelContent.add(iodOnBtn, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		iodPanelContent.add(iodOffBtn, c);
		iodPanel = new TitledPanel(iodPanelContent, "In Order Delivery (IOD)");

		this.lossLessOnBtn = new JRadioButton("On", false);
		this.lossLessOffBtn = new JRadioButton("Off", false);

		this.lossLessGroup = new ButtonGroup();
		this.lossLessGroup.add(lossLessOnBtn);
		this.lossLessGroup.add(lossLessOffBtn);
		this.lossLessGroup.add(lossLessHiddenBtn);

		BPanel lossLessPanelContent = new BPanel(new GridBagLayout());
		c.gridwidth = 1;
		lossLessPanelContent.add(lossLessOnBtn, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		lossLessPanelContent.add(lossLessOffBtn, c);
		lossLessPanel = new TitledPanel(lossLessPanelContent, "Loss Less ");

		northPanel = new BPanel(new GridBagLayout());

		c.gridwidth = 2;
		northPanel.add(aptPolicyPanel, c);
		c.gridwidth = 1;
		northPanel.add(dlsPanel, c);
		c.gridwidth = 1;
		northPanel.add(iodPanel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		northPanel.add(lossLessPanel, c);

		// Attach Access Control
		//
		r_aptPolicyPanel = new DefaultUIContextRenderer(aptPolicyPanel,
				"SA_Routing_Policy_Action") {
			// Each renderer overrides the three views: invisible hides the whole titled panel,
			// no-access disables, deselects and tooltips each button and then selects the hidden
			// member, and read-only only disables and tooltips, leaving the current choice
			// visible.
			public void renderInvisibleView() {
				super.renderInvisibleView();
				RoutingPanel.this.aptPolicyPanel.setVisible(false);
			}

			public void renderNoAccessView() {
				super.renderNoAccessView();
				String tip = NoAccess_Tip;
				portRoutePolicyBtn.setEnabled(false);
				portRoutePolicyBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						portRoutePolicyBtn, tip);
				
				exchangeRoutePolicyBtn.setEnabled(false);
				exchangeRoutePolicyBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						exchangeRoutePolicyBtn, tip);
				
				deviceRoutePolicyBtn.setEnabled(false);
				deviceRoutePolicyBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						deviceRoutePolicyBtn, tip);
				// Must follow the visible buttons: moving the group's selection to the invisible
				// member is what leaves no policy shown as chosen.
				aptHiddenBtn.setSelected(true);
			}

			public void renderReadOnlyView() {
				super.renderReadOnlyView();
				String tip = ReadOnly_Tip;
				portRoutePolicyBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						portRoutePolicyBtn, tip);
				
				exchangeRoutePolicyBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						exchangeRoutePolicyBtn, tip);
				
				deviceRoutePolicyBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						deviceRoutePolicyBtn, tip);
			}
		};
		// beforeActive follows each renderer's creation; render() waits for setPanelFromDoc and
		// reset, after the doc values are in the buttons, so the no-access views override those
		// values.
		r_aptPolicyPanel.beforeActive();

		r_dlsPanel = new DefaultUIContextRenderer(dlsPanel,
				"SA_Routing_DLS_Action") {
			public void renderInvisibleView() {

				super.renderInvisibleView();
				RoutingPanel.this.dlsPanel.setVisible(false);
			}

			public void renderNoAccessView() {
				super.renderNoAccessView();
				String tip = NoAccess_Tip;
				dlsOnBtn.setEnabled(false);
				dlsOnBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(dlsOnBtn,
						tip);
				dlsOffBtn.setEnabled(false);
				dlsOffBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(dlsOffBtn,
						tip);
				dlsHiddenBtn.setSelected(true);
			}

			public void renderReadOnlyView() {
				super.renderReadOnlyView();
				String tip = ReadOnly_Tip;
				dlsOnBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(dlsOnBtn,
						tip);
				dlsOffBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(dlsOffBtn,
						tip);
			}
		};
		r_dlsPanel.beforeActive();

		r_iodPanel = new DefaultUIContextRenderer(iodPanel,
				"SA_Routing_IOD_Action") {
			public void renderInvisibleView() {
				super.renderInvisibleView();
				RoutingPanel.this.iodPanel.setVisible(false);
			}

			public void renderNoAccessView() {
				super.renderNoAccessView();
				String tip = NoAccess_Tip;
				iodOnBtn.setEnabled(false);
				iodOnBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(iodOnBtn,
						tip);
				iodOffBtn.setEnabled(false);
				iodOffBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(iodOffBtn,
						tip);
				iodHiddenBtn.setSelected(true);
			}

			public void renderReadOnlyView() {
				super.renderReadOnlyView();
				String tip = ReadOnly_Tip;
				iodOnBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(iodOnBtn,
						tip);
				iodOffBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(iodOffBtn,
						tip);
			}
		};
		r_iodPanel.beforeActive();

		r_lossLessPanel = new DefaultUIContextRenderer(lossLessPanel,
				"SA_Routing_LossLess_Action") {

			public void renderInvisibleView() {

				super.renderInvisibleView();
				RoutingPanel.this.lossLessPanel.setVisible(false);
			}

			public void renderNoAccessView() {
				super.renderNoAccessView();
				String tip = NoAccess_Tip;
				lossLessOnBtn.setEnabled(false);
				lossLessOnBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						lossLessOnBtn, tip);
				lossLessOffBtn.setEnabled(false);
				lossLessOffBtn.setSelected(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						lossLessOffBtn, tip);
				lossLessHiddenBtn.setSelected(true);
			}

			public void renderReadOnlyView() {
				super.renderReadOnlyView();
				String tip = ReadOnly_Tip;
				lossLessOnBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						lossLessOnBtn, tip);
				lossLessOffBtn.setEnabled(false);
				DefaultUIContextRenderer.attachPermissionInToolTip(
						lossLessOffBtn, tip);
			}
		};
		r_lossLessPanel.beforeActive();
		return northPanel;
	}

	private JPanel getCenterPanel() {
		treePanel = new TreePanel();
		splitPane = new JSplitPane();
		splitPane.setLeftComponent(treePanel);
		// Placeholder until setPanelFromDoc shows a table or the no-ports message.
		splitPane.setRightComponent(new JLabel("Initiating...", JLabel.CENTER));

		TitledPanel centerPanel = new TitledPanel(splitPane, "Routing Table");
		
		// Both table renderers wrap the same titled panel and differ only in their permission
		// name; renderUnicastRouteTable and renderLinkCostTable attach them to each table.
		this.r_fspfTable = new DefaultUIContextRenderer(centerPanel, "SA_Routing_FSPS_Table");
		this.r_fspfTable.beforeActive();
		
		this.r_linkCostTable = new DefaultUIContextRenderer(centerPanel, "SA_Routing_LinkCost_Table");
		this.r_linkCostTable.beforeActive();

		return centerPanel;
	}

	private JPanel getSouthPanel() {
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.setBorder(getCommonButtonBorder());

		// Bits 1, 2 and 4 choose which of DocPanel's shared buttons are appended; getApplyButton
		// then gets its own renderer.
		BitSet buttons = getEmptyCommonButtons();
		buttons.set(1);
		buttons.set(2);
		buttons.set(4);
		appendCommonButtons(southPanel, buttons);

		// Attach APPLY button
		r_applyButton = new DefaultUIContextRenderer(getApplyButton(),
				"SA_Routing_Apply_Btn");
		r_applyButton.beforeActive();

		return southPanel;
	}

	/**
	 * Expects a BSortedTable whose sorter wraps a UnicastRouteModel; the casts fail otherwise.
	 * Columns are looked up by header text, so header names must stay unique, and each column's
	 * cells are centered with the column name as tooltip.
	 */
	private void renderUnicastRouteTable(final JTable table) {

		table.setColumnSelectionAllowed(false);
		UnicastRouteModel model = (UnicastRouteModel) ((BSortedTable) table)
				.getTableSorter().getTableModel();

		for (int i = 0; i < model.getColumnCount(); i++) {
			DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
			tcr.setHorizontalAlignment(SwingConstants.CENTER);
			tcr.setToolTipText(model.getColumnName(i));
			table.getColumn(model.getColumnName(i)).setCellRenderer(tcr);
		}

		// Gives the model the FSPF renderer for its isCellEditable check and adds the permission
		// tooltip to the table.
		if (this.r_fspfTable != null) {
			model.setContextRenderer(this.r_fspfTable);
			((DefaultUIContextRenderer) this.r_fspfTable)
					.attachPermissionInToolTip(table);
		}
	}

	/**
	 * Same cast expectations with a LinkCostModel. Column 0 shows port numbers and column 1 costs;
	 * only column 1 gets an editor, and the table subclasses built in setPanelFromDoc decide
	 * whether it is editable.
	 */
	private void renderLinkCostTable(final JTable table) {

		table.setColumnSelectionAllowed(false);
		table.setToolTipText("Link Cost");
		LinkCostModel model = (LinkCostModel) ((BSortedTable) table)
				.getTableSorter().getTableModel();

		// Columns are fetched by header name, "Port Number" and "Cost"; the cost editor is created
		// with 0 and 65535, the same ceiling LinkCostModel.setValueAt checks.
		TableColumn col0 = table.getColumn(model.getColumnName(0));
		TableColumn col1 = table.getColumn(model.getColumnName(1));
		// Cost Column can be edited
		col1.setCellEditor(new DefaultCellEditor(new JNumericTextField(0,
				65535)));

		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		col0.setCellRenderer(tcr);
		col1.setCellRenderer(tcr);

		// Link Cost table permission check
		if (r_linkCostTable != null) {
			model.setUIContextRender(r_linkCostTable);
			((DefaultUIContextRenderer) r_linkCostTable)
					.attachPermissionInToolTip(table);
		}
	}

	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	public String getTip() {
		return DOC_TIP;
	}

	/**
	 * Rebuilds the whole panel from the RoutingDoc in order: settings buttons and their prev
	 * records, the tree and one table pair per blade with ports, the tree selection, the context's
	 * enable state, column preferences, and last the permission renders so no-access views
	 * override the values just set. Any exception is logged and shown, leaving the panel partly
	 * updated.
	 */
	public void setPanelFromDoc() {
		ArrayList portMap = null;
		int numPorts = 0;
		int curBladeId = -1;
		int numLogicalEports = 0;
		RoutingDoc doc = null;

		try {
			doc = (RoutingDoc) getDoc();
			if (doc == null) {
				showException("Cannot get routing related data");
				return;
			}

			this.noBladeFound = true;

			// Only the branch for the doc's policy touches a button; e.g. Exchange_Based with
			// isExchangeRoutingPolicyEnabled() true makes the exchange button the group's
			// selection, while a false flag leaves the group's earlier selection in place.
			MainPanel.debug("APT Policy Value =>"+doc.getAptPolicyValue());
			if (doc.getAptPolicyValue() == RoutingDoc.APTPolicy.Port_Based) 
			{
				portRoutePolicyBtn.setSelected(doc
						.isPortRoutingPolicyEnabled());
			} 
			else if (doc.getAptPolicyValue() == RoutingDoc.APTPolicy.Exchange_Based) 
			{
				exchangeRoutePolicyBtn.setSelected(doc.isExchangeRoutingPolicyEnabled());
			} 
			else if (doc.getAptPolicyValue() == RoutingDoc.APTPolicy.Device_Based) 
			{
				deviceRoutePolicyBtn.setSelected(doc.isDeviceBasedRoutingPolicyEnabled());
			}
			else 
			{
				// APT policy could not be determined
				portRoutePolicyBtn.setSelected(false);
				exchangeRoutePolicyBtn.setSelected(false);
				deviceRoutePolicyBtn.setSelected(false);
				aptPolicyGroup.clearSelection();
			}
			// Recorded after the branch so it reflects whatever the group ended up with, including
			// a selection left from an earlier load.
			this.prevIsPortRouteSelected = portRoutePolicyBtn.isSelected();
			// No APT button is selected when the undetermined-policy branch clears the group; the
			// previous selection is then recorded as null.
			this.prevAPTSelection = (aptPolicyGroup.getSelection() == null) ? null
					: aptPolicyGroup.getSelection().getActionCommand();
			
			MainPanel.debug("DSL Enabled=>"+doc.isDLSEnabled());
			// Of each On/Off pair, the call passing true moves the group's selection; the call
			// passing false has no effect on a grouped button.
			dlsOnBtn.setSelected(doc.isDLSEnabled());
			dlsOffBtn.setSelected(!doc.isDLSEnabled());
			this.prevIsDLSOnSelected = dlsOnBtn.isSelected();
			
			MainPanel.debug("IOD Enabled=>"+doc.isIODEnabled());
			iodOnBtn.setSelected(doc.isIODEnabled());
			iodOffBtn.setSelected(!doc.isIODEnabled());

			MainPanel.debug("Lossless Enabled=>"+doc.isLossLessEnabled());
			lossLessOnBtn.setSelected(doc.isLossLessEnabled());
			lossLessOffBtn.setSelected(!doc.isLossLessEnabled());
			

			// Only the tree is cleared; the table and persister maps keep their entries, which are
			// replaced per slot key below.
			treePanel.removeAllNodes();
			
			int numBlades = doc.getBladeCount();
			int startBladeNum = doc.getStartBlade();
			for (int i = startBladeNum; i <= numBlades; i++) 
			{
				numPorts = doc.getNumPorts(i);
				if (numPorts < 0) 
				{
					numLogicalEports++;
				}
			}
			// A start blade other than 0 selects the grouped layout: two table-less group nodes,
			// "FSPF Route" and "Link Cost", under which each blade's tables hang. With start blade
			// 0 the tables become direct children of the root instead.
			if (startBladeNum != 0) 
			{
				treePanel.addRootChild(new Selection(1));
				treePanel.addRootChild(new Selection(3));
			}

			
			int index = 0;
			
            // Example: start blade 1, blade count 4, port counts 16, 0, 32, 16 give slots Slot_1,
            // Slot_3 and Slot_4; blade 2 and any blade with a zero or negative count get no
            // tables.
            for (int i = startBladeNum; i <= numBlades; i++)
            {
                numPorts = doc.getNumPorts(i);
                if (numPorts > 0)
                {
                    this.noBladeFound = false;
                    String slotNum = "Slot_" + i;

                    UnicastRouteModel unicastRouteModel = new UnicastRouteModel();
                    LinkCostModel linkCostModel = new LinkCostModel();
                    unicastRouteModel.setUnicastRoute(doc.getUnicastRoute(i));
                    linkCostModel.setNumPorts(doc.getNumPorts(i));
                    linkCostModel.setLinkCost(doc.getLinkCost(i));
                    linkCostModel.setPortNo(doc.getPortNo(i));

                    BSortedTable unicastRouteTable = new BSortedTable(
                            unicastRouteModel);
                    this.fspf_tableMap.put(slotNum, unicastRouteTable);
                    unicastRouteTable
                            .setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

                    BSortedTable linkCostTable = null;
                    // Blade ids below zero are logical E-ports, and their link cost table is
                    // read-only whatever the permission.
                    if (i < 0) // logical EPort
                    {
                        linkCostTable = new BSortedTable(linkCostModel)
                        {
                            public boolean isCellEditable(int row, int column)
                            {
                                return false;
                            }
                        };
                    }
                    else
                    {
                        // For other blades the port number column is never editable and the cost
                        // column only when the link cost renderer grants write;
                        // convertColumnIndexToModel keeps this right if the user moves columns.
                        linkCostTable = new BSortedTable(linkCostModel)
                        {
                            public boolean isCellEditable(int row, int column)
                            {
                                boolean ius_me = true;
                                if (convertColumnIndexToModel(column) == 0)
                                    ius_me = false;
                                if (r_linkCostTable != null)
                                    ius_me &= r_linkCostTable.getPermission()
                                            .isWritable();
                                return ius_me;
                            }
                        };
                    }
                    linkCostTable
                            .setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                    this.lc_tableMap.put(slotNum, linkCostTable);

                    unicastRouteTable.setRowHeight(21);
                    linkCostTable.setRowHeight(21);
                    unicastRouteTable.setToolTipAlwaysOn(true);
                    linkCostTable.setToolTipAlwaysOn(true);
                    renderUnicastRouteTable(unicastRouteTable);
                    renderLinkCostTable(linkCostTable);

                    // Flat layout: each table is a root child labelled by its table name, and
                    // addRootChild also makes it the urNode or lcNode that setTreeSelection
                    // searches from.
                    if (startBladeNum == 0)
                    {
                        Selection sel_frspfTable = new Selection(
                                1, i, unicastRouteTable,
                                unicastRouteTable.getTableWithCustomHeader());
                        Selection sel_linkCostTable = new Selection(
                                3, i, linkCostTable, linkCostTable
                                        .getTableWithCustomHeader());
                        treePanel.addRootChild(sel_frspfTable);
                        treePanel.addRootChild(sel_linkCostTable);
                    }
                    else
                    {
                        // Grouped layout labels: negative blade ids become "Logical E_Ports",
                        // blade 0 "Ports", others keep "Slot_" plus the id; only the tree label
                        // changes, since the maps were filled with the Slot_ key above.
                        if (i < 0)
                            slotNum = "Logical E_Ports";
                        else if (i == 0)
                            slotNum = "Ports";
                        Selection sel_frspfTable = new Selection(slotNum,
                                1, i, unicastRouteTable,
                                unicastRouteTable.getTableWithCustomHeader());
                        Selection sel_linkCostTable = new Selection(slotNum,
                                3, i, linkCostTable, linkCostTable
                                        .getTableWithCustomHeader());
                        treePanel.addTableChild(sel_frspfTable);
                        treePanel.addTableChild(sel_linkCostTable);
                    }

                }
            }

			// The JLabel alignment 0 is SwingConstants.CENTER.
			if (this.noBladeFound)
			{
				this.splitPane.setRightComponent(new JLabel(
						"No ports found in the system!!!", 0));
			}
			else
			{
				treePanel.expandTree();
				// A previous selection is looked up again by table id and blade id; if that blade
				// no longer has a table, the default is chosen. When the tree selection changes,
				// valueChanged shows the new node's table.
				if (currentSelection == null) 
				{
					treePanel.setDefaultSelection();
				} 
				else 
				{
					if (!treePanel.setTreeSelection(currentSelection)) 
					{
						currentSelection = null;
						treePanel.setDefaultSelection();
					}
				}
			}

			// Set enable/disable feature according to blade count
			//
			((SwitchAdminContextIf) getContext()).enableAll(
					!this.noBladeFound, treePanel);

			// Save and restore the table preferences of the selected slot
			TreePath[] paths = treePanel.tree.getSelectionPaths();
			DefaultMutableTreeNode targetNode = null;
			String tblTitle = null;
			// The tree has no selection when no blade was found; an empty key then matches no slot.
			String key = (paths == null || paths.length == 0) ? ""
					: ((DefaultMutableTreeNode) paths[0].getLastPathComponent()).toString();

			// Maps the selected node's label back to a table-map key: "Logical E_Ports" gives
			// "Slot_-1", "Ports" and the flat-layout labels give "Slot_0", and a "Slot_3" node is
			// already a key.
			if (key.equals("Logical E_Ports"))
			{
				key = "Slot_-1";
			}
			else if (key.equals("Ports"))
			{
				key = "Slot_0";
			}
            else if (key.equals("FSPF Route"))
            {
                key = "Slot_0";
            }
            else if (key.equals("Link Cost"))
            {
                key = "Slot_0";
            }

            if (key != null)
            {
                // The persister the previous load made for the selected slot replaces the map
                // entry under each preference name before both names are saved; on the first load
                // both persister maps are empty and nothing is replaced.
                BTablePersister updatedPre = null;
                updatedPre = this.fcpfPersister
                        .get(key);
                if (updatedPre != null)
                {
                    WTPreferences.getInstance().getMap()
                            .put("switch.admin.fcpf.table", updatedPre);
                }
                updatedPre = this.lcPersister
                        .get(key);
                if (updatedPre != null)
                {
                    WTPreferences.getInstance().getMap()
                            .put("switch.admin.routing.link.cost.table", updatedPre);
                }

            }
            WTPreferences.getInstance().save("switch.admin.fcpf.table");
            WTPreferences.getInstance().save("switch.admin.routing.link.cost.table");

            // Only the selected slot's table is restored from the saved preferences; new
            // persisters are then built for every table from the same properties, replacing the
            // earlier ones by key.
            if (this.fspf_tableMap.get(key) != null)
            {
                WTPreferences.getInstance().restore(
                        this.fspf_tableMap.get(key),
                        "switch.admin.fcpf.table");
            }
			for (String name : this.fspf_tableMap.keySet()) 
			{
				BTablePersister tp = null;
				tp = new BTablePersister(this.fspf_tableMap.get(name),
						"switch.admin.fcpf.table", WTPreferences.getInstance()
								.getProperties("switch.admin.fcpf.table"));
				this.fcpfPersister.put(name, tp);
			}

            if (this.lc_tableMap.get(key) != null)
            {
                WTPreferences.getInstance().restore(
                        this.lc_tableMap.get(key),
                        "switch.admin.routing.link.cost.table");
            }
			for (String name : this.lc_tableMap.keySet()) 
			{
				BTablePersister tp = null;
				tp = new BTablePersister(this.lc_tableMap.get(name),
						"switch.admin.routing.link.cost.table", WTPreferences.getInstance()
								.getProperties("switch.admin.routing.link.cost.table"));
				this.lcPersister.put(name, tp);
			}

			// Setup permission
			this.r_aptPolicyPanel.render();
			this.r_iodPanel.render();
			this.r_dlsPanel.render();
			this.r_lossLessPanel.render();
			this.r_linkCostTable.render();
			this.r_fspfTable.render();
		} 
		catch (Exception e) 
		{
			// Errors are logged and shown to the user but not rethrown, so callers do not see the
			// failure.
			logger.error("Error Occurred:", e, new Object[0]);
			showException(e.getMessage());
			return;
		}

	}

	/**
	 * Copies the settings controls into the doc, each only when its renderer grants full access,
	 * so read-only or hidden settings keep the doc's values. With no APT button selected the
	 * policy is left as it was.
	 */
	protected void setDocFromPanel() {
		RoutingDoc doc = null;
		Object table = null;
		try {
			doc = (RoutingDoc) getDoc();
			if (doc == null) {
				throw new Exception("Cannot get Route data object to set.");
			}

			// Setup APT Policy
			if (this.r_aptPolicyPanel.getPermission().isFullAccess()) {
				if (portRoutePolicyBtn.isSelected()) {
					doc.setAptPolicyValue(RoutingDoc.APTPolicy.Port_Based);
				}
				else if (exchangeRoutePolicyBtn.isSelected())
				{
					doc.setAptPolicyValue(RoutingDoc.APTPolicy.Exchange_Based);
				}
				else if (deviceRoutePolicyBtn.isSelected())
				{
					doc.setAptPolicyValue(RoutingDoc.APTPolicy.Device_Based);
				}
			}

			// Setup IOD enable
			if (this.r_iodPanel.getPermission().isFullAccess()) {
				doc.setIODEnabled(iodOnBtn.isSelected());
			}

			// Setup DLS enable
			if (this.r_dlsPanel.getPermission().isFullAccess()) {
				doc.setDLSEnabled(dlsOnBtn.isSelected());
			}

			// Setup Loss less enable
			if (this.r_lossLessPanel.getPermission().isFullAccess()) {
				doc.setLossLessEnabled(lossLessOnBtn.isSelected());
			}

			// not blade selection?
			if (this.noBladeFound) {
				// With no tables, the start blade is recorded as selected in both docs and nothing
				// else is stored.
				doc.setSelectedBlade(doc.getStartBlade());
				((RoutingDoc) getBackupDoc()).setSelectedBlade(doc
						.getStartBlade());
				return;
			}

			// Without a shown table the method returns before the selected table and blade are
			// stored.
			if (this.currentSelection == null)
				return;

			// For the link cost table, the open cell edit is stopped first so its value reaches
			// the model.
			switch (this.currentSelection.getTableId()) {
			case 3:
				stopTableEdits(this.currentSelection.getTable());
				break;
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[0]);
		}

		// The shown table id and blade id are stored in both the working doc and the backup doc.
		doc.setSelectedTable(this.currentSelection.getTableId());
		doc.setSelectedBlade(this.currentSelection.getBladeId());

		RoutingDoc bupDoc = (RoutingDoc) getBackupDoc();
		bupDoc.setSelectedTable(this.currentSelection.getTableId());
		bupDoc.setSelectedBlade(this.currentSelection.getBladeId());
	}

	/**
	 * Delegates to DocPanel.apply and returns its result.
	 */
	public int apply() {
		int ret = -8;
		ret = super.apply();
		return ret;
	}

	/**
	 * Runs on every tree selection change. Nodes with a table swap it into the right pane, first
	 * asking about unapplied changes when leaving another table; root and group nodes carry no
	 * component, so the tree is sent back to the current table or the default one.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		Selection sel = (Selection) ((DefaultMutableTreeNode) e.getPath()
				.getLastPathComponent()).getUserObject();
		JComponent selectedPnl = sel.getComponent();
		boolean ignore = false;
		if (selectedPnl != null) {
			// verify
			if (this.currentSelection != null
					&& this.currentSelection != sel) {
				// verifyApplied signals unapplied changes with ChangesNotAppliedException. Dialog
				// button 0 applies, and a nonzero apply result keeps the old table; button 1
				// resets and continues; any other answer keeps the old table.
				try {
					verifyApplied();
				} catch (ChangesNotAppliedException ce) {
					int button = showDialog("Changes not applied", null);
					if (button == 0) {
						ignore = apply(null, null, false) != 0;
					} else if (button == 1) {
						reset();
					} else {
						ignore = true;
					}
				} catch (Exception ex) {
					logger.error("Error Occurred:", ex, new Object[0]);
					getContext().showException(ex.getMessage());
				}
			}
			// When the switch is refused the tree goes back to the current node; that reselection
			// re-enters this method with the current selection, which skips the check.
			if (!ignore) {
				// The divider position is saved and restored around the swap so the tree width
				// stays as it was.
				int pos = this.splitPane.getDividerLocation();
				this.splitPane.setRightComponent(selectedPnl);
				this.splitPane.validate();
				this.splitPane.setDividerLocation(pos);
				this.currentSelection = sel;
			} else
				this.treePanel.setTreeSelection(this.currentSelection);
		} else if (this.currentSelection == null) {
			// A table-less node with no table shown yet leads to the default selection.
			this.treePanel.setDefaultSelection();
		} else if (!this.treePanel.setTreeSelection(this.currentSelection)) {
			// If the current table can no longer be found in the tree, the tree is expanded and
			// the default table is chosen instead.
			this.treePanel.expandTree();
			this.currentSelection = null;
			this.treePanel.setDefaultSelection();
		}
	}

	/**
	 * Restores the settings from the backup doc into the working doc and the buttons, and for a
	 * shown link cost table also restores that blade's costs; an FSPF table has nothing to
	 * restore. Permissions are rendered last so no-access views override the restored values, and
	 * exceptions are only logged.
	 */
	public void reset()
	{
		RoutingDoc doc = null;
		RoutingDoc bupDoc = null;
		Object table = null;
		Object opc = null;
		// Without a current selection no table is restored; the switch settings still are.
		Selection cs = this.currentSelection;
		int tableId = (cs == null) ? 0 : cs.getTableId();
		int bladeId = (cs == null) ? 0 : cs.getBladeId();
		JTable t = (cs == null) ? null : cs.getTable();
		table = (cs == null) ? null : cs.getComponent();
		try 
		{
			doc = (RoutingDoc) getDoc();
			bupDoc = (RoutingDoc) getBackupDoc();
			if ((doc != null) && (bupDoc != null)) 
			{
				// recover the APT policy selection
				doc.setAptPolicyValue(bupDoc.getAptPolicyValue());
				MainPanel.debug("Restore APT Policy Value =>" + doc.getAptPolicyValue());
				if (doc.getAptPolicyValue() == RoutingDoc.APTPolicy.Port_Based) 
				{
					this.portRoutePolicyBtn.setSelected(true);
					this.exchangeRoutePolicyBtn.setSelected(false);
					this.deviceRoutePolicyBtn.setSelected(false);
				} 
				else if (doc.getAptPolicyValue() == RoutingDoc.APTPolicy.Exchange_Based)
				{
					this.portRoutePolicyBtn.setSelected(false);
					this.exchangeRoutePolicyBtn.setSelected(true);
					this.deviceRoutePolicyBtn.setSelected(false);
				}
				else if (doc.getAptPolicyValue() == RoutingDoc.APTPolicy.Device_Based)
				{
					this.portRoutePolicyBtn.setSelected(false);
					this.exchangeRoutePolicyBtn.setSelected(false);
					this.deviceRoutePolicyBtn.setSelected(true);
				}
				else 
				{
					// APT policy could not be determined
					this.portRoutePolicyBtn.setSelected(false);
					this.exchangeRoutePolicyBtn.setSelected(false);
					this.deviceRoutePolicyBtn.setSelected(false);
					// clearSelection leaves no member of the group selected, the hidden one
					// included.
					this.aptPolicyGroup.clearSelection();
				}

				// recover the DSL enable selection
				doc.setDLSEnabled(bupDoc.isDLSEnabled());
				// Of the restored settings, only DLS also copies its supported flag.
				doc.setDLSSupported(bupDoc.isDLSSupported());
				MainPanel.debug("Restore DSL Enabled=>" + doc.isDLSEnabled());
				this.dlsOnBtn.setSelected(doc.isDLSEnabled());
				this.dlsOffBtn.setSelected(!doc.isDLSEnabled());

				// recover the IOD enable selection
				doc.setIODEnabled(bupDoc.isIODEnabled());
				MainPanel.debug("Restore IOD Enabled=>" + doc.isIODEnabled());
				this.iodOnBtn.setSelected(doc.isIODEnabled());
				this.iodOffBtn.setSelected(!doc.isIODEnabled());

				// recover the Loss less enable selection
				doc.setLossLessEnabled(bupDoc.isLossLessEnabled());
				MainPanel.debug("Restore Lossless Enabled=>"+doc.isLossLessEnabled());
				this.lossLessOnBtn.setSelected(doc.isLossLessEnabled());
				this.lossLessOffBtn.setSelected(!doc.isLossLessEnabled());

				ArrayList lc = null;
				switch (tableId) 
				{
				case 3:
					stopTableEdits(t);
					// Example: a shown link cost table for blade 2 gets the backup's blade-2 list;
					// a null list leaves doc and table as they are.
					lc = bupDoc.getLinkCost(bladeId);
					if (lc != null) 
					{
						// The same copied list goes to the doc and to the model; the instanceof
						// check guards the model cast, and fireTableDataChanged redraws every row
						// from the new list.
						ArrayList bak = (ArrayList) Doc.deepCopy(lc);
						doc.setLinkCost(bladeId, bak);
						if (((BSortedTable) t).getTableSorter()
								.getTableModel() instanceof LinkCostModel) 
						{
							LinkCostModel model = (LinkCostModel) ((BSortedTable) t)
									.getTableSorter().getTableModel();
							model.setLinkCost(bak);
							model.fireTableDataChanged();
						}
					}
					break;
				}
				this.r_aptPolicyPanel.render();
				this.r_dlsPanel.render();
				this.r_iodPanel.render();
				this.r_lossLessPanel.render();
				this.r_linkCostTable.render();
				this.r_fspfTable.render();
			}

		} 
		catch (Exception e) 
		{
			logger.error("Error Occurred:", e, new Object[0]);
		}
	}

	/**
	 * Reads the buttons, not the doc, so it reflects choices that are not yet applied.
	 */
	public boolean validateExchangeRoutingAndDLS()
	{
	
	    return this.exchangeRoutePolicyBtn.isSelected() && this.dlsOnBtn.isSelected();
	}
	
	/**
	 * Calls afterDeactive on the renderers listed when the panel is garbage collected, then the
	 * superclass finalize.
	 */
	protected void finalize() throws Throwable {
		this.r_linkCostTable.afterDeactive();
		this.r_applyButton.afterDeactive();
		this.r_aptPolicyPanel.afterDeactive();
		this.r_dlsPanel.afterDeactive();
		this.r_iodPanel.afterDeactive();
		this.r_lossLessPanel.afterDeactive();
		super.finalize();
	}

	/**
	 * True when the context reports the switch as not enabled; changeAPTAction refuses policy
	 * changes otherwise.
	 */
	protected boolean checkSwitchDisabled()
	{
		return !getContext().isSwitchEnabled();
	}
	
	/**
	 * Protected hook for the APT and DLS consistency check; it returns true here, so
	 * changeDLSAction and changeAPTAction take their accepting branch unless a subclass overrides
	 * it.
	 */
	protected boolean checkAPTwithDLS()
	{
		return true;
	}
	
	/**
	 * On a refused check, puts the DLS pair back to the recorded state and warns; otherwise
	 * records the new state as accepted.
	 */
	protected void changeDLSAction() 
	{
	    	
	    	if (!checkAPTwithDLS())
	    	{
	    		// Exchange Route Requires DLS ON
	    		////////////////////////////////
	    		
	    		// reverse DLS to previous selection
	    		//
	    		MainPanel.debug("Reverse DLS to previous enable=" 
	    				+ this.prevIsDLSOnSelected);
	    		this.dlsOnBtn.setSelected(prevIsDLSOnSelected);
	    		this.dlsOffBtn.setSelected(!prevIsDLSOnSelected);
	    		
	    		// show warning
	    		//
	    		JOptionPane.showMessageDialog(this,DLS_Warning_Msg,"Warning",
	    				JOptionPane.WARNING_MESSAGE);
	    		return;
	    	}
	    	else 
	    	{
	    		// record this selection
	    		//
	    		this.prevIsDLSOnSelected = this.dlsOnBtn.isSelected();
	    	}
	    	
	}
	    
    /**
     * Refuses a policy change while the switch is enabled: the button named by prevAPTSelection is
     * reselected, with any command other than port or exchange reselecting device-based, and a
     * warning is shown. It expects prevAPTSelection to hold a command. setSelected fires no
     * ActionEvent, so the revert does not re-enter the listener.
     */
    protected void changeAPTAction() 
    {
    	
    	if (!checkSwitchDisabled())
    	{
    		// reverse APT to previous selection
    		//
    		if (this.prevAPTSelection.equals(Cmd_PortBasedRouting))
    		{
    	    	this.portRoutePolicyBtn.setSelected(true);
    		}
    		else if (this.prevAPTSelection.equals(Cmd_ExchangeBasedRouting))
    		{
    			this.exchangeRoutePolicyBtn.setSelected(true);
    		}
    		else 
    		{
    			this.deviceRoutePolicyBtn.setSelected(true);
    		}
    		
    		JOptionPane.showMessageDialog(this,
    				"Please disable the switch before make changes",
    				"Warning",JOptionPane.WARNING_MESSAGE);
	    	return;
    	}
    	
    	if (!checkAPTwithDLS())
    	{
    		// reverse APT to previous selection
    		//
    		if (this.prevAPTSelection.equals(Cmd_PortBasedRouting))
    		{
    	    	this.portRoutePolicyBtn.setSelected(true);
    		}
    		else if (this.prevAPTSelection.equals(Cmd_ExchangeBasedRouting))
    		{
    			this.exchangeRoutePolicyBtn.setSelected(true);
    		}
    		else 
    		{
    			this.deviceRoutePolicyBtn.setSelected(true);
    		}
    		
    		// Changing APT to Exchange Route Requires DLS ON
    		////////////////////////////////////////////
    		
    		JOptionPane.showMessageDialog(this,DLS_Warning_Msg,"Warning",
	    				JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	else
    	{
    		// record this selection
    		//
    		this.prevIsPortRouteSelected = this.portRoutePolicyBtn.isSelected();
    	}
    	
    }
    
	
    /**
     * Shared by the three APT buttons and the DLS pair; each event is handled only when it differs
     * from the recorded state.
     */
    class RouteActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String action = e.getActionCommand();
            Object src = e.getSource();
            
            if (action.equals(Cmd_PortBasedRouting) 
            	|| action.equals(Cmd_ExchangeBasedRouting)
            	|| action.equals(Cmd_DeviceBasedRouting))
            {
            	
                if (prevAPTSelection != action)
                    changeAPTAction();
            } 
            else if (action.equals(Cmd_DLSOn)
                    || action.equals(Cmd_DLSOff))
            {
                // The button's selection has already changed when the event arrives, so this
                // compares the new DLS state with the last accepted one.
                if (prevIsDLSOnSelected != dlsOnBtn.isSelected())
                    changeDLSAction();
            }
            
        }
    }
	
	/**
	 * User object of every tree node: toString is the tree label, table id 0 marks the root and 1
	 * or 3 the two table kinds, and table and panel are null on the root and group nodes, which
	 * valueChanged uses to tell them apart.
	 */
	class Selection {
		private String name;

		private int tableId;

		private int bladeId;

		private JTable table;

		private JComponent panel;

		public Selection(String name, int tableId, int bladeId, JTable table,
				JComponent panel) {
			this.name = name;
			this.tableId = tableId;
			this.bladeId = bladeId;
			this.table = table;
			this.panel = panel;
		}

		/**
		 * Takes the label from TABLE_NAMES, so tableId must be a valid index there.
		 */
		public Selection(int tableId, int bladeId, JTable table, JComponent panel) {
			this(TABLE_NAMES[tableId], tableId, bladeId, table, panel);
		}

		public Selection(String name) {
			this(name, 0, 0, null, null);
		}

		public Selection(int tableId) {
			this(TABLE_NAMES[tableId], tableId, 0, null, null);
		}

		public int getTableId() {
			return tableId;
		}

		public int getBladeId() {
			return bladeId;
		}

		public JTable getTable() {
			return table;
		}

		public JComponent getComponent() {
			return panel;
		}

		public String toString() {
			return this.name;
		}
	}

	/**
	 * Holds the single-selection tree. urNode and lcNode point at the FSPF and link cost nodes
	 * under the root: the group nodes in the grouped layout, and in the flat layout the last table
	 * node of each kind added.
	 */
	class TreePanel extends JPanel {
		private DefaultMutableTreeNode root;

		private DefaultMutableTreeNode urNode;

		private DefaultMutableTreeNode lcNode;

		private DefaultTreeModel treeModel;

		public BTree tree;

		private JPanel treePnl;

		public TreePanel() {
			root = new DefaultMutableTreeNode(new Selection(ROOT_NAME));
			treeModel = new DefaultTreeModel(root);
			tree = new BTree(treeModel);
			tree.addTreeSelectionListener(RoutingPanel.this);
			tree.getSelectionModel()
					.setSelectionMode(
							TreeSelectionModel.SINGLE_TREE_SELECTION);

			setLayout(new BorderLayout());
			treePnl = tree.getTreeWithCustomHeader();
			add(treePnl, "Center");
		}

		/**
		 * Only table ids 1 and 3 are added, other ids are ignored; reloading the root after each
		 * add makes the tree show the new child.
		 */
		public void addRootChild(Selection sel) {
			DefaultMutableTreeNode node = null;
			switch (sel.getTableId()) {
			case 1:
				node = new DefaultMutableTreeNode(sel);
				urNode = node;
				root.add(node);
				treeModel.reload(root);
				break;
			case 3:
				node = new DefaultMutableTreeNode(sel);
				lcNode = node;
				root.add(node);
				treeModel.reload(root);
				break;
			}
		}

		/**
		 * Hangs a blade's table under the matching group node; if addRootChild has not set that
		 * node, the selection is dropped without error.
		 */
		public void addTableChild(Selection sel) {
			switch (sel.getTableId()) {
			case 1:
				if (urNode == null)
					break;
				urNode.add(new DefaultMutableTreeNode(sel));
				treeModel.reload(urNode);
				break;
			case 3:
				if (lcNode == null)
					break;
				lcNode.add(new DefaultMutableTreeNode(sel));
				treeModel.reload(lcNode);
				break;
			}
		}

		/**
		 * Clears the nodes below the root but keeps urNode and lcNode, which the next addRootChild
		 * calls reassign.
		 */
		void removeAllNodes() {
			root.removeAllChildren();
			treeModel.reload(root);
		}

		public void expandTree() {
			// The row count is read again on each pass, so rows exposed by expanding a node are
			// expanded too.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
		}

		/**
		 * Below method is used to refresh the right-panel according to the tree
		 * selection
		 */
		public void setDefaultSelection() {

            // Row 0 is the root. When urNode has no children, as in the flat layout, row 1 is its
            // own table; otherwise row 2 is its first child, which needs the tree expanded first,
            // as setPanelFromDoc does.
            if (urNode != null)
            {
                if (urNode.isLeaf())
                {
                    tree.setSelectionRow(1);
                }
                else
                {
                    tree.setSelectionRow(2);
                }
            }

            // Below method is used to set the divider location of split pane.
            int pos = treePnl.getPreferredSize().width
                    + splitPane.getDividerSize();
            // Example: a tree 180 pixels wide with a 10-pixel divider puts the divider at 215.
            splitPane.setDividerLocation(pos + 25);

		}

		/**
		 * Finds sel's node by table id and blade id, not by object identity, so it can reselect a
		 * table after a reload built new Selection objects. Returns false for null or when no
		 * child of the group has the blade id; with blade id 0 it selects the group or flat node
		 * itself.
		 */
		public boolean setTreeSelection(Selection sel) 
		{
			if (sel == null)
				return false;
			TreePath path = new TreePath(root);
			DefaultMutableTreeNode node = null;
			boolean ret = false;
			
			switch (sel.getTableId()) 
			{
			case 1:
				path = path.pathByAddingChild(urNode);
				node = urNode;
				break;
			case 3:
				path = path.pathByAddingChild(lcNode);
				node = lcNode;
				break;
			}
			
			if (sel.getBladeId() != 0 && node != null)
			{
				
                for (int i = 0; i < node.getChildCount(); i++)
                {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) node
                            .getChildAt(i);
                    Selection _sel = (Selection) child.getUserObject();
                    // If several children share the blade id, the last match ends up selected.
                    if (_sel.getBladeId() == sel.getBladeId())
                    {
                        path = path.pathByAddingChild(child);
                        this.tree.setSelectionPath(path);
                        ret = true;
                    }
                }				
			} 
			else 
			{
				this.tree.setSelectionPath(path);
				ret = true;
				
			}
			return ret; 
		}
	}

	// Table Models
	class UnicastRouteModel extends AbstractTableModel 
	{
		/**
		 * Read-only view of a list of RoutingDoc.UnicastRoute objects, one row each; the eight
		 * headers double as lookup keys in renderUnicastRouteTable.
		 */
		private String[] unicastRouteHeaders = new String[] { "In Port",
				"Destination Domain", "Out Port", "Metric", "Hops", "Flags",
				"Next Domain", "Next Port" };

		private ArrayList unicastRoute;

		private UIContextRenderer ctxRenderer;

		public void setContextRenderer(UIContextRenderer ctxRenderer) 
		{
			this.ctxRenderer = ctxRenderer;
		}

		public void setUnicastRoute(ArrayList unicastRoute) 
		{
			this.unicastRoute = unicastRoute;
		}

		public int getColumnCount() 
		{
			return this.unicastRouteHeaders.length;
		}

		public Class getColumnClass(int columnIndex) 
		{
			// Takes the class from row 0; with no rows getValueAt returns the empty string, so
			// every column then reports String.
			return getValueAt(0, columnIndex).getClass();
		}

		public int getRowCount() 
		{
			return this.unicastRoute.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) 
		{
			// Rows beyond the list, or a missing list, show the empty string; numeric fields are
			// boxed and Flags is passed on as getFlags returns it.
			Object ret = "";
			if ((this.unicastRoute != null)
					&& (rowIndex < this.unicastRoute.size()))
			{
				RoutingDoc.UnicastRoute ur = (RoutingDoc.UnicastRoute) this.unicastRoute
						.get(rowIndex);
				switch (columnIndex) 
				{
				case 0:
					ret = new Integer(ur.getInPort());
					break;
				case 1:
					ret = new Integer(ur.getDestDomain());
					break;
				case 2:
					ret = new Integer(ur.getOutPort());
					break;
				case 3:
					ret = new Integer(ur.getMetric());
					break;
				case 4:
					ret = new Integer(ur.getHops());
					break;
				case 5:
					ret = ur.getFlags();
					break;
				case 6:
					ret = new Integer(ur.getNextDomain());
					break;
				case 7:
					ret = new Integer(ur.getNextPort());
					break;
				}
			}
			return ret;
		}

		public String getColumnName(int columnIndex) 
		{
			return this.unicastRouteHeaders[columnIndex];
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) 
		{
			// Starting from false and and-ing with the permission keeps every cell read-only
			// whatever the renderer grants.
			boolean editable = false;
			if (this.ctxRenderer != null) 
			{
				editable = editable & this.ctxRenderer.getPermission().isWritable();
			}
			return editable;
		}

		/**
		 * Edits are discarded.
		 */
		public void setValueAt(Object value, int rowIndex, int colIndex) 
		{
		}
	}

	// LinkCostModel
	class LinkCostModel extends AbstractTableModel 
	{
		/**
		 * Two columns: port numbers from portNo and costs from linkCost. The row count follows
		 * linkCost alone, so a shorter portNo list shows empty port cells.
		 */
		private String[] linkCostHeaders = new String[] { "Port Number", "Cost" };

		private int numPorts;

		private ArrayList linkCost;

		private ArrayList portNo;

		private UIContextRenderer ctxRenderer;

		public LinkCostModel() 
		{
		}

		public void setUIContextRender(UIContextRenderer ctxRenderer) 
		{
			this.ctxRenderer = ctxRenderer;
		}

		public void setLinkCost(ArrayList linkCost) 
		{
			this.linkCost = linkCost;
		}

		public void setPortNo(ArrayList portNo) 
		{
			this.portNo = portNo;
		}

		public void setNumPorts(int numPorts) 
		{
			this.numPorts = numPorts;
		}

		public int getNumPorts() 
		{
			return this.numPorts;
		}

		public ArrayList getLinkCost() 
		{
			return this.linkCost;
		}

		public ArrayList getPortNo() 
		{
			return this.portNo;
		}

		public int getColumnCount() 
		{
			return this.linkCostHeaders.length;
		}

		public int getRowCount() 
		{
			return this.linkCost.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) 
		{
			Object ret = "";
			if (columnIndex == 0) 
			{
				if ((this.portNo != null) && (rowIndex < this.portNo.size())) 
				{
					ret = this.portNo.get(rowIndex);
				}
			} 
			else 
			{
				if ((this.linkCost != null)
						&& (rowIndex < this.linkCost.size())) 
				{
					// A cost may be stored as any object; its string form is parsed, so a stored
					// 500 or "500" both show as Integer 500.
					ret = new Integer((this.linkCost.get(rowIndex)).toString());
				}
			}
			return ret;
		}

		public String getColumnName(int columnIndex) 
		{
			return this.linkCostHeaders[columnIndex];
		}

		/**
		 * Accepts edits to the cost column only, as a String from the cell editor. Non-numeric
		 * text is rejected with a message, a value above 65535 is refused, and 65535 or the range
		 * 32766 to 65534 asks for confirmation. Example: 40000 asks first and is stored on Yes;
		 * 100 is stored directly as an Integer.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
		{
		
			if (columnIndex == 0)
				return;

			if (aValue == null)
				return;

			String s = (String) aValue;

			if (!SwitchAdminUtil.isNumber(s)) 
			{
				showException("Must be a valid digit.");
				return;
			}

			if ((s != null) && (!s.trim().equals(""))) 
			{
				String msg = null;
				String title = "Link Cost";
				int cost = Integer.parseInt(s.trim());

				if (cost > 65535) 
				{
					// Arguments -1 and 0 are JOptionPane.DEFAULT_OPTION and ERROR_MESSAGE.
					JOptionPane.showConfirmDialog(null,
							"Link cost must be a less than 65535.", title, -1,
							0);
					return;
				}
				if (cost == 65535) 
				{
					msg = "Setting the Link Cost as 65535 will make the port unusable.\nDo you want to continue?";
				} 
				else if ((cost >= 32766) && (cost <= 65534)) 
				{
					msg = "Setting Link Cost within the range 32766 to 65534 may prevent some parts of fabric from being accessible.\nDo you want to continue?";
				}

				if (msg != null) 
				{
					// Only an explicit No cancels; closing the dialog returns CLOSED_OPTION and
					// the value is still stored.
					if (JOptionPane.showConfirmDialog(null,
							msg.toString(), title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) 
					{
						return;
					}
				}
				// The new cost is written into the list the model was given; a row index beyond it
				// is ignored.
				if (rowIndex < this.linkCost.size())
				{
					this.linkCost.set(rowIndex, Integer.valueOf(cost));
				}
			}
		}
	}
}
