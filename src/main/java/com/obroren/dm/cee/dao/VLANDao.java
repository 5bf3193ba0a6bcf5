/*
 * Declares the data-access contract for VLANs by combining the update, remove and create contracts
 * with a query for all VLANs. Its constants are the property key strings for VLAN fields,
 * membership changes and port details.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.List;

/**
 * Interface for accessing vlan information  
 *     
 */
public interface VLANDao extends UpdatableObjectsDao,RemovableObjectsDao,CreatableObjectsDao {
	public static final String VLAN_ID = "VlanID";
	public static final String VLAN_NAME = "VlanName";
	public static final String ADMIN_STATUS = "AdminStatus";
	public static final String PROTOCOL_STATE = "ProtocolState";
	public static final String PRIMARY_IP = "PrimaryIP";
    public static final String ISFCOE_ENABLED = "IsFCoEEnabled";
	public static final String VLAN_MEMBER = "VlanMember";
	public static final String REMOVE_MEMBER = "RemoveMember";
	public static final String SECONDARY_IPS = "SecondaryIPs";

	/**
	 * This key is lower case, unlike the others, so any lookup has to match "portdetail" exactly.
	 */
	public static final String PORT_DETAILS = "portdetail";
	
	public List getAllVLANs() throws DaoException;
}
