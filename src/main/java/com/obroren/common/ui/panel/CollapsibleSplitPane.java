package com.obroren.common.ui.panel;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Split pane with a titled component above and another below; the divider can collapse either.
 */
public class CollapsibleSplitPane extends JSplitPane {

    /**
     * @param oneTouchExpandable whether the divider shows the arrows that collapse one side
     */
    public CollapsibleSplitPane(Component top, String topTitle, Component bottom,
            String bottomTitle, boolean oneTouchExpandable) {
        // Each side is wrapped in its own TitledPanel, so getTopComponent and getBottomComponent
        // return the wrappers, not the given components.
        super(VERTICAL_SPLIT, new TitledPanel(top, topTitle), new TitledPanel(bottom, bottomTitle));
        setOneTouchExpandable(oneTouchExpandable);
    }

    /**
     * Releases both sides when the owner is destroyed.
     */
    public void destory() {
        // Removing the wrappers also detaches the given components from this pane.
        setTopComponent(null);
        setBottomComponent(null);
    }
}
