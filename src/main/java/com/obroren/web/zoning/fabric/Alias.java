package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class composite {@link ZoningElement}
 * 
 * @see ZoningElement 
 */
public class Alias extends ZoneMember implements ZoneConstants {
	
    private static Logger logger = WTLoggerFactory.getLogger(Alias.class);
	private FAHost faHost = null;

	private boolean isSwitchAlias = false;
	
	private String displayName = "";

	/**
	 * Type marker written first by formatZoneComponent; cloneAlias strips this one character.
	 */
	private static final char ALIAS = 0x0003;

	/**
	 * A new alias counts as in the fabric without checking its members.
	 */
	public Alias(String name) {
		super(name, null);
		this.bIsInFab = true;
	}

	/**
	 * @return Returns the isSwitchAlias.
	 */
	public boolean isSwitchAlias() {
		return isSwitchAlias;
	}

	/**
	 * @param isSwitchAlias The isSwitchAlias to set.
	 */
	public void setSwitchAlias(boolean isSwitchAlias) {
		this.isSwitchAlias = isSwitchAlias;
	}

	/**
	 * @return Returns the alias name.
	 */
	public String getName() {
		return (name);
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return getName();
	}

	/**
	 * Creates an <code>Alias</code> from the specified <code>String</code>. 
	 * The <code>String</code> is expected to be have the following syntax:
	 * 	alias_name <member>[;<member>]*
	 * 
	 * <code>member</code> uses the following syntax:
	 * 		<code>WWN</code> : The name of the <code>Alias</code>'s
	 * 		 single member is a <code>WWN</code>.
	 *  	<code>Domain_ID, Port_Number </code>: The name of the <
	 *  	code>Alias</code>'s single member is a <code>Zone Port</code>.
	 *  	<code>0, port_index_dec[AL_PA_hex]</code> : The name of the
	 *  	<code>Alias</code>'s single member is a <code>ZoneALPA</code>.
	 *  	<code>0, <domain_index_int>, port_index_dec[AL_PA_hex]</code>:
	 *  	The name of the <code>Alias</code>'s single member 
	 *  	is a <code>ZoneALPA</code>.
	 *  	<code>Name of an alias object that is in one&nbsp;of the 
	 *      following forms:</code>
	 * 		<ul>
	 * 			<li><code>A (Lun)</code></li>
	 * 			<li><code>H {Members}</code></li>
	 * 		</ul>
	 * 
	 * @param strAlias The <code>String</code> representing the 
	 * <code>Alias</code> definition formatted as described above, 
	 * and ending in a single space character (' ').
	 *  
	 * @return The <code>Alias</code> object created from the 
	 * formatted <code>String</code>.
	 * @throws IllegalArgumentException
	 * 
	 */
	public static Alias fromString( String fabName, String strAlias) 
								throws IllegalArgumentException
	{
		return ( (AliasFactory.getInstance( fabName )).fromString( strAlias ) );
	}
	
	/**
	 * A second host is not added; the call only logs an error and keeps the first.
	 */
	public void addFAHost(FAHost newFAHost) {
		if (faHost == null) {
			addMemberAt(newFAHost, 0);
			faHost = newFAHost;
		} else
			logger.error("Error in Alias/addFAHost()", new Object[0]);
	}

	public boolean hasFAHost() {
		if (faHost == null)
			return false;
		else
			return true;
	}

	public void removeFAHost(FAHost oldFAHost) {
		if (oldFAHost == faHost) {
			removeMember(oldFAHost);
			faHost = null;
		}
	}

	public void removeFAHost() {
		if (faHost != null) {
			removeMember(faHost);
			faHost = null;
		}
	}

	public FAHost getFAHost() {
		return faHost;
	}

	/**
	 * @return This class implements <a href="Formatable.html">
	 * com.obroren.web.zoning.fabric.Formatable</a>.
	 */
	public String toFormatedString() {
		Iterator iter = childrenList.iterator();
		return (ParseHelper.formatZoneComponent(name, iter, ALIAS));
	}

	public String toTypeName() {
		return "Alias " + name;
	}

	public void addToParent(ZoningElement zoneSet) {
		super.addToParent(zoneSet);
	}

	/**
	 * Rebuilds the alias from its formatted text in the target database's factory, so members
	 * resolve to that database's cached objects.
	 */
	public Alias cloneAlias( String fabName ) {
		Alias newAlias;
		
		String strAlias = toFormatedString();
		/* Skip the alias domain/type (ALIAS - 0x0003) */
		strAlias = strAlias.substring( 1 );

		newAlias = 
			( AliasFactory.getInstance( fabName )).fromString( strAlias );
		
		return( newAlias );
	}
	
	/**
	 * Members with the same toString collapse to one entry, the last one winning.
	 */
	public Map getMemberMap() {
		Map memberMap = new HashMap();
		Object member = null;
		for (Iterator memberIter = getMemberList(); 
						memberIter.hasNext(); ) {
			member = memberIter.next();
			memberMap.put( member.toString(), member);
		}
		return memberMap;
	}
}
