package com.obroren.web.zoning;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.da.DaoException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.ResponseReceiver;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricFactory;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.ZoneDatabaseMetaData;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManager;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningAd;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransactionFactory;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ZoneAdministration implements ZoneConstants {
    
    private static Logger logger = WTLoggerFactory.getLogger(ZoneAdministration.class);
    
    public static void debug(Object msg)  {
        logger.debug("{0}", new Object[]{msg});
    }

    public static void debug(Object msg, Throwable cause)  {
        logger.debug("{0}", cause, new Object[]{msg});
    }
    
    private Hashtable parameters = null;
    private ZoneAdminTxnViewer gui = null;
    private ZoneAdminViewer comm = null;
    private Fabric fabric = null;
    private ApplicationCfg appCfg = null;
    private static ZoneAdministration inst = null;
    private ResourceBundle res = null;
    private URL host = null;
    
    private ZonePollingThread zonePollingThread = null;
    
    private static String version = "3.1";
    
    private static boolean isNameServer = false;
    private static NameServerApplet nsApplet = null;
    private static ZoneAdminApplet zoneApplet = null;
    private ZoningFilter filter = new ZoningFilter();

    private Map<String, ImageIcon> imageMap= new HashMap<String, ImageIcon>();
    public  ImageIcon chassisSwitchIcon = null;
	public  ImageIcon pizzaBoxSwitchIcon = null;
	private ImageIcon portIcon = null;
	private ImageIcon deviceIcon = null;
	private ImageIcon hostIcon = null;
	private ImageIcon aliasIcon = null;
	private ImageIcon zoneIcon = null;
	private ImageIcon loopIcon = null;
	private ImageIcon slotIcon = null;
	private ImageIcon taPortIcon = null;
	
	private ImageIcon portFolder = null;
	private ImageIcon deviceFolder = null;
	private ImageIcon loopFolder = null;
	private ImageIcon aliasFolder = null;
	private ImageIcon zoneFolder = null;
	
	private ImageIcon portGhost = null;
	private ImageIcon deviceGhost = null;
	private ImageIcon hostGhost = null;
	private ImageIcon scsiString = null;
	
	private ImageIcon blueDot = null;
	private static int toAbort = 0;
	private ImageIcon transparentDot = null;
	
	public static int[] pollingInterval = DEFAULT_POLLING_INTERVAL;

    //AD config
    protected Map<Object, Integer> adMap = new HashMap<Object, Integer>();
    //whether the effective AD config has already been loaded
    protected boolean loadEffectiveConfig = false;
    
    //class name of the zone manager adapter, loaded reflectively
    public static final String ZONE_ADAPTER = "com.obroren.fabman.zoning.delegate.FMZoneAdapter";
    //user name which is used to create ZoneDatabase objects in FM Zone database
    private static final String APP_USER = System.getProperty("fmuser.name");
    //ZoneAdapter object to access Fabric zones database 
    private static ZoneManager zoneManager = null;

    //Map for ZoneDatabase definitions.
    private Map definedEffectiveCfgMap = new HashMap();
    
    private IImageManager imageManager = CommonImageManager.getInstance();
    
	protected static boolean isWebToolsUser = true;
    private ZoneAdministration(ZoneAdminTxnViewer gui, ZoneTxnInfoChangeListener listener, ZoneAdminViewer comm, URL host) throws WebLicenseMissingException, AuthenticationFailedException {
    	
    	if (gui == null) {
    		gui = new ZoneAdminTxnViewerAdapter();
    	}
    	this.gui = gui;
        this.comm = comm;
        appCfg = new ApplicationCfg();
        this.host = host;
        res = ProgramResource.getBundle();
        createFabricInstance(host, listener, comm);
        loadEffectiveConfig = false;
    }

    private void createFabricInstance(URL host, ZoneTxnInfoChangeListener listener, ZoneAdminViewer comm) throws WebLicenseMissingException, AuthenticationFailedException {
        if (fabric == null) {
            fabric = FabricFactory.createFabricInstance(host, listener, comm);
        }
    }
    
    public Map getADMap() {
        if (!loadEffectiveConfig)
            loadEffectiveADConfig();
        return this.adMap;
    }
    
    public boolean isTrueADEnvironment() {

		boolean trueADEnvironment = false;
		try {
			trueADEnvironment = ((Boolean) SecureSANManager.getInstance()
					.getSessionInfo().get("trueADEnvironment"))
					.booleanValue();
			
		} catch (Exception e) {
			logger.error("Error occurred while checking AD Environment", e);
			trueADEnvironment = AccessController.getContext()
					.getSessionContext().isTrueADEnvironment();
		}

		return trueADEnvironment;
    }
    
    public boolean isADCapable() {
		SessionContext sCtx = AccessController.getContext()
				.getSessionContext();
		boolean value = sCtx.isADCapable();
		logger.debug("ZoneAdministration, adCapable=" + value);
		return value;
    }
    
    private void loadEffectiveADConfig() {
        if (loadEffectiveConfig)
            return;

		String sessionUrl = com.obroren.da.SessionInfo.getSessionUrl();
		UrlDataSource ds = new UrlDataSource(sessionUrl);

		SessionContext sCtx = AccessController.getContext()
				.getSessionContext();

		if (sCtx.getVersion() < 1) {
			loadEffectiveConfig = true;
			return;
		}
    	
		if (!isTrueADEnvironment()) {
			loadEffectiveConfig = true;
			return;
		}
		
		//Get the Effective configuration in the adMap	
		try {

			ADConfig adc = ADConfig.createInstance(sCtx, new UrlTransport(ds));
			
			adc = adc.getEffectiveConfig();
			
			AD ad = adc.getAdminDomain(sCtx.getSelectedADName(),sCtx.getSelectedADId());

			if (ad == null) {
				logger.error("ZoneAdminApplet, ad = null");
				return;
			}

			List admList = new ArrayList();
			List portList = new ArrayList();

			Switch selectedSwitch = AdvSwitchFactory.getInstance().getSwitch(
					false);
			Slot slots[] = selectedSwitch.getSlots();

			for (int i = 0; i < slots.length; i++) {
				Port ports[] = slots[i].getPorts();
				for (int p = 0; p < ports.length; p++) {
					// Check if the port is a E port Objects. and add Ports as
					// Implict port.
					if ((ports[p].getPortType().equals("E-Port")
							|| ports[p].getPortType().equals("VE-Port"))) {
						PortMember pm = new PortMember(
								ZonePortFactory.getInstance()
										.getDomainIdWithoutOffsert(
												ports[p].getDomainId()),
								ports[p].getPortNumber(), false, true, false,
								false);
						admList.add(pm);
					}
				}
			}

			admList.addAll(adc.getAllMembers(ad));

			Iterator it = admList.iterator();
			StringBuffer skey = new StringBuffer();

			while (it.hasNext()) {
				ADMember admem = (ADMember) it.next();
				logger.debug("admem.toString = " + admem.toString());
				if (admem instanceof PortMember) {
					PortMember pm = (PortMember) admem;
					int pn = pm.getPortNumber();
					int dom = pm.getDomainId();
					// avoid duplicates
					if (portList.contains(pm))
						continue;

					skey.append(String.valueOf(dom)).append("_").append(
							String.valueOf(pn));

					if (pm.isDirect() || pm.isImplicit()) {
						logger.debug("Add AD_DIRECT_PORT port = "
								+ skey.toString());
						adMap.put(skey.toString(), new Integer(0));
					}

					skey.setLength(0);
					portList.add(new Integer(pn));
				}

				if (admem instanceof DeviceMember) {
					DeviceMember dm = (DeviceMember) admem;
					if (dm.isDirect())
						adMap.put(dm.getWwn(), new Integer(2));
				}
			}
		} catch (DaoException e) {
			logger.error("ZoneAdministration, loadEffectiveADConfig failed", e);
		} catch (Exception e) {
			logger.error("ZoneAdministration, loadEffectiveADConfig failed", e);
		}

        loadEffectiveConfig = true;
    }
    
	public void loadImages() {
		// Load images here
		try {
			chassisSwitchIcon = (ImageIcon)imageManager.getIcon("devices/small/b-model_director_3.png");
			pizzaBoxSwitchIcon = (ImageIcon)imageManager.getIcon("devices/small/b-model_1u_3.png");
			if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased())
				imageMap.put("SWITCH_ICON", chassisSwitchIcon);
			else
				imageMap.put("SWITCH_ICON", pizzaBoxSwitchIcon);

			portIcon = (ImageIcon)imageManager.getIcon("devices/small/port_3.gif");
			imageMap.put("PORT_ICON", portIcon);
			slotIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_ulyssesblade_161.gif")));
			imageMap.put("SLOT_ICON",slotIcon);
			portFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_folder_port_16.gif")));
			imageMap.put("PORT_FOLDER", portFolder);
			deviceIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_device_16.gif")));
			imageMap.put("DEVICE_ICON", deviceIcon);
			hostIcon = (ImageIcon)imageManager.getIcon("devices/small/host_3.gif");
			imageMap.put("HOST_ICON", hostIcon);
			deviceFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_folder_device_16.gif")));
			imageMap.put("DEVICE_FOLDER", deviceFolder);
			loopIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_loop_16.gif")));
			imageMap.put("LOOP_ICON", loopIcon);
			loopFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_folder_loops_16.gif")));
			imageMap.put("LOOP_FOLDER", loopFolder);
			zoneIcon = (ImageIcon)imageManager.getIcon("devices/small/zone_3.gif");
			imageMap.put("ZONE_ICON", zoneIcon);
			zoneFolder = (ImageIcon)imageManager.getIcon("devices/small/zone_set_3.gif");
			imageMap.put("ZONE_FOLDER", zoneFolder);
			aliasIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_alias_16.gif")));
			imageMap.put("ALIAS_ICON", aliasIcon);
			aliasFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_folder_alias_16.gif")));
			imageMap.put("ALIAS_FOLDER", aliasFolder);
			portGhost = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_port_ghost_16.gif")));
			imageMap.put("PORT_GHOST", portGhost);
			deviceGhost = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_device_ghost_16.gif")));
			imageMap.put("DEVICE_GHOST", deviceGhost);
			hostGhost = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_host_ghost_16.gif")));
			imageMap.put("HOST_GHOST", hostGhost);
			scsiString = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_notes_16.gif")));
			imageMap.put("SCSI_STRING", scsiString);
			blueDot = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/dot.gif")));
			imageMap.put("BLUE_DOT", blueDot);
			transparentDot = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/dot_transparent.gif")));
			imageMap.put("TRANSPARENT_DOT", transparentDot);
			ImageIcon zoneConfigIcon = (ImageIcon)imageManager.getIcon("devices/small/zone_set_3.gif");
			imageMap.put("ZONE_CONFIG_ICON", zoneConfigIcon);
			taPortIcon =   new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ProgramResource.class.getResource("images/ob_port_TA_16.gif")));
			imageMap.put("TA_PORT_ICON", taPortIcon);
		} catch (Exception e) {
			logger.error("Failed to load Image.", e);
		}
	
	}
	


	public ImageIcon getImageIcon(String key) {
		return  imageMap.get(key);
	}
    
    public int init() throws AuthenticationFailedException {
    	zonePollingThread = new ZonePollingThread();
		try {
			fabric.load();
			fabric.loadTIZones();
			gui.fabricLoadStatus(0);
			loadImages();
			Object[] switchArray = fabric.getSwitchArray();
			String lmesg = "";
			String mesg = "";
			for (int i = 0; i < switchArray.length; i++) {
				if (((ZoneSwitch) switchArray[i]).isUnknownSwitch()) {
					String sname = ((ZoneSwitch) switchArray[i]).getSwitch()
							.getSwitchName();
					if ((lmesg + sname).length() > 90) {
						mesg += "\n" + sname + ",  ";
						lmesg = "" + sname + ",  ";
					} else {
						mesg += sname + ",  ";
						lmesg += sname + ",  ";
					}
				}
			}
			if (mesg.length() != 0) {
				mesg = mesg.substring(0, mesg.lastIndexOf(','));
				mesg = "The below switch(es) cannot be zoned from this Fabric OS ZoneAdmin:\n\n"
						+ mesg
						+ "\n\n"
						+ "Please launch Zone Admin view from one of the above switches which uses the most\n"
						+ "current Fabric OS version.\n"
						+ "Do you want to proceed with zoning from this switch?";
				if (!showConfirmDialog(getTopMostFrame(), mesg,
						"Zone Admin Warning"))
				{ 
					gui.dispose();
					return -1;
				}
			}
		} catch (InterruptionException e) {
			logger.error("Error occurred :",e);
			return 0;
		} catch (IllegalStateException ise) { 
			logger.error("Error occurred in loading fabric :IllegalState",ise);
			gui.fabricLoadStatus(1);
			JOptionPane.showMessageDialog(
			        getTopMostFrame(),
			        getString("ZONE_INIT_NO_CONNECTION"));
			return 0; 
		} catch (Exception e) {
			logger.error("Error occurred in loading fabric :",e);
			gui.fabricLoadStatus(1);
			return 0;
		}

		zonePollingThread.start();
        
        return 0;
    }
    
    public boolean isZoneLicensed() {
    	return fabric.isZoneLicensed();
    }
    
    public void checkPrimarySwitch() throws NotPrimarySwitchException {
    	if (fabric.isSecurityEnabled() && !fabric.isPrimarySwitch()) {
    		throw new NotPrimarySwitchException("Not the Primary FCS switch");
    	}
    }
    
    public static void setVersion(String ver) {
        if (ver != null) {
            ZoneAdministration.version = ver;
        }
    }
    
    public static String getVersion() {
	return ZoneAdministration.version;
    }

    public static int getPollingInterval(int timerType) {
	return ZoneAdministration.pollingInterval[timerType];
    }

    public static void setPollingInterval(int timerType, int interval) {
	ZoneAdministration.pollingInterval[timerType] = 
	    (interval<MINIMUM_POLLING_INTERVAL[timerType])? 
	    MINIMUM_POLLING_INTERVAL[timerType] : interval;
    }
    
    public boolean getInteropMode() {
    	return fabric.getInteropMode();
    }

    public ApplicationCfg getAppCfg() {
        return this.appCfg;
    }
    
    
    public ZoneAdminViewer getCommunicationInterface() {
        return this.comm;
    }
    
    public Fabric getDocument() {
        return this.fabric;
    }
    
    
    public ResourceBundle getResource() {
        return res;
    }
    
    public String getString(String token) {
        return res.getString(token);
    }
    
    public static boolean getIsNameServer() {
        return isNameServer;
    }
    
    public synchronized static void setIsNameServer(boolean b) {
        isNameServer = b;
    }

    public synchronized static NameServerApplet getNameServerApplet() {
        return nsApplet;
    }

    public static void setNameServerApplet(NameServerApplet applet) {
        nsApplet = applet;
    }
    
    public synchronized static ZoneAdminApplet getZoneApplet() {
        return zoneApplet;
    }

    public static void setZoneApplet(ZoneAdminApplet applet) {
        zoneApplet = applet;
    }
    
    public static Container getContainer() {
        if (nsApplet != null) {
            return nsApplet;
        } else if (zoneApplet != null) {
            return zoneApplet;
        } else {
            return null;
        }
    }
    
    public static ZoneAdministration createInstance(ZoneAdminViewer comm, URL host) {
    	try {
    		inst = new ZoneAdministration(null, null, comm, host);
    	} catch (WebLicenseMissingException e) {
			logger.error("Error occurred while creating the ZoneAdmin:WebLicense is missing",e);
    	} catch (AuthenticationFailedException e) {
			logger.error("Error occurred while creating the ZoneAdmin:Authentication failed:",e);
    	}
        return inst;
    }
    
    public static ZoneAdministration createInstance(ZoneAdminTxnViewer gui, ZoneTxnInfoChangeListener listener, ZoneAdminViewer comm, URL host) {
    	try {
    		inst = new ZoneAdministration(gui, listener, comm, host);
    	} catch (WebLicenseMissingException e) {
			logger.error("Error occurred while creating the ZoneAdmin:WebLicense is missing",e);
    	} catch (AuthenticationFailedException e) {
			logger.error("Error occurred while creating the ZoneAdmin:Authentication failed:",e);
    	}
        return inst;
    }

    
    public static ZoneAdministration getInstance() {
        return inst;
    }
    
    public Frame getTopMostFrame() {
    	return gui.getTopMostFrame();
    }
    
    public void setFabricFilter(ZoningFilter filter) {
    	this.filter = filter;
    }
    
    public ZoningFilter getFabricFilter() {
    	return filter;
    }

    public TabPage getCurrentPage() {
        return gui.getCurrentPage();
    }
    
    public void refresh() throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
    	fabric.reload();
		gui.refresh();
    }
    
    public void refreshZone(boolean forceReload) throws AuthenticationFailedException, WebLicenseMissingException, SwitchException, PendingZoneTransactionException, ZoneTransactionException {
		fabric.reloadZoneInfo(forceReload);
		gui.refresh();
    }
    
    public void refreshFabric() throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
    	fabric.reloadFabric();
    	fabric.reloadQuickLoopInfo();
    	gui.refresh();
    }
    
    public void refreshALPAList() throws AuthenticationFailedException, WebLicenseMissingException {
    	fabric.reloadQuickLoopInfo();
    	gui.refresh();
    }
    
    public void clear() {
    	fabric.clear();
    	gui.refresh();
    }
    
    public void clearZoneInfo() {
    	fabric.clearZoneInfo();
    	gui.refresh();
    }
    
    public void setParameters(Hashtable params) {
        this.parameters = params;
        fabric.setParameters(params);
    }
    
    public Hashtable getParameters() {
        return parameters;
    }
    
    public Response commit(int action) throws CfgBufferOverflowException, AuthenticationFailedException,
											  WebLicenseMissingException, ZoningLicenseMissingException,
											  NotPrimarySwitchException, SecurityStateChangedException,
											  SwitchException {
	int fcrFlag = 0;

	// McData default/safe zone actions
	if ((action == 8) ||
	    (action == 7) ||
	    (action == 10) ||
	    (action == 9))
	    fcrFlag = 1;
	if (version.equals("4.1") && fcrFlag == 0)
	    return null;

    	Request commitReq = null;
    	String data = null;
        
		Fabric doc = ZoneAdministration.getInstance().getDocument();
		
		if ((action != 1) &&
		    (action != 6)) {

		    if( action == 0) {
			data = doc.getZoneInfoStringForSave();
		    } else if( action == 4) {
			data = doc.getZoneInfoStringForDefAccess("defZoneNoAccess=true");
		    } else if( action == 5) {
			data = doc.getZoneInfoStringForDefAccess("defZoneNoAccess=false");
		    } else if( action == 7) {
			data = doc.getZoneInfoStringForDefAccess("McDataDefaultZone=true");
		    } else if( action == 8) {
			data = doc.getZoneInfoStringForDefAccess("McDataDefaultZone=false");
		    } else if( action == 9) {
			data = doc.getZoneInfoStringForDefAccess("McDataSafeZone=true");
		    } else if( action == 10) {
			data = doc.getZoneInfoStringForDefAccess("McDataSafeZone=false");
		    } else {
			data = doc.getZoneInfoStringForDisableClear();
		    }

		} else {
		    data = doc.getZoneInfoStringForEnable();
		}

		if (data.length() >= doc.getMaxBufferSizeAllowed()) {
		    throw new CfgBufferOverflowException("Error: The size of Zoning configuration exceeded the limit");
		}

		debug("ZoneInfoStr=" + data);

		String postData = "";
		
		
		if( action == 0) {
		    postData = "zonecfgsave=" + URLEncoder.encode(data);
		    commitReq = new Request("gzoneinfo1.htm", parameters, postData);

		} else if( action == 4 ||
			   action == 5) {
		    postData = data;
		    commitReq = new Request("gzoneinfo.htm", parameters, postData);
		} else if( action == 8 ||
			   action == 7 ||
			   action == 10 ||
			   action == 9) {
		    postData = data;
		    commitReq = new Request("gzoneinfo.htm", parameters, postData);
		} else {
		    postData = "zonecfginfo=" + URLEncoder.encode(data);
		    commitReq = new Request("gzoneinfo.htm", parameters, postData);
		}


    	debug("request data =" + postData);

		doc.setBufferedZoneInfoString(data);
		
		Response response = null;
		
		synchronized (ZoneAdminApplet.class) {
		    doc.validateFabricSettings(true);
		    response = comm.checkWebLicenseAndSendRequest(commitReq);
        }

		int httpStatusCode = response.getStatus();
		if (httpStatusCode == 401 || httpStatusCode == 403)
			throw new AuthenticationFailedException("HTTP " + httpStatusCode);
		debug("response data="+response.getData());
        return response;
    }

    private class CommitListener implements ResponseReceiver {
        public synchronized void responseReceive(Response res) {
            if (res.getStatus() == 200) {
                gui.commitSucceeded();
            }
        }
        
        public synchronized Response getResponse() {
            return null;
        }
        
        public void setRequest(Request request) {
        }
    }

    public void copyActiveCfgToDefined(){

	try {
	    Fabric doc = createFabricInstance();
	    doc.checkZoneTxnSanity();
	    ZoneTransaction txn = doc.getZoneTxn();
	    int txnId = txn.getTxnId();
	    ArrayList properties;
	    String status;
	    // repeat the copy request while the switch reports it in progress
	    do {
	        properties = copyOperation(txnId);
	        status = (String) properties.get(12);
	    } while (status.equals("progress"));
	    if (status.equals("done")) {
	        txn.resetState();
	        if (Integer.parseInt(((String) properties.get(18)).trim()) == 0) {
	            try {
	                txn.transition(ZoneTransaction.TransactionAction.COMMIT);
	            } catch (ZoneTxnIllegalActionException e) {
	                logger.error("Failed to copy active config to defined", e);
	            }
	        }
	    } else {
	        BCloseOptionPane.showCloseOptionDialog(zoneApplet,
	                "Failed to copy effective zone configuration to defined.\nReason:" +
	                (String) properties.get(1),
	                "Error", 0);
	    }
	} catch (PendingZoneTransactionException e) {
    	    abortZoneTransaction(e.getPendingTxnId());
	} catch (Exception e) {
	    logger.error("Error occurred while copying Active Configuration To Defined",e);
	}

	
    }

    public Fabric createFabricInstance() {
	Fabric fabricInstance = Fabric.createInstance(host, true); 
	fabricInstance.setZoneTxn(ZoneTransactionFactory.getZoneTransaction(fabricInstance, comm));
	return fabricInstance;
    }

    public ArrayList copyOperation(int txnId) {

		    Request copyToDefReq = 
					new Request("gzoneinfo.htm?cmd=copyEff2Defasync&txnId=" + txnId, parameters, "");
		     Response res = null;
			try {
				
				res = comm.checkWebLicenseAndSendRequest(copyToDefReq);
			} catch (WebLicenseMissingException e) {
				logger.error("Error occurred: Failed copy operation: Weblicense is missing",e);
			}
		     
		     res.getStatus();
		     
		     return parseResponse(res.getData());
	}

    private void forceAbortZoningTransaction(int tId)throws WebLicenseMissingException {
	Response response = null;
	String errorMessage;
	String data = "";
        data= "transtoken=" + URLEncoder.encode(String.valueOf(tId));
	SecureRequest abortZoneTxn = new SecureRequest("AbortZoneTrans.html", null, data);
	response = checkWebLicenseAndSendRequest(abortZoneTxn);
	Iterator responseIter = null;

	    
	String resData;
	resData = response.getData();	
	try {
	    HashMap map = null;
	    responseIter = ParseHelper.parseInputString(resData);
	    if (responseIter.hasNext()) {
		map= (HashMap) responseIter.next();
		if(Integer.parseInt(((String)map.get("errorCode")).trim()) != 0) {
		    errorMessage = "Failed to abort zoning transaction "+ tId + ". "+(String)map.get("errorMessage") ;
		    errorMessage += "\nZone commit failed: blocked by an outstanding zoning transaction.";
		    getZoneApplet().appendMessage(errorMessage);
		} else {
		    
		    errorMessage = "Transaction had been successfully terminated.Re-apply the changes";
		    getZoneApplet().displayStatusMessage(errorMessage);
		    getZoneApplet().appendMessage(errorMessage);
		}
	    }
		
	    
	} catch (InterruptionException e){
		
		logger.error("Error:while force aborting the tranzaction",e);	
	} catch (Exception e) {
	    errorMessage = "Failed to retrieve the status of aborting zoning transaction. The transaction may or may not have been terminated.";
		
		logger.error("Error:{0}",e,new Object[]{errorMessage});
	    getZoneApplet().displayStatusMessage(errorMessage);
	  
	}
	
    }
    
    public void abortZoneTransaction(int pendingTxnId) {
	toAbort = 1;
	try {
	String message =
	    "Failed to commit changes to the switch. There is an outstanding zoning\n" +
	    "transaction with an ID of  " + pendingTxnId + ", and you are not the owner of that transaction.\n" +
	    "You have to wait till that transaction is completed to resubmit your zoning \n" +
	    "changes, but you can abort that transaction in the case of emergency.\n" +
	    "Do you want to abort it?";
	Object[] options = {
	    "Yes",
	    "No"
	};

	String defaultErrMsg = 
	    "Failed to commit changes to fabric: blocked by other transaction. Please try again later.";
	int dialogResult =
	    JOptionPane.showOptionDialog(
					 getCurrentPage(),
					 message,
					 "Save Effective to Defined Failed", 
					 JOptionPane.YES_NO_OPTION,
					 JOptionPane.ERROR_MESSAGE,
					 null,
					 options,
					 options[1]
					 );
	
	if (dialogResult == JOptionPane.YES_OPTION) {
	    forceAbortZoningTransaction(pendingTxnId);
	} else {
	  getZoneApplet().displayStatusMessage(defaultErrMsg);
	  getZoneApplet().appendMessage(defaultErrMsg);	  
	}
	} catch (Exception e) {
		String defaultErrMsg = 
		    "Failed to commit changes to fabric: blocked by other transaction. Please try again later.";
		logger.error("Error:Failed to commit the changes to fabric: Blocked by other transaction",e);
		  getZoneApplet().appendMessage(defaultErrMsg);	  

	}
    }

    private ArrayList<String>parseResponse(String data) {
		String start="--BEGIN POST RESPONSE";
		String end="--END POST RESPONSE";
		ArrayList <String> properties = new ArrayList();
		
		
		//check for post or pre response
		if(data.contains("BEGIN ZONE_TXN_INFO"))
		{
			start="--BEGIN ZONE_TXN_INFO";
			end="--END ZONE_TXN_INFO";
		}
		
		String rData=ParseHelper.getTextBetween(data, start, end);
		
		StringTokenizer st= new StringTokenizer(rData,"\r\n");
		
		
		while (st.hasMoreTokens())
		{
			String tmp=st.nextToken();
			
			String[] token=tmp.split("=");
			
			if(token.length>1)
				properties.add(token[1].substring(0,token[1].length()));
			else
				properties.add("");
		}
		
		return properties;
    }
    
    public ZoneInfo getZoneInfo() {
    	return fabric.getZoneInfo();
    }
    
    public void dispose() {
        zonePollingThread.stopPolling();
        try {
        zonePollingThread.interrupt();
        zonePollingThread.join();
        } catch (InterruptedException e)    {
        }
        zonePollingThread = null;
        
        inst = null;
        
        ((ProgramResource) res).dispose();
    }
    
    private class FabricLoader extends Thread {
        public void run() {
            try {
                fabric.load();
                gui.fabricLoadStatus(0);
            } catch (Exception e) {
                logger.error("Error: loading the fabric status",e);
                gui.fabricLoadStatus(1);
            }
            
            zonePollingThread.start();
        }
    }
    
    private class ZonePollingThread extends PollingThread {
        private boolean run = true;
        private boolean lastState = true; // connection state
        private boolean thisState = true; // connection state
        private int changeCounter = 0;

        public void stopPolling() {
            run = false;
        }

        public void startPolling() {
            super.start();
        }
        
        public void run() {
            while (run) {
                try {
                    sleep(ZoneAdministration.getPollingInterval(0));
                } catch (InterruptedException e) {
                    fabric = ZoneAdministration.inst.getDocument();
                    fabric = null;
                    ZoneAdministration.zoneApplet = 
                    ZoneAdministration.getZoneApplet();
                    ZoneAdministration.zoneApplet = null;
                    ZoneAdministration.inst = null;
                    logger.error("Zone Admin polling thread interrupted");
                    return;
                }
                
                synchronized (ZoneAdminApplet.class) {
                    if (fabric.isZoneTxnInStartedState()) {
                        changeCounter = 0;
                        continue;
                    }
                    
                    String cached = null;
                    String real = null;
                    
                    long cts = -1;
                    long rts = -1;
                    lastState = thisState;
                    try {
                        gui.setPollingOn(true);
                        cached = fabric.getZoneRawData();
                        debug("cachedZoneStr=" + cached);
                        cached = ParseHelper.getTextUpto(cached, String.valueOf('\u0005'));
                        
                        cts = fabric.getZoneTimeStamp();
                        rts = fabric.getZoneChangeTimeFromFabric();
                        
                        if (cts == rts) {
                            real = cached;
                        } else {
                            real = ParseHelper.getTextBetween(fabric.getZoneRawDataFromFabric(), "--BEGIN ZONE INFO", "--END ZONE INFO");
                            real = ParseHelper.getTextUpto(real, String.valueOf('\u0005'));
                        }
                        thisState = true;
                    } catch (Exception e) {
                        logger.error("Error:",e);
                        thisState = false;
                        continue;
                    } finally {
                        gui.setPollingOn(false);
                    }
                    if (thisState && !lastState) {
                        gui.displayStatusMessage(getString("AUTO_REFRESH_CONNECTION_RESUMED"));
                    }
                    
                    if (cached.equals(real)) {
                        changeCounter = 0;
                        gui.setRefreshOn(false);
                        fabric.setZoneTimeStamp(rts);
                    } else {
                        changeCounter ++;
                        if (changeCounter >= 2) { // check one more time
                            gui.zoneStatusChanged();
                            changeCounter = 0;
                        }
                    }
                }
            }
        }
    }
    
    private class pollingListener implements ResponseReceiver {
        public synchronized void responseReceive(Response res) {
            if (!fabric.getZoneRawData().equals(res.getData())) {
                gui.zoneStatusChanged();
            }
        }
        
        public synchronized Response getResponse() {
            return null;
        }
        
        public void setRequest(Request res) {
        }
    }

    private String cachedZoneInfoStr = null;
    private String realZoneInfoStr = null;
    private String candidateZoneInfoStr = null;
    
    
    public String getCachedZoneInfoStr() {
        return cachedZoneInfoStr;
    }
    
    public String getRealZoneInfoStr() {
        return realZoneInfoStr;
    }
    
    public String getCandidateZoneInfoStr() {
        return candidateZoneInfoStr;
    }
    
    public String validateZoneSettings() {
    	return fabric.validateZoneSettings();
    }
    
    public static boolean showConfirmDialog(Component parent, String message, String title) {
    	int option = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    	if (JOptionPane.YES_OPTION == option) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException {
    	return comm.checkWebLicenseAndSendRequest(req);
    }
    
    public Response checkWebLicenseAndSendRequest(SecureRequest req, URL url) throws WebLicenseMissingException {
    	return comm.checkWebLicenseAndSendRequest(req, url);
    }
    
    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {
    	return comm.checkWebLicenseAndSendRequest(req);
    }

    private Map getZoneDbMap(ZoningFabric fabric,String zoneDbPersist) {
        Map<String, Object> zoneDbAttributes = new HashMap<String, Object>();
        ZoneDatabase zoneDb = this.fabric.getZoneDbAttributes();
        zoneDbAttributes.put("fabswitch_htm", this.fabric.getFabswitchHtml());
  	    zoneDbAttributes.put("switch_html", this.fabric.getSwitchHtml());
  	    zoneDbAttributes.put("nsinfo_html", this.fabric.getNsinfoHtml());
  	    zoneDbAttributes.put("gzoneinfo_htm", this.fabric.getGzoneinfoHtml());
  	    zoneDbAttributes.put("qlinfo_htm", this.fabric.getQlinfoHtml());
  	    zoneDbAttributes.put("metadata_properties", ZoneDatabaseMetaData.getZoneDbMetaData(fabric, zoneDb));

        if("3".equals(zoneDbPersist)) {
            zoneDbAttributes.put("backup_eff_gzoneinfo_htm", definedEffectiveCfgMap.get("backup_eff_gzoneinfo_htm"));
            zoneDbAttributes.put("backup_def_gzoneinfo_htm", definedEffectiveCfgMap.get("backup_def_gzoneinfo_htm"));
        }
  	    zoneDbAttributes.put("ZoneDbName", zoneDb.getZoneDbName());
  	    zoneDbAttributes.put("ZoneDbId", new Integer(zoneDb.getZoneDbId()).toString());
  	    zoneDbAttributes.put("ZoneDbPersist", zoneDbPersist);
  	    zoneDbAttributes.put("ZoneDbUser", APP_USER);
  	    zoneDbAttributes.put("FabricId", new Integer(zoneDb.getFabricId()).toString());
  	    zoneDbAttributes.put("AdName", zoneDb.getAdName());
  	    zoneDbAttributes.put("AdNumber", zoneDb.getAdNum());
  	    zoneDbAttributes.put("SwitchWwn", zoneDb.getSeedSwitchWwn());
  	    zoneDbAttributes.put("SwitchFosVersion", zoneDb.getSeedSwitchFosVersion());
  	    zoneDbAttributes.put("ADEnabled", new Boolean(zoneDb.isAdEnabled()).toString());
        return zoneDbAttributes;
    }

    public void saveToRepository(ZoningFabric fabric,String zoneDbPersist) throws ClassNotFoundException, InstantiationException, IllegalAccessException, ZoneManagerException {
        boolean hitForSave = false;
        int id = -1; // Id assigned by Zone DB for saved object
        try {
            Map<String, Object> fields = getZoneDbMap(fabric,zoneDbPersist);
            int size = SaveZoneDatabaseToFMRepositoryDialog.getSizeOfValues(fields);
            //Check to see if the size is huge. If so, provide a progress
            //bar.
            if (size > 819200) {
                hitForSave = true;
                getZoneApplet().startHugeZoneDbSaveProgressBar(size);
            }

            id = getZoneManager().persist(fields);
        } finally {
            if (hitForSave)
                getZoneApplet().stopHugeZoneDbSaveProgressBar();
        }
        this.fabric.getZoneDbAttributes().setZoneDbId(id);
        getZoneApplet().initializeOldRawData(true);
    }

    public ZoningFabric[] getZoningFabrics() throws ClassNotFoundException, InstantiationException, IllegalAccessException, ZoneManagerException {
        //Enumerates the fabrics in the FM.
        List fabrics = getZoneManager().enumerateFabrics(APP_USER);
        return (ZoningFabric[]) fabrics.toArray(new ZoningFabric[fabrics.size()]);
    }

    public ZoningAd[] getADsForGivenFabric(int fabricId) throws ClassNotFoundException, InstantiationException, IllegalAccessException, ZoneManagerException {
        List ads = getZoneManager().enumerateAdsInFabric(APP_USER, fabricId);
        return (ZoningAd[]) ads.toArray(new ZoningAd[ads.size()]);
    }

    public ZoningFabric getFabricById(int fabricId) throws ClassNotFoundException, InstantiationException, IllegalAccessException, ZoneManagerException {
        return getZoneManager().getFabric(fabricId);
    }

    public void releaseAdvisoryLock(int fabricId) throws ClassNotFoundException, InstantiationException, IllegalAccessException, ZoneManagerException {
    	getZoneManager().removeOfflineZoneUser(String.valueOf(fabricId), APP_USER);
    }

    /**
     * Puts the zone manager into its shut-down state.
     */
    public static void setZETToShutDownState() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        getZoneManager().setZETToShutDownState();
    }

    private static ZoneManager getZoneManager() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        if (zoneManager == null) {
            zoneManager = (ZoneManager) Class.forName(ZONE_ADAPTER).newInstance();
        }
        return zoneManager;
        
    }

    public void setDefinedEffectiveCfgMap(Map definedEffectiveCfgMap) {
        this.definedEffectiveCfgMap = definedEffectiveCfgMap;
    }

	public static boolean isWebToolsUser() {
		return isWebToolsUser;
	}

	public static void setWebToolsUser(boolean isWebToolsUser) {
		ZoneAdministration.isWebToolsUser = isWebToolsUser;
	}
	
	public void runInEventDispatcherThread(Runnable event) {
	    try {
	    	if (!SwingUtilities.isEventDispatchThread()) {
	    		SwingUtilities.invokeAndWait(event);
	    	} else {
	    		event.run();
	    	}
	    } catch (InterruptedException e) {
			logger.error("Failed to run event in Dispatch thread",e);
	    } catch (InvocationTargetException e) {
			logger.error("Failed to run event in Dispatch thread",e);
	    }
	}
	
	public void showTxnReconciliationWizard() {
		zoneApplet.showTxnReconciliationWizard();
	}
	
	public boolean handleZoneRelatedExceptions(Exception e) {
		boolean handled = false;
		if (e instanceof ZoneTxnIllegalActionException) {
			logger.error("Error:",e);
		} else if (e instanceof ZoneTxnActionNotSupportedException) {
			logger.error("Error:",e);
		} else if (e instanceof ZoneTransactionException) {
			JOptionPane.showMessageDialog(getTopMostFrame(), 
    				((ZoneTransactionException)e).getTxnError().getErrorDesc(),
    				"Error", JOptionPane.ERROR_MESSAGE);
		} else if (e instanceof WebLicenseMissingException) {
			logger.error("Error:",e);
		} else if (e instanceof PendingZoneTransactionException) {
			handled = TransactionAbortHandler.getInstance().handle(getInstance().getTopMostFrame(), (PendingZoneTransactionException)e);
		} else if (e instanceof StaleZoneTransactionException) {
			zoneApplet.handleStaleZoneTxnException((StaleZoneTransactionException)e);
		}
		
		return handled;
	}
	
    private class ZoneAdminTxnViewerAdapter implements ZoneAdminTxnViewer {

        public void commitFailed() {
        }

        public void commitSucceeded() {
        }

        public void displayStatusMessage(String str) {
        }

        public void dispose() {
        }

        public void fabricLoadStatus(int code) {
        }

        public TabPage getCurrentPage() {
            return null;
        }

        public Frame getTopMostFrame() {
            return null;
        }

        public boolean isPollingOn() {
            return false;
        }

        public void refresh() {
        }

        public void reload() {
        }

        public void setPollingOn(boolean on) {
        }

        public void setRefreshOn(boolean on) {
        }

        public void switchErrorDialog(String message) {
        }

        public void zoneActiveCfgChanged() {
        }

        public void zoneModeChanged() {
        }

        public void zoneStatusChanged() {
        }
    }
}
