package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * An IKE policy of the Ethernet IPsec policy, keyed by name.
 */
public class EthernetIKEPolicy extends DomainObject {
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() { return name; } 

	/** The name. */
	private String name;

	/** The remote address. */
	private String remote;

	/** The local id. */
	private String localId;

	/** The remote id. */
	private String remoteId;

	/** The encryption algorithm. */
	private String encAlgo;

	/** The hash algorithm. */
	private String hashAlgo;

	/** The PRF algorithm. */
	private String prfAlgo;

	/** The DH group. */
	private String dhGroup;

	/** The authentication algorithm. */
	private String authAlgo;

	/** The pre-shared key. */
	private String preSharedKey;

	/** The public key. */
	private String pubKey;

	/** The private key. */
	private String privKey;

	/** The peer public key. */
	private String peerPubKey;

	/** The lifetime in seconds. */
	private String lifeTimeInSec;

	/** The lifetime in bytes. */
	private String lifeTimeInBytes;

	/** The PFS. */
	private String pfs;

	/** The IKE version. */
	private String ikeVersion;

	/**
	 * Instantiates a new ethernet ike policy.
	 */
	public EthernetIKEPolicy() {}

	/**
	 * Instantiates a new ethernet ike policy.
	 * 
	 * @param name the name
	 */
	public EthernetIKEPolicy(String name) {
		// The name is the key. The no-argument constructor leaves it null, and so also the key,
		// until setName is called.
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
		// This changes the key as well, since getKey returns the name.
		this.name = name;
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
	 * Gets the local id.
	 * 
	 * @return the local id
	 */
	public String getLocalId() {
		return localId;
	}

	/**
	 * Sets the local id.
	 * 
	 * @param localId the local id
	 */
	public void setLocalId(String localId) {
		this.localId = localId;
	}

	/**
	 * Gets the remote id.
	 * 
	 * @return the remote id
	 */
	public String getRemoteId() {
		return remoteId;
	}

	/**
	 * Sets the remote id.
	 * 
	 * @param remoteId the remote id
	 */
	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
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
	 * Gets the hash algorithm.
	 * 
	 * @return the hash algorithm
	 */
	public String getHashAlgo() {
		return hashAlgo;
	}

	/**
	 * Sets the hash algorithm.
	 * 
	 * @param hashAlgo the hash algorithm
	 */
	public void setHashAlgo(String hashAlgo) {
		this.hashAlgo = hashAlgo;
	}

	/**
	 * Gets the PRF algorithm.
	 * 
	 * @return the PRF algorithm
	 */
	public String getPrfAlgo() {
		return prfAlgo;
	}

	/**
	 * Sets the PRF algorithm.
	 * 
	 * @param prfAlgo the PRF algorithm
	 */
	public void setPrfAlgo(String prfAlgo) {
		this.prfAlgo = prfAlgo;
	}

	/**
	 * Gets the DH group.
	 * 
	 * @return the DH group
	 */
	public String getDhGroup() {
		return dhGroup;
	}

	/**
	 * Sets the DH group.
	 * 
	 * @param dhGroup the DH group
	 */
	public void setDhGroup(String dhGroup) {
		this.dhGroup = dhGroup;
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
	 * Gets the pre-shared key.
	 * 
	 * @return the pre-shared key
	 */
	public String getPreSharedKey() {
		return preSharedKey;
	}

	/**
	 * Sets the pre-shared key.
	 * 
	 * @param preSharedKey the pre-shared key
	 */
	public void setPreSharedKey(String preSharedKey) {
		this.preSharedKey = preSharedKey;
	}

	/**
	 * Gets the public key.
	 * 
	 * @return the public key
	 */
	public String getPubKey() {
		return pubKey;
	}

	/**
	 * Sets the public key.
	 * 
	 * @param pubKey the public key
	 */
	public void setPubKey(String pubKey) {
		this.pubKey = pubKey;
	}

	/**
	 * Gets the private key.
	 * 
	 * @return the private key
	 */
	public String getPrivKey() {
		return privKey;
	}

	/**
	 * Sets the private key.
	 * 
	 * @param privKey the private key
	 */
	public void setPrivKey(String privKey) {
		this.privKey = privKey;
	}

	/**
	 * Gets the peer public key.
	 * 
	 * @return the peer public key
	 */
	public String getPeerPubKey() {
		return peerPubKey;
	}

	/**
	 * Sets the peer public key.
	 * 
	 * @param peerPubKey the peer public key
	 */
	public void setPeerPubKey(String peerPubKey) {
		this.peerPubKey = peerPubKey;
	}

	/**
	 * Gets the lifetime in seconds.
	 * 
	 * @return the lifetime in seconds
	 */
	public String getLifeTimeInSec() {
		return lifeTimeInSec;
	}

	/**
	 * Sets the lifetime in seconds.
	 * 
	 * @param lifeTimeInSec the lifetime in seconds
	 */
	public void setLifeTimeInSec(String lifeTimeInSec) {
		// Both lifetimes are kept as text exactly as given. No range check or unit conversion is
		// made here.
		this.lifeTimeInSec = lifeTimeInSec;
	}

	/**
	 * Gets the lifetime in bytes.
	 * 
	 * @return the lifetime in bytes
	 */
	public String getLifeTimeInBytes() {
		return lifeTimeInBytes;
	}

	/**
	 * Sets the lifetime in bytes.
	 * 
	 * @param lifeTimeInBytes the lifetime in bytes
	 */
	public void setLifeTimeInBytes(String lifeTimeInBytes) {
		this.lifeTimeInBytes = lifeTimeInBytes;
	}

	/**
	 * Gets the PFS.
	 * 
	 * @return the PFS
	 */
	public String getPfs() {
		return pfs;
	}

	/**
	 * Sets the PFS.
	 * 
	 * @param pfs the PFS
	 */
	public void setPfs(String pfs) {
		this.pfs = pfs;
	}

	/**
	 * Gets the IKE version.
	 * 
	 * @return the IKE version
	 */
	public String getIkeVersion() {
		return ikeVersion;
	}

	/**
	 * Sets the IKE version.
	 * 
	 * @param ikeVersion the IKE version
	 */
	public void setIkeVersion(String ikeVersion) {
		this.ikeVersion = ikeVersion;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey() {
		// The name is the key, so setName or updateFrom moves the policy to a new key. A policy
		// made with the no-argument constructor has a null key until it is named.
		return name;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
	public String toChecksumString() {
		// Every field goes in, in this fixed order, so a change to any one of them changes the
		// string. A null field appears as "null", so null and the text "null" give the same
		// string.
		StringBuffer cs = new StringBuffer();
		cs.append("Name=").append(name)
			.append(", Remote=").append(remote)
			.append(", LocalId=").append(localId)
			.append(", RemoteId=").append(remoteId)
			.append(", EncAlgo=").append(encAlgo)
			.append(", HashAlgo=").append(hashAlgo)
			.append(", PrfAlgo=").append(prfAlgo)
			.append(", DhGroup=").append(dhGroup)
			.append(", AuthAlgo=").append(authAlgo)
			.append(", PreSharedKey=").append(preSharedKey)
			.append(", PubKey=").append(pubKey)
			.append(", PrivKey=").append(privKey)
			.append(", PeerPubKey=").append(peerPubKey)
			.append(", LifeTimeSeconds=").append(lifeTimeInSec)
			.append(", LifeTimeBytes=").append(lifeTimeInBytes)
			.append(", Pfs=").append(pfs)
			.append(", IkeVersion=").append(ikeVersion);
		return cs.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI pObject) {
		// pObject must be an EthernetIKEPolicy; any other type throws ClassCastException.
		EthernetIKEPolicy other = (EthernetIKEPolicy)pObject;

		// Every field is copied, the name too, so this policy takes the other's key. Null values
		// are copied as well, so fields the other policy lacks are cleared here.
		this.setName(other.getName());
		this.setRemote(other.getRemote());
		this.setLocalId(other.getLocalId());
		this.setRemoteId(other.getRemoteId());
		this.setEncAlgo(other.getEncAlgo());
		this.setHashAlgo(other.getHashAlgo());
		this.setPrfAlgo(other.getPrfAlgo());
		this.setDhGroup(other.getDhGroup());
		this.setAuthAlgo(other.getAuthAlgo());
		this.setPreSharedKey(other.getPreSharedKey());
		this.setPubKey(other.getPubKey());
		this.setPrivKey(other.getPrivKey());
		this.setPeerPubKey(other.getPeerPubKey());
		this.setLifeTimeInSec(other.getLifeTimeInSec());
		this.setLifeTimeInBytes(other.getLifeTimeInBytes());
		this.setPfs(other.getPfs());
		this.setIkeVersion(other.getIkeVersion());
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
		// Only delegates to DomainObject. A subclass of this class can override it to react to
		// property changes.
		super.updatePropertyMap(propName, newValue, oldValue);
	}

}
