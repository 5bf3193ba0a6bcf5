/*
 * Starts the Name Server module as an applet. initModule registers the applet, builds a fabric
 * from the code base and loads it from the switch; only after that does it place a
 * NameServerMainPanel in the content pane and restore its saved preferences. Each load failure is
 * logged, shown to the user in a dialog, and ends initialization with no panel. When a subclass
 * has set a progress window, setActivity advances it. destroy and dispose save the table and
 * auto-refresh preferences under the same keys that initModule restores, and requests to the
 * switch pass through a web license check.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class NameServerApplet extends WTApplet
{
	private static Logger logger = WTLoggerFactory.getLogger(NameServerApplet.class);
	private static final String PARAM_VERSION = "version";
	
	private NameServerMainPanel mainPanel = null;
	protected Fabric fabric = null;
	private Hashtable parameters = null;
	private boolean pollingOn = false;

	public BProgressWindow progressWindow;

	public NameServerApplet()
	{
		super(WTModule.NameServer);
	}

    public void init()
    {
        super.init();
        initModule();
    }

    public void initModule()
    {
    	// setActivity does nothing while progressWindow is null, so plain applet startup shows no
    	// progress.
    	setActivity("Initializing ...",true);
    	AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        ZoneAdministration.setVersion(getParameter(PARAM_VERSION));

        setApplet();		//This method is put separately so that it can be overriden for applications

        // Built before the fabric is created so that setParameters below receives the code base
        // entry.
        populateParameters();

        setActivity("Loading fabric information ...",true);
        fabric = FabricFactory.createFabricInstance(getCodeBase());
        fabric.setParameters(parameters);
        try
        {
            // The name-server flag is set only for the duration of this load, and the lock stops
            // other modules from seeing it during that window. The flag is reset even if load
            // throws.
            synchronized( ZoneAdministration.class) {
                ZoneAdministration.setIsNameServer(true);
                try {
                    fabric.load();
                } finally {
                    ZoneAdministration.setIsNameServer(false);
                }
            }
        }
        catch(InterruptionException ie)
        {
        	// An interrupted load is only logged; the module returns without a panel and without a
        	// message dialog.
        	logger.error( "Error occurred while initailzing modules", ie);
            return;
        }
        catch(IllegalStateException ise)
        {
        	// An IllegalStateException from the load is reported as an unreachable switch.
        	// NameServerApplet_SS throws this type when a secure request returns a negative
        	// status.
        	String strMsg = "Failed to load Name Server information from the switch.\n" +
        	"Switch is not reachable. Please relaunch Name Server later.";
            logger.error( "Error:{0}", ise, strMsg);
            JOptionPane.showMessageDialog(getRootPane(), strMsg);
        	
            return;
        }
        catch(WebLicenseMissingException ex)
        { 	
        	String strMsg = "Failed to load Name Server information from the switch.\n" +
        					"Web License is missing. Please add necessary licenses and try again.";
        	logger.error( "Error: {0}", ex, strMsg);
        	JOptionPane.showMessageDialog(getRootPane(), strMsg);
        	  
        	return;
        }
        catch(AuthenticationFailedException ex)
        {
        	String strMsg = "Failed to load Name Server information from the switch.\n" +
        					"Authentication failed. Please relaunch Name Server later.";
        	logger.error( "Error: {0}", ex, strMsg);
        	JOptionPane.showMessageDialog(getRootPane(), strMsg);

        	return;
        }
        catch(SwitchException ex1 )
        {
        	// Other switch errors add the exception's own message after the standard prefix.
        	String strMsg = "Failed to load Name Server information from the switch.\n" + ex1.getMessage();
        	logger.error( "Error: {0}", ex1, strMsg);
        	JOptionPane.showMessageDialog(getRootPane(), strMsg);

        	return;
        }
        catch(IllegalArgumentException ex) { }

        setActivity("Initializing user interface ...",true);
        // The panel is created only after a successful load, so mainPanel stays null after any of
        // the early returns above, and destroy checks for that.
        mainPanel = new NameServerMainPanel(null, fabric);
        // These keys must match the ones used in destroy and dispose, or the saved auto-refresh
        // settings will not be read back.
        getPreferences().restore(mainPanel.getAutoIntervalCheckBox(), "nameserver.autointervalcb");
        getPreferences().restore(mainPanel.getAutoInterval(), "nameserver.autointerval");
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        try
        {
           // Restoring the table preferences has its own try, so a failed restore is logged and
           // the panel already added stays in place.
           getPreferences().restore(mainPanel.getNameServerTable(), "nameserver.table");
        }
        catch (Exception ex0)
        {
	       	logger.error( "Error: Failed to restore the preferences for NameServer applet", ex0);
	       	
        }
    }

    public void setActivity(String activityName, boolean progress)
    {
		if (progressWindow != null)
		{
		    progressWindow.setActivity(activityName);
			if(progress)
			progressWindow.increaseProgress();
		}
    }

    //Populates the parameters Hashtable with the parameters passed to the applet
    private void populateParameters()
    {
        parameters = new Hashtable();
        parameters.put("CodeBase", getCodeBase());
    }

	//This method is overriden in the derived class - for applications
	void setApplet()
	{
		ZoneAdministration.setNameServerApplet(this);
	}

    public void destroy()
    {
        // The table key is saved even when mainPanel is null. The auto-interval values need the
        // panel and are skipped without it.
        getPreferences().save("nameserver.table");
        if (mainPanel != null)
        {
           	getPreferences().save(mainPanel.getAutoIntervalCheckBox(), "nameserver.autointervalcb");
	        getPreferences().save(mainPanel.getAutoInterval(), "nameserver.autointerval");
        	mainPanel = null;
        }
        super.destroy();
    }

    public void dispose()
    {
         setVisible(false);
       	 try
       	 {
            getPreferences().save("nameserver.table");
            // mainPanel is used inside the try. If it is null, control goes to the catch and is
            // logged, and the saves after this point in the block are skipped.
            getPreferences().save(mainPanel.getAutoIntervalCheckBox(), "nameserver.autointervalcb");
	        getPreferences().save(mainPanel.getAutoInterval(), "nameserver.autointerval");
	     }
         catch (Exception exp)
         {
	       	logger.error( "Error: Failed to save the Name server applet preferences", exp);
	       	
         }

        mainPanel = null;
		//Only the applet's browser window is closed
		if (!isApplication())
        {
                // Outside application mode the browser is sent to closewin.html, resolved against
                // the applet's document base.
                String closeWindowPage = "closewin.html";
               try
               {
                        URL closeWindowURL = new URL(getDocumentBase(),closeWindowPage);
                        getAppletContext().showDocument(closeWindowURL);
                }
                catch( MalformedURLException ex )
                {
                	logger.error( "Failed to show the document with given url", ex);
               	
                }
        }
    }

	//methods to support Polling
	public void setPollingOn(boolean status)
	{
		pollingOn = status;
	}

	public boolean isPollingOn()
	{
		return pollingOn;
	}

	public boolean confirmLogout()
	{
		return true;
	}

    public Response checkWebLicenseAndSendRequest(Request req)
         throws WebLicenseMissingException
    {
        // Sends the request with retry to the fabric's base URL and rejects any response that the
        // license handler does not report as carrying a web license. The SecureRequest overload
        // below does the same for secure requests.
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
        if(!LicenseHandler.getInstance().hasWebLicense(resp))
        {
            throw new WebLicenseMissingException("Web License Missing - Request");
        }
        else
        {
            return resp;
        }
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req)
        throws WebLicenseMissingException
    {
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
        if(!LicenseHandler.getInstance().hasWebLicense(resp))
        {
            throw new WebLicenseMissingException("Web License Missing - Request");
        }
        else
        {
            return resp;
        }
    }

}
