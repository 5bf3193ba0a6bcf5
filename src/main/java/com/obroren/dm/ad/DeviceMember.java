/*
 * Represents a device member identified by its WWN, with optional connection details set after
 * construction: domain, port, port WWN, node WWN and symbolic name. Ordering and equality depend
 * only on the WWN's string form.
 */
package com.obroren.dm.ad;

import com.obroren.dm.datatypes.WWN;

public class DeviceMember extends BaseADMember {

	private WWN wwn;

	private boolean isInitiator;

	/**
	 * Both connection numbers stay -1 until their setters are called.
	 */
	private int domainConnectedTo = -1;

	private int portConnectedTo = -1;

	private String portWwn;

	private String nodeWwn;

	private String symbolicNodeName;

	 /**
	  * Parses the string with WWN.fromString; like the WWN constructor, it clears all four member
	  * flags.
	  */
	 public DeviceMember(String wwn){
        this(WWN.fromString(wwn), false, false, false, false);
    }

    public DeviceMember(WWN wwn){
        this(wwn, false, false, false, false);
    }

    /**
     * The WWN is stored as given. compareTo and hashCode dereference it, so a null WWN makes them
     * throw NullPointerException.
     */
    public DeviceMember(WWN wwn, boolean isImplicit, boolean isExplicit, boolean isExcluded, boolean isInherited){
        super(ADMemberType.DEVICE, isImplicit, isExplicit, isExcluded, isInherited);
        this.wwn = wwn;
    }

	
	public WWN getWwn(){ return wwn; }

	public int getDomainConnectedTo() {
		return domainConnectedTo;
	}

	public void setDomainConnectedTo(int domaincConnectedTo) {
		this.domainConnectedTo = domaincConnectedTo;
	}

	public boolean isInitiator() {
        return isInitiator;
    }

    public void setInitiator(boolean isInitiator) {
        this.isInitiator = isInitiator;
    }

    public String getNodeWwn() {
		return nodeWwn;
	}

	public void setNodeWwn(String nodeWwn) {
		this.nodeWwn = nodeWwn;
	}

	public int getPortConnectedTo() {
		return portConnectedTo;
	}

	public void setPortConnectedTo(int portConnectedTo) {
		this.portConnectedTo = portConnectedTo;
	}

	public String getPortWwn() {
		return portWwn;
	}

	public void setPortWwn(String portWwn) {
		this.portWwn = portWwn;
	}

	public String getSymbolicNodeName() {
		return symbolicNodeName;
	}

	public void setSymbolicNodeName(String symbolicNodeName) {
		this.symbolicNodeName = symbolicNodeName;
	}

	public int getMemberType() {
		return 9;
	}

	//
	// Comparable Interface implementation
	//

	public int compareTo(Object o) {
		// Only another DeviceMember is compared, by WWN strings. Anything else, null included,
		// gives -1, so equals is false for every other type.
		if (o instanceof DeviceMember) {
			DeviceMember dm = (DeviceMember) o;

			return wwn.toString().compareTo(dm.getWwn().toString());
		}
		return -1;
	}

	public boolean equals(Object o) {
		return compareTo(o) == 0;
	}

	public int hashCode() {
		return wwn.hashCode();
	}

	public String toString() {
		return "DeviceMember[wwn=" + wwn + super.toString() + "]";
	}
}
