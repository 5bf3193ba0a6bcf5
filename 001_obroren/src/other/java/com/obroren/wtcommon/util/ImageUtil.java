/*
 * Loads images from the classpath, either as AWT images through createImage or wrapped as Swing
 * icons through loadImage, which delegates to it.
 */
package com.obroren.wtcommon.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class ImageUtil {
    private static Logger logger = WTLoggerFactory.getLogger(ImageUtil.class);
    /**
     * Held only so createImage can reach a Class for the resource lookup.
     */
    private static ImageUtil instance = new ImageUtil();

    private ImageUtil() {
    }

    public static Image createImage(String path) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Image img = null;
        try {
            // The leading "/" resolves the path from the classpath root, so "icons/a.png" becomes
            // "/icons/a.png".
            img = tk.createImage(instance.getClass().getResource("/" + path));
        } catch (NullPointerException e) {
            // Logs the requested path, then rethrows so callers see the failure.
            logger.error("fails to load image for:{0} ", e, new Object[]{path});
            throw e;
        }
        return img;
    }

    public static ImageIcon loadImage(String url) {
        ImageIcon ic = null;

        Image img = createImage(url);
        ic = new ImageIcon(img);
        return ic;
    }
}
