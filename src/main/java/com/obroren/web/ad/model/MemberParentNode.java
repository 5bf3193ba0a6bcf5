/*
 * Collects the members of a set, kept sorted and free of duplicates, and turns them into a Swing
 * tree for display. Callers pass zoning elements or ready-made ADMember objects to addMember or
 * addAll. Zoning elements are converted by the static convertToADMember and marked populated, and
 * the source element is set to STATE_UNAVAILABLE. The children TreeSet, ordered by
 * ADMemberComparator, is the store that isMember, containAll, getMembers and getTreeNode all read.
 * getTreeNode builds a fresh root on each call, with one group node for each member kind that has
 * at least one member.
 */
package com.obroren.web.ad.model;

import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

public class MemberParentNode implements MemberTypeIntf {
    /**
     * One comparator instance is shared by every MemberParentNode, so the ordering rules live in
     * one place.
     */
    private static final AlphaNumericSorter COMPARATOR = new ADMemberComparator(); 
    /**
     * TreeSet judges equality by the comparator, so two members it ranks as 0 count as one, and
     * add keeps the one already held.
     */
    private Set children = new TreeSet(COMPARATOR);

    /**
     * These group fields are assigned anew on every getTreeNode call, so they only reflect the
     * last tree built.
     */
    private DefaultMutableTreeNode switchParent;
    private DefaultMutableTreeNode portParent;
    private DefaultMutableTreeNode deviceParent;
    private DefaultMutableTreeNode aliasParent;
    private DefaultMutableTreeNode root;

    public MemberParentNode(String name) {
    }

    public void addAll(Collection allCol) {
        for (Iterator i = allCol.iterator(); i.hasNext();) {
            addMember(i.next());
        }
    }

    /**
     * Returns the member that was stored, or null when the object is of neither accepted type,
     * converts to null, or an equal member of the same class is already held. Only the
     * zoning-element path marks the member populated and the element unavailable; an ADMember
     * passed in directly is stored as it is.
     */
    public ADMember addMember(Object obj) {
        if (obj instanceof ZoningElement) {
            ZoningElement zel = (ZoningElement) obj;
            ADMember adm = convertToADMember(zel);

            if (adm != null && !isMember(adm)) {
                adm.setPopulated(true);
                children.add(adm);
                // The element's state changes only after its member was actually added, so a
                // duplicate leaves the element's state alone.
                zel.setState(ZoningElement.STATE_UNAVAILABLE);

                return adm;
            }
        } else if (obj instanceof ADMember) {
            ADMember adm = (ADMember) obj;

            if (adm != null && !isMember(adm)) {
                children.add(adm);

                return adm;
            }
        }

        return null;
    }

    public void removeMember(Object obj) {
        children.remove(obj);
    }
    
    public void removeAll() {
        children.clear();
    }

    /**
     * Matches only against held members of exactly the same runtime class, using equals through
     * List.contains, so a subclass instance never matches a member of its parent class. A null
     * argument throws NullPointerException at obj.getClass().
     */
    public boolean isMember(Object obj) {
        List l = new ArrayList();

        for (Iterator i = children.iterator(); i.hasNext();) {
            Object c = i.next();

            if (obj.getClass().equals(c.getClass())) {
                l.add(c);
            }
        }

        return l.contains(obj);
    }

    /**
     * This goes through the TreeSet's contains, which matches by the comparator rather than by the
     * class filter that isMember applies.
     */
    public boolean containAll(Collection allCol) {
        return children.containsAll(allCol);
    }

    /**
     * The live set is returned, so a caller that adds or removes through it changes this node's
     * members directly.
     */
    public Set getMembers() {
        return children;
    }
    

    /* static methods */ 
    public static ADMember convertToADMember(ZoningElement zel) {
        // Maps each known zoning element type to its member type and copies over the fields that
        // member needs; any other type yields null.
        ADMember adm = null;

        if (zel instanceof ZoneSwitch) {
            ZoneSwitch zs = (ZoneSwitch) zel;
            // The member is built from the domain id, then given the WWN, the name and IP address
            // of the underlying switch, and the zone switch's text.
            SwitchMember sm = new SwitchMember(zs.getDomainId());
            sm.setWwn(zs.getWwn());
            sm.setName(zs.getSwitch().getSwitchName());
            sm.setIpAddress(zs.getSwitch().getSwitchEtherIP());
            sm.setDisplayText(zs.toString());

            adm = sm;
        } else if (zel instanceof ZonePort) {
            ZonePort zp = (ZonePort) zel;
            // parseInt throws NumberFormatException unless the domain string is a plain integer,
            // e.g. "12" gives 12; the port index then becomes the area passed with it.
            int dom = Integer.parseInt(zp.getDomain());
            int area = zp.getPortIndexAsInt();

            PortMember pm = new PortMember(dom, area);
            pm.setPortName(zp.getPortName());
            pm.setSlot(zp.getPortObj().getSlot().getSlotNumber());
            pm.setPortType(zp.getPortObj().getPortType());
            pm.setPort(zp.getPortObj().getPortNumber());                
            pm.setDisplayText(zp.toNamedString()); 

            adm = pm;
        } else if (zel instanceof WWN) {
            WWN wwn = (WWN) zel;

            DeviceMember dm = new DeviceMember(wwn.getWWN());
            dm.setInitiator(wwn.isInitiator());
            dm.setDisplayText(wwn.toNamedString());

            adm = dm;
        } else if (zel instanceof ADAliasZoneMember) {
            ADAlias alias = ((ADAliasZoneMember)zel).getAlias();
            AliasMember am = new AliasMember(alias.getName());
            am.setAlias(alias);
            am.setDisplayText(alias.getName());

            adm = am;
        } else if (zel instanceof ManualMember) {
            // A manual member already holds an ADMember, which is returned as the element gives
            // it.
            adm = ((ManualMember) zel).getMember();
        } 

        return adm;
    }
        
    public DefaultMutableTreeNode getTreeNode() {
        // The tree is rebuilt from the current members on every call, so later changes to the set
        // appear only after calling this again; a member of any kind other than the four below
        // gets no node.
        root = new DefaultMutableTreeNode(this);
        switchParent = new DefaultMutableTreeNode("Switches");
        portParent = new DefaultMutableTreeNode("Ports");
        deviceParent = new DefaultMutableTreeNode("Device WWNs");
        aliasParent = new DefaultMutableTreeNode("Aliases");

        // Children are appended in the set's iteration order, so each group keeps the sorted
        // order.
        for (Iterator i = children.iterator(); i.hasNext();) {
            ADMember adm = (ADMember) i.next();
            
            if (adm instanceof SwitchMember) {
                switchParent.add(new DefaultMutableTreeNode(adm));
            } else if (adm instanceof PortMember) {
                portParent.add(new DefaultMutableTreeNode(adm));
            } else if (adm instanceof DeviceMember) {
                deviceParent.add(new DefaultMutableTreeNode(adm));
            } else if (adm instanceof AliasMember) {
                aliasParent.add(new DefaultMutableTreeNode(adm));
            } 
        }

        // add only if not empty
        if (switchParent.getChildCount() > 0) {
            root.add(switchParent);
            // The count is read after all children are in, e.g. three switch members give the
            // label "Switches (3)".
            switchParent.setUserObject("Switches ("+switchParent.getChildCount()+")");
        }

        if (portParent.getChildCount() > 0) {
            root.add(portParent);
            portParent.setUserObject("Ports ("+portParent.getChildCount()+")");
        }

        if (deviceParent.getChildCount() > 0) {
            root.add(deviceParent);
            deviceParent.setUserObject("Device WWNs ("+deviceParent.getChildCount()+")");
        }

        if (aliasParent.getChildCount() > 0) {
            root.add(aliasParent);
            aliasParent.setUserObject("Aliases ("+aliasParent.getChildCount()+")");
        }

        return root;
    }

    /**
     * A member's own compareTo is used only when both values are Comparable and of the same class;
     * a mixed pair, a value that is not Comparable, or a compareTo that throws falls back to the
     * parent sorter.
     */
    static private class ADMemberComparator extends AlphaNumericSorter {
        public int compare(Object obj1, Object obj2) {
            if ((obj1 instanceof Comparable) && (obj2 instanceof Comparable)) {
                Comparable c1 = (Comparable) obj1;
                Comparable c2 = (Comparable) obj2;

                if (c1.getClass().equals(c2.getClass())) {
                    try {
                        return c1.compareTo(c2);
                    } catch (Exception ex) {
                        return super.compare(obj1, obj2);
                    }
                } 
            } else {
                return super.compare(obj1, obj2);
            }

            // Reached when both values are Comparable but of different classes.
            return super.compare(obj1, obj2);
        }
    }

    /* MemberTypeIntf (non-Javadoc)
     * @see com.obroren.web.ad.model.MemberTypeIntf#getDisplayName()
     */
    public String getDisplayName() {
        return "Members"; 
    }

    /* MemberTypeIntf (non-Javadoc)
     * @see com.obroren.web.ad.model.MemberTypeIntf#getKey()
     */
    public String getKey() {
        return "members"; 
    }

    /* MemberTypeIntf (non-Javadoc)
     * @see com.obroren.web.ad.model.MemberTypeIntf#getMemberType()
     */
    public int getMemberType() { 
        // getTreeNode puts this object as the root's user object, so a search by type ROOT can
        // find that node.
        return ROOT;
    }
}
