package com.obroren.common.ui.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;

public class LayoutsTest {

    /**
     * Only the preferred size matters to the layouts below, so a plain panel with a fixed
     * preferred size stands in for any widget.
     */
    private static JPanel box(int width, int height) {
        JPanel box = new JPanel();
        box.setPreferredSize(new Dimension(width, height));
        return box;
    }

    @Test
    public void equalsLayoutGivesVisibleComponentsTheLargestSize() {
        JPanel row = new JPanel(new EqualsLayout(5));
        JPanel ok = box(40, 20);
        JPanel hidden = box(200, 50);
        JPanel cancel = box(60, 25);
        hidden.setVisible(false);
        row.add(ok);
        row.add(hidden);
        row.add(cancel);

        // The hidden 200x50 box is left out. Each of the two visible boxes gets the largest
        // visible size, 60x25, so the row is 60+5+60 = 125 wide and 25 high.
        assertEquals(new Dimension(125, 25), row.getPreferredSize());
        // 300 wide leaves 175 spare to the left of the two 60-wide cells.
        row.setSize(300, 25);
        row.doLayout();
        // Right-aligned by default: the last one ends at the right edge.
        assertEquals(new Rectangle(175, 0, 60, 25), ok.getBounds());
        assertEquals(new Rectangle(240, 0, 60, 25), cancel.getBounds());

        JPanel column = new JPanel(new EqualsLayout(SwingConstants.VERTICAL, SwingConstants.TOP, 4));
        column.add(box(40, 20));
        column.add(box(60, 25));
        // Vertically both cells are the largest size, 60x25, so the height is 25+4+25 = 54.
        assertEquals(new Dimension(60, 54), column.getPreferredSize());
    }

    @Test
    public void verticalGridLayoutFillsColumnByColumn() {
        // Two rows and no fixed column count, so three cells need two columns. In 200x100 each
        // cell is 100x50, and the third cell starts the second column.
        JPanel grid = new JPanel(new VerticalGridLayout(2, 0, 0, 0));
        JPanel[] cells = {box(1, 1), box(1, 1), box(1, 1)};
        for (JPanel cell : cells) {
            grid.add(cell);
        }
        grid.setSize(200, 100);
        grid.doLayout();

        assertEquals(new Rectangle(0, 50, 100, 50), cells[1].getBounds());
        assertEquals(new Rectangle(100, 0, 100, 50), cells[2].getBounds());
    }

    @Test
    public void wrapLayoutGrowsInHeightWhenNarrowerThanOneRow() {
        JPanel bar = new JPanel(new BWrapLayout());
        for (int i = 0; i < 4; i++) {
            bar.add(box(50, 20));
        }
        // FlowLayout gaps are 5: one row of four is 5+50*4+5*3+5 wide and 5+20+5 high.
        assertEquals(new Dimension(225, 30), bar.getPreferredSize());

        // 120 holds two boxes per row (5+50+5+50+5 = 115) but not three. The four boxes take two
        // rows, 5+20+5+20+5 = 55 high.
        bar.setSize(120, 100);
        assertEquals(new Dimension(115, 55), bar.getPreferredSize());
    }

    @Test
    public void browserLayoutPutsAsManyColumnsAsTheWidthHolds() {
        JPanel list = new JPanel(new BrowserLayout());
        JPanel[] items = new JPanel[5];
        for (int i = 0; i < items.length; i++) {
            // Only the first item is 80 wide, yet every cell takes that width.
            items[i] = box(i == 0 ? 80 : 50, 20);
            list.add(items[i]);
        }
        list.setSize(250, 200);
        list.doLayout();

        // Cells are 80 wide, so 3 fit in 250 and the fourth item starts the second row.
        assertEquals(new Rectangle(160, 0, 80, 20), items[2].getBounds());
        assertEquals(new Rectangle(0, 20, 80, 20), items[3].getBounds());
        // The preferred width is the three columns (3*80), not the 250 the panel was given.
        assertEquals(new Dimension(240, 40), list.getPreferredSize());
    }
}
