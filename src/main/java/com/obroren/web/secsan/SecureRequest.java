package com.obroren.web.secsan;

import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.ResponseReceiver;

import java.awt.Container;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

/**
 *  {@link SecureRequest} wraps a {@link Request} and handles switch session
 *  control (renewal, authorization headers and challenge responses) in its
 *  send methods.
 **/
public class SecureRequest implements SecureSANConstants {
    private SecureSANManager smgr = null;
    private Request request;
    private Container topParent = null;
    private SecureSANLogin ssLogin = null;
    private Runnable callback = null;

    /**
     * Constructors without {@link SecureSANLogin} handling.
     * <p>
     */
    public SecureRequest(String relativeUrl, Hashtable headers, String data, Runnable callBack) {
        smgr = SecureSANManager.getInstance();
        request = new Request(relativeUrl, headers, data);
        this.callback = callBack;
    }

    /**
     * Constructors without {@link SecureSANLogin} handling.
     * <p>
     */
    public SecureRequest(String relativeUrl, Hashtable headers, Runnable callBack) {
        smgr = SecureSANManager.getInstance();
        request = new Request(relativeUrl, headers);
        this.callback = callBack;
    }

    /**
     * Constructors with {@link SecureSANLogin} handling.
     * <p>
     */
    public SecureRequest(String relativeUrl, Hashtable headers, String data, SecureSANLogin secLogin) {
        smgr = SecureSANManager.getInstance();
        request = new Request(relativeUrl, headers, data);
        ssLogin = secLogin;
    }

    /**
     * Constructors with {@link SecureSANLogin} handling.
     * <p>
     */
    public SecureRequest(String relativeUrl, Hashtable headers, SecureSANLogin secLogin) {
        smgr = SecureSANManager.getInstance();
        request = new Request(relativeUrl, headers);
        ssLogin = secLogin;
    }

    /**
     * Constructors that block the given container on session failure.
     * <p>
     */
    public SecureRequest(String relativeUrl, Hashtable headers, String data, Container parent) {
        smgr = SecureSANManager.getInstance();
        request = new Request(relativeUrl, headers, data);
        topParent = parent;
    }

    /**
     * Constructors that block the given container on session failure.
     * <p>
     */
    public SecureRequest(String relativeUrl, Hashtable headers, Container parent) {
        smgr = SecureSANManager.getInstance();
        request = new Request(relativeUrl, headers);
        topParent = parent;
    }

    /**
     * Constructors without {@link SecureSANLogin} handling.
     * <p>
     */
    public SecureRequest(String relativeUrl, Hashtable headers, String data) {
        smgr = SecureSANManager.getInstance();
        request = new Request(relativeUrl, headers, data);
    }

    /**
     * Constructors without {@link SecureSANLogin} handling.
     * <p>
     */
    public SecureRequest(String relativeUrl, Hashtable headers) {
        smgr = SecureSANManager.getInstance();
        request = new Request(relativeUrl, headers);
    }

    /**
     * Constructors without {@link SecureSANLogin} handling.
     * <p>
     */
    public SecureRequest(SecureSANManager secsanManager, String relativeUrl, Hashtable headers, String data) {
        smgr = secsanManager;
        request = new Request(relativeUrl, headers, data);
    }

    /**
     * Constructors without {@link SecureSANLogin} handling.
     * <p>
     */
    public SecureRequest(SecureSANManager secsanManager, String relativeUrl, Hashtable headers) {
        smgr = secsanManager;
        request = new Request(relativeUrl, headers);
    }

    /**
     * Add a headers to request.
     * <p>
     * @param header  new header
     * @param data  new header data
     */
    public void addHeader(Object header, Object data) {
        request.addHeader(header, data);
    }

    /**
     * Remove a header from request
     * <p>
     * @param header the header to be removed
     *
     * @return null on not found or the old header data
     */
    public Object removeHeader(Object header) {
        return request.removeHeader(header);
    }

    /**
     * Query the header from request.
     * <p>
     * @param header the header to be found
     *
     * @return    null on not found or header data
     */
    public Object getHeader(Object header) {
        return request.getHeader(header);
    }

    /**
     * Returns the Request Object. 
     *
     * @return {@link Request}
     */ 
    public Request getRequest(Object fakeKey) {
        return request;
    }

    /**
     * Send and receive one response, handling switch session control.
     * <p>
     * @param target  connection URL
     * @param timeout connection timeout in milliseconds
     *
     * @return        {@link Response}
     */
    public Response send(final URL target, final int timeout) {
        // Every synchronous send runs through ssend, so session renewal, the authorization header
        // and the challenge check happen for each overload; only the actual transport call differs
        // between them.
        return ssend(new Task() {
                public Response send(Request request) {
                    return request.send(target, timeout);
                }
            }
        );
    }

    /**
     * Send and receive one response, handling switch session control.
     * <p>
     * @param target  connection URL
     *
     * @return        {@link Response}
     */
    public Response send(final URL target) {
        return ssend(new Task() {
                public Response send(Request request) {
                    return request.send(target);
                }
            }
        );
    }

    /**
     * Asynchronously send request and receive response.
     * <p>
     * @param target    connection URL
     * @param receiver  the receiver object
     */
    public void send(final URL target, final ResponseReceiver receiver) {
        // The SSendThread runs ssend on a new thread, and the receiver gets its response from that
        // thread, not from the caller's thread.
        new SSendThread(receiver, new Task() {
                public Response send(Request request) {
                    return request.send(target);
                }
            }
        ).start();
    }

    /**
     * Send request with retry and receive response, handling switch session control.
     *
     * @param target   connection URL
     */
    public Response sendWithRetry(final URL target) {
        return ssend(new Task() {
                public Response send(Request request) {
                    return request.sendWithRetry(target);
                }
            }
        );
    }

    /**
     * Send request and receive response. When switch session is timeout,
     * it automatic invoke login method to acquire new switch sessin.
     *
     * @param target   connection URL
     * @param interval sleep time between resend
     */
    public Response sendWithRetry(final URL target, final int interval, final int count) {
        return ssend(new Task() {
                public Response send(Request request) {
                    return request.sendWithRetry(target, interval, count);
                }
            }
        );
    }

    /**
     * Send request and receive response. When switch session is timeout,
     * it automatic invoke login method to acquire new switch sessin.
     *
     * @param target   connection URL
     * @param interval sleep time between resend
     * @param timeout  connection timeout in milliseconds
     */
    public Response sendWithRetry(final URL target, final int interval, final int count, final int timeout) {
        return ssend(new Task() {
                public Response send(Request request) {
                    return request.sendWithRetry(target, interval, count, timeout);
                }
            }
        );
    }

    /**
     * Send request and receive response. When switch session is timeout,
     * it automatic invoke login method to acquire new switch sessin.
     *
     * @param target   connection URL
     * @param timeout  connection timeout in milliseconds
     */
    public Response sendWithRetry(final URL target, final int timeout) {
        return ssend(new Task() {
                public Response send(Request request) {
                    return request.sendWithRetry(target, timeout);
                }
            }
        );
    }

    /**
     * Asynchronously send request and receive response. When switch session is timeout,
     * it automatic invoke login method to acquire new switch sessin.
     *
     * @param target     connection URL
     * @param receiver   new {@link ResponseReceiver}
     * @param initialTimeoutValue    not used
     */
    public void sendWithRetry(final URL target, final ResponseReceiver receiver, final int initialTimeoutValue) {
        // initialTimeoutValue is ignored; this behaves exactly like sendWithRetry(target,
        // receiver).
        new SSendThread(receiver, new Task() {
                public Response send(Request request) {
                    return request.sendWithRetry(target);
                }
                }
        ).start();
    }

    /**
     * Asynchronously send request and receive response. When switch session is timeout,
     * it automatic invoke login method to acquire new switch sessin.
     *
     * @param target    connection URL
     * @param receiver  new {@link ResponseReceiver}
     */
    public void sendWithRetry(final URL target, final ResponseReceiver receiver) {
        new SSendThread(receiver, new Task() {
                public Response send(Request request) {
                    return request.sendWithRetry(target);
                }
            }
        ).start();
    }

    /**
     * Asynchronously send request and receive response. When switch session is timeout,
     * it automatic invoke login method to acquire new switch sessin.
     *
     * @param target     connection URL
     * @param receiver   new {@link ResponseReceiver}
     * @param timeInterval    sleep time between each resend
     * @param maxRetryCount resend count
     */
    public void sendWithRetry(final URL target, final ResponseReceiver receiver, final int timeInterval, final int maxRetryCount) {
        new SSendThread(receiver, new Task() {
                public Response send(Request request) {
                    return request.sendWithRetry(target, timeInterval, maxRetryCount);
                }
            }
        ).start();
    }

    /**
     * Asynchronously send request and receive response. When switch session is timeout,
     * it automatic invoke login method to acquire new switch sessin.
     *
     * @param target     connection URL
     * @param receiver   new {@link ResponseReceiver}
     * @param timeInterval    sleep time between each resend
     * @param maxRetryCount resend count
     * @param initialTimeoutValue   not used
     */
    public void sendWithRetry(final URL target, final ResponseReceiver receiver, final int timeInterval, final int maxRetryCount, final int initialTimeoutValue) {
        // initialTimeoutValue is ignored; the send is the same as the four-argument asynchronous
        // overload.
        new SSendThread(receiver, new Task() {
                public Response send(Request request) {
                    return request.sendWithRetry(target, timeInterval, maxRetryCount);
                }
            }
        ).start();
    }

    /**
     *  Exposed for static use.
     */
    public static void handleUnauthWithBlock(Container topParent) {

        // Nothing happens when the container has no glass pane, so the caller gets no block and no
        // message.
        GlassPane glassPane = AwtUtil.getGlassPane(topParent);
        if (glassPane != null) {

            // ERR_MSGS[6] is the "Invalid session" entry, so its position in ERR_MSGS must not
            // change.
            String msg = ERR_MSGS[6] + "\n" + MSG_CLOSE_WEBTOOLS;
            glassPane.setMessage(msg);
            glassPane.setVisible(1, true);
        }
    }

    /**
     *  Exposed for static use.
     */
    public static void handleUnauthWithRelogin(SecureSANLogin ssLogin)
        throws java.io.IOException, SecureSANException {
        // A null login is a no-op, so the caller goes on even though the session is still
        // unauthenticated.
        if (ssLogin != null) {

            /*
             * login session is timeout and relogin is needed.
             */
            while (!SecureSANManager.getInstance().isAuthenticated()) {

                if (!ssLogin.login()) {

                    /*
                     * quit the application
                     */
                    throw new SecureSANException(MSG_UNAUTH_EXP);
                }
            }
        }
    }

    /**
     * This method is exposed for static usage
     */
    public synchronized static boolean renewSessionWithBlockHandling(Container secureRequesterParent)
        throws java.io.IOException, SecureSANException {
        return renewSessionWithFailureHandling(secureRequesterParent, null, null);
    }

    /**
     * Renews the session; on failure blocks the container, re-logs in or runs the callback,
     * whichever is given first.
     */
    private static boolean renewSessionWithFailureHandling(Container secureRequesterParent, SecureSANLogin ssLogin, Runnable callback)
        throws java.io.IOException, SecureSANException {
        // Failure handling runs when renewal returns false, when renewal throws, or when there was
        // no session to renew at all.
        boolean doFailHandling = false;

        if (SecureSANManager.getInstance().isAuthenticated())
        {
            /*
             *  renew session
             */

            try
            {
                if (!SecureSANManager.getInstance().renewSession()) {
                    // Fail to renew session. 
                    doFailHandling = true;
                }
            } catch (Exception ex) {
                doFailHandling = true;
            }
        }
        else
        {
            doFailHandling = true;
        }

        if (doFailHandling) {
            // Only one handler runs, checked in this order: block the container, then relogin,
            // then callback. With none given, false is still returned and nothing is shown.
            if (secureRequesterParent != null) {
                handleUnauthWithBlock(secureRequesterParent);
            } else
                if (ssLogin != null) {
                    // Relogin can succeed here and the method still returns false, because the
                    // renewal itself did fail.
                    handleUnauthWithRelogin(ssLogin);
                } else
                    if (callback != null) {
                        callback.run();
                    }
            return false;
        }
        return true;
    }

    /**
     * This method is exposed for static usage
     */
    public synchronized static boolean renewSessionWithReloginHandling(SecureSANLogin ssLogin)
        throws java.io.IOException, SecureSANException {
        return renewSessionWithFailureHandling(null, ssLogin, null);
    }

    /**
     * This method is exposed for static usage
     */
    public synchronized static boolean renewSessionWithCallBackHandling(Runnable callback)
        throws java.io.IOException, SecureSANException {
        return renewSessionWithFailureHandling(null, null, callback);
    }

    /**
     * Handling SecureSANLogin for the send method
     */
    private Response handleUnauthWithRelogin(Request request, Task task, SecureSANLogin ssLogin)
        throws java.io.IOException, SecureSANException {
        Response response = null;
        // This repeats until a response comes back that is not a challenge. Each challenge leads
        // to another login check and resend. It stops only on a non-challenge response or a failed
        // login.
        while (true) {
            if (!smgr.isAuthenticated()) {
                // ssLogin must be non-null here; ssend calls this method only when the field is
                // set.
                if (!ssLogin.login()) {
                    /*
                     * quit the application
                     */
                    throw new SecureSANException(MSG_UNAUTH_EXP);
                }
            } else {
                // The resend reuses the same Request; its authorization header is refreshed from
                // the current session before each resend.
                request.addHeader(smgr.getAuthorizationHeader(),
                                  smgr.getAuthorizationData(smgr.getAuthenToken()));
                response = task.send(request);
                if (!smgr.isChallengeResponse(response)) {
                    break;
                }
            }
        }
        return response;
    }

    /**
     * Send one message and handle session control.
     * @param task the send operation to perform
     */
    private Response ssend(Task task) {
        Response response = null;

        try {
            /*
             * check if the current session is authen w/ switch
             * if it is, renew the current session.
             */
            if (smgr.isAuthenticated()) {
                // Renewal is attempted only while a session exists. An unauthenticated session
                // skips straight to sending without an authorization header.
                if (!smgr.renewSession()) {
                    /*
                     * session fails to be renewed. need to
                     * ask user the new login credential
                     */
                    if (topParent != null) {
                        handleUnauthWithBlock(topParent);
                        // blocked this component, interrupt the response handling
                        throw new InterruptionException("Interrupt response handling");
                    } else if (ssLogin != null) {
                        // relogin is handled after the challenge response below
                        Debug.print("");
                    } else if (callback != null) {
                        callback.run();
                        // calls back, interrupt the response handling
                        throw new InterruptionException("Interrupt response handling");
                    } else {
                        // With no handler configured, the failure is turned into a response with
                        // code -3 by the catch at the end of this method.
                        throw new SecureSANException(MSG_UNAUTH_EXP + "\n" +
                                                     ERR_MSGS[6]);
                    }
                }
            }

            // This is checked again because a failed renewal may have ended the session. The
            // header is added only when a session is still live.
            if (smgr.isAuthenticated()) {
                /*
                 * We still have session. We'll add authorization
                 * headers to it
                 */
                Debug.print("Adding authorization header");
                // addHeader goes to the wrapped Request, so the header stays set for later sends
                // through this object.
                addHeader(smgr.getAuthorizationHeader(),
                          smgr.getAuthorizationData(smgr.getAuthenToken()));
            }

            response = task.send(request);

            // This assumes task.send never returns null; a null response would throw here and
            // would not be caught below.
            Debug.print("Response data=>\n" + response.getData());

            // A challenge response means the switch rejected the session. The same handler order
            // is used as for a failed renewal.
            if (smgr.isChallengeResponse(response)) {
                if (topParent != null) {
                    handleUnauthWithBlock(topParent);
                    // blocked this component, interrupt the response handling
                    throw new InterruptionException("Interrupt response handling");
                } else if (ssLogin != null) {
                    response = handleUnauthWithRelogin(request, task, ssLogin);
                } else if (callback != null) {
                    callback.run();
                    // calls back, interrupt the response handling
                    throw new InterruptionException("Interrupt response handling");
                } else {
                    throw new SecureSANException(MSG_UNAUTH_EXP + "\n" +
                                                 ERR_MSGS[6]);
                }
            }

        } catch (InterruptionException ex) {
            Debug.printTrace(ex);
            // InterruptionException is rethrown rather than turned into a response. Synchronous
            // callers must expect it, and the async thread catches it.
            throw ex;
        } catch (IOException ex) {
            Debug.printTrace(ex);
            // An I/O failure is reported as a response with code -1 instead of an exception.
            response = new Response(request, -1, ex);
        } catch (NoLicenseException ex) {
            // For a missing license, the exception carries the response itself, and that response
            // is returned as-is.
            response = (Response)ex.getSource();
        } catch (SSWCommException ex) {
            Debug.printTrace(ex);
            //
            // let the caller handle !!
            //
            response = ex.getResponse();
        } catch (SecureSANException ex) {
            Debug.printTrace(ex);
            // Session failures become a response with code -3 carrying the exception, distinct
            // from the -1 used for I/O errors.
            response = new Response(request, -3, ex);
        }
        return response;
    }

    /**
     * Each send overload wraps its transport call in a Task so that ssend can apply the same
     * session handling around any of them.
     */
    interface Task {
        Response send(Request request);
    }
    /**
     *  Send and receive in thread and invoke receiver.responseReceive() to notify
     *  the receiver.
     */
    private class SSendThread extends Thread {
        private Task task;
        private ResponseReceiver rr;

        /**
         * Construct a thread to perform asynchronous data exchange.
         *
         * @param rr     response receiver that receives the result
         * @param task   the send operation to perform
         */
        public SSendThread(ResponseReceiver rr, Task task) {
            this.rr = rr;
            this.task = task;
        }

        /**
         *   Send a message to the Switch session and return.
         */
        public void run() {
            Debug.print("SSendThread: run() ->");
            Response response = null;
            try {
                response = ssend( task );
                Debug.print("SSendThread: run() response received");
            } catch (Exception e) {
                // response is always null here, since ssend threw before assigning it. Any
                // exception, including an interruption, becomes a response with code -1 built from
                // the outer request.
                if (response == null) {
                    response = new Response(request, -1, e);
                }
                Debug.printTrace(e);
            } finally  {
                /*
                 *  Exit, call back.
                 */
                Debug.print("SSendThread: Exit\n");
                // The receiver is called from the finally block, so it is notified exactly once,
                // even when ssend failed.
                rr.responseReceive(response);
            }
            Debug.print("SSendThread: run() <-");
        }
    }
}
