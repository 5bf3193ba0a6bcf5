package com.obroren.web.zoning.fabric;

/**
 * @see ZoningElementFactory
 */

public abstract class MultipleZoneDBElementFactory extends ZoningElementFactory 
{
    private String zoneDBName;
    
    public MultipleZoneDBElementFactory() {
	super();
    }

    /**
     * @return Returns the zoneDBName.
     */
    public String getZoneDBName() {
    	return zoneDBName;
    }
    
    /**
     * @param zoneDBName The zoneDBName to set.
     */
    public void setZoneDBName(String zoneDBName) {
    	this.zoneDBName = zoneDBName;
    }
    
    /**
     * This could not be done as abstract. So, this method will throw an
     * exception if was not overrided by the concrete derived class.
     * 
     * @param zoneDBName
     * @throws Exception
     */
    public static void removeZoneDBFromCache( String zoneDBName ) throws Exception {
	throw new UnsupportedOperationException("Should be overridden in derived classes");
    }
}
