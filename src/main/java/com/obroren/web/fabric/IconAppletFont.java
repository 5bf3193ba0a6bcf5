package com.obroren.web.fabric;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * The IconAppletFont class is a label that contains the default
 * font settings for all the labels in the applet.
 */
public class IconAppletFont extends JLabel {

    /**
     * Both constructors apply the same 9 point font, left alignment and 70 by 10 size.
     */
    public IconAppletFont() {
	super();
	constructor();
    }

    public IconAppletFont(String text) {
	super(text);
	constructor();
    }

    private void constructor() {
	// set the font
	setFont(new Font(getFont().getFontName(), getFont().getStyle(), 9));

	// set the alignment
	setAlignmentX(JLabel.LEFT_ALIGNMENT);
	setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

	// set the size of the Label
	Dimension labelsize = new Dimension(70, 10);
	setMinimumSize(labelsize);
	setPreferredSize(labelsize);
    }
}
