/*
 * Builds the wizard step where the user chooses how many switch ports act as host connections and
 * how many act as storage connections, then turns that choice into per-port types. On each
 * activation, activated refreshes the switch and the shared DeviceConnModel from the context,
 * fills both combo boxes with 0 to numPorts-1, and preselects the model's current counts. On Next,
 * preNextStep checks that the two counts fit the licensed ports, then setPortTypes rewrites each
 * port's desired type in the model and writes comma-separated index lists to the context's
 * WTConfig. activated must run first, because preNextStep reads the combo selections it fills.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.pm.ezsetup.graphview.DeviceConnModel;
import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.ezsetup.somImpl.Port;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EPWDeviceSelectStep extends AbstractWizardStep
implements EZSetupConstants {

    /**
     * Shared wizard state: it supplies the wizard, the switch, the DeviceConnModel whose port
     * connections are edited in place, and the WTConfig that receives the port lists.
     */
    private EZSetupContext context;

    private FlexTextLabel msgLabel;
    private FlexTextLabel hconnLabel;
    private JComboBox hconnField;
    private FlexTextLabel sconnLabel;
    private JComboBox sconnField;

    /**
     * Licensed port count: the 8 is replaced in the constructor and again on every activation, and
     * it bounds the combo ranges and the loop in setDefaultPortTypes.
     */
    private int numPorts = 8;

    public EPWDeviceSelectStep(EZSetupContext context) {
    	super(context.getWizard(), SDEV_stepTitle);
    	this.context = context;
    	numPorts = context.getSwitch().getNumOfLicensedPorts();
    	init();
    }

    private void init() {
        setStepTitle(SDEV_stepTitle);
        setName(getFormattedStepName(true));
        setBorder(EZSetupWizardDlg.getDefaultBorder());
        setLayout(new GridBagLayout());        
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(0,0,10,0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.NORTH;

        msgLabel = new FlexTextLabel(SDEV_stepMsg, SwingConstants.LEFT);
        msgLabel.setFont(ResManager.getFont("font.bold.text"));
        add(msgLabel, gc);
        
        JPanel panel = createMainPanel();
        // Only the main panel gets vertical weight, so it takes the spare height; weighty goes
        // back to 0 below so the trailing glue takes none.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add(panel, gc);


        gc.weightx = 1.0;
        gc.weighty = 0.0;
        add(Box.createVerticalGlue(), gc);
    }

    /**
     * Each row is a label (gridwidth 1), a combo box (RELATIVE, so next to last) and horizontal
     * glue (REMAINDER, which ends the row).
     */
    private JPanel createMainPanel() {
        JPanel panel = new JPanel();
        
        panel.setLayout(new GridBagLayout());
        
        hconnLabel = new FlexTextLabel(SDEV_hostConn, SwingConstants.LEFT);
        hconnField = new JComboBox();
        
        sconnLabel = new FlexTextLabel(SDEV_storageConn, SwingConstants.LEFT);
        sconnField = new JComboBox();

        GridBagConstraints gbcls = new GridBagConstraints();
        gbcls.fill = GridBagConstraints.NONE;
        gbcls.gridwidth = 1;
        gbcls.insets = new Insets(5,5,5,20);
        gbcls.weightx = 0.0;
        gbcls.weighty = 0.0;
        gbcls.anchor = GridBagConstraints.WEST;

        GridBagConstraints gbctf = new GridBagConstraints();
        gbctf.fill = GridBagConstraints.HORIZONTAL;
        gbctf.gridwidth = GridBagConstraints.RELATIVE;
        gbctf.insets = new Insets(5,5,5,5);
        gbctf.weightx = 0.5;
        gbctf.weighty = 0.0;

        GridBagConstraints gbcglue = new GridBagConstraints();
        gbcglue.fill = GridBagConstraints.BOTH;
        gbcglue.gridwidth = GridBagConstraints.REMAINDER;
        gbcglue.insets = new Insets(5,5,5,5);
        gbcglue.weightx = 1.0;
        gbcglue.weighty = 0.0;

        panel.add(hconnLabel, gbcls);
        panel.add(hconnField, gbctf);
        panel.add(Box.createHorizontalGlue(), gbcglue);
        panel.add(sconnLabel, gbcls);
        panel.add(sconnField, gbctf);
        panel.add(Box.createHorizontalGlue(), gbcglue);
        
        // for vertical dimension shrink
        gbcglue.weightx = 1.0;
        gbcglue.weighty = 1.0;
        // A last cell with weighty 1.0 takes all spare height, keeping both rows at the top of the
        // panel.
        panel.add(Box.createVerticalGlue(),gbcglue);
        
        return panel;
    }
    
    private void cleanFields() {
    }

    /**
     * The fixed port strings are read before the refresh and written back afterwards, so WTConfig
     * holds the values read on entry.
     */
    public void activated() {
    	String hportsString = context.getFixedHostPorts();
    	String sportsString = context.getFixedStoragePorts();
		// A failed peer refresh is only traced, and the step carries on with the switch data the
		// context already holds.
		try {
			context.updateSwitchFromPeer();
		} catch (Exception e) {
			Debug.printTrace(e);
		}
		// The licensed count is read again after the refresh, so the combo ranges follow the
		// current switch.
		this.numPorts = context.getSwitch().getNumOfLicensedPorts();
        try {
			context.updateDeviceConnModel(false, false);
		} catch (IOException e) {
			e.printStackTrace();
			Debug.print("EZSetup","Connection failed");
			Debug.printTrace(e);
		} catch (Exception e) {
			e.printStackTrace();
			Debug.printTrace(e);
		}
		context.getWTConfig().setInitiatorPortsString(hportsString);
		context.getWTConfig().setTargetPortsString(sportsString);
        cleanFields();
        try {

            int hidx=0, sidx=0;
            int numOfInit, numOfTarget;
            int numPorts = this.numPorts;
            // fill host combo box
            numOfInit = numPorts;
            Vector hlist = new Vector();
            // Example: with 8 licensed ports each list holds 0 to 7, so either side can be at most
            // numPorts-1.
            for (int i=0; i<numOfInit; i++)
                hlist.add(new Integer(i));
                
            hconnField.setModel(new DefaultComboBoxModel(hlist));                
            // fill storage combo box
            numOfTarget = numPorts;
            Vector slist = new Vector();
            for (int i=0; i<numOfTarget; i++)
                slist.add(new Integer(i));
            
            sconnField.setModel(new DefaultComboBoxModel(slist));
            
            // we show user's configured Host and Storage Ports
            DeviceConnModel cm = context.getDeviceConnModel();
            // Model counts are preselected only when they fall inside the list; otherwise the
            // combo keeps the first item, which DefaultComboBoxModel selects when its list is not
            // empty.
            int hp = cm.getSelectedHostConnsNumber();
            int sp = cm.getSelectedStorageConnsNumber();
            if (hp >= 0 && hp < numOfInit)
                hconnField.setSelectedItem(new Integer(hp));
            if (sp >= 0 && sp < numOfTarget)
                sconnField.setSelectedItem(new Integer(sp));
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        hconnField.requestFocus();
        validate();
        repaint();
    }


    public void preNextStep()  throws ValidationError { 
        
        try {

            // Unboxing throws if a combo box has no selection (a switch without licensed ports);
            // that exception is caught below and refuses Next with a ValidationError.
            int hportnumber = (Integer) hconnField.getSelectedItem();
            int sportnumber = (Integer) sconnField.getSelectedItem();

            // The licensed count comes fresh from the switch, not from the numPorts field.
            int switchPorts = context.getSwitch().getNumOfLicensedPorts();
            
            // Example: with 8 licensed ports, host 5 plus storage 4 is 9 and is refused, while 5
            // plus 3 is 8 and is accepted.
            boolean valid = (hportnumber+sportnumber<= switchPorts);
            
            if (!valid) {
                throw new ValidationError(SDEV_invalidConnections,
                        this, hconnField);
            }            
            setPortTypes(hportnumber, sportnumber); 
        } catch (ValidationError e) {
            // Rethrowing keeps the specific message and focus field set by setPortTypes instead of
            // the generic one below.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ValidationError(SDEV_invalidConnections, this, hconnField);
        }
    }

    
    /**
     * Set Unused ports to default port type (i.e. initiator/hba ports)
     */
    public void setDefaultPortTypes () {
        DeviceConnModel cm = context.getDeviceConnModel();
        DevicePortConn[] conns = cm.getPortConns();
        // set ports with default values
		Port[] initiators = new Port[conns.length];
		Port[] targets = new Port[2];
		int initno = 0, tarno=0;
                
        // Only the first numPorts entries are visited, and nothing changes when the array is
        // shorter than numPorts.
        int len = numPorts;
        if (len <= conns.length) {          
            for (int i=0; i< len; i++) {               
				if (conns[i] == null) continue;
				// The default depends on the port number the connection reports, not on its array
				// index.
				int portNum = conns[i].getPortNumber();
				// ports already set as initiator (2) or target (3) are left alone
				if (conns[i].getDesiredDeviceType() == 2
					|| conns[i].getDesiredDeviceType() == 3
					) {
					continue;
				}
				if (portNum == 0 || portNum == 4) {
					// ports 0 and 4 default to targets
					targets[tarno++] = conns[i].getPort();
					conns[i].setDesiredDeviceType(3);
				} else {
					initiators[initno++] = conns[i].getPort();
					conns[i].setDesiredDeviceType(2);
				}
            }
        }
    }



	private void setPortTypes(int numInitiator, int numTarget) throws ValidationError{
		
		// Defaults come first, so every untyped port in range is 2 or 3 before the desired counts
		// are read.
		setDefaultPortTypes(); // reset to default 
		DeviceConnModel cm = context.getDeviceConnModel();
		cm.setSelectedConnsNumber(numInitiator, numTarget);
		DevicePortConn[] conns = cm.getPortConns();


		int initNum = cm.getDesiredHostPortCount();
		int targetNum = cm.getDesiredStoragePortCount(); 

        try {
	        // A failed model update is only printed, and the checks below use the model as it
	        // stands.
	        context.updateDeviceConnModel(true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The model reports both valid and invalid connections for each side. A count below their
        // sum is refused; for example, 2 valid plus 1 invalid host connections makes a choice of 2
        // fail.
        int validInitiators = cm.getValidHostConnsNumber()+cm.getInvalidHostConnsNumber(); 
        int validTargets = cm.getValidStorageConnsNumber()+cm.getInvalidStorageConnsNumber();
        if (numInitiator < validInitiators) { // error message
            throw new ValidationError(SDEV_lessHostConnections,
                    this, hconnField);
        }

        if (numTarget < validTargets) { // error message
            throw new ValidationError(SDEV_lessStorageConnections,
                   	this, sconnField);
        }

		// Example: 3 ports already desired as initiators and 5 requested leaves 2 to find. If the
		// first pass converts only 1, the second pass converts an unchanged port.
		if (initNum < numInitiator) {
			int needToFind = numInitiator - initNum;
			boolean ignoreUnchanged = false;
			// First pass takes only ports whose desired type already differs from their current
			// type; the second also converts unchanged ports, so if too few ports exist after it,
			// Next is refused.
			while (needToFind > 0) {
				needToFind = adjustPortTypes(conns, needToFind, 2, ignoreUnchanged);
				if (needToFind > 0 && ignoreUnchanged) {
					throw new ValidationError(SDEV_invalidConnections, this, hconnField);
				}
				ignoreUnchanged = true;
			}
		}
		// Targets get the same two-pass search, run after the initiator search.
		if (targetNum < numTarget) {
			int needToFind = numTarget - targetNum;
			boolean ignoreUnchanged = false;
			while (needToFind > 0) {
				needToFind = adjustPortTypes(conns, needToFind, 3, ignoreUnchanged);
				if (needToFind > 0 && ignoreUnchanged) {
					throw new ValidationError(SDEV_invalidConnections, this, sconnField);
				}
				ignoreUnchanged = true;
			}
		}
        // The lists are built from the final desired types, and only then is the model told to
        // update its connections.
        setInitiatorPorts();
        setTargetPorts();                                                                      
		cm.updateConns();
    }


    /**
     * Collects the array index of each entry of type 2. Example: entries 1, 2 and 3 give "1,2,3".
     * With no match, the string written in activated stays.
     */
    private void setInitiatorPorts () {
		StringBuffer hbufs = new StringBuffer ();
		DevicePortConn[] conns = context.getDeviceConnModel().getPortConns();

		for (int i=0; i<conns.length; i++) {
			if (conns[i] == null)
				continue;
			int type = conns[i].getDesiredDeviceType();                        
			switch (type) {
				case 2:
					hbufs.append(i);
					hbufs.append(",");
					break;
			}
		}
		// One match adds at least two characters such as "0,", so this check is false only when
		// nothing matched; the substring drops the trailing comma.
		if (hbufs.length() > 1)
			context.getWTConfig().setInitiatorPortsString(hbufs.toString().substring(0, hbufs.length()-1));
    }

    /**
     * Same as setInitiatorPorts, but for type 3 entries, which go to the target ports string.
     */
    private void setTargetPorts () {
		StringBuffer sbufs = new StringBuffer ();
		DevicePortConn[] conns = context.getDeviceConnModel().getPortConns();

		for (int i=0; i<conns.length; i++) {
			if (conns[i] == null)
				continue;
			int type = conns[i].getDesiredDeviceType();                        
			switch (type) {                       
				case 3:
					sbufs.append(i);
					sbufs.append(",");
					break;
			}
		}
		if (sbufs.length() > 1)
			context.getWTConfig().setTargetPortsString(sbufs.toString().substring(0, sbufs.length()-1));
    }

    /**
     * Re-types entries to the given type and returns how many are still needed, stopping as soon
     * as that reaches zero. Entries whose desired type equals their current type are taken only
     * when ignoreUnchanged is true.
     */
    private int adjustPortTypes(DevicePortConn[] conns, int needToFind, int type, boolean ignoreUnchanged) {
        for (int i=0; i<conns.length && needToFind != 0; i++) {
			if (conns[i] == null) continue;
					// find port whose desired type is not yet the given type;
					// unchanged ports are only taken when ignoreUnchanged is set
					if (conns[i].getDesiredDeviceType() != type ) {
						if (conns[i].getDesiredDeviceType() ==
								conns[i].getCurrentDeviceType()) {
							if (ignoreUnchanged) {
								conns[i].setDesiredDeviceType(type);
								needToFind --;
							}
						}
						else {
							conns[i].setDesiredDeviceType(type);
							needToFind --;
						}
					}
        }
		return needToFind;
    }


    /**
     * Builds the HTML step name: "&nbsp", then the bold name in blue when selected or black
     * otherwise, followed by two line breaks.
     */
    public String getFormattedStepName(boolean selected) {
        StringBuffer buf = new StringBuffer();
        
        buf.append("&nbsp");
        
        if (selected) {
            buf.append("<b><font color=blue>");
            buf.append(SDEV_stepName);
        } else {
            buf.append("<b><font color=black>");
            buf.append(SDEV_stepName);
        }
        buf.append("</font></b>");
        buf.append("<br><br>");
        
        return (buf.toString());
    }   

    public static void main (String []args) {
       
    }
}
