package com.obroren.pm.ezsetup.somImpl;

import com.obroren.som.common.ConvertTypeUtil;

/**
 * The node of a device: its WWN and whether it is an initiator (host) or a target (storage),
 * coded as ConvertTypeUtil.convertHostVsTarget codes it.
 */
public class DeviceNode {

    /**
     * The codes convertHostVsTarget gives for an initiator and a target. DevicePortConn treats any
     * other code as a device of unknown kind.
     */
    static final short INITIATOR = 1;
    static final short TARGET = 2;

    private String wwn;
    private short hostVsTarget;

    DeviceNode(String wwn, String hostVsTarget) {
        this.wwn = wwn;
        this.hostVsTarget = ConvertTypeUtil.convertHostVsTarget(hostVsTarget);
    }

    public String getWWN() {
        return wwn;
    }

    short getHostVsTarget() {
        return hostVsTarget;
    }
}
