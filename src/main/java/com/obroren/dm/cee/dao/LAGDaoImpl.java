/*
 * Translates LAG domain objects to and from Obroren_LAG DTOs, using a DAO that DaoFactory supplies
 * for the session context, data source and response filter each instance holds. getAllLAGs reads
 * every Obroren_LAG instance and rebuilds each one through LAGFactory. Create and remove send the
 * full map from getPropertyMap, update sends the narrower map from getUpdatedPropertyMap, and the
 * two delete methods send only the LagID, with the list form batching them into one request.
 * Data-access failures surface as DaoException, and the write methods log them first.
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
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * LAG Dao implementation class
 * </p>
 */
public class LAGDaoImpl implements LAGDao 
{
    private static Logger logger = WTLoggerFactory.getLogger(LAGDaoImpl.class);
    
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    private DaoImpl dao =null;
    private static LAGDaoImpl lagDaoInstance = null;

    private LAGDaoImpl(SessionContext sessionContext,
            DataSource dataSource, ResponseFilter responseFilter) 
    {
            this.sessionContext=sessionContext;
            this.ds=dataSource;
            this.responseFilter=responseFilter;
            // The methods below ask DaoFactory for a DAO on each call, with these same three
            // values, rather than reading this field.
            dao=(DaoImpl)DaoFactory.getInstance().getDao(sessionContext, ds, this.responseFilter);
    }

    /**
     * Creates an instance bound to the caller's own session context and data source.
     */
    public static LAGDaoImpl getLAGDaoImpl(SessionContext sessionContext,
       DataSource dataSource) 
    {
        // No instance is cached here: every call constructs a new object with a new
        // DefaultResponseFilter, and that construction itself makes a DaoFactory call.
        return new LAGDaoImpl(sessionContext, dataSource, new DefaultResponseFilter());
    }
        
    @Override
    public List getAllLAGs() throws DaoException
    {
        List lagList = new ArrayList();
        try{
       
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            
            // retrieve all lags
            Collection lagDtoImplCollection = dao.getAllInstances("Obroren_LAG");
            LAG ceeObject = null;
            for(Iterator iter = lagDtoImplCollection.iterator(); iter.hasNext() ; ) 
            {
                DTO dtoImpl = (DTO) iter.next();
                ceeObject = LAGFactory.getInstance().createLAG(dtoImpl);
                // A null from LAGFactory is skipped, so three DTOs with one null result give a
                // list of two.
                if(ceeObject!= null)
                	lagList.add(ceeObject);
            }
            return lagList;
        } catch(Exception e) 
          {
            // Any failure discards the partial list and is rethrown wrapped. This includes a
            // ClassCastException from an element that is not a DTO. Unlike the write methods,
            // nothing is logged here.
            throw new DaoException(e);
          }
    }
    
    /**
     * Builds the full property set used by create and remove. Enabled goes as a Boolean here and
     * IsActive as the string "1" or "0". getUpdatedPropertyMap sends Enabled as a string, so the
     * two maps differ in value type for the same key.
     */
    public static Map getPropertyMap(LAG lagObject)
    {
        Collection dtoProps = new ArrayList();
        dtoProps.add(new Property(LAG_ID, new Integer(lagObject.getLagID())));
        dtoProps.add(new Property(IS_ENABLED, new Boolean(lagObject.isLAGEnabled())));
        dtoProps.add(new Property(MODE, new Integer(lagObject.getMode())));
        dtoProps.add(new Property(TYPE, new Integer(lagObject.getTypeOfTrunk())));
        dtoProps.add(new Property(ACTIVE,lagObject.isActive() ? "1" : "0"));
        
        String[] memberPorts = lagObject.getInterfaces();
        StringBuffer members = new StringBuffer("");
        
        // Joins the member ports with commas, leaving one trailing comma that the next step
        // removes. getInterfaces must return a non-null array.
        for (int i = 0; i < memberPorts.length; i++)
        {
           members.append(memberPorts[i]).append(",");
        }
        // Example: {"0/1","0/2"} becomes "0/1,0/2," and then "0/1,0/2". An empty array leaves an
        // empty buffer, and this length check keeps deleteCharAt from being called with index -1.
        if (members.length() > 0)
        {
           members.deleteCharAt(members.length() - 1);
        }

        // The StringBuffer itself is the value, not a String. Both counts equal the number of
        // ports: 2 in the example above, 0 for a LAG with no members.
        Property portMemberProp = new Property(CEEMEMBERS, members);
        portMemberProp.setItemCount(memberPorts.length);
        portMemberProp.setMemberCount(memberPorts.length);
        dtoProps.add(portMemberProp);
        
        return Property.convertPropertyCollectionToMap(dtoProps);
    }
    
    /**
     * You should pass LAG object in createDomainObject.
     */

    @Override
    public void createDomainObject(DomainObjectI doi) throws DaoException 
    {
        // The cast runs before the try block, so a non-LAG argument fails with ClassCastException
        // rather than DaoException.
        Map propMap = getPropertyMap((LAG)doi);
        DtoImpl dtoImpl = new DtoImpl("Obroren_LAG",propMap);
        try{
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            dao.createObject(dtoImpl);
        }catch (Exception e) 
        {
            logger.error("Error Occurred:",e);
            throw new DaoException(e);
        }
    }
    
    /**
     * <p>
     * To remove the domain object from database by the use of DAO.
     * </p>
     * @param doi DomainObjectI
     * @throws com.obroren.dm.DaoException
     * @return void  
     */
    @Override
    public void removeDomainObject(DomainObjectI doi) throws DaoException 
    {
        // Removal sends the whole creation property map, whereas deleteDomainObject identifies the
        // instance by LagID alone.
        Map propMap = getPropertyMap((LAG)doi);
        DtoImpl dtoImpl = new DtoImpl("Obroren_LAG",propMap);
        try
        {
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            dao.deleteObject(dtoImpl);
        }catch (Exception e)
        {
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
    public void updateDomainObject(DomainObjectI doi) throws DaoException 
    {
        // For an ISL LAG, this map carries only LagID and Members.
        Map propMap = LAGDaoImpl.getUpdatedPropertyMap((LAG)doi);
        DtoImpl dtoImpl = new DtoImpl("Obroren_LAG",propMap);

        try 
        {
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            dao.setObject(dtoImpl);
        } catch (Exception e)
        {
            logger.error("Error Occurred:",e);
            throw new DaoException(e);
        }
    }

    public void deleteDomainObject(DomainObjectI obj) throws DaoException {
        
        // The cast is outside the try, so a wrong type is not wrapped in DaoException. Only LagID
        // is placed in the DTO; no other field of the LAG is sent.
        LAG lagObj = (LAG) obj;
        Collection dtoProps = new ArrayList();

        //you should issue a delete request with only the LagID property
        dtoProps.add(new Property(LAG_ID, new Integer(lagObj.getLagID())));
        Map lagProperties = Property.convertPropertyCollectionToMap(dtoProps);
        DtoImpl dto =new DtoImpl("Obroren_LAG", lagProperties);
        try {
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).deleteObject(dto);
        } catch(Exception e) {
            logger.error("Error Occurred:",e);
            throw new DaoException(e);

        }
    }
    
    /**
     * Builds one DELETE_INSTANCE request per LAG, each keyed only by LagID, and sends them all in
     * a single sendRequests call after the loop. Nothing is sent unless every element converts. An
     * empty list still leads to one sendRequests call with no requests.
     */
    public void deleteDomainObjects(List<LAG> list) throws DaoException {
        List requests = new ArrayList();

        Map qosMapProperties = new HashMap();
        for(Iterator iter=list.iterator();iter.hasNext();) {
            LAG lagObj = (LAG) iter.next();
            Collection dtoProps = new ArrayList();
            //you should issue a delete request with only the LagID property

            dtoProps.add(new Property(LAG_ID, new Integer(lagObj.getLagID())));
            Map lagProperties = Property.convertPropertyCollectionToMap(dtoProps);

            DtoImpl dto =new DtoImpl("Obroren_LAG", lagProperties);
            requests.add(new DaoRequest(OpCode.DELETE_INSTANCE,new Object[]{dto}));
        }

        try {
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).sendRequests(requests);
        } catch(Exception e) {
            logger.error("Error Occurred:",e);
            throw new DaoException(e);

        }
    }
    
    /**
     * Always sends LagID and Members; for an ISL LAG those are the only two. Any other LAG also
     * gets Enabled and IsActive as "1" or "0", Mode and Type as Integers, and IfMode and L2Mode as
     * their getters return them. Example: an ISL LAG with ID 5 and ports {"1/0/1"} yields LagID 5
     * and Members "1/0/1" with both counts 1.
     */
    public static Map getUpdatedPropertyMap(LAG lagObject)
    {
        Collection dtoProps = new ArrayList();
        dtoProps.add(new Property(LAG_ID, new Integer(lagObject.getLagID())));
        if(!lagObject.isISL())
        {
            dtoProps.add(new Property(IS_ENABLED,  lagObject.isLAGEnabled() ?"1":"0"));
            dtoProps.add(new Property(MODE, new Integer(lagObject.getMode())));
            dtoProps.add(new Property(TYPE, new Integer(lagObject.getTypeOfTrunk())));
            dtoProps.add(new Property(ACTIVE,lagObject.isActive() ? "1" : "0"));
            dtoProps.add(new Property(IFMODE,lagObject.getLfMode()));
            dtoProps.add(new Property(L2MODE,lagObject.getTypeOfL2Mode()));
        }
        
        // Same comma join and trailing-comma removal as in getPropertyMap.
        String[] memberPorts = lagObject.getInterfaces();
        StringBuffer members = new StringBuffer("");
        
        for (int i = 0; i < memberPorts.length; i++)
        {
           members.append(memberPorts[i]).append(",");
        }
        if (members.length() > 0)
        {
           members.deleteCharAt(members.length() - 1);
        }

        Property portMemberProp = new Property(CEEMEMBERS, members);
        portMemberProp.setItemCount(memberPorts.length);
        portMemberProp.setMemberCount(memberPorts.length);
        dtoProps.add(portMemberProp);

        return Property.convertPropertyCollectionToMap(dtoProps);
    }
}
