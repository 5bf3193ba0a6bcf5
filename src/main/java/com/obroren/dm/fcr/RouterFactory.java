/*
 * Loads routers through a DAO and caches them in one container shared by the singleton.
 * getAllRouters either returns that cache or fetches, then replaces or merges into it. getRouter
 * looks one router up by WWN after that step. createRouter builds a RouterImpl from a DTO and
 * requires five properties. A fetch failure is logged and recorded on the cached container instead
 * of being thrown.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.RouterDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RouterFactory
{
    private static Logger logger = WTLoggerFactory.getLogger(
                                                             RouterFactory.class);
    /**
     * Built when the class loads; the routerDao initializer runs during this construction, so the
     * session must be available then.
     */
    private static RouterFactory instance = new RouterFactory();

    private boolean allRoutersRetrieved = false;

    public static RouterFactory getInstance()
    {
        return instance;
    }

    private RouterDaoImpl routerDao = new RouterDaoImpl(
                                      SessionInfo.getSessionContext(),
                                      new UrlDataSource(SessionInfo.getSessionUrl()),
                                      new DefaultResponseFilter());

    /**
     * Static, while the retrieval flag is per instance; only the single instance above uses both.
     */
    private static RoutersContainer routersContainer;

    public RoutersContainer getAllRouters(boolean refresh)
    {
        // With refresh false and a successful earlier fetch, the cached container is returned
        // without a DAO call.
        if (refresh == false && allRoutersRetrieved)
            return routersContainer;
        RoutersContainer container;
        Collection routers = null;
        routers = new ArrayList();

        try
        {
            // On failure the old routers stay in place with an added error; an empty container is
            // created if none exists, so callers never get null.
            routers = routerDao.getAllRouters();
        }
        catch (Exception ex)
        {
            logger.error("Error Occurred:", ex, new Object[0]);
            ErrorInfo errObj = new ErrorInfo(RoutersContainer.class.getName(), "", false, ex);
            if (routersContainer == null) {
                routersContainer = new RoutersContainer(new ArrayList());
            }
            routersContainer.addError(errObj);
            return routersContainer;
        }

        container = new RoutersContainer(routers);
        // Later successes merge into the existing container, which also rescans backbone
        // conflicts, so earlier references stay current.
        if (routersContainer == null) {
            routersContainer = container;
        } else {
	    routersContainer.updateFrom(container);
        }
        allRoutersRetrieved = true;
        // Clears errors left by earlier failed attempts.
        routersContainer.clearAllErrors();
        return routersContainer;
    }

    public static Router createRouter(DTO dto) throws DataException
    {
        // Each missing property throws MissingAttributeException naming its key; numeric strings
        // that don't parse throw NumberFormatException.
        if (dto == null)
            throw new IllegalArgumentException("null dto");

        // Get the routerDid
        Property routerDidProp = dto.getProperty("RouterDid");
        if (routerDidProp == null)
            throw new MissingAttributeException("RouterDid");

        String routerDid = (String) routerDidProp.getValue();
        // The router is created with its domain id, e.g. "7" gives 7, and the remaining fields are
        // set one by one.
        RouterImpl router = new RouterImpl(Integer.parseInt(routerDid));

        // Get the routerWWN
        Property routerWWNProp = dto.getProperty("RouterWWN");
        if (routerWWNProp == null)
            throw new MissingAttributeException("RouterWWN");

        // Surrounding whitespace is trimmed before parsing the WWN.
        router.setWWN(WWN.fromString(((String) routerWWNProp.getValue()).trim()));

        // Get the BackboneFabricId
        Property backboneFabricIDProp = dto.getProperty("BackboneFid");
        if (backboneFabricIDProp == null)
            throw new MissingAttributeException("BackboneFid");
        router.setBackboneFabricID(Integer.parseInt((String) backboneFabricIDProp.getValue()));

        //get IP addresses
        Property ipAddressProp = dto.getProperty("IPAddresses");
        if (ipAddressProp == null)
            throw new MissingAttributeException("IPAddresses");
        List ipAddresses = ipAddressProp.getValues();
        // The list is passed as-is; RouterImpl pulls the IPv4 and IPv6 entries out of it.
        router.setIPAddresses(ipAddresses);
        
        //get router name
        Property routerNameProp = dto.getProperty("SwitchName");
        if (routerNameProp == null)
            throw new MissingAttributeException("SwitchName");

        router.setRouterSwitchName((String) routerNameProp.getValue());
        
        return router;
    }

    public Router getRouter(WWN routerWWN, boolean refresh)
    {
        // Fills or refreshes the cache first; if the first fetch failed, the container is empty
        // and the lookup returns null.
        getAllRouters(refresh);
        return routersContainer.getRouter(routerWWN);
    }
}
