/*
 * Gives the port screens one entry point for CEE interface data. Static methods read interfaces,
 * SFP data and statistics from the CEEInterfaceFactory singleton. The instance from
 * getCEEController holds a DAO built from the current session's context and URL, and uses it for
 * updates, enable/disable and clearing statistics. Saving the configuration goes through a
 * separate authentication DAO created on each call.
 */
package com.obroren.web.port;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPortStats;
import com.obroren.dm.cee.CEESFP;
import com.obroren.dm.cee.dao.CEEAuthenticationDaoImpl;
import com.obroren.dm.cee.dao.CEEInterfaceDaoImpl;

import java.util.ArrayList;
import java.util.List;

public final class CEEController extends DomainObjectsUpdater {

    /**
     * Created lazily by getCEEController and reused afterwards, so its DAO stays bound to the
     * session context and URL read at creation time.
     */
    private static CEEController controller = null;
    CEEInterfaceDaoImpl             dao        = null;

    private  CEEController() {

        dao = CEEInterfaceDaoImpl.getCEEInterfaceDao(SessionInfo.getSessionContext(),
                        new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    public static List<CEEPhysicalInterface> getAllCEEInterface() throws DaoException {

        // Passes false as the refresh flag, whereas the overload lets the caller choose.
        return CEEInterfaceFactory.getInstance().getAllCEEInterface(false)
                        .getCEEInterface();
    }

    public static List<CEEPhysicalInterface> getAllCEEInterface(boolean refresh) throws DaoException {

        return CEEInterfaceFactory.getInstance().getAllCEEInterface(refresh)
        .getCEEInterface();
    }

    public static CEEPhysicalInterface getCeeInterface(int slotNumber, int portId) throws DaoException {

        return CEEInterfaceFactory.getInstance().getCeeInterface(slotNumber,
                        portId);
    }
    
    public List<CEEPhysicalInterface> getAllL2CEEInterfaces() throws DaoException {    	
    	try {
	        List<CEEPhysicalInterface> retList = new ArrayList<CEEPhysicalInterface>();
	    	// Always asks for a refreshed list, then keeps only interfaces whose isL2Mode is true.
	    	// Any exception, including a DaoException, is rewrapped in a new DaoException.
	    	for(CEEPhysicalInterface intf : getAllCEEInterface(true)) {
	    		if(intf.isL2Mode()) {    			
	    			retList.add(intf);
	    		}
	    	}
	    	return  retList;
    	} catch (Exception e) {
    		throw new DaoException(e);
    	}
    }    

    public static List<CEESFP> getCEESFP(int slotNumber, int portId) throws DaoException {

        // Passes true as the third argument, as getCEEStats does for its second.
        return CEEInterfaceFactory.getInstance().getCEESFP(slotNumber, portId,
                        true).getCEESfp();
    }
    public static List<CEEPortStats> getCEEStats(String interfaceSet)
                    throws DaoException {

        return CEEInterfaceFactory.getInstance().getCEEStats(interfaceSet, true)
                        .getCEEStats();

    }

    public static CEEController getCEEController() {

        if (controller == null) {
            controller = new CEEController();
        }
        return controller;
    }

    public void updateInterface(CEEPhysicalInterface intf) throws DaoException {

        dao.updateDomainObject((DomainObjectI) intf);
    }
    
    public void enableDisableInterface(CEEPhysicalInterface intf) throws DaoException {

        // Enabling or disabling goes through a different DAO method from the general
        // updateInterface path.
        dao.updateDomainObjectForEnbDis((DomainObjectI) intf);
    }

    public void updateSaveConfig() throws DaoException {

        // Builds a new authentication DAO from the current session on every call instead of
        // reusing the instance's DAO.
        CEEAuthenticationDaoImpl
                        .getCeeAuthenticationDaoImpl(
                                        SessionInfo.getSessionContext(),
                                        new UrlDataSource(SessionInfo
                                                        .getSessionUrl()))
                        .updateDomainObject();
    }
    
	public void clearStatistics(String PortName) throws DaoException {
		dao.clearStatistics(PortName);
	}
}
