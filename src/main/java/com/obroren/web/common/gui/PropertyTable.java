/*
 * Builds a Swing panel that shows captions, separator lines and rows of property/value cells in a
 * GridBagLayout held by an inner panel, m_box. Callers pass either a two-dimensional array, which
 * updateData wraps with a caption or caption-plus-button entry, or a flat collection of
 * alternating element-type tags and values. Each updateData call clears m_box and rebuilds every
 * row from that collection. Enumeration values become flow panels whose width starts from the
 * widest label already built in the same block. makeDisappear and makeReAppear remove and re-add
 * m_box, and every rebuild first makes it reappear.
 */
package com.obroren.web.common.gui;


import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * This panel consists of a "table" of property-value.  It has a caption at the top.  A button may be provided
 * if need be, in which case, the caption is rendered as a separate component and the button is rendered "alongside"
 * the caption.  A footer (not a menu bar) may be optionally provided.
 *
 */
public class PropertyTable extends JPanel {
	
	/**
	 * Element-type tags for the flat list given to updateData(Collection); each tag is followed by
	 * one value: a String for ET_CAPTION, an Object[] of caption String and JButton for
	 * ET_CAPTION_BUTTON, any object shown as a label for ET_FOOTER, an Integer height for
	 * ET_SPACER, a JComponent for ET_JCOMPONENT and an Object[][] of rows for ET_PROP_VALS. Tags
	 * are matched with equals, so any Integer with the same value matches.
	 */
	public static final Integer ET_CAPTION  = new Integer (1000);
	public static final Integer ET_CAPTION_BUTTON  = new Integer (1001);
	public static final Integer ET_FOOTER  = new Integer (1002);
	public static final Integer ET_PROP_VALS  = new Integer (1003);
	public static final Integer ET_SPACER  = new Integer (1004);
	public static final Integer ET_JCOMPONENT  = new Integer (1005);
	
	private String m_caption;
	private JButton m_btnEdit;

	/**
	 * Optional; when null, no per-row color is asked for and every cell gets the default table
	 * background color.
	 */
	private PropertyTableCellUIDeterminator m_cellUIDeterminator = null;
	
	private static final Font  m_fntCaption = 
			new Font("Arial", Font.BOLD, 16);
	private static final Font  m_fntProp = 
			new Font("Arial", Font.BOLD, 12);
	private static final Font  m_fntVal = 
			new Font("Arial", Font.PLAIN, 12);

	private static final Color m_hdrClr = ColorAndFont.PROP_TAB_HEADER;
	private static final Color m_labelClr = ColorAndFont.PROP_TAB_LABEL;
	private static final Color m_lineClr = ColorAndFont.PROP_TAB_LINE;
	private static final Color m_linkFgColor = ColorAndFont.PROP_TAB_HYPERLINK;
															
	// The m_box components can be removed from and re-added to this panel to hide or show the table
	private JPanel m_box;
	/**
	 * Guards makeDisappear and makeReAppear so m_box is never removed or added twice.
	 */
	private boolean m_boxShowing;

	/**
	 * Each call to makeMultipleItemsPanel gives this a fresh layout instance, so every
	 * enumeration panel keeps the size computed for it.
	 */
	private MyFLowLayout m_flowLayout = new MyFLowLayout();

	private static final int HORIZ_GAP = 3;
	private static final int VERT_GAP = 2;
	
	/**
	 * When true, enumeration cells are sized as one item per row instead of wrapping at the
	 * computed width.
	 */
	private boolean m_enumSingleColumn = false;

	public PropertyTable() {
		this(null, (Object[][]) null, null, null);
	}

	public PropertyTable (PropertyTableCellUIDeterminator cellEditorDeterminator) {
		this(null, (Object[][]) null, null, cellEditorDeterminator);
	}

	public PropertyTable (String caption) {
		this(caption,  (Object[][]) null, null, null);
	}

	public PropertyTable (String caption, PropertyTableCellUIDeterminator cellEditorDeterminator) {
		this(caption,  (Object[][]) null, null, cellEditorDeterminator);
	}

	public PropertyTable (String caption, Object[][] propVals) {
		this(caption,  propVals, null, null);
	}
	
	/**
	 * The flag is set before the data is loaded, so enumeration cells built from propVals use it.
	 */
	public PropertyTable (String caption, Object[][] propVals, boolean enumSingleColumn ) {
		this(caption,  (Object[][]) null, null, null);
		m_enumSingleColumn = enumSingleColumn;
		if (propVals != null) {
			updateData(propVals);
		}
	}
	
	public PropertyTable (String caption, 
				   		  Object[][] propVals, 
				   		  PropertyTableCellUIDeterminator cellEditorDeterminator) {
		this(caption,  propVals, null, cellEditorDeterminator);
	}
		
	public PropertyTable (String caption, 
						  Object[][] propVals, 
						  JButton btnEdit) {
		this(caption,  propVals,  btnEdit, null);
	}
		
	/**
	 * Every other constructor ends up here; a non-null btnEdit makes updateData(String,
	 * Object[][]) build the caption through ET_CAPTION_BUTTON so the button sits in the caption
	 * row.
	 */
	public PropertyTable (String caption, 
						  Object[][] propVals, 
						  JButton btnEdit, 
						  PropertyTableCellUIDeterminator cellEditorDeterminator) {
		m_caption = caption;
		m_btnEdit = btnEdit;
		m_cellUIDeterminator = cellEditorDeterminator;

		this.setLayout(new BorderLayout());

		// The box here is for being able to hide the elements
		// in the panel so that an update can take place without
		// affecting the look of things
		m_box = new JPanel ();
		m_box.setLayout (new GridBagLayout());
		
		m_caption = caption;

		// In the WEST region the inner panel keeps its preferred width instead of stretching
		// across the whole table.
		this.add(m_box, BorderLayout.WEST);
		m_boxShowing = true;

		if (propVals != null) {
			updateData(propVals);
		}
	}

	/**
	 * Static so other panels can build captions with the same bold 16-point font and header color.
	 */
	public static JLabel makeCaptionLabel (String caption) {
		JLabel lab = new JLabel(caption);
			lab.setForeground(m_hdrClr);
			lab.setFont(m_fntCaption);
		return lab;
	}
	
	/**
	 * Remove the property-table content
	 */
	public void makeDisappear() {
		if (m_boxShowing) {
			this.remove(m_box);
			this.repaint();
			m_boxShowing = false;
		}
	}

	/**
	 * Re-add the property-table contents
	 */
	public void makeReAppear() {
		if (!m_boxShowing) {
			this.add (m_box, BorderLayout.WEST);
			this.repaint();
			m_boxShowing = true;
		}
	}
	
	public boolean isAppearing() {
		return m_boxShowing;
	}
	
	/**
	 * Only toggles visibility, so the button keeps its grid cell; does nothing when the table was
	 * built without a button.
	 */
	public void hideButton() {
		if (m_btnEdit != null)
			m_btnEdit.setVisible(false);
	}
	
	public void showButton() {
		if (m_btnEdit != null)
			m_btnEdit.setVisible(true);
	}
	
	/**
	 * Rebuilds the table contents.
	 * @param propVals alternating element type (one of the ET_ constants) and element value
	 */
	public void updateData (Collection propValsList) {
		
		// Re-adding the box first means a table hidden with makeDisappear shows again after any
		// rebuild.
		makeReAppear();

		m_box.removeAll();

		GridBagConstraints gbc = new GridBagConstraints ();
		// One constraints object is shared by every addComp call below; addComp overwrites all
		// fields but insets, so every cell gets 3 pixels above and 10 on each side.
		gbc.insets = new Insets(3, 10, 0, 10);
		int yy = 0;
		// The loop reads two elements per pass, so an odd-sized collection makes the second next()
		// throw NoSuchElementException, and each tag position must hold an Integer.
		Iterator it = propValsList.iterator();
		while (it.hasNext()) {
			Integer eleType = (Integer) it.next();
			Object ele = it.next();
			int xx = 0;
			if (eleType.equals(ET_CAPTION)) {
				// A caption uses three grid rows: an 11-pixel strut, the caption label across both
				// columns, then a 3-pixel separator.
				addComp (m_box, Box.createVerticalStrut(11), gbc, xx,  yy++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 0);
				String capStr = (String) ele;
				addComp (m_box, makeCaptionLabel(capStr), gbc, xx,  yy++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0);
				PropertyTableSeparatorUI ut = new PropertyTableSeparatorUI (3);
				JSeparator sep = new JSeparator();
				sep.setUI(ut);
				addComp(m_box, sep, gbc, 0,  yy++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0);
			} else if (eleType.equals(ET_CAPTION_BUTTON)) {
				addComp (m_box, Box.createVerticalStrut(11), gbc, xx,  yy++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 0);
				Object[] capBtns = (Object[]) ele;
				String capStr = (String) capBtns[0];
				// The caption goes in column 0 with weight 1.0 so it takes spare width; xx++ moves
				// the button to column 1 of the same row, and yy advances only after the button is
				// placed.
				addComp (m_box, makeCaptionLabel(capStr), gbc, xx++,  yy, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0);
				JButton btn = (JButton) capBtns[1];
				addComp(m_box, btn, gbc, xx,  yy++, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 0, 0);
				PropertyTableSeparatorUI ut = new PropertyTableSeparatorUI (3);
				JSeparator sep = new JSeparator();
				sep.setUI(ut);
				addComp(m_box, sep, gbc, 0,  yy++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0);
			} else if (eleType.equals(ET_FOOTER)) {
				JLabel lab = makeLabel (ele,  m_fntProp, ColorAndFont.PROP_TAB_FG, ColorAndFont.PROP_TAB_BTN_BG);
				addComp (m_box, lab, gbc, 0,  yy++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,  0, 0);
			} else if (eleType.equals(ET_SPACER)) {
				// The value must be an Integer giving the strut height in pixels.
				int height = ( (Integer) ele).intValue();
				addComp (m_box, Box.createVerticalStrut(height), gbc, 0,  yy++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,  0, 0);
			} else if (eleType.equals(ET_JCOMPONENT)) {
				addComp (m_box, (JComponent) ele, gbc, 0,  yy++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,  0, 0);
			} else if (eleType.equals(ET_PROP_VALS)) {
				Object[][] propVals = (Object[][]) ele;
				int len = propVals.length;
				// An empty array adds nothing, not even its glue; numCols comes from the first
				// row, so shorter later rows throw ArrayIndexOutOfBoundsException.
				if (len == 0) continue;
				int numCols = propVals[0].length;

				int maxValueWidth = 0;
				
				PropertyTableSeparatorUI ut = new PropertyTableSeparatorUI (1);
				for (int ii = 0; ii < len; ii++) {
					// A row whose key is null is skipped with no cells and no separator, but ii
					// still counts it, so later row indices passed to the determinator stay array
					// positions.
					if (propVals [ii] [0] == null) continue;
					for (int jj = 0; jj < numCols; jj++) {
						Object cellVal = null;
						JComponent comp = null;
			
						Object obj = propVals[ii][jj];
		
						if (obj instanceof Enumeration) {
							if (jj == 0) 
								throw new IllegalStateException ("PropertyTable can handle enums only for values column (#1), not for the key column (#0)");

							Color bgColor = ColorAndFont.PROP_TAB_BG; 
							if (m_cellUIDeterminator != null) {
								// The determinator is asked for the color of row ii, the index
								// within this array; a null answer falls back to the default.
								bgColor = m_cellUIDeterminator.getValueBackground(ii);
								if (bgColor == null)
									bgColor = ColorAndFont.PROP_TAB_BG;
							}
				
							comp = makeMultipleItemsPanel((Enumeration) obj, maxValueWidth, 
									ColorAndFont.PROP_TAB_FG, 
									bgColor);
							
						} else {
							cellVal = propVals[ii][jj];
							Color bgColor = ColorAndFont.PROP_TAB_BG; 
							// jj > 0 keeps the key column on the default color; only value columns
							// ask the determinator.
							if (m_cellUIDeterminator != null && jj > 0) {
								bgColor = m_cellUIDeterminator.getValueBackground(ii);
								if (bgColor == null)
									bgColor = ColorAndFont.PROP_TAB_BG;
							}
							comp = makeLabel (cellVal, 
											  jj == 0? m_fntProp : m_fntVal, 
											  jj == 0? m_labelClr : ColorAndFont.PROP_TAB_FG, 
											  bgColor);
							// maxValueWidth grows with every label in this block, key labels
							// included, and becomes the starting width of later enumeration cells;
							// labels 80 and 120 wide before an enumeration give it a starting
							// width of 120.
							maxValueWidth = Math.max(maxValueWidth, (int) comp.getMinimumSize().getWidth()); 
							
							JLabel lab = (JLabel) comp;
							lab.setHorizontalAlignment(JLabel.LEFT);
							lab.setVerticalAlignment(JLabel.TOP);
							if (propVals [ii] [jj] == null) 
								lab.setText("");
						}
				
						// Each cell fills its grid cell both ways but has zero weight, so spare
						// space goes to the caption, separator and glue rows.
						addComp(m_box, comp, gbc, jj,  yy, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH , 0, 0);
					}
					// Each kept row takes two grid rows, one for its cells and one for its 1-pixel
					// separator, so three kept rows use six.
					yy++;
					JSeparator sep = new JSeparator ();
					sep.setUI (ut);
					addComp(m_box, sep, gbc, 0,  yy++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0);
				}
				
				addComp(m_box, Box.createVerticalGlue(), gbc, 0, yy, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, 1.0);
			} 
		}
		
		// Closing glue with weight 1.0 both ways absorbs leftover space so rows stay packed at the
		// top left; revalidate and repaint then lay out and draw the new children.
		addComp(m_box, Box.createVerticalGlue(), gbc, 0, yy, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, 1.0);
		revalidate();
		repaint();
	}
	
	/**
	 * Wraps the array as ET_CAPTION with the caption, or ET_CAPTION_BUTTON pairing it with
	 * m_btnEdit when the table has a button, followed by ET_PROP_VALS, and rebuilds from that
	 * list.
	 */
	public void updateData (String caption, Object[][] propValsListPerPort) {
		Vector al = new Vector(4);
		if (m_btnEdit == null) {
			al.add (ET_CAPTION);
			al.add (caption);
		} else {
			al.add (ET_CAPTION_BUTTON);
			al.add (new Object[] {caption, m_btnEdit});
		}
		
		al.add (ET_PROP_VALS);
		al.add (propValsListPerPort);
		
		updateData (al);
	}

	public void updateData (Object[][] propValsListPerPort) {
		// Reuses the caption given at construction.
		updateData(m_caption, propValsListPerPort);
	}

	public JButton getEditButton() {
		// Throws a RuntimeException instead of returning null when the table was built without a
		// button.
		if (m_btnEdit == null)
			throw new RuntimeException ("No edit button in this property panel");
		
		return m_btnEdit;
	}

	/**
	 * Sets every positional field of gbc before adding; GridBagLayout copies the constraints on
	 * add, so one object can be reused across calls, while insets keep whatever the caller set.
	 */
	public static void addComp (Container container, 
			      				 Component component, 
			      				 GridBagConstraints gbc,
			      				 int x, 
			      				 int y, 
			      				 int num_cols, 
			      			     int num_rows, 
			      				 int place,
			      				 int stretch,
			      				 double weight_x,
			      				 double weight_y) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = num_cols;
		gbc.gridheight = num_rows;
		gbc.anchor = place;
		gbc.fill = stretch;
		gbc.weightx = weight_x;
		gbc.weighty = weight_y;
		container.add(component, gbc);
	}
	
	private static JLabel makeLabel (Object obj, 
									 Font fnt, 
									 Color fgColor, 
									 Color bgColor) {  

		JLabel lab = null;
		String valStr = null;

		if (lab == null) {
			if (obj == null) {
				valStr = "";
			} else {
				valStr = valStr == null? obj.toString() : valStr;
			}
			
			lab = new JLabel (valStr);
			lab.setForeground(fgColor);
			lab.setFont(fnt);  
			
			// Preferred width is the text width in the given font plus 40 pixels, with height
			// taken from the minimum size; text 60 pixels wide gives a preferred width of 100.
			int width = lab.getFontMetrics(fnt).stringWidth(lab.getText()); 
			lab.setPreferredSize(new Dimension(width+40, (int) lab.getMinimumSize().getHeight()));
		}
		lab.setOpaque(true);
		
		return lab;
	}
	
	/**
	 * Lays out the items of an enumeration in a new left-aligned flow layout and sets that
	 * layout's fixed size. Worked example: prefWidth 100 and item widths 60, 60, 30 give wrapped
	 * rows [60] [60,30], since after the first item only 100-60=40 pixels are left; the height is
	 * two item heights plus 2*VERT_GAP.
	 */
	private JPanel makeMultipleItemsPanel (Enumeration enm, int prefWidth, Color fgColor, Color bgColor) {
		JPanel retVal;
	
		JLabel lab = null;
	
		if (enm != null) {
			m_flowLayout = new MyFLowLayout();
			retVal = new JPanel (m_flowLayout);
			
			Vector sizes = new Vector();
			while (enm.hasMoreElements()) {
				lab = makeLabel (enm.nextElement(), m_fntVal, fgColor, bgColor);
				sizes.add (lab.getPreferredSize());
				retVal.add (lab);
			}
			
			// An item wider than prefWidth raises it to that item's width plus HORIZ_GAP, so every
			// item fits on a row by itself; prefWidth 50 and an item 70 wide give 73.
			for (int jj = 0; jj < sizes.size(); jj ++) {
				Dimension size = (Dimension) sizes.get(jj);
				if (size.getWidth() > prefWidth) 
					prefWidth = (int) size.getWidth() + PropertyTable.HORIZ_GAP;
			}
			
			int prefHeight = 0;
			
			int width = 0;
			
			if (m_enumSingleColumn == false) {
				
				int widthLeft = 0;  
				
				for (int jj = 0; jj < sizes.size(); jj ++) {
					Dimension size = (Dimension) sizes.get(jj);
					// An item fits on the current row when the remaining width is at least its
					// width, and placing it removes its width plus HORIZ_GAP; because widthLeft
					// starts at 0, the first item of nonzero width always opens a row.
					if (widthLeft - size.getWidth() >= 0) {
						widthLeft = (int) (widthLeft - (size.getWidth() + HORIZ_GAP));
					} else {
						widthLeft = prefWidth - (int) size.getWidth();
						prefHeight = prefHeight + (int) size.getHeight() + PropertyTable.VERT_GAP;
					}
				}
					
				width = prefWidth;
				
			} else {
			
				// Height sums every item's height plus VERT_GAP, and width is the widest item plus
				// HORIZ_GAP; items 40 and 70 wide and 16 high give width 73 and height 36.
				for (int jj = 0; jj < sizes.size(); jj ++) {
					Dimension size = (Dimension) sizes.get(jj);
					prefHeight = prefHeight + (int) size.getHeight() + PropertyTable.VERT_GAP;
					
					if ((width) < (int) size.getWidth() + PropertyTable.HORIZ_GAP) {
						width = (int) size.getWidth() + PropertyTable.HORIZ_GAP;
					}
				}
			}

			// The size is stored on the layout because MyFLowLayout reports it as both minimum and
			// preferred size, whatever the children are.
			m_flowLayout.setTheSize(new Dimension(width + 20, prefHeight)); // 20 for the right margin
			
		} else {
			// A null enumeration gives an empty default panel with no fixed size.
			retVal = new JPanel();
		}
	
		return retVal;
			
	}	

	/**
	 * Left-aligned flow layout whose minimum and preferred sizes are the value passed to
	 * setTheSize rather than computed from the children; both return null until setTheSize is
	 * called.
	 */
	class MyFLowLayout extends FlowLayout {
		MyFLowLayout () {
			super (FlowLayout.LEFT, PropertyTable.HORIZ_GAP, PropertyTable.VERT_GAP);
		}
		
		Dimension m_dim = null;
		
		void setTheSize (Dimension dim) {
			m_dim = dim;
		}
		
		public Dimension minimumLayoutSize(Container target) {
			return m_dim;
		}

		public Dimension preferredLayoutSize(Container target) {
			return m_dim;
		}
		
	}
}
