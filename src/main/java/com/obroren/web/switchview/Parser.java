/*
 * Keeps one shared Parser and, inside it, one ParserContext per calling thread, keyed by a value
 * derived from the current thread's hashCode. Per-thread methods such as start, stop and the
 * listener methods act on the caller's own context, creating it where noted. stopRefresh,
 * restartRefresh, refresh and removeAllParseContextsAndListeners walk every context in the map.
 * All methods that touch the map are synchronized on the instance, and cleanUp drops the singleton
 * only once no contexts remain.
 */
package com.obroren.web.switchview;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class Parser
{
    /**
     * Static, so getInstance and cleanUp share it; cleanUp may reset it to null, and a later
     * getInstance then makes a new, empty Parser.
     */
    private static transient Parser instance = null;
    private transient HashMap contextMap = new HashMap();

    private Parser()
    {
    }

    // ------------------------------------------------------------------------------------
    // control methods
    // ------------------------------------------------------------------------------------

    public static synchronized Parser getInstance()
    {
        if (instance == null)
        {
            instance = new Parser();
        }

        return instance;
    }
    
    public static synchronized void cleanUp()
    {
        // A Parser with any context still registered is kept, so live contexts are not dropped
        // with it.
        if (instance != null && instance.contextMap.isEmpty())
        {
            instance = null;
        }
    }
    
    public Object getKey()
    {
        // Two calls from the same thread give equal Integer keys, which is how each thread finds
        // its own context in the map.
        return new Integer(Thread.currentThread().hashCode());
    }

    // ------------------------------------------------------------------------------------
    // synchronization methods
    // ------------------------------------------------------------------------------------

    // A ParserContext is kept per calling thread and is created on request when bCreate is set.
    // When the parsing is no longer needed, the ParserContext should be removed.
    public synchronized ParserContext getParserContext(boolean bCreate)
    {
        Object key = getKey();
        
        // With bCreate false, a missing context is not created and null is returned.
        if (!contextMap.containsKey(key) && bCreate)
        {
            contextMap.put(key, new ParserContext(key, Thread.currentThread().getName()));
        }

        return (ParserContext)contextMap.get(key);
    }
    
    public synchronized void removeParserContext()
    {
        Object key = getKey();

        if (contextMap.containsKey(key))
        {
            contextMap.remove(key);
        }
    }

    // --------------------------------------------------------------------------------------------
    // singleton pattern implies that the commands should be applied across the entire
    // application until otherwise modified ...
    // --------------------------------------------------------------------------------------------

    public synchronized void start()
    {
        getParserContext(true).startPoll();
    }
    
    public synchronized void restart()
    {
        getParserContext(true).restartPoll();
    }

    public synchronized void stop()
    {
        // stop never creates a context; it calls stopPoll and then removes the caller's context,
        // so a later start begins with a new one.
        ParserContext pc = getParserContext(false);

        if (pc != null)
        {
            pc.stopPoll();
            removeParserContext();
        }
    }

    /**
     * Unlike stop, this calls stopPoll on every thread's context and keeps all of them in the map.
     */
    public synchronized void stopRefresh()
    {
        ParserContext pc;
        Object key = null;

        for (Iterator it = contextMap.keySet().iterator(); it.hasNext();)
        {
            key = it.next();
            pc = (ParserContext)contextMap.get(key);
            if (pc != null)
            {
                pc.stopPoll();
            }
        }
    }
    
    public synchronized void restartRefresh()
    {
        ParserContext pc;
        Object key = null;
    
        for (Iterator it = contextMap.keySet().iterator(); it.hasNext();)
        {
            key = it.next();
            pc = (ParserContext)contextMap.get(key);
            if (pc != null)
            {
                pc.restartRfresh();
            }
        }
    }
        
    public synchronized void refresh()
    {
        ParserContext pc;
        Object key = null;
        
        for (Iterator it = contextMap.keySet().iterator(); it.hasNext();)
        {
            key = it.next();
            pc = (ParserContext)contextMap.get(key);
            if (pc != null)
            {
                pc.runImmediately();
            }
        }
    }
    
    // --------------------------------------------------------------------------------------------
    // parse listener maintenance for the calling thread's context ...
    // --------------------------------------------------------------------------------------------

    public synchronized void addParseListener(ParseListener l)
    {
        // Adding a listener creates the caller's context if needed, while the remove methods leave
        // a missing context absent.
        ParserContext pc = getParserContext(true);

        pc.addParseListener(l);
    }
    
    public synchronized void removeParseListener(ParseListener l)
    {
        ParserContext pc = getParserContext(false);

        if (pc != null)
        {
            pc.removeParseListener(l);
        }
    }
    
    public synchronized void removeAllParseListeners()
    {
        ParserContext pc = getParserContext(false);

        if (pc != null)
        {
            pc.removeAllParseListeners();
        }
    }
    
    public synchronized void removeAllParseContextsAndListeners()
    {
        ParserContext pc;
        Object key = null;

        // *******************************************************************************
        // remove all listeners
        // *******************************************************************************
 
        for (Iterator it = contextMap.keySet().iterator(); it.hasNext();)
        {
            key = it.next();
            pc = (ParserContext)contextMap.get(key);
            if (pc != null)
            {
                // Listeners are removed right away, under this method's lock.
                pc.removeAllParseListeners();
            }
        }

        // *******************************************************************************
        // stop and clear out
        // *******************************************************************************

        SwingUtilities.invokeLater(
            new Runnable()
            {
                @Override
                public void run()
                {
                    // Stopping and clearing run later on the Swing event thread. Locking
                    // Parser.this takes the same monitor as the synchronized methods, so
                    // stopRefresh is entered reentrantly and no other method sees the map half
                    // cleared. Until this runs, contexts stay in the map and cleanUp keeps the
                    // singleton.
                    synchronized (Parser.this)
                    {
                        stopRefresh();
                        contextMap.clear();
                    }
                }
            }
        );
    }
}
