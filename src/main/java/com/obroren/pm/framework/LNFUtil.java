package com.obroren.pm.framework;

import com.obroren.wtcommon.debug.Debug;

import javax.swing.UIManager;

/**
 * Installs the look and feel of the EZ programs before their first window is made.
 */
public class LNFUtil {

    /**
     * Installs the platform's look and feel when system is true, else the cross-platform one.
     */
    public static void setLookAndFeel(boolean system) {
        try {
            UIManager.setLookAndFeel(system ? UIManager.getSystemLookAndFeelClassName()
                                            : UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            // If installing fails, the failure is logged and the current look and feel stays.
            Debug.printTrace(e);
        }
    }
}
