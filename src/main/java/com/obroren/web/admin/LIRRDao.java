package com.obroren.web.admin;

import com.obroren.dm.DaoException;

import java.util.List;

/**
 * LIRRDao provides access to the LIRR entries and the LIRR port number.
 *
 */
public interface LIRRDao {
	// class names
	public static final String OBROREN_SWITCH = "Obroren_Switch";
	/**
	 * CIM-style class name passed to getAllInstances to list LIRR entries.
	 */
	public static final String OBROREN_LIRR = "Obroren_Lirr";
	
	/**
	 * Property name on the Obroren_Switch instance that holds the LIRR port number.
	 */
	public static final String LIRR_PORT_NUMBER = "LIRRPortNumber";
	
	// LIRR properties
	public static final String FORMAT = "Format";
	public static final String TYPE = "Type";
	public static final String PID = "PID";
	public static final String LISTENER_PORT_WWN = "ListenerPortWWN";
	public static final String SWITCH_PORT_WWN = "SwitchPortWWN";
	public static final String LISTENER_TYPE = "ListenerType";
	
	
	/**
	 * Returns all instances of Obroren_Lirr.
	 *
	 */
	public List getAllLIRR() throws DaoException;
	
	/**
	 * The port number is taken as a string and written unchanged as a switch property.
	 */
	public void setLIRRPortNumber(String portNumber) throws DaoException;
	
	/**
	 * Reads the port number from the switch instance; see the implementation for how several
	 * instances are handled.
	 */
	public int getLIRRPortNumber() throws DaoException;

	
	
}
