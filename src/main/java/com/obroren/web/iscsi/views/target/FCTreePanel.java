/*
 * Shows Fibre Channel targets in one of two Swing trees and swaps which tree sits in the panel,
 * using a list of targets fetched once at construction. The all-targets tree lists each target
 * with its LUN ids in decimal. It fetches LUNs on expand or select for targets that have not been
 * populated yet. The unmapped tree lists, per target, the decimal LUNs that no virtual target's
 * association starts at. It needs the virtual-target collection loaded by unMappedTree and the vt
 * set through setVirtualTarget before it is built, and treeDisplayed records which tree getFcTree
 * should return.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FCTreePanel extends BrcdJPanel
{
	private static Logger logger = WTLoggerFactory.getLogger (FCTreePanel.class);
	/**
	 * Both trees are built lazily and then kept; each show method removes the other tree from the
	 * panel before adding its own.
	 */
	SortableTree showAllFcTree = null ;
	SortableTree showUnMappedfcTree = null ;
	FcTreeRootNode rootNode = null ;
	TreeSelectionListener selectionListener = null ;
	
	/**
	 * Loaded only on the first unMappedTree call and reused after that, so later calls do not
	 * re-read the virtual targets.
	 */
	Collection vtCollection = null ;
	/**
	 * Maps "portWWN:decimalLun" to the LUN node in the unmapped tree; it is allocated by the
	 * FcTreeRootNode constructor, which the panel constructor runs before any tree is built.
	 */
	HashMap unMappedLunNodes = null ;
	/**
	 * Targets fetched once in the constructor; both trees are built from this copy.
	 */
	Vector fcVector = null ;
	boolean isLunsChanged= false;
	String treeDisplayed = "ShowAll" ;
	private VirtualTarget vt = null ;
	
	public FCTreePanel()
	{
		setLayout (new FlowLayout(FlowLayout.LEFT));
		setBackground(Color.WHITE) ;
		// Created before any tree because its constructor allocates unMappedLunNodes, which
		// createUnMappedFcTree writes to.
		rootNode = new FcTreeRootNode () ;
		fcVector = new Vector (FCTargetFactory.getInstance ().getAllFcTargets(false).getFcTargets() ) ;
		showAllTree () ;
	} 

	public void showAllTree()
	{
		if (showAllFcTree == null) {
			createShowAllFcTree () ;
		}
		
		if (null != showUnMappedfcTree) {
			remove (showUnMappedfcTree) ;
		}
		treeDisplayed = "showAll" ;
		// Row 0 is the root, so expanding it shows the target nodes one level down.
		TreePath path = showAllFcTree.getPathForRow (0) ;
		if (path != null) {
			showAllFcTree.scrollPathToVisible (path) ;
			showAllFcTree.expandPath (path) ;
		}
		add (showAllFcTree)  ;
		showAllFcTree.revalidate () ;
	}

	public void unMappedTree ()
	{
		// Must be loaded before createUnMappedFcTree, because getUnMappedLunList iterates it for
		// every target.
		if (null == vtCollection) {
			vtCollection = VTFactory.getInstance ().getAllVirtualTargets (false).getVirtualTargets () ;
		}
		if (null == showUnMappedfcTree) {
			createUnMappedFcTree () ;
		}
		if (null != showAllFcTree) {
			remove (showAllFcTree) ;
		}
		add (showUnMappedfcTree) ;
		TreePath path = showUnMappedfcTree.getPathForRow (0) ;
		
		if (path != null) {
			showUnMappedfcTree.scrollPathToVisible (path) ;
			showUnMappedfcTree.expandPath (path) ;
		}
		treeDisplayed = "UnMapped" ;
		showUnMappedfcTree.revalidate () ;
	}
	
	private void createShowAllFcTree () 
	{
		DefaultMutableTreeNode showAllRootNode = new DefaultMutableTreeNode ("All FC Targets") ;
		int sz = fcVector.size () ;
		try {

			for (int i = 0 ; i < sz ; i++) {
				FCTarget fcTarget = (FCTarget) fcVector.get (i) ;
				
				// A target with a null id list gets no "LUN(s)" child; an empty list gets an empty
				// "LUN(s)" node, which loadLunsToTree later uses as the place to insert fetched
				// LUNs.
				ArrayList luns = fcTarget.getLunIdList () ;
				DefaultMutableTreeNode fcTargetTreeNode = new DefaultMutableTreeNode (fcTarget ) ;
				showAllRootNode.add (fcTargetTreeNode) ;
				if (null != luns) {
					DefaultMutableTreeNode lunsTreeNode = new DefaultMutableTreeNode ("LUN(s)") ;
					fcTargetTreeNode.add (lunsTreeNode) ;
					int sz1 = luns.size () ;
					for (int j =0 ; j < sz1 ; j++) {
						String lunValue = (String) luns.get (j) ;
						// For example "000A" is cut to "0A" and shown as "10"; "unknown" and ids
						// that fail hex parsing are shown as "unknown".
						String lun = getLunsInDeci (lunValue) ;
						DefaultMutableTreeNode lunTreeNode = new DefaultMutableTreeNode (lun) ;
						lunsTreeNode.add (lunTreeNode) ;
					}
				}
			}
		}
		catch (Exception e) {
			// An exception ends the loop, but the tree is still built from the nodes added before
			// it.
			logger.error ("Error Occurred:", e) ;
		}

		DefaultTreeModel treeModel = new DefaultTreeModel (showAllRootNode);
		// Listeners are attached only when the tree is first created; a rebuild only swaps the
		// model, so no listener is added twice.
		if (showAllFcTree == null) {
			showAllFcTree = new SortableTree(treeModel) ;
			showAllFcTree.setCellRenderer(new IscsiTreeRenderer());
			showAllFcTree.addTreeSelectionListener (new TreeSelectionListener () {
				public void valueChanged(TreeSelectionEvent e) {
					JTree myTree = (JTree) e.getSource() ;
					Cursor cursor = myTree.getCursor();
					// The wait cursor covers the LUN fetch that may run for each selected path.
					myTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					loadLuns(showAllFcTree);
					myTree.setCursor(cursor);
				}
			});
			
			showAllFcTree.addTreeExpansionListener (new TreeExpansionListener () {
				public void treeExpanded(TreeExpansionEvent event) {
					JTree myTree = (JTree) event.getSource() ;
					Cursor cursor = myTree.getCursor();
					myTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					TreePath path = event.getPath() ;
					loadLuns(showAllFcTree, path);
					// loadLunsToTree may add the expanded path to the selection; removing it here
					// keeps expansion from selecting the node.
					myTree.removeSelectionPath(path);
					myTree.setCursor(cursor);
				}
				public void treeCollapsed(TreeExpansionEvent event) {}
			}); 
		} else {
			showAllFcTree.setModel(treeModel) ;
			treeModel.reload() ;
		}
	}
	
	/**
	 * Fetches LUNs for an FC target node on demand, then settles its selection: placeholder nodes
	 * ("LUN(s)", "UnMappedLUN(s)", "unknown") are deselected, so selection listeners see only
	 * targets and LUN values.
	 */
	private void loadLunsToTree(JTree tree, TreePath path) {
		DefaultMutableTreeNode pathNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object obj = pathNode.getUserObject() ;
		if (obj instanceof FCTarget) {
			FCTarget fcTarget = (FCTarget) obj;
			// it is a node, check if luns are not created
			// then add that to the tree
			int count = fcTarget.getNumberOfLuns() ;
			// A negative count marks a target whose LUNs were not fetched; after populateLuns the
			// ids are appended and the path is expanded again to show the new nodes.
			if (count < 0) {
				// Taken before populating; for a target built with an empty id list, this first
				// leaf is its "LUN(s)" node.
				DefaultMutableTreeNode node = pathNode.getFirstLeaf() ;
				FCTargetFactory.getInstance ().populateLuns ((FCTarget) obj);
				// add these luns to the tree
				addLunsDynamically (node,  fcTarget);
				tree.expandPath(path);
			}
		}
		
		//  here we make sure that, we dont register selection events
		//  for the lun(s) and unknown nodes
					
		String nodeName =  pathNode.getUserObject().toString() ;
		if ("LUN(s)".equalsIgnoreCase(nodeName) ||  
				"UnMappedLUN(s)".equalsIgnoreCase(nodeName)  || 
					"unknown".equalsIgnoreCase(nodeName) ) {
			tree.removeSelectionPath(path) ;
		} else {
			tree.addSelectionPath(path);
		}
	}
	
	/**
	 * Runs on selection events and processes every selected path, so a multi-selection loads each
	 * selected target.
	 */
	private void loadLuns (JTree tree) 
	{
		TreePath [] paths = tree.getSelectionPaths() ;
			
		if (null != paths) {
			for (TreePath path: paths) {
				loadLunsToTree (tree, path) ;
			}
		}
	}
	
	/**
	 * Runs on expansion events for the one expanded path; a null path is ignored.
	 */
	private void loadLuns (JTree tree, TreePath selectedPath) 
	{
		if (null != selectedPath) {		
			loadLunsToTree (tree, selectedPath) ;
		}
	}
		
	private void createUnMappedFcTree () 
	{
		DefaultMutableTreeNode unmappedRootNode = new DefaultMutableTreeNode ("UnMapped FC Targets") ;
		int sz = fcVector.size () ;
		try {

			for (int i = 0 ; i < sz ; i++) {
				FCTarget fcTarget = (FCTarget) fcVector.get (i) ;
				
				// Holds decimal LUN strings that no virtual target's association starts at; a
				// target with an empty list gets no node.
				ArrayList luns = getUnMappedLunList ( fcTarget ) ;
				if ((null != luns)  && (luns.size () > 0)) {
					// A list with more than one element and a one-element list other than
					// "unknown" build the same nodes.
					if (luns.size () != 1) {
						DefaultMutableTreeNode fcTargetTreeNode = new DefaultMutableTreeNode (fcTarget ) ;

						unmappedRootNode.add (fcTargetTreeNode) ;


						DefaultMutableTreeNode lunsTreeNode = new DefaultMutableTreeNode ("UnMappedLUN(s)") ;
						fcTargetTreeNode.add (lunsTreeNode) ;

						int sz1 = luns.size () ;
						for (int j =0 ; j < sz1 ; j++) {
							String lun = (String) luns.get (j) ;
							// For example port WWN W and LUN "5" give the key "W:5"; a repeated
							// key replaces the earlier node in the map.
							String key = fcTarget.getPortWWN() + ":" + lun;
							DefaultMutableTreeNode lunTreeNode = new DefaultMutableTreeNode (lun) ;
							lunsTreeNode.add (lunTreeNode) ;
							unMappedLunNodes.put (key, lunTreeNode) ;
						}
					} else if (!"unknown".equals ((String)luns.get (0))) {
						DefaultMutableTreeNode fcTargetTreeNode = new DefaultMutableTreeNode (fcTarget ) ;

						unmappedRootNode.add (fcTargetTreeNode) ;


						DefaultMutableTreeNode lunsTreeNode = new DefaultMutableTreeNode ("UnMappedLUN(s)") ;
						fcTargetTreeNode.add (lunsTreeNode) ;

						int sz1 = luns.size () ;
						for (int j =0 ; j < sz1 ; j++) {
							String lun = (String) luns.get (j) ;
							String key = fcTarget.getPortWWN() + ":" + lun;
							DefaultMutableTreeNode lunTreeNode = new DefaultMutableTreeNode (lun) ;
							lunsTreeNode.add (lunTreeNode) ;
							unMappedLunNodes.put (key, lunTreeNode) ;
						}
					}
				}
			}
		}
		catch (Exception e) {
			logger.error ("Error Occurred:", e) ;
		}

		DefaultTreeModel treeModel = new DefaultTreeModel (unmappedRootNode);
		// Only a selection listener is attached to this tree; it has no expansion handler.
		if (showUnMappedfcTree == null) {
			showUnMappedfcTree = new SortableTree(treeModel) ;
			showUnMappedfcTree.setCellRenderer(new IscsiTreeRenderer());
			showUnMappedfcTree.addTreeSelectionListener (new TreeSelectionListener () {
				public void valueChanged(TreeSelectionEvent e) 
				{
					loadLuns(showUnMappedfcTree);
				}
			});
		} else {
			showUnMappedfcTree.setModel(treeModel) ;
			treeModel.reload() ;
		}
	}
	
	public SortableTree getFcTree ()
	{
		// The unmapped tree is returned only while it is shown; otherwise, or before it exists,
		// the all-targets tree is returned.
		if ("UnMapped".equals (treeDisplayed)) {
			if (showUnMappedfcTree != null) {
				return showUnMappedfcTree ;
			}
		}
		
		return showAllFcTree ;
	}
	
	public void setTreeSelectionListener (TreeSelectionListener l)
	{
		selectionListener = l ;
		// Only the all-targets tree receives the listener; it is non-null here because the
		// constructor built it.
		showAllFcTree.addTreeSelectionListener (selectionListener) ;
	}
	
	/**
	 * Root placeholder object whose construction allocates the outer panel's unMappedLunNodes; its
	 * equals treats any two instances as equal.
	 */
	class FcTreeRootNode 
	{
		
		public String toString () 
		{
			return "FC Targets" ;
		}
		
		public Object getObject () 
		{
			return this ;
		}
		
		public FcTreeRootNode ()  
		{
			unMappedLunNodes = new HashMap () ;
		}
		
		public boolean equals(Object other) 
		{
			if (this == other) { return true ; }
			if (getClass() == other.getClass()) { return true ; }
			return false ;
		}

	}
	
	/**
	 * Works in three passes: collect the range starts of associations on this target's port WWN
	 * across all virtual targets, convert each id of the target to decimal, then remove each
	 * collected start. Example: ids "0000", "0001", "0002" and one association starting at 1 give
	 * ["0", "2"].
	 */
	private ArrayList getUnMappedLunList (FCTarget fcTarget) 
	{
		TreeMap mappedLunTreeMap = new TreeMap () ;
		ArrayList unMappedLunList = new ArrayList () ;
		synchronized (fcTarget) {
			Iterator vtIterator = vtCollection.iterator () ;
			while (vtIterator.hasNext ()) {
				VirtualTarget tempVtObj = (VirtualTarget) vtIterator.next () ;
				HashMap tempAssocLunMap = null ;
				// For the entry whose IQN matches vt, the associations are read from vt instead of
				// from the collection's object; vt is dereferenced for every entry, so
				// setVirtualTarget must be called first.
				if (vt.getIqnName().equals (tempVtObj.getIqnName()) ){
					tempAssocLunMap = vt.getAssociatedLuns (false) ;
				} else {
					tempAssocLunMap = tempVtObj.getAssociatedLuns (false) ;
				}
				
				if (null != tempAssocLunMap) {
					
					Iterator keySetIte = tempAssocLunMap.values ().iterator () ;
					
					while (keySetIte.hasNext ()) {
						Lun tempAssocLun = (Lun) keySetIte.next () ;
						if (fcTarget.getPortWWN ().equals (tempAssocLun.getFcPortWWN())) {
							int fcRangeStart = 0 ;
							String temp = null;
							try {
								fcRangeStart = tempAssocLun.getFcRangeStart();
								temp = new Integer (fcRangeStart).toString() ;
							} catch (Exception e) {
								temp = null ;
							}
							
							// Keys are decimal strings so they match the converted ids below by
							// equals; only the range start is recorded, not the end.
							mappedLunTreeMap.put (temp, tempAssocLun) ;
						}
					}
				}
			}
			
			//add all the luns here
			ArrayList allLunList = fcTarget.getLunIdList () ;
			for (int i=0 ; null != allLunList && i < allLunList.size () ; i++) {
				String strLunHexa = (String) allLunList.get (i) ;
				String temp = "unknown" ;
				// "unknown" ids and ids that fail hex parsing are left out of the list.
				if (!"unknown".equals (strLunHexa)) {
					if (strLunHexa.length() == 4) {
						strLunHexa = strLunHexa.substring (2,4) ;
					}
					int safeDeciValue = getSafeDeciValue (strLunHexa) ;
					if (safeDeciValue != -1) {
						temp = new Integer (safeDeciValue).toString() ;
						unMappedLunList.add (temp) ;
					}
				}
			}
			
			// drop the luns already mapped to a virtual target
			Set s = mappedLunTreeMap.keySet() ;
			Iterator iterator = s.iterator() ;
			while (iterator.hasNext ()) {
				// remove(Object) drops the first string equal to the key; a key with no match
				// changes nothing.
				unMappedLunList.remove ((String) iterator.next ()) ;
			}
		}
		return unMappedLunList ;
	}
	
	public void setVirtualTarget (VirtualTarget  virtualTarget) 
	{
		this.vt = virtualTarget ;
	}
	
	/**
	 * Parses the string as hex, for example "1F" gives 31; null or unparsable input gives -1,
	 * which callers turn into "unknown".
	 */
	private int getSafeDeciValue (String lun_hexvalue) 
	{
		int lun_deci_value = -1 ;
		try {
			if (null != lun_hexvalue) {
				lun_deci_value = Integer.parseInt (lun_hexvalue, 16) ;
			}
		}
		catch (Exception e) {
			lun_deci_value = -1 ;
		}
		return lun_deci_value ;
	}
	
	/**
	 * Four-character ids keep only their last two characters before hex parsing, so "0010" becomes
	 * "10", which is 16.
	 */
	private String getLunsInDeci (String lun) 
	{
		String temp = "unknown" ;
		if (!"unknown".equals (lun)) {
			if (lun.length() == 4) {
				lun = lun.substring (2,4) ;
			}
			int safeDeciValue = getSafeDeciValue (lun) ;
			if (safeDeciValue != -1) {
				temp = new Integer (safeDeciValue).toString() ;
			}
		}
		return temp ;
	}
	
	/**
	 * Appends the target's converted LUN ids under parent. count is read once, before any add:
	 * when parent starts empty, an "unknown" id is added and ends the loop; otherwise every id is
	 * added.
	 */
	private void addLunsDynamically (DefaultMutableTreeNode parent, FCTarget fcTarget) 
	{
		
		ArrayList luns = fcTarget.getLunIdList () ;
		int sz1 = luns.size () ;
		int count = parent.getChildCount()  ;
		for (int j =0 ; j < sz1 ; j++) {
			String lunValue = (String) luns.get (j) ;
			
			String lun = getLunsInDeci (lunValue) ;
			DefaultMutableTreeNode lunTreeNode = new DefaultMutableTreeNode (lun) ;
			
			if ("unknown".equalsIgnoreCase(lun)  && count == 0) {
				parent.add (lunTreeNode) ;
				break ;
			} else {
				parent.add (lunTreeNode) ;
			}
		}
	}

}
