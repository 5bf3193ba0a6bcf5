/*
 * Process-wide, in-memory HTTP connection preferences keyed by IP string. There are two per-IP
 * flags, one for whether to prompt and one for whether to continue over HTTP, plus a global flag
 * for each. The first lookup of an unknown IP stores and returns a default of true. The global
 * continue flag overrides every per-IP value, while the global prompt flag is only stored and read
 * back by its own getter and setter.
 */
package com.obroren.web.switchexplorer.gui;

import java.util.HashMap;

public class UserPreferences {
    /**
     * Per-IP prompt flags; it is also the lock for its own reads and writes.
     */
    private static HashMap HTTPPrefByIP = new HashMap();

    private static HashMap continueWithHTTP = new HashMap(); // in-memory HTTP preferences per IP
    
    private static boolean globalPromptForHTTP = true;
    private static boolean globalContinueWithHTTP = false;
    
    private static boolean DEFAULT_HTTP_CONNECTION_PROMPT = true;
    private static boolean DEFAULT_HTTP_CONTINUE = true;
    
    /**
     * Stores the default on the first query, so later calls for that IP find the entry until
     * setShouldPromptForHTTPConnection changes it.
     */
    public static boolean shouldPromptForHTTPConnection(String ip) {
        synchronized (HTTPPrefByIP) {
            if (HTTPPrefByIP.containsKey(ip)) {
                return ((Boolean) HTTPPrefByIP.get(ip)).booleanValue();
            }

            // store the default for an unknown IP
            HTTPPrefByIP.put(ip, new Boolean(DEFAULT_HTTP_CONNECTION_PROMPT));
            return DEFAULT_HTTP_CONNECTION_PROMPT;
        }
    }

    public static void setShouldPromptForHTTPConnection(String ip, boolean prompt) {
        synchronized (HTTPPrefByIP) {
            HTTPPrefByIP.put(ip, new Boolean(prompt));
        }
    }

    public static boolean getGlobalPromptForHTTP() {
        return globalPromptForHTTP;
    }

    public static void setGlobalPromptForHTTP(boolean gpfh) {
        globalPromptForHTTP = gpfh;
    }

    
    /**
     * When the global flag is true, this returns true before taking the lock and without recording
     * the IP.
     */
    public static boolean shouldContinueWithHTTP(String ip) {
        if(getGlobalContinueWithHTTP()) return true; // the global setting overrides the per-IP preference
        synchronized (continueWithHTTP) {
            if (continueWithHTTP.containsKey(ip)) {
                return ((Boolean) continueWithHTTP.get(ip)).booleanValue();
            }

            // store the default for an unknown IP
            continueWithHTTP.put(ip, new Boolean(DEFAULT_HTTP_CONTINUE));
            return DEFAULT_HTTP_CONTINUE;
        }
    }

    public static void setShouldContinueWithHTTP(String ip, boolean prompt) {
        synchronized (continueWithHTTP) {
            continueWithHTTP.put(ip, new Boolean(prompt));
        }
    }

    public static boolean getGlobalContinueWithHTTP() {
        return globalContinueWithHTTP;
    }

    public static void setGlobalContinueWithHTTP(boolean gpfh) {
        globalContinueWithHTTP = gpfh;
    }
}
