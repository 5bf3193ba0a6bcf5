/*
 * A zone member whose text form is exactly its name. fromString wraps the given string unchanged,
 * with no WWN and no validation.
 */
package com.obroren.web.zoning.fabric;

/**
 * @see ZoneMember 
 */

public class Lun extends ZoneMember
{
    public Lun( String name, String wwn )
    {
	super( name, wwn );
    }

    public static Lun fromString( String strLun )
    throws IllegalArgumentException
    {
	Lun lun;
		
	lun = new Lun( strLun, null );

	return( lun );
    }

    public String toString()
    {
        return( name );
    }
    
    public String toFormatedString()
    {
        return( toString() );
    }

}
