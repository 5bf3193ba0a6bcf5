package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.DDDao;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDSetDao;
import com.obroren.dm.ip.iscsi.dao.DDSetDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Singleton that caches DD sets and DDs fetched through the DAOs; the flags below record whether a
 * full fetch has succeeded since creation.
 */
public class DiscoveryDomainFactory {

    private static Logger logger = WTLoggerFactory.getLogger(DiscoveryDomainFactory.class);
    private static DiscoveryDomainFactory instance = null;
    /**
     * Set only after a successful full fetch; until then getAllDDSets always queries, even with
     * update false.
     */
    private boolean allDDSetsRetrieved = false;
    private boolean allDDsRetrieved = false;
    private DDSetContainer ddSetContainer = null;
    private DDContainer ddContainer = null;
    private DDSetDao ddSetDao = null;
    private DDDao ddDao = null;
    
    private final String DDINDDSET = "DDInDDSet"; 
    private final String BRCADE_DISCOVERYDOMAINSET = "Obroren_DiscoveryDomainSet"; 
    private final String BRCADE_DISCOVERYDOMAIN = "Obroren_DiscoveryDomain"; 
    private final String MEMBERINDD = "MemberInDD"; 
    /**
     * Shared between calls, so the value returned by getAllMembersForDD for a null DD is whatever
     * the last call left here.
     */
    Collection ddMembers;
    Collection ddSetMembers;

    /**
     * Method to get the instance of DiscoveryDomainFactory
     * 
     * @return The DiscoveryDomainFactory
     */
    public static DiscoveryDomainFactory getInstance() {
        // create singleton
        if (instance == null) {
            // Lazy creation is unsynchronized, so two threads calling at once can each build a
            // factory with its own DAOs.
            instance = new DiscoveryDomainFactory();
        }
        return instance;
    }
    private  DiscoveryDomainFactory() {
        // Each DAO gets its own data source built from the session URL that is current when the
        // singleton is first created.
        ddSetDao = new DDSetDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                .getSessionUrl()), new DefaultResponseFilter());
        ddDao = new DDDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                .getSessionUrl()), new DefaultResponseFilter());
    }

    /**
     * Method to obtain all the dd sets.
     * @param update to decide whether to ask CAL to get the DDSets or return the existing DDSets. The update is not required for any event.
     * @return Return the containers for DD Sets
     */
    public DDSetContainer getAllDDSets(boolean update){
        // A cached container is returned only once a full fetch has succeeded; a container left by
        // a failed fetch is not served from cache.
        if(!update && allDDSetsRetrieved){
           return ddSetContainer;
        }
        Collection ddSets = new ArrayList();
        
        try{
            ddSets = ddSetDao.getAllDDSets();
        }catch(Exception e){
            ErrorInfo errorInfo = new ErrorInfo(DDSetContainer.class.getName(), "", false, e);
            // On failure the previous contents are kept and the error is attached, so callers see
            // stale data plus an error rather than null.
            if(ddSetContainer == null){
                ddSetContainer = new DDSetContainer(new ArrayList());
            }
            ddSetContainer.addError(errorInfo);
            
            return ddSetContainer;
        }
        DDSetContainer newDDSetContainer = new DDSetContainer(ddSets);
        if(ddSetContainer == null){
            ddSetContainer = newDDSetContainer;
        }else{
            // The existing container is updated in place so references already handed out see the
            // new data.
            ddSetContainer.updateFrom(newDDSetContainer);
        }
        
        allDDSetsRetrieved = true;
        // Errors from earlier failed fetches are dropped only after a successful fetch.
        ddSetContainer.clearAllErrors();
        return ddSetContainer;
    }
    
    /**
     * Method to obtain all the members of a DD
     * @param dd represents a DD
     * @param update to decide whether to ask CAL to get the DD members or return the existing members . The update is not required for any event.
     * @return Return the members of the DD
     */
    public Collection getAllMembersForDD(DD dd,boolean update){
        if(dd!=null){
        // With update false, any non-null member list is served from cache, including an empty
        // one.
        if(!update && dd.getMembers()!=null){
            return dd.getMembers();
        }
         ddMembers = new ArrayList();
         try{
         ddMembers=ddDao.getAllMembersForDD(dd.getName());
         // Members are stored on the DD before errors are cleared; if the DAO throws, the DD keeps
         // its old members and gains an error.
         dd.setDDMembers(new Vector(ddMembers), true); 
         }catch(Exception e){
             ErrorInfo errorInfo = new ErrorInfo(DDImpl.class.getName(), "", false, e);
             dd.addError(errorInfo);
             // On failure this returns a new empty list, not the DD's cached members.
             return ddMembers;
         }
         dd.clearAllErrors();
        }
         // For a null DD nothing is fetched and the last members list produced by any DD is
         // returned.
         return ddMembers;
    } 
   
    /**
     * Method to obtain all the member DDs of a DD set
     * @param ddset represents a DD set
     * @param update to decide whether to ask CAL to get the DD members or return the existing DD members. The update is not required for any event. 
     * @return Return the DDs which are members of the DD Set
     */
    public Collection getAllMembersForDDSet(DDSet ddset,boolean update){
        if(ddset!=null){
            // Same caching rule as for DD members: a non-null map, even an empty one, counts as
            // already loaded.
            if(!update && ddset.getAssociatedDDs()!=null){
                return ddset.getAssociatedDDs().values();
            }
            ddSetMembers = new ArrayList();
            try{
            ddSetMembers=ddSetDao.getAllDDsForDDSet(ddset);
            ddset.setAssociatedDDs(new Vector(ddSetMembers), true);
            }catch(Exception e){
                // The error is tagged with the DDImpl class name although it is attached to a DD
                // set.
                ErrorInfo errorInfo = new ErrorInfo(DDImpl.class.getName(), "", false, e);
                ddset.addError(errorInfo);
                return ddSetMembers;
            }
            ddset.clearAllErrors();
           }
        // For a null set, the result left by the previous call is returned.
        return ddSetMembers;
    }
     /**
     * This is used to obtain the list of all the discovery domains from the MF Agent. If a list already exists, then the existing list will be returned.
     * else a new list will be retrieved  
     * @param update to decide whether to ask CAL to get the DDs or return the existing DDs. The update is not required for any event.
     * @return Return the container for DDs
     */
    public DDContainer getAllDDs(boolean update){
        if(!update && allDDsRetrieved){
           return ddContainer;
        }
        Collection dds = new ArrayList();
        
        try{
            dds = ddDao.getAllDDs();
        }catch(Exception e){
            ErrorInfo errorInfo = new ErrorInfo(DDContainer.class.getName(), "", false, e);
            if(ddContainer == null){
                ddContainer = new DDContainer(new ArrayList());
            }
            ddContainer.addError(errorInfo);
            
            return ddContainer;
        }
        DDContainer newddContainer = new DDContainer(dds);
        if(ddContainer == null){
            ddContainer = newddContainer;
        }else{
            ddContainer.updateFrom(newddContainer);
        }
        
        allDDsRetrieved = true;
        ddContainer.clearAllErrors();
        return ddContainer;
    }
    /**
    * Returns all the discovery Domains of the effective DD set of which a IQN is a member.
    * The members are always fetched from CAL.
    * @param iqn
    * @return A collection of discovery domains of which the IQN is a member
    * @throws Exception
    */
   
   public Collection getAllDDsForIQN(String iqn) throws Exception{
       Collection ddsForIQN =new ArrayList();
       DD dd=null;
       // Relies on getAllDDSets having run first; ddSetContainer is null before that and this line
       // would throw.
       DDSetImpl effectiveDDSet = ddSetContainer.getEffectiveDDSet();
       if(effectiveDDSet!=null){
           //update the associated DDs 
           try {
               // Refreshes the set's DDs, then each DD's members, so the membership test below
               // uses current data, costing one request per DD.
               getAllMembersForDDSet(effectiveDDSet, true);
               for(Iterator ddset_iter = effectiveDDSet.getAssociatedDDs().values().iterator(); ddset_iter.hasNext();){
                   dd = (DD) ddset_iter.next();
                   getAllMembersForDD(dd,true );
                   
                   // Only DDImpl instances are supported here because of the cast.
                   if(((DDImpl)dd).isMember(iqn)){
                       ddsForIQN.add(dd);
                   }
               }
           }  catch (Exception e) {
               throw e;
           }
       }
       
       return ddsForIQN;
   }

    /**
     * Builds DD set objects from the given DTOs.
     * @param ddSetDtos
     * @param dao
     * @return
     * @throws Exception
     */
    public Collection createDDSets(Iterator ddSetDtos, DAO dao) throws Exception{
        
        Collection ddSets=new ArrayList();
        try {
           
            // A DTO whose Name, NumMembers or Enable is "ABSENT" is skipped entirely, but a
            // property missing altogether aborts the whole build.
            while (ddSetDtos.hasNext()) {
                DTO ddSetDto = (DTO) ddSetDtos.next();
                
                // Extracting the name of DD set. If the name is not found throws
                // exception
                String ddSetName;
                Property nameProp = ddSetDto.getProperty("Name"); 
                if (nameProp == null) {
                    throw new MissingAttributeException("Name");
                } else {
                    // saving returned name attribute
                    ddSetName = nameProp.getStringValue().trim();
                    // check for ABSENT
                    if ( ddSetName.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                    
                }
                // once we know that the name of the ddset is not null or
                // ABSENT we make an DDSet object
                DDSetImpl ddset = new DDSetImpl(ddSetName);
                // saving Number of members into DDSet's member variable
                String memberCount; 
                Property memberProp = ddSetDto.getProperty("NumMembers");
                if (memberProp == null) {
                    throw new MissingAttributeException("NumMembers");
                } else {
                    // saving returned member count attribute
                    memberCount = memberProp.getStringValue().trim();
                    // check for ABSENT
                    if ( memberCount.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                }
                // no Absent found so set member count.
                ddset.setMemberCount(Integer.parseInt(memberCount));
                // saving the status
                String enableVal; 
                Property enableProp = ddSetDto.getProperty("Enable");
                if (enableProp == null) {
                    throw new MissingAttributeException("Enable");
                } else {
                    // saving returned enable attribute
                    enableVal = enableProp.getStringValue().trim();
                    // check for ABSENT
                    if ( enableVal.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                }
                // no Absent found so save the status of DDSet.
                if ("1".equalsIgnoreCase(enableVal) || "true".equalsIgnoreCase(enableVal)){
                    ddset.setStatus(true);
                } else {
                    ddset.setStatus(false);
                }
                // saving the configuration status
                List configStatus;
                Property configStatusProp = ddSetDto.getProperty("ConfigStatus"); 
                if (configStatusProp == null) {
                    throw new MissingAttributeException("ConfigStatus");
                } else {
                    // saving returned configuration status attribute
                    configStatus = configStatusProp.getValues();
                }
                ddset.setConfigStatus(configStatus);
                // adding the particular newly created DD set in the DD sets
                ddSets.add(ddset);
            }// end of looping on the DTO's
        } catch(Exception ex) {
            throw ex;
        }
        
        return ddSets;
    }

    /**
     * Builds DDs that belong to the named DD set by following the DD-in-set association from the
     * set's Name key.
     */
    public Collection createAssociatedDDsForDDSet(String dsetName,DAO dao) throws Exception{
        Collection ddsInDdset = new ArrayList();
        
        // Constructing the properties used to look up the DDs
        // associated with a DDset 
        HashMap props = new HashMap();
        Property prop = new Property("Name", dsetName);
        props.put(prop.getName(), prop);
        
        try {
            logger.info("CAL Request for getting associated DDs of DDSet-"+dsetName);
            Collection dtos =
                dao.getAllAssociatedInstances(
                    new DtoImpl(BRCADE_DISCOVERYDOMAINSET,
                                props), DDINDDSET);
            logger.info("CAL Request for getting associated DDs of DDSet-"+dsetName);
            logger.info("Building DD objects associated with DDSet-"+dsetName);
            for(Iterator iter = dtos.iterator(); iter.hasNext();) {
               DTO ddDto = (DTO) iter.next();
               // Extracting the name of DD. If the name is not found throws
                // exception
                String ddname;
                Property nameProp = ddDto.getProperty("Name"); 
                if (nameProp == null) {
                    throw new MissingAttributeException("Name");
                } else {
                    // saving returned name attribute
                    ddname = nameProp.getStringValue().trim();
                    // check for ABSENT
                    if ( ddname.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                }
                // once we know that the name of the dd is not null or
                // ABSENT we make an DD object
                DDImpl dd = new DDImpl(ddname);
                
                // saving Number of members into DD's member variable
                String memberCount; 
                Property memberProp = ddDto.getProperty("NumMembers");
                if (memberProp == null) {
                    throw new MissingAttributeException("NumMembers");
                } else {
                    // saving returned member count attribute
                    memberCount = memberProp.getStringValue();
                    // check for ABSENT
                    if ( memberCount.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                    // Repeats the test above and can never be true here.
                    if ( memberCount.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                }
                // no Absent found so set member count.
                dd.setMemberCount(Integer.parseInt(memberCount));
                // saving the configuration status
                List configStatus;
                Property configStatusProp = ddDto.getProperty("ConfigStatus"); 
                if (configStatusProp == null) {
                    throw new MissingAttributeException("ConfigStatus");
                } else {
                    // saving returned configuration status attribute
                    configStatus = configStatusProp.getValues();
                    // Already checked above, so this never skips.
                    if ( memberCount.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                }
                dd.setConfigStatus(configStatus);
                // get all the ddsets associated with each DD
                dd.setAssociatedDDSets(createAssociatedDDsetsForDD(dd.getName()));
                ddsInDdset.add(dd);
                logger.info("Building DD objects associated with DDSet-"+dsetName);
            }
        } catch(Exception ex) {
            throw ex;
        }
        return ddsInDdset;
    }
    
    /**
     * Unlike the DD set builder, names and counts are not trimmed here, so surrounding spaces stay
     * in the key or break parseInt.
     */
    public Collection createDDs(Iterator ddDtos, DAO dao) throws Exception{
        Collection discoveryDomains = new ArrayList();
        try {
           
            while (ddDtos.hasNext()) {
                DTO ddDto = (DTO) ddDtos.next();
                
                // Extracting the name of discovery domain. If the name is not found throws
                // exception
                String ddName;
                Property nameProp = ddDto.getProperty("Name"); 
                if (nameProp == null) {
                    throw new MissingAttributeException("Name");
                } else {
                    // saving returned name attribute
                    ddName = nameProp.getStringValue();
                    // check for ABSENT
                    if ( ddName.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                    
                }
                // once we know that the name of the dd is not null or
                // ABSENT we make an DD object
                DDImpl dd = new DDImpl(ddName);
                
                // saving Number of members into DD's member variable
                String memberCount; 
                Property memberProp = ddDto.getProperty("NumMembers");
                if (memberProp == null) {
                    throw new MissingAttributeException("NumMembers");
                } else {
                    // saving returned member count attribute
                    memberCount = memberProp.getStringValue();
                    // check for ABSENT
                    if ( memberCount.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                    if ( memberCount.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                }
                // no Absent found so set member count.
                dd.setMemberCount(Integer.parseInt(memberCount));
                // saving the configuration status
                List configStatus;
                Property configStatusProp = ddDto.getProperty("ConfigStatus"); 
                if (configStatusProp == null) {
                    throw new MissingAttributeException("ConfigStatus");
                } else {
                    // saving returned configuration status attribute
                    configStatus = configStatusProp.getValues();
                    if ( memberCount.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                }
                dd.setConfigStatus(configStatus);
                // Depends on DD sets being loaded first; otherwise every DD gets an empty set
                // list.
                dd.setAssociatedDDSets(createAssociatedDDsetsForDD(dd.getName()));
                discoveryDomains.add(dd);
            }
        } catch(Exception ex) {
            throw ex;
        }
        return discoveryDomains;
    }
    
    /**
     * Get all the DD sets which contain the given DD
     */
    public Collection createAssociatedDDsetsForDD(String ddName){
        // get the container for all the ddsets.
        Collection associatedDDsets = new ArrayList();
        if ( ddSetContainer !=null) {
            
        
        Collection ddSets = ddSetContainer.getDDSets().values();
        
        for (Iterator iter = ddSets.iterator(); iter.hasNext();) {
            DDSetImpl ddSet = (DDSetImpl) iter.next();
            // check whether this DD set contains the DD
           if (ddSet.containsDD(ddName)) associatedDDsets.add(ddSet);
        }// end of looping on the DDset container.
        }// end of if ddsetcontainer is null
        return associatedDDsets;
    }

    //ASSUMPTION :ASSUMES THAT ONLY IQN'S WILL COME AS RESPONSE FOR MEMBERS OF A DD
    public Vector createMembersForDD(String ddName, DAO dao) throws Exception{
        Vector members=new Vector();
        
        // Constructing the properties used to look up the members
        // associated with a DD 
        HashMap props = new HashMap();
        Property prop = new Property("Name", ddName);
        props.put(prop.getName(), prop);
        
        try {
            Collection dtos =
                dao.getAllAssociatedInstances(
                    new DtoImpl(BRCADE_DISCOVERYDOMAIN,
                                props), MEMBERINDD);
            for(Iterator iter = dtos.iterator(); iter.hasNext();) {
               DTO ddDto = (DTO) iter.next();
               // Extracting the IQN of the member. If the IQN is not found throws
                // exception
                String memberName;
                Property nameProp = ddDto.getProperty("IQN"); 
                if (nameProp == null) {
                    throw new MissingAttributeException("IQN");
                } else {
                    // saving returned IQN attribute
                    memberName = nameProp.getStringValue();
                    // check for ABSENT
                    if ( memberName.equalsIgnoreCase("ABSENT") ) {
                        continue;
                    }
                
                }
                // once we know that the IQN is not null or
                // ABSENT we add this member to the list
                members.add(memberName);
                
            }
            
        } catch(Exception ex) {
            throw ex;
        }
        return members;
    }

    public void removeDDset(String depoveredDDsetName) {
     // Throws if the DD sets were never loaded, since the container is still null.
     ddSetContainer.removeDDSet(depoveredDDsetName);
        
    }
    public void removeDD(String depoveredDDName) {
        // Throws if the DDs were never loaded.
        ddContainer.removeDD(depoveredDDName);
           
       }

    
}
