/*
 * Holds the routers for lookup by trimmed WWN string and tracks those whose backbone fabric id
 * differs from the backbone router's. The backbone router is the one whose WWN matches the switch
 * WWN of the first LSAN fabric with type 0, which is fetched through LsanFabricFactory once per
 * container. Conflicts are rescanned on every updateFrom, and on the first hasConflicts if no scan
 * has run yet. Scan failures are logged and stored as errors on the container.
 */
package com.obroren.dm.fcr;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class RoutersContainer extends DomainObject
{
    private static Logger logger = WTLoggerFactory.getLogger(RoutersContainer.class);

    private HashMap routers;
    private HashMap conflictedRouters = null;
    private Date lastRefreshTime;
    private Router backboneRouter;
    private WWN backboneSwitchWWN;

    public RoutersContainer(Collection routers)
    {
        this.routers = convertCollectionOfDomainObjectsToMap(routers);
    }

    public void setLastRefreshTime(Date lastRefreshTime)
    {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void updateFrom(DomainObjectI incoming)
    {
    	HashMap incomingRouters = ((RoutersContainer) incoming).getRouters();
        // Merges the new routers into the existing map, then recomputes conflicts against the
        // merged set.
        this.routers = updateCachedMapFromNewMap(this.routers, incomingRouters, this);
        scanRouterConflicts();
    }

    public Router getRouter(int did)
    {
        return (Router) this.routers.get(new Integer(did));
    }
    
    public Router getRouter(WWN wwn)
    {
        return (Router) this.routers.get((wwn.toString().trim()));
    }

    public String toChecksumString()
    {
        return "";
    }

    public Object getKey()
    {
        return "";
    }

    public HashMap getRouters()
    {
        return this.routers;
    }

    public HashMap getConflictedRouters()
    {
        return this.conflictedRouters;
    }

    public boolean hasConflicts()
    {
        // The map stays null until a first scan, so the check triggers one on demand.
        if (this.conflictedRouters == null)
            scanRouterConflicts();
        return !(this.conflictedRouters.isEmpty());
    }

    // Collects routers whose backbone fabric id differs from the backbone router's
    private void scanRouterConflicts()
    {
        if (conflictedRouters == null)
            conflictedRouters = new HashMap();
        // The same map is cleared and refilled, so a reference from getConflictedRouters sees the
        // latest scan.
        conflictedRouters.clear();
        try
        {
            // Any exception in the scan is logged and added as an error, and the map keeps
            // whatever entries it gained before the exception.
            setBackboneRouter();
            Object[] routerArray = this.routers.values().toArray();
            RouterImpl[] routerObjs = new RouterImpl[routerArray.length];
            for (int i=0; i<routerArray.length; i++)
            {
                routerObjs[i] = (RouterImpl) routerArray[i];
                // E.g. backbone router on fabric 10 and this router on fabric 20: the router is
                // stored under its getKey value.
                if(routerObjs[i].getBackboneFabricID() != this.backboneRouter.getBackboneFabricID())
                {
                	conflictedRouters.put(routerObjs[i].getKey(),routerObjs[i]);
                }
            }
        }
        catch (Exception ex)
        {
            logger.error("Error Occurred:", ex, new Object[0]);
            addError(new ErrorInfo(RoutersContainer.class.getName(), "", false, ex));
        }
    }

    private void setBackboneRouter() throws Exception
    {
        // Looked up only once and reused on later scans. If no router matches this time,
        // backboneRouter keeps its previous value.
        if(this.backboneSwitchWWN == null)
        	this.backboneSwitchWWN = getBackboneSwitchWWN();
        Router router = null;
        Object[] routerArray = this.routers.values().toArray();
        for(int i=0; i<routerArray.length;i++)
        {
        	router = (Router)routerArray[i];
        	// WWNs are compared as strings, ignoring case.
        	if(router.getWWN().toString().equalsIgnoreCase(this.backboneSwitchWWN.toString()))
        	{
        		this.backboneRouter = router;
        		break;
        	}
        }
    }

    private WWN getBackboneSwitchWWN() throws Exception
    {
        // With refresh false the fabric factory may serve cached fabrics. The first type-0 fabric
        // wins, and null comes back if there is none.
        Collection lsanFabrics = LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabrics().values();
        Iterator it = lsanFabrics.iterator();
        LsanFabric lsanFab;
        WWN backboneSwWWN = null;
        while(it.hasNext())
        {
            lsanFab = (LsanFabric) it.next();
            // fabric type 0 is the backbone fabric
            if ( lsanFab.getFabricType() == 0 )
            {
                backboneSwWWN = lsanFab.getSwitchWwn();
                break;
            }
        }
        return backboneSwWWN;
    }
}
