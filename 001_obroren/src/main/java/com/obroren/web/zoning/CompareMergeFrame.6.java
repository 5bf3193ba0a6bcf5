package com.obroren.web.zoning;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ComparisonData;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForComparison;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Dialog that compares two zoning databases, a left one and a right one, lists the conflicts
 * between them, and copies nodes removed on the left over to the right-hand trees.
 */
public class CompareMergeFrame extends BOkCancelDialog implements
        ActionListener
{
    private JButton saveToOriginButton;

    private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(leftLabel);
    private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(rightLabel);

    DefaultMutableTreeNode rightDefaultTreeNode = null;
    DefaultMutableTreeNode rightH2STreeNode = null;

    /**
     * Position in conflictList; -1 means no conflict is selected. Each conflict identification run
     * resets it to -1.
     */
    int conflictIndex = -1;

    /**
     * Holds TreeNodeDataForComparison entries in the order they are found: the enabled-config
     * mismatch first, then configurations, then zones.
     */
    private ArrayList conflictList = new ArrayList<>();

    /**
     * Conflicts between elements of different kinds that share a name, keyed
     * by that name.
     */
    private HashMap conflictMap = new HashMap<>();

    /**
     * Size of conflictList when identification last finished. It is kept apart from the live list
     * so the starting count stays known after conflicts are resolved.
     */
    private int initialNumberOfConflicts = 0;

    /**
     * Rebuilds conflictList and conflictMap from scratch by matching left elements to right
     * elements by name. Conflicting nodes on both sides get change flag 4. Entries found only on
     * the left raise no conflict here.
     */
    private void runConflictIdentification()
    {

        conflictIndex = -1;
        HashMap leftZoneConfigMap = leftDTO.getZoneConfigMap();
        HashMap leftZoneMap = leftDTO.getZoneMap();
        HashMap leftNodeInfoMap = leftDTO.getNodeDisplayInfoMap();

        HashMap rightZoneConfigMap = rightDTO.getZoneConfigMap();
        HashMap rightZoneMap = rightDTO.getZoneMap();
        HashMap rightAliasMap = rightDTO.getAliasMap();
        HashMap rightNodeInfoMap = rightDTO.getNodeDisplayInfoMap();

        ZoneInfo leftZoneInfo = leftDTO.getZonedb();
        ZoneInfo rightZoneInfo = rightDTO.getZonedb();

        // Both collections are cleared so repeated runs do not pile up duplicate entries.
        conflictList.clear();
        conflictMap.clear();
        Configuration leftEnabledCfg = leftZoneInfo.getEnabledConfig();
        Configuration rightEnabledCfg = rightZoneInfo.getEnabledConfig();
        // Two enabled configs count as a conflict only when both exist and their names differ. If
        // either side has no enabled config, nothing is reported.
        if (leftEnabledCfg != null && rightEnabledCfg != null
                && !leftEnabledCfg.toString().equals(rightEnabledCfg.toString()))
        {
            DefaultMutableTreeNode leftNode = (DefaultMutableTreeNode) leftZoneConfigMap.get(leftEnabledCfg.toString());
            DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode) rightZoneConfigMap.get(rightEnabledCfg.toString());
            // One missing tree node is allowed, so the comparison entry may hold null on one side.
            // It is only skipped when neither node can be found.
            if (leftNode != null || rightNode != null)
            {
                TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(leftNode, rightNode, "Enabled Configs with different names exist on both sides");
                conflictList.add(tnDataForDisplay);
            }

        }
        Iterator iter = leftZoneConfigMap.values().iterator();

        while (iter.hasNext())
        {

            DefaultMutableTreeNode treeNodes = (DefaultMutableTreeNode) iter.next();
            TreeNodeDataForDisplay leftConfigNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(treeNodes);
            Configuration config = (Configuration) treeNodes.getUserObject();
            // Configurations are matched by toString(). The same name is then checked in the right
            // zone and alias maps, because one name cannot stand for two kinds of element.
            DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode) rightZoneConfigMap.get(config.toString());
            String result = "";
            if (rightNode != null)
            {
                Configuration configRight = (Configuration) rightNode.getUserObject();

                result = ZoneDBHelper.compareObjs(config, configRight);
                // "No Conflicts" is the exact text compareObjs returns for matching objects. Any
                // other string is used as the conflict description.
                if (!result.equals("No Conflicts"))
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, result);
                    if (leftConfigNodeData != null)
                    {
                        // Flag 4 marks a node that takes part in a conflict. The display info may
                        // be absent, so each side is set only when found.
                        leftConfigNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightConfigNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightConfigNodeData != null)
                    {
                        rightConfigNodeData.setChangeFlag(4);
                    }
                    conflictList.add(tnDataForDisplay);
                }
            }
            else
            {
                // A left configuration with no right configuration of that name is checked against
                // right zones and aliases. If the name matches both, two entries go into
                // conflictList. The alias entry then replaces the zone entry in conflictMap, since
                // both use the same key.
                result = "";
                rightNode = (DefaultMutableTreeNode) rightZoneMap.get(config.toString());

                if (rightNode != null)
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, "Zone with same name exists");
                    conflictList.add(tnDataForDisplay);
                    conflictMap.put(config.toString(), tnDataForDisplay);
                    if (leftConfigNodeData != null)
                    {

                        leftConfigNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightConfigNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightConfigNodeData != null)
                    {
                        rightConfigNodeData.setChangeFlag(4);
                    }

                }
                rightNode = (DefaultMutableTreeNode) rightAliasMap.get(config.toString());
                if (rightNode != null)
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, "Alias with same name exists");
                    conflictList.add(tnDataForDisplay);
                    conflictMap.put(config.toString(), tnDataForDisplay);
                    if (leftConfigNodeData != null)
                    {
                        leftConfigNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightConfigNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightConfigNodeData != null)
                    {
                        rightConfigNodeData.setChangeFlag(4);
                    }
                }
            }

        }
        // Zones are compared like configurations, against right zones first. Only when no right
        // zone has the name is the right alias map checked. There is no check of zones against
        // right configurations.
        iter = leftZoneMap.values().iterator();
        while (iter.hasNext())
        {
            DefaultMutableTreeNode treeNodes = (DefaultMutableTreeNode) iter.next();
            TreeNodeDataForDisplay leftZoneNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(treeNodes);
            Zone zone = (Zone) treeNodes.getUserObject();
            DefaultMutableTreeNode rightNode = (DefaultMutableTreeNode) rightZoneMap.get(zone.toString());
            String result = "";

            if (rightNode == null)
            {
                rightNode = (DefaultMutableTreeNode) rightAliasMap.get(zone.toString());
                if (rightNode != null)
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, "Alias with same name exists");
                    conflictList.add(tnDataForDisplay);
                    conflictMap.put(zone.toString(), tnDataForDisplay);
                    if (leftZoneNodeData != null)
                    {
                        leftZoneNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightZoneNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightZoneNodeData != null)
                    {
                        rightZoneNodeData.setChangeFlag(4);
                    }
                }
            }
            else
            {
                Zone zoneRight = (Zone) rightNode.getUserObject();
                result = ZoneDBHelper.compareObjs(zone, zoneRight);
                if (!result.equals("No Conflicts"))
                {
                    TreeNodeDataForComparison tnDataForDisplay = new TreeNodeDataForComparison(treeNodes, rightNode, result);
                    if (leftZoneNodeData != null)
                    {
                        leftZoneNodeData.setChangeFlag(4);

                    }
                    TreeNodeDataForDisplay rightConfigNodeData = (TreeNodeDataForDisplay) rightNodeInfoMap.get(rightNode);
                    if (rightConfigNodeData != null)
                    {
                        rightConfigNodeData.setChangeFlag(4);
                    }
                    conflictList.add(tnDataForDisplay);
                }
            }
        }
        
        // Recorded only after both passes finish, so the count covers every conflict found in this
        // run.
        initialNumberOfConflicts= conflictList.size();

    }

    /**
     * Only ever enables the button. Nothing here disables it again.
     */
    private void updateSaveButtonState()
    {
        if (!saveToOriginButton.isEnabled())
        {
            saveToOriginButton.setEnabled(true);
        }
    }

    /**
     * Detaches every node whose display info has change flag 1 from its parent. Root nodes have no
     * parent and stay where they are.
     */
    private void deleteRemovedNodesFromTree(HashMap nodeDisplayInfoMap)
    {
        Iterator itr = nodeDisplayInfoMap.values().iterator();
        while (itr.hasNext())
        {
            TreeNodeDataForDisplay nodeInfo = (TreeNodeDataForDisplay) itr.next();
            if (nodeInfo.getChangeFlag() == 1)
            {
                DefaultMutableTreeNode treenode = nodeInfo.getNode();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treenode.getParent();
                if (parentNode != null)
                {
                    parentNode.remove(treenode);
                    Object userObject = parentNode.getUserObject();
                    if (userObject instanceof Alias)
                    {
                    }
                }

            }
        }
    }

    /**
     * After removed nodes have been copied across, any left node still flagged 1 becomes 3. This
     * keeps it from being handled again by later passes.
     */
    private void setDeletedNodesToUnchanged(HashMap nodeDisplayInfoMap)
    {
        Iterator itr = nodeDisplayInfoMap.values().iterator();
        while (itr.hasNext())
        {
            TreeNodeDataForDisplay nodeInfo = (TreeNodeDataForDisplay) itr.next();
            if (nodeInfo.getChangeFlag() == 1)
            {

                nodeInfo.setChangeFlag(3);

            }
        }
    }

    /**
     * For the default view, copies each left node flagged 1 into the right tree. The copy gets
     * flag 1 on the right and the left original gets flag 2. Left nodes already at 2 are walked
     * into, so their removed children are copied too. The order is configurations, then top-level
     * zones, then aliases, and the leftover 1 flags are cleared at the end.
     */
    private void generateDeletedNodesForDefaultView()
    {
        HashMap leftZoneConfigMap = leftDTO.getZoneConfigMap();
        HashMap leftZoneMap = leftDTO.getZoneMap();
        HashMap leftAliasMap = leftDTO.getAliasMap();

        HashMap leftNodeInfoMap = leftDTO.getNodeDisplayInfoMap();

        HashMap rightZoneConfigMap = rightDTO.getZoneConfigMap();
        HashMap rightZoneMap = rightDTO.getZoneMap();
        HashMap rightAliasMap = rightDTO.getAliasMap();
        HashMap rightNodeInfoMap = rightDTO.getNodeDisplayInfoMap();

        Iterator leftConfigItr = leftZoneConfigMap.values().iterator();
        while (leftConfigItr.hasNext())
        {
            DefaultMutableTreeNode leftConfigTreeNode = (DefaultMutableTreeNode) leftConfigItr.next();
            TreeNodeDataForDisplay leftConfigNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftConfigTreeNode);
            // The display info is assumed to exist for every configuration node. A missing entry
            // throws NullPointerException here.
            int changeFlag = leftConfigNodeData.getChangeFlag();
            switch (changeFlag)
            {
            case 1:
            {
                // A new node is created that shares the user object of the left node, not a copy
                // of it. A tree node cannot have two parents, so the left node itself cannot be
                // reused.
                DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(leftConfigTreeNode.getUserObject());
                TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                leftConfigNodeData.setChangeFlag(2);
                DefaultMutableTreeNode defaultSubTree = getNodeForLabel(rightDefaultTreeNode, "Configurations");
                defaultSubTree.add(rightTreeNode);
                
                // Links the new right node to any comparison record that refers to the left node,
                // so both sides of that record point at matching nodes.
                ComparisonData compData= ComparisonData.getComparisonDataForLHSNode(leftConfigTreeNode);
                if (compData!= null)
                {
                    compData.setRightTreeNode(rightTreeNode);
                }
                break;
            }
            // The configuration exists on both sides with changes. Only its direct children
            // flagged 1 are copied into the matching right configuration, and zones flagged 2 are
            // walked member by member.
            case 2:
            {
                DefaultMutableTreeNode leftNode = leftConfigTreeNode;
                Configuration config = (Configuration) leftNode.getUserObject();

                DefaultMutableTreeNode rightNodeOfInterest = (DefaultMutableTreeNode) rightZoneConfigMap.get(config.toString());
                if (rightNodeOfInterest != null)
                {

                    Enumeration enumeration = leftNode.children();
                    while (enumeration.hasMoreElements())
                    {
                        leftNode = (DefaultMutableTreeNode) enumeration.nextElement();
                        TreeNodeDataForDisplay leftNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftNode);
                        if (leftNodeData.getChangeFlag() == 1)
                        {
                            DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(leftNode.getUserObject());
                            TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                            rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                            leftNodeData.setChangeFlag(2);
                            rightNodeOfInterest.add(rightTreeNode);
                            ComparisonData compData= ComparisonData.getComparisonDataForLHSNode(leftNode);
                            if (compData!= null)
                            {
                                compData.setRightTreeNode(rightTreeNode);
                            }
                        }
                        else if (leftNodeData.getChangeFlag() == 2)
                        {
                            Zone leftZone = (Zone) leftNode.getUserObject();
                            // Zones inside a configuration are stored in the right zone map under
                            // "config~zone". For example, zone z1 in config cfgA is found under
                            // "cfgA~z1".
                            DefaultMutableTreeNode rightZoneTreeNode = (DefaultMutableTreeNode) rightZoneMap.get(config.toString() + "~" + leftZone.toString());
                            generateDeletedNodesForZones(leftNode, rightZoneTreeNode, leftNodeInfoMap, rightNodeInfoMap);
                        }

                    }

                }
                break;
            }
            }
        }
        // now work on top level zones and aliases
        Iterator leftZoneMapItr = leftZoneMap.values().iterator();
        while (leftZoneMapItr.hasNext())
        {
            DefaultMutableTreeNode leftZoneTreeNode = (DefaultMutableTreeNode) leftZoneMapItr.next();
            // A parent whose user object is a String is a label node. This limits the pass to
            // zones outside any configuration; zones inside a configuration were handled above.
            if (((DefaultMutableTreeNode) leftZoneTreeNode.getParent()).getUserObject() instanceof String)
            {
                TreeNodeDataForDisplay leftNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftZoneTreeNode);
                if (leftNodeData.getChangeFlag() == 1)
                {
                    DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(leftZoneTreeNode.getUserObject());
                    TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                    rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                    leftNodeData.setChangeFlag(2);
                    

                    
                    // The right label node for top-level zones is found through the parent of the
                    // first top-level right zone the map yields.
                    DefaultMutableTreeNode parentOfInterest = null;
                    Iterator rightZoneMapItr = rightZoneMap.values().iterator();
                    while (rightZoneMapItr.hasNext() && parentOfInterest == null)
                    {
                        DefaultMutableTreeNode rightZoneTreeNode = (DefaultMutableTreeNode) rightZoneMapItr.next();
                        if (((DefaultMutableTreeNode) rightZoneTreeNode.getParent()).getUserObject() instanceof String)
                        {

                            parentOfInterest = rightZoneTreeNode;

                        }

                    }
                    if (parentOfInterest != null)
                    {
                        ((DefaultMutableTreeNode) parentOfInterest.getParent()).add(rightTreeNode);
                    }
                }
                else if (leftNodeData.getChangeFlag() == 2)
                {
                    Zone leftZone = (Zone) leftZoneTreeNode.getUserObject();
                    DefaultMutableTreeNode rightZoneTreeNode = (DefaultMutableTreeNode) rightZoneMap.get(leftZone.toString());

                    generateDeletedNodesForZones(leftZoneTreeNode, rightZoneTreeNode, leftNodeInfoMap, rightNodeInfoMap);
                }
            }
        }

        // Removed aliases are added under the right "Aliases" label. Aliases flagged 2 have their
        // removed members copied into the right alias of the same name.
        Iterator leftAliasMapItr = leftAliasMap.values().iterator();
        while (leftAliasMapItr.hasNext())
        {
            DefaultMutableTreeNode leftAliasTreeNode = (DefaultMutableTreeNode) leftAliasMapItr.next();
            TreeNodeDataForDisplay leftNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftAliasTreeNode);
            if (leftNodeData.getChangeFlag() == 1)
            {
                DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(leftAliasTreeNode.getUserObject());
                TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                leftNodeData.setChangeFlag(2);
                DefaultMutableTreeNode rightAliases = getNodeForLabel(rightDefaultTreeNode, "Aliases");

                rightAliases.add(rightTreeNode);
            }
            else if (leftNodeData.getChangeFlag() == 2)
            {
                Alias leftAlias = (Alias) leftAliasTreeNode.getUserObject();
                DefaultMutableTreeNode rightAliasTreeNode = (DefaultMutableTreeNode) rightAliasMap.get(leftAlias.toString());

                generateDeletedNodesForAliases(leftAliasTreeNode, rightAliasTreeNode, leftNodeInfoMap, rightNodeInfoMap);
            }
        }

        // Only the left default-view map is reset here. The host-to-storage map is reset in
        // generateDeletedNodesForH2S.
        setDeletedNodesToUnchanged(leftDTO.getNodeDisplayInfoMap());
    }

    /**
     * Copies the ZoningElement members flagged 1 from a left alias to the right alias, marking
     * each left member 2. Children that are not ZoningElement are skipped.
     */
    private void generateDeletedNodesForAliases(DefaultMutableTreeNode leftAliasTreeNode, DefaultMutableTreeNode rightAliasTreeNode, HashMap leftNodeInfoMap, HashMap rightNodeInfoMap)
    {
        Enumeration enumeration = leftAliasTreeNode.children();
        while (enumeration.hasMoreElements())
        {
            DefaultMutableTreeNode aliasMember = (DefaultMutableTreeNode) enumeration.nextElement();
            if (aliasMember.getUserObject() instanceof ZoningElement)
            {
                TreeNodeDataForDisplay nodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(aliasMember);
                if (nodeData.getChangeFlag() == 1)
                {
                    DefaultMutableTreeNode rightTreeNode = new DefaultMutableTreeNode(aliasMember.getUserObject());
                    TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightTreeNode, 1);
                    rightNodeInfoMap.put(rightTreeNode, rightNodeData);
                    rightAliasTreeNode.add(rightTreeNode);
                    nodeData.setChangeFlag(2);
                }
            }
        }

    }

    /**
     * Walks the label groups under a left zone and copies the entries flagged 1 into the group
     * with the same label under the right zone. The group is created, with flag 1, if the right
     * zone lacks it. Labels other than the three listed are ignored.
     */
    private void generateDeletedNodesForZones(DefaultMutableTreeNode leftZoneTreeNode, DefaultMutableTreeNode rightZoneTreeNode, HashMap leftNodeInfoMap, HashMap rightNodeInfoMap)
    {
        Enumeration enumeration = leftZoneTreeNode.children();
        while (enumeration.hasMoreElements())
        {
            DefaultMutableTreeNode subNode = (DefaultMutableTreeNode) enumeration.nextElement();
            if (subNode.getUserObject() instanceof String)
            {
                String nodeLabel = (String) subNode.getUserObject();

                Enumeration subNodeChildEnumeration = subNode.children();
                // The non-short-circuit | evaluates all three equals calls. That has no side
                // effects, so the result is the same as with ||.
                if (nodeLabel.equals("Switch Ports") | nodeLabel.equals("WWNs") | nodeLabel.equals("Aliases"))
                {
                    while (subNodeChildEnumeration.hasMoreElements())
                    {
                        DefaultMutableTreeNode switchPortOrWWNNode = (DefaultMutableTreeNode) subNodeChildEnumeration.nextElement();
                        TreeNodeDataForDisplay switchPortOrWWNData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(switchPortOrWWNNode);
                        if (switchPortOrWWNData.getChangeFlag() == 1)
                        {
                            // The lookup is repeated for each removed entry. Once the first one
                            // creates the group, later entries find it and reuse it.
                            DefaultMutableTreeNode rightSubNode = getNodeForLabel(rightZoneTreeNode, nodeLabel);
                            if (rightSubNode == null)
                            {
                                rightSubNode = new DefaultMutableTreeNode(nodeLabel);
                                TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightSubNode, 1);
                                rightNodeInfoMap.put(rightSubNode, rightNodeData);
                                rightZoneTreeNode.add(rightSubNode);

                            }
                            DefaultMutableTreeNode rightNode = new DefaultMutableTreeNode(switchPortOrWWNNode.getUserObject());
                            TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightNode, 1);
                            rightNodeInfoMap.put(rightNode, rightNodeData);
                            rightSubNode.add(rightNode);
                            switchPortOrWWNData.setChangeFlag(2);
                            
                            ComparisonData compData= ComparisonData.getComparisonDataForLHSNode(switchPortOrWWNNode);
                            if (compData!= null)
                            {
                                compData.setRightTreeNode(rightNode);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Copies the nodes removed from the left host to storage tree over to the
     * right one, then marks the left removed nodes as unchanged.
     * 
     * @param leftHostToStTreeNode
     * @param rightHostToStTreeNode
     * @param leftNodeInfoMap
     */

    public void generateDeletedNodesForH2S(DefaultMutableTreeNode leftHostToStTreeNode, DefaultMutableTreeNode rightHostToStTreeNode, DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftNodeInfoMap, HashMap rightNodeInfoMap)
    {
        Enumeration enumeration = leftHostToStTreeNode.children();
        while (enumeration.hasMoreElements())
        {
            DefaultMutableTreeNode leftConfigTreeNode = (DefaultMutableTreeNode) enumeration.nextElement();
            TreeNodeDataForDisplay leftConfigNodeData = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftConfigTreeNode);
            if (leftConfigNodeData == null || leftConfigNodeData.getChangeFlag() == 3)
                continue;
            Configuration config = (Configuration) leftConfigTreeNode.getUserObject();

            Enumeration hostAdditionEnum = null;
            if (leftConfigNodeData.getChangeFlag() == 1)
            {
                DefaultMutableTreeNode rightConfigTreeNode = new DefaultMutableTreeNode(config);
                TreeNodeDataForDisplay rightConfigNodeData = new TreeNodeDataForDisplay(rightConfigTreeNode, 1);
                rightNodeInfoMap.put(rightConfigTreeNode, rightConfigNodeData);
                leftConfigNodeData.setChangeFlag(2);
                rightH2STreeNode.add(rightConfigTreeNode);
            }
            else
            {
                // Both containers are looked up by configuration name. A configuration missing
                // from either DTO gives a null container, and the calls that follow would throw.
                DTOForZoneDBGeneration.DisplayMapsContainer rightContainer = rightDTO.getH2SContainerForConfig(config.toString());
                DTOForZoneDBGeneration.DisplayMapsContainer leftContainer = leftDTO.getH2SContainerForConfig(config.toString());
                HashMap leftHostAndStCfgNodes = leftContainer.getHostOrStorageDevicesMap();
                Iterator leftHostStorageIter = leftHostAndStCfgNodes.values().iterator();

                while (leftHostStorageIter.hasNext())
                {
                    DefaultMutableTreeNode leftNode = (DefaultMutableTreeNode) leftHostStorageIter.next();
                    TreeNodeDataForDisplay leftNodedisplay = (TreeNodeDataForDisplay) leftNodeInfoMap.get(leftNode);
                    if (leftNodedisplay == null)
                        continue;
                    if (leftNodedisplay.getChangeFlag() == 1)
                    {
                        // A removed host or storage entry is always placed under a "Hosts" label,
                        // which is created with flag 1 when it does not exist.
                        DefaultMutableTreeNode rightstCfgTreeNode = getNodeForLabel(rightContainer.getCfgNode(), "Hosts");
                        if (rightstCfgTreeNode == null)
                        {
                            rightstCfgTreeNode = new DefaultMutableTreeNode("Hosts");
                            TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightstCfgTreeNode, 1);
                            rightNodeInfoMap.put(rightstCfgTreeNode, rightNodeData);
                        }
                        DefaultMutableTreeNode rightStorageOrHostTreeNodeToAdd = new DefaultMutableTreeNode(leftNode.getUserObject());
                        TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightStorageOrHostTreeNodeToAdd, 1);
                        rightNodeInfoMap.put(rightStorageOrHostTreeNodeToAdd, rightNodeData);
                        rightstCfgTreeNode.add(rightStorageOrHostTreeNodeToAdd);
                        leftNodedisplay.setChangeFlag(2);
                    }
                    else if (leftNodedisplay.getChangeFlag() == 2)
                    {
                        hostAdditionEnum = leftNode.children();
                        while (hostAdditionEnum.hasMoreElements())
                        {
                            DefaultMutableTreeNode hostChildNode = (DefaultMutableTreeNode) hostAdditionEnum.nextElement();
                            TreeNodeDataForDisplay hostChildNodedisplay = (TreeNodeDataForDisplay) leftNodeInfoMap.get(hostChildNode);
                            if (hostChildNodedisplay != null)
                            {
                                if (hostChildNodedisplay.getChangeFlag() == 1)
                                {
                                    hostChildNodedisplay.setChangeFlag(2);
                                    // The matching right host or storage node is found by the left
                                    // user object's toString(). If no such key exists, the add
                                    // below throws NullPointerException.
                                    DefaultMutableTreeNode rightStorageOrHostTreeNodeToAdd = (DefaultMutableTreeNode) rightContainer.getHostOrStorageDevicesMap().get(leftNode.getUserObject().toString());
                                    DefaultMutableTreeNode rightChildTreeNode = new DefaultMutableTreeNode(hostChildNode.getUserObject());
                                    rightStorageOrHostTreeNodeToAdd.add(rightChildTreeNode);
                                    // add it to right node info map
                                    TreeNodeDataForDisplay rightNodeData = new TreeNodeDataForDisplay(rightChildTreeNode, 1);
                                    rightNodeInfoMap.put(rightChildTreeNode, rightNodeData);
                                }
                            }
                        }
                    }
                }
            }

        }

        // Resets leftover 1 flags in the host-to-storage map of the DTO passed in, not the field
        // of the same name.
        setDeletedNodesToUnchanged(leftDTO.getNodeDisplayInfoMapForHost2Storage());

    }
}
