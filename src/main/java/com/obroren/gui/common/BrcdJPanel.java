/*
 * Subclasses JPanel with no added behavior; its four constructors forward the optional layout
 * manager and double-buffering flag unchanged to JPanel.
 */
package com.obroren.gui.common;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class BrcdJPanel extends JPanel
{

    public BrcdJPanel()
    {
        super();
    }

    public BrcdJPanel(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
    }

    public BrcdJPanel(LayoutManager layout)
    {
        super(layout);
    }

    public BrcdJPanel(LayoutManager layout, boolean isDoubleBuffered)
    {
        super(layout, isDoubleBuffered);
    }

}
