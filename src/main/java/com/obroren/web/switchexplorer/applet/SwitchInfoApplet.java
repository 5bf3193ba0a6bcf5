/*
 * Shows one switch's details in an applet, or in a JFrame when run through main. init builds a
 * ModelFactory for this applet's instance id and reads the fabric model once from the code base.
 * It hands that model to the FabricModelPoller for the same id and starts polling on a background
 * thread after a delay. The switch model is found from the session peer's address, and the target
 * switch type picks the SwitchFactory that builds the panel. Fabric changes update the panel's
 * zone, switch name changes retitle the parent frame, and stop and destroy undo the polling and
 * the listener registration.
 */
package com.obroren.web.switchexplorer.applet;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPSwitchModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.factory.SwitchFactory;
import com.obroren.web.switchexplorer.gui.FrameManager;
import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.job.FabricModelPoller;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class SwitchInfoApplet extends WTApplet	implements FabricModelListener, SwitchNameChangeListener 
{
	private static Logger logger = WTLoggerFactory.getLogger(SwitchInfoApplet.class);

	/**
	 * Parameter names read through getParameter(String, String); in standalone mode they are
	 * system property names, which main sets.
	 */
	private static final String TARGETSWITCHURL = "targetSwitchUrl";
	private static final String TARGETSWITCHTYPE = "targetSwitchType";
	
	private static final String CURRENTZONECONFIG="currentZoneConfig";
	private static final String IS4X = "is4x";
	
	/**
	 * Set only by main; it makes parameter lookup read system properties instead of applet
	 * parameters.
	 */
	boolean isStandalone = false;	
	/**
	 * The sentinel "-1" means no id has been assigned yet; getAppInstanceId replaces it on its
	 * first call.
	 */
	private String instanceId = "-1";
	
    SwitchFactory switchFactory = null;      
	SwitchInfoPanel switchInfoPanel = null;
	
	/**
	 * Non-null once jbInit has reached the poller start; stop checks it to decide whether to stop
	 * polling.
	 */
	private Thread fabricModelPollerThread = null;
	
	SecureSANLogin ssLogin=null;

	/**
	 * Assigns an id from the shared counter on first call, so the first applet gets "0", the
	 * second "1", and so on. It is synchronized so that two concurrent first calls on one applet
	 * cannot take two ids. The id keys this applet's ModelFactory and FabricModelPoller.
	 */
	public synchronized String getAppInstanceId() {
		if( instanceId.equals("-1")){
			instanceId=getStaticInstanceId();
		}
		return instanceId;
	}
	
	private static int instanceCounter = 0;
	/**
	 * Shared by every applet in the JVM; the post-increment returns the old value before adding
	 * one.
	 */
	private static synchronized String getStaticInstanceId() {
		return instanceCounter++ + "";
	}
	
	/**
	 * Standalone runs read system properties, while embedded runs read the applet parameter and
	 * fall back to def when it is absent. For example, with no is4x parameter this returns
	 * "false".
	 */
	public String getParameter (String key, String def) {
	    return isStandalone ? System.getProperty(key, def) :
            (getParameter(key) != null ? getParameter(key) : def);
	}

	public SwitchInfoApplet () {
		super( WTModule.SwitchInfo);
	}

	/**
	 * initFactories must run before jbInit, because jbInit fetches the same ModelFactory and
	 * expects the HTTP switch factory to be set already. jbInit catches its own exceptions, so
	 * this catch sees only failures from initFactories.
	 */
	public void init () {
		super.init();
		try {
			initFactories();
			jbInit();
		}
		catch (Exception e) {
			logger.error("Error occurred while initialization..", e);
		}
	}

	private void initFactories() {
        // The is4x parameter sets both NetAdapter's high-availability mode here and
        // Configuration's 4x proxy flag in jbInit.
        NetAdapter.setHighAvailability(is4x());
        SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
        
        //initialise model factories
        ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());
        // Replaces the factory's default switch model factory with one that holds the code base as
        // proxy URL.
        HTTPSwitchModelFactory switchModelFactory = new HTTPSwitchModelFactory();
        switchModelFactory.setProxyUrl(getCodeBase());
        modelFactory.setSwitchModelFactory(switchModelFactory);
        modelFactory.setFabricModelFactory(new HTTPFabricModelFactory());
	}

	private void jbInit() throws Exception {
		try {
			URL peerUrl = getCodeBase();
			Configuration.getInstance().setProxyURL(peerUrl);
			Configuration.getInstance().setProxy4x(is4x());
			getContentPane().setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.0;
		    c.weighty = 1.0;
		    c.fill = java.awt.GridBagConstraints.BOTH;
		    c.anchor = java.awt.GridBagConstraints.NORTHWEST;
		    
		    ModelFactory modelFactory=ModelFactory.getInstance(getAppInstanceId());

            // getSwitchModel resolves the host of this session peer URL to an IP to find the
            // switch model.
            URL switchIp = getAppContext().getSessionContext().getSessionPeer();

		    FabricModel fabricModel=modelFactory.getFabricModel(getCodeBase());
		    // read once before the switch model is looked up by its address, as the main window does
		    fabricModel.update(NetAdapter.getInputStream(new URL(getCodeBase(), "FabricInfo.html?include=FAB_INFO")));
		    // The poller and the model factory share the instance id, so applets in one JVM with
		    // different ids use different pollers.
		    FabricModelPoller.getInstance(getAppInstanceId()).setFabricModel(fabricModel);
		    // Registered before the panel exists, which is why fabricModelChanged checks
		    // switchInfoPanel for null.
		    fabricModel.addFabricModelListener(this);
		    
		    SwitchModel switchModel=modelFactory.getSwitchModel(switchIp);
		    
		    // starting fabricmodel poller in a separate non-daemon thread.
		    fabricModelPollerThread = new Thread(new Runnable() {
		        public void run() {
		            try {
		                // Delays the first poll by 5000 ms; an interrupt during this wait ends the
		                // thread without polling.
		                Thread.sleep(5000);
		                FabricModelPoller.getInstance(getAppInstanceId()).startPolling();
		            } catch (InterruptedException e) {
		                // no-op thread will die.
		            } catch (Exception e) {
		                logger.error("Error occurred:", e);
		            }                    
		        }
		    });
		    fabricModelPollerThread.start();

		    // A malformed type falls back to SWITCH_CYLON in getTargetSwitchType, and an unknown
		    // number still gets a factory from the default case of SwitchFactory.getInstance.
		    switchFactory = SwitchFactory.getInstance(getTargetSwitchType());
		    switchInfoPanel = switchFactory.getSwitchInfoPanel(switchModel);
		    
		    // The scroll pane fills the single grid cell (weights 1.0, fill BOTH), so the panel
		    // grows with the applet.
		    JScrollPane scrollPane = new JScrollPane(switchInfoPanel);
		    getContentPane().add(scrollPane, c);
		} catch (Exception e) {
			// If any step fails, the later steps are skipped and no panel is added, so
			// switchInfoPanel may remain null.
			logger.error("Error occurred:", e);
		}
	}
	
	private String getCurrentZone() {
		String currentZone=getParameter(CURRENTZONECONFIG,"None");
		if(currentZone == null || currentZone.equals("") || currentZone.equals("(null)")){
			currentZone = "None";
		}
		return currentZone;
	}
	
    /**
     * Dont' do any thing. switch added
     * @see com.obroren.web.switchexplorer.model.FabricModelListener#switchAdded(com.obroren.web.switchexplorer.model.SwitchInfo)
     */
	public void switchAdded(SwitchInfo sInfo) {
	}

    
    /**
     * Don't do anything
     * @see com.obroren.web.switchexplorer.model.FabricModelListener#switchRemoved(com.obroren.web.switchexplorer.model.SwitchInfo)
     */
    public void switchRemoved(SwitchInfo sInfo) {
	}

    /**
     * Updates current zone config name
     * @see com.obroren.web.switchexplorer.model.FabricModelListener#fabricModelChanged(com.obroren.web.switchexplorer.model.FabricModel)
     */
    public void fabricModelChanged(FabricModel fabricModel) {
		if( switchInfoPanel != null)
        switchInfoPanel.setCurrentZone(fabricModel.getCurrentConfig());
	}
    
    /**
     * Case-insensitive, so "TRUE" counts; any other value, including an absent parameter, gives
     * false.
     */
    private boolean is4x(){
		return getParameter(IS4X, "false").equalsIgnoreCase("true");
	}

	/**
	 * For example, "21" gives 21, while "abc" fails to parse, is logged, and returns 9
	 * (SWITCH_CYLON). An absent parameter also gives 9.
	 */
	private int getTargetSwitchType() {
		String str=getParameter(TARGETSWITCHTYPE, "9");
		int rval=SwitchFactory.SWITCH_CYLON;
		try {
			rval=new Integer(str).intValue();
		} catch (Exception e) {
			logger.error("Failed to get switch type", e);
		}
		return rval;
	}

	public void start () {
	}

	/**
	 * Only stops polling; the poller thread is not interrupted here.
	 */
	public void stop () {
		if (fabricModelPollerThread != null) {
		    FabricModelPoller.getInstance(getAppInstanceId()).stopPolling();
		}
	}

	/**
	 * Removes the registration with the shared SwitchNameChangeHandler made in initFactories.
	 */
	public void destroy () {
	
	    super.destroy();
		SwitchNameChangeHandler.getInstance()
				.removeSwitchNameChangeListeners(this);
	}

	//Get Applet information
	public String getAppletInfo () {
		return "Switch Info Applet";
	}

	//Get parameter info
	public String[][] getParameterInfo () {
		String pinfo[][] = { {"switchName", "String", "switch Name"}};
		return pinfo;
	}

	//Main method
	public static void main (String[] args) {
		// Needs at least three arguments: the launch URL, the target switch URL and the switch
		// type. isStandalone is set first, so getParameter reads these values from the system
		// properties set below.
		SwitchInfoApplet applet = new SwitchInfoApplet();
		applet.isStandalone = true;
		FrameManager.isStandalone = true;
		if (args.length > 2) {			
			System.setProperty("LaunchSwitchURL", args[0]);
			System.setProperty("targetSwitchUrl", args[1]);
			System.setProperty("targetSwitchType", args[2]);
			System.setProperty("is4x", "true");

			JFrame frame = new JFrame();
			//EXIT_ON_CLOSE == 3
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setTitle("Applet Frame");
			frame.getContentPane().add(applet, BorderLayout.CENTER);
			applet.init();
			applet.start();
			frame.setSize(400, 320);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the 400x320 frame; on a 1920x1080 screen it lands at (760, 380).
			frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
			frame.setVisible(true);
		} else {
			logger.debug("Usage :java SwitchInfoApplet <LaunchSwitchURL> <targetSwitchUrl> <switchType>");
		}
	}

    /**
     * Implementation of SwitchNameChangeListener interface.
     * Changes the title of the applet.
     * @see com.obroren.web.common.SwitchNameChangeListener#switchNameChanged(java.lang.String)
     */
    public void switchNameChanged(String newName) {
        // The title is newName followed by " - " and the module description.
        Frame parentFrame = getParentFrame(this);
        parentFrame.setTitle(newName + " - " + WTModule.SwitchInfo.getDescription());
    }

}
