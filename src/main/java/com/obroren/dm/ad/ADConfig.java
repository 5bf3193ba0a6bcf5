package com.obroren.dm.ad;

import com.obroren.da.ObrorenTransport;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataException;
import com.obroren.da.DtoImpl;
import com.obroren.da.NullArgumentException;
import com.obroren.da.OpCode;
import com.obroren.da.PropertyException;
import com.obroren.da.StaleTransactionException;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;
import com.obroren.util.Collections;
import com.obroren.util.TransactionListener;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Manages the Admin Domain (AD) configuration.
 * 
 */
public class ADConfig {
    /**
     * Internal logger.
     */
    private static Logger logger = WTLoggerFactory.getLogger(ADConfig.class);
    
    /**
     * Denotes the unknown default zone status.
     */
    public final static int DEFZONE_UNKNOWN = -1;

    /**
     * Denotes the default zone status as no access.
     */
    public final static int DEFZONE_NO_ACCESS = 1;

    /**
     * Denotes the default zone status as all access.
     */
    public final static int DEFZONE_ALL_ACCESS = 2;    

    /**
     * Indicates the default zone set as "No Access". 
     */
    public final static String STR_NO_ACCESS = "noaccess";
    
    /**
     * Indicates the default zone set as "All Access". 
     */
    public final static String STR_ALL_ACCESS = "allaccess";
    
    public static final String DEFZONE_STATUS = "DefZoneStatus";
    
    private static final String GZONEINFO_HTML = "gzoneinfo.htm?cmd=getActiveZone";

    /**
     * Defines a handler that creates actions for transaction in progress events.
     */
    private TransactionInProgressHandlerI tipHandler;
    /**
     * Singleton ADConfig instance.
     */
    private static ADConfig adConfig;
    /**
     * Stores the AD list.
     */
    private List adminDomains;
    /**
     * Stores the AD Alias list.
     */
    private List aliases;
    /**
     * Maximum number of ADs supported.
     */
    public final static int MAXIMUM_AD_COUNT=255;
    /**
     * Transaction ID.
     */
    private String xid;
    /**
     * Session context.
     */
    private SessionContext sessionContext;

    /**
     * Stores the transaction listeners.
     */
    private ArrayList listeners;
    /**
     * The data access object.
     */
    private DaoImpl dao;
    /**
     * Denotes that the effective AD configuration is same as the defined one.
     */
    private boolean effectiveSameAsDefined = false;
    /**
     * Denotes the correpsonding AD source.
     */
    private ADSource source;
    /**
     * Used to keep a track if AD0 is loaded.
     */
    private boolean ad0Loaded = false;
    
    /**
     * this value is to set if a particular platform supports Alias 
     */
    
    public static boolean aliasSupported = false;

    /**
     * Id of AD0.
     */
    private static final int AD0_ID = 0;

    /**
     * Name of AD0.
     */
    private static final String AD0 = "AD0";
    
    /**
     * Constructor.
     * @param sessionContext  Session context.
     * @param transport  ADConfig transport.
     */
    private ADConfig(SessionContext sessionContext, ObrorenTransport transport)
        throws DaoException {
        this(sessionContext, transport, ADSource.DEFINED);
    }
    
    /**
     * Constructor.
     * @param sessionContext  Session context.
     * @param transport  ADConfig transport.
     * @param source  AD source.
     */
    private ADConfig(SessionContext sessionContext, ObrorenTransport transport,
            ADSource source)
        throws DaoException {
        if ((sessionContext == null) || (transport == null)) {
            throw new NullArgumentException();
        }
        this.sessionContext = sessionContext;
        this.dao = new DaoImpl(sessionContext, transport);
        this.dao.setAbortOnError(false);
        this.source = source;
    }

    /**
     * Returns the singleton instance.
     * @return ADConfig.
     */
    public static ADConfig getInstance() {
        return adConfig;
    }
    
    /**
     * @return the source
     */
    public ADSource getSource() {
        return source;
    }
    
    /**
     * @param source the source to set
     */
    public void setSource(ADSource source) {
        this.source = source;
    }  

    /**
     * Helper method to get the effective ADs.
     * @return The ADConfig instance.
     */
    public ADConfig getEffectiveConfig()
        throws DaoException {
        // The copy shares this session and transport but keeps its own cache and transaction
        // state, so loading it leaves this instance untouched.
        ADConfig cfg = new ADConfig(sessionContext, dao.getTransport(),
                ADSource.EFFECTIVE);
        cfg.loadConfig(ADSource.EFFECTIVE);
        return cfg;
    }
    
    /**
     * Helper method to get the transaction ADs.
     * @return The ADConfig instance.
     */
    public ADConfig getTransactionConfig()
        throws DaoException {
        ADConfig cfg = new ADConfig(sessionContext, dao.getTransport(),
                ADSource.TRANSACTION);
        cfg.loadConfig(ADSource.TRANSACTION);
        return cfg;
    }  
    
    /**
     * If effective config is same as the defined it returns true.
     * @return true:If effective config is same as defined else false.
     */
    public boolean isEffectiveSameAsDefined() {
        try {
            refreshEffectiveSameAsDefined();
        } catch (DaoException e) {
            // Any retrieval error is reported as "not the same" instead of being thrown to the
            // caller.
            effectiveSameAsDefined = false;
            logger.error("Error:", e);
        }
        return effectiveSameAsDefined;
    }
    
    /**
     * Creates the ADConfig instance.
     * @param session  Session context.
     * @param transport  ADConfig transport.
     * @return The ADConfig instance.
     */
    public static ADConfig createInstance(SessionContext session,
            ObrorenTransport transport) throws DaoException {
        // Each call replaces the shared singleton, so getInstance returns null until the first
        // call.
        adConfig = new ADConfig(session, transport);
        return adConfig;
    }

    /**
     * Sets the AD to the Admin Domain list.
     * @param domainList the AD to set.
     * @see #addAdminDomain(AD)
     * @see #removeAdminDomain(AD)
     * @see #addAdminDomains(List)
     */
    public synchronized void setAdminDomains(List domainList) {
        // AD0 must be present: the list is rejected before the cache is touched. An inactive AD0
        // is only logged.
        AD ad0 = getAD0InList(domainList);
        if (ad0 == null) {
            logger.error("AD0 is not present in {0}", domainList);
            throw new IllegalArgumentException("AD0 is not present in " + domainList);
        }
        if (!ad0.isActive()) {
            logger.error("AD0 cannot be inactive.");
        }
        this.adminDomains = new ArrayList();        
        this.adminDomains.addAll(domainList);
        // Validation runs after the cache was replaced, so a list rejected here has already become
        // the cached list.
        validateContainer(domainList);
    }

   
    /**
     * Validates that every AD or alias in the list, except AD0, has members.
     */
    private void validateContainer(List adList) {
        if (adList == null) {
            throw new NullArgumentException();
        }
        
        for (Iterator iter = adList.iterator(); iter.hasNext();) {
            BaseMemberContainer container = (BaseMemberContainer) iter.next();
            if (container.getMembers().size() == 0) {
                /* This is an error condition... MARK IT */
                boolean isError = true;
                /* If its an AD and AD0 don't flag error */
                if (container instanceof AD) {
                    // AD0 is the only container allowed to be empty. Aliases, and ADs with other
                    // ids, must have members.
                    if (((AD) container).getId() == AD0_ID) {
                        isError = false;
                    }
                }
                if (isError) {
                    throw new IllegalArgumentException("AD/Alias has no members: "
                            + container);
                }
            }
        }
    }

    /**
     * Checks the given list for AD0 and returns the AD0.
     * @param domainList  List of ADs.
     * @return AD0 if present in the list. Else null is returned.
     */
    private AD getAD0InList(List domainList) {
        if (domainList == null) {
            throw new NullArgumentException();
        }
        for (Iterator iter = domainList.iterator(); iter.hasNext();) {
            // Every element is cast to AD, so a list holding any other type throws
            // ClassCastException.
            AD ad = (AD) iter.next();
            if (ad.getId() == AD0_ID) {
                return ad;
            }
        }
        return null;
    }
    
    /**
     * Returns AD0 from the cached AD list.
     * @return AD0, or null if not present.
     */
    public AD getAD0() {
        return getAdminDomain(AD0, AD0_ID);        
    }

    /**
     * Sets the AD Aliases. This will replace the current aliases.
     * @param als  The aliases.
     */
    public synchronized void setADAlias(List als) {
    	if(!aliasSupported)
    		return;
        setADAliases(als);
    }

    /**
     * Sets the AD Aliases. This will replace the current aliases.
     * @param als  The aliases.
     * @see #addADAliases(List)
     * @see #removeADAliases(List)
     * @see #addADAlias(ADAlias)
     * @see #removeADAlias(ADAlias)
     * @see #getAliases()
     */
    public synchronized void setADAliases(List als) {
    	if(!aliasSupported)
    		return;
        this.aliases = new ArrayList();
        this.aliases.addAll(als);
        // As with ADs, the aliases are cached before validation, so an invalid list is still
        // stored.
        validateContainer(als);
    }
    
    /**
     * Sets the handler to invoke on transaction in progress events.
     * @param handler  Failed operation transaction in progress handler.
     */
    public synchronized void setTransactionInProgressHandler(
            TransactionInProgressHandlerI handler) {
        this.tipHandler = handler;
    }

    /**
     * Indicates if there is an ADConfig transaction opened.
     * @return True if transaction is opened. Else false is returned.
     */
    public boolean isTransactionPending() {
        return xid != null;
    }

    /**
     * Helper method to add the specified admin domain to the current AD
     * configuration. This will not take effect till the ADConfig transaction is
     * committed. The transaction is started if required.
     * @param domain  The AD.
     * @see #addAdminDomains(List)
     * @see #removeAdminDomain(AD)
     * @see #removeAdminDomains(List)
     */
    public synchronized AD addAdminDomain(AD domain) throws DaoException {
        // The domain is marked as a transaction AD so loadADMembers tolerates it having no members
        // until commit.
        domain.setSource(ADSource.TRANSACTION);
        startTransactionIfRequired();
        
        DTO adDTO = ADDao.getDTO(domain, true);
        List memberList = ADDao.getMemberDtos(domain);
        
        try {
            // The server create must succeed before the local cache is changed; a stale
            // transaction clears xid so the next call opens a new one.
            dao.createAssociatedInstancesTransaction(xid, adDTO, 
                    "Members", memberList);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }
        
        pvtAddAdminDomain(domain);
        
        // The create takes no name, so a user name that differs from the default "AD<id>" is
        // applied as a separate rename in the same transaction. For example, id 5 named "Lab" is
        // renamed, while a name of "AD5" is not.
        if (domain.getId() > AD0_ID
                && !domain.isNameAutoAssigned()
                && !("AD"+domain.getId()).equals(domain.getName())) {
            // a user given name differing from the default one is applied by a rename
            renameAD(domain, domain.getName());
        }
        return domain;
    }
    
    public synchronized void pvtAddAdminDomain(AD domain) throws DaoException {
        List adList = new ArrayList();
        adList.add(domain);
        addAdminDomains(adList);        
    }

    /**
     * Helper method to add the specified admin domains to the current AD
     * configuration. This will not take effect till the ADConfig transaction is
     * committed. You must start the ADConfig transaction prior to calling this
     * method.
     * @param adList  List of admin domains.
     * @see #removeAdminDomain(AD)
     * @see #addAdminDomains(List)
     * @see #removeAdminDomains(List)
     */
    public synchronized void addAdminDomains(List adList) {
        adminDomains.addAll(adList);
    }

    /**
     * Helper method to add the specified alias to the current AD configuration.
     * This will not take effect till the ADConfig transaction is committed. The
     * transaction is started if required.
     * @param alias  The alias to add.
     * @see #addADAliases(List)
     * @see #removeADAlias(ADAlias)
     * @see #removeADAliases(List)
     * @see #getAliases()
     */
    public synchronized void addADAlias(ADAlias alias) throws DaoException {
    	
    	startTransactionIfRequired();      
        DTO adAliasDTO = ADAliasDao.getDTO(alias);
        List memberList = ADDao.getMemberDtos(alias);        
        try {
            // The server create happens even when aliases are unsupported; only the local cache
            // update is skipped.
            dao.createAssociatedInstancesTransaction(xid, adAliasDTO, 
                    "Members", memberList);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }
        if(!aliasSupported)
    		return;
        List domainList = new ArrayList(1);
        domainList.add(alias);
        addADAliases(domainList);
    }

    /**
     * Helper method to add the specified aliases to the current AD
     * configuration. This will not take effect till the ADConfig transaction is
     * committed. You must start the ADConfig transaction prior to calling this
     * method.
     * @param als  The aliases to add.
     * @see #addADAlias(ADAlias)
     * @see #removeADAlias(ADAlias)
     * @see #removeADAliases(List)
     * @see #getAliases()
     */
    public synchronized void addADAliases(List als) {
        if(!aliasSupported)
    		return;
    	aliases.addAll(als);
    }

    /**
     * Helper method to remove the specified AD from the current AD
     * configuration. This will not take effect till the ADConfig transaction is
     * committed. The transaction is started if required.
     * @param domain  The AD.
     * @see #addAdminDomain(AD)
     * @see #addAdminDomains(List)
     * @see #removeAdminDomains(List)
     */
    public synchronized void removeAdminDomain(AD domain) throws DaoException {
        
        // AD0 can never be removed; this is rejected before any transaction is started.
        if (domain.getId() == AD0_ID) 
            throw new IllegalArgumentException("Attempt to remove " + AD0 + ": No action taken.");
        
        startTransactionIfRequired();      
        DTO adDto = ADDao.getKeyPropsDTO(domain);
        
        try {
            dao.deleteObjectTransaction(xid, adDto);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }
        pvtRemoveAdminDomain(domain);
    }
    
    public synchronized void pvtRemoveAdminDomain(AD domain) {
        List adList = new ArrayList(1);
        adList.add(domain);
        removeAdminDomains(adList);
    }

    /**
     * Removes the specified admin domains from the current configuration. This
     * will not take effect till the ADConfig transaction is committed. You must
     * start the ADConfig transaction prior to calling this method.
     * @param adList  List of admin domains.
     * @see #addAdminDomains(List)
     * @see #removeAdminDomains(List)
     * @see #removeAdminDomain(AD)
     * @see #addAdminDomain(AD)
     */
    public synchronized void removeAdminDomains(List adList) {
        adminDomains.removeAll(adList);
    }

    /**
     * Helper method to remove the specified alias from the current AD
     * configuration. This will not take effect till the ADConfig transaction is
     * committed. The transaction is started if required.
     * @param alias  The alias.
     * @see #addADAlias(ADAlias)
     * @see #removeADAlias(ADAlias)
     * @see #getAliases()
     * @see #addADAliases(List)
     * @see #removeADAliases(List)
     */
    public synchronized void removeADAlias(ADAlias alias)
            throws DaoException {        
        if(!aliasSupported)
    		return;

    	startTransactionIfRequired();
        DTO adAliasDto = ADAliasDao.getDTO(alias);
        try {
            dao.deleteObjectTransaction(xid, adAliasDto);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }

        pvtRemoveADAlias(alias);
        
        // ADs that used the alias lose it as a member locally, so the cache does not keep dangling
        // references.
        List referringADs = alias.getReferringADs();
        if (referringADs == null) return;
        for (Iterator iter = referringADs.iterator(); iter.hasNext();) {
            AD ad = (AD) iter.next();
            ad.removeMember(new AliasMember(alias.getName()));
        }
    }

    /**
     * Retrieves the indirect members for a AD. These are the members derived
     * from the universal members.
     * @param ad  The AD.
     * @return List of indirect members.
     */
    public List getIndirectMembers(AD ad)
        throws DaoException {

        DTO dto = ADDao.getDTO(ad);
        List dtoList = (List) dao.getAllAssociatedInstances(dto,
                "IndirectMembers");

        return new ADMemberDao().createInstances(dtoList);
    }

    /**
     * Retrieves both direct and indirect members.
     * @param ad  The AD.
     * @return List of all members.
     */
    public List getAllMembers(AD ad) throws DaoException {

        List memberList = ad.getMembers();
        DTO adDto = ADDao.getDTO(ad);
        List dtoList = (List) dao.getAllAssociatedInstances(adDto,
                "IndirectMembers");
        // The list returned by getMembers is extended in place, so the AD's own member list may
        // gain the indirect members too.
        memberList.addAll(new ADMemberDao().createInstances(dtoList));

        // Implicit members are added only to AD0 and only when viewing the effective
        // configuration.
        if (source == ADSource.EFFECTIVE) {
            if (ad.getId() == AD0_ID) {
                memberList.addAll(getImplicitList());
            }
        }
        
        return memberList;
    }
    
    /**
     * Returns the members that are part implicitly of AD0 but not part of any
     * other AD.
     * @return List of implicit members.
     */
    public List getImplicitList() throws DaoException {
        DTO dto = ADDao.getDTO(getAD0());
        List dtoList = (List) dao.getAllAssociatedInstances(dto,
                "ImplicitMembers");
        return new ADMemberDao().createInstances(dtoList);
    }

    /**
     * Renames the admin domain.
     * @param domain  The AD.
     * @param name  The new name.
     */
    public void renameAD(AD domain, String name) 
        throws DaoException {
        startTransactionIfRequired();
        DTO domainToRename = ADDao.getKeyPropsDTO(domain);
        // A rename needs the current name as the key, so it is added when the key properties lack
        // it.
        if (domainToRename.getProperty("name") == null) {
            domainToRename.addProperty(
                    new Property("name", domain.getName()));
        }
        HashMap map = new HashMap();
        map.put("name", name);
        try {
            dao.renameObjectTransaction(xid, domainToRename, map);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }
        return;
    }

    /**
     * Helper method to turn ON/OFF a selected admin domain based on the
     * parameter passed in.
     * @param domain  The AD.
     * @param active  True for ON. False for OFF.
     */
    public void activateAD(AD domain, boolean active) 
        throws DaoException {
        startTransactionIfRequired();
        DTO adToActivateDto = ADDao.getKeyPropsDTO(domain);
        adToActivateDto.addProperty(new Property(
                "active", ObrorenBoolean.toNumberString(active)));
        
        try {
            dao.setObjectTransaction(xid, adToActivateDto);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }
        domain.setActive(active);
        return;
    }

    /**
     * Updates an AD.
     * @param ad  The updated AD.
     * @param oldAD  The old AD.
     * @return The updated AD.
     * @throws DaoException  If the user cancelled the transaction or the update failed.
     */
    public AD modifyAdminDomain(AD ad, AD oldAD)
        throws DaoException {
        startTransactionIfRequired();
        // A transaction start that returns without an id is treated as a user cancel.
        if (xid == null) {
            throw new DaoException("user cancelled transaction");
        }

        DTO domainToModifyDto = ADDao.getDTO(ad);
        List menberList = ADDao.getMemberDtos(ad);
        try {
            // An empty member list is valid only for AD0, where it clears the explicit members
            // instead of sending an update.
            if (menberList.size() == 0) {
                if (ad.getId() != AD0_ID) {
                    throw new IllegalStateException(ad.getName()
                            + " must have explicit members.");
                }
                domainToModifyDto.addProperty(new Property("action",
                        "deleteExplicitMembers"));
                dao.setObjectTransaction(xid, domainToModifyDto);
            } else {
                domainToModifyDto.addProperty(
                        new Property("action", "update"));
                dao.createAssociatedInstancesTransaction(xid, domainToModifyDto,
                        "Members", menberList);
            }
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }

        // The cache swaps the old AD for the new one only after the server call succeeds. Removal
        // relies on the AD's equality.
        pvtRemoveAdminDomain(oldAD);
        pvtAddAdminDomain(ad);

        return ad;
    }


    /**
     * Removes the specified AD alias from the current AD configuration.
     */
    private synchronized void pvtRemoveADAlias(ADAlias alias) {
        this.aliases.remove(alias);
    }

    /**
     * Helper method to remove the specified aliases from the current AD
     * configuration. This will not take effect till the ADConfig transaction is
     * committed. The transaction is started if required.
     * @see #addADAlias(ADAlias)
     * @see #removeADAlias(ADAlias)
     * @see #addADAliases(List)
     * @see #getAliases()
     */
    public synchronized void removeADAliases(List als)
            throws DaoException {
    	if(!aliasSupported)
    		return;

        for (Iterator iter = als.iterator();iter.hasNext();) {
            ADAlias alias=(ADAlias)iter.next();
            removeADAlias(alias);
        }
    }

    /**
     * Initiates data retrieval if nothing is cached and returns the cached AD list.
     * @return List of admin domains.
     */
    public synchronized List getAdminDomains() throws DaoException {
        // Uses the current source field, which becomes TRANSACTION once a transaction has been
        // started.
        return adminDomains == null ? getAdminDomains(source) : adminDomains;
    }
    
    public synchronized AD getCurrentAD(int id, String name) 
        throws DaoException{
        HashMap values = new HashMap(2);
        values.put("id", new Property("id",
               String.valueOf(id)));
        values.put("name", new Property("name",
                name));
        values.put("source", new Property("source",
                ADSource.EFFECTIVE.getStringValue()));
        DTO dto= new DtoImpl("Obroren_AD", values);
        return ADDao.createAD(dao.getObject(dto));
    }

    /**
     * Retrieves the AD list specified by the passed in filter.
     * @param source  The filter.
     * @return List of admin domains.
     */
    public synchronized List getAdminDomains(ADSource source)
        throws DaoException {
        Collection dtoList = dao.getAllAssociatedInstances(
                getClassDTO(source), "ADInstances");
        
        // An empty or null server result still leaves a non-null empty list, which keeps later
        // iteration safe.
        if (dtoList == null || dtoList.size() == 0) {
            adminDomains = new ArrayList(0);
        } else {
            adminDomains = new ArrayList();
            for (Iterator iter = dtoList.iterator(); iter.hasNext();) {
                DTO adDTO = (DTO) iter.next();
                AD ad = ADDao.createAD(adDTO);
                adminDomains.add(ad);
            }
        }
        // The AD0 presence and active-state checks apply only to the full view (AD number 255) of
        // the defined configuration. Effective, transaction and single-AD loads skip them.
        if(sessionContext.getADNumber()==255&&source==ADSource.DEFINED){
            AD ad0 = getAD0InList(adminDomains);
            if (ad0 == null) {
                logger.error("AD0 is not present in the received list:{0} ", adminDomains);
                throw new DataException("AD0 is not present in the received list: " +
                        adminDomains);
            }
            if (!ad0.isActive()) {
                logger.error("AD0 cannot be inactive.");
                throw new DataException("AD0 cannot be in inactive state");
            }
        }
        return adminDomains;
    }

    /**
     * Retrieve the ADs the specified alias is assigned to.
     * @param alias  The alias.
     * @return List of admin domains.
     */
    public synchronized List getADs(ADAlias alias) {
       if(!aliasSupported) return new ArrayList(0);
       Iterator i = adminDomains.iterator();
       List adList = new ArrayList();
        while (i.hasNext()) {
            AD ad = (AD) i.next();
            if (ad.hasMember(new AliasMember(alias.getName()))) {
                adList.add(ad);
            }
        }
        return adList;
    }
    
    /**
     * Gets the specified alias.
     * @param aliasName  The name of the alias.
     * @return The AD alias.
     */
    public ADAlias getADAlias(String aliasName) {
        if(!aliasSupported) return null;
        if(aliasName==null) return null;
        
        try {
             for (Iterator iter = getAliases().iterator(); iter.hasNext();) {
                ADAlias alias = (ADAlias) iter.next();
                
                if (aliasName.equals(alias.getName()))
                    return alias;
            }
        }
         catch(DaoException de) {
            logger.error("Failed to get AD alieas", de);
        }
            
         return null;
        
    }

    /**
     * Initiates data retrieval and returns the cached AD Alias list.
     * @return List of aliases.
     */
    public synchronized List getAliases() throws DaoException {
        if(!aliasSupported) return new ArrayList(0);
        if (aliases == null) {
            Collection instances=dao.getAllInstances("Obroren_ADAlias");
            if(instances==null||instances.size()==0){
                aliases=new ArrayList(0);
            } else {
                aliases = new ArrayList();
                for (Iterator iter = instances.iterator(); iter.hasNext();) {
                    DTO dto = (DTO) iter.next();
                    ADAlias alias = ADAliasDao.createADAlias(dto);
                    aliases.add(alias);
                }
            }
        }
        return aliases;
    }

    /**
     * Gets the specified AD.
     * @param domainName  The name of the AD.
     * @param domainID  The id of the AD.
     * @return The AD.
     */
    public AD getAdminDomain(String domainName, int domainID) {
        // A null name matches any name and a negative id matches any id. With both unset, nothing
        // is matched.
        if (domainName == null && domainID < 0)
            return null;

        // Throws NullPointerException if no configuration was loaded yet, because adminDomains is
        // only filled by a load or a set call.
        for (Iterator iter = adminDomains.iterator(); iter.hasNext();) {
            AD ad = (AD) iter.next();
            if (domainName != null && !domainName.equals(ad.getName()))
                continue;
            if (domainID >= 0 && domainID != ad.getId())
                continue;
            return ad;
        }

        return null;
    }

    /**
     * Loads the members of every cached AD.
     * @throws DaoException 
     */
    private synchronized void loadADMembers()
        throws DaoException {

        // The flag stays false if any AD fails to load, because the exception skips setting it to
        // true.
        ad0Loaded = false;
        for (Iterator iter = adminDomains.iterator(); iter.hasNext();) {
            AD ad = (AD) iter.next();
            List memberList = getADMembers(ad);
            // Every AD except AD0 must have members, unless it was created in the open
            // transaction. Getting none is treated as corrupt data.
            if (memberList.size() == 0 && ad.getId() != AD0_ID
                    && ad.getSource() != ADSource.TRANSACTION) {
                logger.error("Received no members for AD: {0}", ad);
                throw new DataException("Received no members for AD:" + ad);
            }
            ad.setMembers(memberList);
        }
        ad0Loaded = true;
    }
    
    /**
     * Loads up the members of a AD alias.
     */
    private synchronized void loadADAliasMembers()
        throws DaoException {
       if(!aliasSupported) return;
        for(Iterator iter = aliases.iterator(); iter.hasNext(); ) {
            ADAlias adAlias = (ADAlias)iter.next();
            List memberList = getADAliasMembers(adAlias);
            // Unlike ADs, an alias with no members is always rejected, whatever its source.
            if(memberList.size() == 0) {
                logger.error("Received no members for Alias:{0}", adAlias);
                throw new DataException("Received no members for Alias:" +  adAlias);
            }
            adAlias.setMembers(memberList);
        }
    }

    /**
     * Retrieves the members of the given AD Alias.
     * @param alias  The AD Alias.
     * @return List of alias members.
     */
    public List getADAliasMembers(ADAlias alias) 
        throws DaoException {
        if(!aliasSupported) return new ArrayList(0);
        List dtoList = (List)dao.getAllAssociatedInstances(
                ADAliasDao.getDTO(alias), "Members");
        return new ADMemberDao().createInstances(dtoList);
    }

    /**
     * Retrieves the members of the specified AD.
     * @param ad  The AD.
     * @return List of members.
     */
    public List getADMembers(AD ad)
        throws DaoException {
        List dtoList = (List) dao.getAllAssociatedInstances(
                ADDao.getDTO(ad), "Members");        
        return new ADMemberDao().createInstances(dtoList);
    }

    /**
     * Sets the file location for fake data.
     * @param locationOfFakeDataFile  The location of the fake file.
     */
    public void setFakeResponseFile(String locationOfFakeDataFile) {
        DaoImpl.setFakeResponse(new File(locationOfFakeDataFile));
    }

    /**
     * Helper method to remove both AD & Alias configuration.
     */
    public void clear() throws DaoException {
        List requestList = new ArrayList();

        startTransactionIfRequired();
        
        DTO dto = getDTO();
        dto.addProperty(
                new Property("action", "clear"));
        requestList.add(new DaoRequest(OpCode.SET_INSTANCE, new Object[] { dto }));
        
        try {
            dao.sendTransactionRequests(xid, requestList);
        } catch (StaleTransactionException e) {
            xid = null;
            throw e;
        }
        // getAD0 returns null when AD0 is not cached, and the next line would then throw after the
        // server clear was already sent.
        AD ad0 = getAD0();
        ad0.clearMembers();
         /*
         * Ok, we just cleared the config, there are no ADs and Aliases left.
         * The only remaining AD should be AD0 with an empty AD member list.
         */
        adminDomains = new ArrayList();
        adminDomains.add(ad0);
        return;
    }

    /**
     * Helper method to get the Admin Domains, Aliases and their members.
     * @see #loadConfig()
     */
    public synchronized void loadBaseConfig() throws DaoException {
        this.adminDomains = null;
        this.aliases=null;
        
        getAliases();
        getAdminDomains();        
        loadADAliasMembers();
        loadADMembers();
    }
    /**
     * Helper method to get the Admin Domain, Alias and their members.
     * @see #loadConfig(ADSource)
     */
    public synchronized void loadConfig() throws DaoException {
        loadConfig(ADSource.DEFINED);
    }
    
    /**
     * Helper method to get the Admin Domain, Alias and their members.
     * @see #loadConfig()
     */
    public synchronized void loadConfig(ADSource source) throws DaoException {

        // A pending transaction is aborted before reloading, so uncommitted changes are discarded
        // and the reload reflects the server state.
        if (xid != null) {
            abortTransaction();
        }
        this.source = source;
        int adNumber = sessionContext.getADNumber();
        // 255 marks a session that is not confined to one AD; any other number loads only that
        // session's current AD, using the effective source. In that case the aliases list is not
        // reloaded.
        if (adNumber != 255) {
            String currentADName = sessionContext.getADName();
            AD currentAD = getCurrentAD(adNumber, currentADName);
            adminDomains = new ArrayList();
            adminDomains.add(currentAD);
            getAliases();
        } else {
            if (sessionContext.isUserPFAdmin()) {
               refreshEffectiveSameAsDefined();
            }

            // The alias cache is reset and refetched only when aliases are supported.
            // loadADAliasMembers then returns early when they are not, so a null aliases list is
            // never iterated.
            if(aliasSupported){  
                this.aliases = null;
                getAliases();
            }
            this.adminDomains = null;
            getAdminDomains(source);
        }
        // Aliases are loaded before AD members, so alias members are set when the ADs that
        // reference them are populated.
        loadADAliasMembers();
        loadADMembers();
        logger.debug("{0}:Config Loaded:\nAdminDomains:\n {1} {2}",
                "AD", Collections.toString(adminDomains),(aliasSupported ? Collections.toString(aliases):""));

    }
    /**
     * Returns an DTO representing the current ADConfig.
     * 
     * @return The current ADConfig as a DTO.
     */
    public DTO getDTO() {
        HashMap attributes = new HashMap(1);
        DTO dto = new DtoImpl("Obroren_ADConfig", attributes);
        return(dto);
    }
    
    public DTO getClassDTO(ADSource source) {
        HashMap attributes = new HashMap(1);
        attributes.put("source",
                new Property("source", source.getStringValue()));
        return new DtoImpl("Obroren_AD", attributes);
    }

    /**
     * Refreshes the cached variable to see if the effective config is the same as the defined one.
     * @throws DaoException  If the AD configuration could not be retrieved.
     */
    private void refreshEffectiveSameAsDefined() throws DaoException {
        DTO dtoADConfig = dao.getObject(getDTO());
        // The flag is reset before the server call returns data, so a missing object or a missing
        // or bad property leaves it false.
        effectiveSameAsDefined = false;
        if (dtoADConfig == null) {
            throw new DaoException("AD Configuration not returned by the server.");
        }
        try {
            effectiveSameAsDefined = dtoADConfig.getPropertyBooleanValue(
                    "effectiveSameAsDefined");
        } catch (PropertyException e) {
        }
        return;
    }
    
    /**
     * @return the ad0Loaded
     */
    public boolean isAd0Loaded() {
        return ad0Loaded;
    }

    /**
     * Helper method to apply the ADConfig transaction.
     * @throws DaoException 
     */
    public void apply() throws DaoException {
        // Starting a transaction before commit lets apply work with no pending changes, though it
        // still runs the default zone check.
        startTransactionIfRequired();
        endTransaction(TransactionAction.COMMIT);
    }

    /**
     * Helper method to save the ADConfig transaction.
     * @throws DaoException 
     */
    public void save() throws DaoException {
        endTransaction(TransactionAction.SAVE);
    }

    /**
     * Helper method to cancel the ADConfig transaction.
     */
    public void abortTransaction() throws DaoException {
        endTransaction(TransactionAction.ABORT);
    }
    
    /**
     * Helper method to start transaction only if its not started already.
     * @throws DaoException
     */
    public synchronized void startTransactionIfRequired() 
        throws DaoException{
        // Once a transaction is open it is reused, so the zone check and the start event happen
        // only once per transaction.
        if(xid!=null) {
            return;
        }

        /*
         * Following returns with an Exception if the DFZ is ALL-ACCESS. Do not
         * try to start a transaction, if it is all-access.
         */
        try
        {
            // This check must run before startTransaction so that no server transaction is opened
            // while the default zone is all access. Any failure, including one fetching the
            // status, is rethrown as a DaoException that keeps only the message.
            validateDefaultZoneStatus();
        }
        catch (Exception e)
        {
            logger.error("failed to start trasaction", e);
            throw new DaoException(e.getMessage());
        }

        // From here on every mutator shares this xid, and the instance switches to the TRANSACTION
        // source until loadConfig sets it again.
        this.xid = dao.startTransaction(TransactionType.AD_TXN,
                tipHandler);
        this.source = ADSource.TRANSACTION;

        fireTransactionStartedEvent();
    }

    /** 
     * Helper method to end ADConfig transaction.
     * @param transactionAction  The desired end action.
     * @throws DaoException  Generic Exception thrown by the ADConfig DAO.
     */
    public synchronized void endTransaction(TransactionAction transactionAction) throws DaoException {
        // save and abortTransaction do not open a transaction, so calling them with none pending
        // throws. apply opens one first and so always has one to commit.
        if(xid==null)
            throw new DaoException("No changes to apply/save.");
        // A stale transaction still clears xid, so the next change opens a fresh transaction
        // instead of reusing a dead id.
        try {
            dao.endTransaction(TransactionType.AD_TXN, xid,
                    transactionAction);
        } catch (StaleTransactionException e) {
            logger.error("Failed to end the trasaction", e);
            xid=null;
            throw e;
        }
        // xid is cleared before the refresh, so a failure in refreshEffectiveSameAsDefined still
        // leaves no pending transaction. That same failure skips the ended event.
        xid=null;
        refreshEffectiveSameAsDefined();
        // Listeners receive the xid after it was set to null, so transactionEnded always gets a
        // null id.
        fireTransactionEndedEvent();
        
    }
    
    /**
     * Helper method to a listener to this config.
     * @param listener  The new listener to add.
     */
    public synchronized void addTransactionListener(TransactionListener listener){
        if(listeners==null){
            listeners=new ArrayList();
        }
        listeners.add(listener);
    }
    
    /**
     * Helper method to remove a listener from this config.
     * @param listener  The listener to remove.
     */
    public synchronized void removeTransactionListener(TransactionListener listener){
        if(listeners==null)
            return;
        
        listeners.remove(listener);
    }
    
    /**
     * Fires the event when the transaction is started.
     */
    public void fireTransactionStartedEvent(){
        if(listeners==null)
            return;
        
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            TransactionListener listener = (TransactionListener)iter.next();
            listener.transactionStarted(TransactionType.AD_TXN, xid);
        }
        
    }
    
    /**
     * Fires the event when the transaction has ended.
     */
    public void fireTransactionEndedEvent(){
        if(listeners==null)
            return;
        
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            TransactionListener listener = (TransactionListener)iter.next();
            listener.transactionEnded(TransactionType.AD_TXN, xid);
        }
        
    }
    
    /** 
     * String representation of the ADConfig.
     */
    public String toString() {
        return "ADConfig: \n" +
            "ADs=" + adminDomains + (aliasSupported ? ("\nAliases=" + aliases) : "") ;
    }
    
    /**
     * Parse the raw response and returna meaningful value.
     * @param response  Response to parse.
     * @return Return meaningful value of the default zone status.
     */
    public static int parse(String response) {
        try {
            StringTokenizer stokLines = new StringTokenizer(response, "\n\r");
            if (stokLines.countTokens() == 0) {
                return DEFZONE_UNKNOWN;
            }
            String currentLine = null;
            while (stokLines.hasMoreTokens()) {
                currentLine = stokLines.nextToken();
                // The length check can never be the deciding test, since an empty line already
                // trims to "".
                if ((currentLine.trim().equals("")) || (currentLine.length() == 0)) {
                    continue;
                }
                // Only lines starting with "Def" are inspected; the text after the first "=" is
                // compared case-insensitively with "noaccess" and "allaccess". For example
                // "DefZoneStatus=allaccess" gives DEFZONE_ALL_ACCESS.
                if (!currentLine.startsWith("Def")) {
                    continue;
                }
                StringTokenizer stokCurrentLine = new StringTokenizer(currentLine, "=");
                // A matching line without "=" makes nextToken throw, and the catch maps that to
                // DEFZONE_UNKNOWN.
                stokCurrentLine.nextToken();
                String defZoneStatus = stokCurrentLine.nextToken();
                if (defZoneStatus.equalsIgnoreCase(STR_NO_ACCESS)) {
                    return DEFZONE_NO_ACCESS;
                } else if (defZoneStatus.equalsIgnoreCase(STR_ALL_ACCESS)) {
                    return DEFZONE_ALL_ACCESS;
                }
            }
            return DEFZONE_UNKNOWN;
        } catch (Exception e) {
            return DEFZONE_UNKNOWN;
        }
    }
    
    /**
     * Retrieves the current default zone status.
     * 
     * @return Default Zoning Status: 
     *              DEFZONE_ALL_ACCESS: Access is permitted, UNLESS some 
     *                  Zoning definaitions alter this status.
     *              DEFZONE_NO_ACCESS: No access permitted, UNLESS some
     *                  zoning definitions alter this sstatus.
     *           if DEFZONE_UNKNOWN is returned, there was a problem
     *              obtaining the default zone info.
     *
     * @exception Exception specifying problem obtaining the status information.
     */
    public static int getDefaultZoneStatus() throws Exception {
        try
        {
            URL url = AccessController.getContext().getSessionContext().getSessionPeer();
            WLHtmlDao dao = new WLHtmlDao(url, null);
            String response = dao.doRawGet(GZONEINFO_HTML);
            return parse(response);
        }
        catch (Exception e)
        {
            logger.error("Failed to get the default zone status", e);
            throw e;
        }
    }
    
    private static final String SWITCH_HTML =
       "switch.html?switchBlockOnly=1";
    
    /**
     * Gets the status of the AD operations, if FCS is enabled and its not a
     * primary FCS the AD operations are not permitted.
     * @return true, if AD operations should be allowed, else false.
     */
    public static boolean shouldAllowADOperations() {
        URL url = AccessController.getContext().getSessionContext().getSessionPeer();
        WLHtmlDao dao = new WLHtmlDao(url, null);
        boolean allow = false;
        try {
            Map swInfo = dao.doOrderedGet(SWITCH_HTML);
            // Throws if the page has no SWITCH INFORMATION block, and the catch below then turns
            // that into a refusal.
            Map props = (Map) swInfo.get("SWITCH_INFORMATION");
            String isfcsenabled = (String) props.get("isFcsEnabled");
            String isprimaryfcs = (String) props.get("isPrimaryFcs");
            logger.debug(
                    " {0}: isFcsEnabled ::{1}, isPrimaryFcs :: {2} ", 
                    "AD", isfcsenabled, isprimaryfcs);
            // AD operations are allowed when FCS is off or this switch is the primary FCS; any
            // other value, a missing block or any failure leaves allow false.
            if("0".equals(isfcsenabled) || "1".equals(isprimaryfcs)) {
                allow = true;
            }      
        } catch (Exception e) {
            logger.error("Error:", e);
        }
        return allow;
    }
    
    /**
     * Validates the default zone status. It must not be set to all access.
     * @throws Exception Thrown if the default zone status is all access.
     */
    public static void validateDefaultZoneStatus() throws Exception {
        int defZoneStatus = ADConfig.getDefaultZoneStatus();
        // Only ALL_ACCESS blocks the caller; DEFZONE_UNKNOWN passes, so a status that could not be
        // parsed does not stop a transaction.
        if (defZoneStatus == ADConfig.DEFZONE_ALL_ACCESS) {
            throw new Exception( "Please set default zone mode to No Access before configuring ADs.\n\n" +
                    "After switching to AD0, you can set the mode from Zone Admin module,\n" +
                    "by invoking Zoning Actions -> Set Default Mode -> No Access.");
        }
    }
    /**
     * Verify the current allocated ADs and maximum allowed ADs and if its left 
     * to have space for more ADs, allow else not.
     * @throws Exception Thrown if max allowed ADs are already been reached in the fabric 
     */
    public void validateMaximumADs() throws Exception {
        // The limit counts every cached AD, AD0 included, against 255. Reaching or passing it
        // fails.
        int ADCount = getAdminDomains().size();
        if ( ADCount >= MAXIMUM_AD_COUNT) {
        	throw new Exception( "Fabric already contains maximum number of user defined ADs.\n");
        }
    }
}
