/*
 * Reads and writes the FwAlarmsFiltered integer of an Obroren_Switch object through a DAO. The DAO
 * comes from DaoFactory, built from the session context, data source and response filter given to
 * the constructor. Each call builds a property map holding the switch's key (CreationClassName and
 * Name), wraps it in a DtoImpl, and passes it to getObject or setObject. Reading turns any
 * exception from the lookup into a result of 0, so a failed lookup and a stored 0 look the same to
 * the caller. Writing passes failures on.
 */
package com.obroren.dm.Switch.dao;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class SwitchDaoImpl  implements SwitchDao
{		
    private static Logger logger = WTLoggerFactory.getLogger (SwitchDaoImpl.class);
    
	private SessionContext sessionContext = null;
	private DataSource ds = null;
    private ResponseFilter responseFilter; 
	
    /**
     * Creation class name used in the key of every lookup and update made by this class.
     */
    public static final String OBROREN_SWITCH = "Obroren_Switch";
	
	/**
	 * The three arguments are kept and handed to DaoFactory on each call, so every operation asks
	 * the factory for its DAO again.
	 */
	public SwitchDaoImpl (SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;		
		this.ds = ds;
        this.responseFilter = responseFilter;
	}
	
	/**
	 * Returns the stored FwAlarmsFiltered value for the named switch. It returns 0 if getObject,
	 * getProperty or getIntValue throws, including the NullPointerException a null object or
	 * property would raise.
	 */
	public int isFWAlaramsFilterSet(String swName) throws DaoException {
		// Stays 0 when the lookup below fails.
		int fwAlarmsFiltered = 0;
		DAO dao = DaoFactory.getInstance().getDao(this.sessionContext, this.ds, this.responseFilter);
        Map pkMap = getPrimaryKeyPropertyMap(OBROREN_SWITCH, swName);        
        DtoImpl queryDto = new DtoImpl(OBROREN_SWITCH, pkMap);
		try {
			// Only this chain is guarded; exceptions from getDao or from building the key map
			// above still reach the caller.
			fwAlarmsFiltered = dao.getObject(queryDto).getProperty(SwitchPropertyName.FWALARAMSFILTERED).getIntValue();
		}
		catch (Exception e) {						
		}
		
		return fwAlarmsFiltered;			
	}		
    /**
     * The primary key of a switch object is the pair CreationClassName plus Name; both lookups
     * here use Obroren_Switch as the class name.
     */
    private Map getPrimaryKeyPropertyMap(String _creationClassName,
            String _name) {
        Collection propertyCollection = new ArrayList();
        propertyCollection.add(new Property(SwitchPropertyName.CREATIONCLASSNAME, _creationClassName));
        propertyCollection.add(new Property(SwitchPropertyName.NAME, _name));

        return Property.convertPropertyCollectionToMap(propertyCollection);
        
    }
    /**
     * Same key pair as getPrimaryKeyPropertyMap plus the filter boxed as an Integer, giving the
     * full state that setFWAlaramFilter writes.
     */
    private Map getPropertyMap(String _creationClassName,
            String _name, int _fwAlarmsFiltered) {
        Collection propertyCollection = new ArrayList();
        propertyCollection.add(new Property(SwitchPropertyName.CREATIONCLASSNAME, _creationClassName));
        propertyCollection.add(new Property(SwitchPropertyName.NAME, _name));
        propertyCollection.add(new Property(SwitchPropertyName.FWALARAMSFILTERED, Integer.valueOf(_fwAlarmsFiltered)));

        return Property.convertPropertyCollectionToMap(propertyCollection);
        
    }
	

	/**
	 * Exceptions from setObject are passed on to the caller: a DaoException as it is, any other
	 * exception wrapped in a DaoException.
	 */
	public void setFWAlaramFilter(String swName, int filter) throws DaoException {					
		DAO dao = DaoFactory.getInstance().getDao(this.sessionContext, this.ds, this.responseFilter);
        // The map holds the key pair and the new filter value, so setObject both identifies the
        // switch and receives the value to store.
        Map pkMap = getPropertyMap(OBROREN_SWITCH, swName, filter);        
        DtoImpl queryDto = new DtoImpl(OBROREN_SWITCH, pkMap);
		try {
			dao.setObject(queryDto);			
		}
		catch (Exception e) {						
			// Rethrowing a DaoException unchanged keeps it from being nested inside a second
			// DaoException.
			if (e instanceof DaoException) {
				throw (DaoException) e;
			}
			throw new DaoException(e);
		}		
	}
}
