package com.obroren.pm.framework;

import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * LayoutUtils is a package of static functions that make the layout of GUI components more concise.
 * 
 */
public class LayoutUtils {

    /**
     * addComp adds the given component to the given container, using the specified
     * GridBagConstraints.
     */
    public static void addComp(final Container container, final Component comp,
                               final GridBagConstraints bc, final int gridx, final int gridy,
                               final int gridwidth, final int gridheight) {

        addComp(container, comp, bc, gridx, gridy, gridwidth, gridheight,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, 0.0, 0.0);
    }

    /**
     * addComp adds the given component to the given container, initializing some additional fields
     * in the GridBagConstraints, then adds the component.
     */
    public static void addComp(final Container container, final Component comp,
                               final GridBagConstraints bc, final int gridx, final int gridy,
                               final int gridwidth, final int gridheight, final int anchor,
                               final int fill, final double weightx, final double weighty) {
        bc.gridx = gridx;
        bc.gridy = gridy;
        bc.gridwidth = gridwidth;
        bc.gridheight = gridheight;
        bc.anchor = anchor;
        bc.fill = fill;
        bc.weightx = weightx;
        bc.weighty = weighty;
        container.add(comp, bc);
    }

    /**
     * Creates a JPanel containing the FlexTextLabels in cells.
     * 
     * @param cells -
     *            a rectangular 2-D array
     * @return JPanel - the grid containing the FlexTextLabels
     */
    public static JPanel makeGrid(Object[][] cells) {
        JPanel result = new JPanel();
        int nrows = cells.length;
        int ncols = cells[0].length;
        result.setLayout(new GridLayout(nrows, ncols));
        for (int i = 0; i < nrows; i++) {
            for (int j = 0; j < ncols; j++) {
                result.add(new FlexTextLabel(cells[i][j].toString()));
            }
        }
        return result;
    }

    /**
     * Creates a JPanel containing a grid of FlexTextLabels.
     * 
     * @param cells -
     *            a rectangular 2-D array
     * @return JPanel - the grid containing the FlexTextLabels
     */
    public static JPanel makeGrid2(Object[][] cells) {
        JPanel result = new JPanel();
        int nrows = cells.length;
        int ncols = cells[0].length;
        result.setLayout(new GridLayout(nrows, ncols));
        for (int i = 0; i < nrows; i++) {
            for (int j = 0; j < ncols; j++) {
                result.add(new FlexTextLabel(cells[i][j].toString()));
            }
        }
        return result;
    }

    /** Create a row of components. */
    public static JPanel makeRow(Object[] components, int gap) {
        JPanel makerow = new JPanel();
        makerow.setLayout(new BoxLayout(makerow, BoxLayout.X_AXIS));
        for (int i = 0; i < components.length; i++) {
            makerow.add((Component) components[i]);
            makerow.add(Box.createHorizontalStrut(gap));
        }
        return makerow;
    }

    /** Create a column of components. */
    public static JPanel makeColumn(Object[] components, int gap) {
        JPanel makeCol = new JPanel();
        makeCol.setLayout(new BoxLayout(makeCol, BoxLayout.Y_AXIS));
        makeCol.add(Box.createVerticalStrut(gap));
        for (int i = 0; i < components.length; i++) {
            makeCol.add((Component) components[i]);
            makeCol.add(Box.createVerticalStrut(gap));
        }
        return makeCol;
    }

    /**
     * Returns a new object on each call, with NORTHWEST anchor, HORIZONTAL fill and 5-pixel insets
     * on every side.
     */
    public static GridBagConstraints getCustomizeConstraints() {
        GridBagConstraints bc = new GridBagConstraints();
        bc.anchor = GridBagConstraints.NORTHWEST;
        bc.fill = GridBagConstraints.HORIZONTAL;
        bc.insets.top = 5;
        bc.insets.bottom = 5;
        bc.insets.left = 5;
        bc.insets.right = 5;
        return bc;
    }
}
