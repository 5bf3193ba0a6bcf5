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
 * Graphical representation of a blade power or Attn LED -- can refer to the LEDs
 * included in the BladeView panel.  Relies on PortLedImageModel for efficiency.
 */
public class BladeLedView extends JPanel implements ModelChangeListener {
    private static Logger logger  = WTLoggerFactory.getLogger(BladeLedView.class);
    
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Reference to the model containing the LED images.
     */
    private PortLedImageModel ledImageModel;

    /**
     * Blade model supplying the LED states.
     */
    private BladeModel statusModel;

    /**
     * Blade number associated with this LED.
     */
    private int bladeNum;

    /**
     * Attn or Power LED type (LED_TYPE_*)
     */
    private int ledType;

    /**
     * Indicates if the blade is connected to the switch (used for display
     * purposes).  Panel should not be re-displayed until it is connected to
     * the switch.
     */
    private boolean connected = true;


    /**
     * Indicates whether all images have been loaded and that the LED can be
     * showed.  Avoids show-as-blank flashes as LEDs is being initialized.
     */
    private boolean imageLoaded = true;
    private boolean displayEnabled = true;
    private Rectangle bounds;
    
    /**
     * The last bounds set here are kept so setDisplayEnabled(true) can restore them after hiding.
     */
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        bounds = r;
    }
    
    public void setDisplayEnabled(boolean enabled) {
        if (displayEnabled != enabled) {
            displayEnabled = enabled;
            if (enabled) {
                // The bounds saved when display was disabled are restored.
                super.setBounds(bounds);
            } else {
                // Hidden by shrinking to zero size rather than by setVisible; the saved bounds
                // stay untouched.
                bounds = getBounds();
                super.setBounds(0, 0, 0, 0);                
            }
            revalidate();
        }
    }
    
    public boolean isDisplayEnabled() {
        return displayEnabled;
    }    

    public static final int LED_TYPE_POWER = 0;
    public static final int LED_TYPE_ATTN = 1;

    /**
     * Constructor for the BladeLedView.  Takes the image model, number and type of LED
     * as parameters.
     * @param ledImageModel Images to be used when displaying the LEDs.
     * @param bladeNum Blade Number associated with LED.
     * @param ledType LED_TYPE_POWER or LED_TYPE_ATTN value.
     */
    public BladeLedView(PortLedImageModel ledImageModel, int bladeNum, int ledType) {
        try {
             logger.debug("new BladeLedCreated for Blade Num: {0} and LedType:{1} ", bladeNum, ledType);
            this.bladeNum = bladeNum;
            this.ledType = ledType;
            setLedImageModel(ledImageModel);
            jbInit();


        }
        catch(Exception ex) {
            logger.error("Error occurred while initializing the Blade Led View", ex);
        }
    }

    private void jbInit() throws Exception {
        setOpaque(false);
        this.setLayout(borderLayout1);    
    }

    /**
     * Sets the image model used to acquire the LED images.
     * @param ledImageModel Model containing the various LED images.
     */
    public void setLedImageModel(PortLedImageModel ledImageModel) {
        if (this.ledImageModel == ledImageModel) {
            return;
        }
        this.ledImageModel = ledImageModel;
    }

    /**
     * Returns the image model.
     * @return Reference to the ledImageModel
     */
    public PortLedImageModel getLedImageModel() {
        return(ledImageModel);
    }

    public void setBladeModel(BladeModel statusModel) {
        if (this.statusModel == statusModel) {
            return;
        }
        if (this.statusModel != null) {
            this.statusModel.removeModelChangeListener(this);
        }
        if (statusModel != null) {
            statusModel.addModelChangeListener(this);
        }
        this.statusModel = statusModel;
        logger.debug("Setting statusModel for blade :{0}", bladeNum);
    }


    /**
     * Returns the blade model
     * @return Reference to the statusModel variable.
     */
    public BladeModel getBladeModel() {
        return(statusModel);
    }

    /**
     * Used to return the Power or the Attn  LED image associated with the
     * image based on the model and LED type parameters (not by examining
     * the image).
     * @return Image to be displayed (as determined by a status model)
     */
    protected Image getDrawImage() {
        if (!isDisplayEnabled()) {
            logger.debug("!!!BladeLedView getDrawImage display not enabled for id=" + 
                        bladeNum);
        }
        else if (statusModel == null) {
            logger.debug("!!!BladeLedView getDrawImage status model is null for id=" + 
                        bladeNum);
        }
        // The reasons are logged above, then null is returned for either case, so nothing is
        // drawn.
        if (statusModel == null || !isDisplayEnabled()) {
            return(null);
        }

        Image image = null;
        int bladeState = statusModel.getBladeState();
        // Starts at 8, which falls to the default case; it is logged as-is when the blade state is
        // not 2.
        int ledState = LedState.SOLID_BLACK;
        // Blade state 2: LEDs are only drawn for this state
        if (bladeState == 2) {
            ledState = statusModel.getPowerLedState();
            // The power state is read first and replaced for an Attn LED; every other type shows
            // the power state.
            if (ledType == LED_TYPE_ATTN) {
                ledState = statusModel.getAttnLedState();
            }
            logger.debug("BladeLedView getting image for state: " + ledState);             
            switch(ledState) {
                case LedState.FLICK_GREEN:
                    image = ledImageModel.getFlickGreen();
                    break;
                case LedState.FAST_GREEN:
                    image = ledImageModel.getFastGreen();
                    break;
                case LedState.SLOW_GREEN:
                    image = ledImageModel.getSlowGreen();
                    break;
                case LedState.SOLID_GREEN:
                    image = ledImageModel.getSolidGreen();
                    break;
                case LedState.YELLOW_GREEN:
                    image = ledImageModel.getYellowGreen();
                    break;
                case LedState.FAST_AMBER:
                    image = ledImageModel.getFastAmber();
                    break;
                case LedState.SLOW_AMBER:                    
                    image = ledImageModel.getSlowAmber();
                    break;
                case LedState.SOLID_AMBER:
                    image = ledImageModel.getSolidAmber();
                    break;
                // Any state outside 0 to 7 shows solid black.
                default:
                    image = ledImageModel.getSolidBlack();
                    break;
            }


            if (image == null) {
                logger.debug("!!!BladeLedView getDrawImage retrieves null image oops, id=" +
                            bladeNum + ", bladeState=" +
                            statusModel.getBladeState() + " ledType=" +
                            ledType + " ledState=" + ledState);
            }
        }
        else {
            logger.debug("!!!BladeLedView getDrawImage oops, id=" +
                        bladeNum + ", bladeState=" +
                        statusModel.getBladeState() + " ledType=" +
                        ledType + " ledState=" + ledState);
        }
        return(image);
    }

    /**
     * Invoked when an associated model (the status model) is changed.  Results
     * in a repaint request if the image is available.
     * @param event Event indicating model has been changed.
     */
    public void modelChanged(ModelChangeEvent event) {
        // imageLoaded starts true and nothing shown changes it, so every model change repaints.
        if (imageLoaded) {
            this.repaint();
        }
    }

    /**
     * Invoked when the blade LED needs to be painted.
     * @param g Graphics context.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        /** check if switch/blade has been disconnected */
        if (!isConnected()) {
            logger.debug("BladeLedView PaintComponent skipped not connected for blade " + 
                        bladeNum);
            return;
        }

        if (!imageLoaded) {
            logger.debug("BladeLedView PaintComponent skipped no image for blade " + 
                        bladeNum);
            return;
        }

        Image image = getDrawImage();
        if (image != null) {
            Insets i = this.getInsets();
            // Drawn at the inset origin, without scaling to the panel size.
            g.drawImage(image, i.left, i.top, this);
        }
        else {
            logger.debug("BladeLedView PaintComponent has null image for blade " + 
                        bladeNum);
        }
    }

    /**
     * Sets whether the blade is connected.
     * @param connected
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Return whether the blade is connected to the switch.
     * @return
     */
    public boolean isConnected() {
        return(connected);
    }
}
