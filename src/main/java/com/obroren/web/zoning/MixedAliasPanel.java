/*
 * Alias panel whose refresh points the left tree at the fabric document's mixed alias member model
 * and the name box at its alias combo model. It hides the tree root, then runs the base refresh
 * and updates the label. The fields must be set before super.refresh reads them.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class MixedAliasPanel extends AliasPanel
{
	public MixedAliasPanel(String name)
	{
		super(name);
	}

	public void refresh()
	{
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getMixedAliasMemberSelectionModel();
		nameBoxModel = fabric.getAliasComboBoxModel();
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
