/*
 * Gives contexts listener bookkeeping. Listeners are held through weak references in a Vector, so
 * registering a listener does not keep it alive. fireContextChange delivers an event to each
 * listener still reachable. Subclasses provide the name and updateContext, and checkAccess returns
 * PermissionType.FullAccess by default.
 */
package com.obroren.wtcommon.access;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

public abstract class BaseContext implements Context {
	private static Logger logger = WTLoggerFactory.getLogger(BaseContext.class);

	private Vector listeners = new Vector();

	public abstract String getName();

	public synchronized void addContextChangeListener(ContextListener listener) {
		logger.debug("Adding AD context change listener: " + listener, new Object[0]);
		// Adding the same listener twice stores two references, and it is then notified twice per
		// event.
		listeners.add(new WeakReference(listener));
	}

	public synchronized void removeAllContextChangeListener() {
		listeners.removeAllElements();
	}
	
	public synchronized void removeContextChangeListener(ContextListener listener) {
		logger.debug("Removing AD context change listener: " + listener, new Object[0]);
		for (Iterator ir = listeners.iterator(); ir.hasNext();) {
			// Matches by identity and removes every entry for that listener; cleared references
			// stay until removeAllContextChangeListener.
			if (((WeakReference) ir.next()).get() == listener) {
				ir.remove();
			}
		}
	}

	protected void fireContextChange(ContextEvent e) {
		logger.debug("AD Context change event being fired.", new Object[0]);

		// Iterating a clone lets listeners add or remove listeners during dispatch without a
		// ConcurrentModificationException.
		for (Iterator ir = ((Vector) listeners.clone()).iterator(); ir
				.hasNext();) {
			WeakReference wr = (WeakReference) ir.next();
			ContextListener listener = (ContextListener) wr.get();
			logger.debug("Listener = " + listener, new Object[0]);
			// Listeners are weakly held and may already be collected
			if (listener != null) {
				listener.contextChanged(e);
			}
		}
	}

	public abstract void updateContext();

	public Object checkAccess(ContextAwareEntity entity) {
		return PermissionType.FullAccess;
	}
}
