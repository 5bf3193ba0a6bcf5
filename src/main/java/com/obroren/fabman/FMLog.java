/*
 * Shows log messages in a Swing frame that holds a read-only text area with its vertical scroll
 * bar always shown. Each println appends a timestamp header and the text and counts the lines;
 * once the count passes the line limit, the area is cleared and restarted. Frame width, height and
 * the line limit come as strings from the shared properties map in Services, and resizing writes
 * the size back to that map. A background thread blinks the frame title while blink mode is on; it
 * waits on this object's monitor, which setBlinking notifies.
 */
package com.obroren.fabman;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class FMLog
{
    private static Logger logger = WTLoggerFactory.getLogger(FMLog.class);
    /**
     * Lower bound for the line limit: a configured FMLogMaxLines below 100 is raised to 100.
     */
    private static int DefaultLines = 100;
    /**
     * Lower bounds, in pixels, for the configured frame width and height.
     */
    private static int MinFWidth = 100;
    private static int MinFHeight = 40;
    /**
     * Keys under which the frame size and line limit are read from and stored in the properties
     * map; the values are strings.
     */
    protected String PMFrameWidth = "FMLogFrameWidth";
    protected String PMFrameHeight = "FMLogFrameHeight";
    protected String PMMaxLines = "FMLogMaxLines";
    protected Map propMap;

    public FMLog()
    {
        // Field initializers have already run, so the area starts with 10 rows, 80 columns and a
        // 400 by 520 preferred size.
        jta = new JTextArea(rows, columns);
        jta.setEditable(false);
        jta.setPreferredSize(textPrefSize);
        jsp = new JScrollPane(jta);
        jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jf = new JFrame(Frame_Title);
        jf.getContentPane().add(jsp, BorderLayout.CENTER);

        // remember the frame size in the properties map
        jf.addComponentListener(new ComponentAdapter()
        {

            public void componentResized(ComponentEvent e)
            {
                // propMap is only assigned near the end of the constructor, so resizes before that
                // point, or when there is no properties map, are not recorded.
                if(propMap == null)
                    return;
                propMap.put(PMFrameWidth, String.valueOf(jf.getSize().width));
                propMap.put(PMFrameHeight, String.valueOf(jf.getSize().height));

            }
        });

        UIManager.LookAndFeelInfo laf[] = UIManager.getInstalledLookAndFeels();
        String sysLaf = UIManager.getSystemLookAndFeelClassName();

        for(int i = 0; i < laf.length; i++)
        {
            // The system look and feel is applied only if it is among the installed ones; a
            // failure is logged and the current look and feel stays.
            if(sysLaf.equals(laf[i].getClassName()))
            {
                try
                {
                    UIManager.setLookAndFeel(sysLaf);
                    break;
                }
                catch(UnsupportedLookAndFeelException e)
                {
                	logger.error("Error Occurred:", e, new Object[]{});
                }
                catch(ClassNotFoundException e)
                {
                	logger.error("Error Occurred:", e, new Object[]{});
                }
                catch(InstantiationException e)
                {
                	logger.error("Error Occurred:", e, new Object[]{});
                }
                catch(IllegalAccessException e)
                {
                	logger.error("Error Occurred:", e, new Object[]{});
                }
            }
        }
        // Refreshes the components already built so they pick up the look and feel just set.
        SwingUtilities.updateComponentTreeUI(jf.getContentPane());
        // Runs before the properties are read, so this first entry is counted against the default
        // 500-line limit.
        println("logging started");

        // blinks the frame title while blink mode is on
        new Thread()
        {

            public void run()
            {
                while(true)
                {
                    // Blocks on the FMLog monitor until blink mode is on. Each cycle blanks the
                    // title for 400 ms and restores it for 800 ms, and interrupts are ignored, so
                    // the thread never ends.
                    waitForBlinkmode();
                    jf.setTitle(" ");
                    try
                    {
                        sleep(400);
                    }
                    catch(InterruptedException e)
                    {
                    }
                    jf.setTitle(Frame_Title);

                    try
                    {
                        sleep(800);
                    }
                    catch(InterruptedException e)
                    {
                    }
                }
            }
        }.start();
        // A missing key becomes an empty string, which Integer.parseInt rejects, so that setting
        // keeps its default.
        propMap = Services.getPropertiesMap();
        if(propMap != null)
        {
            Object w;
            Object h;
            Object m;
            if(propMap.containsKey(PMFrameWidth))
                w = propMap.get(PMFrameWidth);
            else
                w = "";
            if(propMap.containsKey(PMFrameHeight))
                h = propMap.get(PMFrameHeight);
            else
                h = "";
            if(propMap.containsKey(PMMaxLines))
                m = propMap.get(PMMaxLines);
            else
                m = "";
            if(!(w instanceof String))
            {
                System.err.println("FMLog: " + PMFrameWidth + " has invalid type, assuming empty");
                w = "";
            }
            if(!(h instanceof String))
            {
                System.err.println("FMLog: " + PMFrameHeight + " has invalid type, assuming empty");
                h = "";
            }
            if(!(m instanceof String))
            {
                System.err.println("FMLog: " + PMMaxLines + " has invalid type, assuming empty");
                m = "";
            }
            try
            {
                // Parsing stops at the first bad value: with width "600", height "abc" and lines
                // "1000", fwidth becomes 600 while fheight and maxRows stay at 520 and 500.
                fwidth = Integer.parseInt((String)w);
                fheight = Integer.parseInt((String)h);
                maxRows = Integer.parseInt((String)m);
            }
            catch(NumberFormatException e)
            {
             // bad digits, use defaults
            }
            // ensure fwidth & fheight are not unintendedly small.
            fwidth = Math.max(fwidth, MinFWidth);
            fheight = Math.max(fheight, MinFHeight);
            textPrefSize = new Dimension(fwidth, fheight);
            jta.setPreferredSize(textPrefSize);
            jf.setSize(textPrefSize);
            // Example: a configured limit of 50 becomes 100. The frame is sized only in this
            // branch, so without a properties map it gets no explicit size.
            maxRows = Math.max(maxRows, DefaultLines);
        }
    }

    public synchronized void println(String str)
    {
        jta.append("\n----------@ " + new Date() + "\n");
        // The header counts as two rows: the blank line before it and the header line itself.
        filledRows += 2;
        JScrollBar sb = jsp.getVerticalScrollBar();
        boolean autoscroll = (sb.getMaximum() == sb.getValue());
        StringTokenizer st = new StringTokenizer(str, "\n");
        // StringTokenizer skips empty tokens, so blank lines in str are not counted.
        filledRows += st.countTokens();
        // On overflow, flush clears the area and logs a restart notice, and str is still appended
        // to the new buffer.
        if(filledRows > maxRows)
            flush();
        if(filledRows > rows)
            jta.setRows(filledRows);
        jta.append(str + "\n");
        // Clearing the preferred size lets the text area compute its natural height. That height
        // is used when it is taller than the configured height, and the width stays fixed.
        jta.setPreferredSize(null);
        jta.setPreferredSize(new Dimension(textPrefSize.width, Math.max(textPrefSize.height, jta.getPreferredSize().height)));
        jta.revalidate();
    }

    synchronized void flush()
    {
        jta.setText("");
        filledRows = 0;
        jta.setRows(rows);
        jta.setPreferredSize(textPrefSize);
        // flush is called from println while the lock is held; Java monitors are reentrant, so
        // this nested println does not block.
        println("log buffer flushed, restarted");
    }

    public synchronized void setBlinking(boolean enabled)
    {
        blinkMode = enabled;
        // Only enabling wakes the blink thread; disabling lets it finish its current cycle and
        // block at the next waitForBlinkmode.
        if(blinkMode)
            notifyAll();
    }

    synchronized void waitForBlinkmode()
    {
        // The loop re-checks the flag after each wake-up, so spurious wake-ups and interrupts
        // leave the thread waiting.
        while(!blinkMode)
            try
            {
                wait();
            }
            catch(InterruptedException e)
            {
            }
    }

    public void setVisible(boolean visible)
    {
        jf.setVisible(visible);
    }

    protected int fwidth = 400;
    protected int fheight = 520;
    protected int maxRows = 500;
    protected int filledRows = 0;
    protected int rows = 10;
    protected int columns = 80;
    protected boolean blinkMode = false;
    /**
     * Initialized from the defaults above and replaced in the constructor when configured sizes
     * are read.
     */
    Dimension textPrefSize = new Dimension(fwidth, fheight);
    protected String Frame_Title = "Fabric Manager Log Messages";
    protected JTextArea jta;
    protected JScrollPane jsp;
    protected JFrame jf;
}
