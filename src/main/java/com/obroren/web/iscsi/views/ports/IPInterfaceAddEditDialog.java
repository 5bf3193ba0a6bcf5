/*
 * Modal dialog that either adds a new IP interface to a GigE port or edits the subnet mask and MTU
 * of an existing one; the port comes from the model of the IPInterfaceTable that opened it. The
 * constructor reads the port and, for the "Edit..." action, prefills the fields from the table's
 * selected row; createDialog then builds the form and the dialog is shown modally. actionPerformed
 * handles Cancel, Clear, and Ok or Enter in the MTU field. Ok runs inputValidation, then either
 * clones and saves the edited interface or builds, checks and saves a new one through
 * GigEPortController, showing any warning or error in a message box.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IPInterfaceAddEditDialog extends BDialog implements ActionListener
{
	/**
	 * Shared by getGC, which overwrites and returns this one instance for every cell, so settings
	 * such as fill and anchor carry over to later cells.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	private static Logger logger = WTLoggerFactory.getLogger(IPInterfaceAddEditDialog.class);
	private JPanel m_IPAddPanel  = new JPanel();
	private IPAddressPanel m_IPAddressField = new IPAddressPanel();
	private IPAddressPanel m_subnetMaskField = new IPAddressPanel();
	private JButton _okButton = new JButton("Ok");
	/**
	 * Created in createDialog and null before that; actionPerformed and inputValidation read it.
	 */
	JTextField m_MUTSizeField = null;
	
	public static final String OK_BUTTON = "Ok";
	public static final String CANCEL_BUTTON = "Cancel";
	public static final String ADD_BUTTON = "Add";
	public static final String CLOSE_BUTTON = "Close";
	public static final String CLEAR_BUTTON = "Clear";
	public static final String EDIT_BUTTON = "Edit...";
	private IPInterfaceTable m_table = null;
	/**
	 * Compared case-insensitively with EDIT_BUTTON to choose edit mode; any other value means add
	 * mode.
	 */
	private String m_action = "";
	private GigEPort m_gigEObj;
		
	public IPInterfaceAddEditDialog(IPInterfaceTable table, String action, Frame parentFrame) {
		super(parentFrame);
		m_table = table;
		m_action = action;
		setTitle("Add IP Interface");
		String[] data = null;
		IPInterfaceTableModel mod = (IPInterfaceTableModel)m_table.getTableSorter().getTableModel();
		m_gigEObj = mod.getGigEPort();
		// Edit mode reads the table's selected row, so a row must be selected. The array is sized
		// by the column count, and its first three slots carry address, mask and MTU to
		// createDialog.
		if(action.equalsIgnoreCase(EDIT_BUTTON)) {
			IPInterfaceImpl ipInterfaceObj = (IPInterfaceImpl)mod.getRowObject(m_table.getSelectedRow());
			data = new String[m_table.getColumnCount()];
			data[0]= ipInterfaceObj.getIpAddress().toString();
			data[1] = ipInterfaceObj.getNetMask().toString();
			data[2] =String.valueOf(ipInterfaceObj.getMtuSize());
		}		
		createDialog(data);
		// Because the dialog is modal, setVisible blocks the constructor until the dialog is
		// disposed.
		this.setModal(true);
		this.pack();
		this.setResizable(false);
		this.setVisible(true);		
	} 
	
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		
		// The buttons carry fixed commands ("ok", "cancel", Clear) that do not depend on their
		// labels. Enter in the MTU field sends that field's text as the command, so it falls
		// through to validation like Ok.
		if (evt.getActionCommand().equals("cancel")) {
			 closeMe();
			 return;
		 }
		 
		if (evt.getActionCommand().equals(CLEAR_BUTTON)) {
			// In edit mode the address field is disabled and keeps its value; only add mode clears
			// it.
			if(m_action.equalsIgnoreCase(EDIT_BUTTON)) {
				m_MUTSizeField.setText("");
				m_subnetMaskField.setText("");
			} else {
				m_MUTSizeField.setText("");
				m_subnetMaskField.setText("");
				m_IPAddressField.setText("");
			}			
			return;
		}
	   	 if (inputValidation()) {
	   	 // set to wait cursor	
	   	 Cursor currentCursor = this.getCursor();	    		
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	   	 GigEPortController gigEController = GigEPortController.getInstance();
			if(m_action.equalsIgnoreCase(EDIT_BUTTON)) {		
				IPInterfaceTableModel mod = (IPInterfaceTableModel)m_table.getTableSorter().getTableModel();
				IPInterfaceImpl ipInterfaceObj = (IPInterfaceImpl)mod.getRowObject(m_table.getSelectedRow());
				IPInterfaceImpl dupObject = null;
				try {
					// Changes are applied to a clone, and its modified properties show whether
					// anything differs; with no change the dialog closes without saving.
					dupObject = (IPInterfaceImpl)ipInterfaceObj.clone();
					dupObject.setNetMask(m_subnetMaskField.getText(),true);
					if(!m_MUTSizeField.getText().equals("") && m_MUTSizeField.getText() != null)
					dupObject.setMtuSize(Integer.parseInt(m_MUTSizeField.getText().trim()),true);
					if(dupObject.getModifiedProperties() == null || 
							dupObject.getModifiedProperties().size() == 0) {
						closeMe();
						setCursor(currentCursor);
						return;					
					}																				
						
					// After saving, errors come back on the object rather than as exceptions; a
					// warning or error is shown and the dialog closes either way.
					gigEController.saveInterface(m_gigEObj,dupObject);
					if (dupObject.hasError()) {
						ErrorInfo errorInfo = dupObject.getSelfError();
						if(errorInfo.isWarning()) {
							Message.show(this,"Edit IP Interface operation completed with Warnings.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40),"Warning");
						} else {
							Message.show(this,"Failed to edit IP Interface.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40),"Error");							
						}
						setCursor(currentCursor);
						closeMe();
						return; 
					}
				} catch(Exception ex) {
					// An exception keeps the dialog open with the user's input after it is
					// reported and logged.
					Message.show(this,"Failed to edit IP Interface, \nReason: " + ErrorInfo.getGUIFriendlyString(ex.getMessage(),40),"Error");
					logger.error("Error Occurred:",ex);
					setCursor(currentCursor);
					return;
				}	
				closeMe();
				return;
			}
			// Add path: slot and port come from the table's GigE port, and the address text is
			// parsed after validation has accepted it.
			IPInterfaceImpl ipInterfaceObj = new IPInterfaceImpl(m_gigEObj.getSlotNumber(),m_gigEObj.getPortNumber(),IpAddress.fromString(m_IPAddressField.getText()));			
			
			ipInterfaceObj.setNetMask(m_subnetMaskField.getText());
			if(!m_MUTSizeField.getText().equals("") && m_MUTSizeField.getText() != null)
			ipInterfaceObj.setMtuSize(Integer.parseInt(m_MUTSizeField.getText().trim()));	
			ipInterfaceObj.setGigEPort(m_gigEObj);
			
			try {
				// The port checks the new interface before it is marked created and saved; a
				// rejection arrives as an exception handled below.
				m_gigEObj.checkIPInterfaceForAddition(ipInterfaceObj);
				ipInterfaceObj.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
				gigEController.saveInterface(m_gigEObj,ipInterfaceObj);
				// On an error or warning the dialog stays open so the input can be corrected.
				if (ipInterfaceObj.hasError()) {
					ErrorInfo errorInfo = ipInterfaceObj.getSelfError();
					if(errorInfo.isWarning()) {
						Message.show(this,"Add IP Interface operation completed with Warnings.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40),"Warning");
					} else {
						Message.show(this,"Failed to add IP Interface.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40),"Error");							
					}
					setCursor(currentCursor);
					return; 
				}
				} catch(Exception ex) {
					Message.show(this,"Failed to add IP Interface.\nReason: " + ErrorInfo.getGUIFriendlyString(ex.getMessage(),40),"Error");
					logger.error("Error Occurred:",ex);
					setCursor(currentCursor);
					return;
				}
			setCursor(currentCursor);			
			// After a successful add the dialog stays open for further entries; it closes only
			// when the table model reports no rows.
			if(m_table.getModel().getRowCount() == 0) {
				closeMe();
			}
	   	 }
	}
	    
	
	 private void setLocation() {

	        /* Get the screen size */
	        Dimension screenSize = this.getToolkit().getScreenSize();
	    
	        Point p = new Point(10,10);
	    	        	        
	        /* See how big we are */
	        Dimension frameSize = this.getSize();
	        // Centres the dialog, then adds the (10,10) offset. With a 1280x1024 screen and the
	        // 300x220 size preset in createDialog, the corrections are 490 and 402, placing the
	        // dialog at (500, 412).
	        int correctionX = (screenSize.width / 2) - (frameSize.width / 2);
	        int correctionY = (screenSize.height / 2) - (frameSize.height / 2);

	        /* Set the gui proper distance from top and left of the screen */
	        this.setLocation(p.x + correctionX, p.y + correctionY);
	        
	    }
	
	/**
	 * Collects every failed check into one HTML table, shown in a single message box, and returns
	 * false if any check failed.
	 */
	private boolean inputValidation() {
    	boolean validationOK = true;
    	
    	//trim off the whitespaces from the string
    	String ipStr = m_IPAddressField.getText().trim();    	
    	String subnetMaskStr = m_subnetMaskField.getText().trim();    	
    	
    	int errorCode = 0;
    	StringBuffer message = new StringBuffer(); 
    	message.append("<html><font color=blue>"+"<TABLE>");
    	
    	     	
    	// MTU is checked first and gets focus on failure; text that does not parse gives the same
    	// message as an out-of-range value.
    	if(m_MUTSizeField.getText().equals("") || m_MUTSizeField.getText() == null) {
    		message.append("<tr><td><b> Please enter MTU Size.</td></tr>");
    		errorCode = 1;
    		validationOK = false;
    		m_MUTSizeField.grabFocus();
    	} else {
    		try {
    			int mTUSize = Integer.parseInt(m_MUTSizeField.getText().trim());
   				if(mTUSize < ISCSIConstants.MTU_SIZE_MIN || mTUSize > ISCSIConstants.MTU_SIZE_MAX)
	    		{
					message.append("<tr><td><b> MTU Size is not valid. (Range: 1500 - 8256)</b></td></tr>");
					errorCode = 1;
					validationOK = false;
					m_MUTSizeField.grabFocus();
	    		}
	    		// A valid MTU above 1500 only raises a warning box; validation still passes.
	    		if(validationOK && mTUSize > 1500)
	    			Message.show(this,ISCSIConstants.mtuWarningMsg,"Warning");
    		}
    		catch(NumberFormatException e)
    			{
						message.append("<tr><td><b> MTU Size is not valid. (Range: 1500 - 8256)</b></td></tr>");
						errorCode = 1;
						validationOK = false;
						m_MUTSizeField.grabFocus();
	    		}
    	}
       	// The mask's IP-string check runs only when the address is valid, while the contiguity
       	// check below always runs, so a bad mask can add two lines.
       	if(!InetAddressConverter.isValidIpString(ipStr)){
       		message.append("<tr><td><b> Invalid IP Address: </b>" + ipStr + "</td></tr>");
			errorCode = 1;
			validationOK = false;
    	   } 
    	else {
    		if(!InetAddressConverter.isValidIpString(subnetMaskStr)) {
        	   message.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMaskStr + "</td></tr>");
        	   errorCode = 1;
        	   validationOK = false;
    	   	}	
    		}
    	if(!InetAddressConverter.isValidSubnetString(subnetMaskStr)) {
    		message.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMaskStr + ", Subnet has to be contiguous</td></tr>");
    		errorCode = 1;
    		validationOK = false;
    	} 
    	message.append("</TABLE></font></html>");
    	
    	// Nothing is shown when all checks pass.
    	if(!validationOK){
    		Message.show(IPInterfaceAddEditDialog.this, message.toString(),"Information");
    	}
    	
      	return validationOK;
    }
    
	private void closeMe() {
	   	 this.dispose();
	}
	
	private void createDialog(String[] data) {
		// setLocation centres on this preset size because it runs before pack, which resizes the
		// dialog later in the constructor.
		this.setSize(300,200+20);
		
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridy =1;				
		// These insets, and the WEST anchor set below, stay on the shared constraints for every
		// cell.
		gc.insets = new Insets(5,30,5,5);		
	    m_IPAddPanel.setLayout(new GridBagLayout());
	    JPanel jp = new JPanel(new BorderLayout());
	    
	    m_gigEObj.getPortNumber();
	    String slotPortLabel = "<html><B>GE Port # : "+GigEUtil.getGigEPortDisplayNumber(m_gigEObj)+"</B></html>";
		JLabel portLabel = new JLabel(slotPortLabel);
		JLabel ipAddressLabel = new JLabel(" IP Address *");
		JLabel subnetMaskLabel= new JLabel(" Subnet Mask(IPv4) *");
		JLabel mUTSize = new JLabel(" MTU Size *");
    	
		gc.anchor = GridBagConstraints.WEST ;    	
	    m_IPAddPanel.add(portLabel, getGC(0,0,2,1));
	    m_IPAddPanel.add(ipAddressLabel, getGC(0,1,1,1));
	    gc = getGC(1,1,1,1);
	    // Set on the shared instance, so fill stays HORIZONTAL for the subnet field and the MTU
	    // row as well.
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    m_IPAddPanel.add(m_IPAddressField, gc);
	    m_IPAddPanel.add(subnetMaskLabel, getGC(0,2,1,1));
	    m_IPAddPanel.add(m_subnetMaskField, getGC(1,2,1,1));
	    m_IPAddPanel.add(mUTSize, getGC(0,3,1,1));
	    m_MUTSizeField = new JTextField(15);
	    m_IPAddPanel.add(m_MUTSizeField, getGC(1,3,1,1));
	    
	    JButton _cancelButton = new JButton(CANCEL_BUTTON);
	    
	
		// Non-null data means edit mode: the address is shown but locked, and only mask and MTU
		// are edited. Otherwise the buttons are relabelled Add and Close, while their action
		// commands stay the same.
		if(data != null) {
			this.setTitle("Edit IP Interface");
			if(data.length !=0) {
				m_IPAddressField.setEnabled(false);
				m_IPAddressField.setText(data[0]);
				m_subnetMaskField.setText(data[1]);
				m_MUTSizeField.setText(data[2]);
			}
	        	
		} else {
			
			_okButton.setText(ADD_BUTTON);
			_cancelButton.setText(CLOSE_BUTTON);
		}
		
	    _okButton.addActionListener(this);
	    // Enter in the MTU field submits like Ok.
	    m_MUTSizeField.addActionListener(this);
	    _okButton.setActionCommand("ok");
	    _cancelButton.addActionListener(this);
	    _cancelButton.setActionCommand("cancel");
	    JPanel jpan = new JPanel();
	    jpan.add(_okButton);
	    jpan.add(_cancelButton);
	    JButton _clearButton = new JButton(CLEAR_BUTTON);
	    _clearButton.setActionCommand(CLEAR_BUTTON);
	    _clearButton.addActionListener(this);
	    
	    jp.add(jpan,BorderLayout.CENTER);
	    jp.add(_clearButton, BorderLayout.EAST);
	    
	    JPanel jp1 = new JPanel();
	    jp1.setLayout(new BorderLayout());
		jp1.add(m_IPAddPanel, BorderLayout.CENTER);
		
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		JPanel jp2 = new JPanel();
		jp2.setLayout(new BorderLayout());
		
		jp2.setBorder(BorderFactory.createLineBorder(Color.black));

		jp2.add(new JLabel(" * mandatory field"), BorderLayout.WEST);
		p.add(jp2, BorderLayout.SOUTH);
		p.add(jp, BorderLayout.CENTER);
	    jp1.add(p,  BorderLayout.SOUTH);
	    this.getContentPane().add(jp1);
	    setLocation();
	}
	
	/**
	 * Mutates and returns the shared gc rather than a new object. GridBagLayout copies the
	 * constraints when a component is added, so each add keeps the values set for it.
	 */
	private GridBagConstraints getGC(int x, int y, int wx, int wy) {
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = wx;
		gc.gridheight = wy;
		return gc;
	}	
}
