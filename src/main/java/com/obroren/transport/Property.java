package com.obroren.transport;

import com.obroren.da.xml.cal.CALXMLConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/** 
 * Property represents the property tag in the CAL XML schema.
 */
public class Property implements CALXMLConstants {

    private String name;
    private String type;
    private String encoding;
    private int typeLength;
    private int itemCount;
    private int memberCount;
    private List values = new ArrayList();
    private PropertyError error = null;

    /**
     * Constructor which takes the attributes list of the XML element and
     * gets the name, type, and length.
     * @param attributes the attributes list from the XML element containing this
     *        property.
     */
    public Property(Attributes attributes) {
        name = attributes.getValue("name");
        type = attributes.getValue("type");
        encoding = attributes.getValue("encoding");
        // A missing or non-numeric typeLength becomes 0, because getIntegerValue maps any
        // NumberFormatException to 0.
        typeLength = getIntegerValue(attributes.getValue("typeLength"));
        // itemCount stays 0 when the attribute is absent, and toStringWithoutError then leaves it
        // out.
        if (attributes.getValue("itemCount") != null) {
            itemCount = getIntegerValue(attributes.getValue("itemCount"));
        }
    }

    /**
     * Default constructor, which simply calls the string constructor with a empty string.
     */
    public Property() {
        this("");
    }

    /**
     * Constructor which takes a string.  The string represents the name of the property.
     * @param name the name of the property.
     */
    public Property(String name) {
        this(name, "", "No Encoding");
    }

    /**
     * Constructor which takes a name and value object.
     * @param name the name of the property.
     * @param value the value of property.
     */
    public Property(String name, Object value) {
        this(name, "", "No Encoding");
        addValue(value);
    }

    /**
     * Constructor which takes the name, type and encoding of the property.
     * 
     * @param name the name of the property
     * @param type the type of the property
     * @param encoding the encoding of the property.
     */
    public Property(String name, String type, String encoding) {
        this.name = name;
        this.type = type;
        this.encoding = encoding;
    }

    /**
     *Add a value to the property.  This implies that the
     * value is a list. For example:
     * &lt;property ...&gt;
     *   &lt;value&gt;case 1&lt;/value&gt;
     *   &lt;value&gt;case 2&lt;/value&gt;
     *   &lt;value&gt;case 3&lt;/value&gt;
     * &lt;/property ...&gt;
     * 
     * @param value the value of this property.
     */
    public void addValue(Object value) {
        this.values.add(value);
    }

    /**
     * Set the value of a property.
     * 
     * @param value the value to be set for this property.
     */
    public void setValue(Object value) {
        // Replaces the whole list with a single value; a null argument is stored as one null
        // element.
        this.values.clear();
        addValue(value);
    }

    /**
     * Gets the number of items if this property contains a list.
     * 
     * @return Returns the number of values in the property.
     */
    public int getItemCount() {
        // This is the count read from the XML or set explicitly, not the size of values.
        return this.itemCount;
    }

    /**
     * Gets the value of property.  If the value contains a list, then a RuntimeException
     * will be thrown.
     * 
     * @return the value of property, or <CODE>null</CODE> if no value was set.
     */
    public Object getValue() {
        // An empty list gives null and more than one value throws. Callers that may get lists
        // should use getValues.
        if (this.values.isEmpty()) return null;
        if (this.values.size() == 1) return getValue(0);
        throw new RuntimeException("The value object is a list. Use getValues()");
    }

    /**
     * Gets the value of property, in a string representation.
     * Data conversion is not supported.  If the value's type 
     * is not string, then a ClassCastException will be thrown.
     * If the value is a List, a RuntimeException will be thrown.
     * 
     * @return the value of property.
     */
    public String getStringValue() {
        return (String)getValue();
    }
    
    /**
     * Gets the value of property, in a integer representation.
     * Data conversion is not supported.  If the value's type 
     * is not int, then an exception will be thrown.
     * If the value is a List, a RuntimeException will be thrown.
     * 
     * @return the value of property.
     */
    public int getIntValue() {
        // Throws NumberFormatException on a null or non-numeric string; there is no fallback to 0
        // here.
        return Integer.parseInt(getStringValue());
    }

    /**
     * Gets the value of property, in a boolean representation.
     * Data conversion is not supported.  If the value's type 
     * is not boolean, then an exception will be thrown.
     * If the value is a List, a RuntimeException will be thrown.
     * 
     * @return the value of property.
     */
    public boolean getBooleanValue() {
        String s = getStringValue();
        // Only "1" after trimming counts as true; "true" or any other text is false.
        return s.trim().equals("1") ? true : false;
    }

    /** 
     * Return a value object in the list.
     * 
     * @param idx the index of the list.
     *
     * @return the object in the list at the index.
     * @see #getValues()
     */
    public Object getValue(int idx) {
        return this.values.get(idx);
    }

    /**
     * Gets the values of this property.  The values will be in the form
     * of a list.  If only one item is present, then the size of the list
     * will be one.
     *
     * @return the values in a list collection.
     * @see #getValue()
     * @see #getValue(int)
     */
    public List getValues() {
        // Returns the live list, so changes by the caller alter this property.
        return this.values;
    }

    /**
     * Clears the values in this property.
     */
    public void clearValues() {
        this.values.clear();
    }

    /**
     * Returns a string representation of this object which excludes the property error.
     * 
     * @return the string representation of this object without the error.
     */
    public String toStringWithoutError() {
        StringBuffer sbuf = new StringBuffer("Name: ");
        sbuf.append(this.name).append(", Type: ").append(this.type).append(", ");
        sbuf.append("Encoding: ").append( this.encoding);
        if (itemCount != 0) {
            sbuf.append(", Item Count: ").append(this.itemCount);
        }
        sbuf.append(", Value: ").append( this.values);
        return sbuf.toString();
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return the string representation of this object.
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer("[");
        sbuf.append(toStringWithoutError());
        if (this.error != null) {
            sbuf.append(", Error: ");
            sbuf.append(this.error.toStringWithoutProperty());
        }
        sbuf.append("]\n");
        return sbuf.toString();
    }

    /**
     * Returns a string representation of this object which excludes the
     * error.  All information such as type and encoding are left out.
     * 
     * @return the simplified string representation of self.
     */
    public String toSimplifiedStringWithoutError() {
        StringBuffer sbuf = new StringBuffer(this.name).append("=");
        // A single value is printed bare, as name=v. Zero or several values are printed in list
        // form, as name=[] or name=[a, b].
        if (this.values.size() == 1) {
            sbuf.append(this.values.get(0));
        } else {
            sbuf.append(this.values);
        }
        return sbuf.toString();
    }
    /**
     * Returns a simplifed (less RAS) string representation of this object.
     * 
     * @return the simplified string representation of self.
     */
    public String toSimplifiedString() {
        StringBuffer sbuf = new StringBuffer(toSimplifiedStringWithoutError());
        if (this.error != null) {
            sbuf.append(", Error:");
            sbuf.append(this.error.toSimplifiedString());
        }
        sbuf.append("\n");
        return sbuf.toString();
    }

    /**
     * Returns the property's encoding.
     * 
     * @return the property's encoding.
     */
    public String getEncoding() {
        return this.encoding;
    }

    /**
     * Sets the property's encoding
     *
     * @param encoding the encoding of the property.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Returns the type of the type as found in the CAL XML doc.
     * 
     * @return the type of the property.
     */
    public String getType() {
        return this.type;
    }

    /**
     * Sets the type of this property.
     * 
     * @param type the string representation of the type of this property.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the type length of the property, if any.
     * 
     * @return the type length of this property.
     */
    public int getTypeLength() {
        return this.typeLength;
    }

    /**
     * Sets the type length of the property.
     * @param typeLength the type length of this property.
     */
    public void setTypeLength(int typeLength) {
        this.typeLength = typeLength;
    }

    /**
     * Set the number of items in the list.
     * 
     * @param itemCount the number of items in the list.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Gets the number of members of a list value, 0 for a simple value.
     * 
     * @return the number of members.
     */
    public int getMemberCount() {
        return this.memberCount;
    }

    /**
     * Sets the number of members of a list value.
     * 
     * @param memberCount the number of members.
     */
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Sets the values.  The parameter is the array of values present.
     * 
     * @param values the array of values.
     */
    public void setValues(ArrayList values) {
        // Keeps the caller's list itself; later changes to it are seen here. Passing null makes
        // addValue and getValue throw.
        this.values = values;
    }

    /**
     * Returns the name of the property.
     * 
     * @return the name of the property.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name of the property.
     * 
     * @param name the name of the property.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns whether the property name and value match the given
     * object.
     * 
     * @param obj the object to compare with.
     * @return true if both the name and values match this object with
     *         this as a string.
     */
    public boolean equals(Object obj) {
        // A null or non-Property argument throws instead of returning false.
        Property prop = (Property) obj;
        if (!prop.getName().equals(this.name)) return false;

        // The type is compared only when the other property has one, so a null type on the
        // argument matches any type.
        if (prop.getType() != null) {
            if (!prop.getType().equals(this.type)) return false;
        }
        if (this.values == null) {
            if (prop.getValues() != null) return false;
        }
        if (this.values != null) {
            if (prop.getValues() == null) return false;
        }
        // The two containment loops compare values as sets: order and duplicate counts are
        // ignored, so [a,a,b] equals [b,a].
        Iterator valuesIt = this.values.iterator();
        while (valuesIt.hasNext()) {
            Object value = valuesIt.next();
            if (!prop.getValues().contains(value)) {
                return false;
            }
        }

        Iterator propValuesIt = prop.getValues().iterator();
        while (propValuesIt.hasNext()) {
            Object propValue = propValuesIt.next();
            if (!this.values.contains(propValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts a collection of propertes to a map.
     *
     * @param properties the collection containing the property objects.
     */
    public static Map convertPropertyCollectionToMap(Collection properties) {
        // When two properties share a name, the later one replaces the earlier in the map.
        Map propMap = new HashMap();
        for (Iterator it = properties.iterator(); it.hasNext();) {
            Property prop = (Property) it.next();
            propMap.put(prop.getName(), prop);
        }
        return propMap;
    }

    /**
     * Gets the integer representation of a string, returning an integer.
     * If an exception is encountered, then the value of zero is returned.
     *
     * @return the integer object represented by the string, or zero
     * if the string value cannot be interpreted as an int or if
     * an exception condition is detected.
     */
    private int getIntegerValue(String value) {
        // A null string also throws NumberFormatException from parseInt, so it gives 0 as well.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            // do nothing
        }
        return 0;
    }

    /**
     * Sets the error.
     *
     * @param error the error object.
     */
    public void setError(PropertyError error) {
        this.error = error;
    }

    /**
     * Gets the property error object.
     *
     * @return the property error object.
     */
    public PropertyError getError() {
        return this.error;
    }

}
