/*
 * Declares access to CEE interfaces: listing them all, reading port statistics and SFP data and
 * clearing statistics. Update, remove and create come from the inherited DAO interfaces, and the
 * constants name the interface properties exchanged in requests.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.cee.CEEPortStats;
import com.obroren.dm.cee.CEESFP;

import java.util.Collection;

public interface CEEInterfaceDao extends UpdatableObjectsDao, RemovableObjectsDao, CreatableObjectsDao{
  
	/**
	 * Property names for interface settings, shared so callers and implementations use the same
	 * strings.
	 */
	public static final String SLOT_NO = "SlotNumber";
	public static final String TE_PORT = "TEPort";
	public static final String ENABLED = "Enabled";
	public static final String MODE = "Mode";
	public static final String L2_MODE = "L2Mode";
	public static final String CEEMAP = "Ceemap";
	public static final String TCMAP = "TCMap";
	public static final String LLDPPROFILE = "LLDPProfile";
	public static final String LLDPSTATUS = "LLDPStatus";
	public static final String FCOEPRIORITYBIT = "FCoEPriorityBits";
	public static final String DEFAULTCOS = "DefaultCoS";
	
	
	public Collection getAllCEEInterface() throws DaoException;
	public CEEPortStats getCEEStats(String stats_key) throws DaoException;
	public CEESFP getCEESFP(int slotNum, int ports) throws DaoException;
	
	/**
	 * Takes the same kind of statistics key string as getCEEStats.
	 */
	public void clearStatistics(String stats_key) throws DaoException;
}
