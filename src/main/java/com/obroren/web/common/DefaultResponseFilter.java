package com.obroren.web.common;

import com.obroren.da.ResponseFilter;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.IsBusyException;

public class DefaultResponseFilter implements ResponseFilter
{
    public DefaultResponseFilter()
    {
    }
    
    public void handleResponse(Response response) throws Exception
    {   
    	// A negative status means the connection failed; the HA check runs before the exception is
    	// thrown.
    	if (response.getStatus() < 0) {
    		// the switch may be doing an HA failover - check to see if a failover is occurring
    		SwitchHAMonitor.checkSwitchStatus(response);
			throw new Exception("Connection failed");
    	}
    	
    	// first, make sure switch has a license for this session
    	if (!LicenseHandler.getInstance().hasWebLicense(response)) {
        	throw new Exception("Web License is absent on switch");
    	} else if (response.getStatus() != 200) {
    		if (response.getException() instanceof IsBusyException) { 
    			throw new Exception(response.getException().getMessage()); 
    		}
        }
    }
}
