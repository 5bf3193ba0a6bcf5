package com.obroren.wtcommon.hc;

/**
 * Basic hardware characteristics of a switch.
 */
public interface HardwareChar {
    /**
     * May differ from HardwareCapabilityImpl.getDefaultMaxPort for the type.
     */
    public SwType getSwType();
    public int getMaxPort();
    public SwitchPos getPosition();
    public String toString();
}
