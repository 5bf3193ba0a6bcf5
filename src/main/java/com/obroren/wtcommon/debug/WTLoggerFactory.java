/*
 * Hands out loggers from LoggerFactory, either by name or by a class's fully qualified name, which
 * becomes the logger name.
 */
package com.obroren.wtcommon.debug;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dcm.util.logging.LoggerFactory;

/**
 * Factory of the {@link Logger} 
 *
 */
public class WTLoggerFactory {
    public static Logger getLogger(String name) {
        
        return LoggerFactory.getLogger(name);
    }
    
    public static Logger getLogger(Class<?> clz) {
        return getLogger(clz.getName());
    }
}
