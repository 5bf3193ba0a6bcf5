/*
 * Single-field dialog for entering one WWN. getInputs parses the text, first applying a strict
 * format check when that is enabled. For a dialog titled "Delete WWN..." it also rejects a WWN
 * that belongs to no alias or zone. getInputWWN returns the parsed value as a WWN, and
 * getInputZoneMember returns the same value as a ZoneMember.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class WWNInputDialog extends ZoningOtherElementInputDialog
{
  private WWN	   input = null;
  private JTextField wwnTextField = new JTextField(20);
  /**
   * True by default; only the four-argument constructor can turn the strict check off.
   */
  private boolean needStrictFormatCheck = true;
  public boolean chkDuplicateRequired=true;

  public WWNInputDialog(Frame parentFrame, String title, String label) {
    super(parentFrame, title);
    wwnTextField.addKeyListener(this);
    wwnTextField.setBackground(Color.white);
    BPanel  mainPanel = new BPanel();
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    mainPanel.add(new JLabel(label), LABEL_CONSTRAINTS);
    mainPanel.add(wwnTextField, FIELD_CONSTRAINTS);
    mainPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);
    addMainPanel(mainPanel);
  }
  
  //if the need to check strictly the format of the wwn, is required then use this class
  public WWNInputDialog(Frame parentFrame, String title, String label, boolean status) {
  	// Delegates to the three-argument constructor so both constructors share the same UI setup.
  	this(parentFrame, title, label);
  	needStrictFormatCheck = status;
  }

  public boolean getInputs() {
    Frame topmostFrame = ZoneAdministration.getInstance().getTopMostFrame();
    String text = wwnTextField.getText();
    try
    {
      // With the check off, the text goes straight to fromString, which applies its own rules.
      if(needStrictFormatCheck && !WWN.isFormatStrictlyValid(text)) {
        throw new IllegalArgumentException("wrong wwn format");
      }
      input = WWN.fromString(text);
      // when deleting, check whether the WWN entered is a member of any alias or zone
      if(this.getTitle().equalsIgnoreCase("Delete WWN...")){
      	WWN wwnFromField = input;
        if(wwnFromField != null && wwnFromField.getParentArray() != null && wwnFromField.getParentArray().length== 0){
        	JOptionPane.showMessageDialog(topmostFrame, "The WWN entered is not a member of any Alias or Zone.",getTitle(), JOptionPane.INFORMATION_MESSAGE);
        	// Clears the field for a fresh entry; input keeps the parsed WWN even though false is
        	// returned.
        	wwnTextField.setText("");
        	return false;
    	}
      }

      return true;
    } catch (IllegalArgumentException iae) {
      // Messages are matched by text, ignoring case. "WWN already Present in Fabric" and "Not a
      // member" each get specific wording; any other message falls back to the INVALID_WWN
      // resource text.
      if(iae.getMessage().equalsIgnoreCase("WWN already Present in Fabric")){
      	String message = "Wrong WWN: " + iae.getMessage();
    		JOptionPane.showMessageDialog(topmostFrame, message);
      } else if(iae.getMessage().equalsIgnoreCase("Not a member")){
      	String message = "The WWN entered is not a member of any Alias or Zone.";
    		JOptionPane.showMessageDialog(topmostFrame, message);
      }else{
        JOptionPane.showMessageDialog(topmostFrame, res.getString("INVALID_WWN"));
      }
      // Focus returns to the field so the user can correct the entry.
      wwnTextField.requestFocus();
    }

    return false;
  }



  public WWN getInputWWN() {
    return input;
  }
  public ZoneMember getInputZoneMember() {
    return input;
  }
}
