/*
 * Keeps one shared cache of Fibre Channel targets, fetched without LUN data through a FcTargetDao
 * built from the current session's context and URL. getAllFcTargets or getFcContainerWithOutLuns
 * must fill the container before getFCTarget looks a target up and has the DAO add its LUNs. clean
 * drops the DAO, the cache and the singleton.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.FcTargetDao;
import com.obroren.dm.ip.iscsi.dao.FcTargetDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FCTargetFactory {
	
    private static Logger logger = WTLoggerFactory.getLogger(FCTargetFactory.class);

	private static FCTargetFactory instance = null;
	
	private FcTargetDao fcDAO = null;

    private FcContainer fcContainer = null;

	private boolean isLunsPopuplatedFully = false;
    
	
	public static FCTargetFactory getInstance(){
	    
		if(instance==null)
			instance = new FCTargetFactory();
		
		return instance;
	}
	
	// private so that the factory is only obtained through getInstance
	private FCTargetFactory() {
		fcDAO = new FcTargetDaoImpl(SessionInfo.getSessionContext() , 
		        new UrlDataSource(SessionInfo.getSessionUrl()) , 
				new DefaultResponseFilter());
	}
	
	
	/**
	 * A WWN not in the container yields null, which is passed on to populateLuns; fcContainer must
	 * already be loaded or this throws NullPointerException.
	 */
	public FCTarget getFCTarget(String portWwn) {
	    FCTarget fcTarget = fcContainer.getFCTarget(portWwn);
	    populateLuns(fcTarget);
		return fcTarget;
	}

	/*
	 * This method fetches from CAL , all the targets that are candidates 
	 * for Virtual Target creation.
	 */
	public List getPtParticipatedInVt() {

	    //NOTE: Passed refresh to false:
	    Collection virtualTargets =  VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets();
	    		
	    // Uses the virtual targets VTFactory already has cached rather than refetching them, and
	    // passes them to the DAO, which returns the list.
	    return fcDAO.getPtParticipatedInVt(virtualTargets); 
	    
	}
	
	public void populateLuns(FCTarget target) {
	    	fcDAO.populateLuns(target);
	}
	
	/**
	 * With refresh false, an existing container is returned as is; otherwise targets are refetched
	 * without LUNs.
	 */
	public synchronized FcContainer getAllFcTargets(boolean refresh) {
	    if(!refresh && fcContainer!=null)
	        return fcContainer;
	  
	    Collection fcTargets = new ArrayList();
	    try {
	        fcTargets = fcDAO.getFCTargetCollectionWithOutLuns();
	    }catch(Exception e){
	        logger.error("Error Occurred:" ,e );
	        ErrorInfo errorInfo = new ErrorInfo(FcContainer.class.getName(), "", false, e);
	        if(fcContainer == null){
	            fcContainer = new FcContainer(new ArrayList());
	        }
	        fcContainer.addError(errorInfo);
	        // On the first failed fetch an empty container is created to carry the error.
	        return fcContainer;
	    }
	    // A later fetch goes through updateFrom on the existing container instead of replacing it,
	    // so callers holding the old reference keep the same object.
	    if(fcContainer == null){
	        fcContainer = new FcContainer(fcTargets);
	    }else{
	        FcContainer newFcContainer = new FcContainer(fcTargets);
	        fcContainer.updateFrom(newFcContainer);
	    }
	    
	    // A successful fetch clears errors left by earlier failed ones.
	    fcContainer.clearAllErrors();
        return fcContainer;
	   
	}
	
	public synchronized FcContainer getFcContainerWithOutLuns() {
	    // Refetches whenever the flag is false, its initial value and the value clean restores;
	    // unlike getAllFcTargets it does not clear earlier errors after a successful fetch.
	    if(!isLunsPopuplatedFully) {
	        
	        Collection fcTargets = new ArrayList();
		    try {
		        fcTargets = fcDAO.getFCTargetCollectionWithOutLuns();
		    }catch(Exception e){
		        logger.error("Error Occurred:" ,e );
		        ErrorInfo errorInfo = new ErrorInfo(FcContainer.class.getName(), "", false, e);
		        if(fcContainer == null){
		            fcContainer = new FcContainer(new ArrayList());
		        }
		        fcContainer.addError(errorInfo);
		        return fcContainer;
		    }
		    if(fcContainer == null){
		        fcContainer = new FcContainer(fcTargets);
		    }else{
		        FcContainer newFcContainer = new FcContainer(fcTargets);
		        fcContainer.updateFrom(newFcContainer);
		    }
	    }
	    return fcContainer;
	}
	
	public boolean isLunsPopulatedFully() {
	    return false;
	}
	
	public void clean() {
	    this.fcDAO = null;
	    this.fcContainer = null;
	    this.isLunsPopuplatedFully = false;
	    // Clearing the static instance makes the next getInstance build a new factory and DAO from
	    // the session info current at that time.
	    instance =null;
	}
}
