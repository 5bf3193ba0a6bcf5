package com.obroren.transport;

/**
 * One value of a map-typed property: the map id (its type) and the value it maps to, as in
 * &lt;Value mapId="type"&gt;value&lt;/Value&gt;.
 */
public class ValueMap
{
    private String type;
    private String value;

    public ValueMap(String type, String value)
    {
        this.type = type;
        this.value = value;
    }

    public String getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    /** The entry as a map tells its one entry: {type=value}. */
    public String toString()
    {
        // Either part may be null and then shows as "null", as string concatenation does.
        return "{" + type + "=" + value + "}";
    }
}
