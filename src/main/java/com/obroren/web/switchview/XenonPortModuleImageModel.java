/*
 * Picks the port module image for a port from its state text and from whether a module is fitted,
 * out of six named images. Each thread gets its own model, held in a static table keyed by the
 * thread's hash code. loadImages records the image URL and accepts the name list only when it has
 * exactly six entries. Images are then fetched on demand each time getPortImage is called.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 *  Port module image model. Models are managed on a per-thread basis.
 */
public class XenonPortModuleImageModel extends PortSFPImageModel {
    /**
     * Indexes into the image name array: 0 to 2 are used when sfpType is "--", and 3 to 5 for any
     * other sfpType.
     */
    public static final int NO_PORT = 0;
    public static final int U_PORT = 1;
    public static final int E_PORT = 2;
    
    public static final int SFP_NO_PORT = 3;
    public static final int SFP_E_PORT = 4;
    public static final int SFP_U_PORT = 5;
    
    // the expected number of image names
    public static final int SFP_ELEMENT_COUNT = 6;
    private static final String MODELNAME = "Xenon Port Module Image Model";
    
    private URL m_imageUrl;
    
    /**
     * Maps a thread's hash code to that thread's model; every access goes through the synchronized
     * static methods.
     */
    private static transient Hashtable instances = new Hashtable();
    /**
     * Returns the calling thread's model and creates and stores it on that thread's first call.
     */
    public static synchronized PortSFPImageModel getInstance() {
        Integer key = new Integer(Thread.currentThread ().hashCode ());
        PortSFPImageModel model = null;
        if(instances.containsKey(key)) {
            model = (XenonPortModuleImageModel) instances.get(key);
        } else {
            model = new XenonPortModuleImageModel();
            instances.put (key, model);
        }
        return model;
    }
    /**
     * Calls getInstance before removing the entry, so a thread without a model gets one created
     * just to be purged; the entry is then dropped from the table.
     */
    public static synchronized void cleanUp() {
        Integer key = new Integer(Thread.currentThread ().hashCode ());
        PortSFPImageModel model = getInstance();
        instances.remove (key);
        if(model != null) {
            model.purgeImage();
        }
        
    }
    
    /**
     * The order must match the index constants, and six entries match SFP_ELEMENT_COUNT; otherwise
     * loadImages would leave the model unloaded.
     */
    private static final String[] moduleImageNames =
            {"sfp_blank_v_10G.gif","sfp_u_port_v_10G.gif","sfp_e_port_v_10G.gif",
            "sfp_blank_v_10G.gif", "sfp_e_port_v_10G.gif", "sfp_u_port_v_10G.gif"};
    
    @Override
    public Image getPortImage(String portState, String sfpType) {
        // Starts from the U_PORT image. That image is returned when the model isn't loaded or when
        // the state starts with none of Unknown, U-Port or E-Port. portState and sfpType must be
        // non-null once loaded.
        m_image = m_imageNames != null ? loadSingleImage(m_imageNames[U_PORT]) : null;
        if (m_loaded) {
            
                    // Example: sfpType "--" with portState "E-Port 3" selects index 2,
                    // sfp_e_port_v_10G.gif; any other sfpType with "U-Port" selects index 5,
                    // sfp_u_port_v_10G.gif.
                    if (sfpType.equals("--")) {
                        if (portState.startsWith("Unknown")) {
                            m_image = loadSingleImage(m_imageNames[NO_PORT]);
                        }
                        else if (portState.startsWith("U-Port")) {
                            m_image = loadSingleImage(m_imageNames[U_PORT]);
                        }
                        else if (portState.startsWith("E-Port")) {
                            m_image = loadSingleImage(m_imageNames[E_PORT]);
                        }
                    }
                    else {
                        if (portState.startsWith("Unknown")) {
                            m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
                        }
                        else if (portState.startsWith("U-Port")) {
                            m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
                        }
                        else if (portState.startsWith("E-Port")){
                            m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
                        }
                    }
        }
        return m_image;
    }
    
    // 13 pixels wide, 23 tall main body
    private static final Rectangle[] moduleMaskBounds = {
        new Rectangle(1,1,13,1), // top horizontal
        new Rectangle(1,2,1,23), // left side
        new Rectangle(1,24,13,24), // bottom horizontal
        new Rectangle(13,2,13,23)  // right side
    };
    
    /**
     * Hands out the shared static array itself, so changing an element would change it for every
     * instance.
     */
    @Override
    public String[] getSFPImageNames() {
        return moduleImageNames;
    }
    
    
    @Override
    public Rectangle[] getSFPMaskBounds() {
        return moduleMaskBounds;
    }
    protected String getName() {
        return MODELNAME;
    }
    
    @Override
    protected synchronized Image loadSingleImage(String imageName ) {
        Image i = null;
        if (m_imageUrl != null && imageName != null) {
             i = ImageDownLoader.getSingleImage(m_imageUrl, imageName);
        }
        return i;
    }
    
    @Override
    public synchronized void loadImages(URL url) {
        if (m_loaded) {
            return;
        }
        m_imageUrl = url;
        m_imageNames = getSFPImageNames();
        if (m_imageNames == null || m_imageNames.length != SFP_ELEMENT_COUNT) {
            return;
        }
        m_loaded = true;
        return;
    }
}
