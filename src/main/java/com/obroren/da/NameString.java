package com.obroren.da;

/**
 * A name sent as one property value as it is, never split on commas or semicolons.
 */
public class NameString
{
    private String name;

    private NameString(String name)
    {
        this.name = name;
    }

    /**
     * The name is kept as given, and toString returns it unchanged.
     */
    public static NameString getObject(String name)
    {
        return new NameString(name);
    }

    public String toString()
    {
        return name;
    }
}
