package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Button with an arrow beside it that opens a popup menu. Built on an action, the button runs the
 * action and the arrow opens the menu; built on a label alone, both open the menu. The button and
 * the arrow sit together in one component, which is what goes into a tool bar or panel.
 */
public class BDropDownButton extends JButton {

    private JPopupMenu popup;

    private JButton arrowButton;

    private JPanel component;

    public BDropDownButton(Action action, JPopupMenu popup) {
        super(action);
        init(popup);
    }

    public BDropDownButton(String text, JPopupMenu popup) {
        super(text);
        init(popup);
        // Built on a label alone, a click on the button opens the menu as well.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPopup();
            }
        });
    }

    private void init(JPopupMenu popup) {
        this.popup = popup;
        arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
        // The arrow starts in the button's state, which an action may already have set.
        arrowButton.setEnabled(isEnabled());
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPopup();
            }
        });
        component = new JPanel(new BorderLayout());
        component.setOpaque(false);
        // The panel holds the button itself, so adding the button to another container would take
        // it out of the panel; add getComponent instead.
        component.add(this, BorderLayout.CENTER);
        component.add(arrowButton, BorderLayout.EAST);
    }

    private void showPopup() {
        // The menu opens under the whole component, level with its left edge.
        popup.show(component, 0, component.getHeight());
    }

    /**
     * The button and its arrow in one component.
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * The same component as getComponent.
     */
    public JComponent getDropDownButton() {
        return component;
    }

    public void addToToolBar(JToolBar toolBar) {
        toolBar.add(component);
    }

    /**
     * The arrow is enabled with the button. An action given to the constructor sets the button
     * before the arrow exists.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (arrowButton != null) {
            arrowButton.setEnabled(enabled);
        }
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Hiding the button hides the panel too, so the arrow goes with it.
        if (component != null) {
            component.setVisible(visible);
        }
    }
}
