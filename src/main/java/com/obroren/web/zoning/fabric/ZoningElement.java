/*
 * Base type for nodes of the zoning graph, each with a name, a WWN and three Vectors: children,
 * parents and logical parents. addMember and its variants keep the links two-way by recording this
 * element as a parent of the new child. removeMember removes both kinds of parent link from the
 * child and marks it STATE_AVAILABLE, and cleanAllRef and removeAll undo links through these same
 * calls. Children are sorted by COMPARATOR when a tree is built, and on add or remove only while
 * isAddOrRem is set. createTreeNode turns the child graph into Swing nodes by recursing through
 * toTreeNode, and the static validateName and getNameErrorMessage check names and map the result
 * code to a message key.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.ZoningElementComparator;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Represents a zoning element.
 */
public abstract class ZoningElement implements Comparable, ZoneConstants {
    private static Logger logger = WTLoggerFactory.getLogger(ZoningElement.class);

    /**
     * State codes stored in state and zoneableState; removeMember sets a removed child to
     * STATE_AVAILABLE.
     */
    public static final int STATE_UNKNOWN = 1;
    public static final int STATE_NORMAL = 2;
    public static final int STATE_AVAILABLE = 3;
    public static final int STATE_UNAVAILABLE = 4;

    protected String name = null;
    protected String wwn = null;
    /**
     * Members of this element; the linking and traversal methods cast each entry to ZoningElement,
     * so only ZoningElement objects may be added.
     */
    protected Vector childrenList = new Vector();
    /**
     * Filled by addParent from the add methods, while logicalParentList is filled only by
     * addLogicalParent; removeMember on any holder clears the child's entry from both.
     */
    protected Vector parentList = new Vector();
    protected Vector logicalParentList = new Vector();
    /**
     * Tree built by the last createTreeNode call.
     */
    protected DefaultMutableTreeNode node = null;
    protected DefaultMutableTreeNode memberNode = null;

    protected boolean bIsInFab = false;
    // by default each element will show its children.
    protected boolean showChildren = true;
    /**
     * -1 means no count has been set; ZoningComponentList.createTreeNode stores a Zone's
     * end-member total here.
     */
    private int childrenCount = -1;

    private int state = STATE_NORMAL;
    private int zoneableState = STATE_UNKNOWN;

    /**
     * When true, addMember and removeMember re-sort the children after the change; removeMember
     * resets it to false, addMember does not.
     */
    private boolean isAddOrRem = false;

    /**
     * Each element owns its comparator instance, used for every in-place sort of childrenList.
     */
    final ZoningElementComparator COMPARATOR = new ZoningElementComparator();

    protected ZoningElement(String name, String wwn) {
        this.name = name;
        this.wwn = wwn;
    }

    public void rename(String name) {
        this.name = name;
    }

    public String getWWN() {
        return wwn;
    }

    /**
     * The name is the sort key in compareTo and in ZoningComponentList's ordering.
     */
    public String toString() {
        return name;
    }

    public String toFormatedString() {
        return name;
    }

    /**
     * Uses Vector.contains, so membership is decided by equals.
     */
    public boolean isMember(Object o) {
        return childrenList.contains(o);
    }

    public DefaultMutableTreeNode toTreeNode() {
        createTreeNode();
        return node;
    }

    /**
     * Builds one level only: children become leaf nodes wrapping the element objects, unlike
     * createTreeNode, which recurses; the sort reorders childrenList itself.
     */
    public DefaultMutableTreeNode toMemberTreeNode() {
        DefaultMutableTreeNode memberTreeNode = new DefaultMutableTreeNode(this);
        if (showChildren) {
            Collections.sort(childrenList, this.COMPARATOR);
            for (Iterator itr = childrenList.iterator(); itr.hasNext();) {
                memberTreeNode.add(new DefaultMutableTreeNode(itr.next()));
            }
        }
        return memberTreeNode;
    }

    public DefaultTreeModel toMemberTreeModel() {
        createTreeNode();
        return new DefaultTreeModel(memberNode);
    }

    /**
     * A fresh node is made on each call and every child contributes its own full subtree, so the
     * recursion ends only if no element is among its own descendants.
     */
    protected void createTreeNode() {
        node = new DefaultMutableTreeNode(this);
        if (showChildren) {
            Collections.sort(childrenList, this.COMPARATOR);
            for (Iterator itr = childrenList.iterator(); itr.hasNext();) {
                ZoningElement elem = (ZoningElement) itr.next();
                node.add(elem.toTreeNode());
            }
        }
    }

    public void setShowChildren(boolean showChildren) {
        this.showChildren = showChildren;
    }

    /**
     * Inserts without sorting, whatever isAddOrRem says; index must lie between 0 and the current
     * size or Vector throws ArrayIndexOutOfBoundsException.
     */
    public void addMemberAt(Object o, int index) {
        // An existing member is ignored, so adding it again neither moves it nor changes its
        // parent list.
        if (!isMember(o)) {
            childrenList.insertElementAt(o, index);
            ((ZoningElement) o).addParent(this);
        }
    }

    public void addMember(Object o) {
        if (!isMember(o)) {
            childrenList.addElement(o);
            if (this.isAddOrRem) {
                Collections.sort(childrenList, this.COMPARATOR);
            }
            ((ZoningElement) o).addParent(this);
        }
    }

    /**
     * Same as addMember, except a ZonePort is taken only when its port object reports itself a
     * direct AD member; any exception during the check or the add is logged and not rethrown.
     */
    public void addMemberInAD(Object o) {
        boolean isAD = true;
        try {
            if (o instanceof ZonePort) {
                if (!((ZonePort) o).getPortObj().isDirectADMember()) {
                    isAD = false;
                }
            }
            if (!isMember(o) && isAD) {
                childrenList.addElement(o);
                if (this.isAddOrRem) {
                    Collections.sort(childrenList, this.COMPARATOR);
                }
                ((ZoningElement) o).addParent(this);
            }
        } catch (Exception e) {
            logger.error("Failed to add member in AD", e);
        }
    }

    public void updateAddRemButton(boolean isAddOrRem) {
        this.isAddOrRem = isAddOrRem;
    }

    /**
     * Lends this element's isAddOrRem flag to the parent for the one addMember call, so the parent
     * re-sorts only if this element's flag is set; afterwards the parent's flag is false whatever
     * it was before.
     */
    public void addToParent(ZoningElement parent) {
        parent.isAddOrRem = this.isAddOrRem;
        parent.addMember(this);
        parent.isAddOrRem = false;
    }

    public void addParent(Object o) {
        if (!parentList.contains(o)) {
            parentList.addElement(o);
        }
    }

    public void addLogicalParent(Object o) {
        if (!logicalParentList.contains(o)) {
            logicalParentList.addElement(o);
        }
    }

    /**
     * Back-links are removed and the state set to STATE_AVAILABLE even when o was not in
     * childrenList.
     */
    public void removeMember(Object o) {
        childrenList.removeElement(o);
        if (this.isAddOrRem) {
            Collections.sort(childrenList, this.COMPARATOR);
            this.isAddOrRem = false;
        }
        ((ZoningElement) o).removeParent(this);
        ((ZoningElement) o).removeLogicalParent(this);
        ((ZoningElement) o).setState(STATE_AVAILABLE);
    }

    public void removeParent(Object o) {
        parentList.removeElement(o);
    }

    public void removeLogicalParent(Object o) {
        logicalParentList.removeElement(o);
    }

    /**
     * Works on array copies because removeMember on a parent calls removeParent and
     * removeLogicalParent on this element, changing the very lists being walked.
     */
    public void cleanAllRef() {
        Object elem = null, elms[] = childrenList.toArray();
        for (int i = 0; i < elms.length; i++) {
            ((ZoningElement) elms[i]).removeParent(this);
            ((ZoningElement) elms[i]).removeLogicalParent(this);
            elms[i] = null;
        }
        childrenList.clear();

        // Each former parent drops this element from its children, which also removes the matching
        // entries from this element's own lists before the final clear.
        elms = parentList.toArray();
        for (int i = 0; i < elms.length; i++) {
            ((ZoningElement) elms[i]).removeMember(this);
            elms[i] = null;
        }
        parentList.clear();

        elms = logicalParentList.toArray();
        for (int i = 0; i < elms.length; i++) {
            ((ZoningElement) elms[i]).removeMember(this);
            elms[i] = null;
        }
        logicalParentList.clear();
    }

    public Object[] getParentArray() {
        return parentList.toArray();
    }

    public Object[] getLogicalParentArray() {
        return logicalParentList.toArray();
    }

    public Iterator getMemberList() {
        return childrenList.iterator();
    }

    /**
     * Sorts the live Vector in place, so later getMemberList calls also see the sorted order.
     */
    public Iterator getSortedMemberList() {
        Collections.sort(childrenList, this.COMPARATOR);
        return childrenList.iterator();
    }

    /**
     * Returns the live Vector; changing it directly skips the parent links that the add and remove
     * methods keep.
     */
    public Vector getChildrenList() {
        return childrenList;
    }

    public Object[] getMemberArray() {
        return childrenList.toArray();
    }

    /**
     * Iterates a copy because removeMember shrinks childrenList; each removed child loses its
     * parent links and becomes STATE_AVAILABLE.
     */
    public void removeAll() {
        Object[] arr = getMemberArray();
        for (int i = 0; i < arr.length; i++) {
            removeMember(arr[i]);
            arr[i] = null;
        }
        childrenList.clear();
    }

    public String toTypeName() {
        return name;
    }

    /**
     * These clear only this element's own list and leave the former parents' children untouched,
     * unlike removeMember.
     */
    public void removeParents() {
        parentList.removeAllElements();
    }

    public void removeLogicalParents() {
        logicalParentList.removeAllElements();
    }

    /**
     * Depth-first search through ze's members and their members; true if this exact object appears
     * anywhere below ze. E.g. zone Z holds alias A and A holds W: W.isContainedBy(Z) finds W under
     * A.
     */
    public boolean isContainedBy(ZoningElement ze) {
        Iterator itr = ze.getMemberList();
        while (itr.hasNext()) {
            Object zm = itr.next();
            if (this == zm || isContainedBy((ZoningElement) zm)) {
                return true;
            }
        }
        return false;
    }

    public boolean isInFabric() {
        return bIsInFab;
    }

    public void setInFabric(boolean bIsInFab) {
        this.bIsInFab = bIsInFab;
    }

    public void printParents() {
        logger.debug("\tParents of zoning element:{0} ", this);
        for (int i = 0; i < parentList.size(); i++) {
            Object o = parentList.elementAt(i);
            logger.debug("{0}:", (ZoningElement) o);
        }
    }

    public void printChildren() {
        logger.debug("\tChildren of zoning element:{0} ", this);
        for (int i = 0; i < childrenList.size(); i++) {
            Object o = childrenList.elementAt(i);
            logger.debug("{0}:", (ZoningElement) o);
        }
    }

    /**
     * Walks the whole member tree below this element, adding each WWN, ZonePort or ALPA whose
     * in-fabric flag is false; no contains check is made, so an element is added once per path
     * that reaches it.
     */
    public void getMembersNotInFabric(Vector v) {
        Iterator itr = getMemberList();
        ZoningElement elem;
        while (itr.hasNext()) {
            elem = (ZoningElement) itr.next();
            if (!elem.isInFabric()) {
                if ((elem instanceof WWN)
                        || (elem instanceof ZonePort)
                        || (elem instanceof ALPA)) {
                    v.addElement(elem);
                }
            }
            elem.getMembersNotInFabric(v);
        }
    }

    /**
     * Same walk, but keyed by element, with a text naming every direct holder: the first hit from
     * holder Z1 stores "<name> in zoning definitions: Z1", and a later hit from Z2 makes it "...
     * Z1, Z2". The name comes from toNamedString for ZonePort and WWN and from toString for ALPA.
     */
    public void getMembersNotInFabric(HashMap h) {
        Iterator itr = getMemberList();
        String value, rn = null;
        ZoningElement elem;
        while (itr.hasNext()) {
            elem = (ZoningElement) itr.next();
            if (!elem.isInFabric()) {
                if ((elem instanceof WWN)
                        || (elem instanceof ZonePort)
                        || (elem instanceof ALPA)) {
                    rn = elem.toString();
                    if (elem instanceof ZonePort) {
                        rn = ((ZonePort) elem).toNamedString();
                    }
                    if (elem instanceof WWN) {
                        rn = ((WWN) elem).toNamedString();
                    }
                    // For a repeat, the current holder's name is appended to the existing text.
                    if (h.containsKey(elem)) {
                        value = (String) h.get(elem) + ", " + this.toString();
                        h.remove(elem);
                        h.put(elem, value);
                    } else {
                        value = rn + " in zoning definitions: " + this.toString();
                        h.put(elem, value);
                    }
                }
            }
            elem.getMembersNotInFabric(h);
        }
    }

    /**
     * Orders by toString, lexicographic and case-sensitive, the same key order ZoningComponentList
     * uses.
     */
    public int compareTo(Object o) {
        ZoningElement oz = null;
        int result = -1;
        if (o instanceof ZoningElement) {
            oz = (ZoningElement) o;
        }
        result = this.toString().compareTo(oz.toString());
        return result;
    }

    /**
     * Returns 0 for a valid name, else the code of the first failing check in this order: null -1,
     * "d__efault__" prefix -7, empty -2, longer than 64 -3, leading digit -4, leading underscore
     * -6, bad character -5. Because the prefix test comes first, a 70-character name with that
     * prefix gives -7, not -3.
     */
    public static int validateName(String zoneName) {
        int ret = 0;
        if (zoneName == null) {
            ret = -1;
        } else {
            if (zoneName.startsWith("d__efault__")) {
                ret = -7;
            } else if (zoneName.length() < 1) {
                ret = -2;
            } else if (zoneName.length() > 64) {
                ret = -3;
            } else // first char != number
            {
                char ch = zoneName.charAt(0);
                if (Character.isDigit(ch)) {
                    ret = -4;
                } else if (ch == '_') {
                    ret = -6;
                } else {
                    // Letters, digits and underscore are always allowed, and '-', '^' and '$' are
                    // allowed too when any of the three modes tested here is on; "zone-1" gives 0
                    // in those modes and -5 otherwise. Character.isLetterOrDigit also accepts
                    // non-ASCII letters.
                    for (int j = 0; j < zoneName.length(); j++) {
                        ch = zoneName.charAt(j);
                        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric) ||
                                AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric) ||
                                AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric)) {
                            if (!(Character.isLetterOrDigit(ch)) && ch != '_' && ch != '-'
                                    && ch != '^' && ch != '$')
                            {
                                ret = -5;
                                break;
                            }
                        } else if (!(Character.isLetterOrDigit(ch)) && ch != '_')
                        {
                            ret = -5;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Maps each validateName code to a message key; 0 and any unlisted code give "UNKNOWN", and
     * getNameErrorMessage(validateName("9z")) yields "NAME_START_WITH_NUMBER".
     */
    public static String getNameErrorMessage(int errId) {
        String retMsg = "";
        switch (errId) {
            case -1:
                retMsg = "NULL_NAME";
                break;
            case -2:
                retMsg = "EMPTY_NAME";
                break;
            case -4:
                retMsg = "NAME_START_WITH_NUMBER";
                break;
            case -6:
                retMsg = "NAME_START_WITH_UNDERSCORE";
                break;
            case -5:
                retMsg = "INVALID_CHARS_IN_NAME";
                break;
            case -3:
                retMsg = "LONG_NAME";
                break;
            case -7:
                retMsg = "DEFAULT_CFG";
                break;
            default:
                retMsg = "UNKNOWN";
                break;
        }
        return retMsg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getZoneableState() {
        return zoneableState;
    }

    public void setZoneableState(int zoneableState) {
        this.zoneableState = zoneableState;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }

    public int getChildrenCount() {
        return childrenCount;
    }
}
