/*
 * Localized message strings for the restore-factory-default-zoning dialog and for disallowed zone
 * operations. Each one is looked up through ResManager once, when the interface is first
 * initialized, and stays fixed after that. Because each initializer calls a method, these fields
 * are not compile-time constants, so callers read them at run time instead of copying them in.
 */
package com.obroren.pm.ezmgr.zoning.defaultzoning;

import com.obroren.wtcommon.i18n.ResManager;

public interface DefaultZoneHandlerConstants
{
   /*
    * The message displayed when the zone operation is not allowed.
    */
   public static final String ZONE_OPERATION_NOT_ALLOWED =
                                ResManager.getString("RestoreFactoryDefaultZoningDlg.zoneoperationdisallow.msg");

   /*
    * Messages displayed for Restore Default Zoning feature.
    */
   public static final String RESTORE_DEFAULT_ZONE_TITLE =
                                ResManager.getString("RestoreFactoryDefaultZoningDlg.title");

   /**
    * The three confirmation parts are separate resources; joining or ordering them is up to the
    * code that reads them.
    */
   public static final String RESTORE_DEFAULT_ZONE_CONFIRM_MSG1 =
                                ResManager.getString("RestoreFactoryDefaultZoningDlg.confirm.msg1");

   public static final String RESTORE_DEFAULT_ZONE_CONFIRM_MSG2 =
                                ResManager.getString("RestoreFactoryDefaultZoningDlg.confirm.msg2");

   public static final String RESTORE_DEFAULT_ZONE_CONFIRM_MSG3 =
                                ResManager.getString("RestoreFactoryDefaultZoningDlg.confirm.msg3");

   public static final String CURRENT_ZONE_SETTING_ALREADY_DEFAULT_MSG =
                                ResManager.getString("RestoreFactoryDefaultZoningDlg.defaultAlready.msg");

   public static final String RESTORE_DEFAULT_ZONE_FINISH_MSG =
                                ResManager.getString("RestoreFactoryDefaultZoningDlg.commit.finish.msg");
}
