package com.obroren.common.ui.property;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The properties of one category in a BPropertyPanel, under a title bar that collapses and
 * expands them. A blank category has no title bar.
 */
public class BCategoryPanel extends JPanel {

    private String category;
    private JPanel contentPanel = new JPanel(new GridBagLayout());
    private JButton titleButton;

    public BCategoryPanel(String category) {
        super(new BorderLayout());
        this.category = category;
        // A null or whitespace-only category gets no title bar; BPropertyPanel passes the empty
        // category for properties that have none.
        if (category != null && category.trim().length() > 0) {
            titleButton = new JButton();
            titleButton.setHorizontalAlignment(JButton.LEFT);
            titleButton.setFont(titleButton.getFont().deriveFont(Font.BOLD));
            titleButton.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));
            // These settings draw the button as a flat heading with a 1 px light grey line under
            // it.
            titleButton.setContentAreaFilled(false);
            titleButton.setFocusPainted(false);
            titleButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (isCollapsed()) {
                        expand();
                    } else {
                        collapse();
                    }
                }
            });
            add(titleButton, BorderLayout.NORTH);
        }
        add(contentPanel, BorderLayout.CENTER);
        updateTitle();
    }

    public String getCategory() {
        return category;
    }

    public boolean isCollapsed() {
        return !contentPanel.isVisible();
    }

    /**
     * Hides the properties; a panel without a title bar cannot be collapsed.
     */
    public void collapse() {
        // Without a title bar nothing could expand the panel again, so it stays open.
        if (titleButton != null) {
            contentPanel.setVisible(false);
            updateTitle();
            revalidate();
        }
    }

    public void expand() {
        contentPanel.setVisible(true);
        updateTitle();
        revalidate();
    }

    /**
     * Package access, because BPropertyPanel fills it with name and value rows.
     */
    JPanel getContentPanel() {
        return contentPanel;
    }

    private void updateTitle() {
        if (titleButton != null) {
            // "+ " marks a collapsed category and "- " an open one, for example "+ Ports".
            titleButton.setText((isCollapsed() ? "+ " : "- ") + category);
        }
    }
}
