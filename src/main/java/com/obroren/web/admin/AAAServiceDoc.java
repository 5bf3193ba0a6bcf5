/*
 * Holds the AAA service settings edited on the panel: the primary and backup service names, three
 * server lists (RADIUS, AD/LDAP and TACACS+) of RadiusInfo entries, and a maximum and current
 * count per server type. Entries in a RadiusList are matched by server name, ignoring case,
 * through equalsByKey, while full equality compares every field. getAttributes exposes five values
 * in FIELD_* order. getAttributeLogValue turns an old and a new server list into readable add,
 * modify, remove and reorder text, with secrets masked, and hands any other value to the
 * superclass.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Document of the AAAServicePanel. This doc class contains all the field
 * values in the AAAServicePanel
 *
 * @see BasicAAAServicePanel
 */
public final class AAAServiceDoc extends Doc implements ChangeLoggableIf {
    /**
     * Each FIELD_* value is an index into both fieldName and the list built by getAttributes;
     * MAX_FIELD is the highest index, so there are five fields.
     */
    public static final int FIELD_PRIMARYAAA = 0;
    public static final int FIELD_BACKUPAAA = 1;
    public static final int FIELD_SERVER = 2;
    public static final int FIELD_ADLDAPSERVER = 3;
    public static final int FIELD_TACACSPLUS_SERVER=4;
    protected static final int MAX_FIELD = 4;

    /**
     * Filled by the static block below; getAttributeLogValue compares these labels with
     * RADIUS_SERVER and ADLDAP_SERVER to decide which per-server fields appear in the log.
     */
    private static final String[] fieldName = new String[MAX_FIELD + 1];
    private String primaryAAA;
    private String backupAAA;
    private RadiusList serverList;
    private RadiusList ldapList;
    private RadiusList tacacsList;
    /**
     * The maximums are copied into BasicAAAServicePanel by the panel; the current counts are only
     * stored and returned here.
     */
    private int maxRadius;
    private int currentRadius;
    private int maxAdldap;
    private int currentAdldap;
    private int maxtacacs;
    private int currentTacacs;

    /**
     * These must match the labels at FIELD_SERVER and FIELD_ADLDAPSERVER, because the log code
     * compares getAttributeLabel(idx) with them (ignoring case) to decide whether secret,
     * authentication or domain lines are written.
     */
    public final static String RADIUS_SERVER = "RADIUS Server";
    public final static String ADLDAP_SERVER = "ADLDAP Server";
    
    static {
        fieldName[FIELD_PRIMARYAAA]    = "Primary AAA Service";
        fieldName[FIELD_BACKUPAAA]   = "Backup AAA Service";
        fieldName[FIELD_SERVER]    = "RADIUS Server";
        fieldName[FIELD_ADLDAPSERVER]= "ADLDAP Server";
        fieldName[FIELD_TACACSPLUS_SERVER]= "TACACS+ Server";
    }

    /**
     * One server entry, used for all three lists; the log writes secret and auth only for RADIUS
     * entries and domain only for AD/LDAP entries.
     */
    public static class RadiusInfo implements Serializable {
	public final static int EMPTY = -1;
	protected String 
	    server;
	protected int
	    port;
	protected String
	    secret;
	protected int  
	    timeout;
	protected String   
	    auth;
        protected String   
            domain;

	public RadiusInfo (String server, int port, String secret, int timeout, String auth, String domain) {
	    this.server = server;
	    this.port = port;
	    this.secret = secret;
	    this.timeout = timeout;
	    this.auth = auth;
            this.domain = domain;
	}

	public RadiusInfo () {
	    // Defaults are an empty server, secret and domain, port 1812 (the standard RADIUS
	    // authentication port), a timeout of 3 and auth "CHAP".
	    this ("", 1812, "", 3, "CHAP", "");
        }
	
	public void setServer (String server) {
	    this.server = server;
	}
	
	public String getServer () {
	    return server;
	}

	public void setPort (int port) {
	    this.port = port;
	}
	
	public int getPort () {
	    return port;
	}

	public void setSecret (String secret) {
	    this.secret = secret;
	}
	
	public String getSecret () {
	    return secret;
	}

	public void setTimeout (int timeout) {
	    this.timeout = timeout;
	}
	
	public int getTimeout () {
	    return timeout;
	}

	public void setAuth (String auth) {
	    this.auth = auth;
	}
	
        public String getAuth () {
            return auth;
        }

        public void setDomain (String domain) {
            this.domain = domain;
        }
        
        public String getDomain () {
            return domain;
        }
        
        /**
         * Strings are compared ignoring case and ints exactly; a null server, secret, auth or
         * domain on either object throws NullPointerException instead of returning false.
         */
        public boolean equals (Object obj) {
            if ( obj == null || !(obj instanceof RadiusInfo) )
                return false;
            
            if ( obj == this ) {
                return true;
            } 
            
            RadiusInfo tmpobj = (RadiusInfo)obj;                
           
            if ( !tmpobj.server.equalsIgnoreCase(server) || 
                 !tmpobj.secret.equalsIgnoreCase(secret) ||
                 !tmpobj.auth.equalsIgnoreCase(auth)     ||
                 tmpobj.port != port                     ||
                 tmpobj.timeout != timeout               ||
                 !tmpobj.domain.equalsIgnoreCase(domain) 
               ) {
                return false;
            }
            return true;
        }

        /**
         * Two entries count as the same server when their names match ignoring case, e.g. "rad1"
         * and "RAD1"; all other fields are ignored, which lets the log tell a modified entry from
         * an added or removed one.
         */
        public boolean equalsByKey (RadiusInfo obj) {
            if ( obj == null )
                return false;
                        
            if ( obj.server.equalsIgnoreCase(server) ) 
                return true;
            
            return false;
        }
        
	public String toString () {
	    return "RADIUS server {" 
		+ server + "," 
		+ port + "," 
		+ secret + "," 
		+ timeout + "," 
		+ auth + ","
                + domain + "}";
	}		    
    }

    /**
     * Raw list of RadiusInfo. indexOfByKey returns the first position whose entry has the same
     * name ignoring case, skips elements that are not RadiusInfo, and returns -1 when nothing
     * matches; the inherited indexOf and equals use RadiusInfo.equals, which compares all fields.
     */
    public static class RadiusList extends ArrayList {
        public int indexOfByKey(RadiusInfo obj) {
            Object dataObj;

            for (int i = 0; i < size (); i++) {
                dataObj = get (i);
                if ( dataObj instanceof RadiusInfo ) {
                    if ( obj.equalsByKey((RadiusInfo)dataObj) ) {
                        return i;
                    }
                }
            }
            return -1;
        }
        public boolean containsByKey(RadiusInfo obj) {
            if ( indexOfByKey(obj)>=0 ) {
                return true;
            }
            return false;
        }
    }

    public String getPrimaryAAA() {
        return primaryAAA;
    }
    public void setPrimaryAAA(String s) {
        primaryAAA = s;
    }

    public String getBackupAAA() {
        return backupAAA;
    }
    public void setBackupAAA(String s) {
        backupAAA = s;
    }

    public int getMaxRadius() {
	return maxRadius;
    }

    public void setMaxRadius(int maxRadius) {
	this.maxRadius = maxRadius;
    }

    public int getCurrentRadius() {
	return currentRadius;
    }

    public void setCurrentRadius(int currentRadius) {
	this.currentRadius = currentRadius;
    }

    public int getMaxAdldap() {
	return maxAdldap;
    }

    public void setMaxAdldap(int maxAdldap) {
	this.maxAdldap = maxAdldap;
    }

    public int getCurrentAdldap() {
	return currentAdldap;
    }

    public void setCurrentAdldap(int currentAdldap) {
	this.currentAdldap = currentAdldap;
    }

    public int getMaxTacacs() {
	return maxtacacs;
    }

    public void setMaxTacacs(int maxTacacs) {
	this.maxtacacs = maxTacacs;
    }

    public int getCurrentTacacs() {
	return currentTacacs;
    }

    public void setCurrentTacacs(int currentTacacs) {
	this.currentTacacs = currentTacacs;
    }

    public void setServerList (RadiusList serverList) {
	this.serverList = serverList;
    }
    
    public RadiusList getServerList () {
	return serverList;
    }

    public void setAdLdapServerList(RadiusList ldapList) {
        this.ldapList = ldapList;
    }

    public RadiusList getAdLdapServerList() {
        return ldapList;
    }

   public void setTacacsServerList(RadiusList tacacsList) {
        this.tacacsList = tacacsList;
    }

    public RadiusList getTacacsServerList() {
        return tacacsList;
    }

    
    // OVERRIDE DOC METHODS
    public final int getAttributeCount() {
        return MAX_FIELD+1;
    }

    public final void validate() {
    }

    public final String getAttributeLabel(int idx) {
        return fieldName[idx];
    }

    /**
     * Each add(index, value) goes at the next free position, 0 through 4, so list positions line
     * up with the FIELD_* constants.
     */
    public ArrayList getAttributes() {
        ArrayList list = new ArrayList(MAX_FIELD);
        list.add(FIELD_PRIMARYAAA, getPrimaryAAA());
        list.add(FIELD_BACKUPAAA, getBackupAAA());
        list.add(FIELD_SERVER, getServerList());
        list.add(FIELD_ADLDAPSERVER, getAdLdapServerList());
	list.add(FIELD_TACACSPLUS_SERVER, getTacacsServerList());
	return list;
    }
    public void setAttributes(ArrayList list) {
    }

    /**
     * True when any old entry has no name match in newList; entries that are only added or edited
     * do not count. Example: old [a, b] and new [a, c] gives true because b is gone.
     */
    public boolean hasRemovedRADIUS(RadiusList oldList, RadiusList newList) {
	boolean removed = false;
	for ( int i = 0; i < oldList.size(); i++) {
	    int radiusIndex = newList.indexOfByKey((RadiusInfo)oldList.get(i));
	    if ( radiusIndex == -1 ) {
		removed = true;
	    }
	}
	return removed;
    }

    /**
     * For two RadiusLists, a first pass over the new list logs added entries (no name match) and
     * modified ones (name match, but no entry with all fields equal), and a second pass over the
     * old list logs removals. If nothing was added or removed, names are compared position by
     * position to detect a reorder, and the old and new numbered lists are printed when needed.
     * Any other value type is delegated to Doc.
     */
    public Object getAttributeLogValue(int idx, Object oldValue, Object newValue, boolean pastTense) {
	// Indices: 0 add, 1 modify, 2 remove, 3 order-change header including the label, 4 per-field
	// change; pastTense switches all five to past-tense wording.
	String[] action = { "Add ", "Modify ", "Remove ", "Change " + getAttributeLabel(idx) + " order from ", "Change "}; 
	boolean orderChanged = false;
	if (pastTense) {
        action[0] = "Added ";
        action[1] = "Modified ";
        action[2] = "Removed ";
        action[3] = "Changed " + getAttributeLabel(idx) + " order from ";
        action[4] = "Changed ";
	}
        StringBuffer ret = new StringBuffer();
        if ((oldValue instanceof RadiusList) && (newValue instanceof RadiusList)) {
            RadiusList oldServers = (RadiusList)oldValue;
            RadiusList newServers = (RadiusList)newValue;
	    for (int i = 0; i < newServers.size(); i ++) {
		RadiusInfo newServer = (RadiusInfo)newServers.get(i);
		int oldIdx = oldServers.indexOfByKey(newServer);

		// Check if it is added
		if ( oldIdx == -1 ) {
		    StringBuffer radiusString = new StringBuffer();
                    radiusString.append( getAttributeLabel(idx) + ": "+ newServer.getServer()+"\n");
                    radiusString.append("Server"+"        "+ ": " + newServer.getServer() + "\n");
                    radiusString.append("Port"+"          "+ ": " + newServer.getPort() + "\n");
                    
                    // the shared secret is not written to the change log
                    if( getAttributeLabel(idx).equalsIgnoreCase(RADIUS_SERVER) ) 
                        radiusString.append("Secret String " + ": " + "********" + "\n");
                    
                    radiusString.append("Timeout"+"       "+ ": " + newServer.getTimeout() + "\n");
                    
		    // TACACS+ entries get only server, port and timeout lines, because neither label test
		    // matches their label.
		    if( getAttributeLabel(idx).equalsIgnoreCase(RADIUS_SERVER) ) 
                        radiusString.append("Authentication" + ": " + newServer.getAuth() + "\n");
                    
		    if( getAttributeLabel(idx).equalsIgnoreCase(ADLDAP_SERVER) )
			radiusString.append("Domain" + ": " + newServer.getDomain() + "\n");
		    
		    ret.append(action[0] + radiusString.toString()+"\n");
		    // An add also sets orderChanged, so the old and new order listing is printed with any
		    // add or remove, as long as both lists are non-empty.
		    orderChanged = true;
		} else if ( oldServers.indexOf(newServer) == -1 ) {
		    // Server modified
		    int modidx = oldServers.indexOfByKey(newServer);
		    if ( modidx != -1 ) {
			RadiusInfo oldServer = (RadiusInfo)oldServers.get(modidx);

                        // indexOf above uses the case-insensitive equals, so a case-only change in
                        // every field is never logged. Server names are then compared exactly:
                        // renaming "rad1" to "RAD1" while changing its port logs both a Server
                        // line and a port line.
                        if(!(oldServer.equals(newServer))) { 
                            StringBuffer modified = new StringBuffer();
                            
                            if (!(oldServer.getServer().equals(newServer.getServer()))) {
                                modified.append(action[4]);
                                modified.append("Server from ");
                                modified.append(appendQuotesToString(oldServer.getServer()));
                                modified.append(" to " + appendQuotesToString(newServer.getServer()) + "\n");
                            }
                            
                            // Numbers are quoted as text, e.g. a port change from 1812 to 1645
                            // logs: Change port from "1812" to "1645".
                            if (oldServer.getPort() != newServer.getPort()) {
                                modified.append(action[4]);
                                modified.append("port from ");
                                modified.append(appendQuotesToString( oldServer.getPort()+"" ));
                                modified.append(" to " + appendQuotesToString( newServer.getPort()+"" ) + "\n");
                            }
                            
                            // only the fact that the secret changed is logged, not its values
                            if (!(oldServer.getSecret().equals(newServer.getSecret()))  && 
                                ( RADIUS_SERVER.equalsIgnoreCase(getAttributeLabel(idx)) ) ) {
                                modified.append(action[4]);
                                modified.append("secret string\n");
                            }
                            
                            if (oldServer.getTimeout() != newServer.getTimeout()) {
                                modified.append(action[4]);
                                modified.append("timeout(s) from ");
                                modified.append(appendQuotesToString( oldServer.getTimeout()+"" ));
                                modified.append(" to " + appendQuotesToString( newServer.getTimeout()+"" ) + "\n");
                            }

                            // Authentication is compared ignoring case and logged only for RADIUS
                            // entries.
                            if (!(oldServer.getAuth().equalsIgnoreCase(newServer.getAuth())) && 
                                ( RADIUS_SERVER.equalsIgnoreCase(getAttributeLabel(idx)) ) ) {
                                modified.append(action[4]);
                                modified.append("authentication from ");
                                modified.append(appendQuotesToString(oldServer.getAuth()));
                                modified.append(" to " + appendQuotesToString(newServer.getAuth()+"") + "\n");
                            }
			    
			    // Domain is logged only for AD/LDAP entries.
			    if (!(oldServer.getDomain().equalsIgnoreCase(newServer.getDomain())) &&
				(ADLDAP_SERVER.equalsIgnoreCase(getAttributeLabel(idx)))) {
				modified.append(action[4]);
				modified.append("domain from ");
				modified.append(appendQuotesToString(oldServer.getDomain()));
				modified.append(" to " + appendQuotesToString(newServer.getDomain()+"") + "\n");
			    }
                            
                            // Header line "Modify <label>: <name>", followed by the changed-field
                            // lines and a blank line.
                            ret.append(action[1] + getAttributeLabel(idx) + ": "+ newServer.getServer()+"\n");
                            ret.append(modified.toString() + "\n");                            
                        }
		    }
		}
	    }
		    
	    for (int i = 0; i < oldServers.size(); i ++) {
		RadiusInfo oldServer = (RadiusInfo)oldServers.get(i);
		// Check if it is removed
		if ( newServers.indexOfByKey(oldServer) == -1 ) {
		    ret.append(action[2] + getAttributeLabel(idx) + ": "+ oldServer.getServer() +"\n\n");
		    orderChanged = true;
		}
	    }
	    
	    // Reached only when nothing was added or removed; exact names are compared by position, so
	    // old [a, b] and new [b, a] differ at position 0 and count as a reorder.
	    if ( !orderChanged ) {
		// Check if the order of the servers has been changed
		for (int i = 0; i < newServers.size(); i++ ) {
		    RadiusInfo newServer = (RadiusInfo)newServers.get(i);
		    RadiusInfo oldServer = (RadiusInfo)oldServers.get(i);
		    if ( !newServer.getServer().equals(oldServer.getServer()) ) {
			orderChanged = true;
			break;
		    }
		}
	    }
	    
	    // Requiring both lists to be non-empty means adding the first server, or removing all of
	    // them, prints no order section.
	    if ( orderChanged && oldServers.size() > 0 && newServers.size() > 0 ) {
            
		ret.append(action[3] + "\n");
		
		for (int i = 0; i < oldServers.size(); i ++ ) {
		    RadiusInfo oldServer = (RadiusInfo)oldServers.get(i);
		    if ( i > 0 ) {
			ret.append("\n");
		    }
		    ret.append((i+1) + ") " + oldServer.getServer());
		}
		ret.append("\n");
		ret.append("to \n");

		for (int i = 0; i < newServers.size(); i ++ ) {
		    RadiusInfo newServer = (RadiusInfo)newServers.get(i);
		    if ( i > 0 ) {
			ret.append("\n");
		    }
		    ret.append((i+1) + ") " + newServer.getServer());
		}
		
		ret.append("\n");
	    }  	    
	} else {
	    return super.getAttributeLogValue(idx,oldValue,newValue,pastTense);
	}

	// Leading and trailing whitespace is trimmed and one newline is put on each side; an empty log
	// becomes "\n\n".
	String retString = ret.toString();
	retString = retString.trim();
	return "\n"+retString+"\n";
    }    

    /**
     * Non-empty text is wrapped in double quotes; an empty string is appended unquoted, and null
     * is appended as the text "null".
     */
    private String appendQuotesToString(String s) {
	StringBuffer buddy = new StringBuffer();
	if ( s != null && !s.equals("") ) {
		buddy.append("\"");
		buddy.append(s);
		buddy.append("\"");
	} else {
		buddy.append(s);
	}
	return buddy.toString();
    }
}
