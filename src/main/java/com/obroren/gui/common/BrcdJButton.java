/*
 * Provides a JButton subclass that adds no state or behavior; each of its five constructors passes
 * its arguments unchanged to the matching JButton constructor.
 */
package com.obroren.gui.common;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class BrcdJButton extends JButton
{

    public BrcdJButton()
    {
        super();
    }

    public BrcdJButton(String text)
    {
        super(text);
    }

    public BrcdJButton(Action a)
    {
        super(a);
    }

    public BrcdJButton(Icon icon)
    {
        super(icon);
    }

    public BrcdJButton(String text, Icon icon)
    {
        super(text, icon);
    }

}
