package com.obroren.util.debug;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A sink that discards all bytes, so output can be switched off without callers checking a flag.
 */
class NullStream extends OutputStream {
  public void close () throws IOException {
    // Do nothing
  }
    
  public void flush () throws IOException {
    // Do nothing
  }
    
  /**
   * Discards the specified byte.
   *
   * @param b  the <code>byte</code>.
   */
  public void write (int b) throws IOException {
    // Do nothing
  }
}
