package com.obroren.web.zoning;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.wtcommon.gui.FlexTextLabel;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Side-by-side compare dialog for two zone databases. The left tree shows one database, the right
 * tree the other, which is the buffer the merge result is taken from when the dialog closes.
 */
public class CompareMergeFrame extends BOkCancelDialog implements ActionListener {

	/**
	 * Set only in handleWindowShutDown: true when the right database ended up with a config to
	 * enable, false when it is saved without one.
	 */
	boolean cfgToEnableExistsInRightZoneDB = false;

	private JComboBox compareViewsCombo;
	// Tree on the left side
	private BTree zoneDbLeftTree;
	private BTree zoneDbRightTree;

	// Selected treenode and resp data object for LHS
	private DefaultMutableTreeNode selectedLeftTreeNode = null;
	private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(
			leftLabel);

	// Selected Treenode and resp data object for RHS
	private DefaultMutableTreeNode selectedRightTreeNode = null;
	private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(
			rightLabel);

	// Unfortunately we need sevaral pointers for MutalableTreeNodes
	// as we need access to several pieces in different places
	DefaultMutableTreeNode leftDefaultTreeNode = null;
	/**
	 * Each side keeps the roots of its traditional, host-to-storage and storage-to-host views so a
	 * node expanded in one tree can be looked up under the matching root of the other.
	 */
	DefaultMutableTreeNode rightDefaultTreeNode = null;
	DefaultMutableTreeNode rightH2STreeNode = null;
	DefaultMutableTreeNode rightS2HTreeNode = null;
	DefaultMutableTreeNode leftH2STreeNode = null;
	DefaultMutableTreeNode leftS2HTreeNode = null;

	private static String saveOnExitMessage = ProgramResource.getBundle()
			.getString("CONFIRM_COMPARE_EXIT");
	private ZoneDatabase rightZoneDatabase;

	/**
	 * True while the view level is being changed; the expansion listener then does nothing.
	 */
	private boolean runningViewingLevelChanges = false;
	private String leftGZoneInfoString = "";
	private String rightGZoneInfoString = "";

	private String selectedCfg;

	private String leftSwitchName = "";
	private String rightSwitchName = "";

	CollapsiblePanel collapsibleHelpPanel = null;

	boolean invokedFromMergeCheck = false;

	private boolean cancelClicked = false;
	private boolean isReadOnly = false;
	private boolean zoneDBStringsProvided = false;
	private boolean isWebToolsUser = false;
	private boolean isMergeCompleted = false;

	private int initialNumberOfConflicts = 0;

	/**
	 * Listener class to handle Expand/Collapse of Zone DB Tree display
	 * 
	 * 
	 */
	protected class ZoneDBTreeExpansionListener implements
			TreeExpansionListener {
		/**
		 * Mirrors an expand on one tree onto the node with the same meaning in the other tree, for
		 * the view chosen in compareViewsCombo.
		 */
		public void treeExpanded(TreeExpansionEvent event) {
			// If event source is Left I pick up the right
			// tree and vice versa
			if (!runningViewingLevelChanges) {
				JTree currentTree = (JTree) event.getSource();
				String selectedItem = (String) compareViewsCombo
						.getSelectedItem();

				String traditionalViewLabel = ProgramResource.getBundle()
						.getString("TRADITIONAL_VIEW");
				String hostToStorageViewLabel = ProgramResource.getBundle()
						.getString("HOST_TO_STORAGE_VIEW");
				String storageToHostViewLabel = ProgramResource.getBundle()
						.getString("STORAGE_TO_HOST_VIEW");

				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) event
						.getPath().getLastPathComponent();

				Map currentSidePresentationMap = null;
				DefaultMutableTreeNode currentSideTraditionalTreeNode = null;
				DTOForZoneDBGeneration currentSideDTO = null;

				JTree otherSideTree = null;
				DTOForZoneDBGeneration otherSideDTO = null;
				DefaultMutableTreeNode otherSideTraditionalTreeroot = null;

				if (currentTree == zoneDbLeftTree) {
					currentSideDTO = leftDTO;
					otherSideDTO = rightDTO;
					currentSideTraditionalTreeNode = leftDefaultTreeNode;
					otherSideTraditionalTreeroot = rightDefaultTreeNode;
					otherSideTree = zoneDbRightTree;
					// The combo text picks the presentation map and the other side's root. If it
					// matches none of the three labels, the map stays null while the other root
					// stays the traditional one, and the map lookup below would throw.
					if (selectedItem.equals(traditionalViewLabel)) {
						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMap();
						// These calls on the other side's DTO discard their result; the other
						// side's map is used only inside the get*TreeNode helpers.
						rightDTO.getNodeDisplayInfoMap();
						otherSideTraditionalTreeroot = rightDefaultTreeNode;

					} else if (selectedItem.equals(hostToStorageViewLabel)) {
						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMapForHost2Storage();
						rightDTO.getNodeDisplayInfoMapForHost2Storage();
						otherSideTraditionalTreeroot = rightH2STreeNode;
					} else if (selectedItem.equals(storageToHostViewLabel)) {
						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMapForStorage2Host();
						rightDTO.getNodeDisplayInfoMapForStorage2Host();
						otherSideTraditionalTreeroot = rightS2HTreeNode;
					}
				} else {
					currentSideDTO = rightDTO;
					otherSideDTO = leftDTO;
					currentSideTraditionalTreeNode = rightDefaultTreeNode;
					otherSideTraditionalTreeroot = leftDefaultTreeNode;
					otherSideTree = zoneDbLeftTree;
					if (selectedItem.equals(traditionalViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMap();
						leftDTO.getNodeDisplayInfoMap();
						currentSideDTO = rightDTO;
						otherSideTraditionalTreeroot = leftDefaultTreeNode;
					} else if (selectedItem.equals(hostToStorageViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMapForHost2Storage();

						leftDTO.getNodeDisplayInfoMapForHost2Storage();

						otherSideTraditionalTreeroot = leftH2STreeNode;
					} else if (selectedItem.equals(storageToHostViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMapForStorage2Host();

						leftDTO.getNodeDisplayInfoMapForStorage2Host();

						otherSideTraditionalTreeroot = leftS2HTreeNode;
					}

				}
				// Now see if the treenode requires us to listen to matchings
				// treenode in the other tree
				if (otherSideTraditionalTreeroot != null) {

					TreeNodeDataForDisplay presentationDataItem = (TreeNodeDataForDisplay) currentSidePresentationMap
							.get(treeNode);
					if (presentationDataItem != null) {
						int changeFlag = presentationDataItem.getChangeFlag();
						// Only nodes whose change flag is 2 or 3 are mirrored on the other side;
						// any other flag, or a node missing from the current view's map, leaves
						// the other tree alone.
						if (changeFlag == 2 || changeFlag == 3) {
							DefaultMutableTreeNode equivalentNodeOnOtherSide = null;
							// Now go get the node from otherSide Presentation
							if (selectedItem.equals(traditionalViewLabel)) {
								equivalentNodeOnOtherSide = getTreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);

							} else if (selectedItem
									.equals(hostToStorageViewLabel)) {
								equivalentNodeOnOtherSide = getH2STreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);
							} else if (selectedItem
									.equals(storageToHostViewLabel)) {
								equivalentNodeOnOtherSide = getS2HTreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);
							}
							if (equivalentNodeOnOtherSide != null) {
								// Now expand the same treenode on the opposite
								// side.
								TreeNode nodePath[] = equivalentNodeOnOtherSide
										.getPath();

								// Could generate a treexpanded event on the
								// else side also, which would expand the
								// this side also. that will be 'loop" in
								// the behavior.
								TreeExpansionListener[] listeners = otherSideTree
										.getTreeExpansionListeners();

								// Only listeners[0] is taken off while the other tree moves, so
								// expandPath does not fire this handler back on the origin tree.
								// The re-add at the end puts it back last; if the tree holds more
								// than one expansion listener, the order changes after each sync.
								otherSideTree
										.removeTreeExpansionListener(listeners[0]);
								otherSideTree
										.expandPath(new TreePath(nodePath));
								// Also select the scroll to the node being
								// selected
								otherSideTree
										.scrollPathToVisible(new TreePath(
												nodePath));
								otherSideTree
										.addTreeExpansionListener(listeners[0]);
							}
						}
					}
				}
			}
		}

		/**
		 * Same as treeExpanded, but collapses the matching node on the other side.
		 */
		public void treeCollapsed(TreeExpansionEvent event) {
			if (!runningViewingLevelChanges) {
				JTree currentTree = (JTree) event.getSource();
				String selectedItem = (String) compareViewsCombo
						.getSelectedItem();

				String traditionalViewLabel = ProgramResource.getBundle()
						.getString("TRADITIONAL_VIEW");
				String hostToStorageViewLabel = ProgramResource.getBundle()
						.getString("HOST_TO_STORAGE_VIEW");
				String storageToHostViewLabel = ProgramResource.getBundle()
						.getString("STORAGE_TO_HOST_VIEW");
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) event
						.getPath().getLastPathComponent();

				Map currentSidePresentationMap = null;
				DefaultMutableTreeNode currentSideTraditionalTreeNode = null;
				DTOForZoneDBGeneration currentSideDTO = null;

				JTree otherSideTree = null;
				DTOForZoneDBGeneration otherSideDTO = null;
				DefaultMutableTreeNode otherSideTraditionalTreeroot = null;

				if (currentTree == zoneDbLeftTree) {
					currentSideDTO = leftDTO;
					otherSideDTO = rightDTO;
					currentSideTraditionalTreeNode = leftDefaultTreeNode;
					otherSideTraditionalTreeroot = rightDefaultTreeNode;
					otherSideTree = zoneDbRightTree;
					if (selectedItem.equals(traditionalViewLabel)) {
						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMap();
						rightDTO.getNodeDisplayInfoMap();
						otherSideTraditionalTreeroot = rightDefaultTreeNode;

					} else if (selectedItem.equals(hostToStorageViewLabel)) {

						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMapForHost2Storage();
						rightDTO.getNodeDisplayInfoMapForHost2Storage();
						otherSideTraditionalTreeroot = rightH2STreeNode;
					} else if (selectedItem.equals(storageToHostViewLabel)) {

						currentSidePresentationMap = leftDTO
								.getNodeDisplayInfoMapForStorage2Host();
						rightDTO.getNodeDisplayInfoMapForStorage2Host();
						otherSideTraditionalTreeroot = rightS2HTreeNode;
					}
				} else {

					currentSideDTO = rightDTO;
					otherSideDTO = leftDTO;
					currentSideTraditionalTreeNode = rightDefaultTreeNode;
					otherSideTraditionalTreeroot = leftDefaultTreeNode;
					otherSideTree = zoneDbLeftTree;
					if (selectedItem.equals(traditionalViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMap();
						leftDTO.getNodeDisplayInfoMap();
						currentSideDTO = rightDTO;
						otherSideTraditionalTreeroot = leftDefaultTreeNode;
					} else if (selectedItem.equals(hostToStorageViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMapForHost2Storage();
						leftDTO.getNodeDisplayInfoMapForHost2Storage();
						otherSideTraditionalTreeroot = leftH2STreeNode;
					} else if (selectedItem.equals(storageToHostViewLabel)) {

						currentSidePresentationMap = rightDTO
								.getNodeDisplayInfoMapForStorage2Host();
						leftDTO.getNodeDisplayInfoMapForStorage2Host();
						otherSideTraditionalTreeroot = leftS2HTreeNode;
					}

				}
				// Now see if the treenode requires us to listen to matchings
				// treenode in the other tree
				if (otherSideTraditionalTreeroot != null) {

					TreeNodeDataForDisplay presentationDataItem = (TreeNodeDataForDisplay) currentSidePresentationMap
							.get(treeNode);

					if (presentationDataItem != null) {
						int changeFlag = presentationDataItem.getChangeFlag();

						if (changeFlag == 2 || changeFlag == 3) {
							DefaultMutableTreeNode equivalentNodeOnOtherSide = null;
							// Now go get the node from otherSide Presentation
							if (selectedItem.equals(traditionalViewLabel)) {
								equivalentNodeOnOtherSide = getTreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);

							} else if (selectedItem
									.equals(hostToStorageViewLabel)) {
								equivalentNodeOnOtherSide = getH2STreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);
							} else if (selectedItem
									.equals(storageToHostViewLabel)) {
								equivalentNodeOnOtherSide = getS2HTreeNode(
										otherSideDTO, treeNode,
										currentSideTraditionalTreeNode,
										otherSideTraditionalTreeroot);
							}
							if (equivalentNodeOnOtherSide != null) {
								// Now collapse the same treenode on the
								// opposite side.
								TreeNode nodePath[] = equivalentNodeOnOtherSide
										.getPath();
								// Could generate a treecollapsed event on the
								// else side also, which would collapse the
								// this side also. that will be 'loop" in
								// the behavior.

								TreeExpansionListener[] listeners = otherSideTree
										.getTreeExpansionListeners();
								// The listener is taken off before collapsePath, just as in
								// treeExpanded, so the mirrored collapse does not bounce back to
								// this tree.
								otherSideTree
										.removeTreeExpansionListener(listeners[0]);
								otherSideTree
										.collapsePath(new TreePath(nodePath));
								// Also select the scroll to the node being
								// selected
								otherSideTree
										.scrollPathToVisible(new TreePath(
												nodePath));
								otherSideTree
										.addTreeExpansionListener(listeners[0]);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Always removes index 0: each removal shifts the rest down, so removing 0 numChildren times
	 * empties the node. Counting up with remove(i) would skip every second child.
	 */
	private void cleanupMutableTreeNode(DefaultMutableTreeNode nodeObj) {
		int numChildren = nodeObj.getChildCount();
		// discard children.. h2s s2h configs
		for (int i = 0; i < numChildren; i++) {
			// remove the first one so that
			// when we go the second one will move to first.
			nodeObj.remove(0);
		}
	}

	/**
	 * Detaches the children of both traditional roots and drops the node references. Only the
	 * traditional roots are emptied here; the H2S and S2H roots are left as they are.
	 */
	protected void finalize() throws Throwable {
		if (leftDefaultTreeNode != null) {
			cleanupMutableTreeNode(leftDefaultTreeNode);
			leftDefaultTreeNode = null;
		}
		if (rightDefaultTreeNode != null) {
			cleanupMutableTreeNode(rightDefaultTreeNode);
			rightDefaultTreeNode = null;
		}
		selectedLeftTreeNode = null;
		selectedRightTreeNode = null;

		super.finalize();
	}

	public String getLeftGZoneInfoString() {
		return leftGZoneInfoString;
	}

	public void setLeftGZoneInfoString(String leftGZoneInfoString) {
		this.leftGZoneInfoString = leftGZoneInfoString;
	}

	/**
	 * Wraps the current right-side string as gzoneinfo HTML; it reflects what was stored in
	 * rightGZoneInfoString by the last close or setter call.
	 */
	public String getRightZoneInfoInOriginalFmt() {
		return rightDTO.getZonedb().constructGzoneinfoHtml(
				getRightGZoneInfoString());
	}

	public String getRightGZoneInfoString() {
		return rightGZoneInfoString;
	}

	public void setRightGZoneInfoString(String rightGZoneInfoString) {
		this.rightGZoneInfoString = rightGZoneInfoString;
	}

	public String getLeftSwitchName() {
		return leftSwitchName;
	}

	public void setLeftSwitchName(String leftSwitchName) {
		this.leftSwitchName = leftSwitchName;
	}

	public String getRightSwitchName() {
		return rightSwitchName;
	}

	public void setRightSwitchName(String rightSwitchName) {
		this.rightSwitchName = rightSwitchName;
	}

	public String getSelectedCfg() {
		return selectedCfg;
	}

	public boolean isCancelClicked() {
		return cancelClicked;
	}

	public boolean isMergeCompleted() {
		return isMergeCompleted;
	}

	public void setMergeCompleted(boolean isMergeCompleted) {
		this.isMergeCompleted = isMergeCompleted;
	}

	/**
	 * Returns true when the dialog was disposed, false when it must stay open. A read-only
	 * webtools user closes at once with nothing written back.
	 */
	private boolean handleWindowShutDown() {
		String tempConfirmExitMessege = saveOnExitMessage;
		int confirmResult = 0;
		if (isWebToolsUser && isReadOnly) {
			// Don't bother with wt-user
			dispose();
			return true;
		} else if (isWebToolsUser) {
			confirmResult = JOptionPane.showConfirmDialog(getRootPane(),
					"Do you want to use the Right Side Buffer as Merged buffer?",
					"Confirm Merge Completion", JOptionPane.OK_CANCEL_OPTION);
			// 0 is JOptionPane.OK_OPTION. The answer only sets the merge-completed flag;
			// confirmResult is then forced to 0, so a webtools user always goes on to the close
			// path.
			if (confirmResult == 0) {
				// After YES
				setMergeCompleted(true);
			} else {
				// After NO
				setMergeCompleted(false);
			}
			// The wt-user always goes on with closing
			confirmResult = 0;
		} else {
			confirmResult = JOptionPane.showConfirmDialog(getRootPane(),
					tempConfirmExitMessege, "Confirm Closing",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

		}
		if (confirmResult == JOptionPane.OK_OPTION) {

			// We want to handle regular and webtools case separately
			// begin
			if (isWebToolsUser && (selectedCfg.length() > 0)
					&& !selectedCfg.equals("d__efault__Cfg")) {
				boolean cfgExistsInRightSide = false;
				DefaultMutableTreeNode configurationTreeNode = getNodeForLabel(
						rightDefaultTreeNode, "Configurations");
				Object[] prevExpandedNodes = null;
				// Assumes the right tree has a "Configurations" node and that every config child
				// has display data in the traditional map; a missing one throws here.
				Enumeration zoneCfgNodeEnum = configurationTreeNode.children();
				DefaultMutableTreeNode cfgObj;
				int changeFlag;
				while (zoneCfgNodeEnum.hasMoreElements()) {

					cfgObj = (DefaultMutableTreeNode) zoneCfgNodeEnum
							.nextElement();
					TreeNodeDataForDisplay treeNodeData = (TreeNodeDataForDisplay) rightDTO
							.getNodeDisplayInfoMap().get(cfgObj);
					changeFlag = treeNodeData.getChangeFlag();
					if (cfgObj.toString().equals(selectedCfg)) {
						// A change flag of 1 counts as the config not being present on the right;
						// any other flag counts as present. The loop stops at the first name
						// match.
						if (changeFlag != 1) {
							// If we have an enabled cfg then we are happy
							// the only issue is if the user deletes it
							// finally before merge.
							cfgExistsInRightSide = true;
						}
						break;
					}
				}
				// Check if the enabled config is not deleted in the right hand
				// side.
				if (!cfgExistsInRightSide) {
					JOptionPane.showMessageDialog(
							getParent(),
							"The enabled configuration - "
									+ selectedCfg
									+ " - is the Right Hand Side.\n"
									+ "Please make sure that this configuration is merged.",
							"Enabled configuration not found",
							JOptionPane.ERROR_MESSAGE);
					// Keeps the dialog open, so the user can bring the enabled config over before
					// closing again.
					return false;
				}
			}
			// -end for wt.
			// Unlock the right side zoneDB if it is not live.
			if (rightZoneDatabase != null && !rightZoneDatabase.isLive()) {
				ZoneDBHelper.unlockZoneDB(rightZoneDatabase,
						ZoneDBHelper.APP_USER);
			}
			// The right database is turned into a string only when called from merge check or when
			// zone DB strings were supplied; otherwise rightGZoneInfoString keeps its value.
			if (invokedFromMergeCheck || zoneDBStringsProvided) {

				if (isWebToolsUser) {
					rightDTO.getZonedb().setCfgToEnable(selectedCfg);
				}

				// Without a config to enable, fall back
				// to the "ENABLED" config of zone DB itself.
				if ((rightDTO.getZonedb().getCfgToEnable() == null)
						&& (rightDTO.getZonedb().getEnabledConfig() != null)) {
					rightDTO.getZonedb().setCfgToEnable(
							rightDTO.getZonedb().getEnabledConfig());
				}

				// With a config to enable, the enable format is written and the flag set; without
				// one, the save format is used and the flag cleared.
				if (rightDTO.getZonedb().getCfgToEnable() != null) {
					setRightGZoneInfoString(rightDTO.getZonedb()
							.toFormatedEnableString());
					cfgToEnableExistsInRightZoneDB = true;
				} else {
					setRightGZoneInfoString(rightDTO.getZonedb()
							.toFormatedSaveString());
					cfgToEnableExistsInRightZoneDB = false;
				}
			}
			dispose();
			return true;
		}
		return false;

	}

	private CollapsiblePanel createCollapsibleHelpPanel() {

		collapsibleHelpPanel = new CollapsiblePanel(createHelpTextPanel(),
				ProgramResource.getBundle().getString("COMPARE_HELP_TITLE"));
		return collapsibleHelpPanel;
	}

	private BPanel createHelpTextPanel() {
		FlexTextLabel helpText = new FlexTextLabel();
		// Merge-check mode shows the fabric-merge help text; otherwise both compare intro texts
		// are joined with a space.
		if (!invokedFromMergeCheck) {
			helpText.setText(ProgramResource.getBundle().getString(
					"COMPARE_MERGE_INTRO_TEXT1")
					+ " "
					+ ProgramResource.getBundle().getString(
							"COMPARE_MERGE_INTRO_TEXT2"));
		} else {
			helpText.setText(ProgramResource.getBundle().getString(
					"FABRIC_MERGE_HELP_TEXT"));

		}

		BPanel helpPanel = new BPanel();
		helpPanel.add(helpText, BPanel.H_FILLER_CONSTRAINTS);

		return helpPanel;
	}

	public ZoneDatabase getRightZoneDatabase() {
		return this.rightZoneDatabase;
	}

	public boolean isCfgToEnableExistsInRightZoneDB() {
		return cfgToEnableExistsInRightZoneDB;
	}

	public void setCfgToEnableExistsInRightZoneDB(
			boolean cfgToEnableExistsInRightZoneDB) {
		this.cfgToEnableExistsInRightZoneDB = cfgToEnableExistsInRightZoneDB;
	}

	public int getConflictCount() {
		return initialNumberOfConflicts;
	}
}
