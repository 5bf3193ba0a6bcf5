package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.events.IPInterfacesActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.fcip.view.IPInterfaceTablePanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Step which shows all the added IP interfaces to GigE Port.<br>
 * 
 * User can perform following operations from this page: <br>
 * <ul>
 * <li>View the IP interfaces Information which are added to the GigE Port</li>
 * <li>Add/Update/Delete IP interface</li>
 * </ul>
 */
class ConfigureGigEPortIPInterfaceStep extends AbstractWizardStep implements
		ActionListener {
	/**
	 * Logger instance for this step.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(ConfigureGigEPortIPInterfaceStep.class);

	/**
	 * ConfigureGigEPortWizardModel instance containing
	 * {@link ConfigureGigEPortWizardModel} object which contains information
	 * about GigeE Port and FCIP Tunnel
	 */
	private ConfigureGigEPortWizardModel m_WizardModel;

	/**
	 * ConfigureGigEPortWizardDlg instance.
	 */
	private ConfigureGigEPortWizardDlg wdzDlg;

	/**
	 * GUI panel to show the list of added IP interfaces to GigE port in tabular
	 * format
	 */
	private JPanel m_InterfacePanel;

	/**
	 * IP Interface Table Panel object {@link IPInterfaceTablePanel}
	 */
	private IPInterfaceTablePanel m_TablePanel;

	/**
	 * JButton object to add interface.
	 */
	private JButton m_AddButton;

	/**
	 * JButton object to remove interface.
	 */
	private JButton m_RemoveButton;

	/**
	 * JButton object to update interface.
	 */
	private JButton m_UpdateButton;

	/**
	 * Constructor of the ConfigureGigEPortIPInterfaceStep object
	 * 
	 * @param wizardDlg
	 *            {@link WizardDlg}
	 * @param theStepName
	 *            Name of the step
	 */
	public ConfigureGigEPortIPInterfaceStep(WizardDlg wizardDlg,
			String theStepName) {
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
		// The cast fails with ClassCastException if the wizard passes anything other than this
		// model, and a null model makes both branches below throw on first use.
		m_WizardModel = (ConfigureGigEPortWizardModel) theStepInfo;
		// The GUI is built only once, on the first visit; on later visits the table panel is only
		// registered again as a listener on the model's GigE port.
		if (m_InterfacePanel == null) {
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
	 * Method executed before executing next step
	 * 
	 * @throws ValidationError
	 *             {@link com.obroren.common.gui.wizard.ValidationError}
	 */
	public void preNextStep() throws ValidationError {
		/*
		 * Check if the GigE port has at least one Ip Interface added. If not,
		 * throw an exception
		 */
		boolean isIPInterfacesNotExists = true;

		// The false argument is passed through unchanged; a null map is treated the same as an
		// empty one, so the step then fails validation.
		HashMap ipInterfaceLst = m_WizardModel
				.getGigEPort().getIPInterfaces(false);

		if (ipInterfaceLst != null) {
			Collection ipInterfaces = ipInterfaceLst.values();

			if (ipInterfaces != null) {
				Iterator ipInterfacesItr = ipInterfaces.iterator();
				IPInterface ipInter = null;
				// A single interface not in object state 3 is enough to pass, so the loop stops at
				// the first one found; if every interface is in state 3, the step is rejected just
				// as if the map were empty.
				while (ipInterfacesItr.hasNext()) {
					ipInter = (IPInterface) ipInterfacesItr.next();
					logger.debug("State:{0}",
							new Object[] { ipInter.getObjectState() });
					// interfaces in object state 3 are not counted
					if (ipInter.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED) {
						isIPInterfacesNotExists = false;
						break;

					}
				}
			}
		}

		if (isIPInterfacesNotExists) {
			String msg = "At least one IP Inetrface should be added to configure the FCIP Tunnel.";
			// Throwing keeps the wizard on this step until at least one counted interface exists.
			throw new ValidationError(msg, this, null);
		}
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
				"<HTML>Set up the local IP Interfaces which will be used by the FCIP Tunnels."
						+ " <BR>"
						+ " You may configure a maximum of 8 IP Interfaces for a GigE Port."
						+ "<BR></HTML>");
		northPanel.add(infoLabel, BorderLayout.WEST);
		parentPanel.add(northPanel, BorderLayout.NORTH);

		m_InterfacePanel = new JPanel(new BorderLayout());
		JPanel buttonsPanel = new JPanel(new BorderLayout());
		JPanel addPanel = new JPanel();
		JPanel updateRemovePanel = new JPanel();

		// create the IP Interface table panel
		m_TablePanel = new IPInterfaceTablePanel(m_WizardModel
				.getGigEPort());

		// These labels must match the first entry of each button definition below, because the
		// selection listener and setButtonEnabled look buttons up by this text.
		ArrayList<String> buttonLabels = new ArrayList<String>();
		buttonLabels.add("<html>Add Interface</html>");
		buttonLabels.add("<html>Update</html>");
		buttonLabels.add("<html>Remove</html>");

		ArrayList<String[]> buttonDefs = new ArrayList<String[]>();
		// Each definition holds five strings: the label, an empty string, a single letter, the
		// action command and "true". The action command is what IPInterfacesActionListener
		// receives.
		String[] s1 = new String[] { "<html>Add Interface</html>", "", "A",
				"add", "true" };
		String[] s2 = new String[] { "<html>Update</html>", "", "U", "edit",
				"true" };
		String[] s3 = new String[] { "<html>Remove</html>", "", "R", "delete",
				"true" };
		buttonDefs.add(s1);
		buttonDefs.add(s2);
		buttonDefs.add(s3);
		ListSelectionModel mdl = m_TablePanel.getTable()
				.getSelectionModel();

		try {
			// This listener gets the step itself, while the separate buttons below get wdzDlg,
			// which this class never assigns.
			WizardButtonPanel wizButtonPanel = new WizardButtonPanel(
					buttonDefs, new IPInterfacesActionListener(
							m_TablePanel.getTable(), false, this));
			mdl.addListSelectionListener(new TableSelectionListener(
					wizButtonPanel, buttonLabels, m_TablePanel.getTable()));
			// Update and Remove start disabled because no table row is selected yet; the selection
			// listener enables them once a row is selected.
			wizButtonPanel.setButtonEnabled("<html>Update</html>", false);
			wizButtonPanel.setButtonEnabled("<html>Remove</html>", false);

			// add button
			m_AddButton = new JButton("<html>Add Interface</html>");
			m_AddButton.setActionCommand("add");
			m_AddButton.addActionListener(new IPInterfacesActionListener(
					m_TablePanel.getTable(), false, wdzDlg));
			addPanel.add(m_AddButton, BorderLayout.WEST);

			// update button
			m_UpdateButton = new JButton("<html>Update</html>");
			m_UpdateButton.setActionCommand("edit");
			m_UpdateButton.addActionListener(new IPInterfacesActionListener(
					m_TablePanel.getTable(), false, wdzDlg));
			updateRemovePanel.add(m_UpdateButton);

			// remove button
			m_RemoveButton = new JButton("<html>Remove</html>");
			// No action command is set on this button, so its listener receives the button text
			// rather than "delete".
			updateRemovePanel.add(m_RemoveButton);
			m_RemoveButton.addActionListener(new IPInterfacesActionListener(
					m_TablePanel.getTable(), false, wdzDlg));

			// buttonsPanel is never added to the view, so these three buttons stay off screen;
			// only wizButtonPanel is shown.
			buttonsPanel.add(updateRemovePanel, BorderLayout.EAST);
			buttonsPanel.add(addPanel, BorderLayout.WEST);

			m_InterfacePanel.add(wizButtonPanel, BorderLayout.NORTH);
			m_InterfacePanel.add(m_TablePanel.getTable()
					.getTableWithCustomHeader(), BorderLayout.CENTER);
			parentPanel.add(m_InterfacePanel, BorderLayout.CENTER);
		} catch (Exception theException) {
			// The exception is only logged, so on failure the step shows just the header label and
			// m_InterfacePanel stays empty.
			logger.error("Failed to create UI:", theException, new Object[0]);
		}
		// The panel is added even after a failure, and since m_InterfacePanel is already non-null,
		// createGUI never runs a second time.
		add(parentPanel, BorderLayout.WEST);
	}

}
