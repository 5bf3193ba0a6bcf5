/*
 * Check box that stands for one switch port and holds a type code, STORAGE or HBA. setType keeps
 * that code tied to the box's selected state, so the selected icon shows storage and the plain
 * icon shows HBA. Icons are loaded from class-path resources next to this class and kept in a
 * per-instance table. The fixed preferred and minimum sizes give every port cell the same
 * footprint in a grid.
 */
package com.obroren.pm.ezsetup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

/**
 * Check box that shows a port as either a storage port (selected) or an
 * HBA port (not selected).
 */
public class PortToggleComponent extends JCheckBox
{
	/**
	 * Two distinct type codes; the constructor throws IllegalArgumentException for any other
	 * value.
	 */
	public static final int STORAGE = 11;
	public static final int HBA = 22;

	private static final Color STORAGE_COLOR = Color.green.darker();
	private static final Color HBA_COLOR = Color.blue;
    /**
     * Per-instance image cache keyed by file name, filled by getImage.
     */
    private Hashtable hash = new Hashtable();
	private static final Color COLOR1 = new Color(99, 99, 99);
	private static final Color COLOR2 = new Color(255, 255, 255);
	private static final Color COLOR3 = new Color(206, 206, 206);
	private static final Color COLOR4 = new Color(156, 156, 156);
	private static final Color COLOR5 = new Color(49, 49, 49);

	private ImageIcon STORAGE_IMAGE = null;
	private ImageIcon HBA_IMAGE = null;

	private int type;

	public PortToggleComponent(java.lang.String text, int type)
	{
        this(text, type, NORTH);
	}

	public PortToggleComponent(java.lang.String text, int type, int vertTextPosition)
	{
		super(text);

		if (type == STORAGE || type == HBA)
		{
			this.type = type;
			// The images must be loaded before initialize, which installs them as the plain and
			// selected icons.
			STORAGE_IMAGE = getImage("storage.gif");
			HBA_IMAGE = getImage("hba.gif");
			initialize();
			setHorizontalTextPosition(CENTER);
            setVerticalTextPosition(vertTextPosition);
		}
		else
		{
			throw new IllegalArgumentException();
		}
	}

	private void initialize()
	{
		setType(type);
		setBorder(null);
		setOpaque(false);

		setFocusPainted(false);
		setFocusable(false);
		setIcon(HBA_IMAGE);
		setSelectedIcon(STORAGE_IMAGE);
	}

	public void setType(int type)
	{
		this.type = type;
		// Selection decides which icon shows, so setting the type also switches the picture; any
		// code other than STORAGE leaves the box unchecked.
		setSelected(type == STORAGE);
	}

	public int getType()
	{
		return type;
	}

	public Dimension getPreferredSize()
	{
		// A fixed 60 by 45 size gives every port cell in a grid the same size.
		return new Dimension(60, 45);
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(60, 45);
	}

	/**
	 * Paints the check box, then draws a two-pixel frame: dark gray outer top and left edges,
	 * white inner top and left, light gray corners, mid gray inner bottom and right, darkest outer
	 * bottom and right; afterwards it restores the color it found.
	 */
	public void dont_paint(Graphics g)
	{
		Color prevColor;

		// if a storage port, make color green
        g.setColor( (isSelected() ? STORAGE_COLOR : HBA_COLOR));

		super.paint(g);
		
		int w = getWidth();
		int h = getHeight();
		int s = 2;

		// remember current painting color, restored below
		prevColor = g.getColor();

		g.setColor(COLOR1);
		g.fillRect(0, 0, w, s);
		g.fillRect(0, 0, s, h - s);

		g.setColor(COLOR2);
		g.fillRect(s, s, w - s * 3, s);
		g.fillRect(s, s, s, h - s * 3);

		g.setColor(COLOR3);
		g.fillRect(w - s * 2, s, s, s);
		g.fillRect(s, h - s * 2, s, s);

		g.setColor(COLOR4);
		g.fillRect(s * 2, h - s * 2, w - s * 2, s);
		g.fillRect(w - s * 2, s * 2, w - s * 2, s);

		g.setColor(COLOR5);
		g.fillRect(0, h - s, w - s, s);
		g.fillRect(w - s, s, s, h - s);

		// set color to previous (back)
		g.setColor(prevColor);
	}

	private ImageIcon getImage(String path)
	{
        // A missing resource is never cached, so each later call repeats the lookup and returns
        // null while the file stays absent.
        if(hash.get(path)==null){
	    ImageIcon img = null;
            Object obj = null;
            String fullPath = null;
            URL imageUrl=null;
            try
            {
                fullPath = "/com/obroren/pm/ezsetup/" + path;
		        imageUrl = getClass().getResource(fullPath);
            } catch(Exception e){
	        System.out.println("Failed to open "+ fullPath);
            }

            if (imageUrl != null)
            {
                img = new ImageIcon(imageUrl);
                hash.put(path, img);
                return img;
            }
        }else{
            return(ImageIcon)hash.get(path);
        }
        return null;
	}
}
