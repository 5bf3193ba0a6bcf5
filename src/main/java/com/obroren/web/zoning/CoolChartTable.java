/*
 * Swing panel that draws a grid of boolean cells, shown as icons in view mode or as check boxes in
 * edit mode, under a caption and two axis labels. The constructor stores the mode, the axis flag
 * and an optional CoolChartTableComponentDeterminator, creates the caption and axis labels, adds
 * the cell panel, then calls updateData. updateData does all grid building and may be called again
 * to replace headers and cells. It fills four GridBagLayout panels through the static addComp
 * helper: the cell grid, which is the only one added to this panel, and the public row header,
 * column header and corner panels, which are new objects after each call. Values, the
 * determinator's cell callbacks and isCheckBoxSelected all index by (position in the cols
 * argument, position in the rows argument), flipped or not; the flag only decides which argument
 * runs across the screen.
 */
package com.obroren.web.zoning;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * <P>A chart table showing boolean values as icons (view mode) or
 * check boxes (edit mode).
 */
public class CoolChartTable extends JPanel {

    /**
     * Mode is passed to the constructor and has no setter, so it holds for the table's life; edit
     * mode is the only one that allocates check boxes.
     */
    public static final int MODE_VIEW = 1;
    public static final int MODE_EDIT = 2;

    // Caption.
    private JLabel m_lblCaption = null;

    // Column header.
    private JLabel m_lblColHeader;

    // Row header.
    private JLabel m_lblRowHeader;

    // Columns and row header labels.
    private Vector m_lblCols = new Vector();
    /**
     * Rebuilt by each updateData call in display order, so element i of m_lblCols is displayed
     * column i and element i of m_lblRows is displayed row i, which the layout code relies on.
     */
    private Vector m_lblRows = new Vector();

    // Component determinator.
    private CoolChartTableComponentDeterminator m_componentDeterminator;

    // Columns and rows content.
    private Object[] m_cols;
    /**
     * Unless the axis is flipped these are the caller's arrays swapped: m_cols holds the rows
     * argument and m_rows the cols argument.
     */
    private Object[] m_rows;

    // Values.
    private boolean[][] m_values;

    // Table mode: MODE_VIEW or MODE_EDIT.
    private int m_mode;

    // Check boxes.
    private JCheckBox[][] m_checkBoxes;

    // Reference to the owning dialog.
    private Dialog m_owner = null;

    // True if the axis is flipped.
    private boolean m_axisFlipped;

    /**
     * Cell grid panel, the only panel added to this component; the same instance is cleared and
     * refilled by every updateData call.
     */
    private JPanel m_box;
    /**
     * These three panels are replaced by new instances on every updateData call and are never
     * added to this component here, so code that places them must read the fields again after each
     * update.
     */
    public JPanel m_rowHeader;
    public JPanel m_columnHeader;
    public JPanel m_corner;

    // Fonts.
    private Font m_fntCaption = new Font("Arial", Font.BOLD, 16);
    /**
     * The header font styles the two axis labels, the normal font every per-row and per-column
     * label.
     */
    private Font m_fntHeader = new Font("Arial", Font.BOLD, 12);
    private Font m_fntNormal = new Font("Arial", Font.PLAIN, 12);

    // Caption.
    private String m_caption;

    /**
     * <P>ChartTable's constructor.
     *
     * @param caption The table caption.
     * @param header The column header.
     * @param p_rows The row header.
     * @param rows The visible table rows.
     * @param cols The visible table columns.
     * @param values Values.
     * @param componentDeterminator Information about wich kind of items
     *                              must be added to the chart.
     * @param mode The mode (CoolChartTable.MODE_VIEW or CoolChartTable.MODE_EDIT).
     */
    public CoolChartTable(String caption,
                          String header,
                          String p_rows,
                          Object[] rows,
                          Object[] cols,
                          boolean[][] values,
                          CoolChartTableComponentDeterminator componentDeterminator,
                          int mode,
                          boolean axisFlipped,
                          Dialog owner) {
        // Stored only for getCurrentValues; the grid itself is built from the values argument
        // handed to updateData.
        m_values = values;
        m_componentDeterminator=componentDeterminator;
        m_mode=mode;
        m_axisFlipped=axisFlipped;
        m_caption=caption;
        m_owner = owner;

        // Swap for display. Example, not flipped: rows = {A,B} and cols = {X,Y,Z} give displayed
        // columns A,B and displayed rows X,Y,Z. updateData repeats this same swap.
        if (m_axisFlipped) {
            m_cols=cols;
            m_rows=rows;
        } else {
            m_cols=rows;
            m_rows=cols;
        }

        // Create the check boxes.
        if (m_mode==MODE_EDIT) {
            // The grid is sized from the swapped arrays, so it is indexed [displayed
            // row][displayed column], not [caller row][caller column]. updateData reallocates it
            // for the counts it is given.
            m_checkBoxes = new JCheckBox[m_rows.length][m_cols.length];
        }

        // The cell grid goes to the west edge, where BorderLayout gives it its preferred width, so
        // a wider parent leaves blank space to its right.
        setLayout(new BorderLayout());
        setBackground(Color.white);

        // m_box and the three labels below must exist before updateData runs, because updateData
        // only clears and refills m_box and re-places these labels on each call.
        m_box=new JPanel();
        m_box.setLayout(new GridBagLayout());
        m_box.setBackground(Color.white);

        /**
          * Create the labels.
          */
        m_lblCaption = new CoolChartLabel(m_caption, m_fntCaption, new Color(0x11558c), false, false, this);

        // The axis labels swap with the axis: unflipped, the column axis label shows header and
        // the row axis label shows p_rows; flipped, the reverse.
        if (m_axisFlipped) {
            m_lblColHeader = new CoolChartLabel(p_rows, m_fntHeader, new Color(0x7ca1bf), true, false, this);
            m_lblRowHeader = new CoolChartLabel(header, m_fntHeader, new Color(0x7ca1bf), true, false, this);
        } else {
            m_lblColHeader = new CoolChartLabel(header, m_fntHeader, new Color(0x7ca1bf), true, false, this);
            m_lblRowHeader = new CoolChartLabel(p_rows, m_fntHeader, new Color(0x7ca1bf), true, false, this);
        }

        /**
          * Create the panels.
          */
        add(m_box, BorderLayout.WEST);

        // Update the content.
        updateData(rows, cols, values);
    }

    /**
     * Read-only table with no determinator, no owner and an unflipped axis, so cells use the
     * default dots and labels the default color.
     */
    public CoolChartTable(String caption,
                          String header,
                          String p_rows,
                          Object[] rows,
                          Object[] cols,
                          boolean[][] values) {
        this(caption, header, p_rows, rows, cols, values, null, CoolChartTable.MODE_VIEW, false, null);
    }

    /**
     * Read-only table like the six-argument form, with the axis orientation chosen by the caller.
     */
    public CoolChartTable(String caption,
                          String header,
                          String p_rows,
                          Object[] rows,
                          Object[] cols,
                          boolean[][] values,
                          boolean axisFlipped) {
        this(caption, header, p_rows, rows, cols, values, null, CoolChartTable.MODE_VIEW, axisFlipped, null);
    }

    /**
     * Table with a chosen mode and determinator, an unflipped axis and no owner dialog; MODE_EDIT
     * here yields check boxes.
     */
    public CoolChartTable(String caption,
                          String header,
                          String p_rows,
                          Object[] rows,
                          Object[] cols,
                          boolean[][] values,
                          CoolChartTableComponentDeterminator componentDeterminator,
                          int mode) {
        this(caption, header, p_rows, rows, cols, values, componentDeterminator, mode, false, null);
    }

    public boolean isAxisFlipped() {
        return m_axisFlipped;
    }

    /**
     * <P>This method allows to change the caption.
     *
     * @param caption The table caption.
     */
    public void setCaption(String caption) {
        // A caption change will be immediately visible.
        m_caption = caption;
        // The label is hidden rather than left blank when caption is null and shown again once a
        // non-null caption is set; updateData is not needed for this.
        m_lblCaption.setText(m_caption);
        m_lblCaption.setVisible(m_caption != null);
    }

    /**
     * <P>This method allows to change the component determinator.
     *
     * @param componentDeterminator The component determinator.
     */
    public void setComponentDeterminator(CoolChartTableComponentDeterminator componentDeterminator) {
        // Only stored; the new determinator's colors, icons, tool tips and check box states take
        // effect at the next updateData call.
        m_componentDeterminator = componentDeterminator;
    }

    /**
     * <P>This method allows to change the visible data.
     *
     * @param rows Visible table row headers.
     * @param cols Visible table column headers.
     * @param values New values.
     */
    public void updateData(Object[] rows, Object[] cols, boolean[][] values) {
        // Passes null text arrays, so each header label is built from its row or column object
        // alone.
        updateData(rows, cols, values, null, null);
    }

    /**
     * Rebuilds labels and cells from scratch. colTexts follows displayed columns and rowTexts
     * displayed rows, so unflipped colTexts pairs with the rows argument; when given, each must
     * hold at least as many entries as its axis or indexing throws.
     */
    public void updateData(Object[] rows, Object[] cols, boolean[][] values, String colTexts[], String rowTexts[]) {
        Color defaultColor;

        // Labels get a fixed color in view mode and black in edit mode; a determinator may
        // override each one, and a null color from it falls back to this default.
        if (m_mode==MODE_VIEW) {
            defaultColor=new Color(0xbf7213);
        } else {
            defaultColor=Color.black;
        }

        // Same swap as the constructor, so arguments passed here are read with the orientation
        // fixed at construction.
        if (m_axisFlipped) {
            m_cols=cols;
            m_rows=rows;
        } else {
            m_cols=rows;
            m_rows=cols;
        }

        // Reallocated on every call so the grid matches the new counts; check boxes from the
        // previous call and their selections are dropped.
        if (m_mode==MODE_EDIT) {
            m_checkBoxes = new JCheckBox[m_rows.length][m_cols.length];
        }

        // New header panels on each call, so references taken before this call point at panels
        // this class no longer fills.
        m_corner=new JPanel();
        m_corner.setLayout(new GridBagLayout());
        m_corner.setBackground(Color.white);

        m_columnHeader=new JPanel();
        m_columnHeader.setLayout(new GridBagLayout());
        m_columnHeader.setBackground(Color.white);

        m_rowHeader=new JPanel();
        m_rowHeader.setLayout(new GridBagLayout());
        m_rowHeader.setBackground(Color.white);

        /**
          * Create the column headers' labels.
          */
        m_lblCols.removeAllElements();

        // The column labels take the determinator's column methods, or its row methods when the
        // axis is flipped.
        for (int i=0; i<m_cols.length; i++) {
            // Without a determinator every column label keeps the default color and gets no tool
            // tip.
            Color color = defaultColor;
            String toolTip = null;

            // Across both branches getRowLabel* always receives a position in the cols argument
            // and getColLabel* one in the rows argument, matching the first and second index of
            // values.
            if (m_componentDeterminator != null) {
                // The color and the tool tip text.
                if (m_axisFlipped) {
                    color = m_componentDeterminator.getRowLabelColor(i);
                    toolTip = m_componentDeterminator.getRowLabelToolTipText(i);
                } else {
                    color = m_componentDeterminator.getColLabelColor(i);
                    toolTip = m_componentDeterminator.getColLabelToolTipText(i);
                }

                if (color == null) {
                    color = defaultColor;
                }
            }

            JLabel lbl;
            // colTexts is indexed by the same i as m_cols.
            if (colTexts != null) {
                lbl = new CoolChartLabel(m_cols[i], colTexts[i], m_fntNormal, color, true, true, this);
            } else {
                lbl = new CoolChartLabel(m_cols[i], m_fntNormal, color, true, true, this);
            }

            if (toolTip != null) {
                lbl.setToolTipText(toolTip);
            }

            // After removeAllElements, add(i, ...) appends in order, so index i matches displayed
            // column i.
            m_lblCols.add(i, lbl);
        }

        /**
          * Create the row headers' labels.
          */
        m_lblRows.removeAllElements();

        // Mirror of the column loop; the determinator methods swap the other way, so again
        // getRowLabel* gets a cols-argument position and getColLabel* a rows-argument position.
        for (int i=0; i<m_rows.length; i++) {
            Color color = defaultColor;
            String toolTip = null;

            if (m_componentDeterminator != null) {
                // The color and the tool tip text.
                if (m_axisFlipped) {
                    color = m_componentDeterminator.getColLabelColor(i);
                    toolTip = m_componentDeterminator.getColLabelToolTipText(i);
                } else {
                    color = m_componentDeterminator.getRowLabelColor(i);
                    toolTip = m_componentDeterminator.getRowLabelToolTipText(i);
                }

                if (color == null) {
                    color = defaultColor;
                }
            }

            JLabel lbl;
            if (rowTexts != null) {
                lbl = new CoolChartLabel(m_rows[i], rowTexts[i], m_fntNormal, color, true, false, this);
            } else {
                lbl = new CoolChartLabel(m_rows[i], m_fntNormal, color, true, false, this);
            }

            if (toolTip != null) {
                lbl.setToolTipText(toolTip);
            }

            m_lblRows.add(i, lbl);
        }

        /**
          * Clean panels.
          */
        m_box.removeAll();
        m_columnHeader.removeAll();
        m_rowHeader.removeAll();
        m_corner.removeAll();

        /**
          * Prepare the layout manager.
          */
        int ycnt;
        int xcnt;
        // addComp overwrites position, span, anchor, fill and weights on each use, and
        // GridBagLayout keeps its own copy of the constraints per component, so one object per
        // inset set is reused: gbc1 for cells, gbc2 for row header and corner, gbc3 for column
        // header, gbc4 for edit-mode row separators.
        GridBagConstraints gbc1 = new GridBagConstraints();
        GridBagConstraints gbc2 = new GridBagConstraints();
        GridBagConstraints gbc3 = new GridBagConstraints();
        GridBagConstraints gbc4 = new GridBagConstraints();

        // Edit mode uses slightly larger insets; gbc4 keeps zero insets in view mode, where it is
        // never used.
        if (m_mode==MODE_VIEW) {
            gbc1.insets=new Insets(3, 10, 0,10);
            gbc2.insets=new Insets(4, 10, 1, 10);
            gbc3.insets=new Insets(3, 12, 0, 12);
        } else {
            gbc1.insets = new Insets(3, 10, 1, 10);
            gbc2.insets = new Insets(5, 10, 2, 10);
            gbc3.insets = new Insets(3, 13, 0, 12);
            gbc4.insets = new Insets(5, 10, 1, 10);
        }

        /**
          * Add column header.
          */
        ycnt=0;
        xcnt=0;

        // Grid row 0 of the column header: an 11-pixel strut spanning one more than the column
        // count, giving a fixed gap above the caption.
        addComp(m_columnHeader, Box.createVerticalStrut(11), gbc3, xcnt++, ycnt, m_cols.length + 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 0);

        /**
          * Add caption, if any.
          */
        if (m_lblCaption != null) {
            // The constructor always sets m_lblCaption before updateData first runs, so this block
            // runs on every call, filling row 1 with the caption and row 2 with a separator.
            xcnt=0;
            ycnt++;

            addComp(m_columnHeader, m_lblCaption, gbc3, xcnt++, ycnt, m_cols.length + 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);

            xcnt=0;
            ycnt++;

            PropertyTableSeparatorUI ui_h = new PropertyTableSeparatorUI(3);
            JSeparator separator_h = new JSeparator();
            separator_h.setUI(ui_h);
            addComp(m_columnHeader, separator_h, gbc3, xcnt++, ycnt, m_cols.length + 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);
        }
        // A null caption keeps its grid row and separator but hides the label.
        if (m_caption ==null)
          m_lblCaption.setVisible(false);

        /**
          * Continue with the column header.
          */
        PropertyTableSeparatorUI vertical_header_ob=new PropertyTableSeparatorUI(1);
        JSeparator separator_ob=null;
        xcnt=0;
        ycnt++;

        // Row 3 holds the column axis label, centered over the displayed columns only (span
        // m_cols.length, without the extra column).
        addComp(m_columnHeader, m_lblColHeader, gbc3, xcnt++, ycnt, m_cols.length, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1, 0);

        xcnt=0;
        // ycnt is now 4, the row for the per-column labels.
        ycnt++;

        // The corner has its own grid: the row axis label at (0,0) and a separator at (1,0), both
        // anchored SOUTH with vertical weight 1 so they sit on the bottom edge.
        addComp(m_corner, m_lblRowHeader, gbc2, xcnt++, 0, 1, 1, GridBagConstraints.SOUTH, 0, 0, 1);

        PropertyTableSeparatorUI ui_vertical_ob = new PropertyTableSeparatorUI(1);
        JSeparator separator_vertical = new JSeparator();

        separator_vertical.setUI(ui_vertical_ob);
        addComp(m_corner, separator_vertical, gbc2, xcnt, 0, 1, 1, GridBagConstraints.SOUTH, 0, 0, 1);

        xcnt=0;

        // Each displayed column label takes one cell of row 4 at x = 0, 1, 2, ... in display
        // order.
        for(int i=0; i<m_cols.length; i++) {
            addComp(m_columnHeader, (JLabel)m_lblCols.get(i), gbc3, xcnt++, ycnt, 1, 1, GridBagConstraints.WEST, 0, 0, 0);
        }

        xcnt=0;
        ycnt++;
        separator_ob = new JSeparator();
        separator_ob.setUI(vertical_header_ob);

        // Row 5 is the separator under the column labels, the last row of the column header.
        addComp(m_columnHeader, separator_ob, gbc3, xcnt++, ycnt, m_cols.length + 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);

        /**
          * Row header.
          */
        ImageIcon dot = ZoneAdministration.getInstance().getImageIcon("BLUE_DOT");
        // Fetched on each call. The blue dot marks true cells when no determinator supplies an
        // icon; false cells always use the transparent dot, with or without a determinator.
        ImageIcon trans_dot = ZoneAdministration.getInstance().getImageIcon("TRANSPARENT_DOT");
        ycnt=0;
        xcnt=0;

        // Each displayed row takes two grid rows here, label at 2k and separator at 2k+1, matching
        // the cell row and separator row m_box gets for row k; row 1, for example, lands on grid
        // rows 2 and 3 in both panels.
        for(int i=0; i<m_rows.length; i++) {
            addComp(m_rowHeader, (CoolChartLabel)m_lblRows.get(i), gbc2, xcnt, ycnt++, 1, 1,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);

            PropertyTableSeparatorUI ui_vertical = new PropertyTableSeparatorUI(1);
            JSeparator separator_vertical2 = new JSeparator();
            separator_vertical2.setUI(ui_vertical);

            // Add a gray separator line.
            if (m_mode==MODE_VIEW) {
                addComp(m_rowHeader, separator_vertical2, gbc2, xcnt, ycnt++, 1, 1, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, 1, 0);
            } else {
                addComp(m_rowHeader, separator_vertical2, gbc4, xcnt, ycnt++, 1, 1, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, 1, 0);
            }
        }

        // Next free row of the row header panel.
        int row_ycnt=ycnt;

        /**
          * Add the boxes.
          */
        ycnt=0;
        // Background given to check boxes whose state is one of the four HIGHLIGHTED constants.
        Color special_color = new Color(0xff0000);

        // With no displayed columns m_box gets no cell rows or separators, although the row header
        // still lists every row.
        if (m_cols.length>0) {
            for(int i=0; i<m_rows.length; i++) {
                xcnt=0;

                int start_cnt=0;

                for(int j=0; j<m_cols.length; j++) {
                    JLabel m_components = null;

                    if (m_mode == MODE_VIEW) {
                        boolean value;

                        // Both branches read values[position in cols argument][position in rows
                        // argument]. Example, unflipped with rows = {A,B} and cols = {X,Y,Z}:
                        // displayed row Z (i = 2), column A (j = 0) reads values[2][0], so values
                        // must be sized [3][2].
                        if (m_axisFlipped) {
                            value = values[j][i];
                        } else {
                            value = values[i][j];
                        }

                        // Place the icon or the empty box
                        if (value) {
                            // The determinator gets the same (cols-argument, rows-argument) pair
                            // as values, which is why the flipped branch passes (j, i); a null
                            // icon from it still yields a label that fills the cell.
                            if (m_componentDeterminator != null) {
                                if (m_axisFlipped) {
                                    m_components = new JLabel(m_componentDeterminator.getImageIcon(j, i));

                                    String toolTip = m_componentDeterminator.getImageIconToolTipText(j, i);

                                    if (toolTip != null) {
                                        m_components.setToolTipText(toolTip);
                                    } else {
                                        // Fallback tool tip: displayed row object, then displayed
                                        // column object, joined by string concatenation.
                                        m_components.setToolTipText("[" + m_rows[i] + "," + m_cols[j] + "]");
                                    }
                                } else {
                                    m_components = new JLabel(m_componentDeterminator.getImageIcon(i, j));

                                    String toolTip = m_componentDeterminator.getImageIconToolTipText(i, j);

                                    if (toolTip != null) {
                                        m_components.setToolTipText(toolTip);
                                    } else {
                                        m_components.setToolTipText("[" + m_rows[i] + "," + m_cols[j] + "]");
                                    }
                                }
                            } else {
                                // Without a determinator every true cell shows the shared dot icon
                                // with the fallback tool tip.
                                m_components = new JLabel(dot);
                                m_components.setToolTipText("[" + m_rows[i] + "," + m_cols[j] + "]");
                            }

                            m_components.setBackground(Color.white);
                            addComp(m_box, m_components, gbc1, xcnt++, ycnt, 1, 1, GridBagConstraints.WEST, 0, 0, 0);
                        } else {
                            // False cells still get a label so every grid position holds a
                            // component; they get no tool tip.
                            m_components = new JLabel(trans_dot);
                            addComp(m_box, m_components, gbc1, xcnt++, ycnt, 1, 1, GridBagConstraints.WEST, 0, 0, 0);
                        }
                    } else {
                        // Each check box is stored by displayed row and column; isCheckBoxSelected
                        // maps its arguments back to these indexes.
                        m_checkBoxes[i][j] = new JCheckBox();
                        m_checkBoxes[i][j].setBackground(Color.white);

                        // value is used only without a determinator; with one, selection comes
                        // from getCheckBoxState alone.
                        boolean value;

                        if (m_axisFlipped) {
                            value = values[j][i];
                        } else {
                            value = values[i][j];
                        }

                        // Add the check box.
                        if (m_componentDeterminator != null) {
                            int cbState;
                            String tt;

                            // Same argument order as getImageIcon: position in the cols argument
                            // first.
                            if (m_axisFlipped) {
                                cbState = m_componentDeterminator.getCheckBoxState(j, i);
                                tt = m_componentDeterminator.getCheckBoxToolTipText(j, i);
                            } else {
                                cbState = m_componentDeterminator.getCheckBoxState(i, j);
                                tt = m_componentDeterminator.getCheckBoxToolTipText(i, j);
                            }

                            // Each state sets selection and the enabled flag, the HIGHLIGHTED ones
                            // also special_color. A state matching none of the eight constants
                            // leaves the box unselected, enabled and white.
                            if (cbState == CoolChartTableComponentDeterminator.CHECKED_DISABLED) {
                                m_checkBoxes[i][j].setSelected(true);
                                m_checkBoxes[i][j].setEnabled(false);
                            } else if (cbState == CoolChartTableComponentDeterminator.CHECKED_ENABLED) {
                                m_checkBoxes[i][j].setSelected(true);
                                m_checkBoxes[i][j].setEnabled(true);
                            } else if (cbState == CoolChartTableComponentDeterminator.UNCHECKED_DISABLED) {
                                m_checkBoxes[i][j].setSelected(false);
                                m_checkBoxes[i][j].setEnabled(false);
                            } else if (cbState == CoolChartTableComponentDeterminator.UNCHECKED_ENABLED) {
                                m_checkBoxes[i][j].setSelected(false);
                                m_checkBoxes[i][j].setEnabled(true);
                            } else if (cbState == CoolChartTableComponentDeterminator.CHECKED_DISABLED_HIGHLIGHTED) {
                                m_checkBoxes[i][j].setSelected(true);
                                m_checkBoxes[i][j].setEnabled(false);
                                m_checkBoxes[i][j].setBackground(special_color);
                            } else if (cbState == CoolChartTableComponentDeterminator.CHECKED_ENABLED_HIGHLIGHTED) {
                                m_checkBoxes[i][j].setSelected(true);
                                m_checkBoxes[i][j].setEnabled(true);
                                m_checkBoxes[i][j].setBackground(special_color);
                            } else if (cbState == CoolChartTableComponentDeterminator.UNCHECKED_DISABLED_HIGHLIGHTED) {
                                m_checkBoxes[i][j].setSelected(false);
                                m_checkBoxes[i][j].setEnabled(false);
                                m_checkBoxes[i][j].setBackground(special_color);
                            } else if (cbState == CoolChartTableComponentDeterminator.UNCHECKED_ENABLED_HIGHLIGHTED) {
                                m_checkBoxes[i][j].setSelected(false);
                                m_checkBoxes[i][j].setEnabled(true);
                                m_checkBoxes[i][j].setBackground(special_color);
                            }

                            // A null tool tip from the determinator falls back to the [row,column]
                            // text.
                            if (tt != null) {
                                m_checkBoxes[i][j].setToolTipText(tt);
                            } else {
                                String hint = "[" + m_rows[i] + "," + m_cols[j] + "]";
                                m_checkBoxes[i][j].setToolTipText(hint);
                            }
                        } else {
                            if (value) {
                                m_checkBoxes[i][j].setSelected(true);
                            } else {
                                m_checkBoxes[i][j].setSelected(false);
                            }

                            String hint = "[" + m_rows[i] + "," + m_cols[j] + "]";
                            m_checkBoxes[i][j].setToolTipText(hint);
                        }

                        // Cells of displayed row i take x = 0 .. m_cols.length-1 in grid row 2i.
                        addComp(m_box, m_checkBoxes[i][j], gbc1, xcnt++, ycnt, 1, 1, GridBagConstraints.WEST, 0, 0, 0);
                    }
                }

                xcnt=0;
                // The separator under each cell row spans one more column than the cells; ycnt
                // then advances past it to the next cell row.
                ycnt++;

                PropertyTableSeparatorUI ui_vertical = new PropertyTableSeparatorUI(1);
                JSeparator separator_vertical3 = new JSeparator();
                separator_vertical3.setUI(ui_vertical);

                addComp(m_box, separator_vertical3, gbc1, xcnt, ycnt, m_cols.length + 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);

                ycnt++;
            }
        }

        /**
          * Create the label which is not displayed in order for the justified/aligned
          * layout to work.
          */
        xcnt=0;
        // Skips one grid row past the last separator. With three rows and at least one column ycnt
        // becomes 7 here, while the row header filler goes to row_ycnt = 6; with no columns it
        // becomes 1.
        ycnt++;

        int cnt=0;
        JLabel not_displayed = new JLabel("  ");

        // These invisible fillers have weight 1 in both directions and fill BOTH, so they take the
        // extra height below the last row and the real rows keep their preferred heights at the
        // top.
        addComp(m_rowHeader, not_displayed, gbc1, cnt++, row_ycnt, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, 1);
        not_displayed = new JLabel("  ");
        addComp(m_box, not_displayed, gbc1, xcnt++, ycnt, m_cols.length + 1 , 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, 1);
        // Only marks the layout invalid; the rebuilt grid is laid out when this panel's container
        // is next validated.
        invalidate();
    }

    /**
     * <P>This method checks if the specified checkbox is selected. The method
     * call is valid only if the table is in MODE_EDIT.
     *
     * @param row Row number.
     * @param col Column number.
     *
     * @return true if selected.
     */
    public boolean isCheckBoxSelected(int row, int col) {
        // Only view mode is rejected; the check box grid exists only after updateData ran in edit
        // mode.
        if (m_mode==MODE_VIEW) {
            throw new RuntimeException("CoolChartTable.isCheckBoxSelected() should not be called in view mode.");
        }

        // row is a position in the cols argument and col one in the rows argument, as for values.
        // Example, unflipped with rows = {A,B} and cols = {X,Y,Z}: (2,0) reads the box for
        // displayed row Z, column A; flipped, the rows argument is displayed down the side, hence
        // the swap.
        if (m_axisFlipped) {
            return m_checkBoxes[col][row].isSelected();
        } else {
            return m_checkBoxes[row][col].isSelected();
        }
    }

    /**
     * <P>This method returns the current columns.
     *
     * @return Table columns.
     */
    public Object[] getCurrentCols() {
        // Displayed columns, which are the rows argument unless the axis is flipped.
        return m_cols;
    }

    /**
     * <P>This method returns the current rows.
     *
     * @return Table rows.
     */
    public Object[] getCurrentRows() {
        // Displayed rows, which are the cols argument unless the axis is flipped.
        return m_rows;
    }

    /**
     * <P>This method returns the values.
     *
     * @return Table values.
     */
    public boolean[][] getCurrentValues() {
        // The array given to the constructor, returned as is, not any array passed to updateData
        // later.
        return m_values;
    }

    /**
     * <P>This method returns a reference to the parent dialog.
     *
     * @return The parent dialog.
     */
    public Dialog getParentDialog() {
        // Null when built through any of the shorter constructors.
        return m_owner;
    }

    public static void addComp(Container container,
                               Component component,
                               GridBagConstraints gbc,
                               int xcnt,
                               int ycnt,
                               int grid_width,
                               int grid_height) {
        // Centers the component and fills both directions, with zero weights.
        addComp(container, component, gbc, xcnt, ycnt, grid_width, grid_height,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, 0, 0);
    }

    public static void addComp(Container container,
                               Component component,
                               GridBagConstraints gbc,
                               int xcnt,
                               int ycnt,
                               int grid_width,
                               int grid_height,
                               int position,
                               int fill_direction,
                               double horizontal_weight,
                               double vertical_weigth) {
        // Every placement field of the shared gbc is overwritten; only its insets stay as the
        // caller set them. container needs a GridBagLayout for these constraints to apply.
        gbc.gridx=xcnt;
        gbc.gridy=ycnt;
        gbc.gridwidth=grid_width;
        gbc.gridheight=grid_height;
        gbc.anchor=position;
        gbc.fill=fill_direction;
        gbc.weightx=horizontal_weight;
        gbc.weighty=vertical_weigth;

        container.add(component, gbc);
    }
}
