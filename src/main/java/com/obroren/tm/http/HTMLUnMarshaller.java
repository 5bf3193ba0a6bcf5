/*
 * Converts fetched page text into an object of the requested type. Change and zoning types go to
 * their own builders, which take the raw string. Every other type is parsed into an ordered map
 * and passed to a DAOBuilder whose class name is looked up in a properties resource keyed by the
 * type number.
 */
package com.obroren.tm.http;

import com.obroren.som.common.DAO;
import com.obroren.som.common.impl.SwitchChangeTypeBuilderImpl;
import com.obroren.som.zoning.impl.ZoneServerBuilderImpl;
import com.obroren.tm.ObjectType;
import com.obroren.wtcommon.secsan.WLHtmlParser;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class HTMLUnMarshaller 
{

    private static final String OBJ_TYPE_PROP_FILE = "objecttypes.properties";
    /**
     * Loaded on the first builder lookup, then shared by all later calls.
     */
    private static Properties props = null;
    
	public HTMLUnMarshaller()
	{
		super();
	}
	
	public static Object unmarshal (int type, StringBuffer code) throws Exception
	{
	    Object object = null;
	    if (type == ObjectType.TYPE_CHANGE)
	    {
	        object = new SwitchChangeTypeBuilderImpl().build(code.toString());
	    }
	    else if (type == ObjectType.TYPE_ZONING)
	    {
	        object = new ZoneServerBuilderImpl().build(code.toString());
	    }
	    else
	    {
    		Map table = WLHtmlParser.parseOrdered(code.toString());
    		object = getObjectBuilder(type).build(table);
    		// The map is emptied after build, so a builder that keeps a reference to it will later
    		// see no entries.
    		table.clear();
    	    table = null;
	    }
		return object;
	}

	private static DAOBuilder getObjectBuilder (int type) throws Exception
	{
	    DAOBuilder builder = null;
	    if (props == null)
	    {
	        // Reading the properties 
	        props = new Properties();
	        InputStream in = HTMLUnMarshaller.class.getResourceAsStream(OBJ_TYPE_PROP_FILE);
	        props.load(in);
	    }
	    // The key is the decimal type number; for example, TYPE_FCNS (3) looks up key "3".
	    String classname = props.getProperty(String.valueOf(type));
	    Class cls = Class.forName(classname);
	    Object instance = cls.newInstance();
	    // A configured class that does not implement DAOBuilder is rejected with
	    // IllegalArgumentException instead of a later ClassCastException.
	    if (instance instanceof DAOBuilder)
	    {
	        builder = (DAOBuilder) instance;
	    }
	    else
	    {
	        throw new IllegalArgumentException("Builder Class specified for object type " + type + " does not derive from com.obroren.tm.http.DAOBuilder");
	    }
	    
		return builder;
	}

	public static void main(String[] args) throws Exception
    {
	    // Prints which builder class the properties map to TYPE_FCNS.
	    DAOBuilder builder = getObjectBuilder(ObjectType.TYPE_FCNS);
	    System.out.println(builder.getClass().getName());
    }
}
