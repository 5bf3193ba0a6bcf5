package com.obroren.wtcommon.secsan;

import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SSWCommException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.wtcommon.net.Request;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.net.ResponseReceiver;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;

/**
 * SecureRequest defines convenience methods for sending request to the secured
 * SAN web service. The session is renewed before each request and the
 * authorization header is added when authenticated.
 * <dl>
 * <dt>Behaviors:</dt>
 * <dd>1. No Auto-Retry.</dd>
 * <dt>Unauthenticated handling:</dt>
 * <dd>
 * <ol>
 * <li>With a top parent or top container, a blocking message is shown and the
 * response handling is interrupted.</li>
 * <li>With a callback, the callback is run and the response handling is
 * interrupted.</li>
 * <li>With a login component, the user is asked to re-login and the request
 * is sent again.</li>
 * </ol>
 * </dd>
 * </dl>
 * 
 */
public class SecureRequest implements SecureSANConstants {
    /**
     * Relative page for renewing a session. Nothing in this class reads it; renewal goes through
     * smgr.renewSession().
     */
    private static final String SESSRENEW_PAGE = "session.html?action=renew";

    private Request request;

    private SecureSANManager smgr = null;

    private Component topParent = null;

    private SecureSANLogin ssLogin = null;

    private Runnable callback = null;

    /**
     * Static, so one applet set through setTopContainer serves every SecureRequest. It is
     * consulted only when topParent is null, and ahead of ssLogin and callback.
     */
    private static JApplet topContainer = null;

    /**
     * Constructs a SecureRequest with filename, parameters, data, and
     * callback as parameters.
     * 
     * @param filename
     * @param params
     * @param data
     * @param callback
     *            The code to run if unexpected unauthenticated response was
     *            received. It is usually for the applet to stop do the real
     *            stuff and/or do cleanup or show dialog to ask users to close
     *            the webtools
     */

    public SecureRequest(String filename, Hashtable params, String data, Runnable callback) {
        smgr = SecureSANManager.getInstance();
        request = new Request(filename, params, data);
        this.callback = callback;
    }

    /**
     * Constructs a SecuireRequest with filename, parameters, and callback as
     * parameters.
     * 
     * @param filename
     * @param params
     * @param callback
     *            The code to run if unexpected unauthenticated response was
     *            received. It is usually for the applet to stop do the real
     *            stuff and/or do cleanup or show dialog to ask users to close
     *            the webtools.
     */

    public SecureRequest(String filename, Hashtable params, Runnable callback) {
        smgr = SecureSANManager.getInstance();
        request = new Request(filename, params);
        this.callback = callback;
    }

    /**
     * Constructs a SecuireRequest with filename, parameters, data, and
     * login component as parameters.
     * 
     * @param filename
     * @param params
     * @param data
     * @param ssLogin
     */

    public SecureRequest(String filename, Hashtable params, String data, SecureSANLogin ssLogin) {
        smgr = SecureSANManager.getInstance();
        request = new Request(filename, params, data);
        this.ssLogin = ssLogin;
    }

    /**
     * Constructs a SecuireRequest with filename, parameters, and login
     * component as parameters.
     * 
     * @param filename
     * @param params
     * @param ssLogin
     */

    public SecureRequest(String filename, Hashtable params, SecureSANLogin ssLogin) {
        smgr = SecureSANManager.getInstance();
        request = new Request(filename, params);
        this.ssLogin = ssLogin;
    }

    /**
     * Constructs a SecuireRequest with filename, parameters, data, and Applet
     * as parameters.
     * 
     * @param filename
     * @param params
     * @param data
     * @param applet
     */

    public SecureRequest(String filename, Hashtable params, String data, JApplet applet) {
        smgr = SecureSANManager.getInstance();
        request = new Request(filename, params, data);
        topParent = applet;
    }

    /**
     * Constructs a SecuireRequest with filename, parameters, and Applet as
     * parameters.
     * 
     * @param filename
     * @param params
     * @param applet
     */

    public SecureRequest(String filename, Hashtable params, JApplet applet) {
        smgr = SecureSANManager.getInstance();
        request = new Request(filename, params);
        topParent = applet;
    }

    /**
     * Constructs a SecureReuest with filename, parameters, and data as
     * parameters.
     * 
     * @param filename
     * @param params
     * @param data
     */

    public SecureRequest(String filename, Hashtable params, String data) {
        smgr = SecureSANManager.getInstance();
        request = new Request(filename, params, data);
    }

    /**
     * Constructs a SecuireRequest with filename and parameters.
     * 
     * @param filename
     * @param params
     */

    public SecureRequest(String filename, Hashtable params) {
        smgr = SecureSANManager.getInstance();
        request = new Request(filename, params);
    }

    /**
     * Constructs a SecureRequest with a particular SecureSANManager.
     * 
     * @param ssmgr
     *            the SecureSANManager to use
     * @param filename
     *            the filename
     * @param params
     *            the params
     * @param data
     *            the data
     */

    public SecureRequest(SecureSANManager ssmgr, String filename, Hashtable params, String data) {
        this.smgr = ssmgr;
        this.request = new Request(filename, params, data);
    }

    /**
     * Constructs a SecureRequest with a particular SecureSANManager.
     * 
     * @param ssmgr
     *            the SecureSANManager to use
     * @param filename
     *            the filename
     * @param params
     *            the params
     */

    public SecureRequest(SecureSANManager ssmgr, String filename, Hashtable params) {
        this.smgr = ssmgr;
        this.request = new Request(filename, params);
    }

    /**
     * Adds a header to this request.
     */

    public void addHeader(Object key, Object value) {
        request.addHeader(key, value);
    }

    /**
     * Removes a header from this request.
     * 
     * @return the HTTP header removed
     */

    public Object removeHeader(Object key) {
        return request.removeHeader(key);
    }

    public Object getHeader(Object key) {
        return request.getHeader(key);
    }

    /**
     * Returns the underlying request.
     * 
     * @return the request
     */

    public Request getRequest() {
        return request;
    }

    public Response send(final URL target, final int timeout) {
        return ssend(new Task() {
            public Response send(Request req) {
                return req.send(target, timeout);
            }
        });
    }

    /**
     * Sends this request to a target URL.
     * 
     * @param target
     *            target URL
     */

    public Response send(final URL target) {
        return ssend(new Task() {
            public Response send(Request req) {
                return req.send(target);
            }
        });
    }

    /**
     * Sends this request to a target URL with retry.
     * 
     * @param target
     *            target URL
     */

    public Response sendWithRetry(final URL target) {
        return ssend(new Task() {
            public Response send(Request req) {
                return req.sendWithRetry(target);
            }
        });
    }

    /**
     * Sends this request to a target URL with retry.
     * 
     * @param target
     *            target URL
     */

    public Response sendWithRetry(final URL target, final int timeInterval, final int maxRetry) {
        return ssend(new Task() {
            public Response send(Request req) {
                return req.sendWithRetry(target, timeInterval, maxRetry);
            }
        });
    }

    /**
     * Sends this request to a target URL with retry.
     * 
     * @param target
     *            target URL
     */

    public Response sendWithRetry(final URL target, final int timeInterval,
            final int maxRetry, final int timeout) {
        return ssend(new Task() {
            public Response send(Request req) {
                return req.sendWithRetry(target, timeInterval, maxRetry, timeout);
            }
        });
    }

    /**
     * Sends this request to a target URL with retry and a timeout.
     * 
     * @param target
     *            target URL
     * @param timeout
     *            timeout
     */

    public Response sendWithRetry(final URL target, final int timeout) {
        return ssend(new Task() {
            public Response send(Request req) {
                return req.sendWithRetry(target, timeout);
            }
        });
    }

    /**
     * Sends this request to a target URL asynchronously.
     * 
     * @param target
     *            target URL
     */

    public void send(final URL target, ResponseReceiver rr) {
        (new SSendThread(rr, new Task() {
            public Response send(Request req) {
                return req.send(target);
            }
        })).start();
    }

    /**
     * Sends this request to a target URL asynchronously.
     * 
     * @param target
     *            target URL
     */

    public void sendWithRetry(final URL target, ResponseReceiver rr, final int timeout) {
        (new SSendThread(rr, new Task() {
            public Response send(Request req) {
                return req.sendWithRetry(target, timeout);
            }
        })).start();
    }

    /**
     * Sends this request to a target URL asynchronously.
     * 
     * @param target
     *            target URL
     */

    public void sendWithRetry(final URL target, ResponseReceiver rr) {
        (new SSendThread(rr, new Task() {
            public Response send(Request req) {
                return req.sendWithRetry(target);
            }
        })).start();
    }

    /**
     * Sends this request to a target URL asynchronously.
     * 
     * @param target
     *            target URL
     */

    public void sendWithRetry(final URL target, ResponseReceiver rr, final int timeInterval,
            final int maxRetry) {
        (new SSendThread(rr, new Task() {
            public Response send(Request req) {
                return req.sendWithRetry(target, timeInterval, maxRetry);
            }
        })).start();
    }

    /**
     * Sends this request to a target URL asynchronously.
     * 
     * @param target
     *            target URL
     */

    public void sendWithRetry(final URL target, ResponseReceiver rr, final int timeInterval,
            final int maxRetry, final int timeout) {
        (new SSendThread(rr, new Task() {
            public Response send(Request req) {
                return req.sendWithRetry(target, timeInterval, maxRetry, timeout);
            }
        })).start();
    }

    /**
     * Handles unauthenticated with glass pane.
     */

    public static void handleUnauthWithBlock(Component topComp) {
        GlassPane glassPane = null;

        // A null component or a type other than the five listed does nothing and shows no message.
        if (topComp != null) {
            if (topComp instanceof JApplet) {
                JApplet t = (JApplet) topComp;
                Component p = t.getGlassPane();
                // Reuses an installed GlassPane so repeated failures do not stack new panes. A
                // non-GlassPane glass pane is replaced.
                if (p != null && (p instanceof GlassPane)) {
                    glassPane = (GlassPane) p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            } else if (topComp instanceof JFrame) {
                JFrame t = (JFrame) topComp;
                Component p = t.getGlassPane();
                if (p != null && (p instanceof GlassPane)) {
                    glassPane = (GlassPane) p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            } else if (topComp instanceof JWindow) {
                JWindow t = (JWindow) topComp;
                Component p = t.getGlassPane();
                if (p != null && (p instanceof GlassPane)) {
                    glassPane = (GlassPane) p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            } else if (topComp instanceof JDialog) {
                JDialog t = (JDialog) topComp;
                Component p = t.getGlassPane();
                if (p != null && (p instanceof GlassPane)) {
                    glassPane = (GlassPane) p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            } else if (topComp instanceof JInternalFrame) {
                JInternalFrame t = (JInternalFrame) topComp;
                Component p = t.getGlassPane();
                if (p != null && (p instanceof GlassPane)) {
                    glassPane = (GlassPane) p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            }

            if (glassPane != null) {
                glassPane.setMessage(ERR_MSGS[6] + "\n"
                        + MSG_CLOSE_WEBTOOLS);
                topComp.setVisible(true);
                topComp.repaint();
            }
        }
    }

    /**
     * Handles unauthenticated or not authorized with re-login.
     */

    public static void handleUnauthWithRelogin(SecureSANLogin loginComp) throws IOException,
            SecureSANException {
        if (loginComp != null) {
            // Repeats login() until authenticated. A false return throws at once, so a cancelled
            // dialog cannot loop.
            while (!SecureSANManager.getInstance().isAuthenticated()) {
                if (!loginComp.login()) {
                    throw new SecureSANException(MSG_ERR_UNAUTHEN + "\n"
                            + ERR_MSGS[SecureSANManager.getInstance().getErrorCode()]);
                }
            }
        }
    }

    /**
     * If no SecureSANLogin component is passed in, it simply renews a session
     * and shows glass pane if session is invalid. The applet holds the glass
     * pane is specified by ownerApplet.
     */

    public static synchronized boolean renewSessionWithBlockHandling(JApplet ownerApplet)
            throws IOException, SecureSANException {
        // Returns true when not authenticated at all: only a failed renewal of an existing session
        // counts as failure.
        if (SecureSANManager.getInstance().isAuthenticated()
                && !SecureSANManager.getInstance().renewSession()) {
            handleUnauthWithBlock(ownerApplet);
            return false;
        }
        return true;
    }

    /**
     * If a SecureSANLogin component is passed in, it renews a session first. If
     * session is invalid, display a login dialog to new session token and then
     * renews the session again based on the new token obtained.
     */

    public static synchronized boolean renewSessionWithReloginHandling(SecureSANLogin loginComp)
            throws IOException, SecureSANException {
        if (SecureSANManager.getInstance().isAuthenticated()
                && !SecureSANManager.getInstance().renewSession()) {
            // Returns false even when re-login succeeds, so callers must check isAuthenticated
            // themselves.
            handleUnauthWithRelogin(loginComp);
            return false;
        }
        return true;
    }

    /**
     * Renews the session and runs the callback if the session could not be
     * renewed.
     */

    public static synchronized boolean renewSessionWithCallBackHandling(Runnable callback)
            throws IOException, SecureSANException {
        if (SecureSANManager.getInstance().isAuthenticated()
                && !SecureSANManager.getInstance().renewSession()) {
            // callback must be non-null whenever renewal can fail, or this throws
            // NullPointerException.
            callback.run();
            return false;
        }
        return true;
    }

    /**
     * Loops until a response that is not a challenge is obtained while authenticated. There is no
     * retry limit. A server that keeps challenging an authenticated session resends forever, and
     * the loop ends otherwise only when login() returns false, which throws. The same Request is
     * reused; its authorization header is refreshed from the current session before each send.
     */
    private Response handleUnauthWithRelogin(Request req, Task task, SecureSANLogin loginComp)
            throws IOException, SecureSANException {
        Response resp = null;

        while (true) {
            if (smgr.isAuthenticated()) {
                req.addHeader(smgr.getAuthorizationHeader(), smgr.getAuthorizationData(smgr
                        .getAuthenToken()));
                resp = task.send(req);

                if (smgr.isChallengeResponse(resp)) {
                    // Re-tests isAuthenticated, so this depends on smgr dropping the authenticated
                    // state after a challenge. Otherwise the request is resent immediately.
                    continue; // authentication failed
                }
            } else {
                // invalid authen token
                if (!loginComp.login()) {
                    throw new SecureSANException(MSG_ERR_UNAUTHEN + "\n"
                            + ERR_MSGS[smgr.getErrorCode()]);
                }
                continue;
            }
            break;
        }
        return resp;
    }

    /**
     * Common path for every send variant. If the session is authenticated but renewal fails,
     * handling follows a fixed order: topParent, then topContainer, then callback, then a plain
     * SecureSANException. The re-login path is taken only when none of those apply and ssLogin is
     * set. A challenge response after sending runs the same chain. Failures come back as
     * Responses: -1 for I/O, -3 for SecureSANException and other exceptions. InterruptionException
     * is rethrown so the caller stops handling the response.
     */
    private Response ssend(Task task) {
        Response response = null;

        try {
            // Renewal is tried only when already authenticated. An unauthenticated request goes
            // out without the authorization header.
            if (smgr.isAuthenticated() && !smgr.renewSession()) {
                if (topParent != null) {
                    handleUnauthWithBlock(topParent);
                    // interrupt the caller's response handling
                    throw new InterruptionException("Interrupt response handling");
                } else if (topContainer != null) {
                    handleInvalidSessionWithBlock(topContainer);
                    // interrupt the caller's response handling
                    throw new InterruptionException("Interrupt response handling");
                } else if (ssLogin == null) {
                    if (callback != null) {
                        callback.run();
                        // interrupt the caller's response handling
                        throw new InterruptionException("Interrupt response handling");
                    } else {
                        throw new SecureSANException(MSG_ERR_UNAUTHEN + "\n"
                                + ERR_MSGS[6]);
                    }
                }
                // Otherwise, try re-login below
                Debug.print("");
            }

            // addHeader on the shared Request replaces or accumulates per Request's rules. When
            // this object is sent again, the header is rebuilt from the current token each time.
            if (smgr.isAuthenticated()) {
                addHeader(smgr.getAuthorizationHeader(), smgr.getAuthorizationData(smgr
                        .getAuthenToken()));
            }

            response = task.send(request);
            // Dereferences response, so task.send must not return null. A null here would be
            // caught by the generic handler and reported as code -3.
            Debug.print("secsan", "Response=>\n" + response.getData());

            // check response
            if (smgr.isChallengeResponse(response)) {
                if (topParent != null) {
                    handleUnauthWithBlock(topParent);
                    // interrupt the caller's response handling
                    throw new InterruptionException("Interrupt response handling");
                } else if (topContainer != null) {
                    handleInvalidSessionWithBlock(topContainer);
                    // interrupt the caller's response handling
                    throw new InterruptionException("Interrupt response handling");
                } else if (ssLogin == null) {
                    if (callback != null) {
                        callback.run();
                        // interrupt the caller's response handling
                        throw new InterruptionException("Interrupt response handling");
                    } else {
                        throw new SecureSANException(MSG_ERR_UNAUTHEN + "\n"
                                + ERR_MSGS[smgr.getErrorCode()]);
                    }
                }
                // Otherwise, try re-login below
                response = handleUnauthWithRelogin(request, task, ssLogin);
            }
        } catch (InterruptionException e) {
            Debug.printTrace(e);
            throw e;
        } catch (java.io.IOException e) {
            Debug.printTrace(e);
            response = new Response(request, -1, e);
        } catch (NoLicenseException e) {
            // The exception source is expected to be a com.obroren.web.net.Response; anything else
            // fails the cast with ClassCastException.
            response = Response
                    .convert((com.obroren.web.net.Response) (e.getSource()));
        } catch (SSWCommException e) {
            Debug.printTrace(e);
            response = Response.convert(e.getResponse());
        } catch (SecureSANException sse) {
            Debug.printTrace(sse);
            response = new Response(request, -3, sse);
        } catch (Exception e) {
            Debug.printTrace(e);
            response = new Response(request, -3, e);
        }

        return response;
    }

    /**
     * Replaces the whole applet content with a read-only message, so the applet cannot be used
     * afterward.
     */
    private void handleInvalidSessionWithBlock(JApplet container) {
        container.getContentPane().removeAll();

        // create a scrollable text field
        JTextArea tf = new JTextArea();
        Font font = new Font("Dialog", Font.BOLD, 12);
        tf.setFont(font);
        tf.setLineWrap(true);
        tf.setFocusable(false);
        tf.setEditable(false);
        tf.setText(ERR_MSGS[6] + "\n"
                + MSG_CLOSE_WEBTOOLS);
        JScrollPane scrollingArea = new JScrollPane(tf);
        tf.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));

        container.setLayout(new BorderLayout());
        container.add(scrollingArea, BorderLayout.CENTER);
        container.validate();
        container.repaint();
    }

    interface Task {
        public Response send(Request req);
    }

    private class SSendThread extends Thread {
        private ResponseReceiver rr;

        private Task task;

        public SSendThread(ResponseReceiver rr, Task task) {
            this.rr = rr;
            this.task = task;
        }

        /**
         * Implements asynchronous send.
         */

        public void run() {
            Response res = null;

            Debug.print("secsan", "SSendThread: run() ->");
            try {
                res = ssend(task);
                Debug.print("secsan", "SSendThread: run() response received");
            } catch (Exception e) {
                // res is always null here, because ssend's result is assigned only when no
                // exception is thrown.
                if (res == null) {
                    res = new Response(request, -1, e);
                }
                Debug.printTrace(e);
            } finally {
                Debug.print("secsan", "SSendThread: Exit\n");
                // In finally, so the receiver is called exactly once even on an
                // InterruptionException. res may then be a -1 Response.
                rr.responseReceive(res);
            }
            Debug.print("secsan", "SSendThread: run() <-");
        }
    }

    public static Container getTopContainer() {
        return topContainer;
    }

    public static void setTopContainer(JApplet topContainer) {
        SecureRequest.topContainer = topContainer;
    }
}
