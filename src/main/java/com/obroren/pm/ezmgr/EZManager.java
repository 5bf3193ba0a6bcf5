package com.obroren.pm.ezmgr;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.pm.framework.ActionBarButton;
import com.obroren.pm.framework.BrowserRequestQueue;
import com.obroren.pm.framework.ErrorPageableObject;
import com.obroren.pm.framework.LNFUtil;
import com.obroren.pm.framework.LoadingPageableObject;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.switchview2.SwitchModel;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.secsan.SecureSANLogin;
import com.obroren.wtcommon.secsan.SecureSANManager;
import com.obroren.wtcommon.secsan.WTLogin;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.InetAddress;
import java.net.URL;
import java.util.Properties;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JOptionPane;

/****************************************************************************

The EZManager is the "main" class for the EZManager project of the Portmap.

Its job is to create the MainPanel, log the user in and set up the pages
shown in it. It runs either as an applet or as a standalone application.
*******************************************************************************/

public class EZManager extends JApplet {

	private MainPanel m_pnlMain = null;
	private static AppletLock appletLock = new AppletLock();

	private static BrowserRequestQueue m_requestQueue = null;
	private String m_userName = "";
	private String m_userRole = "";
	private static final String LOGOUT = ResManager.getString("EZManager.linkName.LogOut");

	// Switch Object of EZManager
	private SwitchModel switchModel = null;

	// Set to false when running as an application.
	private boolean isApplet = true;

	private static final Font PLAIN_TEXT_FONT =
		ResManager.getFont("wizard.font.general" );

    private boolean logOutCalled = false;
    
    private String token = null;

	private BProgressWindow progressWindow;


    static {
        ResourceManager.setEnglishOnly(false);
    }

	public void init()
	{
		AppParam.getInstance().initParams(this);

		init2();
	}

	/**
	 * Bind the secure SAN manager to the code base, authenticate with the
	 * "token" parameter if present and start the switch time service.
	 */
	public void init2()
	{
		URL url = getCodeBase();
		// Binding the peer name must happen before any authentication call so the secure SAN
		// manager talks to the code base server.
		SecureSANManager.bindPeerName(url.toString());
		token = getParameter("token");

		//Set token from initApp
		if (token != null && token.length() > 0) {
			SecureSANManager.getInstance().initAuthen(token);
		}

	    SwitchTimeInfoHandler.init(url);
	    ResManager.getLocale();
	 
	}

	public void start()
	{
		super.start();
		runApplet();
	}

	/**
	 * Errors from logout or stopping the time service are swallowed so super.destroy always runs.
	 */
	public void destroy() {
		try {
		    // Stop the event polling before logging out.
			setLogOutCalled(true);
			SecureSANManager.getInstance().logout();
			SwitchTimeInfoHandler.getInstance().stopService();
		} catch (Exception e) {
		}	
		super.destroy();
	}

	/**
	 * Walks up the parents until a Frame is found; a component with no Frame ancestor ends in a
	 * NullPointerException.
	 */
	public Frame getParentFrame( Component comp ) {
		Container parent = comp.getParent();
		if ( parent instanceof Frame )
			return ( Frame )parent;
		else
			return getParentFrame( parent );
	}

	/**
	 * Clears the shared main panel and parameters; only the standalone application hides its frame
	 * and exits the JVM here.
	 */
	public void close() {
		MainPanel.removeInstance(m_pnlMain);
		AppParam.deleteInstance();

		// If not Applet, exit!
		if (!isApplet) {
			Frame frame = getParentFrame(this);
			frame.setVisible(false);
			frame.dispose();
			System.exit(0);
		}
	}

	private void runApplet() {
		AppParam.getInstance();
		// Held while the main panel is built and the user logged in, so only one runApplet sets up
		// the shared main panel at a time.
		appletLock.get();
		m_requestQueue = new BrowserRequestQueue(this);
		// Create the main panel and set the context, layout, border
		m_pnlMain = MainPanel.getInstance();
		m_pnlMain.setContext(this);
		m_pnlMain.setBrowserRequest(m_requestQueue);
		m_pnlMain.setBorder(BorderFactory.createEmptyBorder());
		Container contMain = getContentPane();
		contMain.setLayout(new BorderLayout());
		contMain.add(m_pnlMain);
		// show the loading page
		LoadingPageableObject objLoad = new LoadingPageableObject();
		m_pnlMain.activate(objLoad);
		initMainPanel();
		appletLock.release();
	}

	private void setActivity(String strActivity) {
        // The progress window is created with 15 steps in initMainPanel, so setActivity must not
        // be called before it exists.
        progressWindow.increaseProgress();
		progressWindow.setActivity(ResManager.getString(strActivity));
	}

	/** log the user in and set up the main panel pages */
	private void initMainPanel() {
		// now set up the EZManager pages

		progressWindow = new BProgressWindow(
			ResManager.getString("EZManager.activity.PleaseWait"),
			ResManager.getString("EZManager.activity.module"),
			AwtUtil.getParentFrame(this));

		progressWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		progressWindow.start(15);



		setActivity("EZManager.activity.CreatingMainPanel");

		String host = AppParam.getInstance().getHost();

		m_pnlMain.enableProgressIndication();
		m_pnlMain.setServer(host);
		m_pnlMain.disableRefresh(true);
		ActionBarButton.enableMnemonics(false);


		boolean valid = false;
		try {
			// An applet asks for a login here; the application has already logged in during
			// initApplication and only checks the result.
			if (isApplet) {
				// show login window
				SecureSANLogin login = new SecureSANLogin(this);
				valid = login.login();
			} else {
				if (SecureSANManager.getInstance().isAuthenticated()) {
					valid = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!valid) {
			String strErrorMsg =
				ResManager.getDString(
					"msg.err.invalidLogin",
					new String[] { host });
			m_pnlMain.removeAllPages();
			ErrorPageableObject objError =
				new ErrorPageableObject(strErrorMsg);
			m_pnlMain.activate(objError);
			progressWindow.stop();
		} else {
			m_userName = SecureSANManager.getInstance().getAuthenUser();
			m_userRole = SecureSANManager.getInstance().getAuthenRole();

			// Set the host, username, role in main panel title bar
			m_pnlMain.setServerNameRole(host, m_userName, m_userRole);

			setActivity("EZManager.activity.LoadObjects");
            Workspace workspace = Workspace.getInstance();
			WrapLocalSwitch sw = null;
			try {
				// Load failures are only printed, so the pages below are still set up and event
				// polling started even if loading failed.
				workspace.preLoadMainObjects();

                // object 1 is the local switch, object 0 the fabric
                sw = (WrapLocalSwitch)workspace.getObject(1);
				WrapFabric wrapFabric = (WrapFabric)workspace.getObject(0);
				int switchCount = wrapFabric.getSwitchCount();
				// Only a fabric with exactly one switch is supported; anything else shows an error
				// and shuts down without setting up the pages below.
				if (switchCount != 1) {
					String msg = ResManager.getString("WTEZ.err.notSingleSwitch.msg") + "\n\n" + ResManager.getString("WTEZ.err.notSingleSwitch.msg2") + "\n";
                    final String title = ResManager.getString("WTEZ.err.unsupported.title");
                    final int JOP_ERROR = 0;
                    FlexOptionPane.showMessageDlg(AwtUtil.getParentFrame(this),
							  msg, title, JOP_ERROR);

					try {
                        progressWindow.stop();

						destroy();
                        close();
					}
					catch(Exception ee) {
						ee.printStackTrace();
					}
					return;
                } else if (sw.getData().getAGEnabled()) {
					FlexOptionPane.showMessageDlg(AwtUtil.getParentFrame(this),
												  "EZManager cannot manage this switch because it has been configured as an Access Gateway.\n\nEZManager will exit",
												  "Incompatible Switch Mode", JOptionPane.ERROR_MESSAGE);

					try {
                        progressWindow.stop();

						destroy();
                        close();
					}
					catch(Exception ee) {
						ee.printStackTrace();
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			// Show the wait cursor while the pages are set up
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// remove the loading panel
			m_pnlMain.removeAllPages();
			m_pnlMain.updateChangeApp(ResManager.getString("EZManager.linkName.AdvancedManagement"),host,"switchExplorer.html");
			m_pnlMain.updateLogoutApp(LOGOUT,host,"EZManager.html");
			// set up the pages
			setupPages();

			m_pnlMain.disableRefresh(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			/*
			 * set the parent component for secureRequest to this applet, so the popup message box
			 * can be shown on top of the applet.
			 */
			SecureRequest.setTopContainer(this);

            // Polling starts only after the pages exist; destroy stops it again via
            // setLogOutCalled.
            workspace.startEventPolling(); //Start the event polling

			progressWindow.stop();
		}
	}

/**
 * Set SwitchModel Object
 */
	public void setSwitchModel(SwitchModel model) {
		this.switchModel = model;
	}
/**
 * Get SwitchModel Object
 */
	public SwitchModel getSwitchModel() {
		return switchModel;
	}

	private void setupPages() {
		setActivity("EZManager.activity.SetupPages");
		// The flag is true only for the role named user, compared ignoring case; any other role
		// gets false.
		boolean bAllPagesEnabled = m_userRole.equalsIgnoreCase("user");

		String task = null;
		try {
			// The task parameter may be absent, in which case null is passed on to setupPages.
			task = getParameter("task");
		}
		catch(NullPointerException n) {
			n.getStackTrace();
		}

		m_pnlMain.setupPages(bAllPagesEnabled,task,progressWindow);
	}

	private void usage() {
		System.out.println("Usage: EZManager <switch_ip_address>");
		System.exit(0);
	}

	private void initApplication(String args[]) {
		//Change the isApplet field to false
		this.isApplet = false;
		String host = null;

		// Get the host from the args, or ask the user for it.

		//if it is WebStarted set the host to Codebase.
		URL webStartURL = EZManager.getWebStartedCodeBase();
		if(webStartURL == null) {
			if (args.length > 0) {
				host = args[0];//take the first as a switch IP address
			} else {
				host = JOptionPane.showInputDialog("Please enter switch IP");
				if (host == null || host.length() == 0) {
					usage();
				}
			}
		}
		else {
			host = webStartURL.getHost();
		}
		
		try {
			// Resolves the host only to reject unknown names before any connection is attempted;
			// failure exits the JVM.
			InetAddress.getByName(host);
		} catch (Exception e1) {
			System.out.println("ERROR: Invalid IP address: " + host);
			System.exit(0);
		}

		// Bracket IPv6 addresses
		if(host.contains(":") && !host.contains("["))
			host = "[" + host + "]";

		Properties properties = new Properties();
		properties.setProperty("HOST", host);



		AppParam.getInstance().initParams(properties);
		AppParam.getInstance().setApplet(this);

		// Setting up codeBase for upper layers
		EZManagerStub stub = new EZManagerStub(host);
		try {
			// System properties carry the launch parameters that a browser would pass to an
			// applet; a security manager denying access leaves them unset.
			stub.setParameter("token", System.getProperty("token"));
			stub.setParameter("task", System.getProperty("task"));
			stub.setParameter("adCapable", System.getProperty("adCapable"));
			stub.setParameter("WebStarted", System.getProperty("WebStarted"));
			stub.setParameter("authenticated",  System.getProperty("authenticated"));
			stub.setParameter("switchName",  System.getProperty("switchName"));
		} catch (SecurityException e) {
		}
		// The stub must be set before getParameter or getCodeBase are called, since a standalone
		// applet has no other stub.
		setStub(stub);

		token = getParameter("token");

		init2();

		if (!SecureSANManager.getInstance().isAuthenticated()) {
			// Prompt for a login
			WTLogin login = new WTLogin(getParentFrame(this), getCodeBase());
			try {
				token = login.showDialog(false);
			} catch (Exception e) {
				e.printStackTrace();
				close();
			}
			// Cancelling or an empty token exits through close, because isApplet is already false.
			if (token == null || token.trim().length() == 0) {
				close();
			}
			// Init secure San Manager
			stub.setParameter("token", token);
			// Repeats init2 so the new token from the login dialog is used to authenticate.
			init2();
		}

		runApplication();
	}

    /**
     * Returns null when not launched through Java Web Start.
     */
    public static URL getWebStartedCodeBase() {
    	 URL codeBase = null;
         try {
             BasicService basicService =
                 (BasicService)ServiceManager.lookup(
                     "javax.jnlp.BasicService");
             codeBase = basicService.getCodeBase();
         } catch (UnavailableServiceException e) {
             //ignore..
         }
         return codeBase;
    }
	private void runApplication() {
		m_requestQueue = new BrowserRequestQueue(this);
		// Create the main panel and set the context, layout, border
		m_pnlMain = MainPanel.getInstance();
		m_pnlMain.setContext(this);
		m_pnlMain.setBrowserRequest(m_requestQueue);
		m_pnlMain.setBorder(BorderFactory.createEtchedBorder());
		Container contMain = getContentPane();
		contMain.setLayout(new BorderLayout());
		contMain.add(m_pnlMain);
		// show the loading page
		LoadingPageableObject objLoad = new LoadingPageableObject();
		m_pnlMain.activate(objLoad);


		Frame frame = getParentFrame(this);

		StringBuffer sb = new StringBuffer();
		sb.append(AppParam.getInstance().getAppletName());
		frame.setTitle(sb.toString());
		frame.setVisible(true);

		initMainPanel();

        /**
         * Include the switch name in the JFrame title bar.
         */
        if (switchModel != null) {
            // switchModel is set by other code during page setup; when it stays null the title
            // keeps only the applet name.
            StringBuffer buffer = new StringBuffer();
            buffer.append(switchModel.getSwitchName()).append(" - ");
            buffer.append(sb.toString());
            frame.setTitle(buffer.toString());
        }
	}

    public static void main(String args[]) {
    	LNFUtil.setLookAndFeel(true);

        final EZManager app = new EZManager();

        // Convert the applet into a JFrame
        EZManagerFrame f = new EZManagerFrame(app);
        f.setIconImage(CommonImageManager.getInstance().getImage("devices/small/fabric_group_3.gif"));

        // Runs before the closing listener is added, so closing the window during startup does not
        // call destroy.
        app.initApplication(args);

        // Exit application body upon close
        WindowListener listener = new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
            	app.destroy();
            	app.close();
            }
        };

        f.addWindowListener(listener);
    }

    /**
     * Stopping the polling happens for either flag value, not only when true is passed.
     */
    public void setLogOutCalled(boolean logOutCalled)
    {
    	Workspace.getInstance().stopEventPolling();
    	this.logOutCalled = logOutCalled;
    }

    public boolean isLogOutCalled()
    {
    	return logOutCalled;
    }

	public boolean showURL(URL u) {
		// Via JNLP?
		if (isApplet == false)	{
			try {
			    BasicService basicService =
			    	(BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
			    // Outside Web Start no BasicService exists and the URL cannot be shown, so false
			    // is returned.
			    return basicService.showDocument(u);
			} catch (UnavailableServiceException ue) {
			}
			return false;
		} else {
			// Via Browser.
		    getAppletContext().showDocument(u,"_self");
			return true;
		}
	}

	public boolean isApplet() {
		return isApplet;
	}
}
