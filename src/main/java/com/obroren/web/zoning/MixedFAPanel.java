/*
 * Fabric-assist panel that adds a mixed "add other" button and, on refresh, points the left tree
 * at the mixed zone member model and the name box at the FA combo model before the base refresh
 * runs.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class MixedFAPanel extends FAPanel
{
	public MixedFAPanel(String name)
	{
		super(name);
		// Puts this variant in the ADD_OTHER slot of commonButtons and lays it out as a wide
		// button at 16, 13.
		commonButtons[ADD_OTHER] = new MixedFAPanel.AddOther();
		addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);
	}

	public void refresh()
	{
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getMixedZoneMemberModel();
		nameBoxModel = fabric.getFAComboBoxModel();
		leftView.setRootVisible(false);
		super.refresh();
	}

	class AddOther extends ActionButton
	{
		public AddOther()
		{
			super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');
		}
		public void actionPerformed(ActionEvent event)
		{
			addOther();
		}
	}
}
