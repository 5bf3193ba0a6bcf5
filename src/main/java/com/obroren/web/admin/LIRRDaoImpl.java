package com.obroren.web.admin;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * LIRRDaoImpl provides a wrapper to issue structured document messages
 * for retrieving LIRR instances from web server.
 *
 */
public class LIRRDaoImpl implements LIRRDao {

	private SessionContext sessionContext;
	private DataSource dataSource;
	private ResponseFilter responseFilter;
	private DaoImpl dao = null;
	private List LIRRList = null;
    /**
     * Process-wide instance, built anew when a caller brings another session or data source.
     */
    private static LIRRDaoImpl LIRRDaoImpl = null;



	private LIRRDaoImpl(SessionContext sessionId, DataSource dataSource,
        ResponseFilter responseFilter) {

		this.sessionContext = sessionId;
		this.dataSource = dataSource;
		this.responseFilter = responseFilter;
		dao = (DaoImpl) DaoFactory.getInstance().getDao(
		sessionId, dataSource, this.responseFilter);
		LIRRList = new ArrayList();
	}
	
	/**
	 * The instance of the given session and data source. Creation is not synchronized.
	 */
	public static LIRRDaoImpl getLIRRDaoImpl(SessionContext sessionId, 
                                             DataSource data) {
       if(LIRRDaoImpl == null || LIRRDaoImpl.sessionContext != sessionId
               || LIRRDaoImpl.dataSource != data) {
           LIRRDaoImpl = new LIRRDaoImpl(sessionId, data, new DefaultResponseFilter());
       }
       return LIRRDaoImpl;
	}


	/**
	 * Builds a new list on every call, so a list returned earlier is not changed.
	 */
	public List getAllLIRR() throws DaoException {
        List LIRRList = new ArrayList();
        try {
    		for (Iterator iterator = dao.getAllInstances(OBROREN_LIRR).iterator();
                iterator.hasNext();) {
    		
    			LIRRList.add(LIRRFactory.getInstance().createLIRR((DTO)iterator.next()));	
    		}
        } catch(Exception exe) { throw new DaoException(exe);}
		
		return LIRRList;
	}
	
	/**
	 * If there are several switch instances, the last one wins. If there are none, 0 is returned.
	 */
	public int getLIRRPortNumber() throws DaoException {
		int portNumber =0;
        try {
            for (Iterator iterator = dao.getAllInstances(OBROREN_SWITCH).iterator();
                 iterator.hasNext();) {
                 DTO dto = (DTO)iterator.next();
                 portNumber = dto.getProperty(LIRR_PORT_NUMBER).getIntValue();                    
            }
        } catch(Exception exe) { throw new DaoException(exe);}
		
		return portNumber;
	}
	
	/**
	 * Writes the port number to the local switch, identified by its WWN as the instance Name.
	 */
	public void setLIRRPortNumber(String portNumber) throws DaoException {
          try {
              setIPSecEnabled(portNumber, AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
          } catch(Exception exe) { throw new DaoException(exe);}
	}
	
	public static Map getUpdatedPropertyMap(String portNumber) {
		Collection properties = new ArrayList();
		properties.add(new Property(LIRR_PORT_NUMBER, portNumber));
		// Both entries use the same name, so the resulting map holds one value.
		properties.add(new Property(LIRR_PORT_NUMBER, portNumber));
		
		return Property.convertPropertyCollectionToMap(properties);
	}

	/**
	 * Despite the name, this only sets the LIRR port number on the Obroren_Switch instance named
	 * by wwn. CreationClassName and Name identify the target object.
	 */
	public void setIPSecEnabled(String lirrPortNumber, String wwn) 
                                                           throws Exception {
 		HashMap propertyMap = new HashMap();
             
        Property property = new Property("CreationClassName", OBROREN_SWITCH);
        propertyMap.put(property.getName(), property);
        property = new Property("Name", wwn);
        propertyMap.put(property.getName(), property);          
        property = new Property(LIRR_PORT_NUMBER, lirrPortNumber);
        propertyMap.put(property.getName(), property);
        
        DTO dto = new DtoImpl(OBROREN_SWITCH, propertyMap);         
        dao.setObject(dto);
	}
}
