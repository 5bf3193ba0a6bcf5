package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * The Class EthernetIPSecSAProposal.
 */
public class EthernetIPSecSAProposal extends DomainObject {
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() { return name; } 
	
	/** The name. */
	private String name;     
	
	/** The SA name. */
	private String saName; 
	
	/** The lifetime in seconds. */
	private String lifeTimeInSec;

	/** The lifetime in bytes. */
	private String lifeTimeInBytes;

	/**
	 * Instantiates a new ethernet ip sec sa proposal.
	 */
	public EthernetIPSecSAProposal() {}
    
    /**
     * Instantiates a new ethernet ip sec sa proposal.
     * 
     * @param name the name
     */
    public EthernetIPSecSAProposal(String name) {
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
	 * Gets the SA name.
	 * 
	 * @return the SA name
	 */
	public String getSaName() {
		return saName;
	}

	/**
	 * Sets the SA name.
	 * 
	 * @param name the new SA name
	 */
	public void setSaName(String name) {
		this.saName = name;
	}
	
	/**
	 * Gets the lifeTimeInSec.
	 * 
	 * @return the lifeTimeInSec
	 */
	public String getLifeTimeInSec() {
		return lifeTimeInSec;
	}

	/**
	 * Sets the lifeTimeInSec.
	 * 
	 * @param s the lifeTimeInSec
	 */
	public void setLifeTimeInSec(String s) {
		this.lifeTimeInSec = s;
	}
	
	/**
	 * Gets the lifeTimeInBytes.
	 * 
	 * @return the lifeTimeInBytes
	 */
	public String getLifeTimeInBytes() {
		return lifeTimeInBytes;
	}

	/**
	 * Sets the lifeTimeInBytes.
	 * 
	 * @param s the lifeTimeInBytes
	 */
	public void setLifeTimeInBytes(String s) {
		this.lifeTimeInBytes = s;
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey() {
		// The name alone is the key, so two proposals with the same name count as the same object.
		return name;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
 
	public String toChecksumString() {
		StringBuffer cs = new StringBuffer();
		// The checksum covers all four fields; a field left out here would not register as a
		// change. A null field appends as the text "null".
		cs.append("Name=").append(name)
			.append(", SANames=").append(saName)
			.append(", LifeTimeSeconds=").append(lifeTimeInSec)
			.append(", LifeTimeBytes=").append(lifeTimeInBytes);
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI other) {
		// Throws ClassCastException if other is not an EthernetIPSecSAProposal. Null fields in
		// other are copied as null.
		EthernetIPSecSAProposal smp = (EthernetIPSecSAProposal)other;
        
        this.setLifeTimeInBytes(smp.getLifeTimeInBytes());
        this.setLifeTimeInSec(smp.getLifeTimeInSec());
        // The name is the key returned by getKey, so copying it can change this object's key.
        this.setName(smp.getName());
        this.setSaName(smp.getSaName());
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
