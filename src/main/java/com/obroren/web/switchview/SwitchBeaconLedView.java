package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * SwitchBeaconLedView is the view for displaying the status of a switch beacon
 * LED
 * 
 */
public class SwitchBeaconLedView extends JPanel implements SwitchListener {

    private static Logger logger = WTLoggerFactory.getLogger(SwitchBeaconLedView.class);


    /**
     * default constructor
     * 
     * @param imgModel
     *            the model that supplies the images to display
     */
    public SwitchBeaconLedView(PortLedImageModel imgModel) {
        // Setup errors are logged and swallowed, so the view is still built and a failure shows up
        // only in the log.
        try {
            // setup my model for this switch view
            this.setLedImageModel(imgModel);
            // setup my GUI
            jbInit();
        } catch (Exception ex) {
            logger.error("Error while initializing the Switch beacon Led View ", ex);
        }
    }

    /**
     * Layout used by this view.
     * 
     */
    BorderLayout borderLayout1 = new BorderLayout();

    private void jbInit() throws Exception {
        // minimalist layout that allows the controller (mouse adapter) to be
        // parent to this view
        this.setOpaque(false);
        this.setLayout(borderLayout1);
    }

    private PortLedImageModel ledImageModel;

    /**
     * Sets the image model that supplies the images for this view.
     * 
     * @param model
     *            PortLedImageModel
     */
    public void setLedImageModel(PortLedImageModel model) {
        // Setting the same model again is a no-op; unlike setSwitchModel, no listener registration
        // is involved.
        if (ledImageModel == model)
            return;
        ledImageModel = model;
    }

    /**
     * Gets this views model.
     */
    public PortLedImageModel getLedImageModel() {
        return ledImageModel;
    }

    private SwitchModel switchModel;

    /**
     * Sets the model for this view such that this view updates when the model
     * changes.
     * 
     * @param model
     *            SwitchModel
     */
    public void setSwitchModel(SwitchModel model) {
        // Returning on the same model keeps this view from being added to the listener list twice.
        if (switchModel == model)
            return;
        // if the old model is not null, unregister this view from it
        if (switchModel != null) {
            // Unregistering from the old model first stops events from a replaced model from
            // repainting this view.
            switchModel.removeSwitchListener(this);
        }
        // if the new model is not null, register this view as listener
        if (model != null) {
            model.addSwitchListener(this);
        }
        // hold the switch model for this view
        switchModel = model;
    }

    /**
     * Gets this views' switch model.
     */
    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    /**
     * The bounds last set, restored when the display is enabled again
     */
    private Rectangle bounds;

    /**
     * Sets the bounds of this component.
     * 
     * @param bounds
     *            - Rectangle defining the bounds for the component.
     */
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
        // These bounds are remembered only when set through this overload, so they can be restored
        // after hiding.
        this.bounds = bounds;
    }

    private boolean displayEnabled = true;

    /**
     * This funciton will set whether to hide or show this control.
     * 
     * @param displayEnabled
     *            - Set this to true to show and false to hide.
     */
    public void setDisplayEnabled(boolean displayEnabled) {
        if (this.displayEnabled != displayEnabled) {
            this.displayEnabled = displayEnabled;

            if (displayEnabled) {
                // If no bounds were ever set through setBounds(Rectangle), the bounds held when
                // the view was hidden are restored.
                super.setBounds(bounds);

            } else {
                // Hiding is done by shrinking the view to zero size rather than by setVisible. The
                // stored bounds are kept for when display is enabled again.
                if (bounds == null) {
                    bounds = getBounds();
                }
                super.setBounds(0, 0, 0, 0);

            }
        }
    }

    /**
     * Returns whether this control is displayed or not
     * 
     * @return true,if its displayed and false// if its hidden.
     */
    public boolean isDisplayEnabled() {

        return displayEnabled;
    }

    protected Image getDrawImage() {
        if (switchModel != null && isDisplayEnabled()) {
            Image image = null;
            // The solid black image is always used whatever the switch state, and only while a
            // switch model is set and display is enabled.
            image = getLedImageModel().getSolidBlack(); // this view does not support symbolic drawing
            setToolTipText("Location LED");
            return image;
        } else {
            return null;
        }
    }

    /**
     * imageLoaded starts true and is never changed here, so every model change repaints.
     */
    public void modelChanged(SwitchEvent event) {
        // repaint this view to reflect model changes
        if (imageLoaded) {
            logger.debug("SwitchBeaconLedView modelchanged(parse) repaint for switch ");
            repaint();
        } else {
            logger.debug("SwitchBeaconLedView modelchanged image not loaded for switch ");
        }
    }

    public void paintComponent(Graphics g) {

        super.paintComponent(g); // be a good Swing citizen ...

        // Nothing is drawn while disconnected; super.paintComponent has already cleared the
        // background, so the view shows empty.
        if (!isConnected()) {
            logger.debug("SwitchBeaconLedView PaintComponent skipped not connected for switch ");
            return;
        }

        if (!imageLoaded) { // there are no images loaded
            logger.debug("SwitchBeaconLedView PaintComponent skipped no image for switch ");
            return;
        }

        Image image = getDrawImage();

        if (image != null) { // we have an image for this
            // get the insets for this component
            Insets insets = getInsets();
            // draw the image at the correct location
            g.drawImage(image, insets.left, insets.top, this);
        } else {
            logger.debug("SwitchBeaconLedView PaintComponent has null image for switch ");
        }
    }

    private boolean imageLoaded = true;

    private boolean connected = true;

    /**
     * set the status of the connection to the switch.
     * 
     * @param connected
     *            - Switch connection to be marked as up (true) or down (false)
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Returns the connection status to the switch.
     * 
     * @returns boolean based upon connection state to switch
     */
    public boolean isConnected() {
        return connected;
    }

}
