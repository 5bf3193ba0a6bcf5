package com.obroren.wtcommon.change;

import com.obroren.wtcommon.gui.GlassPane;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JWindow;

/**
 * This class listen to change event from the passing in source and disable the
 * applet container if any of the critical switch attributes is changed.
 * 
 * 
 */
public class SwitchChangeHandler implements SwitchChangeListener
{
    /**
     * Applet whose width picks the short or long warning text.
     */
    private JApplet  applet;
    
    /**
     * Top-level container whose glass pane shows the warning; must be a JFrame, JWindow, JDialog
     * or JInternalFrame in the two-argument constructor.
     */
    private Component comp;   // a component in which increase the glass pane 
                              // depth to display warning message
    
    private GlassPane glassPane;

    /**
     * Narrow variant with line breaks so the text fits panels under 400 pixels wide.
     */
    private static final String SHORT_WARNING_MSG_HEAD = "The following critical switch\n" +
                                       "attribute(s) are changed.\n";

    private static final String SHORT_WARNING_MSG = "This requires WebTools to be \n" +
                     "stopped and restarted.\n\n";

    private static final String WARNING_MSG_HEAD = "The following critical switch attribute(s) are changed.\n";

    private static final String WARNING_MSG = "This requires WebTools to be stopped and restarted.\n \n";

    /**
     * Constructor to create a switch change handler for given applet container
     * @param applet the applet to be registered for switch change listening
     */
    public SwitchChangeHandler(JApplet applet)
    {
        this.applet = applet;
        comp = applet;
        // Reuses an existing GlassPane so repeated handlers on the same applet share one overlay
        // instead of stacking new ones.
        Component p = applet.getGlassPane();

        if (p != null && p instanceof GlassPane)
        {
            glassPane = (GlassPane) p;
        }
        else
        {
            glassPane = new GlassPane(applet);
        }
    }
    
    public JApplet getRegisteredApplet()
    {
        return applet;
    }

    /**
     * Constructor
     * 
     * @param applet the applet container to be hooked up for receiving
     *          SwitchChangeEvent
     * @param c the component in which the glass pane depth is to be incremented
     *          during the postion when SwitchChangeEvent arising.
     */
    public SwitchChangeHandler(JApplet applet, Component c)
    {
        this.applet = applet;
        this.comp = c;

        // Each container type exposes getGlassPane separately, so every case is checked on its
        // own; any other component type is rejected.
        if (c instanceof JFrame)
        {
            JFrame f = (JFrame) c;
            Component p = f.getGlassPane();
            if (p != null && p instanceof GlassPane)
            {
                glassPane = (GlassPane) p;
            }
            else
            {
                glassPane = new GlassPane(f);
            }
        }
        else if (c instanceof JWindow)
        {
            JWindow w = (JWindow) c;
            Component p = w.getGlassPane();
            if (p != null && p instanceof GlassPane)
            {
                glassPane = (GlassPane) p;
            }
            else
            {
                glassPane = new GlassPane(w);
            }
        }
        else if (c instanceof JDialog)
        {
            JDialog d = (JDialog) c;
            Component p = d.getGlassPane();
            if (p != null && p instanceof GlassPane)
            {
                glassPane = (GlassPane) p;
            }
            else
            {
                glassPane = new GlassPane(d);
            }
        }
        else if (c instanceof JInternalFrame)
        {
            JInternalFrame i = (JInternalFrame) c;
            Component p = i.getGlassPane();
            if (p != null && p instanceof GlassPane)
            {
                glassPane = (GlassPane) p;
            }
            else
            {
                glassPane = new GlassPane(i);
            }
        }
        else
        {
            // Thrown for a plain Component or null, since there is no glass pane to take over.
            throw new IllegalArgumentException(
                    "Invalid component, cannot set glass pane:" + c);
        }
    }

    /**
     * @see com.obroren.wtcommon.change.SwitchChangeListener#SwitchAttributesChanged(SwitchChangeEvent)
     */
    public void SwitchAttributesChanged(SwitchChangeEvent e)
    {
        // The cast assumes the event source is always a SwitchChangeMonitor; any other source
        // throws ClassCastException.
        Object src = e.getSource();
        SwitchChangeMonitor scm = (SwitchChangeMonitor) src;

        StringBuffer sb = new StringBuffer();

        // Firmware is not checked here, so a firmware-only change or a failed poll fires the event
        // but leaves the buffer empty and nothing is shown.
        if (scm.isWWNChanged())
            sb.append("[World Wide Name]\n");
        if (scm.isSwTypeChanged())
            sb.append("[Switch Type]\n");
        if (scm.isMaxPortChanged())
            sb.append("[Maximum Port Number]\n");

        // firmware version change is not being tested

        if (sb.length() > 0)
        {
            // write a message and disable the container
            // if wt panel size are too small, display short message instead
            glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

            // Width is taken from the registered applet even when the glass pane belongs to
            // another container.
            if (applet.getWidth() < 400)
            {
                // Header goes in front and the restart notice after, giving head, attribute list,
                // tail.
                sb.insert(0, SHORT_WARNING_MSG_HEAD);
                sb.append(SHORT_WARNING_MSG);
            }
            else
            {
                sb.insert(0, WARNING_MSG_HEAD);
                sb.append(WARNING_MSG);
            }

            glassPane.setMessage(sb.toString());

            // Monitoring stops after the first warning, so later changes or recoveries are never
            // reported.
            glassPane.setVisible(1, true);

            // turn off the change monitor
            scm.stopPolling();
        }
    }

}
