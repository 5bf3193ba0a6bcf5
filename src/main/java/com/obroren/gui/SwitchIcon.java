/*
 * Extends the link button so that it also listens for status changes and recolors its background
 * to match. Construction passes straight to URLButton, choosing the browser, preset icon or applet
 * variant. Each statusChanged call maps the new status value to one of three colors, or back to
 * the button's starting background, and then repaints so the change shows at once.
 */
package com.obroren.gui;

import com.obroren.util.debug.Debug;
import com.obroren.web.fabric.Status;
import com.obroren.web.fabric.StatusListener;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;

public class SwitchIcon extends URLButton implements StatusListener
{
    private static final Color UNKNOWN = new Color(153, 204, 204);
    private static final Color HEALTHY = new Color(102, 153, 102);
    private static final Color MARGINAL = new Color(255, 204, 102);
    private static final Color DOWN = new Color(255, 102, 102);
    private static final Color UNMONITORED = new Color(102, 153, 204);

    /**
     * Field initializers run after the URLButton constructor returns, so this captures the
     * background the button had before any status arrived; the default case restores it.
     */
    private final Color BACKGROUND = getBackground();

    public SwitchIcon(String text, String pageURL, String iconName, String toolTip, String statusBarMessage, Browser browser, Dimension buttonSize, boolean noMenus, int alignment, Dimension windowSize)
    {
        super(text, pageURL, iconName, toolTip, statusBarMessage, browser, buttonSize, noMenus, alignment, windowSize);
    }

    public SwitchIcon(String text, String pageURL, Icon icon, String toolTip, String statusBarMessage, Browser browser, Dimension buttonSize, boolean noMenus, int alignment, Dimension windowSize)
    {
        super(text, pageURL, icon, toolTip, statusBarMessage, browser, buttonSize, noMenus, alignment, windowSize);
    }


    public SwitchIcon(String text, String pageURL, String iconName, String toolTip, String statusBarMessage, Dimension buttonSize, Applet applet, AppletContext appletContext, boolean noMenus, int alignment, Dimension windowSize)
    {
        super(text, pageURL, iconName, toolTip, statusBarMessage, buttonSize, applet, appletContext, noMenus, alignment, windowSize);
    }

    public void statusChanged(Status oldStatus, Status newStatus, String details)
    {
        // 1 = healthy, 2 = marginal, 3 = down; anything else restores the default background
        switch (newStatus.getValue()) {
        case Status.HEALTHY:
            setBackground(HEALTHY);
            break;
        case Status.MARGINAL:
            setBackground(MARGINAL);
            break;
        case Status.DOWN:
            setBackground(DOWN);
            break;
        default:
            setBackground(BACKGROUND);
            // Any value other than the three matched constants resets the color and is logged with
            // its number.
            Debug.log.println("Unrecognized Status:"+newStatus.getValue());
            break;
        }
        repaint();
    }
}
