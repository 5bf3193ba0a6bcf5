package com.obroren.common.ui.actions;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Search action of a combo box: selects the next item whose text contains the search text.
 */
public class ComboSearchAction extends SearchAction {

    protected boolean search(JComponent cmp, String regex) {
        JComboBox combo = (JComboBox) cmp;
        int count = combo.getItemCount();
        // Starts after the selection and ends on it, so the selected item is checked last. With no
        // selection (-1) it starts at item 0, and an empty combo returns false.
        for (int i = 1; i <= count; i++) {
            int index = (combo.getSelectedIndex() + i) % count;
            if (matches(regex, String.valueOf(combo.getItemAt(index)))) {
                combo.setSelectedIndex(index);
                return true;
            }
        }
        return false;
    }
}
