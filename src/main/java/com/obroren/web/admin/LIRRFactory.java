package com.obroren.web.admin;

import com.obroren.da.DTO;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;

import java.util.List;

/**
 * The LIRRFactory class encapsulates logic for
 * creating LIRR objects.  Additionally this class is
 * responsible for parsing raw property data out
 * of DTO retrieved from LIRR using LIRRDao.
 *
 */
public class LIRRFactory {
	/**
	 * Returns a DAO built from the session current at the time of the call.
	 */
	private LIRRDao dao() {
		return LIRRDaoImpl.getLIRRDaoImpl(SessionInfo.getSessionContext(),
		                  new UrlDataSource(SessionInfo.getSessionUrl()));
	}

	private static LIRRFactory instance = null;

	private LIRRFactory() {
	}

	public List getAllLIRR() throws DaoException {	
        try {
            return dao().getAllLIRR();
        } catch(Exception exe) { throw new DaoException(exe); }
	}
	
	public int getLIRRPortNumber() throws DaoException {			
                 	
		try {
			return dao().getLIRRPortNumber();
		} catch(Exception exe) { throw new DaoException(exe);}			
		
	}
	 	    
    /**
	 * Constructs and returns a LIRR factory object.
	 *
	 */
    public static LIRRFactory getInstance() {
    	// Lazy singleton; not synchronized.
    	if (instance == null) {
    		instance = new LIRRFactory();
    	}
    	return instance;
    }

	public void setLIRRPortNumber(String portNumber) throws DaoException {
		try {
			dao().setLIRRPortNumber(portNumber);
			
		} catch(Exception exe) { throw new DaoException(exe);}
	}
	
	/**
	 * Constructs and returns a LIRR object using the
	 * supplied DTO.  Properties in the DTO are parsed
	 * as necessary.
	 * 
	 */
	 public static LIRRMap createLIRR(DTO dto) 
                       throws IllegalArgumentException, PropertyException {

        if(dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        LIRRMap lirr = new LIRRMap();

        // Every listed property must be present in the DTO; a missing one fails at the getter
        // call.
        lirr.setPID(dto.getProperty(LIRRDao.PID).getIntValue());
        lirr.setFormat(dto.getProperty(LIRRDao.FORMAT).getIntValue());
       
        lirr.setType(dto.getProperty(LIRRDao.TYPE).getStringValue());
          
        lirr.setListenerPortWWN(dto.getProperty(LIRRDao.LISTENER_PORT_WWN).getStringValue());
        lirr.setSwitchPortWWN(dto.getProperty(LIRRDao.SWITCH_PORT_WWN).getStringValue());
        lirr.setListenerType(dto.getProperty(LIRRDao.LISTENER_TYPE).getStringValue());

        return lirr;
     }
}
