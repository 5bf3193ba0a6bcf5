/*
 * Shared registry of USB port models keyed by slot number as text. createUSBPorts builds a port
 * for each entry and stores it, and getUSBPort looks a port up by its slot.
 */
package com.obroren.dm.usb;

import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;

public class USBPortFactory
{
  private static USBPortFactory instance = new USBPortFactory();
  /**
   * Stays null until createUSBPorts receives at least one entry, so call that first.
   */
  private HashMap<String, USBPort> usbPorts;

  public static USBPortFactory getInstance()
  {
    return instance;
  }

  public HashMap getUSBPorts(boolean updatePorts)
  {
    if (updatePorts)
      updateUBSPorts();

    return usbPorts;
  }

  public USBPort getUSBPort(int slotNumber)
  {
    return usbPorts.get(String.valueOf(slotNumber));
  }

  private void updateUBSPorts()
  {
  }

  public void createUSBPorts(ArrayList usbNumbers) throws SwitchException
  {
    for (int i = 0; i < usbNumbers.size(); i++)
    {
      // each entry holds the slot number followed by the usb number
      int[] slot = (int[]) usbNumbers.get(i);
      // Entry {2, 1} creates a port with slot 2 and USB number 1 stored under key "2"; a later
      // entry for the same slot replaces it.
      int slotNumber = slot[0];
      USBPort newUSBPort = instantiateUSBPort(slot[1], slotNumber);
      newUSBPort.setPortType("USB-Port");
      if (usbPorts == null)
        usbPorts = new HashMap<String, USBPort>();

      usbPorts.put(String.valueOf(slotNumber), newUSBPort);
    }
  }

  private USBPort instantiateUSBPort(int usbNumber, int slotNumber)
  {
    return new USBPortImpl(usbNumber, slotNumber);
  }
}
