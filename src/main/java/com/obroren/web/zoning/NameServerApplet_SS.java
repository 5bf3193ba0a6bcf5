/*
 * Runs the Name Server module as a stand-alone application or as an applet, with a progress
 * window. initModule starts a background worker that opens the progress window, runs the base
 * initialization, and then applies polling intervals from the properties. When the worker finishes
 * and the code runs as an application, the parent frame gets an icon, a title from the switch, a
 * size and the saved preferences before it is shown. The class listens for switch name changes to
 * keep the title current. close either sends the browser to a closing page, or disposes the frame
 * and, unless running as a sub-module, exits the JVM.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

public class NameServerApplet_SS  extends NameServerApplet implements ZoneConstants, SwitchNameChangeListener, SwitchViewConstants
{
	private static Logger logger = WTLoggerFactory.getLogger(NameServerApplet_SS.class);
    /**
     * Inside the anonymous SwingWorker, super refers to SwingWorker, so the worker calls this
     * method to reach NameServerApplet.initModule.
     */
    public void initParentModule()
	{
		super.initModule();
	}

    public void initModule()
	{
		final Frame frame = getParentFrame(this);
		SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
	    SwingWorker worker = new SwingWorker()
	    {
	        public Object construct()
    	    {
				progressWindow = new BProgressWindow("Please wait ...", "Name Server", frame);
				// progressWindow is assigned before initParentModule so that the base class's
				// setActivity calls advance this same window.
				progressWindow.start(7);
                progressWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				progressWindow.increaseProgress();
				progressWindow.setActivity("Authenticating the user ...");

				initParentModule();

				// Each of the three polling intervals is read from its property, with the interval
				// ZoneAdministration already holds passed as the default.
				ZoneAdministration.setPollingInterval(0,
					WTProperties.getPropInt(POLLING_PROPERTIES[0], ZoneAdministration.getPollingInterval(0)));
				ZoneAdministration.setPollingInterval(1, 
					WTProperties.getPropInt(POLLING_PROPERTIES[1], ZoneAdministration.getPollingInterval(1)));
				ZoneAdministration.setPollingInterval(2, 
					WTProperties.getPropInt(POLLING_PROPERTIES[2], ZoneAdministration.getPollingInterval(2)));
				return null;
    	    }

        	public void finished()
        	{
				progressWindow.stop();
	            //Doing for Application.
		    	if(isApplication())
				{
    	        	try
            	    {
                		Image iconImage = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/tool_nameserver_16.gif"));
			    		frame.setIconImage(iconImage);

						try
						{
							if (!WTApplet.isProxyModeEnabled())
							{
								// In proxy mode the title shows the switch's Ethernet IP instead
								// of its name. If reading the switch fails, the title is left
								// unchanged.
								frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchName()+" - "+WTModule.NameServer.getDescription());
							}
							else
							{
								frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP()+" - "+WTModule.NameServer.getDescription());
							}
						}
						catch (Exception e) {}

                		frame.setSize(800, 440);
                		frame.validate();
						restorePreferences();

                		frame.setVisible(true);
            		}
            		catch(Exception ex)
					{
            			logger.error( "Error Occurred:", ex);
					}
				}
			}
    	};
    	worker.start();
	}

    public Response checkWebLicenseAndSendRequest(SecureRequest req)
         throws WebLicenseMissingException
    {
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
        // A negative status triggers the HA status check, with the polling flag passed for both
        // flag arguments, and then throws an IllegalStateException. If that exception escapes the
        // fabric load, the base initModule reports it as an unreachable switch.
        if (resp.getStatus() < 0)
        {
            SwitchHAMonitor.checkSwitchStatus (resp, isPollingOn(), isPollingOn());
			throw new IllegalStateException();
        }
        else if(!LicenseHandler.getInstance().hasWebLicense(resp))
        {
            throw new WebLicenseMissingException("Web License Missing - Request");
        }
        else
        {
            return resp;
        }
    }

	void setApplet()
	{
		ZoneAdministration.setNameServerApplet(this);
	}

	// Override to handle subframes
    public void dispose()
    {
        super.dispose();
		close();
	}

	public void close()
    {
		//Only the applet's browser window is closed
       	if (!isApplication())
		{
            String closeWindowPage = "closewin.html";
            try
            {
                URL closeWindowURL = new URL (getDocumentBase(),closeWindowPage);
                getAppletContext().showDocument(closeWindowURL);
            }
            catch (MalformedURLException ex)
            {
				logger.error( "Error Occurred:", ex);
            }
		}
		else
		{
			final Frame frame = getParentFrame(this);
			frame.setVisible(false);
			frame.dispose();
			// System.exit is skipped for a sub-module, so a hosting application keeps running
			// after this frame is disposed.
			if(!isSubModule())
				System.exit(0);
		}
	}

	public static void main(String [] args)
	{
		SwitchExplorerApplet.initApplet(args, 2);
	}

	public void switchNameChanged(String switchName)
	{
		getParentFrame(this).setTitle(switchName+" - "+WTModule.NameServer.getDescription());
	}

    public void destroy()
    {
		super.destroy();
		// Removes the listener registered in initModule, so later switch name changes no longer
		// retitle a disposed frame.
		SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
     }
}
