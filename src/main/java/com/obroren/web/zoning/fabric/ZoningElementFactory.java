/*
 * Holds zoning elements in a Hashtable keyed by string, filled by subclasses through put, and
 * applies bulk changes to every stored element: unlinking them, setting whether their children
 * show in trees, or dropping their members.
 */
package com.obroren.web.zoning.fabric;

import java.util.Hashtable;
import java.util.Iterator;

public class ZoningElementFactory {
    protected Hashtable elements = new Hashtable();


    protected void put(String key, Object value) {
        elements.put(key, value);
    }


    protected Object get(String key) {
        return elements.get(key);
    }


    protected void remove(String key) {
        elements.remove(key);
    }


    public void clear() {
        clear(true);
    }


    /**
     * For each element, clears its own parent lists; removeAll then unlinks every child, clearing
     * the child's parent links and setting it STATE_AVAILABLE, and the element is marked outside
     * the fabric.
     */
    public void clear(boolean removeLogicalParents) {
        for (Iterator itr = elements.values().iterator(); itr.hasNext();) {
            ZoningElement e = (ZoningElement) itr.next();
            e.removeParents();
            if (removeLogicalParents) {
                e.removeLogicalParents();
            }
            e.removeAll();
            e.setInFabric(false);
            if (e instanceof ALPA) {
                elements = new Hashtable();
            }
        }
    }


    public Object[] getArray() {
        return elements.values().toArray();
    }


    public void setShowChildrenForAll(boolean showChildren) {
        for (Iterator itr = elements.values().iterator(); itr.hasNext();) {
            ZoningElement e = (ZoningElement) itr.next();
            e.setShowChildren(showChildren);
        }
    }


    /**
     * Unlike clear, this leaves parent lists and the in-fabric flag as they are.
     */
    public void clearChildren() {
        for (Iterator itr = elements.values().iterator(); itr.hasNext();) {
            ZoningElement e = (ZoningElement) itr.next();
            e.removeAll();
        }
    }
}
