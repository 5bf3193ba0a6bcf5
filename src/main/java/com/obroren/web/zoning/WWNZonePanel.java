/*
 * Zone editing panel for WWN members: refresh fetches the current document and puts its WWN member
 * tree and zone name models into the inherited fields before the inherited refresh runs, then
 * updates the label.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class WWNZonePanel extends ZonePanel {

	public WWNZonePanel( String name) {
		super( name);
	}

	public void refresh() {
		fabric = ZoneAdministration.getInstance().getDocument();

		leftTreeModel = fabric.getWWNZoneMemberModel();
		nameBoxModel = fabric.getZoneComboBoxModel();

		leftView.setRootVisible( false);
		super.refresh();
		updateLabel();
	}

	class AddOther extends ActionButton {
		public AddOther() {
			super("WWN_ADD_OTHER",null,"WWN_ADD_OTHER_TOOLTIP", 'o');
		}
		/**
		 * Updates the label after adding, as refresh does.
		 */
		public void actionPerformed( ActionEvent e) {
			addOther();
			updateLabel();
		}
	}

}
