/*
 * Turns a map of per-part property maps into a WrapChassis. Each entry whose key starts with
 * PORT_STATUS_, FAN_, THERMOSENSOR_, PS_ or BLADE_ is mapped into a new part object and appended
 * to the matching list of a fresh ChassisDataImpl, so list order follows the map's key-set
 * iteration order. Other keys and null values are skipped, and a port map may first receive a
 * licensedPort entry that PortImpl.mapProperties then reads.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.WrapChassis;
import com.obroren.som.common.DAO;
import com.obroren.tm.http.DAOBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChassisBuilderImpl implements DAOBuilder {
	private static final String BLADESTATE_ABSENT = "ABSENT";
	private static final String BLADESTATE_SW_BLADE = "SW_BLADE";
	private static final String KEY_SW_LICS = "licensedFeature";
	private static final String KEY_PORT_PROTOCOL = "jPortProtocol";
	/**
	 * Requires a SWITCH_INFORMATION entry whose swType parses as a short and whose licensedFeature
	 * is non-null; otherwise a NullPointerException or NumberFormatException is thrown before any
	 * part is read.
	 */
	public DAO build(Map paramMap) {
		WrapChassis wrapChassis = new WrapChassis();
		ChassisDataImpl data = new ChassisDataImpl();

		// These are the live lists held by data, so adding to them fills the chassis data in
		// place.
		List fans = data.getFanList();
		List temps = data.getTempList();
		List ports = data.getPortList();
		List blades = data.getBladeList();
		List powers = data.getPowerList();

		Map swInfoMap = (Map) paramMap.get("SWITCH_INFORMATION");
		String type = (String) swInfoMap.get("swType");
		short iType = Short.parseShort(type);
		String licensedFeature = (String) swInfoMap.get(KEY_SW_LICS);

		boolean isFC = (iType == 0x53);
		boolean has7AdHocLicensed = licensedFeature.indexOf("7800 Upgrade") != -1;
		Iterator bFeatures = paramMap.keySet().iterator();
		while (bFeatures.hasNext()) {
			String key = (String) bFeatures.next();

			if (key.startsWith("PORT_STATUS_")) {
				Map portMap = (Map) paramMap.get(key);
				if (portMap != null) {
					PortImpl port = new PortImpl();
					String protocol = (String) portMap.get(KEY_PORT_PROTOCOL);
					// Only on switch type 0x53, and only for FC or FCIP ports, is licensedPort
					// written into the caller's map. With the upgrade feature licensed, every such
					// port gets "true". Otherwise PortNum must parse as an int, and only FC ports
					// numbered below 4 get "true": FC port 2 is licensed, while FC port 5 and
					// every FCIP port are not.
					if (isFC && ("FC".equals(protocol) || "FCIP".equals(protocol))) {
						if (has7AdHocLicensed) {
							portMap.put("licensedPort", "true");
						} else {
							int iPortNum = Integer.parseInt((String) portMap.get("PortNum"));
							if ("FC".equals(protocol) && iPortNum < 4) {
								portMap.put("licensedPort", "true");
							} else {
								portMap.put("licensedPort", "false");
							}
						}
					}
					port.mapProperties(portMap);
					ports.add(port);
				}
			} else if (key.startsWith("FAN_")) {
				Map fanMap = (Map) paramMap.get(key);
				if (fanMap != null) {
					FanImpl fan = new FanImpl();
					fan.mapProperties(fanMap);
					fans.add(fan);
				}
			} else if (key.startsWith("THERMOSENSOR_")) {
				Map tempMap = (Map) paramMap.get(key);
				if (tempMap != null) {
					TempImpl temp = new TempImpl();
					temp.mapProperties(tempMap);
					temps.add(temp);
				}
			} else if (key.startsWith("PS_")) {
				Map powMap = (Map) paramMap.get(key);
				if (powMap != null) {
					PowerImpl pow = new PowerImpl();
					pow.mapProperties(powMap);
					powers.add(pow);
				}
			} else if (key.startsWith("BLADE_")) {
				Map bladeMap = (Map) paramMap.get(key);
				if (bladeMap != null) {
					// The blade state picks the subclass: ABSENT in any case gives a plain
					// BladeImpl, SW_BLADE a SwBladeImpl, and any other value a CpBladeImpl; a
					// blade map without blBladeState is skipped.
					String slotNumStr = (String) bladeMap.get("blBladeState");
					if (slotNumStr != null) {
						BladeImpl blade = null;

						if (slotNumStr.equalsIgnoreCase(BLADESTATE_ABSENT)) {
							blade = new BladeImpl();
						} else if (slotNumStr.equalsIgnoreCase(BLADESTATE_SW_BLADE)) {
							blade = new SwBladeImpl();
						} else {
							blade = new CpBladeImpl();
						}

						blade.mapProperties(bladeMap);
						blades.add(blade);
					}
				}
			}
		}

		wrapChassis.setData(data);
		return wrapChassis;
	}
}
