/*
 * Static helpers that read and write connection redirection settings as instances of the
 * Obroren_ISCSICapability class. The session context, data source, response filter and DAO are all
 * built once when the class is initialised, so every call uses the session that was current then.
 * Reads turn each DTO into a ConnectionRedirectionCapability, and writes send a slot number and an
 * enable flag through setObject.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ConnectionRedirectionFactory {
    
    private final static SessionContext sessionContext = SessionInfo.getSessionContext();
    private final static DataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
    private final static ResponseFilter responseFilter = new DefaultResponseFilter();
    private final static DAO crDao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    private static final String OBROREN_ISCSICAPABILITY = "Obroren_ISCSICapability";

    
    private ConnectionRedirectionFactory() {
        
    }
    
    /**
     * Returns one capability per instance, in the store's order. A DaoException from the fetch
     * propagates unchanged, and an empty store gives an empty list.
     */
    public static Collection getAllConnectionRedirectionInfo() throws DaoException {
    	Collection conRedInfo = new ArrayList();
        Collection collection = crDao.getAllInstances(OBROREN_ISCSICAPABILITY);
        
        Iterator i = collection.iterator();
        while (i.hasNext()) {
            DTO dto = (DTO) i.next();
            conRedInfo.add(createConnectionRedirectionCapability(dto));
        }
              
        return conRedInfo;
    }
    
    /**
     * The slot is read from the lowercase property slotnumber and the flag from
     * ConnectionRedirection, the same names that setConnectionRedirectionEnable writes.
     */
    public static ConnectionRedirectionCapability createConnectionRedirectionCapability(DTO dto) 
    {

    	ConnectionRedirectionCapability connectionRedirectionCapability = new ConnectionRedirectionCapability();
    	connectionRedirectionCapability.setSlotNumber(dto.getProperty("slotnumber").getIntValue());
    	connectionRedirectionCapability.setIsConnectionRedirection(dto.getProperty("ConnectionRedirection").getBooleanValue());     
                 
        return connectionRedirectionCapability;
    }
    
    public static void setConnectionRedirectionEnable(int blade, boolean enable) throws DaoException{

        HashMap<String, Property> properties = new HashMap<String, Property>();

        // set the target slot and its connection redirection flag
        Property  bladeProperty = new Property("slotnumber", Integer.valueOf(blade));
        properties.put(bladeProperty.getName(), bladeProperty);

        // The flag is sent as the integer 1 or 0, not a boolean. For example, enable true for
        // blade 2 sends slotnumber=2 and ConnectionRedirection=1.
        Property enableCr = new Property("ConnectionRedirection",
                (enable ? Integer.valueOf(1) : Integer.valueOf(0)));
        properties.put(enableCr.getName(), enableCr);
        DtoImpl dto = new DtoImpl(OBROREN_ISCSICAPABILITY, properties);
        crDao.setObject(dto);
    	
    }
    
   
}
