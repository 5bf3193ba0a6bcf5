/*
 * Builds SystemMonitor objects from DTO property sets and passes reads and updates through to a
 * SystemMonitorDao bound to the current session. getInstance hands out one shared instance. Its
 * dao field is created once, when that instance is constructed, from the session context and
 * session URL. Both DAO methods rethrow any exception wrapped in DaoException.
 */
package com.obroren.web.newfw;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import javax.swing.JPanel;

/**
* A factory class that constructs SystemMonitor instances.
*  
*/

public class SystemMonitorFactory extends JPanel {

  private static Logger logger = WTLoggerFactory.getLogger(SystemMonitorFactory.class);
    
  private static SystemMonitorFactory instance = null;	
  /**
   * This runs at construction, so SessionInfo must already hold a session context and URL when
   * getInstance is first called.
   */
  private final SystemMonitorDao dao = SystemMonitorDaoImpl.getSystemMonitorDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));  
	
  
  /**
   * static method to create the singleton
   */
  public static SystemMonitorFactory getInstance() {
	// The first call builds the instance, and later calls return that same object.
	if (instance == null) {
	   instance = new SystemMonitorFactory();
	}
	return instance;
  }
  
/**
*  create a instance of SystemMonitor  from the given dto.
*  @param dto
*/  
  public SystemMonitor createSystemMonitor(DTO dto) {

    SystemMonitor systemMonitor = new SystemMonitorImpl();

    // A null dto throws inside this try, so the exception is caught below and logged, and a
    // monitor with default field values is returned.
    try {
        if (dto == null) {
         throw new IllegalArgumentException("null dto");
        }
       
        // A DTO with no properties yields null rather than a monitor.
        if(dto.getProperties().isEmpty()) {
        	return null;
        }

        systemMonitor.setAreaID(dto.getProperty("Area").getIntValue());
        systemMonitor.setPollingInterval(dto.getProperty("PollInterval").getIntValue());
        systemMonitor.setRetries(dto.getProperty("Retries").getIntValue());
        systemMonitor.setLimit(dto.getProperty("Limit").getIntValue() );
        systemMonitor.setAction(dto.getProperty("Action").getIntValue());
        systemMonitor.setCurrentUsage(dto.getProperty("CurrentUsage").getStringValue());
        systemMonitor.setTotalAvailable(dto.getProperty("TotalAvailable").getStringValue());
      
    }catch(Exception ex) {
    	
        // If a property lookup fails partway, the fields set before it keep their values and the
        // partly filled monitor is still returned.
        logger.error("Error Occurred:", ex);
    	
    }
    return systemMonitor;
  }
  
  
  /**
  * get systemMonitor object for  given areaID
  * @param id
  */  
  public  SystemMonitor getAllSystemMonitor(int id) throws  DaoException {
	
	try {
       return dao.getAllSystemMonitor(id);
	}catch(Exception ex) {	
	  	throw new DaoException(ex);
    }
  }
  
  /**
  * update systemMonitor 
  * @param systemMonitor
  */
  public  void updateSystemMonitor(SystemMonitor systemMonitor) throws DaoException {
  	
  	try {
     dao.updateSystemMonitor(systemMonitor);
  	}catch(Exception ex) {	
	  	throw new DaoException(ex);
    }
  }

}
