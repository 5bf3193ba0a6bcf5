package com.obroren.som.fcns;

/**
 * Interface prescribed by Value Object pattern.
 * Primary business logic should continue to call the methods on this Value Object,
 * rather than to the actual implementing class.
 */
public interface Device 
{

    /**
     * WrapFCNS.findDeviceForWWN compares this name against a WWN, so it must not be null.
     */
    String getSystemName();

    void setSystemName(String systemName);

    DeviceNode getNode();

    void setNode(DeviceNode node);

    DevicePort getPort();

    void setPort(DevicePort port);

}
