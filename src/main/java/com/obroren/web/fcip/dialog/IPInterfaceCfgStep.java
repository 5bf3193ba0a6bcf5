/*
 * Wizard step that lists the IP interfaces of the controller's selected GigE port in a
 * single-selection table, with Add, Edit, Delete, an optional Verify and a separate Save button.
 * All of these buttons and the table's selection events go to one IPInterfaceActionHandler, which
 * is built with this step. Edits are held as changed rows in the table model. While any row is
 * changed, Save is enabled, Next is disabled and Save becomes the default button, so changes must
 * be saved before the wizard can move on. Activating the step reloads the table from the port and
 * from the tunnel step, unless unsaved changes exist. Leaving the step is refused while the port
 * has no IP interfaces.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.IPInterfaceActionHandler;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.IPInterfacesNTable;
import com.obroren.web.fcip.view.IPInterfacesNTableModel;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

/**
 * Wizard step for IPInterfaces. Presents list of defined IP interfaces for review/revision
 */
public class IPInterfaceCfgStep extends PortWizardStep {

  /**
   * Action commands that the shared handler receives; the Verify command is only wired when
   * advanced FCIP functions are enabled.
   */
  public static final String AddCmd = "AddIPInterface";
  public static final String EditCmd = "EditIPInterface";
  public static final String DeleteCmd = "DeleteIPInterface";
  public static final String VerifyCmd = "VerifyIPInterface";
  public static final String SaveCmd = "SaveIPInterfaces";

  private BFoldableActionBar cmdBar;

  private IPInterfacesNTableModel ipintfTableModel;
  private BSortedTable ipintfTable;

  private FCIPController controller;

  private JButton addButton;
  private JButton editButton;
  private JButton deleteButton;
  private JButton verifyButton;
  private JButton saveButton;

  /**
   * Owning wizard, used both to reach the tunnel step's rows and to refresh the wizard's
   * navigation buttons.
   */
  private FCIPConfigWizard fcipWizard;
  private IPInterfaceActionHandler actionHandler;

  public IPInterfaceCfgStep(FCIPConfigWizard fcipWizard) {
    super(fcipWizard, FCIPStringConstants.IPInterfaceCfgStep_Title_Msg);
    // The wizard must be stored before initialize(), because initComponents reads it to get the
    // controller and build the table model.
    this.fcipWizard = fcipWizard;
    setController(fcipWizard.getController());
    initialize();
  }

  @Override
  public void preNextStep() throws ValidationError {
    super.preNextStep();
    // The check reads the port held by the controller, not the table rows, so rows only added in
    // the table do not count until they are on the port.
    if (controller.getSelectedGigEPort().getIPInterfaces(true).size() == 0) {
      throw new ValidationError("There is no IP Interface set. Cannot continue." , this, ipintfTable);
    }
  }
  
  public FCIPController getController() {
    return controller;
  }

  public void setController(FCIPController controller) {
    this.controller = controller;
  }

  public int getRowCount() {
    return ipintfTableModel.getRowCount();
  }

  public int getSelectedRow() {
    return ipintfTable.getSelectedRow();
  }

  public IPInterface getSelectedIPInterface() {
    // With no selection this is -1, which is passed on to the model unchanged.
    int selectedRow = ipintfTable.getSelectedRow();
    return ipintfTableModel.getIPInterface(selectedRow);
  }

  public List<FCIPTunnel> getAssociatedTunnelsOfRow(int row) {
    return ipintfTableModel.getAssoicatedTunnels(row);
  }

  public void addIPInterface(IPInterface ipInterface) {
    ipintfTableModel.addNewIPInterface(ipInterface);
  }

  /**
   * Acts on the currently selected row, so a row must be selected; the overload below locates the
   * interface by object instead.
   */
  public void deleteIPInterface() {
    ipintfTableModel.deleteIPInterface(ipintfTable.getSelectedRow());
  }

  public void deleteIPInterface(IPInterface ipInterface) {
    ipintfTableModel.deleteIPInterface(ipInterface);
  }

  public void updateIPInterface(IPInterface ipInterface) {
    // Replaces the interface at the selected row, so the selection must still be the row that was
    // opened for editing.
    ipintfTableModel.modifyIPInterfaceAtRow(ipintfTable.getSelectedRow(), ipInterface);
  }

  public List<FCIPCfgTableEntry> getIPInterfaceRows() {
    return ipintfTableModel.getRows();
  }

  /**
   * Recomputes every button from the model, for example with one changed row and no selection:
   * Edit and Delete are off, Save is on and Next is off; Add stays on while the row count is below
   * MAX_IPInterfaces.
   */
  public void setButtonsStatus() {
    int modified = ipintfTableModel.getChangedRowCount();
    boolean  selected = (getSelectedRow() >= 0);
    boolean  changed = (modified > 0);
    addButton.setEnabled(getRowCount() < FCIPController.MAX_IPInterfaces);
    editButton.setEnabled(selected);
    deleteButton.setEnabled(selected);
    // The Verify button exists only when advanced functions were enabled at construction.
    if(verifyButton != null)
      verifyButton.setEnabled(selected);
    saveButton.setEnabled(changed);
    if(changed) {
      setNextButtonEnabled(false);
    } else {
      setNextButtonEnabled(true);
    }
    // Lets the wizard pick up the Next state just set.
    fcipWizard.updateButtons();
    // Save becomes the Enter default only when something changed; otherwise the default button is
    // left as it was.
    if(changed)
    	getRootPane().setDefaultButton(saveButton);
  }

  /**
   * Can only turn Edit and Delete off, for a selected interface with no IPv4 address, so it has to
   * run after setButtonsStatus, which would turn them back on.
   */
  public void setButtonStateIPV6() {
    int selected = getSelectedRow();
    if(selected >= 0) {
      IPInterface intf = ipintfTableModel.getIPInterface(selected);
      if(intf.getIpAddress() == null) {
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
      }
    }
  }

  @Override
  public void activated() {
    super.activated();

    FCIPController.debug("Activate IP Interface step");
    // The reload is skipped while any row is changed, so coming back to this step does not throw
    // away pending edits.
    if(ipintfTableModel != null && ipintfTableModel.getChangedRowCount() < 1) {
    	updateTable();
    }

    setButtonsStatus();
  }

  public void updateTable() {
	// Returns when the model has not been built yet.
	if(ipintfTableModel == null)
		return;

	ipintfTableModel.setGigEPort(controller.getSelectedGigEPort());
	
	// Tunnels come from the tunnel step's rows, so the table sees tunnels that were edited there
	// but not yet saved; rows marked Delete are left out.
	List<FCIPCfgTableEntry> tunnelRowList = fcipWizard.getFCIPTunnelStep().getFCIPTunnelRows();
	List<FCIPTunnel> modifiedTunnels = new ArrayList<FCIPTunnel>();
    if(tunnelRowList != null && tunnelRowList.size() > 0) {
      for(FCIPCfgTableEntry row : tunnelRowList) {
        if(row.getEntryStatus() != DataObjectStatus.Delete) {
          modifiedTunnels.add((FCIPTunnel) row.getNewData());
        }
      }
    }
    // The model gets the full list at once and replaces its tunnel view with it.
    ipintfTableModel.updateAllTunnels(modifiedTunnels);
  }
  
  @Override
  protected BPanel createMainPanel() {
    BPanel retval = super.createMainPanel();
    retval.setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);

    JLabel msg = new JLabel("", JLabel.LEFT);
    String msgText = "You can define up to 8 IP interfaces per GigE port."
    		+ "These IP interfaces will serve FCIP tunnels as local IP interfaces. "
    		+ "After you make any change in this step, you must save to the switch " 
    		+ "before move to the next step.";
    msgText = getTextInHtml(msg.getFont(), msg.getForeground(), msgText);
    msg.setText(msgText);
    retval.add(msg, gridBagConstraints);

    retval.add(Box.createVerticalStrut(3), gridBagConstraints);

    retval.add(cmdBar, gridBagConstraints);

    // Only the table row takes vertical weight and BOTH fill, so it absorbs any extra height of
    // the panel.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    retval.add(ipintfTable.getTableWithCustomHeader(), gridBagConstraints);

    // The Save button sits at its natural size, right-aligned under the table.
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    retval.add(saveButton, gridBagConstraints);

    // Resets the constraints to full-width left-aligned for the spacer and warning rows that
    // follow.
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    retval.add(Box.createVerticalStrut(3), gridBagConstraints);

    msg = new JLabel("", JLabel.LEFT);
    msgText = "Warning: ";
    msgText = decorateText(Warn_Font, Warn_Color, msgText);
    msgText += decorateText(Warn_Font, Msg_Color,
        "If an IP Interface participates with any tunnel, it disallows editing and deleting. "
            + "User has to remove the associated tunnels first.");

    msgText = getTextInHtml(msgText);
    msg.setText(msgText);
    retval.add(msg, gridBagConstraints);

    return retval;
  }

  @Override
  protected void initialize() {
    initComponents();
    setLayout(new BorderLayout());
    mainPanel = createMainPanel();
    add(BorderLayout.CENTER, mainPanel);
  }

  private void initComponents() {
    // The handler is created first because every button and the selection listener below are wired
    // to it.
    actionHandler = new IPInterfaceActionHandler(this);

    cmdBar = new BFoldableActionBar();

    addButton = cmdBar.addActionButton("Add...", "Add IP Interface", AddCmd, 'a',
        actionHandler);

    editButton = cmdBar.addActionButton("Edit...", "Edit IP Interface", EditCmd, 'e',
        actionHandler);

    deleteButton = cmdBar.addActionButton("Delete", "Delete IP Interface", DeleteCmd, 'd',
        actionHandler);
    if(FCIPMain.isAdvancedFCIPunctionEnabled()){
		cmdBar.addSeparator();
		verifyButton = cmdBar.addActionButton("Verify", "Verify IP Interface", VerifyCmd, 'v',
        actionHandler);
	}
    
    // Save is created here, outside the action bar, so createMainPanel can place it under the
    // table.
    saveButton = new JButton("Save IP Interfaces to Switch");
    saveButton.addActionListener(actionHandler);
    saveButton.setToolTipText("Save changes of IP interfaces to the switch.");
    saveButton.setActionCommand(SaveCmd);
    saveButton.setMnemonic('s');

    // The model starts with the port selected at construction time; updateTable later points it at
    // the port selected when the step is activated.
    ipintfTableModel = new IPInterfacesNTableModel(fcipWizard.getController().getSelectedGigEPort());
    ipintfTable = new IPInterfacesNTable(ipintfTableModel);
    ListSelectionModel lsm = ipintfTable.getSelectionModel();
    // Single selection makes getSelectedRow identify exactly one interface for the edit and delete
    // calls.
    lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lsm.addListSelectionListener(actionHandler);
  }
}
