/*
 * Reads every OBROREN_FCROUTER instance through a DAO obtained from DaoFactory and turns each into
 * a Router with RouterFactory. Failures while fetching or building routers end the call with the
 * DA layer's DaoException. An error raised while clearing a router's own error state is instead
 * recorded on that router, which is still returned.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.fcr.Router;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Provides data persistence access implementation for Router domain objects.
 */
public class RouterDaoImpl implements RouterDao
{
        // Logger for this class
        private static Logger logger= WTLoggerFactory.getLogger(RouterDaoImpl.class);           
         
        /**
         * Kept only to be handed to DaoFactory.getDao on each call.
         */
        private SessionContext sessionContext= null;
        private DataSource ds= null;
        private ResponseFilter responseFilter= null;

    // DA Objects names
    public static final String OBROREN_FCROUTER= "OBROREN_FCROUTER";

        public RouterDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
        {
                this.sessionContext= sessionContext;
                this.ds= ds;
                this.responseFilter= responseFilter;
        }

        /**
         * Converts every OBROREN_FCROUTER instance into a Router, clearing its own error state. A
         * failure to fetch instances or to build any router fails the whole call.
         */
        public Collection getAllRouters() throws DaoException
        {
    
            Collection routers= new ArrayList();
            try
            {
                DAO dao= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter); 
                // No instances give an empty collection, not an exception.
                Collection dtos= dao.getAllInstances(OBROREN_FCROUTER);
                Router routerObj;
                Iterator iter= dtos.iterator();
                while (iter.hasNext())
                {
                    DTO dto= (DTO)iter.next();
                    routerObj= RouterFactory.createRouter(dto);
                    
                    try
                    {
                       // If things are okay, clear out any previous errors
                        routerObj.clearSelfError();
                    }
                    catch (Exception e)
                    {
                        // The router is still added below, now carrying this ErrorInfo under its
                        // key.
                        routerObj.addError(new ErrorInfo(routerObj.getClass().getName(), routerObj.getKey(), false, e));
                    }
                    
                    routers.add(routerObj);
                }

            }
            catch (Exception e)
            {
                logger.error("Error Occurred:", e);
                throw new DaoException(e);
            }
            
             return routers;
        }
}
