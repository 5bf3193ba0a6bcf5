/*
 * Shows a wizard page listing iSCSI initiators in a table, with Filter and Show All buttons above
 * it inside a titled panel. The first activation builds the page; later activations reload the
 * initiators from the factory and refresh the existing table. The inner listener shares
 * actionPanel, initiatorTablePanel, initiatorContainer and filterDialog with the step. The filter
 * dialog is built on first use and rebuilt once disposed, and a non-empty filter result replaces
 * the table rows.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.common.BFilterDialog;
import com.obroren.web.iscsi.views.initiator.InitiatorTablePanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class InitiatorStep extends AbstractWizardStep {

	/** Logger for this class */
	private static Logger logger = WTLoggerFactory.getLogger(InitiatorStep.class);
	/**
	 * Taken from the owning dialog in the constructor and used to reset the Next button text on
	 * every activation.
	 */
	private UsabilityWizardModel wizardModel;
	/**
	 * Set by createGUI so the page components are built only once.
	 */
	private boolean isBuilt = false;
	private BFilterDialog filterDialog;
	private BFoldableActionBar actionPanel;
	private InitiatorTablePanel initiatorTablePanel;
	private ISCSIInitiatorContainer initiatorContainer;
	/**
	 * Kept as the owner window for the filter dialog.
	 */
	private WizardDlg parent = null;
	
	public InitiatorStep(WizardDlg parent,String title) {
		super(parent, title);
		// The cast means this step only works inside a UsabilityWizardDlg; any other WizardDlg
		// throws ClassCastException here.
		this.wizardModel = ((UsabilityWizardDlg)parent).getWizardModel();
		this.parent = parent;
	}

	
	
	/*
	 * (non-Javadoc)
	 * @see com.obroren.common.gui.wizard.AbstractWizardStep#activated()
	 */
	public void activated() {
			
		wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Next");
		// The first activation builds the components; later ones reuse them and only reload the
		// data.
		if(!isBuilt)
			createGUI();
		else{
			// Rereads the full list, so a filter applied on an earlier visit is dropped when the
			// page is shown again.
			initiatorContainer = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(false);					
			initiatorTablePanel.setInitiatorTableModel(initiatorContainer);
			initiatorTablePanel.fireTableModelChanged();
			updateUI();
		}
	}

	private void createGUI() {
		// Set first so a later activation never builds the page a second time.
		isBuilt = true;
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createMenuItemPanel(new InitiatorTabMenuActionListener()), BorderLayout.NORTH);
		initiatorContainer = ISCSIInitiatorFactory
			.getInstance().getAllISCSIInitiators(false);					
		initiatorTablePanel = new InitiatorTablePanel(initiatorContainer);
		panel.add(initiatorTablePanel, BorderLayout.CENTER);
		
		// The buttons are enabled or disabled only here, from the row count at build time; later
		// activations do not re-evaluate this.
		if (initiatorTablePanel.getInitiatorTable().getRowCount() > 0) {
			setFilterButtonEnable(true);
		}
		else {
			setFilterButtonEnable(false);
		}
		
		this.setLayout(new BorderLayout());
		this.add(new TitledPanel(panel, "Initiator Summary"), BorderLayout.CENTER);
	}
	
	private BFoldableActionBar createMenuItemPanel(ActionListener actionListener) {
		
		// Must exist before setFilterButtonEnable runs, since that method looks the buttons up on
		// this bar.
		actionPanel = new BFoldableActionBar();
		
		// The button labels also serve as the keys that setFilterButtonEnable passes to
		// setButtonEnabled.
		actionPanel.addActionButton("Filter...", 
                "Filter iSCSI Initiators", "Filter...", 'F', 
                actionListener);
		
		actionPanel.addActionButton("Show All", 
                "Show All iSCSI Initiators", "Show All", 'S', 
                actionListener);
				
		actionPanel.addSeparator();
		
		return actionPanel;
		
	}
	
	/**
	 * Enables or disables both buttons together; it needs createMenuItemPanel to have run first.
	 */
	public void setFilterButtonEnable(boolean flag){
		actionPanel.setButtonEnabled("Filter...", flag);
		actionPanel.setButtonEnabled("Show All", flag);
	}
	
	private void createFilterDialog() throws Exception {

		// create fields
		JTextField initiatorNameField = new JTextField();
		initiatorNameField.setPreferredSize(new Dimension(200, 20));

		JTextField ipAddressField = new JTextField();
		ipAddressField.setPreferredSize(new Dimension(200, 20));

		// When no initiators are loaded, the dialog filters an empty list.
		Collection sdata = new ArrayList();
		if (initiatorContainer != null)
			sdata = initiatorContainer.getISCSIInitiators();

		// The dialog filters the initiator collection held at creation time, so a reused dialog
		// keeps that snapshot.
		filterDialog = new BFilterDialog(parent, 400, 200, "Initiator Filter", sdata);
		filterDialog.addSearchCriteria("Name",initiatorNameField);
		filterDialog.addSearchCriteria("IP Address",ipAddressField);
		filterDialog.create();

	}

	private class InitiatorTabMenuActionListener extends
			ISCSIMenuButtonListener {

		public void launchFilterDialog(ActionEvent e) {

			try {
				// A live dialog is reused; a new one is created only when none exists or the old
				// one was disposed.
				if (filterDialog == null) {
					createFilterDialog();
				} else if (filterDialog.isDisposed()) {
					/*
					 * A disposed filter dialog is destroyed and re-created
					 */
					filterDialog = null;
					createFilterDialog();
				}

				filterDialog.showDialog();

				// now get the filtered data
				Collection filteredData = filterDialog
						.getFilteredData();

				// A null or empty result leaves the current rows untouched.
				if (filteredData != null && filteredData.size() > 0) {

					initiatorTablePanel
							.setInitiatorTableModel(filteredData);
					initiatorTablePanel.fireTableModelChanged();

				}

			} catch (Exception err) {
				// Failures are only logged; the table keeps its previous contents.
				logger.error("Error Occurred:", err);

			}

		}

		public void showAllAction(ActionEvent e) {
			
			// get all initiators from model
			initiatorTablePanel
					.setInitiatorTableModel(ISCSIInitiatorFactory
							.getInstance().getAllISCSIInitiators(true));				
			initiatorTablePanel.fireTableModelChanged();			

		}
	}

}
