package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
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
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Zone admin applet that can run inside WebTools or standalone, and refreshes its frame title when
 * the switch name changes.
 */
public class ZoneAdminApplet_SS extends ZoneAdminApplet implements ZoneConstants, SwitchNameChangeListener
{
    /** LOGGER for this class */
    private static Logger logger = WTLoggerFactory.getLogger(ZoneAdminApplet_SS.class);

    private ZoneCommitThread commitThread;
	/** keeps temporary copy of error messages that occurred during commit. */
	private String traceErrorMessage = null;
	private int commitFlag;

	private IImageManager imageManager = CommonImageManager.getInstance();
	private ResourceBundle resourceBundle = ProgramResource.getBundle();

	public ZoneAdminApplet_SS()
	{
		super();
		// Declares this applet as version 4.1 through the applet parameter.
		setParameter("version","4.1");
	}


	private void initParentModule()
	{
		super.initModule();
	}
	/**
	 * Initializes the zone admin and registers for switch name changes.
	 */
	public void initModule()
	{
		initializeZoneAdmin();

		SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
	}


	private void initializeZoneAdmin()
	{
		// Captured as final so the background worker can use it.
		final Frame frame = getParentFrame(this);

		// Initialize this basic components of the zone admin.
		if(isWebToolsUser) {
			// For WebTools users the slow setup runs off the event thread; finished() then runs
			// completeInitialization, which touches Swing, after construct returns.
			new SwingWorker() {
				public Object construct() {
					startInitialization(frame);
					return null;
				}
				public void finished() {
					completeInitialization(frame);
				}
			}.start();
		}
		else {
			// Do the initialization steps with-in current thread.
			startInitialization(frame);
			completeInitialization(frame);
		}
	}

	private boolean startInitialization(Frame frame)
	{
		progressWindow = new BProgressWindow("Please wait ...",
				"Zone Admin",
				frame);
		progressWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The progress window is started with 28 steps.
		progressWindow.start(28);

		progressWindow.increaseProgress();
		progressWindow.setActivity("Authenticating the user ...");
		AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

		// A user in AG mode i.e. AG enabled switch, cannot view this module. The same is
		// being checked here. Then, a label with a notification to this effect will be
		// added and displayed.
		if( AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled() )
		{
			setActivity("Initializing GUI ...", true);

			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,5,60));
			JLabel label = new JLabel("Switch is in Access Gateway mode, hence can't display Zone Admin Module");
			label.setFont(new Font(label.getFont().getFontName(), Font.BOLD, 16));
			label.setForeground(Color.RED);
			panel.add(label);
			getContentPane().add(panel);
			return false;
		}

		// Parent setup must run before reading polling intervals and updating menus.
		initParentModule();

		// If the fatal exception happened; clean up;
		// Immediately return here.
		if(!isWebToolsUser) {
			if(fatalExceptionEncountered) {
				return false;
			}
		}

		// Obtain polling interval for the module from properties file.
		ZoneAdministration.setPollingInterval(0, WTProperties.getPropInt(POLLING_PROPERTIES[0] , ZoneAdministration.getPollingInterval(0)));
		ZoneAdministration.setPollingInterval(1, WTProperties.getPropInt(POLLING_PROPERTIES[1] , ZoneAdministration.getPollingInterval(1)));
		ZoneAdministration.setPollingInterval(2, WTProperties.getPropInt(POLLING_PROPERTIES[2] , ZoneAdministration.getPollingInterval(2)));

		// Update fabric and switch status menus.
		updateMenus();
		updateButtons();

		return true;
	}

	private void completeInitialization(Frame frame)
	{
		// The progress window is stopped in every case, even when startInitialization returned
		// false.
		progressWindow.stop();

		// Display the UI only when running as an application.
		if(isApplication()) {
			try {
				// Reselect the first tab unless the switch is in AG mode.
				if(!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
					adminPanel.reselectFirstTab();
				}

				frame.setIconImage(imageManager.getImage("devices/small/zone_3.gif"));
				if(isWebToolsUser) {
					if (!WTApplet.isProxyModeEnabled()) {
						frame.setTitle(getTitle(WTModule.ZoneAdmin.getDescription()));
					} else  {//in proxy mode
						frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP() + " - " + WTModule.ZoneAdmin.getDescription());
					}
				}
				else {
					setApplicationTitle();
				}

				frame.validate();

				// ZoneAdmin must be opened with the preferred size(height, width).
				frame.setSize(850,690);

				restorePreferences();

				// Finally make the Frame visible
				frame.setVisible(true);
			} catch (Exception e) {
				logger.error("Failed to complete initialization",  e);
			}
		}
	}

	/**
	 * Failures while saving geometry or unregistering are ignored so super.destroy always runs.
	 */
	public void destroy()
	{
		try {
			getPreferences().saveGeometry(getParentFrame(this), WTModule.ZoneAdmin.getDescription());
			SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
		} catch(Exception e){

		}

		super.destroy();
	}

	/**
	 * Records the commit flag for the later status text, disables action menus and runs the commit
	 * on a separate thread; showCommitMessage re-enables them.
	 */
	public void doCommitV4x(int commitFlag)
	{
		this.commitFlag = commitFlag;
		displayStatusMessage("Starting the Commit process...");
		if (isWebToolsUser) {
			// commitFlag indexes COMMIT_TYPE, so it must lie within that array's range.
			appendMessage("--- start of commit (" + ZoneAdministration.COMMIT_TYPE[commitFlag] + ") at: " + getLatestSwitchTime());
		} else {
			appendMessage("Commit started at: " + getLatestSwitchTime());
		}

		updateActionMenus(false);

		commitThread = new ZoneCommitThread(this, ZoneAdministration.getInstance().getDocument(), commitFlag);
		commitThread.start();
	}


	/**
	 * A negative response status updates switch status and throws IllegalStateException instead of
	 * returning; a response without the web license throws WebLicenseMissingException.
	 */
	public Response checkWebLicenseAndSendRequest(SecureRequest arg0, URL arg1)
			throws WebLicenseMissingException
	{
		Response response = arg0.sendWithRetry(arg1);
		Fabric current = ZoneAdministration.getInstance().getDocument();
		if (response.getStatus() < 0) {
			/** Based on response check whether switch is up or down and
			 * change the setting of the switch status accordingly, then
			 * throw an IllegalStateException
			 */
			SwitchHAMonitor.checkSwitchStatus(response, isPollingOn(), isPollingOn());
			throw new IllegalStateException();
		}

		if (!(LicenseHandler.getInstance().hasWebLicense(response))) {
			throw new WebLicenseMissingException("Web License Missing - Secure Request");

		}
		return response;
	}

	public Response checkWebLicenseAndSendRequest(SecureRequest arg0)
			throws WebLicenseMissingException
	{

		// Sends to the URL of the current fabric document.
		return checkWebLicenseAndSendRequest(arg0, ZoneAdministration.getInstance().getDocument().getUrl());
	}

	/**
	 * Flag 0 adds the unchanged-configuration note; flag 6 names the configuration being enabled,
	 * when there is one.
	 */
	private String getZoneDBCommitStatusText()
	{
		Fabric document = ZoneAdministration.getInstance().getDocument();
		String sp = " ";
		StringBuffer sb = new StringBuffer();
		ZoneDatabase zoneDb = document.getZoneDbAttributes();

		if (isWebToolsUser || zoneDb.isLive()) {
			sb.append(resourceBundle.getString("SAVE_FABRIC"));
		}
		else {
			sb.append(resourceBundle.getString("SAVE_FABRIC_OFFLINE"));
		}

		if(0 == commitFlag) {
			sb.append(sp);
			sb.append(resourceBundle.getString("CFG_UNCHANGED"));
		}
		else if(6 == commitFlag) {
			Configuration cfgToEnable = document.getCfgToEnable();
			if(null != cfgToEnable) {
				sb.append(" Configuration ");
				sb.append(cfgToEnable);
				sb.append(" enabled.");
			}
		}

		return sb.toString();
	}

	/**
	 * Once the commit is complete; this method is called to display status.
	 * @param errorStr
	 * @param success
	 */

	public void showCommitMessage(String errorStr, boolean success)
	{
		Fabric document = ZoneAdministration.getInstance().getDocument();
		displayStatusMessage("Starting the Commit process...");
		appendMessage("--- start of commit at: " + getLatestSwitchTime());

		if (!success) {
			showError("Zoning Error", errorStr);
		}

		// Compute the status message.
		String statusMsg;
		if(isWebToolsUser) {
			statusMsg = "Successfully committed the changes to the fabric.";
		} else {
			statusMsg = getZoneDBCommitStatusText();
		}

		displayStatusMessage(success ? statusMsg: "Failed to commit changes to fabric.");

		// Compute base message.
		String baseMsg;
		if(isWebToolsUser) {
			baseMsg = "Commit succeeded.";
		} else {
			baseMsg = statusMsg + "\n" + resourceBundle.getString("COMMIT_SUCCEEDED")+ getLatestSwitchTime();
		}

		if(!isWebToolsUser) {
			ZoneDatabase zoneDb = document.getZoneDbAttributes();
			//log commit status in case of offline DB
			if(!zoneDb.isLive()) {
				String zoneOfflineDbSaveMsg = getZoneDbOfflineSaveLogText();
				baseMsg = baseMsg + "\n" + zoneOfflineDbSaveMsg;
			}
		}

		String discardMsg = "";

		String failedMsg;
		if(isWebToolsUser) {
			failedMsg = errorStr;
		} else {
			failedMsg = errorStr + "\n" + resourceBundle.getString("COMMIT_FAILED")+ getLatestSwitchTime();
		}

		String msg = success ? baseMsg + discardMsg: failedMsg;
		appendMessage( msg );

		// Failure text is appended to the trace only when a trace has been started, for example by
		// handleRollback.
		if (traceErrorMessage != null && !success) {
			traceErrorMessage += msg;
		}
		try	{
			// Give little sleep to see if we can get the message delivered properly into the console.
			Thread.sleep(500);
		} catch(InterruptedException e) {

		}

		// Post the end of commit message.
		if(isWebToolsUser) {
			appendMessage("--- end of commit at: " + getLatestSwitchTime());
		}
		// Re-enables the menus that doCommitV4x disabled.
		updateActionMenus(true);
	}

	/**
	 * Re-commits with ENABLE (6) for the configuration enabled before, or SAVE (0) if none was,
	 * then blocks until that commit thread ends.
	 */
	protected void handleRollback() throws Exception
	{
		Fabric document = ZoneAdministration.getInstance().getDocument();
		int cfgDisposition = 6;
		{
			// Resets the trace so only this rollback's failure messages are collected.
			setTraceErrorMessage("");
			Configuration currentEnabledCFG = document.getCurrentEnabledCFG();

			if (currentEnabledCFG == null) {
				cfgDisposition = 0;
				logger.debug("ZoneAdminApplet_SS.handleRollback()> Previously no cfg enabled; rolling back to older Zone DB with SAVE option");

			} // end of if (currentEnabledCFG == null)
			else {
				document.setCfgToEnable(currentEnabledCFG);
				logger.debug("ZoneAdminApplet_SS.handleRollback()> Previously a cfg was enabled; rolling back to older Zone DB with " +
						"ENABLE option; Cfg after rollback should be: {0}", currentEnabledCFG.toString());

			} // end of else


			doCommit(cfgDisposition);
			waitForCommitThreadToFinish();

		}

	}

	public String getTraceErrorMessage()
	{
		return traceErrorMessage;
	}

	public void setTraceErrorMessage(String string)
	{
		traceErrorMessage = string;
	}

	/**
	 * Assumes a commit has been started; commitThread is null before the first commit.
	 */
	protected void waitForCommitThreadToFinish() throws InterruptedException
	{
		commitThread.join();
	}

	/**
	 * Standalone entry; args[0] is the switch IP address.
	 */
	public static void main(String args[])
	{
        if (true) {
            WTApplet.setLookAndFeel();
            JFrame f = new JFrame("Zone Admin");
            /** create zone admin*/
            final ZoneAdminApplet_SS applet =
                    new ZoneAdminApplet_SS();
            applet.setApplication(true);
            applet.setParameter("ipAddress", args[0]);
            applet.setParameter("isResourceEditable", "false");

            /** init the zone admin*/
            f.getContentPane().add(applet);
            applet.init();
            /** start the zone admin*/
            applet.start();

            // Closing asks for logout confirmation; the process exits only when it is confirmed.
            f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            f.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    if (applet.confirmLogout()) {
                        f.setVisible(false);

                        /** exit cleanly*/
                        applet.destroy();

                        f.dispose();
                        System.exit(0);
                    }
                }
            });
		} // end of if (true)
		else {
			// Test code for an offline zone database.
			ZoneAdminApplet_SS applet = new ZoneAdminApplet_SS();
			ZoneDatabase zoneDatabase = new ZoneDatabase();
			zoneDatabase.setLive(true);
			zoneDatabase.setFabricId(1);
			zoneDatabase.setFabricName("myFabric");
			zoneDatabase.setSeedSwitchName("switchName");
			zoneDatabase.setSeedSwitchIp("10.32.150.31");
			zoneDatabase.setSeedSwitchWwn("10:00:00:05:1e:34:e1:df");
			zoneDatabase.setSeedSwitchFosVersion("v5.3.0");
			zoneDatabase.setAdName("AD0");

			try {
				applet.initApplication(zoneDatabase);
			}
			catch (Exception e) {
				logger.error("Error in init application", e);
			}


		} // end of else
	}


	/**
	 * Frame title becomes "host - newName - module"; the host is left empty if the code base
	 * cannot be read.
	 */
	public void switchNameChanged(String newName)
	{
		String host = "";
		try {
			host = getCodeBase().getHost();
		} catch(Exception e) {
			logger.error("WTApplet: Exception in getTitle", e );
		}

		getParentFrame(this).setTitle(host + " - " + newName + " - " + WTModule.ZoneAdmin.getDescription());
	}
}
