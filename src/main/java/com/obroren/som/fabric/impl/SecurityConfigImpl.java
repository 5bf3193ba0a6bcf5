/*
 * Holds security settings, namely an auth method string, a long number and two flags, loaded
 * either through setters or by mapProperties from the SECINFO sub-map. Setters for the number and
 * the flags raise matching has_ flags; setAuthMethod has none, and mapProperties writes every
 * field directly without touching any flag.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.fabric.SecurityConfig;

import java.util.Map;

public class SecurityConfigImpl
    implements SecurityConfig , DAO
{

    public SecurityConfigImpl()
    {
        super();
        
    }

    public String getAuthMethod()
    {
        return _AuthMethod;
    }

    public void setAuthMethod(String authMethod)
    {
        _AuthMethod = authMethod;
    }

    public long getRandomNumber()
    {
        return _RandomNumber;
    }

    public void setRandomNumber(long Random)
    {
        _RandomNumber = Random;
        has_RandomNumber=true;
    }

    public boolean isSecurityOn()
    {
        return _SecurityOn;
    }

    public void setSecurityOn(boolean isSecurityOn)
    {
        _SecurityOn = isSecurityOn;
        has_SecurityOn=true;
    }

    public boolean isPrimaryFCS()
    {
        return _PrimaryFCS;
    }

    public void setPrimaryFCS(boolean isPrimaryFCS)
    {
        _PrimaryFCS = isPrimaryFCS;
        has_PrimaryFCS=true;
    }
    
    
    
    
    public void mapProperties(Map parameters)
    {
    
    	Map secInfo = (Map)parameters.get("SECINFO");
    	
    	// With no SECINFO entry nothing changes; when it is present all four fields are
    	// overwritten, and a missing AUTHMETHOD key sets the method to null.
    	if( secInfo != null ){
    		
    		_AuthMethod =(String) secInfo.get("AUTHMETHOD");
    		
    		String str = (String) secInfo.get("RANDOM");
    		// Passes 0 as the second argument here, and false for both flags below.
    		_RandomNumber = ConvertTypeUtil.convertToLong(str, 0);
    		
    		str = (String)secInfo.get("SECURITY");
    		_SecurityOn = ConvertTypeUtil.convertToBoolean(str, false);
    		
    		str = (String)secInfo.get("primaryFCS");
    		_PrimaryFCS = ConvertTypeUtil.convertToBoolean(str, false);
    		
    	}
    	
		
    }
    
    
    
    
    protected String _AuthMethod;
    protected boolean has_RandomNumber;
    protected long _RandomNumber;
    protected boolean has_SecurityOn;
    protected boolean _SecurityOn;
    protected boolean has_PrimaryFCS;
    protected boolean _PrimaryFCS;
}
