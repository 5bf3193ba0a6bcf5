package com.obroren.da.html;

import com.obroren.da.DaoException;
import com.obroren.da.DaoMultiException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransportException;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.transport.TransportError;
import com.obroren.wtcommon.debug.Debug;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *
 *
 * Html data access object.
 *
 * It interacts with UrlTransport to get access to the
 * url data.
 */



public class WLHtmlDao
{
    private WLHtmlParser parser;
    private ResponseFilter responseFilter;
    UrlTransport transport;

    /**
     * Construct a WLHtmlDao instance based on the passed url and response filter.
     * @param url The URL of the Html server.
     * @param filter The filter applied to the responses.
     */
    public WLHtmlDao(URL url, ResponseFilter filter)
    {
        responseFilter = filter;

        parser = new WLHtmlParser();

        transport = new UrlTransport(new UrlDataSource(url), responseFilter);
    }



    /**
     * Sends a GET request and parses the response into a list of blocks.
     *
     * @param data The request to send.
     * @return One Map per data block of the response.
     * @throws DaoException If the response reports any error.
     */
    public List doGet(String data) throws DaoException
    {
        // The raw response goes through the parser and then the error check, so callers never get
        // a list holding an error block.
        String response = doRawGet(data);

        // Each Map is one --BEGIN/--END block; text outside blocks is dropped.
        List<Map<String, String>> webTools = parser.parse(response);

        // Any block carrying ErrorCode makes the whole call fail, even when other blocks
        // succeeded.
        throwExceptionOnErrors(webTools);

        Debug.print("DA", toString(webTools));

        return webTools;
    }

    private String toString(Collection c) {
        StringBuffer buf = new StringBuffer();
        for (Iterator i=c.iterator(); i.hasNext();)
            buf.append("\n" + i.next());

        return buf.toString();
    }

    /**
     * Sends a GET request and parses the response into a map of blocks.
     *
     * @param data The request to send.
     * @return The data blocks of the response keyed by block id.
     */
    public Map doOrderedGet(String data)  throws DaoException
    {
        String response = doRawGet(data);

        // Unlike doGet, no error check runs here, so error blocks come back as ordinary entries
        // keyed by block id.
        return parser.parseOrdered(response);
    }





    /**
     *
     * Sends an http GET request given
     * the data.  The data is typically the CLI command to send.
     * @return The string that parsed from the http response.
     */

    public String doRawGet(String data)  throws DaoException
    {
        // A null second argument sends no body; sendNReceive's own failures propagate to the
        // caller.
        return transport.sendNReceive(data,null);
    }













    /**
     * Set data to the Html server.
     *
     * @param key The variable name that from Html form.
     * @param value The value of the variable from Html form.
     * @param request The request the url encoded data is sent with.
     * @return The Set return parsed as List. Each item in the list is a Map for each line
     * from the returned data.
     *
     */

    public List doSet(String key, String value, String request) throws DaoException
    {


        StringBuffer buffer = new StringBuffer();
        // Only the value is URL encoded; the key goes out as given, so it must already be
        // form-safe.
        buffer.append(key + "=" + URLEncoder.encode(value));

        return doSet(buffer.toString(), request);
    }


    /**
     * Sends the data with the given request and parses the response.
     *
     * @param data The url encoded data to send.
     * @param request The request the data is sent with.
     * @return One Map per data block of the response.
     * @throws DaoException If the response reports any error.
     */
    public List doSet(String data, String request) throws DaoException
    {
        List<Map<String, String>> l = null;

        Map<String, String> headers;
        String retVal;

        //Keep this. HTTP header
        headers = new Hashtable<String, String>();
        // This map is never handed to the transport, so the header is not sent by this method.
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        // The request string is sent with the encoded data as the second argument.
        retVal = transport.sendNReceive(request,data);

        l = parser.parse(retVal);

        throwExceptionOnErrors(l);
        return l;
    }


    private void throwExceptionOnErrors(List<Map<String, String>> webTools) throws DaoException
    {
        List<DaoException> errors = new ArrayList<DaoException>();
        // Every block is checked before throwing, so the DaoMultiException reports all failures at
        // once.
        for (Map<String, String> m : webTools)
        {
            DaoException e = getExceptionIfAny(m);
            if (e != null)
                errors.add(e);
        }

        if (errors.size() != 0)
            throw new DaoMultiException(errors);

    }

    /**
     * Returns null for a null map or one with no ErrorCode.
     */
    private DaoException getExceptionIfAny(Map m)
    {
        StringBuffer errtxt;
        String s, v;
        int nCode;

        // No exception thrown
        if (m == null) return null;

        // Failure detected
        v = (String)m.get(WLHtmlConstants.ERRORCODE);
        if (v == null) return null;
        // ErrorCode must be a decimal integer; anything else throws NumberFormatException, not a
        // DaoException.
        nCode = Integer.valueOf(v).intValue();

        errtxt = new StringBuffer("");
        // An ErrorCode block is expected to also carry ErrorMessage; a missing message makes the
        // StringTokenizer throw.
        s = (String)m.get(WLHtmlConstants.ERRORMSG);
        StringTokenizer st = new StringTokenizer(s, ";");
        while (st.hasMoreTokens())
            errtxt.append(st.nextToken()+"\n");

        // The untouched message string is passed here; the newline-joined errtxt built above is
        // not used.
        TransportError err = new TransportError(nCode, s, 0, 2, "Error");

        return new TransportException(err);
    }
}
