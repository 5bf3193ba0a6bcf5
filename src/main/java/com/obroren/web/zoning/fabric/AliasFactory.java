/*
 * Keeps one alias factory per zone database. fromString parses "name member;member..." into an
 * Alias, classifying each member by the marker it contains. It then registers a new alias under
 * its name, or refills the alias already cached there, so existing references stay valid. Members
 * and alias are linked in both directions.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.SwitchFactory;
import com.obroren.web.zoning.ZoneConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This is a factory class mainly used to create
 *  {@link com.obroren.web.zoning.fabric.Alias} objects.
 * 
 * @see ZoningElementFactory
 * 
 * @see com.obroren.web.zoning.fabric.Alias
 */
public class AliasFactory 
			extends MultipleZoneDBElementFactory 
				implements ZoneConstants
{
    /* Factory instances, one per zone database */
    private static Hashtable aliasFactoryHash = new Hashtable();

    private AliasFactory() {
	super();
    }
    
    public static void removeZoneDBFromCache( String zoneDBName ) {
	aliasFactoryHash.remove( zoneDBName );
    }

    public static AliasFactory getInstance( String zoneDBName ) {
	AliasFactory aliasFactory;
	
	synchronized( aliasFactoryHash ) {
	    if( (( aliasFactory = (AliasFactory)aliasFactoryHash.get( zoneDBName )) == null ) ) {
		/* Create a new instances of factory */
		aliasFactory = new AliasFactory();
		aliasFactory.setZoneDBName( zoneDBName );
		/* Cache it under the zone database name. */
		aliasFactoryHash.put( zoneDBName, aliasFactory);
	    }
	}

	return aliasFactory;
    }

    public Alias fromString(String strAlias) {
        Alias newAlias = null;
        Alias alias = null;
	String name = null;
	 String remString = null;
	 ArrayList aliasMember = new ArrayList();
	 ZoneMember zMember = null;
	// The first space splits the name from the member list; with no space, the alias has no
	// members.
	int index = strAlias.indexOf(" ");
	
	if (index == -1) {
		name = strAlias;
	    newAlias = new Alias(strAlias);
	} else {
	    name = strAlias.substring(0, index);
	    newAlias = new Alias(name);
	    remString = strAlias.substring(index).trim();
	} 

	if (remString != null) {
	    StringTokenizer st = new StringTokenizer( remString, ";" );
	    while(st.hasMoreTokens()) {
		String tok = st.nextToken();
		// The order of checks decides the type: "(" gives a Lun, "[" an ALPA, "{" a fabric-assist
		// host, "," a port and ":" a WWN. A token with none of these is dropped. For example,
		// "H{1,2}" reaches the host branch before the comma test.
		if (tok.indexOf("(") != -1)
		    aliasMember.add(Lun.fromString(tok));
		else if (tok.indexOf("[") != -1)
		    aliasMember.add(ALPA.fromString(getZoneDBName(), tok));
		else if (tok.indexOf("{") != -1) {
		    aliasMember.add( FAHost.fromString(tok) );
		} else if (tok.indexOf(",") != -1)
		    aliasMember.add(ZonePort.fromString( getZoneDBName(), tok+", "));
		else if (tok.indexOf(":") != -1) {
		    //VERIFY ALIAS MEMBERS FOR PRESENCE OF INVALID ZERO WWNs
		    if(!WWN.isFormatStrictlyValid(tok.trim())) {
		        Fabric fabricInstance = Fabric.getInstance();
		        if (fabricInstance != null) {
		            String message = "Alias " + name + " has invalid member: " + tok;
		            fabricInstance.addzeroWWNEntries(message);
		        }
		    }
		    zMember = WWNFactory.getInstance( getZoneDBName() ).createWWN( tok );
		    aliasMember.add( zMember );
		}
	    }
	    /* -> Now it may be check if the alias is a switch alias. */
	    if (aliasMember.size() == 1) {
		ZoningElement logicalMember = (ZoningElement)aliasMember.get(0);
		if (SwitchFactory.getInstance().get(logicalMember.toString()) != null)
		    newAlias.setSwitchAlias(true);
	    }
	}

	// When the name is new, the fresh alias is stored first and then populated.
	if ((alias = (Alias) get(name)) == null) {
	    put(name, newAlias);
	    /* 
	     *		->  Populate the new object.
	     */
	    populateMember( newAlias, aliasMember );
	    aliasMember.clear();
	    aliasMember = null;

	    return newAlias;
	}
	
	// When the name is already cached, its members, logical parents and host are cleared before
	// refilling, so no stale links survive. The newly built alias is discarded.
	alias.removeAll();
	alias.removeLogicalParents();
	alias.removeFAHost();
	
	/* -> Now, populate the previous created alias. */
	populateMember( alias, aliasMember );
	
	aliasMember.clear();
	aliasMember = null;

	return alias;
    }

    /**
     * Host members go through addFAHost and all others through addMember. Every member gets the
     * alias as its logical parent.
     */
    private void populateMember(Alias alias, ArrayList aliasMember) {
	for (int i = 0; i < aliasMember.size(); i++) {
	    ZoningElement alieMember = (ZoningElement) aliasMember.get(i);
	    if (alieMember instanceof FAHost)
		alias.addFAHost((FAHost) alieMember);
	    else
		alias.addMember(alieMember);
	    alieMember.addLogicalParent(alias);
	}
    }
}
