package com.obroren.som.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.som.Workspace;
import com.obroren.som.common.DAPair;
import com.obroren.som.common.impl.DAPairImpl;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.impl.AliasImpl;
import com.obroren.som.zoning.impl.ConfigImpl;
import com.obroren.som.zoning.impl.FAHostImpl;
import com.obroren.som.zoning.impl.FabricAssistImpl;
import com.obroren.som.zoning.impl.QuickLoopImpl;
import com.obroren.som.zoning.impl.ZoneImpl;
import com.obroren.som.zoning.impl.ZoneServerImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class WrapZoneServer extends ZoneServerImpl {
	private static Logger logger = WTLoggerFactory
			.getLogger(WrapZoneServer.class);

	Hashtable deviceAliasMap = new Hashtable();
	Hashtable aliasDeviceMap = new Hashtable();

	public static final char CFG = '\u0001';
	public static final char ZONE = '\u0002';
	public static final char ALIAS = '\u0003';
	public static final char QLP = '\u0004';
	public static final char CFG_END = '\u0005';
	public static final char IPO = '\u0006';
	public static final char ENABLE = '\u0007';

	public WrapZoneServer() {
		super();
	}

	public Config findEnabledConfig() {

		List configs = getData().getConfigList();
		if (!configs.isEmpty()) {
			ListIterator iter = configs.listIterator();
			while (iter.hasNext()) {
				Config config = (Config) iter.next();
				if (config.isEnabled()) {
					return config;
				}
			}
		}

		return null;
	}

	public Alias findAlias(String name) {
		List aliases = getData().getAliasList();
		if (!aliases.isEmpty()) {
			ListIterator iter = aliases.listIterator();
			while (iter.hasNext()) {
				Alias alias = (Alias) iter.next();
				if (alias.getName().equals(name)) {
					return alias;
				}
			}
		}

		return null;
	}

	public Zone findZone(String name) {
		List zones = getData().getZoneList();
		if (!zones.isEmpty()) {
			ListIterator iter = zones.listIterator();
			while (iter.hasNext()) {
				Zone zone = (Zone) iter.next();
				if (zone.getName().equals(name)) {
					return zone;
				}
			}
		}
		return null;
	}

	public Config findConfig(String name) {
		List configs = getData().getConfigList();
		if (!configs.isEmpty()) {
			ListIterator iter = configs.listIterator();
			while (iter.hasNext()) {
				Config config = (Config) iter.next();
				if (config.getName().equals(name)) {
					return config;
				}
			}
		}
		return null;
	}

	public QuickLoop findQL(String name) {
		List quickloops = getData().getQuickLoopList();
		if (!quickloops.isEmpty()) {
			ListIterator iter = quickloops.listIterator();
			while (iter.hasNext()) {
				QuickLoop quickloop = (QuickLoop) iter.next();
				if (quickloop.getName().equals(name)) {
					return quickloop;
				}
			}
		}
		return null;

	}

	public FabricAssist findFA(String name) {
		List facs = getData().getFabricAssistList();
		if (!facs.isEmpty()) {
			ListIterator iter = facs.listIterator();
			while (iter.hasNext()) {
				FabricAssist fac = (FabricAssist) iter.next();
				if (fac.getName().equals(name)) {
					return fac;
				}
			}
		}
		return null;
	}

	public void removeAlias(String name) {
		List aliases = getData().getAliasList();
		if (!aliases.isEmpty()) {
			ListIterator iter = aliases.listIterator();
			while (iter.hasNext()) {
				Alias alias = (Alias) iter.next();
				if (alias.getName().equals(name)) {
					iter.remove();
					if (aliasDeviceMap.containsKey(alias)) {
						String wwn = (String) aliasDeviceMap.get(alias);
						aliasDeviceMap.remove(alias);
						try {
							deviceAliasMap.remove(wwn);
						} catch (Exception ex) {

						}
					}
				}
			}
		}
	}

	public void removeZone(String name) {
		List zones = getData().getZoneList();
		List configs = getData().getConfigList();
		Zone rmzone = null;

		if (!zones.isEmpty()) {
			ListIterator iter = zones.listIterator();
			while (iter.hasNext()) {
				Zone zone = (Zone) iter.next();
				if (zone.getName().equals(name)) {
					iter.remove();
					rmzone = zone;
				}
			}
		}
		if (!configs.isEmpty()) {
			ListIterator citer = configs.listIterator();
			while (citer.hasNext()) {
				Config c = (Config) citer.next();
				List mbrs = c.getMemberList();
				ListIterator miter = mbrs.listIterator();
				while (miter.hasNext()) {
					Object o = miter.next();
					Object mname = (o instanceof Config.MemberList) ? ((Config.MemberList) o)
							.getValue() : o;
					if (rmzone != null && rmzone.getName().equals(mname)) {
						miter.remove();
					}
				}
			}
		}
	}

	public void removeConfig(String name) {
		List configs = getData().getConfigList();
		if (!configs.isEmpty()) {
			ListIterator iter = configs.listIterator();
			while (iter.hasNext()) {
				Config config = (Config) iter.next();
				if (config.getName().equals(name)) {
					iter.remove();
				}
			}
		}
	}

	public void removeQL(String name) {
		List quickloops = getData().getQuickLoopList();
		if (!quickloops.isEmpty()) {
			ListIterator iter = quickloops.listIterator();
			while (iter.hasNext()) {
				QuickLoop quickloop = (QuickLoop) iter.next();
				if (quickloop.getName().equals(name)) {
					iter.remove();
				}
			}
		}
	}

	public void removeFA(String name) {
		List facs = getData().getFabricAssistList();
		if (!facs.isEmpty()) {
			ListIterator iter = facs.listIterator();
			while (iter.hasNext()) {
				FabricAssist fac = (FabricAssist) iter.next();
				if (fac.getName().equals(name)) {
					iter.remove();
				}
			}
		}
	}

	public Alias findAliasForDevice(Device device) {

		String wwn = device.getPort().getWWN();
		String systemName = device.getSystemName();

		List aliases = getData().getAliasList();
		if (!aliases.isEmpty()) {
			ListIterator iter = aliases.listIterator();
			while (iter.hasNext()) {

				boolean match = false;

				Alias alias = (Alias) iter.next();

				List l = alias.getDAList();
				if (l != null && l.size() > 0) {
					continue;
				}

				l = alias.getWWNList();
				if (l == null || l.size() != 1) {
					continue;
				} else {
					String member = (String) l.get(0);
					if (member.equals(wwn) || member.equals(systemName)) {
						match = true;
					}
				}

				if (match) {
					return alias;
				}
			}
		}

		return null;

	}

	public Alias createAlias(String name, String[] wwns, String[] das)
			throws Exception {
		Alias alias = new AliasImpl();
		alias.setName(name);
		if (wwns != null) {
			for (int i = 0; i < wwns.length; i++) {
				alias.getWWNList().add(wwns[i]);
			}
		}
		if (das != null) {
			for (int i = 0; i < das.length; i++) {
				alias.getDAList().add(das[i]);
			}
		}
		try {
			if (wwns != null && wwns.length == 1
					&& (das == null || das.length == 0)) {
				Device device = ((WrapFCNS) (Workspace.getInstance()
						.getObject(3)))
						.findDeviceForWWN(wwns[0]);
				if (device != null) {
					deviceAliasMap.put(device.getPort().getWWN(), alias);
					aliasDeviceMap.put(alias, device.getPort().getWWN());
				}
			}
		} catch (Exception e) {
			logger.error("Error Occurred:",e, new Object[0]);
		}

		getData().getAliasList().add(alias);

		return alias;
	}

	public void createZone(String name, String[] aliases, String[] wwns,
			String[] das, String[] alpas) throws Exception {
		Zone zone = new ZoneImpl();
		zone.setName(name);
		if (wwns != null) {
			for (int i = 0; i < wwns.length; i++) {
				zone.getWWNList().add(wwns[i]);
			}
		}
		if (das != null) {
			for (int i = 0; i < das.length; i++) {
				zone.getDAList().add(das[i]);
			}
		}
		if (aliases != null) {
			for (int i = 0; i < aliases.length; i++) {
				zone.getAliasList().add(aliases[i]);
			}
		}
		if (alpas != null) {
			for (int i = 0; i < alpas.length; i++) {
				zone.getALPAList().add(alpas[i]);
			}
		}

		getData().getZoneList().add(zone);
	}

	public void createConfig(String name, String[] zones) throws Exception {
		Config config = new ConfigImpl();
		config.setName(name);
		for (int i = 0; i < zones.length; i++) {
			config.getMemberList().add(new ConfigImpl.MemberListImpl(zones[i]));
		}
		getData().getConfigList().add(config);
	}

	public void createQL(String name, String[] wwns) throws Exception {
		QuickLoop quickloop = new QuickLoopImpl();
		quickloop.setName(name);
		if (wwns != null) {
			for (int i = 0; i < wwns.length; i++) {
				quickloop.getWWN().add(new QuickLoopImpl.WWNImpl(wwns[i]));
			}
		}
		getData().getQuickLoopList().add(quickloop);
	}

	public DAPair makeDAPair(short dom, short pa) throws Exception {
		DAPair dapair = new DAPairImpl();
		dapair.setDomain(dom);
		dapair.setPortArea(pa);
		return dapair;
	}

	public FAHost makeFAHostWWN(String wwn) throws Exception {
		FAHost fahost = new FAHostImpl();
		fahost.setWWN(wwn);
		return fahost;
	}

	public FAHost makeFAHost(DAPair da) throws Exception {
		FAHost fahost = new FAHostImpl();
		fahost.setDA(da);
		return fahost;
	}

	public FAHost makeFAHostALPA(String alpa) throws Exception {
		FAHost fahost = new FAHostImpl();
		fahost.setWWN(alpa); // the ALPA name is stored in the WWN field
		return fahost;
	}

	public void createFA(String name, String[] aliases, String[] wwns,
			String[] das, String[] alpas, FAHost fahost) throws Exception {

		FabricAssist fabricAssist = new FabricAssistImpl();
		fabricAssist.setName(name);
		if (wwns != null) {
			for (int i = 0; i < wwns.length; i++) {
				fabricAssist.getWWNList().add(wwns[i]);
			}
		}
		if (das != null) {
			for (int i = 0; i < das.length; i++) {
				fabricAssist.getDAList().add(das[i]);
			}
		}
		if (aliases != null) {
			for (int i = 0; i < aliases.length; i++) {
				fabricAssist.getAliasList().add(aliases[i]);
			}
		}
		if (alpas != null) {
			for (int i = 0; i < alpas.length; i++) {
				fabricAssist.getALPAList().add(alpas[i]);
			}
		}
		if (fahost != null) {
			fabricAssist.setFAHost(fahost);
		}

		getData().getFabricAssistList().add(fabricAssist);
	}

	public WrapZoneResponse getZoneTxnResponse(long txnId) throws Exception {
		// Do a non cached lookup to get the latest txnresponse
		return (WrapZoneResponse) Workspace.getInstance().getObjectBypassCache(
				9, "txnId=" + txnId);
	}

	public HashMap findOfflineWWNAliasMap() {
		HashMap offlineAlias = new HashMap();
		List aliases = getData().getAliasList();

		Iterator iter = aliases.iterator();
		while (iter.hasNext()) {
			Alias aliasEntry = (Alias) iter.next();
			List l = aliasEntry.getWWNList();
			if (l == null || l.size() != 1) {
				continue;
			}
			Iterator it = l.iterator();
			String wwn = (String) it.next();
			try {
				if (((WrapFCNS) Workspace.getInstance().getObject(
						3)).findDeviceForWWN(wwn) == null) {
					offlineAlias.put(wwn, aliasEntry);
				}
			} catch (Exception e) {
				logger.error("Error Occurred:",e, new Object[0]);
			}
		}
		return offlineAlias;
	}

	public ArrayList findOfflineWWNs() {
		ArrayList offlineDevices = new ArrayList();
		ZoneServer.DataType zoneData = getData();
		try {
			WrapFCNS fcns = (WrapFCNS) Workspace.getInstance().getObject(
					3);
			for (Iterator iter = zoneData.getZoneList().iterator(); iter
					.hasNext();) {
				Zone zoneEntry = (Zone) iter.next();
				for (Iterator it = zoneEntry.getWWNList().iterator(); it
						.hasNext();) {
					String wwn = (String) it.next();
					if (fcns.findDeviceForWWN(wwn) == null) {
						offlineDevices.add(wwn);
					}
				}
			}
			for (Iterator iter = zoneData.getAliasList().iterator(); iter
					.hasNext();) {
				Alias aliasEntry = (Alias) iter.next();
				for (Iterator it = aliasEntry.getWWNList().iterator(); it
						.hasNext();) {
					String wwn = (String) it.next();
					if (fcns.findDeviceForWWN(wwn) == null
							&& !offlineDevices.contains(wwn)) {
						offlineDevices.add(wwn);
					}
				}
			}
			for (Iterator iter = zoneData.getFabricAssistList().iterator(); iter
					.hasNext();) {
				FabricAssist fabricAssistEntry = (FabricAssist) iter.next();
				for (Iterator it = fabricAssistEntry.getWWNList().iterator(); it
						.hasNext();) {
					String wwn = (String) it.next();
					if (fcns.findDeviceForWWN(wwn) == null
							&& !offlineDevices.contains(wwn)) {
						offlineDevices.add(wwn);
					}
				}
				FAHost fahost = fabricAssistEntry.getFAHost();
				if (fahost != null && fahost.getWWN() != null) {
					String wwn = fahost.getWWN();
					if (fcns.findDeviceForWWN(wwn) == null
							&& !offlineDevices.contains(wwn)) {
						offlineDevices.add(wwn);
					}
				}
			}
		} catch (Exception e) {
			return offlineDevices;
		}

		return offlineDevices;
	}

	private StringBuffer formatZoneData() {

		StringBuffer zoneAttrs = new StringBuffer();

		ZoneServer.DataType data = getData();
		ArrayList list;
		for (Iterator iter = data.getConfigList().iterator(); iter.hasNext();) {
			Config config = (Config) iter.next();
			String mnemonic = config.getName();
			list = new ArrayList();

			for (Iterator it = config.getMemberList().iterator(); it.hasNext();) {
				Config.MemberList mem = (Config.MemberList) it.next();
				list.add(mem.getValue());
			}

			zoneAttrs.append(formatZoneComponent(mnemonic, list.iterator(),
					CFG));
		}

		for (Iterator iter = data.getZoneList().iterator(); iter.hasNext();) {
			Zone zone = (Zone) iter.next();
			String name = zone.getName();
			list = new ArrayList();

			for (Iterator it = zone.getAliasList().iterator(); it.hasNext();) {
				String alias = (String) it.next();
				list.add(alias);
			}

			for (Iterator it = zone.getWWNList().iterator(); it.hasNext();) {
				String m = (String) it.next();
				list.add(m);
			}

			for (Iterator it = zone.getALPAList().iterator(); it.hasNext();) {
				ALPA alpa = (ALPA) it.next();
				list.add(alpa.getName() + "[" + alpa.getParent() + "]");
			}

			for (Iterator it = zone.getDAList().iterator(); it.hasNext();) {
				DAPair dp = (DAPair) it.next();
				list.add(new String(dp.getDomain() + "," + dp.getPortArea()));
			}
			zoneAttrs.append(formatZoneComponent(name, list.iterator(), ZONE));
		}

		for (Iterator iter = data.getAliasList().iterator(); iter.hasNext();) {
			Alias alias = (Alias) iter.next();
			String name = alias.getName();
			list = new ArrayList();

			for (Iterator it = alias.getWWNList().iterator(); it.hasNext();) {
				String aliasObj = (String) it.next();
				list.add(aliasObj);
			}
			for (Iterator it = alias.getDAList().iterator(); it.hasNext();) {
				DAPair dp = (DAPair) it.next();
				list.add(new String(dp.getDomain() + "," + dp.getPortArea()));
			}

			zoneAttrs.append(formatZoneComponent(name, list.iterator(), ALIAS));
		}

		for (Iterator iter = data.getQuickLoopList().iterator(); iter
				.hasNext();) {
			QuickLoop ql = (QuickLoop) iter.next();
			String name = ql.getName();
			list = new ArrayList();

			for (Iterator it = ql.getWWN().iterator(); it.hasNext();) {
				QuickLoop.WWN wwn = (QuickLoop.WWN) it.next();
				list.add(wwn.getValue());
			}

			zoneAttrs.append(formatZoneComponent(name, list.iterator(), QLP));
		}

		for (Iterator iter = data.getFabricAssistList().iterator(); iter
				.hasNext();) {
			FabricAssist fa = (FabricAssist) iter.next();
			String name = fa.getName();
			list = new ArrayList();

			for (Iterator it = fa.getAliasList().iterator(); it.hasNext();) {
				String alias = (String) it.next();
				list.add(alias);
			}

			for (Iterator it = fa.getWWNList().iterator(); it.hasNext();) {
				String m = (String) it.next();
				list.add(m);
			}

			for (Iterator it = fa.getALPAList().iterator(); it.hasNext();) {
				ALPA alpa = (ALPA) it.next();
				list.add(alpa.getName() + "[" + alpa.getParent() + "]");
			}

			for (Iterator it = fa.getDAList().iterator(); it.hasNext();) {
				DAPair dp = (DAPair) it.next();
				list.add(new String(dp.getDomain() + "," + dp.getPortArea()));
			}

			FAHost fahost = fa.getFAHost();
			if (fahost != null) {
				String host = "H{";
				if (fahost.getWWN() != null) {
					host = host + fahost.getWWN() + "}";
				} else if (fahost.getDA() != null) {
					host = host + fahost.getDA().getDomain() + ","
							+ fahost.getDA().getPortArea() + "}";
				} else {
					host = host + fahost.getALPA().getName() + "["
							+ fahost.getALPA().getParent() + "]}";
				}
				list.add(host);
			}
			zoneAttrs.append(formatZoneComponent(name, list.iterator(), IPO));
		}

		return zoneAttrs;
	}

	public StringBuffer formatZoneDataWithDeviceAliasChange(HashMap aliasList,
			HashSet oldAlias, HashSet zwwn) {
		return formatZoneDataWithDeviceAliasChange(aliasList, oldAlias, zwwn,
				null);
	}

	public StringBuffer formatZoneDataWithDeviceAliasChange(HashMap aliasList,
			HashSet oldAlias, HashSet zwwn, HashMap mapAlias) {
		HashSet oldZone = new HashSet();
		StringBuffer zoneAttrs = new StringBuffer();

		ZoneServer.DataType data = getData();
		ArrayList list;
		for (Iterator iter = data.getZoneList().iterator(); iter.hasNext();) {
			Zone zone = (Zone) iter.next();
			String name = zone.getName();
			list = new ArrayList();

			for (Iterator it = zone.getAliasList().iterator(); it.hasNext();) {
				String alias = (String) it.next();

				if (oldAlias != null && oldAlias.contains(alias)) {
					continue;
				}

				if (mapAlias != null && mapAlias.containsKey(alias)) {
					list.add(mapAlias.get(alias));
					continue;
				}
				list.add(alias);
			}

			for (Iterator it = zone.getWWNList().iterator(); it.hasNext();) {
				String m = (String) it.next();
				if (zwwn != null && zwwn.contains(m)) {
					continue;
				}
				list.add(m);
			}

			for (Iterator it = zone.getALPAList().iterator(); it.hasNext();) {
				ALPA alpa = (ALPA) it.next();
				list.add(alpa.getName() + "[" + alpa.getParent() + "]");
			}

			for (Iterator it = zone.getDAList().iterator(); it.hasNext();) {
				DAPair dp = (DAPair) it.next();
				list.add(new String(dp.getDomain() + "," + dp.getPortArea()));
			}

			// zones with fewer than two members are dropped from the configs
			if (list.size() < 2) {
				oldZone.add(zone.getName());
				continue;
			}

			zoneAttrs.append(formatZoneComponent(name, list.iterator(), ZONE));
		}

		if (aliasList != null) {
			for (Iterator it = aliasList.keySet().iterator(); it.hasNext();) {
				String mem = (String) it.next();
				String alias = (String) aliasList.get(mem);
				list = new ArrayList();
				list.add(mem);
				zoneAttrs.append(formatZoneComponent(alias, list.iterator(),
						ALIAS));
			}
		}

		for (Iterator iter = data.getAliasList().iterator(); iter.hasNext();) {
			Alias alias = (Alias) iter.next();
			String name = alias.getName();
			if (oldAlias != null && oldAlias.contains(name)) {
				continue;
			}

			list = new ArrayList();

			for (Iterator it = alias.getWWNList().iterator(); it.hasNext();) {
				String aliasObj = (String) it.next();
				if (zwwn != null && zwwn.contains(aliasObj)) {
					continue;
				}
				list.add(aliasObj);
			}
			for (Iterator it = alias.getDAList().iterator(); it.hasNext();) {
				DAPair dp = (DAPair) it.next();
				list.add(new String(dp.getDomain() + "," + dp.getPortArea()));
			}
			if (mapAlias != null && mapAlias.containsKey(name)) {
				name = (String) mapAlias.get(name);
			}
			zoneAttrs.append(formatZoneComponent(name, list.iterator(), ALIAS));
		}

		for (Iterator iter = data.getQuickLoopList().iterator(); iter
				.hasNext();) {
			QuickLoop ql = (QuickLoop) iter.next();
			String name = ql.getName();
			list = new ArrayList();

			for (Iterator it = ql.getWWN().iterator(); it.hasNext();) {
				QuickLoop.WWN qloop = (QuickLoop.WWN) it.next();
				list.add(qloop.getValue());
			}

			zoneAttrs.append(formatZoneComponent(name, list.iterator(), QLP));
		}

		for (Iterator iter = data.getFabricAssistList().iterator(); iter
				.hasNext();) {
			FabricAssist fa = (FabricAssist) iter.next();
			String name = fa.getName();
			list = new ArrayList();

			for (Iterator it = fa.getAliasList().iterator(); it.hasNext();) {
				String alias = (String) it.next();
				if (oldAlias != null && oldAlias.contains(alias)) {
					continue;
				}

				if (mapAlias != null && mapAlias.containsKey(alias)) {
					list.add(mapAlias.get(alias));
					continue;
				}
				list.add(alias);
			}

			for (Iterator it = fa.getWWNList().iterator(); it.hasNext();) {
				String m = (String) it.next();
				if (zwwn != null && zwwn.contains(m)) {
					continue;
				}
				list.add(m);
			}

			for (Iterator it = fa.getALPAList().iterator(); it.hasNext();) {
				ALPA alpa = (ALPA) it.next();
				list.add(alpa.getName() + "[" + alpa.getParent() + "]");
			}

			for (Iterator it = fa.getDAList().iterator(); it.hasNext();) {
				DAPair dp = (DAPair) it.next();
				list.add(new String(dp.getDomain() + "," + dp.getPortArea()));
			}

			FAHost fahost = fa.getFAHost();
			if (fahost != null) {
				String host = "H{";
				if (fahost.getWWN() != null) {
					host = host + fahost.getWWN() + "}";
				} else if (fahost.getDA() != null) {
					host = host + fahost.getDA().getDomain() + ","
							+ fahost.getDA().getPortArea() + "}";
				} else {
					host = host + fahost.getALPA().getName() + "["
							+ fahost.getALPA().getParent() + "]}";
				}
				list.add(host);
			}
			zoneAttrs.append(formatZoneComponent(name, list.iterator(), IPO));
		}

		StringBuffer cfg = new StringBuffer();
		for (Iterator iter = data.getConfigList().iterator(); iter.hasNext();) {
			Config cfgEntry = (Config) iter.next();
			String mnemonic = cfgEntry.getName();
			list = new ArrayList();
			for (Iterator it = cfgEntry.getMemberList().iterator(); it
					.hasNext();) {
				Config.MemberList mem = (Config.MemberList) it.next();
				String s = mem.getValue();
				if (oldZone.contains(s)) {
					continue;
				}
				list.add(s);
			}
			cfg.append(formatZoneComponent(mnemonic, list.iterator(), CFG));
		}

		cfg.append(zoneAttrs.toString());
		return cfg;
	}

	public StringBuffer formatZoneComponent(String mnemonic, Iterator list,
			char type) {
		boolean foundHex = false;
		StringBuffer attr = new StringBuffer(1024);

		attr.append(type);
		attr.append(mnemonic);
		attr.append(" ");
		while (list.hasNext()) {
			foundHex = true;
			attr.append(list.next().toString());
			if (list.hasNext()) {
				attr.append(";");
			}
		}
		if (foundHex == false) {
			return new StringBuffer("");
		}
		attr.append(" ");

		return attr;
	}
}
