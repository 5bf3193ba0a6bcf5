/*
 * Builds tunnel statistics objects from transport DTOs and hands out one shared DAO. A static
 * initializer creates the single instance when the class is first initialized, and the constructor
 * wires the DAO to the current session context and session URL with a default response filter.
 * createXFcipTunnelStats is static and does not use the DAO, but calling it still initializes the
 * class, so the DAO is built first.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.fcip.dao.XFcipTunnelStatsDao;
import com.obroren.dm.ip.fcip.dao.XFcipTunnelStatsDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

public class
XFcipTunnelStatsFactory
{
    /**
     * Created once in the static block, so getInstance returns this same object on every call
     * after class initialization succeeds.
     */
    private static XFcipTunnelStatsFactory instance;
    private XFcipTunnelStatsDao xFcipTunnelStatsDao;

    static
    {
        instance = new XFcipTunnelStatsFactory();
    }


    private
    XFcipTunnelStatsFactory()
    {
        // The session context and URL are read once, here; the DAO is built with whatever
        // SessionInfo returns at this moment.
        xFcipTunnelStatsDao =
            new XFcipTunnelStatsDaoImpl(
                SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
    }


    public static XFcipTunnelStatsFactory
    getInstance()
    {
        return instance;
    }


    /**
     * Returns a reference to the DAO
     * @return XFcipTunnelStatsDao
     */
    public XFcipTunnelStatsDao
    getXFcipTunnelStatsDao()
    {
        return xFcipTunnelStatsDao;
    }


    /**
     * Creates the XFcipTunnelStats from an XFcipTunnelStats DTO.
     */
    public static XFcipTunnelStats
    createXFcipTunnelStats(DTO dto) throws DataException
    {
        // A null DTO is a caller error, while a DTO lacking a key attribute raises
        // MissingAttributeException naming that attribute.
        if (dto == null)
            throw new IllegalArgumentException("null dto");

        Property slotNumberProp = dto.getProperty("SlotNumber");
        if (slotNumberProp == null) {
            throw new MissingAttributeException("SlotNumber");
        }
        // The property value must be a String holding a decimal int: another type gives
        // ClassCastException and non-numeric text gives NumberFormatException, while "3" yields
        // slot 3.
        int slotNumber = new Integer((String)slotNumberProp.getValue());

        Property vePortNumberProp = dto.getProperty("VEPortNumber");
        if (vePortNumberProp == null) {
            throw new MissingAttributeException("VEPortNumber");
        }
        int ipNumber = new Integer((String)vePortNumberProp.getValue());

        // Only slot and VE port go through the constructor; the remaining values are set below.
        XFcipTunnelStats newXFcipTunnelStats = new XFcipTunnelStatsImpl(slotNumber, ipNumber);

        // Eight counters and status codes are parsed from their string values; the QoS values,
        // compression ratio and effective throughput are not read and stay 0.
        newXFcipTunnelStats.setCompressedBytes(Long.parseLong(dto.getPropertyStringValue("CompressedBytes")));
        newXFcipTunnelStats.setConnCount(Integer.parseInt(dto.getPropertyStringValue("ConnCount")));
        newXFcipTunnelStats.setDuration(Integer.parseInt(dto.getPropertyStringValue("Duration")));
        newXFcipTunnelStats.setFailoverCount(Long.parseLong(dto.getPropertyStringValue("FailoverCount")));
        newXFcipTunnelStats.setFlags(Integer.parseInt(dto.getPropertyStringValue("Flags")));
        newXFcipTunnelStats.setFlowStatus(Integer.parseInt(dto.getPropertyStringValue("FlowStatus")));

        newXFcipTunnelStats.setOperStatus(Integer.parseInt(dto.getPropertyStringValue("OperStatus")));

        newXFcipTunnelStats.setUncompressedBytes(Long.parseLong(dto.getPropertyStringValue("UncompressedBytes")));

        return newXFcipTunnelStats;
    }


}
