/*
 * Shows the power state as one button whose icon and tooltip follow a PowerIconModel. The view
 * registers itself as the model's change listener, and each change event or setImageUrl call
 * reloads the button icons for the current state. The tooltip text is built only when the mouse
 * enters the button. States 1 to 4 index both the status strings and the image names, so both
 * arrays must keep the order of the model's state constants.
 */
package com.obroren.pm.switchview2;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Simple View for rendering the power status on the Switch Panel. 
 */
public class PowerIconView extends JPanel implements ModelChangeListener
{
    /**
     * Localized status texts, filled by createPowerStatusStrings in model state order: index 0
     * holds the STATE_NORMAL text and index 3 the STATE_UNMONITORED text.
     */
    private String[] powerStatus = new String[ 4 ] ;
    private String toolTip ;
    private static final String[] imageNames = 
    { 
        "badges/status/operational.gif",
        "badges/status/degraded.gif",
        "badges/status/failed.gif",
        "badges/status/unknown.gif"
    } ;  
    /**
     * Cache with one slot per entry of imageNames; a slot stays null until its image is first
     * requested, and a slot whose fetch returned null is fetched again on the next request.
     */
    private Image[] images = new Image[ imageNames.length ] ;
    private URL  imageUrl = null ;
    private PowerIconModel model = null ;
    JButton jPower = new JButton(ResManager.getString("PowerIconView.button.text"));
    GridLayout gridLayout1 = new GridLayout();

    /**
     * Default Constructor
     */
    public PowerIconView() 
    {
        try
        {
            // No icon is set here. The new model already holds STATE_NORMAL, so its constructor's
            // setState raises no change, and icons appear only after a later model change or a
            // setImageUrl call.
            setModel( new PowerIconModel() ) ;
            createPowerStatusStrings();
            jbInit() ;
        }
        catch( Exception exception ) { exception.printStackTrace() ; }
    }

    /**
     * Parameterized Constructor
     */
    public PowerIconView( PowerIconModel model ) 
    {
        try 
        {
            setModel( model ) ;
            createPowerStatusStrings();
            jbInit() ;
        }
        catch( Exception exception ) { exception.printStackTrace() ; }
    }

    /**
     * This method initializes the beans
     */
    private void jbInit() throws Exception 
    {
        jPower.setMargin(new Insets(1, 2, 1, 2));
        jPower.addMouseListener(new MouseAdapter() {
            public void mouseEntered (MouseEvent evt) {
                // The state is read at hover time, so the tooltip follows the latest model; for
                // example STATE_ALERT (3) selects powerStatus[2], the alert text.
                int powerState = model.getState();
                // show the correct state information.
                jPower.setToolTipText(ToolTipUtil.formatToolTip(toolTip,
                                powerStatus[powerState-1]));
            }
        });
        this.setLayout(gridLayout1);
        this.add(jPower, null);
    }

    /**
     * Init power status strings
     */
    private void createPowerStatusStrings() {
        String normal = ResManager.getString("PowerIconView" +
                                                        ".powerStatus.normal");
        String warning = ResManager.getString("PowerIconView" +
                                                        ".powerStatus.warning");
        String alert = ResManager.getString("PowerIconView" +
                                                        ".powerStatus.alert");
        String unmoni = ResManager.getString("PowerIconView" +
                                                        ".powerStatus" +
                                                        ".unmonitored");
        toolTip = ResManager.getString("PowerIconView" +
                                                        ".powerStatus.toolTip");
        powerStatus[0] = normal;
        powerStatus[1] = warning;
        powerStatus[2] = alert;
        powerStatus[3] = unmoni;
    }
    /**
     * Loads the initial images
     */
    private void loadImages() 
    { 
        // In fact here we should make sure that this method is
        // getting called in dispatch thread.
        if ( model.getState() > 0 )
            loadImagesToButtons( model.getState() - 1, 1 ) ;
    }

    /**
     * Sets the enabled and disabled icons of the button
     */
    private void loadImagesToButtons( int enabledIndex, int disabledIndex )
    {
        // Callers pass the state minus one as the enabled index and always 1 as the disabled
        // index, so a state of 3 shows failed.gif normally and degraded.gif while the button is
        // disabled.
        IImageManager imgMgr = CommonImageManager.getInstance() ;
        if (enabledIndex < 0 || enabledIndex > imageNames.length) return ;
        if (disabledIndex < 0 || disabledIndex > imageNames.length) return ;

        // The Image is fetched once per index and kept. The icon is requested from the image
        // manager on every call, but only when the cached image is not null, so a failed fetch
        // leaves the previous icon in place.
        if( this.images[enabledIndex] == null )
        {
            this.images[enabledIndex] = 
                            imgMgr.getImage( imageNames[enabledIndex] );
        }
        if( this.images[enabledIndex] != null )
        jPower.setIcon( imgMgr.getIcon( imageNames[enabledIndex]));
        if( this.images[disabledIndex] == null )
        {
            this.images[disabledIndex] = 
                            imgMgr.getImage( imageNames[disabledIndex] );
        }
        if( this.images[disabledIndex] != null )
        jPower.setDisabledIcon(
                        imgMgr.getIcon( imageNames[disabledIndex] ));
    }

    /**
     * Sets the new image Url and reloads the images
     */
    public void setImageUrl( URL imageUrl ) 
    {
        // Forces an immediate icon refresh for the current model state.
        this.imageUrl = imageUrl ;
        loadImages() ;        
    }

    /**
     * Gets called when model has changed.
     */
    public void modelChanged( ModelChangeEvent event ) 
    {
        // PowerIconModel fires its change events through SwingUtilities.invokeLater, so a refresh
        // it triggers runs on the event dispatch thread.
        loadImages() ;
    }

    public void setModel( PowerIconModel model ) 
    {
        // Detaching first stops the old model from driving icon reloads on this view; passing null
        // leaves the view registered with no model.
        if ( this.model != null ) this.model.removeModelChangeListener( this ) ;
        if ( model != null ) model.addModelChangeListener( this ) ;
        this.model = model ;
    }

    public PowerIconModel getModel() { return model ; }

    public void addActionListener( ActionListener listener ) 
    {
        // Listeners are attached to the inner button, so callers receive that button's clicks;
        // null is ignored.
        if ( listener != null ) this.jPower.addActionListener( listener ) ;
    }

    public void removeActionListener( ActionListener listener ) 
    {
        if ( listener != null ) this.jPower.removeActionListener( listener ) ;
    }
}
