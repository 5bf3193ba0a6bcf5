/*
 * Reads and writes the USB device record and its element list through a DAO that each call gets
 * from DaoFactory, using the session context, data source and response filter given at
 * construction. getUSBDevice builds a device from the device instances and, when its op mode is
 * true, hands it to setAssociatedElementProperties, which sorts the associated elements by type
 * into four lists and one map. updateDomainObject writes only the OpMode flag. deleteUSBElements
 * sends one request that removes the named elements from the device's USBDeviceContents
 * association.
 */
package com.obroren.dm.usb.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataException;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.usb.USBDevice;
import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceElementImpl;
import com.obroren.dm.usb.USBDeviceFactory;
import com.obroren.dm.usb.USBDeviceImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USBDeviceDaoImpl implements USBDeviceDaoI
{
	/**
	 * These three values are passed unchanged to DaoFactory.getDao on every call, so all
	 * operations share one session, data source and response filter.
	 */
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	private static final String OBROREN_USBDEVICE = "Obroren_USBDevice";
	private static final String OBROREN_USBELEMENT = "Obroren_USBElement";
	/**
	 * Serves both as the type and name of placeholder elements and as the map key for the
	 * unknown-element list.
	 */
	private static final String UNKNOWN = "Unknown";
	private static final String CORRUPTED_USB_DEVICE_ELEMENT_ERROR = "The connected USB device contains corrupted elements.";
	private static final String ELEMENTTYPE = "ElementType";
	private static final String FILENAME = "FileName";
	private static final String OPMODE = "Opmode";
	private static final String USBDEVICECONTENTS = "USBDeviceContents";
	private static final String DEVICEID = "Deviceid";
	
	public USBDeviceDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
	{
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	public void updateDomainObject(DomainObjectI domainObject) throws DaoException
	{
		try 
		{
			// Any domain object that is not a USBDeviceImpl fails this cast, and the catch below
			// turns the failure into a DaoException.
			USBDevice device = (USBDeviceImpl)domainObject;
			Map properties = new HashMap();

			//the internal value of the property OpMode is 0 or 1, so we could store true to 0, false to 1. 
			Property p1 = new Property(OPMODE, device.getOpMode() ? 0 : 1);
			// The map is keyed by each Property's own name, so the DTO carries one OpMode entry.
			properties.put(p1.getName(), p1);
		
			// Only the OpMode property is sent. No device key goes with it, so this writes the
			// single Obroren_USBDevice instance.
			DtoImpl dto1 = new DtoImpl(OBROREN_USBDEVICE, properties);
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			dao.setObject(dto1);

		}
		catch (Exception e) {
			// Any Exception, checked or not, is printed and then wrapped, so callers only ever see
			// DaoException from this method.
			e.printStackTrace();
			throw new DaoException(e);
		}
		
	}
	
	/**
	 * A null collection sends nothing. An empty one still sends a request, with an empty element
	 * list.
	 */
	public void deleteUSBElements(USBDevice device, Collection<USBDeviceElement> usbFiles) throws com.obroren.da.DaoException {
		try {
			if (usbFiles != null) {
				List<DaoRequest> requests = new ArrayList<DaoRequest>();
				DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);

				// The device is identified to the DAO only by its DeviceID property.
				Property p1 = new Property(DEVICEID, device.getDeviceID());
				Map properties = new HashMap();
				properties.put(p1.getName(), p1);
				DtoImpl dto1 = new DtoImpl(OBROREN_USBDEVICE, properties);

				List<DtoImpl> elements = new ArrayList<DtoImpl>();
				// The raw Collection cast lets the loop read getElementType. An element that is
				// not a USBDeviceElementImpl throws ClassCastException, which the DaoException
				// catch below does not handle.
				for (USBDeviceElementImpl file : (Collection<USBDeviceElementImpl>) (Collection) usbFiles) {
					// A fresh map for each element keeps every element DTO limited to its own
					// ElementType and FileName.
					properties = new HashMap();
					Property p2 = new Property(ELEMENTTYPE, file.getElementType());
					Property p3 = new Property(FILENAME, file.getName());
					properties.put(p2.getName(), p2);
					properties.put(p3.getName(), p3);

					DtoImpl dto2 = new DtoImpl(OBROREN_USBELEMENT, properties);
					elements.add(dto2);
				}

				// The parameters go in this order: owning device DTO, association name, then the
				// list of element DTOs to remove.
				Object[] deleteFileParam = new Object[] { dto1, USBDEVICECONTENTS, elements };
				DaoRequest request = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, deleteFileParam);
				requests.add(request);
				// All elements are removed through this single request rather than one call per
				// element.
				dao.sendRequests(requests);
			}
		}
		catch (com.obroren.da.DaoException e) {
			throw new com.obroren.da.DaoException(e);
		}
	}
	
	public USBDevice getUSBDevice() throws com.obroren.da.DaoException, DataException{
		USBDevice device = null;

		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			// Gets every instance of the device class, not one looked up by key.
			Collection instances = dao.getAllInstances(OBROREN_USBDEVICE);
			
			// Each pass overwrites device, so with several instances the last one is returned, and
			// with none the method returns null.
			for(Object o: instances) {
				DTO dto = (DTO)o;
				device = USBDeviceFactory.createUSBDevice(dto);
				// Element lists are loaded only when op mode is true. Otherwise the lists and the
				// contents map are not set here.
				if(device.getOpMode()) {
					setAssociatedElementProperties(device, dto, dao);
				}
			}
		}
		catch (Exception e) {
			// Failures from the lookup, the factory or the element loading all end up wrapped in
			// the same DaoException.
			e.printStackTrace();
			throw new com.obroren.da.DaoException(e);
		}
		return device;
	}
	
	private void setAssociatedElementProperties(USBDevice device, DTO dto, DAO dao) throws com.obroren.da.DaoException{
		// Gets the elements linked to this device DTO through the USBDeviceContents association.
		Collection associatedElements = dao.getAllAssociatedInstances(dto, USBDEVICECONTENTS);
	    List<USBDeviceElement> firmwareElements = new ArrayList<USBDeviceElement>();
	    List<USBDeviceElement> configElements = new ArrayList<USBDeviceElement>();
	    List<USBDeviceElement> firmwarekeyElements = new ArrayList<USBDeviceElement>();
	    List<USBDeviceElement> unknownElements = new ArrayList<USBDeviceElement>();
	    
	    USBDeviceElement associatedElement = null;
	    ErrorInfo errorInfo = null; 
	    for(Object o1 : associatedElements) {
			DTO ae =  (DTO)o1;
			// Resetting to null on each pass lets the catch tell whether the element was built
			// before the failure.
			associatedElement = null;
			try {
				//get associated node properties if any
				associatedElement = (USBDeviceElementImpl)USBDeviceFactory.createAssociatedNodeProperties(ae);
				
				String elementType = ((USBDeviceElementImpl) associatedElement)
						.getElementType();

				// Matching ignores case, so "Firmware" and "FIRMWARE" both go to the firmware
				// list.
				if ("firmware".equalsIgnoreCase(elementType)) {
					firmwareElements.add(associatedElement);
				} else if ("config".equalsIgnoreCase(elementType)) {
					configElements.add(associatedElement);
				} else if ("firmwarekey".equalsIgnoreCase(elementType)) {
					firmwarekeyElements.add(associatedElement);
				} else { //any USB element that is not of the types listed above
					// Element types other than the three above, including null, land here.
					unknownElements.add(associatedElement);
				}
			}catch (Exception e) {
				//Create a dummy associated element marked as 'Unknown' and add it to the unknownElements collection.
				errorInfo = new ErrorInfo(associatedElement != null ? associatedElement.getClass().getName() : USBDeviceElementImpl.class.getName(),
						associatedElement != null ? associatedElement.getKey() : null, false, e);
				// The error records the built element's class and key if creation got that far,
				// and otherwise the implementation class name with a null key. A placeholder named
				// Unknown then carries that error.
				associatedElement = new USBDeviceElementImpl(UNKNOWN, UNKNOWN);
				associatedElement.addError(errorInfo);
				// One bad element adds a placeholder and the loop goes on, so the device still
				// loads.
				unknownElements.add(associatedElement);
			}
	    }
	    
	    //store the contents in corresponding colections
	    ((USBDeviceImpl)device).setFirmwareElements(firmwareElements);
	    ((USBDeviceImpl)device).setConfigElements(configElements);
	    ((USBDeviceImpl)device).setFirmwareKeyElements(firmwarekeyElements);
	    ((USBDeviceImpl)device).setUnknownElements(unknownElements);
	    
	    //store the contents in one collection so that it can be iterated easier
	    Map<String, List> contents = new HashMap<String, List>();
	    // The map holds the same list objects set on the device above, under the lowercase type
	    // names plus Unknown.
	    contents.put("firmware", firmwareElements);
	    contents.put("config", configElements);
	    contents.put("firmwarekey", firmwarekeyElements);
	    contents.put(UNKNOWN, unknownElements);
	    ((USBDeviceImpl)device).setContents(contents);
	}

}
