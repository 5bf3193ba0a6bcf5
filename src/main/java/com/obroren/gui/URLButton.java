/*
 * Builds a fixed-size Swing button that opens a page when pressed, through either a Browser or an
 * applet's AppletContext. Each public constructor funnels into the thirteen-argument constructor
 * method, which stores the settings, loads the icon and then calls setURL once to compute the
 * target. setURL resolves a relative page against the applet code base and, unless in-place mode
 * is on, wraps it in an openwin.html request that carries window title, menu, resize and size
 * parameters. actionPerformed opens that stored URL, and the mouse enter and exit handlers swap
 * the cursor and status text.
 */
package com.obroren.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class URLButton extends JButton implements ActionListener, MouseListener
{
    private static Logger logger = WTLoggerFactory.getLogger(URLButton.class);

    /**
     * Page as the caller gave it, absolute or, with an applet, relative to its code base; setURL
     * reads it, so a later change has no effect until setURL runs again.
     */
    protected String m_pageURL;
    protected String m_statusBarMessage;
    protected boolean m_noMenus;
    /**
     * Becomes the resize flag in the openwin request; among the public constructors only the
     * twelve-argument applet one can set it true.
     */
    protected boolean m_resizable;
    /**
     * When true, the page opens directly instead of through openwin.html; the constructor resets
     * it to false before setURL runs.
     */
    protected boolean m_inPlace;
    protected Dimension m_windowSize;
    /**
     * Target computed by setURL; it stays null when the page is malformed and no applet is
     * available.
     */
    protected URL m_url;
    protected Browser m_browser;
    protected Applet m_applet;
    protected AppletContext m_appletContext;

    protected static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
    protected static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * Popup size used when the caller passes a null windowSize.
     */
    protected final static int DEFAULT_WINWIDTH  = 640;
    protected final static int DEFAULT_WINHEIGHT = 605;

    protected URLButton()
    {
    }

    public URLButton(String labelText, String pageURL, String iconName, String toolTip, String statusBarMessage, Browser browser, Dimension buttonSize, boolean noMenus, int alignment, Dimension windowSize)
    {
        constructor(labelText, pageURL, iconName, toolTip, statusBarMessage, browser, null, null, buttonSize, noMenus, false, alignment, windowSize);
    }

    public URLButton(String labelText, String pageURL, Icon icon, String toolTip, String statusBarMessage, Browser browser, Dimension buttonSize, boolean noMenus, int alignment, Dimension windowSize)
    {
        constructor(labelText, pageURL, (String) null, toolTip, statusBarMessage, browser, null, null, buttonSize, noMenus, false, alignment, windowSize);
        setIcon(icon);
    }

    public URLButton(String labelText, String pageURL, String iconName, String toolTip, String statusBarMessage, Dimension buttonSize, Applet applet, AppletContext appletContext, boolean noMenus, int alignment, Dimension windowSize)
    {
        constructor(labelText, pageURL, iconName, toolTip, statusBarMessage, null, applet, appletContext, buttonSize, noMenus, false, alignment, windowSize);
    }

    public URLButton(String labelText, String pageURL, String iconName, String toolTip, String statusBarMessage,
            Dimension buttonSize, Applet applet, AppletContext appletContext, boolean noMenus, boolean resizable,
            int alignment, Dimension windowSize)
    {
        constructor(labelText, pageURL, iconName, toolTip, statusBarMessage, null, applet, appletContext, buttonSize,
                noMenus, resizable, alignment, windowSize);
    }


    protected void constructor(String labelText, String pageURL, String iconName, String toolTip, String statusBarMessage, Browser browser, Applet applet, AppletContext appletContext, Dimension buttonSize, boolean noMenus, int alignment, Dimension windowSize)
    {
        constructor(labelText, pageURL, iconName, toolTip, statusBarMessage, browser, applet, appletContext, buttonSize, noMenus, false, alignment, windowSize);
    }

    protected void constructor(String labelText, String pageURL, String iconName, String toolTip, 
                   String statusBarMessage, Browser browser, Applet applet, AppletContext appletContext,
                   Dimension buttonSize, boolean noMenus, boolean resizable, int alignment, Dimension windowSize)
    {
        setText(labelText);
        m_statusBarMessage = statusBarMessage;
        m_browser = browser;
        // The applet and page fields are stored before setIcon and setURL below, because both fall
        // back to the applet code base and setURL reads every stored option.
        m_applet = applet;
        m_appletContext = appletContext;
        m_pageURL = pageURL;
        m_noMenus = noMenus;
        m_resizable = resizable;
        m_inPlace = false;
        if (null == windowSize)
        {
            m_windowSize = new Dimension(DEFAULT_WINWIDTH, DEFAULT_WINHEIGHT);
        }
        else
        {
            m_windowSize = windowSize;
        }
        if (iconName != null) setIcon(iconName);
        setToolTipText(toolTip);
        // Setting all three sizes to buttonSize asks layout managers for one fixed size.
        setMinimumSize(buttonSize);
        setPreferredSize(buttonSize);
        setMaximumSize(buttonSize);
        setHorizontalAlignment(alignment);
        addActionListener(this);
        addMouseListener(this);
        // Runs last because the URL it builds encodes the options stored above.
        setURL();
    }

    protected void setIcon(String iconLocation)
    {
        if (iconLocation != null)
        {
            URL url = null;
            try
            {
                // An absolute location parses here; a relative one such as images/a.gif resolves
                // only against an applet code base, and otherwise the error is logged and the icon
                // is left unchanged.
                url = new URL(iconLocation);
            }
            catch (MalformedURLException mue)
            {
                if (m_applet == null)
                {
                    logger.error("Error Occurred:", mue);
                    return;
                }
                // Assume it is relative to the applet codeBase
                try
                {
                    url = new URL(m_applet.getCodeBase(), iconLocation);
                }
                catch (MalformedURLException mue2)
                {
                    logger.error("Error Occurred:", mue2);
                    return;
                }
            }
            // The disabled icon is a brightened, 75 percent gray copy of the loaded image.
            GrayFilter filter = new GrayFilter(true, 75);
            ImageIcon icon = new ImageIcon(url);
            setIcon(icon);
            setDisabledIcon(new ImageIcon(filter.createDisabledImage(icon.getImage())));
        }
    }

    protected void setURL()
    {
        // base stays null for a relative page, and the openwin request is then resolved against
        // the applet code base instead.
        URL base = null;
        String urlString = m_pageURL;
        try
        {
            base = new URL(m_pageURL);
        }
        catch (MalformedURLException mue)
        {
            if (m_applet == null)
            {
                logger.error("Error Occurred:", mue);
                m_url = null;
                return;
            }
            // Assume it is relative to the applet codeBase
            urlString = m_applet.getCodeBase().toString()+m_pageURL;
        }
        // The window title is urlString with every character that is not a letter or digit
        // replaced by X; for example, a/b.html becomes aXbXhtml.
        StringBuffer wintitle = new StringBuffer();
        for (int i = 0; i < urlString.length(); i++)
        {
            char c = urlString.charAt(i);
            if (Character.isLetterOrDigit(c))
            {
                wintitle.append(c);
            }
            else
            {
                wintitle.append('X');
            }
        }
        String wtStr = new String(wintitle);
        try
        {
            if (m_inPlace)
            {
                m_url = new URL(urlString);
            }
            else
            {
                String menu = (m_noMenus ? "no" : "yes");
                String resize = (m_resizable ? "yes" : "no");
                Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
                // Relative resolution replaces the last path segment of the base, so openwin.html
                // is looked up beside the page or in the code base directory. Parameters are comma
                // separated, and menus is written as the inverse of m_noMenus.
                m_url = new URL(((null == base) ? m_applet.getCodeBase() : base), "openwin.html?openurl=" + urlString +
                         ",wintitle=" + wtStr + ",menus=" + menu + ",resize=" + resize +
                         ",width=" + m_windowSize.width + ",height=" + m_windowSize.height +
                         ",screenWidth=" + screensize.width + ",screenHeight=" + screensize.height);
            }
        }
        catch (MalformedURLException mue)
        {
            // On failure m_url keeps the value it had before.
            logger.error("Error Occurred:", mue);
        }
    }

    /**
     * The Browser takes priority over the applet context, and with neither the click does nothing.
     * Outside in-place mode the page goes to the named target tempwindow, which the applet context
     * honors and BrowserImpl ignores.
     */
    public void actionPerformed(ActionEvent ev)
    {
        if (m_browser == null)
        {
            if (m_appletContext == null)
            {
                return;
            }
            if (m_inPlace)
            {
                m_appletContext.showDocument(m_url);
            }
            else
            {
                m_appletContext.showDocument(m_url, "tempwindow");
            }
        }
        else
        {
            if (m_inPlace)
            {
                m_browser.showDocument(m_url);
            }
            else
            {
                m_browser.showDocument(m_url, "tempwindow");
            }
        }
    }

    public void mouseClicked(MouseEvent ev)
    {
    }

    /**
     * In applet mode the status bar is written only while the applet is active; without an applet
     * the Browser's showStatus is used, and with neither only the cursor changes.
     */
    public void mouseEntered(MouseEvent ev)
    {
        setCursor(HAND_CURSOR);
        if (m_applet == null)
        {
            if (m_browser != null)
            {
                m_browser.showStatus(m_statusBarMessage);
            }
        }
        else if (m_applet.isActive())
        {
            m_applet.showStatus(m_statusBarMessage);
        }
    }

    /**
     * Mirrors mouseEntered, restoring the default cursor and clearing the status with an empty
     * string.
     */
    public void mouseExited(MouseEvent ev)
    {
        setCursor(DEFAULT_CURSOR);
        if (m_applet == null)
        {
            if (m_browser != null)
            {
                m_browser.showStatus("");
            }
        }
        else if (m_applet.isActive())
        {
            m_applet.showStatus("");
        }
    }

    public void mousePressed(MouseEvent ev) {}

    public void mouseReleased(MouseEvent ev) {}
}
