/*
 * Builds one composite image in the constructor: the main icon, an optional background colour
 * behind it and an optional unlock icon to its right. Painting then draws that cached image, and
 * the reported width matches it.
 */
package com.obroren.web.switchexplorer.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class TreeNodeIcon extends ImageIcon
{
	private Color color = null;
	private boolean showUnlock = false;
	private int unlockIconWidth = 0;
	private int unlockIconHeight = 0;
	private BufferedImage img;
	private ImageIcon unlockIcon = null;

	private static final int PADDING_FOR_LOCK_ICON = 2;
	private static final int PADDING_FOR_MAIN_ICON_ON_ONE_SIDE = 2;
	private static final int PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES = 4;
	
	public TreeNodeIcon(Image image, ImageIcon unlockIcon, Color color, boolean showUnlock)
	{
		super(image);
		this.unlockIcon = unlockIcon;
		this.color = color;
		this.showUnlock = showUnlock;
		// The unlock icon counts only when it is present and requested; PADDING_FOR_LOCK_ICON is
		// added to its width.
		if (unlockIcon != null && this.showUnlock)
		{
			unlockIconWidth = unlockIcon.getIconWidth() + PADDING_FOR_LOCK_ICON;
			unlockIconHeight = unlockIcon.getIconHeight();
		}
		// Example: a 16x16 main icon with a 10x8 unlock icon gives unlockIconWidth 12 and an image
		// 16+12+4 = 32 wide and 16 high; getIconWidth must return the same sum.
		img = new BufferedImage(super.getIconWidth() + unlockIconWidth + PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES, super
				.getIconHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D graph2D = img.createGraphics();
		if (this.color != null)
		{
			graph2D.setColor(this.color);
			// The colour fills only the main icon and its padding, 20 pixels wide in the example,
			// so the unlock area keeps transparent pixels.
			graph2D.fillRect(0, 0, super.getIconWidth() + PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES, getIconHeight());
		}
		JLabel label = new JLabel();
		super.paintIcon(label, graph2D, PADDING_FOR_MAIN_ICON_ON_ONE_SIDE, 0);
		if (this.showUnlock && unlockIcon != null)
		{
			// In the example this draws at x = 16+4+2 = 22 and y = 8-4 = 4, centring the unlock
			// icon vertically.
			unlockIcon.paintIcon(label, graph2D, super.getIconWidth() + PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES
					+ PADDING_FOR_MAIN_ICON_ON_ONE_SIDE, getIconHeight() / 2 - unlockIconHeight / 2);
		}
	}

	/**
	 * @see javax.swing.ImageIcon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{		
		g.drawImage(img, x, y, null);
	}

	/**
	 * @see javax.swing.ImageIcon#getIconWidth()
	 */
	public int getIconWidth()
	{
		return super.getIconWidth() + unlockIconWidth + PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES;
	}
}
