package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.List;

/**
 * <p>
 * LAG Dao interface
 * </p>
 */
public interface LAGDao extends UpdatableObjectsDao, RemovableObjectsDao, CreatableObjectsDao 
{   
    /**
     * These strings are the property names put on Obroren_LAG DTOs and must match the names the
     * data source expects.
     */
    public static final String LAG_ID = "LagID";
    public static final String VLANLIST = "VlanList";
    public static final String MODE = "Mode";
    public static final String TYPE = "Type";
    public static final String IS_ENABLED = "Enabled";
    public static final String CEEMEMBERS = "Members";
    public static final String ACTIVE="IsActive";
    public static final String IFMODE="IfMode";
    public static final String L2MODE="L2Mode";
    
    /**
     * Returns the LAG domain objects built from every Obroren_LAG instance.
     */
    public List getAllLAGs() throws DaoException;
}
