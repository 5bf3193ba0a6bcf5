/*
 * Applet that shows the Access Gateway device view, either in a browser or, through main, as a
 * standalone window. init calls initModule, which registers for switch-name changes and starts a
 * SwingWorker. In construct, the worker opens a four-step progress window and points
 * AdvSwitchFactory at the applet's code base. It then builds and loads an AGDeviceMainPanel if the
 * switch is in Access Gateway mode, or otherwise shows a red notice. In finished it stops the
 * progress window and, when running as an application, sets the frame's icon, title and size and
 * shows it. destroy removes the name-change registration made in initModule.
 */
package com.obroren.web.ag;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Class to represent the Access Gateway Device View.
 * 
 *
 */
public class AccessGatewayDeviceApplet  extends WTApplet implements
		SwitchNameChangeListener
		{
	/** Logger variable for this class. */
	private static Logger logger = WTLoggerFactory
			.getLogger(AccessGatewayDeviceApplet.class);

	/** The progress window. */
	public BProgressWindow progressWindow;

	/** The main panel. */
	private AGDeviceMainPanel mainPanel;
	/**
	 * Constructor.
	 */
	public AccessGatewayDeviceApplet()
	{
		// Passes the module constant whose description also forms the second half of every frame
		// title set here.
		super(WTModule.AGDevice);
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.common.gui.WTApplet#init()
	 */
	public void init() {
		super.init();
		initModule();
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.common.gui.WTApplet#start()
	 */
	public void start() {
		super.start();	
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.common.gui.WTApplet#initModule()
	 */
	public void initModule() {		
		// Registered here and removed in destroy, so each init must be balanced by a destroy.
		SwitchNameChangeHandler.getInstance()
			.addSwitchNameChangeListener(this);
		// Captured as final so both construct and finished can use the same parent frame.
		final Frame frame = getParentFrame(this);
		//Create the worker thread and run it.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {

				// show the progress
				progressWindow = new BProgressWindow("Please wait ...",
						"Access Gateway Device View", frame);
				// Sized for four steps; each branch below advances it three times, for example
				// Initializing, Loading and Updated on the AG path.
				progressWindow.start(4);
				progressWindow.setCursor(Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));
				setActivity("Initializing ...", true);

				// The code base must be set before getSwitch is called, so the factory has it when
				// the switch is fetched.
				AdvSwitchFactory.getInstance().setCodeBase(
						getCodeBase());
				boolean isAGEnabled=AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
				if(isAGEnabled)
				{
					mainPanel = new AGDeviceMainPanel(AccessGatewayDeviceApplet.this);
					getContentPane().setLayout(new BorderLayout());
					getContentPane().add(mainPanel,
							BorderLayout.CENTER);
					setActivity(
							"Loading AG Device data ...", true);
					// Runs inside construct, so the progress window stays up while the data loads.
					mainPanel.loadData();

					setActivity(
							"Updated GUI with AG Device data ...",
							true);
				}else
				{
					setActivity(
					"Initializing GUI ...", true);
					progressWindow.increaseProgress();
					JPanel disablePanel= new JPanel(new FlowLayout(FlowLayout.CENTER));
					JLabel label=new JLabel("Switch is not in Access Gateway mode, hence can't display Access Gateway Devices");
					label.setFont(new Font(label.getFont().getFontName(),Font.BOLD,16));
					label.setForeground(Color.RED);
					disablePanel.add(label);
					getContentPane().add(disablePanel);
					progressWindow.increaseProgress();						
				}
				
				return null;
			}

			public void finished() {
				progressWindow.stop();
				// The icon, title, size and visibility are set only when running as an
				// application; in a browser the page owns the window.
				if (isApplication()) {
					try {
						Image image = Toolkit
								.getDefaultToolkit()
								.getImage(
										this
												.getClass()
												.getResource(
														"/tool_nameserver_16.gif"));
						frame.setIconImage(image);
						// In proxy mode the title uses the switch's Ethernet IP instead of its
						// name.
						if (!isProxyModeEnabled()) {
							frame.setTitle(
									AdvSwitchFactory.getInstance()
											.getSwitch(false).getSwitchName() + " - "+ WTModule.AGDevice.getDescription());
						} else {
							frame.setTitle(
									AdvSwitchFactory.getInstance()
											.getSwitch(false).getSwitchEtherIP() + " - "+ WTModule.AGDevice.getDescription());
						}
						frame.setSize(800, 440);
						frame.validate();
						// Preferences are restored before setVisible, so the frame appears with
						// them already applied.
						restorePreferences();
						frame.setVisible(true);
					} catch (Exception e) {
						logger.error(
								"Error Occurred:", e);
					}
				}

			}
		};
		worker.start();

	}

	/* (non-Javadoc)
	 * @see com.obroren.web.common.gui.WTApplet#confirmLogout()
	 */
	public boolean confirmLogout() {
		// Always allows logout without asking.
		return true;
	}

	/**
	 * Set the activity label in the progress window.
	 * @param activity
	 * @param increaseProgress
	 */
	public void setActivity(String activity, boolean increaseProgress) {
		// Calls made before construct creates the progress window are ignored.
		if (progressWindow != null) {
			progressWindow.setActivity(activity);
			if (increaseProgress) {
				progressWindow.increaseProgress();
			}

		}
	}

	
	/**
	 * Main method.
	 * @param args
	 */
	public static void main(String args[]) {

		setLookAndFeel();
		String frameTitle = "Name Server";
		final JFrame frame = new JFrame(frameTitle);
		final AccessGatewayDeviceApplet applet = new AccessGatewayDeviceApplet();
		// The first argument is the switch IP address; starting without one throws
		// ArrayIndexOutOfBoundsException here.
		applet.setParameter("ipAddress", args[0]);
		applet.setParameter("isResourceEditable", "false");
		applet.setApplication(true);
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		// Closing is handled only by the listener below, which hides the frame, calls destroy to
		// unregister, disposes the frame and exits.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.setVisible(false);
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
	}



	/* (non-Javadoc)
	 * @see com.obroren.web.common.SwitchNameChangeListener#switchNameChanged(java.lang.String)
	 */
	public void switchNameChanged(String newSwitchName) {
		// Uses the new name even in proxy mode, where finished had titled the frame with the IP.
		getParentFrame(this).setTitle(
				newSwitchName + " - " + WTModule.AGDevice.getDescription());

	}


	/* (non-Javadoc)
	 * @see com.obroren.web.common.gui.WTApplet#destroy()
	 */
	public void destroy()
	{
		// Without this removal, the handler singleton would keep a reference to this applet after
		// it is destroyed.
		super.destroy();		
		SwitchNameChangeHandler.getInstance()
			.removeSwitchNameChangeListeners(this);

	}

}
