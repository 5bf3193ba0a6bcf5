/*
 * Fetches the switch's web tools configuration page and turns its key/value entries into boolean
 * flags and port strings. doGetHtml requests a page, rejects a response that lacks a web license
 * and returns the last map parsed from the reply. updateFromPeer reads a fixed set of keys from
 * that map into the fields. Errors are logged and rethrown, so fields assigned before a failure
 * keep their new values while later ones keep their old ones.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class WTSysConfig {
    private static Logger logger = WTLoggerFactory.getLogger(WTSysConfig.class);
    /**
     * All flags start false, Java's default, until updateFromPeer fills them.
     */
    protected boolean upfrontLoginEnabled;
    protected boolean basicUserEnabled;
    protected boolean outOfBox;
    protected boolean licenseCheckEnabled;
    protected boolean fabricEventEnabled;
    
    protected String initiatorPortsString;
    protected String targetPortsString;

    private static final String WTC_PAGE = "WTSysCfg.html";
    private static final String KEY_WTC_CBLK = "WTSYSCFG";
    private static final String KEY_WTC_UFLOGIN = "webtools.upfrontlogin.enabled";
    private static final String KEY_WTC_BUSER = "webtools.basicuser.enabled";
    private static final String KEY_WTC_IPORTS = "webtools.initiatorports";
    private static final String KEY_WTC_TPORTS = "webtools.targetports";
    private static final String KEY_WTC_OUTBOX = "isOutOfBoxCfg";
    private static final String KEY_WTC_LICCHK  = "webtools.licensecheck.enabled";
    private static final String KEY_WTC_FABEVT = "webtools.fabricevents.enabled";

	public boolean isFabricEventEnabled() {
		return fabricEventEnabled;
	}


	public void setFabricEventEnabled(boolean fabricEventEnabled) {
		this.fabricEventEnabled = fabricEventEnabled;
	}


	public boolean isLicenseCheckEnabled() {
		return licenseCheckEnabled;
	}


	public void setLicenseCheckEnabled(boolean licenseCheckEnabled) {
		this.licenseCheckEnabled = licenseCheckEnabled;
	}


	public void setInitiatorPortsString(String string) {
	initiatorPortsString = string;
    }

    public String getInitiatorPortsString() {
	return initiatorPortsString;
    }

    public String getTargetPortsString() {
	return targetPortsString;
    }

    public void setTargetPortsString(String string) {
	targetPortsString = string;
    }

    public boolean getOutOfBox() {
	return outOfBox;
    }

    public void setOutOfBox(boolean boolVal) {
	outOfBox = boolVal;
    }

    public boolean getUpfrontLoginEnabled() {
	return upfrontLoginEnabled;
    }

    public void setUpfrontLoginEnabled(boolean b) {
	upfrontLoginEnabled = b;
    }

    public boolean getBasicUserEnabled() {
	return basicUserEnabled;
    }

    public void setBasicUserEnabled(boolean basicEnabled) {
	basicUserEnabled = basicEnabled;
    }

    /**
     * Reads keys in a fixed order and stops at the first exception. A missing port, upfront-login,
     * out-of-box or basic-user key leaves val null, so the call throws; a missing license-check or
     * fabric-event key is treated as empty instead. If doGetHtml returns null, the first table.get
     * throws.
     */
    public void updateFromPeer(URL baseURL) throws Exception {
	try {
	    Map table = doGetHtml(baseURL, WTSysConfig.WTC_PAGE);
	    String val = null;

	    val = (String) table.get(WTSysConfig.KEY_WTC_IPORTS);
	    // The page reports "none" when no ports are set; it is stored as an empty string.
	    if (val.equals("none"))
		val = "";
	    setInitiatorPortsString(val);

	    val = (String) table.get(WTSysConfig.KEY_WTC_TPORTS);
	    if (val.equals("none"))
		val = "";
	    setTargetPortsString(val);

	    val = (String) table.get(WTSysConfig.KEY_WTC_UFLOGIN);
	    // A flag is on when the value contains no '0' character: "1" gives true, "0" and "10" give
	    // false, and "" gives true.
	    setUpfrontLoginEnabled(val.indexOf("0") < 0);

	    val = (String) table.get(WTSysConfig.KEY_WTC_OUTBOX);
	    setOutOfBox(val.indexOf("0") < 0);

	    val = (String) table.get(WTSysConfig.KEY_WTC_BUSER);
	    setBasicUserEnabled(val.indexOf("0") < 0);

	    val = (String) table.get(WTSysConfig.KEY_WTC_LICCHK);
	    // An absent key becomes "", which holds no '0', so an absent license-check entry means
	    // enabled.
	    if( val == null )
	    	val = "";
	    setLicenseCheckEnabled(val.indexOf("0") < 0);

	    val = (String) table.get(WTSysConfig.KEY_WTC_FABEVT);
	    if( val == null )
	    	val = "";
	    setFabricEventEnabled(val.indexOf("0") < 0);

	} catch (Exception e) {
	    // Logs with the page name, then rethrows the same exception so callers see its original
	    // type.
	    logger.error("Error occurred while requesting the PAGE={0}", e,
		    new Object[] { WTSysConfig.WTC_PAGE });
	    throw e;
	}

    }

    /**
     * A null URL throws before the try block, so that case is not logged here. The result is null
     * when the reply parses to no maps.
     */
    public static Map doGetHtml(URL baseURL, String fileName) throws Exception {
	if (baseURL == null) {
	    throw (new IllegalArgumentException("Base URL is null"));
	}
	Map pmap = null;
	try {
	    Request r = new Request(fileName, null);
	    Response rsp = r.sendWithRetry(baseURL);
	    logger.debug("Transport getResp=>\n" + rsp.getData(), new Object[] {

	    });
	    // If switch does not have web license, we are done
	    if (!LicenseHandler.getInstance().hasWebLicense(rsp)) {
		// Signals the missing license through the local catch, which logs it and rethrows it to
		// the caller.
		throw (new InterruptedException(
			"Switch does not have web license. Interrupted from continueous operation."));
	    }
	    Iterator plistIter = SwitchUtil.parseInputStream(rsp.getData());
	    // Only the last map is kept; any earlier maps in the reply are discarded.
	    while (plistIter.hasNext()) {
		pmap = (Map) plistIter.next();
	    }
	} catch (Exception e) {
	    logger.error("Error occurred while requesting the URL={0}", e,
		    new Object[] { baseURL });
	    throw e;
	}
	return pmap;

    }

}
