/*
 * Holds the mutable state shared between the zoning tree UI and zone database generation. This
 * includes a ZoneInfo, raw HashMaps and ArrayLists for the default host-initiated view and for the
 * host-to-storage and storage-to-host views, plus label tree nodes and device and WWN collections.
 * Callers fetch the live collections through the getters and fill them directly; the getters
 * return the fields themselves. Between rounds of tree generation, clearInternalCache empties the
 * per-view collections and replaces the per-configuration container maps, while
 * resetAllNodesToUnchanged sets change flag 3 on every entry of the three display-info maps.
 * Per-configuration DisplayMapsContainer objects are created lazily the first time a configuration
 * name is looked up.
 */
package com.obroren.web.zoning.offline.utils;

import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is the DTO between UI component and the zoning DB generation, which serves for the following purposes:
 * 1) To keep the intermediate prepared nodeList, used zoneConfigMap, etc during tree generation.
 * 2) To cache the HashMap with the mapping nodes of "TreeNodeDataForDisplay type".
 * <p/>
 * These 2) caching is particularly useful for keeping node status changing info.
 */
public class DTOForZoneDBGeneration {

    /**
     * For zoningDB as a whole
     */
    private ZoneInfo zonedb;

    /**
     * Starts from an empty ZoneInfo and empty collections for all three views, so each getter for
     * these fields returns a non-null, empty object until a setter replaces it; the container
     * maps, label nodes and device/WWN collections get their starting values from their field
     * initializers instead.
     */
    public DTOForZoneDBGeneration(String topLabel) {
        this.topLabel = topLabel;
        //below is the marker fields subject to change/update during each round of generating tree
        zonedb = new ZoneInfo();
        // nodeList and zoneConfigMap back the default host-initiated view; the two groups below
        // mirror them for the host-to-storage and storage-to-host views, and each group has its
        // own display-info map that resetAllNodesToUnchanged handles separately.
        nodeList = new ArrayList();
        zoneConfigMap = new HashMap();
        zoneMap = new HashMap();
        aliasMap = new HashMap();

        nodeDisplayInfoMap = new HashMap();


        //fields for host-initiated VS storage devices
        nodeListForHost2Storage = new ArrayList();
        zoneConfigMapForHost2Storage = new HashMap();
        nodeDisplayInfoMapForHost2Storage = new HashMap();

        //fields for storage VS host-initiated devices
        nodeListForStorage2Host = new ArrayList();
        zoneConfigMapForStorage2Host2 = new HashMap();
        nodeDisplayInfoMapForStorage2Host = new HashMap();

    }

    /**
     * Empties collections in place, so a caller that kept a reference from a getter sees them
     * empty as well; zonedb, topLabel, the three label nodes, deviceInfoList, wwnList,
     * zoneDBDeviceInfoMap and zoneDBWWNMap are left untouched.
     */
    public void clearInternalCache() {
        clearHashMap(zoneConfigMap);
        clearHashMap(zoneMap);
        clearHashMap(aliasMap);
        clearHashMap(nodeDisplayInfoMap);

        clearHashMap(zoneConfigMapForHost2Storage);
        clearHashMap(nodeDisplayInfoMapForHost2Storage);
        clearHashMap(zoneConfigMapForStorage2Host2);
        clearHashMap(nodeDisplayInfoMapForStorage2Host);

        // The two container maps are swapped for new instances, so a map obtained earlier through
        // getH2SContainerMap or getS2HContainerMap keeps its old containers, while later lookups
        // by configuration name start from an empty map and create fresh containers.
        h2SContainerMap = new HashMap();
        clearHashMap(h2SContainerMap);
        s2HContainerMap = new HashMap();
        clearHashMap(s2HContainerMap);

        clearArrayList(nodeList);
        clearArrayList(nodeListForHost2Storage);
        clearArrayList(nodeListForStorage2Host);
    }

    /**
     * Skips null so that a list set to null through a setter does not make clearInternalCache
     * throw.
     */
    private void clearArrayList(ArrayList nodeList) {
        if (nodeList != null) {
            nodeList.clear();
        }
    }

    /**
     * Same null guard for maps, which lets clearInternalCache run even after a setter stored null.
     */
    private void clearHashMap(HashMap hashmap) {
        if (hashmap != null) {
            hashmap.clear();
        }
    }

    //=====================================================================================================================
    //note: below are the per-config display containers for h2s and s2h, created on demand
    public class DisplayMapsContainer {
        /**
         * Inner, non-static class, so each instance belongs to the enclosing DTO; its four maps
         * start empty and cfgNode stays null until setCfgNode is called, so readers must handle a
         * missing tree node.
         */
        private HashMap unknownDevicesMap = new HashMap();
        private HashMap initiatorAndTargetDevicesMap = new HashMap();
        private HashMap hostOrStorageDevicesMap = new HashMap();
        private HashMap mappedDevicesMap = new HashMap();
        private DefaultMutableTreeNode cfgNode = null;

        public HashMap getHostOrStorageDevicesMap() {
            return hostOrStorageDevicesMap;
        }

        public void setHostOrStorageDevicesMap(HashMap hostOrStorageDevicesMap) {
            this.hostOrStorageDevicesMap = hostOrStorageDevicesMap;
        }

        public HashMap getInitiatorAndTargetDevicesMap() {
            return initiatorAndTargetDevicesMap;
        }

        public void setInitiatorAndTargetDevicesMap(HashMap initiatorAndTargetDevicesMap) {
            this.initiatorAndTargetDevicesMap = initiatorAndTargetDevicesMap;
        }

        public HashMap getMappedDevicesMap() {
            return mappedDevicesMap;
        }

        public void setMappedDevicesMap(HashMap mappedDevicesMap) {
            this.mappedDevicesMap = mappedDevicesMap;
        }

        public HashMap getUnknownDevicesMap() {
            return unknownDevicesMap;
        }

        public void setUnknownDevicesMap(HashMap unknownDevicesMap) {
            this.unknownDevicesMap = unknownDevicesMap;
        }

        public DefaultMutableTreeNode getCfgNode() {
            return cfgNode;
        }

        public void setCfgNode(DefaultMutableTreeNode cfgNode) {
            this.cfgNode = cfgNode;

        }
    }

    /**
     * Maps configuration name to DisplayMapsContainer for the host-to-storage view; entries are
     * added only on demand by getH2SContainerForConfig.
     */
    private HashMap h2SContainerMap = new HashMap();

    public HashMap getH2SContainerMap() {
        return h2SContainerMap;
    }

    /**
     * Replaces the reference only; the next clearInternalCache discards the installed map again by
     * assigning a new one.
     */
    public void setH2SContainerMap(HashMap h2SContainerMap) {
        this.h2SContainerMap = h2SContainerMap;
    }

    private HashMap s2HContainerMap = new HashMap();

    public HashMap getS2HContainerMap() {
        return s2HContainerMap;
    }

    public void setS2HContainerMap(HashMap s2HContainerMap) {
        this.s2HContainerMap = s2HContainerMap;
    }

    /**
     * Repeated calls with the same name return the same container. For example, the first call
     * with "cfgA" creates and stores a container, and a second call returns that instance with
     * whatever its maps gained in between.
     */
    public DisplayMapsContainer getH2SContainerForConfig(String configName) {
        return getContainerForConfig(configName, h2SContainerMap);
    }

    /**
     * Get-or-create on the given map, where a null configName is accepted as an ordinary HashMap
     * key. Any value already stored under the key must be a DisplayMapsContainer or the cast
     * throws ClassCastException, which matters when a setter installed a map filled elsewhere.
     */
    private DisplayMapsContainer getContainerForConfig(String configName, HashMap containerMap) {
        DisplayMapsContainer dc = (DisplayMapsContainer) containerMap.get(configName);
        if (dc == null) {
            dc = new DisplayMapsContainer();
            containerMap.put(configName, dc);
        }

        return dc;
    }

    /**
     * Uses the storage-to-host map, so the same configuration name yields a different container
     * here than in getH2SContainerForConfig.
     */
    public DisplayMapsContainer getS2HContainerForConfig(String configName) {
        return getContainerForConfig(configName, s2HContainerMap);
    }

    /**
     * Package-private, like the device and WWN collections below, so classes in this package can
     * read and assign them without the accessors; clearInternalCache does not reset them.
     */
    DefaultMutableTreeNode configLabelNode = null;
    DefaultMutableTreeNode zoneLabelNode = null;
    DefaultMutableTreeNode aliasLabelNode = null;

    /*
    * For alias
    */
    private HashMap aliasMap;

    /*
    * For config
    */
    private ArrayList nodeList; // Used for host-initiated zones
    /**
     * Cleared in place by clearInternalCache together with nodeList, so both start each round
     * empty.
     */
    private HashMap zoneConfigMap; //Used for host-initiated zones

    /*
    * For zones
    */
    private HashMap zoneMap;

    /*
    * For all nodes shared by host-init and target.
    */
    private HashMap nodeDisplayInfoMap; //Used for host-initiated zones

    /*
    * For top label
    */
    private String topLabel;

    /*
    * The following 3 fields are only used for the switch of "display by device": host-initiated VS targets
    */
    private ArrayList nodeListForHost2Storage;
    private HashMap zoneConfigMapForHost2Storage;
    private HashMap nodeDisplayInfoMapForHost2Storage;

    /*
    * The following 3 fields are used for the switch of "display by device": storage VS host-initiated
    */
    private ArrayList nodeListForStorage2Host;
    private HashMap zoneConfigMapForStorage2Host2;
    private HashMap nodeDisplayInfoMapForStorage2Host;


    /**
     * Initialized at declaration and never cleared in this class, so entries persist across rounds
     * unless a caller clears or replaces them.
     */
    ArrayList deviceInfoList = new ArrayList();

    ArrayList wwnList = new ArrayList();

    HashMap zoneDBDeviceInfoMap = new HashMap();

    HashMap zoneDBWWNMap = new HashMap();


    //=====================================================================================================================
    public HashMap getAliasMap() {
        // Each getter returns the live field, so changes made by the caller are visible to every
        // other holder of this DTO.
        return aliasMap;
    }

    public void setAliasMap(HashMap aliasMap) {
        this.aliasMap = aliasMap;
    }

    public ArrayList getNodeList() {
        return nodeList;
    }

    public void setNodeList(ArrayList nodeList) {
        this.nodeList = nodeList;
    }

    public HashMap getZoneConfigMap() {
        return zoneConfigMap;
    }

    public void setZoneConfigMap(HashMap zoneConfigMap) {
        this.zoneConfigMap = zoneConfigMap;
    }

    /**
     * zonedb survives clearInternalCache, so the same ZoneInfo is kept across rounds unless
     * setZonedb replaces it.
     */
    public ZoneInfo getZonedb() {
        return zonedb;
    }

    public void setZonedb(ZoneInfo zonedb) {
        this.zonedb = zonedb;
    }

    public HashMap getZoneMap() {
        return zoneMap;
    }

    public void setZoneMap(HashMap zoneMap) {
        this.zoneMap = zoneMap;
    }

    public HashMap getNodeDisplayInfoMap() {
        return nodeDisplayInfoMap;
    }

    public void setNodeDisplayInfoMap(HashMap nodeDisplayInfoMap) {
        this.nodeDisplayInfoMap = nodeDisplayInfoMap;
    }

    public String getTopLabel() {
        return topLabel;
    }

    public void setTopLabel(String topLabel) {
        this.topLabel = topLabel;
    }

    /**
     * @return the nodeDisplayInfoMapForHost2Storage
     */
    public HashMap getNodeDisplayInfoMapForHost2Storage() {
        return nodeDisplayInfoMapForHost2Storage;
    }

    /**
     * @param nodeDisplayInfoMapForHost2Storage the nodeDisplayInfoMapForHost2Storage to set
     */
    public void setNodeDisplayInfoMapForHost2Storage(HashMap nodeDisplayInfoMapForHost2Storage) {
        this.nodeDisplayInfoMapForHost2Storage = nodeDisplayInfoMapForHost2Storage;
    }

    /**
     * @return the nodeDisplayInfoMapForStorage2Host
     */
    public HashMap getNodeDisplayInfoMapForStorage2Host() {
        return nodeDisplayInfoMapForStorage2Host;
    }

    /**
     * @param nodeDisplayInfoMapForStorage2Host the nodeDisplayInfoMapForStorage2Host to set
     */
    public void setNodeDisplayInfoMapForStorage2Host(HashMap nodeDisplayInfoMapForStorage2Host) {
        this.nodeDisplayInfoMapForStorage2Host = nodeDisplayInfoMapForStorage2Host;
    }

    /**
     * @return the nodeListForHost2Storage
     */
    public ArrayList getNodeListForHost2Storage() {
        return nodeListForHost2Storage;
    }

    /**
     * @param nodeListForHost2Storage the nodeListForHost2Storage to set
     */
    public void setNodeListForHost2Storage(ArrayList nodeListForHost2Storage) {
        this.nodeListForHost2Storage = nodeListForHost2Storage;
    }

    /**
     * @return the nodeListForStorage2Host
     */
    public ArrayList getNodeListForStorage2Host() {
        return nodeListForStorage2Host;
    }

    /**
     * @param nodeListForStorage2Host the nodeListForStorage2Host to set
     */
    public void setNodeListForStorage2Host(ArrayList nodeListForStorage2Host) {
        this.nodeListForStorage2Host = nodeListForStorage2Host;
    }

    /**
     * @return the zoneConfigMapForHost2Storage
     */
    public HashMap getZoneConfigMapForHost2Storage() {
        return zoneConfigMapForHost2Storage;
    }

    /**
     * @param zoneConfigMapForHost2Storage the zoneConfigMapForHost2Storage to set
     */
    public void setZoneConfigMapForHost2Storage(HashMap zoneConfigMapForHost2Storage) {
        this.zoneConfigMapForHost2Storage = zoneConfigMapForHost2Storage;
    }

    /**
     * @return the zoneConfigMapForStorage2Host2
     */
    public HashMap getZoneConfigMapForStorage2Host2() {
        return zoneConfigMapForStorage2Host2;
    }

    /**
     * @param zoneConfigMapForStorage2Host2 the zoneConfigMapForStorage2Host2 to set
     */
    public void setZoneConfigMapForStorage2Host2(HashMap zoneConfigMapForStorage2Host2) {
        this.zoneConfigMapForStorage2Host2 = zoneConfigMapForStorage2Host2;
    }

    /**
     * Reset nodes to the status of "unchanged" state.
     */
    public void resetAllNodesToUnchanged() {
        // Handles the three views independently; each call touches only the display-info map of
        // its own view.
        resetNodesToUnchanged(nodeList, nodeDisplayInfoMap);

        resetNodesToUnchanged(nodeListForHost2Storage, nodeDisplayInfoMapForHost2Storage);

        resetNodesToUnchanged(nodeListForStorage2Host, nodeDisplayInfoMapForStorage2Host);

    }

    /**
     * Sets the change flag to 3 on each value of the given display-info map; a null map throws
     * NullPointerException here, whereas clearInternalCache skips nulls.
     */
    private void resetNodesToUnchanged(ArrayList nodeListForHost2Storage2, HashMap nodeDisplayInfoMapForHost2Storage2) {
        Iterator it = nodeDisplayInfoMapForHost2Storage2.values().iterator();
        while (it.hasNext()) {
            // Every value must be a TreeNodeDataForDisplay, because any other type stored in the
            // map throws ClassCastException partway through the loop, leaving earlier entries
            // already reset.
            TreeNodeDataForDisplay data = (TreeNodeDataForDisplay) it.next();
            // 3 marks the node as unchanged
            data.setChangeFlag(3);
        }
    }

    public DefaultMutableTreeNode getAliasLabelNode() {
        return aliasLabelNode;
    }

    public void setAliasLabelNode(DefaultMutableTreeNode aliasLabelNode) {
        this.aliasLabelNode = aliasLabelNode;
    }

    public DefaultMutableTreeNode getConfigLabelNode() {
        return configLabelNode;
    }

    public void setConfigLabelNode(DefaultMutableTreeNode configLabelNode) {
        this.configLabelNode = configLabelNode;
    }

    public DefaultMutableTreeNode getZoneLabelNode() {
        return zoneLabelNode;
    }

    public void setZoneLabelNode(DefaultMutableTreeNode zoneLabelNode) {
        this.zoneLabelNode = zoneLabelNode;
    }

    public ArrayList getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(ArrayList deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public ArrayList getWwnList() {
        return wwnList;
    }

    public void setWwnList(ArrayList wwnList) {
        this.wwnList = wwnList;
    }

    public HashMap getZoneDBDeviceInfoMap() {
        return zoneDBDeviceInfoMap;
    }

    public void setZoneDBDeviceInfoMap(HashMap zoneDBDeviceInfoMap) {
        this.zoneDBDeviceInfoMap = zoneDBDeviceInfoMap;
    }

    public HashMap getZoneDBWWNMap() {
        return zoneDBWWNMap;
    }

    public void setZoneDBWWNMap(HashMap zoneDBWWNMap) {
        this.zoneDBWWNMap = zoneDBWWNMap;
    }


}
