/*
 * Abstract Swing panel that draws one switch's background image, or an alert banner when the
 * switch is disconnected. The constructor stores the image URL, draw model, parsers and slot
 * position, creates a fresh SwitchModel and then calls the subclass jbInit. startPolling binds
 * both parsers to that model and registers them with the shared Parser singleton.
 * loadBackgroundImages downloads the background, and the imageFullyLoaded callback stores it and
 * sets a flag that paintComponent checks before it draws anything. Mouse events reach registered
 * listeners only while moduleViews_mouseClicked is dispatching one.
 */
package com.obroren.pm.switchview2;

import com.obroren.web.common.DebugHelper;
import com.obroren.web.switchview.ImageEvent;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.HardwareCapWrapper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public abstract class SwitchView extends JPanel implements ImageListener, SwitchListener {
    protected DrawModel drawModel = null;
    protected SwitchModel switchModel = null;

    protected SwitchParser switchParser = null;
    protected SwitchParser cpParser = null;

    // the switch position
    protected int switchPosition;
    
    /**
     * After a reconnect, paintComponent repaints the background once and then sets wasConnected
     * back to true.
     */
    protected boolean connected;
    protected boolean wasConnected;

    protected SwitchMouseAdapter mouseAdapter;
    
    protected HardwareCapWrapper wrapper = null;

    // base URL the background image is loaded from
    protected URL urlCodeBase = null;

    // downloaded image for the switch background

    private Image backgrndImage = null;
    private ImageDownLoader imageLoader = null;
    private boolean imageLoaded = false;

    /**
     * While false, processMouseEvent swallows events, so listeners only see the clicks that
     * moduleViews_mouseClicked forwards.
     */
    private boolean mouseEventEnabled = false;

    private boolean firsttime = true;
    
    public SwitchView(URL switchURL, DrawModel drawModel, SwitchParser switchParser, SwitchParser cpParser,
            int switchPosition) {
        // Any exception here, including one from jbInit, is printed and swallowed, so a caller can
        // receive a partly built panel.
        try {
            this.urlCodeBase = switchURL;
            this.drawModel = drawModel;
            this.switchParser = switchParser;
            this.cpParser = cpParser;
            this.switchPosition = switchPosition;

            // created here so the parsers can be given this model when polling starts
            switchModel = new SwitchModel();

            this.connected = switchModel.isConnected();
            this.wasConnected = this.connected;
            // jbInit runs inside this superclass constructor, before the subclass's own field
            // initializers have run, so it cannot rely on subclass fields.
            jbInit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void jbInit() throws Exception;

    public SwitchModel getModel() {
        return this.switchModel;
    }

    protected void loadBackgroundImages() {
        imageLoader = new ImageDownLoader(this.urlCodeBase, this);

        // Exactly one name is queued, picked by switchPosition, which must be a valid index into
        // the draw model's name array.
        imageLoader.addImageName(drawModel.getBackgroundImageNames()[this.switchPosition]);
        imageLoader.loadImagesSync();
    }

    public synchronized void start() {
        startPolling();
    }

    public synchronized void startPolling() {
        if (switchParser != null) {
            // Each parser gets this view's model before it is registered, so its results update
            // this switch's model; a null parser is skipped.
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
        Parser.getInstance().start();
    }

    public void stop() {
        // Parser is global, so all of its parse listeners are removed here
        Parser.getInstance().removeAllParseListeners();
        Parser.getInstance().stop();
    }

    //used by imageLoader
    public synchronized void imageFullyLoaded(ImageEvent evt) {
        // Only the first image is used, matching the single name queued in loadBackgroundImages.
        this.backgrndImage = evt.getImages()[0];

        Debug.print("image for switch " + this.switchPosition + " w,h=" + this.backgrndImage.getWidth(null) + ","
                + this.backgrndImage.getHeight(null));

        if (!imageLoaded) {
            imageLoaded = true;
        }
        Debug.print(">>>>image ready for switch position " + this.switchPosition);
    }

    /**
     * Synchronized like imageFullyLoaded, so the painting thread sees the flag that the loader
     * callback set.
     */
    private synchronized boolean isImageLoaded() {
    	return imageLoaded;
    }
    
    private void paintDisconnectedMsg(Graphics g) {
        // Build the Message to Display from the Singleton alert model
        SwitchAlertModel switchAlert = SwitchAlertModel.getInstance();
        Rectangle bounds = this.getBounds();

        // Setup the Graphics for Display
        g.setColor(switchAlert.getBackgroundColor());
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setColor(switchAlert.getForegroundColor());
        g.setFont(switchAlert.getFont());

        // Display the Alert
        g.drawString(switchAlert.getProblemStatement() + " " + this.switchModel.getSwitchName() + ".   "
                + switchAlert.getSolutionStatement(), 135, bounds.height / 2);
    }

    // after a reconnect the background color also needs resetting
    private void resetBackgroundColor(Graphics g) {
    	Debug.print(">>>>resetBackgroundColor for switch " + this.switchPosition);
    	Rectangle bounds = this.getBounds();
        g.setColor(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

    }
    
    private void paintSwitchImage(Graphics g) {
  
        Debug.print(">>>>paintSwitchImage for switch " + this.switchPosition);
        
        Insets insets = getInsets();
        //if image null, do nothing
        if (this.backgrndImage != null) {
            // drawImage returns false when the image is not yet fully available; this only logs it
            // and does not retry.
            if (!g.drawImage(backgrndImage, insets.left, insets.top,
                	this)) {
            	Debug.print("@@@@ WOW --not drawn");
            }
        } else {
            Debug.print(">>>>paintSwitchImage has null for switch" + this.switchPosition);
        }
        
        Debug.print(">>>>paintSwitchImage done for switch " + this.switchPosition);

    } 
 
    /**
     * Paint order: nothing is drawn before the image loads, a disconnected switch shows only the
     * alert, and a switch that has just reconnected gets its background repainted before the
     * image.
     */
    public void paintComponent(Graphics g) {
        Debug.print(">>>>paintComponent for switch" + this.switchPosition);
        super.paintComponent(g);

        if (!isImageLoaded()) {
            Debug.print(">>>>paintSwitchImage image not loaded for switch" + this.switchPosition);
            return;
        }

        // Check the Connection State before Drawing the Switch Image.
        if (!this.connected) {
            Debug.print(">>>>paintSwitchImage not connected for switch" + this.switchPosition);
            paintDisconnectedMsg(g);    
            return;
        } 

        if (!this.wasConnected) {
        	Debug.print(">>>>paintSwitchImage reset background for switch" + this.switchPosition);
            this.wasConnected = true;
        	resetBackgroundColor(g);
        }
        
        paintSwitchImage(g);
        Debug.print(">>>>paintComponent done for switch" + this.switchPosition);        
    }
   
    /*
     * Override to fire context specific event for debugging
     */
    public void processMouseEvent(MouseEvent me) {
    	// Every mouse event reaches the debug hook, including the ones that are then suppressed.
    	DebugHelper.triggerDebug(me);
   
    	if (mouseEventEnabled)
        	super.processMouseEvent(me);
    }
    
    //When true, allow for module mouseclicked events to propagate to other listeners
    void moduleViews_mouseClicked(MouseEvent e) {
        // The flag is raised only for this one dispatch and cleared right after, so only clicks
        // from module views propagate.
        mouseEventEnabled = true;
        processMouseEvent(e);
        mouseEventEnabled = false;
    }

    void moduleViews_mouseEntered(MouseEvent e) {
        //Provides the pointer cursor to Indicate that the Module Panel if Clickable
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));

        // Setup the Border Highlight Here
        PortModuleView view = null;
        // The yellow highlight only applies when the source is a PortModuleView; any other source
        // only changes the cursor.
        if (e.getSource() instanceof PortModuleView) {
            view = (PortModuleView) e.getSource();
        }
        
        if (view != null)
            view.setBorder(new LineBorder(Color.yellow, 1, true));
    }

    void moduleViews_mouseExited(MouseEvent e) {
        //Restores the cursor to the default.
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        PortModuleView view = null;
        // The empty border removes the highlight that moduleViews_mouseEntered added.
        if (e.getSource() instanceof PortModuleView) {
            view = (PortModuleView) e.getSource();
        }
        
        if (view != null)
            view.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }
    
}
