/*
 * Swing dialogs for viewing and changing N-Port grouping on the switch returned by
 * AdvSwitchFactory. The outer dialog shows a policy checkbox that posts the grouping on/off
 * setting and, while grouping is on, a sortable table of port groups with Add, Edit/View and
 * Delete actions. refreshData is the one path that reloads groups and policy from the factories,
 * resyncs the checkbox, shows or hides the table panel and refills the table model; the OK button
 * is relabelled Refresh and calls it. The inner AddPortGroupDialog builds its N-Port choices from
 * group "0"'s members, maps ticked checkboxes back to ports by list index, saves through
 * AgPortGroupFactory, then asks the outer dialog to refresh.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvPortFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.AgPortGroupFactory;
import com.obroren.web.ag.PortGroup;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This class displays the Port Group Configuration Dialog for the port group
 * policy and the port groups
 */
public class PortGroupCfgDialog extends BOkCancelDialog
		implements ListSelectionListener, PortConstants {
	private int height;

	/**
	 * Holds the Port Groups table and its buttons; refreshData shows it only while grouping is
	 * enabled and picks the matching preferred size.
	 */
	private JPanel portGroupPanel;

	/**
	 * The one policy control placed on the panel; ticked means grouping is disabled, and
	 * updatePolicyTypeOptions keeps it as the inverse of isPGRPEnabled.
	 */
	private JCheckBox disablePGRPCheckBox;

	private JCheckBox fPortRebalanceCheckBox;

	private JCheckBox nPortRebalanceCheckBox;

	private JCheckBox failOverEnableCheckBox;

	private JCheckBox fabricNameMonitoringCheckBox;

	private static Logger logger = WTLoggerFactory
			.getLogger(PortGroupCfgDialog.class);

	private BSortedTable portGroupTable;

	private PortGroupTableModel tableModel;

	private BFoldableActionBar actionBar;

	private ButtonsActionHandler actionHandler;

	/**
	 * Groups from the last successful refreshData. AddPortGroupDialog also reads it to find group
	 * "0" and to reject duplicate IDs. It stays null until a fetch succeeds.
	 */
	private ArrayList<PortGroup> portGroups;

	private PortGroupPolicy pgPolicy;

	/**
	 * Copied from pgPolicy on each refresh; drives panel visibility, dialog height and the disable
	 * checkbox.
	 */
	private boolean isPGRPEnabled;

	private boolean isFPortReBalanceEnabled;

	private boolean isNPortReBalanceEnabled;

	private boolean isFailoverEnabled;

	private boolean isFabricNameMonitorEnabled;

	private UIContextRenderer r_addBtn;

	private UIContextRenderer r_editBtn;

	private UIContextRenderer r_deleteBtn;

	private UIContextRenderer r_disablePGRPCheckBox;

	private UIContextRenderer r_FPortReBalancingCheckBox;

	private UIContextRenderer r_NPortReBalancingCheckBox;

	private UIContextRenderer r_failOverEnableCheckBox;

	private UIContextRenderer r_fabricNameMonitoringCheckBox;

	private UIContextRenderer r_nunRCheckBox;

	/**
	 * Switch used for the type checks that disable controls; fetched once in the constructor.
	 */
	private Switch sw = null;

	/**
	 * Preferred sizes for the grouping-off and grouping-on layouts; both keep the constructor
	 * width and differ only in height, 150 versus 400.
	 */
	private Dimension collapsedDimension = null;

	private Dimension expandedDimension = null;

	private ActionListener disablePGRPCheckBoxItemListener;

	private ItemListener fPortReBalancingCheckBoxItemListener;

	private ItemListener nPortReBalancingCheckBoxItemListener;

	private ItemListener failOverEnableCheckBoxItemListener;

	private ItemListener fabricNameMonitoringCheckBoxItemListener;

	private ItemListener nunRCheckBoxItemListener;

	/**
	 * Largest Port Group ID the ID field accepts: one less than the port count of slot 0, so a
	 * 24-port slot gives 23.
	 */
	private int maxPgId = 0;

	/**
	 * Context-menu listener for the table; the null check in getCenterPanel keeps a second build
	 * from installing another one.
	 */
	private BTableListener listener = null;

	public PortGroupCfgDialog(Frame parent, String title, int width,
			int height) {
		// Modal dialog. sw and maxPgId are assigned before initialize(), since the panel builders
		// below read sw and the ID validator reads maxPgId. If anything in the try fails the error
		// is only logged, and the sizes, labels and close behaviour below are still applied.
		super(parent, true, title, width, height, true);
		try {
			sw = AdvSwitchFactory.getInstance().getSwitch(false);
			maxPgId = sw.getSlot(0).getPortCount() - 1;
			initialize();
		} catch (Exception e) {
			logger.error("Exception in PortGroupCfgDialog: constructor", e);
		}

		collapsedDimension = new Dimension(width, 150);
		expandedDimension = new Dimension(width, 400);
		setLocationRelativeTo(parent);
		// Hiding instead of disposing lets the same instance be reopened through showModal, which
		// reloads data each time.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// OK and Cancel are relabelled to match their handlers: okButtonHandler reloads data and
		// cancelButtonHandler hides the dialog.
		setOkButtonText("Refresh");
		setCancelButtonText("Close");
	}

	public int showModal() {
		// Data is reloaded before the dialog blocks, so the table and checkbox reflect the switch
		// at each opening.
		refreshData();
		return super.showModal();
	}

	/**
	 * Sets Delete and Edit/View from the table selection; Delete is disabled whenever a selected
	 * row is group "0". Trace: row "0" alone enables Edit/View, disables Delete and returns; rows
	 * "0" and "2" keep Delete disabled and, being two rows, disable Edit/View; row "2" alone
	 * enables both.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// On this switch type the buttons keep the state they were given when the panel was built.
		if (sw.getSwitchType() == SwType.MACE.getType())
			return;
		int count = portGroupTable.getSelectedRowCount();

		if (isDefaultPortGroupSelected()) {
			actionBar.setButtonEnabled("Delete", false);
			actionBar.setButtonEnabled("Edit/View...", true);
			if (count == 1) {
				return;
			}

		}

		// Reached with the default group only when more than one row is selected, so Delete stays
		// off and the count decides Edit/View.
		if (count > 0 && !isDefaultPortGroupSelected()) {
			actionBar.setButtonEnabled("Delete", true);
		} else {
			actionBar.setButtonEnabled("Delete", false);
		}
		if (count == 1) {
			actionBar.setButtonEnabled("Edit/View...", true);
		} else {
			actionBar.setButtonEnabled("Edit/View...", false);
		}
	}

	/**
	 * True when any selected row has ID "0" in column 0; the loop stops at the first match, and an
	 * empty selection gives false.
	 */
	private boolean isDefaultPortGroupSelected() {
		boolean b = false;
		int[] rows = portGroupTable.getSelectedRows();

		for (int i = 0; i < rows.length; i++) {
			if ("0".equals((String) tableModel.getValueAt(rows[i], 0))) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * actionHandler is created before getCenterPanel because that method registers it with each
	 * action button.
	 */
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = new BPanel();

		mainPanel.setLayout(new BorderLayout());

		actionHandler = new ButtonsActionHandler();

		// Creating policy panel
		JPanel panel = getPolicyPanel();

		mainPanel.add(panel, BorderLayout.NORTH);

		portGroupPanel = getCenterPanel();

		mainPanel.add(portGroupPanel, BorderLayout.CENTER);

		return mainPanel;
	}

	/**
	 * Bound to the button labelled Refresh by the constructor.
	 */
	protected void okButtonHandler() throws Exception {
		refreshData();
	}

	protected void cancelButtonHandler() throws Exception {
		setVisible(false);
	}

	/**
	 * Builds the policy panel. Only the Disable N-port Grouping checkbox is added to it, and that
	 * checkbox is disabled for the MACE and ELARA switch types.
	 */
	private JPanel getPolicyPanel() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 5));

		disablePGRPCheckBox = new javax.swing.JCheckBox(
				"Disable N-port Grouping");
		fPortRebalanceCheckBox = new javax.swing.JCheckBox(
				"F Port Auto Rebalancing");
		nPortRebalanceCheckBox = new javax.swing.JCheckBox(
				"N Port Auto Rebalancing");
		failOverEnableCheckBox = new javax.swing.JCheckBox("Failover");
		fabricNameMonitoringCheckBox = new javax.swing.JCheckBox(
				"Fabric Name Monitoring  ");

		if ((sw.getSwitchType() == SwType.MACE.getType())
				|| (sw.getSwitchType() == SwType.ELARA.getType())) {
			disablePGRPCheckBox.setEnabled(false);
		}

		r_disablePGRPCheckBox = new DefaultUIContextRenderer(disablePGRPCheckBox,
				"PA_AG_GUI_Component_Selection");
		r_disablePGRPCheckBox.beforeActive();
		r_FPortReBalancingCheckBox = new DefaultUIContextRenderer(fPortRebalanceCheckBox,
				"PA_AG_GUI_Component_Selection");
		r_FPortReBalancingCheckBox.beforeActive();
		r_NPortReBalancingCheckBox = new DefaultUIContextRenderer(nPortRebalanceCheckBox,
				"PA_AG_GUI_Component_Selection");
		r_NPortReBalancingCheckBox.beforeActive();
		r_failOverEnableCheckBox = new DefaultUIContextRenderer(failOverEnableCheckBox,
				"PA_AG_GUI_Component_Selection");
		r_failOverEnableCheckBox.beforeActive();
		r_fabricNameMonitoringCheckBox = new DefaultUIContextRenderer(fabricNameMonitoringCheckBox,
				"PA_AG_GUI_Component_Selection");
		r_fabricNameMonitoringCheckBox.beforeActive();
		// An ActionListener fires on user clicks, not on setSelected, so resyncing the box does
		// not post. Ticking asks for confirmation and posts isPGRPEnabled=0; unticking posts
		// isPGRPEnabled=1 without asking. Either path then calls refreshData, which rereads the
		// policy and shows or hides the group table.
		disablePGRPCheckBoxItemListener = new ActionListener() {
			public void actionPerformed(ActionEvent itemEvent) {
				if (disablePGRPCheckBox.isSelected()) {
					int value = JOptionPane.showConfirmDialog(
							PortGroupCfgDialog.this,
							"Existing N_port groups will be lost.  To save them, please exit this\n dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?",
							"Confirm", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);

					// Declining or closing the prompt restores the box from the stored
					// isPGRPEnabled and skips both the post and the refresh.
					if ((JOptionPane.NO_OPTION == value) || (JOptionPane.CLOSED_OPTION == value)) {
						updatePolicyTypeOptions();
						return;
					} else {
						doPost(getPostingRequest("isPGRPEnabled=" + 0));
					}
				} else {
					doPost(getPostingRequest("isPGRPEnabled=" + 1));
				}

				refreshData();
			}
		};
		disablePGRPCheckBox.addActionListener(disablePGRPCheckBoxItemListener);

		fPortReBalancingCheckBoxItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				if (fPortRebalanceCheckBox.isSelected()) {
					int value = JOptionPane.showConfirmDialog(
							PortGroupCfgDialog.this,
							"Existing N_port groups will be lost.  To save them, please exit this\n dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?",
							"Confirm", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);

					if ((JOptionPane.NO_OPTION == value) || (JOptionPane.CLOSED_OPTION == value)) {
						return;
					}
				}
				refreshData();
			}
		};
		fPortRebalanceCheckBox
				.addItemListener(fPortReBalancingCheckBoxItemListener);

		nPortReBalancingCheckBoxItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				if (nPortRebalanceCheckBox.isSelected()) {
					int value = JOptionPane.showConfirmDialog(
							PortGroupCfgDialog.this,
							"Existing N_port groups will be lost.  To save them, please exit this\n dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?",
							"Confirm", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);

					if ((JOptionPane.NO_OPTION == value) || (JOptionPane.CLOSED_OPTION == value)) {
						return;
					}
				}
				refreshData();
			}
		};
		nPortRebalanceCheckBox
				.addItemListener(nPortReBalancingCheckBoxItemListener);

		failOverEnableCheckBoxItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				if (failOverEnableCheckBox.isSelected()) {
					int value = JOptionPane.showConfirmDialog(
							PortGroupCfgDialog.this,
							"Existing N_port groups will be lost.  To save them, please exit this\n dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?",
							"Confirm", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);

					if ((JOptionPane.NO_OPTION == value) || (JOptionPane.CLOSED_OPTION == value)) {
						return;
					}
				}
				refreshData();
			}
		};
		failOverEnableCheckBox
				.addItemListener(failOverEnableCheckBoxItemListener);

		fabricNameMonitoringCheckBoxItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				if (fabricNameMonitoringCheckBox.isSelected()) {
					int value = JOptionPane.showConfirmDialog(
							PortGroupCfgDialog.this,
							"Existing N_port groups will be lost.  To save them, please exit this\n dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?",
							"Confirm", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);

					if ((JOptionPane.NO_OPTION == value) || (JOptionPane.CLOSED_OPTION == value)) {
						return;
					}
				}
				refreshData();
			}
		};
		fabricNameMonitoringCheckBox
				.addItemListener(fabricNameMonitoringCheckBoxItemListener);

		buttonPanel.add(disablePGRPCheckBox);

		return new TitledPanel(buttonPanel, "Port Group Policy");
	}

	/**
	 * Builds the Port Groups section: the sortable table in the centre and a column of Add,
	 * Edit/View and Delete buttons on the right, all three handled by actionHandler and later
	 * enabled or disabled by those same labels.
	 */
	private JPanel getCenterPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		actionBar = new BFoldableActionBar();
		JButton addBtn = actionBar.addActionButton("Add...", "Add new Port Group",
				"Add...", 'A', actionHandler);
		JButton editBtn = actionBar.addActionButton("Edit/View...", "Edit a Port Group",
				"Edit/View...", 'E', actionHandler);
		JButton deleteBtn = actionBar.addActionButton("Delete",
				"Delete Port Group(s)", "Delete", 'D', actionHandler);

		BPanel buttonPanel = new BPanel();
		GridBagConstraints constr = new GridBagConstraints();
		constr.gridwidth = 1;
		constr.gridheight = 1;
		constr.weightx = 0.0;
		constr.weighty = 0.0;
		constr.insets = new Insets(5, 10, 5, 10);
		constr.ipadx = 20;
		constr.anchor = GridBagConstraints.NORTH;
		constr.fill = GridBagConstraints.HORIZONTAL;
		// Buttons stack in column 0 at rows 0 to 2 with zero weight, so they keep their natural
		// size.
		constr.gridx = 0;
		constr.gridy = 0;
		buttonPanel.add(addBtn, constr);
		constr.gridy = 1;
		buttonPanel.add(editBtn, constr);
		constr.gridy = 2;
		buttonPanel.add(deleteBtn, constr);

		// Glue in row 3 takes all spare weight, pushing the buttons to the top of the column.
		constr.fill = GridBagConstraints.BOTH;
		constr.weightx = 1.0;
		constr.weighty = 1.0;
		constr.gridwidth = GridBagConstraints.REMAINDER;
		constr.gridy = 3;
		buttonPanel.add(Box.createGlue(), constr);

		if (sw.getSwitchType() == SwType.MACE.getType())
			actionBar.setButtonEnabled("Add...", false);

		// Edit/View and Delete start disabled; valueChanged enables them once rows are selected.
		actionBar.setButtonEnabled("Edit/View...", false);
		actionBar.setButtonEnabled("Delete", false);

		tableModel = new PortGroupTableModel();

		portGroupTable = new BSortedTable(tableModel);
		// The dialog itself receives selection changes through valueChanged.
		portGroupTable.getSelectionModel().addListSelectionListener(this);

		if (listener == null) {
			listener = new BTableListener(portGroupTable) {
				JMenu defaultMenu = null;

				// Reuses the action bar's popup and appends a Default submenu. The separator is
				// added only on the first build; later builds remove the previous submenu before
				// adding a fresh one, so repeated right-clicks do not stack entries.
				protected JPopupMenu buildPopupMenu(MouseEvent e) {
					JPopupMenu popup = actionBar.getPopup();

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

			portGroupTable.installTableContextMenuListener(listener);

		}

		panel.add(portGroupTable.getTableWithCustomHeader(), BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.EAST);

		r_addBtn = new DefaultUIContextRenderer(addBtn,
				"PA_Port_Group_Add_Action");
		r_addBtn.beforeActive();
		r_editBtn = new DefaultUIContextRenderer(editBtn,
				"PA_Port_Group_Edit_Action");
		r_editBtn.beforeActive();
		r_deleteBtn = new DefaultUIContextRenderer(deleteBtn,
				"PA_Port_Group_Delete_Action");
		r_deleteBtn.beforeActive();

		return new TitledPanel(panel, "Port Groups");
	}

	private void showPopup(MouseEvent e) {
		if (listener == null) {
			listener = new BTableListener(portGroupTable) {
				JMenu defaultMenu = null;

				protected JPopupMenu buildPopupMenu(MouseEvent e) {
					JPopupMenu popup = actionBar.getPopup();

					if (defaultMenu == null) {
						defaultMenu = getDefaultMenu(e);
						defaultMenu.setText("Default");
						popup.addSeparator();
						popup.add(defaultMenu);
					}
					return popup;
				}
			};

			portGroupTable.installTableContextMenuListener(listener);

		}

	}

	/**
	 * Sets the disable checkbox to the inverse of isPGRPEnabled with its handler detached, so the
	 * change is not handled as a user toggle and nothing is posted.
	 */
	private void updatePolicyTypeOptions() {

		disablePGRPCheckBox
				.removeActionListener(disablePGRPCheckBoxItemListener);

		disablePGRPCheckBox.setSelected(!isPGRPEnabled);

		disablePGRPCheckBox.addActionListener(disablePGRPCheckBoxItemListener);

	}

	/**
	 * Reloads groups and policy, then updates the checkbox, panel visibility, preferred size and
	 * table. If a fetch throws, the error is logged and the previous portGroups and isPGRPEnabled
	 * values are used for the rest of the update.
	 */
	private void refreshData() {

		try {
			portGroups = AgPortGroupFactory.getInstance().getAllPortGroups(true);
			pgPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
			isPGRPEnabled = pgPolicy.isPGRPEnabled();
		} catch (Exception e) {
			logger.error("PortGroupCfgDialog:Exception in refreshData", e);
		}

		updatePolicyTypeOptions();
		// Grouping on shows the table at height 400; grouping off hides it at height 150.
		if (isPGRPEnabled) {
			portGroupPanel.setVisible(true);
			setPreferredSize(expandedDimension);
		} else {
			portGroupPanel.setVisible(false);
			setPreferredSize(collapsedDimension);
		}

		// The model is refilled in a later event-queue task; fireTableDataChanged tells the table
		// that all rows were replaced.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tableModel.setDataModel(portGroups);
				tableModel.fireTableDataChanged();
				portGroupTable.updateUI();
			}
		});
		// pack sizes the dialog from the preferred size chosen above.
		this.pack();
	}

	/**
	 * Frames one key=value line between begin and end markers: "isPGRPEnabled=0" becomes
	 * "--BEGIN\nisPGRPEnabled=0\n--END\n".
	 */
	private String getPostingRequest(String content) {
		StringBuffer postStr = new StringBuffer("--BEGIN\n");
		postStr.append(content);
		postStr.append("\n--END\n");
		return postStr.toString();
	}

	/**
	 * Sends the framed request to agportgroup.html with the switch context. Returns true when
	 * postData returns normally; any exception is shown to the user with its message, logged, and
	 * reported as false.
	 */
	private boolean doPost(String content) {
		boolean result = false;
		try {
			PostController.getInstance().postData(
					"agportgroup.html", content,
					AdvSwitchFactory.getInstance().getContext());
			result = true;
		} catch (Exception e) {
			result = false;
			BCloseOptionPane.showCloseOptionDialog(PortGroupCfgDialog.this,
					e.getMessage(), "Error", 64);
			logger.error("PortGroupCfgDialog:Exception in doPost", e);
		}
		return result;
	}

	/**
	 * Table model over its own list of PortGroup rows; refreshData replaces that list's contents
	 * through setDataModel.
	 */
	private class PortGroupTableModel extends AbstractTableModel {

		private ArrayList<PortGroup> model = new ArrayList<PortGroup>();

		/**
		 * Seven columns; getValueAt maps column indices 0 to 6 onto these in order.
		 */
		private String[] colNames = new String[] {
				"Port Group ID",
				"Port Group Name",
				"Member N-Ports",
				"Login Balancing",
				"N Port Auto Rebalancing",
				"F Port Auto Rebalancing",
				"Fabric Name Monitor " };

		public int getRowCount() {
			return model.size();
		}

		public int getColumnCount() {
			return colNames.length;
		}

		public String getColumnName(int colno) {
			return colNames[colno];
		}

		/**
		 * Returns the group's field for columns 0 to 6. Any other index returns the PortGroup
		 * itself, and the Edit/View and Delete handlers pass getColumnCount(), which is 7, to get
		 * it.
		 */
		public Object getValueAt(int row, int col) {

			Object obj;
			PortGroup pg = model.get(row);
			switch (col) {
			case 0:
				obj = pg.getGroupID();
				break;
			case 1:
				obj = pg.getGroupName();
				break;
			case 2:
				obj = pg.getGroupMembers();
				break;
			case 3:
				obj = pg.isLBEnabled();
				break;
			case 4:
				obj = pg.isNPortRBEnabled();
				break;
			case 5:
				obj = pg.isFPortRBEnabled();
				break;
			case 6:
				obj = pg.isMFNMEnabled();
				break;
			default:
				obj = pg;
			}
			return obj;
		}

		/**
		 * set the table model
		 * 
		 * @param data
		 */
		private void setDataModel(ArrayList<PortGroup> data) {

			// Clearing before addAll keeps the same list instance while replacing every row, so
			// rows from an earlier load do not remain.
			model.clear();
			model.addAll(data);
		}
	}

	/**
	 * Dispatches the three action buttons by action command, compared ignoring case.
	 */
	private class ButtonsActionHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();

			if ("Add...".equalsIgnoreCase(cmd)) {
				// Passing null as the group puts AddPortGroupDialog in add mode. If group "0" has
				// no N-Ports there is nothing to offer, so the dialog is disposed unopened after
				// an error message.
				AddPortGroupDialog addPortGrpDlg = new AddPortGroupDialog(
						PortGroupCfgDialog.this, "Add Port Group", 560, 400, null);
				try {
					if (addPortGrpDlg.getAvailableNPorts().size() == 0) {
						BCloseOptionPane.showCloseOptionDialog(
								PortGroupCfgDialog.this,
								"There are no N-Ports available to create a new Port Group",
								"Error", JOptionPane.YES_OPTION);
						addPortGrpDlg.cancelButtonHandler();
						return;
					}
				} catch (Exception e1) {
					logger
							.error("PortGroupCfgDialog:Exception in actionPerformed", e1);
				}
				addPortGrpDlg.showModal();
			} else if ("Edit/View...".equalsIgnoreCase(cmd)) {
				// Column index getColumnCount() yields the whole PortGroup for the single selected
				// row.
				PortGroup pg = (PortGroup) tableModel.getValueAt(
						portGroupTable.getSelectedRow(), tableModel
								.getColumnCount());

				AddPortGroupDialog addPortGrpDlg = new AddPortGroupDialog(
						PortGroupCfgDialog.this, "Edit/View Port Group", 650, 400,
						pg);
				try {
					// Fills the edit form from the group after the constructor has built its
					// panel.
					addPortGrpDlg.setPortGroupForEdit(pg);
				} catch (Exception e1) {

					logger
							.error("PortGroupCfgDialog:Exception in actionPerformed", e1);
				}
				addPortGrpDlg.showModal();

			} else if ("Delete".equalsIgnoreCase(cmd)) {

				int[] rows = portGroupTable.getSelectedRows();
				int value = JOptionPane.showConfirmDialog(
						PortGroupCfgDialog.this,
						"Are you sure that you want to delete the selected Port Group(s)?",
						"Confirmation", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);

				if ((JOptionPane.YES_OPTION != value)) {
					return;
				}

				// Each selected group is deleted in turn; a failed delete is only logged and the
				// loop continues, and one refreshData after the loop redraws the table.
				for (int i = 0; i < rows.length; i++) {
					PortGroup pg = (PortGroup) tableModel.getValueAt(rows[i],
							tableModel.getColumnCount());

					StringBuffer strBuf = new StringBuffer("groupID=");
					strBuf.append(pg.getGroupID());
					try {
						AgPortGroupFactory.getInstance();
						AgPortGroupFactory.deletePortGroup(pg);
					} catch (DaoException e1) {

						logger
								.error("PortGroupCfgDialog:Exception in actionPerformed",
										e1);
					}

				}
				refreshData();
			}

		}

	}

	/**
	 * Add or edit dialog for one port group. With a null group it creates a new group from N-Ports
	 * now in group "0"; with a group it edits that group's name, policy flags and members, and
	 * also offers buttons that act on the switch at once. Member checkboxes map back to ports by
	 * list index, so the list shown and the list read on save must be built the same way.
	 */
	private class AddPortGroupDialog extends BOkCancelDialog {
		private BTextField grpIdFld;

		private BTextField grpNameFld;

		/**
		 * One checkbox per port from getAvailableNPorts in add mode or getCandidateMemberNPorts in
		 * edit mode, in that vector's order.
		 */
		private BCheckBoxList memberList;

		/**
		 * The group being edited; in add mode okButtonHandler creates it.
		 */
		private PortGroup pgToEdit;

		boolean isChanged = false;

		/**
		 * Set when Manual Balance, Failover or Failback succeeds; lets Save close the dialog even
		 * when no field changed.
		 */
		boolean isButtonChanged = false;

		private JCheckBox autoReblancing;

		private JCheckBox fPortRebalanceCheckBox;

		private JCheckBox nPortRebalanceCheckBox;

		private JCheckBox failOverEnableCheckBox;

		private JCheckBox fabricNameMonitoringCheckBox;

		private JButton manaulBalance;
		private JButton enableFailover;
		private JButton disableFailover;

		private JButton enableFailBack;
		private JButton disableFailBack;
		/**
		 * Cleared by the constructor when a group is passed; selects the member source, the extra
		 * buttons and the save path.
		 */
		private boolean isAddAction = true;

		public AddPortGroupDialog(JDialog parent, String title, int width,
				int height, PortGroup pg) {
			// isAddAction and pgToEdit are set before initialize(), since createMainPanel reads
			// both.
			super(parent, true, title, width, height, false);
			if (pg != null) {
				isAddAction = false;
				pgToEdit = pg;
			}
			try {
				initialize();
			} catch (Exception e) {
				logger
						.error("PortGroupCfgDialog:Exception in AddPortGroupDialog",
								e);
			}
			setOkButtonText("Save");
		}

		/**
		 * Copies a group's ID, name, flags and members into the form. The ID is read-only, and for
		 * group "0" the name and member list are locked as well.
		 */
		public void setPortGroupForEdit(PortGroup pg) throws SwitchException {

			if (pg != null) {
				grpIdFld.setText(pg.getGroupID());
				grpIdFld.setEditable(false);
				grpNameFld.setText(pg.getGroupName());
				if (pg.getGroupID().equals("0"))
					grpNameFld.setEditable(false);
				grpNameFld.setToolTipText(pg.getGroupName());

				autoReblancing.setSelected(pg.isLBEnabled());
				// Rebalancing applies only with Login Balancing on; when it is off both rebalance
				// boxes and Manual Balance are cleared and disabled, matching the Login Balancing
				// handler.
				if (pg.isLBEnabled()) {

					fPortRebalanceCheckBox.setSelected(pg.isFPortRBEnabled());
					nPortRebalanceCheckBox.setSelected(pg.isNPortRBEnabled());
				} else {
					fPortRebalanceCheckBox.setSelected(false);
					nPortRebalanceCheckBox.setSelected(false);
					fPortRebalanceCheckBox.setEnabled(false);
					nPortRebalanceCheckBox.setEnabled(false);
					manaulBalance.setEnabled(false);
					if (sw.getSwitchType() != SwType.ELARA.getType())
						manaulBalance
								.setToolTipText("Login Balancing should have been enabled to perform Manual Balancing.");

				}
				failOverEnableCheckBox.setSelected(pg.isFailOverEnabled());
				fabricNameMonitoringCheckBox.setSelected(pg.isMFNMEnabled());

				String groupMembers = pg.getGroupMembers().trim();

				String[] memberNPortIDs = groupMembers.split(",");

				// An empty member string splits to one empty token, so there is nothing to tick.
				if (memberNPortIDs.length == 1
						&& memberNPortIDs[0].length() == 0)
					return;

				Port port;

				Vector candidateMemberNPorts = getCandidateMemberNPorts(pg);

				// Each slot holds the candidate index of one member, or -1 when it is not found.
				int[] selectedNPorts = new int[memberNPortIDs.length];
				Arrays.fill(selectedNPorts, -1);

				// Search resumes after the last matched candidate
				int idx, index = -1;
				// Both lists are expected in ascending port order: members "3,5" against
				// candidates 1,3,4,5 give indices 1 and 3. A member lower than an earlier match is
				// not found and keeps -1.
				for (idx = 0; idx < memberNPortIDs.length; idx++) {
					if ((memberNPortIDs[idx] == null)
							|| (memberNPortIDs[idx].trim().length() <= 0)) {
						continue;
					}
					int id = Integer.parseInt(memberNPortIDs[idx].trim());
					int i;
					for (i = index + 1; i < candidateMemberNPorts.size(); i++) {
						port = (Port) candidateMemberNPorts.get(i);
						if (id == port.getPortNumber()) {
							index = i;
							selectedNPorts[idx] = i;
							break;
						}
					}

				}
				memberList.setSelectedCheckBoxIndices(selectedNPorts);

				if (pg.getGroupID().equals("0"))
					memberList.setEnabled(false);
			}

		}

		/**
		 * Builds the form: ID and name fields with validating documents, the policy checkboxes and
		 * operation buttons, and the member checklist.
		 */
		protected BPanel createMainPanel() throws Exception {
			BPanel mainPanel = new BPanel();

			JLabel grpIdLbl = new JLabel("Port Group ID *");
			grpIdFld = new BTextField(15);
			BBasicDocument grpIdDoc = new BBasicDocument(grpIdFld) {

				public void insertString(int i, String in, AttributeSet attr)
						throws BadLocationException {

					// Input is lowercased before insertion; null is passed through unchanged.
					if (in == null)
						super.insertString(i, in, attr);
					else
						super.insertString(i, in.toLowerCase(), attr);

				}

				// Accepts only decimal digits whose value is at most maxPgId. Empty or non-numeric
				// text fails parsing and returns false; "-1" parses but fails the digit pattern.
				// With maxPgId 23, "7" passes and "24" fails.
				public boolean isValid(String content) {

					try {
						int data = Integer.parseInt(content);
						if (data > maxPgId)
							return false;
					} catch (NumberFormatException e) {
						logger
								.error(
										"PortGroupCfgDialog:Exception in isValid",
										e);
						return false;
					}

					return Pattern.matches("[0-9]*", content);

				}
			};

			grpIdFld.setDocument(grpIdDoc);
			grpIdFld
					.setHelpText("Only numeric values are allowed for Port Group ID and its range can be between 1 and "
							+ maxPgId);

			JLabel grpNameLbl = new JLabel("Port Group Name");
			grpNameFld = new BTextField(15);
			BBasicDocument grpNameDoc = new BBasicDocument(grpNameFld) {

				public void insertString(int i, String in, AttributeSet attr)
						throws BadLocationException {

					super.insertString(i, in, attr);
				}

				// A name must be 1 to 63 letters or digits: "grp1" passes, "my grp" fails on the
				// space, and 64 characters fail on length.
				public boolean isValid(String content) {

					if (!Pattern.matches("[A-Za-z0-9]*", content)
							|| content == null || content.length() == 0
							|| content.length() >= 64) {
						return false;
					} else {
						return true;
					}
				}
			};

			grpNameFld.setDocument(grpNameDoc);
			grpNameFld
					.setHelpText("Port Group names can contain a maximum of 63 characters and can contain only alphanumeric values.");
			// The tooltip mirrors the typed name so a long name can be read in full; empty text
			// removes it.
			grpNameFld.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (grpNameFld.getText() != null
							&& grpNameFld.getText().length() > 0)
						grpNameFld.setToolTipText(grpNameFld.getText());
					else
						grpNameFld.setToolTipText(null);

				}
			});

			JLabel memberLbl = new JLabel("Select Members(N-Port) *");

			// Add mode offers only ports in group "0"; edit mode adds those to the group's current
			// members, so members can be kept or removed and free ports added.
			if (isAddAction) {
				memberList = new BCheckBoxList(
						getDesString(getAvailableNPorts()));
			} else {
				memberList = new BCheckBoxList(
						getDesString(getCandidateMemberNPorts(pgToEdit)));
			}

			JPanel policyPanel = new JPanel(new GridBagLayout());

			fPortRebalanceCheckBox = new javax.swing.JCheckBox(
					"F Port Auto Rebalancing");
			nPortRebalanceCheckBox = new javax.swing.JCheckBox(
					"N Port Auto Rebalancing");
			failOverEnableCheckBox = new javax.swing.JCheckBox("Failover");
			fabricNameMonitoringCheckBox = new javax.swing.JCheckBox(
					"Fabric Name Monitoring  ");
			autoReblancing = new javax.swing.JCheckBox(
					" Login Balancing          ");
			// Login Balancing gates the two rebalance boxes. Unticking it while either is ticked
			// asks first: No re-ticks it and stops; Yes clears and disables both. Unticking with
			// neither ticked just disables them, and ticking it enables them.
			autoReblancing.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					String message = "Deactivating Login Balancing will deactivate F Port and N Port Auto Rebalancing. \nDo you want to continue?";
					if (!autoReblancing.isSelected()
							&& (fPortRebalanceCheckBox.isSelected() || nPortRebalanceCheckBox
									.isSelected())) {
						int option = JOptionPane.showConfirmDialog(
								autoReblancing.getParent(), message,
								"Login Balancing", JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
						if (option != JOptionPane.YES_OPTION) {
							autoReblancing.setSelected(true);
							return;
						} else {
							fPortRebalanceCheckBox.setSelected(false);
							nPortRebalanceCheckBox.setSelected(false);
							fPortRebalanceCheckBox.setEnabled(false);
							nPortRebalanceCheckBox.setEnabled(false);
						}

					} else if (!autoReblancing.isSelected()) {

						fPortRebalanceCheckBox.setEnabled(false);
						nPortRebalanceCheckBox.setEnabled(false);

					} else {
						fPortRebalanceCheckBox.setEnabled(true);
						nPortRebalanceCheckBox.setEnabled(true);
					}
				}

			});
			manaulBalance = new JButton("Manual Balance");
			// Runs at once against the switch, outside Save; the button is only placed in edit
			// mode, where pgToEdit is set. Success sets isButtonChanged. On a DaoException with a
			// message, the error is shown and pgToEdit's N-Port member string is cleared.
			manaulBalance.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {
					String message = "Manual Balance will change the F Port - N Port Mapping. Do you want to continue?";
					int option = JOptionPane.showConfirmDialog(manaulBalance
							.getParent(), message,
							"Manual Balance Confirmation",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (option != JOptionPane.YES_OPTION)
						return;
					else {
						try {
							pgToEdit.setManualRBEnabled(true);
							AgPortGroupFactory.getInstance().doPGManualBalance(
									pgToEdit);
							isButtonChanged = true;
						} catch (DaoException daoE) {
							logger
									.error(
											"PortGroupCfgDialog:Exception in AddPortGroupDialog.actionPerformed",
											daoE);
							if (daoE.getMessage() != null) {
								BCloseOptionPane.showCloseOptionDialog(
										manaulBalance.getParent(), daoE
												.getMessage(), "Error",
										64);
								pgToEdit.setNPortMembers("");
								return;
							}
						}
					}
				}
			});

			enableFailover = new JButton("Failover Enable");
			// Same pattern as Manual Balance: sets the failover flag on pgToEdit, applies it
			// through doFailoverOperation and marks isButtonChanged on success.
			enableFailover.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {
					String message = "Failover will be enabled for all N Ports in the Port Group. Do you want to continue?";
					int option = JOptionPane.showConfirmDialog(enableFailover
							.getParent(), message,
							"Failover Enable Confirmation",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (option != JOptionPane.YES_OPTION)
						return;
					else {
						try {
							pgToEdit.setFailOverEnabled(true);
							AgPortGroupFactory.getInstance().doFailoverOperation(
									pgToEdit);
							isButtonChanged = true;
						} catch (DaoException daoE) {
							logger
									.error(
											"PortGroupCfgDialog:Exception in AddPortGroupDialog.actionPerformed",
											daoE);
							if (daoE.getMessage() != null) {
								BCloseOptionPane.showCloseOptionDialog(
										enableFailover.getParent(), daoE
												.getMessage(), "Error",
										64);
								pgToEdit.setNPortMembers("");
								return;
							}
						}
					}
				}
			});

			disableFailover = new JButton("Failover Disable");
			// Mirror of Failover Enable with the flag set to false.
			disableFailover.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {
					String message = "Failover will be disabled for all N Ports in the Port Group. Do you want to continue?";
					int option = JOptionPane.showConfirmDialog(
							disableFailover.getParent(), message,
							"Failover Disable Confirmation",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (option != JOptionPane.YES_OPTION)
						return;
					else {
						try {
							pgToEdit.setFailOverEnabled(false);
							AgPortGroupFactory.getInstance().doFailoverOperation(
									pgToEdit);
							isButtonChanged = true;
						} catch (DaoException daoE) {
							logger
									.error(
											"PortGroupCfgDialog:Exception in AddPortGroupDialog.actionPerformed",
											daoE);
							if (daoE.getMessage() != null) {
								BCloseOptionPane.showCloseOptionDialog(
										disableFailover.getParent(), daoE
												.getMessage(), "Error",
										64);
								pgToEdit.setNPortMembers("");
								return;
							}
						}
					}
				}
			});

			enableFailBack = new JButton("Failback Enable");
			// Failback counterpart of Failover Enable, applied through doFailBackOperation.
			enableFailBack.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {
					String message = "Failback will be enabled for all N Ports in the Port Group. Do you want to continue?";
					int option = JOptionPane.showConfirmDialog(enableFailBack
							.getParent(), message,
							"Failover Enable Confirmation",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (option != JOptionPane.YES_OPTION)
						return;
					else {
						try {
							pgToEdit.setFailBackEnabled(true);
							AgPortGroupFactory.getInstance().doFailBackOperation(
									pgToEdit);
							isButtonChanged = true;
						} catch (DaoException daoE) {
							logger
									.error(
											"PortGroupCfgDialog:Exception in AddPortGroupDialog.actionPerformed",
											daoE);
							if (daoE.getMessage() != null) {
								BCloseOptionPane.showCloseOptionDialog(
										enableFailBack.getParent(), daoE
												.getMessage(), "Error",
										64);

								pgToEdit.setNPortMembers("");
								return;
							}
						}
					}
				}
			});

			disableFailBack = new JButton("Failback Disable");
			// Clears the failback flag and applies it at once, with the same error handling.
			disableFailBack.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {
					String message = "Failback will be disabled for all N Ports in the Port Group. Do you want to continue?";
					int option = JOptionPane.showConfirmDialog(
							disableFailBack.getParent(), message,
							"Failover Disable Confirmation",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (option != JOptionPane.YES_OPTION)
						return;
					else {
						try {
							pgToEdit.setFailBackEnabled(false);
							AgPortGroupFactory.getInstance().doFailBackOperation(
									pgToEdit);
							isButtonChanged = true;
						} catch (DaoException daoE) {
							logger
									.error(
											"PortGroupCfgDialog:Exception in AddPortGroupDialog.actionPerformed",
											daoE);
							if (daoE.getMessage() != null) {
								BCloseOptionPane.showCloseOptionDialog(
										disableFailBack.getParent(), daoE
												.getMessage(), "Error",
										64);

								pgToEdit.setNPortMembers("");
								return;
							}
						}
					}
				}
			});
			// Row 0 holds Login Balancing and Fabric Name Monitoring; in edit mode row 0 adds the
			// failover buttons and Manual Balance at column 4, and row 2 holds the rebalance boxes
			// and failback buttons.
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.ipadx = 10;
			policyPanel.add(autoReblancing, gbc);

			gbc.gridx = 1;
			gbc.gridy = 0;
			policyPanel.add(fabricNameMonitoringCheckBox, gbc);
			// On this switch type the balancing and monitoring controls are locked, and Manual
			// Balance gets an empty tooltip.
			if (sw.getSwitchType() == SwType.ELARA.getType()) {
				fabricNameMonitoringCheckBox.setEnabled(false);
				autoReblancing.setEnabled(false);
				manaulBalance.setEnabled(false);
				manaulBalance.setToolTipText("");
				fPortRebalanceCheckBox.setEnabled(false);
				nPortRebalanceCheckBox.setEnabled(false);

			}

			// Add mode never places the rebalance boxes, so they stay unticked and okButtonHandler
			// compares that against the new group's values.
			if (!isAddAction) {
				gbc.gridx = 2;
				gbc.gridy = 0;
				policyPanel.add(enableFailover, gbc);

				gbc.gridx = 3;
				gbc.gridy = 0;
				// The same constraints object is reused, so insets set here carry into later
				// components until reassigned.
				gbc.insets = new Insets(0, 10, 0, 10);
				policyPanel.add(disableFailover, gbc);

				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.ipadx = 10;
				gbc.insets = new Insets(10, 0, 0, 0);
				policyPanel.add(fPortRebalanceCheckBox, gbc);

				gbc.gridx = 1;
				gbc.gridy = 2;
				policyPanel.add(nPortRebalanceCheckBox, gbc);

				gbc.gridx = 2;
				gbc.gridy = 2;
				policyPanel.add(enableFailBack, gbc);

				gbc.gridx = 3;
				gbc.gridy = 2;
				policyPanel.add(disableFailBack, gbc);

				gbc.gridx = 4;
				gbc.gridy = 0;
				gbc.insets = new Insets(0, 5, 0, 10);
				policyPanel.add(manaulBalance, gbc);
			}

			mainPanel.add(grpIdLbl, BPanel.LABEL_CONSTRAINTS);
			mainPanel.add(grpIdFld, BPanel.TEXT_FILED_CONSTRAINTS);
			mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			mainPanel.add(grpNameLbl, BPanel.LABEL_CONSTRAINTS);
			mainPanel.add(grpNameFld, BPanel.TEXT_FILED_CONSTRAINTS);
			mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			mainPanel.add(policyPanel, BPanel.H_FILLER_CONSTRAINTS);
			mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			mainPanel.add(memberLbl, BPanel.LABEL_CONSTRAINTS);
			mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			mainPanel.add(memberList.getCheckBoxList(), BPanel.FILLER_CONSTRAINTS);
			return mainPanel;
		}

		/**
		 * Validates the form, then adds or edits the group through AgPortGroupFactory. changeFlag
		 * becomes 1 when any flag, the name or the members differ; with no change the dialog
		 * closes only if an operation button already succeeded, otherwise it reports No Changes
		 * and stays open.
		 */
		protected void okButtonHandler() throws Exception {

			int changeFlag = 0;
			String grpId = grpIdFld.getText();
			if (grpId != null && grpId.length() != 0) {
				// A new group needs at least one ticked member and an ID not already among the
				// loaded groups.
				if (true == isAddAction
						&& memberList.getSelectedCheckBoxIndices().length <= 0) {
					BCloseOptionPane.showCloseOptionDialog(this,
							"Please provide Member N-Ports", "Error",
							64);

					return;
				}

				if (true == isAddAction && isPortGroupExists(grpId.trim())) {
					BCloseOptionPane.showCloseOptionDialog(this,
							"Port Group already exists", "Error",
							64);
					return;
				}

				StringBuffer strBuf = new StringBuffer();
				strBuf.append("groupID=").append(grpId.trim()).append("\n");
				int[] indexs = memberList.getSelectedCheckBoxIndices();

				// In add mode a fresh PortGroup is built, so the flag checks below compare the
				// checkboxes against that new object's values.
				if (isAddAction) {
					pgToEdit = new PortGroup(grpId.trim());
					pgToEdit.setGroupName((grpNameFld.getText()));
				}
				Vector candidateMemberNPorts = null;
				Vector originalMemberNPorts = null;
				Vector editedMemberNPorts = null;
				StringBuffer deletedNports = new StringBuffer();
				StringBuffer addedNports = new StringBuffer();
				StringBuffer nPortMembers = new StringBuffer();

				if (pgToEdit.isLBEnabled() != autoReblancing.isSelected()) {
					changeFlag = 1;
					pgToEdit.setLBEnabled(autoReblancing.isSelected());

				}
				if (pgToEdit.isFPortRBEnabled() != fPortRebalanceCheckBox
						.isSelected()) {
					changeFlag = 1;
					pgToEdit.setFPortRBEnabled(fPortRebalanceCheckBox
							.isSelected());
				}
				if (pgToEdit.isNPortRBEnabled() != nPortRebalanceCheckBox
						.isSelected()) {
					changeFlag = 1;
					pgToEdit.setNPortRBEnabled(nPortRebalanceCheckBox
							.isSelected());
				}
				if (pgToEdit.isMFNMEnabled() != fabricNameMonitoringCheckBox
						.isSelected()) {
					pgToEdit
							.setMFNMEnabled(fabricNameMonitoringCheckBox
									.isSelected());
					changeFlag = 1;
				}
				if (isAddAction) {
					strBuf.append("groupName=").append((grpNameFld.getText()))
							.append("\n");
					strBuf.append("memberNports=");

					Vector availableNPorts = getAvailableNPorts();
					// Members are joined with ';' by ticked index into getAvailableNPorts, the
					// list the checklist was built from: indices 0 and 2 over ports 4, 6, 9 give
					// "4;9".
					for (int i = 0; i < indexs.length; i++) {
						if (i > 0)
							nPortMembers.append(';');
						nPortMembers.append(((Port) availableNPorts
								.get(indexs[i])).getPortNumber());
					}
					pgToEdit.setNPortMembers(nPortMembers.toString());
					changeFlag = 1;

					try {
						AgPortGroupFactory.getInstance();
						// On success the outer table is reloaded and this dialog closes. A
						// DaoException with a message is shown, the member string is cleared and
						// the dialog closes as well.
						if (AgPortGroupFactory.addPortGroup(pgToEdit)) {
							refreshData();
							setVisible(false);
							dispose();
							return;
						}
					} catch (DaoException daoE) {
						if (daoE.getMessage() != null) {
							BCloseOptionPane.showCloseOptionDialog(this, daoE
									.getMessage(), "Error",
									64);

							pgToEdit.setNPortMembers("");
							refreshData();
							setVisible(false);
							dispose();
							return;
						}
					}
				} else {

					// Edit mode: the name is trimmed, must not be empty, and counts as a change
					// only if it differs from the stored name.
					String pgName = grpNameFld.getText().trim();
					if (pgName.length() == 0) {
						BCloseOptionPane.showCloseOptionDialog(this,
								"Port Group can not have blank name", "Error",
								64);
						return;
					}
					if (!(pgName).equals(pgToEdit.getGroupName())) {
						strBuf.append("groupName=").append(
								(grpNameFld.getText())).append("\n");
						pgToEdit.setGroupName((grpNameFld.getText()).trim());
						changeFlag = 1;
					}

					// Diffs the ticked candidates against the current members using
					// Vector.contains, so Port equality decides matches. Members {3,5} edited to
					// {5,7} give deleted "3" and added "7", stored through setDeleteNPortMembers
					// and setNPortMembers.
					candidateMemberNPorts = getCandidateMemberNPorts(pgToEdit);
					originalMemberNPorts = getMemberNPorts(pgToEdit);
					editedMemberNPorts = new Vector();
					for (int i = 0; i < indexs.length; i++) {
						editedMemberNPorts.add(candidateMemberNPorts
								.get(indexs[i]));
					}

					int count = 0;
					Port port;
					Iterator iterator = originalMemberNPorts.iterator();
					while (iterator.hasNext()) {
						port = (Port) iterator.next();
						if (!editedMemberNPorts.contains(port)) {
							if (count > 0)
								deletedNports.append(';');
							deletedNports.append(port.getPortNumber());
							count++;
						}
					}
					if (deletedNports.length() > 0) {
						pgToEdit
								.setDeleteNPortMembers(deletedNports.toString());
						changeFlag = 1;
					}

					count = 0;
					iterator = editedMemberNPorts.iterator();
					while (iterator.hasNext()) {
						port = (Port) iterator.next();
						if (!originalMemberNPorts.contains(port)) {
							if (count > 0)
								addedNports.append(';');
							addedNports.append(port.getPortNumber());
							count++;
						}
					}
					if (addedNports.length() > 0) {
						pgToEdit.setNPortMembers(addedNports.toString());
						changeFlag = 1;
					}

				}

				// Any change is saved with editPortGroup, then the outer dialog refreshes and this
				// one closes. On a DaoException with a message, the error is shown unless it
				// mentions AutoMapBalanceFPorts or AutoMapBalanceNPorts, the pending add and
				// delete strings are cleared, and the dialog still refreshes and closes; with a
				// null message it stays open.
				if (changeFlag != 0) {
					try {

						AgPortGroupFactory.getInstance();
						AgPortGroupFactory.editPortGroup(pgToEdit);
						refreshData();
						setVisible(false);
						dispose();
						return;
					} catch (DaoException daoE) {
						logger
								.error(
										"PortGroupCfgDialog:Exception in AddPortGroupDialog.actionPerformed",
										daoE);
						if (daoE.getMessage() != null) {
							if (!daoE
									.getMessage()
									.contains(
											"Operation requested with AutoMapBalanceFPorts ")
									&& !daoE
											.getMessage()
											.contains(
													"Operation requested with AutoMapBalanceNPorts ")) {
								BCloseOptionPane.showCloseOptionDialog(this,
										daoE.getMessage(), "Error",
										64);
							}
							pgToEdit.setNPortMembers("");
							pgToEdit.setDeleteNPortMembers("");
							refreshData();
							setVisible(false);
							dispose();
							return;
						}
					}
				}

				else if (isButtonChanged) {
					// An operation button already changed the switch, so Save just closes the
					// dialog.
					cancelButtonHandler();
					return;
				} else {
					BCloseOptionPane.showCloseOptionDialog(
							PortGroupCfgDialog.this, "No Changes to Save!",
							"No Changes", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

			}

			else {
				BCloseOptionPane.showCloseOptionDialog(this,
						"Please provide Port Group ID", "Error",
						64);
			}
		}

		/**
		 * Hides and disposes; the Add handler also calls it to discard a dialog that was never
		 * shown.
		 */
		protected void cancelButtonHandler() throws Exception {
			setVisible(false);
			this.dispose();
		}

		/**
		 * Builds one label per port in the same order, so label i describes port i. A trunked port
		 * gets domain and area from its remote port id: port 5 with domain 1 and area 2 reads
		 * "Port 5(Trunk : Dom 1,Area 2)"; otherwise the label is just "Port 5".
		 */
		private Vector<String> getDesString(Vector<Port> ports)
				throws SwitchException {
			Vector<String> v = new Vector<String>();
			String desLable = null;
			Port port = null;
			for (int i = 0; i < ports.size(); i++) {
				port = ports.get(i);
				int x = -1;
				int y = -1;
				x = AdvPortFactory.calculateDomain(port.getRemotePortId());
				y = AdvPortFactory.calculateArea(port.getRemotePortId());
				
				// && binds before ||, so a missing trunk alone gives the plain label, as do both
				// values being negative.
				if (x < 0 && y < 0
						|| port.isIsnPortTrunkPresent() == false) {
					desLable = "Port " + port.getPortNumber();
				} else {
					desLable = "Port " + port.getPortNumber()
							+ "(Trunk : Dom " + x
							+ ",Area " + y + ")";
				}

				v.add(i, desLable);

			}
			return v;
		}

		/**
		 * Collects ports of type "N-Port" from every slot of a freshly fetched switch and sorts
		 * them by Port's natural order, which the member lookups rely on.
		 */
		private Vector<Port> getAllNPorts() throws SwitchException {
			Vector<Port> nPorts = new Vector<Port>();

			Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

			Slot[] slots = sw.getSlots();

			for (int i = 0; i < slots.length; i++) {
				Port[] ports = slots[i].getPortsOfType("N-Port");
				for (int j = 0; j < ports.length; j++) {
					nPorts.add(ports[j]);
				}
			}
			Collections.sort(nPorts);
			return nPorts;
		}

		/**
		 * Free N-Ports are the members of group "0" in the loaded list. Returns null when no
		 * groups are loaded and an empty vector when group "0" is absent.
		 */
		private Vector<Port> getAvailableNPorts() throws SwitchException {
			Vector<Port> nPorts = null;
			if (portGroups != null) {
				PortGroup pg_0 = null;
				Iterator portGrpIterator = portGroups.iterator();
				while (portGrpIterator.hasNext()) {
					PortGroup pg = (PortGroup) portGrpIterator.next();
					if ("0".equalsIgnoreCase(pg.getGroupID())) {
						pg_0 = pg;
						break;
					}
				}
				nPorts = getMemberNPorts(pg_0);
			}
			return nPorts;
		}

		/**
		 * Turns a group's comma-separated member numbers into Port objects from the sorted N-Port
		 * list, skipping blank tokens; a null group gives an empty vector.
		 */
		private Vector<Port> getMemberNPorts(PortGroup pg)
				throws SwitchException {
			Vector<Port> nPorts = new Vector<Port>();
			if (pg != null) {
				Vector<Port> allNPorts = getAllNPorts();
				String groupMembers = pg.getGroupMembers().trim();
				String[] memberNPortIDs = groupMembers.split(",");
				Port port;
				// Search resumes after the last matched port
				int idx, index = -1;
				// A number not found after the previous match is dropped, so the result follows
				// the sorted list's order.
				for (idx = 0; idx < memberNPortIDs.length; idx++) {
					if ((memberNPortIDs[idx] == null)
							|| (memberNPortIDs[idx].trim().length() <= 0)) {
						continue;
					}
					int id = Integer.parseInt(memberNPortIDs[idx].trim());
					int i;
					for (i = index + 1; i < allNPorts.size(); i++) {
						port = allNPorts.get(i);
						if (id == port.getPortNumber()) {
							nPorts.add(allNPorts.get(i));
							index = i;
							break;
						}
					}

				}
			}
			return nPorts;
		}

		/**
		 * Union of the group's members and group "0"'s members, de-duplicated by the TreeSet's
		 * ordering and sorted; a null group gives an empty vector.
		 */
		private Vector<Port> getCandidateMemberNPorts(PortGroup pg)
				throws SwitchException {
			Vector<Port> candidateMemberNPorts = new Vector<Port>();
			if (pg != null) {
				TreeSet<Port> st = new TreeSet<Port>(getMemberNPorts(pg));
				st.addAll(getAvailableNPorts());
				candidateMemberNPorts = new Vector<Port>(st);
			}
			Collections.sort(candidateMemberNPorts);
			return candidateMemberNPorts;

		}

		/**
		 * Case-insensitive match of the ID against groups from the last refresh; false when none
		 * are loaded or the ID is null.
		 */
		private boolean isPortGroupExists(String grpId) {
			boolean result = false;
			if (portGroups != null && grpId != null) {
				Iterator portGrpIterator = portGroups.iterator();

				while (portGrpIterator.hasNext()) {

					PortGroup pg = (PortGroup) portGrpIterator.next();
					if (grpId.equalsIgnoreCase(pg.getGroupID())) {
						result = true;
						break;
					}
				}
			}
			return result;
		}
	}
}
