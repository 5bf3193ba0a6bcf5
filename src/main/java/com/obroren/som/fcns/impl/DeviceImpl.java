/*
 * Holds one name-server device entry: a system name plus a node record and a port record.
 * mapProperties fills all three from one flat property map, handing node.* and deviceport.* keys
 * to new DeviceNodeImpl and DevicePortImpl objects.
 */
package com.obroren.som.fcns.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;

import java.util.Map;

public class DeviceImpl implements Device, DAO
{
    protected String _SystemName;
	protected DeviceNode _Node;
	protected DevicePort _Port;

	public DeviceImpl()
    {}

	public String getSystemName()
    {
		return _SystemName;
	}

	public void setSystemName(String SystemName)
    {
		_SystemName = SystemName;
	}

	public DeviceNode getNode()
    {
		return _Node;
	}

	public void setNode(DeviceNode Node)
    {
		_Node = Node;
	}

	public DevicePort getPort()
    {
		return _Port;
	}

	public void setPort(DevicePort Port)
    {
		_Port = Port;
	}

	public void mapProperties(Map properties)
    {
        if(properties == null)
            return;

        // Each call builds new node and port objects, so anything set earlier through setNode or
        // setPort is replaced; a null map returns above and keeps them.
        _Node = new DeviceNodeImpl();
        ((DeviceNodeImpl)_Node).mapProperties(properties);

        _Port = new DevicePortImpl();
        ((DevicePortImpl)_Port).mapProperties(properties);

        _SystemName = (String)properties.get("node.wwn");

	}
}
