/*
 * Runs a background worker that periodically tells registered parse listeners to refresh switch
 * data. Listeners sit in a list guarded by this object's lock, and each context has at most one
 * worker thread at a time. The worker sleeps for the auto-refresh interval and checks the session.
 * It polls when auto refresh is on and the switch view tab bit is set, or when an immediate run
 * was requested. Control methods set flags under the lock and interrupt the worker, and the worker
 * reads the stop flag at the top of each pass.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.PollingThread;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.gui.AutoRefreshAction;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.LinkedList;

public class ParserContext {
    private static Logger logger = WTLoggerFactory.getLogger(ParserContext.class);
    /**
     * Next id to hand out; it starts at 0 and only changes inside getID.
     */
    private static int gid = 0;
    private int id;
    private URL dataPageURL;
    
    /**
     * Returns the counter, then increments it, so the first context gets 0 and the second 1;
     * locking on the class keeps two constructors from getting the same id.
     */
    private static synchronized int getID() {
    	int current = gid;
        gid++;
        return current;
    }

    static public final int LONG_DELAY = 15000;

    static private int delay = ParserContext.LONG_DELAY;

    private String creator;

    private Object key;
    private LinkedList list = new LinkedList();
    
    private Thread thread = null;

    private boolean stopRequested = false;

    /**
     * Values below LONG_DELAY are ignored: 10000 leaves the delay unchanged, while 20000 replaces
     * it.
     */
    public static synchronized void setDelay(int newDelay) {
        if (newDelay >= LONG_DELAY) {
            delay = newDelay;
            logger.debug("setting new delay to " + delay);
        }
    }

    synchronized public boolean getStopRequested() {
        return stopRequested;
    }

    synchronized public void requestStop() {
        stopRequested = true;
    }

    public ParserContext(Object key, String creator) {
        id = getID();
        logger.debug("created ParserContext " + id);
        logger.debug("created new ParserContext for " + key + " by creator " + creator);
        this.key = key;
        this.creator = creator;
    }
   
    /**
     * Clears any pending stop and creates a worker only when none is recorded; an existing worker
     * sees the cleared flag at its next check and keeps looping. Setting the immediate flag makes
     * the first pass skip its sleep.
     */
    public synchronized void startPoll() {
    	stopRequested = false;
    	if (thread == null) {
            thread = new ParseThread();
            thread.setName("SwitchApplet polling thread " + key + " creator " + creator);
            runImmediately=true;
            thread.start();
        }
    }

    /**
     * Like startPoll, but the new worker is a daemon thread, so it does not keep the JVM alive. If
     * a worker exists, the interrupt aborts its sleep; it then rechecks the stop flag and starts a
     * fresh full interval.
     */
    public synchronized void restartPoll(){
    	stopRequested = false;
    	if (thread == null) {
            thread = new ParseThread();
            thread.setName("SwitchApplet polling thread " + key + " creator " + creator);
            thread.setDaemon(true);
            runImmediately=true;
            thread.start();
            logger.debug("starting new polling thread");
        } 
        else{
        	thread.interrupt();
        }
    }
    
    /**
     * The flag is set before the interrupt, so the woken worker skips its sleep and polls on the
     * next pass; with no worker this does nothing.
     */
    public synchronized void runImmediately() {
    	if (thread != null) {
    		runImmediately=true;
    		thread.interrupt();
    	}
    }

    /**
     * Stopping is cooperative: the flag is set first, and the interrupt cuts the sleep short. The
     * worker then sees the flag at the top of its loop, clears the thread field and exits.
     */
    public synchronized void stopPoll() {
    	
        if (thread != null && thread.isAlive()) {
            requestStop();
            thread.interrupt();
        } else if (thread == null) {
            
        }
    }
    
    public synchronized void stopRefresh() {
    	if (thread != null && thread.isAlive()) {
            requestStop();
            thread.interrupt();
        }
	}

	/**
	 * With a worker present, this clears the stop flag and wakes the worker so it keeps looping.
	 * With none, it starts a new daemon worker only if a stop had been requested.
	 */
	public synchronized void restartRfresh() {
		if( thread != null ){
			stopRequested = false;
	    	thread.interrupt();
		} else if (stopRequested) {
			restartPoll();
		}
	}
	/**
	 * Static, so a single pending request is shared by every context; the worker whose poll served
	 * it clears it.
	 */
	private static boolean runImmediately=false;
    
    /**
     * True while an immediate run is still pending.
     */
    public static boolean isRunImmediatelyStopped(){
    	return runImmediately;
    }
    
    public class ParseThread extends PollingThread {

		public ParseThread() {
		}

        public void run() {
        	
    		SecureSANManager sessionMgr = SecureSANManager.getInstance();
        	
        	while(true){
        		// The stop flag is read under the outer lock. On stop, the worker nulls the thread
        		// field before returning, so a later startPoll creates a fresh thread.
        		synchronized (ParserContext.this) {
        			if (stopRequested) {
        				thread = null;
        				return;
        			}
        		}
        		boolean isSequenceInvoked=false;
	            try {
	            	if( runImmediately==false ) {
	            		
		                // An interrupt here lands in the catch below, which logs it and loops back
		                // to the stop check, so interrupts act as wake-ups.
		                Thread.sleep(AutoRefreshAction.autoRefreshInterval);
	            	}
	            	
	            	// The session is refreshed only while it is valid and then checked again, so a
	            	// refresh that finds it expired ends this worker.
	            	if(sessionMgr.isSessionValid()){
	            		sessionMgr.refreshSessionStatus();
	            	}
	            	
					if( sessionMgr.isSessionValid() == false ){
						logger.info("In-Valid session, current thread is stopped.");
						return;
					}else if( runImmediately || (AutoRefreshAction.autoRefresh && SwitchExplorerMainPanel.bitSet.get(SwitchViewConstants.SWITCH_VIEW_TABBED_INDEX)) ) {
		                
	    				// Marks this pass as serving an immediate request, so the finally block
	    				// clears the flag even if poll throws.
	    				if(runImmediately) {
	    					isSequenceInvoked=true;
	    				}
	                
	    				poll();
					
		                SwitchExplorerMainPanel.updateStatusBar();
	            	}
					else{
						logger.debug("Thread Stopped: {0}", new Object[] {this.getName()});
					}
	            	
	            } catch (InterruptedException e) {
	                logger.error("Error:", e);
	            } finally{
	            	// the immediate run is a one-shot request; clear it once it was served
		            if( isSequenceInvoked==true ){
		            	runImmediately=false;
		            }
	            }
        	}            
        }

        public void startPolling() {
           super.start();
        }

        public void stopPolling() {
            stopRequested = true;
        }
    }


    /**
     * Copies the listener list under the lock and notifies the copy outside it, so a callback can
     * add or remove listeners without disturbing the loop. Each listener gets dataExpired and then
     * dataChanged, and SwitchParser listeners also get the chassis beacon update. An empty list
     * returns before any event is built.
     */
    private void poll() {
        Object listeners[] = null;
        synchronized (this) {
            if (list.size() > 0) {
                listeners = new Object[list.size()];
                listeners = list.toArray();
            }
        }
        if (listeners == null) {
            return;
        }
        
        ParseEvent e = new ParseEvent(this);
        for (int i = 0; i < listeners.length; i++) {
            ParseListener listener = (ParseListener) listeners[i];
            listener.dataExpired(e);
            
            listener.dataChanged(e);
            try {
               dataPageURL = new URL(((SwitchParser)listener).getContextApplet().getCodeBase(), "beaconctl.htm");
            } catch (Exception exp) {
                logger.error("Error:", exp);
            }
            if (listener instanceof SwitchParser) {
            	((SwitchParser)listener).dataChangedChassisBeacon(e);
            }
        }

    }
  
    public synchronized void addParseListener(ParseListener l) {
        list.add(l);
    }

    public synchronized void removeParseListener(ParseListener l) {
        list.remove(l);
    }

    public synchronized void removeAllParseListeners() {
        list.clear();
    }

}
