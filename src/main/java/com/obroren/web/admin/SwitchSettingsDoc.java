/*
 * Holds one switch's settings as typed fields behind getters and setters, and mirrors them into a
 * positional list for the generic Doc handling. getAttributes copies the fields into slots 0 to 19
 * and setAttributes copies them back by the same positions; getAttributeLabel and
 * getAttributeLogValue name and format a slot for the change log. validate checks the domain ID
 * and access gateway mode against the interop mode. setInteropMode should be called before
 * getMinDomain, getMaxDomain, validate or logging, since all of them branch on it and mode 2 masks
 * the stored domain limits.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * Settings of one switch, exposed as an indexed attribute list. The FIELD_ constants, fieldName,
 * getAttributes and setAttributes all use the same positions, so a new field must get the same
 * index in all four.
 */
public final class SwitchSettingsDoc extends Doc implements ChangeLoggableIf
{
    public final static int FIELD_SWITCHNAME = 0;
    public final static int FIELD_DOMAINID = 1;
    public final static int FIELD_SERIALNUMBER = 2;
    public final static int FIELD_STATE = 3;
    public final static int FIELD_WWN = 4;
    public final static int FIELD_DNSSERVER1 = 5;
    public final static int FIELD_DNSSERVER2 = 6;
    /**
     * Slot 7 holds the domain name; getAttributes uses this constant for it, while setAttributes
     * reads the literal index 7.
     */
    public final static int FILED_DOMAINNAME = 7;
    public final static int FIELD_SUPPSN = 8;
    public final static int FIELD_AGMODE = 9;
    public final static int FIELD_CHASSIS_STATE = 10;
    public final static int FIELD_AGMODE_FPORTREBALANCE = 11;
    public final static int FIELD_AGMODE_NPORTREBALANCE = 12;
    public final static int FIELD_ALPA_STATE = 13;
    public final static int FIELD_ALPA_MODE_STRINGENT = 14;
    public final static int FIELD_ALPA_MODE_FLEXIBLE = 15;
    public final static int FIELD_IS_PRINCIPAL_SWITCH = 16;
    public final static int FIELD_FORCE_FABRIC_REBUILD = 17;
    public final static int FIELD_PRINCIPAL_SELECTION_PRIORITY = 18;
    public final static int FIELD_PERSISTANT_STATE = 19;
    
    /**
     * One more than the highest FIELD_ index (19).
     */
    protected final static int MAX_FIELD = 20; 

    /**
     * Labels indexed by the FIELD_ constants. getAttributeLabel reads this array directly, so an
     * index outside 0..19 throws ArrayIndexOutOfBoundsException.
     */
    private final String fieldName[] =
     {
        "Switch Name",
        "Domain ID",
        "Serial Number",
        "Switch",
        "wwn",
        "DNS Server 1",
        "DNS Server 2",
        "Domain Name",
        "Supplier Serial Number",
        "Access Gateway Mode",
        "Chassis Status",
        "F Port Auto Rebalancing",
        "N Port Auto Rebalancing",
        "Persistent ALPA State",
        "Stringent Mode",
        "Flexible Mode",
        "Principal Switch Selection Mode",
        "Fabric Rebuild",
        "Principal Switch Selection Priority",
        "SwitchPersistentState"
     };
     
    /**
     * These are the shared Boolean.TRUE and Boolean.FALSE instances, so comparing them by
     * reference with autoboxed or Boolean.valueOf results gives the same answer as equals.
     */
    public final static Boolean ENABLE = Boolean.TRUE;
    public final static Boolean DISABLE = Boolean.FALSE;

    public static final int FIRMWARE = 0;
    public static final int CONFIGFILE = 1;
    
    private String switchName = "";
    private String domainID = "";
    private String serialNumber = "";
    private String suppSN = "";
    /**
     * Eight zero bytes in colon form; getAttributes reports this value in slot 4 until setWwn is
     * called.
     */
    private String wwn = "00:00:00:00:00:00:00:00";
    private String priority ="";
    
    /**
     * The default of 0 means validate applies the domain range check and the domain getters apply
     * no mask, unless another mode is set.
     */
    private int interopMode = 0;
    private String domainOffset = "";
        
    /**
     * getAttributes stores null in slot 3 until setStatus is called, and ArrayList accepts that
     * null.
     */
    private Boolean state;
    /**
     * Unlike state and agModeState, which start as null, these flags start non-null.
     */
    private Boolean chassisState = true;
    private Boolean agModeState;
    private Boolean alpaStatus = false;
    private Boolean alpaStringent = false;
    private Boolean alpaFlexible = false;
    private Boolean fPortRebalacingState = false;
    private Boolean nPortRebalacingState = false;
    /**
     * The Old copies are not in the attribute list, so setAttributes leaves them as they were and
     * getAttributes never reports them.
     */
    private Boolean fPortRebalacingStateOld = false;
    private Boolean nPortRebalacingStateOld = false;
    /**
     * Not part of the attribute list; it is read and written only through its own accessors.
     */
    private boolean agAutoModeStatus = false;
    private Boolean isPrincipalSwitch = false; 
    private Boolean isFabricBuildForced = false; 
    
    /**
     * 0 is logged as "Disable Immediately" by getAttributeLogValue, so a document that never sets
     * this reports that label.
     */
    private int persistantState = 0 ;
    private int mode;
    private int switchType;
    /**
     * Null until the first getAttributes call; after that the same list object is returned each
     * time, so a caller holding an earlier result sees later refreshes.
     */
    private ArrayList attributes;
    
    /**
     * Both start at 0, so in interop mode 0 with no setMinDomain or setMaxDomain call, any domain
     * ID other than 0 fails validate; for example 5 > 0 throws.
     */
    private int minDomain;
    private int maxDomain;
    private String dnsServer1 = "";
    private String dnsServer2 = "";
    private String domainName = "";
    
    /**
     * These three flags are outside the attribute list and are not handled by getAttributes or
     * setAttributes.
     */
    private boolean isSecure = false;
    private boolean isFcs = false;
    private boolean isHttps = false;
    
    /**
     * Starts as null and is not part of the attribute list.
     */
    private Boolean insistentDomainIdMode;
    public String getName(){ return switchName; }

    public void setName(String name){ this.switchName = name; }

    public String getDomainID(){ return domainID; }

    public void setDomainID(String id){ this.domainID = id; }

    public String getSerialNumber(){ return serialNumber; }

    public void setSerialNumber(String serialNo){ this.serialNumber = serialNo; }

    public String getSuppSN(){ return suppSN; }

    public void setSuppSN(String supplierSN){ this.suppSN = supplierSN; }

    public Boolean getStatus(){ return state; }

    public void setStatus(Boolean s){ this.state= s; }

    public Boolean getPrincipalSwitchStatus(){ return isPrincipalSwitch; }
    /**
     * getAttributeLogValue gives labels for 0, 1 and 2.
     */
    public void setPersistantState(int persistantState) { this.persistantState = persistantState;} 
    public int getPersistantState() { return this.persistantState;}

    public void setPrincipalSwitchStatus(Boolean s){ this.isPrincipalSwitch= s; }

    public Boolean getFabricRebuildStatus(){ return isFabricBuildForced; }

    public void setFabricRebuildStatus(Boolean s){ this.isFabricBuildForced= s; }
    public String getPrincipalSelectionPriority(){ return priority; }

    public void setPrincipalSelectionPriority(String p){ this.priority= p; }

    public Boolean getChassisStatus(){ return chassisState; }

    public void setChassisStatus(Boolean s)
    {
        this.chassisState = s;
    }

    public Boolean getAGModeStatus()
    {
        return agModeState;
    }

    public void setAGModeStatus(Boolean s)
    {
        this.agModeState = s;
    }

    public Boolean getALPAStatus()
    {
        return alpaStatus;
    }

    public void setALPAStatus(Boolean s)
    {
         this.alpaStatus = s;
    }

    public Boolean getALPAStringent()
    {
         return alpaStringent;
    }

    public void setALPAStringent(Boolean s)
    {
         this.alpaStringent = s;
    }

     public Boolean getALPAFlexible()
     {
          return alpaFlexible;
     }

     public void setALPAFlexible(Boolean s)
    {
        this.alpaFlexible = s;
    }
    
    public String getWwn(){ return wwn;}
    
    public void setWwn(String wwn) { this.wwn = wwn;}
    
    public void setSwitchType(int value) { this.switchType = value; }
    
    public int getSwitchType(){ return this.switchType; }
    
    public void setMinDomain(int min) { this.minDomain = min; }
    
    public void setMaxDomain(int max) { this.maxDomain = max; }
    
    public int getMinDomain() 
    { 
        // In interop mode 2 only the low 5 bits count, e.g. 97 & 0x1f = 1. The masked value is
        // stored back into the field, so calling this again returns the same result.
        if(getInteropMode() == 2) 
        {
                minDomain = 0x1f & minDomain; 
                return minDomain; 
        }
        else
                return this.minDomain; 
    }
    
    public int getMaxDomain()
    {
        // Same 5-bit mask as getMinDomain, also stored back into the field.
        if( getInteropMode() == 2)
        {
                maxDomain = 0x1f & maxDomain; 
                return maxDomain; 
    
        }
        else
                return this.maxDomain; 
    }
    
    public String getDnsServer1(){ return dnsServer1;}
    
    public void setDnsServer1(String server) { this.dnsServer1 = server; }
    
    public String getDnsServer2(){return dnsServer2; }
    
    public void setDnsServer2(String server) { this.dnsServer2 = server; }
    
    public String getDomainName() { return this.domainName; }
    
    public void setDomainName(String name){this.domainName = name; }
    
    public boolean isFabricSecured() { return this.isSecure; }
    
    public void setFabricSecured( boolean b) { this.isSecure = b; }
    
    public boolean isPrimaryFCS() { return this.isFcs; }
    
    public void setPrimaryFCS( boolean b ) { this.isFcs = b; }
    
    public boolean isHttpsSupported(){ return this.isHttps; }
    
    public void setHttpsSupported( boolean b ){ this.isHttps = b ;};
    
    public void setInsistentDomainIdMode(Boolean mode) { insistentDomainIdMode = mode; }
    
    public Boolean getInsistentDomainIdMode() { return this.insistentDomainIdMode; }
    
    public void setInteropMode( int value) { this.interopMode = value;}
    
    public int getInteropMode() { return this.interopMode; }
    
    /**
     * Returns 20, matching the list size getAttributes builds and the 20 labels in fieldName.
     */
    public final int getAttributeCount() { return MAX_FIELD; }

    /**
     * The first call builds the list with add() in index order; each add must land at the next
     * free slot, so these lines cannot be reordered. Later calls overwrite the same list in place
     * with set().
     */
    public ArrayList getAttributes() 
    {
        if(attributes == null)
        {
            // The capacity of 21 only reserves room; the size starts at 0 and reaches 20 through
            // the adds below.
            attributes = new ArrayList(21);

            try
            {
                
                attributes.add(FIELD_SWITCHNAME, getName());
                attributes.add(FIELD_DOMAINID, getDomainID() );
                attributes.add(FIELD_SERIALNUMBER, getSerialNumber());
                // May add null here and in slot 9, since state and agModeState have no default.
                attributes.add(FIELD_STATE, getStatus());
                attributes.add(FIELD_WWN, getWwn()); 
                attributes.add(FIELD_DNSSERVER1, getDnsServer1() );
                attributes.add(FIELD_DNSSERVER2, getDnsServer2()); 
                attributes.add(FILED_DOMAINNAME, getDomainName() );
                attributes.add(FIELD_SUPPSN,getSuppSN());
                attributes.add(FIELD_AGMODE,getAGModeStatus());
                attributes.add(FIELD_CHASSIS_STATE,getChassisStatus());
                attributes.add(FIELD_AGMODE_FPORTREBALANCE,getFPortRebalacingState());
                attributes.add(FIELD_AGMODE_NPORTREBALANCE,getNPortRebalacingState());
                attributes.add(FIELD_ALPA_STATE,getALPAStatus());
                attributes.add(FIELD_ALPA_MODE_STRINGENT,getALPAStringent());
                attributes.add(FIELD_ALPA_MODE_FLEXIBLE,getALPAFlexible());
                attributes.add(FIELD_IS_PRINCIPAL_SWITCH,getPrincipalSwitchStatus());
                attributes.add(FIELD_FORCE_FABRIC_REBUILD,getFabricRebuildStatus());
                attributes.add(FIELD_PRINCIPAL_SELECTION_PRIORITY,getPrincipalSelectionPriority());
                // This slot holds the raw Integer state; getAttributeLogValue gives its label.
                attributes.add(FIELD_PERSISTANT_STATE,Integer.valueOf(getPersistantState()));
            }
            catch(IndexOutOfBoundsException ex)
            {
                // The rethrown exception carries neither the original message nor its cause.
                throw new IndexOutOfBoundsException();
            }
        }
        else
        {
            try
            {
                // set needs each slot to exist already. Because callers get this same list object,
                // a caller that removes entries makes these calls throw IndexOutOfBoundsException.
                attributes.set(FIELD_SWITCHNAME,getName());
                attributes.set(FIELD_DOMAINID,getDomainID());
                attributes.set(FIELD_SERIALNUMBER,getSerialNumber());
                attributes.set(FIELD_STATE,getStatus());
                attributes.set(FIELD_WWN, getWwn());
                attributes.set(FIELD_DNSSERVER1, getDnsServer1());
                attributes.set(FIELD_DNSSERVER2,getDnsServer2());
                attributes.set(FILED_DOMAINNAME,getDomainName());
                attributes.set(FIELD_SUPPSN, getSuppSN());
                attributes.set(FIELD_AGMODE,getAGModeStatus());
                attributes.set(FIELD_CHASSIS_STATE,getChassisStatus());
                attributes.set(FIELD_AGMODE_FPORTREBALANCE,getFPortRebalacingState());
                attributes.set(FIELD_AGMODE_NPORTREBALANCE,getNPortRebalacingState());
                attributes.set(FIELD_ALPA_STATE, getALPAStatus());
                attributes.set(FIELD_ALPA_MODE_STRINGENT,getALPAStringent());
                attributes.set(FIELD_ALPA_MODE_FLEXIBLE,getALPAFlexible());
                attributes.set(FIELD_IS_PRINCIPAL_SWITCH,getPrincipalSwitchStatus());
                attributes.set(FIELD_FORCE_FABRIC_REBUILD,getFabricRebuildStatus());
                attributes.set(FIELD_PRINCIPAL_SELECTION_PRIORITY,getPrincipalSelectionPriority());
                attributes.set(FIELD_PERSISTANT_STATE,Integer.valueOf(getPersistantState()));
            }
            catch(IndexOutOfBoundsException ex)
            {
                throw new IndexOutOfBoundsException();
            }
        }
        // The list holds a mix of String, Boolean and Integer values, matching the casts in
        // setAttributes.
        return attributes;
    }

    /**
     * Reads values by position, with the types getAttributes produces. Slot 19 must hold an
     * Integer, or the cast throws ClassCastException. A list shorter than 20 entries throws
     * IndexOutOfBoundsException.
     */
    public void setAttributes(ArrayList attribs) 
    {
        try
        {
             // Each cast throws ClassCastException if the slot holds another type; a null slot
             // passes the cast and stores null.
             setName((String)attribs.get(0));
             setDomainID((String)attribs.get(1));
            setSerialNumber((String)attribs.get(2));
            setStatus((Boolean)attribs.get(3));
            setWwn((String)attribs.get(4));
            setDnsServer1((String)attribs.get(5));
            setDnsServer2((String)attribs.get(6));
            setDomainName((String)attribs.get(7));
            setSuppSN((String)attribs.get(8));
            setAGModeStatus((Boolean)attribs.get(9));
            setChassisStatus((Boolean)attribs.get(10));
            setFPortRebalacingState((Boolean)attribs.get(11));
            setNPortRebalacingState((Boolean)attribs.get(12));
            // The setters are independent, so reading slots 14 and 15 before 13 gives the same
            // result as index order.
            setALPAStringent((Boolean)attribs.get(14));
            setALPAFlexible((Boolean)attribs.get(15));
            setALPAStatus((Boolean)attribs.get(13));
            setPrincipalSwitchStatus((Boolean)attribs.get(16));
            setFabricRebuildStatus((Boolean)attribs.get(17));
            setPrincipalSelectionPriority((String)attribs.get(18));
            // A null in slot 19 throws NullPointerException when unboxed, unlike the other slots.
            setPersistantState(((Integer)attribs.get(19)).intValue());
        }
        catch(IndexOutOfBoundsException ex)
        {
            throw new IndexOutOfBoundsException();
        }
    }
    
    /**
     * Ensure that the data in the document satisfy the client requirements
     */
    public void validate() throws DataConflictException
    {
         // interop mode 0: domain ID must lie within the min/max range
         if(getInteropMode() == 0)
         {
            // The range limits come from getMinDomain/getMaxDomain, which apply no mask in this
            // mode.
            int domain = SwitchAdminUtil.getInt(getDomainID().trim());
            
            // With min 1 and max 10, a domain ID of 12 fails because 12 > 10, and 0 fails because
            // 0 < 1. A null domain ID throws NullPointerException at trim before any check.
            if(domain > getMaxDomain() || domain < getMinDomain())
            {
                 // The limits are read again for the message; in mode 0 they are unmasked, so they
                 // match the values just compared.
                 DataConflictException dex = new DataConflictException("When Open Fabric Mode "+
                " is enabled the Domain ID \n"+
                "can range from " + getMinDomain() +
                " - " + getMaxDomain() + "only. To fix this error either \n"+
                "turn off Interopmode or enter enter the Domain ID in the range of " + 
                getMinDomain() + " - "+ getMaxDomain() );
                
                // All three failing branches set this same title before throwing.
                dex.setTitle("Data Conflict Error");
              
                throw dex;
            }
         }
         else if( getInteropMode() == 3)
         {
            // The parsed value is not kept; the call only runs the conversion on the domain ID.
            SwitchAdminUtil.getInt(getDomainID().trim());
            // agModeState has no default, so it must be set before validating in modes 2 and 3, or
            // unboxing throws NullPointerException.
            if ( getAGModeStatus().booleanValue())
            {
                // Mode 3 checks only the access gateway flag; the domain ID has no range check
                // here.
                DataConflictException dex =  new DataConflictException
                ("When McDATA Open Fabric Mode "+ " is enabled the Acess Gateway \n"+
                "mode cannot be enabled");
                dex.setTitle("Data Conflict Error");
                throw dex;
            }          
            
            
         }

           else if( getInteropMode() == 2)
         {
            // The result is discarded, as in the mode 3 branch.
            SwitchAdminUtil.getInt(getDomainID().trim());
            // Any interop mode other than 0, 2 or 3 passes validate with no checks.
            if ( getAGModeStatus().booleanValue())
            {
                DataConflictException dex = new DataConflictException("When McDATA Fabric Mode "+
                " is enabled the Acess Gateway \n"+
                "mode cannot be enabled");
                dex.setTitle("Data Conflict Error");
                throw dex;
            }
                       
         }
         
    }

    /**
     * @param i index of the attribute
     */
     public final String getAttributeLabel(int i) { return fieldName[i]; }

    /**
     * Override the default implementation to return the approperiatre value
     * to display in the log
     */
     public Object getAttributeLogValue(int idx , Object original )  
     { 
        // The persistent state logs as its label: 0, 1 and 2 map to labels, and any other value
        // logs as null.
        if(idx == FIELD_PERSISTANT_STATE)
        {
            // Slot 19 comes from getAttributes as an Integer; any other type throws
            // ClassCastException here.
            int state = ((Integer)original).intValue();
            original = null;
            if(state == 0)
                original = "Disable Immediately";
            else if(state == 1)
                original = "Enabled";
            else if(state == 2)
                original = "Disable after reboot";
        }
        // In mode 2 with an offset other than "96" or "0", a domain ID of 97 logs as "97(1)", the
        // full ID followed by its 5-bit value.
        if(idx == FIELD_DOMAINID)
        {
       	 	
            // equalsIgnoreCase is called on the offset itself, so a null offset set through
            // setDomainOffset throws NullPointerException. With the offset "96" or "0", the domain
            // ID logs unchanged.
            if( this.getInteropMode() == 2 && !getDomainOffset().equalsIgnoreCase("96") && !getDomainOffset().equalsIgnoreCase("0") )
           	{           		
           		// Throws NumberFormatException if the domain ID is not a plain integer.
           		int domainID  = Integer.parseInt(getDomainID());       		
           		
           		// log the domain ID together with its 5-bit value
           		StringBuffer buf = new StringBuffer();
          		// For example, 130 & 0x1f = 2, giving "130(2)".
          		buf.append(domainID); buf.append("(");	buf.append(domainID & 0x1f); buf.append(")"); 
          	        			            				
           		original = buf.toString() ;
           	}  
        }
         
         // Every index goes on to Doc's implementation, with the replacement value for slots 19
         // and 1 where one was made.
         return super.getAttributeLogValue(idx,original);
    }
         
    /**
     * getAttributeLogValue reads the offset through this getter; no other method here reads it.
     */
    public String getDomainOffset() { return domainOffset; }
    public void setDomainOffset(String string) { domainOffset = string; }
    
    /**
     * These two flags fill slots 11 and 12 of the attribute list.
     */
    public Boolean getFPortRebalacingState() { return fPortRebalacingState; }
    public void setFPortRebalacingState(Boolean fPortRebalacingState) {this.fPortRebalacingState = fPortRebalacingState; }
    
 	public Boolean getNPortRebalacingState() { return nPortRebalacingState; }
   	public void setNPortRebalacingState(Boolean nPortRebalacingState) {this.nPortRebalacingState = nPortRebalacingState; }
   
   	/**
   	 * Unlike the rebalancing flags, this primitive flag is not in the attribute list and cannot be
   	 * null.
   	 */
   	public boolean isAgAutoModeStatus() { return agAutoModeStatus; }
   	public void setAgAutoModeStatus(boolean agAutoModeStatus) { this.agAutoModeStatus = agAutoModeStatus; }
   	
   	/**
   	 * getAttributes and setAttributes do not touch these values, so they keep whatever was last
   	 * set here.
   	 */
   	public Boolean getFPortRebalacingStateOld() { return fPortRebalacingStateOld; }
	public void setFPortRebalacingStateOld(Boolean fPortRebalacingStateOld) { this.fPortRebalacingStateOld = fPortRebalacingStateOld; }
	
	public Boolean getNPortRebalacingStateOld() { return nPortRebalacingStateOld; }
	public void setNPortRebalacingStateOld(Boolean nPortRebalacingStateOld) {  this.nPortRebalacingStateOld = nPortRebalacingStateOld; }
}
