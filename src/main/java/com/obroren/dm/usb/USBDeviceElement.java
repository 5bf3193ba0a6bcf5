/*
 * Read-only view of one file on a USB device: name, type, path, size and date.
 */
package com.obroren.dm.usb;

import com.obroren.dm.DomainObjectI;

import java.util.Date;

public interface USBDeviceElement extends DomainObjectI
{
	public String getName();
		public String getFileType();
		public String getPath();
		public long getSize();
		public Date getCreationDate();
}
