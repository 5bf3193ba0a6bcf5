/*
 * Label that paints its own background and centers its text, optionally starting with given text.
 */
package com.obroren.web.zoning;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ZLabel extends JLabel {
	public ZLabel() {
		setOpaque( true);
		setHorizontalAlignment( SwingConstants.CENTER);
	}
	public ZLabel( String s) {
		this();
		setText( s);
	}
}
