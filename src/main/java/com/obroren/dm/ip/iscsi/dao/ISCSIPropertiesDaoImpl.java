/*
 * Fetches the settings of one iSCSI port from the data access layer and turns them into an
 * ISCSIProperties value. getPropertiesForISCSIPort builds a request DTO keyed on the port's slot
 * and port numbers and asks a DAO, built from the stored session context, data source and response
 * filter, for the matching object. It then hands the reply and the port's session count to
 * createISCSIProperties, which copies the digest, recovery, burst, immediate-data and connection
 * settings across.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIProperties;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;

public class ISCSIPropertiesDaoImpl implements ISCSIPropertiesDao
{
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

	public ISCSIPropertiesDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
	{
		this.sessionContext = sessionContext;
		this.ds =  ds;
		this.responseFilter=responseFilter;
	}


    /**
     * A null port returns null without creating a DAO; otherwise exactly one getObject call is
     * made.
     */
    public ISCSIProperties getPropertiesForISCSIPort(ISCSIPort port) throws Exception
    {
    	ISCSIProperties properties = null;
    	
    	if ( port != null )
    	{        	        		
	        DAO dao = DaoFactory.getInstance().getDao(sessionContext, this.ds, responseFilter);
	        	
	        HashMap propMap = new HashMap();
	        // Both numbers are sent as strings, e.g. slot 3 port 1 gives Slot="3" and
	        // ISCSIPort="1"; each map entry is keyed by its property's own name.
	        Property slotProp = new Property("Slot", String.valueOf(port.getSlot().getSlotNumber()));
	        Property portProp = new Property("ISCSIPort", String.valueOf(port.getPortNumber()));
	        propMap.put(slotProp.getName(), slotProp);
	        propMap.put(portProp.getName(), portProp);
	        
	        DTO request = new DtoImpl("Obroren_ISCSIPort",propMap); 
			DTO reply = dao.getObject(request);
			
			// The cast requires the port to be an ISCSIPortImpl, because the session count is read
			// from that class; any other ISCSIPort implementation throws ClassCastException here.
			properties =this.createISCSIProperties(reply,((ISCSIPortImpl)port).getNumberofSessions());
    	}
        		
		return properties;
	}


	/**
	 * Will return all the ISCSI Properties
	 * 
	 * @param reply ISCSI port DTO returned by the DAO
	 * @param numberOfSessions number of iSCSI sessions on the port
	 * @return ISCSIProperties ISCSIProperties as per ISCSIProperties Interface.
	 * @throws Exception
	 */
	private ISCSIProperties createISCSIProperties(DTO reply,int numberOfSessions) throws Exception {
		// Slot and port are read back from the reply, not from the request, and must parse as ints
		// for the constructor.
		Property prop = reply.getProperty("Slot");
		Property prop1 = reply.getProperty("ISCSIPort");
		ISCSIProperties iscsiProperty = new ISCSIProperties(prop.getIntValue(), prop1.getIntValue());
		//Assigning values
		iscsiProperty.setDataDigest(reply.getProperty("DataDigest").getBooleanValue());
		iscsiProperty.setErrorRecoveryLevel(reply.getProperty("ErrRecoveryLevel").getIntValue());
		iscsiProperty.setFirstBurstLength(reply.getProperty("FirstBurstLen").getIntValue());
		iscsiProperty.setHeaderDigest(reply.getProperty("HeaderDigest").getBooleanValue());
		iscsiProperty.setImmediateData(reply.getProperty("ImmediateData").getBooleanValue());
		iscsiProperty.setTcpConnections(reply.getProperty("Connections").getIntValue());
		// The session count is not part of the reply; it comes from the caller.
		iscsiProperty.setNoOfIscsiSessions(numberOfSessions);
		return iscsiProperty;
	}
    
}
