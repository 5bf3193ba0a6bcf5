/*
 * Asks for a WWN to replace and a replacement WWN in two text fields. getInputs validates both
 * values and returns true only when both are usable, storing the parsed WWNs for getInputWWNOld
 * and getInputWWNNew. On failure it shows a warning and returns false. Read the getters only after
 * a true result, because a rejected old WWN may already have been stored.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class WWNDoubleInputDialog extends ZoningInputDialog
{

    private WWN	inputOld = null;
    private JTextField oldField = new JTextField(20);
    private WWN	inputNew = null;
    private JTextField newField = new JTextField(20);

    public WWNDoubleInputDialog(Frame parentFrame, String title) {
        super(parentFrame, title);

        // The dialog itself listens to key presses in both fields.
        oldField.addKeyListener(this);
        oldField.setBackground(Color.white);
        newField.addKeyListener(this);
        newField.setBackground(Color.white);
	   BPanel  mainPanel = new BPanel();
	   mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	   mainPanel.add(new JLabel("Replace"), LABEL_CONSTRAINTS);
	   mainPanel.add(oldField, FIELD_CONSTRAINTS);
	   mainPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);
	   mainPanel.add(new JLabel("By"), LABEL_CONSTRAINTS);
	   mainPanel.add(newField, FIELD_CONSTRAINTS);
	   mainPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);
	   addMainPanel(mainPanel);
    }

    public boolean getInputs() {
	    String input1 = oldField.getText();
	    String input2 = newField.getText();
	    Frame topmostFrame = ZoneAdministration.getInstance().getTopMostFrame();

	    try {
		   // Only the replacement text gets the strict format check; the old text is only parsed
		   // by fromString.
		   if(!WWN.isFormatStrictlyValid(input2)) {
			  throw new IllegalArgumentException(res.getString("INVALID_WWN"));
		   }
		   // Exact text comparison, so two entries that differ only in letter case are not treated
		   // as equal here.
		   if( input2.equals(input1)){
			  throw new IllegalArgumentException("Same as the WWN to be replaced.");
		   }

		   inputOld = WWN.fromString(input1);
		   inputNew = WWN.fromString(input2);
		   // A WWN with no parent aliases or zones is rejected, since there would be nothing to
		   // replace.
		   if(inputOld.getParentArray().length == 0) {
			  throw new IllegalArgumentException("WWN to replace is not Present in Fabric");
		   }
		   return true;
	    } catch (IllegalArgumentException iae) {
		   String message = iae.getMessage();
		   JOptionPane.showMessageDialog(topmostFrame, message,"Warning", JOptionPane.WARNING_MESSAGE);
	    }

	    return false;
    }

    public WWN getInputWWNOld() {
	    return inputOld;
    }

    public WWN getInputWWNNew() {
	    return inputNew;
    }

}
