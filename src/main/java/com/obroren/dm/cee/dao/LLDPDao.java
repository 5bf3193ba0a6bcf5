package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.cee.LLDP;

import java.util.List;

/**
 * <P>
 * Interface of LLDP DAO
 * </P> 
 */

public interface LLDPDao extends UpdatableObjectsDao, RemovableObjectsDao , CreatableObjectsDao
{
	/**
	 * These are the property names of Obroren_LLDPProfile DTOs. They must match the data source's
	 * names exactly, including "Optional-tlv".
	 */
	public static final String TYPE= "Type";
	public static final String NAME= "ProfileName";
	public static final String DESCRIPTION="Description";
	public static final String MODE ="Mode";
	public static final String HELLO ="Hello";
	public static final String MULTIPLIER ="Multiplier";
	public static final String SYSTEM_DESCRIPTION ="SystemDescription";
	public static final String SYSTEM_NAME ="SystemName";
	public static final String ADMIN_STATUS ="AdminStatus";
	public final static String OPTIONAL = "Optional-tlv";
	public final static String DOT1 = "AdvDot1";
	public final static String DOT3 = "AdvDot3";
	public final static String DCBX = "AdvDCBX";
	public final static String PRIORITY_BITS = "FCoEPriorityBits";
	public final static String FCOEAPP = "AdvFCoEApp";
	public final static String FCOELOGLINK = "AdvFCoELogLink";
	public final static String ADVPORTDESC = "AdvPortDesc";
	public final static String ADVSYSNAME = "AdvSysName";
	public final static String ADVSYSDESC = "AdvSysDesc";
	public final static String ADVSYSCAP = "AdvSysCap";
	public final static String ADVMGMTIP = "AdvMgmtIP";
	
	/**
	 * Returns one LLDP object for each Obroren_LLDPProfile instance, with no filtering.
	 */
	public List<LLDP> getAllConfigurations() throws DaoException;
	
	
}
