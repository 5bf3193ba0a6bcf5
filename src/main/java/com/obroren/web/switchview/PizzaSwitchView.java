/*
 * Builds the front-panel picture of a single-blade switch out of absolutely positioned Swing
 * components, one per port, module and LED. Each component is placed at a rectangle from the draw
 * model and bound to either a port status model or the switch model. jbInit registers this view as
 * a switch listener, loads the image models and calls createViews, which builds the port views
 * first. The port status model array is shared by the module, LED, speed, copper and USB views and
 * is handed to the switch parser. modelChanged pushes changes in connection state to the views,
 * and cleanUp drops the listener registration.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class PizzaSwitchView  extends SwitchView {
	private static Logger logger = WTLoggerFactory.getLogger(PizzaSwitchView.class);
	
	private PortLedImageModel ledImageModel;
	/**
	 * Indexed by port slot and sized to the module count. Regular ports fill the front, USB ports
	 * fill the last slots, and copper views reuse entries starting one below the FC port count.
	 */
	private PortStatusModel[] statusModels;
	private PortLedView[] ledViews;
	private PortModuleView[] moduleViews;
	/**
	 * Left null when the draw model supplies no speed LED bounds.
	 */
	private PortSpeedLedView[] speedLedViews;
	private ThermoView[] thermoViews;
	private SwitchStatusLedView[] switchStatusLedViews;
	private SwitchPowerLedView[] switchPowerLedViews;
	private SwitchBeaconLedView[] switchBeaconLedViews;
	protected PortSpeedLedView[] ethernetSpeedLedViews;
	protected PortLedView[] ethernetStatusLedViews;
	protected RectEthernetLedImageModel ethernetLedImageModel;
	protected SwitchPSULeftLedView[] 
	         switchPSULeftLedView;
	protected SwitchPSURightLedView[] 
	         switchPSURightLedView;
	
	/**
	 * Allocated once per regular port, but the entries stay null when the draw model has no amber
	 * or green bounds.
	 */
	private PortAmberLedView[] amberLedViews;
	private PortGreenLedView[] greenLedViews;

	protected PortSpeedLedView[] copperSpeedLedViews;
	protected PortLedView[] copperStatusLedViews;
	
	private PortModuleView[] coppermoduleViews;	
	
	public PizzaSwitchView (
		java.net.URL url,
		DrawModel drawModel,
		SwitchParser switchParser,
		SwitchParser telnetSwitchParser,
		int switchPosition)
	{
		super(url, drawModel, switchParser, telnetSwitchParser, switchPosition);
	}
	
	/**
	   * Registers for updates from the SwitchModel and builds the views.
	   */
	protected void jbInit() throws Exception
	{
		// With a null layout, every child keeps the bounds taken from the draw model; a layout
		// manager would reposition them.
		this.setLayout(null);
		this.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
		super.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);

		switchModel.addSwitchListener (this);
		// Must exist before createViews, because module views attach it as their mouse listener.
		mouseAdapter = new SwitchMouseAdapter (this);

		ledImageModel = PortLedImageModel.getInstance(urlCodeBase);
		ethernetLedImageModel = RectEthernetLedImageModel.getInstance(urlCodeBase);
		logger.info("Loading back ground images");
		loadBackgroundImages();
		logger.info("Getting hardware cap wrapper");
		wrapper = SwitchHAMonitor.getHardwareCapWrapper();
		logger.info("Creating views");
		createViews(wrapper);
	}
	
	/**
	 * Port views must be built first: createPortViews allocates statusModels, which the copper
	 * port and copper LED views index into.
	 */
	protected void createViews (HardwareCapWrapper wrapper ) {
		
	    	createPortViews (ledImageModel);
		createCopperPortViews(ledImageModel);
	    	createStatusLedViews (ledImageModel);
	    	createPowerLedViews (ledImageModel);
	    	createBeaconLedViews (ledImageModel);
		
		createEthernetLedViews ();
		createPSULedViews  (ledImageModel);
		
		createCopperLedViews();

	}

	/**
	 * The window gets the same status model array the views and parser use, so it shows the same
	 * port state.
	 */
	public GbicWindow makeGbicWindow (String title, PortLoopCmdListener portLoopListener) {
		return new SingleBladeGbicWindow (title, urlCodeBase, portLoopListener, getPortStatusModels());
	}

	/**
	 * Builds views for the first ethernet port only, even when the draw model reports more. Its
	 * status and speed LEDs both follow the switch model's ethernet status model and draw with an
	 * image model chosen by the first ethernet LED shape. With zero ports the arrays are empty and
	 * nothing is added.
	 */
	protected void createEthernetLedViews () {
		
		logger.info("Creating Ethernet port led views");
		
		int maxEthernetPorts = drawModel.getMaxEthernetSpeedLeds();
		ethernetSpeedLedViews = new PortSpeedLedView [maxEthernetPorts];	
		ethernetStatusLedViews = new PortLedView[maxEthernetPorts];
		Rectangle[] ethernetPortBounds = drawModel.getEthernetStatusBounds();
		Rectangle[] ethernetSpeedLedBounds = drawModel.getEthernetSpeedLedBounds();
		
		
		int ethernetLedShapes[] = drawModel.getEthernetLedShapes();
		if (maxEthernetPorts > 0) {
		    
		    LedImageModelIntf ethernetLedImageModel =
			PortLedImageModelFactory.getInstance (ethernetLedShapes[0], urlCodeBase);
		    
		    ethernetStatusLedViews[0] = new PortLedView (ethernetLedImageModel, 0);
		    ethernetStatusLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
		    Rectangle b = ethernetPortBounds[0];
		    ethernetStatusLedViews[0].setBounds (b.x,
							 b.y,
							 b.width,
							 b.height);
		    
		    this.add (ethernetStatusLedViews[0]);
		    
		    ethernetSpeedLedViews[0] =
			new PortSpeedLedView (ethernetLedImageModel, 0);
		    
		    ethernetSpeedLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
		    Rectangle bspd = ethernetSpeedLedBounds[0];
		    ethernetSpeedLedViews[0].setBounds (bspd.x,
							bspd.y,
							bspd.width,
							bspd.height);
		    
		    this.add (ethernetSpeedLedViews[0]);
		    
		}
	    }
	
    
	/**
	 * Copper port i is bound to statusModels[getMaxFCPortCount() - 1 + i], so with an FC port
	 * count of 10, copper ports 0 and 1 use slots 9 and 10. Every copper LED uses the first
	 * ethernet shape and is flagged as a copper module.
	 */
	protected void createCopperLedViews () {
		logger.info("Creating Copper Led views");

		int maxCopperPorts = drawModel.getMaxCopperSpeedLeds();
		copperSpeedLedViews = new PortSpeedLedView [maxCopperPorts];	
		copperStatusLedViews = new PortLedView[maxCopperPorts];
		
		
		Rectangle[] copperPortBounds = drawModel.getCopperStatusBounds();		
		Rectangle[] copperSpeedLedBounds = drawModel.getCopperSpeedLedBounds();		
		int ethernetLedShapes[] = drawModel.getEthernetLedShapes();
		
		if (maxCopperPorts > 0) {
			for (int i=0; i<maxCopperPorts; i++) {
				LedImageModelIntf ethernetLedImageModel =
			PortLedImageModelFactory.getInstance (ethernetLedShapes[0], urlCodeBase);
		    
				
				copperStatusLedViews[i] = new PortLedView (ethernetLedImageModel, i);
				copperStatusLedViews[i].setCopperModule(true);
				copperStatusLedViews[i].setPortStatusModel( statusModels[ drawModel.getMaxFCPortCount() -1 + i] );
		    
				Rectangle b = copperPortBounds[i];
		    
				copperStatusLedViews[i].setBounds (b.x,
							 b.y,
							 b.width,
							 b.height);
		    
				this.add (copperStatusLedViews[i]);
		   
		    
				copperSpeedLedViews[i] =
			new PortSpeedLedView (ethernetLedImageModel, i);
		    
				copperSpeedLedViews[i].setCopperModule(true);
				copperSpeedLedViews[i].setPortStatusModel( statusModels[ drawModel.getMaxFCPortCount()-1 + i] );
				Rectangle bspd = copperSpeedLedBounds[i];
				copperSpeedLedViews[i].setBounds (bspd.x,
							bspd.y,
							bspd.width,
							bspd.height);
		    
				this.add (copperSpeedLedViews[i]);
			}  // End of For loop
		}
	    }

	
	/**
	 * Unlike the power and beacon LEDs, each status LED gets its own image model chosen by its
	 * shape. It takes its state from the whole switch model, not from a port.
	 */
	protected void createStatusLedViews (PortLedImageModel ledImageModel) {
		
		logger.info("Creating Status Led views");
		
		int maxStatus = drawModel.getMaxStatus();
		switchStatusLedViews = new SwitchStatusLedView[maxStatus];
		Rectangle[] statusBounds = drawModel.getStatusBounds();
		
		int statusShapes[] = drawModel.getStatusShapes();
		LedImageModelIntf statusLedImageModel = null;
		
		for (int i=0; i<maxStatus; i++) {
		    // to give a specific look to the partial.
		    statusLedImageModel =
			PortLedImageModelFactory.getInstance (statusShapes[i], urlCodeBase);

		    switchStatusLedViews[i] = new SwitchStatusLedView (
								       statusLedImageModel
								       );
		    switchStatusLedViews[i].setSwitchModel( switchModel );
		    switchStatusLedViews[i].setBounds (statusBounds[i]);

		  this.add (switchStatusLedViews[i]);
		}
		
	    }
	
	/**
	 * Power LEDs share the passed-in port LED image model, and their state comes from the switch
	 * model.
	 */
	protected void createPowerLedViews (PortLedImageModel ledImageModel) {
		
		logger.info("Creating Power Led views");
		
		int maxPowers = drawModel.getMaxPowers();
		
		switchPowerLedViews = new SwitchPowerLedView[maxPowers];
		Rectangle[] powerBounds = drawModel.getPowerBounds();
		
		for (int i=0; i<maxPowers; i++) {
		    switchPowerLedViews[i] = new SwitchPowerLedView (
								 ledImageModel
								 );
		    switchPowerLedViews[i].setSwitchModel( switchModel );
		    switchPowerLedViews[i].setBounds (powerBounds[i]);

		  this.add (switchPowerLedViews[i]);
		}
		
	    }
	
	/**
	 * Same pattern as the power LEDs: one view per beacon bound, sharing the passed-in image
	 * model.
	 */
	protected void createBeaconLedViews (PortLedImageModel ledImageModel) {
		
		logger.info("Creating Beacon Led views");
		
		int maxBeaconStatus = drawModel.getMaxBeaconStatus();
		
		switchBeaconLedViews = new SwitchBeaconLedView[maxBeaconStatus];
		Rectangle[] beaconBounds = drawModel.getBeaconBounds();
		
		for (int i=0; i<maxBeaconStatus; i++) {
		    switchBeaconLedViews[i] = new SwitchBeaconLedView (
								   ledImageModel
								   );
		    switchBeaconLedViews[i].setSwitchModel( switchModel);
		    switchBeaconLedViews[i].setBounds (beaconBounds[i]);

		    this.add (switchBeaconLedViews[i]);
		}
		
	    }

	
	/**
	 * Builds at most one left and one right PSU LED, each only when its count is positive; any
	 * further slots in the arrays stay null.
	 */
	protected void createPSULedViews (PortLedImageModel ledImageModel) {
		
		logger.info("Creating PSU Led views");
		
		int maxPSUs = drawModel.getMaxLeftPSUs();
		int maxRightPSUs = drawModel.getMaxRightPSUs();
		
		switchPSULeftLedView = new SwitchPSULeftLedView[maxPSUs];
		switchPSURightLedView = new SwitchPSURightLedView[maxRightPSUs];
		Rectangle[] psuLeftLedBounds = drawModel.getPSULeftLedBounds();
		
		Rectangle[] psuRightLedBounds = drawModel.getPSURightLedBounds();
		
		
		if (maxPSUs > 0) {
		    switchPSULeftLedView[0] = new SwitchPSULeftLedView (
								       ledImageModel
								       );
		    switchPSULeftLedView[0].setSwitchModel( switchModel);
		    Rectangle b = psuLeftLedBounds[0];
		    switchPSULeftLedView[0].setBounds (b.x,
							   b.y,
							   b.width,
							   b.height);

		    this.add (switchPSULeftLedView[0]);
		}

		
		
		if (maxRightPSUs > 0) {
		    switchPSURightLedView[0] = new SwitchPSURightLedView (
									  ledImageModel
									  );
		    switchPSURightLedView[0].setSwitchModel( switchModel);
		    Rectangle b = psuRightLedBounds[0];
		    switchPSURightLedView[0].setBounds (b.x,
							    b.y,
							    b.width,
							    b.height);

		    this.add (switchPSURightLedView[0]);
		}
		
	    }
	
	
	//
	// GbicViewContainer interface method
	//

	public PortStatusModel[] getPortStatusModels () {
		return statusModels;
	}
	
	
	
	/**
	 * For each regular port, builds a status model, a module view and an LED view, plus speed,
	 * amber and green LEDs when the draw model supplies their bounds. It then builds the USB ports
	 * and the blank disk-enclosure labels. USB bounds are subtracted from the module count: with
	 * 18 modules and 2 USB bounds, the regular loop fills slots 0 to 15, and the USB loop fills 17
	 * and then 16.
	 */
	private void createPortViews (PortLedImageModel ledImageModel) {
			logger.info("Creating Port views");
			int maxPorts = drawModel.getMaxModules();
						
			Rectangle[] ledBounds = drawModel.getLedBounds();
			drawModel.getTELedBounds();
			Rectangle[] moduleBounds = drawModel.getModuleBounds();
			drawModel.getTEModuleBounds();
			Rectangle[] speedLedBounds = drawModel.getSpeedLedBounds();
			Rectangle[] amberLedBounds = drawModel.getAmberLedBounds();
			Rectangle[] greenLedBounds = drawModel.getGreenLedBounds();
			Rectangle[] usbLedBounds = drawModel.getUSBLedBounds();
			Rectangle[] dipBounds = drawModel.getDIPBounds();
			
			// totalPorts sizes the arrays that include USB ports, while maxPorts, after the
			// subtraction, sizes the per-port LED arrays.
			int totalPorts = maxPorts;
			if (usbLedBounds.length > 0) //there are usb ports on this switch
				maxPorts -= usbLedBounds.length; // USB ports get their own views below
			
			int ledShapes[] = drawModel.getLedShapes();
		    int moduleShapes[] = drawModel.getModuleShapes();
		    
		    logger.debug("maxPorts="+maxPorts);
		    statusModels = new PortStatusModel [totalPorts];

		    
		    moduleViews = new PortModuleView [totalPorts];
		    
		    
		    ledViews = new PortLedView[maxPorts];
		    
		    amberLedViews = new PortAmberLedView[maxPorts];
		    greenLedViews = new PortGreenLedView[maxPorts];
		    	
			if (speedLedBounds.length > 0) { //speed data
				speedLedViews = new PortSpeedLedView [maxPorts];
			}
			for (int i=0; i<maxPorts; i++) {
			    int m = i;
			    statusModels[m] = new PortStatusModel( 0, i );
			
			    // Regular ports are given the FC count minus the USB count; USB status models
			    // never get this value.
			    statusModels[m].setFCPortCount(drawModel.getMaxFCPortCount() - usbLedBounds.length);
			
			PortSFPImageModel sfpModule = null;
			sfpModule = PortModuleImageModelFactory.getInstance(moduleShapes[i]);
			    
			sfpModule.loadImages(urlCodeBase);
				
			moduleViews[m] = new PortModuleView (sfpModule);
			moduleViews[m].setPortStatusModel(statusModels[m]
	 		  	                         );
			Rectangle b = moduleBounds[i];
	 		moduleViews[m].setBounds (b.x, b.y, b.width, b.height);
	 		// Only module views get the mouse adapter, so clicks on a port are caught on its
	 		// module image.
	 		moduleViews[m].addMouseListener (mouseAdapter);
	 		
			    LedImageModelIntf ledModel =
								PortLedImageModelFactory.getInstance (ledShapes[i], urlCodeBase);
							
				ledViews[m] = new PortLedView (
				      ledModel,
						 0
						);
				ledViews[m].setPortStatusModel (statusModels[m]);
	 		
				Rectangle ledBound = ledBounds[i];
				ledViews[m].setBounds (ledBound.x, ledBound.y, ledBound.width, ledBound.height);

				this.add (ledViews[m]);
			    this.add (moduleViews[m]);
					if (speedLedBounds.length > 0) { //speed data 
						speedLedViews[m] =
							new PortSpeedLedView (
							ledImageModel,
									0);
								speedLedViews[m].setPortStatusModel (statusModels[m]);
								Rectangle b2 = speedLedBounds[i];
								speedLedViews[m].setBounds (b2.x, b2.y, b2.width, b2.height);

								this.add (speedLedViews[m]);
					}

					if ( amberLedBounds.length > 0) {
						amberLedViews[i] =
							new PortAmberLedView (
							ledImageModel,
								0);
								amberLedViews[i].setPortStatusModel (statusModels[i]);
								Rectangle b2 = amberLedBounds[i];
								amberLedViews[i].setBounds (b2.x, b2.y, b2.width, b2.height);

								this.add (amberLedViews[i]);
					}
					if ( greenLedBounds.length > 0) {
						greenLedViews[i] =
							new PortGreenLedView (
							ledImageModel,
								0);
								greenLedViews[i].setPortStatusModel (statusModels[i]);
								Rectangle b2 = greenLedBounds[i];
								greenLedViews[i].setBounds (b2.x, b2.y, b2.width, b2.height);

								this.add (greenLedViews[i]);
					}
			    
			}
			// USB ports occupy the last slots of the status and module arrays
			for (int i=0; i<usbLedBounds.length; i++) {
				// Counts back from the last slot, so USB index 0 lands in totalPorts - 1. Its
				// status model takes the USB index as its port number, while its module shape and
				// bounds are read at slot m.
				int m = totalPorts - 1 - i;
			    
			    statusModels[m] = new PortStatusModel( 0, i );
			    
			    PortLedView portLedView = new PortLedView (
				      ledImageModel,
					 0
					);
			    portLedView.setPortStatusModel (statusModels[m]);

			    Rectangle ledBound = usbLedBounds[i];
			    portLedView.setBounds (ledBound.x, ledBound.y, ledBound.width, ledBound.height);

			    this.add (portLedView);
			    
			    
			    PortSFPImageModel moduleImageModel = null;
			    moduleImageModel = PortModuleImageModelFactory.getInstance(moduleShapes[m]);
			    
			    moduleImageModel.loadImages(urlCodeBase);
			    
			    moduleViews[m] = new PortModuleView (moduleImageModel);
			    moduleViews[m].setPortStatusModel (statusModels[m]);
			    
			    Rectangle b = moduleBounds[m];
			    moduleViews[m].setBounds (b.x, b.y, b.width, b.height);
			    moduleViews[m].addMouseListener (mouseAdapter);
			    this.add (moduleViews[m]);
			}
			    // Each DIP bound gets a static blank image with a tooltip; these labels have no
			    // status model, no mouse listener and no array entry, so modelChanged never
			    // touches them.
			    for (int i=0; i<dipBounds.length; i++) {
				Rectangle b = dipBounds[i];
				PortSFPImageModel moduleImageModel =
				    PortModuleImageModelFactory.getInstance(1);
				
				moduleImageModel.loadImages(urlCodeBase);
				ImageIcon moduleImage = new ImageIcon (moduleImageModel.loadSingleImage("blank_h.gif"));
				javax.swing.JLabel moduleLabel = new javax.swing.JLabel (moduleImage);
				moduleLabel.setBounds (b.x, b.y, b.width, b.height);
				moduleLabel.setToolTipText("Disk enclosure connection port. Not connected to or managed by switch.");
				this.add (moduleLabel);
			    }
		    
		    // The parser receives the array the views are bound to, so any state it writes into
		    // these models reaches every view that holds them.
		    switchParser.setPortStatusModels (statusModels);
		
	    }
	
	
	/**
	 * Copper module views take their shapes from the front of the module shape array. They bind to
	 * the same status model slots as the copper LEDs, starting at getMaxFCPortCount() - 1, and
	 * loop over the length of the bounds array.
	 */
	private void createCopperPortViews (PortLedImageModel ledImageModel) {
		    int maxPorts = drawModel.getMaxCopperPortModuleBounds();
			
		    int moduleShapes[] = drawModel.getModuleShapes();
		    coppermoduleViews = new PortModuleView [maxPorts];
		   	Rectangle[] moduleBounds = drawModel.getCopperPortModuleBounds();
		   	coppermoduleViews = new PortModuleView [maxPorts];
		   	for (int i=0; i<moduleBounds.length; i++) {
		   		
		   		PortSFPImageModel sfpModule = null;
		   		sfpModule = PortModuleImageModelFactory.getInstance(moduleShapes[i]);
					    
				sfpModule.loadImages(urlCodeBase);
					
				coppermoduleViews[i] = new PortModuleView (sfpModule);
				coppermoduleViews[i].setCopperModule(true);
				coppermoduleViews[i].setPortStatusModel( statusModels[drawModel.getMaxFCPortCount() -1 + i]);
				Rectangle b = moduleBounds[i];
				coppermoduleViews[i].setBounds (b.x, b.y, b.width, b.height);
				coppermoduleViews[i].addMouseListener (mouseAdapter);
				
				this.add (coppermoduleViews[i]);
		    }
	    }
	
	
	/**
	 * Acts only when the connection state flips: it saves the previous state in wasConnected and
	 * passes the new one to the port LED, module, status, power and beacon views. Other LED views
	 * are not updated here, and the null checks skip any view group that was never built.
	 * revalidate and repaint run on every event, whether or not anything changed.
	 */
	public synchronized void modelChanged (SwitchEvent e) {
		
		boolean changed = false;
	        boolean isConnected = switchModel.isConnected();
	        logger.debug(">>>>SwitchView:modelChanged(parse) for " + switchPosition);
		if ( connected != isConnected) {
		    logger.debug(">>>>SwitchView:connected different for " + switchPosition);
		    wasConnected = connected;
		    connected = isConnected;
		    
			if (ledViews != null) {
			    for (int i=0; i<ledViews.length; i++) {
				ledViews[i].setConnected(connected);
			    }		
			}
			    
			if (moduleViews != null) {
			    for (int i=0; i<moduleViews.length; i++) {
				moduleViews[i].setConnected(connected);
			    }
			}		
			
			if (switchStatusLedViews != null) {
			    for (int i=0; i<switchStatusLedViews.length; i++) {
				switchStatusLedViews[i].setConnected(connected);
			    }
			}
			
			if (switchPowerLedViews != null) {
			    for (int i=0; i<switchPowerLedViews.length; i++) {
				switchPowerLedViews[i].setConnected(connected);
			    }
			}
			
			if (switchBeaconLedViews != null) {
			    for (int i=0; i<switchBeaconLedViews.length; i++) {
				switchBeaconLedViews[i].setConnected(connected);
			    }
			}

			changed = true;

		    }//end of if  connected !=isconnected
			
		revalidate();
		repaint();

	    }
	
	
	
	
		
	/**
	 * Undoes the listener registration made in jbInit; the child components stay in place.
	 */
	public void cleanUp() {
			switchModel.removeSwitchListener (this);
		}
	
	
}
