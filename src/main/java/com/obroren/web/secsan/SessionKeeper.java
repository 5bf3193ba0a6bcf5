/*
 * Renews the applet's session in a loop every 50 seconds; a failed renewal closes its submodules
 * and polling threads and ends the thread.
 */
package com.obroren.web.secsan;

import com.obroren.web.common.gui.WTApplet;

import javax.swing.JApplet;

public class SessionKeeper extends Thread {
	private JApplet applet=null;
	/**
	 * Milliseconds, as Thread.sleep takes them.
	 */
	private int renewInterval=50000;
	public SessionKeeper(JApplet applet) {
		this.applet=applet;
	}

	public void run() {
		while (true) {
			// A thrown exception is only logged, so the loop retries after the next pause.
			try {
				if (!SecureRequest.renewSessionWithBlockHandling(applet)) {
					((WTApplet)applet).closeSubModules();
					((WTApplet)applet).stopAllPollingThreads();
					return;
				}
			} catch (Exception e) {
				Debug.printTrace(e);
			}
			// Interrupting the sleep stops the thread.
			try {
				this.sleep(renewInterval);
			} catch (Exception e) {
				return;
			}
		}

	}
}
