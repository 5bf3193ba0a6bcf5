package com.obroren.web.zoning.fabric;

/**
 * This is a factory class mainly used to create
 *  {@link Lun} objects.
 * 
 * @see ZoningElementFactory
 * @see Lun
 */
public class LunFactory extends ZoningElementFactory {

    private static LunFactory inst = null;
    
    private LunFactory()
    {
	super();
    }
    
    public static LunFactory getInstance()
    {
	if (inst == null)
	{
	    inst = new LunFactory();
	    return( LunFactory.inst );
	}
	return( inst );
    }

    public Lun createLun(String strLun, String zoneInfo) {		
	Lun z = new Lun(strLun, zoneInfo);
	String strKey = z.toString();
	// Looks up through inst, which assumes getInstance has already been called.
	Object z1 = inst.get(strKey);
	if (z1 != null)
	    return (Lun) z1;
	else
	    inst.put(z.toString(), z);
	return z;
    }

    /**
     * Reuses a cached Lun for identical text; otherwise creates and caches one.
     */
    public Lun fromString( String strLun )
    {
        Lun lun;
	if (( lun = (Lun)inst.get( strLun )) != null )
	{
	    /* Lun object already found, just return the object. */
	    return( lun );
	}

	inst.put( strLun, (lun = Lun.fromString( strLun ))) ;
	
	return( lun );
    }

}
