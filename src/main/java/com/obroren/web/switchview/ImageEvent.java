package com.obroren.web.switchview;

import java.awt.Image;
import java.util.EventObject;

/**
 * Event whose source is the ImageDownLoader; it carries the images loaded, in the order their
 * names were added.
 */
public class ImageEvent extends EventObject
{
    /**
     * Null until setImages is called. The array is returned as stored, not copied.
     */
    private Image[] images;

    public ImageEvent(Object source)
    {
        super(source);
    }

    public void setImages(Image[] images)
    {
        this.images = images;
    }

    public Image[] getImages()
    {
        return images;
    }
}
