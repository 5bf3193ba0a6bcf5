/*
 * Glass pane that paints a translucent wash of the look-and-feel panel color over the whole root
 * pane. Its mouse and key handlers are empty. Registering them with addListeners makes the pane
 * the target of those events, so they stop reaching the components below; removeListeners undoes
 * this. setVisible also records in isParentGlassPaneShowing whether pane 1 was passed.
 */
package com.obroren.web.common;

import com.obroren.wtcommon.gui.GlassPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JRootPane;
import javax.swing.UIManager;

public class BlurGlassPane extends GlassPane implements MouseListener, KeyListener
{

    public boolean isParentGlassPaneShowing;

    public BlurGlassPane(JRootPane rootPane)
    {
        super(rootPane);
        setOpaque(false);
    }

    public void addListeners()
    {
        addMouseListener(this);
        addKeyListener(this);
    }

    public void removeListeners()
    {
        removeMouseListener(this);
        removeKeyListener(this);
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void keyPressed(KeyEvent keyevent)
    {
    }

    public void keyReleased(KeyEvent keyevent)
    {
    }

    public void keyTyped(KeyEvent keyevent)
    {
    }

    public void setVisible(int pane, boolean b)
    {
        super.setVisible(pane, b);
        if (pane == 1)
        {
            isParentGlassPaneShowing = true;
        }
        else
        {
            isParentGlassPaneShowing = false;
        }
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color c = UIManager.getColor("Panel.background");
        if (c == null)
        {
            c = Color.GRAY;
        }
        // An alpha of 150 out of 255 leaves the content underneath partly visible; when the look
        // and feel has no "Panel.background" entry, the wash falls back to gray.
        g2.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 150));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
