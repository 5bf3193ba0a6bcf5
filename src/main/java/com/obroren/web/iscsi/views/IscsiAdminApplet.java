package com.obroren.web.iscsi.views;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.dm.ip.iscsi.refresh.ISCSIPortsUpdater;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.iscsi.views.chap.CHAPController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This Applet takes care of Invocation of the ISCI Admin
 * Application which can be launched as both Standalone as well as Applet.
 */
public class IscsiAdminApplet extends WTApplet implements SwitchNameChangeListener{

	private IscsiMainPanel mainPanel;
	private Map taskMap;
	private final String TASK = "task";
	private final String TASK_PARAMETERS = "taskParameters";   
   
  
	//CHAP Updater
	private CHAPUpdater chapUpdater;

	//DD Updater
	private DDUpdater ddUpdater;

	//DEVICE Updater  
	private IscsiDeviceUpdater iscsiDeviceUpdater;

	//PORT Updater 
	private ISCSIPortsUpdater iscsiPortsUpdater;

	private ArrayList eventsList = new ArrayList();

	private final int  POLLING_PERIOD = 3000 ;
	private static  Logger logger  = WTLoggerFactory.getLogger(IscsiAdminApplet.class);

	public IscsiAdminApplet(){
		super(WTModule.iSCSI);   
	}

	/**
	 * The module is registered here and again in initModule.
	 */
	public void init(){
		super.init(); 
		initModule();      
		FCTabRefreshController.getInstance().addModule(getModule().getName());
	}

	public void initModule(){                 
		super.initModule();
		FCTabRefreshController.getInstance().addModule(getModule().getName());
		SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
		GUIServices.getInstance().setTopLevelParent(this);
		/*First update the Cache and Then
		 process the events for particular updates*/                                            
			eventsList.add(SwitchEventType.ISCSI_AUTH_EVENT);
			eventsList.add(SwitchEventType.ISCSI_DD_EVENT);
			eventsList.add(SwitchEventType.ISCSI_DEVICE_EVENT);
			eventsList.add(SwitchEventType.ISCSI_PORT_EVENT);
			eventsList.add(SwitchEventType.ISCSI_TXNABORT_EVENT);

			getEventHandler().addListener(this,eventsList);
			// The event handler polls every 3000 ms.
			getEventHandler().setPollingInterval(POLLING_PERIOD);

			//CHAP Updater
			chapUpdater = new CHAPUpdater();
			//DD Updater
			ddUpdater = DDUpdater.getInstance();
			//DEVICE Updater  
			iscsiDeviceUpdater = new IscsiDeviceUpdater();
			//PORT Updater 
			iscsiPortsUpdater = new ISCSIPortsUpdater();
		
		// The panel is built off the event thread while a progress window runs. In finished, the
		// window is stopped and, only when running standalone, the frame is set up. The number 9
		// passed to start is the progress step count handed to BProgressWindow.
		final Frame frame = getParentFrame(this);
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
       
					BProgressWindow obrorenMenu = new BProgressWindow("Please Wait", 
							"iSCSI Admin", frame);

					obrorenMenu.start(9);

        			getContentPane().setLayout(new BorderLayout());                 
					launchIscsiApplet(obrorenMenu);
					setSize(750, 580) ;
						
					return obrorenMenu;
			}//Construct
        
			// mainPanel is null when the switch lacks iSCSI support, so the URL task is launched
			// only when both it and taskMap exist.
			public void finished() {

					//if valid Uristring then call this api
					if(taskMap!=null && mainPanel!=null)
						mainPanel.launchURLTask();
          
					((BProgressWindow)get()).stop();
					if(isApplication()) {
						try {
						  Image image = null;
							image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/iSCSI_16.gif"));
							frame.setIconImage(image);
							 // The title uses the switch name normally and the Ethernet IP in
							 // proxy mode.
							 if(!WTApplet.isProxyModeEnabled()){
								 frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchName() + " - "
								+ WTModule.iSCSI.getDescription()); 
							 }else{
								 frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP() + " - "
								+ WTModule.iSCSI.getDescription()); 
							 }
							 
							frame.setSize(700, 600);
							frame.validate();                       
							restorePreferences();
							frame.setVisible(true);
							
						}
						catch(Exception e) {
							logger.error("Error Occurred:",  e);
						}
					}               
			}//finished
		};//SwingWorker
		worker.start(); 
	}//initModule


	public void start(){
		super.start();		
	}

	public void stop(){
		super.stop();
	}
   
   /**
    * Checks whether an iSCSI transaction is pending.
    * @return true if there are pending transactions, false otherwise or if the check fails
    */
   public boolean shouldShowWarningDialog(){
           // Any failure counts as "no pending transaction", so no warning dialog is shown.
           try{
				return ISCSIConfig.getInstance().isTransactionPending();
				
           }catch(Exception e){
                    return false;
           }
	}

	/**
	 * Listeners and refreshers stop before the panel's threads and factories are cleaned. Any open
	 * transaction is aborted even if mainPanel is null. mainPanel is cleared only if the abort
	 * does not throw.
	 */
	public void destroy() {
		//Destroy Event Processing.
		getEventHandler().removeListener(this,eventsList);
		FCTabRefreshController.getInstance().removeModule(getModule().getName());
		FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
		if(mainPanel !=null) {          
          mainPanel.getPortsTab().destroyPortStatsThread();
          mainPanel.cleanUpIscsiFactories();
        }				
		try{
			ISCSIConfig.getInstance().abortTransaction();
			mainPanel = null;
		}catch(Exception e){
			logger.error("Error Occurred:", e);
		}
      //Call destroy from Applet.
		super.destroy();
	  
		//Remove  SwitchNameChange Listener
		SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
	}

	 public IscsiMainPanel getMainPanel()
	 {
	   return mainPanel;    
	 }

	/**
	 * The code base must be set before the switch is fetched. Without iSCSI support, only an error
	 * dialog is shown and mainPanel stays null.
	 */
	private void launchIscsiApplet(BProgressWindow obrorenMenu){
		//Set The CodeBase
		AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
		
		Switch refSwitch = AdvSwitchFactory.getInstance().getSwitch(false);

		// According to the task specified create different tab iSCSI Admin Menu.
		String task = getParameter(TASK);
		// we need to check whether iSCSI support exists on the switch
		boolean supportsISCSI = refSwitch.isISCSIFeatureSupported();

		if (supportsISCSI) {
			// An unknown or missing task falls back to the plain panel, and taskMap stays null.
			// The task parameters may be null.
			if (task != null && isValidTask(task)) {
				String tskParm = getParameter(TASK_PARAMETERS);
				taskMap = new  HashMap();
				taskMap.put(task, tskParm);
				mainPanel = new IscsiMainPanel(obrorenMenu,taskMap);
			}// if for valid task
			else{
				mainPanel = new IscsiMainPanel(obrorenMenu); 
			}
        
			mainPanel.setParentContainer(this);
			getContentPane().add(mainPanel,BorderLayout.CENTER);
			mainPanel.initialize();
		}
		else{
			JOptionPane.showMessageDialog(IscsiAdminApplet.this,
                                        IscsiMainPanel.getformatedErrorMessage
                                        ("Failed to launch iSCSI Administration Applet.",
                                          "iSCSI feature is not supported on the switch"),
                                          "Error", JOptionPane.ERROR_MESSAGE);
                                 
		} 
	}

	/**
	 * Validates task passed from the command line.
	 * @param task - Task that needs to be launched.
	 * @return boolean
	 */
	private boolean isValidTask(String task){
		// The task name must match exactly, including case; null is never valid.
		boolean isValid = false;
		if("GetVirtualTargetInfo".equals(task)||
                        "GetInitiatorsInfo".equals(task)||
                        "GetISCSIPortInfo".equals(task)||
                        "GetDiscoveryDomainInfo".equals(task)||
                        "GetISCSIPortSessionInfo".equals(task)||
                        "GetVTSessionInfo".equals(task)||
                        "GetInitiatorSessionInfo".equals(task)||
                        "GetConnectionRedirectionInfo".equals(task)||
                        "GetISCSIPortIPInterfaces".equals(task))
		{
			isValid = true;
		}
		return 	isValid;
	}

	/**
	 * Handles the following scenario
	 * <li> When clicking close button when there are Pending Transactions: Post
     * a confirmation dialog and handle the button click.</li>
     * <li> When clicking close button when session is expired: The close button
    * should close the applet smoothly without posting anything,as at this point of
     * time,neither confirmation nor error dialog should be posted.</li>
     * <li> When clicking close button when session is not expired and no Incomplete
     * changes are present do not post confirmation dialog</li>
	 */
	public boolean confirmLogout(){
		// The result defaults to true, so an expired session, no pending changes, or a
		// DaoException all allow closing. Only answering anything other than Yes on the
		// pending-changes dialog blocks it.
		boolean isLogout = true;
		try {
			Frame frame = getParentFrame(this);
			if (!isSessionExpired()) {  
            //If Session is not Expired then Post confirmation and decide
            if(!(ISCSIConfig.getInstance().isTransactionPending())){
                //Do nothing
                }else{
              boolean val =
                JOptionPane.showConfirmDialog(frame,
                  "There are pending changes.\nThe changes will be lost if you do not apply/save these changes.\n\n"
                     + "Are you sure you want to close?",
                  "Confirm close",
                  JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION;
              //If anyone says Yes then close else
              //no problem
              if(val){
                  isLogout = false;
              }
            }
        }
        //If session is Expired,then xcept Close session.
	} catch (DaoException e) {
      logger.error("Error Occurred:",  e);
	}
	return isLogout;
}


	/**
	 * Events are ignored while mainPanel is null or iSCSI is disabled on the switch. Each type runs in its own try
	 * block, so one failure does not stop the other handlers. Every handler reports through
	 * mainPanel, so mainPanel must be non-null here.
	 */
	public void handleSwitchEvent(SwitchEvent event){
		
		if(mainPanel == null)
			return ;

		if(!AdvSwitchFactory.getInstance().getSwitch(false).isISCSIEnabled())
			return ;

		try{
			// For CHAP and device events the cache is refreshed first, then the currently shown
			// virtual target is redrawn if there is one.
			if(event.getEventType()== SwitchEventType.ISCSI_AUTH_EVENT){
					//call the chapUpdater's updateCache 
					chapUpdater.updateCache();
					VirtualTarget content = null;
					content = VTFactory.getInstance().getcurrentlyUsedVT();
                
					if(content != null)
						CHAPController.getInstance(getParentFrame(this)).updateVTGUI(content); //Update GUI with new content.
			}
		}catch(Exception e){
			mainPanel.handleError(e);
		}      
      
		try{
			if(event.getEventType()== SwitchEventType.ISCSI_DD_EVENT) {
					//call the DDUpdater's updateCache 
					ddUpdater.updateCache();
			}
		}catch(Exception e){
			mainPanel.handleError(e);
		}
      

		try{
			if(event.getEventType()== SwitchEventType.ISCSI_DEVICE_EVENT) {
					//call the DeviceUpdater's updateCache 
					iscsiDeviceUpdater.updateCache();
					VirtualTarget content = null;
					content = VTFactory.getInstance().getcurrentlyUsedVT();
					if(content != null)
						CHAPController.getInstance(getParentFrame(this)).updateVTGUI(content); //Update GUI with new content.
			}
		}catch(Exception e){
			mainPanel.handleError(e);
		}
      
		try{
			if(event.getEventType()== SwitchEventType.ISCSI_PORT_EVENT) {
					//call the PortsUpdater's updateCache 
					iscsiPortsUpdater.updateCache();
			}
		}catch(Exception e){
			mainPanel.handleError(e);
		}

		//Handle Transaction Aborted Event.
		//Call TransactionEndedEvent and Update GUI B'coz transaction has been Aborted.
		try{
			// An aborted transaction ends the local transaction state and reloads the details.
			if(event.getEventType()== SwitchEventType.ISCSI_TXNABORT_EVENT)
			{
				/*If the transaction is aborted then do:
				 1)fire the transaction ended event
				 2)Update GUI*/
				ISCSIConfig.getInstance().fireTransactionEndedEvent();
				//Update GUI
				mainPanel.refreshISCIDetails();
			}
		}catch(Exception e){
			mainPanel.handleError(e);
		}
		
		// This runs for every event type after the specific handlers, followed by the base class
		// handling.
		mainPanel.updateClearAllButtonState();
		super.handleSwitchEvent(event);
	}

	public DDUpdater getDDUpdater()
	{
		return ddUpdater;
	}

	/**
	 * args[0] is required as the switch address; running with no arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		WTApplet.setLookAndFeel();

		final JFrame frame = new JFrame("iSCSI Admin");

		final IscsiAdminApplet applet = new IscsiAdminApplet();

		applet.setParameter("ipAddress",args[0]);
		applet.setParameter("isResourceEditable","false"); 
		 
		applet.setApplication(true);
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
      
		// The frame does not close on its own; windowClosing closes it only when confirmLogout
		// allows, then destroys the applet and exits the JVM.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				//Confirm closing of Application, based on session state.               
				if(applet.confirmLogout()){
						frame.setVisible(false);
						applet.destroy();
						frame.dispose();               
						System.exit(0);
				}  
			}
		});
	}

	/**
	 * Keeps the title in the same "name - description" form that finished sets.
	 */
	public void switchNameChanged(String newName) {
      getParentFrame(this).setTitle(newName+" - "+ WTModule.iSCSI.getDescription());      

  }
}//class IscsiAdminApplet
