package com.obroren.web.zoning;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;

/**
 * This interface defines functions to be implemented by the applet; so that
 * other modules in Advanced Zoning can perform common functions on the applet.
 *
 * 1) Manage all functions that needs to be exposed from ZoneAdmin Applet to other Applets
 *    in the Advanced Zoning.
 */

public interface ZoneAdminViewer
{
    /**
     * Each variant sends the request and throws WebLicenseMissingException when the response lacks
     * the web license.
     */
    Response                                                        checkWebLicenseAndSendRequest(final Request request)
                                                                                throws WebLicenseMissingException;
    Response                                                        checkWebLicenseAndSendRequest(final SecureRequest request)
                                                                                throws WebLicenseMissingException;
    /**
     * This variant sends to an explicit URL rather than the current fabric's URL.
     */
    Response                                                        checkWebLicenseAndSendRequest(final SecureRequest request,
                                                                                    final URL u)
                                                                                throws WebLicenseMissingException;
}
