package com.obroren.util.debug;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.PrintStream;

/**
 * A simple debugging class
 */
public class Debug {

  /**
   * The log stream
   *
   * <p>Direct all debugs to this stream
   */
  public static PrintStream log;

  /**
   * Both branches route println(String) to the logger at debug level; the flag only changes where
   * other print calls go.
   */
  public static void setDebug(final boolean debug) {
    if (debug) {
      log = new DebugStream(System.out);
    } else {
      log = new DebugStream(new NullStream());
    }
  }

  protected static Logger logger = WTLoggerFactory.getLogger(Debug.class);

  static {
    // Debug output is off by default until setDebug(true) is called.
    Debug.log = new DebugStream(new NullStream());
  }

}
