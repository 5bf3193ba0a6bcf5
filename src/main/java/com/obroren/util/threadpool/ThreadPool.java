package com.obroren.util.threadpool;

import com.obroren.util.debug.Debug;

import java.util.LinkedList;

/**
 * A simple thread pool for jobs.
 */
public class ThreadPool implements JobQueue, MonitoredJobQueue, JobQueueAdmin, Spacer {

  /**********  The jobs ************/

  public void addSpacedRunnable(final SpacedRunnable job) {
    // This isn't necessary for our implementation.
  }

  public void removeSpacedRunnable(final SpacedRunnable job) {
    // This isn't necessary for our implementation.
  }

  /********* Generic Runnable methods ************/

  synchronized public void enqueue(final Runnable r) {
    // Duplicates are allowed; the same runnable queued twice runs twice.
    m_queue.add(r);

    // Wake up the workers waiting for a job.
    notifyAll();
  }

  synchronized public void dequeue(final Runnable r) {
    // Removes only the first matching occurrence and has no effect on a job a worker has already
    // taken.
    m_queue.remove(r);
  }

  /********** MonitoredRunnable methods **********/

  /**
   * v. simple implemenation of the monitored runnable structure.
   *
   * <p>The timer and the listener are ignored; the job is queued as a plain runnable.
   */
  public void enqueue(final MonitoredRunnable j, final Timer timer, final JobListener listener) {
    // Timer and listener are dropped, so no JobEvent is ever produced for jobs queued here.
    enqueue((Runnable) j);
  }

  public void addJobListener(final MonitoredRunnable job, final JobListener list) {
    // This isn't necessary for our implementation.
  }

  public void removeJobListener(final JobListener list) {
    // This isn't necessary for our implementation.
  }

  public void dequeue(final MonitoredRunnable j) {
    dequeue((Runnable) j);
  }

  /**
   * Start the worker threads.
   *
   * <p>Switches the threads on; they wait until jobs are queued.
   */
  synchronized public void start() {
    // A stopped pool still reports started, so it cannot be restarted either; Thread objects
    // cannot be started twice anyway.
    if (started()) {
      throw new UnsupportedOperationException("Attempt to start a Threadpool twice");
    }
    for (int i = 0; i < m_workers.length; i++) {
      m_workers[i].start();
    }
    m_started = true;
  }

  /**
   * Stop all threads
   */
  synchronized public void stop() {
    // Pending jobs are discarded; a job already running keeps running unless it responds to
    // interrupt.
    m_queue.clear();
    for (int i = 0; i < m_workers.length; i++) {
      m_workers[i].interrupt();
    }
  }

  public void finalize() {
    stop();
  }

  /**
   * dequeue a job.
   *
   * <p>Waits until a job is available.
   */
  synchronized private Runnable dequeue() throws InterruptedException {
    // A loop rather than an if, because notifyAll wakes every worker and another may take the job
    // first.
    while (m_queue.size() == 0) {
      wait();
    }
    Object o = m_queue.getFirst();
    m_queue.removeFirst();
    if (o instanceof Runnable) {
      return (Runnable) o;
    } else {
      Debug.log.println("Should not get here!! in dequeue() with:" + o);
      return null;
    }
  }

  /**
   * Zero threads is accepted; jobs then queue but never run. A negative count throws
   * NegativeArraySizeException.
   */
  public ThreadPool(final int threads) {
    m_workers = new Worker[threads];
    for (int i = 0; i < threads; i++) {
      m_workers[i] = new Worker();
    }

    m_queue = new LinkedList();

    m_started = false;
  }

  /**
   * Has the 'start()' method been called on this threadpool before?
   *
   * @return true if the threadpool was already 'started'
   */
  public boolean started() {
    return m_started;
  }

  protected class Worker extends Thread {
    public void run() {
      try {
        for (;;) {
          try {
            // A null from dequeue makes run() throw NullPointerException, which is logged and the
            // worker carries on.
            dequeue().run();
          } catch (Throwable t) {
            if (t instanceof InterruptedException) {
              // Interruption is rethrown so that stop() makes the worker exit; every other failure
              // is logged and the worker survives.
              throw (InterruptedException) t;
            }
            t.printStackTrace(Debug.log);
          }
        }
      } catch (InterruptedException e) {
        // Exit quietly
        return;
      }
    }
  }

  /*********** Fields *********/

  /**
   * The thread pool's workers.
   *
   * <p>These process the queued jobs. Each entry in the array represents a thread.
   */
  private ThreadPool.Worker[] m_workers;

  /**
   * Our jobs in a queue
   */
  private LinkedList m_queue;

  /**
   * Whether start() has been called
   */
  private boolean m_started;

}
