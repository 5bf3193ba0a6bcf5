/*
 * Models one ICL connector that belongs to a slot and acts as a domain object keyed by slot and
 * connector number. updateFrom copies status from another connector and, unless told not to, fires
 * a change event. getICLFCPortMap picks the connector's block of sixteen ports from the slot's
 * port array.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.switchview.PortStatusModel;

import java.util.HashMap;

/**
 * Class representing an ICL Port.
 **/

public class ICLConnectorImpl extends DomainObject implements ICLConnector {
    private int iclNo;
    private int slotNumber;
    private Slot slot;
    private String portType;
    private PortStatusModel psm;


    /**
     * slotNumber is not set here and stays 0 until setSlotNumber is called, so getKey and
     * toChecksumString report slot 0 until then, whatever slot was passed in.
     */
    public ICLConnectorImpl(int iclNo, Slot slot) {
	this.iclNo = iclNo;
	this.slot = slot;
    }

    public void setSlot(Slot slt) {
	slot = slt;
    }

    public void setSlotNumber(int slotNo) {
	slotNumber = slotNo;
    }

    public Slot getSlot() {
	return slot;
    }

    public int getSlotNumber() {
	return slotNumber;
    }
	
    public int getConnectorNumber() {
        return iclNo;
    }

    public boolean getLinkStatus() {
        return false;
    }

    public boolean getAttentionStatus() {
        return false;
    }

    public void setLinkStatus(boolean linkStatus) {
    }

    public void setAttentionStatus(boolean attention) {
    }
    public void updateFrom(DomainObjectI newConnector) {
        updateFrom(newConnector, true);
    }

    public void updateFrom(DomainObjectI di, boolean fireModeChangeEvent) {
    	
        // The argument must be an ICLConnector, otherwise the cast throws ClassCastException
        // before anything is copied.
        ICLConnector connector = (ICLConnector) di;
        setLinkStatus(connector.getLinkStatus());
        setAttentionStatus(connector.getAttentionStatus());
        if (fireModeChangeEvent) {
           
            fireModelChange(new ModelChangeEvent(this,
                    ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    public String toChecksumString() {
        StringBuffer aBuff = new StringBuffer();
        aBuff.append(", Slot=").append(getSlotNumber());
        aBuff.append(", ConnectorNum=").append(getConnectorNumber()).append(
                ", Link=").append(getLinkStatus());
        aBuff.append(", Attention=").append(getAttentionStatus());
        return aBuff.toString();
    }

    /**
     * The key is the slot and connector number joined by a colon, e.g. slot 3, connector 1 gives
     * "3:1".
     */
    public Object getKey() {
        StringBuffer key = new StringBuffer();
        key.append(getSlotNumber());
        key.append(':');
        key.append(getConnectorNumber());
        return key.toString();
    }
    public String toString(){
    	return getPortType()+getConnectorNumber();
    }


    /**
     * Also takes the port type from the model, overwriting any earlier setPortType; p must not be
     * null.
     */
    public void setPortStatusModel( PortStatusModel p)
    {
        psm = p;
        portType = p.getPortType();
    }

    public PortStatusModel getPortStatusModel()
    {
        return psm;

    }
    public String getPortType() {
	return portType;
    }

    public void setPortType(String portType) {
	this.portType = portType;
    }
    public HashMap getICLFCPortMap() {
    	Port[] portArr = null;
        int startIndex =0;
    	int endIndex = 0 ;
    	portArr = slot.getPorts();
    	HashMap iclMap = new HashMap();
    	if ( portArr != null ) {
            // connector 0 maps to the first 16 ports, any other to the next 16
            if ( iclNo == 0 ) startIndex = 0; else  startIndex = 16;
            // For connector 1 the loop reads indices 16 to 31, so the slot's port array must hold
            // at least 32 entries, or 16 for connector 0; entries are keyed by each port's own
            // port number, boxed to Integer.
            endIndex = startIndex+16;
    	    for ( int i = startIndex; i < endIndex; i++) {
                Port iclPort = portArr[i];
                iclMap.put(iclPort.getPortNumber(), iclPort);
            }
    	}
    	return iclMap;
    }
}
