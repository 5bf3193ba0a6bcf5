package com.obroren.web.zoning;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.tree.BTree;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ComparisonData;
import com.obroren.web.zoning.offline.ui.HideableTreeModel;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForComparison;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.offline.utils.DTOForZoneDBGeneration;
import com.obroren.web.zoning.offline.utils.ZoneDBTreeGenerator;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CompareMergeFrame extends BOkCancelDialog implements ActionListener{
	
	private JComboBox compareViewsCombo;
	private BTree zoneDbLeftTree;
	private BTree zoneDbRightTree;
	private DefaultMutableTreeNode selectedLeftTreeNode = null;
	private DTOForZoneDBGeneration leftDTO = new DTOForZoneDBGeneration(leftLabel);
	
	HideableTreeModel leftDefaultViewRoot = null;
	HideableTreeModel leftH2SViewRoot = null;
	HideableTreeModel leftS2HViewRoot = null;
	HideableTreeModel rightDefaultViewRoot = null;
	HideableTreeModel rightH2SViewRoot = null;
	HideableTreeModel rightS2HViewRoot = null;
	private DTOForZoneDBGeneration rightDTO = new DTOForZoneDBGeneration(rightLabel);
	
	DefaultMutableTreeNode leftDefaultTreeNode = null;
	DefaultMutableTreeNode rightDefaultTreeNode = null;
	DefaultMutableTreeNode rightH2STreeNode = null;
	DefaultMutableTreeNode rightS2HTreeNode = null;
	DefaultMutableTreeNode leftH2STreeNode = null;
	DefaultMutableTreeNode leftS2HTreeNode = null;
	boolean invokedFromMergeCheck = false;
	
	private JTextArea conflictDetailsTextBox;
	int conflictIndex = -1;
	private ArrayList conflictList = new ArrayList();
	
	private ArrayList differenceArrayListForDefaultView = new ArrayList();
	private ArrayList differenceArrayListForH2SView = new ArrayList();
	private ArrayList differenceArrayListForS2HView = new ArrayList();
	private int currentDiff = -1;
	
	private void mergeZones(DefaultMutableTreeNode leftZoneNode, DefaultMutableTreeNode rightZoneNode){
		
		HashMap wwnsInRightSide = new HashMap();
		HashMap portsInRightSide = new HashMap();
		HashMap aliasInRightSide = new HashMap();
		
		ZoneInfo rightDB = rightDTO.getZonedb();
		HashMap nodeDisplayInfoMapForRightSide = rightDTO.getNodeDisplayInfoMap();
		
		TreeNodeDataForDisplay treeNodeDataForDisplay = null;
		
		//Right Node
		if (rightZoneNode.getChildCount() <= 0){
			// no need to execute following
		}else{
			Enumeration e = rightZoneNode.children();
			while(e.hasMoreElements()){
				DefaultMutableTreeNode rightZoneNodeChild = (DefaultMutableTreeNode)e.nextElement();
				String rightLabel =  (String)rightZoneNodeChild.getUserObject();
				if (rightZoneNodeChild.getChildCount() > 0){
					// Group nodes are told apart only by these exact label strings; any other
					// child label, and any group with no children, is skipped.
					if (rightLabel.equals("Switch Ports")){
						Enumeration clientDeviceEnum = rightZoneNodeChild.children();
						while(clientDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode rightClientNode = (DefaultMutableTreeNode)(clientDeviceEnum.nextElement());
							// Nodes whose display info has change flag 1 are left out of the
							// right-side lookup, so a matching left member counts as absent and is
							// added again.
							treeNodeDataForDisplay = (TreeNodeDataForDisplay)nodeDisplayInfoMapForRightSide.get(rightClientNode);
							
							if (treeNodeDataForDisplay != null && treeNodeDataForDisplay.getChangeFlag()==1)
							{
								continue;
							}
							ZonePort rightClient = (ZonePort)rightClientNode.getUserObject();
							// Members are matched by toString, so two members with the same text
							// count as the same member even when they are different objects.
							portsInRightSide.put(rightClient.toString(), rightClient);
						}
					}
					else if (rightLabel.equals("WWNs")){
						Enumeration clientDeviceEnum = rightZoneNodeChild.children();
						while(clientDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode rightClientNode = (DefaultMutableTreeNode)(clientDeviceEnum.nextElement());
							WWN rightClient = (WWN)rightClientNode.getUserObject();
							treeNodeDataForDisplay = (TreeNodeDataForDisplay)nodeDisplayInfoMapForRightSide.get(rightClientNode);
							if (treeNodeDataForDisplay != null && treeNodeDataForDisplay.getChangeFlag()==1)
							{
								continue;
							}
							wwnsInRightSide.put(rightClient.toString(), rightClient);
						}
					}
					else if (rightLabel.equals("Aliases")){
						Enumeration aliasDeviceEnum = rightZoneNodeChild.children();
						while(aliasDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode rightAliasNode = (DefaultMutableTreeNode)(aliasDeviceEnum.nextElement());
							Alias rightAlias = (Alias)rightAliasNode.getUserObject();
							treeNodeDataForDisplay = (TreeNodeDataForDisplay)nodeDisplayInfoMapForRightSide.get(rightAliasNode);
							if (treeNodeDataForDisplay != null && treeNodeDataForDisplay.getChangeFlag()==1)
							{
								continue;
							}
							aliasInRightSide.put(rightAlias.toString(), rightAlias);
						}
					}
				}
			}
		}
		
		//Left Node
		Zone left = (Zone)(rightZoneNode.getUserObject());
		if (leftZoneNode.getChildCount() <= 0){
			// no need to execute the following
		}else{
			Enumeration e = leftZoneNode.children();
			while(e.hasMoreElements()){
				DefaultMutableTreeNode leftNodeChild = (DefaultMutableTreeNode)e.nextElement();
				String leftLabel =  (String)leftNodeChild.getUserObject();
				if (leftNodeChild.getChildCount() > 0){
					if (leftLabel.equals("Switch Ports")){
						Enumeration clientDeviceEnum = leftNodeChild.children();
						while(clientDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode leftClientNode = (DefaultMutableTreeNode)(clientDeviceEnum.nextElement());
							ZonePort leftClient = (ZonePort)leftClientNode.getUserObject();
							// Only members missing from the right-side map are cloned, each with a
							// fresh identifier from the right database, so left objects are never
							// placed in the right zone.
							if (portsInRightSide.get(leftClient.toString())==null){
								// add the leftclient to the right zone.
								ZonePort memberClone = leftClient.cloneZonePort(rightDB.getUniqueZoneIdentifier());
								left.addMember(memberClone);
							}
						}
					}
					else if (leftLabel.equals("WWNs")){
						Enumeration clientDeviceEnum = leftNodeChild.children();
						while(clientDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode leftClientNode = (DefaultMutableTreeNode)(clientDeviceEnum.nextElement());
							WWN leftClient = (WWN)leftClientNode.getUserObject();
							if (wwnsInRightSide.get(leftClient.toString())==null){
								// add the leftclient to the right zone.
								WWN memberClone = leftClient.cloneWWN(rightDB.getUniqueZoneIdentifier());
								left.addMember(memberClone);
								// now add the WWN to rightDB also
								addWWNToRHSDeviceInfoAndWWNMap(leftClient, memberClone);
							}
						}
					}
					else if (leftLabel.equals("Aliases")){
						Enumeration aliasDeviceEnum = leftNodeChild.children();
						while(aliasDeviceEnum.hasMoreElements()){
							DefaultMutableTreeNode leftAliasNode = (DefaultMutableTreeNode)(aliasDeviceEnum.nextElement());
							Alias leftAlias = (Alias)leftAliasNode.getUserObject();
							if (aliasInRightSide.get(leftAlias.toString())==null){
								// add the leftclient to the right zone.
								
								// first add the alias to the database.
								Alias leftAliasClone = rightDB.getAlias(leftAlias.toString());
								if (leftAliasClone == null){
									leftAliasClone = leftAlias.cloneAlias(rightDB.getUniqueZoneIdentifier());
									rightDB.addAlias(leftAliasClone);
								}
								// also add the clone to Zone
								left.addMember(leftAliasClone);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds to the right alias every WWN and port of the left alias that it lacks, matched by
	 * toString.
	 */
	private void mergeAliases(DefaultMutableTreeNode leftAliasNode, DefaultMutableTreeNode rightAliasNode) {
		
		HashMap wwnsInRightSide = new HashMap();
		HashMap portsInRightSide = new HashMap();
		
		ZoneInfo rightDB = rightDTO.getZonedb();
		
		Alias right = (Alias)(rightAliasNode.getUserObject());
		Iterator i = right.getMemberList();
		while(i.hasNext()){
			ZoningElement member = (ZoningElement)(i.next());
			if (member instanceof WWN)
				wwnsInRightSide.put(member.toString(), member);
			else if (member instanceof ZonePort)
				portsInRightSide.put(member.toString(), member);
		}
		
		Alias left = (Alias)(leftAliasNode.getUserObject());
		i = left.getMemberList();
		while(i.hasNext()){
			ZoningElement member = (ZoningElement)(i.next());
			if (member instanceof WWN){
				if (wwnsInRightSide.get(member.toString())==null){
					WWN wwnMember = (WWN)member;
					WWN memberClone = wwnMember.cloneWWN(rightDB.getUniqueZoneIdentifier());
					right.addMember(memberClone);
					// also add it to RHS device info
					addWWNToRHSDeviceInfoAndWWNMap(wwnMember, memberClone);
					// also add the clone to the map.
					wwnsInRightSide.put(memberClone.toString(), memberClone);
				}
				else{
					// member is already present in right side - do nothing here.
				}
			}
			else if (member instanceof ZonePort){
				if (portsInRightSide.get(member.toString())==null){
					ZonePort zonePort = (ZonePort)member;
					ZonePort memberClone = zonePort.cloneZonePort(rightDB.getUniqueZoneIdentifier());
					right.addMember(memberClone);
					// also add the clone to the map.
					portsInRightSide.put(memberClone.toString(), memberClone);
				}
			}
		}
	}

	/**
	 * Merges the Configuration selected in the left tree into the right side.
	 */
	public void doAddCfgAction(){
		
		//if the selectedLeftTreeNode is null just return.
		if (selectedLeftTreeNode != null){
			Object object = (Object)(selectedLeftTreeNode.getUserObject());
			//check if the left Node is an instance of Configuration
			if (object instanceof Configuration == false)
				return;
			// Now the left node is an instance of Configuration - do the actual work.
			Configuration config = (Configuration) object;
			//otherwise merge the configuration which ever has selected in left
			ZoneInfo rightDB = rightDTO.getZonedb();
			HashMap zoneConfigMap = rightDTO.getZoneConfigMap();
			// Configurations are looked up by name; a new one is created only when the name is
			// absent on the right, otherwise zones are added to the existing one.
			if (zoneConfigMap.get(config.toString())==null){
				//the configuration does not exist in the right side - hence create it.
				Configuration configuration = rightDB.createConfig(config.toString());
				Object[] zoneArray = config.getZoneArray();
				for(int i=0;i<zoneArray.length;i++){
					Zone zone =(Zone)(zoneArray[i]);
					addZoneToConfig(zone, configuration);
				}
			}
			else{
				//the configuration is already there in the RHS - just add zones to it.
				DefaultMutableTreeNode  rightConfNode = (DefaultMutableTreeNode)zoneConfigMap.get(config.toString());
				if (rightConfNode != null){
					Configuration rightConf = (Configuration)(rightConfNode.getUserObject());
					Object[] zoneArray = config.getZoneArray();
					for(int i=0;i<zoneArray.length;i++){
						Zone zone =(Zone)(zoneArray[i]);
						addZoneToConfig(zone, rightConf);
					}
				}
			}
		}
		updateSaveButtonState();
		reloadTree();
	}
	
	/**
	 * Steps back through the conflicts and wraps from the first to the last; with 3 conflicts and
	 * index 0 (or the starting -1) the index becomes 2.
	 */
	public void doPrevConflictAction(){
		int conflictCount = conflictList.size();
		if (conflictCount == 0){
			return;
		}
		// Any index at or below 0 jumps past the end so the decrement below lands on the last
		// conflict.
		if (conflictIndex <= 0)
			conflictIndex = conflictCount;
		conflictIndex--;//as it starts with -1
		
		TreeNodeDataForComparison tNDC = (TreeNodeDataForComparison)conflictList.get(conflictIndex);
		DefaultMutableTreeNode left = tNDC.getLeftTreeNode();
		//now you have the treenode to dispay
		TreeNode[] path = left.getPath();
		TreePath tp = new TreePath(path);
		zoneDbLeftTree.setSelectionPath(tp);
		zoneDbLeftTree.scrollPathToVisible(tp);
		//Display the Right side
		DefaultMutableTreeNode right = tNDC.getRightTreeNode();
		//now you have the treenode to dispay
		path = right.getPath();
		tp = new TreePath(path);
		zoneDbRightTree.setSelectionPath(tp);
		zoneDbRightTree.scrollPathToVisible(tp);
		//update the text area
		conflictDetailsTextBox.setText(tNDC.getMessage()+ "\n" + conflictDetailsTextBox.getText());
		return;
	}
	
	/**
	 * In merge-check mode this walks conflicts rather than differences.
	 */
	public void doPrevDiffAction(){
		
		if (invokedFromMergeCheck == true){
			doPrevConflictAction();
			return;
		}
			
		String selectedIndex = (String)compareViewsCombo.getSelectedItem();
		String defaultView = ProgramResource.getBundle().getString("TRADITIONAL_VIEW");
		String h2sView = ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW");
		String s2hView = ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW");
		
		// The list matches the view selected in the combo box by its localized title; any
		// unmatched title falls back to the default view.
		ArrayList diffArrayList = differenceArrayListForDefaultView;
		
		if (selectedIndex.equals(h2sView)){
			diffArrayList = differenceArrayListForH2SView;
		}
		else if (selectedIndex.equals(s2hView)){
			diffArrayList = differenceArrayListForS2HView;
		}
		else{
			diffArrayList = differenceArrayListForDefaultView;
		}
		
		// nothing to show when there are no differences
		if (diffArrayList.size() == 0)
			return;
		
		currentDiff--;
		// Moving back does not wrap: from the first difference (or the starting -1) it stays at
		// index 0.
		if (currentDiff < 0 || currentDiff >= diffArrayList.size())
			currentDiff = 0;
		
		
		ComparisonData cd = (ComparisonData)diffArrayList.get(currentDiff);
		DefaultMutableTreeNode left = null;
		DefaultMutableTreeNode right = null;
		//Display the Left side
		left = cd.getLeftTreeNode();
		//now you have the treenode to dispay
		right = cd.getRightTreeNode();
		// A difference may exist on one side only, so each tree is moved only when its node is
		// present.
		if (left!=null)
		{
			TreeNode[] path = left.getPath();
			TreePath tp = new TreePath(path);
			zoneDbLeftTree.setSelectionPath(tp);
			zoneDbLeftTree.scrollPathToVisible(tp);
		}
		if (right!=null)
		{
			TreeNode[] path = right.getPath();
			TreePath tp = new TreePath(path);
			zoneDbRightTree.setSelectionPath(tp);
			zoneDbRightTree.scrollPathToVisible(tp);
		}
	}
	
	/**
	 * Steps forward through the conflicts and wraps from the last to the first; the index starts
	 * at -1, so the first call shows conflict 0.
	 */
	public void doNextConflictAction(){
		
		int conflictCount = conflictList.size();
		if (conflictCount == 0){
			return;
		}
		if (conflictIndex >= conflictCount - 1)
			conflictIndex = -1;
			
		conflictIndex++;
		
		TreeNodeDataForComparison tNDC = (TreeNodeDataForComparison)conflictList.get(conflictIndex);
		DefaultMutableTreeNode left = tNDC.getLeftTreeNode();
		//now you have the treenode to dispay
		TreeNode[] path = left.getPath();
		TreePath tp = new TreePath(path);
		zoneDbLeftTree.setSelectionPath(tp);
		zoneDbLeftTree.scrollPathToVisible(tp);
		//Display the Right side
		DefaultMutableTreeNode right = tNDC.getRightTreeNode();
		//now you have the treenode to dispay
		path = right.getPath();
		tp = new TreePath(path);
		zoneDbRightTree.setSelectionPath(tp);
		zoneDbRightTree.scrollPathToVisible(tp);
		//update the text area
		conflictDetailsTextBox.setText(tNDC.getMessage()+ "\n" + conflictDetailsTextBox.getText());
		return;
	}
	
	
	/**
	 * In merge-check mode this walks conflicts rather than differences; otherwise it steps forward
	 * through the selected view's differences and wraps to the first after the last.
	 */
	public void doNextDiffAction(){
		
		if (invokedFromMergeCheck == true){
			doNextConflictAction();
			return;
		}
		String selectedIndex = (String)compareViewsCombo.getSelectedItem();
		String defaultView = ProgramResource.getBundle().getString("TRADITIONAL_VIEW");
		String h2sView = ProgramResource.getBundle().getString("HOST_TO_STORAGE_VIEW");
		String s2hView = ProgramResource.getBundle().getString("STORAGE_TO_HOST_VIEW");
		
		ArrayList diffArrayList = differenceArrayListForDefaultView;
		
		if (selectedIndex.equals(h2sView)){
			diffArrayList = differenceArrayListForH2SView;
		}
		else if (selectedIndex.equals(s2hView)){
			diffArrayList = differenceArrayListForS2HView;
		}
		else{
			diffArrayList = differenceArrayListForDefaultView;
		}
		// nothing to show when there are no differences
		if (diffArrayList.size() == 0)
			return;
		currentDiff++;
		if (currentDiff >= diffArrayList.size())
			currentDiff = 0;
		// Keeps the index valid if the lists were rebuilt by a compare while the index was stale.
		if (currentDiff < 0)
			currentDiff = 0;
			
		
		ComparisonData cd = (ComparisonData)diffArrayList.get(currentDiff);
		DefaultMutableTreeNode left = null;
		DefaultMutableTreeNode right = null;
		//Display the Left side
		left = cd.getLeftTreeNode();
		//now you have the treenode to dispay
		right = cd.getRightTreeNode();
		if (left!=null)
		{
			TreeNode[] path = left.getPath();
			TreePath tp = new TreePath(path);
			zoneDbLeftTree.setSelectionPath(tp);
			zoneDbLeftTree.scrollPathToVisible(tp);
		}
		if (right!=null)
		{
			TreeNode[] path = right.getPath();
			TreePath tp = new TreePath(path);
			zoneDbRightTree.setSelectionPath(tp);
			zoneDbRightTree.scrollPathToVisible(tp);
		}
	}
		
	
	/*
	 * This method will only make trees Visible after compare and does nothing else
	 */
	private void makeTreesVisibleAfterCompare()
	{
		zoneDbLeftTree.setVisible(true);
		zoneDbRightTree.setVisible(true);
	}
	
	/**
	 * Locked on this dialog so two compares cannot rebuild the models and difference lists at
	 * once.
	 */
	public void doCompareAction(){
		synchronized(this){
			// The default view models are set before comparing so the marks made below show in the
			// trees.
			zoneDbLeftTree.setModel(leftDefaultViewRoot);
			zoneDbRightTree.setModel(rightDefaultViewRoot);
			clearAdvisoryMessage();
			
			makeTreesVisibleAfterCompare();
			
			if (invokedFromMergeCheck){
				runConflictIdentification();
			}
			else{
				// Nodes removed by an earlier compare are cleared from all three right-side views
				// before comparing again, so the results do not pile up.
				deleteRemovedNodesFromTree(rightDTO.getNodeDisplayInfoMap());
				deleteRemovedNodesFromTree(rightDTO.getNodeDisplayInfoMapForHost2Storage());
				deleteRemovedNodesFromTree(rightDTO.getNodeDisplayInfoMapForStorage2Host());
				
				// Both directions are run so members present on only one side are marked on either
				// side.
				runNodeComparison("Left To Right");
				runNodeComparison("Right To Left");
			}
			// The trees are reloaded and the viewing levels set before the deleted-node
			// placeholders are made.
			leftDefaultViewRoot.reload();
			rightDefaultViewRoot.reload();
			changeViewingLevels();
			
			//ONLY IF MERGE CHECK IS NOT INVOKED.
			if (!invokedFromMergeCheck){
				// Deleted-node placeholders are made only in plain compare mode; merge check
				// leaves the trees without them.
				generateDeletedNodesForDefaultView();
				
				generateDeletedNodesForH2S(leftH2STreeNode, rightH2STreeNode, leftDTO, rightDTO,
						leftDTO.getNodeDisplayInfoMapForHost2Storage(), rightDTO.getNodeDisplayInfoMapForHost2Storage());
				generateDeletedNodesForS2H(leftS2HTreeNode, rightS2HTreeNode, leftDTO, rightDTO,
						leftDTO.getNodeDisplayInfoMapForStorage2Host(), rightDTO.getNodeDisplayInfoMapForStorage2Host());
			}
			//Note: This is WANTED - execute this in any case (invokedFromMergeCheck is true or false)
			//Always generate the difference ArrayLists
			differenceArrayListForDefaultView = ZoneDBTreeGenerator.generateDifferencesForDefaultView(leftDefaultTreeNode, rightDefaultTreeNode, leftDTO, rightDTO, 
					leftDTO.getNodeDisplayInfoMap(), rightDTO.getNodeDisplayInfoMap());
			// The difference lists are rebuilt after the trees change, so they point at the
			// current nodes; any stored index into them may no longer fit and is brought back in
			// range by the navigation methods.
			differenceArrayListForH2SView = ZoneDBTreeGenerator.generateDifferencesForH2S(leftH2STreeNode, rightH2STreeNode, leftDTO, rightDTO,
					leftDTO.getNodeDisplayInfoMapForHost2Storage(), rightDTO.getNodeDisplayInfoMapForHost2Storage());
			differenceArrayListForS2HView = ZoneDBTreeGenerator.generateDifferencesForS2H(leftS2HTreeNode, rightS2HTreeNode, leftDTO, rightDTO,
					leftDTO.getNodeDisplayInfoMapForStorage2Host(), rightDTO.getNodeDisplayInfoMapForStorage2Host());
			
			
			// The models are set again and all six views reloaded so every view shows the final
			// marks, whichever view is chosen next.
			zoneDbLeftTree.setModel(leftDefaultViewRoot);
			zoneDbRightTree.setModel(rightDefaultViewRoot);
			leftDefaultViewRoot.reload();
			rightDefaultViewRoot.reload();
			leftH2SViewRoot.reload();
			leftS2HViewRoot.reload();
			rightH2SViewRoot.reload();
			rightS2HViewRoot.reload();
		}
	}
	
	
}
