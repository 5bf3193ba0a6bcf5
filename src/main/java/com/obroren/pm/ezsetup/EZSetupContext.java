/*
 * Keeps one setup session's view of a switch. Switch, fabric, account, web tools configuration and
 * name server data are pulled from and pushed to the peer URL, mostly under a lock on the object
 * being refreshed. The constructor binds the peer, which loads switch, fabric and configuration,
 * and only then builds the draw model and device connection model from the loaded switch. Role
 * checks through the shared SecureSANManager decide who may change passwords, zoning and switch
 * settings. Navigation methods build authenticated URLs against the root applet's code base, open
 * them through the applet context or JNLP, and may then tear the applet down.
 */
package com.obroren.pm.ezsetup;

import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.ezsetup.graphview.DeviceConnModel;
import com.obroren.pm.ezsetup.somImpl.Account;
import com.obroren.pm.ezsetup.somImpl.Accounts;
import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.ezsetup.somImpl.FCNS;
import com.obroren.pm.ezsetup.somImpl.Fabric;
import com.obroren.pm.ezsetup.somImpl.IPV6Address;
import com.obroren.pm.ezsetup.somImpl.Port;
import com.obroren.pm.ezsetup.somImpl.Switch;
import com.obroren.pm.ezsetup.somImpl.WTConfig;
import com.obroren.pm.switchview.DrawModel;
import com.obroren.pm.switchview.DrawModelFactory;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.I18nWizardDlg;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.secsan.SecureSANConstants;
import com.obroren.wtcommon.secsan.SecureSANLogin;
import com.obroren.wtcommon.secsan.SecureSANManager;
import com.obroren.wtcommon.switchtime.SwitchTimeInfo;

import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * EZSetupContext holds the switch, fabric, account and configuration state
 * used during setup.
 */

public class EZSetupContext
	implements EZSetupConstants
{
    private static final String EZSWMGMT_PAGE = "EZManager.html";
    private static final String ADVWT_PAGE = "SwitchExplorer.html";
    /**
     * The basic zoning page is the same page as the manager page; launchBasicZoningInApplet tells
     * them apart with a task parameter in the query.
     */
    private static final String BASIC_ZONING_PAGE = "EZManager.html";
    private static final String ADVANCED_ZONING_PAGE = "ZoneAdmin.html";
		
    private static final String EZMGR_PAGE = "EZManager.html";
    private static final String CLOSE_PAGE = "closewin.html";
    
    private static final String EZMGR_TITLE = "EZManager";
    private static final String WEBTOOLS_TITLE = "Web Tools";
    /**
     * setDefaultZoningToPeer forces this domain onto the switch before committing the default
     * zone, and isSwDefaultDomain compares against it.
     */
    private static final short DEFAULT_SW_DOMAIN = 1;

    /**
     * Every update call reads from or writes to this URL. The constructor rejects null through
     * bindPeer, so it is non-null once construction succeeds.
     */
    private URL peer = null;
    private final String UPDATE_LOCK = "Update Context";
	
    /**
     * These five model objects are final, so every getter returns the same instance that the
     * refresh calls act on.
     */
    private final Switch ezSwitch = new Switch();  
    private final Fabric ezFabric = new Fabric();
    private final Accounts ezAccts = new Accounts();
    private final WTConfig ezWTCfg = new WTConfig();
    private final FCNS ezFCNS = new FCNS();
    
    /**
     * Shared authentication singleton. The role, user name, token and stored credentials used for
     * relogin and for building URLs all come from it.
     */
    private final com.obroren.wtcommon.secsan.SecureSANManager ssmgr 
    		= com.obroren.wtcommon.secsan.SecureSANManager.getInstance(); 
    
    /**
     * initContext rebuilds both models; the connection model wraps the draw model, the switch and
     * the configuration.
     */
    private DrawModel drawModel = null;
    private DeviceConnModel deviceConnModel = null;
    
    /**
     * When true, the out-of-box, basic-user, default-zoning and single-fabric checks all report
     * true without asking the switch.
     */
    private boolean simulate = false;
    
    private I18nWizardDlg epWizard = null;
    
    private JFrame rootFrame = null;
    private JApplet rootApplet = null;
    
    /**
     * Only setEZManagerHandler sets this. gotoBasicZoning and gotoAdvancedZoning require it, and
     * launchBasicZoningInApplet refuses to run when it is set.
     */
    private boolean fromEZManager = false;
    
    /**
      * the handler passing into EZManager, running to goto basic zoning
      */
    private Runnable ezmgrHandler = null;
    
    private boolean keepAppletAfterClose = false;
    
    /**
     * Picks applet-context navigation when true. When false it picks the JNLP path, and closing
     * then also ends the JVM.
     */
    private boolean isApplet = true;
	/**
	 * Set when a default zone commit reports status 0 or returns -2; no code here clears it.
	 */
	private boolean fixedZoning;
    
    /**
     * The peer must be bound before initContext, because the draw model is sized from the switch
     * type and port count that binding loads.
     */
    public EZSetupContext(URL peer)
    {		    
	    this.isApplet = true;
	    
	    bindPeer(peer);
    	initContext();
    }

    public URL getPeer()
    {
        return peer;
    }
    
    public boolean isApplet()
    {
    	return this.isApplet;
    }
    
    public void setIsApplet(boolean isApplet)
    {
    	this.isApplet = isApplet;
    }
    
    /**
     * Binding the URL already held does nothing and triggers no refresh. Any other URL is stored
     * first, and then switch, fabric and configuration are pulled from it. Any failure is rethrown
     * as IllegalArgumentException carrying only the message, and the new URL stays bound even when
     * that refresh fails.
     */
    public void bindPeer(URL peer)
    {
    	if(peer==null)
    	{
    		Debug.print("EZSetup", "EZSetupContext cannot bind to an empty peer");
    		throw new IllegalArgumentException("EZSetupContext cannot bind to an empty peer");
    	}
    	
    	if(this.peer!=null && this.peer.equals(peer))
    	{
    		return ;
    	}
    	
    	this.peer = peer;
    	
    	try {
			updateContextFromPeer();
		} catch (Exception e) {
			e.printStackTrace();
			Debug.printTrace(e);
			throw new IllegalArgumentException(e.getMessage());
		}
    }
    
    public void setWizard(I18nWizardDlg epWizard)
    {
    	this.epWizard = epWizard;
    }
    
    public I18nWizardDlg getWizard()
    {
    	return this.epWizard;
    }
    
    public void setFrame(JFrame f)
    {
    	this.rootFrame = f;
    }
    
    public JFrame getFrame()
    {
    	return this.rootFrame;
    }

    public void setApplet(JApplet applet)
    {
    	this.rootApplet = applet;
    }
    
    public JApplet getApplet()
    {
    	return this.rootApplet;
    }
    
    /**
     * Registering a handler also marks the context as launched from the manager, and nothing here
     * undoes that.
     */
    public void setEZManagerHandler(Runnable ezmgrHandler) 
    {
		fromEZManager = true;
		
		this.ezmgrHandler = ezmgrHandler;
	}
    
    public Runnable getEZManagerHandler()
    {
    	return this.ezmgrHandler;
    }

    public boolean isFromEZManager()
    {
        return this.fromEZManager;
    }
    
    /**
     * Does nothing without a root applet. Outside applet mode it hides and disposes the enclosing
     * frame, then ends the JVM with exit code 0. Exceptions along the way are only printed.
     */
    public void closeApplet()
    {
        if(rootApplet==null)
            return;
        
        try
        {
            rootApplet.destroy();
    
            if(isApplet==false)
            {
                Frame parent = getParentFrame(this.rootApplet);
                if(parent!=null)
                {
                    parent.setVisible(false);
                    parent.dispose();
                }
                System.exit(0);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void keepAppletAfterClose(boolean keepApplet)
    {
        this.keepAppletAfterClose = keepApplet;
    }
    
    public boolean hasAppletKeptAfterClose() 
    {
        return this.keepAppletAfterClose;
    }
    
    /**
     * Replaces both models, so references taken earlier from getDrawModel or getDeviceConnModel no
     * longer match the context after a call.
     */
    public void initContext() 
    {
        drawModel = DrawModelFactory.createDrawModelForSwitch(
                SwType.getInstance(ezSwitch.getType()), 
                false, ezSwitch.getPorts().size());
        
    	deviceConnModel = new DeviceConnModel(drawModel, ezSwitch, ezWTCfg); 
	}

	public Switch getSwitch() 
	{
        synchronized(ezSwitch)
        {
            Debug.print("EZSetup", "Get switch");
            return ezSwitch;
        }
    }
    
	public WTConfig getWTConfig()
	{
        synchronized(ezWTCfg)
        {
            Debug.print("EZSetup", "Get wtcfg");
            return ezWTCfg;
        }
    }
    
    public FCNS getFCNS()
	{
        synchronized(ezFCNS)
        {
            Debug.print("EZSetup", "Get fcns");
            return ezFCNS;
        }
    }
	
	public DrawModel getDrawModel()
	{
		return drawModel;
	}
	
	public DeviceConnModel getDeviceConnModel()
	{
	    return deviceConnModel;
	}

	/**
	 * Accounts and name server data are not part of this refresh; they have their own update
	 * calls.
	 */
	public void updateContextFromPeer() throws Exception 
	{
        updateSwitchFromPeer();
        updateFabricFromPeer();
        updateWTConfigFromPeer();
	}    
	
    public void updateSwitchFromPeer() throws Exception
    {
        synchronized(ezSwitch)
        {
    	    Debug.print("EZSetup", "Update switch from peer");
    	    
            ezSwitch.updateFromPeer(peer); 
        }
    }
    
    public void updateSwitchToPeer() throws Exception
    {
        synchronized(ezSwitch)
        {
    	    Debug.print("EZSetup", "Update switch to peer");
    	    
            ezSwitch.updateToPeer(peer); 
        }
    }
    
    public void updateFabricFromPeer() throws Exception
    {
        synchronized(ezFabric)
        {
    	    Debug.print("EZSetup", "Update fabric from peer");
    	    
            ezFabric.updateFromPeer(peer); 
        }
    }
    
    public void updateAccountsFromPeer() throws Exception
    {
        synchronized(ezAccts)
        {
    	    Debug.print("EZSetup", "Update accounts from peer");
    	    
            ezAccts.updateFromPeer(peer); 
        }
    }
    
    public void updateAccountsToPeer() throws Exception
    {
        synchronized(ezAccts)
        {
    	    Debug.print("EZSetup", "Update accounts to peer");
    	    
            ezAccts.updateToPeer(peer); 
        }
    }

    
    public Accounts getAccounts() 
    {
        return ezAccts;
    }
    
    public void updateFCNSFromPeer() throws Exception
    {
        synchronized(ezFabric)
        {
    	    Debug.print("EZSetup", "Update fcns");
    	    
            ezFCNS.updateFromPeer(peer); 
        }
    }
    
    public void updateWTConfigFromPeer() throws Exception
    {
        synchronized(ezWTCfg)
        {
    	    Debug.print("EZSetup", "Update wtcfg");
    	    
            ezWTCfg.updateFromPeer(peer); 
        }
    }
    
    /**
     * With updatedSwIfCfgIsSet false, the switch is reloaded and handed to the model. The
     * configuration is reloaded as well only when update is true. Name server data is reloaded and
     * handed over in every case. The whole sequence runs under the model's lock, so two calls
     * cannot interleave.
     */
    public void updateDeviceConnModel(boolean updatedSwIfCfgIsSet, boolean update) throws Exception
	{
        synchronized(deviceConnModel)
        {
    	    Debug.print("EZSetup", "Update device conn model");
    	    
		    if(updatedSwIfCfgIsSet==false)
		    {
		        updateSwitchFromPeer();
                
                deviceConnModel.setSwitch(ezSwitch);
                
                if(update)
                    updateWTConfigFromPeer();
                
                deviceConnModel.setWTConfig(ezWTCfg);
		    }
            
            updateFCNSFromPeer();
            deviceConnModel.setFCNS(ezFCNS);
        }
	}

	public String getSwName()
	{
        synchronized(ezSwitch)
        {
            return ezSwitch.getName(); 
        }
    }
	
	public void setSwName(String swName)
	{
        synchronized(ezSwitch)
        {
    	    ezSwitch.setName(swName); 
        }
    }
	
	public String getSwWWN()
	{
        synchronized(ezSwitch)
        {
            return ezSwitch.getWWN(); 
        }
	}
	
	public String getSwIPAddr()
	{
        synchronized(ezSwitch)
        {
            return ezSwitch.getNetworkConfig().getEthIPMask().getIpAddress(); 
        }
	}
	
	public String getSwIPSubnet()
	{
        synchronized(ezSwitch)
        {
    	    return ezSwitch.getNetworkConfig().getEthIPMask().getNetMask(); 
        }
	}
	
	public String getSwIPGateway()
	{
        synchronized(ezSwitch)
    	{
    	    return ezSwitch.getNetworkConfig().getGatewayAddress(); 
        }
	}
	
	/**
	 * Returns the text of the first IPv6 address only. It returns null when the list is absent,
	 * empty or starts with a null entry.
	 */
	public String getIPV6Address()
	{
        synchronized(ezSwitch)
        {
            Vector v = ezSwitch.getIPV6Addresses();
                
            if(v!=null && v.size()>0)
            {
                IPV6Address ipv6 = (IPV6Address)v.get(0);
                if(ipv6!=null)
                {
                    return ipv6.toString(); 
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
    
        }		
	}

	public Calendar getSwTime()
	{
	    Calendar cal = null;
	    
        synchronized(ezSwitch)
        {
    	    ezSwitch.getTime();
    	    cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    	    // The switch reports seconds since the epoch, so 1,700,000,000 becomes
    	    // 1,700,000,000,000 ms.
    	    cal.setTimeInMillis(ezSwitch.getTime()*1000L);
    	    
    	    String sSwTimezone = ezSwitch.getTimeZone();
    	    
    	    // Applying the switch's zone keeps that instant and changes only the field values. An
    	    // unknown zone ID falls back to GMT, as TimeZone.getTimeZone does.
    	    if (null != sSwTimezone) 
    	        cal.setTimeZone(TimeZone.getTimeZone(sSwTimezone));
    	    
    	    cal.getTimeInMillis();
        }
        
        return cal;
	}
	
	public void setSwTime(Calendar cal)
	{
            synchronized(ezSwitch)
            {
        	// Integer division drops the milliseconds, so 1,234,567 ms is stored as 1,234 s.
        	long time = cal.getTimeInMillis()/1000;
        	
        	this.ezSwitch.setTime(time);
	    }
	}
	
	public Calendar getLocalTime()
	{
        // The instant comes from the local machine's clock; only the zone applied to it comes from
        // the switch.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.getTimeInMillis();
        
        Debug.print("localtime=" + cal);
		
        synchronized(ezSwitch)
        {
    	    String gmttz = ezSwitch.getTimeZone();
    	    if (null != gmttz)
    	    {
                    // The switch zone text is rewritten and its sign flipped: "Localtime-5"
                    // becomes "GMT-5" and then "GMT+5", and "Localtime+8" becomes "GMT-8". Text
                    // with neither sign keeps its sign-free form, and an ID that Java does not
                    // recognise yields GMT.
                    String localTzId = gmttz.replaceAll("Localtime", "GMT");
                    if (localTzId.indexOf("-") > -1)
                            localTzId = localTzId.replace('-', '+');
                    else if (localTzId.indexOf("+") > -1)
                            localTzId = localTzId.replace('+', '-');
                    
                    TimeZone tz = TimeZone.getTimeZone(localTzId);
    
                    cal.setTimeZone(tz);
    	    }
        }
		
        cal.getTimeInMillis();
        
        return cal;
	}
	
	public String getSwFirmware()
	{
        synchronized(ezSwitch)
        {
            return ezSwitch.getFirmwareVersion(); 
        }
	}
	
    public Account getSwRootAccount()
	{
        synchronized(ezAccts)
    	{
    	    return ezAccts.getRoot();
        }
    }

	public Account getSwAdminAccount()
	{
        synchronized(ezAccts)
    	{
    	    return ezAccts.getAdmin();
        }
    }

	public Account getSwUserAccount()
	{
        synchronized(ezAccts)
    	{
    	    return ezAccts.getUser(); 
        }
    }

	public Account getSwFactoryAccount()
	{
        synchronized(ezAccts)
    	{
    	    return ezAccts.getFactory(); 
        }
    }

	public String getFixedHostPorts()
	{
        synchronized(ezWTCfg)
        {
    	    return  ezWTCfg.getInitiatorPortsString();
        }
	}
	
	public Port[] getFixedHostPortObjects()
	{
        synchronized(ezWTCfg)
        {
            return  ezWTCfg.getInitiatorPorts();
        }
	}
	
	public String getFixedStoragePorts()
	{
        synchronized(ezWTCfg)
        {
            return  ezWTCfg.getTargetPortsString();
        }
	}
	
	public Port[] getFixedStoragePortObjects()
	{
        synchronized(ezWTCfg)
        {
            return  ezWTCfg.getTargetPorts();
        }
	}
	
	/********************************************************/
	/* Security methods start*/

	
	public int getLoginRoleLevel()
	{
	    // root, admin and switchadmin map to level 0. user, any other role and a null role map to
	    // -1. Callers only test for 0.
	    String role = ssmgr.getAuthenRole();
	    
	    if("root".equalsIgnoreCase(role))
	    {
    		return 0; 
    	}
    	else if("admin".equalsIgnoreCase(role))
    	{
    		return 0; 
    	}
		else if("user".equalsIgnoreCase(role))
    	{
    		return -1; 
    	}
		else if("switchadmin".equalsIgnoreCase(role))
    	{
    		return 0; 
    	}
    	else 
    	{
    		return -1; 
    	}
	}
	
	public boolean allowSetRootPwd()
	{
	    // Under active security, only the primary fabric configuration server may change this
	    // password, whatever the role.
	    if(ssmgr.isSecurityEnabled() && !ssmgr.isPrimaryFCS())
	        return false;
	    
	    int level = getLoginRoleLevel();
		if(level==0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean allowSetAdminPwd()
	{
        int level = getLoginRoleLevel();
		
		if(level==0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean allowSetUserPwd()
	{
		int level = getLoginRoleLevel();
		
		if(level==0)
		{
			return true;
		}
		else
		{
			// Below level 0 the answer is yes only when the logged-in user's name equals one of
			// the four account names. Those names come from the Accounts object as it was last
			// loaded.
			String current = ssmgr.getAuthenUser();
			Account acc = null;
			
			if(current.equals(ezAccts.getRoot().getName()))
			{
				acc = ezAccts.getRoot();
			}
			else if(current.equals(ezAccts.getAdmin().getName()))
			{
				acc = ezAccts.getAdmin();
			}
			else if(current.equals(ezAccts.getFactory().getName()))
			{
				acc = ezAccts.getFactory();
			}
			else if(current.equals(ezAccts.getUser().getName()))
			{
				acc = ezAccts.getUser();
			}
			
			if(acc!=null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * Follows the same rule as the root password, including the security check.
	 */
	public boolean allowSetFactoryPwd()
	{
		return allowSetRootPwd();
    }
	
	public boolean allowZoning()
	{
		int level = getLoginRoleLevel();
		
		if(level==0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
    
	public boolean allowSwitchSetting()
	{
		int level = getLoginRoleLevel();
		
		if(level==0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
    
	/********************************************************/
	
	/*******************************************************/
	/* ZoneCfg methods */
	
	public boolean isSwOutOfBox()
	{
		if(this.simulate)
			return true;
		
	    synchronized(ezWTCfg)
        {
            return  ezWTCfg.getOutOfBox();
        }
	}
	
	public boolean isSwBasicUser()
	{
		if(this.simulate)
			return true;
		
	    synchronized(ezWTCfg)
        {
            return  ezWTCfg.getBasicUserEnabled();
        }
	}
	
	public boolean isSwEnabledDefaultZoning()
	{
		if(this.simulate)
			return true;
		
		return DefaultZoneHandler.getInstance().isCurrentZoneDefault();
	}
	
	public boolean isFixedZoning()
	{
		return fixedZoning;
	}
	
	/*
	 * Records the result of a zone commit; status 1 means still in progress.
	 */
	private class ZoneReceiver
		implements ZoneCommitResponseReceiver
	{
		/**
		 * 1 means no answer yet. zoneCommitFinished overwrites it when the commit ends, while
		 * setDefaultZoningToPeer polls it.
		 */
		private int status = 1;
		private String msg = null;
		
		public void zoneCommitFinished(int status, String msg) 
		{
			this.status = status;
			this.msg = msg;
		}
		
		public int getStatus()
		{
			return this.status;
		}
		
		public String getMessage()
		{
			return this.msg;
		}
	}
	
	public void setDefaultZoningToPeer() throws Exception
	{
		Debug.print("EZSetup", "Set default zoning");
		
	    // The switch is reloaded first so the domain check sees current data. A switch not on
	    // domain 1 is disabled and moved to it before the zone commit.
	    updateSwitchFromPeer();
	    	
	    if(isSwDefaultDomain()!=true)
	    {
	        resetSwDomainToPeer();
	    }
	    
        // The handler singleton is created on first use and is bound to whatever root applet is
        // set at that moment.
        if(DefaultZoneHandler.getInstance()==null)
            DefaultZoneHandler.createInstance(getApplet());
	    
        ZoneReceiver rcvr = new ZoneReceiver();
		// A result of -1 fails at once, and -2 counts as done without waiting. Any other value
		// means the outcome arrives later through the receiver.
		int result = DefaultZoneHandler.getInstance().commitDefaultZone(rcvr, false);		
        
        if(result==-1)
		{
			throw new EPWException((String)null);
		}
        else if(result==-2)
        {
        	fixedZoning = true;
        	
        	return;
        }
		else
		{
			// Polls every 5 seconds with no upper limit. An interrupt ends the wait early and
			// leaves status at 1, which the switch below turns into a failure.
			while(rcvr.getStatus()==1)
			{
				try{
					Thread.currentThread().sleep(5000);
				}
				catch(InterruptedException e)
				{		
					break;
				}			
			}
			
			// Status 0 records fixed zoning. Statuses 1, 2 and 3 all throw the same failure
			// message, and 3 also logs the receiver's text. Any other status returns without
			// setting fixedZoning.
			switch (rcvr.getStatus())
			{
			case 0:
				fixedZoning = true;
				
				break;
			case 1:	
			case 2:
				throw new EPWException(ZONECFG_failSetDefaultZoningMsg);
			case 3:
				Debug.print("EZSetup", "Set fixed zone failed:" + rcvr.getMessage());
                throw new EPWException(ZONECFG_failSetDefaultZoningMsg);
			default:
				break;
			}
		}
	}
	/* ZoneCfg methods end */
	/*****************************************/	
	
	public boolean isSingleSwFabric()
	{
		if(this.simulate)
			return true;
		
        synchronized(ezFabric)
        {
            // A fabric with exactly one domain counts as single-switch; zero domains or several do
            // not.
            return  (ezFabric.getNumOfDomains()==1)?true:false;
        }
	}
	
	public boolean isAGModeEnabled()
	{
		return this.ezSwitch.getAGEnabled();
	}
    
    public boolean isVFModeEnabled()
	{
		return this.ezSwitch.getVFEnabled();
	}

	public boolean isElaraSwitch()
	{
		return (this.ezSwitch.getType()==76);
	}

    public boolean isSpikeSwitch()
    {
        return (this.ezSwitch.getType()==83);
    }
    
	public boolean hasLicensedPorts()
	{
		return (this.ezSwitch.getNumOfLicensedPorts()>0);
	}

    /**
     * Tries three ways in order and returns on the first that authenticates: the stored verified
     * user and password, then the admin account's pending new password if it is non-empty, then an
     * interactive login dialog owned by the wizard. Exceptions from each attempt are logged and
     * the next way is tried. If all three fail, a FatalError with FORCE_EXIT and the
     * session-expired message is thrown.
     */
    public void relogin() throws FatalError	    
	{
		Debug.print("EZSetup", "Relogin to switch");
		
		String reloginAcct = ssmgr.getVerifiedUser();
		if(reloginAcct!=null)
		{
			try {
				Debug.print("EZSetup", "reloginAcct=" + reloginAcct);
				ssmgr.verifyAuthen(new String[]{reloginAcct, ssmgr.getVerifiedPwd()});
				if(ssmgr.isAuthenticated())
				{
					return;
				}
			} catch (Exception e) {
				Debug.printTrace(e);
			}
		}
			
		Account newAcct = ezAccts.getAdmin();
		Debug.print("EZSetup", "Account is " + newAcct);
		try {
			if(newAcct!=null)
			{	
				if(newAcct.getNewPassword()!=null 
					&& newAcct.getNewPassword().length()>0)
				{
					Debug.print("EZSetup", "newAcct=" + newAcct.getName());
					ssmgr.verifyAuthen(new String[]{newAcct.getName(), 
							newAcct.getNewPassword()});
					if(ssmgr.isAuthenticated())
					{
						return;
					}
				}
			}
		} catch (Exception e) {
			Debug.printTrace(e);
		}
			
		try {
			SecureSANLogin login = new SecureSANLogin(getWizard());				
			if(login.login())
			{
				return;
			}
		}catch (Exception e) {
			Debug.printTrace(e);
		}
			
		throw(new FatalError(FatalError.FORCE_EXIT, SecureSANConstants.MSG_ERR_SESSION_EXPIRE));
	}
		
	/**
	 * Makes two separate pushes: the switch is first sent disabled, then sent again with domain 1.
	 * Backup runs last, because an exception from either push skips it.
	 */
	public void resetSwDomainToPeer() throws Exception
	{
        synchronized(ezSwitch)
        {
    	    Debug.print("EZSetup", "Update switch To peer");
    	    
    	    this.ezSwitch.setEnabledStatus(false);
    	    this.ezSwitch.updateToPeer(peer);
    	    
    	    this.ezSwitch.setDomain(DEFAULT_SW_DOMAIN);
    	    this.ezSwitch.updateToPeer(peer);
    	    
    	    this.ezSwitch.backup();
        }
	}

	public int getHostConnsNumber()
	{
	    return deviceConnModel.getSelectedHostConnsNumber();
	}
	
	public int getStorageConnsNumber()
	{
	    return deviceConnModel.getSelectedStorageConnsNumber();
	}
	
    public boolean isSwDefaultDomain()
    {
        synchronized(ezSwitch)
        {
            // Compares against the last loaded switch data; call updateSwitchFromPeer first for a
            // fresh answer.
            return DEFAULT_SW_DOMAIN == this.ezSwitch.getDomain(); 
        }
    }
	
    /**
     * Asks the switch directly instead of reading the cached switch object. Slot 1 holds seconds
     * as a Long and slot 2 holds the TimeZone; null in either gives a null result. For example, 60
     * s becomes 60,000 ms.
     */
    public Calendar pollSwTime()
    {
		SwitchTimeInfo stime = new SwitchTimeInfo(peer, null);
		Object[] swTimeInfo = stime.getCurrentTimeInfo();
		
		if(swTimeInfo[1]!=null && swTimeInfo[2]!=null)
		{
			long swTime = ((Long)swTimeInfo[1]).longValue();
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(swTime * 1000);
            TimeZone swTz = (TimeZone)swTimeInfo[2];
            cal.setTimeZone(swTz);			
            
            cal.getTimeInMillis();
			
			return cal;
		}
		
		return null;
    }
    
	/**
	 * Hands control to the manager's handler. It needs a root applet, a manager launch and a
	 * non-null handler, and throws a plain Exception naming the first one that is missing.
	 */
	public void gotoBasicZoning() throws Exception
	{
		if(rootApplet==null)
		{
			throw(new Exception("There is no root applet"));
		}
		
		if(!isFromEZManager())
		{
			throw(new Exception("Invalid call"));
		}
		
		if(this.ezmgrHandler==null)
		{
			throw(new Exception("Cannot go to basic zoning"));
		}
		
		this.ezmgrHandler.run();
	}
    
	/**
	 * Runs only for launches that do not come from the manager. The query carries the
	 * authorization header name set to the URL-encoded authorization data for the current token,
	 * plus task=BasicZoning, and mode=applet in applet mode. The URL is resolved against the code
	 * base and shown, and then the applet is closed.
	 */
	public void launchBasicZoningInApplet() throws Exception
	{
		if(rootApplet==null)
		{
			throw(new Exception("There is no root applet"));
		}
		
		if(isFromEZManager())
		{
			throw(new Exception("Invalid call"));
		}
		
		Toolkit.getDefaultToolkit().getScreenSize();
		
		String authHdrName = ssmgr.getAuthorizationHeader();
		String authToken = ssmgr.getAuthenToken();
		// The single-argument URLEncoder.encode uses the platform default charset.
		String authData = 
			URLEncoder.encode(ssmgr.getAuthorizationData(authToken));
		
		String urlStr = BASIC_ZONING_PAGE 
			+ "?" + authHdrName + "=" + authData 
			+ "&task=BasicZoning";
		
		if(isApplet)
		{
			urlStr += "&mode=applet";
		}
		
		URL ezUrl = new URL(this.rootApplet.getCodeBase(), urlStr);
		
        showDocument(ezUrl);
        close();
	}
	
	/**
	 * Unlike the launch variants, it leaves the applet running. In applet mode the page opens in a
	 * window named ZoneAdmin_ followed by the peer URL, so repeated calls for one switch reuse
	 * that window.
	 */
	public void gotoAdvancedZoning() throws Exception
	{
		if(rootApplet==null)
		{
			throw(new Exception("There is no root applet."));
		}
		
		if(!isFromEZManager())
		{
			throw(new Exception("Invalid call"));
		}
		
		Toolkit.getDefaultToolkit().getScreenSize();
		
		String authHdrName = ssmgr.getAuthorizationHeader();
		String authToken = ssmgr.getAuthenToken();
		String authData = 
			URLEncoder.encode(ssmgr.getAuthorizationData(authToken));
		
		String urlStr = ADVANCED_ZONING_PAGE 
		+ "?" + authHdrName + "=" + authData;
			
		URL ezUrl = new URL(this.rootApplet.getCodeBase(), urlStr);
		
        if(isApplet)
        {
            this.rootApplet.getAppletContext().showDocument(ezUrl, "ZoneAdmin" + "_" + this.peer);
        }
		else
		{
	        showDocument(ezUrl);
		}		
	}

	/**
	 * Has no manager-launch check, so it works from either entry path. The page is shown before
	 * the applet is closed.
	 */
	public void launchAdvancedZoningInApplet() throws Exception
	{
		if(rootApplet==null)
		{
			throw(new Exception("There is no root applet."));
		}
		
		Toolkit.getDefaultToolkit().getScreenSize();
		
		String authHdrName = ssmgr.getAuthorizationHeader();
		String authToken = ssmgr.getAuthenToken();
		String authData = 
			URLEncoder.encode(ssmgr.getAuthorizationData(authToken));
		
		String urlStr = ADVANCED_ZONING_PAGE 
			+ "?" + authHdrName + "=" + authData;
			
		URL ezUrl = new URL(this.rootApplet.getCodeBase(), urlStr);
		
        showDocument(ezUrl);
        
		close();		
	}

	/**
	 * The URL carries no authorization data, and the session is logged out and invalidated first.
	 * The applet is then closed.
	 */
	public void launchEZManagerInApplet() throws Exception
	{
        if (rootApplet == null)
		{
			throw (new Exception("There is no root applet."));
		}

		Toolkit.getDefaultToolkit().getScreenSize();

        SecureSANManager.getInstance().logout();
        SecureSANManager.getInstance().invalidAuthen();

        URL ezUrl = new URL(this.rootApplet.getCodeBase(), EZMGR_PAGE);

        showDocument(ezUrl);
		
		close();		
	}
	
	/* Help function */
	public void showDocument(URL url)
	{
	    // Outside applet mode the page goes through the JNLP BasicService, and if that service is
	    // unavailable the call shows nothing. In applet mode the page replaces the current one
	    // through the _self target.
	    if(isApplet==false)
	    {
	        try {
	            javax.jnlp.BasicService bService = (javax.jnlp.BasicService)
	                javax.jnlp.ServiceManager.lookup("javax.jnlp.BasicService");
	            
	            bService.showDocument(url);
	        } catch (javax.jnlp.UnavailableServiceException e) {
	        }        
	    }
	    else
        {
            this.rootApplet.getAppletContext().showDocument(url, "_self");
	    }        
	}
	
	/**
	 * Joins port numbers as #n separated by a comma and a space, so ports 3, 5 and 7 give "#3, #5,
	 * #7". A null or empty array gives the empty string. The last element is appended outside the
	 * loop so no trailing separator appears.
	 */
	public String composeConnsString(DevicePortConn[] conns)
	{
		if(conns==null || conns.length<1)
		{
			return "";
		}
		
		Debug.print("DeviceConn", "conns.length=" + conns.length);
		StringBuffer sbf = new StringBuffer();
		
		for(int i=0; i<conns.length-1; i++)
		{
		    sbf.append("#" + conns[i].getPortNumber() + ", ");		    
		}
		
	    sbf.append("#" + conns[conns.length-1].getPortNumber());
		
		Debug.print("DeviceConn", "conns.str=" + sbf.toString());
		
		return sbf.toString();
	}
    
    public String composeSetupSummary()
    {
		StringBuffer sbf = new StringBuffer();
        
        // Label constants come from EZSetupConstants. The switch values go through the
        // synchronized getters, and the counts come from the device connection model.
        sbf.append(SWCFG_switchName + ":  " + getSwName() + "\n");
        sbf.append(SWCFG_wwn + ":  " + getSwWWN() + "\n");
        sbf.append(SWCFG_ipAddr + ":  " + getSwIPAddr() + "\n");
        sbf.append(SWCFG_subnet + ":  " + getSwIPSubnet() + "\n");
        sbf.append(SWCFG_gateway + ":  " + getSwIPGateway() + "\n");
        sbf.append(SWCFG_firmware + ":  " + getSwFirmware() + "\n\n");
        
        sbf.append(SDEV_hostConn + ":  " + 
            	String.valueOf(this.deviceConnModel.getSelectedHostConnsNumber()) + "\n");
        sbf.append(SDEV_storageConn + ":  " + 
            	String.valueOf(this.deviceConnModel.getSelectedStorageConnsNumber()) + "\n\n");
        
        DevicePortConn[] pconns = 
        	this.deviceConnModel.getPortConns();
        
        for(int i=0; i<pconns.length; i++)
        {
        	// Type 0 prints the no-device message. Types 1, 2 and 3 print the unknown, host and
        	// storage messages, each with the device node's WWN. Other types are left out. The
        	// number shown is the array index i, not the connection's port number.
        	switch(pconns[i].getCurrentDeviceType())
        	{
        	case 0:
        		sbf.append(CDEV_PortMsg + " #" + i + ":  " + CDEV_NoDeviceMsg + "\n"); 
        		break;
        	case 1:
        		sbf.append(CDEV_PortMsg + " #" + i + ":  " + CDEV_UnknownDeviceMsg +
        				"(" + pconns[i].getDevice().getNode().getWWN() + ")\n");
        		break;
        	case 2:
        		sbf.append(CDEV_PortMsg + " #" + i + ":  " + CDEV_HostMsg +
        				"(" + pconns[i].getDevice().getNode().getWWN() + ")\n");
        		break;
        	case 3:
        		sbf.append(CDEV_PortMsg + " #" + i + ":  " + CDEV_StorageDeviceMsg +
        				"(" + pconns[i].getDevice().getNode().getWWN() + ")\n");
        		break;
        	default:
        			break;
        	}
        }
        
        Debug.print("EZSetup", "Summary:\n" + sbf.toString());
        
        return sbf.toString();
    }
    
    /**
     * Only logs that the context is being collected, then runs the default finalization.
     */
    protected void finalize() throws Throwable
    {
        Debug.print("EZSetup", "########## EZSetupContext finalize ##########");
        super.finalize();
    }
    
    /**
     * Climbs the parent containers recursively and returns the nearest Frame, or null when the top
     * is reached without one. The component c itself is never tested.
     */
    public java.awt.Frame getParentFrame(java.awt.Component c){
        java.awt.Container parent;
     
        parent = c.getParent();
        if (null==parent){
            return null;
        } 
        if (parent instanceof java.awt.Frame){
            return (java.awt.Frame)parent;
        }
        return getParentFrame(parent);
     }
    
    /**
     * Does the same teardown as closeApplet but without its null check or exception handling, so
     * exceptions reach the caller. The callers here check rootApplet before calling.
     */
    public void close()
    {
    	rootApplet.destroy();

    	if(isApplet==false)
    	{
    		Frame parent = getParentFrame(rootApplet);
    		if(parent!=null)
    		{
    			parent.setVisible(false);
    			parent.dispose();
    		}
    		System.exit(0);
    	}
    }

}
