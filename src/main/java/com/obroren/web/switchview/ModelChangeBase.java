package com.obroren.web.switchview;

import java.util.Vector;

/**
 * Copy-on-write listener list: changes swap in a cloned Vector, so a fire in progress keeps
 * iterating its own unchanged copy.
 */
public class ModelChangeBase
{
    private transient Vector listeners;

    /**
      * Removes a model change listener.  It is safe to call this more often
      * than necessary, multiple calls with the same listener will have no
      * effect beyond the first call, listener references do not count.
      *
      * @param l the model change listener to remove
      */
    public synchronized void removeModelChangeListener(ModelChangeListener l) 
    {
        // Removal clones only when the listener is present, so removing an unknown listener
        // allocates nothing.
        if (listeners != null && listeners.contains(l)) 
        {
            @SuppressWarnings("unchecked")
			Vector v = (Vector) listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }

    /**
     * Adds a model change listener.  It is safe to call this more often
     * than necessary, multiple calls with the same listener will have no
     * effect beyond the first call, listener references do not count.
     *
     * @param l the model change listener to add
     */
    public synchronized void addModelChangeListener(ModelChangeListener l) 
    {
        // The list is built lazily; a duplicate listener is dropped, and the clone is then thrown
        // away.
        Vector v = listeners == null ? 
                             new Vector(2) : 
                             (Vector) listeners.clone();
        if (!v.contains(l)) 
        {
            v.addElement(l);
            listeners = v;
        }
    }

    /**
     * Sends the specified event to all model change listeners, by calling
     * <code>modelChanged</code> on each element of the listeners Vector.
     *
     * @param evt the model change event
     */
    protected void fireModelChanged(ModelChangeEvent evt) 
    {
        // This is not synchronized; the list is read once into targets, so a concurrent add or
        // remove does not change this loop.
        if (listeners != null) 
        {
            Vector targets = listeners;
            int cnt = targets.size();
            for (int i = 0; i < cnt; i++) 
            {
                ModelChangeListener target = 
                        (ModelChangeListener) targets.elementAt(i);
                target.modelChanged(evt);
            }
        }
    }    
}
