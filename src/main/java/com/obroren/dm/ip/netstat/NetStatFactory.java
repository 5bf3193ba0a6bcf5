/*
 * Builds NetStat domain objects from DTOs and holds one NetStatDaoImpl. The single instance is
 * created eagerly in a static initializer, so the DAO is built when the class is first
 * initialised, from the session context and session URL present at that moment. createNetStat is
 * static and does not use the DAO. It reads every property named in NetStatPropertyNames, stops at
 * the first one that is missing, and turns two coded values into a type label and a boolean.
 */
package com.obroren.dm.ip.netstat;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.netstat.dao.NetStatDao;
import com.obroren.dm.ip.netstat.dao.NetStatDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * Factory for NetStat objects and the NetStat DAO.
 */
public class NetStatFactory {

	/**
	 * Assigned once in the static block before any caller can reach getInstance, so getInstance
	 * cannot return null.
	 */
	private static NetStatFactory m_instance;

	static {
		m_instance = new NetStatFactory();
	}

	private NetStatDaoImpl netStatDao;

	private NetStatFactory() {

		// Wires the DAO to the session context, a URL data source for the session URL and the
		// default response filter; this instance keeps them for its whole life.
		netStatDao = new NetStatDaoImpl(SessionInfo.getSessionContext(),
			new UrlDataSource(SessionInfo.getSessionUrl()),
			new DefaultResponseFilter());

	}

	public static NetStatFactory getInstance() {
		return m_instance;
	}

	/**
	 * Retrieves the NetStat DAO from the factory.
	 * 
	 * @return - the NetStat DAO associated with this factory
	 */ 
	public NetStatDao getNetStatDao() {
		return netStatDao;
	}

	/**
	 * Creates a NetStat object from its DTO.
	 * 
	 */
	public static NetStat createNetStat(DTO dto) throws DataException {
		// A null DTO is reported as IllegalArgumentException, not the DataException used for
		// absent properties.
		if (dto == null) throw new IllegalArgumentException("null dto"); //$NON-NLS-1$
		Property prop = null;

		// Every property is required. The first absent one throws MissingAttributeException
		// carrying its key, so a partly filled NetStat is never returned.
		prop = dto.getProperty(NetStatPropertyNames.INTERFACE_NAME);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.INTERFACE_NAME);
		// Values are cast to String, so a value of another type throws ClassCastException.
		String interfaceName = (String)prop.getValue();
		NetStatImpl netStat = new NetStatImpl(interfaceName);
		String interfaceType;
		prop = dto.getProperty(NetStatPropertyNames.INTERFACE_TYPE);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.INTERFACE_TYPE);
		// Only the exact string "0" gives "Ethernet"; any other value, such as "1" or "2", gives
		// "IPFC".
		if(((String)prop.getValue()).equals("0")){
		interfaceType = "Ethernet";
		}else{
			interfaceType = "IPFC";
		}
		netStat.setInterfaceType(interfaceType);
		prop = dto.getProperty(NetStatPropertyNames.IS_MANAGEMENT);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.IS_MANAGEMENT);
		// No cast is used here, so only a value equal to the string "1" sets true; "0", "true" or
		// a value of another type sets false.
		if(prop.getValue().equals("1")){
			netStat.setIsManagement(true);
		}else{
			netStat.setIsManagement(false);
		}		
		prop = dto.getProperty(NetStatPropertyNames.IP_ADDRESS);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.IP_ADDRESS);
		// From here on the values are copied as plain strings, with no parsing or range checks.
		netStat.setIpAddress((String)prop.getValue());		
		prop = dto.getProperty(NetStatPropertyNames.MTU);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.MTU);
		netStat.setMTU((String)prop.getValue());	
		prop = dto.getProperty(NetStatPropertyNames.ROUTING_METRIC);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.ROUTING_METRIC);
		netStat.setRoutingMetric((String)prop.getValue());
		prop = dto.getProperty(NetStatPropertyNames.NUMBER_INPUT_PACKETS);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.NUMBER_INPUT_PACKETS);
		netStat.setNumInputPackets((String)prop.getValue());
		prop = dto.getProperty(NetStatPropertyNames.NUMBER_DROPPED_INPUT_PACKETS);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.NUMBER_DROPPED_INPUT_PACKETS);
		netStat.setNumDroppedInputPackets((String)prop.getValue());
		prop = dto.getProperty(NetStatPropertyNames.NUMBER_INPUT_PACKET_ERRORS);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.NUMBER_INPUT_PACKET_ERRORS);
		netStat.setNumInputPacketErrors((String)prop.getValue());
		prop = dto.getProperty(NetStatPropertyNames.NUMBER_INPUT_OVERRUNS);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.NUMBER_INPUT_OVERRUNS);
		netStat.setNumInputOverruns((String)prop.getValue());
		prop = dto.getProperty(NetStatPropertyNames.NUMBER_OUPUT_PACKETS);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.NUMBER_OUPUT_PACKETS);
		netStat.setNumOutputPackets((String)prop.getValue());
		prop = dto.getProperty(NetStatPropertyNames.NUMBER_DROPPED_OUTPUT_PACKETS);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.NUMBER_DROPPED_OUTPUT_PACKETS);
		netStat.setNumDroppedOutputPackets((String)prop.getValue());
		prop = dto.getProperty(NetStatPropertyNames.NUMBER_OUTPUT_PACKET_ERRORS);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.NUMBER_OUTPUT_PACKET_ERRORS);
		netStat.setNumOutputPacketErrors((String)prop.getValue());
		prop = dto.getProperty(NetStatPropertyNames.NUMBER_OUTPUT_OVERRUNS);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.NUMBER_OUTPUT_OVERRUNS);
		netStat.setNumOutputOverruns((String)prop.getValue());
		prop = dto.getProperty(NetStatPropertyNames.FLAG);
		if(prop == null) 
		throw new MissingAttributeException(NetStatPropertyNames.FLAG);
		netStat.setFlag((String)prop.getValue());		
			return netStat;

	}
}
