/*
 * Keeps the single cached USBDevice for the session and builds devices and device elements from
 * data-transfer objects. getInstance hands out one shared factory, and getUSBDevice refreshes the
 * cache through the device DAO when asked to or when nothing is cached yet. It returns the same
 * object each time, so holders see updates in place. The static create methods read named
 * properties from a DTO and throw MissingAttributeException when one is absent.
 */
package com.obroren.dm.usb;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.usb.dao.USBDeviceDaoI;
import com.obroren.dm.usb.dao.USBDeviceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Date;

public class USBDeviceFactory {

  private static Logger logger = WTLoggerFactory.getLogger(USBDeviceFactory.class);

  private USBDevice usbDevice;
  /**
   * Built once along with the factory instance, so the session context and URL are read when the
   * class is first initialized.
   */
  private USBDeviceDaoI usbDeviceDao = new USBDeviceDaoImpl(
      SessionInfo.getSessionContext(), 
      new UrlDataSource(SessionInfo.getSessionUrl()), 
      new DefaultResponseFilter());
    
  private static final String DEVICEID = "Deviceid";
  private static final String OPMODE = "Opmode";
      
  private static final String ELEMENTTYPE = "ElementType";
  private static final String FILENNAME = "FileName";
  private static final String FILEPATH = "FilePath";
  private static final String ELEMENTSIZE = "FileSize";
  private static final String FILETYPE = "FileType";
  private static final String CREATIONDATE = "FileDate";
  
  /**
   * Created eagerly during class initialization; the private constructor keeps any other instance
   * from being made.
   */
  private static USBDeviceFactory instance = new USBDeviceFactory();

  private USBDeviceFactory() {
    ;
  }

  public static USBDeviceFactory getInstance() {
    return instance;
  }
  
  public USBDevice getUSBDevice(boolean updateUSBDevice) {  
    // A null cache forces a fetch even when updateUSBDevice is false.
    if ((updateUSBDevice == true) || (this.usbDevice == null))
      updateUBSDevices();
    
    return usbDevice;
  }
  
  private void updateUBSDevices() {
    //Currently assuming that we will get max of 1 USBDevice always.
    
    if (this.usbDevice == null) {
      // A placeholder with ID -1 gives a failed first fetch an object to attach its error to, so
      // getUSBDevice never returns null.
      this.usbDevice = new USBDeviceImpl(-1);
    }
    
    USBDevice newDevice = null;
    try
    {     
      newDevice = usbDeviceDao.getUSBDevice();
    }
    catch (Exception e)
    {
      logger.error("Error Occurred:", e);
      ErrorInfo error = new ErrorInfo(USBDevice.class.getName(), "", false, e);
      // On failure the previous device data stay as they were and only the error is added; it
      // remains until a later fetch succeeds and clears it.
      this.usbDevice.addError(error);   
      return;
    }
    
    // Copies the new fields into the cached object instead of replacing it, so references already
    // handed out stay current and listeners get a change event; errors are cleared only after the
    // copy.
    this.usbDevice.updateFrom(newDevice);
    USBDeviceImpl actualUSBDevice = (USBDeviceImpl)usbDevice;
    actualUSBDevice.clearAllErrors();
  }

  // Creates a real USBDevice object for updating your transient substitute
  //    USBDevice object.
  private static final String NULL_DTO = "null dto"; 
  public static USBDevice createUSBDevice(DTO dto) throws DataException {
    if (dto == null)
      throw new IllegalArgumentException(NULL_DTO);

    Property prop = dto.getProperty(DEVICEID);
    if (prop == null)
      throw new MissingAttributeException(DEVICEID);
      
    // Contents and element lists are not set here, so they stay null on the new device.
    USBDeviceImpl newDevice = new USBDeviceImpl(prop.getIntValue());
    
    prop = dto.getProperty(OPMODE);
    if (prop == null)
      throw new MissingAttributeException(OPMODE);
    // Only the text "1" means mounted: "1" gives true, while "0" or "2" give false.
    newDevice.setOpMode(prop.getStringValue().equalsIgnoreCase("1"));
  
    return newDevice;
  }
  
  /**
   * Each of the six properties is required and checked in order, so the exception names the first
   * one missing.
   */
  public static USBDeviceElement createAssociatedNodeProperties(DTO dto) throws DataException {
    Property prop = dto.getProperty(ELEMENTTYPE);
    if (prop == null)
      throw new MissingAttributeException(ELEMENTTYPE);
    String elementType = prop.getStringValue();
      
    prop = dto.getProperty(FILENNAME);
    if (prop == null)
      throw new MissingAttributeException(FILENNAME);
    String name = prop.getStringValue();
    
    USBDeviceElementImpl element = new USBDeviceElementImpl(elementType, name);    
    
    prop = dto.getProperty(FILEPATH);
    if (prop == null)
      throw new MissingAttributeException(FILEPATH);
    element.setPath(prop.getStringValue());

    
    prop = dto.getProperty(ELEMENTSIZE);
    if (prop == null)
      throw new MissingAttributeException(ELEMENTSIZE);
    // Size text is trimmed before parsing, so " 2048 " gives 2048; non-numeric text throws
    // NumberFormatException.
    element.setSize(Long.parseLong(((String)prop.getValue()).trim()));
    
    prop = dto.getProperty(FILETYPE);
    if (prop == null)
      throw new MissingAttributeException(FILETYPE);
    element.setFileType(prop.getStringValue());
    
    prop = dto.getProperty(CREATIONDATE);
    if (prop == null)
      throw new MissingAttributeException(CREATIONDATE);
    // creation time is given in seconds
    String creationTime = (String)prop.getValue(); 
    // Multiplying by 1000 converts seconds to the milliseconds Date expects: "1500" becomes
    // 1,500,000 ms after the epoch.
    element.setCreationDate(new Date(1000 * Long.parseLong(creationTime)));
    
    return element;
  }
    
}
