package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * A manual SA (SADB entry) of the Ethernet IPsec policy, keyed by its SPI.
 */
public class EthernetIPSecSADB extends DomainObject {
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() { return spi; } 

	/** The SPI. */
	private String spi;

	/** The local address. */
	private String local;

	/** The remote address. */
	private String remote;

	/** The protocol. */
	private String protocol;

	/** The direction. */
	private String direction;

	/** The mode. */
	private String mode;

	/** The IPsec protocol. */
	private String ipsec;

	/** The action. */
	private String action;

	/** The encryption algorithm. */
	private String encAlgo;

	/** The encryption key. */
	private String encKey;

	/** The authentication algorithm. */
	private String authAlgo;

	/** The authentication key. */
	private String authKey;

	/** The tunnel local address. */
	private String tunnelLocal;

	/** The tunnel remote address. */
	private String tunnelRemote;

	/**
	 * Instantiates a new ethernet ip sec sadb.
	 */
	public EthernetIPSecSADB() {}

	/**
	 * Instantiates a new ethernet ip sec sadb.
	 * 
	 * @param spi the SPI
	 */
	public EthernetIPSecSADB(String spi) {
		// The SPI is the key, and toString shows it too.
		this.spi = spi;
	}

	/**
	 * Gets the SPI.
	 * 
	 * @return the SPI
	 */
	public String getSpi() {
		return spi;
	}

	/**
	 * Sets the SPI.
	 * 
	 * @param spi the SPI
	 */
	public void setSpi(String spi) {
		// Changing the SPI changes both the key from getKey and the text from toString.
		this.spi = spi;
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
	 * @param local the local address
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
	 * @param remote the remote address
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
	 * @param protocol the protocol
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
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
	 * @param direction the direction
	 */
	public void setDirection(String direction) {
		this.direction = direction;
	}

	/**
	 * Gets the mode.
	 * 
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * Sets the mode.
	 * 
	 * @param mode the mode
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Gets the IPsec protocol.
	 * 
	 * @return the IPsec protocol
	 */
	public String getIpsec() {
		return ipsec;
	}

	/**
	 * Sets the IPsec protocol.
	 * 
	 * @param ipsec the IPsec protocol
	 */
	public void setIpsec(String ipsec) {
		this.ipsec = ipsec;
	}

	/**
	 * Gets the action.
	 * 
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Sets the action.
	 * 
	 * @param action the action
	 */
	public void setAction(String action) {
		this.action = action;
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
	 * Gets the encryption key.
	 * 
	 * @return the encryption key
	 */
	public String getEncKey() {
		return encKey;
	}

	/**
	 * Sets the encryption key.
	 * 
	 * @param encKey the encryption key
	 */
	public void setEncKey(String encKey) {
		this.encKey = encKey;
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
	 * Gets the authentication key.
	 * 
	 * @return the authentication key
	 */
	public String getAuthKey() {
		return authKey;
	}

	/**
	 * Sets the authentication key.
	 * 
	 * @param authKey the authentication key
	 */
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	/**
	 * Gets the tunnel local address.
	 * 
	 * @return the tunnel local address
	 */
	public String getTunnelLocal() {
		return tunnelLocal;
	}

	/**
	 * Sets the tunnel local address.
	 * 
	 * @param tunnelLocal the tunnel local address
	 */
	public void setTunnelLocal(String tunnelLocal) {
		this.tunnelLocal = tunnelLocal;
	}

	/**
	 * Gets the tunnel remote address.
	 * 
	 * @return the tunnel remote address
	 */
	public String getTunnelRemote() {
		return tunnelRemote;
	}

	/**
	 * Sets the tunnel remote address.
	 * 
	 * @param tunnelRemote the tunnel remote address
	 */
	public void setTunnelRemote(String tunnelRemote) {
		this.tunnelRemote = tunnelRemote;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey() {
		// Keyed by SPI alone; addresses, direction, mode and algorithms take no part in identity.
		return spi;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
	public String toChecksumString() {
		// All fourteen fields in a fixed order; a null field appends as "null".
		StringBuffer cs = new StringBuffer();
		// Both keys are included, so changing only a key still changes the checksum string.
		cs.append("Spi=").append(spi)
			.append(", Local=").append(local)
			.append(", Remote=").append(remote)
			.append(", Protocol=").append(protocol)
			.append(", Direction=").append(direction)
			.append(", Mode=").append(mode)
			.append(", Ipsec=").append(ipsec)
			.append(", Action=").append(action)
			.append(", EncAlgo=").append(encAlgo)
			.append(", EncKey=").append(encKey)
			.append(", AuthAlgo=").append(authAlgo)
			.append(", AuthKey=").append(authKey)
			.append(", TunnelLocal=").append(tunnelLocal)
			.append(", TunnelRemote=").append(tunnelRemote);
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI pObject) {
		// Throws ClassCastException when given any other kind of object.
		EthernetIPSecSADB other = (EthernetIPSecSADB)pObject;

		// The SPI is copied too, so after this the entry carries the other's key.
		this.setSpi(other.getSpi());
		this.setLocal(other.getLocal());
		this.setRemote(other.getRemote());
		this.setProtocol(other.getProtocol());
		this.setDirection(other.getDirection());
		this.setMode(other.getMode());
		this.setIpsec(other.getIpsec());
		this.setAction(other.getAction());
		this.setEncAlgo(other.getEncAlgo());
		this.setEncKey(other.getEncKey());
		this.setAuthAlgo(other.getAuthAlgo());
		this.setAuthKey(other.getAuthKey());
		this.setTunnelLocal(other.getTunnelLocal());
		// A field added to the class needs a line here and a part in toChecksumString.
		this.setTunnelRemote(other.getTunnelRemote());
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
