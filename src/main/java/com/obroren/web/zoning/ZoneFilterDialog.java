/*
 * A dialog that edits a ZoningFilter and hands the result to ZoneAdministration. The constructor
 * stores the given filter, or a new one if it was null, then calls initialize, pack and setVisible
 * in that order. initialize builds the widgets through super.initialize and copies the filter's
 * flags into them. actionPerformed keeps related checkboxes and panels in step while the dialog is
 * open. okButtonHandler writes every widget's state back into the same filter object, passes it to
 * ZoneAdministration.setFabricFilter, and then defers to the superclass.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.common.gui.AlphaNumericSorter;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ZoneFilterDialog extends BOkCancelDialog {

    /**
     * Labels for the link button; actionPerformed swaps between them so the label names the next
     * action.
     */
    private static final String SHOW_MORE_OPTIONS = "Show Advanced Options";
    private static final String HIDE_MORE_OPTIONS = "Hide Advanced Options";
    private static final String SHOW_DEVICE_PORTS = "Show Device Ports";

    /**
     * These serve as both checkbox captions and action commands.
     */
    private static final String F_Ports = "F Ports";
    private static final String L_Ports = "L Ports";
    private static final String E_Ports = "E Ports";
    private static final String U_Ports = "Other Ports";

    /**
     * Master switch: its state goes to filter.setEnabled on OK and enables or disables the whole
     * filterPanel.
     */
    private JCheckBox        enableFitler;
    private ZoningFilter     filter;
    private JTextField       filterTextField;
    private BPanel           moreOptionsPanel;
    private JCheckBox        showFPorts, showLPorts, showEPorts, showUPorts, showDevicePorts;
    private JCheckBox        deviceFilterCheckBox;
    private BButton          moreOptionsButton;
    private BPanel           filterPanel;
    private JComboBox        filterComboBox;
    private JCheckBox        initiators, targets, both, unknown;
    /**
     * True when the document lists at least one node WWN; it feeds the device panel title and the
     * enable step in actionPerformed.
     */
    private boolean          devicesAvailable;
    private BPanel           filterDevicePanel;
    private JCheckBox        deviceTypeCheckBox;
    private BPanel           deviceTypePanel;

    public ZoneFilterDialog(Frame parent, ZoningFilter filter, String title) throws Exception {
	super(parent, true, title, true);
	this.filter = filter;
	// Replacing a null filter lets initialize and okButtonHandler read and write it without null
	// checks.
	if(filter == null) {
	    this.filter = new ZoningFilter();
	}
	initialize();
	pack();
	setVisible(true);
    }

    @Override
    public void initialize() throws Exception {
        List<WWN> nodeWWNs = ZoneAdministration.getInstance().getDocument().getNodeWWNs();
        // This is set before super.initialize, because createDeviceFilterPanel reads it to build
        // its title.
        this.devicesAvailable = !nodeWWNs.isEmpty();
	super.initialize();

        // The checkbox fields are only assigned in the panel builders, so super.initialize must
        // have created them by this point.
        this.showFPorts.setSelected(this.filter.isShowFPort());
	this.showLPorts.setSelected(this.filter.isShowLPort());
	this.showEPorts.setSelected(this.filter.isShowEPort());
	this.showUPorts.setSelected(this.filter.isShowUPort());
	// The shortcut box is checked only when both F and L ports are shown; for example, F on and L
	// off leaves it unchecked.
	this.showDevicePorts.setSelected(
	    this.filter.isShowFPort() && this.filter.isShowLPort());

	this.deviceFilterCheckBox.setSelected(filter.isDeviceFilteringEnabled());
	filterTextField.setText(filter.getDeviceFilterText());

	// device vendors
	Set<String> vendors = new TreeSet<String>(new AlphaNumericSorter());
	for(WWN wwn : nodeWWNs) {
	    vendors.add(wwn.getVendor());
	}
	for(String vendor : vendors) {
	    this.filterComboBox.addItem(vendor);
	}

        {
	    /*
	     * The vendor name that the user entered in the filter
	     * might not be present in the device list.
	    */
	    String filterText = this.filter.getDeviceFilterText();
	    // A saved vendor that no current device reports is appended; any saved vendor is selected, so
	    // the earlier choice still shows. Blank or null text adds nothing.
	    if (filterText != null && filterText.trim().length() != 0) {
		if (vendors.contains(filterText) == false) {
		    this.filterComboBox.addItem(filterText);
		}
		this.filterComboBox.setSelectedItem(filterText);
	    }
	}

        // Making the combo editable lets a vendor be typed as well as picked, and okButtonHandler
        // reads the result through getSelectedItem.
        this.filterComboBox.setEditable(true);

        // E and U port boxes exist only in the hidden advanced panel, so the panel opens at start
        // when either is already selected.
        if (filter.isShowEPort() || filter.isShowUPort()) {
            this.moreOptionsPanel.setVisible(true);
            this.moreOptionsButton.setText(HIDE_MORE_OPTIONS);
        }

	this.deviceTypeCheckBox.setSelected(filter.isDeviceTypeFilteringEnabled());
        this.initiators.setSelected(filter.isShowHost());
	this.targets.setSelected(filter.isShowStorage());
	this.both.setSelected(filter.isShowBoth());
	this.unknown.setSelected(filter.isShowUnknown());
	// The four device-type boxes are usable only while the type checkbox is on.
	this.deviceTypePanel.enablePanel(this.deviceTypeCheckBox.isSelected());

	// The panel starts enabled or disabled to match enableFitler, which createMainPanel already
	// set from the same flag.
	this.filterPanel.enablePanel(filter.isEnabled());
    }

    @Override
    protected void okButtonHandler() throws Exception {
	filter.setEnabled(enableFitler.isSelected());
	filter.setShowFPort(showFPorts.isSelected());
	filter.setShowLPort(showLPorts.isSelected());
	filter.setShowEPort(showEPorts.isSelected());
	filter.setShowUPort(showUPorts.isSelected());
	// Port filtering is on if any of the four port types is selected; with all four cleared it is
	// off.
	filter.setPortFilteringEnabled(this.filter.isShowFPort() ||
				       this.filter.isShowLPort() ||
				       this.filter.isShowEPort() ||
				       this.filter.isShowUPort());

	filter.setDeviceFilteringEnabled(this.deviceFilterCheckBox.isSelected());
	// The selected item is null when the combo has no entries and nothing was typed.
	filter.setDeviceFilterText((String)this.filterComboBox.getSelectedItem());

	filter.setDeviceTypeFilteringEnabled(this.deviceTypeCheckBox.isSelected());
	filter.setShowHost(this.initiators.isSelected());
	filter.setShowStorage(this.targets.isSelected());
	filter.setShowBoth(this.both.isSelected());
	filter.setShowUnknown(this.unknown.isSelected());

	System.err.println("Filter " + filter);
	ZoneAdministration.getInstance().setFabricFilter(filter);
	super.okButtonHandler();
    }

    @Override
    protected BPanel createMainPanel() throws Exception {
	BPanel panel = new BPanel();

        // The checkbox starts from the filter's enabled flag and is wired to this dialog's
        // actionPerformed.
        this.enableFitler = new JCheckBox("Enable Fitler", this.filter.isEnabled());
        this.filterPanel = createMixedFilterPanel();

	enableFitler.addActionListener(this);

	panel.add(enableFitler, BPanel.LABEL_CONSTRAINTS);
	panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	panel.add(this.filterPanel, BPanel.FILLER_CONSTRAINTS);
	return panel;
    }

    /**
     * Port options go above device options.
     */
    private BPanel createMixedFilterPanel() {
	BPanel parent = new BPanel(new BorderLayout());

	parent.add(createPortFilterPanel(), BorderLayout.NORTH);
	parent.add(createDeviceFilterPanel(), BorderLayout.SOUTH);

	return parent;
    }

    /**
     * This holds the shortcut row (device-ports box plus link button) and the four port boxes,
     * which sit in moreOptionsPanel.
     */
    private BPanel createPortFilterPanel() {
	BPanel panel = new BPanel(new FlowLayout(FlowLayout.LEFT));

	this.showDevicePorts = new JCheckBox("Show ports with attached devices");
	panel.add(this.showDevicePorts);

	this.moreOptionsButton = new BButton(SHOW_MORE_OPTIONS);
	moreOptionsButton.makeLinkable();
	moreOptionsButton.addActionListener(this);
	panel.add(moreOptionsButton);

	// more options
	this.moreOptionsPanel = new BPanel();
	showFPorts = new JCheckBox(F_Ports);
	showLPorts = new JCheckBox(L_Ports);
	showEPorts = new JCheckBox(E_Ports);
	showUPorts = new JCheckBox(U_Ports);

	showFPorts.addActionListener(this);
        showFPorts.setActionCommand(F_Ports);

	showLPorts.addActionListener(this);
        showLPorts.setActionCommand(L_Ports);

	showEPorts.addActionListener(this);
        showEPorts.setActionCommand(E_Ports);

	showUPorts.addActionListener(this);
        showLPorts.setActionCommand(U_Ports);

	showDevicePorts.addActionListener(this);
        showDevicePorts.setActionCommand(SHOW_DEVICE_PORTS);

	JLabel fPortDesc =  new JLabel("Port connected to a non-loop device");
        BPanel.LABEL_CONSTRAINTS.insets = new Insets(2, 5, 2, 15);
	moreOptionsPanel.add(showFPorts, BPanel.LABEL_CONSTRAINTS);
	moreOptionsPanel.add(fPortDesc, BPanel.H_FILLER_CONSTRAINTS);

	JLabel lPortDesc =  new JLabel("Port connected to a loop device");
	moreOptionsPanel.add(showLPorts, BPanel.LABEL_CONSTRAINTS);
	moreOptionsPanel.add(lPortDesc, BPanel.H_FILLER_CONSTRAINTS);

	JLabel ePortDesc =  new JLabel("Port connected to another switch");
	moreOptionsPanel.add(showEPorts, BPanel.LABEL_CONSTRAINTS);
	moreOptionsPanel.add(ePortDesc, BPanel.H_FILLER_CONSTRAINTS);

	JLabel uPortDesc =  new JLabel("All other ports");
	moreOptionsPanel.add(showUPorts, BPanel.LABEL_CONSTRAINTS);
	moreOptionsPanel.add(uPortDesc, BPanel.H_FILLER_CONSTRAINTS);

        moreOptionsPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 2, 2));

	BPanel portPanel = new BPanel(true, "Fitler Ports");
        portPanel.setLayout(new BorderLayout());
	portPanel.add(panel, BorderLayout.NORTH);
	portPanel.add(moreOptionsPanel, BorderLayout.CENTER);
        // The panel is hidden only after it has been filled; initialize or the link button may
        // show it later.
        moreOptionsPanel.setVisible(false);
	return portPanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
	Object source = evt.getSource();
	// Events are matched by source component; anything unmatched, including clicks on the E and U
	// port boxes, goes to super.actionPerformed.
	if(source.equals(this.moreOptionsButton)) {
	    boolean visible = this.moreOptionsPanel.isVisible();
	    this.moreOptionsPanel.setVisible(!visible);
	    if(visible) {
                this.moreOptionsButton.setText(SHOW_MORE_OPTIONS);
            } else {
		this.moreOptionsButton.setText(HIDE_MORE_OPTIONS);
	    }
	    // Repacking resizes the dialog to fit the shown or hidden advanced panel.
	    pack();
	} else if(source.equals(this.showDevicePorts)) {
	    // The shortcut sets both F and L boxes to its own state.
	    this.showFPorts.setSelected(this.showDevicePorts.isSelected());
	    this.showLPorts.setSelected(this.showDevicePorts.isSelected());
	} else if(source.equals(this.showFPorts) || source.equals(this.showLPorts)) {
	    // This reverses the sync: the shortcut becomes checked only when both F and L are checked.
	    this.showDevicePorts.setSelected(
		this.showFPorts.isSelected() && this.showLPorts.isSelected());
	} else if(source.equals(this.deviceTypeCheckBox)) {
	    this.deviceTypePanel.enablePanel(this.deviceTypeCheckBox.isSelected());
	} else if(source.equals(this.enableFitler)) {
	    // After the whole panel is switched, and only when enabling, the device frame is set from
	    // devicesAvailable and the type list from its checkbox.
	    this.filterPanel.enablePanel(this.enableFitler.isSelected());
	    if (this.enableFitler.isSelected()) {
		this.filterDevicePanel.setEnabled(devicesAvailable);
		this.deviceTypePanel.enablePanel(deviceTypeCheckBox.isSelected());
	    }
	} else {
	    super.actionPerformed(evt);
	}
    }

    /**
     * The title gains a note when the fabric reports no devices. The local filterPanel shadows the
     * field of the same name.
     */
    private BPanel createDeviceFilterPanel() {
        this.filterDevicePanel = new BPanel(true,
	    "Fitler Devices" + (this.devicesAvailable ? "" : " (Fabric does not have any devices)"));

	BPanel filterPanel = new BPanel(new FlowLayout(FlowLayout.LEFT));
	this.deviceFilterCheckBox = new JCheckBox("Show only the devices from");
	this.filterComboBox = new JComboBox();
        this.filterTextField = new JTextField(20);
	filterPanel.add(deviceFilterCheckBox);
	filterPanel.add(filterComboBox);

	this.deviceTypeCheckBox = new JCheckBox("Show the following device types");
	this.initiators = new JCheckBox("Host");
	this.targets = new JCheckBox("Storage");
	this.both = new JCheckBox("Devices acting as both Host & Storage");
	this.unknown = new JCheckBox("Unknown Devices");

	// This local wraps the type checkbox header, while the field deviceTypePanel assigned next
	// holds the four type boxes indented beneath it.
	BPanel deviceTypePanel = new BPanel();
	deviceTypePanel.add(this.deviceTypeCheckBox, BPanel.LABEL_CONSTRAINTS);
	deviceTypePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	
	this.deviceTypePanel = new BPanel();
        this.deviceTypePanel.setLayout(new BoxLayout(this.deviceTypePanel, BoxLayout.Y_AXIS));

	this.deviceTypePanel.add(this.initiators);
	this.deviceTypePanel.add(this.targets);
	this.deviceTypePanel.add(this.both);
	this.deviceTypePanel.add(this.unknown);
        this.deviceTypePanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 2, 2));
	deviceTypePanel.add(this.deviceTypePanel, BPanel.FILLER_CONSTRAINTS);

	filterDevicePanel.add(filterPanel, BPanel.H_FILLER_CONSTRAINTS);
	filterDevicePanel.add(deviceTypePanel, BPanel.H_FILLER_CONSTRAINTS);
	
	// Only the type checkbox reacts at once; the vendor checkbox, combo and type boxes are read
	// only on OK.
	deviceTypeCheckBox.addActionListener(this);

	return filterDevicePanel;
    }
}
