/*
 * Picks the port image for horizontal 10G modules from a six-entry name table, using the module
 * type prefix and whether the LED state is "--". Models are kept one per thread, keyed by the
 * thread's hash code. loadImages must run first: it records the image URL and name table, and it
 * sets m_loaded only when the table has exactly SFP_ELEMENT_COUNT entries. getPortImage then
 * fetches each chosen image one at a time through ImageDownLoader.getSingleImage.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

public class HorizontalXenonPortModuleImageModel extends PortSFPImageModel {
	/**
	 * These constants index moduleImageNames: 0 to 2 are modules without an SFP and 3 to 5 are the
	 * SFP variants, which makes SFP_ELEMENT_COUNT equal 6.
	 */
	public static final int NO_PORT = 0;
	public static final int U_PORT = NO_PORT + 1;
	public static final int E_PORT = U_PORT + 1;
	public static final int SFP_NO_PORT = E_PORT + 1;
	public static final int SFP_E_PORT = SFP_NO_PORT + 1;
	public static final int SFP_U_PORT = SFP_E_PORT +1;
	public static final int SFP_ELEMENT_COUNT = SFP_U_PORT + 1;

	private static final String MODELNAME = "Xenon Port Module Image Model";
	
	private URL m_imageUrl;	
	
	private static transient Hashtable instances = new Hashtable();

	public static synchronized PortSFPImageModel getInstance() {
		Integer ct =  new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(ct)) {
			return (HorizontalXenonPortModuleImageModel)instances.get(ct);
		}
		else {
			HorizontalXenonPortModuleImageModel instance = new HorizontalXenonPortModuleImageModel();
			instances.put(ct, instance);
			return instance;
		}
	}
	//removes the current thread's instance and purges its image.
	public static synchronized void cleanUp() {
		Integer ct =  new Integer(Thread.currentThread().hashCode());		
		PortSFPImageModel instance = getInstance();
		instances.remove(ct);
		if (instance !=  null)
			instance.purgeImage();
			
	}
	
	/**
	 * Starts from the U-Port image so a module type matching none of the prefixes still gets a
	 * picture; if loadImages has not run, no image is set.
	 */
	public Image getPortImage(String moduleType, String ledState) {
		m_image = m_imageNames != null ? loadSingleImage(m_imageNames[U_PORT]) : null;
		
		if (m_loaded) {
			// A state of exactly "--" picks the plain images and any other state string picks the
			// SFP images; for example, type "E-Port 10G" with state "--" uses index 2, and with
			// any other state it uses index 4.
			if (ledState.equals("--")) {
				if (moduleType.startsWith("Unknown")) {
					m_image = loadSingleImage(m_imageNames[NO_PORT]);
				} else if (moduleType.startsWith("U-Port")) {
					m_image = loadSingleImage(m_imageNames[U_PORT]);
				} else if (moduleType.startsWith("E-Port")) {
					m_image = loadSingleImage(m_imageNames[E_PORT]);
				}
			} else {
				if (moduleType.startsWith("Unknown")) {
					m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
				} else if (moduleType.startsWith("U-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
				} else if (moduleType.startsWith("E-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
				}
			}
		}

		return m_image;
	}

	/**
	 * Entries must stay in the index order above; indices 3 to 5 repeat the same three files in
	 * blank, e, u order so that they match SFP_E_PORT = 4 and SFP_U_PORT = 5.
	 */
	private static final String[] moduleImageNames = {
		"sfp_blank_h_10G.gif",		
		"sfp_u_port_h_10G.gif",
		"sfp_e_port_h_10G.gif",		
		"sfp_blank_h_10G.gif",
		"sfp_e_port_h_10G.gif",
		"sfp_u_port_h_10G.gif",
	};

	private static final Rectangle[] moduleMaskBounds = {
		new Rectangle(1,  1, 23, 1), /*top*/
		new Rectangle(1,  2,  1, 23), /* left*/
		new Rectangle(1, 14, 24, 1), /*bottom*/
		new Rectangle(23, 12,  1, 13) /*right*/
	};

	public String[] getSFPImageNames() { return moduleImageNames; }

	public Rectangle[] getSFPMaskBounds() { return moduleMaskBounds; }

	protected String getName() { return MODELNAME; }

	
	/**
	 * Returns null when loadImages has not supplied a URL or when the name is null; otherwise it
	 * blocks until the image is tracked to completion, sharing a class-wide lock with every other
	 * getSingleImage call.
	 */
	protected synchronized Image loadSingleImage(String imageName) {
		Image img = null;
		
		if ((m_imageUrl != null) && (imageName != null)) {
			 img = ImageDownLoader.getSingleImage(m_imageUrl, imageName);
		}
		
		return img;
	}

	/**
	 * The body runs only until a load succeeds. While m_loaded is false, each call overwrites the
	 * stored URL and names. A table whose length is not 6 leaves m_loaded false, so getPortImage
	 * keeps the U-Port default.
	 */
	public synchronized void loadImages(URL imageUrl) {
		if (!m_loaded) {
			m_imageUrl = imageUrl;
			m_imageNames = getSFPImageNames();

			if ((m_imageNames != null) && (m_imageNames.length == SFP_ELEMENT_COUNT)) {
				m_loaded = true;
			}
		}
	}
}
