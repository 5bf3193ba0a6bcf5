package com.obroren.common.ui.table;

import com.obroren.web.common.gui.table.ColumnGroup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that shows a header cell spanning the columns of each ColumnGroup above their own
 * headers. Groups can be nested.
 */
public class GroupableTableHeader extends JTableHeader {

    /**
     * Top-level groups in the order they were added; getColumnGroups tries them in this order.
     */
    private Vector<ColumnGroup> columnGroups = new Vector<ColumnGroup>();

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
    }

    /**
     * Always installs the group-aware UI, also when the look and feel changes, so the group cells
     * keep being painted.
     */
    public void updateUI() {
        setUI(new GroupableTableHeaderUI());
    }

    public void addColumnGroup(ColumnGroup group) {
        columnGroups.addElement(group);
    }

    /**
     * The groups holding the column, outermost first, or null.
     */
    Vector getColumnGroups(TableColumn column) {
        // The first top-level group that holds the column wins, so a column placed in two
        // top-level groups is shown only under the first.
        for (ColumnGroup group : columnGroups) {
            Vector groups = group.getColumnGroups(column, new Vector());
            if (groups != null) {
                return groups;
            }
        }
        return null;
    }

    /**
     * Lays the group cells over the shown columns of each group and paints them above the column
     * headers.
     */
    private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

        public void paint(Graphics g, JComponent c) {
            GroupableTableHeader groupHeader = (GroupableTableHeader) header;
            TableColumnModel columnModel = header.getColumnModel();
            // Group cells are painted first; each column header is then painted below the stack of
            // groups holding it.
            Map<ColumnGroup, Rectangle> groupRects = layoutGroups(groupHeader);
            Rectangle clip = g.getClipBounds();
            for (Map.Entry<ColumnGroup, Rectangle> entry : groupRects.entrySet()) {
                Rectangle rect = entry.getValue();
                // A null clip means the whole header is painted.
                if (clip == null || rect.intersects(clip)) {
                    ColumnGroup group = entry.getKey();
                    // Row and column -1 because a group cell belongs to no single column.
                    Component comp = getRenderer(group).getTableCellRendererComponent(header.getTable(),
                        group.getHeaderValue(), false, false, -1, -1);
                    rendererPane.paintComponent(g, comp, header, rect.x, rect.y, rect.width, rect.height, true);
                }
            }
            int height = header.getHeight();
            int x = 0;
            for (int column = 0; column < columnModel.getColumnCount(); column++) {
                TableColumn aColumn = columnModel.getColumn(column);
                // The header starts below the column's groups, so an ungrouped column gets y 0 and
                // fills the full header height.
                int y = groupsHeight(groupHeader, aColumn);
                Rectangle rect = new Rectangle(x, y, aColumn.getWidth(), height - y);
                if (clip == null || rect.intersects(clip)) {
                    Component comp = getRenderer(aColumn).getTableCellRendererComponent(header.getTable(),
                        aColumn.getHeaderValue(), false, false, -1, column);
                    rendererPane.paintComponent(g, comp, header, rect.x, rect.y, rect.width, rect.height, true);
                }
                // Widths are summed in view order, as in layoutGroups, so group cells line up with
                // their columns.
                x += aColumn.getWidth();
            }
            // Renderer components are taken out of the pane once painted.
            rendererPane.removeAll();
        }

        public Dimension getPreferredSize(JComponent c) {
            GroupableTableHeader groupHeader = (GroupableTableHeader) header;
            TableColumnModel columnModel = header.getColumnModel();
            int width = 0;
            int height = 0;
            for (int column = 0; column < columnModel.getColumnCount(); column++) {
                TableColumn aColumn = columnModel.getColumn(column);
                Component comp = getRenderer(aColumn).getTableCellRendererComponent(header.getTable(),
                    aColumn.getHeaderValue(), false, false, -1, column);
                // The tallest stack sets the height: groups 20 and 18 high over a 22 high column
                // header give 60.
                height = Math.max(height, groupsHeight(groupHeader, aColumn) + comp.getPreferredSize().height);
                width += aColumn.getWidth();
            }
            return new Dimension(width, height);
        }

        /**
         * Each group spans the shown columns it holds, at the depth of its nesting.
         */
        private Map<ColumnGroup, Rectangle> layoutGroups(GroupableTableHeader groupHeader) {
            Map<ColumnGroup, Rectangle> rects = new HashMap<ColumnGroup, Rectangle>();
            TableColumnModel columnModel = header.getColumnModel();
            int x = 0;
            for (int column = 0; column < columnModel.getColumnCount(); column++) {
                TableColumn aColumn = columnModel.getColumn(column);
                Vector groups = groupHeader.getColumnGroups(aColumn);
                int y = 0;
                for (int i = 0; groups != null && i < groups.size(); i++) {
                    ColumnGroup group = (ColumnGroup) groups.get(i);
                    // Every cell of a group has the same height, its renderer's preferred height,
                    // so the union stays one row tall.
                    int height = groupHeight(group);
                    Rectangle cell = new Rectangle(x, y, aColumn.getWidth(), height);
                    Rectangle rect = rects.get(group);
                    rects.put(group, (rect == null) ? cell : rect.union(cell));
                    y += height;
                }
                x += aColumn.getWidth();
            }
            return rects;
        }

        /**
         * Zero for a column in no group.
         */
        private int groupsHeight(GroupableTableHeader groupHeader, TableColumn column) {
            Vector groups = groupHeader.getColumnGroups(column);
            int height = 0;
            for (int i = 0; groups != null && i < groups.size(); i++) {
                height += groupHeight((ColumnGroup) groups.get(i));
            }
            return height;
        }

        private int groupHeight(ColumnGroup group) {
            Component comp = getRenderer(group).getTableCellRendererComponent(header.getTable(),
                group.getHeaderValue(), false, false, -1, -1);
            return comp.getPreferredSize().height;
        }

        private TableCellRenderer getRenderer(ColumnGroup group) {
            return (group.getHeaderRenderer() != null) ? group.getHeaderRenderer() : header.getDefaultRenderer();
        }

        private TableCellRenderer getRenderer(TableColumn column) {
            return (column.getHeaderRenderer() != null) ? column.getHeaderRenderer() : header.getDefaultRenderer();
        }
    }
}
