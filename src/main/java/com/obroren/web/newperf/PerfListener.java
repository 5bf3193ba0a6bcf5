package com.obroren.web.newperf;

/**
 *  Implemented by classes that want to be notified of performance actions.
 */
public interface PerfListener
{
    /**
     *	Called to notify the listener.
     */
	public void perfActionPerformed();
}
