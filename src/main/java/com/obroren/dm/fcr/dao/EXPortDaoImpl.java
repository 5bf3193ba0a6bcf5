/*
 * Writes a port's changed settings to the data layer, and reads its EX_Port and neighbor-switch
 * data through FcrRouteUtility. updateDomainObject gathers the port's modified properties and
 * merges EX_Port changes when the switch supports FCR. It then adds the distance-related
 * properties that travel together and sends one Obroren_SwitchFCPort DTO through the DAO from
 * DaoFactory. getExPortPropertiesForPort finds the port's record by WWN, builds ExPortProperties
 * from it, adds neighbor data for online, enabled EX/VEX ports and stores the result on the Port.
 * Each public method returns stub behavior instead when StubUtil reports it as stubbed.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataException;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.FcrRouteUtility;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Map;

/**
 * Reads EX_Port and FCR route data for FC ports and writes modified port properties back as
 * Obroren_SwitchFCPort instances.
 */
public class EXPortDaoImpl implements EXPortDao{

    private static Logger logger = WTLoggerFactory.getLogger(EXPortDaoImpl.class);

    /**
     * These three values are kept only to obtain a DAO from DaoFactory on each call.
     */
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    
    public static final String OBROREN_SWITCH_FC_PORT = "Obroren_SwitchFCPort";
    public static final String Obroren_FCR_ROUTE = "Obroren_FCRRoute";
    
    public EXPortDaoImpl(SessionContext session, DataSource ds, ResponseFilter responseFilter){
    	sessionContext = session;
    	this.ds = ds;
    	this.responseFilter = responseFilter;
    }

	/**
	 * Any object other than a Port fails the cast. When PortAddress was modified, it is replaced
	 * by the hex port id in decimal, so "1a00" becomes 6656. Parse errors in the port id or link
	 * distance escape as unchecked exceptions, and only setObject failures become DaoException.
	 */
	public  void updateDomainObject(DomainObjectI object) throws DaoException{
    	if (StubUtil.isStubbed(getClass().getName()  + "." + "updateDomainObject")) {
    		return;
    	}
        Port portObj  = (Port)object;
        ExPortProperties extPortDTOInstances = null;
        // Every addition below goes into this map, which the DTO then carries as the full set of
        // values to write.
        Map modifiedProperties = portObj.getModifiedProperties();
        // EX_Port changes are merged only when the switch supports FCR and the port already holds
        // ExPortProperties.
        if(portObj.getSlot().getSwitch().isFCRFeatureSupported())
        	extPortDTOInstances = portObj.getExPortProperties(false);
        if(extPortDTOInstances != null)
            modifiedProperties.putAll(extPortDTOInstances.getModifiedProperties());
        // DeviceID is set from the WWN on every update, whether or not it changed.
        modifiedProperties.put("DeviceID", new Property("DeviceID", portObj.getWwn()));

        // Converts from the Port Id in hex to PortAddress in decimal
        if(modifiedProperties.get("PortAddress") != null)
            modifiedProperties.put("PortAddress", new Property("PortAddress", Integer.valueOf(Integer.valueOf(portObj.getPortId(), 16).intValue())));

        // The link distance must parse as an integer, and all three blocks below apply only when
        // it is 5 or more, so for "2" none of them adds anything.
        int configuredDistance = Integer.parseInt(portObj.getLinkDistance());
        // A changed frame size brings the estimated distance with it, plus the link distance and
        // VC link-init flag unless already modified. For example, with link distance "10" and only
        // FrameSize changed, all three are added, and the next two blocks then find them present
        // and add nothing.
        if(modifiedProperties.get("FrameSize") != null && modifiedProperties.get("EstimatedDistance") == null && configuredDistance >= 5)
        {
            modifiedProperties.put("EstimatedDistance", new Property("EstimatedDistance", portObj.getEstimatedDistance()));
            if(modifiedProperties.get("LinkDistance") == null)
                modifiedProperties.put("LinkDistance", new Property("LinkDistance", portObj.getLinkDistance()));
            if(modifiedProperties.get("vcXltLinkInit") == null)
                modifiedProperties.put("vcXltLinkInit", new Property("vcXltLinkInit", portObj.getVcLinkInit() ? "1" : "0"));
        }
        // When the VC link-init flag changed, the estimated distance is added unless the port
        // reports "N/A", and the link distance is added as the parsed integer rather than the
        // string.
        if(modifiedProperties.get("vcXltLinkInit") != null && modifiedProperties.get("EstimatedDistance") == null && configuredDistance >= 5)
        {
            if(!portObj.getEstimatedDistance().equals("N/A") && configuredDistance > 1)
                modifiedProperties.put("EstimatedDistance", new Property("EstimatedDistance", portObj.getEstimatedDistance()));
            if(modifiedProperties.get("LinkDistance") == null)
                modifiedProperties.put("LinkDistance", new Property("LinkDistance",configuredDistance));
        }
        // A changed BB credit setting brings the link distance, and the VC link-init flag if
        // absent, when the link distance was not already included.
        if(modifiedProperties.get("configuredDesiredBBCredits") != null && modifiedProperties.get("LinkDistance") == null && configuredDistance >= 5)
        {
            modifiedProperties.put("LinkDistance", new Property("LinkDistance", portObj.getLinkDistance()));
            if(modifiedProperties.get("vcXltLinkInit") == null)
                modifiedProperties.put("vcXltLinkInit", new Property("vcXltLinkInit", portObj.getVcLinkInit() ? "1" : "0"));
        }
        // The Obroren_SwitchFCPort class name tells the data layer which object type to update.
        DtoImpl dto = new DtoImpl(OBROREN_SWITCH_FC_PORT, modifiedProperties);
        try {
            // A new DAO is obtained per call, and any failure is logged and rethrown as
            // DaoException.
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(dto);
        } catch (Exception e) {
            logger.error("Error while updating the FC port",e);
            throw new DaoException(e);
        }
    }
	
    /*
     * Get EX_Port properties for interconnect fcport. The neighbor switch details
     * are only fetched for online, enabled EX/VEX ports.
     */
	private static int callNumber = 0;

	/**
	 * Returns null without touching the port when no FC port record matches its WWN. On any
	 * exception the port keeps whatever was built so far, either null or properties lacking some
	 * neighbor fields, an error is recorded on it, and that value is returned instead of an
	 * exception.
	 */
	public  ExPortProperties getExPortPropertiesForPort(Port portObj){

		// The stub result is stored on the port and read back through the port's getter, so
		// callers get what the port holds.
		if (StubUtil.isStubbed(getClass().getName() + "."	+ "getExPortPropertiesForPort")) {
			ExPortProperties extexPortProperties = new ExPortProperties();
			extexPortProperties.setFabricID(callNumber);
			extexPortProperties.setInteropMode(1);
			extexPortProperties.setNeighborDomainID(callNumber+5);
			extexPortProperties.setNeighborSwitchIP(IpAddress.fromString("10.20.30.1"+ callNumber));
			extexPortProperties.setNeighborSwitchName("Switch_Neighbour_1");
			extexPortProperties.setNeighborSwitchWWN(WWN.fromString("10:20:30:40:AA:BB:CC:DD"));
			extexPortProperties.setNeighborSwitchIPv6("None");
			extexPortProperties.setPort(portObj);
			portObj.setExPortProperties(extexPortProperties);
			return portObj.getExPortProperties(false);
		}
		ExPortProperties extexPortProperties  = null;
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			DTO extDtoInstance = FcrRouteUtility.getInstance().getFCPortsDTOInstances(portObj.getWwn());
			if(extDtoInstance != null)
			{
                // NetworkAddresses serves both as the numeric internal port id and as the key for
                // the FCR route lookup; a non-numeric value fails here before any properties are
                // built.
                String networkAddresses = (String)extDtoInstance.getProperty("NetworkAddresses").getValue();
                portObj.setIntPortId(new Integer(networkAddresses));
                extexPortProperties = createExPortProperties(extDtoInstance);
                extexPortProperties.setPort(portObj);
                // True when either the allowed or the current port type is EX-Port or VEX-Port,
                // ignoring case.
                boolean isExtOrVexPort = !(!"EX-Port".equalsIgnoreCase(portObj.getAllowPortType()) && !"VEX-Port".equalsIgnoreCase(portObj.getAllowPortType()) && !"EX-Port".equalsIgnoreCase(portObj.getPortType()) && !"VEX-Port".equalsIgnoreCase(portObj.getPortType()));
                // Other ports keep only the fields filled by createExPortProperties, with no
                // neighbor data.
                if(portObj.isOnline() && isExtOrVexPort && portObj.isPortEnabled())
                    setAssociatedNodeProperties(extexPortProperties, networkAddresses, dao);
                portObj.setExPortProperties(extexPortProperties);
                // Removes errors that the catch below may have recorded for this port on an
                // earlier call.
                portObj.clearErrorsFor(ExPortProperties.class.getName());
			}
			
		} catch (Exception e) {
			portObj.setExPortProperties(extexPortProperties);
			portObj.addError(new ErrorInfo(ExPortProperties.class.getName(), portObj.getKey(), true, e));
		} 
		return extexPortProperties;
	}

    /**
     * Fills the neighbor name, WWN, IPv4 and IPv6, in that order, from the route record keyed by
     * the network address. A missing attribute or absent record stops it partway with earlier
     * fields already set, and any failure is logged and rethrown as DaoException.
     */
    private void setAssociatedNodeProperties(ExPortProperties exPortproperties, String networkAddresses, DAO dao)
    throws DaoException
	{
		try {
			DTO dto = null;
			
			DTO extDtoInstance = FcrRouteUtility.getInstance().getFcrRouteDTOInstances(networkAddresses);
			Property associatedNodeName = extDtoInstance.getProperty("NeighborSwitchName");
			if(associatedNodeName == null)
			    throw new MissingAttributeException("NeighborSwitchName");
			String asscNodeName = (String)associatedNodeName.getValue();
			exPortproperties.setNeighborSwitchName(asscNodeName);
			Property associatedNodeWWN = extDtoInstance.getProperty("NeighborSwitchWWN");
			if(associatedNodeWWN == null)
			    throw new MissingAttributeException("NeighborSwitchWWN");
			String assocNodeWWN = (String)associatedNodeWWN.getValue();
			exPortproperties.setNeighborSwitchWWN(WWN.fromString(assocNodeWWN));
			Property associatedNodeIP = extDtoInstance.getProperty("NeighborSwitchIP");
			if(associatedNodeIP == null)
			    throw new MissingAttributeException("NeighborSwitchIP");
			String assocNodeIP = (String)associatedNodeIP.getValue();
			exPortproperties.setNeighborSwitchIP(IpAddress.fromString(assocNodeIP));
			Property Switchipv6 = extDtoInstance.getProperty("NeighborSwitchIPv6");
			if(Switchipv6 == null)
			    throw new MissingAttributeException("NeighborSwitchIPv6");
			String ipv6Address = (String)Switchipv6.getValue();
			exPortproperties.setNeighborSwitchIPv6(ipv6Address);
		} catch (Exception e) {
			logger.error("Error:",e);
			throw new DaoException(e);
		} 
	}

	/**
	 * Fabric id, interop mode and router port cost are required strings, parsed after trimming, so
	 * " 12 " gives 12. A missing one throws MissingAttributeException, and a non-numeric one
	 * throws NumberFormatException.
	 */
	private static ExPortProperties createExPortProperties(DTO extDtoInstance)
    throws DataException
	{
		if(extDtoInstance == null)
			throw new IllegalArgumentException("null dto");
		ExPortProperties exPortProperties = new ExPortProperties();
        Property fabricID = extDtoInstance.getProperty("EXPortFabricID");
        if(fabricID == null)
            throw new MissingAttributeException("EXPortFabricID");
        exPortProperties.setFabricID(Integer.parseInt(((String)fabricID.getValue()).trim()));
        Property interopMode = extDtoInstance.getProperty("EXPortInteropmode");
        if(interopMode == null)
            throw new MissingAttributeException("EXPortInteropmode");
        exPortProperties.setInteropMode(Integer.parseInt(((String)interopMode.getValue()).trim()));
        Property fcrRouterPortCost = extDtoInstance.getProperty("FCRRouterPortCost");
        if(fcrRouterPortCost == null)
            throw new MissingAttributeException("FCRRouterPortCost");
        exPortProperties.setFCRRouterPortCost(Integer.parseInt(fcrRouterPortCost.getStringValue().trim()));
        // The domain offset is optional; when absent, the domain id mode is left unset.
        Property exPortDomainOffset = extDtoInstance.getProperty("EXPortDomainOffset");
        if(exPortDomainOffset != null)
        	exPortProperties.setInteropModeDomainIdMode(exPortDomainOffset.getIntValue());
		return exPortProperties;
	}

}
