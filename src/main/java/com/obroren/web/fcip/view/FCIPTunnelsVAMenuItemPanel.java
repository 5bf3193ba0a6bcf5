/*
 * Decides which tunnel actions are allowed for the current selection. With no rows selected only
 * New is allowed; Go to FCIP Port and Verify need exactly one row; every other action accepts any
 * non-empty selection. For example, two selected rows allow Delete but not Verify.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

public class FCIPTunnelsVAMenuItemPanel extends MenuItemPanel {

    public FCIPTunnelsVAMenuItemPanel(ArrayList buttonHints, ActionListener actionListener) {
        super(buttonHints, actionListener);
    }

    public boolean isAllowed(String buttonName, Collection selectedRows) {
        boolean isAllowed = true;
        if (selectedRows.size() <= 0 && !buttonName.equals("<html>&nbsp;<u>N</u>ew&nbsp;</html>")) {
            isAllowed = false;
        } else if (buttonName.equals("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>") || buttonName.equals("Verify")) {
            if (selectedRows.size() > 1) {
                isAllowed = false;
            } else {
                isAllowed = true;
            }
        }
        return isAllowed;
    }

}
