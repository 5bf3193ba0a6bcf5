/*
 * Port model for one slot and USB number that caches the device it reports. getUSBDevice returns
 * the cached device unless told to read from the chassis, in which case it asks the device factory
 * to refresh. Since that factory keeps one device, every port that fetches ends up holding the
 * same device object.
 */
package com.obroren.dm.usb;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.switchview.PortStatusModel;

public class USBPortImpl extends DomainObject implements USBPort, Comparable
{

  private int slotNumber;
  private int portNumber; // this is the usb number
  private USBDevice usbDevice;
  private String powerState;
  private String portType;
  private PortStatusModel psm;

  public USBPortImpl()
  {
    ;
  }

  public USBPortImpl(int usbNumber, int slotNumber)
  {
    this.portNumber = usbNumber;
    this.slotNumber = slotNumber;
  }

  public int getSlotNumber()
  {
    return slotNumber;
  }

  public int getPortNumber()
  {
    return portNumber;
  }

  public USBDevice getUSBDevice(boolean fromChassis)
  {
    if (!fromChassis && usbDevice != null) // no need to get it again
      return usbDevice;

    // fromChassis is passed on as the factory's refresh flag, so false here still fetches when the
    // factory has nothing cached.
    setUSBDevice(USBDeviceFactory.getInstance().getUSBDevice(fromChassis));

    return usbDevice;
  }

  public void setUSBDevice(USBDevice usbDevice)
  {
    this.usbDevice = usbDevice;
  }

  public String getPowerState()
  {
    return powerState;
  }

  public void setPowerState(String pwrState)
  {
    this.powerState = pwrState;
  }

  public int compareTo(Object other)
  {
    return 0;
  }

  public void addError(ErrorInfo error)
  {
    super.addError(error);
  }

  // Over ridden methods...
  public void updateFrom(DomainObjectI other)
  {
    ;
  }

  public Object getKey()
  {
    // Slot 2 with USB number 1 gives key "2:1".
    StringBuffer sbf = new StringBuffer();
    sbf.append(getSlotNumber());
    sbf.append(':');
    sbf.append(getPortNumber());
    return sbf.toString();
  }

  public String toChecksumString()
  {
    // Slot 2, port 1 and an unset power state give ", Slot=2, Port=1, PowerState=null".
    StringBuffer checksumString = new StringBuffer();
    checksumString.append(", Slot=").append(getSlotNumber());
    checksumString.append(", Port=").append(getPortNumber());
    checksumString.append(", PowerState=").append(getPowerState());

    return checksumString.toString();
  }

  public void setPortStatusModel(PortStatusModel psm)
  {
    // psm must not be null; its port type overwrites any type set earlier through setPortType.
    this.psm = psm;
    this.portType = psm.getPortType();
  }

  public void setPortType(String portType)
  {
    this.portType = portType;
  }
}
