/*
 * Starts the Fabric Watch module and serves it data. initModule builds the MainPanel on a
 * SwingWorker behind a progress window, then, in application mode only, sets the frame's icon and
 * title and shows it. initThresholds builds one array of AreaItem objects for each of 15 threshold
 * classes, dropping some areas based on what the switch hardware reports. The two sendRequest
 * overloads send a CGI request through SecureRequest or Request, turn failed, unlicensed or busy
 * replies into exceptions, and return the reply body as a stream. The applet is a switch-name
 * listener from initModule until destroy, and it retitles the frame whenever the name changes.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Applet main class
 */
public class FabricWatchApplet
		extends WTApplet
		implements FabricWatchConstants, VersionBase, SwitchNameChangeListener {
	private static Logger logger = WTLoggerFactory.getLogger(FabricWatchApplet.
			class);

	/**
	 * Assigned only inside the worker's construct, on the worker thread; stop calls mp.stop, so it
	 * relies on construct having run.
	 */
	private MainPanel mp;

	/**
	 * Constructor
	 */
	public FabricWatchApplet() {
		super(WTModule.FabricWatch);
	}

	/**
	 * Iniitialize the applet
	 */
	public void init() {
		super.init();
		initModule();
	}

	/**
	 * Registers the name-change listener before the worker starts, so later name changes reach
	 * this applet.
	 */
	public void initModule() {
		// Register for the switchname change listeneer
		SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
		final Frame frame = getParentFrame(this);

		frame.setSize(500, 400);

		// construct runs off the event thread and returns the progress window; finished then runs
		// on the event thread and gets that window back through get() to stop it.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				BProgressWindow win =
						new BProgressWindow("Please wait ...", "Fabric Watch",
						frame);
				win.start(7);
				win.increaseProgress();

				mp = new MainPanel(FabricWatchApplet.this, win);
				mp.setAttribute("Version", "4x");
				// Uses 15000 when the property is absent.
				int pollingInterval = WTProperties.getPropInt("FabricWatch.AlarmNotification.PollingInterval", 15000);
				mp.setAttribute("Polling Interval", new Integer(pollingInterval));

				getContentPane().add(mp);
				mp.start();
				win.increaseProgress();
				win.increaseProgress();
				return win;
			}

			public void finished() {
				BProgressWindow win = (BProgressWindow) get();
				win.stop();

				// main sets application mode; as an applet, the browser owns the frame, so this
				// block is skipped.
				if (isApplication()) {
					try {
						java.awt.Toolkit kit = java.awt.Toolkit.
								getDefaultToolkit();
						java.net.URL fabricWatchIconURL = getClass().
								getResource("/fabric_watch_16.gif");
						java.awt.Image fabricWatchIcon = kit.getImage(
								fabricWatchIconURL);
						frame.setIconImage(fabricWatchIcon);
						// Without proxy mode the title comes from getTitle; with it, the title is
						// the switch's Ethernet IP followed by the module description.
						if (!WTApplet.isProxyModeEnabled()) {

							String title = getTitle(WTModule.FabricWatch.
									getDescription());
							frame.setTitle(title);
						}else{
							frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP() +" - "+ WTModule.FabricWatch.
									getDescription());
						}
						frame.validate();
						restorePreferences();
						frame.setVisible(true);
					} catch (Exception exc) {
						// An exception before setVisible leaves the frame hidden; it is only
						// logged.
						logger.error("Error Occurred:", exc, new Object[]{});
					}
				}
			}
		};

		worker.start();
	}

	public void start() {
		com.obroren.web.secsan.Debug.print("Start FabricWatchApplet " +  this);
		super.start();
	}

	/**
	 * Stop as applet
	 */
	public void stop() {
		com.obroren.web.secsan.Debug.print("Stop FabricWatchApplet " + this);
		mp.stop();
		super.stop();
	}

	/**
	 * Destroy as applet
	 */
	public void destroy() {
		com.obroren.web.secsan.Debug.print("Destroy FabricWatchApplet" + this);
		super.destroy();
		// Removes the listener added in initModule.
		SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
	}

	/**
	 * Initialize the thresoholds
	 *
	 * @return the threshold area items of every class
	 */
	public Object[][] initThresholds() {
		// Indexes 0 to 14, one per class; each id passed to AreaItem is the area's position in its
		// name table, even when earlier areas are skipped.
		Object out[][] = new Object[15][];
		HardwareCapWrapper hw = null;
		try {
			// If this fails, hw stays null and every switch-dependent area is listed.
			hw = SwitchHAMonitor.getHardwareCapWrapper();
		} catch (Exception se) {
			logger.error("Error Occurred:", se, new Object[]{});
		}

		for (int i = 0; i <= 14; i++) {
			switch (i) {
				case 0: {
					ArrayList environment = new ArrayList();

					for (int j = 0; j <= 1;
							j++) {
						switch (j) {
							// The break only happens inside the if, so index 0 is kept by falling
							// through to default when hw is null or temperature is monitored.
							// Example: hw reports no temperature monitor, so environment holds
							// only ENVAREA_NAMES[1] with id 1.
							case 0: {
								// temperature only if the switch monitors it
								if (hw != null && !hw.hasEnvMonitor(EnvType.TEMPERATURE)) {
									break;
								}
							}
							default: {
								environment.add(new AreaItem(ENVAREA_NAMES[j],
										j));
								break;
							}
						}
					}
					out[i] = environment.toArray();
					break;
				}
				case 3: {
					ArrayList fabric = new ArrayList();
					for (int j = 0; j <= 6;
							j++) {
						// Index 5 is skipped, so the ids are 0, 1, 2, 3, 4, 6.
						if (j != 5) {
							fabric.add(new AreaItem(FABRICAREA_NAMES[j], j));
						}
					}
					out[i] = fabric.toArray();
					break;
				}
				case 4: {
					ArrayList ports = new ArrayList();
					for (int j = 0; j <= 13; j++) {
						// Skipping 10 and 11 leaves 12 of the 14 areas, keeping ids 12 and 13.
						if ((j != 10) && (j != 11)) {
							ports.add(new AreaItem(E_PORTAREA_NAMES[j], j));
						}
					}
					out[i] = ports.toArray();
					break;
				}
				case 7: {
					ArrayList alpa = new ArrayList();
					for (int j = 0; j <= 0; j++) {
						// With j only 0, the area is added when hw is null, the switch type is at
						// most 27, or it is exactly 33; for type 30 the array is empty.
						if ((j != 0) || (hw == null) || (hw.getSwType().getType() <= 27) || (hw.getSwType().getType() == 33)) {
							alpa.add(new AreaItem(ALPAAREA_NAMES[j], j));
						}
					}
					out[i] = alpa.toArray();
					break;
				}

				case 8: {
					ArrayList ee = new ArrayList();
					for (int j = 0; j <= 2;
							j++) {
						// Only index 0 is filtered by switch type; indexes 1 and 2 are always
						// added.
						if ((j != 0) || (hw == null) || (hw.getSwType().getType() <= 27) || (hw.getSwType().getType() == 33)) {
							ee.add(new AreaItem(EEAREA_NAMES[j], j));
						}
					}
					out[i] = ee.toArray();
					break;
				}

				case 11: {
					// no areas for this class
					out[i] = new Object[0];
					break;
				}
				case 13: {
					Object[] objs = null;
					try {
						// Class 13 areas come from the switch; an interruption or any other
						// failure leaves objs null, which becomes an empty array.
						objs = FabricWatchUtil.getThreshAreas(13, this);
					} catch (InterruptionException ie) {
						com.obroren.web.secsan.Debug.printTrace(ie);
					} catch (Exception ex) {
						logger.error("Error Occurred:", ex, new Object[]{});
					}

					if (objs == null) {
						out[i] = new Object[0];
					} else {
						out[i] = objs;
					}
					break;
				}
				default: // name
				{
					// Covers classes 1, 2, 5, 6, 9, 10, 12 and 14, listing every name in
					// CLASSAREAS[i].
					out[i] = new Object[CLASSAREAS[i].length];
					for (int j = 0; j < out[i].length; j++) {
						out[i][j] = new AreaItem(CLASSAREAS[i][j], j);
					}
					break;
				}
			}
		}
		return out;
	}

	/**
	 * Checks run in a fixed order: a negative status first goes to checkSwitchStatus and then
	 * throws; a missing web license throws next; BusyException is thrown only when the status is
	 * not 200 and the exception is an IsBusyException. Any other reply returns its data as bytes
	 * in the platform default charset.
	 */
	public InputStream sendRequest(String cgi, java.net.URL url, boolean secSan) throws
			SwitchException {
		try {
			Response response = null;
			if (secSan) {
				response = new SecureRequest(cgi, null, null, this).sendWithRetry(url);
			} else {
				response = new Request(cgi, null, null).sendWithRetry(url);
			}
			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchInterruptedException("Connection failed");
			}

			if (!LicenseHandler.getInstance().hasWebLicense(response)) {
				throw new SwitchInterruptedException("Web License absent");
			}
			if ( (response.getStatus() != 200) && (response.getException() instanceof IsBusyException)) {
				throw new BusyException(response.getException().getMessage());
			} else {
				com.obroren.web.secsan.Debug.print("Resposne Data==>" + response.getData());
				return new ByteArrayInputStream(response.getData().getBytes());
			}
		} catch (InterruptionException e) {
			com.obroren.web.secsan.Debug.printTrace(e);
			// An InterruptionException reaches callers as a SwitchInterruptedException with the
			// same message.
			throw new SwitchInterruptedException(e.getMessage());
		}
	}

	/**
	 * Same checks as the overload above, but passes bar as the third argument to the request
	 * constructor.
	 */
	public InputStream sendRequest(String cgi, java.net.URL url, String bar,
	                               boolean secSan) throws SwitchException {
		try {
			Response response = null;
			if (secSan) {
				response = new SecureRequest(cgi, null, bar, this).sendWithRetry(url);
			} else {
				response = new Request(cgi, null, bar).sendWithRetry(url);
			}
			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchInterruptedException("Connection failed");
			}
			if (!LicenseHandler.getInstance().hasWebLicense(response)) {
				throw new SwitchInterruptedException("Web License absent");
			}
			if ( (response.getStatus() != 200) && (response.getException() instanceof IsBusyException)) {
				throw new BusyException(response.getException().getMessage());
			} else {
				com.obroren.web.secsan.Debug.print("Resposne Data==>" + response.getData());
				return new ByteArrayInputStream(response.getData().getBytes());
			}
		} catch (InterruptionException e) {
			com.obroren.web.secsan.Debug.printTrace(e);
			throw new SwitchInterruptedException(e.getMessage());
		}
	}

	public void reload() {
		com.obroren.web.secsan.Debug.print("Reloading Fabric Watch ...");
		try {
			URL url = this.getDocumentBase();
			com.obroren.web.secsan.Debug.print("reload url ==>" + url);
			// Asks the applet context to show the page at the document base again; failures are
			// only logged.
			getAppletContext().showDocument(url);
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[]{});
		}
	}

	public boolean confirmLogout() {
		return true; //always confirms

	}


	/**
	 * @param args
	 * Arg1 = String contains the IPAddress
	 */
	public static void main(String[] args) {
		WTApplet.setLookAndFeel();
		final javax.swing.JFrame frame = new javax.swing.JFrame("Fabric Watch");
		final FabricWatchApplet applet = new FabricWatchApplet();
		// args[0] must be present; if main gets no arguments, this access throws before any window
		// is made.
		applet.setParameter("ipAddress", args[0]);
		applet.setParameter("isResourceEditable", "false");
		applet.setApplication(true);
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		// Closing is left to the listener below, which hides the frame, destroys the applet
		// (removing the name listener), disposes the frame and exits.
		frame.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				frame.setVisible(false);
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
	}


	public void switchNameChanged(String newSwitchName) {
		String ipAddressStr = "";
		try {
			// If the code base host can't be read, the string stays empty and the title begins
			// with " - ".
			ipAddressStr = getCodeBase().getHost();
		} catch (Exception e) {
			logger.error("WTApplet: Exception in getTitle",e, new Object[]{});
		}
		getParentFrame(this).setTitle(ipAddressStr + " - " + newSwitchName + " - " +
		                              WTModule.FabricWatch.getDescription());

	}
}
