/*
 * Presents a HardwareChar and its derived capabilities behind the single HardwareChar type.
 * getSwType, getMaxPort and toString pass straight to the wrapped object, while every other method
 * forwards to the shared HardwareCapabilityImpl instance with the wrapped object as argument. Both
 * references are set once in the constructor, so answers change only if the wrapped object's type,
 * max port or position do.
 */
package com.obroren.wtcommon.hc;

import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;

/**
 * Implementation of HardwareChar which delegates capability queries
 * to HardwareCapability
 */
public class HardwareCapWrapper implements HardwareChar {
    /**
     * Taken from the singleton in the constructor, so all wrappers share one implementation.
     */
    private HardwareCapability hc;
    /**
     * The raw characteristics every delegated query is answered for.
     */
    private HardwareChar hwchar;

    public HardwareCapWrapper(HardwareChar hwchar) {
	this.hc = HardwareCapabilityImpl.getInstance();
	this.hwchar = hwchar;
    }
    public SwType getSwType() {
	return hwchar.getSwType();
    }
    public int getMaxPort() {
	return hwchar.getMaxPort();
    }
    public boolean isChassisBased() {
	return hc.isChassisBased(hwchar);
    }
    public int getPortsPerBlade() {
	return hc.getPortsPerBlade(hwchar);
    }
    public int getPortsPerBlade(int bladeID) {
	return hc.getPortsPerBlade(hwchar, bladeID);
    }
    /**
     * Returns the derived position, e.g. FULL for a 128-port chassis, not the wrapped raw value;
     * passing the wrapped object rather than this keeps the implementation's call back to
     * getPosition from looping into the wrapper.
     */
    public SwitchPos getPosition() {
	return hc.getPosition(hwchar);       
    }
    public int getStartingSlot() {
	return hc.getStartingSlot(hwchar);
    }
    public int getLastSlot() {
	return hc.getLastSlot(hwchar);
    }
    /**
     * The implementation returns a fresh copy, so callers may modify the array.
     */
    public final int[] getConfiguredSlots() {
	return hc.getConfiguredSlots(hwchar);
    }
    public boolean isValidSlot(int slot) {
	return hc.isValidSlot(hwchar, slot);
    }
    public boolean isValidPort(int port) {
	return hc.isValidPort(hwchar, port);
    }
    public boolean isValidUserPort(int userPort) {
	return hc.isValidUserPort(hwchar, userPort);
    }
    public int[] getPortsForSlot(int slot) throws InvalidSlotException {
	return hc.getPortsForSlot(hwchar, slot);
    }
    public int[] getUserPortsForSlot(int slot) throws InvalidSlotException {
	return hc.getUserPortsForSlot(hwchar, slot);
    }
    public int getNumSlots() {
	return hc.getNumSlots(hwchar);   
    }
    public SwitchLocation getSwitchLocationForUserPort(int userPort)
	throws InvalidUserPortException {
	return hc.getSwitchLocationForUserPort(hwchar, userPort);
    }
    public int getUserPortForSwitchLocation(SwitchLocation loc) 
	throws InvalidPortException, InvalidSlotException {
	return hc.getUserPortForSwitchLocation(hwchar, loc);
    }
    public boolean containsFRU() {
	return hc.containsFRU(hwchar);
    }
    public Object[] getFRUs(FRUType fruType) {
	return hc.getFRUs(hwchar, fruType);
    }
    public boolean hasEnvMonitor(EnvType envType) {
	return hc.hasEnvMonitor(hwchar, envType);
    }

    public String toString() {
	return hwchar.toString();
    }
}
