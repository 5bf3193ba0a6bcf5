package com.obroren.util;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANManager;

/**
 * The proxy through which the program talks to the switch when a management server launched it
 * (system property dcfm.launch, as Request reads it).
 */
public class WTProxy
{
	private static final WTProxy instance = new WTProxy();

	public static WTProxy getInstance()
	{
		return instance;
	}

	public static boolean isProxyEnabled()
	{
		// An unset property, or any value other than "true" in any case, means no proxy.
		return Boolean.parseBoolean(System.getProperty("dcfm.launch", "false"));
	}

	/**
	 * Whether the launching server's session is still open. Once it has ended the proxy refuses
	 * every request, which Request reports with status -3.
	 */
	public boolean getSessionState()
	{
		Response resp = new Request("isalive.html", null).send(SecureSANManager.getInstance().getPeerURL());
		// No response at all counts as a closed session too.
		return resp != null && resp.getStatus() != -3;
	}
}
