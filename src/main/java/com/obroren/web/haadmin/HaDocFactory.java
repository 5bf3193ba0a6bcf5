/*
 * Supplies the doc, client and panel objects for the HA screen by loading classes by name from
 * fixed tables indexed by doc id, where DOC_HA (0) is the only id. getInstance installs an
 * HaDocFactory as the shared DocFactory instance when none exists, or always when reload is true,
 * and then returns the shared instance. loadPanel also calls loadClient, so each loaded panel gets
 * a freshly created client before init.
 */
package com.obroren.web.haadmin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchContextIf;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;

public class HaDocFactory extends DocFactory {

	public static final int DOC_HA = 0;

	private static Logger logger = WTLoggerFactory.getLogger(HaDocFactory.class);

	private static final String PACKAGE = "com.obroren.web.haadmin";

	public static DocFactory getInstance(SwitchContextIf sci) {

		if (isInstanceNull()) {
			setInstance(new HaDocFactory(), sci);
		}

		return DocFactory.getInstance(sci);
	}

	public static DocFactory getInstance(SwitchContextIf sci, boolean reload) {

		if (isInstanceNull() || reload) {
			setInstance(new HaDocFactory(), sci);
		}

		return DocFactory.getInstance(sci);
	}

	/**
	 * Looks for a row whose first cell is the feature id and whose second cell is 1; the licensed
	 * table is empty, so this always returns false.
	 */
	public boolean isLicensedFeature(int feature) {
		boolean isLicensed = false;
		for (int i = 0; i < licensedFeatures.length; i++) {
			if (licensedFeatures[i][0] == feature && licensedFeatures[i][1] == 1) {
				isLicensed = true;
				break;
			}
		}
		return isLicensed;
	}

	/**
	 * Each standardFeatures row is {doc id, enabled flag}, and only rows flagged 1 add a panel, so
	 * the current table yields one panel for DOC_HA.
	 */
	public ArrayList getStandardFeatures() {
		ArrayList features = new ArrayList(standardFeatures.length);
		for (int i = 0; i < standardFeatures.length; i++) {
			if (standardFeatures[i][1] == 1) {
				features.add(getDocPanel(standardFeatures[i][0]));
			}
		}
		return features;
	}

	private static final String[] uiClasses = { PACKAGE + ".HaDocPanel", };

	private static final String[] clientClasses = { PACKAGE + ".HaClient" };

	private static final String[] docClasses = { PACKAGE + ".HaDoc", };

	private static final int[][] standardFeatures = { { DOC_HA, 1 }, };

	private static final int[][] licensedFeatures = {};

	protected DocClient loadClient(int doc) {

		DocClient client = null;
		// Ids below 0 or above the table length are rejected here. An id equal to the length
		// passes this check, but the array access below then throws, which also ends in
		// IllegalArgumentException.
		if (doc < DOC_HA || doc > clientClasses.length) {
			throw new IllegalArgumentException();
		} else {
			try {
				if (client == null) {
					Debug.print("Loading [" + clientClasses[doc] + "] from jar.");
					// Reflection needs a public no-argument constructor on the named class; any
					// failure is logged and turned into an IllegalArgumentException without a
					// message.
					client = (DocClient) Class.forName(clientClasses[doc]).newInstance();
				}

				client.setContext(context);
				client.setType(doc);

			} catch (Exception e) {
				logger.error("Error Occurred:", e);
				throw new IllegalArgumentException();
			}
		}
		return client;
	}

	protected DocPanel loadPanel(int doc) {

		DocPanel docPanel = null;
		if (doc < DOC_HA || doc > uiClasses.length) {
			throw new IllegalArgumentException();
		} else {
			try {
				if (docPanel == null) {
					Debug.print("Loading [ " + uiClasses[doc] + " ] from jar.");
					docPanel = (DocPanel) Class.forName(uiClasses[doc]).newInstance();
				}

				docPanel.setType(doc);
				docPanel.setContext(context);
				// The client gets its context and type inside loadClient before the panel receives
				// it, and init runs last so it sees the client and context already set.
				docPanel.setSwitchClient(loadClient(doc));
				docPanel.init();

			} catch (Exception e) {
				logger.error("Error Occurred:", e);
				throw new IllegalArgumentException();
			}
		}
		return docPanel;
	}

	protected Doc loadDoc(int doc) {
		Doc docPojo = null;

		if (doc < DOC_HA || doc > docClasses.length) {
			throw new IllegalArgumentException();
		} else {
			try {
				docPojo = (Doc) Class.forName(docClasses[doc]).newInstance();
				docPojo.setType(doc);
			} catch (Exception e) {
				logger.error("Error Occurred:", e);
				throw new IllegalArgumentException();
			}
		}
		return docPojo;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private HaDocFactory() {
	}
}
