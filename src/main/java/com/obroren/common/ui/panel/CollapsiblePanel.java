package com.obroren.common.ui.panel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

/**
 * A titled panel whose content is hidden and shown again by clicking its title bar.
 */
public class CollapsiblePanel extends TitledPanel {

    /**
     * The collapsed state is this component's visibility, so hiding or showing it elsewhere also
     * collapses or expands the panel.
     */
    private final Component content;

    public CollapsiblePanel(Component content, String title) {
        this(content, title, true);
    }

    /**
     * @param expanded whether the content shows at first
     */
    public CollapsiblePanel(Component content, String title, boolean expanded) {
        this(content, title, expanded, true);
    }

    /**
     * @param expanded whether the content shows at first
     * @param collapsible whether a click on the title bar collapses and expands the panel
     */
    public CollapsiblePanel(Component content, String title, boolean expanded, boolean collapsible) {
        super(content, title);
        this.content = content;
        // UIManager returns null when the look and feel has no such icon; the title then shows
        // without one.
        titleLabel.setIcon(UIManager.getIcon("Tree.expandedIcon"));
        if (collapsible) {
            titleBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            titleBar.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    setCollapsed(!isCollapsed());
                }
            });
        }
        // Runs even when the panel is not collapsible, so such a panel can start collapsed and
        // stay that way.
        if (!expanded) {
            collapse();
        }
    }

    /**
     * Hides the content; only the title bar stays.
     */
    public void collapse() {
        setCollapsed(true);
    }

    public boolean isCollapsed() {
        return !content.isVisible();
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    private void setCollapsed(boolean collapsed) {
        content.setVisible(!collapsed);
        titleLabel.setIcon(UIManager.getIcon(collapsed ? "Tree.collapsedIcon" : "Tree.expandedIcon"));
        // Without revalidate the parent keeps the hidden content's space.
        revalidate();
        repaint();
    }
}
