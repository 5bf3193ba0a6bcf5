package com.obroren.common.ui.resource;

import java.awt.Image;

import javax.swing.Icon;

/**
 * Gives the images and icons the screens name by their path, such as
 * "devices/small/port_3.gif".
 */
public interface IImageManager {

    /**
     * @return the image, or null if it cannot be found
     */
    Image getImage(String name);

    /**
     * @return the image as an icon, or null if it cannot be found
     */
    Icon getIcon(String name);
}
