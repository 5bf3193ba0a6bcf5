package com.obroren.web.net;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.fabman.common.http.HttpConnector;
import com.obroren.fabman.common.http.HttpResponse;
import com.obroren.fabman.common.http.ServiceForbiddenException;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.net.SWCommException;
import com.obroren.wtcommon.net.WebURLConnection;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Request {

    private static Logger logger = WTLoggerFactory.getLogger(Request.class);

    private String data = null;
    private String file = null;

    // used to store the Headers Hashtable info.
    private Hashtable params = null;
    private static List debugFiles = null;
    private static List suppressFiles = null;
    private boolean debugTransport = false;
    private String EVENTS_HTML = "events.html";

    private static int defaultTimeInterval = 10000;
    // retries are used for HA failover and busy errors
    private static int defaultMaxRetry = 4;
    private static int defaultTimeout = 180000;

    // used as the http engine
    private HttpConnector connection = new HttpConnector();

    // proxy client settings, loaded reflectively when proxy mode is enabled
    private static String wtProxyClassName = null;
    private static String wtProxyMethodName = null;
    private static String wtProxyServerName = null;
    private static String wtProxyServerPort = null;
    private static boolean isProxyModeEnabled = false;
    private static Object wtProxyClientClassInstance = null;
    private static Method requestMethod = null;
    private static Object[] actualArgs = null;

    private static final String GET = "GET";
    private static final String POST = "POST";

    private SecureSANManager smgr;

    static {
        // Proxy mode is decided once when the class loads; changing the property afterwards has no
        // effect.
        isProxyModeEnabled = Boolean.parseBoolean(System.getProperty("dcfm.launch", "false"));
        if (isProxyModeEnabled) {
            wtProxyClassName = System.getProperty("dcfm.wtproxy.classname",
                    "com.obroren.efcm.wtproxy.client.WtProxyClient");
            wtProxyMethodName = System.getProperty("dcfm.wtproxy.methodname", "handleProxyRequest");
            wtProxyServerName = System.getProperty("dcfm.server.name", "203.0.113.10");
            wtProxyServerPort = System.getProperty("dcfm.server.port", "1099");
            try {
                Class proxyClass = Class.forName(wtProxyClassName);
                wtProxyClientClassInstance = proxyClass.newInstance();
                Class[] paramTypes = {String.class, String.class, URL.class, String.class, Hashtable.class, String.class};
                requestMethod = proxyClass.getMethod(wtProxyMethodName, paramTypes);
                // slots 2..5 (target, file, params, data) are filled per request
                actualArgs = new Object[]{wtProxyServerName, wtProxyServerPort, null, null, null, null};
            } catch (Exception e) {
                // If loading fails, the proxy fields stay null while proxy mode remains on, so
                // every send later fails in sendThroughWTProxy.
                logger.error("Error occurred while loading the proxy details", e);
            }
        }
    }

    public Request(String file, Hashtable params, String data) {
        this.file = file;
        this.params = params;
        this.data = data;
    }
    public Request(String file, Hashtable params) {
        this(file, params, null);
    }
    public String getFile() {
        return file;
    }

    public Hashtable getParams() {
        return params;
    }

    public String getData() {
        return data;
    }

    public synchronized static void addDebugFiles(String[] files) {
        Request.addDebugFiles(Arrays.asList(files));
    }

    /**
     * All changes to the list are synchronized, but the getter and setter are not, and the retry
     * threads read the list without locking.
     */
    public synchronized static void addDebugFiles(List list) {
        if (debugFiles == null) {
            debugFiles = new ArrayList();
        }
        debugFiles.addAll(list);
    }

    public synchronized static void addDebugFile(String file) {
        if (debugFiles == null) {
            debugFiles = new ArrayList();
        }
        debugFiles.add(file);
    }

    public synchronized static void removeDebugFiles(String[] files) {
        Request.removeDebugFiles(Arrays.asList(files));
    }

    public synchronized static void removeDebugFiles(List list) {
        if (debugFiles != null) {
            debugFiles.removeAll(list);
        }
    }

    public synchronized static void removeDebugFile(String file) {
        if (debugFiles != null) {
            debugFiles.remove(file);
        }
    }

    public static List getDebugFiles() {
        return debugFiles;
    }

    public static void setDebugFiles(String[] files) {
        Request.setDebugFiles(Arrays.asList(files));
    }

    /**
     * Replaces the list with the caller's own List. An Arrays.asList list is fixed-size, so a
     * later add or remove on it throws.
     */
    public static void setDebugFiles(List debugFiles) {
        Request.debugFiles = debugFiles;
    }

    public synchronized static void addSuppressFiles(String[] files) {
        Request.addSuppressFiles(Arrays.asList(files));
    }

    public synchronized static void addSuppressFiles(List list) {
        if (suppressFiles == null) {
            suppressFiles = new ArrayList();
        }
        suppressFiles.addAll(list);
    }

    public synchronized static void addSuppressFile(String file) {
        if (suppressFiles == null) {
            suppressFiles = new ArrayList();
        }
        suppressFiles.add(file);
    }

    public synchronized static void removeSuppressFiles(String[] files) {
        Request.removeSuppressFiles(Arrays.asList(files));
    }

    public synchronized static void removeSuppressFiles(List list) {
        if (suppressFiles != null) {
            suppressFiles.removeAll(list);
        }
    }

    public synchronized static void removeSuppressFile(String file) {
        if (suppressFiles != null) {
            suppressFiles.remove(file);
        }
    }

    public static List getSuppressFiles() {
        return suppressFiles;
    }

    public static void setSuppressFiles(String[] files) {
        Request.setSuppressFiles(Arrays.asList(files));
    }

    public static void setSuppressFiles(List suppressFiles) {
        Request.suppressFiles = suppressFiles;
    }

    /**
     * Add an HTTP header to the request.
     * <p>
     *
     * @param key The header key. For example: Accept, Content-Length etc
     * @param val The header val. For example: text/html, 8000 etc
     */
    public void addHeader(Object key, Object val) {
        // Created on first use. removeHeader and getHeader throw NullPointerException while params
        // is still null.
        if (params == null)
            params = new Hashtable();
        params.put(key, val);
    }

    /**
     * Remove an HTTP header from the request.
     * <p>
     *
     * @param key The header key. For example: Accept, Content-Length etc
     * @return the removed value, or null if the key was not present.
     */
    public Object removeHeader(Object key) {
        return params.remove(key);
    }

    /**
     * Get an HTTP header from the request.
     * <p>
     *
     * @param key The header key. For example: Accept, Content-Length etc
     * @return the header val, if the key-value pair exists; otherwise, return
     * null.
     */
    public Object getHeader(Object key) {
        return params.get(key);
    }

    /**
     * Send the HTTP Request synchronously using the default time interval,
     * maximum retry and timeout.
     *
     * @param tgt the target URL
     * @return an instance of <code>Response</code> object.
     */
    public Response sendWithRetry(URL tgt) {
        return sendWithRetry(tgt, defaultTimeInterval, defaultMaxRetry,
                defaultTimeout);
    }

    /**
     * Send the HTTP Request synchronously based on the parameters provided.
     *
     * @param tgt the target URL
     * @param timeInterval the connect timeout.
     * @param maxRetry The maximum of the number of attempts
     * @return an instance of <code>Response</code> object.
     */
    public Response sendWithRetry(URL tgt, int timeInterval, int maxRetry) {
        return sendWithRetry(tgt, timeInterval, maxRetry, defaultTimeout);
    }

    /**
     * Send the HTTP Request synchronously based on the parameters provided.
     *
     * @param tgt the target URL
     * @param timeout read timeout (connect timeout is the default time
     * interval)
     *
     * @return an instance of <code>Response</code> object.
     */
    public Response sendWithRetry(URL tgt, int timeout) {
        return sendWithRetry(tgt, defaultTimeInterval, defaultMaxRetry, timeout);
    }

    /**
     * Send the HTTP Request synchronously based on the parameters provided.
     *
     * @param tgt the target URL
     * @param timeInterval the connect timeout.
     * @param maxRetry The maximum of the number of attempts
     * @param timeout - read timeout (connect timeout is the same as
     * timeInterval)
     * @return an instance of <code>Response</code> object.
     */
    public Response sendWithRetry(URL tgt, int timeInterval, int maxRetry, int timeout) {
        // A maxRetry of 0 or less is rejected here. On this synchronous path maxRetry is only
        // checked and never used, so exactly one request is sent.
        if (tgt == null || timeInterval < 0 || maxRetry <= 0 || timeout < 0) {
            String msg = "Invalid parameters: target=" + tgt
                    + ", timeInterval=" + timeInterval + ", maxRetry=" + maxRetry
                    + ", timeout=" + timeout;
            logger.debug(msg);
            throw new java.lang.IllegalArgumentException(msg);
        }
        // These settings stay on the shared connector and apply to every later send through this
        // Request.
        connection.setConnectTimeout(timeInterval);
        connection.setReadTimeout(timeout);
        return sendRequest(tgt);
    }

    /**
     * Send the HTTP Request Asynchronously. When the
     * Response is received, call responseReceive method in the ResponseReceiver
     * callback interface. Timeout is default to defaultTimeout
     *
     * @param tgt the target URL
     * @param rr an instance of ResponseReceiver interface
     */
    public void sendWithRetry(URL tgt, ResponseReceiver rr) {
        sendWithRetry(tgt, rr, defaultTimeInterval, defaultMaxRetry,
                defaultTimeout);
    }

    /**
     * send the HTTP Request Asynchronously. When the Response is received, call
     * responseReceive method in the ResponseReceiver callback interface.
     *
     * @param tgt the target URL
     * @param rr an instance of ResponseReceiver interface
     * @param timeout time after which the request is abandoned
     */
    public void sendWithRetry(URL tgt, ResponseReceiver rr, int timeout) {
        sendWithRetry(tgt, rr, defaultTimeInterval, defaultMaxRetry, timeout);
    }

    /**
     * send the HTTP Request Asynchronously. When the Response is received, call
     * responseReceive method in the ResponseReceiver callback interface.
     * Timeout is default to defaultTimeout
     *
     * @param tgt the target URL
     * @param rr an instance of ResponseReceiver interface
     * @param timeInterval the time between each attempt.
     * @param maxRetry The maximum of the number of attempts
     */
    public void sendWithRetry(URL tgt, ResponseReceiver rr, int timeInterval,
            int maxRetry) {
        sendWithRetry(tgt, rr, timeInterval, maxRetry, defaultTimeout);
    }

    /**
     * send the HTTP Request Asynchronously. When the Response is received, call
     * responseReceive method in the ResponseReceiver callback interface. Keep
     * trying to connect the url based on the parameters provided
     *
     * @param tgt the target URL
     * @param rr an instance of ResponseReceiver interface
     * @param timeInterval the time between each attempt.
     * @param maxRetry The maximum of the number of attempts
     * @param timeout - time after which the request is abandoned; 0 means
     * no monitoring
     */
    public void sendWithRetry(final URL tgt, final ResponseReceiver rr,
            final int timeInterval, final int maxRetry, final int timeout) {

        if (tgt == null || rr == null || timeInterval < 0 || maxRetry <= 0
                || timeout < 0) {
            logger.debug("Invalid parameters:TimeInterval={0}, maxRetry={1}",
                    new Object[]{timeInterval, maxRetry});
            throw new java.lang.IllegalArgumentException("Invalid parameters: target, timeInterval and maxRetry");
        }

        logger.debug("Request:  send(URL target, ResponseReceiver rr, int timeInterval,int maxRetry): retryThread started.");
        RetryThread rt = new RetryThread(tgt, rr, timeInterval, maxRetry);
        rt.start();

        // A timeout of 0 schedules no monitor, so the caller is answered only when the retry
        // thread finishes.
        if (timeout == 0) {
            return;
        }
        // A new daemon Timer is created for every call and cancelled once its task has run.
        final Timer connectionMonitor = new Timer(true);
        connectionMonitor.schedule(new MonitorTimerTask(rt, this) {
            public void run() {
                super.run();
                connectionMonitor.cancel();
            }
        }, timeout);
        logger.debug("Request: sendWithRetry(): connectionMonitor started.");

    }

    private class RetryThread extends Thread {

        private ResponseReceiver rr = null;
        private int timeInterval = 0;
        private URL target = null;
        private int count = 1;
        private Response res = null;
        private boolean resReceiverCalled = false;

        public RetryThread(URL tgt, ResponseReceiver rr, int timeInterval, int count) {
            setDebugTransport(); // create debugTransport

            this.rr = rr;
            this.timeInterval = timeInterval;
            this.target = tgt;
            this.count = count;
        }

        private void setDebugTransport() {
            // Throws NullPointerException when file is null. An empty or blank file never enables
            // debugging.
            if (file.trim().length() == 0) {
                debugTransport = (debugTransport | false); // always false for unknown request
            } else {
                // Suppression wins over the debug list. Once set, debugTransport stays true for
                // the rest of this Request's life.
                debugTransport = debugTransport
                        | ((shouldSuppressFile()) ? false : shouldDebugFile());
            }

            logger.debug("file=" + file + ", debugFiles=" + debugFiles
                    + ", suppressFiles=" + suppressFiles + ", debugTransport=" + debugTransport);
        }

        private boolean shouldDebugFile() {
            // With no debug list set, every file is debugged.
            if (debugFiles == null) {
                return true; // If not set
            }
            boolean find = false;
            Iterator i = debugFiles.iterator();
            while ((i.hasNext()) && (!find)) {
                String element = (String) i.next();
                // A match in either direction counts, so entries match any file name they contain
                // or are contained in.
                find = ((element.indexOf(file) != -1) || (file.indexOf(element) != -1));
            } // while

            return find;
        }

        private boolean shouldSuppressFile() {
            if (suppressFiles == null) {
                return false; // If not set
            }
            boolean find = false;
            Iterator i = suppressFiles.iterator();
            while ((i.hasNext()) && (!find)) {
                String element = (String) i.next();
                find = ((element.indexOf(file) != -1) || (file.indexOf(element) != -1));
            } // while

            return find;
        }

        /**
         * Retry loop: status -1 is retried until one attempt is left, so -1 on the last attempt
         * ends the loop; status -4 is retried only after the first attempt, so a second -4 ends
         * it. Any other status ends the loop at once. Example with count 4: -1, -1, -1, -1 makes
         * four calls; -4, -4 makes two.
         */
        public void run() {
            try {
                // Retry for the number of times specified: failover errors until
                // the last attempt, busy errors only once
                int localcount = count;
                while (count > 0) {
                    res = sendRequest(target);
                    if (res.getStatus() == -1 || res.getStatus() == -4) {

                        // A -1 on the final attempt ends the loop here instead of sleeping once
                        // more for nothing.
                        if (res.getStatus() == -1 && count == 1) {
                            break;
                        } else if (res.getStatus() == -4 && count < localcount) {
                            break;
                        }

                        logger.debug("Retry for "
                                + (res.getStatus() == -1 ? "HA failover" : "Busy Error"));
                        count--;

                        // This sleep is the only place the thread waits between attempts, so an
                        // interrupt from the monitor usually lands here.
                        Thread.currentThread().sleep(timeInterval);
                    } else {
                        break;
                    }
                } // while
            } catch (InterruptedException e) {
                // A timeout response is built only if no attempt has returned yet; a response
                // already received is still delivered as is.
                if (res == null) {
                    res = constructHTTPTimeoutResponse();
                }
                logger.debug("retry thread interrupted.");

            } catch (Exception e) {
                if (res == null) {
                    res = new Response(Request.this, -1, e);
                }
            } finally {
                // cleanUp may already have delivered a response on timeout, so the receiver is
                // called at most once from either path.
                if (!resReceiverCalled) {
                    rr.responseReceive(res);
                }
                resReceiverCalled = true;
            }
        }


    /* called when timeout has expired.
     * if retryThread status is not set call responseReceive
     * so that getResponse can continue.
     */

        public void cleanUp() {
            logger.debug("Retrythread: cleanUp");
            if (res == null) {
                res = constructHTTPTimeoutResponse();
                logger.debug("construct timeout error and call responseReceive");
            }
            if (!resReceiverCalled) {
                rr.responseReceive(res);
            }
            resReceiverCalled = true;
            logger.debug("before end cleanUp");
        } // cleanup
    }

    private class ResponseListener implements ResponseReceiver {

        private Response res = null;

        private int timeout = 0;

        public ResponseListener(int timeout) {
            this.timeout = timeout;
        }

        /**
         * Wakes getResponse. A later call replaces the stored response.
         */
        public synchronized void responseReceive(Response res) {
            logger.debug("ResponseListener Receive response....");
            this.res = res;
            notifyAll();
        }

        /**
         * With a nonzero timeout, a wake-up with no response produces a timeout response, so the
         * wait ends after one period. With 0 it waits until a response arrives.
         */
        public synchronized Response getResponse() {
            while (res == null) {
                try {
                    logger.debug("Waiting for response with timeout...." + timeout);
                    if (timeout != 0) {
                        wait(timeout);
                    } else {
                        wait();
                    }

                } catch (InterruptedException e) {
                    logger.debug("getResponse(): " + e.getMessage() + "\n");
                    // An interrupt does not end the wait; the loop simply waits again.
                    continue;
                } catch (Exception e) {
                    logger.error("Error while getting the Response", e);
                    if (res == null) {
                        res = new Response(Request.this, -1, e);
                    }
                }
                if (res == null && timeout != 0) {
                    logger.debug("http timeout in getResponse()");
                    res = constructHTTPTimeoutResponse();
                }
            }
            logger.debug("return getResponse from ResponseListener. res status: "
                    + res.getStatus() + "\nreq page: " + file);
            return res;
        }

    }

    /**
     * Timer task that is scheduled to run when the timeout expires.
     * When timeout expires, the corresponding retry thread is cleaned up,
     * interrupted and the connection is disconnected.
     */
    private class MonitorTimerTask extends TimerTask {
        // RetryThread to monitor
        RetryThread retryThread = null;
        Request request;

        public MonitorTimerTask(RetryThread retryThread, Request request) {
            this.retryThread = retryThread;
            this.request = request;
        }

        public void run() {
            // only stop retry thread if it is still running
            if (retryThread == null || !retryThread.isAlive()) {
                return;
            }

            logger.debug("Request: MonitorTimerTask: run(): cleaning retryThread...");
            try {
                // cleanUp comes before interrupt so that the timeout response reaches the receiver
                // before run() can deliver one of its own.
                retryThread.cleanUp();
                retryThread.interrupt();

                retryThread = null;
                // Disconnecting sets the request's connection to null, so this Request cannot send
                // again after a timeout.
                request.disconnectURL();
            } catch (Exception e) {

            }
            logger.debug("Request: MonitorTimerTask: run(): retryThread stopped");
        }
    }

    /**
     * Send the HTTP Request asynchronously without retry. The response is
     * delivered to the given ResponseReceiver.
     *
     * @param tgt the target URL
     * @param rr an instance of ResponseReceiver interface
     */
    public void send(URL tgt, ResponseReceiver rr) {
        send(tgt, rr, defaultTimeout);
    }

    /**
     * Send the HTTP Request asynchronously without retry. The response is
     * delivered to the given ResponseReceiver.
     *
     * @param tgt the target URL
     * @param rr an instance of ResponseReceiver interface
     * @param timeout time after which the request is abandoned
     */
    public void send(URL tgt, ResponseReceiver rr, int timeout) {
        // One attempt with no interval, so the asynchronous path sends once with no retry.
        sendWithRetry(tgt, rr, 0, 1, timeout);
    }

    /**
     * Send the HTTP Request synchronously.
     *
     * @param tgt the target URL
     * @return an instance of <code>Response</code> object.
     */
    public Response send(URL tgt) {
        return send(tgt, defaultTimeout);
    }

    /**
     * Send the HTTP Request synchronously. Support for specifying timeout
     *
     * @param tgt the target URL
     * @param timeout read timeout
     * @return an instance of <code>Response</code> object.
     */
    public Response send(URL tgt, int timeout) {
        // One attempt with no interval on the synchronous path.
        return sendWithRetry(tgt, 0, 1, timeout);
    }

    private void printHeaders(WebURLConnection conn) {
        logger.debug("Start print headers");
        int indx = 0;
        String key = conn.getHeaderFieldKey(indx);
        String val = conn.getHeaderField(indx);
        // Stops at the first index where both the key and the value are null. Index 0 often has a
        // null key and holds the status line.
        while (val != null || key != null) {
            logger.debug("Header[" + indx + "] <" + key + "> = " + val);
            indx++;
            key = conn.getHeaderFieldKey(indx);
            val = conn.getHeaderField(indx);
        }
    }


    /**
     * Send the HTTP Request, directly or through the proxy client.
     *
     * @param tgt the target URL
     * @return an instance of <code>Response</code> object, or null if the
     * interface is disabled.
     */
    private synchronized Response sendRequest(URL tgt) {
        URL url;
        HttpResponse response = null;
        Hashtable classicHeaders = new Hashtable();

        if (tgt == null) {
            logger.debug("Invalid parameters:Target={0}", new Object[]{tgt});
            throw new java.lang.IllegalArgumentException("Invalid parameters: target");
        }
        // In proxy mode, CodeBase is not removed and the file is not resolved against tgt; the
        // proxy receives tgt and file separately.
        if (isProxyModeEnabled) {
            logger.debug("Sending request to the Target={0} through Proxy..", new Object[]{tgt});

            // Auth headers are added only when no headers were supplied, so callers who pass their
            // own params must include authorization themselves.
            if (params == null) {
                setParam();
            }
            return sendThroughWTProxy(tgt);
        }
        try {
            url = new URL(tgt, file);
            long start = System.currentTimeMillis();
            if (params != null) {
                // CodeBase is removed from the caller's headers before every direct send.
                params.remove("CodeBase");
            } else {
                setParam();
            }
            if (data != null) {
                response = connection.post(url, params, data);
            } else {
                response = connection.get(url, params);
            } // if

            if (logger.isDebugEnabled()) {
                StringBuilder buf = new StringBuilder();
                buf.append(convertTimeFromMillis(System.currentTimeMillis() - start));
                buf.append(" for ").append(tgt);
                if (file != null && file.length() > 0 && !tgt.toString().endsWith(file)) {
                    buf.append("/").append(file);
                }
                if (data != null) {
                    buf.append("\n").append(data);
                }
                // Requests for events.html are left out of debug logging to keep the log from
                // filling up.
                if (file != null && !file.contains(EVENTS_HTML)) {
                    logger.debug("HTTP:Request=[{0}]", new Object[]{buf.toString()});
                }
            }
        } catch (Exception e) {
            logger.error("Failed to send the HTTP request to the Target=[{0}]", e, new Object[]{tgt});
            // A forbidden service shows an error on the glass pane, stops all polling, and returns
            // null instead of a Response, so callers must handle null.
            if (e instanceof ServiceForbiddenException) {
                WTApplet h = (WTApplet) GUIServices.getInstance().getTopLevelParent();
                GlassPane gp = AwtUtil.getGlassPane(h);
                if (gp != null) {
                    gp.setMessage(SecureSANConstants.ERR_MSGS[34]);
                    gp.setVisible(1, true);
                }
                h.stopAllPollingThreads();
                return null;
            }
            return new Response(this, -1, e);
        }

        Map headers = response.getHeaders();
        if (file != null && !file.contains(EVENTS_HTML)) {
            logger.debug("HTTP:Header from HttpConnector:[{0}] ", new Object[]{headers});
        }
        int status = response.getResponseCode();
        // Null keys are skipped because Hashtable rejects null keys. The status line may come back
        // under a null key.
        for (Object key : headers.keySet()) {
            if (key == null) {
                continue;
            }
            classicHeaders.put(key, headers.get(key));
        }

        Response classicResp = new Response(this, status, classicHeaders, response.getResponseBodyAsString(), null);

        if (file != null && !file.contains(EVENTS_HTML)) {
            logger.debug("HTTP:HttpConnector Header to Classic Header:[{0}] ", new Object[]{classicHeaders});
            logger.debug("HTTP: Response =[Status={0},  DATA=\n {1}]", new Object[]{response.getResponseCode(), response.getResponseBodyAsString()});
        }
        return classicResp;
    }

    private void setParam() {
        // SecInfo.html must be sent without the authorization header. This line throws
        // NullPointerException when file is null.
        if (!file.equals("SecInfo.html")) {
            // SecInfo.html is requested without the authentication header
            smgr = SecureSANManager.getInstance();
            // The header is added only once a session is authenticated; before that, requests go
            // out without credentials.
            if (smgr.isAuthenticated()) {
                addHeader(smgr.getAuthorizationHeader(), smgr.getAuthorizationData(smgr.getAuthenToken()));
            }
        }
    }

    // construct the status value to be returned when read timed out
    private Response constructHTTPTimeoutResponse() {
        return new Response(this, -2,
                new SWCommException("HTTP connection timed out."));
    }

    /**
     * This method is called to disconnect the URL immediately whether the
     * connection is being used or not. It should only be used by the timeout
     * monitor of a retry thread.
     *
     */
    public void disconnectURL() {
        logger.debug("entering disconnectURL.");
        // Only the first call logs out; after that the connection is null.
        if (connection != null) {
            logger.debug("connection not null.");
            connection.logout();
            connection = null;
        }
        logger.debug("exit disconnectURL.");
    }

    /**
     * Get the default connect timeout in ms.
     *
     * @return the default connect timeout.
     */
    public static int getDefaultConnectTimeout() {
        return defaultTimeout;
    } // getDefaultConnectTimeout

    /**
     * Change the default connect timeout.
     *
     * @param defTimeout the default timeout to be used.
     * @exception IllegalArgumentException if timeout value is negative.
     *
     */
    public static void setDefaultConnectTimeout(int defTimeout) {
        // Zero is accepted, so on the asynchronous path 0 turns off the timeout monitor.
        if (defTimeout < 0) {
            throw new IllegalArgumentException("default connect timeout must be positive");
        }

        defaultTimeout = defTimeout;
    } // setDefaultConnectTimeout

    /**
     * Get the default maximum number of retries.
     *
     * @return the default maximum number of retries.
     */
    public static int getDefaultMaxRetries() {
        return defaultMaxRetry;
    }

    /**
     * Change the default maximum number of retry.
     *
     * @param defMaxRetry the default maximum number of retries for connecton.
     *
     * @exception IllegalArgumentException if maximum number is negative.
     */
    public static void setDefaultMaxRetries(int defMaxRetry) {
        // A default of 0 passes here, but the sendWithRetry overloads that use it then throw
        // IllegalArgumentException.
        if (defMaxRetry < 0) {
            String msg = "default maximum retries must be positive";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }

        defaultMaxRetry = defMaxRetry;
    }

    /**
     * Get the default time interval between retries in ms.
     *
     * @return the default time interval.
     */
    public static int getDefaultRetryInterval() {
        return defaultTimeInterval;
    }

    /**
     * Change the default time interval.
     *
     * @param defInterval the default sleep time between retries in ms.
     *
     * @exception IllegalArgumentException if retry interval is negative.
     */
    public static void setDefaultRetryInterval(int defInterval) {
        if (defInterval < 0) {
            String msg = "default maximum retries must be positive";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }

        defaultTimeInterval = defInterval;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Request[file=").append(file).append(", Header params=");
        sb.append(params).append("]\ndata: \n").append(data);
        return sb.toString();
    }

    private synchronized Response sendThroughWTProxy(URL tgt) {
        Hashtable classicHeaders = new Hashtable();
        Vector responseFromWTProxy = new Vector();
        int responseCode = -1;


        try {
            if (wtProxyClientClassInstance != null && requestMethod != null) {
                // actualArgs is shared by all instances; the synchronized method locks only this
                // Request, so concurrent Requests can overwrite each other's slots.
                actualArgs[2] = tgt;
                actualArgs[3] = file;
                actualArgs[4] = params;
                actualArgs[5] = data;
                responseFromWTProxy = (Vector) requestMethod.invoke(wtProxyClientClassInstance, actualArgs);
            } else {
                throw new IllegalStateException("Proxy client is not loaded.");
            }
        } catch (Exception ex) {
            logger.error("Failed to send the request through Proxy", ex);
            return new Response(this, -1, ex);
        }

        //The Vector containing three items, the first item should be the response data, the second as the status and
        //the headers as the third item in the Vector
        responseCode = (Integer) responseFromWTProxy.get(1);

        Map header = (Map) responseFromWTProxy.get(2);
        Iterator keys = header.keySet().iterator();
        String response = (String) responseFromWTProxy.get(0);

        while (keys.hasNext()) {
            String key = (String) keys.next();
            // toString throws NullPointerException if a header value is null, so the null check
            // below applies only to the key.
            String value = header.get(key).toString();
            if (key != null && value != null) {
                classicHeaders.put(key, value);
            }
        }

        //Handle Various error responses from WTProxy server
        //Fatal Security Error
        if (responseCode == 403) {
            logger.error("Fatal Security error:Interface Disabled. Please close your application.");
            return new Response(this, -3, new SWCommException("Interface Disabled. Please close your application."));
        }

        String errMsg = null;
        //Busy Error from Server
        if (response.indexOf("ErrorCode=-2") >= 0) {
            int msgIdx = response.indexOf("ErrorMessage=");
            // The message runs from after "ErrorMessage=" up to the next newline. Example:
            // "ErrorMessage=Busy\n" yields "Busy"; without a newline, the fixed text below is
            // used.
            int startIdx = msgIdx < 0 ? -1 : msgIdx + "ErrorMessage=".length();
            int endIdx = startIdx < 0 ? -1 : response.indexOf("\n", startIdx);
            if (startIdx >= 0 && endIdx >= 0) {
                errMsg = response.substring(startIdx, endIdx);
            } else {
                errMsg = "Ficon CUP Control Device is in switched state.";
            }
            logger.error("Receive Busy Error:" + errMsg);
            return new Response(this, -4, new SWCommException(errMsg));
        }

        logger.debug("HTTP: Response=[Status={0}, DATA=\n{1}", new Object[]{responseCode, response});
        return new Response(this, responseCode, classicHeaders, response, null);
    } //sendThroughWTProxy

    /**
     * convertTimeFromMillis - converts the time from milliseconds to hour,
     * minutes, seconds and milliseconds
     *
     * @param ms milliseconds to format in hours, minutes, seconds
     */
    public static String convertTimeFromMillis(long ms) {
        // Once a larger unit is printed, every smaller unit is printed too, even when it is zero.
        // Example: 3601000 ms gives "1 h 0 m 1 s 0 ms ". 0 ms gives "0 ms".
        StringBuffer sb = new StringBuffer();
        // get ms to seconds
        long seconds = ms / 1000;
        // get seconds to minutes
        long minutes = seconds / 60;
        // get minutes to hours
        long hours = minutes / 60;

        // always append hours unlike others
        if (hours > 0) {
            sb.append(hours).append(" h ");
        }

        // minutes left over after the whole hours
        long remMinutes = minutes - (hours * 60);
        if (sb.length() > 0 || remMinutes > 0) {
            sb.append(remMinutes).append(" m ");
        }

        // seconds left over after the whole minutes
        long remSeconds = seconds - (minutes * 60);
        if (sb.length() > 0 || remSeconds > 0) {
            sb.append(remSeconds).append(" s ");
        }

        // milliseconds left over after the whole seconds
        long remMs = ms - (seconds * 1000);
        if (sb.length() > 0 || remMs > 0) {
            sb.append(remMs).append(" ms ");
        }

        // Reached only when ms is 0 or negative, since every positive value appends at least one
        // unit above.
        if (sb.length() == 0) {
            sb.append(ms).append(" ms");
        }

        return sb.toString();
    }

    private String getMethod() {
        return (data == null ? GET : POST);
    }
}
