package com.obroren.common.ui.panel;

import com.obroren.common.ui.border.BTitleBorder;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Shows a component under a gradient title bar.
 */
public class TitledPanel extends BPanel {

    /** The title bar; CollapsiblePanel listens to clicks on it. */
    final GradientPanel titleBar = new GradientPanel(new BorderLayout());

    /**
     * Package access, because CollapsiblePanel changes its icon.
     */
    final JLabel titleLabel = new JLabel();

    /**
     * A title bar alone; the content is added later, to the centre.
     */
    public TitledPanel() {
        // BorderLayout replaces BPanel's GridBagLayout: the title bar goes on top and the content
        // fills the rest. Content added later without constraints also lands in the centre.
        super(new BorderLayout());
        titleLabel.setForeground(UIManager.getColor("textHighlightText"));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        titleBar.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
        add(titleBar, BorderLayout.NORTH);
        setBorder(new BTitleBorder());
    }

    public TitledPanel(Component content, String title) {
        this();
        setTitle(title);
        add(content, BorderLayout.CENTER);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }
}
