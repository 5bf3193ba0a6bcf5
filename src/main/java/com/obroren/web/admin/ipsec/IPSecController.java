/*
 * Singleton that saves security policies through the factory's SecurityPolicyDao, using the
 * saveDomainObject and saveDomainObjects methods inherited from DomainObjectsUpdater, each called
 * with true. getInstance creates the instance on first use, and the dao is obtained once, when
 * that instance is built. IPPolicyPanel calls saveIPSecPolicies from a worker thread.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.dm.ip.ipsec.dao.SecurityPolicyDao;

import java.util.Collection;

/**
 * Controller class for IPSecPolicy admin panel.
 */
public class IPSecController extends DomainObjectsUpdater {

	private static IPSecController instance;
    /**
     * Fetched once at construction, so every save goes through this same dao.
     */
    private SecurityPolicyDao dao = SecurityPolicyFactory.getInstance().getDao();

    public static IPSecController getInstance() {
        if (instance == null) {
            instance = new IPSecController();
        }
        return instance;
    }

    private IPSecController(){

    }
    
    public void saveIPSecPolicy(SecurityPolicy policy)throws Exception{
    	saveDomainObject(dao, policy, true);
    }

    public void saveIPSecPolicies(Collection list)throws Exception{
    	// Exceptions from the save propagate to the caller.
    	saveDomainObjects(dao, list, true);
    }
}
