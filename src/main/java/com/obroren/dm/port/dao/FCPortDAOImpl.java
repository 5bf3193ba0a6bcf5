/*
 * Implements the port DAO over a generic DAO. Read methods query Obroren_SwitchFCPort instances,
 * turn each into a Port through SwitchFCPortFactory, and for the switch-wide listings enrich it
 * from its AGNPortEntity or AGFPortEntity association. Write methods build property maps keyed by
 * switch WWN (SystemName) and port WWN (DeviceID), or by device WWN for Obroren_AGWWNEntity, and
 * send them through setObject, createObject, deleteObject or setAssociatedInstances. Several calls
 * also read the current switch from AdvSwitchFactory. saveWWNNPortMapping relies on
 * updateSetOperation running first, so that each WWN already on the switch is marked as not new.
 */
package com.obroren.dm.port.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.ag.AGDeviceFactory;
import com.obroren.web.ag.AGFPort;
import com.obroren.web.ag.AGNPort;
import com.obroren.web.ag.WWNPort;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FCPortDAOImpl implements FCPortDAO {

    /**
     * Shared by every instance of this class; used here only by updateSetOperation to log a lookup
     * failure it does not rethrow.
     */
    private static Logger logger = WTLoggerFactory.getLogger(FCPortDAOImpl.class);
    private final DataSource ds;
    private final ResponseFilter responseFilter;
    /**
     * Built once in the constructor and used by the listing methods. getFCPort, getWWNHashMap,
     * clearALPA and the octet-speed methods build a fresh DAO from the same three fields on each
     * call. The WWN entity writers build one from SessionInfo instead.
     */
    private final DAO dao;
    private final com.obroren.wtcommon.access.SessionContext sessionContext;

    public FCPortDAOImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        // The session context, data source and filter are kept as fields because later methods ask
        // DaoFactory for a new DAO with the same arguments.
        dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    /**
     * Returns each switch FC port that has an N_Port or F_Port association, with the association's
     * mapping copied onto it. A port that has neither association, is missing from the switch
     * model, or is a D-Port is left out. Any failure, including a NumberFormatException from an
     * N_Port group ID, becomes a DaoException that carries getErrorMessage's text.
     */
    public Collection getAllFCPorts() throws DaoException {

        Collection associatedInstances = null;
        Collection portList = new ArrayList();
        DTO instance = null;

        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        
        try {
            Collection instances=null;
            // ELARA switches are read with an enumerate query that uses an embedded selector
            // object. Every other switch type gets a plain enumerate of all Obroren_SwitchFCPort
            // instances.
            if (sw.getSwitchType() == SwType.ELARA.getType()) {
                Map embeddedObjectProperties = new HashMap();
                Property cCN = new Property("CreationClassName", "Obroren_SwitchFCPort");
                Property devId = new Property("DeviceID", "");
                Property inclPType = new Property("IncludePortType", "1");
                Property portType = new Property("PortType", "");
                Property slotPort = new Property("SlotPort", "");
                    
                embeddedObjectProperties.put(cCN.getName(), cCN);
                embeddedObjectProperties.put(devId.getName(), devId);
                embeddedObjectProperties.put(inclPType.getName(), inclPType);
                embeddedObjectProperties.put(portType.getName(), portType);
                embeddedObjectProperties.put(slotPort.getName(), slotPort);

                // The empty DeviceID, PortType and SlotPort values with IncludePortType "1" make
                // up the selector. getAllFCoEPorts sends the same object.
                DTO embeddedObject = new DtoImpl("Obroren_SwitchFCPort", embeddedObjectProperties);

                instances = dao.getEnumerateSelectedInstance(embeddedObject);
            }else{
                instances = dao.getAllInstances(OBROREN_SWITCHFCPORT);        
            }

            // The switch type is checked again for each instance, so the factory method always
            // matches the query that produced the instance.
            for (Iterator it = instances.iterator(); it.hasNext();) {

                Port port = null;
                
                instance = (DTO) it.next();
                
                if ( sw.getSwitchType() == SwType.ELARA.getType() ) {
                    port = SwitchFCPortFactory.creatPortForElara(instance);
                } else {
                    port = SwitchFCPortFactory.createPorts(instance);
                }
                // This rebuilds the four-part key (SystemName, DeviceID, SlotPort,
                // CreationClassName) that the association queries below use to address this port.
                Map propertyMap = getPrimaryKeyPropertyMap(port.getSlotPort(), port.getDeviceId(), port.getSystemName());

                Port dmPort = sw.getPort(port.getPortNumber());

                // The port number is looked up in the in-memory switch model. The association
                // queries run only when that model knows the port and does not call it a D-Port.
                if ((null != dmPort) && !(dmPort.getPortType().equals("D-Port"))) {
                    associatedInstances = dao.getAllAssociatedInstances(new DtoImpl(OBROREN_SWITCHFCPORT, propertyMap), "AGNPortEntity");
                    // Only the first associated instance is used. The N_Port association is tried
                    // first, and the F_Port association is queried only when the N_Port one
                    // returns nothing, so a port never gets both sets of properties.
                    if (associatedInstances.iterator().hasNext()) {
                        AGNPort nport = SwitchFCPortFactory.createAGNPort((DTO) associatedInstances.iterator().next());
                        Port nportObj = setAGNPortProperties(nport, port);
                        portList.add(nportObj);
                    } else {
                        associatedInstances = dao.getAllAssociatedInstances(new DtoImpl(OBROREN_SWITCHFCPORT, propertyMap), OBROREN_AGFPORTENTITY);
                        if (associatedInstances.iterator().hasNext()) {

                            AGFPort fport = SwitchFCPortFactory.createAGFPort((DTO) associatedInstances.iterator().next());
                            Port fportObj = setAGNPortProperties(fport, port);
                            portList.add(fportObj);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Every exception type, not just DAO failures, lands here. The original exception is
            // not chained; only its message text survives.
            throw new DaoException(getErrorMessage(ex));
        }
        return portList;
    }

    /**
     * Marks the port as not N_Port-configured and copies the F_Port's mapped N_Ports as primary,
     * its preferred N_Port as secondary, and its port group ID. A null fport leaves the port
     * unchanged.
     */
    private Port setAGNPortProperties(AGFPort fport, Port port) {
        if (fport != null) {
            port.setNportCfgEnabled(false);
            port.setPrimaryNPort(fport.getMappedNPorts());
            port.setSecondaryNPort(fport.getPreferredNPort());
            port.setPortGroupId(fport.getPortGroupID());

        }
        return port;
    }

    /**
     * Marks the port as N_Port-configured and copies the mapped, static and preferred F_Port
     * lists, the failover and failback flags, and the port group ID. A null nport leaves the port
     * unchanged.
     */
    private Port setAGNPortProperties(AGNPort nport, Port port) {
        if (nport != null) {
            port.setNportCfgEnabled(true);
            String primaryFPorts = nport.getMappedFPorts();
            String staticFPorts = nport.getMappedStaticFPorts();
            port.setPrimaryPortNums(primaryFPorts);
            port.setStaticPortNums(staticFPorts);
            port.setSecondaryPortNums(nport.getPreferredFPorts());
                   port.setFailBack(nport.isFailBackEnabled());
            port.setFailOver(nport.isFailoverEnabled());
            port.setNPortGroupID(nport.getPortGroupID());
            // The group ID is stored twice, once as the original string and once parsed to long. A
            // non-numeric ID throws NumberFormatException after the earlier setters have already
            // run.
            port.setPortGroupId(Long.parseLong(nport.getPortGroupID()));
        }
        return port;
    }

    /**
     * Unlike the other listings, this reads no switch model and no associations, and it never
     * throws.
     */
    public Collection getAllFports(){
        DTO instance = null;
        Collection instances=null;
        Collection portList = new ArrayList();
        try {
            instances = dao.getAllInstances(OBROREN_SWITCHFCPORT);
            for (Iterator it = instances.iterator(); it.hasNext();) {
                instance = (DTO) it.next();
                // Only instances whose PortType property parses to the integer 15 are kept. A
                // missing or non-numeric PortType raises an exception that ends the whole loop.
                if (Integer.parseInt(instance.getProperty("PortType").getValue().toString())==15)
                    portList.add(SwitchFCPortFactory.createPorts(instance));
            }
            
        } catch(Exception e)
            {
                // The exception is printed and swallowed, so the caller gets whatever ports were
                // added before the failure, possibly an empty list.
                e.printStackTrace();
            }
            return portList;
        
        }
        

    /**
     * Works like getAllFCPorts with a plain enumerate and no ELARA branch, but keeps only ports
     * with an AGNPortEntity association. F_Port associations are never consulted.
     */
    public Collection getAllNPorts() throws DaoException {

        Collection associatedInstances = null;
        Collection instances = null;
        DTO instance = null;
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

        Collection portList = new ArrayList();
        try {
            instances = dao.getAllInstances(OBROREN_SWITCHFCPORT);
            for (Iterator it = instances.iterator(); it.hasNext();) {
                instance = (DTO) it.next();
                Port port = SwitchFCPortFactory.createPorts(instance);
                Port dmPort = sw.getPort(port.getPortNumber());
                if ((null != dmPort) && !(dmPort.getPortType().equals("D-Port"))) {
                Map propertyMap = getPrimaryKeyPropertyMap(port.getSlotPort(), port.getDeviceId(), port.getSystemName());
                associatedInstances = dao.getAllAssociatedInstances(new DtoImpl(OBROREN_SWITCHFCPORT, propertyMap), "AGNPortEntity");
                if (associatedInstances.iterator().hasNext()) {
                    AGNPort nport = SwitchFCPortFactory.createAGNPort((DTO) associatedInstances.iterator().next());

                    Port nportObj = setAGNPortProperties(nport, port);
                    portList.add(nportObj);
                }
            }
            }

        } catch (Exception ex) {
            throw new DaoException(getErrorMessage(ex));
        }
        return portList;
    }

    /**
     * Does nothing. Objects are never created through this method.
     */
    public void createDomainObject(DomainObjectI domainObjectI) throws com.obroren.dm.DaoException {
    }

    /**
     * Does nothing. Objects are never removed through this method.
     */
    public void removeDomainObject(DomainObjectI domainObjectI) throws com.obroren.dm.DaoException {
    }

    /**
     * Fetches one port by its four-part key and returns null when the port does not exist. Any
     * other failure is wrapped in com.obroren.dm.DaoException with the cause kept.
     */
    public Port getFCPort(Port port) throws com.obroren.dm.DaoException {
        try {
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);

            Map propertyMap = getPrimaryKeyPropertyMap(port.getSlotPort(), port.getDeviceId(), port.getSystemName());
            DTO switchFCPort = new DtoImpl(OBROREN_SWITCHFCPORT, propertyMap);

            DTO ret=null;
            try {
                ret = dao.getObject(switchFCPort);
            } catch (OperationException ote) {
                // "Not found" is recognised only by the message text, compared in lower case. An
                // OperationException with any other message is rethrown and then wrapped by the
                // outer catch.
                String msg = ote.getMessage().toLowerCase();
                if (msg.indexOf("no port found") != -1 || msg.indexOf("could not find the requested port") != -1) {
                    return null;
                } else {
                    throw ote;
                }
            }
            if (ret == null)
                return null;
            
            return SwitchFCPortFactory.createPorts(ret);
            
        } catch (Exception ex) {
            throw new com.obroren.dm.DaoException(ex);
        }
    }

    /**
     * Reads the F_Port's PAWWNMap as a list of [MapId, Value] pairs. If the query fails, the error
     * is printed and an empty list is returned.
     */
    public Collection getWWNHashMap(String switchwwn,String fportwwn) {
        Collection hashMap = null;
        Collection resultHashMap=new ArrayList();
        DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);        
        Map hashMapPrimaryKey=getHahsMapPrimaryKeyPropertyMap(switchwwn,fportwwn);

        Map hashMapProperty = getKeyPropertyMap();
        List hashMapKeys = new ArrayList();

        // The request lists only the PAWWNMap property, with an empty value, so the association
        // query returns that property alone.
        DTO aStatsDTO = new DtoImpl("Obroren_AGFPort", hashMapProperty);
        hashMapKeys.add(aStatsDTO);
        try {
            hashMap = dao.getAllAssociatedInstancesProperty(new DtoImpl("Obroren_SwitchFCPort", hashMapPrimaryKey), "AGFPortEntity", hashMapKeys);
        } catch (DaoException ex) {
            ex.printStackTrace();
            return resultHashMap;
        }
    
        // Each PAWWNMap entry is a ValueMap whose type names whether it holds a MapId or a Value.
        // The loop assumes a MapId entry comes before its Value entry.
        for (Iterator it = hashMap.iterator(); it.hasNext();) {
            DtoImpl impl = (DtoImpl) it.next();
            List wwnPorts = impl.getProperty("PAWWNMap").getValues();

            ArrayList portwwnMap = new ArrayList();

            for (Iterator pwwnMap = wwnPorts.iterator(); pwwnMap.hasNext();) {
                ValueMap map = (ValueMap) pwwnMap.next();
                if (map.getType().contains("MapId"))
                    portwwnMap.add(0, map.getValue());
                if (map.getType().contains("Value"))
                    portwwnMap.add(1, map.getValue());
                // Once a MapId and its Value are both held, a copy of the pair is added to the
                // result and the buffer is cleared for the next pair. For example, entries MapId
                // "3" then Value "x" give the pair [3, x].
                if (portwwnMap.size() == 2) {
                    resultHashMap.add(new ArrayList(portwwnMap));
                    portwwnMap.clear();
                }
            }
        }
            return resultHashMap;
    
    }
    
    /**
     * Returns one single-entry map per connected F_Port, mapping that F_Port's index to the pair
     * list from getWWNHashMap. The maps come out in the key-set order of the HashMap from
     * AGDeviceFactory, which has no defined sequence.
     */
    public Collection getAllWWNHashMap() {
        Collection allWWNHashList=new ArrayList();
        
        Switch swt=AdvSwitchFactory.getInstance().getSwitch(false);
        String wwn=swt.getWwn();
        
        HashMap fportWWNList=AGDeviceFactory.getInstance().getConnectedFPortWWNDetails();
        Set fportwwn=fportWWNList.keySet();
        Iterator it=fportwwn.iterator();
        while(it.hasNext()){
            HashMap wwnList= new HashMap();
            Integer index=(Integer)it.next();
            // The switch WWN is the SystemName and the F_Port WWN from the details map is the
            // DeviceID. A failed query for one F_Port gives an empty list for that index and does
            // not stop the loop.
            wwnList.put(index,getWWNHashMap(wwn,fportWWNList.get(index).toString())); 
            allWWNHashList.add(wwnList);
        }
        return allWWNHashList;
    }

    /**
     * Sends PAClearWWNMap "1" through setAssociatedInstances on the port's AGFPortEntity
     * association. The result is true only when the first returned instance reports 1 in its first
     * PAClearWWNMap value.
     */
    public boolean clearALPA(Port portobj) throws DaoException {
        Collection hashMap=null;
        DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);        
        Map hashMapPrimaryKey=getHahsMapPrimaryKeyPropertyMap(portobj.getWwn(),portobj.getRemotePort());
        // The key puts the owning switch's WWN in SystemName and this port's WWN in DeviceID. The
        // port must have a slot and a switch reachable from it, or a NullPointerException escapes
        // the method unwrapped.
        Map switchfcPortPrimaryKey = getHahsMapPrimaryKeyPropertyMap(portobj.getSlot().getSwitch().getWwn(),portobj.getWwn());
        Map hashMapProperty = getKeyPropertyMapforCLearAll();
    
        List hashMapKeys = new ArrayList();

        DTO aStatsDTO = new DtoImpl("Obroren_AGFPort", hashMapProperty);
        hashMapKeys.add(aStatsDTO);
        
        try {
            hashMap = dao.setAssociatedInstances(new DtoImpl("Obroren_SwitchFCPort", switchfcPortPrimaryKey), "AGFPortEntity", hashMapKeys);
        } catch (DaoException e) {
            e.printStackTrace();
            // The DAO error is printed and then passed to the caller unchanged.
            throw e;
        }
        
        
        // Only the first returned instance is examined: the loop returns on its first pass. An
        // empty result falls through to false.
        for (Iterator it = hashMap.iterator(); it.hasNext();) {
            DtoImpl impl = (DtoImpl) it.next();
            List wwnPorts=impl.getProperty("PAClearWWNMap").getValues();
            if(Integer.parseInt(wwnPorts.get(0).toString())==1)
            return true;
            else return false;
        }
        
        
        return false;
    }

    /**
     * Reads the port's Octetspeedcombo property with getObject. Any failure becomes a
     * com.obroren.da.DaoException that carries only getErrorMessage's text.
     */
    public int getConfiguredOctetSpeed(Port portobj)throws DaoException {
        try{
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);            
            // The key comes from the same helper the setter uses, so the request also carries
            // Octetspeedcombo set to 1 beside SystemName and DeviceID.
            Map propertyMap =portOctetHashMapProperty(portobj,1);
            DTO switchFCPort = new DtoImpl("Obroren_SwitchFCPort", propertyMap);
            DTO retSwitchFCPort = dao.getObject(switchFCPort);
            return retSwitchFCPort.getPropertyIntValue("Octetspeedcombo");
        } catch(Exception ex){throw new DaoException(getErrorMessage(ex));}
    }

    /**
     * Writes the speed with setObject. Failures are wrapped in com.obroren.dm.DaoException with
     * the cause kept, which is a different exception type from the getter's.
     */
    public void setConfiguredOctetSpeed(Port port, int octetSpeed) throws com.obroren.dm.DaoException {
        try{
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            Map propertyMap =portOctetHashMapProperty(port,octetSpeed);
            DTO switchFCPort2 = new DtoImpl("Obroren_SwitchFCPort", propertyMap);
            dao.setObject(switchFCPort2);
           } catch(Exception ex){throw new com.obroren.dm.DaoException(ex);}
    }

    /**
     * Lists only PAWWNMap with an empty value, naming the single property that getWWNHashMap asks
     * for.
     */
    private static Map getKeyPropertyMap() {
        Collection props = new ArrayList();
        props.add(new Property("PAWWNMap", ""));
        return Property.convertPropertyCollectionToMap(props);
    }
    /**
     * Lists PAClearWWNMap with value "1". clearALPA sends this as the request that clears the
     * port's WWN mapping.
     */
    private static Map getKeyPropertyMapforCLearAll() {
        Collection props = new ArrayList();
        props.add(new Property("PAClearWWNMap", "1"));
        return Property.convertPropertyCollectionToMap(props);
    }
    
    /**
     * Full key of an Obroren_SwitchFCPort: SystemName, DeviceID, SlotPort and a fixed
     * CreationClassName.
     */
    private static Map getPrimaryKeyPropertyMap(String slotPort, String deviceID, String systemName) {
        Collection props = new ArrayList();
        props.add(new Property("SystemName", systemName));
        props.add(new Property("DeviceID", deviceID));
        props.add(new Property("SlotPort", slotPort));
        props.add(new Property("CreationClassName", "Obroren_SwitchFCPort"));
        return Property.convertPropertyCollectionToMap(props);
    }
    
    /**
     * Two-part key with only SystemName and DeviceID, used for association queries and writes
     * addressed by WWN.
     */
    private static Map getHahsMapPrimaryKeyPropertyMap(String systemName, String deviceID) {
        Collection props = new ArrayList();
        props.add(new Property("SystemName", systemName));
        props.add(new Property("DeviceID", deviceID));
        return Property.convertPropertyCollectionToMap(props);
    }
    /**
     * SystemName is the switch WWN reached through the port's slot, and DeviceID is the port WWN.
     * The octet speed is an int property beside them.
     */
    private static Map portOctetHashMapProperty(Port port,int octetSpeed){
        Collection props = new ArrayList();
        props.add(new Property("SystemName", port.getSlot().getSwitch().getWwn()));
        props.add(new Property("DeviceID", port.getWwn()));
        props.add(new Property("Octetspeedcombo",octetSpeed ));
        return Property.convertPropertyCollectionToMap(props);
        
    }

   

    /**
     * For an OperationException, the descriptions of every OperationError in every group of its
     * error map are joined together with no separator. An exception with no errors gives an empty
     * string. Any other exception gives getMessage(), which may be null.
     */
    private String getErrorMessage(Exception ex) {
        String errorMessage = "";
        if (ex instanceof OperationException) {
            StringBuffer errorBuffer = new StringBuffer();
            Collection errorList = null;
            for (Iterator errIter = ((OperationException) ex).getOperationErrors().values().iterator(); errIter.hasNext();) {
                errorList = (Collection) errIter.next();
                for (Iterator errListIter = (errorList).iterator(); errListIter.hasNext();) {
                    OperationError opError = (OperationError) errListIter.next();
                    errorBuffer.append(opError.getDescription());
                }
            }
            errorMessage = errorBuffer.toString();
        } else {
            errorMessage = ex.getMessage();
        }

       return errorMessage;
    }

    /**
     * Always uses the enumerate query, whatever the switch type. Every instance is converted with
     * the ELARA factory method, and no D-Port filter or association lookup is applied.
     */
    public Collection getAllFCoEPorts() throws DaoException {
        Collection instances = null;
        Collection portList = new ArrayList();
        DTO instance = null;

        try {
            Map embeddedObjectProperties = new HashMap();
            Property cCN = new Property("CreationClassName", "Obroren_SwitchFCPort");
            Property devId = new Property("DeviceID", "");
            Property inclPType = new Property("IncludePortType", "1");
            Property portType = new Property("PortType", "");
            Property slotPort = new Property("SlotPort", "");

            embeddedObjectProperties.put(cCN.getName(), cCN);
            embeddedObjectProperties.put(devId.getName(), devId);
            embeddedObjectProperties.put(inclPType.getName(), inclPType);
            embeddedObjectProperties.put(portType.getName(), portType);
            embeddedObjectProperties.put(slotPort.getName(), slotPort);

            DTO embeddedObject = new DtoImpl("Obroren_SwitchFCPort", embeddedObjectProperties);

            instances = dao.getEnumerateSelectedInstance(embeddedObject);
            for (Iterator it = instances.iterator(); it.hasNext();) {
                instance = (DTO) it.next();
                Port fport = SwitchFCPortFactory.creatPortForElara(instance);
                portList.add(fport);

            }

        } catch (Exception ex) {
            throw new DaoException(getErrorMessage(ex));
        }

        
        return portList;
    }

    /**
     * Lists every Obroren_AGWWNEntity instance as a WWNPort. Any failure becomes a DaoException
     * that carries getErrorMessage's text.
     */
    public Collection getAllWWNEnity() throws DaoException {
        
        Collection wwnPortEnitiesList=new ArrayList();
        DTO instance=null;
        Collection wwnEntities=null;
        
        try {
            wwnEntities=dao.getAllInstances(OBROREN_AGWWNENITY);
            for(Iterator it=wwnEntities.iterator();it.hasNext();)
            {
                instance=(DTO)it.next();
                wwnPortEnitiesList.add(SwitchFCPortFactory.createWWNPort(instance));
            }
        } catch (Exception ex) {
                    throw new DaoException(getErrorMessage(ex));
        }

        return wwnPortEnitiesList;
    }

    public boolean configWWNPort(com.obroren.web.ag.WWNPort port) throws com.obroren.dm.DaoException {
        try {
            // Unlike the other methods, the DAO comes from the current SessionInfo context and
            // URL, not from this object's fields.
            DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), 
                    new UrlDataSource(SessionInfo.getSessionUrl()),
                    new DefaultResponseFilter());         
            Map propReqMap = new HashMap();
            Property propWWN = new Property("WWN", port.getWWN());                     
            
            propReqMap.put(propWWN.getName(), propWWN);
                                             
            
            // The WWN is the key. The three flags go out as 1 or 0, and nothing about N_Port
            // mapping is sent, so only these settings change.
            Property failoverEnabled = new Property("FailoverEnabled", (port.isFailoverEnabled()?1:0));
            propReqMap.put(failoverEnabled.getName(), failoverEnabled);
            
            Property failbackEnabled = new Property("FailbackEnabled", (port.isFailBackEnabled()?1:0));
            propReqMap.put(failbackEnabled.getName(), failbackEnabled);
            
            Property ruleEnabled = new Property("RuleEnabled", (port.isRuleEnabled()?1:0));
            propReqMap.put(ruleEnabled.getName(), ruleEnabled);

            dao.setObject(new DtoImpl("Obroren_AGWWNEntity", propReqMap));            
            return true;
        }catch(Exception ex){
            throw new com.obroren.dm.DaoException(ex); 
        }
    }
    
    /**
     * Writes each WWN's mapping in list order. The first failure stops the loop, and earlier
     * writes stay in effect. Returns true only when every port was written.
     */
    public boolean saveWWNNPortMapping(List wwnPorts) throws com.obroren.dm.DaoException {
        try{
            
            // This must run before the loop so that newWWN is false for WWNs the switch already
            // has. Any error inside it is only logged.
            updateSetOperation(wwnPorts);
           
           for (Iterator it=wwnPorts.iterator();it.hasNext();){
                WWNPort port;
                port = (WWNPort)it.next();                                      
                HashMap propsReqMap=createWWNPropreties(port);
                
                DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), 
                        new UrlDataSource(SessionInfo.getSessionUrl()),
                        new DefaultResponseFilter());
                
                // A port with no old primary N_Port is created as a new entity. Any other port
                // updates the existing entity with setObject.
                if (port.getOldPrimaryNPort()==null){
                    dao.createObject(new DtoImpl("Obroren_AGWWNEntity",propsReqMap));
                }else{                
                    dao.setObject(new DtoImpl("Obroren_AGWWNEntity",propsReqMap));
                }                
            }
            return true;
        }catch(Exception ex){    
            throw new com.obroren.dm.DaoException(ex);
        }
    }

    /**
     * Compares every WWN on the switch with every requested WWN, ignoring case, and sets newWWN to
     * false for each match. Requested ports with no match keep their current flag. A DaoException
     * from the lookup is logged, and no flags change.
     */
    private void updateSetOperation(List wwnPorts){
        SwitchFCPortFactory wwnEnitiyList=null;
        try {
            wwnEnitiyList = SwitchFCPortFactory.getInstance();
            Collection list = wwnEnitiyList.getAllWWNEntity(false);
            
            for(Iterator it=list.iterator();it.hasNext();){
                WWNPort wwnPort=(WWNPort)it.next();
                for(Iterator wwnNPorts=wwnPorts.iterator();wwnNPorts.hasNext();){
                    WWNPort nPort=(WWNPort)wwnNPorts.next();
                    if(nPort.getWWN().equalsIgnoreCase(wwnPort.getWWN())){
                        nPort.setNewWWN(false);
                    }
                }
            }
        } catch (DaoException ex) {
            logger.error("Error Occurred:",ex);
        }
        return;
    }

    /**
     * Builds the request map for one Obroren_AGWWNEntity: the WWN key, an optional NPort, an
     * optional FailoverNPort, an optional PortGroup and RuleEnabled as 1 or 0.
     */
    private HashMap createWWNPropreties(WWNPort port) {
        HashMap propsReqMap=new HashMap();
        Property propWWN = new Property("WWN", port.getWWN());
        propsReqMap.put(propWWN.getName(), propWWN);
        // NPort is sent only when a primary N_Port is set and is not exactly "None". For example,
        // primary "3" with isMappedToNPort true sends NPort "3".
        if ((port.getPrimaryNPort()!=null) && !(port.getPrimaryNPort().equals("None")) ){
            if (port.isMappedToNPort()){
                Property propNPort = new Property("NPort", port.getPrimaryNPort());
                propsReqMap.put(propNPort.getName(), propNPort);
            }else if(!port.isMappedToNPort() && (port.getRemovedPrimaryNPort()!=null && !port.getRemovedPrimaryNPort().equals("none"))){
                Property propNPort = new Property("NPort", "-2");
                propsReqMap.put(propNPort.getName(), propNPort);
            }
        }
        
        if(port.getSecondaryNPort()!=null){
            // "none" in any case becomes the integer -2, and any other value is sent as the string
            // given. For example, "NONE" sends -2. A null secondary leaves FailoverNPort out.
            Property propFailoverNPort = new Property("FailoverNPort", (port.getSecondaryNPort().equalsIgnoreCase("none")?-2:port.getSecondaryNPort()));
            propsReqMap.put(propFailoverNPort.getName(), propFailoverNPort);
        }
        // A group ID of -1 leaves PortGroup out of the request.
        if(port.getPortGroupId()!=-1){
            Property portGroup = new Property("PortGroup", port.getPortGroupId());
            propsReqMap.put(portGroup.getName(), portGroup);
        }
        Property propRuleEnabled = new Property("RuleEnabled", (port.isRuleEnabled()?1:0));
        propsReqMap.put(propRuleEnabled.getName(), propRuleEnabled);
        return propsReqMap;
        
    }

    /**
     * Deletes each entity by WWN alone, in list order. The first failure stops the loop, wrapped
     * in com.obroren.dm.DaoException, and earlier deletes are not undone.
     */
    public boolean removeWWNNPortMapping(List wwnPorts) throws com.obroren.dm.DaoException {
        try{
          
           for (Iterator it=wwnPorts.iterator();it.hasNext();){
                WWNPort port;
                port = (WWNPort)it.next();   
                HashMap propsReqMap=new HashMap();
                Property propWWN = new Property("WWN", port.getWWN());
                propsReqMap.put(propWWN.getName(), propWWN);
                DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), 
                        new UrlDataSource(SessionInfo.getSessionUrl()),
                        new DefaultResponseFilter());
                dao.deleteObject(new DtoImpl("Obroren_AGWWNEntity", propsReqMap));
            }
            return true;
        }catch(Exception ex){
            throw new com.obroren.dm.DaoException(ex);
        }
    }

    
  
}
