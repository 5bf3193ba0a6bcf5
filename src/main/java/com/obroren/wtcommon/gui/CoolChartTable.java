/*
 * Shows a boolean matrix as a grid of fixed-size cells under a caption, with one header label per
 * column and per row: in view mode each true cell shows an icon, and in edit mode every cell is a
 * check box. Every constructor funnels into the full one, which stores the settings and calls
 * updateData. updateData builds the header labels and check boxes, then layoutComponents assembles
 * the header, data and corner panels. An optional determinator supplies icons, label colors,
 * tooltips and check-box states. Flipping swaps rows and columns for display only, while the
 * caller's matrix keeps its own orientation.
 */
package com.obroren.wtcommon.gui;

import com.obroren.pm.ezmgr.zoning.DotIcon;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Creates a Table component whose cells can be displayed as either a colored
 * icon or a check box.
 */
public class CoolChartTable extends JPanel
{
    // top-level caption
    private JLabel m_lblCaption = null;

    // column header label
    private JLabel m_lblColHeader;

    // row header label
    private JLabel m_lblRowHeader;

    // One per column
    private Vector<JLabel> m_lblCols = new Vector<JLabel>();
    // One per row
    private Vector<JLabel> m_lblRows = new Vector<JLabel>();

    // contains details about the visual characteristics of row and column headers
    // as well as all data cells
    private CoolChartTableComponentDeterminator m_componentDeterminator;

    // columns across; top to bottom
    private Object[] m_cols;
    // rows, left to right
    private Object[] m_rows;

    // matrix
    private boolean[][] m_values;

    // view or edit mode
    private int m_mode;

    // used only in edit mode
    private JCheckBox[][] m_checkBoxes;

       //Modal Dialog opening the CoolChartTAble
    private Dialog m_owner = null;

    /**
     * When true, the displayed rows are the caller's columns and the displayed columns are the
     * caller's rows. Each lookup into the caller's matrix and each determinator call swaps its two
     * indices back, so both see the caller's orientation.
     */
    private boolean m_axisFlipped;

    //In place of Data Panel container for all Data Panel related stuff
    private JPanel m_box;

    /**
     * updateData creates new panel objects for these on every call, and this class adds none of
     * them to itself. Code holding one of these references must read the field again after each
     * update; only m_box is placed inside the table.
     */
    public JPanel m_rowHeader;
    public JPanel m_columnHeader;
    public JPanel m_corner;

    /**
     * Looked up by key from ResManager when the table is constructed. The caption and both
     * axis-name labels use the bold fonts, and the per-row and per-column labels use m_fntNormal.
     */
    private Font m_fntCaption = ResManager.getFont("font.bold.text");
    private Font m_fntHeader = ResManager.getFont("font.bold.text");
    private Font m_fntNormal = ResManager.getFont("font.plain.text");
    private Font m_fntForRow = ResManager.getFont("font.plain.text");

    private String m_caption;

    /**
     * Cell size in pixels for each mode; both modes give 35 by 24. The header panels reuse the
     * width for column labels and the height for row labels, so these values also keep the headers
     * aligned with the data cells.
     */
    private static final int VIEW_WIDTH  = 35;
    private static final int EDIT_WIDTH  = 35;
    private static final int VIEW_HEIGHT = 24;
    private static final int EDIT_HEIGHT = 24;

    /**
     * This mode will display a dot per CoolChartTableComponentDeterminator
     */
    public static final int MODE_VIEW = 1;
    /**
     * This mode will display a check box per CoolChartTableComponentDeterminator
     */
    public static final int MODE_EDIT = 2;
    /**
     * BORDER_COLOR draws the one-pixel line around every cell and header label. The three
     * alternating colors shade the grid in the pattern traced in createDataPanel.
     */
    private static final Color BORDER_COLOR = new Color( 213, 221 , 221 );
    private static final Color ALTERNATE_COLOR1 = Color.WHITE;
    private static final Color ALTERNATE_COLOR2 = new Color( 238 ,243 , 244 );
    private static final Color ALTERNATE_COLOR3 = new Color( 246, 251, 249 );


    /**
     * Creates a blue dot image by default. Use the constructor with
     * CoolChartTableComponentDeterminator argument to specify a color or image.
     *
     * The axes can be flipped. Simply put, this means that the row labels (row
     * header) can be drawn vertically, while the column labels can be drawn
     * horizontally.
     *
     * @param cols a single-dimension array of column names
     * @param rows a single-dimension array of row names
     * @param values a two or more-dimensional array representing all value
     * combinations
     * @param flipAxis whether to transpose the curent axis display.
     */
    public CoolChartTable(String caption, final String colHdrName, final String rowHdrName,
                           final Object[] cols,
                           final Object[] rows, final boolean[][] values, final boolean flipAxis)
    {

        // Delegates with no determinator, view mode and no owner dialog, so true cells get the
        // default icon from getDotLabel.
        this(caption, colHdrName, rowHdrName, cols,
             rows, values, null, CoolChartTable.MODE_VIEW, flipAxis,null);

    }

    /**
     * See the full constructor taking a CoolChartTableComponentDeterminator,
     * mode, flipAxis and owner dialog.
     */
    public CoolChartTable(String caption, final String colHdrName, final String rowHdrName,
                           final Object[] cols,
                           final Object[] rows, final boolean[][] values)
    {

        // Same defaults as above, with the axes left as given.
        this(caption, colHdrName,  rowHdrName, cols,
             rows, values, null, CoolChartTable.MODE_VIEW, false,null);

    }

    /**
     * See the full constructor taking a CoolChartTableComponentDeterminator,
     * mode, flipAxis and owner dialog.
     */
    public CoolChartTable(String caption, final String colHdrName, final String rowHdrName,
                           final Object[] cols,
                           final Object[] rows, final boolean[][] values,
                           final CoolChartTableComponentDeterminator drawDotDeterminator, final int mode)
    {

        // Lets the caller choose the mode and the determinator, while keeping the axes unflipped
        // and the owner dialog null.
        this(caption, colHdrName,  rowHdrName, cols,
             rows, values, drawDotDeterminator, mode, false,null);

    }

    /**
     * Creates a new CoolChartTable, with options to specify a special
     * CoolChartTableComponentDeterminator, view vs. edit mode, and flipped axes. The
     * determinator will return the icon to be drawn. If
     * the determinator is null, a default dot icon will be drawn.
     *
     * The axes can be flipped. Simply put, this means that the row labels (row
     * header) will be drawn vertically, while the column labels will be drawn
     * horizontally.
     *
     * @param cols a single-dimension array of column names
     * @param rows a single-dimension array of row names
     * @param values a two or more-dimensional array representing all value
     * combinations
     * @param drawDotDeterminator Pass a determinator to specify custom images; null for
     * a default dot icon.
     * @param mode Either edit mode (MODE_EDIT) or view mode (MODE_VIEW). See
     * the description of view mode for more details.
     * @param flipAxis whether to transpose the curent axis display.
     */
    public CoolChartTable(String caption, final String colHdrName, final String rowHdrName,
                           final Object[] cols,
                           final Object[] rows, final boolean[][] values,
                           final CoolChartTableComponentDeterminator drawDotDeterminator, final int mode,
                           final boolean flipAxis, final Dialog owner)
    {
        // The matrix is kept as given, in the caller's row-by-column orientation, and is what
        // getCurrentValues returns.
        m_values = values;
        m_componentDeterminator = drawDotDeterminator;
        m_mode = mode;
        m_axisFlipped = flipAxis;
        m_caption=caption;

        m_owner=owner;

        // This swap only sets m_cols and m_rows for the check-box allocation below; updateData
        // repeats the same swap from the original arguments.
        if(m_axisFlipped)
        {

            m_cols = rows;
            m_rows = cols;
        }
        else
        {

            m_cols = cols;
            m_rows = rows;
        }

        if (m_mode == CoolChartTable.MODE_EDIT)
        {
            // The check box matrix is sized here from the displayed row and column counts and
            // is only allocated in edit mode. updateData reallocates it for the counts it is given.
            m_checkBoxes = new JCheckBox[m_rows.length][m_cols.length];
        }

        setLayout(new BorderLayout());

        setBackground(Color.white);

        m_box=new JPanel();
        m_box.setLayout(new GridBagLayout());
        m_box.setBackground(Color.white);

        // The caption label is built once here and never replaced; setCaption and getCaptionLabel
        // work on this same object.
        m_lblCaption = new CoolChartLabel( m_caption, m_fntCaption, new Color(  0x11558C ),
                                                                       false, false, this );
        m_lblCaption.setBackground( Color.WHITE );
        m_lblCaption.setOpaque(true);
        m_lblCaption.setBorder( BorderFactory.createEmptyBorder( 5,11,0,0 ) );

        // With flipped axes the axis names are swapped too: the column-axis label shows rowHdrName
        // because the displayed columns are then the caller's rows. These two labels persist
        // across updates and are moved into each new corner panel by createCornerComponent.
        if (m_axisFlipped)
        {
            m_lblColHeader = new CoolChartLabel(rowHdrName, m_fntHeader, new Color(0x7CA1BF), false, true,this);
            m_lblRowHeader = new CoolChartLabel(colHdrName, m_fntHeader, new Color(0x7CA1BF), false, false,this);

        }
        else
        {

            m_lblColHeader = new CoolChartLabel(colHdrName, m_fntHeader, new Color(0x7CA1BF), false, false,this);
            m_lblRowHeader = new CoolChartLabel(rowHdrName, m_fntHeader, new Color(0x7CA1BF), false, false,this);
        }

        // m_box is the only child added to this panel. updateData clears and refills it on each
        // call, so the same container stays in place while its contents change.
        this.add(m_box,BorderLayout.WEST);

        // The original, unswapped cols and rows are passed because updateData does its own swap;
        // passing m_cols and m_rows here would flip the axes back. No name arrays are given, so
        // tooltips fall back to each element's toString when the determinator gives none.
        updateData(cols, rows, values);

    }

    /**
     * Reports the flag fixed at construction; only the constructor assigns it.
     */
    public boolean isAxisFlipped()
    {

        return m_axisFlipped;
    }

    /**
     * Changes the top-level caption on this table. Give caption == null if you
     * want to remove a caption.
     */
    public void setCaption(String caption)
    {

        // A null caption hides the label instead of removing it, so a later non-null caption shows
        // it again.
        m_caption = caption;
        m_lblCaption.setText(m_caption);
        m_lblCaption.setVisible(m_caption != null);
    }

    /**
     * Change the drawing annotator for this table.
     */
    public void setComponentDeterminator(final CoolChartTableComponentDeterminator determinator)
    {

        // Only stores the reference. Colors, icons, tooltips and check-box states are read from it
        // during updateData, so the display changes only after the next updateData call.
        m_componentDeterminator = determinator;
    }

    /**
     * Whenever your cols, rows, and values arrays change, call update data.
     */
    public void updateData(final Object[] cols, final Object[] rows, final boolean[][] vals)
    {

        // Passes null name arrays, so labels and tooltips are built from the row and column
        // objects themselves.
        updateData(cols, rows, vals, null, null);
    }

    /**
     * Whenever your cols, rows, and values arrays change, call update data. You
     * may also pass two additional arrays of cell text labels while calling
     * updateData. The CoolChartTableComponentDeterminator will be consulted for
     * any custom coloring requirements.
     */
    public void updateData(final Object[] cols, final Object[] rows, final boolean[][] vals,
                           final String[] colnames, final String[] rownames)
    {


        Color clr = null;

        if (m_mode == MODE_VIEW)
        {
            clr = new Color(0xBF7213);
        }
        else
        {
            clr = Color.black;
        }

        clr = new Color( 97, 160, 188 ); // Make dark blue of images

        // Header labels fall back to this color whenever there is no determinator or it returns
        // null for a label.
        final Color defaultColor = clr;

        // add the row and column labels as well
        if(m_axisFlipped)
        {
            // cols and rows are in the caller's orientation; after this swap m_cols and m_rows are
            // the displayed columns and rows, and every loop below indexes those. Example: rows
            // {A,B} and cols {x,y,z}, flipped, give three displayed rows x, y, z and two displayed
            // columns A, B.
            m_cols = rows;
            m_rows = cols;
        }
        else
        {
            m_cols = cols;
            m_rows = rows;
        }

        if (m_mode == MODE_EDIT)
        {
            // Fresh check boxes are created on every call, so selections made on the old boxes are
            // dropped and isCheckBoxSelected reads only the new ones.
            m_checkBoxes = new JCheckBox[m_rows.length][m_cols.length];
        }

        //Corner->Left
        //Made puplic to interact with Pane
        m_corner = new JPanel();
        // This layout is replaced by a BorderLayout in createCornerComponent before anything is
        // added to the corner.
        m_corner.setLayout(new GridBagLayout());
        m_corner.setBackground(Color.white);

        //Header->Top
        m_columnHeader = new JPanel();
        m_columnHeader.setLayout(new GridBagLayout());
        m_columnHeader.setBackground(Color.white);

        //HeaderY->Right
        m_rowHeader = new JPanel();
        m_rowHeader.setLayout(new GridBagLayout());
        m_rowHeader.setBackground(Color.white);

        int i = 0;
        int j = 0;

        // The vector is emptied first so that add(i, lbl), with i counting up from zero, always
        // appends. Without the clear, new labels would be inserted ahead of the old ones, and
        // createColumnHeaderPanel would read stale labels by index.
        m_lblCols.removeAllElements();
        for ( i = 0; i < m_cols.length; ++i)
        {
            clr = defaultColor;
            String toolTipText = null;
            if (m_componentDeterminator != null)
            {
                Color tempColor = null;
                if ( m_axisFlipped )
                {
                    // When flipped, the displayed columns are the caller's rows, so the row-label
                    // color and tooltip are requested, using the displayed index i.
                    tempColor = m_componentDeterminator.getRowLabelColor(i);
                    toolTipText = m_componentDeterminator.getRowLabelToolTipText(i);
                }
                else
                {
                    tempColor = m_componentDeterminator.getColLabelColor(i);
                    toolTipText = m_componentDeterminator.getColLabelToolTipText(i);
                }
                if (tempColor != null)
                {
                    clr = tempColor;
                }
                // else default
            }

            JLabel lbl = null;
            // colnames is indexed by displayed column, so when flipped it must name the caller's
            // rows, and it needs at least m_cols.length entries. Tooltip precedence is
            // determinator text, then the given name, then the column object's toString. With no
            // names and no determinator text, a null element throws a NullPointerException.
            if ( colnames != null )
            {
                lbl = new CoolChartLabel( m_cols[i], colnames[i], m_fntNormal,
                                                                  clr, false, true,this );
                if ( toolTipText == null )
                {
                    toolTipText = colnames[i];
                }
            }
            else
            {
                lbl = new CoolChartLabel( m_cols[i], m_fntNormal, clr,
                                                                 false, true,this );
                if ( toolTipText == null )
                {
                    toolTipText = m_cols[i].toString();
                }
            }
            lbl.setToolTipText(toolTipText);
            m_lblCols.add(i, lbl);

        }

        // Mirrors the column loop: when flipped, displayed rows ask the determinator for
        // column-label colors and tooltips, and rownames is indexed by displayed row.
        m_lblRows.removeAllElements();
        for (i = 0; i < m_rows.length; ++i)
        {
            clr = defaultColor;
            String toolTipText = null;
            if ( m_componentDeterminator != null )
            {
                Color tempColor = null;
                if (m_axisFlipped)
                {
                    tempColor = m_componentDeterminator.getColLabelColor(i);
                    toolTipText = m_componentDeterminator.getColLabelToolTipText(i);
                }
                else
                {
                    tempColor = m_componentDeterminator.getRowLabelColor(i);
                    toolTipText = m_componentDeterminator.getRowLabelToolTipText(i);
                }
                if (tempColor != null)
                {
                    clr = tempColor;
                }
                // else leave it default
            }

            JLabel lbl = null;
            if ( rownames != null )
            {
                lbl = new CoolChartLabel( m_rows[i], rownames[i], m_fntNormal,
                                                                  clr, false, false ,this);
                if ( toolTipText == null )
                {
                    toolTipText = rownames[i];
                }
            }
            else
            {
                lbl = new CoolChartLabel( m_rows[i], m_fntNormal, clr,
                                                                 false, false ,this);
                if ( toolTipText == null )
                {
                    toolTipText = m_rows[i].toString();
                }
            }
            lbl.setToolTipText(toolTipText);
            m_lblRows.add(i, lbl);

        }

        // m_box survives between calls, so its old data panel and glue are removed before
        // layoutComponents adds new ones; the other three panels were just created empty.
        m_box.removeAll();
        m_columnHeader.removeAll();
        m_rowHeader.removeAll();
        m_corner.removeAll();

        GridBagConstraints gbcBase = new GridBagConstraints();
        GridBagConstraints gbcRow = new GridBagConstraints();
        GridBagConstraints gbcColumn = new GridBagConstraints();
        GridBagConstraints gbcExtra = new GridBagConstraints();

        if (m_mode == MODE_VIEW)
        {
            gbcBase.insets = new Insets(3,10,0,10);
            gbcRow.insets = new Insets(4,10,1,10);
            gbcColumn.insets = new Insets(3,12,0,12);
        }
        else
        {
            gbcBase.insets = new Insets(3,10,1,10);
            gbcRow.insets = new Insets(5,10,2,10);
            gbcColumn.insets = new Insets(3,13,0,12);
            gbcExtra.insets = new Insets(5,10,1,10);
        }

        int row = 0;
        int col = 0;

        // for the separators, which must span all columns
        int numCols = m_cols.length + 1;

        if (m_lblCaption != null)
        {
            //Caption Label
            col = 0;
            row++;

            //SeparatorTop
            col = 0;
            row++;
            PropertyTableSeparatorUI ptsUItop = new PropertyTableSeparatorUI( 3 );
            JSeparator sptop = new JSeparator( );
            sptop.setUI( ptsUItop );

        }


        if(m_caption==null)
        {
            m_lblCaption.setVisible(false);
        }

        //SeparatorA
        PropertyTableSeparatorUI ptsUIa = new PropertyTableSeparatorUI( 1 );
        JSeparator spa = null;

        //Top Corner
        col = 0;
        row++;

        //SeparatorB
        col = 0;
        row++;
        PropertyTableSeparatorUI ptsUIb = new PropertyTableSeparatorUI( 1 );
        JSeparator spb = new JSeparator( );
        spb.setUI( ptsUIb );

        //Column Header Labels
        col = 0;
        for ( i = 0; i < m_cols.length; ++i)
        {
        }

        //SeparatorB.1
        col = 0;
        row++;
        spa = new JSeparator( );
        spa.setUI( ptsUIa );

        ImageIcon blueDot,transparentDot;
        // getResource resolves these names relative to this class's package, so the images must
        // sit in an images folder beside the class.
        blueDot = new ImageIcon(Toolkit.getDefaultToolkit().getImage(CoolChartTable.class.getResource("images/dot.gif")));
        transparentDot = new ImageIcon(Toolkit.getDefaultToolkit().getImage(CoolChartTable.class.getResource("images/dot_transparent.gif")));

        int rowHeight=0;
        int colHeight=0;
        //Row Header Labels
        for ( i = 0; i < m_rows.length; ++i)
        {

            //InLine Separator
            PropertyTableSeparatorUI ptsUIe = new PropertyTableSeparatorUI( 1 );
            JSeparator spe = new JSeparator( );
            spe.setUI( ptsUIe );

            if (m_mode == MODE_VIEW)
            {
            }

        }

        row = 0;

        // This pure red is the background for the highlighted check-box states 5 to 8.
        Color bgHighLightColor = new Color( 0xFF0000 );
        // With no displayed columns the whole cell loop is skipped, including check-box creation,
        // so each row of m_checkBoxes has length zero.
        if (m_cols.length > 0)
        {


            for ( i = 0; i < m_rows.length; ++i)
            {
                col = 0;
                colHeight=0;


                for ( j = 0; j < m_cols.length; ++j)
                {

                    String toolTipText = null;

                    if (m_mode == CoolChartTable.MODE_VIEW) // view mode
                    {

                        boolean hasValue = false;

                        if ( m_axisFlipped )
                        {
                            // vals stays in the caller's orientation, so when flipped the
                            // displayed cell (i, j) reads vals[j][i]. Example: rows {A,B} and cols
                            // {x,y,z}, flipped; displayed cell i=2, j=1 is column z of row B, read
                            // from vals[1][2].
                            hasValue = vals[j][i];
                        }
                        else
                        {
                            hasValue = vals[i][j];
                        }

                        if ( hasValue )
                        {
                            JLabel dotLbl = null;

                            if ( m_componentDeterminator != null )
                            {
                                if (m_axisFlipped)
                                {
                                    dotLbl =
                                        new JLabel(m_componentDeterminator.getImageIcon(j, i));
                                    toolTipText =
                                        m_componentDeterminator.getImageIconToolTipText(j, i);
                                }
                                else
                                {
                                    dotLbl =
                                        new JLabel(m_componentDeterminator.getImageIcon(i, j));
                                    toolTipText =
                                        m_componentDeterminator.getImageIconToolTipText(i, j);
                                }

                                if ( toolTipText != null )
                                {
                                    dotLbl.setToolTipText(toolTipText);
                                }
                                else
                                {
                                    toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
                                    dotLbl.setToolTipText(toolTipText);
                                }
                            }
                            else // default behavior
                            {
                                dotLbl = new JLabel(blueDot);
                                toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
                                dotLbl.setToolTipText(toolTipText);
                            }
                            dotLbl.setBackground(Color.white);

                        }
                        else // transparent
                        {
                            JLabel dotLbl = new JLabel(transparentDot);
                        }

                    }
                    else // edit mode
                    {

                        // Each box starts white, centered and unselected. The determinator's state
                        // may set its selection, enablement and background here. createDataPanel
                        // then sets its selection from vals and its background from the
                        // alternating colors.
                        m_checkBoxes[i][j] = new JCheckBox();
                        m_checkBoxes[i][j].setBorderPaintedFlat(true);
                        m_checkBoxes[i][j].setBackground(Color.white);
                        m_checkBoxes[i][j].setHorizontalAlignment( SwingConstants.CENTER );

                        boolean cur = false;

                        if ( m_axisFlipped )
                        {
                            cur = vals[j][i];
                        }
                        else
                        {

                            cur = vals[i][j];
                        }

                        if ( m_componentDeterminator != null )
                        {

                            int state = -1;

                            if ( m_axisFlipped )
                            {
                                state =
                                    m_componentDeterminator.getCheckBoxState(j, i);
                                toolTipText =
                                    m_componentDeterminator.getCheckBoxToolTipText(j, i);
                            }
                            else
                            {
                                state =
                                    m_componentDeterminator.getCheckBoxState(i, j);
                                toolTipText =
                                    m_componentDeterminator.getCheckBoxToolTipText(i, j);
                            }

                            // State codes: 1 is selected and enabled, 2 is selected and disabled,
                            // 3 is unselected and enabled, and 4 is unselected and disabled. Codes
                            // 5 to 8 repeat 1 to 4 with the red highlight background. Any other
                            // value, including -1, leaves the box enabled and unselected on white.
                            if ( state == 2 )
                            {
                                m_checkBoxes[i][j].setSelected(true);
                                m_checkBoxes[i][j].setEnabled(false);
                            }
                            else
                            if ( state == 1 )
                            {
                                m_checkBoxes[i][j].setSelected(true);
                                m_checkBoxes[i][j].setEnabled(true);
                            }
                            else
                            if ( state == 4 )
                            {
                                m_checkBoxes[i][j].setSelected(false);
                                m_checkBoxes[i][j].setEnabled(false);
                            }
                            else
                            if ( state == 3 )
                            {
                                m_checkBoxes[i][j].setSelected(false);
                                m_checkBoxes[i][j].setEnabled(true);
                            }
                            else
                            if ( state == 6 )
                            {
                                m_checkBoxes[i][j].setSelected(true);
                                m_checkBoxes[i][j].setEnabled(false);
                                m_checkBoxes[i][j].setBackground( bgHighLightColor );
                            }
                            else
                            if ( state == 5 )
                            {
                                m_checkBoxes[i][j].setSelected(true);
                                m_checkBoxes[i][j].setEnabled( true );
                                m_checkBoxes[i][j].setBackground( bgHighLightColor );
                            }
                            else
                            if ( state == 8 )
                            {
                                m_checkBoxes[i][j].setSelected(false);
                                m_checkBoxes[i][j].setEnabled( false );
                                m_checkBoxes[i][j].setBackground( bgHighLightColor );
                            }
                            else
                            if ( state == 7 )
                            {
                                m_checkBoxes[i][j].setSelected(false);
                                m_checkBoxes[i][j].setEnabled( true );
                                m_checkBoxes[i][j].setBackground( bgHighLightColor );
                            }
                            // A null determinator tooltip falls back to the displayed row and
                            // column names in brackets.
                            if ( toolTipText != null )
                            {
                                m_checkBoxes[i][j].setToolTipText(toolTipText);
                            }
                            else
                            {
                                toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
                                m_checkBoxes[i][j].setToolTipText(toolTipText);
                            }
                        }
                        else
                        {
                            toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
                            m_checkBoxes[i][j].setToolTipText(toolTipText);
                        }
                    }

                }



                col = 0;
                row++;

                PropertyTableSeparatorUI ptsUIc =
                    new PropertyTableSeparatorUI( 1 );
                spa = new JSeparator( );
                spa.setUI( ptsUIc );
                row++;



            }
        }

        col = 0;
        row++;
        colHeight= 0;
        JLabel emptyLabel = new JLabel("  ");

        emptyLabel = new JLabel("  ");

        // invalidate marks this panel for a new layout pass; layoutComponents then fills the
        // panels from the labels and check boxes built above.
        invalidate();
        layoutComponents( vals );

    }

    // Builds the row header, column header and data panels and places them
    // into the corresponding container panels
    private void layoutComponents( boolean[][] vals )
    {

        // Each create method reads m_lblRows, m_lblCols and m_checkBoxes as left by updateData, so
        // this must run only after they are rebuilt.
        JPanel rowHeader = createRowHeaderPanel();
        JPanel colHeader = createColumnHeaderPanel();
        JPanel dataPane = createDataPanel( vals );

        rowHeader.setBackground( Color.WHITE );
        colHeader.setBackground( Color.WHITE );
        dataPane.setBackground( Color.WHITE );


        GridBagConstraints gc = new GridBagConstraints();

        // The same constraints object is changed between adds; GridBagLayout keeps its own copy of
        // the constraints for each component, so later changes do not affect panels already added.
        // Each panel fills its container with weight 1 in both directions, and the column header
        // gets an 11-pixel top inset.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new Insets( 11,0,0,0 );
        m_columnHeader.add( colHeader, gc );
        gc.insets = new Insets( 0,0,0,0 );
        m_rowHeader.add( rowHeader, gc );
        m_box.add( dataPane, gc );

        // These glues close the grid row below the row header and data panels. They keep weight 1
        // in both directions, so they share leftover space with the panel above them.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        m_rowHeader.add( Box.createVerticalGlue(), gc );

        m_box.add( Box.createVerticalGlue(), gc );

          // Runs last, so the axis-name labels go into the corner panel created by this updateData
          // call.
          createCornerComponent();

    }

    private void createCornerComponent()
    {
        // BorderLayout replaces the GridBagLayout set in updateData, so the row-axis name sits at
        // the bottom left and the column-axis name at the top right. Adding these existing labels
        // moves them out of any earlier corner panel, since a Swing component has only one parent.
        m_corner.setLayout(new BorderLayout());
        m_lblRowHeader.setBorder( BorderFactory.createEmptyBorder( 0,11,0,0 ) );
        m_lblRowHeader.setHorizontalAlignment( SwingConstants.LEFT );
        m_lblRowHeader.setVerticalAlignment( SwingConstants.BOTTOM );
        m_lblColHeader.setBorder( BorderFactory.createEmptyBorder( 10,0,0,0 ) );
        m_lblColHeader.setHorizontalAlignment( SwingConstants.RIGHT );
        m_lblColHeader.setVerticalAlignment( SwingConstants.TOP );
        m_corner.add(m_lblRowHeader,BorderLayout.SOUTH);
        m_corner.add(m_lblColHeader,BorderLayout.NORTH);
    }


    private JPanel createDataPanel( boolean[][] vals )
    {
        // Every cell gets the same minimum, current and preferred size. With fill NONE,
        // GridBagLayout then keeps the cells uniform and in line with the header labels.
        int preferredWidth  = m_mode == MODE_VIEW ? VIEW_WIDTH  : EDIT_WIDTH;
        int preferredHeight = m_mode == MODE_VIEW ? VIEW_HEIGHT : EDIT_HEIGHT;
        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        // The cells of a row are added with gridwidth 1, and then a glue with REMAINDER ends that
        // grid row, giving one layout row per displayed row.
        for(int rIdx = 0; rIdx < m_rows.length; rIdx++)
        {
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            for(int cIdx = 0; cIdx < m_cols.length; cIdx++)
            {
                boolean selected = false;
                // Indices into vals are swapped when flipped, the same way as in updateData.
                selected = m_axisFlipped ? vals[cIdx][rIdx] : vals[rIdx][cIdx];
                if( m_mode == MODE_VIEW)
                {
                    JLabel dotLabel = getDotLabel( rIdx, cIdx, selected );
                    dotLabel.setOpaque(true);
                    // Shading: odd rows are white; on even rows, even columns get ALTERNATE_COLOR2
                    // and odd columns ALTERNATE_COLOR3. Example: cell (0,1) is ALTERNATE_COLOR3,
                    // (1,1) is white and (2,0) is ALTERNATE_COLOR2.
                    if(rIdx % 2 == 1 )
                        dotLabel.setBackground( ALTERNATE_COLOR1 );
                    else
                    {
                        dotLabel.setBackground( ALTERNATE_COLOR2 );
                        if(cIdx % 2 == 1)
                            dotLabel.setBackground(ALTERNATE_COLOR3);
                    }
                    dotLabel.setMinimumSize( new Dimension(preferredWidth, preferredHeight) );
                    dotLabel.setSize( new Dimension(preferredWidth, preferredHeight) );
                    dotLabel.setPreferredSize( new Dimension(preferredWidth, preferredHeight) );
                    dotLabel.setBorder( BorderFactory.createLineBorder( BORDER_COLOR ) );
                    panel.add( dotLabel, gc );
                }
                else
                {
                    // Edit mode needs m_checkBoxes already filled by updateData for every
                    // displayed cell. The selection is set from vals here, replacing what any
                    // determinator state set.
                    m_checkBoxes[rIdx][cIdx].setSelected( selected );
                    m_checkBoxes[rIdx][cIdx].setOpaque(true);
                    if(rIdx % 2 == 1)
                        m_checkBoxes[rIdx][cIdx].setBackground( ALTERNATE_COLOR1 );
                    else
                    {
                        m_checkBoxes[rIdx][cIdx].setBackground( ALTERNATE_COLOR2 );
                        if(cIdx % 2 == 1)
                            m_checkBoxes[rIdx][cIdx].setBackground(ALTERNATE_COLOR3);
                    }

                    m_checkBoxes[rIdx][cIdx].setMinimumSize( new Dimension( preferredWidth, preferredHeight ) );
                    m_checkBoxes[rIdx][cIdx].setSize( new Dimension( preferredWidth, preferredHeight ) );
                    m_checkBoxes[rIdx][cIdx].setPreferredSize( new Dimension( preferredWidth, preferredHeight ) );
                    m_checkBoxes[rIdx][cIdx].setBorderPainted(true);
                    m_checkBoxes[rIdx][cIdx].setBorder( BorderFactory.createLineBorder( BORDER_COLOR ) );
                    panel.add( m_checkBoxes[rIdx][cIdx], gc );
                }
            }
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.fill = GridBagConstraints.HORIZONTAL;
            panel.add( Box.createVerticalGlue(), gc );
        }
        // This last glue takes weighty 1 and fill BOTH, so spare height collects below the rows
        // rather than spreading them apart.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        panel.add( Box.createVerticalGlue(), gc );

        return panel;
    }


    private JPanel createColumnHeaderPanel()
    {
        // Column labels use the data cell width, so each header sits over its column; their height
        // is a fixed 100 pixels.
        int preferredWidth = m_mode == MODE_VIEW ? VIEW_WIDTH : EDIT_WIDTH;
        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;

        // cgc keeps every label in one grid row, with gridwidth 1 and no weightx, so labels stay
        // at their preferred width.
        GridBagConstraints cgc = new GridBagConstraints();
        cgc.gridwidth = 1;
        cgc.fill = GridBagConstraints.NONE;
        cgc.weightx = 0.0;
        cgc.weighty = 1.0;

        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        for(int idx = 0; idx < m_cols.length;idx++)
        {
            JLabel label = m_lblCols.get(idx);
            label.setOpaque( true );
            // Header shading alternates by column only: odd indices are white and even ones
            // ALTERNATE_COLOR2.
            label.setBackground( idx % 2 == 1 ? ALTERNATE_COLOR1 : ALTERNATE_COLOR2 );
            label.setBorder( BorderFactory.createLineBorder( BORDER_COLOR ) );
            label.setMinimumSize( new Dimension( preferredWidth, 100 ) );
            label.setSize( new Dimension( preferredWidth, 100 ) );
            label.setPreferredSize( new Dimension( preferredWidth, 100 ) );
            panel.add( label, cgc );
        }
        // The horizontal glue with REMAINDER closes the row and absorbs extra width to the right
        // of the labels.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add( Box.createHorizontalGlue(), gc );
        PropertyTableSeparatorUI ptsUIe = new PropertyTableSeparatorUI( 1 );
        JSeparator spe = new JSeparator( );
        spe.setUI( ptsUIe );
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        return panel;
    }

    private JPanel createRowHeaderPanel()
    {
        // Row labels use the data cell height, so each one lines up with its row of cells; their
        // width is a fixed 100 pixels.
        int preferredHeight = m_mode == MODE_VIEW ? VIEW_HEIGHT : EDIT_HEIGHT;
        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        // REMAINDER on every label puts each one in its own grid row, stacking them vertically
        // with an 11-pixel left inset.
        gc.insets = new Insets( 0,11, 0, 0 );
        gc.gridwidth = GridBagConstraints.REMAINDER;
        for(int idx = 0; idx < m_rows.length; idx++)
        {
            // The cast relies on updateData filling m_lblRows only with CoolChartLabel instances,
            // which both of its branches do.
            CoolChartLabel label = (CoolChartLabel)m_lblRows.get(idx);
            label.setOpaque( true );
            label.setBackground( idx % 2 == 1 ? ALTERNATE_COLOR1 : ALTERNATE_COLOR2 );
            label.setMinimumSize( new Dimension( 100, preferredHeight ) );
            label.setSize( new Dimension( 100, preferredHeight ) );
            label.setPreferredSize( new Dimension( 100, preferredHeight ) );
            label.setBorder( BorderFactory.createLineBorder( BORDER_COLOR ) );
            panel.add( label, gc );
        }
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.weightx = 1.0;
        // The final glue takes all spare space in both directions, so the labels stay packed at
        // the top.
        panel.add( Box.createVerticalGlue(), gc );
        return panel;
    }

    /**
     * i and j are displayed row and column indices, swapped for the determinator when flipped. A
     * true cell shows the determinator's icon or, without a determinator, a DotIcon built with
     * true. A false cell shows a DotIcon built with false in every case.
     */
    private JLabel getDotLabel( final int i, final int j, final boolean selected )
    {
        String toolTipText = null;
        JLabel dotLbl;
        if ( selected )
        {
            if ( m_componentDeterminator != null )
            {

                if (m_axisFlipped)
                {
                    dotLbl =  new JLabel(m_componentDeterminator.getImageIcon(j, i));
                    toolTipText = m_componentDeterminator.getImageIconToolTipText(j, i);
                }
                else
                {
                    dotLbl =  new JLabel(m_componentDeterminator.getImageIcon(i, j));
                    toolTipText = m_componentDeterminator.getImageIconToolTipText(i, j);
                }

                if (toolTipText != null)
                {
                    dotLbl.setToolTipText(toolTipText);
                }
                else
                {
                    // The fallback tooltip lists the displayed row and then the column, e.g. [z,B]
                    // for the flipped example traced in updateData.
                    toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
                    dotLbl.setToolTipText(toolTipText);
                }
            }
            else
            {
                dotLbl = new JLabel( new DotIcon(true) );
                toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
                dotLbl.setToolTipText(toolTipText);
            }
        }
        else
        {
            dotLbl = new JLabel( new DotIcon(false) );

            // For false cells the determinator's tooltip is used as is, even when null, which in
            // Swing leaves the cell without a tooltip. Without a determinator, the bracketed names
            // are used.
            if ( m_componentDeterminator != null )
            {
                if ( m_axisFlipped )
                    toolTipText = m_componentDeterminator.getImageIconToolTipText(j, i);
                else
                    toolTipText = m_componentDeterminator.getImageIconToolTipText(i, j);
            }
            else
                toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";

            dotLbl.setToolTipText(toolTipText);
        }
        dotLbl.setBackground(Color.white);

        return dotLbl;
    }

    /**
     * Returns the one caption label created by the constructor; setCaption updates this same
     * object.
     */
    public JLabel getCaptionLabel( )
    {

        return m_lblCaption;
    }

    /**
     * row and col are in the caller's orientation, not the displayed one, and are swapped to index
     * m_checkBoxes when flipped. Example: flipped, caller row 1 and column 2 read
     * m_checkBoxes[2][1]. View mode has no check boxes, hence the exception. Indices outside the
     * sizes from the last updateData throw ArrayIndexOutOfBoundsException.
     */
    public boolean isCheckBoxSelected( final int row, final int col )
    {

        if ( m_mode == MODE_VIEW )
        {
            throw new RuntimeException("CoolChartTable.isCheckBoxSelected() " +
                                            "should not be called in view mode.");
        }

        if ( m_axisFlipped )
        {
            return m_checkBoxes[col][row].isSelected();
        }
        else
        {
            return m_checkBoxes[row][col].isSelected();
        }

    }

    /**
     * Returns the displayed columns, which are the caller's rows when flipped; the field's array
     * itself is returned, not a copy.
     */
    public Object[] getCurrentCols( )
    {

        return m_cols;
    }

    /**
     * Returns the displayed rows, which are the caller's columns when flipped, as the field's own
     * array.
     */
    public Object[] getCurrentRows( )
    {

        return m_rows;
    }

    /**
     * Returns the matrix stored by the constructor, in the caller's orientation; updateData reads
     * its vals argument without storing it in m_values.
     */
    public boolean[][] getCurrentValues( )
    {

        return m_values;
    }


    /**
     * Returns the dialog passed to the full constructor, or null when one of the shorter
     * constructors was used.
     */
    public Dialog getParentDialog()
    {
        return m_owner;
    }



    /**
     * Convenience method for adding a component to a panel using gridx and
     * gridy.
     */
    public static void addComp( final Container pane, final Component comp,
        GridBagConstraints gbc, final int gridx,
        final int gridy, final int gridwidth,
        final int gridheight )
    {

        // Defaults to a centered anchor, fill BOTH and zero weights.
        addComp( pane, comp, gbc, gridx, gridy, gridwidth, gridheight, GridBagConstraints.CENTER,
                 GridBagConstraints.BOTH, 0, 0 );

    }

    /**
     * Convenience method for adding a component to a panel using gridx and
     * gridy.
     */
    public static void addComp( final Container pane, final Component comp,
        GridBagConstraints gbc, final int gridx,
        final int gridy, final int gridwidth,
        final int gridheight, final int anchor, final int fill,
        final double weightx, final double weighty )
    {

        // The caller's gbc is modified in place and keeps these values after the call.
        // GridBagLayout stores a copy when the component is added, so reusing gbc for the next
        // component does not disturb this one.
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;

        gbc.anchor = anchor;
        gbc.fill = fill;

        gbc.weightx = weightx;
        gbc.weighty = weighty;

        pane.add( comp, gbc );

    }

}
