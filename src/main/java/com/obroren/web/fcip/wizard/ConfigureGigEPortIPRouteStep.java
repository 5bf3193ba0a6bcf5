package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.fcip.events.IPRouteActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.fcip.view.RouteTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Step which shows all the configured IP Routes for the GigE Port
 * 
 * User can perform following operations from this page: <br>
 * <ul>
 * <li>View the IP Route Information which are added to the GigE Port</li>
 * <li>Add/Update/Delete IP Route</li>
 * </ul>
 */

class ConfigureGigEPortIPRouteStep extends AbstractWizardStep implements
		ActionListener, ConfigureGigEPortWizardConstant {

	/**
	 * ConfigureGigEPortWizardModel instance containing
	 * {@link ConfigureGigEPortWizardModel} object which contains information
	 * about GigeE Port and FCIP Tunnel
	 */
	private ConfigureGigEPortWizardModel m_WizardModel;

	/**
	 * GUI panel to show the list of added Route to GigE port in tabular format
	 */
	JPanel m_RoutePanel;

	/**
	 * Route Table Panel object {@link RouteTablePanel}
	 */
	private RouteTablePanel m_TablePanel;

	/**
	 * JButton object to add route.
	 */
	private JButton m_AddButton;

	/**
	 * JButton object to remove route.
	 */
	private JButton m_RemoveButton;

	/**
	 * JButton object to update route.
	 */
	private JButton m_UpdateButton;

	/**
	 * Constructor of the ConfigureGigEPortIPRouteStep object
	 * 
	 * @param wizardDlg
	 *            {@link WizardDlg}
	 * @param theStepName
	 *            Name of the step
	 */
	public ConfigureGigEPortIPRouteStep(WizardDlg wizardDlg, String theStepName) {
		super(wizardDlg, theStepName);
		setLayout(new BorderLayout());
	}

	/**
	 * Method gets the current setup information
	 * 
	 * @return current step information
	 */
	@Override
	public Object getCurrentStepInfo() {
		return m_WizardModel;
	}

	/**
	 * Updates the corresponding previous step information
	 * 
	 * @param theStepInfo
	 *            Step information
	 */
	public void setPreviousStepInfo(Object theStepInfo) {
		// The cast requires the model type; a null model makes the calls below throw.
		m_WizardModel = (ConfigureGigEPortWizardModel) theStepInfo;
		// The GUI is built only once; later visits only register the route table panel again as a
		// listener on the GigE port.
		if (m_RoutePanel == null) {
			createGUI();
		} else {
			// register for model change events
			m_WizardModel.getGigEPort().addModelChangeListener(
					m_TablePanel);
		}
	}

	/**
	 * Button clicks need no handling in this step.
	 * 
	 * @param theActionEvent
	 *            {@link ActionEvent}
	 */
	public void actionPerformed(ActionEvent theActionEvent) {
	}

	/**
	 * Method to create GUI
	 */
	private void createGUI() {
		JPanel parentPanel = new JPanel(new BorderLayout());

		/*
		 * Construct the header part of the panel containing summary information
		 * about the page
		 */
		JPanel northPanel = new JPanel(new BorderLayout());
		JLabel infoLabel = new JLabel(
				"<HTML>A default IP route will be set up automatically on the switch for each new interface you have"
						+ "<br>"
						+ "requested. You may configure additional routes here, but any route that duplicates a default route"
						+ "<br>"
						+ "will be rejected. A maximum of 32 IP Routes may be configured for a GigE port."
						+ "<br></HTML>");
		northPanel.add(infoLabel, BorderLayout.WEST);
		parentPanel.add(northPanel, BorderLayout.NORTH);

		// create the IP Route table panel
		m_TablePanel = new RouteTablePanel(m_WizardModel.getGigEPort());

		// code for the button panel
		ArrayList<String> buttonLabels = new ArrayList<String>();
		// These labels must match the first entry of each button definition, because selection
		// handling and enabling look buttons up by this text.
		buttonLabels.add("<html>Add Route</html>");
		buttonLabels.add("<html>Update</html>");
		buttonLabels.add("<html>Remove</html>");

		ArrayList<String[]> buttonDefs = new ArrayList<String[]>();
		// Each definition holds five strings: the label, an empty string, a single letter, the
		// action command ("add", "edit" or "delete") and "true".
		String[] s1 = new String[] { "<html>Add Route</html>", "", "A", "add",
				"true" };
		String[] s2 = new String[] { "<html>Update</html>", "", "U", "edit",
				"true" };
		String[] s3 = new String[] { "<html>Remove</html>", "", "R", "delete",
				"true" };
		buttonDefs.add(s1);
		buttonDefs.add(s2);
		buttonDefs.add(s3);
		ListSelectionModel mdl = m_TablePanel.getTable()
				.getSelectionModel();

		// Unlike the IP interface step, nothing here is wrapped in try/catch, so a failure while
		// building the GUI propagates to the caller.
		WizardButtonPanel wizButtonPanel = new WizardButtonPanel(buttonDefs,
				new IPRouteActionListener(m_TablePanel.getTable(), false, this));
		mdl.addListSelectionListener(new TableSelectionListener(wizButtonPanel,
				buttonLabels, m_TablePanel.getTable()));
		// Update and Remove are disabled until a table row is selected.
		wizButtonPanel.setButtonEnabled("<html>Update</html>", false);
		wizButtonPanel.setButtonEnabled("<html>Remove</html>", false);
		// end of the button panel code

		m_TablePanel.setBorder(BorderFactory.createEmptyBorder());
		m_TablePanel.setBackground(Color.blue);
		m_RoutePanel = new JPanel(new BorderLayout());
		JPanel buttonsPanel = new JPanel(new BorderLayout());
		JPanel addPanel = new JPanel();
		JPanel updateRemovePanel = new JPanel();

		// add button
		m_AddButton = new JButton("<html>Add Route</html>");
		m_AddButton.setActionCommand("add");
		m_AddButton.addActionListener(new IPRouteActionListener(m_TablePanel
				.getTable(), false, this));
		addPanel.add(m_AddButton, BorderLayout.WEST);

		// update button
		m_UpdateButton = new JButton("<html>Update</html>");
		m_UpdateButton.setActionCommand("edit");
		m_UpdateButton.addActionListener(new IPRouteActionListener(m_TablePanel
				.getTable(), false, this));
		updateRemovePanel.add(m_UpdateButton);

		// remove button
		m_RemoveButton = new JButton("<html>Remove</html>");
		updateRemovePanel.add(m_RemoveButton);
		// This sets "delete" explicitly, so all three buttons here report the same commands as
		// their wizButtonPanel counterparts.
		m_RemoveButton.setActionCommand("delete");
		m_RemoveButton.addActionListener(new IPRouteActionListener(m_TablePanel
				.getTable(), false, this));

		// buttonsPanel is never added to the view; only wizButtonPanel and the table are shown.
		buttonsPanel.add(updateRemovePanel, BorderLayout.EAST);
		buttonsPanel.add(addPanel, BorderLayout.WEST);

		m_RoutePanel.add(wizButtonPanel, BorderLayout.NORTH);
		m_RoutePanel.add(m_TablePanel.getTable().getTableWithCustomHeader(),
				BorderLayout.CENTER);

		// adding the panel to view
		parentPanel.add(m_RoutePanel, BorderLayout.CENTER);
		add(parentPanel, BorderLayout.WEST);
	}

}
