package com.obroren.web.zoning.fabric;

/**
 * Class composite {@link ZoningElement}, used
 * to potentially define <code>configuration</code> of a set of members in a
 * <code>ZoneSet</code>.
 * 
 * @see ZoningElement
 */

public abstract class ConfigurationMember extends ZoningElement {

    public ConfigurationMember(String name) {
	super(name, null);
	this.bIsInFab = true;
    }

}
