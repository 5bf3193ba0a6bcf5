/*
 * Builds tree models from a nested description of children and wraps them in a SortableTree.
 * createTreeModel and createDefaultTreeModel make a root node from rootName and let
 * createChildNodes walk the description recursively. Nodes go in through insertNode, so a sorted
 * model places them itself while a plain model appends them. generateTree then selects the
 * requested object and limits the tree to single selection.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.tree.BSortedTreeModel;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public abstract class TreeGenerator {
	/**
	 * Generates a tree from the given children and root, selecting the given
	 * object within the constructed tree.
	 */
	public static SortableTree generateTree(Object obj, Object rootName,
			Object selected) {
		SortableTree theSortableTree = null;

		BSortedTreeModel sourceTreeModel = createTreeModel(obj, rootName);

		theSortableTree = new SortableTree(sourceTreeModel);

		// Selection is tried before the selection mode is set; if no node holds selected, nothing
		// ends up selected.
		theSortableTree.setNodeSelected(new Object[]{selected});
		
		theSortableTree.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		return theSortableTree;
	}

	/**
	 * Same as the overload above, except the sorted model orders siblings with comparer.
	 */
	public static SortableTree generateTree(Object obj, Object rootName,
			Object selected, Comparator comparer) {
		SortableTree theSortableTree = null;

		BSortedTreeModel sourceTreeModel = createTreeModel(obj, rootName,
				comparer);

		theSortableTree = new SortableTree(sourceTreeModel);

		theSortableTree.setNodeSelected(new Object[]{selected});
		
		theSortableTree.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		return theSortableTree;
	}

	public static BSortedTreeModel createTreeModel(Object childrenObj,
			Object rootName) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
		BSortedTreeModel sourceTreeModel = new BSortedTreeModel(root);
		createChildNodes(root, childrenObj, sourceTreeModel);

		return sourceTreeModel;
	}

	/**
	 * Unsorted variant: children keep the order in which they are read, each appended at the end.
	 */
	public static DefaultTreeModel createDefaultTreeModel(Object childrenObj,
			Object rootName) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
		DefaultTreeModel sourceTreeModel = new DefaultTreeModel(root);
		createChildNodes(root, childrenObj, sourceTreeModel);

		return sourceTreeModel;
	}

	/* convenience function */
	public static BSortedTreeModel createTreeModel(Object childrenObj,
			Object rootName, Comparator comparer) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
		BSortedTreeModel sourceTreeModel = new BSortedTreeModel(root, comparer);
		createChildNodes(root, childrenObj, sourceTreeModel);
		return sourceTreeModel;
	}

	/**
	 * Accepts these shapes. A null adds nothing. A Vector makes each element a child. A Hashtable
	 * makes each value, not each key, a child. An Object[][] is read as rows of {parent,
	 * children}. Any other type adds nothing and shows an error dialog.
	 */
	private static void createChildNodes(DefaultMutableTreeNode fRootNode,
			Object childObj, DefaultTreeModel model) {
		DefaultMutableTreeNode i_parent;
		if (childObj != null) {
			if (childObj instanceof Vector) {
				Vector temp = (Vector) childObj;
				for (int i = 0; i < temp.size(); i++) {
					insertNode(fRootNode, model, new DefaultMutableTreeNode(
							temp.elementAt(i)));
				}
			} else {
				if (childObj instanceof Hashtable) {
					Iterator en = ((Hashtable) childObj).values().iterator();
					while (en.hasNext()) {
						insertNode(fRootNode, model,
								new DefaultMutableTreeNode(en.next()));
					}
				} else {
					// A row with a non-null parent is inserted only when its children are
					// non-null, and is then filled recursively. A row with a null parent puts its
					// children straight under the current node. Example: {{"A", v(x, y)}, {null,
					// v(z)}} gives the root the children A and z, with x and y below A, while a
					// row {"B", null} adds nothing.
					if (childObj instanceof Object[][]) {
						Object[][] temp = (Object[][]) childObj;
						for (int i = 0; i < temp.length; i++) {
							if (temp[i][0] != null) {
								i_parent = new DefaultMutableTreeNode(
										temp[i][0]);
								if (temp[i][1] != null) {
									insertNode(fRootNode, model, i_parent);
									createChildNodes(i_parent, temp[i][1],
											model);
								}
							} else
								createChildNodes(fRootNode, temp[i][1], model);
						}
					} else {
						JOptionPane
								.showMessageDialog(
										null,
										"Check Tree building argument, cannot include "
												+ childObj + " in argument");
					}
				}
			}
		}
	}

	/**
	 * A sorted model chooses the insertion index itself; any other model appends the node after
	 * insertInto's existing children.
	 */
	private static void insertNode(DefaultMutableTreeNode insertInto, DefaultTreeModel model, DefaultMutableTreeNode insert) {
		if (model instanceof BSortedTreeModel) {
			((BSortedTreeModel) model).insertNodeInto(insert, insertInto) ;
		} else {
			model.insertNodeInto(insert, insertInto,
					insertInto.getChildCount()) ;
		}
	}

}
