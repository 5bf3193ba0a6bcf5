package com.obroren.wtcommon.net;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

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
 * Request encapsulates the target file, 'given headers', optional data. Send()
 * will execute the request and return the response in the form of a Response
 * object. If the data is not null, a POST will be executed. Else a GET.
 * 
 * If a header is already present, then repeated calls to addHeader will result
 * in overwritten.
 */
public class Request {
  private static Logger logger = WTLoggerFactory.getLogger(Request.class);

  private String data = null;

  private String file = null;

  private Hashtable params = null;

  final static int DEFAULT_TIME_INTERVAL = 10000; //10 sec. interval

  final static int DEFAULT_MAX_RETRY = 4;

  /** Default timeout in milliseconds (90 secs).
   */
  public final static int DEFAULT_TIMEOUT = 1000 * 90;

  private WebURLConnection connection = null;

  /*
   * A keyword is an object and a value is an object.
   */
  public Request(String file, Hashtable params, String data) {
    this.file = file;
    this.params = params;
    this.data = data;
  }

  /*
   * A keyword is an object and a value is an object.
   */
  public Request(String file, Hashtable params) {
      this(file, params, null);
  }

  public void addHeader(Object key, Object value) {
    if (params == null) {
      params = new Hashtable();
    }
    params.put(key, value);
  }

  public Object removeHeader(Object key) {
    // Throws NullPointerException when no params were given and addHeader was never called; the
    // same holds for getHeader.
    return params.remove(key);
  }

  public Object getHeader(Object key) {
    return params.get(key);
  }

  /**
   * Sends the request synchronously, retrying when the web server is not
   * reachable or busy. In the event an exception is thrown, the response is
   * constructed with the receive error code and the exception.
   * 
   * A GET or a POST is executed depending on whether data is set. This method
   * is ideally invoked by a background thread (as opposed to event thread).
   * Uses the default time interval, the default maximum retry count and the
   * default timeout (90 sec).
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @return the response from the webserver
   */
  public Response sendWithRetry(URL target) {
    return sendWithRetry(target, DEFAULT_TIME_INTERVAL,
        DEFAULT_MAX_RETRY, DEFAULT_TIMEOUT);
  }

  /**
   * Sends the request synchronously, retrying when the web server is not
   * reachable or busy. In the event an exception is thrown, the response is
   * constructed with the receive error code and the exception.
   * 
   * A GET or a POST is executed depending on whether data is set. This method
   * is ideally invoked by a background thread (as opposed to event thread).
   * Uses the default timeout (90 sec).
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @param timeInterval
   *                time interval between two retry
   * @param maxRetry
   *                max number of retry;
   * @return the response from the webserver
   */
  public Response sendWithRetry(URL target, int timeInterval, int maxRetry) {
    return sendWithRetry(target, timeInterval, maxRetry, DEFAULT_TIMEOUT);
  }

  /**
   * Sends the request synchronously, retrying when the web server is not
   * reachable or busy. In the event an exception is thrown, the response is
   * constructed with the receive error code and the exception.
   * 
   * A GET or a POST is executed depending on whether data is set. This method
   * is ideally invoked by a background thread (as opposed to event thread).
   * Uses the default time interval and the default maximum retry count.
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @param timeout
   *                the timeout in milliseconds, 0 waits without limit
   * @return the response from the webserver
   */
  public Response sendWithRetry(URL target, int timeout) {
    return sendWithRetry(target, DEFAULT_TIME_INTERVAL, DEFAULT_MAX_RETRY,
        timeout);
  }

  /**
   * Sends the request synchronously, retrying when the web server is not
   * reachable or busy. In the event an exception is thrown, the response is
   * constructed with the receive error code and the exception.
   * 
   * A GET or a POST is executed depending on whether data is set. This method
   * is ideally invoked by a background thread (as opposed to event thread).
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @param timeInterval
   *                time interval between two retry
   * @param maxRetry
   *                max number of retry
   * @param timeout
   *                the timeout in milliseconds, 0 waits without limit
   * @return the response from the webserver
   */
  public Response sendWithRetry(URL target, int timeInterval, int maxRetry,
      int timeout) {

    // maxRetry is the total number of sends, so it must be at least 1; timeout 0 makes the caller
    // wait for the thread without limit.
    if (target == null || timeInterval < 0 || maxRetry <= 0 || timeout < 0) {
      logger.debug("Invalid parameters.");
      throw new IllegalArgumentException(
          "Invalid parameters: target, timeInterval, maxRetry or timeout");
    }
    // A nonzero timeout limits only the caller's wait for a response; it does not stop the send
    // itself.
    ResponseListener rl = new ResponseListener(timeout);

    RetryThread rt = new RetryThread(target, rl, timeInterval, maxRetry);

    rt.start();

    Response res = rl.getResponse();
	//Small timing window, "interrupt" may be invoked after sendRequest
	//did http get/post, so "interrupt" won't work. But retryThr dies
	//by itself.
    if (rt != null && rt.isAlive()) {
      logger.debug("Net",
          "Request:sendWithRetry: " + "cleaning retryThr after get response...");
      try {
        // On a timeout this stops any further retries; an interrupt during a blocking socket read
        // has no effect, so the thread then ends on its own.
        rt.interrupt();
      } catch (Exception e) {
      }
    }

    logger.debug("Net", "returning response with status code: " + res.getStatus());
    return res;
  }

  /**
   * Sends a request asynchronously, using the default time interval, maximum
   * retry count and timeout.
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @param rr
   *                contains a response callback object; must not be null
   */
  public void sendWithRetry(URL target, ResponseReceiver rr) {
    sendWithRetry(target, rr, DEFAULT_TIME_INTERVAL, DEFAULT_MAX_RETRY,
        DEFAULT_TIMEOUT);
  }

  /**
   * Sends a request asynchronously, using the default time interval and
   * maximum retry count.
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @param rr
   *                contains a response callback object; must not be null
   * @param timeout
   *                the timeout in milliseconds, 0 means no timeout
   */
  public void sendWithRetry(URL target, ResponseReceiver rr, int timeout) {
    sendWithRetry(target, rr, DEFAULT_TIME_INTERVAL, DEFAULT_MAX_RETRY, timeout);
  }

  /**
   * Sends a request asynchronously, using the default timeout.
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @param rr
   *                contains a response callback object; must not be null
   * @param timeInterval
   *                time interval between two retry
   * @param maxRetry
   *                max number of retry
   */
  public void sendWithRetry(URL target, ResponseReceiver rr,
      int timeInterval, int maxRetry) {

    sendWithRetry(target, rr, timeInterval, maxRetry, DEFAULT_TIMEOUT);
  }

  /**
   * Sends a request asynchronously.
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @param rr
   *                contains a response callback object; must not be null
   * @param timeInterval
   *                time interval between two retry
   * @param maxRetry
   *                max number of retry
   * @param timeout
   *                the timeout in milliseconds, 0 means no timeout
   */
  public void sendWithRetry(URL target, ResponseReceiver rr,
      int timeInterval, int maxRetry, int timeout) {
    // rr must not be null because both RetryThread and the monitor call it without checking.
    if (target == null || rr == null || timeInterval < 0 || maxRetry <= 0
        || timeout < 0) {
      logger.debug("Invalid parameters.");
      throw new IllegalArgumentException(
          "Invalid parameters: target, timeInterval and maxRetry");
    }
    logger.debug("Net",
        "Request: " + " send(URL target, ResponseReceiver rr, int timeInterval,"
        + "int maxRetry): retryThread started.");

    RetryThread rt = new RetryThread(target, rr, timeInterval, maxRetry);
    rt.start();

    // 0 indicates NO TIMEOUT
    if (timeout != 0) {
      // A daemon Timer is made per call and cancelled once its single task has run.
      final Timer timer = new Timer(true);

      /*
       * monitor and watch if the time takes to return response from the webserver
       * is less than specified timeout.
       * If it takes more than that, something is wrong in the transportation such
       * as network is not reachable or tcp port is error, etc.
       */
      final TimerTask monitor = new MonitorTimerTask(rt, this);

      timer.schedule(new TimerTask() {
        public void run() {
          try {
            monitor.run();
          } finally {
            timer.cancel();
          }
        }
      }, timeout);

      logger.debug("Net",
          "Request: " + "sendWithRetry(): " + "connectionMonitor started.");
    }
    return;
  }

  /**
   * Sends a request asynchronously, using the default timeout.
   * 
   * @param target
   *                contains the target IP and port for the http request
   */
  public void send(URL target, ResponseReceiver rr) {
    send(target, rr, DEFAULT_TIMEOUT);
  }

  /**
   * Sends a request asynchronously without retry.
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @param rr
   *                contains a response callback object; must not be null
   * @param timeout
   *                is the timeout in milliseconds
   */
  public void send(URL target, ResponseReceiver rr, int timeout) {
    // With maxRetry 1, a -1 status is not retried because count is 1, and a busy -4 is not retried
    // because count already equals total.
    sendWithRetry(target, rr, 0 /* no retry in between */, 1 /*
                                                             * only one
                                                             * tries
                                                             */, timeout);
  }

  public Response send(URL target) {
    return send(target, DEFAULT_TIMEOUT);
  }

  /**
   * Sends the request synchronously without retry. In the event an
   * exception is thrown, the response is constructed with the receive error
   * code and the exception.
   * 
   * @param target
   *                contains the target IP and port for the http request
   * @param timeout
   *                is the timeout in milliseconds
   * @return the response from the webserver
   */
  public Response send(URL target, int timeout) {
    // interval 0 and maxRetry 1 give one attempt, as in the asynchronous send.
    return sendWithRetry(target, 0, 1, timeout);
  }

  /**
   * Print all http headers for testing purpose
   * 
   * @param conn
   */
  private void printHeaders(WebURLConnection conn) {
    System.out.println("start print headers");
    int i = 0;
    String key = conn.getHeaderFieldKey(i);
    String val = conn.getHeaderField(i);
    while (val != null || key != null) {
      System.out.println("Header[" + i + "] <" + key + "> = " + val);
      i++;
      key = conn.getHeaderFieldKey(i);
      val = conn.getHeaderField(i);
    }
  }

  private Response sendRequest(URL target) {
    URL hs = null;
    if (target == null) {
      logger.debug("Invalid parameters.");
      throw new IllegalArgumentException("Invalid parameters: target");
    }
    logger.debug("Net", "Request: send(): ->");
    try {
      target.getHost();
      // file is resolved against target, so a relative path keeps the target's host and port.
      hs = new URL(target, file);
      connection = new WebURLConnection(hs.openConnection());
      connection.setRequestMethod(getMethod());
      connection.setRequestProperty("Pragma", "no-cache");
      connection.setRequestProperty("Cache-Control", "max-age=0");

      connection.setRequestProperty("cookie", "dummy");

      // write data out or headers
      if (params != null) {
        Enumeration Enum = params.keys();
        while (Enum.hasMoreElements()) {
          // Every header key and value must be a String, or the cast throws and the request fails
          // with status -1.
          String k = (String) Enum.nextElement();
          // CodeBase entries stay in params but are never sent as HTTP headers.
          if (k.equals("CodeBase")) {
            continue;
          }
          connection.setRequestProperty(k, (String) params.get(k));
        }
      }
      if (this.data != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type",
            "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(data.getBytes());
        out.close();
      }

      return receive(connection);
    } catch (Exception e) {
      logger.debug("Net", "send " + target + " gets exception " + e);
      // -1 marks a failure before any HTTP status was read; RetryThread treats it as retryable.
      return new Response(this, Response.FATAL_COMM_ERROR, e);
    }
  }

  protected static int getResponseCode(WebURLConnection conn)
      throws IOException {

    // get the status code "
    try {
      String statusLine = conn.getHeaderField(0);
      if (statusLine == null)
        throw new IOException("Server is not available");

      // find the first space, and then the digit beyound that.
      int space = statusLine.indexOf(' ');

      // indexOf returns -1 when the status line has no space, so charAt(-1) throws; the catch
      // below turns that and any short or non-numeric code into "Server is not available".
      while (statusLine.charAt(space) == ' ')
        space++;

      // Takes the three characters after the run of spaces, e.g. "HTTP/1.1 200 OK" gives space=9
      // and parses "200".
      return Integer.parseInt(statusLine.substring(space, space + 3));
    } catch (Exception e) {
    	throw new IOException("Server is not available");
    }

  }

  /**
   * Status codes: -5 means the server returned 403, -4 means a busy error in the body, and -1
   * means no status line. An IOException instead returns the parsed HTTP code, with -1 when none
   * could be read.
   */
  private Response receive(WebURLConnection conn) {
    // get the response
    Hashtable h = new Hashtable();
    StringBuffer sb = new StringBuffer(2048);
    String ret = "";

    BufferedReader in = null;
    int rCode = -1;
    // getInputStream throws an IOException for HTTP error codes of 400 and up, so those come back
    // through the catch with their code and no body, where a 403 is mapped to -5.
    try {
      in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      
      // headers
      int i = 0;
      String key = conn.getHeaderFieldKey(i);
      String val = conn.getHeaderField(i);
      while (val != null || key != null) {
        if (key != null && val != null) {
          h.put(key, val);
        }
        i++;
        key = conn.getHeaderFieldKey(i);
        val = conn.getHeaderField(i);
      }

      // 403 means the interface is disabled
      rCode = getResponseCode(conn);
      if (rCode == 403) {
    	  return new Response(this, Response.INTERFACE_DISABLED_ERROR,
    			  new SWCommException("Interface Disabled. Please close your application."));
      }

      if (rCode == -1) {
    	  return new Response(this, Response.FATAL_COMM_ERROR,
    			  new SWCommException("HTTP connection failed."));
      }

      // read the body in chunks of up to 2048 chars.
      char[] cs = new char[2048];
      int r = in.read(cs, 0, cs.length);
      while ( r != -1) {
        sb.append(cs, 0, r);
        r = in.read(cs, 0, cs.length);
      }
      
      in.close();
      
      conn.disconnect();
      ret = sb.toString();
 
      // If string contains "ErrorCode=-2", return busy error.
      if (ret.indexOf("ErrorCode=-2") >= 0) {
          int start, end;
          start = ret.indexOf("ErrorMessage=");
          end = ret.indexOf("\n", start);
          String displayMsg;
          if (start >= 0 && end >= 0) {
              displayMsg = ret.substring(start + "ErrorMessage=".length(), end);
          } else {
              displayMsg = "Ficon CUP Control Device is in switched state.";
          }
          logger.debug("Net", "Receive Busy Error:" + displayMsg);
          return new Response(this, Response.FICON_BUSY_ERROR,
              new SWCommException(displayMsg));
      }

    } catch (IOException e) {
      try {
        rCode = getResponseCode(conn);
      } catch (IOException e1) {
    	logger.debug("[Net] IOException :",e1);
      }
      if (rCode == 403) {
        return new Response(this, Response.INTERFACE_DISABLED_ERROR,
            new SWCommException("Interface Disabled. Please close your application."));
      }
      // h holds any headers read before the failure, and ret is still "" because it is only set
      // once the whole body has been read.
      return new Response(this, rCode, h, ret, e);
    }

    return new Response(this, rCode, h, ret, null);
  }

  private String getMethod() {
    return (data == null) ? "GET" : "POST";
  }

  private Response constructHTTPTimeoutResponse() {
    // -2 marks a timeout, -1 is kept for other connection failures.
    return new Response(this, Response.HTTP_TIMEOUT_ERROR,
        new SWCommException("HTTP connection timed out."));
  }

  /** 
  * Disconnect current URLconnection explicitly. Must be called from
  * outside and only in the end of entire request.
  * Method: check the conn object and if it's not null, disconnect.
  */
  public void disconnectURL () {
    logger.debug("Net", "entering disconnectURL.");
    // Clearing the field makes a second call do nothing; sendRequest sets it again on each
    // attempt.
    if (connection != null) {
      logger.debug("Net", "connection not null.");
      connection.disconnect();
      connection = null;
    }
    logger.debug("Net", "exit disconnectURL.");
    return;
  }

  private class RetryThread extends Thread {
    /**
     A reference to the ResponseReceiver.  The responseReceiver will receive an either real response received
     from network or a response created by RetryThr in case of timeout.
     */
    private ResponseReceiver receiver = null;

    private int timeInterval = 0;

    private URL target = null;

    private int count = 1;

    /**
     The last response received, or a timeout/error response created by RetryThread. It is passed
     to receiver.responseReceive.
     */
    private Response res = null;
    /** 
     A boolean that indicates whether ResponseReceiver is called.
     If it is called already, no need to be called again.
     */
    private boolean responseReceiverCalled = false;

    /**
     Constructs a RetryThread with ResponseReceiver, timeInterval, and maxRetry
     @param rr   A ResponseReceiver
     @param timeInterval  A timeInterval between two retry
     @param count A maximum retry count
     */
    public RetryThread(URL target, ResponseReceiver rr, int timeInterval,
        int count) {

      receiver = rr;
      this.timeInterval = timeInterval;
      this.target = target;
      this.count = count;
    }

    /**
      Defines the RetryThread to retry after timeInterval.
      This method loops until the maxRetry is reached or when a good response received.
      */
    public void run() {
      try {
        int total = count;
        while (count > 0) {
          res = sendRequest(target);
          // Only -1 (connection failure) and -4 (busy) are retried; any other status, including
          // real HTTP codes, ends the loop at once.
          if (res.getStatus() == Response.FATAL_COMM_ERROR || res.getStatus() == Response.FICON_BUSY_ERROR) {
            // A -1 is retried on every attempt but the last, so with maxRetry 4 there are at most
            // 4 sends and 3 sleeps.
            if (res.getStatus() == Response.FATAL_COMM_ERROR && count != 1) {
                logger.debug("Net", "Retry for HA failover");
            } else if (res.getStatus() == Response.FICON_BUSY_ERROR && count >= total) {
                logger.debug("Net", "Retry for Busy Error");
            } else {
              break;
            }
            count--;
            // Has no effect; Thread.sleep is static and always sleeps the running thread.
            Thread.currentThread();
            // An interrupt during this sleep, from the monitor or the synchronous caller, lands in
            // the InterruptedException handler below.
            Thread.sleep(timeInterval);
          } else {
            break;
          }
        }
      } catch (InterruptedException e) {
        // An interrupt can only come during the sleep, after at least one send, so res is normally
        // already set here.
        if (res == null) {
          res = constructHTTPTimeoutResponse();
        }
        logger.debug("Net",
            "retry thread interrupted.");
        // Returning from the catch still runs the finally block, so the receiver is called here
        // unless cleanUp already called it.
        return;
      } catch (Exception e) {
        // in case any other exceptions is caught
        if (res == null) {
          res = new Response(Request.this, Response.FATAL_COMM_ERROR, e);
        }
      } finally {
        // The flag is not synchronized with cleanUp, which runs on the Timer thread, so both may
        // pass the check and the receiver may see two callbacks.
        if (!responseReceiverCalled) {
          receiver.responseReceive(res);
        }
        responseReceiverCalled = true;
      }
    }

    //Called from MonitorTimerTask on http timeout.
    public void cleanUp() {
      String debugStr = "Retrythread: cleanUp";
      logger.debug("Net", debugStr);

      // no response yet, report a timeout.
      if (res == null) {
        res = constructHTTPTimeoutResponse();
        logger.debug("Net", "construct timeout error and call responseReceive");
        receiver.responseReceive(res);
        responseReceiverCalled = true;
      }

      // When res was null, the call above has already notified the receiver and set the flag, so
      // this call is skipped.
      if (!responseReceiverCalled) {
          receiver.responseReceive(res);
      }
      responseReceiverCalled = true;

      debugStr = "before end cleanUp";
      logger.debug("Net", debugStr);
    }
  }

  /* 
   private class ResponseListener implements ResponseReceiver for Request to get response
   in case of synchronous request, since it is impossible to get response directly from
   retryThr for the synchronous call. Request.send() piggybacks on Request.sendWithRetry()
   after constructing the ResponseListener that implements ResponseReceiver.
   The RetryThread calls back its responseReceive() method with a response object.
   */
  private class ResponseListener implements ResponseReceiver {

    public ResponseListener(int timeout) {
      this.timeout = timeout;
    }

    public synchronized void responseReceive(Response r) {
      logger.debug("Net",
          "ResponseListener Receive response....");
      this.res = r;
      notifyAll();
    }

    /** Request starts the retryThr and waits for it to receive response or for time tmo to occur.
     If the time tmo occurs (HTTP or switch fault cases), the request thread will be released from wait() to
     check if a response has been received. When response is null and timeout, it constructs an response receiving
     timeout status (-2).
     */
    public synchronized Response getResponse() {
      // The loop ends only once res is set; with timeout 0 the caller waits until RetryThread
      // reports back.
      while (res == null) {
        try {
          logger.debug("Net",
              "Waiting for response with timeout...." + timeout);
          if (timeout != 0) {
            // wait may also return early without a notify, so after the wait this code checks for
            // a timeout, not for why the wait ended.
            wait(timeout);
          } else {
            wait();
          }
        } catch (InterruptedException e) {
          logger.debug("Net", "getResponse(): "
              + e.getMessage() + "\n");
          // An interrupt leaves res null and goes back to waiting with a fresh full timeout, so
          // the caller's interrupt is swallowed.
          continue;
        } catch (Exception e) {
          // in case in any other exceptions are caught.
          if (res == null) {
            res = new Response(Request.this, Response.FATAL_COMM_ERROR, e);
          }
        }

        // After one wait with a nonzero timeout and still no response, a -2 response ends the
        // wait; the RetryThread keeps running until the caller interrupts it.
        if (res == null && /*this was timeout */ timeout != 0) {
          logger.debug("Net", "http timeout in getResponse()");
          res = constructHTTPTimeoutResponse();
        }
      }
      logger.debug("Net", "return getResponse from ResponseListener. res status: "
          + res.getStatus() + "\n"
          + "req page: " + file);
      return res;
    }

    private Response res = null;
    private int timeout = 0;

  }

  private class MonitorTimerTask extends TimerTask {

    RetryThread retryThread = null;

    Request request = null;

    public MonitorTimerTask(RetryThread rt, Request request) {
      super();
      retryThread = rt;
      this.request = request;
    }

    public void run() {

      //in case some earlier exception occured
      //and thread already taken care of by itself.
      if (retryThread != null && retryThread.isAlive()) {
        logger.debug("Net", "Request: " + "MonitorTimerTask: " + "run(): "
            + "cleaning retryThread...");

        try {

          // cleanUp must run before interrupt, so the timeout response is delivered before run's
          // finally block can deliver one of its own.
          retryThread.cleanUp();
          retryThread.interrupt();
          retryThread = null;
    
          // Disconnecting the shared connection may break a send still in progress, so the thread
          // fails out instead of blocking on the socket.
          request.disconnectURL();
        } catch (Exception e) {
        }

        logger.debug("Net", "Request: " + "MonitorTimerTask: "
            + "run(): " + "retryThread stopped");
      }

      return;
    }

  }

  public static Request convert (com.obroren.web.net.Request sreq) {
      return new Request(sreq.getFile(), sreq.getParams(), sreq.getData());
  }

}
