/*
 * Plain holder for a switch's type, max port count and position, set in the constructor and never
 * changed afterwards, with a toString that lists all three on one line.
 */
package com.obroren.wtcommon.hc;

import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchPos;

public class HardwareCharImpl implements HardwareChar {
    private SwType swType;
    private int maxPort;
    private SwitchPos pos;

    /**
     * No argument is checked; null values and any port count are stored as given and only matter
     * when capability code reads them.
     */
    public HardwareCharImpl(SwType swType, int maxPort, SwitchPos pos) {
	this.swType = swType;
	this.maxPort = maxPort;
	this.pos = pos;
    }

    public SwType getSwType() {
	return swType;
    }
    public int getMaxPort() {
	return maxPort;
    }

    public SwitchPos getPosition() {
	return pos;
    }
    public String toString() {
	StringBuffer b = new StringBuffer();
	b.append("SwitchType="+ swType +", maxPort=" + maxPort + ", position=" + pos);
	return b.toString();
    }
}
