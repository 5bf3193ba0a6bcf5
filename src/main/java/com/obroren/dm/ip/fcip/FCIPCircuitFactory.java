/*
 * Turns DTO property sets into domain objects: createFCIPCircuit builds an FCIPCircuitImpl, and
 * createIPSecStatistics builds an IPSecTunnelStatistics for a given tunnel. Both methods are
 * static and read a fixed list of property names in order. They stop with an exception at the
 * first missing or unparsable value, so the caller gets no object at all. Separately, the
 * singleton instance holds a circuit DAO, built from the session details present when the class is
 * first initialized, and getFCIPCircuitDao hands it out.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.fcip.dao.FCIPCircuitDao;
import com.obroren.dm.ip.fcip.dao.FCIPCircuitDaoImpl;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.HashMap;

/**
 * FCIPCircuit Factory
 * 
 * 
 */
public class FCIPCircuitFactory {
	/**
	 * Created eagerly when the class initializes, so SessionInfo must already hold a session
	 * context and URL at that point; the private constructor runs only here, so the DAO is never
	 * rebuilt.
	 */
	private static FCIPCircuitFactory m_instance = new FCIPCircuitFactory();
	private FCIPCircuitDaoImpl FCIPCircuitDao;
	private FCIPTunnelDaoImpl FCIPTunnelDao;
	public static HashMap tunnelCircuitMap=null;
	private FCIPCircuitFactory() {
    	// Reads SessionInfo's context and URL once and gives the DAO its own UrlDataSource and
    	// DefaultResponseFilter.
    	FCIPCircuitDao = new FCIPCircuitDaoImpl(SessionInfo
				.getSessionContext(), new UrlDataSource(SessionInfo
				.getSessionUrl()), new DefaultResponseFilter());
    }
	private FCIPTunnelDaoImpl FCIPTunnelFactory() {
    	return new FCIPTunnelDaoImpl(SessionInfo
				.getSessionContext(), new UrlDataSource(SessionInfo
				.getSessionUrl()), new DefaultResponseFilter());
    }
	public static FCIPCircuitFactory getInstance() {
        return m_instance;
    }
	/**
	 * Returns the same DAO on every call, typed as the FCIPCircuitDao interface although the field
	 * holds the implementation.
	 */
	public FCIPCircuitDao getFCIPCircuitDao(){
		return FCIPCircuitDao;
	}
	/**
	 * Create a FCIPCircuit from a DTO
	 * 
	 * @param dto
	 *            Composite data object.
	 * @return a FCIPCircuit 
	 */
	public static FCIPCircuit createFCIPCircuit(DTO dto) throws DataException {
		FCIPCircuitImpl fcipCircuit = null;

		// check for null dto
		if (dto == null) {
			// A null DTO is reported as IllegalArgumentException, while a missing property is
			// reported as MissingAttributeException.
			throw new IllegalArgumentException("null dto");
		}

		Property prop;
		String stringValue;

		// get circuit number
		int cktNumber;
		// Circuit, slot and VE port numbers are read first because the constructor needs them;
		// together they form the object key.
		prop = dto.getProperty("CircuitNumber");
		if (prop == null)
			throw new MissingAttributeException("CircuitNumber");
		stringValue = (String) prop.getValue();
		// The value is cast to String and parsed as a decimal int, so "3" gives 3; a non-numeric
		// string throws NumberFormatException and a non-String value throws ClassCastException.
		cktNumber = (new Integer(stringValue)).intValue();

		// get slot number
		int slotNumber;
		prop = dto.getProperty("SlotNumber");
		if (prop == null)
			throw new MissingAttributeException("SlotNumber");
		stringValue = (String) prop.getValue();
		slotNumber = (new Integer(stringValue)).intValue();
		

		// get vePortNumber
		int vePortNumber;
		prop = dto.getProperty("VEPortNumber");
		if (prop == null)
			throw new MissingAttributeException("VEPortNumber");
		stringValue = (String) prop.getValue();
		vePortNumber = (new Integer(stringValue)).intValue();
		

		// Only the three key numbers go through the constructor and everything else goes through
		// setters. The DTO carries no tunnel index, QoS mapping, IKE or IPSec policy, pre-shared
		// key, mismatch list or tunnel link, so these stay at 0, false or null.
		fcipCircuit = new FCIPCircuitImpl(cktNumber, slotNumber, vePortNumber);

		// get localIPAddress
		prop = dto.getProperty("LocalIPAddress");
		if (prop == null)
			throw new MissingAttributeException("LocalIPAddress");
		stringValue = (String) prop.getValue();
		// The one-argument setter is used, so a colon-form address is kept as text and this first
		// load records no property-map change.
		fcipCircuit.setLocalIPAddress(stringValue);

		// get remoteIPAddress
		prop = dto.getProperty("RemoteIPAddress");
		if (prop == null)
			throw new MissingAttributeException("RemoteIPAddress");
		stringValue = (String) prop.getValue();
		fcipCircuit.setRemoteIPAddress(stringValue);

		// get Metric
		stringValue = (String) dto.getProperty("Metric").getValue();
		fcipCircuit.setMetric((new Integer(stringValue)).intValue());
		

		// get isEnabled
		prop = dto.getProperty("IsAdminStatusEnabled");
		if (prop == null)
			throw new MissingAttributeException("IsAdminStatusEnabled");
		fcipCircuit.setEnabled(prop.getBooleanValue());

		// get isSelectiveACKEnabled
		prop = dto.getProperty("IsSelectiveACKEnabled");
		if (prop == null)
			throw new MissingAttributeException("IsSelectiveACKEnabled");
		fcipCircuit.setSelectiveAckEnabled(prop.getBooleanValue());

		// get PathMTUDiscovery
		prop = dto.getProperty("PathMTUDiscovery");
		if (prop == null)
			throw new MissingAttributeException("PathMTUDiscovery");
		stringValue = (String) prop.getValue();
		// The key numbers, Metric, PathMTUDiscovery and MinimumCommunicationRate are parsed from
		// their string value. The later numbers come from getIntValue and the booleans from
		// getBooleanValue.
		int value = Integer.parseInt(stringValue);
		fcipCircuit.setPathMTUDiscovery(value);

		// get MinRate
		prop = dto.getProperty("MinimumCommunicationRate");
		if (prop == null)
			throw new MissingAttributeException("MinimumCommunicationRate");
		stringValue = (String) prop.getValue();
		fcipCircuit.setMinCommunRate(Integer.parseInt(stringValue));

		// get MaxRate
		prop = dto.getProperty("MaximumCommunicationRate");
		if (prop == null)
			throw new MissingAttributeException("MaximumCommunicationRate");
		fcipCircuit.setMaxCommunRate(prop.getIntValue());

		// get MinRetransmitTime
		prop = dto.getProperty("MinRetransmitTime");
		if (prop == null)
			throw new MissingAttributeException("MinRetransmitTime");
		fcipCircuit.setMinRetransmitTime(prop.getIntValue());

		// get MaxRetransmission
		prop = dto.getProperty("MaxRetransmission");
		if (prop == null)
			throw new MissingAttributeException("MaxRetransmission");
		fcipCircuit.setMaxRetransmitTime(prop.getIntValue());

		// get KeepAliveTimeout
		prop = dto.getProperty("KeepAliveTimeout");
		if (prop == null)
			throw new MissingAttributeException("KeepAliveTimeout");
		fcipCircuit.setKeepAliveTimeout(prop.getIntValue());

		// get VLanId
		prop = dto.getProperty("VLanId");
		if (prop == null)
			throw new MissingAttributeException("VLanId");
		fcipCircuit.setVlanId(prop.getIntValue());

		// get ControlL2COS
		prop = dto.getProperty("ControlL2COS");
		if (prop == null)
			throw new MissingAttributeException("ControlL2COS");
		// setControlL2Cos casts its argument to ArrayList, so getValues must return an ArrayList
		// or this throws ClassCastException; the same holds for DSCPControl below.
		fcipCircuit.setControlL2Cos(prop.getValues());
		
		// get DSCPControl
		prop = dto.getProperty("DSCPControl");
		if (prop == null)
			throw new MissingAttributeException("DSCPControl");
		fcipCircuit.setDSCPData(prop.getValues());		

		// get SecurityFlag
		prop = dto.getProperty("SecurityFlag");
		if (prop == null)
			throw new MissingAttributeException("SecurityFlag");
		fcipCircuit.setSecurityFlag(prop.getIntValue());
		
		// get CircuitStatus
		prop = dto.getProperty("CircuitStatus");
		if (prop == null)
			throw new MissingAttributeException("CircuitStatus");
		// The raw code is stored, and getCircuitStatus turns it into a label later, so 2 becomes
		// "UP".
		fcipCircuit.setCircuitStatus(prop.getIntValue());
		
		// get Description
		prop = dto.getProperty("Description");
		if (prop == null)
			throw new MissingAttributeException("Description");
		// toString is called on the value, so a Description property whose value is null throws
		// NullPointerException.
		fcipCircuit.setDescription(prop.getValue().toString());
		

		return fcipCircuit;
	}

	/**
	 * Create a IPSecStatistics Object from a DTO
	 * 
	 * @param dto
	 *            Composite data object.
	 * @return the newly created IPSecStatistics object
	 */
	public static IPSecTunnelStatistics createIPSecStatistics(FCIPTunnel fcipTunnel,DTO dto)
			throws Exception {

		// check for null dto
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}

		// The statistics object is tied to the given tunnel when it is constructed; the tunnel
		// itself is not checked for null here.
		IPSecTunnelStatistics ipSecStatistics = new IPSecTunnelStatistics(fcipTunnel);

		// get TotalOutPackets
		ipSecStatistics.setTotalOutPackects(Long.parseLong(dto
				.getPropertyStringValue("TotalOutPackets")));
		// get TotalInPackets
		ipSecStatistics.setTotalInPackets(Long.parseLong(dto
				.getPropertyStringValue("TotalInPackets")));

		// get OutDiscardPackets
		ipSecStatistics.setOutDiscardPackets(Long.parseLong(dto
				.getPropertyStringValue("OutDiscardPackets")));

		// get OutByPassPackets
		ipSecStatistics.setOutByPassPackets(Long.parseLong(dto
				.getPropertyStringValue("OutByPassPackets")));

		// get TotalCreateSAs
		ipSecStatistics.setTotalCreateSAs(Long.parseLong(dto
				.getPropertyStringValue("TotalCreateSAs")));
		// get TotalMatchSAs
		ipSecStatistics.setTotalMatchSAs(Long.parseLong(dto
				.getPropertyStringValue("TotalMatchSAs")));
		// get TotalSABundles
		ipSecStatistics.setTotalSABundles(Long.parseLong(dto
				.getPropertyStringValue("TotalSABundles")));
		// get TotalMismatchSAs
		ipSecStatistics.setTotalMismatchSAs(Long.parseLong(dto
				.getPropertyStringValue("TotalMismatchSAs")));

		// get OutEncryptFail
		ipSecStatistics.setOutEncryptFail(Long.parseLong(dto
				.getPropertyStringValue("OutEncryptFail")));

		// get OutAuthFail
		ipSecStatistics.setOutAuthFail(Long.parseLong(dto
				.getPropertyStringValue("OutAuthFail")));

		// get InByPassPackets
		ipSecStatistics.setInByPassPackets(Long.parseLong(dto
				.getPropertyStringValue("InByPassPackets")));

		// get InDiscardPackets
		ipSecStatistics.setInDiscardPackets(Long.parseLong(dto
				.getPropertyStringValue("InDiscardPackets")));
		// get InUnknownProtocol
		ipSecStatistics.setInUnknownProtocol(Long.parseLong(dto.getPropertyStringValue("InUnknownProtocol")));

		// get InUnknownAlgorithm
		ipSecStatistics.setInUnknownAlgorithm(Long.parseLong(dto.getPropertyStringValue("InUnknownAlgorithm")));

		return ipSecStatistics;
	}
}
