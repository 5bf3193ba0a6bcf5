package com.obroren.common.ui.resource;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Image manager shared by all screens. Image names are paths relative to this package on the
 * classpath; the toolkit keeps each loaded image, so a repeated request does not load it again.
 */
public class CommonImageManager implements IImageManager {
    private static Logger logger = WTLoggerFactory.getLogger(CommonImageManager.class);

    private static CommonImageManager instance = new CommonImageManager();

    private CommonImageManager() {
    }

    public static CommonImageManager getInstance() {
        return instance;
    }

    public Image getImage(String name) {
        // Class.getResource resolves a name relative to this package unless it starts with "/",
        // which makes it relative to the classpath root.
        URL url = CommonImageManager.class.getResource(name);
        if (url == null) {
            logger.error("fails to load image for {0}", new Object[] { name });
            return null;
        }
        // The toolkit caches images by URL and loads them lazily, so the returned image may still
        // be loading.
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Icon getIcon(String name) {
        Image image = getImage(name);
        if (image == null) {
            return null;
        }
        // ImageIcon waits for the image to finish loading.
        return new ImageIcon(image);
    }
}
