/*
 * Alias editing page for port-level zoning that adds a button for entering members by hand and
 * limits additions to non-WWN zone members. refresh rebinds the panel to the current document's
 * port tree and alias list, runs the inherited refresh, then updates the label.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

public class PortAliasPanel extends AliasPanel {

    public PortAliasPanel(String title) {
        super(title);
        commonButtons[ADD_OTHER] = new AddOther();
        addWideButtonComponent(commonButtons[ADD_OTHER], 16,
                               13);
    }

    public void refresh() {
        // Models are pulled fresh from the current document on every refresh, so a replaced
        // document is picked up.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getPortSelectionModel();
        nameBoxModel = fabric.getAliasComboBoxModel();
        super.refresh();
        updateLabel();
    }

    protected boolean isValidAddition(Object member) {
        try {
            // Anything not a ZoneMember fails the cast and is rejected in the catch; a null passes
            // both the cast and the instanceof test, so it is accepted.
            ZoneMember zoneMember = (ZoneMember) member;
            if (zoneMember instanceof WWN) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    class AddOther extends ActionButton {
        public AddOther() {
            super("PORT_ADD_OTHER", null, "PORT_ADD_OTHER_TOOLTIP", 'o');
        }

        /**
         * Updates the label after adding, as refresh does.
         */
        public void actionPerformed(ActionEvent e) {
            addOther();
            updateLabel();
        }
    }


}
