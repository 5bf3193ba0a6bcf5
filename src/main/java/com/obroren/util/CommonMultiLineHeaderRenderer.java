/*
 * A table header renderer that splits a header string at spaces into a fixed number of words per
 * row and lays the rows out as centered labels in a one-column grid panel, padded with blank rows
 * up to a minimum height. The panel is built once in the constructor, and the same panel is
 * returned for every cell, whatever value or column is asked for.
 */
package com.obroren.util;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class CommonMultiLineHeaderRenderer implements TableCellRenderer
{
    private JPanel jp = null;

    /**
     * constructor
     *
     * @param String header - The header string passed in, split into words at spaces.
     * @param int minNumOfRows - Minimum # of rows for header.
     * @param int numberofWordsPerLine - Number of words placed on each row.
     *
     */
    public CommonMultiLineHeaderRenderer(
         String header,
         int    minNumOfRows,
         int    numberofWordsPerLine)
    {
        constructor(header, minNumOfRows, numberofWordsPerLine);
    }

    public CommonMultiLineHeaderRenderer(
         String header,
         int    minNumOfRows)
    {
        constructor(header, minNumOfRows, 1);
    }

    private void constructor(
         String header,
         int    minNumOfRows,
         int    wordsPerLine)
    {             
         StringTokenizer words  = new StringTokenizer(header, " ");
         
         // negitive number
         // is not allow for wordsPerLine
         if ( wordsPerLine <= 0 )
             wordsPerLine = 1;
         
         int wordNumber         = words.countTokens();
         // Rows needed is the word count divided by wordsPerLine, rounded up: 5 words at 2 per
         // line give ceil(2.5) = 3 rows, the last holding one word.
         int requiredLines      = (new Double(Math.ceil((double)wordNumber/(double)wordsPerLine))).intValue();
         int blankLinesToBeginWith = 0;
         int blankLinesToEndWith   = 0;

         if(requiredLines < minNumOfRows)
         {
            // Padding is split evenly with integer division: 4 word rows and a minimum of 7 give
            // (7-4)/2 = 1 blank row above and below, 6 rows in all.
            blankLinesToBeginWith = (minNumOfRows - requiredLines)/2;
            blankLinesToEndWith   = blankLinesToBeginWith;
         }

         int numOfRows = blankLinesToBeginWith+requiredLines+blankLinesToEndWith;

         jp = new JPanel( new GridLayout( numOfRows, 1, -1, -1) );

         for(int ii=0; ii<blankLinesToBeginWith; ++ii)
            jp.add( new JLabel());

         for(int ii=0; ii<requiredLines; ++ii)
         {
            StringBuffer line = new StringBuffer();

            for(int ww = 0; ww<wordsPerLine; ++ww)
            {
                // Once the words run out, the remaining slots on the last row are skipped, so its
                // label holds fewer words.
                if (!words.hasMoreElements() )
                    continue;

                String word = words.nextToken();
                line.append(word+" ");
            }

            JLabel jl = new JLabel( line.toString().trim(), SwingConstants.CENTER);
            jl.setBorder(new EmptyBorder(-1,-1,-1,-1));
            
            // Takes background, foreground and font from the look-and-feel table header defaults.
            javax.swing.LookAndFeel.installColorsAndFont(jl,
                "TableHeader.background",
                "TableHeader.foreground",
                "TableHeader.font");
            jp.add(jl);
        }

        for(int ii=0; ii<blankLinesToEndWith; ++ii)
                    jp.add( new JLabel());

        javax.swing.LookAndFeel.installBorder(jp,
                "TableHeader.cellBorder");
    }

    public Component getTableCellRendererComponent(
        JTable table,
        Object  value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        return jp;
    }
}
