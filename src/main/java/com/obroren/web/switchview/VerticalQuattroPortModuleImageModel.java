package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class is the model for the vertical Quattro 8x12 port module image.
 * 
 */
public class VerticalQuattroPortModuleImageModel extends PortSFPImageModel {
  private static Logger logger =
      WTLoggerFactory.getLogger(VerticalQuattroPortModuleImageModel.class);

  //Port numbers

  public static final int NO_PORT = 0;
  /**
   * Each constant is an index into moduleImageNames; the order of both must stay aligned.
   */
  public static final int F_PORT = 1;
  public static final int E_PORT = 2;
  public static final int U_PORT = 3;
  public static final int EL_PORT = 4;
  public static final int FL_PORT = 5;
  public static final int L_PORT = 6;
  public static final int N_PORT = 7;
  public static final int X_PORT = 8;
  public static final int F_PORT_E_PORT = 9;
  public static final int SFP_NO_PORT = 10;
  public static final int SFP_F_PORT = 11;
  public static final int SFP_E_PORT = 12;
  public static final int SFP_U_PORT = 13;
  public static final int SFP_EL_PORT = 14;
  public static final int SFP_FL_PORT = 15;
  public static final int SFP_L_PORT = 16;
  public static final int SFP_N_PORT = 17;
  public static final int SFP_X_PORT = 18;
  public static final int SFP_F_PORT_E_PORT = 19;
  /**
   * Length of moduleImageNames; loadImages only marks the model loaded when the array has exactly
   * this many entries.
   */
  public static final int SFP_ELEMENT_COUNT = 22;
  /**
   * Declared after the count but still below it: D_PORT is 20 and SFP_D_PORT is 21, the last
   * index.
   */
  public static final int D_PORT = 20;
  public static final int SFP_D_PORT= 21;
  
  private URL m_imageUrl;

  // counter for instance ids
  private static int gid = 0;

  private int id;

  private static synchronized int getID() {
    return gid++;
  }

  /* Hashtable of all instances of this class. Key = thread ID, value = model
   * instances*/
  private static transient Hashtable instances = new Hashtable();

  /** Model name. */
  private static final String MODELNAME =
      "Quattro Vertical Port Module Image Model";

  /**
	 * Private constructor so that getInstance() has to be used 
	 * to retrieve reference to the instance. 
	 */
  private VerticalQuattroPortModuleImageModel() {
	id = getID();
    logger.debug("Created QuattroPortModuleImageModel "+id);
  }

  /**
	 * Returns the instance for the current thread, creating it if needed.
	 * @return PortModuleImapeModel the port module image model
	 */
  public static synchronized PortSFPImageModel getInstance() {
    // Keyed by the thread's hash code, so each thread gets its own cached model.
    Integer key = new Integer(Thread.currentThread().hashCode());
    if (instances.containsKey(key)) {
      return (VerticalQuattroPortModuleImageModel)instances.get(key);
    }
    VerticalQuattroPortModuleImageModel moduleModel =
        new VerticalQuattroPortModuleImageModel();
    instances.put(key, moduleModel);

    return moduleModel;
  }

  /**
	 * clean up of resources associated with the application server
	 */
  public static synchronized void cleanUp() {
    Integer key = new Integer(Thread.currentThread().hashCode());
    // Creates a model when none exists for this thread, then removes and purges it.
    PortSFPImageModel obj = getInstance();
    instances.remove(key);
    if (obj != null)
      obj.purgeImage();
  }

  /**
	 * Array of names for the mezzanine cards
	 */
  private static final String[] moduleImageNames = {
      // Quattro module
  	 "SFP_8x12_blank.gif",
      "F_port_v_8.gif",
      "E_port_v_8.gif",
      "U_port_v_8.gif",
      "EL_port_v_8.gif",
      "FL_port_v_8.gif",
      "L_port_v_8.gif",  
      "N_port_v_8.gif",
      "X_port_v_8.gif",
      "F_port_E_port_v_8.gif",
      // SFP
      "SFP_8x12_blank_W.gif",
      "F_port_v_8_W.gif",
      "E_port_v_8_W.gif",
      "U_port_v_8_W.gif",
      "EL_port_v_8_W.gif",
      "FL_port_v_8_W.gif",
      "L_port_v_8_W.gif",  
      "N_port_v_8_W.gif",
      "X_port_v_8_W.gif",
      "F_port_E_port_v_8_W.gif",
      //D-Port
      "D_port_8x12.gif",
      "D_port_W_8x12.gif"     
  };

  /**
	 * @see com.obroren.web.switchview.PortSFPImageModel#getPortImage()
	 */
  public Image getPortImage(String portname, String state) {

	// Default image before loading; until loadImages runs, m_imageNames may be null, so this line
	// throws.
	m_image = loadSingleImage(m_imageNames[U_PORT]); // default

	// Without a completed load only the default U-Port image is returned.
	if (m_loaded) {
	
	  // A state of "--" selects the plain images; any other state selects the SFP images. A null
	  // state throws.
	  if (state.equals("--")) {
	  
	  	// Matching is by prefix and the first match wins, so the compound names are checked
	  	// before "F-Port" and "E-Port"; names that match nothing keep the
	  	// U-Port default.
	  	if(portname.startsWith("Unknown"))
	  	  m_image = loadSingleImage(m_imageNames[NO_PORT]);
	  	  
	  	else if(portname.startsWith("E-Port/L-Port"))
		  m_image = loadSingleImage(m_imageNames[EL_PORT]);
		else if(portname.startsWith("F-Port/L-Port"))
		  m_image = loadSingleImage(m_imageNames[FL_PORT]);
		else if(portname.startsWith("F-Port/E-Port"))
		  m_image = loadSingleImage(m_imageNames[F_PORT_E_PORT]);
	  	else if(portname.startsWith("F-Port"))
		  m_image = loadSingleImage(m_imageNames[F_PORT]);
		  
		else if(portname.startsWith("E-Port"))
		  m_image = loadSingleImage(m_imageNames[E_PORT]);
		  
		else if(portname.startsWith("U-Port"))
		  m_image = loadSingleImage(m_imageNames[U_PORT]);
			  
		else if(portname.startsWith("E-Port/L-Port"))
		  m_image = loadSingleImage(m_imageNames[EL_PORT]);
		  
		else if(portname.startsWith("F-Port/L-Port"))
		  m_image = loadSingleImage(m_imageNames[FL_PORT]);
		  
		else if(portname.startsWith("L-Port"))
		  m_image = loadSingleImage(m_imageNames[L_PORT]);
		  
		else if(portname.startsWith("N-Port"))	
		  m_image = loadSingleImage(m_imageNames[N_PORT]);  
		  
		else if(portname.startsWith("EX-Port"))
		  m_image = loadSingleImage(m_imageNames[X_PORT]);
		  
		else if(portname.startsWith("F-Port/E-Port"))
		  m_image = loadSingleImage(m_imageNames[F_PORT_E_PORT]);
			
		else if(portname.startsWith("F-Port/E-Port"))
		  m_image = loadSingleImage(m_imageNames[F_PORT_E_PORT]);
		  
		else if(portname.startsWith("D-Port"))
		  m_image = loadSingleImage(m_imageNames[D_PORT]); 
		 
	  }
	  //SFP
	  else {
		
		// Same prefix order as above, with SFP indexes 10 and up.
		if(portname.startsWith("Unknown"))
		  m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
		  
        else if(portname.startsWith("E-Port/L-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_EL_PORT]);
		else if(portname.startsWith("F-Port/L-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);
		else if(portname.startsWith("F-Port/E-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_F_PORT_E_PORT]);
        else if(portname.startsWith("F-Port"))
	      m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
	      
		else if(portname.startsWith("E-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
		  
		else if(portname.startsWith("U-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
		  
		else if(portname.startsWith("E-Port/L-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_EL_PORT]);
		  
		else if(portname.startsWith("F-Port/L-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);
		  
		else if(portname.startsWith("L-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_L_PORT]);
		  
		else if(portname.startsWith("N-Port"))	
		  m_image = loadSingleImage(m_imageNames[SFP_N_PORT]);  
		  
		else if(portname.startsWith("EX-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_X_PORT]);
		 
		else if(portname.startsWith("F-Port/E-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_F_PORT_E_PORT]);
			  
        else if(portname.startsWith("F-Port/E-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_F_PORT_E_PORT]);
         
		else if(portname.startsWith("D-Port"))
		  m_image = loadSingleImage(m_imageNames[SFP_D_PORT]); 	
	  
	  }
	
	}
	return m_image;
  }

  
  /**
	 * Array of port module shape masks for the mezzanine ports
	 * to allow mouse click only within the bounds of the mezzanine cards.
	 */
  private static final Rectangle[] moduleMaskBounds = {
      new Rectangle(1, 1, 9, 1), new Rectangle(1, 2, 1, 13),
      new Rectangle(1, 14, 9, 1), new Rectangle(9, 2, 1, 13),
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
   * Returns null until a URL is set or when the name is null.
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
      m_imageNames = getSFPImageNames();

      // The array holds 22 names, matching SFP_ELEMENT_COUNT; adding a name without updating the
      // count stops the model from ever loading.
      if (m_imageNames != null && m_imageNames.length == SFP_ELEMENT_COUNT) {
        m_loaded = true;
      }
    }

  }
  
}
