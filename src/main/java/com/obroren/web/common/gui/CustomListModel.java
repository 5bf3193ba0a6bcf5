package com.obroren.web.common.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * A list model that adds, lists and sorts all its elements at once.
 */
public class CustomListModel extends DefaultListModel {

    public void addAll(Collection elements) {
        for (Iterator it = elements.iterator(); it.hasNext();) {
            // Each addElement fires its own interval-added event.
            addElement(it.next());
        }
    }

    public List getAllElements() {
        // A copy: changing it does not change the model.
        return new ArrayList(Collections.list(elements()));
    }

    /**
     * Sorts the elements by the text they are shown with.
     */
    public void sortElements() {
        List all = getAllElements();
        Collections.sort(all, new Comparator() {
            public int compare(Object o1, Object o2) {
                // String.valueOf sorts a null element as "null"; the order is case-sensitive, with
                // uppercase before lowercase.
                return String.valueOf(o1).compareTo(String.valueOf(o2));
            }
        });
        clear();
        addAll(all);
    }
}
