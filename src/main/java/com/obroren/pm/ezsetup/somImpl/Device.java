package com.obroren.pm.ezsetup.somImpl;

import com.obroren.som.common.ConvertTypeUtil;

import java.util.Map;

/**
 * A device the name server lists: its node and the domain and port of the switch it is
 * attached to.
 */
public class Device {

    private DeviceNode node;
    private short domain;
    private int portNumber;

    /**
     * From one name server record, with the keys of nsinfo.htm.
     */
    Device(Map record) {
        node = new DeviceNode((String) record.get("node.wwn"), (String) record.get("node.hostVsTarget"));
        // Domain and port are the two values FCNS.findDevice matches on.
        domain = ConvertTypeUtil.convertToShort((String) record.get("deviceport.domain"), (short) 1);
        portNumber = ConvertTypeUtil.convertToInt((String) record.get("deviceport.portnum"), 0);
    }

    public DeviceNode getNode() {
        return node;
    }

    short getDomain() {
        return domain;
    }

    int getPortNumber() {
        return portNumber;
    }
}
