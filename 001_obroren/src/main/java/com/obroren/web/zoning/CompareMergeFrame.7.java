package com.obroren.web.zoning;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class provides Compare and Merge dialog capability for Zone Management.
 */
public class CompareMergeFrame extends BOkCancelDialog implements ActionListener {

    private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(leftLabel);
    private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(rightLabel);

    DefaultMutableTreeNode rightS2HTreeNode = null;

    /**
     * This method creates the deleted nodes in the storage to host tree for targets and targetlun
     * combinations which are missing in the right tree if they are available in the left tree
     */
    public void generateDeletedNodesForS2H(DefaultMutableTreeNode leftTreeNode,
            DefaultMutableTreeNode rightTreeNode, DTOForZoneDBGeneration leftDTOfor,
            DTOForZoneDBGeneration rightDTOfor, HashMap leftDisplayMapfor, HashMap rightDisplayMapfor) {

        Enumeration childrenEnum = leftTreeNode.children();

        while (childrenEnum.hasMoreElements()) {
            DefaultMutableTreeNode leftCfgTreeNode = (DefaultMutableTreeNode) childrenEnum
                    .nextElement();
            TreeNodeDataForDisplay cfgTreeNodeDataForDisplay = (TreeNodeDataForDisplay) leftDisplayMapfor
                    .get(leftCfgTreeNode);

            if (cfgTreeNodeDataForDisplay != null
                    && cfgTreeNodeDataForDisplay.getChangeFlag() != 3) {

                Configuration cfg = (Configuration) leftCfgTreeNode.getUserObject();

                if (cfgTreeNodeDataForDisplay.getChangeFlag() == 1) {
                    // Adding the new node in the right tree
                    DefaultMutableTreeNode newCfgTreeNode = new DefaultMutableTreeNode(cfg);
                    rightDisplayMapfor.put(newCfgTreeNode, new TreeNodeDataForDisplay(newCfgTreeNode,
                            1));
                    cfgTreeNodeDataForDisplay.setChangeFlag(2);

                    // rightS2HTreeNode must be set before this method runs; while it is null this
                    // line throws NullPointerException for the first added config.
                    rightS2HTreeNode.add(newCfgTreeNode);
                } else {
                    // code to append under right node for configuration with same name

                    DTOForZoneDBGeneration.DisplayMapsContainer dMap = rightDTOfor
                            .getS2HContainerForConfig(cfg.toString());

                    // The left container is looked up by the config's toString(), so this assumes
                    // both DTOs key their S2H containers by the same config name; a missing left
                    // entry throws here.
                    Map leftDTOForHMap = (leftDTOfor.getS2HContainerForConfig(cfg.toString()))
                            .getHostOrStorageDevicesMap();

                    Collection leftDTOForHMapValues = leftDTOForHMap.values();

                    for (Object leftDTOForHTree : leftDTOForHMapValues) {
                        TreeNodeDataForDisplay hostDeviceTreeNodeDataForDisplay = (TreeNodeDataForDisplay) leftDisplayMapfor
                                .get(leftDTOForHTree);
                        if (hostDeviceTreeNodeDataForDisplay != null) {
                            if (hostDeviceTreeNodeDataForDisplay.getChangeFlag() == 1) {
                                DefaultMutableTreeNode newDTOForHNode = null;
                                // An existing "Targets" child under the right config node is
                                // reused, so repeated copies never create a second "Targets"
                                // label.
                                newDTOForHNode = getNodeForLabel(dMap.getCfgNode(),
                                        "Targets");

                                // A freshly made "Targets" node gets a display entry but is not
                                // attached under dMap.getCfgNode() here, so it is not part of the
                                // right tree unless added elsewhere.
                                if (newDTOForHNode == null) {
                                    newDTOForHNode = new DefaultMutableTreeNode("Targets");
                                    rightDisplayMapfor.put(newDTOForHNode,
                                            new TreeNodeDataForDisplay(newDTOForHNode,
                                                    1));
                                }

                                // node for target device
                                DefaultMutableTreeNode newDTOForHNode1 = new DefaultMutableTreeNode(
                                        ((DefaultMutableTreeNode) leftDTOForHTree).getUserObject());

                                rightDisplayMapfor.put(newDTOForHNode1,
                                        new TreeNodeDataForDisplay(newDTOForHNode1, 1));

                                newDTOForHNode.add(newDTOForHNode1);

                                // Moving the left device from 1 to 2 marks it as copied, so
                                // running this method again skips it instead of adding a
                                // duplicate.
                                hostDeviceTreeNodeDataForDisplay.setChangeFlag(2);
                            } else if (hostDeviceTreeNodeDataForDisplay.getChangeFlag() == 2) {

                                // For a device already present on both sides (flag 2), only its
                                // target LUN children with flag 1 are copied across.
                                Enumeration targetLuns = ((DefaultMutableTreeNode) leftDTOForHTree)
                                        .children();

                                while (targetLuns.hasMoreElements()) {
                                    DefaultMutableTreeNode targetlun = (DefaultMutableTreeNode) targetLuns
                                            .nextElement();

                                    TreeNodeDataForDisplay targetLunNodeDataForDisplay = (TreeNodeDataForDisplay) leftDisplayMapfor
                                            .get(targetlun);

                                    if (targetLunNodeDataForDisplay != null
                                            && targetLunNodeDataForDisplay.getChangeFlag() == 1) {

                                        // node for target LUN
                                        targetLunNodeDataForDisplay.setChangeFlag(2);

                                        // The right device node is found by the left device's user
                                        // object string; if the right container has no device
                                        // under that name, hstMapper is null and the add below
                                        // throws.
                                        DefaultMutableTreeNode hstMapper = (DefaultMutableTreeNode) dMap
                                                .getHostOrStorageDevicesMap().get(
                                                        ((DefaultMutableTreeNode) leftDTOForHTree)
                                                                .getUserObject().toString());

                                        DefaultMutableTreeNode newtargetluNnodeaa = new DefaultMutableTreeNode(
                                                targetlun.getUserObject());

                                        hstMapper.add(newtargetluNnodeaa);

                                        rightDisplayMapfor.put(newtargetluNnodeaa,
                                                new TreeNodeDataForDisplay(newtargetluNnodeaa,
                                                        1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // After copying, the left storage-to-host display map is passed to
        // setDeletedNodesToUnchanged, so the left tree's deleted markings are reset once the copy
        // is done.
        HashMap storageHostMapValues = leftDTOfor.getNodeDisplayInfoMapForStorage2Host();
        setDeletedNodesToUnchanged(storageHostMapValues);
    }

    /**
     * Calculate the Moderations for Right and LeftTree Basically this iterates throgh nodes one by
     * one as per hashmap
     * 
     * @param comparisonDirection "Left To Right" or the opposite direction
     */
    private void runNodeComparison(String comparisonDirection) {
        // The default Input Tree
        HashMap leftConfigMapTemp;
        HashMap leftZoneMapTemp;
        HashMap leftAliasMapTemp;
        HashMap leftZoneNodeDataForDisplayMapIP;

        // The default Out TREE(Right TREE)
        HashMap rightConfigMapTemp;
        HashMap rightZoneMapTemp;
        HashMap rightAliasMapTemp;
        HashMap rightZoneNodeDataForDisplayMap;
        int oldStateFlag = 0;
        int newStateFlag = 0;

        DTOForZoneDBGeneration leftCopyDTO = null;
        DTOForZoneDBGeneration rightCopyDTO = null;

        // Added to process One Behaviour depending on Direction and TO VARIABLIZE the behaviour.
        if (comparisonDirection.equalsIgnoreCase("Left To Right")) {
            leftConfigMapTemp = leftDTO.getZoneConfigMap();
            leftZoneMapTemp = leftDTO.getZoneMap();
            leftAliasMapTemp = leftDTO.getAliasMap();
            leftZoneNodeDataForDisplayMapIP = leftDTO.getNodeDisplayInfoMap();

            rightConfigMapTemp = rightDTO.getZoneConfigMap();
            rightZoneMapTemp = rightDTO.getZoneMap();
            rightAliasMapTemp = rightDTO.getAliasMap();
            rightZoneNodeDataForDisplayMap = rightDTO.getNodeDisplayInfoMap();

            // Left To Right: items found only in the left tree get flag 1 and newStateFlag is 0.
            // The else branch swaps these, so the same loops below work for both directions.
            oldStateFlag = 1;
            newStateFlag = 0;

            leftCopyDTO = leftDTO;
            rightCopyDTO = rightDTO;
        } else {
            leftConfigMapTemp = rightDTO.getZoneConfigMap();
            leftZoneMapTemp = rightDTO.getZoneMap();
            leftAliasMapTemp = rightDTO.getAliasMap();
            leftZoneNodeDataForDisplayMapIP = rightDTO.getNodeDisplayInfoMap();

            rightConfigMapTemp = leftDTO.getZoneConfigMap();
            rightZoneMapTemp = leftDTO.getZoneMap();
            rightAliasMapTemp = leftDTO.getAliasMap();
            rightZoneNodeDataForDisplayMap = leftDTO.getNodeDisplayInfoMap();

            oldStateFlag = 0;
            newStateFlag = 1;

            // In the reverse direction the right DTO is the source, so "left" in the code below
            // always means the source side and "right" the other side.
            rightCopyDTO = leftDTO;
            leftCopyDTO = rightDTO;
        }

        // Host to Storage and Storage to Host Tree Comparison

        /** call for generating host2stroage tree modifications **/
        compareH2STrees(leftCopyDTO, rightCopyDTO, oldStateFlag, newStateFlag);

        // Host-to-storage and storage-to-host trees are compared before the zone sections, using
        // the same source and target DTOs and flags.
        compareS2HTrees(leftCopyDTO, rightCopyDTO, oldStateFlag, newStateFlag);

        // ZONE Configuration Comparison
        Collection leftTreeConfigTreeNodes = leftConfigMapTemp.values();

        // Configs are matched by the Configuration's toString() name, so a renamed config shows as
        // missing on one side.
        for (Object leftConfigNode : leftTreeConfigTreeNodes) {
            TreeNodeDataForDisplay leftConfigNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                    .get(leftConfigNode);

            // A source config node with no display entry gets a null leftConfigNodeInDisplayMap,
            // and setChangeFlag below then throws; every config node is expected to have an entry.
            DefaultMutableTreeNode rightConfigNode = (DefaultMutableTreeNode) rightConfigMapTemp
                    .get(((Configuration) ((DefaultMutableTreeNode) leftConfigNode).getUserObject())
                            .toString());

            // Just Updating The State to Deleted
            if (rightConfigNode == null) {
                // Set this node as deleted state
                leftConfigNodeInDisplayMap.setChangeFlag(oldStateFlag);

                // Setting Parent Node to ModifiedState
                TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                        .get(((DefaultMutableTreeNode) leftConfigNode).getParent());
                // The parent moves from unchanged (3) to modified (2) only; a parent that already
                // carries another flag keeps it.
                if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting ZoneConfigurations Label to ModifiedState
                DefaultMutableTreeNode rightZoneConfigLabelNode = rightCopyDTO
                        .getConfigLabelNode();
                // When the target tree has no "Zone Configurations" label node, nothing is marked
                // on that side.
                if (rightZoneConfigLabelNode != null) {
                    TreeNodeDataForDisplay rtConLabelNodeInDisplayMap = (TreeNodeDataForDisplay) rightZoneNodeDataForDisplayMap
                            .get(rightZoneConfigLabelNode);
                    // A label with no display entry is created as modified (2) directly, so the
                    // check below only matters for an existing entry.
                    if (rtConLabelNodeInDisplayMap == null) {
                        rtConLabelNodeInDisplayMap = new TreeNodeDataForDisplay(
                                rightZoneConfigLabelNode, 2);
                        rightZoneNodeDataForDisplayMap.put(rightZoneConfigLabelNode,
                                rtConLabelNodeInDisplayMap);
                    }
                    if (rtConLabelNodeInDisplayMap.getChangeFlag() == 3) {
                        rtConLabelNodeInDisplayMap.setChangeFlag(2);
                    }
                }
            } else {
                compareZoneConfigTreeNodes((DefaultMutableTreeNode) leftConfigNode,
                        rightConfigNode, oldStateFlag, newStateFlag,
                        leftZoneNodeDataForDisplayMapIP, rightZoneNodeDataForDisplayMap);
            }
        }

        // ZOnes Comparison
        Collection leftTreeZoneTreeNodes = leftZoneMapTemp.values();

        // Zones use the same deleted-or-compare pattern as configs, matched by Zone.toString().
        for (Object leftZoneNode : leftTreeZoneTreeNodes) {
            TreeNodeDataForDisplay leftZoneNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                    .get(leftZoneNode);

            DefaultMutableTreeNode rightZoneNode = (DefaultMutableTreeNode) rightZoneMapTemp
                    .get(((Zone) ((DefaultMutableTreeNode) leftZoneNode).getUserObject()).toString());

            // Just Updating The State to Deleted
            if (rightZoneNode == null) {
                // Set this node as deleted state
                leftZoneNodeInDisplayMap.setChangeFlag(oldStateFlag);

                // Setting Parent Node to ModifiedState
                TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                        .get(((DefaultMutableTreeNode) leftZoneNode).getParent());
                if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting Zones Label to ModifiedState
                DefaultMutableTreeNode rightZoneLabelNode = rightCopyDTO.getZoneLabelNode();
                if (rightZoneLabelNode != null) {
                    TreeNodeDataForDisplay rtZoneLabelNodeInDisplayMap = (TreeNodeDataForDisplay) rightZoneNodeDataForDisplayMap
                            .get(rightZoneLabelNode);
                    if (rtZoneLabelNodeInDisplayMap == null) {
                        rtZoneLabelNodeInDisplayMap = new TreeNodeDataForDisplay(rightZoneLabelNode,
                                2);
                        rightZoneNodeDataForDisplayMap.put(rightZoneLabelNode,
                                rtZoneLabelNodeInDisplayMap);
                    }
                    if (rtZoneLabelNodeInDisplayMap.getChangeFlag() == 3) {
                        rtZoneLabelNodeInDisplayMap.setChangeFlag(2);
                    }
                }
            } else {
                compareZoneTreeNodes((DefaultMutableTreeNode) leftZoneNode, rightZoneNode,
                        oldStateFlag, newStateFlag, leftZoneNodeDataForDisplayMapIP,
                        rightZoneNodeDataForDisplayMap);
            }
        }

        // Aliases Comparison
        Collection leftTreeAliasTreeNodes = leftAliasMapTemp.values();

        // Aliases follow the same pattern, matched by Alias.toString(). Unlike configs and zones,
        // compareAliasTreeNodes is given only the source display map.
        for (Object leftAliasNode : leftTreeAliasTreeNodes) {
            TreeNodeDataForDisplay leftAliasNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                    .get(leftAliasNode);
            DefaultMutableTreeNode rightAliasNode = (DefaultMutableTreeNode) rightAliasMapTemp
                    .get(((Alias) ((DefaultMutableTreeNode) leftAliasNode).getUserObject())
                            .toString());

            // Just Updating The State to Deleted
            if (rightAliasNode == null) {
                // Set this node as deleted state
                leftAliasNodeInDisplayMap.setChangeFlag(oldStateFlag);

                // Setting Parent Node to ModifiedState
                TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftZoneNodeDataForDisplayMapIP
                        .get(((DefaultMutableTreeNode) leftAliasNode).getParent());
                if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting Aliases Label to ModifiedState
                DefaultMutableTreeNode rightAliasLabelNode = rightCopyDTO.getAliasLabelNode();
                if (rightAliasLabelNode != null) {
                    TreeNodeDataForDisplay rtAliasLabelNodeInDisplayMap = (TreeNodeDataForDisplay) rightZoneNodeDataForDisplayMap
                            .get(rightAliasLabelNode);
                    if (rtAliasLabelNodeInDisplayMap == null) {
                        rtAliasLabelNodeInDisplayMap = new TreeNodeDataForDisplay(
                                rightAliasLabelNode, 2);
                        rightZoneNodeDataForDisplayMap.put(rightAliasLabelNode,
                                rtAliasLabelNodeInDisplayMap);
                    }
                    if (rtAliasLabelNodeInDisplayMap.getChangeFlag() == 3) {
                        rtAliasLabelNodeInDisplayMap.setChangeFlag(2);
                    }
                }
            } else {
                // Only the source-side display map is passed in, so any changes inside a matched
                // alias can be marked only on the source side.
                compareAliasTreeNodes((DefaultMutableTreeNode) leftAliasNode, rightAliasNode,
                        oldStateFlag, newStateFlag, leftZoneNodeDataForDisplayMapIP);
            }
        }

    }

    /**
     * this function compares the Host to Storage Nodes between two trees and sets the node states
     * respectively
     */
    private void compareH2STrees(DTOForZoneDBGeneration leftTree, DTOForZoneDBGeneration rightTree,
            int leftTreeNodeState, int rightTreeNodeState) {
        HashMap storageDeviceContainerMapForLeftTree = leftTree.getH2SContainerMap();
        HashMap storageDeviceContainerMapForRightTree = rightTree.getH2SContainerMap();

        Map leftTreeNodeDataForDisplayMap = leftTree.getNodeDisplayInfoMapForHost2Storage();
        Map rightTreeNodeDataForDisplayMap = rightTree.getNodeDisplayInfoMapForHost2Storage();

        // Only source keys are walked, so configs present only in the target are not marked here;
        // the opposite direction run picks them up.
        Set allConfigsInLeftTree = storageDeviceContainerMapForLeftTree.keySet();

        for (Object configName : allConfigsInLeftTree) {
            DTOForZoneDBGeneration.DisplayMapsContainer rightS2HDisplayContainer = (DTOForZoneDBGeneration.DisplayMapsContainer) storageDeviceContainerMapForRightTree
                    .get(configName.toString());

            DTOForZoneDBGeneration.DisplayMapsContainer leftS2HDisplayContainer = (DTOForZoneDBGeneration.DisplayMapsContainer) storageDeviceContainerMapForLeftTree
                    .get(configName.toString());

            if (rightS2HDisplayContainer == null) {
                // set the left node to the left tree state
                Collection targetlunCollection = leftS2HDisplayContainer
                        .getHostOrStorageDevicesMap().values();
                Iterator targetLunIterator = targetlunCollection.iterator();
                // If the config has devices, the device's parent's parent gets the state, which
                // assumes devices sit two levels below that root (root, then label, then device).
                if (targetLunIterator.hasNext()) {

                    // Only the first device value is used; its grandparent is shared by all
                    // devices of the config, so one is enough to mark the root.
                    DefaultMutableTreeNode targetLunTreeNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) targetLunIterator
                            .next()).getParent();
                    DefaultMutableTreeNode storageDeviceTreeRootNode = (DefaultMutableTreeNode) targetLunTreeNode
                            .getParent();
                    TreeNodeDataForDisplay storageDeviceTreeRootNodeDataForDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                            .get(storageDeviceTreeRootNode);

                    if (storageDeviceTreeRootNodeDataForDisplay == null) {
                        storageDeviceTreeRootNodeDataForDisplay = new TreeNodeDataForDisplay(
                                storageDeviceTreeRootNode, leftTreeNodeState);
                        leftTreeNodeDataForDisplayMap.put(storageDeviceTreeRootNode,
                                storageDeviceTreeRootNodeDataForDisplay);
                    }
                    // The flag is set even when the entry was just made with the same state, so an
                    // existing entry is overwritten to leftTreeNodeState as well.
                    storageDeviceTreeRootNodeDataForDisplay.setChangeFlag(leftTreeNodeState);
                } else {
                    // With an empty device map there is no device to climb from, so the config
                    // node itself is marked instead.
                    DefaultMutableTreeNode cfgTreeNode = leftS2HDisplayContainer.getCfgNode();

                    TreeNodeDataForDisplay cfgTreeNodeDataForDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                            .get(cfgTreeNode);

                    if (cfgTreeNodeDataForDisplay == null) {
                        cfgTreeNodeDataForDisplay = new TreeNodeDataForDisplay(cfgTreeNode,
                                leftTreeNodeState);
                        leftTreeNodeDataForDisplayMap.put(cfgTreeNode, cfgTreeNodeDataForDisplay);
                    }
                    cfgTreeNodeDataForDisplay.setChangeFlag(leftTreeNodeState);
                    // There are no device nodes under the config node, so the config node itself
                    // gets the left tree state

                }
            } else {
                compareHostToStorageConfigs(leftS2HDisplayContainer, rightS2HDisplayContainer,
                        leftTreeNodeDataForDisplayMap, rightTreeNodeDataForDisplayMap,
                        leftTreeNodeState, rightTreeNodeState);
            }
        }
    }

    /**
     * Compares one config's devices between the source and target containers. A device missing in
     * the target gets leftTreeNodeState, its parent and grandparent, and the target config node
     * move to modified (2). For a device present in both, its mapped LUNs, initiator and target
     * pairs, and unknown entries are compared next. rightTreeNodeState is not used here.
     */
    private void compareHostToStorageConfigs(DTOForZoneDBGeneration.DisplayMapsContainer leftS2HDisplayContainer,
            DTOForZoneDBGeneration.DisplayMapsContainer rightS2HDisplayContainer, Map leftTreeNodeDataForDisplayMap,
            Map rightTreeNodeDataForDisplayMap, int leftTreeNodeState, int rightTreeNodeState) {

        Map leftStorageHostMap = leftS2HDisplayContainer.getHostOrStorageDevicesMap();
        Map rightStorageHostMap = rightS2HDisplayContainer.getHostOrStorageDevicesMap();

        for (DefaultMutableTreeNode leftTreeHostOrStoNode : (Collection<DefaultMutableTreeNode>) leftStorageHostMap
                .values()) {
            // Devices are matched by their user object string; the source map's own keys are not
            // used.
            DefaultMutableTreeNode rightTreeHostOrStoNode = (DefaultMutableTreeNode) rightStorageHostMap
                    .get(leftTreeHostOrStoNode.getUserObject().toString());

            if (rightTreeHostOrStoNode == null) {
                TreeNodeDataForDisplay iLeftTreeNodeInDisplayNodeMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                        .get(leftTreeHostOrStoNode);

                if (iLeftTreeNodeInDisplayNodeMap == null) {
                    iLeftTreeNodeInDisplayNodeMap = new TreeNodeDataForDisplay(
                            leftTreeHostOrStoNode, leftTreeNodeState);
                    leftTreeNodeDataForDisplayMap.put(leftTreeHostOrStoNode,
                            iLeftTreeNodeInDisplayNodeMap);
                }
                iLeftTreeNodeInDisplayNodeMap.setChangeFlag(leftTreeNodeState);

                // Setting the parent notes to modified state
                DefaultMutableTreeNode leftParentNode = (DefaultMutableTreeNode) leftTreeHostOrStoNode
                        .getParent();
                TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                        .get(leftParentNode);
                if (leftParentNodeInDisplayMap == null) {
                    leftParentNodeInDisplayMap = new TreeNodeDataForDisplay(leftParentNode,
                            2);
                    leftTreeNodeDataForDisplayMap.put(leftParentNode, leftParentNodeInDisplayMap);
                }
                if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting the grand-parent notes to modified state
                DefaultMutableTreeNode leftgrandParentNode = (DefaultMutableTreeNode) leftTreeHostOrStoNode
                        .getParent().getParent();
                TreeNodeDataForDisplay leftgrandParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                        .get(leftgrandParentNode);
                if (leftgrandParentNodeInDisplayMap == null) {
                    leftgrandParentNodeInDisplayMap = new TreeNodeDataForDisplay(leftgrandParentNode,
                            2);
                    leftTreeNodeDataForDisplayMap.put(leftgrandParentNode,
                            leftgrandParentNodeInDisplayMap);
                }
                if (leftgrandParentNodeInDisplayMap.getChangeFlag() == 3) {
                    leftgrandParentNodeInDisplayMap.setChangeFlag(2);
                }

                // Setting the right config node to modified state
                DefaultMutableTreeNode rightTargetsNode = (DefaultMutableTreeNode) rightS2HDisplayContainer
                        .getCfgNode();
                TreeNodeDataForDisplay rightTargetsNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                        .get(rightTargetsNode);
                if (rightTargetsNodeInDisplayMap == null) {
                    rightTargetsNodeInDisplayMap = new TreeNodeDataForDisplay(rightTargetsNode,
                            2);
                    rightTreeNodeDataForDisplayMap.put(rightTargetsNode, rightTargetsNodeInDisplayMap);
                }
                if (rightTargetsNodeInDisplayMap.getChangeFlag() == 3) {
                    rightTargetsNodeInDisplayMap.setChangeFlag(2);
                }

                // rightTargetsNodeInDisplayMap HOSTS Node
                DefaultMutableTreeNode rightTargetsNodeHOSTSNode = null;

                // Only the first child of the target config node is checked, and the "Hosts" label
                // is marked modified only when that first child is named exactly "Hosts".
                if (rightS2HDisplayContainer.getCfgNode().children().hasMoreElements()) {
                    rightTargetsNodeHOSTSNode = (DefaultMutableTreeNode) rightS2HDisplayContainer
                            .getCfgNode().children().nextElement();

                    if (rightTargetsNodeHOSTSNode.getUserObject().toString().equals("Hosts")) {
                        TreeNodeDataForDisplay rightTargetsNodeHOSTSNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                                .get(rightTargetsNodeHOSTSNode);
                        if (rightTargetsNodeHOSTSNodeInDisplayMap == null) {
                            rightTargetsNodeHOSTSNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    rightTargetsNodeHOSTSNode, 2);
                            rightTreeNodeDataForDisplayMap.put(rightTargetsNodeHOSTSNode,
                                    rightTargetsNodeHOSTSNodeInDisplayMap);
                        }
                        if (rightTargetsNodeHOSTSNodeInDisplayMap.getChangeFlag() == 3) {
                            rightTargetsNodeHOSTSNodeInDisplayMap.setChangeFlag(2);
                        }
                    }
                }
            } else {
                Map leftTargetLunsOnHostOrStorage = leftS2HDisplayContainer
                        .getMappedDevicesMap();
                Map rightTargetLunsOnHostOrStorage = rightS2HDisplayContainer
                        .getMappedDevicesMap();

                Collection targetlunNodes = (Collection) leftTargetLunsOnHostOrStorage.values();
                for (DefaultMutableTreeNode targetLunNodeOfOnHost : (Collection<DefaultMutableTreeNode>) targetlunNodes) {
                    // The mapped-devices map is keyed by the device name joined directly with the
                    // LUN name, with no separator. For example, "h1" and "t2" form "h1t2", the
                    // same key as "h1t" joined with "2".
                    DefaultMutableTreeNode rightTargetLunOfOnHostNode = (DefaultMutableTreeNode) rightTargetLunsOnHostOrStorage
                            .get(leftTreeHostOrStoNode.getUserObject().toString()
                                    + targetLunNodeOfOnHost.getUserObject().toString());

                    // This uses the same joined key in the source map. When it finds nothing, the
                    // iterated LUN has no entry under that key, and the node is skipped.
                    DefaultMutableTreeNode leftTargetLunOfOnHostNode = (DefaultMutableTreeNode) leftTargetLunsOnHostOrStorage
                            .get(leftTreeHostOrStoNode.getUserObject().toString()
                                    + targetLunNodeOfOnHost.getUserObject().toString());

                    if (rightTargetLunOfOnHostNode == null && leftTargetLunOfOnHostNode != null) {
                        TreeNodeDataForDisplay iTargetLunNodeInDisplayNodeMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(targetLunNodeOfOnHost);
                        if (iTargetLunNodeInDisplayNodeMap == null) {
                            iTargetLunNodeInDisplayNodeMap = new TreeNodeDataForDisplay(
                                    targetLunNodeOfOnHost, leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(targetLunNodeOfOnHost,
                                    iTargetLunNodeInDisplayNodeMap);
                        }
                        iTargetLunNodeInDisplayNodeMap.setChangeFlag(leftTreeNodeState);

                        TreeNodeDataForDisplay leftTreeHostOrStoNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftTreeHostOrStoNode);
                        if (leftTreeHostOrStoNodeInDisplayMap == null) {
                            // A device with no entry is created as unchanged (3) so the next check
                            // can move it to modified (2).
                            leftTreeHostOrStoNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    leftTreeHostOrStoNode, 3);
                            leftTreeNodeDataForDisplayMap.put(leftTreeHostOrStoNode,
                                    leftTreeHostOrStoNodeInDisplayMap);
                        }
                        if (leftTreeHostOrStoNodeInDisplayMap.getChangeFlag() == 3) {
                            leftTreeHostOrStoNodeInDisplayMap.setChangeFlag(2);
                        }

                        // Setting the parent notes to modified state
                        DefaultMutableTreeNode leftParentNode = (DefaultMutableTreeNode) leftTreeHostOrStoNode
                                .getParent();
                        TreeNodeDataForDisplay leftParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftParentNode);
                        if (leftParentNodeInDisplayMap == null) {
                            leftParentNodeInDisplayMap = new TreeNodeDataForDisplay(leftParentNode,
                                    2);
                            leftTreeNodeDataForDisplayMap.put(leftParentNode,
                                    leftParentNodeInDisplayMap);
                        }
                        if (leftParentNodeInDisplayMap.getChangeFlag() == 3) {
                            leftParentNodeInDisplayMap.setChangeFlag(2);
                        }

                        // Setting the grand-parent notes to modified state
                        DefaultMutableTreeNode leftgrandParentNode = (DefaultMutableTreeNode) leftTreeHostOrStoNode
                                .getParent().getParent();
                        TreeNodeDataForDisplay leftgrandParentNodeInDisplayMap = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftgrandParentNode);
                        if (leftgrandParentNodeInDisplayMap == null) {
                            leftgrandParentNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    leftgrandParentNode, 2);
                            leftTreeNodeDataForDisplayMap.put(leftgrandParentNode,
                                    leftgrandParentNodeInDisplayMap);
                        }
                        if (leftgrandParentNodeInDisplayMap.getChangeFlag() == 3) {
                            leftgrandParentNodeInDisplayMap.setChangeFlag(2);
                        }

                        TreeNodeDataForDisplay rightTreeHostOrStoNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                                .get(rightTreeHostOrStoNode);
                        if (rightTreeHostOrStoNodeInDisplayMap == null) {
                            // A new target device entry starts with leftTreeNodeState rather than
                            // 2, and the 3-to-2 step below does not change it.
                            rightTreeHostOrStoNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    rightTreeHostOrStoNode, leftTreeNodeState);
                            rightTreeNodeDataForDisplayMap.put(rightTreeHostOrStoNode,
                                    rightTreeHostOrStoNodeInDisplayMap);
                        }
                        if (rightTreeHostOrStoNodeInDisplayMap.getChangeFlag() == 3) {
                            rightTreeHostOrStoNodeInDisplayMap.setChangeFlag(2);
                        }

                        // Setting the parent notes to modified state
                        DefaultMutableTreeNode rightParentNode = (DefaultMutableTreeNode) rightTreeHostOrStoNode
                                .getParent();
                        TreeNodeDataForDisplay rightParentNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                                .get(rightParentNode);
                        if (rightParentNodeInDisplayMap == null) {
                            rightParentNodeInDisplayMap = new TreeNodeDataForDisplay(rightParentNode,
                                    2);
                            rightTreeNodeDataForDisplayMap.put(rightParentNode,
                                    rightParentNodeInDisplayMap);
                        }
                        if (rightParentNodeInDisplayMap.getChangeFlag() == 3) {
                            rightParentNodeInDisplayMap.setChangeFlag(2);
                        }

                        // Setting the grand-parent notes to modified state
                        DefaultMutableTreeNode rightgrandParentNode = (DefaultMutableTreeNode) rightTreeHostOrStoNode
                                .getParent().getParent();
                        TreeNodeDataForDisplay rightgrandParentNodeInDisplayMap = (TreeNodeDataForDisplay) rightTreeNodeDataForDisplayMap
                                .get(rightgrandParentNode);
                        if (rightgrandParentNodeInDisplayMap == null) {
                            rightgrandParentNodeInDisplayMap = new TreeNodeDataForDisplay(
                                    rightgrandParentNode, 2);
                            rightTreeNodeDataForDisplayMap.put(rightgrandParentNode,
                                    rightgrandParentNodeInDisplayMap);
                        }
                        if (rightgrandParentNodeInDisplayMap.getChangeFlag() == 3) {
                            rightgrandParentNodeInDisplayMap.setChangeFlag(2);
                        }
                    }
                }

                // initiators and target combination
                Map leftTreeInitiatorAndTargetCombos = leftS2HDisplayContainer
                        .getInitiatorAndTargetDevicesMap();
                Map rightTreeInitiatorAndTargetCombos = rightS2HDisplayContainer
                        .getInitiatorAndTargetDevicesMap();

                for (DefaultMutableTreeNode leftInitiatorAndTargetCombo : (Collection<DefaultMutableTreeNode>) leftTreeInitiatorAndTargetCombos
                        .values()) {
                    // The initiator-target map is looked up with the node object as its key, not a
                    // name, so a match needs the same key object in the target map. Nodes from
                    // separately built trees usually do not match.
                    if ((DefaultMutableTreeNode) rightTreeInitiatorAndTargetCombos
                            .get(leftInitiatorAndTargetCombo) == null) {

                        TreeNodeDataForDisplay leftInitiatorAndTargetComboDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftInitiatorAndTargetCombo);

                        if (leftInitiatorAndTargetComboDisplay == null) {
                            leftInitiatorAndTargetComboDisplay = new TreeNodeDataForDisplay(
                                    leftInitiatorAndTargetCombo, leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(leftInitiatorAndTargetCombo,
                                    leftInitiatorAndTargetComboDisplay);
                        }

                        leftInitiatorAndTargetComboDisplay.setChangeFlag(leftTreeNodeState);

                        DefaultMutableTreeNode leftInitiatorAndTargetParentCombo = (DefaultMutableTreeNode) leftInitiatorAndTargetCombo
                                .getParent();

                        TreeNodeDataForDisplay leftInitiatorAndTargetParentComboDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftInitiatorAndTargetParentCombo);

                        if (leftInitiatorAndTargetParentComboDisplay == null) {
                            leftInitiatorAndTargetParentComboDisplay = new TreeNodeDataForDisplay(
                                    leftInitiatorAndTargetParentCombo, leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(leftInitiatorAndTargetParentCombo,
                                    leftInitiatorAndTargetParentComboDisplay);
                        }

                        // The parent is set to 2 without any check, which overwrites any flag it
                        // had, including one created just above with leftTreeNodeState.
                        leftInitiatorAndTargetParentComboDisplay.setChangeFlag(2);
                    }
                }

                // unknown combination
                Map leftTreeUnknownCombos = leftS2HDisplayContainer
                        .getUnknownDevicesMap();
                Map rightTreeUnknownCombos = rightS2HDisplayContainer
                        .getUnknownDevicesMap();

                for (DefaultMutableTreeNode leftUnknownCombo : (Collection<DefaultMutableTreeNode>) leftTreeUnknownCombos
                        .values()) {
                    // Unknown entries are also looked up by node object, same as initiator-target
                    // pairs.
                    if ((DefaultMutableTreeNode) rightTreeUnknownCombos.get(leftUnknownCombo) == null) {
                        TreeNodeDataForDisplay leftUnknownComboDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftUnknownCombo);

                        if (leftUnknownComboDisplay == null) {
                            leftUnknownComboDisplay = new TreeNodeDataForDisplay(leftUnknownCombo,
                                    leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(leftUnknownCombo,
                                    leftUnknownComboDisplay);
                        }

                        leftUnknownComboDisplay.setChangeFlag(leftTreeNodeState);

                        DefaultMutableTreeNode leftParentUnknownCombo = (DefaultMutableTreeNode) leftUnknownCombo
                                .getParent();

                        TreeNodeDataForDisplay leftParentUnknownComboDisplay = (TreeNodeDataForDisplay) leftTreeNodeDataForDisplayMap
                                .get(leftParentUnknownCombo);

                        if (leftParentUnknownComboDisplay == null) {
                            leftParentUnknownComboDisplay = new TreeNodeDataForDisplay(
                                    leftParentUnknownCombo, leftTreeNodeState);
                            leftTreeNodeDataForDisplayMap.put(leftParentUnknownCombo,
                                    leftParentUnknownComboDisplay);
                        }

                        // As with the initiator-target pairs, the parent is forced to modified (2)
                        // whatever flag it had before.
                        leftParentUnknownComboDisplay.setChangeFlag(2);
                    }
                }
            }
        }
    }

}
