/*
 * Resource-backed labels and instructions for the zone edit wizard steps, plus a few fixed
 * unlocalized names. Step classes such as the summary step implement this interface so that they
 * can use the names without qualification. The resource strings are looked up once, when the
 * interface is initialized.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.wtcommon.i18n.ResManager;

/**
 * Constants for the zone edit wizard
 */
public interface ZoneEditWizardConstants
{

   public static final String ZONE_EDIT_WIZARD_DLG_TITLE =
                                ResManager.getString("EditZoneWizardDlg.title");

   public static final String ZONE_EDIT_NO_DEVICE_MSG =
                                ResManager.getString("EditZoneWizardDlg.noOnlineDevice.msg");

   public static final String ZONE_EDIT_DEVICE_CONNECTION_STEP_NAME =
                                ResManager.getString("EditZoneWizardDlg.deviceConnectionStep.name");

   public static final String ZONE_EDIT_DEVICE_CONNECTION_STEP_INSTRUCTION =
                                ResManager.getString("EditZoneWizardDlg.deviceConnectionStep.instruction");

   public static final String ZONE_EDIT_DEVICE_ALIAS_STEP_NAME =
                                ResManager.getString("EditZoneWizardDlg.deviceAliasStep.name");

   public static final String ZONE_EDIT_DEVICE_ALIAS_STEP_INSTRUCTION =
                                ResManager.getString("EditZoneWizardDlg.deviceAliasStep.instruction");

   public static final String EDIT_ZONE_STEP_NAME =
                                ResManager.getString("EditZoneWizardDlg.editAccessMapStep.name");

   public static final String EDIT_ZONE_STEP_INSTRUCTION =
                                ResManager.getString("EditZoneWizardDlg.editAccessMapStep.instruction");

   public static final String ZONE_EDIT_VERIFY_TARGET_STEP_NAME =
                                ResManager.getString("EditZoneWizardDlg.validateTargetsStep.name");

   /**
    * Uses a ValidateZoneWizardDlg key rather than an EditZoneWizardDlg one; the target verify step
    * shows it followed by a blank line and ZONE_EDIT_VERIFY_STEP_INSTRUCTION2.
    */
   public static final String ZONE_EDIT_VERIFY_TARGET_STEP_INSTRUCTION1 =
                                ResManager.getString("ValidateZoneWizardDlg.verifyTargetsAccessibilityStep.instruction");

   /**
    * Shared by both verify steps, which always put it after their own first instruction and a
    * blank line.
    */
   public static final String ZONE_EDIT_VERIFY_STEP_INSTRUCTION2 =
                                ResManager.getString("EditZoneWizardDlg.validateStep.instruction2");

   public static final String ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME =
                                ResManager.getString("EditZoneWizardDlg.validateInitiatorsStep.name");

   /**
    * Also drawn from a ValidateZoneWizardDlg key; the initiator verify step pairs it with
    * ZONE_EDIT_VERIFY_STEP_INSTRUCTION2.
    */
   public static final String ZONE_EDIT_VERIFY_INITIATOR_STEP_INSTRUCTION1 =
                                ResManager.getString("ValidateZoneWizardDlg.verifyInitiatorsAccessibilityStep.instruction");

   public static final String ZONE_EDIT_SUMMARY_STEP_NAME =
                                ResManager.getString("EditZoneWizardDlg.summaryStep.name");

   /**
    * Label of the summary step's print button.
    */
   public static final String ZONE_EDIT_SUMMARY_PRINT_BUTTON =
                                ResManager.getString("EditZoneWizardDlg.printButton.text");

   public static final String ZONE_EDIT_SUMMARY_STEP_INSTRUCTION =
                                ResManager.getString("EditZoneWizardDlg.summaryStep.instruction");

   public static final String BUTTON_CHECK_ALL_LABEL =
                                ResManager.getString("EditZoneWizardDlg.editAccessMapStep.btnCheckAll.label");

   public static final String BUTTON_UNCHECK_ALL_LABEL =
                                ResManager.getString("EditZoneWizardDlg.editAccessMapStep.btnUncheckAll.label");

   /*
    * Fixed strings that are not localized
    */
   public static final String DEFAULT_CFG_NAME          = "cfg";

   /**
    * These literal strings are compile-time constants, so the compiler copies them into every
    * class that uses them; after a change, those classes must be recompiled too.
    */
   public static final String ZONE_NAME_PREFIX          = "zone_";

   public static final String ZONE_NAME_CONNECTOR       = "_";

   /**
    * Unlike the resource-backed fields above, these values are the same in every locale.
    */
   public static final String DUMMY_ZONE_NAME           = "dummyzone";

   public static final String DUMMY_ZONE_ENTRY          = "1,1";
}
