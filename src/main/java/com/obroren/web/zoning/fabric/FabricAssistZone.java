/*
 * A zone that can carry a fabric-assist host in addition to its ordinary members. The host is held
 * in a field and also in the member list. The tree views insert it at the front, and the formatted
 * text starts with this type's tag character.
 */
package com.obroren.web.zoning.fabric;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * Class composite {@link Zone} that exposes some
 *  additional functionalities so that an FA Server can host
 *  zoned members.
 * 
 **/

public class FabricAssistZone extends Zone {

	private FAHost faHost = null;

	private static final char IPO = 0x0006;

	public FabricAssistZone(String name) {
		super(name);
	}
	
	public void addFAHost(FAHost newFAHost) {
		faHost = newFAHost;
		addMember(newFAHost);
	}

	/**
	 * The given host is removed from the members even when it is not the current host; the field
	 * is cleared only on a match.
	 */
	public void removeFAHost(FAHost oldFAHost) {
		if (oldFAHost == faHost)
			faHost = null;
		removeMember(oldFAHost);
	}

	/**
	 * Also true when any Alias member carries its own host.
	 */
	public boolean hasFaHost() {
		if (faHost != null) 
			return true;
		
		for (Iterator memIter = getMemberList(); memIter.hasNext(); ) {
			ZoningElement member = (ZoningElement) memIter.next();
			if (member instanceof Alias) 
				if (((Alias)member).hasFAHost())
					return true;
		}
		return false;
	}

	public FAHost getFAHost() {
		return faHost;
	}
	
	public DefaultMutableTreeNode toTreeNode() {
		DefaultMutableTreeNode node = super.toTreeNode();
		// The host is placed at position 0 so it appears first under the zone node.
		if (faHost != null)
			node.insert(new DefaultMutableTreeNode(faHost), 0);
		return node;
	}

	public DefaultMutableTreeNode toMemberTreeNode() {
		DefaultMutableTreeNode node = super.toMemberTreeNode();
		if (faHost != null)
			node.insert(new DefaultMutableTreeNode(faHost), 0);
		return node;
	}

	/**
	 * Writes the tag character, the name and a space, then the members joined by ";", then a
	 * trailing space. For example, zone "z" with members a and b gives the tag followed by "z a;b
	 * ".
	 */
	public String toFormatedString() {
		Iterator iter = childrenList.iterator();
		StringBuffer buff = new StringBuffer(1024);
		buff.append(IPO);
		buff.append(name + " ");
		while (iter.hasNext()) {
			buff.append(iter.next().toString());
			if (iter.hasNext())
				buff.append(";");
		}
		buff.append(" ");
		return (buff.toString());
	}

	public String toTypeName() {
		return "FA Zone " + name;
	}

}
