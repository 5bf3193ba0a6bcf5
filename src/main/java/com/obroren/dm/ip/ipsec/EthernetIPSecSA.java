package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * An IPsec security association of the Ethernet IPsec policy, keyed by name.
 */
public class EthernetIPSecSA extends DomainObject {
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() { return name; } 

	/** The name. */
	private String name;

	/** The protocol. */
	private String protocol;

	/** The authentication algorithm. */
	private String authAlgo;

	/** The encryption algorithm. */
	private String encAlgo;

	/** The SPI. */
	private String spiNum;

	/**
	 * Instantiates a new ethernet ip sec sa.
	 */
	public EthernetIPSecSA() {}

	/**
	 * Instantiates a new ethernet ip sec sa.
	 * 
	 * @param name the name
	 */
	public EthernetIPSecSA(String name) {
		// The name is the key, so two SAs with the same name stand for the same entry.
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
	 * @param name the name
	 */
	public void setName(String name) {
		// Changing the name changes both the key from getKey and the text from toString.
		this.name = name;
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
	 * @param protocol the protocol
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * Gets the authentication algorithm.
	 * 
	 * @return the authentication algorithm
	 */
	public String getAuthAlgo() {
		return authAlgo;
	}

	/**
	 * Sets the authentication algorithm.
	 * 
	 * @param authAlgo the authentication algorithm
	 */
	public void setAuthAlgo(String authAlgo) {
		this.authAlgo = authAlgo;
	}

	/**
	 * Gets the encryption algorithm.
	 * 
	 * @return the encryption algorithm
	 */
	public String getEncAlgo() {
		return encAlgo;
	}

	/**
	 * Sets the encryption algorithm.
	 * 
	 * @param encAlgo the encryption algorithm
	 */
	public void setEncAlgo(String encAlgo) {
		this.encAlgo = encAlgo;
	}

	/**
	 * Gets the SPI.
	 * 
	 * @return the SPI
	 */
	public String getSpiNum() {
		return spiNum;
	}

	/**
	 * Sets the SPI.
	 * 
	 * @param spiNum the SPI
	 */
	public void setSpiNum(String spiNum) {
		this.spiNum = spiNum;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey() {
		// Keyed by name alone; protocol, algorithms and SPI take no part in identity.
		return name;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
	public String toChecksumString() {
		// Every field goes in, so a change to any one of them changes the string; a null field
		// appends as "null".
		StringBuffer cs = new StringBuffer();
		// A field added to the class needs a part here and a line in updateFrom, or its changes
		// leave this string the same.
		cs.append("Name=").append(name)
			.append(", Protocol=").append(protocol)
			.append(", AuthAlgo=").append(authAlgo)
			.append(", EncAlgo=").append(encAlgo)
			.append(", Spi=").append(spiNum);
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI pObject) {
		// Throws ClassCastException when given any other kind of object.
		EthernetIPSecSA other = (EthernetIPSecSA)pObject;

		// The name is copied too, so after this the entry carries the other's key.
		this.setName(other.getName());
		this.setProtocol(other.getProtocol());
		this.setAuthAlgo(other.getAuthAlgo());
		this.setEncAlgo(other.getEncAlgo());
		this.setSpiNum(other.getSpiNum());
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
