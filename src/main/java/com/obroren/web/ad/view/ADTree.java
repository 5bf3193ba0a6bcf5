package com.obroren.web.ad.view;

import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.ad.controller.ADDetailsController;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.ad.model.TreeNodeUserObject;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * ADTree class represents tree for AD summary view. It extends BTree
 * Also supports Mouse and Key Listeners to check whether popups are to be considered
 */
public class ADTree extends BTree {

	/**
	 * Constructour for the ADTree class.
	 * 
	 * @param adTreeModel
	 *            The tree model to be used for the ADTree.
	 */
	public ADTree(ADTreeModel adTreeModel) {
		super(adTreeModel);
		setShowsRootHandles(true);
		// Popups are checked on both press and release, as the popup trigger comes on different
		// events per platform.
		addPopupListener();
		addKeyListener();
	}

	/**
	 * Method adds the ADAlias whose reference is passed and adds a node
	 * forr it in its corresponding module for the alias
	 * @param adAlias
	 * 		  the ADAlias object added.
	 */
	public void addAliasNode(ADAlias adAlias) {
		addAliasNode(adAlias, false);
	}

	/**
	 * Does nothing if the model has no alias parent node. When selected is true the new node is
	 * also selected.
	 */
	public void addAliasNode(ADAlias adAlias,
			boolean selected) {
		ADTreeNode adAliasNode = new ADTreeNode(adAlias);		
		ADTreeModel adTreeModel = (ADTreeModel) getModel();
		ADTreeNode aliasParentNode = adTreeModel
				.getAliasParentNode();
		if (aliasParentNode != null) {
			adTreeModel.insertNodeInto(adAliasNode,
					aliasParentNode);
			
			if (selected) {
				TreeNode[] selectedPath = adTreeModel
						.getPathToRoot(adAliasNode);
				setSelectionPath(new TreePath(selectedPath));
			}
			
			// getRowCount grows as rows expand, so this loop also opens rows that appear during
			// expansion.
			for (int i = 0; i < getRowCount(); i++) {
				expandRow(i);
			}
		}
	}
	
	/**
	 * Method adds the AD whose reference is passed and adds a node
	 * for it in its corresponding module for the AD.
	 * @param ad
	 * 		  the AD object added.
	 */
	public void addAdminDomainNode(AD ad) {
		addAdminDomainNode(ad, false);
	}

	/**
	 * Same as addAliasNode but under the AD parent node; nothing is added if that parent is
	 * missing.
	 */
	public void addAdminDomainNode(AD ad, boolean selected) {
		ADTreeNode adNode = new ADTreeNode(ad);		
		ADTreeModel adTreeModel = (ADTreeModel) getModel();
		ADTreeNode adParentNode = adTreeModel
				.getADParentNode();
		if (adParentNode != null) {
			adTreeModel.insertNodeInto(adNode, adParentNode);
			 
			if (selected) {
				TreeNode[] selectedPath = adTreeModel.getPathToRoot(adNode);
				setSelectionPath(new TreePath(selectedPath));
			}
			for (int i = 0; i < getRowCount(); i++) {
				expandRow(i);
			}
		}
	}

	/**
	 * Only a node of member type 1 whose AD id is not 0 is deleted; the request goes through the
	 * node's controller as a Delete action.
	 */
	private void deleteSelectedNode() {
		Object selectedNode = getLastSelectedPathComponent();
		if (selectedNode != null)
		{
			ADTreeNode objectAtNode = (ADTreeNode) selectedNode;
			Object userObject = objectAtNode.getUserObject();
			if (userObject instanceof MemberTypeIntf) {
			MemberTypeIntf memberType = (MemberTypeIntf) userObject;
			// Member type 1 is cast to AD, so only AD objects may report that type.
			if (memberType.getMemberType() == MemberTypeIntf.ADMIN_DOMAIN && ((AD)memberType).getId() != 0) {

			ADDetailsController adDetailsController = 
				(ADDetailsController) objectAtNode.getController();
			ActionEvent event = new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, ADDetailsView.STR_DELETE_TEXT);

			adDetailsController.actionPerformed(event);
			}
			}
				
		}
	}
	/**
	 * Method to rename the selected AD
	 */
	private void renameSelectedNode() {
		

		Object selectedNode = getLastSelectedPathComponent();
		if (selectedNode != null)
		{
			ADTreeNode objectAtNode = (ADTreeNode) selectedNode;
			Object userObject = objectAtNode.getUserObject();
			if (userObject instanceof MemberTypeIntf) {
			MemberTypeIntf memberType = (MemberTypeIntf) userObject;
			if (memberType.getMemberType() == MemberTypeIntf.ADMIN_DOMAIN && ((AD)memberType).getId() != 0) {
			ADDetailsController adDetailsController = 
				(ADDetailsController) objectAtNode.getController();
			ActionEvent event = new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, ADDetailsView.STR_RENAME_TEXT);

			adDetailsController.actionPerformed(event);
			}
			}
		}
	}

	private void addPopupListener() {
		addMouseListener(new MouseEventHandler());
	}
	private void addKeyListener() {
		addKeyListener(new KeyHandler());
	}

	
    

	class KeyHandler extends KeyAdapter {
		
		/**
		 * Delete removes and F2 renames the selected AD; Ctrl+F1 on a node of type 2 toggles
		 * ADTreeNode.debugEnabled.
		 */
		public void keyReleased(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
				deleteSelectedNode();
			}
			else if (ke.getKeyCode() == KeyEvent.VK_F2)
				renameSelectedNode();
			else if (ke.getKeyCode() == KeyEvent.VK_F1 && ke.isControlDown()) {
				ADTreeNode selectedNode = (ADTreeNode) getLastSelectedPathComponent();
				if (selectedNode != null) {
					// The user object must be a TreeNodeUserObject, or this cast fails.
					TreeNodeUserObject userObject = (TreeNodeUserObject) selectedNode
					.getUserObject();
					if (userObject.getType() == MemberTypeIntf.ADMIN_DOMAIN_PARENT)
						ADTreeNode.debugEnabled = !ADTreeNode.debugEnabled;
				}
			}
		}
	}
	

	/**
	 * Class to handle mouse pressed and release event on the tree.
	 * because when popup menu is shown, a mouse press event happens on 
	 * different platforms.
	 */
	class MouseEventHandler extends MouseAdapter {

		/**
		 * Called when mouse is released over the tree on a node. 
		 */
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

	    private void showPopup(MouseEvent e) {
			// Only popup trigger events act; others are ignored.
			if (e.isPopupTrigger()) {
				ADTreeNode selectedNode = 
					(ADTreeNode) getLastSelectedPathComponent();
				// With no selection no menu is shown and the cursor is reset to default.
				if (selectedNode == null) {
					ADTree.this.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				JPopupMenu popup = selectedNode.getPopup();
				// Nodes without a popup show nothing.
				if (popup != null)
					popup.show((JComponent) e.getSource(), 
							e.getX(), e.getY());
			}
	    }
	    
	    public void mousePressed(MouseEvent e) {
	    	showPopup(e);
	    }
	}
}
