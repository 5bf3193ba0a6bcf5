package com.obroren.pm.framework;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

/**
 * HelpProvider is a singleton class that provides access to the JavaHelp APIs
 * 
 */
public class HelpProvider {
    /**
     * Process-wide single instance. It stays null until createHelpProvider succeeds.
     */
    private static HelpProvider m_helpProvider = null;

    private String m_defaultId = null;

    private String m_helpSetName = null;

    private HelpSet m_helpSet = null;

    private HelpBroker m_helpBroker = null;

    /**
     * The static method to instantiate the provider.
     * 
     * @param cl
     *            ClassLoader which can load the help file
     * @param helpSetName
     *            Resource name of the help file
     * @param defaultId
     *            The identifier for Help to show when Help button is pressed
     * @return HelpProvider instance
     */
    public static HelpProvider createHelpProvider(ClassLoader cl, String helpSetName,
                                                  String defaultId) throws HelpSetException {
        if (m_helpProvider == null) {
            m_helpProvider = new HelpProvider(cl, helpSetName, defaultId);
        } else {
            return m_helpProvider;
        }
        return m_helpProvider;
    }

    /**
     * Get the already instantiated object. You must call createHelpProvider() before calling
     * getInstance().
     * 
     * @return The HelpProvider instance, or null if none was created.
     */
    public static HelpProvider getInstance() {
        if (m_helpProvider == null) {
            return null;
        }
        return m_helpProvider;
    }

    public String getHelpSetName() {
        return m_helpSetName;
    }

    public HelpSet getHelpSet() {
        return m_helpSet;
    }

    public HelpBroker getHelpBroker() {
        return m_helpBroker;
    }

    public String getDefaultId() {
        return m_defaultId;
    }

    private HelpProvider(ClassLoader cl, String helpSetName, String defaultId)
            throws HelpSetException {
        m_helpSetName = helpSetName;
        m_defaultId = defaultId;
        URL helpSetURL = null;
        // findHelpSet returns null when the resource is not found. The HelpSet constructor then
        // receives that null URL.
        helpSetURL = HelpSet.findHelpSet(cl, helpSetName);
        m_helpSet = new HelpSet(cl, helpSetURL);
        m_helpBroker = m_helpSet.createHelpBroker();
    }

}
