/*
 * Builds Swing trees of a fabric zoning database in three views and compares two such trees into a
 * list of differences. The default view gets its data from getZoneDBTree, which lays
 * configurations, zones and aliases under three label nodes. The host and storage views get theirs
 * from getHost2StorageTree and getStorage2HostTree, which lay each configuration's devices out by
 * the device type recorded for their WWNs. Every builder finishes with updateNodeList, which
 * records each node in the instance fields nodeList and nodeMap and in a display map from the DTO.
 * The static generateDifferences methods then walk two trees of the same view side by side and
 * emit ComparisonData pairs. They read the change flags held in those display maps, so a tree has
 * to be built and its display map filled before it is compared.
 */
package com.obroren.web.zoning.offline.utils;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ComparisonData;
import com.obroren.web.zoning.offline.DeviceInfo;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Instances carry state between calls: the fields below are rebound by each public builder, and
 * updateNodeList writes to whatever nodeList and nodeMap hold at that moment.
 */
public class ZoneDBTreeGenerator {
    ZoneInfo zonedb;
    String topLabel;
    /**
     * Receives each registered tree node in pre-order; it is bound to a different DTO list
     * depending on which view is being built.
     */
    ArrayList nodeList;

    /**
     * Filled only by getZoneDBTree, keyed by the toString of each configuration, and used for
     * lookups by name.
     */
    HashMap zoneConfigMap;
    /**
     * Holds two kinds of keys: "config~zone" for zone nodes nested under a configuration, and the
     * plain zone name for nodes under the top-level Zones label.
     */
    HashMap zoneMap;
    HashMap aliasMap;
    /**
     * Maps each registered node to a TreeNodeDataForDisplay created with flag 3.
     */
    HashMap nodeMap;

    int mode = 0;



    /**
     * Builds the default view, top -> [Configurations, Zones, Aliases]. It binds the fields to the
     * DTO's collections and empties them, fills the three groups in that fixed order, and then
     * registers every node below the label nodes. generateDifferencesForDefaultView depends on
     * this three-child layout.
     */
    public DefaultMutableTreeNode getZoneDBTree(DTOForZoneDBGeneration zoneDBDTO) {
        zonedb = zoneDBDTO.getZonedb();
        topLabel = zoneDBDTO.getTopLabel();
        nodeList = zoneDBDTO.getNodeList();
        zoneConfigMap = zoneDBDTO.getZoneConfigMap();
        zoneMap = zoneDBDTO.getZoneMap();
        aliasMap = zoneDBDTO.getAliasMap();
        nodeMap = zoneDBDTO.getNodeDisplayInfoMap();
        // The collections are emptied before anything is built, because getZoneConfigTree already
        // writes composite keys into zoneMap during the configuration pass.
        nodeList.clear();
        zoneConfigMap.clear();
        zoneMap.clear();
        aliasMap.clear();
        nodeMap.clear();

        DefaultMutableTreeNode top = new DefaultMutableTreeNode(topLabel);

        // top -> [Configurations, Zones, Aliases]
        DefaultMutableTreeNode zc = new DefaultMutableTreeNode("Configurations");
        // The label node is handed to the DTO so that callers can reach the group without walking
        // the tree.
        zoneDBDTO.setConfigLabelNode(zc);
        top.add(zc);
        Object[] zc1 = zonedb.getCfgArray();
        for (int i = 0; i < zc1.length; i++) {
            DefaultMutableTreeNode node = null;
            // Zone nodes under a configuration are built fresh by getZoneTree, so a zone used by
            // two configurations and also listed under Zones ends up as three separate node
            // objects.
            node = getZoneConfigTree((Configuration)zc1[i]);
            zc.add(node);
            nodeList.add(node);
            Configuration config = (Configuration)node.getUserObject();
            // The key is the configuration's toString, so if two configurations render the same
            // string, the later node replaces the earlier one in the map.
            zoneConfigMap.put(config.toString(), node);
        }

        DefaultMutableTreeNode zonesNode = new DefaultMutableTreeNode("Zones");
        zoneDBDTO.setZoneLabelNode(zonesNode);
        top.add(zonesNode);
        // Top-level zone nodes are built by the same getZoneTree, which gives them the Switch
        // Ports / Aliases / WWNs grouping used by getChangedChildrenOfZone.
        Object[] zoneArray = zonedb.getZoneArray();
        for (int i = 0; i < zoneArray.length; i++) {
            DefaultMutableTreeNode node = null;
            node = getZoneTree((Zone)zoneArray[i]);
            zonesNode.add(node);
            nodeList.add(node);
            Zone zone = (Zone)node.getUserObject();
            zoneMap.put(zone.toString(), node);
        }

        DefaultMutableTreeNode aliasesNode = new DefaultMutableTreeNode("Aliases");
        zoneDBDTO.setAliasLabelNode(aliasesNode);
        top.add(aliasesNode);

        // The zoneArray variable is reused here to hold aliases; each element is cast to
        // ZoningElement and the resulting node's user object to Alias.
        zoneArray = zonedb.getAliasArray();
        for (int j = 0; j < zoneArray.length; j++) {
            DefaultMutableTreeNode node = null;
            // The subtree shape under an alias comes from toMemberTreeNode;
            // getChangedChildrenOfAlias reads only its direct children.
            node = ((ZoningElement)zoneArray[j]).toMemberTreeNode();
            aliasesNode.add(node);

            Alias alias = (Alias)node.getUserObject();
            aliasMap.put(alias.toString(), node);
        }
        // register every node below the three label nodes for display
        updateNodeList(zc, zoneDBDTO.getNodeList(), zoneDBDTO.getNodeDisplayInfoMap());
        // Only the three label nodes and everything below them are registered; the top node itself
        // gets no display data in this view.
        updateNodeList(zonesNode, zoneDBDTO.getNodeList(), zoneDBDTO.getNodeDisplayInfoMap());
        updateNodeList(aliasesNode, zoneDBDTO.getNodeList(), zoneDBDTO.getNodeDisplayInfoMap());
        return top;
    }
    /**
     * Walks the subtree rooted at node in pre-order (the node first, then each child recursively)
     * and registers every node. The list parameter is passed along but never written; nodes go
     * into the nodeList field. Callers must therefore rebind nodeList and nodeMap to the intended
     * collections before calling.
     */
    private void updateNodeList(DefaultMutableTreeNode node, List list, Map displayInfoMap) {
        // nodes are collected in the current nodeList / nodeMap fields as well as in the passed map
        nodeList.add(node);

        // Two separate TreeNodeDataForDisplay objects are created, one for nodeMap and one for
        // displayInfoMap, so a flag changed in one map is not seen in the other unless both refer
        // to the same map.
        nodeMap.put(node, new TreeNodeDataForDisplay(node, 3));
        displayInfoMap.put(node, new TreeNodeDataForDisplay(node, 3));
        // A leaf skips the recursion; otherwise each child is processed in child order, which
        // keeps parents ahead of their descendants in nodeList.
        if (node.getChildCount() > 0) {
            Enumeration enu = (Enumeration)node.children();
            while (enu.hasMoreElements()) {
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)enu.nextElement();
                updateNodeList(childNode, list, displayInfoMap);
            }
        }
    }


    /**
     * Puts a configuration node over one freshly built zone subtree per member zone, kept in
     * getZoneArray order. Each zone node is also stored in zoneMap under "config~zone".
     */
    private DefaultMutableTreeNode getZoneConfigTree(Configuration config) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(config);
        Object[] zoneArray = config.getZoneArray();
        for (int i = 0; i < zoneArray.length; i++) {
            Zone zone = ((Zone)zoneArray[i]);
            DefaultMutableTreeNode zoneNode = getZoneTree(zone);
            node.add(zoneNode);
            // The composite key keeps a zone from one configuration apart from the same zone under
            // another. For example, config "C1" with zone "Z" gives the key "C1~Z".
            zoneMap.put(config.toString() + "~" + zone.toString(), zoneNode);
        }
        return node;
    }

    /**
     * Groups a zone's members into String-labelled sub-nodes. Members are visited in
     * getSortedMemberList order, and each member goes under the group whose cast succeeds.
     */
    private DefaultMutableTreeNode getZoneTree(Zone zone) {
        DefaultMutableTreeNode zoneNode = null;
        DefaultMutableTreeNode aliasesNode = null;
        DefaultMutableTreeNode portsNode = null;
        DefaultMutableTreeNode wwnsNode = null;

        zoneNode = new DefaultMutableTreeNode(zone);
        aliasesNode = new DefaultMutableTreeNode("Aliases");
        portsNode = new DefaultMutableTreeNode("Switch Ports");
        wwnsNode = new DefaultMutableTreeNode("WWNs");


        // Sorting takes place in Zone, so the children within each group follow that order.
        Iterator itr = zone.getSortedMemberList();
        while (itr.hasNext()) {
            Object object = itr.next();
            ZoneMember member = (ZoneMember)object;
            // only the cast that matches the member type succeeds
            try {
                // A cast that does not fit throws ClassCastException, which is caught and ignored;
                // a member that fits none of the three types ends up in no group.
                portsNode.add(new DefaultMutableTreeNode((ZonePort)member));
            } catch (Exception e) {
            }

            try {
                wwnsNode.add(new DefaultMutableTreeNode((WWN)member));
            } catch (Exception e) {
            }

            try {
                aliasesNode.add(new DefaultMutableTreeNode((Alias)member));
            } catch (Exception e) {
            }
        }
        // Only non-empty groups are attached, always in the order Switch Ports, Aliases, WWNs. A
        // zone without members therefore has no children.
        if (portsNode.getChildCount() > 0)
        zoneNode.add(portsNode);
        if (aliasesNode.getChildCount() > 0)
        zoneNode.add(aliasesNode);
        if (wwnsNode.getChildCount() > 0)
        zoneNode.add(wwnsNode);
        return zoneNode;
    } 

    // for host2storage
    public DefaultMutableTreeNode getHost2StorageTree(DTOForZoneDBGeneration zoneDBDTO) {
        // Builds the host-to-storage view, top -> config -> [Hosts, optional "Devices acting as
        // both Host & Storage", optional "Unknown Members"]. Hosts are the WWNs whose device info
        // has type 1, or, without device info, whose WWN reports isInitiator. Each host's children
        // are the type-2 members that share a zone with it.
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(zoneDBDTO.getTopLabel());
        DefaultMutableTreeNode childZC;

        ZoneInfo zi = zoneDBDTO.getZonedb();
        List wwnList = zoneDBDTO.getWwnList();
        // A WWN-string map built from the DTO's wwnList; getTreeNodeMapForHosts accepts it but
        // does not read it.
        Map zoneDBWWNMap = getMapForDeviceWWNs(wwnList);
        Map zoneDBDeviceInfo = zoneDBDTO.getZoneDBDeviceInfoMap();
        // apply the device names to the WWNs before building the tree
        setDeviceNames(wwnList, zoneDBDeviceInfo);
        // Device names are applied before this loop, so the WWN objects already carry their
        // customized names when the nodes below are created.
        Object[] zc1 = zi.getCfgArray();

        for (int i = 0; i < zc1.length; i++) {
            Configuration configForDisplay = (Configuration)zc1[i];
            // Each configuration gets its own DisplayMapsContainer, looked up by the
            // configuration's toString, which receives the lookup maps filled below.
            DTOForZoneDBGeneration.DisplayMapsContainer zoneDBContainer = zoneDBDTO.getH2SContainerForConfig(configForDisplay.toString());
            // These lists collect the members that populateWWNChildren sets aside: hostSet gets
            // device types 3 and 4, storageSet gets type 0.
            ArrayList hostSet = new ArrayList();
            ArrayList storageSet = new ArrayList();
            Object[] zoneArray = configForDisplay.getZoneArray();
            // getTreeNodeMapForHosts() has to be inside loop as it has to be specific to the config.
            Map hostMap = getTreeNodeMapForHosts(zoneDBDeviceInfo, zoneDBWWNMap, zoneArray);
            // The host nodes come out of a HashMap, so their order under Hosts follows no sorting.
            Iterator hostMapItr = hostMap.values().iterator();

            DefaultMutableTreeNode childHost;
            childZC = new DefaultMutableTreeNode(configForDisplay);
            // The container keeps the configuration node for this view.
            zoneDBContainer.setCfgNode(childZC);
            top.add(childZC);

            // The Hosts label is always added as the configuration's first child, even when it
            // stays empty; processZoneConfigForComparisonGenerationH2S depends on this when it
            // checks getFirstChild.
            DefaultMutableTreeNode hostsNode = new DefaultMutableTreeNode("Hosts");
            childZC.add(hostsNode);
            boolean isHostsFound = false;
            while (hostMapItr.hasNext()) {
                isHostsFound = true;
                childHost = (DefaultMutableTreeNode)hostMapItr.next();
                // Host nodes are indexed by their WWN's toString, so two hosts with the same
                // string keep only the last one.
                zoneDBContainer.getHostOrStorageDevicesMap().put(childHost.getUserObject().toString(), childHost);
                // Must run before the next line, because populateDisplayHashForChildNodes reads
                // the children that this call adds.
                populateStoragesForHost(childHost, zoneArray, zoneDBDeviceInfo, hostSet, storageSet);
                // Each storage child is indexed by host string + child string, joined with no
                // separator. For example, host "H1" and child "S1" give the key "H1S1".
                populateDisplayHashForChildNodes(childHost, zoneDBContainer.getMappedDevicesMap(), childHost.getUserObject().toString());

                hostsNode.add(childHost);
            }
            if (!isHostsFound) {
                // When the configuration has no hosts, the zones are still scanned so that type-0,
                // type-3 and type-4 members are collected into the two groups below.
                populateWWNChildrenForNonHostOrStorageConfigs(zoneArray, zoneDBDeviceInfo, 2, hostSet, storageSet);
            }

            if (hostSet.size() > 0) {
                DefaultMutableTreeNode hsNode = new DefaultMutableTreeNode("Devices acting as both Host & Storage");
                // A HashMap keyed by the node's user object collapses repeats of the same WWN (by
                // WWN equality) into one node, the last one put. Repeats happen when one device
                // turns up beside several hosts or in several zones.
                HashMap hs = new HashMap();
                Iterator hostSetItr = hostSet.iterator();
                while (hostSetItr.hasNext()) {
                    DefaultMutableTreeNode deviceNode = (DefaultMutableTreeNode)hostSetItr.next();
                    hs.put(deviceNode.getUserObject(), deviceNode);
                }

                hostSetItr = hs.values().iterator();
                while (hostSetItr.hasNext()) {
                    hsNode.add((DefaultMutableTreeNode)hostSetItr.next());
                }

                childZC.add(hsNode);
                // Children of the shared group are indexed with an empty prefix, that is, by the
                // WWN string alone.
                populateDisplayHashForChildNodes(hsNode, zoneDBContainer.getInitiatorAndTargetDevicesMap(), "");
            }
            if (storageSet.size() > 0) {
                // Members collected in storageSet (device type 0) are shown under this label, with
                // repeats collapsed the same way as above.
                DefaultMutableTreeNode storNode = new DefaultMutableTreeNode("Unknown Members");
                Iterator storageSetItr = storageSet.iterator();
                HashMap unknowns = new HashMap();
                while (storageSetItr.hasNext()) {
                    DefaultMutableTreeNode deviceNode = (DefaultMutableTreeNode)storageSetItr.next();
                    unknowns.put(deviceNode.getUserObject(), deviceNode);
                }

                storageSetItr = unknowns.values().iterator();
                while (storageSetItr.hasNext()) {
                    storNode.add((DefaultMutableTreeNode)storageSetItr.next());
                }
                
                childZC.add(storNode);
                populateDisplayHashForChildNodes(storNode, zoneDBContainer.getUnknownDevicesMap(), "");
            }
        }
        // updateNodeList writes into the fields, so the fields are pointed at the host-to-storage
        // collections first. Without this, the nodes would land in the collections of whichever
        // view was built before. Unlike the default view, this also registers the top node.
        nodeList = zoneDBDTO.getNodeListForHost2Storage();
        nodeMap = zoneDBDTO.getNodeDisplayInfoMapForHost2Storage();
        // iterate through the whole tree and add it to the node list
        updateNodeList(top, zoneDBDTO.getNodeListForHost2Storage(), zoneDBDTO.getNodeDisplayInfoMapForHost2Storage());
        return top;
    }

    /**
     * Indexes the direct children of node into displayHash under prefix + the child's toString. A
     * later child with the same key replaces an earlier one, and grandchildren are not visited.
     */
    public void populateDisplayHashForChildNodes(DefaultMutableTreeNode node, HashMap displayHash, String prefix) {
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
            displayHash.put(prefix + child.getUserObject().toString(), child);
        }
    }

    // for storage2host
    public DefaultMutableTreeNode getStorage2HostTree(DTOForZoneDBGeneration zoneDBDTO) {
        // Builds the storage-to-host view, the mirror of getHost2StorageTree. Targets are device
        // type 2, or isTarget without device info, and each target's children are the type-1
        // members sharing a zone with it. Configurations without targets get no fallback scan of
        // the zones.
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(zoneDBDTO.getTopLabel());
        DefaultMutableTreeNode childZC;
        DefaultMutableTreeNode childHost;

        ZoneInfo zi = zoneDBDTO.getZonedb();
        List wwnList = zoneDBDTO.getWwnList();
        // This view takes its WWN map directly from the DTO, though getTreeNodeMapForStorage does
        // not read it either.
        Map zoneDBWWNMap = zoneDBDTO.getZoneDBWWNMap();
        Map zoneDBDeviceInfo = zoneDBDTO.getZoneDBDeviceInfoMap();
        setDeviceNames(wwnList, zoneDBDeviceInfo);
        Object[] zc1 = zi.getCfgArray();

        for (int i = 0; i < zc1.length; i++) {
            Configuration configForDisplay = (Configuration)zc1[i];
            DTOForZoneDBGeneration.DisplayMapsContainer zoneDBContainer = zoneDBDTO.getS2HContainerForConfig(configForDisplay.toString());
            ArrayList hostSet = new ArrayList();
            ArrayList storageSet = new ArrayList();
            Object[] zoneArray = configForDisplay.getZoneArray();

            Map storageMap = getTreeNodeMapForStorage(zoneDBDeviceInfo, zoneDBWWNMap, zoneArray);
            // Target nodes also come out of a HashMap, so their order is unspecified.
            Iterator storageMapItr = storageMap.values().iterator();

            childZC = new DefaultMutableTreeNode(configForDisplay);

            top.add(childZC);
            zoneDBContainer.setCfgNode(childZC);

            // Targets is always the first child of the configuration node, the layout that
            // processZoneConfigForComparisonGenerationS2H expects.
            DefaultMutableTreeNode stNode = new DefaultMutableTreeNode("Targets");
            childZC.add(stNode);

            while (storageMapItr.hasNext()) {
                childHost = (DefaultMutableTreeNode)storageMapItr.next();
                // Targets are indexed by WWN string, and their host children are indexed under
                // target string + host string on the next lines, as in the host view.
                zoneDBContainer.getHostOrStorageDevicesMap().put(childHost.getUserObject().toString(), childHost);
                populateHostsForStorage(childHost, zoneArray, zoneDBDeviceInfo, hostSet, storageSet);
                populateDisplayHashForChildNodes(childHost, zoneDBContainer.getMappedDevicesMap(), childHost.getUserObject().toString());

                stNode.add(childHost);
            }
            // Shared devices collected while visiting the targets are collapsed by user object and
            // grouped exactly as in the host view.
            if (hostSet.size() > 0) {
                DefaultMutableTreeNode hsNode = new DefaultMutableTreeNode("Devices acting as both Host & Storage");
                HashMap hs = new HashMap();
                Iterator hostSetItr = hostSet.iterator();
                while (hostSetItr.hasNext()) {
                    DefaultMutableTreeNode deviceNode = (DefaultMutableTreeNode)hostSetItr.next();
                    hs.put(deviceNode.getUserObject(), deviceNode);
                }

                hostSetItr = hs.values().iterator();
                while (hostSetItr.hasNext()) {
                    hsNode.add((DefaultMutableTreeNode)hostSetItr.next());
                }
                childZC.add(hsNode);
                populateDisplayHashForChildNodes(hsNode, zoneDBContainer.getInitiatorAndTargetDevicesMap(), "");
            }
            if (storageSet.size() > 0) {
                DefaultMutableTreeNode storNode = new DefaultMutableTreeNode("Unknown Members");
                Iterator storageSetItr = storageSet.iterator();
                HashMap unknowns = new HashMap();
                while (storageSetItr.hasNext()) {
                    DefaultMutableTreeNode deviceNode = (DefaultMutableTreeNode)storageSetItr.next();
                    unknowns.put(deviceNode.getUserObject(), deviceNode);
                }

                storageSetItr = unknowns.values().iterator();
                while (storageSetItr.hasNext()) {
                    storNode.add((DefaultMutableTreeNode)storageSetItr.next());
                }
                
                childZC.add(storNode);
                populateDisplayHashForChildNodes(storNode, zoneDBContainer.getUnknownDevicesMap(), "");
            }
        }
        // The fields are rebound to the storage-to-host collections before updateNodeList, for the
        // same reason as in getHost2StorageTree.
        nodeList = zoneDBDTO.getNodeListForStorage2Host();
        nodeMap = zoneDBDTO.getNodeDisplayInfoMapForStorage2Host();
        // iterate through the whole tree and add it to the node list
        updateNodeList(top, zoneDBDTO.getNodeListForStorage2Host(), zoneDBDTO.getNodeDisplayInfoMapForStorage2Host());
        return top;
    }

    /**
     * In the host view, the wanted partner type is 2.
     */
    private void populateStoragesForHost(DefaultMutableTreeNode node, Object[] zoneArray, Map zoneDBDeviceInfo, ArrayList hs, ArrayList unknowns) {
        populateWWNChildren(node, zoneArray, zoneDBDeviceInfo, 2, hs, unknowns);
    }

    /**
     * In the storage view, the wanted partner type is 1.
     */
    private void populateHostsForStorage(DefaultMutableTreeNode node, Object[] zoneArray, Map zoneDBDeviceInfo, ArrayList hs, ArrayList unknowns) {
        populateWWNChildren(node, zoneArray, zoneDBDeviceInfo, 1, hs, unknowns);
    }

    /**
     * Adds to node the members of every zone that contains node's WWN and that match deviceType;
     * other members are sorted into the side lists hs and unknowns. Zones are matched by WWN
     * string. A member that shares two zones with node is added once per zone.
     */
    private void populateWWNChildren(DefaultMutableTreeNode node, Object[] zoneArray, Map zoneDBDeviceInfo, int deviceType, ArrayList hs, ArrayList unknowns) {
        WWN wwn = (WWN)node.getUserObject();
        for (int j = 0; j < zoneArray.length; j++) {
            Zone zone = (Zone)zoneArray[j];
            // A fresh string-keyed map is made per zone, so removing node's own WWN below does not
            // change the zone.
            Map zoneDBWWNMap = getMapForDeviceWWNs(getWWNs(zone));
            if (zoneDBWWNMap.get(wwn.getWWN()) != null) {
                // look at the other members of a zone containing this device
                zoneDBWWNMap.remove(wwn.getWWN());
                Iterator itr = zoneDBWWNMap.values().iterator();

                while (itr.hasNext()) {
                    WWN member = (WWN)itr.next();
                    // Device info is looked up by WWN string; when it is present it decides the
                    // member's placement.
                    DeviceInfo di = (DeviceInfo)zoneDBDeviceInfo.get(member.getWWN());
                    // if device info available, then use it, if not use the default in wwn
                    if (di != null) {
                        int memberType = di.getDeviceType();
                        // For example, with deviceType 2, a member of type 2 becomes a child, type
                        // 0 goes to unknowns, types 3 and 4 go to hs, and type 1 is dropped.
                        if (memberType == deviceType) {
                            node.add(new DefaultMutableTreeNode(member));
                        } else {
                            switch (memberType) {
                                case 0:
                                    unknowns.add(new DefaultMutableTreeNode(member));
                                    break;
                                case 3:
                                    hs.add(new DefaultMutableTreeNode(member));
                                    break;
                                case 4:
                                    hs.add(new DefaultMutableTreeNode(member));
                                    break;
                            }
                        }
                    } else {
                        // use wwn
                        switch (deviceType) {
                            // Without device info, the WWN's own flags decide the placement: in
                            // the host view, partners that report isTarget are kept. Members
                            // without info are never put into hs or unknowns.
                            case 2:
                                if (member.isTarget()) {
                                    node.add(new DefaultMutableTreeNode(member));
                                }
                                break;
                            case 1:
                                if (member.isInitiator()) {
                                    node.add(new DefaultMutableTreeNode(member));
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects the type-1 WWN nodes across the zones; the map parameter is not used.
     */
    private Map getTreeNodeMapForHosts(Map zoneDBDeviceInfo, Map zoneDBDeviceWWNMap, Object[] azoneConfig) {
        return getTreeNodeMapForType(zoneDBDeviceInfo, azoneConfig, 1);
    }

    private Map getTreeNodeMapForStorage(Map zoneDBDeviceInfo, Map zoneDBDeviceWWNMap, Object[] azoneConfig) {
        return getTreeNodeMapForType(zoneDBDeviceInfo, azoneConfig, 2);
    }

    private Map getTreeNodeMapForHostAndStorage(Map zoneDBDeviceInfo, Map zoneDBDeviceWWNMap, Object[] azoneConfig) {
        return getTreeNodeMapForType(zoneDBDeviceInfo, azoneConfig, 3);
    }

    private Map getTreeNodeMapForUnknowns(Map zoneDBDeviceInfo, Map zoneDBDeviceWWNMap, Object[] azoneConfig) {
        return getTreeNodeMapForType(zoneDBDeviceInfo, azoneConfig, 4);
    }
    
    /**
     * Returns a map from WWN string to a new node, covering every WWN member of the given zones
     * that has the requested device type. When device info is absent, only types 1 and 2 can
     * match, using isInitiator and isTarget.
     */
    private Map getTreeNodeMapForType(Map zoneDBDeviceInfo, Object[] azoneConfig, int deviceType) {
        Map deviceWWNMap = new HashMap();
        // logic to choose only treenodes belonging to the passed device type
        for (int i = 0; i < azoneConfig.length; i++) {
            List wwnList = getWWNs((Zone)azoneConfig[i]);
            Iterator wwnListIter = wwnList.iterator();
            
            for (; wwnListIter.hasNext();) {
                WWN wwn = (WWN)wwnListIter.next();
                DefaultMutableTreeNode wwnNode = new DefaultMutableTreeNode(wwn);
                DeviceInfo di = (DeviceInfo)zoneDBDeviceInfo.get(wwn.getWWN());
                if (di != null) {
                    if (di.getDeviceType() == deviceType) {
                        // With device info, the first node found for a WWN is kept and later zones
                        // do not replace it.
                        if (deviceWWNMap.get(wwn.getWWN()) == null) {
                            deviceWWNMap.put(wwn.getWWN(), wwnNode);
                        }
                    }
                } else {
                    // Without device info, put is called without a check, so a WWN listed in
                    // several zones ends up with the node built from the last zone.
                    switch (deviceType) {
                        case 1:
                            if (wwn.isInitiator()) {
                                deviceWWNMap.put(wwn.getWWN(), wwnNode);
                            }
                            break;
                        case 2:
                            if (wwn.isTarget()) {
                                deviceWWNMap.put(wwn.getWWN(), wwnNode);
                            }
                            break;
                    }
                }
            }
        }
        return deviceWWNMap;
    }

    private Map getMapForDeviceInfo(List di) {
        return ZoneDBHelper.getMapForDeviceInfo(di);
    }

    /**
     * Indexes WWNs by their getWWN string. An empty list gives an empty map, and when strings
     * repeat, the last WWN wins.
     */
    public static Map getMapForDeviceWWNs(List wwnList) {
        Iterator itr = wwnList.iterator();
        Map map = new HashMap();
        while (itr.hasNext()) {
            WWN wwn = (WWN)itr.next();
            map.put(wwn.getWWN(), wwn);
        }
        return map;
    }

    /**
     * Flattens the WWN members of all zones in zone order; a WWN in several zones appears once per
     * zone.
     */
    public static List getWWNs(ZoneInfo zi) {
        Object[] zones = zi.getZoneArray();
        ArrayList list = new ArrayList();
        for (int i = 0; i < zones.length; i++) {
            Zone zone = (Zone)zones[i];
            Object[] wwns = zone.getWWNMembers();
            for (int j = 0; j < wwns.length; j++) {
                list.add((WWN)wwns[j]);
            }
        }
        return list;
    }

    /**
     * Copies one zone's WWN members into a list, keeping the order of getWWNMembers.
     */
    public static List getWWNs(Zone zone) {
        ArrayList list = new ArrayList();
        Object[] wwns = zone.getWWNMembers();
        for (int j = 0; j < wwns.length; j++) {
            list.add((WWN)wwns[j]);
        }
        return list;
    }

    /**
     * Gives each WWN a customized name. Device info, when present, replaces the default from
     * toNamedString, even with a blank name.
     */
    private void setDeviceNames(List wwnList, Map zoneDBDeviceInfoMap) {
        Iterator itr = wwnList.iterator();
        while (itr.hasNext()) {
            WWN wwn = (WWN)itr.next();
            DeviceInfo di = (DeviceInfo)zoneDBDeviceInfoMap.get(wwn.getWWN());
            String name = wwn.toNamedString();
            if (di != null)
            name = di.getDeviceName();
            // A null or all-whitespace name leaves the WWN unchanged. For example, device info
            // with name "  " trims to length 0, so no name is set, even though toNamedString might
            // have given one.
            if (name != null && name.trim().length() > 0) {
                wwn.setCustomizedName(name);
            }
        }
    }

    /**
     * Used when a configuration has no hosts: it scans every WWN member of every zone and sorts
     * type 0 into unknowns and types 3 and 4 into hs. Members equal to deviceType, other types and
     * members without device info are skipped.
     */
    private void populateWWNChildrenForNonHostOrStorageConfigs(Object[] zoneArray, Map zoneDBDeviceInfo, int deviceType, ArrayList hs, ArrayList unknowns) {
        for (int j = 0; j < zoneArray.length; j++) {
            Zone zone = (Zone)zoneArray[j];
            Map zoneDBWWNMap = getMapForDeviceWWNs(getWWNs(zone));
            Iterator itr = zoneDBWWNMap.values().iterator();

            while (itr.hasNext()) {
                WWN member = (WWN)itr.next();
                DeviceInfo di = (DeviceInfo)zoneDBDeviceInfo.get(member.getWWN());
                if (di != null) {
                    int memberType = di.getDeviceType();
                    if (memberType != deviceType) {
                        switch (memberType) {
                            case 0:
                                unknowns.add(new DefaultMutableTreeNode(member));
                                break;
                            case 3:
                                hs.add(new DefaultMutableTreeNode(member));
                                break;
                            case 4:
                                hs.add(new DefaultMutableTreeNode(member));
                                break;
                        }
                    }
                }
            }
        }
    }
    

    /**
     * Compares two default-view trees and returns ComparisonData pairs, where (a, b) is a match,
     * (a, null) is only on the first side and (null, b) is only on the other. Both trees must have
     * exactly the three label children in the same positions, and every compared node must have an
     * entry in its display map.
     */
    public static ArrayList generateDifferencesForDefaultView(DefaultMutableTreeNode tree,
                                                              DefaultMutableTreeNode otherTree,
                                                              DTOForZoneDBGeneration comparisonData,
                                                              DTOForZoneDBGeneration otherComparisonData,
                                                              HashMap comparisonNodeDisplayInfoMap,
                                                              HashMap otherComparisonNodeDisplayInfoMap) {
        // compare and return difference list

        ArrayList list = new ArrayList();

        // tree = [Config, Zone, Alias]
        Enumeration configRoot = tree.children();
        Enumeration otherConfigRoot = otherTree.children();

        // The label nodes are paired by position; nextElement throws NoSuchElementException if
        // either tree has fewer than three children.
        for (int i = 0; i < 3; i++) {
            DefaultMutableTreeNode childA = (DefaultMutableTreeNode)configRoot.nextElement();
            DefaultMutableTreeNode childB = (DefaultMutableTreeNode)otherConfigRoot.nextElement();

            if (childA.getUserObject().toString().equals("Configurations") && childB.getUserObject().toString().equals("Configurations")) {
                Enumeration zc = childA.children();
                Enumeration zc2 = childB.children();
                // compare configurations
                while (zc.hasMoreElements() && zc2.hasMoreElements()) {
                    // Both enumerations move forward only, so matching assumes that both sides
                    // list their items in the same relative order. The loop stops as soon as
                    // either side runs out.
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode)zc.nextElement();
                    // The display data is expected to exist; it comes from updateNodeList during
                    // the build.
                    TreeNodeDataForDisplay data = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(child);

                    // Only items with flag 3 or 2 are looked for on the other side; any other flag
                    // is reported at once as present only on this side, and the other enumeration
                    // is not advanced.
                    if (data.getChangeFlag() == 3 || data.getChangeFlag() == 2) {
                        Configuration config = (Configuration)child.getUserObject();

                        // walk the other tree until the matching configuration is found
                        while (zc2.hasMoreElements()) {
                            // Every other-side configuration passed over while searching is
                            // reported as present only on the other side.
                            DefaultMutableTreeNode child2 = (DefaultMutableTreeNode)zc2.nextElement();
                            TreeNodeDataForDisplay data2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(child2);

                            // Items are matched by toString. For example, with first side [A, B]
                            // and other side [X, A, B], A skips X, giving (null, X), and pairs
                            // with A; then B pairs with B.
                            if (((Configuration)child2.getUserObject()).toString().equals(config.toString())) {
                                // found match, consider the child also for further comparison
                                if ((data.getChangeFlag() != 3 && data2.getChangeFlag() != 3)) {
                                    // A match is paired and explored further only when neither
                                    // flag is 3. A match where either flag is 3 is consumed with
                                    // no entry.
                                    list.add(new ComparisonData(child, child2));
                                    populateListForZoneConfigComparison(child, child2, list, comparisonData, otherComparisonData,
                                                                        comparisonNodeDisplayInfoMap, otherComparisonNodeDisplayInfoMap);
                                }
                                // Stopping here leaves the other enumeration just after the match,
                                // ready for the next item on the first side.
                                break;
                            } else {
                                // non matching configuration in other data
                                list.add(new ComparisonData(null, child2));
                            }
                        }
                    } else {
                        //self only parent
                        list.add(new ComparisonData(child, null));
                    }
                }
            }

            // Top-level zones are compared by the same forward-matching scheme, and matched zones
            // also have their member groups compared.
            if (childA.getUserObject().toString().equals("Zones") && childB.getUserObject().toString().equals("Zones")) {
                Enumeration al = childA.children();
                Enumeration al2 = childB.children();
                // compare zones
                processZonesForComparisonGeneration(al, al2, list, comparisonData, otherComparisonData,
                                                    comparisonNodeDisplayInfoMap, otherComparisonNodeDisplayInfoMap);
            }

            // Aliases follow the same scheme, with the member children compared directly.
            if (childA.getUserObject().toString().equals("Aliases") && childB.getUserObject().toString().equals("Aliases")) {
                Enumeration al = childA.children();
                Enumeration al2 = childB.children();
                // compare aliases
                processAliasesForComparisonGeneration(al, al2, list, comparisonData, otherComparisonData,
                                                      comparisonNodeDisplayInfoMap, otherComparisonNodeDisplayInfoMap);
            }
        }

        return list;
    }

    /**
     * The zone counterpart of the configuration loop. Both enumerations are shared with the
     * caller's label nodes, and a matched pair without flag 3 on either side leads on to member
     * comparison.
     */
    private static void processZonesForComparisonGeneration(Enumeration al, Enumeration al2, ArrayList list, DTOForZoneDBGeneration comparisonData, DTOForZoneDBGeneration otherComparisonData, HashMap comparisonNodeDisplayInfoMap, HashMap otherComparisonNodeDisplayInfoMap) {
        TreeNodeDataForDisplay data, data2;
        while (al.hasMoreElements() && al2.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)al.nextElement();
            data = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(child);

            if (data.getChangeFlag() == 3 || data.getChangeFlag() == 2) {
                Zone zone = (Zone)child.getUserObject();

                // walk the other tree until the matching zone is found
                while (al2.hasMoreElements()) {
                    DefaultMutableTreeNode child2 = (DefaultMutableTreeNode)al2.nextElement();
                    data2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(child2);
                    // Zone names are compared by toString; each zone skipped on the other side
                    // falls through to the (null, child2) entry below.
                    if (((Zone)child2.getUserObject()).toString().equals(zone.toString())) {
                        // found match, consider the child also for further comparison
                        if ((data.getChangeFlag() != 3 && data2.getChangeFlag() != 3)) {
                            list.add(new ComparisonData(child, child2));
                            populateListForZoneComparison(child, child2, list, comparisonNodeDisplayInfoMap, otherComparisonNodeDisplayInfoMap);
                        }
                        // After a match, whether or not it was paired, the search stops and the
                        // other side stays positioned after it.
                        break;
                    }
                    list.add(new ComparisonData(null, child2));
                }
            } else {
                //self only parent
                list.add(new ComparisonData(child, null));
            }
        }
    }

    /**
     * Compares the zone children of two matched configuration nodes with the same forward-matching
     * scheme, then compares members for zone pairs where neither flag is 3.
     */
    private static void populateListForZoneConfigComparison(DefaultMutableTreeNode child, DefaultMutableTreeNode child2, ArrayList list, DTOForZoneDBGeneration comparisonData, DTOForZoneDBGeneration otherComparisonData, HashMap comparisonNodeDisplayInfoMap, HashMap otherComparisonNodeDisplayInfoMap) {
        TreeNodeDataForDisplay data;
        TreeNodeDataForDisplay data2;
        Enumeration al = child.children();
        Enumeration al2 = child2.children();
        // compare zones
        while (al.hasMoreElements() && al2.hasMoreElements()) {
            DefaultMutableTreeNode child3 = (DefaultMutableTreeNode)al.nextElement();
            data = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(child3);
            if (data.getChangeFlag() == 3 || data.getChangeFlag() == 2) {
                Zone zone = (Zone)child3.getUserObject();

                // walk the other tree until the matching zone is found
                while (al2.hasMoreElements()) {
                    DefaultMutableTreeNode child4 = (DefaultMutableTreeNode)al2.nextElement();
                    data2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(child4);
                    if (((Zone)child4.getUserObject()).toString().equals(zone.toString())) {
                        // found match, consider the child also for further comparison
                        if ((data.getChangeFlag() != 3 && data2.getChangeFlag() != 3)) {
                            list.add(new ComparisonData(child3, child4));
                            populateListForZoneComparison(child3, child4, list, comparisonNodeDisplayInfoMap, otherComparisonNodeDisplayInfoMap);
                        }
                        break;
                    }
                    list.add(new ComparisonData(null, child4));
                }
            }
            else
            {
                list.add(new ComparisonData(child3, null));
            }
        }
    }

    /**
     * Reports the changed members of a matched zone pair: first this side's as (node, null), then
     * the other side's as (null, node). Members are not paired with each other.
     */
    private static void populateListForZoneComparison(DefaultMutableTreeNode child, DefaultMutableTreeNode child2,
                                                      ArrayList list, HashMap comparisonNodeDisplayInfoMap,
                                                      HashMap otherComparisonNodeDisplayInfoMap) {
        // The changed members are copied into a new list before iterating, and the same is done
        // for the other side below.
        ArrayList badNodes=new ArrayList();
        badNodes.addAll(getChangedChildrenOfZone(child, comparisonNodeDisplayInfoMap));
        Iterator itr = badNodes.iterator();
        while(itr.hasNext())
        list.add(new ComparisonData((DefaultMutableTreeNode)itr.next(), null));

        badNodes=new ArrayList();
        badNodes.addAll(getChangedChildrenOfZone(child2, otherComparisonNodeDisplayInfoMap));
        itr = badNodes.iterator();
        while(itr.hasNext())
        list.add(new ComparisonData(null, (DefaultMutableTreeNode)itr.next()));
    }
    

    // below method returns the switch ports, WWNs and aliases that are changed correspondingly
    private static ArrayList getChangedChildrenOfZone(DefaultMutableTreeNode node,
                                                      HashMap comparisonNodeDisplayInfoMap) {
        // Collects the grandchildren of a zone node (the members inside its Switch Ports, WWNs and
        // Aliases groups) whose flag is anything but 3. Members without display data are skipped.
        ArrayList list = new ArrayList();
        Enumeration alias2 = node.children();
        if (node.getChildCount() > 0) {
            while (alias2.hasMoreElements()) {
                DefaultMutableTreeNode subAlias = (DefaultMutableTreeNode)alias2.nextElement();
                // Every direct child of a zone node is expected to carry a String label, as
                // getZoneTree builds it; any other user object would fail this cast.
                String type = (String)subAlias.getUserObject();
                if (subAlias.getChildCount() > 0) {
                    if (type.equals("Switch Ports")) {
                        Enumeration subAliasEnum = subAlias.children();
                        while (subAliasEnum.hasMoreElements()) {
                            DefaultMutableTreeNode subAliasChild = (DefaultMutableTreeNode)subAliasEnum.nextElement();
                            TreeNodeDataForDisplay subAliasChildData = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(subAliasChild);
                            if (subAliasChildData != null) {
                                if (subAliasChildData.getChangeFlag() != 3) {
                                    list.add(subAliasChild);
                                }
                            }
                        }
                    } else if (type.equals("WWNs")) {
                        Enumeration subAliasEnum = subAlias.children();
                        while (subAliasEnum.hasMoreElements()) {
                            DefaultMutableTreeNode subAliasChild = (DefaultMutableTreeNode)subAliasEnum.nextElement();
                            TreeNodeDataForDisplay subAliasChildData = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(subAliasChild);
                            if (subAliasChildData != null) {
                                if (subAliasChildData.getChangeFlag() != 3) {
                                    list.add(subAliasChild);
                                }
                            }
                        }
                    } else if (type.equals("Aliases")) {
                        Enumeration subAliasEnum = subAlias.children();
                        while (subAliasEnum.hasMoreElements()) {
                            DefaultMutableTreeNode subAliasChild = (DefaultMutableTreeNode)subAliasEnum.nextElement();
                            TreeNodeDataForDisplay subAliasChildData = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(subAliasChild);
                            if (subAliasChildData != null) {
                                if (subAliasChildData.getChangeFlag() != 3) {
                                    list.add(subAliasChild);
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
     
    
    /**
     * The alias counterpart of the zone loop: aliases are matched by toString, and each matched
     * pair without flag 3 on either side has its direct children compared.
     */
    private static void processAliasesForComparisonGeneration (Enumeration al, Enumeration al2, ArrayList list, DTOForZoneDBGeneration comparisonData, DTOForZoneDBGeneration otherComparisonData, HashMap comparisonNodeDisplayInfoMap, HashMap otherComparisonNodeDisplayInfoMap) {
        TreeNodeDataForDisplay data, data2;
        // compare aliases
        while (al.hasMoreElements() && al2.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)al.nextElement();
            data = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(child);

            if (data.getChangeFlag() == 3 || data.getChangeFlag() == 2) {
                Alias alias = (Alias)child.getUserObject();

                // walk the other tree until the matching alias is found
                while (al2.hasMoreElements()) {
                    DefaultMutableTreeNode child2 = (DefaultMutableTreeNode)al2.nextElement();
                    data2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(child2);
                    if (((Alias)child2.getUserObject()).toString().equals(alias.toString())) {
                        // found match, consider the child also for further comparison
                        if ((data.getChangeFlag() != 3 && data2.getChangeFlag() != 3)) {
                            list.add(new ComparisonData(child, child2));
                            populateListForAliasComparison(child, child2, list, comparisonNodeDisplayInfoMap, otherComparisonNodeDisplayInfoMap);
                        }
                        break;
                    }
                    list.add(new ComparisonData(null, child2));
                }
            } else {
                //self only parent
                list.add(new ComparisonData(child, null));
            }
        }
    }

    /**
     * Reports the changed children of two matched aliases, first this side's then the other
     * side's, each on its own side of a pair.
     */
    private static void populateListForAliasComparison(DefaultMutableTreeNode child, DefaultMutableTreeNode child2, ArrayList list, HashMap hashMap, HashMap hashMap1) {
        ArrayList badNodes=new ArrayList();
        badNodes.addAll(getChangedChildrenOfAlias(child, hashMap));
        Iterator itr = badNodes.iterator();
        while(itr.hasNext())
        list.add(new ComparisonData((DefaultMutableTreeNode)itr.next(), null));

        badNodes=new ArrayList();
        badNodes.addAll(getChangedChildrenOfAlias(child2, hashMap1));
        itr = badNodes.iterator();
        while(itr.hasNext())
        list.add(new ComparisonData(null, (DefaultMutableTreeNode)itr.next()));
    }

    /**
     * Returns the direct children of an alias node whose flag is anything but 3, skipping children
     * with no display data.
     */
    private static ArrayList getChangedChildrenOfAlias(DefaultMutableTreeNode node,
                                                      HashMap comparisonNodeDisplayInfoMap) {
        ArrayList list = new ArrayList();
        Enumeration alias2 = node.children();
        if (node.getChildCount() > 0) {
            while (alias2.hasMoreElements()) {
                DefaultMutableTreeNode subAliasChild = (DefaultMutableTreeNode)alias2.nextElement();
                TreeNodeDataForDisplay subAliasChildData = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(subAliasChild);
                if (subAliasChildData != null) {
                    if (subAliasChildData.getChangeFlag() != 3) {
                        list.add(subAliasChild);
                    }
                }

            }
        }
                                                          
        return list;
    }
    

    /**
     * Compares two host-to-storage trees whose top nodes have configurations as children, using
     * the forward matching of the default view. A matched pair without flag 3 on either side goes
     * on to compare hosts.
     */
    public static ArrayList generateDifferencesForH2S(DefaultMutableTreeNode tree,
                                                              DefaultMutableTreeNode otherTree,
                                                              DTOForZoneDBGeneration comparisonData,
                                                              DTOForZoneDBGeneration otherComparisonData,
                                                              HashMap comparisonNodeDisplayInfoMap,
                                                              HashMap otherComparisonNodeDisplayInfoMap) {
        // compare and return difference list

        ArrayList list = new ArrayList();

        // tree = [Config, Config, ...]
        Enumeration configRoot = tree.children();
        Enumeration otherConfigRoot = otherTree.children();


        while (configRoot.hasMoreElements() && otherConfigRoot.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)configRoot.nextElement();
            TreeNodeDataForDisplay data = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(child);
            // A configuration missing from this side's map gets a new flag-3 entry, which is
            // written back into the caller's map, so it is searched for on the other side.
            if (data == null) {
                data = new TreeNodeDataForDisplay(child, 3);
                comparisonNodeDisplayInfoMap.put(child, data);
            }
            if (data.getChangeFlag() == 3 || data.getChangeFlag() == 2) {
                Configuration config = (Configuration)child.getUserObject();

                // walk the other tree until the matching configuration is found
                while (otherConfigRoot.hasMoreElements()) {
                    DefaultMutableTreeNode child2 = (DefaultMutableTreeNode)otherConfigRoot.nextElement();
                    TreeNodeDataForDisplay data2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(child2);
                    // The other side's configuration node needs an existing display entry, because
                    // data2 is read without a default.
                    if (((Configuration)child2.getUserObject()).toString().equals(config.toString())) {
                        // found match, consider the child also for further comparison
                        if ((data.getChangeFlag() != 3 && data2.getChangeFlag() != 3)) {
                            list.add(new ComparisonData(child, child2));
                            processZoneConfigForComparisonGenerationH2S(child, child2, list, comparisonData, otherComparisonData,
                                                                   comparisonNodeDisplayInfoMap, otherComparisonNodeDisplayInfoMap);
                        }
                        break;
                    } else {
                        list.add(new ComparisonData(null, child2));
                    }
                }
            } else {
                //self only parent
                list.add(new ComparisonData(child, null));
            }
        }

        return list;
    }

    private static void processZoneConfigForComparisonGenerationH2S(DefaultMutableTreeNode tree,
                                                                    DefaultMutableTreeNode otherTree,
                                                                    ArrayList list, DTOForZoneDBGeneration comparisonData, DTOForZoneDBGeneration otherComparisonData,
                                                                    HashMap comparisonNodeDisplayInfoMap,
                                                                    HashMap otherComparisonNodeDisplayInfoMap) {
        // tree = config -> [Hosts, ...]
        if(tree.children().hasMoreElements() && otherTree.children().hasMoreElements()) {
        // Hosts are compared only when both configuration nodes have children and both first
        // children are the "Hosts" label, which getHost2StorageTree always places first. The
        // shared and unknown groups are not compared.
        if(((DefaultMutableTreeNode)tree.getFirstChild()).getUserObject().equals("Hosts") &&
        ((DefaultMutableTreeNode)otherTree.getFirstChild()).getUserObject().equals("Hosts")) {
        // Both enumerations run over the host nodes under the Hosts label and move forward
        // together, as in the configuration loop.
        Enumeration zc = tree.getFirstChild().children();
        Enumeration zc2 = otherTree.getFirstChild().children();
        // compare hosts
        while (zc.hasMoreElements() && zc2.hasMoreElements()) {
            // A host on this side needs a display entry; the flag decides whether it is searched
            // for or reported at once as present only here.
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)zc.nextElement();
            TreeNodeDataForDisplay data = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(child);

            if (data.getChangeFlag() == 3 || data.getChangeFlag() == 2) {
                WWN host = (WWN)child.getUserObject();

                // walk the other tree until the matching host is found
                while (zc2.hasMoreElements()) {
                    DefaultMutableTreeNode child2 = (DefaultMutableTreeNode)zc2.nextElement();
                    TreeNodeDataForDisplay data2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(child2);

                    if (((WWN)child2.getUserObject()).toString().equals(host.toString())) {
                        // found match, consider the child also for further comparison
                        if ((data2.getChangeFlag() != 3 || data.getChangeFlag() != 3)) {
                            // At this level the matched host pair is added unless both flags are
                            // 3. The children are reported whatever the flags are.
                            list.add(new ComparisonData(child, child2));
                        }

                        // populate the wwn children differently
                        Enumeration zwc2 = child2.children();
                        // The other host's children are reported first, as (null, child), keeping
                        // only those with a display entry whose flag is not 3.
                        while(zwc2.hasMoreElements()) {
                            DefaultMutableTreeNode childW2 = (DefaultMutableTreeNode)zwc2.nextElement();
                            TreeNodeDataForDisplay dataW2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(childW2);
                            if (dataW2 != null && dataW2.getChangeFlag() != 3) {
                                list.add(new ComparisonData(null, childW2));
                            }
                        }

                        // Then this host's children are reported as (child, null) under the same
                        // filter; child nodes are never paired with each other.
                        Enumeration zwc = child.children();
                        while(zwc.hasMoreElements()) {
                            DefaultMutableTreeNode childW2 = (DefaultMutableTreeNode)zwc.nextElement();
                            TreeNodeDataForDisplay dataW2 = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(childW2);
                            
                            if (dataW2 != null && dataW2.getChangeFlag() != 3) {
                                list.add(new ComparisonData(childW2, null));
                            }
                        }                        

                        break;
                    }
                    // Each host passed over on the other side before a match is reported as
                    // present only there.
                    list.add(new ComparisonData(null, child2));
                }
            }
            else
            {
                list.add(new ComparisonData(child, null));
            }
        }
        }
        }
    }

    /**
     * The storage-to-host counterpart of generateDifferencesForH2S: configurations are matched by
     * toString, a missing entry on this side defaults to flag 3, and a matched pair without flag 3
     * on either side goes on to compare targets.
     */
    public static ArrayList generateDifferencesForS2H(DefaultMutableTreeNode tree,
                                                              DefaultMutableTreeNode otherTree,
                                                              DTOForZoneDBGeneration comparisonData,
                                                              DTOForZoneDBGeneration otherComparisonData,
                                                              HashMap comparisonNodeDisplayInfoMap,
                                                              HashMap otherComparisonNodeDisplayInfoMap) {
        // compare and return difference list

        ArrayList list = new ArrayList();

        // tree = [Config, Config, ...]
        Enumeration configRoot = tree.children();
        Enumeration otherConfigRoot = otherTree.children();


        while (configRoot.hasMoreElements() && otherConfigRoot.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)configRoot.nextElement();
            TreeNodeDataForDisplay data = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(child);
            // As in the host view, the default entry is stored in the caller's map.
            if (data == null) {
                data = new TreeNodeDataForDisplay(child, 3);
                comparisonNodeDisplayInfoMap.put(child, data);
            }
            if (data.getChangeFlag() == 3 || data.getChangeFlag() == 2) {
                Configuration config = (Configuration)child.getUserObject();

                // walk the other tree until the matching configuration is found
                while (otherConfigRoot.hasMoreElements()) {
                    DefaultMutableTreeNode child2 = (DefaultMutableTreeNode)otherConfigRoot.nextElement();
                    TreeNodeDataForDisplay data2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(child2);
                    if (((Configuration)child2.getUserObject()).toString().equals(config.toString())) {
                        // found match, consider the child also for further comparison
                        if ((data.getChangeFlag() != 3 && data2.getChangeFlag() != 3)) {
                            list.add(new ComparisonData(child, child2));
                            processZoneConfigForComparisonGenerationS2H(child, child2, list, comparisonData, otherComparisonData,
                                                                   comparisonNodeDisplayInfoMap, otherComparisonNodeDisplayInfoMap);
                        }
                        break;
                    } else {
                        list.add(new ComparisonData(null, child2));
                    }
                }
            } else {
                //self only parent
                list.add(new ComparisonData(child, null));
            }
        }

        return list;
    }

    /**
     * Compares the targets under two matched configurations, but only when both first children are
     * the "Targets" label that getStorage2HostTree always adds first.
     */
    private static void processZoneConfigForComparisonGenerationS2H(DefaultMutableTreeNode tree,
                                                                    DefaultMutableTreeNode otherTree,
                                                                    ArrayList list, DTOForZoneDBGeneration comparisonData, DTOForZoneDBGeneration otherComparisonData,
                                                                    HashMap comparisonNodeDisplayInfoMap,
                                                                    HashMap otherComparisonNodeDisplayInfoMap) {
        // tree = config -> [Targets, ...]
        if(tree.children().hasMoreElements() && otherTree.children().hasMoreElements()) {
        if(((DefaultMutableTreeNode)tree.getFirstChild()).getUserObject().equals("Targets") &&
        ((DefaultMutableTreeNode)otherTree.getFirstChild()).getUserObject().equals("Targets")) {
        Enumeration zc = tree.getFirstChild().children();
        Enumeration zc2 = otherTree.getFirstChild().children();
        // compare targets
        while (zc.hasMoreElements() && zc2.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)zc.nextElement();
            TreeNodeDataForDisplay data = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(child);

            if (data.getChangeFlag() == 3 || data.getChangeFlag() == 2) {
                WWN target = (WWN)child.getUserObject();

                // walk the other tree until the matching target is found
                while (zc2.hasMoreElements()) {
                    DefaultMutableTreeNode child2 = (DefaultMutableTreeNode)zc2.nextElement();
                    TreeNodeDataForDisplay data2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(child2);

                    // Targets are matched by WWN toString. The pair is added unless both flags are
                    // 3, and then the children of both targets are reported separately.
                    if (((WWN)child2.getUserObject()).toString().equals(target.toString())) {
                        // found match, consider the child also for further comparison
                        if ((data2.getChangeFlag() != 3 || data.getChangeFlag() != 3)) {
                            list.add(new ComparisonData(child, child2));
                        }

                        // populate the wwn children differently
                        Enumeration zwc2 = child2.children();
                        // The other side's host children with a flag other than 3 are reported
                        // before this side's, the same order as in the host view.
                        while(zwc2.hasMoreElements()) {
                            DefaultMutableTreeNode childW2 = (DefaultMutableTreeNode)zwc2.nextElement();
                            TreeNodeDataForDisplay dataW2 = (TreeNodeDataForDisplay)otherComparisonNodeDisplayInfoMap.get(childW2);
                            if (dataW2 != null && dataW2.getChangeFlag() != 3) {
                                list.add(new ComparisonData(null, childW2));
                            }
                        }

                        Enumeration zwc = child.children();
                        while(zwc.hasMoreElements()) {
                            DefaultMutableTreeNode childW2 = (DefaultMutableTreeNode)zwc.nextElement();
                            TreeNodeDataForDisplay dataW2 = (TreeNodeDataForDisplay)comparisonNodeDisplayInfoMap.get(childW2);
                            
                            if (dataW2 != null && dataW2.getChangeFlag() != 3) {
                                list.add(new ComparisonData(childW2, null));
                            }
                        }                        

                        break;
                    }
                    // A target passed over on the other side is reported as present only there,
                    // before the search continues.
                    list.add(new ComparisonData(null, child2));
                }
            }
            else
            {
                list.add(new ComparisonData(child, null));
            }
        }
        }
        }
    }
}
