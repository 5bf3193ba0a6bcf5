/*
 * Sorted tree model over the fabric tree whose lookups walk breadth-first from the root and return
 * the first node whose user object matches. Ports are found by domain and port index, switches by
 * domain ID or WWN, WWN entries by string, and AD aliases by name. Each lookup comes as a pair:
 * one returns the DefaultMutableTreeNode and the other returns the user object inside it. A -1 ID
 * or a null key returns null at once without walking the tree. makeNodesAvailable resets the state
 * of each ZoningElement user object in the whole tree.
 */
package com.obroren.web.ad.model;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class FabricTreeModel extends BSortedTreeModel {

	public FabricTreeModel(TreeNode root) {
		super(root);
	}

	public DefaultMutableTreeNode getPortTreeNode(int domainId, int portIndex) {

		// -1 in either argument means no port, so the method returns without scanning.
		if (domainId == -1 || portIndex == -1) {
			return null;
		}

		DefaultMutableTreeNode node = null;

		// Breadth-first, so a match closer to the root wins. The root must be a
		// DefaultMutableTreeNode or this cast throws.
		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			// Children of other TreeNode types are skipped, since they have no user object to
			// test.
			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof ZonePort) {
				ZonePort port = (ZonePort) userObject;
				// The domain is kept as a string and parsed here: "5" becomes 5. A non-numeric
				// value throws NumberFormatException and ends the whole search.
				int domain = Integer.parseInt(port.getDomain());
				int portId = port.getPortIndexAsInt();

				// Both parts must agree: asking for domain 5 and port 3 matches only a port whose
				// domain is "5" and whose index is 3.
				if (domain == domainId && portId == portIndex) {
					return node;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Same walk and match rules as getPortTreeNode, but returns the ZonePort user object instead
	 * of its node.
	 */
	public ZonePort getPortNode(int domainId, int portIndex) {

		if (domainId == -1 || portIndex == -1) {
			return null;
		}

		DefaultMutableTreeNode node = null;
		ZonePort port = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof ZonePort) {
				port = (ZonePort) userObject;
				int domain = Integer.parseInt(port.getDomain());
				int portId = port.getPortIndexAsInt();

				if (domain == domainId && portId == portIndex) {
					return port;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Matches the first ZoneSwitch whose integer domain ID equals the argument.
	 */
	public DefaultMutableTreeNode getSwitchTreeNode(int domainId) {

		if (domainId == -1) {
			return null;
		}

		DefaultMutableTreeNode node = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof ZoneSwitch) {
				int domain = ((ZoneSwitch) userObject).getDomainId();

				if (domain == domainId) {
					return node;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Same search as getSwitchTreeNode(int), but returns the ZoneSwitch itself.
	 */
	public ZoneSwitch getSwitchNode(int domainId) {

		if (domainId == -1) {
			return null;
		}

		DefaultMutableTreeNode node = null;
		ZoneSwitch usr_object = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof ZoneSwitch) {
				usr_object = (ZoneSwitch) userObject;
				int domain = usr_object.getDomainId();

				if (domain == domainId) {
					return usr_object;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Matching uses exact, case-sensitive String.equals, so the WWN text must be formatted exactly
	 * as the switch stores it; for example, the same WWN in a different letter case does not
	 * match.
	 */
	public DefaultMutableTreeNode getSwitchTreeNode(String wwn) {

		if (wwn == null) {
			return null;
		}

		DefaultMutableTreeNode node = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof ZoneSwitch) {
				String switchWWN = ((ZoneSwitch) userObject).getWwn();

				// Calling equals on the argument, which is known to be non-null, means a switch
				// with a null WWN is simply skipped rather than throwing.
				if (wwn.equals(switchWWN)) {
					return node;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Same search as getSwitchTreeNode(String), but returns the ZoneSwitch user object.
	 */
	public ZoneSwitch getSwitchNode(String wwn) {

		if (wwn == null) {
			return null;
		}

		DefaultMutableTreeNode node = null;
		ZoneSwitch usr_object = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof ZoneSwitch) {
				usr_object = (ZoneSwitch) userObject;
				String switchWWN = usr_object.getWwn();

				if (wwn.equals(switchWWN)) {
					return usr_object;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Matches WWN user objects by their getWWN text, using the same exact comparison as the switch
	 * lookup.
	 */
	public DefaultMutableTreeNode getWWNTreeNode(String wwn) {

		if (wwn == null) {
			return null;
		}

		DefaultMutableTreeNode node = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof WWN) {
				String nodeWWN = ((WWN) userObject).getWWN();

				if (wwn.equals(nodeWWN)) {
					return node;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Same search as getWWNTreeNode, but returns the WWN user object.
	 */
	public WWN getWWNNode(String wwn) {

		if (wwn == null) {
			return null;
		}

		DefaultMutableTreeNode node = null;
		WWN usr_object = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof WWN) {
				usr_object = (WWN) userObject;
				String nodeWWN = usr_object.getWWN();

				if (wwn.equals(nodeWWN)) {
					return usr_object;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Matches ADAliasZoneMember user objects by the name of the alias they hold, not by the
	 * member's own name.
	 */
	public DefaultMutableTreeNode getAliasTreeNode(String aliasName) {

		if (aliasName == null) {
			return null;
		}

		DefaultMutableTreeNode node = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof ADAliasZoneMember) {
				ADAlias alias = ((ADAliasZoneMember) userObject).getAlias();

				// setAlias can store null, so alias members without an alias are skipped.
				if (alias != null && aliasName.equals(alias.getName())) {
					return node;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Same search as getAliasTreeNode, but returns the ADAliasZoneMember itself.
	 */
	public ADAliasZoneMember getAliasNode(String aliasName) {

		if (aliasName == null) {
			return null;
		}

		DefaultMutableTreeNode node = null;
		ADAliasZoneMember usr_object = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof ADAliasZoneMember) {
				usr_object = (ADAliasZoneMember) userObject;
				ADAlias alias = usr_object.getAlias();

				if (alias != null && aliasName.equals(alias.getName())) {
					return usr_object;
				}
			}
		} // END - FOR - Enumeration

		return null;
	}

	/**
	 * Walks the whole tree with no early exit and sets STATE_AVAILABLE on each ZoningElement user
	 * object, leaving other user objects untouched. No tree model event is fired, so a view
	 * showing state must be repainted separately.
	 */
	public void makeNodesAvailable() {

		DefaultMutableTreeNode node = null;

		for (Enumeration enumeration = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration(); enumeration
				.hasMoreElements();) {
			Object element = enumeration.nextElement();

			if (!(element instanceof DefaultMutableTreeNode)) {
				continue;
			}

			node = (DefaultMutableTreeNode) element;

			Object userObject = node.getUserObject();

			if (userObject instanceof ZoningElement) {
				ZoningElement zoneElement = (ZoningElement) userObject;
				zoneElement.setState(ZoningElement.STATE_AVAILABLE);
			}
		} // END - FOR - enumeration
	} // END - Method: makeNodesAvailable
}
