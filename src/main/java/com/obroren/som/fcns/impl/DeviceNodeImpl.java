/*
 * Holds the node-level attributes of a device and fills them from the node.* keys of a property
 * map. String fields are copied as they are, while the two short fields are converted through
 * ConvertTypeUtil. Each short has a has_ flag, because a short has no null to show that it was
 * never set.
 */
package com.obroren.som.fcns.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.fcns.DeviceNode;

import java.util.Map;

public class DeviceNodeImpl implements DeviceNode, DAO
{
    protected String _Capability;
	protected String _SymbolicName;
	protected short _VirtVsPhysical;
	/**
	 * Raised only by setVirtVsPhysical; mapProperties assigns _VirtVsPhysical directly and does
	 * not change this flag, and the same holds for has_HostVsTarget.
	 */
	protected boolean has_VirtVsPhysical;
	protected short _HostVsTarget;
	protected boolean has_HostVsTarget;
	protected String _FDMIHostName;

	public DeviceNodeImpl()
    {}

	public String getCapability()
    {
		return _Capability;
	}

	public void setCapability(String Capability)
    {
		_Capability = Capability;
	}

	public String getSymbolicName()
    {
		return _SymbolicName;
	}

	public void setSymbolicName(String SymbolicName)
    {
		_SymbolicName = SymbolicName;
	}

	public short getVirtVsPhysical()
    {
		return _VirtVsPhysical;
	}

	public void setVirtVsPhysical(short VirtVsPhysical)
    {
		_VirtVsPhysical = VirtVsPhysical;
        has_VirtVsPhysical = true;
	}

	public short getHostVsTarget()
    {
		return _HostVsTarget;
	}

	public void setHostVsTarget(short HostVsTarget)
    {
		_HostVsTarget = HostVsTarget;
        has_HostVsTarget = true;
	}

	public String getFDMIHostName()
    {
		return _FDMIHostName;
	}

	public void setFDMIHostName(String FDMIHostName)
    {
		_FDMIHostName = FDMIHostName;
	}

	public void mapProperties(Map properties)
    {
        // A null map returns at once and leaves every field as it was.
        if(null == properties)
            return;

        _Capability = (String)properties.get("node.Capability");

        _SymbolicName = (String)properties.get("node.inqname");

        // When the key is absent, Map.get gives null, and that null is what ConvertTypeUtil
        // receives to turn into a short.
        _VirtVsPhysical = ConvertTypeUtil.convertVirtVsPhysical((String)properties.get("node.physicalVsVirtual"));
        _HostVsTarget = ConvertTypeUtil.convertHostVsTarget((String)properties.get("node.hostVsTarget"));

        _FDMIHostName = (String)properties.get("node.fdmihostname");

	}
}
