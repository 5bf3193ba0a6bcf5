/*
 * Provides a Swing text field for an IPv4 address or the word none. IPDocument filters each insert
 * by length and character, keyPressed turns an n key into the full word none, and focusLost checks
 * the finished text with SwitchAdminUtil and shows a dialog when it fails. commonConstructor
 * installs the document and registers the field as its own key listener.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JIPTextField extends JTextField implements KeyListener { 
	// Maximum number of allowed characters
	private int maxLength = 15; 
	private SwitchContextIf saci = null;
	private String ipString = ""; 
	private String quickHelpText = null; 
	private String tag = null;
	
	
	private Color defaultColor = getBackground();

	// Class representing the custom document
	private class IPDocument extends PlainDocument { 
		
		// Maximum number of allowed characters
		private int maxLength; 
		private final String NoneString = "none";

		public IPDocument(int maxLength, String ipString) { 		
			this.maxLength = maxLength;		 
			try { 
				super.insertString(0, ipString, null); 
			} 
			catch (BadLocationException ble) { }

		}

		@Override
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException { 
			// Can insert the string only if the number of characters
			// is smaller than the maximum allowed.
			
			if ((getLength()+str.length()) > maxLength) { 
				// Otherwise do nothing
				Toolkit.getDefaultToolkit().beep(); 
				return; 
			} 
			
			if (getLength() == 0) {
				if ( (str.length() > 0) && (str != null) ) {
					if ( ( (str.charAt(0) >= '0') && (str.charAt(0) <= '9') ) || ( (str.charAt(0) == 'n') || ( str.charAt(0) == 'N') )) {
						super.insertString(offset, str, attr);
					}
				} else {
					return;
				}
				
			} else {
				// only digits and dots are accepted after the first character
				for (int i = 0; i < str.length(); i++) {
					if ( !(((str.charAt(i) >= '0') && (str.charAt(i) <= '9')) || (str.charAt(i) == '.')) ) {
						return;
					}
				}
				super.insertString(offset, str, attr);

			}	
		} 
	} 

	public JIPTextField() { 
		super(); 
		commonConstructor(); 
	} 

	public JIPTextField(String ipString) { 
		super(); 
	    this.ipString = ipString; 
		commonConstructor(); 
	} 
	
	public JIPTextField( SwitchContextIf saci) { 
		super(); 
	    this.saci = saci; 
		commonConstructor(); 
	} 

	public JIPTextField( SwitchContextIf saci, String ipString) { 
		super(); 
		this.saci = saci; 
	    this.ipString = ipString; 
		commonConstructor(); 
	} 
    
	private IPDocument ipDocument;
	private void commonConstructor() { 				
		ipDocument = new IPDocument(maxLength, ipString);
		this.setDocument( ipDocument);
		// The field listens to its own keys so that keyPressed can expand n to none.
		this.addKeyListener(this);
	} 
	
	private void showDialogBox(String message) {		
		if(saci == null) 
			JOptionPane.showMessageDialog(null, message, "IP Validate", JOptionPane.INFORMATION_MESSAGE);
		else { 
			JOptionPane.showMessageDialog(saci.getAppletParentFrame(), message, "IP Validate", JOptionPane.INFORMATION_MESSAGE);
		 this.saci.setQuickHelp(message);
			Toolkit.getDefaultToolkit().beep();
		}
		
		this.requestFocus();
	}
    
    public void focusGained(FocusEvent e) { 
    	if(saci != null && quickHelpText != null) 
    		saci.setQuickHelp(quickHelpText);				
    }
    
	public void focusLost(FocusEvent e) { 
		// Temporary focus loss, such as switching windows, is skipped. Empty text and none in any
		// letter case pass without a check.
		if (!(e.isTemporary())) { 
			// is valid IP address
			if((this.getText() != null) && (!this.getText().trim().equals(""))) { 
				if (!this.getText().trim().equalsIgnoreCase("none")) {
					// On failure the dialog pulls focus back to this field so the address can be
					// corrected.
					if ( !SwitchAdminUtil.isValidIpAddress(this.getText())) { 
						Toolkit.getDefaultToolkit().beep(); 
						showDialogBox("Invalid IP Address: " + this.getText()); 
						return;
					}
				}
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
    
    @Override
    public void keyReleased(KeyEvent e) {	
	}
    
    @Override
    public void keyPressed(KeyEvent e) {	
		// Key presses arrive before the typed character is inserted. Pressing n while the field
		// holds 10.1 sets the text to none; the n insert that follows is then refused because it
		// is neither a digit nor a dot, which leaves none.
		if ( (e.getKeyChar() == 'n') || (e.getKeyChar() == 'N') ) {
			this.setText("none");	
		}
	}
	
   
	public void setContext(SwitchContextIf context) {
		this.saci = context;
	}
    
}
