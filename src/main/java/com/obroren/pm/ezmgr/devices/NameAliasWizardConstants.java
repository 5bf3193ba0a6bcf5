/*
 * Localized strings shared by the name-alias wizard steps and the devices table, read through
 * ResManager when the interface is first initialized. Several column headers reuse the same
 * DeviceTable.columnHeader keys that DevicesTableModel and DevicesTable load, so both tables show
 * the same wording for vendor, switch, port, port WWN, initiator, device name and the connected-to
 * group. Classes that implement the interface use these names without qualification.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.wtcommon.i18n.ResManager;

public interface NameAliasWizardConstants {
    public static final String NAME_ALIAS_DEFINE_STEP_TITLE =
        ResManager.getString("NameAliasWizardDlg.title");
    public static final String NAME_ALIAS_DEFINE_STEP_NAME =
        ResManager.getString("NameAliasWizardDlg.defineAliasStep.name");
    public static final String NAME_ALIAS_DEFINE_STEP_INSTRUCTION =
        ResManager.getString("NameAliasWizardDlg.defineAliasStep.instruction");
    /**
     * NameAliasDefineStep switches its label to this text when the wizard has exactly one step.
     */
    public static final String NAME_ALIAS_DEFINE_SINGLE_STEP_INSTRUCTION =
        ResManager.getString(
            "NameAliasWizardDlg.defineAliasStep.singleStepInstr");
    public static final String NAME_ALIAS_NO_DEVICE_MSG =
        ResManager.getString("NameAliasWizardDlg.noDeviceOnline.msg");


    /**
     * NameAliasRmvOfflineDeviceStep passes this as both its step name and its title.
     */
    public static final String NAME_ALIAS_REMOVE_OFFLINE_STEP_NAME =
        ResManager.getString("NameAliasWizardDlg.removeOfflineStep.name");
    /**
     * This instruction text is shown above the offline alias table.
     */
    public static final String NAME_ALIAS_REMOVE_OFFLINE_STEP_INSTRUCTION =
        ResManager.getString(
            "NameAliasWizardDlg.removeOfflineStep.instruction");

	// new alias table header

	public static final String TABLE_COLUMN_HEADER_EXISTINGALIAS =
	    ResManager.getString(
					"NameAliasWizardDlg.defineAliasStep.tableHeader.existingAlias");
	/**
	 * This header is for the column that holds the alias the user types, beside
	 * TABLE_COLUMN_HEADER_EXISTINGALIAS.
	 */
	public static final String TABLE_COLUMN_HEADER_NEWALIAS =
	    ResManager.getString("NameAliasWizardDlg.defineAliasStep.tableHeader.newAlias");
	public static final String TABLE_COLUMN_HEADER_VENDOR =
	    ResManager.getString("DeviceTable.columnHeader.Vendor");
	/**
	 * This header is a literal rather than a resource, so it reads the same in every locale.
	 */
	public static final String TABLE_COLUMN_HEADER_WWN = "WWN";
	public static final String TABLE_COLUMN_HEADER_SWITCH =
	    ResManager.getString("DeviceTable.columnHeader.Switch");
	public static final String TABLE_COLUMN_HEADER_PORT =
	    ResManager.getString("DeviceTable.columnHeader.portNum");
	public static final String TABLE_COLUMN_HEADER_PORTWWN =
		ResManager.getString("DeviceTable.columnHeader.DevicePortWWN");
	public static final String TABLE_COLUMN_HEADER_INITIATOR =
		ResManager.getString("DeviceTable.columnHeader.Initiator");

	public static final String TABLE_COLUMN_HEADER_DEVICENAME =
		ResManager.getString("DeviceTable.columnHeader.DeviceName");

	/**
	 * This key is the same one DevicesTable uses for the heading that groups the switch and port
	 * columns.
	 */
	public static final String TABLE_COLUMN_HEADER_CONNECTEDTO =
		ResManager.getString("DeviceTable.columnHeader.ConnectedTo");

    /**
     * These labels are for the two buttons in the offline step; their key strings must match the
     * resource bundle entries exactly as written.
     */
    public static final String BUTTON_DELETE_LABEL =
	    ResManager.getString("NameAliasWizardDlg.removeOfflineStep.btnDelete.label");

    public static final String BUTTON_DELETE_ALL_LABEL =
	    ResManager.getString("NameAliasWizardDlg.removeOfflineStep.btnDeleleAll.label");


    /**
     * This message text and the ones below are loaded here with the other strings.
     */
    public static final String DUPLICATE_ALIAS_NAME =
	    ResManager.getString("NameAliasWizardDlg.defineAliasStep.duplicateAlias.msg");

    public static final String NAME_ALIAS_ERROR =
        ResManager.getString("NameAliasWizardDlg.defineAliasStep.error");

    public static final String INVALID_ALIAS_TITLE =
            ResManager.getString("NameAliasWizardDlg.defineAliasStep.invalidAlias.title");
    public static final String INVALID_ALIAS_MESSAGE =
            ResManager.getString("NameAliasWizardDlg.defineAliasStep.invalidAlias.msg");


}
