package com.obroren.dm;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.PollingThread;
import com.obroren.web.switchexplorer.gui.AutoRefreshAction;
import com.obroren.web.switchview.SwitchExplorerMainPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchConstantsIf;

/**
 * Polling thread that runs doRefreshTask() between sleeps of its polling period while not stopped,
 * until destroyed. The period is AutoRefreshAction.autoRefreshInterval until one of its own is set.
 */
public abstract class AbstractRefresher extends PollingThread implements
		RefresherI, SwitchConstantsIf {

	private static Logger logger = WTLoggerFactory.getLogger(AbstractRefresher.class);

	private volatile boolean m_stop = false;
	private volatile boolean m_runImmediately = false;
	private volatile boolean m_destroy = false;
	private long m_pollingPeriod = 0; // none of its own: the main window's Auto Refresh Interval
	protected Object m_domainObject;
	private boolean holdThread = false;

	public void run() {
		boolean logStartedFlag = true;
		// m_stop is re-checked after each sleep, so stopPolling() takes effect within one interval
		// without an interrupt.
		while (!m_destroy) {

			// The name is rebuilt every pass so it tracks the current domain object.
			setName("Refresher Thread[" + this.getClass().getName()
					+ "], DO[" + m_domainObject + "]");
			if (logStartedFlag) {
				logStartedFlag = false;
				logger.debug("Thread created: {0}", this.getName());
			}

			try {
				// if this refresher had been interrupted to initiate destroy
				// then we quit this thread
				if (!isInterrupted()
						|| !m_destroy) {

					// go to sleep for some pre-determined interval inbetween
					// polls
					if (!m_runImmediately) {

						// runImmediately(), restart() and destroy() interrupt this sleep. The
						// catch below then loops again, and m_runImmediately skips the next sleep.
						Thread.sleep(getPollingPeriod());
					}

					// this is the case when stopPolling() was called: the thread waits for
					// startPolling() or a forced run
					if (m_stop && !m_runImmediately) {
						continue;
					}

					// if not forced to run immediately, only run if
					// we have autoRefresh set to true
					boolean isRefreshRunning = SwitchExplorerMainPanel.bitSet
							.get(1)
							|| SwitchExplorerMainPanel.bitSet
									.get(3);
							
					// A forced run ignores the auto-refresh setting and the panel bits.
					if (m_runImmediately
							|| (AutoRefreshAction.autoRefresh && isRefreshRunning)) 
					{
						// A request is taken as the run starts, so one made while the run goes on
						// runs it again.
						m_runImmediately = false;

						// While held, the loop keeps waking and updating the status bar but skips
						// the refresh itself.
						if(!holdThread)
						{
							logger.info("Refresher started ....", this.getName());
							doRefreshTask();
						}
						logger.info("Refresher finished successfully ....", this
								.getName());

						SwitchExplorerMainPanel.updateStatusBar();
					} else {

						logger.debug("Thread Stopped in else : {0}", this.getName());
					}

				} else {
					logger.debug("Destroy of Thread :{0} ", this.getName()); // this refresher was interrupted
											// to initiate a destroy
					return;

				}

			} catch (InterruptedException e) {
				// An interrupt without m_destroy set, such as from runImmediately(), only restarts
				// the loop.
				if (m_destroy) {
					logger.debug("Destroy of Thread : {0}", this.getName());
					return;
				}
				// else just go to the top of the loop and continue
			} catch (Exception e) {
				// Refresh failures are logged and polling goes on; one bad pass never ends the
				// thread.
				logger.error("Error occurred while start of refresh", e);
			}
		}
		logger.info("Thread Stoped: {0} successfully", this.getName());
	}

	public boolean isStopped() {
		return m_stop;
	}

	
	public Object getDomainObject() {
		return m_domainObject;
	}

	public void setDomainObject(Object pDO) {
		m_domainObject = pDO;
	}

	public abstract void doRefreshTask(); // to be overriden

	public void stopPolling() {
		logger.info("Thread Stoped: {0}", this.getName());
		m_stop = true;
	}

	public void startPolling() {
		m_stop = false;
	}

	public void setPollingPeriod(long millisecond) {
		m_pollingPeriod = millisecond;
	}

	public long getPollingPeriod() {
		return m_pollingPeriod > 0 ? m_pollingPeriod : AutoRefreshAction.autoRefreshInterval;
	}

	/**
	 * Set the flag before interrupting, so the woken thread sees it and returns.
	 */
	public void destroy() {
		m_destroy = true;
		interrupt();
	}

	/**
	 * Set the flag before interrupting, so the woken loop skips its sleep and runs at once.
	 */
	public void runImmediately() {
		m_runImmediately = true;
		interrupt();
	}

	/**
	 * @param runImmediately
	 *            The runImmediately to set.
	 */
	public void setRunImmediately(boolean runImmediately) {
		m_runImmediately = runImmediately;
	}
	
	/**
	 * Clears a hold and forces an immediate run.
	 */
	public void restart()
	{
		m_stop = false;
		holdThread = false;
		m_runImmediately = true;
		interrupt();
		
	}
	
	public void holdThread()
	{
		holdThread = true;
	}

}
