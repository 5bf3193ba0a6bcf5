/*
 * Transport error tied to one Property, adding a back reference to it and string forms that
 * include it.
 */
package com.obroren.transport;

public class PropertyError extends TransportError {

    private Property property;

    public PropertyError(int rc, String desc, int area, int severity, String severityDescription) {
        super(rc, desc, area, severity, severityDescription);
    }

    public PropertyError() {
        super();
    }
    
    public void setProperty(Property property) {
        this.property = property;
    }

    public Property getProperty() {
        return this.property;
    }
    
    /**
     * Only the base error text; Property.toString calls this because error and property print each
     * other, and using the full toString there would recurse.
     */
    public String toStringWithoutProperty() {
        StringBuffer sbuf = new StringBuffer(super.toString());
        return sbuf.toString();
    }
    
    public String toString() {
        StringBuffer string = new StringBuffer(toStringWithoutProperty());
        // Shows null when no property has been set.
        string.append(", Property: ").append("[").append(this.property == null ? "null" : this.property.toStringWithoutError()).append("]");
        return string.toString();
    }
    /**
     * Needs a property set first; for example, description "bad value" with property speed holding
     * the single value 4 gives "bad value[speed=4]" plus a newline.
     */
    public String toSimplifiedString() {
        StringBuffer sbuf = new StringBuffer(getDescription());
        sbuf.append("[").append(this.property.toSimplifiedStringWithoutError()).append("]");
        sbuf.append("\n");
        return sbuf.toString();
    }
}
