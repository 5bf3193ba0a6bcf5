/*
 * Wraps an ADS policy DAO built from the current session so callers see a DaoException for any
 * failure, and turns Obroren_AGFPort DTOs into ADSPolicyPortWWN objects. getInstance builds one
 * shared factory on first use. Its constructor reads SessionInfo only then, so the session context
 * and URL seen at that moment stay in use afterwards. Each instance method hands its call straight
 * to the DAO and wraps any exception, even a DaoException, in a new DaoException. The static
 * creatADSPolicyPortWWN is called by ADSPolicyDaoImpl for each enumerated port instance.
 */
package com.obroren.dm.ads;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ads.dao.ADSPolicyDao;
import com.obroren.dm.ads.dao.ADSPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ADSPolicyFactory {

    private final ADSPolicyDao dao;
    /**
     * Shared instance, set on the first getInstance call and returned on every later one.
     */
    private static ADSPolicyFactory policyFactory;

    /**
     * Provides a static instance method.
     */
    public static ADSPolicyFactory getInstance() {
        if (policyFactory == null) {
            policyFactory = new ADSPolicyFactory();
        }
        return policyFactory;
    }

    /**
     * Uses the constructor rather than ADSPolicyDaoImpl.getADSPolicyDaoImpl, so this DAO is a
     * separate object from that class's own shared instance.
     */
    private ADSPolicyFactory() {
        // we need to be able to create data access objects.
        dao = new ADSPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
    }


    public boolean isADSEnabled() throws DaoException {
        try {
            return dao.isADSEnabled();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public Collection getAllADSPolicyPortWWN() throws DaoException {
        try {
            return dao.getAllADSPolicyPortWWN();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void setADSEnabled(boolean enabled) throws DaoException{
        try {
            dao.setADSEnabled(enabled);
        } catch (Exception e) {
            throw new DaoException(e);
        }

    }

    public void setADSPolicyPortWWNObjects(ADSPolicyPortWWN selectPortWWN) throws DaoException{
        try {
            dao.setADSPolicyPortWWNObjects(selectPortWWN);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /**
     * Builds a policy from a Obroren_AGFPort DTO; a null dto throws IllegalArgumentException and a
     * missing Fport or AllowedDevices throws MissingAttributeException.
     */
    public static ADSPolicyPortWWN creatADSPolicyPortWWN(DTO dto) throws DataException {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }

        Property fport = dto.getProperty("Fport");
        if (fport == null) {
            throw new MissingAttributeException("Fport");
        }

        // The value is cast to String and later parsed as an int, so "5" becomes port 5 while a
        // non-numeric value fails with NumberFormatException.
        String fPort = (String) fport.getValue();

        Property allowDevices = dto.getProperty("AllowedDevices");
        if (allowDevices == null) {
            throw new MissingAttributeException("AllowedDevices");
        }

        // Each value is converted with toString and kept in iteration order.
        Iterator allowedDevices = allowDevices.getValues().iterator();
        ArrayList devices = new ArrayList();
        String devicesList = "";
        while (allowedDevices.hasNext()) {
            String device = allowedDevices.next().toString();
            if (device != null){
                devices.add(device);
            }
        }

        // Copies the collected names into an array in the same order; an empty value collection
        // gives a zero-length array.
        String[] allowDevicesParam = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
               allowDevicesParam[i] = (String) devices.get(i);
        }

        ADSPolicyPortWWN ag = new ADSPolicyPortWWN();
        // Parsing happens only after both properties are checked, so a missing attribute is
        // reported before a bad port number.
        ag.setFportNumber(Integer.parseInt(fPort));
        ag.setAllowedDevices(allowDevicesParam);
        return ag;
     }

}
