/*
 * Hosts the port administration view, either in a browser or as a standalone framed window. init,
 * initModule and reload all lead into initPAModule, which starts a background worker that shows a
 * progress window, builds the panel through launchPortAdminPanel and, when run as an application,
 * titles and sizes the frame. launchPortAdminPanel reads the task and taskParameters applet
 * parameters; for a port-info or swap task it parses a slot and port, checks them against the
 * switch and opens that port, and on any failure it falls back to the default view and reports the
 * error. The static bStatusBar is shared by all instances, while the port StatusBar is recreated
 * on each launch; both are stacked at the bottom, and handleError merges errors into the port bar.
 * destroy stops refreshers, clears the shared controllers and saves the tab, mode, table and
 * auto-refresh preferences that later launches restore.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.refresh.GigETabGuiRefreshController;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.BladeView;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchView;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Implements SwitchNameChangeListener so that it can register with SwitchNameChangeHandler in
 * initPAModule and unregister in destroy.
 */
public class PortAdminApplet extends WTApplet implements 
                                       SwitchNameChangeListener, 
                                       SwitchViewConstants
{

    private static Logger logger = WTLoggerFactory.getLogger(PortAdminApplet.class);

    /**
     * Values of the task parameter are compared case-insensitively. The slot and port keys are
     * matched against the key part of each key:value entry in taskParameters.
     */
    private final String   GET_PORTINFO      ="GetPortInfo";   //Task said to get the Port info
    private final String   TASK              ="task";          //Task
    private final String   TASK_PARAMETERS   ="taskParameters";//Task Parameters
    private final String   TASKPARAM_SLOT    ="Slot";         //Slot  Parameter
    private final String   TASKPARAM_PORT    ="Port";         //Port  Parameter
    private final String   DO_SWAP           ="doSwap";       //Port  Swap Task

    /**
     * Read from the task applet parameter on every initPAModule call. When it is null the default
     * view is built. GetPortInfo or doSwap opens a specific port. Any other value skips both
     * GUI-building branches of launchPortAdminPanel.
     */
    private String task = null;
    /**
     * Slot bounds used only when checking the requested slot number. Switch type 62 overwrites
     * them with wider values during a launch.
     */
    private int MAX_SLOTS = 10;
    private int CPBLADE0_SLOTNUMBER = 5;
    private int CPBLADE1_SLOTNUMBER = 6;

    /**
     * Taken from the PortController singleton on each launch. destroy reads its tab, mode and
     * auto-refresh controls to save preferences, so it must be set before destroy runs.
     */
    private MainPanel portMainPanel=null;
    /**
     * Set only for the doSwap task. The swap dialog thread reads it after the panel is showing.
     */
    private Port portObj = null;
    private Switch switchObj = null;

  private static final String PORT_ADMIN = PortAdminApplet.class.getName();

  //StatusBar instance
  private static BStatusBar bStatusBar;
  /**
   * Port status bar, replaced at the start of each launch. handleError writes errors into it. The
   * static bStatusBar above is instead created once and shared by every instance, which is why the
   * static display methods can reach it.
   */
  private StatusBar statusBar;

  /**
   * Used only to load the small port-admin icon for the application frame.
   */
  IImageManager imageManager = CommonImageManager.getInstance();
    
	public PortAdminApplet() {
	    super(WTModule.PortAdmin);
	}
	
	/**
	 * Registers the module with the FC tab refresh controller after starting initialization.
	 * initModule does the same two steps in the reverse order.
	 */
	public void init() {
        super.init();
        
        //init PortAdmin module
        initPAModule(false);
        
        FCTabRefreshController.getInstance().addModule(getModule().getName());

    }

    public void initPAModule(boolean reload) {
        
        // The code base is set on the switch factory first, because every later switch lookup in
        // the launch goes through this factory.
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

        /* register for switch name changes */
        SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);

        // Makes this applet the parent for dialogs opened through GUIServices.
        // launchPortAdminPanel sets it again after the panel is added.
        GUIServices.getInstance().setTopLevelParent(this);

        //initialize status bar
        if(bStatusBar == null) {
          // Created only the first time any instance initializes. Later calls reuse the shared bar
          // and only refresh its AD/VF label.
          bStatusBar = new WTStatusBar();
        } else {
        //Update to AD or VF Mode
          ((WTStatusBar)bStatusBar).setADorVFLabel();
        }

        //Get the task value from query
        task=this.getParameter(TASK);

        logger.debug("Read Query Parametes.");

        //get parent frame before the progress window is shown
        final Frame frame = getParentFrame(this);
        // construct runs the whole panel build with progress reporting, and finished stops the
        // progress window that construct returned through get.
        SwingWorker worker = new SwingWorker() {
          public Object construct() {
            BProgressWindow progressWindow = new BProgressWindow(
                                                "Please Wait",
                                                "Port Admin",
                                                frame);
            progressWindow.start(16);
            try {

              setActivity("Port Admin Initialization",progressWindow);
              launchPortAdminApplet(progressWindow, reload);
              progressWindow.setActivity("Initialization Done");
              progressWindow.increaseProgress();
            } catch (Exception e1) {
              logger.error("Error Occurred while initializing the port admin",
                            e1);
            }
            return progressWindow;
          }
          // The frame is titled, iconed and shown only in application mode. A browser-hosted
          // applet has no frame of its own to manage.
          public void finished() {
            BProgressWindow progressWindow = (BProgressWindow) get();
            progressWindow.stop();
            if (isApplication()) {
              try {
                Image icon = imageManager.getImage( "devices/small/port_admin_16.gif" );
                frame.setIconImage( icon );
                // Outside proxy mode the title shows the switch name. In proxy mode it shows the
                // switch Ethernet IP instead.
                if(!isProxyModeEnabled()){

                  frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchName()+" - "+WTModule.PortAdmin.getDescription());
                }

                else {

                    frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP()+" - "+WTModule.PortAdmin.getDescription());
                }

                frame.setSize(800, 630);
                frame.validate();
                // Saved preferences are applied only on the first load. A reload keeps whatever
                // the user currently has.
                if(!reload)
                  restorePreferences();
                frame.setVisible(true);
              }catch (Exception e){
                logger.error("Error Occurred while loading the images for the port admin",e);
              }
            }
          }
        };
        worker.start();

        logger.debug("Loaded Port Admin details.");
    }

  /**
   * Module entry point used when hosted as a submodule. It registers the refresh module before
   * building, with no reload.
   */
  public void initModule() {
    FCTabRefreshController.getInstance().addModule(getModule().getName());
    initPAModule(false);
  }

  /**
   * Rebuilds with reload set to true. This skips the frame preference restore, the swap dialog and
   * every layout step after the GUI is built.
   */
  public void reload() {
    initPAModule(true);
  }

  /**
   * Teardown runs before the preference saves. The saves read portMainPanel, so they depend on a
   * launch having obtained it.
   */
  public void destroy() {
    logger.info("Destrying Port Admin Applet Window");
    super.destroy();

    logger.info("Removing SwitchNameChangeHandler lisenteners");
    SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);

    //Stop all FCTab refresher related modules
    logger.info("Stopping All Refresh Threads");
    // Clearing these singletons makes the next launch build a fresh split pane, controller and
    // view adapters instead of reusing old ones.
    PortSplitPane.clearInstance();
    FCIPSplitPane.clearInstance();
    PortController.clearInstance();
    ViewAdapterFactory.clearInstance();
    logger.info("Remove the Module {0}", getModule().getName());
    FCTabRefreshController.getInstance().removeModule(getModule().getName());
    FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();

    GigETabGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
    logger.info("Stopped all refresh threads");

    //Store the Preferences
    logger.info("Started to Store the Preferences");

    logger.info("Saving Port Admin Tab");
    // port.maintab and port.mode are the same keys that setTabPreferences and the launch read
    // back, so renaming either one drops the saved state.
    WTPreferences.getInstance().saveTab(portMainPanel.getMainTabbedPane(),
                                        "port.maintab");

    logger.info("Saving Port Admin Model");
    WTPreferences.getInstance().save(portMainPanel,
                                     "port.mode");

    logger.info("Saving Port Admin Table");
    WTPreferences.getInstance().save("fcport.table");

    logger.info("Saving Port Admin VE Port Table");
    WTPreferences.getInstance().save("veport.table");

    logger.info("Saving Port Admin ICL Port Table");
    WTPreferences.getInstance().save("iclport.table");

    logger.info("Saving Port Admin GIGE Port Table");
    WTPreferences.getInstance().save("gigeport.table");

    logger.info("Saving Port Admin IP Interface Table");
    WTPreferences.getInstance().save("port.ipiftable");

    logger.info("Saving Port Admin IP Route Table");
    WTPreferences.getInstance().save("port.routetable");

    logger.info("Saving Port Admin IP Tunnel Table");
    WTPreferences.getInstance().save("port.tunneltable");

    logger.info("Saving Port Admin IP FCOE Table");
    WTPreferences.getInstance().save("port.fcoetable");

    logger.info("Saving Port Admin IP FCOE Table");
    WTPreferences.getInstance().save("port.ceetable");

    logger.info("Saving Port Admin PORT_INBAND_INTERFACE_TABLE Table");
    WTPreferences.getInstance().save("port.inbandinterfacetable");

    logger.info("Saving Port Admin PORT_INBAND_ROUTE_TABLE Table");
    WTPreferences.getInstance().save("port.inbandroutetable");

    logger.info("Saving Port Admin PORT_ADMIN_AUTOINTERVAL Table");
    // Saves the auto-refresh interval field and its checkbox from the panel's auto-refresh object.
    WTPreferences.getInstance().save(portMainPanel.getAutoRefreshObject().getRefreshIntervalField(),
                                     "port.autointerval");

   logger.info("Saving Port Admin PORT_ADMIN_AUTOINTERVAL_CHECKBOX Table");
    WTPreferences.getInstance().save(portMainPanel.getAutoRefreshObject().getRefreshCheckBox(),
                                                    "port.autointervalcb");

    logger.info("Sucessfully Stored the Preferences");
   }

    /**
     * Each call names the current step and advances the progress window by one. A null window is
     * ignored, so callers can pass null safely through every step.
     */
    public void setActivity(String activityName, BProgressWindow progressWindow) {
      if (progressWindow != null) {
          progressWindow.setActivity(activityName);
          progressWindow.increaseProgress();
      }
    }

    /**
     * Builds the panel into the applet's content pane. The statusBar field and portMainPanel are
     * set first, so that handleError and destroy can use them even if a later step fails.
     */
    private void launchPortAdminPanel(BProgressWindow progressWindow,
                                      boolean reload) {
      try{

        // Clearing the previous instance before getPortInstance gives each launch a new port
        // status bar with no old errors.
        StatusBar.clearInstance();
        statusBar = StatusBar.getPortInstance();

        setActivity("Acquiring Port Controller", progressWindow);
        PortController portController = PortController.getInstance();
        logger.debug("Received PortController instance.");

        setActivity("Acquiring Port Controller", progressWindow);
        portMainPanel = portController.getMainPanel();
        logger.debug("Received port main panel instance.");
        setActivity("Setting Initial Window", progressWindow);
        portMainPanel.setWindow(progressWindow);
        portMainPanel.setReload(reload);

        setActivity("Load Initial Switch Data", progressWindow);

        // Loads the switch filtered for the current admin domain. It supplies switch type, slot
        // validity and chassis checks to the steps below.
        switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
        setActivity("Switch Data Loaded", progressWindow);
        // Both the port-info and swap tasks share the parsing and validation below. Any exception
        // inside this branch is caught and leads to the default GUI.
        if((task!=null && task.equalsIgnoreCase(GET_PORTINFO))||(task!=null && task.equalsIgnoreCase(DO_SWAP))){
            try{
                String taskParams = this.getParameter(TASK_PARAMETERS);

              Map taskParamsMap=new HashMap();
                 taskParamsMap.put(task,taskParams);

                int slotNumber=-1;
                String portId=null;
                String portType="!GigE-Port";
                String error_desc=null;
                String error_message=null;
                //Extract the parameters
                setActivity("Extracting Module Parameters", progressWindow);

                // For example, Slot:3;Port:ge5 splits into Slot:3 and Port:ge5, giving slotNumber
                // 3 and portId ge5. Unknown keys are ignored. A missing taskParameters value makes
                // split throw, which leads to the default view.
                String[] paramValues =taskParams.split(";");
                for(int i=0; i<paramValues.length; i++){
                    String parameterPample = null;
                    String[] parameter = paramValues[i].split(":");
                    try{
                            String paarmeterType = parameter[0];
                            parameterPample = parameter[1];

                            if(TASKPARAM_SLOT.equalsIgnoreCase(paarmeterType))
                                slotNumber=Integer.parseInt(parameterPample);//slot number
                            else if(TASKPARAM_PORT.equalsIgnoreCase(paarmeterType))
                                portId=parameterPample;

                    }
                    catch(ArrayIndexOutOfBoundsException ae){
                         // An entry with no colon, such as Slot3, has no parameter[1]. It is
                         // reported as invalid query parameters, which ends parsing at once.
                         logger.error("Error Occurred: while lauching the port admin applet", ae);
                         error_message="Invalid Query Parameters Provided.";
                         throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view. ",error_message));

                    }

                    parameterPample=null;
                }
            setActivity("Extracted Task Parameters", progressWindow);

            // Switch type 62 widens the slot range to 0..12 and moves the CP blades to slots 6 and
            // 7. Otherwise the defaults apply: range 0..10, CP blades at 5 and 6. The fields are
            // overwritten in place, so they stay widened on later launches of this instance.
            if (switchObj.getSwitchType() == 62) {
               MAX_SLOTS = 12;
               CPBLADE0_SLOTNUMBER = 6;
               CPBLADE1_SLOTNUMBER = 7;
            }
            // slotNumber stays -1 when no Slot key was given, so the request is rejected. With the
            // defaults, slots 5 and 6 (the CP blades) and anything above 10 are also rejected.
            if((slotNumber<0)||(slotNumber>MAX_SLOTS)||(slotNumber==CPBLADE0_SLOTNUMBER)||(slotNumber==CPBLADE1_SLOTNUMBER)){
                error_desc = "Invalid Slot number Provided";
                logger.error("Failed to launch requested port page:Invalid Slot number Provided: Slot Number={0}", slotNumber);
                throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",error_desc));
             }
            // A slot in range that the switch does not report as valid is reported as empty when
            // above zero, and as invalid when it is zero.
            if(!switchObj.isValidSlot(slotNumber)){
                if(slotNumber>0){
                    error_message="Empty Slot number Provided";
                    logger.error("Failed to launch the requested port page: Empty slot number porvided: SlotNum={0}", slotNumber);
                    throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",error_message));
                }
                else if(slotNumber==0){
                    error_message="Invalid Slot number Provided";
                    logger.error("Failed to launch the requested port page:Invalid Slot number Provided: SlotNum={0}", slotNumber);
                    throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",error_message));
                }
            }
            //If PortId is null, throw an exception stating Invalid Port number Provided.
            if(portId==null){
                // A request with a slot but no Port key fails here. The failure message is wrapped
                // by getformatedErrorMessage like the others.
                error_desc="Invalid Port number Provided";
                logger.error("Failed to launch requested port page:"+error_desc);
                throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",error_desc));
            }
            // Ports ge0 through ge11 become GigE ports. For example, ge5 gives type GigE-Port and
            // portId 5. A purely numeric id such as 12 keeps the default type.
            if(!Pattern.matches("[0-9]+",portId)&&Pattern.matches("ge([0-9]|((1)[0-1]))", portId)) {
              portType="GigE-Port";
              portId=portId.substring(2);
            }
            // Ports te0 through te23 are stripped to their number and marked as TE ports.
            if(Pattern.matches("te([0-9]|((1)[0-9])|((2)[0-3]))", portId)) {
              portType="TE-Port";
              portId=portId.substring(2);
            }
            // Ports fcoe8 through fcoe13 lose the four-letter prefix and are marked as FCoE ports.
            // For example, fcoe10 gives portId 10.
            if(Pattern.matches("fcoe([8-9]|((1)[0-3]))", portId)) {
              portType="FCOE-Port";
              portId=portId.substring(4);
            }
            logger.debug("Retrived all query parameters for FM Support.");
            logger.debug("slotNumber="+slotNumber);
            logger.debug("PorttId="+portId);
            logger.debug("PortType="+portType);

            setActivity("Initializing GUI", progressWindow);
            // Any id still not numeric after the prefix checks, such as ge12, makes parseInt
            // throw. That leads to the default GUI and a status-bar error.
            portMainPanel.createGUI(slotNumber, Integer.parseInt(portId), portType);

            //Restore the Model Preferences Here
            WTPreferences.getInstance().restore(portMainPanel, "port.mode");

            // The saved tab is restored unless the view was opened by a right-click in the
            // matching blade or switch view. In that case the flags are cleared, so the chosen tab
            // is kept only once and later launches restore as usual.
            if(switchObj.isChassisBased() && !BladeView.isRightClickAction ){

              setTabPreferences(portMainPanel.getMainTabbedPane());
            }
            else if(!switchObj.isChassisBased() && !SwitchView.isRightClickAction){
              setTabPreferences(portMainPanel.getMainTabbedPane());
            }
            else {
              BladeView.isRightClickAction = false;
              SwitchView.isRightClickAction = false ;
            }

            setActivity("Initializing GUI Done.", progressWindow);

            // This returns from the whole method, not only this block. A reload therefore skips
            // the swap dialog and also the content-pane, status-bar and time-label steps below.
            if(reload)
              return;

             //Do Action for Swap Ports Task Parameter
            if(task!=null && task.equalsIgnoreCase(DO_SWAP)){
                switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
                portObj=switchObj.getSlot(slotNumber).getPort(Integer.parseInt(portId));
               // Polls every 20 ms until the panel is on screen, then opens the swap dialog for
               // the requested port. An interrupted sleep is reported and polling goes on.
               new Thread(new Runnable(){
                  public void run(){
                    while (!portMainPanel.isShowing())
                    {
                      try
                      {
                          Thread.sleep(20);
                      }
                      catch (Exception ex)
                      {
                        handleError(ex);
                      }
                    }
                    new PortSwapDlg(portObj,portMainPanel, switchObj.isChassisBased());
                  }
                }).start();
              }

            }
          catch(Exception e)
            {
                // The two extra progress steps keep the step count in line with the successful
                // path, which spends more setActivity calls on parsing.
                setActivity("Initializing GUI", progressWindow);
                if (progressWindow != null) {
                   progressWindow.increaseProgress();
                   progressWindow.increaseProgress();
                }
                portMainPanel.createDefaultGUI(switchObj);

                setActivity("Initializing GUI Done.", progressWindow);

                //add error into status bar
                handleError(e);
            }
        }
         else if (task==null){
            // With no task, the default view is built and restored the same way, including the
            // right-click tab rule.
            setActivity("Initializing GUI", progressWindow);
            if (progressWindow != null) {
               progressWindow.increaseProgress();
               progressWindow.increaseProgress();
            }

            portMainPanel.createDefaultGUI(switchObj);

           //Restore the Model Preferences Here
           WTPreferences.getInstance().restore(portMainPanel, "port.mode");

           if(switchObj.isChassisBased() && !BladeView.isRightClickAction ){
              setTabPreferences(portMainPanel.getMainTabbedPane());
            }

            else if(!switchObj.isChassisBased() && !SwitchView.isRightClickAction){
              setTabPreferences(portMainPanel.getMainTabbedPane());
            }

            else{
              BladeView.isRightClickAction = false;
              SwitchView.isRightClickAction = false ;
             }

           setActivity("Initializing GUI Done.", progressWindow);
        }

        logger.debug("Built Port Admin GUI.");

        setActivity("Finalizing Port Admin.", progressWindow);

        // The panel fills the center. The two status bars are stacked in a south panel further
        // down.
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(portMainPanel, BorderLayout.CENTER);

        logger.debug("Added Port Admin GUI to applet container.");

        GUIServices.getInstance().setTopLevelParent(this);

        // Add Mode(Basic/Advanced) to the StatusBar.
        if(portMainPanel.isCurrentModeIsBasic())
         StatusBar.getPortInstance().setModeText("Basic");
        else
         StatusBar.getPortInstance().setModeText("Advanced");

        // Both bars are stacked in one panel placed at SOUTH, so both are shown.
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(statusBar,BorderLayout.NORTH);
        southPanel.add(bStatusBar,BorderLayout.SOUTH);
        getContentPane().add(southPanel,BorderLayout.SOUTH);

        // Stamps the current switch time on the shared bar's message label.
        bStatusBar.updateLabel(bStatusBar.getMessageLabel(),Color.black,
                               IPUtil.getTime(GregorianCalendar.getInstance()));
      }
        catch(Exception e){
            logger.error("Exception thrown:", e);
            handleError(e);
        }

    }

    /**
     * Static, so other views can refresh the time. It does nothing until some instance has created
     * the shared bar.
     */
    public static void setSwitchTime() {
     if(bStatusBar != null)
       bStatusBar.updateLabel(bStatusBar.getMessageLabel(), Color.black,
                              IPUtil.getTime(GregorianCalendar.getInstance()));
    }
  /**
   * Both static message helpers go to the shared bar, which initPAModule creates.
   */
  public static void displayMessage(String message) {
    bStatusBar.displayMessage(message);
  }

  public static void displayErrorMessage(String message) {
    bStatusBar.displayErrorMessage(message);
  }

  public static void updateLabel(String label) {
  }

    /**
     * Wraps the panel build, then writes the current time into the port status bar's message
     * label. Errors from either step go to handleError.
     */
    private void launchPortAdminApplet(BProgressWindow progressWindow,
                                       boolean reload)
    {
        try{
            launchPortAdminPanel( progressWindow, reload);
  bStatusBar.updateLabel(statusBar.getMessageLabel(), Color.black,
                                   IPUtil.getTime(GregorianCalendar.getInstance()));
        }
        catch(Exception e) {
            handleError(e);
        }
    }
    //restores the last selected tab
    public void setTabPreferences(JTabbedPane maintabbedPane) {
      // The stored value has the form index.title, for example 2.Title. An empty result leaves the
      // selection untouched.
      String pref = WTPreferences.getInstance().restoreTab(maintabbedPane, "port.maintab");
      if(!pref.equals("")) {
      String[] temp = pref.split("\\.");
      // If the saved index is past the last tab (for example index 3 with only 3 tabs), the first
      // tab is selected.
      if(maintabbedPane.getTabCount() - 1 < Integer.parseInt(temp[0]))
        maintabbedPane.setSelectedIndex(0);
      else {
        int index = Integer.parseInt(temp[0]);
        // If the title at the saved index differs or that tab is disabled, the first enabled tab
        // is chosen instead, or tab 0 when none is enabled. Otherwise the saved index is selected.
        if(!maintabbedPane.getTitleAt(index).equalsIgnoreCase(temp[1]) || !(maintabbedPane.isEnabledAt(index))) {
          Component [] comp = maintabbedPane.getComponents();
              index = 0;
          for(int i = 0; i < comp.length; i++)
            if(maintabbedPane.isEnabledAt(i)) {
              index = i;
              break;
            }
        } else
            maintabbedPane.setSelectedIndex(index);
            maintabbedPane.setSelectedIndex(index);
    }
  }
    }

    public MainPanel getMainPanel(){
        return portMainPanel;
    }

    /**
     * Wraps the lead text in HTML with a bold Reason label and appends the trimmed reason. All
     * callers here pass a non-null reason.
     */
    public static String getformatedErrorMessage(String formatingMessage, String errorMessage)
    {
        return "<html><body>"+formatingMessage+"<br><b>Reason :</b>&nbsp;&nbsp;&nbsp;</body></html>"+errorMessage.trim();
    }

    /**
     * Rebuilds the port status bar's error list from its current contents. An error whose message
     * matches an existing entry raises that entry's count; otherwise a new entry is appended.
     */
    public void handleError(Exception e) {
      try {
        logger.error("Error occurred:", e);

        /* Dummy error info object */
        ErrorInfo tempErrorInfo = new ErrorInfo(this.getClass().toString(),
                                                "",
                                                false,//autoMkError
                                                e);
        Collection<ErrorInfo> colErrorInfoList = new ArrayList<ErrorInfo> ();
        ErrorInfo errorInfo;
        boolean isErrorExists = false;
        // statusBar is set at the start of each launch; if it is still null, the error is only
        // logged by the outer catch.
        Collection<ErrorInfo> statusBarErrorCollection = statusBar.getErrorCollection();
        if(statusBarErrorCollection != null) {
          for (ErrorInfo ei : statusBarErrorCollection) {
            // Matching is by exact message text. Two exceptions with equal messages count as one
            // entry with more occurrences.
            if (ei.getErrorMessage().equals(e.getMessage())) {
              ei.incrementNumOccurences();
              isErrorExists = true;
            }
            colErrorInfoList.add(ei);
          }// for ends
        }//if ends
        if (!isErrorExists) {
          errorInfo = new ErrorInfo(this.getClass().toString(),
                                    "",
                                    false,//autoMkError
                                    e);
          colErrorInfoList.add(errorInfo);
        }
        statusBar.setStatusBar(colErrorInfoList);
      }
        catch (Exception ex) {
            logger.error("Exception thrown while handling the error:", ex);
        }
    }

  /**
   * When the CEE panel has flagged unsaved changes and the user answers Yes, the running
   * configuration is saved to startup. A failed save is only logged. It always returns true, so
   * logout goes ahead whatever the answer.
   */
  public boolean confirmLogout() {
    if( (CEEButtonPanel.saveconfig) && (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog( null ,
        "You have made changes that may change the running configuration.\n Do you want to save those changes to startup Configuraiton?",
        "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE))) {
     try {
      CEEController.getCEEController().updateSaveConfig();
     } catch (Exception e) {
      logger.error("Error:", e);
     }
    }
    // The flag is cleared whatever the user chose, so the question is asked only once per set of
    // changes.
    CEEButtonPanel.saveconfig = false;
    return true;
    }

    /**
     * In a browser it navigates to closewin.html relative to the page. As an application it hides
     * and disposes the frame.
     */
    public void close() {
        if (!isApplication()) {
            String pageName = "closewin.html";
            try {
                URL targetUrl = new URL(getDocumentBase(), pageName);
                getAppletContext().showDocument(targetUrl);
            }
            catch (MalformedURLException e) {
                logger.error("Failed to show the documents", e);
            }
        }
        else {
            Frame frame = getParentFrame(this);
            frame.setVisible(false);
            frame.dispose();
            // The JVM exits only when this runs as its own application, not as a submodule inside
            // another window.
            if (!isSubModule()) {
                System.exit(0);
            }
        }
    }

    /**
     * Starts the standalone application through the switch explorer's launcher. The log lines
     * after it run only once initApplet returns.
     */
    public static void main(String[] args) {
        SwitchExplorerApplet.initApplet(args, 1);
        logger.info("Port Admin Applet Windows Close action called");
        logger.info( "CEEGuiRefreshController refreshers stopped" );
        logger.info( "Distroying the Port Admin Applet" );
        logger.info( "Disposing the Port Admin window" );

        logger.info( "Exit Port Admin Window" );
    }

    /**
     * Whenever the switch name changes, the frame title is updated.
     * @param switchName The newly changed switchName...
     */
    public void switchNameChanged(String switchName) {

        // And update the frame  title
        getParentFrame(this).setTitle(switchName + " - " + WTModule.PortAdmin.getDescription());
    }
}
