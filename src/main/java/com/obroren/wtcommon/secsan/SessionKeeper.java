/*
 * Background thread that renews the applet's session through SecureRequest every 50 seconds. It
 * stops when renewal returns false or the sleep is interrupted; exceptions from renewal are logged
 * and the loop keeps going.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.wtcommon.debug.Debug;

import javax.swing.JApplet;

public class SessionKeeper extends Thread {
    private JApplet applet = null;

    public SessionKeeper(JApplet theApplet) {
        applet = theApplet;
    }

    /**
     * Default interval between two automatic renews. (ms)
     */
    private int renewInterval = 50000;

    @Override
    public void run() {
        while (true) {
            try {
                if (!SecureRequest.renewSessionWithBlockHandling(applet)) {
                    break;
                }
            } catch (Exception e) {
                Debug.printTrace(e);
            }

            try {
                sleep(renewInterval);
            } catch (Exception e) {
                break;
            }
        }
    }


}
