package com.obroren.web.secsan;

import java.util.Map;

/**
 * A change of the session, with the session information the switch reported with it.
 */
public class SessionEvent {

    private SessionEventType eventType;
    private Map sessionInfo;
    private Object arg;

    public SessionEvent(SessionEventType eventType, Map sessionInfo, Object arg) {
        this.eventType = eventType;
        // The map is kept as given, so later changes to it show through getSessionInfo.
        this.sessionInfo = sessionInfo;
        this.arg = arg;
    }

    public Map getSessionInfo() {
        return sessionInfo;
    }
}
