package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.util.debug.Debug;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This class shows the Configure BB Credit dialog.
 */
public class FPortBBCreditDlg extends BOkCancelDialog {

    /**
     * The m_port.
     */
    private Port m_port; 


    JPanel m_panelFPortBBCreidt = new BPanel();
    /**
     * The JLabel describing the BB credit value.
     */
    JLabel m_labelPortBBCredit;

    /**
     * The logger.
     */
    private static Logger logger = WTLoggerFactory.getLogger(FPortBBCreditDlg.class);

    /**
     * Text field for the BB credit value.
     */
    BTextField m_textFieldPortBBCredit;

  

    /**
     * The m_btn ok.
     */
    JButton m_btnOk;

    /**
     * The m_btn cancel.
     */
    JButton m_btnCancel;
    
    Component m_parent;
    
    boolean flag = true;
    
    boolean m_postSuccess = false;

    /**
     * Constructor.
     * 
     * @param port
     * @param parent
     */
    public FPortBBCreditDlg(Port port, Component parent) {
        // The parent is cast to Frame, so a parent that is not a Frame fails here with a
        // ClassCastException before any field is set.
        super((Frame) parent, true, "Configure BB Credit", false);
        m_port = port;
        m_parent = parent;
        Debug.setDebug(false);
        try {
            // The dialog is modal and made visible inside this call, so the constructor does not
            // return until the dialog is hidden; failures while building it are only logged.
            initializeAndLaunch();
        } catch (Exception exc) {
            logger.error("Error Occurred:", exc);
        }
    }

    /**
     * Function to Initialize AllParameters.
     * 
     * @throws Exception
     */
    private void initializeAndLaunch() throws Exception {
        initialize();
        setOkButtonText("Ok");
        setSize(250, 150);
        setVisible(true);
    }

    /**
     * Function to create Main Panel for the BB Credit Dialog.
     * 
     * @return BPanel - Main Panel
     */
    @Override
    protected BPanel createMainPanel() throws Exception {
        final BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(m_panelFPortBBCreidt, BorderLayout.CENTER);
        m_labelPortBBCredit = new JLabel("Enter BB Credit");
        m_panelFPortBBCreidt.add(m_labelPortBBCredit, BPanel.LABEL_CONSTRAINTS);
        m_textFieldPortBBCredit = new BTextField(32);
       
        final String tooltip = "Enter only Numeric Values";
        BBasicDocument doc = new BBasicDocument(m_textFieldPortBBCredit)  
        { 
        	 public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException { 
        	     // Inserted text is lower-cased before it reaches the document; null is passed
        	     // through unchanged.
        	     super.insertString(offset, (str == null) ? str : str.toLowerCase(), attr); 
             } 
        	 
        	
        	public boolean isValid(String s) {
        		// only digits are accepted
        		try{
        			// A four-character entry is parsed first; a value that does not parse as an
        			// int is rejected, then every entry must still consist of digits only.
        			if(s.length()==4){
            		if(Integer.parseInt(s)<0){
            			return false;
            		}
            		}
        		}catch(NumberFormatException e){
        			return false;
        		}
        		
        		return  Pattern.matches( 
                        "[0-9]*", s); 
                
            } 
        
        
        
        }; 
        m_textFieldPortBBCredit.setDocument(doc);
        m_textFieldPortBBCredit.setHelpText(tooltip);
        m_panelFPortBBCreidt.add(m_textFieldPortBBCredit, BPanel.TEXT_FILED_CONSTRAINTS);
        m_textFieldPortBBCredit.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                final char keyName = e.getKeyChar();
                // Enter and Escape act as OK and Cancel from inside the text field; consuming the
                // event keeps it from reaching other handlers.
                if (keyName == KeyEvent.VK_ENTER) {
                    e.consume();
                    okActionPerformed();
                } else if (keyName == KeyEvent.VK_ESCAPE) {
                    e.consume();
                    cancelActionPerformed();
                }
            }
        });
       

        return panel;
    }

   
    /**
     * Ignored while a post started by okActionPerformed is still running.
     */
    protected void okButtonHandler() throws Exception {
    	if(flag)
        okActionPerformed();
    }

    protected void cancelButtonHandler() throws Exception {
        cancelActionPerformed();
    }

    /**
     * setDialogLocation.
     */
    private void setDialogLocation() {
    	if(m_parent != null) {
    		setLocationRelativeTo(m_parent);
    	} else {
    		// Without a parent the dialog is centered on the screen.
    		Dimension size = getSize();  
    		int x = 0;
    		int y = 0;
    		Dimension screenSize =  getToolkit().getScreenSize();
    		Point startPoint = new Point(x,y);
    		x = 0;
    		y = 0;
    		x = (x + 10) % size.width;
    		y = (y + 10) % size.height;
    		setLocation(startPoint.x + (screenSize.width/2 - size.width/2), startPoint.y + (screenSize.height/2 - size.height/2));
    	}
    }

    /**
     * okActionPerformed.
     */
    public void okActionPerformed() {
    	// The flag blocks re-entry through the OK button while a post is in progress; it is set
    	// back to true only when doPost returns normally or the value is the current one, so
    	// after a runtime failure OK stays disabled.
    	flag = false;
    	String threshold = m_textFieldPortBBCredit.getText();
    	logger.debug("BB Credit" + threshold, new Object[0]);
    	// An entry equal to the port's current reserved buffers is not posted, and the dialog
    	// stays open for another value.
    	if (threshold != null) {  
    		if(validateBuffers(threshold)) {
        		String postData  = "isBBCreditEnabled=1\n"
		                           + "bufferReserved=" + threshold;

        		String postString = getPostFormatString(postData);
        		try {
        			doPost(postString);
        			// The general refresher runs only after a successful post, so the port view
        			// shows the new value.
        			if(m_postSuccess) {
        				FCTabRefreshController.getInstance().
        				getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        			}
        			flag = true;
        		} finally {
        			// The dialog closes only on success; after a failed post it stays open so the
        			// value can be corrected.
        			if(m_postSuccess){
        				setVisible(false);
        				dispose();
        			}
				}
            } else {
            	flag = true;
            }
        }
    }

    /**
     * Posts the given data to the switch.
     * 
     * @param postData
     */
    private void doPost (String postData) {
        
    	JApplet applet = AdvSwitchFactory.getInstance().getContext();
    	try {
	    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The status is cleared before posting so a stale success from an earlier attempt
			// cannot survive a failure.
			m_postSuccess = false;
	    	PostController.getInstance().postData("PortSetting.html", postData, applet); 
	    	m_postSuccess = true;
    	}  catch (PortActionFailedException e) {
    		m_postSuccess = false;
    		showDialog(e.getMessage());
    		
    	} finally {
    		// The cursor is restored in all cases, including when the post throws.
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
    }

    /**
     * show Port Failed Dialog.
     * 
     * @param message
     */
    private void showDialog(String message) {
            JOptionPane.showMessageDialog (m_parent, message, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Wraps the given data in the blade and port sections of the post format.
     * 
     * @param dataString
     * @return the formatted post string
     */
    public String getPostFormatString(String dataString) {
        // For slot 2 and port 5 on a blade with 16 ports, this produces "\n--BEGIN BLADE
        // 2\nportCount=16\n--END BLADE 2\n--BEGIN PORT 2 5\n" followed by the data and "\n--END
        // PORT 2 5".
        final StringBuffer postData = new StringBuffer();
        final int slotNumber = m_port.getSlotNumber();
        final int portNumber = m_port.getPortNumber();
        postData.append("\n--BEGIN BLADE " + slotNumber + "\n");
        postData.append("portCount=" + m_port.getSlot().getPortCount() + "\n");
        postData.append("--END BLADE " + slotNumber);
        postData.append("\n--BEGIN PORT " + slotNumber + " " + portNumber + "\n");
        postData.append(dataString);
        postData.append("\n--END PORT " + slotNumber + " " + portNumber);
        return postData.toString();
    }

    /**
     * Checks that the entered value differs from the current reserved buffers.
     * 
     * @param buffers
     * @return true if the value differs
     */
    public boolean validateBuffers(String buffers) {
    	// The comparison is on text, so an entry with leading zeros such as "08" counts as
    	// different from a current value of 8.
    	final String val = Integer.toString(m_port.getBufferReserved());
    	if (buffers.equals(val)) {
    		JOptionPane.showMessageDialog(this, "Same Configuration for Port(" + m_port.getPortNumber() + ")", "Information", JOptionPane.INFORMATION_MESSAGE);
    		return false;
    	} else {
    		return true;
    	}
    }
    
    /**
     * cancelActionPerformed.
     */
    public void cancelActionPerformed() {
    setVisible(false);
    dispose();
  }
    
    /**
     * This is true only after the most recent post succeeded.
     */
    public boolean getPostingStatus () {
    	return m_postSuccess;
    }
    
}
