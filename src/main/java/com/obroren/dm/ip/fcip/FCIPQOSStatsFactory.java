/*
 * Builds FCIPQOSStats objects from DTOs and hands out one shared DAO. A single factory instance is
 * created when the class loads, and its constructor binds the DAO to the session context and URL
 * that SessionInfo holds at that moment. createFCIPQOSStats is static and never touches that
 * instance: it requires slot, GigE port and tunnel index, builds an FCIPQOSStatsImpl from them,
 * then sets six byte counters and calls setCompressedRatio last.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.dao.FCIPQOSStatsDao;
import com.obroren.dm.ip.fcip.dao.FCIPQOSStatsDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * The factory class used to create FCIPQOSStats objects
 */

public class FCIPQOSStatsFactory
{
	private static Logger logger = WTLoggerFactory.getLogger(FCIPQOSStatsFactory.class);
	/**
	 * Created in the static initialiser, so every getInstance call returns this one object and its
	 * DAO. SessionInfo is read once, at class load, not on each call.
	 */
	private static FCIPQOSStatsFactory m_instance = new FCIPQOSStatsFactory();
	private FCIPQOSStatsDao m_FCIPQOSStatsDao;
	
	private FCIPQOSStatsFactory() {
		
		//Injection for DAO and data source
		
		m_FCIPQOSStatsDao = new FCIPQOSStatsDaoImpl(SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

	/**
     * Gets the instance of the class.
     */
	public static FCIPQOSStatsFactory getInstance() {
		return m_instance;
	}

	/**
     * Gets the FCIPQOSStatsDao.
     * 
     * @return returns the FCIPQOSStatsDao
     */
	public FCIPQOSStatsDao getFCIPQOSStatsDao() {
		return m_FCIPQOSStatsDao;
	}

	/**
	 * Factory method for creating FCIPQOSStats from DTO object
	 * 
	 * @param dto
	 *            DTO object to convert to FCIPQOSStats
	 * @return FCIPQOSStats
	 */
	public static FCIPQOSStats createFCIPQOSStats(DTO dto) throws DataException {
		if (dto == null)
			throw new IllegalArgumentException("null dto");
		
        // Each of the three identifiers is read the same way. A null Property throws
        // MissingAttributeException, and the value is cast to String, so a non-String value throws
        // ClassCastException. The string is then parsed as a decimal int, so "3" gives 3, and a
        // null or non-numeric string throws NumberFormatException.
        Property slotNumPty = dto.getProperty(FCIPPropertyNames.SLOT);
        if (slotNumPty == null) throw new MissingAttributeException(FCIPPropertyNames.SLOT);
        String slotStr = (String)slotNumPty.getValue();
        int slot = new Integer(slotStr).intValue();

        Property gigEPortNumPty = dto.getProperty(FCIPPropertyNames.GIGE_PORT);
        if (gigEPortNumPty == null) throw new MissingAttributeException(FCIPPropertyNames.GIGE_PORT);
        String gigEPortStr = (String)gigEPortNumPty.getValue();
        int gigEPort = new Integer(gigEPortStr).intValue();

        Property tunnelIdxPty = dto.getProperty(FCIPPropertyNames.TUNNEL_INDEX);
        if (tunnelIdxPty == null) throw new MissingAttributeException(FCIPPropertyNames.TUNNEL_INDEX);
        String tunnelIdxStr = (String)tunnelIdxPty.getValue();
        int tunnelIdx = new Integer(tunnelIdxStr).intValue();
        
        
        // The three identifiers go to the constructor, and all other values are applied through
        // setters afterwards.
        FCIPQOSStatsImpl impl = new FCIPQOSStatsImpl(slot, gigEPort, tunnelIdx);
        
        // Each string is parsed with Long.parseLong, so "1048576" becomes 1048576L, and a null or
        // non-numeric string throws NumberFormatException out of this method.
        impl.setBytes(Long.parseLong(dto.getPropertyStringValue("Bytes")));
        impl.setBytesBpsAvg(Long.parseLong(dto.getPropertyStringValue("BytesBpsAvg")));
        impl.setBytesBpsLifetimeAvg(Long.parseLong(dto.getPropertyStringValue("BytesBpsLifeAvg")));
        impl.setCompressedBytes(Long.parseLong(dto.getPropertyStringValue("CompressedBytes")));
        impl.setCompressedBytesBpsAvg(Long.parseLong(dto.getPropertyStringValue("CompressedBytesBpsAvg")));
        impl.setCompressedBytesBpsLifetimeAvg(Long.parseLong(dto.getPropertyStringValue("CompressedBytesBpsLifeAvg")));
        // Called after all six counters are set, and it takes no argument.
        impl.setCompressedRatio();
        
		return impl;
	}	// createFCIPQOSStats
	
}
