package com.obroren.dm.ip.netstat.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;

import java.util.Collection;

public interface NetStatDao extends DaoI {
    /**
     * Returns one entry per Obroren_Netstat_Interface_Info instance; an empty source gives an
     * empty collection.
     */
    public Collection getAllNetStatInterface() throws DaoException;
}
