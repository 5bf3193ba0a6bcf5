package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Shows the power or attention LED of one blade, selected by ledType, and draws it only while the
 * blade state is nominal.
 */
public class BladeLedView extends JPanel implements ModelChangeListener
{
    BorderLayout borderLayout1 = new BorderLayout();

    private PortLedImageModel ledImageModel;
    private BladeModel statusModel;
    private int bladeNum;
    private int ledType;  //power, attn, etc

    //false means not connected to ezmgr, must not update GUI yet
    private boolean connected = true;
    //false means no image is loaded yet, must not update GUI yet
    private boolean imageLoaded = true;
    //display enabled or not
    private boolean displayEnabled = true;
    private Rectangle bounds;

    //we need to remember bounds explicitly, since we are manipulating bounds
    //when enabling/disabling the display
    public void setBounds(Rectangle r)
    {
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
        if (displayEnabled != isEnabled)
        {
            displayEnabled = isEnabled;
            if (displayEnabled)
                super.setBounds(bounds);    
            else {  //disabled, set its size to zero so it won't get mouse event
                bounds = getBounds();
                super.setBounds(0,0,0,0);
            }
            // Unlike the other LED views, this one also revalidates after its bounds change.
            revalidate();
        }
    }

    public boolean isDisplayEnabled()
    {
        return displayEnabled;
    }

    public static final int LED_TYPE_POWER = 0;
    public static final int LED_TYPE_ATTN = 1;

    /**
     * Constructor, save ledImageModel belonging to this Switch
     * @param ledImageModel
     * @param bladeNum
     * @param ledType
     */
    public BladeLedView(PortLedImageModel ledImageModel, int bladeNum,
        int ledType)
    {
        try
        {
            this.bladeNum = bladeNum;
            this.ledType = ledType;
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

    public void setLedImageModel(PortLedImageModel ledImageModel)
    {
        if (this.ledImageModel == ledImageModel)
            return;

        this.ledImageModel = ledImageModel;
    }

    public PortLedImageModel getLedImageModel()
    {
        return ledImageModel;
    }

    public void setBladeModel(BladeModel statusModel)
    {
        if (this.statusModel == statusModel)
            return;

        if (this.statusModel != null)
            this.statusModel.removeModelChangeListener(this);

        if (statusModel != null)
            statusModel.addModelChangeListener(this);

        this.statusModel = statusModel;
    }

    public BladeModel getBladeModel()
    {
        return statusModel;
    }

    protected Image getDrawImage()
    {
        Image image = null;

        if (!isDisplayEnabled())
            Debug.print("!!!BladeLedView getDrawImage display not enabled for id=" + bladeNum);
        else if (statusModel == null)
            Debug.print("!!!BladeLedView getDrawImage status model is null for id=" + bladeNum);

        //don't display anything if blade is absent, no image
        if (statusModel != null && isDisplayEnabled())
        {
            // 8 stands for no LED state; it is the value that gets logged when the blade state is
            // not nominal.
            int ledState = 8;  //no led state
            switch(statusModel.getBladeState())
            {
            case BladeModel.STATE_NOMINAL:
                ledState = statusModel.getPowerLedState();
                // Any ledType other than attention, including unknown values, shows the power LED.
                if (ledType == LED_TYPE_ATTN)
                    ledState = statusModel.getAttnLedState();
                Debug.print("BladeLedView getting image for state: " + ledState);
                // States 0 to 7 each map to one image, and 8 or any unknown state draws solid
                // black.
                switch(ledState)
                {
                case 0:
                    image = ledImageModel.getFlickGreen();
                    break;
                case 1:
                    image = ledImageModel.getFastGreen();
                    break;
                case 2:
                    image = ledImageModel.getSlowGreen();
                    break;
                case 3:
                    image = ledImageModel.getSolidGreen();
                    break;
                case 4:
                    image = ledImageModel.getYellowGreen();
                    break;
                case 5:
                    image = ledImageModel.getFastAmber();
                    break;
                case 6:
                    image = ledImageModel.getSlowAmber();
                    break;
                case 7:
                    image = ledImageModel.getSolidAmber();
                    break;
                default:
                    image = ledImageModel.getSolidBlack();
                }

                //log when no image was found for this state
                if (image == null)
                {
                    Debug.print("!!!BladeLedView getDrawImage retrieves null image oops, id=" + bladeNum +
                        ", bladeState=" + statusModel.getBladeState() + " ledType=" + ledType + " ledState=" + ledState);
                }
                break;
            // An absent or faulty blade draws nothing, so its LED area stays transparent.
            default:
                Debug.print("!!!BladeLedView getDrawImage oops, id=" + bladeNum +
                    ", bladeState=" + statusModel.getBladeState() + " ledType=" + ledType + " ledState=" + ledState);
            }
            return image;
        }
        else
            return null;
    }

    /**
     * No blade number is logged here, so this handler does not require a blade model.
     */
    public void modelChanged(ModelChangeEvent event)
    {
        //don't bother with updating UI if image is not loaded
        if (imageLoaded)
            repaint();
    }

    public void paintComponent(Graphics g)
    {
        // The painting order is: check connected, then loaded, then pick the image; a null image
        // is only logged.
        super.paintComponent(g);
        //sometimes swing can call paint after say ezmgr is just disconnected,
        //then image is not loaded yet, it has nothing to paint
        if (!isConnected())
        {
            Debug.print("BladeLedView PaintComponent skipped not connected for blade " + bladeNum);
            return;
        }
        if (!imageLoaded)
        {
            Debug.print("BladeLedView PaintComponent skipped no image for blade " + bladeNum);
            return;
        }

        Image image = getDrawImage();

        if (image != null)
        {
            Insets insets = this.getInsets();
            g.drawImage(image, insets.left, insets.top, this);
        }
        else
            Debug.print("BladeLedView PaintComponent has null image for blade " + bladeNum);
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
