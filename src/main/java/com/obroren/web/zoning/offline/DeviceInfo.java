package com.obroren.web.zoning.offline;

/**
 * What the zone manager knows of a device port: its WWN, names and type (0 unknown, 1 host,
 * 2 storage, 3 host and storage).
 */
public class DeviceInfo {
    private String deviceWwn;
    private String deviceName;
    /**
     * May equal deviceName: the Web Tools manager fills both from the WWN's customized name.
     */
    private String customDeviceName;
    /**
     * Kept as given; nothing here checks that it lies in 0 to 3.
     */
    private int deviceType;

    public DeviceInfo(String deviceWwn, String deviceName, String customDeviceName, int deviceType) {
        this.deviceWwn = deviceWwn;
        this.deviceName = deviceName;
        this.customDeviceName = customDeviceName;
        this.deviceType = deviceType;
    }

    public String getDeviceWwn() {
        return deviceWwn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCustomDeviceName() {
        return customDeviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
