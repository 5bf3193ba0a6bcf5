/*
 * Declares reading and setting the ALPA mode of a device named by its ALPA device ID.
 */
package com.obroren.dm.ag.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;

public interface AGCfg extends DaoI {

    int getALPAMode(String alpaDeviceID) throws DaoException;

    void setALPAMode(String alpaDeviceID, int alpaMode) throws DaoException;
}
