/*
 * Lets the user either create a zone under a new name or add the chosen devices to existing zones.
 * The radio buttons set zone_policy and enable or clear the name field through actionPerformed.
 * setPreviousStepInfo receives the shared request and restores the saved choice by clicking a
 * button. preNextStep validates a new name, asks the dialog to insert or remove the zone selection
 * step, and then writes the policy and name into the request, which getCurrentStepInfo passes on.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AddUnzonedDevicesZonePolicyStep extends AbstractWizardStep
  implements ActionListener, ZoneConstants, AddUnzonedDevicesWizardConstants
{

    /**
     * Stays null until setPreviousStepInfo runs, and preNextStep reads and writes it, so that call
     * must come first.
     */
    AddUnzonedDevicesRequest    theRequest;
    JTextField			newZoneField = new JTextField();
	/**
	 * The constructor replaces NOT_SET with USING_NEW_ZONE, so afterwards this holds only
	 * USING_NEW_ZONE or USING_EXISTING_ZONE.
	 */
	int                 zone_policy = NOT_SET;
	JRadioButton        btnNewZone = new JRadioButton("Create a new Zone: ");
	JRadioButton        btnOldZone = new JRadioButton("Add to exising Zone(s).");

  public AddUnzonedDevicesZonePolicyStep(WizardDlg dlg) 
  {
    super(dlg, ADD_UNZONED_DEVICES_ZONEPOLICY_STEP_TITLE, ADD_UNZONED_DEVICES_ZONEPOLICY_STEP_TITLE);
    setLayout(new BorderLayout()); 
    JPanel mainPanel = new JPanel();
    JTextArea panelLabel = new JTextArea(ADD_UNZONED_DEVICES_ZONEPOLICY_STEP_LABEL);
    panelLabel.setLineWrap(true);
    panelLabel.setWrapStyleWord(true);
    panelLabel.setEditable(false);
    panelLabel.setBackground((new JLabel()).getBackground());
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(panelLabel, BorderLayout.CENTER);
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new GridLayout(2,1));
    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    
    btnNewZone.addActionListener(this);
    btnNewZone.setActionCommand("NEW");
	btnOldZone.addActionListener(this);
	btnOldZone.setActionCommand("OLD");
    // Matching the buttons' sizes, and setting the label to the field's size, lines up the two
    // rows of the two-row grid.
    btnNewZone.setPreferredSize(btnOldZone.getPreferredSize());

	ButtonGroup group = new ButtonGroup();
	group.add(btnNewZone);
	group.add(btnOldZone);

	btnNewZone.setSelected(true);
	zone_policy = USING_NEW_ZONE;

	JLabel lbl1 = new JLabel("<html>(Zones to be identified<br>in the next step)</html>");
    newZoneField.setPreferredSize(new Dimension(220,28));
    lbl1.setPreferredSize(newZoneField.getPreferredSize());

	panel1.add(btnNewZone);
    panel1.add(newZoneField);
	panel2.add(btnOldZone);
	panel2.add(lbl1);

	contentPanel.add(panel1);
	contentPanel.add(panel2);

    add(mainPanel, BorderLayout.NORTH);
    add(contentPanel, BorderLayout.CENTER);

  }
  
	/**
	 * doClick in setPreviousStepInfo also runs this method. Choosing existing zones clears and
	 * disables the name field, so preNextStep then stores an empty new zone name.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();

		if (cmd.equals("NEW"))
		{
			zone_policy = USING_NEW_ZONE;
			btnNewZone.setSelected(true);
			newZoneField.setEnabled(true);
			newZoneField.setBackground(Color.WHITE);
		}
		else if (cmd.equals("OLD"))
		{
			zone_policy = USING_EXISTING_ZONE;
			btnOldZone.setSelected(true);
			newZoneField.setText("");
			newZoneField.setEnabled(false);
			newZoneField.setBackground(Color.LIGHT_GRAY);
		}
	}

  public void preNextStep() throws ValidationError
  {
  	Fabric document = ZoneAdministration.getInstance().getDocument();
    ResourceBundle resource = ZoneAdministration.getInstance().getResource();
    // Checks run in this order: name syntax, then a clash with any fabric element, then a clash
    // with this request's alias name. The first failure throws with the name field attached and
    // before anything is written, so "  zoneA " is checked as "zoneA".
    String zoneName = newZoneField.getText().trim();
	if (zone_policy == USING_NEW_ZONE)
	{
		int errCode = ZoningElement.validateName(zoneName);

		if (errCode < 0)
		{
			String errStr = resource.getString(ZoningElement.getNameErrorMessage(errCode));
			throw new ValidationError(errStr, this, newZoneField);
		}

		// Any result other than VALID names the kind of element already using the name. A result
		// not listed below leaves the message empty but still throws.
		String ret = document.validateAllFabricElements(zoneName);
        if (!"VALID".equals(ret))
		{	
        	String err_msg = "";
        	if ("ALIAS".equals(ret))
				err_msg =  resource.getString("ALIAS_ALREADY_EXSITS");
        	else if ("ZONE".equals(ret))
        		err_msg = resource.getString("ZONE_ALREADY_EXSITS");
        	else if ("QUICKLOOP".equals(ret))
        		err_msg = resource.getString("QL_ALREADY_EXSITS");
        	else if ("FA".equals(ret))
        		err_msg = resource.getString("FA_ALREADY_EXSITS");
        	else if ("CONFIG".equals(ret))
        		err_msg = resource.getString("CFG_ALREADY_EXSITS");
        	throw new ValidationError(err_msg, this, newZoneField);
        }
		// getNewAliasName must not return null here. This catches a zone given the same name as
		// the alias set up earlier in this request.
		if (theRequest.getNewAliasName().equals(zoneName.trim()))
		{
			String err_msg = "\"" + zoneName.trim() + "\" duplicate name";
			throw new ValidationError(err_msg, this, newZoneField);	
		}
      ((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(AddUnzonedDevicesWizardDlg.STEP_ADJUST_NOT_USE_EXISTING_ZONE);
	}
	else if (zone_policy == USING_EXISTING_ZONE)
	  ((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(AddUnzonedDevicesWizardDlg.STEP_ADJUST_USE_EXISTING_ZONE);
	// Reached only after validation passes, so a rejected name leaves the request unchanged.
	theRequest.setZonePolicy(zone_policy);
    theRequest.setNewZone(zoneName);
  }
    
  public Object getCurrentStepInfo()
  {
      return theRequest;
  }
    
  /**
   * info must be an AddUnzonedDevicesRequest. doClick fires actionPerformed, so zone_policy, the
   * selected button and the field state are restored together. Any other policy, including NOT_SET
   * and the alias codes, falls to the default and shows the new-zone choice with an empty name.
   */
  public void setPreviousStepInfo(Object info)
  {
	  theRequest = (AddUnzonedDevicesRequest) info;
	  switch(theRequest.getZonePolicy())
	  {
	    case AddUnzonedDevicesWizardConstants.USING_NEW_ZONE:
	    	btnNewZone.doClick();
	    	newZoneField.setText(theRequest.getNewZoneName());
	    	break;
	    	
	    case AddUnzonedDevicesWizardConstants.USING_EXISTING_ZONE:
	    	btnOldZone.doClick();
	    	break;

	    default:
	    	btnNewZone.doClick();
	    	newZoneField.setText("");
	    	break;
	  }
  }
}
