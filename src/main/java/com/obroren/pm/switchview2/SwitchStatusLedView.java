package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * This class draw the switch status LED on the switch view panel. It listens to
 * switch model for status change to re-draw.
 */
public class SwitchStatusLedView extends JPanel implements SwitchListener {

    BorderLayout borderLayout1 = new BorderLayout();
    private LedImageModelIntf ledImageModel;
    private SwitchModel switchModel;
    private boolean imageLoaded = true;
    private boolean connected = true;

    // bounds saved here
    private Rectangle bounds;

    // This variable is used to enable/disable the display of the LED
    private boolean displayEnabled = true;

    /**
     * bounds are saved here in order to toggle back to previous size if the
     * display is re-enabled.
     * 
     * @see java.awt.Component#setBounds(java.awt.Rectangle)
     */
    public void setBounds(Rectangle r) {
        // Only this Rectangle overload records bounds; other ways of sizing the panel leave the
        // saved value stale.
        super.setBounds(r);
        // The Rectangle reference itself is kept, so a caller who later changes it also changes
        // what re-enabling restores.
        bounds = r;
    }

    /**
     * Enable/Disable the LED display. When disabled, set the dimensions to
     * zero. When enabled, set dimensions to previous bounds.
     * 
     * @param display
     */
    public void setDisplayEnabled(boolean display) {
        // The state is compared first so that disabling twice does not overwrite the saved bounds
        // with a zero size.
        if (this.displayEnabled != display) {
            this.displayEnabled = display;
            // The bounds saved when the display was disabled are restored.
            if (display)
                super.setBounds(bounds);
            else {
                bounds = getBounds();
                super.setBounds(0, 0, 0, 0);
            }
        }
    }

    /*
     * Return true if the LED display is enabled
     */
    public boolean isDisplayEnabled() {
        return this.displayEnabled;
    }

    /**
     * the constructor allowing for LedImageModelIntf injection
     * 
     * @param LedImageModelIntf model
     *            class SwitchStatusLedView LED images being drawn
     */
    public SwitchStatusLedView(LedImageModelIntf model) {
        try {
            // The model is set before jbInit, so it is in place even if initialization fails; any
            // exception is printed and not rethrown.
            setLedImageModel(model);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Component initialization.
     * 
     * @exception Exception
     */
    private void jbInit() throws Exception {
        setOpaque(false);
        setLayout(borderLayout1);
    }

    /**
     * This method is used to change LED images being drawn for this panel
     * 
     * @param LedImageModelIntf
     *            ledImageModel
     *            class SwitchStatusLedView LED images being drawn
     */
    public void setLedImageModel(LedImageModelIntf ledImageModel) {
        // Setting the same instance again is a no-op.
        if (this.ledImageModel == ledImageModel) {
            return;
        }
        this.ledImageModel = ledImageModel;
    }

    /**
     * getImageLedModel method gets the LED image in the model
     * 
     * @return com.obroren.pm.switchview2.LedImageModelIntf
     * @see com.obroren.pm.switchview2.LedImageModelIntf class
     *      SwitchStatusLedView
     */
    public LedImageModelIntf getLedImageModel() {
        return ledImageModel;
    }

    /**
     * setSwitchModel method assigns the switch model of this panel
     * 
     * @param SwitchModel
     *            switchModel
     *            class SwitchStatusLedView switch model of this panel
     * @see com.obroren.pm.switchview2.SwitchModel
     */
    public void setSwitchModel(SwitchModel switchModel) {
        if (this.switchModel == switchModel) {
            return;
        }
        // The listener is moved from the old model to the new one, so only one model drives
        // repaints; null just detaches it.
        if (this.switchModel != null) {
            this.switchModel.removeSwitchListener(this);
        }
        if (switchModel != null) {
            switchModel.addSwitchListener(this);
        }

        this.switchModel = switchModel;
    }

    /**
     * getSwitchModel method gets the switch model of this panel
     * 
     * @return com.obroren.pm.switchview2.SwitchModel
     * @see com.obroren.pm.switchview2.SwitchModel
     */
    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    /**
     * getDrawImage method gets an Image object for the LED state
     * 
     * @return java.awt.Image
     * @see java.awt.Image
     */
    protected Image getDrawImage() {
        Image img = null;
        // With no model or the display disabled, null is returned, nothing is drawn and the
        // tooltip is kept.
        if (switchModel != null && isDisplayEnabled()) {
            // This switches on the status LED state, not the power LED state; states 0 to 7 map to
            // the images below, and others fall back to solid black.
            switch (switchModel.getStatusLedState()) {
            case 0: {
                img = ledImageModel.getFlickGreen();
                break;
            }
            case 1: {
                img = ledImageModel.getFastGreen();
                break;
            }
            case 2: {
                img = ledImageModel.getSlowGreen();
                break;
            }
            case 3: {
                img = ledImageModel.getSolidGreen();
                break;
            }
            case 4: {
                img = ledImageModel.getYellowGreen();
                break;
            }
            case 5: {
                img = ledImageModel.getFastAmber();
                break;
            }
            case 6: {
                img = ledImageModel.getSlowAmber();
                break;
            }
            case 7: {
                img = ledImageModel.getSolidAmber();
                break;
            }
            default:
                img = ledImageModel.getSolidBlack();
            }

            // set Tool Tip when port state changed.
            String tooltipStr = ResManager.getString("SwitchStatusLedView.toolTip.status");
            // The tooltip text describes the switch state, which is read separately from the LED
            // state chosen above.
            if (tooltipStr != null) {
                tooltipStr = tooltipStr + SwitchModel.getSwitchStateDesc(switchModel.getSwitchState());
                setToolTipText(ToolTipUtil.formatToolTip(tooltipStr));
            }
        }
        return img;
    }

    /**
     * modelChanged method is required by SwitchListener interface if event
     * received, no painting work done just request to repaint component *
     * 
     * @param SwitchEvent
     *            evt
     * @see com.obroren.pm.switchview2.SwitchEvent
     * @see com.obroren.pm.switchview2.SwitchListener
     */
    public void modelChanged(SwitchEvent evt) {
        // imageLoaded is initialized true and is never changed in this class, so the else branch
        // below is not reached.
        if (imageLoaded) {
            Debug.print("SwitchStatusLedView modelchanged(parse) repaint for switch ");
            repaint();
        } else {
            Debug.print("SwitchStatusLedView modelchanged image not loaded for switch ");
        }
    }

    /**
     * PaintComponent method gets invoked by repaint and paints a graphic to the
     * component *
     * 
     * @param Graphics
     *            g
     * @see java.awt.Graphics
     */
    public void paintComponent(Graphics g) {
        // The superclass paint runs before any early return, so a disconnected panel is still
        // cleared.
        super.paintComponent(g);

        // do not repaint if not connected
        if (!isConnected()) {
            Debug.print("SwitchStatusLedView PaintComponent skipped not connected for switch ");
            return;
        }
        if (!imageLoaded) {
            Debug.print("SwitchStatusLedView PaintComponent skipped no image for switch ");
            return;
        }

        Image image = getDrawImage();

        if (image != null) {
            Insets insets = getInsets();
            // The image is drawn unscaled at the inset origin.
            g.drawImage(image, insets.left, insets.top, this);
        } else {
            Debug.print("SwitchStatusLedView PaintComponent has null image for switch ");
        }
    }

    /**
     * setConnection allows setting of the default status of connection flag
     * 
     * @param connected
     */
    public void setConnected(boolean connected) {
        // No repaint is requested here; the new flag takes effect at the next paint.
        this.connected = connected;
    }

    /**
     * isConnected
     * 
     * @return boolean
     */
    public boolean isConnected() {
        return connected;
    }

}
