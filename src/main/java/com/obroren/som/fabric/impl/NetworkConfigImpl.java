/*
 * Holds a switch's FC and Eth address-mask pairs and its gateway; FabricBuilderImpl fills it
 * through setters, while mapProperties reads the same values from the SWITCH_INFORMATION sub-map.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.common.IPMaskInfo;
import com.obroren.som.common.impl.IPMaskInfoImpl;
import com.obroren.som.fabric.NetworkConfig;

import java.util.Map;

public class NetworkConfigImpl 
	implements NetworkConfig , DAO
{

    public NetworkConfigImpl()
    {
        super();
        
    }

    public IPMaskInfo getFcIPMask()
    {
        return _FcIPMask;
    }

    public void setFcIPMask(IPMaskInfo fcIPMask)
    {
        _FcIPMask = fcIPMask;
    }

    public IPMaskInfo getEthIPMask()
    {
        return _EthIPMask;
    }

    public void setEthIPMask(IPMaskInfo ethIPMask)
    {
        _EthIPMask = ethIPMask;
    }

    public String getGatewayAddress()
    {
        return _GatewayAddress;
    }

    public void setGatewayAddress(String gatewayAddress)
    {
        _GatewayAddress = gatewayAddress;
    }
    
    public void mapProperties(Map parameters)
    {
    
    	Map switchInformation = (Map)parameters.get("SWITCH_INFORMATION");
    	
    	// A missing sub-map returns early and keeps every current value, including ones set
    	// earlier through setters.
    	if( switchInformation == null ){
    		return;
    	}
    	
    	
        // Each call builds new IPMaskInfoImpl objects, so masks passed to the setters are replaced
        // rather than updated, and a missing swEtherGwIP key below sets the gateway to null.
        _FcIPMask = new IPMaskInfoImpl();
        _FcIPMask.setIpAddress((String)switchInformation.get("swFCIP"));
        _FcIPMask.setNetMask((String)switchInformation.get("swFCMsk"));

        _EthIPMask = new IPMaskInfoImpl();
        _EthIPMask.setIpAddress((String)switchInformation.get("swEtherIP"));
        _EthIPMask.setNetMask((String)switchInformation.get("swEtherMsk"));

        _GatewayAddress = (String)switchInformation.get("swEtherGwIP");
    	
    	
		
    }
    
    protected IPMaskInfo _FcIPMask;
    protected IPMaskInfo _EthIPMask;
    protected String _GatewayAddress;
}
