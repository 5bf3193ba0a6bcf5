package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.Hashtable;

/**
 * This class caches all the WWN elements created, one factory per zone database
 * 
 */

public class WWNFactory extends ZoningElementFactory implements ZoneConstants
{

    /**
     * disable outside constructor calls
     */
    private WWNFactory()
    {
        
    }
    
    private String zoneDBName;
    
    private static Hashtable wwnFactoryHash = new Hashtable();
  
    public static WWNFactory getInstance(String zoneDBName)
    {
        // Locking the map makes sure only one factory is ever created per database name.
        synchronized (wwnFactoryHash)
        {
			WWNFactory factoryObj = (WWNFactory) wwnFactoryHash.get(zoneDBName);
			if (factoryObj == null)
			{
			    factoryObj = new WWNFactory();
				factoryObj.setZoneDBName(zoneDBName);
	            wwnFactoryHash.put(zoneDBName, factoryObj);
			}
			return factoryObj;
        }
    }
    
    /**
     * Method to get the WWNFactory for the default zone database
     */
    public static WWNFactory getInstance()
    {
		return getInstance("defaultAD" + ";" + "defaultFabric" + ";" + "defaultZoneDB");
    }

	public WWN createWWN(String WWNStr) {
		WWNStr = WWNStr.toLowerCase();
		// The non-session WWN is preferred; if neither exists, a new non-session WWN is created.
		WWN wwn = (WWN) get(WWNStr+Boolean.FALSE);
		if (wwn == null) {
			wwn = (WWN) get(WWNStr+Boolean.TRUE);
		}
		if (wwn == null) {
			wwn = createWWN(WWNStr, Boolean.FALSE.booleanValue());
		}
		return wwn;
	}

	public WWN createWWN(String WWNStr, boolean isSessionWWN)
	{
		WWNStr = WWNStr.toLowerCase();
		// The key is the lowercased WWN with "true" or "false" appended, such as
		// "10:00:00:00:c9:30:0d:1bfalse".
		String key = WWNStr+Boolean.toString(isSessionWWN);
		WWN wwn = (WWN) get(key);
		if (wwn != null)
			return wwn;
		else {
			WWN wwn_temp = new WWN(WWNStr.toLowerCase());
			put(key, wwn_temp);
			return wwn_temp;
		}
	}

	public WWN fromString(String WWNStr)
	{
		WWNStr = WWNStr.toLowerCase();
		// This uses the bare WWN string as the key, which is separate from the entries that
		// createWWN makes.
		WWN wwn = (WWN) get(WWNStr);
		if (wwn != null)
			return wwn;
		else {
			WWN wwn_temp = new WWN(WWNStr.toLowerCase());
			put(WWNStr, wwn_temp);
			return wwn_temp;
		}
	}

	public void remove(String key) {
		String _key = key;
		// For "x{key}", only "key" is removed; a "{" at position 0 is not handled this way, and
		// the whole string is used as the key.
		if (key.indexOf("{") > 0) {
			// use only the part inside the braces as the hash table key
			_key = key.substring(key.indexOf("{")+1, key.indexOf("}"));
		}
		super.remove(_key);
	}
	
	public String getZoneDBName() {
		return zoneDBName;
	}

	/**
	 * @param zoneDBName The zoneDBName to set.
	 */
	public void setZoneDBName(String zoneDBName) {
		this.zoneDBName = zoneDBName;
	}
}
