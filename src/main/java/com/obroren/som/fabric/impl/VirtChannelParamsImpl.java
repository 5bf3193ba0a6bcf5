package com.obroren.som.fabric.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.fabric.VirtChannelParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Value Object (VO), Data Access Object (DAO), and Value Object Assembler (VOA).
 */
public class VirtChannelParamsImpl implements VirtChannelParams, DAO {


    /**
     * Kept null until first read, so an instance that is never asked for priorities allocates no
     * list.
     */
    protected List  _VCPriority;

    /**
     * Returns the VC priority list, creating it on first use.
     */
    protected List _getVCPriority() {
        // Not synchronized; two threads reading for the first time may each create a list, and one
        // of them is lost.
        if(_VCPriority == null)
            _VCPriority = new ArrayList();
        return _VCPriority;
    }

    @Override
    public List getVCPriority() {
        // Returns the live list, so callers add and remove priorities on the object itself.
        return _getVCPriority();
    }


    /**
     * Maps properties from Map into Value Object; nothing is mapped yet.
     * @param thisResponse The map of properties.
     */
    @Override
    public void mapProperties(Map thisResponse) {
       

        
    }

	

}
