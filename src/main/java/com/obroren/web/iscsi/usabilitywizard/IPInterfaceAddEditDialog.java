/*
 * Builds a modal dialog that adds a new IP interface to a GigE port, or edits the net mask and MTU
 * of the interface selected in an IP interface table, working on the port map that the usability
 * wizard model holds. The constructor reads the selected row in edit mode, then createDialog
 * builds the form and fills the slot/port combo box through createComboBox, and setVisible blocks
 * until the dialog is disposed. Button presses reach actionPerformed, which runs inputValidation
 * first. It then either updates the selected row's interface or calls addIPInterface.
 * addIPInterface parses the combo text back into a port, rejects an address already in the table
 * and attaches the interface to that port.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;
import com.obroren.web.iscsi.views.ports.IPInterfaceTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IPInterfaceAddEditDialog extends BDialog implements ActionListener {
	private static Logger logger = WTLoggerFactory
			.getLogger(IPInterfaceAddEditDialog.class);

	private final JPanel ipAddPanel = new JPanel();

	private final IPAddressPanel ipAddressField = new IPAddressPanel();

	private final IPAddressPanel subnetMaskField = new IPAddressPanel();

	private final JButton okButton = new JButton("Ok");

	/**
	 * Stays null until createDialog runs and defaults to "1500"; actionPerformed and
	 * addIPInterface read it, so they depend on createDialog having run.
	 */
	private JTextField mtuSizeField = null;

	private static final String CANCEL_BUTTON = "Cancel";

	private static final String ERROR = "Error";

	private static final String UPDATE_BUTTON = "Update & Close";

	private static final String ADD_CLOSE_BUTTON = "Add & Close";

	private static final String ADD_BUTTON = "Add";

	private static final String EDIT_BUTTON = "Edit...";

	private IPInterfaceTable ipInterfacetable = null;

	/**
	 * Compared case-insensitively with EDIT_BUTTON; any other value, including the empty default,
	 * gives add mode.
	 */
	private String action = "";

	/**
	 * Set only in edit mode, taken from the model's port map by the edited interface's port key;
	 * createDialog uses it to fill the combo box.
	 */
	private GigEPort gigEObj;

	private JComboBox gigECBox;

	private UsabilityWizardModel wizardModel;
	
	public IPInterfaceAddEditDialog(IPInterfaceTable ipInterfaceTable,
			String action, JDialog parentDialog,
			UsabilityWizardModel wizardModel) {
		super(parentDialog);
		this.ipInterfacetable = ipInterfaceTable;
		this.action = action;
		this.wizardModel = wizardModel;
		setTitle("Add IP Interface");	
		

		// retrieve the data
			    
		String[] data = null;
		
		IPInterfaceTableModel tableModel = (IPInterfaceTableModel) ipInterfacetable
				.getTableSorter().getTableModel();
		
		
		if (action.equalsIgnoreCase(EDIT_BUTTON)) {
			// Edit mode reads the table's selected row, so a row must be selected before this
			// dialog is opened.
			IPInterfaceImpl ipInterface = (IPInterfaceImpl) (tableModel
					.getRowObject(ipInterfaceTable.getSelectedRow()));
			
			// Get from cloned map
			gigEObj = (GigEPort)wizardModel.getClonedMap().get(ipInterface.getGigEPort().getKey());	
			
			// createDialog reads only indexes 0 to 2, so the table needs at least three columns.
			data = new String[ipInterfaceTable.getColumnCount()];
			data[0] = ipInterface.getIpAddress().toString();
			data[1] = ipInterface.getNetMask().toString();
			data[2] = String.valueOf(ipInterface.getMtuSize());			
		}
		createDialog(data);

		// The dialog is made modal before setVisible, so the constructor does not return until the
		// dialog is disposed.
		setModal(true);
		pack();
		setResizable(false);
		setVisible(true);
	}

	/**
	 * In edit mode this returns an empty combo box, and createDialog adds the edited port to it.
	 * In add mode it lists iSCSI-capable ports that have no interface or that have one marked
	 * removed. Each item reads "slot / port", for example "3 / 7", which addIPInterface parses
	 * back.
	 */
	private JComboBox createComboBox() {
		
		Collection<String> gigEPortOptions = new ArrayList<String>();
		
		if (!action.equalsIgnoreCase(EDIT_BUTTON)) {

			for (GigEPort gigEPortObj : (Collection<GigEPort>) wizardModel.getClonedMap().values()) {
				if (gigEPortObj.getSlot().isISCSISupported()) {

					Collection<IPInterface> ipInterfaces = gigEPortObj
							.getIPInterfaces(false).values();

					if (ipInterfaces.size() == 0) {
						gigEPortOptions.add(gigEPortObj.getSlot()
								.getSlotNumber()
								+ " / " + gigEPortObj.getPortNumber());
					} else {
						// a port with a deleted interface can take a new one
						for (IPInterface ipi : ipInterfaces) {
							if (ipi.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED) {
								gigEPortOptions.add(gigEPortObj.getSlot()
										.getSlotNumber()
										+ " / " + gigEPortObj.getPortNumber());
								// Stops after the first removed interface, so a port with several
								// removed interfaces is listed only once.
								break;

							}
						}
					}

				}
			}

		}
		Object[] options = gigEPortOptions.toArray();
		// The items are sorted as strings, so "10 / 1" comes before "2 / 1".
		Arrays.sort(options);

		return new JComboBox(options);
	}	

	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		Cursor orgCursor;
		// Cancel skips validation; every other command must pass inputValidation first.
		if (command.equals(CANCEL_BUTTON)) {
			disposeDialog();
		} else if (inputValidation()) {

			// The original cursor is restored on each path that leaves this block.
			orgCursor = this.getCursor();
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));			

			if (command.equalsIgnoreCase(UPDATE_BUTTON)) {
				try {

					IPInterfaceTableModel tableModel = (IPInterfaceTableModel) this.ipInterfacetable
							.getOriginalModel();				

					
					IPInterfaceImpl ipInterface = (IPInterfaceImpl) (tableModel
							.getRowObject(ipInterfacetable.getSelectedRow()));
					
					// Only the net mask and MTU change in edit mode, because the IP field is
					// disabled there.
					ipInterface.setNetMask(subnetMaskField.getText(), true);
					// Empty MTU text leaves the MTU unchanged; non-numeric text throws
					// NumberFormatException, which is caught below and shown to the user.
					if (!mtuSizeField.getText().equals("")
							&& mtuSizeField.getText() != null)
						ipInterface.setMtuSize(Integer.parseInt(mtuSizeField
								.getText()), true);
					
					// With no modified properties nothing changed, so the dialog closes without
					// refreshing the table.
					if (ipInterface.getModifiedProperties() == null
							|| ipInterface.getModifiedProperties().size() == 0) {
						disposeDialog();
						this.setCursor(orgCursor);
						return;
					}
					
						ipInterfacetable.updateUI();									
						disposeDialog();								

				} catch (Exception e) {
					// On failure the dialog stays open, so the user can correct the values and try
					// again.
					JOptionPane.showMessageDialog(this,
							"Failed to edit IP Interface, \nReason: "
									+ ErrorInfo.getGUIFriendlyString(e
											.getMessage(), 40), ERROR,
							JOptionPane.ERROR_MESSAGE);
					logger.error("Error Occurred:", e);
				}
				this.setCursor(orgCursor);
				return;
			}
			
			// addIPInterface catches all of its own exceptions, so Add & Close disposes the dialog
			// even after a failed or duplicate add.
			if (command.equalsIgnoreCase(ADD_CLOSE_BUTTON)) {
				addIPInterface();
				disposeDialog();
			} else if (command.equalsIgnoreCase(ADD_BUTTON)) {
				// Add keeps the dialog open for another port, unless addIPInterface used up the
				// last combo item.
				addIPInterface();
			}
			
			this.setCursor(orgCursor);
		}
	}	

	
	private void addIPInterface() {

		try {
			// With an empty combo box the selected item is null, which throws here and is shown as
			// an error by the catch below.
			String slotString = gigECBox.getSelectedItem().toString();
			// For "3 / 7", indexOf('/') is 2, so substring(0, 2) trimmed gives 3, and substring(4)
			// gives 7; the +2 skips the slash and the following space.
			int slotNum = Integer.parseInt(slotString.substring(0, slotString
					.indexOf('/')).trim());
			int portNum = Integer.parseInt(slotString.substring(slotString
					.indexOf('/') + 2));

			Collection<GigEPort> gigEPorts = wizardModel.getClonedMap().values();			

			GigEPort tempGigEPort = null;

			// If no port matches, tempGigEPort is left at the last port in the map.
			for (Iterator iter = gigEPorts.iterator(); iter.hasNext();) {
				tempGigEPort = (GigEPort) iter.next();
				if (tempGigEPort.getSlotNumber() == slotNum
						&& tempGigEPort.getPortNumber() == portNum) {
					break;
				}
			}

			IPInterfaceImpl ipInterface = new IPInterfaceImpl(tempGigEPort
					.getSlotNumber(), tempGigEPort.getPortNumber(),
					IpAddress.fromString(ipAddressField.getText()));

			// A duplicate is reported in a plain message box, and nothing is added to the port.
			if (checkIfIPInterfaceExists(ipInterface)) {
				StringBuffer errmsg = new StringBuffer();

				errmsg.append("IP Interface having IP address ").append(
						ipInterface.getIpAddress()).append(" already exists");

				JOptionPane.showMessageDialog(this, errmsg.toString());

				return;
			}

			ipInterface.setNetMask(subnetMaskField.getText());
			
			if (!mtuSizeField.getText().equals("")
					&& mtuSizeField.getText() != null)
				ipInterface.setMtuSize(Integer.parseInt(mtuSizeField.getText()));
			
			ipInterface.setGigEPort(tempGigEPort);

			
			// The interface is attached to a port in the map held by the wizard model.
			tempGigEPort.addIPInterface(ipInterface);

			// remove the used port from the combo box
			gigECBox.removeItem(slotString);
			// When the last free port is used there is nothing left to add, so the dialog closes.
			if (gigECBox.getItemCount() == 0)
				disposeDialog();
			
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(
					e.getMessage(), 40), ERROR, JOptionPane.ERROR_MESSAGE);
			logger.error("Error Occurred:", e);
		}
	}

	
	/**
	 * Walks every table row and compares it to the given interface with equals, returning true at
	 * the first match and false for an empty table.
	 */
	public boolean checkIfIPInterfaceExists(IPInterface ipInterface)
			throws BrcdException {

		IPInterfaceTableModel tableModel = (IPInterfaceTableModel) ipInterfacetable
				.getTableSorter().getTableModel();
		IPInterfaceImpl rowObj = null;

		for (int row = 0; row < ipInterfacetable.getRowCount(); row++) {
			rowObj = (IPInterfaceImpl) tableModel.getRowObject(row);
			if (rowObj.equals(ipInterface)) {
				return true;
			}
		}
		return false;
	}
	
	
	private void setLocation() {
		Toolkit tool = getToolkit();
		Dimension scrdim = tool.getScreenSize();
		Point p0 = new Point(10, 10);
		Dimension dlgdim = getSize();

		// Centres the dialog on the screen, then shifts it 10 pixels right and down. With a
		// 1920x1080 screen and the 300x220 size set in createDialog, this gives (820, 440). It
		// runs before pack, so it uses that preset size.
		setLocation(p0.x + (scrdim.width / 2 - dlgdim.width / 2), p0.y
				+ (scrdim.height / 2 - dlgdim.height / 2));
	}

	
	/**
	 * The IP check and the plain mask format check are joined by else-if, so a bad IP hides the
	 * mask format message. The contiguity check always runs, so a bad mask can add two rows, for
	 * example 255.0.255.0. All messages go into one HTML table shown in an error box.
	 */
	private boolean inputValidation() {
		boolean valid = true;
		String ip = ipAddressField.getText().trim();
		String subnet = subnetMaskField.getText().trim();

		StringBuffer errMsg = new StringBuffer();

		errMsg.append("<html><font color=blue><TABLE>");

		if (!InetAddressConverter.isValidIpString(ip)) {
			errMsg.append("<tr><td><b> Invalid IP Address: </b>" + ip
					+ "</td></tr>");
			valid = false;
		} else if (!InetAddressConverter.isValidIpString(subnet)) {
			errMsg.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnet
					+ "</td></tr>");
			valid = false;
		}

		if (!InetAddressConverter.isValidSubnetString(subnet)) {
			errMsg
					.append("<tr><td><b> Invalid Subnet Mask: </b>"
							+ subnet
							+ ", Subnet has to be contiguous</td></tr>");
			valid = false;
		}

		errMsg.append("</TABLE></font></html>");

		if (!valid) {

			JOptionPane.showMessageDialog(this, errMsg.toString(), ERROR,
					JOptionPane.ERROR_MESSAGE);

			return false;
		}

		return valid;
	}	

	
	private void disposeDialog() {
		dispose();
	}

	
	/**
	 * A null data array gives add mode with the "Add & Close" and "Add" buttons. A non-null array
	 * gives edit mode with a single "Update & Close" button and the form filled from it.
	 */
	private void createDialog(String[] data) {

		int width = 300;
		int height = 220;

		setSize(width, height);

		GridBagConstraints gbcons = new GridBagConstraints();
		gbcons.weightx = 1.0;
		gbcons.weighty = 1.0;
		gbcons.gridy = 1;
		gbcons.insets = new Insets(5, 30, 5, 5);

		this.ipAddPanel.setLayout(new GridBagLayout());

		JPanel buttonPanel = new JPanel(new BorderLayout());

		JLabel lblSlotPort = new JLabel("Slot / Port: ");

		gigECBox = createComboBox();		

		JLabel lblIPAdd = new JLabel(" IP Address *");

		JLabel lblSubnetMask = new JLabel(" Subnet Mask *");

		// add the components
		gbcons.anchor = GridBagConstraints.WEST;
		ipAddPanel.add(lblSlotPort, getGC(gbcons, 0, 0, 2, 1));
		ipAddPanel.add(gigECBox, getGC(gbcons, 1, 0, 2, 1));
		ipAddPanel.add(lblIPAdd, getGC(gbcons, 0, 1, 1, 1));
		
		GridBagConstraints gbc = getGC(gbcons, 1, 1, 1, 1);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		ipAddPanel.add(ipAddressField, gbc);		
		ipAddPanel.add(lblSubnetMask, getGC(gbc, 0, 2, 1, 1));
		ipAddPanel.add(subnetMaskField, getGC(gbc, 1, 2, 1, 1));

		// MTU size field is not added to the panel
		this.mtuSizeField = new JTextField(15);
		this.mtuSizeField.setText("1500");

		JPanel panButtons = new JPanel(new FlowLayout());
		
		if (data != null) {
			setTitle("Edit IP Interface");

			// In edit mode the combo box is still empty here, so this selects nothing; the addItem
			// below adds the port, and as the first item it becomes selected.
			gigECBox.setSelectedItem(gigEObj.getSlot().getSlotNumber() + " / "
					+ gigEObj.getPortNumber());

			if (data.length != 0) {

				gigECBox.addItem(gigEObj.getSlot().getSlotNumber() + " / "
						+ gigEObj.getPortNumber());
				gigECBox.setEditable(false);

				// The address identifies the interface, so it is shown but cannot be changed in
				// edit mode.
				ipAddressField.setEnabled(false);
				ipAddressField.setText(data[0]);
				subnetMaskField.setText(data[1]);
				this.mtuSizeField.setText(data[2]);
			}

			okButton.setText(UPDATE_BUTTON);
			okButton.setActionCommand(UPDATE_BUTTON);
		} else {
			JButton addAndClose = new JButton(ADD_CLOSE_BUTTON);
			addAndClose.addActionListener(this);
			addAndClose.setActionCommand(ADD_CLOSE_BUTTON);
			panButtons.add(addAndClose);		
			
			okButton.setText(ADD_BUTTON);
			okButton.setActionCommand(ADD_BUTTON);			
		}				
		
		// Registered once for both modes, so the Add or Update command reaches actionPerformed.
		okButton.addActionListener(this);
		panButtons.add(okButton);

		this.mtuSizeField.addActionListener(this);

		JButton cancel = new JButton(CANCEL_BUTTON);
		cancel.setActionCommand(CANCEL_BUTTON);
		cancel.addActionListener(this);

		panButtons.add(cancel);
		buttonPanel.add(panButtons, BorderLayout.CENTER);

		JPanel dialog = new JPanel();
		dialog.setLayout(new BorderLayout());
		dialog.add(ipAddPanel, BorderLayout.CENTER);

		JPanel panButton = new JPanel();
		panButton.setLayout(new BorderLayout());
		
		JPanel pn = new JPanel();
		pn.setLayout(new BorderLayout());
		pn.setBorder(BorderFactory.createLineBorder(Color.black));
		pn.add(new JLabel(" * mandatory field"), BorderLayout.WEST);
		
		panButton.add(pn, BorderLayout.SOUTH);
		
		panButton.add(buttonPanel, BorderLayout.CENTER);
		dialog.add(panButton, BorderLayout.SOUTH);

		this.getContentPane().add(dialog);
		setLocation();
	}

	
	/**
	 * Mutates and returns the same object, so fields set before (anchor, fill, insets) carry over
	 * to later calls. The HORIZONTAL fill set on gbc therefore also applies to the subnet mask
	 * label and field. Each add copies the constraints, so later changes do not affect components
	 * already added.
	 */
	private GridBagConstraints getGC(GridBagConstraints gbcons, int gridx,
			int gridy, int gridw, int gridh) {
		gbcons.gridx = gridx;
		gbcons.gridy = gridy;
		gbcons.gridwidth = gridw;
		gbcons.gridheight = gridh;
		return gbcons;
	}

}
