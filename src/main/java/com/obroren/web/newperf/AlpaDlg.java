/*
 * Extends the performance data-entry dialog to collect a port plus a two-digit hex ALPA for an
 * ALPA error graph. The ALPA can be typed or taken from a tree node dropped onto its field, and
 * the port tree lists only ports that report ALPA CRC error counts. Pressing OK runs the port,
 * ALPA and device checks in order. Only if all pass does it mark the dialog validated, dispose it
 * and notify the listener; other commands and other drops go to the base dialog.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class AlpaDlg extends PerfDataEntryDlg {
	// Define the text field to add an ALPA.
	private FixedTextField	alpa_Field = new FixedTextField(5, 2048);

	// Define the drop target to add the ALPA.
	private DropTarget		alpa_Target;

public AlpaDlg(Frame f, PerfContext pContx, boolean modal)
	throws Exception	{
	super(f, pContx, ID_ALPA_ERROR, modal);
	// Both constructors pass ID_ALPA_ERROR to the base dialog and then add the ALPA field, so
	// initAlpa runs after the base layout exists.
	initAlpa();
}

public AlpaDlg(Dialog d, PerfContext pContx, boolean modal)
	throws Exception	{
	super(d, pContx, ID_ALPA_ERROR, modal);
	initAlpa();
}

public void initAlpa() {
	setSize(420, 280);
	if (isSwitchChassisBased)
		selectionListTitPnl.setTitle("Slot/Port or Alpa Selection List");
	else {
		selectionListTitPnl.setTitle("Port or Alpa Selection List");
	}

	JLabel	alpaLabel = new JLabel("Enter/drag Alpa(Hex)    ");
	alpa_Target = new DropTarget(alpa_Field, this);
	alpa_Target.setActive(true);

	GridBagConstraints	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 2;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	// The negative top inset moves the ALPA panel 120 pixels up from its grid cell at column 1,
	// row 2.
	gbc.insets = new Insets(-120, 8, 0, 0);
	JPanel	fieldPanel = new JPanel(new FlowLayout());
	fieldPanel.add(alpa_Field);
	fieldPanel.setBackground(Color.WHITE);

	TitledPanel	alpaPanel = new TitledPanel(fieldPanel, alpaLabel.getText());
	getMainPanel().add(alpaPanel, gbc);
}

public String getAlpa()	{
	return alpa_Field.getText();
}

public void setAlpa(String alpa) {
	alpa_Field.setText(alpa);
}

protected void addAlpa() {
	Debug.print("add alpa");
	TreePath pathObj = portTree.getSelectionPath();
	if (pathObj == null)
		return;

	String nodeName = pathObj.getLastPathComponent().toString();
	String keyStr = "Alpa(";
	// Takes the two characters after "Alpa(" in the selected node's text; for a node named "Port 3
	// Alpa(E8)" the field becomes "E8". With no selection, or no key in the name, the field is
	// left unchanged.
	int indexAlpa = nodeName.indexOf(keyStr);
	if (indexAlpa >= 0) {
		String alpaStr = nodeName.substring(indexAlpa+keyStr.length(),
											indexAlpa+keyStr.length()+2);
		alpa_Field.setText(alpaStr);
	}
}

protected boolean isAlpaValid()	{
	// Rejects text whose trimmed length is not 2, or for which PerfMonUtil.getInt called with 16
	// and -1 returns a negative value; on failure it shows an error and puts focus back on the
	// field.
	String	alpa = alpa_Field.getText();

	// Check if an ALPA has been added.
	if (alpa.trim().length() != 2 ||
		PerfMonUtil.getInt(alpa, 16, -1) < 0)	{
		JOptionPane.showMessageDialog(this,
									  "Invalid Alpa " + alpa,
									  "Error",
									  JOptionPane.ERROR_MESSAGE);

		alpa_Field.requestFocus();
		return false;
	}
	return true;
}

protected boolean confirmAlpa() {
	int portNumber = portObj.getUserPortNumber();
	String errMsg = "";
	if (isSwitchChassisBased)
		errMsg = "Port " + portObj.getPortNumber() +
				 " on Slot " + portObj.getSlot().getSlotNumber() +
				 " of current switch does not have any device on it.\n";
	else
		errMsg = "Port number " + portObj.getPortNumber() +
				 " of current switch does not have any devices on it.\n";

	// Fails when the name server reports no devices for this domain and user port number, or when
	// the port type is F-Port, ignoring case; both cases share the message built above.
	if (!nameServerInfo.hasDevicesOnPort(switchObj.getDomainId(), portNumber)
			|| "F-Port".equalsIgnoreCase(portObj.getPortType())) {
		errMsg += "For ALPA error graph, you need to specify a port with looped devices.";
		JOptionPane.showMessageDialog(this, errMsg, "Confirm Port Input",
			JOptionPane.ERROR_MESSAGE);
		return false;
	}
	// This runs after isAlpaValid has accepted the text, yet "00" is still refused here.
	if (getAlpa().equals("00")) {
		JOptionPane.showMessageDialog(this, "\"00\" is not a valid ALPA.",
			"Confirm Port Input", JOptionPane.ERROR_MESSAGE);
		return false;
	}
	return true;
}

/**
 * Drops onto the ALPA field accept the drag and copy the ALPA from the tree's selected node, not
 * from the transferred data.
 */
public void drop(DropTargetDropEvent dtde)	{
	// Get the drop target.
	DropTarget	target = dtde.getDropTargetContext().getDropTarget();

	// Check if we are dropping on the ALPA field.
	if (target == alpa_Target) {
		// Indicate we are accepting the drop.
		dtde.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);

		// Take the ALPA from the selected node.
		addAlpa();
	}
	else	// Dropping a regular node.
		super.drop(dtde);
}

public void actionPerformed(ActionEvent e) {
	String	command = e.getActionCommand();
	Debug.print(command);
	if	(command.equals("OK")) {
		// Each check shows its own message; the first failure skips the rest and keeps the dialog
		// open.
		if (isPortValid() && isAlpaValid() && confirmAlpa()) {
			isValidated = true;
			dispose();
			plistener.perfActionPerformed();
		}
	} else {
		super.actionPerformed(e);
	}
}

protected void buildSwitchTree(Switch switchObj,
							   DefaultMutableTreeNode switchRoot,
							   DefaultTreeModel treeModel)
    throws SwitchException
{
	// Builds one domain node and a Slot node for each populated slot with a non-zero number; ports
	// of slot 0 or of unpopulated slots hang directly under the domain node. Only ports that
	// report ALPA CRC error counts become leaves.
	DefaultMutableTreeNode domainRoot = addTreeNode(treeModel,
		switchRoot, "Domain_" + switchObj.getDomainId() + "(" +
		switchObj.getSwitchName() + ")");
	Slot[] slotsObj = switchObj.getSlots();
	for (int i = 0; i <= slotsObj.length -1; i++) {
	    Slot geSlot = slotsObj[i];
		DefaultMutableTreeNode slotRoot = domainRoot;
		if(geSlot.isPopulated()) {
			if(geSlot.getSlotNumber() != 0) {
				slotRoot = addTreeNode(treeModel, domainRoot,
					"Slot" + geSlot.getSlotNumber());
			}
		}
		Port[] ports = geSlot.getPorts();
		if (ports != null)	{
			for	(int k = 0; k < ports.length; k++) {
				if (ports[k].isALPACRCErrorCountAvailable()) {
					buildTreeLeaves(switchObj, slotRoot, treeModel, ports[k]);
				}
			}
        }
	}
}

/**
 * <p>Checks if the selected port is a valid port.</p>
 * <p>Also checks that the chosen port is able to report
 * ALPA CRC stats.</p>
 */
protected boolean isPortValid() {
	boolean	validated = super.isPortValid();

    // if valid, check for the availability of ALPA CRC error count
    if (validated && !portObj.isALPACRCErrorCountAvailable()) { 
         final String	ERROR_MSG = 
		"The port you entered doesn't support CRC Error counter for ALPA.";

         JOptionPane.showMessageDialog(this, ERROR_MSG, "Error",
			 	JOptionPane.ERROR_MESSAGE);

         portField.requestFocus();
         validated = false;
    } 

	return validated;
}
}
