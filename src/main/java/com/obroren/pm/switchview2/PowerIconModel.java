package com.obroren.pm.switchview2;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class represents the power status shown in the Switch Panel. Fires 
 * ModelChangeEvent only when there is a need to refresh and not after every
 * fire. So, make sure to set the dataChanged flag for every change of the data.
 */
public class PowerIconModel extends ModelChangeBase implements ParseModel 
{
    private transient boolean dataChanged = false ;
    /**
     * Stays null until the first non-null vector is set.
     */
    private Vector detailedStates = null ;
    // Constants
    public static final int STATE_NORMAL    = 1 ;
    public static final int STATE_WARNING   = 2 ;
    public static final int STATE_ALERT     = 3 ;
    public static final int STATE_UNMONITORED = 4 ;

    private int state = STATE_NORMAL ;
    
    /**
     * Default Constructor
     */
    public PowerIconModel() 
    {
        // State already starts at STATE_NORMAL, so this call sets no change flag.
        setState( STATE_NORMAL ) ;
    }

    /**
     * Tells this model that the data is changed. This will fire a model change event 
     * only if the data is changed. 
     */
    public void dataChanged( ParseEvent event ) 
    {
        // Cleared before queueing so later changes are not lost while the event waits on the Swing
        // thread.
        if ( dataChanged )
        {
            dataChanged = false ;
            SwingUtilities.invokeLater( new Runnable() 
            { 
                public void run()
                {
                    fireModelChanged( new ModelChangeEvent( PowerIconModel.this ) ) ;
                }
            } ) ;
        }
    }

    // Helpers
    /**
     * Sets the state of the Power
     */
    public void setState( int state ) 
    {
        if ( this.state == state ) return ;
        this.state = state ;
        dataChanged = true ;
    }

    /**
     * Returns the state of the power
     */
    public int getState() { return state ; }

    /**
     * Sets the detailed states
     */
    public void setDetailedStates( Vector detailedStates ) 
    {
        // A null vector is ignored, so the states can never be reset to null once set; equality
        // uses Vector.equals, which compares elements.
        if ( detailedStates == null || detailedStates.equals( this.detailedStates ) ) return ;
        // The caller's vector is stored, not copied, so later changes by the caller go unnoticed.
        this.detailedStates = detailedStates ;
        dataChanged = true ;
    } 

    /**
     * Returns the detailed states
     */
    public Vector getDetailedStates() { return detailedStates ; }

}
