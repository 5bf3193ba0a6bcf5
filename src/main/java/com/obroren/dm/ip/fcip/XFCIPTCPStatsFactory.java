/*
 * Builds FCIP TCP statistics objects from DTOs and holds one shared DAO. The single instance is
 * created when the class is initialised. Its constructor builds an XFCIPTCPStatsDaoImpl from the
 * session context and session URL that SessionInfo returns at that moment, so both must be
 * available before anything first touches this class. createXFCIPTCPStats is static and uses
 * neither the instance nor the DAO. It requires four properties up front for the constructor, then
 * parses the rest inside one try block that turns any failure into a DataException.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.dao.XFCIPTCPStatsDao;
import com.obroren.dm.ip.fcip.dao.XFCIPTCPStatsDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Factory class for constructing FCIP TCP statistics domain objects,
 * without knowing what the concrete implementation class is.
 *
 */
public class XFCIPTCPStatsFactory {

    private static Logger logger = WTLoggerFactory.getLogger(XFCIPTCPStatsFactory.class);
    /**
     * Eager singleton, created during class initialisation before getInstance is ever called; if
     * the constructor throws, the class fails to initialise with an ExceptionInInitializerError.
     */
    private static XFCIPTCPStatsFactory instance = new XFCIPTCPStatsFactory();
    /**
     * Assigned only in the constructor, so every caller of getInstance shares this one DAO.
     */
    private XFCIPTCPStatsDao xFcipTcpStatsDao;

    /**
     * Private, so the eager static instance is the only one ever built.
     */
    private XFCIPTCPStatsFactory() {
        xFcipTcpStatsDao = new XFCIPTCPStatsDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    public static XFCIPTCPStatsFactory getInstance() {
        return instance;
    }

    /**
     * Gets the x fcip tcp stats dao.
     * 
     * @return the x fcip tcp stats dao
     */
    public XFCIPTCPStatsDao getXFcipTunnelStatsDao() {
        // Returns the XFCIPTCPStatsDao built in the constructor, the same object on every call.
        return xFcipTcpStatsDao;
    }

    /**
     * Creates the FCIP TCP statistics domain object.
     * 
     * @param dto
     *            the FCIP TCP statistics dto
     * @return the FCIP TCP statistics
     * @throws DataException
     *             if an attribute is missing or not numeric
     */
    public static XFCIPTCPStats createXFCIPTCPStats(DTO dto) throws DataException {
        // A null DTO is rejected with IllegalArgumentException, which is unchecked and is not a
        // DataException.
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }

        Property p;
        // Each of the next four properties is looked up, checked and parsed in turn; the first
        // absent one throws MissingAttributeException with its name, and no later property is
        // examined.
        p = dto.getProperty("SlotNumber");
        if (p == null) {
            throw new MissingAttributeException("SlotNumber");
        }
        // The value is cast to String and parsed with new Integer. A non-String value throws
        // ClassCastException and text such as "1a" throws NumberFormatException; both escape
        // unwrapped because this code runs before the try block.
        String attrVal = (String) p.getValue();
        int slotNumber = new Integer(attrVal);

        p = dto.getProperty("VEPortNumber");
        if (p == null) {
            throw new MissingAttributeException("VEPortNumber");
        }
        attrVal = (String) p.getValue();
        int VePort = new Integer(attrVal);

        p = dto.getProperty("CircuitIndex");
        if (p == null) {
            throw new MissingAttributeException("CircuitIndex");
        }
        attrVal = (String) p.getValue();
        int circuitIndex = new Integer(attrVal);

        p = dto.getProperty("TCPPriority");
        if (p == null) {
            throw new MissingAttributeException("TCPPriority");
        }
        attrVal = (String) p.getValue();
        int tcpPriority = new Integer(attrVal);
        // Create the stats object
        XFCIPTCPStatsImpl stats = new XFCIPTCPStatsImpl(slotNumber, VePort, circuitIndex, tcpPriority);

        // Set all the other attributes of the stats object
        try {
            // The three identity values are set again through getPropertyStringValue for the same
            // keys. For a DTO whose SlotNumber is "3", the constructor and this setter both store
            // 3.
            stats.setSlotNumber(Integer.parseInt(dto.getPropertyStringValue("SlotNumber")));
            stats.setVEPortNumber(Integer.parseInt(dto.getPropertyStringValue("VEPortNumber")));
            stats.setCircuitIndex(Integer.parseInt(dto.getPropertyStringValue("CircuitIndex"))); 
            
            // Every remaining property is parsed in this fixed order. The first missing or
            // unparsable value throws, and the catch below logs it and rethrows it as a
            // DataException.
            stats.setTCPConnNumber(Integer.parseInt(dto.getPropertyStringValue("TCPConnNumber"))); 
            stats.setTCPInstance(Integer.parseInt(dto.getPropertyStringValue("TCPInstance"))); 
            // Each key string here must match the DTO property name exactly. A wrong key shows up
            // as a thrown DataException.
            stats.setTCPPriority(Integer.parseInt(dto.getPropertyStringValue("TCPPriority")));	
            // Int fields go through Integer.parseInt: "12" gives 12, while "12.5", "" or a value
            // above 2147483647 throws NumberFormatException.
            stats.setTCPFlags(Integer.parseInt(dto.getPropertyStringValue("TCPFlags"))); 		
            stats.setFirstReq(Integer.parseInt(dto.getPropertyStringValue("FirstReq"))); 		
            stats.setFinalRsp(Integer.parseInt(dto.getPropertyStringValue("FinalRsp"))); 		
            stats.setRecvRsp(Integer.parseInt(dto.getPropertyStringValue("RecvRsp"))); 		
            stats.setTotalRsp(Integer.parseInt(dto.getPropertyStringValue("TotalRsp"))); 		
            // TCPDur and every property after it except the two ports use Long.parseLong. For
            // example, "5000000000" parses here, while the same text in an int field such as
            // TCPFlags throws.
            stats.setTCPDur(Long.parseLong(dto.getPropertyStringValue("TCPDur"))); 		
            stats.setTCPLocalPort(Integer.parseInt(dto.getPropertyStringValue("TCPLocalPort"))); 	
            stats.setTCPRemotePort(Integer.parseInt(dto.getPropertyStringValue("TCPRemotePort"))); 	
            stats.setTCPMSS(Long.parseLong(dto.getPropertyStringValue("TCPMSS"))); 			
            stats.setARLMin(Long.parseLong(dto.getPropertyStringValue("ARLMin"))); 			
            stats.setARLMax(Long.parseLong(dto.getPropertyStringValue("ARLMax")));           
            stats.setARLCur(Long.parseLong(dto.getPropertyStringValue("ARLCur"))); 			
            stats.setARLSoft(Long.parseLong(dto.getPropertyStringValue("ARLSoft"))); 			
            stats.setOutBytes(Long.parseLong(dto.getPropertyStringValue("OutBytes"))); 		
            stats.setOutPackets(Long.parseLong(dto.getPropertyStringValue("OutPackets"))); 		
            stats.setSenderRoundTripTime(Long.parseLong(dto.getPropertyStringValue("SenderRoundTripTime"))); 	
            stats.setSenderRoundTripTimeHigh(Long.parseLong(dto.getPropertyStringValue("SenderRoundTripTimeHigh")));
            stats.setSenderVariance(Long.parseLong(dto.getPropertyStringValue("SenderVariance"))); 	 
            stats.setSenderVarianceHigh(Long.parseLong(dto.getPropertyStringValue("SenderVarianceHigh"))); 	
            stats.setSenderWindowSize(Long.parseLong(dto.getPropertyStringValue("SenderWindowSize"))); 	 
            stats.setSenderWindowScaling(Long.parseLong(dto.getPropertyStringValue("SenderWindowScaling"))); 
            stats.setSenderSlowStartThreshold(Long.parseLong(dto.getPropertyStringValue("SenderSlowStartThreshold"))); 
            stats.setSenderCongestionWindow(Long.parseLong(dto.getPropertyStringValue("SenderCongestionWindow"))); 
            stats.setSenderOperationalMode(Long.parseLong(dto.getPropertyStringValue("SenderOperationalMode"))); 
            stats.setSenderQueuedPackagesSeqNxt(Long.parseLong(dto.getPropertyStringValue("SenderQueuedPackagesSeqNxt"))); 
            stats.setSenderQueuedPackagesSeqMin(Long.parseLong(dto.getPropertyStringValue("SenderQueuedPackagesSeqMin"))); 
            stats.setSenderQueuedPackagesSeqMax(Long.parseLong(dto.getPropertyStringValue("SenderQueuedPackagesSeqMax"))); 
            stats.setSenderInFightPackets(Long.parseLong(dto.getPropertyStringValue("SenderInFightPackets"))); 
            stats.setSenderUnAcknowledgedSeqNo(Long.parseLong(dto.getPropertyStringValue("SenderUnAcknowledgedSeqNo"))); 
            stats.setSenderRetransmitTimeout(Long.parseLong(dto.getPropertyStringValue("SenderRetransmitTimeout"))); 
            stats.setSenderReTransmits(Long.parseLong(dto.getPropertyStringValue("SenderReTransmits"))); 
            stats.setSenderMaxReTransmits(Long.parseLong(dto.getPropertyStringValue("SenderMaxReTransmits"))); 
            stats.setSenderFastRetransmits(Long.parseLong(dto.getPropertyStringValue("SenderFastRetransmits"))); 
            stats.setSenderMaxFastRetransmits(Long.parseLong(dto.getPropertyStringValue("SenderMaxFastRetransmits"))); 
            stats.setSenderSlowRetransmits(Long.parseLong(dto.getPropertyStringValue("SenderSlowRetransmits"))); 
            stats.setSenderDuplicateACKs(Long.parseLong(dto.getPropertyStringValue("SenderDuplicateACKs"))); 
            stats.setInBytes(Long.parseLong(dto.getPropertyStringValue("InBytes"))); 
            stats.setInPackets(Long.parseLong(dto.getPropertyStringValue("InPackets"))); 
            stats.setRecvrAdvertisedWindow(Long.parseLong(dto.getPropertyStringValue("RecvrAdvertisedWindow"))); 
            stats.setRecvrAdvertisedWindowMax(Long.parseLong(dto.getPropertyStringValue("RecvrAdvertisedWindowMax"))); 
            stats.setRecvrNegotiatedWindowScale(Long.parseLong(dto.getPropertyStringValue("RecvrNegotiatedWindowScale"))); 
            stats.setRecvrQueuedPkts(Long.parseLong(dto.getPropertyStringValue("RecvrQueuedPkts"))); 
            stats.setRecvrQueuedPktsNxtSeqNo(Long.parseLong(dto.getPropertyStringValue("RecvrQueuedPktsNxtSeqNo"))); 
            stats.setRecvrQueuedPktsMinSeqNo(Long.parseLong(dto.getPropertyStringValue("RecvrQueuedPktsMinSeqNo"))); 
            stats.setRecvrQueuedPktsMaxSeqNo(Long.parseLong(dto.getPropertyStringValue("RecvrQueuedPktsMaxSeqNo"))); 
            stats.setRecvrQueuedOutofOrderPkts(Long.parseLong(dto.getPropertyStringValue("RecvrQueuedOutofOrderPkts"))); 
            stats.setRecvrQueuedOutofOrderPktsTotal(Long.parseLong(dto.getPropertyStringValue("RecvrQueuedOutofOrderPktsTotal"))); 
            stats.setRecvrQueuedOutofOrderPktsMax(Long.parseLong(dto.getPropertyStringValue("RecvrQueuedOutofOrderPktsMax"))); 
            stats.setKeepAliveTimeout(Long.parseLong(dto.getPropertyStringValue("KeepAliveTimeout"))); 
            stats.setKeepAliveIdleConnectionProbeIntv(Long.parseLong(dto.getPropertyStringValue("KeepAliveIdleConnectionProbeIntv"))); 
            // Last property parsed, so reaching the return below means every property parsed.
            stats.setKeepAliveSinceLastAct(Long.parseLong(dto.getPropertyStringValue("KeepAliveSinceLastAct"))); 
        } catch (Exception e) {
            // The failure is logged and thrown, so no partly filled object is returned.
            logger.error("Error Occurred:", e, new Object[0]);
            // The caught exception is passed to the new DataException. Because the catch takes
            // every Exception, a DataException raised inside the try is wrapped in a new one as
            // well.
            throw new DataException(e);
        }
        // The returned object has every property set except the tunnel index, which this method
        // never touches.
        return stats;
    }
}
