/*
 * Shows a modal form for adding a route to a GigE port or changing the metric of the route
 * selected in a RouteTable, then applies the change. With saving to the switch it goes through
 * GigEPortController; otherwise it changes only the port or route objects. The constructor reads
 * the port, and in edit mode the selected route, from the table's original model, builds the
 * layout in createDialog and blocks in setVisible until the dialog is disposed. OK or Add, and
 * Enter in the metric field, reach actionPerformed, which runs inputValidation before any change;
 * cancel closes with nothing changed.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IPRouteDialog extends JDialog implements ActionListener
{
	private static Logger logger = WTLoggerFactory.getLogger(IPRouteDialog.class);
	
	/**
	 * Shared by every getGC call; GridBagLayout copies constraints when a component is added, but
	 * anchor, fill and insets set on this instance carry over to each later component.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	
	private JPanel  m_IPAddPanel 		= new JPanel();
	private JPanel  m_buttonPanel 	= new JPanel();
	
	private JTextField 	m_IPAddressField = new JTextField();
	private JTextField 	m_subnetMaskField = new JTextField();
	private JTextField 	m_gatewayField = new JTextField();
	
	/**
	 * The only field left editable in edit mode; its trimmed value becomes the route metric.
	 */
	private JTextField	m_MetircField = new JTextField(15);

	private JButton		m_okButton		= new JButton("Ok");
	private JButton		m_cancelButton	= new JButton("Cancel");
	
	private int		m_GigEPortNum;

	/**
	 * True sends changes to the switch through GigEPortController; false changes only the route or
	 * port objects taken from the table's model.
	 */
	private boolean		m_saveToSwitch = false;
	
	private RouteTable m_table = null;

	/**
	 * Compared against "edit"; any other value takes the add path.
	 */
	private String m_action = "";

	private GigEPort 	m_gigEObj;
	
	private Container m_parent;
	
	/**
	 * Compared with IPRouteImpl.getIPFormat() to decide how an existing route is split into the
	 * address and mask fields.
	 */
	public int IPFORMAT_IPV6	= 6;
	public int IPFORMAT_IPV4	= 4;
	
	// Add or edit an IP Route, depending on the action
	public IPRouteDialog(RouteTable table, String action, boolean saveToSwitch, Container parent)
	{
		m_saveToSwitch	= saveToSwitch;
		m_table = table;
		m_action = action;
		m_parent = parent;
		this.setTitle("Add IP Route");
		
		String[] data = null;
		
		RouteTableModel model = (RouteTableModel)table.getOriginalModel();
		m_gigEObj 		= model.getGigEPort();
		
		// when editing, populate the fields with the existing data
		if(action.equals("edit"))
		{
			// Edit mode needs a selected row; its index is used directly against the original
			// model.
			IPRouteImpl ipr = (IPRouteImpl)model.getRowObject(table.getSelectedRow());
			
			data = new String[table.getColumnCount()];
			//if IPv6, split it IP and prefix length
			if(ipr.getIPFormat() != IPFORMAT_IPV6)
			{
				data[0] = ipr.getIpAddress().toString();
				data[1] = ipr.getNetMask().toString();
			}
			else
			{
				// IPv6 routes hold address and prefix as one "address/prefix" string, so
				// "2001:db8::/32" fills the fields with "2001:db8::" and "32".
				String[] ipParts = ipr.getIPv6Address().split("/");
				data[0] = ipParts[0];
				data[1] = ipParts[1];
			}
			data[2] = ipr.getIPGatewayStr();
			// data has table.getColumnCount() slots, but only the first four are filled, and
			// createDialog reads only those.
			data[3] = String.valueOf(ipr.getMetric());
		}
		
		createDialog(data);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e) 
			{
				IPRouteDialog.this.dispose();
			}
		});
		// show dialog box
		this.setModal(true);
		// createDialog has already positioned the dialog using the 600 by 220 size set there,
		// before pack resizes it.
		this.pack();
		this.setResizable(false);
		// The dialog is modal, so this call blocks until closeMe or the window close disposes it.
		this.setVisible(true);
	}// End of IPRouteDialogue method


	public void actionPerformed(ActionEvent e) 
	{
		// Only the Cancel/Close button sets this command; OK/Add sends "ok" and Enter in the
		// metric field sends the field's text, so both reach the save path.
		if(e.getActionCommand().equals("cancel"))
		{
			// Dispose the Edit/Add Dialogue
			closeMe();
		}
		else
		{
			// On invalid input the dialog stays open after inputValidation has shown its error
			// list.
			if(inputValidation())
			{
				Cursor currentCursor = this.getCursor();
				this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
				GigEPortController controller = GigEPortController.getInstance();
				
				if(m_action.equals("edit"))
				{
					int selectionIdx = m_table.getSelectedRow();
					IPRouteImpl ipr = (IPRouteImpl)((RouteTableModel)m_table.getOriginalModel()).getRowObject(selectionIdx);
					if(m_saveToSwitch)
					{
						try
						{
							// The metric is set on a clone, and the clone is what saveRoute
							// receives; the table's route object is not changed here.
							IPRouteImpl clonedRoute = (IPRouteImpl) ipr.clone();
							if(!m_MetircField.getText().equals("") && m_MetircField.getText() != null)
							{
								clonedRoute.setMetric(Integer.parseInt(m_MetircField.getText().trim()), true);
							}
							// If setting the metric left no modified properties, nothing is sent
							// and the dialog just closes.
							if(clonedRoute.getModifiedProperties() == null || clonedRoute.getModifiedProperties().size() == 0)
							{
								this.closeMe();
								this.setCursor(currentCursor);
								return;
							}
							
							controller.saveRoute(m_gigEObj, clonedRoute);
							// Errors come back on the route rather than as exceptions; a warning
							// and a failure get different messages, but both close the dialog.
							if(clonedRoute.hasError())
							{
								ErrorInfo errInfo = clonedRoute.getSelfError();
								if(errInfo != null)
								{
									if(errInfo.isWarning())
									{
										Message.show(IPRouteDialog.this, "Edit IP Route operation completed with Warnings.\nReason: " + errInfo.getGuiFriendlyErrorMessage(40), "Warning");	
									}
									else
									{
										Message.show(IPRouteDialog.this, "Failed to edit IP Route.\nReason: " + errInfo.getGuiFriendlyErrorMessage(40), "Error");	
									}
								}
								this.setCursor(currentCursor);
								closeMe();
								return;
							}
						}
						catch(Exception ee)
						{
							// Any exception is logged, shown through getGUIFriendlyString and
							// closes the dialog.
							logger.error("Failed to edit IP Route", ee);
							Message.show(IPRouteDialog.this, "Failed to edit IP Route, \nReason: " + 
									ErrorInfo.getGUIFriendlyString(ee.getMessage(),40), "Error");
							this.setCursor(currentCursor);
							closeMe();
							return;
						}
					}
					else
					{
						try
						{
							if(!m_MetircField.getText().equals("") && m_MetircField.getText() != null)
							{
								// Without saving to the switch, the table's own route object is
								// changed in place.
								ipr.setMetric(Integer.parseInt(m_MetircField.getText().trim()), true);
							}
							if(ipr.getModifiedProperties() == null || ipr.getModifiedProperties().size() == 0)
							{
								this.closeMe();
								this.setCursor(currentCursor);
								return;
							}
						}
						catch(Exception ee)
						{
							// Unlike the switch path, a failure here keeps the dialog open.
							logger.error("Failed to edit IP Route", ee);
							Message.show(IPRouteDialog.this, "Failed to edit IP Route, " +
									"Reason: " + ErrorInfo.getGUIFriendlyString(ee.getMessage(),40), "Error");
							this.setCursor(currentCursor);
							return;
						}
					}
					closeMe();
				}
				else
				{
					IPRouteImpl ipRoute = null;

					// A colon marks the address as IPv6; the route is then built from an
					// "address/prefix" string, with no mask object and the gateway as a string.
					if(m_IPAddressField.getText().contains(":")){
						ipRoute = new IPRouteImpl(m_gigEObj.getSlotNumber(), m_gigEObj.getPortNumber(),
								(m_IPAddressField.getText() + "/" + m_subnetMaskField.getText()), null, m_gatewayField.getText());
					}else{

						// IPv4 fields are parsed into IpAddress objects after inputValidation has
						// checked them.
						ipRoute = new IPRouteImpl(m_gigEObj.getSlotNumber(), m_gigEObj.getPortNumber(), 
								IpAddress.fromString(m_IPAddressField.getText()), 
								IpAddress.fromString(m_subnetMaskField.getText()),IpAddress.fromString(m_gatewayField.getText()));
					}

					if(!m_MetircField.getText().equals("") && m_MetircField.getText() != null)
					{
						ipRoute.setMetric(Integer.parseInt(m_MetircField.getText().trim()));
					}
					ipRoute.setFlag(false);
					ipRoute.setGigEPort(m_gigEObj);

					if(m_saveToSwitch)
					{

						try
						{
							// checkIPRouteForAddition may throw; that is caught below before
							// anything is marked or saved.
							m_gigEObj.checkIPRouteForAddition(ipRoute);
							// mark the route as newly created
							ipRoute.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
							controller.saveRoute(m_gigEObj, ipRoute);

							// On add, an error keeps the dialog open with the entered values so
							// they can be corrected and sent again.
							if(ipRoute.hasError())
							{
								ErrorInfo errInfo = ipRoute.getSelfError();
								if(errInfo.isWarning())
								{
									Message.show(IPRouteDialog.this, "Add IP Route operation completed with Warnings.\nReason: " + 
											errInfo.getGuiFriendlyErrorMessage(40), "Warning");
								}
								else
								{
									Message.show(IPRouteDialog.this, "Failed to add IP Route.\nReason: " + 
											errInfo.getGuiFriendlyErrorMessage(40), "Error");
								}
								this.setCursor(currentCursor);
								return;
							}
						}
						catch(Exception ee)
						{
							logger.error("Failed to add IP Route", ee);
							Message.show(IPRouteDialog.this, "Failed to add IP Route, " +
									"Reason: " + ErrorInfo.getGUIFriendlyString(ee.getMessage(),40), "Error");
							this.setCursor(currentCursor);
							return;
						}
					}
					else
					{
						try
						{
							// The route is added only to the port object; no switch call is made.
							m_gigEObj.addIPRoute(ipRoute);
						}
						catch(Exception ee)
						{
							logger.error("Failed to add IP route", ee);
							Message.show(IPRouteDialog.this, "Failed to add IP Route, " +
									"Reason: " + ErrorInfo.getGUIFriendlyString(ee.getMessage(),40), "Error");
							this.setCursor(currentCursor);
							return;
						}
					}
				}
				// A successful add leaves the dialog open for another entry; the edit path has
				// already closed it above.
				this.setCursor(currentCursor);

				// if reached max route count, close the dialog
				RouteTableModel model = (RouteTableModel)m_table.getOriginalModel();
				logger.debug("model.getCreatedRowCount():{0} ",model.getCreatedRowCount());
				// When the model reports 31 created rows, the dialog closes rather than waiting
				// for another entry.
				if(model.getCreatedRowCount() == 31)
				{
					closeMe();
				}
			}
		}
	}//end of actionperformed
	
	private void setLocation()
	{
		// places the dialog near the centre of the screen, shifted to the right
		Toolkit toolkit = getToolkit();
		// With a 1920 by 1080 screen and the 600 by 220 size, x = 10 + (960 - 300) + 220 = 890 and
		// y = 10 + (540 - 110) = 440.
		Dimension scrSize = toolkit.getScreenSize();
		Point 		point = new Point(10, 10);
		Dimension dimen = getSize();
	    setLocation((point.x + ((scrSize.width / 2) - (dimen.width / 2)))+220,
	                (point.y + ((scrSize.height / 2) - (dimen.height / 2))));
	}
	//end of Location
	
	private boolean inputValidation() 
	{
		// Every check runs, so all problems are listed together; each failing field grabs focus in
		// turn, which leaves focus on the last one that failed.
		String ip = m_IPAddressField.getText().trim();
		String subnet = m_subnetMaskField.getText().trim();
		boolean retVal = true;
		
		StringBuffer errorMsg = new StringBuffer();

		errorMsg.append("<html><font color=blue><TABLE>");

		//IP Address
		if (ip == null || ip.equals("")) //Validation: IP Address is Empty
		{
			errorMsg.append("<tr><td><b> Please enter Destination IP.</td></tr>");
			retVal = false;
			m_IPAddressField.grabFocus();
		}
		else
		{
			// Only addresses without a colon are checked here; one with a colon is taken as IPv6
			// and only has to be non-empty.
			if(!ip.contains(":") && !InetAddressConverter.isValidIpString(ip, true)) //IP validation for IPv4 and Loop back IP address.
			{
				errorMsg.append("<tr><td><b> Invalid Destination IP: </b>" + ip + "</td></tr>");
				retVal = false;
				m_IPAddressField.grabFocus();
			}
		}

		// Subnet Mask
		if (subnet == null || subnet.equals("")) //Subnet Empty Validation
		{
			errorMsg.append("<tr><td><b> Please enter Subnet Mask(IPv4) or Prefix(IPv6) .</td></tr>");
			retVal = false;
			m_subnetMaskField.grabFocus();
		}
		else
		{
			if(ip.contains(":")){
				//if ipv6 check for valid prefix value
				int maxLen = 3;
				int prefixVal = -1; 
				try{
					// The prefix must be 1 to 3 characters and parse to 0–128: "64" passes, "129"
					// fails the range and "0064" fails the length.
					if(subnet.length() > maxLen || subnet.length() < 1){
						throw new NumberFormatException();
					}
					prefixVal = Integer.parseInt(subnet);
					//prefix validation for ipv6
					if(prefixVal <0 || prefixVal >128){
						throw new NumberFormatException();
					}
				}catch(NumberFormatException e){
					errorMsg.append("<tr><td><b> Invalid IPv6 Prefix: </b>" + subnet + ", Valid IPv6 Prefix value is 0-128</td></tr>");
					retVal = false;
					m_subnetMaskField.grabFocus();
				}
			}else{
			
					try
					{
						if(!InetAddressConverter.isValidIpString(subnet, true)) //Subnet validation
						{
							errorMsg.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnet + "</td></tr>");
							retVal = false;
							m_subnetMaskField.grabFocus();
						}
						else if (!(subnet.equals("0.0.0.0")) && !InetAddressConverter.isValidSubnetString(subnet))//Subnet Validation
						{
							errorMsg.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnet + ", Subnet has to be contiguous</td></tr>");
							retVal = false;
							m_subnetMaskField.grabFocus();
						}
					}
					catch (IllegalArgumentException e)
					{
						// An IllegalArgumentException from either check is reported as the same
						// invalid-mask message.
						errorMsg.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnet + "</td></tr>");
						retVal = false;
						m_subnetMaskField.grabFocus();
					}
				}
		}

		// Gateway IP Address
		String gatewayIP = m_gatewayField.getText(); 
		if (gatewayIP == null || gatewayIP.equals(""))
		{
			errorMsg.append("<tr><td><b> Please enter Gateway IP.</td></tr>");
			retVal = false;
			m_gatewayField.grabFocus();
		}else
		{
			// For an IPv6 destination the gateway only has to contain a colon; an IPv4 destination
			// needs a valid IPv4 gateway.
			if(ip.contains(":"))
			{
				if(!gatewayIP.contains(":")){
					errorMsg.append("<tr><td><b> Invalid Gateway IP: </b>" + gatewayIP + "</td></tr>");
					retVal = false;
					m_gatewayField.grabFocus();
				}			
			}
			else if(!InetAddressConverter.isValidIpString(gatewayIP, true))
			{
				errorMsg.append("<tr><td><b> Invalid Gateway IP: </b>" + gatewayIP + "</td></tr>");
				retVal = false;
				m_gatewayField.grabFocus();
			}
		}

		// for Metric
	
		if (m_MetircField.getText().equals("") || m_MetircField.getText() == null)
		{
			errorMsg.append("<tr><td><b> Please enter Metric value.</td></tr>");
			retVal = false;
			m_MetircField.grabFocus();
		}
		else
		{
			try
			{
				// The metric must parse to 0–255 after trimming; "256" and "x" both fall to the
				// catch below, which adds the range hint.
				int val = Integer.parseInt(m_MetircField.getText().trim());
				if(val < 0 || val > 255)
					throw new NumberFormatException();
			}
			catch(NumberFormatException e)
			{
				errorMsg.append("<tr><td>Valid Metric value 0-255</td></tr>" +
						"<tr><td><b> Invalid Metric: </b>" + m_MetircField.getText() + "</td></tr>");
				retVal = false;
				m_MetircField.grabFocus();
			}
		}

		errorMsg.append("</TABLE></font></html>");

		// The collected HTML table is shown once, and only when some check failed.
		if(!retVal ) 
		{
			Message.show(this, errorMsg.toString(), "Error");
			return false;
		}
		return true;
	}// end of input validation method
	
	private void closeMe()
	{
		this.dispose();
	}
	
	// Get IP from IP Dialog and initializes the IPAddPanel
	private void createDialog(String data[])
	{
		// setLocation centres on this size; pack in the constructor resizes the dialog afterwards.
		this.setSize(600, 220);

		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridy = 1;
		// The gridy set here is overwritten by each getGC call.
		gc.insets = new Insets(5, 30, 5, 5);	// top, left, bottom, right, a sensible buffer from the top.

		m_IPAddPanel.setLayout(new GridBagLayout());
		m_buttonPanel.setLayout(new GridBagLayout());

		m_GigEPortNum		= m_gigEObj.getPortNumber();

		String  portStr 		= "<html><B>GE Port # : " + GigEUtil.getGigEPortDisplayNumber(m_gigEObj) + "</B></html>" ;
		JLabel  portLabel 	= new JLabel(portStr);
		JLabel  ipLabel 		= new JLabel("Destination IP");
		JLabel  subnetLabel 	= new JLabel("Subnet Mask(IPv4) or Prefix(IPv6)");
		JLabel  gwLabel 		= new JLabel("Gateway IP");
		JLabel	metricLabel	= new JLabel("Metric");

		gc.anchor = GridBagConstraints.WEST;
		m_IPAddPanel.add(portLabel, getGC(0, 0, 2, 1));
		m_IPAddPanel.add(ipLabel, getGC(0, 1, 1, 1));

		GridBagConstraints ipGBC = getGC(1,1,1,1);
		// fill stays HORIZONTAL on the shared gc, so every component added after this one also
		// stretches.
		ipGBC.fill = GridBagConstraints.HORIZONTAL;//stretch IP adr to fill space.
		m_IPAddPanel.add(m_IPAddressField, ipGBC);
		m_IPAddPanel.add(subnetLabel, getGC(0, 2, 1, 1));
		m_IPAddPanel.add(gwLabel, getGC(0, 3, 1, 1));
		m_IPAddPanel.add(metricLabel, getGC(0, 4, 1 ,1));

		m_IPAddPanel.add(m_subnetMaskField, getGC(1, 2, 1, 1));
		m_IPAddPanel.add(m_gatewayField, getGC(1, 3, 1, 1));
		m_IPAddPanel.add(m_MetircField, getGC(1, 4, 1, 1));

		// A non-null array means edit mode: address, mask and gateway are shown but disabled,
		// leaving only the metric to change.
		if (data != null)
		{
			this.setTitle("Edit IP Route");
			if(data.length != 0)
			{
				m_IPAddressField.setEnabled(false);
				m_subnetMaskField.setEnabled(false);
				m_gatewayField.setEnabled(false);

				m_IPAddressField.setText(data[0]);
				m_subnetMaskField.setText(data[1]);
				m_gatewayField.setText(data[2]);
				m_MetircField.setText(data[3]);
			}
		}
		else 
		{
			// In add mode the dialog stays open after each add, so the buttons read Add and Close.
			m_okButton.setText("Add");
			m_cancelButton.setText("Close");
		}

		m_okButton.setSize(10, 5);
		gc.anchor = GridBagConstraints.EAST;
		m_okButton.addActionListener(this);
		m_okButton.setActionCommand("ok");
		m_buttonPanel.add(m_okButton, getGC(0, 0, 1, 1));

		gc.anchor = GridBagConstraints.WEST;
		m_cancelButton.addActionListener(this);
		// Enter in the metric field also triggers actionPerformed and so submits the form.
		m_MetircField.addActionListener(this);
		m_cancelButton.setActionCommand("cancel");
		m_buttonPanel.add(m_cancelButton, getGC(1, 0, 1, 1));

		// add the jpanels and content to the dialog container
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(m_IPAddPanel, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		JPanel bottomTextArea = new JPanel();
		bottomTextArea.setLayout(new BorderLayout());
		bottomTextArea.setBorder(BorderFactory.createLineBorder(Color.black));//add the border
		bottomPanel.add(bottomTextArea, BorderLayout.SOUTH);
		bottomPanel.add(m_buttonPanel, BorderLayout.CENTER);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);

		this.getContentPane().add(mainPanel);
		setLocation();
	}
	
	/**
	 * Returns the shared gc itself, not a copy, so changes a caller makes to it, as with ipGBC,
	 * affect later placements.
	 */
	private GridBagConstraints getGC(int x, int y, int w, int h)
	{
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;
		return gc;
	}
	//end for getGC
}
