/*
 * Keeps zoning elements in two views at once: a Hashtable for lookup by string key, and a
 * LinkedList kept in ascending order of each element's toString, into which put inserts by a
 * linear scan. The ordered list drives text output, iteration and the Swing tree that
 * createTreeNode builds; for each Zone it first sums member counts, then asks every element for
 * its own subtree. The tree root is held in a field, and createTreeNode replaces it with a new
 * node. Callers should therefore use the node returned by toTreeNode rather than one kept from an
 * earlier call.
 */
package com.obroren.web.zoning.fabric;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ZoningComponentList {
    /**
     * Holds the elements stored in searchTable, in the order insertToSorted gives them.
     */
    private LinkedList sorted; // LinkedList<Formatable>
    private Hashtable searchTable;

    /**
     * Root of the last built tree; starts as a node labelled with the constructor's rootName until
     * createTreeNode replaces it.
     */
    private DefaultMutableTreeNode node = null;

    public ZoningComponentList(String rootName) {
        this.sorted = new LinkedList();
        this.searchTable = new Hashtable();
        node = new DefaultMutableTreeNode(rootName);
    }

    public void clear() {
        Object[] elements = sorted.toArray();
        // The loop walks an array snapshot of the list; cleanAllRef removes each element's links
        // to its parents and children, so no other element still refers to it once the containers
        // are emptied.
        for (int i = 0; i < elements.length; i++) {
            ((ZoningElement) elements[i]).cleanAllRef();
            Object elem = null;
            elements[i] = null;
        }
        sorted.clear();
        searchTable.clear();
        if (node != null) {
            node.removeAllChildren();
        }
    }

    private void removeAllNodes(DefaultMutableTreeNode n) {
        if (n.isLeaf()) {
            n.removeFromParent();
            n.setUserObject(null);
            Object uo = null;
        } else {
            Enumeration e = n.children();
            while (e.hasMoreElements()) {
                removeAllNodes((DefaultMutableTreeNode) e.nextElement());
            }
        }
    }

    /**
     * When the key already exists, the old element is taken out of the sorted list before the new
     * one goes in, so the list and the table keep only the newest one.
     */
    public Object put(String key, Object element) {
        Object old = searchTable.get(key);
        if (old != null) {
            sorted.remove(old);
        }
        insertToSorted(key, element);
        // Returns the value the key mapped to before, or null when the key is new.
        return searchTable.put(key, element);
    }

    public Object get(Object key) {
        return searchTable.get(key);
    }

    public String toFormatedString() {
        StringBuffer list = new StringBuffer();
        for (Iterator itr = sorted.iterator(); itr.hasNext();) {
            // Every element in the list must implement Formatable or this cast fails; the texts
            // are joined with no separator.
            list.append(((Formatable) itr.next()).toFormatedString());
        }
        return list.toString();
    }

    /**
     * Linear scan for the first element whose toString is not less than the key; the new element
     * goes in front of it, so an equal name lands before the existing one. Example: list [b, d]
     * and key c: b is smaller so i becomes 1, d is not, the loop stops and c is added at 1, giving
     * [b, c, d]. With key e the last element d is still smaller, so e is appended; with an empty
     * list it goes in at index 0.
     */
    private void insertToSorted(Object key, Object elem) {
        Iterator itr = sorted.iterator();
        int i = 0;
        while (itr.hasNext()) {
            Object o = itr.next();
            if (key.toString().compareTo(o.toString()) > 0) {
                // i counts only elements known to be smaller; when the last element is smaller
                // too, the element is appended at once rather than leaving the loop.
                if (itr.hasNext()) {
                    ++i;
                } else {
                    sorted.addLast(elem);
                    return;
                }
            } else {
                break;
            }
        }
        sorted.add(i, elem);
    }

    public Object remove(Object key) {
        sorted.remove(key);
        return searchTable.remove(key.toString());
    }

    public Iterator iterator() {
        return sorted.iterator();
    }

    public Object[] toArray() {
        return sorted.toArray();
    }

    /**
     * Rebuilds the whole tree on every call, so the result reflects the current list.
     */
    public DefaultMutableTreeNode toTreeNode() {
        createTreeNode();
        return node;
    }

    /**
     * Builds a flat tree in which every element is cast to Alias and becomes a leaf under the
     * root.
     */
    public DefaultMutableTreeNode toTreeNode1() {
        node.removeAllChildren();
        Iterator itr = sorted.iterator();
        int count = 0;
        while (itr.hasNext()) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(itr.next());
            Alias a = (Alias) child.getUserObject();
            int size = 0;
            // Appends the member count to the alias's own name, e.g. alias a1 with two children
            // becomes "a1(2 Members)"; the "(" check stops a second call from appending it again.
            if (a.getChildrenList().size() > 0
                    && !a.name.contains("(")) {
                a.name = a.name + "(" + a.childrenList.size() + " Members)";
                child.setUserObject(a);
            }
            node.add(child);
            count++;
        }
        // With no elements the root keeps its previous label.
        if (count > 0) {
            node.setUserObject("Aliases" + "(" + count + " Members)");
        }
        return node;
    }

    public void createTreeNode() {
        Zone z;
        Vector zoneMems;
        ArrayList sortedArray = new ArrayList();

        node.removeAllChildren();

        for (Iterator itr = sorted.iterator(); itr.hasNext();) {
            ZoningElement elem = (ZoningElement) itr.next();
            // For a Zone, size counts end members: an Alias adds its own child count, a WWN or
            // ZonePort adds one, and other member types add nothing; one alias of three children
            // plus two WWNs gives 5.
            int size = 0;

            if (elem instanceof Zone) {
                z = (Zone) elem;
                zoneMems = z.getChildrenList();
                for (int i = 0; i < zoneMems.size(); i++) {
                    ZoneMember zm = (ZoneMember) zoneMems.get(i);
                    if (zm instanceof Alias) {
                        Alias a = (Alias) zm;
                        size = size + a.getChildrenList().size();

                    } else if (zm instanceof WWN) {

                        size++;
                    } else if (zm instanceof ZonePort) {
                        size++;
                    }
                }
                // The count is stored only when positive and the name holds no "("; for non-Zone
                // elements it is never set here.
                if (size > 0 && !elem.name.contains("(")) {
                    elem.setChildrenCount(size);
                }
            }
            sortedArray.add(elem.toTreeNode());
        }
        // The root label carries the number of top-level elements, e.g. three elements give "Zones
        // (3 Zones)"; an empty list gives plain "Zones".
        if (sortedArray.size() > 0) {
            node = new DefaultMutableTreeNode("Zones (" + sortedArray.size() + " Zones)");
            for (int i = 0; i < sortedArray.size(); i++) {
                node.add((DefaultMutableTreeNode) sortedArray.get(i));
            }
        } else {
            node = new DefaultMutableTreeNode("Zones");
        }
    }
}
