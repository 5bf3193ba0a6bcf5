package com.obroren.web.common.hc;

import com.obroren.wtcommon.hc.InvalidPortException;
import com.obroren.wtcommon.hc.InvalidSlotException;
import com.obroren.wtcommon.hc.InvalidUserPortException;

/**
 * Wraps a HardwareChar and answers capability queries about it through the HardwareCapability instance.
 *
 */
public class HardwareCapWrapper implements HardwareChar {
	
	/**
	 * This is the wrapped characteristics object. Plain attributes come from it directly, and
	 * derived capabilities are computed by hc from it.
	 */
	private HardwareChar hwchar;
	/**
	 * This is the shared HardwareCapabilityImpl singleton, so every wrapper uses the same rules.
	 */
	private HardwareCapability hc;
	
	/**
	 * chrObj is not checked here; a null value fails on the first delegated call.
	 */
	public  HardwareCapWrapper(HardwareChar chrObj){
		hc=HardwareCapabilityImpl.getInstance();
		hwchar=chrObj;
	}

	/**
	 * The type of switch.
	 * Can be one of:
	 * <ul>
	 * <li><code>PULSAR</code></li>
	 * <li><code>BRADLEY</code></li>
	 * <li><code>CYLON</code></li>
	 * <li><code>DAZZLER</code></li>
	 * <li><code>CENTURION</code></li>
	 * <li><code>BLAZER</code></li>
	 * <li><code>GLACIER</code></li>
	 * <li><code>TERMINATOR</code></li>
	 * <li><code>SATURN</code></li>
	 * <li><code>NEPTUNE</code></li>
	 * <li><code>ULYSSES</code></li>
	 * </ul>
	 *
	 * @return type of switch
	 */
	public SwType getSwType() {
		return hwchar.getSwType();
	}

	/**
	 * The supported operating mode: core or XISL.
	 * @return one of <code>SWMODE_CORE</code> or <code>SWMODE_XISL</code>.
	 */
	public int getSwMode() {
		return hwchar.getSwMode();
	}

	/**
	 * The switch enclosure model.
	 * @return the switch enclosure model value.
	 */
	public String getSwEnclosureModel() {
		return hwchar.getSwEnclosureModel();
	}

	/**
	 * The max port. For chassis, it is maximum user ports.
	 */
	public int getMaxPort() {
		return hwchar.getMaxPort();
	}

	/**
	 * Indicate whether this device is chassis based.
	 * @return True if it's chassis based device.
	 */
	public boolean isChassisBased() {
		// Chassis status depends only on the switch type, never on maxPort.
		return hc.isChassisBased(hwchar);
	}

	/**
	 * Get the number of ports for each blade.
	 * @return The number of ports for each blade.
	 */
	public int getPortsPerBlade() {
		// A chassis always gets 16 ports here, whatever its blade types; other devices get
		// getMaxPort().
		return hc.getPortsPerBlade(hwchar);
	}

	/**
	 * Get the number of ports per blade, given its blade id.
	 * @param bladeId The blade id. See {@link BladeId}
	 * @return The number of ports per blade, given its blade id.
	 */
	public int getPortsPerBlade(int bladeId) {
		return hc.getPortsPerBlade(hwchar,bladeId);
	}

	/**
	 * Get device position.
	 * @see SwitchPos
	 * @return LEFT, RIGHT, FULL or NONE.
	 */
	public SwitchPos getPosition() {
		// The result is FULL for a chassis with 128 or 256 ports, the wrapped position for a
		// chassis with 64 ports, and NONE otherwise.
		return hc.getPosition(hwchar);
	}

	/**
	 * Get Starting slot number for this device.
	 * @return Starting slot number for this device.
	 */
	public int getStartingSlot() {
		return hc.getStartingSlot(hwchar);
	}

	/**
	 * Get last slot number for this device.
	 * @return last slot number for this device.
	 */
	public int getLastSlot() {
		return hc.getLastSlot(hwchar);
	}

	/**
	 * Get an array of configured slots for this device.
	 * @return An array of slot numbers.
	 */
	public final int[] getConfiguredSlots() {
		// A fresh copy is returned, so the caller may modify it.
		return hc.getConfiguredSlots(hwchar);
	}

	/**
	 * Indicate whether a slot number is valid for this device.
	 * @param slot The slot number.
	 * @return True if it is valid.
	 */
	public boolean isValidSlot(int slot) {
		return hc.isValidSlot(hwchar,slot);
	}

	/**
	 * Indicate whether a port number is valid for this device.
	 * @param port The physical port number.
	 * @return True if it is valid.
	 */
	public boolean isValidPort(int port) {
		// This checks the port against the per-blade count, so it validates a port within a slot,
		// not a user port.
		return hc.isValidPort(hwchar,port);
	}

	/**
	 * Indicate whether a user port number is valid for this device.
	 * @param userPort The user port number.
	 * @return True it is valid.
	 */
	public boolean isValidUserPort(int userPort) {
		return hc.isValidUserPort(hwchar,userPort);
	}

	/**
	 * Get an array of physical port numbers corresponding to a slot number.
	 * @param slot
	 * @return the physical port numbers of the slot.
	 * @throws InvalidSlotException
	 *             if this slot number is not valid.
	 * @see #isValidSlot(int)
	 */
	public int[] getPortsForSlot(int slot) throws InvalidSlotException {
		return hc.getPortsForSlot(hwchar,slot);
	}

	/**
	 * Get the logical user port numbers corresponding to a slot number.
	 * @param slot The slot number.
	 * @return An array of port numbers.
	 */
	public int[] getUserPortsForSlot(int slot) throws InvalidSlotException {
		// Ports start at the slot's base user port and are numbered consecutively for
		// getPortsPerBlade() ports.
		return hc.getUserPortsForSlot(hwchar,slot);
	}

	/**
	 * Gets the number of configured slots for this device.
	 * @return The number of configured slots for this device.
	 */
	public int getNumSlots() {
		return hc.getNumSlots(hwchar);
	}

	/**
	 * Get a SwitchLocation for a user port.
	 * @param userPort The user port number.
	 * @return a SwitchLocation object.
	 * @throws InvalidUserPortException
	 *             if the user port number is not valid.
	 */
	public SwitchLocation getSwitchLocationForUserPort(int userPort)
			throws InvalidUserPortException {
		// The slot is found by dividing the user port by the ports per blade, so this assumes
		// every blade has the same port count.
		return hc.getSwitchLocationForUserPort(hwchar,userPort);
	}

	/**
	 * Get the user port number for a switch location.
	 * @param loc The SwitchLocation object.
	 * @return The user port number.
	 * @throws InvalidPortException
	 *             if this is an invalid port number.
	 * @throws InvalidSlotException
	 *             if this is an invalid slot number.
	 * @see #isValidSlot(int)
	 * @see #isValidPort(int)
	 */
	public int getUserPortForSwitchLocation(SwitchLocation loc)
			throws InvalidPortException, InvalidSlotException {
		return hc.getUserPortForSwitchLocation(hwchar,loc);
	}

	/**
	 * Whether this device contains any field-replacable unit.
	 * @return True if it does.
	 */
	public boolean containsFRU() {
		return hc.containsFRU(hwchar);
	}

	/**
	 * Get the names of FRUs for a given FRU type.
	 * @param type FRU type.
	 * @return an array of FRU names of the form <code>type#index</code>.
	 * @see FRUType
	 */
	public Object[] getFRUs(FRUType type) {
		return hc.getFRUs(hwchar,type);
	}

	/**
	 * Whether this device has environment monitor of a given type.
	 * @param type Environment monitor type.
	 * @return True if it has such type of environment monitor.
	 */
	public boolean hasEnvMonitor(EnvType type) {
		return hc.hasEnvMonitor(hwchar,type);
	}

	/**
	 * Get a string representation of this.
	 * @return a string representation of this.
	 */
	public String toString() {
		return hwchar.toString();
	}

}
