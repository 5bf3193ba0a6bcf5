package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class ActiveCpIndView extends JPanel implements SwitchListener
{
    BorderLayout borderLayout1 = new BorderLayout();

    private ActiveCpIndImageModel activeCpIndImageModel;
    private SwitchModel switchModel;

    //false means no image is loaded yet, must not update GUI yet
    private boolean imageLoaded = true;

    private boolean connected = true;

    //display enabled or not
    private boolean displayEnabled = true;
    private Rectangle bounds;

    /**
     * -1 matches no real index, so the first event that reports any active CP always triggers a
     * repaint.
     */
    private int activeCPIndex = -1;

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
     * Constructor, save activeCpIndImageModel belonging to this Switch
     * @param activeCpIndImageModel
     */
    public ActiveCpIndView(ActiveCpIndImageModel activeCpIndImageModel)
    {
        try
        {
            setActiveCpIndImageModel(activeCpIndImageModel);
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

    public void setActiveCpIndImageModel(ActiveCpIndImageModel activeCpIndImageModel)
    {
        if (this.activeCpIndImageModel == activeCpIndImageModel)
            return;

        this.activeCpIndImageModel = activeCpIndImageModel;
    }

    public ActiveCpIndImageModel getActiveCpIndImageModel()
    {
        return activeCpIndImageModel;
    }

    public void setSwitchModel(SwitchModel switchModel)
    {
        if (this.switchModel == switchModel)
            return;

        // The listener is moved to the new switch model, so at most one switch model notifies this
        // view.
        if (this.switchModel != null)
            this.switchModel.removeSwitchListener(this);

        if (switchModel != null)
            switchModel.addSwitchListener(this);

        this.switchModel = switchModel;
    }

    public SwitchModel getSwitchModel()
    {
        return switchModel;
    }

    protected Image getDrawImage()
    {
        Image image = null;
        //don't display anything without a switch model
        if (switchModel != null && isDisplayEnabled())
        {
            // ACTIVE_LEFT and ACTIVE_RIGHT pick their own images, and every other index, including
            // -1, shows the "none" image.
            switch (switchModel.getActiveCPIndex())
            {
            case ActiveCpIndImageModel.ACTIVE_LEFT:
                // The image model is assumed non-null here; the constructor may store a null one,
                // and that would fail on the first paint.
                image = activeCpIndImageModel.getLeft();
                break;
            case ActiveCpIndImageModel.ACTIVE_RIGHT:
                image = activeCpIndImageModel.getRight();
                break;
            default:
                image = activeCpIndImageModel.getNone();
            }
        }
        return image;
    }

    /**
     * A repaint happens only when the index really changes, so repeated events from the switch
     * model cost nothing.
     */
    public synchronized void modelChanged(SwitchEvent event)
    {
        // Events are assumed to come only from a switch model that has been registered through
        // setSwitchModel.
        int newActiveCPIndex = switchModel.getActiveCPIndex();
        if (newActiveCPIndex != activeCPIndex)
        {
            activeCPIndex = newActiveCPIndex;
            Debug.print("active CP is updated in ActiveCpIndView to " + activeCPIndex);
            repaint();
        }
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        //sometimes swing can call paint after say ezmgr is just connected,
        //then active cp led is not loaded yet, it has nothing to paint
        if (!isConnected())
        {
            Debug.print("ActiveCpIndView PaintComponent skipped not connected");
            return;
        }

        if (!imageLoaded)
        {
            Debug.print("ActiveCpIndView PaintComponent skipped no image for active cp =" + activeCPIndex);
            return;
        }

        Image image = getDrawImage();

        //if PaintComponent get called while the image model is not ready, skip and log
        if (image != null)
        {
            Insets insets = this.getInsets();
            // The image is drawn unscaled at the inset origin.
            g.drawImage(image, insets.left, insets.top, this);
        }
        else
            Debug.print("ActiveCpIndView PaintComponent has null image for active cp=" + activeCPIndex);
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
