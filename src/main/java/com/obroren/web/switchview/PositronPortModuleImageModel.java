/*
 * Supplies the small port-module images for a switch view, keeping one cached instance per calling
 * thread. getInstance looks up or creates the current thread's instance by its hashCode, and
 * cleanUp removes that instance and purges its images. loadImages must run before getPortImage can
 * choose a specific image. It records the image URL and the name table, and it marks the model
 * loaded only when the table has SFP_ELEMENT_COUNT entries. getPortImage then maps a port type
 * prefix and a speed to an index in that table and fetches the image through ImageDownLoader.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

public class PositronPortModuleImageModel extends PortSFPImageModel {
	// Logger
	// ---------------------------------------------------------
	private static Logger logger = WTLoggerFactory.getLogger(PositronPortModuleImageModel.class);
	/**
	 * These are positions in moduleImageNames, from 0 to 16 in use. SFP_ELEMENT_COUNT is not an
	 * index but the expected table length.
	 */
	public static final int NO_PORT												 = 0;
	public static final int F_PORT												 = 1;
	public static final int E_PORT												 = 2;
	public static final int U_PORT												 = 3;
	public static final int G_PORT												 = 4;
	public static final int SFP_NO_PORT											 = 5;	
	public static final int SFP_F_PORT											 = 6;
	public static final int SFP_E_PORT											 = 7;
	public static final int SFP_G_PORT											 = 8;
	public static final int SFP_LOOPBACK_PORT									 = 9;
	public static final int SFP_U_PORT											 = 10;
	public static final int SFP_ELEMENT_COUNT      								 = 17;
	public static final int D_PORT												 = 11;
	public static final int SFP_D_PORT											 = 12;
	public static final int FL_PORT												 = 13;
	public static final int SFP_FL_PORT											 = 14;
	public static final int EX_PORT												 = 15;
	public static final int SFP_EX_PORT											 = 16;

	private URL m_imageUrl;

	/**
	 * Sequence source for the per-instance id used in the creation log; getID is synchronized so
	 * concurrent creations get distinct ids.
	 */
	private static int gid = 0;

	private static synchronized int getID() {
		return gid++;
	}

	private int id = getID();

	private static transient Hashtable instances;

	private static final String MODELNAME = "Positron Port Module Image Model";

	/**
	 * Creates the instance.
	 */
	private PositronPortModuleImageModel() {
		super();
		logger.debug("created UlyssesPortModuleImageModel " +
		    this.id);
	}

	static {
		instances = new Hashtable();
	}

	/**
	 * The first call from a thread creates and stores that thread's instance, and later calls from
	 * a thread with the same hashCode return the stored one.
	 */
	public static synchronized PortSFPImageModel getInstance() {

		Integer id = new Integer(Thread.currentThread().hashCode());
		PortSFPImageModel portModuleImageModel = null;
		if (instances.containsKey(id)) {
			portModuleImageModel = (PositronPortModuleImageModel) instances.get(id);
		} else {
			portModuleImageModel = new PositronPortModuleImageModel();
			instances.put(id, portModuleImageModel);
		}
		return portModuleImageModel;
	}

	public static synchronized void cleanUp() {
		Integer id = new Integer(Thread.currentThread().hashCode());
		// getInstance runs before the removal, so if the thread had no instance, one is created
		// here and then removed and purged right away.
		PortSFPImageModel portModuleImageModel = getInstance();
		instances.remove(id);

		if (portModuleImageModel != null) {
			portModuleImageModel.purgeImage();
		}
	}

	/**
	 * The entry order must match the index constants above, and the count of 17 must equal
	 * SFP_ELEMENT_COUNT for loadImages to mark the model loaded.
	 */
	private static final String[] moduleImageNames = { "blank_v_11.gif", //$NON-NLS-1$
		"f_port_v_11.gif",	//$NON-NLS-1$
		"e_port_v_11.gif",	//$NON-NLS-1$
		"u_port_v_11.gif",    //$NON-NLS-1$
		"f_port_e_port_v_11.gif",   //$NON-NLS-1$
		
		"sfp_blank_v_11.gif",    //$NON-NLS-1$
		"sfp_f_port_v_11.gif", //$NON-NLS-1$
		"sfp_e_port_v_11.gif", //$NON-NLS-1$ 
		"sfp_u_port_v_11.gif", //$NON-NLS-1$
        "sfp_LB_port_v_11.gif",	//$NON-NLS-1$
        "sfp_u_port_v_11.gif",	 //$NON-NLS-1$ 
        "D_port_11x15.gif",	//$NON-NLS-1$
        "D_port_W_11x15.gif",	//$NON-NLS-1$
        "FL_port_11x15.gif",	//$NON-NLS-1$
        "FL_port_W_11x15.gif",	//$NON-NLS-1$	
        "ex_port_v_15.gif",  //$NON-NLS-1$
        "sfp_ex_port_v_11.gif", //$NON-NLS-1$
		};

	public Image getPortImage(String portType, String speed) {
		// The U-port image is the default result whenever a name table exists, and it is kept when
		// the model is not loaded or no prefix matches.
		m_image = m_imageNames != null ? loadSingleImage(m_imageNames[PositronPortModuleImageModel.U_PORT]) : null;
		if (m_loaded) {
			// Non-SFP
			if (speed.equals("--")) { 
				// A speed of exactly "--" selects the non-SFP images, and any other speed selects
				// the SFP images. "F-Port/E-Port" and "F-Port/L-Port" are tested before "F-Port"
				// because that shorter prefix also matches them. Example: "F-Port/L-Port" with
				// speed "--" gives index 13, "FL_port_11x15.gif". "LB-Port" is recognized only for
				// SFP, so without SFP it falls back to the U-port default.
				if (portType.startsWith("Unknown")) //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.NO_PORT]);
				else if (portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port")) //$NON-NLS-1$ //$NON-NLS-2$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.G_PORT]);
				else if(portType.startsWith("F-Port/L-Port")) //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.FL_PORT]);
				else if(portType.startsWith("F-Port")) //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.F_PORT]);
				else if(portType.startsWith("E-Port")) //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.E_PORT]);
				else if(portType.startsWith("U-Port")) //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.U_PORT]);
				else if(portType.startsWith("D-Port")) //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.D_PORT]);
				else if(portType.startsWith("EX-Port")) //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.EX_PORT]);
				}	
			else {
				// SFP
				if (portType.startsWith("Unknown")) //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.SFP_NO_PORT]);
				else if (portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port")) //$NON-NLS-1$ //$NON-NLS-2$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.SFP_G_PORT]);
				else if(portType.startsWith("F-Port/L-Port"))  //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.SFP_FL_PORT]);
				else if(portType.startsWith("F-Port"))  //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.SFP_F_PORT]);
				else if(portType.startsWith("E-Port"))  //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.SFP_E_PORT]);
				else if(portType.startsWith("LB-Port"))  //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.SFP_LOOPBACK_PORT]);
				else if(portType.startsWith("U-Port"))  //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.SFP_U_PORT]);	
				else if(portType.startsWith("D-Port"))  //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.SFP_D_PORT]);	
				else if(portType.startsWith("EX-Port"))  //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[PositronPortModuleImageModel.SFP_EX_PORT]);	
			}
		} 

		// The result is null when loadImages has never set a name table.
		return m_image;
	}

	/**
	 * The four one-pixel strips trace a frame covering x 1 to 9 and y 1 to 14: a top row, a left
	 * column, a bottom row and a right column.
	 */
	private static final Rectangle[] moduleMaskBounds = {
	    new Rectangle(1, 1, 9, 1),
	    new Rectangle(1, 2, 1, 13),
	    new Rectangle(1, 14, 9, 1),
	    new Rectangle(9, 2, 1, 13)};

	/**
	 * This returns the shared static array itself, so any change a caller makes to it affects
	 * every instance.
	 */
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
	 * This method returns a image with specific image name extracted from
	 * specific URL.
	 *  
	 */

	protected synchronized Image loadSingleImage(String name) {
		// Returns null until loadImages has recorded a URL, and also for a null name.
		if ((m_imageUrl != null) && (name != null))
			return ImageDownLoader.getSingleImage(m_imageUrl, name);
		else
			return null;
	}

	/**
	 * Records the image URL and image names; the model counts as loaded once
	 * all module image names are present.
	 */

	public synchronized void loadImages(URL url) {
		// Only calls made while not loaded take effect. Once loaded, later URLs are ignored; after
		// a length mismatch the model stays unloaded, so a later call can try again.
		if (!m_loaded) {
			m_imageUrl = url;
			m_imageNames = getSFPImageNames();
		
			if (m_imageNames != null)
				if (m_imageNames.length == SFP_ELEMENT_COUNT)
					m_loaded = true;
		}
	}
}
