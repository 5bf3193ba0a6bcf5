package com.obroren.wtcommon.net;

import com.obroren.wtcommon.debug.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class holds info for a request to send to HTTP server.
 *
 */
public class Request {
    /**
     * Data to post with the request
     */
    private String data = null;


    /**
     * file associated with this request
     */
    private String file = null;
    
    /**
     * A hash table contains request headers.
     */
    private Hashtable params = null;
    
    /**
     * The time between retries 
     */
    static final int DEFAULT_TIME_INTERVAL = 10000;
    
    /**
     * The default number of retries
     */
    static final int DEFAULT_MAX_RETRY = 4;
    
    /**
     * The default HTTP timeout in milliseconds
     */
    public static final int DEFAULT_TIMEOUT = 90000;
    
    /**
     * The HTTP connection if available, otherwise null.
     */
    private WebURLConnection connection = null;

    /**
     * Constructor with HTTP file name, parameters and data info
     */
    public Request(String file, Hashtable params, String data) {
        this.file = file;
        this.params = params;
        this.data = data;
    }

    /**
     * Constructor with HTTP file name and parameters
     */
    public Request(String file, Hashtable params) {
        this(file, params, null);
    }

    /**
     * Add a HTTP header
     */
    public void addHeader(Object key, Object value) {
        if (params == null) {
            params = new Hashtable();
        }
        params.put(key, value);
    }

    /**
     * Remove a HTTP header
     */
    public Object removeHeader(Object key) {
        return params.remove(key);
    }

    /**
     * Get a HTTP header
     */
    public Object getHeader(Object key) {
        return params.get(key);
    }

    /**
     * Perform a blocking HTTP request with HTTP timeout value 
     *  with default retry policy(DEFAULT_TIME_INTERVAL and DEFAULT_MAX_RETRY).
     * It would return HTTP response for this request.
     * @param target HTTP URL to request
     */
    public Response sendWithRetry(URL target) {
        return this.sendWithRetry(target, DEFAULT_TIME_INTERVAL,
                                      DEFAULT_MAX_RETRY, DEFAULT_TIMEOUT);
    }

    /**
     * Perform a blocking HTTP request with HTTP timeout value 
     *  with provided retry policy.
     * It would return HTTP response for this request.
     * @param target HTTP URL to request
     * @param timeInterval time between retries
     * @param maxRetry    maximum retries
     */
    public Response sendWithRetry(URL target, int timeInterval, int maxRetry) {
        return this.sendWithRetry(target, timeInterval, maxRetry, DEFAULT_TIMEOUT);
    }

    /**
     * Perform a blocking HTTP request with HTTP timeout value 
     *  with default retry policy(DEFAULT_TIME_INTERVAL and DEFAULT_MAX_RETRY)
     *  and provided HTTP timeout value.
     * It would return HTTP response for this request.
     * @param target HTTP URL to request
     * @param timeout HTTP timeout value in milliseconds
     */
    public Response sendWithRetry(URL target, int timeout) {
        return this.sendWithRetry(target, DEFAULT_TIME_INTERVAL, 
                                      DEFAULT_MAX_RETRY, timeout);
    }

    /**
     * Perform a blocking HTTP request with HTTP timeout value 
     *  with provided retry policy and HTTP timeout value.
     * It would return HTTP response for this request.
     * @param target HTTP URL to request
     * @param timeInterval time between retries
     * @param maxRetry    maximum retries
     * @param timeout HTTP timeout value in milliseconds
     */
    public Response sendWithRetry(URL target, int timeInterval,
                                  int maxRetry, int timeout) {
        if (target == null || timeInterval < 0 || maxRetry <= 0 || timeout < 0) {
            Debug.print("Invalid parameters.");
            throw new IllegalArgumentException("Invalid parameters: " +
                                               "target, timeInterval, maxRetry " +
                                               "or timeout");
        }
        // The listener owns the blocking wait; the retry thread hands its single result to it
        // through responseReceive.
        ResponseListener rl = new ResponseListener(timeout);
        RetryThread rt = new RetryThread(target,
                                         rl, timeInterval, maxRetry);
        rt.start();
        // Blocks until the retry thread delivers a result or the wait times out; a zero timeout
        // waits with no limit.
        Response res = rl.getResponse();
        // After a timeout the retry thread may still be sending or sleeping, so it is interrupted
        // to stop further attempts.
        if (rt != null) {
            if (rt.isAlive()) {
    	        Debug.print("Net", 
                        "Request:sendWithRetry: cleaning retryThr after get response...");
                try {
                    rt.interrupt();
                } catch (Exception e2) {}
            }
        }

        Debug.print("Net", "returning response with status code: " + res.getStatus());
        return res;
    }

    /**
     * Perform a non-blocking HTTP request with HTTP timeout value 
     *  with default retry policy(DEFAULT_TIME_INTERVAL and DEFAULT_MAX_RETRY).
     *  HTTP response is returned by calling provided ResponseReceiver's method.
     * @param target HTTP URL to request
     * @param rr     ResponseReceiver which will receive HTTP response.
     */
    public void sendWithRetry(URL target, ResponseReceiver rr) {
        this.sendWithRetry(target, rr, DEFAULT_TIME_INTERVAL,
                               DEFAULT_MAX_RETRY, DEFAULT_TIMEOUT);
    }

    /**
     * Perform a non-blocking HTTP request with HTTP timeout value 
     *  with default retry policy(DEFAULT_TIME_INTERVAL and DEFAULT_MAX_RETRY)
     *  and provided HTTP timeout value.
     * HTTP response is returned by calling provided ResponseReceiver's method.
     * @param target HTTP URL to request
     * @param rr       ResponseReceiver which will receive HTTP response.
     * @param timeout HTTP timeout value in milliseconds
     */
    public void sendWithRetry(URL target, ResponseReceiver rr, int timeout) {
        this.sendWithRetry(target, rr, DEFAULT_TIME_INTERVAL, 
                               DEFAULT_MAX_RETRY, timeout);
    }

    /**
     * Perform a non-blocking HTTP request with HTTP timeout value 
     *  with provided retry policy.
     * HTTP response is returned by calling provided ResponseReceiver's method.
     * @param target HTTP URL to request
     * @param rr       ResponseReceiver which will receive HTTP response.
     * @param timeInterval time between retries
     * @param maxRetry    maximum retries
     */
    public void sendWithRetry(URL target, ResponseReceiver rr,
                              int timeInterval, int maxRetry) {
        this.sendWithRetry(target, rr, timeInterval, maxRetry, DEFAULT_TIMEOUT);
    }

    /**
     * Perform a non-blocking HTTP request with HTTP timeout value 
     *  with provided retry policy and HTTP timeout value.
     * HTTP response is returned by calling provided ResponseReceiver's method.
     * @param target HTTP URL to request
     * @param rr       ResponseReceiver which will receive HTTP response.
     * @param timeInterval time between retries
     * @param maxRetry    maximum retries
     * @param timeout HTTP timeout value in milliseconds
     */
    public void sendWithRetry(URL target, ResponseReceiver rr,
                              int timeInterval,
                              int maxRetry, int timeout) {
        if (target == null || rr == null || timeInterval < 0 ||
            maxRetry <= 0 || timeout < 0) {
            Debug.print("Invalid parameters.");
            throw new IllegalArgumentException("Invalid parameters: " +
                                               "target, timeInterval " +
                                               "and maxRetry");
        }
        Debug.print("Net", "Request:  send(URL target, ResponseReceiver rr, int timeInterval," +
		     "int maxRetry): retryThread started.");

        RetryThread retryT = new RetryThread(target, rr, timeInterval,
                                             maxRetry);
        retryT.start();
      	// A zero timeout starts no monitor, so the receiver hears only from the retry thread
      	// however long that takes.
      	if (timeout != 0) {
	        // Each call creates its own daemon Timer, which is cancelled once its task has run.
	        final Timer connectionMonitor = new Timer(true);
	        connectionMonitor.schedule(new MonitorTimerTask(retryT, this) {
	            public void run() {
	                super.run();
	                connectionMonitor.cancel();
	            }
	        }, timeout);
        	Debug.print("Net", "Request: sendWithRetry(): connectionMonitor started.");
	}
    }

    /**
     * Perform a non-blocking HTTP request with default HTTP timeout value 
     *  without retry.
     * HTTP response is returned by calling provided ResponseReceiver's method.
     * @param target HTTP URL to request
     * @param rr       ResponseReceiver which will receive HTTP response.
     */
    public void send(URL target, ResponseReceiver rr) {
        this.send(target, rr, DEFAULT_TIMEOUT);
    }

    /**
     * Perform a non-blocking HTTP request with provided HTTP timeout value 
     *  without retry.
     * HTTP response is returned by calling provided ResponseReceiver's method.
     * @param target HTTP URL to request
     * @param rr       ResponseReceiver which will receive HTTP response.
     * @param timeout HTTP timeout value in milliseconds
     */
    public void send(URL target, ResponseReceiver rr, int timeout) {
        // A zero interval and one attempt make this a single send with no retry.
        this.sendWithRetry(target, rr, 0, 1, timeout);
    }

    /**
     * Perform a blocking HTTP request with default HTTP timeout value 
     *  without retry.
     * It would return HTTP response for this request.
     * @param target HTTP URL to request
     */
    public Response send(URL target) {
        return this.send(target, DEFAULT_TIMEOUT);
    }

    /**
     * Perform a blocking HTTP request with provided HTTP timeout value 
     *  without retry.
     * It would return HTTP response for this request.
     * @param target HTTP URL to request
     * @param timeout HTTP timeout value in milliseconds
     */
    public Response send(URL target, int timeout) {
        // A zero interval and one attempt make this a single send with no retry.
        return this.sendWithRetry(target, 0, 1, timeout);
    }

    private void printHeaders(WebURLConnection connection) {
	System.out.println("start print headers");
        int count = 0;
        String key = connection.getHeaderFieldKey(count);
        String value = connection.getHeaderField(count);

        // Index 0 is the status line, whose key is null; the loop ends only when both key and
        // value are null.
        while (value != null || key != null) {
	    System.out.println("Header[" + count + "] <" + key + "> = " + value);
            count++;
            key = connection.getHeaderFieldKey(count);
            value = connection.getHeaderField(count);
        }
    }

    /** 
     * Internal routine to send HTTP request.
     */    
    private Response sendRequest(URL target) {
        Response response = null;

        if (target == null) {
            Debug.print("Invalid parameters.");
            throw new IllegalArgumentException("Invalid parameters: target");
        }

        Debug.print("Net", "Request: send(): ->");

	try {
            URL fileUrl = null;
            
	    // The host value is discarded; the call has no effect on the request built below.
	    target.getHost();
            // The file is resolved against the target, so a relative file keeps the target's host
            // and directory.
            fileUrl = new URL(target, file);

            connection = new WebURLConnection(fileUrl.openConnection());

	    // POST when data is set, otherwise GET; ignored for connections that are not HTTP.
	    connection.setRequestMethod(getMethod());

            // make sure result is not cached
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Cache-Control", "max-age=0");
	    // Need this dummy cookie request to ensure tomcat will not create 
	    // any session cookie.
            connection.setRequestProperty("cookie", "dummy");

            // Header keys and values are cast to String, so any other type throws and the request
            // fails as a communication error.
            if (params != null) {
        	for (Enumeration e = params.keys(); e.hasMoreElements(); ) {
		    String key = (String)e.nextElement();
		    // The CodeBase entry is kept in the table but never sent as a header.
		    if (key.equals("CodeBase")) {
		    	continue;
		    }
            	    connection.setRequestProperty(key, (String)params.get(key));
        	}
	    }

            // post any data
            if (data != null) {
                // The data is written before the response is read; opening the output stream sends
                // the request headers.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                OutputStream out = connection.getOutputStream();

                out.write(data.getBytes());
                out.close();
            }

            response = receive(connection);
	} catch (Exception e) {
	    Debug.print("Net", "send " + target + " gets exception " + e);
	    // Every failure, including a bad URL, becomes a FATAL_COMM_ERROR response, which the retry
	    // thread may retry.
	    response = new Response(this, -1, e);
	}
	return response;
    }

    /**
     * Reads the code from the raw status line, e.g. "HTTP/1.1 200 OK" gives 200 from the three
     * characters after the spaces.
     */
    protected static int getResponseCode(WebURLConnection connection) throws IOException {
        String resp;
        int ind, responseCode = -1;
        try {
            resp = connection.getHeaderField(0);
            // A missing status line means no reply was parsed, which is reported as the server
            // being unavailable.
            if (resp == null)
            {
                throw new IOException("Server is not available");
            }
            ind = resp.indexOf(' ');
            // Skips every space after the protocol token, so "HTTP/1.1  200" also gives 200.
            while(resp.charAt(ind) == ' ')
                ind++;
            responseCode = Integer.parseInt(resp.substring(ind, ind+3));
        }
        catch (Exception e)
        {
            // Any parse failure, such as a line shorter than expected or non-numeric digits, is
            // reported the same way as no reply.
            throw new IOException("Server is not available");
        }

        return responseCode;

    }


    private Response receive(WebURLConnection connection) {
	Hashtable responseParameters = new Hashtable();
	StringBuffer received = new StringBuffer(2048);
        String recvStr = "";
        int count = 0;
        int status = -1;

        try {
	   
	    // Opening the input stream first makes the connection send and read the reply, so the
	    // headers below are available.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

	    String key = connection.getHeaderFieldKey(count);
            String value = connection.getHeaderField(count);

            while (value != null || key != null) {
		// The status line has a null key and is not put into the header table.
		if (key != null && value != null) {
            	    responseParameters.put(key, value);
		}
                count++;
                key = connection.getHeaderFieldKey(count);
                value = connection.getHeaderField(count);
	    }
            status = getResponseCode(connection);
            // 403 is treated as the interface being disabled, and no body is read.
            if (status == 403) {
                return new Response(this, Response.INTERFACE_DISABLED_ERROR,
                                    new SWCommException("Interface Disabled. Please close your application."));
            } else if ( status == -1) {
                return new Response(this, Response.FATAL_COMM_ERROR,
                                    new SWCommException("HTTP connection failed."));
        
            }

            char[] buffer = new char[2048];
            int charRead = reader.read(buffer, 0, buffer.length);
                

            while (charRead != -1) {
	        received.append(buffer, 0, charRead);
                charRead = reader.read(buffer, 0, buffer.length);
            }

	    buffer = null;
	    reader.close();
        connection.disconnect();
    
            recvStr = received.toString();
            String msg = null;
            // A body carrying ErrorCode=-2 is a busy reply; the retry thread may try again.
            if (recvStr.indexOf("ErrorCode=-2") >= 0) {
                // If ErrorMessage= is absent, msgBeg is just the marker length, so the check below
                // also tests the marker itself.
                int msgBeg = recvStr.indexOf("ErrorMessage=") + "ErrorMessage=".length();
                int msgEnd = recvStr.indexOf("\n", msgBeg);
                // The message runs from the marker to the next newline; without a newline the
                // default text is used.
                if (recvStr.indexOf("ErrorMessage=") >= 0  && msgEnd >= 0) {
                    msg = recvStr.substring(msgBeg, msgEnd);
                } else {
                    msg = "Ficon CUP Control Device is in switched state.";
                }

                Debug.print("Net", "Receive Busy Error:" + msg);
                return new Response(this, Response.FICON_BUSY_ERROR,
                                    new SWCommException(msg));
            }
	} catch (IOException e) {
            // An HTTP error status makes getInputStream throw; the code is read again so the
            // response still carries it, and a 403 is reported as above.
            try {
                status = this.getResponseCode(connection);
            } catch (IOException ex) {
                System.out.println("[Net] IOException : " + ex.getMessage());
                Debug.printTrace(ex);
            }
            if (status == 403) {
                return new Response(this, Response.INTERFACE_DISABLED_ERROR,
                                    new SWCommException("Interface Disabled. Please close your application."));
            }
	    // The exception is kept with whatever headers and body were collected before it occurred.
	    return new Response(this, status, responseParameters, recvStr, e);
	}

	return new Response(this, status, responseParameters, recvStr, null);
    }
    
    /**
     * Turns the asynchronous receiver call into a blocking result for sendWithRetry.
     */
    private class ResponseListener implements ResponseReceiver {
        private Response res = null;
        private int timeout = 0;
        
        public ResponseListener(int timeouttime) {
            timeout = timeouttime;
        }

        synchronized public void responseReceive(Response res) {
            Debug.print("Net", "ResponseListener Receive response....");
            this.res = res;
            notifyAll();
        }

        synchronized public Response getResponse() {
            // The loop guards against spurious wakeups; a timed wait that ends with no result
            // becomes a timeout response.
            while (res == null) {
                try {
                    
		    Debug.print("Net", "Waiting for response with timeout...." + timeout);

                    if (timeout != 0) {
                        this.wait(timeout);
                    } else {
                        this.wait();
                    }
                    
                } catch (InterruptedException ie) {
                    Debug.print("Net", "getResponse(): " + 
			        ie.getMessage() + "\n");
                    // An interrupt does not end the wait; it goes back to waiting for a result.
                    continue;
                } catch (Exception e) {    // Other than Interruption        
                    if (res == null) {
			res = new Response(Request.this, Response.FATAL_COMM_ERROR, e);
                    }				    
                }

                if (res == null) { 
		    if (timeout != 0) {
	                Debug.print("Net", "http timeout in getResponse()");
                        res = constructHTTPTimeoutResponse();
		    }
        	}

            }
            Debug.print("Net", "return getResponse from ResponseListener. res status: "+res.getStatus() + "\nreq page: "+ file );
            return res;
        }
    }
    /**
     * Sends the request up to count times and hands the last response to the receiver once.
     */
    private class RetryThread extends Thread {
        private ResponseReceiver rr = null;

        private int timeInterval = 0;

        private URL target = null;

        private int count = 1;

        private Response res = null;
        
        private boolean resReceiverCalled = false;

        public RetryThread(URL target, ResponseReceiver rr,
                           int timeInterval, int count) {
            this.rr = rr;
            this.timeInterval = timeInterval;
            this.target = target;
            this.count = count;
        }
        
        public void run() {
            try {
                int initCnt = this.count;
		// Only FATAL_COMM_ERROR and FICON_BUSY_ERROR are retried; any other status, including HTTP
		// errors, ends at once.
		while (count > 0) {
    		    res = sendRequest(target);
		    
		    // Retry only for HA failover or busy.
    		    if (res.getStatus() != Response.FATAL_COMM_ERROR &&
			res.getStatus() != Response.FICON_BUSY_ERROR) {
		        break;
    		    }

    		    // A communication error stops at the last attempt; a busy error stops after its
    		    // first retry, so it is tried at most twice.
    		    if ((res.getStatus() == Response.FATAL_COMM_ERROR && count == 1) || 
			(res.getStatus() == Response.FICON_BUSY_ERROR && count < initCnt)) {
			break;
    		    } else {
    		        Debug.print("Net", "Retry for " + 
			    ((res.getStatus() == Response.FATAL_COMM_ERROR) ? 
				 "HA failover" : "Busy Error"));
		    }
		    count--;
		    // The interval is slept only between attempts, e.g. four attempts at the default 10000
		    // ms wait up to 30 s in all.
		    Thread.sleep(timeInterval);
		}
	    } catch (InterruptedException ie) { 
		// An interrupt before any reply is reported as a timeout; one after a reply keeps that
		// reply.
		if (res == null) {                   // Interruption
                    res = constructHTTPTimeoutResponse();
	        }
		Debug.print("Net", "retry thread interrupted.");
	     } catch (Exception e) {              // Other than Interruption        
		if (res == null) {
		    res = new Response(Request.this, Response.FATAL_COMM_ERROR, e);
		}				    
	     } finally {
		 // The flag keeps the receiver from being called again here after cleanUp has already
		 // delivered a result.
		 if (resReceiverCalled == false)
                     rr.responseReceive(res);
		 resReceiverCalled = true;
	     }
		
        }
        
        /**
         * Called by the monitor when the timeout expires; delivers a timeout response if no reply
         * exists yet.
         */
        public void cleanUp() {
            Debug.print("Net", "Retrythread: cleanUp");
	    // When res is null the receiver is called here and the flag is set, so it is not
	    // called again below.
	    if (res == null) {                   // Interruption
                res = constructHTTPTimeoutResponse();
                Debug.print("Net", "construct timeout error and call responseReceive");
                rr.responseReceive(res);
                resReceiverCalled = true;
            }

            if (resReceiverCalled == false)
                rr.responseReceive(res);
            resReceiverCalled = true;
            Debug.print("Net", "before end cleanUp");
        }

    }

    private String getMethod() {
        /* Use POST only when data exists, otherwise use GET */
        return (data == null) ? "GET" : "POST";
    }

    private Response constructHTTPTimeoutResponse() {
        return new Response(this, Response.HTTP_TIMEOUT_ERROR,
                            new SWCommException("HTTP connection timed out."));
    }

    private class MonitorTimerTask extends TimerTask {
        RetryThread retryThread = null;
	Request request;

        public MonitorTimerTask(RetryThread rt, Request req) {
            retryThread = rt;
	    request = req;
        }

        /**
         * Acts only if the retry thread is still running at the timeout; a finished thread has
         * already delivered its result.
         */
        public void run() {
            if (retryThread != null) {
                if (retryThread.isAlive()) {
                    Debug.print("Net", "Request: MonitorTimerTask: run(): cleaning retryThread...");
                    try {
                        // The result is delivered before the interrupt, so the receiver gets the
                        // timeout response rather than one built by the thread.
                        retryThread.cleanUp();
		        retryThread.interrupt();
                        retryThread = null;
			// Closing the shared connection unblocks a read in progress on the retry thread.
			request.disconnectURL();
                    } catch (Exception e) {}
        		    
                    Debug.print("Net", "Request: MonitorTimerTask: run(): retryThread stopped");
                }
            }
        }
    }

    /**
     * Drops only the most recent connection; the field is shared by every send on this Request.
     */
    public void disconnectURL() {
        Debug.print("Net", "entering disconnectURL.");
        if (connection != null) {
            Debug.print("Net", "connection not null.");
            connection.disconnect();
	    connection = null;
        }
        Debug.print("Net", "exit disconnectURL.");
    }

    public static Request convert(com.obroren.web.net.Request req) {
        return new Request(req.getFile(), req.getParams(), req.getData());
    }
}
