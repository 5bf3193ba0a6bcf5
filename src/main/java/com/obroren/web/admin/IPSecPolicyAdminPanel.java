package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.admin.ipsec.IPPolicyPanel;
import com.obroren.web.admin.ipsec.IPSecPolicyAddEditDialog;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * IP Security Policy Administration Panel.
 * It handles only UI no business logic.
 * 
 */

public class IPSecPolicyAdminPanel extends DocPanel implements ActionListener {
    /** root panel */
    private MainPanel mainPanel;

    /** edit button */
    private JButton editButton;

    /** create button */
    private JButton addButton;

    /** delete button */
    private JButton deleteButton;

    /** ipsec panel */
    private IPPolicyPanel policyPnl;

    /** access renderer of the create button */
    private UIContextRenderer r_createBtn;

    /** access renderer of the edit button */
    private UIContextRenderer r_editBtn;

    /** access renderer of the delete button */
    private UIContextRenderer r_deleteBtn;

    /** license status */
    private boolean isLicensed = true;

    /** edit button tooltip */
    private final String editBut_tootip = "Launches Dialog for editing policies";

    /** add button tooltip */
    private final String addBut_tootip = "Launches Dialog for creating policies";

    /** add button tooltip */
    private final String addBut_unSupported_tooltip = "Create option "
	    + "not supported in this platform";

    /** delete button tooltip */
    private final String deleteBut_tootip = "Deletes policies";

    /** tooltip suffix shown when the license is missing */
    private final String NO_FCIP_LICENSE = "[FCIP license not available]";

    /**
     * @param mainPanel
     *            mainPanel
     * @param familyName
     *            ProductName
     */

    public IPSecPolicyAdminPanel(MainPanel mainPanel, String familyName) {
	// mainPanel must be assigned first, because getParentFrame reads mainPanel.getApplet() and
	// would otherwise fail on a null field.
	this.mainPanel = mainPanel;
	setLayout(new BorderLayout());

	// getParentFrame returns null when the applet has no Frame ancestor, so the policy panel is
	// then built without a parent frame.
	if (getParentFrame() != null) {

	    policyPnl = new IPPolicyPanel(getParentFrame(), this, familyName);

	} else {

	    policyPnl = new IPPolicyPanel(this, familyName);

	}

	setType(19);
	// adding IP Security panel to the IP Security Policy Admin panel
	this.add(policyPnl, BorderLayout.CENTER);
	// The buttons exist only after getSouthPanel runs, so refresh and updateButtons must not be
	// reached before this line.
	this.add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * JPanel containing panels other than Base panel.
     * 
     * @return basePanel
     */
    public JPanel getSouthPanel() {

	JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	editButton = new JButton("Edit");
	editButton.setToolTipText(editBut_tootip);
	editButton.setActionCommand("Edit");
	// Edit and Delete start disabled, and updateButtons disables them again on every refresh, so
	// nothing in this class ever enables them.
	editButton.setEnabled(false);
	editButton.addActionListener(this);
	r_editBtn = new DefaultUIContextRenderer(editButton, "SA_IPSEC_Edit_Btn");
	// beforeActive is called before render on each renderer, and this pair is repeated for every
	// access-controlled button.
	r_editBtn.beforeActive();
	r_editBtn.render();

	addButton = new JButton("Create");
	// The unsupported tooltip is the default and is replaced only when the switch check below
	// passes; the button itself stays enabled here until the first refresh.
	addButton.setToolTipText(addBut_unSupported_tooltip);
	if (AdvSwitchFactory.getInstance().getSwitch(false).is7500E() || AdvSwitchFactory.getInstance().getSwitch(false).isMarathonPresent()) {

	    addButton.setToolTipText(addBut_tootip);
	}

	addButton.setActionCommand("Add");
	addButton.addActionListener(this);

	r_createBtn = new DefaultUIContextRenderer(addButton, "SA_IPSEC_Create_Btn");
	r_createBtn.beforeActive();
	r_createBtn.render();

	deleteButton = new JButton("Delete");
	deleteButton.setToolTipText(deleteBut_tootip);
	deleteButton.setActionCommand("Delete");
	deleteButton.setEnabled(false);
	deleteButton.addActionListener(this);
	r_deleteBtn = new DefaultUIContextRenderer(deleteButton, "SA_IPSEC_Delete_Btn");
	r_deleteBtn.beforeActive();
	r_deleteBtn.render();
	BitSet bstBefore = getEmptyCommonButtons();
	southPanel.add(addButton);
	southPanel.add(editButton);
	southPanel.add(deleteButton);
	// Disabling the common buttons
	bstBefore.set(2);
	bstBefore.set(4);
	appendCommonButtons(southPanel, bstBefore);
	return southPanel;

    }

    /**
     * To get the parent frame
     * 
     * @return parent frame
     */
    public Frame getParentFrame() {
	Container comp = mainPanel.getApplet();

	return getParentFrame(comp);
    }

    /**
     * To get the parent frame.
     * 
     * @param component
     *            comp
     * @return parent frame, or null if there is none
     */
    public Frame getParentFrame(Component component) {

	// Walks up the container chain recursively until a Frame is found; at the root, where
	// getParent is null, it returns null. The component passed in must not be null.
	Container parent = component.getParent();

	if (parent == null) {
	    return null;
	}

	if (parent instanceof Frame) {
	    return (Frame) parent;
	} else {
	    return getParentFrame(parent);

	}
    }

    /** Button Action */
    @Override
    public void actionPerformed(ActionEvent e) {

	// Action commands are the strings set in getSouthPanel, compared ignoring case. Exceptions
	// from the policy panel are caught and dropped, so a failed action shows no message from here.
	if ("Edit".equalsIgnoreCase(e.getActionCommand())) {
	    IPSecPolicyAddEditDialog editIPPolicyDialog = new IPSecPolicyAddEditDialog(
		    getParentFrame(), 400, 400, "Edit Policy", this,
		    IPSecPolicyAddEditDialog.EDIT_ACTION);
	    try {
		policyPnl.editButtonAction(editIPPolicyDialog);
	    } catch (Exception e1) {

	    }

	}

	if ("Add".equalsIgnoreCase(e.getActionCommand())) {

	    IPSecPolicyAddEditDialog addIPPolicyDialog = new IPSecPolicyAddEditDialog(
		    getParentFrame(), 400, 400, "Add Policy", this,
		    IPSecPolicyAddEditDialog.ADD_ACTION);

	    try {
		policyPnl.addButtonAction(addIPPolicyDialog);
	    } catch (Exception e1) {

	    }

	}
	if ("Delete".equalsIgnoreCase(e.getActionCommand())) {

	    try {
		policyPnl.deleteButtonAction();
	    } catch (Exception e2) {
	    }
	}

    }

    /**
     * @return edit button
     */
    public JButton getEditButton() {
	return editButton;
    }

    /**
     * @return del button
     */
    public JButton getDeleteButton() {
	return deleteButton;
    }

    /**
     * @return fcip license
     */
    public boolean isFCIPLicensePresent() {
	return isLicensed;

    }

    /** return Policy Panel */
    public IPPolicyPanel getPolicyPanel() {
	return policyPnl;
    }

    /**
     * Used to refresh the panel.
     */
    @Override
    public void refresh() {

	// Policies are reloaded before the buttons are updated, and the switch info is set last.
	policyPnl.refreshAction();
	// Updating the buttons if the switch has no license
	updateButtons();
	super.getContext().setSwitchInfo();

    }

    /** The tab name. */
    @Override
    public String getDisplayName() {
	return "IPSec Policies";
    }

    /** The tooltip of the tab */
    @Override
    public String getTip() {
	return "Configure IPSec and IKE Policies";
    }

    public void showWarningMsg(String msg) {
	((SwitchAdminContextIf) getContext()).showWarning(msg);
    }

    public void showLogMsg(String msg) {
	((SwitchAdminContextIf) getContext()).showLog(msg);
    }

    public void showErrorMsg(String msg) {
	((SwitchAdminContextIf) getContext()).showError(msg);
    }

    /**
     * Adjust form data to underlying document object.
     * 
     * @throws DataFormatException
     */

    @Override
    protected void setDocFromPanel() throws DataFormatException {

    }

    /**
     * Adjust form data from underlying document object.
     */
    @Override
    public void setPanelFromDoc() {

    }

    @Override
    public void verifyApplied() throws ChangesNotAppliedException,
	    DataFormatException {

    }

    /*
     * Method to identify whether particular IPSec operation is support in
     * switch.
     */
    private boolean isIPSecSupported() {
    	// True when any one of the three switch checks holds.
    	return (AdvSwitchFactory.getInstance().getSwitch(false).isUpgradedSprint() || AdvSwitchFactory.getInstance().getSwitch(false).isSprint() || AdvSwitchFactory.getInstance().getSwitch(false).isMarathonPresent());
    }

    /*
     * Enabling /disabling the buttons in IPsec panel. All buttons are first
     * disabled; the add button is enabled when the switch supports IPSec and
     * has the license.
     */

    private void updateButtons() {
	if (mainPanel != null) {
	    // The main panel attribute, when present, overrides the switch's licensed-feature string.
	    // It must hold a Boolean, or this cast fails.
	    Boolean licenseStatus = (Boolean) mainPanel.getAttribute("ipsecLicense");
	    if (null != licenseStatus) {
		// take the value from the main panel attribute
		isLicensed = licenseStatus.booleanValue();
	    } else {
		// otherwise query the switch's licensed features
		isLicensed = (AdvSwitchFactory.getInstance().getSwitch(false).getLicensedFeature()).indexOf("High-Performance Extension over FCIP/FC") != -1;
	    }
	    // Every refresh resets all three buttons and their tooltips, so state left over from an
	    // earlier license or switch does not persist.
	    addButton.setEnabled(false);
	    editButton.setEnabled(false);
	    deleteButton.setEnabled(false);
	    addButton.setToolTipText(addBut_tootip);
	    editButton.setToolTipText(editBut_tootip);
	    deleteButton.setToolTipText(deleteBut_tootip);
	    if (isIPSecSupported()) {
		if (isLicensed) {
		    // Add is the only button enabled, and only when IPSec is supported and licensed.
		    addButton.setEnabled(true);
		} else {
		    addButton.setToolTipText(addBut_tootip + " "
			    + NO_FCIP_LICENSE);
		    editButton.setToolTipText(editBut_tootip + " "
			    + NO_FCIP_LICENSE);
		    deleteButton.setToolTipText(deleteBut_tootip + " "
			    + NO_FCIP_LICENSE);

		}
	    } else {
		// On an unsupported switch, Add stays disabled and shows the unsupported tooltip without
		// the license suffix.
		addButton.setToolTipText(addBut_unSupported_tooltip);
	    }

	}
    }

    /**
     * The tab index will be set as past index
     * 
     */
    @Override
    public void restoreSubTabIndex() {

	policyPnl.restoreSubTabIndex();

    }

}
