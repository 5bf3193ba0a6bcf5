/*
 * Writes edited ports back to the switch. savePorts walks a list of ports and gathers each port's
 * changed properties, adding changed EX-port properties when the switch supports FCR. Each port
 * with changes, or every port when forceRestore is set, is disabled if enabled, written through an
 * EX-port DAO, then re-enabled. State changes are posted as a text block through the shared
 * PostController, while the property write goes through the DAO.
 */
package com.obroren.web.port;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * Save Ports to the switch
 */
public class PortWizardController extends DomainObjectsUpdater
{
    private static Logger logger 
        = WTLoggerFactory.getLogger(PortWizardController.class);

    /**
     * Does nothing when save is false, and null entries are skipped. The first failed write ends
     * the loop with a BrcdException, so ports later in the list are not saved.
     */
    public void savePorts(ArrayList ports, boolean save, boolean forceRestore) 
                          throws BrcdException, DaoException
    {
        logger.debug("###### Saving All Selected Ports Details ###### ");
        
        for (int i = 0; i < ports.size(); i++)
        {
            Port obj = (Port) ports.get(i);
            if( obj != null )
            {
				if(save == true)
				{
					Map properties = obj.getModifiedProperties();
					ExPortProperties exProps = null;
					// EX-port properties are fetched only when the port's switch supports FCR;
					// their changes are merged into the map returned for the port's own changes.
					if( obj.getSlot().getSwitch().isFCRFeatureSupported() )
					{
						 exProps = obj.getExPortProperties(false);
					}
					if( exProps != null )
					{
						properties.putAll(exProps.getModifiedProperties());
					}
                
					// Skips only this port when it has no changes and forceRestore is not set;
					// the remaining ports are still saved.
					if (properties.size() <= 0 && !forceRestore)
					{
                                            //if no changes pending skip this port
						continue;
					}
                
                    // The state is read before the write so the finally block knows whether to
                    // turn the port back on.
                    boolean portEnabled = obj.isPortEnabled();
                
					// An enabled port is turned off before the write and turned back on in the
					// finally block, even if the write failed. With forceRestore, a port that was
					// disabled is enabled afterwards too; for example, a disabled port saved with
					// forceRestore true ends up enabled.
					try
					{
                    //disable port
                        if (portEnabled)
                            setPortState(obj, false);
                    //Write to switch
                        updatePort(obj);
				}
				catch (Exception ex)
				{
                    logger.error("Failed to save ports:",ex);
                    throw new BrcdException(ex);
				}
				finally
				{
                    //enable port
                        if( portEnabled || (!portEnabled && forceRestore) )
                            setPortState(obj, true);
				}
			}
		}
    }
}
    /**
     * Builds the body for PortSetting.html: a blade block with the slot's port count, then a port
     * block with state=1 or state=0. For slot 1, port 3, disabled, on a 16-port slot, the body is
     * a leading newline, then "--BEGIN BLADE 1", "portCount=16", "--END BLADE 1", "--BEGIN PORT 1
     * 3", "state=0" and "--END PORT 1 3", each on its own line.
     */
    private void setPortState(Port obj, boolean enable) throws BrcdException
	{
        String ENABLE_PORT = "state=1";
        String DISABLE_PORT = "state=0";
		String portSetting = ENABLE_PORT;
		if( !enable )
		{
			portSetting = DISABLE_PORT;
		}
		StringBuffer result = new StringBuffer();
		
		int slotNumber = obj.getSlotNumber();
		int portNumber = obj.getPortNumber();
		//add slot count
		result.append("\n" + "--BEGIN BLADE " + slotNumber + "\n");
		result.append("portCount=" + obj.getSlot().getPortCount() + "\n");
		result.append("--END BLADE " + slotNumber);
        
		//add port status
		result.append("\n" + "--BEGIN PORT " + slotNumber + " " + portNumber
			+ "\n");
		result.append(portSetting);
		result.append("\n" + "--END PORT " + slotNumber + " " + portNumber);
        
		// PostController throws when the switch answers with anything but 200 or reports a
		// negative error code.
		PostController.getInstance().postData("PortSetting.html",
			result.toString(), AdvSwitchFactory.getInstance().getContext());
	}
    
	//Writes a single port to the switch; the enable flag is not used.
	public void savePort(Port obj, boolean enable) throws DaoException
	{
		updatePort(obj);
	}
    
	/**
	 * 
	 * @param obj	:	to update object
	 * @throws DaoException
	 */
	private void updatePort(DomainObjectI obj) throws DaoException
	{
		// A new EX-port DAO is built for each write from the current session context and URL.
		EXPortDaoImpl dao = new EXPortDaoImpl(SessionInfo.getSessionContext(),
			new UrlDataSource(SessionInfo.getSessionUrl()),
			new DefaultResponseFilter());
		dao.updateDomainObject(obj);
	}

}
