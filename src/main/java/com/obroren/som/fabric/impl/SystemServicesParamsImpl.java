/*
 * Stores four boolean service settings, each paired with a has_ flag that only its setter raises.
 * A caller can therefore tell an explicitly set false from the default false. mapProperties has an
 * empty body, so values arrive only through the setters.
 */
package com.obroren.som.fabric.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fabric.SystemServicesParams;

import java.util.Map;

/**
 * Value Object (VO), Data Access Object (DAO), and Value Object Assembler (VOA).
 */
public class SystemServicesParamsImpl implements SystemServicesParams, DAO {



    /**
     * Starts false and is set true by setRusersD. Nothing in this class clears it again.
     */
    protected boolean  has_RusersD;
    protected boolean  _RusersD;
    /**
     * The RLS, RapiD and RstatD flags follow the same rule as RusersD, each raised only by its own
     * setter.
     */
    protected boolean  has_RLSProbingDisable;
    protected boolean  _RLSProbingDisable;
    protected boolean  has_RapiD;
    protected boolean  _RapiD;
    protected boolean  has_RstatD;
    protected boolean  _RstatD;

    @Override
    public boolean isRusersD() {
        return _RusersD;
    }

    @Override
    public void setRusersD(boolean newRusersD) {
        _RusersD = newRusersD;;
        has_RusersD = true;
    }

    @Override
    public boolean isRLSProbingDisable() {
        return _RLSProbingDisable;
    }

    @Override
    public void setRLSProbingDisable(boolean newRLSProbingDisable) {
        _RLSProbingDisable = newRLSProbingDisable;;
        has_RLSProbingDisable = true;
    }

    @Override
    public boolean isRapiD() {
        return _RapiD;
    }

    @Override
    public void setRapiD(boolean newRapiD) {
        _RapiD = newRapiD;;
        has_RapiD = true;
    }

    @Override
    public boolean isRstatD() {
        return _RstatD;
    }

    @Override
    public void setRstatD(boolean newRstatD) {
        _RstatD = newRstatD;;
        has_RstatD = true;
    }


    /**
     * Maps properties from Map into Value Object; nothing is mapped yet.
     * @param thisResponse The map of properties.
     */
    @Override
    public void mapProperties(Map thisResponse) {


    }

	

}
