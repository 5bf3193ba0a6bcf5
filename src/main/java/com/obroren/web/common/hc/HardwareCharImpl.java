/*
 * Holds the switch characteristics passed to the constructor and returns them unchanged from the
 * HardwareChar getters. Nothing is validated or derived here; HardwareCapabilityImpl does all the
 * interpretation.
 */
package com.obroren.web.common.hc;

/**
 * Hardware Characterstics
 *
 */
public class HardwareCharImpl implements HardwareChar {
	
	private SwType swType;
	private int swMode;
	private int maxPort;
	private SwitchPos pos;
	private String swEnclosureModel;
	/**
	 * The argument order (type, maxPort, position, mode, model) differs from the field order, so
	 * swapping the two int arguments still compiles.
	 */
	public HardwareCharImpl (SwType swType, int maxPort, SwitchPos pos, int swMode, String enclosureModel) {
		this.swType = swType;
		this.swMode = swMode;
		this.maxPort = maxPort;
		this.pos = pos;
		this.swEnclosureModel = enclosureModel;
	}
	
	public SwType getSwType() {
		return swType;
	}
	
	public int getSwMode() {
		return swMode;
	}
	
	public int getMaxPort() {
		return maxPort;
	}
	
	public SwitchPos getPosition() {
		return pos;
	}
	
	public String getSwEnclosureModel() {
		return swEnclosureModel;
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		 result.append("SwitchType=" + this.swType + ", maxPort=" + this.maxPort+ ", position=" + this.pos+ ", swMode=" + this.swMode + ", swEnclosureModel=" + swEnclosureModel);
	return result.toString();
	}
}
