/*
 * Holds standby and active CP firmware versions, filled from the FIRMWARE map nested inside a
 * property map. When that inner map is present, mapProperties makes two new version objects and
 * copies four partition strings into them.
 */
package com.obroren.som.firmware.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.firmware.CPFirmware;
import com.obroren.som.firmware.CPFirmwareVersion;

import java.util.Map;

public class CPFirmwareImpl implements CPFirmware, DAO
{

	protected CPFirmwareVersion _StandByCP;
	protected CPFirmwareVersion _ActiveCP;

	public CPFirmwareImpl()
    {}

	public CPFirmwareVersion getStandByCP()
    {
		return _StandByCP;
	}

	public void setStandByCP(CPFirmwareVersion StandByCP)
    {
		_StandByCP = StandByCP;
	}

	public CPFirmwareVersion getActiveCP()
    {
		return _ActiveCP;
	}

	public void setActiveCP(CPFirmwareVersion ActiveCP)
    {
		_ActiveCP = ActiveCP;
	}

	public void mapProperties(Map properties)
    {
        if(properties == null)
            return;

        Map firMap = (Map)properties.get("FIRMWARE");

        // Without a FIRMWARE entry both fields keep their earlier values, which are null on a new
        // object.
        if(firMap!=null)
        {
            CPFirmwareVersion ver = new CPFirmwareVersionImpl();
            
            _StandByCP = ver;

            // A second instance is required; reusing ver would make standby and active share one
            // object, so each setter below would overwrite the other CP's partitions.
            ver = new CPFirmwareVersionImpl();

            _ActiveCP = ver;

            _ActiveCP.setPrimaryPartition((String)firMap.get("activeCPPrimaryFWVersion"));
            _ActiveCP.setSecondaryPartition((String)firMap.get("activeCPSecondaryFWVersion"));

            _StandByCP.setPrimaryPartition((String)firMap.get("standbyCPPrimaryFWVersion"));
            _StandByCP.setSecondaryPartition((String)firMap.get("standbyCPSecondaryFWVersion"));
  
        }

	}

}
