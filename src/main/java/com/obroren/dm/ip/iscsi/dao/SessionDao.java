package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Collection;

/**
 * Reads, clears and deletes iSCSI sessions; every query takes a managed object and returns the
 * DTO-backed objects related to it.
 */
public interface SessionDao {

	// DTO class and association names
    public static final String OBROREN_ISCSI_PORT = "Obroren_ISCSIPort";
    /**
     * Association names are paired with the class they start from: this one leads from a port to
     * its sessions, and the one below leads from a session to its TCP connections.
     */
    public static final String OBROREN_ASSOC_ISCSIPORT_SESSION = "iSCSISessionsFromPort";
    public static final String OBROREN_ISCSI_SESSION = "Obroren_ISCSISession";
    public static final String OBROREN_ASSOC_TCPCONNECTION_FOR_SESSION = "ConnectionDetailsForSession";
    
	/**
	 * Returns the collection of all Session objects.
	 * 
	 * @return Collection The collection of Sessions
	 * @throws Exception
	 */
	Collection getAllSessions() throws Exception;
	
	/**
	 * Returns a collection of Session objects for the given Initiator.
	 * 
	 * @param initiator
	 * @return Collection The collection of Sessions
	 * @throws Exception
	 */
	Collection getSessionsForInitiator(ISCSIInitiator initiator) throws Exception;
	
    /**
     * Returns the Session Objects for the Requested VirtualTarget
     *  
     * @param virtualTarget
     * @return Collection The collection of Sessions
     * @throws Exception
     */
    Collection getSessionsForVT(VirtualTarget virtualTarget) throws Exception;
    
    /**
     * Returns the Session Objects for the given iSCSI port
     * 
     * @param port
     * @return Collection The collection of Sessions
     * @throws Exception
     */
    Collection getSessionsForISCSIPort(ISCSIPort port) throws Exception;
    
    /**
     * Returns TCP connection objects for the given Session
     * 
     * @param session
     * @return Collection The set of TCP connection  
     * @throws Exception
     */
    Collection getIscsiTCPConnections(Session session) throws Exception;
    
    /**
     * Clears the protocol statistics for the given Session
     * 
     * @param session
     * @throws Exception
     */
    void clearStatisticsCounter(Session session) throws Exception;

    /**
     * Deletes the requested set of Sessions.
     * 
     * @param sessionsToDelete
     * @throws Exception
     */
    public void deleteSessions(Collection sessionsToDelete) throws Exception;
    
    /**
     * Deletes all the Session for the given Initiator or Virtual Target
     * 
     * @param managedObjectReference
     * @throws Exception
     */
    void deleteAllSessions(Object managedObjectReference) throws Exception;
    
}
