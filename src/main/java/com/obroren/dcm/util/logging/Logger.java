package com.obroren.dcm.util.logging;

import java.text.MessageFormat;

import org.apache.log4j.Level;

/**
 * Logger of the applets, on top of log4j. A message may hold {0}-style placeholders, filled from
 * the arguments the way java.text.MessageFormat fills them; a Throwable, when given, goes to the
 * appenders with its stack trace.
 */
public class Logger {
    /**
     * Given to log4j as the wrapper's class name, so the location it records is the code that
     * called these methods, not this class.
     */
    private static final String FQCN = Logger.class.getName();

    private final org.apache.log4j.Logger log4j;

    /**
     * Package-private: loggers are made by LoggerFactory.
     */
    Logger(org.apache.log4j.Logger log4j) {
        this.log4j = log4j;
    }

    public boolean isDebugEnabled() {
        return log4j.isDebugEnabled();
    }

    public void trace(String message, Object... args) {
        log(Level.TRACE, message, null, args);
    }

    public void trace(String message, Throwable t, Object... args) {
        log(Level.TRACE, message, t, args);
    }

    public void debug(String message, Object... args) {
        log(Level.DEBUG, message, null, args);
    }

    public void debug(String message, Throwable t, Object... args) {
        log(Level.DEBUG, message, t, args);
    }

    public void info(String message, Object... args) {
        log(Level.INFO, message, null, args);
    }

    public void info(String message, Throwable t, Object... args) {
        log(Level.INFO, message, t, args);
    }

    public void warn(String message, Object... args) {
        log(Level.WARN, message, null, args);
    }

    public void warn(String message, Throwable t, Object... args) {
        log(Level.WARN, message, t, args);
    }

    public void error(String message, Object... args) {
        log(Level.ERROR, message, null, args);
    }

    public void error(String message, Throwable t, Object... args) {
        log(Level.ERROR, message, t, args);
    }

    public void fatal(String message, Object... args) {
        log(Level.FATAL, message, null, args);
    }

    public void fatal(String message, Throwable t, Object... args) {
        log(Level.FATAL, message, t, args);
    }

    /**
     * The message is formatted only when the level is enabled, and only when there are arguments
     * to fill in, so a plain message keeps its quotes and braces.
     */
    private void log(Level level, String message, Throwable t, Object[] args) {
        if (!log4j.isEnabledFor(level)) {
            return;
        }
        String text = message;
        // With no arguments the message is logged as written. Example: "Tunnel {0}/{1}" with 2 and
        // 16 gives "Tunnel 2/16". In an English locale MessageFormat groups larger numbers, so
        // 1000 shows as "1,000".
        if (message != null && args != null && args.length > 0) {
            try {
                text = MessageFormat.format(message, args);
            } catch (IllegalArgumentException e) {
                text = message;
            }
        }
        log4j.log(FQCN, level, text, t);
    }
}
