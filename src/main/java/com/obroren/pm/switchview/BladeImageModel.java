package com.obroren.pm.switchview;

import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Keeps one model per calling thread. Each model caches blade images by blade ID, so an image is
 * loaded at most once per model while it loads successfully.
 */
public class BladeImageModel {
	/** blade is absent from the chassis */
	public static final int BLADE_ABSENT = 0;

    /** hashmap of blade IDs and blade images */
    private HashMap imageMap = new HashMap();

    /** URL that points to the root of the image codebase */
    private URL urlCodeBase;

	/**
	 * Shared counter across all instances. It is only read and advanced through the synchronized
	 * getID.
	 */
	private static int gid = 0;
	private int id = getID();

	private synchronized static int getID() {
		return gid++;
	}

	/**
	 * Keyed by the calling thread's hash code, not the Thread object. Two live threads with equal
	 * hash codes would share one model.
	 */
	private static Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Blade Image Model";

    /**
     * Constructor.
     * @param urlCodeBase specifies the root for the image codebase.
     */
    private BladeImageModel(URL urlCodeBase) {
        this.urlCodeBase = urlCodeBase;
    }

	public static synchronized BladeImageModel getInstance(URL urlCodeBase) {

		// ensure blade image model is thread-specific
		Integer curThread = new Integer(Thread.currentThread().hashCode());
		// Returns the existing model even when urlCodeBase differs from the one it was built with;
		// the argument only counts on the first call per thread.
		if (instances.containsKey(curThread)) {
			return (BladeImageModel) instances.get(curThread);
		}
		BladeImageModel curInstance = new BladeImageModel(urlCodeBase);
		instances.put(curThread, curInstance);
		return curInstance;
	}

	public static synchronized void cleanUp() {
		// ensure blade image model is thread-specific
		Integer curThread = new Integer(Thread.currentThread().hashCode());
		// Drops only this thread's entry. A caller still holding the model can keep using it and
		// its cached images.
		instances.remove(curThread);
	}

    /**
     * Returns the image that corresponds to the imageId of a blade that is
     * absent from the chassis.
     * @return Image.
     */
    public synchronized Image getAbsent(){
		return getImage(BLADE_ABSENT);
	}

    /**
     * Finds the correct image to represent a blade. First, retrieves the image
     * from the internal map if it exists. If it doesn't, then loads the image
     * and adds it to the map.
     *
     * @param bladeId the unique ID that corresponds to the blade.
     * @return The image that corresponds to the provided unique ID.
     */
    public synchronized Image getImage(int bladeId) {
        // check if we have the image in the hashmap
        Image bladeImage = (Image) imageMap.get(new Integer(bladeId));

        // A failed load is never cached, so a missing image is retried, and reported again, on
        // every call.
        if (bladeImage == null) {
            // if we don't have the blade image, load it
            bladeImage = loadImage(bladeId);
        } else {
            Debug.print("returning cached blade image for blade " + bladeId);
        }
        return bladeImage;
    }

    /**
     * Loads the image that corresponds to the given blade ID. Also, adds the
     * image into the internal map so future calls to getImage (with same ID)
     * will return the image that is about to be loaded.
     *
     * @param bladeId the unique identifier for the blade type.
     * @return the image that corresponds to the identifier provided.
     */
    public synchronized Image loadImage(int bladeId) {
        // The file name is derived from the ID, e.g. blade 0 (BLADE_ABSENT) gives "bladeid_0.gif".
        // Negative IDs give names like "bladeid_-3.gif".
        String imageName = "bladeid_" + bladeId + ".gif";

        Debug.print("SwitchView", "Loading Blade Image Model image:"+imageName);
        Image theImage = ImageUtil.createImage(imageName);

        if ( theImage != null ) {
            // Replaces any entry for this ID. Calling loadImage directly always reloads, even when
            // the image is already cached.
            imageMap.put(new Integer(bladeId), theImage);
		} else {
			System.out.println("System error:Missing image "+imageName);
	    }

        return theImage;
    }

    /**
     * Get the name of the model. Useful for debug purposes.
     * @return The name of the model.
     */
    protected String getName() {
		return MODELNAME;
    }
}
