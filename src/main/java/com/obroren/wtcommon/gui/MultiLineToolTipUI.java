/*
 * Draws tool tips as several lines. The tip text is split at line breaks, and long lines are
 * wrapped at spaces to fit a width taken from the owning component or from a JMultiLineToolTip's
 * fixed width. getPreferredSize does the splitting and stores the lines in
 * clrToolTipSubStringList, and paint only draws what that list holds. Sizing therefore has to run
 * before painting for the drawn lines to match the current tip text.
 */
package com.obroren.wtcommon.gui;

import java.awt.Dimension;
import java.awt.Font;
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

class MultiLineToolTipUI extends BasicToolTipUI
{

    // Displayed tool tip string - each array element is a display line 
    private Vector clrToolTipSubStringList = new Vector();
    /**
     * Left margin of each drawn line; it is also subtracted twice from the wrap width in
     * getPreferredSize.
     */
    private static final int TOOLTIP_DISPLAY_X_OFFSET = 3;
    // horizontal padding added to the preferred width
    private static final int TOOLTIP_DISPLAY_X_CLEARANCE = 10;
    // vertical padding added to the preferred height
    private static final int TOOLTIP_DISPLAY_Y_CLEARANCE = 4;


    public MultiLineToolTipUI()
    {
    }


    @Override
    public void paint(final Graphics clGraphicsPort, final JComponent clToolTipComponent)
    {

        // set the tool tip color        	
        Dimension toolTipDimension = clToolTipComponent.getSize();
        // Fills the area with the background color, then draws a one-pixel border; the -1 keeps
        // the right and bottom edges inside the component.
        clGraphicsPort.setColor(clToolTipComponent.getBackground());
        clGraphicsPort.fillRect(0, 0, toolTipDimension.width, toolTipDimension.height);
        clGraphicsPort.setColor(clToolTipComponent.getForeground());
        clGraphicsPort.drawRect(0, 0, toolTipDimension.width - 1, toolTipDimension.height - 1);
        if(clrToolTipSubStringList != null)
        {
            Font font = clGraphicsPort.getFont();
            FontMetrics fontMetrics = clGraphicsPort.getFontMetrics(font);
            int fontHeight = fontMetrics.getHeight();

            for(int idx = 0; idx < clrToolTipSubStringList.size(); idx++)
            {
                String toolTipSubString =
                        (String)clrToolTipSubStringList.elementAt(idx);
                int x = TOOLTIP_DISPLAY_X_OFFSET; // padding from X origin
                // y is the baseline, stepping by font height, so with height 15 the lines sit at
                // 15, 30 and 45. Drawing uses the Graphics font, while sizing measured with the
                // tool tip's font.
                int y = fontHeight * (idx + 1);
                clGraphicsPort.drawString(toolTipSubString, x, y);
            }
        }
    }

    /**
     * Splits at every terminator readLine knows (\n, \r, \r\n). Empty or null text yields no lines
     * and returns null; getPreferredSize only passes non-empty text, which always gives at least
     * one line.
     */
    protected String[] getLines(String tipText)
    {
        if(tipText == null)
        {
            tipText = "";
        }
        BufferedReader br = new BufferedReader(new StringReader(tipText));
        String line;
        Vector v = new Vector();

        try
        {
            while((line = br.readLine()) != null)
            {
                v.addElement(line);
            }
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }

        int lines = v.size();
        String strs[];
        if(lines < 1)
        {
            strs = null;
            lines = 1;
        }
        else
        {
            strs = new String[lines];
            int i = 0;

            for(Enumeration e = v.elements(); e.hasMoreElements();i++)
            {
                strs[i] = (String)e.nextElement();
            }
        }
        return strs;
    }

    /**
	  Compute the preferred size to display this tool tip
      */

    @Override
    public Dimension getPreferredSize(final JComponent component)
    {
        Dimension toolTipDimension;
        JToolTip toolTip = (JToolTip)component;
        String toolTipString = toolTip.getTipText();

        if((toolTipString == null) || (toolTipString.length() == 0))
        {
            toolTipDimension = new Dimension(0, 0);
        }
        else
        {
            String[] strs = getLines(toolTipString);
            // The wrap limit is the owner's width less 20 and twice the margin, so an owner 300
            // wide gives 274. A JMultiLineToolTip with fixed width 200 overrides this to 174, and
            // a fixed width of 0 keeps the owner-based value.
            int maxToolTipDisplayWidth =
                    (int)(toolTip.getComponent().getSize().getWidth() - 20 - TOOLTIP_DISPLAY_X_OFFSET * 2);
            if(toolTip instanceof JMultiLineToolTip)
            {
                int fixedWidth = ((JMultiLineToolTip)toolTip).getFixedWidth();
                if(fixedWidth !=0)
                        maxToolTipDisplayWidth = fixedWidth - 20 - TOOLTIP_DISPLAY_X_OFFSET * 2;
            }
            

            Font font = toolTip.getFont();
            FontMetrics fontMetrics = component.getFontMetrics(font);
            // Cleared here so that each sizing pass rebuilds the lines that paint draws.
            clrToolTipSubStringList.removeAllElements();
            int maxWidth = 0;
            int toolTipStringDisplayWidth = 0;

            for(int i = 0; i < strs.length; i++)
            {
                String sTipString = strs[i];

                toolTipStringDisplayWidth =
                        SwingUtilities.computeStringWidth(fontMetrics,
                        sTipString);
                // ---------------------------------------
                // Fits in one line, do not parse... 
                // ---------------------------------------
                if(toolTipStringDisplayWidth < maxToolTipDisplayWidth)
                {
                    clrToolTipSubStringList.add(sTipString);
                    maxWidth = Math.max(maxWidth, toolTipStringDisplayWidth);
                    continue;
                }

                // ---------------------------------------
                // enough to be parsed into multiple lines
                // ---------------------------------------
                toolTipStringDisplayWidth = 0;

                // startIdx is where the current output line begins, and endIdx is just past the
                // last space accepted into it. Each pass measures the text from startIdx up to the
                // next space found at or after endIdx.
                int toolTipStringLength = sTipString.length();
                int startIdx = 0;
                int endIdx = 0;

                // ---------------------------------------
                // Break the line at spaces
                // ---------------------------------------
                while(endIdx < toolTipStringLength)
                {
                    String subString = null;
                    int idx = sTipString.indexOf(" ", endIdx);

                    // When no space is left, the candidate runs to the end of the string, and idx
                    // becomes the string length so the branches below treat it as a word end.
                    if(idx == -1)
                    {
                        subString = sTipString.substring(startIdx);
                        idx = startIdx + subString.length();
                    }
                    else
                    {
                        subString = sTipString.substring(startIdx, idx);
                    }
                    int displaySubStringLen =
                            SwingUtilities.computeStringWidth(fontMetrics,
                            subString);
                    // The candidate is too wide. If it holds a single word (startIdx == endIdx),
                    // that word becomes its own overflowing line and the next line starts at its
                    // trailing space. Otherwise the accepted text, trailing space included, is
                    // emitted and the next line starts at endIdx.
                    if(displaySubStringLen >= maxToolTipDisplayWidth && idx > startIdx)
                    {
                        if(startIdx == endIdx)
                        {
                            // Word length exceeds threshold, force justification
                            subString = sTipString.substring(startIdx, idx);
                            clrToolTipSubStringList.add(subString);
                            startIdx = idx;
                            endIdx = startIdx;
                        }
                        else
                        {
                            // prev word exceeds threshold
                            subString = sTipString.substring(startIdx, endIdx);
                            clrToolTipSubStringList.add(subString);
                            startIdx = endIdx;
                        }
                    }
                    else
                    {
                        // The candidate fits, so the word and its space are accepted. Example,
                        // with equal-width characters and a limit that nine characters reach:
                        // "aaaa bbbb cccc" becomes "aaaa ", "bbbb " and "cccc".
                        endIdx = idx + 1;
                        if(endIdx >= toolTipStringLength)
                        {
                            clrToolTipSubStringList.add(subString);
                        }
                    }
                    // In the overflow branch subString already holds the emitted piece, so
                    // maxWidth tracks the widest string actually measured.
                    displaySubStringLen =
                            SwingUtilities.computeStringWidth(fontMetrics,
                            subString);
                    toolTipStringDisplayWidth =
                            Math.max(toolTipStringDisplayWidth, displaySubStringLen);
                    maxWidth =
                            Math.max(maxWidth, toolTipStringDisplayWidth);
                }
            }
            // Height is one font height per line plus 4, and width is the widest line plus 10:
            // three lines of height 15 give a height of 49.
            int height =
                    clrToolTipSubStringList.size() * fontMetrics.getHeight();
            toolTipDimension =
                    new Dimension(maxWidth +
                    TOOLTIP_DISPLAY_X_CLEARANCE, height + TOOLTIP_DISPLAY_Y_CLEARANCE);
        }
        return toolTipDimension;
    }
}
