/*
 * Reads discovery domains and their members through a DAO built per call, and turns created,
 * changed or removed DD objects into batches of DaoRequests. Each write method builds DTOs tagged
 * with a class name (domain, domain set or IQN member) plus an association name, queues the
 * requests in a list, starts a transaction through ISCSIConfig if required and sends the whole
 * list under that transaction ID. After a successful send it marks DDs dirty and asks DDUpdater to
 * refresh its cache. Failures become DaoException unless the exception or its cause is a
 * TransactionInProgressException, in which case the method returns quietly.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.transport.Property;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.TransactionInProgressHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class reads and changes discovery domains through the CAL Layer<P>
 */


public class DDDaoImpl implements DDDao {

  private static Logger logger = WTLoggerFactory.getLogger (DDDaoImpl.class );

  private SessionContext sessionContext = null;
  private DataSource ds = null;
  /**
   * Holds the collection built by the most recent getAllDDs call; it is replaced on each call and
   * returned directly.
   */
  private Collection ddList = null;
  /**
   * Holds the collection built by the most recent getAllMembersForDD call.
   */
  Collection memberList = null;
  private ResponseFilter responseFilter;

  /**
   * Association name used when linking a domain set DTO to a list of domain DTOs.
   */
  private final String DDINDDSET = "DDInDDSet";
  private final String BRCADE_DISCOVERYDOMAINSET = "Obroren_DiscoveryDomainSet";
  private final String BRCADE_DISCOVERYDOMAIN = "Obroren_DiscoveryDomain";
  /**
   * Association name used when linking a domain DTO to its list of IQN member DTOs.
   */
  private final String MEMBERINDD = "MemberInDD";
  private final String OBROREN_ISCSIIQN = "Obroren_ISCSIIQN";
  private ISCSIConfig       iscsiConfig             = null;
  private TransactionInProgressHandlerI handler = null;
  /**
   * Taken from DDUpdater.getInstance in the constructor; its updateCache runs after every
   * successful transaction send.
   */
  DDUpdater ddupdater = null;

  public DDDaoImpl (SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {

    this.sessionContext = sessionContext;
    this.ds = ds;
    this.responseFilter = responseFilter;
    // If getInstance throws, the stack trace is printed and iscsiConfig stays null.
    try{
      iscsiConfig = ISCSIConfig.getInstance();
    } catch ( Exception e ) {
      e.printStackTrace();
    }
    ddupdater = DDUpdater.getInstance();
    // The handler is built with a null error handler and installed on ISCSIConfig, which every
    // write method later uses to start and identify transactions.
    handler =
      new TransactionInProgressHandler( null /*errorHandler*/ );
    iscsiConfig.setTransactionInProgressHandler(handler);
  }

  /**
   * get all discovery domain objects
   *
   * @return Collection containing Domain Objects
   * @throws DaoException thrown if there is an exception
   */
  public Collection getAllDDs () throws com.obroren.dm.DaoException {
    try {
      // A new DAO is requested from the factory on every call, using this instance's session, data
      // source and response filter.
      DAO dao = DaoFactory.getInstance ().getDao (sessionContext, ds, responseFilter);


      logger.info("CAL Request for DDs", new Object[]{});
      // Fetches every instance of the discovery domain class in one call.
      Collection response = dao.getAllInstances (BRCADE_DISCOVERYDOMAIN);
      logger.info("CAL Request for DDs", new Object[]{});


      Iterator instances = response.iterator();

      logger.info("Building All DD objects", new Object[]{});
      // The factory receives the same dao along with the iterator; the result is kept in the field
      // as well as returned.
      ddList = DiscoveryDomainFactory.getInstance ().createDDs (instances, dao);
      logger.info("Building All DD objects", new Object[]{});

   } catch (Exception excp) {
      throw new com.obroren.dm.DaoException(excp);
    }

    return ddList;
  }

  public Collection getAllMembersForDD(String ddName) throws DaoException {
    try {
        DAO dao = DaoFactory.getInstance ().getDao (sessionContext, ds, responseFilter);
        memberList = DiscoveryDomainFactory.getInstance ().createMembersForDD (ddName, dao);
    } catch (Exception excp) {
        throw new com.obroren.dm.DaoException(excp);
    }
    return memberList;
  }



  /**
   * For each DD, members marked removed produce one delete-association request and members marked
   * created produce one create-association request, with the delete always queued before the add
   * for the same DD.
   */
  public void updateDomainObjects (Collection domainObjects) throws com.obroren.dm.DaoException {
    ArrayList reqList =  new ArrayList();

    for (Iterator it =domainObjects.iterator(); it.hasNext();){
      DD dd = (DD)it.next();
      // Passing false sets CreateOperation to "0" in the domain DTO.
      Map ddProperties =  getDDPropertyMap (dd, false);
      DtoImpl ddDto =
        new DtoImpl (
          BRCADE_DISCOVERYDOMAIN,
          ddProperties
      );
      List members = getDeleteDDMembers(dd);
      // A DD with no removed members contributes no delete request; the same holds for added
      // members below.
      if (members.size() > 0){
        Object contexts[] = {
          ddDto, MEMBERINDD, getMembersDTOList(members)
        };
        DaoRequest deleteMemReq =
          new DaoRequest (OpCode.DELETE_ASSOCIATED_INSTANCES , contexts);
        reqList.add (deleteMemReq);
      }

      members = getAddDDMembers(dd);
      if (members.size() > 0) {
        Object contexts[] = {
          ddDto, MEMBERINDD, getMembersDTOList(members)
        };
        DaoRequest addMemReq =
          new DaoRequest (OpCode.CREATE_ASSOCIATED_INSTANCES , contexts);
        reqList.add (addMemReq);
      }
    }
    // When no DD has member changes, the method returns before obtaining a DAO or starting a
    // transaction, so the dirty flag and cache are left untouched.
    if (reqList.size() == 0){
      return;
    }
    try{
      DAO dao = DaoFactory.getInstance ().getDao (sessionContext, ds, responseFilter);
      // The transaction must be started before getTrnsactionID is read on the next line.
      iscsiConfig.startTransactionIfRequired();
      dao.sendTransactionRequests (iscsiConfig.getTrnsactionID(), reqList);
      // These two steps follow the send, so they are skipped whenever the send throws, including
      // the transaction-in-progress case.
      iscsiConfig.setDdDirty(true);
      ddupdater.updateCache();
    } catch (Exception excp) {
      // The stack trace is printed for every failure, even when the exception is then ignored.
      excp.printStackTrace();
      if(!isTransactionInProgressException(excp)){
        throw new com.obroren.dm.DaoException(excp);
      }
    }
  }

/**
 * UPdates a discovery domain.
 * @param domainObject DD to be updated.
 * @throws DaoException
 */
  public void updateDomainObject (DomainObjectI domainObject) throws com.obroren.dm.DaoException {

    // The cast is inside the try, so a non-DD argument also surfaces as DaoException.
    try {
        DD dd = (DD) domainObject;
        Map ddProperties =  getDDPropertyMap (dd, false);
        DtoImpl ddDto =
          new DtoImpl (
            BRCADE_DISCOVERYDOMAIN,
            ddProperties
        );
        ArrayList reqList =  new ArrayList();
        List members = getDeleteDDMembers(dd);
        if (members.size() > 0){
          Object contexts[] = {
            ddDto, MEMBERINDD, getMembersDTOList(members)
          };
          DaoRequest deleteMemReq =
            new DaoRequest (OpCode.DELETE_ASSOCIATED_INSTANCES , contexts);
          reqList.add (deleteMemReq);
        }

        members = getAddDDMembers(dd);
        if (members.size() > 0){
          Object contexts[] = {
            ddDto, MEMBERINDD, getMembersDTOList(members)
          };
          DaoRequest addMemReq =
            new DaoRequest (OpCode.CREATE_ASSOCIATED_INSTANCES , contexts);
          reqList.add (addMemReq);
        }

        // Besides member changes, this method also records joining or leaving DD sets, based on
        // each set's object state.
        Collection associatedDDSets = dd.getAssociatedDDSets();

        if (associatedDDSets.size() >0){
          // This local list shadows the field of the same name; the single DTO for this DD is
          // shared by every set request built below.
          ArrayList ddList = new ArrayList();
          ddList.add(ddDto);

          for (Iterator it=associatedDDSets.iterator(); it.hasNext(); ){
            DDSet set = (DDSet)it.next();
            Map ddSetProperties =  getDDSetPropertyMap(set);
            DtoImpl ddSetDto =
              new DtoImpl (
                BRCADE_DISCOVERYDOMAINSET,
                ddSetProperties
            );
            Object contexts[] = {
              ddSetDto, DDINDDSET, ddList
            };
            boolean shouldAdd = false;
            DaoRequest addDDToSetReq = null;
            // object state 3: deleted, 1: created
            if (set.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED){
              addDDToSetReq =
                new DaoRequest (OpCode.DELETE_ASSOCIATED_INSTANCES , contexts);
              shouldAdd = true;
            } else if (set.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED){
              addDDToSetReq =
                new DaoRequest (OpCode.CREATE_ASSOCIATED_INSTANCES , contexts);
              shouldAdd = true;
            }
            if (shouldAdd){
              reqList.add (addDDToSetReq);
            }
          }
        }
        // Returns without contacting the DAO when neither members nor sets changed.
        if (reqList.size() == 0){
          return;
        }
        DAO dao = DaoFactory.getInstance ().getDao (sessionContext, ds, responseFilter);
        iscsiConfig.startTransactionIfRequired();
        dao.sendTransactionRequests (iscsiConfig.getTrnsactionID(), reqList);
        iscsiConfig.setDdDirty(true);
        ddupdater.updateCache();
    } catch (Exception excp) {
      if(!isTransactionInProgressException(excp)){
        throw new com.obroren.dm.DaoException(excp);
      }
    }
  }


  /**
   * Only one level is inspected: the cause if one exists, otherwise the exception itself. A
   * DaoException wrapping a TransactionInProgressException gives true, while a
   * TransactionInProgressException whose own cause is some other exception gives false.
   */
  public boolean isTransactionInProgressException (Exception excp){

    boolean retValue = false;
    if (excp.getCause () == null){
      retValue = excp instanceof com.obroren.da.TransactionInProgressException;
    } else {
       retValue = excp.getCause() instanceof com.obroren.da.TransactionInProgressException;
    }

    return retValue;
  }

  /**
   * Unlike the update path there is no early return: a create-association request is always queued
   * for the members, even when the DD has none.
   */
  public void createDomainObject (DomainObjectI domainObject) throws com.obroren.dm.DaoException {
        DD dd = (DD) domainObject;
        Map ddProperties =  getDDPropertyMap (dd, true);
        DtoImpl ddDto =
          new DtoImpl (BRCADE_DISCOVERYDOMAIN, ddProperties);

        // All members are used regardless of their object state.
        List members = getAssociatedMembers(dd);
        ArrayList reqList =  new ArrayList();
        Object contexts[] = {
          ddDto, MEMBERINDD, getMembersDTOList(members)
        };
        DaoRequest addReq =
          new DaoRequest (OpCode.CREATE_ASSOCIATED_INSTANCES , contexts);
        reqList.add (addReq);

        Collection associatedDDSets = dd.getAssociatedDDSets();

        // Every associated set gets a create-association request; set object states are not
        // checked here.
        if (associatedDDSets.size() >0){
           ArrayList ddList = new ArrayList();
           ddList.add(ddDto);

          for (Iterator it=associatedDDSets.iterator(); it.hasNext(); ){
             DDSet set = (DDSet)it.next();
             Map ddSetProperties =  getDDSetPropertyMap(set);
             DtoImpl ddSetDto =
               new DtoImpl (
                 BRCADE_DISCOVERYDOMAINSET,
                 ddSetProperties
             );


            Object contexts1[] = {
              ddSetDto, DDINDDSET, ddList
            };
            DaoRequest addDDToReq =
              new DaoRequest (OpCode.CREATE_ASSOCIATED_INSTANCES , contexts1);
            reqList.add (addDDToReq);
          }
        }
        try{
          DAO dao = DaoFactory.getInstance ().getDao (sessionContext, ds, responseFilter);
          iscsiConfig.startTransactionIfRequired();
          dao.sendTransactionRequests (iscsiConfig.getTrnsactionID(), reqList);
          iscsiConfig.setDdDirty(true);
          ddupdater.updateCache();
        } catch (Exception excp) {
          if(!isTransactionInProgressException(excp)){
            throw new com.obroren.dm.DaoException(excp);
          }
        }
  }

  /**
   * Builds string-valued properties for a set; for example, an enabled set with 3 members gives
   * Name, NumMembers "3" and Enable "1".
   */
  private Map getDDSetPropertyMap(DDSet set) {
    List temp =  new ArrayList();
    temp.add (new Property ("Name", set.getName()));
    temp.add (new Property ("NumMembers", String.valueOf(set.getMemberCount()) ) );
    String enableState = null;
    if (set.isEnabled())
       enableState = "1";
    else
       enableState = "0";

    temp.add (new Property ("Enable", enableState));
    return Property.convertPropertyCollectionToMap (temp);
  }

  /**
   * Produces one IQN-class DTO per member, in the member list's iteration order.
   */
  private List getMembersDTOList(List members){
    List memDTOList =  new ArrayList();
    DtoImpl memDTO = null;
    Map memProperties = null;
    for (Iterator memIter= members.iterator();memIter.hasNext();){
      Object mem = memIter.next();
      memProperties =  getMemeberPropertyMap (mem);
      memDTO =  new DtoImpl (OBROREN_ISCSIIQN, memProperties);
      memDTOList.add(memDTO);
    }

    return memDTOList;
  }

  /**
   * Members that are not DomainObjectI are skipped, so plain objects are never queued for
   * addition.
   */
  private List getAddDDMembers (DD dd) {
       List addMem = new ArrayList();
       Collection mem = dd.getMembers ();
       for (Iterator iter=mem.iterator(); iter.hasNext(); ){
        Object ob =  iter.next();
        if (ob instanceof DomainObjectI){
          DomainObjectI domainObject =  (DomainObjectI) ob;
          // object state 1: created
          if (domainObject.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED){
            addMem.add (domainObject);
          }
        }
      }
     return addMem;
  }

  /**
   * Same filter as getAddDDMembers, but selecting members marked removed.
   */
  private List getDeleteDDMembers (DD dd) {

     List delMem = new ArrayList();
     Collection mem = dd.getMembers ();
     for (Iterator iter=mem.iterator(); iter.hasNext(); ){
        Object ob =  iter.next();
        if (ob instanceof DomainObjectI){
          DomainObjectI domainObject =  (DomainObjectI) ob;
          // object state 3: deleted
          if (domainObject.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED){
            delMem.add (domainObject);
          }

        }
      }
     return delMem;
  }

  /**
   * Copies every member whatever its type or state, so plain objects pass through and later become
   * IQN values via toString.
   */
  private List getAssociatedMembers (DD dd){

     List modMem = new ArrayList();
     Collection mem = dd.getMembers ();
     for (Iterator iter=mem.iterator(); iter.hasNext(); ){
        Object ob =  iter.next();
        modMem.add (ob);
      }
      return modMem;
  }

 /**
 * Get the HashMap containing the member (IQN) Properties,
 *
 * @param memObject
 * @return Map
 */
   private Map getMemeberPropertyMap (Object memObject){

    // The IQN value is the member's toString result, stored under the property's own name.
    HashMap ddProperties = new HashMap ();

    Property memProperty = new Property ("IQN", memObject.toString());
    ddProperties.put (memProperty.getName(), memProperty);

    return ddProperties;
  }

 /**
 * Get the HashMap containing the Discovery Domain Properties,
 *
 * @param dd
 * @return Map
 */
  private Map getDDPropertyMap (DD dd, boolean createOp){
    Property nameProperty = null;

    HashMap ddProperties = new HashMap ();

    // The name is lowercased, so a DD named "Lab_DD" is sent as "lab_dd".
    nameProperty = new Property ("Name", dd.getName().toLowerCase());
    ddProperties.put (nameProperty.getName (), nameProperty);

    // NumMembers is stored as an Integer here, whereas the set property map uses a string.
    Property numMembers = new Property("NumMembers", new Integer(dd.getMemberCount()));
    ddProperties.put(numMembers.getName(), numMembers);

    Property createOprProp = new Property ("CreateOperation", (createOp == true)?"1":"0");
    ddProperties.put (createOprProp.getName(), createOprProp);

    return ddProperties;
  }


  /**
   * Creates (iSCSI)Discovery Domain (DD) Objects, added to (iSCSI)Discovery Domain (DD) domain Objects
   *
   * @param domainObjects List of discovery domain objects (DD)
   * @throws DaoException thrown if there is an exception
   */
  public void createDomainObjects (Collection domainObjects)
    throws com.obroren.dm.DaoException {
      // Queues exactly one create-association request per DD; associated sets are not examined,
      // and an empty input still reaches the send step with an empty list.
      ArrayList reqList =  new ArrayList();
      // This initial map is replaced by a fresh one on each loop iteration.
      Map ddProperties =  new HashMap ();
      List members = null;
      for (Iterator it = domainObjects.iterator(); it.hasNext();){

        DD dd = (DD)it.next();

        ddProperties =  getDDPropertyMap (dd, true);
        DtoImpl ddDto =
          new DtoImpl (
            BRCADE_DISCOVERYDOMAIN,
            ddProperties
      );

        members = getAssociatedMembers(dd);
        Object contexts[] = {
          ddDto, MEMBERINDD, getMembersDTOList(members)
        };

        DaoRequest addReq =
          new DaoRequest (OpCode.CREATE_ASSOCIATED_INSTANCES , contexts);
        reqList.add (addReq);
      } // Iterator
      try{
        DAO dao = DaoFactory.getInstance ().getDao (sessionContext, ds, responseFilter);
        iscsiConfig.startTransactionIfRequired();
        dao.sendTransactionRequests (iscsiConfig.getTrnsactionID(), reqList);
        iscsiConfig.setDdDirty(true);
        ddupdater.updateCache();
      } catch (Exception excp) {
           // Every failure is logged before the transaction-in-progress check decides whether to
           // rethrow.
           logger.error(
                "Exception occurred while creating (iSCSI)Discovery Domain (DD) domain objects",
                excp,
                new Object[]{});
                if(!isTransactionInProgressException(excp)){
                  throw new com.obroren.dm.DaoException(excp);
                }
      }
  }


  /**
   * Removes (iSCSI)Discovery Domain (DD) Objects from (iSCSI)Discovery Domain domain Objects
   *
   * @param domainObjects List of discovery domains (DD)
   * @throws DaoException thrown if there is an exception
   */
  public void removeDomainObjects (ArrayList domainObjects)
    throws com.obroren.dm.DaoException {

     ArrayList reqList =  new ArrayList();
     // A single map is reused for every DD; each iteration puts a new Name into it instead of
     // creating a new map.
     HashMap ddProperties =  new HashMap ();

     Property nameProperty = null;
     for (Iterator it = domainObjects.iterator(); it.hasNext();){

       DD dd = (DD)it.next();
        // The name is used as given here, without the lowercasing applied in getDDPropertyMap.
        nameProperty = new Property ("Name", dd.getName());
        ddProperties.put (nameProperty.getName (), nameProperty);

        DtoImpl ddDto =
          new DtoImpl (
            BRCADE_DISCOVERYDOMAIN,
            ddProperties
      );
      {
        Object contexts[] = {
        ddDto
        };

        // DELETE_INSTANCE takes only the domain DTO as context, with no association name or member
        // list.
        DaoRequest addReq =
          new DaoRequest (OpCode.DELETE_INSTANCE , contexts);
        reqList.add (addReq);
      }
    } // Iterator

    try{
      DAO dao = DaoFactory.getInstance ().getDao (sessionContext, ds, responseFilter);
      iscsiConfig.startTransactionIfRequired();
      dao.sendTransactionRequests (iscsiConfig.getTrnsactionID(), reqList);
      iscsiConfig.setDdDirty(true);
      ddupdater.updateCache();
    } catch (Exception excp) {
      if(!isTransactionInProgressException(excp)){
        throw new com.obroren.dm.DaoException(excp);
      }
    }
  }


  /**
   * @param dd discovery domain to look for
   * @return Collection of the discovery domain sets containing the given DD
   * @throws DaoException       thrown if there is an exception
   */
  public Collection getAllDDSetsForDD (DD dd) throws com.obroren.dm.DaoException {
      Collection ddSets =  new ArrayList();
      DDSetImpl set = null;
      // Reads sets from the factory's getAllDDSets(false) rather than through a DAO, and casts
      // each one to DDSetImpl.
      Collection allsets =  DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets().values();

      for (Iterator iterator=allsets.iterator(); iterator.hasNext();){
        set = (DDSetImpl)iterator.next();
        // Matching is by DD name only; an exception from the factory is not wrapped in
        // DaoException.
        if (set.containsDD(dd.getName())){
          ddSets.add(set);
        }
      }
      return ddSets;
  }

}
