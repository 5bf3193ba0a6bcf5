/*
 * Reads, creates, updates and removes FCIP TCP statistics records through a DAO obtained from
 * DaoFactory, using the session context, data source and response filter held by each instance.
 * Each operation wraps a property map in a DtoImpl named OBROREN_FCIP_TCPSTATS. Get and remove
 * send only the four key properties (slot, GigE port, index, stat type). Create and update send
 * the key plus every counter. The get, create and remove methods first consult StubUtil and skip
 * the backend when stubbed; update does not. Backend failures are logged and rethrown as
 * DaoException, while a read of an absent or inactive tunnel returns null.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.ip.fcip.FCIPTCPStats;
import com.obroren.dm.ip.fcip.FCIPTCPStatsFactory;
import com.obroren.dm.ip.fcip.FCIPTCPStatsImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Data Access Object Implementation for FCIPTCPStats.
 */
public class FCIPTCPStatsDaoImpl implements FCIPTCPStatsDao {

	/**
	 * Shared by all instances and written to only on failure paths, just before the cause is
	 * wrapped in a DaoException.
	 */
	private static Logger logger = WTLoggerFactory.
			getLogger(FCIPTCPStatsDaoImpl.class);

	/**
	 * These three values are set once by the constructor and handed to DaoFactory.getDao on every
	 * operation, so all calls on one instance run against the same session, switch data source and
	 * response filter.
	 */
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

	/**
	 * Name of FCIPTCPStats BRSC 
	 */
	public static final String OBROREN_FCIP_TCPSTATS =
			"Obroren_FCIPTCPStats";	
	
	private static int callNumber = 0;
	
	/**
	 * Creates an instance of this class.
	 * @param sessionContext the sessionContext associated with this request.
	 * @param ds the DataSource associated with the switch for this request.
	 * @param responseFilter the responseFilter for this request.
	 */
	public FCIPTCPStatsDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		// The arguments are stored without null checks; a null value only surfaces when a later
		// operation passes it to DaoFactory.
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.fcip.dao.FCIPTCPStatsDao#getFCIPTCPStats
	 */
	public FCIPTCPStats getFCIPTCPStats(int slotNum,
		  int gigEPortNum,
		  int tunnelIndex,
		  String statsType) throws DaoException {
		// The stub key is the runtime class name plus the method name, for example
		// "com.obroren.dm.ip.fcip.dao.FCIPTCPStatsDaoImpl.getFCIPTCPStats"; a subclass would be
		// checked under its own name.
		if (StubUtil.isStubbed(this.getClass().getName() + "." +
				"getFCIPTCPStats")) {
			// When stubbed, the key values 3, 0, 1 and "control" are fixed and the caller's slot,
			// port, index and type are ignored, so every stubbed call returns an equal, all-zero
			// record.
			FCIPTCPStatsImpl fcipTCPStats = new FCIPTCPStatsImpl(3, 0, 1, "control");
			fcipTCPStats.setOutPackets(0L);
			fcipTCPStats.setOutPackets30sAvg(0L);
			fcipTCPStats.setOutPacketsLifeAvg(0L);
			fcipTCPStats.setOutBytes(0L);
			fcipTCPStats.setOutBytes30sAvg(0L);
			fcipTCPStats.setOutBytesLifeAvg(0L);
			fcipTCPStats.setInPackets(0L);
			fcipTCPStats.setInPackets30sAvg(0L);
			fcipTCPStats.setInPacketsLifeAvg(0L);
			fcipTCPStats.setInBytes(0L);
			fcipTCPStats.setInBytes30sAvg(0L);
			fcipTCPStats.setInBytesLifeAvg(0L);
			fcipTCPStats.setPacketsLostRate(0L);
			fcipTCPStats.setPacketsLost(0L);

			// This second group of statistics is held as double values, unlike the long counters
			// above, which is why they are zeroed with 0.0.
			fcipTCPStats.setKeepAliveIdleConnectionProbeIntv(0.0);
			fcipTCPStats.setKeepAliveSinceLastAct(0.0);
			fcipTCPStats.setKeepAliveTimeout(0.0);
			fcipTCPStats.setRecvrAdvertisedWindow(0.0);
			fcipTCPStats.setRecvrAdvertisedWindowMax(0.0);
			fcipTCPStats.setRecvrNegotiatedWindowScale(0.0);
			fcipTCPStats.setRecvrQueuedOutofOrderPkts(0.0);
			fcipTCPStats.setRecvrQueuedPkts(0.0);
			fcipTCPStats.setRecvrQueuedPktsNxtSeqNo(0.0);
			fcipTCPStats.setSenderCongestionWindow(0.0);
			fcipTCPStats.setSenderDuplicateACKs(0.0);
			fcipTCPStats.setSenderFastRetransmits(0.0);
			fcipTCPStats.setSenderInFightPackets(0.0);
			fcipTCPStats.setSenderMaxReTransmits(0.0);
			fcipTCPStats.setSenderNegotiatedWindowScale(0.0);
			fcipTCPStats.setSenderOperationalMode(0.0);
			fcipTCPStats.setSenderPeerAdvertisedWindow(0.0);
			fcipTCPStats.setSenderQueuedPackages(0.0);
			fcipTCPStats.setSenderQueuedPackagesSeqMax(0.0);
			fcipTCPStats.setSenderQueuedPackagesSeqMin(0.0);
			fcipTCPStats.setSenderQueuedPackagesSeqNxt(0.0);
			fcipTCPStats.setSenderReTransmits(0.0);
			fcipTCPStats.setSenderRetransmitTimeout(0.0);
			fcipTCPStats.setSenderSlowStartThreshold(0.0);
			fcipTCPStats.setSenderSmothedRoundTrip(0.0);
			fcipTCPStats.setSenderUnAcknowledged(0.0);
			fcipTCPStats.setSenderUnAcknowledgedSeqNo(0.0);
			fcipTCPStats.setSenderVariance(0.0);
			fcipTCPStats.setSendMSS(0.0);

			return fcipTCPStats;
		}
		// Declared outside the inner try so the request DTO can be replaced by the one returned
		// from getObject.
		DTO dto = null;
		try {
			// A DAO is requested from the factory on each call rather than kept in a field; any
			// exception thrown here falls to the outer catch and becomes a DaoException.
			DAO dao = DaoFactory.getInstance().getDao(sessionContext,
					ds,
					responseFilter);
			// Only the key properties are sent, so the backend is asked for the single record
			// matching slot, port, index and stat type.
			Map primaryKeyPropertyMap = getPrimaryKeyPropertyMap(slotNum,
					gigEPortNum,
					tunnelIndex,
					statsType);

			dto = new DtoImpl(OBROREN_FCIP_TCPSTATS,
					primaryKeyPropertyMap);

			// This inner try exists only to turn the backend's "tunnel absent" errors into a null
			// result; any other OperationException is passed on.
			try {
				dto = dao.getObject(dto);
			} catch (OperationException oe) {
				String errMsg = oe.getMessage();
				// Lowercasing makes the phrase match case-insensitive, so "FCIP Tunnel Not Active"
				// matches "fcip tunnel not active". If getMessage returns null, the resulting
				// NullPointerException is caught by the outer catch and wrapped as a DaoException.
				errMsg = errMsg.toLowerCase();
				// Any of these four phrases appearing anywhere in the message means the tunnel is
				// not configured, not found or not active. In those cases the method returns null,
				// the same as an empty read, instead of failing.
				if ((errMsg.indexOf("no fcip tunnels configured")!=-1) || 
					 errMsg.indexOf("could not find the requested tunnel")!=-1 ||
					 errMsg.indexOf("specified tunnel id not found")!=-1 ||
					 errMsg.indexOf("fcip tunnel not active")!=-1 ) {
					return null;
				}
				// The rethrown exception is caught by the outer catch below, logged and wrapped,
				// so callers only ever see DaoException.
				throw oe;
			}
			
			// A null DTO from getObject is treated like the "tunnel absent" messages above: no
			// record, null result, nothing logged.
			if (dto == null) {
				// Tunnel not existing
				return null;
			}
			FCIPTCPStats fcipTCPStats = null;
			// The factory maps the returned DTO's properties onto a domain object; a failure in
			// that mapping is also wrapped by the outer catch.
			fcipTCPStats = FCIPTCPStatsFactory.createFCIPTCPStats(dto);

			return fcipTCPStats;
		} catch (Exception e) {
			logger.error("Failed to get the FCIP TCP stats",
					e);
			throw new DaoException(e);
		}
	}	

	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.fcip.dao.FCIPTCPStatsDao#
	 * createDomainObject(com.obroren.dm.DomainObjectI)
	 */
	public void createDomainObject(DomainObjectI domainObject)
			throws DaoException {
		// When stubbed, create does nothing and reports success.
		if (StubUtil.isStubbed(this.getClass().getName() + "." +
				"createDomainObject")) {
			return;
		}
		// The cast and map building happen before the try, so a domain object of another type
		// escapes as ClassCastException rather than DaoException.
		Map propertyMap = getPropertyMap((FCIPTCPStats) domainObject);
		DTO dto = new DtoImpl(OBROREN_FCIP_TCPSTATS, propertyMap);
		try {
			// createObject receives the key together with every counter value, as built by
			// getPropertyMap.
			DaoFactory.getInstance().getDao(sessionContext,
					ds,
					responseFilter).createObject(dto);
		} catch (Exception e) {
			logger.error("Failed to create FCIP TCP stats domain object",
					e);
			throw new DaoException(e);

		}
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.UpdatableObjectsDao#
	 * updateDomainObject(com.obroren.dm.DomainObjectI)
	 */
	public void updateDomainObject(DomainObjectI domainObject)
			throws DaoException {
		// There is no stub check here, so update always reaches the backend. The cast sits outside
		// the try, so a wrong type escapes unwrapped.
		Map updatePropertyMap =
				getUpdatePropertyMap((FCIPTCPStats) domainObject);
		DTO dto = new DtoImpl(OBROREN_FCIP_TCPSTATS,
				updatePropertyMap);
		try {
			// setObject receives the key plus all counters; the key properties tell the backend
			// which record to overwrite.
			DaoFactory.getInstance().getDao(sessionContext,
					ds,
					responseFilter).setObject(dto);
		} catch (Exception e) {
			logger.error("Failed to update FCIP TCP stats domain object",
					e);
			throw new DaoException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.RemovableObjectsDao#removeDomainObject(com.obroren.dm.DomainObjectI)
	 */
	public void removeDomainObject(DomainObjectI domainObject)
	throws DaoException {
		// When stubbed, remove does nothing and reports success.
		if (StubUtil.isStubbed(this.getClass().getName() + "." +
				"removeDomainObject")) {
			return;
		}
		// A wrong domain object type throws ClassCastException here, outside the try, rather than
		// a DaoException.
		FCIPTCPStats fcipTCPStats = (FCIPTCPStats) domainObject;
		// The key is rebuilt from the domain object's getters with the same helper that get uses,
		// so a record read and then removed is addressed identically.
		Map primaryKeyPropertyMap =
				FCIPTCPStatsDaoImpl.getPrimaryKeyPropertyMap(fcipTCPStats.getSlotNum(),
				fcipTCPStats.getGigEPortNum(),
				fcipTCPStats.getTunnelIndex(),
				fcipTCPStats.getStatsType());
		DTO dto = new DtoImpl(OBROREN_FCIP_TCPSTATS,
				primaryKeyPropertyMap);

		try {
			// deleteObject receives only the four key properties, no counters.
			DaoFactory.getInstance().getDao(sessionContext,
					ds,
					responseFilter).deleteObject(dto);
		} catch (Exception e) {
			logger.error("Failed to remove FCIP TCP stats domain object",
					e);
			throw new DaoException(e);
		}


	}

	/*
	 * Builds a Map of property names to values for the primary key of the FCIP TCP stats
	 */
	private static Map getPrimaryKeyPropertyMap(int slotNum,
			int gigEPortNum,
			int index,
			String statType) {
		// Build Properties Collection and convert this to a Map
		Collection propertyCollection = new ArrayList();
		// Key values are sent as decimal strings; for example slotNum 3 becomes "3" and a negative
		// index -1 becomes "-1".
		propertyCollection.add(new Property("SlotNumber",
				new Integer(slotNum).toString()));
		propertyCollection.add(new Property("GigEPortNumber",
				new Integer(gigEPortNum).toString()));
		propertyCollection.add(new Property("Index",
				new Integer(index).toString()));
		// new String copies the value but throws NullPointerException for a null statType. That
		// happens before any try block, so neither get nor remove wraps it.
		propertyCollection.add(new Property("StatType",
				new String(statType)));
		// The property names here must match those used in the create and update maps, because
		// together they identify the same backend record.
		return Property.convertPropertyCollectionToMap(propertyCollection);
	}

	/* This builds a Map of property names to stats
	 * for updating the stats object
	 */
	private Map getUpdatePropertyMap(FCIPTCPStats stats) {
		// Builds the full record for setObject: the four key properties as strings, followed by
		// every statistic.
		Collection propertyCollection = new ArrayList();

		propertyCollection.add(new Property("SlotNumber",
				new Integer(stats.getSlotNum()).toString()));
		propertyCollection.add(new Property("GigEPortNumber",
				new Integer(stats.getGigEPortNum()).toString()));
		propertyCollection.add(new Property("Index",
				new Integer(stats.getTunnelIndex()).toString()));
		// As in the key helper, a null stats type makes new String throw NullPointerException;
		// this runs before updateDomainObject's try block.
		propertyCollection.add(new Property("StatType",
				new String(stats.getStatsType())));

		// Counters are passed to Property as their numeric values, not turned into strings like
		// the key fields above.
		propertyCollection.add(new Property("OutBytes", stats.getOutBytes()));
		propertyCollection.add(new Property("OutBytes30sAvg", stats.getOutBytes30sAvg()));
		propertyCollection.add(new Property("OutBytesLifeAvg", stats.getOutBytesLifeAvg()));
		propertyCollection.add(new Property("OutPackets", stats.getOutPackets()));
		propertyCollection.add(new Property("OutPackets30sAvg", stats.getOutPackets30sAvg()));
		propertyCollection.add(new Property("OutPacketsLifeAvg", stats.getOutPacketsLifeAvg()));
		propertyCollection.add(new Property("InBytes", stats.getInBytes()));
		propertyCollection.add(new Property("InBytes30sAvg", stats.getInBytes30sAvg()));
		propertyCollection.add(new Property("InBytesLifeAvg", stats.getInBytesLifeAvg()));
		propertyCollection.add(new Property("InPackets", stats.getInPackets()));
		propertyCollection.add(new Property("InPackets30sAvg", stats.getInPackets30sAvg()));
		propertyCollection.add(new Property("InPacketsLifeAvg", stats.getInPacketsLifeAvg()));
		propertyCollection.add(new Property("PacketsLost", stats.getPacketsLost()));
		propertyCollection.add(new Property("PacketsLostRate", stats.getPacketsLostRate()));

		// The double-valued statistics follow, in the same order as the stub branch sets them.
		propertyCollection.add(new Property("KeepAliveIdleConnectionProbeIntv", stats.getKeepAliveIdleConnectionProbeIntv()));
		propertyCollection.add(new Property("KeepAliveSinceLastAct", stats.getKeepAliveSinceLastAct()));
		propertyCollection.add(new Property("KeepAliveTimeout", stats.getKeepAliveTimeout()));
		propertyCollection.add(new Property("RecvrAdvertisedWindow", stats.getRecvrAdvertisedWindow()));
		propertyCollection.add(new Property("RecvrAdvertisedWindowMax", stats.getRecvrAdvertisedWindowMax()));
		propertyCollection.add(new Property("RecvrNegotiatedWindowScale", stats.getRecvrNegotiatedWindowScale()));
		propertyCollection.add(new Property("RecvrQueuedOutofOrderPkts", stats.getRecvrQueuedOutofOrderPkts()));
		propertyCollection.add(new Property("RecvrQueuedPkts", stats.getRecvrQueuedPkts()));
		propertyCollection.add(new Property("RecvrQueuedPktsNxtSeqNo", stats.getRecvrQueuedPktsNxtSeqNo()));
		propertyCollection.add(new Property("SenderCongestionWindow", stats.getSenderCongestionWindow()));
		propertyCollection.add(new Property("SenderDuplicateACKs", stats.getSenderDuplicateACKs()));
		propertyCollection.add(new Property("SenderFastRetransmits", stats.getSenderFastRetransmits()));
		propertyCollection.add(new Property("SenderInFightPackets", stats.getSenderInFightPackets()));
		propertyCollection.add(new Property("SenderMaxReTransmits", stats.getSenderMaxReTransmits()));
		propertyCollection.add(new Property("SenderNegotiatedWindowScale", stats.getSenderNegotiatedWindowScale()));
		propertyCollection.add(new Property("SenderOperationalMode", stats.getSenderOperationalMode()));
		propertyCollection.add(new Property("SenderPeerAdvertisedWindow", stats.getSenderPeerAdvertisedWindow()));
		propertyCollection.add(new Property("SenderQueuedPackages", stats.getSenderQueuedPackages()));
		propertyCollection.add(new Property("SenderQueuedPackagesSeqMax", stats.getSenderQueuedPackagesSeqMax()));
		propertyCollection.add(new Property("SenderQueuedPackagesSeqMin", stats.getSenderQueuedPackagesSeqMin()));
		propertyCollection.add(new Property("SenderQueuedPackagesSeqNxt", stats.getSenderQueuedPackagesSeqNxt()));
		propertyCollection.add(new Property("SenderReTransmits", stats.getSenderReTransmits()));
		propertyCollection.add(new Property("SenderRetransmitTimeout", stats.getSenderRetransmitTimeout()));
		propertyCollection.add(new Property("SenderSlowStartThreshold", stats.getSenderSlowStartThreshold()));
		propertyCollection.add(new Property("SenderSmothedRoundTrip", stats.getSenderSmothedRoundTrip()));
		propertyCollection.add(new Property("SenderUnAcknowledged", stats.getSenderUnAcknowledged()));
		propertyCollection.add(new Property("SenderUnAcknowledgedSeqNo", stats.getSenderUnAcknowledgedSeqNo()));
		propertyCollection.add(new Property("SenderVariance", stats.getSenderVariance()));
		propertyCollection.add(new Property("SendMSS", stats.getSendMSS()));
		propertyCollection.add(new Property("PacketsLostRate", stats.getPacketsLostRate()));

		// Convert the Properties Collection to a Map
		return Property.convertPropertyCollectionToMap(propertyCollection);
	}

	/*
	 * This builds a Map of property names to stats
	 * for creating the stats object
	 */
	private Map getPropertyMap(FCIPTCPStats stats) {
		// Same layout as the update map, used by createDomainObject; the two must list the same
		// names for a created record to be updatable field by field.
		Collection propertyCollection = new ArrayList();

		propertyCollection.add(new Property("SlotNumber",
				new Integer(stats.getSlotNum()).toString()));
		propertyCollection.add(new Property("GigEPortNumber",
				new Integer(stats.getGigEPortNum()).toString()));
		propertyCollection.add(new Property("Index",
				new Integer(stats.getTunnelIndex()).toString()));
		// Unlike the update map and the key helper, the stats type is passed as-is, so a null type
		// is not dereferenced here.
		propertyCollection.add(new Property("StatType",
				stats.getStatsType()));

		// Long counters are passed as numeric values, in the same order as in the update map.
		propertyCollection.add(new Property("OutBytes", stats.getOutBytes()));
		propertyCollection.add(new Property("OutBytes30sAvg", stats.getOutBytes30sAvg()));
		propertyCollection.add(new Property("OutBytesLifeAvg", stats.getOutBytesLifeAvg()));
		propertyCollection.add(new Property("OutPackets", stats.getOutPackets()));
		propertyCollection.add(new Property("OutPackets30sAvg", stats.getOutPackets30sAvg()));
		propertyCollection.add(new Property("OutPacketsLifeAvg", stats.getOutPacketsLifeAvg()));
		propertyCollection.add(new Property("InBytes", stats.getInBytes()));
		propertyCollection.add(new Property("InBytes30sAvg", stats.getInBytes30sAvg()));
		propertyCollection.add(new Property("InBytesLifeAvg", stats.getInBytesLifeAvg()));
		propertyCollection.add(new Property("InPackets", stats.getInPackets()));
		propertyCollection.add(new Property("InPackets30sAvg", stats.getInPackets30sAvg()));
		propertyCollection.add(new Property("InPacketsLifeAvg", stats.getInPacketsLifeAvg()));
		propertyCollection.add(new Property("PacketsLost", stats.getPacketsLost()));
		propertyCollection.add(new Property("PacketsLostRate", stats.getPacketsLostRate()));

		// Double-valued statistics, matching the names in the update map so that create and update
		// write the same fields.
		propertyCollection.add(new Property("KeepAliveIdleConnectionProbeIntv", stats.getKeepAliveIdleConnectionProbeIntv()));
		propertyCollection.add(new Property("KeepAliveSinceLastAct", stats.getKeepAliveSinceLastAct()));
		propertyCollection.add(new Property("KeepAliveTimeout", stats.getKeepAliveTimeout()));
		propertyCollection.add(new Property("RecvrAdvertisedWindow", stats.getRecvrAdvertisedWindow()));
		propertyCollection.add(new Property("RecvrAdvertisedWindowMax", stats.getRecvrAdvertisedWindowMax()));
		propertyCollection.add(new Property("RecvrNegotiatedWindowScale", stats.getRecvrNegotiatedWindowScale()));
		propertyCollection.add(new Property("RecvrQueuedOutofOrderPkts", stats.getRecvrQueuedOutofOrderPkts()));
		propertyCollection.add(new Property("RecvrQueuedPkts", stats.getRecvrQueuedPkts()));
		propertyCollection.add(new Property("RecvrQueuedPktsNxtSeqNo", stats.getRecvrQueuedPktsNxtSeqNo()));
		propertyCollection.add(new Property("SenderCongestionWindow", stats.getSenderCongestionWindow()));
		propertyCollection.add(new Property("SenderDuplicateACKs", stats.getSenderDuplicateACKs()));
		propertyCollection.add(new Property("SenderFastRetransmits", stats.getSenderFastRetransmits()));
		propertyCollection.add(new Property("SenderInFightPackets", stats.getSenderInFightPackets()));
		propertyCollection.add(new Property("SenderMaxReTransmits", stats.getSenderMaxReTransmits()));
		propertyCollection.add(new Property("SenderNegotiatedWindowScale", stats.getSenderNegotiatedWindowScale()));
		propertyCollection.add(new Property("SenderOperationalMode", stats.getSenderOperationalMode()));
		propertyCollection.add(new Property("SenderPeerAdvertisedWindow", stats.getSenderPeerAdvertisedWindow()));
		propertyCollection.add(new Property("SenderQueuedPackages", stats.getSenderQueuedPackages()));
		propertyCollection.add(new Property("SenderQueuedPackagesSeqMax", stats.getSenderQueuedPackagesSeqMax()));
		propertyCollection.add(new Property("SenderQueuedPackagesSeqMin", stats.getSenderQueuedPackagesSeqMin()));
		propertyCollection.add(new Property("SenderQueuedPackagesSeqNxt", stats.getSenderQueuedPackagesSeqNxt()));
		propertyCollection.add(new Property("SenderReTransmits", stats.getSenderReTransmits()));
		propertyCollection.add(new Property("SenderRetransmitTimeout", stats.getSenderRetransmitTimeout()));
		propertyCollection.add(new Property("SenderSlowStartThreshold", stats.getSenderSlowStartThreshold()));
		propertyCollection.add(new Property("SenderSmothedRoundTrip", stats.getSenderSmothedRoundTrip()));
		propertyCollection.add(new Property("SenderUnAcknowledged", stats.getSenderUnAcknowledged()));
		propertyCollection.add(new Property("SenderUnAcknowledgedSeqNo", stats.getSenderUnAcknowledgedSeqNo()));
		propertyCollection.add(new Property("SenderVariance", stats.getSenderVariance()));
		propertyCollection.add(new Property("SendMSS", stats.getSendMSS()));
		propertyCollection.add(new Property("PacketsLostRate", stats.getPacketsLostRate()));

		// Convert the Properties Collection to a Map
		return Property.convertPropertyCollectionToMap(propertyCollection);
	}
}
