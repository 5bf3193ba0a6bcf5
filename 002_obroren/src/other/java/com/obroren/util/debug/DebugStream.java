/*
 * A PrintStream over any output stream whose println(String) adds a fixed debug marker to the end
 * of each printed line.
 */
package com.obroren.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;

class DebugStream extends PrintStream
{
    public DebugStream(OutputStream out) {
        super(out);
    }    
    
    public synchronized void println(String s) {
        super.println(s + " <== Debug Print");
    }
}
