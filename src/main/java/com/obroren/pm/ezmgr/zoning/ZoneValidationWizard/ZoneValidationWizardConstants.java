/*
 * Holds the localized texts used by the zone validation wizard: its dialog title, the messages
 * shown when there is nothing to validate or nothing wrong, the name and instruction for each of
 * the three verification steps, button labels and device table column headers. Each value except
 * the WWN header is looked up through ResManager once, when the interface is initialized, so a
 * later change of locale does not alter them.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.wtcommon.i18n.ResManager;

/**
 * Implemented by the wizard dialog and its context so they can use these names without
 * qualification.
 */
public interface ZoneValidationWizardConstants
{

    public static final String ZONE_VALIDATION_WIZARD_DLG_TITLE =

    ResManager.getString("ValidateZoneWizardDlg.title");
    /**
     * Shown when the current zoning is the factory default, in which case the wizard is built with
     * no steps.
     */
    public static final String VERIFY_IDENTIFY_DEFAULT_ZONING_MSG =

    ResManager.getString("ValidateZoneWizardDlg.factoryDefaultSetting.msg");

    public static final String VERIFY_NO_ZONING_MSG =

    ResManager.getString("ValidateZoneWizardDlg.noEnabledZone.msg");

    /**
     * Uses the name alias wizard's resource key, so changing that entry changes this message as
     * well.
     */
    public static final String VERIFY_NO_DEVICE_MSG =

    ResManager.getString("NameAliasWizardDlg.noDeviceOnline.msg");

    public static final String VERIFY_INITIATOR_STEP_NAME =

        ResManager.getString("ValidateZoneWizardDlg.verifyInitiatorsAccessibilityStep.name");
    public static final String VERIFY_INITIATOR_STEP_INSTRUCTION =
        ResManager
            .getString("ValidateZoneWizardDlg.verifyInitiatorsAccessibilityStep.instruction");

    public static final String VERIFY_TARGET_STEP_NAME =

        ResManager.getString("ValidateZoneWizardDlg.verifyTargetsAccessibilityStep.name");

    public static final String VERIFY_TARGET_STEP_INSTRUCTION =
        ResManager
            .getString("ValidateZoneWizardDlg.verifyTargetsAccessibilityStep.instruction");

    public static final String VERIFY_CONNECTIVITY_STEP_NAME =

        ResManager.getString("ValidateZoneWizardDlg.verifyDeviceConnectivityStep.name");
    public static final String VERIFY_CONNECTIVITY_STEP_INSTRUCTION =

        ResManager
            .getString("ValidateZoneWizardDlg.verifyDeviceConnectivityStep.instruction");

    /**
     * Shown only when data gathering succeeded and no verification step was needed.
     */
    public static final String VERIFY_ZONE_ALL_GOOD_MSG =

    ResManager
        .getString("ValidateZoneWizardDlg.verifyZoneAllGood.msg");

    /**
     * Both delete labels reuse the name alias wizard's offline-removal keys.
     */
    public static final String BUTTON_DELETE_LABEL =
        ResManager.getString("NameAliasWizardDlg.removeOfflineStep.btnDelete.label");

    public static final String BUTTON_DELETE_ALL_LABEL =
        ResManager.getString("NameAliasWizardDlg.removeOfflineStep.btnDeleleAll.label");

    	
	///
	// Device table column headers
	//
    public static final String TABLE_COLUMN_HEADER_ALIAS =
        ResManager.getString("DeviceTable.columnHeader.DeviceAlias");
    public static final String TABLE_COLUMN_HEADER_VENDOR =
        ResManager.getString("DeviceTable.columnHeader.Vendor");
    /**
     * The only header not taken from resources; it stays the same in every locale.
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
    public static final String TABLE_COLUMN_HEADER_CONNECTEDTO =
        ResManager.getString("DeviceTable.columnHeader.ConnectedTo");
    	
}
