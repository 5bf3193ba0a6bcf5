package com.obroren.pm.framework;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/* 
   Override this method to add a hyperlink like line under the text.

   This UI class should be used with JLabels in table headers and cell
   renderers to show a hyperlink underline under the text to show it is
   clickable. If you pass in true for the stripSingleLeadingAndTrailingSpace
   flag, a single leading or trailing space of the label is left out of the
   underline, so the space you put on for aesthetic reasons is not
   underlined.
*/

public class LinkLabelUI extends BasicLabelUI {

   private boolean m_stripSingleLeadingTrailingSpace = false;

   public LinkLabelUI()
   {
      super();
   }

   public LinkLabelUI(boolean stripSingleLeadingAndTrailingSpace)
   {
      super();
      m_stripSingleLeadingTrailingSpace = stripSingleLeadingAndTrailingSpace;
   }

   /**
    * Paints the text, then draws a one-pixel underline just below the baseline. Leading spaces are
    * kept out of the line by shifting its start. Example: for " ab", the line starts at the width
    * of " ab" minus the width of "ab".
    */
   protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, 
                                   int textY)
   {
      super.paintEnabledText(l,g,s,textX,textY);
      FontMetrics fm  = g.getFontMetrics();
      int fieldWidth  = fm.stringWidth(s);
      int lineOffset  = 0;
      int lineLength  = fieldWidth;
      if (!m_stripSingleLeadingTrailingSpace)
      {  
         /* 
            If we are not looking at "stripSingleLeadingAndTrailingSpace",
            which simply means that we are not looking for only a single
            space as a leading and trailing space
         */
         s = s.trim();
         // trim() removes spaces at both ends, but lineOffset is the whole removed width. With
         // trailing spaces the line is therefore shifted right, not shortened at the end.
         lineLength = fm.stringWidth(s);
         lineOffset = fieldWidth - lineLength;
      }
      else 
      {
         /* 
            Check to see if we have only 1 leading or 1 trailing space. If 
            we do, leave it out of the underline
         */
         if (s.startsWith(" "))
         {
            s = s.substring(1);
            lineLength = fm.stringWidth(s);
            lineOffset = fieldWidth - lineLength;
         }
         else if (s.endsWith(" "))
         {
            s = s.substring(0,s.length()-1);
            lineLength = fm.stringWidth(s);
            lineOffset = 0;
         }
      }
      g.drawLine(textX + lineOffset,textY+1,
                 textX + lineOffset + lineLength,textY+1);
   }
}
