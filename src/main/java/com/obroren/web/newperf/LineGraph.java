/*
 * Base for panels that draw performance values as line plots over a two-hour window on a log-10 y
 * axis. setRefRate sizes the document to hold one window of samples. paintXYCoordinates draws the
 * axes and ticks, and paintLine maps each sample list onto the same 30-pixel bottom and 40-pixel
 * left margins, spacing samples by m_refrate.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

public abstract class LineGraph extends PerfPanel {
    // default to display in 2 hours
    private final static int GRAPH_DURATION = 7200; // two hour in seconds

    public LineGraph() {
        super();
        setGraphSize();
    }

    public void myInit() throws Exception {
        super.myInit();
    }

    public void setRefRate(int rate) {
        super.setRefRate(rate);
        Debug.print("rate = " + rate);
        PerfLineDoc doc = (PerfLineDoc) getDoc();
        if (doc != null) {
            // Keeps one window of points: at a 10-second rate, 7200 / 10 gives 720 points. A rate
            // of 0 throws ArithmeticException.
            doc.setMaxPoint(GRAPH_DURATION / rate);
        }
    }

    public void paintXYCoordinates(Graphics g, int startX, int startY) {
        int h = getHeight();
        int w = getWidth();
        int bottomMargin = 30;
        int leftMargin = 40;

        g.setFont(new Font("Ariel", Font.BOLD, 9));
        g.setColor(Color.black);
        g.drawLine(startX + leftMargin, startY + bottomMargin - 5, startX
                + leftMargin, startY + h - bottomMargin);
        g.drawLine(startX + leftMargin, startY + h - bottomMargin, startX + w
                - leftMargin + 5, startY + h - bottomMargin);

        int i = 0;
        int tickLen = 12;

        // Thirteen ticks split the width into 12 intervals labelled 0 to 120 minutes, which
        // matches the 7200-second window.
        for (i = 0; i <= tickLen; i++) {
            int tickX = leftMargin + i * (w - leftMargin - leftMargin)
                    / tickLen;
            g.drawLine(startX + tickX, startY + h - bottomMargin, startX
                    + tickX, startY + h - bottomMargin + 3);
            g.drawString(Integer.toString(i * 10), startX + tickX, startY + h
                    - bottomMargin + 3 + 10);
        }

        g.drawString("Time in Minutes", startX + leftMargin, startY + h
                - bottomMargin + 3 + 10 + 10);

        int col = LOG_SCALE.length;
        for (i = 0; i < col; i++) {
            // LOG_SCALE labels are spread evenly from the x axis up to the top margin. It needs at
            // least two entries, or col - 1 divides by zero.
            int tickY = h - bottomMargin - i * (h - bottomMargin - bottomMargin)
                    / (col - 1);
            String s = LOG_SCALE[i];
            int pos = g.getFontMetrics().stringWidth(s);

            g.drawLine(startX + leftMargin - 2, startY + tickY, startX
                    + leftMargin, startY + tickY);
            g.drawString(s, startX + leftMargin - pos - 2, startY + tickY);
        }

    }

    public void paintLine(Graphics g, Color c, ArrayList list, int startX,
            int startY) {
        int h = getHeight();
        int w = getWidth();
        int bottomMargin = 30;
        int leftMargin = 40;

        g.setColor(c);
        int col = LOG_SCALE.length;
        int len = list.size();

        for (int i = 1; i < len; i++) {
            double oldval = ((Double) (list.get(i - 1))).doubleValue();
            // Values below 1 are raised to 1, so the logarithm is never negative and such points
            // sit on the x axis.
            oldval = Math.max(oldval, 1);

            double val = ((Double) (list.get(i))).doubleValue();
            val = Math.max(val, 1);

            // 0.4342944819 turns the natural log into log10, so each LOG_SCALE step is one decade.
            // With h = 400 and five labels, a value of 100 lands at 370 - 2 * 340 / 4 = 200.
            int oldy = (int) ((h - bottomMargin - 0.4342944819 * Math
                    .log(oldval)
                    * (h - bottomMargin - bottomMargin) / (col - 1)));
            int oldx = leftMargin + (i - 1) * m_refrate
                    * (w - leftMargin - leftMargin) / GRAPH_DURATION;

            int y = (int) ((h - bottomMargin - 0.4342944819
                    * Math.log(val) * (h - bottomMargin - bottomMargin)
                    / (col - 1)));
            // Sample i sits i * m_refrate seconds from the left axis. With w = 600 and a 10-second
            // rate, i = 360 gives 40 + 3600 * 520 / 7200 = 300.
            int x = leftMargin + i * m_refrate
                    * (w - leftMargin - leftMargin) / GRAPH_DURATION;

            g.drawLine(startX + oldx, startY + oldy, startX + x, startY
                    + y);

            Debug.print("drawline x= " + oldx + " y= " + oldy + " x2=" + x
                    + " y2=" + y);

        }
    }

    /**
     * Drops currStartTime and lets the five-argument drawGraph do the drawing.
     */
    public void drawGraph(Graphics g, int startX, int width, int height,
            int max, int currStartTime) {
        drawGraph(g, startX, width, height, max);
    }

    protected void setGraphSize() {
        setSize(600, 400);
        setPreferredSize(new Dimension(601, 401));
    }

}
