/*
 * Turns node records fetched through a DAO into FC target domain objects, and reports which FC
 * port WWNs are reached from a set of virtual targets. getAllFcTargets reads full node data,
 * including LUNs. getFCTargetCollectionWithOutLuns builds targets from a smaller template query;
 * populateLuns(FCTarget) can fill their LUN data later with one GET_INSTANCE request per target.
 * For virtual targets, addRequest queues association requests in fcPTListRequest, and
 * getPtParticipatedInVt sends that queue as one batch, collects distinct FcPortWWN values and
 * clears the queue.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DaoResponse;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetImpl;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds FC target domain objects from "Obroren_Node" instances, keeping only physical nodes whose
 * destination type contains "target", case-insensitively.
 */
public class FcTargetDaoImpl implements FcTargetDao {

	private static Logger logger = WTLoggerFactory
			.getLogger(FcTargetDaoImpl.class);

	/**
	 * These three values are passed unchanged to DaoFactory whenever a DAO is obtained.
	 */
	private SessionContext sessionContext;

	private DataSource ds;

	private ResponseFilter responseFilter;

	/**
	 * Each getAllFcTargets call replaces this with a new list, then fills and returns that same
	 * instance; getFCTargetCollectionWithOutLuns uses a local list instead.
	 */
	Collection fcTargetCollection = null;

	/**
	 * Created on the first getDao call and reused after that. Only populateLuns(FCTarget) uses it;
	 * the other methods ask DaoFactory for a DAO on every call.
	 */
	private DAO dao;

	/**
	 * Requests pile up across calls to addRequest until the next getPtParticipatedInVt call sends
	 * them and clears the list.
	 */
	private ArrayList fcPTListRequest = new ArrayList();

	public FcTargetDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
	}

	/**
	 * Fetches every node instance and builds each kept node, with its LUN data, through createFC.
	 * Any exception is logged and ends the loop, so the caller gets the targets added before it,
	 * or an empty list.
	 */
	public Collection getAllFcTargets() {

		FCTarget FCTarget = null;
		fcTargetCollection = new ArrayList();
		Collection fcTargetDTOCollection = null;
		DTO fcTargettDTO = null;
		DAO dao = null;
		try {
			dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);
			logger.info("CAL Request for FC Targets");
			fcTargetDTOCollection = dao
					.getAllInstances("Obroren_Node");
			logger.info("CAL Request for FC Targets");
			Iterator iterator = fcTargetDTOCollection.iterator();

			logger.info("Building All FC Target objects");
			while (iterator.hasNext()) {
				fcTargettDTO = (DTO) iterator.next();
				String physicalDestinationType = fcTargettDTO.getProperty(
						"physical").getStringValue();
				if ("Physical".equalsIgnoreCase(physicalDestinationType)) {
					String destinationType = (String) fcTargettDTO.getProperty(
							"destinationType").getValue();
					// The value is lower-cased before the search, so "FC_Target" becomes
					// "fc_target" and is kept, while "Initiator" is skipped.
					if (destinationType.toLowerCase().indexOf("target") != -1) {
						FCTarget = createFC(fcTargettDTO);
						fcTargetCollection.add(FCTarget);
					}
				}
			}
			logger.info("Building All FC Target objects");
		} catch (Exception e) {
			logger.error("Failed to get all fc targets", e);

		}
		return fcTargetCollection;
	}

	/**
	 * Queries nodes with a template DTO of five named properties and applies the same physical and
	 * target tests as getAllFcTargets. Each target is built through createFCWithOutLuns, and
	 * exceptions are logged while the targets built so far are returned.
	 */
	public Collection getFCTargetCollectionWithOutLuns() {
		FCTarget FCTarget = null;
		final Collection fcTargetCollection = new ArrayList();
		Collection fcTargetDTOCollection = null;
		DTO fcTargettDTO = null;
		DAO dao = null;
		try {
			dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			Map map = new HashMap();

			Property creationClassNameProperty = new Property(
					"CreationClassName",
					"Obroren_Node");

			Property destinationTypeProperty = new Property(
					"destinationType", "");

			Property physicalProperty = new Property(
					"physical", "");

			Property domainProperty = new Property(
					"domain", "0");
			Property pidProperty = new Property("pid",
					"");

			// Each map key is the property's own name, so a property added to the template must be
			// both created and put here.
			map.put(creationClassNameProperty.getName(),
					creationClassNameProperty);
			map.put(destinationTypeProperty.getName(), destinationTypeProperty);
			map.put(physicalProperty.getName(), physicalProperty);
			map.put(domainProperty.getName(), domainProperty);
			map.put(pidProperty.getName(), pidProperty);

			fcTargetDTOCollection = dao.getEnumerateSelectedInstance(new DtoImpl(
					"Obroren_Node", map));
			logger.info("CAL Request for FC Targets");
			Iterator iterator = fcTargetDTOCollection.iterator();

			logger.info("Building All FC Target objects");
			while (iterator.hasNext()) {
				fcTargettDTO = (DTO) iterator.next();
				String physicalDestinationType1 = fcTargettDTO.getProperty(
						"physical").getStringValue();
				if ("Physical".equalsIgnoreCase(physicalDestinationType1)) {
					String destinationType = (String) fcTargettDTO.getProperty(
							"destinationType").getValue();
					if (destinationType.toLowerCase().indexOf("target") != -1) {
						FCTarget = createFCWithOutLuns(fcTargettDTO);
						fcTargetCollection.add(FCTarget);
					}
				}
			}

			new Thread(new Runnable() {
				public void run() {
					logger.info("Populating LUNS");
					populateLuns(fcTargetCollection);
				}
			});

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		return fcTargetCollection;
	}

	/**
	 * A da-package DaoException is caught inside each per-target call, so the loop continues after
	 * it. Any other exception stops the remaining targets and is logged here.
	 */
	private List populateLuns(Collection fctargetCollection) {
		List list = new ArrayList();
		try {
			populateLunsManyRequest(fctargetCollection);

		} catch (Exception e) {

			logger.error("Failed to populate LUNS", e);
		}
		return list;
	}

	private void populateLunsManyRequest(Collection fctargetCollection) {
		Iterator fcTargetIt = fctargetCollection.iterator();
		while (fcTargetIt.hasNext()) {
			populateLuns((FCTarget) fcTargetIt.next());
		}

	}

	/**
	 * Builds a node key from the target's port WWN plus the NumberofLuns, LunIdList and nodeWwn
	 * properties and sends it as GET_INSTANCE through the cached DAO. The first response DTO's LUN
	 * count and ID list are then copied into the target. A non-numeric count becomes 0 through
	 * getInt. The catch covers the da-package DaoException, not the dm one imported above.
	 */
	public void populateLuns(FCTarget fcTarget) {
		DaoRequest daoRequest = null;
		HashMap key = new HashMap();
		DtoImpl lunDto = null;
		String portWwn = fcTarget.getPortWWN();
		Property portWwnProperty = new Property(
				"portWwn", portWwn);
		Property numberOfLunsinstProperty = new Property(
				"NumberofLuns", "0");
		Property lunIdListInstProperty = new Property(
				"LunIdList", "");
		Property nodeWwnInstProperty = new Property(
				"nodeWwn", "");
		key.put(portWwnProperty.getName(), portWwnProperty);
		key.put(numberOfLunsinstProperty.getName(), numberOfLunsinstProperty);
		key.put(lunIdListInstProperty.getName(), lunIdListInstProperty);
		key.put(nodeWwnInstProperty.getName(), nodeWwnInstProperty);

		lunDto = new DtoImpl("Obroren_Node", key);

		daoRequest = new DaoRequest(OpCode.GET_INSTANCE,
				new Object[] { lunDto });

		try {
			DTO lunResponseDTO = (DTO) getDao().sendRequest(daoRequest).get(0);
			int numberOfLuns = getInt(lunResponseDTO.getProperty(
					"NumberofLuns").getStringValue());
			List list = (lunResponseDTO.getProperty("LunIdList").getValues());

			fcTarget.setNumberOfLuns(numberOfLuns);
			// The target gets its own ArrayList holding the response's elements.
			fcTarget.setLunIdList(new ArrayList(list));
		} catch (com.obroren.da.DaoException e) {

			logger.error(
					"\n\n\n Failed forGetting LUN to  Port WWN ={1} ",
					e, new Object[] { portWwn });
		}

	}

	private FCTarget createFC(DTO dto) {
		String nodeWwn = dto.getProperty("nodeWwn")
				.getStringValue();
		String portWwn = dto.getProperty("portWwn")
				.getStringValue();
		String pid = dto.getProperty("pid")
				.getStringValue();
		int numberOfLuns = getInt((dto
				.getProperty("NumberofLuns").getStringValue()));
		List list = (dto.getProperty("LunIdList").getValues());
		int domain = getInt(dto.getProperty("domain").getStringValue());
		return new FCTargetImpl(domain, nodeWwn, portWwn, "", pid,
				numberOfLuns, new ArrayList(list));
	}

	private FCTarget createFCWithOutLuns(DTO dto) {
		// Domain stays -1 when the DTO has no domain property. Node WWN is empty, and the LUN
		// count of -1 and the empty list remain until populateLuns(FCTarget) sets real values.
		int domain = -1;
		String portWwn = dto.getProperty("portWwn")
				.getStringValue();
		if(dto.getProperty("domain")!=null)
			domain = getInt(dto.getProperty("domain")
				.getStringValue());
		String pid = dto.getProperty("pid")
				.getStringValue();
		return new FCTargetImpl(domain, "", portWwn, "", pid, -1, new ArrayList());
	}

	/**
	 * Returns 0 for null, empty, non-numeric or out-of-range text: "12" gives 12, while "12a" and
	 * "3000000000" both give 0.
	 */
	private int getInt(String integerVal) {
		int integer = 0;

		try {
			integer = Integer.valueOf(integerVal);
		} catch (NumberFormatException nfe) {

		}

		return integer;
	}

	private DAO getDao() {
		if (dao == null)
			dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

		return dao;
	}

	/**
	 * Queues one request per named virtual target and sends the whole queue as one batch,
	 * including requests added earlier through addRequest. It then gathers FcPortWWN from every
	 * returned DTO, skipping DTOs without it. The method is synchronized so that one caller at a
	 * time sends and clears the shared queue. Example: values 20:01, 20:00, 20:01 give [20:00,
	 * 20:01].
	 */
	public synchronized List getPtParticipatedInVt(Collection vtCollection) {
		Hashtable remainLuns = new Hashtable();
		List list = new ArrayList();
		try {
			getDaoVTRequestMultiCodeList(vtCollection);
			Collection dtos = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter).sendRequests(fcPTListRequest);
			Iterator sit = dtos.iterator();
			while (sit.hasNext()) {
				List sdtos = ((DaoResponse) sit.next()).getDtos();
				Iterator it = sdtos.iterator();
				while (it.hasNext()) {
					DTO obj = (DTO) it.next();
					Property itP = obj.getProperty("FcPortWWN");
					if (itP != null) {
						String s = itP.getStringValue();
						remainLuns.put(s, s);
					}
				}
			}

			// Hashtable values come back in no defined order, so the list is sorted before it is
			// returned.
			list.addAll(remainLuns.values());
			Collections.sort(list);
		} catch (Exception e) {
			logger.error("Error occurred:", e);
		} finally {
			// The queue is emptied even after a failure, so the same requests are not sent again
			// on the next call.
			fcPTListRequest.clear();
		}
		return list;
	}

	/**
	 * A null collection queues nothing, and null targets or targets without an IQN name are
	 * skipped.
	 */
	private List getDaoVTRequestMultiCodeList(Collection vtCollection)
			throws DaoException {
		List list = new ArrayList();
		if (vtCollection != null) {
			Iterator vtCollectionIt = vtCollection.iterator();
			while (vtCollectionIt.hasNext()) {
				VirtualTarget virtualTarget = (VirtualTarget) vtCollectionIt.next();
				if (virtualTarget != null
						&& virtualTarget.getIqnName() != null)
					addRequest(virtualTarget);
			}
		}
		return list;
	}

	/**
	 * Casts to VirtualTarget, so any other DomainObjectI type throws ClassCastException; null is
	 * ignored. The key DTO holds only Name set to the IQN, and the request enumerates instances
	 * reached through LUNMapsFromISCSIVirtualTarget, with the LUN map class as the association
	 * class list. Nothing is sent until getPtParticipatedInVt runs.
	 */
	public void addRequest(DomainObjectI iscsiObject) throws DaoException {
		VirtualTarget virtualTarget = (VirtualTarget) iscsiObject;
		if (virtualTarget != null && virtualTarget.getIqnName() != null) {
			Map instMap;
			instMap = new HashMap();
			Property instIQN = new Property("Name", virtualTarget.getIqnName());
			instMap.put(instIQN.getName(), instIQN);
			DTO instanceDTO = new DtoImpl("Obroren_ISCSIVirtualTarget", instMap);
			List associationClasses = new ArrayList();
			associationClasses.add(new DtoImpl("Obroren_ISCSILunMap", new HashMap()));
			DaoRequest daoRequest = new DaoRequest(
					OpCode.ENUMERATE_ASSOCIATED_INSTANCES, new Object[] {
							instanceDTO, "LUNMapsFromISCSIVirtualTarget",
							associationClasses });
			fcPTListRequest.add(daoRequest);
		}

	}
}
