/*
 * Alias panel for WWN-level zoning. On each refresh it binds the panel to the current document's
 * WWN alias member tree and alias combo box models, then runs the parent refresh.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class WWNAliasPanel extends AliasPanel
{
  public WWNAliasPanel(String infoMessage)
  {
    super(infoMessage);
  }

  public void refresh() {
    fabric = ZoneAdministration.getInstance().getDocument();
    leftTreeModel = fabric.getWWNAliasMemberSelectionModel();
    nameBoxModel = fabric.getAliasComboBoxModel();

    super.refresh();
    // Runs after the parent refresh so the label reflects the rebuilt views.
    updateLabel();
  }

  /**
   * Button that adds a member through the inherited addOther and then updates the label to reflect
   * the change.
   */
  class AddOther extends ActionButton
  {
    public AddOther() {
      super("WWN_ADD_OTHER", null, "WWN_ADD_OTHER_TOOLTIP", 'o');
    }
    public void actionPerformed(ActionEvent e) {
      WWNAliasPanel.this.addOther();
      WWNAliasPanel.this.updateLabel();
    }
  }
}
