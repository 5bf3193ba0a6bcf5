package com.obroren.web.zoning.offline;

import com.obroren.web.zoning.fabric.WWN;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The zone manager of Web Tools, which works on the live zone database of the switch only: it
 * keeps no offline repository, and takes the device information from the name server data the
 * WWN objects carry.
 */
public class WebtoolsZoneManager implements ZoneManager {

    /**
     * Message for every repository call; the error code passed with it is always null here.
     */
    private static final String NO_REPOSITORY = "No offline zone database repository";

    /**
     * Returns a DeviceInfo for each WWN, typed from its initiator and target flags.
     */
    public List getDeviceInformationForWWNObjects(List wwns) {
        List devices = new ArrayList();
        // An empty list gives an empty result; every element must be a WWN, or the cast throws
        // ClassCastException.
        Iterator iter = wwns.iterator();
        while (iter.hasNext()) {
            WWN wwn = (WWN) iter.next();
            // Stays 0 (unknown) for a port that is neither initiator nor target.
            int deviceType = 0;
            // Both flags are tested first: testing isInitiator alone first would type a port that
            // is both as 1, not 3.
            if (wwn.isInitiator() && wwn.isTarget()) {
                deviceType = 3;
            } else if (wwn.isInitiator()) {
                deviceType = 1;
            } else if (wwn.isTarget()) {
                deviceType = 2;
            }
            // The WWN's string form is the device key, and both name fields get the customized
            // name.
            devices.add(new DeviceInfo(wwn.toString(), wwn.getCustomizedName(), wwn.getCustomizedName(), deviceType));
        }
        return devices;
    }

    public List enumerateFabrics(String user) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public List enumerateAdsInFabric(String user, int fabricId) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public ZoningFabric getFabric(int fabricId) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public int persist(Map zoneDbFields) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public Map fetchFile(Map params) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public int getTotalZoneDbContentsSize(int zoneDbId) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public void addOfflineZoneUser(String zoneDbId, String user) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public void removeOfflineZoneUser(String zoneDbId, String user) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    /**
     * Device data comes from getDeviceInformationForWWNObjects instead, which reads the WWN
     * objects rather than a repository.
     */
    public List getDeviceInformation(List wwns) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public Map isPrivilegedForZoneManagement(String user, List permissions) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public void triggerZoneDataCollection(int fabricId, int adNumber) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    public Map getUserSwitchCredential(String user, String switchWwn) throws ZoneManagerException {
        throw new ZoneManagerException(null, NO_REPOSITORY);
    }

    /**
     * Web Tools holds no repository session to shut down.
     */
    public void setZETToShutDownState() {
    }
}
