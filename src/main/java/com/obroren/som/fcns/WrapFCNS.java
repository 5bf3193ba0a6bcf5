/*
 * Adds lookup, filtering and grouping helpers over the device list returned by
 * getData().getDevicesList(), plus static converters from numeric codes to display strings. The
 * find and filter methods scan the list linearly. getDevicesTable indexes devices by port WWN, and
 * getDevicesDATable groups them by a "domain,port" key. The two getDevices overloads combine both
 * tables to turn a zone's or alias's WWN and domain/area members into Device objects. For zones,
 * aliases are also expanded through the zone server taken from the Workspace singleton. Each call
 * rebuilds its tables from the current list.
 */
package com.obroren.som.fcns;

import com.obroren.som.Workspace;
import com.obroren.som.common.DAPair;
import com.obroren.som.fcns.impl.FCNSImpl;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.som.zoning.Zone;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class WrapFCNS extends FCNSImpl {

	public final static int TYPE_UNKNOWN = 0;
	public final static int TYPE_INITIATOR = 1; // HBA
	public final static int TYPE_TARGET = 2; // Storage
	public final static int TYPE_INITIATOR_TARGET = 3; // HBA_Storage
	private static final String UNKNOWN = "Unknown";
	/**
	 * These labels are read from ResManager once, at class initialization, while UNKNOWN stays a
	 * fixed literal.
	 */
	private static final String INITIATOR = ResManager.getString("DeviceTable.columnHBA.HBA");
	private static final String TARGET = ResManager.getString("DeviceTable.columnHBA.Storage");
	private static final String INITIATOR_TARGET = ResManager.getString("DeviceTable.columnHBA.HBA_Storage");

	public WrapFCNS(){
		
	}
    /**
     * For example, 2 yields the TARGET label; every value outside 1 to 3, including TYPE_UNKNOWN,
     * yields "Unknown".
     */
    public static String getIsInitiatorString(short type){
    	switch (type){
    	case TYPE_INITIATOR: 
    		return INITIATOR;
    	case TYPE_TARGET: 
    		return TARGET;
    	case TYPE_INITIATOR_TARGET: 
    		return INITIATOR_TARGET;
    	default: 
    		return UNKNOWN;
    	}
    }
    
    public static String getIsPhysicalString(short i) {
    	switch (i){
    	case 1: return "Physical";
    	case 2: return "Virtual";
    	default: return UNKNOWN;
    	}
    }
    
    /**
     * The physical code is checked first: with isPhysical 2 and isInitiator 1 the result is
     * "Virtual" plus a space and the HBA label. With isPhysical 1 and isInitiator 0 it is just
     * "Physical". With isPhysical 0 it is "Unknown" whatever the initiator code.
     */
    public static String getDeviceTypeString(short isInitiator, short isPhysical) {
    	String devType = getIsPhysicalString(isPhysical);
    	if (devType.equals(UNKNOWN)) return devType;
    	
    	String initType = getIsInitiatorString(isInitiator);
    	if (initType.equals(UNKNOWN)) return devType;
    	
    	return devType + " " + initType;
    }
    
    static public String getPortTypeString(short i){
    	switch (i){
        case 1: return "N";
        case 2: return "NL";
        default: return "Unknown";
        }
    }
            
    /**
     * Returns the first match in list order, or null. Every device must have a non-null port and
     * port WWN, or the equals call throws NullPointerException.
     */
    public Device findDeviceForPortWWN(String wwn) {
        Device thisDevice;
        ListIterator data = getData().getDevicesList().listIterator();
        while(data.hasNext()) {
            thisDevice = (Device)data.next();
            if(thisDevice.getPort().getWWN().equals(wwn)) return thisDevice;
        }
        return null;
    }      
    /**
     * For each device the port WWN is tested before the system name, so the first device matching
     * either one wins.
     */
    public Device findDeviceForWWN(String wwn) {
        Device thisDevice;
        ListIterator data = getData().getDevicesList().listIterator();
        while(data.hasNext()) {
            thisDevice = (Device)data.next();
            if(thisDevice.getPort().getWWN().equals(wwn)) return thisDevice;
            if(thisDevice.getSystemName().equals(wwn)) return thisDevice;
        }
        return null;
    }      
    /**
     * Only exact TYPE_INITIATOR matches; devices coded TYPE_INITIATOR_TARGET (3) appear in neither
     * this list nor getTargets.
     */
    public ArrayList getInitiators() {
    	ArrayList results = new ArrayList();                        
        Device thisDevice;
        ListIterator data = getData().getDevicesList().listIterator();
        while(data.hasNext()) {
            thisDevice = (Device)data.next();
            if (thisDevice.getNode().getHostVsTarget() == WrapFCNS.TYPE_INITIATOR) 
               results.add(thisDevice);
        }
        return results;
    }     
    public ArrayList getTargets() {
    	ArrayList results = new ArrayList();                        
        Device thisDevice;
        ListIterator data = getData().getDevicesList().listIterator();
        while(data.hasNext()) {
            thisDevice = (Device)data.next();
            if (thisDevice.getNode().getHostVsTarget() == WrapFCNS.TYPE_TARGET) 
               results.add(thisDevice);
        }
        return results;
    }     
    /**
     * When WWNs repeat, the later device replaces the earlier one. Hashtable rejects null keys, so
     * a null port WWN throws.
     */
    public Hashtable getDevicesTable() {
    	Hashtable results = new Hashtable();                        
        Device thisDevice;
        ListIterator data = getData().getDevicesList().listIterator();
        while(data.hasNext()) {
            thisDevice = (Device)data.next();
            results.put(thisDevice.getPort().getWWN(), thisDevice);
        }
        return results;
    }             
    /**
     * Domain 5 with port 12 gives key "5,12", whose Vector holds every such device in list order.
     * The put on the existing branch stores the same Vector again.
     */
    public Hashtable getDevicesDATable() {
    	Hashtable results = new Hashtable();                        
        Device thisDevice;
        ListIterator data = getData().getDevicesList().listIterator();
        while(data.hasNext()) {
            thisDevice = (Device)data.next();
            DevicePort port = thisDevice.getPort();
            short domain = port.getDomainID();
            short area = port.getPortNumber();
            String domainArea = String.valueOf(domain) + "," + String.valueOf(area);
            if (results.containsKey(domainArea)){
            	Vector devices = (Vector)results.get(domainArea);
            	devices.add(thisDevice);
            	results.put(domainArea, devices);
            	
            } else {
            	Vector devices = new Vector();
            	devices.add(thisDevice);
            	results.put(domainArea, devices);            	
            }
        }
        return results;
    }             
    
    /**
     * Results come in three passes: direct WWN matches, then alias expansions, then domain/area
     * matches. Nothing removes duplicates across the passes.
     */
    public ArrayList getDevices(Zone thisZone) throws Exception {
    	ArrayList devices = new ArrayList();
    	Hashtable devicesTable = getDevicesTable();
    	ListIterator i = thisZone.getWWNList().listIterator();
        String thisWWN;
        while(i.hasNext()) {
        	thisWWN = (String)i.next();
        	// WWNs with no device in the current list are skipped silently.
        	if (devicesTable.containsKey(thisWWN)) {
       			devices.add(devicesTable.get(thisWWN));
        	}
        }
        
        List aliases = thisZone.getAliasList();        
        if (!aliases.isEmpty()) {
        	// workspace object 6 is the zone server
        	WrapZoneServer zoneServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
        	ListIterator a = aliases.listIterator();
        	Alias thisAlias;
        	while (a.hasNext()) {
        		// Each alias's devices, found through the zone server, are appended after the
        		// zone's own WWN matches.
        		thisAlias = zoneServer.findAlias((String)a.next());
        		devices.addAll(getDevices(thisAlias));
        		
        	}
        }
        
        Hashtable devicesDATable = getDevicesDATable();
    	ListIterator da = thisZone.getDAList().listIterator();
    	DAPair thisDA;
        while(da.hasNext()) {
        	thisDA = (DAPair)da.next();
        	// Uses the same key format as getDevicesDATable, so domain 3 with area 7 looks up
        	// "3,7".
        	String domainArea = String.valueOf(thisDA.getDomain()) + "," + String.valueOf(thisDA.getPortArea());
        	if (devicesDATable.containsKey(domainArea)) {
        	   Vector deviceList = (Vector)devicesDATable.get(domainArea);
        	   for (int x = 0; x < deviceList.size(); x++){
        		   devices.add((Device)deviceList.get(x));        		   
        	   }
        	}
        }
        
        return devices;
    }
   /**
    * Does the same WWN and domain/area lookups as the zone version, without alias expansion. Only
    * the WWN pass skips devices already collected; the domain/area pass appends unconditionally.
    */
   public ArrayList getDevices(Alias thisAlias) {
	   ArrayList devices = new ArrayList();
	   Hashtable devicesTable = getDevicesTable();
	   ListIterator i = thisAlias.getWWNList().listIterator();
       String thisWWN;
       while(i.hasNext()) {
       	thisWWN = (String)i.next();
       	if (devicesTable.containsKey(thisWWN)) {
       		Object device = devicesTable.get(thisWWN);
       		if (!devices.contains(device)) {
       			devices.add(devicesTable.get(thisWWN));
       		}
       	}
       }
       
       Hashtable devicesDATable = getDevicesDATable();
   	   ListIterator da = thisAlias.getDAList().listIterator();
   	   DAPair thisDA;
       while(da.hasNext()) {
  	       thisDA = (DAPair)da.next();
  	       String domainArea = String.valueOf(thisDA.getDomain()) + "," + String.valueOf(thisDA.getPortArea());
  	       if (devicesDATable.containsKey(domainArea)) {
  	    	   Vector deviceList = (Vector)devicesDATable.get(domainArea);
  	    	   for (int x = 0; x < deviceList.size(); x++){
  	    		   devices.add((Device)deviceList.get(x));        		   
               }
  	       }
        }
       
       return devices;
   }
}
