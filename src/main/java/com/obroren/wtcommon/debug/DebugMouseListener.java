package com.obroren.wtcommon.debug;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;

/**
 * This class is a mouse listener that listens for a CTRL+ALT double click
 * with the left button, and pops up DebugDialog when it is found.
 *
 */

public class DebugMouseListener extends MouseAdapter {
    private Frame frame;
    private Collection modules;
    /**
     * getModifiers must equal this mask exactly. If any other modifier is also held, such as Shift
     * or another button, the dialog does not open.
     */
    private static final int DEBUG_KEY = MouseEvent.CTRL_MASK |
        MouseEvent.ALT_MASK | MouseEvent.BUTTON1_MASK;
    
    /**
     * Construct a DebugMouseListener() which listens to a <code>frame</code>
     * for a CTRL+ALT double click, and pass a list of debug
     * modules to the DebugDialog.
     *
     * @param frame a <code>Frame</code> that this listener listens to.
     * @param modules an array of <code>String</code> as a list of debug modules
     */
    public DebugMouseListener(Frame frame, String[] modules) {
        // Arrays.asList wraps the array, so the dialog sees the same elements the caller passed.
        this(frame, Arrays.asList(modules));
    }

    /**
     * Constructs a DebugMouseListener() which listens to a <code>frame</code>
     * for a CTRL+ALT double click, and pass a list of debug
     * modules to the DebugDialog.
     *
     * @param frame a <code>Frame</code> that this listener listens to.
     * @param modules a <code>Collection</code> as a list of debug modules
     */
    public DebugMouseListener(Frame frame, Collection modules) {
        this.frame = frame;
        this.modules = modules;
    }

    /** Pops up the DebugDialog when the mouse is released after a
     *  CTRL+ALT double click.
     */
    public void mouseReleased(MouseEvent e) {
        // A click count above 1 means a double click or more. A fresh dialog is created on every
        // match, so repeated triggers can stack several dialogs.
        if ((e.getClickCount() > 1) &&
            (DEBUG_KEY == e.getModifiers())) {
            DebugDialog dialog = new DebugDialog(frame, "Debug Modules",
                                                 modules);
            dialog.setSize(300,300);
            dialog.setVisible(true);
        }
    }
}
