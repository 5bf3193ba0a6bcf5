/*
 * Holds descriptive data for one switch: names, addresses, firmware version, vendor, type, state
 * and reachability. String fields start with placeholders such as "Uninitialized". Every string
 * setter except setSwitchModelType ignores null, so those fields cannot be reset to null.
 * setSwitchType remaps two type codes depending on the model type already set, and
 * setSwitchState(String) turns a state name into its index in statesStr.
 */
package com.obroren.web.switchexplorer.model;

/**
 * This class defines the general switch information model object for Viewer.
 */
public class SwitchInfo 
{
    /** world wide names */
    private String worldname = "Uninitialized";                    
    private String morphedWorldName = "Uninitialized";    
    
    /** switch fabric properties*/
    private String switchName = "Uninitialized";
    private String etherIP = "Uninitialized";
    private String etherIPv6 = "Uninitialized";
    private String etherGwIPv6 = "Uninitialized";
    private String etherMask = "Uninitialized";
    private String switchfcip = "Uninitialized";
    private String switchfcMask = "Uninitialized";
    private String swGatewayIP = "Uninitialized";
    private String connIP = "Uninitialized";    
    private String swFWVersion = "Uninitialized";
    private String vendorName = "Uninitialized";
    /**
     * Compared with switchModelValue in setSwitchType; unlike the other string fields it may be
     * set to null.
     */
    private String switchModelType = "0";
    private int switchType = 0;
    /**
     * Stays -1 until a state is set. The String setter yields 0 to 4, while the int setter stores
     * any value unchecked.
     */
    private int switchState = -1;
    private int swMinorType = 0;    
    private String fcs = "None";            
    private boolean reachable = true;       
    private static final String switchModelValue = "1";
    private String domainID = "Uninitialized"; 
    /**
     * A matched name's position in this array becomes the stored state, so the order matters.
     */
    private String[] statesStr = {"Unknown", "Healthy", "Marginal","Down", "Unmonitored"};

    /** no arg Constructor */
    public SwitchInfo(){}
    /**
     * Constructor to initialize world name
     *
     * @param wwn world name
     */
    public SwitchInfo(String wwn)
    {
        worldname = wwn;            
    }

    // Getters & Setters
    public String getWorldName(){return worldname;}        
    public void setWorldName(String wwn)
    {
        if ( wwn != null )
            worldname = wwn;
    }
    
    public String getMorphWorldName(){return morphedWorldName;}    
    public void setMorphWorldName(String wwn)
    {
        if ( wwn != null )
        	morphedWorldName = wwn;
    }
        
    public String getSwitchName(){return switchName;}
    public void setSwitchName(String name)
    {
        if ( name != null )
            switchName = name;
    }
    
    public String getEthernetIP(){return etherIP;}
    public void setEthernetIP(String etherIP)
    {
        if ( etherIP != null )
            this.etherIP = etherIP;
    }
    
    public String getEthernetIPv6(){return etherIPv6;}
    public void setEthernetIPv6(String etherIPv6)
    {
        if ( etherIPv6 != null )
            this.etherIPv6 = etherIPv6;
    }
    
    public String getEthernetGwIPv6(){return etherGwIPv6;}
    public void setEthernetGwIPv6(String etherGwIPv6)
    {
        if ( etherGwIPv6 != null )
            this.etherGwIPv6 = etherGwIPv6;
    }
    
    public String getFCIP()
    {
    	if(this.switchfcip != null)
    	{
    		if(this.switchfcip.trim().equals("0.0.0.0"))
    			return "None";
    	}
    	return switchfcip;
    }    
    public void setFCIP(String fcip)
    {
        if ( fcip != null )
            switchfcip = fcip;
    }
    
    public String getConnectionIP(){return connIP;}
    /**
     * This is the IP that MetaInfo registers and uses as key for polled metadata.
     */
    public void setConnectionIP(String conIP)
    {
        if ( conIP != null )
            connIP = conIP;
    }    
    
    /**
     * SecuritySetting checks this value's prefix to decide whether HTTPS is refused.
     */
    public String getFWVersion(){return swFWVersion;}
    public void setFWVersion(String fwVer)
    {
        if ( fwVer != null )
            swFWVersion = fwVer;
    }            
    
    public String getVendorName(){return vendorName;}
    public void setVendorName(String vendor)
    {
        if ( vendor != null )
            vendorName = vendor;
    }
    
    public int getSwitchType(){return switchType;}
    public void setSwitchType(int swType)
    {
    	switchType = swType;
		// Type 62 becomes 120 and 77 becomes 121 only when switchModelType is already "1". Because
		// this check runs only here, setSwitchModelType must be called first, and a later model
		// type change does not redo it. Any other type is stored as given.
		if((switchType == 62 || switchType == 77) &&
				(switchModelType != null && !switchModelType.isEmpty() && switchModelValue.equals(switchModelType))){			
			if(switchType == 62)
				switchType = 120; // Encoded switch Type
			else if (switchType == 77)
				switchType = 121; // Encoded switch Type			
		}	
    }
    
    public int getSwitchMinorType(){return swMinorType;}
    public void setSwitchMinorType(int swtypeMinor)
    {
    	swMinorType = swtypeMinor;
    }
    
    public String getSwitchModelType(){return switchModelType;}
    public void setSwitchModelType(String switchModelType)
    {    	
    	this.switchModelType = switchModelType;
    }
    
    public void setSwitchState(int state)
    {
        switchState = state;
    }
    
    public void setSwitchState(String state)
    {
                    
        // A null name leaves the current state unchanged.
        if (state == null)
        	return;
        for (int i = 0 ; i < statesStr.length; i++ ) 
        {
        	// Matching ignores case, e.g. "healthy" stores 1.
        	if ( statesStr[i].equalsIgnoreCase(state) ) 
        	{
        		switchState = i;
        		return;
        	}
        }
        // A name not in statesStr stores 4, the index of "Unmonitored".
        switchState = 4;        
    }
    
    public int getSwitchState(){return switchState;}
        
    public void setFcs(String fcsMode)
    {
    	if ( fcsMode != null )
    		fcs = fcsMode;
    }
    
    public String getFcs(){return fcs;}

    public void setSwitchReachable(boolean reachable){this.reachable = reachable;}
    /**
     * A switch counts as reachable by default, so this returns false until
     * setSwitchReachable(false) is called.
     */
    public boolean isSwitchUnreachable(){return !reachable;}
    
    public void setDomainID(String domainid)
    {
    	if ( domainid != null )
    		this.domainID = domainid;
    }
    
    public String getDomainID(){return domainID;}
    
    public void setEthernetMask(String etherMask) {
        if ( etherMask != null )
            this.etherMask = etherMask;
    }
    
    public String getEthernetMask() {return etherMask;}
    
    public void setFCMask(String fcMask) {
    	if ( fcMask != null )
    		switchfcMask = fcMask;
    }
    
    public String getFCMask() {return switchfcMask;}
    
    public void setGatewayIP(String ipAddr) {
        if ( ipAddr != null )
            swGatewayIP = ipAddr;
    }
    
    public String getGatewayIP() {return swGatewayIP;}
}
