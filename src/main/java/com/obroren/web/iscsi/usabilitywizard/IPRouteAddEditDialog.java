/*
 * Modal dialog that either adds IP routes to GigE ports held in the wizard's cloned port map or
 * changes the metric of the route selected in the routes table. The constructor picks edit mode
 * when the action equals "Edit..." ignoring case, reads the selected row, builds the controls
 * through createDialog and then shows itself modally, so construction returns only after the
 * dialog is disposed. Every button press reaches actionPerformed, which runs inputValidation
 * first. The add buttons call addIPRoute, which builds an IPRouteImpl from the three address
 * fields, rejects duplicates through checkIfIPInterfaceExists and attaches the route to the cloned
 * port. The combo box holds "slot / port" strings that addIPRoute parses back into numbers.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.iscsi.views.ports.IPRoutesTable;
import com.obroren.web.iscsi.views.ports.IPRoutesTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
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

/**
 * AddEditDialog class is used to both Add as well as Edit the existings iSCSI
 * IP Route.
 */

public class IPRouteAddEditDialog extends BDialog implements ActionListener {

	private static Logger logger = WTLoggerFactory.getLogger(IPRouteAddEditDialog.class);
	
    private final JPanel ipAddPanel = new JPanel();

    private final IPAddressPanel ipAddressField = new IPAddressPanel();

    private final IPAddressPanel subnetMaskField = new IPAddressPanel();

    private final IPAddressPanel gatewayField = new IPAddressPanel();

    /**
     * Metric text, applied only when not empty and parsed with Integer.parseInt, so non-numeric
     * text throws inside the callers' try blocks and is reported there.
     */
    private final JTextField metircField = new JTextField(15);

    private final String ERROR = "Error";

    private static final String CANCEL_BUTTON = "Cancel";

    private static final String ADD_CLOSE_BUTTON = "Add & Close";

    private static final String ADD_BUTTON = "Add";

    private static final String EDIT_BUTTON = "Edit...";
    
    private static final String UPDATE_BUTTON = "Update & Close";
    
    private IPRoutesTable ipRoutetable = null;

    /**
     * Command string from the caller; the constructor and createComboBox compare it to "Edit..."
     * ignoring case to choose between edit and add behaviour.
     */
    private String action = "";

    /**
     * Set only in edit mode, from the cloned map under the selected route's port key; createDialog
     * uses it to build the single combo box entry.
     */
    private GigEPort gigEObj;

    /**
     * Built by createDialog; addIPRoute reads the selected "slot / port" key from it and removes
     * keys of ports that are full.
     */
    private JComboBox gigECBox;
    
    /**
     * Its cloned map supplies the ports for the combo box, for edit mode and for addIPRoute, so
     * new routes go onto the cloned copies.
     */
    UsabilityWizardModel wizardModel;

    public IPRouteAddEditDialog(IPRoutesTable ipRoutetable, String action,
            JDialog dlg, UsabilityWizardModel wizardModel) {
        super(dlg);
        this.ipRoutetable = ipRoutetable;
        this.action = action;
        this.wizardModel = wizardModel;
        setTitle("Add IP Route");
        String[] existingValues = null;
        IPRouteImpl ipr;
        IPRoutesTableModel model = (IPRoutesTableModel) this.ipRoutetable
                .getTableSorter().getTableModel();
        // Edit mode is chosen when the action string matches "Edit..." ignoring case. The row is
        // read through the sorter's model, at the model index that the sorted table's
        // getSelectedRow gives.
        if (action.equalsIgnoreCase(EDIT_BUTTON)) {
            ipr = (IPRouteImpl) model.getRowObject(ipRoutetable.getSelectedRow());
            // The port is fetched from the cloned map by the route's port key, so the combo box
            // shows the cloned port's slot and port numbers.
            gigEObj = (GigEPort) wizardModel.getClonedMap().get(
                    ipr.getGigEPort().getKey());
            // The array is sized by the table's column count, but only indexes 0 to 3 are filled,
            // so the table needs at least four columns.
            existingValues = new String[ipRoutetable.getColumnCount()];
            existingValues[0] = ipr.getIpAddress().toString();
            existingValues[1] = ipr.getNetMask().toString();
            existingValues[2] = ipr.getGateway().toString();
            existingValues[3] = String.valueOf(ipr.getMetric());
        }
        // existingValues stays null in add mode; createDialog uses that null to choose the add
        // buttons over the update button.
        createDialog(existingValues);
        // Modal is set before setVisible, so setVisible blocks here until disposeDialog runs.
        setModal(true);
        this.pack();
        this.setResizable(false);
        setVisible(true);
    }

    /**
     * createComboBox creates gigEport combobox.
     * 
     * @return JComboBox
     */
    private JComboBox createComboBox() {
        // In edit mode the list stays empty; createDialog later adds only the edited port's key.
        Collection list = new ArrayList();
        if (!action.equalsIgnoreCase(EDIT_BUTTON)) {
            Collection values = wizardModel.getClonedMap().values();
            String portKey;
            for (Iterator it = values.iterator(); it.hasNext();) {
                GigEPort port = (GigEPort) it.next();
                if (port.getSlot().isISCSISupported()) {
                    Collection ipRoutes = port.getIPRoutes(false)
                            .values();
                    // A port with fewer than 32 routes is offered; for example, 31 routes lists it
                    // and 32 goes to the loop below.
                    if (ipRoutes.size() < 32) {
                        portKey = port.getSlot().getSlotNumber() + " / "
                                + port.getPortNumber();
                        list.add(portKey);
                    } else {
                        // A port with 32 or more routes is still listed if any of its routes is in
                        // OBJECT_MARK_REMOVED state; the break ensures the key is added once.
                        for (Iterator iterIpRoutes = ipRoutes.iterator(); iterIpRoutes
                                .hasNext();) {
                            IPRoute ipr = (IPRoute) iterIpRoutes.next();
                            if (ipr.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED) {
                                portKey = port.getSlot().getSlotNumber()
                                        + " / " + port.getPortNumber();
                                list.add(portKey);
                                break;
                            }
                        }
                    }
                }
            }
        }
        Object[] obs = list.toArray();
        // Keys sort as strings, so "10 / 1" comes before "2 / 1".
        Arrays.sort(obs);
        return new JComboBox(obs);
    }

    /**
     * Cancel closes without validating. Every other command validates first, including Enter in
     * the metric field; a command matching none of the button names only validates and restores
     * the cursor.
     */
    public void actionPerformed(ActionEvent aE) {
        if (aE.getActionCommand().equals(CANCEL_BUTTON)) {
            disposeDialog();
        } else {
            boolean valid = inputValidation();
            if (valid) {
                // The previous cursor is kept so each exit path below can restore it after the
                // wait cursor.
                Cursor cursor = getCursor();
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                String buttonName = aE.getActionCommand();
                if (buttonName.equalsIgnoreCase(UPDATE_BUTTON)) {
                    try {
                        // This lookup goes through getOriginalModel, whereas the constructor used
                        // the sorter's model. Both are indexed by the selection's model row.
                        IPRouteImpl ipr = (IPRouteImpl) ((IPRoutesTableModel) ipRoutetable
                                .getOriginalModel())
                                .getRowObject(ipRoutetable.getSelectedRow());
                        if (!this.metircField.getText().equals("")
                                && this.metircField.getText() != null) {
                            ipr.setMetric(Integer.parseInt(metircField
                                    .getText()), true);
                        }
                        // When the route records no modified properties, the dialog closes without
                        // refreshing the table.
                        if (ipr.getModifiedProperties() == null
                                || ipr.getModifiedProperties().size() == 0) {
                            disposeDialog();
                            this.setCursor(cursor);
                            return;
                        }
                        ipRoutetable.updateUI();
                        
                    } catch (Exception oE) {
                        JOptionPane.showMessageDialog(this,
                                "Failed to edit IP Interface, \nReason: "
                                        + ErrorInfo.getGUIFriendlyString(oE.getMessage(), 40), ERROR,
                                JOptionPane.ERROR_MESSAGE);
                        logger.error("Error Occurred:",oE);
                        this.setCursor(cursor);
                        return;
                    }
                    disposeDialog();
                }
                // After an update the command is "Update & Close", so neither add branch below
                // runs.
                if (buttonName.equalsIgnoreCase(ADD_CLOSE_BUTTON)) {
                    // addIPRoute reports its own errors and duplicates and then returns normally,
                    // so "Add & Close" closes the dialog even when no route was added.
                    addIPRoute();
                    disposeDialog();
                } else if (buttonName.equalsIgnoreCase(ADD_BUTTON)) {
                    // "Add" keeps the dialog open for further routes, unless addIPRoute closed it
                    // because no ports remain.
                    addIPRoute();
                }
                this.setCursor(cursor);
            }
        }
    }

    private void addIPRoute() {
        try {
            // Parses the "slot / port" key from createComboBox: for "3 / 12", indexOf('/') is 2,
            // "3 " trims to 3, and substring(4) gives "12"; the +2 skips the slash and the
            // following space.
            String portStr = (String) gigECBox.getSelectedItem();
            int slotnum = Integer.parseInt(portStr.substring(0, portStr
                    .indexOf('/')).trim());
            int portNum = Integer.parseInt(portStr.substring(portStr
                    .indexOf('/') + 2));
            GigEPort gigEobj = null;
            Collection values = wizardModel.getClonedMap().values();
            // Linear search over the cloned ports; the break leaves gigEobj on the port whose slot
            // and port numbers match.
            for (Iterator it = values.iterator(); it.hasNext();) {
                gigEobj = (GigEPort) it.next();
                if (gigEobj.getSlotNumber() == slotnum
                        && gigEobj.getPortNumber() == portNum) {
                    break;
                }
            }
            IPRouteImpl ipr = new IPRouteImpl(gigEobj.getSlotNumber(), gigEobj
                    .getPortNumber(), IpAddress.fromString(ipAddressField
                    .getText()), IpAddress.fromString(subnetMaskField.getText()),
                    IpAddress.fromString(gatewayField.getText()));
            // The duplicate check runs before the metric is set and before the route is attached
            // to a port.
            boolean exists = checkIfIPInterfaceExists(ipr);

            if (exists) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("IP Route having IP address ").append(
                        ipr.getIpAddress()).append(" already exists");
                JOptionPane.showMessageDialog(this, buffer.toString());
                return;
            }
            if (!this.metircField.getText().equals("")
                    && this.metircField.getText() != null) {
                ipr.setMetric(Integer.parseInt(metircField.getText()));
            }
            ipr.setGigEPort(gigEobj);
            gigEobj.addIPRoute(ipr);
            // The check runs after the add, so a port is removed from the combo box once it
            // holds 32 or more routes.
            if (gigEobj.getIPRoutes(false).size() >= 32) {
                gigECBox.removeItem(portStr);
            }
            // When the last port has been removed from the combo box, there is nothing left to add
            // to, so the dialog closes itself.
            if (gigECBox.getItemCount() == 0) {
            	disposeDialog();
            }
            return;
        } catch (Exception exp) {
            JOptionPane.showMessageDialog(this,
                    ErrorInfo.getGUIFriendlyString(exp.getMessage(), 40), ERROR,
                    JOptionPane.ERROR_MESSAGE);
            logger.error("Error Occurred:",exp);
            return;
        }
    }

    /**
     * Walks every table row through the sorter's model and uses IPRouteImpl.equals, so what counts
     * as a duplicate is decided by that equals; an empty table gives false.
     */
    public boolean checkIfIPInterfaceExists(IPRoute ipr) throws BrcdException {
        IPRoutesTableModel model = (IPRoutesTableModel) ipRoutetable
        .getTableSorter().getTableModel();
        for (int i = 0; i < this.ipRoutetable.getRowCount(); i++) {
            IPRouteImpl rIpr = (IPRouteImpl) model.getRowObject(i);
            if (rIpr.equals(ipr)) {
                return true;
            }
        }
        return false;
    }

    private void setLocation() {
        // Centres the dialog on the screen and shifts it by 10 in each direction. For a 1920x1080
        // screen and a 300x220 dialog: x = 10 + 960 - 150 = 820 and y = 10 + 540 - 110 = 440.
        Dimension screenDim = this.getToolkit().getScreenSize();
        Point origin = new Point(10, 10);
        Dimension dim = this.getSize();
        this.setLocation(origin.x + ((screenDim.width / 2) - (dim.width / 2)),
                origin.y + ((screenDim.height / 2) - (dim.height / 2)));
    }

    /**
     * Checks the destination IP, the subnet mask and the gateway in that order and collects every
     * problem into one HTML table shown in a single error dialog; focus ends on the field grabbed
     * by the last failing check.
     */
    private boolean inputValidation() {
        String ipAddr = this.ipAddressField.getText().trim();
        String subnet = this.subnetMaskField.getText().trim();
        boolean valid = true;
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html><font color=blue><TABLE>");
        if (ipAddr == null || ipAddr.equals("")) {
            buffer.append("<tr><td><b> Please enter Destination IP.</td></tr>");
            valid = false;
            ipAddressField.grabFocus();
        } else {
            boolean validIP = InetAddressConverter
            .isValidIpString(ipAddr, true);
            if (!validIP) {
                buffer.append("<tr><td><b> Invalid Destination IP: </b>").append(
						ipAddr).append("</td></tr>");
                valid = false;
                ipAddressField.grabFocus();
            }
        }
        if (subnet == null || subnet.equals("")) {
            buffer.append("<tr><td><b> Please enter Subnet Mask.</td></tr>");
            valid = false;
            subnetMaskField.grabFocus();
        } else {
            try {
                if (!InetAddressConverter.isValidIpString(subnet, true)) {
        			buffer.append("<tr><td><b> Invalid Subnet Mask: </b>").append(subnet).append("</td></tr>");
        			valid = false;
        			ipAddressField.grabFocus();
        		}else if (!subnet.equals("0.0.0.0")) {
                    if (!InetAddressConverter.isValidSubnetString(subnet)) {
                    	buffer
    					.append("<tr><td><b> Invalid Subnet Mask: </b>").append(subnet)
    					.append(", Subnet has to be contiguous").append(
    							"</td></tr>");
                    	valid = false;
                        this.subnetMaskField.grabFocus();
                    }
                }
            } catch (IllegalArgumentException te) {
				buffer.append("<tr><td><b> Invalid Subnet Mask: </b>").append(subnet).append("</td></tr>");
				valid = false;
				ipAddressField.grabFocus();
			}
        }
        
        // Unlike the other two fields, the gateway text is not trimmed before it is checked.
        String gateway = gatewayField.getText();
        if (gateway == null || gateway.equals("")) {
            buffer.append("<tr><td><b> Please enter Gateway IP.</td></tr>");
            valid = false;
            this.gatewayField.grabFocus();
        } else {
            boolean validIP = InetAddressConverter
            .isValidIpString(gateway, true);
            if (!validIP) {
                buffer.append("<tr><td><b> Invalid Gateway IP: </b>").append(
						gateway).append("</td></tr>");
                valid = false;
                this.gatewayField.grabFocus();
            }
        }

        buffer.append("</TABLE></font></html>");
        if (!valid) {
            JOptionPane.showMessageDialog(this, buffer.toString(), ERROR,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return valid;
    }

    /**
     * Disposes the dialog
     */
    private void disposeDialog() {
        this.dispose();
    }

    /**
     * Create the GUI controls
     * 
     * @param existingValues
     *            the row data of the selected row in edit action
     */
    private void createDialog(String[] existingValues) {
        this.setSize(300, 220);
        // The same constraints object is changed by getGC and reused for every add. This works
        // because GridBagLayout keeps its own copy on each add. The HORIZONTAL fill set below
        // stays in force for all later components.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(5, 30, 5, 5);
        this.ipAddPanel.setLayout(new GridBagLayout());
        JPanel buttonsPanel = new JPanel(new BorderLayout());
        String portNumberStr = "Slot / Port: ";
        JLabel gigELabel = new JLabel(portNumberStr);
        gigECBox = createComboBox();

        JLabel ipAddLabel = new JLabel("Destination IP *");
        JLabel subnetMaskLabel = new JLabel("Subnet Mask *");
        JLabel gateway = new JLabel("Gateway IP *");

        gbc.anchor = GridBagConstraints.WEST;
        this.ipAddPanel.add(gigELabel, getGC(gbc, 0, 0, 2, 1));
        this.ipAddPanel.add(gigECBox, getGC(gbc, 1, 0, 2, 1));
        this.ipAddPanel.add(ipAddLabel, getGC(gbc, 0, 1, 1, 1));
        
        gbc = getGC(gbc, 1, 1, 1, 1);
        gbc.fill = gbc.HORIZONTAL;
        this.ipAddPanel.add(this.ipAddressField, gbc);
        this.ipAddPanel.add(subnetMaskLabel, getGC(gbc, 0, 2, 1, 1));
        this.ipAddPanel.add(gateway, getGC(gbc, 0, 3, 1, 1));
        this.ipAddPanel.add(this.subnetMaskField, getGC(gbc, 1, 2, 1, 1));

        this.ipAddPanel.add(this.gatewayField, getGC(gbc, 1, 3, 1, 1));
        JPanel panel = new JPanel();

        JButton button = new JButton("UsabilityWizardConstant.OK_BUTTON");

        // In edit mode the combo box list is empty, so the edited port's key is added here. The
        // address fields are disabled, leaving the metric as the only value the update changes.
        if (existingValues != null) {
            setTitle("Edit IP Interface");
            gigECBox.setSelectedItem(gigEObj.getSlot().getSlotNumber()
                    + " / " + gigEObj.getPortNumber());
            if (existingValues.length != 0) {
                gigECBox.addItem(gigEObj.getSlot().getSlotNumber() + " / "
                        + gigEObj.getPortNumber());
                gigECBox.setEditable(false);
                this.ipAddressField.setEnabled(false);
                this.subnetMaskField.setEnabled(false);
                this.gatewayField.setEnabled(false);
                this.ipAddressField.setText(existingValues[0]);
                this.subnetMaskField.setText(existingValues[1]);
                this.gatewayField.setText(existingValues[2]);
                this.metircField.setText(existingValues[3]);
            }
            button.setText(UPDATE_BUTTON);
            button.setActionCommand(UPDATE_BUTTON);
        } else {
            // Only add mode gets "Add & Close" next to "Add". In edit mode the shared button
            // becomes "Update & Close".
            JButton addCloseButton = new JButton(ADD_CLOSE_BUTTON);
            addCloseButton.addActionListener(this);
            addCloseButton.setActionCommand(ADD_CLOSE_BUTTON);
            panel.add(addCloseButton);
            button.setText(ADD_BUTTON);
            button.setActionCommand(ADD_BUTTON);
        }
        
        this.metircField.addActionListener(this);
        button.addActionListener(this);
        panel.add(button);
        JButton cButton = new JButton(CANCEL_BUTTON);
        cButton.setActionCommand(CANCEL_BUTTON);
        cButton.addActionListener(this);
        panel.add(cButton);
        buttonsPanel.add(panel, BorderLayout.CENTER);

        JPanel dialogPanel = new JPanel();
        dialogPanel.setLayout(new BorderLayout());
        dialogPanel.add(this.ipAddPanel, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());

        JPanel helpLabelPanel = new JPanel();
        helpLabelPanel.setLayout(new BorderLayout());
        helpLabelPanel.setBorder((BorderFactory.createLineBorder(Color.black)));
        helpLabelPanel.add(new JLabel(" * mandatory field"), BorderLayout.WEST);
        bottomPanel.add(helpLabelPanel, BorderLayout.SOUTH);

        bottomPanel.add(buttonsPanel, BorderLayout.CENTER);
        dialogPanel.add(bottomPanel, BorderLayout.SOUTH);
        getContentPane().add(dialogPanel);

        // Runs before pack, so the centring uses the 300x220 size set at the top of this method.
        setLocation();
    }

    /**
     * getGC is a utility method to get the gridbag constraint
     * @param gc GridBagConstraints
     * @param gridx int
     * @param gridy int
     * @param gridwidth int
     * @param gridheight int
     * @return GridBagConstraints
     */
    private GridBagConstraints getGC(GridBagConstraints gc, int gridx,
            int gridy, int gridwidth, int gridheight) {
        // Changes and returns the caller's object rather than a copy, so the values persist into
        // later calls.
        gc.gridx = gridx;
        gc.gridy = gridy;
        gc.gridwidth = gridwidth;
        gc.gridheight = gridheight;
        return gc;
    }
}
