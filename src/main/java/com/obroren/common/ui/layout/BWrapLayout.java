package com.obroren.common.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A left-aligned FlowLayout whose preferred size counts the rows it wraps into, so a tool bar
 * narrower than its buttons grows in height instead of hiding them.
 */
public class BWrapLayout extends FlowLayout {

    public BWrapLayout() {
        super(FlowLayout.LEFT);
    }

    public Dimension preferredLayoutSize(Container target) {
        return wrappedSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return wrappedSize(target, false);
    }

    /**
     * Breaks the rows where layoutContainer breaks them. Before the target has a width, the
     * nearest ancestor that has one is used; with none, all components stay in one row.
     */
    private Dimension wrappedSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Container sized = target;
            // A target not laid out yet has width 0; the nearest ancestor with a width bounds how
            // wide it can become.
            while (sized.getWidth() == 0 && sized.getParent() != null) {
                sized = sized.getParent();
            }
            Insets insets = target.getInsets();
            int hgap = getHgap();
            int vgap = getVgap();
            // No width anywhere: MAX_VALUE keeps every component in one row.
            int maxWidth = sized.getWidth() == 0 ? Integer.MAX_VALUE
                    : sized.getWidth() - insets.left - insets.right - 2 * hgap;
            int width = 0;
            int height = 0;
            int rowWidth = 0;
            int rowHeight = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                // A component wider than maxWidth still starts a row of its own, since no row
                // breaks before its first component.
                if (rowWidth > 0 && rowWidth + d.width > maxWidth) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight + vgap;
                    rowWidth = 0;
                    rowHeight = 0;
                }
                rowWidth += (rowWidth > 0 ? hgap : 0) + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            width = Math.max(width, rowWidth);
            height += rowHeight;
            // Adds back the insets and the outer gaps taken off maxWidth.
            return new Dimension(width + insets.left + insets.right + 2 * hgap,
                    height + insets.top + insets.bottom + 2 * vgap);
        }
    }
}
