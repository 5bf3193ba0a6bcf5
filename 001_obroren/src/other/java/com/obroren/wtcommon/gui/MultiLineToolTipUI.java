/*
 * Lays out and paints tooltip text that can span several lines and wraps long lines at spaces to
 * fit a width taken from the owning component or from a fixed width. getPreferredSize splits the
 * text into lines, breaks wide lines into pieces, stores the pieces in an instance list and sizes
 * the tooltip from their count and the widest piece. paint draws only what that list holds, so it
 * depends on getPreferredSize having run for the current text.
 */
package com.obroren.wtcommon.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicToolTipUI;

/** 
 * Helper class to calculate the preferred size of JMultiLineToolTip.
 * 
 * @see JMultiLineToolTip for usage
 */
class MultiLineToolTipUI extends BasicToolTipUI {

    /**
     * Wrapped pieces of the current tip text, one per painted row; rebuilt by getPreferredSize and
     * read by paint.
     */
    private Vector clrToolTipSubStringList = new Vector();
    private static Logger logger = WTLoggerFactory.getLogger(JMultiLineToolTip.class);
    
    /**
     * Left inset of each painted row; the two clearances are added to the widest piece and to the
     * total row height to give the preferred size.
     */
    private final static int TOOLTIP_DISPLAY_X_OFFSET = 3;
    private final static int TOOLTIP_DISPLAY_X_CLEARANCE = 10; 
    private final static int TOOLTIP_DISPLAY_Y_CLEARANCE = 4;

    @Override
    public void paint(Graphics g, JComponent c) {
        Dimension size = c.getSize();
        g.setColor(c.getBackground());
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(c.getForeground());
        g.drawRect(0, 0, size.width - 1, size.height - 1);

        if(clrToolTipSubStringList != null) {
            int nYheight;
            FontMetrics fm = g.getFontMetrics(g.getFont());
            nYheight = fm.getHeight();
            for(int i = 0; i < clrToolTipSubStringList.size(); i++) {
                // Row i has its baseline at fontHeight*(i+1), so with a 15px font the rows sit at
                // 15, 30 and 45.
                g.drawString((String)clrToolTipSubStringList.elementAt(i), TOOLTIP_DISPLAY_X_OFFSET, nYheight * (i + 1));
            }
        }
    }

    /**
     * Splits on any terminator readLine accepts (\n, \r or \r\n), and a trailing terminator adds
     * no empty line; returns null when there are no lines, which here happens only for empty
     * input.
     */
    protected String[] getLines(String s) {
        String[] stripped;
        if(s == null)
            s = "";

        Vector lines = new Vector();
        int j = 0;
        BufferedReader reader = new BufferedReader(new StringReader(s));

        // Read all lines.
        try {
            String str;
            while( (str = reader.readLine() ) != null) {
                lines.addElement(str);
            }
        }
        catch (IOException e) {
            logger.error("Error Occurred:",e,new Object[] {});
        }

        j = lines.size();
        if(j < 1) {
            stripped = null;
            return stripped;
        }

        stripped = new String[j];
        j = 0;
        for (Enumeration e = lines.elements() ;
        e.hasMoreElements() ; j++) {
            stripped[j] = (String) e.nextElement();
        }
        return stripped;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        JToolTip JMultiLineTt = (JToolTip)c;
        String tipText = JMultiLineTt.getTipText();
        int maxWidth =0;
        if(tipText == null || tipText.length() == 0)
            return new Dimension(0, 0);
        String[] szLines = getLines(tipText);
        
        //width of the component minus room for the scroll bar and indents
        int nvyAlloyedAreaWidth = (int) (JMultiLineTt.getComponent().getSize().getWidth()) - 20 - 6;
        // A nonzero fixed width replaces the component width but keeps the same 26px deduction, so
        // a fixed width of 300 leaves 274 for text.
        if(JMultiLineTt instanceof JMultiLineToolTip){
            int fixedWidth = ((JMultiLineToolTip) JMultiLineTt).getFixedWidth();
            if (fixedWidth != 0){
                nvyAlloyedAreaWidth = fixedWidth - 20 - 6;
            }
        }
        
        FontMetrics fm = c.getFontMetrics(JMultiLineTt.getFont());
        // Cleared first because this UI can be asked for its size repeatedly; without it each call
        // would append another copy of the pieces.
        clrToolTipSubStringList.removeAllElements();

        for(int k = 0; k < szLines.length; k++) {
            String szLine = szLines[k];
            int nLineWidth = SwingUtilities.computeStringWidth(fm, szLine);
            int nMaxSubStringLineWidth = 0;
            int nSubStringWidth = 0;
            int nStartSubString = 0;

            int nIndex;
            // Strict comparison: a line exactly as wide as the area still goes through the
            // splitting loop.
            if(nLineWidth < nvyAlloyedAreaWidth) {
                clrToolTipSubStringList.add(szLine);
                maxWidth = Math.max(maxWidth, nLineWidth);
                continue;
            }

            // Split the line at spaces into pieces that fit the available width
            for(int i = 0, l = szLine.length(); i < szLine.length();) {
                String szSubString = null;
                nIndex = szLine.indexOf(" ",i );
                if(nIndex != -1) {
                    szSubString = szLine.substring(nStartSubString,nIndex);
                }else {
                    szSubString = szLine.substring(nStartSubString);
                    nIndex = nStartSubString +  szSubString.length() ;
                }

                int nSubStringWidth2 = SwingUtilities.computeStringWidth(fm,szSubString);
                if(nSubStringWidth2 >= nvyAlloyedAreaWidth && nIndex > nStartSubString) {
                    // A single word at least as wide as the area is emitted alone, and the next
                    // piece starts at the following space, so it begins with a space.
                    if(nStartSubString == i) {
                        szSubString = szLine.substring(nStartSubString,nIndex);
                        clrToolTipSubStringList.add(szSubString);
                        nStartSubString = nIndex;
                        i = nStartSubString;
                    }else {
                        szSubString = szLine.substring(nStartSubString,i );
                        clrToolTipSubStringList.add(szSubString);
                        nStartSubString = i;
                    }
                }else {
                    // The piece still fits, so the search moves past this space; once past the
                    // end, the remaining piece is emitted.
                    i = nIndex +  1;
                    if(i >= l) {
                        clrToolTipSubStringList.add(szSubString);
                    }
                }
                // Width is taken from the candidate just measured, so an over-wide single word can
                // make maxWidth larger than the area.
                nSubStringWidth = SwingUtilities.computeStringWidth(fm,szSubString);
                nMaxSubStringLineWidth = Math.max(nSubStringWidth, nMaxSubStringLineWidth);
                maxWidth = Math.max(maxWidth, nMaxSubStringLineWidth);
            }
        }
        
        int height = clrToolTipSubStringList.size() * fm.getHeight();
        Dimension d = new Dimension(maxWidth +  TOOLTIP_DISPLAY_X_CLEARANCE, height +  TOOLTIP_DISPLAY_Y_CLEARANCE);
        return d;
    }

}
