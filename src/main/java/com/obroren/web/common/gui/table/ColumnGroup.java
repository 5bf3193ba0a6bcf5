package com.obroren.web.common.gui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The ColumnGroup class enables QWS users to construct a header that spans multiple columns. The ColumnGroup object
 * has a collection of columns (TableColumns) or groups (ColumnGroup). The ColumnGroup can also have its own compatible
 * header renderer.
 * <p>
 * In addition to the constructors, there is a way to set the header renderer.
 * <p>
 * Column groups can be nested.
 * <p>
 * Finally - there are some utility methods that size the ColumnGroup at the GUI. The width of each visible column in
 * the group includes the column margin.
 */
public class ColumnGroup {
    /**
     * May stay null when the text-only constructor is used. getSize then fails, so a renderer must
     * be set before sizing.
     */
    protected TableCellRenderer renderer;
    /**
     * Holds TableColumn and ColumnGroup entries in insertion order; add admits no other types.
     */
    protected Vector columns;
    protected String text;
    /**
     * Pixels added per visible direct column when computing width; nested groups receive it
     * through setColumnMargin.
     */
    protected int margin = 0;

    /**
     * Constructor that builds a ColumnGroup using caller-passed text, with no renderer.
     * 
     * @param text(String)
     *            the text.
     */
    public ColumnGroup(String text) {
        this(null, text);
    }

    /**
     * Constructor that builds a ColumnGroup using caller-passed renderer and text.
     * 
     * @param renderer(TableCellRenderer)
     *            the renderer
     * @param text(String)
     *            the text.
     */
    public ColumnGroup(TableCellRenderer renderer, String text) {
        this.renderer = renderer;
        this.text = text;
        columns = new Vector();
    }

    /**
     * Add the caller-passed TableColumn or ColumnGroup to the ColumnGroup.
     * 
     * @param obj
     *            THe TableColumn or ColumnGroup
     */
    public void add(Object obj) {
        // Null is ignored silently, so it never reaches the vector.
        if (obj == null) {
            return;
        }
        if (obj instanceof TableColumn || obj instanceof ColumnGroup) {
            columns.addElement(obj);
        } else {
            throw new IllegalStateException("ColumnGroup.add expects only objects of type TableColumn or ColumnGroup, not "
                    + obj);
        }
    }

    /**
     * Locates the list of groups that caller column belongs to.
     * 
     * @param col
     *            the caller column
     * @param groups
     *            the groups collected so far
     * @return the list of groups, or if not found, null.
     */
    public Vector getColumnGroups(TableColumn col, Vector groups) {
        // Depth-first search that records the path of groups from this one down to the group
        // directly holding col. For example, outer containing inner containing col gives [outer,
        // inner].
        groups.addElement(this);
        if (columns.contains(col)) {
            return groups;
        }
        for (Enumeration enumeration = columns.elements(); enumeration.hasMoreElements();) {
            Object obj = enumeration.nextElement();
            if (obj instanceof ColumnGroup) {
                // Each branch gets its own copy, so groups added in a failed branch do not leak
                // into the path of a sibling branch.
                Vector groups2 = ((ColumnGroup) obj).getColumnGroups(col, (Vector) groups.clone());
                if (groups2 != null)
                    return groups2;
            }
        }
        // The caller's vector still has this group appended even when the result is null.
        return null;
    }

    /**
     * Returns the header renderer of this Column Group.
     * 
     * @return TableCellRenderer the header renderer
     */
    public TableCellRenderer getHeaderRenderer() {
        return renderer;
    }

    /**
     * Sets the header renderer.
     * 
     * @param renderer
     *            the header renderer. If null, it is silently ignored.
     */
    public void setHeaderRenderer(TableCellRenderer renderer) {
        // Null cannot clear an existing renderer.
        if (renderer != null) {
            this.renderer = renderer;
        }
    }

    /**
     * The method returns the header value (text)
     * 
     * @return String, the header text
     */
    public Object getHeaderValue() {
        return text;
    }

    /**
     * Returns the size in pixels of this Column Group, rendering its header for the passed table. Hidden columns of a
     * SortFilterTable are not counted.
     * 
     * @param table
     *            the shared data table.
     * @return (Dimension) the dimensions of this group
     */
    public Dimension getSize(JTable table) {
        // Row and column -1 mark a header render rather than a data cell. A null renderer throws
        // NullPointerException here.
        Component comp = renderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, -1);
        int height = comp.getPreferredSize().height;
        int width = 0;
        for (Enumeration enumeration = columns.elements(); enumeration.hasMoreElements();) {
            Object obj = enumeration.nextElement();
            if (obj instanceof TableColumn) {
                TableColumn aColumn = (TableColumn) obj;
                // Hidden columns add neither width nor margin. A group whose columns are all
                // hidden has width 0.
                if ((table instanceof SortFilterTable) && ((SortFilterTable) table).isColumnHidden(aColumn)) {
                    // ignore hidden column
                } else {
                    // Example: columns of 75 and 50 pixels with margin 1 give 127.
                    width += aColumn.getWidth() + margin;
                }
            } else {
                // Nested width already includes the margins for its own columns.
                width += ((ColumnGroup) obj).getSize(table).width;
            }
        }
        return new Dimension(width, height);
    }

    /**
     * Sets the column margin, and sets it on each of the nested groups.
     * 
     * @param margin
     *            (int) the margin size.
     */
    public void setColumnMargin(int margin) {
        // Applies to the whole subtree. A later add of a group does not inherit the margin.
        this.margin = margin;
        for (Enumeration enumeration = columns.elements(); enumeration.hasMoreElements();) {
            Object obj = enumeration.nextElement();
            if (obj instanceof ColumnGroup) {
                ((ColumnGroup) obj).setColumnMargin(margin);
            }
        }
    }
}
