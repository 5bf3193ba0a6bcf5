package com.obroren.common.ui.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.ListSelectionModel;

import org.junit.Test;

/**
 * The checks of a check box list, which the dialogs read instead of the row selection.
 */
public class BCheckBoxListTest {

    @Test
    public void checksAreKeptApartFromTheRowSelection() {
        BCheckBoxList list = new BCheckBoxList(new Vector<String>(Arrays.asList("a", "b", "c")));
        list.setSelectedIndex(1);
        // Selecting row 1 checks nothing, because checks and row selection are kept apart.
        assertArrayEquals(new int[0], list.getSelectedCheckBoxIndices());
        list.setSelectedCheckBoxIndices(new int[] {2, 0});
        // Indices come back in ascending order, whatever order they were set in.
        assertArrayEquals(new int[] {0, 2}, list.getSelectedCheckBoxIndices());
        list.selectAllIndices();
        assertArrayEquals(new int[] {0, 1, 2}, list.getSelectedCheckBoxIndices());
        list.clearCheckBoxIndices();
        assertArrayEquals(new int[0], list.getSelectedCheckBoxIndices());

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedCheckBoxIndices(new int[] {0, 2});
        // In single selection mode only the last of the given indices stays checked.
        assertArrayEquals(new int[] {2}, list.getSelectedCheckBoxIndices());
    }

    @Test
    public void rendererSetByTheCallerKeepsTheCheckBox() {
        BCheckBoxList list = new BCheckBoxList(new Vector<String>(Arrays.asList("a", "b")));
        // A renderer set by the caller is wrapped, so the row is still a container whose first
        // child is the check box.
        list.setCellRenderer(new DefaultListCellRenderer());
        list.setSelectedCheckBoxIndices(new int[] {1});
        Container row = (Container) list.getCellRenderer()
                .getListCellRendererComponent(list, "b", 1, false, false);
        assertTrue(((JCheckBox) row.getComponent(0)).isSelected());
    }
}
