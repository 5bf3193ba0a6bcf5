/*
 * Translates LLDP domain objects to and from Obroren_LLDPProfile DTOs, through a DAO that
 * DaoFactory supplies for the held session context, data source and response filter. A
 * synchronized accessor shares one instance and rebuilds it when the session context or data
 * source is a different object. getAllConfigurations reads every profile through LLDPFactory.
 * Create and update both send the map from getPropertyMap, and deleteDomainObjects batches one
 * delete per profile, keyed by type and name. Text fields are sent Base64 encoded with their
 * encoding marked.
 */
package com.obroren.dm.cee.dao;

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
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPFactory;
import com.obroren.transport.Property;
import com.obroren.util.Base64;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LLDPDaoImpl implements LLDPDao
{
    private static Logger logger = WTLoggerFactory.getLogger(LLDPDaoImpl.class);
    
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    private DaoImpl dao =null;
    private static LLDPDaoImpl lldpDaoInstance = null;

    private LLDPDaoImpl(SessionContext sessionContext,
            DataSource dataSource, ResponseFilter responseFilter) 
    {
		this.sessionContext=sessionContext;
		this.ds=dataSource;
		this.responseFilter=responseFilter;
		// Other methods ask DaoFactory again on each call rather than reading this field.
		dao=(DaoImpl)DaoFactory.getInstance().getDao(sessionContext, ds, this.responseFilter);
    }

    /**
     * Returns the shared instance, built again when the session context or data source differs
     * from the one it holds.
     */
    public static synchronized LLDPDaoImpl getLLDPDaoImpl(SessionContext sessionContext, 
       DataSource dataSource) 
    {
        // These are identity checks, not equals, so an equal but distinct session context still
        // causes a rebuild. Being synchronized keeps two threads from racing on the replacement. A
        // caller already holding the old instance keeps its old bindings.
        if(lldpDaoInstance==null || lldpDaoInstance.sessionContext!=sessionContext
                || lldpDaoInstance.ds!=dataSource)
        {
            lldpDaoInstance=new LLDPDaoImpl(sessionContext, dataSource, new DefaultResponseFilter());
        }
        return lldpDaoInstance;
    }
    
    @Override
    public List<LLDP> getAllConfigurations() throws DaoException 
    {
    	List<LLDP> lldpEntries = new ArrayList<LLDP>();
    	
    	try{
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			
			// retrieve all LLDP profiles
			Collection lldpDtoImplCollection = dao.getAllInstances("Obroren_LLDPProfile");
			DTO dtoImpl = null;
			for(Iterator iter = lldpDtoImplCollection.iterator(); iter.hasNext() ; ) {
				dtoImpl = (DTO) iter.next();
				// Each factory result is added as returned, with no null check, so the list has
				// exactly one entry per profile DTO.
				lldpEntries.add(LLDPFactory.getInstance().createLLDP(dtoImpl));
			}
		} catch(Exception e) {
			// Any failure discards the partial list and is wrapped without being logged.
			throw new DaoException(e);
		}
    	return lldpEntries;   
    }
    
    public static Map getPropertyMap(LLDP lldpObject)
    {
    	Collection lldpProps = new ArrayList();
    	// Type 0 sends AdminStatus, SystemDescription, SystemName and FCoEPriorityBits, and no
    	// ProfileName. Every other type sends ProfileName instead and none of those four.
    	int lldpType = lldpObject.getType();
    	lldpProps.add(new Property(TYPE, new Integer(lldpType)));
    	if(lldpType == 0)
    	{
    		lldpProps.add(new Property(ADMIN_STATUS, new Integer(lldpObject.getAdminStatus())));
    		// Strings become bytes in the platform default charset, then are Base64 encoded, and
    		// the encoding label marks them so. getSystemDescription and getSystemName must not
    		// return null.
    		Property sysDescProp = new Property(SYSTEM_DESCRIPTION,Base64.encode(lldpObject.getSystemDescription().getBytes()));
    		sysDescProp.setEncoding("Base64 Encoding");
    		lldpProps.add(sysDescProp);
    		
    		Property sysNameProp = new Property(SYSTEM_NAME,Base64.encode(lldpObject.getSystemName().getBytes()));
    		lldpProps.add(sysNameProp);
    		// Setting the encoding after the add still takes effect, because the list holds the
    		// same Property object.
    		sysNameProp.setEncoding("Base64 Encoding");
    		
    		lldpProps.add(new Property(PRIORITY_BITS, new Integer(lldpObject.getFCoEPriorityBits())));
    	}
    	else
    	{    		
    		Property profileNameProp = new Property(NAME,Base64.encode(lldpObject.getProfileName().getBytes()));
    		profileNameProp.setEncoding("Base64 Encoding");
    		lldpProps.add(profileNameProp);
    	}
		// Description and every numeric field below are sent for all types, so a type 0 object
		// also needs a non-null description.
		Property descProp = new Property(DESCRIPTION,Base64.encode(lldpObject.getDescription().getBytes()));
		lldpProps.add(descProp);
		descProp.setEncoding("Base64 Encoding");

		lldpProps.add(new Property(MODE, new Integer(lldpObject.getMode())));
		lldpProps.add(new Property(HELLO, new Integer(lldpObject.getHello())));
		lldpProps.add(new Property(MULTIPLIER, new Integer(lldpObject.getMultiplier())));		
		lldpProps.add(new Property(DOT1, new Integer(lldpObject.getDot1())));
		lldpProps.add(new Property(DOT3, new Integer(lldpObject.getDot3())));
		lldpProps.add(new Property(DCBX, new Integer(lldpObject.getDcbx())));
		lldpProps.add(new Property(FCOEAPP, new Integer(lldpObject.getFcoeApp())));
		lldpProps.add(new Property(FCOELOGLINK, new Integer(lldpObject.getFcoeLogLink())));
		lldpProps.add(new Property(ADVMGMTIP,new Integer(lldpObject.getAdvMgmtIP())));
		lldpProps.add(new Property(ADVPORTDESC,new Integer(lldpObject.getAdvPortDesc())));
		lldpProps.add(new Property(ADVSYSCAP,new Integer(lldpObject.getAdvSysCap())));
		lldpProps.add(new Property(ADVSYSDESC,new Integer(lldpObject.getAdvSysDesc())));
		lldpProps.add(new Property(ADVSYSNAME,new Integer(lldpObject.getAdvSysName())));
		return Property.convertPropertyCollectionToMap(lldpProps);
   
    }
    
    /**
     * You should pass an LLDP object. 
     */ 
 
    @Override
    public void createDomainObject(DomainObjectI doi) throws DaoException {
    	// The cast runs before the try, so a non-LLDP argument throws ClassCastException instead
    	// of DaoException.
    	Map propMap = getPropertyMap((LLDP)doi);
    	DtoImpl dtoImpl = new DtoImpl("Obroren_LLDPProfile",propMap);
    	try{
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			dao.createObject(dtoImpl);
		}catch (Exception e) {
			logger.error("Error Occurred:",e);
			throw new DaoException(e);
	   	}
    }

    /** 
     * <p>
     * To update the domain object to database by the use of DAO.
     * </p>
     * @param doi DomainObjectI
     * @throws com.obroren.dm.DaoException
     * @return void  
     */  
    @Override
    public void updateDomainObject(DomainObjectI doi) throws DaoException{

    	// Update sends the same complete map as create, so every field of the object is written,
    	// not just changed ones.
    	Map propMap = getPropertyMap((LLDP)doi);
    	DtoImpl dtoImpl = new DtoImpl("Obroren_LLDPProfile",propMap);
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			dao.setObject(dtoImpl);
		} catch (Exception e) {
			logger.error("Error Occurred:",e);
			throw new DaoException(e);
		}
    }
    
    @Override
    public void removeDomainObject(DomainObjectI doi) throws DaoException {
		
   }
    
    /** 
     * <p>
     * To remove the domain objects from database by the use of DAO.
     * </p>
     * @param qosTemplateList List of LLDP
     * @throws com.obroren.dm.DaoException
     * @return void  
     */  
    public void deleteDomainObjects(List<LLDP> qosTemplateList) throws DaoException {    	
		List requests = new ArrayList();
		// Each LLDP becomes one DELETE_INSTANCE request carrying only Type and the Base64-encoded
		// ProfileName. The name is read for every type, including 0, so getProfileName must return
		// a non-null string. All requests go out in one sendRequests call after the loop, so
		// nothing is sent unless every element converts.
		for(Iterator iter=qosTemplateList.iterator();iter.hasNext();) {
			LLDP qosTemplate = (LLDP) iter.next();
	    	Collection qosProps = new ArrayList();
			qosProps.add(new Property(TYPE, new Integer(qosTemplate.getType())));
			Property profileNameProp = new Property(NAME,Base64.encode(qosTemplate.getProfileName().getBytes()));
    		profileNameProp.setEncoding("Base64 Encoding");
    		qosProps.add(profileNameProp);						
			Map qosMapProperties = Property.convertPropertyCollectionToMap(qosProps);
			DtoImpl dto =new DtoImpl("Obroren_LLDPProfile", qosMapProperties);
			requests.add(new DaoRequest(OpCode.DELETE_INSTANCE,new Object[]{dto}));
		}
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).sendRequests(requests);
		} catch(Exception e) {
			logger.error("Error Occurred:",e);
			throw new DaoException(e);
    	}
	}
}
