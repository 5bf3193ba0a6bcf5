package com.obroren.common.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays its visible components out in one row or one column, all at the size of the largest,
 * such as the buttons of a dialog.
 */
public class EqualsLayout implements LayoutManager {

    private final int orientation;

    private final int alignment;

    private final int gap;

    /**
     * A row aligned to the right.
     *
     * @param gap the space between two components
     */
    public EqualsLayout(int gap) {
        this(SwingConstants.HORIZONTAL, SwingConstants.RIGHT, gap);
    }

    /**
     * @param orientation SwingConstants.HORIZONTAL or VERTICAL
     * @param alignment where the components sit along the orientation: SwingConstants.LEFT or
     *            TOP at the start, RIGHT or BOTTOM at the end, anything else in the middle
     * @param gap the space between two components
     */
    public EqualsLayout(int orientation, int alignment, int gap) {
        this.orientation = orientation;
        this.alignment = alignment;
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            Dimension cell = cellSize(parent);
            int count = visibleCount(parent);
            // Three components 80 wide with a gap of 5: 3 * 80 + 2 * 5 = 250.
            int length = count == 0 ? 0 : count * along(cell) + (count - 1) * gap;
            if (orientation == SwingConstants.HORIZONTAL) {
                return new Dimension(length + insets.left + insets.right,
                        cell.height + insets.top + insets.bottom);
            }
            return new Dimension(cell.width + insets.left + insets.right,
                    length + insets.top + insets.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        // The same as preferred, so the components are never made smaller than the largest one's
        // preferred size.
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            Dimension cell = cellSize(parent);
            int count = visibleCount(parent);
            int length = count == 0 ? 0 : count * along(cell) + (count - 1) * gap;
            boolean horizontal = orientation == SwingConstants.HORIZONTAL;
            int space = horizontal ? parent.getWidth() - insets.left - insets.right
                    : parent.getHeight() - insets.top - insets.bottom;
            // Centred unless aligned below; with less space than length the offset is negative and
            // the first components start before the inset.
            int offset = (space - length) / 2;
            // These checks ignore the orientation: LEFT also means the start of a column, and
            // BOTTOM also the end of a row.
            if (alignment == SwingConstants.LEFT || alignment == SwingConstants.TOP) {
                offset = 0;
            } else if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.BOTTOM) {
                offset = space - length;
            }
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                if (horizontal) {
                    // Across the row each component gets the cell height from the top inset, not
                    // the parent's height.
                    c.setBounds(insets.left + offset, insets.top, cell.width, cell.height);
                } else {
                    c.setBounds(insets.left, insets.top + offset, cell.width, cell.height);
                }
                offset += along(cell) + gap;
            }
        }
    }

    private int along(Dimension cell) {
        return orientation == SwingConstants.HORIZONTAL ? cell.width : cell.height;
    }

    /**
     * Only visible components count, so a hidden button does not widen the others.
     */
    private static Dimension cellSize(Container parent) {
        Dimension cell = new Dimension();
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                cell.width = Math.max(cell.width, d.width);
                cell.height = Math.max(cell.height, d.height);
            }
        }
        return cell;
    }

    private static int visibleCount(Container parent) {
        int count = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            if (parent.getComponent(i).isVisible()) {
                count++;
            }
        }
        return count;
    }
}
