package com.obroren.dm.cee.refresh;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RefreshController;

import java.util.ArrayList;
import java.util.Collection;

/**
 * GuiRefreshController singleton class
 */
public class CEEGuiRefreshController extends RefreshController {

    /**
     * Refresher keys are fully qualified class names. They must match the refresher classes in
     * this package.
     */
    public static final String CEE_INTERFACE_REFRESHER = "com.obroren.dm.cee.refresh.CEEInterfaceRefresher";

    public static final String CEE_SFP_REFRESHER = "com.obroren.dm.cee.refresh.CEESfpRefresher";

    public static final String CEE_STATS_REFRESHER = "com.obroren.dm.cee.refresh.CEEStatsRefresher";
	
    /**
     * Eagerly created singleton, so getInstance never returns null.
     */
    private static CEEGuiRefreshController m_instance = new CEEGuiRefreshController();

    
    
    private CEEGuiRefreshController() {
    }

    public static CEEGuiRefreshController getInstance() {
        return m_instance;
    }

    public void generalTab() {

    	// Registers or updates the refresher first, then stops the others, so exactly one CEE
    	// refresher stays running per tab.
    	addOrUpdateRefresher(CEE_INTERFACE_REFRESHER, null);  // null for no domain object
    
        // Turn the CEE Interface refresher on, and all others off.
        Collection coll = new ArrayList();
        coll.add(CEE_INTERFACE_REFRESHER);
        stopRefreshersNotInList(coll);
        
    }

    /**
     * The domain object is passed through to the refresher, which uses it to pick the interface.
     */
    public void sfpTab(DomainObjectI domainObject) {
        addOrUpdateRefresher(CEE_SFP_REFRESHER, domainObject);
        
        // Turn the CEE Sfp refresher on, and all others off.
        Collection coll = new ArrayList();
        coll.add(CEE_SFP_REFRESHER);
        stopRefreshersNotInList(coll);
    }

    public void portStatsTab(DomainObjectI domainObject) {
        addOrUpdateRefresher(CEE_STATS_REFRESHER, domainObject);
        
        // Turn the CEE Stats refresher on, and all others off.
        Collection coll = new ArrayList();
        coll.add(CEE_STATS_REFRESHER);
        stopRefreshersNotInList(coll);
    }
}
