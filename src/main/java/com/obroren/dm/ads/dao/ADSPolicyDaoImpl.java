/*
 * Implements ADSPolicyDao on top of a generic DAO obtained from DaoFactory for a given session,
 * data source and response filter. Reads enumerate Obroren_Switch or Obroren_AGFPort instances and
 * turn them into a boolean or into ADSPolicyPortWWN objects through ADSPolicyFactory. Writes build
 * a DtoImpl prototype holding only the properties to change and pass it either to setObject or
 * inside a SET_INSTANCE request. The public interface methods wrap every failure in DaoException.
 * The static getADSPolicyDaoImpl methods keep one lazily built instance, which is separate from
 * objects made with the public constructor.
 */
package com.obroren.dm.ads.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ads.ADSPolicyFactory;
import com.obroren.dm.ads.ADSPolicyPortWWN;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes ADS state through the generic DAO, using Obroren_Switch and Obroren_AGFPort
 * instances.
 */
public class ADSPolicyDaoImpl implements ADSPolicyDao {
    private final SessionContext sessionContext;
    private final DataSource ds;
    private final ResponseFilter responseFilter;
    private final DAO dao;

    /**
     * Set by the first getADSPolicyDaoImpl call; ADSPolicyFactory builds its own object with the
     * constructor instead.
     */
    private static ADSPolicyDaoImpl policyDaoImplInstance;

    public ADSPolicyDaoImpl(SessionContext sessionContext,
            DataSource ds,
            ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        // Every operation in this class goes through this DAO; it is obtained once per instance.
        dao = DaoFactory.getInstance().getDao(sessionContext,
                                              ds,
                                              responseFilter);
    }

    /**
     * The arguments are used only when no instance exists yet; later calls return the existing
     * instance whatever is passed.
     */
    public synchronized static ADSPolicyDaoImpl getADSPolicyDaoImpl(
                SessionContext aServer,
                DataSource aDataSource) {
        if (policyDaoImplInstance == null) {
            policyDaoImplInstance = new ADSPolicyDaoImpl(
                    aServer,
                    aDataSource,
                    new DefaultResponseFilter());
        }
        return policyDaoImplInstance;
    }

    /**
     * Reads the session context and URL only when no instance exists. The nested call takes the
     * same class lock, which the current thread already holds.
     */
    public synchronized static ADSPolicyDaoImpl getADSPolicyDaoImpl() {
        if (policyDaoImplInstance == null) {
            policyDaoImplInstance = getADSPolicyDaoImpl(
                    SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()));
        }
        return policyDaoImplInstance;
    }


    public boolean isADSEnabled() throws DaoException {
         try {
            boolean rc = false;
            // Each switch overwrites rc, so the result is the ADSPolicy flag of the last switch
            // enumerated; with no switches it is false.
            Collection allSwitch = dao.getAllInstances("Obroren_Switch");
            Iterator its = allSwitch.iterator();
            while (its.hasNext()) {
                DTO dto = (DTO) its.next();
                rc = dto.getProperty("ADSPolicy").getBooleanValue();
            }
            return rc;
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public Collection getAllADSPolicyPortWWN() throws DaoException {
        Collection list = new ArrayList();
        try {
            Map map = new HashMap();

            // Empty-valued properties act as a template naming which attributes to fetch for each
            // Obroren_AGFPort.
            Property fPort = new Property("Fport", "");
            Property allowDevice = new Property("AllowedDevices", "");
            map.put(fPort.getName(), fPort);
            map.put(allowDevice.getName(), allowDevice);
            DtoImpl proto = new DtoImpl("Obroren_AGFPort", map);

            Collection<DTO> dtos = dao.getEnumerateSelectedInstance(proto);
            for (DTO dto : dtos) {
                // A missing attribute or a non-numeric Fport in any one DTO aborts the whole list
                // and surfaces as a DaoException.
                list.add(ADSPolicyFactory.creatADSPolicyPortWWN(dto));
            }
            return list;
        } catch (Exception e) {
             throw new DaoException(e);
       }
    }

    public void setADSPolicyPortWWNObjects(ADSPolicyPortWWN adsPortWWN) throws DaoException{
        List requests = new ArrayList();
        try {
               // The map carries Fport as the key and the allowed devices to write.
               Map map = getSelectedWWNPropertyMap(adsPortWWN);
               DtoImpl proto = new DtoImpl("Obroren_AGFPort", map);
               Object[] params = new Object[] { proto };
               // The prototype is sent as a SET_INSTANCE request through sendRequests, which takes
               // a list of requests.
               DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, params);
               requests.add(request);

             if (requests.size() > 0) {
                dao.sendRequests(requests);
            }
        } catch (Exception e) {
              throw new DaoException(e);
        }
    }

    /**
     * Builds the Fport and AllowedDevices properties for a write. If getADSPolicyPortWWN is empty,
     * the selected WWNs are joined with commas and the item count is the list size: [w1, w2] gives
     * "w1,w2" with count 2. Otherwise that single string is written with count 1.
     * getADSPolicyPortWWN must not be null, and in the first branch getSelectedPortWWN must not be
     * null either.
     */
    public static Map getSelectedWWNPropertyMap(ADSPolicyPortWWN adspolicy) {
        Collection propertyList = new ArrayList();
        propertyList.add(new Property("Fport", Integer.valueOf(adspolicy.getFportNumber())));
        StringBuffer strBuff = new StringBuffer("");
        if (adspolicy.getADSPolicyPortWWN().length() <= 0){
            ArrayList portsWWN = adspolicy.getSelectedPortWWN();
            Iterator iter = portsWWN.iterator();
            while (iter.hasNext()) {
                 strBuff.append(iter.next()).append(",");
            }
            // Drops the trailing comma; an empty selection leaves "" with item count 0.
            if (strBuff.length() > 0) {
                 strBuff.deleteCharAt(strBuff.length() - 1);
            }
            Property allowedDevices =  new Property("AllowedDevices", strBuff);
            allowedDevices.setItemCount(portsWWN.size());
            propertyList.add(allowedDevices);

        } else {
             strBuff.append(adspolicy.getADSPolicyPortWWN().toString());
             Property allowedDevices =  new Property("AllowedDevices", strBuff);
             allowedDevices.setItemCount(1);
             propertyList.add(allowedDevices);
        }
        return Property.convertPropertyCollectionToMap(propertyList);
    }

    public void setADSEnabled(boolean enabled) throws DaoException{
        try {
            // Targets the switch returned by AdvSwitchFactory.getSwitch(false) and uses its WWN as
            // the Obroren_Switch Name.
            setADSEnabled(enabled, AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
       }catch(Exception e){
           throw new DaoException(e);
       }

    }

    /**
     * Identifies the switch instance by CreationClassName and Name and sets only ADSPolicy.
     * Failures propagate unchanged here, while the one-argument overload wraps them in
     * DaoException.
     */
    public void setADSEnabled(boolean enabled, String name) throws Exception {
        Map map = new HashMap();
        Property p = new Property("CreationClassName", "Obroren_Switch");
        map.put(p.getName(), p);
        p = new Property("Name", name);
        map.put(p.getName(), p);
        // The flag is written as the string "1" or "0", not as a boolean.
        p = new Property("ADSPolicy", enabled ? "1" : "0");
        map.put(p.getName(), p);
        DTO dto = new DtoImpl("Obroren_Switch", map);
        dao.setObject(dto);
    }
}
