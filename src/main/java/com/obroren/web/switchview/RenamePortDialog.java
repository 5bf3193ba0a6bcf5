/*
 * Shows an OK/Cancel dialog that asks for a new port name, prefilled and selected with the old
 * name when there is one. The text field's document checks every candidate name through isValid.
 * The length limit depends on whether the switch reports FMS mode, and three separator characters
 * are refused; on failure the reason goes into the field's help text. OK copies the text into
 * newName and hides the dialog, and Cancel only hides it. Window geometry is restored under the
 * key "port.rename" when the dialog is built and saved under it on dispose.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class RenamePortDialog extends BOkCancelDialog {  
	private String newName;
	private String oldName;
	private BTextField newNameTextField;
        /**
         * Length limit outside FMS mode; in FMS mode isValid uses 24 instead.
         */
        private int NON_FMS_MODE_MAX_PORT_NAME_LENGTH = 128;

	public RenamePortDialog(Frame parent, String oldName) throws Exception {
		super(parent, true, false);
		
		this.oldName = oldName;
		
		initialize();
		
		// A null or blank old name gives the bare title; otherwise the name is appended, e.g.
		// "Rename Port - port1".
		if (oldName == null || oldName.trim().length() <= 0){
			setTitle("Rename Port");
                }
		else{
			setTitle("Rename Port - " + oldName);
		}
		// Restoring runs after the fixed size so a saved geometry under "port.rename" can replace
		// the 320 by 160 default.
		setSize(320, 160);

	  	WTPreferences.getInstance().restoreGeometry(this, "port.rename");
	}
	
	
	/**
	 * Saves under the same key the constructor restores from, before the window is released.
	 */
	public void dispose() {
	  	WTPreferences.getInstance().saveGeometry(this, "port.rename");
	        super.dispose();
   	 }
	
	 protected BPanel createMainPanel() throws Exception {
                BPanel mainPanel = new BPanel();
                GridBagLayout mainGridBag = new GridBagLayout();
                GridBagConstraints c = new GridBagConstraints();
                c.insets = new Insets(5, 5, 5, 5);
                mainPanel.setLayout(mainGridBag);

		JLabel portNameLabel = new JLabel("Port Name");
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.weighty = 1;
		c.anchor = GridBagConstraints.EAST;
		mainGridBag.setConstraints(portNameLabel, c);
		mainPanel.add(portNameLabel);
		
                newNameTextField = new BTextField(32);
		
		// insertString only delegates; the checks live in isValid.
		BBasicDocument doc = new BBasicDocument(newNameTextField) {
			public void insertString(int offset, String str, AttributeSet a)
				throws BadLocationException {	
				super.insertString(offset, str, a);
			}
                    // FMS mode is asked of the switch on every check, so a mode change takes
                    // effect on the next edit. For example, a 30-character name passes the length
                    // test outside FMS mode (limit 128) but fails with the 24-character message in
                    // FMS mode.
                    public boolean isValid(String str) {
                        boolean fmsModeEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isFmsMode();
                        int length = str.length();
                        if(!fmsModeEnabled){
                            if(length > NON_FMS_MODE_MAX_PORT_NAME_LENGTH) {
                                newNameTextField.setHelpText("Invalid Port Name. It should be less than or equal to "+ NON_FMS_MODE_MAX_PORT_NAME_LENGTH + " characters.");
                                return false;
                            }
                        }else if(fmsModeEnabled && (length > 24)) {
                            newNameTextField.setHelpText("Invalid Port Name. It should be less than or equal to 24 characters if FMS mode is enabled.");
                            return false;
	    	        }

                        // Any of ";", "," or "@" rejects the name whatever its length.
                        if ((str.indexOf(";") != -1)|| (str.indexOf(",") != -1)||(str.indexOf("@") != -1)){
                            newNameTextField.setHelpText("Invalid Port Name. It should not contain the following special characters. \",\" \"@\" \";\" .");
                            return false ;
                        }
                        return true;
                        }
		};

		newNameTextField.setDocument(doc);

		
		// Selecting the prefilled text lets the first keystroke replace the old name.
		if (oldName != null && oldName.trim().length() > 0) {
			newNameTextField.setText(oldName);
			newNameTextField.selectAll();
		}
					
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.WEST;
		mainGridBag.setConstraints(newNameTextField, c);
		mainPanel.add(newNameTextField);
		
		return mainPanel;
	}
                   
	  /**
	   * newName is set before hiding, so showDialog and getPortName see the typed text.
	   */
	  protected void okButtonHandler() throws Exception {
		newName = newNameTextField.getText();		
		this.setVisible(false);
	  }
	  
	  /**
	   * Cancel leaves newName unchanged: null unless OK was pressed earlier.
	   */
	  protected void cancelButtonHandler() throws Exception{
		this.setVisible(false);
	  }
	  
	  /**
	   * Returns newName right after setVisible(true) returns, so the typed name comes back only if
	   * that call waits until OK hides the dialog.
	   */
	  public String showDialog (Component par) {
	  	setVisible(true);
		return newName;
	  }
	  
	  public String getPortName() {
	  	return newName;
	  }
	    
}
