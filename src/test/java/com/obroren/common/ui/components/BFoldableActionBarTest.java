package com.obroren.common.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * The action bar as the screens use it: buttons keyed by text, their popup twins, and folding.
 */
public class BFoldableActionBarTest {

    private final List<String> commands = new ArrayList<String>();

    private final ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            commands.add(e.getActionCommand());
        }
    };

    private JMenuItem item(BFoldableActionBar bar, int index) {
        // Popup items mirror the bar in order, separators included, so after a separator the next
        // button is at index 2.
        return (JMenuItem) bar.getPopup().getComponent(index);
    }

    @Test
    public void popupItemsRunTheirButtonsCommands() {
        BFoldableActionBar bar = new BFoldableActionBar();
        bar.addActionButton("New", "New AD", listener);
        bar.addSeparator();
        // The mnemonic char 'E' becomes KeyEvent.VK_E.
        JButton edit = bar.addActionButton("Edit...", "Edit key pair", "Edit", 'E', listener);
        assertEquals(KeyEvent.VK_E, edit.getMnemonic());

        item(bar, 0).doClick();
        item(bar, 2).doClick();
        edit.doClick();
        // The popup item sends its button's command "Edit", not the text "Edit...".
        assertEquals(Arrays.asList("New", "Edit", "Edit"), commands);
    }

    @Test
    public void enabledAndVisibleStatesReachThePopupItems() {
        BFoldableActionBar bar = new BFoldableActionBar();
        bar.addActionButton("Add", "Add", listener);
        bar.addActionButton("Delete", "Delete", listener);

        bar.setButtonEnabled("Add", false);
        assertFalse(bar.getButton("Add").isEnabled());
        assertFalse(item(bar, 0).isEnabled());
        // Disabling the buttons directly, not through setButtonEnabled, must still reach the popup
        // items.
        for (AbstractButton button : bar.getButtons()) {
            button.setEnabled(false);
        }
        assertFalse(item(bar, 1).isEnabled());
        bar.setButtonEnabled(Arrays.asList("Add", "Delete"), true);
        assertTrue(item(bar, 1).isEnabled());

        // A name that is not on the bar is skipped without error.
        bar.setButtonVisible(Arrays.asList("Delete", "Not On This Bar"), false);
        assertFalse(bar.getButton("Delete").isVisible());
        assertFalse(item(bar, 1).isVisible());
        assertTrue(item(bar, 0).isVisible());
    }

    @Test
    public void hiddenBarOffersNoPopup() {
        BFoldableActionBar bar = new BFoldableActionBar();
        bar.addActionButton("New", "New", listener);
        bar.setVisible(false);
        // A hidden bar offers no popup at all, not an empty one.
        assertNull(bar.getPopup());
    }

    @Test
    public void narrowBarFoldsItsButtonsOntoMoreRows() {
        BFoldableActionBar bar = new BFoldableActionBar();
        for (int i = 0; i < 6; i++) {
            bar.addActionButton("Button " + i, "", listener);
        }
        int oneRow = bar.getPreferredSize().height;
        // Wide enough for all six buttons, the bar keeps one row.
        bar.setSize(bar.getPreferredSize().width + 10, oneRow);
        assertEquals(oneRow, bar.getPreferredSize().height);
        // Narrow enough for one button per row, six rows make the height exceed five rows.
        bar.setSize(bar.getComponent(0).getPreferredSize().width + 20, oneRow);
        assertTrue(bar.getPreferredSize().height > 5 * oneRow);
    }

    @Test
    public void barLaidOutAsARowOfBoxesKeepsOneRow() {
        // as Zone Administration's pages lay out their bar
        BFoldableActionBar bar = new BFoldableActionBar();
        // With a layout set by the caller the bar does not fold, however narrow it is.
        bar.setLayout(new BoxLayout(bar, BoxLayout.LINE_AXIS));
        for (int i = 0; i < 6; i++) {
            bar.addActionButton("Button " + i, "", listener);
        }
        int oneRow = bar.getPreferredSize().height;
        bar.setSize(bar.getComponent(0).getPreferredSize().width + 20, oneRow);
        assertEquals(oneRow, bar.getPreferredSize().height);
    }
}
