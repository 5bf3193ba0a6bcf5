package com.obroren.wtcommon.util;

import java.io.File;
import java.util.Properties;

public class Platform {
    public static String SEP = File.separator;

    public static boolean is32BitJVM() {
        // Simple determination from the JVM's data model property.
        Properties props = System.getProperties();
        String arch = props.getProperty("sun.arch.data.model");
        // Throws NullPointerException on JVMs that do not set sun.arch.data.model.
        if (arch.contains("32")) {
            return true;
        }
        return false;
    }

    // Windows is taken as 64 bit when the ProgramFiles(x86) environment
    // variable is defined.
    public static boolean is64BitWindowsOS() {
        boolean isRet = false;
        if (System.getProperty("os.name").contains("Windows")) {
            isRet = (System.getenv("ProgramFiles(x86)") != null);
        }
        return isRet;
    }

    /**
     * Returns the WT home directory below the user's home directory.
     */
    public static String getWTRoot() {
        // Gives "<home>/null" when the wt.home property is not set.
        return System.getProperty("user.home") + SEP + System.getProperty("wt.home");
    }

}
