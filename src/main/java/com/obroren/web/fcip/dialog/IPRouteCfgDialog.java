/*
 * Modal dialog that adds or modifies one static IP route through three text fields: destination,
 * mask or prefix, and gateway. A colon in the destination switches the dialog to IPv6 handling. On
 * Add or Update, inputValidation checks all fields and throws one HTML-formatted Exception listing
 * every problem. After that, getIPRoute builds the route through the controller. Without a wizard,
 * an added route goes straight to the switch; otherwise it goes to the wizard's IP route step, and
 * updates always go to the step. The verification hooks of the base dialog are left empty here.
 * The Apply button is hidden once 31 or more static routes exist.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.IPTextField;
import com.obroren.web.fcip.view.OutputArea;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 *  The dialog to configure an IP route
 * <br>List of dialog components:
 * <ul>
 * <li>Configuration Panel - to take route information</li>
 * <li>Control Buttons - to do define actions </li>
 * </ul>
 */
public class IPRouteCfgDialog extends BaseFCIPDialog {

    public static final String VerifyRouteCmd = "VerifyRoute";

    private int prefWidth = 600;

    private IPRoute selectedRoute;

    //================ configuration panel components ===
    private BPanel cfgPanel;
    private JTextField subnetIPField;
    private JTextField submaskField;
    private JTextField gatewayIPField;

    //================ verification panel components ===
    private BPanel verifyPanel;
    private IPTextField localIPField;

    //================ verification panel components   ===
    private BButton verifyRouteBtn;
    private OutputArea outArea;

    private boolean extendVerify = false;

    /**
     * Route being modified; it stays null in the Add-mode constructor, and hasChange then reports
     * a change.
     */
    private IPRoute selectedIPRoute;

    // Help text messages
    public final String IPText_Help_Msg = "IP address is in the IPv4 dot format " +
        "[(0-255).(0-255).(0-255).(0-255)].";

    /**
     * Add mode, with empty fields and no route to compare against.
     */
    public IPRouteCfgDialog(Frame owner, String title, FCIPController controller) {
        super(owner, true, title, Option.Add, controller);
    }

    /**
     * Fills the fields from the given route, which must not be null; the fields must already exist
     * when the super constructor returns.
     */
    public IPRouteCfgDialog(Frame owner, String title, Option opt, FCIPController controller, IPRoute ipRouteToModify) {
        super(owner, true, title, opt, controller);

        setSelectedIPRoute(ipRouteToModify);
    }

    public IPRouteCfgDialog(JFrame owner, boolean modal, String title, Option opt, FCIPController controller, IPRoute ipRouteToModify) {
        super(owner, modal, title, opt, controller);

        setSelectedIPRoute(ipRouteToModify);
    }

    public OutputArea getOutputArea()
    {
        return outArea;
    }

    /**
     * Empties all three route fields and clears the tags attached to them.
     */
    public void cleanConfigPanel()
    {
        subnetIPField.setText("");
        submaskField.setText("");
        gatewayIPField.setText("");
        cleanTags();
    }

    public void cleanVerifyPanel()
    {

    }

    /* (non-Javadoc)
     * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#createConfigPanel()
     */
    public BPanel createConfigPanel() {
        // Each row puts a label, a field and a tag, each spanning two columns, and then a glue
        // component with REMAINDER and weight 1 that ends the row and takes the spare width.
        BPanel retPanel = new BPanel(new GridBagLayout());
        retPanel.setBorder(new TitledBorder(new EtchedBorder(), " IP Route (All Fields Required)"));

        JLabel subnetIP = new JLabel("Destination IP", JLabel.LEFT);

        subnetIPField = new JTextField(15);

        JLabel submask = new JLabel("Subnet Mask(IPv4) or Prefix(IPv6)", JLabel.LEFT);

        submaskField = new JTextField(15);

        JLabel router = new JLabel("Gateway/Router IP", JLabel.LEFT);

        gatewayIPField = new JTextField(15);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        gridBagConstraints.gridwidth = 2;
        retPanel.add(subnetIP, gridBagConstraints);
        retPanel.add(subnetIPField, gridBagConstraints);
        retPanel.add(createTag(subnetIPField, "", ""), gridBagConstraints);

        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        retPanel.add(Box.createHorizontalGlue(), gridBagConstraints);

        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 0.0;
        retPanel.add(submask, gridBagConstraints);
        retPanel.add(submaskField, gridBagConstraints);
        retPanel.add(createTag(submaskField, "", ""), gridBagConstraints);
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        retPanel.add(Box.createHorizontalGlue(), gridBagConstraints);

        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 0.0;
        retPanel.add(router, gridBagConstraints);
        retPanel.add(gatewayIPField, gridBagConstraints);
        retPanel.add(createTag(gatewayIPField, "", ""), gridBagConstraints);
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        retPanel.add(Box.createHorizontalGlue(), gridBagConstraints);

        cfgPanel = retPanel;

        return retPanel;
    }

    /* (non-Javadoc)
     * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#setConfigPanelEditable(boolean)
     */
    public void setConfigPanelEditable(boolean editable) {
        subnetIPField.setEditable(editable);
        submaskField.setEditable(editable);
        gatewayIPField.setEditable(editable);
    }

    public void setVerfiyPanelVisibled(boolean visibled)
    {
    }

    public void setVerifyPanelEditable(boolean editable)
    {
    }

    public void setVerifyOutputVisibled(boolean visibled)
    {
    }

    public void preCheckVerification() throws FCIPException
    {
    }

    /**
     * A null route is rejected before any field is touched.
     */
    public void setSelectedIPRoute(IPRoute route) {
        if(route == null) {
            throw new IllegalArgumentException("IP IPRoute is null");
        }
        String[] tmpData = null;
        tmpData = new String[3];

        selectedIPRoute = route;
        // if IPv6 addresses, the IPv6 field will not be null
        if(route.getIPv6Address() != null &&
            route.getIPv6Address().length() != 0) {
          // IPv6 routes are stored as one address/prefix string, for example "2001:db8::/64",
          // which is split into "2001:db8::" and "64" for the first two fields.
          String[] list = route.getIPv6Address().split("/");
          tmpData[0] = list[0]; // stored as ipAddress/prefix
          tmpData[1] = list[1];
        } else {
          // For IPv4, the address and netmask objects are shown through their toString form.
          tmpData[0] = selectedIPRoute.getIpAddress().toString();
          tmpData[1] = selectedIPRoute.getNetMask().toString();
        }
        tmpData[2] = selectedIPRoute.getIPGatewayStr();

        subnetIPField.setText(tmpData[0]);
        submaskField.setText(tmpData[1]);
        gatewayIPField.setText(tmpData[2]);
    }

    public IPRoute getSelectedIPRoute() {
        return selectedIPRoute;
    }

    public IPRoute getIPRoute() throws FCIPException {
        IPRoute route = null;
        // check to see if the address are IPv6 case.
        if(subnetIPField.getText().contains(":")) {
          route = controller.createIPRoute(
              subnetIPField.getText()+"/"+submaskField.getText(),
              IpAddress.fromString("0.0.0.0"),
              gatewayIPField.getText());
        } else {
        // For IPv4, each field is parsed on its own, so the first bad one raises an FCIPException
        // naming that field.
        IpAddress subnetIP = getSubnetIP();
        IpAddress netmask = getNetmask();
        IpAddress gateway = getGateway();
        route = controller.createIPRoute(subnetIP, netmask, gateway);
        }
        return route;
    }

    public IpAddress getLocalIP() throws FCIPException {
        IpAddress retIP = null;
        try {
            retIP = localIPField.getIPAddress();
        } catch (Exception e) {
      FCIPController.debug("Invalid Local IP:", e);
      throw new FCIPException(localIPField, "Invalid Local IP entered.", e.getMessage(), localIPField.getHelpText(),
          null);
        }
        return retIP;
    }

    /**
     * Wraps any parse failure in an FCIPException that carries the offending field and the IPv4
     * help text, so the error can point at that field.
     */
    public IpAddress getSubnetIP() throws FCIPException {
        IpAddress retIP = null;
        try
        {
            retIP =IpAddress.fromString(subnetIPField.getText());
        }
        catch (Exception e)
        {
          FCIPController.debug("Invalid subnet IP:", e);
          throw new FCIPException(subnetIPField, "Invalid Subnet Mask IP(IPv4) or Prefix(IPv6) entered." , e.getMessage(), IPText_Help_Msg, null);
        }
        return retIP;
    }

    public IpAddress getNetmask() throws FCIPException {
        IpAddress retIP = null;
        try
        {
            retIP =IpAddress.fromString(submaskField.getText());
        }
        catch (Exception e)
        {
          FCIPController.debug("Invalid subnet mask:", e);
          throw new FCIPException(submaskField,"Invalid Subnet Mask(IPv4) or Prefix(IPv6) entered.",e.getMessage(),IPText_Help_Msg, null );
        }
        return retIP;
    }

    public IpAddress getGateway() throws FCIPException {
        IpAddress retIP = null;
        try
        {
          retIP = IpAddress.fromString(gatewayIPField.getText());
        }
        catch (Exception e)
        {
          FCIPController.debug("Invalid gateway:", e);
            throw new FCIPException(gatewayIPField,"Invalid Gateway IP entered.",e.getMessage(),IPText_Help_Msg, null );
        }
        return retIP;
    }

    /* (non-Javadoc)
     * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#setVerifyMessage(boolean, java.lang.String)
     */
    public void setVerifyMessage(boolean status, String message) {
    }

    /* (non-Javadoc)
     * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#runVerification(boolean)
     */
    public void runVerification(boolean showMsg) {
    }

    /**
     * In Add mode, counts the static routes: from the selected port when no wizard is attached,
     * otherwise from the route step's rows. Apply is hidden when the count reaches 31, for example
     * when 31 routes are already defined.
     */
    public void updateButtonsFromOption(){
	  super.updateButtonsFromOption();
	  if(option == Option.Add){
		int ipRouteCount = 0;
		if(controller.getWizard() == null){
			ipRouteCount = FCIPController.getStaticRouteList(new ArrayList<IPRoute>(controller.getSelectedGigEPort().getIPRoutes(true).values())).size();
		}else{
			ipRouteCount = FCIPController.getStaticRouteList(controller.getWizard().getIPRouteStep().getIPRouteRows()).size();
		} 
		if(ipRouteCount >= 31)
			setApplyButtonVisible(false);
		}
  }

    /* (non-Javadoc)
     * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#createVerifyPanel()
     */
    public BPanel createVerifyPanel() {
        BPanel panel = new BPanel();

        return panel;
    }

    /**
     * Compares the parsed field values with the stored route, field by field. The mask is only
     * compared when the stored route has one, and invalid text surfaces as an FCIPException
     * instead of a result.
     */
    protected boolean hasChange() throws FCIPException {
      if(selectedIPRoute == null) return true;

      if(!selectedIPRoute.getIpAddress().equals(getSubnetIP()))
        return true;

      if(selectedIPRoute.getNetMask() != null && !selectedIPRoute.getNetMask().equals(getNetmask()))
        return true;

      if(!selectedIPRoute.getGateway().equals(getGateway()))
        return true;

      return false;
    }

    /* (non-Javadoc)
     * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#addActionHandler()
     */
    protected void addActionHandler() throws Exception {
        try{
            // Validation runs before any route is built, so malformed input never reaches the
            // controller.
            if(inputValidation()) {
                getIPRoute();
                // Without a wizard the route is written to the switch right away, with this dialog
                // passed along; inside the wizard it is only added to the route step.
                if(controller.getWizard() == null) {
                  controller.addIPRouteToSwitch(this, getIPRoute());
                } else {
                  controller.addIPRouteToStep(getIPRoute());
                }
                // The count is taken after the add, so the route just added counts toward the
                // limit of 31 that hides Apply.
                cleanup();

				int ipRouteCount = 0;
				if(controller.getWizard() == null){
					ipRouteCount = FCIPController.getStaticRouteList(new ArrayList<IPRoute>(controller.getSelectedGigEPort().getIPRoutes(true).values())).size();
				}else{
					ipRouteCount = FCIPController.getStaticRouteList(controller.getWizard().getIPRouteStep().getIPRouteRows()).size();
				} 
				if(ipRouteCount >= 31)
					setApplyButtonVisible(false);
            }
        }
        catch (Exception e)
        {
          FCIPController.debug("Add Action", e);
            // The exception is logged and rethrown unchanged, so the caller still receives the
            // validation or controller error.
            throw e;
        }
    }

    /* (non-Javadoc)
     * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#updateActionHandler()
     */
    protected void updateActionHandler() throws Exception {
        try{
          if(inputValidation()) {
            // Updates always go to the wizard's route step, whether or not a wizard is attached.
            controller.updateIPRouteToStep(getIPRoute());
            cleanup();
          }
        }
        catch (Exception e){
          FCIPController.debug("Update Action", e);
          throw e;
        }
    }

    /**
     * Checks all three fields instead of stopping at the first error, adding one HTML table row
     * per problem. Every failure calls grabFocus, so focus ends on the last failing field. It only
     * ever returns true; any failure throws an Exception whose message is the assembled HTML.
     */
    private boolean inputValidation() throws Exception {
    String subnet = subnetIPField.getText().trim();
        String submask = submaskField.getText().trim();
        boolean flag = true;

        StringBuffer sb = new StringBuffer();
        sb.append("<html><font color=blue><TABLE>");

        if(subnet ==null || subnet.equals(""))
        {
          sb.append("<tr><td><b> Please enter Destination IP.</td></tr>");
          flag = false;
          subnetIPField.grabFocus();
        }
        else if(!subnet.contains(":") && !InetAddressConverter.isValidIpString(subnet, true))
        { // check for ipv4 lagacy valid
            sb.append("<tr><td><b> Invalid Destination IP: </b>"+subnet+ "</td></tr>");
            flag = false;
            subnetIPField.grabFocus();
        }

        if(submask ==null || submask.equals(""))
        {
          sb.append("<tr><td><b> Please enter Subnet Mask(IPv4) or Prefix(IPv6) .</td></tr>");
          flag = false;
          submaskField.grabFocus();
        }
        else if (subnet.contains(":")) {
            try {
              if (submask.length() > 3 || submask.length() < 1) {
                throw new NumberFormatException();
              }
              int prefix = Integer.parseInt(submask);
              if (prefix < 0 || prefix > 128) {
                throw new NumberFormatException();
              }
            } catch (NumberFormatException e) {
                  sb.append("<tr><td><b> Invalid IPv6 Prefix: </b>" + submask
                      + ", Valid IPv6 Prefix value is 0-128</td></tr>");
                  flag = false;
                  submaskField.grabFocus();
            }
        } else {
          try {
            if (!InetAddressConverter.isValidIpString(submask, true)) {
              sb.append("<tr><td><b> Invalid Subnet Mask: </b>" + submask + "</td></tr>");
              flag = false;
              submaskField.grabFocus();
            } else if (!submask.equals("0.0.0.0") && !InetAddressConverter.isValidSubnetString(submask)) {
              sb.append("<tr><td><b> Invalid Subnet Mask: </b>" + submask + ", Subnet has to be contiguous</td></tr>");
              flag = false;
              submaskField.grabFocus();
            }
          } catch (IllegalArgumentException ex) {
            sb.append("<tr><td><b> Invalid Subnet Mask: </b>" + submask + "</td></tr>");
            flag = false;
            submaskField.grabFocus();
          }
        }

        // Unlike the other two fields, the gateway text is read without trimming.
        String gateway = gatewayIPField.getText();
        if(gateway ==null || gateway.equals(""))
        {
          sb.append("<tr><td><b> Please enter Gateway IP.</td></tr>");
          flag = false;
          gatewayIPField.grabFocus();
        }
        else if (subnet.contains(":")) {
          // For an IPv6 destination, the gateway is only required to contain a colon; its format
          // is left to the controller.
          if (!gateway.contains(":")) {
            sb.append("<tr><td><b> Invalid Gateway IP: </b>" + gateway + "</td></tr>");
            flag = false;
            gatewayIPField.grabFocus();
          }
        } else if (!InetAddressConverter.isValidIpString(gateway, true)) {
            sb.append("<tr><td><b> Invalid Gateway IP: </b>"+gateway+ "</td></tr>");
            flag = false;
            gatewayIPField.grabFocus();
        }
        sb.append("</TABLE></font></html>");
        if(!flag)
            throw new Exception(sb.toString());

        return flag;
    }

    public void initialize() throws Exception {
        super.initialize();

        // The custom traversal order, starting at the destination field, is installed only when
        // the dialog is editable.
        if(isEditable())
            setFocusTraversalPolicy(new TraversalPolicy(subnetIPField));
    }
}
