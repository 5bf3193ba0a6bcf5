/*
 * Renders each nav bar row as an indented link label. The depth of the PageableObject in its
 * parent chain sets both the indent and whether the font is bold. The selected row switches to a
 * highlight UI with the nav bar selection colors. A tooltip with the full text appears only when
 * the cell is narrower than the label needs.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class NavBarCellRenderer extends DefaultTableCellRenderer {
   private static final Border emptyBorder = BorderFactory.createEmptyBorder(1, 2, 1, 2);

   /**
    * Built with the no-argument constructor, LinkLabelUI trims the text before measuring, so for a
    * name without trailing spaces the underline starts past the indent and covers only the name.
    */
   private LinkLabelUI m_basicLinkUI = new LinkLabelUI();
   private NavBarCellSelectedUI m_selectedUI = new NavBarCellSelectedUI();

   private static final String SPACE = "  ";

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Starts with one two-space block and gains another per ancestor. An object with one
        // parent has level 2 and a four-space indent; only top-level objects (level 1) get the
        // bold font.
        String indent = this.SPACE;
        PageableObject pageableObject = (PageableObject) value;
 
        // Compute indentation depending upon the level of this object
        PageableObject currObj = pageableObject;
        int level = 1;
        while (currObj.getParent() != null) {
            currObj = currObj.getParent();
            level++;
            indent += this.SPACE;
        }

        Font font = null;

        if (level == 1) {
            font = ResManager.getFont("font.bold.text");
        }
        else {
            font = ResManager.getFont("font.plain.text");
        }
   
        this.setBorder(emptyBorder);
        this.setFont(font);
        
        // append the concatenation of tree node plus the indent block
        String text = indent + pageableObject.getNavBarString();
        this.setText(text);

        // The UI is swapped only for non-blank text; for a blank name, this reused renderer keeps
        // whichever UI it had from the previous row.
        if (text != null && text.trim().length() > 0) {
            if (isSelected) {
                setUI( m_selectedUI );
            } else {
                setUI( m_basicLinkUI );
            } 
        }

        if (isSelected) {
            setBackground(ColorAndFont.NAV_BAR_SEL_BG);
            this.setForeground(UIManager.getColor("Tree.selectionForeground"));
        } else {
            setBackground(ColorAndFont.NAV_BAR_BG);
            this.setForeground(UIManager.getColor("Label.foreground"));
        }


        // set the tool tip if the name of the object is not fully visible.
        Dimension d = this.getMinimumSize();

        Rectangle r = table.getCellRect(row, column, true);
        // Compares the cell rectangle width, including spacing, with the label's minimum width, so
        // clipped names can still be read on hover.
        if ( r.getWidth() < ((int)d.getWidth()) ) {
            // the min size is bigger than the size available.
            this.setToolTipText(text);
        } else {
            this.setToolTipText(null);
        }

        // set the opaque flag, and return 
        Color color = getBackground();
        // The label stays transparent only when its background equals the background of an opaque
        // table, which then paints it; otherwise the label paints its own background.
        boolean colorMatch = (color != null) && color.equals(table.getBackground()) && table.isOpaque();
        setOpaque(!colorMatch);

        return this;
    }
}
