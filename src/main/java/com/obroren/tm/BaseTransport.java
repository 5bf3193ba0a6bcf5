/*
 * Keeps a transport's progress listeners and notifies them in the order they were added.
 * Subclasses call setListenersToStart before a fetch and setListenersToComplete after it.
 */
package com.obroren.tm;

import java.util.Vector;

public abstract class BaseTransport implements Transport
{
    protected Vector m_listeners = null;

    public BaseTransport()
    {
        this.m_listeners = new Vector();
    }

    public void addProgressListener(ProgressListener listener)
    {
        // Duplicates are detected with equals, so registering the same listener twice still gives
        // it one callback per event.
        if (m_listeners.contains(listener) == false)
        {
            m_listeners.add(listener);
        }
    }

    public void removeProgressListener(ProgressListener listener)
    {
        m_listeners.remove(listener);
    }

    protected void setListenersToStart()
    {
        // Listeners are called by index, in the order they were added.
        for (int i=0; i<m_listeners.size(); i++)
        {
            ProgressListener listener = (ProgressListener) m_listeners.get(i);
            listener.started();
        }
    }

    protected void setListenersToComplete()
    {
        for (int i=0; i<m_listeners.size(); i++)
        {
            ProgressListener listener = (ProgressListener) m_listeners.get(i);
            listener.completed();
        }
    }
}
