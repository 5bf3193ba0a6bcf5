/*
 * Loads the application's icons from the classpath once and holds them in public fields for reuse.
 * getInstance builds the single instance on its first call, and the private constructor fills
 * every field through getImage, including two animation sequences of ten frames each.
 */
package com.obroren.pm.framework;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * ImageFactory is a singleton object that initializes and stores a set of ImageIcons for reuse.
 * 
 */
public class ImageFactory {

    private static ImageFactory instance = null;

    // Logo.
    public ImageIcon            m_iconLogo            = null;

    // Navigation buttons.
    public ImageIcon            m_iconBack            = null;

    public ImageIcon            m_iconBackDisabled    = null;

    public ImageIcon            m_iconNext            = null;

    public ImageIcon            m_iconNextDisabled    = null;

    public ImageIcon            m_iconRefresh         = null;

    public ImageIcon            m_iconRefreshDisabled = null;

    public ImageIcon            m_iconHelp            = null;

    public ImageIcon            m_iconHelpDisabled    = null;

    // Animations
    public ImageIcon[]          m_iconOrbit           = null;

    public ImageIcon[]          m_iconOrbitRed        = null;

    public ImageIcon            m_iconClose           = null;

    /**
     * getInstance creates and initalizes the ImageFactory.
     */
    public static ImageFactory getInstance() {
        // Creates the instance on the first call only; later calls return the same icons.
        if (instance == null) {
            instance = new ImageFactory();
        }
        return instance;
    }

    private ImageFactory() {
        m_iconLogo = getImage("/images/switch_manager.gif");
        m_iconBack = getImage("/images/back.gif");
        m_iconBackDisabled = getImage("/images/back_disabled.gif");
        m_iconNext = getImage("/images/next.gif");
        m_iconNextDisabled = getImage("/images/next_disabled.gif");
        m_iconRefresh = getImage("/images/refresh.gif");
        m_iconRefreshDisabled = getImage("/images/refresh_disabled.gif");
        m_iconHelp = getImage("/images/help.gif");
        m_iconHelpDisabled = getImage("/images/help_disabled.gif");

        // Frames are numbered 0 to 9: for i = 3, the loop loads /images/orbit3.gif and
        // /images/orbit_red3.gif.
        m_iconOrbit = new ImageIcon[10];
        m_iconOrbitRed = new ImageIcon[10];
        for (int i = 0; i < 10; i++) {
            m_iconOrbit[i] = getImage("/images/orbit" + i + ".gif");
            m_iconOrbitRed[i] = getImage("/images/orbit_red" + i + ".gif");
        }
        m_iconClose = getImage("/images/close_out.gif");
    }

    /**
     * getImage returns an ImageIcon from the named path.
     */
    public static ImageIcon getImage(String path) {
        // A leading slash makes the path resolve from the classpath root rather than from this
        // class's package; ImageIcon then waits for the Toolkit image to finish loading.
        URL url = ImageFactory.class.getResource(path);
        Image image = Toolkit.getDefaultToolkit().getImage(url);
        return new ImageIcon(image);
    }
}
