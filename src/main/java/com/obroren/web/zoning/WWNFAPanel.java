/*
 * Fabric-assist panel for WWN-level zoning. It installs an add-other button in the common button
 * row. On refresh it binds the panel to the document's WWN zone member tree and FA combo box
 * models, with the tree root hidden.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class WWNFAPanel extends FAPanel
{
  public WWNFAPanel(String infoMessage)
  {
    super(infoMessage);

    commonButtons[ADD_OTHER] = new AddOther();
    addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);

  }

  public void refresh() {
    fabric = ZoneAdministration.getInstance().getDocument();
    leftTreeModel = fabric.getWWNZoneMemberModel();
    nameBoxModel = fabric.getFAComboBoxModel();

    // Hides the root before the parent refresh so the rebuilt tree shows only its children.
    leftView.setRootVisible(false);

    super.refresh();
  }


  class AddOther extends ActionButton
  {
    public AddOther() {
      super("WWN_ADD_OTHER", null, "WWN_ADD_OTHER_TOOLTIP", 'o');
    }

    public void actionPerformed(ActionEvent e) {
      // Delegates to the inherited addOther; unlike the alias panel, this button does not update a
      // label afterwards.
      WWNFAPanel.this.addOther();
    }
  }
}
