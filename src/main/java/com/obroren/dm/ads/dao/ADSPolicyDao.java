/*
 * Declares the ADS operations: reading and setting the ADS enable flag, and listing and writing
 * the allowed-device policy of each F-port.
 */
package com.obroren.dm.ads.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.ads.ADSPolicyPortWWN;

import java.util.Collection;

public interface ADSPolicyDao{

    boolean isADSEnabled() throws DaoException;
    void setADSEnabled(boolean enabled) throws DaoException;
    Collection getAllADSPolicyPortWWN() throws DaoException;
    void setADSPolicyPortWWNObjects(ADSPolicyPortWWN selectedPortWWN) throws DaoException;
}
