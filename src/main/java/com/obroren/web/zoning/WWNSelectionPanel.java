/*
 * Two-tree picker for devices: the left tree shows the fabric's device model, and WWN nodes moved
 * across with Add go into a Vector from which the right tree is rebuilt, sorted, after every
 * change. Any selection change in either tree re-evaluates Add and Remove and clears the other
 * tree's selection, so only one side is selected at a time. The panel also implements Searchable:
 * a modal search dialog walks the left tree's nodes, then hands a hit back to be selected. A
 * right-click on a single selected WWN opens a popup with device details and the aliases that
 * contain it.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class WWNSelectionPanel extends GridBagPanel implements ZoneConstants, Searchable 
{
	private JTree rightView = new MemberListTree();
	private JTree leftView = new JTree();
	private JScrollPane leftPane = new JScrollPane();
	private JScrollPane rightPane = new JScrollPane();

	private DefaultTreeModel leftTreeModel = null;
	private Fabric fabric = null;
	private ResourceBundle res = null;

	private ImageIcon deviceIcon = null;
	private ImageIcon hostIcon = null;
	private ImageIcon scsiString = null;

	private JButton []buttons = new JButton[BUTTONS];
	private static final int BUTTONS = 5;
	/**
	 * WWNs chosen so far, re-sorted on each rebuild of the right tree; getSelectedWWNs returns an
	 * array of its current contents.
	 */
	private Vector selectedWWNs = new Vector();
	/**
	 * Owner passed to the device-detail popup opened by a right-click.
	 */
	private Dialog parentDlg = null;
	
	private static final int ADD = 0;
	private static final int REMOVE = 1;
	private static final int ADDALL = 2;	
	private static final int REMOVEALL = 3;
	private static final int SEARCH = 4;
	
	public WWNSelectionPanel(Dialog dlg) {
		super(32,32,6);
		
		loadImages();
		parentDlg = dlg;
		res = ZoneAdministration.getInstance().getResource();
		addComponent( leftPane,  3,  2, 29, 11,  1);
		addComponent( rightPane,  3, 20, 29, 11,  4);
		addComponent( new ZLabel("Select Devices from the following list:"), 0, 1, 3, 10, 4);
		addComponent( new ZLabel("Devices to be evaluated for accessibility:"), 0, 20, 3, 11, 4);
		leftView.setCellRenderer( new LeftTreeCellRenderer());
		leftView.setBackground( Color.white);
		
		leftPane.setViewportView( leftView);
		rightPane.setViewportView( rightView);
		
		leftView.addTreeSelectionListener(new TreeViewListener());
		leftView.addMouseListener(new TreeViewMouseAdapter());
		rightView.addTreeSelectionListener(new TreeViewListener());

		buttons[ADD] = new Add();
		addComponent(buttons[ADD], 10, 14, 3, 5, 6);		
		buttons[REMOVE] = new Remove();
		addComponent(buttons[REMOVE], 13, 14, 3, 5, 6);	
		buttons[SEARCH] = new Search();
		addComponent(buttons[SEARCH], 19, 14, 3, 5, 6);
		setBorder(BorderFactory.createEtchedBorder());
		// Loads the left model last, once the trees and buttons exist for updateButtons to read.
		refresh();
	}
	
	private void loadImages(){
		deviceIcon = ZoneAdministration.getInstance().getImageIcon("DEVICE_ICON");
		hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
		scsiString = ZoneAdministration.getInstance().getImageIcon("SCSI_STRING");	
	}

	/**
	 * Re-reads the document on each call, so the left tree and the fabric used by the popup follow
	 * the current document; replacing the model also drops the left selection.
	 */
	public void refresh(){
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getDeviceAccessibilitySelectionModel();
		
		leftView.setModel( leftTreeModel);
		leftView.setRootVisible( false);
		updateButtons();
	}

	public void updateDisabledPanel(boolean bEnabled)
	{
		rightView.setEnabled(bEnabled);
		leftView.setEnabled(bEnabled);
		leftPane.setEnabled(bEnabled);
		rightPane.setEnabled(bEnabled);
		buttons[ADD].setEnabled(bEnabled);
		buttons[REMOVE].setEnabled(bEnabled);
		buttons[SEARCH].setEnabled(bEnabled);
		
		// When enabling, Add and Remove are recomputed from the current selections instead of
		// being left on regardless.
		if(bEnabled)
			updateButtons();
	}
	
	private void refreshRightTree()
	{
		// The right model is rebuilt from scratch, one leaf per WWN under an empty root that the
		// tree does not show, so any selection in the right tree is lost.
		DefaultMutableTreeNode topNode = new DefaultMutableTreeNode();

		// Sorting relies on the WWN entries being mutually comparable; Collections.sort throws
		// ClassCastException otherwise.
		Collections.sort( selectedWWNs);
		for( int i=0; i<selectedWWNs.size(); i++){
			WWN wwn = ( WWN)selectedWWNs.get(i);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode( wwn);
			topNode.add( node);
		}

		DefaultTreeModel treeModel = new DefaultTreeModel( topNode);
		rightView.setModel( treeModel);
		updateButtons();		
	}

	protected void updateButtons()
	{
		updateAddButtons();  
		updateRemoveButtons();
	}

	protected void updateAddButtons()
	{
		boolean enabled = true;

		// getSelectionPaths returns null when nothing is selected, so reading its length throws
		// and the catch below disables Add.
		TreePath []path = leftView.getSelectionPaths();
		try{
			for(int i=0; i<path.length; i++){
				DefaultMutableTreeNode member = ( DefaultMutableTreeNode) path[i].getLastPathComponent();
				DefaultMutableTreeNode parent = ( DefaultMutableTreeNode) member.getParent();
				Object obj = member.getUserObject();
				
				// selected object has to be a WWN of 2nd level
				enabled =  obj instanceof WWN && !( parent.getUserObject() instanceof WWN);
				
				// if a selected object is already added, then we don't want to add it
				if(enabled && selectedWWNs.contains(obj)) 
					enabled = false;						

				if(!enabled)
					break;				
			}						
		} catch ( Exception e){
			// Reached for a null selection or a selected node without a parent; both leave Add
			// disabled.
			enabled = false;
		}
		buttons[ADD].setEnabled( enabled);
	}
	
	protected void updateRemoveButtons()
	{
		boolean enabled = true;
		
		// get the selected objects
		TreePath []path = rightView.getSelectionPaths();
		// Remove is enabled as soon as anything is selected on the right, where each node holds a
		// WWN from the list.
		if(path==null || path.length==0)
		{
			enabled = false;
		}
		
		buttons[REMOVE].setEnabled(enabled);
	}

	class Add extends ActionButton {
		public Add(){
			super("ADD",null,"ADD_TOOLTIP", 'a');
		}

		/**
		 * method called when button is pressed
		 */
		public void actionPerformed(ActionEvent event) {
			addMembers();
		}
	}

	protected void addMembers()
	{
		// No duplicate check happens here; updateAddButtons keeps Add disabled while a selected
		// WWN is already listed, and non-WWN nodes in the selection are skipped.
		TreePath[] path = leftView.getSelectionPaths();
		// A null selection makes the loop throw, and the empty catch returns without any change.
		try{
			for(int i=0; i<path.length; i++){
				DefaultMutableTreeNode member = ( DefaultMutableTreeNode) path[i].getLastPathComponent();
				Object obj = member.getUserObject();

				if(obj instanceof WWN){
					selectedWWNs.add(obj);
				}
			}
					
			refreshRightTree();
			updateButtons();								
		} catch ( Exception e){
		}		
	}
	
	class Remove extends ActionButton {
		public Remove(){
			super("REMOVE",null,"REMOVE_TOOLTIP", 'r');
		}
		/**
		 *  method called when button is pressed
		 */
		public void actionPerformed(ActionEvent event) {
			removeMembers();
		}
	}

	protected void removeMembers()
	{
		try{
			TreePath[] path = rightView.getSelectionPaths();
			for(int i=0; i<path.length; i++)
			{
				DefaultMutableTreeNode member = ( DefaultMutableTreeNode) path[i].getLastPathComponent();
				Object obj = member.getUserObject();
				// Vector.remove drops the first equal entry only.
				selectedWWNs.remove(obj);
			}
			refreshRightTree();
			updateButtons();
		} catch ( Exception e){			
		}
	}

	/**
	 * get the selected WWNs
	 * @return the selected WWNs
	 */
	public Object[] getSelectedWWNs()
	{
		return selectedWWNs.toArray();
	}
	
	/**
	 * Preorder walk: each node is added before its children, so search hits come out in the order
	 * nodes appear in the tree.
	 */
	private void getAllTreeNodes(DefaultMutableTreeNode root, Vector nodes) {
		nodes.add( root);
		if ( !root.isLeaf()) {
			Enumeration kids = root.children();
			while ( kids.hasMoreElements()) {
				DefaultMutableTreeNode kid = (DefaultMutableTreeNode) kids.nextElement();
				getAllTreeNodes( kid, nodes);
			}
		}
	}
	
	/**
	 * this method searches the left panel and find a match to the pattern specified
	 */
	public Object[] search(String text, boolean caseSensitive, boolean wholeWord)
	{
		Vector v = new Vector();
		// The root is collected too but skipped in the loop below, since it is hidden and only
		// anchors the top level.
		getAllTreeNodes( ( DefaultMutableTreeNode) leftView.getModel().getRoot(), v);
		Enumeration e = v.elements();

		Vector coordinates = new Vector();
		String name = null;
		Object coordinate = null;

		DefaultMutableTreeNode node = null;
		while( e.hasMoreElements())
		{
			node = ( DefaultMutableTreeNode) e.nextElement();			
			if(!node.isRoot())
			{
				Object obj = node.getUserObject();
				name = obj.toString();

				// Ports and WWNs are matched on their named form, the same text the renderer shows
				// for WWNs; other nodes are matched on toString.
				if(obj instanceof ZonePort)
					name = ((ZonePort)obj).toNamedString();
				else if(obj instanceof WWN)
					name = ((WWN)obj).toNamedString();
			
				// Both sides are uppercased, so for example text "ab" finds a node named "xABy"
				// when case does not matter.
				if(!caseSensitive)
				{
					name = name.toUpperCase();
					text = text.toUpperCase();
				}
			
				// Whole word here means the entire name must equal the text; otherwise a match at
				// any position counts.
				if(wholeWord)
				{
					if(name.equals(text))
						coordinates.addElement(node);
				}
				else
				{
					if(name.indexOf(text)!=-1)
						coordinates.addElement(node);
				}		
			}	
		}
		
		name = null;
		coordinate = null;
		
		// Hits are the tree nodes themselves, which setSelection expects back.
		return coordinates.toArray();
	}

	/**
	 *  this method scrolls to and selects the search result out of all search results
	 */
	public void setSelection(Object item)
	{			
		// The item must be a node from this tree's model, as search returns. Its path from the
		// root is expanded, scrolled into view and selected, which fires the selection listener
		// and updates the buttons.
		TreeNode []nodes = ((DefaultTreeModel)leftView.getModel()).getPathToRoot((DefaultMutableTreeNode)item);
		TreePath path = new TreePath(nodes);
		leftView.makeVisible(path);
		leftView.scrollPathToVisible(path);
		leftView.setSelectionPath(path);		
	}
	
	class Search extends ActionButton {
		public Search(){
			super("SEARCH_WWN",null,"SEARCH_WWN_TOOLTIP", 'S');
		}
		public void actionPerformed(ActionEvent event) {
			// The dialog is modal, so this call blocks until the search dialog closes.
			new WWNSearchDialog().show();
		}
	}

	class WWNSearchDialog extends GeneralSearchDialog
	{
		public WWNSearchDialog()
		{
			// No owner frame is passed; the title comes from the resource bundle.
			super(null, ZoneAdministration.getInstance().getResource().getString("SEARCH_MEMBER"));
			setModal(true); 		
		}

		protected Searchable getCurrentPageToSearch()
		{
			// Searches always run against this panel's left tree.
			return WWNSelectionPanel.this;	
		}
	}

	private final Color NAVY_BLUE = new Color(10,36,106);
		
	protected class LeftTreeCellRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// The superclass call sets the default text and icon first; only WWN and SCSIString
			// nodes get them replaced.
			super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus);
			Object obj = ( (DefaultMutableTreeNode) value).getUserObject();
			// One renderer component is reused for every cell, so the colours are set again on
			// each call.
			this.setBackgroundSelectionColor(NAVY_BLUE);
			this.setTextSelectionColor(Color.white);

			if(obj instanceof WWN){
				WWN wwn =  (WWN)obj;
				this.setText( wwn.toNamedString());
				// Initiators get the host icon; every other WWN gets the device icon.
				setIcon( wwn.isInitiator() ? hostIcon : deviceIcon);
			} else
				if (obj instanceof SCSIString)
					setIcon(scsiString);
			return this;
		}
	}

	protected class MemberListTree extends JTree {
		public MemberListTree() { 
		        // A JTree built from a Vector hides its root, which keeps the empty root from
		        // refreshRightTree out of view.
		        super ( new Vector()); 

			// Shares the left renderer so listed WWNs look the same on both sides.
			MemberListTree.this.setCellRenderer( new LeftTreeCellRenderer());
			MemberListTree.this.setBackground( Color.white);
		}
	}

	protected class TreeViewListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			// Buttons are refreshed on every selection change in either tree, before the other
			// tree is cleared.
			updateButtons();
			resetSelections(event);
		}
	}

	/**
	 *  clear the selection in the other tree, keeping the source tree's selection
	 *  @param event
	 */
	private void resetSelections(TreeSelectionEvent event)
	{
		JTree tree = (JTree)event.getSource();
		// Clearing the other tree can fire that tree's listener, which clears this tree in turn,
		// so the paths are saved first and restored at the end.
		TreePath[] selections = tree.getSelectionPaths();
	
		if(tree == leftView)
			rightView.setSelectionPath(null);
		else	
			leftView.setSelectionPath(null);
			
		tree.setSelectionPaths(selections);
	}

	protected class TreeViewMouseAdapter extends MouseAdapter {
		public void mouseClicked(MouseEvent event) {
			int x = event.getX();
			int y = event.getY();
			// Only a plain right-click counts; the mask must match exactly, so a right-click with
			// a modifier key held is ignored. The popup follows the current selection, not the
			// node under the cursor.
			if ( event.getModifiers() == InputEvent.BUTTON3_MASK) {
				TreePath [] path = leftView.getSelectionPaths();
				// Needs exactly one selected node that holds a WWN.
				if ( path == null || path.length != 1)
					return;
				DefaultMutableTreeNode member = ( DefaultMutableTreeNode) path[0].getLastPathComponent();
				Object obj = member.getUserObject();
				if ( !( obj instanceof WWN))
					return;
				boolean aliasVisible = false;
				JPopupMenu pop = null;
				if ( obj instanceof WWN) {
					pop = new ViewDeviceDetailPopupMenu(parentDlg, fabric, (WWN)obj);
					pop.add( new  JPopupMenu.Separator());
				}
				JMenuItem aliases = new JMenuItem( "Aliases containing " + obj.toString() + ":");
				if ( pop == null)
					pop = new JPopupMenu();
				pop.add( aliases);
				// The WWN is treated as a ZoneMember to get its logical parents; these are sorted,
				// and only the Alias ones are listed under the header.
				Object []parents =  ( (ZoneMember)obj).getLogicalParentArray();
				Arrays.sort( parents);
				for ( int i=0; i<parents.length; i++) {
					if ( parents[i] instanceof Alias) {
						pop.add(new JMenuItem( "    " + ((Alias)parents[i]).toString()));
						aliasVisible = true;
					}
				}
				// Without any alias, the header is removed before the popup shows.
				if ( aliasVisible)
					pop.show( leftView, x, y);
				else {
					if (obj instanceof WWN) {
						pop.remove( aliases);
						pop.remove( new JPopupMenu.Separator());
						pop.show( leftView, x, y);
					}
				}
			}
		}
	}
}
