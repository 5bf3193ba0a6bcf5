/*
 * Base ActionListener for iSCSI menu buttons. It chooses what to do by matching the button's
 * action command text, ignoring case, and calls protected hook methods that are empty here so that
 * subclasses can override them. View, filter and CHAP commands run at once on the calling thread.
 * Port enable and disable, delete, delete all and refresh run inside a SwingWorker while the
 * progress bar is shown. Any other command goes to doAction. Shared helpers open the virtual
 * target wizard for editing or creating, and delete targets after the user confirms a list of
 * them.
 */
package com.obroren.web.iscsi.event;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.DaoException;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.VtController;
import com.obroren.web.iscsi.views.target.wizard.VtWizardDlg;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public abstract class ISCSIMenuButtonListener implements ActionListener {

	/** Action command of the last event */
	private String actionCommand = "";

	/** Event object */
	private ActionEvent event;

	/** Parent Applet */
	private IscsiAdminApplet parentApplet;

	/** Reference to the main panel */
	private IscsiMainPanel appletPanel;

	/* Port Action Types */

	/** Enable Port */
	private static final int PORT_ENABLE_ACTION = 0;

	/** Disable Port */
	private static final int PORT_DISABLE_ACTION = 1;

	/** Persistent Enable Port */
	private static final int PORT_PERSIST_ENABLE_ACTION = 2;

	/** Persistent Disable Port */
	private static final int PORT_PERSIST_DISABLE_ACTION = 3;
	
	/** Delete the selected item(s) */
	private static final int DELETE_ACTION = 4;
	
	/** Delete All the items */
	private static final int DELETE_ALL_ACTION = 5;
	
	/** Refresh */
	private static final int REFRESH_ACTION = 6;

	/** action type	 */
	private int actionNum = 100;

	/**
	 * Constructor for class.
	 */
	public ISCSIMenuButtonListener() {
		// Looks up the iSCSI top-level parent by module name; it must be an IscsiAdminApplet for
		// the cast to succeed.
		parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent(WTModule.iSCSI.getName());
		appletPanel = parentApplet.getMainPanel();

	}

	/**
	 * Fired when an event is raised
	 * 
	 * @param event
	 */
	public void actionPerformed(ActionEvent event) {

		// The command and event are stored in fields, and the worker reads this.event and
		// actionNum when it runs rather than copies, so a later event replaces what a pending
		// worker sees.
		actionCommand = event.getActionCommand();

		this.event = event;
		try {

			// Commands are matched on their label text, so renaming a menu item also needs the
			// matching string here.
			if (actionCommand.equalsIgnoreCase("View Details")) {
				viewDetailsAction(this.event);
			} else if (actionCommand.equalsIgnoreCase("Show All")) {
				showAllAction(this.event);
			} else if (actionCommand.equalsIgnoreCase("Filter...")) {
				launchFilterDialog(this.event);
			} else
			/* CHAP Actions */
			if (actionCommand.equalsIgnoreCase("Create...")) {
				createAction(this.event);
			} else if (actionCommand.equalsIgnoreCase("Edit...")) {
				editAction(this.event);
			} else if (actionCommand.equalsIgnoreCase("Bind/Remove CHAP(s)...")) {
				bindOrRemoveCHAP(this.event);
			}
			/* Port Actions */
			else if (actionCommand.equalsIgnoreCase("Enable Port")
					|| actionCommand.equalsIgnoreCase("Disable Port")
					|| actionCommand.equalsIgnoreCase("Persistent Enable")
					|| actionCommand.equalsIgnoreCase("Persistent Disable")
					|| actionCommand.equalsIgnoreCase("Delete")
					|| actionCommand.equalsIgnoreCase("Delete All")
					|| actionCommand.equalsIgnoreCase("Refresh")) {

				/* Enable Port */
				if (actionCommand.equalsIgnoreCase("Enable Port")) {
					// actionNum starts at 100, which matches no case below; the enclosing
					// condition ensures exactly one of these branches replaces it.
					actionNum = PORT_ENABLE_ACTION;
				}
				/* Disable Port */
				if (actionCommand.equalsIgnoreCase("Disable Port")) {
					actionNum = PORT_DISABLE_ACTION;
				}
				/* Persistent Enable */
				if (actionCommand.equalsIgnoreCase("Persistent Enable")) {
					actionNum = PORT_PERSIST_ENABLE_ACTION;
				}
				/* Persistent Disable */
				if (actionCommand.equalsIgnoreCase("Persistent Disable")) {
					actionNum = PORT_PERSIST_DISABLE_ACTION;
				}
				/* Delete */
				if (actionCommand.equalsIgnoreCase("Delete")) {
					actionNum = DELETE_ACTION;
				}
				/* Delete All*/
				if (actionCommand.equalsIgnoreCase("Delete All")) {
					actionNum = DELETE_ALL_ACTION;
				}
				/* Refresh */
				if (actionCommand.equalsIgnoreCase("Refresh")) {
					actionNum = REFRESH_ACTION;
				}

				// create the thread which will perform the task outside event
				// thread
				SwingWorker worker = new SwingWorker() {

					// Runs the chosen port, delete or refresh hook with the progress bar shown.
					public Object construct() {
						// Turn on the hour - glass
						try {
							appletPanel.showProgressBar(true);
							switch (actionNum) {

							case PORT_ENABLE_ACTION:
								enablePort(ISCSIMenuButtonListener.this.event);
								break;
							case PORT_DISABLE_ACTION:
								disablePort(ISCSIMenuButtonListener.this.event);
								break;
							case PORT_PERSIST_ENABLE_ACTION:
								persistentEnablePort(ISCSIMenuButtonListener.this.event);
								break;
							case PORT_PERSIST_DISABLE_ACTION:
								persistentDisablePort(ISCSIMenuButtonListener.this.event);
								break;
							case DELETE_ACTION:
								deleteAction(ISCSIMenuButtonListener.this.event);
								break;
							case DELETE_ALL_ACTION:
								deleteAllAction(ISCSIMenuButtonListener.this.event);
								break;
							case REFRESH_ACTION:
								refreshAction(ISCSIMenuButtonListener.this.event);
								break;
							}
						} catch (Exception e) {
							// Any exception from a hook is caught here, so the progress bar is
							// hidden and the error is shown on the main panel.
							appletPanel.showProgressBar(false);
							appletPanel.handleError(e);
						}
						return null;
					}

					// Hides the progress bar again; construct catches every exception, so the
					// error path also ends up here.
					public void finished() {
						appletPanel.showProgressBar(false);
					}
				};
				worker.start();

			} else {
				// Commands that match none of the labels above go to doAction.
				doAction(this.event);
			}
		} catch (Exception exception) {
			// Reports errors from the hooks that run directly; errors from the worker hooks are
			// handled inside construct.
			appletPanel.handleError(exception);
		}
	}

	/**
	 * Default method to override the event handling.
	 * 
	 * @param event
	 */
	protected void doAction(ActionEvent event) {

	}

	/**
	 * The hooks below do nothing unless a subclass overrides them.
	 */
	protected void viewDetailsAction(ActionEvent event){
		
	}
	
	protected void enablePort(ActionEvent event){
		
	}
	
	protected void disablePort(ActionEvent event){
	
	}

	protected void persistentEnablePort(ActionEvent event){
	}

	protected void persistentDisablePort(ActionEvent event){
		
	}
	
	protected void launchFilterDialog(ActionEvent event){
		
	}

	protected void showAllAction(ActionEvent event){
		
	}
	
	protected void createAction(ActionEvent event){
		
	}

	protected void editAction(ActionEvent event){
		
	}

	protected void showDetailsAction(ActionEvent event){
		
	}
	
	protected void deleteAction(ActionEvent event){
		
	}

	protected void deleteAllAction(ActionEvent event){
		
	}
	
	/**
	 * The only hook declared to throw a checked exception; it runs inside the worker, whose catch
	 * reports the exception.
	 */
	protected void refreshAction(ActionEvent event) throws Exception{
		
	}

	protected void bindOrRemoveCHAP(ActionEvent event){
		
	}

	/**
	 * Action to edit the target.
	 * 
	 * @param target
	 */
	protected void vtEditAction(VirtualTarget target) {
		
		// Stores the target as the one currently in use and loads its LUN properties; a
		// DaoException is shown, but the wizard still opens.
		try {
			VTFactory.getInstance().setcurrentlyUsedVT(target);
			VTFactory.getInstance().setAssociatedLunsProperties(target);
		} catch (DaoException daoException) {
			appletPanel.handleError(daoException);
		}

		// The target is null when called from vtCreateAction.
		VtWizardDlg vtDialog = new VtWizardDlg(appletPanel.getParentFrame(), target, "VT Configuration Wizard", true);
		vtDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		vtDialog.setModal(true);
		vtDialog.setConfigurationWizardStep();
		vtDialog.showDialog();
		
	}

	/**
	 * Action to create the target.
	 */
	protected void vtCreateAction() {
		// Creating a target reuses the edit path with a null target.
		vtEditAction(null);
	}

	/**
	 * Delete target(s) action.
	 * 
	 * @param vtContainer
	 */
	protected void vtDeleteAction(VTContainer vtContainer) {

		StringBuffer buffer = new StringBuffer();
		// Builds a newline-separated list of the IQN of every target in the container, shown
		// read-only in a 400 by 200 scroll area.
		for (VirtualTarget vTarget : (Collection<VirtualTarget>) vtContainer.getVirtualTargets()) {
			buffer.append(vTarget.getIqnName());
			buffer.append("\n");
		}

		JTextArea textArea = new JTextArea();
		textArea.setText(buffer.toString());
		textArea.setEditable(false);

		JScrollPane scrollPane = new JScrollPane(textArea);

		scrollPane.setPreferredSize(new Dimension(400, 200));

		JPanel panel = new JPanel(new BorderLayout());

		BPanel bpanel = new BPanel();
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// The label fills the rest of its row and stretches horizontally.
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		bpanel.add(new JLabel(" Are you sure to delete Virtual target(s)?"), gbc);

		panel.add(bpanel, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);

		// Targets are deleted only on Yes; choosing No or closing the dialog leaves them
		// unchanged.
		if (JOptionPane.showConfirmDialog(appletPanel.getParentFrame(), panel, "Confirmation", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

			VtController.getInstance().deleteVT(vtContainer);
		}
		
	}
	
}
