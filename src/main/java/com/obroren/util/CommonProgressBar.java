package com.obroren.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Swing UI component used to present the status of a task being performed.
 * In the unknown-length mode, a background thread repeatedly advances the
 * value from the minimum to the maximum of the progress bar and then starts
 * over at the minimum, until the progress is stopped.
 */
public class CommonProgressBar extends JProgressBar
{
    private static Logger logger = WTLoggerFactory.getLogger(CommonProgressBar.class);

    /**
     * Use this constant to indicate that you do not know the length of the
     * task that is being monitored.
     */
    public final static boolean UNKNOWN_LENGH_TASK = true;

    /**
     * Use this constant to indicate that you know the length of the task
     * that is being monitored.
     */
    public final static boolean KNOWN_LENGH_TASK   = false;

    /**
     * Non-null only while the animation thread runs; the thread clears it itself on exit, so
     * start() can start a new one later.
     */
    private Thread  mProgressThread;
    private Object  mLock         = new Object();
    private boolean mShouldStop   = false;
    /**
     * Every operation of start() and stop() is a no-op for KNOWN_LENGH_TASK bars.
     */
    private boolean mProgressBarType = UNKNOWN_LENGH_TASK;

 
    /**
     * Creates a new common progress bar to monitor a task whose length
     * is unknown.  The minimum value is 0 and the maximum value is
     * 160.
     */
    public CommonProgressBar()
    {
        this(UNKNOWN_LENGH_TASK);
    }

    
    /**
     * Creates a new common progress bar to monitor a task whose length
     * is <code>lengthOfTask</code>.
     *
     * The minimum value is 0.  The maximum value is 160.
     *
     * @param lengthOfTask UNKNOWN_LENGH_TASK if the length of the task is unknown
     *                     KNOWN_LENGH_TASK   otherwise
     */
    public CommonProgressBar(boolean lengthOfTask)
    {
        // now: 0 to 160
        super(0, 160);
        init(lengthOfTask);
    }

    /**
     * Creates a new common progress bar to monitor a task whose length
     * is unknwon.
     *
     * The progress bar's orientation is set to <code>orient</code>.
     * Minimum and maximum values for this progress bar are set to 0 and 100.
     *
     * @param orient the orientation of the bar, can be either
     *               SwingConstants.HORIZONTAL or SwingConstants.VERTICAL.
     */
    public CommonProgressBar(int orient)
    {
        this(orient, UNKNOWN_LENGH_TASK);
    }

    /**
     * Creates a new common progress bar to monitor a task whose length
     * is <code>lengthOfTask</code>.
     *
     * The progress bar's orientation is set to <code>orient</code>.
     * Minimum and maximum values for this progress bar are set to 0 and 100.
     *
     * @param orient the orientation of the bar, can be either
     *               SwingConstants.HORIZONTAL or SwingConstants.VERTICAL.
     * @param lengthOfTask UNKNOWN_LENGH_TASK if the length of the task is unknown
     *                     KNOWN_LENGH_TASK   otherwise
     */
    public CommonProgressBar(int orient, boolean lengthOfTask)
    {
        super(orient);
        init(lengthOfTask);
    }

    /**
     * Creates a new common progress bar to monitor a task whose length
     * is unknwon.
     *
     * Minimum and maximum values for this progress bar are set to min and max.
     *
     * @param min minimum size of the bar.
     * @param max maximum size of the bar.
     */
    public CommonProgressBar(int min, int max)
    {
        this(min, max, UNKNOWN_LENGH_TASK);
    }

    /**
     * Creates a new common progress bar to monitor a task whose length
     * is <code>lengthOfTask</code>.
     *
     * Minimum and maximum values for this progress bar are set to min and max.
     *
     * @param min minimum size of the bar.
     * @param max maximum size of the bar.
     * @param lengthOfTask UNKNOWN_LENGH_TASK if the length of the task is unknown
     *                     KNOWN_LENGH_TASK   otherwise
     */
    public CommonProgressBar(int min, int max, boolean lengthOfTask)
    {
        super(min, max);
        init(lengthOfTask);
    }

    /**
     * Creates a new common progress bar to monitor a task whose length
     * is unknwon.
     * Minimum and maximum values for this progress bar are set to min and max.
     *
     * @param orient the orientation of the bar, can be either
     *               SwingConstants.HORIZONTAL or SwingConstants.VERTICAL.
     * @param min minimum size of the bar.
     * @param max maximum size of the bar.
     */
    public CommonProgressBar(int orient, int min, int max)
    {
        this(orient, min, max, UNKNOWN_LENGH_TASK);
    }
    
    /**
     * Creates a new common progress bar to monitor a task whose length
     * is <code>lengthOfTask</code>.
     *
     * The progress bar's orientation is set to orient, and its range
     * is min to max.
     *
     * @param orient the orientation of the bar, can be either
     *               SwingConstants.HORIZONTAL or SwingConstants.VERTICAL.
     * @param min minimum size of the bar.
     * @param max maximum size of the bar.
     * @param lengthOfTask UNKNOWN_LENGH_TASK if the length of the task is unknown
     *                     KNOWN_LENGH_TASK   otherwise
     */
    public CommonProgressBar(int orient, int min, int max, boolean lengthOfTask)
    {
        super(orient, min, max);
        init(lengthOfTask);
    }

    /**
     * Creates a new common progress bar to monitor a task whose length
     * is unknwon.
     *
     * Minimum and maximum values are specified by model which manages the
     * state of the progress bar.
     *
     * @param newModel the data model for the progress bar.
     *        It cannot be <code>NULL</code>.
     */
    public CommonProgressBar(final BoundedRangeModel newModel)
    {
        this(newModel, UNKNOWN_LENGH_TASK);
    }

    /**
     * Creates a new common progress bar to monitor a task whose length
     * is <code>lengthOfTask</code>.
     *
     * The minimum and maximum values are specified by model which manages
     * the state of the progress bar.
     *
     * @param newModel the data model for the progress bar.
     *        It cannot be <code>NULL</code>.
     * @param lengthOfTask UNKNOWN_LENGH_TASK if the length of the task is unknown
     *                     KNOWN_LENGH_TASK   otherwise
     */
    public CommonProgressBar(final BoundedRangeModel newModel, boolean lengthOfTask)
    {
        super(newModel);
        init(lengthOfTask);
    }

    /**
     * common construction code.
     * <ul>
     * <li>paint the border of the bar</li>
     * <li>set the foreground color for the bar</li>
     * <li>store the type of the progress bar</li>
     * </ul>
     *
     * @param lengthOfTask paramter to select with type of the progress-bar the user want
     *        to use:<br>
     *          <ul>
     *              <li><code>CommonProgressBar.UNKNOWN_LENGH_TASK</code> if the length of the task is unknown</li >
     *              <li><code>CommonProgressBar.KNOWN_LENGH_TASK</code>   otherwise</li>
     *          </ul>
     */
    protected void init(boolean lengthOfTask)
    {
        this.setBorderPainted(true);
        this.setForeground(Color.blue.darker());
        mProgressBarType = lengthOfTask;
    }
    
    /**
     * This function is used to change the appearence of the progress bar
     * dynamically.
     *
     * @param processType paramter to select with type of the progress-bar the user want
     *        to use:<br>
     *          <ul>
     *              <li><code>CommonProgressBar.UNKNOWN_LENGH_TASK</code> if the length of the task is unknown</li >
     *              <li><code>CommonProgressBar.KNOWN_LENGH_TASK</code>   otherwise</li>
     *          </ul>
     */
    public void setProgressBarType(boolean processType)
    {
        mProgressBarType = processType;
        if (mProgressBarType == UNKNOWN_LENGH_TASK)
            super.setStringPainted(false);
    }
    
    /**
     * It starts a process automatically.
     */
    public void start()
    {
        if ( mProgressBarType == KNOWN_LENGH_TASK)
            return;
            
        // A second start() while a thread is running does nothing.
        if (mProgressThread == null)
        {
            mProgressThread = new ProgressThread();
            // Cleared before starting the thread so an earlier stop() does not end the new thread
            // at once.
            mShouldStop = false;
            mProgressThread.start();
        }
    }
    
    /**
     * stop the progress.
     */
    public void stop()
    {
        if (mProgressBarType == KNOWN_LENGH_TASK)
            return;
            
        synchronized (mLock)
        {
            mShouldStop = true;
            // Wakes the thread from its timed wait so it stops without waiting out the rest of the
            // delay.
            mLock.notify();
        }
    }
    
    /**
     * Advances the value by one on the event dispatch thread, wrapping from max back to min, and
     * then waits until the next step or a stop.
     */
    class ProgressThread extends Thread
    {
        public void run()
        {
            final int min = getMinimum();
            final int max = getMaximum();

            Runnable runner = new Runnable()
            {
                public void run()
                {
                    // Runs on the Swing event thread through invokeAndWait, so the value is read
                    // and changed there.
                    int mNewValue = getValue();

                    // At max the next step wraps to min; for the 0 to 160 range that is 161 steps
                    // per cycle.
                    if (mNewValue >= max)
                        mNewValue = min;
                    else
                        mNewValue++;
                    setValue(mNewValue);
                }
            };
            
            while (true)
            {
                try
                {
                    SwingUtilities.invokeAndWait(runner);
                }
                
                catch (InvocationTargetException ex)
                {
                    logger.error("Error Occurred:", ex);
                    break;
                }
                
                catch (InterruptedException ex)
                {
                    logger.error("Error Occurred:", ex);
                    break;
                }
                
                synchronized (mLock)
                {
                    if (mShouldStop)
                    {
                        // Resets to the minimum when stopped; this runs on the worker thread, not
                        // through invokeAndWait.
                        setValue(min);
                        break;
                    }
                    else
                    {
                        try
                        {
                            // The delay in milliseconds equals the maximum value, e.g. 160 ms per
                            // step for a 0 to 160 bar; notify() from stop() ends it early.
                            mLock.wait(max);
                        }
                        catch (InterruptedException ex)
                        {
                            logger.error("Error Occurred:", ex);
                            break;
                        }
                    }
                }
            }
            mProgressThread = null;
        }
    }
}
