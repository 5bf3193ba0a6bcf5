/*
 * Reads and writes system monitor settings for one area through the shared data-access layer. A
 * read sends a get-instance request whose filter DTO carries only the area id, then turns the
 * reply into a SystemMonitor; a write turns the monitor's writable fields into a property map and
 * passes it to setObject. Both fetch a DAO from DaoFactory with the session, data source and
 * response filter kept from construction, and report failures as DaoException.
 */
package com.obroren.web.newfw;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMonitorDaoImpl implements SystemMonitorDao
{
    private static Logger logger = WTLoggerFactory.getLogger(SystemMonitorDaoImpl.class);
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	private DaoImpl dao = null;
	/**
	 * Stays null until the first getSystemMonitorDaoImpl call creates it.
	 */
	private static SystemMonitorDaoImpl systemMonitorDaoImpl = null;

	public SystemMonitorDaoImpl (SessionContext sc, DataSource d, ResponseFilter rf)
	{
		sessionContext = sc;
		ds = d;
		responseFilter = rf;
		// The factory's result must be a DaoImpl here, or the constructor throws
		// ClassCastException.
		dao = (DaoImpl)DaoFactory.getInstance().getDao(sessionContext,ds,responseFilter);
	}	 
	/**
	 * Lazy singleton: the first call's session and data source are kept and later arguments are
	 * ignored. The check is not synchronized.
	 */
	public static SystemMonitorDaoImpl getSystemMonitorDaoImpl( SessionContext sc, DataSource d)
	{
		if (systemMonitorDaoImpl == null)
			systemMonitorDaoImpl = new SystemMonitorDaoImpl(sc,d,new DefaultResponseFilter());
		return systemMonitorDaoImpl;
	}

    public SystemMonitor getAllSystemMonitor( int areaID ) throws DaoException
	{
		SystemMonitor sm = null;
    	try
		{
            DAO dao = DaoFactory.getInstance().getDao(sessionContext,ds,responseFilter);
			Map pm = new HashMap();
			// The filter carries only the Area property, so the request matches on area id alone.
			Property p = new Property(AREA_ID, Integer.valueOf(areaID));
			pm.put(p.getName(),p);
			DTO filter = new DtoImpl("Obroren_SysMonitor",pm);
            DaoRequest getSystemMonitorDaoRequest = new DaoRequest(OpCode.GET_INSTANCE, new Object[] { filter });
            List systemMonitor = dao.sendRequest(getSystemMonitorDaoRequest);
			// When several rows come back, only the last is kept; an empty result returns null.
			for (Object o : systemMonitor)
			{
				DTO r = (DTO) o;
				sm = SystemMonitorFactory.getInstance().createSystemMonitor(r);
			}
    	}
        catch (Exception e)
		{
			// Any failure in the request or in building the SystemMonitor is wrapped without being
			// logged here.
			throw new DaoException(e);
        }
		return sm;
    }
	/**
	 * Sends only the writable fields, keyed by Area so the target instance can be found.
	 */
	public static Map getUpdatedPropertyMap( SystemMonitor sm)
    {
        Collection properties = new ArrayList();
		// Area comes first to identify the instance; the four fields after it are the only values
		// written.
		properties.add (new Property(AREA_ID, Integer.valueOf(sm.getAreaID())));
		properties.add (new Property(POLL_INTERVAL,Integer.valueOf(sm.getPollingInterval())));
		properties.add (new Property(RETRIES,Integer.valueOf(sm.getRetries())));
		properties.add (new Property(LIMIT,Integer.valueOf(sm.getLimit())));
		properties.add (new Property(ACTION,Integer.valueOf(sm.getAction())));
        return Property.convertPropertyCollectionToMap(properties);
    }	
    
	/**
	 * Wraps any failure, logged first, in DaoException.
	 */
	public void updateSystemMonitor( SystemMonitor sm )  throws DaoException
	{
		// The map is built before the try, so a failure here, such as a null sm, is thrown as is
		// rather than wrapped in DaoException.
		Map m = getUpdatedPropertyMap( sm );
		DTO setSystemMonitorDataFromResultSet = new DtoImpl("Obroren_SysMonitor",m);
    	try
		{
            DAO dao = DaoFactory.getInstance().getDao(sessionContext,ds,responseFilter);
			dao.setObject(setSystemMonitorDataFromResultSet);
		}
        catch (Exception e)
		{
			logger.error("Error Occurred:",e);
			throw new DaoException(e);
        }
	}    
}
