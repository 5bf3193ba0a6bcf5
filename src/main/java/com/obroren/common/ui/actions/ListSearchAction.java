package com.obroren.common.ui.actions;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Search action of a list. Entries are matched on the text their renderer shows.
 */
public class ListSearchAction extends SearchAction {

    protected boolean search(JComponent cmp, String regex) {
        JList list = (JList) cmp;
        ListModel model = list.getModel();
        int size = model.getSize();
        for (int i = 1; i <= size; i++) {
            // Starts after the lead selection and checks it last; with no lead (-1) it starts at
            // 0, and an empty list returns false.
            int index = (list.getLeadSelectionIndex() + i) % size;
            Object value = model.getElementAt(index);
            // Rendered unselected and unfocused, so the text matched does not depend on the
            // entry's state; a renderer that is not a label falls back to the value's string.
            Component renderer = list.getCellRenderer().getListCellRendererComponent(
                    list, value, index, false, false);
            String text = renderer instanceof JLabel
                    ? ((JLabel) renderer).getText() : String.valueOf(value);
            if (matches(regex, text)) {
                list.setSelectedIndex(index);
                list.ensureIndexIsVisible(index);
                return true;
            }
        }
        return false;
    }
}
