package com.obroren.web.haadmin;

import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Base class for the HA tabs; HaDocPanel calls updatePanel on each tab after every doc read.
 */
public class HaPanel extends JPanel {

	private HaDoc doc = null;

	public HaPanel() {
	}

	public HaPanel(HaDoc doc) {
		this.doc = doc;
	}

	protected final EmptyBorder getTabPanelBorder() {
		return new EmptyBorder(new Insets(8,8,8,8));
	}

	/**
	update the panel after the doc readed from switch
	*/
	protected void updatePanel(HaDoc ha) {
	}
}
