/*
 * Holds the titles, descriptive texts, labels, button captions and validation messages shown by
 * the GigE port configuration wizard steps, plus two FCIP port start numbers. Classes use these
 * names unqualified by implementing the interface. The tunnel selection step does this: it puts
 * SELECT_TUNNEL_STEP_DISCLAIMER in a JLabel at the top of its page and
 * SELECT_AVAILABLE_TUNNELS_LABEL above its grid of checkboxes. Every field is implicitly public,
 * static and final, whatever modifiers are written. Swing labels render markup only when the text
 * begins with <html>, so keep that prefix when editing a string that relies on line breaks or
 * colour.
 */
package com.obroren.web.fcip.wizard;

/**
* 	Interface which holds all the contants used for IPix Configuration related 
*	Wizards.
*/
public interface ConfigureGigEPortWizardConstant
{

    /**
     * Begins with a space and a dash, so it reads as a suffix placed after a preceding name to
     * form a window title.
     */
    public static final String DEFAULT_WIZARD_TITLE = " - Configuration";

	// Wizard step navigation related variables.
	public static final String OVERVIEW_STEP_TITLE = "Overview";

    /**
     * Ends with a colon, introducing a numbered step list such as the one in the next constant.
     */
    public static final String OVERVIEW_STEP_SINGLE_TUNNEL_GENERAL_TEXT ="This wizard will guide you through FCIP tunnel configuration."
                                                                         +"It has the following steps : ";
	/**
	 * The numbered entries are separated with <BR> tags, but the string has no <html> prefix of
	 * its own.
	 */
	public static final String OVERVIEW_STEP_SINGLE_TUNNEL_DETAILED_STEP_TEXT= "<BR> 1. Set up the local IP Interface which will be used by FCIP Tunnel "+
			                                                                  "<BR><BR> 2. Set up the IP Route for the destination IP Address. This step is optional. "+
                                                                              "<BR> If no IP Route is specified, the default routes will be used." +
                                                                              "<BR><BR> 4. Set up the Tunnel parameters for the selected Tunnel." +
                                                                              "<BR><BR> 5. Confirm the GigE Port settings & save to the switch." +
                                                                              "<BR><BR> 6. A summary of all the changes made on the switch will be reported and "+
                                                                              "<BR> any errors encountered during the set up will be flagged.";
	/**
	 * Same role as the single-tunnel introduction, worded for a whole GigE port carrying several
	 * tunnels.
	 */
	public static final String OVERVIEW_STEP_MULTIPLE_TUNNELS_GENERAL_TEXT = "This wizard will guide you through GigE Port configuration. "+
                                                                              "It has the following steps : ";

	/**
	 * Step 3 describes the tunnel selection step. Its eight checkboxes, 0 to 7, set
	 * isSkipTunnelConfig, and ticking any of them may insert the tunnel configuration step into
	 * the wizard.
	 */
	public static final String OVERVIEW_STEP_MULTIPLE_TUNNELS_DETAILED_STEP_TEXT= "<BR> 1. Set up the local IP Interfaces which will be used by FCIP Tunnels "+
																		          "<BR><BR> 2. Set up the IP Routes for the destination IP Addresses. This step is optional. "+
																		          "<BR> If no IP Routes are specified, default routes will be used."+
																		          "<BR><BR> 3. Select the tunnels (0-7), which should be configured." +
																		          "<BR><BR> 4. Set up the FCIP Tunnel parameters for each selected Tunnel." +
																		          "<BR><BR> 5. Confirm the GigE Port settings & save to the switch." +
																		          "<BR><BR> 6. A summary of all the changes made on the switch will be reported and "+
																		          "<BR> any errors encountered during the set up will be flagged.";
	
	/**
	 * The word WARNING is coloured red through a font tag, the whole text is bold, and <BR> splits
	 * it across two lines.
	 */
	public static final String OVERVIEW_STEP_DISRUPTIVE_WARRNING = "<B> <font color = red>WARNING</font> : GigE Port Configuration is a disruptive process. " +
	                                                               "Data transfer through the GigE <BR>port / FCIP Tunnel may be interrupted as a result of the FINISH button action.</B>";
	                                                               
	 	// Stuff for IP Interface configuration step.
	public static final String  IP_INTERFACE_STEP_DISCLAIMER="<HTML>Set up the local IP Interfaces which will be used by the FCIP Tunnels. "+
													  "<BR> You may configure a maximum of 8 IP Interfaces for a GigE Port." +
													  "<BR></HTML>";

	/**
	 * Step titles are plain text, while the button captions that follow are wrapped in <html> tags
	 * so Swing renders them as HTML.
	 */
	public static final String  IP_INTERFACE_STEP_TITLE="Configure IP Interfaces";
	public static final String  IP_INTERFACE_ADD_BUTTON="<html>Add Interface</html>";
	public static final String  IP_INTERFACE_UPDATE_BUTTON="<html>Update</html>";
	public static final String  IP_INTERFACE_REMOVE_BUTTON="<html>Remove</html>";
	/**
	 * Message for the case where no IP interface has been added yet.
	 */
	public static final String  IP_INTERFACE_VM="At least one IP Inetrface should be added to configure the FCIP Tunnel.";
	
	// Stuff for IP Routes configuration step.

     public static final String  IP_ROUTE_STEP_DISCLAIMER="<HTML>A default IP route will be set up automatically on the switch for each new interface you have"+
     											   "<br>requested. You may configure additional routes here, but any route that duplicates a default route"+
     											   "<br>will be rejected. A maximum of 32 IP Routes may be configured for a GigE port."+
     											   "<br></HTML>";

	/**
	 * Title for the IP route step, styled like its IP interface counterpart.
	 */
	public static final String  IP_ROUTE_STEP_TITLE="Configure IP Routes";
	/**
	 * Wrapped in <html> tags like the interface buttons, so all the wizard's button captions
	 * render the same way.
	 */
	public static final String  IP_ROUTE_ADD_BUTTON="<html>Add Route</html>";


	// Tunnel selection step.
    public static final String  SELECT_TUNNEL_STEP_DISCLAIMER="<HTML>Select the tunnels (0-7), which should be configured. You may setup 8 FCIP tunnels for a GigE Port. " +
                                                              "<BR> The tunnels marked in yellow background are already in configured state.<BR></HTML>" ;
    /**
     * Plain-text title for the tunnel selection step. Its disclaimer says configured tunnels are
     * marked yellow, matching the yellow background that step sets on the checkbox of each tunnel
     * reporting isConfiguredTunnel.
     */
    public static final String  SELECT_TUNNEL_STEP_TITLE="Select Tunnel";
    /**
     * Padded with three spaces on each side. The selection step shows it in bold 12-point type
     * above the checkbox grid, so the padding widens the label.
     */
    public static final String  SELECT_AVAILABLE_TUNNELS_LABEL = "   Available Tunnels   ";

    // Tunnel configuration step.
     public static final String  CFG_TUNNEL_STEP_DISCLAIMER="<HTML>Set up tunnel parameters for the selected tunnel. <BR> The tunnels marked in yellow background are already in configured state." +
                                                             "<BR><BR> <font color = red><b>WARNING : </b></font>Modify operation can disrupt the traffic on the fcip"
                                                             +"tunnel specified for a brief period of time." +
                                                             "<br>This operation will bring down the existing tunnel down (if tunnel is up) before applying new configuration.</HTML>";
     /**
      * Title for the tunnel configuration step, whose disclaimer above warns that modifying a
      * tunnel can briefly disrupt its traffic.
      */
     public static final String  CFG_TUNNEL_STEP_TITLE="FCIP Tunnel Configuration";

     /**
      * The trailing space lets a tunnel number follow directly, e.g. "Tunnel " + 3 gives "Tunnel
      * 3".
      */
     public static final String CFG_TUNNEL_ID_LABEL = "Tunnel ";
     public static final String CFG_TUNNEL_FCPORT_LABEL = "FC Port";
     public static final String CFG_TUNNEL_LISTENER_TUNNEL_LABEL = "Listen for tunnel connections";
     public static final String CFG_TUNNEL_INITIATOR_TUNNEL_LABEL = "Initiate tunnel connections" ;
     public static final String CFG_TUNNEL_ENABLE_COMPRESSION_LABEL = "Enable Compression";
     /**
      * The asterisk marks a required field, as on the two IP address labels below. The stated
      * maximum of 1000000 Kb/s matches the upper bound in the committed-rate range messages.
      */
     public static final String CFG_TUNNEL_COMMITTED_RATE = "Tunnel Committed Rate  (Max 1000000 Kb/s) *";
     public static final String CFG_TUNNEL_RESTRICT_CONNECTION_LABEL = "Restrict Connections to switch with WWN";
     public static final String CFG_TUNNEL_LOCAL_IPADD_LABEL = "Local port's IP Address *";
     public static final String CFG_TUNNEL_REMOTE_IPADD_LABEL = "Remote port's IP Address *";
     public static final String CFG_TUNNEL_INFO_LABEL = "Configuration changes can only be made on a disabled FCIP tunnel. Enabled FCIP tunnel will be disabled before changes are made and enabled after changes are made.";
     /**
      * One of two variants of the equal-cost-path warning: this one names both fastwrite and tape
      * pipelining, while the next names fastwrite alone.
      */
     public static final String FASTWRITE_PIPELINE_WARNING="<HTML><font color = red><b>WARNING : </b></font>The fastwrite and tape pipelining features are incompatible with multiple equal cost paths.<br>" +
	                                                       "Please ensure that there are no multiple equal cost paths in your fabric before continuing.</HTML>";
	 public static final String FASTWRITE_WARNING="<HTML><font color = red><b>WARNING : </b></font>The fastwrite feature is incompatible with multiple equal cost paths.<br>" +
	                                        	   "Please ensure that there are no multiple equal cost paths in your fabric before continuing.</HTML>";

     // Validation Error conditions.
     public static final String CFG_TUNNEL_LOCAL_IP_SELECT_VM = "Please select the Local IP address.";
     /**
      * Validation messages for the tunnel configuration step come in pairs, one for a missing
      * value and one for an invalid value, as with the local IP, remote IP and WWN fields.
      */
     public static final String CFG_TUNNEL_LOCAL_IP_INVALID_VM = "Selected the Local IP address is invalid.";
     public static final String CFG_TUNNEL_REMOTE_IP_ENTER_VM = "Please enter the remote IP address.";
     public static final String CFG_TUNNEL_REMOTE_IP_INVALID_VM = "Entered remote IP address is invalid.";
     public static final String CFG_TUNNEL_COMMITTED_RATE_ENTER_VM = "Please enter the committed rate.";
	 /**
	  * The committed rate range is 1544 to 1000000 Kb/s, so 1000 or 2000000 falls outside it.
	  */
	 public static final String CFG_TUNNEL_COMMITTED_RATE_MAX_VM = "Please enter the committed rate within the range of 1544 to 1000000 Kb/s.";
	 /**
	  * Adds to the range message that non-integer input is refused, e.g. 2000.5 lies inside the
	  * range but still gets this text.
	  */
	 public static final String CFG_TUNNEL_COMMITTED_RATE_FRACTION = "Please enter the committed rate within the range of 1544 to 1000000 Kb/s, fractional value not allowed.";
     public static final String CFG_TUNNEL_REMOTE_WWN_ENTER_VM = "Please enter the WWN for 'Restrict Connections to switch with WWN'.";
     public static final String CFG_TUNNEL_REMOTE_WWN_INVALID_VM = "WWN entered for 'Restrict Connections to switch with WWN' is invalid.";
     public static final String CFG_TUNNEL_COMPRESSION_CHECKED_VM = "Please check the enable the compression check box.";
     /**
      * IPSec needs three values together. This message covers a partial entry, such as two of the
      * three filled in.
      */
     public static final String CFG_TUNNEL_IPSEC = "Please enter all the three values to enable IPSec.";
     // Constant for IPix PortID configuration for GigE-PORT->IPIX->2 ports (PortIndex=0).
     public static final int FCIP_PORT_START_FOR_GIGE_0 = 16;
     // Constant for IPix PortID configuration for GigE-PORT->IPIX->2 ports (PortIndex=1).
     public static final int FCIP_PORT_START_FOR_GIGE_1 = 24;


	 // Confirmation and Report step
	 public static final String CONFIRMATION_STEP_DISCLAIMER = "Please review the GigE port configuration information before clicking the FINISH button.<BR>" +
	 											"Clicking the FINISH button will save the GigE port configuration on the switch.";
	 /**
	  * Title for the confirmation step. Its disclaimer above tells the user that FINISH saves the
	  * configuration to the switch.
	  */
	 public static final String CONFIRMATION_STEP_TITLE = "Confirmation and Save to Switch";

	 //Report related variables.
     public static final String REPORT_STEP_TITLE="Report";
     /**
      * One of two report disclaimers: this one states that every change succeeded, while the next
      * covers some or all changes failing.
      */
     public static final String REPORT_STEP_DISCLAIMER_NOFAILED="All the configuration changes were completed successfully.";
     /**
      * Refers the user to details displayed below the disclaimer on the report page.
      */
     public static final String REPORT_STEP_DISCLAIMER_SOMEFAILED="Some or all of the configuration changes couldn't be completed successfully. Please see the details below.";


}
