package com.obroren.common.ui.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus traversal in layout order that starts at the given component, so it holds the focus
 * when the window opens.
 */
public class TraversalPolicy extends LayoutFocusTraversalPolicy {
    private Component firstComponent;

    public TraversalPolicy(Component firstComponent) {
        this.firstComponent = firstComponent;
    }

    public Component getDefaultComponent(Container focusCycleRoot) {
        // Returns the same component for every focus cycle root.
        return firstComponent;
    }
}
