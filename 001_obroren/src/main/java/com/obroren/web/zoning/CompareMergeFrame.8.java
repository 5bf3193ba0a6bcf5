package com.obroren.web.zoning;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class CompareMergeFrame extends BOkCancelDialog implements ActionListener {


	private void compareS2HTrees(DTOForZoneDBGeneration currentTrees, DTOForZoneDBGeneration otherTrees, int changeFlag, int changeFlagForDescendants) {
		HashMap<String,DTOForZoneDBGeneration.DisplayMapsContainer> currentMapForS2H = currentTrees.getS2HContainerMap();
		HashMap<String,DTOForZoneDBGeneration.DisplayMapsContainer> otherMapForS2H = otherTrees.getS2HContainerMap();
		HashMap currentDisplaysForS2H = currentTrees.getNodeDisplayInfoMapForStorage2Host();
		HashMap otherDisplaysForS2H = otherTrees.getNodeDisplayInfoMapForStorage2Host();
		for (Object o : currentMapForS2H.keySet()) {
			String ca = o.toString();
			DTOForZoneDBGeneration.DisplayMapsContainer currentMaps = null;
			DTOForZoneDBGeneration.DisplayMapsContainer otherMaps = null;
			// currentMaps is read from the other tree's map and otherMaps from this tree's map, so
			// a null currentMaps means the key exists only on this side.
			currentMaps = (DTOForZoneDBGeneration.DisplayMapsContainer) otherMapForS2H.get(ca);
			otherMaps = (DTOForZoneDBGeneration.DisplayMapsContainer) currentMapForS2H.get(ca);
			// A key missing from the other tree marks a whole subtree with changeFlag, and nothing
			// below it is compared.
			if (currentMaps == null) {
				Collection<DefaultMutableTreeNode> hosts = otherMaps.getHostOrStorageDevicesMap().values();
				Iterator<DefaultMutableTreeNode> i = hosts.iterator();
				// When the subtree has at least one host, the node two levels above the first host
				// gets the flag. With no hosts, the config node gets it instead.
				if (i.hasNext()) {
					DefaultMutableTreeNode m = (DefaultMutableTreeNode) i.next();
					TreeNode n = m.getParent();
					// This assumes every host sits exactly two levels below its top node. A
					// shallower host makes the second getParent return null, and the map lookup
					// then uses a null key.
					DefaultMutableTreeNode topMost = (DefaultMutableTreeNode) n.getParent();
					TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplaysForS2H.get(topMost);
					if (t == null) {
						t = new TreeNodeDataForDisplay(topMost, changeFlag);
						currentDisplaysForS2H.put(topMost, t);
					}
					t.setChangeFlag(changeFlag);
				} else {
					DefaultMutableTreeNode foo = otherMaps.getCfgNode();
					TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplaysForS2H.get(foo);
					if (t == null) {
						t = new TreeNodeDataForDisplay(foo, changeFlag);
						currentDisplaysForS2H.put(foo, t);
					}
					t.setChangeFlag(changeFlag);
				}
			} else {
				// The arguments go in as (otherMaps, currentMaps), so the callee's "current" side
				// is the map taken from this tree under the same key.
				compareStorageToHostConfigs(otherMaps, currentMaps, currentDisplaysForS2H, otherDisplaysForS2H, changeFlag, changeFlagForDescendants);
			}
		}		
	}

	/**
	 * Compares one storage-to-host container against its counterpart. It flags entries that exist
	 * only on the current side. A display entry is created lazily whenever a node has none yet.
	 * Ancestors whose flag is 3 are lowered to 2, and other flags are left alone.
	 */
	private void compareStorageToHostConfigs(DTOForZoneDBGeneration.DisplayMapsContainer currentMaps, DTOForZoneDBGeneration.DisplayMapsContainer otherMaps, Map currentDisplayMap, Map otherDisplayMap, int changeFlag, int changeFlagForDescendants) {
		Map hostsMapCurrent = currentMaps.getHostOrStorageDevicesMap();
		Map hostsMapOther = otherMaps.getHostOrStorageDevicesMap();
		for (Object o : hostsMapCurrent.values()) {
			DefaultMutableTreeNode hostCurrentNode = (DefaultMutableTreeNode) o;
			// Hosts are matched by the text of their user object, so two hosts with equal text
			// count as the same host.
			DefaultMutableTreeNode hostOtherNode = (DefaultMutableTreeNode) hostsMapOther.get(hostCurrentNode.getUserObject().toString());
			if (hostOtherNode == null) {
				TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(hostCurrentNode);
				if (t == null) {
					t = new TreeNodeDataForDisplay(hostCurrentNode, changeFlag);
					currentDisplayMap.put(hostCurrentNode, t);
				}
				t.setChangeFlag(changeFlag);
				// When a host is missing from the other side, its parent and grandparent are
				// created with flag 2. Existing ancestors are lowered from 3 to 2.
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) hostCurrentNode.getParent();
				TreeNodeDataForDisplay nDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(n);
				if (nDisplay == null) {
					nDisplay = new TreeNodeDataForDisplay(n, 2);
					currentDisplayMap.put(n, nDisplay);
				}
				if (nDisplay.getChangeFlag() == 3) {
					nDisplay.setChangeFlag(2);
				}
				DefaultMutableTreeNode m = (DefaultMutableTreeNode) hostCurrentNode.getParent().getParent();
				TreeNodeDataForDisplay mDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(m);
				if (mDisplay == null) {
					mDisplay = new TreeNodeDataForDisplay(m, 2);
					currentDisplayMap.put(m, mDisplay);
				}
				if (mDisplay.getChangeFlag() == 3) {
					mDisplay.setChangeFlag(2);
				}
				DefaultMutableTreeNode cfgNode = otherMaps.getCfgNode();
				// The config node's entry is looked up in otherDisplayMap but stored in
				// currentDisplayMap when absent.
				TreeNodeDataForDisplay cfgNodeDisplay = (TreeNodeDataForDisplay) otherDisplayMap.get(cfgNode);
				if (cfgNodeDisplay == null) {
					cfgNodeDisplay = new TreeNodeDataForDisplay(cfgNode, 2);
					currentDisplayMap.put(cfgNode, cfgNodeDisplay);
				}
				if (cfgNodeDisplay.getChangeFlag() == 3) {
					cfgNodeDisplay.setChangeFlag(2);
				}
				// Only the first child of the config node is checked, and only when its text is
				// exactly "Targets".
				if (otherMaps.getCfgNode().children().hasMoreElements()) {
					DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) otherMaps.getCfgNode().children().nextElement();
					if (targetNode.getUserObject().toString().equals("Targets")) {
						TreeNodeDataForDisplay targetNodeDisplay = (TreeNodeDataForDisplay) otherDisplayMap.get(targetNode);
						if (targetNodeDisplay == null) {
							targetNodeDisplay = new TreeNodeDataForDisplay(targetNode, 2);
							currentDisplayMap.put(targetNode, targetNodeDisplay);
						}
						if (targetNodeDisplay.getChangeFlag() == 3) {
							targetNodeDisplay.setChangeFlag(2);
						}
					}
				}
			} else {
				Map mappedDevicesMapCurrentLHS = currentMaps.getMappedDevicesMap();
				Map mappedDevicesMapCompareRHS = otherMaps.getMappedDevicesMap();
				for (Object o1 : mappedDevicesMapCurrentLHS.values()) {
					DefaultMutableTreeNode mappedDeviceNodeCurrentLHS = (DefaultMutableTreeNode) o1;
					// Mapped devices are keyed by host text followed by device text. For example,
					// host "h1" and device "d2" give the key "h1d2".
					DefaultMutableTreeNode mappedDeviceNodeCurrentRHS = (DefaultMutableTreeNode) mappedDevicesMapCompareRHS.get(hostCurrentNode.getUserObject().toString() + mappedDeviceNodeCurrentLHS.getUserObject().toString());
					DefaultMutableTreeNode mappedDeviceNodeCompareLHS = (DefaultMutableTreeNode) mappedDevicesMapCurrentLHS.get(hostCurrentNode.getUserObject().toString() + mappedDeviceNodeCurrentLHS.getUserObject().toString());
					// A device is flagged only when the key is absent on the other side but
					// present on this side.
					if (mappedDeviceNodeCurrentRHS == null && mappedDeviceNodeCompareLHS != null) {
						TreeNodeDataForDisplay mappedDeviceNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(mappedDeviceNodeCurrentLHS);
						if (mappedDeviceNodeDisplay == null) {
							mappedDeviceNodeDisplay = new TreeNodeDataForDisplay(mappedDeviceNodeCurrentLHS, changeFlag);
							currentDisplayMap.put(mappedDeviceNodeCurrentLHS, mappedDeviceNodeDisplay);
						}
						mappedDeviceNodeDisplay.setChangeFlag(changeFlag);
						TreeNodeDataForDisplay storageDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(hostCurrentNode);
						if (storageDisplay == null) {
							storageDisplay = new TreeNodeDataForDisplay(hostCurrentNode, changeFlag);
							currentDisplayMap.put(hostCurrentNode, storageDisplay);
						}
						// After the device is flagged, the host and its two ancestors are set to 2
						// unconditionally, even if they were just created with changeFlag.
						storageDisplay.setChangeFlag(2);
						DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) hostCurrentNode.getParent();
						TreeNodeDataForDisplay hostNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(hostNode);
						if (hostNodeDisplay == null) {
							hostNodeDisplay = new TreeNodeDataForDisplay(hostNode, changeFlag);
							currentDisplayMap.put(hostNode, hostNodeDisplay);
						}
						hostNodeDisplay.setChangeFlag(2);
						DefaultMutableTreeNode m = (DefaultMutableTreeNode) hostCurrentNode.getParent().getParent();
						TreeNodeDataForDisplay mNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(m);
						if (mNodeDisplay == null) {
							mNodeDisplay = new TreeNodeDataForDisplay(m, changeFlag);
							currentDisplayMap.put(m, mNodeDisplay);
						}
						mNodeDisplay.setChangeFlag(2);
						// rhs items added, highlight them
						TreeNodeDataForDisplay mappedDeviceNodeOtherDisplay = (TreeNodeDataForDisplay) otherDisplayMap.get(hostOtherNode);
						if (mappedDeviceNodeOtherDisplay == null) {
							mappedDeviceNodeOtherDisplay = new TreeNodeDataForDisplay(hostCurrentNode, changeFlag);
							otherDisplayMap.put(hostOtherNode, mappedDeviceNodeOtherDisplay);
						}
						mappedDeviceNodeOtherDisplay.setChangeFlag(2);
						DefaultMutableTreeNode hostNodeOther = (DefaultMutableTreeNode) hostOtherNode.getParent();
						TreeNodeDataForDisplay hostNodeOtherDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(hostNodeOther);
						if (hostNodeOtherDisplay == null) {
							hostNodeOtherDisplay = new TreeNodeDataForDisplay(hostNodeOther, changeFlag);
							otherDisplayMap.put(hostNodeOther, hostNodeOtherDisplay);
						}
						hostNodeOtherDisplay.setChangeFlag(2);
						DefaultMutableTreeNode mOther = (DefaultMutableTreeNode) hostOtherNode.getParent().getParent();
						TreeNodeDataForDisplay mOtherDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(mOther);
						if (mOtherDisplay == null) {
							mOtherDisplay = new TreeNodeDataForDisplay(mOther, changeFlag);
							otherDisplayMap.put(mOther, mOtherDisplay);
						}
						mOtherDisplay.setChangeFlag(2);
					}
				}
				Map initiatorAndTargetDeviceNodeMapCurrentLHS = currentMaps.getInitiatorAndTargetDevicesMap();
				Map initiatorAndTargetDeviceNodeMapCurrentRHS = otherMaps.getInitiatorAndTargetDevicesMap();
				for (Object o1 : initiatorAndTargetDeviceNodeMapCurrentLHS.values()) {
					DefaultMutableTreeNode initiatorOrTargetNodeLHS = (DefaultMutableTreeNode) o1;
					// Initiator/target and unknown-device maps are looked up with the node object
					// itself as the key, not with its text. A match therefore depends on how the
					// other map's keys were built.
					DefaultMutableTreeNode initiatorOrTargetNodeRHS = (DefaultMutableTreeNode) initiatorAndTargetDeviceNodeMapCurrentRHS.get(initiatorOrTargetNodeLHS);
					if (initiatorOrTargetNodeRHS == null) {
						TreeNodeDataForDisplay initiatorOrTargetNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(initiatorOrTargetNodeLHS);
						if (initiatorOrTargetNodeDisplay == null) {
							initiatorOrTargetNodeDisplay = new TreeNodeDataForDisplay(initiatorOrTargetNodeLHS, changeFlag);
							currentDisplayMap.put(initiatorOrTargetNodeLHS, initiatorOrTargetNodeDisplay);
						}
						initiatorOrTargetNodeDisplay.setChangeFlag(changeFlag);
						DefaultMutableTreeNode mappedDeviceNodeNodeCompare = (DefaultMutableTreeNode) initiatorOrTargetNodeLHS.getParent();
						TreeNodeDataForDisplay mappedDeviceNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(mappedDeviceNodeNodeCompare);
						if (mappedDeviceNodeDisplay == null) {
							mappedDeviceNodeDisplay = new TreeNodeDataForDisplay(mappedDeviceNodeNodeCompare, changeFlag);
							currentDisplayMap.put(mappedDeviceNodeNodeCompare, mappedDeviceNodeDisplay);
						}
						// The parent of an unmatched initiator, target or unknown device is always
						// set to 2.
						mappedDeviceNodeDisplay.setChangeFlag(2);
					}
				}
				Map unknownDevicesMapCurrentLHS = currentMaps.getUnknownDevicesMap();
				Map unknownDevicesMapCurrentRHS = otherMaps.getUnknownDevicesMap();
				for (Object o1 : unknownDevicesMapCurrentLHS.values()) {
					DefaultMutableTreeNode unknownDeviceNodeLHS = (DefaultMutableTreeNode) o1;
					DefaultMutableTreeNode unknownDeviceNodeRHS = (DefaultMutableTreeNode) unknownDevicesMapCurrentRHS.get(unknownDeviceNodeLHS);
					if (unknownDeviceNodeRHS == null) {
						TreeNodeDataForDisplay unknownDeviceNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(unknownDeviceNodeLHS);
						if (unknownDeviceNodeDisplay == null) {
							unknownDeviceNodeDisplay = new TreeNodeDataForDisplay(unknownDeviceNodeLHS, changeFlag);
							currentDisplayMap.put(unknownDeviceNodeLHS, unknownDeviceNodeDisplay);
						}
						unknownDeviceNodeDisplay.setChangeFlag(changeFlag);
						DefaultMutableTreeNode mappedDeviceNodeNodeCompare = (DefaultMutableTreeNode) unknownDeviceNodeLHS.getParent();
						TreeNodeDataForDisplay mappedDeviceNodeDisplay = (TreeNodeDataForDisplay) currentDisplayMap.get(mappedDeviceNodeNodeCompare);
						if (mappedDeviceNodeDisplay == null) {
							mappedDeviceNodeDisplay = new TreeNodeDataForDisplay(mappedDeviceNodeNodeCompare, changeFlag);
							currentDisplayMap.put(mappedDeviceNodeNodeCompare, mappedDeviceNodeDisplay);
						}
						mappedDeviceNodeDisplay.setChangeFlag(2);
					}
				}
			}
		}		
	}

	/**
	 * Compares one zone node against the other tree's zone of the same name. It returns true when
	 * the member counts differ or any current member is missing from the compare side. Members are
	 * matched by toString within the "Switch Ports", "WWNs" and "Aliases" groups.
	 */
	private boolean compareZoneTreeNodes(DefaultMutableTreeNode zoneTreeNodeCurrent, DefaultMutableTreeNode zoneTreeNodeCompare, int currentChangeFlag, int compareChangeFlag, HashMap currentDisplayMap, HashMap compareDisplayMap) {
		// These maps collect the compare side's members by their toString, so duplicate text
		// within a group collapses into one entry.
		HashMap wwns = new HashMap();
		HashMap switchPorts = new HashMap();
		HashMap aliases = new HashMap();
		boolean wwnsAreDifferent = false;
		boolean switchPortsAreDifferent = false;
		boolean aliasesAreDifferent = false;
		boolean zoneMembersAreDifferent = false;
		// Different child counts mark the zone as different even when every current member is
		// found on the compare side.
		if (zoneTreeNodeCompare.getChildCount() != zoneTreeNodeCurrent.getChildCount()) {
			zoneMembersAreDifferent = true;
		}
		if (zoneTreeNodeCompare.getChildCount() > 0) {
			Enumeration children = zoneTreeNodeCompare.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				// Group nodes must carry a String user object, or this cast throws.
				String userObject = (String) node.getUserObject();
				if (node.getChildCount() > 0) {
					if (userObject.equals("Switch Ports")) {
                        Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode portNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							ZonePort port = (ZonePort) portNode.getUserObject();
							switchPorts.put(port.toString(), port);
						}
					} else if (userObject.equals("WWNs")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode wwnNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							WWN wwn = (WWN) wwnNode.getUserObject();
							wwns.put(wwn.toString(), wwn);
						}
					} else if (userObject.equals("Aliases")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode aliasNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							Alias alias = (Alias) aliasNode.getUserObject();
							aliases.put(alias.toString(), alias);
						}
					}
				}
			}
		}
		if (zoneTreeNodeCurrent.getChildCount() > 0) {
			Enumeration children = zoneTreeNodeCurrent.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				String userObject = (String) node.getUserObject();
				if (node.getChildCount() > 0) {
					if (userObject.equals("Switch Ports")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode portNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							ZonePort port = (ZonePort) portNode.getUserObject();
							ZonePort compPort = (ZonePort) switchPorts.get(port.toString());
							if (compPort == null) {
								// Every current member and group node must already have a display
								// entry. A missing entry throws NullPointerException here.
								TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(portNode);
								t.setChangeFlag(currentChangeFlag);
								t = (TreeNodeDataForDisplay) currentDisplayMap.get(node);
								t.setChangeFlag(2);
								zoneMembersAreDifferent = true;
								switchPortsAreDifferent = true;
							}
						}
					} else if (userObject.equals("WWNs")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode wwnNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							WWN wwn = (WWN) wwnNode.getUserObject();
							WWN compWWN = (WWN) wwns.get(wwn.toString());
							if (compWWN == null) {
								TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(wwnNode);
								t.setChangeFlag(currentChangeFlag);
								t = (TreeNodeDataForDisplay) currentDisplayMap.get(node);
								t.setChangeFlag(2);
								zoneMembersAreDifferent = true;
								wwnsAreDifferent = true;
							}
						}
					} else if (userObject.equals("Aliases")) {
						Enumeration grandChildren = node.children();
						while (grandChildren.hasMoreElements()) {
							DefaultMutableTreeNode aliasNode = (DefaultMutableTreeNode) grandChildren.nextElement();
							Alias alias = (Alias) aliasNode.getUserObject();
							Alias compAlias = (Alias) aliases.get(alias.toString());
							if (compAlias == null) {
								TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(aliasNode);
								t.setChangeFlag(currentChangeFlag);
								t = (TreeNodeDataForDisplay) currentDisplayMap.get(node);
								t.setChangeFlag(2);
								zoneMembersAreDifferent = true;
								aliasesAreDifferent = true;
							}
						}
					}
				}
			}
		}
		// A flag of 3 on the zone and its parent is lowered to 2. The grandparent gets an entry
		// created with flag 2 when it has none.
		if (zoneMembersAreDifferent) {
			TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) currentDisplayMap.get(zoneTreeNodeCurrent);
			if (t.getChangeFlag() == 3) {
				t.setChangeFlag(2);
			}
			t = (TreeNodeDataForDisplay) currentDisplayMap.get(zoneTreeNodeCurrent.getParent());
			if (t.getChangeFlag() == 3) {
				t.setChangeFlag(2);
			}
			DefaultMutableTreeNode zoneConfigNode = (DefaultMutableTreeNode) zoneTreeNodeCurrent.getParent().getParent();
			if (zoneConfigNode != null) {
				t = (TreeNodeDataForDisplay) currentDisplayMap.get(zoneConfigNode);
				if (t == null) {
					t = new TreeNodeDataForDisplay(zoneConfigNode, 2);
					currentDisplayMap.put(zoneConfigNode, t);
				}
				if (t.getChangeFlag() == 3) {
					t.setChangeFlag(2);
				}
			}
		}
		// Compare-side groups are walked even when the compare zone has no children. Each group
		// flagged above lowers its group, zone, zone parent and the node above that from 3 to 2,
		// creating entries with 3 where missing.
		Enumeration children = zoneTreeNodeCompare.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
			String userObject = (String) node.getUserObject();
			boolean childrenChanged = false;
			if (userObject.equals("Switch Ports")) {
				childrenChanged = switchPortsAreDifferent;
			} else if (userObject.equals("WWNs")) {
				childrenChanged = wwnsAreDifferent;
			} else if (userObject.equals("Aliases")) {
				childrenChanged = aliasesAreDifferent;
			}
			if (childrenChanged == true) {
				TreeNodeDataForDisplay t = (TreeNodeDataForDisplay) compareDisplayMap.get(node);
				if (t == null) {
					t = new TreeNodeDataForDisplay(node, 3);
					compareDisplayMap.put(node, t);
				}
				if (t.getChangeFlag() == 3) {
					t.setChangeFlag(2);
				}
				t = (TreeNodeDataForDisplay) compareDisplayMap.get(node.getParent());
				if (t == null) {
					t = new TreeNodeDataForDisplay((DefaultMutableTreeNode) node.getParent(), 3);
					compareDisplayMap.put(node.getParent(), t);
				}
				if (t.getChangeFlag() == 3) {
					t.setChangeFlag(2);
				}
				t = (TreeNodeDataForDisplay) compareDisplayMap.get(node.getParent().getParent());
				if (t == null) {
					t = new TreeNodeDataForDisplay((DefaultMutableTreeNode) node.getParent().getParent(), 3);
					compareDisplayMap.put(node.getParent().getParent(), t);
				}
				if (t.getChangeFlag() == 3) {
					t.setChangeFlag(2);
				}
				// The fourth ancestor's entry is read from compareDisplayMap but stored in
				// currentDisplayMap when absent.
				DefaultMutableTreeNode zoneConfigNode = (DefaultMutableTreeNode) node.getParent().getParent().getParent();
				if (zoneConfigNode != null) {
					t = (TreeNodeDataForDisplay) compareDisplayMap.get(zoneConfigNode);
					if (t == null) {
						t = new TreeNodeDataForDisplay(zoneConfigNode, 2);
						currentDisplayMap.put(zoneConfigNode, t);
					}
					if (t.getChangeFlag() == 3) {
						t.setChangeFlag(2);
					}
				}
			}
		}
		return zoneMembersAreDifferent;
	}

	/**
	 * Compares one zone-config node with its counterpart, matching child zones by toString. A zone
	 * missing from the compare side gets currentChangeFlag, and the compare config is lowered to
	 * 2. Zones present on both sides are compared member by member.
	 */
	private void compareZoneConfigTreeNodes(DefaultMutableTreeNode zoneConfigTreeNodeCurrent, DefaultMutableTreeNode zoneConfigTreeNodeCompare, int currentChangeFlag, int compareChangeFlag, HashMap currentDisplayMap, HashMap compareDisplayMap) {
		boolean zoneConfigsAreDifferent = false;
		if (zoneConfigTreeNodeCompare.getChildCount() != zoneConfigTreeNodeCurrent.getChildCount())
			zoneConfigsAreDifferent = true;
		// A later compare zone with the same name replaces an earlier one in both maps.
		HashMap zonesDB = new HashMap();
		HashMap zoneTreeNodeDB = new HashMap();
		if (zoneConfigTreeNodeCompare.getChildCount() > 0) {
			Enumeration children = zoneConfigTreeNodeCompare.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				Zone zone = (Zone) node.getUserObject();
				zonesDB.put(zone.toString(), zone);
				zoneTreeNodeDB.put(zone.toString(), node);
			}
		}
		if (zoneConfigTreeNodeCurrent.getChildCount() > 0) {
			Enumeration children = zoneConfigTreeNodeCurrent.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				Zone zone = (Zone) node.getUserObject();
				Object compZone = zonesDB.get(zone.toString());
				if (compZone == null) {
					TreeNodeDataForDisplay t = (TreeNodeDataForDisplay)currentDisplayMap.get(node);
					t.setChangeFlag(currentChangeFlag);
					zoneConfigsAreDifferent = true;
					t = (TreeNodeDataForDisplay)compareDisplayMap.get(zoneConfigTreeNodeCompare);
					if (t == null) {
						t = new TreeNodeDataForDisplay(zoneConfigTreeNodeCompare, 3);
						compareDisplayMap.put(zoneConfigTreeNodeCompare, t);
					}
					if (t.getChangeFlag() == 3) {
						t.setChangeFlag(2);
					}
				} else {
					boolean zoneHasChanged = compareZoneTreeNodes(node, (DefaultMutableTreeNode) zoneTreeNodeDB.get(zone.toString()), currentChangeFlag, compareChangeFlag, currentDisplayMap, compareDisplayMap);
					// The non-short-circuit OR ensures compareZoneTreeNodes runs for every matched
					// zone, so all of their members get flagged.
					zoneConfigsAreDifferent = zoneConfigsAreDifferent | zoneHasChanged;
				}
			}
		}
		// Only the current config and its parent are lowered here. Both must already have display
		// entries.
		if (zoneConfigsAreDifferent) {
			TreeNodeDataForDisplay t = (TreeNodeDataForDisplay)currentDisplayMap.get(zoneConfigTreeNodeCurrent);
			if (t.getChangeFlag() == 3) {
				t.setChangeFlag(2);
			}
            t = (TreeNodeDataForDisplay)currentDisplayMap.get(zoneConfigTreeNodeCurrent.getParent());
            if (t.getChangeFlag() == 3) {
				t.setChangeFlag(2);
			}
		}
	}
}
