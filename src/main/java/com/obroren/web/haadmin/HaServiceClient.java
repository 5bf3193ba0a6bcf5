/*
 * Reads HA service status from the switch page into an HaServiceDoc and posts failover and sync
 * requests back to it. getDoc fetches key/value maps through doGet, keeps blocks whose BLOCK_ID
 * starts with SERVICE, reformats non-empty times into the switch time zone, reads the standby
 * count only for active services, and gives the list to setSvcData, which sorts it and groups
 * standbys under their active service. putDoc derives the active CP from that grouping and posts a
 * COMMON block with it and any true action flags. Both methods share hsd: putDoc replaces it with
 * the doc it is given and getDoc reuses it.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
implement the DocClient for the ha service
*/
public class HaServiceClient extends DocClient {

	/**
	 * Created lazily by the first getDoc and then refilled in place on each later read.
	 */
	private HaServiceDoc hsd;
	private HaServiceDoc bhsd;

	/**
	 * The same page is read by getDoc and posted to by putDoc under setKey.
	 */
	private String swHtml = "HaService.html";
	private String setKey = "HaService";

	private final String BLOCK_ID = "BLOCK_ID";
	private final String SERVICE = "SERVICE";
	private final String COMMON = "COMMON";
	private final String FORCEFAILOVER = "forceFailover";
	private final String SYNCSERVICES = "SyncServices";
	private final String CURACTIVECP = "ActiveCP";
	private final String SVCNAME = "svcName";
	private final String SVCROLE = "svcRole";
	private final String SVCSTATUS = "svcStatus";
	private final String SVCLOCATION = "svcLocation";
	private final String HAEVENT = "haEvent";
	private final String HAEVENTTIME = "haEventTime";
	private final String LASTSYNCTIME = "svcLastSyncTime";
	private final String LASTOUTSYNCTIME = "svcLastOutSyncTime";
	private final String SVCSTATUSDETAILS = "svcStatusDetails";
	private final String SVCSTANDBYCOUNT = "svcStandbyCount";
	private final String CPZERO = "CP0";
	private final String CPONE = "CP1";
	private final String TRUE = "true";
	private final String FALSE = "false";
	private final String inputDateFormat = "EEE MMM dd HH:mm:ss yyyy";

	/**
	read the ha service data from the switch
	*/
	public Doc getDoc() throws SwitchException {

		ArrayList a = new ArrayList();
		int i=0;
		

		if (hsd == null)
			hsd = (HaServiceDoc)getDocInstance();

		// A null or empty reply fails the whole read with a SwitchException.
		Iterator keyVals = doGet(swHtml);

		// parse the switch data
		if (keyVals == null || !keyVals.hasNext())
			throw new SwitchException("No service data from switch");

		// Looked up once and applied to every time field of every block.
		TimeZone timeZone = 
			SwitchTimeInfoHandler.getInstance().getTimeZone();

		while (keyVals.hasNext()) {
			try {
			HashMap hmap = (HashMap)keyVals.next();

			String blockId = 
				HaAdminUtil.ifNull(hmap.get(BLOCK_ID));
			// A prefix match, so any BLOCK_ID beginning with SERVICE is taken and other blocks
			// such as COMMON are skipped.
			if (blockId.regionMatches(0, SERVICE, 0, SERVICE.length())) {
				String svcName = 
					HaAdminUtil.ifNull(hmap.get(SVCNAME));
				String svcRole = 
					HaAdminUtil.ifNull(hmap.get(SVCROLE));
				String svcStatus = 
					HaAdminUtil.ifNull(hmap.get(SVCSTATUS));
				String svcLocation = 
					HaAdminUtil.ifNull(hmap.get(SVCLOCATION));
				String haEvent = 
					HaAdminUtil.ifNull(hmap.get(HAEVENT));
				String haEventTime = 
					HaAdminUtil.ifNull(hmap.get(HAEVENTTIME));
				String svcLastSyncTime = 
					HaAdminUtil.ifNull(hmap.get(LASTSYNCTIME));
				String svcLastOutSyncTime = 
					HaAdminUtil.ifNull(hmap.get(LASTOUTSYNCTIME));
				// Empty times stay empty instead of going through the formatter.
				if (!haEventTime.equals("")) {
					haEventTime = 
						SwitchTimeInfoHandler.getInstance().getFormatedTime(
							haEventTime, timeZone, inputDateFormat);
				}
				if (!svcLastSyncTime.equals("")) {
					svcLastSyncTime = 
						SwitchTimeInfoHandler.getInstance().getFormatedTime(
							svcLastSyncTime, timeZone, inputDateFormat);
				}
				if (!svcLastOutSyncTime.equals("")) {
					svcLastOutSyncTime = 
						SwitchTimeInfoHandler.getInstance().getFormatedTime(
							svcLastOutSyncTime, 
							timeZone, inputDateFormat);
				}
				String svcStatusDetails = 
					HaAdminUtil.ifNull(hmap.get(SVCSTATUSDETAILS));
				// Stays 0 for standby entries and when parsing fails; setSvcData takes this many
				// following sorted entries as the active service's standbys.
				int svcStandbyCount = 0;
				// handle standbycount only when it's active
				if (svcRole.equalsIgnoreCase("Active")) {
					String standbyCountS = 
						HaAdminUtil.ifNull(hmap.get(SVCSTANDBYCOUNT));
					try {
						svcStandbyCount = Integer.parseInt(standbyCountS);
					} catch (Exception e) {
						Debug.printTrace(e);
					}
				}

				a.add(new HaSingleSvcData(blockId, svcName, svcRole, 
					svcStatus, svcLocation, haEvent, 
					haEventTime, svcLastSyncTime, svcLastOutSyncTime, 
					svcStatusDetails, svcStandbyCount));

			}

			} catch (Exception e) {
				// A failure in any one block aborts the whole read, rethrown with the original
				// message.
				Debug.printTrace(e);
				throw new SwitchException(e.getMessage());
			}
		}

		Debug.print("============= HaServiceClient getDoc: a.size() = " + 
			a.size());
		hsd.setSvcData(a);

		// A freshly read doc never carries a pending action request.
		hsd.setForceFailover(Boolean.FALSE);
		hsd.setSyncServices(Boolean.FALSE);
		return hsd;
	}




	/**
	post the ha service actions to the switch
	*/
	public Object putDoc(Doc doc)  throws SwitchException {

		Object table = null;

		// Assigned before the null check, so a null doc leaves the cache empty and the next getDoc
		// creates a new one.
		hsd = (HaServiceDoc)doc;

		if (hsd == null)
			throw new IllegalArgumentException(
				"HaServiceClient: Doc object is null");
		
		try {


			StringBuffer sb = new StringBuffer();
			sb.append("--BEGIN " + COMMON + "\n");
			HashMap hm = hsd.getSvcData();

			// Defaults to 0 and becomes 1 when any active entry is located on CP1; the loop does
			// not stop early, so one active service on CP1 is enough to post ActiveCP=1.
			int curCp = 0;

			Iterator it = hm.values().iterator();
			while (it.hasNext()) {
				ArrayList a = (ArrayList)it.next();
				for (int i = 0; i< a.size(); i++) {
					HaSingleSvcData hssd = 
						(HaSingleSvcData)a.get(i);
					if (hssd.getSvcRole().equalsIgnoreCase(
						"Active")) {
						if (hssd.getSvcLocation().equalsIgnoreCase(
							CPONE))
							curCp = 1;
					}
				}
			}

			sb.append(CURACTIVECP + "=" + curCp + "\n");

			// With only failover requested and CP0 active, the posted body is the BEGIN line,
			// ActiveCP=0, forceFailover=true and the END line.
			if (hsd.getForceFailover().equals(Boolean.TRUE))
				sb.append(FORCEFAILOVER + "=true" + "\n");
			if (hsd.getSyncServices().equals(Boolean.TRUE))
				sb.append(SYNCSERVICES + "=true" + "\n");

			sb.append("--END " + COMMON + "\n");
			Debug.print("Post "+sb.toString()+" to "+swHtml);
			// The switch's response is not read, so the returned value is always null.
			doIgnoreResponseSet(setKey, sb.toString(), swHtml);
			return table;
		} catch(Exception e) {
			Debug.print("HaServiceClient putDoc failed:" + e.getMessage());
			throw new SwitchException(e.getMessage());
		}
	}

}
