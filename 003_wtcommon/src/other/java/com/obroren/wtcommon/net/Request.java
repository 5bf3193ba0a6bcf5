/*
 * Sends an HTTP GET or POST for a file path resolved against a base URL, with headers taken from a
 * table and an optional form body, retrying some failures. Every send runs its attempts on a
 * RetryThread, which hands its final Response to a ResponseReceiver. The blocking forms pass a
 * ResponseListener and wait on it up to a timeout. The callback forms instead schedule a
 * MonitorTimerTask that forces a timeout response and stops the thread. Local failures use
 * negative statuses: -1 connection failure, -2 timeout, -4 busy error, -5 for a 403.
 */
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

public class Request {
    private String data = null;
    private String file = null;
    private Hashtable params = null;
    /**
     * Milliseconds RetryThread sleeps between attempts.
     */
    static final int DEFAULT_TIME_INTERVAL = 10000;
    /**
     * Total number of attempts, counting the first, that RetryThread may make for connection
     * failures.
     */
    static final int DEFAULT_MAX_RETRY = 4;
    public static final int DEFAULT_TIMEOUT = 90000;  // wait a minute and a half
    /**
     * The connection opened by the latest sendRequest attempt, replaced on each attempt, so that
     * disconnectURL can close it from the timer thread.
     */
    private WebURLConnection connection = null;

    public Request(String file, Hashtable params, String data) {
        
        this.file = file;
        this.params = params;
        this.data = data;
    }
    
    public Request(String file, Hashtable params) {
        this(file, params, null);
    }

    /**
     * Entries become request properties in sendRequest, which casts keys and values to String, so
     * both must be Strings; a "CodeBase" key is stored but never sent.
     */
    public void addHeader(Object key, Object value) {
        if(params == null) {
            params = new Hashtable();
        }
        params.put(key, value);
    }


    /**
     * Works on the same table as addHeader and needs it to exist, either from the constructor or
     * from an earlier addHeader.
     */
    public Object removeHeader(Object key) {
	return params.remove(key);
    }

    public Object getHeader(Object key) {
	return params.get(key);
    }

    public Response sendWithRetry(URL target) {
	return sendWithRetry(target, DEFAULT_TIME_INTERVAL, DEFAULT_MAX_RETRY, DEFAULT_TIMEOUT );
    }

    public Response sendWithRetry(URL target, int timeInterval, int maxRetry) {
       return sendWithRetry(target, timeInterval, maxRetry, DEFAULT_TIMEOUT);
    }

    public Response sendWithRetry(URL target, int timeout) {
	return sendWithRetry(target, DEFAULT_TIME_INTERVAL, DEFAULT_MAX_RETRY, timeout );
    }

    /**
     * Blocking form: timeInterval may be 0, maxRetry must be at least 1, and a timeout of 0 makes
     * the wait unlimited.
     */
    public Response sendWithRetry(URL target, int timeInterval, int maxRetry, int timeout) {
	if(target == null || timeInterval < 0 || maxRetry <= 0 || timeout < 0) {
	    Debug.print("Invalid parameters.");
	    throw new IllegalArgumentException("Invalid parameters: target, timeInterval, maxRetry or timeout");
	}
	ResponseListener rl = new ResponseListener(timeout);
	RetryThread rt = new RetryThread(target, rl, timeInterval, maxRetry);
	rt.start();
	 
	// Blocks until the retry thread delivers or the listener's timeout produces a -2 response.
	Response res = rl.getResponse();
	// After a timeout the thread may still be retrying; interrupting it ends its sleep so it
	// stops, and its late delivery only overwrites the listener's field.
	if ( rt != null && rt.isAlive() ) {
	    Debug.print("Net","Request:sendWithRetry: cleaning retryThr after get response...");
	    try {
		rt.interrupt();
	    }
	    catch (Exception e) {/*ignore*/}
	}
	Debug.print("Net", "returning response with status code: "+res.getStatus());
	return res;
    }

    public void sendWithRetry(URL target, ResponseReceiver rr) {
	sendWithRetry(target, rr, DEFAULT_TIME_INTERVAL, DEFAULT_MAX_RETRY, DEFAULT_TIMEOUT);
    }	

    public void sendWithRetry(URL target, ResponseReceiver rr, int timeout) {
	sendWithRetry(target, rr, DEFAULT_TIME_INTERVAL, DEFAULT_MAX_RETRY, timeout);
    }	

    public void sendWithRetry(URL target, ResponseReceiver rr, int timeInterval, int maxRetry) {
	sendWithRetry(target, rr, timeInterval, maxRetry, DEFAULT_TIMEOUT);
    }

    /**
     * Callback form: returns at once, and the result reaches rr on the retry thread or on the
     * timer thread.
     */
    public void sendWithRetry(URL target, ResponseReceiver rr, int timeInterval, int maxRetry, int timeout) {
	if(target == null || rr == null || timeInterval < 0 || maxRetry <=0 || timeout < 0) {
	    Debug.print("Invalid parameters.");
	    throw new IllegalArgumentException("Invalid parameters: target, timeInterval and maxRetry");
	}
	
	Debug.print("Net","Request:  send(URL target, ResponseReceiver rr, int timeInterval,int maxRetry): retryThread started.");
	RetryThread retryT = new RetryThread(target, rr, timeInterval, maxRetry);
	retryT.start();
	if ( timeout != 0 ) {
	    // A new daemon Timer is created for each call and cancelled once its task has run. It is
	    // scheduled only when timeout is nonzero, so a zero timeout means the request is never
	    // watched.
	    final Timer connectionMonitor = new Timer(true);
	    // MonitorTimerTask.run does the cleanup; cancelling afterwards ends the timer's background
	    // thread.
	    connectionMonitor.schedule( new MonitorTimerTask(retryT, this) {
		public void run() {
		    super.run();
		    connectionMonitor.cancel();
		}
	    }, timeout);
	    Debug.print("Net","Request: sendWithRetry(): connectionMonitor started.");
	}

	
    }
    
    public void send(URL target, ResponseReceiver rr) {
	send(target, rr, DEFAULT_TIMEOUT);
    }

    public void send(URL target, ResponseReceiver rr, int timeout) {
	// A single attempt: maxRetry 1 lets RetryThread stop after the first -1, and the interval is
	// never used.
	sendWithRetry(target, rr, 0, 1, timeout);
    }

    public Response send(URL target) {
	return send(target, DEFAULT_TIMEOUT);
    }

    public Response send(URL target, int timeout) {
	return sendWithRetry(target, 0, 1, timeout);
    }

    /**
     * Walks header indexes from 0 and stops at the first index where both key and value are null.
     */
    private void printHeaders(WebURLConnection connection) {
	System.out.println( "start print headers" );
	int  count = 0;
	String key = connection.getHeaderFieldKey(count);
	String value = connection.getHeaderField(count);
	while (true) {
	    if ((value != null)||(key!=null)) {
		System.out.println( "Header[" + count + "] <" + key + "> = " + value );
	    } else {
		break;
	    }
	    count = count + 1;
	    key = connection.getHeaderFieldKey(count);
	    value = connection.getHeaderField(count);
	}
    }
    
     /**
      * Any exception while building, sending or reading becomes a -1 response, which RetryThread
      * treats as retryable.
      */
     private Response sendRequest(URL target) {
	Response response = null;

	if(target == null) {
	    Debug.print("Invalid parameters.");
	    throw new IllegalArgumentException("Invalid parameters: target");
	}

	Debug.print("Net","Request: send(): ->");
	try {
	    URL fileUrl = null;
	    target.getHost();
	    fileUrl = new URL(target, file);
	    
	    connection = new WebURLConnection(fileUrl.openConnection());
	    connection.setRequestMethod(getMethod());
	    connection.setRequestProperty("Pragma","no-cache");
	    connection.setRequestProperty("Cache-Control", "max-age=0");
	    connection.setRequestProperty("cookie", "dummy");


	    // Send
	    if (params != null) {
		Enumeration e = params.keys();
		while (e.hasMoreElements()) {
		    // A non-String key or value throws ClassCastException here, which ends in a -1
		    // response.
		    String key = (String )e.nextElement();
		    // Don't send codeBase header
		    if (key.equals("CodeBase")) {
			continue;
		    }
		    connection.setRequestProperty(key, (String)params.get(key));
		}
	    }
	
	    // A non-null body also selects POST through getMethod; it is encoded with the platform
	    // default charset.
	    if (data != null) {
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(data.getBytes());
                out.close();
            }
        
	    // Receive
	    response = receive(connection);
	    return response;
	} catch (Exception e) {
	    Debug.print("Net","send " + target + " gets exception " + e);
	    return new Response(this, -1, e);
	}
     }

    /**
     * Parses the status line in header field 0, e.g. "HTTP/1.1 404 Not Found": the first space is
     * at 8, spaces are skipped to 9, and chars 9 to 12 give 404. Any parse failure, or a missing
     * line, becomes an IOException.
     */
    protected static int getResponseCode(WebURLConnection connection) throws IOException
    {
	
	int responseCode = -1;
	try {
	    String resp = connection.getHeaderField(0);
	    if (resp == null) {
		throw new IOException("Server is not available");
	    }
	    int ind = resp.indexOf(' ');
	    while (resp.charAt(ind) == ' ') ind++;
	    responseCode = Integer.parseInt(resp.substring(ind, ind+3));
	    return responseCode;
	} catch (Exception e) {
	    throw new IOException("Server is not available");
	}
    }
    
    /**
     * Returns status -5 for a 403, -4 for a busy body, otherwise the HTTP status with headers and
     * body; on an IOException the body stays empty.
     */
    private Response receive(WebURLConnection connection) {
	Hashtable responseParameters = new Hashtable();
	StringBuffer received = new StringBuffer(2048);
	String recvStr = "";

	int count = 0;
	int status = -1;
	try {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
 
	    String key = connection.getHeaderFieldKey(count);
	    String value = connection.getHeaderField(count);
	    while (true) {
		if (value != null || key != null) {
		    // Only pairs with both key and value are kept, so the status line (null key) is left
		    // out.
		    if (key != null && value != null) {
			responseParameters.put(key, value);
		    }
		} else {
		    break;
		}
		
		count = count + 1;
		key = connection.getHeaderFieldKey(count);
		value = connection.getHeaderField(count);
	    }

	    status = getResponseCode(connection);
           
	   if (status == 403){
               
               return new Response(this, -5, new SWCommException("Interface Disabled. Please close your application."));
           }
	    
	    if(status == -1){
		return new Response(this, -1, new SWCommException("HTTP connection failed."));
	    }
 
	    // Reads the body in 2048-char chunks until end of stream.
	    char[] buffer = new char[2048];
	    int charRead = reader.read(buffer, 0, buffer.length);
	    while( charRead != -1  ) {
		received.append(buffer, 0, charRead);
		charRead = reader.read(buffer, 0, buffer.length);
	    }
	    buffer = null;

	    reader.close();
	    connection.disconnect();
            
	    recvStr = received.toString();
	    
	    String msg = null;
	    // Busy marker: the message is the text between "ErrorMessage=" and the next newline, e.g.
	    // "ErrorCode=-2\nErrorMessage=Busy\n" gives "Busy"; without the label or newline the fixed
	    // text is used.
	    if (recvStr.indexOf("ErrorCode=-2")>=0){
		int msgBeg = recvStr.indexOf("ErrorMessage=");
		if (msgBeg >= 0) {
		    msgBeg += "ErrorMessage=".length();
		}
		int msgEnd = recvStr.indexOf("\n", msgBeg);
		if(msgBeg >= 0 && msgEnd >= 0){
		    msg = recvStr.substring(msgBeg, msgEnd);
		}
		else {
		    msg = "Ficon CUP Control Device is in switched state.";
		}
		Debug.print("Net","Receive Busy Error:" + msg);
		return new Response(this, -4, new SWCommException(msg));
	    }
	} catch (IOException e) {
	    // getInputStream throws on HTTP error statuses, so the status is read again here, and a
	    // 403 is reported as -5 as above. If that also fails, the status stays -1.
	    try {
		status = getResponseCode(connection);
	    } catch (IOException ex) {
		System.out.println("[Net] IOException : " + ex.getMessage());
		Debug.printTrace(ex);
	    }
	    if (status == 403){
		return new Response(this, -5, new SWCommException("Interface Disabled. Please close your application."));
	    }
	    // RetryThread retries only -1 and -4, so an HTTP error status read here ends the retries.
	    return new Response(this, status, responseParameters, recvStr, e);
	}

	return new Response(this, status, responseParameters, recvStr, null);
    }

    private String getMethod() {
	return (data == null) ? "GET" : "POST";
    }

    /**
     * Status -2 marks a timeout for both the listener and the cleanup path.
     */
    private Response constructHTTPTimeoutResponse() {
	return new Response(this, -2, new SWCommException("HTTP connection timed out."));
    }

    /**
     * count holds the attempts still allowed; res holds the latest attempt's response, read by
     * cleanUp from the timer thread.
     */
    private class RetryThread extends Thread {
	private ResponseReceiver rr = null;
	private int timeInterval = 0;
	private URL target = null;
	private int count = 1;
	private Response res = null;
	private boolean resReceiverCalled = false;
          
	public RetryThread(URL target, ResponseReceiver rr, int timeInterval, int count) {
	    this.rr = rr;
	    this.timeInterval = timeInterval;
	    this.target = target;
	    this.count = count;
	}
       
	public void run() {
	    try {
		int initCnt = count;
		while(count > 0) {
		    res = sendRequest(target);
		    if ( (res.getStatus() == -1 || res.getStatus() == -4) ) {
			// With initCnt 4 and only -1 results: counts 4, 3 and 2 retry, and the attempt at
			// count 1 stops, so four attempts. A -4 is retried only after the first attempt: -4 at
			// count 4 retries, while -4 at count 3 stops, so at most two attempts.
			if ( (res.getStatus() == -1 && count == 1) || (res.getStatus() == -4 && count < initCnt) ) {
			    break;
			}
			Debug.print("Net","Retry for " + ((res.getStatus() == -1 ) ? "HA failover" : "Busy Error"));
			count--;
			Thread.currentThread();
			Thread.sleep(timeInterval);
			
		    } else {
			break;
		    }
		}
	    } catch (InterruptedException ie) {
		// Falls back to a timeout response when no attempt has finished.
		if (res == null) {
		    res = constructHTTPTimeoutResponse();
		}
		Debug.print("Net","retry thread interrupted.");
	    } catch (Exception e) {
		if(res == null) {
		    res = new Response(Request.this, -1, e);
		}

	    } finally {
		// Delivers the last response unless cleanUp already delivered one.
		if(resReceiverCalled == false) {
		    rr.responseReceive(res);
		}
		resReceiverCalled = true;
	    }
	}
	
	/**
	 * Runs on the timer thread when the deadline passes while this thread is still alive.
	 */
	public void cleanUp() {
	    Debug.print("Net","Retrythread: cleanUp");
	    // When no attempt has finished yet, a -2 timeout response is delivered, and the
	    // resReceiverCalled flag is set so the check below does not deliver it again.
	    if (res == null) {
		res = constructHTTPTimeoutResponse();
		Debug.print("Net","construct timeout error and call responseReceive");
		rr.responseReceive(res);
		resReceiverCalled = true;
	    }
	    if(resReceiverCalled == false) {
		rr.responseReceive(res);
	    }
	    resReceiverCalled = true;
	    Debug.print("Net","before end cleanUp");
	}
    }
    
    /**
     * Monitor the blocking sendWithRetry waits on; responseReceive and getResponse are
     * synchronized on it.
     */
    private class ResponseListener implements ResponseReceiver {
	private Response res = null;
	private int timeout = 0;  // in ms

	public ResponseListener(int timeouttime) {
	    timeout = timeouttime;
	}
	
	public synchronized void responseReceive(Response res) {
	    Debug.print("Net","ResponseListener Receive response....");
	    this.res = res;
	    notifyAll();
	}
          
	/**
	 * After a timed wait that ends with no response, a -2 response is built and the loop exits; an
	 * interrupt just waits again. With timeout 0 it waits until something is delivered.
	 */
	public synchronized Response getResponse() {
	    while (res == null) {
		try {
		    Debug.print("Net","Waiting for response with timeout...."+timeout);
		    if ( timeout != 0 ) {
			wait(timeout);
		    } else {
			wait();
		    }
		} catch (InterruptedException ie) {
		    Debug.print("Net","getResponse(): " + ie.getMessage()+"\n");
		    continue;
		} catch (Exception e) {
		    if (res == null) {
			res = new Response(Request.this, -1, e);
		    }

		} 
		if (res == null) {
		    if ( timeout != 0 ) {
	                Debug.print("Net","http timeout in getResponse()");
			res = constructHTTPTimeoutResponse();
		    }
		}
		
	    }
		    
	    Debug.print("Net","return getResponse from ResponseListener. res status: " + res.getStatus() + "\nreq page: " + file);
	    return res;
	}
    }


    /**
     * Acts only if the thread is still running at the deadline: it delivers a result, interrupts
     * any sleep, and closes the current connection so a blocked read ends.
     */
    private class MonitorTimerTask extends TimerTask {
	
	RetryThread retryThread = null;
	Request request;

	public MonitorTimerTask(RetryThread rt, Request req) {
	    retryThread = rt;
	    request = req;
	}

	public void run() {
	    if ( retryThread != null && retryThread.isAlive() ) {
		Debug.print("Net","Request: MonitorTimerTask: run(): cleaning retryThread...");
		try {
		    retryThread.cleanUp();
		    retryThread.interrupt();
		    retryThread = null;
		    request.disconnectURL();
		}
		catch (Exception e) {/*ignore*/}
		Debug.print("Net","Request: MonitorTimerTask: run(): retryThread stopped");
	    }
	}
    }




    /**
     * Clears the field after closing, so a second call does nothing until sendRequest opens
     * another connection.
     */
    public void disconnectURL() {
	Debug.print("Net","entering disconnectURL.");
	if ( connection != null ) {
	    Debug.print("Net","connection not null.");
	    connection.disconnect();
	    connection = null;
	}
	Debug.print("Net","exit disconnectURL.");
    }
    
    /**
     * Builds a request of this class from the file, header table and body of the other package's
     * Request.
     */
    public static Request convert(com.obroren.web.net.Request req) {
        return new Request(req.getFile(), req.getParams(), req.getData());
    }
}
