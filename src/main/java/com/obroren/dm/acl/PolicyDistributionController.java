/*
 * Queries and changes whether the local switch accepts distributed AUTH, FCS and IPFILTER policy,
 * and sends distribute requests either to a list of switch WWNs or to every switch, all through
 * one static DAO. Every request is a DtoImpl of type Obroren_IPFilterConfig. Its Action property
 * picks fddcfglocal or distribute, and a PolicyName property is added for some policies. Read
 * results are cached per policy in statusMap: getPolicyLocalAcceptStatus fills it and the
 * get...LocalAccept methods read it. The set methods do not touch the cache. Failures are rethrown
 * as DaoException, carrying either the server's ActionError text or the text built by
 * getErrorMessage.
 */
package com.obroren.dm.acl;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton front end that reads and sets each policy's local accept/reject setting and sends
 * distribute requests, all as Obroren_IPFilterConfig instances through one shared DAO.
 */
public class PolicyDistributionController {

    /**
     * The toString of each constant is the text sent as the PolicyName value.
     */
    public enum POLICY{
        AUTH, FCS, IPFILTER,SCC,DCC;
    }

    /**
     * Sent as the permission value with toString, giving "Accept" or "Reject", and matched
     * ignoring case when read back.
     */
    public static enum PERMISSION {
        Accept, Reject;
    }

    /**
     * The toString of a constant is the value of the Action property, which tells the server which
     * operation the DTO requests.
     */
    public enum ACTION {
        distribute, fddcfglocal, fddcfgfabwide;
    }

    /**
     * Last permission read for each policy. Only getPolicyLocalAcceptStatus writes it, and it is
     * not updated after a set call.
     */
    private HashMap<POLICY, PERMISSION> statusMap = new HashMap<POLICY, PERMISSION>();
    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static PolicyDistributionController instance;
    /**
     * These static fields are built when the class loads, from SessionInfo, so the session URL and
     * context must exist before the class is first used.
     */
    private static final SessionContext sessionContext = SessionInfo.getSessionContext();
    private static final DataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
    private static final ResponseFilter responseFilter = new DefaultResponseFilter();
    private static final DAO dao = DaoFactory.getInstance()
            .getDao(sessionContext, ds, responseFilter);

    private static final String ACTION_ATTR = "Action";
    private static final String ACTION_PARAM = "ActionParam";
    private static final String ACTION_ERROR = "ActionError";
    private static final String IPFILTER_CONFIG = "Obroren_IPFilterConfig";
    private static final String PERMISS = "permission";
    private static final String POLICY_NAME = "PolicyName";
    private static final String ALL = "all";
    private static final String WWN = "wwn";

    /**
     * Synchronized, so threads racing on the first call still get a single instance.
     */
    public static synchronized PolicyDistributionController getInstance() {

        if (instance == null) {
            instance = new PolicyDistributionController();
        }

        return instance;
    }
    
    /**
     * 	FCS	
     */
    public boolean getFCSLocalAccept(boolean local) throws DaoException  {
        // local=true forces a fresh query; otherwise the server is asked only when nothing is
        // cached. If the reply holds no permission entry, statusMap still has no FCS entry and the
        // equals call below throws NullPointerException.
        if (local || statusMap.get(POLICY.FCS) == null) {
            this.getPolicyLocalAcceptStatus(POLICY.FCS);
        }
        return (statusMap.get(POLICY.FCS).equals(PERMISSION.Accept) ? true : false);
    }

    /**
     * Sends Accept for true and Reject for false. The cache is left as it was, so a later
     * getFCSLocalAccept(false) returns the earlier value.
     */
    public void setFCSLocalAccept(boolean accept) throws DaoException {
        DTO dto = null;
        if(accept){
            dto = this.getfddCfgDTO(POLICY.FCS, PERMISSION.Accept);
        }else{
            dto =  this.getfddCfgDTO(POLICY.FCS, PERMISSION.Reject);
        }
        // Any exception, including OperationException, becomes a DaoException whose message comes
        // from getErrorMessage.
        try{
            dao.setObject(dto);
        }catch(Exception e){
            throw new DaoException(getErrorMessage(e));
        }
    }
    
    /**
     * name becomes PolicyName unless it equals IPFILTER ignoring case. With null or empty wwns the
     * builder returns null, and the method returns without sending or throwing.
     */
    public void distributeFCSPolicy(List wwns, String name) throws DaoException {
    	try{
    		DTO dto = getPolicyDistributeDTO(name, wwns);
    		if(dto != null){
    			dao.setObject(dto);
    		}
    	}catch(Exception e){      
            // A non-null ActionError property takes precedence over getErrorMessage, with each ';'
            // turned into CRLF. For example, "a failed;b failed" becomes two lines.
            if (e instanceof OperationException){
                Property p = (Property) ((OperationException)e).getProperties().get("ActionError");
                if (p != null && p.getValue() !=null){
                    String errorString = p.getValue().toString().replaceAll(";", "\r\n");
                        throw new DaoException(errorString);
                }
            }
    		throw new DaoException(getErrorMessage(e));
    	}
    }
    
    /**
     * Always sends. The request carries no WWN list, and name is sent as PolicyName.
     */
    public void distributeFCSPolicyToAll( String name) throws DaoException {
    	try{
    		DTO dto = getPolicyDistributeToAllDTO(name);
    		if(dto != null){
    			dao.setObject(dto);
    		}
    	}catch(Exception e){    
            if (e instanceof OperationException){
                Property p = (Property) ((OperationException)e).getProperties().get("ActionError");
                if (p != null && p.getValue() !=null){
                    String errorString = p.getValue().toString().replaceAll(";", "\r\n");
                        throw new DaoException(errorString);
                }
            }
    		throw new DaoException(getErrorMessage(e));
    	}
    }
    
    
    /**
     * 	AUTH	
     */
    public boolean getAuthLocalAccept(boolean local) throws DaoException  {
        // Same caching rule as the FCS getter: refresh on local=true or when there is no entry
        // yet.
        if (local || statusMap.get(POLICY.AUTH) == null) {
            this.getPolicyLocalAcceptStatus(POLICY.AUTH);
        }
        return (statusMap.get(POLICY.AUTH).equals(PERMISSION.Accept) ? true : false);
    }

    /**
     * Same as setFCSLocalAccept, but the request carries PolicyName AUTH.
     */
    public void setAuthLocalAccept(boolean accept) throws DaoException {
        DTO dto = null;
        if(accept){
            dto = this.getfddCfgDTO(POLICY.AUTH, PERMISSION.Accept);
        }else{
            dto =  this.getfddCfgDTO(POLICY.AUTH, PERMISSION.Reject);
        }
        try{
            dao.setObject(dto);
        }catch(Exception e){
            throw new DaoException(getErrorMessage(e));
        }
    }
    
    /**
     * Sends PolicyName AUTH with one wwn entry per list element. Nothing is sent when the list is
     * null or empty.
     */
    public void distributeAuthPolicy(List wwns) throws DaoException {
    	try{
    		DTO dto = getPolicyDistributeDTO("AUTH", wwns);
    		if(dto != null){
    			dao.setObject(dto);
    		}
    	}catch(Exception e){     
            if (e instanceof OperationException){
                Property p = (Property) ((OperationException)e).getProperties().get("ActionError");
                if (p != null && p.getValue() !=null){
                    String errorString = p.getValue().toString().replaceAll(";", "\r\n");
                        throw new DaoException(errorString);
                }
            }
    		throw new DaoException(getErrorMessage(e));
    	}
    }
    
    /**
     * No WWN list is attached; only the AUTH policy name goes with the distribute action.
     */
    public void distributeAuthPolicyToAll() throws DaoException {
    	try{
    		DTO dto = getPolicyDistributeToAllDTO(POLICY.AUTH.toString());
    		if(dto != null){
    			dao.setObject(dto);
    		}
    	}catch(Exception e){   
            if (e instanceof OperationException){
                Property p = (Property) ((OperationException)e).getProperties().get("ActionError");
                if (p != null && p.getValue() !=null){
                    String errorString = p.getValue().toString().replaceAll(";", "\r\n");
                        throw new DaoException(errorString);
                }
            }
    		throw new DaoException(getErrorMessage(e));
    	}
    }
    
    
    /**
     * 	IPFILTER	
     */
    public boolean getIPFilterLocalAccept(boolean local) throws DaoException  {
        // IPFILTER is queried without a PolicyName property.
        if (local || statusMap.get(POLICY.IPFILTER) == null) {
            this.getPolicyLocalAcceptStatus(POLICY.IPFILTER);
        }
        return (statusMap.get(POLICY.IPFILTER).equals(PERMISSION.Accept) ? true : false);
    }

    /**
     * The set request carries no PolicyName for IPFILTER, only the Action and the permission.
     */
    public void setIPFilterLocalAccept(boolean accept) throws DaoException {
        DTO dto = null;
        if(accept){
            dto = this.getfddCfgDTO(POLICY.IPFILTER, PERMISSION.Accept);
        }else{
            dto =  this.getfddCfgDTO(POLICY.IPFILTER, PERMISSION.Reject);
        }
        try{
            dao.setObject(dto);
        }catch(Exception e){
            throw new DaoException(getErrorMessage(e));
        }
    }
    
    public void distributeIPFilterPolicy(List wwns) throws DaoException {
    	try{
    		// Passing "IPFILTER" makes getPolicyDistributeDTO leave out PolicyName.
    		DTO dto = getPolicyDistributeDTO("IPFILTER", wwns);
    		if(dto != null){
    			dao.setObject(dto);
    		}
    	}catch(Exception e){  
            if (e instanceof OperationException){
                Property p = (Property) ((OperationException)e).getProperties().get("ActionError");
                if (p != null && p.getValue() !=null){
                    String errorString = p.getValue().toString().replaceAll(";", "\r\n");
                        throw new DaoException(errorString);
                }
            }
    		throw new DaoException(getErrorMessage(e));
    	}
    }
    
    public void distributeIPFilterPolicyToAll() throws DaoException {
    	try{
    		// getPolicyDistributeToAllDTO always adds PolicyName, so this request, unlike the
    		// per-WWN one, names IPFILTER.
    		DTO dto = getPolicyDistributeToAllDTO(POLICY.IPFILTER.toString());
    		if(dto != null){
    			dao.setObject(dto);
    		}
    	}catch(Exception e){  
            if (e instanceof OperationException){
                Property p = (Property) ((OperationException)e).getProperties().get("ActionError");
                if (p != null && p.getValue() !=null){
                    String errorString = p.getValue().toString().replaceAll(";", "\r\n");
                        throw new DaoException(errorString);
                }
            }
    		throw new DaoException(getErrorMessage(e));
    	}
    }
    
    private PolicyDistributionController() {
    }





    /**
     * Builds a set request: Action=fddcfglocal, PolicyName only for AUTH or FCS, and ActionParam
     * holding a single permission ValueMap. The HashMap size is only an initial capacity.
     */
    private DTO getfddCfgDTO(POLICY policy, PERMISSION permission) {
        HashMap props = new HashMap(1);
        Property prop = new Property(ACTION_ATTR, ACTION.fddcfglocal.toString());
        props.put(prop.getName(), prop);
        // Comparing toString values ignoring case here works out the same as policy being AUTH or
        // FCS.
        if (POLICY.AUTH.toString().equalsIgnoreCase(policy.toString())||
            POLICY.FCS.toString().equalsIgnoreCase(policy.toString()))
        {
            prop = new Property(POLICY_NAME, policy.toString());
            props.put(prop.getName(), prop);
        }
        prop = new Property();
        prop.setName(ACTION_PARAM);
        ValueMap value = new ValueMap(PERMISS, permission.toString());
        prop.addValue(value);
        props.put(prop.getName(), prop);
        return new DtoImpl(IPFILTER_CONFIG,props);
    }

    /**
     * Builds a distribute request and returns null when wwns is null or empty. Each element's
     * toString becomes one wwn ValueMap in list order; for example, two WWNs give two values under
     * ActionParam. A null name throws NullPointerException.
     */
    private DTO getPolicyDistributeDTO(String name, List wwns){
    	DTO dto = null;
    	HashMap props = new HashMap(1);    
        Property prop = new Property(ACTION_ATTR, ACTION.distribute.toString());
        props.put(prop.getName(), prop);
        
        if (!POLICY.IPFILTER.toString().equalsIgnoreCase(name.toString()))
        {
            prop = new Property(POLICY_NAME, name.toString());
            props.put(prop.getName(), prop);
        }
        
        prop = new Property();
        prop.setName(ACTION_PARAM);       
        if(wwns!=null && wwns.size()>0){
            Iterator it = wwns.iterator();
            while(it.hasNext()){
                ValueMap value = new ValueMap(WWN, it.next().toString());
                prop.addValue(value);
            }        
            props.put(prop.getName(), prop);
            dto = new DtoImpl(IPFILTER_CONFIG, props);
        }        

        return dto;
    }
    
    /**
     * No ActionParam is added, so the request names the policy but lists no WWNs.
     */
    private DTO getPolicyDistributeToAllDTO(String name){
    	HashMap props = new HashMap(1);    
        Property prop = new Property(ACTION_ATTR, ACTION.distribute.toString());
        props.put(prop.getName(), prop);               
        prop = new Property(POLICY_NAME, name.toString());        
        props.put(prop.getName(), prop);
        return new DtoImpl(IPFILTER_CONFIG, props);
    }    

    /**
     * Sends GET_INSTANCE with a template DTO carrying only Action and, for AUTH or FCS,
     * PolicyName. It then reads ActionParam from the first returned DTO only. An empty result
     * leaves statusMap unchanged.
     */
    private void getPolicyLocalAcceptStatus(POLICY policy) throws DaoException {
        HashMap properties = new HashMap();
        Property pro = new Property(ACTION_ATTR, ACTION.fddcfglocal.toString());
        properties.put(pro.getName(), pro);
        if (POLICY.AUTH.toString().equalsIgnoreCase(policy.toString())||
            POLICY.FCS.toString().equalsIgnoreCase(policy.toString())){
            pro = new Property(POLICY_NAME, policy.toString());
            properties.put(pro.getName(), pro);
        }
        DtoImpl portDto = new DtoImpl(IPFILTER_CONFIG, properties);
        Object[] objs = { portDto };
        DaoRequest req = new DaoRequest(OpCode.GET_INSTANCE, objs);
        Iterator i = dao.sendRequest(req).iterator();
        // only the first returned instance is evaluated
        if (i.hasNext()) {
            DTO dto = (DTO) i.next();
            if (dto == null) {
                throw new IllegalArgumentException("null dto");
            }
            pro = dto.getProperty(ACTION_PARAM);
            List vl = pro.getValues();
            Iterator values = vl.iterator();
            while (values.hasNext()) {
                ValueMap value = (ValueMap) values.next();
                // Only values typed permission count. If several are present, the last one wins.
                if (PERMISS.equalsIgnoreCase(value.getType())){
                    String para = value.getValue();
                    PERMISSION permission = null;
                    // The text is trimmed and compared ignoring case: " accept " gives Accept,
                    // while "Reject" or any other text gives Reject.
                    if (PERMISSION.Accept.toString().equalsIgnoreCase(para.trim())){
                        permission = PERMISSION.Accept;
                    } else{
                        permission = PERMISSION.Reject;
                    }
                    this.statusMap.put(policy, permission);
                }
            }
        }
    }

    /**
     * For OperationException, joins every OperationError description from every group without
     * separators, so "A" and "B" give "AB". For other exceptions it returns getMessage, which may
     * be null.
     */
    private String getErrorMessage(Exception e) {
        String message = "";
        
        if (e instanceof OperationException) {
            StringBuffer sb = new StringBuffer();
            Iterator iter = ((OperationException) e).getOperationErrors().values().iterator();
            while (iter.hasNext()) {
                Collection errorsCol = (Collection) iter.next();
                for (Iterator iter2 = errorsCol.iterator(); iter2.hasNext();) {
                    OperationError error = (OperationError) iter2.next();
                    sb.append(error.getDescription());
                }
            }

            message = sb.toString();
        } else {
            message = e.getMessage();
        }
        return message;
    }

}
