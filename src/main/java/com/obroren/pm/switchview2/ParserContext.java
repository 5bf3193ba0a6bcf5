package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.util.LinkedList;

/**
 * Poll loop: calls every listener, then sleeps delay ms. An interrupt ends the sleep early and
 * triggers the next poll.
 */
public class ParserContext implements Runnable {

   private static int gid = 0;

  private static synchronized int getID() {
      return gid++;
  }
  
  private int id;

   /** Default delay in milliseconds before expiring cache. */
   public static final int LONG_DELAY = 15000; // 15s
   
   /** Delay in milliseconds before expiring cache. */
   private static int delay = LONG_DELAY;
   /** Keep a copy of the creator's thread name */
         private String creator;
         /** Keep a copy of the key that holds this context */
         private Object key;
   /**
    * Set the delay between polls; values below LONG_DELAY are ignored.
    * @param delay in milliseconds.
    * @method setDelay
    */
   public static synchronized void setDelay(int delay) {
      if (delay >= LONG_DELAY) {
         ParserContext.delay = delay;
         Debug.print ("setting new delay to " + ParserContext.delay);
      }
   }
   /** The registered ParseListeners. */
   private LinkedList list = new LinkedList();

   /** The thread running the update mechanism */
   private Thread thread = null;

   /** A boolean to request the old thread to stop */
   private boolean stopRequested = false;

   /**
    * Has the old thread been requested to stop.
    * @return boolean
    * @method getStopRequested
    */
   public synchronized boolean getStopRequested() {
      return stopRequested;
   }

   /**
    * Requests that the old thread stop.
    * @method requestStop
    */
   public synchronized void requestStop() {
      stopRequested = true;
   }

       /**
         * Constructor for ParserContext
         * @param Object
         * @param String
         */
         public ParserContext(Object key, String creator) {
	   id = getID();
	    Debug.print ("created ParserContext " + id);
            Debug.print ("created new ParserContext for " + key + " by creator " + creator);
            this.key = key;
            this.creator = creator;
         }
   
   /**
    * Start the polling mechanism if and only if it is not already running.
    * @method startPoll
    */
   public synchronized void startPoll() {
      if (thread == null) {
	thread = new Thread(this, "SwitchApplet polling thread " + key + " creator " + 
			    creator);
        thread.start();
      }
   }

   /**
    * Restart the polling mechanism. Causes any waiting pollers to start.
    * @method restartPoll
    */
   public synchronized void restartPoll() {
      // If the thread exists, an interrupt cuts the current sleep short so a poll runs at once.
      if (thread == null) {
	thread = new Thread(this, "SwitchApplet polling thread " + key + " creator " + 
			    creator);
         thread.setDaemon(true);
         thread.start();
      }
      else {
         thread.interrupt();
      }
   }

   /**
    * Stop the polling mechanism, by interrupting the thread.
    * @method stopPoll
    */
   public synchronized void stopPoll() {
      // A thread that has already ended is left as it is, so startPoll will not start it again.
      if (thread != null && thread.isAlive()) {
         requestStop(); // mark this thread "stopRequested"
         thread.interrupt();
      }
      else {
         if (thread == null) {
         }
      }
   }

   /**
    * Loops until a stop is requested, polling the registered
    * listeners and sleeping for the delay between polls.
    */
   public void run() {
      while (!getStopRequested()) {
         poll();
         try {
            Thread.sleep(delay);
         }
         catch (InterruptedException e) {
         }
      }
   }

   /**
    * Notifies each registered listener that its data expired and changed.
    * @method poll
    */
   private void poll() {
      // Copies the listeners under the lock so they can be called without holding it.
      Object listenerArray[] = null;
      synchronized(this) {
	if (list.size() > 0) {
	  Object clone[] = new Object[list.size()];
	  listenerArray = list.toArray();
	}
      }

      if (listenerArray == null) {
         return;
      }

      // inform ParseListeners of new content
      ParseEvent e = new ParseEvent(this);
      // Checks for a stop between listeners and between their two callbacks, so a stop takes
      // effect partway through a poll.
      for (int i =0; i < listenerArray.length && !getStopRequested(); i++) {
         ParseListener l = (ParseListener)listenerArray[i];
         l.dataExpired(e);
         if (getStopRequested()) {
            break;
         }
         l.dataChanged(e); 
      }

   }

   /**
    * This method registers a class interested in ParserEvents.
    * @param ParseListener
    * @method addParseListener
    */
   public synchronized void addParseListener(ParseListener l) {
      list.add(l);
   }

   /**
    * This methods removes a class interested in ParseEvents from the list.
    * @param ParseListener
    * @method removeParseListener
    */
   public synchronized void removeParseListener(ParseListener l) {
      list.remove(l);
   }

   /**
    * This methods removes all classes interested in ParseEvents from the list.
    * @method removeAllParseListeners
    */
   public synchronized void removeAllParseListeners() {
      list.clear();
   }

} /* end of ParserContext class */
