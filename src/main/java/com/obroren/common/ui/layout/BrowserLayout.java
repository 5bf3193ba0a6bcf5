package com.obroren.common.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays its components out like the icons of a file browser: equal cells, row by row, with as
 * many columns as the width holds. Before the container has a width, the grid is about square.
 */
public class BrowserLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            Dimension cell = cellSize(parent);
            int count = parent.getComponentCount();
            int cols = columns(parent, cell);
            // Rounds up: 7 components in 3 columns take 3 rows.
            int rows = cols == 0 ? 0 : (count + cols - 1) / cols;
            return new Dimension(cols * cell.width + insets.left + insets.right,
                    rows * cell.height + insets.top + insets.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            Dimension cell = cellSize(parent);
            return new Dimension(cell.width + insets.left + insets.right,
                    cell.height + insets.top + insets.bottom);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            Dimension cell = cellSize(parent);
            int cols = columns(parent, cell);
            for (int i = 0; i < parent.getComponentCount(); i++) {
                // Hidden components take a cell too. cols is 0 only with no components, when the
                // loop does not run.
                parent.getComponent(i).setBounds(insets.left + (i % cols) * cell.width,
                        insets.top + (i / cols) * cell.height, cell.width, cell.height);
            }
        }
    }

    private static Dimension cellSize(Container parent) {
        // Starting at 1 by 1 keeps width / cell.width from dividing by zero when every preferred
        // size is 0.
        Dimension cell = new Dimension(1, 1);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            cell.width = Math.max(cell.width, d.width);
            cell.height = Math.max(cell.height, d.height);
        }
        return cell;
    }

    private static int columns(Container parent, Dimension cell) {
        int count = parent.getComponentCount();
        if (count == 0) {
            return 0;
        }
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        if (width <= 0) {
            // With no width yet, ceil(sqrt(count)) columns: 10 components give 4 columns and 3
            // rows.
            return (int) Math.ceil(Math.sqrt(count));
        }
        // At least one column even when narrower than a cell, at most one per component: width 250
        // and cells 60 wide give 4.
        return Math.max(1, Math.min(count, width / cell.width));
    }
}
