/*
 * Supplies port images for a horizontal module, with one model per calling thread. getInstance
 * keys instances by the current thread's hash code, and cleanUp removes that thread's entry and
 * purges its image. loadImages must succeed before getPortImage can choose by description: it
 * stores the image URL and the 22-name table once. getPortImage then maps a port description and
 * mode to an index into that table, using the SFP block for any mode other than "--", and
 * downloads the named image from the stored URL.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

public class HorizontalQuattroPortModuleImageModel extends PortSFPImageModel
{
	// Diagnostics
	private static Logger logger = WTLoggerFactory.getLogger(HorizontalQuattroPortModuleImageModel.class);
	

	// De-facto Standards:
	public static final int NO_PORT = 0;
	public static final int F_PORT = 1;
	public static final int E_PORT = 2;
	public static final int U_PORT = 3;
	public static final int EL_PORT = 4;
	public static final int FL_PORT = 5;
	public static final int L_PORT = 6;
	public static final int N_PORT = 7;
	public static final int X_PORT = 8;
	public static final int F_PORT_E_PORT = 9;
	// SFP offsets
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
	 * The D-Port pair comes after both blocks and does not follow the ten-step offset: 20 is the
	 * plain image and 21 is its SFP form.
	 */
	public static final int D_Port = 20;
	public static final int SFP_D_PORT = 21;
	
	/**
	 * loadImages accepts the name table only when its length equals this count, which matches the
	 * 22 entries of moduleImageNames.
	 */
	public static final int SFP_ELEMENT_COUNT = 22;

	private URL m_imageUrl;
	/**
	 * Shared counter. getID is synchronized, so each instance takes a distinct id, and that id
	 * appears only in the creation log message.
	 */
	private static int gid = 0;
	private int id = getID();

	private synchronized static int getID()
	{
		return gid++;
	}


	/**
	 * Maps a thread hash code to that thread's model, so each calling thread reuses its own
	 * instance across calls.
	 */
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Quattro Port Module Image Model";


	private HorizontalQuattroPortModuleImageModel()
	{
		logger.debug(
				"created HorizontalQuattroPortModuleImageModel " + id,
				new Object[] { });
	}

	public synchronized static PortSFPImageModel getInstance()
	{
		Integer key = new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(key))
		{
			return (HorizontalQuattroPortModuleImageModel) instances.get(key);
		}

		HorizontalQuattroPortModuleImageModel instance = new HorizontalQuattroPortModuleImageModel();
		instances.put(key, instance);
		return instance;
	}

	public synchronized static void cleanUp()
	{
		Integer key = new Integer(Thread.currentThread().hashCode());
		// getInstance creates a model when this thread has none, so the purge runs on either a
		// fresh or an existing instance after its map entry is removed.
		PortSFPImageModel image = getInstance();
		instances.remove(key);
		if (image != null)
		{
			image.purgeImage();
		}
	}

	private static final String[] moduleImageNames =
	{
		"SFP_12x8_blank.gif",
		"F_port_h_12.gif",
		"E_port_h_12.gif",
		"U_port_h_12.gif",
		"EL_port_h_12.gif",
		"FL_port_h_12.gif",
		"L_port_h_12.gif",
		"N_port_h_12.gif",
		"X_port_h_12.gif",
		"F_port_E_port_h_12.gif",
		"SFP_12x8_blank_W.gif",
		"F_port_h_12_W.gif",
		"E_port_h_12_W.gif",
		"U_port_h_12_W.gif",
		"EL_port_h_12_W.gif",
		"FL_port_h_12_W.gif",
		"L_port_h_12_W.gif",
		"N_port_h_12_W.gif",
		"X_port_h_12_W.gif",
		"F_port_E_port_h_12_W.gif",
		"D_port_12x8.gif",
		"D_port_W_12x8.gif"
		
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

		// Before loadImages succeeds, m_imageNames may still be null; then no default is loaded.
		if (m_loaded)
		{
			// mode must be non-null. The value "--" selects the plain images and any other value
			// selects the SFP block.
			if (mode.equals("--"))
			{
				// this is for an ordinary (non-SFP) port

				if (description.startsWith("Unknown"))
				{
					m_image = loadSingleImage(m_imageNames[NO_PORT]);
				}
				else if (description.startsWith("F-Port") && !description.startsWith("F-Port/L-Port") && !description.startsWith("F-Port/E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[F_PORT]);
				}
				else if (description.startsWith("E-Port") && !description.startsWith("E-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[E_PORT]);
				}
				else if (description.startsWith("U-Port"))
				{
					m_image = loadSingleImage(m_imageNames[U_PORT]);
				}
				else if (description.startsWith("E-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[EL_PORT]);
				}
				else if (description.startsWith("F-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[FL_PORT]);
				}
				else if (description.startsWith("L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[L_PORT]);
				}
				else if (description.startsWith("N-Port"))
				{
					m_image = loadSingleImage(m_imageNames[N_PORT]);
				}
				else if (description.startsWith("EX-Port"))
				{
					m_image = loadSingleImage(m_imageNames[X_PORT]);
				}
				else if (description.startsWith("F-Port/E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[F_PORT_E_PORT]);
				}
				else if (description.startsWith("D-Port"))
				{
					m_image = loadSingleImage(m_imageNames[D_Port]);
				}

			}
			else
			{
				// this is for an SFP port

				if (description.startsWith("Unknown"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
				}
				else if (description.startsWith("F-Port") && !description.startsWith("F-Port/L-Port") && !description.startsWith("F-Port/E-Port"))
				{	
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
				}
				else if (description.startsWith("E-Port") && !description.startsWith("E-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
				}
				else if (description.startsWith("U-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
				}
				else if (description.startsWith("E-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_EL_PORT]);
				}
				else if (description.startsWith("F-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);
				}
				else if (description.startsWith("L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_L_PORT]);
				}
				else if (description.startsWith("N-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_N_PORT]);
				}
				else if (description.startsWith("EX-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_X_PORT]);
				}
				else if (description.startsWith("F-Port/E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT_E_PORT]);
				}
				else if (description.startsWith("D-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_D_PORT]);
				}

			}
	
		}
		
		return m_image;
	}

	/**
	 * Four one-pixel-thick rectangles that trace the top, left, bottom and right edges of a box
	 * spanning x 1 to 13 and y 1 to about 10.
	 */
	private static final Rectangle[] moduleMaskBounds =
	{
	       new Rectangle(1, 1, 13, 1),
	       new Rectangle(1, 2, 1, 9),
	       new Rectangle(1, 9, 13, 1),
	       new Rectangle(13, 2, 1, 9)
	};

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
		
		// Without a URL from loadImages, or without a name, this returns null instead of
		// downloading.
		if (m_imageUrl != null && name != null){
			return ImageDownLoader.getSingleImage(m_imageUrl, name);
		}
		return null;
	}
	
	public synchronized void loadImages(URL imageUrl){
		if (m_loaded) {
			return;
		}
		else
		{
			// The URL is stored before the length check, so a rejected table still leaves it set.
			// A later call can retry, because m_loaded stays false.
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
