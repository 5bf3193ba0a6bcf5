/*
 * Builds a key/value property panel that uses fonts from the resource configuration and can shade
 * alternate rows. The super constructor lays out the rows through the overridden
 * createPropertyValuePanel, which records them in rowValues. setAlternateRowColor later swaps the
 * center component of m_box for a freshly built value panel, so shading set after construction
 * still takes effect. setBackground and setOpaque forward to m_box as well, guarding against it
 * not being set yet.
 */
package com.obroren.wtcommon.gui;

import com.obroren.common.gui.container.PropertyPanel;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * PropertyPanel using the application's fonts, with optional alternate
 * row shading.
 */
public class EZMgrPropertyPanel
	extends PropertyPanel
{
    /**
     * Chosen by column parity in createPropertyValuePanel: even columns get the key border with a
     * 2-pixel left inset, odd columns the value border with none; both pad 20 pixels on the right.
     */
    private static final Border KEY_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 20);
    private static final Border VALUE_BORDER = BorderFactory.createEmptyBorder(2, 0, 2, 20);
	private boolean alternateRowColor = false;
	/**
	 * The rows createPropertyValuePanel last laid out. It has no initializer, so the value set
	 * while the super constructor builds the panel stays.
	 */
	private Object[][] rowValues;
	
	// --------------------------------------------------------------------------------
	//                                 STATIC ATTRIBUTES
	// --------------------------------------------------------------------------------		
	static 
	{					   
		// Use the fonts from the resource configuration.
		m_fntCaption = ResManager.getFont("font.bold.text");
		// These fields are not declared here, so they are inherited statics; assigning them once
		// at class load replaces the values for every class that shares them.
		m_fntProp = ResManager.getFont("font.bold.text");		
		m_fntVal = ResManager.getFont("font.plain.text");	    
	}
    		
	// --------------------------------------------------------------------------------
	//                                 CONSTRUCTORS
	// --------------------------------------------------------------------------------		
	public EZMgrPropertyPanel(String caption)
	{
		// The cast picks the constructor overload whose second parameter is Object[][], since a
		// bare null would match more than one.
		super(caption, (Object[][])null, null, null);
	}

	public EZMgrPropertyPanel(String caption, Object[][] propVals)
	{
		super(caption, propVals, null, null);
	}
	
    public EZMgrPropertyPanel(String caption, Object[][] propVals, boolean alternateRowShading)
    {
        super(caption, propVals, null, null);
        setAlternateRowColor(alternateRowShading);
        
        // Re-adding m_box under BorderLayout.CENTER makes it take the panel's remaining space,
        // whatever constraint the super constructor gave it.
        super.remove(m_box);
        super.add(m_box, BorderLayout.CENTER);
    }
    
    public void setAlternateRowColor(boolean alternateRowColor)
    {
        this.alternateRowColor = alternateRowColor;
        // rowValues stays null until a value panel has been built. The removal below assumes m_box
        // uses BorderLayout with the value panel at CENTER; any other layout throws
        // ClassCastException.
        if (rowValues != null)
        {
            // The value panel is laid out again, so that the rows take the new shading.
            m_box.remove(((BorderLayout)m_box.getLayout()).getLayoutComponent(BorderLayout.CENTER));
            m_box.add(createPropertyValuePanel(rowValues), BorderLayout.CENTER);
            m_box.revalidate();
        }
    }
	// --------------------------------------------------------------------------------
	//                                  PUBLIC METHODS
	// --------------------------------------------------------------------------------		
	public void setBackground(Color bg)
    {
        super.setBackground(bg);
        // Guards calls made before m_box has been assigned.
        if (m_box != null)
        {
            m_box.setBackground(bg);
        }
    }

    public void setOpaque(boolean isOpaque)
    {
        super.setOpaque(isOpaque);
        if (m_box != null)
            m_box.setOpaque(isOpaque);
    }
	// --------------------------------------------------------------------------------
	//                                  HELPER METHODS
	// --------------------------------------------------------------------------------		
protected JPanel createPropertyValuePanel(Object[][] vals)
{
	// The flag is read here during the super constructor, before the subclass constructor assigns
	// it, so it is still false at that point; setAlternateRowColor lays the rows out again.
	rowValues = vals;
	// Without shading, the superclass layout is used unchanged.
	if (!alternateRowColor)
	    return super.createPropertyValuePanel(vals);
	
	JPanel pvp = new JPanel(new GridBagLayout());

    // Lay out the JLabels in a grid
    Object obj = null;
    // lgc places non-last columns; tgc ends the grid row with REMAINDER, so each row of vals
    // becomes one row of the grid.
    GridBagConstraints lgc = new GridBagConstraints();
    lgc.fill = GridBagConstraints.HORIZONTAL;
    lgc.gridwidth = 1;
    lgc.weightx = 0.0;
    lgc.weighty = 0.0;
    lgc.anchor = GridBagConstraints.WEST;
    GridBagConstraints tgc = new GridBagConstraints();
    tgc.fill = GridBagConstraints.HORIZONTAL;
    tgc.gridwidth = GridBagConstraints.REMAINDER;
    tgc.weightx = 1.0;
    tgc.weighty = 0.0;
    
    // An empty array yields an empty transparent panel. A null array throws NullPointerException
    // here, but only when shading is on.
    int numRows = vals.length;
    if (numRows != 0)
    {
        // The column count comes from the first row, so a later row shorter than the first throws
        // ArrayIndexOutOfBoundsException.
        int numCols = vals[0].length;
        // Running maximum of label minimum widths; an enumeration panel only sees the widths of
        // labels built before it.
        int maxWidth=0;
        JComponent comp = null;
        for(int row = 0; row < numRows; row++)
        { 
            for(int col = 0; col < numCols; col++)
            {
                comp = null;
                obj = vals[row][col];
                if (obj instanceof Enumeration)
                {
                    // Column 0 holds keys, which must be single labels.
                    if (col == 0)
                        throw new IllegalStateException("PropertyTable can handle enums only for values column (#1), not for the key column (#0)");
                    Color bg = ColorAndFont.PROP_TAB_BG;
                    comp = makeMultipleItemsPanel
                        ((Enumeration)obj, 
                         maxWidth, 
                         ColorAndFont.PROP_TAB_FG,
                         bg);
                }
                else
                {
                    Color bg = ColorAndFont.PROP_TAB_BG;
                    comp = makeLabel
                        (vals[row][col],
                         col == 0 ? m_fntProp : m_fntVal,
                         Color.DARK_GRAY,
                         bg);
                    int w = (int)((JLabel)comp).getMinimumSize().getWidth();
                    maxWidth = Math.max(maxWidth, w);

                    JLabel lbl = (JLabel)comp;
                    lbl.setHorizontalAlignment(JLabel.LEFT);
                    lbl.setVerticalAlignment(JLabel.TOP);
                }
                
                if (alternateRowColor)
                {
                    // The component must be opaque, or its background color is not painted.
                    comp.setOpaque(true);
                    comp.setBorder(col % 2 == 0? KEY_BORDER: VALUE_BORDER);
                    
                    // Even rows get light gray and odd rows white; for example, rows 0 and 2 are
                    // gray and row 3 is white.
                    comp.setBackground(row % 2 == 0? new Color(0xf0f0f0): Color.WHITE);
                }
                
                if (col == numCols-1)
                    pvp.add(comp, tgc);
                else
                    pvp.add(comp, lgc);
            }
        }

        // A glue row with weighty 1.0 takes all extra height, so the property rows stay packed at
        // the top.
        GridBagConstraints tgc2 = new GridBagConstraints();
        tgc2.fill = GridBagConstraints.BOTH;
        tgc2.gridwidth = GridBagConstraints.REMAINDER;
        tgc2.insets = new java.awt.Insets(5,5,5,5);
        tgc2.weightx = 1.0;
        tgc2.weighty = 1.0;
        pvp.add(Box.createVerticalGlue(), tgc2);
    }
    
    // Transparent so that the container's background shows in the gaps between rows.
    pvp.setOpaque(false);
    return pvp;
}
}
