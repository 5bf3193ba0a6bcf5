/*
 * Gives a frame one setup entry point that takes an applet and a frame height.
 */
package com.obroren.web.newperf;

import javax.swing.JApplet;

public interface PerfFrameInterface {
    void initObject(JApplet applet, int frameHeight);
}
