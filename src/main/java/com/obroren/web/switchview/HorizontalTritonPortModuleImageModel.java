/*
 * Chooses one of sixteen port images for a horizontal module from a port's description text and
 * mode, and loads it by name from a base URL through ImageDownLoader. One model is kept per thread
 * in a static table: getInstance returns or creates it, and cleanUp removes and purges it.
 * loadImages must run first, because it stores the URL and the name table and sets m_loaded. Until
 * then, getPortImage returns only the U-Port default, or null when no name table is set.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * Image model for horizontally oriented Positron port modules.
 * 
 */
public class HorizontalTritonPortModuleImageModel extends PortSFPImageModel
{
	// Diagnostics
	private static Logger logger = WTLoggerFactory.getLogger(HorizontalTritonPortModuleImageModel.class);
	

	// De-facto Standards:
	public static final int NO_PORT = 0;
	public static final int F_PORT = 1;
	public static final int E_PORT = 2;
	public static final int U_PORT = 3;
	public static final int G_PORT = 4;
	// SFP offsets
	public static final int SFP_NO_PORT = 5;
	public static final int SFP_F_PORT = 6;
	public static final int SFP_E_PORT = 7;
	public static final int SFP_G_PORT = 8;
	/**
	 * Only the SFP branch tests for "LB-Port", so a loopback port on a non-SFP mode keeps the
	 * default image.
	 */
	public static final int SFP_LOOPBACK_PORT = 9;
	/**
	 * The count is 16 because indices run from 0 to 15; the constants after it are not in numeric
	 * order.
	 */
	public static final int SFP_ELEMENT_COUNT = 16;
	/**
	 * The D pair puts the SFP image first, while the FL and EX pairs put the plain image first, so
	 * check each constant against its table entry.
	 */
	public static final int SFP_D_PORT = 10;
	public static final int D_PORT = 11;
	public static final int FL_PORT = 12;
	public static final int SFP_FL_PORT = 13;
	public static final int EX_PORT = 14;
	public static final int SFP_EX_PORT = 15;

	
	
	
	private URL m_imageUrl;
	private static int gid = 0;
	/**
	 * The id comes from the shared counter gid and is used only in the debug message.
	 */
	private int id = getID();

	private synchronized static int getID()
	{
		return gid++;
	}


	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Positron Port Module Image Model";


	private HorizontalTritonPortModuleImageModel()
	{
		logger.debug(
				"created HorizontalTritonPortModuleImageModel " + id,
				new Object[] { });
	}

	/**
	 * A thread's first call builds a model whose images stay unloaded until loadImages is called
	 * on it.
	 */
	public synchronized static PortSFPImageModel getInstance()
	{
		Integer key = new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(key))
		{
			return (HorizontalTritonPortModuleImageModel) instances.get(key);
		}

		HorizontalTritonPortModuleImageModel instance = new HorizontalTritonPortModuleImageModel();
		instances.put(key, instance);
		return instance;
	}

	public synchronized static void cleanUp()
	{
		Integer key = new Integer(Thread.currentThread().hashCode());
		PortSFPImageModel image = getInstance();
		// The entry is removed before purging, so a later getInstance on this thread builds a
		// fresh, unloaded model.
		instances.remove(key);
		if (image != null)
		{
			image.purgeImage();
		}
	}

	/**
	 * Positions must match the constants. For example, index 4 (G_PORT) holds the F/E image and
	 * index 8 (SFP_G_PORT) the SFP U-port image.
	 */
	private static final String[] moduleImageNames =
	{
		"blank_h_15.gif",
		"f_port_h_15.gif",
		"e_port_h_15.gif",
		"u_port_h_15.gif",
		"f_port_e_port_h_15.gif",
		"sfp_blank_h_15.gif",
		"sfp_f_port_h_15.gif",
		"sfp_e_port_h_15.gif",
		"sfp_u_port_h_15.gif",
		"sfp_LB_port_h_15.gif",
		"D_port_W_15x11.gif",
		"D_port_15x11.gif",
		"FL_port_15x11.gif",
		"FL_port_W_15x11.gif",
		"ex_port__h_15.gif",
		"sfp_ex_port_h_11.gif"
	};

    /**
     * Returns the port image for the given description and mode
     * @param description 
     * @param mode 
     * @return the image for the port
     */
	public Image getPortImage(String description, String mode)
	{
		// determine image from the description
		// default to the U-Port image
	    m_image = m_imageNames != null ? loadSingleImage(m_imageNames[U_PORT]) : null;

		if (m_loaded)
		{
			// For example, mode "--" with "E-Port 2" gives index 2, and any other mode gives index
			// 7.
			if (mode.equals("--"))
			{
				// this is for an ordinary (non-SFP) port

				if (description.startsWith("Unknown"))
				{
					m_image = loadSingleImage(m_imageNames[NO_PORT]);
				}
				else if (description.startsWith("G-Port")||description.startsWith("F-Port/E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[G_PORT]);
				}
				else if (description.startsWith("F-Port/L-Port"))
				{	
					// This test must stay before plain "F-Port", which would also match.
					// "F-Port/L-Port 3" then picks index 12, not index 1.
					m_image = loadSingleImage(m_imageNames[FL_PORT]);
				}
				else if (description.startsWith("F-Port"))
				{	
					m_image = loadSingleImage(m_imageNames[F_PORT]);
				}
				else if (description.startsWith("E-Port"))
				{
					// Any description starting with "E-Port", including "E-Port/L-Port", takes
					// index 2. "EX-Port" does not match here.
					m_image = loadSingleImage(m_imageNames[E_PORT]);
				}
				else if (description.startsWith("U-Port"))
				{
					m_image = loadSingleImage(m_imageNames[U_PORT]);
				}
				else if (description.startsWith("D-Port"))
				{
					m_image = loadSingleImage(m_imageNames[D_PORT]);
				}
				else if (description.startsWith("EX-Port"))
				{
					// A description matching no prefix, such as "N-Port", keeps the U-Port
					// default.
					m_image = loadSingleImage(m_imageNames[EX_PORT]);
				}


			}
			else
			{
				// this is for an SFP port

				if (description.startsWith("Unknown"))
				{
					// The SFP branch has no "U-Port" test, so an SFP U-Port keeps the plain U-Port
					// default set at the top.
					m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
				}
				else if (description.startsWith("G-Port")||description.startsWith("F-Port/E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_G_PORT]);
				}
				else if (description.startsWith("F-Port/L-Port"))
				{	
					m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);
				}
				else if (description.startsWith("F-Port"))
				{	
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
				}
				else if (description.startsWith("E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
				}
				else if (description.startsWith("LB-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_LOOPBACK_PORT]);
				}
				else if (description.startsWith("D-Port"))
				{	
					m_image = loadSingleImage(m_imageNames[SFP_D_PORT]);
				}
				else if (description.startsWith("EX-Port"))
				{	
					m_image = loadSingleImage(m_imageNames[SFP_EX_PORT]);
				}

			}
		}
		
		return m_image;
	}

	private static final Rectangle[] moduleMaskBounds =
	{
	    new Rectangle(1, 1, 13, 1),
	    new Rectangle(1, 2, 1, 9),
	    new Rectangle(1, 9, 13, 1),
	    new Rectangle(13, 2, 1, 9)
	};


	/**
	 * The static array itself is returned, so a caller that writes to it changes the names for
	 * every instance.
	 */
	public String[] getSFPImageNames()
	{
		return moduleImageNames;
	}

	public Rectangle[] getSFPMaskBounds()
	{
		return moduleMaskBounds;
	}

	protected String getName()
	{
		return MODELNAME;
	}
	
	
	protected synchronized Image loadSingleImage(String name)
	{
		
		// Returns null when loadImages has not stored a URL or the index gave a null name.
		if (m_imageUrl != null && name != null){
			return ImageDownLoader.getSingleImage(m_imageUrl, name);
		}
		return null;
	}
	
	/**
	 * This is a one-time load like the Quattro model. Without exactly 16 names, m_loaded stays
	 * false.
	 */
	public synchronized void loadImages(URL imageUrl){
		if (m_loaded) {
			return;
		}
		else
		{
			// The URL is stored before the length check, so it stays set even when loading is
			// refused.
			this.m_imageUrl = imageUrl;
			m_imageNames = getSFPImageNames();
			if (m_imageNames == null || m_imageNames.length != SFP_ELEMENT_COUNT)
			{
				return;
			}
			
			m_loaded = true;
		}	
	}
}
