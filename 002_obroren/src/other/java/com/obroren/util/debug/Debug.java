/*
 * Keeps one shared log stream that drops all output until setDebug(true) points it at System.out;
 * setDebug(false) goes back to discarding.
 */
package com.obroren.util.debug;

import java.io.PrintStream;

public class Debug {
    public static PrintStream log = new DebugStream(new NullStream());

    public static void setDebug(boolean on) {
        if (on) {
            log = new DebugStream(System.out);
        } else {
            log = new DebugStream(new NullStream());
        }
    }
}
