/*
 * Converts between AuthPolicy objects and the "Obroren_AUTHPolicy" DTOs exchanged with the DAO. It
 * reads a fetched DTO into a policy, builds a write DTO from a policy's tracked changes, and
 * builds re-authentication requests for selected ports or for all E_Ports. Every outgoing DTO
 * carries a SystemName property taken from the current switch's getMorphedWWN. Every method is
 * synchronized static, so DTO building is serialized on the class lock.
 */
package com.obroren.dm.authpolicy;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AuthPolicyDao {

    private static Logger logger = WTLoggerFactory.getLogger(AuthPolicyDao.class);

    /**
     * Method which creates the AuthPolicy object
     *
     * @param dto Data transfer object
     *
     *
     * @return AuthPolicy object
     */
    public synchronized static AuthPolicy createAuthPolicy(DTO dto) {

        AuthPolicy policy = new AuthPolicy();

        // Reads properties in a fixed order. If one read throws, the fields read before it keep
        // their values and the rest stay null. For example, a failure on "HashType" leaves
        // hashType and dhGroupType null.
        try {
            policy.setSwitchPolicyMode(dto.getPropertyStringValue("SwitchAuthPolicy"));
            policy.setDevicePolicyMode(dto.getPropertyStringValue("DeviceAuthPolicy"));
            policy.setAuthenticationType(dto.getPropertyStringValue("AuthType"));
            policy.setHashType(dto.getPropertyStringValue("HashType"));
            policy.setDHGroupType(dto.getPropertyStringValue("GroupType"));
        } catch (Exception pre) {
            logger.error("Error Occurred:", pre);
            // The failure is attached to the returned policy rather than thrown, so
            // AuthPolicyConfig still caches a policy object.
            policy.addError(new ErrorInfo(AuthPolicy.class.getName(), "", false, pre));
        }
        return policy;

    }

    public synchronized static DTO getPropertiesDTO(AuthPolicy authPolicy, Map propMap) {
        Map pMap;
        Property prop;

        pMap = new HashMap(1);

        // The switch is obtained with false, the same call used by every DTO builder in this
        // package.
        prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        pMap.put(prop.getName(), prop);

        Set propMapKeys = propMap.keySet();
        Iterator iter = propMapKeys.iterator();

        while (iter.hasNext()) {
            String nextKey = (String) iter.next();
            // Keys match case-insensitively, but each Property is stored under its own getName().
            // Keys other than the five policy properties are ignored.
            if ("AuthType".equalsIgnoreCase(nextKey)) {
                prop = (Property) propMap.get(nextKey);
                pMap.put(prop.getName(), prop);
            }

            if ("HashType".equalsIgnoreCase(nextKey)) {
                prop = (Property) propMap.get(nextKey);
                pMap.put(prop.getName(), prop);
            }

            if ("GroupType".equalsIgnoreCase(nextKey)) {
                prop = (Property) propMap.get(nextKey);
                pMap.put(prop.getName(), prop);
            }

            if ("SwitchAuthPolicy".equalsIgnoreCase(nextKey)) {
                prop = (Property) propMap.get(nextKey);
                pMap.put(prop.getName(), prop);
            }

            if ("DeviceAuthPolicy".equalsIgnoreCase(nextKey)) {
                prop = (Property) propMap.get(nextKey);
                pMap.put(prop.getName(), prop);
            }
        }// end while

        // The SystemName entry is always present, even when propMap is empty.
        DtoImpl dto = new DtoImpl("Obroren_AUTHPolicy", pMap);

        return (DTO) dto;
    }

    /**
     * Creates a DTO w/ the Obroren_AUTHPolicy object and <i><b>AuthInit</b></i> property with the values set accordingly
     */
    public synchronized static DTO getReInitAuthDTO(List aChangedPorts) {
        Map DTOMap;
        Property prop;
        DtoImpl dto = null;

        DTOMap = new HashMap(1);

        prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        DTOMap.put(prop.getName(), prop);

        prop = new Property();
        prop.setName("AuthInit");

        // With a null list no DTO is built and the method returns null.
        if (aChangedPorts != null) {
            ValueMap authInitValueMap;

            for (Iterator it = aChangedPorts.iterator(); it.hasNext();) {
                Port port = (Port) it.next();
                // Adds one "port" entry per port. Ports with indices 3 and 7 give values port=3
                // and port=7 and an item count of 2. Elements that are not Port fail the cast.
                authInitValueMap = new ValueMap("port", Integer.toString(port.getPortIndex()));
                prop.addValue(authInitValueMap);
            }

            prop.setItemCount(aChangedPorts.size());

            DTOMap.put(prop.getName(), prop);
            dto = new DtoImpl("Obroren_AUTHPolicy", DTOMap);
        }

        return (DTO) dto;
    }

    /**
     * Constructs and returns the DTO needed to initiate a re-authentication on all E_Ports
     */
    public synchronized static DTO getReInitAuthAllE_PortsDTO() {
        Map DTOMap;
        Property prop;

        DTOMap = new HashMap(1);

        prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        DTOMap.put(prop.getName(), prop);

        // The property
        ValueMap vm = new ValueMap("all", "allE");
        // Unlike getReInitAuthDTO, sends the single value pair ("all", "allE") instead of a
        // per-port list.
        prop = new Property("AuthInit", vm);
        DTOMap.put(prop.getName(), prop);

        // The DTO
        return new DtoImpl("Obroren_AUTHPolicy", DTOMap);
    }

}
