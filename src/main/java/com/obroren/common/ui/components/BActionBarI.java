package com.obroren.common.ui.components;

import java.util.List;

import javax.swing.JPopupMenu;

/**
 * An action bar as its controllers see it: buttons found by their text, and the popup menu that
 * offers the same actions.
 */
public interface BActionBarI {

    /**
     * key is the text of the button.
     */
    void setButtonEnabled(String key, boolean flag);

    /**
     * keyList holds button texts, each set as with the single key.
     */
    void setButtonEnabled(List keyList, boolean flag);

    void setButtonVisible(String key, boolean flag);

    void setButtonVisible(List keyList, boolean flag);

    JPopupMenu getPopup();

    void setVisible(boolean flag);
}
