/*
 * Hands one response from the thread that delivers it to a thread blocked in getResponse, using
 * this object's monitor for the handoff.
 */
package com.obroren.web.common;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.ResponseReceiver;

/**
 * ResponseListener stores a received response and lets callers wait for it.
 *
 */
public class ResponseListener implements ResponseReceiver {

	private Response res = null;

	private Request req = null;

	public synchronized void setRequest(Request req) {
		this.req = req;
	}

	public synchronized void responseReceive(Response res) {
		Debug.print("Receive response....");
		this.res = res;

		notifyAll();
	}

	public synchronized Response getResponse() {
		// Looping while res is null covers spurious wakeups. An interruption ends the wait with a
		// Response built from the stored request, -1 and the exception.
		while (this.res == null) {
			try {
				Debug.print("Waiting for response....");
				wait();
			} catch (InterruptedException ie) {
				Debug.print("getResponse(): " + ie.getMessage() + "\n");
				return new Response(this.req, -1, ie);
			}
		}

		Debug.print("Return response....");
		return this.res;
	}
}
