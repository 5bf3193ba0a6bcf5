/*
 * Fetches the traffic and error counters of one GigE port from a data source and turns them into a
 * GigEStatistics object. getGigEStatistics builds a request keyed by slot and port number and
 * sends it to a DAO obtained from DaoFactory for the "Obroren_GigEStats" object. fetchGigEStats
 * then parses each named string property of the reply into a long counter. The session context,
 * data source and response filter given to the constructor are passed to every DAO obtained, so
 * one instance serves all queries for that session.
 */
package com.obroren.dm.ip;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;

public class GigEStatisticsDao {

	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

	public GigEStatisticsDao(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * Returns null without any query when the port is null. Otherwise a new DAO is obtained on
	 * each call, and any exception from the lookup or from parsing a counter reaches the caller.
	 */
	public GigEStatistics getGigEStatistics(GigEPort aGigEPort)
			throws Exception {

		GigEStatistics gigEStats = null;

		if (aGigEPort != null) {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);
			// Entries are keyed by property name, so the request carries exactly two entries,
			// "Slot" and "GigEPort", each mapped to its Property.
			HashMap aMap = new HashMap();

			// The statistics are looked up by slot number and port number.
			Property slotNumberProp = new Property(
					"Slot", String
							.valueOf(aGigEPort.getSlot().getSlotNumber()));

			// The port number is sent as text, like the slot number; for slot 3, port 1 the
			// request holds "3" and "1".
			Property portNumProp = new Property(
					"GigEPort", String
							.valueOf(aGigEPort.getPortNumber()));

			aMap.put(slotNumberProp.getName(), slotNumberProp);
			aMap.put(portNumProp.getName(), portNumProp);

			// Despite its name, the returned DTO holds the counters for the requested port as
			// string properties, not a port.
			DTO gigEPort = dao
					.getObject(new DtoImpl(
							"Obroren_GigEStats", aMap));

			gigEStats = fetchGigEStats(gigEPort, aGigEPort);
		}

		return (gigEStats);

	}

	/**
	 * Every counter goes through Long.parseLong, so a property whose value is null or not a
	 * decimal integer throws NumberFormatException. That ends the whole fetch with no partial
	 * object. A long is used because counts such as "4294967296" bytes exceed the int range.
	 */
	private GigEStatistics fetchGigEStats(DTO gigEStats, GigEPort aGigEPort)
			throws Exception {

		// The statistics object is tied to the port first, then filled one counter at a time in
		// the order below.
		GigEStatistics thisGigEStats = new GigEStatistics(aGigEPort);

		thisGigEStats.setBroadcastFramesReceived(Long.parseLong(gigEStats
				.getPropertyStringValue("BroadcastFramesReceived")));

		thisGigEStats.setBroadcastFramesTransmitted(Long.parseLong(gigEStats
				.getPropertyStringValue("BroadcastFramesTransmitted")));

		thisGigEStats.setBytesReceived(Long.parseLong(gigEStats
				.getPropertyStringValue("BytesReceived")));

		thisGigEStats.setBytesTransmitted(Long.parseLong(gigEStats
				.getPropertyStringValue("BytesTransmitted")));

		thisGigEStats.setCarrierLossErr(Long.parseLong(gigEStats
				.getPropertyStringValue("CarrierLossErr")));

		thisGigEStats.setErrorAbort(Long.parseLong(gigEStats
				.getPropertyStringValue("ErrorAbort")));

		thisGigEStats.setErrorCollition(Long.parseLong(gigEStats
				.getPropertyStringValue("ErrorCollition")));

		thisGigEStats.setErrorCrc(Long.parseLong(gigEStats
				.getPropertyStringValue("ErrorCrc")));

		thisGigEStats.setErrorDribbling(Long.parseLong(gigEStats
				.getPropertyStringValue("ErrorDribbling")));

		thisGigEStats.setErrorFifoOverflow(Long.parseLong(gigEStats
				.getPropertyStringValue("ErrorFifoOverflow")));

		thisGigEStats.setErrorJabber(Long.parseLong(gigEStats
				.getPropertyStringValue("ErrorJabber")));

		thisGigEStats.setErrorLength(Long.parseLong(gigEStats
				.getPropertyStringValue("ErrorLength")));

		thisGigEStats.setErrorOverrun(Long.parseLong(gigEStats
				.getPropertyStringValue("ErrorOverrun")));

		thisGigEStats.setErrorRunt(Long.parseLong(gigEStats
				.getPropertyStringValue("ErrorRunt")));

		thisGigEStats.setFramesReceived(Long.parseLong(gigEStats
				.getPropertyStringValue("FramesReceived")));

		thisGigEStats.setFramesTransmitted(Long.parseLong(gigEStats
				.getPropertyStringValue("FramesTransmitted")));

		thisGigEStats.setMulticastFramesReceived(Long.parseLong(gigEStats
				.getPropertyStringValue("MulticastFramesReceived")));

		thisGigEStats.setMulticastFramesTransmitted(Long.parseLong(gigEStats
				.getPropertyStringValue("MulticastFramesTransmitted")));

		thisGigEStats.setPauseFramesReceived(Long.parseLong(gigEStats
				.getPropertyStringValue("PauseFramesReceived")));

		thisGigEStats.setPauseFramesTransmitted(Long.parseLong(gigEStats
				.getPropertyStringValue("PauseFramesTransmitted")));

		thisGigEStats.setUnicastFramesReceived(Long.parseLong(gigEStats
				.getPropertyStringValue("UnicastFramesReceived")));

		thisGigEStats.setUnicastFramesTransmitted(Long.parseLong(gigEStats
				.getPropertyStringValue("UnicastFramesTransmitted")));

		thisGigEStats.setVLANFramesReceived(Long.parseLong(gigEStats
				.getPropertyStringValue("VLANFramesReceived")));

		thisGigEStats.setVLANFramesTransmitted(Long.parseLong(gigEStats
				.getPropertyStringValue("VLANFramesTransmitted")));

		thisGigEStats.setIPErrorCrc(Long.parseLong(gigEStats
				.getPropertyStringValue("IPErrorCrc")));

		thisGigEStats.setIPErrorHeaderChecksum(Long.parseLong(gigEStats
				.getPropertyStringValue("IPErrorHeaderChecksum")));

		thisGigEStats.setIPErrorTCPChecksum(Long.parseLong(gigEStats
				.getPropertyStringValue("IPErrorTCPChecksum")));

		return (thisGigEStats);

	}
}
