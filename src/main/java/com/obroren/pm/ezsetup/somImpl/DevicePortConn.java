package com.obroren.pm.ezsetup.somImpl;

/**
 * A licensed port of the switch with the device attached to it. Device types: 0 no device,
 * 1 a device of unknown kind, 2 a host, 3 a storage device. The desired type is the kind of device
 * the port is meant for (2 or 3), 0 while it has none.
 */
public class DevicePortConn {

    private static final int NO_DEVICE = 0;
    private static final int UNKNOWN_DEVICE = 1;
    private static final int HOST = 2;
    private static final int STORAGE = 3;

    private Port port;
    private Device device;
    /**
     * Stays 0 until setDesiredDeviceType is called. The setter does not check that the value is 2
     * or 3.
     */
    private int desiredDeviceType = NO_DEVICE;

    public DevicePortConn(Port port) {
        this.port = port;
    }

    public Port getPort() {
        return port;
    }

    public int getPortNumber() {
        // The port must not be null; the constructor does not check it.
        return port.getPortNumber();
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Worked out from the attached device on each call. No device gives 0, an initiator 2, a
     * target 3, and any other code 1.
     */
    public int getCurrentDeviceType() {
        if (device == null) {
            return NO_DEVICE;
        }
        switch (device.getNode().getHostVsTarget()) {
            case DeviceNode.INITIATOR:
                return HOST;
            case DeviceNode.TARGET:
                return STORAGE;
            default:
                return UNKNOWN_DEVICE;
        }
    }

    public int getDesiredDeviceType() {
        return desiredDeviceType;
    }

    public void setDesiredDeviceType(int type) {
        desiredDeviceType = type;
    }
}
