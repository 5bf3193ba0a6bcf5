/*
 * Reads and writes Obroren_Blade instances through one shared DAO. getAllBlades fetches every
 * instance and maps each DTO to a Blade with createBlade. The single-value setters build a
 * property map holding the slot number plus the one value to change and push it with setObject.
 * setEhternetObjects batches several Ethernet address updates into SET_INSTANCE requests and sends
 * them in one call. All methods are static and share the DAO, so callers do no setup first.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static access to Obroren_Blade instances through one DAO built once per class load from the
 * session context and URL.
 */
public class BladeFactory {
    private static Logger logger = WTLoggerFactory.getLogger(BladeFactory.class);
    /**
     * Static fields are initialised in declaration order when the class loads, so bladeDao must
     * stay below sessionContext, ds and responseFilter or it would be built before they are set.
     */
    private static final SessionContext sessionContext =
                                       SessionInfo.getSessionContext();
    private static final DataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
    private static final ResponseFilter responseFilter = new DefaultResponseFilter();
    private static final DAO bladeDao = DaoFactory.getInstance().getDao(
               BladeFactory.sessionContext, BladeFactory.ds, responseFilter);

    /**
     * Returns a new list with one Blade per instance the DAO reports, or an empty list if it
     * reports none. DAO errors propagate to the caller.
     */
    public static Collection getAllBlades()
        throws Exception {
        Collection c = new ArrayList();
        DTO dto;
        Collection dtos = bladeDao.getAllInstances(
                                           "Obroren_Blade");
        for (Iterator i=dtos.iterator(); i.hasNext(); ) {
            dto = (DTO) i.next();
            c.add(createBlade(dto));
        }
        return c;
    }

    /**
     * Each field is read by property name from the DTO, and several names differ from the Blade
     * field: PoweredOn feeds isPoweredOn, ID feeds bladeID, and Enable, SlotOn and Beacon feed the
     * matching flags. The DTO is expected to carry every property read here.
     */
    public static Blade createBlade(DTO dto) {
        Blade obj = new Blade();
        obj.setSlotNumber(dto.getProperty("SlotNumber").getIntValue());
        obj.setTag(dto.getProperty("Tag").getStringValue());
        obj.setPartNumber(dto.getProperty("PartNumber").getStringValue());
        obj.setSerialNumber(dto.getProperty("SerialNumber").getStringValue());
        obj.setVendorPartNumber(dto.getProperty("VendorPartNumber").getStringValue());
        obj.setVendorSerialNumber(dto.getProperty("VendorSerialNumber").getStringValue());
        obj.setIsRemovable(dto.getProperty("IsRemovable").getBooleanValue());
        obj.setManufactureDate(dto.getProperty("ManufactureDate").getStringValue());
        obj.setUpdateDate(dto.getProperty("UpdateDate").getStringValue());
        obj.setVersion(dto.getProperty("Version").getStringValue());
        obj.setManufacturer(dto.getProperty("Manufacturer").getStringValue());
        obj.setVendorEquipmentType(dto.getProperty("VendorEquipmentType").getStringValue());
        obj.setIsPoweredOn(dto.getProperty("PoweredOn").getBooleanValue());
        obj.setNumPorts(dto.getProperty("NumPorts").getIntValue());
        obj.setBladeID(dto.getProperty("ID").getIntValue());
        obj.setNumGigEPorts(dto.getProperty("NumGigEPorts").getIntValue());
        obj.setMaxTunnelsPerGigePort(dto.getProperty("MaxTunnelsPerGigePort").getIntValue());
        obj.setIsEnable(dto.getProperty("Enable").getBooleanValue());
        obj.setIsSlotOn(dto.getProperty("SlotOn").getBooleanValue());
        obj.setIsBeacon(dto.getProperty("Beacon").getBooleanValue());
        obj.setEthIP0(dto.getProperty("EthIP0").getStringValue());
        obj.setMask0(dto.getProperty("Mask0").getStringValue());
        obj.setEthIP1(dto.getProperty("EthIP1").getStringValue());
        obj.setMask1(dto.getProperty("Mask1").getStringValue());
        obj.setGwIP(dto.getProperty("GwIP").getStringValue());
        return obj;
    }

    /**
     * Sends a partial instance in which SlotNumber selects the blade and Enable carries the new
     * state as an Integer. For example, slot 3 with enable true sends SlotNumber=3, Enable=1.
     */
    public static void setBladeEnable(Blade blade, boolean enable)
        throws Exception {
        Property prop;
        int enableValue;
        Map propertyMap = new HashMap();
        prop = new Property("SlotNumber", Integer.valueOf(blade.getSlotNumber()));
        propertyMap.put(prop.getName(), prop);
        enableValue = (enable) ? 1 : 0;
        prop = new Property("Enable", Integer.valueOf(enableValue));
        propertyMap.put(prop.getName(), prop);
        DtoImpl dto = new DtoImpl(
                              "Obroren_Blade", propertyMap);
        bladeDao.setObject(dto);
    }
    /**
     * lEthipInfo is read by position: index 0 is the slot number, 1 the interface name, 2 the IP,
     * 3 the mask, 4 the gateway and 5 a mode value. Entries 2 to 4 must be non-null because
     * toString is called on them.
     */
    private static Map getEthernetPropertyMap( ArrayList lEthipInfo, boolean isSetOperation ) {
        Map propertyMap = new HashMap();

        for (int i = 0; i < lEthipInfo.size(); i++) {
            Property prop;
            // set slot number
            prop = new Property("SlotNumber", lEthipInfo.get(0));
            propertyMap.put(prop.getName(), prop);

            String ethNumber = "";
            String ethMask = "";
            // Only the exact string eth0 selects EthIP0 and Mask0; any other name, such as eth1,
            // writes EthIP1 and Mask1. The gateway goes to the single GwIP property in both cases.
            if (lEthipInfo.get(1).equals("eth0")) {
               ethNumber = "EthIP0";
               ethMask = "Mask0";
            } else {
               ethNumber = "EthIP1";
               ethMask = "Mask1";
            }
            // set values from list
            String ethIP = lEthipInfo.get(2).toString();
            String ethIP1Mask = lEthipInfo.get(3).toString();
            String ethGW = lEthipInfo.get(4).toString();
            // a value of 3 in the sixth entry clears the addresses
            if (null != lEthipInfo.get(5) && lEthipInfo.get(5).equals(3)) {
                // equals(3) compares against a boxed Integer, so only an Integer 3 matches; a
                // String "3" or a Long 3 would leave the given addresses in place.
                ethIP = "0.0.0.0";
                ethIP1Mask = "0.0.0.0";
                ethGW = "0.0.0.0";
            }
            prop = new Property(ethNumber, ethIP);
            propertyMap.put(prop.getName(), prop);
            prop = new Property(ethMask, ethIP1Mask);
            propertyMap.put(prop.getName(), prop);
            prop = new Property("GwIP", ethGW);
            propertyMap.put(prop.getName(), prop);
        }

        return propertyMap;
    }
    /**
     * Each element must be an ArrayList in the layout getEthernetPropertyMap reads, or the cast
     * fails. All requests go to the DAO in one sendRequests call, nothing is sent for an empty
     * collection, and if building any request fails then none are sent.
     */
    public static void setEhternetObjects(Collection c) throws DaoException {
        Iterator itr = c.iterator();
        ArrayList result=new ArrayList();
        try {
            int index=0;
            while (itr.hasNext()) {
                index++;
                OpCode opCode = OpCode.SET_INSTANCE;
                Map  propertyMap = getEthernetPropertyMap( (ArrayList) itr.next(), false) ;
                DTO dto = new DtoImpl(
                        "Obroren_Blade", propertyMap);
                Object[] param={dto};
                if (opCode != null )
                   result.add(new DaoRequest(opCode, param));
            }
            if(result.size()>0)
               bladeDao.sendRequests(result);
        } catch ( Exception e) {
           // Any failure, whether a bad list entry or a DAO error, is logged and rethrown wrapped
           // in DaoException, so callers see one exception type.
           logger.error("Error occurred",e);
           throw new DaoException(e);
        }
    }
    /**
     * Same partial update as setBladeEnable but for PoweredOn: the slot number plus 1 for on or 0
     * for off.
     */
    public static void setBladePowerOn(Blade blade, boolean poweredOn)
        throws Exception {
        Property prop;
        int poweredOnValue;
        Map propertyMap = new HashMap();
        prop = new Property("SlotNumber", Integer.valueOf(blade.getSlotNumber()));
        propertyMap.put(prop.getName(), prop);
        poweredOnValue = (poweredOn) ? 1 : 0;
        prop = new Property("PoweredOn", Integer.valueOf(poweredOnValue));
        propertyMap.put(prop.getName(), prop);
        DtoImpl dto = new DtoImpl(
                              "Obroren_Blade", propertyMap);
        bladeDao.setObject(dto);
    }

    /**
     * Writes Beacon the same way, as 1 or 0 keyed by the blade's slot number.
     */
    public static void setBladeBeacon(Blade blade, boolean beacon)
        throws Exception {
        Property prop;
        int beaconValue;
        Map propertyMap = new HashMap();
        prop = new Property("SlotNumber", Integer.valueOf(blade.getSlotNumber()));
        propertyMap.put(prop.getName(), prop);
        beaconValue = (beacon) ? 1 : 0;
        prop = new Property("Beacon", Integer.valueOf(beaconValue));
        propertyMap.put(prop.getName(), prop);
        DtoImpl dto = new DtoImpl(
                              "Obroren_Blade", propertyMap);
        bladeDao.setObject(dto);
    }

    /**
     * Writes SlotOn the same way, as 1 or 0 keyed by the blade's slot number.
     */
    public static void setSlotOn(Blade blade, boolean slotOn)
        throws Exception {
        Property prop;
        int slotOnValue;
        Map propertyMap = new HashMap();
        prop = new Property("SlotNumber", Integer.valueOf(blade.getSlotNumber()));
        propertyMap.put(prop.getName(), prop);
        slotOnValue = (slotOn) ? 1 : 0;
        prop = new Property("SlotOn", Integer.valueOf(slotOnValue));
        propertyMap.put(prop.getName(), prop);
        DtoImpl dto = new DtoImpl(
                              "Obroren_Blade", propertyMap);
        bladeDao.setObject(dto);
    }
}
