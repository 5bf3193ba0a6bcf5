package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * The Class EthernetIPSecSelector.
 */
public class EthernetIPSecSelector extends DomainObject {
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() { return name; } 
	
	/** The name. */
	private String name;     

	/** The transform name. */
	private String transformName;     

	/** The direction. */
	private String direction;

	/** The local address. */
	private String local;

	/** The remote address. */
	private String remote;

	/** The protocol. */
	private String protocol;

	/**
	 * Instantiates a new ethernet ip sec selector.
	 */
	public EthernetIPSecSelector() {}
    
    /**
     * Instantiates a new ethernet ip sec selector.
     * 
     * @param name the name
     */
    public EthernetIPSecSelector(String name) {
        // Direction, addresses, protocol and transform name stay null until set.
        this.name = name;
    }

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
	    return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name the new name
	 */
	public void setName(String name) {
	    this.name = name;
	}

	/**
	 * Gets the transform name.
	 * 
	 * @return the transform name
	 */
	public String getTransformName() {
		return transformName;
	}

	/**
	 * Sets the transform name.
	 * 
	 * @param name the new transform name
	 */
	public void setTransformName(String name) {
		this.transformName = name;
	}
	
	/**
	 * Gets the direction.
	 * 
	 * @return the direction
	 */
	public String getDirection() {
		return direction;
	}

	/**
	 * Sets the direction.
	 * 
	 * @param direction the new direction
	 */
	public void setDirection(String direction) {
	    this.direction = direction;
	}

	/**
	 * Gets the local address.
	 * 
	 * @return the local address
	 */
	public String getLocal() {
		return local;
	}

	/**
	 * Sets the local address.
	 * 
	 * @param local the new local address
	 */
	public void setLocal(String local) {
	    this.local = local;
	}
	
	/**
	 * Gets the remote address.
	 * 
	 * @return the remote address
	 */
	public String getRemote() {
		return remote;
	}

	/**
	 * Sets the remote address.
	 * 
	 * @param remote the new remote address
	 */
	public void setRemote(String remote) {
	    this.remote = remote;
	}

	/**
	 * Gets the protocol.
	 * 
	 * @return the protocol
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * Sets the protocol.
	 * 
	 * @param protocol the new protocol
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey() {
		// The name alone is the key, so two selectors with the same name count as the same object.
		return name;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
	public String toChecksumString() {
		StringBuffer cs = new StringBuffer();
		// Every field feeds the checksum, so a field added to this class needs a matching append
		// here.
		cs.append("Name=").append(name)
			.append(", Transform=").append(transformName)
			.append(", Direction=").append(direction)
			.append(", Local=").append(local)
			.append(", Remote=").append(remote)
			.append(", Protocol=").append(protocol);
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
		// Throws ClassCastException if other is not an EthernetIPSecSelector.
		EthernetIPSecSelector amp = (EthernetIPSecSelector)other;
	
		this.setDirection(amp.getDirection());
		this.setLocal(amp.getLocal());
		// The name is also the key, so copying it can change this object's key.
		this.setName(amp.getName());
		this.setProtocol(amp.getProtocol());
		this.setRemote(amp.getRemote());
		this.setTransformName(amp.getTransformName());
	}

	/**
	 * Override this method as needed when extending from DomainObject.
	 * 
	 * @param propName the prop name
	 * @param newValue the new value
	 * @param oldValue the old value
	 */
	public void updatePropertyMap(String propName, Object newValue,
			Object oldValue) {
		super.updatePropertyMap(propName, newValue, oldValue);
	}

}
