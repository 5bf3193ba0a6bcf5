/*
 * Adds a device-level "add other" button to the zone tab, and on each refresh binds the panel to
 * the fabric's ALPA zone-member tree and zone name list.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class DeviceZonePanel extends ZonePanel {

    public DeviceZonePanel(String title) {
        super(title);
        commonButtons[ADD_OTHER] = new AddOther();
        addWideButtonComponent(
            commonButtons[ADD_OTHER],
            16,
            13);
    }
   
    public void refresh() {
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getAlpaZoneMemberModel();
        nameBoxModel = fabric.getZoneComboBoxModel(); 
        // The left tree's root node is hidden before the superclass refresh, so only its children
        // are shown.
        leftView.setRootVisible(false);
        super.refresh();
        updateLabel();
    }
    
    class AddOther extends ActionButton {
        public AddOther() {
            super("DEVICE_ADD_OTHER", 
                  null,
                  "DEVICE_ADD_OTHER_TOOLTIP",
                  'o');
        }
        public void actionPerformed(ActionEvent ae) {
            addOther();
            updateLabel();
        }
    }
        
}
