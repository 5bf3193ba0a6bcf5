/*
 * Provides a Swing text field whose document limits how many characters it holds, starts with
 * optional text, and can be tied to a switch context for quick-help text and message dialogs.
 * Every constructor first stores its settings in fields and then calls commonConstructor, which
 * builds an AlphaNumericDocument from maxLength and alphaNumericString and installs it, so those
 * fields must be set before that call. setMaxLength repeats the same rebuild.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JAlphaNumericTextField  extends JTextField 
{

    /**
     * Limit used when a constructor is given no length.
     */
    private int maxLength = 40;

    private String quickHelpText = null;

    private SwitchContextIf saci = null;
    
    /**
     * Text placed in each new document; setMaxLength reuses it as well, so a rebuild shows this
     * text again rather than what was typed.
     */
    private String alphaNumericString = "";
    private Color defaultColor = getBackground();

    // Class representing the custom document
    private class AlphaNumericDocument extends PlainDocument 
    {
    	// Maximum number of allowed characters
        private int maxLength;

        public AlphaNumericDocument( int maxLength, String alphaNumericString )
        {
            this.maxLength = maxLength;
            try 
            {
				// Goes straight to PlainDocument's insert, so the starting text is not held to
				// maxLength by the override below.
				super.insertString(0, alphaNumericString, null);
			} catch (BadLocationException e) {
				
			}

        }

        /**
         * An insert is rejected as a whole when the resulting length would exceed maxLength. With
         * maxLength 40 and 38 characters present, pasting 3 characters gives 41, so the field
         * beeps and nothing is added; the paste is not cut down to fit.
         */
        @Override
        public void insertString( int offset, String src, AttributeSet attr ) throws BadLocationException 
        {
            // Can insert the string only if the number of characters
            // is smaller than the maximum allowed.

        	if ((getLength()+ src.length()) > maxLength) 
            {
                // Otherwise do nothing
                Toolkit.getDefaultToolkit().beep();
            } 
            else 
            {
                // Otherwise, append the string passed as an argument to the document.
                super.insertString( offset, src, attr );
            }
        }
    }


    public JAlphaNumericTextField() 
    {
        super();
        commonConstructor();
    }

    public JAlphaNumericTextField( String alphaNumericString) 
    {
        super();
        this.alphaNumericString = alphaNumericString;
        commonConstructor();
    }

    public JAlphaNumericTextField( int maxLength) 
    {
        super(10); // Just use the default setting
        this.maxLength = maxLength;
        commonConstructor();
    }

    public JAlphaNumericTextField( int maxLength, String alphaNumericString) 
    {
        super(10); // Just use the default setting
        this.alphaNumericString = alphaNumericString;
        this.maxLength = maxLength;
        commonConstructor();
    }

    public JAlphaNumericTextField( SwitchContextIf saci) 
    {
        super();
        this.saci = saci;
        commonConstructor();
    }
    
    public JAlphaNumericTextField( SwitchContextIf saci, String alphaNumericString) 
    {
        super();
        this.alphaNumericString = alphaNumericString;
        this.saci = saci;
        commonConstructor();
    }

    public JAlphaNumericTextField( SwitchContextIf saci, int maxLength) {
        super(10); // Just use the default setting
        this.maxLength = maxLength;
        this.saci = saci;
        commonConstructor();
    }
    
    

    /**
     * Unlike the other length constructors, this one also uses maxLength as the visible column
     * count.
     */
    public JAlphaNumericTextField( SwitchContextIf saci, int maxLength, String alphaNumericString) {
        super(maxLength);
        this.maxLength = maxLength;
        this.alphaNumericString = alphaNumericString;
        this.saci = saci;
        commonConstructor();
    }

    private void commonConstructor() 
    {
        this.setDocument(new AlphaNumericDocument( maxLength, alphaNumericString ));
    }

    public void setQuickHelpText(String helpText)
    {
        this.quickHelpText = helpText;
    }
    
    // Focus listener functionality
    public void focusGained(FocusEvent e) 
    {
        // Quick help is pushed only when both a context and help text are set; otherwise this does
        // nothing.
        if(saci != null && quickHelpText != null)
            saci.setQuickHelp(quickHelpText);
    }

    public void showDialogBox(String message)
    {
    	// Without a context the dialog has no parent frame; with one it is parented to the applet
    	// frame and followed by a beep and the same message in quick help.
    	if(saci == null) 
    		JOptionPane.showMessageDialog(null, message, "String Validate", JOptionPane.INFORMATION_MESSAGE);
    	
        else {
        	JOptionPane.showMessageDialog(saci.getAppletParentFrame(), message, "String Validate", JOptionPane.INFORMATION_MESSAGE);
            Toolkit.getDefaultToolkit().beep();
            saci.setQuickHelp(message);
        }
        // Focus is pulled back so the user stays on the field that raised the message.
        requestFocus();
    }
    
    
    public void focusLost(FocusEvent e) 
    {
        if (!(e.isTemporary())) 
        {
        }
    }

    public void setContext(SwitchContextIf context)
    {
        saci = context;
    }
    
    public void setMaxLength(int maxLength)
    {
  	  this.maxLength = maxLength;
  	   // Rebuilding replaces the document, so any typed text is dropped and the field shows
  	   // alphaNumericString again under the new limit.
  	   commonConstructor();
    }

}
