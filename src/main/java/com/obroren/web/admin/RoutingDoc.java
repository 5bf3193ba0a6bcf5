/*
 * Holds the routing settings shown on an admin page: a routing policy, several on/off flags, and
 * per-blade data kept in the portInfo map under keys such as "BLADE_2", each blade map holding
 * route lists, link costs, port numbers and a port count. StaticRoute and UnicastRoute compare by
 * value, and RouteList can also match routes by key, meaning in-port plus destination domain.
 * getAttributes builds an ordered value list indexed by the FIELD_ constants for the selected
 * blade, and getAttributeLabel and getAttributeLogValue turn positions and values into labels and
 * log text. setPortInfo must run before any blade or count accessor, since they all read portInfo
 * without a null check.
 */
package com.obroren.web.admin;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RoutingDoc extends Doc implements ChangeLoggableIf {

	/**
	 * A route from an in-port to a destination domain through an out-port; EMPTY (-1) marks a
	 * field that has not been set.
	 */
	public static class StaticRoute implements Comparable, Serializable {
		public static final int EMPTY = -1;
		
		protected int inPort;
		protected int destDomain;
		protected int outPort;
		
		public StaticRoute(int inPort, int destDomain, int outPort) {
			super();
			this.inPort = inPort;
			this.destDomain = destDomain;
			this.outPort = outPort;
		}
		
		public StaticRoute() {
			this(EMPTY, EMPTY, EMPTY);
		}
		
		public void setInPort(int inPort) {
			this.inPort = inPort;
		}
		
		public int getInPort() {
			return inPort;
		}
		
		public void setDestDomain(int destDomain) {
			this.destDomain = destDomain;
		}
		
		public int getDestDomain() {
			return destDomain;
		}
		
		public void setOutPort(int outPort) {
			this.outPort = outPort;
		}
		
		public int getOutPort() {
			return outPort;
		}
		
		/**
		 * Compares all three ports, so routes with the same key but different out-ports are not
		 * equal.
		 */
		public boolean equals(Object obj) {
			if(obj == null || !(obj instanceof StaticRoute))
				return false;
			if(obj == this)
				return true;
			StaticRoute rtObj = (StaticRoute) obj;
			if(rtObj.inPort == inPort && rtObj.destDomain == destDomain && rtObj.outPort == outPort)
				return true;
			return false;
		}
		
		// Routes share a key when in-port and destination domain match, regardless of out-port
		public boolean equalsByKey(StaticRoute obj) {
			if(obj == null)
				return false;
			// For example (1,5,7) and (1,5,9) share a key here even though equals returns false
			// for them.
			if(obj.inPort == inPort && obj.destDomain == destDomain)
				return true;
			return false;
		}

		/**
		 * Orders by in-port, then destination domain, then out-port, so (1,5,9) sorts before
		 * (2,0,0) because the in-port decides first; a null or non-route argument gives 0.
		 */
		public int compareTo(Object obj) {
			if(obj == null || !(obj instanceof StaticRoute)) {
				return 0;
			}
			
			StaticRoute rtObj = (StaticRoute) obj;
			
			if(inPort < rtObj.inPort) {
                return -1;
            }
			if(inPort > rtObj.inPort) {
	            return 1;
            }
			if(destDomain < rtObj.destDomain) {
	            return -1;
            }
			if(destDomain > rtObj.destDomain) {
	            return 1;
            }
			if(outPort < rtObj.outPort) {
	            return -1;
            }
			if(outPort > rtObj.outPort) {
	            return 1;
            }
            return 0;
		}
		
		public String toString() {
			return "StaticRoute(" + inPort + "," + destDomain + "," + outPort + ")";
		}
	}

	/**
	 * A route with extra metric, hop, flag and next-hop fields; it inherits key matching and
	 * ordering from StaticRoute, which ignore these extra fields.
	 */
	public static class UnicastRoute extends StaticRoute {
		protected int metric;
		protected int hops;
		protected String flags;
		protected int nextDomain;
		protected int nextPort;
		
		public UnicastRoute(int inPort, int destDomain, int outPort, int metric, int hops, String flags, int nextDomain, int nextPort) {
			super(inPort, destDomain, outPort);
			this.metric = metric;
			this.hops = hops;
			this.flags = flags;
			this.nextDomain = nextDomain;
			this.nextPort = nextPort;
		}
		
		public void setMetric(int metric) {
			this.metric = metric;
		}
		public int getMetric() {
			return metric;
		}
		public void setHops(int hops) {
			this.hops = hops;
		}
		public int getHops() {
			return hops;
		}
		public void setFlags(String flags) {
			this.flags = flags;
		}
		public String getFlags() {
			return flags;
		}
		public void setNextDomain(int nextDomain) {
			this.nextDomain = nextDomain;
		}
		public int getNextDomain() {
			return nextDomain;
		}
		public void setNextPort(int nextPort) {
			this.nextPort = nextPort;
		}
		public int getNextPort() {
			return nextPort;
		}
		
		/**
		 * Requires the argument to be a UnicastRoute, so a plain StaticRoute with the same three
		 * ports is never equal to this object.
		 */
		public boolean equals(Object obj) {
			if(obj == null || !(obj instanceof UnicastRoute))
				return false;
			if(obj == this)
				return true;
			UnicastRoute rtObj = (UnicastRoute) obj;
			if(rtObj.inPort == inPort && rtObj.destDomain == destDomain && rtObj.outPort == outPort && rtObj.metric == metric && 
			   rtObj.hops == hops && rtObj.flags.equals(flags) && rtObj.nextDomain == nextDomain && rtObj.nextPort == nextPort)
				return true;
			return false;
		}
		
		public String toString() {
			return "UnicastRoute(" + inPort + "," + destDomain + "," + outPort + "," + metric + "," + hops + "," + flags + "," + nextDomain + "," + nextPort + "," + ")";
		}
	}
	
	public static class RouteList extends ArrayList {
		/**
		 * Scans in list order and returns the first index whose element shares obj's key, skipping
		 * elements that are not routes; returns -1 if none match. obj must not be null because the
		 * match is called on it.
		 */
		public int indexOfByKey(StaticRoute obj) {
		    for (int index = 0; index < this.size(); index++) {
                Object element = this.get(index);
                if (element instanceof StaticRoute) {
                    StaticRoute rt = (StaticRoute) element;
                    if (obj.equalsByKey(rt))
                        return index;
                }
            }
		    return -1;
		}
		
		public boolean containsByKey(StaticRoute obj) {
		    return indexOfByKey(obj) >= 0 ? true : false;
		}
	}

	public static final int UNICAST_ROUTE = 1;
	public static final int STATIC_ROUTE = 2;
	public static final int LINK_COST = 3;
	
	public static enum APTPolicy
	{
		None, Port_Based, Device_Based, Exchange_Based, Frame_Based, IGRPort_Based, Default 
	}
	
	public final static int PortRoutePolicyValue = 1;
	public final static int ExchangeRoutePolicyValue = 3;
		
	/**
	 * hasDefaultLinkCost looks for this value in a blade's link-cost list.
	 */
	private final static int DEFAULT_LINK_COST = 0;
	
	private APTPolicy aptPolicyValue = APTPolicy.Default;
	private boolean iodEnabled = false;
	private boolean lossLessEnabled = false;
	private boolean dlsEnabled = false;
	private boolean staticRouteSupported = false;
	private boolean dlsSupported = false;
	private HashMap portInfo;
	private int selectedTable;
	private int selectedBlade;
	
	/**
	 * These indexes are both positions in the list built by getAttributes and indexes into
	 * fieldName, so the two must stay in the same order.
	 */
	private static final int FIELD_APTPolicy       = 0;
	private static final int FIELD_DLS             = 1;
	private static final int FIELD_IOD             = 2;
	private static final int FIELD_LOSSLESS        = 3;
	private static final int FIELD_STATIC_ROUTE    = 4;
	private static final int FIELD_LINK_COST       = 5;	
	private static final int MAX_FIELD             = 5;
	private static final String[] fieldName = { "APT Policy", "DLS", "IOD", "Loss Less",
	                                            "Static Route", "Link Cost" } ;

	/**
	 * Rebuilt on each getAttributes call; getAttributeCount reports the size of the last list
	 * built.
	 */
	private ArrayList attributes;
	
	/**
	 * The blade's map must already exist in portInfo, or this and the other per-blade accessors
	 * throw NullPointerException; setters replace the stored list.
	 */
	public void setUnicastRoute(int blade, RouteList urs) {
		getMap(blade).put("unicastRoute", urs);
	}
	public RouteList getUnicastRoute(int blade) {
		return (RouteList) getMap(blade).get("unicastRoute");
	}
	
	public void setStaticRoute(int blade, RouteList srs) {
		getMap(blade).put("staticRoute", srs);
	}
	public RouteList getStaticRoute(int blade) {
		return (RouteList) getMap(blade).get("staticRoute");
	}
	
	public void setLinkCost(int blade, ArrayList lcs) {
		getMap(blade).put("linkCost", lcs);
	}
	public ArrayList getLinkCost(int blade) {
		return (ArrayList) getMap(blade).get("linkCost");
	}
	
	public ArrayList getPortNo(int blade) {
		return (ArrayList) getMap(blade).get("portNo");
	}
	
    public void setPortInfo(HashMap portInfo) {
		this.portInfo = portInfo;
	}
	
	public HashMap getPortInfo() {
		return portInfo;
	}
	
	public void setSelectedTable(int table) {
	    selectedTable = table;
	}
	public int getSelectedTable() {
	    return selectedTable;
	}
	
    public void setSelectedBlade(int blade) {
        selectedBlade  = blade;
    }
    public int getSelectedBlade() {
        return selectedBlade;
    }
    
    /**
     * bladeCount and startBlade must be Integer entries in portInfo, or unboxing a missing value
     * throws.
     */
    public int getBladeCount() {
        return ((Integer) portInfo.get("bladeCount")).intValue();
    }
    
    /**
     * Reads the state string from the blade's own map, stored under "BLADE_" plus the blade
     * number.
     */
    public String getBladeState(int bladeNumber) {
        HashMap bl = null;
        bl = (HashMap) portInfo.get("BLADE_" + bladeNumber);
        return (String) bl.get("blBladeState");
        
    }
    
    public int getStartBlade() {
        return ((Integer) portInfo.get("startBlade")).intValue();
    }
    
    /**
     * Returns -1 when the blade has no map and clamps a negative stored count to 0, so a stored -3
     * yields 0; the map must contain portCount.
     */
    public int getNumPorts(int blade) {
        int numOfPorts = -1;
        HashMap slot = getMap(blade);
        if (slot != null) {
            numOfPorts = ((Integer) slot.get("portCount")).intValue();
            Debug.print("Num of ports: " + numOfPorts);
            if (numOfPorts < 0)
                numOfPorts = 0;
        }
        return numOfPorts;
    }
    
    public boolean isDLSEnabled() {
        return dlsEnabled;
    }
    
    public void setDLSEnabled(boolean enabled) {
        this.dlsEnabled = enabled;
    }
	
    public void setIODEnabled(boolean enabled) {
       this.iodEnabled = enabled;
    }
	
	public boolean isIODEnabled() {
        return iodEnabled;
    }
    
	public void setLossLessEnabled(boolean enabled) {
	    this.lossLessEnabled = enabled;
    }
    
	public boolean isLossLessEnabled() {
        return lossLessEnabled;
    }
	
	public APTPolicy getAptPolicyValue() {
	    return aptPolicyValue;
	}
	
	public void setAptPolicyValue(APTPolicy policy) {
	    aptPolicyValue = policy;
	}
	
	/**
	 * These three checks pick the policy label in getAttributes; None, Frame_Based, IGRPort_Based
	 * and Default all fall through to "Other-Routing".
	 */
	public boolean isPortRoutingPolicyEnabled() {
	    return aptPolicyValue == APTPolicy.Port_Based ? true : false;
	}
    
	public boolean isExchangeRoutingPolicyEnabled() {
	    return aptPolicyValue == APTPolicy.Exchange_Based ? true : false;
	}
	
	public boolean isDeviceBasedRoutingPolicyEnabled() {
        return aptPolicyValue == APTPolicy.Device_Based ? true : false;
    }
	
	/**
	 * True when any Integer element equals 0; non-Integer elements are skipped, and the blade's
	 * linkCost list must be present.
	 */
	public boolean hasDefaultLinkCost(int slot) {
	    boolean defaultLinkCostExists = false;
	    ArrayList linkCost = (ArrayList) getMap(slot).get("linkCost");
	    
	    for (int index = 0; index < linkCost.size(); index++) {
	        if (linkCost.get(index) instanceof Integer &&
	            ((Integer) linkCost.get(index)).intValue() == DEFAULT_LINK_COST) {
	            defaultLinkCostExists = true;
	            break;
	        }
	    }
	    return defaultLinkCostExists;
	}
    
    public boolean isDLSSupported() {
        return dlsSupported;
    }
    
    public void setDLSSupported(boolean supported) {
        this.dlsSupported = supported;
    }
    
    public boolean isStaticRouteSupported() {
        return staticRouteSupported;
    }
    
    public void setStaticRouteSupported(boolean supported) {
        this.staticRouteSupported = supported;
    }
    
    /**
     * Returns 0 when the selected blade is negative or getAttributes has not run yet; otherwise
     * the size of the last built list, which can be out of date if settings changed since.
     */
    public final int getAttributeCount() {
        int attrCount = 0;
        int slot = getSelectedBlade();
        if (slot >= 0) {
            if (attributes != null)
                attrCount = attributes.size();
        }
        return attrCount;
    }

    /**
     * These locals shadow the fields of the same names. Each add uses an index equal to the
     * current size, so the values are appended in FIELD_ order.
     */
    public ArrayList getAttributes() {
        int  selectedTable;
        boolean dlsEnabled;
        boolean iodEnabled;
        boolean lossLessEnabled;
        
        attributes = new ArrayList();
        
        selectedTable = getSelectedTable();
        
        int slot = getSelectedBlade();

        if (isPortRoutingPolicyEnabled()) {
            attributes.add(FIELD_APTPolicy, "Port-Based-Routing");
        }
        else if (isExchangeRoutingPolicyEnabled()) {
            attributes.add(FIELD_APTPolicy, "Exchange-Based-Routing");
        }
        else if (isDeviceBasedRoutingPolicyEnabled()) {
            attributes.add(FIELD_APTPolicy, "Device-Based-Routing");
        }
        else {
            attributes.add(FIELD_APTPolicy, "Other-Routing");
        }

        dlsEnabled = isDLSEnabled();
        attributes.add(FIELD_DLS, new Boolean(dlsEnabled));
        
        iodEnabled = isIODEnabled();
        attributes.add(FIELD_IOD, new Boolean(iodEnabled));
        
        lossLessEnabled = isLossLessEnabled();
        attributes.add(FIELD_LOSSLESS, new Boolean(lossLessEnabled));
        
        // Per-blade entries are added only for a selected blade of 0 or more, so with blade -1 the
        // list has four entries; with blade 2 entries 4 and 5 hold that blade's static routes and
        // link costs, which are null if they were never stored.
        if (slot >= 0) {
            attributes.add(FIELD_STATIC_ROUTE, getStaticRoute(slot));
            attributes.add(FIELD_LINK_COST, getLinkCost(slot));
        }
       
        return attributes;
    }
    
    /**
     * Returns null when portInfo has no entry for the blade; setMap replaces the whole blade map.
     */
    public HashMap getMap(int blade) {
        String bladeName = "BLADE_" + blade;
        return (HashMap) portInfo.get(bladeName);
    }
    
    public void setMap(int blade, HashMap newMap) {
        String bladeName = "BLADE_" + blade;
        portInfo.put(bladeName, newMap);
    }

    public void setAttributes(ArrayList list) {
        
    }

    public void validate() {
    }
    
    // Fields from static route on are per slot, so their labels name the selected slot
    public String getAttributeLabel(int idx) {
        String attrLabel;
        // For idx 5 with blade 3 selected this gives "Link Cost for slot_3"; an idx above
        // MAX_FIELD throws ArrayIndexOutOfBoundsException.
        if (idx < FIELD_STATIC_ROUTE)
            attrLabel = fieldName[idx];
        else
            attrLabel = fieldName[idx] + " for slot_" + getSelectedBlade() ;
        return attrLabel;
    }

    /**
     * Returns the value unchanged for every field.
     */
    public Object getAttributeLogValue(int idx, Object value) {
        return value;
    }

    public Object getAttributeLogValue(int idx, Object oldValue, Object newValue, boolean isNew) {
        Object obj = null;
        String addStr = "Add ";
        String deleteStr = "Remove ";
        String modifyStr = "Modify ";
        // isNew switches the verbs to past tense, so "Add " becomes "Added ".
        if (isNew) {
            addStr = "Added ";
            deleteStr = "Removed ";
            modifyStr = "Modified ";
        }
        // Only two RouteLists are diffed line by line; any other pair of values goes to the Doc
        // implementation.
        if (oldValue instanceof RouteList && newValue instanceof RouteList) {
            StringBuffer buf = new StringBuffer();
            RouteList ov = (RouteList) oldValue;
            RouteList nv = (RouteList) newValue;
            // Each new route whose key is absent from the old list is an addition; one whose key
            // exists but has no fully equal old route is a modification, paired with the first old
            // route of that key. With old [(1,5,7)] and new [(1,5,9),(2,0,3)] this gives a modify
            // line from (1,5,7) to (1,5,9), then an add line for (2,0,3).
            for (int i = 0; i < nv.size(); i++) {
                StaticRoute obj1 = (StaticRoute) nv.get(i);
                if (ov.indexOfByKey(obj1) == -1) {
                    buf.append(addStr + obj1 + "\n");
                }
                else if (ov.indexOf(obj1) == -1) {
                    // The earlier branch already found this key, so j is never -1 at this point.
                    int j = ov.indexOfByKey(obj1);
                    if (j != -1) {
                        StaticRoute obj0 = (StaticRoute) ov.get(j);
                        buf.append(modifyStr + obj0 + " to " + obj1 + "\n");
                    }
                }
            }
            // Old routes whose key no longer appears in the new list become removal lines;
            // unchanged routes produce no line, so identical lists give an empty string, and any
            // element that is not a StaticRoute throws ClassCastException.
            for (int i = 0; i < ov.size(); i++) {
                StaticRoute obj0 = (StaticRoute) ov.get(i);
                if (nv.indexOfByKey(obj0) == -1) {
                    buf.append(deleteStr + obj0 + "\n");
                }
            }
            obj = buf.toString();
        }
        else 
            obj = super.getAttributeLogValue(idx, oldValue, newValue, isNew);
        return obj;
    }

}
