/*
 * Holds the SNMP settings that SnmpClient reads and writes, and describes them as ten numbered
 * attributes for change logging. getAttributes lists the values in the order set by the FIELD_
 * constants, getAttributeLabel maps the same index to a display label, and getAttributeLogValue
 * turns the old and new value of one attribute into readable change lines. Scalar attributes are
 * left to the superclass, while the ACL, community string, SNMPv3 trap and engine ID maps are
 * compared row by row here, using the key and column layout that SnmpClient builds.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

public final class SnmpDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {
	/**
	 * These are attribute indices: each is both a position in getAttributes and an index into
	 * fieldName, so all three must keep the same order.
	 */
	public static final int FIELD_NAME 	         = 0;

	public static final int FIELD_DESC 	         = 1;

	public static final int FIELD_LOCATION       = 2;

	public static final int FIELD_TRAPENABLE     = 3;

	public static final int FIELD_ACL            = 4;

	public static final int FIELD_CS	         = 5;

	public static final int FIELD_SNMPV3TRAP	 = 6;

	public static final int FIELD_ENABLESNMPV1   = 7;

	public static final int FIELD_SNMPV3INFORMENABLE = 8;
	
	public static final int FIELD_ENGINEID       = 9;
	
	/**
	 * This is the highest index, not a count; getAttributeCount and getAttributes add one to it.
	 */
	protected static final int MAX_FIELD = 9;

	/** field Label strings*/
	private final String[] fieldName = {
			"Contact Name",           
			"Description",
			"Location",
			"Authentication Trap",
			"Access Control List",
			"SNMPV1 Trap",
			"SNMPV3 Trap",
			"EnableSNMPV1",
			"SNMPv3 Inform",
			"Engine ID"
	};

	/**
	 * Rebuilt on every getAttributes call.
	 */
	private ArrayList attributes;
    /**
     * Name, description and location start as empty strings; the setters store whatever SnmpClient
     * passes, including null when a key is absent from the reply.
     */
    private String name = "";

    private String desc = "";

    private String loc = "";

    /**
     * Set by SnmpClient but not part of the logged attributes.
     */
    private boolean fabricSecured = false;

    private boolean fcsPrimary = false;
    
    private boolean trapEnable = false;
    
    private boolean snmpv1Enable = false;
    
    private boolean snmpv3InformEnable = false;
    
    /**
     * Raw inform value as received, kept next to the boolean snmpv3InformEnable; it is not logged.
     */
    private String snmpInform = null;
    
    /**
     * Community string rows, keyed communityString1 upward, each a list of comma-split fields.
     */
    private HashMap cs;
    
    /**
     * ACL rows, keyed acl1 upward; field 0 is the host and field 1 is an access index.
     */
    private HashMap acl;
    
    /**
     * Trap rows, keyed snmpv3trap1 upward, plus a snmpv3users list under its own key.
     */
    private HashMap snmpv3trap;
    
    /**
     * Engine ID rows, keyed zero-based as engineID0 with a trailing space.
     */
    private HashMap eid;
    
    public boolean isFabricSecured() {return fabricSecured;}

    public void setfabricSecured(boolean f) {fabricSecured = f;}

    public boolean isFcsPrimary() {return fcsPrimary;}

    public void setFcsPrimary(boolean b) {fcsPrimary = b;}

    public String getName() {
        return name;
    }

    public void setName(String s) {
        this.name = s;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String s) {
        this.desc = s;
    }

    public String getLocation() {
        return loc;
    }

    public void setLocation(String s) {
        this.loc = s;
    }
    
    public boolean getTrapEnable() {
        return trapEnable;
    }
    
    public void setTrapEnable(boolean b) {
        this.trapEnable = b;
    }
    
    public boolean getsnmpInformEnable() {
        return snmpv3InformEnable;
    }
    
    public void setsnmpInformEnable(boolean b) {
    	Debug.print("snmpv3InformEnable" + b);
        this.snmpv3InformEnable = b;
    }
    
    public String getsnmpInform() {
        return snmpInform;
    }
    
    public void setsnmpInform(String b) {
    	Debug.print("snmpInform" + b);
        this.snmpInform = b;
    }
    
    
    public void setSnmpv1Enable(boolean b) {
    	Debug.print("snmpv1Enable" + b);
        this.snmpv1Enable = b;
    }
    
    public boolean getSnmpv1Enable() {
        return snmpv1Enable;
    }
    
    /**
     * Returns the held map itself, so changes made by callers show up in this doc.
     */
    public HashMap getAcl() {
        return acl;
    }
    
    public void setAcl(HashMap s) {
        this.acl = s;
    }
    
    public HashMap getEngineId() {
        return eid;
    }
    
    public void setEngineId(HashMap s) {
        this.eid = s;
    }
    
    public HashMap getCS() {
        return cs;
    }
    
    public void setCS(HashMap s) {
        this.cs = s;
    }
    

    public HashMap getSnmpv3Trap() {
        return snmpv3trap;
    }
    
    public void setSnmpv3Trap(HashMap s) {
        this.snmpv3trap = s;
    }
    
    /* Methods implemented from ChangeLoggableIf            */

    @Override
    public final int getAttributeCount() {
        // Ten attributes, with indices 0 through 9.
        return MAX_FIELD + 1;
    }

    /**
     * Gets the attributes.
     * 
     * @return the attributes
     */
    @Override
    public ArrayList getAttributes(){
	    // Each add puts its value at the next free index, so the list ends up in FIELD_ order; the
	    // maps are shared rather than copied, and the booleans are boxed.
	    attributes = new ArrayList(MAX_FIELD + 1);
	
	    attributes.add(FIELD_NAME	    ,  getName());
	    attributes.add(FIELD_DESC	    ,  getDesc());
	    attributes.add(FIELD_LOCATION	,  getLocation());
	    attributes.add(FIELD_TRAPENABLE	    ,  new Boolean(getTrapEnable()));
	    attributes.add(FIELD_ACL  ,  getAcl());
	    attributes.add(FIELD_CS    ,  getCS());
	    attributes.add(FIELD_SNMPV3TRAP   ,  getSnmpv3Trap());
	    attributes.add(FIELD_ENABLESNMPV1,  new Boolean(getSnmpv1Enable()));
	    attributes.add(FIELD_SNMPV3INFORMENABLE,  new Boolean(getsnmpInformEnable()));
	    attributes.add(FIELD_ENGINEID   ,  getEngineId());
	    return attributes;
    }

    /**
     * Sets the attributes.
     * 
     * @param attrList the new attributes
     */
    @Override
    public void setAttributes(ArrayList attrList){

	}

    /**
     * Validate.
     * 
     * @throws DataConflictException the data conflict exception
     */
    @Override
    public void validate() throws DataConflictException {

    }

    /**
     * Gets the attribute label.
     * 
     * @param index the index
     * 
     * @return the attribute label
     */
    @Override
    public final String getAttributeLabel(int index) {
        // Indexes the label array directly; an index outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException.
        return fieldName[index];
    }

    /**
     * Gets the attribute log value.
     * 
     * @param index the index
     * @param oldValue the old value
     * 
     * @return the attribute log value
     */
    @Override
    public Object getAttributeLogValue(int index, Object oldValue) {
    	// Single-value logging is left entirely to Doc.
    	return super.getAttributeLogValue(index, oldValue);
    }

    /**
     * Gets the attribute log value.
     * 
     * @param index the index
     * @param oldValue the old value
     * @param newValue the new value
     * @param exec the exec
     * 
     * @return the attribute log value
     */
    @Override
    public Object getAttributeLogValue(int index, Object oldValue, Object newValue, boolean exec){
    	// Builds change lines for the four map attributes; every other index is delegated to Doc.
    	StringBuffer ret = new StringBuffer();
    	String lprefix = "Change ";
    	// exec picks the tense, e.g. "Changed Access Host" after the change is applied and "Change
    	// Access Host" before it.
    	if (exec) {
    		lprefix = "Changed ";
    	}
    	// Indexed by the ACL access field parsed as an int: "0" gives Read Only and "1" gives Read
    	// Write.
    	final String[] ACCESS = {"Read Only", "Read Write"};
    	HashMap cs = null;
    	HashMap acl= null;
    	HashMap eid    = null;
    	HashMap cs1 = null;
    	HashMap acl1 = null;
    	HashMap eid1    = null;
    	try {
    		switch (index) {
				case FIELD_ENGINEID:			
					eid = (HashMap) oldValue;
					eid1 = (HashMap) newValue;
					ArrayList cuArr = null;
					ArrayList buArr = null;
					// Rows are compared only when both maps are non-null and the same size; within
					// a row, only lists of equal length that differ are examined.
					for(int c = 0 ; eid != null && c <= eid.size() && eid1 != null && c <= eid1.size() && eid.size() == eid1.size() ; c++){
						cuArr = (ArrayList) eid.get("engineID" + c + " ");
						buArr = (ArrayList) eid1.get("engineID" + c + " ");
						if (cuArr.size() == buArr.size() && !cuArr.equals(buArr)) {
							for(int b = 0 ; b < cuArr.size() ; b++){
							    
								// Only the first element of an engine ID row is reported.
								if ( b == 0 && !cuArr.get(b).equals(buArr.get(b))) {
									ret.append(lprefix+"Engine ID from  \"" + cuArr.get(b) + "\" to \"" + buArr.get(b) + "\"\n");
								} 
							}
						}
					}
					break;
				
				case FIELD_ACL:			
					acl = (HashMap) oldValue;
					acl1 = (HashMap) newValue;
					ArrayList curArr = null;
					ArrayList butempArr = null;
					// ACL rows start at acl1; for each differing row, the host change and the
					// access change are logged as separate lines.
					for(int c = 1 ; acl != null && c <= acl.size() && acl1 != null && c <= acl1.size() && acl.size() == acl1.size() ; c++){
						
						curArr = (ArrayList) acl.get("acl" + c);
						butempArr= (ArrayList) acl1.get("acl" + c);
						if (curArr.size() == butempArr.size() && !curArr.equals(butempArr)) {
							for(int b = 0 ; b < curArr.size() ; b++){
								if ( b == 0) {
									if (!curArr.get(b).equals(butempArr.get(b))) {
										ret.append(lprefix+"Access Host from \"" + curArr.get(b) + "\" to \"" + butempArr.get(b) + "\"\n");
									}
								} else if (b == 1 && !curArr.get(b).equals(butempArr.get(b))) { 
									// The access line names the row by its new host, which is
									// field 0 of the new list.
									ret.append(lprefix+"ACL for Access Host "+ butempArr.get(b-1) +" from \"" + ACCESS[SwitchAdminUtil.getInt((String)curArr.get(b))] + "\" to \"" + ACCESS[SwitchAdminUtil.getInt((String)butempArr.get(b))] + "\"\n");
								}
							}
						}
					}
					break;
				case FIELD_SNMPV3TRAP:
					cs = (HashMap) oldValue;
					cs1 = (HashMap) newValue;
					curArr = null;
					butempArr = null;
					// The user list comes from the old map; trap rows store a 1-based user index,
					// so a field value of "2" is logged as the second name in this list.
					ArrayList buArr_a = (ArrayList) cs.get("snmpv3users");
					for(int c = 1 ; cs != null && c <= cs.size() && cs1 != null && c <= cs1.size() && cs.size() == cs1.size() ; c++){
				
						curArr = (ArrayList) cs.get("snmpv3trap" + c);
						butempArr= (ArrayList) cs1.get("snmpv3trap" + c);

						if (curArr.size() == butempArr.size() && !curArr.equals(butempArr)) {
							for(int b = 0 ; b < curArr.size() ; b++){
								if ( b == 0) {
									if (!curArr.get(b).equals(butempArr.get(b))) {
									
										ret.append(lprefix+"User Name from \"" +buArr_a.get(SwitchAdminUtil.getInt((String)curArr.get(b))-1)+ "\" to \"" +buArr_a.get(SwitchAdminUtil.getInt((String)butempArr.get(b))-1) + "\" for Snmp V3 Trap Recipient "+c+"\n");
									} 
								} else if (b == 1){
									if (!curArr.get(b).equals(butempArr.get(b))) {
										ret.append(lprefix+"Recipient IP from \"" + curArr.get(b) + "\" to \"" + butempArr.get(b) + "\" for Snmp V3 Trap Recipient "+c+"\n");
									}
								} else if (b == 3){ 
									// Fields 3 and 4 are both logged as port numbers, and a blank
									// new port is logged as 162.
									if (!curArr.get(b).equals(butempArr.get(b))) {
										if (!((String)butempArr.get(b)).trim().equals("")) {
											ret.append(lprefix+"Port Number from \"" + curArr.get(b) + "\" to \"" + butempArr.get(b) + "\" for Snmp V3 Trap Recipient "+c+"\n");
										} else {
											ret.append(lprefix+"Port Number from \"" + curArr.get(b) + "\" to \"" + "162" + "\" for Snmp V3 Trap Recipient "+c+"\n");
										}
									}
								} else if (b == 2){ 
									if (!curArr.get(b).equals(butempArr.get(b))) {
										ret.append(lprefix+"Trap Level from \"" + curArr.get(b) + "\" to \"" + butempArr.get(b) + "\" for Snmp V3 Trap Recipient "+c+"\n");
									}								
								} else if (b == 4){ 
									if (!curArr.get(b).equals(butempArr.get(b))) {
										if (!((String)butempArr.get(b)).trim().equals("")) {
											ret.append(lprefix+"Port Number from \"" + curArr.get(b) + "\" to \"" + butempArr.get(b) + "\" for Snmp V3 Trap Recipient "+c+"\n");
										} else {
											ret.append(lprefix+"Port Number from \"" + curArr.get(b) + "\" to \"" + "162" + "\" for Snmp V3 Trap Recipient "+c+"\n");
										}
									}
								}
							}
						}
					}			
					
				break;		
				case FIELD_CS:
					cs = (HashMap) oldValue;
					cs1 = (HashMap) newValue;
					curArr = null;
					butempArr = null;
					// Community rows start at communityString1; each line names its row by the new
					// community string, which is field 0 of the new list.
					for(int c = 1 ; cs != null && c <= cs.size() && cs1 != null && c <= cs1.size() && cs.size() == cs1.size() ; c++){
						curArr = (ArrayList) cs.get("communityString" + c);
						butempArr= (ArrayList) cs1.get("communityString" + c);

						if (curArr.size() == butempArr.size() && !curArr.equals(butempArr)) {
							for(int b = 0 ; b < curArr.size() ; b++){
								if ( b == 0) {
									if (!curArr.get(b).equals(butempArr.get(b))) {
										ret.append(lprefix+"Community String from \"" + curArr.get(b) + "\" to \"" + butempArr.get(b) + "\"\n");
									} 
								} else if (b == 1){
									if (!curArr.get(b).equals(butempArr.get(b))) {
										ret.append(lprefix+"Recipient from \"" + curArr.get(b) + "\" to \"" + butempArr.get(b) + "\" for Community String "+butempArr.get(b-1)+"\n");
									}
								} else if (b == 4){ 
									if (!curArr.get(b).equals(butempArr.get(b))) {
										if (!((String)butempArr.get(b)).trim().equals("")) {
											// A blank new port is logged as 162, the value
											// SnmpClient appends to four-field rows.
											ret.append(lprefix+"Port Number from \"" + curArr.get(b) + "\" to \"" + butempArr.get(b) + "\" for Community String "+butempArr.get(b-4)+"\n");
										} else {
											ret.append(lprefix+"Port Number from \"" + curArr.get(b) + "\" to \"" + "162" + "\" for Community String "+butempArr.get(b-4)+"\n");
										}
									}
								} else if (b == 3){ 
									if (!curArr.get(b).equals(butempArr.get(b))) {
										ret.append(lprefix+"Trap Level from \"" + curArr.get(b) + "\" to \"" + butempArr.get(b) + "\" for Community String "+butempArr.get(b-3)+"\n");
									}								
								}
							}
						}
					}			
			    break;
				default:
					// Scalar and boolean attributes return whatever Doc produces, and the text
					// built here is not used.
					return super.getAttributeLogValue(index, oldValue, newValue, exec);
    		}
    	} catch (Exception e) {
    		// Any exception, such as a non-numeric access or user index, is only printed, and the
    		// lines gathered before it are still returned.
    		Debug.print("Exception in getAttributeLogValue: "+e.getMessage());
    	}
    	// An empty string is returned when nothing differs.
    	return ret.toString();
    }

}
