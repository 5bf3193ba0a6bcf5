package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * Holds the on/off state of the remote switch; only FIELD_SWITCHSTATUS exists, so the attribute
 * list always has exactly one entry.
 */
public final class RemoteSwitchDoc extends Doc implements ChangeLoggableIf {
	
	private final String[] fieldName = 
	{
		"Remote Switch"	  
	};
		
	/**
	 *	Remote Switch status.
	 */
	private boolean switchStatus;
	
	// ---------------------------------------------------
	// Define the constants to access attributes.  These
	// identifiers should begin at 0 (zero).
	// ---------------------------------------------------
	public static final int FIELD_SWITCHSTATUS = 0;
	
	// ----------------------------------------------------------
	// The last valid Field ID, so that we know what is invalid.
	// ----------------------------------------------------------
	protected static final int MAX_FIELD = 0;
	
	
	/**
	 * Returns the stored status; false until setEnable is called.
	 */
	public boolean getEnable() {
		return switchStatus;
	}
	
	public void setEnable(boolean value) {
		switchStatus = value;
	}
	
	public final int getAttributeCount() {
		return (MAX_FIELD + 1);
	}
	
	public final String getAttributeLabel(int key) {
		// Keys outside 0..MAX_FIELD throw ArrayIndexOutOfBoundsException, since fieldName has one
		// label.
		return fieldName[key];
	}

	public ArrayList getAttributes() {
		ArrayList attrList = new ArrayList();
		// Index 0 is valid only because the list is empty; the index must match
		// FIELD_SWITCHSTATUS.
		attrList.add(FIELD_SWITCHSTATUS, new Boolean(switchStatus));
		return attrList;
	}
	
	/**
	 * Incoming attributes are ignored, so the status changes only through setEnable.
	 */
	public void setAttributes(ArrayList attrList){}
	
	public void validate(){}

}
