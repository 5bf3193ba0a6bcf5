package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.HardwareCapWrapper;

import java.awt.Rectangle;
import java.net.URL;

/*
 * Render switch view on screen
 */
public class ChassisSwitchView extends SwitchView {
	
    // ~ Instance fields --------------------------------------------------

    protected PortModuleImageModel moduleImageModel;
    
    private ActiveCpIndImageModel activeCpIndImageModel;

    private BladeModel[] bladeModels;

    private BladeView[] bladeViews;

    private ActiveCpIndView activeCpIndView;
    
    // ~ Constructors
    // -----------------------------------------------------

    public ChassisSwitchView(URL urlCodeBase, DrawModel drawModel, SwitchParser switchParser, SwitchParser cpParser, int switchPosition) {
        super(urlCodeBase, drawModel, switchParser, cpParser, switchPosition);
    }
    /**
	 * Set up visual elements
	 */
    protected void jbInit() throws Exception {        
    	setLayout(null);
    	setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
        
        // in cases where super has been bound to this object, set
        // the background of that as well!
        super.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
	
        // switchModel and viewer bind to receive notification of data changes
    	switchModel.addSwitchListener(this);
    	
    	// Fetched before createViews so createActiveCpIndView has a model to hand to the view.
    	activeCpIndImageModel = ActiveCpIndImageModel.getInstance();

    	loadBackgroundImages();

        // create and set the bounds of the child views of this container
        wrapper = GetHardwareCapability.getHardwareCapWrapper();
        // Must run after loadBackgroundImages and after the active CP image model is fetched,
        // because createViews may build the active CP indicator that uses it.
        createViews(wrapper);
    }

    /**
     * Creates the active CP indicator view and adds it at the first
     * active CP indicator bounds of the draw model
     * 
     * @pre none
     * @post the active CP indicator view has been created and added
     * @return nothing
     * @exception none
     */
    private void createActiveCpIndView() {        
        Debug.print("creating active cp ind view");
        activeCpIndView = new ActiveCpIndView(activeCpIndImageModel);
        activeCpIndView.setSwitchModel(switchModel);

        activeCpIndImageModel.loadImages(urlCodeBase, drawModel);
        // Only the first active CP indicator bounds are used; an empty array here throws
        // ArrayIndexOutOfBoundsException.
        Rectangle startBounds = drawModel.getActiveCPIndBounds()[ 0 ];
        activeCpIndView.setBounds(startBounds.x, startBounds.y,
        		startBounds.width, startBounds.height);
        add(activeCpIndView);
    }

    /**
	 * Create child views. Defaults to creation of the Ulysses port module image model
	 */
    protected void createViews(HardwareCapWrapper wrapper) {
        // Subclasses override this to pick a different port module image model before the blades
        // are built.
        moduleImageModel = UlyssesPortModuleImageModel.getInstance();

    	createBladeViews();

	// Only position 0 gets the indicator, and only on chassis-based hardware.
	if (switchPosition == 0) {
	    // install active control processor indicator on primary switch
	    // this indicates which CP manages the switch!
	    if (wrapper.isChassisBased()) {
    		createActiveCpIndView();
    	    }
    	    }
    }
    /**
     * Returns the BladeModels in the panel
     * @return BladeModels in the panel.
     */
    public BladeModel[] getBladeModels() {
	return bladeModels;
    }

    private void createBladeViews() {
	int bladeCount = drawModel.getMaxModules();
	// Arrays are sized to every module of the draw model, but only slots minSlot to maxSlot minus
	// one are filled; the rest stay null.
	bladeViews = new BladeView[ bladeCount ];
	bladeModels = new BladeModel[ bladeCount ];
    	Rectangle[] bounds = drawModel.getModuleBounds();
    	int minSlot = 0;
    	int maxSlot = 0;
    	
    	// Slot ranges per position: 0 covers slots 0 to 5, or 0 to 9 when there are 10 blades; 1
    	// covers 4 to 5; 2 covers 6 to 9. Any other position leaves both bounds 0 and creates no
    	// blades.
    	switch (switchPosition) {
    		case 0 :
    		minSlot = 0;
    			maxSlot = 6;
    			if (bladeCount == 10) {
    				maxSlot = 10;
    			}
    			break;
    		case 1 :
    			minSlot = 4;
    			maxSlot = 6;
    			break;
    		case 2 :
    			minSlot = 6;
    			maxSlot = 10;
    			break;
    	}
    	
        for (int i = minSlot; i < maxSlot; i++) {
	    	// Blade numbers passed to BladeView are one-based, so slot 0 becomes blade 1.
	    	bladeViews[i] = new BladeView(urlCodeBase, i + 1);
	    	if (bladeViews[i] != null) {
	    		// bounds must hold at least maxSlot entries or this throws
	    		// ArrayIndexOutOfBoundsException.
	    		bladeViews[i].setBounds(bounds[i]);
	    		add(bladeViews[i]);
	    		bladeModels[i] = bladeViews[i].getBladeModel();
	    	}
        }
        if (switchParser != null) {
            // Both parsers receive the same array, including its null slots.
            switchParser.setBladeModels(bladeModels);
        }
        if (cpParser != null) {
            cpParser.setBladeModels(bladeModels);
        }
    }
    /**
     * Called when the switchModel changes. Tracks the connection state
     * and repaints the view.
     * 
     * @pre none
     * @post none
     * @return nothing
     * @exception none
     */
    public synchronized void modelChanged(SwitchEvent switchEvent) {
    int i = 0;
    boolean recreated = false;

    	boolean conn = switchModel.isConnected();
    	
    	Debug.print(">>>>SwitchView:modelChanged(parse) for "+switchPosition);
    	
    	// The previous state is kept in wasConnected only when the connection state actually
    	// flips.
    	if (connected != conn) {
    		Debug.print(">>>>SwitchView:connected different for "+switchPosition);
    		wasConnected = connected;
    		connected = conn;

    		recreated = true;
    	}
    	
    	revalidate();
    	repaint();
    }
}
