package com.obroren.dm.ipfilter.dao;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Vector;

/**
 * This controller commits and rollback transactions for IP Filter policy creation/deletion/editting operations.
 *
 */
public class IPFilterController {
	
	private static Logger logger = WTLoggerFactory.getLogger(IPFilterController.class);
	private static IPFilterController controller = null;
	DAO dao = null;
	/**
	 * Holds the id returned by startTransaction, for the thread that started it, so requests run
	 * at once each end their own. It is reset to null only after endTransaction returns, whether
	 * that call commits or aborts.
	 */
	private ThreadLocal<String> xid = new ThreadLocal<String>();
	private TransactionInProgressHandlerI handler;
	
	private IPFilterController(){
		// The DAO is bound to the session context and URL current when the singleton is first
		// built. Later callers reuse that binding even when their own session differs.
		dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	/**
	 * 
	 * @return { IPFilterController }
	 */
	synchronized public static IPFilterController getIPFilterController(){
		// Lazily creates the one shared controller. The method is synchronized so concurrent first
		// calls cannot build two instances, each with its own DAO.
		if(controller == null)
			controller = new IPFilterController();
		return controller;
	}
	
	/**
	 * 
	 * @return { String }
	 */
	public String getTransactionId()
	{
		return xid.get();
	}
	
	/**
	 * 
	 * @param handler { TransactionInProgressHandlerI }
	 */
	public void setTransactionHandler(TransactionInProgressHandlerI handler)
	{
		this.handler = handler;
	}
	
	/**
	 * 
	 * @throws DaoException
	 */
	public void acquireTransaction() throws DaoException
	{
		try
		{
			// Uses whatever handler was last set. The handler must be set before this call,
			// because changing it later does not affect a transaction already started.
			xid.set(dao.startTransaction(TransactionType.IPFILTER_TXN, handler));
		} catch (Exception txex)
		{
			logger.error("Error Occurred:", txex);
			throw new DaoException(txex);
		}
	}
	
	/**
	 * 
	 * @throws DaoException
	 */
	public void commitTransaction() throws DaoException
	{
		try{
			// On failure xid is left unchanged, so a caller can still call releaseTransaction to
			// abort that same transaction.
			dao.endTransaction(TransactionType.IPFILTER_TXN, xid.get(), TransactionAction.COMMIT);
			xid.set(null);
		}catch(Exception e){
			throw new DaoException(e);
		}
	}
	
	public void releaseTransaction()
	{
		try{
			// Aborts using the current xid. Any exception is swallowed, so this can be called
			// after a failed commit without masking the original error. In that case xid stays
			// set.
			dao.endTransaction(TransactionType.IPFILTER_TXN, xid.get(), TransactionAction.ABORT);
			xid.set(null);
		}catch(Exception e){
		}
	}
	
	/**
	 * 
	 * @param ipFilterPolicy { DomainObjectI }
	 * @throws DaoException
	 */
	public void createPolicy(DomainObjectI ipFilterPolicy) throws DaoException
	{   acquireTransaction();
		// If the DAO call throws, commitTransaction is skipped and the transaction is left open.
		// The caller must call releaseTransaction.
		IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(ipFilterPolicy);
		commitTransaction();
	}

	/**
	 * 
	 * @param policyArr { Array of DomainObjectI }
	 * @throws DaoException
	 */
	public void deletePolicies(ArrayList<DomainObjectI>  policyArr) throws DaoException
	{   acquireTransaction();
		IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl())).deletePolicies(policyArr);
        commitTransaction();
	}

	/**
	 * 
	 * @param policy { IPFilterPolicy }
	 * @throws DaoException
	 */
	public void activatePolicy(DomainObjectI policy) throws DaoException
	{   acquireTransaction();
		IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl())).activatePolicy(policy);
		commitTransaction();
	}

	/**
	 * 
	 * @param sourcePolicyName { String }
	 * @param clonePolicyName  { String }
	 * @throws DaoException
	 */
	public void clonePolicy(String sourcePolicyName, String clonePolicyName) throws DaoException
	{   acquireTransaction();
		IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl())).clonePolicy(sourcePolicyName, clonePolicyName);
		commitTransaction();
	}

	/**
	 * 
	 * @param linkObj          { IPFilterPolicy }
	 * @param associatedRuleArr { Array of IPFilterPolicyRule }
	 * @throws DaoException
	 */
	public void createAssociatedPolicies(DomainObjectI linkObj, Vector associatedRuleArr) throws DaoException
	{   acquireTransaction();
		IPFilterPolicyDaoImpl ipfilterDao = IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()));
		ipfilterDao.createAssociatedPolicyRule(linkObj, associatedRuleArr);
		// The cast requires linkObj to be an IPFilterPolicy, otherwise a ClassCastException is
		// thrown. Re-activating an already active policy after its rules change happens inside the
		// same transaction as the rule change, so both commit together.
		IPFilterPolicy ipfp = (IPFilterPolicy)linkObj;
		if ( IPFilterPolicy.POLICY_STATUS.Active.equals(ipfp.getIpFilterPolicyStatus()))
			ipfilterDao.activatePolicy(linkObj);
        commitTransaction();
	}

	/**
	 * 
	 * @param linkObj { IPFilterPolicy }
	 * @param associatedRuleArr { Array of IPFilterPolicyRule }
	 * @throws DaoException
	 */
	public void deleteAssociatedPolicies(DomainObjectI linkObj, Vector associatedRuleArr) throws DaoException
	{   acquireTransaction();
		IPFilterPolicyDaoImpl ipfilterDao = IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()));
		ipfilterDao.deleteAssociatedPolicyRule(linkObj, associatedRuleArr);
		IPFilterPolicy ipfp = (IPFilterPolicy)linkObj;
		if ( IPFilterPolicy.POLICY_STATUS.Active.equals(ipfp.getIpFilterPolicyStatus()))
			ipfilterDao.activatePolicy(linkObj);
        commitTransaction();
	}
	
	/**
	 * 
	 * @param linkObj { IPFilterPolicy }
	 * @param associatedRuleArr { Array of IPFilterPolicyRule }
	 * @throws DaoException
	 */
	public void createAssociatedPolicy(DomainObjectI linkObj, Vector associatedRuleArr) throws DaoException
	{
		// Unlike createAssociatedPolicies, this neither starts nor commits a transaction. It
		// relies on the caller to wrap it in acquireTransaction and commitTransaction.
		IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl())).createAssociatedPolicyRule(linkObj, associatedRuleArr);        
	}

	/**
	 * 
	 * @param linkObj { IPFilterPolicy }
	 * @param associatedRuleArr { Array of IPFilterPolicyRule }
	 * @throws DaoException
	 */
	public void deleteAssociatedPolicy(DomainObjectI linkObj, Vector associatedRuleArr) throws DaoException 
	{
		// Runs with no transaction handling of its own, so it is meant to be called inside one the
		// caller already holds.
		IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl())).deleteAssociatedPolicyRule(linkObj, associatedRuleArr);
	}
	
	/**
	 * 
	 * @param linkObj { IPFilterPolicy }
	 * @throws DaoException
	 */
	public void pureActivate(DomainObjectI linkObj) throws DaoException 
	{
		// Applies only the activation step, and only when the policy status is Active. Otherwise
		// it does nothing. No transaction is opened here.
		IPFilterPolicyDaoImpl ipfilterDao = IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()));;
		IPFilterPolicy ipfp = (IPFilterPolicy)linkObj;
		if ( IPFilterPolicy.POLICY_STATUS.Active.equals(ipfp.getIpFilterPolicyStatus()))
			ipfilterDao.activatePolicy(linkObj);
	}

}
