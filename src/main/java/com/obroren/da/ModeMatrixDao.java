/*
 * Builds a ModeMatrix for one switch. For each supported EMMode type, it first loads a bundled
 * properties file that maps entity names to ModeAwareType. It then sets whether each mode is
 * enabled, based on the NewSwitch.html and Switch.html pages fetched through WLHtmlDao. The
 * WLHtmlDao is created lazily from the data source URL and then reused by all later fetches. Load
 * failures never propagate: they are logged, and a failed status load marks the mode disabled.
 */
package com.obroren.da;

import com.obroren.da.html.WLHtmlDao;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.access.EMMode.Type;
import com.obroren.dm.access.ModeAwareType;
import com.obroren.dm.access.ModeMatrix;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

public class ModeMatrixDao {

	private static Logger logger = WTLoggerFactory.getLogger(ModeMatrixDao.class);

	// define properties file attributes
	public static final String mode_PropName = "mode";

	// define stub flags
	public static final boolean stub_McDATAFabric = false;

	public static final boolean stub_McDATAOpenFabric = false;

	public static final boolean stub_OpenFabric = false;	 

	// define member variables
	private SessionContext sessionContext;
	private UrlDataSource ds;
	private WLHtmlDao htmlDao;
	private ResponseFilter respFilter;

	/**
	 * Both arguments are required; a null for either throws IllegalArgumentException.
	 */
	public ModeMatrixDao(SessionContext sessionContext, UrlDataSource ds) {
		super();
		if (sessionContext == null) {
			throw new IllegalArgumentException("Invaild session context:" + sessionContext);
		}
		if (ds == null) {
			throw new IllegalArgumentException("Invalid data source:" + ds);
		}
		this.sessionContext = sessionContext;
		this.ds = ds;

	}

	public ModeMatrix getModeMatrix() {
		// create ModeMatrix and load mode properties and statuses
		ModeMatrix modeMatrix = new ModeMatrix();

		// Properties are loaded before statuses, so the matrix holds each mode's entity entries
		// when its status is set.
		loadModeProperties(modeMatrix);
		loadModeStatuses(modeMatrix);

		return modeMatrix;
	}

	public void loadModeStatuses(ModeMatrix modeMatrix) {
		List modelist = EMMode.getSupportedTypes();
		logger.debug("get emmode==" + modelist);

		List newSwitchResp = null;
		List switchResp = null;
		Exception anyException = null;

		// NewSwitch.html, then Switch.html
		try {
			// Both pages are fetched once up front and shared by every mode; the first failure is
			// kept, and any page still unfetched stays null.
			if (htmlDao == null)
				htmlDao = new WLHtmlDao(ds.getUrl(), respFilter);
			newSwitchResp = htmlDao.doGet("NewSwitch.html");
			switchResp = htmlDao.doGet("Switch.html?switchBlockOnly=1");
		} catch (Exception e) {
			anyException = e;
		}

		Iterator iter = modelist.iterator();
		while (iter.hasNext()) {
			Type mode = (Type) iter.next();
			// For the three fabric modes, a failed NewSwitch.html fetch is rethrown here so that
			// the catch marks the mode disabled.
			if (mode == EMMode.McDATAFabric || mode == EMMode.McDATAOpenFabric || mode == EMMode.OpenFabric) {
				try {
					if (newSwitchResp == null)
						throw anyException;

					loadModeStatus(modeMatrix, mode, newSwitchResp);
				} catch (Exception e) {
					logger.debug("Load Mode " + mode, e);
					modeMatrix.updateModeStatus(mode, false);
				}
			} else {
				// If Switch.html failed, switchResp is null and loadModeStatus tries to fetch that
				// page itself.
				loadModeStatus(modeMatrix, mode, switchResp);
			}
		}

	}

	public void loadModeProperties(ModeMatrix modeMatrix) {
		List modelist = EMMode.getSupportedTypes();
		logger.debug("get emmode==" + modelist);
		Iterator iter = modelist.iterator();
		while (iter.hasNext()) {
			Type mode = (Type) iter.next();
			loadProperties(modeMatrix, mode);
		}

	}

	protected void loadModeStatus(ModeMatrix modeMatrix, Type mode) {

		// Passing null makes the needed page be fetched on demand.
		loadModeStatus(modeMatrix, mode, null);

	}

	protected void loadModeStatus(ModeMatrix modeMatrix, Type mode, List response) {
		logger.debug("load mode status==>" + mode);
		if (modeMatrix == null || mode == null)
			throw new IllegalArgumentException();

		if (mode == EMMode.McDATAFabric || mode == EMMode.McDATAOpenFabric || mode == EMMode.OpenFabric) {
			// get response
			try {
				if (response == null) {
					if (htmlDao == null)
						htmlDao = new WLHtmlDao(ds.getUrl(), respFilter);

					response = htmlDao.doGet("NewSwitch.html");
				}

				HashMap rspMap = (HashMap) response.get(0);
				String mode_code;
				// Fabric modes are looked up by code: McDATAFabric 2, McDATAOpenFabric 3,
				// OpenFabric 1.
				if (mode == EMMode.McDATAFabric) {
					mode_code = String.valueOf(2);
				} else if (mode == EMMode.McDATAOpenFabric) {
					mode_code = String.valueOf(3);
				} else if (mode == EMMode.OpenFabric) {
					mode_code = String.valueOf(1);
				} else {
					mode_code = String.valueOf(0);
				}
				// if mode code isn't found in the returned mcdata fabric mode, this mode will be disabled.
				boolean status = SwitchUtil.getSafeStringValue(rspMap, "McDataFabricMode").indexOf(mode_code) >= 0;
				modeMatrix.updateModeStatus(mode, status);
			} catch (Exception e) {
				logger.debug("Load Mode " + mode, e);
				modeMatrix.updateModeStatus(mode, false);
			}

		} else if (mode == EMMode.Type.NonPrimaryFCS) {
			// get response
			try {
				if (response == null) {
					if (htmlDao == null)
						htmlDao = new WLHtmlDao(ds.getUrl(), respFilter);

					response = htmlDao.doGet("Switch.html?switchBlockOnly=1");
				}

				Map switchProperties = (Map) response.get(0);

				boolean isFCSEnabled = SwitchUtil.getSafeBooleanValue(switchProperties, "isFcsEnabled", false);
				boolean isPrimaryFCS = SwitchUtil.getSafeBooleanValue(switchProperties, "isPrimaryFcs", false);

				// The mode is enabled only when FCS is on and this switch is not the primary;
				// missing keys count as false.
				modeMatrix.updateModeStatus(mode, isFCSEnabled && !isPrimaryFCS);

			} catch (Exception e) {
				logger.debug("Load Mode " + mode, e);
				modeMatrix.updateModeStatus(mode, false);
			}
		} else if (mode == EMMode.Type.WTWithoutEGMLicense) {
			// get response
			try {
				if (response == null) {
					if (htmlDao == null)
						htmlDao = new WLHtmlDao(ds.getUrl(), respFilter);

					response = htmlDao.doGet("Switch.html?switchBlockOnly=1");
				}

				HashMap rspMap = (HashMap) response.get(0);
				boolean status = SwitchUtil.getSafeBooleanValue(rspMap, "isEGMLicensed", false);

				// The flag is inverted: a missing or false isEGMLicensed enables this mode.
				modeMatrix.updateModeStatus(mode, !status);
			} catch (Exception e) {
				logger.debug("Load Mode " + mode, e);
				modeMatrix.updateModeStatus(mode, false);
			}

		}
		// A mode type that matches no branch above keeps whatever status it already had.
		logger.debug("Mode=" + mode + ", Status=" + modeMatrix.getStatusMap());
	}

	protected void loadProperties(ModeMatrix modeMatrix, Type mode) {
		if (modeMatrix == null || mode == null)
			throw new IllegalArgumentException();

		// get mode properties file
		try {
			String fileName = mode.getPropertyFile();
			logger.debug("Load Mode " + mode + " Properties File from " + fileName);
			// The resource path is relative to this class's package; a missing file gives a null
			// stream, and Properties.load then throws NullPointerException, which the catch below
			// logs.
			InputStream is = getClass().getResourceAsStream("properties/modes/" + fileName);

			Properties props = new Properties();
			props.load(is);

			// check type and mode
			String modeName = props.getProperty(mode_PropName);
			EMMode.Type typeFromFile = EMMode.getType(modeName);
			// A file naming a different or unknown mode is rejected, and none of its entries are
			// loaded.
			if (typeFromFile == null || typeFromFile != mode)
				throw new IllegalArgumentException("Property file does not match with mode" + mode + " , modename="
						+ modeName);

			// remove mode from property map
			props.remove(mode_PropName);

			// load properties to modeEntityMatrix
			Iterator iter = props.entrySet().iterator();
			while (iter.hasNext()) {
				Entry prop = (Entry) iter.next();
				// Each remaining key is an entity name and each value names a ModeAwareType;
				// unknown type names are skipped, not treated as errors.
				ModeAwareType type = ModeAwareType.get(String.valueOf(prop.getValue()));
				if (type == null) {
					logger.debug("Invalid Mode Aware Type: " + prop.getValue());
					continue;
				}
				modeMatrix.addEntityEntry(mode, String.valueOf(prop.getKey()), type);
			}

		} catch (Exception e) {
			// Errors are only logged, so the mode may be left with no entity entries.
			logger.error("Error Occurred", e);
		}
	}
}
