/*
 * Fabric assist editing page for port-level zoning, with a hand-entry button and the rule that WWN
 * members cannot be added. refresh rebinds the panel to the document's port zone member tree and
 * fabric assist list and hides the tree's root before handing over to the inherited refresh.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

public class PortFAPanel extends FAPanel {

    public PortFAPanel(String title) {
        super(title);
        commonButtons[ADD_OTHER] = new AddOther();
        addWideButtonComponent(commonButtons[ADD_OTHER], 16,
                               13);
    }

    protected boolean isValidAddition(Object member) {
        try {
            // Rejects non-ZoneMember objects through the caught cast failure and WWN members by
            // type; everything else, null included, is allowed.
            ZoneMember zoneMember = (ZoneMember) member;
            if (zoneMember instanceof WWN) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    public void refresh() {
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getPortZoneMemberModel();
        nameBoxModel = fabric.getFAComboBoxModel();
        // Set before the inherited refresh runs, so the tree shows its top-level children without
        // a root node.
        leftView.setRootVisible(false);
        super.refresh();
    }

    class AddOther extends ActionButton {
        public AddOther() {
            super("PORT_ADD_OTHER", null, "PORT_ADD_OTHER_TOOLTIP", 'o');
        }

        public void actionPerformed(ActionEvent e) {
            addOther();
        }
    }
}
