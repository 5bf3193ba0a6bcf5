/*
 * Converts between SecretKeyPair objects and "Obroren_SecAuthSecret" DTOs. It reads fetched DTOs
 * into key pairs and builds the create, update, remove and remove-all requests. Each outgoing DTO
 * starts with SystemName from the current switch. Requests other than remove-all name the target
 * pair by SwitchWwn, and create and update also send both secrets.
 */
package com.obroren.dm.authpolicy;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.da.PropertyException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.Map;

public final class SecretKeyPairDao {

    /**
     * Method which creates the SecretKeyPair object
     *
     * @param dto Data transfer object
     *
     *
     * @return SecretKeyPair object
     */
    public synchronized static SecretKeyPair createSecretKeyPair(DTO dto) throws PropertyException {

        SecretKeyPair keyPair = new SecretKeyPair();

        // Unlike AuthPolicyDao.createAuthPolicy, a failing read here propagates to the caller, and
        // no partial object is returned.
        keyPair.setSwitchWWN(dto.getPropertyStringValue("SwitchWwn"));

        keyPair.setDomainID(dto.getPropertyIntValue("DomainID"));

        keyPair.setSwitchName(dto.getPropertyStringValue("SwitchName"));

        return keyPair;
    }

    public synchronized static DTO getDTOForCreatingNew(SecretKeyPair aSecretKeyPair) {
        Map DTOMap = new HashMap(1);
        String emptyString = "";

        Property prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        DTOMap.put(prop.getName(), prop);

        String switchWwn = aSecretKeyPair.getSwitchWWN();
        // Null or empty WWN and name, and a domain ID of zero or less, are left out of the DTO
        // instead of being sent.
        if (switchWwn != null && switchWwn.length() > 0) {
            prop = new Property("SwitchWwn", switchWwn);
            DTOMap.put(prop.getName(), prop);
        }

        // The name of the switch where the keys are getting
        // applied
        String switchName = aSecretKeyPair.getSwitchName();
        if (switchName != null && switchName.length() > 0) {
            prop = new Property("SwitchName", switchName);
            DTOMap.put(prop.getName(), prop);
        }

        int domainId = aSecretKeyPair.getDomainID();
        if (domainId > 0) {
            prop = new Property("DomainID", new Integer(domainId));
            DTOMap.put(prop.getName(), prop);
        }

        // Peer Secret
        prop = new Property("PeerSecret", aSecretKeyPair.getPeerSecret());
        // Both secrets are always sent, marked with the encoding name "Base64 Encoding". Empty
        // strings are sent as they are.
        prop.setEncoding("Base64 Encoding");
        DTOMap.put(prop.getName(), prop);

        prop = new Property("LocalSecret", aSecretKeyPair.getLocalSecret());
        prop.setEncoding("Base64 Encoding");
        DTOMap.put(prop.getName(), prop);

        DtoImpl dto = new DtoImpl("Obroren_SecAuthSecret", DTOMap);

        return (DTO) dto;
    }

    public synchronized static DTO getDTOForUpdating(SecretKeyPair aSecretKeyPair) {
        Map DTOMap = new HashMap(1);

        Property prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        DTOMap.put(prop.getName(), prop);

        // SwitchWwn is sent even if null, since it selects which pair the update applies to.
        prop = new Property("SwitchWwn", aSecretKeyPair.getSwitchWWN());
        DTOMap.put(prop.getName(), prop);

        // peer Secret
        prop = new Property("PeerSecret", aSecretKeyPair.getPeerSecret());
        prop.setEncoding("Base64 Encoding");
        DTOMap.put(prop.getName(), prop);

        prop = new Property("LocalSecret", aSecretKeyPair.getLocalSecret());
        prop.setEncoding("Base64 Encoding");
        DTOMap.put(prop.getName(), prop);

        DtoImpl dto = new DtoImpl("Obroren_SecAuthSecret", DTOMap);

        return (DTO) dto;
    }

    public synchronized static DTO getDTOForRemoving(SecretKeyPair aSecretKeyPair) {
        Map DTOMap = new HashMap(1);

        Property prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        DTOMap.put(prop.getName(), prop);

        // Carries only the identifying WWN; the secrets are not needed to delete a pair.
        prop = new Property("SwitchWwn", aSecretKeyPair.getSwitchWWN());
        DTOMap.put(prop.getName(), prop);

        DtoImpl dto = new DtoImpl("Obroren_SecAuthSecret", DTOMap);

        return (DTO) dto;
    }

    public synchronized static DTO getDTOForRemovingAllSecretKeys() {
        Map DTOMap = new HashMap(1);

        Property prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        DTOMap.put(prop.getName(), prop);

        // "*" stands in for a single WWN, and removeAllKeyPairs sends it through deleteObject.
        prop = new Property("SwitchWwn", "*");
        DTOMap.put(prop.getName(), prop);

        DtoImpl dto = new DtoImpl("Obroren_SecAuthSecret", DTOMap);

        return (DTO) dto;
    }

}
