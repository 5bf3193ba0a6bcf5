/*
 * Keeps the three active-CP indicator images for each calling thread, in a static table keyed by
 * the thread's hash code. A caller first runs loadImages with a base URL and a DrawModel. That
 * call records the URL and the image names only when the names array has exactly
 * ACTIVE_ELEMENT_COUNT entries. After that, getLeft, getRight and getNone each download their
 * image on first use and keep it. cleanUp drops the current thread's instance and clears its
 * cached images.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 *
 * This class is used to load active cp img, initializing lazily
 * when requested and cache it.
 */

public class ActiveCpIndImageModel
{
    /**
     * Indices into imageNames; ActiveCpIndView also matches the switch model's active CP index
     * against ACTIVE_LEFT and ACTIVE_RIGHT.
     */
    public static final int ACTIVE_LEFT = 0;
    public static final int ACTIVE_RIGHT = 1;
    public static final int ACTIVE_NONE = 2;
    public static final int ACTIVE_ELEMENT_COUNT = 3;
    
    private URL imageUrl;
    private String[] imageNames;
    /**
     * Set only by loadImages; while it is false, every getter returns its field as it is, and that
     * field stays null until a load succeeds.
     */
    private boolean loaded = false;
    private Image left;
    private Image right;
    private Image none;
    //object id, used for debugging
    private static int gid = 0;
    private int id = getID();

    private static synchronized int getID()
    {
        int i = gid;
        gid++;
        return i;
    }

    // the one-app-many-thread version -- a private instances hashtable to collect
    // the instances for many threads
    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME = "Active CP Image Model";


    private ActiveCpIndImageModel()
    {
        Debug.print("created ActiveCpIndImageModel " + id);
    }
    
    public static synchronized ActiveCpIndImageModel getInstance()
    {
        // Threads with equal hash codes share one entry, and a thread seen for the first time gets
        // a fresh instance.
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key))
        {
            return (ActiveCpIndImageModel) instances.get(key);
        }
        else
        {
            ActiveCpIndImageModel instance = new ActiveCpIndImageModel();
            instances.put(key, instance);
            return instance;
        }
    }

    public static synchronized void cleanUp()
    {
        Integer key = new Integer(Thread.currentThread().hashCode());
        // getInstance never returns null here, so a thread without an entry gets one created and
        // then removed at once.
        ActiveCpIndImageModel instance = getInstance();
        instances.remove(key);

        if (instance != null)
        {
            instance.loaded = false;
            instance.left=null;
            instance.right=null;
            instance.none=null;
        }
    }

    protected String getName()
    {
        return MODELNAME;
    }

    public Image getLeft()
    {
        // A failed download leaves the field null, so the next call tries again.
        if (loaded && left == null)
        {
            left = loadSingleImage(imageNames[ACTIVE_LEFT]);
        }
        return left;
    }

    public Image getRight()
    {
        if (loaded && right == null)
        {
            right = loadSingleImage(imageNames[ACTIVE_RIGHT]);
        }
        return right;
    }

    public Image getNone()
    {
        if (loaded && none == null)
        {
            none = loadSingleImage(imageNames[ACTIVE_NONE]);
        }
        return none;
    }

    private synchronized Image loadSingleImage(String name)
    {
        Image image = null;
        if (imageUrl != null && name != null)
            image=ImageDownLoader.getSingleImage(imageUrl, name);
        return image;
    }

    /**
     * Records the image url and image names once; the images themselves
     * are loaded lazily when requested.
     *
     */
    public synchronized void loadImages(URL url, DrawModel drawModel)
    {
        // Once names have been accepted, later calls are ignored; if the array was null or the
        // wrong length, a later call can try again with another DrawModel.
        if (!loaded)
        {
            imageUrl=url;
            if (drawModel != null)
            {
                imageNames = drawModel.getActiveCPIndImageNames();
                if (imageNames != null && imageNames.length==ActiveCpIndImageModel.ACTIVE_ELEMENT_COUNT)
                {
                    loaded = true;
                }
            }
        }
    }

}
