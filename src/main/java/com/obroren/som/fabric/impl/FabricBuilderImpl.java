/*
 * Turns a map of per-switch maps into a WrapFabric: build scans the keys SWITCH_1, SWITCH_2 and so
 * on, turns each inner map into a SwitchImpl through getSwitch, and appends it to the switch list
 * of a new FabricImpl.DataTypeImpl that becomes the wrapper's data.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.ConvertTypeUtil;
import com.obroren.som.common.DAO;
import com.obroren.som.common.impl.IPMaskInfoImpl;
import com.obroren.som.fabric.Switch;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.tm.http.DAOBuilder;

import java.util.List;
import java.util.Map;

/**
 * 
 * Builder Implementation Class
 *
 */
public class FabricBuilderImpl implements DAOBuilder {

	public DAO build(Map data) {

		WrapFabric wrapper = new WrapFabric();

		FabricImpl.DataTypeImpl dataType = new FabricImpl.DataTypeImpl();
		List<Switch> switchList = dataType.getSwitchList();

		int iCounter = 1;
		boolean keepgoing = true;

		// Stops at the first missing index, so with SWITCH_1, SWITCH_2 and SWITCH_4 present only
		// two switches are read and SWITCH_4 is ignored; a map without SWITCH_1 yields an empty
		// list.
		while (keepgoing) {
			Map sw = (Map) data.get("SWITCH_" + iCounter);

			if (sw == null) {
				keepgoing = false;
			} else {
				switchList.add(getSwitch(sw));
			}

			iCounter++;

		}

		wrapper.setData(dataType);

		return wrapper;

	}

	private Switch getSwitch(Map sw) {

		com.obroren.som.fabric.impl.SwitchImpl retVal = new com.obroren.som.fabric.impl.SwitchImpl();
		
		retVal.setWWN((String)sw.get("worldname"));
		retVal.setElementName((String)sw.get("switchname"));
		retVal.setIPV6Address((String)sw.get("switchetherIPV6"));
		retVal.setDomain(ConvertTypeUtil.convertToShort((String) sw.get("domainid"), (short)0x01));
		
		retVal.setFirmwareVersion((String)sw.get("firmwareVersion"));
		retVal.setSwitchRole(ConvertTypeUtil.convertSwitchRole((String)sw.get("switchRole")));
		
		// The FC pair and the Eth pair each get their own IPMaskInfoImpl, and both are attached,
		// together with the gateway, through one NetworkConfigImpl.
		IPMaskInfoImpl fcIPInfo = new IPMaskInfoImpl();
		fcIPInfo.setIpAddress((String) sw.get("switchfcIP"));
		fcIPInfo.setNetMask((String) sw.get("switchfcMsk"));

		IPMaskInfoImpl ethIPInfo = new IPMaskInfoImpl();
		ethIPInfo.setIpAddress((String) sw.get("switchetherIP"));
		ethIPInfo.setNetMask((String) sw.get("switchetherMsk"));
		
		NetworkConfigImpl networkConfig = new NetworkConfigImpl();
		networkConfig.setGatewayAddress((String) sw.get("switchgwIP"));
		networkConfig.setEthIPMask(ethIPInfo);
		networkConfig.setFcIPMask(fcIPInfo);
		

		retVal.setNetworkConfig(networkConfig);
		

		return retVal;
	}

}
