package com.obroren.web.common.hc;

/**
 * A port location on a switch: slot number and port number within the slot's blade.
 */
public class SwitchLocation {
	/**
	 * Both fields are final, so a location never changes once built.
	 */
	private final int slot;
	private final int port;

	public SwitchLocation(int slot, int port) {
		this.slot = slot;
		this.port = port;
	}

	public int getSlot() {
		return slot;
	}

	public int getPort() {
		return port;
	}
}
