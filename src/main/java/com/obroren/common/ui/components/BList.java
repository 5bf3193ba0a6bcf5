package com.obroren.common.ui.components;

import javax.swing.JList;

/**
 * List of the screens: a plain JList.
 */
public class BList extends JList {

    public BList() {
        super();
    }
}
