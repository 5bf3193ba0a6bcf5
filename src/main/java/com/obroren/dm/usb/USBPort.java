/*
 * Model of one USB port: its attached device, power state, status model and port type.
 */
package com.obroren.dm.usb;

import com.obroren.dm.DomainObjectI;
import com.obroren.web.switchview.PortStatusModel;

public interface USBPort extends DomainObjectI
{
  public USBDevice getUSBDevice(boolean fromChassis);
  public String getPowerState();
  public void setPortStatusModel(PortStatusModel psm);
  public void setPortType(String portType);
}
