/*
 * Holds one FCoE peer device seen on a switch port as a domain object that can be compared, keyed
 * and refreshed. FCoETrunkFactory fills it from a DTO through the setters. getKey, toString and
 * compareTo are all derived from the device WWN, so two peers with the same WWN share a key and
 * compare as equal. updateFrom copies each field from another peer and then fires a change event
 * to model listeners.
 */
package com.obroren.dm.fcoe;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class FCoEPeer extends DomainObject implements Comparable {

    private static Logger logger = WTLoggerFactory.getLogger(FCoEPeer.class);

    private String deviceWWN;

    private String sessionMAC;

    private String fcoePortMAC;

    private String switchPort;
    
    private String connectedPeerType;
    
    private boolean isDirectlyConnected;

     
    public FCoEPeer() {
    }

    public String getDeviceWWN() {
        return deviceWWN;
    }
    
    public void setDeviceWWN(String deviceWWN) {
        this.deviceWWN = deviceWWN;
    }
    
    public String getConnectedPeerType() {
        return connectedPeerType;
    }
    
    public void setConnectedPeerType(String peerType) {
        connectedPeerType = peerType;
    }
    
    public String getSessionMAC() {
        return sessionMAC;
    }
    
    public void setSessionMAC(String sessionMAC) {
        this.sessionMAC = sessionMAC;
    }
        
    public String getFcoePortMAC() {
        return fcoePortMAC;
    }

    public void setFcoePortMAC(String fcoePortMAC) {
        this.fcoePortMAC = fcoePortMAC;
    }

    public String getSwitchPort() {
        return switchPort;
    }

    public void setSwitchPort (String switchPort) {
        this.switchPort = switchPort;
    }

    public boolean isDirectlyConnected (){
        return isDirectlyConnected;
    }

    public void setDirectlyConnected (boolean value) {
        this.isDirectlyConnected = value;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object of) {
        // Peers are ordered by the text of their device WWN, so the ordering is lexical rather
        // than by any numeric value. The argument is expected to be an FCoEPeer.
        FCoEPeer arg = null;
        int condition = -1;
        if (of instanceof FCoEPeer) {
            arg = (FCoEPeer)of;
        }
        String compString = arg.toString();
        condition = this.toString().compareTo(compString);
        return condition;
    }
        
    public String toString () {
        // Returns the device WWN alone, and compareTo orders peers by this text. A null WWN
        // becomes the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append(getDeviceWWN());
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#toChecksumString()
     */
    @Override
    public String toChecksumString() {
        // The text covers the WWN, both MACs, the switch port and the direct-connection flag.
        // connectedPeerType is not included, so a change to that field alone leaves this string
        // the same.
        StringBuffer sb = new StringBuffer();
        sb.append("FCoEPeer: ");
            sb.append("DeviceWWN=").append(getDeviceWWN());
            sb.append(", SessionMAC=").append(getSessionMAC());
            sb.append(", SwitchPort=").append(getSwitchPort());
            sb.append(", FCOEPortMAC=").append(getFcoePortMAC());
            sb.append(", isDirectlyConnected=").append(isDirectlyConnected());
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#getKey()
     */
    @Override
    public Object getKey() {
        // This matches toString except when the WWN is null: then the key is null itself, not the
        // text "null".
        return getDeviceWWN();
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
     */
    @Override
    public void updateFrom(DomainObjectI nd) {
        // The cast sits before the try, so a non-peer argument throws ClassCastException to the
        // caller and no change event is fired.
        FCoEPeer nObj = (FCoEPeer)nd;
        try {
            deviceWWN = nObj.deviceWWN;
            sessionMAC = nObj.sessionMAC;
            switchPort = nObj.switchPort;
            fcoePortMAC = nObj.fcoePortMAC;
            connectedPeerType = nObj.connectedPeerType;
            isDirectlyConnected= nObj.isDirectlyConnected;
        } 
        catch (Exception ex) {
            logger.error("Error Occurred:", ex, new Object[0]);
        }
        finally {
            // This runs in finally, so listeners are told of the change even when copying fails
            // partway.
            this.fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
