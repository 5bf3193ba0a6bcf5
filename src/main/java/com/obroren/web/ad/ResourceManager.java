/*
 * Looks up strings by key in one resource bundle loaded once, at class initialization.
 */
package com.obroren.web.ad;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManager {
    private static final String BUNDLE_NAME = "com.obroren.web.ad.string_en";

    private static final ResourceBundle RESOURCE_BUNDLE
            = ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Empty constructor.
     */
    private ResourceManager() {
    }

    /**
     * Gets the string.
     *
     * @param key the key
     *
     * @return the string
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key is returned wrapped in exclamation marks, so "title" becomes "!title!"
            // on screen instead of throwing.
            return '!' + key + '!';
        }
    }
}
