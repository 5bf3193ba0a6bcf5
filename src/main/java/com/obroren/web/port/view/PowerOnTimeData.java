/*
 * Fetches a port's power-on time through the data-access layer and formats it for display. The
 * single instance keeps the session context, data source and response filter set when it is built.
 * getValue builds a query object from the port WWN and the media class, fetches it through a DAO,
 * and turns the stored value into text. The result passes through the instance field powerOnTime,
 * so each call overwrites the previous one.
 */
package com.obroren.web.port.view;

import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Port;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;

/**
 * A lazily created singleton. getInstance has no locking, so concurrent first calls may build more
 * than one instance, and each build resets the static session fields.
 */
public class PowerOnTimeData {

	private static SessionContext sessionContext = null;
	private static DataSource ds = null;
	private static ResponseFilter responseFilter = null;
    private static Logger logger = WTLoggerFactory.getLogger(PowerOnTimeData.class);

	private DaoImpl dao;
    private String HOURS=" hours";
    private String OBROREN_MEDIA="Obroren_Media";
    private String POWER_ON_TIME ="PowerOnTime";
    private String DEVICE_ID ="DeviceID";
    private String powerOnTime ;
    private static PowerOnTimeData powerOnTimeData =null;

    private PowerOnTimeData()
    {
        // These statics are set only here, so the instance keeps the session context and URL read
        // when it was first built.
        sessionContext = SessionInfo.getSessionContext();
        ds = new UrlDataSource(SessionInfo.getSessionUrl());
        responseFilter = new DefaultResponseFilter();
    }
    public static PowerOnTimeData getInstance()
    {
        if(powerOnTimeData ==null)
        {
            powerOnTimeData = new PowerOnTimeData();
        }
        return powerOnTimeData;
    }

	/**
	 * A new DAO is fetched on every call. The value is queried by the port WWN, and -1 is shown as
	 * "N/A", while "12" becomes "12 hours".
	 */
	public String getValue(Port port)
	{
	    HashMap<String,Property> properties =new HashMap<String,Property>();
	    dao = (DaoImpl)DaoFactory.getInstance().getDao(sessionContext,ds,responseFilter);
	    DtoImpl mediaData = null;
		try
		{
		    Property deviceId = new Property(DEVICE_ID,port.getWwn());
		    properties.put(deviceId.getName(), deviceId);
		    // The PowerOnTime property is sent with the media class name as its value, alongside
		    // the DeviceID property that selects the port.
		    Property mediaClassId = new Property(POWER_ON_TIME,OBROREN_MEDIA);
		    properties.put(mediaClassId.getName(), mediaClassId);
		    mediaData = new DtoImpl(OBROREN_MEDIA,properties);
		    mediaData =(DtoImpl) dao.getObject(mediaData);
		    // If getProperty returns null, this call throws NullPointerException, which the
		    // DaoException catch does not handle.
		    powerOnTime=mediaData.getProperty(POWER_ON_TIME).getStringValue();
		    if(powerOnTime.equals("-1"))
		    {
		        powerOnTime="N/A";
		    }
		    else
	           powerOnTime=powerOnTime+HOURS;
			}
		catch (DaoException e)
		{
            // A DAO failure gives the same "N/A" text as a stored -1, so callers cannot tell the
            // two apart.
            powerOnTime="N/A";
            logger.info(e.getMessage(),new Object[0]);		   
		}
		return powerOnTime;
	}
}
