/*
 * Shows a modal dialog for one FCoE trunk with its name and Enable/Disable radio buttons, and
 * posts an admin-status change to the FCoE controller when OK is pressed. The constructor builds
 * and shows the dialog at once. createMainPanel, a hook of the base dialog, lays out the form and
 * then calls setPanel, which preselects the buttons from the trunk's current values. On OK,
 * checkForChange fills the shared changedValues map, changedValues() adds the trunk's slot and
 * index, and the request is posted. The trunk is then re-read, and the dialog closes only if all
 * of that succeeds.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.web.common.Debug;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FCoEEditConfigDlg extends BOkCancelDialog{

	private FCoETrunk fcoeTrunk;
	private Component m_parent;
	private static final boolean ISSUCSESS = false;
	private JLabel nameText = null;
	private JTextField macAddrText = null;
	private static Logger logger = WTLoggerFactory
		.getLogger(FCoEEditConfigDlg.class);
	private final JRadioButton enable = new JRadioButton("Enable");
	private final JRadioButton disable = new JRadioButton("Disable");
	private final JRadioButton eMode = new JRadioButton("E");
	private final JRadioButton fMode = new JRadioButton("VF");
	private final Map changedValues = new HashMap();
	/**
	 * @param m_parent
	 * @param fcoetrunk
	 */
	public FCoEEditConfigDlg(Component m_parent, FCoETrunk fcoetrunk) {
		
		// The parent must be a Frame or null, because any other Component fails this cast before
		// the dialog is built.
		super((Frame) m_parent, true, "FCoE Edit Configuration", false);
		this.m_parent = m_parent;
		this.fcoeTrunk =fcoetrunk;
		Debug.setDebug(false);
		
		try {
			// Any exception from building or showing the dialog is logged here and not passed on,
			// so the constructor always returns.
			initializeAndLaunch();
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
		}
	}

	private void initializeAndLaunch() {
		try {
			initialize();
			this.setSize(400, 300);
			this.setVisible(true);
			setDialogLocation();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}

	}
	protected BPanel createMainPanel() {
		BPanel  panel = null;
		try {
			panel = super.createMainPanel();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		GridBagLayout layout = new GridBagLayout();
		// One GridBagConstraints object is reused for every component, so gridwidth, anchor and
		// ipadx carry over from the previous component unless they are set again.
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(layout);
		// Each ButtonGroup lets only one button of its pair be selected: VF or E for mode, and
		// Enable or Disable for status.
		ButtonGroup layoutgroup = new ButtonGroup();
		layoutgroup.add(fMode);
		layoutgroup.add(eMode);
		ButtonGroup status = new ButtonGroup();
		status.add(enable);
		status.add(disable);
		JLabel label = new JLabel("Name");
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 20, 10, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(label, constraints);
		panel.add(label);
		nameText = new JLabel();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 110, 10, 0);
		constraints.gridwidth = 2;
		layout.setConstraints(nameText, constraints);
		panel.add(nameText);
		
		JLabel label_mode = new JLabel("Mode");
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10, 20, 10, 0);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(label_mode, constraints);
		panel.add(label_mode);
		
		JLabel remotemac = new JLabel("Remote switch's MAC Address");
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10, 20, 0, 0);
		layout.setConstraints(remotemac, constraints);
		
		JLabel e_mode = new JLabel("VF-Port");
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10, 110, 10, 0);
		layout.setConstraints(e_mode, constraints);
		panel.add(e_mode);
		
		macAddrText = new JTextField(32);
		
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.gridwidth = 2;
		constraints.ipadx = 100;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 110, 0, 0);
		layout.setConstraints(macAddrText, constraints);
		
		JLabel status_label = new JLabel("Status");
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10, 20, 10, 0);
		layout.setConstraints(status_label, constraints);
		panel.add(status_label);
		
		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10, 110, 10, 0);
		layout.setConstraints(enable, constraints);
		panel.add(enable);
		enable.setVisible(true);
		
		constraints.gridx = 1;
		constraints.gridy = 6;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 110, 10, 0);
		layout.setConstraints(disable, constraints);
		panel.add(disable);
		disable.setVisible(true);
		setPanel();
		return panel;
	}
	
	private void setPanel()
	{
		nameText.setText(fcoeTrunk.getTrunkName());
		// A trunk type of "1" (case-insensitive) selects VF, and any other value selects E.
		if (fcoeTrunk.getTrunkType().equalsIgnoreCase("1"))
		{
			fMode.setSelected(true);
		} else {
			eMode.setSelected(true);
		}
		// The status buttons start from the trunk's current admin state, which checkForChange
		// later compares against.
		if (fcoeTrunk.isStatus())
		{
			enable.setSelected(true);
		}else {
			disable.setSelected(true);
		}
		
	}
	/* (non-Javadoc)
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#okButtonHandler()
	 */
	protected void okButtonHandler() {
		// The dialog stays open when nothing changed or the request failed, so the user can adjust
		// the form or cancel.
		if(okActionPerformed()){
			disposeDialog();
		}
	}
	
	private void disposeDialog() {
		this.dispose();
	}
	/* (non-Javadoc)
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#cancelButtonHandler()
	 */
	protected void cancelButtonHandler() {
		cancelActionPerformed();
		
	}
	private void setDialogLocation() {
		if (m_parent != null) {
			this.setLocationRelativeTo(m_parent);
		} else {
			final Dimension currentDimension = this.getSize();
			final int offsetX = 0, offsetY = 0;
			final Dimension dim = getToolkit().getScreenSize();
			final Point offset = new Point(offsetX, offsetY);
			final int offsetXShift = (offsetX + 10) % currentDimension.width;
			final int offsetYShift = (offsetY + 10) % currentDimension.height;
			// With no parent, the dialog is centred on the screen. For example, on a 1920x1080
			// screen a 400x300 dialog is placed at (760, 390).
			this.setLocation(offset.x
					+ (dim.width / 2 - currentDimension.width / 2), offset.y
					+ (dim.height / 2 - currentDimension.height / 2));
		}

	}
	
	public boolean okActionPerformed() {
		boolean status = false;
			if (checkForChange()) {
				try {
					// The change is posted first. The trunk is then fetched again by slot and
					// index, and its values are copied into the existing object, so any code that
					// holds fcoeTrunk sees the new state.
					FCoEController.getFCoEController().postCALRequest(changedValues());
					FCoETrunk ftrunk = FCoEController.getFCoEController().getFCoETrunk(fcoeTrunk.getSlotNumber(), fcoeTrunk.getTrunkIndex());
					fcoeTrunk.updateFrom(ftrunk);
					status = true;
					
				} catch (Exception e) {
					status = false;
					// The exception's message becomes the error text, and status stays false so
					// the dialog remains open.
					final String strMsg = e.getMessage();
						JOptionPane.showMessageDialog(this, strMsg, "Operation Failed",
								JOptionPane.ERROR_MESSAGE);
					
				}
			} else {
				final String strMsg = "No changes to Apply";
				JOptionPane.showMessageDialog(this, strMsg, "Information",
						JOptionPane.INFORMATION_MESSAGE);
				
			}

		return status;
	}
	private boolean checkForChange(){

		boolean change = false;
		// A change exists only when the Enable selection differs from the trunk's current status.
		// For example, an enabled trunk with Disable chosen puts AdminStatus 0.
		if ((fcoeTrunk.isStatus() && (!enable.isSelected())) || (!fcoeTrunk.isStatus() && enable.isSelected()))
		{
			change = true;
			if(enable.isSelected())
			{
				changedValues.put("AdminStatus", Integer.valueOf(1));
		}else{
				changedValues.put("AdminStatus", Integer.valueOf(0));
			}
		}
		// PortType 1 is added on every call, whether or not anything changed, and does not count
		// as a change.
		changedValues.put("PortType", Integer.valueOf(1));
		return change;
	}
	private boolean isWWNValid() {
		boolean flag = true;
		try {
			// Input is rejected when it fails WWN's strict format check or is blank after
			// trimming. The error is shown and focus goes back to the text field.
			if (!(WWN.isFormatStrictlyValid(macAddrText.getText())) || (macAddrText.getText().trim().compareToIgnoreCase("") == 0)) {
				throw new IllegalArgumentException("Wrong WWN format");
			}
		} catch (IllegalArgumentException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			macAddrText.requestFocus(true);
			flag = false;
		}
		
		return flag;
	}
	private Map changedValues() {
		// Slot number and trunk index identify the trunk in the request. The map is never cleared,
		// so keys from earlier OK attempts remain in it.
		changedValues.put("SlotNumber", fcoeTrunk.getSlotNumber());
		changedValues.put("TrunkIndex", fcoeTrunk.getTrunkIndex());
		return changedValues;
	}


	public void cancelActionPerformed() {
		setVisible(false);
		dispose();
	}

	public boolean isPostingSuccess() {
		// This always returns the constant false, whatever the outcome of okActionPerformed.
		return ISSUCSESS;
	}
}
