package com.obroren.web.zoning.offline;

/**
 * A fabric known to the zone manager, with its seed switch.
 */
public interface ZoningFabric {

    int getFabricId();

    String getFabricName();

    /**
     * ZoneDatabase keeps this value as seedSwitchFosVersion.
     */
    String getSeedSwitchVersion();

    String getSeedSwitchIpAddress();

    String getSeedSwitchName();

    String getSeedSwitchWwn();

    boolean isVirtualFabricEnabled();
}
