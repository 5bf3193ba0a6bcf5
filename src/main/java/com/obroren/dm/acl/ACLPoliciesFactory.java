/*
 * Builds ACL policy objects from transport DTOs and keeps one cached container of all policies.
 * getInstance lazily creates the single factory, and its DAO is bound to the session context and
 * URL when it is built, so the session must be set up before the first call. getAllPolicies
 * fetches through the DAO and caches the result. On failure it attaches an error to the cached
 * container instead of throwing. The create methods read the Name, Status and Members properties
 * of a DTO and turn the member strings into scopes, switch WWNs, FCS switches, or device and
 * switch-port members.
 */
package com.obroren.dm.acl;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.dao.ACLPolicyDao;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class ACLPoliciesFactory {
    private static Logger logger = WTLoggerFactory.getLogger(ACLPoliciesFactory.class);

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ACLPoliciesFactory instance;

    private ACLPolicyDao dao;
    /**
     * Set after the first successful fetch. It lets getAllPolicies(false) return the cache without
     * calling the DAO.
     */
    private boolean isAllPolciesRetrieved = false;
    private ACLPoliciesContainer policiesContainer;

    public static ACLPoliciesFactory getInstance() {
        if (instance == null) {
            instance = new ACLPoliciesFactory();
        }
        return instance;
    }

    private ACLPoliciesFactory() {
        dao =
                ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                        new UrlDataSource(SessionInfo.getSessionUrl()));
    }


    /**
     * With refresh false and an earlier successful fetch, the cached container is returned at
     * once; otherwise the DAO is queried again. The first successful result becomes the cache, and
     * later ones are merged into it with updateFrom, so callers keep the same container object.
     * Errors recorded by earlier failed fetches are cleared on success.
     */
    public ACLPoliciesContainer getAllPolicies(boolean refresh) {
        if (!refresh && isAllPolciesRetrieved) {
            return policiesContainer;
        }
        Collection policies = new ArrayList();
        try {
            policies = dao.getAllACLPolicies();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            ErrorInfo err = new ErrorInfo(ACLPoliciesContainer.class.getName(), "", false, e);
            // If no cache exists yet, an empty container is created to carry the error. The caller
            // may therefore receive an empty container with an error attached, and
            // isAllPolciesRetrieved keeps its old value.
            if (policiesContainer == null) policiesContainer = new ACLPoliciesContainer(new ArrayList());
            policiesContainer.addError(err);
            return policiesContainer;
        }
        ACLPoliciesContainer pc = new ACLPoliciesContainer(policies);

        if (policiesContainer == null) {
            policiesContainer = pc;
        } else {
            policiesContainer.updateFrom(pc);
        }
        isAllPolciesRetrieved = true;
        policiesContainer.clearAllErrors();
        return policiesContainer;
    }


    /**
     * Unlike the other create methods, this one accepts a null dto and returns a placeholder
     * policy with status 0 and SCC, DCC and password scopes of 0.
     */
    public static FWCPolicy createFWCPolicy(DTO dto) throws DataException {
        FWCPolicy policy = new FWCPolicyImpl();
        if (dto != null) {
            //Name
            Property prop = dto.getProperty(ACLPropertyNames.Name);
            if (prop == null) {
                throw new MissingAttributeException(ACLPropertyNames.Name);
            }
            policy.setPolicyName((String) prop.getValue());
            //Status
            prop = dto.getProperty(ACLPropertyNames.Status);
            if (prop == null) {
                throw new MissingAttributeException(ACLPropertyNames.Status);
            }
            // Status arrives as text. A non-numeric value throws NumberFormatException, which is
            // not a DataException.
            policy.setStatus(Integer.parseInt((String) prop.getValue()));
            //Members
            prop = dto.getProperty(ACLPropertyNames.Members);
            if (prop == null) {
                throw new MissingAttributeException(ACLPropertyNames.Members);
            }
            List values = prop.getValues();
            for (Iterator it = values.iterator(); it.hasNext(); ) {
                ValueMap vmap = (ValueMap) it.next();
                String val = vmap.getValue();
                // Upper-casing and trimming come before the matching, so " scc:s" counts as switch
                // scope.
                val = val.toUpperCase().trim();
                // scope 2 = switch, 1 = fabric
                if (val.startsWith("SCC")) {
                    // Only the exact text SCC:S gives switch scope 2. Any other value starting
                    // with SCC, such as SCC:F or plain SCC, gives fabric scope 1. The DCC, PWD and
                    // FCS checks below follow the same rule, and a later member with the same
                    // prefix overwrites an earlier one.
                    if ("SCC:S".equals(val)) {
                        policy.setSCCPolicyScope(2);
                    } else {
                        policy.setSCCPolicyScope(1);
                    }
                }
                if (val.startsWith("DCC")) {
                    if ("DCC:S".equals(val)) {
                        policy.setDCCPolicyScope(2);
                    } else {
                        policy.setDCCPolicyScope(1);
                    }
                }
                if (val.startsWith("PWD")) {
                    if ("PWD:S".equals(val)) {
                        policy.setPasswdPolicyScope(2);
                    } else {
                        policy.setPasswdPolicyScope(1);
                    }
                }
                if (val.startsWith("FCS")) {
                    if ("FCS:S".equals(val)) {
                        policy.setFCSPolicyScope(2);
                    } else {
                        policy.setFCSPolicyScope(1);
                    }
                }
            }
        } else {
            // The FCS scope is not set in the placeholder, so it keeps whatever value
            // FWCPolicyImpl starts with.
            policy.setPolicyName("WT_FABWIDE_NULL");
            policy.setStatus(0);
            policy.setSCCPolicyScope(0);
            policy.setDCCPolicyScope(0);
            policy.setPasswdPolicyScope(0);
        }
        return policy;
    }

    /**
     * @return com.obroren.dm.acl.SCCPolicy
     * @param dto com.obroren.da.DTO
     */
    public static SCCPolicy createSCCPolicy(DTO dto) throws DataException {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        Property prop = dto.getProperty(ACLPropertyNames.Name);
        if (prop == null) {
            throw new MissingAttributeException(ACLPropertyNames.Name);
        }
        // Members are kept as raw strings in DTO order, including duplicates.
        Vector members = new Vector();
        SCCPolicy policy = new SCCPolicyImpl();
        policy.setPolicyName((String) prop.getValue());
        prop = dto.getProperty(ACLPropertyNames.Status);
        if (prop == null) {
            throw new MissingAttributeException(ACLPropertyNames.Status);
        }
        policy.setStatus(Integer.parseInt((String) prop.getValue()));

        prop = dto.getProperty(ACLPropertyNames.Members);
        if (prop == null) {
            throw new MissingAttributeException(ACLPropertyNames.Members);
        }

        List values = prop.getValues();
        for (final Iterator it = values.iterator(); it.hasNext(); ) {
            final String switchWwn = ((com.obroren.transport.ValueMap) it.next()).getValue();
            members.add(switchWwn);
        }

        if (prop != null) {
            policy.setMembers(members);
        }
        return policy;
    }

    /**
     * @return com.obroren.dm.acl.FCSPolicy
     * @param dto com.obroren.da.DTO
     */
    public FCSPolicy createFCSPolicy(DTO dto) throws DataException {
        // This is an instance method, unlike the other create methods, because it calls the
        // instance method getFCSMember.
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        //Name
        Property prop = dto.getProperty(ACLPropertyNames.Name);
        if (prop == null) {
            throw new MissingAttributeException(ACLPropertyNames.Name);
        }
        ArrayList members = new ArrayList();
        FCSPolicy policy = new FCSPolicyImpl();
        policy.setPolicyName((String) prop.getValue());
        //Status
        prop = dto.getProperty(ACLPropertyNames.Status);
        if (prop == null) {
            throw new MissingAttributeException(ACLPropertyNames.Status);
        }
        policy.setStatus(Integer.parseInt((String) prop.getValue()));
        //Members
        prop = dto.getProperty(ACLPropertyNames.Members);
        if (prop == null) {
            throw new MissingAttributeException(ACLPropertyNames.Members);
        }
        List values = prop.getValues();
        try {
            // Positions start at 1 and follow DTO order, so the third member gets position 3.
            int i = 1;
            for (final Iterator it = values.iterator(); it.hasNext(); ) {
                FCSSwitch fcss = getFCSMember((ValueMap) it.next(), i);
                members.add(fcss);
                i++;
            }
        } catch (Exception e) {
            // Any failure while parsing a member, such as a string with fewer than three
            // parenthesised fields, surfaces as this DataException; the original exception is not
            // passed on.
            throw new DataException("Error in retrieving policy member information.");
        }
        if (prop != null) {
            policy.setMembers(members);
        }
        //PrimarySwitch
        prop = dto.getProperty("PrimaryFCS");
        if (prop == null) {
            throw new MissingAttributeException("PrimaryFCS");
        }
        policy.setPrimaryFCS((String) prop.getValue());
        return policy;
    }

    /**
     * @return com.obroren.dm.acl.FCSSwitch
     * @param valueMap com.obroren.transport.ValueMap
     * @param index int
     */
    private FCSSwitch getFCSMember(ValueMap valueMap, int index) {

        // The whole value string must hold at least three fields, because the get calls below
        // throw IndexOutOfBoundsException otherwise.
        FCSSwitch fcss = null;
        ArrayList fcssProp = new ArrayList();
        String fcss1 = valueMap.getValue();
        // each '(' starts a field that runs up to the next ')': wwn, domain, name
        StringTokenizer st = new StringTokenizer(fcss1, "(");
        while (st.hasMoreElements()) {
            // Keeps the text up to the first ')' in each piece. Example: "(A)(3)(sw1)" gives "A",
            // "3" and "sw1". Text before the first '(' would itself become field 0, and empty
            // pieces are skipped by the tokenizer.
            String val = new StringTokenizer(st.nextToken(), ")").nextToken();
            fcssProp.add(val);
        }
        fcss = new FCSSwitch((String) fcssProp.get(0));
        try {
            // A domain that is not a number after trimming is stored as -1 instead of failing.
            fcss.setDomain(Integer.parseInt(((String) fcssProp.get(1)).trim()));
        } catch (NumberFormatException e) {
            fcss.setDomain(-1);
        }
        String sname = (String) fcssProp.get(2);
        if (sname != null)
            fcss.setName(sname);
        else
            fcss.setName("");
        // The position records the member's place in the DTO list.
        fcss.setPosition(index);
        return fcss;
    }


    /**
     * @return com.obroren.dm.acl.DCCPolicy
     * @param dto com.obroren.da.DTO
     */
    public static DCCPolicy createDCCPolicy(DTO dto) throws DataException {
        DCCPolicyImpl policy = null;
        Vector devices = new Vector();
        // Maps switch text to its Switch object, so that several port entries for one switch add
        // their areas to the same object.
        HashMap nameSwitchHash = new HashMap();
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        //Name
        Property prop = dto.getProperty(ACLPropertyNames.Name);
        if (prop == null) {
            throw new MissingAttributeException(ACLPropertyNames.Name);
        }
        policy = new DCCPolicyImpl();
        policy.setPolicyName((String) prop.getValue());
        //Status
        prop = dto.getProperty(ACLPropertyNames.Status);
        if (prop == null) {
            throw new MissingAttributeException(ACLPropertyNames.Status);
        }
        final int status = Integer.parseInt((String) prop.getValue());
        policy.setStatus(status);

        //Members
        prop = dto.getProperty(ACLPropertyNames.Members);
        if (prop == null) {
            throw new MissingAttributeException(ACLPropertyNames.Members);
        }
        List values = prop.getValues();
        for (final Iterator it = values.iterator(); it.hasNext(); ) {
            ValueMap vmap = (ValueMap) it.next();

            // Type matching ignores case. Members that are neither Device nor Switch(port) or
            // Switch(ports) are ignored.
            if ((vmap.getType()).equalsIgnoreCase("Device")) {
                devices.add(vmap.getValue());
            }

            if ((vmap.getType()).equalsIgnoreCase("Switch(port)") ||
                    (vmap.getType()).equalsIgnoreCase("Switch(ports)")) {
                String val = vmap.getValue();
                String switchName = getSwitch(val);
                // A port member with no '(' has no switch part and is skipped.
                if (switchName == null) continue;
                Switch switchObj = ((Switch) nameSwitchHash.get(switchName));
                if (switchObj == null) {
                    switchObj = new Switch(switchName);
                }
                switchObj.addAreas(getArea(val));
                nameSwitchHash.put(switchName, switchObj);
            }
        }
        if (prop != null) {
            policy.setDeviceMembers(devices);
            // Switch order follows HashMap iteration, not DTO order.
            policy.setSwitchMembers(new Vector(nameSwitchHash.values()));
        }

        return policy;
    }

    /**
     * @return java.util.Vector
     * @param str java.lang.String
     */
    public static Vector getArea(String str) {
        // Splits on a WWN of eight colon-separated hex pairs followed by '('. Only when this gives
        // exactly two parts is the rest, minus its last character taken as ')', split on commas.
        // Example: "<wwn>(1,2,5)" gives "1", "2" and "5". A switch part not in WWN form gives an
        // empty vector, so createDCCPolicy still makes that Switch but gives it no areas.
        Vector areaVect = new Vector();
        String[] str1 = Pattern.compile("([0-9a-fA-F]{2}\\:){7}[0-9a-fA-F]{2}" + "\\(").split(str);
        if (str1.length == 2) {
            str = str1[1].substring(0, str1[1].length() - 1);
            str1 = str.split(",");
            for (int i = 0; i < str1.length; i++) {
                areaVect.add(str1[i]);
            }
        }
        return areaVect;
    }

    /**
     * @return java.lang.String
     * @param val java.lang.String
     */
    public static String getSwitch(String val) {
        // Returns the text before the first '(', or null when there is no '('. Example:
        // "<wwn>(1,2)" gives "<wwn>".
        String switchName = null;
        if ((val.indexOf('(')) != -1) {
            switchName = val.substring(0, val.indexOf('('));
        }
        return switchName;
    }


}
