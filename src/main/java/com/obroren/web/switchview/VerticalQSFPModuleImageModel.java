package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class is the model for a vertical QSFP port module image.
 * 
 */
public class VerticalQSFPModuleImageModel extends PortSFPImageModel {
  /**
   * The logger is registered under the Positron class name, so output appears under that category.
   */
  private static Logger logger =
      WTLoggerFactory.getLogger(PositronPortModuleImageModel.class);

  //Port numbers

  public static final int NO_PORT = 0;
  /**
   * Only indexes 0 and 1 exist in the name array.
   */
  public static final int QSFP_PORT = 1;

  private URL m_imageUrl;

  // counter for instance ids
  private static int gid = 0;

  private int id;

  /**
   * Synchronized so ids stay unique across threads.
   */
  private static synchronized int getID() {
    return gid++;
  }

  /* Hashtable of all instances of this class. Key = thread ID, value = model
   * instances*/
  private static transient Hashtable instances = new Hashtable();

  /** Model name. */
  private static final String MODELNAME = "Positron Port Module Image Model";

  /**
	 * Private constructor so that getInstance() has to be used 
	 * to retrieve reference to the instance. 
	 */
  private VerticalQSFPModuleImageModel() {
    id = getID();
    logger.debug("created UlyssesPortModuleImageModel " + id);
  }

  /**
	 * Returns the instance for the current thread, creating it if needed.
	 * @return PortModuleImapeModel the port module image model
	 */
  public static synchronized PortSFPImageModel getInstance() {
    Integer key = new Integer(Thread.currentThread().hashCode());
    if (instances.containsKey(key)) {
      return (VerticalQSFPModuleImageModel) instances.get(key);
    }
    VerticalQSFPModuleImageModel moduleModel = new VerticalQSFPModuleImageModel();
    instances.put(key, moduleModel);

    return moduleModel;
  }

  /**
	 * clean up of resources associated with the application server
	 */
  public static synchronized void cleanUp() {
    Integer key = new Integer(Thread.currentThread().hashCode());
    // Creates a model if this thread had none, then removes and purges it.
    PortSFPImageModel obj = getInstance();
    instances.remove(key);
    if (obj != null)
      obj.purgeImage();
  }

  /**
	 * Array of names for the mezzanine cards
	 */
  private static final String[] moduleImageNames = {
      //QSFP
      "qsfp_blank_v_13x21.gif",
      "qsfp_v.gif",
  };

  /**
  * @see com.obroren.web.switchview.PortSFPImageModel#getPortImage()
  */
 public Image getPortImage(String type, String runState) {
   
   // A non-numeric type throws NumberFormatException.
   int val = Integer.parseInt(type); 
   
   // Type 8 gets the blank image; every other number gets the QSFP image.
   if(val == 8) 
   m_image = loadSingleImage(m_imageNames[NO_PORT]);
   else
   m_image = loadSingleImage(m_imageNames[QSFP_PORT]);
   
   return m_image;
 }
  
  /**
	 * Array of port module shape masks for the mezzanine ports
	 * to allow mouse click only within the bounds of the mezzanine cards.
	 */
  private static final Rectangle[] moduleMaskBounds = {
      new Rectangle(0, 0, 12, 1), new Rectangle(0, 0, 1, 24),
      new Rectangle(0, 24, 12, 1), new Rectangle(12, 0, 1, 24),
  };

  /**
	 * @return The port module image file names 
	 * @see com.obroren.web.switchview.PortSFPImageModel#getSFPImageNames()
	 */
  public String[] getSFPImageNames() {
    return moduleImageNames;
  }

  /**
	 * @see com.obroren.web.switchview.PortSFPImageModel#getSFPMaskBounds()
	 */
  public Rectangle[] getSFPMaskBounds() {
    return moduleMaskBounds;
  }

  protected String getName() {
    return MODELNAME;
  }
  
  /**
   * Returns null until loadImages has set the URL, or for a null name.
   */
  protected synchronized Image loadSingleImage(String name) {
      
        Image image = null;
        
        if (m_imageUrl != null && name != null) {
            image = ImageDownLoader.getSingleImage(m_imageUrl, name);
        }
        return image;
    }
  
		
  /**
	 * Load image only one time for each type of card.
	 * @param imageUrl Url pointing to the location of the images on the switchServer
	 * @InheritDoc
	 * @see com.obroren.web.switchview.PortSFPImageModel#loadImages(java.net.URL)
	 */
  public synchronized void loadImages(URL imageUrl) {
    // check if information is already loaded        
    if (!m_loaded) {
      // set image Url
      m_imageUrl = imageUrl;
      // The array has two entries, so this length check of 34 never passes and m_loaded stays
      // false; the URL and names are still set, so getPortImage works.
      m_imageNames = getSFPImageNames();

      if (m_imageNames != null && m_imageNames.length == 34) {
        m_loaded = true;
      }
    }

  }
  
}
