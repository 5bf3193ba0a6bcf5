/*
 * Reads and writes the switch status policy of the current switch through a DAO.
 * getAllSwitchStatusPolicy sends a GET_INSTANCE request keyed by the switch's morphed WWN. It
 * turns each named property of the reply into a SwitchStatusPolicyMap, keeps them in switchList
 * and returns that same list. setSwitchStatusPolicyObjects later builds a SET_INSTANCE request
 * from whatever that list holds, so edits made to the returned rows are what get written, and a
 * read must come before a write. One instance is shared through a static accessor.
 */
package com.obroren.web.switchview;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SwitchStatusPolicyDaoImpl implements SwitchStatusPolicyDao
{
	private static Logger logger = WTLoggerFactory.getLogger(SwitchStatusPolicyDaoImpl.class);
	private SessionContext sessionContext;
	private DataSource dataSource;
	private ResponseFilter responseFilter;
	
	private DaoImpl dao = null;
	/**
	 * Shared between read and write: filled by getAllSwitchStatusPolicy, handed out by reference,
	 * then read by getSwitchStatusPolicyPropertyMap.
	 */
	private List switchList = null;
	/**
	 * Non-chassis switches keep only rows at index 0 to 7 of the policy arrays, that is Power
	 * Supplies through Missing SFPs.
	 */
	private final static int MAX_ALLOWED_PRO_NON_CHASSIS = 8;
	
	private static SwitchStatusPolicyDaoImpl switchStatusPolicyDaoImpl  = null;
	
	/**
	 * Display labels, matched by index to propertyName, so the order of both arrays must stay
	 * aligned.
	 */
	public static String[] rowHeaderName = {" Power Supplies", " Temperature", " Fans", " Flash", " Error Ports", " Marginal Ports", " Faulty Ports", " Missing SFPs"," WWN", " CP", " Blades", " Core Blades"};
	
	private SwitchStatusPolicyDaoImpl(SessionContext sessionContext, DataSource dataSource, ResponseFilter responseFilter)
	{
		super();
		this.sessionContext = sessionContext;
		this.dataSource = dataSource;
		this.responseFilter = responseFilter;
		dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext, dataSource, this.responseFilter);
		switchList = new ArrayList();
	}
	
	public static SwitchStatusPolicyDaoImpl getSwitchStatusPolicyDaoImpl(SessionContext sessionContext,
																		DataSource dataSource)
	{
		// Created once; later calls return the first instance and their arguments are not used.
		if (switchStatusPolicyDaoImpl == null)
		{
			switchStatusPolicyDaoImpl = new SwitchStatusPolicyDaoImpl(sessionContext, dataSource, new DefaultResponseFilter());
		}
		return switchStatusPolicyDaoImpl;
	}
	
	public List getAllSwitchStatusPolicy() throws DaoException
	{
		try {
			// Clearing rather than reallocating keeps the list object callers already hold, so
			// they see the new contents.
			switchList.clear();
			Switch s = AdvSwitchFactory.getInstance().getSwitch(false);
			Map map = new HashMap();
			Property property = new Property("DeviceID",s.getMorphedWWN());
			map.put(property.getName() , property);
			DTO dto = new DtoImpl("Obroren_SwitchStatusPolicy", map);
			DaoRequest  request = new DaoRequest(OpCode.GET_INSTANCE, new Object[] {dto});
			
			Iterator dtoIter = dao.sendRequest(request).iterator();
			// Only the first returned DTO is used; with none the list comes back empty.
			if (dtoIter.hasNext())
			{ 
				dto = (DTO) dtoIter.next();
				
				if (dto == null)
				{
					throw new IllegalArgumentException("null dto");
				}
				for(int i = 0; i < propertyName.length; i++)
				{
					// A missing property or an unparsable number throws here or below, and the
					// catch wraps it in a DaoException.
					Property p = dto.getProperty(propertyName[i]);
					List valueMapList = p.getValues();
					SwitchStatusPolicyMap  value = new SwitchStatusPolicyMap(); 
					value.setPropertyName(propertyName[i]);
					value.setRowHeaderName(rowHeaderName[i]);
					
					ValueMap valueMap;
					Iterator valueMapIter = valueMapList.iterator();
					// Value types match case-insensitively; a type that is absent leaves that
					// field at its default 0.
					while (valueMapIter.hasNext())
					{
						valueMap = (ValueMap) valueMapIter.next();
						if (valueMap.getType().equalsIgnoreCase("Maximum"))
						{
							value.setMaximum(Integer.valueOf(valueMap.getValue()).intValue());
						}
						else if (valueMap.getType().equalsIgnoreCase("Minimum"))
						{
							value.setMinimum(Integer.valueOf(valueMap.getValue()).intValue());
						}
						else if (valueMap.getType().equalsIgnoreCase("Marginal"))
						{
							value.setMarginal(Double.valueOf(valueMap.getValue()).doubleValue());
						}
						else if (valueMap.getType().equalsIgnoreCase("Down"))
						{
							value.setDown(Double.valueOf(valueMap.getValue()).doubleValue());
						}
					}
					
					// Example: a row with Minimum -1 and Maximum -1 is dropped; on a non-chassis
					// switch index 8 (WWN) and above are dropped too.
					if(((value.getMinimum() < 0 && value.getMaximum() < 0)) || ((s.isChassisBased() == false && i >= MAX_ALLOWED_PRO_NON_CHASSIS)))
						continue;
					
					switchList.add(value);
				}
			} 
		}
		catch(Exception e)
		{
			throw new DaoException(e);
		}
		return switchList;
	}

	/**
	 * Sends one SET_INSTANCE request built from switchList; any failure is logged and rethrown
	 * wrapped in a DaoException.
	 */
	public void setSwitchStatusPolicyObjects() throws DaoException
	{
		List dtoList = new ArrayList();
		try 
		{
			Map map = getSwitchStatusPolicyPropertyMap();
			DTO dto = new DtoImpl("Obroren_SwitchStatusPolicy", map);
			DaoRequest request = null;
			request = new DaoRequest(OpCode.SET_INSTANCE, new Object[] {dto});
			dtoList.add(request);
			if (dtoList.size() > 0) 
			{
				dao.sendRequests(dtoList);
			}
		}
		catch(Exception e) 
		{
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}
	}
	
	/**
	 * Builds the SET payload: DeviceID plus, for each kept row, a property named after the row
	 * that holds only its Marginal and Down values, so minimum and maximum are never sent.
	 * Example: marginal 1.0 and down 2.0 become the strings "1.0" and "2.0". A repeated property
	 * name overwrites the earlier entry in the map.
	 */
	private HashMap getSwitchStatusPolicyPropertyMap()
	{
		Map map = null;
		
		map = new HashMap(1);
		
		Switch s = AdvSwitchFactory.getInstance().getSwitch(false);
		
		Property p = new Property("DeviceID",s.getMorphedWWN());
		map.put(p.getName() , p);
		
		SwitchStatusPolicyMap value = null;
		Property property = null;
		Iterator switchListIter = switchList.iterator();
		
		while(switchListIter.hasNext())
		{
			value = (SwitchStatusPolicyMap) switchListIter.next();
			ValueMap valueMapMarginal = null;
			ValueMap valueMapDown = null;
			
			// skip properties whose minimum and maximum are both zero
			if(value.getMinimum() == 0 && value.getMaximum() == 0)
				continue;
			
			property = new Property();
			property.setName(value.getPropertyName());
			
			valueMapMarginal = new ValueMap("Marginal", Double.toString(value.getMarginal()));
			valueMapDown = new ValueMap("Down", Double.toString(value.getDown()));
			
			property.addValue(valueMapMarginal);
			property.addValue(valueMapDown);
			
			map.put(property.getName(), property);
		}
		return (HashMap) map;
	}
}
