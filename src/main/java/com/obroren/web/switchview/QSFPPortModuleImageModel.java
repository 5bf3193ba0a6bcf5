/*
 * Serves port-module images for QSFP ports, keeping one model per thread. getInstance keys
 * instances in a shared Hashtable by the current thread's hashCode, and cleanUp removes the
 * caller's instance and purges its image. loadImages records the image base URL and name table,
 * and getPortImage then picks an image name by port mask and fetches it through ImageDownLoader.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * Keeps track of QSFP port module images, one instance per thread.
 */
public class QSFPPortModuleImageModel extends PortSFPImageModel {

    private static Logger logger = 
        WTLoggerFactory.getLogger(PositronPortModuleImageModel.class);

    /**
     * Indexes into moduleImageNames: 0 to 3 are QSFP variants and 4 to 7 are the matching SFP
     * variants.
     */
    public static final int NO_PORT = 0;
    public static final int QSFP_PORT = 1;
    public static final int U_PORT  = 2;
    public static final int G_PORT  = 3;
    public static final int SFP_NO_PORT = 4;
    public static final int SFP_E_PORT = 5;
    public static final int SFP_U_PORT = 6;
    public static final int SFP_G_PORT = 7;

    
    private URL m_imageUrl;

    /**
     * getID is synchronized, so instances created at the same time still get distinct ids. The ids
     * appear only in the debug log.
     */
    private static int gid = 0;
    private int id = getID();

    private static synchronized int getID() {
        return (gid++);  
    }

    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Positron Port Module Image Model";

    private QSFPPortModuleImageModel() {
        logger.debug("created UlyssesPortModuleImageModel " + id);
    }

    /**
     * Synchronized on the class, so two calls from the same thread can never create two instances
     * for one key.
     */
    public static synchronized PortSFPImageModel getInstance() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) {
            return (QSFPPortModuleImageModel) instances.get(key);
        } else {
            QSFPPortModuleImageModel instance = new QSFPPortModuleImageModel();
            instances.put(key, instance);
            return instance;
        }
    }

    /**
     * Calls getInstance first, so a thread without an instance gets one created before it is
     * removed and purged.
     */
    public static synchronized void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        PortSFPImageModel instance = getInstance();
        instances.remove(key);
        if (instance != null) {
            instance.purgeImage();
        }
    }

    private static final String[] moduleImageNames = {

        "qsfp_blank_h_21x13.gif",           /* 0 QSFP Blank */
        "qsfp_h.gif",                             /* 1 QSFP Port */
        "qsfp_U_h.gif",                    /* 2 Useable Port */
        "qsfp_G_h.gif",                    /* 3 Search Match */

        "qsfp_blank_h_no_21x13.gif",     /* 4 SFP Blank */
        "qsfp_E_h_no.gif",     /* 5 SFP Port */
        "qsfp_U_h_no.gif",     /* 6 SFP Useable Port */
        "qsfp_G_h_no.gif",      /* 7 SFP Search Match */
    };

    /**
     * A mask that parses to 8 picks the blank image at index 0, and any other number picks the
     * QSFP port image at index 1. portType is not used. A non-numeric mask throws
     * NumberFormatException. The result is also kept in m_image.
     */
    public Image getPortImage(String portMask, String portType) {
        if (Integer.parseInt(portMask) == 8) {
            m_image = loadSingleImage(m_imageNames[NO_PORT]);
        }else {
            m_image = loadSingleImage(m_imageNames[QSFP_PORT]);
        }
        return m_image;
    }

    /**
     * The four strips outline a 25x13 box: top and bottom are 24 wide at y 0 and y 12, left and
     * right are 1 wide at x 0 and x 24.
     */
    private static final Rectangle[] moduleMaskBounds = { 
        new Rectangle(0, 0, 24, 1), // AL port mask 
        new Rectangle(0, 0, 1, 12), // left port mask 
        new Rectangle(0, 12, 24, 1), // bottom port mask 
        new Rectangle(24, 0, 1, 13), // right port mask 
    };

    public String[] getSFPImageNames() {
        return moduleImageNames;
    }

    public Rectangle[] getSFPMaskBounds() {
        return moduleMaskBounds;
    }

    protected String getName() {
        return MODELNAME;
    }

    /**
     * Returns null until loadImages has set a URL, or when the name is null.
     */
    protected synchronized Image loadSingleImage(String imageName) {
        if (m_imageUrl != null && imageName != null) {
            return ImageDownLoader.getSingleImage(m_imageUrl, imageName);
        } else {
            return null;
        }
    }

    
    /**
     * Sets the URL and names only while m_loaded is false. m_loaded becomes true only when the
     * name table has exactly 34 entries, and until then each call replaces the URL and names.
     */
    public synchronized void loadImages(URL url) {
        if (!m_loaded) {
            this.m_imageUrl = url;
            m_imageNames = getSFPImageNames();
            if (m_imageNames != null
                    && m_imageNames.length == 34) {
                m_loaded = true;
            }
        }
    }

}
