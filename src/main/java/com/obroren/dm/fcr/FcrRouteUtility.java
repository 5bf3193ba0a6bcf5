/*
 * Loads three device tables (FCR routes, fabrics and switch FC ports) through a DAO built from the
 * current session and caches them in static fields. Route rows are keyed by routerPID and port
 * rows by DeviceID, while fabric rows are kept as returned. A loader refetches only when its cache
 * is empty or refresh is true, and both single-key lookups pass true, so each lookup reloads its
 * whole table. On failure each loader logs the error and throws DaoException.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class hold information of the FcrRoute Table.
 */
public class FcrRouteUtility {

    /** Holds the single instance of this class. */
    private static FcrRouteUtility routeUtility;

    private static final String Obroren_FCR_ROUTE = "Obroren_FCRRoute";
    private static final String OBROREN_LSAN_FABRIC = "Obroren_Fabric";
    private static final String OBROREN_SWITCH_FC_PORT = "Obroren_SwitchFCPort";
    /**
     * Static caches shared by all callers; each stays null until its first successful load.
     */
    private static Collection lsanDtos = null;
    private static HashMap fcPortsMap = null;
    private static HashMap fcrRouteMap = null;
    
    private static Logger logger = WTLoggerFactory.getLogger(FcrRouteUtility.class);

    /**
     * This method will return the FcrRouteUtility Instance.
     * 
     * @return FcrRouteUtility instance.
     */
    public static FcrRouteUtility getInstance() {
        // Lazy singleton; the table methods are all static and use no instance state.
        if (routeUtility == null)
            routeUtility = new FcrRouteUtility();

        return routeUtility;
    }

    /**
     * This method return the fcr route table instances, keyed by routerPID.
     * @param refresh - boolean.
     * @return Collection.
     * @throws DaoException if any errors occur.
     */
    public static Collection getAllFCRRouteInstances(boolean refresh) throws DaoException {
        try {
            if (fcrRouteMap == null || refresh) {
                // A new DAO is requested on every reload, using the session context and URL
                // current at that moment.
                Collection coll = DaoFactory.getInstance().getDao(
                                SessionInfo.getSessionContext(),
                                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
                                .getAllInstances(Obroren_FCR_ROUTE);
                Iterator iter = coll.iterator();
                DTO dto = null;
                String routerPid = null;
                Property property = null;
                // The map is cleared and refilled rather than replaced. A values() view returned
                // by an earlier call therefore shows the reloaded rows.
                if (fcrRouteMap == null) {
                    fcrRouteMap = new HashMap();
                }
                fcrRouteMap.clear();
                while (iter.hasNext()) {
                    dto = (DTO) iter.next();
                    // With duplicate routerPID values, the later row replaces the earlier one.
                    property = dto.getProperty("routerPID");
                    if (property != null) {
                        routerPid = (String) property.getValue();
                        fcrRouteMap.put(routerPid, dto);
                    } else {
                        logger.error("Error Occurred:", new Object[] { "Missing routerPID Property" });
                        // Caught below and wrapped in DaoException. The map keeps only the rows
                        // loaded before the record that lacked the property.
                        throw new MissingAttributeException("routerPID");
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
            throw new DaoException(e);
        }
        // Returns a live view of the map, not a copy.
        return fcrRouteMap.values();
    }    
    /**
     * This method return the lsan table instances.
     * 
     * @param refresh - boolean.
     * @return Collection.
     * @throws DaoException if any errors occur.
     */
    public static Collection getAllLsanInstances(boolean refresh) throws DaoException {
        try {
            if (lsanDtos == null || refresh) {
                // The fetched collection is stored as returned. A refresh replaces the reference,
                // so callers holding the old collection keep the old rows.
                lsanDtos = DaoFactory
                    .getInstance()
                    .getDao(SessionInfo.getSessionContext(),
                            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
                    .getAllInstances(OBROREN_LSAN_FABRIC);
            }
         } catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
            throw new DaoException(e);
        }
        return lsanDtos;
    }
    /**
     * This method loads the FcPort table instances, keyed by DeviceID.
     * 
     * @param refresh - boolean.
     * @throws DaoException  if any errors occur.
     */
    public static void getAllFCPortsInstances(boolean refresh) throws DaoException {
        try {
            if (fcPortsMap == null || refresh) {
                Collection coll = DaoFactory
                                .getInstance()
                                .getDao(SessionInfo.getSessionContext(),
                                                new UrlDataSource(SessionInfo.getSessionUrl()),
                                                new DefaultResponseFilter()).getAllInstances(OBROREN_SWITCH_FC_PORT);
                Iterator iter = coll.iterator();
                DTO dto = null;
                String dvcId = null;
                Property property = null;
                if (fcPortsMap == null) {
                    fcPortsMap = new HashMap();
                }
                fcPortsMap.clear();
                while (iter.hasNext()) {
                    dto = (DTO) iter.next();
                    // Same keying rule as the route table: rows lacking DeviceID abort the load,
                    // and a duplicate ID keeps the last row.
                    property = dto.getProperty("DeviceID");
                    if (property != null) {
                        dvcId = (String) property.getValue();
                        fcPortsMap.put(dvcId, dto);
                    } else {
                        logger.error("Error Occurred:", new Object[] { "Missing DeviceID Property" });
                        throw new MissingAttributeException("DeviceID");
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
            throw new DaoException(e);
        }
    }
    /**
     * Always reloads the full port table before the lookup. It returns null when no row has the
     * given DeviceID.
     */
    public static DTO getFCPortsDTOInstances(String key) throws DaoException {
        DTO fcPortsDto = null;
        getAllFCPortsInstances(true);
         if (fcPortsMap != null) {
            fcPortsDto = (DTO) fcPortsMap.get(key);
        }
        return fcPortsDto;
    }

    /**
     * Always reloads the full route table before the lookup. It returns null when no row has the
     * given routerPID.
     */
    public static DTO getFcrRouteDTOInstances(String key) throws DaoException {
        DTO fcRouteDto = null;
        getAllFCRRouteInstances(true);
        if (fcrRouteMap != null) {
            fcRouteDto = (DTO) fcrRouteMap.get(key);
        }
        return fcRouteDto;
    }
}
