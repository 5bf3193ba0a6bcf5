package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.BladeId;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JPanel;

/*
 * The view of a blade that contains subviews
 * for connector modules (port module views) and
 * for port status LEDs and other LEDs on the blade.
 *
 */
public class BladeView extends JPanel
    implements ModelChangeListener {

    protected DrawModel drawModel;
    protected URL urlCodeBase;
    protected BladeModel bladeModel;
    /**
     * Holds -1 until the first modelChanged so that the first event always differs from the
     * model's id and triggers a draw model rebuild and apInit.
     */
    protected int bladeId; //blade id from last modelChanged

    protected BladeLedView[] bladeLedViews;

    protected PortSpeedLedView[] portSpeedLedViews;
    protected ActiveCPLedView[] activeLedViews;

    //each port status model is an owner of one Port
    protected PortStatusModel [] portStatusModels;

    protected PortModuleView[] portModuleViews;
    protected PortLedView[] portLedViews;

    protected PortLedImageModel ledImageModel;
    protected PortModuleImageModel moduleImageModel;
    protected BladeImageModel bladeImageModel;

    private  boolean mouseEventEnabled = false;
    private BladeMouseAdapter mouseAdapter;

    protected boolean connected;
    protected boolean wasConnected;

    /**
     * constructor
     * @param urlBase code base url
     * @param bladeId blade id
     */
    public BladeView(URL urlBase, int bladeId) {
        super();
        try {
            urlCodeBase = urlBase;

            //unknown until the first model change
	    this.bladeId=-1;
	    // Registers this view as a listener on the new model; setBladeModel also detaches it from
	    // any previous model.
	    this.setBladeModel( new BladeModel(bladeId) );

	    //default draw model until the blade id is known
            this.drawModel = DrawModelFactory.createDrawModelForBlade(0);
            jbInit();
            // At this point all view arrays are still null, so this only exercises the null guards
            // in the enable helpers.
            enableSubComponents();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    BorderLayout borderLayout1 = new BorderLayout();

    protected void jbInit() throws Exception {
        // Both flags start equal, so the first paint will not take the black reset path.
        connected = bladeModel.isConnected();
        wasConnected = connected;
        mouseAdapter = new BladeMouseAdapter(this);
        // Null layout: every child is placed by setBounds from the draw model's rectangles.
        this.setLayout(null);
        this.setBackground(Color.black);

        bladeImageModel = BladeImageModel.getInstance(urlCodeBase);
        ledImageModel = PortLedImageModel.getInstance(urlCodeBase);
        moduleImageModel = UlyssesPortModuleImageModel.getInstance();
    }

    /**
     * Rebuilds all child views for the current draw model. It must run after drawModel has been
     * replaced.
     */
    protected void apInit() throws Exception {
        deletePortViews();
        deleteStatusLedViews();
        createPortViews(ledImageModel, moduleImageModel);
        createStatusLedViews(ledImageModel);
        // Module images are loaded after the views exist, so the first paint of the modules may
        // not find them yet.
        moduleImageModel.loadImages(urlCodeBase);
    }

    protected void deletePortViews(){
        // Removes every child of the panel, including the status LEDs, which is why
        // deleteStatusLedViews has nothing left to do.
        removeAll();
    }

    /**
     * Create port views (including port modules and corresponding LEDs)
     * according to the model data and the draw model.
     * Note: model data here should be validated.
     *
     * @param ledImageModel led image model
     * @param moduleImageModel module image model
     */
    protected void createPortViews(PortLedImageModel ledImageModel,
                                   PortModuleImageModel moduleImageModel) {

        Rectangle bounds[] = drawModel.getLedBounds();
        Rectangle modBounds[] = drawModel.getModuleBounds();
        Rectangle speedBounds[] = drawModel.getSpeedLedBounds();
        Rectangle activeBounds[] = drawModel.getActiveLedBounds();

        //allocate for max
        this.portLedViews = new PortLedView[drawModel.getMaxLeds()];
        this.portModuleViews = new PortModuleView[drawModel.getMaxModules()];

        //assumption: portStatusModels.length == bladeModel.getPortModleCount()
        portStatusModels = bladeModel.getPortStatusModels();

        this.portSpeedLedViews = new PortSpeedLedView[drawModel.getMaxSpeedLeds()];
        this.activeLedViews = new ActiveCPLedView[drawModel.getMaxActiveLeds()];

        //if there is no connector module, simple skip creating port module views
        int bid = bladeModel.getBladeNum();
        // Index i addresses both modBounds and portStatusModels. Each must have at least
        // getMaxModules() entries or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < drawModel.getMaxModules(); i++) {
            Debug.print("Creating modules for blade " + bid);
            portModuleViews[i] = new PortModuleView(moduleImageModel);
            portModuleViews[i].setPortStatusModel(portStatusModels[i]);
            portModuleViews[i].addMouseListener(mouseAdapter);
            portModuleViews[i].setBounds(modBounds[i]);
            add(portModuleViews[i]);
        }
	if (drawModel.getMaxModules() == 0)
            Debug.print("Skip Creating modules for blade " + bid);

	//create all views for the maximum number of possible ports
        for (int i = 0; i < drawModel.getMaxLeds(); i++) {
            portLedViews[i] = new PortLedView(ledImageModel);
            portLedViews[i].setPortStatusModel(portStatusModels[i]);
            portLedViews[i].setBounds(bounds[i]);
	    add(portLedViews[i]);

            portSpeedLedViews[i] = new PortSpeedLedView(ledImageModel);
            portSpeedLedViews[i].setPortStatusModel(portStatusModels[i]);
            portSpeedLedViews[i].setBounds(speedBounds[i]);
	    add(portSpeedLedViews[i]);
        }
        // Active CP LEDs follow the whole blade model rather than a single port.
        for (int i = 0; i < drawModel.getMaxActiveLeds(); i++) {
            activeLedViews[i] = new ActiveCPLedView(ledImageModel);
            activeLedViews[i].setBladeModel(bladeModel);
            activeLedViews[i].setBounds(activeBounds[i]);
            add(activeLedViews[i]);
        }
    }

    protected void deleteStatusLedViews(){

    }

    protected void createStatusLedViews(PortLedImageModel ledImageModel){
        //allocate maximum number of power LEDs
        int maxPower = drawModel.getMaxPowers();
        bladeLedViews = new BladeLedView[maxPower];
        Rectangle bounds[] = drawModel.getPowerBounds();
        int bid = bladeModel.getBladeNum();
        boolean cpBlade = BladeId.isCP(bladeModel.getBladeId());
        // Power LED views alternate through the third constructor argument j%2: slots 0,2,4 get 0
        // and slots 1,3,5 get 1.
        for (int j = 0; j < maxPower; j++) {
            bladeLedViews[j] = new BladeLedView(ledImageModel, bid, j%2);
            bladeLedViews[j].setBladeModel(bladeModel);
            bladeLedViews[j].setBounds(bounds[j]);
            add(bladeLedViews[j]);
            //force the attention LED state on CP blades
            if ((j%2 == 1) && cpBlade)
                bladeModel.setAttnLedState(7);
            }
    }

    private void paintDisconnectedBackground(Graphics g) {
        SwitchAlertModel am = SwitchAlertModel.getInstance();
        Rectangle bounds = this.getBounds();
        g.setColor( am.getBackgroundColor() );
        g.fillRect(0, 0, bounds.width, bounds.height);
    }

    private void resetBackgroundColor(Graphics g) {
        Debug.print(">>>>resetBackgroundColor for " + bladeModel.getBladeNum());
        Rectangle bounds = this.getBounds();
        g.setColor( Color.black );
        g.fillRect(0, 0, bounds.width, bounds.height);
    }

    /**
     * When disconnected, the alert colour fills the panel and the blade image is skipped. On the
     * first paint after reconnecting, the panel is first filled black.
     */
    public void paintComponent(Graphics g) {
        Debug.print(">>>>BladeView:paintComponent for blade " + bladeModel.getBladeNum());
        super.paintComponent(g);
        if (!connected) {
            Debug.print(">>>>not connected for blade " + bladeModel.getBladeNum());
            paintDisconnectedBackground(g);
            return; // no painting when not connected
        }
        if (!wasConnected) {
            Debug.print(">>>>was connected false for " + bladeModel.getBladeNum());
            // Cleared here so the black reset happens only once per reconnect.
            wasConnected = true;
            resetBackgroundColor(g);
        }
        paintBackgroundImage(g);
    }

    /**
     * Synchronized like modelChanged, so the image is not drawn while a model change is in
     * progress.
     */
    protected synchronized void paintBackgroundImage(Graphics g) {
        Image img = getDrawImage();
        if (img != null) {
            Insets i = getInsets();
            // drawImage returns false while the image is still loading; this panel is the
            // observer, so it is repainted once loading finishes.
            boolean drawn = g.drawImage(img, i.left, i.top, this);
            if (!drawn)
                Debug.print("@@@@WOW! image not ready");
        }
	else {
            Debug.print(">>>>BladeView:paintBackgroundImage no image for blade " + bladeModel.getBladeNum());
	}
    }

    /**
     * Enable sub components e.g. port module views and port led views
     * according to current blade model.
     * Subcomponents should be enabled only when blade is HEALTHY.
     */
    protected void enableSubComponents()
    {
        boolean enable = false;
        int bladeState = bladeModel.getBladeState();
        // Only state 2 enables the subviews; every other state disables them.
        switch (bladeState)
        {
        case BladeModel.STATE_NOMINAL: //healthy
            enable = true;
            break;
        default:
        }
        enableSubComponents(enable);
    }

    protected void enableSubComponents(boolean enabled)
    {
	//blade
	enableBladeLeds(enabled);
	enableStatusLeds(enabled);
        enableSpeedLeds(enabled);
	enableActiveCPLeds(enabled);
	enableModules(enabled);
    }

    private boolean lastEnabled = true;

    private void enableBladeLeds(boolean enabled)
    {
	if (bladeLedViews != null)
	    for (int i=0; i<bladeLedViews.length; i++)
		bladeLedViews[i].setDisplayEnabled(enabled);
    }

    private void enableModules(boolean enabled)
    {
	if (portModuleViews != null)
	    for (int i=0; i<portModuleViews.length; i++)
		portModuleViews[i].setDisplayEnabled(enabled);
    }

    private void enableStatusLeds(boolean enabled)
    {
	if (portLedViews != null)
	    for (int i=0; i<portLedViews.length; i++)
		portLedViews[i].setDisplayEnabled(enabled);
    }

    private void enableSpeedLeds(boolean enabled)
    {
        if (portSpeedLedViews != null)
            for (int i=0; i<portSpeedLedViews.length; i++)
                portSpeedLedViews[i].setDisplayEnabled(enabled);
    }

    private void enableActiveCPLeds(boolean enabled)
    {
		if (activeLedViews != null)
            for (int i=0; i<activeLedViews.length; i++)
                activeLedViews[i].setDisplayEnabled(enabled);
    }

    /**
     * Paint Status Led Views
     * @param g paint context
     */
    private void paintStatusLedViews(Graphics g)
    {
        if (bladeLedViews != null)
            for (int i=0; i<bladeLedViews.length; i++)
                bladeLedViews[i].paintComponent(g);
    }

    /**
     * set connector blade model
     * @param model connector blade model instance
     */
    public void setBladeModel(BladeModel model) {
        // Passing the same model again does nothing, which avoids registering the listener twice.
        if (bladeModel == model) return;

        if (bladeModel != null) bladeModel.removeModelChangeListener(this);
        if (model != null) model.addModelChangeListener(this);
        bladeModel = model;
    }

    /**
     * get connector blade model
     * @return connector blade model instance
     */
    public BladeModel getBladeModel() {
        return bladeModel;
    }

    //Note: there is no need to over-ride setBounds() - let the Component#setBounds()
    //  be invoked in LayoutManager#layoutContainer(). But the preferred size should
    //  be over-ridden taking insets into consideration to ensure the valid size.
    @Override
    public Dimension getPreferredSize() {
        // Size is built from the current bounds plus insets. Example: bounds 100x40 with insets of
        // 2 on every side gives 104x44.
        Insets insets = getInsets();
        Rectangle bounds = getBounds();
        int w = bounds.width + insets.left + insets.right;
	int h = bounds.height + insets.top + insets.bottom;
        Dimension size = new Dimension(w, h);
        Debug.print(">>>>get PreferredSize for blade " + bladeModel.getBladeNum());
        Debug.print(">>>>insets: " + insets);
        Debug.print(">>>>bounds: " + bounds);
        Debug.print(">>>>size: " + size);

        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        Debug.print(">>>>get MaximumSize for blade " + bladeModel.getBladeNum());
        // Maximum and minimum both equal the preferred size, so layouts cannot stretch or shrink
        // the blade.
        return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        Debug.print(">>>>get MinimumSize for blade " + bladeModel.getBladeNum());
        return getPreferredSize();
    }

    /**
     * Receive model change
     * @param evt model change event
     */
    public synchronized void modelChanged(ModelChangeEvent evt) {
        Debug.print(">>>>BladeView:modelChanged(parse) for blade " + bladeModel.getBladeNum());
        Debug.print(">>>>BladeView:modelChanged(parse) connected " + connected + ", newConnected=" + bladeModel.isConnected());
        Debug.print(">>>>BladeView:modelChanged(parse) bladeId " + bladeId + ", model bid " + bladeModel.getBladeNum());

	boolean newConnected = bladeModel.isConnected();

	//the repaint doesn't need to be invoked if the underlying model is not changed
	if(connected != newConnected || bladeId != bladeModel.getBladeId()){
	    //repaint ports on/off; turn on/off port leds
           //Update Draw Model before port arrays are re-allocated
            wasConnected = connected;
            connected = newConnected;
            if (bladeId != bladeModel.getBladeId()) {
                Debug.print(">>> Updating drawModel ");
                bladeId = bladeModel.getBladeId();
                // The draw model must be replaced before apInit, because apInit sizes and places
                // every view from it.
                drawModel = DrawModelFactory.createDrawModelForBlade(bladeId);
                try{
                    apInit();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
	    // These loops run after apInit, so newly built views also get the current connected flag.
	    if (portLedViews != null)
		for (int i=0; i<portLedViews.length; i++)
		    portLedViews[i].setConnected(connected);

            if (portSpeedLedViews != null)
                for (int i=0; i<portSpeedLedViews.length; i++)
                    portSpeedLedViews[i].setConnected(connected);

            if (activeLedViews != null)
                for (int i=0; i<activeLedViews.length; i++)
                    activeLedViews[i].setConnected(connected);

	    if (portModuleViews != null)
		for (int i=0; i<portModuleViews.length; i++)
		    portModuleViews[i].setConnected(connected);

	    if (bladeLedViews != null)
		for (int i=0; i<bladeLedViews.length; i++)
		    bladeLedViews[i].setConnected(connected);

            // The tooltip defaults to the absent text for any state other than 1 (faulty) or 2
            // (healthy).
            String state = ResManager.getString("BladeView.bladeState.absent");
            int bladeState = bladeModel.getBladeState();

            //account for faulty blade state when setting tooltip text
            if (bladeState == BladeModel.STATE_FAULTY)
            {
                state = ResManager.getString("BladeView.bladeState.faulty");
            }
            else if (bladeState == BladeModel.STATE_NOMINAL)
            {
                state = ResManager.getString ("BladeView.bladeState.healthy");
            }
            String tip = ResManager.getString("BladeView.toolTip.bladeType");
            String status = ResManager.getString("BladeView.toolTip.bladeStatus");

            this.setToolTipText(ToolTipUtil.formatToolTip(tip + " " + bladeModel.getBladeId() + " " + status + " " + state));

        }

    	// Runs even when nothing changed, so a blade-state change alone still updates which
    	// subviews are enabled.
    	enableSubComponents();
        Debug.print(">>>>BladeView:modelChanged(parse), revalidate/repaint for blade " + bladeModel.getBladeNum());
	revalidate();
	repaint();
    }

    protected Image getDrawImage()
    {
        if (bladeModel==null) {
            Debug.print(">>>>getDrawImage has no bladeModel");
            return null;
        }
	Image img = null;
        // Only state 2 shows the blade-specific image; every other state shows the absent image.
        switch ( bladeModel.getBladeState())
        {
        case 2: //healthy
            img = bladeImageModel.getImage(bladeModel.getBladeId());
	    break;
        default:
            img = bladeImageModel.getAbsent();
	    break;
        }
        return img;
    }

    /**
     * set connected
     * @param connected connected flag
     */
    public void setConnected(boolean connected) {
        // Only the flag is set here, with no repaint; the next paint will reflect the new state.
        this.connected = connected; //do not repaint until reconnected
        if (!connected)
            Debug.print("!!!Blade not connected: " + bladeModel.getBladeNum());
    }

    /**
     * check whether connected.
     * @return whether connected
     */
    public boolean isConnected() {
        return connected;
    }

    /* (non-Javadoc)
	 * @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent)
	 */
	public void processMouseEvent(MouseEvent event)
	{
		// Mouse events reach the listeners only while the flag is set. That happens only inside
		// portModuleViews_mouseClicked, so direct clicks on the panel are dropped.
		if (mouseEventEnabled)
			super.processMouseEvent(event);
	}

	/**
	 * Forwards a module click through the gate. The flag is turned off again right after, but an
	 * exception during processing would leave it set.
	 */
	void portModuleViews_mouseClicked(MouseEvent e) {
        mouseEventEnabled = true;
        processMouseEvent(e);
        mouseEventEnabled = false;
    }

    void portModuleViews_mouseEntered(MouseEvent e) {
    }

    void portModuleViews_mouseExited(MouseEvent e) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
