/*
 * Carries ACL policy edits from the admin view to the data layer. Each create, update, delete and
 * lockdown call builds an ACLPolicyDaoImpl from the current session context and URL and hands it
 * the policy or list of policies. Only activation runs inside an ACL transaction, which is opened
 * and closed through a DAO that the single shared instance builds from the session the first time
 * it is used. The transaction id is kept per thread, so acquireTransaction and the commit or
 * release that follows must run on the same thread. A handler set beforehand is passed along when
 * the transaction starts.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionCreationObserver;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Lazily created singleton that runs ACL policy changes through DAOs bound to the current session.
 * The transaction id is kept for each thread that started one.
 */
public class ACLController extends DomainObjectsUpdater {

	private static Logger logger = WTLoggerFactory.getLogger(ACLController.class);
	
	/**
	 * Made on the first getACLController call; every later call returns this same object.
	 */
	private static ACLController controller = null;
	
	/**
	 * Holds the id that startTransaction returned to the calling thread; commit and release read
	 * it and then set it back to null.
	 */
	private ThreadLocal<String> xid = new ThreadLocal<String>();
	
	/**
	 * Bound to the session context and URL that were current when the singleton was built; only
	 * the transaction methods use it.
	 */
	DAO dao = null;
	
	/**
	 * Passed to startTransaction as is, so it is null unless setTransactionHandler was called
	 * first.
	 */
	private TransactionInProgressHandlerI handler;
	
	private ACLController() {
		
		dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		
	}
	
	public static ACLController getACLController() {
		
		if ( controller == null ) {
			controller = new ACLController();
		}
		
		return controller;
	}
	
	public String getTransactionId() {
		return xid.get();
	}
	
	public void setTransactionHandler(TransactionInProgressHandlerI handler) {
		this.handler = handler;
	}
	
	/**
	 * Sends one Obroren_ACLReject object holding the switch name and a single-entry Distribution
	 * map. Every failure is logged and rethrown as DaoException.
	 */
	public void updateDistribution(String name, String propName, String propValue) throws DaoException{
		
		// Example: name "sw1" with propName "p" and propValue "v" gives the properties Name=sw1
		// and Distribution={p=v}, with an item count of 1.
		Collection props = new ArrayList();
		
		Property p = new Property("Name");
		p.setValue(name);
		props.add(p);
		
		p = new Property("Distribution");
		p.setValue(new ValueMap(propName, propValue));
		p.setItemCount(1);
		props.add(p);
		
		Map dispacher = Property.convertPropertyCollectionToMap(props);
		DtoImpl dto = new DtoImpl("Obroren_ACLReject", dispacher);
		try{
			// A new DAO is built from the current session here; the shared field is not used.
			DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), 
													  new UrlDataSource(SessionInfo.getSessionUrl()));
			
			dao.setObject(dto);
			
		}catch(Exception e){
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}
		
	}
	
	/**
	 * Update a Fabric Wide Consistency policy
	 * @param policy
	 * @throws DaoException
	 */
	public void updateFWCPolicy(FWCPolicy policy) throws DaoException{
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
									   				 				   new UrlDataSource(SessionInfo.getSessionUrl()));
		
		dao.updateDomainObject(policy);
	}
	
	public void deleteFWCPolicy(FWCPolicy policy) throws DaoException{
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
									   				 				   new UrlDataSource(SessionInfo.getSessionUrl()));
		
		dao.removeDomainObject(policy);
	}
	
	public void updateSCCPolicy(SCCPolicy policy) throws DaoException{
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
									   				 				   new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.updateDomainObject(policy);
	}
	
	public void createSCCPolicy(SCCPolicy policy)throws DaoException {

		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
				 												   new UrlDataSource(SessionInfo.getSessionUrl()));
		
		dao.createDomainObject(policy);
	}
	
	public void deleteSCCPolicy(SCCPolicy policy) throws DaoException{
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
									   				 				   new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.removeDomainObject(policy);
	}
	
	public void updateDCCPolicies(ArrayList policies) throws DaoException{
		
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
												 				   new UrlDataSource(SessionInfo.getSessionUrl()));
		
		dao.updateDomainObjects(policies);
	}
	
	public void createDCCPolicies(ArrayList policies) throws DaoException{
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
																	new UrlDataSource(SessionInfo.getSessionUrl()));
		
		dao.createDomainObjects(policies);
	
	}
	
	public void deleteDCCPolicies(ArrayList policies) throws DaoException{
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
																	new UrlDataSource(SessionInfo.getSessionUrl()));
		
		dao.removeDomainObjects(policies);	
	}
	
	/**
	 * Only activation runs inside an ACL transaction. If activatePolicies throws, the
	 * transaction is aborted.
	 */
	public void activatePolicies() throws DaoException {
		
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
								 new UrlDataSource(SessionInfo.getSessionUrl()));
		
		// The transaction is opened before activation, and its id is stored for this thread.
		acquireTransaction();
				
		boolean activated = false;
		try {
			dao.activatePolicies();
			activated = true;
		} finally {
			if (!activated)
				releaseTransaction();
		}
		
		commitTransaction();
	}
	
	public void createLockDown(String domain) throws DaoException {
		
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
				 													new UrlDataSource(SessionInfo.getSessionUrl()));
		
		dao.createLockDown(domain);
	}
	
	public void acquireTransaction() throws DaoException{
		try{
			// Any failure to start, checked or not, is wrapped in DaoException.
			xid.set(dao.startTransaction(TransactionType.ACL_TXN, handler));
		}catch(Exception e){
			throw new DaoException(e);
		}
	}
	
	
	public void commitTransaction() throws DaoException {
		try{
			dao.endTransaction(TransactionType.ACL_TXN, xid.get(), TransactionAction.COMMIT);
			// The id is cleared only on success; if endTransaction throws, it stays set for this
			// thread.
			xid.set(null);
		}catch(Exception e){
			throw new DaoException(e);
		}
		
	}
	
	public void releaseTransaction() {
		try{
			dao.endTransaction(TransactionType.ACL_TXN, xid.get(), TransactionAction.ABORT);
			xid.set(null);
		}catch(Exception e){}
		
	}
	
	/**
	 * Asks the user in a confirm dialog whether an existing transaction may be aborted.
	 */
	class GUITransactionControllerCallBack implements TransactionCreationObserver{

		public boolean abortValidation(String message, String processName) {
		    int option = JOptionPane.showConfirmDialog(null, message+
		    					"\r\nDo you want to abort the exising Transaction?", 
			   "Transaction Confirmation", JOptionPane.OK_CANCEL_OPTION);
		    
		    // 0 is JOptionPane.OK_OPTION, so OK returns true, and Cancel or closing the dialog
		    // returns false.
		    return ( 0 ==  option);
		}
		
	}
}
