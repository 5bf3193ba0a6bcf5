package com.obroren.web.common.hc;

import com.obroren.wtcommon.hc.InvalidPortException;
import com.obroren.wtcommon.hc.InvalidSlotException;
import com.obroren.wtcommon.hc.InvalidUserPortException;

/**
 * Capability queries answered for a given HardwareChar
 */
public interface HardwareCapability {
	public SwitchPos getPosition(HardwareChar hc);
	public int getPortsPerBlade(HardwareChar hc);
	public int getPortsPerBlade(HardwareChar hc, int bladeId);
	public int[] getPortsForSlot(HardwareChar hc, int slot) throws InvalidSlotException;
	public int[] getUserPortsForSlot(HardwareChar hc, int slot) throws InvalidSlotException;
	public int getStartingSlot(HardwareChar hc);
	public int getLastSlot(HardwareChar hc);
	public int[] getConfiguredSlots(HardwareChar hc);
	public int getNumSlots(HardwareChar hc);
	public boolean isChassisBased(HardwareChar hc);
	public boolean isValidSlot(HardwareChar hc, int slot);
	public boolean isValidPort(HardwareChar hc, int port);
	public boolean isValidUserPort(HardwareChar hc, int userPort);
	public SwitchLocation getSwitchLocationForUserPort(HardwareChar hc, int userPort)
		throws InvalidUserPortException;
	public int getUserPortForSwitchLocation(HardwareChar hc, SwitchLocation loc)
		throws InvalidPortException, InvalidSlotException;
	public boolean containsFRU(HardwareChar hc);
	public Object[] getFRUs(HardwareChar hc, FRUType type);
	public boolean hasEnvMonitor(HardwareChar hc, EnvType type);
}
