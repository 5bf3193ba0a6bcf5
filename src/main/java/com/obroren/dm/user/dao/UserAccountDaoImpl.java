/*
 * Reads and writes "Obroren_Account" records through the DAO that DaoFactory returns for the
 * stored session context and data source, and turns each returned DTO into a UserAccountImpl with
 * UserAccountFactory. Single-account operations address a record by a key DTO that holds only its
 * "Name" property, built by getKeyPropsDto. The setters add one more property to that DTO and send
 * it with setObject. The list readers and setADList catch every exception, log it and return what
 * they have, while getUser, setUserRole, setHomeAD, deleteUser and createUser let DaoException
 * reach the caller.
 */
package com.obroren.dm.user.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ad.AD;
import com.obroren.dm.user.UserAccountConstantsIf;
import com.obroren.dm.user.UserAccountFactory;
import com.obroren.dm.user.UserAccountImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class UserAccountDaoImpl 
        implements UserAccountDao, UserAccountConstantsIf
{
    /**
     * The context and data source are kept and handed to DaoFactory on every call, so each method
     * obtains its DAO through the factory at call time.
     */
    public UserAccountDaoImpl(SessionContext ctx, DataSource ds)
    {
        sessionContext = ctx;
        this.ds = ds;
    }

    public Collection getAllUserAccounts()
    {
        Collection userNames = new ArrayList();
        try
        {
            Collection dtos = DaoFactory.getInstance().getDao(
                    sessionContext, ds).getAllInstances(
                    "Obroren_Account");
            Iterator iter = dtos.iterator();
            UserAccountFactory factory = UserAccountFactory.getInstance();
            UserAccountImpl user;
            while(iter.hasNext())
            {
                // Each DTO becomes a full account object, so despite the local name the collection
                // holds UserAccountImpl instances, not name strings.
                user = factory.getUser((DTO) iter.next());
                userNames.add(user);
            }
            logger.debug("User Accounts:[{0}]", new Object[]{userNames});
        }
        catch(Exception e)
        {
            // Any failure, including one partway through the loop, is only logged; the caller
            // receives the accounts converted before it, possibly none.
            logger.error("Failed to get all user account", e, new Object[]{});
        }
        return userNames;
    }

    /**
     * The lookup is keyed only by the "Name" property of a Obroren_Account.
     */
    public UserAccountImpl getUser(String aUserName) throws DaoException
    {
        // The key DTO carries only the name, so getObject is asked for the record whose Name
        // matches.
        DTO dto = DaoFactory.getInstance().getDao(sessionContext, ds)
                .getObject(getKeyPropsDto(aUserName));
        return UserAccountFactory.getInstance().getUser(dto);
    }

    public Collection getADList(String aUserName) throws DaoException
    {
        Collection visibleZoneSets = new ArrayList();
        AD adSet;
        try
        {
            DAO dao = DaoFactory.getInstance()
                    .getDao(sessionContext, ds);
            // Every account is loaded and converted, then matched by name in memory rather than by
            // a keyed lookup.
            Collection dtoSet = dao.getAllInstances("Obroren_Account");
            Iterator iter = dtoSet.iterator();
            UserAccountFactory uaf = UserAccountFactory.getInstance();
            DTO zoneDto;
            UserAccountImpl user;
            while(iter.hasNext())
            {
                zoneDto = (DTO) iter.next();
                user = uaf.getUser(zoneDto);
                // A null aUserName throws here; the exception is caught below and the method
                // returns an empty collection. If several records share the name, the AD lists of
                // all of them are merged.
                if(aUserName.equals(user.getName()))
                {
                    // Follows the "visibleADList" association from the matching account record to
                    // its AD records, and UserAccountFactory.getADList converts each one.
                    Collection visibleADListDto = dao.getAllAssociatedInstances(
                            zoneDto, "visibleADList");
                    Iterator adIter = visibleADListDto.iterator();
                    while(adIter.hasNext())
                    {
                        // Prepare the AD set
                        adSet = uaf.getADList((DTO) adIter.next());
                        visibleZoneSets.add(adSet);
                    }
                }
            }
            logger.debug("AD List={0}", new Object[]{visibleZoneSets});
        }
        catch (Exception e)
        {
            logger.error("Failed to get AD list", e, new Object[]{});
        }
        return visibleZoneSets;
    }

    public Collection getADListName(String aUserName) throws DaoException
    {
        // Inherits getADList's handling, so a lookup failure yields an empty name list rather than
        // an exception.
        Collection zoneSets = getADList(aUserName);
        Collection zoneSetNames = new ArrayList();
        Iterator iter = zoneSets.iterator();
        AD zs = null;
        while (iter.hasNext())
        {
            zs = (AD) iter.next();
            zoneSetNames.add(zs.getName());
        }

        return zoneSetNames;
    }
    
    public UserAccountImpl setADList(String anAccount, Collection anAdList) 
            throws DaoException
    {
        DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds);
        DTO aDTO = getKeyPropsDto(anAccount);
        UserAccountImpl result = null;
        try
        {
    	    // The update DTO holds only the Name key and visibleADList, so setObject is given just
    	    // this one property to change.
    	    aDTO.addProperty(new Property("visibleADList", anAdList));
    	    dao.setObject(aDTO);
    	    // The returned account is built from the DTO just sent, not re-read from the store, so
    	    // it reflects only the name and AD list; it stays null if any step failed.
    	    result = UserAccountFactory.getInstance().getUser(aDTO);
    	}
    	catch(Exception e)
    	{
    	    logger.error("Failed to set AD list", e, new Object[]{});
    	}
    	return result;
    }
    
    public UserAccountImpl setUserRole(String anAccount, String aRole)
            throws DaoException
    {
        DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds);
        DTO aDTO = getKeyPropsDto(anAccount);
        // Same pattern as setADList, but a failure from setObject propagates as DaoException
        // instead of being logged.
        aDTO.addProperty(new Property("Role", aRole));
        dao.setObject(aDTO);
        return UserAccountFactory.getInstance().getUser(aDTO);
    }

    public UserAccountImpl setHomeAD(String aName, String aHomeAD)
            throws DaoException
    {
        DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds);
        DTO aDto = getKeyPropsDto(aName);
        logger.debug("setHomeAD: Name= {0} , Home AD={1}", new Object[] {
                aName, aHomeAD});
        aDto.addProperty(new Property("Home AD", aHomeAD));
        dao.setObject(aDto);
        return UserAccountFactory.getInstance().getUser(aDto);
    }

    /**
     * Builds the key DTO for an "Obroren_Account" record: a map with the single "Name" property,
     * sized for that one entry; callers may add further properties to the returned DTO.
     */
    private DTO getKeyPropsDto(String name)
    {
        HashMap keyMap = new HashMap(1);
        keyMap.put("Name", new Property("Name", name));
        return new DtoImpl("Obroren_Account", keyMap);
    }

    public void createDomainObject(DomainObjectI aDomainObject)
    {
        // Intentionally empty; users are created through createUser.
    }

    public void deleteUser(String aUserName) throws DaoException
    {
        DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds);
        DTO aDTO = getKeyPropsDto(aUserName);
        // Only the Name key is sent, so the record is deleted by name alone.
        dao.deleteObject(aDTO);
    }

    public void createUser(String aUserName, String aRole, String aPassword)
            throws DaoException
    {
        DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds);
        DTO aDTO = getKeyPropsDto(aUserName);
        aDTO.addProperty(new Property("Role", aRole));
        // The password travels as a "NewPassword" property next to Role in the same DTO given to
        // createObject.
        aDTO.addProperty(new Property("NewPassword", aPassword));
        dao.createObject(aDTO);
    }

    /**
     * Set once in the constructor and passed to every DaoFactory lookup.
     */
    private SessionContext sessionContext;

    private DataSource ds;

    private static Logger logger = WTLoggerFactory
            .getLogger(UserAccountDaoImpl.class);

    private static int callNumber = 0;
}
