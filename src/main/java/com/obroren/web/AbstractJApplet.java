package com.obroren.web;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import javax.swing.JApplet;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 *
 * The base class for all the applets. The methods which are common for all applet classes should be added here.
 *
 */
public abstract class AbstractJApplet extends JApplet {

    /**
     * The Logger object.
     */
    private static Logger logger = WTLoggerFactory.getLogger(AbstractJApplet.class);

    /** Identifer for motif */
    private static final String MOTIF_ID = "Motif";
    /** Identifer for windows */
    private static final String WINDOWS_ID = "Windows";
    /** Identifer for mac */
    private static final String MAC_ID = "Mac";
    /** Identifer for metal */
    private static final String METAL_ID = "Metal";

    /** PLAF class for windows */
    private static final String WINDOWS_CLASS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    /** PLAF class for motif */
    private static final String MOTIF_CLASS = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    /** PLAF class for metal */
    private static final String METAL_CLASS = "javax.swing.plaf.metal.MetalLookAndFeel";

    /**
     * Creates the applet and installs the system look and feel if it is available.
     */
    public AbstractJApplet() {

        /* Get a list of all the installed look and feels */
        UIManager.LookAndFeelInfo[] plafs = UIManager.getInstalledLookAndFeels();
        // Switching to the system look and feel only happens when it appears among the installed
        // ones; otherwise the current one is kept.
        String systemLookAndFeelName = UIManager.getSystemLookAndFeelClassName();

        for (int i = 0; i < plafs.length; i++) {
            // The first match wins and returns; on failure it is logged and the loop goes on
            // checking the remaining entries.
            if (systemLookAndFeelName.equals(plafs[i].getClassName())) {
                try {
                    UIManager.setLookAndFeel(systemLookAndFeelName);
                    // Components already built by the applet are refreshed to pick up the new look
                    // and feel.
                    SwingUtilities.updateComponentTreeUI(this);
                    return;
                } catch (UnsupportedLookAndFeelException error) {
                    logger.error("Error Occurred:", error);
                } catch (ClassNotFoundException error) {
                    logger.error("Error Occurred:", error);
                } catch (InstantiationException error) {
                    logger.error("Error Occurred:", error);
                } catch (IllegalAccessException error) {
                    logger.error("Error Occurred:", error);
                }
            }
        }
    }

    /**
     * Finds out whether Motif LF is installed as the current Look of this application.
     */
    public boolean isLAFMotif() {
        return checkForLAF(MOTIF_ID);
    }

    /**
     * Finds out whether Windows LF is installed as the current Look of this application.
     */
    public boolean isLAFWindows() {
        return checkForLAF(WINDOWS_ID);
    }

    /**
     * Finds out whether Metal LF is installed as the current Look of this application.
     */
    public boolean isLAFMetal() {
        return checkForLAF(METAL_ID);
    }

    /**
     * Finds out whether Mac LF is installed as the current Look of this application.
     */
    public boolean isLAFMac() {
        return checkForLAF(MAC_ID);
    }

    /**
     * Finds out whether the specified is installed as the current Look of this application.
     *
     * @param laf A String that represents the LF to which the check passed on. These are Windows, Motif and so on corresponding to the LF.
     *
     * @return  a boolean that is true if the specified LF is the current LF of the application.
     */
    private boolean checkForLAF(String laf) {
        // Compares against the ID of the look and feel, such as "Metal", not its class name, so
        // the *_CLASS constants are not used in this check.
        LookAndFeel currentLF = UIManager.getLookAndFeel();
        if (currentLF != null) {
            if (laf.equals(currentLF.getID())) {
                return true;
            }
        }
        return false;
    }
}
