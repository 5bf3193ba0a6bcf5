/*
 * Reads and writes IP filter policies, their associated rules and the distribution config by
 * turning domain objects into DTO property maps and sending them through the DAO layer. Reads go
 * through the dao field that the constructor builds once, and each DTO that comes back is turned
 * into a domain object by the policy or rule factory. Writes get a DAO from DaoFactory on every
 * call, take a transaction id from IPFilterController, send one or more DaoRequests and then block
 * in waitForTransaction until the device transaction ends. Distribution and local accept call
 * setObject directly, with no transaction id and no wait. Most failures are logged and rethrown as
 * DaoException with text built by getErrorMessage, while getLocalDistribution logs and returns
 * null instead.
 */
package com.obroren.dm.ipfilter.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionResponse;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterPolicyFactory;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterRuleFactory;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is a IPFilterPolicy dao implementation class that performs various tasks like
 * 1. Fetching all existing IPFilterPolicies.
 * 2. Fetching local distribution details.
 * 3. Create policy.
 * 4. Delete policy.
 * 5. Activate policy.
 * 6. Create Associated Policy Rule.
 * 7. Delete Associated Policy Rule.
 * 8. Fetch a list of Associated Rules.
 * 9. Distribute policy.
 * 10. Clone policy.
 */
public class IPFilterPolicyDaoImpl implements IPFilterPolicyDao {
	private static Logger logger = WTLoggerFactory.getLogger(IPFilterPolicyDaoImpl.class);		
	/**
	 * Property names used as keys in the DTO maps. RULE_TYPE and the public TYPE have the same
	 * value, so a rule's type and a policy's type are written under the same key.
	 */
	private static final String ACTION_PARAM = "ActionParam";
	private static final String ACTION = "Action";
	private static final String DEST_PORT = "DestPort";
	private static final String RULE_TYPE = "Type";
	private static final String DESTINATION_IP = "DestinationIP";
	
	public static final String STATUS = "Status";
	public static final String TYPE = "Type";
	public static final String NAME = "Name";
	public static final String PERMISSION = "Permission";
	public static final String PROTOCOL = "Protocol";
	public static final String SOURCE_IP = "SourceIP";
	public static final String RULE_NUMBER = "RuleNumber";
	
	/**
	 * Association name that links a policy to its rules. It is used for reading associated rules
	 * and for creating or deleting those links, so all three must stay in step.
	 */
	public static final String RULES_IN_POLICY = "RulesInPolicy";
	
    private final SessionContext sessionContext;
    private final DataSource ds;
    private final ResponseFilter responseFilter;
	/**
	 * Built once in the constructor from the same three values the write methods pass to
	 * DaoFactory. The read methods and setFakeResponse use this field, while the write methods get
	 * a DAO per call.
	 */
	private final DAO dao;
	
	/**
	 * One shared instance for the whole JVM, filled by the first call to either
	 * getIPFilterPolicyDaoImpl overload and never reset.
	 */
	private static IPFilterPolicyDaoImpl ipfilterDaoInstance = null;
	
	public IPFilterPolicyDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext		= sessionContext;
        this.ds					= ds;
        this.responseFilter		= responseFilter;
        dao						= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
	}
	
	/**
	 * Check for the ipfilter dao instance, if already exits returns the same instance
	 */
	public static synchronized IPFilterPolicyDaoImpl getIPFilterPolicyDaoImpl(SessionContext sessionContext, DataSource ds) {
		// Only the first caller's sessionContext and ds take effect. Later calls with different
		// arguments still get the cached instance bound to the first session.
		if(ipfilterDaoInstance == null) {
			ipfilterDaoInstance = new IPFilterPolicyDaoImpl(sessionContext,ds,new DefaultResponseFilter());
		}
		return ipfilterDaoInstance;
	}

	/**
	 * Check for the ipfilter dao instance, if already exits returns the same instance
	 */
	public static synchronized IPFilterPolicyDaoImpl getIPFilterPolicyDaoImpl() {
		if(ipfilterDaoInstance == null) {
			// The nested call to the other synchronized static method is allowed because Java
			// monitors are reentrant for the thread that already holds the class lock.
			ipfilterDaoInstance = getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
		}
		return ipfilterDaoInstance;
	}
		
	/**
	 * @inheritDoc
	 */
	public Collection getAllIPFilterPolicies() throws DaoException {
		Collection listOfPolicy 		= new ArrayList();
		
		try {
			// Asks for every instance of the policy class. Any exception thrown here or in the
			// factory, including a failed cast, is caught below, so the caller never receives a
			// partly filled list.
			Collection c 	 		= dao.getAllInstances("Obroren_IPFilterPolicy");		
			Iterator itr 		 	= c.iterator();
			while (itr.hasNext()) {
				DTO dto  		 	= (DTO) itr.next();
				IPFilterPolicy policy = IPFilterPolicyFactory.createPolicy(dto);
				listOfPolicy.add(policy);
			}			
		} catch (Exception e) {
			logger.error("Failed to get all IPFilter polices", e);	
			// The original exception appears only in the log. The caller gets just the message
			// text built by getErrorMessage.
			throw new DaoException(getErrorMessage(e));
		}
		return listOfPolicy;
	}

	/**
	 * @inheritDoc
	 */
	public Collection getAssociatedRules(String policyName) throws DaoException {
		Collection listOfRules 		= new ArrayList();
		
		try {
			
			// The predicate DTO carries only the Name property, and that is enough to identify the
			// policy whose rules are wanted.
			Map propertyMap = new HashMap();
			
			Property nameProp = new Property(NAME, policyName);
			propertyMap.put(nameProp.getName(), nameProp);
			DTO dto = new DtoImpl("Obroren_IPFilterPolicy", propertyMap);
			// returns the IPFilterRules associated with the policy through RULES_IN_POLICY
			Collection associatedIPFilterRulesColection = dao.getAllAssociatedInstances(dto, RULES_IN_POLICY);
			
			// iterator over the colection
			Iterator  itr				= associatedIPFilterRulesColection.iterator();
			
			// iterate the colection
			while(itr.hasNext()){
				
				// get next element
				DTO dto2  		 	= (DTO) itr.next();
				// createRule() of IPFilterRuleFactory		
				IPFilterRule rule = IPFilterRuleFactory.createRule(dto2);
				// now add rule object to the collection
				listOfRules.add(rule);
			}
			
			
		} catch (Exception e) {
			// Failure is logged and rethrown as DaoException, discarding any partly filled list.
			logger.error("Failed to get associated rules for Policy :{0}", e, policyName);	
			throw new DaoException(getErrorMessage(e));
		}
		return listOfRules;	    
	}

	/**
	 * Asks for the config instance with Action fddcfglocal and reads the permission from its
	 * ActionParam. It returns null when the response is empty, and also on any failure, because
	 * the catch logs the exception without rethrowing it even though the method declares
	 * DaoException.
	 */
	public IPFilterConfig getLocalDistribution () throws DaoException {
		IPFilterConfig ipFilterConfig 		= null;
		
	    Map propertyMap 		  = new HashMap();
	    // The same action value selects the permission branch in getPropertyMap(IPFilterConfig),
	    // so reads and local-accept writes use the same key.
	    Property actionType 	  = new Property(ACTION, "fddcfglocal");    
	    propertyMap.put(actionType.getName(), actionType);
	    
		try {
			/*Call getInstance to get the Distribution status and convert from DTO to IPFilterConfig. */
		    DTO dtoPredicate 		  = new DtoImpl("Obroren_IPFilterConfig", propertyMap);

			DaoRequest request 		  = new DaoRequest(OpCode.GET_INSTANCE, new Object[]{dtoPredicate});
			Collection listOfResponse = dao.sendRequest(request);
			Iterator itr 		 	  = listOfResponse.iterator();
			
			// Only the first DTO in the response is used, and any further ones are ignored.
			if (itr.hasNext()) {
				DTO dtoLocal 	  	  = (DTO) itr.next();
				if (dtoLocal == null)
					throw new IllegalArgumentException("null dto");
				ipFilterConfig = new IPFilterConfig();
				
				//Convert DTO to IPFilterConfig.
				Property permission   = dtoLocal.getProperty(ACTION_PARAM);	
				// The cast assumes ActionParam holds a single ValueMap. A missing property or a
				// different type throws, the catch handles it, and the method returns null.
				ValueMap valueMap 	  = ((ValueMap)permission.getValue());
				ipFilterConfig.setPermission(valueMap.getValue());
			}			
		} catch (Exception e) {			
			logger.error("Failed to get local distribution", e);	
		}
		return ipFilterConfig;
	}
	
	/**
	 * @inheritDoc
	 */
	public void createDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
		// Creating a domain object here always means creating a policy.
		createPolicy(domainObject);
	}
	
	/**
	 * Sends CREATE_INSTANCE with the policy's Name and Type, because isCreate is true. The cast
	 * throws ClassCastException before anything is sent if the object is not an IPFilterPolicy.
	 */
	public void createPolicy(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
		IPFilterPolicy policy	= (IPFilterPolicy) domainObject;
		
		DTO policyDto 			= new DtoImpl("Obroren_IPFilterPolicy", getPropertyMap(policy,true));
		DaoRequest request 		= new DaoRequest(OpCode.CREATE_INSTANCE, new Object[]{policyDto});			
		TransactionResponse txnResp;	   
		try {
			// A DAO is taken from the factory for this call rather than from the dao field.
			DAO dao 	= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			// The controller supplies the transaction id under which the request is sent.
			String txnId= IPFilterController.getIPFilterController().getTransactionId();
			txnResp 	= dao.sendTransactionRequest(txnId, request);
			// Blocks until the device reports that the transaction with this id and sequence
			// number has finished, so when the method returns normally the create has completed.
			dao.waitForTransaction(TransactionType.IPFILTER_TXN, txnResp.getId(), txnResp.getSeqNumber());

		} catch (Exception e) {
			logger.error("Failed to create Policy", e);	
			throw new com.obroren.dm.DaoException(getErrorMessage(e));
		}

	}
	
	/**
	 * Builds one DELETE_INSTANCE request per policy, keyed by Name only, and sends them together
	 * as one transaction. An empty list still sends an empty request list and waits on it.
	 */
	public void deletePolicies(ArrayList<DomainObjectI> policyList) throws com.obroren.dm.DaoException {
		ArrayList deleteRequests	= new ArrayList();
		
		Iterator iter = policyList.iterator();
		while(iter.hasNext()) {
			IPFilterPolicy policy = (IPFilterPolicy)iter.next();
			
			DTO policyDto = new DtoImpl("Obroren_IPFilterPolicy", getKeyPropertyMap(policy));
			DaoRequest request = new DaoRequest(OpCode.DELETE_INSTANCE, new Object[]{policyDto});
			deleteRequests.add(request);
		}
		
		TransactionResponse txnResp;	
			
		try {
			DAO dao	= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			String txnId 	= IPFilterController.getIPFilterController().getTransactionId();
			
			txnResp 		= dao.sendTransactionRequests(txnId, deleteRequests);
			dao.waitForTransaction(TransactionType.IPFILTER_TXN, txnResp.getId(), txnResp.getSeqNumber());
		} catch (Exception e) {
			logger.error("Failed to delete the policies", e);	
			throw new com.obroren.dm.DaoException(getErrorMessage(e));
		}

	}
	
	/**
	 * @inheritDoc
	 */
	public void removeDomainObject(DomainObjectI object) throws com.obroren.dm.DaoException {
		
	}
	
	/**
	 * Sends SET_INSTANCE with Name and Action commitAfterActivate, because isCreate is false, and
	 * then waits for the transaction like the other writes.
	 */
	public void activatePolicy(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
		IPFilterPolicy policy = (IPFilterPolicy)domainObject;
		
		DTO policyDto = new DtoImpl("Obroren_IPFilterPolicy", getPropertyMap(policy,false));
		DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, new Object[]{policyDto});
		
		TransactionResponse txnResp;
		
		try{
			DAO dao 	= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			String txnId= IPFilterController.getIPFilterController().getTransactionId();
			txnResp = dao.sendTransactionRequest(txnId, request);
			dao.waitForTransaction(TransactionType.IPFILTER_TXN, txnResp.getId(), txnResp.getSeqNumber());
		}catch(Exception e){
			logger.error("Failed to activate the policy", e);
			throw new com.obroren.dm.DaoException(getErrorMessage(e));	
		}
	}
	
	/**
	 * Writes every property of each rule and links the rules to the policy, which is identified by
	 * Name alone. A rule missing its source IP, destination IP or port data throws while the map
	 * is being built, before anything is sent.
	 */
	public void createAssociatedPolicyRule(DomainObjectI domainObject, Vector rules) throws com.obroren.dm.DaoException{
		IPFilterPolicy policy			= (IPFilterPolicy)domainObject;
		DTO policyDto 					= new DtoImpl("Obroren_IPFilterPolicy", getKeyPropertyMap(policy));
		ArrayList createAssociationReq	= new ArrayList();
		
		// create row(s) for associated rule table 
		Iterator iterator = rules.iterator();
		ArrayList ruleDTOList = new ArrayList();
		while(iterator.hasNext()) {
			IPFilterRule rule = (IPFilterRule)iterator.next();
			DTO ruleDto = new DtoImpl("Obroren_IPFilterRule", getPropertyMap(rule));
			ruleDTOList.add(ruleDto);
		}
		
		// A single request carries the policy key, the association name and every rule DTO, so all
		// the rules are linked in one operation.
		DaoRequest request = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, new Object[]{policyDto, RULES_IN_POLICY, ruleDTOList});
		
		createAssociationReq.add(request);
		TransactionResponse txnResp	= null;
		
		try{
			DAO dao 	= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			String txnId= IPFilterController.getIPFilterController().getTransactionId();
			

			// The wait afterwards uses the five-argument DaoImpl overload, so the factory must
			// return a DaoImpl here or the cast fails and is reported as a DaoException.
			txnResp		= dao.sendTransactionRequests(txnId, createAssociationReq);
			((DaoImpl) dao).waitForTransaction(TransactionType.IPFILTER_TXN, txnResp.getId(), txnResp.getSeqNumber(), null, false);
		}catch(Exception e){
			logger.error("Failed to create associated policy rule", e);
			throw new com.obroren.dm.DaoException(getErrorMessage(e));	
		}
	}
	
	/**
	 * Unlike the create path, each rule DTO carries only its RuleNumber key, which is all that is
	 * needed to unlink it.
	 */
	public void deleteAssociatedPolicyRule(DomainObjectI domainObject, Vector rules) throws com.obroren.dm.DaoException{
		IPFilterPolicy policy	= (IPFilterPolicy)domainObject;
		DTO policyDto 			= new DtoImpl("Obroren_IPFilterPolicy", getKeyPropertyMap(policy));
		ArrayList deleteAssociationReq = new ArrayList();
		
		Iterator iterator = rules.iterator();
		ArrayList ruleDTOList = new ArrayList();
		while(iterator.hasNext()) {
			IPFilterRule rule = (IPFilterRule)iterator.next();
			DTO ruleDto = new DtoImpl("Obroren_IPFilterRule", getKeyPropertyMap(rule));
			ruleDTOList.add(ruleDto);
		}
		
		DaoRequest request = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, new Object[]{policyDto, RULES_IN_POLICY, ruleDTOList});
		
		deleteAssociationReq.add(request);
		TransactionResponse txnResp				= null;
		
		try{
			DAO dao 	= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			String txnId= IPFilterController.getIPFilterController().getTransactionId();

			txnResp		= dao.sendTransactionRequests(txnId, deleteAssociationReq);
			dao.waitForTransaction(TransactionType.IPFILTER_TXN, txnResp.getId(), txnResp.getSeqNumber());
		}catch(Exception e){
			logger.error("Failed to delete associated policy", e);	
			throw new com.obroren.dm.DaoException(getErrorMessage(e));	
		}
	}

	/**
	 * Sends the config through setObject with no transaction id and no wait. When an
	 * OperationException carries an ActionError property, its text is preferred over the general
	 * error message.
	 */
	public void distributePolicy(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
		IPFilterConfig policyDistribution	= (IPFilterConfig)domainObject;
		DTO dtoDistribution					= new DtoImpl("Obroren_IPFilterConfig", getPropertyMap(policyDistribution));
		DAO dao 							= null;


	    try {
			dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			dao.setObject(dtoDistribution);
		}catch(Exception e){
			
			if(e instanceof OperationException){
				Property prop = (Property) ((OperationException)e).getProperties().get("ActionError");
				if(prop != null && prop.getValue() != null){
					String errorMsg = prop.getValue().toString();			
					// Semicolons in the action error become CRLF line breaks, so "a;b" reaches the
					// caller as "a" and "b" on separate lines.
					errorMsg = errorMsg.replaceAll(";","\r\n");			
					throw new com.obroren.dm.DaoException(errorMsg);				
				}
			}
		    // Used for any other exception, and for an OperationException whose ActionError is
		    // missing or has a null value.
		    throw new com.obroren.dm.DaoException(getErrorMessage(e)); 
		}
	}	

	/**
	 * Same direct setObject path as distributePolicy, without the ActionError handling and without
	 * logging.
	 */
	public void localAccept(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
		IPFilterConfig policyDistribution	= (IPFilterConfig)domainObject;
		DTO dtoLocalDistribution			= new DtoImpl("Obroren_IPFilterConfig", getPropertyMap(policyDistribution));
		DAO dao 							= null;
		
	    try {
			dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			dao.setObject(dtoLocalDistribution);
		}catch(Exception e){
		    throw new com.obroren.dm.DaoException(getErrorMessage(e)); 
		}
	}	

	/**
	 * Sends SET_INSTANCE on the original policy, identified by Name, with Action clone and the new
	 * name in ActionParam under polName. The copy is made by the receiving side.
	 */
	public void clonePolicy(String originalPolicyName, String clonedPolicyName) throws com.obroren.dm.DaoException {
		
		DTO policyDto = new DtoImpl("Obroren_IPFilterPolicy", getPropertyMapForCloning(originalPolicyName, clonedPolicyName));
		DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, new Object[]{policyDto});
		
		TransactionResponse txnResp;
		
		try{
			DAO dao 	= DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			String txnId= IPFilterController.getIPFilterController().getTransactionId();
			txnResp = dao.sendTransactionRequest(txnId, request);
			dao.waitForTransaction(TransactionType.IPFILTER_TXN, txnResp.getId(), txnResp.getSeqNumber());
		}catch(Exception e){
			logger.error("Failed to clone the policy", e);
			throw new com.obroren.dm.DaoException(getErrorMessage(e));	
		}
	}
	
	// GetPropertyMap methods
	// IPFilterConfig instance
	private Map getPropertyMap(IPFilterConfig policyDistribution) {
		// Always writes Action. ActionParam is added only for Distribute or fddcfglocal, and both
		// comparisons ignore case. For example, Distribute with switches [A, B] gives one Action
		// property and one ActionParam holding two wwn ValueMaps.
		Collection list = new ArrayList();
		Property actionType = new Property();
		actionType.setName(ACTION);
		actionType.setValue(policyDistribution.getAction());
		list.add(actionType);
	
		if("Distribute".equalsIgnoreCase(policyDistribution.getAction())){
			Property prop = new Property();
			prop.setName(ACTION_PARAM);
			// fabricWWNs in the ValueMap
			if (policyDistribution.getSwitchList() != null) {
				Iterator iter = policyDistribution.getSwitchList().iterator();			

				while(iter.hasNext()){
					String element = (String)iter.next();
					prop.addValue(new ValueMap("wwn", element));
				}
				// With a non-null but empty switch list, an ActionParam with no values is still
				// added. With a null list, ActionParam is left out.
				list.add(prop);
			}
		}
		
		// For this action getPermission must not be null, or toString throws before any request is
		// made.
		if("fddcfglocal".equalsIgnoreCase(policyDistribution.getAction())){
			Property prop = new Property();
			prop.setName(ACTION_PARAM);
			// permission in the ValueMap
			prop.addValue(new ValueMap("permission", policyDistribution.getPermission().toString()));
			list.add(prop);
		}
		
		// The returned map is keyed by each property's name, which is how DtoImpl and the earlier
		// lookups find them.
		return Property.convertPropertyCollectionToMap(list);
	}

	// getPropertyMapForCloning
	private Map getPropertyMapForCloning(String originalPolicyName, String clonedPolicyName) {
		// Name holds the source policy and polName holds the target policy, so swapping the two
		// arguments clones in the opposite direction.
		Collection list = new ArrayList();
		Property prop = new Property();
		prop.setName(NAME);
		prop.setValue(originalPolicyName);
		list.add(prop);
		
		Property prop1 = new Property();
		prop1.setName(ACTION);
		prop1.setValue("clone");
		list.add(prop1);
		
		Property prop2 = new Property();
		prop2.setName(ACTION_PARAM);
		prop2.addValue(new ValueMap("polName",clonedPolicyName));
		list.add(prop2);
		
		return Property.convertPropertyCollectionToMap(list);
	}
	
	// IPFilterRule instance
	private Map getPropertyMap(IPFilterRule rule) {
		// Maps a rule onto the device's property names. Source and destination IP are written as
		// address values, and the permission and port are translated as shown below.
		Collection list = new ArrayList();
		
		Property prop = new Property();
		prop.setName(RULE_NUMBER);
		prop.setValue(rule.getRuleNumber());
		list.add(prop);
		
		Property prop1 = new Property();
		prop1.setName(SOURCE_IP);
		prop1.setValue(rule.getSourceIP().getAddress());
		list.add(prop1);
		
		Property prop2 = new Property();
		prop2.setName(PROTOCOL);
		prop2.setValue(rule.getIpFilterRuleProtocol());
		list.add(prop2);
		
		Property prop3 = new Property();
		prop3.setName(PERMISSION);
		IPFilterRule.IPFilterRule_PERMISSION IPFilterPermission = rule.getIpFilterRulePermission();
		
		// Permit maps to Accept, and every other value, including null, maps to Drop, because
		// equals is called on the constant.
		if(IPFilterRule.IPFilterRule_PERMISSION.Permit.equals(IPFilterPermission)) {
			prop3.setValue("Accept");
		} else {
			prop3.setValue("Drop");
		}
		list.add(prop3);
		
		Property prop4 = new Property();
		prop4.setName(DEST_PORT);
		// For a service, the lowercased service name is sent. Otherwise the port string is split
		// on '-': "1024-2048" gives two port ValueMaps, 1024 and 2048, while "22" gives one.
		// getDestinationPort must not be null on this path.
		if (rule.isService()){
			prop4.addValue(new ValueMap("service", rule.getDestinationService().toLowerCase()));
		} else {
			StringTokenizer st = new StringTokenizer(rule.getDestinationPort(), "-");
			while(st.hasMoreTokens()){
				prop4.addValue(new ValueMap("port", st.nextToken()));
			}
		}
		list.add(prop4);
		
		Property prop5 = new Property();
		prop5.setName(RULE_TYPE);
		prop5.setValue(rule.getRuleType());
		list.add(prop5);
		
		Property prop6 = new Property();
		prop6.setName(DESTINATION_IP);
		prop6.setValue(rule.getDestinationIP().getAddress());
		list.add(prop6);
		
		return Property.convertPropertyCollectionToMap(list);
	}
	
	
	// IPFilterPolicy instance
	private Map getPropertyMap(IPFilterPolicy policy, boolean isCreate) {
		// Name is always present. On create the map adds Type, and otherwise it adds Action
		// commitAfterActivate, which is how activatePolicy tells the device to activate.
		Collection list 	= new ArrayList();
		Property prop 		= new Property();
		prop.setName(NAME);
		prop.setValue(policy.getIpFilterPolicyName());
		list.add(prop);
		
		Property prop1;
		if(isCreate){
			prop1 = new Property();
			prop1.setName(TYPE);
			prop1.setValue(policy.getIpFilterPolicyType());
			list.add(prop1);
		}
		// Activate
		else {
			prop1 = new Property();
			prop1.setName(ACTION);
			prop1.setValue("commitAfterActivate");		
		}
		list.add(prop1);
		
		return Property.convertPropertyCollectionToMap(list);
	}
	
	/**
	 * Key-only map with just Name, used when a request only needs to identify the policy.
	 */
	private Map getKeyPropertyMap(IPFilterPolicy policy) {
		Collection list = new ArrayList();
		Property prop = new Property();
		prop.setName(NAME);
		prop.setValue(policy.getIpFilterPolicyName());
		list.add(prop);
		
		return Property.convertPropertyCollectionToMap(list);
	}

	/**
	 * Key-only map with just RuleNumber, used when unlinking rules from a policy.
	 */
	private Map getKeyPropertyMap(IPFilterRule rule) {
		Collection list = new ArrayList();
		Property prop = new Property();
		prop.setName(RULE_NUMBER);
		prop.setValue(rule.getRuleNumber());
		list.add(prop);
		
		return Property.convertPropertyCollectionToMap(list);
	}
		

	/**
	 * Returns error message.
	 * @param e The exception 
	 * @return The error message
	 */
	private String getErrorMessage(Exception e) {
		// For an OperationException, joins the descriptions of every OperationError in every
		// group, in iteration order and with no separator. For example, "bad ip" and "bad port"
		// become "bad ipbad port". For any other exception it returns getMessage, which may be
		// null.
		String message = ""; 
		if (e instanceof OperationException) {
			//if transaction errors are present, then extract the action errors from them
			StringBuffer errorMsgStr = new StringBuffer();
			Iterator itr = ((OperationException) e).getOperationErrors().values().iterator();
			while(itr.hasNext()) {
				Collection errs = (Collection)itr.next();
				Iterator txnErrorsIter = errs.iterator();
				while(txnErrorsIter.hasNext()) {
					OperationError opError = (OperationError) txnErrorsIter.next();
					errorMsgStr.append(opError.getDescription());
				}
			}
			message = errorMsgStr.toString();
		}
		else {
			message = e.getMessage();
		}
		return message;	
	}
		/**
		 * Passes the string to the DaoImpl held in the dao field, which the read methods use. The
		 * cast requires the factory to have returned a DaoImpl when this object was built.
		 */
		public void setFakeResponse(String responseStr) {
            DaoImpl dao = (DaoImpl)this.dao;
			dao.setFakeResponse(responseStr);
	}	
}
