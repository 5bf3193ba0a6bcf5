/*
 * Shows a dialog that swaps a selected switch port with a second port, which the user names by
 * slot and port number or by hex port address. For a port that is already swapped, it offers an
 * un-swap and shows the partner port read-only. The constructor first makes sure the user accepts
 * turning on the switch's port swap feature, then builds a grid with read-only first-port fields
 * and editable second-port fields. On OK, doSwap checks the input, then posts text blocks through
 * doPost in a fixed order: enable the feature if it was off, disable the enabled ports, send the
 * swap, re-enable those ports, restore the feature and refresh the view. Fields such as
 * destPortNum, isSrcPortEnabled and m_postSuccess carry state from one step to the next.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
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
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PortSwapDlg
    extends BOkCancelDialog
{
    private static Logger logger = WTLoggerFactory.getLogger(PortSwapDlg.class);

    /**
     * Centre panel holding the three-column grid: row label or radio button, the selected port's
     * read-only value, and the editable value for the second port.
     */
    JPanel panelSwap = new BPanel();
    JLabel labelSlotNumber;
    JLabel labelPortNumber;
    BTextField secondSlotText;

    /**
     * Holds only the most recently built numeric document. On a chassis the slot field's document
     * is created first and this reference is then replaced by the port number field's document;
     * both stay attached to their fields.
     */
    private PortSwapFieldsDocument pSwapDoc;

    JButton btnSwap;
    JButton btnRestore;
    JButton btnCancel;
    Component parent;
    Port port;
    Port destPort;
    /**
     * Result of the latest doPost: set to false before each post and to true only when postData
     * returns without a PortActionFailedException.
     */
    boolean m_postSuccess;
    boolean isChassisBased;
    /**
     * Reset by doSwap on each OK press; the final swap steps run only when isPortValid is true and
     * isSecondPortSwapped is false.
     */
    boolean isPortValid;
    boolean isSecondPortSwapped;
    int destSlotNum, destPortNum, destUserPortNum;
    int sourceSlotNum, sourcePortNum, sourceUserPortNum;
    final String disableString = "state=0";
    final String enableString = "state=1";
    final String portSwapEnableFeature ="portSwapEnable=1";
    final String portSwapDisableFeature ="portSwapEnable=0";
    Switch currentSwitch = null;
    boolean isSrcPortEnabled = false;
    boolean isDestPortEnabled = false;
    /**
     * Feature state read from the switch during doSwap; it decides whether the feature-enable and
     * feature-disable posts are sent, so a feature that was already on stays on.
     */
    boolean isPortSwapAlreadyEnabled = false;
    Port swappedPort;

    /**
     * Action commands that PortSwapActionListener uses to tell the two radio buttons apart.
     */
    private final static String Port_Number = "PortNo";
    private final static String Port_Address = "PortAdd";

    private PortSwapActionListener actionListener;


    /**
     * domainId, portAddr and alpaVal are filled by getFormattedString type 1 and read back by type
     * 2, so a type 1 call on the selected port must come before any address lookup.
     */
    private int firstSlot, firstPortNo, firstPortIndex, secondPortNoVal;
    private String selectedPortId, domainId, portAddr, alpaVal;
    private String secondPortAddrVal;
    JLabel firstLabel, secondLabel, textLabel;
    BTextField firstSlotNumText, firstPortNumText, secondPortNumText,
                    firstportAddrText, secondPortAddrText;
    JRadioButton portNumRadio, portAddressRadio;

    public static final String unswapString = "<html>   Selected port is already swapped.<p>" +
                                                " Do you want to Un-Swap?</html>";

    /**
     * Per-dialog constraints; TEXT_FILED_CONSTRAINTS uses REMAINDER so each second-port field ends
     * its grid row.
     */
    private GridBagConstraints    TEXT_FILED_CONSTRAINTS;
    private GridBagConstraints    RADIO_CONSTRAINTS;

    Slot destSlot = null;
    int secondPortSlot;
                
    /**
     * Constructor
     */
    public PortSwapDlg(Port port, Component parent, boolean isChassisBased)
    {
        // Builds the dialog shell under the parent, which is cast to Frame, so the parent must be
        // a Frame or null.
        super((Frame) parent, true, "Port Swap", false);
        setResizable(false);
        boolean isEnabled=false;

		// When the switch's swap feature is off, the user must agree to a temporary enable; if
		// they answer No, isEnabled stays false.
		if ( ! AdvSwitchFactory.getInstance().getSwitch(false).isPortSwapFeatureEnabled() )
		{
            String message = "Port Swap feature will be enabled for this operation and would then be disabled.\n" +
            		"Do you want to continue port swap?";

		    int r = JOptionPane.showConfirmDialog(parent, message, "Confirmation",JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.YES_OPTION)
                isEnabled=true;
		}
		else
		    isEnabled=true;

		// When isEnabled is false, nothing is assigned or shown and the dialog is never made
		// visible.
		if (isEnabled == true)
		{
        	this.isChassisBased = isChassisBased;
        	this.port = port;
        	this.parent = parent;

        	// The first slot, port number and port id are copied now because createMainPanel and
        	// initComponents read them while building the fields.
        	this.firstSlot = port.getSlotNumber();
        	this.firstPortNo = port.getPortNumber();
        	this.selectedPortId = port.getPortId();

        	Debug.setDebug(false);    // turn off debugging!!
        	// Any failure during building is only logged, so the caller gets a dialog object even
        	// if it was never shown.
        	try {
            	initializeAndLaunch();
        	} catch (Exception e) {
        	    logger.error("Failed to initialize and launch ", e);
        	}
		}
    }

    /**
     * Creates and lays out the UI
     *
     * @exception Exception
     */
    private void initializeAndLaunch() throws Exception
    {
        initialize();
        setIconImage(CommonImageManager.getInstance().getImage(
                "devices/small/port_admin_16.gif"));
        setOkButtonText("OK");

        // The height grows by one row for the un-swap message and one row for the slot fields: 175
        // for a plain unit, 205 swapped, 195 on a chassis, 230 for both.
        if(port.isSwapped() && isChassisBased)
        	setSize(290, 230);
        else if(!port.isSwapped() && isChassisBased)
        	setSize(290, 195);
        else if(port.isSwapped() && !isChassisBased)
        	setSize(290, 205);
        else
        	setSize(290, 175);


        setVisible(true);
    }

    /**
     * Creates main panel
     *
     * @return main panel
     *
     * @exception Exception
     */
    protected BPanel createMainPanel() throws Exception
    {
        // Reads port and isChassisBased, so the constructor must set them before this panel is
        // built.
        BPanel mainPan = super.createMainPanel();

        mainPan.setLayout( new BorderLayout() );
        mainPan.add(panelSwap, BorderLayout.CENTER);

        actionListener = new PortSwapActionListener();

        TEXT_FILED_CONSTRAINTS = new GridBagConstraints();
        TEXT_FILED_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
        TEXT_FILED_CONSTRAINTS.weightx = 1.0;
        TEXT_FILED_CONSTRAINTS.insets = new Insets(2, 5, 2, 5);
        TEXT_FILED_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
        
        RADIO_CONSTRAINTS = new GridBagConstraints();
        RADIO_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
        RADIO_CONSTRAINTS.gridwidth = 1;
        RADIO_CONSTRAINTS.weightx = 0.0;
        RADIO_CONSTRAINTS.insets = new Insets(2, 0, 2, 0);


        //-----------------------------------------------------------------

        if(port.isSwapped())
        {
        	// BPanel.LABEL_CONSTRAINTS is a shared static object, so each gridwidth change is set
        	// back to 1 right after use; otherwise later labels in any panel would inherit the
        	// wider span.
        	BPanel.LABEL_CONSTRAINTS.gridwidth = 3;
        	panelSwap.add( new JLabel(unswapString),BPanel.LABEL_CONSTRAINTS);
        	BPanel.LABEL_CONSTRAINTS.gridwidth = 1;
        }

        // Filler and header row: an empty cell, then "First", then "Second", which ends the row
        // with REMAINDER.
        panelSwap.add(new JLabel(), BPanel.H_FILLER_CONSTRAINTS);

        JLabel emptyL = new JLabel("");
        firstLabel = new JLabel ("First");
        secondLabel = new JLabel ("Second");
        panelSwap.add(emptyL,BPanel.LABEL_CONSTRAINTS);
        panelSwap.add(firstLabel,BPanel.LABEL_CONSTRAINTS);
        BPanel.LABEL_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
        panelSwap.add(secondLabel,BPanel.LABEL_CONSTRAINTS);
        BPanel.LABEL_CONSTRAINTS.gridwidth = 1;


        // The slot row exists only for chassis-based switches; doSwap and setUnSwapLook read
        // secondSlotText and labelSlotNumber only under the same condition.
        if(isChassisBased)
        {
        	labelSlotNumber = new JLabel("Slot Number");
        	firstSlotNumText = new BTextField();
        	firstSlotNumText.setEditable(false);
        	secondSlotText = new BTextField();
        	// Limits the second slot field to digits through PortSwapFieldsDocument.
        	pSwapDoc = new PortSwapFieldsDocument(secondSlotText);
        	secondSlotText.setDocument(pSwapDoc);
        	secondSlotText.setHelpText("Invalid slot number");

        	panelSwap.add(labelSlotNumber,BPanel.LABEL_CONSTRAINTS);
        	panelSwap.add(firstSlotNumText,BPanel.TEXT_FILED_CONSTRAINTS);
        	panelSwap.add(secondSlotText,TEXT_FILED_CONSTRAINTS);
        }


        portNumRadio = new JRadioButton("Port #",false);
        portNumRadio.setActionCommand(Port_Number);
        portNumRadio.addActionListener(actionListener);
        firstPortNumText = new BTextField(3);
        secondPortNumText = new BTextField(3);
        firstPortNumText.setEditable(false);
        // Gives the port number field its own numeric document. The address field below gets none,
        // so it accepts hex letters.
        pSwapDoc = new PortSwapFieldsDocument(secondPortNumText);
        secondPortNumText.setDocument(pSwapDoc);
        secondPortNumText.setHelpText("Invalid port number");

        panelSwap.add(portNumRadio,RADIO_CONSTRAINTS);
        panelSwap.add(firstPortNumText,BPanel.TEXT_FILED_CONSTRAINTS);
        panelSwap.add(secondPortNumText,TEXT_FILED_CONSTRAINTS);

        portAddressRadio = new JRadioButton("Port Address (Hex)",false);
        portAddressRadio.setActionCommand(Port_Address);
        portAddressRadio.addActionListener(actionListener);

        firstportAddrText = new BTextField(3);
        firstportAddrText.setEditable(false);
        secondPortAddrText = new BTextField(3);
        panelSwap.add(portAddressRadio,RADIO_CONSTRAINTS);
        panelSwap.add(firstportAddrText,BPanel.TEXT_FILED_CONSTRAINTS);
        panelSwap.add(secondPortAddrText,TEXT_FILED_CONSTRAINTS);

        //--------------------------------------------------------------

        // do additional initialization here.
        initComponents();

        return mainPan;
    }

    private void initComponents()
    {
    	// Fills the first column with the selected port's values.
    	if(isChassisBased)
    	{
    		firstSlotNumText.setText(Integer.toString(firstSlot));
    	}

    	   // Runs before the lines below, so for a swapped port the port number radio ends up
    	   // selected but disabled, and the address field ends up disabled.
    	   if(port.isSwapped())
    	   {
    		   setUnSwapLook();
    	   }


    	portNumRadio.setSelected(true);
    	firstPortNumText.setText(Integer.toString(firstPortNo));

    	portAddressRadio.setSelected(false);
    	// This type 1 call also stores the selected port's domain ID and AL_PA, which doSwap needs
    	// to rebuild a full id from a typed address. It comes after setUnSwapLook, so those values
    	// end up from the selected port, not its partner.
    	firstportAddrText.setText(getFormattedString(selectedPortId, 1));
    	// Port number entry is the default mode, so the address field starts disabled.
    	secondPortAddrText.setEnabled(false);




    }

    public String getFormattedString(String id, int type)
    {

        /* The port id is a hex string: the first two characters are the
        *  domain ID, the next two the port address, the rest the AL_PA.
        *  type 1 splits an id and returns its port address;
        *  type 2 builds an id from a port address and the stored domain ID and AL_PA.
        */
        String temp = "";
        // Example for type 1: id "0A1B00" stores domainId "0A", portAddr "1B" and alpaVal "00",
        // and returns "_1B_". The id must have at least four characters or substring throws.
        if(type == 1)
        {
            domainId = id.substring(0, 2);
            portAddr = id.substring(2, 4);
            alpaVal = id.substring(4, id.length());

            temp = "_"+portAddr.toUpperCase()+"_";

        }else if(type == 2)
        {
            // Example for type 2: with "0A" and "00" stored, the address "2C" becomes "0A2C00".
            // Any other type value returns the empty string.
            temp = domainId+id+alpaVal;
        }
        return temp;

    }


    /**
     * Switches between port number and port address entry. The inactive field is cleared because
     * doSwap uses the address field whenever it is not blank.
     */
    class PortSwapActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String cmd= e.getActionCommand();
            Object source = e.getSource();
            if (cmd.equals(Port_Number)) {

                portNumRadio.setSelected(true);
                secondPortNumText.setEnabled(true);
                secondPortNumText.requestFocus();

                portAddressRadio.setSelected(false);
                secondPortAddrText.setText("");
                secondPortAddrText.setEnabled(false);
            }else if (cmd.equals(Port_Address)) {
                portAddressRadio.setSelected(true);
                secondPortAddrText.setEnabled(true);
                secondPortAddrText.requestFocus();

                portNumRadio.setSelected(false);
                secondPortNumText.setText("");
                secondPortNumText.setEnabled(false);
            }
        }
    }



    /**
     * Handles OK button.
     *
     * @exception Exception
     */
    protected void okButtonHandler() throws Exception
    {
        // OK starts validation and posting. doSwap closes the dialog only when the swap steps run,
        // so input errors leave it open for another try.
        doSwap();
    }

    protected void cancelButtonHandler() throws Exception
    {
        doCancel();
    }

    /**
     * Set the location of Dialog
     *
     */
    private void setDialogLocation()
    {
        // With no parent, the dialog is centred on the screen. For a 1280x1024 screen and a
        // 290x175 dialog, the location is (640-145, 512-87) = (495, 425).
        if(parent != null)
            this.setLocationRelativeTo(parent);
        else
        {
            Dimension dlgSize = getSize();

            int px =0,py=0; //define dialog parent's co-oridnate

            Dimension sSize = getToolkit().getScreenSize();
            Point parentCenter = new Point(px, py);

            int xRelativePos, yRelativePos;  //Co-ordinated of Dialog w.r.t its Parent
            xRelativePos =  (px + 10) % dlgSize.width;
            yRelativePos =  (py + 10) % dlgSize.height;

            int screenCenterX = sSize.width / 2;
            int screenCenterY = sSize.height / 2;
            int dialogCenterX = dlgSize.width / 2;
            int dialogCenterY = dlgSize.height / 2;

            int locationX = parentCenter.x + (screenCenterX - dialogCenterX);
            int locationY = parentCenter.y + (screenCenterY - dialogCenterY);

            setLocation( locationX, locationY );
        }
    }

    public void doCancel()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Reads the second port from the input, rejects the same port, a port with trunk area and an
     * already swapped port, and reports parse or lookup errors by field. Then it asks for
     * confirmation if a port will be disabled and posts the swap sequence.
     */
    public void doSwap() {

        String slotNumEditText = "";
        String secondPortAddress = "";
        String destPortNumString = "";

        try
        {
            isPortValid = true;
            isSecondPortSwapped = false;

            // On a unit-level switch every port is treated as being in slot 0.
            if (isChassisBased) {
                slotNumEditText = secondSlotText.getText().toString();

                // The slot number is at Chassis
                destSlotNum = Integer.parseInt(slotNumEditText);
            }
            else {
                destSlotNum = 0;
            }


            // An un-swap always takes the port number that setUnSwapLook put in the locked field;
            // otherwise a non-blank address has priority over the port number field.
            if(port.isSwapped()==false)
            {
            	if( !(secondPortAddrText.getText().trim().equals("")) )
            		secondPortAddress = (secondPortAddrText.getText().toUpperCase()).trim();

            	if(! secondPortAddress.equals("") )
            	{
            		// The typed address is widened to a full id with the stored domain ID and
            		// AL_PA, then parsed as hex. For example, "0A2C00" is 666624, which is used to
            		// look up the port on the switch. Text that is not hex throws
            		// NumberFormatException.
            		secondPortAddress = getFormattedString(secondPortAddress, 2);
            		destPortNumString = Integer.toString(AdvSwitchFactory.getInstance().getSwitch(false)
            				.getPortBasedOnPortId(Integer.valueOf(secondPortAddress, 16)
            						.intValue()) .getPortNumber());
            	}
            	else
            		destPortNumString = secondPortNumText.getText().toString();
            }
            else
            	destPortNumString = secondPortNumText.getText().toString();


            destPortNum = Integer.parseInt(destPortNumString);

            sourceSlotNum = port.getSlotNumber();
            sourcePortNum = port.getPortNumber();

           // Both slot and port must match for the same-port error. The method returns here, so
           // the dialog stays open.
           if (sourcePortNum  == destPortNum  && sourceSlotNum == destSlotNum) {
                isPortValid = false;
                JOptionPane.showMessageDialog(parent, "Cannot swap the same port(" + sourcePortNum + ")", "Error", JOptionPane.ERROR_MESSAGE);

                if (isChassisBased) {
                    secondSlotText.grabFocus();
                    return;
                }
                else {   //Unit Level
                    secondPortNumText.setText(null); //Clean up the field for new PortNum
                    secondPortNumText.grabFocus();
                    return;
                }

            }

           isSrcPortEnabled = port.isPortEnabled();

           currentSwitch = port.getSlot().getSwitch();

           isPortSwapAlreadyEnabled = currentSwitch.isPortSwapFeatureEnabled();

           // A slot or port that does not exist ends in the general Exception handler below, which
           // clears the input fields.
           destPort = currentSwitch.getSlot(destSlotNum).getPort(destPortNum);

           StringBuffer errorMsg = new StringBuffer();

           if ( destPort.isTrunkAreaPresent() ) {
                isPortValid = false;
                errorMsg.append("Cannot swap with a port which has trunk area enabled");
           }

           // Both second fields are editable only in swap mode; setUnSwapLook makes them
           // read-only, so this check is skipped for an un-swap.
           if (destPort.isSwapped() && secondPortNumText.isEditable() && secondPortAddrText.isEditable())
           {
                isSecondPortSwapped = true;    // Port is already swapped, clear the text fields
                errorMsg.append("The port "+ destPort.getPortNumber()+" is already swapped.\n"
                                + " Enter a different port number/ port address and try again.");
                JOptionPane.showMessageDialog(parent, errorMsg, "Warning", JOptionPane.WARNING_MESSAGE);
                secondPortNumText.setText(null);
                secondPortAddrText.setText(null);

                if(secondPortNumText.isEditable())
                	secondPortNumText.grabFocus();
                else
                	secondPortAddrText.grabFocus();
           }

           // Does not return; the isPortValid test before the swap steps stops the operation
           // instead.
           if (isPortValid == false) {
                JOptionPane.showMessageDialog(parent, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
                secondPortNumText.setText(null);
                secondPortNumText.grabFocus();
            }

            destUserPortNum = destPort.getUserPortNumber();

            isDestPortEnabled = destPort.isPortEnabled();

        } catch (NumberFormatException e) {
            logger.error("Exception in parsing Slot Number/Port number/address: \n"+e.getMessage());
            // A blank slot or one longer than two characters is reported as a slot error.
            // Otherwise the message names the field of the selected radio button, for example
            // "Invalid Port Address" after text that is not hex.
            if ((isChassisBased && ( slotNumEditText.trim().length()==0 || slotNumEditText.trim().length() > 2 ) ) )
            {
                JOptionPane.showMessageDialog(parent, "Invalid Slot Number", "Error", JOptionPane.ERROR_MESSAGE);
                secondSlotText.setText(null);
                secondSlotText.grabFocus();
            }else if((slotNumEditText.trim().length()!= 0 && portNumRadio.isSelected()) ||
            		( !isChassisBased && portNumRadio.isSelected()) ){
                JOptionPane.showMessageDialog(parent, "Invalid Port Number", "Error", JOptionPane.ERROR_MESSAGE);
                secondPortNumText.setText(null);
                secondPortNumText.grabFocus();
            }else if((slotNumEditText.trim().length()!= 0 && portAddressRadio.isSelected()) ||
            		( !isChassisBased && portAddressRadio.isSelected())){
            	JOptionPane.showMessageDialog(parent, "Invalid Port Address", "Error", JOptionPane.ERROR_MESSAGE);
                secondPortAddrText.setText(null);
                secondPortAddrText.grabFocus();
            }
            return;
       } catch (Exception e) {
            logger.error("General exception occured for port swap operation: \n"+e.getMessage());

            isPortValid = false;

            if (isChassisBased) {
            	// On a chassis, the message names the slot and port only when both fields had
            	// text; otherwise it asks for a retry.
            	if( secondPortNumText.getText().trim().length()!= 0 &&
            			secondSlotText.getText().trim().length() != 0)
            		JOptionPane.showMessageDialog(parent, "Invalid Slot "+destSlotNum + "," +
                        "Port "+destPortNum, "Error", JOptionPane.ERROR_MESSAGE);
            	else
            		JOptionPane.showMessageDialog(parent, "Please retry with valid slot/port number or port address",
        							"Error", JOptionPane.ERROR_MESSAGE);
            }
            else {
            	if(secondPortNumText.getText().trim().length() == 0){
            		 JOptionPane.showMessageDialog(parent, "Please retry with valid port number / port address",
 							"Error", JOptionPane.ERROR_MESSAGE);
            		 secondPortNumText.setText(null);
                     secondPortAddrText.setText(null);
            	}else
            		JOptionPane.showMessageDialog(parent, "Invalid Port " + destPortNum, "Error", JOptionPane.ERROR_MESSAGE);
            }

            // Clears the second-port inputs and moves focus to the first one the user must fill in
            // again.
            if (isChassisBased) {
                secondSlotText.setText(null);
                secondPortNumText.setText(null);
                secondPortAddrText.setText(null);
                secondSlotText.grabFocus();
            }
            else {   //Unit Level
                secondPortNumText.setText(null); //Cleanup the field for new PortNum/PortAddr
                secondPortAddrText.setText(null);
                secondPortNumText.grabFocus();
            }
            return;
        }

        if (isPortValid && isSecondPortSwapped == false)
        {
        	// A port is disabled during the swap only if it is enabled now, so the user is asked
        	// only in that case. Answering No returns before the try block, so the dialog stays
        	// open.
        	if( (isSrcPortEnabled || isDestPortEnabled) )
        	{
	        	//if one of the port (source or destination) is enabled
        		String message = "PortSwap: port will be disabled for this operation and would then be enabled." +
        				"\nDo you want to continue port swap?";
        		int result = JOptionPane.showConfirmDialog(parent, message, "Confirmation",JOptionPane.YES_NO_OPTION);
				if(result != JOptionPane.YES_OPTION)
					return;
        	}

			try {
				// The order matters: the feature must be on before the swap, and the ports are
				// disabled before the swap post and enabled again after it.
				doSendPortSwapFeatureEnable();
				if(doSendDisableRequest(sourcePortNum, sourceSlotNum, destPortNum, destSlotNum))
				{

					// The destination's user port number goes into the source port's block.
					String strToPost = this.getPostFormatString(sourceSlotNum, sourcePortNum, destUserPortNum);
					
					if(m_postSuccess)
					{
						doPost(strToPost);
						doSendEnableRequest();
						doSendPortSwapFeatureDisable();

						// Force immediate update on the UI side.
						FCTabRefreshController.getInstance().getRefresher(
		                        "com.obroren.web.port.refresh.GeneralRefresh"
		                        + "er").runImmediately();
					}
				}
			}
			finally
			{
				// The dialog is closed once the swap steps start, whether the posts succeed, fail
				// or throw.
				this.setVisible(false);
	            this.dispose();
			}
        }
    }
    /**
     * Posts only when the feature was off before this swap, so that doSendPortSwapFeatureDisable
     * can switch it off again afterwards.
     */
    private void doSendPortSwapFeatureEnable()
    {
    	if(! isPortSwapAlreadyEnabled)
    	{
    		StringBuffer strEnable = new StringBuffer();
    		strEnable.append("--BEGIN SWITCH\n");
    		strEnable.append("portSwapEnable=1\n");
    		strEnable.append("--END SWITCH");
    		String strToPost = strEnable.toString();
    		logger.debug("Port Swap feature enable Input data: \n" + strToPost);
    		doPost(strToPost);
    	}

    }
    /**
     * Left empty when the feature was already on before the swap; the empty buffer then skips the
     * post.
     */
    private void doSendPortSwapFeatureDisable()
    {
    	StringBuffer strDisable = new StringBuffer();
    	if(! isPortSwapAlreadyEnabled)
    	{
    		strDisable.append("--BEGIN SWITCH\n");
    		strDisable.append("portSwapEnable=0\n");
    		strDisable.append("--END SWITCH");
    	}
    	if(strDisable.length()!=0)
    	{
    		String strToPost = strDisable.toString();
    		logger.debug("Port Swap feature disable Input data: \n" + strToPost);
    		doPost(strToPost);
    	}
    }
    /**
     * Builds one post with a block for each enabled port. Example: source 1/4 enabled and
     * destination 2/7 disabled gives only the block for port 1 4 with state=0. With neither port
     * enabled, nothing is posted and the method reports success.
     */
    private boolean doSendDisableRequest(int sPortNum, int sSlotNum, int dPortNum, int dSlotNum)
    {
    	StringBuffer strBuff = new StringBuffer();

        if (isSrcPortEnabled)
            strBuff.append(getPortActionStr(sSlotNum, sPortNum, disableString));
        if (isDestPortEnabled)
            strBuff.append(getPortActionStr(dSlotNum, dPortNum, disableString));
        String strToPost = strBuff.toString();
        if (strToPost.length() != 0) {
            this.doPost(strToPost);
        }else
        	m_postSuccess = true;

		if (m_postSuccess)
			return true;
		else
			return false;


    }
    /**
     * Enables again only the ports that were enabled before the swap, sending both blocks in one
     * post when both apply.
     */
    private void doSendEnableRequest()
    {
    	StringBuffer strBuff = new StringBuffer();
		updateTheSwapMsgInStringBuffer(port, sourceSlotNum, sourcePortNum, strBuff,
				isSrcPortEnabled);
		updateTheSwapMsgInStringBuffer(destPort, destSlotNum, destPortNum, strBuff,
				isDestPortEnabled);

		String strToPost = strBuff.toString();
        if (strToPost.length() != 0) {
            this.doPost(strToPost);
        }

    }

    /**
     * A physical port is enabled again only when isLicensed() returns "yes" in any case; a port
     * that is not physical is always enabled again when it was enabled before.
     */
    private void updateTheSwapMsgInStringBuffer(Port p, int s, int portNo, StringBuffer strBuff, boolean isEnabled) {
        if (isEnabled) {
            if (p.isPhysical()) {
                if ("yes".equalsIgnoreCase(p.isLicensed()))
                    strBuff.append(getPortActionStr(s, portNo, enableString));
            } else
                strBuff.append(getPortActionStr(s, portNo, enableString));
        }
    }

    /**
     * Finds the partner of a swapped port: the port whose index equals this port's user port
     * number. This mirrors the swap post, which gives the source port the destination's user port
     * number. It also stores the partner's number and id for the un-swap view.
     */
    public Port getSwappedPorts(Port port)
    {
    	int userPortNo;
		Port tempPort = null;
		Port secondPort = null;

		try
		{
			userPortNo = port.getUserPortNumber();

			Slot[] slot = AdvSwitchFactory.getInstance().getSwitch(false).getSlots();
			int maxSlots = slot.length;

			for(int i=0; i< maxSlots; i++)
			{
				Port[] slotPorts = slot[i].getPorts();
				for(Port ports: slotPorts)
				{
					if(ports.getPortIndex() == userPortNo)
					{
						tempPort = ports;
				    	break;
					}
				}
			}
		}
		catch(Exception ex)
		{
		}

		secondPort = tempPort;
		secondPortNoVal = secondPort.getPortNumber();
		secondPortAddrVal = secondPort.getPortId();

		return secondPort;
    }

    private void doPost(String strToPost) {
        // Posts go to "PortSetting.html" through PostController, using the applet context from
        // AdvSwitchFactory.
        JApplet AppletIFObj = AdvSwitchFactory.getInstance().getContext();
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Set to false before the post so that any failure leaves it false for callers such as
            // doSendDisableRequest.
            m_postSuccess = false;

            PostController.getInstance().postData("PortSetting.html", strToPost, AppletIFObj);
            m_postSuccess = true;
        }
        catch(PortActionFailedException ex) {
            logger.error("Failed to post the poprt settings...Data={0}", ex, strToPost);
            m_postSuccess = false;
            this.showDialog(ex.getMessage());
        }
        finally {
            // The wait cursor is cleared in finally, so it goes away even when the post fails.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void showDialog(String msg) {
        JOptionPane.showMessageDialog(parent, msg, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Example: slot 1, port 4 and destination user port 20 give a block that starts "--BEGIN PORT
     * 1 4", holds swap=true and userPortNumber=20, and ends "--END PORT 1 4".
     */
    private String getPostFormatString(int sourceSlot, int sourcePort, int destUserPort)
    {
        StringBuffer strBuffer = new StringBuffer();

        strBuffer.append("\n--BEGIN PORT "+sourceSlot+" "+sourcePort+"\n");
        strBuffer.append("swap=true\n");
        strBuffer.append("userPortNumber="+destUserPort+"\n");
        strBuffer.append("\n--END PORT "+sourceSlot+" "+sourcePort);

        String postStr = strBuffer.toString();
        logger.debug("Port Swap PostFormatString: \n" + postStr);
        return postStr;
    }

    private String getPortActionStr(int slot, int port, String actionStr)
    {
        StringBuilder builder = new StringBuilder();

        // Each block starts with a newline, so blocks can be appended one after another and each
        // BEGIN still starts its own line. Example: (2, 7, "state=0") gives "\n--BEGIN PORT 2
        // 7\nstate=0\n--END PORT 2 7".
        builder.append("\n--BEGIN PORT ").append(slot).append(" ").append(port).append("\n");
        builder.append(actionStr);
        builder.append("\n").append("--END PORT ").append(slot).append(" ").append(port);

        return builder.toString();
    }

    /**
     * Locks the second column to the partner port so the user can only confirm the un-swap. It
     * uses secondSlotText and labelSlotNumber, so it must run after createMainPanel has built
     * them.
     */
    private void setUnSwapLook()
    {

		this.swappedPort = this.getSwappedPorts(port);
		this.secondPortNoVal = swappedPort.getPortNumber();
		this.secondPortAddrVal = swappedPort.getPortId();

    	if(isChassisBased)
    	{
    		this.secondPortSlot = swappedPort.getSlotNumber();
    		this.secondSlotText.setText(Integer.toString(secondPortSlot));
    		this.secondSlotText.setEditable(false);
    		this.labelSlotNumber.setEnabled(false);

    	}

        portNumRadio.setSelected(false);
        portNumRadio.setEnabled(false);
        secondPortNumText.setText(Integer.toString(secondPortNoVal));
        secondPortNumText.setEditable(false);

        portAddressRadio.setSelected(false);
        portAddressRadio.setEnabled(false);
        // initComponents later disables this field, so its disabled text colour is set to the
        // normal foreground to keep the partner's address readable.
        secondPortAddrText.setDisabledTextColor(getForeground());
		this.secondPortAddrText.setEditable(false);
		this.secondPortAddrText.setText(getFormattedString(secondPortAddrVal, 1));

    }

    /**
     * This extends BBasicDocument to accept only numeric input
     */
    private class PortSwapFieldsDocument extends BBasicDocument
    {
    	String validChars = new String("[0-9]+");

        public PortSwapFieldsDocument(BTextField textField)
        {
            super(textField);
        }


        /**
         * Accepts null or empty text so a field can be cleared. Otherwise each growing prefix must
         * match [0-9]+, so "12a" fails at its third character and any non-digit makes the text
         * invalid.
         */
        public boolean isValid(String str)
        {
            // If nothing in the field then its OK
            if ((str == null) || (str.length() == 0))
                return true;


            int sLen = str.length();
            String part = "";
            for (int index = 0; index < sLen; index++)
            {
                part = part + str.charAt(index);

                if(Pattern.matches(validChars,part)) {continue;}
                else return false;

            }
            return true;
        }
    }

}
