/*
 * Loads and saves switch ACL policies through a DaoImpl obtained once for a single shared
 * instance. Reading starts with getAcceptDistributionParams, which refills adMap from
 * Obroren_ACLReject. Then getAllACLPolicies fetches every Obroren_ACLPolicy instance in batches
 * and sorts them by their Type property into fabric-wide, SCC, FCS and DCC policies, building the
 * containers from adMap and the fabric-wide scopes. Writing turns each policy kind into a property
 * map with one of the private builders, wraps it in a DtoImpl and usually sends it inside the
 * ACLController transaction, blocking on waitForTransaction. Deletes reuse the same builders in a
 * short form carrying only Name, Type and Status.
 */
package com.obroren.dm.acl.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DaoResponse;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionResponse;
import com.obroren.da.TransactionType;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.DCCPoliciesContainer;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.FCSContainer;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSSwitch;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.FWCPolicyImpl;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyContainer;
import com.obroren.dm.acl.Switch;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ACLPolicyDaoImpl implements ACLPolicyDao {
	/**
	 * Shared by every method here; errors are logged before being rethrown as DaoException.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(ACLPolicyDaoImpl.class);
	/**
	 * The session, data source and filter are kept so later methods can ask DaoFactory for a DAO
	 * with the same settings.
	 */
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	/**
	 * Obtained once in the constructor and used by most read and write paths.
	 */
	private DaoImpl dao = null;
	/**
	 * Holds the "SwitchWWN", "scc" and "dcc" entries; filled by getAcceptDistributionParams and
	 * read when containers are built and by setAcceptDistributionParams.
	 */
	private Map adMap;
	/**
	 * The one instance handed out by getACLPolicyDaoImpl.
	 */
	private static ACLPolicyDaoImpl aclDaoInstance = null;
	/**
	 * adMap key for the switch WWN read from Obroren_ACLReject.
	 */
	private final String SWITCH_WWN = "SwitchWWN";

	/**
	 * Private, so instances come only from getACLPolicyDaoImpl.
	 */
	private ACLPolicyDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter rep) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = rep;
		adMap = new HashMap();
		// The cast requires the factory to return a DaoImpl; any other DAO type fails construction
		// with a ClassCastException.
		dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext, ds,
				responseFilter);
	}

	/**
	 * Creates the instance with a DefaultResponseFilter on the first call only; later calls return
	 * that same instance and do not use their arguments, so the first caller fixes the session and
	 * data source.
	 */
	public static ACLPolicyDaoImpl getACLPolicyDaoImpl(
			SessionContext sessionContext, DataSource ds) {
		if (aclDaoInstance == null) {
			aclDaoInstance = new ACLPolicyDaoImpl(sessionContext, ds,
					new DefaultResponseFilter());
		}

		return aclDaoInstance;
	}

	/**
	 * Returns the fabric wide policy followed by the SCC, FCS and DCC policy
	 * containers.
	 * 
	 * @return
	 * @throws DaoException
	 */
	public synchronized Collection getAllACLPolicies() throws DaoException {
		// Result order is the fabric-wide policy, read or default, then the SCC, FCS and DCC
		// containers; the individual SCC, FCS and DCC policies appear only inside their
		// containers.
		Collection policies = new ArrayList();
		Iterator iter = null;
		Collection dccCollection = new ArrayList();
		Collection sccCollection = new ArrayList();
		Collection fcsCollection = new ArrayList();
		Collection fabWideCollection = new ArrayList();
		// Stays true until a fabwide instance is read; only then is no default fabric-wide policy
		// built.
		boolean createDefaultFabWide = true;
		FWCPolicy fwpolicy = null;
		// Must run before the containers are built, because their switch WWN and SCC/DCC accept
		// flags come from adMap.
		getAcceptDistributionParams();

		try {
			// Only instance keys arrive here; each key with properties is then fetched in full
			// with a GET_INSTANCE request.
			Collection result = dao.getAllInstanceKeys("Obroren_ACLPolicy");
			iter = result.iterator();
			DTO dto = null;
			int currentCount = 0;
			List requests = new ArrayList();
			while (iter.hasNext()) {
				dto = (DTO) iter.next();
				// Keys without properties are skipped and do not count toward the batch size.
				if (dto.getProperties().size() <= 0) {
					continue;
				}

				// Requests are sent in batches of at most 501 instances.
				Object args[] = new Object[] { dto };
				DaoRequest daoRequest = new DaoRequest(
						OpCode.GET_INSTANCE, args);
				requests.add(daoRequest);
				currentCount++;
				// currentCount is checked after it is incremented, so a batch is sent when it
				// reaches 501 requests or at the last key. For example, 1200 usable keys give
				// batches of 501, 501 and 198.
				if (currentCount <= 500 && iter.hasNext()) {
					continue;
				}

				List responses = dao.sendRequests(requests);
				for (Iterator responseIter = responses.iterator(); responseIter
						.hasNext();) {
					DaoResponse response = (DaoResponse) responseIter.next();
					// Responses with any other op code are ignored.
					if (OpCode.GET_INSTANCE.getStringValue().equalsIgnoreCase(
							response.getOpCode())) {
						DTO curDTO = response.getDto();
						Property typeProperty = curDTO.getProperty("Type");
						// Instances without a Type property are skipped.
						if (typeProperty == null) {
							continue;
						}

						// Type is compared case-insensitively against four distinct values, so
						// each instance lands in at most one bucket.
						if (typeProperty.getValue().toString()
								.equalsIgnoreCase("dcc")) {
							DCCPolicy p = ACLPoliciesFactory
									.createDCCPolicy(curDTO);
							dccCollection.add(p);
						}

						if (typeProperty.getValue().toString()
								.equalsIgnoreCase("scc")) {
							SCCPolicy sp = ACLPoliciesFactory
									.createSCCPolicy(curDTO);
							sccCollection.add(sp);
						}

						if (typeProperty.getValue().toString()
								.equalsIgnoreCase("fabwide")) {
							// Every fabwide instance is added to the result, but fwpolicy keeps
							// the last one read, and its scopes are used for all three containers.
							fwpolicy = ACLPoliciesFactory
									.createFWCPolicy(curDTO);
							policies.add(fwpolicy);
							createDefaultFabWide = false;
						}
						if (typeProperty.getValue().toString()
								.equalsIgnoreCase("fcs")) {
							FCSPolicy policy = ACLPoliciesFactory.getInstance()
									.createFCSPolicy(curDTO);
							fcsCollection.add(policy);
						}
					}
				}
				// Both are reset after each batch, so the next batch starts empty.
				requests.clear();
				currentCount = 0;
			}

			if (createDefaultFabWide) {
				// createFWCPolicy(null) supplies the default fabric-wide policy, which fills the
				// container scopes below when no fabwide instance exists.
				fwpolicy = ACLPoliciesFactory.createFWCPolicy(null);
				policies.add(fwpolicy);
			}
			/*
			 * Now add the containers: 1. SCC 2. FCS 3. DCC
			 */
			SCCPolicyContainer sConteiner = new SCCPolicyContainer(sccCollection);
			// Each container's scope is taken from the fabric-wide policy chosen above.
			sConteiner.setScope(fwpolicy.getSCCPolicyScope());
			// The cast yields null when no SCC distribution value was read.
			sConteiner
					.setAcceptDistribution((Boolean) (adMap.get("scc")));
			// The WWN is read from adMap. adMap only holds it when at least one Obroren_ACLReject
			// instance was read.
			sConteiner.setSwitchWWN(adMap.get(SWITCH_WWN).toString());
			policies.add(sConteiner);

			FCSContainer fConteiner = new FCSContainer(fcsCollection);
			// The FCS accept flag comes from PolicyDistributionController rather than from adMap.
			fConteiner.setAcceptDistribution(PolicyDistributionController
					.getInstance().getFCSLocalAccept(true));
			fConteiner.setScope(fwpolicy.getFCSPolicyScope());
			// All three containers receive the same switch WWN.
			fConteiner.setSwitchWWN(adMap.get(SWITCH_WWN).toString());
			policies.add(fConteiner);
			DCCPoliciesContainer conteiner = new DCCPoliciesContainer(
					dccCollection);
			conteiner.setScope(fwpolicy.getDCCPolicyScope());
			conteiner.setAcceptDistribution((Boolean) (adMap.get("dcc")));
			conteiner.setSwitchWWN(adMap.get(SWITCH_WWN).toString());
			policies.add(conteiner);

		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
		return policies;
	}

	/**
	 * Only SCC and FCS policies get a full property map; for any other type props stays null and
	 * is passed to DtoImpl as is.
	 */
	public void createDomainObject(DomainObjectI d) throws DaoException {
		Map props = null;
		if (d instanceof SCCPolicy)
			props = getPropertyMap((SCCPolicy) d, false);
		else if (d instanceof FCSPolicy) {
			props = getPropertyMap((FCSPolicy) d, false);
		}

		DTO dto = new DtoImpl("Obroren_ACLPolicy", props);
		try {
			ACLController controller = ACLController.getACLController();
			// The create runs inside the controller's current transaction, and the call blocks
			// until that transaction step completes.
			TransactionResponse txnResponse = dao.createObjectTransaction(
					controller.getTransactionId(), dto);
			dao.waitForTransaction(TransactionType.ACL_TXN,
					txnResponse.getId(), txnResponse.getSeqNumber());
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * The delete form of each map carries only Name, Type and Status.
	 */
	public void removeDomainObject(DomainObjectI d) throws DaoException {
		Map props = null;
		if (d instanceof SCCPolicy)
			props = getPropertyMap((SCCPolicy) d, true);
		else if (d instanceof FCSPolicy) {
			props = getPropertyMap((FCSPolicy) d, true);
		}
		DTO dto = new DtoImpl("Obroren_ACLPolicy", props);
		try {
			ACLController controller = ACLController.getACLController();
			TransactionResponse txnResponse = dao.deleteObjectTransaction(
					controller.getTransactionId(), dto);
			dao.waitForTransaction(TransactionType.ACL_TXN,
					txnResponse.getId(), txnResponse.getSeqNumber());
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Fabric-wide removal uses a direct deleteObject outside the ACL transaction; its delete map
	 * also carries Action=replace.
	 */
	public void removeDomainObject(FWCPolicy d) throws DaoException {
		Map props = null;
		props = getPropertyMap(d, true);
		DTO dto = new DtoImpl("Obroren_ACLPolicy", props);
		try {
			dao.deleteObject(dto);
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Only FWCPolicy yields properties here; the write uses setObject, with no transaction and no
	 * wait.
	 */
	public void updateDomainObject(DomainObjectI d) throws DaoException {
		Map props = null;
		if (d instanceof FWCPolicy)
			props = getPropertyMap((FWCPolicy) d, false);
		DTO dto = new DtoImpl("Obroren_ACLPolicy", props);
		try {
			dao.setObject(dto);
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Update an existing SCC policy.
	 * 
	 * @param p
	 * @throws DaoException
	 */

	public void updateDomainObject(SCCPolicy p) throws DaoException {
		// Each map is null when its change list is empty, and then its request is left out. The
		// removal request is queued ahead of the append request, and both are sent as one
		// transaction.
		Map appendedMap = getPropertyAppendedMap(p);
		Map removedMap = getPropertyRemovedMap(p);
		Object args1[] = null;

		List requests = new ArrayList();
		if (removedMap != null) {
			DTO dto1 = new DtoImpl("Obroren_ACLPolicy", removedMap);
			args1 = new Object[] { dto1 };
			DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args1);
			requests.add(daoRequest);
		}

		if (appendedMap != null) {
			DTO dto = new DtoImpl("Obroren_ACLPolicy", appendedMap);
			args1 = new Object[] { dto };
			DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args1);
			requests.add(daoRequest);
		}

		try {
			ACLController controller = ACLController.getACLController();
			TransactionResponse txnResponse = dao
					.sendTransactionRequests(controller.getTransactionId(),
							requests);
			dao.waitForTransaction(TransactionType.ACL_TXN,
					txnResponse.getId(), txnResponse.getSeqNumber());
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	public void updateDomainObject(FCSPolicy p) throws DaoException {
		// Built the same way as the SCC update: remove request first, then append, each omitted
		// when null.
		Map appendedMap = getPropertyAppendedMap(p);
		Map removedMap = getPropertyRemovedMap(p);
		Object args1[] = null;
		List requests = new ArrayList();
		if (removedMap != null) {
			DTO dto1 = new DtoImpl("Obroren_ACLPolicy", removedMap);
			args1 = new Object[] { dto1 };
			DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args1);
			requests.add(daoRequest);
		}
		
		if (appendedMap != null) {
			DTO dto = new DtoImpl("Obroren_ACLPolicy", appendedMap);
			args1 = new Object[] { dto };
			DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args1);
			requests.add(daoRequest);
		}
		
		try {
			ACLController controller = ACLController.getACLController();
			TransactionResponse txnResponse = dao
					.sendTransactionRequests(controller.getTransactionId(),
							requests);
			dao.waitForTransaction(TransactionType.ACL_TXN,
					txnResponse.getId(), txnResponse.getSeqNumber());
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Uses the caller's transaction id instead of the controller's.
	 */
	public void updateFCSMemberPosition(FCSPolicy p, String txnid, int fPos,
			int tPos) throws DaoException {
		try {
			// The move map carries Name, Status "0", Action "move" and two Pos values in from, to
			// order; for example, fPos 2 and tPos 0 give Pos "2" then Pos "0".
			Map map = getPropertyFCSMoveMap(p, fPos, tPos);
			DTO dto = new DtoImpl("Obroren_ACLPolicy", map);
			TransactionResponse txnResponse = dao.setObjectTransaction(txnid,
					dto);
			dao.waitForTransaction(TransactionType.ACL_TXN,
					txnResponse.getId(), txnResponse.getSeqNumber());
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * Performs the lockdown for the given policy type.
	 * 
	 * @param policyType
	 *            Can be scc, dcc or fcs
	 * 
	 * @throws DaoException
	 */
	public void createLockDown(String policyType) throws DaoException {
		// For example, "dcc" yields Type "dcc", Name DCC_POLICY, Members "*"/"*" and Status "0";
		// see getPropertyMap(String).
		Map propertyMap = getPropertyMap(policyType);
		DTO dto = new DtoImpl("Obroren_ACLPolicy", propertyMap);
		try {
			ACLController controller = ACLController.getACLController();
			TransactionResponse txnResponse = dao.createObjectTransaction(
					controller.getTransactionId(), dto);
			dao.waitForTransaction(TransactionType.ACL_TXN,
					txnResponse.getId(), txnResponse.getSeqNumber());
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * Activate the policies , set the action to 'activate'
	 * 
	 * @throws DaoException
	 */
	public void activatePolicies() throws DaoException {
		// Activation writes Action=activate to Obroren_ACLConfig inside the current transaction
		// and waits for it.
		Map propertyMap = getPropertyMap();
		DTO dto = new DtoImpl("Obroren_ACLConfig", propertyMap);
		try {
			ACLController controller = ACLController.getACLController();
			TransactionResponse txnResponse = dao.setObjectTransaction(
					controller.getTransactionId(), dto);
			dao.waitForTransaction(TransactionType.ACL_TXN,
					txnResponse.getId(), txnResponse.getSeqNumber());
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * Writes Action=expunge to Obroren_ACLConfig with a plain setObject, outside any transaction
	 * and without waiting.
	 */
	public void deactivatePolicies() throws DaoException {
		List instances = new ArrayList();
		Map propertyMap = getDeactivatePropertyMap();
		DTO dto = new DtoImpl("Obroren_ACLConfig", propertyMap);
		try {
			dao.setObject(dto);
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * Writes Action=aborttransaction to Obroren_ACLConfig with a plain setObject.
	 */
	public void abortTransaction() throws DaoException {
		List instances = new ArrayList();
		Map propertyMap = getAbortTransactionPropertyMap();
		DTO dto = new DtoImpl("Obroren_ACLConfig", propertyMap);
		try {
			dao.setObject(dto);
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * Each DCC policy is sent in full form, members included.
	 */
	public void createDomainObjects(ArrayList c) throws DaoException {

		operateDomainObjects(c, OpCode.CREATE_INSTANCE);
	}

	/**
	 * DELETE_INSTANCE makes operateDomainObjects use the short delete-form maps.
	 */
	public void removeDomainObjects(ArrayList c) throws DaoException {
		operateDomainObjects(c, OpCode.DELETE_INSTANCE);
	}

	/**
	 * Only DCCPolicy elements are handled and others are skipped. For each policy the append
	 * request is queued before the remove request, which is the reverse of the SCC and FCS
	 * updates.
	 */
	public void updateDomainObjects(ArrayList c) throws DaoException {
		Iterator iter = c.iterator();
		DaoRequest daoRequest = null;
		ArrayList requests = new ArrayList();
		Object args1[] = null;
		while (iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof DCCPolicy) {
				DCCPolicy p = (DCCPolicy) o;
				Map appendedMap = getPropertyAppendedMap(p);
				Map removedMap = getPropertyRemovedMap(p);
				DTO dto1 = null;
				DTO dto = null;

				if (appendedMap != null) {
					dto = new DtoImpl("Obroren_ACLPolicy", appendedMap);
					args1 = new Object[] { dto };
					daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args1);
					requests.add(daoRequest);
				}

				if (removedMap != null) {
					dto1 = new DtoImpl("Obroren_ACLPolicy", removedMap);
					args1 = new Object[] { dto1 };
					daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args1);
					requests.add(daoRequest);
				}
			}
		}

		try {
			// A DAO is fetched from DaoFactory with the stored session, source and filter instead
			// of the dao field.
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);
			ACLController controller = ACLController.getACLController();
			TransactionResponse txnResponse = dao.sendTransactionRequests(
					controller.getTransactionId(), requests);
			dao.waitForTransaction(TransactionType.ACL_TXN,
					txnResponse.getId(), txnResponse.getSeqNumber());
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * Operate on the objects in the collection(c) with the operation specified
	 * by OpCode.
	 * 
	 * @param c
	 * @param operation
	 * @throws DaoException
	 */
	public void operateDomainObjects(ArrayList c, OpCode operation)
			throws DaoException {
		// Only DCCPolicy elements become requests. The delete-form map is chosen exactly when the
		// operation is DELETE_INSTANCE; CREATE_INSTANCE sends full member lists.
		Iterator iter = c.iterator();
		List requests = new ArrayList();
		while (iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof DCCPolicy) {
				Map map = getPropertyMap((DCCPolicy) o,
						OpCode.DELETE_INSTANCE == operation);
				DTO dto = new DtoImpl("Obroren_ACLPolicy", map);
				requests.add(createDaoRequest(dto, operation));
			}
		}
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);
			ACLController controller = ACLController.getACLController();
			TransactionResponse txnResponse = dao.sendTransactionRequests(
					controller.getTransactionId(), requests);
			dao.waitForTransaction(TransactionType.ACL_TXN,
					txnResponse.getId(), txnResponse.getSeqNumber());
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * The DTO is the request's only argument.
	 */
	private DaoRequest createDaoRequest(DTO dto, OpCode operation) {
		Object args1[] = null;
		args1 = new Object[] { dto };
		return new DaoRequest(operation, args1);
	}

	/**
	 * Returns map with appended members for SCC policy.
	 * 
	 * @param sp
	 * @return
	 */
	private static Map getPropertyAppendedMap(SCCPolicy sp) {

		// A null result tells the update methods to leave out the append request.
		if (sp.getAddedMembers().size() == 0)
			return null;

		Collection props = new ArrayList();
		props.add(new Property("Name", "SCC_POLICY"));
		props.add(new Property("Type", "SCC"));
		Property p = new Property();
		p.setName("Status");
		// Status is sent as a string here, whereas the full FCS map sends it as an Integer.
		p.setValue(sp.getStatus() + "");
		props.add(p);
		props.add(new Property("Action", "append"));

		p = new Property();
		p.setName("Members");
		ArrayList list = sp.getAddedMembers();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			// Every added member must be an ACLSwitch, or the cast throws.
			ACLSwitch ls = (ACLSwitch) iter.next();
			p.addValue(new ValueMap("Switch", ls.getWwn()));
		}
		// The item count matches the number of Switch values added.
		p.setItemCount(list.size());
		props.add(p);
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Return map with removed members for SCC policy.
	 * 
	 * @param sp
	 * @return
	 */
	private static Map getPropertyRemovedMap(SCCPolicy sp) {

		// With nothing removed there is no map, and no remove request is sent.
		if (sp.getRemovedMembers().size() == 0)
			return null;
		Collection props = new ArrayList();
		props.add(new Property("Name", "SCC_POLICY"));
		props.add(new Property("Type", "SCC"));

		Property p = new Property();
		p.setName("Status");
		p.setValue(sp.getStatus() + "");
		props.add(p);

		props.add(new Property("Action", "remove"));

		p = new Property();
		p.setName("Members");
		ArrayList list = sp.getRemovedMembers();
		Iterator iter = list.iterator();
		String wwn;
		Object ls;
		while (iter.hasNext()) {
			ls = iter.next();
			// Removed SCC members are written by their toString form, not cast to ACLSwitch.
			wwn = ls.toString();
			p.addValue(new ValueMap("Switch", wwn));
		}
		p.setItemCount(list.size());
		props.add(p);
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Full FCS map with Members; when isDelete is set, it returns right after Status.
	 */
	private Map getPropertyMap(FCSPolicy fcs, boolean isDelete) {
		Collection props = new ArrayList();
		props.add(new Property("Name", "FCS_POLICY"));
		props.add(new Property("Type", "FCS"));
		props.add(new Property("Status", Integer.valueOf(fcs.getStatus())));

		if (isDelete) {
			return Property.convertPropertyCollectionToMap(props);
		}
		Property p = new Property();
		p.setName("Members");
		ArrayList list = fcs.getMembers();
		for (Iterator iter = list.iterator(); iter.hasNext();)
			p.addValue(new ValueMap("Switch", ((FCSSwitch) iter.next())
					.getWwn()));

		// An empty member list still sends one "EMPTY" Switch value, while the item count stays 0.
		if (list.size() == 0) {
			p.addValue(new ValueMap("Switch", "EMPTY"));
		}

		p.setItemCount(list.size());
		props.add(p);
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Returns map with appended members for FCS policy.
	 * 
	 * @param fcs
	 * @return
	 */
	private static Map getPropertyAppendedMap(FCSPolicy fcs) {

		// Returns null when no members were added, so no append request is built.
		if (fcs.getAddedMembers().size() == 0)
			return null;

		Collection props = new ArrayList();
		props.add(new Property("Name", "FCS_POLICY"));
		props.add(new Property("Type", "FCS"));
		Property p = new Property();
		p.setName("Status");
		p.setValue(fcs.getStatus() + "");
		props.add(p);
		props.add(new Property("Action", "append"));
		p = new Property();
		p.setName("Members");
		ArrayList list = fcs.getAddedMembers();
		for (Iterator iter = list.iterator(); iter.hasNext();)
			p.addValue(new ValueMap("Switch", ((FCSSwitch) iter.next())
					.getWwn()));

		p.setItemCount(list.size());
		props.add(p);
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Status is always "0" and no Type property is sent for a move.
	 */
	private static Map getPropertyFCSMoveMap(FCSPolicy fcs, int fPos, int tPos) {
		Collection props = new ArrayList();
		props.add(new Property("Name", "FCS_POLICY"));
		Property p = new Property();
		p.setName("Status");
		p.setValue("0");
		props.add(p);
		props.add(new Property("Action", "move"));
		p = new Property();
		p.setName("Members");
		p.addValue(new ValueMap("Pos", String.valueOf(fPos)));
		p.addValue(new ValueMap("Pos", String.valueOf(tPos)));
		props.add(p);
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Returns map with removed members for FCS policy.
	 * 
	 * @param fcs
	 * @return
	 */
	private static Map getPropertyRemovedMap(FCSPolicy fcs) {

		// Returns null when nothing was removed.
		if (fcs.getRemovedMembers().size() == 0)
			return null;
		Collection props = new ArrayList();
		props.add(new Property("Name", "FCS_POLICY"));
		props.add(new Property("Type", "FCS"));

		Property p = new Property();
		p.setName("Status");
		p.setValue(fcs.getStatus() + "");
		props.add(p);

		props.add(new Property("Action", "remove"));

		p = new Property();
		p.setName("Members");
		ArrayList list = fcs.getRemovedMembers();
		Iterator iter = list.iterator();
		ValueMap vm = null;
		Object ls;
		while (iter.hasNext()) {
			ls = iter.next();
			vm = null;
			// Removed entries may be plain WWN strings or FCSSwitch objects, and both become a
			// Switch value.
			if (ls instanceof String)
				vm = new ValueMap("Switch", (String) ls);
			else if (ls instanceof FCSSwitch)
				vm = new ValueMap("Switch", ((FCSSwitch) ls).getWwn());
			p.addValue(vm);
		}
		p.setItemCount(list.size());
		props.add(p);
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Full SCC map; with isDelete it stops after Status.
	 */
	private static Map getPropertyMap(SCCPolicy sp, boolean isDelete) {
		Collection props = new ArrayList();
		props.add(new Property("Name", "SCC_POLICY"));
		props.add(new Property("Type", "SCC"));

		Property status = new Property();
		status.setName("Status");
		status.setValue(sp.getStatus() + "");
		props.add(status);

		if (isDelete) {
			return Property.convertPropertyCollectionToMap(props);
		}

		Property p = new Property();
		p.setName("Members");
		Vector members = sp.getMembers();
		for (Iterator iter = members.iterator(); iter.hasNext();) {
			p.addValue(new ValueMap("Switch", ((ACLSwitch) iter.next())
					.getWwn()));
		}

		// As with FCS, an empty SCC policy sends a single "EMPTY" value and an item count of 0.
		if (members.size() == 0) {
			p.addValue(new ValueMap("Switch", "EMPTY"));
		}

		p.setItemCount(members.size());
		props.add(p);
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * The map for activatePolicies: a single Action=activate property.
	 */
	private static Map getPropertyMap() {
		Property actionProperty = new Property();

		Collection props = new ArrayList();

		actionProperty.setName("Action");
		actionProperty.setValue("activate");

		props.add(actionProperty);

		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * The map for deactivatePolicies: a single Action=expunge property.
	 */
	private static Map getDeactivatePropertyMap() {
		Property actionProperty = new Property();

		Collection props = new ArrayList();

		actionProperty.setName("Action");
		actionProperty.setValue("expunge");

		props.add(actionProperty);

		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * The map for abortTransaction: a single Action=aborttransaction property.
	 */
	private static Map getAbortTransactionPropertyMap() {
		Property actionProperty = new Property();

		Collection props = new ArrayList();

		actionProperty.setName("Action");
		actionProperty.setValue("aborttransaction");

		props.add(actionProperty);

		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Type keeps the caller's spelling, while Name is chosen case-insensitively; a type other than
	 * scc, dcc or fcs gets no Name property.
	 */
	private static Map getPropertyMap(String policyType) {
		Property p = null;
		Collection props = new ArrayList();
		props.add(new Property("Type", policyType));

		if (policyType.equalsIgnoreCase("scc")) {
			p = new Property();
			p.setName("Name");
			p.setValue("SCC_POLICY");
			props.add(p);
		}

		if (policyType.equalsIgnoreCase("dcc")) {
			p = new Property();
			p.setName("Name");
			p.setValue("DCC_POLICY");
			props.add(p);
		}

		if (policyType.equalsIgnoreCase("fcs")) {
			p = new Property();
			p.setName("Name");
			p.setValue("FCS_POLICY");
			props.add(p);
		}

		p = new Property();
		p.setName("Members");
		p.setValue(new ValueMap("*", "*"));
		props.add(p);

		p = new Property();
		p.setName("Status");
		p.setValue("0");
		props.add(p);

		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * DCC policies use their own name. Devices become Device values by WWN, and switches become
	 * Switch(Port) values by toString.
	 */
	private static Map getPropertyMap(DCCPolicy p, boolean isDelete) {
		Collection props = new ArrayList();
		props.add(new Property("Name", p.getPolicyName()));
		props.add(new Property("Type", "DCC"));

		Property status = new Property();
		status.setName("Status");
		status.setValue(p.getStatus() + "");
		props.add(status);

		if (isDelete) {
			return Property.convertPropertyCollectionToMap(props);
		}

		Property members = new Property();
		members.setName("Members");
		Vector vAD = p.getDevices();
		Vector vSw = p.getSwitches();
		for (Iterator iter = vAD.iterator(); iter.hasNext();) {
			members.addValue(new ValueMap("Device", ((ACLDevice) iter.next())
					.getWwn()));
		}

		for (Iterator i = vSw.iterator(); i.hasNext();) {
			members.addValue(new ValueMap("Switch(Port)", ((Switch) i.next())
					.toString()));
		}
		props.add(members);

		// The "EMPTY" placeholder is added after members was put into props; it still appears
		// because props holds the same Property object.
		if (vAD.size() == 0 && vSw.size() == 0) {
			members.addValue(new ValueMap("Device", "EMPTY"));
		}
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Returns null only when added devices, added switches and updated switches are all empty.
	 * Updated switches add a value only when hasAddedPorts is true, so the map can carry no member
	 * values.
	 */
	private static Map getPropertyAppendedMap(DCCPolicy p) {

		if (p.getAddedDevices().size() == 0
				&& p.getAddedSwitches().size() == 0
				&& p.getUpdatedSwitches().size() == 0) {
			return null;
		}

		Collection props = new ArrayList();
		props.add(new Property("Name", p.getPolicyName()));
		props.add(new Property("Type", "DCC"));

		Property status = new Property();
		status.setName("Status");
		status.setValue(p.getStatus() + "");
		props.add(status);

		props.add(new Property("Action", "append"));

		Property members = new Property();
		members.setName("Members");
		Vector vAdded = p.getAddedDevices();
		Vector swAdded = p.getAddedSwitches();
		Vector swUpdated = p.getUpdatedSwitches();
		Iterator iter = vAdded.iterator();

		String strAdded;
		Object added;
		while (iter.hasNext()) {
			added = iter.next();
			strAdded = added.toString();
			members.addValue(new ValueMap("Device", strAdded));
		}

		iter = swAdded.iterator();
		while (iter.hasNext()) {
			added = iter.next();
			strAdded = added.toString();
			members.addValue(new ValueMap("Switch(Port)", strAdded));
		}

		// For updated switches only the added ports are sent, through toAddedString.
		Switch s;
		iter = swUpdated.iterator();
		while (iter.hasNext()) {
			s = (Switch) iter.next();
			if (s.hasAddedPorts())
				members.addValue(new ValueMap("Switch(Port)", s
						.toAddedString()));
		}
		props.add(members);
		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Mirrors the appended map, but uses the removed lists and the Action "remove".
	 */
	private static Map getPropertyRemovedMap(DCCPolicy p) {
		if (p.getRemovedDevices().size() == 0
				&& p.getRemovedSwitches().size() == 0
				&& p.getUpdatedSwitches().size() == 0)
			return null;

		Collection props = new ArrayList();
		props.add(new Property("Name", p.getPolicyName()));
		props.add(new Property("Type", "DCC"));

		Property status = new Property();
		status.setName("Status");
		status.setValue(p.getStatus() + "");
		props.add(status);

		props.add(new Property("Action", "remove"));

		Property members = new Property();
		members.setName("Members");
		Vector vRemoved = p.getRemovedDevices();
		Vector swRemoved = p.getRemovedSwitches();
		Vector swUpdated = p.getUpdatedSwitches();
		Iterator iter = vRemoved.iterator();
		String strRemoved;
		Object removed;
		while (iter.hasNext()) {
			removed = iter.next();
			strRemoved = removed.toString();
			members.addValue(new ValueMap("Device", strRemoved));
		}
		iter = swRemoved.iterator();
		while (iter.hasNext()) {
			removed = iter.next();
			strRemoved = removed.toString();
			members.addValue(new ValueMap("Switch(Port)", strRemoved));
		}
		props.add(members);

		// For updated switches only the removed ports are sent, through toRemovedString.
		Switch s;
		iter = swUpdated.iterator();
		while (iter.hasNext()) {
			s = (Switch) iter.next();
			if (s.hasRemovedPorts())
				members.addValue(new ValueMap("Switch(Port)", s
						.toRemovedString()));
		}
		props.add(members);

		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * The fixed Name, Type, Status "1" and Action "replace" are sent on both update and delete.
	 * Each of the three policy strings that is non-null becomes one FabWide value, and the cast
	 * requires an FWCPolicyImpl.
	 */
	private static Map getPropertyMap(FWCPolicy p, boolean isDelete) {
		Collection props = new ArrayList();
		props.add(new Property("Name", "FABWIDE_POLICY"));
		props.add(new Property("Type", "FabWide"));
		props.add(new Property("Status", "1"));
		props.add(new Property("Action", "replace"));

		if (isDelete) {
			return Property.convertPropertyCollectionToMap(props);
		}

		Property members = new Property();
		members.setName("Members");
		String sccStr = ((FWCPolicyImpl) p).getSCCPolicyString();
		if (sccStr != null)
			members.addValue(new ValueMap("FabWide", sccStr));

		String spfStr = ((FWCPolicyImpl) p).getDCCPolicyString();
		if (spfStr != null)
			members.addValue(new ValueMap("FabWide", spfStr));

		String fcsStr = ((FWCPolicyImpl) p).getFCSPolicyString();
		if (fcsStr != null)
			members.addValue(new ValueMap("FabWide", fcsStr));

		props.add(members);

		return Property.convertPropertyCollectionToMap(props);
	}

	/**
	 * Compared case-insensitively by getAcceptDistributionBool.
	 */
	private static final String ACL_ACCEPT_DISTRIBUTION_N0 = "No";

	/**
	 * Returns true if the value passed is a "No".
	 * 
	 * @param val
	 * @return
	 */
	public static boolean getAcceptDistributionBool(String val) {
		// returns true if the value passed "No"
		if (ACL_ACCEPT_DISTRIBUTION_N0.equalsIgnoreCase(val))
			return true;
		else
			return false;

	}

	/**
	 * Method to set the accept distribution in the agent.
	 * 
	 * @param distType
	 * @param value
	 * @throws DaoException
	 */
	private void setAcceptDistributionParams(String distType, boolean value)
			throws DaoException {
		// The Obroren_ACLReject write carries only a Name taken from adMap, so a prior
		// getAcceptDistributionParams run must have stored the switch WWN.
		DAO dao = null;
		try {
			dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			Map propMap = new HashMap();
			Property nameProperty = new Property("Name",
					(String) adMap.get("SwitchWWN"));

			propMap.put(nameProperty.getName(), nameProperty);
			dao.setObject(new DtoImpl("Obroren_ACLReject", propMap));
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * Method to get the switch wide accept distribution information.
	 * 
	 * @throws DaoException
	 */
	private void getAcceptDistributionParams() throws DaoException {
		// Fills adMap from every Obroren_ACLReject instance; getAllACLPolicies relies on it when
		// building containers.
		Collection policiesDTOs = null;

		try {
			policiesDTOs = this.dao.getAllInstances("Obroren_ACLReject");

			Iterator iter = policiesDTOs.iterator();
			// Cleared before refilling, so values from an earlier read do not carry over; with no
			// instances adMap stays empty.
			adMap.clear();
			DTO dto = null;

			while (iter.hasNext()) {
				dto = (DTO) iter.next();
				Property name = dto.getProperty("Name");
				// With several instances, the last one's Name becomes the stored WWN.
				adMap.put(SWITCH_WWN, name.getValue());

				Property distributionProperty = dto.getProperty("Distribution");
				// Every instance is expected to have a Distribution property with ValueMap values.
				Collection values = distributionProperty.getValues();
				Iterator valueIter = values.iterator();

				while (valueIter.hasNext()) {
					ValueMap valueMap = (ValueMap) valueIter.next();
					// A value of "No" in any case stores TRUE, and any other value stores FALSE.
					// For example, SCC "no" puts scc=TRUE and DCC "Yes" puts dcc=FALSE; types
					// other than exactly "SCC" or "DCC" are ignored.
					boolean value = ACLPolicyDaoImpl
							.getAcceptDistributionBool(valueMap.getValue());
					if (valueMap.getType().equals("SCC")) {
						adMap.put("scc", new Boolean(value));
					}
					if (valueMap.getType().equals("DCC")) {
						adMap.put("dcc", new Boolean(value));
					}
				}
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
			throw new DaoException(e);
		}
	}

	/**
	 * Sets the file the DAO reads fake responses from.
	 * 
	 * @param fileName
	 *            - name of the file with the fake responses.
	 */
	public void setFakeResponseFile(String fileName) {
		// A static call on DaoImpl, not a call on this instance's dao field.
		DaoImpl.setFakeResponse((new File(fileName)));
	}
}
