/*
 * Assembles a WrapLocalSwitch from one parameter map: a LocalSwitchDataImpl reads the map first,
 * and its WWN forms the SWITCH_ key that tells HttpConfigImpl which sub-map to read. Network,
 * HTTP, security and switch-type objects each read the same map and are attached to the data
 * before it is wrapped.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.impl.SwitchTypeImpl;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.tm.http.DAOBuilder;

import java.util.Map;

public class LocalSwitchBuilderImpl 
	implements DAOBuilder
{

    public LocalSwitchBuilderImpl()
    {
        super();
    }

    public DAO build(Map data)
    {

    	WrapLocalSwitch retVal = new WrapLocalSwitch();
    	
    	
    	LocalSwitchDataImpl impl = new LocalSwitchDataImpl();
    	impl.mapProperties(data);
    	
    	// Must follow impl.mapProperties, because the key depends on the WWN that call loads; the
    	// key is kept in a field and overwritten on each build.
    	fabricSwitchKey = "SWITCH_" + impl.getWWN();

    	NetworkConfigImpl networkConfig = new NetworkConfigImpl();
    	networkConfig.mapProperties(data);
    	
    	impl.setNetworkConfig(networkConfig);
    	
    	HttpConfigImpl httpConfig = new HttpConfigImpl();
    	httpConfig.setBlockId(fabricSwitchKey);
    	httpConfig.mapProperties(data);
    	
    	impl.setHttpConfig(httpConfig);
    	
    	SecurityConfigImpl securityConfig = new SecurityConfigImpl();
    	securityConfig.mapProperties(data);
    	
    	impl.setSecurityConfig(securityConfig);
    	
    	SwitchTypeImpl switchType = new SwitchTypeImpl();
    	switchType.mapProperties(data);
    	
    	impl.setSwitchType(switchType);
    	
    	retVal.setData(impl);
		
    	return retVal;
    }
    
    
	private String fabricSwitchKey;

}
