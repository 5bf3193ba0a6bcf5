/*
 * Keeps sessions in a map keyed by each session's getKey, first built from the constructor's
 * collection by the inherited map conversion. The initiator and target lookups scan every stored
 * session and compare names without regard to case. The ISCSIPort lookup bypasses the map and asks
 * the session DAO. updateFrom turns another container's sessions into a map and merges it into
 * this one through the inherited cache-update helper.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/*
 * ISCSI SessionContainer holds a collection of Sessions and provides accessor methods  
 * to the contained sessions, based on different association criteria
 */
public class SessionContainer extends DomainObject {
    private Map sessions;

    public SessionContainer(Collection initialSessions) {
        sessions = convertCollectionOfDomainObjectsToMap(initialSessions);
    }

    /**
     * When the map exists, this returns its live values view rather than a copy, so later
     * additions show through it; only a null map yields the empty Vector.
     */
    public Collection getAllSessions() {
        Collection retCol = new Vector();
        if(sessions != null)
            retCol = sessions.values();
        return retCol;
    }

    /**
     * Null entries are skipped; matching uses equalsIgnoreCase, so "IQN.A" and "iqn.a" are the
     * same initiator.
     */
    public Collection getSessions(ISCSIInitiator init) {
        Vector retCol = new Vector();
        if (sessions.size() > 0) {
            Iterator it = sessions.values().iterator();
            while (it.hasNext()) {
                Session sess = (Session) it.next();
                if (sess != null) {
                    if (sess.getInitiatorName().equalsIgnoreCase(init.getName())) {
                        retCol.add(sess);
                    }
                }
            }
        }
        return retCol;
    }

    /**
     * Compares each session's target name with the virtual target's IQN name, ignoring case, and
     * returns the matches in a new Vector.
     */
    public Collection getSessions(VirtualTarget target) {
        Vector retCol = new Vector();

        if (sessions.size() > 0) {
            Iterator it = sessions.values().iterator();
            while (it.hasNext()) {
                Session sess = (Session) it.next();
                if (sess != null) {

                    if (sess.getTargetName().equalsIgnoreCase(target.getIqnName())) {
                        retCol.add(sess);
                    }
                }
            }
        }
        return retCol;
    }

    /**
     * Reads from the data source through the DAO each time, so sessions added to this container
     * with addSession are not considered.
     */
    public Collection getSessions(ISCSIPort port) throws Exception {
        return SessionFactory.getInstance().getSessionDao().getSessionsForISCSIPort(port);
    }

    /**
     * Builds the key as unit, a dash, then port, so unit 3 and port 7 look up "3-7"; it finds only
     * a session whose getKey equals that string.
     */
    public Session getSession(int unit, int port) {
        return (Session) sessions.get(unit + "-" + port);
    }


    /**
     * A session whose key is already present replaces the stored one.
     */
    public void addSession(Session sess) {
        if(sess != null)
         sessions.put(sess.getKey(),sess);

    }

    public void addSessions(Collection collSess) {
        if(collSess != null){
          Iterator it = collSess.iterator();
          while (it.hasNext()) {
           Session sess = (Session)it.next();
           sessions.put(sess.getKey(),sess);
          }
        }
    }


    public String toChecksumString() {
        return ("");
    }

    public Object getKey() {
        return ("");
    }

    /**
     * The cast requires otherObj to be a SessionContainer; the merged map returned by the helper
     * becomes this container's map.
     */
    public void updateFrom(DomainObjectI otherObj) {
        HashMap otherMap = convertCollectionOfDomainObjectsToMap(((SessionContainer)otherObj).getAllSessions());
        sessions = (Map)(updateCachedMapFromNewMap(sessions, otherMap, this));
    }

}
