/*
 * Base for enum-like constants that carry an ordinal, an int code and a display string; identity
 * depends on the ordinal alone.
 */
package com.obroren.da;

public abstract class ObrorenEnum implements Comparable {
    private int ordinal;
    private int intValue;
    private String stringValue;

    public ObrorenEnum(int ordinal, int intValue, String stringValue) {
        this.ordinal = ordinal;
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    public abstract ObrorenEnum[] getSupportedEnums();    

    /**
     * Both ordinal and getOrdinal return the same field.
     */
    public int ordinal() {
        return this.ordinal;
    }

    public int getOrdinal() {
        return this.ordinal;
    }

    public int getIntValue() {
        return intValue;
    }
    
    /**
     * Returns the display string, which is null if the constructor was given null.
     */
    public String toString() {
        return stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
    
    /**
     * The hash is the ordinal, consistent with equals, so instances of different subclasses with
     * the same ordinal are equal and hash alike.
     */
    public int hashCode() {
        return this.getOrdinal();
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ObrorenEnum && this.compareTo(obj) == 0;
    }
    
    /**
     * Orders by ordinal and throws IllegalArgumentException for any non-ObrorenEnum, including
     * null; equals checks the type first and returns false for those.
     */
    public int compareTo(Object obj) {
        if (!(obj instanceof ObrorenEnum)) {
            throw new IllegalArgumentException("Object is not an enum: "+obj);
        }
        ObrorenEnum that = (ObrorenEnum) obj;
        if (this.ordinal < that.ordinal) {
            return -1;
        } else if (this.ordinal == that.ordinal) {
            return 0;
        } else {
            return 1;
        }
    }    
}
