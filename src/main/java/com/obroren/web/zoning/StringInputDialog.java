/*
 * Modal dialog that asks for one name: the constructor builds a panel with a labelled text field,
 * a separator and the inherited button row, then initialize seeds the field with the default and
 * sizes the window. The field's document caps the text at 64 characters and, in three fabric
 * modes, filters characters against a pattern as they are typed. getInputs reads the field into
 * input, rejects it with an error box when ZoningElement.validateName reports a problem, and
 * otherwise leaves the decision to the owning TabPage. getInputString returns that stored text, so
 * it is only set once getInputs has run.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class StringInputDialog extends ZoningInputDialog {
	/**
	 * Holds the text captured by the last getInputs call and stays null until then.
	 */
	private String input = null;
	private BTextField textField = new BTextField();
	/**
	 * Owning tab page that gives the final verdict in getInputs, which dereferences it.
	 */
	private TabPage page  = null;
	public StringInputDialog (Frame parent, String title, String label, TabPage page){
	  // Delegates with an empty default, so the field starts blank and nothing is pre-selected.
	  this(parent,title,label,"",page);
	}

	public StringInputDialog (Frame parent, String title, String label, String defaultValue, TabPage page){
	  super (parent,title);
	  getContentPane().setLayout(new GridBagLayout());
	  GridBagConstraints gbc = new GridBagConstraints();
	  gbc = new GridBagConstraints();
	  gbc.fill = GridBagConstraints.BOTH;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  BPanel panel = new BPanel ();
	  panel.add(createInputPanel(label),gbc);
	  // Rows added from here get no extra vertical space, so only the input panel grows when the
	  // dialog is resized.
	  gbc.weighty = 0.0;
	  panel.add (new JSeparator (SwingConstants.HORIZONTAL),gbc);
	  panel.add (createButtonPanel(),gbc);
	  // A fresh constraints object so the outer panel fills the whole content pane whatever was
	  // changed above.
	  gbc = new GridBagConstraints();
	  gbc.fill = GridBagConstraints.BOTH;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  getContentPane().add(panel,gbc);
	  this.page = page;
	  initialize(defaultValue);
	}

	public boolean getInputs (){
	  input = textField.getText();
	  // A non-zero code means the name broke the shared naming rules, and the code also selects
	  // the resource key of the message shown.
	  int error =ZoningElement.validateName(input);
	  if(error != 0){
		JOptionPane.showMessageDialog(this,
        res.getString(ZoningElement.getNameErrorMessage(error)),
        "Invalid Name",
        JOptionPane.ERROR_MESSAGE
      	);
  	  	// Returning false after refocusing lets the user correct the entry in place.
  	  	textField.requestFocus();
  	  	return false;
     }
		// Only names that pass the generic check reach the page-specific validation, whose result
		// is returned as is.
		return page.validateTextInput(input);
	}

	public String getInputString (){
	  return input;
	}

	private JPanel createInputPanel(String label){
	  BPanel panel = new BPanel ();
	  panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	  GridBagConstraints gbc = new GridBagConstraints();
	  gbc.weightx = 0.0;
	  gbc.weighty = 0.0;
	  gbc.fill = GridBagConstraints.HORIZONTAL;
	  gbc.insets = new Insets (5,5,5,5);

	  // Create specific document to handle Zone element cases
	  BBasicDocument inputDocument = null;
	  String helpMessage = null;
	  // Three fabric modes get ZoneElementDocument with its wider character set; every other mode
	  // uses the base document.
	  if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric) || AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric) || AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric)) {
	      inputDocument = new ZoneElementDocument(textField);
	      helpMessage = label + " should start with an alphabet and may contain alpha-numeric characters, dash (-)," +
				"underscore (_), caret (^) and dollar ($) character. The maximum length is 64.";
	  } else {
	      inputDocument = new BBasicDocument(textField);
	      helpMessage = label + " should start with an alphabet and may contain alpha-numeric characters and underscore (_) character. The maximum length is 64.";
	  }
	 
      // The document is installed before its limit is set, and the limit of 64 matches the length
      // stated in both help texts.
      textField.setDocument(inputDocument);
      inputDocument.setLimit(64);
      textField.setHelpText(helpMessage);

	  // Row layout: label at natural width, text field stretching horizontally (weightx 1.0,
	  // RELATIVE so it is next to last), then glue that closes the row with REMAINDER.
	  panel.add (new ZLabel(label),gbc);
	  gbc.fill = GridBagConstraints.HORIZONTAL;
	  gbc.gridwidth = GridBagConstraints.RELATIVE;
	  gbc.weightx = 1.0;
	  panel.add(textField,gbc);
	  gbc.fill = GridBagConstraints.NONE;
	  gbc.weightx = 0.0;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  panel.add (Box.createHorizontalGlue(),gbc);
	  return panel;
	}
	
	/**
	 * Class representing a Document which can be used
	 * to restrict the invalid characters into a string.
	 */
	class ZoneElementDocument extends BBasicDocument {

	    public ZoneElementDocument (BTextField theControl) {
	         super(theControl);
	    }
	    /**
	     * This method is overridden to restrict entry of invalid characters into a ZoneElementDocument string.
	     */
	    public boolean isValid(String theString) {
	        boolean isValid = true;
	        // Check the pattern only if string is not empty
	        if ((theString != null) && (theString.length() != 0)) {
	            //Filter characters apart from alpha, numeric, underscore, minus,
	            //caret, dollar and whitespace characters
	            String regEx="[A-Za-z][A-Za-z0-9-_^$\\s]*";
	            // The whole string must match: a letter first, then letters, digits, dash,
	            // underscore, caret, dollar or whitespace; e.g. "z1_a" passes while "1z" and "a.b"
	            // fail. A null or empty string counts as valid, so the field can be cleared.
	            isValid = isValid && Pattern.matches(regEx,theString);
	        }
	        return isValid;
	       }
	}
	private void initialize(String defaultValue){
	  // The dialog itself listens for key events in the field.
	  textField.addKeyListener(this);
	  textField.setBackground(Color.white);
	  textField.setText(defaultValue);
	  // A non-empty default is selected so that typing replaces it outright.
	  if(defaultValue != null && !defaultValue.equals(""))
	  	textField.selectAll();
	  setSize(250,120);
	}
}
