/*
 * Provides a JLabel subclass with no added behavior; each of its six constructors forwards text,
 * icon and horizontal alignment unchanged to the matching JLabel constructor, which interprets the
 * alignment constant.
 */
package com.obroren.gui.common;

import javax.swing.Icon;
import javax.swing.JLabel;

public class BrcdJLabel extends JLabel
{

    public BrcdJLabel()
    {
        super();
    }

    public BrcdJLabel(String text)
    {
        super(text);
    }

    public BrcdJLabel(String text, int horizontalAlignment)
    {
        super(text, horizontalAlignment);
    }

    public BrcdJLabel(Icon image)
    {
        super(image);
    }

    public BrcdJLabel(Icon image, int horizontalAlignment)
    {
        super(image, horizontalAlignment);
    }

    public BrcdJLabel(String text, Icon icon, int horizontalAlignment)
    {
        super(text, icon, horizontalAlignment);
    }

}
