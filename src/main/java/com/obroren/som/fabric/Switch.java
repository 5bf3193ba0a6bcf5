package com.obroren.som.fabric;

/**
 * Describes the properties kept for any switch: domain, addresses, firmware, role, status,
 * chassis, vendor and name, with nested network and web configurations. LocalSwitchData extends
 * it, and WrapFabric looks a switch up in a fabric by its domain.
 */
public interface Switch {

    short getDomain();
    void setDomain(short value);

    String getIPV6Address();
    void setIPV6Address(String value);

    String getFirmwareVersion();
    void setFirmwareVersion(String value);

    /**
     * Codes 0 to 3, shown as role labels by WrapFabric.getRoleString.
     */
    short getSwitchRole();
    void setSwitchRole(short value);

    /**
     * Read-only; no matching setter is declared.
     */
    boolean getAGEnabled();

    NetworkConfig getNetworkConfig();
    void setNetworkConfig(NetworkConfig value);

    HttpConfig getHttpConfig();
    void setHttpConfig(HttpConfig value);

    String getWWN();
    void setWWN(String value);

    /**
     * Codes 0 to 3, shown as status labels by WrapFabric.getStatusString.
     */
    short getOperationalStatus();
    void setOperationalStatus(short value);

    short getChassisType();
    void setChassisType(short value);

    String getVendor();
    void setVendor(String value);

	String getElementName();
	void setElementName(String elementName);

}
