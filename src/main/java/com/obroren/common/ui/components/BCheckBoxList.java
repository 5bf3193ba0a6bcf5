package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * List with a check box on every row. The checks are kept apart from the row selection: a click on
 * a row turns its check on or off, and the CheckBoxIndices methods read and set them. The
 * selection mode applies to the checks too, so a single selection list has at most one check.
 * A renderer set on the list draws the row beside the check box.
 */
public class BCheckBoxList extends JList {

    /**
     * The checks are held by row index, apart from the list's own selection model.
     */
    private ListSelectionModel checks = new DefaultListSelectionModel();

    private JScrollPane scrollPane;

    public BCheckBoxList() {
        super();
        init();
    }

    public BCheckBoxList(Vector listData) {
        super(listData);
        init();
    }

    private void init() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                // locationToIndex gives the nearest row even for a point below the last one, so
                // the cell bounds test keeps such a click from toggling it. A disabled list takes
                // no click.
                if (isEnabled() && index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
                    if (checks.isSelectedIndex(index)) {
                        checks.removeSelectionInterval(index, index);
                    } else {
                        checks.addSelectionInterval(index, index);
                    }
                    // The checks are not part of the list model, so no model event repaints the
                    // rows.
                    repaint();
                }
            }
        });
    }

    /**
     * The list in a scroll pane, which is what goes into a panel.
     */
    public JScrollPane getCheckBoxList() {
        if (scrollPane == null) {
            // Built once, so every call returns the same pane.
            scrollPane = new JScrollPane(this);
        }
        return scrollPane;
    }

    /**
     * The check box drawn on the rows; null before the list has a renderer.
     */
    public JCheckBox getListCheckBox() {
        ListCellRenderer renderer = getCellRenderer();
        return (renderer instanceof CheckBoxRenderer) ? ((CheckBoxRenderer) renderer).checkBox : null;
    }

    public int[] getSelectedCheckBoxIndices() {
        int size = getModel().getSize();
        // Sized for every row, then cut to the count found, e.g. 5 rows with rows 1 and 3 checked
        // give [1, 3].
        int[] found = new int[size];
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (checks.isSelectedIndex(i)) {
                found[count++] = i;
            }
        }
        int[] indices = new int[count];
        System.arraycopy(found, 0, indices, 0, count);
        return indices;
    }

    public void setSelectedCheckBoxIndices(int[] indices) {
        // All earlier checks are dropped. In single selection mode only the last index given stays
        // checked.
        checks.clearSelection();
        for (int i = 0; i < indices.length; i++) {
            checks.addSelectionInterval(indices[i], indices[i]);
        }
        repaint();
    }

    public void selectAllIndices() {
        int size = getModel().getSize();
        // An empty list has no interval to check.
        if (size > 0) {
            checks.setSelectionInterval(0, size - 1);
        }
        repaint();
    }

    public void clearCheckBoxIndices() {
        checks.clearSelection();
        repaint();
    }

    public void setSelectionMode(int selectionMode) {
        super.setSelectionMode(selectionMode);
        // Both models share the mode, so the rule on how many rows are selected holds for the
        // checks too.
        checks.setSelectionMode(selectionMode);
    }

    /**
     * Wraps the renderer given, so the row it draws gets the check box.
     */
    public void setCellRenderer(ListCellRenderer renderer) {
        // Each call builds a new wrapper with its own check box, so one got earlier from
        // getListCheckBox no longer draws the rows.
        super.setCellRenderer(new CheckBoxRenderer(renderer));
    }

    /**
     * One panel draws every row in turn, with the check and background set for that row.
     */
    private class CheckBoxRenderer extends JPanel implements ListCellRenderer {

        private ListCellRenderer renderer;

        private JCheckBox checkBox = new JCheckBox();

        private Component row;

        CheckBoxRenderer(ListCellRenderer renderer) {
            super(new BorderLayout());
            this.renderer = renderer;
            checkBox.setOpaque(false);
            add(checkBox, BorderLayout.WEST);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            Component c = renderer.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
            // The row component is swapped only when the wrapped renderer returns another one, so
            // a renderer that reuses one component is added once.
            if (c != row) {
                if (row != null) {
                    remove(row);
                }
                row = c;
                add(row, BorderLayout.CENTER);
            }
            // The check comes from checks, not from isSelected, which is the row selection.
            checkBox.setSelected(checks.isSelectedIndex(index));
            checkBox.setEnabled(list.isEnabled());
            // The panel takes the row's background so a selected row is marked behind the check
            // box too, which is not opaque.
            setBackground(c.getBackground());
            return this;
        }
    }
}
