/*
 * Polls the HaSummary.html page for HA status and copies chassis name, last failover time and
 * summary status into one HaSummaryDoc that is reused across calls. It then compares the new
 * values with a deep copy of the backup document to decide whether the document needs refreshing.
 * putDoc does nothing and returns null.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class HaSummaryClient extends DocClient {

    /**
     * Created on the first getDoc and reused afterwards, so fields keep their last polled values
     * when a poll returns no data.
     */
    private HaSummaryDoc summaryDoc;
    private HaSummaryDoc backupSummaryDoc;

    /**
     * The page polled by getDoc; it is also named in the format error message.
     */
    private String swHtml = "HaSummary.html";

    private final String CHASSISID = "chassisId";
    private final String SUMMARY = "summary";
    private final String FAILOVER_TIME = "failovertime";

    private final String BLOCK_ID = "BLOCK_ID";
    private final String SUMMARY_BLOCK = "SUMMARY";

    public Doc getDoc() throws SwitchException {
        Iterator it;

	HaSummaryDoc backupDoc = null;



	if (summaryDoc == null) {
	    summaryDoc = (HaSummaryDoc) getDocInstance();
	}

	try {
	    // The backup is deep-copied before polling, so the comparison below uses a snapshot taken
	    // before this poll. Any copy failure becomes a SwitchException.
	    backupDoc = (HaSummaryDoc) Doc.deepCopy((HaSummaryDoc) getBackupDoc());
	} catch (Exception e) {
	    Debug.print(e.toString());
	    throw new SwitchException(e.toString());
	}

	try {
	    it = doGetPoll(swHtml); /* poll ha status data */

	    // Only the first map from the poll is read. If the poll returns nothing, the document's
	    // fields are left unchanged.
	    if (it.hasNext()) {
                HashMap tmpMap = (HashMap) it.next();
		Debug.print(tmpMap.toString());
		// make sure the data is the summary block
		if (!(HaAdminUtil.ifNull(tmpMap.get(BLOCK_ID)).equals(SUMMARY_BLOCK))) {
		    throw new DataFormatException("Data format wrong for " + swHtml);
		}

		summaryDoc.setChassisName((String)tmpMap.get(CHASSISID));
		summaryDoc.setLastFailoverTime((String)tmpMap.get(FAILOVER_TIME));
		// A missing or non-numeric summary value makes parseInt throw, which the catch below turns
		// into a SwitchException.
		summaryDoc.setSummaryStatus(Integer.parseInt((String) tmpMap.get(SUMMARY)));
	    }
	} catch (Exception e) {
	    Debug.print("HaSummaryClient getDoc failed:" + e.getMessage());
	    throw new SwitchException(e.getMessage());
	}

	// Refresh is needed when there is no backup, or when the status or failover time changed. For
	// example, a backup status of 1 and a polled status of 2 set it to true.
	summaryDoc.setNeedRefresh(false);
	if (backupDoc != null) {
	    if ((summaryDoc.getSummaryStatus() != backupDoc.getSummaryStatus()) ||
		(!(summaryDoc.getLastFailoverTime()).equals(backupDoc.getLastFailoverTime()))) {
	        Debug.print("HaSummaryClient: getDoc: refresh == true");
	        summaryDoc.setNeedRefresh(true);
	    }
	} else {
	    summaryDoc.setNeedRefresh(true);
	}

	return summaryDoc;
    }

    public Object putDoc(Doc doc) throws SwitchException {
        return null;
    }

}
