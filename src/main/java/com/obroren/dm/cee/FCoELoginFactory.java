/*
 * Builds login-group and login-member objects from DTOs, and passes list queries to one DAO held
 * by a single, lazily created factory instance. Each create method fills a new object one property
 * at a time. On any failure it logs the error and still returns the partly filled object.
 * getfcoeLogin finds a group by name by fetching the full group list from the DAO and scanning it.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.FCoELoginGroupDao;
import com.obroren.dm.cee.dao.FCoELoginGroupDaoImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Iterator;
import java.util.List;

/**
 * Factory for <code>FCoELoginGroup</code> and <code>FCoELoginMember</code>
 * domain objects.
 * 
 */
public final class FCoELoginFactory {

	// Helps in logging error messages
	private static Logger logger = WTLoggerFactory
			.getLogger(FCoELoginFactory.class);

	private static FCoELoginFactory instance;

	private final FCoELoginGroupDao dao;

	private FCoELoginFactory() {
		// The DAO is created once, with the session context and URL that are current at the first
		// getInstance call.
		dao = FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(
				SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()));
	}

	public static FCoELoginFactory getInstance() {
		if (instance == null) {
			instance = new FCoELoginFactory();
		}
		return instance;
	}

	public FCoELoginGroup createFcoe(DTO dto) {
		FCoELoginGroup fcoeloginGrp = new FCoELoginGroupImpl();
		// A null dto, or any property read that throws, is logged, and the group is returned with
		// only the fields set before the failure.
		try {
			if (dto == null)
				throw new IllegalArgumentException("null dto");

			fcoeloginGrp.setLoginName(dto.getProperty(
					"LoginName").getStringValue());
			fcoeloginGrp.setSwitchWWN(dto.getProperty(
					"SwitchWWN").getStringValue());
			fcoeloginGrp.setState(dto.getProperty("State")
					.getIntValue());
			fcoeloginGrp.setAllowAll(dto.getProperty(
					"AllowAll").getBooleanValue());
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		return fcoeloginGrp;
	}

	public FCoELoginMember createFcoeLoginActiveMember(DTO dto) {
		FCoELoginMember fcoeLoginActiveMem = new FCoELoginMemberImpl();
		try {
			if (dto == null)
				throw new IllegalArgumentException("null dto");

			fcoeLoginActiveMem.setType(dto.getProperty("Type")
					.getStringValue());
			// The Member text is trimmed by substring(5, length - 1); a 20-character value keeps
			// characters 5 through 18, 14 in all, while a value shorter than 6 characters throws,
			// leaving wwn, SlotNo and TrunkIndex unset.
			String wwn = dto.getProperty("Member").getValue()
					.toString();
			// strip the 5-character prefix and the trailing character
			fcoeLoginActiveMem.setWwn(wwn.substring(5, wwn.length() - 1));
			fcoeLoginActiveMem.setSlotNo(dto.getProperty(
					"SlotNo").getIntValue());
			fcoeLoginActiveMem.setTrunkIndex(dto.getProperty(
					"TrunkIndex").getIntValue());
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		return fcoeLoginActiveMem;
	}

	public FCoELoginMember createFcoeLoginConflictMember(DTO dto) {
		FCoELoginMember fcoeLoginConfMem = new FCoELoginMemberImpl();
		try {
			if (dto == null)
				throw new IllegalArgumentException("null dto");

			fcoeLoginConfMem.setType(dto.getProperty("Type")
					.getStringValue());
			// The trimming is the same as for active members; a failure here also leaves the
			// conflict value unset.
			String wwn = dto.getProperty("Member").getValue()
					.toString();
			// strip the 5-character prefix and the trailing character
			fcoeLoginConfMem.setWwn(wwn.substring(5, wwn.length() - 1));
			fcoeLoginConfMem.setSlotNo(dto.getProperty(
					"SlotNo").getIntValue());
			fcoeLoginConfMem.setTrunkIndex(dto.getProperty(
					"TrunkIndex").getIntValue());
			// IsConflict arrives as an int and is passed to setConflict(int); the member class
			// maps it to the boolean that isConflict returns.
			fcoeLoginConfMem.setConflict(dto.getProperty(
					"IsConflict").getIntValue());
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		return fcoeLoginConfMem;
	}

	/**
	 * Retrieves the fcoe login group with the given name
	 * 
	 * @return the matching login group, or null if none matches
	 */
	public FCoELoginGroup getfcoeLogin(String loginGroupName)
			throws DaoException {
		FCoELoginGroup loginGp = null;

		// Each lookup makes a new DAO call for the full list and compares names with
		// compareToIgnoreCase, so "Group1" matches "GROUP1". The first match is returned, and an
		// empty list gives null. A null name on either side throws NullPointerException.
		Iterator itr = getAllFcoeLogins().iterator();
		while (itr.hasNext()) {
			loginGp = (FCoELoginGroup) itr.next();
			if (loginGp.getLoginName().compareToIgnoreCase(loginGroupName) == 0)
				return loginGp;
		}
		return null;
	}

	public List<FCoELoginGroup> getAllFcoeLogins() throws DaoException {
		try {
			return dao.getAllFcoeLogins();
		} catch (Exception e) {
			// Any exception, including a DaoException, is wrapped in a new DaoException; the two
			// member queries below do the same.
			throw new DaoException(e);
		}
	}

	public List<FCoELoginMember> getAllFcoeLoginActiveMember(String loginName,
			String switchWWN) throws DaoException {
		try {
			return dao.getAllFcoeLoginActiveMember(
					loginName, switchWWN);
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	public List<FCoELoginMember> getAllFcoeLoginConflictMember(
			String loginName, String switchWWN) throws DaoException {
		try {
			return dao.getAllFcoeLoginConflictMember(
					loginName, switchWWN);
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Returns the DAO instance that all the queries in this factory use.
	 */
	public FCoELoginGroupDao getDao() {
		return dao;
	}
}
