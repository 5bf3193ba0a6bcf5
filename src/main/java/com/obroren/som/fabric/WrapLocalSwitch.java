/*
 * Adds display helpers for a local switch, reading the enabled state and switch type from its data
 * section.
 */
package com.obroren.som.fabric;

import com.obroren.som.fabric.impl.LocalSwitchImpl;

public class WrapLocalSwitch extends LocalSwitchImpl {

    public static final int ENABLED_STATE_UNKNOWN = 0;

    public static final int ENABLED_STATE_ONLINE = 1;

    public static final int ENABLED_STATE_OFFLINE = 2;

    /**
     * The short state is compared against int constants after widening; 1 gives Online, 2 Offline,
     * and any other value Unknown.
     */
    public String getEnabledStateString() {
        switch (getData().getEnabledState()) {
            case ENABLED_STATE_ONLINE:
                return "Online";
            case ENABLED_STATE_OFFLINE:
                return "Offline";
            case ENABLED_STATE_UNKNOWN:
            default:
                return "Unknown";
        }
    }

    /**
     * Joins model and revision with a dot, e.g. model A and revision 2 give A.2; the data section
     * and its switch type must both be non-null.
     */
    public String getTypeString() {
        StringBuffer sbBuf = new StringBuffer();

        sbBuf.append(getData().getSwitchType().getModel());
        sbBuf.append(".");
        sbBuf.append(getData().getSwitchType().getRevision());

        return sbBuf.toString();
    }
}
