package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Vector;

/**
 * This class is used to notify the application about the switch name change event.
 */

public class SwitchNameChangeHandler
{

    private static Logger logger = WTLoggerFactory
                                                  .getLogger(SwitchNameChangeHandler.class);

    /**
     * Created on the first add; until then it stays null.
     */
    private Vector<SwitchNameChangeListener> listeners = null;   

    private static SwitchNameChangeHandler instance = null;

    private SwitchNameChangeHandler()
    {

    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static SwitchNameChangeHandler getInstance()
    {
        if(instance == null)
        {
            instance = new SwitchNameChangeHandler();
        }
        return instance;
    }

    public synchronized void addSwitchNameChangeListener(SwitchNameChangeListener aListener)
    {
        if(listeners == null)
        {
            listeners = new Vector<SwitchNameChangeListener>();
        }

        listeners.add(aListener);
    }

    /**
     * Removes only the first matching entry; a listener added twice stays registered once.
     */
    public synchronized void removeSwitchNameChangeListeners(SwitchNameChangeListener aListener)
    {
        if(listeners == null || listeners.isEmpty())
        {
            return;
        }

        listeners.removeElement(aListener);
    }

    /**
     * Returns the live Vector, not a copy, and null if no listener was ever added.
     */
    public Vector<SwitchNameChangeListener> getAlllisteners()
    {
        return listeners;
    }

    /**
     * Notify all the listeners about the switch name change event.
     * 
     * @param switchname
     *            The new switch name
     */
    public synchronized void notifyListeners(String switchname)
    {
        if(listeners != null)
        {
            // The try wraps each listener, so one listener that throws does not stop delivery to
            // the listeners after it.
            for(int iter = 0; iter < listeners.size(); iter++)
            {
                try
                {
                    listeners.elementAt(iter).switchNameChanged(switchname);
                }
                catch(Exception exp)
                {
                    logger.error("Failed to notify the listeners", exp);
                    System.out.println(exp.getMessage());
                }
            }
        }
    }

}
