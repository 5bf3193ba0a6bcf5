/*
 * Holds the fixed display text and one step size for the iSCSI setup wizard: window and step
 * titles, labels, button captions, HTML legends and messages, and two mnemonic characters. Many
 * values are wrapped in html tags so Swing components render them as HTML, with bold text, line
 * breaks, lists and coloured words. The class is abstract and everything in it is static, so
 * callers use its members without creating an instance. The one method builds the three-part text
 * for the overview step each time it is called.
 */
package com.obroren.web.iscsi.usabilitywizard;

import java.awt.Dimension;

/* This class defines all display Strings for the Usability wizard. */
public abstract class UsabilityWizardConstant {
	
	/**
	 * Wizard titles for creating a DD and for editing an existing one.
	 */
	public static final String DEFAULT_WIZARD_TITLE = "Create DD";
	public static final String EDITDD_WIZARD_TITLE = "Edit DD";
	
	/**
	 * Titles for the add and edit variants of the IP interface and IP route dialogs; the edit
	 * titles are declared further down.
	 */
	public static final String IPINTERFACE_DIALOG_TITLE_ADD = "Add IP Interface";
	public static final String IPROUTE_DIALOG_TITLE_ADD = "Add IP Route";
	
	public static final String IPROUTE_DESTINATION_IP_LABEL = "Destination IP";
	public static final String IPROUTE_SUBNET_MASK_LABEL = "Subnet Mask";
	public static final String IPROUTE_GATEWAY_IP_LABEL = "Gateway IP";
	public static final String IPROUTE_METRIC_LABEL = "Metric";
	public static final String OK_BUTTON = "Ok";
	public static final String IPINTERFACE_DIALOG_TITLE_EDIT = "Edit IP Interface";
	public static final String IPROUTE_DIALOG_TITLE_EDIT = "Edit IP Route";
	public static final String IPINTERFACE_LABEL = "IP Interface";
	/**
	 * The leading space is part of this value and of the subnet mask label below, so it shows up
	 * in the displayed text.
	 */
	public static final String IPINTERFACE_IPADDRESS_LABEL = " IP Address";
    public static final String IPINTERFACE_SUBNET_MASK_LABEL = " Subnet Mask";
    public static final String VT_CFG_SELECTION_STEP_TITLE = "iSCSI Setup- Configure Virtual Targets: Select Method";
    public static final String PT_SELECTION_STEP_TITLE = "iSCSI Setup- Create Virtual Targets: Select FC Targets";
    public static final String VT_AUTO_CREATE_STEP_TITLE = "iSCSI Setup- Create Virtual Targets: Auto Create";
    public static final String VT_CREATE_STEP_TITLE = "iSCSI Setup- Create Virtual Targets";
    public static final String VT_MANUAL_CREATE_STEP_TITLE = "iSCSI Setup- Create Virtual Targets: Manual Create";
    /**
     * One shared Dimension instance, 400 pixels wide by 500 high.
     */
    public static final Dimension STEP_DIMENSION = new Dimension(400,500);
    public static final String SELECT_TARGET_TITLE = "Select FC Target";
    public static final String CONFIGURE_DD_STEP_TITLE = "Configure DD";
    /**
     * The <b> tags make a Swing label render the text in bold.
     */
    public static final String DD_NAME_LBL = "<html><b>DD Name :</b></html>";
    /**
     * Each <br> inside the legend sets a line break, so the wrapping is fixed by the text rather
     * than by the component width.
     */
    public static final String DD_LEGEND = "<HTML>Discovery Domains (DDs) are groups of iSCSI initiators and targets created to<br>support access control. Select the iSCSI initiators and targets from the list on the <br>left that you'd like to add to selected Discovery Domains on the right. You can also<br>add offline devices to a selected DD using the input box below.</HTML>";
    public static final String DDSET_LEGEND = "<HTML>Create Discovery Domain Sets by selecting the Discovery Domains from the list on the left<br>that you had like to add to selected Discovery Domain Sets on the right.</HTML>";
    public static final String IQN_NAME_LBL = "Iqn Name : ";
    public static final String FILTER_BTN = "Filter";
    public static final String SHOW_ALL_BTN = "Show All";
    public static final String ADD_OFFINE_DEVICE_BTN = "Add Offline Device to DD(s)";
    /**
     * ADD_DD_BTN and ADD_DDSET_BTN share the caption "Add", and the two delete constants share
     * "Delete". Separate constants let one caption change without affecting the other.
     */
    public static final String ADD_DD_BTN = "Add";
    public static final String UPDATE_DD_BTN = "Update";
    public static final String ADD_DDSET_BTN = "Add";
    public static final String DELETE_DD_BTN = "Delete";
    public static final String DELETE_DDSET_BTN = "Delete";
    /**
     * Every part is a string literal, so the concatenation is folded into a single constant at
     * compile time. The <OL>/<LI> tags render the two checks as a numbered list.
     */
    public static final String OVERVIEW_STEP_PORTS_ERROR =
    	"<html>"+
	    "<b>iSCSI blade/targets were not found on the switch.</b>" +
	    "<OL>" +
	    "<LI>Check whether an iSCSI blade is inserted into a slot and is powered on." +
	    "<LI>Verify that one or more FC targets are connected to the switch." +
	    "</OL>" +
	    "<p>Click on ok to quit wizard. When the above steps has been completed,<br>restart the wizard.</p>" +
	    		"</html>";
    
    public static final String ENABLED_DDSET_LBL = "<html><b>Currently Enabled DDSet : </b></html>";
    /**
     * The eight &nbsp; entities pad the bold label with spaces that HTML will not collapse, unlike
     * ordinary spaces.
     */
    public static final String DDSET_NAME_LBL = "<html><b>DDSet Names :&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b></html>";
    public static final String LOADING_MSG = "Loading Wizard . . .";
    public static final String ADD_DD_TO_DDSET_STEP_TITLE = "Add DD to DDSet(s)";
    /**
     * Captions for moving items between two lists: single-item and all-items forms, each with an
     * arrow showing the direction.
     */
    public static final String ADD_BTN = "Add >";
    public static final String ADD_ALL_BTN = "Add All >>";
    public static final String REMOVE_BTN = "< Remove";
    public static final String REMOVE_ALL_BTN = "<< Remove All";
    public static final String CLEAR_BTN = "Clear";
    public static final String OVERVIEW_STEP_TITLE = "iSCSI Setup - Before you Begin";
    public static final String WIZARD_TITLE = "iSCSI Setup";
    public static final String CONFIGURE_PORT_STEP_TITLE = "Configure iSCSI Ports - IPInterface";
    public static final String CONFIGURE_PORT__IPROUTE_STEP_TITLE = "Configure iSCSI Ports - IPRoute";
    public static final String DD_STEP_TITLE = "Configure DDs";
    public static final String DDSET_STEP_TITLE = "Configure DD Sets";
    public static final String CHAP_STEP_TITLE = "Configure CHAP";
    public static final String INITIATOR_STEP_TITLE = "Initiator Summary";
    /**
     * HTML-wrapped Add/Update/Remove captions, kept separate from the plain-text ADD_DD_BTN and
     * UPDATE_DD_BTN.
     */
    public static final String ADD_BUTTON = "<html>Add</html>";
    public static final String UPDATE_BUTTON = "<html>Update</html>";
    public static final String REMOVE_BUTTON = "<html>Remove</html>";
    public static final String SAVE_INTERFACE_BUTTON = "Save iSCSI Port IP Interfaces to Switch";
    public static final String SAVE_ROUTE_BUTTON = "Save iSCSI Port IP Routes(s) to Switch";
    public static final String INFO = "Info";
    /**
     * A leading &nbsp; on each line indents every line of the legend by one space.
     */
    public static final String SELECT_FC_LEGEND = "<HTML>&nbsp;Select at least one of the available FC targets you would like to use as virtual targets.<br>&nbsp;LUNs will be mapped automatically according to the method you have chosen.</HTML>";
    public static final String SELECT_VT_TEXT = "Select the method you would like to use for creating Virtual Targets";
    /**
     * The text is split over several literals, and each one ends with <br>, so each becomes its
     * own displayed line.
     */
    public static final String FC_ZONE_TEXT = "<HTML><p>&nbsp;This step creates iSCSI FC Zone in the FC zone database, to enable FC access between<br>" +
    		"&nbsp;iSCSI Virtual Initiators and FC Physical Targets.<br>" +
    		"&nbsp;All physical FC targets that have been mapped to iSCSI Virtual Targets are zoned with <br>" +
    		"&nbsp;all iSCSI Initiators.<br>" +
    		"&nbsp;The Zone has the fixed name 'iSCSI_FC_ZONE'. If this zone does not exists,<br>" +
    		"&nbsp;it will be created and if it already exists it will be updated to reflect the current<br>" +
    		"&nbsp; Virtual Target mappings.</p></HTML>";
    
    /**
     * Only the word "Warning:" is coloured red by the font tag; the rest keeps the default colour.
     */
    public static final String FC_ZONE_WARNING = "<HTML><p>&nbsp;<font color = red>Warning:</font> iSCSI_FC_ZONE will not update automatically after it has been created. <br>" +
    		"&nbsp;Whenever you create or delete Virtual Targets or add or remove LUN mappings,<br>" +
    		"&nbsp;you should invoke 'Create iSCSI FC Zone' again to update this zone,<br>" +
    		"&nbsp;after saving your iSCSI configuration changes to the switch.</p></HTML>";
    public static final String SHOW_ZONE_BTN = "Show Zone";
    public static final String SKIP_STEP = "<html><b>Skip VT Create Step</b></html>";
    public static final String FC_ZONE_SKIP_STEP = "<html><b>Skip iSCSI FC Zone Create Step</b></html>";
    public static final String CONFIGUFRE_VT = "Configure Virtual Target";
    public static final String FC_ZONE = "Create iSCSI FC Zone";
    public static final String USE_AUTO_METHOD = "Use Auto Method";
    public static final String USE_MANUAL_METHOD = "Use Manual Method";
    public static final String ONE_T0_ONE_MAPPING = "One to One Lun Mapping";
    public static final String ONE_T0_ONE = "One-to-One";
    public static final String FIXED_NUMBER_LUN_MAPPING = "Fixed Number Lun Mapping";
    public static final String USE_DEFAULT_SYS_PREFIX = "Use default System prefix :";
    public static final String USE_CUSTOM_PREFIX = "Use custom prefix :";
    public static final String TITLE_AUTO_CREATE_PARAMETERS = "Auto Create Parameters";
    public static final String NUMBER_OF_LUNS = "  -- Number of LUNs:";
    public static final String ADD_VT_LUN_TITLE = "Add Virtual Target LUN";
    public static final String ADD_LUNS_CLOSE = "Add LUN(s) & Close";
    public static final String ADD_LUNS = "Add LUN(s)";
    /**
     * Mnemonic characters that go with the ADD_LUNS and ADD_LUNS_CLOSE captions.
     */
    public static final char ADD_LUNS_MNEMONIC = 'A';
    public static final char ADD_LUNS_CLOSE_MNEMONIC = 'l';
    public static final String CREATE_VT_TITLE = "Create VT";
    public static final String ADD_VT = "Add VT";
    public static final String DELETE_VT = "Delete VT";
    public static final String REMOVE_LUN = "Remove LUN";
    public static final String MANUAL_MODE_OF_VT_CREATION = "Mode of Virtual Target creation selected : Manual Create";
    public static final String AUTO_MODE_OF_VT_CREATION = "Auto create";
    /**
     * A <br><br> pair leaves a blank line between the auto-method paragraph and the manual-method
     * paragraph.
     */
    public static final String INFO_TEXT = "<html>&nbsp;The Auto VT creation method supports one-to-one and fixed number LUN mapping schemes,<br>" +
    		"&nbsp;and automatically generates IQN names using either a default or custom prefix.<br><br>"+
    		"&nbsp;The Manual method requires the manual specification of each IQN name to be mapped to each FC target.</html>";
    public static final String AUTO_MODE = "Auto Create";
    public static final String VT_HELP_MESSAGE = "<html>Click the Add Virtual Target button below to enter an FC target that you would like <br>"+
    "to use as virtual target.Designate the LUN mapping to use</html>";
    public static final String VT_AUTO_MESSAGE = "The following virtual targets and LUN mapping will be used.";
  /**
   * The leading and trailing <br> tags add blank space above and below the disclaimer text.
   */
  public static final String IP_INTERFACE_STEP_DISCLAIMER = "<HTML><br>Configure iSCSI ports by adding new IP interfaces to a port or editing existing ones. <br> Online iSCSI ports are shown as inactive (grayed out) and are not editable, as this may disrupt iSCSI traffic.<br><br></HTML>";

  public static final String IP_ROUTE_STEP_DISCLAIMER = "<HTML><br>Configure IP Routes for the iSCSI Ports. <br>Default routes are shown where available.<br><br></HTML>";

  
    /* This method gets the overview string to be displayed on the overview step 
     * of the usability wizard.
     * @return String[] containing the three lines of content for the overview step. */
    public final static String[] getOverviewString() {
        
        // A new array is built on every call, so one caller changing an element does not change
        // what later callers get. Index 0 is the introduction, index 1 the checklist, and index 2
        // a plain-text note.
        String[] overview = new String[3];
        overview[0] = "<HTML><p><br>&nbsp;This Wizard will guide you through the steps necessary to set up iSCSI connectivity" +
        			  "<br>&nbsp;between IP Networks and your Fibre Channel SAN.</p><br><br><br></HTML>";
        // The checklist is assembled from four appends, and the order of the appends is the order
        // of the list items. The <OL> opened in the second append is closed in the last one.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<HTML><p>&nbsp;&nbsp;Before proceeding, verify that the following steps have been completed:<br>");
        buffer.append("<OL><br><LI>Verify that an iSCSI blade is installed in your" +
                " chassis, and that the power is on.");
        buffer.append("<br><LI>Make all necessary physical connections between the chassis and" +
                "<br>its Fibre Channel Targets.");
        buffer.append("<br><LI>Get the list of Initiators and the network details required to " +
                "<br>reach them (network IP, subnet mask, gateway IP).</OL></p></HTML>");
        
        // new String(...) copies the buffer's text. The content is the same as toString() alone
        // would give.
        overview[1] = new String(buffer.toString());
        // Unlike the other two elements, this one is plain text with no HTML tags. It starts with
        // a space and ends with a newline.
        overview[2] =new String( " Clicking Next will enable the iSCSI feature if it is not already enabled.\n");
        return overview;
    }

}
