package com.obroren.da;

import com.obroren.wtcommon.access.SessionContext;

/**
 * Holds session information that should be accessible by data objects.
 */
public class SessionInfo {
    /**
     * Static fields, so one context and one URL are shared by every caller in the JVM, whatever
     * the session.
     */
    private static SessionContext sessionContext;
    /**
     * Starts out empty, so getSessionUrl throws until setSessionUrl has stored a non-blank value.
     */
    private static String sessionUrl = "";

    /**
     * Access the application context.
     *
     * @return SessionContext
     */
    public static SessionContext getSessionContext() {
        return sessionContext;
    }

    /**
     * Set the application context (if necessary).
     *
     * @param sessionContext current session context
     */
    public static synchronized void setSessionContext(SessionContext sessionContext) {
        SessionInfo.sessionContext = sessionContext;
    }

    /**
     * Access the session URL (may be different for each session).
     * Exception is thrown if URL was not set using setSessionUrl().
     *
     * @return session URL
     */
    public static String getSessionUrl() {
        // A null, empty or all-whitespace URL counts as unset.
        if(sessionUrl == null || sessionUrl.trim().equals(""))
            throw new IllegalStateException("Please set session URL before using Session Info..");
        else
            return sessionUrl;
    }

    /**
     * Set the session URL.
     *
     * @param sessionUrl Session URL (may be different for each session).
     */
    public static synchronized void setSessionUrl(String sessionUrl) {
        SessionInfo.sessionUrl = sessionUrl;
    }
}
