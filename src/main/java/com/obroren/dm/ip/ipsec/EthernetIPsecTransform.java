package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * The Class EthernetIPsecTransform.
 */
public class EthernetIPsecTransform extends DomainObject {
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() { return name; } 
	
	/** The name. */
	private String name;     

	/** The SA proposal name. */
	private String saProposalName;     

	/** The mode. */
	private String mode;

	/** The action. */
	private String action;

	/** The local address. */
	private String local;

	/** The remote address. */
	private String remote;

	/** The IKE name. */
	private String ikeName;
	
	/**
	 * Instantiates a new ethernet ipsec transform.
	 */
	public EthernetIPsecTransform() {}
    
    /**
     * Instantiates a new ethernet ipsec transform.
     * 
     * @param name the name
     */
    public EthernetIPsecTransform(String name) {
        // The other fields stay null until set.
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
	 * Gets the SA proposal name.
	 * 
	 * @return the SA proposal name
	 */
	public String getSaProposalName() {
		return saProposalName;
	}

	/**
	 * Sets the SA proposal name.
	 * 
	 * @param name the new SA proposal name
	 */
	public void setSaProposalName(String name) {
		this.saProposalName = name;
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
	 * @param name the new mode
	 */
	public void setMode(String name) {
	    this.mode = name;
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
	 * @param name the new action
	 */
	public void setAction(String name) {
	    this.action = name;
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
	 * @param ip the new remote address
	 */
	public void setRemote(String ip) {
		this.remote = ip;
	}

	/**
	 * Gets the IKE name.
	 * 
	 * @return the IKE name
	 */
	public String getIkeName() {
		return ikeName;
	}

	/**
	 * Sets the IKE name.
	 * 
	 * @param ip the new IKE name
	 */
	public void setIkeName(String ip) {
		this.ikeName = ip;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey() {
		// The name alone is the key, so two transforms with the same name count as the same
		// object.
		return name;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
	public String toChecksumString() {
		StringBuffer cs = new StringBuffer();
		// Every field feeds the checksum; a null field appends as the text "null".
		cs.append("Name=").append(name)
			.append(", SAProposal=").append(saProposalName)
			.append(", Mode=").append(mode)
			.append(", Action=").append(action)
			.append(", Local=").append(local)
			.append(", Remote=").append(remote)
			.append(", IKE=").append(ikeName);
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
        // The name is not copied here, so the key stays as it was; each cast throws
        // ClassCastException if other is not an EthernetIPsecTransform.
        this.setSaProposalName(((EthernetIPsecTransform)other).getSaProposalName());
        this.setMode(((EthernetIPsecTransform)other).getMode());
        this.setAction(((EthernetIPsecTransform)other).getAction());
        this.setLocal(((EthernetIPsecTransform)other).getLocal());
        this.setRemote(((EthernetIPsecTransform)other).getRemote());
        this.setIkeName(((EthernetIPsecTransform)other).getIkeName());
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
