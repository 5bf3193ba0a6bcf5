/*
 * Holds the latest Properties block for one switch and answers key lookups against it, returning
 * null or the caller's default until update has supplied a block.
 */
package com.obroren.web.switchexplorer.model;

import java.util.Properties;

class SwitchProperty {

	private Properties m_properties = null;
	private String m_wwn = null;
	
	public SwitchProperty( String wwn){
		m_wwn = wwn;
	}
	
	/**
	 * Stores the given object itself, so later changes the caller makes to it show up in lookups.
	 */
	public void update(Properties p) {
		m_properties = p;
	}
	
	public void printProperties(){
		m_properties.list(System.out);
	}
	
	public String getSwitchProperty( String p){
		
		if( m_properties == null ) return null;
		
		return m_properties.getProperty( p );
	}
	
	/**
	 * The default covers both a missing block and a missing key.
	 */
	public String getSwitchProperty( String p, String defaultVal){
		
		String retval = defaultVal;
		
		if( m_properties != null )
		retval = m_properties.getProperty( p, defaultVal );
		
		return retval;
	}
	
}
