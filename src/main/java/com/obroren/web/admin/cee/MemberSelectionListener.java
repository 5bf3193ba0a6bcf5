/*
 * Enables the given button while the given list has at least one selected index and disables it
 * otherwise, rechecking on every selection change event.
 */
package com.obroren.web.admin.cee;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* Enables the button only while the list has a selection */

class MemberSelectionListener implements ListSelectionListener {
    private JList list;
    private JButton button;

    MemberSelectionListener(JList list, JButton button) {
        this.list = list;
        this.button = button;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (list.getSelectedIndices().length > 0) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }

}
