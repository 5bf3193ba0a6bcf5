/*
 * Builds and hands out the port-view panel, and sends clear-statistics requests for ports. One
 * shared instance lives in a static field. getInstance creates it once and runs initialize, which
 * reads the switch and builds an empty MainPanel; createGUIUsingPort later fills that panel's tabs
 * for one slot and port and starts the general-tab refresh for the matching port model.
 * getPortPanel replaces the shared instance with one built without initialize, and clearInstance
 * drops it so the next getInstance starts over. The two static clearStatistics methods need no
 * instance and each writes one reset object through a DAO bound to the current session.
 */
package com.obroren.web.port;

import com.obroren.da.DAO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.fcip.Message;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;

/**
 * Top entry point to port layer
 */
public class PortController
{
    /**
     * Read by getInstance, overwritten by getPortPanel and reset to null by clearInstance; after a
     * reset, the next getInstance builds and initializes a new instance.
     */
    static PortController inst = null;

    /**
     * Stays null if initialize fails before the panel is built; createGUIUsingPort then fails on
     * it and shows its own error dialog.
     */
    MainPanel mainPanel = null;

    private static Logger logger 
        = WTLoggerFactory.getLogger(PortController.class);

    
    /**
     * This Method would initialize all the resources of the Port Panel.
     */
    private void initialize()
    {
    	try
		{
			
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            toolkit.getScreenSize();
            
            Dimension dim = new Dimension();
            
            // The factory is called with true here; any failure from it or from the status-bar
            // check skips building the panel and goes straight to the error dialog.
            Switch swt = AdvSwitchFactory.getInstance().getADFilterSwitch(
				true);
            
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			
			swt.getSwitchName();
            
            mainPanel = new MainPanel();
            mainPanel.setPreferredSize(dim);
            
		} 
        catch (Exception ex) 
		{
			// A null, empty or literal "null" message is replaced by a fixed reachability text, so
			// the dialog never shows a blank error; the text is passed with 40 to ErrorInfo before
			// display.
			String msg = ex.getMessage(); 
			if( msg != null )
			{
				if(msg.equals("") || msg.equalsIgnoreCase("null") )
					msg = "Switch not reachable.";                  
			}
			else 
				msg = "Switch not reachable.";
			
			Message.show(GUIServices.getInstance().getTopLevelParent(),
						 ErrorInfo.getGUIFriendlyString(msg, 40), "Error");				
		}
    }

    /**
     * @param slotNumber - Slot Number.
     * @param portNumber - Port Number.
     * @param type - Port Type.
     */
    public void createGUIUsingPort(int slotNumber,int portNumber,String type)
    {    
    	try{
    		// Tabs are created before createGUI fills them for the given slot, port and type; both
    		// steps need the mainPanel built by initialize.
    		mainPanel.createTabs();
    		
            mainPanel.createGUI(slotNumber,portNumber,type);
            
    		// Unlike initialize, the switch is requested with false here.
    		Switch switchModel = AdvSwitchFactory.getInstance().getADFilterSwitch(
    				false);
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			
            DomainObject portModel = null;
			// The type picks the lookup. Only "GigE-Port", in any letter case, reads the slot's
			// GigE port; every other type, "FC" included, reads the regular port. For example,
			// type "gige-port" with slot 2 and port 5 gives getSlot(2).getGigEPort(5).
			if (!type.equalsIgnoreCase("GigE-Port"))
			{
				portModel = switchModel
						.getSlot(slotNumber).getPort(portNumber);
            }
            else
            {
				portModel = (com.obroren.dm.DomainObject) switchModel.getSlot(
					slotNumber).getGigEPort(portNumber);
            }
            // The refresher is itself a shared instance, and it starts from the model chosen
            // above.
            FCTabRefreshController refreshController = FCTabRefreshController.getInstance();
            refreshController.generalTab(portModel);
            
		} 
        catch (Exception ex) 
		{
			// Same message fallback as in initialize; errors are shown to the user and not
			// rethrown, so the caller cannot tell whether the GUI was built.
			String msg = ex.getMessage(); 
			if( msg != null )
			{
				if(msg.equals("") || msg.equalsIgnoreCase("null") )
					msg = "Switch not reachable.";                  
			}
			else 
				msg = "Switch not reachable.";
			
			Message.show(GUIServices.getInstance().getTopLevelParent(),
						 ErrorInfo.getGUIFriendlyString(msg, 40), "Error");				
		}
    }

    /**
     * Default Constructor. used for having all the initialization code in 
     * one place and also for using the initialized resources later for future 
     * calls to createGUIUsingPort().
     */
    private PortController()
    {
        // Initialization runs once per constructed instance, so switch errors show up as a dialog
        // during the first getInstance call.
        initialize();
    }

    /**
     * Constructor that skips initialization.
     */
    private PortController(boolean test)
    {
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static PortController getInstance()
    {
        // Created on first use, and again after clearInstance; only that call runs initialize.
        if(inst == null) inst = new PortController();
        return inst;
    }
    /**
     * This Method is used to clear the port statistics.
     */
    
    public static boolean clearStatistics(Port port) throws Exception
    {
		
         // Returns false only for a null port; otherwise it returns true after the write or
         // throws.
         boolean resetStatus = false;
         if(port != null)
		 {
         
            try
            {
             
                // A new DAO is built on each call from the current session context and URL.
                DAO dao = DaoFactory.getInstance().getDao(
                SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()), new DefaultResponseFilter());

                // Each property is stored under its own name. The entries name the switch class,
                // the switch WWN, the port class and the port WWN, plus a Reset entry of 1.
                HashMap map = new HashMap();
            	Property prop = new Property(PortPropertyNames.SYSTEMCREATIONNAME,
                 "Obroren_Switch");
				map.put(prop.getName(), prop);
             
            	// The switch is requested with false, and its WWN becomes the system name.
            	prop = new Property(PortPropertyNames.SYSTEMNAME,
					AdvSwitchFactory.getInstance().getSwitch(false)
												.getWwn());			
                map.put(prop.getName(), prop);
             
            	prop = new Property(PortPropertyNames.CREATIONCLASSNAME,
                 "Obroren_SwitchFCPort");
				map.put(prop.getName(), prop);
             
            	prop = new Property(PortPropertyNames.DEVICEID,
									port.getWwn());
				map.put(prop.getName(), prop);
             
            	prop = new Property("Reset",
                 new Integer(1));
				map.put(prop.getName(), prop);
			
				// Written as a single object; any failure while building or writing it is rethrown
				// as a DaoException built from the original exception.
				dao.setObject(new DtoImpl("Obroren_SwitchFCPortStats", map));
                resetStatus = true;

            }
            catch(Exception e)
            {
                throw new DaoException(e);
            }
      
         }
		return resetStatus;
			
    }
    /**
     * This Method is used to clear the port statistics.
     */
    
    public static boolean clearStatistics(GigEPort port) throws Exception
    {
		// Same contract as the FC variant: false only for a null port, true after a successful
		// write, otherwise a DaoException.
		boolean resetStatus = false;
		if (port != null)
		{
            
            try
            {
				DAO dao = DaoFactory.getInstance().getDao(
					SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()),
					new DefaultResponseFilter());

                HashMap map = new HashMap();
				// GigE ports are identified by slot and port number rather than by WWN, and carry
				// a ClearStats entry of 1.
				Property prop = new Property("Slot", new Integer(
					port.getSlotNumber()));

				map.put(prop.getName(), prop);

				prop = new Property("GigEPort", new Integer(port
					.getPortNumber()));
				
				map.put(prop.getName(), prop);
				prop = new Property("ClearStats", new Integer(1));
				map.put(prop.getName(), prop);
				dao.setObject(new DtoImpl("Obroren_GigEStats", map));
				resetStatus = true;
			}
            catch(Exception e)
            {
                throw new DaoException(e);
            }
            
		}
		return resetStatus;
    }

    /**
     * This will give the Main panel one can use the main panel to 
     * provide the component to your container.
     */
    public MainPanel getMainPanel()
    {
        return mainPanel;
    }
	
 /**
     * Creates a fresh instance and returns its FC port panel,
     * marked as launched from the admin module.
     */
    public static MainPanel getPortPanel(int slotID,int portID)
    {
        
        // Replaces any shared instance with one that skips initialize, so no switch read happens
        // here; a later getInstance returns this instance and its panel.
        inst = new PortController(false);
        inst.mainPanel = new MainPanel();
		// Marks the panel as opened from the admin module and builds it as an FC port without
		// calling createTabs.
		inst.mainPanel.setLaunchedFromAdminModule(true);
        
        inst.mainPanel.createGUI(slotID,portID,"FC");        
        
        return inst.mainPanel;
    }

    /**
     * The next getInstance call will run initialize again.
     */
    public static void clearInstance()
    {
        inst = null;
    }
	
}
