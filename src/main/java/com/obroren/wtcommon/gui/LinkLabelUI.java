package com.obroren.wtcommon.gui;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/*
 * This class defines the link label as a label with a link line underneath it.
 */
class LinkLabelUI extends BasicLabelUI
{
	/**
	 * Paints the text and underlines it, skipping leading blanks.
	 */
	protected void paintEnabledText (JLabel l, Graphics g, String s, 
				int textX, int textY)
	{
		// The default painting draws the text; this adds only the underline.
		super.paintEnabledText (l, g, s, textX, textY);

		FontMetrics fm = g.getFontMetrics();
		int stringWidth = fm.stringWidth(s);
		int trimmedWidth = fm.stringWidth(s.trim());
		// Shifts the underline start past the width of any leading blanks, so they are not
		// underlined.
		textX += stringWidth - trimmedWidth;
		
		g.drawLine (textX, textY + 1, textX + trimmedWidth, textY + 1);
	}
}
