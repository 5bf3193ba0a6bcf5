/*
 * Reads iSCSI initiators through a DAO obtained from DaoFactory on each call and turns each
 * returned DTO into a domain object with ISCSIInitiatorFactory. One method fetches a single
 * initiator by its InitiatorName key and the other fetches every initiator instance. Both let
 * exceptions propagate to the caller.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ISCSIInitiatorDaoImpl implements ISCSIInitiatorDao {
	
	private static Logger logger = WTLoggerFactory.getLogger(ISCSIInitiatorDaoImpl.class);
	
	private SessionContext sessionContext;
	
	private DataSource ds;
	
	private ResponseFilter responseFilter;
	
	public ISCSIInitiatorDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}
	
	/**
	 * The key map stores the raw name string under InitiatorName rather than a Property object,
	 * and the DTO from getObject goes straight to the factory.
	 */
	public ISCSIInitiator getISCSIInitiator(String instanceName) throws Exception {
		ISCSIInitiator iscsiInitiator = null;
		DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter); 
		HashMap instProps = new HashMap(1);
		instProps.put("InitiatorName", instanceName);
		DTO instance = new DtoImpl("Obroren_ISCSIInitiator", instProps);
		iscsiInitiator = ISCSIInitiatorFactory.createISCSIInitiator(dao.getObject(instance));
		return iscsiInitiator;
	}
	
	/**
	 * Builds one initiator per instance, in the collection's iteration order. An empty result
	 * gives an empty list, and a factory exception aborts the whole call with no partial result.
	 */
	public Collection getAllISCSIInitiators() throws Exception {
		Collection initiatorsColl = new ArrayList();
		Collection initiatorDTOs = null;
		DTO initiatorDTO = null;
		DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
		logger.info("CAL Request for Initiator");
		initiatorDTOs = dao.getAllInstances("Obroren_ISCSIInitiator");
		logger.info("CAL Request for Initiator");
		Iterator iterator = initiatorDTOs.iterator();
		
		logger.info("Building all Initiator objects");
		while (iterator.hasNext()) {
			initiatorDTO = (DTO) iterator.next();
			initiatorsColl.add(ISCSIInitiatorFactory.createISCSIInitiator(initiatorDTO));
		}
		logger.info("Building all Initiator objects");
		return initiatorsColl;
	}

}
