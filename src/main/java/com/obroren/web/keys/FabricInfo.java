/*
 * Holds constant strings: the name of a page file and the key names for switch attributes such as
 * name, domain ID, Ethernet and fibre addresses and masks, gateway, world name, type and OS
 * version.
 */
package com.obroren.web.keys;

public interface FabricInfo
{
	static final String FABRICINFO_PAGE = "FabricInfo.html";
	static final String NAME_KEY = "switchname";
	static final String DOMAINID_KEY = "domainid";
	static final String ETHERIP_KEY = "switchetherIP";
	static final String ETHERMASK_KEY = "switchetherMsk";
	static final String FIBREIP_KEY = "switchfcIP";
	static final String FIBREMASK_KEY = "switchfcMsk";
	static final String GATEWAY_KEY = "switchgwIP";
	static final String WORLDNAME_KEY = "worldname";
	static final String SWITCHTYPE_KEY = "switchType";
	static final String FABRICOS_KEY = "fabricVersion";

}
