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
 * This class draw the switch power status LED on the switch view panel. It
 * listens to switch model for power status change to re-draw.
 */
public class SwitchPowerLedView extends JPanel implements SwitchListener {

    BorderLayout borderLayout1 = new BorderLayout();
    private PortLedImageModel ledImageModel;
    private SwitchModel switchModel;
    private boolean imageLoaded = true;
    private boolean connected = true;
    
    // bounds saved here
    private Rectangle bounds;

    // This variable is used to enable/disable the display of the LED
    private boolean displayEnabled = true;

    /**
     * bounds are saved here in order to toggle back to previous size if
     * the display is re-enabled.
     * @see java.awt.Component#setBounds(java.awt.Rectangle)
     */
    public void setBounds(Rectangle r ) {
    	// Only the Rectangle overload is overridden, so bounds set through
    	// setBounds(int,int,int,int) or setSize are not saved and cannot be restored when the
    	// display is re-enabled.
    	super.setBounds(r);
    	// The caller's Rectangle reference is kept as it is, so a later change to that object also
    	// changes the bounds restored by setDisplayEnabled(true).
    	bounds = r;
    } 
    
    /**    
    * Enable/Disable the LED display. When disabled, set the dimensions to zero.
    * When enabled, set dimensions to previous bounds.
    * @param display
    */
    public void setDisplayEnabled(boolean display) {
		// Toggling only on a real change keeps a repeated disable from writing a zero size over
		// the saved bounds.
		if (this.displayEnabled != display) {
			this.displayEnabled = display;
			// The bounds saved when the display was disabled are restored.
			if (display)
				super.setBounds(bounds);
			else {
				bounds = getBounds();
				super.setBounds(0,0,0,0);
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
     * the constructor allowing for PortLedImageModel injection
     * 
     * @param PortLedImageModel model
     *            class SwitchPowerLedView LED images being drawn
     */
    public SwitchPowerLedView(PortLedImageModel model) {
        try {
            // Setting the image model before jbInit means it is set even if layout setup throws;
            // any exception is printed and the panel is still built.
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
     * @param PortLedImageModel ledImageModel class SwitchPowerLedView LED
     *            images being drawn
     */
    public void setLedImageModel(PortLedImageModel ledImageModel) {
        // Setting the same model instance again is a no-op.
        if (this.ledImageModel == ledImageModel) {
            return;
        }
        this.ledImageModel = ledImageModel;
    }

    /**
     * getImageLedModel method gets the LED image in the model
     * 
     * @return com.obroren.pm.switchview2.PortLedImageModel
     * @see com.obroren.pm.switchview2.PortLedImageModel class SwitchPowerLedView
     */
    public PortLedImageModel getLedImageModel() {
        return ledImageModel;
    }

    /**
     * setSwitchModel method assigns the switch model of this panel
     * 
     * @param SwitchModel switchModel class SwitchPowerLedView switch model of
     *            this panel
     * @see com.obroren.pm.switchview2.SwitchModel
     */
    public void setSwitchModel(SwitchModel switchModel) {
        if (this.switchModel == switchModel) {
            return;
        }
        // The old model's listener is removed before the new one is added, so this panel gets
        // events from one switch model at most; passing null only detaches it.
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
        // With no switch model or with the display disabled, null is returned and paintComponent
        // draws nothing, and the tooltip is left as it was.
        if (switchModel != null && isDisplayEnabled()) {
            // LED states 0 to 7 map to the blink patterns below, and any other value shows the
            // solid black image; ledImageModel must be non-null by this point.
            switch (switchModel.getPowerLedState()) {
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

            //set Tool Tip when port state changed.
            String tooltipStr = ResManager.getString("SwitchPowerLedView.toolTip.status");
            // When the resource key is missing the tooltip stays unchanged rather than showing a
            // bare status value.
            if (tooltipStr != null) {
                tooltipStr = tooltipStr + switchModel.getPowerStatus();
                setToolTipText(ToolTipUtil.formatToolTip(tooltipStr));
            }
        }
        return img;
    }

    /**
     * modelChanged method is required by SwitchListener interface if event
     * received, no painting work done just request to repaint component
     * 
     * @param SwitchEvent
     *            evt
     * @see com.obroren.pm.switchview2.SwitchEvent
     * @see com.obroren.pm.switchview2.SwitchListener
     */
    public void modelChanged(SwitchEvent evt) {

        // imageLoaded starts true and is never cleared here, so every model change asks for a
        // repaint.
        if (imageLoaded) {
            Debug.print("SwitchPowerLedView modelchanged(parse) repaint for switch ");
            repaint();
        } else {
            Debug.print("SwitchPowerLedView modelchanged image not loaded for switch ");
        }
    }

    /**
     * PaintComponent method gets invoked by repaint and paints a graphic to the
     * component
     * 
     * @param Graphics g
     * @see java.awt.Graphics
     */
    public void paintComponent(Graphics g) {
        // The superclass call comes before the early returns, so even a skipped paint is still
        // cleared in the usual Swing way.
        super.paintComponent(g);

        // do not repaint if not connected
        if (!isConnected()) {
            Debug.print("SwitchPowerLedView PaintComponent skipped not connected for switch ");
            return;
        }
        if (!imageLoaded) {
            Debug.print("SwitchPowerLedView PaintComponent skipped no image for switch ");
            return;
        }

        Image image = getDrawImage();

        if (image != null) {
            Insets insets = getInsets();
            // The LED image is drawn at its natural size at the inset origin and is not scaled to
            // the panel size.
            g.drawImage(image, insets.left, insets.top, this);
        } else {
            Debug.print("SwitchPowerLedView PaintComponent has null image for switch ");
        }
    }

    /**
     * This only sets the flag; no repaint is requested, so the change shows at the next paint.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

}
