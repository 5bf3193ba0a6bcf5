/*
 * Renders every cell of a JTable, with extra behaviour for a SortFilterTable, by reconfiguring
 * this one text pane on each call and returning it as the painting stamp. Each call sets the text
 * and colours, and picks a UI delegate by row-header and selection state. It then applies a bold
 * or plain font from the table's per-row style, focus colours, and paragraph alignment from the
 * table's column alignment. Last, it switches to italics for rows whose model object is in state
 * 1. Because one component and one attribute set serve all cells, any property not set on a call
 * carries over from the previously rendered cell.
 */
package com.obroren.web.common.gui.table;

import com.obroren.dm.DomainObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.TextUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class RowFontStyleTableCellRenderer extends JTextPane
    implements TableCellRenderer
{
	private Color m_rhBgColor      = ColorAndFont.TABLE_ROW_HEADER_BG;
	private Color m_rhFgColor      = ColorAndFont.TABLE_ROW_HEADER_FG;
	private Color m_rhSelBgColor   = ColorAndFont.TABLE_ROW_HEADER_SEL_BG;
	private Color m_rhSelFgColor   = ColorAndFont.TABLE_ROW_HEADER_SEL_FG;


	/**
	 * Delegates are built once and swapped in with setUI; the selected variants differ only in
	 * whether a left or right edge line is drawn.
	 */
	private RowFontStyleTableCellRowHeaderUI      m_rhUI    = new RowFontStyleTableCellRowHeaderUI(false);
	private RowFontStyleTableCellRowHeaderUI      m_rhSelUI = new RowFontStyleTableCellRowHeaderUI(true);
	private RowFontStyleTableCellSelectedUI       m_selUI   = new RowFontStyleTableCellSelectedUI(false, false);
	private RowFontStyleTableCellSelectedUI       m_selLEUI = new RowFontStyleTableCellSelectedUI(true, false);
	private RowFontStyleTableCellSelectedUI       m_selREUI = new RowFontStyleTableCellSelectedUI(false, true);
	/**
	 * Default UI captured at construction and restored for unselected ordinary cells, so a custom
	 * delegate set for an earlier cell does not persist.
	 */
	private TextUI m_basicUI;
	
	/**
	 * Shared paragraph attributes; only the alignment key is ever set, so an alignment value
	 * matching none of the three branches keeps the previous cell's alignment.
	 */
	private SimpleAttributeSet m_sas       = new SimpleAttributeSet();
	
	protected static final Border  emptyBorder = BorderFactory.createEmptyBorder(1, 2, 1, 2);
	protected static final Border  focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
	private Font m_plainFont = null;
	private Font m_boldFont = null;
	
	public RowFontStyleTableCellRenderer()
	{
		super();
		m_basicUI             = getUI();
	}

    public RowFontStyleTableCellRenderer(boolean alwaysShow)
    {
    	m_basicUI            = getUI();
    }

    public Component getTableCellRendererComponent(JTable table,
						   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
						   int row,
						   int column)
    {
    	SortFilterTable sftTable = null;
    	if(table instanceof SortFilterTable)
    		sftTable = (SortFilterTable)table;
    	
    	// Fonts are derived from the table's font on the first call and cached, keeping its name
    	// and size but fixing the style.
    	if(m_plainFont == null) {
			// initialize the font styles
			Font font = table.getFont();
			m_plainFont = new Font(font.getName(), Font.PLAIN, font.getSize());
			m_boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
		}
    	
		Object rowObject = null;
    	String text;
    	boolean isRowHeader = false;
    	if (value == null) {
    		text = "";
    	} else {
    		if(value instanceof RowHeader)
    			isRowHeader = true;
    		text = value.toString();
    	}
    		
        // Set the cell text
        if (text != null) {
            setText(text);
        }
        
        boolean isLastColumn = false;
        if(column == table.getColumnCount() - 1)
        	isLastColumn = true;
        
        int rowFontStyle = Font.PLAIN;
        int columnShift = 0;
        if(sftTable != null) {
        	// The 0th (or 1st) column may be a Row Header.
        	if(sftTable.getSortFilterTableModel().hasRowHeader())
        		columnShift = 1;
        	rowFontStyle = sftTable.getRowFontStyle(row);
        }
        // With a row header in column 0, columnShift is 1, so column 1 is the first data column
        // and gets the left-edge selection line.
        boolean isFirstColumn = (column == columnShift);
    	
        if (isSelected) {
		    if(isRowHeader) {
				setForeground(m_rhSelFgColor);
				setBackground(m_rhSelBgColor);
			    setUI(m_rhSelUI);
		    }
		    else  {
	        	setForeground(ColorAndFont.TABLE_NO_HYPERLINK_FG);
	        	setBackground(table.getSelectionBackground());
			    // The first-column test comes before the last-column test, so a single data column
			    // that is both gets only the left edge.
			    if(isFirstColumn)
			    	setUI(m_selLEUI);
			    else if(isLastColumn)	
			    	setUI(m_selREUI);
			    else
			    	setUI(m_selUI);
		    }
		} else {
		    if(isRowHeader) {
				setForeground(m_rhFgColor);
				setBackground(m_rhBgColor);
			    setUI(m_rhUI);
		    }
		    else {
		    	setForeground(ColorAndFont.TABLE_NO_HYPERLINK_FG);
	        	// Even view rows use the table background and odd ones the alternate colour, so
	        	// row 3 is shaded and row 4 is not.
	        	if ( row % 2 == 0 ) {
	            	setBackground(table.getBackground());
	       		} else {
	        		setBackground( ColorAndFont.TABLE_ALTERNATE_ROW_COLOR );
	        	}
	        	setUI(m_basicUI);
        	}
        }
        
        if(rowFontStyle == Font.BOLD)
			setFont(m_boldFont);
		else
			setFont(m_plainFont);
        
        if(hasFocus) {
        	setBorder(emptyBorder);	
            // Only an editable focused cell takes the look-and-feel focus colours, overriding the
            // selection or stripe colours set above.
            if (table.isCellEditable(row, column))  {
            	setForeground( UIManager.getColor("Table.focusCellForeground") );
            	setBackground( UIManager.getColor("Table.focusCellBackground") );
            }
        } else {
        	setBorder(emptyBorder);
        }
        
        if(sftTable != null) {
	        SortFilterTableModel sortFilterTableModel = sftTable.getSortFilterTableModel();
	        sortFilterTableModel.getEncapsulatedModel();
	        int alignment;
	        // The row-header column is centred; other view columns are mapped to sort-filter and
	        // then model column numbers to look up their alignment.
	        if(sortFilterTableModel.hasRowHeader() && (column == 0))
	        	alignment = SwingConstants.CENTER;
	        else
	        	alignment = sftTable.getColumnAlignment(sortFilterTableModel.getActualModelColNum(sftTable.getActualSftmColumnNum(column)));
	        if(alignment == SwingConstants.LEFT)
	            StyleConstants.setAlignment(m_sas, StyleConstants.ALIGN_LEFT );
	        else if(alignment == SwingConstants.RIGHT)
	            StyleConstants.setAlignment(m_sas, StyleConstants.ALIGN_RIGHT );
	        else if(alignment == SwingConstants.CENTER)
	            StyleConstants.setAlignment(m_sas, StyleConstants.ALIGN_CENTER );
	        
	        // Passing false merges the alignment into the existing paragraph attributes instead of
	        // replacing them.
	        setParagraphAttributes(m_sas, false);
        }
        
        
        // Rows whose domain object has state 1 are shown in italics, except the first column
        if(sftTable != null) {
        int controlIndex = sftTable.getColumnCount();
        // The view row is converted to a model row, and the model is read at a column index equal
        // to the table's column count.
        int actualModelRow = sftTable.getSortFilterTableModel().convertSFTMRowNumToActualModelRowNum(row); 
       	sftTable.getEncapsulatedModel();
        Object obj = sftTable.getEncapsulatedModel().getValueAt(actualModelRow, controlIndex);
        if(obj != null && obj instanceof DomainObject) {
			DomainObject domainObject = (DomainObject) obj;
			int objectState = domainObject.getObjectState();
			if(objectState == 1) {
				for(int i=0;i<sftTable.getColumnCount();i++) {
					// Italic 11-point Verdana replaces the bold or plain font in every column
					// except 0.
					if (column != 0)
						setFont(new Font("Verdana", Font.ITALIC, 11));
				}
		    }	
       }
        }
        return this;
    }
}
