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
 * This class is used for sending requests to WebTools in user authenticated mode.
 * It is a secure request wrapper around Request.
 *
 * When the session cannot be renewed or a challenge response is received,
 * SecureRequest handles it depending on how it was created: it blocks the
 * top parent container with an invalid-session message, runs the callback,
 * or asks the user to log in again until the login succeeds or fails.
 */
public class SecureRequest implements SecureSANConstants {
    private static final String SESSRENEW_PAGE = "session.html?action=renew";

    private Request request;
    private SecureSANManager smgr = null;
    private Component topParent = null;        // support glass-pane
    private SecureSANLogin ssLogin = null;     // support re-logon login dialog
    private Runnable callback = null;
    private static JApplet topContainer = null;
    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param command command name.
     * @param parms command parameters.
     * @param outData command input data.
     * @param callback callback object.
     */
    public SecureRequest(String command, Hashtable parms,
            String outData, Runnable callback) {
        smgr = SecureSANManager.getInstance();

        request = new Request(command, parms, outData);
        this.callback = callback;
    }

    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param command command name.
     * @param parms command parameters.
     * @param callback callback object.
     */
    public SecureRequest(String command, Hashtable parms,
            Runnable callback) {
        smgr = SecureSANManager.getInstance();

        request = new Request(command, parms);
        this.callback = callback;
    }

    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param command command name.
     * @param parms command parameters.
     * @param outData command input data.
     * @param ssLogin login dialog.
     */
    public SecureRequest(String command, Hashtable parms,
            String outData, SecureSANLogin ssLogin) {
        smgr = SecureSANManager.getInstance();

        request = new Request(command, parms, outData);
        this.ssLogin = ssLogin;
    }

    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param command command name.
     * @param parms command parameters.
     * @param ssLogin login dialog.
     */
    public SecureRequest(String command, Hashtable parms,
            SecureSANLogin ssLogin) {
        smgr = SecureSANManager.getInstance();

        request = new Request(command, parms);
        this.ssLogin = ssLogin;
    }

    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param command command name.
     * @param parms command parameters.
     * @param outData command input data.
     * @param applet applet specifying the top parent container.
     */
    public SecureRequest(String command, Hashtable parms,
            String outData, JApplet applet) {
        smgr = SecureSANManager.getInstance();

        request = new Request(command, parms, outData);
        this.topParent = applet;
    }

    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param command command name.
     * @param parms command parameters.
     * @param applet applet specifying the top parent container.
     */
    public SecureRequest(String command, Hashtable parms,
            JApplet applet) {
        smgr = SecureSANManager.getInstance();

        request = new Request(command, parms);
        this.topParent = applet;
    }

    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param command command name.
     * @param parms command parameters.
     * @param outData command input data.
     */
    public SecureRequest(String command, Hashtable parms, String outData) {
        smgr = SecureSANManager.getInstance();

        request = new Request(command, parms, outData);
    }

    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param command command name.
     * @param parms command parameters.
     */
    public SecureRequest(String command, Hashtable parms) {
        smgr = SecureSANManager.getInstance();

        request = new Request(command, parms);
    }

    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param smgr the security manager.
     * @param command command name.
     * @param parms command parameters.
     * @param outData command input data.
     */
    public SecureRequest(SecureSANManager smgr, String command,
            Hashtable parms, String outData) {
        this.smgr = smgr;

        request = new Request(command, parms, outData);
    }

    /**
     * Instantiates a secure request object with the parameters specified.
     *
     * @param smgr the security manager.
     * @param command command name.
     * @param parms command parameters.
     */
    public SecureRequest(SecureSANManager smgr, String command,
            Hashtable parms) {
        this.smgr = smgr;

        request = new Request(command, parms);
    }

    /**
     * Adds a map entry pair to the request's header map.
     */
    public void addHeader(Object key, Object val) {
        request.addHeader(key, val);
    }

    /**
     * Removes a header from the request.
     *
     * @param key the key for the header to remove.
     * @return the removed header value.
     */
    public Object removeHeader(Object key) {
        return request.removeHeader(key);
    }

    /**
     * Retrieves the value in the request header indicated by the key.
     * @param key the key for the header.
     * @return the header value.
     */
    public Object getHeader(Object key) {
        return request.getHeader(key);
    }

    /**
     * Obtains the underlying Request object
     */
    public Request getRequest() {
        return request;
    }

    /**
     * Sends the request to the specified URL and returns the response.
     */
    public Response send(final URL target, final int timeout) {
        return ssend(new Task() {
                public Response send(Request req) {
                    return req.send(target, timeout);
                }
            });
    }

    /**
     * Sends the request to the specified URL and returns the response.
     */
    public Response send(final URL target) {
        return ssend(new Task() {
                public Response send(Request req) {
                    return req.send(target);
                }
            });
    }

    /**
     * Sends the request to the URL target with retries and returns the response.
     *
     * @param target the url object
     * @return Response object
     */
    public Response sendWithRetry(final URL target) {
        return ssend(new Task() {
                public Response send(Request req) {
                    return req.sendWithRetry(target);
                }
            });
    }

    /**
     * Sends the request to the specified URL with retries and returns the response.
     *
     * @param target the url object
     * @return Response object
     */
    public Response sendWithRetry(final URL target, final int timeInterval,
            final int maxRetry) {
        return ssend(new Task() {
                public Response send(Request req) {
                    return req.sendWithRetry(target, timeInterval, maxRetry);
                }
            });
    }

    /**
     * Sends the request to the specified URL with retries and returns the response.
     *
     * @param target the url object
     * @return Response object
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
     * Sends the request to the specified URL with retries and returns the response.
     *
     * @param target the url object
     * @param timeout the timeout
     * @return Response object
     */
    public Response sendWithRetry(final URL target, final int timeout) {
        return ssend(new Task() {
                public Response send(Request req) {
                    return req.sendWithRetry(target, timeout);
                }
            });
    }


    /**
     * Sends the request to the URL asynchronously, and sends the
     * Response to the ResponseReceiver receiver.
     */
    public void send(final URL target, ResponseReceiver rr) {
        (new SSendThread(rr, new Task() {
                public Response send(Request req) {
                    return req.send(target);
                }
            })).start();
    }

    /**
     * Sends the request to the URL with retries.
     * It is sent asynchronously.
     *
     * @param target the url object
     * @param rr the response receiver
     */
    public void sendWithRetry(final URL target, ResponseReceiver rr,
            final int timeout) {
        (new SSendThread(rr, new Task() {
                public Response send(Request req) {
                    return req.sendWithRetry(target, timeout);
                }
            })).start();
    }

    /**
     * Sends the request to the URL with retries.
     * It is sent asynchronously.
     *
     * @param target the url object
     * @param rr the response receiver
     */
    public void sendWithRetry(final URL target, ResponseReceiver rr) {
        (new SSendThread(rr, new Task() {
                public Response send(Request req) {
                    return req.sendWithRetry(target);
                }
            })).start();
    }

    /**
     * Sends the request to the URL with retries.
     * It is sent asynchronously.
     *
     * @param target the url object
     * @param rr the response receiver
     */
    public void sendWithRetry(final URL target, ResponseReceiver rr,
            final int timeInterval, final int maxRetry) {
        (new SSendThread(rr, new Task() {
                public Response send(Request req) {
                    return req.sendWithRetry(target, timeInterval, maxRetry);
                }
            })).start();
    }

    /**
     * Sends the request to the URL with retries.
     * It is sent asynchronously.
     *
     * @param target the url object
     * @param rr the response receiver
     */
    public void sendWithRetry(final URL target, ResponseReceiver rr,
            final int timeInterval, final int maxRetry, final int timeout) {
        (new SSendThread(rr, new Task() {
                public Response send(Request req) {
                    return req.sendWithRetry(target, timeInterval, maxRetry, timeout);
                }
            })).start();
    }

    /**
     * Handling challenge response by blocking messages.
     */
    public static void handleUnauthWithBlock(Component topComp) {
        if (topComp != null) {
            GlassPane glassPane = null;
            if (topComp instanceof JApplet) {
                JApplet t = (JApplet)topComp;
                Component p = t.getGlassPane();
                // A glass pane that is not a GlassPane is replaced, so one the container already
                // had is lost once a session fails.
                if (p != null && p instanceof GlassPane) {
                    glassPane = (GlassPane)p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            } else if (topComp instanceof JFrame) {
                JFrame t = (JFrame)topComp;
                Component p = t.getGlassPane();
                if (p != null && p instanceof GlassPane) {
                    glassPane = (GlassPane)p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            } else if (topComp instanceof JWindow) {
                JWindow t = (JWindow)topComp;
                Component p = t.getGlassPane();
                if (p != null && p instanceof GlassPane) {
                    glassPane = (GlassPane)p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            } else if (topComp instanceof JDialog) {
                JDialog t = (JDialog)topComp;
                Component p = t.getGlassPane();
                if (p != null && p instanceof GlassPane) {
                    glassPane = (GlassPane)p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            } else if (topComp instanceof JInternalFrame) {
                JInternalFrame t = (JInternalFrame)topComp;
                Component p = t.getGlassPane();
                if (p != null && p instanceof GlassPane) {
                    glassPane = (GlassPane)p;
                } else {
                    glassPane = new GlassPane(t);
                    t.setGlassPane(glassPane);
                }
            }

            // show message to quit WebTools
            if (glassPane != null) {
                glassPane.setMessage(ERR_MSGS[ERR_INVALID_SESSION] + "\n" +
                        MSG_CLOSE_WEBTOOLS);
                topComp.setVisible(true);
                topComp.repaint();
            }
        }
    }

    /**
     * Handling challenge response by re-login.
     */
    public static void handleUnauthWithRelogin(SecureSANLogin loginComp)
        throws IOException, SecureSANException {
        if (loginComp != null) {
            while (!SecureSANManager.getInstance().isAuthenticated()) {
                if (!loginComp.login()) {
                    throw new SecureSANException(
                            MSG_ERR_UNAUTHEN + "\n" +
                    ERR_MSGS[SecureSANManager.getInstance().getErrorCode()]);
                }
            }
        }
    }

    public static synchronized boolean renewSessionWithBlockHandling(
            JApplet applet) throws IOException, SecureSANException {
        if (SecureSANManager.getInstance().isAuthenticated()) {
            if (!SecureSANManager.getInstance().renewSession()) {
                handleUnauthWithBlock(applet);
                return false;
            }
        }

        return true;
    }

    public static synchronized boolean renewSessionWithReloginHandling(
            SecureSANLogin sslogin) throws IOException, SecureSANException {
        if (SecureSANManager.getInstance().isAuthenticated()) {
            if (!SecureSANManager.getInstance().renewSession()) {
                handleUnauthWithRelogin(sslogin);
                return false;
            }
        }

        return true;
    }

    public static synchronized boolean renewSessionWithCallBackHandling(
            Runnable callback) throws IOException, SecureSANException {
        if (SecureSANManager.getInstance().isAuthenticated()) {
            if (!SecureSANManager.getInstance().renewSession()) {
                callback.run();
                return false;
            }
        }

        return true;
    }

    /**
     * Intercept response and may handle response challenge messages, if any.
     */
    private Response handleUnauthWithRelogin(Request req, Task task,
            SecureSANLogin loginComp) throws IOException,
            SecureSANException {
        Response resp = null;

        while (true) {
            if (!smgr.isAuthenticated()) {
                if (!loginComp.login()) {
                    throw new SecureSANException(
                            MSG_ERR_UNAUTHEN + "\n" +
                    ERR_MSGS[smgr.getErrorCode()]);
                }
                continue;
            } else {
                req.addHeader(smgr.getAuthorizationHeader(),
                        smgr.getAuthorizationData(smgr.getAuthenToken()));
                resp = task.send(req);
                if (smgr.isChallengeResponse(resp)) {
                    continue;
                }
            }

            break;
        }

        return resp;
    }

    /**
     * Order matters: renew the session first, then attach the authorization header, then send,
     * then handle a challenge. A failed renewal or a challenge picks the first handler set, in
     * this order: topParent, the static topContainer, the callback, and lastly the login dialog.
     */
    private Response ssend(Task task) {
        Response response = null;
        try {
            // check to see if session is valid
            if (smgr.isAuthenticated()) {
                if (!smgr.renewSession()) {
                    if (topParent != null) {
                        handleUnauthWithBlock(topParent);
                        throw new InterruptionException(
                                "Interrupt response handling");
                    } else if (topContainer != null) {
                        handleInvalidSessionWithBlock(topContainer);
                        throw new InterruptionException(
                                "Interrupt response handling");
                    } else if (ssLogin == null) {
                        if (callback != null) {
                            callback.run();
                            throw new InterruptionException(
                                    "Interrupt response handling");
                        } else {
                            // truly unauthentication error!
                            throw new SecureSANException(
                                    MSG_ERR_UNAUTHEN + "\n" + ERR_MSGS[ERR_INVALID_SESSION]);
                        }
                    } else {
                        // re-login is handled after the request is sent
                        Debug.print("");
                    }
                }
            }

            // checking authentication after valid session is checked
            if (smgr.isAuthenticated()) {
                // set authentication header data
                this.addHeader(smgr.getAuthorizationHeader(),
                        smgr.getAuthorizationData(smgr.getAuthenToken()));
            }

            // after successfully setting up the authorization user information
            // for each command, send the command to the WebTools
            response = task.send(request);
            // This reads response.getData() with no null check, so task.send must never return
            // null.
            Debug.print("secsan", "Response=>\n" + response.getData());

            // handling authorization error
            if (smgr.isChallengeResponse(response)) {
                if (topParent != null) {
                    handleUnauthWithBlock(topParent);
                    throw new InterruptionException(
                            "Interrupt response handling");
                } else if (topContainer != null) {
                    handleInvalidSessionWithBlock(topContainer);
                    throw new InterruptionException(
                            "Interrupt response handling");
                } else if (ssLogin == null) {
                    if (callback != null) {
                        callback.run();
                        throw new InterruptionException(
                                "Interrupt response handling");
                    } else {
                        // truly unauthentication error!
                        throw new SecureSANException(MSG_ERR_UNAUTHEN + "\n" +
                                ERR_MSGS[smgr.getErrorCode()]);
                    }
                }

                // pop up the login dialog box to ask users to re-try.
                // or throw error (invalid session)
                response = handleUnauthWithRelogin(request, task, ssLogin);
            }
        } catch (InterruptionException e) {
            Debug.printTrace(e);
            throw e;
        } catch (IOException e) {
            Debug.printTrace(e);
            // Status -1 marks an I/O failure, and -3 marks an authentication error or any other
            // failure. Callers tell them apart only by this code.
            response = new Response(request, -1, e);
        } catch (NoLicenseException e) {
            // When there is no license, the server's response carried by the exception is returned
            // instead of an error status.
            response = Response.convert(
                    (com.obroren.web.net.Response)e.getSource());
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
     * again until it is reloaded.
     */
    private void handleInvalidSessionWithBlock(JApplet container) {
        // remove all components
        container.getContentPane().removeAll();

        // text area for error message
        JTextArea tf = new JTextArea();
        Font font = new Font("Dialog", Font.BOLD, 12);
        tf.setFont(font);
        tf.setLineWrap(true);
        tf.setFocusable(false);
        tf.setEditable(false);
        tf.setText(ERR_MSGS[ERR_INVALID_SESSION] + "\n" +
                MSG_CLOSE_WEBTOOLS);
        JScrollPane scrollingArea = new JScrollPane(tf);
        tf.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        container.setLayout(new BorderLayout());
        container.add(scrollingArea, BorderLayout.CENTER);
        container.validate();
        container.repaint();
    }

    public static Container getTopContainer() {
        return topContainer;
    }

    /**
     * This is static, so it applies to every SecureRequest in the JVM that has no topParent of its
     * own.
     */
    public static void setTopContainer(JApplet topContainer) {
        SecureRequest.topContainer = topContainer;
    }

    private class SSendThread extends Thread {
        private ResponseReceiver rr;
        private Task task;

        public SSendThread(ResponseReceiver rr, Task task) {
            this.rr = rr;
            this.task = task;
        }

        public void run() {
            Response res = null;
            Debug.print("secsan", "SSendThread: run() ->");

            try {
                res = ssend(task);
                Debug.print("secsan", "SSendThread: run() response received");
            } catch (Exception e) {
                // res is always null here, because ssend is the only call that can throw and it
                // never assigned res.
                if (res == null) {
                    res = new Response(request, -1, e);
                }
                Debug.printTrace(e);
            } finally {
                Debug.print("secsan", "SSendThread: Exit\n");
                // This is in finally so the receiver is always notified, and on failure it gets
                // the error response built above.
                rr.responseReceive(res);
            }
            Debug.print("secsan", "SSendThread: run() <-");
        }
    }

    /**
     * Wraps one send variant so ssend can run it again unchanged after re-login.
     */
    interface Task {
        Response send(Request r);
    }
}
