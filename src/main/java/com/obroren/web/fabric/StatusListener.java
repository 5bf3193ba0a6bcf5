package com.obroren.web.fabric;

/**
 * A listener interface for a model which is interested in tracking changes
 * in a status object.
 */
public interface StatusListener {
    /**
     * key identifies which tracked object changed; either status may be null depending on the
     * caller.
     */
    public void statusChanged(Status oldStatus, Status newStatus, String key);
}
