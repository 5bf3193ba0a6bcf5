package com.obroren.wtcommon.gui;

import com.obroren.web.zoning.VerticalLabelUI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Class to help with label creation in the CoolChartTable.
 * This class does the common part of setting the font and foreground,
 * sizing and aligning, and setting the mouse cursor when over the link.
 */
class CoolChartLabel extends JLabel implements MouseListener
{
/**
 * The object associated with this cell.
 */
Object owner = null;

CoolChartTable tableOwner = null;

/**
 * The label is going to display some hint of the obj, but can also be turned
 * into a HyperLink-like element
 */
public CoolChartLabel(Object obj, Font fnt, Color fgColor, boolean underline,
		                             boolean vertical, CoolChartTable table)
{
    // A null labelString makes the main constructor fall back to obj.toString().
    this (obj, null, fnt, fgColor, underline, vertical, table);
}

/**
 * The label is going to display some hint of the obj, but can also be turned
 * into a HyperLink-like element
 */
public CoolChartLabel(Object obj, String labelString, Font fnt, Color fgColor, 
		  boolean underline, boolean vertical, CoolChartTable table)
{
    super();

    owner = obj;
    tableOwner = table;
        
    // Get the label text
    String txt;

    // A null obj always yields an empty label, even when labelString is given; otherwise an
    // explicit labelString takes precedence over obj.toString().
    if (obj == null)
        txt = "";
    else if (labelString != null)
        txt = labelString;
    else
        txt = obj.toString();
        
    if (vertical)
    {
        // Two spaces on each side pad the rotated text away from the cell edges.
        setText("  " + txt + "  ");
        setHorizontalAlignment(SwingConstants.LEFT);
        // The vertical UI takes the underline flag itself, so no LinkLabelUI is installed in this
        // branch.
        setUI(new VerticalLabelUI(false, underline));
    }
    else
    {
        if (underline)
            setUI(new LinkLabelUI());
        setText(txt);
    }
        
    setFont(fnt);
    setForeground(fgColor);
    setBackground(Color.white);
    addMouseListener(this);
}

    public void mouseClicked(MouseEvent e)
    {

    }

    
    public void mousePressed(MouseEvent e)
    {

    }

    
    public void mouseReleased(MouseEvent e)
    {

    }

    
    public void mouseEntered(MouseEvent e)
    {
        // The hand cursor is set on every entry and never reset on exit; it stays set for the
        // label's lifetime.
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    
    public void mouseExited(MouseEvent e)
    {

    }
}
