/*
 * Models a named zone whose children are zone members and presents them three ways: as Swing trees
 * grouped into switch ports, aliases, AL_PAs and WWNs, as a formatted text line, and as arrays of
 * WWN or alias members. toTreeNode and toMemberTreeNode each own one root and four category nodes
 * held in fields. They clear and refill these on every call, so each returns the same root object
 * every time, while toDuplicateMemberTreeNode builds new nodes per call. A member is sorted into a
 * category by trying a cast and ignoring the failure. cloneZone round-trips through
 * toFormatedString and ZoneFactory.fromString, so the writer and the parser must stay in step.
 */
package com.obroren.web.zoning.fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class Zone extends ConfigurationMember implements Formatable {
    /**
     * Root for toTreeNode; its user object is this zone, and it is reused across calls rather than
     * rebuilt.
     */
    protected DefaultMutableTreeNode root = null;
    /**
     * Root for toMemberTreeNode, with its own category nodes, so building one tree never detaches
     * nodes from the other.
     */
    protected DefaultMutableTreeNode root2 = null;
    /**
     * Category nodes for toTreeNode; the switch-port, alias and WWN labels are overwritten with
     * counts once they have children.
     */
    private DefaultMutableTreeNode aliasNode = new DefaultMutableTreeNode("Aliases");
    private DefaultMutableTreeNode qlNode = new DefaultMutableTreeNode("AL_PAs");
    private DefaultMutableTreeNode swNode = new DefaultMutableTreeNode("Switch Ports");
    private DefaultMutableTreeNode wwnNode = new DefaultMutableTreeNode("WWNs");
    /**
     * Second category set, used only by toMemberTreeNode.
     */
    private DefaultMutableTreeNode aliasNode2 = new DefaultMutableTreeNode("Aliases");
    private DefaultMutableTreeNode qlNode2 = new DefaultMutableTreeNode("AL_PAs");
    private DefaultMutableTreeNode swNode2 = new DefaultMutableTreeNode("Switch Ports");
    private DefaultMutableTreeNode wwnNode2 = new DefaultMutableTreeNode("WWNs");
    /**
     * Component kind passed to ParseHelper.formatZoneComponent when this zone is formatted.
     */
    private static final char ZONE = 2;
    public Zone(String name) {
        super(name);
        root = new DefaultMutableTreeNode(this);
        root2 = new DefaultMutableTreeNode(this);
    }
    
	/**
	 * Returns a copy of this object
	 * @param zoneDbName name of zone db
	 * @return Zone object
	 */
	public Zone cloneZone(String zoneDbName) {
		// Drops the first character of the formatted text before parsing. fromString returns the
		// factory's cached zone when one of the same name exists, so cloning into a database that
		// already holds this name refills and returns that existing object instead of a new one.
		return ZoneFactory.getInstance(zoneDbName).fromString(toFormatedString().substring(1));
	}
    public String getName() {
    	return name;
    }
    public void setName(String zoneName) {
    	this.name = zoneName;
    }
    public DefaultMutableTreeNode toTreeNode() {
        // Clearing first keeps repeated calls from stacking duplicate category and member nodes
        // onto the reused root.
        clearTreeNode();
        // Every member is tried against all four casts. A ClassCastException, or any exception
        // from the member's own toTreeNode, is swallowed, so a member lands only in the categories
        // it is an instance of, and a member of none of the four types is left out of the tree.
        for(ZoneMember zm: (Vector<ZoneMember>) childrenList) {
            try {
                swNode.add(((ZonePort)zm).toTreeNode());
            } catch(Exception e) {
            }
            try {
                qlNode.add(((ALPA)zm).toTreeNode());
            } catch(Exception e) {
            }
            try {
                wwnNode.add(((WWN)zm).toTreeNode());
            } catch(Exception e) {
            }
            try {
                aliasNode.add(((Alias)zm).toTreeNode());
            } catch(Exception e) {
            }
        }
        // Categories are attached in the fixed order switch ports, aliases, AL_PAs, WWNs, and
        // empty ones are left off; for example three ports give the label "Switch Ports(3 Ports)",
        // while the AL_PA label is never changed.
        if(swNode.getChildCount() > 0) {
            swNode.setUserObject("Switch Ports"+"("+swNode.getChildCount()+" Ports)");
            root.add(swNode);
        }
        if(aliasNode.getChildCount() > 0) {
            aliasNode.setUserObject("Alias"+"("+aliasNode.getChildCount()+" Aliases)");
            root.add(aliasNode);
        }
        if(qlNode.getChildCount() > 0) {
            root.add(qlNode);
        }
        if(wwnNode.getChildCount() > 0) {
            wwnNode.setUserObject("WWNs"+"("+wwnNode.getChildCount()+" Members)");
            root.add(wwnNode);
        }
        return root;
    }
    public DefaultMutableTreeNode toMemberTreeNode() {
        clearTreeNode2();
        // Same sorting as toTreeNode, but each leaf wraps the member itself instead of the
        // member's own subtree, so no deeper levels appear.
        for(ZoneMember zm: (Vector<ZoneMember>) childrenList) {
            try {
                swNode2.add(new DefaultMutableTreeNode((ZonePort)zm));
            } catch(Exception e) {
            }
            try {
                qlNode2.add(new DefaultMutableTreeNode((ALPA)zm));
            } catch(Exception e) {
            }
            try {
                wwnNode2.add(new DefaultMutableTreeNode((WWN)zm));
            } catch(Exception e) {
            }
            try {
                aliasNode2.add(new DefaultMutableTreeNode((Alias)zm));
            } catch(Exception e) {
            }
        }
        if(swNode2.getChildCount() > 0) {
            swNode2.setUserObject("Switch Ports"+"("+swNode2.getChildCount()+" Ports)");
            root2.add(swNode2);
        }
        // Unlike toTreeNode, the alias label carries no count here, and the WWN label has a space
        // before its count, as in "WWNs (2 Members)".
        if(aliasNode2.getChildCount() > 0) {
            root2.add(aliasNode2);
        }
        if(qlNode2.getChildCount() > 0) {
            root2.add(qlNode2);
        }
        if(wwnNode2.getChildCount() > 0) {
            wwnNode2.setUserObject("WWNs"+" ("+wwnNode2.getChildCount()+" Members)");
            root2.add(wwnNode2);
        }
        return root2;
    }
    public DefaultMutableTreeNode toDuplicateMemberTreeNode() {
    	// These locals shadow the fields of the same names, so each call returns a fresh tree and
    	// leaves the toMemberTreeNode tree untouched; labels stay plain, with no counts.
    	DefaultMutableTreeNode root2 = new DefaultMutableTreeNode(this);
    	DefaultMutableTreeNode aliasNode2 = new DefaultMutableTreeNode("Aliases");
    	DefaultMutableTreeNode qlNode2 = new DefaultMutableTreeNode("AL_PAs");
    	DefaultMutableTreeNode swNode2 = new DefaultMutableTreeNode("Switch Ports");
    	DefaultMutableTreeNode wwnNode2 = new DefaultMutableTreeNode("WWNs");    	
    	
        for(Iterator iter = childrenList.iterator(); iter.hasNext();) {
        	ZoneMember zm = (ZoneMember) iter.next();
            try {
                swNode2.add(new DefaultMutableTreeNode((ZonePort)zm));
            } catch(Exception e) {
            }
            try {
                qlNode2.add(new DefaultMutableTreeNode((ALPA)zm));
            } catch(Exception e) {
            }
            try {
                wwnNode2.add(new DefaultMutableTreeNode((WWN)zm));
            } catch(Exception e) {
            }
            try {
                aliasNode2.add(new DefaultMutableTreeNode((Alias)zm));
            } catch(Exception e) {
            }
        }
        if(swNode2.getChildCount() > 0) {
            root2.add(swNode2);
        }
        if(aliasNode2.getChildCount() > 0) {
            root2.add(aliasNode2);
        }
        if(qlNode2.getChildCount() > 0) {
            root2.add(qlNode2);
        }
        if(wwnNode2.getChildCount() > 0) {
            root2.add(wwnNode2);
        }
    	return root2;
    }
    protected void clearTreeNode() {
        // Removing the root's children also detaches the category nodes, which toTreeNode
        // reattaches only when they are non-empty.
        root.removeAllChildren();
        swNode.removeAllChildren();
        qlNode.removeAllChildren();
        wwnNode.removeAllChildren();
        aliasNode.removeAllChildren();
    }
    protected void clearTreeNode2() {
        root2.removeAllChildren();
        swNode2.removeAllChildren();
        qlNode2.removeAllChildren();
        wwnNode2.removeAllChildren();
        aliasNode2.removeAllChildren();
    }
    public String toFormatedString() {
        // Delegates to ParseHelper with the live child iterator; cloneZone and
        // ZoneFactory.fromString depend on the resulting format.
        Iterator iter = childrenList.iterator();
        return ParseHelper.formatZoneComponent(name, iter, ZONE);
    }
    public String toTypeName() {
        return "Zone "+name;
    }
    /**
     * Gathers node WWNs reachable from this zone in first-seen order. A direct WWN member is added
     * if it is a node WWN; otherwise its parents are searched for node WWNs. A direct port
     * contributes every WWN among its members, node or not. An alias is opened one level, and its
     * WWNs and ports are handled the same way.
     */
    public Object[] getNodeWWNMembers() {
        Vector all = new Vector();
        ZoneMember zm = null;
        WWN nodeWWN = null;
        Object objs[] = null;
        WWN wwn = null;
        for(Iterator iterator = childrenList.iterator(); iterator.hasNext();) {
            zm = (ZoneMember)iterator.next();
            if(zm instanceof WWN) {
                wwn = ((WWN)zm);
                if(wwn.isNodeWWN()) {
                    all.add(wwn);
                }
                else {
                	objs = wwn.getParentArray();
                    for(int j = 0; j < objs.length; j++) {
                        if(objs[j] instanceof WWN) {
                            nodeWWN = (WWN)objs[j];
                            if(nodeWWN.isNodeWWN() && !all.contains(nodeWWN)) {
                                all.add(nodeWWN);
                            }
                        }
                    }
                }
            }
            else if(zm instanceof ZonePort) {
                ZoneMember subMember = null;
                for(Iterator iter = zm.getMemberList(); iter.hasNext();) {
                    subMember = (ZoneMember)iter.next();
                    if(subMember instanceof WWN && !all.contains(subMember)) {
                        all.add(subMember);
                    }
                }
            }
            else if(zm instanceof Alias) {
                objs = ((Alias)zm).getMemberArray();
                for(int i = 0; i < objs.length; i++) {
                    if(objs[i] instanceof WWN) {
                        wwn = (WWN)objs[i];
                        // A node WWN already in the list also falls through to the parent scan;
                        // only parents that are node WWNs and not yet present are added.
                        if(wwn.isNodeWWN() && !all.contains(wwn)){
                            all.add(wwn);
                        }else {
                            Object[] objs1 = wwn.getParentArray();
                            for(int j = 0; j < objs1.length; j++) {
                                if(objs1[j] instanceof WWN) {
                                    nodeWWN = (WWN)objs1[j];
                                    if(nodeWWN.isNodeWWN() && !all.contains(nodeWWN)) {
                                        all.add(nodeWWN);
                                    }
                                }
                            }
                        }
                    }else if(objs[i] instanceof ZonePort) {
                        ZonePort zp = (ZonePort)objs[i];
                        for(Iterator iter = zp.getMemberList(); iter.hasNext();) {
                            ZoneMember w = (ZoneMember)iter.next();
                            if(w instanceof WWN && !all.contains(w)) {
                                all.add(w);
                            }
                        }
                    }
                }
            }
        }
        return all.toArray();
    }
    
    public Object[] getAliasMembers() {
    	// Returns only direct alias children, in child order; aliases nested deeper are not
    	// searched for.
    	ArrayList al = new ArrayList();
    	Iterator iter = childrenList.iterator();
    	Object o = null;
    	while (iter.hasNext()) {
    		o = iter.next();
    		if (o instanceof Alias) {
    			al.add(o);
    		}
    	}
    	
    	return al.toArray();
    }
    
    public String getCountString() {
    	// A count of -1 gives the bare name; otherwise, for example, four children give "name(4
    	// Members)".
    	if (getChildrenCount() == -1)
    		return name;
    	else
    		return name + "(" + getChildrenCount() + " Members)";
    }
    
    /**
     * Collects WWNs from direct WWN members and from aliases, including WWNs inside ports that an
     * alias holds; ports that are direct children are not expanded. Entries are keyed by toString,
     * so WWNs with the same text collapse to the last one seen, and the HashMap leaves the
     * returned order unspecified.
     */
    public Object[] getWWNMembers() {
    	WWN wwn = null;
    	HashMap all = new HashMap();
    	for(Iterator iter = childrenList.iterator(); iter.hasNext();) {
    		ZoneMember zm = (ZoneMember) iter.next();
            if(zm instanceof WWN) {
                wwn = ((WWN)zm);
                all.put(zm.toString(), wwn);
            }else if (zm instanceof Alias) {
                Object[] objs = ((Alias)zm).getMemberArray();
                for (int i = 0; i < objs.length; i++) {
                    if(objs[i] instanceof WWN) {
                        wwn = (WWN)objs[i];
                        all.put(wwn.toString(), wwn);
                    }else if (objs[i] instanceof ZonePort) {
                        ZonePort zp = (ZonePort)objs[i];
                        for(Iterator iter1 = zp.getMemberList(); iter1.hasNext();) {
                            ZoneMember w = (ZoneMember)iter1.next();
                            if(w instanceof WWN) {
                                all.put(w.toString(), (WWN)w);
                            }
                        }
                    }
                }
            }
    	}
        return all.values().toArray();
    }
}
