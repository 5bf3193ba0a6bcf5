/*
 * Holds a domain name and a lazily created DNS server list, both filled only by callers, since
 * mapProperties does nothing.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fabric.EmailConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmailConfigImpl 
	implements EmailConfig,DAO
{

    
    public EmailConfigImpl()
    {
        super();
        
    }

    
    protected List _DNSServerList;
    /**
     * Creates the list on first use, so getDNSServerList never returns null, and callers add
     * servers by changing the returned list itself.
     */
    protected List _getDNSServerList()
    {
    	if( _DNSServerList == null )
    	{
    		_DNSServerList  = new ArrayList();
    	}
    	return _DNSServerList;
    }
    
    
    public List getDNSServerList()
    {
    	return _getDNSServerList();
    }

    public String getDomainName()
    {
        return _DomainName;
    }

    public void setDomainName(String domainName)
    {
        _DomainName = domainName;
    }
    
    public void mapProperties(Map parameters)
    {
    
		
    }
    protected String _DomainName;

    
    
    
}
