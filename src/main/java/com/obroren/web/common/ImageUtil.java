/*
 * Loads images by name from the root of the classpath through the default AWT toolkit. loadImage
 * then blocks on a MediaTracker until loading finishes before wrapping the image in an ImageIcon.
 */
package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImageUtil {
	private static Logger logger = WTLoggerFactory
			.getLogger(ImageUtil.class);

	/**
	 * This private instance exists only so that createImage has a class to call getResource on.
	 */
	private static ImageUtil instance = new ImageUtil();

	private ImageUtil() {
	}

	public static Image createImage(String img) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image image = null;
		try {
			// The leading slash makes the name absolute to the classpath root. A
			// NullPointerException thrown here is logged and rethrown, while other exceptions are
			// logged and leave image null.
			image = toolkit.createImage(instance.getClass().getResource(
					"/" + img));
		} catch (java.lang.NullPointerException ne) {
			logger.error("fails to load image for {0}", ne, new Object[] { img });
			throw ne;
		} catch (Exception e) {
			logger.error("fails to load image for {0}", e,
					new Object[] { img });
		}
		return image;
	}

	public static ImageIcon loadImage(String icon) {
		ImageIcon imageIcon = null;
		Image image = null;

		MediaTracker mediaTracker = new MediaTracker(new JPanel());
		image = ImageUtil.createImage(icon);
		mediaTracker.addImage(image, 0);
		try {
			// Waits on ID 0, under which only this one image is registered. An interruption is
			// logged and the method goes on to build the icon anyway.
			mediaTracker.waitForID(0);
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
		}
		try {
			imageIcon = new ImageIcon(image);
		} catch (Exception e) {
			logger.error("Failed to load image:{0}", e, new Object[] { icon });
			return null;
		}

		return imageIcon;
	}
}
