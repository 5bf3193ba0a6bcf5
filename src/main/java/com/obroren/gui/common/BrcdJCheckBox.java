/*
 * Provides a JCheckBox subclass with no added state or behavior; its eight constructors each
 * forward their arguments unchanged to the matching JCheckBox constructor, so text, icon, action
 * and initial selection behave exactly as in Swing.
 */
package com.obroren.gui.common;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class BrcdJCheckBox extends JCheckBox
{

    public BrcdJCheckBox()
    {
        super();
    }

    public BrcdJCheckBox(String text)
    {
        super(text);
    }

    public BrcdJCheckBox(String text, boolean selected)
    {
        super(text, selected);
    }

    public BrcdJCheckBox(Action a)
    {
        super(a);
    }

    public BrcdJCheckBox(Icon icon)
    {
        super(icon);
    }

    public BrcdJCheckBox(Icon icon, boolean selected)
    {
        super(icon, selected);
    }

    public BrcdJCheckBox(String text, Icon icon)
    {
        super(text, icon);
    }

    public BrcdJCheckBox(String text, Icon icon, boolean selected)
    {
        super(text, icon, selected);
    }

}
