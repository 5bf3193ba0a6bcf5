/*
 * Holds the port-level attributes of a device and fills them from the deviceport.* keys of a
 * property map. Strings are copied as they are, while domain, port number and port type go through
 * ConvertTypeUtil into shorts. Each short field has a has_ flag that only its setter raises;
 * mapProperties writes the shorts without touching the flags.
 */
package com.obroren.som.fcns.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.fcns.DevicePort;

import java.util.Map;

public class DevicePortImpl implements DevicePort, DAO
{
    protected String _COS;
	protected String _FC4;
	protected short _DomainID;
	/**
	 * Needed because an unset short reads as 0, so the value alone cannot show whether a domain
	 * was supplied through setDomainID.
	 */
	protected boolean has_DomainID;
	protected String _HardAddress;
	protected short _PortNumber;
    protected boolean has_PortNumber;
	protected String _PortID;
	protected String _IPPort;
	protected short _PortType;
	protected boolean has_PortType;
	protected String _FabricWWN;
	protected String _WWN;//PortWWN

	public DevicePortImpl()
    {}

	public String getCOS()
    {
		return _COS;
	}

	public void setCOS(String COS)
    {
		_COS = COS;
	}

	public String getFC4()
    {
		return _FC4;
	}

	public void setFC4(String FC4)
    {
		_FC4 = FC4;
	}

	public short getDomainID()
    {
		return _DomainID;
	}

	public void setDomainID(short DomainID)
    {
		_DomainID = DomainID;
        has_DomainID = true;
	}

	public String getHardAddress()
    {
		return _HardAddress;
	}

	public void setHardAddress(String HardAddress)
    {
		_HardAddress = HardAddress;
	}

	public short getPortNumber()
    {
		return _PortNumber;
	}

	public void setPortNumber(short PortNumber)
    {
		_PortNumber = PortNumber;
        has_PortNumber = true;
	}

	public String getPortID()
    {
		return _PortID;
	}

	public void setPortID(String PortID)
    {
		_PortID = PortID;
	}

	public String getIPPort()
    {
		return _IPPort;
	}

	public void setIPPort(String IPPort)
    {
		_IPPort = IPPort;
	}

	public short getPortType()
    {
		return _PortType;
	}

	public void setPortType(short PortType)
    {
		_PortType = PortType;
        has_PortType = true;
	}

	public String getFabricWWN()
    {
		return _FabricWWN;
	}

	public void setFabricWWN(String FabricWWN)
    {
		_FabricWWN = FabricWWN;
	}

	public String getWWN()
    {
		return _WWN;
	}

	public void setWWN(String WWN)
    {
		_WWN = WWN;
	}

	public void mapProperties(Map properties)
    {
        // A null map returns early and leaves every field unchanged.
        if(properties == null)
            return;

        _COS = (String)properties.get("deviceport.cos");

        _FC4 = (String)properties.get("deviceport.fc4type");

        // The second argument to convertToShort is 1 for the domain but 0 for the port number
        // below; keep the two calls distinct when editing either.
        _DomainID = ConvertTypeUtil.convertToShort((String)properties.get("deviceport.domain"), (short)1);

        _HardAddress = (String)properties.get("deviceport.hardaddr");

        _PortNumber = ConvertTypeUtil.convertToShort((String)properties.get("deviceport.portnum"), (short) 0);

        _PortID = (String)properties.get("deviceport.portid");

        _IPPort = (String)properties.get("deviceport.ipport");

        // Port type goes through its own converter instead of convertToShort, so its text form is
        // mapped rather than parsed as a number.
        _PortType = ConvertTypeUtil.convertPortType((String)properties.get("deviceport.porttype"));

        _FabricWWN = (String)properties.get("deviceport.fxpname");

        _WWN = (String)properties.get("deviceport.portwwn");
	}
}
