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
 * A class that displays the power icon.
 * 
 * 
 */

public class SwitchPowerLedView extends JPanel implements SwitchListener {

    /** Creates an instance of logger */
    private static Logger logger = WTLoggerFactory.getLogger(SwitchPowerLedView.class);

    BorderLayout borderLayout1 = new BorderLayout();

    private PortLedImageModel ledImageModel;

    private SwitchModel switchModel;

    private boolean imageLoaded = true;

    private boolean connected = true;

    /**
     * Variable for specifying if the LEDs shoud be displayed or not.
     */
    private boolean displayEnabled = true;

    /**
     * Variable for backing up the rectangle passed. Used to reinstate it
     * whenever display is turned ON.
     */
    private Rectangle bounds;

    /* (non-Javadoc)
     * @see java.awt.Component#setBounds(java.awt.Rectangle)
     */
    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        // The last rectangle is kept so that re-enabling display can restore it after the panel is
        // collapsed to zero size.
        bounds = r;
    }
    
   /**
    * Sets the flag to enable or disable display of the panel.
    * @param flag 
    */
    public void setDisplayEnabled(boolean flag){
        // Repeated calls with the same flag do nothing, so a collapse never overwrites the saved
        // bounds.
        if(displayEnabled != flag ){
            displayEnabled = flag;
            if(displayEnabled){
                // The bounds saved when display was disabled are restored.
                super.setBounds(bounds);
            }else{
                bounds = getBounds();
                // The superclass setter is used so that the zero rectangle does not replace the
                // saved bounds.
                super.setBounds(0,0,0,0);
            }
        }
    }
    
    /**
     * Returns the flag which indicates if the led image should be displayed or
     * not.
     * @return
     */
    public boolean isDisplayEnabled(){
        return displayEnabled;
    }

    /**
     * Initialization failures are logged and swallowed, so the panel may exist without its layout
     * being set.
     */
    public SwitchPowerLedView(PortLedImageModel model) {
        try {
            setLedImageModel(model);
            jbInit();
        } catch (Exception e) {
            logger.error("Error while initializing the Power Led view ", e);

        }
    }

    private void jbInit() throws Exception {
        this.setOpaque(false);
        this.setLayout(borderLayout1);
    }

    /**
     * Sets the model in charge of loading the images for this component.
     * 
     * @param model A model that derives PortLedImageModel
     * 
     * @return void
     */

    public void setLedImageModel(PortLedImageModel model) {
        if (ledImageModel == model)
            return;
        ledImageModel = model;
    }

    /**
     * 
     * 
     * @return the PortLedImageModel
     */
    public PortLedImageModel getLedImageModel() {
        return ledImageModel;
    }

    /**
     * Sets the switch model that represents this switch.
     * 
     * @param model
     * 
     * @return void
     */
    public void setSwitchModel(SwitchModel model) {
        // The view re-registers as a listener only when the model instance changes, which avoids
        // double registration.
        if (switchModel == model)
            return;

        if (switchModel != null) {
            switchModel.removeSwitchListener(this);
        }

        if (model != null) {
            model.addSwitchListener(this);
        }

        switchModel = model;
    }

    /**
     * 
     * 
     * @return The Switch Model that represents this switch.
     */
    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    /**
     * 
     * 
     * @return Image which corresponds to the current port led state.
     */
    protected Image getDrawImage() {
        Image image = null;
        // Returns null when no switch model is set or display is disabled; the tooltip is then
        // left unchanged.
        if ((switchModel != null) && (isDisplayEnabled())) {
            // States 0 to 7 select a distinct image; any other value falls back to solid black.
            // The image model must be non-null at this point.
            switch (switchModel.getPowerLedState()) {

                /** Flicker green action defined */
                case LedState.FLICK_GREEN: {
                    image = ledImageModel.getFlickGreen();                    
                    break;
                }

                /** FAST Green action defined */
                case LedState.FAST_GREEN: {
                    image = ledImageModel.getFastGreen();
                    break;
                }

                /** Slow Green action defined */
                case LedState.SLOW_GREEN: {
                    image = ledImageModel.getSlowGreen();
                    break;
                }

                /** Solid Green action defined */
                case LedState.SOLID_GREEN: {
                    image = ledImageModel.getSolidGreen();                    
                    break;
                }
                /** Yellow Green */
                case LedState.YELLOW_GREEN: {
                    image = ledImageModel.getYellowGreen();                    
                    break;
                }
                /** FAST Amber action defined */
                case LedState.FAST_AMBER: {
                    image = ledImageModel.getFastAmber();                    
                    break;
                }

                /** Slow amber action defined */
                case LedState.SLOW_AMBER: {
                    image = ledImageModel.getSlowAmber();                    
                    break;
                }

                /** Solid amber action defined */
                case LedState.SOLID_AMBER: {
                    image = ledImageModel.getSolidAmber();                    
                    break;
                }
                default:
                    image = ledImageModel.getSolidBlack();                    
                    break;
            }
            // The tooltip is refreshed on every image lookup, which means on every paint while
            // connected.
            setToolTipText("Power Status: " + switchModel.getPowerStatus());
        }
        return image;
    }

    /**
     * Overriding method <code>modelChanged</code> defined in interface
     * <code>SwitchListener</code>.
     * 
     * @param event "SwitchEvent"
     * 
     * @return void
     */

    public void modelChanged(com.obroren.web.switchview.SwitchEvent event) {
        // The imageLoaded flag is initialized to true and is never changed in this class, so a
        // model change always repaints.
        if (imageLoaded) {
            logger.debug("SwitchPowerLedView modelchanged(parse) repaint for switch ");
            repaint();
        } else {
            logger.debug("SwitchPowerLedView modelchanged image not loaded for switch ");
        }
    }

    /**
     * Method for displaying the PortLedImages.
     * 
     * @param g The graphic object in which the image is to be Painted.
     */
    public void paintComponent(Graphics g) {

        super.paintComponent(g);
        // If we are not connected skip drawing the led.
        if (!isConnected()) {
            logger.debug("SwitchPowerLedView PaintComponent skipped not connected for switch ");
            return;
        }
        if (!imageLoaded) {
            logger.debug("SwitchPowerLedView PaintComponent skipped no image for switch ");
            return;
        }
        Image image = getDrawImage();
        if (image != null) {
            Insets insets = this.getInsets();
            // The image is drawn at the inset origin at its natural size, without scaling to the
            // panel.
            g.drawImage(image, insets.left, insets.top, this);
        } else {
            logger.debug("SwitchPowerLedView PaintComponent has null image for switch ");

        }

    }

    /**
     * Sets the connected flag for this port
     * 
     * @param flag
     */
    public void setConnected(boolean flag) {
        connected = flag;
    }

    /**
     * returns true if port is connected
     * 
     * @return
     */
    public boolean isConnected() {
        return connected;
    }
}
