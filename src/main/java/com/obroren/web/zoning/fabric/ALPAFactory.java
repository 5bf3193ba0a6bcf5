/*
 * Keeps one factory per zone database name in a static table, creating each one lazily under a
 * lock. Each factory caches ALPA objects keyed by their "parent[name]" text. createALPA and
 * fromString both return the cached object when there is one, so callers share instances.
 * removeZoneDBFromCache drops a database's factory, so the next getInstance for that name starts
 * with an empty cache.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.Hashtable;

/**
 * 
 * @see ZoningElementFactory
 * @see ALPA
 */
public class ALPAFactory 
			extends MultipleZoneDBElementFactory 
					implements ZoneConstants
{
    /* Factory instances, one per zone database */
    private static Hashtable alpaFactoryHash = new Hashtable();

    private ALPAFactory() {
	super();
    }

    public static void removeZoneDBFromCache( String zoneDBName ) {
	alpaFactoryHash.remove( zoneDBName );
    }    

    public static ALPAFactory getInstance() {
	return( getInstance( "defaultAD;defaultFabric;defaultZoneDB" ) );
    }
    
    public static ALPAFactory getInstance( String zoneDBName ) {
	ALPAFactory alpaFactory;
	
	// Locking the table ensures that two threads asking for the same name end up with a single
	// factory.
	synchronized( alpaFactoryHash ) {
	    if( (( alpaFactory = (ALPAFactory)alpaFactoryHash.get( zoneDBName )) == null )) {
		/* Create a new instances of factory */
		alpaFactory = new ALPAFactory();
		alpaFactory.setZoneDBName( zoneDBName );
		/* Cache it under the zone database name. */
		alpaFactoryHash.put( zoneDBName, alpaFactory);
	    }
	}

	return alpaFactory;
    }
    
    /* public node */
    public ALPA createALPA(String name, String wwn, String parent) {
	ALPA z = new ALPA(name, wwn, parent);
	// The key is the "parent[name]" form. If an entry already exists it is returned and the new
	// object is discarded.
	String z_wwn = z.toString();
	Object z1 = get(z_wwn);
	if (z1 != null)
	    return (ALPA) z1;
	else
	    put(z.toString(), z);
	return z;
    }

    public static ALPA fromString( String zoneDBName, String strALPA ) {
    	    ALPA alpa ;
	    ALPAFactory alpaFactory = ALPAFactory.getInstance( zoneDBName );
	    if( (alpa  = ( ALPA )alpaFactory.get( strALPA )) != null ) {
		/* ALPA already found, just return the object. */
		return( alpa );
	    }
	    
	    // This assumes "[" is present and the last character closes the bracket. For example,
	    // "P[ef]" gives parent "P" and name "ef".
	    int alpaStartIndex  = strALPA.indexOf("[");
	    int alpaLength = strALPA.length();
	    
	    String parent = strALPA.substring( 0, alpaStartIndex );
	    String name = strALPA.substring( alpaStartIndex + 1, alpaLength - 1 );

	    /* Create and initialize the new object */
	    alpa = new ALPA( name, null, parent );

	    alpaFactory.put( strALPA, alpa );
        return alpa;
    }

}
