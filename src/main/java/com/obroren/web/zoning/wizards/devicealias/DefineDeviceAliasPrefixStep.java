/*
 * Second wizard step: lets the user choose between no prefix and a typed prefix for the alias
 * names of the selected devices. Radio-button clicks go through actionPerformed, which keeps
 * usePrefix and the text field's enabled state in step. setPreviousStepInfo must supply the
 * DefineDeviceAliasRequest before preNextStep runs, because preNextStep validates the prefix and
 * writes it into that same object. getCurrentStepInfo therefore passes the previous step's request
 * on, changed in place.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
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

/**
 * alias prefix step for the wizard.
 */
public class DefineDeviceAliasPrefixStep extends AbstractWizardStep
                                 implements ActionListener, ZoneConstants, DefineDeviceAliasWizardConstants
{
    String prefix;
    DefineDeviceAliasRequest theRequest;
    JTextField prefixField=new JTextField();
    boolean usePrefix=false;
    JRadioButton btnNoPrefix=new JRadioButton("Do not use prefix");
    JRadioButton btnUsePrefix=new JRadioButton("Use prefix: ");
    public DefineDeviceAliasPrefixStep(WizardDlg dlg) {
        super(dlg, "Step 2 - Define Device Alias Prefix", "Step 2 - Define Device Alias Prefix");
        setLayout(new BorderLayout());	
        
        JPanel theCustomPanel = new JPanel();
        JTextArea preferredLabel = new JTextArea("\nIf you are using a prefix for the selected device ports, please click on radio button \"Use prefix\" and enter the prefix in the field next to it. The prefix will be pre-filled when you enter the alias in next step.\n\n\n");
        preferredLabel.setLineWrap(true);
        preferredLabel.setWrapStyleWord(true);
        preferredLabel.setEditable(false);
        preferredLabel.setBackground((new JLabel()).getBackground()); 
        theCustomPanel.setLayout(new BorderLayout());
        theCustomPanel.add(preferredLabel, BorderLayout.CENTER);
        
        JPanel optionPanel=new JPanel();
        optionPanel.setLayout(new GridLayout(2, 1));
        JPanel p1=new JPanel();
        JPanel p2=new JPanel();
        btnNoPrefix.addActionListener(this);
        btnUsePrefix.addActionListener(this);
        // Gives both buttons the same width so the two rows line up.
        btnUsePrefix.setPreferredSize(btnNoPrefix.getPreferredSize());
        ButtonGroup bg=new ButtonGroup();
        bg.add(btnNoPrefix);
        bg.add(btnUsePrefix);
        // Listeners are already attached, so this click runs actionPerformed and the step opens
        // with no prefix chosen and the field disabled and grey.
        btnNoPrefix.doClick();
        p1.add(btnUsePrefix);
        p1.add(prefixField);
        prefixField.setPreferredSize(new Dimension(150, 23));
        JLabel tmp=new JLabel();
        // An empty label as wide as the prefix field pads the no-prefix row to match the other
        // row.
        tmp.setPreferredSize(prefixField.getPreferredSize());
        p2.add(btnNoPrefix);
        p2.add(tmp);
        optionPanel.add(p2);
        optionPanel.add(p1);
        add(theCustomPanel, BorderLayout.NORTH);
        add(optionPanel, BorderLayout.CENTER);
   }
    
    public void actionPerformed(ActionEvent evt) {
	    String label=evt.getActionCommand();
	    // Buttons are told apart by action command, which defaults to the button text, so these
	    // strings must match the labels exactly, including the trailing space in "Use prefix: ".
	    if (label.equals("Do not use prefix")) {
	    	usePrefix=false;
	    	btnNoPrefix.setSelected(true);
	    	// Choosing no prefix throws away any text already typed.
	    	prefixField.setText("");
	    	prefixField.setEnabled(false);
	    	prefixField.setBackground(Color.LIGHT_GRAY);
	    } else if (label.equals("Use prefix: ")) {
	    	usePrefix=true;
	    	btnUsePrefix.setSelected(true);
	    	prefixField.setEnabled(true);
	    	prefixField.setBackground(Color.WHITE);
	    }
    }
    
   /**
    * before going to next step
    */
    public void preNextStep( ) throws ValidationError
	{
    	// With no prefix, the request keeps the prefix it already holds, which is empty as the
    	// display step builds it.
    	if (!usePrefix) {
    		return;
    	}
    	prefix=prefixField.getText();
    	ResourceBundle resource = ZoneAdministration.getInstance().getResource();
    	// A negative result is an error code, and it selects the resource-bundle key for the
    	// message shown.
    	int ret = ZoningElement.validateName(prefix);
    	if ( ret < 0 ){
    	    String message = resource.getString(ZoningElement.getNameErrorMessage(ret));
    	    prefixField.requestFocus();
            throw new ValidationError(message, this, prefixField);
    	}
		// Changes the request shared with the previous step; it is null if setPreviousStepInfo has
		// not run.
		theRequest.setPrefix(prefix);
	}

	/**
	 * @return Object the request of this step
	 */
	public Object getCurrentStepInfo( ) 
	{
		return theRequest;
	}

	/**
	 * @param ob the request from the previous step
	 */
	public void setPreviousStepInfo(Object ob) {
		// Throws ClassCastException unless ob is a DefineDeviceAliasRequest or null.
		theRequest=(DefineDeviceAliasRequest)ob;
		
		
	}
		
}
