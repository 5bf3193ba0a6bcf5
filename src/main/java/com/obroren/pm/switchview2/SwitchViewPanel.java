/*
 * Builds the Swing panel that shows a switch or chassis front view inside the hosting EZManager
 * applet, and swaps it for an alert message when the connection drops. The constructor runs init,
 * which reads applet parameters (or system properties when standalone) and the hardware capability
 * wrapper, then jbInit. jbInit creates the data parsers and info panel, sizes the layout from the
 * draw model's background image for the chosen position, and picks a chassis or pizza-box view.
 * The panel listens to the SwitchAlertModel singleton, whose connection state flips a CardLayout
 * between the enabled and disabled cards, and to the view's SwitchModel to follow renames. start,
 * stop and destroy pass the applet lifecycle on to the view and the shared models.
 */
package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.EZManager;
import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchPos;
import com.obroren.wtcommon.license.LicenseHandler;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SwitchViewPanel extends JPanel implements SwitchAlertListener, SwitchListener {

	/**
	 * Static, so every panel in the JVM shares it; init resets it each time from the presence of
	 * the runSimulation parameter.
	 */
	public static boolean   simulated   = false;
	public static boolean       isDebug     = false;
	private JApplet         context     = null;

	String			switchName;
	String			chassisName;
	boolean			linkChassis	= false;
	int				switchDisabled;
	int				switchPosition;
	boolean			isStandalone = false;
	HardwareCapWrapper wrapper	= null;

	URL		urlCodeBase = null;
	URL		dataURL = null;

	SwitchInfoPanel	switchInfoPanel;

	JPanel		jpnlSwitch = new JPanel();
	BorderLayout	borderLayout1 = new BorderLayout();
	BorderLayout	borderLayout2 = new BorderLayout();
	JPanel		jpnlApplet = new JPanel();
	JPanel		jpnlButtons = new JPanel();
	JPanel		jpnlBottomSpace = new JPanel();
	JPanel		jpnlTopSpace = new JPanel();
	JPanel		jpnlMiddleSpace = new JPanel();
	private static final int MIDDLE_SPACE = 10;
	JPanel		msgPanel;
	CardLayout	cardLayout1 = new CardLayout();
	JPanel		jpnlDisabledView = new JPanel();
	JPanel		jpnlEnabledView = new JPanel();
	JLabel		solution;
	JLabel		error;
	private static final String ENABLED_VIEW	= "EnabledView";
	private static final String DISABLED_VIEW	= "DisabledView";

	SwitchView	switchView;
	SwitchParser	switchParser;
	SwitchParser	cpParser;
	private int height;
	private int width;
	private SwType       swType = null;
	private SwitchPos    switchPos = null;
	/**
	 * Static and mutable: init replaces it with a lighter gray for chassis-based hardware, so the
	 * change also applies to any panel built later in the same JVM.
	 */
	public static Color  SWITCH_VIEW_BG_COLOR = new Color(204,204,204);

    /**
     * When standalone, reads a JVM system property; otherwise asks the EZManager applet and falls
     * back to the default when it returns null. For example, a non-standalone panel with no
     * "Position" parameter gets "0".
     */
    public String getParameter(String name, String defaultValue) {
        return isStandalone ? System.getProperty(name, defaultValue)
            : ((EZManager)context).getParameter(name) != null ?
            ((EZManager)context).getParameter(name) : defaultValue;
    }

    /**
     * The context must be an EZManager, because init and later methods cast it; the whole
     * component tree is built here, before start is called.
     */
    public SwitchViewPanel(JApplet context, int width, int height) {
        this.context = context;
        this.height = height;
        this.width = width;
        init();
    }
    
	/**
	 * Needs urlCodeBase to be set first. The polling interval property is given in seconds and
	 * handed to ParserContext in milliseconds, e.g. "30" becomes 30000; a non-numeric value leaves
	 * the delay unchanged.
	 */
	private void initProperties() {
		WTProperties.init(urlCodeBase);

		String prop = WTProperties.getProp("SwitchView.Switch.PollingInterval");
		if (prop != null) {
            try {
                ParserContext.setDelay(Integer.parseInt(prop) * 1000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Order matters: the code base must exist before initProperties and the parsers use it, and
     * the wrapper must be fetched before the chassis check and jbInit. Each parameter is parsed in
     * its own try block, so a bad value leaves only that field at its default (0 or null) and
     * initialization continues.
     */
    public void init() {
		urlCodeBase = ((EZManager)context).getCodeBase();

		initProperties();

		// Any value, even an empty one, turns simulation on; this reads the applet directly rather
		// than going through getParameter.
		if (((EZManager)context).getParameter("runSimulation") != null) {
			simulated=true;
		} else {
			simulated=false;
		}

		// Retrieve various parameters
		try {
			switchName      = getParameter("swName","TestObroren");
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Only the value 1 marks the switch disabled, because jbInit compares with == 1.
			switchDisabled  = Integer.parseInt(getParameter("SwDisabled", "0"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
				wrapper = GetHardwareCapability.getHardwareCapWrapper();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (wrapper.isChassisBased()) {
			try {
				chassisName     = getParameter("chassisname","Chassis");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			SWITCH_VIEW_BG_COLOR = new Color(238, 238, 238);
		} else {
			// A non-chassis unit has no separate chassis name, so it mirrors the switch name, and
			// linkChassis makes modelChanged keep the two in step after a rename.
			chassisName = switchName;
			linkChassis = true;
		}

		try {
			// The position indexes the draw model's background image sizes. Position 1 gets no
			// switch data connection and no alert labels.
			switchPosition  = Integer.parseInt(getParameter("Position", "0"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
     * Component initialization.
	 */
	private void jbInit() throws Exception
	{
		// Must run first: horizontalDisplay reads the info panel's preferred size, and the views
		// below take the parsers created here.
		createInfoPanelAndParser();
		this.add(jpnlApplet);

		DrawModel       model       = DrawModelFactory.createDrawModelForSwitch(wrapper
				.getSwType(), wrapper.isChassisBased(), wrapper.getMaxPort());
		// switchPosition has to be a valid index into this array, or an exception is thrown and
		// init only prints it.
		Dimension       dim         = model.getBackgroundImageSizes()[switchPosition];

		int             switchWidth = dim.width;
		int             switchHeight    = dim.height;

		setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlApplet.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlApplet.setForeground(SWITCH_VIEW_BG_COLOR);
		jpnlApplet.setPreferredSize(new Dimension(switchWidth, switchHeight));

		// getViewOrientation always returns true, so the horizontal layout is the one used.
		if (getViewOrientation()) {
			horizontalDisplay(switchWidth, switchHeight, dim);
		} else {
			verticalDisplay(switchWidth, switchHeight, dim);
		}

		// CardLayout shows the first card added, so the enabled view is visible until an alert
		// event calls showView(false).
		jpnlSwitch.setLayout(cardLayout1);
		jpnlSwitch.add(jpnlEnabledView, ENABLED_VIEW);
		jpnlSwitch.add(jpnlDisabledView, DISABLED_VIEW);
		jpnlSwitch.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlEnabledView.setBackground(SWITCH_VIEW_BG_COLOR);

		SwitchAlertModel switchAlertModel = SwitchAlertModel.getInstance();
		jpnlDisabledView.setBackground(switchAlertModel.getBackgroundColor());
		// From here on, modelChanged(SwitchAlertEvent) drives the card switch; destroy later
		// clears this model through SwitchAlertModel.cleanUp.
		switchAlertModel.addSwitchAlertListener(this);

		// The error and solution labels exist only when the position is not 1; showView checks the
		// same condition before writing to them.
		if (switchPosition != 1) {
			error = new JLabel();
			error.setForeground(switchAlertModel.getForegroundColor());
			error.setFont(switchAlertModel.getFont());
			solution = new JLabel();
			solution.setForeground(switchAlertModel.getForegroundColor());
			solution.setFont(switchAlertModel.getFont());
			JPanel p = new JPanel();

			p.setBackground(switchAlertModel.getBackgroundColor());
			p.setLayout(new FlowLayout());
			p.add(error);
			p.add(solution);
			JPanel down = new JPanel();

			down.setBackground(switchAlertModel.getBackgroundColor());

			// Handle the case that Switch is disabled
			jpnlDisabledView.setLayout(new BorderLayout());
			jpnlDisabledView.add(down, BorderLayout.NORTH);
			jpnlDisabledView.add(p, BorderLayout.CENTER);
		}

		if (wrapper.isChassisBased()) {
			switchView = new ChassisSwitchView(urlCodeBase, model, switchParser, cpParser, switchPosition);
		} else {
			switchView = new PizzaSwitchView(urlCodeBase, model, switchParser, cpParser, switchPosition);
		}

		jpnlEnabledView.setLayout(borderLayout2);
		jpnlEnabledView.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlEnabledView.add(switchView, BorderLayout.CENTER);

		switchInfoPanel.setDisabledView(switchDisabled==1);
		switchInfoPanel.setViewModel(switchView.getModel());

		// When no switch parser was created, the info panel is given cpParser instead.
		if (switchParser != null) {
			switchInfoPanel.setSwitchParser(switchParser);
		} else {
			switchInfoPanel.setSwitchParser(cpParser);
		}

		// Registering here makes modelChanged(SwitchEvent) track name changes; the same model is
		// also handed to the applet.
		switchView.getModel().addSwitchListener(this);
		switchView.getModel().setSwitchType(wrapper.getSwType().getType());

		( (EZManager) context).setSwitchModel(switchView.getModel());
	}

	/**
	 * Retrieve the view orientation
	 *
	 * @return  True if  horizontal display, false if vertical display
	 */
	private boolean getViewOrientation() {
		// The horizontal display is always used.
		return true;
	}

	/**
	 * Request paths are resolved against the code base: in simulation a servlet is used, otherwise
	 * switch.html. For example, position 2 on real hardware gives "switch.html?position=2". A
	 * position-0 chassis view also gets a second parser that always polls position 1.
	 */
	private void createInfoPanelAndParser() throws Exception {
		String spec;

		if (simulated==true) {
			spec = "servlets/termi.Switch?position=" + switchPosition;
		} else {
			spec = "switch.html?position=" + switchPosition;
		}

		// Don't connect to the switch if it is a request for the CP.
		if (switchPosition != 1){
			dataURL = new URL(urlCodeBase, spec);
			switchParser = new SwitchParser(dataURL);
		}

		if (switchPosition == 0 && wrapper.isChassisBased()){
			cpParser = new SwitchParser(new URL(urlCodeBase, "switch.html?position=1"));
		}
		switchInfoPanel = new SwitchInfoPanel(urlCodeBase, switchPosition);
	}

	/*
	 * Called whenever the Switch Alert model changes and shows either the Enabled View
	 * or Disabled View depending on switch status.
	 */
	public void modelChanged(SwitchAlertEvent e) {
		// Only the alert model's connection flag decides which card is shown.
		SwitchAlertModel model = (SwitchAlertModel) e.getSource();
		showView(model.isConnected());
	}

	/**
	 * Shows the switch view.
	 * @param visible True if the switch is connected
	 */
	private void showView(boolean visible) {
		Debug.print(">>>>>>> showView " + visible);

		if (visible) {
			cardLayout1.show(jpnlSwitch, ENABLED_VIEW);
			switchView.setEnabled(true);
		} else {
			if (switchPosition != 1) {
				SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
				// The message is the problem statement followed by the switch name and ". ", with
				// the solution statement in a second label.
				error.setText(alertModel.getProblemStatement() +
						switchView.getModel().getSwitchName() + ". ");
				solution.setText(alertModel.getSolutionStatement());
			}

			cardLayout1.show(jpnlSwitch, DISABLED_VIEW);
		}

		// Got rid of the message panel if needed
		if (msgPanel != null && visible && !switchInfoPanel.isVisible()) {
			jpnlApplet.remove(msgPanel);
			msgPanel = null;
		}

		switchInfoPanel.setVisible(visible);
	}

	/**
	 * Horizontal Display
	 * @param switchWidth   Switch image width
	 * @param switchHeight  Switch image Height
	 * @param dim	  Switch background image size
	 */
	private void horizontalDisplay(int switchWidth, int switchHeight, Dimension dim) {
		// The enabled card is pinned to the background image size, and the info panel is stretched
		// to the image width while keeping its own height.
		jpnlEnabledView.setMaximumSize(new Dimension(switchWidth, dim.height));
		jpnlEnabledView.setMinimumSize(new Dimension(switchWidth, dim.height));
		jpnlEnabledView.setPreferredSize(new Dimension(switchWidth, dim.height));

		Dimension d = switchInfoPanel.getPreferredSize();
		switchInfoPanel.setMinimumSize(new Dimension(dim.width, d.height));
		switchInfoPanel.setMaximumSize(new Dimension(dim.width, d.height));
		switchInfoPanel.setPreferredSize(new Dimension(dim.width, d.height));

		jpnlMiddleSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlMiddleSpace.setMaximumSize(new Dimension(switchWidth, 10));
		jpnlMiddleSpace.setMinimumSize(new Dimension(switchWidth, 10));
		jpnlMiddleSpace.setPreferredSize(new Dimension(switchWidth, 10));

		// Calculate top and bottom space position for rack mount switch
		int space = ((switchHeight - d.height - dim.height - 10) / 2);

		if (space < 0) {
			space = 0;
		}

		jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlBottomSpace.setMaximumSize(new Dimension(switchWidth, space));
		jpnlBottomSpace.setMinimumSize(new Dimension(switchWidth, space));
		jpnlBottomSpace.setPreferredSize(new Dimension(switchWidth, space));

		jpnlTopSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlTopSpace.setMaximumSize(new Dimension(switchWidth, space));
		jpnlTopSpace.setMinimumSize(new Dimension(switchWidth, space));
		jpnlTopSpace.setPreferredSize(new Dimension(switchWidth, space));

		// jpnlSwitch is wrapped in an extra BorderLayout panel, which becomes the only CENTER
		// child of jpnlApplet.
		JPanel jpnlTempEnabledView	= new JPanel();
		jpnlTempEnabledView.setLayout(new BorderLayout());
		jpnlTempEnabledView.add(jpnlSwitch, BorderLayout.CENTER);

		jpnlApplet.setLayout(borderLayout1);
		jpnlApplet.setBorder(new EmptyBorder(0, 0, 0, 0));
		jpnlApplet.add(jpnlTempEnabledView, BorderLayout.CENTER);


	}

	/**
	 * Vertical Display
	 * @param switchWidth   Switch image width
	 * @param switchHeight  Switch image Height
	 * @param dim	  Switch background image size
	 */
	private void verticalDisplay(int switchWidth, int switchHeight, Dimension dim) {
		// Places the switch WEST, the info panel CENTER and a filler EAST whose width is whatever
		// the switch width leaves after the image and info widths.
		jpnlEnabledView.setMaximumSize(new Dimension(dim.width, dim.height));
		jpnlEnabledView.setMinimumSize(new Dimension(dim.width, dim.height));
		jpnlEnabledView.setPreferredSize(new Dimension(dim.width, dim.height));

		Dimension d = switchInfoPanel.getPreferredSize();
		switchInfoPanel.setPreferredSize(new Dimension(d.width, dim.height));
		switchInfoPanel.setMinimumSize(new Dimension(d.width, dim.height));
		switchInfoPanel.setMaximumSize(new Dimension(d.width, dim.height));

		int infoWidth = d.width;

		jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlBottomSpace.setMaximumSize(new Dimension(switchWidth - infoWidth - dim.width, switchHeight));
		jpnlBottomSpace.setMinimumSize(new Dimension(switchWidth - infoWidth - dim.width, switchHeight));
		jpnlBottomSpace.setPreferredSize(new Dimension(switchWidth - infoWidth - dim.width, switchHeight));

		jpnlApplet.setLayout(borderLayout1);
		jpnlApplet.add(jpnlSwitch, BorderLayout.WEST);
		jpnlApplet.add(jpnlBottomSpace, BorderLayout.EAST);
		jpnlApplet.add(switchInfoPanel, BorderLayout.CENTER);
	}

	/**
	 * Start running switchView.
	 */
	public void start() {
		Debug.print("SwitchViewPanel.start");
		switchView.start();
	}

	/**
	 * Called when the panel is no longer visible. Stop running switchView.
	 */
	public void stop() {
		Debug.print("SwitchViewPanel.stop");
		switchView.stop();
	}

	private void destroyFrame(JFrame frame) {
		if (frame != null) {
			frame.setVisible(false);
			frame.dispose();
		}
	}

	/**
	 * Clean up memory.
	 */
	public void destroy() {
		Debug.print("SwitchViewPanel.destroy");
		switchParser = null;
		cpParser = null;
		PortLedImageModel.cleanUp();
		BladeImageModel.cleanUp();
		PowerImageModel.cleanUp();
		SwitchAlertModel.cleanUp();

		Debug.print("Destroy SwitchViewPanel " + this);
		LicenseHandler.getInstance().removeWebLicenseListener(this);
		Debug.print("Deregister Switchview from License Handler");
		System.gc();
	}

	public String[][] getParameterInfo() {
		return null;
	}

	/**
	 * Runs in its own thread because isAlive makes a blocking HTTP request; if the switch does not
	 * answer, an error dialog is shown and the page is not opened.
	 */
	private class showDocumentThread extends Thread {
		private URL url;
		private String target;

        public showDocumentThread(URL url, String target) {
            this.url = url;
            this.target = target;
        }

        public void run() {
            if (!SwitchViewUtil.isAlive(urlCodeBase, true)) {
                return;
            }
            ((EZManager)context).getAppletContext().showDocument(url, target);
        }
	}

	void showDocument(URL url, String target) {
		showDocumentThread thread = new showDocumentThread(url, target);
		thread.start();
	}

	/**
	 * Repeated events that carry the same name change nothing; chassisName follows only when
	 * linkChassis was set in init.
	 */
	public void modelChanged(SwitchEvent e) {
		String newName = ((SwitchModel) e.getSource()).getSwitchName();

		if (!switchName.equals(newName)) {
			switchName = newName;

			if (linkChassis) {
				chassisName = newName;
			}
		}
	}

    public SwitchParser getCpParser() {
    	return cpParser;
    }

    public SwitchParser getSwitchParser() {
    	return switchParser;
    }
}
