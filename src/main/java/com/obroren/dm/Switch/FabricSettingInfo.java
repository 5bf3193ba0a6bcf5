/*
 * Holds one fabric's settings as a serializable bean: its name, a zone-features string, seven
 * boolean flags and a maximum zone port. Getters and setters read and write the fields directly,
 * except that setZoneMaxPort first asks the current access context for the session version and
 * drops the write when that version is below 1. A new instance has every flag false and a maximum
 * zone port of 255.
 */
package com.obroren.dm.Switch;

import com.obroren.wtcommon.access.AccessController;

import java.io.Serializable;

/**
 * Fabric settings class
 *
 */

public class FabricSettingInfo implements Serializable {

    private String m_fabricName;
    private String m_zoneFeatures;
    private boolean m_isPrimaryFcs = false;
    private boolean m_isQuickLoopLicensed = false;
    private boolean m_isZoneLicensed = false;
    private boolean m_isSecurityEnabled = false;
    private boolean m_isAlpaList = false;
    private boolean m_isFCS = false;
    private boolean m_isFabricSecure = false;
    /**
     * The -1 initializer never shows through, because the only constructor replaces it with 255
     * before the object can be read.
     */
    private int zoneMaxPort = -1;

    public FabricSettingInfo() {
	m_isPrimaryFcs = false;
	m_isQuickLoopLicensed = false;
	m_isZoneLicensed = false;
	m_isSecurityEnabled = false;
	m_isAlpaList = false;
	m_isFCS = false;
	m_isFabricSecure = false;
	zoneMaxPort = 255;
    }

    public java.lang.String getFabricName() {
	return m_fabricName;
    }

    public java.lang.String getZoneFeatures() {
	return m_zoneFeatures;
    }

    public boolean isAlpaList() {
	return m_isAlpaList;
    }

    public boolean isFabricSecure() {
	return m_isFabricSecure;
    }

    public boolean isFCS() {
	return m_isFCS;
    }

    public boolean isPrimaryFcs() {
	return m_isPrimaryFcs;
    }

    public boolean isQuickLoopLicensed() {
	return m_isQuickLoopLicensed;
    }

    public boolean isSecurityEnabled() {
	return m_isSecurityEnabled;
    }

    public boolean isZoneLicensed() {
	return m_isZoneLicensed;
    }

    public void setAlpaList(boolean isAlpaList) {
	m_isAlpaList = isAlpaList;
    }

    public void setFabricName(java.lang.String FabricName) {
	m_fabricName = FabricName;
    }

    public void setFabricSecure(boolean isFabricSecure) {
	m_isFabricSecure = isFabricSecure;
    }

    public void setFCS(boolean isFCS) {
	m_isFCS = isFCS;
    }

    public void setPrimaryFcs(boolean isPrimaryFcs) {
	m_isPrimaryFcs = isPrimaryFcs;
    }

    public void setQuickLoopLicensed(boolean isQuickLoopLicensed) {
	m_isQuickLoopLicensed = isQuickLoopLicensed;
    }

    public void setSecurityEnabled(boolean isSecurityEnabled) {
	m_isSecurityEnabled = isSecurityEnabled;
    }

    public void setZoneFeatures(java.lang.String ZoneFeatures) {
	m_zoneFeatures = ZoneFeatures;
    }

    public void setZoneLicensed(boolean isZoneLicensed) {
	m_isZoneLicensed = isZoneLicensed;
    }

    public int getZoneMaxPort() {
	    return zoneMaxPort;
    }

    /**
     * Sets the maximum zone port; ignored for session versions below 1.
     * @param zoneMaxPort the maximum zone port
     */

    public void setZoneMaxPort(int zoneMaxPort) {
	// The version is read from the session context on each call; with version 0, for example, a
	// call with 128 returns early and getZoneMaxPort keeps returning 255, or whatever an earlier
	// accepted call stored.
	if (AccessController.getContext().getSessionContext().getVersion() < 1) {
	    return;
	} else {
	    this.zoneMaxPort = zoneMaxPort;
	}
    }
}
