package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.util.VendorDecoding;

import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents a WWN zoning element.
 * WWN is represented by its own Class instead of a String Object because
 * SCSIString can be a child of any member and hence can be a child of WWN
 */
public class WWN extends ZoneMember implements ZoneConstants {
    public byte[] m_wwn;
	private ZonePort parentPort = null; //this is a back pointer.
    private boolean isInitiator = false;
	private boolean isTarget = false;
	private boolean isNodeWWN = false;
	private String vendor = null;
	private String pid = null;
	private String deviceType = "";
	private String customizedName = "";

    public WWN(String strWWN) {
        // The name and the wwn value are both lowercased, so the same WWN in a different case
        // compares equal by string.
        super(strWWN.toLowerCase(), strWWN.toLowerCase());
	}
	
    public String toString() {
        return name;
    }

    public String toFormatedString() {
        return wwn;
    }

    public String toNamedString() {
    	// A non-empty custom name replaces the whole label, vendor and WWN included.
    	if(customizedName.length()>0)
    		return customizedName;

        String nameStrWWN = this.wwn;
		//prefix the vendor name, or else the SCSI info, when available
        synchronized (this) {
        	String vendor = getVendor();
        	if (vendor != null && vendor.trim().length() > 0) {
        		nameStrWWN = vendor + " " + wwn;
        	} else {
        		String SCSIInfo = getSCSIString(this);
            	if (SCSIInfo != null && SCSIInfo.trim().length() > 0) {
          			nameStrWWN = SCSIInfo + " " + wwn;
        		}
        	}
        }
        return nameStrWWN;
    }
    
    protected String getSCSIString(WWN startWWN) {
    	try {
    		Vector children = startWWN.getChildrenList();
    		// The search is depth-first, and the first SCSIString found wins; exceptions are
    		// swallowed and return null.
    		for (Object element : children) {
    			if (element instanceof WWN) {
    				//recurse to get the SCSIString from the child WWN
    				String SCSIInfo = getSCSIString((WWN) element);
    			    //The recurse call has found a SCSIINFO. just return it
    				if (SCSIInfo != null)
    				    return SCSIInfo;
    			} else if (element instanceof SCSIString) {
    				SCSIString SCSIElement = (SCSIString) element;
    				return SCSIElement.toFormatedString();
    			}
    		}
    	} catch (Exception e) {}
    	return null;
    }

	/**
	 *
	 *Sets the port to which this WWN belongs
	 *
	 */
	public void setParentPort(ZonePort port) {
		parentPort = port;
	}

	public ZonePort getParentPort() {
		return parentPort;
	}


    /*
     * Overrides the ZoningElement.toTreeNode() and adds all the children
     */
    public DefaultMutableTreeNode toTreeNode()
    {
        node = new DefaultMutableTreeNode(this);
	    // The children must be mutually Comparable, or sort throws.
	    Collections.sort(childrenList);
        
        for(ZoningElement ele: (Vector<ZoningElement>) childrenList){
			if (ele instanceof WWN) {
				// We do not want the same WWN to be added more than once.	
				// It can be added once only in the same PortMember
				if (this.getParentPort() == ((WWN)ele).getParentPort() ){
					node.add(ele.toTreeNode());
				}
			} else {
            	node.add(ele.toTreeNode());
			}
        }
        return node;
    }

    /*
     * Creates the WWN zoning element for the parameter string.
     * Raises an Exp if the format is invalid.
     */
    public static WWN fromString(String str)
        throws IllegalArgumentException
    {
        return fromString("defaultAD" + ";" + "defaultFabric" + ";" + "defaultZoneDB", str);
    }

    /*
     * Format should be in the following form:
     * nn:nn:nn:nn:nn:nn:nn:nn
     * Raises an Exp. if the format is invalid
     */
    public static WWN fromString(String zoningDBName, String str)
            throws IllegalArgumentException {
        if (str == null)
            throw new IllegalArgumentException("Invalid WWN: " + str);
        else
            str = str.toLowerCase();
        if (!isFormatStrictlyValid(str))
            throw new IllegalArgumentException("Wrong WWN format: " + str);
        StringTokenizer stok = new StringTokenizer(str, ":");
        while (stok.hasMoreTokens()) {
            String s = stok.nextToken();
            try {
                if ((s.length() < 1) || (s.length() > 2))
                    throw new IllegalArgumentException("Wrong WWN format: " + str);
                // Every WWN that reaches here has passed the strict check, which already requires
                // two hex digits per group.
                Integer.parseInt(s, 16);

            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Wrong WWN format: " + str);
            }

        }
        return WWNFactory.getInstance(zoningDBName).createWWN(str);
    }

    /* Checks whether WWN is presented in fabric
     * Note - Right Now its work for default ZoneDB only
     * We can create various methods for AD0, AD1, All
     * seperate Zoning configuration
     * @param str
     * @return  true/false based on WWN presence in fabric
     */
    public static boolean isWWNPresentInFabric(String str) {
        boolean flag = false;
        WWNFactory wwnfactoryObj = WWNFactory.getInstance();
        // The factory stores keys as the lowercased WWN plus "true" or "false", so both keys
        // are looked up.
        if (str != null && (wwnfactoryObj.elements.containsKey(str.toLowerCase() + "true")
                || wwnfactoryObj.elements.containsKey(str.toLowerCase() + "false"))) {
            flag = true;
        }
        return flag;
    }

    /*
     * Checks whether the parameter string is formatted in expected style.
     * WWN format is nn:nn:nn:nn:nn:nn:nn:nn
     *  Java parse is
     *      a. lenient (a:a:a:a:a:a:a:a:a:a is valid format)
     *      b. slack (a:b:c:::::::g is valid format)
     */
    public static boolean isFormatStrictlyValid(String str)
    {
        if (str == null)
            return false;

        // The all-zero WWN is treated as invalid.
        if (str.trim().equals("00:00:00:00:00:00:00:00"))
            return false;

        if (str.trim().indexOf("::") != -1)
            return false;

        StringTokenizer stok = new StringTokenizer(str, ":");
        // Exactly 8 groups are required; with "::" already rejected, StringTokenizer would
        // otherwise ignore empty groups.
        if (
            (stok.countTokens() != 8) ||
            (str.startsWith(":")) ||
            (str.endsWith(":"))
           )
            return false;
        while (stok.hasMoreTokens()) {
            String s = stok.nextToken();
            try {
                // Each group must be exactly two hex digits, as in "10:00:00:00:c9:30:0d:1b".
                if (s.length() != 2)
                    return false;
                int i = Integer.parseInt(s, 16);
                if (i < 0)
                    return false;
            } catch (NumberFormatException nfe) {
                return false;
            }
        }
        return true;
    }
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
	public String getVendor() {
		if (vendor == null && wwn != null) {
			vendor = VendorDecoding
				.getVendorFromWWNString(wwn);
		}

		return vendor;
	}
	
	public boolean isInitiator() {
		return isInitiator;
	}
	
	public void setIsInitiator(boolean isInitiator) {
		this.isInitiator = isInitiator;
	}
	
	public boolean isTarget() {
		return isTarget;
	}

	public void setIsTarget(boolean isTarget) {
		this.isTarget = isTarget;
	}
	
	public boolean isNodeWWN() {
		return isNodeWWN;
	}
	
	public void setIsNodeWWN(boolean isNodeWWN) {
		this.isNodeWWN = isNodeWWN;
	}
	
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	public String getPid() {
		return pid;
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	/*
	 * Returns the WWN with the same value from the WWNFactory of the given
	 * zoning database, so that each database keeps its own WWN objects
	 */
	public WWN cloneWWN(String zoningDBName){
		return fromString(zoningDBName, this.toFormatedString());
	}

	public String getCustomizedName() {
		return customizedName;
	}

	public void setCustomizedName(String customizedName) {
		this.customizedName = customizedName;
	}

}
