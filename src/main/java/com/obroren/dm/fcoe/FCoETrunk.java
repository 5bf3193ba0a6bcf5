/*
 * Models one FCoE trunk on a switch slot: its WWN, speed, type, VLAN and MAC lists, admin status,
 * operational state and the number of attached devices. FCoETrunkFactory builds instances from
 * DTOs. The key joins slot and trunk index as "slot:index", while toString and compareTo use the
 * form "slot (index)". updateFrom overwrites the fields from a fresh trunk and then announces the
 * change to model listeners. toChecksumString gives a text that stands for most of the trunk's
 * content.
 */
package com.obroren.dm.fcoe;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;

public class FCoETrunk extends DomainObject implements Comparable, Serializable {

    private static Logger logger = WTLoggerFactory.getLogger(FCoETrunk.class);

    private String trunkName;

    private String trunkWwn;

    /**
     * The factory sets this from the MaxSpeed property, which arrives as text and is parsed as a
     * long.
     */
    private long speed;

    private int deviceCount;

    /**
     * Holds the PortType property's integer as decimal text, so 2 is stored as "2".
     */
    private String trunkType;

    private int slotNumber;

    private int trunkIndex;

    private String peerFCFMac;

    /**
     * Both lists are held by reference: the setters and updateFrom store the given list, not a
     * copy, so later changes to that list show up here.
     */
    private ArrayList<Integer> vlanIDs;

    private ArrayList<String> macAddress;
    
    /**
     * Admin status from the AdminStatus property. It is separate from state, which holds the
     * operational state text.
     */
    private boolean status;
    
    private String state;
    
	private PortStatisticModel portStatisticModel;

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getTrunkName() {
        return trunkName;
    }

    public void setTrunkName(String trunkName) {
        this.trunkName = trunkName;
    }
    
    public String getTrunkType() {
        return trunkType;
    }

    public void setTrunkType(String trunkType) {
        this.trunkType = trunkType;
    }

    public String getTrunkWwn() {
        return trunkWwn;
    }

    public void setTrunkWwn(String trunkWwn) {
        this.trunkWwn = trunkWwn;
    }

    public int getSlotNumber() {
        return slotNumber;
    }

    public void setSlotNumber(int slotNumber) {
        this.slotNumber = slotNumber;
    }

    public ArrayList<Integer> getVlanIDs() {
        return vlanIDs;
    }

    public void setVlanIDs(ArrayList<Integer> vlanIDs) {
        this.vlanIDs = vlanIDs;
    }

    public String getPeerFCFMac() {
        return peerFCFMac;
    }

    public void setPeerFCFMac(String peerFCFMac) {
        this.peerFCFMac = peerFCFMac;
    }

    public ArrayList<String> getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(ArrayList<String> macAddress) {
        this.macAddress = macAddress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }
    
    public void setState (String state) {
    	this.state = state;
    }
    
    public String getState () {
    	return state;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public FCoETrunk() {
    }

    public int getTrunkIndex() {
        return trunkIndex;
    }

    public void setTrunkIndex(int trunkIndex) {
        this.trunkIndex = trunkIndex;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object of) {
        // The "slot (index)" strings are compared lexically, not numerically. Slot 10, index 1
        // gives "10 (1)", which sorts before "9 (1)" because '1' < '9'. Within one slot, "3 (10)"
        // sorts before "3 (2)".
        FCoETrunk arg = null;
        int condition = -1;
        if (of instanceof FCoETrunk) {
            arg = (FCoETrunk)of;
        }
        String compString = arg.toString();
        condition = this.toString().compareTo(compString);
        return condition;
    }
    
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
     */
    @Override
    public void updateFrom(DomainObjectI nd) {
        // The cast is outside the try, so an argument of another type throws ClassCastException
        // and no change event fires.
        FCoETrunk nObj = (FCoETrunk)nd;

        try {
            speed = nObj.speed;
            deviceCount = nObj.deviceCount;
            trunkName = nObj.trunkName;
            trunkType = nObj.trunkType;
            trunkWwn = nObj.trunkWwn;
            status = nObj.status;
            slotNumber = nObj.slotNumber;
            peerFCFMac = nObj.peerFCFMac;
            trunkIndex = nObj.trunkIndex;
            vlanIDs = nObj.vlanIDs;            
            macAddress = nObj.macAddress;        
            state = nObj.state;
        } 
        catch (Exception ex) {
            logger.error("Error Occurred:", ex, new Object[0]);
        }
        finally {
            // Because this is in finally, listeners are notified even if a field copy fails.
            this.fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#getKey()
     */
    @Override
    public Object getKey() {
        // Delegates to the static form, so a key built from a slot and index alone equals the key
        // of a trunk holding those values.
        return getKey(this.slotNumber, this.trunkIndex);
    }

    /**
     * Builds the trunk key in the form "slot:index".
     */
    public static Object getKey(int slotNum, int portIndex) {
        // For example, slot 3 and index 7 give "3:7". Unlike toString, the two numbers are joined
        // by a bare colon.
        StringBuffer sb = new StringBuffer();
        sb.append(slotNum);
        sb.append(':');
        sb.append(portIndex);
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#toChecksumString()
     */
    @Override
    public String toChecksumString() {
        // The text covers slot, index, device count, type, MACs, WWN, peer FCF MAC, speed and
        // VLANs. trunkName, status and state are left out, so a change in only those fields leaves
        // this string unchanged. Lists print in ArrayList's "[a, b]" form, or as "null" when
        // unset.
        StringBuffer sb = new StringBuffer();
        sb.append("FCoETrunk: ");
            sb.append("slotNumber=").append(slotNumber);
            sb.append(", trunkIndex=").append(trunkIndex);
            sb.append(", deviceCount=").append(deviceCount);
            sb.append(",trunkType=").append(trunkType);
            sb.append(", macAddress=").append(macAddress);
            sb.append(", trunkWwn=").append(trunkWwn).append(",peerFCFMac=").append(peerFCFMac);
            sb.append(",speed=").append(speed);
            sb.append(", vlanIDs=").append(vlanIDs);
        return sb.toString();
    }
    
    public String toString() {
        // Gives "slot (index)", so slot 3, index 7 prints "3 (7)". compareTo orders trunks by this
        // text.
        StringBuffer sb = new StringBuffer();
        sb.append(getSlotNumber());
        sb.append(" (").append(getTrunkIndex()).append(")");
        return sb.toString();
    }
    
	/**
	 * Creates a new statistics model for this trunk's slot and index;
	 * the given model is not used.
	 */
	public void setPortStatisticsModel(PortStatisticModel portStatisticModel) {
		this.portStatisticModel = new PortStatisticModel(getSlotNumber(),
				getTrunkIndex());
	}
	
	
}
