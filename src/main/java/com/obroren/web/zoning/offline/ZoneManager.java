package com.obroren.web.zoning.offline;

import java.util.List;
import java.util.Map;

/**
 * Plug-in access to the zoning subsystem: the fabrics, admin domains and saved zone databases of
 * the offline repository, the device information and the user rights kept there.
 */
public interface ZoneManager {

    /**
     * Any call may throw ZoneManagerException; the Web Tools implementation throws it for every
     * repository call.
     */
    List enumerateFabrics(String user) throws ZoneManagerException;

    List enumerateAdsInFabric(String user, int fabricId) throws ZoneManagerException;

    ZoningFabric getFabric(int fabricId) throws ZoneManagerException;

    /**
     * Saves a zone database from its fields and returns the id the repository gave it.
     */
    int persist(Map zoneDbFields) throws ZoneManagerException;

    /**
     * Returns the file text of a saved zone database under its file type.
     */
    Map fetchFile(Map params) throws ZoneManagerException;

    int getTotalZoneDbContentsSize(int zoneDbId) throws ZoneManagerException;

    /**
     * The database id is text here, though getTotalZoneDbContentsSize takes it as an int.
     */
    void addOfflineZoneUser(String zoneDbId, String user) throws ZoneManagerException;

    void removeOfflineZoneUser(String zoneDbId, String user) throws ZoneManagerException;

    /**
     * Returns a DeviceInfo for each known device of the given WWNs.
     */
    List getDeviceInformation(List wwns) throws ZoneManagerException;

    /**
     * Returns, for each permission, whether the user holds it.
     */
    Map isPrivilegedForZoneManagement(String user, List permissions) throws ZoneManagerException;

    void triggerZoneDataCollection(int fabricId, int adNumber) throws ZoneManagerException;

    Map getUserSwitchCredential(String user, String switchWwn) throws ZoneManagerException;

    /**
     * Declares no exception; WebtoolsZoneManager implements it as a call that does nothing.
     */
    void setZETToShutDownState();
}
