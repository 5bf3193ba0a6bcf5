/*
 * Reads and writes FCoE login groups and their members through the data access layer, turning
 * FCoELoginGroup and FCoELoginMember objects into DTOs keyed by property name and back. Reads
 * fetch every group, or one group's active or conflicting members through a named association.
 * Create, remove, rename and member delete all run inside the transaction id that CEEController
 * reports. Login names and member types pass through validateStar before use, so a trailing "*" is
 * dropped the same way for lookups and writes. One instance is shared, and each operation gets its
 * DAO from DaoFactory with the held session, source and response filter.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.NameString;
import com.obroren.da.OpCode;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.cee.FCoELoginFactory;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FCoELoginGroupDaoImpl implements FCoELoginGroupDao {
	private static Logger logger = WTLoggerFactory
			.getLogger(FCoELoginGroupDaoImpl.class);

	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	/**
	 * Read and replaced only inside the synchronized factory method; a caller that kept an earlier
	 * reference still uses that instance's session and data source.
	 */
	private static FCoELoginGroupDaoImpl FCoEDaoInstance = null;

	private static final String OBROREN_FCOELOGINGROUP = "Obroren_FCOELoginGroup";
	private static final String OBROREN_FCOELOGINMEMBER = "Obroren_FCOELoginGrpMember";

	private FCoELoginGroupDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * Shared instance, built again when the session or data source differs from the one it holds.
	 */
	public static synchronized FCoELoginGroupDaoImpl getFCoELoginDaoImpl(
			SessionContext sessionContext, DataSource ds) {
		// Session and data source are compared by reference, so a distinct but equal session
		// object still causes a new instance.
		if (FCoEDaoInstance == null
				|| FCoEDaoInstance.sessionContext != sessionContext
				|| FCoEDaoInstance.ds != ds)
			FCoEDaoInstance = new FCoELoginGroupDaoImpl(sessionContext, ds,
					new DefaultResponseFilter());
		return FCoEDaoInstance;
	}

	public List<FCoELoginMember> getAllFcoeLoginActiveMember(String loginName,
			String source) throws DaoException {
		List<FCoELoginMember> fcoeloginList = new ArrayList<FCoELoginMember>();
		try {
			// The DAO is fetched on every call rather than held, so each query uses the factory's
			// answer for the held session, source and filter.
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);
			Map propertyMap = new HashMap();
			// An empty login name returns an empty list without a query; a null name throws
			// NullPointerException, which is wrapped as a DaoException.
			if (loginName.compareToIgnoreCase("") != 0) {
				// A trailing "*" marker is stripped so the lookup uses the bare name.
				loginName = validateStar(loginName);
				Property loginNameProperty = new Property(LOGIN_NAME,
						NameString.getObject(loginName));
				Property sourceProperty = new Property(SOURCE, source);

				propertyMap.put(loginNameProperty.getName(),
						loginNameProperty);
				propertyMap.put(sourceProperty.getName(), sourceProperty);

				// The group is identified by login name and the caller's source, and only the
				// instances reached through the "Members" association are returned, in the order
				// the DAO gives them.
				Collection instances = dao.getAllAssociatedInstances(
						new DtoImpl(OBROREN_FCOELOGINGROUP, propertyMap),
						"Members");
				for (DTO instance : (Collection<DTO>) instances) {
					fcoeloginList.add(FCoELoginFactory.getInstance()
							.createFcoeLoginActiveMember(instance));
				}
			}
		} catch (Exception e) {
			// Any failure, including a null login name or a failing factory conversion, comes back
			// as a DaoException without being logged here.
			throw new DaoException(e);
		}
		return fcoeloginList;
	}

	public List<FCoELoginMember> getAllFcoeLoginConflictMember(
			String loginName, String source) throws DaoException {
		List<FCoELoginMember> fcoeloginList = new ArrayList<FCoELoginMember>();
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);
			Map propertyMap = new HashMap();

			// Same rules as the active member query; only the association name differs.
			if (loginName.compareToIgnoreCase("") != 0) {

				loginName = validateStar(loginName);

				Property loginNameProperty = new Property(LOGIN_NAME,
						NameString.getObject(loginName));

				Property sourceProperty = new Property(SOURCE, source);

				propertyMap.put(loginNameProperty.getName(),
						loginNameProperty);
				propertyMap.put(sourceProperty.getName(), sourceProperty);

				// Only the association name "ConflictMembers" and the factory method differ from
				// the active member query.
				Collection instances = dao.getAllAssociatedInstances(
						new DtoImpl(OBROREN_FCOELOGINGROUP, propertyMap),
						"ConflictMembers");
				for (DTO instance : (Collection<DTO>) instances) {
					fcoeloginList.add(FCoELoginFactory.getInstance()
							.createFcoeLoginConflictMember(instance));
				}
			}
		} catch (Exception e) {
			throw new DaoException(e);
		}
		return fcoeloginList;
	}

	/**
	 * One FCoELoginGroup is built per DTO, so the list follows the DAO's instance order; no
	 * instances gives an empty list.
	 */
	public List<FCoELoginGroup> getAllFcoeLogins() throws DaoException {
		List<FCoELoginGroup> fcoeloginGpList = new ArrayList<FCoELoginGroup>();
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);
			Collection<DTO> instances = dao
					.getAllInstances(OBROREN_FCOELOGINGROUP);
			for (DTO instance : instances) {
				fcoeloginGpList.add(FCoELoginFactory.getInstance().createFcoe(
						instance));
			}
		} catch (Exception e) {
			throw new DaoException(e);
		}
		return fcoeloginGpList;
	}

	/**
	 * Deletes just the listed members from the group inside the current CEE transaction; the group
	 * itself is kept.
	 */
	public void deleteDomainObjects(FCoELoginGroup fcoeLogin)
			throws DaoException {
		// The delete joins whatever transaction id this controller reports when the call is made.
		CEEController ceeController = CEEController.getCEEController();
		List<DTO> memberList = new ArrayList<DTO>();
		Map propertyMap = new HashMap();
		Map propertyMap1 = new HashMap();
		// Keys are built before the try block, so an empty login name throws
		// StringIndexOutOfBoundsException unwrapped. The group key holds only the login name,
		// without a source.
		String loginName = validateStar(fcoeLogin.getLoginName());
		Property loginNameProperty = new Property(LOGIN_NAME,
				NameString.getObject(loginName));
		propertyMap1.put(loginNameProperty.getName(), loginNameProperty);

		DTO dto = new DtoImpl(OBROREN_FCOELOGINGROUP, propertyMap1);
		// Member DTOs are built exactly as for create, so each member is matched by type, slot
		// number, trunk index and WWN.
		memberList = getFCoELoginGroupMemberDTOList(fcoeLogin);
		try {
			DaoFactory.getInstance()
					.getDao(sessionContext, ds, responseFilter)
					.deleteAssociatedInstancesTransaction(
							ceeController.getTransactionId(), dto, "Members",
							memberList);
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * A trailing "*" is stripped from the login name, as in the other group operations.
	 */
	public void removeDomainObject(DomainObjectI domainObject)
			throws DaoException {
		CEEController ceeController = CEEController.getCEEController();
		FCoELoginGroup fcoeLogin = (FCoELoginGroup) domainObject;
		Collection propertyCollection = new ArrayList();
		Map propertyMap = null;
		// Removal is keyed only by the stripped login name; the group's members and switch WWN are
		// not sent.
		Property property = new Property(LOGIN_NAME, NameString
				.getObject(validateStar(fcoeLogin.getLoginName())));
		propertyCollection.add(property);
		propertyMap = Property.convertPropertyCollectionToMap(propertyCollection);
		DTO removeDto = new DtoImpl(OBROREN_FCOELOGINGROUP, propertyMap);
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter)
					.deleteObjectTransaction(ceeController.getTransactionId(),
							removeDto);
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	public void renameDomainObject(DomainObjectI oldFCoELoginGroup)
			throws DaoException {
		CEEController ceeController = CEEController.getCEEController();
		DaoImpl daoImpl = (DaoImpl) DaoFactory.getInstance().getDao(
				sessionContext, ds, responseFilter);
		// The cast happens before any DAO call, so a different domain type fails with
		// ClassCastException rather than DaoException.
		FCoELoginGroup oldFCoELoginGroup_renameDomainObject = (FCoELoginGroup) oldFCoELoginGroup;
		Collection propertyCollection = new ArrayList();
		Map sourcemap = null;
		Property property = null;
		String loginName = validateStar(oldFCoELoginGroup_renameDomainObject.getLoginName());
		property = new Property(LOGIN_NAME, NameString.getObject(loginName));
		propertyCollection.add(property);
		sourcemap = Property.convertPropertyCollectionToMap(propertyCollection);

		HashMap destinationmap = new HashMap();
		// The new name goes in as a plain string under LOGIN_NAME, while the old name is wrapped
		// by NameString.getObject for the lookup.
		destinationmap.put(LOGIN_NAME,validateStar(oldFCoELoginGroup_renameDomainObject
				.getRenameLoginName()));
		DtoImpl dto = new DtoImpl(OBROREN_FCOELOGINGROUP, sourcemap);

		// Both OperationException and a data access DaoException from the rename are rethrown.
		try {
			daoImpl.renameObjectTransaction(ceeController.getTransactionId(),
					dto, destinationmap);
		} catch (OperationException e) {
			throw new DaoException(e);
		} catch (com.obroren.da.DaoException e) {
			throw new DaoException(e);
		}
	}

	public void createDomainObject(DomainObjectI domainObject)
			throws DaoException {
		CEEController ceeController = CEEController.getCEEController();
		FCoELoginGroup fcoeLogin = (FCoELoginGroup) domainObject;
		// The group properties always carry Source "SAVED" and AllowAll, whatever source the reads
		// used.
		Map groupPropertyMap = getGroupPropertyMap(fcoeLogin);
		DtoImpl dto = new DtoImpl(OBROREN_FCOELOGINGROUP, groupPropertyMap);
		// Members are grouped before the try block, so a failure while building a member DTO is
		// not logged or wrapped.
		Map<String, List<DTO>> memberListMap = getFilteredMemberMap(fcoeLogin);
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			// With AllowAll off, members are added in one associated create per type, slot and
			// trunk group; with it on, only the bare group is created. With AllowAll off and no
			// members, nothing is written.
			if (!fcoeLogin.getAllowAll()) {
				// Each group of members goes in its own transactional create; HashMap key order
				// decides the order of these calls.
				for (String member : memberListMap.keySet()) {
					dao.createAssociatedInstancesTransaction(ceeController
							.getTransactionId(), dto, "Members", memberListMap
							.get(member));
				}
			} else
				dao.createObjectTransaction(ceeController.getTransactionId(),
						dto);

		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * Groups member DTOs by type, slot number and trunk index, keeping member order within each
	 * group.
	 */
	private Map<String, List<DTO>> getFilteredMemberMap(FCoELoginGroup fcoeLogin) {
		Map<String, List<DTO>> filteredMemberMap = new HashMap<String, List<DTO>>();
		for (FCoELoginMember fcoeMember : fcoeLogin.getMember()) {
			DTO memberDTO = getFCoELoginMemberDTO(fcoeMember);
			String key = generateKeyForMember(fcoeMember);
			// The first member seen for a key starts a new list; later members with the same key
			// are appended, so two members of type "TE" in slot 1 with trunk 3 share one create
			// call.
			if(filteredMemberMap.get(key)==null){
				List<DTO> tmpList = new ArrayList<DTO>();
				tmpList.add(memberDTO);
				filteredMemberMap.put(key, tmpList);
			}else{
				filteredMemberMap.get(key).add(memberDTO);
			}
		}
		return filteredMemberMap;
	}

	private String generateKeyForMember(FCoELoginMember fcoeMember) {
		String key = null;
		if (fcoeMember != null) {
			// Parts are joined with no separator, so distinct triples can give the same key, for
			// example slot 1 with trunk 12 and slot 11 with trunk 2.
			key = fcoeMember.getType() + fcoeMember.getSlotNo()
					+ fcoeMember.getTrunkIndex();
		}
		return key;
	}

	private DTO getFCoELoginMemberDTO(FCoELoginMember fcoeMember) {
		DTO memberDTO = null;
		DTO objectDTO = null;
		// The member's WWN is wrapped in a ValueMap under "WWN" and becomes the MEMBER property.
		ValueMap vmap = new ValueMap("WWN", fcoeMember.getWwn());
		Map memberpropertymap = getPropertyMap(fcoeMember, vmap);
		memberDTO = new DtoImpl(OBROREN_FCOELOGINMEMBER, memberpropertymap);
		return memberDTO;
	}

	private List<DTO> getFCoELoginGroupMemberDTOList(FCoELoginGroup fcoeLogin) {
		List<DTO> memberList = new ArrayList<DTO>();
		for (FCoELoginMember fcoeloginmember : fcoeLogin.getMember()) {
			DTO memberDTO = getFCoELoginMemberDTO(fcoeloginmember);
			memberList.add(memberDTO);
		}
		return memberList;
	}

	private Map getGroupPropertyMap(FCoELoginGroup fcoeLogin) {
		Map groupProperty = null;
		Collection propertyCollection = new ArrayList();
		Property property = null;
		String sourceName = "SAVED";
		String loginName = validateStar(fcoeLogin.getLoginName());
		property = new Property(LOGIN_NAME, NameString.getObject(loginName));
		propertyCollection.add(property);
		// The switch WWN is left out of the map when null instead of being sent empty.
		if (fcoeLogin.getSwitchWWN() != null) {
		property = new Property(SWITCH_WWN, fcoeLogin.getSwitchWWN());
		propertyCollection.add(property);
		}
		property = new Property(SOURCE, sourceName);
		propertyCollection.add(property);
		// AllowAll is sent as the string "1" or "0", not as a number or boolean.
		property = new Property(ALLOWALL, fcoeLogin.getAllowAll() ? "1" : "0");
		propertyCollection.add(property);
		groupProperty = Property.convertPropertyCollectionToMap(propertyCollection);
		return groupProperty;

	}

	/**
	 * Strips a trailing "*"; replace also turns every inner "*" into a space before trim, so
	 * "a*b*" becomes "a b". An empty string throws StringIndexOutOfBoundsException.
	 */
	private String validateStar(String pwwnvalue) {
		String value = null;
		if ((pwwnvalue != null)
				&& (pwwnvalue.substring(pwwnvalue.length() - 1)
						.compareToIgnoreCase("*") == 0)) {
			// A name with no trailing "*" keeps its inner stars, so "a*b" is returned unchanged;
			// "abc*" becomes "abc", and null is returned as null.
			value = pwwnvalue.replace('*', ' ').trim();
		} else
			value = pwwnvalue;
		return value;
	}

	private Map getPropertyMap(FCoELoginMember fcoeMember, ValueMap vmap) {
		Map memberMap = null;
		String type = null;
		Collection propertyCollection = new ArrayList();
		Property property = null;
		// The type goes through validateStar, so an empty member type throws; slot number and
		// trunk index are passed as given.
		type = validateStar(fcoeMember.getType());
		property = new Property(TYPE, type);
		propertyCollection.add(property);
		property = new Property(SLOTNUMBER, fcoeMember.getSlotNo());
		propertyCollection.add(property);
		property = new Property(TRUNKINDEX, fcoeMember.getTrunkIndex());
		propertyCollection.add(property);
		property = new Property(MEMBER, vmap);
		propertyCollection.add(property);
		memberMap = Property
				.convertPropertyCollectionToMap(propertyCollection);
		return memberMap;
	}

	/**
	 * Builds a create request for the group, followed by an associated member create only when the
	 * group has members.
	 */
	private List createMutliCode(FCoELoginGroup fcoeLogin, DTO groupDTO,
			DTO objectDTO, String name, List memberList) {
		List dataList = null;
		Object arguments[] = null;
		dataList = new ArrayList();
		// The group create request is always first in the list, so it comes before any member
		// request.
		arguments = new Object[] { groupDTO };
		dataList.add(new DaoRequest(OpCode.CREATE_INSTANCE, arguments));
		// When the group has no members, only the single group create request is returned and
		// memberList is not used.
		if (!fcoeLogin.getMember().isEmpty()) {
			arguments = new Object[] { objectDTO, name, memberList };
			dataList.add(new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,
					arguments));
		}
		return dataList;
	}
}
