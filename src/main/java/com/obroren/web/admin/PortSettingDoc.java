/*
 * Holds a switch's port settings as nested maps. A top-level map holds the blade count, the start
 * blade and one map per blade, and each blade map holds per-port lists under fixed keys such as
 * "portSpeed" or "portDistance". Typed getters and setters read and replace those lists by blade
 * number through getMap and setMap, so setPortInfo must run before any of them. getAttributes
 * gathers the selected blade's lists into an indexed list whose positions match the FIELD_
 * constants and the fieldName labels. getAttributeLogValue compares an old and a new list of one
 * field port by port and writes each difference as a readable line, using getElementLabel to show
 * speed and distance codes as text.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

/**
 * Document object for port settings
 *
 */
public final class PortSettingDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {
  // per-blade maps, keyed by "BLADE_" + blade number
  private HashMap portInfo;
  
  /**
   * One bit per slot, read by getPsSlots; setPsSlots must be called first or reads fail on the
   * null set.
   */
  private BitSet slotWithPortSwap;

  /**
   * Blade whose data getAttributes collects and whose number getAttributeLabel and the change log
   * use; a negative value makes getAttributes return an empty list.
   */
  private int selectedBlade;
  
  /**
   * Each FIELD_ value is both the position of its list in getAttributes and the index of its label
   * in fieldName, so the constants, the labels and the add calls must stay in the same order.
   */
  private final int FIELD_PORTSTATUS = 0;

  private final int FIELD_PORTSPEED = 1;

  private final int FIELD_TRUNKSTATUS = 2;

  private final int FIELD_PORTNAME = 3;

  private final int FIELD_PERSISTENTDISABLE = 4;

  private final int FIELD_PORTDISTANCE = 5;

  private final int FIELD_VCXLTLINKINIT = 6;

  private final int FIELD_BUFFERALLOCATED = 7;

  private final int FIELD_ACTUALDISTANCE = 8;

  private final int FIELD_ESTIMATEDDISTANCE = 9;

  private final int FIELD_BUFFERDESIRED = 10;

  private final int FIELD_DEGRADEDPORT = 11;

  private final int FIELD_PORTLICENSE = 12;

  private final int FIELD_PORTSPEEDCAP = 13;

  private final int FIELD_ALLOWFLPORT = 14;

  private final int FIELD_ALLOWFPORT = 15;
      
  private final int FIELD_ALLOWEPORT = 16;

  private final int FIELD_PORTTYPE = 17;
  
  private final int FIELD_PORTLICENSABLE = 18;

  /**
   * Equals the count of FIELD_ indexes, 0 to 21, and the length of fieldName.
   */
  private final int MAX_FIELD = 22;
  
  private final int FIELD_FRAMESIZE = 19;
  
  private final int FIELD_FILLWORD = 20;
  
  private final int FIELD_CONFDISCR = 21;

  private int maxLicensedPort = 0;
  
  private boolean switchStatus = true;

  private boolean interOpMode = false;

  private boolean extFabMode;

  private boolean extMode;

  private static HashMap levels;

  private static HashMap matrix;

  private static HashMap speed;

  public static final String ISLICENSABLE = "isLicensable";

  private boolean isPodSupported = false;

  private boolean isPodDynamic = false;

  // XXX: If the sequence of the data changes, this array must be changed 
  // to the respective position
  private final String[] fieldName = {"Port Status", "Port Speed", "Trunk Status",
      "Port Name", "Port Persistent Status", "Long Distance Level",
      "VC Translation Link Initialization", "Buffer Allocated",
      "Desired Distance", "Estimated Distance", "Buffer Desired",
      "Buffer Limited", "Licensed Port", "Port Speed Capability", "L-Port",
      "F-Port", "E-Port", "Port Type", "Configure DPOD", "Frame Size", "FillWord", "configuredDesiredCredits"};

    /**
     * The static block keys these rows to the first three entries of Levels (L0, LE, LD), and
     * getWeight picks a column from the chosen row.
     */
    private static final Object[] LongDistanceMatrix = {
	                                                    new int[] {0, 0, 0, 0},
	                                                    new int[] {1, 2, 1, 1},
	                                                    new int[] {0, 0, 0, 0}
                                                      };

  /**
   * Level codes in the same order as displayLevel, so distance code n is shown with
   * displayLevel[n].
   */
  private static String[] Levels = {"L0", "LE", "LD",
      "LS"
  };

  /**
   * A speed's position in this array is the number stored for it in the speed map; for example,
   * "4G" maps to 2.
   */
  private static String[] Speeds = { "1G", "2G", "4G", "AUTO" };

  /**
   * getElementLabel indexes this by speed code: codes of 0 and below read "Negotiate", and codes 1
   * to 3 read the matching speed.
   */
  private static String[] SpeedLabels = {"Negotiate", "1G", "2G", "4G" };

  private String[] displayLevel = { "L0: Normal", "LE: <= 10 km",
                                    "LD: Auto",  "LS: Static" 
                                  };

  private static final String[] topologyLabels = {"Allow All", "Pt-to-Pt[G-Port]", "Loop[L-Port]" };

  static {

    // Each level name maps to itself, so the map works as a set of known codes.
    levels = new HashMap();
    for (int i = 0; i < Levels.length; i++) {
      levels.put(Levels[i], Levels[i]);
    }

    speed = new HashMap();
    for (int i = 0; i < Speeds.length; i++) {
      speed.put(Speeds[i], new Integer(i));
    }
   
    // The loop is bounded by the matrix row count, which is three, so "LS" gets no row and lookups
    // for it return null.
    matrix = new HashMap();
    for (int i = 0; i < LongDistanceMatrix.length; i++) {
      matrix.put(Levels[i], LongDistanceMatrix[i]);
    }
  
  }

   /**
    * Turns speed into a level name, takes that level's matrix row and reads column lld. For
    * example, getWeight(1, 1) picks "LE" and row {1, 2, 1, 1}, and returns 2. Any failure is
    * logged and yields 0, such as a column outside the row or speed 3, whose "LS" has no row.
    */
   public static int getWeight(int speed, int lld){
     int receive = 0;
	 try {
	   receive = Array.getInt(matrix.get(Levels[speed]), lld);
	 } catch(Exception f) {
		 Debug.printTrace(f); receive = 0;
	 }
	 return receive;
   }


   /**
    * Each per-blade getter works the same way: getMap finds the blade map and the list under a
    * fixed key is returned, or null if the key is absent; a blade with no map makes the call
    * throw.
    */
   public ArrayList getCurrentWeight(int id) {
    ArrayList received = null;
	return (ArrayList)(getMap(id)).get("currentWeight");
   }
   
   public ArrayList getNewWeight(int id) {
	 ArrayList received = null;
	 return (ArrayList)(getMap(id)).get("newWeight");
   }

	/**
	 * Each entry is a speed code that getElementLabel turns into text.
	 */
	public ArrayList getPortSpeed(int id){
	  ArrayList received = null;
	  return (ArrayList)(getMap(id)).get("portSpeed");
	}
   
    public ArrayList getConfiguredPOD(int id) {
		ArrayList received = null;
		return (ArrayList)(getMap(id)).get(ISLICENSABLE);
	}

	/**
	 * Maps each list position to a port number, which getAttributeLogValue uses in its change
	 * lines.
	 */
	public ArrayList getPortNo(int id){
	  ArrayList received = null;
	  return (ArrayList)(getMap(id)).get("portNo");
	}

	public void setSwitchStatus(boolean switchStatus) {
		this.switchStatus = switchStatus;
	}

	public boolean getSwitchStatus() {
		return switchStatus;
	}

	public void setInterOpMode(boolean interOpMode) {
		this.interOpMode = interOpMode;
	}

	public boolean isInterOpMode() {
		return interOpMode;
	}

	public void setMaxNumOfLicensedPorts(int numOfLicensedPorts) {
		this.maxLicensedPort = numOfLicensedPorts;
	}

	public int getMaxNumOfLicensedPorts() {
		return maxLicensedPort;
	}

  public void setPortInfo(HashMap portInfo) {
    this.portInfo = portInfo;
  }

  public HashMap getPortInfo() {
    return portInfo;
  }

  public void setSelectedBlade(int selectedBlade) {
    this.selectedBlade = selectedBlade;
  }

  public int getSelectedBlade() {
    return selectedBlade;
  }

  /**
   * Unboxes the "bladeCount" entry, so setPortInfo must have supplied it as an Integer.
   */
  public int getBladeCount()
  {
    return ((Integer)portInfo.get("bladeCount")).intValue();
  }
  
  public String getBladeState(int bladeNo)
  {
    // Blade maps are stored under "BLADE_" plus the number, the same key that getMap builds.
    HashMap bladeMap = (HashMap)portInfo.get("BLADE_" + bladeNo);
    return (String)(bladeMap.get("blBladeState"));    
  }
  
  
  public int getStartBlade()
  {
    return ((Integer)portInfo.get("startBlade")).intValue(); 
  }
  
  public ArrayList getTrunkStatus(int id) {
    ArrayList received = null; 
    return (ArrayList)(getMap(id)).get("trunkStatus");
  }

  public ArrayList getPersistentDisable(int id) {
    ArrayList received = null; 
    return (ArrayList)(getMap(id)).get("persistentDisable");
  }

  public ArrayList getPortStatus(int id) {
    ArrayList received = null; 
    return (ArrayList)(getMap(id)).get("portStatus");
  }

  public ArrayList getPortStateName(int id) {
    ArrayList received = null; 
    return (ArrayList)(getMap(id)).get("stateName");
  }
	

  public ArrayList getPortName(int id) {
  ArrayList received = null; 
  return (ArrayList)(getMap(id)).get("portName");
	}

  public ArrayList getPhysicalState(int id) {
    ArrayList received = null; 
    return (ArrayList)(getMap(id)).get("physicalState");
  }

  public ArrayList getLogicalState(int id) {
    ArrayList received = null; 
    return (ArrayList)(getMap(id)).get("logicalState");
  }


	public ArrayList getPortLicense(int id) {
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("portLicensed");
	}


	/**
	 * Each entry is a distance code that indexes displayLevel.
	 */
	public ArrayList getPortDistance(int id) {
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("portDistance");
	}

	public ArrayList getPortislRRdyStatus(int id) {
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("islRRdyEnabled");
	}
	
	/**
	 * Replaces the blade's whole list; like the getters, this needs the blade map to exist.
	 */
	public void setPortDistance(int id, ArrayList portDistance) {
	  (getMap(id)).put("portDistance",portDistance);
	}


	public ArrayList getPortType(int id) {
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("portType");
	}

	public void setPortType(int id, ArrayList portType) {
	  (getMap(id)).put("portType", portType);
	}
	
	public void setPortState(int id, ArrayList portState) {
	  (getMap(id)).put("isLogical", portState);
	}

	public ArrayList getPortState(int id) {
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("isLogical");
	}

	public ArrayList getAccessLevel(int id) {
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("isControllable");
	}

	public void setAccessLevel(int id, ArrayList userLevel) {
	  (getMap(id)).put("isControllable", userLevel);
	}

	public ArrayList getAllowEPort(int id){
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("EPortEnable");
	}
	
	public void setAllowEPort(int id, ArrayList ePortOption){
	  (getMap(id)).put("EPortEnable", ePortOption);
	}
	
	public ArrayList getAllowFLPort(int id){
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("allowFLPort");
	}

	public void setAllowFLPort(int id, ArrayList flPortOption){
	  (getMap(id)).put("allowFLPort", flPortOption);
	}


	public ArrayList getAllowFPort(int id){
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("allowFPort");
	}
	
	public void setAllowFPort(int id, ArrayList fPortOption){
	  (getMap(id)).put("allowFPort", fPortOption);
	}
	
	public ArrayList getTopology(int id){
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("Topology");
	}
	
	public void setTopology(int id, ArrayList topOption){
	  (getMap(id)).put("Topology", topOption);
	}
	
	public ArrayList getBufferAllocated(int id){
	  ArrayList received = null; 
	  return (ArrayList)(getMap(id)).get("bufferAllocated");	
	}


	  public ArrayList getActualDistance(int id){
		ArrayList received = null; 
		return (ArrayList)(getMap(id)).get("actualDistance");	  
	  }
	 
      public ArrayList getEstimatedDistance(int id){
  		ArrayList received = null; 
  		return (ArrayList)(getMap(id)).get("estimatedDistance");	  
  	  } 
 
      public ArrayList getVcXltLinkInit(int id){
  		ArrayList received = null; 
  		return (ArrayList)(getMap(id)).get("vcXltLinkInit");	  
      }
       
   	public ArrayList getFillWord(int id){  	    
   		ArrayList received = null; 
   		return (ArrayList)(getMap(id)).get("FillWord");		
   	}
   	
    public ArrayList getConfDesCr(int id){
      ArrayList received = null;
      return (ArrayList)(getMap(id)).get("configuredDesiredCredits");
    }
   
      public ArrayList getBufferDesired(int id){  	    
  		ArrayList received = null; 
  		return (ArrayList)(getMap(id)).get("desiredCredits");		
  	  }
  	  
      public ArrayList getDegradedMode(int id){  	    
  	    ArrayList received = null; 
  	    return (ArrayList)(getMap(id)).get("portDegraded");		
  	  }
  	  
      public ArrayList getFrameSize(int id){  	    
   		ArrayList received = null; 
   		return (ArrayList)(getMap(id)).get("frameSize");		
      }
      
      public ArrayList getPortSpeedCap(int id){
    	ArrayList received = null; 
		received =  (ArrayList)(getMap(id)).get("portSpeedCapability");
		Debug.print("id=" + id		 + " getPortCapability=" + received);
	    return received;
	  }
      
    public void setExtFabMode(boolean isFalconMode) {
      this.extFabMode = isFalconMode;
    }
    public boolean getExtFabMode() {
      return extFabMode;
    }

    public ArrayList getAreaID(int id) {
      ArrayList received = null; 
      return (ArrayList)(getMap(id)).get("areaId");
    }
  
    /**
     * Returns -1 when the blade has no map and clamps a negative stored count to 0, so callers can
     * tell a missing blade from an empty one.
     */
    public int getNumPorts(int id) {
      int numOfPorts = -1;
      HashMap map = getMap(id);
      if (map != null) {
      	numOfPorts = ((Integer)map.get("portCount")).intValue();
		Debug.print("Num of ports: " + numOfPorts);
		  if (numOfPorts < 0 ) numOfPorts = 0;
		}  	
		return numOfPorts;
    }

	public void setPsSlots (BitSet slotPort) {
		this.slotWithPortSwap = slotPort;
	}

	public boolean getPsSlots (int slot) {		
		return this.slotWithPortSwap.get(slot);
	}
  
  /****************************************************
   ************ Display Info ************************** 
   ****************************************************/

    public final int getAttributeCount() {
    	// Reports the size of the list built by the last getAttributes call, so it is 0 until
    	// getAttributes has run.
    	return ((getSelectedBlade() >= 0) && (attributes != null)) ? attributes.size() : 0 ;
    }

  private ArrayList attributes;

  public ArrayList getAttributes() {
  	// Builds a new list on every call and keeps it in the field for getAttributeCount.
  	attributes = new ArrayList();
	int slot = getSelectedBlade();
    if(slot >= 0)  {
      // ArrayList.add at an index inserts, so the fields must be added in ascending FIELD_ order;
      // an index larger than the current size would throw.
      attributes.add(FIELD_PORTSTATUS, getPortStatus(slot));
      attributes.add(FIELD_PORTSPEED, getPortSpeed(slot));
      attributes.add(FIELD_TRUNKSTATUS, getTrunkStatus(slot));
      attributes.add(FIELD_PORTNAME, getPortName(slot));
      attributes.add(FIELD_PERSISTENTDISABLE, getPersistentDisable(slot));
      attributes.add(FIELD_PORTDISTANCE, getPortDistance(slot));
      attributes.add(FIELD_VCXLTLINKINIT, getVcXltLinkInit(slot));
      attributes.add(FIELD_BUFFERALLOCATED, getBufferAllocated(slot));
      attributes.add(FIELD_ACTUALDISTANCE, getActualDistance(slot));
      attributes.add(FIELD_ESTIMATEDDISTANCE, getEstimatedDistance(slot));
      attributes.add(FIELD_BUFFERDESIRED, getBufferDesired(slot));
      attributes.add(FIELD_DEGRADEDPORT, getDegradedMode(slot));
      attributes.add(FIELD_PORTLICENSE, getPortLicense(slot));
      attributes.add(FIELD_PORTSPEEDCAP, getPortSpeedCap(slot));
      attributes.add(FIELD_ALLOWFLPORT, getAllowFLPort(slot));
      attributes.add(FIELD_ALLOWFPORT, getAllowFPort(slot));
      attributes.add(FIELD_ALLOWEPORT, getAllowEPort(slot));
      attributes.add(FIELD_PORTTYPE, getPortType(slot));
      attributes.add(FIELD_PORTLICENSABLE, getConfiguredPOD(slot));
      attributes.add(FIELD_FRAMESIZE, getFrameSize(slot));
      attributes.add(FIELD_FILLWORD, getFillWord(slot));
      attributes.add(FIELD_CONFDISCR, getConfDesCr(slot));
    }
	Debug.print("getAttributes(), slot 2=" + slot);
    return attributes;
  }

  public void setAttributes(ArrayList attributes) 
  {
  }

  
  /**
   * Appends the selected blade unless it is blade 0; for example, field 1 on blade 3 gives "Port
   * Speed for slot_3".
   */
  public String getAttributeLabel(int id) {
    String label = fieldName[id];
    if (getSelectedBlade() != 0)
      label = label + " for slot_" + getSelectedBlade();      
    return label;
  }

  public Object getAttributeLogValue(int id, Object item) {
    return item;
  }

  
  public Object getAttributeLogValue(int id, Object item, Object value)
  {
    // Uses the past-tense wording of the four-argument form.
    return getAttributeLogValue(id, item, value, true);
  }
  /**
   * @return Description of the difference. Returns "" if there is no
   * difference.
   */
  public Object getAttributeLogValue(int id, Object item, Object value, boolean bEnableFlag)
  {
    // The flag picks past-tense wording such as "Changed" when true and imperative wording such as
    // "Change" when false; the set-value text is the same either way.
    final String CHG_PRECEDING = (bEnableFlag == true ? "Changed " : "Change ");
    final String ADD_PRECEDING = (bEnableFlag == true ? "Set value " : "Set value ");
    final String DEL_PRECEDING = (bEnableFlag == true ? "Removed value " : "Remove value ");
    final String ENABLE_PRECEDING = (bEnableFlag == true ? "Enabled " : "Enable ");
    final String DIABLE_PRECEDING = (bEnableFlag == true ? "Disabled " : "Disable ");

    // Any exception below is swallowed, so the caller gets whatever text was built up to that
    // point, or "" when nothing differs.
    StringBuffer outBuf = new StringBuffer();
    try
    {
      if (item instanceof ArrayList && value instanceof ArrayList)
      {
        ArrayList itemList = (ArrayList) item;
        ArrayList valueList = (ArrayList) value;
        // Lists of different lengths cannot be matched port by port, so only a single notice is
        // written.
        if(itemList.size() != valueList.size())
          outBuf.append("Unable to determine changed attributes.");
        else
          for(int listIndex=0; (!itemList.equals(valueList)) && (listIndex < itemList.size()); listIndex++) {
            // The loop condition stops at once when both lists are equal, so equal lists yield "".
            Object oldValue = itemList.get(listIndex);
            Object newValue = valueList.get(listIndex);
            
            ArrayList portNos = getPortNo(getSelectedBlade());
            // The port number comes from the selected blade's "portNo" list at the same position,
            // or is the list position itself when that list is missing.
            int portNo = (portNos == null) ?listIndex : ((Integer)portNos.get(listIndex)).intValue();
            // Boolean fields are reported only as enabled or disabled, without the old value.
            if(oldValue instanceof Boolean && newValue instanceof Boolean)
            {
              if(!oldValue.equals(newValue))
              {
                outBuf.append("Port " + portNo + ": ");
                outBuf.append( ((Boolean)newValue).booleanValue() ? ENABLE_PRECEDING : DIABLE_PRECEDING);
                outBuf.append("\n");
              }
            }
            
            else if(!itemList.get(listIndex).equals(valueList.get(listIndex))) {
               // An empty old label with a non-empty new one is reported as a set value, and the
               // reverse as a removed value; anything else is a change from old to new. For
               // example, speed 2 becoming 3 on port 17 gives: Port 17: Changed from "2G" to "4G".
               if (getElementLabel(id, itemList.get(listIndex)).equals("") &&
                   !getElementLabel(id, valueList.get(listIndex)).equals("")) {
                outBuf.append("Port " + portNo + ": ");
                outBuf.append(ADD_PRECEDING);
                outBuf.append("\"");
                outBuf.append(getElementLabel(id, valueList.get(listIndex)));
                outBuf.append("\"\n");
              }
              else if (!getElementLabel(id, itemList.get(listIndex)).equals("") &&
                   getElementLabel(id, valueList.get(listIndex)).equals("")) {
                outBuf.append("Port " + portNo + ": ");
                outBuf.append(DEL_PRECEDING);
                outBuf.append("\"");
                outBuf.append(getElementLabel(id, itemList.get(listIndex)));
                outBuf.append("\"\n");
              }
              else {
                outBuf.append("Port " + portNo + ": ");
                outBuf.append(CHG_PRECEDING);
                outBuf.append("from \"");
                outBuf.append(getElementLabel(id, itemList.get(listIndex)));
                outBuf.append("\" to \"");
                outBuf.append(getElementLabel(id, valueList.get(listIndex)));
                outBuf.append("\"\n");
              }
            } 
          }
      }
    }
    catch(Exception e) {}
    return outBuf.toString();
  }

  /**
   * Translates only the speed and distance fields; every other field returns the item unchanged.
   */
  public Object getElementLabel(int id, Object item) {
    if(id == FIELD_PORTSPEED) {
      int portSpeedVal = ((Integer)item).intValue();
      String unknownSpeedString = "Unknown";
      // Speed code 4 shares the label of code 3, so both read "4G"; codes above 4 give "Unknown".
      if ( portSpeedVal == 4 ) 
      {
        // speed value 4 is shown with the label of value 3
        portSpeedVal = 3;
      }
      if(portSpeedVal > 0 && portSpeedVal < 4)
        return SpeedLabels[portSpeedVal];
      else if(portSpeedVal < 1)
        return "Negotiate";
      else
        return unknownSpeedString;
    }
    else if(id == FIELD_PORTDISTANCE) {
      int val = ((Integer)item).intValue();
      // Distance codes 0 to 3 are shown with their displayLevel text, and any other code is
      // returned as the raw item.
      if(val > -1 && val < displayLevel.length)
        return displayLevel[val];
      else
        return item;
    }
    return item;
  }
  
  // APIs
  public HashMap getMap(int bladeNo)
  {
    // Returns null when no map is stored for the blade.
    String key = "BLADE_" + bladeNo;
    return (HashMap)portInfo.get(key);
  }

  public void setMap(int bladeNo, HashMap map1)
  {
    String key = "BLADE_" + bladeNo;
    // Replaces any map already stored for that blade.
    portInfo.put(key, map1);
  }

  public void validate() throws DataConflictException
  {
  }
  
  public boolean isPodDynamic() {
  	return isPodDynamic;
  }
  
  public void setPodDynamic(boolean pod) {
  	this.isPodDynamic = pod;
  }
  
  public boolean isPodSupported() {
  	return isPodSupported;
  }
  
  public void setPodSupported(boolean podSupported) {
  	this.isPodSupported = podSupported;
  }
  
  /**
   * POD counts as configurable only when it is both supported and dynamic.
   */
  public boolean isPodConfigurable() {
  	return isPodSupported && isPodDynamic;
  }
}
