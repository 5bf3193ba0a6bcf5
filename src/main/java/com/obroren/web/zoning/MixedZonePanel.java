/*
 * Zone panel whose refresh points the left tree at the mixed zone member model and the name box at
 * the zone combo model, hides the tree root, then runs the base refresh and updates the label.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class MixedZonePanel extends ZonePanel
{
	public MixedZonePanel(String name)
	{
		super(name);
	}

	public void refresh()
	{
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getMixedZoneMemberModel();
		nameBoxModel = fabric.getZoneComboBoxModel();
		leftView.setRootVisible(false);
		super.refresh();
		updateLabel();
	}

	/**
	 * Button that adds an entered member through addOther, then updates the label.
	 */
	class AddOther extends ActionButton
	{
		public AddOther()
		{
			super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');
		}

		public void actionPerformed(ActionEvent event)
		{
			addOther();
			updateLabel();
		}
	}
}
