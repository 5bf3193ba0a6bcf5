package com.obroren.web.zoning.offline;

/**
 * Describes a zone database: the live one of a fabric, or one saved in the offline repository
 * under its id and name, with the fabric, admin domain and seed switch it belongs to.
 */
public class ZoneDatabase {
    private int zoneDbId;
    private String zoneDbName;
    private int fabricId;
    private String fabricName;
    private String adName;
    /**
     * Held as text, while ZoningAd and triggerZoneDataCollection use an int admin domain number.
     */
    private String adNum;
    private boolean adEnabled;
    private String seedSwitchIp;
    private String seedSwitchName;
    private String seedSwitchWwn;
    private String seedSwitchFosVersion;
    /**
     * Set apart from zoneDbName: the name strings test zoneDbName, not this flag.
     */
    private boolean live;
    private boolean inRollbackMode;

    public int getZoneDbId() {
        return zoneDbId;
    }

    public void setZoneDbId(int zoneDbId) {
        this.zoneDbId = zoneDbId;
    }

    public String getZoneDbName() {
        return zoneDbName;
    }

    public void setZoneDbName(String zoneDbName) {
        this.zoneDbName = zoneDbName;
    }

    public int getFabricId() {
        return fabricId;
    }

    public void setFabricId(int fabricId) {
        this.fabricId = fabricId;
    }

    public String getFabricName() {
        return fabricName;
    }

    public void setFabricName(String fabricName) {
        this.fabricName = fabricName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdNum() {
        return adNum;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public String getSeedSwitchIp() {
        return seedSwitchIp;
    }

    public void setSeedSwitchIp(String seedSwitchIp) {
        this.seedSwitchIp = seedSwitchIp;
    }

    public String getSeedSwitchName() {
        return seedSwitchName;
    }

    public void setSeedSwitchName(String seedSwitchName) {
        this.seedSwitchName = seedSwitchName;
    }

    public String getSeedSwitchWwn() {
        return seedSwitchWwn;
    }

    public void setSeedSwitchWwn(String seedSwitchWwn) {
        this.seedSwitchWwn = seedSwitchWwn;
    }

    public String getSeedSwitchFosVersion() {
        return seedSwitchFosVersion;
    }

    public void setSeedSwitchFosVersion(String seedSwitchFosVersion) {
        this.seedSwitchFosVersion = seedSwitchFosVersion;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isInRollbackMode() {
        return inRollbackMode;
    }

    /**
     * The full name of the database: fabric, admin domain and, for a saved database, its name.
     */
    public String getADFabricDBNameString() {
        // For example, fabric "FabA", domain "AD0" and database "db1" give "FabA> AD0> db1"; with
        // no database name, "FabA> AD0". A null fabric or domain name is printed as "null".
        String name = fabricName + "> " + adName;
        // Only a non-null database name is appended; an empty one still adds a trailing "> ".
        if (zoneDbName != null) {
            name = name + "> " + zoneDbName;
        }
        return name;
    }

    /**
     * The name shown over a database's tree: a Web Tools user, who has only the live database of
     * the switch, sees the fabric name alone.
     */
    public String getADFabricDBNameString(boolean isWebToolsUser) {
        // Returns the fabric name even when it is null, and drops the admin domain and database
        // name.
        if (isWebToolsUser) {
            return fabricName;
        }
        return getADFabricDBNameString();
    }
}
