/*
 * Lets the user build the member list of the wizard's working FCS policy from two lists, fabric
 * switches from ACLFabric on the left and current members on the right, plus a field for adding an
 * offline switch by WWN. Add and Remove act on the selected entries, and one ListSelectionListener
 * enables only the button for the list last selected in. On OK, the right-hand order becomes
 * member positions 1 to n and the list is stored in the working policy, creating one if needed.
 * FCSConfigurationPanel is then told to reload its table. initPanel must build every component
 * before createMainPanel lays them out.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSPolicyImpl;
import com.obroren.dm.acl.FCSSwitch;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.view.ACLWWNTextField;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCSPolicyConfigurationDialog extends BOkCancelDialog implements
	ListSelectionListener {

    private static Logger logger = WTLoggerFactory
	    .getLogger(FCSPolicyConfigurationDialog.class);

    private JLabel infoLbl;

    private JLabel addOfflineLbl;

    private JList selectionList;
    private JList selectedList;
    private JButton addBtn;
    private JButton removeBtn;
    private JButton addOfflineBtn;
    private ACLWWNTextField offlineFld;

    private final String INFO_TEXT = "<html><body><b>The first one in selected switches list will be set as primary FCS switch.</b></body></html>";

    /**
     * One handler serves all three buttons, choosing by action command.
     */
    private ButtonActionHandler buttonActionHandler;

    /**
     * Receives dataAdded after OK so its table shows the stored members.
     */
    private FCSConfigurationPanel parentPanel;

    private DefaultListModel selectionListModel;

    private DefaultListModel selectedListModel;

    /**
     * Cached by getLocalFCSSwitch on first use.
     */
    private FCSSwitch localFCSSwitch;

    public FCSPolicyConfigurationDialog(final Frame frame,
                                        final FCSConfigurationPanel parentPanel) {
        super(frame, true, "FCS Policy Configuration Dialog", false);
        this.parentPanel = parentPanel;
        // Builds the components and fills both list models in the constructor, because
        // createMainPanel adds these fields and adding a null component would throw.
        initPanel();
    }

    /**
     * Initialize all data and controls for the dialog
     */
    private void initPanel() {
        infoLbl = new JLabel(INFO_TEXT);
        buttonActionHandler = new ButtonActionHandler();
        // add/remove buttons
        addBtn = new JButton("Add>>");
        // These action commands are the keys ButtonActionHandler compares with equals, so they
        // must match those strings exactly.
        addBtn.setActionCommand("Add Switch");
        addBtn.addActionListener(buttonActionHandler);
        removeBtn = new JButton("<<Remove");
        removeBtn.setActionCommand("Remove Switch");
        removeBtn.addActionListener(buttonActionHandler);
        // Both buttons start disabled, and valueChanged enables one when an entry in its list is
        // selected.
        updateButtons();
        // switch selection list
        selectionListModel = new DefaultListModel();
        populateSelectionList();
        selectionList = new JList(selectionListModel);
        selectionList.setVisibleRowCount(20);
        selectionList.setFixedCellWidth(200);
        // Both lists share this dialog as listener, and valueChanged tells them apart by event
        // source.
        selectionList.addListSelectionListener(this);
        selectionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // selected switch list
        selectedListModel = new DefaultListModel();
        populateSelectedList();
        selectedList = new JList(selectedListModel);
        selectedList.setVisibleRowCount(20);
        selectedList.setFixedCellWidth(200);
        selectedList.addListSelectionListener(this);
        selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        addOfflineLbl = new JLabel("Enter Offline Switch WWN");
        addOfflineBtn = new JButton("Add offline switch >");
        addOfflineBtn.setActionCommand("Add Offline Switch");
        addOfflineBtn.addActionListener(buttonActionHandler);
        // offline switch wwn
        offlineFld = new ACLWWNTextField(addOfflineBtn);
        offlineFld.setErrorText("WWN value is incomplete.");
        offlineFld.setColumns(15);
    }

    /**
     * Populate the switch selection list
     */
    private void populateSelectionList() {
        // Any exception stops the loop: switches already added stay, the rest are dropped, and an
        // error dialog appears. Null entries in the array are skipped.
        try {
        	Switch[] switchArray = ACLFabric.getInstance().getSwitchArray();
        	for ( int index = 0; index < switchArray.length; index++ )
        	{
        		Switch aSwitch = switchArray[index];
        		if (aSwitch != null) {
                        int switchType = aSwitch.getSwitchType();
                        // switch types 40 and 41 are not offered for selection
                        if (switchType != 40
                                && switchType != 41) {
                            // Each entry is a new FCSSwitch carrying the switch's WWN, name and
                            // domain ID.
                            FCSSwitch fcsSwitch = new FCSSwitch(aSwitch
                                    .getWwn());
                            fcsSwitch.setName(aSwitch.getSwitchName());
                            fcsSwitch.setDomain(aSwitch.getDomainId());
                            selectionListModel.addElement(fcsSwitch);
                        }
                }
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[] {});
            showError("Failed to retrieve switches in fabric.",
                    "Error in retrieving fabric information");
        }
    }

    /**
     * Populate the selected switch list
     */
    private void populateSelectedList() {
        // Pre-fills the right-hand list in the working policy's member order, and with no working
        // policy it starts empty. The cast needs getMembers to return an ArrayList.
        FCSPolicy fcsPolicy = ACLWizardModel.getInstance().getWorkingFCSPolicy();
        if (fcsPolicy != null) {
            ArrayList<FCSSwitch> member = (ArrayList<FCSSwitch>) fcsPolicy.getMembers();
            Iterator<FCSSwitch> iter = member.iterator();
            while (iter.hasNext()) {
                FCSSwitch aSwitch = iter.next();
                selectedListModel.addElement(aSwitch);
            }
        }
    }

    /**
     * Update button states
     */
    private void updateButtons() {
        addBtn.setEnabled(false);
        removeBtn.setEnabled(false);
    }

    protected BPanel createMainPanel() throws Exception {
	BPanel panel = super.createMainPanel();

	// One constraints object is reused and adjusted between adds: both lists stretch, the button
	// column between them keeps its size, and REMAINDER on the last list ends the row.
	GridBagConstraints gbc = new GridBagConstraints();

	BPanel infoPanel = new BPanel();
	infoPanel.setLayout(new FlowLayout());
	infoPanel.add(infoLbl, 0);

	JPanel addRemovePanel = new JPanel();
	addRemovePanel.setLayout(new EqualsLayout(1, 1, 5));
	addRemovePanel.add(addBtn);
	addRemovePanel.add(removeBtn);

	BPanel twoListsPanel = new BPanel();
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = new Insets(0, 0, 0, 0);
	twoListsPanel.add(BPanelCreator.createListPanel(
		"Switches for selection", selectionList), gbc);
	gbc.weightx = 0;
	gbc.weighty = 0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(5, 5, 5, 5);
	twoListsPanel.add(addRemovePanel, gbc);
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.insets = new Insets(0, 0, 0, 0);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.fill = GridBagConstraints.BOTH;
	twoListsPanel.add(BPanelCreator.createListPanel("Selected Switches",
		selectedList), gbc);

	// Rows from the top: info text, the two lists, the offline label, then the WWN field with its
	// button.
	panel.add(infoPanel, BPanel.LABEL_CONSTRAINTS);
	panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

	panel.add(twoListsPanel, BPanel.FILLER_CONSTRAINTS);

	panel.add(addOfflineLbl, BPanel.LABEL_CONSTRAINTS);
	panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

	JPanel wwnPanel = new JPanel();
	wwnPanel.add(offlineFld);
	wwnPanel.add(addOfflineBtn);
	wwnPanel.add(Box.createHorizontalStrut(160), BPanel.LABEL_CONSTRAINTS);

	panel.add(wwnPanel, BPanel.LABEL_CONSTRAINTS);

	panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

	return panel;
    }

    protected void okButtonHandler() throws Exception {
	// An empty member list is refused and the dialog stays open, since the return skips
	// super.okButtonHandler.
	int size = selectedList.getModel().getSize();
	if (size == 0) {
	    showError("Policy member list cannot be empty.",
		    "Error in User Input");
	    return;
	}
	ArrayList<FCSSwitch> nodeList = new ArrayList<FCSSwitch>();
	for (int index = 0; index < size; index++) {
	    FCSSwitch aSwitch = (FCSSwitch) selectedList.getModel()
		    .getElementAt(index);
	    // Positions are 1-based in list order. For example, members A, B and C get 1, 2 and 3, and
	    // A is the one INFO_TEXT calls primary. The FCSSwitch objects taken from the list are
	    // updated in place.
	    aSwitch.setPosition(index + 1);
	    nodeList.add(aSwitch);
	}

	FCSPolicy fcsPolicy = null;

	fcsPolicy = ACLWizardModel.getInstance()
		.getWorkingFCSPolicy();

	// With no working policy yet, a new one is made with status 0 and registered in ACLWizardModel
	// before the members are set.
	if (fcsPolicy==null)
	{
	    fcsPolicy = new FCSPolicyImpl();
	    fcsPolicy.setStatus(0);
	    ACLWizardModel.getInstance().setWorkingFCSPolicy(fcsPolicy);
	}
	fcsPolicy.setMembers(nodeList);
	// The panel reloads before super.okButtonHandler runs.
	parentPanel.dataAdded();
	super.okButtonHandler();

    }

    /**
     * Closes without touching the working policy, so changes made in the lists are discarded.
     */
    protected void cancelButtonHandler() throws Exception {
	setVisible(false);
	dispose();
    }

    /**
     * Selected entries are copied, not moved: they stay in the left list, and any whose WWN
     * already appears on the right, ignoring case, is skipped.
     */
    private void addSelectedSwitches() {
	Object[] selectedSwitches = selectionList
		.getSelectedValues();
	// check if duplicates
	for (int i = 0; i < selectedSwitches.length; i++) {
	    FCSSwitch aSwitch = (FCSSwitch) selectedSwitches[i];
	    if (!isDuplicate(aSwitch)) {
		selectedListModel.addElement(aSwitch);
	    }
	}
	selectionList.transferFocus();
	// Stays disabled until a new selection in the left list re-enables it through valueChanged.
	addBtn.setEnabled(false);
    }

    /**
     * Linear case-insensitive WWN scan over the right-hand list, and offline entries count too.
     */
    private boolean isDuplicate(final FCSSwitch newNode) {
	for (int index = 0; index < selectedListModel.getSize(); index++) {
	    FCSSwitch aSwitch = (FCSSwitch) selectedListModel.get(index);
	    if (newNode.getWwn().equalsIgnoreCase(aSwitch.getWwn())) {
		return true;
	    }
	}
	return false;
    }

    private void removeSelectedSwitches() {
    // The local-switch guard runs only when a working policy already exists. If any selected entry
    // matches the local WWN, ignoring case, the whole removal is cancelled and nothing is removed.
    if (ACLWizardModel.getInstance().getWorkingFCSPolicy() != null) {
	    Object[] removeNode = selectedList.getSelectedValues();
	    for (int index = 0; index < removeNode.length; index++) {
		FCSSwitch aSwitch = (FCSSwitch) removeNode[index];
		String aSwitchWWN = aSwitch.getWwn();
		String currentSwitchWWN = getLocalSwitchWWN();
		if (currentSwitchWWN.equalsIgnoreCase(aSwitchWWN)) {
		   showError("Local "
			    + "wwn can not be deleted from the FCS policy",
			    "FCS Error");
		    return;
		}
	    }
	}
	Object[] removeNode = selectedList.getSelectedValues();
	for (int index = 0; index < removeNode.length; index++) {
	    // removeElement drops the first entry equal to each selected value.
	    selectedListModel.removeElement(removeNode[index]);
	}
	selectedList.transferFocus();
	removeBtn.setEnabled(false);
    }

    private void addOfflineSwitch() {
	// An incomplete WWN shows the field's error text and adds nothing.
	if (!offlineFld.isValidWWN()) {
	    offlineFld.showError(true);
	    return;
	}
	String wwn = offlineFld.getText();
	// A WWN already in the member list, ignoring case, is refused with a dialog.
	for (int i = 0; i < selectedListModel.getSize(); i++) {
	    if (wwn.equalsIgnoreCase(((FCSSwitch) selectedListModel.get(i))
		    .getWwn())) {
		showError("The WWN entered exists in the member list.",
			"Add offline error");
		return;
	    }
	}

	// Offline entries get domain -1 and the name Unknown because no fabric switch supplies them.
	// The field text is left in place.
	FCSSwitch fcsSwitch = new FCSSwitch(wwn);
	// set a temporary domain
	fcsSwitch.setDomain(-1);
	fcsSwitch.setName("Unknown");
	selectedListModel.addElement(fcsSwitch);

    }

    private boolean isOfflineEntry(final String wwn) {
    	Switch[] switchArray = ACLFabric.getInstance().getSwitchArray();
    	for ( int index = 0; index < switchArray.length; index++ )
    	{
    		Switch aSwitch = switchArray[index];
    		String currentSwitchWWN = aSwitch.getWwn(); 
    		if (wwn.equalsIgnoreCase(currentSwitchWWN)) {
  		    return false;
    		}
	}
	return true;
}

    private class ButtonActionHandler implements ActionListener {

	public void actionPerformed(final ActionEvent evt) {
	    String actionCmd = evt.getActionCommand();
	    // Commands other than these three are ignored.
	    if ("Add Switch".equals(actionCmd)) {
		addSelectedSwitches();
	    } else if ("Remove Switch".equals(actionCmd)) {
		removeSelectedSwitches();
	    } else if ("Add Offline Switch".equals(actionCmd)) {
		addOfflineSwitch();
	    }
	}
    }

    public void valueChanged(final ListSelectionEvent evt) {
	JList source = (JList) evt.getSource();
	// Selecting in one list disables the other list's button, so only one action is offered at a
	// time. getSelectedIndex returns -1 when nothing is selected.
	if (source == selectionList) {
	    removeBtn.setEnabled(false);
	    if (source.getSelectedIndex() == -1) {
		addBtn.setEnabled(false);
	    } else {
		addBtn.setEnabled(true);
	    }
	} else if (source == selectedList) {
	    addBtn.setEnabled(false);
	    if (source.getSelectedIndex() == -1) {
		removeBtn.setEnabled(false);
	    } else {
		if (source.getSelectedIndices().length > 1) {
		    // 2 or more are selected
		    removeBtn.setEnabled(true);
		} else {
		    // only 1 item selected
		    removeBtn.setEnabled(true);
		    if (source.getModel().getSize() > 1) {
		    }
		}
	    }
	}
    }

    public FCSSwitch getLocalFCSSwitch() {
	// Built once from the local switch WWN and reused afterwards.
	if (localFCSSwitch == null) {
		Switch aSwitch = AdvSwitchFactory.getInstance()
		.getSwitch(false);
	    String wwn = aSwitch.getWwn();
	    localFCSSwitch = new FCSSwitch(wwn);
	}
	return localFCSSwitch;
    }

    public String getLocalSwitchWWN() {
    	// Looked up fresh on every call, which means once per selected entry during removal.
    	Switch aSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
	    return aSwitch.getWwn();
	}
    private void showError(final String msg, final String title) {
	// Error dialogs are owned by this dialog.
	BCloseOptionPane.showCloseOptionDialog(this, msg, title,
		JOptionPane.ERROR_MESSAGE);
    }
}
