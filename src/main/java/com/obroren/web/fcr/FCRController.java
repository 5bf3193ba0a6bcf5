/*
 * Pushes FCR configuration changes to the switch through the data-access layer, then runs GUI
 * refreshers so the screens show the new values. Every method builds its DAO from the current
 * session context and session URL with a DefaultResponseFilter. The two static methods describe
 * the target object as a map of named Property values wrapped in a DtoImpl and hand it to
 * setObject. They rethrow any failure as a DaoException wrapping the cause, so true is returned
 * only when nothing threw.
 */
package com.obroren.web.fcr;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.dao.LsanFabricDaoImpl;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.util.HashMap;

/**
 * This class is used to set the back bone fabric id, the FCR state
 * and the FCR router port cost.
 */
public class FCRController  extends DomainObjectsUpdater {

	  /**
	   * Writes the fabric through an LsanFabricDaoImpl and then runs the LSAN fabrics refresher at
	   * once with a null argument; if the update throws, the refresh is skipped and the
	   * DaoException reaches the caller.
	   */
	  public void updateBackBoneFabricID(LsanFabric lsanFabric) throws DaoException{
		  LsanFabricDaoImpl daoImpl = new LsanFabricDaoImpl(SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()),
					new DefaultResponseFilter());
		  daoImpl.updateDomainObject(lsanFabric);
		  FCRGuiRefreshController.getInstance().runImmediately("com.obroren.dm.fcr.refresh.LsanFabricsRefresher", null);
	  }
	  
	  
	  
	  /**
	   * Keys the switch by class name Obroren_Switch and its morphed WWN, and sends IsFCREnabled
	   * as "1" for true or "0" for false; unlike the other two methods, no refresher runs
	   * afterwards.
	   */
	  public static boolean setFCREnable(boolean flag) throws DaoException {
			
			try {
				DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()),
						new DefaultResponseFilter());
						
				
				HashMap hm = new HashMap();
				Property p = new Property("CreationClassName", "Obroren_Switch");
	            hm.put(p.getName(), p);

				p = new Property("Name", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
	            hm.put(p.getName(), p);

				p = new Property("IsFCREnabled", flag == true? "1" : "0");
	            hm.put(p.getName(), p);

	            DtoImpl dto = new DtoImpl("Obroren_Switch", hm);
				
				dao.setObject(dto);
				
				return true;

			} catch (Exception e) {
					throw new DaoException(e);
			}
	}

	/**
	 * Keys the port by its switch (Obroren_Switch plus the switch WWN) and by the port's own WWN
	 * as DeviceID, and sends the cost boxed as an Integer. After the write, the port tab's general
	 * refresher runs first and the FCR EX-Ports refresher second. An exception from either refresh
	 * is also wrapped in a DaoException, even though the write has already gone through.
	 */
	public static boolean setFCRRouterPortCost(int cost, Port port) throws Exception {
      
       String refresherName = "com.obroren.web.port.refresh.GeneralRefresher";

       try {
           DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                   new UrlDataSource(SessionInfo.getSessionUrl()),
                   new DefaultResponseFilter());

           HashMap hm = new HashMap();
           Property p = new Property("SystemCreationClassName", "Obroren_Switch");
           hm.put(p.getName(), p);

           p = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
           hm.put(p.getName(), p);

           p = new Property("CreationClassName", "Obroren_SwitchFCPort");
           hm.put(p.getName(), p);

           p = new Property("DeviceID", port.getWwn());
           hm.put(p.getName(), p);

           p = new Property("FCRRouterPortCost", new Integer(cost));
           hm.put(p.getName(), p);

           DtoImpl dto = new DtoImpl("Obroren_SwitchFCPort", hm);

           dao.setObject(dto);

           // Refresh port details
           FCTabRefreshController refCont = FCTabRefreshController.getInstance();
           refCont.getRefresher(refresherName).runImmediately();
           FCRGuiRefreshController frcCont  = FCRGuiRefreshController.getInstance();
           frcCont.runImmediately("com.obroren.dm.fcr.refresh.ExPortsRefresher", AdvSwitchFactory.getInstance().getSwitch(false));
           return true;

       } catch (Exception e) {
           throw new DaoException(e);
       }
   }

	
	
}
