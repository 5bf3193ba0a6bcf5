/*
 * Concrete USB device model holding the device ID, a mount flag, a map of contents and four lists
 * of elements grouped as firmware, config, firmware key and unknown. Setters store the given
 * references as they are, so lists and maps are shared with whoever passed them in. updateFrom
 * copies every field from another device and then notifies listeners, which lets one long-lived
 * instance take in fresh data.
 */
package com.obroren.dm.usb;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.List;
import java.util.Map;

public class USBDeviceImpl extends DomainObject implements USBDevice 
{
	
	private int deviceID;
	private boolean opMode;
	
	/**
	 * Kept separately from the four typed lists; neither is derived from the other here.
	 */
	private Map<String, List> usbDeviceElements;
  private List<USBDeviceElement> firmwareElements;
  private List<USBDeviceElement> configElements;
  private List<USBDeviceElement> firmwareKeyElements;
  private List<USBDeviceElement> unknownElements;
	
 
	private static final String UNMOUNTED =  "Unmounted";
	private static final String MOUNTED = "Mounted";
	
	private static final String DEVICE_ID = "Device ID=";
  private static final String OP_MODE = ", Op Mode=";	
  private static final String DEVICE_ELEMENTS = ", Device Elements=";
  
	public USBDeviceImpl(int deviceID) {
		this.deviceID = deviceID; 	
	}
	
  public int getDeviceID() {
    return deviceID;
  }
  
  public void setDeviceID(int id) {
    this.deviceID = id;
  }
  
  public boolean getOpMode() {
    return opMode;
  }
  
  public String getDisplayOpMode() {
    // true displays as "Mounted", false as "Unmounted".
    return (opMode == true)? MOUNTED : UNMOUNTED;
  }
  
  public void setOpMode(boolean opMode) {
    this.opMode = opMode;
  }
   
  public Map<String, List> getContents() {		
    return usbDeviceElements;
  }
  
  public void setContents(Map<String, List> usbDeviceElements) {
    this.usbDeviceElements = usbDeviceElements;
  }
  
  public List<USBDeviceElement> getFirmwareElements() {
    return this.firmwareElements;
  }
  
  public List<USBDeviceElement> getConfigElements() {
    return this.configElements;
  }
  
  public List<USBDeviceElement> getFirmwareKeyElements() {
    return this.firmwareKeyElements;
  }
  
  public void setFirmwareElements(List<USBDeviceElement> firmwareElements) {
    this.firmwareElements = firmwareElements;    
  }
  
  public void setConfigElements(List<USBDeviceElement> configElements) {
    this.configElements = configElements;
  }

  public void setFirmwareKeyElements(List<USBDeviceElement> firmwareKeyElements) {
    this.firmwareKeyElements = firmwareKeyElements;
  }

  public List<USBDeviceElement> getUnknownElements() {
    return this.unknownElements;
  }
  
  public void setUnknownElements(List<USBDeviceElement> unknownElements) {
    this.unknownElements = unknownElements;
  }

  public Object getKey()
  {
    // Device ID 3 gives key "Id:3"; the placeholder device gives "Id:-1".
    StringBuffer key = new StringBuffer("Id:");
    key.append(deviceID);
    return key.toString();
  }

  public String toChecksumString()
  {
    StringBuffer checksumString = new StringBuffer(DEVICE_ID);
    checksumString.append(deviceID).append(OP_MODE).append(opMode);
    // Appends the map's own text form, or "null" when no contents were set, so the checksum string
    // follows the contents' text.
    checksumString.append(DEVICE_ELEMENTS).append(usbDeviceElements);

    return checksumString.toString();
  }

  public void updateFrom(DomainObjectI newObj) {
    // The argument must be a USBDeviceImpl; any other type throws ClassCastException.
    USBDeviceImpl newUSBDevice = ((USBDeviceImpl)newObj);
    setDeviceID(newUSBDevice.getDeviceID());
    setOpMode(newUSBDevice.getOpMode());

    setFirmwareElements(newUSBDevice.getFirmwareElements());
    setConfigElements(newUSBDevice.getConfigElements());
    setFirmwareKeyElements(newUSBDevice.getFirmwareKeyElements());
    setUnknownElements(newUSBDevice.getUnknownElements());
    setContents(newUSBDevice.getContents());
    // The event fires only after all fields are copied, so listeners read the complete new state.
    fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
  }
}
