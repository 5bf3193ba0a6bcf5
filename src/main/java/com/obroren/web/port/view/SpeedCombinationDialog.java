/*
 * Modal dialog that shows the selected port's number and the eight-port group (octet) it belongs
 * to, and lets the user pick one of three octet speed combinations. The constructor stores the
 * port, then builds and shows the dialog. createMainPanel reads the configured combination through
 * SwitchFCPortFactory, uses it as the combo box index and keeps it in octetComboInSwitch. On OK,
 * setOctetSpeed writes the chosen index back only when it differs, runs the general port tab
 * refresher at once, reports failures in a message box, and always hides and disposes the dialog.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BComboBox;
import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SpeedCombinationDialog extends BOkCancelDialog {

    /**The parent handle*/
    private Component m_parent;
    /**The selected port*/
    private Port selectedPort;
	/**
	 * Logger
	 */
	private static Logger logger = WTLoggerFactory.getLogger(SpeedCombinationDialog.class);

    /**
     * Header text. createMainPanel appends the result of getOctetRange and a closing parenthesis,
     * so the label ends like "...octet group (8,9,...,15)".
     */
    private String speedCombintaionLabel = "The speed combination will be set to all ports which are part of " +
    		                               "\nthe selected octet group (";
    private String portNumber = "Port Number";
    private String speedCombination = "Speed Combination";
    private BComboBox octetSpeedCombo;
    /**
     * Holds the combo index read from the switch when the panel is built. setOctetSpeed compares
     * the user's choice against it, so an unchanged selection causes no write. The initial 1 is
     * replaced in createMainPanel.
     */
    private int octetComboInSwitch = 1;
    private String Slash = "/";
    /**
     * Creates the speed combination dialog for the given port and shows it
     *
     * @param aPort port selected
     * @param parent the parent handler
     */
    public SpeedCombinationDialog(Port aPort, Component parent) {

        // The parent is cast to Frame before the try block, so a parent of another Component type
        // throws ClassCastException here rather than being logged.
        super((Frame)parent, true, "Port Octet Speed Combination", false);
        selectedPort = aPort;
        m_parent     = parent;
        try{
            // Any failure while building or showing the dialog is only logged, and the constructor
            // still returns normally.
            initializeAndLaunch();
        }catch (Exception exn){
        	 logger.error("Error Occurred in constructor:", exn);
        }
    }
    
    /** Initializes the dialog and launches it*/
    private void initializeAndLaunch(){
        try{
            initialize();
            // Sizing happens before setVisible(true), so the dialog first appears at 420x250 and
            // cannot be shrunk below 390x230.
            setIconImage(CommonImageManager.getInstance().getImage("devices/small/port_admin_16.gif"));
            setSize(420, 250);
            setMinimumSize(new Dimension(390, 230));
            setVisible(true);
        }catch (Exception exn){
        	logger.error("Error Occurred During initialization :");
        }
    }
    
    
    
    /**
     * Builds the form on the base panel as a two-column GridBagLayout: the header spans both
     * columns in row 0, the read-only port number is in row 1 and the speed combination combo box
     * is in row 2.
     */
    protected BPanel createMainPanel() {
        BPanel newMainPanel = null;
        try {
            newMainPanel = super.createMainPanel();
        }
        catch (Exception exn) {
            logger.error("Exception during creat MainPanel : {0}", exn);
        }
        JPanel tempPanel = new JPanel();
        newMainPanel.add( tempPanel );
        tempPanel.setLayout( new GridBagLayout() );
        GridBagConstraints gridC = new GridBagConstraints();

        BLabel head = new BLabel(speedCombintaionLabel+getOctetRange()+")");
        head.setMinimumSize(new Dimension(300, 40));
        gridC.gridx     = 0;
        gridC.gridy     = 0;
        gridC.fill      = GridBagConstraints.BOTH;
        gridC.gridwidth = 2;
        gridC.insets = new Insets(0, 10, 5, 10);
        tempPanel.add(head, gridC);

        BLabel portNumberLabel = new BLabel(portNumber);
        BTextField portnumbertext = new BTextField();
        portnumbertext.setText(getSelectedPortNumber());
        portnumbertext.setEditable(false);
            
        BLabel octetCombinationLabel = new BLabel(speedCombination);
        // The combo lists three entries at indexes 0 to 2. The configured value from getOctetSpeed
        // is used directly as the selected index and is also saved for the change check on OK. If
        // reading it fails, getOctetSpeed returns 0 and the first entry is shown.
        octetSpeedCombo = new BComboBox(getOctetCombination());
        octetComboInSwitch = getOctetSpeed();
        octetSpeedCombo.setSelectedIndex(octetComboInSwitch);

        gridC.gridx     = 0;
        gridC.gridy     = 1;
        gridC.fill      = GridBagConstraints.BOTH;
        gridC.gridwidth = 1;
        gridC.insets = new Insets(5, 10, 5, 5);
        portNumberLabel.setBackground(Color.red);
        tempPanel.add(portNumberLabel, gridC);

        gridC.gridx     = 1;
        gridC.gridy     = 1;
        gridC.fill      = GridBagConstraints.WEST;
        gridC.anchor      = GridBagConstraints.NORTHWEST;
        gridC.gridwidth = 1;
        gridC.insets = new Insets(5, 1, 5, 5);
        portnumbertext.setPreferredSize(new Dimension(50, 20));
        tempPanel.add(portnumbertext, gridC);

        gridC.gridx     = 0;
        gridC.gridy     = 2;
        gridC.fill      = GridBagConstraints.BOTH;
        gridC.gridwidth = 1;
        gridC.insets = new Insets(5, 10, 5, 5);
        tempPanel.add(octetCombinationLabel, gridC);

        gridC.gridx     = 1;
        gridC.gridy     = 2;
        gridC.fill      = GridBagConstraints.BOTH;
        gridC.gridwidth = 1;
        gridC.insets = new Insets(5, 1, 5, 10);
        tempPanel.add(octetSpeedCombo, gridC);

        return newMainPanel;
    }
    
    /**
     * @return Returns the selected port number for display purpose.
     */
    private String getSelectedPortNumber() {
        // A chassis switch shows "slot/port", e.g. slot 2 port 5 gives "2/5". Otherwise only the
        // port number is shown, "5".
        String portNumber = "";
        if(selectedPort.getSlot().getSwitch().isChassisBased()) {
            portNumber = String.valueOf(selectedPort.getSlotNumber()) +Slash+ String.valueOf(selectedPort.getPortNumber());  
        } else {
            portNumber =  String.valueOf(selectedPort.getPortNumber());
        }
        return portNumber;
    }

    /**
     * @return Returns the octet combination.
     */
    private Vector getOctetCombination() {
        Vector anOcetComboListVector = new Vector(3); 
        Slot tempslot = selectedPort.getSlot();
        int slotType = tempslot.getBladeId();
        // Blades with id 126 or 125 get a first entry that lacks 16G. The other two entries are
        // the same for every blade. The list index, not this text, is what is sent to the switch.
        if((tempslot != null && slotType == 126) || (slotType == 125)) {
            anOcetComboListVector.add("1 (Auto or Fixed 8G/4G/2G)");
        } else {
            anOcetComboListVector.add("1 (Auto or Fixed 16G/8G/4G/2G)");
        }
        anOcetComboListVector.add("2 (Auto or Fixed 10G/8G/4G/2G)");
        anOcetComboListVector.add("3 (Auto or Fixed 16G/10G)");
        return anOcetComboListVector;
    }

    
    /**
     * @return Returns the octet speed.
     */
    private int getOctetSpeed() {
    	int octetSpeed = 0;
        try{
            SwitchFCPortFactory spf = SwitchFCPortFactory.getInstance();
            // On DaoException the error is logged and 0 is returned, which selects the first
            // combination.
            octetSpeed = spf.getConfiguredOctetSpeed(selectedPort);
        }catch(DaoException exn){
            logger.error("Error occured during get Octect Speed combination : {0}",exn);
        }
        return octetSpeed;
    }
    
    
    /**
     * Invoked when the OK button is pressed on the dialog
     */
    public void okButtonHandler(){
        // The combo index (0, 1 or 2) is passed as the speed value, matching how the result of
        // getOctetSpeed is used as the index.
        setOctetSpeed(octetSpeedCombo.getSelectedIndex());
    }    

    /**
     * @param octetSpeed The speed combination to set.
     */
    public void setOctetSpeed(int octetSpeed) {
        try{
            // Skips the write and the refresh when the user kept the value read from the switch,
            // e.g. both are 1.
            if(octetComboInSwitch != octetSpeed ){
                SwitchFCPortFactory spf = SwitchFCPortFactory.getInstance();
                spf.setConfiguredOctetSpeed(selectedPort, octetSpeed);
                // After a successful write, the general refresher runs immediately so the port tab
                // shows the new setting.
                FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            }
        }catch(com.obroren.dm.DaoException exn){
            logger.error("Error occured during Set Octect Speed combination : {0} \n exception : {1}",octetSpeed,exn);
            // The message box shows the exception text without its first line; see stripMessage.
            JOptionPane.showMessageDialog(this, stripMessage(exn.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
        }finally{
            // Runs after a write, after a skipped write and after an error, so the dialog always
            // closes once OK is handled.
            this.setVisible(false);
            this.dispose();
        }
    }

    private String stripMessage(String msg) {
        // Removes everything up to and including the first newline, so "Error\nPort offline"
        // becomes "Port offline". With no newline, indexOf gives -1 and substring(0) returns the
        // whole message.
        msg = msg.substring(msg.indexOf("\n") + 1, msg.length());
        return msg;
    }
    
    /**
     * @return Returns the sorted port indexes of the octet.
     */
    private String getPortIndexes() {
        // Merges the comma-separated octet range with the selected port's own index, parses every
        // entry as an integer and sorts them numerically. A non-numeric entry throws
        // NumberFormatException.
        String octetRange = selectedPort.getOctetRange();
        String[] splitRange = octetRange.split(",");
        StringBuffer octetCombination = new StringBuffer();
        int counter=0;
        List splitedList = new ArrayList(Arrays.asList(splitRange));
        splitedList.add(String.valueOf(selectedPort.getPortIndex()));
        ArrayList sortedList = new ArrayList();
        for(int i=0; i< splitedList.size(); i++) {
            sortedList.add(Integer.parseInt((String)splitedList.get(i)));
        }
        Collections.sort(sortedList);
        for(Iterator it = sortedList.iterator(); it.hasNext();) {
            int portIndex =((Integer)it.next()).intValue();
            // Every entry is followed by ", " except the eighth one (counter 7). For indexes 0 to
            // 7 the result is "0, 1, 2, 3, 4, 5, 6, 7".
            if(counter == 7){
                octetCombination = octetCombination.append(portIndex);
            } else {
                octetCombination = octetCombination.append(portIndex+", ");
            }
            counter++;
        }
        return octetCombination.toString();
    }
    /**
     * @return Returns the octet range combination.
     */
    private String getOctetRange() {
        // Derives the octet from the port number, not from getOctetRange: it is the aligned block
        // of eight numbers that contains the port.
        String slot = selectedPort.getSlotNumber()+Slash;
        String octetRange = selectedPort.getOctetRange();
        int selectPort = selectedPort.getPortNumber();
        // Example: port 10 gives remainder 2, so the first loop adds 10, 9 and 8. With added = 6
        // the second loop adds 11 to 15, and after sorting the range is 8 to 15. Port 8 gives
        // remainder 0 and also yields 8 to 15.
        int quotient = selectPort%8;
        
        int added = 8-quotient;
        ArrayList rangeList = new ArrayList();
        for(int i=0 ; i <=quotient;i++){
            rangeList.add(selectPort-i);      
        }
        for(int i=1 ; i <added;i++){
            rangeList.add(selectPort+i);      
        }
        Collections.sort(rangeList);
        StringBuilder octetBuilder = new StringBuilder();
        for (Iterator iterator = rangeList.iterator(); iterator.hasNext();) {
            if (octetBuilder.length() != 0) {
              octetBuilder.append(",");
            }
            String objectName = String.valueOf(iterator.next());
            // On a chassis switch each number is prefixed with its slot, so slot 3 gives
            // "3/8,3/9,...,3/15". Otherwise the result is plain "8,9,...,15".
            if(selectedPort.getSlot().getSwitch().isChassisBased()) {
                octetBuilder.append(slot).append(objectName);
            } else {
                octetBuilder.append(objectName);
            }
        }
        return octetBuilder.toString();
    }
}
