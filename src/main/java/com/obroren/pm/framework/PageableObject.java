/*
 * Abstract base for navigable objects: subclasses supply a Page, a dialog, an icon and a
 * navigation bar label, while the base only stores an optional parent, which stays null until
 * setParent is called.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.HyperlinkObject;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public abstract class PageableObject implements HyperlinkObject
{
    private PageableObject m_parent = null;

    public void setParent(PageableObject parent)
    {
        m_parent = parent;
    }

    public PageableObject getParent()
    {
        return m_parent;
    }

    public abstract Page makePage();

    /**
     * Allows this object to pop up a dialog
     */
    public abstract JDialog makeDialog();

    public abstract ImageIcon getIcon();

    public abstract String getNavBarString();
}
