/*
 * Configures Inband management interfaces on switch GigE ports through DAOs that DaoFactory builds
 * from the session context, data source and response filter held by each instance. Every operation
 * works on the Obroren_SwitchMgmtIPInterface class. Setting the state sends slot, port and an
 * IsEnabled flag, while create and delete send the full property map built by getPropertyMap.
 * Listing converts every returned instance with IPInterfaceFactory. Failures are wrapped in
 * DaoException without being logged.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class InbandIPInterfaceDaoImpl implements InbandIPInterfaceDao {
    private static Logger logger = WTLoggerFactory
            .getLogger(InbandIPInterfaceDaoImpl.class);
    /**
     * Package-visible, unlike responseFilter; all three are only read, on each call, to obtain a
     * DAO.
     */
    SessionContext sessionContext;
    DataSource ds;
    private ResponseFilter responseFilter;

    public static final String OBROREN_INBAND_IP_INTERFACE = "Obroren_SwitchMgmtIPInterface";

    /**
     * The constructor for the InbandIPInterfaceDaoImpl.
     * 
     * @param sessionContext
     * @param ds
     * @param responseFilter
     */
    public InbandIPInterfaceDaoImpl(SessionContext sessionContext,
            DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Sets the GigE interface on the switch to be a management interface.
     * 
     * @param slotNumber the slot to configure
     * @param portNumber the port to configure
     * @param state true to bring up; false to bring down
     * @throws DaoException
     */
    public void setInbandMgmtInterfaceState(int slotNumber, int portNumber,
            boolean state) throws DaoException {
        Collection propertyList = new ArrayList();
        // Slot and port are passed as Integer values here, whereas getPropertyMap stores them as
        // strings.
        propertyList.add(new Property("SlotNumber", Integer
                .valueOf(slotNumber)));
        propertyList.add(new Property("GigEPortNumber", Integer
                .valueOf(portNumber)));
        // The state is encoded as "1" for true and "0" for false.
        propertyList.add(new Property("IsEnabled", state ? "1" : "0"));

        DTO dto = new DtoImpl(OBROREN_INBAND_IP_INTERFACE, Property
                .convertPropertyCollectionToMap(propertyList));
        try {
            DAO dao = DaoFactory.getInstance().getDao(
                    sessionContext, ds, responseFilter);
            // Sent with setObject, unlike the createObject and deleteObject calls below, and
            // carrying only these three properties.
            dao.setObject(dto);
        } catch (Exception daoe) {
            throw new DaoException(daoe);
        }
    }

    /**
     * Creates a config for eth interface.
     * 
     * @param domainObject the Inband IP Interface to configure
     * @throws DaoException
     */
    public void createDomainObject(DomainObjectI domainObject)
            throws DaoException {
        // The cast is outside the try, so an argument that is not an IPInterface throws
        // ClassCastException without being wrapped.
        IPInterface inbandInterface = (IPInterface) domainObject;
        Map propertyMap = getPropertyMap(inbandInterface);
        DTO dto = new DtoImpl(OBROREN_INBAND_IP_INTERFACE, propertyMap);
        try {
            DAO dao = DaoFactory.getInstance().getDao(
                    sessionContext, ds, responseFilter);
            dao.createObject(dto);
        } catch (Exception daoe) {
            throw new DaoException(daoe);
        }
    }

    /**
     * Removes a config from the switch.
     * 
     * @param domainObject the Inband IP Interface to destroy
     * @throws DaoException
     */
    public void removeDomainObject(DomainObjectI domainObject)
            throws DaoException {
        IPInterface inbandInterface = (IPInterface) domainObject;
        // Deletion sends the same full property set that creation sends.
        Map propertyMap = getPropertyMap(inbandInterface);
        DTO dto = new DtoImpl(OBROREN_INBAND_IP_INTERFACE, propertyMap);
        try {
            DAO dao = DaoFactory.getInstance().getDao(
                    sessionContext, ds, responseFilter);
            dao.deleteObject(dto);
        } catch (Exception daoe) {
            throw new DaoException(daoe);
        }
    }

    /**
     * @return the collection of all Inband IP interfaces in the switch
     */
    public Collection<IPInterface> getAllInbandInterfaces()
            throws DaoException {
        // An empty data source result yields an empty list, not null.
        Collection inbandInterfaceList = new ArrayList();
        try {
            DAO dao = DaoFactory.getInstance().getDao(
                    sessionContext, ds, responseFilter);
            // Both branches read every instance of the class and convert each DTO the same way;
            // the isVFEnabled() branch also calls getSwitch(false) first without using its return
            // value.
            if (AdvSwitchFactory.getInstance().isVFEnabled()) {
                AdvSwitchFactory.getInstance().getSwitch(
                        false);
                Collection dtoList = dao
                        .getAllInstances(OBROREN_INBAND_IP_INTERFACE);
                Iterator it = dtoList.iterator();
                while (it.hasNext()) {
                    DTO tempdto = (DTO) it.next();
                    IPInterface tempInbandInterface = IPInterfaceFactory
                            .createIPInterface(tempdto);
                    inbandInterfaceList.add(tempInbandInterface);
                }
            } else {
                Collection dtoList = dao
                        .getAllInstances(OBROREN_INBAND_IP_INTERFACE);
                Iterator itdto = dtoList.iterator();
                while (itdto.hasNext()) {
                    DTO dto = (DTO) itdto.next();
                    IPInterface tempInbandInterface = IPInterfaceFactory
                            .createIPInterface(dto);
                    inbandInterfaceList.add(tempInbandInterface);
                }
            }
            return inbandInterfaceList;
        } catch (Exception daoe) {
            // Any failure, including one raised by IPInterfaceFactory while converting a DTO, is
            // rethrown wrapped in DaoException.
            throw new DaoException(daoe);
        }
    }

    /**
     * Builds the create and delete property map; slot and port go in as strings, and the address
     * form depends on getIPFormat().
     */
    public static Map getPropertyMap(IPInterface inbandInterface) {
        Collection propertyList = new ArrayList();
        propertyList.add(new Property("SlotNumber", new Integer(
                inbandInterface.getSlotNum()).toString()));
        propertyList.add(new Property("GigEPortNumber", new Integer(
                inbandInterface.getGigEPortNum()).toString()));                
        Property property;
        if (inbandInterface.getIPFormat() == 4) { 
           property = new Property("IPAddress", new String(inbandInterface
                         .getIpAddress().toString()));
                   propertyList.add(property);
           if (inbandInterface.getNetMask() != null) {
               property = new Property("NetMask", new String(inbandInterface
                   .getNetMask().toString()));
                   } else {
                       property = new Property("NetMask", new String("0.0.0.0"));
                   }
                   propertyList.add(property);
               } else { 
               property = new Property("IPAddress", new String(inbandInterface.getIPv6Address().toString()));
                   propertyList.add(property);
               }
        // InbandIPIFType is always sent as the constant 8 and MTUSize comes from the interface,
        // both as Integer values.
        propertyList.add(new Property("InbandIPIFType", Integer.valueOf(8)));
        propertyList.add(new Property("MTUSize", Integer.valueOf(inbandInterface.getMtuSize())));
        return Property.convertPropertyCollectionToMap(propertyList);
    }
}
