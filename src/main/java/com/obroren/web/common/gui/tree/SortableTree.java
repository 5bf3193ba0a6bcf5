/*
 * Tree view that shows root handles and can select, from code, the node whose user object equals a
 * given value.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.tree.BTree;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SortableTree extends BTree {
	public SortableTree() {
		super();
		this.setShowsRootHandles(true);
	}
	public SortableTree(DefaultTreeModel arg1) {
		super(arg1);
		this.setShowsRootHandles(true);
	}
	
	/**
	 * Tries the candidates from the last array element to the first, and for each one scans the
	 * tree breadth-first from the root. The first node whose user object equals the candidate is
	 * expanded into view, scrolled to and made the only selection, and the search stops. For {a,
	 * b}, b is tried first, and a only if b matches no node. A null array does nothing.
	 */
	public void setNodeSelected(Object[] object) {
		if (object == null) return;
		boolean found = false ;
		DefaultTreeModel model = (DefaultTreeModel) this.getModel() ;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot() ;
		// Reverse order to search deepest first
		for (int z = object.length - 1; z >= 0; z--) {
			Enumeration enum2 = root.breadthFirstEnumeration() ;
			boolean f = false ;
			while (enum2.hasMoreElements() && !found) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)
						enum2.nextElement() ;
				if (!node.getUserObject().equals(object[z])) continue ;
				// Got a match !
				found = true ;
				Object [] path = model.getPathToRoot(node) ;
				TreePath tpath = new TreePath(path) ;
				this.makeVisible(tpath) ;
				this.scrollPathToVisible(tpath) ;
				this.setSelectionPath(tpath) ;
				break ;
			}
			if (found) break ; // from outer FOR LOOP
		}
		this.repaint() ;
	}

	public void setTreeBackgroundColor(Color color){
		this.setBackground(color);
	}
	
	public void setSelectionMode(int selectionMode){
		this.getSelectionModel().setSelectionMode(selectionMode);
	}
}
