/*
 * Sorted tree model that finds admin-domain tree nodes by member type, optionally also matching
 * the display name, by walking breadth-first from the root. Each node visited before a match must
 * be an ADTreeNode whose user object implements MemberTypeIntf, or the casts throw.
 */
package com.obroren.web.ad.model;

import com.obroren.common.ui.tree.BSortedTreeModel;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class ADTreeModel extends BSortedTreeModel {

	public ADTreeModel(TreeNode root, Comparator comparator) {
		super(root, comparator);
	}

	public ADTreeModel(TreeNode root, boolean asksAllowChildren, Comparator comparator) {
		super(root, asksAllowChildren, comparator);
	}

	public ADTreeNode getADParentNode() {
		// The first node in breadth-first order with this fixed member-type code is returned, or
		// null if none has it.
		return getNode(2);
	}

	public ADTreeNode getAliasParentNode() {
		return getNode(4);
	}

	public ADTreeNode getNode(int memberType) {
		return getNode(memberType, null);
	}

	/**
	 * Breadth-first order means a match nearer the root wins over a deeper one. A null
	 * searchString matches on type alone; otherwise the display name must be exactly equal.
	 * Returns null when the walk ends without a match.
	 */
	public ADTreeNode getNode(int memberType, String searchString) {
		ADTreeNode node = null;
		for (Enumeration enumeration = ((ADTreeNode) getRoot()).breadthFirstEnumeration(); enumeration.hasMoreElements();) {
			node = (ADTreeNode) enumeration.nextElement();

			MemberTypeIntf userObject = (MemberTypeIntf) node.getUserObject();

			if (memberType == userObject.getMemberType()) {
				// If Names do not match, Ignore it
				if (searchString == null) {
					return node;
				} else if (searchString != null && searchString.equals(userObject.getDisplayName())) {
					return node;
				}
			} // END - IF - Check Member Type
		} // END - FOR - Enumeration
		return null;
	}
}
