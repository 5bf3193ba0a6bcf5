package com.obroren.pm.switchview2;

import javax.swing.SwingUtilities;

/**
 * This class represents the model for the PowerSupply units shown
 * in the Switch Panel. This model defaults the state to absent.
 * Fires ModelChange event only when the model is dirty.
 */
public class PowerModel extends ModelChangeBase implements ParseModel
{
    // Data members
    private transient boolean dataChanged = false ;
    /**
     * State starts absent; the constructor does not set the change flag, so nothing fires until a
     * real change.
     */
    private int    state = STATE_ABSENT ;
    private int    powerNumber ;
    // State values
    public static final int STATE_FAULTY          = 0x2 ;
    public static final int STATE_NOMINAL         = 0x4 ;
    public static final int STATE_ABSENT          = 0x6 ;
  
  
    /** 
     * Constructor
     */
    public PowerModel( int powerNumber ) 
    {
        this.powerNumber = powerNumber ;
    }
  
    /**
     * Tells this model that the data is changed. This will fire a model change event 
     * only if the data is changed. 
     */
    public void dataChanged( ParseEvent event ) 
    {
        if ( dataChanged ) 
        {
            dataChanged = false ;
            // Notify the listeners on the Swing thread.
            SwingUtilities.invokeLater( new Runnable() 
            {
                public void run()
                {
                    fireModelChanged( new ModelChangeEvent( PowerModel.this ) ) ;
                }
            }) ;
        }
    }
  
    /**
     * Sets the state of the power supply
     */
    public void setState( int state ) 
    {
        if ( this.state == state ) return ;
        // Only 2, 4 and 6 are accepted; other values are ignored without marking a change.
        switch ( state ) {
            case STATE_ABSENT:
            case STATE_FAULTY:
            case STATE_NOMINAL:
            {
                this.state = state ;
                dataChanged = true ;
            }
        }
    }
  
    /**
     * Return the state of the power supply
     */
    public int getState() { return state ; }
  
    /** 
     * Returns the power supply number
     */
    public int getPowerNumber() 
    {
        return powerNumber ;
    }
}
