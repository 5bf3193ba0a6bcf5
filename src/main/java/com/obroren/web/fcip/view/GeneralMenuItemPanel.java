/*
 * Applies the same selection rule, keyed on different labels: with no rows selected only Add is
 * allowed; Edit and Verify need exactly one row; every other button accepts one or more rows. For
 * example, three selected rows allow any button except Edit and Verify.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

public class GeneralMenuItemPanel extends MenuItemPanel {

    public GeneralMenuItemPanel(ArrayList buttonHints, ActionListener actionListener) {
        super(buttonHints, actionListener);
    }

    public boolean isAllowed(String buttonName, Collection selectedRows) {
        if (selectedRows.size() <= 0 && !buttonName.equals("<html>&nbsp;<u>A</u>dd&nbsp;</html>")) {
            return false;
        } else if (buttonName.equals("<html>&nbsp;<u>E</u>dit&nbsp;</html>") || buttonName.equals("Verify")) {
            if (selectedRows.size() > 1) {
                return false;

            } else {
                return true;
            }
        }
        return true;
    }

}
