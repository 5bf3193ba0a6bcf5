/*
 * Turns DTO records into FCoETrunk and FCoEPeer objects and gives access to trunk and peer lists
 * through one shared DAO. getInstance creates the single factory lazily, and its constructor binds
 * the DAO to the session context and URL read from SessionInfo at that moment. The create methods
 * read named properties one after another and stop at the first failure, logging it and returning
 * the object filled so far. The lookup methods forward to the DAO and wrap any exception in
 * DaoException. getFCoETrunk filters the full trunk list by slot and index.
 */
package com.obroren.dm.fcoe;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.fcoe.dao.FCoETrunkDao;
import com.obroren.dm.fcoe.dao.FCoETrunkDaoImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FCoETrunkFactory {

    private static Logger logger = WTLoggerFactory.getLogger(FCoETrunkFactory.class);
    /**
     * Created on the first getInstance call and then reused by every later call.
     */
    private static FCoETrunkFactory instance;
    private final FCoETrunkDao dao;

    /**
     * Property names read from trunk DTOs.
     */
    private final String TRUNK_WWN = "TrunkWWN";
    private final String TRUNK_INDEX = "TrunkIndex";
    private final String SLOT_NUMBER = "SlotNumber";
    private final String PORT_TYPE = "PortType";
    private final String DEVICE_COUNT = "DeviceCount";
    private final String MAX_SPEED = "MaxSpeed";
    private final String ADMIN_STATUS = "AdminStatus";
    private final String VLAN_ID = "VlanID";
    private final String MAC_ADDRESS = "MACAddress";
    
    /**
     * Property names read from peer DTOs, except PEER_FCOE_MAC and OPERATIONAL_STATE, which
     * createFCoETrunk reads.
     */
    private final String DEVICE_WWN = "DeviceWWN";
    private final String SESSION_MAC = "DeviceMAC";
    private final String FCOE_MAC = "FCOEPortMAC";
    private final String PEER_FCOE_MAC = "PeerFCFMac";
    private final String SWITCH_PORT = "SwitchPort";
    private final String CONNECTED_TYPE = "ConnectedPeerType";
    private final String IS_DIRECTLY_CONNECTED = "IsDirectlyConnected";
    private final String OPERATIONAL_STATE = "OperationalState";

    private FCoETrunkFactory() {
        // The DAO is fixed here from the session context and URL current at construction; later
        // getInstance calls reuse it.
        dao = FCoETrunkDaoImpl.getFCoETrunkDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));        
    }

    public static FCoETrunkFactory getInstance() {
        // The first caller creates the factory, and later calls return that same object.
        if (instance == null) {
            instance = new FCoETrunkFactory();
        }
        return instance;
    }

    public FCoETrunk createFCoETrunk(DTO fcoeTrunkDTO) {
        // The trunk is created before the try so it can be returned even when the DTO is null or a
        // property fails. Fields not yet set keep their defaults (null, 0 or false), and the error
        // is only logged.
        FCoETrunk trunk = new FCoETrunk();
        try {
            if (null == fcoeTrunkDTO) throw new IllegalArgumentException("null dto");
            trunk.setTrunkWwn (
            	fcoeTrunkDTO.getProperty(TRUNK_WWN).getStringValue());

            Property TrunkIndex = fcoeTrunkDTO.getProperty(TRUNK_INDEX);
            // The name is "FCoE" followed by the index, so index 5 gives "FCoE5".
            trunk.setTrunkName ("FCoE"+ TrunkIndex.getIntValue());
                        
            trunk.setTrunkIndex (
                fcoeTrunkDTO.getProperty(TRUNK_INDEX).getIntValue());
            
            trunk.setSlotNumber (
            	fcoeTrunkDTO.getProperty(SLOT_NUMBER).getIntValue());

            trunk.setTrunkType(
                String.valueOf(fcoeTrunkDTO.getProperty(PORT_TYPE).getIntValue()));

            trunk.setPeerFCFMac(
                fcoeTrunkDTO.getProperty(PEER_FCOE_MAC).getStringValue());
            
            trunk.setDeviceCount (
            	fcoeTrunkDTO.getProperty(DEVICE_COUNT).getIntValue());
            
            // MaxSpeed arrives as text. Text that is not a whole number throws
            // NumberFormatException, which ends the reading, so status, state, VLANs and MACs stay
            // unset.
            trunk.setSpeed (Long.valueOf(
            	fcoeTrunkDTO.getProperty(MAX_SPEED).getStringValue()));
            
            trunk.setStatus (
        		fcoeTrunkDTO.getProperty(ADMIN_STATUS).getBooleanValue());
            
            trunk.setState(
                fcoeTrunkDTO.getProperty(OPERATIONAL_STATE).getStringValue());
            
            // Each VLAN value is turned into text and parsed, so "100" becomes 100. A non-numeric
            // entry ends the reading before setVlanIDs, which leaves the trunk's VLAN and MAC
            // lists null.
            Iterator vlanIDsIterator = 
            	fcoeTrunkDTO.getProperty(VLAN_ID).getValues().iterator();
            ArrayList vlanIDsList = new ArrayList();
            String vlanID="";
            while (vlanIDsIterator.hasNext()){            
            	vlanID = vlanIDsIterator.next().toString();
            	if (vlanID != null ){
            		Integer i =Integer.valueOf(vlanID);
            		vlanIDsList.add(i);
            	}
            }
            trunk.setVlanIDs(vlanIDsList);
            
            // MAC values are kept as their text form, in the order the property returns them.
            Iterator macAddressIterator = 
            	fcoeTrunkDTO.getProperty(MAC_ADDRESS).getValues().iterator();
            ArrayList macAddressList = new ArrayList();
            String macAddress="";
            while (macAddressIterator.hasNext()){           
            	macAddress = macAddressIterator.next().toString();            
            	if (macAddress != null ){
            		macAddressList.add(macAddress);
            	}
            }
            trunk.setMacAddress(macAddressList);
            
            } catch (Exception ex) {
                logger.error("Error Occurred:", ex, new Object[0]);
            }
            return trunk;
    }

    public FCoEPeer createFCoEPeer(DTO fcoePeerDTO) {
        // As with trunks, the peer is returned carrying whatever fields were set before any
        // failure.
        FCoEPeer peer = new FCoEPeer();
        
        try {
            if (null == fcoePeerDTO) throw new IllegalArgumentException("null dto");

            peer.setDeviceWWN(
            	fcoePeerDTO.getProperty(DEVICE_WWN).getStringValue());
            
            peer.setSessionMAC(
            	fcoePeerDTO.getProperty(SESSION_MAC).getStringValue());
            
            peer.setFcoePortMAC(
            	fcoePeerDTO.getProperty(FCOE_MAC).getStringValue());
            
            peer.setSwitchPort(
                fcoePeerDTO.getProperty(SWITCH_PORT).getStringValue());
            
            peer.setConnectedPeerType(
                fcoePeerDTO.getProperty(CONNECTED_TYPE).getStringValue());
            
            peer.setDirectlyConnected(
                fcoePeerDTO.getProperty(IS_DIRECTLY_CONNECTED).getBooleanValue());
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex, new Object[0]);
        }
        return peer;
    }

    public FCoETrunk getFCoETrunk(int slotNum, int index) throws DaoException {
        FCoETrunk fcoeTrunk = null;
        // Fetches the whole trunk list from the DAO on every call and scans it in order. The first
        // trunk whose slot and index both match is returned.
        List portList = getAllFCoETrunkGroups();
        Iterator it = portList.iterator();
        while (it.hasNext()) {
            fcoeTrunk = (FCoETrunk)it.next();
            if (fcoeTrunk.getSlotNumber() == slotNum && fcoeTrunk.getTrunkIndex() == index) {
                return fcoeTrunk;
            }
        }
        // no trunk matches the given slot and index
        return null;
    }

    public List<FCoETrunk> getAllFCoETrunkGroups() throws DaoException {

        try {
            // Any exception, a DaoException included, is wrapped in a new DaoException, so callers
            // handle a single exception type.
            return dao.getAllFCoETrunkGroups();
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    public List<FCoEPeer> getConnectedDeviceForFCOETrunk(FCoETrunk trunk) throws DaoException {
        try {
            // The DAO decides which peers belong to the trunk. Errors are wrapped the same way as
            // in getAllFCoETrunkGroups.
            return dao.getConnectedDeviceForFCOETrunk(trunk);
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }
    
    public FCoETrunkDao getDao (){
    	// Calls made straight on the returned DAO do not get the DaoException wrapping applied by
    	// the methods above.
    	return dao; 
    }            
}
