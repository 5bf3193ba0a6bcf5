/*
 * Declares the capability queries (slot layout, port ranges, user-port mapping, FRUs and
 * environment monitors) answered for a HardwareChar passed on each call. Because the switch is an
 * argument rather than state, one implementation object can serve many switches.
 */
package com.obroren.wtcommon.hc;

import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;

/**
 * Capability queries answered for a given HardwareChar
 */ 
public interface HardwareCapability {
    /**
     * Sentinel for an unknown quantity; the implementation's getDefaultMaxPort returns it for
     * unlisted switch types.
     */
    public static final int INVALID_VALUE = -1;
    /**
     * Slot number 0, which the implementation treats as the only slot of non-chassis switches.
     */
    public static final int FAKE_SLOT = 0;

    public SwitchPos getPosition(HardwareChar hwchar);
    public int getPortsPerBlade(HardwareChar hwchar);
    public int getPortsPerBlade(HardwareChar hwchar, int bladeID);
    /**
     * Slot-based queries throw InvalidSlotException when the slot fails isValidSlot for that
     * switch.
     */
    public int[] getPortsForSlot(HardwareChar hwchar, int slot) throws InvalidSlotException;
    public int[] getUserPortsForSlot(HardwareChar hwchar, int slot) throws InvalidSlotException;
    public int getStartingSlot(HardwareChar hwchar);
    public int getLastSlot(HardwareChar hwchar);
    public int[] getConfiguredSlots(HardwareChar hwchar);
    public int getNumSlots(HardwareChar hwchar);

    // See if the hardware/slot configuration is chassis based
    public boolean isChassisBased(HardwareChar hwchar);
    public boolean isValidSlot(HardwareChar hwchar, int slot);
    public boolean isValidPort(HardwareChar hwchar, int port);
    public boolean isValidUserPort(HardwareChar hwchar, int userPort);

    /**
     * Map between user ports and slot/port switch locations.
     */
    public SwitchLocation getSwitchLocationForUserPort(HardwareChar hwchar, int userPort) 
	throws InvalidUserPortException;
    /**
     * Inverse of getSwitchLocationForUserPort; the slot is checked before the port.
     */
    public int getUserPortForSwitchLocation(HardwareChar hwchar, SwitchLocation loc) 
	throws InvalidPortException, InvalidSlotException;

    public boolean containsFRU(HardwareChar hwchar);
    public Object[] getFRUs(HardwareChar hwchar, FRUType fruType);
    public boolean hasEnvMonitor(HardwareChar hwchar, EnvType envType);
}
