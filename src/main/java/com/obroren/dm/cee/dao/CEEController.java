/*
 * Entry point for CEE changes: each create, update or delete call gets the matching DAO for the
 * current session's context and URL and forwards the domain objects to it. Static methods hand
 * FCoE login reads and password calls to factories instead. The single shared instance also runs
 * an FCoE login transaction on a DAO fetched once at construction, keeping the transaction ID
 * between acquire, commit and release.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.cee.CeeAuthenticate;
import com.obroren.dm.cee.CeeAuthenticationFactory;
import com.obroren.dm.cee.FCoELoginFactory;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.FCoEMgmt;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.VLAN;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.List;

public class CEEController extends DomainObjectsUpdater{

  /**
   * Created on the first getCEEController call and reused afterwards, so dao keeps the session
   * context and URL that were current at that first call.
   */
  private static CEEController controller = null;
  
	/**
	 * Used only by the transaction methods; the per-type methods obtain their own DAOs on each
	 * call.
	 */
	DAO dao = null;
	private TransactionInProgressHandlerI handler;
	/**
	 * Holds the ID from acquireTransaction until a commit or abort returns normally; null means no
	 * transaction is held.
	 */
	private String xid = null;
  private CEEController(){
    dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
  }
  
  public static CEEController getCEEController(){
    if(controller == null)
      controller = new CEEController();
    return controller;
  }
 
  /**
   * Each per-type method builds a new UrlDataSource from the session URL on every call, so the DAO
   * getter receives the session state current at call time.
   */
  public void createVLAN (VLAN vlan) throws DaoException{
    VLANDaoImpl.getVLANDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(vlan);
  }
  
  public void updateVLAN(VLAN vlan) throws DaoException{
	  VLANDaoImpl.getVLANDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl())).updateDomainObject(vlan);

  }
  public void deleteVLANs(List<VLAN> vlan) throws DaoException{
	  VLANDaoImpl.getVLANDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(vlan);

  }
  public void createLAG(LAG lag) throws DaoException{
	  LAGDaoImpl.getLAGDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(lag);

  }
  /**
   * Same call as deleteLAGs; both pass the list to deleteDomainObjects.
   */
  public void deleteLAG(List<LAG> lag) throws DaoException{
	  LAGDaoImpl.getLAGDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(lag);

  }
  public void deleteLAGs(List<LAG> lag) throws DaoException{
	  LAGDaoImpl.getLAGDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(lag);

  }
  public void updateLAG(LAG lag) throws DaoException{
	  LAGDaoImpl.getLAGDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).updateDomainObject(lag);

  }
  public void createLLDP(LLDP lldp) throws DaoException{
	  LLDPDaoImpl.getLLDPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(lldp);
  }
  public void updateLLDP(LLDP lldp) throws DaoException{
	  LLDPDaoImpl.getLLDPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).updateDomainObject(lldp);
  }
  public void deleteLLDPs(List<LLDP> lldp) throws DaoException{
	  LLDPDaoImpl.getLLDPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(lldp);
  }
  /**
   * Unlike the mutators, returns a value, obtained through the FCoE management DAO for the named
   * switch.
   */
  public FCoEMgmt getFCoEMgmt(String switchName) throws DaoException{
	  return FCoEMgmtDaoImpl.getFCoEMgmtDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).getFCoEMgmt(switchName);
  }
  
  /**
   * The static methods go straight to factories and need neither the controller instance nor its
   * transaction.
   */
  public static List<FCoELoginGroup> getAllFcoeLogins() throws DaoException {
	  return FCoELoginFactory.getInstance().getAllFcoeLogins();
  }
  
  public static List<FCoELoginMember> getAllFcoeLoginActiveMember(String grpName,String lagport) throws DaoException {
	  return FCoELoginFactory.getInstance().getAllFcoeLoginActiveMember(grpName, lagport);
  }
  
  /**
   * Password calls go through CeeAuthenticationFactory, while updateSaveConfig below calls
   * CEEAuthenticationDaoImpl directly.
   */
  public static CeeAuthenticate isPasswordSet() throws DaoException {
	  return CeeAuthenticationFactory.getInstance().isPasswordSet();
  }
  public static CeeAuthenticate setPasswordSet(String password) throws DaoException {
	  return CeeAuthenticationFactory.getInstance().setPasswordSet(password);
  }  
  
  
  
  public static List<FCoELoginMember> getAllFcoeLoginConflictMember(String grpName,String lagport) throws DaoException {
	  return FCoELoginFactory.getInstance().getAllFcoeLoginConflictMember(grpName, lagport);
  }

  public void createFCoELogin(FCoELoginGroup fcoeLoginGrp) throws DaoException { 
	  FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(fcoeLoginGrp);  
  }

  /**
   * Calls removeDomainObject for the whole group, whereas deleteFcoeLoginMember passes the same
   * group to deleteDomainObjects.
   */
  public void deleteFcoeLogin(FCoELoginGroup fcoeGrp) throws DaoException {
	  FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).removeDomainObject(fcoeGrp);  
	  
  }

  public void deleteFcoeLoginMember(FCoELoginGroup fcoeGrp) throws DaoException {
	  FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(fcoeGrp);  
  }
  
  public void renameDomainObject(FCoELoginGroup fcoeGrp) throws DaoException {
	  FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).renameDomainObject(fcoeGrp);  	  
  }
  
  /**
   * Call before acquireTransaction, because the handler is passed to startTransaction when the
   * transaction starts; if never set, null is passed.
   */
  public void setTransactionHandler(TransactionInProgressHandlerI handler) {
	  this.handler = handler;
  }
  
  /**
   * Overwrites xid with the new ID, so calling it again before commit or release drops the earlier
   * ID from this controller; failures are wrapped in DaoException.
   */
  public void acquireTransaction() throws DaoException {
		try {
			xid = dao.startTransaction(TransactionType.FCOELOGIN_TXN, handler);
		} catch (Exception e) {
			throw new DaoException(e);
		}
  }
  
  /**
   * Needs an earlier acquireTransaction; xid is cleared only after endTransaction returns, so on
   * failure it stays set and releaseTransaction can still abort that transaction.
   */
  public void commitTransaction() throws DaoException {
		try {
			dao.endTransaction(TransactionType.FCOELOGIN_TXN, xid, TransactionAction.COMMIT);
			xid = null;
		} catch (Exception e) {
			throw new DaoException(e);
		}
  }
  
	/**
	 * Aborts the held transaction and ignores any exception, so it never throws to the caller; xid
	 * is cleared only when the abort returns normally.
	 */
	public void releaseTransaction() {
		try {
			dao.endTransaction(TransactionType.FCOELOGIN_TXN, xid, TransactionAction.ABORT);
			xid = null;
		} catch (Exception ignore) {
		}
	}
	
	/**
	 * Null when this controller holds no transaction.
	 */
	public String getTransactionId() {
		return xid;
	}
	
	public void createCosMap (QosCosMap cosMap) throws DaoException {
		QosCosMapDaoImpl.getQosCosMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(cosMap);
	}

	public void updateCosMap (QosCosMap cosMap) throws DaoException {
		QosCosMapDaoImpl.getQosCosMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).updateDomainObject(cosMap);	
	}
	public void deleteCosMaps (List<QosCosMap> cosMap) throws DaoException {
		QosCosMapDaoImpl.getQosCosMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(cosMap);
	}

	public void createCEEMap (QosCEEMap ceemap) throws DaoException {
		QosCEEMapDaoImpl.getQosCEEMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(ceemap);
	}

	public void updateCEEMap (QosCEEMap ceemap) throws DaoException {
		QosCEEMapDaoImpl.getQosCEEMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).updateDomainObject(ceemap);	
	}
	public void deleteCEEMaps (List<QosCEEMap> ceemap) throws DaoException {
		QosCEEMapDaoImpl.getQosCEEMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(ceemap);
	}
	
	/**
	 * Sends the save-config write for the current switch through a CEEAuthenticationDaoImpl built
	 * for the current session and URL.
	 */
	public void updateSaveConfig() throws DaoException {
		CEEAuthenticationDaoImpl.getCeeAuthenticationDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).updateDomainObject();	
	}
	
	
}
