/*
 * Reads, creates and removes IP interface records of GigE ports. Each call gets a generic DAO from
 * DaoFactory, using the session context, data source and response filter given at construction.
 * Reads fetch every instance of the IP interface class and turn each DTO into an IPInterface
 * through IPInterfaceFactory. The port-specific read keeps only the interfaces whose slot and port
 * match and links each one back to the port. Create and remove send a DTO of the same class, built
 * from getPropertyMap. When StubUtil marks a read as stubbed, canned interfaces are returned
 * instead; they vary with a static call counter, which can also trigger an artificial
 * DaoException.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Data access for IP interfaces on GigE ports. Every read, create and delete goes through the
 * generic DAO using the Obroren_SwitchPortIPInterface class name.
 */
public class IPInterfaceDaoImpl implements IPInterfaceDao {
    /**
     * Shared by all instances; the real paths log here before wrapping a failure in DaoException.
     */
    private static Logger logger = WTLoggerFactory.getLogger(IPInterfaceDaoImpl.class);

    /**
     * Passed to DaoFactory on every DAO call, together with ds and responseFilter.
     */
    SessionContext sessionContext;

    DataSource ds;
    private ResponseFilter responseFilter;

    /**
     * Class name used for every query and DTO in this class.
     */
    public static final String OBROREN_IP_INTERFACE="Obroren_SwitchPortIPInterface";
    public static final String OBROREN_SWITCHGIGEPORT="Obroren_SwitchGigEPort";
    private static boolean stub = true;


    /**
     * Constructor for IPInterfaceDaoImpl
     * @param sessionContext
     * @param ds
     * @param responseFilter
     */
    public IPInterfaceDaoImpl(SessionContext sessionContext,
                              DataSource ds, ResponseFilter responseFilter) {
        super();
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.fcip.dao.IPInterfaceDao#getAllIPInterfaces(com.obroren.dm.Switch.GigEPort)
     */
    public Collection getAllIPInterfaces(GigEPort gigEPort) throws DaoException {

        // Both getAllIPInterfaces overloads build the same stub key, so stubbing one also stubs
        // the other.
        if (StubUtil.isStubbed(getClass().getName() + "." + "getAllIPInterfaces")) {
            Collection ipInterfaces = new ArrayList();
            IPInterfaceImpl ipi1 = new IPInterfaceImpl(gigEPort.getSlotNumber(), gigEPort.getPortNumber(), IpAddress.fromString("10.132.19.121"));
            ipi1.setGigEPort(gigEPort);
            ipi1.setNetMask("255.255.255.1");
            // The MTU shifts with callNumber; at the start value 10 this gives 2510 here and 1263
            // for the second interface.
            ipi1.setMtuSize(2500 + callNumber);
            ipInterfaces.add(ipi1);

            IPInterfaceImpl ipi2 = new IPInterfaceImpl(gigEPort.getSlotNumber(), gigEPort.getPortNumber(), IpAddress.fromString("10.132.19.122"));
            ipi2.setGigEPort(gigEPort);
            ipi2.setNetMask("255.255.255.2");
            ipi2.setMtuSize(1250 + callNumber + 3);

            // An error can be injected only when callNumber is a multiple of 5 and StubUtil
            // agrees. The counter is advanced before throwing, so the next call uses a new count.
            if (callNumber % 5 == 0 &&
                    StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllIPInterfaces")) {
                callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber++;
            ipInterfaces.add(ipi2);
            // Reached only when no error was injected; the canned list is stored on the port,
            // which the real path below does not do.
            gigEPort.setIPInterfaces(ipInterfaces);
            return ipInterfaces;
        }

        Collection ipInterfaces = new ArrayList();
        try {

            // Every IP interface instance is fetched and then filtered on the client side by slot
            // and port.
            Collection col = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).getAllInstances(OBROREN_IP_INTERFACE);
            for (Iterator iter = col.iterator(); iter.hasNext(); ) {
                DTO dto = (DTO) iter.next();
                IPInterface ipInterface = IPInterfaceFactory.createIPInterface(dto);
                // An interface belongs to the port only when both its slot number and its port
                // number match.
                if (ipInterface.getSlotNum() == gigEPort.getSlotNumber() &&
                        ipInterface.getGigEPortNum() == gigEPort.getPortNumber()) {
                    ipInterface.setGigEPort(gigEPort);
                    ipInterfaces.add(ipInterface);
                }

            }

        } catch (Exception ex) {
            // Any exception, including one thrown by the factory while converting a DTO, is logged
            // with slot/port and wrapped.
            logger.error("Failed to get all IP Interfaces for GigE port :{0}/{1}", ex, new Object[] {new Integer(gigEPort.getSlotNumber()), new Integer(gigEPort.getPortNumber()) });
            throw new DaoException(ex);
        }
        return ipInterfaces;
    }

    /**
     * Static, so one counter is shared by all instances and both stub reads; it starts at 10 and
     * grows by one on each stubbed call, even a failing one.
     */
    private static int callNumber = 10;

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.fcip.dao.IPInterfaceDao#getAllIPInterfaces()
     */
    public Collection getAllIPInterfaces() throws DaoException {

        if (StubUtil.isStubbed(getClass().getName() + "." + "getAllIPInterfaces")) {
            Collection ipInterfaces = new ArrayList();
            // The last octet comes from the counter, so a count of 10 gives 10.132.19.10.
            IPInterfaceImpl ipi1 = new IPInterfaceImpl(3, 0, IpAddress.fromString("10.132.19." + callNumber));
            ipi1.setNetMask("255.255.255.1");
            ipi1.setMtuSize(2500 + callNumber);
            ipInterfaces.add(ipi1);

            IPInterfaceImpl ipi2 = new IPInterfaceImpl(3, 1, IpAddress.fromString("10.132.19.122"));
            ipi2.setNetMask("255.255.255.1");
            ipi2.setMtuSize(1250 + callNumber + 3);
            ipInterfaces.add(ipi2);

            // A third interface appears only on even counts; with count 10 its address string is
            // 10.132.19.210.
            if (callNumber % 2 == 0) {
                IPInterfaceImpl ipi3 = new IPInterfaceImpl(3, 1, IpAddress.fromString("10.132.19.2" + callNumber));
                ipi3.setNetMask("255.255.255.1");
                ipi3.setMtuSize(1250 + callNumber + 3);
                ipInterfaces.add(ipi3);
            }
            if (callNumber % 5 == 0 &&
                    StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllIPInterfaces")) {
                callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }

            callNumber++;
            return ipInterfaces;
        }
        Collection ipInterfaces = new ArrayList();

        try {

            // Same unfiltered fetch as above, but the interfaces are not linked to any GigEPort.
            Collection col = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).getAllInstances(OBROREN_IP_INTERFACE);
            for (Iterator iter = col.iterator(); iter.hasNext(); ) {
                DTO dto = (DTO) iter.next();
                IPInterface ipInterface = IPInterfaceFactory.createIPInterface(dto);
                ipInterfaces.add(ipInterface);
            }

        } catch (Exception ex) {
            logger.error("Failed to get all IP Interfaces", ex);
            throw new DaoException(ex);
        }
        return ipInterfaces;
   }

    /**
     * Builds slot, port and run-mode properties as strings; a null runMode makes new String throw
     * NullPointerException.
     */
    public static Map getProtocolPropertyMap(GigEPort port, String runMode) {
        Collection listProps= new ArrayList();
        listProps.add(new Property("SlotNumber", new Integer(port.getSlotNumber()).toString()));
        listProps.add(new Property("GigEPortNumber", new Integer(port.getPortNumber()).toString()));
        listProps.add(new Property("Mode", new String(runMode)));
        return Property.convertPropertyCollectionToMap(listProps);
    }

    /**
     * The cast throws ClassCastException for anything that is not an IPInterface.
     */
    public void createDomainObject(DomainObjectI domainObject) throws DaoException {

       IPInterface ipInterface = (IPInterface)domainObject;
       ipInterface.getGigEPort();

       // The whole property map, including address, mask and MTU, goes into the create request.
       Map mapProps = getPropertyMap(ipInterface);

       //create DTO
       DtoImpl dto = new DtoImpl(OBROREN_IP_INTERFACE,mapProps);

       // Any exception from the DAO is logged and rethrown as DaoException.
       try{
            //call creation through DAO
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).createObject(dto);
       }catch(Exception ex){
           logger.error("Failed to create IP Interface", ex);
           throw new DaoException(ex);
       }

    }

    /**
     * Removal sends the same full property map as creation, not just slot, port and address.
     */
    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {

       IPInterface ipInterface = (IPInterface)domainObject;
       //get slot, port and ipaddress properties
       Map mapProps = getPropertyMap(ipInterface);

       //create DTO
       DtoImpl dto = new DtoImpl(OBROREN_IP_INTERFACE,mapProps);
       try{
            //call deletion through DAO
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).deleteObject(dto);
       }catch(Exception ex){
           logger.error("Failed to remove the IP interface", ex);
           throw new DaoException(ex);
       }
    }

     public void updateDomainObject(DomainObjectI domainObject,
                                   Collection properties)
                                   throws DaoException{
    }

    /**
     * Encodes slot, port, address, optional mask and MTU as string properties for create and
     * remove.
     */
    public static Map getPropertyMap(IPInterface ipInterface) {
        Collection listProps= new ArrayList();
        listProps.add(new Property("SlotNumber", new Integer(ipInterface.getSlotNum()).toString()));
        listProps.add(new Property("GigEPortNumber", new Integer(ipInterface.getGigEPortNum()).toString()));
        Property ipProp;
        // The IPv4 address is used when present; otherwise the IPv6 string is sent under the same
        // IPAddress key.
        if (ipInterface.getIpAddress() != null) {
            ipProp= new Property("IPAddress", new String(ipInterface.getIpAddress().toString()));
        }
        else
           ipProp= new Property("IPAddress", new String(ipInterface.getIPv6Address()));

        listProps.add(ipProp);
        if (ipInterface.getNetMask() != null)
            listProps.add(new Property("NetMask",
                                  new String(ipInterface.getNetMask())));
        else
            new Property("NetMask",
                         new String("0.0.0.0"));
        // The MTU is sent as a decimal string, for example 1500 becomes "1500".
        listProps.add(new Property("MTUSize", new Integer(ipInterface.getMtuSize()).toString()));
        return Property.convertPropertyCollectionToMap(listProps);
    }


}
