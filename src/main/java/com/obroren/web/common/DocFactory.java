/*
 * Registry of factories keyed by the module name each context reports. setInstance stores a
 * factory under that name, also keeps it as the single static df, and hands it the context.
 * getInstance finds the factory for a context's module and throws NullPointerException when none
 * is registered. The base loaders return null, so getDoc and getDocPanel produce objects only in
 * subclasses that override loadDoc and loadPanel.
 */
package com.obroren.web.common;

import java.util.HashMap;

/**
 * Keeps one DocFactory per module name and loads the Doc and DocPanel
 * implementations for a given type.
 */
public abstract class DocFactory {

    /**
     * Maps a module name to its registered factory; it is shared by all callers.
     */
    static HashMap map = new HashMap();

    private final static String  PACKAGE = "com.obroren.web.common";

    protected final static int INACTIVE  = 0;
    protected final static int ACTIVE    = 1;


    public static DocFactory getInstance(SwitchContextIf sci){
        DocFactory inst = (DocFactory)map.get(sci.getModuleName());
        if (inst == null){
            throw new NullPointerException("DocFactory is not initialized.");
        }
        return inst;
    }

    /**
     * The isLoading flag does not change the lookup; this behaves the same as the one-argument
     * form.
     */
    public static DocFactory getInstance(SwitchContextIf sci, boolean isLoading){
        DocFactory inst = (DocFactory)map.get(sci.getModuleName());
        if (inst == null){
            throw new NullPointerException("DocFactory is not initialized.");
        }
        return inst;
    }

    /**
     * Registering again under the same module name replaces the earlier factory. df always holds
     * the most recently registered factory, whatever its module.
     */
    protected static void setInstance(DocFactory ht, SwitchContextIf sci){
        if (ht == null)
            throw new IllegalArgumentException("Invalid parameter.");
        map.put(sci.getModuleName(),ht);

         df = ht;
         df.setContext(sci);
    }

    /**
     * Stays true until setInstance has been called once.
     */
    protected static boolean isInstanceNull(){
        return (df == null);
    }

    protected SwitchContextIf context;



    public DocPanel getDocPanel(int type){
        return this.loadPanel(type);
    }

    public Doc getDoc(int type){
        return this.loadDoc(type);
    }

    /**
     * Base defaults return null; subclasses override them per type.
     */
    protected DocClient loadClient(int type){
        return null;
    }

    protected DocPanel loadPanel(int type){
        return null;
    }

    protected Doc loadDoc(int type){
        return null;
    }

    private static DocFactory df = null;

    protected void setContext(SwitchContextIf sci){
        context = sci;
    }
}
