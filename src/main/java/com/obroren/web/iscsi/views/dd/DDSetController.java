package com.obroren.web.iscsi.views.dd;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.dao.DDSetDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * controller class used to perform operations on DDSet
 *
 */
public class DDSetController  extends DomainObjectsUpdater{

	/**
	 * Lazily created singleton; the null check is unsynchronized, so it relies on all callers
	 * coming from one thread.
	 */
	private static DDSetController instance = null;

	private DDSetDaoImpl ddSetDao = null;
	  
	/**
	 * The DAO is bound to the session context and URL read at first construction, and later calls
	 * reuse that binding.
	 */
	private DDSetController(){
		ddSetDao = new DDSetDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                .getSessionUrl()), new DefaultResponseFilter());
	}
	
	public static DDSetController getInstance(){
		if(instance == null){
			instance = new DDSetController();
		}
		return instance;
	}
	

    /**
     * Create a DDSet using the DDSetDaoImpl
     * @param ddSet
	 * @throws Exception
	 */
	public void createDDSet(DDSet ddSet) throws Exception {
		ddSetDao.createDomainObject(ddSet);
	}
	
	/**
	 * Edit the DDSet using the DDSetDaoImpl
	 * @param ddSet
	 * @param fromDDMembers 
	 * @param toDDMembers 
	 * @throws Exception
	 */
	public void editDDSet(DDSet ddSet, Collection fromDDMembers, Collection toDDMembers) throws Exception {
		ddSetDao.editDomainObject(ddSet, fromDDMembers, toDDMembers);
	}
	
	/**
	 * Edit the List of DDSets using the DDSetDaoImpl
	 * @param ddSets
	 * @throws Exception
	 */
	public void editDDSets(Collection ddSets) throws Exception {
		ddSetDao.updateDomainObjects(ddSets);
	}
	
	/**
	 * Delete the DDSet using the DDSetDaoImpl
	 * @param ddSet
	 * @throws Exception
	 */
	public void deleteDDSet(DDSet ddSet) throws Exception {
		ddSetDao.removeDomainObject(ddSet);
	}
	
	
	/**
	 * Create a list of DDSets using the DDSetDaoImpl
	 * @param ddSets
	 * @throws Exception 
	 */
	public void createDDSets(Collection ddSets) throws Exception{
		ddSetDao.createDomainObjects(ddSets);
	}
	
	/**
	 * Delete a List of DDSets using the DDSetDaoImpl
	 * @param ddSets
	 * @throws Exception
	 */
	public void deleteDDSets(Collection ddSets) throws Exception{
		// The cast requires the caller to pass an ArrayList; any other Collection throws
		// ClassCastException here.
		ddSetDao.removeDomainObjects((ArrayList)ddSets);
	}
	

	/**
	 * Enables the DDSet 
	 * @param ddSet
	 * @throws Exception
	 */
	public void enableDDSet(DDSet ddSet) throws Exception {
		// Whether the set ends up enabled or disabled depends on the status already set on the
		// argument, so the same call serves both directions.
		ddSetDao.updateDomainObject(ddSet);		
	}
	
	
	/**
	 * Disables the Effective DDSet 
	 * @throws Exception
	 */
	public void disableEffectiveDDset() throws Exception {
		// Passing false to getAllDDSets, as the wizard variant also does, and returns quietly when
		// no set is effective.
		DDSetImpl effectiveDDset = DiscoveryDomainFactory.getInstance()
				.getAllDDSets(false).getEffectiveDDSet();
		if (effectiveDDset == null) // No Effective DDSet
		{
			return;
		}
		// A clone is changed so the cached effective set keeps its old status until the update is
		// applied.
		DDSet ddset = (DDSet) effectiveDDset.clone();
		ddset.setStatus(false);
		// Mark the clone as modified
		ddset.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
		ddSetDao.updateDomainObject(ddset);
	}
	
	
	/**
	 * Set the DDSet instatus value to true
	 * @param ddSet
	 * @throws Exception
	 */
	public void enableDDSetInWizard(DDSet ddSet) throws Exception{
	    ddSetDao.setEffectiveDDSet(ddSet, true);		
	}
	
	/**
	 * Set the effective DDSet instatus value to false
	 * @throws Exception
	 */
	public void disableEffectiveDDsetInWizard() throws Exception {
		// Unlike disableEffectiveDDset, this goes through setEffectiveDDSet rather than a modified
		// clone.
		DDSetImpl effectiveDDset = DiscoveryDomainFactory.getInstance()
				.getAllDDSets(false).getEffectiveDDSet();
		if (effectiveDDset == null) // No Effective DDSet
		{
			return;
		}
		ddSetDao.setEffectiveDDSet(effectiveDDset, false);
	}
	
}
