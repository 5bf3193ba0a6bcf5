/*
 * Builds switch port model objects from DTO attribute sets, and passes reads and changes of switch
 * ports through to an FC port DAO. The single lazily created instance's constructor builds the DAO
 * from the current session and stores it in a static field that every DAO-backed method, static or
 * not, reads. FC ports, N ports and WWN entities are each cached in their own static list, which
 * is replaced only when its getter is called with isRefresh true. Each create method rejects a
 * null DTO, then reads named string properties in turn and throws MissingAttributeException at the
 * first one that is absent.
 */
package com.obroren.web.port;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.port.dao.FCPortDAO;
import com.obroren.dm.port.dao.FCPortDAOImpl;
import com.obroren.transport.Property;
import com.obroren.web.ag.AGFPort;
import com.obroren.web.ag.AGNPort;
import com.obroren.web.ag.WWNPort;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class SwitchFCPortFactory {

  private static SwitchFCPortFactory inst = null;
  private int fcPortCount;
  /**
   * Cached FC port list, empty until getAllSwitchFCPorts(true) replaces it wholesale;
   * getPortBasedOnPortNumber searches this list without refreshing it.
   */
  private static ArrayList<Port> ports = new ArrayList<Port>();
  private static ArrayList<Port> nPorts = new ArrayList<Port>();
  private static ArrayList<WWNPort> wwnPort = new ArrayList<WWNPort>();  

  /**
   * Assigned only in the private constructor, so getInstance must have run before any static
   * method here that reaches the DAO, or this field is still null.
   */
  private static FCPortDAO fcPortDao;
  
  private SwitchFCPortFactory() {
    // SessionInfo is read once, when the first instance is built; because getInstance then reuses
    // that instance, the DAO keeps this session context and URL for the rest of the class's life.
    fcPortDao = new FCPortDAOImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
  }       
  
  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static SwitchFCPortFactory getInstance(){
    if(inst == null){
      inst = new SwitchFCPortFactory();
    }
    return inst;
  }
  
  /**
   * With isRefresh false this returns the last stored list, which is empty before any refresh; the
   * list object itself is returned, so every caller shares it.
   */
  public static ArrayList<Port> getAllSwitchFCPorts(boolean isRefresh) throws DaoException {
    if(isRefresh){
      ports = (ArrayList)fcPortDao.getAllFCPorts(); 
    }
    return ports;
  }

  public static ArrayList<Port> getAllSwitchFCoEPorts() throws DaoException {
    // This always re-reads from the DAO and returns the result without touching the cached FC
    // port list used by getAllSwitchFCPorts and getPortBasedOnPortNumber.
    return (ArrayList)fcPortDao.getAllFCoEPorts();
    }
  
  /**
   * Requires eight attributes in a fixed order; the first one missing raises
   * MissingAttributeException naming it. Values are cast to String, so a property holding another
   * type fails with ClassCastException.
   */
  public static Port createPorts(DTO instance) throws DataException {
    if (instance == null) {
        throw new IllegalArgumentException("null dto");
    }

    Property property = instance.getProperty("PortNumber");
    if (property == null) {
        throw new MissingAttributeException("PortNumber");
    }
    String portNumberString = (String)property.getValue();
    
    property = instance.getProperty("SystemCreationClassName");
    if (property == null) {
        throw new MissingAttributeException("SystemCreationClassName");
        }
    String systemCreationClassName = (String)property.getValue();
    
    property = instance.getProperty("PortType");
    if (property == null) {
        throw new MissingAttributeException("PortType");
        }
    String portTypeString = (String)property.getValue();
    
    property = instance.getProperty("SlotPort");
    if (property == null) {
        throw new MissingAttributeException("SlotPort");
    }
    
    String slotPort = (String)property.getValue();
    int portAssignmentProperty = 0;

    property = instance.getProperty("PermanentAddress");
    if (property == null) {
        throw new MissingAttributeException("PermanentAddress");
    }
    String permanentAddress = (String)property.getValue();

    property = instance.getProperty("SystemName");
    if (property == null) {
        throw new MissingAttributeException("SystemName");
    }
    String systemName = (String)property.getValue();
    
    property = instance.getProperty("PortName");
    if (property == null) {
        throw new MissingAttributeException("PortName");
    }
    String portName = (String)property.getValue();
    
    property = instance.getProperty("DeviceID");
    if (property == null) {
        throw new MissingAttributeException("DeviceID");
    }
    String deviceID = (String)property.getValue();

    // The same PortNumber string is parsed twice and passed in two argument positions; a
    // non-numeric value such as "A1" throws NumberFormatException, which is unchecked and not a
    // DataException.
    Port port = new Port(-1,Integer.parseInt(portNumberString),portName,Integer.parseInt(portNumberString),portAssignmentProperty);
   
    port.setDeviceId(deviceID);
    port.setSystemName(systemName);
    port.setSlotPort(slotPort);
    return port;
  }

  public static AGNPort createAGNPort(DTO instance) throws DataException {
    if (instance == null) {
      throw new IllegalArgumentException("null dto");
    }
    AGNPort agnPort = new AGNPort();
    
    //IsFailOverEnabled  
    Property property = instance.getProperty("IsFailOverEnabled");
    if (property == null) {
      throw new MissingAttributeException("IsFailOverEnabled");
    }
    // Only the value "0" disables failover; "1", "true" or any other string enables it.
    if(((String)property.getValue()).equalsIgnoreCase("0")){
      agnPort.setFailoverEnabled(false);
    }else{
      agnPort.setFailoverEnabled(true);      
    }    
    
    //IsFailBackEnabled  
    property = instance.getProperty("IsFailBackEnabled");
    if (property == null) {
      throw new MissingAttributeException("IsFailBackEnabled");
    }
    if(((String)property.getValue()).equalsIgnoreCase("0")){
      agnPort.setFailBackEnabled(false);
    }else{
      agnPort.setFailBackEnabled(true);      
    }    
    
    //MappedFPorts  
    property = instance.getProperty("MappedFPorts");
    if (property == null) {
      throw new MissingAttributeException("MappedFPorts");
    }
    agnPort.setMappedFPorts((String)property.getValue());
    
    //staticFports 
    StringBuffer allStaticFPorts = null;
    property = instance.getProperty("staticFports");
    if (property == null) {
      throw new MissingAttributeException("staticFports");
    }
    // staticFports is read as a list through getValues, unlike the single-valued attributes around
    // it.
    List<String> staticFPorts = property.getValues();
    allStaticFPorts = new StringBuffer();
    for(String staticFPort : staticFPorts) {      
      allStaticFPorts.append(staticFPort).append(",");
    }
    // Drops the trailing comma, so ["3","7","9"] becomes "3,7,9"; an empty list gives "" and skips
    // the delete, which would otherwise fail at index -1.
    if(allStaticFPorts.length() > 0) allStaticFPorts.deleteCharAt(allStaticFPorts.length() - 1);
    agnPort.setMappedStaticFPorts(allStaticFPorts.toString());
    
    //AddMappedFPorts
    property = instance.getProperty("AddMappedFPorts");
    if (property == null) {
      throw new MissingAttributeException("AddMappedFPorts");
    }
    agnPort.setAddMappedFPorts((String)property.getValue());
    
    //CurrentFPorts
    property = instance.getProperty("CurrentFPorts");
    if (property == null) {
      throw new MissingAttributeException("CurrentFPorts");
    }
    agnPort.setCurrentFPorts((String)property.getValue());
    
    //PreferredFPorts
    property = instance.getProperty("PreferredFPorts");
    if (property == null) {
      throw new MissingAttributeException("PreferredFPorts");
    }
    agnPort.setPreferredFPorts((String)property.getValue());
    
    //AddPreferredFPorts
    property = instance.getProperty("AddPreferredFPorts");
    if (property == null) {
      throw new MissingAttributeException("AddPreferredFPorts");
    }
    agnPort.setAddPreferredFPorts((String)property.getValue());
    
    //PortGroupID
    property = instance.getProperty("PortGroupID");
    if (property == null) {
      throw new MissingAttributeException("PortGroupID");
    }
    agnPort.setPortGroupID((String)property.getValue());
    
    //PortGroupName
    property = instance.getProperty("PortGroupName");
    if (property == null) {
      throw new MissingAttributeException("PortGroupName");
    }
    agnPort.setPortGroupName((String)property.getValue());
    
    //FabricName
    property = instance.getProperty("FabricName");
    if (property == null) {
      throw new MissingAttributeException("FabricName");
    }
    agnPort.setFabricName((String)property.getValue());

    return agnPort;
  }   
  
  /**
   * Builds an AGFPort from four required attributes; PortGroupID must be a numeric string.
   */
  public static AGFPort createAGFPort(DTO instance) throws DataException {
    if (instance == null) {
      throw new IllegalArgumentException("null dto");
    }
    AGFPort agnPort = new AGFPort();
    
    //MappedNPort  
    Property property = instance.getProperty("MappedNPort");
    if (property == null) {
      throw new MissingAttributeException("MappedNPort");
    }    
    agnPort.setMappedNPorts((String)property.getValue());
    
    //PreferredNPort  
    property = instance.getProperty("PreferredNPort");
    if (property == null) {
      throw new MissingAttributeException("PreferredNPort");
    }    
    agnPort.setPreferredNPort((String)property.getValue());    
    
    //PortGroupID  
    property = instance.getProperty("PortGroupID");
    if (property == null) {
      throw new MissingAttributeException("PortGroupID");
    }    
    // Unlike createAGNPort, which stores PortGroupID as a string, this parses it, so a value like
    // "" throws NumberFormatException.
    agnPort.setPortGroupID(Integer.parseInt((String)property.getValue()));
    
    //PortGroupName
    property = instance.getProperty("PortGroupName");
    if (property == null) {
      throw new MissingAttributeException("PortGroupName");
    }
    agnPort.setPortGroupName((String)property.getValue());

    return agnPort;
  }   
  
  
  /**
   * Linear search of the cached FC list that returns the first port whose number matches, or null
   * when none does, including when the cache has never been refreshed.
   */
  public static Port getPortBasedOnPortNumber(int portnumber) throws DaoException {
    Port port = null;
    ArrayList<Port> switchports = getAllSwitchFCPorts(false);
    for (Port item : switchports) {
      if ((item).getPortNumber()==portnumber) {
        port = item;
        return port;
      }
    }

    return null;
  }

  
  public static Port creatPortForElara(DTO instance) throws DataException {
 if (instance == null) {
        throw new IllegalArgumentException("null dto");
    }
    
    Property property = instance.getProperty("DeviceID");
    if (property == null) {
        throw new MissingAttributeException("DeviceID");
    }
    String deviceID = (String)property.getValue();
    property = instance.getProperty("SlotPort");
    if (property == null) {
        throw new MissingAttributeException("SlotPort");
    }
    String slotPort = (String)property.getValue();        
    // The port number is the last "/"-separated token: "2/15" gives "15", hence 15. An empty
    // SlotPort or one made only of slashes leaves portNumberString as "", and parseInt then throws
    // NumberFormatException.
    StringTokenizer st = new StringTokenizer(slotPort,"/");
    String portNumberString = "";
    while (st.hasMoreTokens()) {
        portNumberString =   (String)st.nextElement();
    }
    
    property = instance.getProperty("SystemName");
    if (property == null) {
      throw new MissingAttributeException("SystemName");
    }
    String systemName = (String)property.getValue();
    
    // Port name is empty and the last argument is 0; only DeviceID, SlotPort and SystemName are
    // read from the DTO.
    Port port = new Port(-1,Integer.parseInt(portNumberString),"",Integer.parseInt(portNumberString),0);
   
    port.setDeviceId(deviceID);
    port.setSystemName(systemName);
    port.setSlotPort(slotPort);
    return port;

  }
  
  public static ArrayList<Port> getAllNPorts(boolean isRefresh) throws DaoException{
    if(isRefresh){
      // This writes its own cached list, kept apart from the FC port list.
      nPorts = (ArrayList)fcPortDao.getAllNPorts(); 
    }
    return nPorts;    
  }

  /**
   * Passes straight through to the DAO with no caching.
   */
  public static Collection getWWNHashMap(String deviceID, String portType) throws DaoException{
    return fcPortDao.getWWNHashMap(deviceID, portType);
  }

  /**
   * Reads the configured speed for the given port from the DAO on every call.
   */
  public static int getConfiguredOctetSpeed(Port switchFCPortEntity) throws DaoException {
    return fcPortDao.getConfiguredOctetSpeed(switchFCPortEntity);
  }

  /**
   * This throws com.obroren.dm.DaoException, which is a different type from the imported
   * com.obroren.da.DaoException thrown by the other methods.
   */
  public static void setConfiguredOctetSpeed(Port port, int speedInt) throws com.obroren.dm.DaoException  {
    fcPortDao.setConfiguredOctetSpeed(port,speedInt);
  }
  /**
   * Passes straight through to the DAO with no arguments and no caching.
   */
  public static Collection getAllWWNHashMap() throws DaoException{
    return fcPortDao.getAllWWNHashMap();
  }

  /**
   * Returns the DAO's clearALPA result unchanged.
   */
  public static boolean clearALAPA(Port switchFCPortEntity) throws DaoException {
    return fcPortDao.clearALPA(switchFCPortEntity);
  }

  /**
   * Same caching rule as the FC and N port lists: isRefresh true replaces the static list, false
   * returns it as last stored.
   */
  public static ArrayList<WWNPort> getAllWWNEntity(boolean isRefresh) throws DaoException{
    if(isRefresh){
      wwnPort = (ArrayList)fcPortDao.getAllWWNEnity(); 
    }
    return wwnPort;    
  }

  public static WWNPort createWWNPort(DTO instance) throws DataException {
    if (instance == null) {
      throw new IllegalArgumentException("null dto");
    }
    // This local variable hides the static cached wwnPort list of the same name, so the cache is
    // left untouched here.
    WWNPort wwnPort = new WWNPort();
    
    //WWN
    Property property = instance.getProperty("WWN");
    if (property == null) {
      throw new MissingAttributeException("WWN");
    }      
    wwnPort.setWWN((String)property.getValue());
    
    //NPort  
    property = instance.getProperty("NPort");
    if (property == null) {
      throw new MissingAttributeException("NPort");
    }      
    String nPort = (String)property.getValue();
    // Current and old primary N port start equal, so the two match until a caller changes the
    // current value.
    wwnPort.setPrimaryNPort(nPort);
    wwnPort.setOldPrimaryNPort(nPort);    
    
    //FailoverNPort  
    property = instance.getProperty("FailoverNPort");
    if (property == null) {
      throw new MissingAttributeException("FailoverNPort");
    }      
    // The secondary N port is filled from FailoverNPort, and its old copy starts with the same
    // value.
    String failoverNPort = (String)property.getValue();
    wwnPort.setSecondaryNPort(failoverNPort);
    wwnPort.setOldSecondaryNPort(failoverNPort);    
    
    //PortGroup  
    property = instance.getProperty("PortGroup");
    if (property == null) {
      throw new MissingAttributeException("PortGroup");
    }      
    String portID = (String)property.getValue();
    // Only the exact string "4294967295" maps to -1; any other value must parse as an int, so a
    // larger or non-numeric string throws NumberFormatException.
    if(!portID.equals("4294967295")) {
      wwnPort.setPortGroupId(Integer.parseInt(portID));
      wwnPort.setOldPortGroupId(Integer.parseInt(portID));              
    } else {
      wwnPort.setPortGroupId(-1);
      wwnPort.setOldPortGroupId(-1);
    }
    
    //FailoverEnabled  
    property = instance.getProperty("FailoverEnabled");
    if (property == null) {
      throw new MissingAttributeException("FailoverEnabled");
    }      
    String isFailoverEnabled = (String)property.getValue();
    // Only the value 1 enables failover: "1" gives true, while "0" or "2" gives false, and a
    // non-numeric string throws NumberFormatException.
    wwnPort.setFailoverEnabled(Integer.parseInt(isFailoverEnabled)==1?true:false);
    
    //FailbackEnabled  
    property = instance.getProperty("FailbackEnabled");
    if (property == null) {
      throw new MissingAttributeException("FailbackEnabled");
    }      
    String isFailbackEnabled = (String)property.getValue();
    wwnPort.setFailBackEnabled(Integer.parseInt(isFailbackEnabled)==1?true:false);
    
    //RuleEnabled
    property = instance.getProperty("RuleEnabled");
    if (property == null) {
      throw new MissingAttributeException("RuleEnabled");
    }      
    String ruleEnabled = (String)property.getValue();
    // RuleEnabled follows the same rule as the two flags above it: only 1 gives true.
    wwnPort.setRuleEnabled(Integer.parseInt(ruleEnabled)==1?true:false);

    return wwnPort;
  }   
  
  /**
   * Instance method, unlike the static helpers, though it reads the same static DAO; it declares
   * com.obroren.dm.DaoException, like setConfiguredOctetSpeed.
   */
  public boolean configWWNPort(WWNPort wwnPort) throws com.obroren.dm.DaoException {
    return fcPortDao.configWWNPort(wwnPort);
  } 
  
  public boolean saveWWNNPortMapping(List portsList) throws DaoException {
    // Returns true only when the DAO call completes; any exception, checked or unchecked, is
    // wrapped in DaoException, so false is never returned.
    try {
      fcPortDao.saveWWNNPortMapping(portsList);
      return true;
    } catch(Exception e) {      
      throw new DaoException(e);      
    }
  }      
  
  public boolean saveWWNNPortMapping(HashMap portsMap) throws DaoException {
    return false;
  } 
  
  /**
   * Same contract as saveWWNNPortMapping(List): true on success, and every failure is rethrown
   * wrapped in DaoException.
   */
  public boolean removeWWNNPortMapping(List portsList) throws DaoException {
    try {
      fcPortDao.removeWWNNPortMapping(portsList);
      return true;
    } catch(Exception e) {      
      throw new DaoException(e);      
    }
  } 
  
  
  
}
