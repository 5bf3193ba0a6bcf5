package com.obroren.web.ad.view;

import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * ADListCellRenderer is the renderer for the lists in the
 * ADBasicView views that display the ADs and ADAliases.
 * Display in it for an AD is AdName and Id Or AdName and Auto(for an AD
 * whose ADId is to be auto assigned.
 * 
 */
public class ADListCellRenderer extends DefaultListCellRenderer {
	
	/**
	 * Provides the rendering of the ADs/ADAliases in the lists.
	 * If it is an AD AdName and its id must be shown with id shown as Auto
	 * for the AD whose id is to be automatically assigned upon activation and
	 * if it is an ADAlias then only display it and if anything else then
	 * display using the default renderer.
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// The default renderer supplies selection colours and focus border; only the text is
		// replaced below.
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, 
				index, isSelected, cellHasFocus);
		if (value instanceof AD) {
			AD adObject = (AD) value;
			String text = adObject.getName() + "(";
			// An id of -1 marks an AD whose id is assigned on activation, so it shows as
			// "Name(Auto)"; otherwise e.g. "Name(5)".
			if (adObject.getId() == -1)
				label.setText(text + "Auto)");
			else
				label.setText(text + adObject.getId() + ")");
                        
		} else if (value instanceof ADAlias) {
			// Any other value keeps the default renderer's text.
			label
					.setText(((ADAlias) value).getName());
		}
		
		
		
		return label;
	}

}
