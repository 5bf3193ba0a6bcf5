/*
 * Modal dialog that adds a new IP route to a GigE port, or edits the metric of the route selected
 * in an IPRoutesTable. The constructor reads the target port from the table's underlying model,
 * and in edit mode also the selected row. It builds the form through createDialog, then shows
 * itself. Because it is modal, the constructor returns only after the dialog is disposed. Button
 * presses and Enter in the metric field all reach actionPerformed, which validates the fields with
 * inputValidation and saves through GigEPortController, reporting warnings and errors with
 * Message.show.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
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

public class IPRouteAddEditDialog extends JDialog implements ActionListener  {

	private static Logger logger = WTLoggerFactory.getLogger(IPRouteAddEditDialog.class);
	/**
	 * Shared constraints object that getGC mutates and returns; reusing it for every add works
	 * because GridBagLayout copies the constraints when a component is added.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	private JPanel _IPAddPanel = new JPanel();
	private JPanel _buttonPanel = new JPanel();
	private IPAddressPanel _IPAddressField = new IPAddressPanel();
	private IPAddressPanel _subnetMaskField = new IPAddressPanel();
	private IPAddressPanel _gatewayField = new IPAddressPanel();
	private JTextField _MetircField = new JTextField(15);
		
	private int m_GigEPortNum;
	private IPRoutesTable _table = null;
	/**
	 * Compared case-insensitively with EDIT_BUTTON to choose edit or add behaviour for both the
	 * submit and Clear actions.
	 */
	private String m_action = "";
	
	private GigEPort _gigEObj;
	
	
	/**
	 * CLEAR_BUTTON is the Clear button's action command; EDIT_BUTTON is the action string a caller
	 * passes to open the dialog in edit mode.
	 */
	public static final String CLEAR_BUTTON = "Clear";
	public static final String EDIT_BUTTON = "Edit...";
	
    public IPRouteAddEditDialog(IPRoutesTable table, String action, Frame frame){
        super(frame);                
        this._table = table;
        m_action = action;
    	this.setTitle("Add IP Route");
		String[] editData = null;
		// The sorter wraps the IPRoutesTableModel, which also supplies the GigE port that every
		// add or edit targets.
		IPRoutesTableModel iprTableModel = (IPRoutesTableModel) _table.getTableSorter().getTableModel();
		_gigEObj = iprTableModel.getGigEPort();
        
        if (action.equalsIgnoreCase(EDIT_BUTTON)) {
        	// Edit mode needs a selected row and at least four table columns; indices 0 to 3 hold
        	// destination, mask, gateway and metric, in the order createDialog fills the fields.
        	IPRouteImpl ir = (IPRouteImpl) iprTableModel.getRowObject(table.getSelectedRow());
            editData = new String[table.getColumnCount()];    	
            editData[0] = ir.getIpAddress().toString(); 		
            editData[1] = ir.getNetMask().toString();
            editData[2] = ir.getGateway().toString();
            editData[3] = String.valueOf(ir.getMetric());
        }
        
        createDialog(editData);
        
    	addWindowListener( new WindowAdapter() {
       		public void windowClosing(WindowEvent e) {
       			dispose();
       		}
    	});
    	// With modality set, setVisible(true) blocks until dispose, so all saving happens in
    	// actionPerformed before the constructor returns.
    	setModal(true);	
		pack();
		setResizable(false);
		setVisible(true);
    }
    
   public void actionPerformed(ActionEvent event) {		
		// Any command other than "cancel" and Clear takes the submit path: the Ok/Add button's
		// "ok", and Enter in the metric field, which reports its text because no command was set
		// on it.
		if (event.getActionCommand().equals("cancel")) {
			closeMe();
		} else if (event.getActionCommand().equals(CLEAR_BUTTON)) {
			// In edit mode the three address fields are disabled, so only the metric is cleared.
			if (m_action.equalsIgnoreCase(EDIT_BUTTON)) {
				_MetircField.setText("");
			} else {
				_MetircField.setText("");
				_subnetMaskField.setText("");
				_gatewayField.setText("");
				_IPAddressField.setText("");
			}
		} else {
			if (inputValidation()) {
				Cursor cur = this.getCursor();
				// The previous cursor is put back on each exit path below.
				this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			    GigEPortController gigEPortController = GigEPortController.getInstance();
			          
				if (m_action.equalsIgnoreCase(EDIT_BUTTON)) {

                    IPRoutesTableModel tableModel = (IPRoutesTableModel) _table.getTableSorter().getTableModel();
                    IPRouteImpl ir = (IPRouteImpl) tableModel.getRowObject(_table.getSelectedRow());
                    try {
                                    		
                        // A clone of the row object is what gets modified and passed to saveRoute;
                        // if the clone reports no modified properties, the dialog closes without
                        // saving.
                        IPRouteImpl ipr = (IPRouteImpl) ir.clone();
                        if ((!_MetircField.getText().equals("")) && (_MetircField.getText() != null)) {
                            ipr.setMetric(Integer.parseInt(_MetircField.getText().trim()), true);
                        }
                        if (ipr.getModifiedProperties() == null || ipr.getModifiedProperties().size() == 0) { // No changes to push
                            closeMe();
                            this.setCursor(cur);
                            return;
                        } else {
                            gigEPortController.saveRoute(_gigEObj, ipr);
                        }
                        // A save that returns normally can still leave an error or warning on the
                        // route; either way the message is shown and the dialog closes.
                        if (ipr.hasError()) {
                            ErrorInfo errInfo = ipr.getSelfError();
                            if (errInfo != null) {
                                if (errInfo.isWarning()) {
                                    String tmpStr = "Edit IP Route operation completed with Warnings.\n" + "Reason: " + errInfo.getGuiFriendlyErrorMessage(40);
                                    Message.show(this, tmpStr, "Warning");
                                } else {
                                    String tmpStr = "Failed to edit IP Route.\n" + "Reason: " + errInfo.getGuiFriendlyErrorMessage(40);
                                    Message.show(this, tmpStr, "Error");
                                }
                            }
                            this.setCursor(cur);
                            closeMe();
                            return;
                        }
                    } catch (Exception ex) {
                        // A thrown exception leaves the dialog open with its input so the user can
                        // retry.
                        Message.show(this, "Failed to edit IP Route, \n" + "Reason: " + ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40), "Error");
                        logger.error("Error Occurred:", ex);
                        this.setCursor(cur);
                        return;
                    }
                    closeMe();
				} else {
					// Builds the route from the port's slot and port numbers and the three address
					// fields, which inputValidation has already checked.
					IPRouteImpl ip = new IPRouteImpl(_gigEObj.getSlotNumber(), _gigEObj.getPortNumber(), IpAddress.fromString(_IPAddressField.getText()),
                            IpAddress.fromString(_subnetMaskField.getText()), IpAddress.fromString(_gatewayField.getText()));
					if ((!_MetircField.getText().equals("")) && (_MetircField.getText() != null)) {
                        ip.setMetric(Integer.parseInt(_MetircField.getText().trim()));
					}
					ip.setFlag(false);
					ip.setGigEPort(_gigEObj);

					try {
						// The port-side check signals rejection by throwing, and runs before the
						// route is marked created, so a rejected route never reaches saveRoute.
						_gigEObj.checkIPRouteForAddition(ip); 
					}catch (Exception ex) {
						Message.show(this, "Failed to add IP Route, "
										+ "Reason: " + ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40), "Error");
						logger.error("Error Occurred:", ex);
						this.setCursor(cur);
						return;
					}

					ip.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
					try {
						gigEPortController.saveRoute(_gigEObj, ip);
						// Unlike edit, an add that ends with a warning or error keeps the dialog
						// open, so the entered values stay available for correction.
						if (ip.hasError()) {
							ErrorInfo errInfo = ip.getSelfError();
							if (errInfo.isWarning()) {
								String tmpStr = "Add IP Route operation completed with Warnings.\n" + "Reason: "
										+ errInfo.getGuiFriendlyErrorMessage(40);
								Message.show(this, tmpStr, "Warning");
			
							} else {
								String tmpStr = "Failed to add IP Route.\n" + "Reason: " 
												+ errInfo.getGuiFriendlyErrorMessage(40);
								Message.show(this, tmpStr, "Error");
							}					
							this.setCursor(cur);	
							return;
						} 
					}catch (Exception ex) {
						Message.show(this, "Failed to add IP Route, " 
										+ "Reason: " + ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40), "Error");
						logger.error("Error Occurred:", ex);
						this.setCursor(cur);
						return;
					}			
				}
                this.setCursor(cur);
				// After a successful add the dialog stays open for further entries until the
				// model's created-row count equals ISCSIConstants.IPROUTE_COUNT; after an edit it
				// was already disposed above.
				if(((IPRoutesTableModel) _table.getTableSorter().getTableModel()).getCreatedRowCount() == ISCSIConstants.IPROUTE_COUNT) {
					closeMe();
				}				
			}
		}
	}
    
    /**
     * Centres the dialog on the screen, shifted 10 pixels right and down: with a 1920x1080 screen
     * and the 300x220 size from createDialog, x = 10 + 960 - 150 = 820 and y = 10 + 540 - 110 =
     * 440.
     */
    private void setLocation() {
		Dimension screenSize = this.getToolkit().getScreenSize();
		Point parentVCenter = new Point(10, 10);
		Dimension bizrulesDimension = this.getSize();
		this.setLocation(parentVCenter.x + (screenSize.width / 2 - bizrulesDimension.width / 2),
						 parentVCenter.y + (screenSize.height / 2 - bizrulesDimension.height / 2));
	}
    
    /**
     * Checks all four fields in one pass and gathers every problem into one HTML table for a
     * single Message.show, so the user sees all errors at once. Each failure calls grabFocus, so
     * focus ends on the last failing field checked.
     */
    private boolean inputValidation() {
		String ip = _IPAddressField.getText().trim();
		String subnet = _subnetMaskField.getText().trim();			
		boolean pass = true;
		StringBuffer errMsg = new StringBuffer();
		errMsg.append("<html><font color=blue><TABLE>");

		if ((ip != null) && (!ip.equals(""))) {
			if (!InetAddressConverter.isValidIpString(ip, true)) {
				errMsg.append("<tr><td><b> Invalid Destination IP: </b>"+ip+"</td></tr>");
				pass = false;
				_IPAddressField.grabFocus();
			}
		} else {
			errMsg.append("<tr><td><b> Please enter Destination IP.</td></tr>");
			pass = false;
			_IPAddressField.grabFocus();
		}

		if ((subnet != null) && (!subnet.equals(""))) {
			try {
				if (!InetAddressConverter.isValidIpString(subnet, true)) {
					errMsg.append("<tr><td><b> Invalid Subnet Mask: </b>"+subnet+"</td></tr>");
					pass = false;
					_IPAddressField.grabFocus();
				} else {
					if (!subnet.equals("0.0.0.0")) {
						if (!InetAddressConverter.isValidSubnetString(subnet)) {
							errMsg.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnet + ", Subnet has to be contiguous</td></tr>");
							pass = false;
							_subnetMaskField.grabFocus();
						}
					}
				}
			} catch (IllegalArgumentException e) {
				errMsg.append("<tr><td><b> Invalid Subnet Mask: </b>"+subnet+"</td></tr>");
				pass = false;
				_IPAddressField.grabFocus();
			}
		} else {
			errMsg.append("<tr><td><b> Please enter Subnet Mask.</td></tr>");
			pass = false;
			_subnetMaskField.grabFocus();
		}
		

		String gatway = _gatewayField.getText();
		if ((gatway == null) || (gatway.equals(""))) {
			errMsg.append("<tr><td><b> Please enter Gateway IP.</td></tr>");
			pass = false;
			_gatewayField.grabFocus();
		} else if (!InetAddressConverter.isValidIpString(gatway, true)) {
			errMsg.append("<tr><td><b> Invalid Gateway IP: </b>"+gatway+"</td></tr>");
			pass = false;
			_gatewayField.grabFocus();
		}
		
		if ((!_MetircField.getText().equals("")) && (_MetircField.getText() != null) ){
			try {
				int tmpInt = Integer.parseInt(_MetircField.getText().trim());
				// Accepts 0 to 255: "255" passes, while "256" or "-1" is turned into a
				// NumberFormatException so it gets the same message as non-numeric text.
				if ((tmpInt < 0) || (tmpInt > 255)) {
					throw new NumberFormatException();
				}
			} catch(NumberFormatException nofe){
				errMsg.append("<tr><td>Valid Metric value 0-255</td></tr>");
				errMsg.append("<tr><td><b> Invalid Metric: </b>" + _MetircField.getText()+"</td></tr>");
				pass = false;
				_MetircField.grabFocus();
			}
		}else {
			errMsg.append("<tr><td><b> Please enter Metric value.</td></tr>");
			pass = false;
			_MetircField.grabFocus();
		}
		
		errMsg.append("</TABLE></font></html>");
		if (!pass) {
			Message.show(errMsg.toString(), "Error");
		}

		return pass;
	}
    
    private void closeMe() {
    	this.dispose();
    }
    
    
    /**
     * Lays out a grid with the port heading across two columns in row 0 and label/field pairs in
     * rows 1 to 4. Non-null editData switches to edit mode, which retitles the dialog and disables
     * the three address fields so only the metric can change.
     */
    private void createDialog(String[] editData) {
    	this.setSize(300,220);
    	
    	gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridy = 1;
		gc.insets = new Insets(5, 30, 5, 5); /*top left bottom right*/
    	
		_IPAddPanel.setLayout(new GridBagLayout());
		_buttonPanel.setLayout(new BorderLayout());
		
		m_GigEPortNum = _gigEObj.getPortNumber(); 
			
		String gePortId = GigEUtil.getGigEPortDisplayNumber(_gigEObj);
		gePortId = "<html><B>GE Port # : " + gePortId +"</B></html>";
		
		JLabel gigEPortlb = new JLabel(gePortId); 
		JLabel IPAddresslb = new JLabel("Destination IP *");
		JLabel SubnetMasklb = new JLabel("Subnet Mask(IPv4) *");
		JLabel Gatewaylb = new JLabel("Gateway IP *");
		JLabel Metricslb = new JLabel("Metric *");
	
		gc.anchor = GridBagConstraints.WEST;
		_IPAddPanel.add(gigEPortlb, getGC(0, 0, 2, 1));
		_IPAddPanel.add(IPAddresslb, getGC(0, 1, 1, 1));
		GridBagConstraints tmpGC = getGC(1, 1, 1, 1);
		// tmpGC is the shared gc, so this HORIZONTAL fill stays set for every later getGC call as
		// well.
		tmpGC.fill = GridBagConstraints.HORIZONTAL;
		_IPAddPanel.add(_IPAddressField, tmpGC);
		_IPAddPanel.add(SubnetMasklb, getGC(0, 2, 1, 1));
		_IPAddPanel.add(Gatewaylb, getGC(0, 3, 1, 1));
		_IPAddPanel.add(Metricslb, getGC(0, 4, 1, 1));

		_IPAddPanel.add(_subnetMaskField, getGC(1, 2, 1, 1));
		_IPAddPanel.add(_gatewayField, getGC(1, 3, 1, 1));
		_IPAddPanel.add(_MetircField, getGC(1, 4, 1, 1));

		JButton okBtn = new JButton("Ok");
		JButton clsBtn = new JButton("Cancel");	    
		
		if(editData != null)
		{
			setTitle("Edit IP Route");
			if(editData.length != 0){
			_IPAddressField.setEnabled(false);
			_subnetMaskField.setEnabled(false);
			_gatewayField.setEnabled(false);
			_IPAddressField.setText(editData[0]);
			_subnetMaskField.setText(editData[1]);
			_gatewayField.setText(editData[2]);
			_MetircField.setText(editData[3]);
			}
		} else {
			// Add mode relabels the buttons Add and Close, since a successful add keeps the dialog
			// open for more routes.
			okBtn.setText("Add");
			clsBtn.setText("Close");
		}
		
		okBtn.setSize(10, 5);
		gc.anchor = GridBagConstraints.EAST;
		okBtn.addActionListener(this);
		okBtn.setActionCommand("ok");
		gc.anchor = GridBagConstraints.WEST;
		clsBtn.addActionListener(this);
		_MetircField.addActionListener(this);
		clsBtn.setActionCommand("cancel");
		
		JPanel tmpPanel = new JPanel();
		tmpPanel.add(okBtn);
		tmpPanel.add(clsBtn);
	
		JButton clear = new JButton("Clear");
		clear.setActionCommand(CLEAR_BUTTON); 
		clear.addActionListener(this);
		_buttonPanel.add(tmpPanel, BorderLayout.CENTER);
		_buttonPanel.add(clear, BorderLayout.EAST);		
		
		JPanel itemPanel = new JPanel();
		itemPanel.setLayout(new BorderLayout());
		itemPanel.add(_IPAddPanel,BorderLayout.CENTER);			
		
		
		JPanel headerPanel = new JPanel( );
		headerPanel.setLayout(new BorderLayout());
		
		JPanel labelPanel = new JPanel( );
		labelPanel.setLayout(new BorderLayout());
		labelPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		labelPanel.add(new JLabel(" * mandatory field"),BorderLayout.WEST);
		
		headerPanel.add(labelPanel, BorderLayout.SOUTH);		
		headerPanel.add(_buttonPanel, BorderLayout.CENTER);
		
		itemPanel.add(headerPanel, BorderLayout.SOUTH);		
		
		this.getContentPane().add(itemPanel);
		// Runs after setSize(300,220), so centring uses that size; the later pack() in the
		// constructor resizes without moving the dialog.
		setLocation();
    }
    
	/**
	 * Overwrites only the grid position and span of the shared gc and returns that same object, so
	 * anchor, insets and fill carry over from earlier settings.
	 */
	private GridBagConstraints getGC(int gridx, int gridy, int gridwidth, int gridheight)
    {
    	gc.gridx = gridx;
	    gc.gridy = gridy;
	    gc.gridwidth = gridwidth;
	    gc.gridheight = gridheight;
        return gc;
    }

}
