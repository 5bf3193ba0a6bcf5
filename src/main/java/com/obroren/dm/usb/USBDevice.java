/*
 * Read-only view of a USB device: its ID, mount flag and grouped contents.
 */
package com.obroren.dm.usb;

import com.obroren.dm.DomainObjectI;

import java.util.List;
import java.util.Map;

public interface USBDevice extends DomainObjectI
{
	public int getDeviceID();
	public boolean getOpMode();
	public Map<String, List> getContents();
}
