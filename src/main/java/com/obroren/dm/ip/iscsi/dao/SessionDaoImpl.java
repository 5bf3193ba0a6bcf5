/*
 * Reads, clears and deletes iSCSI sessions and their TCP connections through the data access
 * layer. Every method obtains a DAO from DaoFactory using the session context, data source and
 * response filter held in the fields. It then builds a key DTO for a session, port, initiator or
 * virtual target with its identifying properties, and either queries associated instances or sends
 * a set, delete or bulk request. Returned DTOs become domain objects through SessionFactory, and
 * connection lookups also attach port statistics per connection. Null arguments make the lookups
 * return an empty list and the changing methods do nothing.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SessionDaoImpl implements SessionDao {

	private static Logger logger = WTLoggerFactory.getLogger(SessionDaoImpl.class);

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

	public SessionDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
	{
		this.sessionContext = sessionContext;
		this.ds =  ds;
		this.responseFilter=responseFilter;
	}

	/**
	 * Takes no key DTO: it asks for every instance of the session class and converts each one in
	 * iteration order.
	 */
	public Collection getAllSessions() throws Exception
	{
		// Created before any call, so an empty DTO collection still yields an empty, non-null
		// list.
		Collection sessions = new ArrayList();		
		DAO dao = DaoFactory.getInstance().getDao(sessionContext, this.ds, responseFilter);
		
		// 1    - Get all the session objects
		logger.info("CAL Request for iSCSI Sessions");
		Collection sessionDTOs = dao.getAllInstances(SessionDao.OBROREN_ISCSI_SESSION);
		logger.info("CAL Request for iSCSI Sessions");
		
		// 2	- Iterate through each session
		Iterator iterator = sessionDTOs.iterator();
		logger.info("Building All iSCSI Session objects");
		while ( iterator.hasNext() )
		{
			DTO sessionDTO = (DTO)iterator.next();
			Session session = SessionFactory.createSession(sessionDTO);
			sessions.add(session);
		}
		logger.info("Building All iSCSI Session objects");
		
		return sessions;
	}

	/**
	 * The initiator key DTO carries only the initiator's name, and sessions are reached through
	 * the ISCSISessionForInitiator association.
	 */
	public Collection getSessionsForInitiator(ISCSIInitiator initiator) throws Exception
	{
		Collection sessions = new ArrayList();
		
		if ( initiator != null )
		{
			// initialise the DAO
	        DAO dao = DaoFactory.getInstance().getDao(sessionContext, this.ds, responseFilter);
	        
	        // Construct the Initiator DTO - This holds the Property w.r.t Initiator IQN name
			HashMap propMap = new HashMap();
	        Property property = new Property("InitiatorName", initiator.getName());
	        propMap.put(property.getName(), property);
	        DTO initiatorDTO = new DtoImpl("Obroren_ISCSIInitiator",propMap);
			
	        // Get the sessions associated with the initiator
	        Collection sessionDTOs = dao.getAllAssociatedInstances(initiatorDTO, "ISCSISessionForInitiator");
	        
	        // Build the Session object accordingly
	        for ( Iterator iterator = sessionDTOs.iterator() ; iterator.hasNext() ; )
	        {
	        	DTO sessionDTO = (DTO)iterator.next();
	        	Session session = SessionFactory.createSession(sessionDTO);
	        	sessions.add(session);
	        }
		}        

		return sessions;		
	}

	/**
	 * The virtual target is identified only by its IQN, stored under the property name "Name", and
	 * sessions come from the ISCSISessionsOfISCSIVT association.
	 */
	public Collection getSessionsForVT(VirtualTarget virtualTarget) throws Exception
	{
		Collection sessions = new ArrayList();		

		if ( virtualTarget != null )
		{
			// initialise the DAO
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, this.ds, responseFilter);	 		
			
		    // Construct the Virtual Target DTO - This holds the Property w.r.t Virtual Target IQN name
			HashMap propMap = new HashMap();
		    Property property = new Property("Name", virtualTarget.getIqnName());
		    propMap.put(property.getName(), property);
		    DTO vtDTO = new DtoImpl("Obroren_ISCSIVirtualTarget",propMap);
			
		    // Get the sessions associated with the Virtual Target
		    Collection sessionDTOs = dao.getAllAssociatedInstances(vtDTO,"ISCSISessionsOfISCSIVT");
		    
		    // Build the Session object accordingly
		    for ( Iterator iterator = sessionDTOs.iterator() ; iterator.hasNext() ; )
		    {
		    	DTO sessionDTO = (DTO)iterator.next();
		    	Session session = SessionFactory.createSession(sessionDTO);
		    	sessions.add(session);
		    }
		}
		
		return sessions;		
	}

	public Collection getSessionsForISCSIPort(ISCSIPort port) throws Exception
	{
		Collection sessions = new ArrayList();		

		if ( port != null )
		{
			// initialise the DAO
		    DAO dao = DaoFactory.getInstance().getDao(sessionContext, this.ds, responseFilter);		
	        
		    // The port key uses the same class name and string slot/port properties as
		    // ISCSIPropertiesDaoImpl, e.g. slot 2 port 0 gives Slot="2" and ISCSIPort="0".
		    HashMap propMap = new HashMap();
	        Property slotProp = new Property("Slot", String.valueOf(port.getSlot().getSlotNumber()));
	        Property portProp = new Property("ISCSIPort", String.valueOf(port.getPortNumber()));
	        propMap.put(slotProp.getName(), slotProp);
	        propMap.put(portProp.getName(), portProp);
	        
	        DTO portDTO = new DtoImpl(SessionDao.OBROREN_ISCSI_PORT,propMap); 
			
	        // Get the sessions associated with the ISCSIPort
		    Collection sessionsDTOs = dao.getAllAssociatedInstances(portDTO,OBROREN_ASSOC_ISCSIPORT_SESSION);
		   
		    // Build the Session object accordingly		    
		    for ( Iterator iterator = sessionsDTOs.iterator() ; iterator.hasNext() ; )
		    {
            	DTO sessionDTO = (DTO)iterator.next();
            	Session session = SessionFactory.createSession(sessionDTO);
            	sessions.add(session);
		    }
		}
		
		return sessions;		
	}

	/**
	 * A session is identified by the triple of initiator name, target name and ISID; the same
	 * triple is rebuilt in clearStatisticsCounter and deleteSessions.
	 */
	public Collection getIscsiTCPConnections(Session session) throws Exception 
	{
		Collection connections = new ArrayList();

		if ( session != null )
		{
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, this.ds, responseFilter);
			
	        HashMap propMap = new HashMap();	
	        Property initiatorNameProp = new Property("InitiatorName",session.getInitiatorName());
	        Property targetNameProp = new Property("TargetName", session.getTargetName());
	        // The ISID is boxed as a Long, while the two names are passed as strings.
	        Property sessionIDProp = new Property("ISID", new Long(session.getInitiatorSessionID()));
	        propMap.put(initiatorNameProp.getName(), initiatorNameProp);
	        propMap.put(targetNameProp.getName(), targetNameProp);
	        propMap.put(sessionIDProp.getName(), sessionIDProp);
	        
			DTO sessionDTO = new DtoImpl(OBROREN_ISCSI_SESSION,propMap); 

			// Fetch the Connections associated with the session
			Collection connectionDTOs = dao.getAllAssociatedInstances(sessionDTO, OBROREN_ASSOC_TCPCONNECTION_FOR_SESSION);
			
			for ( Iterator iterator = connectionDTOs.iterator() ; iterator.hasNext() ; )
			{
				DTO connectionDTO = (DTO)iterator.next();
				// Each connection is built with its parent session, so it can refer back to the
				// session that owns it.
				ISCSITCPConnection connection = SessionFactory.createTCPConnection(connectionDTO,session);
				connections.add(connection);
				
				if ( connection != null )
				{
					// A new ISCSIPortStatsDaoImpl sharing this object's context is created for
					// each non-null connection, so N connections cause N further statistics
					// lookups.
					connection.setISCSIPortStats(new ISCSIPortStatsDaoImpl(sessionContext, this.ds, responseFilter)
							.getStatsForTCPConnection(connection));
				}
			}			
		}
		
		return connections;
	}
	
	/**
	 * Clearing is sent as a setObject on the session: the identifying triple plus ClearParams=1.
	 */
	public void clearStatisticsCounter(Session session) throws Exception 
	{
		if ( session != null )
		{
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, this.ds, responseFilter);

			Map iscsiSessionProperties = new HashMap();
			Property initPropName = new Property("InitiatorName",session.getInitiatorName());
			Property targetNamePropName = new Property("TargetName", session.getTargetName());
			Property isidPropName = new Property("ISID", new Long(session.getInitiatorSessionID()));
			Property clearPropName = new Property("ClearParams", new Integer(1));
			iscsiSessionProperties.put(initPropName.getName(), initPropName);
			iscsiSessionProperties.put(targetNamePropName.getName(), targetNamePropName);
			iscsiSessionProperties.put(isidPropName.getName(), isidPropName);
			iscsiSessionProperties.put(clearPropName.getName(), clearPropName);

			DTO sessionDTO = new DtoImpl(SessionDao.OBROREN_ISCSI_SESSION, iscsiSessionProperties);
			dao.setObject(sessionDTO);
		}

	}
	
	/**
	 * Every element must be a Session, or the cast inside the loop throws; all deletions are
	 * queued first and sent in one sendRequests call.
	 */
	public void deleteSessions(Collection sessionsToDelete) throws Exception
	{
		if ( sessionsToDelete != null )
		{
			ArrayList daoRequests = new ArrayList();
			
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, this.ds, responseFilter);
			
			for ( Iterator iterator = sessionsToDelete.iterator() ; iterator.hasNext() ; )
			{
				Session session = (Session)iterator.next();
				
				HashMap propMap = new HashMap();
				
				// Construct the Property associated for Deletion of Session
				Property sessionInitPropName = new Property("InitiatorName", session.getInitiatorName());
				Property sessionTargetPropName = new Property("TargetName", session.getTargetName());
				Property sessionIsidPropName = new Property("ISID", new Long(session.getInitiatorSessionID()));
				
	            propMap.put(sessionInitPropName.getName(), sessionInitPropName);
	            propMap.put(sessionIsidPropName.getName(), sessionIsidPropName);
	            propMap.put(sessionTargetPropName.getName(), sessionTargetPropName);				
				
				DTO sessionDTO = new DtoImpl(OBROREN_ISCSI_SESSION,propMap);
				// Deletion keys on initiator name, target name and ISID, so only the given session
				// is targeted; one bulk request is sent after the loop,
				// including an empty one for an empty collection.
				DaoRequest daoRequest = new DaoRequest(OpCode.DELETE_INSTANCE,new Object[] { sessionDTO });
				daoRequests.add(daoRequest);
			}
			
			// Send a Bulk DAO request
			dao.sendRequests(daoRequests);
		}
	}	
	 
	
	/**
	 * Deletes by a single-property key: an initiator gives a session DTO holding only
	 * InitiatorName, and a virtual target gives one holding only TargetName set to its IQN. That
	 * partial key is passed to one deleteObject call.
	 */
	public void deleteAllSessions(Object previousElement) throws Exception
	{
		if (previousElement != null) 
		{
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, this.ds, responseFilter);

            Map propMap = new HashMap();
            Property property = null;
            
            // The instanceof checks choose the key property by the argument's runtime type, e.g.
            // an ISCSIInitiator named "iqn.x" gives InitiatorName="iqn.x".
            if ( previousElement instanceof ISCSIInitiator )
            {
                /* previous element is an Initiator */
                property = new Property("InitiatorName", ((ISCSIInitiator) previousElement).getName());
            }
            else if ( previousElement instanceof VirtualTarget )
            {
                /* previous element is a VirtualTarget */
                property = new Property("TargetName", ((VirtualTarget) previousElement).getIqnName());
            }
            propMap.put(property.getName(), property);
            
            DTO sessionDTO = new DtoImpl(OBROREN_ISCSI_SESSION, propMap);
			dao.deleteObject(sessionDTO);
		}
	}	
}
