/*
 * Adds a device-level "add other" button to the alias tab, and on each refresh binds the panel to
 * the fabric's ALPA selection tree and alias name list.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class DeviceAliasPanel extends AliasPanel {
	
    public DeviceAliasPanel(String title) {
        super(title);
        commonButtons[ADD_OTHER] = new AddOther();
        addWideButtonComponent(
            commonButtons[ADD_OTHER],
            16,
            13);
    }
    
    /**
     * The fabric and both models are read again from ZoneAdministration before super.refresh() is
     * called, and the label is updated only after that call returns.
     */
    public void refresh() {
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getALPASelectionModel(); 
        nameBoxModel = fabric.getAliasComboBoxModel();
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
