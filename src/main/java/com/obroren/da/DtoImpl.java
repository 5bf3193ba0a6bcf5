/*
 * Holds a class name with either a name-keyed map of Property objects or a list of such maps,
 * depending on the constructor. The map constructor rebuilds the map keyed by each Property's own
 * name, ignoring the keys of the given map. The list constructor appends the given maps and leaves
 * the property map null. The typed getters look up by name and throw PropertyException when the
 * name is absent. Equality and hashing use the class name and the property map only.
 */
package com.obroren.da;

import com.obroren.transport.Property;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data Transfer Object
 * 
 */
public class DtoImpl implements DTO, Serializable {
    private String clas;
    private Map properties;
    /**
     * Created eagerly, so the list methods work whichever constructor ran.
     */
    private List<Map<String,Property>> propertiesList = new ArrayList();
    
    
    public DtoImpl(String clas, Map properties) {
        if (clas == null || properties == null) {
            throw new NullArgumentException();
        }

        this.clas = clas;
        // Properties are re-keyed by Property.getName(); for example, an entry "x" holding a
        // property named "speed" is stored under "speed". When two properties share a name, the
        // one iterated last wins.
        setProperties(properties);
    }
    
    public DtoImpl(String clas, List<Map> properties) {
        if (clas == null || properties == null) {
            throw new NullArgumentException();
        }

        this.clas = clas;
        setPropertiesList(properties);
    }    

    
    /**
     * A property with the same name replaces the earlier one.
     */
    public void addProperty(Property property) {
        if (property == null || property.getName() == null) {
            throw new NullArgumentException();
        }
        
        properties.put(property.getName(), property);
    }
    
    /**
     * The map is stored by reference, not copied.
     */
    public void addPropertyList(Map properties) {
        if (properties == null ) {
            throw new NullArgumentException();
        }
        propertiesList.add(properties);
    }    
    public String getClassName() {
        return clas;
    }
    
    public Property getProperty(String propName) {
        return (Property) properties.get(propName);
    }
    
    /**
     * Returns null both when the property is missing and when its value is null; the typed getters
     * below throw for a missing property instead.
     */
    public Object getPropertyValue(String propName) {
        Property property = getProperty(propName);
        return property == null ? null : property.getValue();
    }
    
    public String getPropertyStringValue(String propName) throws PropertyException {
        Property property = getProperty(propName);
        if (property == null) {
            throw new PropertyException("No such property: "+propName);
        }
        return property.getStringValue();
    }

    public int getPropertyIntValue(String propName) throws PropertyException {
        Property property = getProperty(propName);
        if (property == null) {
            throw new PropertyException("No such property: "+propName);
        }
        return property.getIntValue();
    }
    
    public boolean getPropertyBooleanValue(String propName) throws PropertyException {
        Property property = getProperty(propName);
        if (property == null) {
            throw new PropertyException("No such property: "+propName);
        }
        return property.getBooleanValue();
    }
    

    
    public void clearProperties() {
        properties.clear();
    }
    
    /**
     * Returns the internal map itself, so changes made by the caller alter this DTO's equality and
     * hashCode.
     */
    public Map getProperties() {
        return properties;
    }
    
    public List getPropertyList() {
        return propertiesList;
    }    
    
    public void setProperties(Map properties) {
        if (properties == null) {
            throw new NullArgumentException();
        }
        // A new HashMap replaces the old one, dropping all earlier properties; the caller's map is
        // not kept.
        this.properties = new HashMap();
        for (Iterator iter = properties.keySet().iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            addProperty((Property)properties.get(name));
        }        
    }
    
    /**
     * Appends to the existing list, unlike setProperties, which starts over.
     */
    public void setPropertiesList(List<Map> properties) {
        if (properties == null) {
            throw new NullArgumentException();
        }
        for (Iterator iter = properties.iterator(); iter.hasNext();) {
            Map map = (Map) iter.next();
            addPropertyList(map);
        }        
    }    
    public String toString() {
        return "DtoImpl[class="+clas+", properties="+properties+"]";
    }
    
    public boolean equals(Object value) {
        if (!(value instanceof DtoImpl)) {
            return false;
        }
        
        // The maps compare each Property through its own equals.
        return clas.equals(((DtoImpl)value).getClassName()) 
                && properties.equals(((DtoImpl)value).getProperties());
    }
    
    public int hashCode() {
        return clas.hashCode() ^ properties.hashCode();
    }
}
