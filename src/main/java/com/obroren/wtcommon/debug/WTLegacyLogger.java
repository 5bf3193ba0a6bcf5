package com.obroren.wtcommon.debug;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Legacy WT Module logger for cases where a module does not yet support multi-level debugging.
 * This class delegates debugging events to the old debug functionality. It also allows
 * attaching a single output stream to be used.
 */
public class WTLegacyLogger
{
    /** Default output stream */
    private static PrintStream outStream = System.err;

    /**
     * Change the output stream.
     * @param newStream PrintStream
     */
    public static synchronized void setOutputStream(PrintStream newStream)
    {
        // A null stream is ignored, so outStream is never null.
        if (newStream != null)
            outStream = newStream;
    }

    /**
     * Retrieve the current output stream.
     * @return PrintStream
     */
    public static PrintStream getOutputStream()
    {
        return outStream;
    }

    /**
     * Helper method to set debug to a multiple set of module
     */
    public static void setDebug(Collection aModules, boolean debug)
    {
        // A null collection is a no-op; a null element would fail when its methods are called.
        if (aModules == null)
            return ;

        for (final Iterator i = aModules.iterator(); i.hasNext();)
        {
            final WTModule module = (WTModule) i.next();
            setDebug(module, debug);
        }
    }

    /**
     * Method to set the debug settings for a WTModule.
     * @param module WTModule
     * @param debug Debug setting to set.
     */
    public static void setDebug(WTModule module, boolean debug)
    {
        // Multi-level modules bypass the legacy switch, and calls to setDebug, debug and
        // isModuleEnabled keep the same split.
        if (module.supportsMultiLevelDebugging())
        {
            WTLogger.getLogger(module).setModuleDebuggable(debug);
            return ;
        }

        // for all else, set WT module debug settings...
        switch (module.intValue())
        {
            // The case numbers match module.intValue(); the three switches in this class must list
            // the same cases, and other values are ignored.
            case WTModule.WT_ROOT_INT_VALUE :
                com.obroren.web.common.Debug.setDebug(debug);
                break;
            case WTModule.WT_COMMON_INT_VALUE :
                Debug.setDebug(debug);
                break;
            case WTModule.NET_INT_VALUE :
                com.obroren.web.net.Debug.debug = debug;
                break;
            case WTModule.HTTP_INT_VALUE :
                com.obroren.web.net.Debug.setDebug(WTModule.Http.getName(), debug);
                break;
            case WTModule.COMM_INT_VALUE :
                com.obroren.web.net.Debug.setDebug(WTModule.Communication.getName(), debug);
                break;
            case WTModule.SECURE_SAN_INT_VALUE :
                com.obroren.web.secsan.Debug.setDebug(debug);
                break;
            case WTModule.DA_INT_VALUE :
                Debug.setDebug(WTModule.DataAccess.getName(), debug);
                break;
            case WTModule.ADMIN_DOMAIN_INT_VALUE :
                Debug.setDebug(WTModule.AdminDomain.getName(), debug);
                break;
            case WTModule.PERF_MONITOR_INT_VALUE :
                com.obroren.web.newperf.Debug.setDebug(debug);
                break;
            case WTModule.FABRIC_WATCH_INT_VALUE :
                com.obroren.web.newfw.Debug.setDebug(debug);
                break;
            default :
                break;
        }
    }

    /**
     * Ignores the message.
     * @param module WTModule
     * @param message String
     */
    public static void debug(WTModule module, String message)
    {

    }

    /**
     * Logs a message for a WTModule.
     * @param module WTModule
     * @param message String
     * @param t Throwable
     */
    public static void debug(WTModule module, String message, Throwable t)
    {
        // A disabled module writes nothing, not even its throwable.
        if (!isModuleEnabled(module))
            return ;

        if (module.supportsMultiLevelDebugging())
        {
            WTLogger.getLogger(module).debug(message, t);
            return;
        }

        switch (module.intValue())
        {
            case WTModule.WT_ROOT_INT_VALUE :
                com.obroren.web.common.Debug.print(message);
                break;
            case WTModule.WT_COMMON_INT_VALUE :
                Debug.print(message);
                break;
            case WTModule.NET_INT_VALUE :
                com.obroren.web.net.Debug.print(message);
                break;
            case WTModule.HTTP_INT_VALUE :
                com.obroren.web.net.Debug.print(WTModule.Http.getName(), message);
                break;
            case WTModule.COMM_INT_VALUE :
                com.obroren.web.net.Debug.print(WTModule.Communication.getName(), message);
                break;
            case WTModule.SECURE_SAN_INT_VALUE :
                com.obroren.web.secsan.Debug.print(message);
                break;
            case WTModule.DA_INT_VALUE :
                Debug.print(WTModule.DataAccess.getName(), message);
                break;
            case WTModule.ADMIN_DOMAIN_INT_VALUE :
                Debug.print(WTModule.AdminDomain.getName(), message);
                break;
            case WTModule.PERF_MONITOR_INT_VALUE :
                com.obroren.web.newperf.Debug.print(message);
                break;
            case WTModule.FABRIC_WATCH_INT_VALUE :
                com.obroren.web.newfw.Debug.print(message);
                break;
            default :
                break;
        }

        // The stack trace goes to outStream, while the message goes through that module's own
        // Debug print.
        if (t != null)
            t.printStackTrace(outStream);
    }

    /**
     * Method to query if the WTModule is enabled or not.
     * @param module WTModule
     * @return boolean true if module is enabled, false otherwise.
     */
    public static boolean isModuleEnabled(WTModule module)
    {
        if (module.supportsMultiLevelDebugging())
            return WTLogger.getLogger(module).isModuleDebuggable();

        // default case
        boolean enabled = false;

        // Modules without a case report false, so getEnabledModules never lists them.
        switch (module.intValue())
        {
            case WTModule.WT_ROOT_INT_VALUE :
                enabled = com.obroren.web.common.Debug.debug;
                break;
            case WTModule.WT_COMMON_INT_VALUE :
                enabled = Debug.debug;
                break;
            case WTModule.NET_INT_VALUE :
                enabled = com.obroren.web.net.Debug.debug;
                break;
            case WTModule.HTTP_INT_VALUE :
                enabled = com.obroren.web.net.Debug.isModuleEnabled(WTModule.Http.getName());
                break;
            case WTModule.COMM_INT_VALUE :
                enabled = com.obroren.web.net.Debug.isModuleEnabled(WTModule.Communication.getName());
                break;
            case WTModule.SECURE_SAN_INT_VALUE :
                enabled = com.obroren.web.secsan.Debug.debug;
                break;
            case WTModule.DA_INT_VALUE :
                enabled = Debug.isModuleEnabled(WTModule.DataAccess.getName());
                break;
            case WTModule.ADMIN_DOMAIN_INT_VALUE :
                enabled = Debug.isModuleEnabled(WTModule.AdminDomain.getName());
                break;
            case WTModule.PERF_MONITOR_INT_VALUE :
                enabled = com.obroren.web.newperf.Debug.debug;
                break;
            case WTModule.FABRIC_WATCH_INT_VALUE :
                enabled = com.obroren.web.newfw.Debug.debug;
                break;
            default :
                // other modules stay disabled
                break;
        }

        return enabled;
    }

    /**
     * Get list of WTModule that are currently enabled for debugging.
     * @return List of enabled module.
     */
    public static List getEnabledModules()
    {
        final List enabledModule = new ArrayList();

        // The list keeps the order of DebuggableWTModules.
        for (int j = 0; j < WTModule.DebuggableWTModules.length; j++)
        {
            final WTModule module = WTModule.DebuggableWTModules[j];

            if (isModuleEnabled(module))
                enabledModule.add(module);
        }

        return enabledModule;
    }
}
