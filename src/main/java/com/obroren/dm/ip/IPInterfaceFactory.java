/*
 * Singleton that loads every IP interface from the switch's data source and attaches each one to
 * its GigE port in the current switch model. setIPInterfaces reloads all of them. It takes the
 * port map, asks the IP interface DAO for every interface, groups the interfaces by the port found
 * under a "slot:port" key, and then gives each port its group. If the DAO fails, every port gets
 * an error tagged with IPInterface's class name. If it succeeds, earlier errors with that tag are
 * cleared. createIPInterface separately converts one DTO into an IPInterfaceImpl, checking which
 * properties are required.
 */
package com.obroren.dm.ip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class IPInterfaceFactory
{
    private static Logger logger = WTLoggerFactory.getLogger(IPInterfaceFactory.class);

    /**
     * Created eagerly when the class loads, so the DAO below is built then as well.
     */
    private static IPInterfaceFactory m_instance = new IPInterfaceFactory();
    /**
     * The session context and session URL are read once, when the singleton is constructed, and
     * this DAO is reused for all later loads.
     */
    private IPInterfaceDao m_ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(),
                                                                     new UrlDataSource(SessionInfo.getSessionUrl()),
                                                                     new DefaultResponseFilter());

    private IPInterfaceFactory()
    { }

    public static IPInterfaceFactory getInstance()
    {
        return m_instance;
    }

    /**
     * Always reloads the interfaces of every GigE port of the switch.
     */
    public void setIPInterfaces(GigEPort a_gigEPort)
    {
        setAllIPInterfaces();
    }

    private void setAllIPInterfaces()
    {
        HashMap gigEPorts = AdvSwitchFactory.getInstance().getSwitch(false).getAllGigEPorts();
        // Starts empty so that, after a DAO failure, the loops below still run and every port has
        // its interface list reset.
        Collection allInterfaces = new ArrayList();
        try
        {
            allInterfaces = m_ipInterfaceDao.getAllIPInterfaces();
            // Old interface errors are cleared only after the fetch succeeds, so a failed reload
            // leaves earlier errors in place and adds new ones.
            clearInterfaceErrorsForGigePorts(gigEPorts.values());
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
            addErrorForAllGigEPorts(gigEPorts.values(), e);

            //Nothing to do, gigEPort will be marked with error
        }
        // Groups interfaces by GigEPort object. An interface whose slot and port match no entry is
        // grouped under a null key, and since the loop below visits only real ports, that group is
        // never handed out.
        HashMap gigePortToIPIntfsMap = new HashMap();

        for ( Iterator iterator = allInterfaces.iterator();
             iterator.hasNext(); )
        {
            IPInterface ipIntf = (IPInterface) iterator.next();

            int slotNum = ipIntf.getSlotNum();
            int gigePortNum = ipIntf.getGigEPortNum();
        
            // The port map is keyed by slot and port joined by a colon, e.g. slot 3, port 1 gives
            // "3:1".
            GigEPort gigEPort = (GigEPort) gigEPorts.get(new String(slotNum + ":" + gigePortNum));

            // The back reference is set even when no port matched, in which case it is null.
            ipIntf.setGigEPort(gigEPort);

            ArrayList ipIntfList = (ArrayList) gigePortToIPIntfsMap.get(gigEPort);
            if(ipIntfList == null)
            {
                ipIntfList = new ArrayList();
                gigePortToIPIntfsMap.put(gigEPort, ipIntfList);
            }
            ipIntfList.add(ipIntf);
        }

        // Every port's collection is replaced. A port with no interfaces receives null, not an
        // empty collection.
        for (Iterator iPInterfaceCollections = gigEPorts.values().iterator(); iPInterfaceCollections.hasNext();)
        {
            GigEPort aPort = (GigEPort) iPInterfaceCollections.next();
            Collection furtherGigePortIPIntfs = (Collection)gigePortToIPIntfsMap.get(aPort);
            aPort.setIPInterfaces(furtherGigePortIPIntfs);
        }
    }

    /**
     * Adds one error per port, tagged with the same class name that
     * clearInterfaceErrorsForGigePorts later removes.
     */
    private void addErrorForAllGigEPorts(Collection gigEPorts, Exception e)
    {
        for (Iterator iterator = gigEPorts.iterator(); iterator.hasNext();)
        {
            GigEPort gigEPort = (GigEPort) iterator.next();
            gigEPort.addError(new ErrorInfo(IPInterface.class.getName(), "",
                      true, e));
        }
    }

    private void clearInterfaceErrorsForGigePorts(Collection gigEPorts)
    {
        for (Iterator iterator = gigEPorts.iterator(); iterator.hasNext();)
        {
            GigEPort gigEPort = (GigEPort) iterator.next();
            gigEPort.clearErrorsFor(IPInterface.class.getName());
        }
    }

    /*
     * This is used to create IP Interface object from DTO.
     */
    public static IPInterface createIPInterface(DTO dto) throws DataException
    {
        // SlotNumber, GigEPortNumber, IPAddress and MTUSize must be present, or
        // MissingAttributeException is thrown. Numeric values go through new Integer(...), which
        // throws NumberFormatException for text such as "2a".
        if( dto == null )
            throw new IllegalArgumentException( "null dto" );
        
        IPInterface ipIntf = null;
        Property prop = dto.getProperty( "SlotNumber" );
        if( prop == null )
            throw new MissingAttributeException( "SlotNumber" );

        String temp = (String) prop.getValue();
        int slotNum = new Integer(temp).intValue();

        prop = dto.getProperty( "GigEPortNumber" );
        if( prop == null )
            throw new MissingAttributeException( "GigEPortNumber" );

        temp = (String) prop.getValue();
        int gigEPortNum = new Integer(temp).intValue();

        prop = dto.getProperty( "IPAddress" );
        if( prop == null )
            throw new MissingAttributeException( "IPAddress" );

        String ipAddr = (String) prop.getValue();
 
        //IPv6 addresses contain colons, IPv4 addresses contain dots
        if (ipAddr.contains(":")) {
        	ipIntf = new IPInterfaceImpl( slotNum,gigEPortNum, ipAddr);
        } else if(ipAddr.contains(".")) {
        	IpAddress theIp = IpAddress.fromString( ipAddr );
        	ipIntf = new IPInterfaceImpl( slotNum, gigEPortNum, theIp );
        }

        prop = dto.getProperty( "NetMask" );
        // NetMask is required only when the address has no colon and no "/", which is the plain
        // IPv4 form. IPv6 addresses and addresses containing a slash may omit it.
        if( prop == null && !ipAddr.contains(":") && !ipAddr.contains("/"))
            throw new MissingAttributeException( "NetMask" );

        // When the mask is absent, null is passed to setNetMask.
        String mask = prop == null ? null : (String)prop.getValue();
        ipIntf.setNetMask( mask );

        prop = dto.getProperty( "MTUSize" );
        if( prop == null )
            throw new MissingAttributeException( "MTUSize" );

        temp = (String)prop.getValue();
        ipIntf.setMtuSize( new Integer(temp).intValue() );

        return ipIntf;
    }
}
