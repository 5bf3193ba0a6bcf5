package com.obroren.dcm.util.logging;

/**
 * Hands out the {@link Logger} of a name, backed by the log4j logger of that name.
 */
public class LoggerFactory {

    /**
     * Makes a new wrapper on each call. log4j itself returns the same logger for the same name.
     */
    public static Logger getLogger(String name) {
        return new Logger(org.apache.log4j.Logger.getLogger(name));
    }
}
