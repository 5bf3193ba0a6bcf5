/*
 * Lazily created singleton that reads ViewAdapter.properties, maps a name to a class name, builds
 * that class with its no-argument constructor and hands it the model through setModel.
 */
package com.obroren.web.common.gui;

import com.obroren.web.common.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Singleton
 * 
 *
 */
public class ViewAdapterFactory {

	private static ViewAdapterFactory m_instance = null;

	private Properties m_properties = null;
	
	private static String PROPERTIES_FILE_PATH = "ViewAdapter.properties";
	
	public static ViewAdapterFactory getInstance() {
		if (m_instance == null) {
			m_instance = new ViewAdapterFactory();
		}
		
		return m_instance;
	}
	
	public ViewAdapter getViewAdapter (String name, Object model) {
		ViewAdapter va = null;
		try {
			// Any failure here, including a name absent from the properties (trim on null), a
			// class that cannot be loaded or created, or a failed cast, goes to Debug.printTrace
			// and null is returned.
			Class aClass = Class.forName(m_properties.getProperty(name).trim());
			va = (ViewAdapter) aClass.newInstance();
			va.setModel (model);
		} catch (Exception ex) {
			Debug.printTrace(ex);
		}
		
		return va;
	}
	
	private ViewAdapterFactory() {
		loadPropertiesFile();
	}
	
	private void loadPropertiesFile() {
		try {
			// Without a leading slash the resource is looked up in this class's package.
			InputStream is = getClass().getResourceAsStream(PROPERTIES_FILE_PATH);
			m_properties = new Properties();
			m_properties.load (is);
		} catch (IOException ioex) {
			Debug.printTrace(ioex);
		}
	}
	
	public static void clearInstance() {
		m_instance = null;
	}
}
