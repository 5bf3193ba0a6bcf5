/*
 * Holds one shared secret entry for a peer switch, identified by its WWN, with domain ID, name and
 * two secrets. The identity fields come from the backend through SecretKeyPairDao. The secrets are
 * set only by callers and go out in create and update DTOs.
 */
package com.obroren.dm.authpolicy;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class SecretKeyPair extends DomainObject {

    private String switchWWN;

    private int domainID;

    private String switchName;

    /**
     * Initialised to an empty string so the tracked setter's equals call works on a fresh object;
     * createSecretKeyPair never fills this field.
     */
    private String peerSecret = "";

    private String localSecret = "";

    public void setSwitchWWN(String aSwitchWWN) {
        this.switchWWN = aSwitchWWN;
    }

    public String getSwitchWWN() {
        return this.switchWWN;
    }

    public void setDomainID(int aDomainID) {
        this.domainID = aDomainID;
    }

    public int getDomainID() {
        return this.domainID;
    }

    public void setSwitchName(String aSwitchName) {
        this.switchName = aSwitchName;
    }

    public String getSwitchName() {
        return this.switchName;
    }

    /**
     * Equal values are ignored. Otherwise the change is recorded under "PeerSecret" only when
     * trackChanges is true.
     */
    public void setPeerSecret(String aPeerSecret, boolean trackChanges) {
        if (this.peerSecret.equals(aPeerSecret)) {
            return;
        }

        if (trackChanges) {
            updatePropertyMap("PeerSecret", this.peerSecret, aPeerSecret);
        }

        this.peerSecret = aPeerSecret;
    }

    public String getPeerSecret() {
        return this.peerSecret;
    }

    public void setLocalSecret(String aLocalSecret, boolean trackChanges) {
        if (this.localSecret.equals(aLocalSecret)) {
            return;
        }

        if (trackChanges) {
            updatePropertyMap("LocalSecret", this.localSecret, aLocalSecret);
        }

        this.localSecret = aLocalSecret;
    }

    public String getLocalSecret() {
        return this.localSecret;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
     */
    @Override
    public void updateFrom(DomainObjectI aNewObject) {
        SecretKeyPair newKeyPair = (SecretKeyPair) aNewObject;

        // Copies only name, domain ID and WWN; the secrets held locally are kept through a merge.
        this.setSwitchName(newKeyPair.getSwitchName());
        this.setDomainID(newKeyPair.getDomainID());
        this.setSwitchWWN(newKeyPair.getSwitchWWN());
    }

    @Override
    public String toChecksumString() {
        StringBuffer buff = new StringBuffer("SecretKeyPair: ");
        // Leaves out both secrets, so the checksum string reflects identity fields only.
        buff.append("SwitchWWN=").append(this.switchWWN).append(", DomainID=").append(this.domainID).append(
                ", SwitchName=").append(this.switchName);

        return buff.toString();
    }

    @Override
    public Object getKey() {
        // The WWN is the key, and it is also the field the update and remove DTOs use to identify
        // the pair.
        return this.switchWWN;
    }
}
