/*
 * Contract pairing a standby CP and an active CP firmware version, each readable and replaceable.
 */
package com.obroren.som.firmware;

public interface CPFirmware {
	CPFirmwareVersion getStandByCP();

	void setStandByCP(CPFirmwareVersion StandByCP);

	CPFirmwareVersion getActiveCP();

	void setActiveCP(CPFirmwareVersion ActiveCP);
}
