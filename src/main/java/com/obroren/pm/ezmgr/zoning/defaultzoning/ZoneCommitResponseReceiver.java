/*
 * Callback for a finished zone commit, with result codes that also index a generic message table.
 */
package com.obroren.pm.ezmgr.zoning.defaultzoning;

import com.obroren.wtcommon.i18n.ResManager;

public interface ZoneCommitResponseReceiver
{
   /**
    * Indexed by the COMMIT_ codes below, so its order must match them: COMMIT_FAIL (3) picks the
    * Failure resource, while index 1 is a plain unlocalized string.
    */
   public static final String[] ZONE_COMMIT_GENERIC_MESSAGE =
                                   { ResManager.getString("ZoneCommitMessage.Succeed"),
                                     "not done yet",
                                     ResManager.getString("ZoneCommitMessage.Unknown"),
                                     ResManager.getString("ZoneCommitMessage.Failure") };

   public static final int COMMIT_SUCCEED   = 0;
   public static final int COMMIT_NOT_DONE  = 1;
   public static final int COMMIT_UNKNOWN   = 2;
   public static final int COMMIT_FAIL      = 3;

   public void zoneCommitFinished(int responseCode, String responseMessage);
}
