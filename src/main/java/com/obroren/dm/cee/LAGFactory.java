/*
 * Turns DTOs into LAGImpl objects and looks up LAGs through a DAO held by one factory instance,
 * created lazily. The DAO is built from the SessionInfo context and URL on the first getInstance
 * call. Each lookup fetches the full list from the DAO again and scans it, so every getLAG call
 * costs one DAO fetch.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.LAGDao;
import com.obroren.dm.cee.dao.LAGDaoImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LAGFactory
{
	private static Logger logger = WTLoggerFactory.getLogger(LAGFactory.class);

	//Singleton DAO and instance
	private static LAGFactory instance;
	private final LAGDao dao;

	private LAGFactory()
	{
		dao = LAGDaoImpl.getLAGDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
	}

	public static LAGFactory getInstance()
	{
		if (instance == null)
		{
			instance = new LAGFactory();
		}
		return instance;
	}

	public LAG createLAG(final DTO dto)
	{
		final LAG inst = new LAGImpl();
		try
		{
			// This throw is caught by the catch below. A null dto therefore yields a default
			// LAGImpl and a logged error, not an exception.
			if (dto == null)
			{
				throw new IllegalArgumentException("null dto");
			}
			//
			// Extract the value from Property list
			//
			if (dto.getProperties().isEmpty())
			{
				// An empty property list returns null. A null dto or a failing field returns an
				// object instead.
				return null;
			}
			int lagID = dto.getProperty("LAGID").getIntValue();
			inst.setLagID(lagID);
			final boolean enabled = dto.getProperty("Enabled").getBooleanValue();
			inst.setLAGEnabled(enabled);
			int type = dto.getProperty("Type").getIntValue();
			inst.setTypeOfTrunk(type);
			int mode = dto.getProperty("Mode").getIntValue();
			inst.setMode(mode);
			final List<String> lst = dto.getProperty("VlanList").getValues();
			final List<Integer> vlanlist = new ArrayList<>();
			// Vlan values arrive as strings, so "10" and "20" become [10, 20]. A non-numeric entry
			// throws, and the IfMode, L2Mode and Members fields after it keep their defaults.
			for (final String n : lst)
			{
				vlanlist.add(Integer.valueOf(n));
			}
			inst.setVlanList(vlanlist);
			String lfm = dto.getProperty("IfMode").getStringValue();
			inst.setLfMode(lfm);
			String og = dto.getProperty("L2Mode").getStringValue();
			inst.setTypeOfL2Mode(og);

			final Iterator iter = dto.getProperty("Members").getValues().iterator();
			final List<String> ifList = new ArrayList<>();
			String memberArr = "";
			while (iter.hasNext())
			{
				memberArr = iter.next().toString();
				if (memberArr != null)
				{
					ifList.add(memberArr);
				}
			}
			final String[] mem = new String[ifList.size()];
			for (int i = 0; i < ifList.size(); i++)
			{
				mem[i] = ifList.get(i);
			}
			inst.setInterfaces(mem);
		}
		catch (final Exception ae)
		{
			// The failure is logged and not rethrown. The caller gets the object with only the
			// fields that were set before the failure.
			logger.error("Error Occurred:", ae);
		}
		return inst;
	}

	/**
	 * Matches on turnkID; ID is ignored. With no match, or if the list is empty, null is
	 * returned.
	 */
	public LAG getLAG(final int ID, final int turnkID) throws DaoException
	{
		LAG lag = null;
		final List<LAG> lagList = getAllLAGs();
		final Iterator iter = lagList.iterator();

		while (iter.hasNext())
		{
			lag = (LAG) iter.next();
			final int currID = lag.getLagID();
			if (currID == turnkID)
			{
				return lag;
			}

		}

		return null;
	}

	public List<LAG> getAllLAGs() throws DaoException
	{
		List<LAG> result;
		try
		{
			result = dao.getAllLAGs();
		}
		catch (final Exception e)
		{
			// Any DAO failure, checked or unchecked, reaches callers as a DaoException wrapping
			// the cause.
			throw new DaoException(e);
		}
		return result;
	}

	public LAGDao getDao()
	{
		return dao;
	}
}
