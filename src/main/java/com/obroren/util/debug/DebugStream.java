package com.obroren.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;

class DebugStream extends PrintStream {
  public DebugStream(final OutputStream s) {
    super(s);
  }

  /**
   * In the case of the DebugStream we return all information at debug priority.
   */
  public synchronized void println(final String x) {
    // Only println(String) is redirected to the logger; other print methods, including
    // printStackTrace, still write to the wrapped stream.
    Debug.logger.debug("{0}", x);
  }
}
