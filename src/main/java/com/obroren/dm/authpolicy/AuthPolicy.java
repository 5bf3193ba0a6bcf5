/*
 * Models the switch's authentication policy as five string settings that the rest of the package
 * reads from and writes to DTO properties. Each setting has a plain setter, used when loading or
 * merging, and a tracked setter. The tracked setter skips unchanged values and otherwise passes
 * the DTO property name with the old and new value to updatePropertyMap. Those names ("AuthType",
 * "HashType", "GroupType", "SwitchAuthPolicy", "DeviceAuthPolicy") are the keys AuthPolicyDao
 * reads in createAuthPolicy and picks out in getPropertiesDTO, so they must stay in step.
 */
package com.obroren.dm.authpolicy;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * This class holds the Authentication policy of the switch.
 *
 */
public class AuthPolicy extends DomainObject {

    /**
     * Starts null and gets its value from AuthPolicyDao.createAuthPolicy, a plain setter or
     * updateFrom.
     */
    private String authType;

    private String hashType;

    private String dhGroupType;

    private String switchPolicyMode;

    private String devicePolicyMode;

    /**
     * returns the authentication type
     *
     * @return String
     */
    public String getAuthenticationType() {
        return this.authType;
    }

    public void setAuthenticationType(String authType) {
        this.authType = authType;
    }

    /**
     * Returns early on an equal value, so a no-op edit records nothing under "AuthType" in the
     * property map.
     */
    public void setAuthenticationType(String aAuthType, boolean trackChanges) {
        // equals is called on the current value, so this overload needs the field to be non-null
        // already, as it is after a successful createAuthPolicy load.
        if (this.authType.equals(aAuthType)) {
            return;
        }

        if (trackChanges) {
            updatePropertyMap("AuthType", this.authType, aAuthType);
        }

        this.authType = aAuthType;
    }

    public String getHashType() {
        return this.hashType;
    }

    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    public void setHashType(String aHashType, boolean trackChanges) {
        if (this.hashType.equals(aHashType)) {
            return;
        }

        if (trackChanges) {
            updatePropertyMap("HashType", this.hashType, aHashType);
        }

        this.hashType = aHashType;
    }

    public String getDHGroupType() {
        return this.dhGroupType;
    }

    public void setDHGroupType(String dhGroupType) {
        this.dhGroupType = dhGroupType;
    }

    public void setDHGroupType(String aDhGroupType, boolean trackChanges) {
        if (this.dhGroupType.equals(aDhGroupType)) {
            return;
        }

        if (trackChanges) {
            updatePropertyMap("GroupType", this.dhGroupType, aDhGroupType);
        }

        this.dhGroupType = aDhGroupType;
    }

    public String getSwitchPolicyMode() {
        return this.switchPolicyMode;
    }

    public void setSwitchPolicyMode(String switchPolicyMode) {
        this.switchPolicyMode = switchPolicyMode;
    }

    public void setSwitchPolicyMode(String aPolicyMode, boolean trackChanges) {
        if (this.switchPolicyMode.equals(aPolicyMode)) {
            return;
        }

        if (trackChanges) {
            updatePropertyMap("SwitchAuthPolicy", this.switchPolicyMode, aPolicyMode);
        }

        this.switchPolicyMode = aPolicyMode;
    }

    public String getDevicePolicyMode() {
        return this.devicePolicyMode;
    }

    public void setDevicePolicyMode(String devicePolicyMode) {
        this.devicePolicyMode = devicePolicyMode;
    }

    public void setDevicePolicyMode(String aPolicyMode, boolean trackChanges) {
        if (this.devicePolicyMode.equals(aPolicyMode)) {
            return;
        }

        if (trackChanges) {
            updatePropertyMap("DeviceAuthPolicy", this.devicePolicyMode, aPolicyMode);
        }

        this.devicePolicyMode = aPolicyMode;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
     */
    @Override
    public void updateFrom(DomainObjectI newObject) {

        // The argument must be an AuthPolicy, or the cast throws ClassCastException.
        AuthPolicy newPolicy = (AuthPolicy) newObject;

        // Uses the plain setters, so merging a freshly fetched policy into the cached one records
        // no tracked changes.
        setAuthenticationType(newPolicy.getAuthenticationType());
        setDevicePolicyMode(newPolicy.getDevicePolicyMode());
        setDHGroupType(newPolicy.getDHGroupType());
        setHashType(newPolicy.getHashType());
        setSwitchPolicyMode(newPolicy.getSwitchPolicyMode());
    }

    @Override
    public String toChecksumString() {
        StringBuffer buff = new StringBuffer();

        // The result reads, for example, "AuthProtocol=X, HashType=Y, DH-GroupType=Z,
        // SwitchPolicyMode=A, DevicePolicyMode=B". A null field appears as "null".
        buff.append("AuthProtocol=").append(this.authType).append(", HashType=").append(this.hashType).append(
                ", DH-GroupType=").append(this.dhGroupType).append(", SwitchPolicyMode=").append(
                this.switchPolicyMode).append(", DevicePolicyMode=").append(this.devicePolicyMode);

        return buff.toString();
    }

    @Override
    public Object getKey() {
        // A fixed key, since there is one policy per switch rather than one per instance.
        return "AUTH_POLICY";
    }

}
