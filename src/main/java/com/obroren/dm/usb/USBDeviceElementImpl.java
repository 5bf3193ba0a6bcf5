/*
 * Holds one file found on a USB device, identified by its element type and name, with path, size,
 * file type and date filled in through setters after construction. getKey joins type and name into
 * one string, toString extends that key with size, file type and date, and compareTo orders
 * elements by comparing those toString results as text.
 */
package com.obroren.dm.usb;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;

import java.util.Date;

public class USBDeviceElementImpl extends DomainObject implements USBDeviceElement,Comparable {

			private String elementType;
			private String name;
			private String path;
			private long size;
			private String fileType;
			private Date creationDate;
  
  private static final String ELEMENTTYPE = "elementType";
  private static final String ELEMENTNAME = "elementName";
  private static final String SIZE = "size";
  private static final String FILETYPE = "fileType";
  private static final String CREATIONDATE = "creationDate";
  private static final char EQUAL = '=';
  private static final char COMA = ','; 
  
  /**
   * Public element-type values; nothing in this class checks elementType against them.
   */
  public static final String FIRMWARE = "firmware";
  public static final String CONFIG = "config";
  public static final String FIRMWAREKEY = "firmwarekey";

	
	public USBDeviceElementImpl(String elementType, String name) {	
		this.elementType = elementType;
		this.name = name;				
	}
	
	
	public String getFileType() {
	  return fileType;
	}
	
	public void setFileType(String fileType) {		
	  this.fileType = fileType;
	}
	
	public String getName() {
	  return name;
	}
	
	public void setName(String name) {	
		this.name = name;
	}
	
	public long getSize() {
		return size;
	}
	
	public void setSize(long size) {
	  this.size = size;	
	}
	
	public String getElementType() {
	  return elementType;
	}
	
	public void setElementType(String elementType) {
	  this.elementType = elementType;
	}
	
	public Date getCreationDate() {
		return creationDate;
	}	
	
	public void setCreationDate(Date creationDate) {			
		this.creationDate = creationDate;		
	}	
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

   public String toString() {
    // Starts from getKey, so a key ending in "a.bin" with size 10 continues as
    // "a.binsize=10,fileType=...,creationDate=..."; an unset date appends "null".
    StringBuffer sb = new StringBuffer((String)getKey());
    sb.append(SIZE).append(EQUAL).append(getSize())
      .append(COMA).append(FILETYPE).append(EQUAL)
      .append(getFileType()).append(COMA).append(CREATIONDATE).append(EQUAL)
      .append(getCreationDate());
     
    return sb.toString();
  }
   
  public int compareTo(Object other) 
  {
    USBDeviceElement o = null;
    // This element sorts before any object that is not a USBDeviceElement, because the failed cast
    // returns -1 at once.
    try
    {
      o = (USBDeviceElement) other;
    }
    catch (ClassCastException e)
    {
      return -1;
    }

    // Ordering is plain text order, so element type and then name decide first; when those match,
    // sizes compare digit by digit, so size=9 sorts after size=10.
    return this.toString().compareTo(o.toString());
  }
  
  public void addError(ErrorInfo error) {
    super.addError(error);
  }

//Over ridden methods...
  public void updateFrom(DomainObjectI other) {
    ;
  }
  public Object getKey() {
			StringBuffer sbf = new StringBuffer();
			// Type "config" with name "a.cfg" yields "elementType=configelementName=a.cfg".
			sbf.append(ELEMENTTYPE).append(EQUAL).append(getElementType()).append(ELEMENTNAME).append(EQUAL).append(getName());			 			
			return sbf.toString();
		}
  public String toChecksumString() {
    return null;
  }
  
}
