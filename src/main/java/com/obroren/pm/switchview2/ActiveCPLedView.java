package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Paints one image chosen from the blade's active LED state; nothing is drawn while disconnected,
 * with no blade model, or while the display is disabled.
 */
public class ActiveCPLedView extends JPanel implements ModelChangeListener
{
    BorderLayout borderLayout1 = new BorderLayout();

    private PortLedImageModel ledImageModel;
    private BladeModel bladeModel;

    //false means no image is loaded yet, must not update GUI yet
    private boolean imageLoaded = true;

    private boolean connected = true;

    //display enabled or not
    private boolean displayEnabled = true;
    private Rectangle bounds;

    //we need to remember bounds explicitly, since we are manipulating bounds
    //when enabling/disabling the display
    public void setBounds(Rectangle r)
    {
        // Kept so that re-enabling the display can restore the size it had before being shrunk to
        // zero.
        super.setBounds(r);
        bounds = r;
    }

    /**
     * most of the time, the display is enabled.  when it is disabled,
     * make its size to be zero so it won't intercept mouse events and
     * won't show up.
     */
    public void setDisplayEnabled(boolean isEnabled)
    {
        // Only a real change moves the bounds, so a repeated disable cannot overwrite the saved
        // rectangle with the zero one.
        if (displayEnabled != isEnabled)
        {
            displayEnabled = isEnabled;
            if (displayEnabled)
                super.setBounds(bounds);    
            else {  //disabled, set its size to zero so it won't get mouse event
                bounds = getBounds();
                super.setBounds(0,0,0,0);
            }
        }
    }

    public boolean isDisplayEnabled()
    {
        return displayEnabled;
    }

    /**
     * Constructor, save ledImageModel belonging to this Switch
     * @param ledImageModel
     */
    public ActiveCPLedView(PortLedImageModel ledImageModel)
    {
        try
        {
            setLedImageModel(ledImageModel);
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception
    {
        this.setOpaque(false);
        this.setLayout(borderLayout1);
    }

    protected void displayBladeId()
    {
    }

    public void setLedImageModel(PortLedImageModel ledImageModel)
    {
        // Setting the same model again does nothing.
        if (this.ledImageModel == ledImageModel)
            return;

        this.ledImageModel = ledImageModel;
    }

    public PortLedImageModel getLedImageModel()
    {
        return ledImageModel;
    }

    public void setBladeModel(BladeModel bladeModel)
    {
        // The listener is moved from the old model to the new one, so this view never listens to
        // two blades at once and a null model just detaches it.
        if (this.bladeModel == bladeModel)
            return;

        if (this.bladeModel != null)
            this.bladeModel.removeModelChangeListener(this);

        if (bladeModel != null)
            bladeModel.addModelChangeListener(this);

        this.bladeModel = bladeModel;
    }

    public BladeModel getBladeModel()
    {
        return bladeModel;
    }

    protected Image getDrawImage()
    {
        Image image = null;
        //don't display anything if blade is absent, no image
        if (bladeModel != null && isDisplayEnabled())
        {
            // State 9 draws solid blue and every other state draws solid black, so an unknown
            // state still paints a dark LED rather than nothing.
            switch (bladeModel.getActiveLedState())
            {
            case 9: //solid blue led state
                image = ledImageModel.getSolidBlue();
                break;
            default:
                image = ledImageModel.getSolidBlack();
            }
        }
        return image;
    }

    public void modelChanged(ModelChangeEvent event)
    {
        //don't bother with updating UI if image is not loaded
        if (imageLoaded)
        {
            // This assumes a blade model is set, since only a registered blade model delivers this
            // event.
            Debug.print("PortLedView modelchanged(parse) repaint for blade " + bladeModel.getBladeNum());
            repaint();
        }
        else
            Debug.print("PortLedView modelchanged image not loaded for blade " + bladeModel.getBladeNum());
    }

    public void paintComponent(Graphics g)
    {
        // The parent paints first; because the panel is not opaque, the LED image is drawn over
        // whatever lies behind it.
        super.paintComponent(g);

        //sometimes swing can call paint after say ezmgr is just connected,
        //then active cp led is not loaded yet, it has nothing to paint
        if (!isConnected())
        {
            // The log line reads the blade number, so painting needs a blade model even when it
            // skips drawing.
            Debug.print("ActiveCPLedView PaintComponent skipped not connected for blade " + bladeModel.getBladeNum());
            return;
        }

        if (!imageLoaded)
        {
            Debug.print("ActiveCPLedView PaintComponent skipped no image for blade " + bladeModel.getBladeNum());
            return;
        }

        Image image = getDrawImage();

        //if PaintComponent get called while ledImageModel is not ready, skip and log
        if (image != null)
        {
            Insets insets = this.getInsets();
            // The image is placed at the inset corner and left unscaled, so the bounds must be at
            // least as large as the image.
            g.drawImage(image, insets.left, insets.top, this);
        }
        else
            Debug.print("ActiveCPLedView PaintComponent has null image for blade "
                    + (bladeModel == null ? "none" : String.valueOf(bladeModel.getBladeNum())));
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }

    public boolean isConnected()
    {
        return connected;
    }
}
