package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

/**
 * Manager to fetch the port Image which is appropriate for the represented
 * type.
 *
 */
public abstract class PortSFPImageModel {

	private static Logger logger = WTLoggerFactory.getLogger(PortSFPImageModel.class);

	/**
	 * The constants below are indexes into m_imageNames, so a subclass's getSFPImageNames must
	 * list its names in exactly this order.
	 */
	public static final int NO_PORT = 0;
	public static final int F_PORT = 1;
	public static final int E_PORT = 2;
	public static final int L_PORT = 3;
	public static final int U_PORT = 4;
	public static final int G_PORT = 5;
	public static final int EX_PORT = 6;
	public static final int E_PORT_L_PORT = 7;
	public static final int FL_PORT = 8;
	public static final int F_PORT_L_PORT = 9;
	public static final int GIGE_PORT = 10;
	public static final int SFP_NO_PORT = 11;
	public static final int SFP_F_PORT = 12;
	public static final int SFP_E_PORT = 13;
	public static final int SFP_L_PORT = 14;
	public static final int SFP_U_PORT = 15;
	public static final int SFP_G_PORT = 16;
	public static final int SFP_EX_PORT = 17;
	public static final int SFP_E_PORT_L_PORT = 18;
	public static final int SFP_FL_PORT = 19;
	public static final int SFP_F_PORT_L_PORT = 20;
	public static final int SFP_GIGE_PORT = 21;
	public static final int N_PORT = 22;
	public static final int SFP_N_PORT = 23;
	public static final int SFP_LOOPBACK_PORT = 24;
	public static final int ICL_CONNECTOR_PORT = 25;
	public static final int USB_PORT = 26;
	/**
	 * SFP_ELEMENT_COUNT is the array length, not an index; loadImages only marks the model loaded
	 * when the subclass returns exactly this many names.
	 */
	public static final int SFP_ELEMENT_COUNT = 34;
	public static final int ICL_CONNECTOR_PORT_H = 28;
	public static final int USB_PIZZABOX_PORT = 27;
	public static final int TE_PORT = 29;
	public static final int TE_NO_SFP_PORT = 30;
	public static final int GIGE_PORT_CP = 31;
	public static final int D_PORT = 32;
	public static final int SFP_D_PORT = 33;

	private URL m_imageUrl;

	/**
	 * Names of image to be downloaded
	 */
	protected String[] m_imageNames;

	/**
	 * Whether all images have been loaded
	 */
	protected boolean m_loaded = false;

	/**
	 * The image
	 */
	protected Image m_image = null;

	boolean isChassisBased;

	boolean copperPort = false;

	/** Create the PortSFPImageModel
	 *
	 *
	 */
	protected PortSFPImageModel() {
		Debug.setDebug(false);
		try {
			 // If the hardware query throws, isChassisBased stays false and construction still
			 // succeeds.
			 isChassisBased = SwitchHAMonitor.getHardwareCapWrapper().isChassisBased();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

	/**
	 * Purge loaded image and set m_loaded to false.
	 */
	public void purgeImage() {
		Debug.log.println("purgeImage");
		m_loaded = false;
		m_image = null;
	}

	/**
	 * Resolved once per instance at construction, so the switch-type checks below all use this one
	 * switch.
	 */
	Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

	/**
	 * Picks the port image for the given port type, depending on whether an
	 * SFP is present.
	 *
	 * @param portName The Port type name of which the port Image is associated
	 *
	 * @param sfpType The SFP type, "--" when no SFP is present.
	 * @return The PortImage for that type
	 */
	public Image getPortImage(String portName, String sfpType) {
		// Set the default
		m_image = m_imageNames != null ? loadSingleImage(m_imageNames[U_PORT]) : null;

		// If it's not loaded keep the default, otherwise parse the port
		// type string and pick the matching image.
		if (m_loaded) {
			// Throws NullPointerException on a null sfpType; "--" is the only value that selects
			// the no-SFP images.
			if (sfpType.equals("--")) {
				// No SFP
				if (portName.startsWith("Unknown")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[NO_PORT]);
				} else if (portName.startsWith("E-Port/L-Port")) { //$NON-NLS-1$
					// Order matters: startsWith("E-Port") would also match "E-Port/L-Port", so the
					// combined type must be tested first.
					m_image = loadSingleImage(m_imageNames[E_PORT_L_PORT]);
				} else if (portName.startsWith("G-Port") || portName.startsWith("F-Port/E-Port")) { //$NON-NLS-1$ //$NON-NLS-2$
					// "F-Port/E-Port" uses the G-Port image and must come before the plain
					// "F-Port" test, which would otherwise claim it.
					m_image = loadSingleImage(m_imageNames[G_PORT]);
				} else if (portName.startsWith("F-Port/L-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[F_PORT_L_PORT]);
				} else if (portName.startsWith("F-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[F_PORT]);
				} else if (portName.startsWith("E-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[E_PORT]);
				} else if (portName.startsWith("L-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[L_PORT]);
				} else if (portName.startsWith("U-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[U_PORT]);
				} else if (portName.startsWith("EX-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[EX_PORT]);
				} else if (portName.startsWith("FL-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[FL_PORT]);
				}
				else if (portName.startsWith("GigE-Port") && copperPort) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[GIGE_PORT_CP]);
				}
				else if (portName.startsWith("GigE-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[GIGE_PORT]);
				} else if (portName.startsWith("N-Port")) {
					m_image = loadSingleImage(m_imageNames[N_PORT]);
				} else if (portName.startsWith("ICL-Port") && sw.getSwitchType() == 77) {
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT_H]);
				} else if (portName.startsWith("ICL-Port")) {
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT]);
				} else if (portName.startsWith("USB-Port")) {
					// A port name that matches no branch keeps the U_PORT default set above.
					loadUSBImage();
				} else if (portName.startsWith("TE-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[TE_NO_SFP_PORT]);
				} else if (portName.startsWith("D-Port")) {
					m_image = loadSingleImage(m_imageNames[D_PORT]);
				}
			} else {
				// There is an SFP
				if (portName.startsWith("Unknown")) {
					m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
				} else if (portName.startsWith("E-Port/L-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT_L_PORT]);
				} else if (portName.startsWith("G-Port") || portName.startsWith("F-Port/E-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_G_PORT]);
				} else if (portName.startsWith("F-Port/L-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT_L_PORT]);
				} else if (portName.startsWith("F-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
				} else if (portName.startsWith("E-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
				} else if (portName.startsWith("L-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_L_PORT]);
				} else if (portName.startsWith("U-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
				} else if (portName.startsWith("EX-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_EX_PORT]);
				} else if (portName.startsWith("FL-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);
				}
				else if (portName.startsWith("GigE-Port") && copperPort) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[GIGE_PORT_CP]);
				}
				else if (portName.startsWith("GigE-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[SFP_GIGE_PORT]);
				} else if (portName.startsWith("N-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_N_PORT]);
				} else if (portName.startsWith("LB-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_LOOPBACK_PORT]);
				} else if (portName.startsWith("ICL-Port") && sw.getSwitchType() == 77) {
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT_H]);
				} else if (portName.startsWith("ICL-Port")) {
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT]);
				} else if (portName.startsWith("USB-Port")) {
					loadUSBImage();
				} else if (portName.startsWith("TE-Port")) { //$NON-NLS-1$
					m_image = loadSingleImage(m_imageNames[TE_PORT]);
				} else if (portName.startsWith("D-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_D_PORT]);
				}
			}
		}

		return m_image;

	}

	/**
	 * Picks the USB port image for the current switch type.
	 */
	private void loadUSBImage() {
		int switchType = sw.getSwitchType();
		// Only switch types 62, 109, 118 and 133 use the USB_PORT image; every other type uses
		// USB_PIZZABOX_PORT.
		if (switchType != 62 && switchType != 109 && switchType != 118
				&& switchType != 133) {
			m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
		} else {
			m_image = loadSingleImage(m_imageNames[USB_PORT]);
		}
	}

	/**
	 * Load a single image
	 *
	 * @param imageName the image name to be loaded
	 *
	 * @return Image the image
	 */
	protected synchronized Image loadSingleImage(String imageName) {
		Image ret = null;

		// Returns null until loadImages has supplied a URL, or for a null name; callers may
		// receive a null image.
		if (m_imageUrl != null && imageName != null) {
			ret = ImageDownLoader.getSingleImage(m_imageUrl, imageName);
		}

		return ret;
	}

	/**
	 * Gets the names of the SFP related port images
	 *
	 * @return the image names
	 */
	public abstract String[] getSFPImageNames();

	/**
	 * Gets the bounds of the mask
	 *
	 * @return the rectangle bounds representing the mask
	 */
	public abstract Rectangle[] getSFPMaskBounds();

	/**
	 * Called to download the images
	 *
	 * @param imageUrl
	 *            the base url for the images
	 */
	public synchronized void loadImages(URL imageUrl) {
		// A second call is ignored once loading succeeded; after a failed length check the URL and
		// names are taken again on the next call.
		if (!m_loaded) {
			m_imageUrl = imageUrl;
			m_imageNames = getSFPImageNames();

			if (m_imageNames != null && m_imageNames.length == SFP_ELEMENT_COUNT) {
				m_loaded = true;
			}
		}
	}

	// Defining static coordinates for vdx ICL port graphic.
	private static final Rectangle[] iclModuleMaskBounds = {
			new Rectangle(1, 1, 17, 2),
			new Rectangle(1, 1, 2, 50),
			new Rectangle(1, 50, 17, 2),
			new Rectangle(17, 1, 2, 50)
		};

	// Horizontal ICL image layout
	private static final Rectangle[] iclModuleMaskBoundsHorizontal = {
			new Rectangle(0, 0, 49, 2),
			new Rectangle(0, 1, 2, 18),
			new Rectangle(1, 17, 49, 2),
			new Rectangle(49, 0, 2, 18)
		};


	public Rectangle[] getICLMaskBounds() {
			// Keep this switch-type test in step with the ICL image choice in getPortImage so
			// image and mask agree.
			return sw.getSwitchType() == 77 ? iclModuleMaskBoundsHorizontal
				: iclModuleMaskBounds;
	}

	/**
	 * @param copperPort the copperPort to set
	 */
	public void setCopperPotrs(boolean copperPort) {
		// The flag is read at selection time, so it must be set before getPortImage to affect GigE
		// ports.
		this.copperPort = copperPort;
	}
}
