/*
 * Keeps one port image model per calling thread, looked up in a static Hashtable by the thread's
 * hash code. cleanUp removes and purges that thread's model. The class supplies a list of port
 * image file names and four mask rectangles through its SFP getters only, and the module getters
 * are left to the superclass. Both arrays are static and shared by all instances.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

public class CylonPortModuleImageModel extends PortSFPImageModel {

	private static Logger logger = WTLoggerFactory.getLogger(CylonPortModuleImageModel.class);

  private static int gid = 0;
  /**
   * Sequential id used only in the creation log line.
   */
  private int id = getID();
  private synchronized static int getID() {
    return gid++;
  }

  private static transient Hashtable instances = new Hashtable();

  private static final String MODELNAME = "Cylon Port Module Image Model";

  private CylonPortModuleImageModel() {
		logger.debug("created CylonPortModuleImageModel "+id);
  }

  public static synchronized CylonPortModuleImageModel getInstance() {
    // Repeated calls from one thread return the same model, because the key is that thread's hash
    // code.
    Integer key = new Integer(Thread.currentThread().hashCode());
    if(instances.containsKey(key)) {
      return (CylonPortModuleImageModel )instances.get(key);
    }
    else {
      CylonPortModuleImageModel result = new CylonPortModuleImageModel();
      instances.put(key, result);
      return result;
    }
  }

  public static synchronized void cleanUp() {
    Integer key = new Integer(Thread.currentThread().hashCode());
    // getInstance creates a model if this thread has none, so cleanUp then removes and purges that
    // new model.
    CylonPortModuleImageModel model = getInstance();
    instances.remove(key);
    if(model != null)
      model.purgeImage();
  }// cleanUp

  /**
   * Thirty-four names. The first eleven are plain port images, and the next eleven are their sfp_
   * versions in the same order, so for any index i below 11, index i + 11 holds the SFP form of
   * entry i. The N-port, loopback, ICL/USB, TE, copper and D-port images follow.
   */
  private static final String[] moduleImageNames =
      {
      "blank_h.gif", "f_port_h.gif", "e_port_h.gif", "l_port_h.gif",
      "u_port_h.gif", "f_port_e_port_h.gif", "ex_port_h.gif",
      "e_port_l_port_h.gif", "fl_port_h.gif", "f_port_l_port_h.gif",
      "gige_port_h.gif",

      "sfp_blank_h.gif", "sfp_f_port_h.gif", "sfp_e_port_h.gif",
      "sfp_l_port_h.gif", "sfp_u_port_h.gif", "sfp_f_port_e_port_h.gif",
      "sfp_ex_port_h.gif", "sfp_e_port_l_port_h.gif", "sfp_fl_port_h.gif",
      "sfp_f_port_l_port_h.gif", "sfp_gige_port_h.gif",

      "n_port_h.gif",
      "sfp_n_port_h.gif",

      "sfp_LB_port_h.gif",

      "icl_connector.gif", "usb.gif", "usb_pizzabox.gif", "icl_connector_h.gif",

      "sfp_te_port_h.gif", "te_port_h.gif", "gige_port_copper.gif" , "D_port_21x13.gif", "D_port_W_21x13.gif"};

  /*
     11 mask = 11 faceplate height.
     19 mask = 19 faceplate width!
   */
  private static final Rectangle[] moduleMaskBounds =
      {new Rectangle(1, 1, 19, 1),
      new Rectangle(1, 2, 1, 9),
      new Rectangle(1, 11, 19, 1),
      new Rectangle(19, 2, 1, 9),};
  /**
   * Returns the shared static array itself, so a change made by a caller is seen by every
   * instance.
   */
  public String[] getSFPImageNames() {
    return moduleImageNames;
  }

  public Rectangle[] getSFPMaskBounds() {
    return moduleMaskBounds;
  }

  /**
   * Name of this model; it is returned by the getName override.
   */
  protected String getName() {
    return MODELNAME;
  }

}
