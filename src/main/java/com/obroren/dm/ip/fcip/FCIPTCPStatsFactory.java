/*
 * Turns a DTO's string properties into a filled FCIPTCPStats object, and gives callers one shared
 * DAO through a singleton. The singleton and its DAO are made while the class initializes, so
 * getInstance needs no prior setup call. createFCIPTCPStats is static and does not touch the
 * instance or its DAO. It first reads four identity attributes, each with a presence check, and
 * uses them to build an FCIPTCPStatsImpl. It then sets the byte and packet counters as longs and
 * the TCP window, queue and timer values as doubles, and keeps no state between calls.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.dao.FCIPTCPStatsDao;
import com.obroren.dm.ip.fcip.dao.FCIPTCPStatsDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Singleton that holds one DAO and builds TCP stats objects from DTO property sets.
 */
public class FCIPTCPStatsFactory {
	
	private static Logger logger = WTLoggerFactory.getLogger(FCIPTCPStatsFactory.class);
	/**
	 * Eager creation relies on the JVM running class initialization once and thread-safely, so
	 * concurrent first calls to getInstance get the same object without locking.
	 */
	private static FCIPTCPStatsFactory m_instance = new FCIPTCPStatsFactory();
	
	/**
	 * The DAO is built once when the class loads, from whatever session context and URL exist at
	 * that moment; later session changes do not reach it.
	 */
	private FCIPTCPStatsDao m_FCIPTCPStatsDao = new FCIPTCPStatsDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(
			SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	
	/**
	 * Being private, the constructor leaves m_instance as the only object of this class.
	 */
	private FCIPTCPStatsFactory(){}
	
	public static FCIPTCPStatsFactory getInstance(){
		return m_instance;
	}
	
	/**
	 * Every caller receives the same DAO object, so any state it holds is shared by all of them.
	 */
	public FCIPTCPStatsDao getFCIPTCPStatsDao(){
		return m_FCIPTCPStatsDao;
	}
	
	/**
	 * SlotNumber, GigEPortNumber, Index and StatType must be present, or MissingAttributeException
	 * is thrown. A null DTO throws IllegalArgumentException.
	 */
	public static FCIPTCPStats createFCIPTCPStats(DTO dto) throws DataException{
		// This check comes before any property read, so a null DTO fails with a plain argument
		// error rather than a NullPointerException partway through.
		if(dto == null){
			throw new IllegalArgumentException("null dto");
		}
		Property prop = dto.getProperty("SlotNumber");
		// value is reused for all four identity reads and holds the most recently read string.
		String value;
		if(prop == null){
			throw new MissingAttributeException("SlotNumber");
		}else{
			// The cast assumes the property holds a String. Any other value type throws
			// ClassCastException instead of a DataException.
			value = (String)prop.getValue();
		}
		// The value must be a decimal integer string, otherwise NumberFormatException escapes,
		// which is not a DataException.
		int slotNumber = Integer.valueOf(value).intValue();
		
		prop = dto.getProperty("GigEPortNumber");
		if(prop == null){
			throw new MissingAttributeException("GigEPortNumber");
		}else{
			value = (String)prop.getValue();
		}
		// Integer.valueOf does not trim, so "3" gives 3 but " 3" throws NumberFormatException.
		// Signed values such as "-1" are accepted.
		int gigEPortNumber = Integer.valueOf(value).intValue();
		
		prop = dto.getProperty("Index");
		if(prop == null){
			throw new MissingAttributeException("Index");
		}else{
			value = (String)prop.getValue();
		}
		// Same parsing rule as the slot and port numbers. No range check is applied, so a negative
		// index passes.
		int index = Integer.valueOf(value).intValue();
		
		prop = dto.getProperty("StatType");
		if(prop == null){
			throw new MissingAttributeException("StatType");
		}else{
			value = (String)prop.getValue();
		}
		// StatType is kept as the raw string with no parsing or validation, so any text reaches
		// the constructor unchanged.
		String statsType = value;
		
		// The three numbers and the type go to the constructor in this fixed order. All counters
		// are set afterwards through setters.
		FCIPTCPStatsImpl aTCPStats = new FCIPTCPStatsImpl(slotNumber,  gigEPortNumber,  index, statsType);
		
		// The numeric counters are read without a presence check. A missing or non-numeric value
		// fails in Long.parseLong or Double.parseDouble with an unchecked exception, and the
		// partially filled object is thrown away.
		aTCPStats.setInBytes(Long.parseLong(dto.getPropertyStringValue("InBytes")));
		// Long.parseLong takes an optional sign and digits only. "42" gives 42, while "42.0" or
		// "9223372036854775808", which is one past Long.MAX_VALUE, throws NumberFormatException.
		aTCPStats.setInBytes30sAvg(Long.parseLong(dto.getPropertyStringValue("InBytes30sAvg")));
		aTCPStats.setInBytesLifeAvg(Long.parseLong(dto.getPropertyStringValue("InBytesLifeAvg")));
		aTCPStats.setInPackets(Long.parseLong(dto.getPropertyStringValue("InPackets")));
		aTCPStats.setInPackets30sAvg(Long.parseLong(dto.getPropertyStringValue("InPackets30sAvg")));
		aTCPStats.setInPacketsLifeAvg(Long.parseLong(dto.getPropertyStringValue("InPacketsLifeAvg")));
		aTCPStats.setOutBytes(Long.parseLong(dto.getPropertyStringValue("OutBytes")));
		aTCPStats.setOutBytes30sAvg(Long.parseLong(dto.getPropertyStringValue("OutBytes30sAvg")));
		aTCPStats.setOutBytesLifeAvg(Long.parseLong(dto.getPropertyStringValue("OutBytesLifeAvg")));
		aTCPStats.setOutPackets(Long.parseLong(dto.getPropertyStringValue("OutPackets")));
		aTCPStats.setOutPackets30sAvg(Long.parseLong(dto.getPropertyStringValue("OutPackets30sAvg")));
		aTCPStats.setOutPacketsLifeAvg(Long.parseLong(dto.getPropertyStringValue("OutPacketsLifeAvg")));
		// PacketsLostRate must be a whole number here, because Long.parseLong rejects a value such
		// as "0.5".
		aTCPStats.setPacketsLost(Long.parseLong(dto.getPropertyStringValue("PacketsLost")));
		aTCPStats.setPacketsLostRate(Long.parseLong(dto.getPropertyStringValue("PacketsLostRate")));

		// Double.parseDouble trims surrounding whitespace and accepts forms such as "1.5", "1e3"
		// (giving 1000.0), "NaN" and "Infinity". These fields are therefore more lenient than the
		// long counters above.
		aTCPStats.setKeepAliveIdleConnectionProbeIntv(Double.parseDouble((dto.getPropertyStringValue("KeepAliveIdleConnectionProbeIntv"))));
		aTCPStats.setKeepAliveSinceLastAct(Double.parseDouble((dto.getPropertyStringValue("KeepAliveSinceLastAct"))));
		aTCPStats.setKeepAliveTimeout(Double.parseDouble((dto.getPropertyStringValue("KeepAliveTimeout"))));
		aTCPStats.setRecvrAdvertisedWindow(Double.parseDouble((dto.getPropertyStringValue("RecvrAdvertisedWindow"))));
		aTCPStats.setRecvrAdvertisedWindowMax(Double.parseDouble((dto.getPropertyStringValue("RecvrAdvertisedWindowMax"))));
		aTCPStats.setRecvrNegotiatedWindowScale(Double.parseDouble((dto.getPropertyStringValue("RecvrNegotiatedWindowScale"))));
		aTCPStats.setRecvrQueuedOutofOrderPkts(Double.parseDouble((dto.getPropertyStringValue("RecvrQueuedOutofOrderPkts"))));
		aTCPStats.setRecvrQueuedPkts(Double.parseDouble((dto.getPropertyStringValue("RecvrQueuedPkts"))));
		aTCPStats.setRecvrQueuedPktsNxtSeqNo(Double.parseDouble((dto.getPropertyStringValue("RecvrQueuedPktsNxtSeqNo"))));
		aTCPStats.setSenderCongestionWindow(Double.parseDouble((dto.getPropertyStringValue("SenderCongestionWindow"))));
		aTCPStats.setSenderDuplicateACKs(Double.parseDouble((dto.getPropertyStringValue("SenderDuplicateACKs"))));
		aTCPStats.setSenderFastRetransmits(Double.parseDouble((dto.getPropertyStringValue("SenderFastRetransmits"))));
		aTCPStats.setSenderInFightPackets(Double.parseDouble((dto.getPropertyStringValue("SenderInFightPackets"))));
		aTCPStats.setSenderMaxReTransmits(Double.parseDouble((dto.getPropertyStringValue("SenderMaxReTransmits"))));
		aTCPStats.setSenderNegotiatedWindowScale(Double.parseDouble((dto.getPropertyStringValue("SenderNegotiatedWindowScale"))));
		// The operational mode is also parsed as a double, so a text mode value would throw
		// NumberFormatException.
		aTCPStats.setSenderOperationalMode(Double.parseDouble((dto.getPropertyStringValue("SenderOperationalMode"))));
		aTCPStats.setSenderPeerAdvertisedWindow(Double.parseDouble((dto.getPropertyStringValue("SenderPeerAdvertisedWindow"))));
		aTCPStats.setSenderQueuedPackages(Double.parseDouble((dto.getPropertyStringValue("SenderQueuedPackages"))));
		aTCPStats.setSenderQueuedPackagesSeqMax(Double.parseDouble((dto.getPropertyStringValue("SenderQueuedPackagesSeqMax"))));
		aTCPStats.setSenderQueuedPackagesSeqMin(Double.parseDouble((dto.getPropertyStringValue("SenderQueuedPackagesSeqMin"))));
		aTCPStats.setSenderQueuedPackagesSeqNxt(Double.parseDouble((dto.getPropertyStringValue("SenderQueuedPackagesSeqNxt"))));
		aTCPStats.setSenderReTransmits(Double.parseDouble((dto.getPropertyStringValue("SenderReTransmits"))));
		aTCPStats.setSenderRetransmitTimeout(Double.parseDouble((dto.getPropertyStringValue("SenderRetransmitTimeout"))));
		aTCPStats.setSenderSlowStartThreshold(Double.parseDouble((dto.getPropertyStringValue("SenderSlowStartThreshold"))));
		aTCPStats.setSenderSmothedRoundTrip(Double.parseDouble((dto.getPropertyStringValue("SenderSmothedRoundTrip"))));
		aTCPStats.setSenderUnAcknowledged(Double.parseDouble((dto.getPropertyStringValue("SenderUnAcknowledged"))));
		aTCPStats.setSenderUnAcknowledgedSeqNo(Double.parseDouble((dto.getPropertyStringValue("SenderUnAcknowledgedSeqNo"))));
		aTCPStats.setSenderVariance(Double.parseDouble((dto.getPropertyStringValue("SenderVariance"))));
		aTCPStats.setSendMSS(Double.parseDouble((dto.getPropertyStringValue("SendMSS"))));

		// The object is returned as the FCIPTCPStats interface only after every setter above has
		// succeeded.
		return aTCPStats;
	}
}
