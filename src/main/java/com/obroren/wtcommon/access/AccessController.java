/*
 * Keeps a static registry of user sessions with one AccessContext per session, and serves the
 * policy entity table loaded by the first Map-based addSession. SessionMap keys sessions by user
 * name concatenated with peer, and SessionList keeps them in insertion order. A weak map keyed by
 * the SessionContext holds each session's AccessContext. getContext() with no argument returns the
 * context of the first listed session, so the earliest remaining session acts as the current one.
 * Most methods also synchronize on the class.
 */
package com.obroren.wtcommon.access;

import com.obroren.da.WTPolicyEntityDao;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class AccessController {

	private static Logger logger = WTLoggerFactory
			.getLogger(AccessController.class);

	/**
	 * Weak keys let an entry disappear once its SessionContext is unreachable; SessionMap and
	 * SessionList keep registered sessions strongly reachable.
	 */
	private static final Map AccessContextMap = Collections
			.synchronizedMap(new WeakHashMap());

	private static final Map SessionMap = Collections
			.synchronizedMap(new HashMap());

	private static final List SessionList = Collections
			.synchronizedList(new ArrayList());

	/**
	 * Stays null until addSession(Map) runs, so getPolicyEntity called earlier throws
	 * NullPointerException.
	 */
	private static Map PolicyMap = null;

	/**
	 * The policy table is loaded only once, by the first call, and reused afterwards.
	 */
	public static void addSession(Map sessionMap) {
		if (PolicyMap == null) {
			WTPolicyEntityDao pDao = new WTPolicyEntityDao();
			PolicyMap = pDao.getAllInstancesInMap();
		}

		SessionContext sessionCtx = new SessionContext(sessionMap);

		addSession(sessionCtx);
	}

	public static synchronized void addSession(SessionContext sessionCtx) {
		logger.debug("SessionList before adding session = " + SessionList, new Object[0]);
		logger.debug("SessionMap = " + SessionMap, new Object[0]);

		// An empty SessionMap means no session is registered, so leftover list entries are
		// dropped.
		if (SessionMap.size() == 0) {
			SessionList.clear();
		}

		if (sessionCtx == null) {
			logger.warn("Session is null", new Object[0]);
			throw new IllegalArgumentException(
					"Session context cannot be null" + sessionCtx);
		}

		// Sessions are keyed by user name plus peer
		SessionContext existingSessionCtx = (SessionContext) SessionMap
				.get(sessionCtx.getUserName() + sessionCtx.getSessionPeer());
		// Keys use plain concatenation, so user "ab" with peer "c" and user "a" with peer "bc"
		// share the key "abc". An equal session returns early and keeps its context. An unequal
		// one is removed from the list, and its AccessContextMap entry is left in place.
		if (existingSessionCtx != null) {
			if (existingSessionCtx.equals(sessionCtx)) {
				return;
			} else {
				SessionList.remove(existingSessionCtx);
			}
		}

		AccessContext ac = new AccessContext(sessionCtx);

		logger.debug("New Access Context = " + ac, new Object[0]);
		AccessContextMap.put(sessionCtx, ac);
		SessionMap.put(sessionCtx.getUserName() + sessionCtx.getSessionPeer(),
				sessionCtx);
		SessionList.add(sessionCtx);
		logger.debug("SessionList after adding session = " + SessionList, new Object[0]);
		logger.debug("SessionMap = " + SessionMap, new Object[0]);
	}

	public static synchronized void removeSession(SessionContext sessionCtx) {
		logger.debug("SessionList before removing session = " + SessionList,
				new Object[0]);
		logger.debug("SessionMap = " + SessionMap, new Object[0]);

		if (sessionCtx == null) {
			throw new IllegalArgumentException(
					"Session context cannot null" + sessionCtx);
		}

		// Membership is tested with equals; an unregistered session is ignored.
		if (!SessionList.contains(sessionCtx)) {
			return;
		}

		AccessContextMap.remove(sessionCtx);
		SessionMap.remove(sessionCtx.getUserName()
				+ sessionCtx.getSessionPeer());
		SessionList.remove(sessionCtx);
		logger.debug("SessionList after removing session = " + SessionList,
				new Object[0]);
		logger.debug("SessionMap = " + SessionMap, new Object[0]);
	}

	public static synchronized SessionContext getSession(String userName,
			String peer) {
		return (SessionContext) SessionMap.get(userName + peer);
	}

	public static synchronized void removeAllSessions() {
		AccessContextMap.clear();
		SessionMap.clear();
		SessionList.clear();
	}

	public static synchronized List getAllSessions() {
		// Returns a copy, so callers cannot change the registry through it.
		return new ArrayList(SessionList);
	}

	/**
	 * Registers the session if needed and returns the context of an equal, already registered
	 * session. A null session makes addSession throw.
	 */
	public static AccessContext getContext(SessionContext ctx) {
		addSession(ctx);

		return (AccessContext) AccessContextMap.get(ctx);
	}

	public static synchronized AccessContext getContext() {
		logger.debug("SessionList = " + SessionList, new Object[0]);
		logger.debug("AccessContextMap=" + AccessContextMap, new Object[0]);
		if (SessionList.size() == 0) {
			return null;
		}

		SessionContext ctx = (SessionContext) SessionList.get(0);
		if (ctx == null) {
			return null;
		}

		AccessContext bmc = (AccessContext) AccessContextMap.get(ctx);
		if (bmc != null) {
			logger.debug("AccessContext=" + bmc, new Object[0]);
			return bmc;
		}

		// Fall back to the single stored context when its key equals the first session
		Set keys = AccessContextMap.keySet();
		// With any size other than one, bmc stays null and null is returned. With exactly one
		// entry, the loop runs once and returns null unless the key equals the first session.
		if (AccessContextMap.size() == 1) {
			for (Iterator iter = keys.iterator(); iter.hasNext();) {
				SessionContext t = (SessionContext) iter.next();
				if (!t.equals(ctx)) {
					return null;
				}
				bmc = (AccessContext) AccessContextMap.values().iterator()
						.next();
			}
		}
		logger.debug("AccessContext=" + bmc, new Object[0]);
		return bmc;
	}

	public static WTPolicyEntity getPolicyEntity(String entityId) {
		return (WTPolicyEntity) PolicyMap.get(entityId);
	}
}
