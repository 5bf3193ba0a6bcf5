/*
 * Contract for one version record: primary and secondary partition strings, each readable and
 * writable.
 */
package com.obroren.som.firmware;

public interface CPFirmwareVersion {
	String getPrimaryPartition();

	void setPrimaryPartition(String PrimaryPartition);

	String getSecondaryPartition();

	void setSecondaryPartition(String SecondaryPartition);
}
