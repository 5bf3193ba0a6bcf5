/*
 * Minimal raw description of a switch (type, max port count and position) from which
 * HardwareCapability derives everything else.
 */
package com.obroren.wtcommon.hc;

import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchPos;

/**
 * Basic hardware characteristics of a switch.
 */
public interface HardwareChar {
    public SwType getSwType();
    public int getMaxPort();
    public SwitchPos getPosition();
    public String toString();
}
