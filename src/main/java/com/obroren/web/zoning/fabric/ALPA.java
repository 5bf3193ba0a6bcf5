/*
 * Represents a loop-address zone member whose identity is the text "parent[name]". The fromString
 * methods check the text form and then hand off to the per-database ALPAFactory, which caches
 * objects under that same key. isInFabric resolves a comma-separated name through that cache. The
 * variants without a database argument use the default zone database name.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.StringTokenizer;

/**
 * Class composite {@link ZoneMember}
 * 
 * @see ZoneMember 
 */
public class ALPA extends ZoneMember implements ZoneConstants{
	/**
	 * The text before "[" in the parsed form; toString joins it with name in brackets, giving the
	 * key ALPAFactory stores the object under.
	 */
	private String parent;

	public ALPA(String name, String wwn, String parent) {
		super(name,wwn);
		this.parent = parent;
	}

	public String toString() {
		return parent + "[" + name + "]";
	}

	public String toFormatedString() {
		return name;
	}

	public boolean isInFabric() {
		return isInFabric("defaultAD;defaultFabric;defaultZoneDB");
	}
	
	/**
	 * A single-token name returns the inherited flag. With several tokens, each one is rebuilt as
	 * a key and looked up, and the first missing or out-of-fabric entry gives false. For example,
	 * parent "P" with name "1,2" checks "P[1]" and then "P[2]".
	 */
	public boolean isInFabric( String zoneDBName ) {
	    /* Tokenize the quick loop ALPA Name */
	    StringTokenizer st = new StringTokenizer(name, ",");
	    String key = null;

	    // An empty name has zero tokens, skips the loop and returns true.
	    if( st.countTokens() == 1 ){
		    return bIsInFab;
	    }

	    while (st.hasMoreTokens()) {
		    Object obj = null;
		    key = parent + "[" + st.nextToken() + "]";
	       	obj = ALPAFactory.getInstance( zoneDBName ).get( key );	

		    ALPA alpa = (ALPA) obj;
				    
		    if (!(obj != null && alpa.isInFabric())) {
		    	return false;
		    }
	    }

	    return true;
	}

	
	public static ALPA fromString( String strALPA ) 
            				throws IllegalArgumentException
            				{
	    return ( fromString( "defaultAD;defaultFabric;defaultZoneDB", strALPA ) );
	}

	public static ALPA fromString( String zoneDBName, String strALPA) 
	            				throws IllegalArgumentException
	{
		strALPA = strALPA.trim();
		int index1 = strALPA.indexOf("[");

		// The "[" must be present and must not be the first character; otherwise the text is
		// rejected.
		if (index1 != -1 && index1 != 0) {
			// The extra format checks run only when validateName gives a non-zero result; a zero
			// result goes straight to the factory.
			if (ZoningElement.validateName(strALPA
					.substring(0, index1 - 1)) != 0) {
				/* The ZoneMember's a Quick Loop */
				if (strALPA.indexOf(",") != -1) {
					StringTokenizer st = new StringTokenizer(strALPA
							.substring(0, index1), ",");
					try {
						// For the comma form, the first two comma-separated tokens before "[" must
						// both parse as decimal integers.
						Integer.parseInt(st.nextToken());
						Integer.parseInt(st.nextToken());
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException(
								"Domain or port not in number format.");
					}
				} else if (strALPA.indexOf(":") != -1) {
					/* The first character cannot be ":" nor the last one */
					/* 
					 *    Tokenize the wwn string         
					 */
					StringTokenizer st = new StringTokenizer(strALPA
							.substring(0, index1), ":");
					/* 
					 *    Inspect each token as a hexadecimal number         
					 */
					if (st.countTokens() == 8
							&& (!strALPA.startsWith(":") && !strALPA
									.endsWith(":"))) {
						// For the colon form, each of the eight groups must parse as a hexadecimal
						// integer.
						while (st.hasMoreTokens()) {
							String nextToken = st.nextToken();
							try {
								int nextToken2 = Integer.parseInt(nextToken,
										16);
							} catch (NumberFormatException e1) {
								throw new IllegalArgumentException(
										"Wrong WWN format.");
							}
						}
					} else
						throw new IllegalArgumentException(
								"Wrong WWN format.");

				} else {
					throw new IllegalArgumentException(
							"Wrong Quick Loop name.");
				}
			}
		} else {
			throw new IllegalArgumentException(" [ missed in ALPA string");
		}
		
		/* Factory ALPA from string */
		return ALPAFactory.fromString( zoneDBName, strALPA );
	}
}
