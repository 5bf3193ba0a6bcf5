package com.obroren.pm.switchview2;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * This class implements the PortStatus model for the SwitchView. It fires model
 * change events only when the model is really changed, not after every parse.
 * So, when writing new methods make sure that it sets the data-changed flag.
 */
public class PortStatusModel extends ModelChangeBase implements ParseModel,
                                                                SwitchAlertListener
{
    // Is data changed
    private transient boolean dataChanged = false ;

    private boolean connected ;
    // Constants
    public static final String ETHERNET = "Ethernet" ;
    public static final String G_NOCARD = "No_Card" ;
    public static final String G_NONE = "--" ;
    public static final String G_CU = "cu" ;
    public static final String G_SW = "sw" ;
    public static final String G_LW = "lw" ;

    // Port types
    public static final String NO_PORT = "Unknown" ;
    public static final String F_PORT = "F-Port" ;
    public static final String E_PORT = "E-Port" ;
    public static final String L_PORT = "L-Port" ;
    public static final String FL_PORT = "FL-Port" ;
    public static final String F_PORT_L_PORT = "F-Port/L-Port" ;
    public static final String F_PORT_E_PORT = "F-Port/E-Port" ;
    public static final String G_PORT = "G-Port" ;
    public static final String U_PORT = "U-Port" ;
    public static final String EX_PORT = "EX-Port" ;
    public static final String VEX_PORT = "VEX-Port" ;
    public static final String E_PORT_L_PORT = "E-Port/L-Port" ;
    public static final String GIGE_PORT = "GigE-Port" ;
    public static final String TE_PORT = "TE-Port" ;
    public static final String LOOPBACK_PORT = "Loopback" ;
    // Fw Health
    public static final String FWHEALTH_UNMONITORED = "Unmonitored";
    public static final String FWHEALTH_HEALTHY = "Healthy";
    public static final String FWHEALTH_MARGINAL = "Marginal";
    public static final String FWHEALTH_FAULTY = "Faulty";
    public static final String FWHEALTH_OFFLINE = "Offline";

    // Health Color array 
    public static final Color[] MODULE_HEALTHY_COLOR = {
        new Color(0x66,0xff,0x66),
        new Color(0x0,0x99,0x0)
    };

    public static final Color[] MODULE_MARGINAL_COLOR = {
        new Color(0xff,0xcc,0x66),
        new Color(0x99,0x66,0x0)
    };

    public static final Color[] MODULE_FAULTY_COLOR = {
        new Color(0xff,0x66,0x66),
        new Color(0x99,0x0,0x0)
    };

    public static final String DEGRADED_PORT = "Yes";
    public static final String LICENSED_PORT = "Yes";

    public static final HashMap FWHEALTH_COLORS = new HashMap();
    static {
        FWHEALTH_COLORS.put(FWHEALTH_HEALTHY, MODULE_HEALTHY_COLOR);
        FWHEALTH_COLORS.put(FWHEALTH_MARGINAL, MODULE_MARGINAL_COLOR);
        FWHEALTH_COLORS.put(FWHEALTH_FAULTY, MODULE_FAULTY_COLOR);
    }

    // Data members
    private String   worldName    = "12:34:56:78:90:12:34:56" ;
    /**
     * These defaults stand until a parse sets them, and each setter skips the change flag when the
     * new value equals the current one.
     */
    private String   status       = "LASER_FAULT" ;
    private String   portType     = U_PORT ;
    private String   lockedPortType = G_PORT;
    private String   portState    = "online" ;
    private String   gbicType     = G_NONE ;
    private int      ledState        = 8 ;
    private int      speedLedState   = 8 ;
    /**
     * Blade and port numbers are fixed at construction; -1 is only the field default before the
     * constructor assigns them.
     */
    private int      bladeNumber     = -1 ;
    private int      portNumber      = -1 ;
    private long     throughput = 0 ;
    private boolean  serialIdGbic = false ;
    private int portSpeed = -1;
    private String   portName      = "" ;
    private String   portID        = "" ;
    private String   areaID        = "" ;
    private String   fwHealth = null;
    private String   licensedPort = LICENSED_PORT;
	private String   degradedPort = "No";
    private String   allowPortType = U_PORT;
    private String   ePortDisabled = "0";
    private int      usbPowerLedState = 8;
    /**
     * fcPortCount is the last count given to setFCPortCount.
     */
    private int      fcPortCount = 0 ;
    /**
     * Constructor
     */
    public PortStatusModel( int bladeNumber, int portNumber )
    {
        this.bladeNumber = bladeNumber ;
        this.portNumber = portNumber ;
        // Registering with the shared alert model keeps this model alive as long as that model
        // holds its listener list.
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance() ;
        // Add to the SwitchAlertModel
        alertModel.addSwitchAlertListener( this ) ;
        // Take the current connection status
        connected = alertModel.isConnected() ;
    }

    /**
     * Tells this model that the data is changed. This will fire a model change event 
     * only if the data is changed. 
     */
    public void dataChanged( ParseEvent event ) 
    {
        // The flag is cleared before the event is queued, so setters called during later parses
        // mark a fresh change instead of being swallowed.
        if ( dataChanged == true )
        {
            dataChanged = false ;
            // Notify the listeners on the Swing thread.
            SwingUtilities.invokeLater( new Runnable() 
            {
                public void run()
                {
                    fireModelChanged( new ModelChangeEvent( PortStatusModel.this ) ) ;
                }
            }) ;
        }
    }

    /**
     * Sets the Led State
     */
    public void setLedState( int newState )
    {
        // An unchanged value returns early so repeated parses of the same LED state do not fire an
        // event.
        if( ledState == newState )
        {
            // no need to fire the model change as we are not changing anything.
            return ;
        }
        // Only states 0 to 8 are stored; any other value is dropped without setting the change
        // flag.
        switch( newState )
        {
            case 8:
            case 7:
            case 6:
            case 5:
            case 3:
            case 2:
            case 1:
            case 0:
            case 4:
            {
                ledState = newState ;
                dataChanged = true ;
                break ;
            }
        }
    }

    /**
     * Returns the LED State
     */
    public int getLedState() { return ledState ; }

    /**
     * Sets the Speed Led State
     */
    public void setSpeedLedState( int newState )
    {
        // Same accepted range as setLedState: 0 to 8, anything else is ignored.
        if( speedLedState == newState ) return ;
        switch( newState )
        {
            case 8:
            case 7:
            case 6:
            case 5:
            case 3:
            case 2:
            case 1:
            case 0:
            case 4:
            {
                speedLedState = newState ;
                dataChanged = true ;
                break ;
            }
        }
    }

    /**
     * Returns the Speed LED State
     */
    public int getSpeedLedState() { return speedLedState ; }


    // Helper methods
    /**
     * Sets the Throughput
     */
    public void setThroughput( long throughput ) 
    {
        if ( this.throughput == throughput ) return ;
        this.throughput = throughput ;
        dataChanged = true ;
    }

    /**
     * Returns the Throughput
     */
    public long getThroughput() { return throughput ; }

    /**
     * Sets the World Name
     */
    public void setWorldName( String worldName ) 
    {
        // A null current value always counts as changed, so setting null twice fires twice.
        if ( this.worldName != null && this.worldName.equals( worldName ) ) return ;
        this.worldName = worldName ;
        dataChanged = true ;
    }

    /**
     * Returns the World Name
     */
    public String getWorldName() { return worldName ; }

    /**
     * Sets the Port Type
     */
    public void setPortType( String portType ) 
    {
        if ( this.portType != null && this.portType.equals( portType ) ) return ;
        this.portType = portType ;
        dataChanged = true ;
    }

    /**
     * Returns the Port Type
     */
    public String getPortType() { return portType ; }

    public void setLockedPortType( String lockedPortType )
    {
        if ( this.lockedPortType != null && this.lockedPortType.equals( lockedPortType ) ) return ;
        this.lockedPortType = lockedPortType ;
        dataChanged = true ;
    }

    /**
     * Returns the Locked Port Type
     */
    public String getLockedPortType() { return lockedPortType ; }

    /**
     * Sets the Port State
     */
    public void setPortState( String portState ) 
    {
        if ( this.portState != null && this.portState.equals( portState ) ) return ;
        this.portState = portState ;
        dataChanged = true ;
    }

    /**
     * Returns the Port State
     */
    public String getPortState() { return portState ; }

    /**
     * Sets the Type Number of the attached Gbic module
     */
    public void setGbicType( String gbicType ) 
    {
        boolean proceed = false ;
        // Calling with null while the current type is non-null throws NullPointerException at the
        // equals checks below.
        if ( this.gbicType != null && this.gbicType.equals( gbicType ) ) return ;
        // Accept only the known gbic types
        if ( gbicType.equals( ETHERNET ) ||
                       gbicType.equals( G_NOCARD ) ||
                       gbicType.equals( G_NONE )   ||
                       gbicType.startsWith( G_CU ) ||
                       gbicType.startsWith( G_LW ) ||
                       gbicType.startsWith( G_SW ) )
        {
            proceed = true ;
        }
        // An unrecognised type leaves both gbicType and serialIdGbic as they were and fires
        // nothing.
        if ( proceed )
        {
            // A type ending with (Serial id SFP) marks a serial id gbic
            if ( gbicType.endsWith( "(Serial id SFP)" ) ) setSerialIdGbic( true ) ;
            else setSerialIdGbic( false ) ;
            this.gbicType = gbicType ;
            dataChanged = true ;
        }
    }

    /**
     * Returns the gbic type
     */
    public String getGbicType() { return gbicType ; }

    /**
     * Sets the Port Status
     */
    public void setStatus( String status ) 
    {
        if ( this.status != null && this.status.equals( status ) ) return ;
        this.status = status ;
        dataChanged = true ;
    }

    /**
     * Returns the Port status
     */
    public String getStatus() { return status ; }

    /**
     * Returns the Blade Number
     */
    public int getBladeNumber() { return bladeNumber ; }

    /**
     * Returns the Port Number
     */
    public int getPortNumber() { return portNumber ; }

    /**
     * Sets the Connection Status
     */
    public void setConnected( boolean connected )
    {
        if ( this.connected == connected ) return ;
        this.connected = connected ;
        dataChanged = true ;
    }

    /**
     * Returns the Portstatus connection
     */
    public boolean isConnected() { return connected ; }

    /**
     * This method will update this model to represent the new status
     */
    public void modelChanged( SwitchAlertEvent event )
    {
        // The event source is cast, so this listener expects events only from a SwitchAlertModel.
        SwitchAlertModel model = ( SwitchAlertModel )event.getSource();
        // Ignore a disconnect whose reason is 1.
        if( model.isConnected() == false &&
                        model.getDisconnectedReason() == 1 )
        {
            return ;
        }
        setConnected(model.isConnected());
    }

    /**
     * Sets the Gbic Itf Type
     */
    private void setSerialIdGbic( boolean sfpItf )
    {
        // Changing this flag alone sets no change flag; setGbicType sets it for both fields.
        this.serialIdGbic = sfpItf ;
    }

    /**
     * Returns the Gbic Itf type
     */
    public boolean isSerialIdGbic() { return serialIdGbic ; }

    // Port Speed
    public void setPortSpeed( int speed )
    {
        if( portSpeed == speed ) return;
        portSpeed = speed;
        dataChanged = true;
    }

    public int getPortSpeed()
    {
        return this.portSpeed;
    }

    /**
     * Sets the Port Name
     */
    public void setPortName( String portName ) 
    {
        // These setters test the argument, not the field, for null; once the field is null the
        // next call throws NullPointerException, and passing null always marks a change.
        if ( portName != null && this.portName.equals( portName ) ) return ;
        this.portName = portName ;
        dataChanged = true ;
    }

    /**
     * Returns the Port Name
     */
    public String getPortName() { return this.portName ; }

    /**
     * Sets the Port ID
     */
    public void setPortID( String portID ) 
    {
        if ( portID != null && this.portID.equals( portID ) ) return ;
        this.portID = portID ;
        dataChanged = true ;
    }

    /**
     * Returns the Port ID
     */
    public String getPortID() { return this.portID ; }

    /**
     * Sets the area ID
     */
    public void setAreaID( String areaID ) 
    {
        if ( areaID != null && this.areaID.equals( areaID ) ) return ;
        this.areaID = areaID ;
        dataChanged = true ;
    }

    /**
     * Returns the area ID
     */
    public String getAreaID() { return this.areaID ; }

    public String getDegradedPort() { return this.degradedPort ; }

    public void setDegradedPort( String degradedPort ) 
    {
        if ( degradedPort != null && this.degradedPort.equals( degradedPort ) ) return ;
        this.degradedPort = degradedPort;
        dataChanged = true ;
    }
  
    /**
     * Get fwHealth string
     */
    public String getFwHealth() { return fwHealth; }

    public void setFwHealth(String fwHealth) {
        // Unlike the other string setters, this one compares both sides for null, so null to null
        // fires nothing and null to a value fires once.
        if (this.fwHealth == null && fwHealth == null) return;
        if (this.fwHealth != null && this.fwHealth.equals(fwHealth)) return;
        this.fwHealth = fwHealth;
        dataChanged = true;
    }

    /**
     * Get licensedPort
     */
    
    public  String getLicensedPort() { return licensedPort; }

    public void setLicensedPort( String licensedPort )
    {
        if ( licensedPort != null && this.licensedPort.equals( licensedPort ) ) return ;
        this.licensedPort = licensedPort;
        dataChanged = true;
    }

    public void setEPortDisabled( String ePortDisabled )
    {
        if ( this.ePortDisabled != null && this.ePortDisabled.equals( ePortDisabled ) ) return ;
        this.ePortDisabled = ePortDisabled;
        dataChanged = true;
    }
  
    public String getEPortDisabled() { return ePortDisabled; }

    public void setAllowPortType( String allowPortType )
    {
        if ( this.allowPortType != null && this.allowPortType.equals( allowPortType ) ) return ;
        this.allowPortType = allowPortType;
        dataChanged = true;
    }
  
    public String getAllowPortType() { return allowPortType; }

    /**
     * Accepts the same 0 to 8 range as the other LED setters.
     */
    public void setUSBPowerLedState(int usbPowerLedState)
    {
        if (this.usbPowerLedState == usbPowerLedState) return;
        switch (usbPowerLedState) {
        case 8:
        case 7:
        case 6:
        case 5:
        case 3:
        case 2:
        case 1:
        case 0:
        case 4:
            this.usbPowerLedState = usbPowerLedState;
            dataChanged = true;
        }
    }
  
    public int getUSBPowerLedState() { return usbPowerLedState; }

    public int getFCPortCount() { return fcPortCount ; }
    
    public void setFCPortCount( int fcPortCount ) 
    {
        if( this.fcPortCount == fcPortCount ) return;
        this.fcPortCount = fcPortCount;
        dataChanged = true;
    }
}
