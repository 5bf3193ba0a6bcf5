package com.obroren.dm.ip.iscsi;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.GigEStatisticsDao;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDaoImpl;
import com.obroren.dm.ip.iscsi.dao.ISCSIPropertiesDaoImpl;
import com.obroren.dm.ip.iscsi.dao.SessionDaoImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * <code>ISCSIPortImpl</code> implements the ISCSIPort interface
 * and provides the functionality and attributes necessary
 * to represent an iSCSI Port on a Switch. 
 */
public class ISCSIPortImpl extends DomainObject
   implements ISCSIPort, Comparable {
    /**
     * Identified by slot and port number; domainID is data updated from the switch, not part of
     * the key.
     */
    private static Logger logger = WTLoggerFactory.getLogger(ISCSIPortImpl.class);
    private Slot         slot            =null;
    private int          slotNumber     = -1;
    private int          portNumber      = -1;    
    private String       portType        =null;
    private String              macAddress   =null;
    private int          speed           =-1;
    private int          domainID        =-1;
    private String       protocol        =null;
    private boolean               persistentDisable=false;
    private HashMap sessions = null;
    // Port status details
    private PortStatusModel psm = null;
    private Collection iscsiPortStats = null; 
    private GigEStatistics gigEStatistics = null;
    

    private ISCSIProperties iscsiProperties = null;
    private HashMap            ipInterfaces = null;
    private HashMap ipRoutes = null;
    private boolean interfacesRetrieved = false;
    private boolean routesRetrieved = false;
    public static final String MSG_CHECK_IPINTERFACE = 
         "IP Interface having IP Address ";
    public static final String MSG_CHECK_IPROUTE = 
         "IP Route having IP Address ";
    public static final String MSG_OBJECT_EXISTS =" already exists.";

	// ******************** Constructor(s) ******************** //

    public ISCSIPortImpl( int domainID, int portNumber, int slotNumber ) {
        super();
		this.domainID = domainID;
		this.portNumber = portNumber;
		this.slotNumber = slotNumber;
    }

	// ******************** Methods ******************** //

    public Slot         getSlot(){ return slot; }
    /**
     * The slot must be non-null, and it overwrites any slot number given to the constructor.
     */
    public void         setSlot(Slot slot)
    {
        this.slot = slot;
        this.slotNumber = slot.getSlotNumber();
    }
    
    public int          getSlotNumber() { return slotNumber; }
    public void         setSlotNumber(int slotNumber) { this.slotNumber = slotNumber; }
    
    public int          getPortNumber() { return portNumber; }
 
    public String       getPortType() { return portType; }
    public void         setPortType(String portType) 
    { 
        this.portType = portType; 
    }

    public String       getMACAddress() { return macAddress; }
    public void         setMACAddress(String macAddress) { this.macAddress = macAddress; }

    public PortStatusModel getPortStatusModel(){return this.psm;}
    /**
     * Takes the port number from the status model, replacing the value set at construction.
     */
    public void setPortStatusModel(PortStatusModel psm) {
        this.psm = psm;
        this.portNumber = psm.getPortNumber();
    }
    public void setPortStatisticsModel(PortStatisticModel psm){}

    public int         getSpeed() { return speed; }
    public void        setSpeed(int speed) { this.speed = speed; }

    public int getDomainID() { return domainID; }
    public void setDomainID(int domainID) { this.domainID = domainID; }

    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }

    public HashMap getIPInterfaces(boolean refresh)
    {
        // Use what we have if it's not supposed to be refreshed
        if( !refresh && ( interfacesRetrieved || ipInterfaces != null ) )
            return ipInterfaces;
        
        // The factory fills the map by calling back into setIPInterfaces on this port.
        IPInterfaceFactory.getInstance().setIPInterfaces(this);
        interfacesRetrieved = true;

        return ipInterfaces;
    }

    public void setIPInterfaces( Collection interfaces )
    {
        // Make a new map containing the new interface objects
        HashMap newInterfaces = DomainObject.convertCollectionOfDomainObjectsToMap( interfaces );

        // Now make ipInterfaces be the correct new representation.
        this.ipInterfaces = DomainObject.updateCachedMapFromNewMap( this.ipInterfaces, newInterfaces, this );
    }

    public HashMap getIPRoutes(boolean refresh){
        // Use what we have if it's not supposed to be refreshed
        if( !refresh && ( routesRetrieved || ipRoutes != null ) )
            return ipRoutes;
        
        IPRouteFactory.getInstance().setIPRoutes(this);
        routesRetrieved = true;

        return ipRoutes;
    }
    
    public void setIPRoutes( Collection routes )
    {
        // Make a new map containing the new route objects
        HashMap newRoutes = DomainObject.convertCollectionOfDomainObjectsToMap( routes );

        // Now make ipRoutes be the correct new representation.
        this.ipRoutes = DomainObject.updateCachedMapFromNewMap( this.ipRoutes, newRoutes, this );
    }

    /** @param persistentDisable Set true if persistent disabled */
    public void         setPersistentDisable(boolean persistentDisable) { this.persistentDisable=persistentDisable; }

    /** @return true if persistent disabled */
    public boolean         isPersistentDisabled() { return persistentDisable; }    
    
    public boolean      isOnline()
    {
        // Without a status model the port reports offline, disabled and unlicensed.
        if(psm==null)return false;
        return (psm.getPortState().equalsIgnoreCase("online")) ;
    };
    public boolean 	isEnabled() 
    {
        if(psm==null)return false;
        return !(psm.getStatus().equalsIgnoreCase("disabled"));
    }
    public boolean		isLicensed() {
        if(psm==null)return false;
        return (psm.getLicensedPort().equalsIgnoreCase("yes"));   
    };

    public String          getStatus()
    {
        String statusStr = "";
  	if (this.psm != null)
		statusStr = this.psm.getStatus();
        // Persistent disable overrides whatever status the switch model reports.
        if (this.persistentDisable)
            statusStr = "Persistent Disabled";
	return statusStr;
    };

    public String       getState() { 
        if(psm==null)return "";        
        return psm.getPortState();
    };


    public Object clone() {
        ISCSIPortImpl clonePort = null;
        try
        {
            clonePort = (ISCSIPortImpl) super.clone();
            // Fills the interface and route maps before copying them, so the clone does not end up
            // sharing maps that are still lazily loaded.
            getIPInterfaces( false );
            getIPRoutes( false );  
        }
        catch (CloneNotSupportedException ex)
        {
        }

        //
        // Now clone each of the interfaces and be sure to set the clone's parent
        // to the cloned GigEPort
        //
        Vector newVec = new Vector();
        if( this.ipInterfaces != null )
        {
            Collection cloneDates = this.ipInterfaces.values();
            Iterator it = cloneDates.iterator();

            while (it.hasNext()){
                IPInterface ipi = (IPInterface)it.next();
                if(ipi != null){
                    // Each child is cloned and pointed at the cloned port, so edits on the clone
                    // do not touch this port's children.
                    IPInterface clonedIPI = (IPInterface)ipi.clone();
                    clonedIPI.setGigEPort( clonePort );
                    newVec.addElement( clonedIPI );
                }
            }

            //
            // Make a new map containing the new interface objects
            //
            clonePort.ipInterfaces = DomainObject.convertCollectionOfDomainObjectsToMap( newVec );
        }

        //
        // Clone each of the routes and set the clone's parent to the cloned GigEPort
        //
        newVec = new Vector();
        if( this.ipRoutes != null )
        {
            Collection cloneDates = this.ipRoutes.values();
            Iterator it = cloneDates.iterator();
            while (it.hasNext()){
                IPRoute clonedRoute = (IPRoute)it.next();

                if( clonedRoute != null ) {
                    clonedRoute = (IPRoute)clonedRoute.clone();
                    clonedRoute.setGigEPort( clonePort );
                    newVec.add( clonedRoute );
                }
            }

            //
            // Make a new map containing the new route objects
            //
            clonePort.ipRoutes = DomainObject.convertCollectionOfDomainObjectsToMap( newVec );
        }

        return clonePort;
    } // end clone()

	// ******************** DomainObject interface methods ******************** //

    // Method from interface DomainObjectI
    public void updateFrom( DomainObjectI object )
    {
        ISCSIPort iscsiPort = (ISCSIPort)object;
        // update the physical properties slotNumber, portNumber are the key so don't need to update them.
	    setMACAddress(iscsiPort.getMACAddress());
	    setDomainID(iscsiPort.getDomainID());
	    setProtocol(iscsiPort.getProtocol());
        setPortType( iscsiPort.getPortType());
	    setSpeed(iscsiPort.getSpeed());
	    setPersistentDisable(iscsiPort.isPersistentDisabled());
        this.psm = iscsiPort.getPortStatusModel();
        // Only fetches properties when none are cached; the refresh flag is false here.
        iscsiProperties = this.getISCSIProperties(false);
        // Listeners are told of the change after every update, even when no value differs.
        this.fireModelChange( new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_CHANGED ) );
    }
    
    // Method from interface DomainObjectI
    public String toChecksumString()
    {
        StringBuffer sb = new StringBuffer();

        // Output the long name
        sb.append("Domain Id=").append(domainID);
        sb.append(", Slot=").append(slotNumber);
        sb.append(", PortNum=").append(portNumber);

        // Output the other attributes
        sb.append(", MacAddress=").append(macAddress  );
        sb.append(", Licensed=").append( this.isLicensed() );
        sb.append(", Speed=").append(speed  );
        sb.append(", PortStatus=").append(this.getStatus() );
        sb.append(", PortState=").append(this.getState());
        sb.append(", ISCSIProperties=").append(iscsiProperties);
        return sb.toString();
    }

    // Method from interface DomainObjectI
    public Object getKey() {
        StringBuffer key = new StringBuffer();
        // Example: slot 2, port 5 gives the key "2:5".
        key.append(slotNumber);key.append(":");key.append(portNumber);
        return key.toString();
    }

  // ******************** Stub methods ******************** //  
    /**
   *  This method is defined only for completing the GigEPort interface
   * @param gbicType
   */
    public void setGbicType(String gbicType){};
    
  /**
     * This method is defined only for completing the Port interface
     * @return String The gbic type of the port
     */
    public String getGbicType()
    {
        return "N/A";
    }
    /**
     * This method is defined only for completing the Port interface
     * @return String The media type of the port
     */
    public String getMediaType(){return "N/A";}
    
    // ******************** Accessor/Modifier methods ******************** //  


    /**
     * Add an IPInterface to the known interfaces for this GigE port.
     *
     * @param ipi the IP interface to add to the port
     * @throws BrcdException on error
     */
    public void addIPInterface(IPInterface ipi) throws BrcdException
    {
        checkIPInterfaceForAddition(ipi);       
        ipi.setGigEPort(this);
        Object iPKey = ipi.getKey();
        // The interface map has to be loaded first, since put on a null map throws.
        this.ipInterfaces.put(iPKey, ipi); 
        // mark the object as new
        ipi.setObjectState( OBJECT_MARK_CREATED );
        Collection keys = new ArrayList();
        keys.add( iPKey );
        //this will notify the panel listening 
        this.fireModelChange( new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_ADD, ipi.getClass().getName(), keys ) );
    }

    /**
     * Remove IPInterface from the current list of ipInterfaces
     * for this GigEPort object.
     * @param ipi IPInterface to delete
     */
    public void removeIPInterface(IPInterface ipi)
    {
        Object key = ipi.getKey();
        this.ipInterfaces.remove(key);
    }

    /**
     * Remove IPRoute from the current list of ipRoutes
     * for this GigEPort object.
     * @param ipr IPRoute to delete
     */
    public void removeIPRoute( IPRoute ipr )
    {
        Object key = ipr.getKey();
        this.ipRoutes.remove( key );
    }

    /**
     * <code>checkIPInterfaceForAddition</code>checks if the interface already exists. 
     * If it does, this method throws a <code>BrcdException</code>       
     * @param ipiInterface
     * @throws BrcdException     
     */    
    public void checkIPInterfaceForAddition(IPInterface ipiInterface) throws BrcdException
    {
        Object key = ipiInterface.getKey();
        DomainObjectI mainObject = (DomainObjectI) this.ipInterfaces.get( key );
        // an existing entry that is not marked as deleted
        if ( mainObject != null && mainObject.getObjectState() != OBJECT_MARK_REMOVED ){
                // This domain object is already in the list of domain objects
         StringBuffer errMsg = new StringBuffer();
         errMsg.append(MSG_CHECK_IPINTERFACE);
         errMsg.append(ipiInterface.getIpAddress());
         errMsg.append(MSG_OBJECT_EXISTS);
         BrcdException be = new BrcdException( errMsg.toString());
         throw be;
        }
    }

    /** Remove the listed of IPInterface objects from this GigE port
     * @param iList list of IPInterface objects to delete
     * @throws BrcdException if object cannot be marked for deletion
     */
   public void removeIPInterfaces(Collection iList) throws BrcdException
   {
        Iterator it = iList.iterator();
        String className = null;
        ArrayList keys = new ArrayList();
        while ( it.hasNext() ) {
            IPInterface ipi = (IPInterface)it.next();
            if ( className == null ) {
                className = ipi.getClass().getName();
            }
            Object key = ipi.getKey();
            keys.add( key );
            // Entries added locally and never sent are removed outright; sent ones are only marked
            // deleted, so they stay until the change is applied.
            if ( ipi.getObjectState() == OBJECT_MARK_CREATED ) {
                // Just remove
                this.ipInterfaces.remove(key);
            } else {
                // mark the object as deleted
                ipi.setObjectState( OBJECT_MARK_REMOVED );
            }
        }
        // One remove event carries every key; the class name comes from the first element and is
        // null for an empty list.
        this.fireModelChange( new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_REMOVE, className, keys ) );
    }

    /**
     * Add an IP Route entry for this GigE port
     * @param route to add to the list
     */
    public void addIPRoute(IPRoute route) throws BrcdException 
    {   
        checkIPRouteForAddition(route);        
        route.setGigEPort(this);
        Object iPRouteKey = route.getKey();
        this.ipRoutes.put(iPRouteKey, route); 
        // mark the object as new
        route.setObjectState( OBJECT_MARK_CREATED );
        Collection keys = new ArrayList();
        keys.add( iPRouteKey );
        //this will inform the panel
        this.fireModelChange( new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_ADD, route.getClass().getName(), keys ) );
    }

    /**
     * Check if a Route for an element with this key has already been added to the list.
     * @param route to check for in the list
     * @throws BrcdException indicating route already exists
     */
    public void checkIPRouteForAddition(IPRoute route) throws BrcdException 
    {
        Object key = route.getKey();
        DomainObjectI mainObject = (DomainObjectI) this.ipRoutes.get( key );
        // an existing entry that is not marked as deleted
        if ( mainObject != null && mainObject.getObjectState() != OBJECT_MARK_REMOVED ){
          //This Domain object is already in the list.
                StringBuffer errMsg = new StringBuffer();
                errMsg.append(MSG_CHECK_IPROUTE);
                errMsg.append(route.getIpAddress());   
                errMsg.append(MSG_OBJECT_EXISTS);
                BrcdException be = new BrcdException( errMsg.toString() );
                throw be;
            }
    }

    /**
     * Removes the list of IPRoute objects from the local list of IPRoute's
     * If the route is newly added, its removed immediately. Otherwise its marked
     * for deletion.
     * @param rList List of IPRoutes to remove
     * @throws BrcdException if object cannot be removed for some reason
     */
    public void removeIPRoutes(Collection rList) throws BrcdException {
        Iterator it = rList.iterator();
        String className = null;
        ArrayList keys = new ArrayList();
        while ( it.hasNext() ) {
            IPRoute route = (IPRoute)it.next();
            if ( className == null ) {
                className = route.getClass().getName();
            }
            Object key = route.getKey();
            keys.add( key );
 
            if ( route.getObjectState() == OBJECT_MARK_CREATED ) {
                // Just remove
                this.ipRoutes.remove(key);
            } else {
                // mark the object as deleted.
                route.setObjectState( OBJECT_MARK_REMOVED );
            }
        }
        this.fireModelChange( new ModelChangeEvent( this, ModelChangeEvent.EVENT_TYPE_REMOVE, className, keys ) );
    } 

    public void setInbandIPInterfaces(Collection<IPInterface> iInterfaces){}  
    public HashMap getInbandIPInterfaces(boolean refresh){return null;}  
    public void checkInbandInterfaceForAddition(IPInterface ipi) throws BrcdException {}  
    public void setInbandIPRoutes(Collection<IPRoute> routes){}   
    public HashMap getInbandIPRoutes(boolean refresh){return null;}  
    public void checkInbandRouteForAddition(IPRoute route) throws BrcdException {}
    public String getINBANDMgmtPortStatus(){return null;}    
    public void setINBANDMgmtPortStatus(String status){};
     
    /** @return a simple string id to represent the port */
    public String toString()
    {
        return "ge" + getPortNumber();
    }

    public String toRightTreeNodeString()
    {
        String portStr="";

        // The slot must have been set; slot 0 prints as "ge5", other slots as "Slot2/ge5".
        if ( this.slot.getSlotNumber() == 0 ) {
            portStr = toString();
        } else {
            portStr = "Slot" + slot.getSlotNumber() + "/"+toString();
        }
        return portStr;
    }

     /** @param obj another GigEPortI to compare with
     *  @return negative number, 0, or positive number if obj represents a
     *   lesser, equal, or greater GigEPortI.  compares by check domainID,
     *   if same then compare against port number.
     */
    public int compareTo(Object obj)
    {
        int rc = -1;
        GigEPort other = null;
        try
        {
            other = (GigEPort)obj;
        }
        catch (ClassCastException ex)
        {
            // drop down and return -1
            return rc;
        }

        if (other.getDomainID() != this.getDomainID())
        {
            // Ordered first by domain then by port number; slot is ignored, so ports with the same
            // number on different slots compare equal.
            return this.getDomainID()-other.getDomainID();
        }

        rc = this.getPortNumber()-other.getPortNumber();
        return rc;
    }

    public ISCSIProperties getISCSIProperties(boolean refresh) 
    {
        if (refresh == false && iscsiProperties != null)
            return iscsiProperties;

        try
        {
            // Sessions are fetched again before the properties are read.
            getSessions(true);
            iscsiProperties = (new ISCSIPropertiesDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())).getPropertiesForISCSIPort(this);
        }
        catch(Exception ex)
        {
            ErrorInfo errorInfo = new ErrorInfo(ISCSIPort.class.getName(), "", false, ex);
            // When the fetch fails and nothing is cached, an empty properties object for this slot
            // and port is returned with the error recorded.
            if(this.iscsiProperties==null)
            {
                try
                {
                    iscsiProperties = new ISCSIProperties(this.getSlotNumber(),this.getPortNumber());
                }  
                catch (Exception e)
                {
                    this.addError(errorInfo);
                }
            }
            this.addError(errorInfo);
        }
        
        return iscsiProperties;
    }
    
    public void setISCSIProperties(ISCSIProperties iscsiProperties)
    {
        this.iscsiProperties = iscsiProperties;
    }
    
    public GigEStatistics getGigEStatistics(boolean refresh)
    {
        if(!refresh && gigEStatistics!=null) return gigEStatistics;
        try
        {
            gigEStatistics = (new GigEStatisticsDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())).getGigEStatistics(this);
        }
        catch (Exception ex)
        {
            this.logger.error( "Error Occurred:", ex );
            ErrorInfo errorInfo1 = new ErrorInfo(ISCSIPort.class.getName(), "", false, ex);
            this.addError(errorInfo1);
        }
        return this.gigEStatistics;
    }
    public void setGigEStatistics(GigEStatistics gigEStatistics)
    {
        this.gigEStatistics = gigEStatistics;
    }
        
    /**
     * to
     * return the statistics of ISCSIPort
     * @param refresh
     * @return stats
     */
    public Collection getISCSIPortStats(boolean refresh)
    {
        if(!refresh && iscsiPortStats!=null) return iscsiPortStats;

        try
        {
            iscsiPortStats = (new ISCSIPortStatsDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())).getStatsForISCSIPort(this);
        }
        catch (Exception ex)
        {
            this.logger.error( "Error Occurred:", ex );
            ErrorInfo errorInfo = new ErrorInfo(ISCSIPortStats.class.getName(), "", true, ex);
            this.addError(errorInfo);
        }
        return this.iscsiPortStats;
    }
    
    public void setISCSIPortStats(Collection iscsiStats)
    {
        this.iscsiPortStats = iscsiStats;
    }  
    
    public void clearStatistics() throws Exception
    {
        ISCSIPortStatsDaoImpl portStatsDao = new ISCSIPortStatsDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        portStatsDao.clearStatistics(this);
    }
 
    /**
     * to
     * return the sessions on ISCSIPort
     * @param refresh
     * @return sessions
     */
    public Map getSessions(boolean refresh)
    {
        if(!refresh && sessions!=null) return sessions;

        try
        {
            SessionDaoImpl sessionDao = new SessionDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            // On failure the previous map, possibly null, is kept and the error is recorded on the
            // port.
            sessions = DomainObject.convertCollectionOfDomainObjectsToMap(sessionDao.getSessionsForISCSIPort(this));
        }
        catch (Exception ex)
        {
            this.logger.error( "Error Occurred:", ex );
            ErrorInfo errorInfo = new ErrorInfo(ISCSIPort.class.getName(), "", false, ex);
            this.addError(errorInfo);
        }
        return this.sessions;
    }
    public int getNumberofSessions() throws Exception
    {
        // Counts the cached sessions only; throws if sessions were never loaded.
        return sessions.size();
    }
    
    public void setSessions(Collection sessions)
    {
        // Make a new map containing the new session objects
        HashMap newSessions = DomainObject.convertCollectionOfDomainObjectsToMap( sessions );

        // Now make sessions be the correct new representation.
        this.sessions = DomainObject.updateCachedMapFromNewMap( this.sessions, newSessions, this );
        
    }
} // end class ISCSIPortImpl
