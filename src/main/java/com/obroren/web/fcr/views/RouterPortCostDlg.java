/*
 * Modal dialog that edits one port's FCR router port cost. createMainPanel builds a label and a
 * digits-only text field. The field is prefilled with the current cost when the port's allowed or
 * current type is EX-Port or VEX-Port. OK parses the text and passes it, with the port, to
 * FCRController.setFCRRouterPortCost; it closes on success and shows the error otherwise.
 * isDisposed tracks whether the dialog is open between create and a close.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.Port;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.port.PortConstants;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Dialog for setting the FCR router port cost of a port.
 */
public class RouterPortCostDlg extends BOkCancelDialog  implements PortConstants {
	
	/**
	 * Starts true, becomes false in create, and goes back to true when the dialog closes through
	 * cancelButtonHandler.
	 */
	private boolean isDisposed = true;
	private BTextField costField;
	private RouterPortCostDocument document;
	private Port port;
	
	/**
	 * Input document for the cost field that accepts only decimal digits.
	 */
	private class RouterPortCostDocument extends BBasicDocument {

        public RouterPortCostDocument(BTextField textField) {
            super(textField);
            // The limit of 5 matches the five digits of 10,000, the largest value the help text
            // lists.
            setLimit(5);
        }

        /**
         * Does real validation of input value
         */
        public boolean isValid(String value) {
            boolean result = true;
            // Null or empty input counts as valid, so the field can be cleared.
            if (value != null && value.length() != 0) {
                String pattern = new String("[0-9]+");
                int length = value.length();
                String str = "";
                // Each growing prefix must match [0-9]+, and the loop stops at the first failure;
                // for "12a", the prefixes "1" and "12" pass and "12a" fails, giving false.
                for(int i = 0; i < length; i++){
                	str += value.charAt(i);
                	result = Pattern.matches(pattern, str);
                	if ( !result ) {
                		break;
                	}
                }
            }
            return result;
        }
    }

	/**
	 * Constructor for RouterPortCostDlg
	 */
	public RouterPortCostDlg(Frame frame, Port port) {
		super(frame, true, "Set FCR Router Port Cost", 400, 200, true);
		// The port may be null; createMainPanel then leaves the field empty.
		this.port = port;
	}

	protected BPanel createMainPanel( ){
		BPanel panel = new BPanel( );
		
        GridBagConstraints gbc = new GridBagConstraints( );
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
        gbc.gridwidth = 1;
        
        gbc.gridy = 0;
        gbc.insets = new Insets( 0, 15, 10, 5 ); 
        
        gbc.gridx = 0;
        JLabel label = new JLabel("<html><body><b>FCR Router Port Cost</b></body></html>");
        panel.add(label, gbc);
        
        gbc.gridx = 1;
        costField = new BTextField( 15 );
        document = new RouterPortCostDocument(costField);
        // The custom document is installed before setText, so the prefilled value also goes
        // through it.
        costField.setDocument(document);
		costField.setHelpText("Router Port Cost values can be 0, 1000 or 10,000");
        costField.setErrorText("Invalid Router Port Cost value");
        // Only EX/VEX ports have a current router port cost to show
        if( port != null && ("EX-Port".equalsIgnoreCase(port.getAllowPortType()) ||
        		"VEX-Port".equalsIgnoreCase(port.getAllowPortType()) ||
        		"EX-Port".equalsIgnoreCase(port.getPortType()) ||
        		"VEX-Port".equalsIgnoreCase(port.getPortType()))){
        		costField.setText(String.valueOf(port.getExPortProperties(false).getFCRRouterPortCost()));
        }        	
        panel.add(costField, gbc);
		return panel;
	}
	
	protected void okButtonHandler( ){
		String str = costField.getText();
    	// Empty text leaves the dialog open and sends nothing.
    	if( str != null && str.length() != 0 ) {
    		int value = Integer.parseInt(str);
    		
    		try {
				FCRController.setFCRRouterPortCost(value, port);
				// Success closes the dialog through the cancel path so isDisposed is set; on
				// failure the dialog stays open for another try.
				cancelButtonHandler();
			} catch (Exception e) {
				JOptionPane.showMessageDialog( this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
			}
    	}
	}
	
	protected void cancelButtonHandler( ){
		dispose();
		isDisposed = true;
	}
	
    /**
     * Show the dialog
     */
    public void showDialog() {
        showModal( );
    }
    
    /**
     * @return boolean
     */
    public boolean isDisposed() {
        return isDisposed;
    }
    
   
    public void create()
    {
        try {            
            /**
             * Build panel 
             */
            initialize( );
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog( this, e.getMessage( ), "Error", JOptionPane.ERROR_MESSAGE );
        }
        // Set even when initialize threw, after its error message has been shown.
        isDisposed = false;
        setResizable( false );
    }
    
}
