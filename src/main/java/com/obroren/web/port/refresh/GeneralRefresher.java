package com.obroren.web.port.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcr.views.FCRAdminApplet;
import com.obroren.web.port.view.PortAdminApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.GregorianCalendar;

/**
 * GeneralRefresher
 * 
 */
public class GeneralRefresher extends
		AbstractRefresher {
	/**
	 * Refreshes the switch, the displayed switch time, the status bar and the EX-Port properties
	 * of the current port.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(GeneralRefresher.class);
	private String switchTime = null;
	/**
	 * Refreshes the switch, the displayed switch time and the EX-Port
	 * properties of the current port.
	 */
	@Override
	public void doRefreshTask() {

		try {
			try {
				// Waits half a second before each refresh; an interrupt is only logged and the
				// refresh goes on.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				logger.error("Error Occurred:", e);
			}

			AdvSwitchFactory.getInstance()
					.getADFilterSwitch(true);
			GregorianCalendar
					.getInstance();

			// update the time panel in ports admin
			PortAdminApplet.setSwitchTime();
			// update the time in FCR admin
			FCRAdminApplet.setSwitchTime();

			//check errors and update the switch status
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			// fetch EXPort properties for all EX ports 
			if (m_domainObject!=null&&m_domainObject instanceof Port) {
				// EX-Port properties are fetched when the allowed type is EX-Port or VEX-Port, or
				// the current type is EX-Port; otherwise they are cleared, so stale values do not
				// remain on a port that changed type.
				final Port objPort = (Port) m_domainObject;			
			    if ("EX-Port".equalsIgnoreCase(objPort.getAllowPortType()) 
			    		|| "VEX-Port".equalsIgnoreCase(objPort.getAllowPortType()) 
			    		|| "EX-Port".equalsIgnoreCase(objPort.getPortType())) { 
			    	objPort.getExPortProperties(true);
			    } else {
			        objPort.setExPortProperties(null);
			    }		  
			}
		}  catch (Exception dce) {
			// Any failure is logged and shown to the user in a dialog, with the message shortened
			// through getGUIFriendlyString with 40.
			logger.error("Error Occurred:",dce);
			Message.show(
					GUIServices.getInstance().getTopLevelParent(),
					ErrorInfo.getGUIFriendlyString(dce.getMessage(), 40),
					"Error");

		} 
	}
}
