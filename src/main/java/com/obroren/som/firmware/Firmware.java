/*
 * Contract with two sections: an operation, whose nested type holds a download, and CPFirmware
 * data.
 */
package com.obroren.som.firmware;

public interface Firmware {
	OperationType getOperation();

	void setOperation(OperationType operationT);

	CPFirmware getData();

	void setData(CPFirmware Data);

	// Operation type.
	public static interface OperationType {
		FWDownload getDownload();

		void setDownload(FWDownload Download);
	}
}
