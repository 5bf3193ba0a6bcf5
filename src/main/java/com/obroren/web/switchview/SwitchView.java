/*
 * A Swing panel that shows one switch: its background image when connected, or a text notice when
 * disconnected. It hands its SwitchModel to the shared Parser for status polling. Subclasses build
 * the child components in jbInit and supply the GBIC window and cleanup. The background image
 * comes from an ImageDownLoader that reports back through imageFullyLoaded, which sets the flag
 * paintComponent waits for. Mouse events reach this panel's listeners only when
 * moduleViews_mouseClicked forwards them. Right clicks on port module views show a port popup menu
 * or a GigE/TE popup menu, each built lazily. Its actions are pointed at the clicked port's model
 * and enabled from status, license and permission checks.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.DebugHelper;
import com.obroren.web.common.DeviceDetailsAction;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.switchview.actions.EnableDisablePortAction;
import com.obroren.web.switchview.actions.PersistentEnableDisablePortAction;
import com.obroren.web.switchview.actions.PortDetailsAction;
import com.obroren.web.switchview.actions.RenamePortAction;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.border.LineBorder;

/**
 * Abstract base for a single switch drawing; subclasses must provide jbInit, makeGbicWindow and
 * cleanUp.
 */
public abstract class SwitchView extends JPanel implements ImageListener,
		SwitchListener{

	private static Logger logger = WTLoggerFactory.getLogger(SwitchView.class);
	/**
	 * Supplies the background image names, indexed by switchPosition in loadBackgroundImages.
	 */
	protected DrawModel drawModel;

	protected SwitchModel switchModel;

	protected SwitchParser switchParser;

	protected SwitchParser cpParser;

	/**
	 * Index into the draw model's background image names; also tags the debug messages.
	 */
	protected int switchPosition;

	/**
	 * Set by imageFullyLoaded; while null, paintSwitchImage draws nothing.
	 */
	private Image backgrndImage = null;

	private ImageDownLoader imageLoader;

	/**
	 * Written in imageFullyLoaded and read through isImageLoaded, both synchronized on this view,
	 * so the painting thread sees the loader's update.
	 */
	private boolean imageLoaded = false;

	private synchronized boolean isImageLoaded() {
		return imageLoaded;
	}

	protected URL urlCodeBase;

	/**
	 * Read from the model at construction; when false, paintComponent shows the disconnected
	 * notice instead of the image.
	 */
	protected boolean connected;

	/**
	 * When false while connected is true, the next paint fills the background once and then sets
	 * it true, covering the old notice.
	 */
	protected boolean wasConnected;

	 /**
	  * Gate checked by processMouseEvent; only moduleViews_mouseClicked opens it.
	  */
	 private boolean mouseEventEnabled = false;
	 private boolean firsttime = true;
	 protected SwitchMouseAdapter mouseAdapter;

	 /**
	  * Read in paintSwitchImage to choose where the image is drawn; it is assigned last in the
	  * constructor, after jbInit.
	  */
	 protected HardwareCapWrapper wrapper = null;
	 
	/**
	 * Creates the switch view.
	 * <p>
	 * @param urlCodeBase base URL used to load the images
	 * @param drawModel drawing data for the switch
	 * @param switchParser parser for the switch status
	 * @param cpParser parser for the CP information
	 * @param switchPosition position of the switch in the overall switch view
	 */
	 	
	public SwitchView(URL urlCodeBase, DrawModel drawModel,
			SwitchParser switchParser, SwitchParser cpParser, int switchPosition) {
		// Any exception here, including one from jbInit, is logged and swallowed, so the view
		// still exists and fields after the failing step keep their defaults.
		try {
			this.urlCodeBase = urlCodeBase;
			this.drawModel = drawModel;
			this.switchParser = switchParser;
			this.cpParser = cpParser;
			this.switchPosition = switchPosition;
			switchModel = new SwitchModel();
			// wasConnected starts equal to connected, so a view built while connected skips the
			// background reset on its first paint.
			connected = switchModel.isConnected();
			wasConnected = connected;
			// switchExpApp stays null unless the parser's context applet is a
			// SwitchExplorerApplet; that value later goes to PortDetailsAction.setParentApplet. A
			// null switchParser makes this line throw, which the catch logs.
			JApplet contextApplet = switchParser.getContextApplet();
			if (contextApplet instanceof SwitchExplorerApplet) {
				switchExpApp = (SwitchExplorerApplet) contextApplet;
			}
			// Runs after the fields above are set, so subclasses can use the models and parsers
			// while building children.
			jbInit();
			wrapper=SwitchHAMonitor.getHardwareCapWrapper();
		} catch (Exception e) {
			logger.error("Failed to initialize the Switch view ", e);
		}
	}

	
	/**
	 * Subclass hook that builds the child components; it runs inside the constructor before
	 * wrapper is assigned, so wrapper is still null here.
	 */
	protected abstract void jbInit() throws Exception;
		
	
	/**
	 * Subclass factory for the GBIC window of the named port, reporting loop commands to parent.
	 */
	public abstract GbicWindow makeGbicWindow(String portName,PortLoopCmdListener parent);

	/**
	 * Returns the switch model.
	 * @return the model holding the switch state
	 */
	public SwitchModel getModel()
	{
		return switchModel;
	}
	/**
	 * Method to load the background images 
	 */
	  protected void loadBackgroundImages() {
		    // Each call makes a new loader with this view as its listener, so results come back
		    // through imageFullyLoaded. Only the name for this position is added: position 1 loads
		    // getBackgroundImageNames()[1], and a position past the array end throws
		    // ArrayIndexOutOfBoundsException.
		    imageLoader = new ImageDownLoader(urlCodeBase, this);
		    imageLoader.addImageName(drawModel.getBackgroundImageNames()[switchPosition ]);
		    imageLoader.loadImagesSync();
		  }
	  
	public synchronized void start() {
		// Synchronized with startPolling, so both take this view's monitor.
		startPolling();
	}
	public synchronized void startPolling() {
		
        // Each parser gets the model before it is registered, so every parse callback writes into
        // this view's switchModel; a null parser is skipped in both steps.
        if (switchParser != null) {
            switchParser.setSwitchModel(switchModel);
        }
        
        if (cpParser != null) {
            cpParser.setSwitchModel(switchModel);
        }
        
        if (switchParser != null) {
            Parser.getInstance().addParseListener(switchParser);
        }
        if (cpParser != null) {
            Parser.getInstance().addParseListener(cpParser);
        }
        
        // Called on every start, even when neither parser was registered.
        Parser.getInstance().start();
        
    }
	/**
	 * Method to clean up the polling
	 */
	public void stop() {
		// The call is made on the shared singleton and takes no argument, so it is not limited to
		// this view's parsers.
		Parser.getInstance().removeAllParseContextsAndListeners();
	}

	/**
	 * Method to clean up the view
	 */
	public abstract void cleanUp();
		
	   @Override
	   public synchronized void imageFullyLoaded(ImageEvent e) {
	        // Only the first image is kept, matching the single name added in
	        // loadBackgroundImages. No repaint is requested here, so it appears on the next paint.
	        backgrndImage = e.getImages()[0];
	        // The flag only ever moves from false to true; a later image replaces backgrndImage
	        // without any other state change.
	        if (!imageLoaded) {
	            imageLoaded = true;
	        }
	        logger.debug(">>>>image ready for switch position " + switchPosition);
	    }

	   /**
	    * Fills the view's bounds with the alert background, then draws one line: problem text,
	    * switch name and solution text. The baseline sits at x 135 and half the height, so a 200
	    * pixel high view draws it at y 100.
	    */
	   private void paintDisconnectedMsg(Graphics g) {
	        String problemSt = "";
	        String solutionSt = "";
	        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();

	        problemSt = alertModel.getProblemStatement();
	        solutionSt = alertModel.getSolutionStatement();

	        Rectangle bounds = getBounds();
	        g.setColor(alertModel.getBackgroundColor());
	        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
	        g.setColor(alertModel.getForegroundColor());
	        g.setFont(alertModel.getFont());
	        g.drawString(problemSt + " " + switchModel.getSwitchName() + ".   "
	                + solutionSt, 135, bounds.height / 2);
	    }

	    /**
	     * Used once when the view turns connected again, to paint over the disconnected notice
	     * with the normal view colour.
	     */
	    private void resetBackgroundColor(Graphics g)
	    {
	        Rectangle bounds = getBounds();
	        g.setColor(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
	        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
	    }

	    
	    /**
	     * The draw position depends on the wrapper's software mode: in modes 1 and 3 the listed
	     * switch types are drawn at 0,0, and in other modes the image sits inside the border
	     * insets, so insets of left 5 and top 3 place it at 5,3.
	     */
	    private void paintSwitchImage(Graphics g) {
	        Insets insets = getInsets();
	        boolean isDrawn = false;
	        if (backgrndImage != null) {
	            if(wrapper.getSwMode()==1 
	            		|| wrapper.getSwMode()==3)
	            {
	            	if(wrapper.getSwType().getType()==22 || 
	            			wrapper.getSwType().getType()==37 ||
	            			wrapper.getSwType().getType()==37 ||
	            			wrapper.getSwType().getType()==73) {
	            		// In these switch modes the background image is drawn at the origin.
	                    isDrawn = g.drawImage(backgrndImage, 0, 0, this);
	            	}	            	
	            }
	            else
	            {
	            	  isDrawn = g.drawImage(backgrndImage, insets.left, insets.top, this);
	            }	            
	            if (!isDrawn) {
	            	// drawImage returns false while the image is not completely loaded;
	            	// no repaint is requested here.
	                logger.debug("@@@@ WOW --not drawn");
	            }
	        }
	    }
	    
	@Override
	public void paintComponent(Graphics g) {
		// Super paints first, so an opaque panel is cleared before anything below is drawn.
		super.paintComponent(g);

		// Until the image arrives nothing is drawn past the super call, not even the disconnected
		// notice.
		if (!isImageLoaded()) {
			logger
					.debug(">>>>paintSwitchImage image not loaded for switch"
							+ switchPosition);
			return;
		}

		if (!connected) {
			logger.debug(">>>>paintSwitchImage not connected for switch"
					+ switchPosition);
			paintDisconnectedMsg(g);
			return;
		}
		// The first connected paint after a disconnection clears the notice before the image is
		// drawn.
		if (!wasConnected) {
			logger
					.debug(">>>>paintSwitchImage reset background for switch"
							+ switchPosition);
			wasConnected = true;
			resetBackgroundColor(g);
		}
		paintSwitchImage(g);

	}
	
	@Override
	public void processMouseEvent(MouseEvent e) {
		// Every event is passed to DebugHelper, but listeners only get it while mouseEventEnabled
		// is true.
		DebugHelper.triggerDebug(e);
		if (mouseEventEnabled) {
			super.processMouseEvent(e);
		}
	}

	/**
	 * Opens the gate for exactly one synchronous dispatch, so this panel's mouse listeners hear
	 * only clicks forwarded from module views or from PortAdminAction.
	 */
	void moduleViews_mouseClicked(MouseEvent e) {
		mouseEventEnabled = true;
		processMouseEvent(e);
		mouseEventEnabled = false;
	}

	/** Highlights the port module view under the mouse. */
	void moduleViews_mouseEntered(MouseEvent e) {
		// The hand cursor is set on this panel for any source; the yellow one-pixel rounded border
		// is added only when the source is a PortModuleView.
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		PortModuleView moduleView = null;
		if (e.getSource() instanceof PortModuleView) {
			moduleView = (PortModuleView) e.getSource();
		}
		if (moduleView != null) {
			moduleView.setBorder(new LineBorder(Color.yellow,
						1, true));
			return;
		}

	}

	void moduleViews_mouseExited(MouseEvent e) {
		PortModuleView moduleView = null;
		// Undoes mouseEntered: default cursor, and an empty zero-width border in place of the
		// yellow one.
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if (e.getSource() instanceof PortModuleView) {
			moduleView = (PortModuleView) e.getSource();
		}
		if (moduleView != null) {
					moduleView.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			return;
		}
	}

	/**
	 * These actions and their renderers are created lazily by the right-click handler and its menu
	 * builders, then reused. Each DefaultUIContextRenderer wraps one menu item together with an
	 * access key string.
	 */
	private PortDetailsAction detailsAction;
	private DeviceDetailsAction deviceDetailsAction;
	private RenamePortAction renameAction;
	private EnableDisablePortAction enableAction;
	private EnableDisablePortAction disableAction;
	private PersistentEnableDisablePortAction persistentEnableAction;
	private PersistentEnableDisablePortAction persistentDisableAction;
	private DefaultUIContextRenderer r_renameItem;
	private DefaultUIContextRenderer r_enableItem;
	private DefaultUIContextRenderer r_disableItem;
	private DefaultUIContextRenderer r_persistentEnableItem;
	private DefaultUIContextRenderer r_persistentDisableItem;
	private PortAdminAction portAdminAction;
	private JPopupMenu menu;

	/**
	 * The GigE/TE menu is kept apart from the plain port menu; gigEMenuForTE records which of its
	 * two variants is currently built.
	 */
	private JPopupMenu gigEMenu;
	private boolean gigEMenuForTE;
	private EnableDisablePortAction gigEEnableAction;
	private DefaultUIContextRenderer r_gigEEnableItem;
	private EnableDisablePortAction gigEDisableAction;
	private DefaultUIContextRenderer r_gigEDisableItem;
	private PersistentEnableDisablePortAction gigEPersistentEnableAction;
	private DefaultUIContextRenderer r_gigEPersistentEnableItem;
	private PersistentEnableDisablePortAction gigEPersistentDisableAction;
	private DefaultUIContextRenderer r_gigEPersistentDisableItem;
	private DefaultUIContextRenderer r_portAdminItem;
	private DefaultUIContextRenderer r_detailsItem;
	private DefaultUIContextRenderer r_gigEPortAdminItem;
	private DefaultUIContextRenderer r_TEPortAdminItem;
	private DefaultUIContextRenderer r_gigEDetailsItem;

	/**
	 * Set in the constructor when the context applet has this type; passed on to the details
	 * action.
	 */
	public SwitchExplorerApplet switchExpApp = null;
	/**
	 * Shared by all views; PortAdminAction sets it to true just before it forwards its replayed
	 * click.
	 */
	public static boolean isRightClickAction = false;
	
	/**
	 * Handles a right click on a port module view. It returns early for ports that get no menu,
	 * builds the menu on first use, and points the actions at this port. It then sets each item's
	 * enabled state and shows the menu at the click.
	 */
	void portModuleViews_mouse_Right_Clicked(MouseEvent e,
			PortStatusModel portModel) {

		String portType;
		int portNumber, bladeNumber;
		PortModuleView moduleView = null;
		Object source = e.getSource();
		boolean isGigELink = false;

		if (source instanceof PortModuleView) {
			moduleView = (PortModuleView) source;
		}
		portType = portModel.getPortType();
		logger.info("Mouse Right click performed on port ={0}", portType);
		
		// GigE-Port and TE-Port, matched without regard to case, use the GigE menu; every other
		// port type uses the plain port menu.
		if (portType.equalsIgnoreCase("GigE-Port") 
				|| portType.equalsIgnoreCase("TE-Port"))
			isGigELink = true;
		// during the mouse click create the popup menu depends on the port type
		if (portType.equalsIgnoreCase("USB-Port")) {
			// Each early return below leaves the menus untouched and shows nothing.
			return;
		}
		// No menu unless the port has both the upgrade license and the spike port enable flag.
		if (!portModel.has7500UpgradeLicense() || !portModel.isSpikePortEnable() ) {
		    return;
		}
		if (portModel.getBladeId() == 75 && portModel.getPortSpeed() == 10
				&& "GigE-Port".equalsIgnoreCase(portModel.getPortType())
				&& !portModel.isGigELicenseFeature()) {
		    return;
		}
		// Skip ports whose copper module flag does not match the GBIC type.
		if ((AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83 && portModel.getGbicType().equalsIgnoreCase("cu") && !moduleView.getCopperModule()) || 
				(!portModel.getGbicType().equalsIgnoreCase("cu") && moduleView.getCopperModule()))
		    return;
		
		
		// Each menu and its actions are built on the first right click of that kind (the GigE
		// menu again when its TE or plain GigE variant changes), and then reused. Later clicks
		// only point the actions at the new port model.
		if (!isGigELink) {
			// create the popup menu for the port.
			if (menu == null) {
				// Item order is Port Admin, port details, then the Configure submenu; each
				// renderer gets beforeActive once here, and render on every click.
				menu = new JPopupMenu();
				JMenuItem portAdminMenuItem = new JMenuItem();
				// portAdminAction and detailsAction are shared by both menus and created only
				// once, whichever menu is built first.
				createPortAdminAction();
				portAdminMenuItem.setAction(portAdminAction);
				r_portAdminItem = new DefaultUIContextRenderer(
						portAdminMenuItem, "SV_FCPort_Management");
				r_portAdminItem.beforeActive();
				menu.add(portAdminMenuItem);

				// The details action keeps the port model of the first click; later clicks change
				// its target through setPortStatusModel.
				createDetailsAction(portModel);
				JMenuItem detailMenuItem = new JMenuItem(detailsAction);
				r_detailsItem = new DefaultUIContextRenderer(detailMenuItem,
						"SV_FCPort_Management");
				r_detailsItem.beforeActive();
				menu.add(detailMenuItem);

				JMenu configMenu = getConfigureMenu(portModel);
				menu.add(configMenu);
			}
		} else {
			// create GigE port context menu
			if (gigEMenu == null || gigEMenuForTE != portType.equalsIgnoreCase("TE-Port")) {
				gigEMenuForTE = portType.equalsIgnoreCase("TE-Port");
				gigEMenu = new JPopupMenu();
				JMenuItem gigEAdminMItem = new JMenuItem();
				createPortAdminAction();
				gigEAdminMItem.setAction(portAdminAction);
				r_gigEPortAdminItem = new DefaultUIContextRenderer(
						gigEAdminMItem, "SV_GigEPort_Management");
				r_gigEPortAdminItem.beforeActive();
				// Which variant of the GigE menu is built (TE or plain GigE) depends on the port
				// type of the click. That variant is reused until a port of the other variant is
				// clicked.
				if (portModel.getPortType().equalsIgnoreCase("TE-Port"))
					r_TEPortAdminItem = new DefaultUIContextRenderer(
						gigEAdminMItem, "PA_CEEInterface_Panel");
				gigEMenu.add(gigEAdminMItem);

				createDetailsAction(portModel);
				JMenuItem gigEDetailMItem = new JMenuItem(detailsAction);
				if (portModel.getPortType().equalsIgnoreCase("TE-Port"))
					r_gigEDetailsItem = new DefaultUIContextRenderer(
						gigEDetailMItem, "PA_CEEInterface_Panel");
				else
				{
					r_gigEDetailsItem = new DefaultUIContextRenderer(
						gigEDetailMItem, "SV_GigEPort_Management");
					r_gigEDetailsItem.beforeActive();			
				}
				gigEMenu.add(gigEDetailMItem);

				// Each rebuild replaces the gigE action and renderer fields, so they always belong
				// to the current gigEMenu.
				JMenu gigEConfigMenu = getGigEConfigureMenu(portModel);
				gigEMenu.add(gigEConfigMenu);

			}
		}

		bladeNumber = portModel.getBladeNumber();
		portNumber = portModel.getPortNumber();

		// The label is type, port number, then blade number: port type E-Port, port 5, blade 2
		// gives "E-Port(5/2)".
		StringBuffer portDec = new StringBuffer();
		portDec.append(portType).append("(").append(portNumber);
		portDec.append("/").append(bladeNumber).append(")");

		if (!isGigELink) {
			// The menu is shown only when the port is accessible and the Port Admin renderer
			// reports read permission; otherwise the click does nothing.
			if (portModel.isAccessible()
					&& r_portAdminItem.getPermission().isReadable()) {
				if (menu != null) {
					boolean isEnabled, isPersistentDisable;
					isEnabled = isPersistentDisable = false;

					menu.setLabel(portDec.toString());
					// All six actions were built with the first port's model, so each is pointed
					// at this port before use.
					detailsAction.setPortStatusModel(portModel);
					renameAction.setPortStatusModel(portModel);
					enableAction.setPortStatusModel(portModel);	
					disableAction.setPortStatusModel(portModel);
					persistentEnableAction.setPortStatusModel(portModel);
					persistentDisableAction.setPortStatusModel(portModel);

					// Controllability caps rename, enable, disable and both persistent actions,
					// with the FMS exception below.
					isEnabled = portModel.isControllable();

					// PortAdminAction needs this click to replay it as a left click at the same
					// spot.
					portAdminAction.setMouseEvent(e);
					r_portAdminItem.render();
					r_detailsItem.render();
					renameAction.setEnabled(isEnabled);
					r_renameItem.render();
				
					// Enable is offered only when the trimmed status is Disabled, the port is
					// controllable, the licensed flag is Yes, and, for allowed type EX-Port, the
					// switch has FCR enabled. For status Online, enable is off and disable follows
					// isEnabled.
					if (!("Disabled".equalsIgnoreCase(portModel.getStatus().trim()))) {
						enableAction.setEnabled(false);
					} else {
						enableAction.setEnabled(isEnabled);
					}					
					if (!("Yes".equalsIgnoreCase(portModel.getLicensedPort()))) {
						enableAction.setEnabled(false);
					}					
					if ("EX-Port".equalsIgnoreCase(portModel.getAllowPortType())) {
							 if (!AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled()) {
									enableAction.setEnabled(false);
								}
						}
					// The persistent, FMS and offline steps below still change the enable and
					// disable actions after their items are rendered.
					r_enableItem.render();

					if ("Disabled".equalsIgnoreCase(portModel.getStatus().trim())) {
						disableAction.setEnabled(false);
					} else {
						disableAction.setEnabled(isEnabled);
					}
					
					if ("EX-Port".equalsIgnoreCase(portModel.getAllowPortType())) {
						if (!AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled()) {
							disableAction.setEnabled(false);
						}
					}
					r_disableItem.render();

					// Persistent enable applies only to a persistently disabled port;
					// isPersistentDisable keeps that fact for the FMS step.
					if (!portModel.isPersistentDisable()) {
						persistentEnableAction.setEnabled(false);
						isPersistentDisable = false;
					} else {
						persistentEnableAction.setEnabled(isEnabled);
						isPersistentDisable = true;
					}
					r_persistentEnableItem.render();

					// For a persistently disabled port, persistent enable is the only state action
					// left, so plain enable and disable are turned off too.
					if (portModel.isPersistentDisable()) {
						persistentDisableAction.setEnabled(false);
						enableAction.setEnabled(false);
						disableAction.setEnabled(false);
					} else {
						persistentDisableAction.setEnabled(isEnabled);
					}
					r_persistentDisableItem.render();
					// In FMS mode both persistent actions are off, and a persistently disabled
					// port gets plain enable back even when it is not controllable.
					if (switchModel.isFmsMode()) {
						if (isPersistentDisable)
							enableAction.setEnabled(true);
						persistentDisableAction.setEnabled(false);
						persistentEnableAction.setEnabled(false);
					}
					
					// Runs last, so an offline switch never offers enable, not even through the
					// FMS step.
					if ("Offline".equalsIgnoreCase(switchModel.getState().trim())) {
						logger.debug("disabling enable action");
						enableAction.setEnabled(false);
					}
					
					// Shown at the click point in the source component's coordinates.
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
		else {
			// Gated on the GigE Port Admin renderer's read permission instead of the plain port
			// one.
			if (portModel.isAccessible()
					&& r_gigEPortAdminItem.getPermission().isReadable()) {
				if (gigEMenu != null) {

					gigEMenu.setLabel(portDec.toString());
					detailsAction.setPortStatusModel(portModel);

					gigEEnableAction.setPortStatusModel(portModel);
					gigEDisableAction.setPortStatusModel(portModel);
					// The TE variant builds no persistent actions, so only other GigE ports
					// retarget them.
					if (!portModel.getPortType().equalsIgnoreCase("TE-Port")) {
						gigEPersistentEnableAction.setPortStatusModel(portModel);
						gigEPersistentDisableAction.setPortStatusModel(portModel);
					}
					portAdminAction.setMouseEvent(e);
					r_gigEPortAdminItem.render();				
					if (portModel.getPortType().equalsIgnoreCase("TE-Port"))
					{
						// TE ports get an extra check on the interface panel key; with no access,
						// the Port Admin item that both renderers wrap is disabled.
						UIPermission permission = (UIPermission)r_TEPortAdminItem.checkAccess(AccessController.getContext());
						if (permission.isNoAccess()) {
							r_TEPortAdminItem.getComponent().setEnabled(false);
						}
					}
					
					r_gigEDetailsItem.render();

					// Unlike the plain port menu, GigE enable and disable depend only on status
					// and ignore controllability.
					if (!("Disabled".equalsIgnoreCase(portModel.getStatus().trim())))
						gigEEnableAction.setEnabled(false);
					else
						gigEEnableAction.setEnabled(true);
					r_gigEEnableItem.render();

					if ("Disabled".equalsIgnoreCase(portModel.getStatus().trim()))
						gigEDisableAction.setEnabled(false);
					else
						gigEDisableAction.setEnabled(true);
					r_gigEDisableItem.render();
									
					// The persistent and offline rules run only for non-TE ports, so a TE port on
					// an offline switch can still be enabled.
					if (!portModel.getPortType().equalsIgnoreCase("TE-Port")) {
						if (!portModel.isPersistentDisable())
							gigEPersistentEnableAction.setEnabled(false);
						else
							gigEPersistentEnableAction.setEnabled(true);
						r_gigEPersistentEnableItem.render();

						if (portModel.isPersistentDisable()) {
							gigEPersistentDisableAction.setEnabled(false);
							gigEEnableAction.setEnabled(false);
							gigEDisableAction.setEnabled(false);
						} 
						else
							gigEPersistentDisableAction.setEnabled(true);
						r_gigEPersistentDisableItem.render();
						
						if ("Offline".equalsIgnoreCase(switchModel.getState().trim()))
							gigEEnableAction.setEnabled(false);
								
					}
					gigEMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
	}

	/**
	 * Built once with this view's parent frame and applet; later calls do nothing, whatever the
	 * port.
	 */
	private void createDetailsAction(PortStatusModel portModel) {
		// creates the details action for the port once
		if (detailsAction == null) {
			logger.info("Creating detail action for port= {0}", portModel.getPortType());
			detailsAction = new PortDetailsAction(urlCodeBase, portModel,
					AwtUtil.getParentFrame(this));
			detailsAction.setParentApplet(switchExpApp);
		}
	}

	private void createPortAdminAction() {
		if (portAdminAction == null) {
			logger.info("Creating port admin action ");
			portAdminAction = new PortAdminAction();
		}
	}

	/**
	 * Builds Configure as Rename, separator, Enable, Disable, separator, Persistent Enable,
	 * Persistent Disable. It replaces every plain port action and renderer field, and it runs only
	 * when the plain port menu is first built. The last constructor argument is true for enable
	 * items and false for disable items.
	 */
	private JMenu getConfigureMenu(PortStatusModel portModel) {
		logger.info("getting configure menu for Port={0} and Type={1}",portModel.getPortNumber(), portModel.getPortType());
		JMenu configure = new JMenu("Configure");
		configure.setMnemonic(KeyEvent.VK_C);

		renameAction = new RenamePortAction(urlCodeBase, portModel,
				AwtUtil.getParentFrame(this));
		JMenuItem renameMItem = new JMenuItem(renameAction);
		r_renameItem = new DefaultUIContextRenderer(renameMItem,
				"PA_FCPort_Rename_Action");
		r_renameItem.beforeActive();
		configure.add(renameMItem);

		configure.add(new JSeparator(JSeparator.HORIZONTAL));
		enableAction = new EnableDisablePortAction(urlCodeBase, portModel,
				AwtUtil.getParentFrame(this), true);
		JMenuItem enableMItem = new JMenuItem(enableAction);
		r_enableItem = new DefaultUIContextRenderer(enableMItem,
				"PA_FCPort_EnableDisable_Action");
		r_enableItem.beforeActive();
		configure.add(enableMItem);
		disableAction = new EnableDisablePortAction(urlCodeBase, portModel,
				AwtUtil.getParentFrame(this), false);
		JMenuItem disableMItem = new JMenuItem(disableAction);
		r_disableItem = new DefaultUIContextRenderer(disableMItem,
				"PA_FCPort_EnableDisable_Action");
		r_disableItem.beforeActive();
		configure.add(disableMItem);

		configure.add(new JSeparator(JSeparator.HORIZONTAL));
		persistentEnableAction = new PersistentEnableDisablePortAction(
				urlCodeBase, portModel, AwtUtil.getParentFrame(this), true);
		JMenuItem persistentEnableMItem = new JMenuItem(persistentEnableAction);
		r_persistentEnableItem = new DefaultUIContextRenderer(
				persistentEnableMItem, "PA_FCPort_PersisEnableDisable_Action");
		r_persistentEnableItem.beforeActive();
		configure.add(persistentEnableMItem);
		persistentDisableAction = new PersistentEnableDisablePortAction(
				urlCodeBase, portModel, AwtUtil.getParentFrame(this), false);
		JMenuItem persistentDisableMItem = new JMenuItem(
				persistentDisableAction);
		r_persistentDisableItem = new DefaultUIContextRenderer(
				persistentDisableMItem, "PA_FCPort_PersisEnableDisable_Action");
		r_persistentDisableItem.beforeActive();
		configure.add(persistentDisableMItem);

		return configure;
	}

	/**
	 * TE ports get only Enable and Disable, keyed to the TE button permissions; other GigE ports
	 * also get a separator and the persistent pair. The persistent fields are not reassigned for
	 * the TE variant.
	 */
	private JMenu getGigEConfigureMenu(PortStatusModel portModel) {
		logger.info("Getting GigE configure menu for port={0} and Type={1}",portModel.getPortNumber(), portModel.getPortType());
		JMenu gigEConfigureMenu = new JMenu("Configure");
		gigEConfigureMenu.setMnemonic(KeyEvent.VK_C);
		
		if (portModel.getPortType().equalsIgnoreCase("TE-Port")) {			
			gigEEnableAction = new EnableDisablePortAction(urlCodeBase,
					portModel, AwtUtil.getParentFrame(this), true);
			JMenuItem enableMItem = new JMenuItem(gigEEnableAction);
			r_gigEEnableItem = new DefaultUIContextRenderer(enableMItem,
					"PA_TEPort_Enable_Btn");
			r_gigEEnableItem.beforeActive();
			gigEConfigureMenu.add(enableMItem);
			gigEDisableAction = new EnableDisablePortAction(urlCodeBase,
					portModel, AwtUtil.getParentFrame(this), false);
			JMenuItem disableMItem = new JMenuItem(gigEDisableAction);
			r_gigEDisableItem = new DefaultUIContextRenderer(disableMItem,
					"PA_TEPort_Disable_Btn");
			r_gigEDisableItem.beforeActive();
			gigEConfigureMenu.add(disableMItem);

		} else {
			gigEEnableAction = new EnableDisablePortAction(urlCodeBase,
					portModel, AwtUtil.getParentFrame(this), true);
			JMenuItem enableMItem = new JMenuItem(gigEEnableAction);
			r_gigEEnableItem = new DefaultUIContextRenderer(enableMItem,
					"PA_GigE_EnableDisable_Action");
			r_gigEEnableItem.beforeActive();
			gigEConfigureMenu.add(enableMItem);
			gigEDisableAction = new EnableDisablePortAction(urlCodeBase,
					portModel, AwtUtil.getParentFrame(this), false);
			JMenuItem disableMItem = new JMenuItem(gigEDisableAction);
			r_gigEDisableItem = new DefaultUIContextRenderer(disableMItem,
					"PA_GigE_EnableDisable_Action");
			r_gigEDisableItem.beforeActive();
			gigEConfigureMenu.add(disableMItem);

			gigEConfigureMenu.add(new JSeparator(JSeparator.HORIZONTAL));
			gigEPersistentEnableAction = new PersistentEnableDisablePortAction(
					urlCodeBase, portModel, AwtUtil.getParentFrame(this), true);
			JMenuItem persistentEnableMItem = new JMenuItem(gigEPersistentEnableAction);
			r_gigEPersistentEnableItem = new DefaultUIContextRenderer(
					persistentEnableMItem, "PA_GigE_PersisEnableDisable_Action");
			r_gigEPersistentEnableItem.beforeActive();
			gigEConfigureMenu.add(persistentEnableMItem);
			gigEPersistentDisableAction = new PersistentEnableDisablePortAction(
					urlCodeBase, portModel, AwtUtil.getParentFrame(this), false);
			JMenuItem persistentDisableMItem = new JMenuItem(
					gigEPersistentDisableAction);
			r_gigEPersistentDisableItem = new DefaultUIContextRenderer(
					persistentDisableMItem,
					"PA_GigE_PersisEnableDisable_Action");
			r_gigEPersistentDisableItem.beforeActive();
			gigEConfigureMenu.add(persistentDisableMItem);

		}
		return gigEConfigureMenu;
	}

	/**
	 * Menu item labelled Port Admin with mnemonic P. It replays the stored right click as a left
	 * click through moduleViews_mouseClicked, so this panel's mouse listeners receive it.
	 */
	class PortAdminAction extends AbstractAction {
		private MouseEvent mouseEvent;

		public PortAdminAction() {
			this.putValue(Action.NAME, "Port Admin");
			this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			SwitchView.isRightClickAction = true;
			// Keeps the source, id, time, position and click count; the modifiers become the
			// button-1 mask, the popup trigger flag false and the button 1. setMouseEvent must
			// have been called first, and the right-click handler does so before each show.
			MouseEvent newEvent = new MouseEvent(
					(Component) mouseEvent.getSource(), mouseEvent.getID(),
					mouseEvent.getWhen(), InputEvent.BUTTON1_DOWN_MASK,
					mouseEvent.getX(), mouseEvent.getY(), mouseEvent
							.getClickCount(), false, 1);
			moduleViews_mouseClicked(newEvent);
		}

		public MouseEvent getMouseEvent() {
			return mouseEvent;
		}

		public void setMouseEvent(MouseEvent mouseEvent) {
			this.mouseEvent = mouseEvent;
		}
	}
}
