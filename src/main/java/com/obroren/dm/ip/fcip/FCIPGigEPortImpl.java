package com.obroren.dm.ip.fcip;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.dm.ip.InbandIPInterfaceFactory;
import com.obroren.dm.ip.InbandIPRouteFactory;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchAlertModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class FCIPGigEPortImpl extends DomainObject implements FCIPGigEPort, Comparable {

	private static Logger logger = WTLoggerFactory.getLogger(FCIPGigEPortImpl.class);
	private Slot m_slot;
	private PortStatusModel m_psm = null;
	private PortStatisticModel m_pstatsmodel = null;
	private PortGbicModel      m_pgbicmodel = null;
	private String m_protocol;
	private int m_slotNumber;
	private int m_portNumber;
    
	private String m_MACAddress;
	private int    m_speed;

	private int m_domainID;

    private Date m_lastUpdatedTime;
    private String m_portType = null;

    private boolean tunnelsRetrieved = false;
    private boolean interfacesRetrieved = false;
    private boolean routesRetrieved = false;
    private boolean m_persistentDisable = false;
    
    private String m_INBANDMgmtPortStatus;
    private HashMap m_ipInterfaces;
    private HashMap m_fcipTunnels;
    private HashMap m_ipRoutes;
    private HashMap m_inbandIPRoute;
    private HashMap m_inbandIPInterface;
    private String gbicType;
    private boolean inbandRouteRetrieved = false;
    private boolean inbandIntefaceRetrieved = false;
    
    public static final String MSG_CHECK_IPINTERFACE_ADD_1 =
        "Inband IP Interface having IP Address ";
    public static final String MSG_CHECK_IPINTERFACE_ADD_2 =
        " already exists.";

	/**
	 * Constructor
	 * @param domainID	domain ID
	 * @param portNumber	port number
	 * @param s	the slot this port belongs to
	 */
	public FCIPGigEPortImpl(int domainID, int portNumber, Slot s) {
		m_domainID = domainID;
		m_portNumber = portNumber;
		m_slot = s;
		m_slotNumber = m_slot.getSlotNumber();
	}
	
	public FCIPGigEPortImpl(int domainID, int portNumber, int slotNumber) {
		m_domainID = domainID;
		m_portNumber = portNumber;
		m_slotNumber = slotNumber;
	}

	/**
	 * Constructor
	 * @param portNumber	port number
	 * @param slot	the slot this port belongs to
	 */
	public FCIPGigEPortImpl(int portNumber, Slot slot) {
		m_portNumber = portNumber;
		m_slot = slot;
		m_slotNumber = m_slot.getSlotNumber();
	}

    /**
     * Return the IPInterface objects.
     *
     * @return HashMap that contains IPInterface objects.
     */
    public HashMap getIPInterfaces(boolean reload) {
    	// if the caller want to re-load the inteface list, we
    	// need to call IPInterfaceFactory to reload the inteface list.
    	// else we simply return the list that we already have.
    	
    	if(reload || (interfacesRetrieved == false && m_ipInterfaces==null)){
    		interfacesRetrieved = true;
    		IPInterfaceFactory.getInstance().setIPInterfaces(this);
    	    
    	    return m_ipInterfaces;
    	}
        interfacesRetrieved = true;
		return m_ipInterfaces;
    }

    /**
     * Set IPInterface objects.
     *
     * @param newIPIs Collection of IPInterfaces to be set.
     */
    public void setIPInterfaces(Collection newIPIs) {
         // Merges into the existing cached map rather than replacing it, so callers holding the
         // old map keep the same entries, updated in place.
         HashMap newMap = DomainObject.convertCollectionOfDomainObjectsToMap(newIPIs);
         m_ipInterfaces = DomainObject.updateCachedMapFromNewMap(m_ipInterfaces,newMap,this);
    }
    
    
    /**
     * Return the IPRoute objects.
     *
     * @return HashMap that contains IPRoute objects.
     */
    public HashMap getIPRoutes(boolean reload) {
    	// The same lazy fetch as the interfaces: IPRouteFactory fills m_ipRoutes through
    	// setIPRoutes before it is returned.
    	if (reload || (routesRetrieved == false && m_ipRoutes==null) ){
    		routesRetrieved = true;
    		IPRouteFactory.getInstance().setIPRoutes(this);
		return m_ipRoutes;
	}
	routesRetrieved = true;
        return m_ipRoutes;
    }

    /**
     * Set IPRoute objects.
     *
     * @param newIPRs Collection of IPRoutes to be set.
     */
    public void setIPRoutes(Collection newIPRs) {
         HashMap newMap = DomainObject.convertCollectionOfDomainObjectsToMap(newIPRs);
         m_ipRoutes = DomainObject.updateCachedMapFromNewMap(m_ipRoutes,newMap,this);
    }
    /**
     * A null or empty tunnel map is always refetched through FCIPTunnelFactory, even when reload
     * is false, so a port with no tunnels queries the factory on every call. The factory fills
     * m_fcipTunnels through setFCIPTunnels, so the map is read only after that call returns.
     */
    public HashMap getFCIPTunnels(boolean reload) {
    	// an empty tunnel list is always fetched again
    	if (reload || (m_fcipTunnels == null ||
    			m_fcipTunnels.isEmpty())) {
    		tunnelsRetrieved = true;
    		FCIPTunnelFactory.getInstance().setFCIPTunnels(this);
    		return m_fcipTunnels;
    	}
        tunnelsRetrieved = true;
        return m_fcipTunnels;

    }

    public void setFCIPTunnels(Collection newFCIPTunnels) {

         HashMap newMap = DomainObject.convertCollectionOfDomainObjectsToMap(newFCIPTunnels);
         m_fcipTunnels = DomainObject.updateCachedMapFromNewMap(m_fcipTunnels,newMap,this);
    }    
	/**
	 * Set the slot number this port belongs to.
	 * @param i Slot number
	 */
	public void setSlotNumber(int i) {
		m_slotNumber = i;
	}

    public String getPortType() {
        return m_portType;
    }
    public void setPortType(String portType) {
    	m_portType = portType;
    }
    
	/**
	 * Return Slot object.
	 * @return Slot object.
	 */
	public Slot getSlot() {
		return m_slot;
	}

	/**
	 * Set Slot object.
	 * @param s Slot object.
	 */
	public void setSlot(Slot s){
		m_slot = s;
		m_slotNumber = m_slot.getSlotNumber();
	}


	/**
	 * @param psm PortStatusModel object to be set.
	 */
	public void setPortStatusModel(PortStatusModel psm){
		// The port number is taken from the status model, so psm must not be null.
		m_psm = psm;
		m_portNumber = m_psm.getPortNumber();
	}

	public void setPortStatisticsModel(PortStatisticModel psm){
		m_pstatsmodel = psm;
	}
	public PortStatisticModel getPortStatsModel(){
		return m_pstatsmodel;
	}
	public void setPortGbicModel(PortGbicModel pgbic){
		// Assigning the same instance again is a no-op.
		if(m_pgbicmodel == pgbic)
			return;
		
		m_pgbicmodel = pgbic;
	}
	public PortGbicModel getPortGbicModel(){
		return m_pgbicmodel;
	}

	/**
	 * Return Protocol protocol
	 * @return Protocol for this port
	 */
	public String getProtocol(){
		return m_protocol;
	}

	/**
	 * Set Protocol for this port
	 * @param p Protocol
	 */
	public void setProtocol(String p){
		m_protocol = p;
	}

	/**
	 * Return the status of this port
	 * @return	<code>true</code> if the port is online or has no status model;
	 *			<code>false</code> otherwise.
	 */
	public boolean isOnline(){
		// No status model means the port is treated as online. The same default applies to
		// isEnabled and isLicensed.
		if(m_psm == null)
			return true;
		return (m_psm.getPortState().equalsIgnoreCase("online"));
	}

	/**
	 * Return true if the port is not disabled.
	 * @return	<code>true</code> if the port is not disabled;
	 *			<code>false</code> if the port is disabled.
	 */
	public boolean isEnabled(){
		if(m_psm == null)
			return true;
		return (!m_psm.getStatus().equalsIgnoreCase("disabled"));
	}

	/**
	 * Return the slot number.
	 * @return the slot number this port belongs to
	 */
	public int getSlotNumber() {
		return m_slotNumber;
	}

	/**
	 * Return the port number.
	 * @return the port number
	 */
	public int getPortNumber() {
		return m_portNumber;
	}

	/**
	 * Return the licensed port
	 * @return	<code>true</code> if the port is licensed;
	 *			<code>false</code> if the port is not licensed
	 */
	public boolean isLicensed(){
		if(m_psm == null)
			return true;
		return (m_psm.getLicensedPort().equalsIgnoreCase("yes"));
	}

	/**
	 * Return MAC address
	 * @return	MAC address
	 */

	public String getMACAddress(){
		return m_MACAddress;	
	}
	public void setMACAddress(String MACAddress){
		m_MACAddress = MACAddress;
	}

	public String getINBANDMgmtPortStatus(){
		return m_INBANDMgmtPortStatus;	
	}
	public void setINBANDMgmtPortStatus(String INBANDMgmtPortStatus){
		m_INBANDMgmtPortStatus = INBANDMgmtPortStatus;
	}
	
	/**
	 * Return speed
	 * @return	speed
	 */

	public int getSpeed(){
		return m_speed;	
	}
	public void setSpeed(int speed){
		m_speed  = speed;
	}
	
	public void setGbicType(String gbicType) {
		this.gbicType = gbicType;
	}
	
	public String getGbicType() {
		return gbicType;
	}
	
	public String getMediaType() {
		// Only switch type 83 reports media. There, a gbic type of "cu" in any case means copper
		// and any other value means optical; getGbicType must not be null.
		if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()==83) {
			if (getGbicType().equalsIgnoreCase("cu"))
				return "Copper";
			else
				return "Optical";
		} else {
			return "N/A";
		}
	}

	public void setDomainID(int id){
		m_domainID = id;
	}

	public int getDomainID(){
		return m_domainID;	
	}

	/**
	 * Makes this port persistent disabled
	 * @param b 
	 */
	public void setPersistentDisable(boolean b){
		m_persistentDisable = b;
	}
	/**
	 * Check to see if this port is persistent disabled.
	 * @return <code>true</code> if the port is persistent disabled
	 */
	public boolean isPersistentDisabled(){
		return m_persistentDisable;
	}
	/**
	 * Return a object of this cloned port, The cloned objects includes a new
	 * set of IPRoutes, IPInterface and it's children.
	 *
	 * @return Object of cloned FCIPGigEPort.
	 */
	public Object clone(){
	    FCIPGigEPortImpl fc = null;
	    FCIPTunnel tn = null;
	    try{
		// The getters run on this object after the shallow copy. If they fill a map that was still
		// null, the copy does not see it, but the loops below read this object's maps and rebuild
		// fc's from them.
		fc = (FCIPGigEPortImpl)super.clone();
		//
                // Make sure all the data is fetched - so no partial data is
		// picked up.
		//
                this.getIPInterfaces(false);
                this.getIPRoutes(false);
                this.getFCIPTunnels(false);
	    }catch(CloneNotSupportedException e){
		logger.error("Failed to clone:",e);
	    }

	    // make sure each cloned child
	    // has FCIPGigEPort pointed to the new clone one
	    Vector newIPIs = new Vector();

            if(this.m_ipInterfaces!=null)
            {
		    Collection ipis = m_ipInterfaces.values();
		    for(Iterator iter = ipis.iterator();iter.hasNext();){
			IPInterface ipi = (IPInterface)iter.next();
			if(ipi!=null) 
			{
				IPInterface n = (IPInterface)ipi.clone();
				n.setGigEPort(fc);
				newIPIs.addElement(n);
			}
		    }
		    fc.m_ipInterfaces = DomainObject.convertCollectionOfDomainObjectsToMap(newIPIs);
	    }

	    Vector newIPRs = new Vector();
	    if(m_ipRoutes != null){
		    Collection iprs = m_ipRoutes.values();
		    for(Iterator iter = iprs.iterator();iter.hasNext();){
			IPRoute ipr = (IPRoute)iter.next();
			if(ipr!=null)
			{
				IPRoute n = (IPRoute)ipr.clone();
				n.setGigEPort(fc);   
				newIPRs.add(n);	
			}
		    }    
		    fc.m_ipRoutes = DomainObject.convertCollectionOfDomainObjectsToMap(newIPRs);
	    }
	    Vector newTns = new Vector();
	    if(m_fcipTunnels != null){
		    Collection tns = m_fcipTunnels.values();
		    for(Iterator iter = tns.iterator();iter.hasNext();){
			tn = (FCIPTunnel)iter.next();
			if(tn!=null)
			{
				FCIPTunnel n = (FCIPTunnel)tn.clone();
			 	n.setGigEPort(fc);	 	
			 	newTns.add(n);
			}
		    }    
		    fc.m_fcipTunnels = DomainObject.convertCollectionOfDomainObjectsToMap(newTns);
	    }
	    
	    return fc;
	}

	/**
	 *
	 * @param da the target Domain object which is from a different view
	 *     but has the same key, if any value changed.
	 * @param verbose if <code>true</code>, a ModelChangeEvent is fired.
	 */
	public void updateFrom(DomainObjectI da, boolean verbose){
		GigEPort gigEPort = (GigEPort)da;

		this.setMACAddress(gigEPort.getMACAddress());

		this.setDomainID(gigEPort.getDomainID());

        this.setProtocol(gigEPort.getProtocol());

        this.setPortType(gigEPort.getPortType());

        this.setSpeed(gigEPort.getSpeed());
        this.setGbicType(gigEPort.getGbicType());
        
		int switchType = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType();
		// Inband management status is copied only for switch types 46 and 83, or for a slot whose
		// blade id is 75. Otherwise the old value is kept.
		if (switchType == 46 ||
			switchType == 83 ||
			gigEPort.getSlot().getBladeId() == 75)
			this.setINBANDMgmtPortStatus
				(((FCIPGigEPort)gigEPort).getINBANDMgmtPortStatus());
        
		this.setPersistentDisable(gigEPort.isPersistentDisabled());
        
        // The status model is taken by reference, not through setPortStatusModel, so m_portNumber
        // is left unchanged.
        m_psm = gigEPort.getPortStatusModel();

        if(verbose){
            ModelChangeEvent evt = new ModelChangeEvent(this,
                                       ModelChangeEvent.EVENT_TYPE_CHANGED);
            fireModelChange(evt);
        }


	}

	public void updateFrom(DomainObjectI da){
		updateFrom(da,true);
	}

	public String toChecksumString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Domain Id=").append(m_domainID);
		sb.append(", Slot=").append(m_slotNumber);
		sb.append(", PortNum=").append(m_portNumber);
		sb.append(", MacAddress=").append(m_MACAddress);
		sb.append(", Licensed=").append(isLicensed());
		sb.append(", Speed=").append(m_speed);
		sb.append(", PortStatus=").append(getStatus());
		sb.append(", PortState=").append(getState());
		sb.append(", INBAND Management Status")
			.append(getINBANDMgmtPortStatus());
		sb.append(", GbicType=").append(getGbicType());
		
		return sb.toString();
	}

    public Object getKey(){
	StringBuffer sb = new StringBuffer();
        return getKey(getSlotNumber(),getPortNumber());
    }

    /**
     * The key has the form "slot:port"; for example, slot 2 and port 5 give "2:5". It ignores the
     * domain id.
     */
    public static Object getKey(int slotNumber,int portNumber){
	StringBuffer sb = new StringBuffer();
        sb.append(slotNumber);
        sb.append(':');
        sb.append(portNumber);
        return sb.toString();
    }

    public void checkIPInterfaceForAddition(IPInterface ipi)
        throws BrcdException {
        String errorMessage =
            MSG_CHECK_IPINTERFACE_ADD_1 + ipi.getIPAddressStr() +
            MSG_CHECK_IPINTERFACE_ADD_2;
        checkDomainObjectForAddition(ipi,m_ipInterfaces,errorMessage);
    }

    /**
     * Rejects a key that is already present unless its object is in state 3, the deleted state.
     * Returns the existing object, or null when the key is free, so addDomainObject can choose
     * between inserting and reviving.
     */
    public DomainObjectI checkDomainObjectForAddition(DomainObjectI domObj,
                      Map map,String errorMsg)
        throws BrcdException {
        Object key = domObj.getKey();
        DomainObjectI existingObj = (DomainObjectI)map.get(key);
        // an existing object in state 3 (deleted) may be added again
        if((existingObj != null) &&
           (existingObj.getObjectState() != OBJECT_MARK_REMOVED)) {

            throw new BrcdException(errorMsg);
        }
        return existingObj;
    }

    public void addDomainObject(DomainObjectI domObj,Map map,String errMsg)
        throws BrcdException {
        // The check must come first: a key that was just marked deleted is then revived rather
        // than rejected.
        DomainObjectI existingObj = checkDomainObjectForAddition(domObj,map,errMsg);
        // Do this after the above - as there may be case that we are adding a object
        // that was just marked delete
                
        Object key = domObj.getKey();
        // A new key is inserted in state 1. A revived deleted entry keeps its identity, takes the
        // new values without a change event, and moves to state 2.
        if(existingObj==null){
            map.put(key,domObj);
            domObj.setObjectState(OBJECT_MARK_CREATED);
        } else {
            existingObj.updateFrom(domObj,false); // don't fire modelChangeEvent
            existingObj.setObjectState(OBJECT_MARK_MODIFIED);
            
        }

        // One add event carrying a single key is fired in both cases, so listeners cannot tell an
        // insert from a revival.
        Collection keys = new ArrayList();
        keys.add(key);
        ModelChangeEvent evt = new ModelChangeEvent(this,
                   ModelChangeEvent.EVENT_TYPE_ADD,
                   domObj.getClass().getName(),
                   keys);
        fireModelChange(evt);
    }

    /**
     * Add an IPInterface.
     *
     * @param ipi IPInterface object to be added.
     * @exception BrcdException thrown if an IPInterface with the same key already exists.
     */
    public void addIPInterface(IPInterface ipi) throws BrcdException {
        ipi.setGigEPort(this); // cache the gigeport reference in this ip interface

        String errorMessage =
            MSG_CHECK_IPINTERFACE_ADD_1 + ipi.getIPAddressStr() +
            MSG_CHECK_IPINTERFACE_ADD_2;
        addDomainObject(ipi,m_ipInterfaces,errorMessage);
    }

    /**
     * Remove mulitple ipinterfaces
     * @param interfaces  Collection of IPInterface objects
     */
    public void removeIPInterfaces(Collection interfaces){
        Iterator iter = interfaces.iterator();
        String className = null;
        Collection keys = new ArrayList();
        while(iter.hasNext()){
            IPInterface oi = (IPInterface)iter.next();
            if(className == null)
                className = oi.getClass().getName();
            Object key = oi.getKey();
            keys.add(key);
            // An object still in state 1 was never committed, so it is dropped from the map. Any
            // other object stays and is marked 3, so a later add of the same key revives it. One
            // event is fired for the whole collection, with the class name of the first element.
            if(oi.getObjectState() == OBJECT_MARK_CREATED){
                m_ipInterfaces.remove(key);
            }else {
                oi.setObjectState(OBJECT_MARK_REMOVED);
            }
            
        }
        ModelChangeEvent evt = new ModelChangeEvent(this,
                 ModelChangeEvent.EVENT_TYPE_REMOVE,
                 className,
                 keys);
        fireModelChange(evt);
    }


    /**
     * Check whether an IPRoute can be added.
     *
     * @param ipr IPRoute object to be checked.
     * @exception BrcdException thrown if an IPRoute with the same key already exists.
     */
    public void checkIPRouteForAddition(IPRoute ipr) throws BrcdException {
        String errorMessage =
            MSG_CHECK_IPINTERFACE_ADD_1 + ipr.getIPAddressStr() +
            MSG_CHECK_IPINTERFACE_ADD_2;
        checkDomainObjectForAddition(ipr,m_ipRoutes,errorMessage);
    }

    public void addIPRoute(IPRoute ipr) throws BrcdException {
        ipr.setGigEPort(this); // cache the gigeport reference in this ip route

        String errorMessage =
            MSG_CHECK_IPINTERFACE_ADD_1 + ipr.getIPAddressStr() +
            MSG_CHECK_IPINTERFACE_ADD_2;
        addDomainObject(ipr,m_ipRoutes,errorMessage);
    }

    /**
     * Remove mulitple IPRoutes
     * @param routes  Collection of IPRoute objects
     */
    public void removeIPRoutes(Collection routes){
        Iterator iter = routes.iterator();
        String className = null;
        Collection keys = new ArrayList();
        while(iter.hasNext()){
            IPRoute oi = (IPRoute)iter.next();
            if(className == null)
                className = oi.getClass().getName();
            Object key = oi.getKey();
            keys.add(key);
            // Same rule as removeIPInterfaces: state 1 is removed from the map, anything else is
            // marked state 3.
            if(oi.getObjectState() == OBJECT_MARK_CREATED){
                m_ipRoutes.remove(key);
            }else {
                oi.setObjectState(OBJECT_MARK_REMOVED);
            }
            
        }
        ModelChangeEvent evt = new ModelChangeEvent(this,
                 ModelChangeEvent.EVENT_TYPE_REMOVE,
                 className,
                 keys);
        fireModelChange(evt);
    }

    /**
     * Add a FCIPTunnel.
     *
     * @param fcipTunnel FCIPTunnel object to be added.
     */
    public void addFCIPTunnel(FCIPTunnel fcipTunnel) throws BrcdException {
        // Unlike addDomainObject, there is no duplicate check. An existing tunnel with the same
        // key is replaced, and the new one always starts in state 1.
        fcipTunnel.setGigEPort(this); // cache the gigeport reference in this tunnel
        Object key = fcipTunnel.getKey();
        m_fcipTunnels.put(key,fcipTunnel);
        fcipTunnel.setObjectState(OBJECT_MARK_CREATED);
        Collection keys = new ArrayList();
        keys.add(key);
        ModelChangeEvent evt = new ModelChangeEvent(this,
                   ModelChangeEvent.EVENT_TYPE_ADD,
                   fcipTunnel.getClass().getName(),
                   keys);
        this.fireModelChange(evt);
    }

    /**
     * Remove mulitple FCIPTunnels
     * @param tunnels  Collection of FCIPTunnel objects
     */
    public void removeFCIPTunnels(Collection tunnels){
        Iterator iter = tunnels.iterator();
        String className = null;
        Collection keys = new ArrayList();
        while(iter.hasNext()){
            FCIPTunnel oi = (FCIPTunnel)iter.next();
            if(className == null)
                className = oi.getClass().getName();
            Object key = oi.getKey();
            keys.add(key);
            // Same rule as the other removals: state 1 is removed from the map, anything else is
            // marked state 3.
            if(oi.getObjectState() == OBJECT_MARK_CREATED){
                m_fcipTunnels.remove(key);
            }else {
                oi.setObjectState(OBJECT_MARK_REMOVED);
            }
            
        }
        ModelChangeEvent evt = new ModelChangeEvent(this,
                 ModelChangeEvent.EVENT_TYPE_REMOVE,
                 className,
                 keys);
        fireModelChange(evt);
    }

	/**
	 * At speed 10, ports 10 and 11 display as xge0 and xge1. Every other case, including port 10
	 * at another speed, displays as ge plus the port number, for example ge10.
	 */
	public String toString(){	
		String retValue = "";

		// 10G ports 10 and 11 are shown as xge0 and xge1
		if (m_speed==10)
			if (m_portNumber==10 || m_portNumber==11) {
				retValue = "xge" + (m_portNumber-10);
				return retValue;
			}
		
		retValue = "ge" + getPortNumber();
		return retValue;
	}
	public String toRightTreeNodeString(){
		String retValue = "";

		// Slot 0 omits the prefix. Otherwise the result looks like "Slot3/ge2".
		if(m_slotNumber == 0){
			retValue = toString();
		}else{
			retValue = "Slot" + m_slotNumber + "/" + toString();
		}
		return retValue;

	}
	/**
	 * Return the status of this port
	 * @return the port status.
	 */
	public String getStatus(){
		// Persistent disable takes precedence over whatever the status model reports. With neither
		// set, the result is an empty string.
		String retValue = "";
		if(m_psm != null)
			retValue = m_psm.getStatus();
		/** Persistent disable overrides the reported status */
		if (m_persistentDisable){
			retValue = "Persistent Disabled";
		}
		return retValue;
	}
	/**
	 * Return the state of this port
	 * @return the port state.
	 */
	public String getState(){
		if(m_psm == null)
			return "";
		return m_psm.getPortState();
	}

	/**
	 * Return PortStatusModel object.
	 * @return PortStatusModel object.
	 */
	public PortStatusModel getPortStatusModel(){
	    return m_psm;
	}
    /** implement Comparable */
    public int compareTo(Object o){
        GigEPort tmp = null;
        try{
            tmp = (GigEPort)o;
        }catch(ClassCastException e){
            logger.debug("ClassCastException in GigEPort/compareTo()");
            return -1;
        }

        // Ports are ordered by domain id, then by port number; the slot number is not considered.
        // Subtraction is fine for small ids but would overflow for values far apart.
        if(tmp.getDomainID() != this.getDomainID())
            return this.getDomainID() - tmp.getDomainID();

        return m_portNumber - tmp.getPortNumber();
    }

    /**
     * Release this object
     */
    protected void finalize() throws Throwable{
        // Unregisters the status model from the alert listeners when this object is collected.
        if(m_psm!=null){
            SwitchAlertModel.getInstance().removeSwitchAlertListener(m_psm);
            m_psm= null;
    	}
        super.finalize();
    }

	public GigEStatistics getGigEStatistics(boolean bForceLatest){
		return null;
	}

	public void setGigEStatistics(GigEStatistics gigEStatistics) {
		
	}

	@Override
	public HashMap getInbandIPRoutes(boolean reload) {
		// Filled by InbandIPRouteFactory on reload or on the first call; the retrieved flag is set
		// only after the factory returns.
		if(reload || (inbandRouteRetrieved == false && m_inbandIPRoute==null) ){

    		InbandIPRouteFactory.getInstance().getAllInbandIPRoutes(this);
    		inbandRouteRetrieved = true;
		return m_inbandIPRoute;
	}
	inbandRouteRetrieved = true;
        return m_inbandIPRoute;
	}

	@Override
	public void setInbandIPRoutes(Collection newInbandIPR) {
        HashMap newMap = DomainObject.convertCollectionOfDomainObjectsToMap(newInbandIPR);
        m_inbandIPRoute = DomainObject.updateCachedMapFromNewMap(m_inbandIPRoute,newMap,this);
	}

	@Override
	public void checkInbandRouteForAddition(IPRoute ipr) throws BrcdException {
		// With no inband map loaded yet, there is nothing to clash with, so the check passes.
		if(m_inbandIPRoute==null)
			return;
		String errorMessage =
            MSG_CHECK_IPINTERFACE_ADD_1 + ipr.getIPAddressStr()
            + MSG_CHECK_IPINTERFACE_ADD_2;
        checkDomainObjectForAddition(ipr,m_inbandIPRoute,errorMessage);		
	}

	@Override
	public HashMap getInbandIPInterfaces(boolean reload) {
		// Filled by InbandIPInterfaceFactory on reload or on the first call.
		if(reload || (inbandIntefaceRetrieved == false && m_inbandIPInterface==null) ){

    		InbandIPInterfaceFactory.getInstance().getAllInbandIPInterfaces(this);
    		inbandIntefaceRetrieved = true;
		return m_inbandIPInterface;
	}
	inbandIntefaceRetrieved = true;
        return m_inbandIPInterface;
	}

	@Override
	public void setInbandIPInterfaces(Collection<IPInterface> ipi) {
        HashMap newMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipi);
        m_inbandIPInterface = DomainObject.updateCachedMapFromNewMap(m_inbandIPInterface,newMap,this);
		
	}

	@Override
	public void checkInbandInterfaceForAddition(IPInterface ipi)
			throws BrcdException {
		// With no inband map loaded yet, the check passes.
		if(m_inbandIPInterface==null)
			return;
		String errorMessage =
            MSG_CHECK_IPINTERFACE_ADD_1 + ipi.getIPAddressStr()
            + MSG_CHECK_IPINTERFACE_ADD_2;
        checkDomainObjectForAddition(ipi,m_inbandIPInterface,errorMessage);		
	}
}
