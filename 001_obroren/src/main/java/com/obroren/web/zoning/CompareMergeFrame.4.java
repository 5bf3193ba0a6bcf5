package com.obroren.web.zoning;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.offline.DeviceInfo;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ui.HideableTreeModel;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Dialog that shows two zone databases side by side and lets entries of the
 * left-hand database be copied or merged into the right-hand one.
 */
@SuppressWarnings({ "serial", "rawtypes", "unused", "unchecked", "deprecation" })
public class CompareMergeFrame extends BOkCancelDialog implements ActionListener {

	private static Logger logger = WTLoggerFactory
			.getLogger(CompareMergeFrame.class);
	boolean cfgToEnableExistsInRightZoneDB = false;
	private JButton saveToOriginButton;
	private BTree zoneDbLeftTree;
	private BTree zoneDbRightTree;
	private TitledPanel rightTitledPanel = null;
	private DefaultMutableTreeNode selectedLeftTreeNode = null;
	private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(
			leftLabel);
	HideableTreeModel leftDefaultViewRoot = null;
	HideableTreeModel leftH2SViewRoot = null;
	HideableTreeModel leftS2HViewRoot = null;
	HideableTreeModel rightDefaultViewRoot = null;
	HideableTreeModel rightH2SViewRoot = null;
	HideableTreeModel rightS2HViewRoot = null;
	private DefaultMutableTreeNode selectedRightTreeNode = null;
	private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(
			rightLabel);
	DefaultMutableTreeNode leftDefaultTreeNode = null;
	DefaultMutableTreeNode rightDefaultTreeNode = null;
	DefaultMutableTreeNode rightH2STreeNode = null;
	DefaultMutableTreeNode rightS2HTreeNode = null;
	DefaultMutableTreeNode leftH2STreeNode = null;
	DefaultMutableTreeNode leftS2HTreeNode = null;
	private ZoneDatabase rightZoneDatabase;
	private String rightDBFabSwitchString = "";
	private String rightDBSwitchString = "";
	private String rightDBNSInfoString = "";
	private String rightDBQLInfoString = "";

	JMenuItem saveMenuItem = null;
	boolean invokedFromMergeCheck = false;
	private ArrayList conflictList = new ArrayList<>();
	private boolean isWebToolsUser = false;

	private class AutoSaveZoneDBAction extends AbstractAction {

		public AutoSaveZoneDBAction(String button) {
			putValue(Action.NAME, button);
		}

		/**
		 * Unsaved databases are written straight to the repository without a prompt; live ones go
		 * through the interactive save path.
		 */
		public void actionPerformed(ActionEvent e) {
			if (!rightZoneDatabase.isLive()) {
				saveToOriginWithoutShowingDialog();
			} else {
				saveToOrigin();
			}

		}

	}

	// Two modes: when opened for a merge check, this only computes the right-hand zone info string
	// and closes the dialog; otherwise it opens the repository save dialog and refreshes the
	// title, buttons and menu state afterwards.
	public void saveToOrigin() {
		try {
			if (invokedFromMergeCheck) {

				// Order matters: cfgToEnable must be filled in before the format call below,
				// because it decides between the save and the enable string.
				if (rightDTO.getZonedb().getCfgToEnable() == null
						&& rightDTO.getZonedb().getEnabledConfig() != null) {
					/**
					 * If the RHS zone DB does not have a cfg saved, and
					 * enabledConfig is present, set cfgToEnable with
					 * enabledConfig before setting the right GZoneInfoString
					 * (that is get the toFormatedSaveString() or
					 * toFormatedEnableString())
					 */
					rightDTO.getZonedb().setCfgToEnable(
							rightDTO.getZonedb().getEnabledConfig());
				}
				if (rightDTO.getZonedb().getCfgToEnable() == null) {
					setRightGZoneInfoString(rightDTO.getZonedb()
							.toFormatedSaveString());
					cfgToEnableExistsInRightZoneDB = false;
				} else {
					setRightGZoneInfoString(rightDTO.getZonedb()
							.toFormatedEnableString());
					cfgToEnableExistsInRightZoneDB = true;
				}

				// Any entry left in conflictList means conflicts are still unresolved; the dialog
				// stays open unless the user explicitly answers Yes.
				boolean conflictExist = conflictList.size() != 0;
				if (conflictExist) {
					int option = JOptionPane
							.showConfirmDialog(
									this,
									"Unresolved conflicts still exist. Do you wish to continue?",
									"Conflicts Exist",
									JOptionPane.YES_NO_OPTION);
					if (option != JOptionPane.YES_OPTION)
						return;
				}

				dispose();
			} else {
				SaveZoneDatabaseToFMRepositoryDialog dlg = new SaveZoneDatabaseToFMRepositoryDialog(
						this);
				dlg.setFabswitchHTML(rightDBFabSwitchString);
				dlg.setNsinfoHTML(rightDBNSInfoString);
				dlg.setQlinfoHTML(rightDBQLInfoString);
				dlg.setSwitchHTML(rightDBSwitchString);
				dlg.setZoneDatabase(rightZoneDatabase);
				dlg.setGZoneInfoHTML(rightDTO.getZonedb().getGzoneinfoHtml());
				dlg.showSaveDialog();
				saveToOriginButton.setEnabled(false);
				rightTitledPanel.setTitle(rightZoneDatabase
						.getADFabricDBNameString(isWebToolsUser));
				// The save menu item is enabled only for non-live databases, so a live fabric
				// database cannot be saved again from the menu.
				if (saveMenuItem != null) {
					if (rightZoneDatabase.isLive()) {
						saveMenuItem.setEnabled(false);
					} else {
						saveMenuItem.setEnabled(true);
					}
				}
				setCompareButonStateForSelectedZoneDBs();
			}
		} catch (Exception e) {
			logger.error("Failed to save origin", e);
		}
	}

	// Same inputs as the dialog path of saveToOrigin, but saved silently; it does not update the
	// panel title or the save menu item.
	public void saveToOriginWithoutShowingDialog() {
		try {
			SaveZoneDatabaseToFMRepositoryDialog saveinFMDlg = new SaveZoneDatabaseToFMRepositoryDialog(
					this);
			saveinFMDlg.setFabswitchHTML(rightDBFabSwitchString);
			saveinFMDlg.setNsinfoHTML(rightDBNSInfoString);
			saveinFMDlg.setQlinfoHTML(rightDBQLInfoString);
			saveinFMDlg.setSwitchHTML(rightDBSwitchString);
			saveinFMDlg.setZoneDatabase(rightZoneDatabase);
			saveinFMDlg.setGZoneInfoHTML(rightDTO.getZonedb()
					.getGzoneinfoHtml());
			saveinFMDlg.saveSilently();
			saveToOriginButton.setEnabled(false);
			setCompareButonStateForSelectedZoneDBs();
		} catch (Exception ex) {
			logger.error("Error:", ex);
		}

	}

	// Removes every node selected in the right tree from both the zone model and the tree. Which
	// model object loses the member depends on where the node sits: members of a zone sit two
	// levels below it, and members of an alias sit directly under it.
	public void doRemoveAction() {
		// Every path is dereferenced without a null check, so at least one right-tree node must be
		// selected.
		TreePath[] paths = zoneDbRightTree.getSelectionPaths();
		ZoneInfo zonedb = rightDTO.getZonedb();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode curr_node = (DefaultMutableTreeNode) paths[i]
					.getLastPathComponent();
			Object obj = curr_node.getUserObject();
			if (obj instanceof Zone) {
				DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) curr_node
						.getParent();
				Object pobj = pnode.getUserObject();
				// A zone under a configuration is only dropped from that configuration; a zone at
				// root level is deleted from the database.
				if (pobj instanceof Configuration) {
					((Configuration) pobj).removeMember(obj);
				} else {
					zonedb.removeZone((Zone) obj); // root level
				}
			} else if (obj instanceof Configuration) {
				zonedb.removeConfig((Configuration) obj); // root level
			} else if (obj instanceof String) {
			} else if (obj instanceof Alias) {
				// The grandparent is checked because an alias used as a zone member appears under
				// a grouping node beneath the zone.
				Object pobj = ((DefaultMutableTreeNode) curr_node.getParent().getParent())
						.getUserObject();
				if (pobj instanceof Zone) {
					((Zone) pobj).removeMember(obj);
				} else {
					zonedb.removeAlias((Alias) obj);
				}
			} else if (obj instanceof WWN) {
				try {
					DefaultMutableTreeNode gp = (DefaultMutableTreeNode) curr_node.getParent().getParent();
					Object parent = gp.getUserObject();
					if (parent instanceof Zone) {
						((Zone) parent).removeMember(obj);
					} else {
						DefaultMutableTreeNode p = (DefaultMutableTreeNode) curr_node.getParent();
						Object pObj = p.getUserObject();
						if (pObj instanceof Alias) {
							((Alias) pObj).removeMember(obj);
						}
					}
				} catch (Exception e) {
					logger.error("Error in remove action:", e);
				}

			} else if (obj instanceof ZonePort) {
				//Check to see if parent is zone or alias
				try {
					DefaultMutableTreeNode gp = (DefaultMutableTreeNode) curr_node
							.getParent().getParent();
					Object parent = gp.getUserObject();
					if (parent instanceof Zone) {
						((Zone) parent).removeMember(obj);
					} else {
						DefaultMutableTreeNode p = (DefaultMutableTreeNode) curr_node
								.getParent();
						Object pObj = p.getUserObject();
						if (pObj instanceof Alias) {
							((Alias) pObj).removeMember(obj);
						}
					}
				} catch (Exception e) {
					logger.error("Error in remove action:", e);
				}
			}
			// String nodes were left in the model above, so they stay in the tree too; every other
			// node is detached so the tree matches the model.
			if (!(obj instanceof String)) {
				DefaultMutableTreeNode p = (DefaultMutableTreeNode) curr_node.getParent();
				p.remove(curr_node);
			}
		}
		
		reloadTree();
		updateSaveButtonState();
	}

	// Registers the cloned WWN wwn1 in the right-hand DTO, reusing the
	// device info recorded for the left-hand WWN wwn.

	public void addWWNToRHSDeviceInfoAndWWNMap(WWN wwn, WWN wwn1) {
		HashMap rhsDeviceInfoMap = rightDTO.getZoneDBDeviceInfoMap();
		HashMap rhsWWNMap = rightDTO.getZoneDBWWNMap();
		ArrayList rhsDeviceInfoList = rightDTO.getDeviceInfoList();
		ArrayList rhsWWNList = rightDTO.getWwnList();

		// zoneDBDeviceInfoMap key is wwn1.toString and not wwn1.getWWN();
		DeviceInfo deviceInfo = ((DeviceInfo) leftDTO.getZoneDBDeviceInfoMap()
				.get(wwn.getWWN()));
		rhsDeviceInfoList.add(deviceInfo);
		rhsDeviceInfoMap.put(wwn1.toString(), deviceInfo);
		rhsWWNList.add(wwn1);
		rhsWWNMap.put(wwn1.getWWN(), wwn1);
	}

	// Copies the left-tree selection into the selected right-hand zone or alias as clones with new
	// identifiers. Members whose toString() is already present are skipped, so nothing is added
	// twice. Aliases can only go into zones, never into aliases.
	public void doAddMemberAction() {
		ZoneInfo zonedb = rightDTO.getZonedb();
		if (selectedRightTreeNode != null
				&& selectedRightTreeNode.getUserObject() instanceof Zone) {
			Zone u = (Zone) selectedRightTreeNode.getUserObject();
			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			if (paths != null) {
				Map zoneMemberMap = ZoneDBHelper.getZoneMemberMap(u);
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode curr_node = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					Object obj = curr_node.getUserObject();
					if (zoneMemberMap.get(obj.toString()) == null) {
						if (obj instanceof WWN) {
							WWN newWWN = ((WWN) obj)
									.cloneWWN(zonedb.getUniqueZoneIdentifier());
							u.addMember(newWWN);
							// The clone also has to be registered in the right DTO's device and
							// WWN maps, or its device details are lost on the right side.
							addWWNToRHSDeviceInfoAndWWNMap((WWN) obj, newWWN);
						}
						if (obj instanceof ZonePort) {
							ZonePort zonePort = ((ZonePort) obj)
									.cloneZonePort(zonedb
											.getUniqueZoneIdentifier());
							u.addMember(zonePort);
						}
						if (obj instanceof Alias) {
							Alias alias = ((Alias) obj)
									.cloneAlias(zonedb
											.getUniqueZoneIdentifier());
							u.addMember(alias);
							// A cloned alias must also exist at database level, not only as a
							// member of the zone.
							zonedb.addAlias(alias);
						}
					}
				}
			}
		} else if (selectedRightTreeNode != null
				&& selectedRightTreeNode.getUserObject() instanceof Alias) {
			Alias u = (Alias) selectedRightTreeNode.getUserObject();
			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			if (paths != null) {
				Map aliasMemberMap = ZoneDBHelper.getAliasMemberMap(u);
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode curr_node = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					Object obj = curr_node.getUserObject();
					if (aliasMemberMap.get(obj.toString()) == null) {
						if (obj instanceof WWN) {
							WWN newWWN = ((WWN) obj)
									.cloneWWN(zonedb.getUniqueZoneIdentifier());
							u.addMember(newWWN);
							addWWNToRHSDeviceInfoAndWWNMap((WWN) obj, newWWN);
						}
						if (obj instanceof ZonePort) {
							ZonePort zonePort = ((ZonePort) obj)
									.cloneZonePort(zonedb
											.getUniqueZoneIdentifier());
							u.addMember(zonePort);
						}
					}
				}
			}
		}
		updateSaveButtonState();
		reloadTree();
	}

	// Every left selection has to match the type of the right target (zone with zone, alias with
	// alias). At the first mismatch it returns without refreshing, even if earlier items were
	// already merged.
	public void doMergeZoneAction() {
		if (selectedRightTreeNode != null) {
			Object selected = selectedRightTreeNode.getUserObject();
			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			if (selected instanceof Zone) {
				// paths is not checked for null, so a left-tree selection is required.
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					if (!(selectedNode.getUserObject() instanceof Zone)) {
						return;
					}
					mergeZones(selectedNode, selectedRightTreeNode);
				}
			} else if (selected instanceof Alias) {
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					if (!(selectedNode.getUserObject() instanceof Alias)) {
						return;
					}
					mergeAliases(selectedNode, selectedRightTreeNode);
				}
			} else {
				return;
			}
			updateSaveButtonState();
			reloadTree();
		}
	}

	// With a right-hand target, zones go into a selected configuration and aliases into a selected
	// zone. Otherwise items are added at root level, and only when no item with the same name
	// exists; matching aliases are merged instead.
	public void doAddZoneAction() {
		ZoneInfo dbg = rightDTO.getZonedb();

		if (selectedRightTreeNode != null) {

			Object selected = selectedRightTreeNode.getUserObject();
			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();
				Object obj = selectedNode.getUserObject();
				if (obj instanceof Zone) {
					Zone u = (Zone) obj;
					if (selected instanceof Configuration) {
						addZoneToConfig(u, (Configuration) selected);
					} else {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
								.getZoneMap().get(obj.toString());
						// Name clash check: a left zone whose name already exists on the right is
						// silently not added here.
						if (node == null) {
							dbg.addZone(u.cloneZone(dbg
									.getUniqueZoneIdentifier()));
							addAliasesForZoneToRight(u);
						}
					}
				} else if (obj instanceof Alias) {
					Alias cu = (Alias) obj;
					if (selected instanceof Zone) {
						Alias newAlias = cu.cloneAlias(dbg
								.getUniqueZoneIdentifier());
						((Zone) selected).addMember(newAlias);
						dbg.addAlias(newAlias);
					} else {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
								.getAliasMap().get(obj.toString());
						if (node == null) {
							dbg.addAlias(cu.cloneAlias(dbg
									.getUniqueZoneIdentifier()));
						}
					}
				}
			}
		} else {

			TreePath[] paths = zoneDbLeftTree.getSelectionPaths();
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();
				Object obj = selectedNode.getUserObject();
				if (obj instanceof Zone) {

					DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
							.getZoneMap().get(obj.toString());
					if (node == null) {
						dbg.addZone(((Zone) obj).cloneZone(dbg
								.getUniqueZoneIdentifier()));
					}
				} else if (obj instanceof Alias) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
							.getAliasMap().get(obj.toString());
					if (node == null) {
						dbg.addAlias(((Alias) obj)
								.cloneAlias(dbg.getUniqueZoneIdentifier()));
					} else {
						mergeAliases(selectedNode, node);
					}
				}
			}
		}
		updateSaveButtonState();
		reloadTree();
	}

	// A new zone is cloned into the database and then added to the configuration. An existing zone
	// of the same name is merged and added to the configuration only if it is not already there.
	// In both cases the zone's aliases are copied across afterwards.
	private void addZoneToConfig(Zone u, Configuration selected) {
		ZoneInfo dbg;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightDTO
				.getZoneMap().get(u.toString());
		if (node == null) {
			dbg = rightDTO.getZonedb();
			Zone newZone = u.cloneZone(dbg.getUniqueZoneIdentifier());
			dbg.addZone(newZone);
			selected.addMember(newZone);

		} else {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) leftDTO
					.getZoneMap().get(u.toString());
			mergeZones(selectedNode, node);
			Object[] zones = selected.getZoneArray();
			for (int k = 0; k < zones.length; k++) {
				// Zones are matched by toString(), the same name key used by the zone maps.
				if (((Zone) zones[k]).toString().equals(u.toString())) {
					// zone already in the configuration
					return;
				}
			}
			selected.addMember((Zone) node.getUserObject());
		}
		addAliasesForZoneToRight(u);
		reloadTree();
	}

	// Merges every zone of the left configuration into the right one. It does nothing unless both
	// selections are configurations; in that case it also skips the reload.
	public void doMergeCfgAction() {
		// The returned value is discarded.
		rightDTO.getZonedb();
		if (selectedLeftTreeNode != null && selectedRightTreeNode != null) {
			Object selected = selectedLeftTreeNode.getUserObject();
			if (!(selected instanceof Configuration)) {
				return;
			}
			Object rhSelected = selectedRightTreeNode.getUserObject();
			if (rhSelected instanceof Configuration) {
				Configuration selectedCfg = (Configuration) selected;
				Configuration rhsSelected = (Configuration) rhSelected;
				Object[] zooms = selectedCfg.getZoneArray();
				for (int j = 0; j < zooms.length; j++) {
					Zone cloned = (Zone) zooms[j];
					addZoneToConfig(cloned, rhsSelected);
				}
				updateSaveButtonState();
			} else {
				return;
			}
		}

		reloadTree();

	}

	// Each of the six models may still be null if that view was never built, hence the guards;
	// each model is reset to show all nodes and then reloaded.
	public void showAllModelNodes() {
		if(leftDefaultViewRoot != null) {
		    leftDefaultViewRoot.setShowChangesOnly(false);
		    leftDefaultViewRoot.setNodeVisible(leftDefaultTreeNode);
		    leftDefaultViewRoot.reload();
		}
	    if(leftH2SViewRoot != null) {
		    leftH2SViewRoot.setShowChangesOnly(false);
		    leftH2SViewRoot.setNodeVisible(leftH2STreeNode);
		    leftH2SViewRoot.reload();
	    }
	    if(leftS2HViewRoot != null) {
		    leftS2HViewRoot.setShowChangesOnly(false);
		    leftS2HViewRoot.setNodeVisible(leftS2HTreeNode);
		    leftS2HViewRoot.reload();
	    }
	
	    if(rightDefaultViewRoot != null) {
		    rightDefaultViewRoot.setShowChangesOnly(false);
		    rightDefaultViewRoot.setNodeVisible(rightDefaultTreeNode);
		    rightDefaultViewRoot.reload();
	    }
	    if(rightH2SViewRoot != null) {
		    rightH2SViewRoot.setShowChangesOnly(false);
		    rightH2SViewRoot.setNodeVisible(rightH2STreeNode);
		    rightH2SViewRoot.reload();
	    }
	    if(rightS2HViewRoot != null) {
		    rightS2HViewRoot.setShowChangesOnly(false);
		    rightS2HViewRoot.setNodeVisible(rightS2HTreeNode);
		    rightS2HViewRoot.reload();
	    }
		changeViewingLevels1();
	}

	// Mirror of showAllModelNodes with the filter switched on, so only changed nodes stay visible.
	public void showChangedNodes() {
		if(leftDefaultViewRoot != null) {
			leftDefaultViewRoot.setShowChangesOnly(true);
			leftDefaultViewRoot.setNodeVisible(leftDefaultTreeNode);
		    leftDefaultViewRoot.reload();
		}
		if(leftH2SViewRoot != null) {
			leftH2SViewRoot.setShowChangesOnly(true);
			leftH2SViewRoot.setNodeVisible(leftH2STreeNode);
	        leftH2SViewRoot.reload();
		}
		if(leftS2HViewRoot != null) {
			leftS2HViewRoot.setShowChangesOnly(true);
			leftS2HViewRoot.setNodeVisible(leftS2HTreeNode);
	        leftS2HViewRoot.reload();
		}
		
		if(rightDefaultViewRoot != null) {
			rightDefaultViewRoot.setShowChangesOnly(true);
			rightDefaultViewRoot.setNodeVisible(rightDefaultTreeNode);
	        rightDefaultViewRoot.reload();
		}
		if(rightH2SViewRoot != null) {
			rightH2SViewRoot.setShowChangesOnly(true);
			rightH2SViewRoot.setNodeVisible(rightH2STreeNode);
	        rightH2SViewRoot.reload();
		}
		if(rightS2HViewRoot != null) {
			rightS2HViewRoot.setShowChangesOnly(true);
			rightS2HViewRoot.setNodeVisible(rightS2HTreeNode);
	        rightS2HViewRoot.reload();
		}
		
		changeViewingLevels1();
	}

	
}
