/*
 * Sends GET or form-encoded POST requests through SecureRequest with retry, accepts the reply only
 * when LicenseHandler reports a web license, and turns the reply text into a map of blocks with
 * KVHtmlParser. The one-value POST builds a single form field and hands it to the raw POST. The
 * three static helpers read the error code and message from the first block of such a map, so they
 * rely on the insertion order of the map that parseString returns.
 */
package com.obroren.pm.ezsetup.comm;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.license.LicenseHandler;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * <pre>
 * ------------------------------------------------------------------------------
 * Description:
 *   HTTP transport classes
 * </pre>
 *
 */
public class HttpTransport {


    /**
     * The key goes to SecureRequest with no extra headers. A reply without a web license raises
     * InterruptedException; that and any other failure is traced and rethrown, so a null return
     * only comes from parseString getting null or blank text.
     */
    public static Map doGetHtml(URL inURL, String key) throws Exception
    //=================================================================
    {
        Map         retMap = null;

        if (inURL == null) throw new IllegalArgumentException("Base URL is null");

        SecureRequest       sreq;
        Response            resp;

        sreq = null; resp = null; retMap = null;

        try
        {
            sreq = new SecureRequest(key, null);
            resp = sreq.sendWithRetry(inURL);
            Debug.print("Transport", "getResp=>\n"+resp.getData());

            // AND CHECK!!
            if (LicenseHandler.getInstance().hasWebLicense(resp))
                retMap = KVHtmlParser.parseString(resp.getData());
            else
                throw new InterruptedException("Switch does not have web license. " +
                        "Interrupted from continueous operation.");
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            throw e;
        }

        return retMap;
    }



    /**
     * value names the form field and data is its URL-encoded content, so value "cmd" with data "a
     * b=c" posts "cmd=a+b%3Dc"; URL and key pass through unchanged to the raw POST below.
     */
    public static Map doPostHtml(URL inURL, String key, String value, String data) throws Exception
    //=============================================================================
    {
        if ((inURL == null) || (key == null) || (value == null) || (data == null))
            throw new IllegalArgumentException("All arguments cannot be null.");

        Debug.print("Transport", "postStr==>"+data);
        StringBuffer buf=new StringBuffer();
        buf.append(value+"="+URLEncoder.encode(data));

        return doPostHtml(inURL, key, buf.toString());
    }



    /**
     * data must already be form-encoded; the request, license check, parsing and error handling
     * follow the same path as doGetHtml.
     */
    public static Map doPostHtml(URL inURL, String key, String data) throws Exception
    //=================================================================
    {
        Map retMap = null;

        if ((inURL == null) || (key == null) || (data == null))
            throw new IllegalArgumentException("All arguments cannot be null.");

        SecureRequest       sreq;
        Response            resp;
        Hashtable           hdr;

        sreq = null; resp = null; hdr = null; retMap = null;

        try
        {
            // Header table sent with the request, marking data as an already encoded form body.
            hdr = new Hashtable();
            hdr.put("Content-Type", "application/x-www-form-urlencoded");
            sreq = new SecureRequest(key, hdr, data);
            resp = sreq.sendWithRetry(inURL);
            Debug.print("Transport", "postResp==>"+resp.getData());

            // AND CHECK!!
            if (LicenseHandler.getInstance().hasWebLicense(resp))
                retMap = KVHtmlParser.parseString(resp.getData());
            else
                throw new InterruptedException("Switch does not have web license. " +
                        "Interrupted from continueous operation.");
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            throw e;
        }

        return retMap;
    }

    //
    // Main functions
    //
    public static int getErrorCode(Map resultMap)
    //===========================================
    {
        // Stays 0 when the map is null or empty, the first block is null or has no ErrorCode, or
        // the code is not a number, since each of these failures is caught below.
        int code = 0;

        try
        {
            // The first element is the error block
            Map map = (Map) (resultMap.values().iterator()).next();
            if (map != null)
            {
                String codeStr = (String) map.get(KVHtmlParser.ERRORCODE);
                if (codeStr != null) code = Integer.valueOf(codeStr).intValue();
            }
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }

        return code;
    }



    public static String getErrorMessage(Map resultMap)
    //==========================================
    {
        // Null when the first block has no ErrorMessage or the lookup fails; otherwise each ';'
        // becomes a line break, so "Bad port;Retry" returns two lines.
        String msg = null;

        try
        {
            // The first element is the error block
            Map map = (Map) (resultMap.values().iterator()).next();
            msg = (String) map.get(KVHtmlParser.ERRORMSG);
            if (msg != null)
                msg = msg.replace(';', '\n');
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }

        return msg;
    }



    /**
     * True only when the first block holds an ErrorCode that parses to a non-zero number;
     * ErrorCode=0, a missing key or a non-numeric value all give false.
     */
    public static boolean hasError(Map resultMap)
    //===========================================
    {
        boolean hasError = false;

        try
        {
            // The first element is the error block
            Map map = (Map) (resultMap.values().iterator()).next();
            if ((map != null) && map.containsKey(KVHtmlParser.ERRORCODE))
            {
                String codeStr = (String) map.get(KVHtmlParser.ERRORCODE);
                int numCode = 0;
                if (codeStr != null) numCode = Integer.valueOf(codeStr).intValue();
                if (numCode != 0) hasError = true;
            }
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }

        return hasError;
    }
}
