package com.obroren.wtcommon.debug;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides unified support of WebTools legacy log and trace methods.
 * All log and trace methods should use this class.
 */
public class WTLegacyLogger {
	
    /**
     * Log output stream
     */
    private static PrintStream outStream = System.err;
    
    /**
     * Sets the debug log output stream
     * @param out the PrintStream to which debug messages 
     * will be printed. If the input parameter is null then the outputSteam
     * remains unchanged
     */
    public static synchronized void setOutputStream(PrintStream out) {
        // A null stream is ignored, so outStream is never null.
        if (out != null) outStream = out;
    }
    
    /**
     * Gets the output stream for debug messages 
     * @return the PrintStream to which debug messages 
     * will be printed.
     */
    public static PrintStream getOutputStream() {
        // This read is not synchronized, so a caller may see the stream from before a concurrent
        // setOutputStream.
        return outStream;
    }
    
    /**
     * Turns on/off the debug log for the specified <code>modules</code>.
     * @param modules the list Collection of modules to set the debug flag
     * @param debug turn on the debug log
     */
    public static void setDebug(Collection modules, boolean debug) {
        // A null collection is a no-op. A null element still fails when it is used in setDebug.
        if (modules == null) {
            return;
        }
        Iterator i = modules.iterator();
        while (i.hasNext()) {
            // Every element must be a WTModule, otherwise this cast throws ClassCastException.
            WTModule module = (WTModule)i.next();
            setDebug(module, debug);
        }
    }
    
    /**
     * Turns on/off the debug log for the specified <code>module</code>
     * @param module module to set the debug flag
     * @param debug turn on the debug log
     */
    public static void setDebug(WTModule module, boolean debug) {
        // Modules that support multi-level debugging are handled by WTLogger alone and skip the
        // legacy switch.
        if (module.supportsMultiLevelDebugging()) {
            WTLogger.getLogger(module).setModuleDebuggable(debug);
            return;
        }
        
        // Each legacy intValue maps to a particular Debug class or named module. Values without a
        // case do nothing here, and isModuleEnabled reports them as disabled. A new legacy module
        // needs a matching case in setDebug, debug and isModuleEnabled.
        switch (module.intValue()) {
            case 0:
                com.obroren.web.common.Debug.setDebug(debug);
                break;
            case 1:
                Debug.setDebug(debug);
                break;
            case 4:
                com.obroren.web.net.Debug.debug = debug;
                break;
            case 5:
                com.obroren.web.net.Debug.setDebug(WTModule.Http.getName(), debug);
                break;
            case 6:
                com.obroren.web.net.Debug.setDebug(WTModule.Communication.getName(), debug);
                break;
            case 7:
                com.obroren.web.secsan.Debug.setDebug(debug);
                break;
            case 9:
                Debug.setDebug(WTModule.DataAccess.getName(), debug);
                break;
            case 11:
                Debug.setDebug(WTModule.AdminDomain.getName(), debug);
                break;
            case 12:
                com.obroren.web.newperf.Debug.setDebug(debug);
                break;
            case 13:
                com.obroren.web.newfw.Debug.setDebug(debug);
                break;
            default:
                break;
        }
    }
    
    /**
     * Writes a debug log for the specified module.
     * @param module module to log for
     * @param s log String
     */
    public static void debug(WTModule module, String s) {
        debug(module, s, null);
    }
    
    /**
     * Writes a debug log for the specified module. If Throwable info is also
     * passed, it will be logged.  Modules that support multi-level debugging
     * use WTLogger, the others use the legacy Debug logging scheme.
     * @param module module to log for
     * @param s log String
     * @param t add the stack trace of the Throwable to the message
     */
    public static void debug(WTModule module, String s, Throwable t) {
        // This check runs before the multi-level branch, so WTLogger.debug is reached only when
        // the module is debuggable.
        if (!isModuleEnabled(module)) {
            return;
        }
        if (module.supportsMultiLevelDebugging()) {
            WTLogger.getLogger(module).debug(s, t);
            return;
        }
        switch (module.intValue()) {
            case 0:
                com.obroren.web.common.Debug.print(s);
                break;
            case 1:
                Debug.print(s);
                break;
            case 4:
                com.obroren.web.net.Debug.print(s);
                break;
            case 5:
                com.obroren.web.net.Debug.print(WTModule.Http.getName(), s);
                break;
            case 6:
                com.obroren.web.net.Debug.print(WTModule.Communication.getName(), s);
                break;
            case 7:
                com.obroren.web.secsan.Debug.print(s);
                break;
            case 9:
                Debug.print(WTModule.DataAccess.getName(), s);
                break;
            case 11:
                Debug.print(WTModule.AdminDomain.getName(), s);
                break;
            case 12:
                com.obroren.web.newperf.Debug.print(s);
                break;
            case 13:
                com.obroren.web.newfw.Debug.print(s);
                break;
            default:
                break;
        }
        // The message goes through each Debug class's own print method, but the stack trace always
        // goes to outStream, so the two can end up in different streams.
        if (t != null) {
            t.printStackTrace(outStream);
        }
    }
    
    /**
     * Checks if a module is enabled for debug logging
     * @param module module to check
     * @return true if the module is enabled
     */
    public static boolean isModuleEnabled(WTModule module) {
        if (module.supportsMultiLevelDebugging()) {
            return WTLogger.getLogger(module).isModuleDebuggable();
        }
        boolean debug = false;
        switch (module.intValue()) {
            case 0:
                debug = com.obroren.web.common.Debug.debug;
                break;
            case 1:
                debug = Debug.debug;
                break;
            case 4:
                debug = com.obroren.web.net.Debug.debug;
                break;
            case 5:
                debug = com.obroren.web.net.Debug.isModuleEnabled(WTModule.Http.getName());
                break;
            case 6:
                debug = com.obroren.web.net.Debug.isModuleEnabled(WTModule.Communication.getName());
                break;
            case 7:
                debug = com.obroren.web.secsan.Debug.debug;
                break;
            case 9:
                debug = Debug.isModuleEnabled(WTModule.DataAccess.getName());
                break;
            case 11:
                debug = Debug.isModuleEnabled(WTModule.AdminDomain.getName());
                break;
            case 12:
                debug = com.obroren.web.newperf.Debug.debug;
                break;
            case 13:
                debug = com.obroren.web.newfw.Debug.debug;
                break;
            default:
                break;
        }
        return debug;
    }
    
    public static List getEnabledModules() {
        ArrayList modules = new ArrayList();
        // Only DebuggableWTModules are checked. The result keeps that order and holds each enabled
        // module once.
        for (int i = 0; i < WTModule.DebuggableWTModules.length; i++) {
            WTModule module = WTModule.DebuggableWTModules[i];
            if (isModuleEnabled(module)) {
                modules.add(module);
            }
        }
        return modules;
    }
    
}
