package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class is used to load port blade icon images, initializing lazily
 * when requested and cache it.  One instance is kept per thread.
 */

public class BladeImageModel
{
    /**
     * Id 0 is the image shown when no blade is present, and it is loaded as bladeid_0.gif.
     */
    public static final int BLADE_ABSENT = 0;
    //cached blade images, the index is id, not slotno
    private HashMap imageMap = new HashMap();
    
    private URL urlCodeBase;

    //object id, used for debugging
    private static int gid = 0;
    private int id = getID();

    private static synchronized int getID()
    {
        int i = gid;
        gid++;
        return i;
    }

    private static Hashtable instances = new Hashtable();
    
    private static final String MODELNAME = "Blade Image Model";

    /**
     * private, instances are obtained through getInstance.
     *
     */
    private BladeImageModel(URL urlCodeBase)
    {
        this.urlCodeBase = urlCodeBase;
        Debug.print("created BladeImageModel " + id);
    }

    public static synchronized BladeImageModel getInstance(URL urlCodeBase)
    {
        // Instances are kept per thread by hash code, and only the first call on a thread supplies
        // the code base; later urls are ignored.
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key))
        {
            return (BladeImageModel) instances.get(key);
        }
        else
        {
            BladeImageModel instance = new BladeImageModel(urlCodeBase);
            instances.put(key, instance);
            return instance;
        }
    }

    public static synchronized void cleanUp()
    {
        Integer key = new Integer(Thread.currentThread().hashCode());
        // Removal drops the instance for this thread, but its image cache stays alive for as long
        // as callers still hold that instance.
        instances.remove(key);
    }

    //load the first image, called when blade is absent
    public synchronized Image getAbsent()
    {
        return getImage(BLADE_ABSENT);
    }

    //load the proper image as requested
    public synchronized Image getImage(int id)
    {
        // Only successful loads are cached, so a missing image is fetched again on every request.
        Image image = (Image) imageMap.get(new Integer(id));
        if (image == null)
        {
            image = loadImage(id);
        }
        else
            Debug.print("returning cached blade image for blade " + id);

        return image;
    }
    
    //load the proper image as requested
    public synchronized Image loadImage(int id)
    {
        Image image;
        // For example, blade id 5 loads bladeid_5.gif from the code base.
        String imgName = "bladeid_" + id + ".gif";
        Debug.print("loading blade image " + imgName);
        image = ImageDownLoader.getSingleImage(urlCodeBase, imgName);
        if (image == null)
            System.out.println("ERROR -- missing image " + imgName);
        else
            imageMap.put(new Integer(id), image);
        return image;
    }
    
    protected String getName()
    {
        return MODELNAME;
    }
}
