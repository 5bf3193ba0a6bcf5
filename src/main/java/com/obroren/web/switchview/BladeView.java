/*
 * Draws one switch blade as a Swing panel: a background image picked from the blade's state and
 * ID, with child views for port modules, port, speed, USB, Ethernet, ICL, active and power LEDs
 * placed at rectangles supplied by a DrawModel. The view listens to its BladeModel. When
 * modelChanged sees a new blade ID it builds a new DrawModel and rebuilds the child views through
 * apInit; it also pushes the connection flag to the children and queues a tooltip, enable/disable
 * and repaint pass on the event dispatch thread. Child views are created on the calling thread but
 * added to the panel through invokeLater tasks that run in queue order. Right-clicking a port
 * module builds a cached popup menu, rebinds its actions to the clicked port, sets each item's
 * enabled state from port status and permission renderers, then shows it.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.hc.BladeId;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.switchview.actions.EnableDisablePortAction;
import com.obroren.web.switchview.actions.PersistentEnableDisablePortAction;
import com.obroren.web.switchview.actions.PortDetailsAction;
import com.obroren.web.switchview.actions.RenamePortAction;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class BladeView extends JPanel implements ModelChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(BladeView.class);
    /**
     * Supplies every bounds array and count used to lay out the child views; it is replaced
     * whenever the blade ID changes, before the views are rebuilt.
     */
    protected DrawModel drawModel;

    protected URL urlCodeBase;
    protected BladeModel bladeModel;
    /**
     * Stays -1 until modelChanged sees the model report a different ID, which is what triggers the
     * first real build of the child views.
     */
    protected int bladeId;
    protected BladeLedView [] bladeLedViews;
    protected PortSpeedLedView [] portSpeedLedViews;
    protected ActiveCPLedView [] activeLedViews;

    /**
     * Shared by index: USB LED n, ICL LEDs n, module n, port LED n and speed LED n are all bound
     * to portStatusModels[n], so the array must be at least as long as the largest of those
     * counts.
     */
    protected PortStatusModel [] portStatusModels; 
    protected PortModuleView [] portModuleViews;
    protected PortLedView [] portLedViews;
    protected PortLedView [] usbportLedViews;
    /**
     * The image models are singletons from getInstance; apInit picks one LED model and one module
     * model per blade according to blade ID and switch type.
     */
    protected PortLedImageModel ledImageModel;
    protected PortLedImageModel positronledImageModel;
   
    protected PortSFPImageModel moduleImageModel;
    protected PortSFPImageModel positronModuleImageModel;
    protected BladeImageModel bladeImageModel;
    protected PortSFPImageModel xenonPortModuleImageModel;
    protected PortSFPImageModel horizontalxenonModuleImageModel;
    protected PortSFPImageModel horizontaltritonModuleImageModel;
    protected PortSFPImageModel horizontalulyssesModuleImageModel;
    protected PortSFPImageModel horizontalQuattroModuleImageModel;
    protected PortSFPImageModel verticalQuattroModuleImageModel;
    protected PortLedImageModel quattroLedImageModel;
    protected PortSFPImageModel horizontalQSFPModuleImageModel;
    protected PortSFPImageModel verticalQSFPModuleImageModel;
    /**
     * Lets processMouseEvent pass events through; it is true only for the span of
     * portModuleViews_mouseClicked.
     */
    private boolean mouseEventEnabled = false;
    private BladeMouseAdapter mouseAdapter;
    protected boolean connected;
    /**
     * Holds the connection state from before the last change, so paintComponent can clear the
     * alert background once after a reconnect.
     */
    protected boolean wasConnected;
	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Popup for ports that are neither GigE nor TE; built on the first right click and reused
	 * afterwards, with its actions rebound to each clicked port.
	 */
	private JPopupMenu menu;
	private PortDetailsAction detailsAction;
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
	
	/**
	 * One instance is shared by both popup menus; it carries the mouse event of the most recent
	 * right click.
	 */
	private PortAdminAction portAdminAction;
	
	/**
	 * Popup for GigE-Port and TE-Port ports, cached like menu but rebuilt in one case (see the
	 * right-click handler).
	 */
	private JPopupMenu gigEMenu;
	private EnableDisablePortAction gigEEnableAction;
	private DefaultUIContextRenderer r_gigEEnableItem;
	private EnableDisablePortAction gigEDisableAction;
	private DefaultUIContextRenderer r_gigEDisableItem;
	private PersistentEnableDisablePortAction gigEPersistentEnableAction;
	private DefaultUIContextRenderer r_gigEPersistentEnableItem;
	private PersistentEnableDisablePortAction gigEPersistentDisableAction;
	private DefaultUIContextRenderer r_gigEPersistentDisableItem;
	
	private DefaultUIContextRenderer r_portAdminItem;
	private DefaultUIContextRenderer r_TEPortAdminItem;
	private DefaultUIContextRenderer r_detailsItem;
	private DefaultUIContextRenderer r_gigEPortAdminItem;
	private DefaultUIContextRenderer r_gigEDetailsItem;
	
	private SwitchModel switchModel;
	
	// A flag for identifying right click action (Port Admin in Switch/Chassis View)
	public static boolean isRightClickAction = false;
	
	SwitchExplorerApplet swApp;
	
	PortLedView[] iclLinkLedViews;
	
	PortSpeedLedView[] iclAttentionLedViews;


	
    /**
     * The blade model is set before jbInit because jbInit reads its connection state. Child views
     * are not built here; that waits for modelChanged to report a blade ID. Any exception is only
     * logged, so the view can be left half initialised.
     */
    public BladeView(URL urlCodeBase, int bladeNum, SwitchModel model) {
	try {
	    this.urlCodeBase = urlCodeBase;
	    // will be set when model initialization complete
	    bladeId = -1;
	    setBladeModel(new BladeModel(bladeNum));
	    // Temporary layout for ID 0; modelChanged replaces it once the real blade ID is known.
	    drawModel = DrawModelFactory.createDrawModelForBlade(0);
	    this.switchModel = model;
	    jbInit();
	    // The child view arrays are still null at this point, so each enable helper returns at its
	    // null check and this call changes nothing yet.
	    enableSubComponents();		
	} catch(Exception e) {
	    logger.error("Failed to initialize blade view", e);
	    
	}	    
    }

    /**
     * Takes connected and wasConnected from the same snapshot, so the first paint does not take
     * the reset-background path. The null layout is needed because every child is positioned with
     * setBounds from the DrawModel. The module image model set here is the default that apInit may
     * later replace.
     */
    protected void jbInit() throws Exception {
	connected = bladeModel.isConnected();
	wasConnected = connected;
	mouseAdapter = new BladeMouseAdapter(this);	

	setLayout(null);
	setBackground(Color.black);
   
  	bladeImageModel = BladeImageModel.getInstance(urlCodeBase);  
	
	ledImageModel = 
	    PortLedImageModel.getInstance(urlCodeBase);
	
	positronledImageModel = PositronPortLedImageModel.getInstance(urlCodeBase);
	
	quattroLedImageModel = QuattroPortLedImageModel.getInstance(urlCodeBase);
	
	positronModuleImageModel =  PositronPortModuleImageModel.getInstance();
	xenonPortModuleImageModel =  XenonPortModuleImageModel.getInstance();
	moduleImageModel =  UlyssesPortModuleImageModel.getInstance();
	
	horizontalxenonModuleImageModel = HorizontalXenonPortModuleImageModel.getInstance();
	horizontaltritonModuleImageModel = HorizontalTritonPortModuleImageModel.getInstance();
	horizontalulyssesModuleImageModel =  HorizontalUlyssesPortModuleImageModel.getInstance();
	horizontalQuattroModuleImageModel =  HorizontalQuattroPortModuleImageModel.getInstance();
	verticalQuattroModuleImageModel =  VerticalQuattroPortModuleImageModel.getInstance();
	
	horizontalQSFPModuleImageModel =  QSFPPortModuleImageModel.getInstance();
	verticalQSFPModuleImageModel =  VerticalQSFPModuleImageModel.getInstance();
		
    }

    protected void apInit() throws Exception {
	// Only logs; the rest of apInit runs on whatever thread called it.
	if(SwingUtilities.isEventDispatchThread()) {
	    logger.debug("Event dispatch");
	}
	// Queued before the create calls below, whose add tasks are queued later; invokeLater runs
	// tasks in order, so the old children are removed before the new ones are added.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		deletePortViews();	
		deleteStatusLedViews();
	    }
	});	    
	// This group of blade IDs uses the positron LED images; switch type 77 selects the horizontal
	// triton module images, and any other type selects the positron module images.
	if((bladeId == 36) || (bladeId == 43) ||(bladeId == 51) ||(bladeId == 96) ||(bladeId == 97)||(bladeId == 126)||(bladeId == 125)){
		if(switchModel.getSwitchType() == 77){
			createPortViews(positronledImageModel, horizontaltritonModuleImageModel);
			createStatusLedViews(
					    positronledImageModel);
			
		}else{
			createPortViews(positronledImageModel, positronModuleImageModel);
		    createStatusLedViews(
					    positronledImageModel);
		}
	   
		
	}
	else if(bladeId == 39){
		if(switchModel.getSwitchType() == 77){ 
			
			createPortViews(ledImageModel, horizontalxenonModuleImageModel);
		    createStatusLedViews(
					    ledImageModel);
		}else{
			createPortViews(ledImageModel, xenonPortModuleImageModel);
				    createStatusLedViews(
							    ledImageModel);	
		}
	
	}
	else if(bladeId == 77){
		if(switchModel.getSwitchType() == 77){ 
			
			createPortViews(quattroLedImageModel, horizontalQuattroModuleImageModel);
			createStatusLedViews(
						    quattroLedImageModel);
		}else{
			createPortViews(quattroLedImageModel, verticalQuattroModuleImageModel);
			createStatusLedViews(
						    quattroLedImageModel);
		}
	
	}
	else if((bladeId == 99) || (bladeId == 98)){
		if(switchModel.getSwitchType() == 77){ 			
			createPortViews(ledImageModel, horizontalQSFPModuleImageModel);
			createStatusLedViews(ledImageModel);
		}else{
			createPortViews(ledImageModel, verticalQSFPModuleImageModel);
			createStatusLedViews(ledImageModel);
		}
	}
	else{
		// Fallback for all other blades. Under switch type 77 the moduleImageModel field itself is
		// reassigned (Cylon images for blade 74, horizontal Ulysses otherwise), and later rebuilds
		// keep that value.
		if(switchModel.getSwitchType() == 77) {
		if(bladeId == 74){
	    	moduleImageModel = CylonPortModuleImageModel.getInstance();
	    }else{
			moduleImageModel = HorizontalUlyssesPortModuleImageModel.getInstance();
	    }
			createPortViews(ledImageModel, moduleImageModel);
		    createStatusLedViews(ledImageModel);
		}
		else{
		createPortViews(ledImageModel, moduleImageModel);
		createStatusLedViews(ledImageModel);	    
    }	
    }
	
	// Loads every module model of the matching orientation, not just the one chosen above.
	// moduleImageModel is included in both branches, so whatever the fallback branch assigned is
	// loaded too.
	if(switchModel.getSwitchType() == 77){
		moduleImageModel.loadImages(urlCodeBase);
		horizontaltritonModuleImageModel.loadImages(urlCodeBase);
		horizontalxenonModuleImageModel.loadImages(urlCodeBase);
		horizontalQSFPModuleImageModel.loadImages(urlCodeBase);
		horizontalQuattroModuleImageModel.loadImages(urlCodeBase);
	}else{
		moduleImageModel.loadImages(urlCodeBase);
		positronModuleImageModel.loadImages(urlCodeBase);
		xenonPortModuleImageModel.loadImages(urlCodeBase);
		verticalQSFPModuleImageModel.loadImages(urlCodeBase);
		verticalQuattroModuleImageModel.loadImages(urlCodeBase);
	}
	
    }
    
    protected void deletePortViews() {
    	// Removes every child, including the power LED views, because they are children of this
    	// same panel.
    	removeAll();
    }
    
    /**
     * Allocates fresh view arrays sized from the DrawModel counts, binds each view to a status
     * model and a bounds rectangle at the same index, then queues one EDT task that adds them.
     * Every bounds array must have at least as many entries as its count. For example, with 2 USB
     * LEDs and 32 port LEDs, portStatusModels[0] drives USB LED 0, port LED 0, speed LED 0 and
     * module 0.
     */
    protected void createPortViews(PortLedImageModel ledModel,
			   PortSFPImageModel  moduleModel) {
	Rectangle [] ledBounds = drawModel.getLedBounds();
	Rectangle [] moduleBounds = drawModel.getModuleBounds();
	Rectangle [] speedLedBounds = drawModel.getSpeedLedBounds();
	Rectangle [] activeLedBounds = drawModel.getActiveLedBounds();
	Rectangle [] usbLedBounds = drawModel.getUSBLedBounds();
	
	Rectangle [] iclLinkLedBounds = drawModel.getICLLinkLedBounds();
	Rectangle [] iclAttentionLedBounds = drawModel.getICLAttentionLedBounds();
	
	// The fields are replaced on each call, so the enable and disable helpers operate on the
	// newest views after a rebuild.
	usbportLedViews = new PortLedView[drawModel.getMaxUSBLeds()];
	iclLinkLedViews = new PortLedView[drawModel.getMaxICLLinkLeds()];
	
	iclAttentionLedViews =  new PortSpeedLedView[drawModel.getMaxICLAttentionLeds()];
	portLedViews = new PortLedView[drawModel.getMaxLeds()];
	portModuleViews = new PortModuleView[drawModel.getMaxModules()];
	portStatusModels = bladeModel.getPortStatusModels();
	portSpeedLedViews = new PortSpeedLedView[drawModel.getMaxSpeedLeds()];
	activeLedViews = new ActiveCPLedView[drawModel.getMaxActiveLeds()];
	
	
	
	for(int n = 0; n < drawModel.getMaxUSBLeds(); n++) {
			usbportLedViews[n] = new PortLedView(ledModel, bladeId);
			usbportLedViews[n].setPortStatusModel(portStatusModels[n]);
			portStatusModels[n].setBladeId(bladeId);		
			usbportLedViews[n].setBounds(usbLedBounds[n]);										
	}
	
	// Only entry 0 of each Ethernet array is created and added, even when the count is larger.
	final int maxLeds = drawModel.getMaxEthernetSpeedLeds();
	final int maxServiceEthernetSpeedLeds = drawModel.getMaxServiceEthernetSpeedLeds();
	final PortSpeedLedView[] ethernetSpeedLedViews = new PortSpeedLedView[maxLeds];
	final PortSpeedLedView[] serviceEthernetSpeedLedViews = new PortSpeedLedView[maxServiceEthernetSpeedLeds];
	final PortLedView[] ethernetStatusLedViews = new PortLedView[maxLeds];
	final PortLedView[] serviceEthernetStatusLedViews = new PortLedView[maxServiceEthernetSpeedLeds];
	
	Rectangle [] ethernetStatusBounds = drawModel.getEthernetStatusBounds();
	Rectangle [] ethernetSpeedLedBounds = drawModel.getEthernetSpeedLedBounds();
	Rectangle [] serviceEthernetStatusBounds = drawModel.getServiceEthernetStatusBounds();
	Rectangle [] serviceEthernetSpeedLedBounds = drawModel.getServiceEthernetSpeedLedBounds();
	// Entry 0 of the Ethernet shape array picks the LED image model for both the Ethernet and the
	// service-Ethernet LEDs.
	int[] etherLedType = drawModel.getEthernetLedShapes();
	
	drawModel.getServiceEthernetLedShapes();
	
	if(maxLeds > 0) {
		LedImageModelIntf imageModel = PortLedImageModelFactory.getInstance(etherLedType[0], urlCodeBase);
		ethernetStatusLedViews[0] = new PortLedView(imageModel, 0);
		// The Ethernet LEDs are bound to switch-level status models rather than to the blade's
		// port models, and they are created with blade ID 0.
		ethernetStatusLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
		Rectangle bounds = ethernetStatusBounds[0];
		ethernetStatusLedViews[0].setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		
		ethernetSpeedLedViews[0] = new PortSpeedLedView(imageModel, 0);
		ethernetSpeedLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
		bounds = ethernetSpeedLedBounds[0];
		ethernetSpeedLedViews[0].setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
	}
	
	if(maxServiceEthernetSpeedLeds > 0) {
		LedImageModelIntf imageModel = PortLedImageModelFactory.getInstance(etherLedType[0], urlCodeBase);
		serviceEthernetStatusLedViews[0] = new PortLedView(imageModel, 0);
		serviceEthernetStatusLedViews[0].setPortStatusModel(switchModel.getServiceEthernetPortStatusModel());
		Rectangle bounds = serviceEthernetStatusBounds[0];
		serviceEthernetStatusLedViews[0].setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		
		serviceEthernetSpeedLedViews[0] = new PortSpeedLedView(imageModel, 0);
		serviceEthernetSpeedLedViews[0].setPortStatusModel(switchModel.getServiceEthernetPortStatusModel());
		bounds = serviceEthernetSpeedLedBounds[0];
		serviceEthernetSpeedLedViews[0].setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
	}
	
	
	for(int n = 0 ; n < drawModel.getMaxICLLinkLeds(); n++) {
		iclLinkLedViews[n] = new PortLedView(ledModel, bladeId);
		iclLinkLedViews[n].setPortStatusModel(portStatusModels[n]);
		portStatusModels[n].setBladeId(bladeId);		
		iclLinkLedViews[n].setBounds(iclLinkLedBounds[n]);
	}
	
	for(int n = 0; n < drawModel.getMaxICLAttentionLeds(); n++) {
		iclAttentionLedViews[n] = new PortSpeedLedView(ledModel, bladeId);
		iclAttentionLedViews[n].setPortStatusModel(portStatusModels[n]);
		portStatusModels[n].setBladeId(bladeId);		
		iclAttentionLedViews[n].setBounds(iclAttentionLedBounds[n]);										
	}	

	// The shared mouse adapter, built in jbInit with this view, is attached to each module; of all
	// the child views, modules are the only ones that receive it.
	for(int n = 0; n < drawModel.getMaxModules(); n++) {
	    logger.debug("Creating modules for blade {0}", new Object[] {bladeModel.getBladeNum()});
		portModuleViews[n] = new PortModuleView(moduleModel);
		portStatusModels[n].setBladeId(bladeId);
		portModuleViews[n].setPortStatusModel(portStatusModels[n]);
		portModuleViews[n].addMouseListener(mouseAdapter);			
		portModuleViews[n].setBounds(moduleBounds[n]);		
	}
	if(drawModel.getMaxModules() == 0) {
	    logger.debug("Skip Creating modules for blade {0}", new Object[] {bladeModel.getBladeNum()});
	}
	// Port LEDs and speed LEDs share the getMaxLeds count and the same index, so speedLedBounds
	// needs as many entries as ledBounds.
	for(int n = 0; n < drawModel.getMaxLeds(); n++) {
		portLedViews[n] = new PortLedView(ledModel, bladeId);
		portLedViews[n].setPortStatusModel(portStatusModels[n]);
		portStatusModels[n].setBladeId(bladeId);		
		portLedViews[n].setBounds(ledBounds[n]);										
		portSpeedLedViews[n] = new PortSpeedLedView(ledModel, bladeId);
		portSpeedLedViews[n].setPortStatusModel(portStatusModels[n]);
		portStatusModels[n].setBladeId(bladeId);
		portSpeedLedViews[n].setBounds(speedLedBounds[n]);
	}
	
	// Active LEDs are bound to the blade model rather than to a port status model.
	for(int n = 0; n < drawModel.getMaxActiveLeds(); n++) {
		activeLedViews[n] = new
		    ActiveCPLedView(ledModel);
		activeLedViews[n].setBladeModel(bladeModel);
		activeLedViews[n].setBounds(activeLedBounds[n]);
	}
	
	// The task reads the view array fields when it runs, while the Ethernet views come from this
	// call's final locals.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
			for(int n = 0; n < drawModel.getMaxUSBLeds(); n++) {
				add(usbportLedViews[n]);						
			}
			
			// The service-Ethernet views are added under their own count check, apart from the
			// Ethernet views.
			if(maxLeds > 0) {
		    	add(ethernetStatusLedViews[0]);
				add(ethernetSpeedLedViews[0]);
				
			}
			if(maxServiceEthernetSpeedLeds > 0) {
				add(serviceEthernetSpeedLedViews[0]);
				add(serviceEthernetStatusLedViews[0]);
			}
			
			for(int n = 0 ; n < drawModel.getMaxICLLinkLeds(); n++) {
				add(iclLinkLedViews[n]);
			}
			
			for(int n = 0; n < drawModel.getMaxICLAttentionLeds(); n++) {
				add(iclAttentionLedViews[n]);
				
			}
			
	    	for(int n = 0; n < drawModel.getMaxModules(); n++) {
				add(portModuleViews[n]);
	    	}
			for(int n = 0; n < drawModel.getMaxLeds(); n++) {
				add(portLedViews[n]);
				add(portSpeedLedViews[n]);			
			}
			for(int n = 0; n < drawModel.getMaxActiveLeds(); n++) {
				add(activeLedViews[n]);
			}
	    }
	});	    
    }


protected void deleteStatusLedViews() {
    }
    
/**
 * Builds one BladeLedView per power LED, bound to the blade model, and adds them in a later EDT
 * task. The third argument alternates with n % 2; for example, four power LEDs get 0, 1, 0, 1.
 */
protected void createStatusLedViews(PortLedImageModel ledModel) {
	final int maxLeds = drawModel.getMaxPowers();
	bladeLedViews = new BladeLedView[maxLeds];
	Rectangle [] powerBounds = drawModel.getPowerBounds();
	final int bladeNum = bladeModel.getBladeNum();
	BladeId.isCP(bladeModel.getBladeId());
	for(int n = 0 ; n < maxLeds; n++) {
		bladeLedViews[n] = new BladeLedView(ledModel, bladeNum, n % 2);
		bladeLedViews[n].setBladeModel(bladeModel);
		bladeLedViews[n].setBounds(powerBounds[n]);
	}
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
			for(int n = 0; n < maxLeds; n++) {
				add(bladeLedViews[n]);
			}
	    }
	});	    
   }

    /**
     * Fills the whole component area, starting at local 0,0, with the alert model's background
     * colour.
     */
    private void paintDisconnectedBackground(Graphics g) {
	SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
	Rectangle r = getBounds();
	g.setColor(alertModel.getBackgroundColor());
	g.fillRect(0, 0, r.width, r.height);
    }

    private void resetBackgroundColor(Graphics g) {
	Rectangle r = getBounds();
	g.setColor(Color.black);
	g.fillRect(0, 0, r.width, r.height);
    }

    /**
     * While disconnected, only the alert background is painted and no blade image is drawn. On the
     * first paint after a reconnect (wasConnected false), the area is filled black once and the
     * flag is set, then the blade image is drawn.
     */
    public void paintComponent(Graphics g) {
	super.paintComponent(g);
	if(!connected) {
	    paintDisconnectedBackground(g);
	    return;
	} else {
	    if(!wasConnected) {
		wasConnected = true;
		resetBackgroundColor(g);
	    }
	}
	paintBackgroundImage(g);
    }

    /**
     * The image is drawn at the insets origin. drawImage returns false while the image is still
     * loading; because this component is passed as the observer, AWT repaints it once the image
     * arrives.
     */
    protected void paintBackgroundImage(Graphics g) {
	Image drawImage = getDrawImage();
	if(drawImage != null) {
	    boolean imageReady = true;
	    Insets i = getInsets();
	    imageReady = g.drawImage(drawImage, i.left, i.top, this);
	    if(!imageReady) {
		logger.debug("@@@@WOW! image not ready");
	    }
	} else {
	    logger.debug(">>>>BladeView:paintBackgroundImage no image for blade {0}", 
			  new Object[] {bladeModel.getBladeNum()});
	}
    }
    
 
    /**
     * Blade state 2 turns the display of all child groups on, and any other state turns it off.
     */
    protected void enableSubComponents() {
		boolean enabled;
		switch(bladeModel.getBladeState()) {
		case 2:
			enabled = true;
			break;
		default:
			enabled = false;
		}
		enableSubComponents(enabled);
    }

    /**
     * Each helper skips its group while that array is still null, that is, before the first build.
     */
    protected void enableSubComponents(boolean enabled) {
		enableBladeLeds(enabled);
		enableStatusLeds(enabled);
		enableUSBLeds(enabled);
		enableSpeedLeds(enabled);
		enableActiveCPLeds(enabled);
		enableModules(enabled);		
		enableICLLeds(enabled);
    }
    
    /**
     * Unlike the enable helpers, this does not change the display flags. It writes black LED
     * states and cleared health into the status models; because those models are shared by index,
     * every view bound to the same index shows the change.
     */
    private void disableSubComponents() {
    	disableICLLeds();
    	disableBladeLeds();
		disableModules();
		disableStatusLeds();
		disableUSBLeds();
		disableSpeedLeds();
		disableActiveCPLeds();
    }
    
    /**
     * Only the attention LED models are blacked out, and this is skipped for blade IDs 98 and 99,
     * the same IDs enableICLLeds leaves out.
     */
    private void disableICLLeds() {
    	if(iclLinkLedViews == null) return;
    	if((bladeId != 99) && (bladeId != 98) ){
    	for(int n = 0; n < iclLinkLedViews.length; n++) {
    		iclAttentionLedViews[n].getPortStatusModel().
    		setSpeedLedState(LedState.SOLID_BLACK);
    	}
    }
    }
    
    private void disableBladeLeds() {
    	if(bladeLedViews == null) return;
    	for(int n = 0; n < bladeLedViews.length; n++) {
    		bladeLedViews[n].getBladeModel().setPowerLedState(LedState.SOLID_BLACK);
    	}
    }
    
    /**
     * Marks each module's port type as "U-port", clears its firmware health, and sets a
     * faulty-blade tooltip.
     */
    private void disableModules() {
		if(portModuleViews == null) return;
		for(int n = 0; n < portModuleViews.length; n++) {
			portModuleViews[n].getPortStatusModel().setPortType("U-port");
			portModuleViews[n].getPortStatusModel().setFwHealth(null);
			portModuleViews[n].setToolTipText("Blade is Faulty");
		}
	}
	
	private void disableStatusLeds() {
		if(portLedViews == null) return;
		for(int n = 0; n < portLedViews.length; n++) {
			portLedViews[n].getPortStatusModel().setLedState(LedState.SOLID_BLACK);
			portLedViews[n].getPortStatusModel().setFwHealth(null);
			portLedViews[n].setToolTipText(null);
		}
	}
	
	private void disableUSBLeds() {
		if(usbportLedViews == null) return;
		for(int n = 0; n < usbportLedViews.length; n++) {
			usbportLedViews[n].getPortStatusModel().
			    setSpeedLedState(LedState.SOLID_BLACK);
		}
	}
	
	private void disableSpeedLeds() {
		if(portSpeedLedViews == null) return;
		for(int n = 0; n < portSpeedLedViews.length; n++) {
			portSpeedLedViews[n].getPortStatusModel().
			    setSpeedLedState(LedState.SOLID_BLACK);
			portSpeedLedViews[n].getPortStatusModel().setFwHealth(null);
			portSpeedLedViews[n].setToolTipText(null);
		}
	}
	
	/**
	 * Writes to the blade model that every active LED view shares.
	 */
	private void disableActiveCPLeds() {
		if(activeLedViews == null) return;
		for(int n = 0; n < activeLedViews.length; n++) {
			activeLedViews[n].getBladeModel().setActiveLedState(LedState.SOLID_BLACK);
		}
	}
   
    private void paintStatusLedViews(Graphics g) {
	if(bladeLedViews == null) return;
	for(int n = 0; n < bladeLedViews.length; n++) {
	    bladeLedViews[n].paintComponent(g);
	}
}

private void enableICLLeds(boolean state) {
	if(iclLinkLedViews == null) return;
	for(int n = 0 ; n < iclLinkLedViews.length; n++) {
		iclLinkLedViews[n].setDisplayEnabled(state);
		if((bladeId != 99) && (bladeId != 98) )
		iclAttentionLedViews[n].setDisplayEnabled(state);
	}
}

private void enableBladeLeds(boolean state) {
	if(bladeLedViews == null) return;
	for(int n = 0; n < bladeLedViews.length; n++) {
		bladeLedViews[n].setDisplayEnabled(state);
	}
}

private void enableModules(boolean state) {
	if(portModuleViews == null) return;
	for(int n = 0; n < portModuleViews.length; n++) {
		portModuleViews[n].setDisplayEnabled(state);
	}
}

private void enableStatusLeds(boolean state) {
	if(portLedViews == null) return;
	for(int n = 0; n < portLedViews.length; n++) {
		portLedViews[n].setDisplayEnabled(state);
	}
}

private void enableUSBLeds(boolean state) {
	if(usbportLedViews == null) return;
	for(int n = 0; n < usbportLedViews.length; n++) {
		usbportLedViews[n].setDisplayEnabled(state);
	}
}

private void enableSpeedLeds(boolean state) {
	if(portSpeedLedViews == null) return;
	for(int n = 0; n < portSpeedLedViews.length; n++) {
		portSpeedLedViews[n].setDisplayEnabled(state);
	}
}

private void enableActiveCPLeds(boolean state) {
	if(activeLedViews == null) return;
	for(int n = 0; n < activeLedViews.length; n++) {
		activeLedViews[n].setDisplayEnabled(state);
	}
}

    /**
     * Moves the listener registration from the old model to the new one. Passing the same model
     * does nothing, so this view is never registered twice; passing null just detaches it. Views
     * are not rebuilt here.
     */
    public void setBladeModel(BladeModel b) {
	if(this.bladeModel == b) return;
	if(this.bladeModel != null) {
	    this.bladeModel.removeModelChangeListener(this);
	}
	if(b != null) {
	    b.addModelChangeListener(this);
	}
	this.bladeModel = b;
    }

    public BladeModel getBladeModel() {
	return this.bladeModel;
    }

   
    /**
     * Preferred size is the current bounds plus insets; for example, bounds of 200x400 with a
     * 1-pixel border give 202x402. The minimum and maximum sizes return the same value, so a
     * layout manager cannot resize the panel.
     */
    public Dimension getPreferredSize() {
	Insets i = getInsets();
	Rectangle r = getBounds();
	int width = r.width + i.left + i.right;
	int height = r.height + i.top + i.bottom;
	return new Dimension(width, height);
    }

    public Dimension getMaximumSize() {
	return getPreferredSize();
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    /**
     * Runs apInit on the caller's thread only when the blade ID has changed; a change in
     * connection alone just pushes the flag to the port LED, speed LED, active LED, module and
     * power LED views. wasConnected gets the old value so paintComponent can clear the background
     * once.
     */
    public synchronized void modelChanged(ModelChangeEvent mce) {
	boolean isConnected = bladeModel.isConnected();
	
	if((this.connected != isConnected) ||
	   bladeId != bladeModel.getBladeId()) {
	    this.wasConnected = this.connected;
	    this.connected = isConnected;
	    if(bladeId != bladeModel.getBladeId()) {
		bladeId = bladeModel.getBladeId();
		drawModel = DrawModelFactory.createDrawModelForBlade(bladeId);
		try {
		    apInit();
		} catch(Exception e) {
		    logger.error("Error:", e);
		}
	    }
	    if (portLedViews != null ){
		    for(int n = 0; n < portLedViews.length; n++) {
				portLedViews[n].setConnected(this.connected);
		    }
		}
		if (portSpeedLedViews != null) {
		    for(int n = 0; n < portSpeedLedViews.length; n++) {
				portSpeedLedViews[n].setConnected(this.connected);
		    }
		}
		if (activeLedViews != null){
		    for(int n = 0; n < activeLedViews.length; n++) {
				activeLedViews[n].setConnected(this.connected);
		    }
		}
	    if(portModuleViews != null) {
		for(int n = 0; n < portModuleViews.length; n++) {
		    portModuleViews[n].setConnected(this.connected);
		}
	    }
	    if(bladeLedViews != null) {
		for(int n = 0; n < bladeLedViews.length; n++) {
		    bladeLedViews[n].setConnected(this.connected);
		}
	    }	    
	}
	// Capitalises the lower-cased FOS state, for example "ONLINE" becomes "Online".
	final StringBuffer buffer = new StringBuffer(bladeModel.getFosBladeState().toLowerCase());
	buffer.replace(0,1,buffer.substring(0,1).toUpperCase());
	final String toolTipText;
	// ID 0 or an absent blade gets a status-only tooltip, a CP blade gets a multi-line HTML
	// tooltip with addresses and firmware partitions, and any other blade gets its ID and status.
	if ((0 == bladeModel.getBladeId())||("ABSENT".equalsIgnoreCase(buffer.toString()))){
		toolTipText = ("Status: "+ buffer );
	} else if(BladeId.isCP(bladeModel.getBladeId())){
		toolTipText = "<html>Blade ID: "+ bladeModel.getBladeId() + ", Status: " + buffer + "<br>"
				+ "Ethernet IPv4:" + bladeModel.getEtherIp() + "<br>" 
				+ "IPv4 Subnet Mask:" + bladeModel.getBladeEtherMask() + "<br>"
				+ "Gateway IPv4:" + bladeModel.getEtherGwIP() + "<br>"
				+ "Ethernet IPv6:" + bladeModel.getblEtherIPV6() + "<br>"
				+ "Gateway IPv6:" + bladeModel.getblEtherGwIPV6() + "<br>"
				+ "Firmware Primary partition :" + bladeModel.getPrimaryVersion() + "<br>"
				+ "Firmware Secondary partition :" + bladeModel.getSecondaryVersion() + "<br>"
				+"</html>";
	} else{			
		toolTipText = "Blade ID: "+ bladeModel.getBladeId() + ", Status: " + buffer;
	}
	// Enabling from the blade state runs first, then a state containing FAULTY blacks out the
	// shared models, so faulty wins over enabled.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
	        setToolTipText(toolTipText);
	    	enableSubComponents();
	    	if ((bladeModel.getFosBladeState().indexOf("FAULTY") > -1) ){
				disableSubComponents();
			}
			revalidate();
			repaint();
	       }
	}); 
	
    }

    /**
     * Blade state 2 selects the image for the blade ID, and any other state selects the absent
     * image. A null model returns null, and paintBackgroundImage only logs it.
     */
    protected Image getDrawImage() {	
	if(bladeModel == null) {
	    logger.debug(">>>>getDrawImage has no bladeModel");
	    return null;
	}
	Image image = null;
	switch(bladeModel.getBladeState()) {
	case 2:
	    image = bladeImageModel.getImage(bladeModel.getBladeId());
	    break;
	default:
	    image = bladeImageModel.getAbsent();
	}
	return image;
    }


    /**
     * Sets the flag only; unlike modelChanged, it neither propagates to child views, touches
     * wasConnected, nor repaints.
     */
    public void setConnected(boolean connected) {
	this.connected = connected;
	if(!connected) {
	    logger.debug("!!!Blade not connected: {0}", 
			 new Object[] {bladeModel.getBladeNum()});
	}
    }

    public boolean isConnected() {
	return connected;
    }

    /**
     * Mouse events arriving on the panel itself are dropped, so the panel's own mouse listeners
     * see only events forwarded through portModuleViews_mouseClicked.
     */
    public void processMouseEvent(java.awt.event.MouseEvent mouseEvent) {
	if(mouseEventEnabled) {
	    super.processMouseEvent(mouseEvent);
	}
    }

    /**
     * Dispatches synchronously to the panel's listeners and then closes the gate again.
     */
    void portModuleViews_mouseClicked(MouseEvent e) {
	mouseEventEnabled = true;
	processMouseEvent(e);
	mouseEventEnabled = false;
    }

    /**
     * Shows a hand cursor on the panel and a rounded 1-pixel yellow border on the hovered module;
     * mouseExited undoes both.
     */
    void portModuleViews_mouseEntered(MouseEvent e) {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		PortModuleView pmView = null;
		if(e.getSource() instanceof PortModuleView) {
	    	pmView = (PortModuleView)e.getSource();
		}
		if(pmView != null) {
			pmView.setBorder(new LineBorder(Color.yellow, 1, true));
		}
		else {
		    return;
		}
    }
    
    void portModuleViews_mouseExited(MouseEvent e) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		PortModuleView pmView = null;
		if(e.getSource() instanceof PortModuleView) {
	    	pmView = (PortModuleView)e.getSource();
		}
		if(pmView != null) {
			pmView.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		else {
		    return;
		}
    }

     //Shows the port context menu on a right click
    void portModuleViews_mouse_Right_Clicked(MouseEvent e, final PortStatusModel portStatModel){
    
		// isUSBPort becomes false for ICL-Port, USB-Port and QSFP-Port types, and a menu is built
		// and shown only when it stays true.
		boolean isGigEPort = false;
		boolean isUSBPort = true;
		String portType = portStatModel.getPortType();
		
		// GigE and TE ports go through gigEMenu and its own renderers.
		if (portType.equalsIgnoreCase("GigE-Port") ||
			portType.equalsIgnoreCase("TE-Port")){
			isGigEPort = true;		
		}
		
		if((portType.equalsIgnoreCase("ICL-Port"))||(portType.equalsIgnoreCase("USB-Port")) ||("QSFP-Port".equalsIgnoreCase(portType))) isUSBPort = false;
		
		// Blade 75 GigE ports at speed 10 get no menu unless the GigE licence feature is present.
		if(((portStatModel.getBladeId() == 75) && (portStatModel.getPortSpeed() == 10))
			&& "GigE-Port".equalsIgnoreCase(portStatModel.getPortType())){
			if(!portStatModel.isGigELicenseFeature())
				return;
		}
		//Port Admin GUI is disabled on Faulty blades
		if("FAULTY".equalsIgnoreCase(bladeModel.getFosBladeState())) {
		    return;
		}
		
		// Also rejects states that merely contain FAULTY, which the exact match above does not
		// catch.
		if ((this.bladeModel.getFosBladeState()).contains("FAULTY")){
			return;
		}
			
		if (isUSBPort) {
			if (!isGigEPort) {
				// Built once. The actions are created with the first clicked port's model and
				// rebound to the current port further down.
				if (menu == null) {
					menu = new JPopupMenu();
					JMenuItem menuItem = new JMenuItem();			
					createPortAdminAction();			
					menuItem.setAction(portAdminAction);
					
					//Apply DAC render for Port Admin Menu Item					
					r_portAdminItem = new DefaultUIContextRenderer(menuItem, 
							"SV_FCPort_Management");
					// beforeActive is called once when the item is built, while render is called
					// on every showing.
					r_portAdminItem.beforeActive();					
					
					menu.add(menuItem);
					
					// Show details
					createDetailsAction(portStatModel);					
					JMenuItem detailsItem = new JMenuItem(detailsAction);
					
					//Apply DAC render for detailsItem
					r_detailsItem = new DefaultUIContextRenderer(detailsItem, 
							"SV_FCPort_Management");	
					r_detailsItem.beforeActive();
					
					menu.add(detailsItem);
					
					// This creates: rename/enable/disable menu
					JMenu configMenu = getConfigureMenu(portStatModel);
					menu.add(configMenu);
					
				}
			} else {
				// Also rebuilt when a non-TE port is clicked and the persistent actions are
				// missing, which happens when the menu was first built for a TE-Port, since
				// getGigEConfigureMenu creates the persistent actions only for non-TE ports.
				if (gigEMenu == null || (!portType.equalsIgnoreCase("TE-Port") && gigEPersistentEnableAction == null)) {
					gigEMenu = new JPopupMenu();
					JMenuItem menuItem = new JMenuItem();			
					createPortAdminAction();
					menuItem.setAction(portAdminAction);
					
					//Apply DAC renderer to gigEMenu item
					r_gigEPortAdminItem = new DefaultUIContextRenderer(menuItem, 
							"SV_GigEPort_Management");
					r_gigEPortAdminItem.beforeActive();
					
					// Must be set before getGigEConfigureMenu runs below, because its TE branch
					// checks access through r_TEPortAdminItem.
					if (portStatModel.getPortType().equalsIgnoreCase("TE-Port")){
						r_TEPortAdminItem = new DefaultUIContextRenderer(menuItem, "PA_CEEInterface_Panel");
					}
					gigEMenu.add(menuItem);
					
					// Show details
					createDetailsAction(portStatModel);					
					JMenuItem detailsItem = new JMenuItem(detailsAction);
					if (portStatModel.getPortType().equalsIgnoreCase("TE-Port")){
						r_gigEDetailsItem = new DefaultUIContextRenderer(detailsItem, "PA_CEEInterface_Panel");
					}else {
						//Apply DAC renderer to detailsItem
						r_gigEDetailsItem = new DefaultUIContextRenderer(detailsItem, 
																			"SV_GigEPort_Management");
						r_gigEDetailsItem.beforeActive();
					
					}
					
					gigEMenu.add(detailsItem);					
					
					// This creates: enable/disable/persistent-enable/persistent-disable menu
					JMenu gigEConfigMenu = getGigEConfigureMenu(portStatModel);
					gigEMenu.add(gigEConfigMenu);
				}
			}
			// Menu label, for example "GigE-Port(7/2)" for port 7 on blade 2: port number first,
			// then blade number.
			int bladeNum = portStatModel.getBladeNumber();
			int portNum = portStatModel.getPortNumber();
			StringBuffer buf = new StringBuffer();
			buf.append(portType).append("(").append(portNum).append("/").append(bladeNum).append(")");
			
			if(!isGigEPort) {
				//Skip port admin when permission none
				if (!portStatModel.isAccessible()
						|| !r_portAdminItem.getPermission().isReadable()) {
					return;
				}
				//set when the port is persistently disabled; used in FMS mode
				boolean isFms = false;
				if(menu != null){
					menu.setLabel(buf.toString());
					// The actions were created for whichever port first opened the menu, so each
					// one must be pointed at the clicked port before showing.
					detailsAction.setPortStatusModel(portStatModel);
					renameAction.setPortStatusModel(portStatModel);
					enableAction.setPortStatusModel(portStatModel);
					disableAction.setPortStatusModel(portStatModel);
					persistentEnableAction.setPortStatusModel(portStatModel);
					persistentDisableAction.setPortStatusModel(portStatModel);
					boolean ctrl = portStatModel.isControllable();
					portAdminAction.setMouseEvent(e);
					
					r_portAdminItem.render();
					
					r_detailsItem.render();
					
					//Check permission for rename port
					renameAction.setEnabled(ctrl);
					
					r_renameItem.render();			
					
					//Check permission for enable port
					if(!"Disabled".equalsIgnoreCase(portStatModel.getStatus().trim())){
						enableAction.setEnabled(false);
					} 
					else{
						enableAction.setEnabled(ctrl);
					}
					
					if(! "Yes".equalsIgnoreCase(portStatModel.getLicensedPort())){
						enableAction.setEnabled(false);
					}
					if("EX-Port".equalsIgnoreCase(portStatModel.getAllowPortType())
							&& (!AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled())){
						enableAction.setEnabled(false);
					}
					
					r_enableItem.render();	
					
					//Check permission for disable port
					if("Disabled".equalsIgnoreCase(portStatModel.getStatus().trim())){
						disableAction.setEnabled(false);
					}
					else{
						disableAction.setEnabled(ctrl);					
					}
					if("EX-Port".equalsIgnoreCase(portStatModel.getAllowPortType())
							&& (!AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled())){
						disableAction.setEnabled(false);
					}
					
					r_disableItem.render();
					
					
					//Check permission for persistent enable action
					if(!portStatModel.isPersistentDisable()){
						persistentEnableAction.setEnabled(false);
					}
					else{
						isFms = true;
						persistentEnableAction.setEnabled(ctrl);
					}					
					
					r_persistentEnableItem.render();
					
					
					//Check permission for persistent disable action
					if(portStatModel.isPersistentDisable()){
						persistentDisableAction.setEnabled(false);
						enableAction.setEnabled(false);
						disableAction.setEnabled(false);
					}
					else{
						persistentDisableAction.setEnabled(ctrl);
					}				
					
					r_persistentDisableItem.render();
					
					// In FMS mode both persistent items are off, and a persistently disabled port
					// gets enable forced on regardless of ctrl or licence.
					if(switchModel.isFmsMode()){
						if(isFms){
							enableAction.setEnabled(true);
						}
						persistentDisableAction.setEnabled(false);
						persistentEnableAction.setEnabled(false);
					}
					
					// Checked last, so an Offline switch always leaves enable off for this menu.
					if("Offline".equalsIgnoreCase(switchModel.getState().trim())){
						enableAction.setEnabled(false);
					}
					
					// Shown at the click point, in the coordinates of the clicked component.
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			} else {
				//Skip port admin when permission none
				if (!portStatModel.isAccessible()
						|| !r_gigEPortAdminItem.getPermission().isReadable()) {
					return;
				}
				if(gigEMenu != null){
					gigEMenu.setLabel(buf.toString());
					// detailsAction is shared with the FC menu and was created by whichever menu
					// was built first.
					detailsAction.setPortStatusModel(portStatModel);
					
					gigEEnableAction.setPortStatusModel(portStatModel);
					gigEDisableAction.setPortStatusModel(portStatModel);
					if(!portStatModel.getPortType().equalsIgnoreCase("TE-Port")){
						gigEPersistentEnableAction.setPortStatusModel(portStatModel);
						gigEPersistentDisableAction.setPortStatusModel(portStatModel);
					}

					portAdminAction.setMouseEvent(e);
					r_gigEPortAdminItem.render();
					
					r_gigEDetailsItem.render();
					
					//Check permission for enable port
					if(!"Disabled".equalsIgnoreCase(portStatModel.getStatus().trim())){
						gigEEnableAction.setEnabled(false);
					}
					else{
						gigEEnableAction.setEnabled(true);
					}
					r_gigEEnableItem.render();
					
					//Check permission for disable port
					if("Disabled".equalsIgnoreCase(portStatModel.getStatus().trim())){
						gigEDisableAction.setEnabled(false);
					}
					else{
						gigEDisableAction.setEnabled(true);
					}
					
					r_gigEDisableItem.render();
					// TE ports skip the persistent items; their actions may be null when the menu
					// was built for a TE port.
					if(!portStatModel.getPortType().equalsIgnoreCase("TE-Port")){
					    //Check permission for persistent enable action
						if(!portStatModel.isPersistentDisable()){
							gigEPersistentEnableAction.setEnabled(false);
						}
						else{
							gigEPersistentEnableAction.setEnabled(true);
						}
						r_gigEPersistentEnableItem.render();		
				    
						//Check permission for persistent disable action
						if(portStatModel.isPersistentDisable()){
							gigEPersistentDisableAction.setEnabled(false);
							gigEEnableAction.setEnabled(false);
							gigEDisableAction.setEnabled(false);
						}
						else{
							gigEPersistentDisableAction.setEnabled(true);
						}
						r_gigEPersistentDisableItem.render();
				    
						if("Offline".equalsIgnoreCase(switchModel.getState().trim())){
							gigEEnableAction.setEnabled(false);
						}
					}
					gigEMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
	}
    
    /**
     * Created once with the first port's model; the right-click handler rebinds it on every
     * showing. swApp must be set before the first creation for the action to receive it.
     */
    private void createDetailsAction(PortStatusModel pModel) {
		if (detailsAction == null) {
			detailsAction = new PortDetailsAction(urlCodeBase, pModel, AwtUtil.getParentFrame(this));
			detailsAction.setParentApplet(swApp);
		}
	}
	
	private void createPortAdminAction() {
		if (portAdminAction == null) {
			portAdminAction = new PortAdminAction();
		}
	}

	/**
	 * Creates new actions and renderers on each call and replaces the fields; it is called only
	 * while the FC menu is being built.
	 */
	private JMenu getConfigureMenu(PortStatusModel pModel) {
		JMenu menu = new JMenu("Configure");
		menu.setMnemonic(KeyEvent.VK_C);
		
		renameAction = new RenamePortAction(urlCodeBase, pModel, AwtUtil.getParentFrame(this));
		JMenuItem menuItem = new JMenuItem(renameAction);
		r_renameItem = new DefaultUIContextRenderer(menuItem,"PA_FCPort_Rename_Action");
		r_renameItem.beforeActive();
		menu.add(menuItem);
		
		menu.add(new JSeparator(JSeparator.HORIZONTAL));
		enableAction = new EnableDisablePortAction(urlCodeBase, pModel, AwtUtil.getParentFrame(this), true);		
		menuItem = new JMenuItem(enableAction);
		r_enableItem = new DefaultUIContextRenderer(menuItem, 
				"PA_FCPort_EnableDisable_Action");
		r_enableItem.beforeActive();
		menu.add(menuItem);
		
		disableAction = new EnableDisablePortAction(urlCodeBase, pModel, AwtUtil.getParentFrame(this), false);
		menuItem = new JMenuItem(disableAction);
		r_disableItem = new DefaultUIContextRenderer(menuItem, 
				"PA_FCPort_EnableDisable_Action");
		r_disableItem.beforeActive();
		menu.add(menuItem);
		menu.add(new JSeparator(JSeparator.HORIZONTAL));
		
		persistentEnableAction = new PersistentEnableDisablePortAction(urlCodeBase, pModel, 
		    AwtUtil.getParentFrame(this), true);
		menuItem = new JMenuItem(persistentEnableAction);
		r_persistentEnableItem = new DefaultUIContextRenderer(menuItem,
				"PA_FCPort_PersisEnableDisable_Action");
		r_persistentEnableItem.beforeActive();
		menu.add(menuItem);
		
		persistentDisableAction = new PersistentEnableDisablePortAction(urlCodeBase, pModel, 
			    AwtUtil.getParentFrame(this), false);
		menuItem = new JMenuItem(persistentDisableAction);
		r_persistentDisableItem = new DefaultUIContextRenderer(menuItem, 
				"PA_FCPort_PersisEnableDisable_Action");
		r_persistentDisableItem.beforeActive();
		menu.add(menuItem);
		
		
		return menu;
	}
	
	/**
	 * Stores the applet that createDetailsAction passes to the details action when it is first
	 * created.
	 */
	public void setParser(SwitchExplorerApplet swApp) {
	    this.swApp = swApp;
	}
	
	/**
	 * Non-TE ports get enable, disable and both persistent items, while TE ports get only enable
	 * and disable, each with its own permission name.
	 */
	private JMenu getGigEConfigureMenu(PortStatusModel pModel) {
		JMenu menu = new JMenu("Configure");
		menu.setMnemonic(KeyEvent.VK_C);
		JMenuItem menuItem = null;
		if(!pModel.getPortType().equalsIgnoreCase("TE-Port")){
			gigEEnableAction = new EnableDisablePortAction(urlCodeBase, pModel, AwtUtil.getParentFrame(this), true);
			menuItem = new JMenuItem(gigEEnableAction);
			r_gigEEnableItem = new DefaultUIContextRenderer(menuItem, 
					"PA_GigE_EnableDisable_Action");
			r_gigEEnableItem.beforeActive();
			menu.add(menuItem);
			
			gigEDisableAction = new EnableDisablePortAction(urlCodeBase, pModel, AwtUtil.getParentFrame(this), false);
			menuItem = new JMenuItem(gigEDisableAction);
			r_gigEDisableItem = new DefaultUIContextRenderer(menuItem, 
					"PA_GigE_EnableDisable_Action");
			r_gigEDisableItem.beforeActive();
			menu.add(menuItem);
			menu.add(new JSeparator(JSeparator.HORIZONTAL));
			
			gigEPersistentEnableAction = new PersistentEnableDisablePortAction(urlCodeBase, pModel, 
			    AwtUtil.getParentFrame(this), true);
			menuItem = new JMenuItem(gigEPersistentEnableAction);
			r_gigEPersistentEnableItem = new DefaultUIContextRenderer(menuItem, 
					"PA_GigE_PersisEnableDisable_Action");
			r_gigEPersistentEnableItem.beforeActive();
			menu.add(menuItem);
			
			gigEPersistentDisableAction = new PersistentEnableDisablePortAction(urlCodeBase, pModel, 
				    AwtUtil.getParentFrame(this), false);
			menuItem = new JMenuItem(gigEPersistentDisableAction);
			r_gigEPersistentDisableItem = new DefaultUIContextRenderer(menuItem, 
					"PA_GigE_PersisEnableDisable_Action");
			r_gigEPersistentDisableItem.beforeActive();
			menu.add(menuItem);
			
		}
		else{
			gigEEnableAction = new EnableDisablePortAction(urlCodeBase, pModel, AwtUtil.getParentFrame(this), true);
			menuItem = new JMenuItem(gigEEnableAction);
			r_gigEEnableItem = new DefaultUIContextRenderer(menuItem, 
					"PA_TEPort_Enable_Btn");
			r_gigEEnableItem.beforeActive();
			menu.add(menuItem);
			
			gigEDisableAction = new EnableDisablePortAction(urlCodeBase, pModel, AwtUtil.getParentFrame(this), false);
			menuItem = new JMenuItem(gigEDisableAction);
			r_gigEDisableItem = new DefaultUIContextRenderer(menuItem, 
					"PA_TEPort_Disable_Btn");
			r_gigEDisableItem.beforeActive();
			menu.add(menuItem);
			
			// When the TE admin renderer reports no access, its component (the Port Admin item of
			// this gigE menu) is disabled.
			if(((UIPermission) r_TEPortAdminItem.checkAccess(AccessController.getContext())).isNoAccess()){
				r_TEPortAdminItem.getComponent().setEnabled(false);
			}

		}
		
		return menu;
	}
	
	/**
	 * Replays the right click that opened the menu as a left-button click through
	 * portModuleViews_mouseClicked, so the panel's mouse listeners handle it like a normal click.
	 * setMouseEvent must be called before it fires; the right-click handler does so before showing
	 * either menu.
	 */
	class PortAdminAction extends AbstractAction {
		
		private MouseEvent mouseEvent;
		
		public PortAdminAction() {
			putValue(Action.NAME, "Port Admin");		
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
		}
		
		public void actionPerformed(ActionEvent ae) {
			
			isRightClickAction = true;
			
			//create a new mouse event based on previous one
			MouseEvent mEvent = new MouseEvent((Component)mouseEvent.getSource(), mouseEvent.getID(),
					mouseEvent.getWhen(), MouseEvent.BUTTON1_DOWN_MASK, mouseEvent.getX(), mouseEvent.getY(),
					mouseEvent.getClickCount(), false, MouseEvent.BUTTON1);
			
			portModuleViews_mouseClicked(mEvent);
		}
		
		public MouseEvent getMouseEvent() {
			return mouseEvent;
		}
		public void setMouseEvent(MouseEvent mouseEvent) {
			this.mouseEvent = mouseEvent;
		}
		
	}	

}
