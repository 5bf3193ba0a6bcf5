package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Source of blade images for all blades.  Instances are bound to the
 * thread, one per thread.
 */
public class BladeImageModel {
    private static Logger logger =
            WTLoggerFactory.getLogger(BladeImageModel.class);

    public static final int BLADE_ABSENT = 0;

    private HashMap imageMap = new HashMap();

    /**
     * URL of the images.
     */
    private URL urlCodeBase;

    private static int gid = 0;
    private static synchronized int getID() {
        return gid++;
    }


    private int id;

    // Singleton instances for each thread.
    private static Hashtable instances = new Hashtable();
    private final static String MODELNAME = "Blade Image Model";


    // Singleton constructor
    private BladeImageModel(URL urlCodeBase) {
        id = getID();
        this.urlCodeBase = urlCodeBase;
        logger.debug("created BladeImageModel " + id);
    }


    /**
     * Uses thread id (figured on the fly) to return a singleton
     * BladeImageModel, one per thread.
     *
     * @return BladeImageModel instance for the running thread
     */
    public static synchronized BladeImageModel getInstance(URL urlCodeBase) {
        // Keyed by the thread's hashCode, not the thread itself, so two threads with equal hash
        // codes share one instance.
        Integer tid = new Integer(Thread.currentThread().hashCode());
        // The URL passed here is used only when the instance is first created; later calls with
        // another URL get the cached instance unchanged.
        if (instances.containsKey(tid)) {
            return((BladeImageModel) instances.get(tid));
        } else {
            BladeImageModel cmSwitch = new BladeImageModel(urlCodeBase);
            instances.put(tid, cmSwitch);
            return(cmSwitch);
        }
    }

    /**
     * Removes the instance bound to the running thread.
     *
     */
    public static synchronized void cleanUp() {
        // Must run on the thread that called getInstance, since the key comes from the current
        // thread.
        Integer tid = new Integer(Thread.currentThread().hashCode());
        instances.remove(tid);
    }

    /**
     * Returns an absent image.
     * @return
     */
    public synchronized Image getAbsent() {
        return(getImage(BLADE_ABSENT));
    }

    /**
     * Returns image for the blade, loading it if not yet cached.
     * @return
     */
    public synchronized Image getImage(int bladeId) {
        Image image = (Image) imageMap.get(new Integer(bladeId));
        if (image == null) {
            image = loadImage(bladeId);
        }
        else {
            logger.debug("returning cached blade image for blade " + bladeId);
        }
        return(image);
    }

    /**
     * Loads the image for the specified blade (bladeid_?.gif, or
     * bladeid_?_h.gif for switch type 77) and caches it if found.
     * @param bladeId
     * @return
     */
    public synchronized Image loadImage(int bladeId) {
        Image image = null;

        String fileName = "bladeid_" + bladeId + ".gif";
        // The switch type is queried on every load; only type 77 uses the "_h" file names.
        switch(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()) {
          case 77:
            fileName = "bladeid_" + bladeId + "_h.gif";
            break;
          default:
            fileName = "bladeid_" + bladeId + ".gif";
            break;
        }
        logger.debug("loading blade image " + fileName);
        image = ImageDownLoader.getSingleImage(urlCodeBase, fileName);
        // Failed loads are not cached, so every later request for that blade tries the download
        // again.
        if (image == null) {
           logger.info("ERROR -- missing image " + fileName);
        }
        else {
           imageMap.put(new Integer(bladeId), image);
        }
        return image;
    }

    protected String getName() {
        return(MODELNAME);
    }
}
