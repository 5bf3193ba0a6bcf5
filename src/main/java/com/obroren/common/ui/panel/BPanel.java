package com.obroren.common.ui.panel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel laid out with a GridBagLayout unless told otherwise, with shared constraints for form
 * rows: labels and fields keep their width, and a filler closes each row.
 */
public class BPanel extends JPanel {

    /** A label cell at the start of a row. */
    public static final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints();

    /** A field cell; it fills the width of its column. */
    public static final GridBagConstraints TEXT_FILED_CONSTRAINTS = new GridBagConstraints();

    /** Closes the row and takes the spare width. */
    public static final GridBagConstraints H_FILLER_CONSTRAINTS = new GridBagConstraints();

    /** Closes the row and takes the spare width and height. */
    public static final GridBagConstraints FILLER_CONSTRAINTS = new GridBagConstraints();

    static {
        // Label cells keep the default weight of 0 and no fill, so they stay at their preferred
        // width and the field columns take the spare width.
        LABEL_CONSTRAINTS.anchor = GridBagConstraints.WEST;
        // Each cell gets 5 px on the left and right and 3 px above and below, so neighbouring
        // cells are 10 px apart and rows are 6 px apart.
        LABEL_CONSTRAINTS.insets = new Insets(3, 5, 3, 5);

        // GridBagLayout keeps its own copy of the constraints passed to add, so these shared
        // objects can serve any number of components.
        TEXT_FILED_CONSTRAINTS.anchor = GridBagConstraints.WEST;
        TEXT_FILED_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
        TEXT_FILED_CONSTRAINTS.weightx = 1.0;
        TEXT_FILED_CONSTRAINTS.insets = new Insets(3, 5, 3, 5);

        // REMAINDER makes the filler the last cell of its row, so the next component added starts
        // a new row.
        H_FILLER_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
        H_FILLER_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
        // Columns share spare width by weight, so a field and a filler of weight 1.0 in one row
        // each get half of it.
        H_FILLER_CONSTRAINTS.weightx = 1.0;
        H_FILLER_CONSTRAINTS.insets = new Insets(3, 5, 3, 5);

        FILLER_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
        FILLER_CONSTRAINTS.fill = GridBagConstraints.BOTH;
        FILLER_CONSTRAINTS.weightx = 1.0;
        FILLER_CONSTRAINTS.weighty = 1.0;
        FILLER_CONSTRAINTS.insets = new Insets(3, 5, 3, 5);
    }

    public BPanel() {
        super(new GridBagLayout());
    }

    public BPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * @param bordered whether the panel is framed by an etched border
     */
    public BPanel(boolean bordered) {
        this();
        if (bordered) {
            setBorder(BorderFactory.createEtchedBorder());
        }
    }

    /**
     * @param bordered whether the panel is framed by a border carrying the title
     * @param title the border title
     */
    public BPanel(boolean bordered, String title) {
        this();
        if (bordered) {
            setBorderTitle(title);
        }
    }

    /**
     * Frames the panel with a titled border.
     */
    public void setBorderTitle(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * Enables or disables the panel and every component inside it, nested ones included.
     */
    public void enablePanel(boolean enable) {
        setEnabled(this, enable);
    }

    /**
     * Swing does not pass setEnabled on to children, hence the walk down the tree. Enabling sets
     * every component, including ones that were disabled on their own before.
     */
    private static void setEnabled(Component component, boolean enable) {
        component.setEnabled(enable);
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                setEnabled(children[i], enable);
            }
        }
    }
}
