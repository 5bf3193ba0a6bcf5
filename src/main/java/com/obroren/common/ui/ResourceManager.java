package com.obroren.common.ui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Strings of the common UI, and the anchor of its images (images/... beside this class).
 */
public class ResourceManager {
    private static final String BUNDLE_NAME = "com.obroren.common.ui.string";

    /**
     * Starts on the English strings whatever the default locale is, until setEnglishOnly(false) is
     * called.
     */
    private static ResourceBundle resourceBundle = getEnglishBundle();

    private ResourceManager() {
    }

    /**
     * Chooses between the English strings and those of the default locale.
     */
    public static void setEnglishOnly(boolean englishOnly) {
        resourceBundle = englishOnly ? getEnglishBundle() : ResourceBundle.getBundle(BUNDLE_NAME);
    }

    /**
     * A missing key comes back as "!key!" instead of throwing.
     */
    public static String getString(String key) {
        try {
            return resourceBundle.getString(key);
        } catch (MissingResourceException e) {
            // Marks the missing key visibly in the UI instead of failing.
            return '!' + key + '!';
        }
    }

    private static ResourceBundle getEnglishBundle() {
        // Without fallback, a missing English bundle never falls back to the default locale; only
        // the base bundle is tried after English.
        return ResourceBundle.getBundle(BUNDLE_NAME, Locale.ENGLISH,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
    }
}
