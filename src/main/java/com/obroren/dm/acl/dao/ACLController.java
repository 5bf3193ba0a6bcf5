/*
 * Sends ACL policy edits to the device. Most public methods build a fresh ACLPolicyDaoImpl from
 * the current SessionInfo context and URL, then pass it one create, update or remove call. Member
 * moves and activation wrap their DAO call in acquireTransaction and commitTransaction. Those two
 * go through the DAO held by the singleton and store the transaction id per thread, so acquire and
 * commit must run on the same thread. FCS create and update failures become DaoException messages
 * built from the device error text.
 */
package com.obroren.dm.acl.dao;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Singleton that routes ACL policy edits to the device through ACLPolicyDaoImpl and keeps the ACL
 * transaction id of each thread that started one.
 */
public class ACLController extends DomainObjectsUpdater {
    private static Logger logger = WTLoggerFactory.getLogger(ACLController.class);
	/**
	 * Single shared instance, created on the first getACLController call and never replaced
	 * afterwards.
	 */
	private static ACLController controller = null;
    /**
     * Created once in the constructor from the session of the call that first built the singleton;
     * transaction start and end use it, not the per-call ACLPolicyDaoImpl.
     */
    DAO dao=null; 
    /**
     * Keeps a separate id for each thread, so threads sharing the singleton never see each other's
     * ids; acquireTransaction sets it, and a successful commit or a release clears it to null.
     */
    private ThreadLocal<String> xid = new ThreadLocal<String>();
    /**
     * Passed to startTransaction on each acquire; stays null until setTransactionHandler is
     * called.
     */
    private TransactionInProgressHandlerI handler;
    private ACLController(){
		    dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
	}
    
    public static ACLController getACLController(){
    	if( controller == null )
    		controller = new ACLController();
    	return controller;
    }
    
    /**
     * Returns null on a thread with no open transaction.
     */
    public String getTransactionId(){
    	return xid.get();
    }
    
    public void setTransactionHandler(TransactionInProgressHandlerI ho){
    	handler = ho;
    }
    
    /**
     * Sends a single Obroren_ACLReject object carrying the policy name and one
     * subcommand/parameter pair; any failure is logged and rethrown wrapped in DaoException.
     */
    public void updateDistribution(String policyName, String subcmd, String setparm) throws DaoException {
    	// The DTO carries two properties: Name holds the policy name, and Distribution holds a
    	// one-item ValueMap of subcmd to setparm.
    	Collection objects = new  ArrayList();
        Property prop1 = new Property("Name");
        prop1.setValue(policyName);
        objects.add(prop1);
        Property prop2 = new Property("Distribution");
        prop2.setValue(new ValueMap(subcmd, setparm));
        prop2.setItemCount(1);
        
        objects.add(prop2);
        Map attributes = Property.convertPropertyCollectionToMap(objects);
        DtoImpl dto = new DtoImpl(ACLPolicyDao.OBROREN_ACL_REJECT, attributes);  
    	try { 
    		// Gets a new DAO from the current session on every call instead of using the one
    		// created in the constructor.
    		DAO daa = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()),
                    new DefaultResponseFilter());
            daa.setObject(dto);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new DaoException(e);
        }
    }
    
    public void updateFWCPolicy(FWCPolicy FWCPolicy) throws DaoException{
    	 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                 new UrlDataSource(SessionInfo.getSessionUrl()));       
    	 dao.updateDomainObject(FWCPolicy);
    }
    
    public void deleteFWCPolicy(FWCPolicy FWCPolicy) throws DaoException{
    	 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                 new UrlDataSource(SessionInfo.getSessionUrl()));       
    	 dao.removeDomainObject(FWCPolicy);
    }
    
    public void updateSCCPolicy(SCCPolicy sccSelected) throws DaoException{
    	// The members vector is changed in place, so the caller's policy object loses its
    	// placeholder entries too.
    	Vector members = sccSelected.getMembers();
    	Collection objs = new Vector(1);
    	// removeAll drops every occurrence of the placeholder; for example, [EMPTY, a, EMPTY]
    	// becomes [a].
    	objs.add("EMPTY");
    	// The update is carried out as a delete followed by a create; if the delete throws, the
    	// create is never attempted.
    	members.removeAll(objs);
    	(this).deleteSCCPolicy(sccSelected);
   		(this).createSCCPolicy(sccSelected);
    }
    
    public void createSCCPolicy(SCCPolicy sccSelected) throws DaoException{
   		 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                 new UrlDataSource(SessionInfo.getSessionUrl()));       
 		 dao.createDomainObject(sccSelected);
    }
    
    public void deleteSCCPolicy(SCCPolicy sccSelected) throws DaoException{
   		 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                 new UrlDataSource(SessionInfo.getSessionUrl()));       
 		dao.removeDomainObject(sccSelected);
    }
    
    public void createFCSPolicy(FCSPolicy fcsSelected) throws DaoException{
    	try{
	   		 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
	                 new UrlDataSource(SessionInfo.getSessionUrl()));       
	 		 dao.createDomainObject(fcsSelected);
    	}
		catch (Exception e) {
			// An ActionError property on an OperationException takes priority, and its semicolons
			// become CRLF line breaks, so "a;b" shows as two lines.
			if (e instanceof OperationException) {
				Property prop = (Property) ((OperationException) e)
						.getProperties().get(ACTION_ERROR);
				if (prop != null && prop.getValue() != null) {
					String errmsg = prop.getValue().toString().replaceAll(";",
							"\r\n");
					throw new DaoException(errmsg);
				}
			}
			
			// Reached when there is no usable ActionError value; the message then comes from
			// getErrorMessage.
			throw new DaoException(this.getErrorMessage(e));

		}
    }
    
    public void deleteFCSPolicy(FCSPolicy fcsSelected) throws DaoException{
    	 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                 new UrlDataSource(SessionInfo.getSessionUrl()));       
    	 dao.removeDomainObject(fcsSelected);
    }
    
    private static final String ACTION_ERROR = "ActionError";
    
	public void updateFCSPolicy(FCSPolicy fcsPolicy) throws DaoException {
		try {
			ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
					SessionInfo.getSessionContext(), new UrlDataSource(
							SessionInfo.getSessionUrl()));
			dao.updateDomainObject(fcsPolicy);
		} catch (Exception e) {
			// Maps errors exactly as createFCSPolicy does.
			if (e instanceof OperationException) {
				Property prop = (Property) ((OperationException) e)
						.getProperties().get(ACTION_ERROR);
				if (prop != null && prop.getValue() != null) {
					String errmsg = prop.getValue().toString().replaceAll(";",
							"\r\n");
					throw new DaoException(errmsg);
				}
			}
			
			throw new DaoException(this.getErrorMessage(e));

		}

	}
    
    /**
     * Reordering needs the ACL transaction id, so it is taken before the call and committed after;
     * if the update throws, the transaction is aborted.
     */
    public void moveFCSMember(FCSPolicy fcsPolicy, int src, int dest) throws DaoException {
		 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                 new UrlDataSource(SessionInfo.getSessionUrl()));
		 (this).acquireTransaction();
		 // The flag lets the finally block tell a failed update from a normal one without catching
		 // the exception, which still reaches the caller after the abort.
		 boolean updated = false;
		 try {
			 // src and dest are passed unchanged, together with this thread's transaction id.
			 dao.updateFCSMemberPosition(fcsPolicy, xid.get(), src,dest);
			 updated = true;
		 } finally {
			 if (!updated)
				 (this).releaseTransaction();
		 }
		 (this).commitTransaction();
    }
    
    public void updateDCCPolicies(ArrayList policyNamesToUpdate) throws DaoException{
    	 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                 new UrlDataSource(SessionInfo.getSessionUrl()));       
    	 dao.updateDomainObjects(policyNamesToUpdate);
    }
    
    public void createDCCPolicies(ArrayList policyNamesToUpdate) throws DaoException{
   		 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                 new UrlDataSource(SessionInfo.getSessionUrl()));       
 		 dao.createDomainObjects(policyNamesToUpdate);
    }
    
    public void deleteDCCPolicies(ArrayList policyNamesToUpdate) throws DaoException{
   		 ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                 new UrlDataSource(SessionInfo.getSessionUrl()));       
 		 dao.removeDomainObjects(policyNamesToUpdate);
    }
    
	public void activatePolicies() throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), new UrlDataSource(
						SessionInfo.getSessionUrl()));
		(this).acquireTransaction();
		// Follows the same acquire, abort-on-throw, then commit sequence as moveFCSMember.
		boolean activated = false;
		try {
			dao.activatePolicies();
			activated = true;
		} finally {
			if (!activated)
				(this).releaseTransaction();
		}
		(this).commitTransaction();
	}
    
	public void deactiavtePolicies() throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), new UrlDataSource(
						SessionInfo.getSessionUrl()));
		// Unlike activatePolicies, this runs without acquiring an ACL transaction.
		dao.deactivatePolicies();
	}
    
    public void abortTransaction() throws DaoException{
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), new UrlDataSource(
						SessionInfo.getSessionUrl()));
		// Goes through ACLPolicyDaoImpl rather than the controller's DAO, and leaves this thread's
		// stored id untouched.
		dao.abortTransaction();
    }
    
    public void createLockDown(String Lkdn) throws DaoException{
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), new UrlDataSource(
						SessionInfo.getSessionUrl()));
		dao.createLockDown(Lkdn);
    }
    
	/**
	 * Stores the new id for the calling thread; a second acquire on it before commit or release
	 * overwrites the earlier id.
	 */
	public void acquireTransaction() throws DaoException {
		try {
			// A failed start is wrapped in DaoException and leaves any earlier stored id in place.
			xid.set(dao.startTransaction(TransactionType.ACL_TXN, handler));
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}
	
    public void commitTransaction() throws DaoException {
		try {
			// If endTransaction throws, the id is kept, so the thread can still call
			// releaseTransaction to abort it.
			dao.endTransaction(TransactionType.ACL_TXN, xid.get(),
					TransactionAction.COMMIT);
			xid.set(null);
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}
    
    /**
     * Aborts this thread's transaction and discards any DAO exception, so it never throws, and a
     * finally block that calls it keeps the original exception.
     */
    public void releaseTransaction(){
 		try {
			dao.endTransaction(TransactionType.ACL_TXN, xid.get(),
					TransactionAction.ABORT);
			xid.set(null);
		} catch (Exception e) {
		}   	
    }
    
	private String getErrorMessage(Exception e) {
		String msg = "";
		if (e instanceof OperationException) {
			StringBuffer buff = new StringBuffer();
			OperationException opEx = (OperationException) e;
			// Descriptions from every collection in the error map are joined with no separator;
			// for example, errors "A" and "B" give "AB".
			Iterator its = opEx.getOperationErrors().values().iterator();
			while (its.hasNext()) {
				Collection coll = (Collection) its.next();
				for (Iterator iterator = coll.iterator(); iterator.hasNext();) {
					OperationError error = (OperationError) iterator.next();
					buff.append(error.getDescription());
				}
			}
			msg = buff.toString();
		} else {
			// Any other exception gives its own message, which may be null.
			msg = e.getMessage();
		}
		return msg;
	} 
}
