/*
 * Shows a dialog that binds or unbinds a port's address on the switch by rewriting the port ID
 * string and saving it through PortWizardController. The constructor picks the path: for a bind it
 * opens a form where the user types the hex digits of the address, and OK leads to doBind; for an
 * unbind it only asks for confirmation and then runs doUnBind. Both paths put a new ID on the Port
 * object, save it, run the general refresher on success, and on a DaoException show the error
 * split into one sentence per line and put the old ID back. Many fields are static, so the text
 * field, document and outcome are shared by all instances of the dialog.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.da.PropertyException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.Port;
import com.obroren.util.debug.Debug;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p><b>Title:</b>PortIDDlg</p>
 *
 * <p> <b>Description:</b>PortID is used at core PID.A core PID is a 24 bit address consisting of Domain,area,port/alpa number.
 * Based on switch type and addressing mode the 24 bit addressing of port is done.
 *  
 * </p>
 */
public class PortIDDlg extends BOkCancelDialog
{
    
	/** The panel bind. */
	private final JPanel panelBind = new BPanel();
    
    /** The label port id. */
    private JLabel labelPortID = new JLabel("Port ID   0x");
    
    /** The option. */
    private static int option;
    
    /** The logger. */
    private static Logger logger = WTLoggerFactory.getLogger(PortIDDlg.class);
    
    /** The auto box. */
    private JCheckBox autoBox = new JCheckBox("Auto Mode");
    
    /** The port id. */
    private static String portID = "";
    
    /** The header message. */
    private static String headerMessage = "Port Address Binding";
	
    /** The middle byte prompt. */
    private static String MIDDLE_BYTE = "Please Enter Middle Byte";
	
    /** The last bytes prompt. */
    private static String LAST_BYTE = "Please Enter Last Two Bytes";
	
    /** The port wizard. */
    private static PortWizardController portWizard = null;
    
    /** The string tokenizer. */
    private static StringTokenizer stringTokenizer = null;
    
    /** The formatted port id. */
    private static BTextField formattedPortID = null;
    
    /** The port id doc. */
    private static PortIDFieldsDocument portIDDoc = null;
    
    /** The port. */
    public transient Port port;
    
    /** The parent. */
    private Component parent;
    
    /** The is chassis based. */
    public transient boolean isChassisBased = false;
    
    /** The post success. */
    private static boolean postSuccess = false;
    
    /** The source slot number. */
    private transient int sourceSlotNumber;
    
    /** The source port number. */
    private transient int sourcePortNumber;
	
    /** The bind port id. */
    private transient String bindPortID;
    
    /** The un bind port id. */
    private transient String unBindPortID;
    
    /** The addressing mode. */
    private int addressingMode;
    
    /** The pid length. */
    private int pidLength;
	
    /**
     * Instantiates a new port id dlg.
     * 
     * @param port the port
     * @param parent the parent
     * @param isChassisBased the is chassis based
     * @param isBind the is bind
     * @param addressingMode the addressing mode
     */
    public PortIDDlg(Port port, Component parent, boolean isChassisBased, boolean isBind,int addressingMode)
    {
		// The parent must be a Frame, or this cast throws before any state is set.
		super((Frame) parent, true, headerMessage, false);
		pidLength = 2;
		bindPortID = null;
		unBindPortID = null;
		this.port = port;
		this.isChassisBased = isChassisBased;
		this.addressingMode = addressingMode;
		if (!isChassisBased){
		    pidLength = 2;
		}
		Debug.setDebug(false);
		this.setResizable(false);
		// Only a chassis-based switch with addressing mode 0 asks for four hex digits; every other
		// case uses two.
		if (isChassisBased && this.addressingMode == 0){
		    pidLength = 4;
		}
		if (isBind){
		    try{
		        // The dialog is shown here, so pidLength and the port must already be set before
		        // this call.
		        initializeAndLaunch();
		        bindPortID = "01";
		    }
		    catch (Exception e){
		        // A failure while building or showing the form is only logged; the caller gets a
		        // dialog that was never bound.
		        logger.error("Error Occurred:",e);
		    }
		}
		else{
		    // The unbind path shows no form, only the confirmation in doUnBind.
		    unBindPortID = "00";
		    sourceSlotNumber = this.port.getSlotNumber();
		    sourcePortNumber = this.port.getPortNumber();
		    doUnBind(sourceSlotNumber, sourcePortNumber,unBindPortID);
		}
    }
	
    /**
     * Do un bind.
     * 
     * @param sourceSlotNumber the source slot number
     * @param sourcePortNumber the source port number
     * @param unBindPortID the un bind port id
     */
    private void doUnBind(int sourceSlotNumber,int sourcePortNumber,String unBindPortID){
			
		// The answer is kept in the static option field, so it holds the last choice made in any
		// instance.
		option = JOptionPane.showConfirmDialog(this,"This operation will Un-Bind Port Address for " + sourceSlotNumber + "/" +
				                               sourcePortNumber + " \nDo you want to continue?","Port Address Binding",JOptionPane.YES_NO_OPTION);
		// This keeps the current ID so the Port object can be given it back after a failed
		// save.
		String porId = this.port.getPortId();
        if (option == JOptionPane.YES_OPTION)
        {
        	portID = this.port.getPortId();
            // Drops the first two characters and puts the unbind prefix in front, e.g. "01ABCDEF"
            // becomes "00ABCDEF".
            portID = portID.substring(2);
            String newPortId = unBindPortID + portID;
            this.port.setPortId(newPortId,true); 
            portWizard = new PortWizardController();
            try
            {   
            	// postSuccess is set only when this call returns without a DaoException.
            	portWizard.savePort(this.port,true);
                postSuccess = true;
                if(postSuccess){
                	// The saved ID is kept without the second argument after a successful save.
                	// On failure the old ID is put back.
                	this.port.setPortId(newPortId);
            		FCTabRefreshController fcTabcontroller = FCTabRefreshController.getInstance();
            		// Runs the general refresher at once, so the view shows the saved ID without
            		// waiting for the next poll.
            		fcTabcontroller.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
                }
            }
            catch (DaoException ex)
            {
            	// Puts the ID back as it was before the change, so the Port object does not keep a
            	// value that was never saved.
            	this.port.setPortId(porId,true);
            	String exceptionMessage = "";
            	if(ex.getCause() instanceof PropertyException){
            		PropertyException prope = (PropertyException)ex.getCause();
            		// Splits the description at each period and puts each part on its own line,
            		// e.g. "Port busy. Try later." gives "Port busy.\nTry later.\n".
            		stringTokenizer = new StringTokenizer(prope.getExceptionDescription().trim(),".");
            		while(stringTokenizer.hasMoreTokens()){
            			exceptionMessage = exceptionMessage + stringTokenizer.nextToken().trim()+".\n";
            		}
            		JOptionPane.showMessageDialog(this, exceptionMessage, headerMessage, JOptionPane.WARNING_MESSAGE);
            		logger.debug("PortIDDlg : Excpetion in doUnBind", ex);
            	}
            	else{
            		stringTokenizer = new StringTokenizer(ex.getMessage().trim(),".");
            		while(stringTokenizer.hasMoreTokens()){
            			exceptionMessage = exceptionMessage + stringTokenizer.nextToken().trim()+".\n";
            		}
            		JOptionPane.showMessageDialog(this, exceptionMessage, headerMessage, JOptionPane.WARNING_MESSAGE);
            		logger.debug("PortIDDlg : Excpetion in doUnBind", ex);
            	}
            }
            finally
            {
                // Runs on success and on failure, so the dialog is always closed once the user has
                // said yes.
                setVisible(false);
                dispose();
            }
        }
        else{
        	// Choosing No leaves the port ID unchanged and saves nothing.
        	return;
        }
    }
	
    /**
     * Initialize and launch.
     * 
     * @throws Exception the exception
     */
    private void initializeAndLaunch() throws Exception
    {
        initialize();
        // initialize comes from BOkCancelDialog; the icon, button text and size are set after it
        // and before the dialog is shown.
        this.setIconImage(CommonImageManager.getInstance().getImage("devices/small/port_admin_16.gif"));
        setOkButtonText("Ok");
        setSize(300,200);
        this.setVisible(true);
    }

    /* (non-Javadoc)
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
     */
    protected BPanel createMainPanel() throws Exception
    {
        BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(panelBind, BorderLayout.CENTER);
        // With a null layout every component needs its own setBounds call, which is why each one
        // below sets exact pixel bounds.
        panelBind.setLayout(null);
        JLabel portCollecterLable = new JLabel();
        portCollecterLable.setBounds(30, 25, 200, 20);
        panelBind.add(portCollecterLable);
        if (pidLength == 2){
        	portCollecterLable.setText(MIDDLE_BYTE);
        }
        else{
        	portCollecterLable.setText(LAST_BYTE);
        }

        formattedPortID = new BTextField();

        // The field is twice as wide when four digits are allowed.
        if (pidLength == 2){
        	formattedPortID.setBounds(100, 50, 30, 20);
        }
        else{
        	formattedPortID.setBounds(100,50,60,20);
        }
        
        // The document rejects any keystroke that would make the text non-hex or longer than
        // pidLength.
        portIDDoc = new PortIDFieldsDocument(formattedPortID);   
        formattedPortID.setDocument(portIDDoc);
        formattedPortID.setHelpText("Invalid number,Port ID value should be hexa decimal and length >=1 and <="+pidLength);
        labelPortID.setBounds(30, 50, 80, 20);

        panelBind.add(labelPortID, BPanel.LABEL_CONSTRAINTS);
        panelBind.add(formattedPortID, BPanel.TEXT_FILED_CONSTRAINTS);
        // In two-digit mode the fixed "00" after the field shows the low byte that doBind appends.
        if (pidLength == 2){
            JLabel one = new JLabel("00");
            one.setBounds(135, 50, 80, 20);
            panelBind.add(one);
        }
        autoBox.setBounds(30, 75, 100, 20);
        panelBind.add(autoBox, BPanel.H_FILLER_CONSTRAINTS);

        String str = Integer.toHexString(port.getDomainId());
        // Values below 10 get a leading zero, e.g. domain 5 shows as "Port ID   0x05".
        if (port.getDomainId() < 10){
        	labelPortID.setText("Port ID   0x0" + str);
        }
        else{
        	labelPortID.setText("Port ID   0x" + str);
        }
        // Auto Mode can only be chosen when the user enters four digits.
        if (pidLength == 2){
        	autoBox.setEnabled(false);
        }
        else{
        	autoBox.setEnabled(true);
        }
        
        return panel;
    }
    
    /* (non-Javadoc)
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#okButtonHandler()
     */
    protected void okButtonHandler() throws Exception
    {
        doBind();
    }
    
    /* (non-Javadoc)
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#cancelButtonHandler()
     */
    protected void cancelButtonHandler() throws Exception
    {
        doCancel();
    }

    /**
     * Sets the dialog location.
     */
    private void setDialogLocation()
    {
        // With no parent the dialog is centred on screen, e.g. a 1280x1024 screen and a 300x200
        // dialog give the point (490, 412).
        if (parent != null)
        {
            this.setLocationRelativeTo(parent);
        }
        else
        {
            Dimension dialogSize = this.getSize();
            int x=0, y=0;
            Dimension wndSize = this.getToolkit().getScreenSize();            
            Point pos = new Point(x, y);
            x = (x + 10) % dialogSize.width;
            y = (y + 10) % dialogSize.height;
            this.setLocation(pos.x + (wndSize.width /2 - dialogSize.width/2), pos.y + (wndSize.height/2 - dialogSize.height /2) );
        }
    }

    /**
     * Do cancel.
     */
    public void doCancel(){
        setVisible(false);
        dispose();
    }

    /**
     * Do bind.
     */
    public void doBind(){
        String portId = formattedPortID.getText().toString();
        String per = this.port.getPortId();
        // Blank input saves nothing and only shows a warning.
        if(portId.trim().length() < 1){
            JOptionPane.showMessageDialog(this,"Please enter PortID.","Warning",JOptionPane.WARNING_MESSAGE);
        }
        else{
            portWizard = new PortWizardController();
            boolean autoSet = autoBox.isSelected();
            String autoMode= null;        
            int count = 0;
            if (this.pidLength == 2){
                // In two-digit mode the entered byte becomes the middle byte, e.g. "1a" becomes
                // "1a00".
                portId = portId + "00";
            }
            if(portId.length()< 4){
                // Left-pads to four digits, e.g. "a" in two-digit mode becomes "a00" and then
                // "0a00"; in four-digit mode "a" becomes "000a".
                while (portId.length() < 4){
                    portId = "0"+portId;
                    count++;
                }
            }

            if(autoSet){
                autoMode = "01";
            }
            else{
                autoMode = "00";
            }
            bindPortID = "01";
            // The final ID is the bind prefix, then the auto-mode flag, then four digits, e.g.
            // "01" + "00" + "0a00" gives "01000a00".
            portId = bindPortID +autoMode + portId;
            this.port.setPortId(portId,true);
            // The form is hidden before the save starts, so any error message is shown after it
            // has closed.
            setVisible(false);
            dispose();
            try
            {         
            	portWizard.savePort(this.port,true);
                postSuccess = true;                
                if(postSuccess){
            		FCTabRefreshController fcTabcontroller = FCTabRefreshController.getInstance();
            		fcTabcontroller.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
                }
            }
            catch (DaoException ex)
            {
            	String exceptionMessage = "";
            	if(ex.getCause() instanceof PropertyException){
            		PropertyException prope = (PropertyException)ex.getCause();
            		stringTokenizer = new StringTokenizer(prope.getExceptionDescription().trim(),".");
            		while(stringTokenizer.hasMoreTokens()){
            			exceptionMessage = exceptionMessage + stringTokenizer.nextToken().trim()+".\n";
            		}
            		JOptionPane.showMessageDialog(this, exceptionMessage, headerMessage, JOptionPane.WARNING_MESSAGE);
            		// The ID read before the change is put back, so a failed save leaves the Port
            		// object as it was.
            		this.port.setPortId(per,true);
            		logger.debug("PortIDDlg : Excpetion in doBind", ex);
            	}
            	else{
            		stringTokenizer = new StringTokenizer(ex.getMessage().trim(),".");
            		while(stringTokenizer.hasMoreTokens()){
            			exceptionMessage = exceptionMessage + stringTokenizer.nextToken().trim()+".\n";
            		}
            		JOptionPane.showMessageDialog(this, exceptionMessage, headerMessage, JOptionPane.WARNING_MESSAGE);
            		this.port.setPortId(per,true);
            		logger.debug("PortIDDlg : Excpetion in doBind", ex);
            	}
            }
            finally
            {
                setVisible(false);
                dispose();
            }
        }
    }
    
    /**
     * The Class PortIDFieldsDocument.
     */
    private class PortIDFieldsDocument extends BBasicDocument
    {

        /** The valid chars. */
        String validChars;
        
        /**
         * Instantiates a new port id fields document.
         * 
         * @param columnName the text field
         */
        public PortIDFieldsDocument(BTextField columnName)
        {
            // The pattern matches one or more hex digits in either case.
            super(columnName);
            validChars = "[0-9a-fA-F]+";
        }
        
        /**
         * Checks if is valid.
         * 
         * @param text the text
         * 
         * @return true, if is valid
         * 
         */
        public boolean isValid(String text)
        {
            // Empty text is accepted so the user can clear the field.
            if(text == null || text.length() == 0)
                return true;
            int length = text.length();
            String str = "";
            for(int i = 0; i < length; i++)
            {
                str = str + text.charAt(i);
                // Each prefix is checked as it grows, so the first non-hex character makes the
                // whole text invalid, e.g. "1g" fails at "1g".
                if(!Pattern.matches(validChars, str))
                    return false;
                // Any text longer than pidLength is rejected, e.g. "1a2" when pidLength is 2.
                if(length > pidLength){
                    return false;
                }
            }
            return true;
        }
    }
}
