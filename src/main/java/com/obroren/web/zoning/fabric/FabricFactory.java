/*
 * Builds the Fabric for a connection URL, always passing false for the MIB flag. The fuller
 * variant also attaches a zone transaction and, when one is given, a change listener.
 * checkWebLicenseAndSendRequest sends a secure request with retries and returns the response only
 * when the status is non-negative and the license check passes.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.transaction.ZoneTransactionFactory;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;

import java.net.URL;

/**
 * A factory to obtain the <code>Fabric</code> instance for the current
 * connection.
 * 
 * @see Fabric
 * 
 */

public class FabricFactory {

	public static Response checkWebLicenseAndSendRequest(SecureRequest request, URL url)
	throws WebLicenseMissingException {
		Response response = request.sendWithRetry(url);
		// A negative status triggers a switch status check and then an IllegalStateException.
		if(response.getStatus() < 0) {
			SwitchHAMonitor.checkSwitchStatus(response, false, false);
			throw new IllegalStateException();
		}
		if (LicenseHandler.getInstance().hasWebLicense(response))
			return response;
		throw new WebLicenseMissingException("Web License Missing" + " - " + "Secure Request");
	}

	private static Fabric getFabric(boolean useMibsForZoneCalls, URL url) {
		return Fabric.createInstance(url,useMibsForZoneCalls);
	}

	public static Fabric createFabricInstance(URL url,
			ZoneTxnInfoChangeListener listener, ZoneAdminViewer viewer) throws 
	WebLicenseMissingException, AuthenticationFailedException {

		// initialize Fabric
		Fabric theFabric = null;

		theFabric = FabricFactory.getFabric(false, url);
		// The transaction is attached before any listener is registered.
		theFabric.setZoneTxn(ZoneTransactionFactory.getZoneTransaction(theFabric,
				viewer));

		if (listener != null) {
			theFabric.addZoneInfoChangedListener(listener);
		}

		return theFabric;
	}

	public static Fabric createFabricInstance(URL url) {
		return FabricFactory.getFabric(false, url);
	}

}
