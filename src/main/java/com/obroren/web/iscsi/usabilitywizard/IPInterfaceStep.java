/*
 * Lets the user add, edit and delete IP interfaces on copies of the switch's iSCSI ports, then
 * optionally save those copies to the switch when Next is pressed. Each activation refills the
 * wizard model's cloned map from the current switch ports. The table and the add/edit dialog both
 * work on that shared map. createGUI builds the widgets on the first activation only, and later
 * activations rebind the existing table model to the refilled map. preNextStep decides whether the
 * wizard may advance, saving every cloned port through GigEPortController when the user agrees.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;
import com.obroren.web.iscsi.views.ports.IPInterfaceTableModel;
import com.obroren.web.iscsi.views.ports.IPInterfaceTablePanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class IPInterfaceStep extends AbstractWizardStep {

	private static Logger logger = WTLoggerFactory.getLogger(IPInterfaceStep.class);

	private IPInterfaceTable ipTable;

	/**
	 * Refetched on every activation and again before each create, so checks see the switch's
	 * current port list.
	 */
	private Switch switchObj = null;

	/**
	 * Set by createGUI so the panel and listeners are built once; later activations only refresh
	 * the table.
	 */
	private boolean isBuilt = false;

	private IPInterfaceTableModel model;

	/**
	 * Shared with the wizard dialog; its cloned map is what the table shows, the dialogs edit and
	 * preNextStep saves.
	 */
	private UsabilityWizardModel wizardModel;

	private IPInterfaceTablePanel tablePanel;

	private static final String ERROR = "Error";
	private WizardDlg wizardDlg;

	public IPInterfaceStep(WizardDlg wizardDlg, String name) {
		super(wizardDlg, name);
		// The dialog must be a UsabilityWizardDlg, or this cast throws ClassCastException from the
		// constructor.
		this.wizardModel = ((UsabilityWizardDlg) wizardDlg).getWizardModel();
		this.wizardDlg = wizardDlg;
	}

	public void activated() {

		try {
			this.switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			// Runs before createClonedMap so each visit starts from fresh clones of the switch
			// ports instead of adding to the previous set.
			wizardModel.cleanClonedMap();
			createClonedMap();

			if (isBuilt == false) {
				createGUI();
			} else {

				// The table model is pointed at the refilled map, re-registered and told its data
				// changed; without this it would keep showing the previous visit's clones.
				this.model.setModel(wizardModel.getClonedMap());
				this.tablePanel.registerWithDomainObject();
				this.model.fireTableDataChanged();
				if (ipTable != null)
					ipTable.updateUI();
			}
			// Relabelled because leaving this step can save ports, as done in preNextStep.
			wizardModel.getUsabilityWizardDlg().nextButtonTextChange(
					"Save & Next");
		} catch (Exception e) {
			// Any failure is only logged, so the step stays shown with whatever the table last
			// held.
			logger.error("Error Occurred:", e);
		}
	}

	/**
	 * Walks every slot that supports iSCSI, finds that slot's ports in the switch's iSCSI port map
	 * and adds a clone of each port, not the switch's own object, to the wizard model.
	 */
	void createClonedMap() {
		try {
			Slot[] slots = switchObj.getSlots();
			Map ipPorts = switchObj.getISCSIPorts();
			for (int i = 0; i < slots.length; i++) {
				Slot slot = slots[i];
				if (slot.isISCSISupported()) {
					// The map is keyed by the slot number as a string, e.g. slot 3 gives key "3";
					// if a supported slot has no entry, the resulting exception lands in the outer
					// catch and the remaining slots are not visited.
					HashMap ports = (HashMap) ipPorts.get(String.valueOf(slot
							.getSlotNumber()));
					Collection col = ports.values();
					Iterator iterator = col.iterator();
					while (iterator.hasNext()) {
						ISCSIPort iscsiPort = (ISCSIPort) iterator.next();
						try {
							iscsiPort = (ISCSIPort) iscsiPort.clone();
							wizardModel.addtoClonedMap(iscsiPort);
						} catch (CloneNotSupportedException e) {
							// A port that cannot be cloned is logged and left out; the other ports
							// are still added.
							logger.error("Error Occurred:", e);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

	/**
	 * Blocks Next when the table is empty, then asks whether to save. Yes saves all cloned ports
	 * and turns a save failure into a ValidationError. No still requires some interface that is
	 * not marked removed.
	 */
	public void preNextStep() throws ValidationError {

		if (ipTable.getRowCount() == 0)
			throw new ValidationError(
					"Configure IP Interface for atleast one iSCSI port to proceed",
					this, this);
		// A YES_NO dialog, so closing it counts as No and goes to the interface check below.
		int res = JOptionPane.showConfirmDialog(this, "Do you want to save?",
				"Confirmation", JOptionPane.YES_NO_OPTION);
		if (res == JOptionPane.YES_OPTION) {
			// Save And Show Report Dialog
			try {
				GigEPortController gigECtrl = GigEPortController.getInstance();
				// Every cloned port is saved, edited or not. The first FCIPException stops the
				// loop, so later ports are not saved, and the step does not advance.
				Iterator itr = wizardModel.getClonedMap().values().iterator();
				while (itr.hasNext()) {

					ISCSIPort iscsiPort = (ISCSIPort) itr.next();
					gigECtrl.saveGigEPort(iscsiPort, true);

				}

			} catch (FCIPException e) {
				logger.error("Error Occurred:", e);
				// Wraps the controller's message so the wizard shows the reason and stays on this
				// step.
				throw new ValidationError("Failed to save iSCSI port.\nReason: "
						+ e.getMessage(), this, this);
			}
			// Reached only after every port saved without an FCIPException.
			UsabilityWizardReport report = new UsabilityWizardReport(
					"IP Interface", wizardModel, true);

		} else {
			// This path checks the cloned map, not the table, so interfaces marked removed do not
			// satisfy it.
			if (!hasInterface(wizardModel.getClonedMap()))
				throw new ValidationError(
						"Configure IP Interface for atleast one iSCSI port to proceed",
						this, this);
		}
	}

	/**
	 * Returns true at the first interface, on any port, whose state is not OBJECT_MARK_REMOVED;
	 * ports with a null interface map are skipped. For example, one port holding a removed and a
	 * created interface gives true, and an empty map gives false.
	 */
	private boolean hasInterface(Map map) {

		Iterator itr = map.values().iterator();
		while (itr.hasNext()) {
			ISCSIPort iscsiPort = (ISCSIPort) itr.next();
			HashMap map1 = iscsiPort.getIPInterfaces(false);
			if (map1 != null) {
				Collection col = map1.values();
				if (col != null) {
					Iterator iterator = col.iterator();
					while (iterator.hasNext()) {
						IPInterface ipInterfaceObj = (IPInterface) iterator
								.next();
						// state 3: interface marked as deleted
						if (ipInterfaceObj.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private void createGUI() {

		// Set first so a later activation takes the refresh path even if building fails partway.
		this.isBuilt = true;
		JPanel iscsiSouthPanel = new JPanel(new BorderLayout());
		JPanel mainPanel = new JPanel(new BorderLayout());
		iscsiSouthPanel
				.add(
						new BrcdJLabel(
								"<HTML><br>Configure iSCSI ports by adding new IP interfaces to a port or editing existing ones."
										+ " <br> Online iSCSI ports are shown as inactive (grayed out) and are not editable, as this may disrupt iSCSI traffic.<br><br></HTML>"),
						BorderLayout.NORTH);
		this.tablePanel = new IPInterfaceTablePanel(wizardModel
				.getClonedMap());
		if (tablePanel != null) {
			this.ipTable = this.tablePanel.getTable();
		}

		// The model is taken from under the table's sorter; the delete and edit actions read row
		// objects from it.
		model = (IPInterfaceTableModel) this.ipTable.getTableSorter()
				.getTableModel();
		ListSelectionModel rowSelectionModel = this.ipTable
				.getSelectionModel();

		// Action Bar creation
		BFoldableActionBar actionBar = new BFoldableActionBar();
		IPInterfaceMenuActionListener menuListener = new IPInterfaceMenuActionListener();
		actionBar.addActionButton("Create...", "ADD IPInterface", "Create...",
				'A', menuListener);
		actionBar.addActionButton("Delete", "Delete IPInterface", "Delete",
				'T', menuListener);
		actionBar.addActionButton("Edit...", "Edit IPInterface", "Edit...",
				'D', menuListener);
		// Only Create starts enabled; the selection listener added below gets the action bar and
		// table so it can switch Delete and Edit as rows are selected.
		actionBar.setButtonEnabled("Create...", true);
		actionBar.setButtonEnabled("Delete", false);
		actionBar.setButtonEnabled("Edit...", false);
		iscsiSouthPanel.add(actionBar, BorderLayout.CENTER);
		mainPanel.add(iscsiSouthPanel, BorderLayout.NORTH);
		mainPanel.add(this.tablePanel, BorderLayout.CENTER);
		rowSelectionModel.addListSelectionListener(new ISCSITableSelectionListener(
				actionBar, this.ipTable));
		this.setLayout(new BorderLayout());
		this.add(new TitledPanel(mainPanel, "IPInterface"),
				BorderLayout.CENTER);

	}

	/**
	 * Handles the three action-bar buttons for this step against the shared cloned map.
	 */
	private class IPInterfaceMenuActionListener extends ISCSIMenuButtonListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.obroren.web.iscsi.event.ISCSIMenuButtonListener#createAction(
		 * java.awt.event.ActionEvent)
		 */
		public void createAction(ActionEvent e) {
			// Refetched so the empty-port check uses the switch as it is now.
			IPInterfaceStep.this.switchObj = AdvSwitchFactory.getInstance()
					.getSwitch(false);
			if (IPInterfaceStep.this.switchObj.getISCSIPorts().size() == 0) {
				javax.swing.JOptionPane
						.showMessageDialog(
								IPInterfaceStep.this,
								"No iSCSI Ports in the Switch!",
								ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}
			Collection ports = wizardModel.getClonedMap().values();
			Iterator iterator_ports = ports.iterator();
			// flag ends true only when every cloned port already has a live interface, because the
			// loop stops at the first port that has none. Example: port A has one live interface
			// and port B has none, so flag is false and the dialog opens. An empty map also leaves
			// flag false.
			boolean flag = false;
			while (iterator_ports.hasNext()) {
				GigEPort gigeport = (GigEPort) iterator_ports.next();
				// make iterator for configured interfaces
				Collection conf_ips = gigeport.getIPInterfaces(false).values();
				Iterator conf_iterator = conf_ips.iterator();
				flag = false;
				while (conf_iterator.hasNext()) {
					IPInterface conf_ip = (IPInterface) conf_iterator.next();
					if (conf_ip.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED) {
						flag = true;
						break;
					}
				}
				if (!flag)
					break;
			}
			if (flag) {
				javax.swing.JOptionPane
						.showMessageDialog(
								IPInterfaceStep.this,
								"Cannot add any more IP Interface.\n Reason: Ironman GigE Ports reached the maximum limit of configuring IP Interfaces",
								ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The dialog gets the table, the button's action command and the shared wizard model.
			IPInterfaceAddEditDialog ipInterfaceDialog = new IPInterfaceAddEditDialog(
					IPInterfaceStep.this.ipTable, e.getActionCommand(),
					IPInterfaceStep.this.wizardDlg, wizardModel);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.obroren.web.iscsi.event.ISCSIMenuButtonListener#deleteAction(java
		 * .awt.event.ActionEvent)
		 */
		public void deleteAction(ActionEvent e) {

			int[] selectedRow = IPInterfaceStep.this.ipTable
					.getSelectedRows();
			// The count shown is the number of selected rows.
			String confirm = " Are you sure to delete  " + selectedRow.length
					+ " IP Interface(s)?";
			int retVal = JOptionPane.showConfirmDialog(IPInterfaceStep.this,
					confirm);
			if (retVal != JOptionPane.YES_OPTION) {
				return;
			}
			Collection ipIfColl = new ArrayList();
			ISCSIPort port = null;
			for (int i = 0; i < selectedRow.length; i++) {
				IPInterface ipIf = IPInterfaceStep.this.model
						.getRowObject(selectedRow[i]);

				// An online port stops the whole delete at this row; earlier created-state rows in
				// the same pass have already been taken off their ports.
				if (ipIf.getGigEPort().isOnline()) {
					javax.swing.JOptionPane
							.showMessageDialog(
									IPInterfaceStep.this,
									"Cannot delete IP Interface "
											+ ipIf.getIpAddress()
											+ ".\n Reason: Online,"
											+ "\n Delete IP Interface in the iSCSI Administration Window.",
									ERROR, JOptionPane.ERROR_MESSAGE);
					return;
				}

				// The port is found in the cloned map by its GigEPort key, so changes go to the
				// clone, not the switch's object.
				port = (ISCSIPort) IPInterfaceStep.this.wizardModel
						.getClonedMap().get(ipIf.getGigEPort().getKey());

				// state 1: interface not yet added on the switch
				if (ipIf.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED) {
					port.removeIPInterface(ipIf);
				}

				// Every selected interface is collected, including those just removed above.
				ipIfColl.add(ipIf);

			}
			if (ipIfColl.size() > 0) {

				try {
					port.removeIPInterfaces(ipIfColl);
				} catch (Exception ex) {
					// On failure the reason is shown and logged, and nothing further is done.
					javax.swing.JOptionPane
							.showMessageDialog(
									IPInterfaceStep.this,
									"Failed to delete IP Interface.\nReason: "
											+ ex.getMessage(), ERROR,
									JOptionPane.ERROR_MESSAGE);
					logger.error("Error Occurred:", ex);
					return;
				}
			}

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.obroren.web.iscsi.event.ISCSIMenuButtonListener#editAction(java
		 * .awt.event.ActionEvent)
		 */
		public void editAction(ActionEvent e) {
			IPInterfaceTable ipTable = IPInterfaceStep.this.ipTable;
			IPInterfaceTableModel model = (IPInterfaceTableModel) ipTable
					.getTableSorter().getTableModel();
			// Edit works on a single row, the one getSelectedRow returns, even if several are
			// selected.
			IPInterface ipIf = model.getRowObject(ipTable
					.getSelectedRow());
			if (ipIf.getGigEPort().isOnline()) {
				javax.swing.JOptionPane
						.showMessageDialog(
								IPInterfaceStep.this,
								"Cannot edit IP Interface.\n Reason: Online \n Edit IP Interface in the iSCSI Administration Window.",
								ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Shown on every edit before the dialog opens.
			JOptionPane.showMessageDialog(IPInterfaceStep.this, ISCSIConstants
					.getWarningMessage("IP Interface"), "Warning",
					JOptionPane.WARNING_MESSAGE);
			try {
				IPInterfaceAddEditDialog ipInterfaceDialog = new IPInterfaceAddEditDialog(
						IPInterfaceStep.this.ipTable, e.getActionCommand(),
						IPInterfaceStep.this.wizardDlg, wizardModel);
			} catch (Exception ex) {
				// Errors while building the dialog are only logged, so the user sees no message.
				logger.error("Error Occurred:", ex);
			}
		}

	}

}
