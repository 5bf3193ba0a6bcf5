/*
 * Dialog for adding or editing one inband management IP route on a GigE port. The port is taken
 * from the model behind a route table. The table constructor builds the form and, in edit mode,
 * fills it from the table's selected row before showing it. On OK the input is checked against the
 * chosen IPv4 or IPv6 mode, turned into a route object, checked by the port and saved through the
 * shared port controller. An edit saves a removal of the old route and then an addition of the new
 * one, re-adding the old route if the addition fails.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.components.BRadioButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.RouteTable;
import com.obroren.web.fcip.view.RouteTableModel;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Each route change is sent as an IPRouteImpl whose object state tells the controller what to do:
 * 1 adds, 3 removes and 0 marks it unchanged.
 */
public class InbandRouteConfigDlg extends BOkCancelDialog {
	private static Logger logger = WTLoggerFactory.getLogger(InbandRouteConfigDlg.class);
	
	private BLabel ipAddrTypeLabel = null;
	private ButtonGroup ipAddrType = null;
	private BRadioButton ipv4RadioBtn = null;
	private JRadioButton ipv6RadioBtn = null;
	
	private BLabel ipAddrLabel = null;
	private BTextField ipAddrTextField = null;
	
	private BLabel netMaskPrefixLabel = null;
	private BTextField netMaskPrefixTextField = null;
	
	private BLabel gateWayLabel = null;
	private BTextField gateWayTextField = null;
	
	/**
	 * Used only to position the dialog when it is shown.
	 */
	Container parent = null;
	
	/**
	 * Port the route belongs to; read from the route table's model, used when building a new route
	 * object and passed to every save.
	 */
	private GigEPort m_gigEObj;
	/**
	 * Source of the selected row, which is the route being edited.
	 */
	RouteTable m_table;
	boolean isEditDialog;
	
	/**
	 * Both label strings are also reused in validation messages, so the label and the error text
	 * always name the same field.
	 */
	private final String SUBNET_STR = "Subnet Mask";
	private final String PREFIX_STR = "Prefix Length";

	
	public InbandRouteConfigDlg(Container parent, String title, boolean isEdit, RouteTable table)
	{
		super((JFrame) null, true, title, false);
		
		try {
			this.parent = parent;
			m_table = table;
			RouteTableModel m = (RouteTableModel) table.getOriginalModel();
			m_gigEObj = m.getGigEPort();
			isEditDialog = isEdit;
			// The form fields are created only in getInterPanel, so the form has to exist before
			// loadDataToComponent writes into it.
			initialize();
			if(isEditDialog) {
				loadDataToComponent();
			}
			setLocationRelativeTo(this.parent);
			setIconImage(CommonImageManager.getInstance().getImage(
            		"devices/small/port_admin_16.gif"));

			pack();
			// The fixed size set after pack replaces the packed size.
			setSize(330, 180);
			setResizable(false);
			setVisible(true);
		}
		catch (Exception ex) {
			logger.error("Exception on creating Inband Management Route Dialog: " + ex,
                     new Object[0]);
		}

	}
	
	/**
	 * Builds an add-only dialog with no route table, so isEditDialog is false and the form is
	 * never pre-filled.
	 */
	public InbandRouteConfigDlg(Container parent)
	{
		super((JFrame) null, true, "Inband Management", false);
		
		try {
			this.parent = parent;
			isEditDialog = false;
			initialize();
			if(isEditDialog) {
				loadDataToComponent();
			}
			setLocationRelativeTo(this.parent);

			pack();
			setSize(330, 180);
			setResizable(false);
			setVisible(true);
		}
		catch (Exception ex) {
			logger.error("Exception on creating Inband Management Dialog: " + ex,
                     new Object[0]);
		}

	}

	protected BPanel createMainPanel()
     throws Exception
	{
		BPanel mainPanel = new BPanel();
		// The shared filler constraints are cloned, and GridBagConstraints.clone also copies the
		// Insets, so the margin changes below stay local.
		GridBagConstraints gbc = (GridBagConstraints) BPanel.FILLER_CONSTRAINTS.clone();
		gbc.insets.left = 10;
		gbc.insets.right = 10;
		mainPanel.add(getInterPanel(), gbc);
		return mainPanel;
	}

	/**
	 * Lays the three label/field rows out in a grid, with labels in column 0 and fields starting
	 * at column 1. The two type radio buttons are made mutually exclusive and relabel the middle
	 * field.
	 */
	private BPanel getInterPanel()
	{
		BPanel intfPanel = new BPanel();
		
		ipAddrTypeLabel = new BLabel("IP Address Type");
		ipv4RadioBtn = new BRadioButton(FCIPStringConstants.IPV4_STRING);
		ipv6RadioBtn = new BRadioButton(FCIPStringConstants.IPV6_STRING);
		ipAddrType   = new ButtonGroup();
		ipAddrType.add(ipv4RadioBtn);
		ipAddrType.add(ipv6RadioBtn);
		ipv4RadioBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Only the button that became selected updates the label, so the middle field
				// reads Subnet Mask for IPv4 and Prefix Length for IPv6.
				if(ipv4RadioBtn.isSelected()) {
					netMaskPrefixLabel.setText(SUBNET_STR);
				}				
			}
		});
		
		ipv6RadioBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(ipv6RadioBtn.isSelected()) {
					netMaskPrefixLabel.setText(PREFIX_STR);
				}				
			}
		});
		
		ipAddrLabel          = new BLabel("Destination IP Address");
		ipAddrTextField      = new BTextField(20);
		
		// The label starts as Subnet Mask to match the IPv4 button selected below.
		netMaskPrefixLabel            = new BLabel(SUBNET_STR);
		netMaskPrefixTextField        = new BTextField(20);
		
		gateWayLabel         = new BLabel("Gateway IP Address");
		gateWayTextField     = new BTextField(20);
		
		intfPanel.setLayout(new GridBagLayout());
		intfPanel.add(ipAddrLabel,               	AwtUtil.getGBConstraints(0, 0, 0, 0, 1, 1, new Insets(5, 0, 5, 5), GridBagConstraints.WEST, true, false));
		intfPanel.add(ipAddrTextField,              AwtUtil.getGBConstraints(1, 0, 0, 0, 2, 1, new Insets(5, 5, 5, 0), GridBagConstraints.WEST, true, false));
		intfPanel.add(netMaskPrefixLabel,       	AwtUtil.getGBConstraints(0, 1, 0, 0, 1, 1, new Insets(5, 0, 5, 5), GridBagConstraints.WEST, true, false));
		intfPanel.add(netMaskPrefixTextField,       AwtUtil.getGBConstraints(1, 1, 0, 0, 2, 1, new Insets(5, 5, 5, 0), GridBagConstraints.WEST, true, false));
		intfPanel.add(gateWayLabel,               	AwtUtil.getGBConstraints(0, 2, 0, 0, 1, 1, new Insets(5, 0, 5, 5), GridBagConstraints.WEST, true, false));
		intfPanel.add(gateWayTextField,              AwtUtil.getGBConstraints(1, 2, 0, 0, 2, 1, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, true, false));
		// setSelected does not fire ActionListeners, so the label is not changed here and relies
		// on its initial text.
		ipv4RadioBtn.setSelected(true);	
		
		return intfPanel;
	}
	
	/**
	 * Copies the route in the table's selected row into the form, choosing IPv4 or IPv6 mode from
	 * the route's IP format.
	 */
	private void loadDataToComponent() 
	{
		RouteTableModel m = (RouteTableModel) m_table.getOriginalModel();
		m_gigEObj = m.getGigEPort();
		IPRouteImpl listBeanObj = (IPRouteImpl)m.getRowObject(m_table.getSelectedRow());
		if(listBeanObj.getIPFormat() == 6) {
			// IPv6 routes are stored as "address/prefix"
			String[]  parts = listBeanObj.getIPv6Address().split("/");
			ipAddrTextField.setText(parts[0]);
			netMaskPrefixTextField.setText(parts[1]);
			ipv6RadioBtn.setSelected(true);
			// The label is set directly because setSelected does not trigger the radio button
			// listeners.
			netMaskPrefixLabel.setText(PREFIX_STR);
		} else {
			ipAddrTextField.setText(listBeanObj.getIpAddress().toString());
			netMaskPrefixTextField.setText(listBeanObj.getNetMask().toString());
			ipv4RadioBtn.setSelected(true);
			netMaskPrefixLabel.setText(SUBNET_STR);
		}
		gateWayTextField.setText(listBeanObj.getIPGatewayStr());
	}


	/**
	 * Does nothing and leaves the dialog open if validation fails. On any save error it shows the
	 * message, restores the cursor and returns without closing, so the user can correct the input.
	 */
	protected void okButtonHandler()
     throws Exception
	{
		if (validateInput()) {
			Cursor oldCursor = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			GigEPortController gEPortController = GigEPortController.getInstance();
			if(!isEditDialog) {
				try {
					IPRouteImpl obj = convertComponentDataToObj();
					// The port may reject the new route; in that case nothing has been saved yet.
					m_gigEObj.checkInbandRouteForAddition(obj);
					// 1 = add
					obj.setObjectState(1);
					gEPortController.saveInbandRoute(m_gigEObj, obj);
 	            } catch(Exception e) {
 	            	logger.error("Failed to add Inband IP Route, Reason :", new Object[0]);
 	            	Message.show(InbandRouteConfigDlg.this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error");
 	                setCursor(oldCursor);
 					return;
 	            }
			} else {
				// editing is done by removing the selected route and adding the new one
				int row = m_table.getSelectedRow();
				RouteTableModel m = (RouteTableModel) m_table.getOriginalModel();
				IPRouteImpl listBeanObj = (IPRouteImpl)m.getRowObject(row);
				try {
					// 3 = remove
					listBeanObj.setObjectState(3);
					gEPortController.saveInbandRoute(m_gigEObj, listBeanObj);
	            } catch(Exception e) {
	            	// 0 = unchanged
	            	listBeanObj.setObjectState(0);
	            	logger.error("Failed to Edit(Remove operation) Inband IP Route. Reason", new Object[0]);
	            	Message.show(InbandRouteConfigDlg.this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error");
	                setCursor(oldCursor);
					return;
	            }
	            try
	    		{
	    			// The old route is already removed at this point, so a failure here must put
	    			// it back.
	    			IPRouteImpl obj = convertComponentDataToObj();
	    			m_gigEObj.checkInbandRouteForAddition(obj);
					obj.setObjectState(1);
	            	gEPortController.saveInbandRoute(m_gigEObj, obj);
	            } catch(Exception e) {
	            	logger.error("Failed to Edit(Add operation) Inband IP Route. Reason", new Object[0]);
	            	try {
	            		// put the removed route back
	            		listBeanObj.setObjectState(1);
	            		gEPortController.saveInbandRoute(m_gigEObj, listBeanObj);
	            		listBeanObj.setObjectState(0);
	            	} catch(Exception ex) {
	            		logger.error("Failed to restore Inband IP Route after edit failure", new Object[0]);
	            	}
	            	Message.show(InbandRouteConfigDlg.this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error");
	                setCursor(oldCursor);
					return;
	            }
			}
			// Reached only after every save in the chosen path succeeded.
			dispose();
		}
	}

	protected void cancelButtonHandler()
     throws Exception
	{
		dispose();
	}
	
	/**
	 * Gathers every field error into one warning instead of stopping at the first. Each failing
	 * field grabs focus in turn, so the last one checked keeps it (gateway, then mask, then
	 * destination). Returns true only if all three fields pass.
	 */
	private boolean validateInput() 
	{
		String ipAddr = ipAddrTextField.getText().trim();
		String netMask = netMaskPrefixTextField.getText().trim();
		String gateWay = gateWayTextField.getText();
		boolean ret = true;
		StringBuffer buf = new StringBuffer();
		if(ipAddr == null || ipAddr.equals("")) {
			buf.append("Destination IP cannot be empty.");
			ret = false;
			ipAddrTextField.grabFocus();
		} else if(!isValidIPAddress(ipAddr)) {
			buf.append("Invalid Destination IP.");
			ret = false;
			ipAddrTextField.grabFocus();
		}
		if(netMask == null || netMask.equals("")) {
			String label = "";
			if(ipv4RadioBtn.isSelected()) {
				label = SUBNET_STR;
			} else {
				label = PREFIX_STR;
			}
			// Each later message starts with a newline; the trim below removes it when it is the
			// first message.
			buf.append("\n"+label+" cannot be empty.");
			ret = false;
			netMaskPrefixTextField.grabFocus();
		} else if(ipv6RadioBtn.isSelected()){
			try {
				// Length 1 to 3 is checked before parsing, so "64" passes, "129" fails the range
				// check, and "0064" or "abc" are rejected.
				boolean invalid = netMask.length() > 3 || netMask.length() < 1;
				if(invalid) {
					throw new NumberFormatException();
				}
				int prefix = Integer.parseInt(netMask);
				if(prefix < 0 || prefix > 128)
					throw new NumberFormatException();
			} catch (NumberFormatException e) {
				buf.append("\nInvalid IPv6 Prefix, valid IPv6 Prefix value is 0-128.");
				ret = false;
				netMaskPrefixTextField.grabFocus();
			} 
		} else {
			try {
				boolean validNetmask = SwitchUtil.isValidIpAddress(netMask);
				if(!validNetmask) {
					buf.append("\nInvalid Subnet Mask.");
					ret = false;
					netMaskPrefixTextField.grabFocus();
				} else {
					if(!netMask.equals("0.0.0.0") && !InetAddressConverter.isValidSubnetString(netMask))	{
						buf.append("\nInvalid Subnet Mask, subnet has to be contiguous.");
						ret = false;
						netMaskPrefixTextField.grabFocus();
					}
				}
			} catch (IllegalArgumentException e) {
				buf.append("\nInvalid Subnet Mask.");
				ret = false;
				netMaskPrefixTextField.grabFocus();
			}
		}
		if(gateWay == null || gateWay.equals("")) {
			buf.append("\nGateway IP cannot be empty.");
			ret = false;
			gateWayTextField.grabFocus();
		} else if(!isValidIPAddress(gateWay)) {
			buf.append("\nInvalid Gateway IP.");
			ret = false;
			gateWayTextField.grabFocus();
		}
		if(!ret){
			JOptionPane.showMessageDialog(this,buf.toString().trim(),"Warning",JOptionPane.WARNING_MESSAGE);
		}
		return ret;
	}
	
	private boolean isValidIPAddress(String ipAddr) 
	{
		boolean ret = false;
		if(ipv6RadioBtn.isSelected() && IPUtil.isValidIPv6Address(ipAddr, false) || (ipv4RadioBtn.isSelected() && IPUtil.isValidIPv4Address(ipAddr)))
		{
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Builds a route for the port's slot and port number from the form. IPv6 joins address and
	 * prefix into one "address/prefix" string, with a null mask, matching the split in
	 * loadDataToComponent. IPv4 parses the three trimmed fields as addresses.
	 */
	private IPRouteImpl convertComponentDataToObj() {
		IPRouteImpl ipRouteObj = null;
		if(ipv6RadioBtn.isSelected()) {
			String ipv6 = ipAddrTextField.getText() + "/" + netMaskPrefixTextField.getText();
			ipRouteObj = new IPRouteImpl(m_gigEObj.getSlotNumber(), m_gigEObj.getPortNumber(), ipv6, null, gateWayTextField.getText());
		} else {
			ipRouteObj = new IPRouteImpl(m_gigEObj.getSlotNumber(), m_gigEObj.getPortNumber(), 
					IpAddress.fromString(ipAddrTextField.getText().trim()), 
					IpAddress.fromString(netMaskPrefixTextField.getText().trim()), 
					IpAddress.fromString(gateWayTextField.getText().trim()));
		}
		ipRouteObj.setGigEPort(m_gigEObj);
		return ipRouteObj;
	}
}
