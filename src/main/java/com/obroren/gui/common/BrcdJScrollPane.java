/*
 * Subclasses JScrollPane without adding behavior; its four constructors pass the optional view
 * component and the vertical and horizontal scroll bar policies straight to JScrollPane.
 */
package com.obroren.gui.common;

import java.awt.Component;

import javax.swing.JScrollPane;

public class BrcdJScrollPane extends JScrollPane
{

    public BrcdJScrollPane()
    {
        super();
    }

    public BrcdJScrollPane(int vsbPolicy, int hsbPolicy)
    {
        super(vsbPolicy, hsbPolicy);
    }

    public BrcdJScrollPane(Component view)
    {
        super(view);
    }

    public BrcdJScrollPane(Component view, int vsbPolicy, int hsbPolicy)
    {
        super(view, vsbPolicy, hsbPolicy);
    }

}
