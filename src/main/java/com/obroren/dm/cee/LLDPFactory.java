/*
 * Builds LLDPImpl objects from DTOs and answers LLDP queries from the list a DAO returns. The
 * single factory instance is created on the first getInstance call, and its DAO is bound to the
 * SessionInfo context and URL read at that moment. Entries are told apart by type: 0 marks a
 * global configuration and 1 marks a profile. Every lookup calls getAllLLDPs, which fetches the
 * full list from the DAO again, and then scans it in the DAO's order.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.LLDPDao;
import com.obroren.dm.cee.dao.LLDPDaoImpl;
import com.obroren.util.Base64;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LLDPFactory
{
	private static Logger logger = WTLoggerFactory.getLogger(LLDPFactory.class);

	//Singleton DAO and instance
	private static LLDPFactory instance;
	/**
	 * Typed as the implementation, but getDao hands it out through the LLDPDao interface.
	 */
	private final LLDPDaoImpl dao;

	private LLDPFactory()
	{
		dao = LLDPDaoImpl.getLLDPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
	}

	public static LLDPFactory getInstance()
	{
		if (instance == null)
		{
			instance = new LLDPFactory();
		}
		return instance;
	}

	public LLDP createLLDP(final DTO dto)
	{
		final LLDP inst = new LLDPImpl();
		try
		{
			if (dto == null)
			{
				// Thrown inside the try, so a null dto is only logged and a default LLDPImpl is
				// returned.
				throw new IllegalArgumentException("null dto");
			}
			final int type = dto.getProperty("Type").getIntValue();
			inst.setType(type);

			// Type 0 carries the admin status, system description and system name. Any other type
			// carries a profile name instead. Each of these text fields arrives Base64-encoded and
			// is decoded before it is stored.
			if (type == 0)
			{
				final int adminStatus = dto.getProperty("AdminStatus").getIntValue();
				inst.setAdminStatus(adminStatus);
				final String sysDescription = dto.getProperty("SystemDescription").getStringValue();
				inst.setSystemDescription(Base64.getString(Base64.decode(sysDescription)));
				final String sysName = dto.getProperty("SystemName").getStringValue();
				inst.setSystemName(Base64.getString(Base64.decode(sysName)));
			}
			else
			{
				final String profileName = dto.getProperty("ProfileName").getStringValue();
				inst.setProfileName(Base64.getString(Base64.decode(profileName)));
			}
			// The description and all the numeric fields below are read for every type.
			final String description = dto.getProperty("Description").getStringValue();

			inst.setDescription(Base64.getString(Base64.decode(description)));
			final int mode = dto.getProperty("Mode").getIntValue();
			inst.setMode(mode);
			final int hello = dto.getProperty("Hello").getIntValue();
			inst.setHello(hello);
			final int multiplier = dto.getProperty("Multiplier").getIntValue();
			inst.setMultiplier(multiplier);
			final int dot1 = dto.getProperty("AdvDot1").getIntValue();
			inst.setDot1(dot1);
			final int dot3 = dto.getProperty("AdvDot3").getIntValue();
			inst.setDot3(dot3);
			final int dcbx = dto.getProperty("AdvDCBX").getIntValue();
			inst.setDcbx(dcbx);
			final int fCoEPriority = dto.getProperty("FCoEPriorityBits").getIntValue();
			inst.setFCoEPriorityBits(fCoEPriority);
			final int mgmtIP = dto.getProperty("AdvMgmtIP").getIntValue();
			inst.setAdvMgmtIP(mgmtIP);
			final int portdesc = dto.getProperty("AdvPortDesc").getIntValue();
			inst.setAdvPortDesc(portdesc);
			final int syscap = dto.getProperty("AdvSysCap").getIntValue();
			inst.setAdvSysCap(syscap);
			final int sysDesc = dto.getProperty("AdvSysDesc").getIntValue();
			inst.setAdvSysDesc(sysDesc);
			final int sysName = dto.getProperty("AdvSysName").getIntValue();
			inst.setAdvSysName(sysName);
			final int fCoEApp = dto.getProperty("AdvFCoEApp").getIntValue();
			inst.setFcoeApp(fCoEApp);
			final int fCoELogLink = dto.getProperty("AdvFCoELogLink").getIntValue();
			inst.setFcoeLogLink(fCoELogLink);
		}
		catch (final Exception ae)
		{
			// Any exception stops the copying at that field. The object is returned holding only
			// the fields read so far.
			logger.error("Error Occurred:", ae);
		}
		return inst;
	}

	/**
	 * Profiles have no system name, so they are matched by their profile name. With no match,
	 * null is returned.
	 */
	public LLDP getProfile(final String profileName, final int profileType) throws DaoException
	{
		LLDP lldp = null;
		final List<LLDP> lldpList = getAllLLDPs();
		final Iterator iter = lldpList.iterator();

		while (iter.hasNext())
		{
			lldp = (LLDP) iter.next();
			final int type = lldp.getType();
			// Both type and name must match. The first matching entry in the DAO's order is
			// returned, and String.equals makes the name comparison exact and case-sensitive.
			if (type == profileType)
			{
				final String currProfileName = lldp.getProfileName();
				if (currProfileName.equals(profileName))
				{
					return lldp;
				}
			}

		}

		return null;
	}

	/**
	 * Same search as getProfile, but by system name. With no match, null is returned.
	 */
	public LLDP getGlobal(final String systemname, final int type) throws DaoException
	{
		LLDP lldp = null;

		//Check Global Type
		final List<LLDP> lldpList = getAllLLDPs();
		final Iterator iter = lldpList.iterator();

		while (iter.hasNext())
		{
			lldp = (LLDP) iter.next();
			final int currType = lldp.getType();
			// Only entries of the requested type are compared, so passing 0 limits the search to
			// global configurations.
			if (currType == type)
			{
				final String currsysName = lldp.getSystemName();
				if (currsysName.equals(systemname))
				{
					return lldp;
				}
			}

		}

		return null;
	}

	//Getting All Global and Profile Configurations
	public List<LLDP> getAllLLDPs() throws DaoException
	{
		List<LLDP> result;
		try
		{
			result = dao.getAllConfigurations();
		}
		catch (final Exception e)
		{
			// Any DAO failure is rethrown as a DaoException wrapping the cause.
			throw new DaoException(e);
		}
		return result;
	}

	//Getting all Profile configurations Except Global Configurations
	public List<LLDP> getAllProfileConfigurations() throws DaoException
	{
		List<LLDP> result;
		result = new ArrayList<>();
		try
		{
			final List<LLDP> allresult = getAllLLDPs();
			for (final LLDP lldp : allresult)
			{
				final int type = lldp.getType();
				// Only type exactly 1 is kept. Global type 0 and any other value are left out, and
				// an empty list comes back when nothing matches.
				if (type == 1)
				{
					result.add(lldp);
				}
			}
		}
		catch (final Exception e)
		{
			// A DaoException from getAllLLDPs is caught here as well and wrapped in a further
			// DaoException.
			throw new DaoException(e);
		}
		return result;
	}

	//Getting GlobalConfiguration of a System
	public LLDP getGlobalConfiguration() throws DaoException
	{
		LLDP result = null;
		// Called outside the try, so a DaoException from the fetch passes through unwrapped.
		final List<LLDP> allresult = getAllLLDPs();
		try
		{
			for (final LLDP lldp : allresult)
			{
				final int type = lldp.getType();
				if (type == 0)
				{
					result = lldp;
					// The first type 0 entry wins. If there is none, null is returned.
					break;
				}
			}
		}
		catch (final Exception e)
		{
			throw new DaoException(e);
		}
		return result;
	}

	public LLDPDao getDao()
	{
		return dao;
	}
}
