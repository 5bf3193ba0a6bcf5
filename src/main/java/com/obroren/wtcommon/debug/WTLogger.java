/*
 * Per-module console logging: getLogger caches one logger per WTModule, and every level method
 * from trace to fatal funnels into println, which writes to that logger's PrintStream only when
 * its own moduleDebuggable flag is on and the static loggableLevel admits the level. The threshold
 * is static, so setLevel, setTrace and setDebug on any instance change filtering for all loggers.
 * Components given addLogTrigger get a tracked mouse listener, and named timers in a shared map
 * report elapsed time through Debug.print.
 */
package com.obroren.wtcommon.debug;

import java.awt.Component;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;

public class WTLogger
{
  private final static String TriggerLock = "trigger lock";
  /**
   * Caches the logger made for each module by getLogger(WTModule); it is read and written only
   * inside the synchronized static methods.
   */
  private final static Map LoggerMap = new WeakHashMap();
  
  /**
   * Maps each trigger component to the listener added to it, so removeLogTrigger can detach that
   * same listener instance.
   */
  private final static Map DebugTriggerMap = new WeakHashMap();  
  private static Level defaultLogLevel = WTLogLevel.DEBUG;
    
  /**
   * Built directly rather than through getLogger, so it is not in LoggerMap and
   * getLogger(WTModule.WTRoot) returns a separate instance with its own flags and stream.
   */
  private final static WTLogger defaultLogger = new WTLogger(WTModule.WTRoot);
  /**
   * Shared threshold for every logger; it takes defaultLogLevel's value at class load, and later
   * calls to setDefaultLogLevel do not change it.
   */
  private static Level loggableLevel = defaultLogLevel;   
    
  /**
   * Off by default, so a new logger prints nothing at any level until setModuleDebuggable(true) is
   * called.
   */
  private boolean moduleDebuggable = false;   
  private boolean logTimeStamp = true;   
    
  /**
   * Start times keyed by timer name, shared across threads through the synchronized wrapper.
   */
  private final static Map timers = Collections.synchronizedMap(new HashMap()); 
     
  public static Level getDefaultLogLevel()
  {
    return defaultLogLevel;
  }  

  public static void setDefaultLogLevel(Level newLevel)
  {     
    if(newLevel == null)
      throw new IllegalArgumentException("Log level cannot be null:"+newLevel);
    defaultLogLevel = newLevel;    
  }  

  public static void addLogTrigger(Component comp)
  {
    synchronized(TriggerLock)
    {
      if(comp != null)
      {
        LogConfigListener listener = null;
        listener = new LogConfigListener(); 
        comp.addMouseListener(listener);
        // Calling this twice for one component adds two listeners, but the map keeps only the
        // second, so removeLogTrigger detaches only that one.
        DebugTriggerMap.put(comp, listener);       
      }
    }
  }
 
  public static void removeLogTrigger(Component comp)
  {
    synchronized(TriggerLock)
    {
      if(comp != null)
      {
        LogConfigListener listener = (LogConfigListener)DebugTriggerMap.get(comp);
        if(listener != null)
        {
          comp.removeMouseListener(listener);
          DebugTriggerMap.remove(comp);
        }
      }
    }
  }  
  
  public static WTLogger getLogger()
  {
    return defaultLogger;
  } 
 
  /**
   * Synchronized on the class together with getLoggers, so concurrent callers for one module
   * receive the same cached instance.
   */
  public final static synchronized WTLogger getLogger(WTModule module)
  {
    if(module == null)
      throw new IllegalArgumentException("Module cannot be empty");
    
    WTLogger logger = (WTLogger)LoggerMap.get(module);
    if(logger == null){
      logger = new WTLogger(module);
      LoggerMap.put(module, logger);
    }
    return logger;
  }

  public final static synchronized WTLogger[] getLoggers()
  {   
    // Copies the cached loggers into a new array under the class lock; defaultLogger is never
    // among them because it is not stored in LoggerMap.
    WTLogger[] loggers = null;
    Collection c = LoggerMap.values();
    loggers = new WTLogger[c.size()];
    Iterator it = c.iterator();
    int i = 0;
    while(it.hasNext()){
      loggers[i++] = (WTLogger)it.next();
    }
    return loggers;
  }  
  
  private WTModule module;  
  private String modulePrefix = "";
  private PrintStream outStream = System.err;
  
  protected WTLogger(WTModule module)
  {
    this.module = module;
    if(module != null){
      // For a module named "Net" the prefix becomes "[Net]".
      modulePrefix = "["+module.getName()+"]";
    }
  }
 
  public void setOutputStream(PrintStream out)
  {
    // A null argument is ignored and the current stream is kept.
    if(out != null){
      outStream = out;
    }
  }
  
  public PrintStream getOutputStream()
  {
    return outStream;
  }
  
  public static void setLevel(Level newLevel)
  {
    if(newLevel == null)
      throw new IllegalArgumentException("Log level cannot be null:"+newLevel);
    loggableLevel = newLevel;
  }
  
  public static Level getLevel()
  {
    return loggableLevel;
  }
  
  public static boolean isLoggable(Level checkLevel)
  {
    return WTLogLevel.isLoggable(checkLevel, loggableLevel);
  }
  
  public String getModuleDesp()
  {
    if(module == null){
      return "Default";
    }
    return module.getDescription(); 
  }
  
  public String getModuleName()
  {
    if(module == null){
      return "Default";
    }
    return module.getName(); 
  } 
 
  public String getModulePackage()
  {
    if(module == null){
      return "Default";
    }
    return module.getPackageName(); 
  } 
  
  public boolean isModuleDebuggable()
  {
    return moduleDebuggable;
  }
  
  public void setModuleDebuggable(boolean debuggable)
  {
    moduleDebuggable = debuggable;
  }
  
  public boolean isTrace()
  {
    return isLoggable(WTLogLevel.TRACE);
  }
  
  public void setTrace(boolean trace)
  {
    // Sets the static threshold used by every logger, not just this one; passing false resets it
    // to INFO rather than restoring the earlier level.
    if(trace)
      loggableLevel = WTLogLevel.TRACE;
    else
      loggableLevel = WTLogLevel.INFO;
  }
  
  public void trace(Object message)
  {    
    println(WTLogLevel.TRACE, message, null);    
  }
  
  public void trace(Object message, Throwable t)
  {    
    println(WTLogLevel.TRACE, message, t);    
  }
  
  public boolean isDebug()
  {
    return isLoggable(WTLogLevel.DEBUG);
  }
  
  public void setDebug(boolean debug)
  {
    // As with setTrace, this changes the shared threshold, and false means INFO.
    if(debug)
      loggableLevel = WTLogLevel.DEBUG;
    else
      loggableLevel = WTLogLevel.INFO;
  }
  
  public void debug(Object message)
  {    
    println(WTLogLevel.DEBUG, message, null);    
  }
  
  public void debug(Object message, Throwable t)
  {    
    println(WTLogLevel.DEBUG, message, t);    
  }
  
  public void info(Object message)
  {    
    println(WTLogLevel.INFO, message, null);    
  }
  
  public void info(Object message, Throwable t)
  {           
    println(WTLogLevel.INFO, message, t);    
  }
  
  public void warn(Object message)
  {    
    println(WTLogLevel.WARNING, message, null);    
  }
  
  public void warn(Object message, Throwable t)
  {           
    println(WTLogLevel.WARNING, message, t);    
  }
  
  public void error(Object message)
  {    
    println(WTLogLevel.ERROR, message, null);    
  }
  
  public void error(Object message, Throwable t)
  {           
    println(WTLogLevel.ERROR, message, t);    
  }

  public void fatal(Object message)
  {    
    println(WTLogLevel.FATAL, message, null);    
  }

  public void fatal(Object message, Throwable t)
  {           
    println(WTLogLevel.FATAL, message, t);    
  }
    
  private void println(Level level, Object message, Throwable t)
  {           
    // Both gates must pass: this instance's moduleDebuggable flag and WTLogLevel.isLoggable
    // against the shared loggableLevel.
    if(moduleDebuggable && isLoggable(level))
    {
      // The level text runs straight into the prefix with no space, then the timestamp and ": "
      // when logTimeStamp is true; with it false the message follows the prefix with no separator.
      outStream.println(level.toString()+             
                     modulePrefix+
                     (!logTimeStamp?"":((new Date(System.currentTimeMillis())).toString()+": ")) + 
                     message);  
      if(t != null)
        t.printStackTrace(outStream);
    }
  }
  
  public static void startTimer(String timerName)
  {
    if(timerName == null)
      return;
    long t = System.currentTimeMillis();
    Debug.print(timerName+" starts(ms): "+t);
    // Starting a name that is already running overwrites its start time.
    timers.put(timerName, new Long(t));
  }
  
  public static void stopTimer(String timerName)
  {
    if(timerName == null)
      return;
    long t = System.currentTimeMillis();
    // Removing the entry means a second stopTimer, or one without a matching startTimer, prints
    // nothing.
    Long t1 = (Long)timers.remove(timerName);
    if(t1 != null)
      Debug.print(timerName+" stops(ms): "+t+ " used time: "+convertTimeFromMillis(t - t1.longValue()));
  }
  
  /**
   * Splits a duration into h, m, s and ms parts, each followed by a space; a unit is left out
   * while nothing has been appended and its value is not positive. For 3723004 ms: 3723 s, 62 min,
   * 1 h, giving "1h 2m 3s 4ms "; 5000 gives "5s 0ms "; zero or any negative input gives an empty
   * string.
   */
  public static String convertTimeFromMillis(long time)
  {
    StringBuffer sb = new StringBuffer();
    long ts = time/1000;
    long tm = ts/60;
    long th = tm/60;
    if(th > 0)
      sb.append(th+"h ");
    long m = tm - th*60;    
    if(sb.length() > 0 || m > 0)
      sb.append(m+"m ");
    long s = ts - tm*60;
    if(sb.length() > 0 || s > 0)
      sb.append(s+"s ");
    long ms = time - ts*1000;
    if(sb.length() > 0 || ms > 0)
      sb.append(ms+"ms ");
    return sb.toString();
  }
  
  public boolean isLogTimeStamp()
  {
    return logTimeStamp;
  }
  
  public void setLogTimeStamp(boolean logTimeStamp)
  {
    this.logTimeStamp = logTimeStamp;
  }
}
