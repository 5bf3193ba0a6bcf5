/*
 * Tab panel that embeds the Access Gateway device view inside the switch explorer applet. start
 * builds the view on the first call and refreshes it on later ones. initModule runs a SwingWorker
 * that marks the applet busy and checks Access Gateway mode. In that mode it adds and loads an
 * AGDeviceMainPanel and registers for explorer refreshes, so updateRefresh reloads the panel;
 * otherwise it adds a red notice instead.
 */
package com.obroren.web.ag;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListener;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListenerHandler;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class to represent the Access Gateway Device View.
 * 
 *
 */
public class AccessGatewayDeviceTabPanel extends JPanel  implements SwitchExplorerRefreshListener
{
	/** Logger variable for this class. */
	private static Logger logger = WTLoggerFactory
			.getLogger(AccessGatewayDeviceTabPanel.class);

	/** The progress window. */
	public BProgressWindow progressWindow;

	/** The main panel. */
	private AGDeviceMainPanel mainPanel;
	/**
	 * Supplies the parent frame, code base and busy flag used during initialisation, and is passed
	 * to AGDeviceMainPanel.
	 */
	SwitchExplorerApplet applet = null;
	/**
	 * Constructor.
	 */
	public AccessGatewayDeviceTabPanel(SwitchExplorerApplet tmpApplet)
	{
		this.applet = tmpApplet;		
	}

	/**
	 * Initializes the module on first use, otherwise refreshes the data.
	 */
	public void start() {
		// mainPanel is set only on the Access Gateway path, so when the switch is not in that mode
		// every start runs initModule again.
		if(mainPanel == null)
			initModule();
		else
			mainPanel.refreshData();
	}

	/**
	 * Init Module.
	 */
	public void initModule() {		
		
		//Create the worker thread and run it.
		final JFrame frame = applet.getMainFrame();
		SwingWorker worker = new SwingWorker() {
			public Object construct() {

				// show the progress
				progressWindow = new BProgressWindow("Please wait ...",
						"Access Gateway Device View", (Frame)frame);
				progressWindow.start(4);
				progressWindow.setCursor(Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Set busy before the work and cleared just before construct returns.
				applet.setBusy(true);
				setActivity("Initializing ...", true);

				AdvSwitchFactory.getInstance().setCodeBase(
						applet.getCodeBase());
				// Called only after the code base is set on the line above.
				boolean isAGEnabled=AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
				if(isAGEnabled)
				{
					mainPanel = new AGDeviceMainPanel(applet);
					setLayout(new BorderLayout());
					add(mainPanel,
							BorderLayout.CENTER);
					setActivity(
							"Loading AG Device data ...", true);
					mainPanel.loadData();

					setActivity(
							"Updated GUI with AG Device data ...",
							true);
					// Registered only after mainPanel exists, because updateRefresh dereferences
					// it.
					SwitchExplorerRefreshListenerHandler.getInstance().addSwitchExplorerRefreshListener(AccessGatewayDeviceTabPanel.this);
					// This extra step makes the AG path reach all four steps: Initializing,
					// Loading, Updated and this one. The other path advances only twice.
					progressWindow.increaseProgress();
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
					add(disablePanel);
				}
				applet.setBusy(false);
				return null;
			}

			public void finished() {
				progressWindow.stop();
			}
		};
		worker.start();

	}


	/**
	 * Set the activity label in the progress window.
	 * @param activity
	 * @param increaseProgress
	 */
	public void setActivity(String activity, boolean increaseProgress) {
		if (progressWindow != null) {
			progressWindow.setActivity(activity);
			if (increaseProgress) {
				progressWindow.increaseProgress();
			}

		}
	}

	/**
	 * Stopping or holding refreshes needs no action, because this panel refreshes only when
	 * updateRefresh is called.
	 */
	@Override
	public void stopRefresh() {
					
	}

	@Override
	public void updateRefresh() {
		// Reached only after registration in the AG branch, so mainPanel is already set.
		mainPanel.refreshData();		
	}

	@Override
	public void holdRefresh() {
	}

}
