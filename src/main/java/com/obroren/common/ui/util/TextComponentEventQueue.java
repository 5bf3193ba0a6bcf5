package com.obroren.common.ui.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Event queue that gives every text component a right-click menu with Cut, Copy, Paste and
 * Select All.
 */
public class TextComponentEventQueue extends EventQueue {

    protected void dispatchEvent(AWTEvent event) {
        // The event is delivered as usual first; the menu only adds to it.
        super.dispatchEvent(event);

        if (!(event instanceof MouseEvent)) {
            return;
        }
        MouseEvent me = (MouseEvent) event;
        if (!me.isPopupTrigger() || me.getComponent() == null) {
            return;
        }
        // Finds the text component under the mouse when the event comes from a container holding
        // it.
        Component c = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());
        if (!(c instanceof JTextComponent)) {
            return;
        }
        final JTextComponent text = (JTextComponent) c;
        // A selection exists only when start and end differ.
        boolean selected = text.getSelectionStart() != text.getSelectionEnd();

        JPopupMenu menu = new JPopupMenu();
        JMenuItem cut = menu.add("Cut");
        // Cut needs an editable component and a selection; Copy needs only a selection.
        cut.setEnabled(text.isEditable() && selected);
        cut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                text.cut();
            }
        });
        JMenuItem copy = menu.add("Copy");
        copy.setEnabled(selected);
        copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                text.copy();
            }
        });
        JMenuItem paste = menu.add("Paste");
        paste.setEnabled(text.isEditable());
        paste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                text.paste();
            }
        });
        menu.addSeparator();
        menu.add("Select All").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                text.selectAll();
            }
        });

        // The point is made relative to the text component, since the menu is shown on it.
        Point p = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), text);
        menu.show(text, p.x, p.y);
    }
}
