/*
 * Reads and clears iSCSI port statistics through a DAO obtained from DaoFactory per call. A
 * connection or port is identified by a key DTO built from its identifying properties. The DAO
 * returns the statistics instances associated with that key, and createISCSIPortStats copies each
 * one's counters into an ISCSIPortStats. Clearing writes the port key with a ClearStats flag
 * through setObject. A null connection or port gives an empty collection or no action, and DAO and
 * parse exceptions pass to the caller.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortStats;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ISCSIPortStatsDaoImpl implements ISCSIPortStatsDao {
	
	private SessionContext sessionContext;
	
	private DataSource ds;
	
	private ResponseFilter responseFilter;

	public ISCSIPortStatsDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}
	
	/**
	 * The connection key is initiator name, target name, ISID boxed as Long and connection ID
	 * boxed as Integer. PortStatsForConnection leads from it to the statistics, and each returned
	 * DTO becomes one ISCSIPortStats in the collection's order.
	 */
	public Collection getStatsForTCPConnection(ISCSITCPConnection connection) throws Exception {
		Collection statsColl = new ArrayList();
		if (connection != null) {
			// A new DAO is requested on every call; nothing is cached between calls.
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			
			Map instProps = new HashMap();
			Property prop = new Property("InitiatorName", connection.getInitiatorName());
			Property prop1 = new Property("TargetName", connection.getTargetName());
			Property prop2 = new Property("ISID", new Long(connection.getISID()));
			Property prop3 = new Property("ConnectionID", new Integer(connection.getConnectionID()));
			instProps.put(prop.getName(), prop);
			instProps.put(prop1.getName(), prop1);
			instProps.put(prop2.getName(), prop2);
			instProps.put(prop3.getName(), prop3);
			
			DTO connDTO = new DtoImpl("Obroren_ISCSITCPConnection", instProps);
			
			Collection statsDTOs = dao.getAllAssociatedInstances(connDTO, "PortStatsForConnection");
			Iterator iter = statsDTOs.iterator();
			while(iter.hasNext()) {
				DTO statsDTO = (DTO) iter.next();
				ISCSIPortStats stats = createISCSIPortStats(statsDTO);
				statsColl.add(stats);
			}
		}
		return statsColl;        
	}
	
	/**
	 * A port key is slot and port number, both boxed as Integer. clearStatistics builds the same
	 * key, so a change to how ports are identified must be made in both places.
	 */
	public Collection getStatsForISCSIPort(ISCSIPort port) throws Exception {
		Collection statsColl = new ArrayList();
		if (port != null) {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			
			Map instProps = new HashMap();
			Property prop = new Property("Slot", new Integer(port.getSlotNumber()));
			Property prop1 = new Property("ISCSIPort", new Integer(port.getPortNumber()));
			instProps.put(prop.getName(), prop);
			instProps.put(prop1.getName(), prop1);
			
			DTO portDTO = new DtoImpl("Obroren_ISCSIPort", instProps);
			
			Collection statsDTOs = dao.getAllAssociatedInstances(portDTO, "ISCSIStatsfromPort");
			Iterator iter = statsDTOs.iterator();
			while(iter.hasNext()) {
				DTO statsDTO = (DTO) iter.next();
				ISCSIPortStats stats = createISCSIPortStats(statsDTO);
				statsColl.add(stats);
			}
		}
		return statsColl;        
	}
	
	/**
	 * Every counter is parsed with Long.parseLong from its string value. A null, empty or
	 * non-numeric value therefore throws NumberFormatException, which leaves the calling get
	 * method and discards the statistics already built. Values may exceed int range, as
	 * "4294967296" does. Property names must match exactly, including mixed case such as ISCSIR2t
	 * and FcXferRdy.
	 */
	private ISCSIPortStats createISCSIPortStats(DTO statsDTO) throws Exception {
		ISCSIPortStats stats = new ISCSIPortStats();
		stats.setISCSIInPdu(Long.parseLong(statsDTO.getProperty("ISCSIInPdu").getStringValue()));
		stats.setISCSIInOctet(Long.parseLong(statsDTO.getProperty("ISCSIInOctet").getStringValue()));
		stats.setISCSIOutPdu(Long.parseLong(statsDTO.getProperty("ISCSIOutPdu").getStringValue()));
		stats.setISCSIOutOctet(Long.parseLong(statsDTO.getProperty("ISCSIOutOctet").getStringValue()));
		stats.setFcpInPdu(Long.parseLong(statsDTO.getProperty("FcpInPdu").getStringValue()));
		stats.setFcpInOctet(Long.parseLong(statsDTO.getProperty("FcpInOctet").getStringValue()));
		stats.setFcpOutPdu(Long.parseLong(statsDTO.getProperty("FcpOutPdu").getStringValue()));
		stats.setFcpOutOctet(Long.parseLong(statsDTO.getProperty("FcpOutOctet").getStringValue()));
		stats.setISCSICmd(Long.parseLong(statsDTO.getProperty("ISCSICmd").getStringValue()));
		stats.setISCSIR2t(Long.parseLong(statsDTO.getProperty("ISCSIR2t").getStringValue()));
		stats.setISCSIDataIn(Long.parseLong(statsDTO.getProperty("ISCSIDataIn").getStringValue()));
		stats.setISCSIDataOut(Long.parseLong(statsDTO.getProperty("ISCSIDataOut").getStringValue()));
		stats.setISCSIRsp(Long.parseLong(statsDTO.getProperty("ISCSIRsp").getStringValue()));
		stats.setFcpCmd(Long.parseLong(statsDTO.getProperty("FcpCmd").getStringValue()));
		stats.setFcDataIn(Long.parseLong(statsDTO.getProperty("FcDataIn").getStringValue()));
		stats.setFcDataOut(Long.parseLong(statsDTO.getProperty("FcDataOut").getStringValue()));
		stats.setFcXferRdy(Long.parseLong(statsDTO.getProperty("FcXferRdy").getStringValue()));
		stats.setFcRsp(Long.parseLong(statsDTO.getProperty("FcRsp").getStringValue()));
		stats.setISCSIErrorPdu(Long.parseLong(statsDTO.getProperty("ISCSIErrorPdu").getStringValue()));
		stats.setFcErrorPdu(Long.parseLong(statsDTO.getProperty("FcErrorPdu").getStringValue()));
		stats.setISCSISnack(Long.parseLong(statsDTO.getProperty("ISCSISnack").getStringValue()));
		stats.setISCSINopOut(Long.parseLong(statsDTO.getProperty("ISCSINopOut").getStringValue()));
		stats.setISCSIText(Long.parseLong(statsDTO.getProperty("ISCSIText").getStringValue()));
		stats.setISCSILogout(Long.parseLong(statsDTO.getProperty("ISCSILogout").getStringValue()));
		stats.setISCSITaskMgmt(Long.parseLong(statsDTO.getProperty("ISCSITaskMgmt").getStringValue()));
		stats.setISCSITmRsp(Long.parseLong(statsDTO.getProperty("ISCSITmRsp").getStringValue()));
		stats.setISCSIAbortTask(Long.parseLong(statsDTO.getProperty("ISCSIAbortTask").getStringValue()));
		stats.setISCSIAbortTaskSet(Long.parseLong(statsDTO.getProperty("ISCSIAbortTaskSet").getStringValue()));
		stats.setISCSIClearAca(Long.parseLong(statsDTO.getProperty("ISCSIClearAca").getStringValue()));
		stats.setISCSIClearTaskSet(Long.parseLong(statsDTO.getProperty("ISCSIClearTaskSet").getStringValue()));
		stats.setISCSILunRst(Long.parseLong(statsDTO.getProperty("ISCSILunRst").getStringValue()));
		stats.setISCSITgtRst(Long.parseLong(statsDTO.getProperty("ISCSITgtRst").getStringValue()));
		stats.setISCSITaskReassign(Long.parseLong(statsDTO.getProperty("ISCSITaskReassign").getStringValue()));
		stats.setNonFcpInPdu(Long.parseLong(statsDTO.getProperty("NonFcpInPdu").getStringValue()));
		stats.setNonFcpInOctet(Long.parseLong(statsDTO.getProperty("NonFcpInOctet").getStringValue()));
		stats.setNonFcpOutPdu(Long.parseLong(statsDTO.getProperty("NonFcpOutPdu").getStringValue()));
		stats.setNonFcpOutOctet(Long.parseLong(statsDTO.getProperty("NonFcpOutOctet").getStringValue()));
		stats.setActiveSession(Long.parseLong(statsDTO.getProperty("ActiveSession").getStringValue()));
		return stats;
	}
    
    /**
     * Writes the port's slot and port number together with ClearStats through setObject, and reads
     * nothing back. A null port does nothing.
     */
    public void clearStatistics(ISCSIPort port) throws Exception {
    	if (port != null) {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			
			Map instProps = new HashMap();
			Property prop = new Property("Slot", new Integer(port.getSlotNumber()));
			Property prop1 = new Property("ISCSIPort", new Integer(port.getPortNumber()));
			Property prop2 = new Property("ClearStats", new Integer(1));
			instProps.put(prop.getName(), prop);
			instProps.put(prop1.getName(), prop1);
			instProps.put(prop2.getName(), prop2);
			
			DTO portDTO = new DtoImpl("Obroren_ISCSIPort", instProps);
			dao.setObject(portDTO);
			
    	}
    }
}
