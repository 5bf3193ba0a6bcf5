/*
 * Shows and edits the fabric wide consistency scope of the SCC, DCC and FCS ACL policies as a
 * table with a combo-box column. The constructor builds the layout, disables the table on a
 * secured fabric and attaches a permission renderer that may disable it further. loadData fetches
 * the policies on a SwingWorker thread behind a wait cursor and blurred glass pane. It then copies
 * the three scopes into the table model on the event thread and keeps the fetched FWCPolicy in
 * fwcPolicy as the baseline. apply compares the table with that baseline, checks that the policies
 * accept distribution and asks for confirmation. Only then does it fetch the policy again on a new
 * thread, write the scopes, delete or update it through ACLController, and reload.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.acl.ACLPoliciesContainer;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.DCCPoliciesContainer;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicyContainer;
import com.obroren.dm.acl.dao.ACLController;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.DistributionAdminPanel;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.acl.model.PolicyTableModel;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DistributionTabPanel extends BPanel {
	private static Logger logger = WTLoggerFactory.getLogger(DistributionTabPanel.class);

	private JScrollPane policyPane = null;
	private JTable policyTable = null;

	private PolicyTableModel policyModel = null;

	private BPanel fwcpContainerPanel = null;

	private JLabel infoLabel = null;

	private TitledPanel fwcpPanel = null;

	/**
	 * Baseline of the last successful fetch, replaced only inside refreshFWCPData on the event
	 * thread. It is null until then, and while it is null apply and applyChangeRequired do
	 * nothing.
	 */
	private FWCPolicy fwcPolicy = null;

	private DistributionAdminPanel parentPanel = null;

	/**
	 * Creates the distribution tab for the given admin panel.
	 */
	public DistributionTabPanel(DistributionAdminPanel parent) {
		parentPanel = parent;
		// initialize reaches getPolicyTable through the titled panel, pane and scroll pane
		// getters, so setSecurityStatus and applyRBAC then act on that same lazily built table.
		initialize();
		setSecurityStatus();
		applyRBAC();
	}

	/**
	 * Lays out this panel.
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 50;
		gridBagConstraints.insets = new Insets(5, 10, 10, 10);
		gridBagConstraints.gridy = 0;

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.insets = new Insets(39, 0, 20, 10);
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.ipadx = 45;
		gridBagConstraints2.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints2.gridx = 0;

		setLayout(new GridBagLayout());
		setSize(568, 257);
		add(getFWCPTitledPanel(), gridBagConstraints);

	}

	/**
	 * Security is set on the baseLoginSwitch, so look for a secured fabric and
	 * disable the policy table.
	 */
	private void setSecurityStatus() {
		// On a secured fabric the table is disabled here and renderView never re-enables it,
		// because full access leaves the enabled state as it is.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isSecuredFabric()) {
			getPolicyTable().setEnabled(false);
			getPolicyTable().setToolTipText("Cannot modify distribution parameters when security is enabled");
		}
	}

	private UIContextRenderer r_distributionTable;

	private void applyRBAC() {
		// The table is registered under this key; beforeActive is paired with afterDeactive in
		// finalize.
		r_distributionTable = new TableUIContextRenderer(getPolicyTable(), "SA_DIST_Entry_Table");
		r_distributionTable.beforeActive();
	}

	/**
	 * Runs only when the panel is garbage collected, so deactivation is not tied to the panel
	 * being hidden.
	 */
	protected void finalize() throws Throwable {
		r_distributionTable.afterDeactive();
		super.finalize();
	}

	/**
	 * This method initializes the scroll pane holding the policy table
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getPolicyPane() {
		if (policyPane == null) {
			policyPane = new JScrollPane();
			policyPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			policyPane.setPreferredSize(new Dimension(480, 330));
			policyPane.setViewportView(getPolicyTable());
		}
		return policyPane;
	}

	/**
	 * This method initializes policyTable
	 * 
	 * @return javax.swing.JTable
	 */
	public JTable getPolicyTable() {
		// Built once; policyModel is also created here, so it stays null until the first call,
		// which the constructor makes through initialize.
		if (policyTable == null) {
			policyTable = new JTable();

			policyModel = new PolicyTableModel();
			policyTable.setModel(policyModel);

			policyTable.setPreferredSize(new Dimension(50, 60));

			policyTable.setRowHeight(20);
			policyTable.setBounds(new Rectangle(0, 0, 0, 0));
			// Column 1 holds the scope, edited and drawn as a combo over validValues. Scopes are
			// used elsewhere as indexes into that same array, so scope 2 displays validValues[2].
			int idx = 1;
			String[] comboValues = PolicyTableModel.validValues;

			TableColumn tc = policyTable.getColumnModel().getColumn(idx);
			tc.setCellEditor(new PolicyComboBoxEditor(comboValues));
			tc.setCellRenderer(new PolicyComboBoxRenderer(comboValues));

			policyTable.setEditingColumn(1);
			policyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Restores saved table settings stored under this preference key.
			WTPreferences.getInstance().restore(policyTable, "switch.admin.fwcp.table");
		}
		return policyTable;
	}

	/**
	 * This method initializes fwcpContainerPanel
	 * 
	 * @return com.obroren.common.ui.panel.BPanel
	 */
	private BPanel getFabricWideConsistencyPanel() {
		if (fwcpContainerPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.ipadx = 68;
			// Row 0 holds the two info labels and stretches horizontally; the policy pane sits
			// below it in row 1.
			gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
			gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.NONE;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.ipadx = 350;
			gridBagConstraints.ipady = 50;
			gridBagConstraints.weightx = 0.0D;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints.gridx = 0;

			JPanel infoPanel = new JPanel();
			infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.PAGE_AXIS));
			infoLabel = new JLabel();
			infoLabel.setText("Configure Fabric Wide Consistency behavior of distributed ACL policies.");
			infoPanel.add(infoLabel);
			JLabel label = new JLabel();
			label.setText("Note: Use strict for FICON");
			infoPanel.add(label);

			fwcpContainerPanel = new BPanel();
			fwcpContainerPanel.setLayout(new GridBagLayout());
			fwcpContainerPanel.add(getPolicyPane(), gridBagConstraints);
			fwcpContainerPanel.add(infoPanel, gridBagConstraints1);
		}
		return fwcpContainerPanel;
	}

	/**
	 * This method initializes fwcpPanel
	 * 
	 * @return com.obroren.common.ui.panel.TitledPanel
	 */
	private TitledPanel getFWCPTitledPanel() {
		if (fwcpPanel == null) {
			fwcpPanel = new TitledPanel(getFabricWideConsistencyPanel(), "Fabric Wide Consistency Policy");
		}
		return fwcpPanel;
	}

	/**
	 * Must be called on the event thread, because it sets the cursor and glass pane directly
	 * before the worker starts. The UI is reset both from the finally block and in finished(), and
	 * both put it back into the same state.
	 */
	public void loadData(final boolean isRefresh) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		final MainPanel mainPanel = (MainPanel) parentPanel.getContext();
		mainPanel.showProgressBar(true);
		final BlurGlassPane blurPane = new BlurGlassPane(mainPanel.getApplet().getRootPane());
		mainPanel.getApplet().setGlassPane(blurPane);
		blurPane.setVisible(true);

		SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				try {
					refreshFWCPData(isRefresh);
				}
				catch (Exception e) {
					// Thrown exceptions are only logged; errors the factory reports inside the
					// container are shown by displayError instead.
					logger.error("Error Occurred:", e, new Object[0]);
				}
				finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							mainPanel.showProgressBar(false);
							mainPanel.setQuickHelp("");
							DistributionTabPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							blurPane.setVisible(false);
						}
					});
				}
				return null;
			}

			@Override
			public void finished() {
				mainPanel.showProgressBar(false);
				mainPanel.setQuickHelp("");
				DistributionTabPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				blurPane.setVisible(false);
			}
		};
		worker.start();
	}

	private void refreshFWCPData(boolean isRefresh) {
		ACLPoliciesFactory factory = ACLPoliciesFactory.getInstance();
		// This runs on the worker thread, so the quick-help text is posted to the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((MainPanel) parentPanel.getContext()).setQuickHelp("Fetching ACL Policies information...");
			}
		});
		// Blocking fetch on the worker thread; isRefresh is passed straight to the factory.
		final ACLPoliciesContainer policyContainer = factory.getAllPolicies(isRefresh);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// On error the model and fwcPolicy keep their previous values, so the earlier
				// baseline stays in force.
				if (policyContainer.hasError()) {
					displayError(policyContainer);
					return;
				}

				fwcPolicy = policyContainer.getFWCPolicy();

				// Each scope goes into its own row, so the table and the baseline match right
				// after a load.
				int sccPolicyScope = fwcPolicy.getSCCPolicyScope();
				int idx = PolicyTableModel.SCC_ROW;
				policyModel.setPolicyScope(idx, sccPolicyScope);

				int dccPolicyScope = fwcPolicy.getDCCPolicyScope();
				idx = PolicyTableModel.DCC_ROW;
				policyModel.setPolicyScope(idx, dccPolicyScope);

				int fcsPolicyScope = fwcPolicy.getFCSPolicyScope();
				idx = PolicyTableModel.FCS_ROW;
				policyModel.setPolicyScope(idx, fcsPolicyScope);
			}
		});
	}

	private void displayError(ACLPoliciesContainer policyContainer) {
		ErrorInfo ret = policyContainer.getSelfError();
		// With no self error the failure is silent.
		if (ret != null)
			JOptionPane.showMessageDialog(this, "Failed to Retrieve Polcies: " + ret.getGuiFriendlyErrorMessage(40),
					"Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns true when any row differs from the baseline. For example, baseline 0/0/0 with SCC
	 * changed to 1 gives true.
	 */
	public boolean applyChangeRequired() {
		int idx = PolicyTableModel.SCC_ROW;
		int sccPolicyScope = policyModel.getPolicyScope(idx);

		idx = PolicyTableModel.DCC_ROW;
		int dccPolicyScope = policyModel.getPolicyScope(idx);

		idx = PolicyTableModel.FCS_ROW;
		int fcsPolicyScope = policyModel.getPolicyScope(idx);

		// All three scopes are compared, as in checkForConfirmationDialog. With no policy loaded
		// (the fetch failed) there is nothing to apply.
		if (fwcPolicy == null || sccPolicyScope == fwcPolicy.getSCCPolicyScope() && dccPolicyScope == fwcPolicy.getDCCPolicyScope()
				&& fcsPolicyScope == fwcPolicy.getFCSPolicyScope())
			return false;
		else
			return true;
	}

	public void apply() {
		// The comparison and the confirmation dialogs run here on the event thread; the switch is
		// written only after the user answers Yes.
		if (fwcPolicy != null && checkForConfirmationDialog(fwcPolicy)) {
			new Thread(new Runnable() {
				public void run() {
					// Fetched again, and the table scopes are written into this fresh policy
					// object rather than into fwcPolicy. fwcPolicy is refreshed later by
					// reloadAfterApply.
					ACLPoliciesContainer policyContainer = ACLPoliciesFactory.getInstance().getAllPolicies(false); 
					FWCPolicy policy = policyContainer.getFWCPolicy();
					int idx = PolicyTableModel.SCC_ROW;
					int sccPolicyScope = policyModel.getPolicyScope(idx);

					idx = PolicyTableModel.DCC_ROW;
					int dccPolicyScope = policyModel.getPolicyScope(idx);
					
					idx = PolicyTableModel.FCS_ROW;
					int fcsPolicyScope = policyModel.getPolicyScope(idx);

					policy.setSCCPolicyScope(sccPolicyScope,true);
					policy.setDCCPolicyScope(dccPolicyScope,true);
					policy.setFCSPolicyScope(fcsPolicyScope,true);
					// The returned DAO is not kept; it is set up for the current session URL
					// before the controller is obtained.
					try {
						// set up ACLPolicyDAO
						ACLPolicyDaoImpl.getACLPolicyDaoImpl(
								SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
						// get controller
						ACLController controller = ACLController.getACLController();
						// delete/update FWC
						if (isPolicyToDelete(policy)) {
							controller.deleteFWCPolicy(policy);
							// This runs on a plain thread, so the reload and any error dialog are
							// posted to the event thread.
							reloadAfterApply();
						}
						else {
							controller.updateFWCPolicy(policy);
							reloadAfterApply();
						}
					}
					catch (final Exception e) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								handleError(e);
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Reloads with isRefresh true, so the table and baseline show what the switch reports after
	 * the change.
	 */
	private void reloadAfterApply() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				parentPanel.showLogMsg("Updating Fabric Wide Consistency Table.");
				loadData(true);
			}
		});
	}

	private void handleError(Exception e) {
		String msg = e.getMessage();
		// When the cause is an OperationException, the message is replaced by the joined
		// descriptions from getSimplifiedMessage.
		if (e.getCause() instanceof OperationException) {
			msg = getSimplifiedMessage((OperationException) e.getCause());
		}
		// A DaoException flagged as a warning means the change went through, so a warning dialog
		// is shown instead of a failure.
		if (e instanceof DaoException && ((DaoException) e).isWarning()) {
			StringBuffer s = new StringBuffer();
			String title = "Succeeded with Warnings";
			s.append(ErrorInfo.getGUIFriendlyString(msg, 40));
			JOptionPane.showMessageDialog(this, s.toString(), title, JOptionPane.WARNING_MESSAGE);
		}
		else {
			String title = "Failed";
			StringBuffer s = new StringBuffer("Failed: ");
			Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
			// On an FCS-enabled switch that is not the primary FCS, a fixed message replaces the
			// exception text.
			if (sw.isFCSEnabled() && !sw.isPrimaryFCS())
			{
				JOptionPane.showMessageDialog(null, "Operation not allowed on a non primary FCS switch", "Failed",  JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				s.append(ErrorInfo.getGUIFriendlyString(msg, 40));
				JOptionPane.showMessageDialog(this, s.toString(), title, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * With no error map it returns the exception message. Otherwise it joins every OperationError
	 * description, each followed by a newline, in the map's iteration order; an empty map gives
	 * "".
	 */
	public String getSimplifiedMessage(OperationException o) {
		if (o.getOperationErrors() == null)
			return o.getMessage();
		Collection collList;
		StringBuffer message = new StringBuffer();
		Iterator setIter = o.getOperationErrors().values().iterator();
		while (setIter.hasNext()) {
			collList = (Collection) setIter.next();
			Iterator it1 = collList.iterator();
			while (it1.hasNext()) {
				OperationError operationError = (OperationError) it1.next();
				operationError.getSeverityDescription();
				message.append(operationError.getDescription()).append("\n");
			}
		}
		return message.toString();
	}

	/**
	 * Decides whether the policy is a default one, i.e. all of its scopes are
	 * 0; a default policy is deleted instead of updated.
	 * 
	 * @param policy
	 * @return true if it's a default policy, otherwise, false
	 */
	private boolean isPolicyToDelete(FWCPolicy policy) {
		// Scopes 0/0/0 give true and lead to delete; 0/1/0 gives false and leads to update.
		if (policy.getSCCPolicyScope() == 0 && policy.getDCCPolicyScope() == 0
				&& policy.getFCSPolicyScope() == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns true only if at least one row differs from the policy, distribution checks pass and
	 * the user answers Yes.
	 */
	private boolean checkForConfirmationDialog(FWCPolicy policy) {
		int idx = PolicyTableModel.SCC_ROW;
		int sccPolicyScope = policyModel.getPolicyScope(idx);

		idx = PolicyTableModel.DCC_ROW;
		int dccPolicyScope = policyModel.getPolicyScope(idx);
		
		idx = PolicyTableModel.FCS_ROW;
		int fcsPolicyScope = policyModel.getPolicyScope(idx);

		// Nothing changed, so it returns false at once and no dialog appears.
		if (sccPolicyScope == policy.getSCCPolicyScope() && dccPolicyScope == policy.getDCCPolicyScope() && fcsPolicyScope == policy.getFCSPolicyScope()) {
			return false;
		}
		// checkForDistribution may reset rows to 0 and shows its own error, and in that case no
		// confirmation follows.
		if (!checkForDistribution(policy)) {
			return false;
		}
		String args = "Changing Fabric Wide Consistency behavior of ";
		StringBuffer sb = new StringBuffer();
		boolean appendTo = false;

		if (sccPolicyScope != policy.getSCCPolicyScope()) {
			sb.append(" SCC Policy to ");
			// The scope indexes validValues directly, so it must lie within that array.
			sb.append(PolicyTableModel.validValues[sccPolicyScope]);
			appendTo = true;
		}

		// Only changed rows are listed, joined by commas. Changing SCC to 1 and FCS to 2 gives "
		// SCC Policy to validValues[1], FCS Policy to validValues[2]".
		if (dccPolicyScope != policy.getDCCPolicyScope()) {

			if (appendTo) {
				sb.append(",");
			}
			sb.append(" DCC Policy to ");
			sb.append(PolicyTableModel.validValues[dccPolicyScope]);
			appendTo = true;
		}
		
		if (fcsPolicyScope != policy.getFCSPolicyScope()) {

			if (appendTo) {
				sb.append(",");
			}
			sb.append(" FCS Policy to ");
			sb.append(PolicyTableModel.validValues[fcsPolicyScope]);
			appendTo = true;
		}

		// The log text and the dialog text share one body, and only the dialog adds the question.
		// The log line is written only after Yes.
		StringBuffer logBuf = new StringBuffer(args);
		logBuf.append(sb);
		logBuf.append(".");

		StringBuffer sb2 = new StringBuffer(args);
		sb2.append(sb);
		sb2.append(".");

		sb2.append("\nAre you sure you want to continue?");

		// No, or closing the dialog, returns false and leaves the edited rows in the table.
		int ret = JOptionPane.showConfirmDialog(this, sb2.toString(), "Confirm Action", JOptionPane.YES_NO_OPTION);
		if (ret == JOptionPane.YES_OPTION) {
			parentPanel.showLogMsg(logBuf.toString());
			return true;
		}
		return false;
	}

	/**
	 * Checks only the DCC and SCC rows against each container's accept-distribution flag; FCS is
	 * not checked. A nonzero scope on a rejecting policy is an error.
	 */
	private boolean checkForDistribution(FWCPolicy policy) {
		ACLPoliciesContainer policyContainer = ACLPoliciesFactory.getInstance().getAllPolicies(false);
		DCCPoliciesContainer dcc = policyContainer.getAllDCCPolicies();
		SCCPolicyContainer scc = policyContainer.getSCCPolicies();
		int idx = PolicyTableModel.SCC_ROW;
		int sccPolicyScope = policyModel.getPolicyScope(idx);

		idx = PolicyTableModel.DCC_ROW;
		int dccPolicyScope = policyModel.getPolicyScope(idx);

		boolean retval = true;
		StringBuffer sb = new StringBuffer();
		if (!dcc.getAcceptDistribution() && dccPolicyScope != 0) {
			sb.append("DCC Policy");
			parentPanel.showErrorMsg("DCC Policy is set to Reject Distribution.Hence cannot set DCC Fabric Wide Consitency Behavior.");
			// The offending row is set back to 0 in the model, so the table no longer shows the
			// rejected choice.
			policyModel.setPolicyScope(PolicyTableModel.DCC_ROW, 0);
			retval = false;
		}
		if (!scc.getAcceptDistribution() && sccPolicyScope != 0) {
			// When both fail, the names are joined, giving "DCC Policy & SCC Policy set to Reject
			// Distribution." in a single dialog.
			if (!retval) {
				sb.append(" & ");
			}
			sb.append("SCC Policy");
			parentPanel.showErrorMsg("SCC Policy is set to Reject Distribution.Hence cannot set SCC Fabric Wide Consitency Behavior.");
			policyModel.setPolicyScope(PolicyTableModel.SCC_ROW, 0);
			retval = false;
		}
		if (!retval) {
			JOptionPane.showMessageDialog(this, sb.toString() + " set to Reject Distribution."
					+ "\nHence cannot set Fabric Wide Consitency Behavior.", "Fabric Wide Consitency Behavior",
					JOptionPane.ERROR_MESSAGE);
		}
		return retval;
	}

	/**
	 * Editor for column 1, a combo over the same values as the renderer.
	 */
	public class PolicyComboBoxEditor extends DefaultCellEditor {
		public PolicyComboBoxEditor(String[] items) {
			super(new JComboBox(items));
		}
	}

	public class PolicyComboBoxRenderer extends JComboBox implements TableCellRenderer {
		public PolicyComboBoxRenderer(String[] items) {
			super(items);
		}

		/**
		 * Besides drawing, each paint writes the displayed value back into the model through
		 * onlyUpdateModel for that cell.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			setSelectedItem(value);
			policyModel.onlyUpdateModel(value, row, column);
			return this;
		}
	}

	/**
	 * Turns the table's permission into an enabled state and tooltip. The listener hooks and the
	 * filter view do nothing.
	 */
	class TableUIContextRenderer extends AbstractUIContextRenderer {

		public TableUIContextRenderer(JTable table, String name) {
			super(table, name);
		}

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

		/**
		 * Read-only and no-access disable the table, while full access leaves its enabled state
		 * unchanged. Every one of the three permissions attaches its tooltip.
		 */
		private void renderView(PermissionType type) {
			boolean enabled = false;
			String tip = "";
			if (type == PermissionType.FullAccess) {
				enabled = true;
				tip = DefaultUIContextRenderer.FullAccess_Tip;

			}
			else if (type == PermissionType.NoAccess) {
				enabled = false;
				tip = DefaultUIContextRenderer.NoAccess_Tip;
			}
			else if (type == PermissionType.ReadOnly) {
				enabled = false;
				tip = DefaultUIContextRenderer.ReadOnly_Tip;
			}
			Component c = getComponent();

			// Only a JTable component is updated; any other component is left as it is.
			if (c instanceof JTable) {
				JTable table = (JTable) c;
				if (type != PermissionType.FullAccess) {
					table.setEnabled(false);
				}
				table.repaint();
				DefaultUIContextRenderer.attachPermissionInToolTip(table, tip);

			}
		}
	}
}
