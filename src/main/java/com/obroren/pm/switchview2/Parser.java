package com.obroren.pm.switchview2;

import java.util.HashMap;

/**
 * Singleton that keeps one polling context for each calling thread, keyed by that thread.
 */
public class Parser {

   /** Singleton instance */
   private static transient Parser instance = null;

   /** Map the thread to contexts. */
   private transient HashMap contextMap = new HashMap();

   /**
    * Private constructor for singleton class.
    * @method Parser()
    */
   private Parser() {
   }

   /**
    * Get singleton.
    * @method getInstance
    * @return instance
    */
   public static synchronized Parser getInstance() {
      if (instance == null) {
         instance = new Parser();
      }
      return instance;
   }

   /**
    * Drop the singleton once no contexts remain.
    * @method cleanUp
    */
   public static synchronized void cleanUp() {
      if (instance != null && instance.contextMap.isEmpty()) {
         instance = null;
      }
   }

   /**
    * Get the key for the context to be stored in the context map based
    * on the thread's hashCode.
    * @return Integer hashCode
    * @method getKey
    */
   public Object getKey() {
      return new Integer(Thread.currentThread().hashCode());
   }

   /**
    * Returns the Parser's context for the calling thread.
    * @param boolean
    * @return ParserContext
    * @method getParserContext
    */
   public synchronized ParserContext getParserContext(boolean create) {
      Object key = getKey();
      // if we should create the context then make context if not exist
      if (!contextMap.containsKey(key) && create) {
         contextMap.put(key, new ParserContext(key, Thread.currentThread().getName()));
      }
      return (ParserContext)contextMap.get(key);
   }

   /**
    * Removes the context for this Thread. Called during stop.
    * @method removeParserContext()
    */
   public synchronized void removeParserContext() {
      Object key = getKey();
      if ( contextMap.containsKey(key)) {
         contextMap.remove(key);
      }
   }

   /**
    * Start the update mechanism if and only if it is not already running.
    * @method start
    */
   public synchronized void start() {
      // Creates the context if needed; a second start on the same thread does not start a second
      // poller.
      ParserContext c = getParserContext(true);
      c.startPoll();
   }

   /**
    * Restart the update mechanism. Causes any waiting pollers to restart.
    * @method restart
    */
   public synchronized void restart() {
      ParserContext c = getParserContext(true);
      c.restartPoll();
   }

   /**
    * Stop the update mechanism, by interrupting the thread.
    * @method stop
    */
   public synchronized void stop() {
      // The context is removed from the map only after its poller is told to stop.
      ParserContext c = getParserContext(false);
      if (c != null) {
         c.stopPoll();
         removeParserContext();
      }
   }

   /**
    * Registers a class interested in parsedEvents. Makes context for Thread-if not already
    * created.
    * This add ParseListener  will be register for calling thread.
    * @param ParseListener
    * @method addParseListener
    */
   public synchronized void addParseListener(ParseListener l) {
      // Listeners are tied to the calling thread, so another thread's removal will not find them.
      ParserContext c = getParserContext(true);
      c.addParseListener(l);
   }

   /**
    * Unregisters a class interested in parsedEvents from the calling thread's
    * context, if one exists.
    * @param ParseListener
    * @method removeParseListener
    */
   public synchronized void removeParseListener(ParseListener l) {
      ParserContext c = getParserContext(false);
      if (c != null) {
         c.removeParseListener(l);
      }
   }

   /**
    * Removes all ParseListeners for the calling thread's context, if one exists.
    * @method removeAllParseListeners
    */
   public synchronized void removeAllParseListeners() {
      ParserContext c = getParserContext(false);
      if (c != null) {
         c.removeAllParseListeners();
      }
   }

} /* end of Parser class */
