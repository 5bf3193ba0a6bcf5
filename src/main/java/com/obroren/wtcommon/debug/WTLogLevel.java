package com.obroren.wtcommon.debug;

import java.util.logging.Level;

/**
 * WTLogLevel defines a set of debug levels. 
 * The standard levels are inherited. 
 * 
 */
public class WTLogLevel extends Level {
    private static final long serialVersionUID = 1L;
    
    /**
     * Log level value <code>OFF</code> disables all log levels.
     */
    private final static int offValue = Level.OFF.intValue();
    
    /**
     * Log level value <code>FATAL</code>.
     */
    public final static Level FATAL = new WTLogLevel("FATAL", 10000);
    /**
     * Log level value <code>ERROR</code>.
     */
    public final static Level ERROR = new WTLogLevel("ERROR", SEVERE.intValue());
    
    /**
     * Log level value <code>DEBUG</code>.
     */
    public final static Level DEBUG = new WTLogLevel("DEBUG", FINE.intValue());
    /**
     * Log level value <code>TRACE</code>.
     */
    public final static Level TRACE = new WTLogLevel("TRACE", FINER.intValue());
    
    /**
     * The log level list.
     */
    public static final Level[] SupportedLevels = new Level[8];
    
    static {
        // This order is the order shown in the log level combo box. OFF and ALL are listed last,
        // not in value order.
        SupportedLevels[0] = FATAL;
        SupportedLevels[1] = ERROR;
        SupportedLevels[2] = WARNING;
        SupportedLevels[3] = INFO;
        SupportedLevels[4] = DEBUG;
        SupportedLevels[5] = TRACE;
        SupportedLevels[6] = OFF;
        SupportedLevels[7] = ALL;
    }

    /**
     * Creates a level with the given name and value.
     */
    protected WTLogLevel(String name, int value) {
        super(name,value);
    }

    /**
     * Creates a level with the given name, value and resource bundle.
     */
    protected WTLogLevel(String name, int value, String resourceBundleName) {
        super(name,value, resourceBundleName);
    }
    
    /**
     * Checks if the given <code>checkLevel</code> is loggable at <code>loggableLevel</code>.
     * @param checkLevel the level to be checked for logging.
     * @param loggableLevel the current loggable level.
     * @return whether if the given <code>checkLevel</code> is set for logging.
     */
    public static boolean isLoggable(Level checkLevel, Level loggableLevel) {
        // The argument is appended to the message even though it is always null at this point.
        if (checkLevel == null) {
            throw new IllegalArgumentException("Check level cannot be null:" + checkLevel);
        }
        
        if (loggableLevel == null) {
            throw new IllegalArgumentException("Loggable level cannot be null:" + loggableLevel);
        }
        
        // A level is loggable when its value is at least the threshold. An OFF threshold rejects
        // every level, FATAL included, even though FATAL's value is not below OFF's. An ALL
        // threshold accepts every level.
        if (checkLevel.intValue() >= loggableLevel.intValue() &&
            loggableLevel.intValue() != offValue) {
            return true;
        }
        
        return false;
    }    
}
