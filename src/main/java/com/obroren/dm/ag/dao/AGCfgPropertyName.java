package com.obroren.dm.ag.dao;

/**
 * Attribute names of the Obroren_AGCfg class.
 */
public class AGCfgPropertyName {
    public static final String DeviceID = "DeviceID";
    public static final String PersistentALPA = "PersistentALPA";
}
