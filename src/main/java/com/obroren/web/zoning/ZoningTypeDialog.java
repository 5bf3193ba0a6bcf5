/*
 * Dialog for choosing the zoning type. It builds four radio buttons in one group and preselects
 * the one matching the stored type (0 port, 1 WWN, 2 ALPA, 3 mixed). When interop mode is on,
 * every button except devices-only is disabled. On OK it writes the chosen number back to the
 * application config and asks the admin panel to switch panes. Only the fabric-view and
 * devices-only buttons are placed in the panel, but all four take part in preselection and in the
 * OK mapping.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ZoningTypeDialog extends BOkCancelDialog implements ZoneConstants {
	/**
	 * Looked up once, when the class loads, and shared by every instance.
	 */
	private static String dialogTitle = ProgramResource.getBundle().getString("ZONING_TYPE_DIALOG_TITLE");
	/**
	 * Shared administration object whose application config holds the zoning type read and written
	 * here.
	 */
	private ZoneAdministration admin = ZoneAdministration.getInstance();
		
		
	private JRadioButton mixedRadioButton;
	private JRadioButton portRadioButton;
	private JRadioButton wwnRadioButton;
	private JRadioButton alpaRadioButton;
	
	
	public ZoningTypeDialog(Frame parent) throws Exception {
		super(parent, true, dialogTitle, false);
		initialize();
		// Fixed dialog size, overriding the one set by initialize()
		setSize(new Dimension(450,300));
		// Shown from the constructor, so creating the dialog also displays it.
		setVisible(true);
	}
	
	/**
	 * All four radio buttons must exist before enableBasedOnInteropMode runs, because it calls
	 * setSelected and setEnabled on them.
	 */
	protected BPanel createMainPanel() throws Exception {
  		BPanel mainPanel = super.createMainPanel();
  		
		JLabel headerLabel = new JLabel(ProgramResource.getBundle().getString("SELECT_ZONING_TYPE"));
		
		mixedRadioButton = new JRadioButton(ProgramResource.getBundle().getString("FABRIC_VIEW"));
		portRadioButton = new JRadioButton(ProgramResource.getBundle().getString("PORT_ZONING"));
		wwnRadioButton = new JRadioButton(ProgramResource.getBundle().getString("DEVICES_ONLY"));
		alpaRadioButton = new JRadioButton(ProgramResource.getBundle().getString("ALPA_ZONING"));
		
		// Grouping means at most one button is selected. If the stored type is outside 0 to 3,
		// none is selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(mixedRadioButton);
		buttonGroup.add(portRadioButton);
		buttonGroup.add(wwnRadioButton);
		buttonGroup.add(alpaRadioButton);
		
		FlexTextLabel portZonesDesc = new FlexTextLabel(ProgramResource.getBundle().getString("PORT_ZONING_DESC"));
		FlexTextLabel hostStorageZonesDesc = new FlexTextLabel(ProgramResource.getBundle().getString("DEVICES_ONLY_DESC"));
		FlexTextLabel alpaZonesDesc = new FlexTextLabel(ProgramResource.getBundle().getString("ALPA_ZONING_DESC"));
		FlexTextLabel mixedZonesDesc = new FlexTextLabel(ProgramResource.getBundle().getString("FABRIC_VIEW_DESC"));
		
		// Enable/Disable radio buttons based on the interop mode
		enableBasedOnInteropMode();

		GridBagConstraints radioLayoutConstraints = new GridBagConstraints();
		radioLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
		// RELATIVE makes each radio button the next-to-last cell. Its description, added with
		// REMAINDER, ends the row, so each button sits left of its text.
		radioLayoutConstraints.gridwidth = GridBagConstraints.RELATIVE;
		radioLayoutConstraints.insets = new Insets(0, 5, 5, 5);
		radioLayoutConstraints.weightx = 0;
		radioLayoutConstraints.weighty = 0;
		radioLayoutConstraints.anchor =  GridBagConstraints.NORTHWEST;	
		
		
		GridBagConstraints genLayoutConstraints = new GridBagConstraints();
		genLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
		genLayoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
		genLayoutConstraints.insets = new Insets(2, 0, 2, 0);
		genLayoutConstraints.weightx = 1;
		genLayoutConstraints.weighty = 0;
		genLayoutConstraints.anchor =  GridBagConstraints.NORTHWEST;
		
		// Header and glue each take a full row, because genLayoutConstraints uses REMAINDER.
		mainPanel.add(headerLabel, genLayoutConstraints);
		mainPanel.add(Box.createHorizontalGlue(), genLayoutConstraints);
		mainPanel.add(Box.createVerticalGlue(), genLayoutConstraints);
		
		mainPanel.add(mixedRadioButton, radioLayoutConstraints);
		mainPanel.add(mixedZonesDesc, genLayoutConstraints);
		
		mainPanel.add(wwnRadioButton, radioLayoutConstraints);
		mainPanel.add(hostStorageZonesDesc, genLayoutConstraints);
		
		return (mainPanel);
		} 
	
	
	/**
	 * Port filter options go above the device filter options.
	 */
	private JPanel createMixedFilterPanel() {
		JPanel mixedFilterPanel = new JPanel(new BorderLayout());
		mixedFilterPanel.add(createPortFilterPanel(), BorderLayout.NORTH);
		mixedFilterPanel.add(createDeviceFilterPanel(), BorderLayout.SOUTH);
		
		return mixedFilterPanel;
	}
	
	/**
	 * A single check box, placed as a full-width row.
	 */
	private BPanel createPortFilterPanel() {
		BPanel filterPanel = new BPanel();
		
		JCheckBox onlyConnectedPortsBox = new JCheckBox("Show only ports with attached devices");
		
		filterPanel.add(onlyConnectedPortsBox, BPanel.H_FILLER_CONSTRAINTS);
		return filterPanel;
	}
	
	/**
	 * Two groups are used. filterTypeGroup chooses between filtering by device type and filtering
	 * by text. deviceTypeGroup allows only one device type at a time.
	 */
	private BPanel createDeviceFilterPanel() {
		BPanel filterPanel = new BPanel();
		
		BPanel deviceTypeFilterPanel = new BPanel(new FlowLayout(FlowLayout.LEFT));
		JRadioButton deviceTypeFilter = new JRadioButton("Show the following device types");
		JRadioButton hostDeviceBox = new JRadioButton("Initiators");
		JRadioButton storageDeviceBox = new JRadioButton("Targets");
		JRadioButton bothDeviceBox = new JRadioButton("Initiator + Target");
		JRadioButton unknownDeviceBox = new JRadioButton("Unknown");
		
		BPanel genericFilterPanel = new BPanel(new FlowLayout(FlowLayout.LEFT));
		JRadioButton filterText = new JRadioButton("Filter devices that match this criteria");
		JTextField filterTextEntry = new JTextField(20);
		
		ButtonGroup filterTypeGroup = new ButtonGroup();
		filterTypeGroup.add(deviceTypeFilter);
		filterTypeGroup.add(filterText);
		
		ButtonGroup deviceTypeGroup = new ButtonGroup();
		deviceTypeGroup.add(hostDeviceBox);		
		deviceTypeGroup.add(storageDeviceBox);
		deviceTypeGroup.add(bothDeviceBox);
		deviceTypeGroup.add(unknownDeviceBox);
		
		deviceTypeFilterPanel.add(deviceTypeFilter);
		deviceTypeFilterPanel.add(hostDeviceBox);
		deviceTypeFilterPanel.add(storageDeviceBox);
		deviceTypeFilterPanel.add(bothDeviceBox);
		deviceTypeFilterPanel.add(unknownDeviceBox);
		
		genericFilterPanel.add(filterText);
		genericFilterPanel.add(filterTextEntry);
		
		filterPanel.add(deviceTypeFilterPanel, BPanel.H_FILLER_CONSTRAINTS);
		filterPanel.add(genericFilterPanel, BPanel.H_FILLER_CONSTRAINTS);
		return filterPanel;
	}
	
	
	/**
	 * Selects the button for the stored type, so for example stored type 1 selects the
	 * devices-only button. Under interop mode, a stored type of 3 leaves the mixed button selected
	 * but disabled.
	 */
	private void enableBasedOnInteropMode() {
		// 0 = port, 1 = WWN, 2 = ALPA, 3 = mixed zoning
		switch (admin.getAppCfg().getZoningType()) {

		case 0:
			portRadioButton.setSelected(true);
			break;
		
		case 1:
			wwnRadioButton.setSelected(true);
			break;
		
		case 2:
			alpaRadioButton.setSelected(true);
			break;
			
		case 3:
			mixedRadioButton.setSelected(true);
			break;
		}
		
		// Disabling other buttons if interop mode is true.
	if( admin.getInteropMode())	{
		mixedRadioButton.setEnabled(false);
		portRadioButton.setEnabled(false);
		alpaRadioButton.setEnabled(false);
		}
	
	}
	
	/**
	 * Maps the selection back to a number: mixed 3, WWN 1, port 0, ALPA 2. If nothing is selected,
	 * the stored type stays unchanged. The pane switch and dispose still run.
	 */
	protected void okButtonHandler() throws Exception {
		if(mixedRadioButton.isSelected())
			{admin.getAppCfg().setZoningType(3);}
		else if(wwnRadioButton.isSelected())
			{admin.getAppCfg().setZoningType(1);}
		else if(portRadioButton.isSelected())
			{admin.getAppCfg().setZoningType(0);}
		else if(alpaRadioButton.isSelected())
			{admin.getAppCfg().setZoningType(2);}
		
		// Runs after the new type is stored, and before the dialog is disposed.
		ZoneAdministration.getZoneApplet().getAdminPanel().switchPane();
		dispose();
		}
}
