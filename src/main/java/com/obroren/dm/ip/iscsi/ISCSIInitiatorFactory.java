package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.iscsi.dao.ISCSIInitiatorDao;
import com.obroren.dm.ip.iscsi.dao.ISCSIInitiatorDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Caches the full initiator list for the session; one shared instance serves every caller through
 * getInstance.
 */
public class ISCSIInitiatorFactory
{
    private static Logger logger = WTLoggerFactory.getLogger( ISCSIInitiatorFactory.class );
    private static ISCSIInitiatorFactory instance = null;

    private ISCSIInitiatorDao iscsiInitiatorDAO;

    private ISCSIInitiatorContainer allISCSIInitiators;
    private boolean isAllInitiatorsRetrieved = false;
  
    /**
     * Returns the single instance of <code>ISCSIInitiatorFactory</code>
     * 
     * @return The ISCSIInitiatorFactory instance
     */
    public static ISCSIInitiatorFactory getInstance()
    {
        // Lazy creation with no locking, so two threads arriving at once can each build an
        // instance with its own DAO and cache.
        if( instance == null )
            instance = new ISCSIInitiatorFactory();     
        return instance;
    }

    private ISCSIInitiatorFactory()
    {
        // The DAO is bound to the session context and URL current at first use; later session
        // changes are not picked up by this instance.
        iscsiInitiatorDAO = new ISCSIInitiatorDaoImpl( SessionInfo.getSessionContext(), new UrlDataSource( SessionInfo.getSessionUrl() ), new DefaultResponseFilter());
        // Starts with an empty container, so a caller served from the cache before the first
        // fetch holds the container that later fetches update in place.
        allISCSIInitiators = new ISCSIInitiatorContainer( new ArrayList() );
    }
    
    /**
     * To get the initiator given its name. 
     * 
     * @param iname The name of the initiator
     * @param refresh Set to true for getting all the properties and attributes of the initiator
     * 
     * @return An object of ISCSIInitiator corresponding to the name provided
     */ 
    public ISCSIInitiator getISCSIInitiator(String iname, boolean refresh)
    {
        // Looks the name up in the cached container, so a false refresh can return a stale or
        // missing initiator without any server call.
        getAllISCSIInitiators(refresh);
        return allISCSIInitiators.getISCSIInitiator(iname);      
    }
    
    /**
     * To get the all initiators on a switch
     * 
     * @param refresh Set to true for getting all the properties and attributes of the initiator
     * 
     * @return An object of <code>ISCSIInitiatorContainer</code> containing a list of <code>ISCSIInitiator</code> objects
     */ 
    public ISCSIInitiatorContainer getAllISCSIInitiators(boolean refresh)
    {
        // Served from cache only after at least one successful fetch; a failed fetch never sets
        // the flag, so the next call retries.
        if( isAllInitiatorsRetrieved == true && refresh == false )
            return allISCSIInitiators;

        Collection ccol = new ArrayList();
        try
        {
            ccol = iscsiInitiatorDAO.getAllISCSIInitiators();
        }
        catch(Exception ex)
        {
            // On failure the previous container is kept and returned with the error attached; only
            // the very first failure builds an empty one.
            logger.error( "Error Occurred:", ex );
            ErrorInfo errorInfo = new ErrorInfo(ISCSIInitiatorContainer.class.getName(),"",false,ex);
            if( allISCSIInitiators == null )
                allISCSIInitiators = new ISCSIInitiatorContainer(ccol);
            allISCSIInitiators.addError(errorInfo);
            return allISCSIInitiators; 
        }
        
        ISCSIInitiatorContainer newContainer = new ISCSIInitiatorContainer(ccol);
        // The existing container object is updated in place rather than replaced, so callers
        // holding the earlier reference see the new data.
        if(allISCSIInitiators == null )
        {
            // This is the first time in - Initialize the allISCSIInitiators
            allISCSIInitiators = newContainer;
        }
        else
        {
            // Keep the existing container and update it in place.
            this.allISCSIInitiators.updateFrom(newContainer);
        } 
        //Set that all initiators have been gotten
        isAllInitiatorsRetrieved = true;
        //Clear all errors if there are no problems up to this point.
        this.allISCSIInitiators.clearAllErrors(); 
        return allISCSIInitiators; 
    }

    /**
     * To create an initiator given the properties
     * 
     * @param entity A DTO object containing all the properties of the initiator
     * 
     * @return An object of <code>ISCSIInitiator</code> containing the properties of the initiator
     */ 
    public static ISCSIInitiator createISCSIInitiator( DTO entity ) throws Exception      
    {
        // Each of InitiatorName, TargetList and IpAddress must be present in the DTO; a missing
        // one fails on the null property.
        Property pty = entity.getProperty("InitiatorName");
        ISCSIInitiator vi = new ISCSIInitiatorImpl( pty.getStringValue());
        pty = entity.getProperty("TargetList");
        vi.setAssocVirtualTargetsNames(pty.getValues());
        pty = entity.getProperty("IpAddress");
        vi.setIpAddress(IpAddress.fromString(pty.getStringValue()));
        return vi;
    }

    /**
     * Passing false forces the next getAllISCSIInitiators call to fetch again even when refresh is
     * false.
     */
    public void setAllInitiatorsRetrieved(boolean allInitiatorsRetrieved)
    {
        isAllInitiatorsRetrieved = allInitiatorsRetrieved;
    }
}
