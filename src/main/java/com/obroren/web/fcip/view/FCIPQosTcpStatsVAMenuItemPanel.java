/*
 * A menu item panel whose isAllowed permits only the Refresh item when the given collection is
 * empty, and permits every item when the collection has any elements.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

public class FCIPQosTcpStatsVAMenuItemPanel extends MenuItemPanel {

	public FCIPQosTcpStatsVAMenuItemPanel(ArrayList itemList, ActionListener some_listener) {
		super(itemList,some_listener);
		
	}

	@Override
	public boolean isAllowed(String name, Collection c) {
		  boolean allowed = true;
		  if(c.size() <= 0 ){
			   if(!name.equals("Refresh"))
			   allowed = false;
		  }
		 return allowed;
	}

}
